/*
 * Binds one invited-user row: avatar, masked phone number, an exception tag, the registration date
 * and the reward earned from that invite, all read from the InviteRecord on each bind.
 */
package com.brivifen.xuanshangmao.ui.user.holders;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ui.adapter.BaseViewHolder;
import ui.adapter.ViewType;

import com.brivifen.xuanshangmao.AppIds.ViewIds;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.util.DateFormatUtilsKt;
import com.brivifen.xuanshangmao.util.ImageLoaderKt;
import com.brivifen.xuanshangmao.util.StringUtilsKt;
import com.brivifen.xuanshangmao.util.ViewUtilsKt;
import com.brivifen.xuanshangmao.model.InviteRecord;
import com.brivifen.xuanshangmao.widget.shape.ShapeTextView;

@ViewType(
        layoutId = R.layout.view_holder_invite_record
)
@SuppressLint("SetTextI18n")
public final class InviteRecordHolder extends BaseViewHolder<InviteRecord> {

    private final View itemView;

    public InviteRecordHolder(View item) {
        super(item);
        this.itemView = item;
    }

    @Override
    public void bindView() {

        ImageView imageView = itemView.findViewById(ViewIds.iv_invite_record_portrait);
        // The third argument is passed as true to the shared image loader, the same flag used for
        // follow-list avatars.
        ImageLoaderKt.loadImage(imageView, getData().getHeadImg(), true);

        TextView textView = itemView.findViewById(ViewIds.tv_invite_record_phone);
        textView.setText(StringUtilsKt.maskPhone(getData().getPhone()));

        ShapeTextView textView2 = itemView.findViewById(ViewIds.v_invite_record_exception);
        // The tag shows only when inviteException equals 1; it is set both ways because holders
        // are reused across rows.
        ViewUtilsKt.setVisible(textView2, getData().getInviteException() == 1);

        TextView textView3 = itemView.findViewById(ViewIds.tv_invite_record_date);
        // Registration date, formatted as year-month-day after a registration-time prefix.
        textView3.setText("注册时间：" + DateFormatUtilsKt.formatYmd(getData().getCreateTime()));

        TextView textView4 = itemView.findViewById(ViewIds.tv_invite_record_award);
        // The reward always carries a plus sign before the formatted price.
        textView4.setText("+" + DateFormatUtilsKt.formatPrice(getData().getMoney()));
    }
}
