/*
 * Renders one task order's report-and-defence record in a list, and sends taps on it to chat, task
 * pages, the defence form, a review dialog or the record history. The constructor registers the
 * holder once as the click listener of seven child views. bindView reads the order from getData,
 * caches it in taskOrder, and sets text, visibility and images for each section. onClick compares
 * the tapped view with each registered child and acts on that cached order, so bindView must run
 * before any click is handled. Which party's avatar, page and buttons appear depends on
 * isCurrentCustomer and on whether the signed-in user id matches the complaint's filer.
 */
package com.brivifen.xuanshangmao.ui.user.holders;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import ui.adapter.BaseViewHolder;
import ui.adapter.ViewType;

import app.router.Request;
import app.router.Router;

import com.brivifen.xuanshangmao.AppIds.ViewIds;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.application.ImSession;
import com.brivifen.xuanshangmao.application.UserSession;
import com.brivifen.xuanshangmao.util2.TaskDialogs;
import com.brivifen.xuanshangmao.model.TaskOrder;
import com.brivifen.xuanshangmao.model.TaskOrderComplain;
import com.brivifen.xuanshangmao.model.User;
import com.brivifen.xuanshangmao.util.DateFormatUtilsKt;
import com.brivifen.xuanshangmao.util.ImageLoaderKt;
import com.brivifen.xuanshangmao.util.StringUtilsKt;
import com.brivifen.xuanshangmao.util.ViewUtilsKt;
import com.brivifen.xuanshangmao.ui.task.activity.BusinessTaskActivity;
import com.brivifen.xuanshangmao.ui.task.activity.RecheckAndReportRecordActivity;
import com.brivifen.xuanshangmao.ui.task.activity.Report2Activity;
import com.brivifen.xuanshangmao.ui.task.activity.TaskOrderActivity;
import com.brivifen.xuanshangmao.widget.GalleryView;
import com.brivifen.xuanshangmao.widget.shape.ShapeTextView;

import java.io.Serializable;
import java.util.List;

@ViewType(value = R.layout.view_holder_report_record)
@SuppressLint("SetTextI18n")
public final class ReportRecordViewHolder extends BaseViewHolder<TaskOrder>
        implements View.OnClickListener {

    /**
     * Holds the order drawn by the last bindView; onClick reads it, so it is null until the first
     * bind.
     */
    private TaskOrder taskOrder;
    private final View itemView;

    /**
     * All seven clickable children share this one listener, so a new clickable view needs both a
     * registration here and a matching branch in onClick.
     */
    public ReportRecordViewHolder(View item) {
        super(item);
        this.itemView = item;

        ((ImageView) this.itemView.findViewById(ViewIds.iv_report_record_head_image)).setOnClickListener((View.OnClickListener) this);
        ((LinearLayout) this.itemView.findViewById(ViewIds.report_record_task_info)).setOnClickListener((View.OnClickListener) this);
        ((Button) this.itemView.findViewById(ViewIds.btn_report_record_deal_report_1)).setOnClickListener((View.OnClickListener) this);
        ((Button) this.itemView.findViewById(ViewIds.btn_report_record_deal_report_2)).setOnClickListener((View.OnClickListener) this);
        ((Button) this.itemView.findViewById(ViewIds.btn_report_record_give_up)).setOnClickListener((View.OnClickListener) this);
        ((Button) this.itemView.findViewById(ViewIds.btn_report_record_record)).setOnClickListener((View.OnClickListener) this);
        ((Button) this.itemView.findViewById(ViewIds.btn_report_record_repass)).setOnClickListener((View.OnClickListener) this);
    }

    /**
     * Each call sets both the shown and the hidden state of every element, because the same views
     * are redrawn for whichever order getData returns.
     */
    @Override
    public void bindView() {
        // Cached so that onClick works on the same order that bindView drew.
        this.taskOrder = this.getData();
        User publisher = this.taskOrder.getCustomer();
        User acceptor = this.taskOrder.getTaskOwner();

        // The avatar shows the other party: the task owner when the current user is the order's
        // customer, otherwise the customer. onClick opens chat with the same person.
        if (this.taskOrder.isCurrentCustomer()) {
            ImageLoaderKt.loadImage((ImageView) this.itemView.findViewById(ViewIds.iv_report_record_head_image), acceptor.getHeadImg(),
                    true);
        } else {
            ImageLoaderKt.loadImage((ImageView) this.itemView.findViewById(ViewIds.iv_report_record_head_image), publisher.getHeadImg(),
                    true);
        }

        ((TextView) this.itemView.findViewById(ViewIds.tv_report_record_task_name)).setText(this.taskOrder.getTask().getTitle());
        ((TextView) this.itemView.findViewById(ViewIds.tv_report_record_task_class)).setText(this.taskOrder.getTask().getCategory().getName());

        // The subtitle is appended after the category with a middle dot, so category A and
        // subtitle B give "A · B". An empty or null subtitle leaves just the category.
        if (!TextUtils.isEmpty(this.taskOrder.getTask().getSubtitle())) {
            ((TextView) this.itemView.findViewById(ViewIds.tv_report_record_task_class)).append(" · " + taskOrder.getTask().getSubtitle());
        }
        ((ShapeTextView) this.itemView.findViewById(ViewIds.tv_report_record_reporter)).setText(this.taskOrder.isCurrentCustomer() ? "我领取的" : "我发布的");
        ((TextView) this.itemView.findViewById(ViewIds.tv_report_record_order_id))
                .setText("交稿编号：" + taskOrder.getId());

        ((TextView) this.itemView.findViewById(ViewIds.tv_report_record_time)).setText("");
        // The time field is cleared first, so a view that earlier showed another order does not
        // keep that order's time. The loop then shows the creation time of the first complaint
        // whose status is 15 or 16, and leaves the field empty if none matches.
        for (TaskOrderComplain complain : taskOrder.getTaskOrderComplains()) {
            int s = complain.getStatus();
            if (s >= 15 && s <= 16) {
                ((TextView) this.itemView.findViewById(ViewIds.tv_report_record_time)).setText(DateFormatUtilsKt.getTime(complain.getCreateTime()));
                break;
            }
        }


        TextView textView = ((TextView) this.itemView.findViewById(ViewIds.tv_report_record_status));
        // Maps the order status to its label: 8 waits for customer service within 48 hours, 15
        // merchant reported, 16 user reported, 17 report invalid when serviceCheck is 1 and
        // merchant won otherwise, 18 user won, 150 awaits the user's defence, 160 awaits the
        // merchant's. Any other status shows nothing.
        switch (this.taskOrder.getStatus()) {
            case 8:
                textView.setText("等待客服48小时内处理");
                break;
            case 15:
                textView.setText("商家已举报");
                break;
            case 16:
                textView.setText("用户已举报");
                break;
            case 17:
                textView.setText(this.taskOrder.getServiceCheck() == 1 ? "举报无效" : "商家胜诉");
                break;
            case 18:
                textView.setText("用户胜诉");
                break;
            case 150:
                textView.setText("待用户辩诉");
                break;
            case 160:
                textView.setText("待商家辩诉");
                break;
            default:
                textView.setText("");
                break;
        }

        // The service progress text is the default explanation. It is replaced only when the last
        // complaint has status 15 or 16, addEvidence 1 and cusType 1 or 2; status 15 then says the
        // merchant added evidence as the system asked, and 16 says the user did.
        String explain = this.taskOrder.getServiceProgressText();
        // Kotlin's last throws on an empty list, so bindView needs the order to carry at least one
        // complaint entry.
        TaskOrderComplain latestComplain = CollectionsKt.last(this.taskOrder.getTaskOrderComplains());
        if (latestComplain.getStatus() >= 15 && latestComplain.getStatus() <= 16 && latestComplain.getAddEvidence() == 1) {
            if (latestComplain.getCusType() >= 1 && latestComplain.getCusType() <= 2) {
                explain = latestComplain.getStatus() == 15 ? "商家已按系统要求补充证据" : "用户已按系统要求补充证据";
            }
        }


        boolean isCustomerDeal;

        TextView dealExplainTextView = ((TextView) this.itemView.findViewById(ViewIds.tv_report_record_deal_explain));
        // The explanation line is hidden when the text is empty and shown otherwise.
        ViewUtilsKt.setVisible(dealExplainTextView, explain.length() > 0);
        dealExplainTextView.setText(explain);

        // whether the current user filed the complaint
        if (this.taskOrder.getComplainInfo() != null && this.taskOrder.getComplainInfo().getCusId() == UserSession.instance.getUserId()) {
            isCustomerDeal = true;
        } else {
            isCustomerDeal = false;
        }

        // Section one shows the action area instead of the filed complaint when the complaint's
        // cusType is 1 and the order is at 150, or its cusType is 2 and the order is at 160. Only
        // the filer (isCustomerDeal) gets the button; anyone else sees the waiting text. The
        // countdown is pleaCountdown passed through formatDuration.
        if ((this.taskOrder.getComplainInfo() != null && this.taskOrder.getComplainInfo().getCusType() == 1 && this.taskOrder.getStatus() == 150)
                || (this.taskOrder.getComplainInfo() != null && this.taskOrder.getComplainInfo().getCusType() == 2 && this.taskOrder.getStatus() == 160)) {
            ViewUtilsKt.setVisible((LinearLayout) this.itemView.findViewById(ViewIds.report_record_submit_info_1), false);
            ViewUtilsKt.setVisible((LinearLayout) this.itemView.findViewById(ViewIds.report_record_deal_layout_1), true);

            ViewUtilsKt.setVisible((Button) this.itemView.findViewById(ViewIds.btn_report_record_deal_report_1), isCustomerDeal);
            ViewUtilsKt.setVisible((TextView) this.itemView.findViewById(ViewIds.tv_report_record_wait_deal_report_1), !isCustomerDeal);

            ((TextView) this.itemView.findViewById(ViewIds.tv_report_record_countdown_1)).setText("倒计时 " + DateFormatUtilsKt.formatDuration(this.taskOrder.getPleaCountdown()));

        } else {
            // Otherwise the filed reason and images are shown. A null complainInfo or explanation
            // leaves just the "report reason:" prefix, and the image list is split from the
            // comma-separated imgs string.
            ViewUtilsKt.setVisible((LinearLayout) this.itemView.findViewById(ViewIds.report_record_submit_info_1), true);
            ViewUtilsKt.setVisible((LinearLayout) this.itemView.findViewById(ViewIds.report_record_deal_layout_1), false);

            ((TextView) this.itemView.findViewById(ViewIds.tv_report_record_submit_text_1)).setText("举报理由：" + (this.taskOrder.getComplainInfo() != null && this.taskOrder.getComplainInfo().getExplaination() != null ? this.taskOrder.getComplainInfo().getExplaination() : ""));
            ((GalleryView) this.itemView.findViewById(ViewIds.gv_report_record_submit_image_1)).setImageList(StringUtilsKt.splitComma(this.taskOrder.getComplainInfo() != null ? this.taskOrder.getComplainInfo().getImgs() : null));
            ((GalleryView) this.itemView.findViewById(ViewIds.gv_report_record_submit_image_1)).setHorizontalSpacing(10);
            ((GalleryView) this.itemView.findViewById(ViewIds.gv_report_record_submit_image_1)).refresh();
        }

        // The second section belongs to the other party, so its button is offered exactly when the
        // current user did not file the complaint.
        boolean isCanDealNext = !isCustomerDeal;

        // With no defence filed yet, the action area invites a first defence.
        if (this.taskOrder.getDealComplainInfo() == null) {
            ViewUtilsKt.setVisible((LinearLayout) this.itemView.findViewById(ViewIds.report_record_submit_info_2), false);
            ViewUtilsKt.setVisible((LinearLayout) this.itemView.findViewById(ViewIds.report_record_deal_layout_2), true);

            ViewUtilsKt.setVisible((Button) this.itemView.findViewById(ViewIds.btn_report_record_deal_report_2), isCanDealNext);
            ViewUtilsKt.setVisible((TextView) this.itemView.findViewById(ViewIds.tv_report_record_wait_deal_report_2), !isCanDealNext);
            ((Button) this.itemView.findViewById(ViewIds.btn_report_record_deal_report_2)).setText("提交我的辩诉");

            ((TextView) this.itemView.findViewById(ViewIds.tv_report_record_countdown_2)).setText("倒计时 " + DateFormatUtilsKt.formatDuration(this.taskOrder.getPleaCountdown()));

        } else if ((this.taskOrder.getDealComplainInfo() != null && this.taskOrder.getDealComplainInfo().getCusType() == 1 && this.taskOrder.getStatus() == 150)
                || (this.taskOrder.getDealComplainInfo() != null && this.taskOrder.getDealComplainInfo().getCusType() == 2 && this.taskOrder.getStatus() == 160)) {
            // A defence exists but the order is back at 150 for cusType 1, or at 160 for cusType
            // 2, so the button offers to add evidence and defend again.
            ViewUtilsKt.setVisible((LinearLayout) this.itemView.findViewById(ViewIds.report_record_submit_info_2), false);
            ViewUtilsKt.setVisible((LinearLayout) this.itemView.findViewById(ViewIds.report_record_deal_layout_2), true);

            ViewUtilsKt.setVisible((Button) this.itemView.findViewById(ViewIds.btn_report_record_deal_report_2), isCanDealNext);
            ViewUtilsKt.setVisible((TextView) this.itemView.findViewById(ViewIds.tv_report_record_wait_deal_report_2), !isCanDealNext);
            ((Button) this.itemView.findViewById(ViewIds.btn_report_record_deal_report_2)).setText("追加证据再次辩诉");

            ((TextView) this.itemView.findViewById(ViewIds.tv_report_record_countdown_2)).setText("倒计时 " + DateFormatUtilsKt.formatDuration(this.taskOrder.getPleaCountdown()));
        } else {
            // This branch is reached only with a non-null dealComplainInfo, since the first branch
            // caught null, so its getters are called without a check.
            ViewUtilsKt.setVisible((LinearLayout) this.itemView.findViewById(ViewIds.report_record_submit_info_2), true);
            ViewUtilsKt.setVisible((LinearLayout) this.itemView.findViewById(ViewIds.report_record_deal_layout_2), false);

            ((TextView) this.itemView.findViewById(ViewIds.tv_report_record_submit_text_2)).setText("辩诉理由：" + (this.taskOrder.getDealComplainInfo().getExplaination() != null ? this.taskOrder.getDealComplainInfo().getExplaination() : ""));
            ((GalleryView) this.itemView.findViewById(ViewIds.gv_report_record_submit_image_2)).setImageList(StringUtilsKt.splitComma(this.taskOrder.getDealComplainInfo().getImgs()));
            ((GalleryView) this.itemView.findViewById(ViewIds.gv_report_record_submit_image_2)).setHorizontalSpacing(10);
            ((GalleryView) this.itemView.findViewById(ViewIds.gv_report_record_submit_image_2)).refresh();
        }

        // All three footer buttons are reset on each bind before the status check, and the record
        // button is always shown.
        ViewUtilsKt.setVisible((Button) this.itemView.findViewById(ViewIds.btn_report_record_give_up), false);
        ViewUtilsKt.setVisible((Button) this.itemView.findViewById(ViewIds.btn_report_record_repass), false);
        ViewUtilsKt.setVisible((Button) this.itemView.findViewById(ViewIds.btn_report_record_record), true);

        // statuses in which the order can still be reviewed
        List<Integer> allowReview = CollectionsKt.listOf(
                8,
                15,
                16,
                150,
                160
        );

        // For statuses 8, 15, 16, 150 and 160 one review button appears: give_up for the order's
        // customer and repass for the other party. For 17, 18 or any other status both stay
        // hidden.
        if (allowReview.indexOf(this.taskOrder.getStatus()) >= 0) {
            ViewUtilsKt.setVisible((Button) this.itemView.findViewById(this.taskOrder.isCurrentCustomer() ? ViewIds.btn_report_record_give_up : ViewIds.btn_report_record_repass), true);
        }


    }


    /**
     * onClick relies on taskOrder from the last bindView. The review and record branches pass
     * getData, the value bindView copied into taskOrder.
     */
    @Override
    public void onClick(View v) {
        // Views are matched by identity against the children looked up again from itemView, which
        // are the same ones registered in the constructor.
        if (Intrinsics.areEqual(v, (View) ((ImageView) this.itemView.findViewById(ViewIds.iv_report_record_head_image)))) {
            User publisher = this.taskOrder.getCustomer();
            User acceptor = this.taskOrder.getTaskOwner();

            // Picks the same counterpart as the avatar in bindView and opens chat by that user's
            // encoded id.
            User target = this.taskOrder.isCurrentCustomer() ? acceptor : publisher;
            ImSession.INSTANCE.openChat(getContext(), target.getEncodedId());

        } else if (Intrinsics.areEqual(v, (View) ((LinearLayout) this.itemView.findViewById(ViewIds.report_record_task_info)))) {
            Request.RouteBuilder builder;
            // The customer goes to the order page, keyed by order id; the other party goes to the
            // task page, keyed by task id.
            if (this.taskOrder.isCurrentCustomer()) {
                builder = Router.Companion.with(this.getContext())
                        .to(TaskOrderActivity.class)
                        .withExtra("id", this.taskOrder.getId());
            } else {
                builder = Router.Companion.with(this.getContext())
                        .to(BusinessTaskActivity.class)
                        .withExtra("id", this.taskOrder.getTask().getId());
            }
            // FLAG_ACTIVITY_CLEAR_TOP brings an existing instance of the target to the front and
            // closes the activities above it, instead of stacking another copy.
            builder.withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).go();

        } else if (Intrinsics.areEqual(v, (View) ((Button) this.itemView.findViewById(ViewIds.btn_report_record_deal_report_1)))
                || Intrinsics.areEqual(v, (View) ((Button) this.itemView.findViewById(ViewIds.btn_report_record_deal_report_2)))) {
            // Both defence buttons open the same form, with type 2 and the whole order passed as a
            // Serializable extra.
            Router.Companion.with(this.getContext())
                    .to(Report2Activity.class)
                    .withExtra("type", 2)
                    .withExtra("task_order", (Serializable) this.taskOrder)
                    .go();

        } else if (Intrinsics.areEqual(v, (View) ((Button) this.itemView.findViewById(ViewIds.btn_report_record_give_up)))
                || Intrinsics.areEqual(v, (View) ((Button) this.itemView.findViewById(ViewIds.btn_report_record_repass)))) {
            // third argument left at its default value
            TaskDialogs.reviewTaskOrder$default(TaskDialogs.INSTANCE, this.getContext(), this.getData(), null, 4, null);

        } else if (Intrinsics.areEqual(v, (View) ((Button) this.itemView.findViewById(ViewIds.btn_report_record_record)))) {
            // is_customer tells the history page which side of the order the current user is on.
            Router.Companion.with(this.getContext())
                    .to(RecheckAndReportRecordActivity.class)
                    .withExtra("task_order", this.getData())
                    .withExtra("is_customer", this.taskOrder.isCurrentCustomer())
                    .go();
        }
    }

}
