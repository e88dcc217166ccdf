/*
 * Shows an integer count with reduce and increase buttons, kept between a minimum and a maximum. A
 * click changes the count and writes it into the count text view. The text watcher then reacts to
 * that change: it enables each button only while the count can still move that way, and passes the
 * count to the registered listener. setRange resets the count to the new minimum through the same
 * text path. View lookups go through a per-instance cache.
 */
package com.brivifen.xuanshangmao.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivifen.xuanshangmao.AppIds;
import com.brivifen.xuanshangmao.R;

import java.util.HashMap;

/**
 * ClassName:      CounterView
 *
 * Description:    计数视图
 */
public final class CounterView extends LinearLayout implements
        View.OnClickListener {

    public CounterView(Context context) {
        this(context, null);
    }

    public CounterView(
            Context context,
            AttributeSet attrs
    ) {
        this(context, attrs, 0);
    }

    public CounterView(
            Context context,
            AttributeSet attrs,
            int defStyleAttr
    ) {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated before the cached lookups below. The textWatcher field is
        // already set at this point, because field initializers run right after super() returns.
        inflate(context, R.layout.counter_view, this);
        ((TextView) findCachedViewById(AppIds.Id.tv_buy_vip_count)).addTextChangedListener(textWatcher);
        ((ImageView) findCachedViewById(AppIds.Id.btn_buy_vip_reduce)).setOnClickListener(this);
        ((ImageView) findCachedViewById(AppIds.Id.btn_buy_vip_increase)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The count is not clamped here. It stays in range only because afterTextChanged disables
        // the reduce button at minCount and the increase button at maxCount.
        if (v == findCachedViewById(AppIds.Id.btn_buy_vip_reduce)) {
            count--;
        } else if (v == findCachedViewById(AppIds.Id.btn_buy_vip_increase)) {
            count++;
        } else {
            return;
        }
        ((TextView) findCachedViewById(AppIds.Id.tv_buy_vip_count)).setText(String.valueOf(count));
    }

    public final void setRange(
            int min,
            int max
    ) {
        minCount = min;
        maxCount = max;
        // Writing the text runs the watcher, so the button states and the listener follow the
        // reset; e.g. setRange(2, 5) shows 2 and disables reduce.
        count = minCount;
        ((TextView) findCachedViewById(AppIds.Id.tv_buy_vip_count)).setText(String.valueOf(count));
    }

    public final int getCount() {
        return count;
    }

    // 缓存 findViewById 的结果
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        // A null result is stored as well, but get then returns null again, so a missing view is
        // looked up afresh on every call.
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    private HashMap<Integer, View> viewCache;
    private int minCount = 1;
    private int maxCount = 100;
    private int count = minCount;
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(
                CharSequence s,
                int start,
                int count,
                int after
        ) {
        }

        @Override
        public void onTextChanged(
                CharSequence s,
                int start,
                int before,
                int count
        ) {
        }

        // Here count is the outer view's field, not a parameter; with the defaults 1 and 100,
        // reduce is disabled at 1 and increase at 100.
        @Override
        public void afterTextChanged(Editable s) {
            ((ImageView) findCachedViewById(AppIds.Id.btn_buy_vip_reduce)).setEnabled(count > minCount);
            ((ImageView) findCachedViewById(AppIds.Id.btn_buy_vip_increase)).setEnabled(count < maxCount);
            OnCountChangeListener it = countListener;
            if (it != null) {
                it.onCountChanged(count);
            }
        }
    };

    private OnCountChangeListener countListener;

    public final void setOnCountChangeListener(OnCountChangeListener listener) {
        this.countListener = listener;
    }

    public interface OnCountChangeListener {
        void onCountChanged(int count);
    }

}
