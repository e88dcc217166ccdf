// Stand-in for the codbking date picker's DatePicker (library not served): a row of view.WheelViews,
// year / month / day (TYPE_YMD; yearLimit years from the start date's year) or hour / minute (TYPE_HM),
// set to the start date by init(); every turn of a wheel is reported to the OnChangeLisener, and
// getSelectDate is the chosen day (at 00:00), or the start date with the chosen hour and minute.
package com.codbking.widget;

import android.content.Context;
import android.widget.LinearLayout;

import com.codbking.widget.bean.DateType;
import com.codbking.widget.genview.GenWheelText;
import com.codbking.widget.genview.WheelGeneralAdapter;
import com.codbking.widget.view.WheelView;

import java.util.Calendar;
import java.util.Date;

public class DatePicker extends LinearLayout implements WheelView.OnItemChangedListener {

    private final DateType type;
    private Date startDate = new Date();
    private int yearLimit = 10;
    private int textColor = 0xffa1a1a1;
    private int selectColor = 0xff2a2a2a;
    private int textSize = 16;
    private OnChangeLisener onChangeListener;

    private int startYear;
    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;
    private WheelView hourWheel;
    private WheelView minuteWheel;

    public DatePicker(Context context, DateType type) {
        super(context);
        this.type = type;
        setOrientation(HORIZONTAL);
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setYearLimit(int yearLimit) {
        this.yearLimit = yearLimit;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setSelectColor(int selectColor) {
        this.selectColor = selectColor;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setOnChangeListener(OnChangeLisener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    /** Builds the wheels from the settings above, showing the start date. */
    public void init() {
        removeAllViews();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startDate);
        if (type == DateType.TYPE_YMD) {
            startYear = calendar.get(Calendar.YEAR);
            yearWheel = addWheel(labels(startYear, startYear + yearLimit - 1, "%d年"), 0);
            monthWheel = addWheel(labels(1, 12, "%d月"), calendar.get(Calendar.MONTH));
            dayWheel = addWheel(labels(1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH), "%d日"),
                    calendar.get(Calendar.DAY_OF_MONTH) - 1);
        } else {
            hourWheel = addWheel(labels(0, 23, "%02d时"), calendar.get(Calendar.HOUR_OF_DAY));
            minuteWheel = addWheel(labels(0, 59, "%02d分"), calendar.get(Calendar.MINUTE));
        }
    }

    public Date getSelectDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startDate);
        if (type == DateType.TYPE_YMD) {
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.YEAR, startYear + yearWheel.getCurrentItem());
            calendar.set(Calendar.MONTH, monthWheel.getCurrentItem());
            calendar.set(Calendar.DAY_OF_MONTH, Math.min(dayWheel.getCurrentItem() + 1,
                    calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
            calendar.set(Calendar.HOUR_OF_DAY, 0); // a day: its start
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
        } else {
            calendar.set(Calendar.HOUR_OF_DAY, hourWheel.getCurrentItem());
            calendar.set(Calendar.MINUTE, minuteWheel.getCurrentItem());
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
        }
        return calendar.getTime();
    }

    @Override
    public void onItemChanged(WheelView wheel, int item) {
        if (wheel == yearWheel || wheel == monthWheel) {
            // the month's length may have changed: the day wheel gets the new number of days
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(startYear + yearWheel.getCurrentItem(), monthWheel.getCurrentItem(), 1);
            int day = dayWheel.getCurrentItem();
            dayWheel.setViewAdapter(adapter(labels(1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH), "%d日")));
            dayWheel.setCurrentItem(day);
        }
        if (onChangeListener != null) {
            onChangeListener.onChanged(getSelectDate());
        }
    }

    private WheelView addWheel(String[] labels, int current) {
        WheelView wheel = new WheelView(getContext());
        wheel.setViewAdapter(adapter(labels));
        wheel.setSelectTextColor(textColor, selectColor);
        wheel.setCurrentItem(current);
        wheel.setOnItemChangedListener(this);
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    private WheelGeneralAdapter adapter(String[] labels) {
        WheelGeneralAdapter adapter = new WheelGeneralAdapter(getContext(), new GenWheelText(textColor, textSize));
        adapter.setData(labels);
        return adapter;
    }

    private static String[] labels(int from, int to, String format) {
        String[] labels = new String[to - from + 1];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.format(format, from + i);
        }
        return labels;
    }
}
