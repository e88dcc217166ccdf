// Stand-in for PhotoView's PhotoView (library not served): an ImageView (photo fitted to the view) that
// reports single taps to its OnPhotoTapListener; long clicks stay with the view's own listener.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    private OnPhotoTapListener photoTapListener;
    private final GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (photoTapListener == null) {
                    return false;
                }
                RectF photo = new RectF();
                Drawable drawable = getDrawable();
                if (drawable != null) {
                    photo.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    getImageMatrix().mapRect(photo);
                    photo.offset(getPaddingLeft(), getPaddingTop());
                }
                // Every confirmed single tap reaches the listener, even one outside the photo (x
                // or y below 0 or above 1). PhotoView passes only taps inside it and also zooms.
                float x = photo.width() > 0 ? (e.getX() - photo.left) / photo.width() : 0f;
                float y = photo.height() > 0 ? (e.getY() - photo.top) / photo.height() : 0f;
                photoTapListener.onPhotoTap(PhotoView.this, x, y);
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        super.onTouchEvent(event);
        return true;
    }
}
