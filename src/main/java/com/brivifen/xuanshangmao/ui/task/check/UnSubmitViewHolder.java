/*
 * Binds one row of a received order that is not yet submitted, showing the customer's nickname and
 * receive time. A chat button opens an IM conversation with that customer's IM account.
 */
package com.brivifen.xuanshangmao.ui.task.check;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivifen.xuanshangmao.AppIds;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.application.ImSession;
import com.brivifen.xuanshangmao.model.TaskOrder;
import com.brivifen.xuanshangmao.util.DateFormatUtilsKt;

import ui.adapter.BaseViewHolder;
import ui.adapter.ViewType;
import kotlin.jvm.internal.Intrinsics;

@ViewType(R.layout.view_holder_un_submit)
public final class UnSubmitViewHolder extends BaseViewHolder<TaskOrder> implements View.OnClickListener {

    /**
     * Only the chat button gets a listener; the row itself has no click handling here.
     */
    public UnSubmitViewHolder(View itemView) {
        super(itemView);
        ((ImageView) itemView.findViewById(AppIds.ViewIds.btn_un_submit_chat)).setOnClickListener(this);
    }

    @Override
    public void bindView() {
        TextView textView = (TextView) this.itemView.findViewById(AppIds.ViewIds.tv_un_submit_name);
        textView.setText(getData().getCustomer().getNickname());
        TextView textView2 = (TextView) this.itemView.findViewById(AppIds.ViewIds.tv_un_submit_time);
        // The receive time is boxed to Long and formatted as year-month-day hour-minute.
        textView2.setText(DateFormatUtilsKt.formatYmdHm(Long.valueOf(getData().getReceiveTime())));
    }

    @Override
    public void onClick(View view) {
        // The clicked view is compared with the chat button. The IM account is read from the data
        // bound at tap time, so a recycled row opens chat with its current customer.
        if (Intrinsics.areEqual(view, (ImageView) this.itemView.findViewById(AppIds.ViewIds.btn_un_submit_chat))) {
            ImSession.INSTANCE.openChat(getContext(), getData().getCustomer().getImAccount());
        }
    }
}
