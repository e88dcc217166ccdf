/*
 * Popup bubble that tells the user how much deposit money another user has paid. The constructor
 * inflates popup_earnest_money once. Each show call rewrites the text with the given amount and
 * opens the popup below the anchor view.
 */
package com.brivifen.xuanshangmao.widget.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.brivifen.xuanshangmao.AppIds;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.util.DateFormatUtilsKt;
import com.brivifen.xuanshangmao.util.StringUtilsKt;
import com.brivifen.xuanshangmao.util2.DisplayUtils;
import com.brivifen.xuanshangmao.widget.shape.ShapeTextView;

public final class EarnestMoneyPopup extends PopupWindow {
    
    private final Context context;
    
    public EarnestMoneyPopup(Context context) {
        super();
        this.context = context;
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(LayoutInflater.from(context).inflate(R.layout.popup_earnest_money, null));
        // A transparent background, so only the layout's own shape is drawn.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setTouchable(true);
    }
    
    public final void show(View anchor, double money) { showEarnestMoney(anchor, money); }

    public final void showEarnestMoney(View anchor, double money) {
        // The text is "¥ " followed by formatPlainMoney's text for the value, and it is the only
        // red part of the message. It sits between a fixed lead-in (this user has paid) and a
        // fixed tail (deposit, the task is guaranteed).
        String amount = "¥ " + DateFormatUtilsKt.formatPlainMoney(Double.valueOf(money));
        ShapeTextView moneyView = (ShapeTextView) getContentView().findViewById(AppIds.id.tv_popup_earnest_money);
        moneyView.setText(StringUtilsKt.append(
                StringUtilsKt.appendColored("此用户已缴纳 ", amount, ContextCompat.getColor(context, R.color.red_FD6620)),
                " 保证金，任务有保障"));
        // Offset 80dp to the left and 10dp down from the anchor's bottom-left corner, converted to
        // pixels for the device's density.
        showAsDropDown(anchor, -DisplayUtils.Companion.dp2px(80), DisplayUtils.Companion.dp2px(10));
    }
    
}
