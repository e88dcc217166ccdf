// Stand-in for SmartRefreshHeader 1.x's header.MaterialHeader (library not served): a Material progress
// ring (support CircularProgressDrawable) that grows with the pull and spins while refreshing, on the
// served 2.x kernel's SimpleComponent.
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.support.v4.widget.CircularProgressDrawable;
import android.widget.ImageView;

import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;
import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class MaterialHeader extends SimpleComponent implements RefreshHeader {

    private final CircularProgressDrawable progress;

    /**
     * The ring is drawn on its own with no backing disc, while the library's MaterialHeader draws
     * it inside a white circle with a shadow.
     */
    public MaterialHeader(Context context) {
        super(context, null, 0);
        mSpinnerStyle = SpinnerStyle.Translate;
        progress = new CircularProgressDrawable(context);
        progress.setStyle(CircularProgressDrawable.DEFAULT);
        progress.setArrowEnabled(true);
        ImageView ring = new ImageView(context);
        ring.setImageDrawable(progress);
        int size = Math.round(40 * getResources().getDisplayMetrics().density);
        LayoutParams params = new LayoutParams(size, size);
        params.addRule(CENTER_IN_PARENT);
        params.topMargin = params.bottomMargin = size / 4;
        addView(ring, params);
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        if (isDragging && !progress.isRunning()) {
            float trim = Math.min(percent, 1f) * 0.8f;
            progress.setArrowEnabled(true);
            progress.setArrowScale(Math.min(percent, 1f));
            progress.setStartEndTrim(0f, trim);
            progress.setProgressRotation(percent * 0.5f);
        }
    }

    @Override
    public void onStateChanged(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout,
                               RefreshState oldState, RefreshState newState) {
        if (newState == RefreshState.RefreshReleased || newState == RefreshState.Refreshing) {
            if (!progress.isRunning()) {
                progress.setArrowEnabled(false);
                progress.start();
            }
        } else if (newState == RefreshState.None) {
            progress.stop();
        }
    }

    @Override
    public int onFinish(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout, boolean success) {
        progress.stop();
        return 0;
    }
}
