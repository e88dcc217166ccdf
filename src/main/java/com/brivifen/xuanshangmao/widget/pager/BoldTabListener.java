package com.brivifen.xuanshangmao.widget.pager;

import android.graphics.Typeface;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Shows the selected tab's title in bold and the other titles in normal weight.
 */
public final class BoldTabListener implements TabLayout.OnTabSelectedListener {

    private final TabLayout tabLayout;

    public BoldTabListener(TabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        setBold(tab, true);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        setBold(tab, false);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    /**
     * The tab views are the children of the TabLayout's only child, in tab order; the title is
     * the TextView among a tab view's children.
     */
    private void setBold(TabLayout.Tab tab, boolean bold) {
        View strip = tabLayout.getChildAt(0);
        if (!(strip instanceof ViewGroup)) {
            return;
        }
        View tabView = ((ViewGroup) strip).getChildAt(tab.getPosition());
        if (!(tabView instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) tabView;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTypeface(Typeface.DEFAULT, bold ? Typeface.BOLD : Typeface.NORMAL);
            }
        }
    }
}
