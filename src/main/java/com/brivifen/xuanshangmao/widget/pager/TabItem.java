/*
 * Immutable pair of resource ids for one custom tab: a color state list for the title text and an
 * icon drawable, both read by TabController.setup.
 */
package com.brivifen.xuanshangmao.widget.pager;

public final class TabItem {
    private final int textColorRes;
    private final int iconRes;
    
    public TabItem(int textColorRes, int iconRes) {
        this.textColorRes = textColorRes;
        this.iconRes = iconRes;
    }
    
    public final int getTextColorRes() {
        return textColorRes;
    }
    
    public final int getIconRes() {
        return iconRes;
    }
}
