// Stand-in for the codbking picker's view.WheelView (library not served): a vertical wheel of the
// adapter's rows, five in sight, the middle one selected (drawn in the select colour); dragged or flung,
// it settles on a row and reports that row to its OnItemChangedListener.
package com.codbking.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.OverScroller;

import com.codbking.widget.genview.WheelGeneralAdapter;

public class WheelView extends View {

    public interface OnItemChangedListener {
        void onItemChanged(WheelView wheel, int item);
    }

    private static final int VISIBLE_ITEMS = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller scroller;
    private VelocityTracker velocityTracker;
    private WheelGeneralAdapter adapter;
    private OnItemChangedListener listener;
    private int textColor = 0xffa1a1a1;
    private int selectColor = 0xff2a2a2a;
    private float textSize;
    private int currentItem;
    /** Distance (px) from the middle of row 0 to the middle of the wheel. */
    private float offset;
    private float lastY;
    private boolean settling;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        textSize = sp(16);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /** Colours of the other rows and of the selected row. */
    public void setSelectTextColor(int textColor, int selectColor) {
        this.textColor = textColor;
        this.selectColor = selectColor;
        invalidate();
    }

    public void setViewAdapter(WheelGeneralAdapter adapter) {
        this.adapter = adapter;
        textColor = adapter.getGenView().getTextColor();
        textSize = sp(adapter.getGenView().getTextSize());
        setCurrentItem(currentItem);
        requestLayout();
    }

    public void setCurrentItem(int index) {
        scroller.forceFinished(true);
        settling = false;
        currentItem = Math.max(0, Math.min(index, count() - 1));
        offset = currentItem * itemHeight();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setOnItemChangedListener(OnItemChangedListener listener) {
        this.listener = listener;
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private float itemHeight() {
        return textSize * 2f;
    }

    private float maxOffset() {
        return Math.max(0, count() - 1) * itemHeight();
    }

    private float sp(int value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        paint.setTextSize(textSize);
        float textWidth = 0;
        for (int i = 0; i < count(); i++) {
            textWidth = Math.max(textWidth, paint.measureText(adapter.getItemText(i)));
        }
        int width = (int) (textWidth + textSize * 2) + getPaddingLeft() + getPaddingRight();
        int height = (int) (itemHeight() * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float rowHeight = itemHeight();
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        canvas.drawLine(0, centerY - rowHeight / 2, getWidth(), centerY - rowHeight / 2, paint);
        canvas.drawLine(0, centerY + rowHeight / 2, getWidth(), centerY + rowHeight / 2, paint);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        int middle = Math.round(offset / rowHeight);
        int first = Math.max(0, (int) Math.floor((offset - centerY) / rowHeight));
        int last = Math.min(count() - 1, (int) Math.ceil((offset + centerY) / rowHeight));
        for (int i = first; i <= last; i++) {
            float y = centerY + i * rowHeight - offset;
            paint.setColor(i == middle ? selectColor : textColor);
            canvas.drawText(adapter.getItemText(i), centerX, y - (metrics.ascent + metrics.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (count() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                settling = false;
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                offset = Math.max(0, Math.min(offset + lastY - event.getY(), maxOffset()));
                lastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                scroller.fling(0, (int) offset, 0, (int) -velocityTracker.getYVelocity(), 0, 0, 0, (int) maxOffset());
                velocityTracker.recycle();
                velocityTracker = null;
                settling = true;
                postInvalidateOnAnimation();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            offset = scroller.getCurrY();
            postInvalidateOnAnimation();
        } else if (settling) {
            float rowHeight = itemHeight();
            float target = Math.round(offset / rowHeight) * rowHeight;
            if (Math.abs(target - offset) >= 1) {
                scroller.startScroll(0, (int) offset, 0, (int) (target - offset));
                postInvalidateOnAnimation();
                return;
            }
            settling = false;
            offset = target;
            int item = Math.round(target / rowHeight);
            invalidate();
            if (item != currentItem) {
                currentItem = item;
                if (listener != null) {
                    listener.onItemChanged(this, item);
                }
            }
        }
    }
}
