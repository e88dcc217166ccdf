/*
 * Binds one invite-award row from an InviteRecord, filling the masked phone, friend-level tag,
 * award amount, date and description on each bind.
 */
package com.brivifen.xuanshangmao.ui.user.holders;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import ui.adapter.BaseViewHolder;
import ui.adapter.ViewType;

import com.brivifen.xuanshangmao.AppIds.ViewIds;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.model.InviteRecord;
import com.brivifen.xuanshangmao.widget.shape.ShapeTextView;

@ViewType(layoutId = R.layout.view_holder_award_record)
@SuppressLint("SetTextI18n")
public final class InviteAwardRecordHolder extends BaseViewHolder<InviteRecord> {

    private final View itemView;

    public InviteAwardRecordHolder(View item) {
        super(item);
        this.itemView = item;
    }

    @Override
    public void bindView() {

        TextView textView10 = itemView.findViewById(ViewIds.tv_invite_record_phone);
        textView10.setText(com.brivifen.xuanshangmao.util.StringUtilsKt.maskPhone(getData().getPhone()));

        ShapeTextView textView9 = itemView.findViewById(ViewIds.tv_invite_record_level);
        // Level 1 gets the first-level label; every other value, including unexpected ones, gets
        // the second-level label.
        textView9.setText(getData().getLevel() == 1 ? "一级好友" : "二级好友");

        TextView textView8 = itemView.findViewById(ViewIds.tv_invite_record_award);
        // The amount always carries a plus sign, e.g. money 5 becomes "+" followed by
        // formatPrice(5).
        textView8.setText("+" + com.brivifen.xuanshangmao.util.DateFormatUtilsKt.formatPrice(getData().getMoney()));

        TextView textView7 = itemView.findViewById(ViewIds.tv_invite_record_date);
        textView7.setText(com.brivifen.xuanshangmao.util.DateFormatUtilsKt.formatYmd(getData().getCreateTime()));

        TextView textView = itemView.findViewById(ViewIds.tv_invite_record_desc);
        // The description text comes from the record's name field.
        textView.setText(getData().getName());
    }
}
