/*
 * Renders one recent NIM conversation and opens the chat when the row is tapped. The name and
 * avatar come from the NIM user service lookup for the contact id. The unread count is shown as a
 * capped badge.
 */
package com.brivifen.xuanshangmao.ui.main.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ui.adapter.BaseViewHolder;
import ui.adapter.ViewType;

import com.brivifen.xuanshangmao.AppIds;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.application.ImSession;
import com.brivifen.xuanshangmao.util.DateFormatUtilsKt;
import com.brivifen.xuanshangmao.util.ImageLoaderKt;
import com.brivifen.xuanshangmao.util.StringUtilsKt;
import com.brivifen.xuanshangmao.util.ViewUtilsKt;
import com.brivifen.xuanshangmao.widget.shape.ShapeTextView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

@ViewType(R.layout.view_holder_conversion)
public final class ConversationViewHolder extends BaseViewHolder<RecentContact> implements View.OnClickListener {

    public ConversationViewHolder(View itemView) {
        super(itemView);
        // The holder itself is the listener and is attached once here. onClick reads getData() at
        // tap time, so a recycled row opens the contact it currently shows.
        itemView.setOnClickListener(this);
    }

    @Override
    public void bindView() {
        String accId = getData().getContactId();
        // The code treats userInfo as possibly null. In that case the avatar gets null and the
        // name falls back to the raw contact id, which is also used when the name is empty.
        NimUserInfo userInfo = NIMClient.getService(UserService.class).getUserInfo(accId);

        ImageLoaderKt.loadImage((ImageView) itemView.findViewById(AppIds.ViewIds.iv_conversion_avatar), userInfo != null ? userInfo.getAvatar() : null, true);
        ((TextView) itemView.findViewById(AppIds.ViewIds.tv_conversion_name)).setText(StringUtilsKt.isNotEmpty(userInfo != null ? userInfo.getName() : null) ? (userInfo != null ? userInfo.getName() : null) : accId);
        ((TextView) itemView.findViewById(AppIds.ViewIds.tv_conversion_time)).setText(DateFormatUtilsKt.formatYmd(Long.valueOf(getData().getTime())));
        ((TextView) itemView.findViewById(AppIds.ViewIds.tv_conversion_summary)).setText(getData().getContent());
        int unreadCount = getData().getUnreadCount();
        // The badge is hidden when there are no unread messages. Above nine it shows "9+": a count
        // of 3 shows "3", and 12 shows "9+".
        ViewUtilsKt.setVisible((ShapeTextView) itemView.findViewById(AppIds.ViewIds.tv_conversion_message_count), unreadCount > 0);
        ((ShapeTextView) itemView.findViewById(AppIds.ViewIds.tv_conversion_message_count)).setText(unreadCount > 9 ? "9+" : String.valueOf(unreadCount));
    }

    @Override
    public void onClick(View v) {
        // Only a click whose view is the row itself opens the chat; any other view routed to this
        // listener is ignored.
        if (itemView.equals(v)) {
            ImSession.INSTANCE.openChat(getContext(), getData().getContactId());
        }
    }
}
