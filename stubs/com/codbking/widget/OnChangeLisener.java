// Stand-in for the codbking date picker's OnChangeLisener (library not served; the name is spelled so):
// the date a DatePicker shows after the user turned one of its wheels.
package com.codbking.widget;

import java.util.Date;

public interface OnChangeLisener {
    void onChanged(Date date);
}
