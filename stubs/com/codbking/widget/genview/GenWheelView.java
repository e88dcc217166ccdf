// Stand-in for the codbking picker's genview.GenWheelView (library not served): how a wheel's rows look
// (text colour and size), given to a WheelGeneralAdapter.
package com.codbking.widget.genview;

public abstract class GenWheelView {

    /** Colour of the rows that are not selected. */
    public abstract int getTextColor();

    /** Text size of the rows, in sp. */
    public abstract int getTextSize();
}
