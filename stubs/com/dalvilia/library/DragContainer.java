// Stand-in for the drag-container library's container (com.dalvilia.library, not the library's
// code), written for the home header's horizontal strip: a FrameLayout around one horizontally
// scrolling child. Once the child cannot scroll further right, dragging on to the left pulls it
// aside and shows a footer with an arrow (FooterBase, ArrowRotator) in the space it leaves.
// Releasing past the footer's threshold calls the DragListener; the child then slides back.
package com.dalvilia.library;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.dalvilia.library.anim.ArrowRotator;
import com.dalvilia.library.anim.FooterBase;

public class DragContainer extends FrameLayout {
    // Footer states, as ArrowRotator reads them: past the threshold, short of it, released.
    private static final int STATE_READY = 10;
    private static final int STATE_PULLING = 11;
    private static final int STATE_RELEASED = 12;

    // The child follows the finger at half its speed.
    private static final float DRAG_RATE = 0.5f;

    private final ArrowFooter footer;
    private final int touchSlop;
    private DragListener dragListener;

    private float downX;
    private float downY;
    private float lastX;
    private boolean dragging;
    // How far the child is pulled to the left, in pixels.
    private float offset;
    private ValueAnimator backAnimator;

    public DragContainer(Context context) {
        this(context, null);
    }

    public DragContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        footer = new ArrowFooter(getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDragListener(DragListener listener) {
        this.dragListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        if (content == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastX = downX;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float x = ev.getX();
                if (!dragging) {
                    // A leftward, mostly horizontal move on a child already at its end.
                    float dx = x - downX;
                    if (-dx > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)
                            && !content.canScrollHorizontally(1)) {
                        dragging = true;
                        lastX = x;
                        stopBack();
                        getParent().requestDisallowInterceptTouchEvent(true);
                        // The child's gesture ends here.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (dragging) {
                    setOffset(Math.max(0f, offset + (lastX - x) * DRAG_RATE));
                    lastX = x;
                    int state = footer.shouldTrigger(offset) ? STATE_READY : STATE_PULLING;
                    footer.setState(state);
                    footer.rotator.onProgress(state, offset);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void release() {
        boolean trigger = footer.shouldTrigger(offset);
        footer.setState(STATE_RELEASED);
        footer.rotator.onProgress(STATE_RELEASED, offset);
        if (trigger && dragListener != null) {
            dragListener.onDragEvent();
        }
        backAnimator = ValueAnimator.ofFloat(offset, 0f);
        backAnimator.setDuration(200);
        backAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        backAnimator.start();
    }

    private void stopBack() {
        if (backAnimator != null && backAnimator.isRunning()) {
            backAnimator.cancel();
        }
    }

    private void setOffset(float offset) {
        this.offset = offset;
        if (getChildCount() > 0) {
            getChildAt(0).setTranslationX(-offset);
        }
        if (offset == 0f) {
            footer.rotator.reset();
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (offset > 0f) {
            footer.layoutFooter(canvas, getWidth() - offset, 0f, getWidth(), getHeight());
            footer.draw(canvas);
            // The arrow turns on its own animator, so drawing goes on while the footer shows.
            postInvalidateOnAnimation();
        }
    }

    /**
     * An arrow in the middle of the space the child leaves, pointing left while short of the
     * threshold and turned round once past it.
     */
    private static final class ArrowFooter extends FooterBase {
        final ArrowRotator rotator;
        private final float threshold;
        private final float arrowSize;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path arrow = new Path();

        ArrowFooter(float density) {
            footerRegion = new RectF();
            footerHeight = (int) (60 * density);
            threshold = footerHeight;
            arrowSize = 8 * density;
            rotator = new ArrowRotator(threshold, 200);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2 * density);
            paint.setColor(0xFF999999);
        }

        @Override
        public boolean shouldTrigger(float offset) {
            return offset > threshold;
        }

        void draw(Canvas canvas) {
            float cx = footerRegion.centerX();
            float cy = footerRegion.centerY();
            arrow.reset();
            arrow.moveTo(cx + arrowSize / 2, cy - arrowSize);
            arrow.lineTo(cx - arrowSize / 2, cy);
            arrow.lineTo(cx + arrowSize / 2, cy + arrowSize);
            canvas.save();
            canvas.rotate(rotator.getAngle(), cx, cy);
            canvas.drawPath(arrow, paint);
            canvas.restore();
        }
    }
}
