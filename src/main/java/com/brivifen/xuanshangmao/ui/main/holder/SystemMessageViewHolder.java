/*
 * Shows one system message row and, on tap, opens the page tied to the message's type. openTarget
 * maps the numeric type to an activity or a web route, passing linkId as the extra that most
 * targets need. bindView only fills the title, the content and a formatted send time.
 */
package com.brivifen.xuanshangmao.ui.main.holder;

import android.view.View;
import android.widget.TextView;

import ui.adapter.BaseViewHolder;
import ui.adapter.ViewType;
import app.router.Request;
import app.router.Router;

import com.brivifen.xuanshangmao.AppIds;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.model.Message;
import com.brivifen.xuanshangmao.ui.account.BindAlipayActivity;
import com.brivifen.xuanshangmao.ui.task.activity.BusinessTaskActivity;
import com.brivifen.xuanshangmao.ui.task.activity.CheckTaskActivity;
import com.brivifen.xuanshangmao.ui.task.activity.TaskOrderActivity;
import com.brivifen.xuanshangmao.ui.user.activity.MoneyRecordActivity;
import com.brivifen.xuanshangmao.util.DateFormatUtilsKt;
import com.brivifen.xuanshangmao.widget.shape.ShapeTextView;

@ViewType(R.layout.view_holder_system_message)
public final class SystemMessageViewHolder extends BaseViewHolder<Message> {
    private final View item;

    public SystemMessageViewHolder(View item) {
        super(item);
        this.item = item;
        this.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                SystemMessageViewHolder.this.openTarget();
            }
        });
    }

    /**
     * Opens the page that belongs to the message type.
     */
    private final void openTarget() {
        // Each case that reaches the final start() assigns builder first. The web routes start
        // their own request and return. An unknown type returns without opening anything.
        Message message = getData();
        Request.Builder builder;
        switch (message.getType()) {
            case 1:
                builder = Router.INSTANCE.with(getContext()).target(BusinessTaskActivity.class)
                        .putExtra("id", Long.valueOf(message.getLinkId()));
                break;
            case 2:
                builder = Router.INSTANCE.with(getContext()).target(TaskOrderActivity.class)
                        .putExtra("id", Long.valueOf(message.getLinkId()));
                break;
            case 3:
                // Types 3 and 9 both open the money record page with linkId as the subtype. Type 3
                // passes type 1 and type 9 passes type 2.
                builder = Router.INSTANCE.with(getContext()).target(MoneyRecordActivity.class)
                        .putExtra("type", Integer.valueOf(1))
                        .putExtra("subtype", Long.valueOf(message.getLinkId()));
                break;
            case 4:
                // Types 4 and 7 both open the check-task page for linkId, and type 7 also passes
                // position 4.
                builder = Router.INSTANCE.with(getContext()).target(CheckTaskActivity.class)
                        .putExtra("id", Long.valueOf(message.getLinkId()));
                break;
            case 5:
                // Types 5 and 6 open the order list web page on its reject and appeal tabs. They
                // return early because no builder is made for them.
                Router.INSTANCE.with(getContext()).url("http://taskapp.example/orderlist?tab=reject").start();
                return;
            case 6:
                Router.INSTANCE.with(getContext()).url("http://taskapp.example/orderlist?tab=appeal").start();
                return;
            case 7:
                builder = Router.INSTANCE.with(getContext()).target(CheckTaskActivity.class)
                        .putExtra("id", Long.valueOf(message.getLinkId()))
                        .putExtra("position", Integer.valueOf(4));
                break;
            case 8:
                // Type 8 uses no link id and only opens the Alipay binding page.
                builder = Router.INSTANCE.with(getContext()).target(BindAlipayActivity.class);
                break;
            case 9:
                builder = Router.INSTANCE.with(getContext()).target(MoneyRecordActivity.class)
                        .putExtra("type", Integer.valueOf(2))
                        .putExtra("subtype", Long.valueOf(message.getLinkId()));
                break;
            default:
                // Example: a message of type 10 lands here, so tapping it does nothing.
                return;
        }
        builder.start();
    }

    @Override
    public void bindView() {
        ((TextView) item.findViewById(AppIds.ViewIds.tv_message_title)).setText(getData().getTitle());
        ((TextView) item.findViewById(AppIds.ViewIds.tv_message_content)).setText(getData().getContent());
        ((ShapeTextView) item.findViewById(AppIds.ViewIds.tv_message_time)).setText(DateFormatUtilsKt.formatRelativeTime(Long.valueOf(getData().getSendTime())));
    }
}
