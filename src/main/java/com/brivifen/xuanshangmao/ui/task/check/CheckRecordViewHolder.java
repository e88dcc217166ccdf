/*
 * Shows one check record as a list row, filling the status text, the explanation and the formatted
 * creation time from the bound TaskCheck.
 */
package com.brivifen.xuanshangmao.ui.task.check;

import android.view.View;
import android.widget.TextView;

import com.brivifen.xuanshangmao.AppIds;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.model.TaskCheck;
import com.brivifen.xuanshangmao.util.DateFormatUtilsKt;

import ui.adapter.BaseViewHolder;
import ui.adapter.ViewType;

/**
 * @see R.layout.view_holder_check_record
 */
@ViewType(R.layout.view_holder_check_record)
public final class CheckRecordViewHolder
    extends BaseViewHolder<TaskCheck>
{
    private final View itemView;

    public CheckRecordViewHolder(View item)
    {
        super(item);
        this.itemView = item;
    }

    /**
     * Each call finds the three views by id again and overwrites their text, so a recycled row
     * never keeps a previous record's values.
     */
    @Override
    public void bindView()
    {
        ((TextView) itemView.findViewById(AppIds.Id.tv_check_record_name)).setText(getData().getStatusText());
        ((TextView) itemView.findViewById(AppIds.Id.tv_check_record_desc)).setText(getData().getCheckExplain());
        ((TextView) itemView.findViewById(AppIds.Id.tv_check_record_time)).setText(DateFormatUtilsKt.formatYmdHm(getData().getCreateTime()));
    }
}
