/*
 * Bottom dialog that shows an hour-and-minute wheel picker (DateType.TYPE_HM) inside the
 * dialog_items_picker layout and reports the chosen Date. Callers configure it with the chained
 * setters setStartDate and setOnSelectListener before it is shown. onCreate then sets the layout
 * and builds the picker, and startDate is read only at that point. The cancel and OK buttons both
 * go through onClick. Only OK passes the picker's selected date to the listener, after dismissing
 * the dialog.
 */
package com.brivifen.xuanshangmao.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.brivifen.xuanshangmao.AppIds;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.application.AppApplication;

import java.util.Date;

public final class DatePickerDialog2 extends BottomDialog implements View.OnClickListener, com.codbking.widget.OnChangeLisener {
    
    public static final Companion Companion = new Companion();
    
    public interface OnSelectListener {
        void onSelect(Date date);
    }
    
    public static final class Companion {
        private Companion() {
        
        }
    }
    
    /**
     * Both colors are resolved once, at class load, from the application instance, so that
     * instance must exist before this class is first used. Grey is used for unselected wheel text
     * and black for the selected row.
     */
    private static final int greyColor = AppApplication.Companion.getInstance().getResources().getColor(R.color.grey_A1A1A1);
    private static final int blackColor = AppApplication.Companion.getInstance().getResources().getColor(R.color.black_2A2A2A);
    
    private com.codbking.widget.DatePicker datePicker;
    private com.codbking.widget.OnChangeLisener changeListener;
    private OnSelectListener onSelectListener;
    
    /**
     * Defaults to the moment the dialog object is constructed, unless setStartDate replaces it
     * before onCreate builds the picker.
     */
    private Date startDate = new Date();
    
    public DatePickerDialog2(Context context) {
        super(context);
    }
    
    public final DatePickerDialog2 setStartDate(Date startDate) {
        this.startDate = startDate;
        return this;
    }
    
    public final DatePickerDialog2 setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
        return this;
    }
    
    /**
     * Builds the picker from the current startDate and registers this dialog as its change
     * listener. All styling and the listener are set before init. The picker is added to the
     * wheel_layout frame last.
     */
    private void applyBottomLayout() {
        datePicker = new com.codbking.widget.DatePicker(getContext(), com.codbking.widget.bean.DateType.TYPE_HM);
        datePicker.setStartDate(startDate);
        datePicker.setTextColor(greyColor);
        datePicker.setSelectColor(blackColor);
        datePicker.setTextSize(18);
        datePicker.setOnChangeListener(this);
        datePicker.init();
        Button cancelButton = (Button) findViewById(AppIds.id.btn_items_picker_cancel);
        cancelButton.setOnClickListener(this);
        ((Button) findViewById(AppIds.id.btn_items_picker_ok)).setOnClickListener(this);
        ((FrameLayout) findViewById(AppIds.id.wheel_layout)).addView(datePicker);
    }
    
    @Override
    public void onClick(View view) {
        // Buttons are matched by comparing the clicked view with a fresh findViewById lookup, so a
        // click from any other view does nothing.
        if (view == findViewById(AppIds.id.btn_items_picker_cancel)) {
            dismiss();
        } else if (view == findViewById(AppIds.id.btn_items_picker_ok)) {
            // The dialog is dismissed first, and the selected date is read from the picker
            // afterwards.
            dismiss();
            OnSelectListener listener = onSelectListener;
            if (listener != null) {
                listener.onSelect(datePicker.getSelectDate());
            }
        }
    }
    
    @Override
    public void onChanged(Date date) {
        // Forwards wheel changes to changeListener when one is set; with none set, changes are
        // ignored.
        com.codbking.widget.OnChangeLisener listener = changeListener;
        if (listener != null) {
            listener.onChanged(date);
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before BottomDialog's onCreate runs, and its buttons and wheel frame
        // must exist before applyBottomLayout looks them up.
        setContentView(R.layout.dialog_items_picker);
        super.onCreate(savedInstanceState);
        applyBottomLayout();
    }
}
