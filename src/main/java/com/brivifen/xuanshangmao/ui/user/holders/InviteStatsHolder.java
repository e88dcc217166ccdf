/*
 * Fills a summary row for one friend level, showing the level title, how many friends it has and
 * the total award earned from them.
 */
package com.brivifen.xuanshangmao.ui.user.holders;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import ui.adapter.BaseViewHolder;
import ui.adapter.ViewType;

import com.brivifen.xuanshangmao.AppIds.ViewIds;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.model.InviteStats;
import com.brivifen.xuanshangmao.util.DateFormatUtilsKt;

@ViewType(layoutId = R.layout.view_holder_invite_stats)
@SuppressLint("SetTextI18n")
public final class InviteStatsHolder extends BaseViewHolder<InviteStats> {

    private final View itemView;

    public InviteStatsHolder(View item) {
        super(item);
        this.itemView = item;
    }

    @Override
    public void bindView() {

        TextView tvInviteStatsTitle = itemView.findViewById(ViewIds.tv_invite_stats_title);
        // Levels other than 1 or 2 keep the empty string, so the title is blanked instead of
        // keeping text from a previously bound row.
        String text = "";
        switch (getData().getLevel()) {
            case 1:
                text = "一级好友";
                break;
            case 2:
                text = "二级好友";
                break;
        }
        tvInviteStatsTitle.setText(text);

        TextView tvInviteStatsCount = itemView.findViewById(ViewIds.tv_invite_stats_count);
        // The count gets a people suffix, e.g. number 12 becomes "12人".
        tvInviteStatsCount.setText((CharSequence)(getData().getNumber() + "人"));

        TextView tvInviteStatsAward = itemView.findViewById(ViewIds.tv_invite_stats_award);
        // The award always carries a plus sign before the formatted price.
        tvInviteStatsAward.setText((CharSequence)("+" + DateFormatUtilsKt.formatPrice(getData().getMoney())));
    }
}
