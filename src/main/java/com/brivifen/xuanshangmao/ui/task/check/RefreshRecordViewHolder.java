/*
 * Binds one refresh-record row, showing only the record's creation time formatted as
 * year-month-day hour-minute. The row has no click handling.
 */
package com.brivifen.xuanshangmao.ui.task.check;

import android.view.View;
import android.widget.TextView;

import com.brivifen.xuanshangmao.AppIds;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.model.TaskRefreshTime;
import com.brivifen.xuanshangmao.util.DateFormatUtilsKt;

import ui.adapter.BaseViewHolder;
import ui.adapter.ViewType;

@ViewType(R.layout.view_holder_refresh_record)
public final class RefreshRecordViewHolder extends BaseViewHolder<TaskRefreshTime> {

    /**
     * Kept from the constructor for looking up the time view.
     */
    private final View itemView;

    public RefreshRecordViewHolder(View item) {
        super(item);
        this.itemView = item;
    }

    @Override
    public void bindView() {
        TextView textView = (TextView) this.itemView.findViewById(AppIds.ViewIds.tv_refresh_time);
        textView.setText(DateFormatUtilsKt.formatYmdHm(Long.valueOf(getData().getCreateTime())));
    }
}
