// Stand-in for the codbking date picker's bean.DateType (library not served): which wheels the
// DatePicker shows, year-month-day or hour-minute.
package com.codbking.widget.bean;

public enum DateType {
    TYPE_YMD,
    TYPE_HM
}
