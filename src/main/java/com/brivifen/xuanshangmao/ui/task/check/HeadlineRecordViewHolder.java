/*
 * Shows one TaskAdTime record as a list row with its formatted creation time and its money.
 */
package com.brivifen.xuanshangmao.ui.task.check;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.brivifen.xuanshangmao.AppIds;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.model.TaskAdTime;
import com.brivifen.xuanshangmao.util.DateFormatUtilsKt;

import ui.adapter.BaseViewHolder;
import ui.adapter.ViewType;

/**
 * @see R.layout.view_holder_headline_record
 */
@ViewType(R.layout.view_holder_headline_record)
@SuppressLint("SetTextI18n")
public final class HeadlineRecordViewHolder
    extends BaseViewHolder<TaskAdTime>
{
    private final View itemView;

    public HeadlineRecordViewHolder(View item)
    {
        super(item);
        this.itemView = item;
    }

    /**
     * Time goes through formatYmdHm. Money is prefixed with a yuan sign and a space, unlike the
     * add-record row, which puts no space after the sign.
     */
    @Override
    public void bindView()
    {
        ((TextView) itemView.findViewById(AppIds.Id.tv_heading_time)).setText(DateFormatUtilsKt.formatYmdHm(getData().getCreateTime()));
        ((TextView) itemView.findViewById(AppIds.Id.tv_heading_money)).setText("¥ " + DateFormatUtilsKt.formatPrice(getData().getMoney()));
    }
}
