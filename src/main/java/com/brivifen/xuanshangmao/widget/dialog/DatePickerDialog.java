/*
 * Shows a bottom dialog holding a year-month-day wheel picker and an automatic-option checkbox,
 * and reports the user's choice through DateSelectListener. onCreate sets the layout first, then
 * applyBottomLayout builds the picker, adds it to the wheel container and wires the OK button. The
 * dialog registers itself as the picker's change listener, so any wheel movement unchecks the
 * checkbox. Pressing OK dismisses the dialog and hands the checkbox state and the picker's current
 * date to the listener.
 */
package com.brivifen.xuanshangmao.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import com.brivifen.xuanshangmao.AppIds;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.application.AppApplication;

import java.util.Date;

public final class DatePickerDialog extends BottomDialog implements com.codbking.widget.OnChangeLisener {
    public static final Companion Companion = new Companion();

    /**
     * Both colors are read once, when the class loads, from the application instance, so that
     * instance must exist before this class is first used. Grey is used for unselected wheel text
     * and black for the selected row.
     */
    private static final int grey = AppApplication.Companion.getInstance().getResources().getColor(R.color.grey_A1A1A1);
    private static final int black = AppApplication.Companion.getInstance().getResources().getColor(R.color.black_2A2A2A);

    /**
     * Captured when the dialog is constructed and passed to the picker as its start date.
     */
    private Date startDate = new Date();
    private int yearLimit = 5;
    private com.codbking.widget.DatePicker datePicker;
    private com.codbking.widget.OnChangeLisener externalChangeListener;

    private DateSelectListener selectListener;

    public DatePickerDialog(Context context) {
        super(context);
    }


    private final void applyBottomLayout() {
        datePicker = new com.codbking.widget.DatePicker(getContext(), com.codbking.widget.bean.DateType.TYPE_YMD);


        datePicker.setStartDate(startDate);
        datePicker.setYearLimit(yearLimit);
        datePicker.setTextColor(grey);
        datePicker.setSelectColor(black);
        datePicker.setTextSize(18);
        // Registering before init() lets onChanged see every wheel change from the start.
        datePicker.setOnChangeListener(this);
        datePicker.init();

        ((FrameLayout) this.findViewById(AppIds.ViewIds.wheel_layout)).addView((View) datePicker);
        ((Button) this.findViewById(AppIds.ViewIds.btn_date_picker_ok)).setOnClickListener((new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // With no select listener set, OK only closes the dialog.
                dismiss();
                if (DatePickerDialog.this.selectListener != null) {
                    DateSelectListener listener = DatePickerDialog.this.selectListener;
                    CheckBox autoCheckBox = (CheckBox) DatePickerDialog.this.findViewById(AppIds.ViewIds.cb_date_picker_auto);
                    Date selectDate = DatePickerDialog.this.datePicker.getSelectDate();
                    listener.onDateSelected(autoCheckBox.isChecked(), selectDate);
                }
            }
        }));
    }


    public final DatePickerDialog setSelectListener(DateSelectListener onSelectListener) {
        selectListener = onSelectListener;
        return this;
    }

    // Any manual date change turns off the automatic option.
    @Override
    public void onChanged(Date currentDate) {
        CheckBox autoCheckBox = (CheckBox) this.findViewById(AppIds.ViewIds.cb_date_picker_auto);
        autoCheckBox.setChecked(false);
        if (this.externalChangeListener != null) {
            externalChangeListener.onChanged(currentDate);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before applyBottomLayout, which looks up its wheel container, OK
        // button and checkbox.
        this.setContentView(R.layout.dialog_task_end_date_picker);
        super.onCreate(savedInstanceState);
        this.applyBottomLayout();
    }

    public interface DateSelectListener {
        void onDateSelected(boolean autoDefine, Date date);
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
