// Stand-in for PhotoView's OnPhotoTapListener (library not served): a single tap on the PhotoView; x and
// y are where it fell as a share (0..1 inside the photo) of the shown photo's width and height.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
