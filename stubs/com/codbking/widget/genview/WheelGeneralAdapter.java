// Stand-in for the codbking picker's genview.WheelGeneralAdapter (library not served): the rows of a
// view.WheelView (setData), shown as text in the GenWheelView's style.
package com.codbking.widget.genview;

import android.content.Context;

public class WheelGeneralAdapter {

    private final GenWheelView genView;
    private Object[] data = new Object[0];

    public WheelGeneralAdapter(Context context, GenWheelView genView) {
        this.genView = genView;
    }

    public void setData(Object[] data) {
        this.data = data;
    }

    public int getItemsCount() {
        return data.length;
    }

    public String getItemText(int index) {
        return String.valueOf(data[index]);
    }

    public GenWheelView getGenView() {
        return genView;
    }
}
