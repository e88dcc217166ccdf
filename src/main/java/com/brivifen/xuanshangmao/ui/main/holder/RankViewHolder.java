/*
 * Shows one leaderboard row with the placing, avatar, nickname, a count whose wording depends on
 * the rank type, and the award. The placing comes from the adapter position, not from the Rank
 * data, so rows must be supplied in ranked order. Tapping the row opens that user's center page by
 * cusId.
 */
package com.brivifen.xuanshangmao.ui.main.holder;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ui.adapter.BaseViewHolder;
import ui.adapter.ViewType;
import app.router.Router;

import com.brivifen.xuanshangmao.AppIds;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.model.Rank;
import com.brivifen.xuanshangmao.util.DateFormatUtilsKt;
import com.brivifen.xuanshangmao.util.ImageLoaderKt;
import com.brivifen.xuanshangmao.util.StringUtilsKt;
import com.brivifen.xuanshangmao.util.ViewUtilsKt;

@ViewType(R.layout.view_holder_rank)
public final class RankViewHolder extends BaseViewHolder<Rank> {
    private final View item;

    public RankViewHolder(View item) {
        super(item);
        this.item = item;
        this.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // getData() is read at tap time, so a recycled holder opens the user it currently
                // shows.
                Router.INSTANCE.with(getContext()).url("http://taskapp.example/user/center?id=" + getData().getCusId()).start();
            }
        });
    }

    @Override
    public void bindView() {
        Rank rank = getData();
        // the first three places use an image, the rest a number
        ViewUtilsKt.setVisible((ImageView) item.findViewById(AppIds.ViewIds.rank_number_special), getItemPosition() <= 2);
        ViewUtilsKt.setVisible((TextView) item.findViewById(AppIds.ViewIds.rank_number_normal), getItemPosition() > 2);
        ((ImageView) item.findViewById(AppIds.ViewIds.rank_number_special)).setImageLevel(getItemPosition());
        String rankText = String.valueOf(getItemPosition() + 1);

        // Single digits get a leading zero. Position 4 gives "5" and then "05", while position 11
        // gives "12" unchanged.
        if (rankText.length() <= 1) {
            rankText = "0" + rankText;
        }
        ((TextView) item.findViewById(AppIds.ViewIds.rank_number_normal)).setText(rankText);

        // After the avatar and nickname, the count text depends on the type. Type 1 shows the
        // number of finished tasks and type 2 the formatted commission money, each with the value
        // in the highlight colour. Any other type leaves the text empty.
        ImageLoaderKt.loadImage((ImageView) item.findViewById(AppIds.ViewIds.iv_rank_user_head), rank.getHeadImg(), true);
        ((TextView) item.findViewById(AppIds.ViewIds.tv_rank_user_nick)).setText(rank.getNickname());
        ((TextView) item.findViewById(AppIds.ViewIds.tv_rank_count)).setText(
                rank.getType() == 1 ?
                        StringUtilsKt.append2(
                                StringUtilsKt.appendColored(
                                        "完成任务",
                                        String.valueOf(rank.getOrderNum()),
                                        ContextCompat.getColor(getContext(), R.color.red_FD6620)
                                ), "个"
                        ) :
                        rank.getType() == 2 ?
                                StringUtilsKt.append2(
                                        StringUtilsKt.appendColored(
                                                "已提成",
                                                DateFormatUtilsKt.formatPrice(Double.valueOf(rank.getMoney())),
                                                ContextCompat.getColor(getContext(), R.color.red_FD6620)
                                        ),
                                        "元"
                                ) : ""
        );

        ((TextView) item.findViewById(AppIds.ViewIds.tv_rank_award)).setText(DateFormatUtilsKt.formatPrice(Double.valueOf(rank.getAward())));
    }
}
