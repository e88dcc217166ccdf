/*
 * Shows one added-count record as a list row: the adapter hands it a TaskAddCount, and bindView
 * copies four of its values into the row's text views.
 */
package com.brivifen.xuanshangmao.ui.task.check;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.brivifen.xuanshangmao.AppIds;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.model.TaskAddCount;
import com.brivifen.xuanshangmao.util.DateFormatUtilsKt;

import ui.adapter.BaseViewHolder;
import ui.adapter.ViewType;

/**
 * @see R.layout.view_holder_add_record
 */
@ViewType(R.layout.view_holder_add_record)
@SuppressLint("SetTextI18n")
public final class AddRecordViewHolder
    extends BaseViewHolder<TaskAddCount>
{
    private final View itemView;

    public AddRecordViewHolder(View item)
    {
        super(item);
        this.itemView = item;
    }

    /**
     * Views are looked up by id on every bind. The number gets a leading plus sign, so 5 shows as
     * +5, and the money is prefixed with a yuan sign in front of formatPrice's output.
     */
    @Override
    public void bindView()
    {
        ((TextView) itemView.findViewById(AppIds.Id.tv_add_record_end_time)).setText(getData().getEndModeText());
        ((TextView) itemView.findViewById(AppIds.Id.tv_add_record_number)).setText("+" + getData().getNumber());
        ((TextView) itemView.findViewById(AppIds.Id.tv_add_record_time)).setText(DateFormatUtilsKt.formatYmdHm(getData().getCreateTime()));
        ((TextView) itemView.findViewById(AppIds.Id.tv_add_record_money)).setText("￥" + DateFormatUtilsKt.formatPrice(getData().getMoney()));
    }
}
