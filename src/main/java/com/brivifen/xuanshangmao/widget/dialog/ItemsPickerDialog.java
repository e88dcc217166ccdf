/*
 * Shows a bottom dialog with a single wheel of strings; callers set the items and a listener, then
 * call show(). show() refuses null or empty items. As a result onCreate, which runs
 * applyBottomLayout to build the wheel from the items, always has items to read. OK dismisses the
 * dialog and reports the selected index rather than the string, while cancel only dismisses.
 */
package com.brivifen.xuanshangmao.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.codbking.widget.view.WheelView;
import com.brivifen.xuanshangmao.AppIds;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.application.AppApplication;

public final class ItemsPickerDialog extends BottomDialog implements View.OnClickListener {
	public static final Companion Companion = new Companion();

	private static final int grey = AppApplication.Companion.getInstance().getResources().getColor(R.color.grey_A1A1A1);
	private static final int black = AppApplication.Companion.getInstance().getResources().getColor(R.color.black_2A2A2A);

	/**
	 * Must be set before the first show. The wheel is built from this array in applyBottomLayout,
	 * and setItems only reassigns the field, so a later call does not rebuild a wheel that already
	 * exists.
	 */
	private String[] items;
	private WheelView wheelView;

	private ItemsPickerListener listener;

	public ItemsPickerDialog(Context context) {
		super(context);
	}

	private final void applyBottomLayout() {
		findViewById(AppIds.ViewIds.btn_items_picker_cancel).setOnClickListener(this);
		findViewById(AppIds.ViewIds.btn_items_picker_ok).setOnClickListener(this);

		com.codbking.widget.genview.GenWheelView wheelViewAdapter = new com.codbking.widget.genview.GenWheelText(grey, 18);
		com.codbking.widget.genview.WheelGeneralAdapter wheelViewDataAdapter = new com.codbking.widget.genview.WheelGeneralAdapter(getContext(), wheelViewAdapter);

		wheelViewDataAdapter.setData(items);

		wheelView = new WheelView(getContext());
		wheelView.setSelectTextColor(grey, black);
		wheelView.setViewAdapter(wheelViewDataAdapter);
		// The wheel starts on the middle item: 5 items give index 2, and 4 items also give index 2
		// (4 / 2).
		wheelView.setCurrentItem(items.length / 2);

		((FrameLayout) findViewById(AppIds.ViewIds.wheel_layout)).addView(wheelView);
	}

	/**
	 * Alias that delegates to setListener.
	 */
	public final ItemsPickerDialog setOnItemSelectedListener(ItemsPickerListener listener) { return setListener(listener); }

	public final ItemsPickerDialog setListener(ItemsPickerListener listener) {
		this.listener = listener;
		return this;
	}

	public final ItemsPickerDialog setItems(String[] items) {
		this.items = items;
		return this;
	}

	@Override
	public void onClick(View v) {
		if (v == findViewById(AppIds.ViewIds.btn_items_picker_cancel)) {
			dismiss();
		} else if (v == findViewById(AppIds.ViewIds.btn_items_picker_ok)) {
			dismiss();
			if (listener != null) {
				// The reported index is the position in the items array.
				listener.onItemSelected(wheelView.getCurrentItem());
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.dialog_items_picker);
		super.onCreate(savedInstanceState);

		applyBottomLayout();
	}

	// Only shown when there is at least one item to pick.
	@Override
	public void show() {
		if (null != items && items.length != 0) {
			super.show();
		}
	}

	public interface ItemsPickerListener {
		void onItemSelected(int selectedItem);
	}

	public static final class Companion {
		private Companion() {
		}
	}
}
