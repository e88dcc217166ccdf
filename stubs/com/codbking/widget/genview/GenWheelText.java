// Stand-in for the codbking picker's genview.GenWheelText (library not served): wheel rows as text of
// the given colour and size (sp).
package com.codbking.widget.genview;

public class GenWheelText extends GenWheelView {

    private final int textColor;
    private final int textSize;

    public GenWheelText(int textColor, int textSize) {
        this.textColor = textColor;
        this.textSize = textSize;
    }

    @Override
    public int getTextColor() {
        return textColor;
    }

    @Override
    public int getTextSize() {
        return textSize;
    }
}
