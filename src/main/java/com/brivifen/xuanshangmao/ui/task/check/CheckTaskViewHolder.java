package com.brivifen.xuanshangmao.ui.task.check;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.api.ApiClient;
import com.brivifen.xuanshangmao.api.BaseRequestObserver;
import com.brivifen.xuanshangmao.application.ImSession;
import com.brivifen.xuanshangmao.model.EmptyTaskModelOne;
import com.brivifen.xuanshangmao.model.EmptyTaskModelTwo;
import com.brivifen.xuanshangmao.model.TaskOrder;
import com.brivifen.xuanshangmao.model.TaskOrderComplain;
import com.brivifen.xuanshangmao.ui.task.activity.RecheckAndReportRecordActivity;
import com.brivifen.xuanshangmao.ui.task.activity.Report2Activity;
import com.brivifen.xuanshangmao.util.ActivityUtilsKt;
import com.brivifen.xuanshangmao.util.AdapterUtilsKt;
import com.brivifen.xuanshangmao.util.DateFormatUtilsKt;
import com.brivifen.xuanshangmao.util.StringUtilsKt;
import com.brivifen.xuanshangmao.util.ViewUtilsKt;
import com.brivifen.xuanshangmao.util2.CollectionUtils;
import com.brivifen.xuanshangmao.widget.GalleryView;
import com.brivifen.xuanshangmao.widget.RichTextView;
import com.brivifen.xuanshangmao.widget.dialog.CheckRefuseDialog;
import com.brivifen.xuanshangmao.widget.dialog.CommonDialog;
import com.brivifen.xuanshangmao.widget.toast.ToastUtil;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;

import ui.adapter.BaseViewHolder;
import ui.adapter.ViewType;
import app.router.Router;

import java.io.Serializable;
import java.util.List;

@ViewType(layout = R.layout.view_holder_check_task)
@SuppressLint("SetTextI18n")
public final class CheckTaskViewHolder extends BaseViewHolder<TaskOrder> implements View.OnClickListener {

    private TaskOrder taskOrder;

    private final View rootView;

    public CheckTaskViewHolder(View item) {
        super(item);
        this.rootView = item;

        rootView.findViewById(R.id.btn_check_task_chat).setOnClickListener(this);
        rootView.findViewById(R.id.btn_check_task_report).setOnClickListener(this);
        rootView.findViewById(R.id.btn_check_task_refuse).setOnClickListener(this);
        rootView.findViewById(R.id.btn_check_task_pass).setOnClickListener(this);
        rootView.findViewById(R.id.btn_check_task_recheck_record).setOnClickListener(this);
        rootView.findViewById(R.id.btn_check_task_delete).setOnClickListener(this);
    }

    @Override
    public void bindView() {
        taskOrder = getData();

        // 交稿编号
        ((CheckBox) rootView.findViewById(R.id.cb_check_task_id)).setText("交稿编号：" + taskOrder.getId());

        // 只有待审核的订单可以勾选
        ((CheckBox) rootView.findViewById(R.id.cb_check_task_id)).setButtonDrawable(taskOrder.getStatus() == 1 ? ContextCompat.getDrawable(getContext(), R.drawable.check_box) : null);
        ((CheckBox) rootView.findViewById(R.id.cb_check_task_id)).setEnabled(taskOrder.getStatus() == 1);

        ((CheckBox) rootView.findViewById(R.id.cb_check_task_id)).setOnCheckedChangeListener(null);
        ((CheckBox) rootView.findViewById(R.id.cb_check_task_id)).setChecked(taskOrder.getStatus() == 1 && taskOrder.isChecked());
        ((CheckBox) rootView.findViewById(R.id.cb_check_task_id)).setOnCheckedChangeListener(((buttonView, isChecked) -> {
            taskOrder.setChecked(isChecked);
            Refreshable refreshable = (Refreshable) getAdapter().getListener(1);
            if (refreshable != null) {
                refreshable.refresh();
            }
        }));

        // 任务状态
        ((TextView) rootView.findViewById(R.id.tv_check_task_status)).setText(taskOrder.getStatusText());

        // 任务状态颜色
        switch (taskOrder.getStatus()) {
            case 1:
            case 4:
            case 8:
            case 15:
            case 16:
            case 17:
            case 18:
            case 150:
            case 160:
                ((TextView) rootView.findViewById(R.id.tv_check_task_status)).setTextColor(ContextCompat.getColor(getContext(), R.color.red_FD6620));
                break;
            case 2:
            case 5:
            case 9:
            case 11:
                ((TextView) rootView.findViewById(R.id.tv_check_task_status)).setTextColor(ContextCompat.getColor(getContext(), R.color.green_67BA37));
                break;
            default:
                ((TextView) rootView.findViewById(R.id.tv_check_task_status)).setTextColor(ContextCompat.getColor(getContext(), R.color.grey_A1A1A1));
                break;
        }

        // 商家可以举报
        ViewUtilsKt.setVisible(rootView.findViewById(R.id.btn_check_task_report), (taskOrder.getStatus() == 3
                || taskOrder.getStatus() == 6) && taskOrder.isComplainTimeNotAfter());

        // 商家可以删除
        ViewUtilsKt.setVisible(rootView.findViewById(R.id.btn_check_task_delete), taskOrder.isComplainable());

        // 隐藏默认状态
        ViewUtilsKt.setVisible(rootView.findViewById(R.id.tv_check_task_submit_text), false);
        ViewUtilsKt.setVisible(rootView.findViewById(R.id.gv_check_task_submit_images), false);
        ViewUtilsKt.setVisible(rootView.findViewById(R.id.tv_check_task_time), false);
        ViewUtilsKt.setVisible(rootView.findViewById(R.id.check_task_submit_info_area_2), false);
        ViewUtilsKt.setVisible(rootView.findViewById(R.id.gv_check_task_submit_images_2), false);
        ViewUtilsKt.setVisible(rootView.findViewById(R.id.btn_check_task_refuse), false);
        ViewUtilsKt.setVisible(rootView.findViewById(R.id.btn_check_task_pass), false);
        ViewUtilsKt.setVisible(rootView.findViewById(R.id.btn_check_task_recheck_record), false);

        // 提交信息内容
        switch (taskOrder.getStatus()) {
            case 1:
            case 2:
            case 3: {
                ViewUtilsKt.setVisible(rootView.findViewById(R.id.tv_check_task_submit_text), !TextUtils.isEmpty(taskOrder.getTaskSubmitInfo().getText()));
                if (taskOrder.getStatus() == 3) {
                    ((RichTextView) rootView.findViewById(R.id.tv_check_task_submit_text)).setHtml("用户提交数据：" + taskOrder.getTaskSubmitInfo().getText());
                } else {
                    ((RichTextView) rootView.findViewById(R.id.tv_check_task_submit_text)).setHtml(taskOrder.getTaskSubmitInfo().getText());
                }
                List<String> imgList1 = StringUtilsKt.splitComma(taskOrder.getTaskSubmitInfo().getImgs());
                if (!imgList1.isEmpty()) {
                    ViewUtilsKt.setVisible(rootView.findViewById(R.id.gv_check_task_submit_images), true);
                    ((GalleryView) rootView.findViewById(R.id.gv_check_task_submit_images)).setImageList(imgList1);
                    ((GalleryView) rootView.findViewById(R.id.gv_check_task_submit_images)).refresh();
                }

                ViewUtilsKt.setVisible(rootView.findViewById(R.id.tv_check_task_time), true);
                if (taskOrder.getStatus() == 2) {
                    ((TextView) rootView.findViewById(R.id.tv_check_task_time)).setText("审核时间：" + DateFormatUtilsKt.formatYmdHm(taskOrder.getCheckTime()));
                } else {
                    ((TextView) rootView.findViewById(R.id.tv_check_task_time)).setText("提交时间：" + DateFormatUtilsKt.formatYmdHm(taskOrder.getSubmitTime()));
                }
                ((TextView) rootView.findViewById(R.id.tv_check_task_time)).setTextColor(ContextCompat.getColor(getContext(), R.color.grey_A1A1A1));

                // 不通过原因
                if (taskOrder.getStatus() == 3) {
                    ViewUtilsKt.setVisible(rootView.findViewById(R.id.check_task_submit_info_area_2), true);
                    ((TextView) rootView.findViewById(R.id.tv_check_task_submit_text_2)).setText("不通过原因：" + taskOrder.getRefuseReason());
                    List<String> refuseImgList = StringUtilsKt.splitComma(taskOrder.getRefuseImgs());
                    if (!refuseImgList.isEmpty()) {
                        ViewUtilsKt.setVisible(rootView.findViewById(R.id.gv_check_task_submit_images_2), true);
                        ((GalleryView) rootView.findViewById(R.id.gv_check_task_submit_images_2)).setImageList(refuseImgList);
                        ((GalleryView) rootView.findViewById(R.id.gv_check_task_submit_images_2)).refresh();
                    }
                }

                if (taskOrder.getStatus() == 1) {
                    // 拒绝和通过按钮
                    ViewUtilsKt.setVisible(rootView.findViewById(R.id.btn_check_task_refuse), true);
                    ViewUtilsKt.setVisible(rootView.findViewById(R.id.btn_check_task_pass), true);
                    ((Button) rootView.findViewById(R.id.btn_check_task_pass)).setText("通过");
                } else if ((taskOrder.getStatus() == 3 || taskOrder.getStatus() == 6) && taskOrder.isComplainTimeNotAfter()) {
                    ViewUtilsKt.setVisible(rootView.findViewById(R.id.btn_check_task_pass), true);
                    ((Button) rootView.findViewById(R.id.btn_check_task_pass)).setText("重新通过");
                }
                return;
            }
            case 4:
            case 5:
            case 6:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13: {
                ViewUtilsKt.setVisible(rootView.findViewById(R.id.tv_check_task_submit_text), !TextUtils.isEmpty(taskOrder.getTaskSubmitInfo().getText()));
                ((RichTextView) rootView.findViewById(R.id.tv_check_task_submit_text)).setHtml("用户提交数据：" + taskOrder.getTaskSubmitInfo().getText());
                List<String> imgList2 = StringUtilsKt.splitComma(taskOrder.getTaskSubmitInfo().getImgs());
                if (!imgList2.isEmpty()) {
                    ViewUtilsKt.setVisible(rootView.findViewById(R.id.gv_check_task_submit_images), true);
                    ((GalleryView) rootView.findViewById(R.id.gv_check_task_submit_images)).setImageList(imgList2);
                    ((GalleryView) rootView.findViewById(R.id.gv_check_task_submit_images)).refresh();
                }

                ViewUtilsKt.setVisible(rootView.findViewById(R.id.tv_check_task_time), true);
                if (taskOrder.getStatus() == 4) {
                    ((TextView) rootView.findViewById(R.id.tv_check_task_time)).setText("请在" + DateFormatUtilsKt.formatDuration(taskOrder.getReceiveCountdown()) + "内处理");
                    ((TextView) rootView.findViewById(R.id.tv_check_task_time)).setTextColor(ContextCompat.getColor(getContext(), R.color.red_FF3C37));
                } else {
                    ((TextView) rootView.findViewById(R.id.tv_check_task_time)).setText("提交时间：" + DateFormatUtilsKt.formatYmdHm(taskOrder.getSubmitTime()));
                    ((TextView) rootView.findViewById(R.id.tv_check_task_time)).setTextColor(ContextCompat.getColor(getContext(), R.color.grey_A1A1A1));
                }

                // 不通过原因
                if ((taskOrder.getStatus() == 6 || taskOrder.getStatus() == 10)
                        && !CollectionUtils.INSTANCE.isNullOrEmpty(taskOrder.getTaskOrderComplains())) {
                    ViewUtilsKt.setVisible(rootView.findViewById(R.id.check_task_submit_info_area_2), true);
                    TaskOrderComplain taskOrderComplain = kotlin.collections.CollectionsKt.last(taskOrder.getTaskOrderComplains());
                    ((TextView) rootView.findViewById(R.id.tv_check_task_submit_text_2)).setText("不通过原因：" + taskOrderComplain.getExplaination());
                    List<String> imgList = StringUtilsKt.splitComma(taskOrderComplain.getImgs());
                    if (!imgList.isEmpty()) {
                        ViewUtilsKt.setVisible(rootView.findViewById(R.id.gv_check_task_submit_images_2), true);
                        ((GalleryView) rootView.findViewById(R.id.gv_check_task_submit_images_2)).setImageList(imgList);
                        ((GalleryView) rootView.findViewById(R.id.gv_check_task_submit_images_2)).refresh();
                    }
                }

                ViewUtilsKt.setVisible(rootView.findViewById(R.id.btn_check_task_recheck_record), true);
                return;
            }
            case 8:
            case 15:
            case 16:
            case 17:
            case 18:
            case 150:
            case 160:
                break;
            default:
                return;
        }

        // 举报理由
        if (taskOrder.getReport() != null) {
            ViewUtilsKt.setVisible(rootView.findViewById(R.id.tv_check_task_submit_text), !TextUtils.isEmpty(taskOrder.getReport().getExplaination()));
            ((RichTextView) rootView.findViewById(R.id.tv_check_task_submit_text)).setHtml("举报理由：" + taskOrder.getReport().getExplaination());
            List<String> imgUrlList = StringUtilsKt.splitComma(taskOrder.getReport().getImgs());
            if (!imgUrlList.isEmpty()) {
                ViewUtilsKt.setVisible(rootView.findViewById(R.id.gv_check_task_submit_images), true);
                ((GalleryView) rootView.findViewById(R.id.gv_check_task_submit_images)).setImageList(imgUrlList);
                ((GalleryView) rootView.findViewById(R.id.gv_check_task_submit_images)).refresh();
            }
        }

        // 辩诉理由
        if (taskOrder.getPlea() != null) {
            ViewUtilsKt.setVisible(rootView.findViewById(R.id.check_task_submit_info_area_2), true);
            ViewUtilsKt.setVisible(rootView.findViewById(R.id.tv_check_task_submit_text_2), !TextUtils.isEmpty(taskOrder.getPlea().getExplaination()));
            ((TextView) rootView.findViewById(R.id.tv_check_task_submit_text_2)).setText("辩诉理由：" + taskOrder.getPlea().getExplaination());
            List<String> imgUrlList = StringUtilsKt.splitComma(taskOrder.getPlea().getImgs());
            if (!imgUrlList.isEmpty()) {
                ViewUtilsKt.setVisible(rootView.findViewById(R.id.gv_check_task_submit_images_2), true);
                ((GalleryView) rootView.findViewById(R.id.gv_check_task_submit_images_2)).setImageList(imgUrlList);
                ((GalleryView) rootView.findViewById(R.id.gv_check_task_submit_images_2)).refresh();
            }
        }

        ViewUtilsKt.setVisible(rootView.findViewById(R.id.tv_check_task_time), true);
        switch (taskOrder.getStatus()) {
            case 8:
                ((TextView) rootView.findViewById(R.id.tv_check_task_time)).setText("请等待客服处理");
                ((TextView) rootView.findViewById(R.id.tv_check_task_time)).setTextColor(ContextCompat.getColor(getContext(), R.color.grey_A1A1A1));
                break;
            case 150:
                ((TextView) rootView.findViewById(R.id.tv_check_task_time)).setText("系统要求用户追加证据，再次辩诉\n等待用户提交辩诉" + DateFormatUtilsKt.formatDuration(taskOrder.getPleaCountdown()) + "内处理");
                ((TextView) rootView.findViewById(R.id.tv_check_task_time)).setTextColor(ContextCompat.getColor(getContext(), R.color.red_FF3C37));
                break;
            case 160:
                ((TextView) rootView.findViewById(R.id.tv_check_task_time)).setText("系统要求商家追加证据，再次辩诉\n待您追加证据，请在" + DateFormatUtilsKt.formatDuration(taskOrder.getPleaCountdown()) + "内处理");
                ((TextView) rootView.findViewById(R.id.tv_check_task_time)).setTextColor(ContextCompat.getColor(getContext(), R.color.red_FF3C37));
                break;
            case 15:
                ((TextView) rootView.findViewById(R.id.tv_check_task_time)).setText("等待用户提交辩诉" + DateFormatUtilsKt.formatDuration(taskOrder.getPleaCountdown()));
                ((TextView) rootView.findViewById(R.id.tv_check_task_time)).setTextColor(ContextCompat.getColor(getContext(), R.color.red_FF3C37));
                break;
            case 16:
                ((TextView) rootView.findViewById(R.id.tv_check_task_time)).setText("等待提交辩诉，请在" + DateFormatUtilsKt.formatDuration(taskOrder.getPleaCountdown()) + "内处理");
                ((TextView) rootView.findViewById(R.id.tv_check_task_time)).setTextColor(ContextCompat.getColor(getContext(), R.color.red_FF3C37));
                break;
            case 17:
            case 18: {
                // 客服处理结果，取最后一条客服处理记录
                String serviceExplaination = "";
                for (TaskOrderComplain complain : taskOrder.getTaskOrderComplains()) {
                    if (complain.getStatus() < 17 || complain.getStatus() > 18) {
                        continue;
                    }
                    serviceExplaination = complain.getExplaination();
                }
                ((TextView) rootView.findViewById(R.id.tv_check_task_time)).setText("客服处理说明：" + serviceExplaination);
                ((TextView) rootView.findViewById(R.id.tv_check_task_time)).setTextColor(ContextCompat.getColor(getContext(), R.color.grey_A1A1A1));
                break;
            }
            default:
                break;
        }

        ViewUtilsKt.setVisible(rootView.findViewById(R.id.btn_check_task_recheck_record), true);
    }

    @Override
    public void onAttached() {
        super.onAttached();

        RxBus.get().register(this);
    }

    @Override
    public void onDetached() {
        super.onDetached();

        RxBus.get().unregister(this);
    }

    @Override
    public void onClick(View v) {
        if (v == rootView.findViewById(R.id.btn_check_task_chat)) {
            ImSession.INSTANCE.openChat(getContext(), taskOrder.getCustomer().getImAccount());
        } else if (v == rootView.findViewById(R.id.btn_check_task_report)) {
            Router.INSTANCE.with(getContext())
                    .to(Report2Activity.class)
                    .put("type", 1)
                    .put("task_order", (Serializable) taskOrder)
                    .start();
        } else if (v == rootView.findViewById(R.id.btn_check_task_refuse)) {
            CheckRefuseDialog refuseDialog = new CheckRefuseDialog(getContext());
            refuseDialog.setListener((reason, imageList) -> submitCheck(false, reason, imageList));
            refuseDialog.show();
        } else if (v == rootView.findViewById(R.id.btn_check_task_pass)) {
            submitCheck(true, "", kotlin.collections.CollectionsKt.emptyList());
        } else if (v == rootView.findViewById(R.id.btn_check_task_recheck_record)) {
            Router.INSTANCE.with(getContext())
                    .to(RecheckAndReportRecordActivity.class)
                    .put("task_order", (Serializable) taskOrder)
                    .put("is_customer", false)
                    .start();
        } else if (v == rootView.findViewById(R.id.btn_check_task_delete)) {
            showDeleteConfirm();
        }
    }

    // 提交审核结果
    private void submitCheck(boolean isCheckPass, String checkResult, List<String> imageList) {
        ActivityUtilsKt.showLoading(getContext());
        ApiClient.INSTANCE
                .checkTask(String.valueOf(taskOrder.getId()), isCheckPass, checkResult, imageList)
                .subscribe(new BaseRequestObserver<Object>(getContext()) {

                    @Override
                    public void onResult(int resultCode, String message, Object data) {
                        ActivityUtilsKt.dismissLoading(CheckTaskViewHolder.this.getContext());

                        ToastUtil.INSTANCE.show(message);

                        if (resultCode == 0) {
                            RxBus.get().post(new EmptyTaskModelOne());
                        }
                    }
                });
    }

    @Subscribe
    public void onUpdateCountdown(EmptyTaskModelTwo event) {
        updateTimeText();
    }

    public interface Refreshable {

        void refresh();

    }

    // 刷新倒计时文字
    private void updateTimeText() {
        switch (taskOrder.getStatus()) {
            case 4:
                ((TextView) rootView.findViewById(R.id.tv_check_task_time)).setText("请在" + DateFormatUtilsKt.formatDuration(taskOrder.getReceiveCountdown()) + "内处理");
                break;
            case 15:
                ((TextView) rootView.findViewById(R.id.tv_check_task_time)).setText("等待用户提交辩诉" + DateFormatUtilsKt.formatDuration(taskOrder.getPleaCountdown()));
                break;
            case 16:
                ((TextView) rootView.findViewById(R.id.tv_check_task_time)).setText("等待提交辩诉，请在" + DateFormatUtilsKt.formatDuration(taskOrder.getPleaCountdown()) + "内处理");
                break;
            case 150:
                ((TextView) rootView.findViewById(R.id.tv_check_task_time)).setText("系统要求用户追加证据，再次辩诉\n等待用户提交辩诉" + DateFormatUtilsKt.formatDuration(taskOrder.getPleaCountdown()) + "内处理");
                break;
            case 160:
                ((TextView) rootView.findViewById(R.id.tv_check_task_time)).setText("系统要求商家追加证据，再次辩诉\n待您追加证据，请在" + DateFormatUtilsKt.formatDuration(taskOrder.getPleaCountdown()) + "内处理");
                break;
            default:
                break;
        }
    }

    private void showDeleteConfirm() {
        new CommonDialog(getContext())
                .setTitle("确定删除订单？")
                .setButtons(new CharSequence[]{"确定", "取消"})
                .setButtonListener(new CommonDialog.ButtonClickListener() {
                    @Override
                    public boolean shouldDismiss() {
                        return CommonDialog.ButtonClickListener.DefaultImpls.shouldDismiss(this);
                    }

                    @Override
                    public void onClick(Dialog dialog, int which) {
                        if (which == 0) {
                            deleteOrder();
                        }
                    }
                })
                .show();
    }

    // 删除订单
    private void deleteOrder() {
        ActivityUtilsKt.showLoading(getContext());
        ApiClient.INSTANCE
                .deleteBusinessOrder(taskOrder.getId())
                .subscribe(new BaseRequestObserver<Object>(getContext()) {

                    @Override
                    public void onResult(int resultCode, String message, Object data) {
                        ActivityUtilsKt.dismissLoading(CheckTaskViewHolder.this.getContext());

                        ToastUtil.INSTANCE.show(message);

                        if (resultCode == 0) {
                            AdapterUtilsKt.removeItem(getAdapter(), getPosition());
                        }
                    }
                });
    }

}
