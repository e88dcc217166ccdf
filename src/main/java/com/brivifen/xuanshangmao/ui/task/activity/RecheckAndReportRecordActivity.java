/*
 * Shows the appeal history of a single task order and the actions open to the viewer at its
 * current stage. The order comes in through the launching Intent, and each pull-to-refresh
 * replaces it with the server copy. Each refresh then rebuilds the record list: the server's
 * complaint entries come first, followed by two entries built locally from the order's check and
 * first submission. The order's status code and the customer-or-business flag decide which of
 * eight buttons are shown and which countdown text appears. The countdown text is redrawn every
 * second by a self-posting Runnable. Confirmed actions call the API and then finish the screen,
 * post an RxBus event, or refresh the list.
 */
package com.brivifen.xuanshangmao.ui.task.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brivifen.xuanshangmao.AppIds;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.api.ApiClient;
import com.brivifen.xuanshangmao.api.BaseRequestObserver;
import com.brivifen.xuanshangmao.model.EmptyModelTwo;
import com.brivifen.xuanshangmao.model.EmptyTaskModelOne;
import com.brivifen.xuanshangmao.model.TaskOrder;
import com.brivifen.xuanshangmao.model.TaskOrderComplain;
import com.brivifen.xuanshangmao.model.ValueCallback;
import com.brivifen.xuanshangmao.ui.BaseActivity;
import com.brivifen.xuanshangmao.ui.MenuHost;
import com.brivifen.xuanshangmao.ui.task.check.AppealRecordViewHolder;
import com.brivifen.xuanshangmao.util.DateFormatUtilsKt;
import com.brivifen.xuanshangmao.util.ViewUtilsKt;
import com.brivifen.xuanshangmao.util2.DialogUtils;
import com.brivifen.xuanshangmao.util2.TaskDialogs;
import com.brivifen.xuanshangmao.widget.dialog.CheckRefuseDialog;
import com.brivifen.xuanshangmao.widget.dialog.CommonDialog;
import com.brivifen.xuanshangmao.widget.toast.ToastUtil;
import com.hwangjr.rxbus.RxBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import ui.adapter.MultiTypeAdapter;
import app.router.ActivityResultListener;
import app.router.Router;

/**
 * One screen that serves both sides of an order, with the role fixed at launch. Anonymous
 * listeners reach private state through the static accessors at the end of the class.
 */
@SuppressLint("SetTextI18n")
public final class RecheckAndReportRecordActivity extends BaseActivity
        implements View.OnClickListener, OnRefreshListener {
    /**
     * Cache from view id to looked-up view, filled lazily by findView and never cleared while the
     * activity lives.
     */
    private HashMap viewCache52;
    /**
     * Title-bar help icon, compared by identity in onClick; it stays null if the menu helper
     * returns none.
     */
    private View helpButton;

    /**
     * Rows shown in the list. onRefresh clears and refills this list in place and then tells the
     * adapter built over it to redraw.
     */
    private final List<TaskOrderComplain> records = new ArrayList<TaskOrderComplain>();
    private final MultiTypeAdapter adapter = new MultiTypeAdapter(records);

    /**
     * The order being shown. It is set from the Intent in onCreate and replaced on each successful
     * refresh, so its status always drives the buttons and countdown.
     */
    private TaskOrder taskOrder;

    /**
     * True for the person who took the order, false for the business side; it picks both the
     * button set and the wording of the status text.
     */
    private boolean isCustomer = true;

    /**
     * Sets up the list and refresh layout, then triggers an automatic refresh so onRefresh loads
     * the data; every later method assumes taskOrder is non-null.
     */
    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_recheck_and_report_record);
        // Both extras are read before the null check; the role defaults to customer when
        // "is_customer" is absent.
        TaskOrder record = (TaskOrder) getIntent().getSerializableExtra("task_order");
        isCustomer = getIntent().getBooleanExtra("is_customer", true);
        // Without an order there is nothing to load, so the screen shows an error toast and closes
        // before any views are wired.
        if (record == null) {
            ToastUtil.Companion.show((CharSequence) "参数错误");
            finish();
            return;
        }
        taskOrder = record;
        helpButton = (View) MenuHost.DefaultImpls.addImageMenu(this, R.drawable.title_help, false, 2, null);
        if (helpButton != null) {
            helpButton.setOnClickListener((View.OnClickListener) this);
        }
        // Every row in records is a TaskOrderComplain and is bound by AppealRecordViewHolder.
        MultiTypeAdapter.register(adapter, TaskOrderComplain.class, AppealRecordViewHolder.class, 0, 4, null);
        RecyclerView recylerView = (RecyclerView) findView(AppIds.ViewIds.rv_appeal_record);
        recylerView.setLayoutManager(new LinearLayoutManager((Context) this));
        recylerView = (RecyclerView) findView(AppIds.ViewIds.rv_appeal_record);
        recylerView.setAdapter(adapter);
        ((SmartRefreshLayout) findView(AppIds.ViewIds.srl_appeal_record)).setOnRefreshListener(this);
        ((SmartRefreshLayout) findView(AppIds.ViewIds.srl_appeal_record)).autoRefresh();
    }

    /**
     * Stops the countdown chain so no posted tick runs against a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        ((TextView) findView(AppIds.ViewIds.tv_appeal_status)).removeCallbacks(statusRefresher);
        super.onDestroy();
    }

    /**
     * Looks the id up in viewCache52 first and falls back to findViewById, storing the result. A
     * null result is stored too, so that id is searched again on the next call.
     */
    @Override
    public View findView(int paramInt) {
        if (viewCache52 == null) {
            viewCache52 = new HashMap();
        }
        View localView2 = (View) viewCache52.get(Integer.valueOf(paramInt));
        View localView1 = localView2;
        if (localView2 == null) {
            localView1 = findViewById(paramInt);
            viewCache52.put(Integer.valueOf(paramInt), localView1);
        }
        return localView1;
    }

    /**
     * Fetches the latest order by the current order's id. The refresh spinner is stopped on every
     * result, and the server message is shown as a toast on failure or an empty body.
     */
    @Override
    public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        ApiClient.instance.getAppealRecord(taskOrder.getId())
                .subscribe(new BaseRequestObserver<TaskOrder>((Context) this) {
                    @Override
                    public void onResult(int status, String msg, TaskOrder taskOrder) {
                        ((SmartRefreshLayout) findView(AppIds.ViewIds.srl_appeal_record)).finishRefresh();
                        // The callback parameter named taskOrder shadows the field, so here it is
                        // the fresh server copy.
                        if ((status == 0) && (taskOrder != null)) {
                            // The order is replaced before the list is read back, so
                            // getTaskOrderComplains comes from the new order.
                            RecheckAndReportRecordActivity.setTaskOrder(RecheckAndReportRecordActivity.this, taskOrder);
                            getRecords(RecheckAndReportRecordActivity.this).clear();
                            getRecords(RecheckAndReportRecordActivity.this).addAll(getTaskOrder(RecheckAndReportRecordActivity.this).getTaskOrderComplains());
                            // The two locally built rows are appended after the server's
                            // complaints, so they end up at the bottom of the list.
                            buildAppealRecordsFor(RecheckAndReportRecordActivity.this, taskOrder);
                            getAdapter(RecheckAndReportRecordActivity.this).notifyChanged();
                            // Buttons and countdown are recalculated only after the new status is
                            // stored.
                            updateButtonsFor(RecheckAndReportRecordActivity.this);
                        }else {
                            ToastUtil.Companion.show((CharSequence) msg);
                        }
                    }
                });
    }

    /**
     * Dispatches by comparing the clicked view to each known button by identity; buttons are
     * hidden or shown by updateButtons, so only those valid for the status can be tapped.
     */
    @Override
    public void onClick(View paramView) {
        if (Intrinsics.areEqual(paramView, helpButton)) {
            DialogUtils.showConfirmDialog(DialogUtils.INSTANCE, (Context) this, 8, null, null, false, null, 60, null);
        } else if (Intrinsics.areEqual(paramView, (Button) findView(AppIds.ViewIds.btn_recheck_record_user_cancel_recheck))) {
            confirmCancelRecheck();
        } else if (Intrinsics.areEqual(paramView, (Button) findView(AppIds.ViewIds.btn_recheck_record_user_goon_recheck))) {
            // CLEAR_TOP brings an existing order screen to the front instead of stacking a new
            // one, and this screen finishes after starting it.
            Router.INSTANCE.from((Context) this).to(TaskOrderActivity.class)
                    .put("id", Long.valueOf(taskOrder.getId()))
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .start();
            finish();
        } else if (Intrinsics.areEqual(paramView, (Button) findView(AppIds.ViewIds.btn_recheck_record_business_not_pass))) {
            showReasonDialog();
        } else if (Intrinsics.areEqual(paramView, (Button) findView(AppIds.ViewIds.btn_recheck_record_business_pass))) {
            confirmRecheckPass();
        } else if (Intrinsics.areEqual(paramView, (Button) findView(AppIds.ViewIds.btn_recheck_record_report))
                || Intrinsics.areEqual(paramView, (Button) findView(AppIds.ViewIds.btn_recheck_record_deal_report))) {
            // The same report screen serves both buttons: the report button sends type 1 and the
            // handle-report button sends type 2. A RESULT_OK return reloads the list.
            int reason = Intrinsics.areEqual(paramView, (Button) findView(AppIds.ViewIds.btn_recheck_record_report)) ? 1 : 2;
            Router.INSTANCE.from((Context) this).to(Report2Activity.class)
                    .put("type", Integer.valueOf(reason))
                    .put("task_order", (Serializable) taskOrder)
                    .forResult(new ActivityResultListener() {
                        @Override
                        public void onActivityResult(int paramAnonymousInt1, int resultCode, Intent paramAnonymousIntent) {
                            if (resultCode == RESULT_OK) {
                                ((SmartRefreshLayout) findView(AppIds.ViewIds.srl_appeal_record)).autoRefresh();
                            }
                        }
                    });
        } else if (Intrinsics.areEqual(paramView, (Button) findView(AppIds.ViewIds.btn_recheck_record_user_cancel_report))
                || Intrinsics.areEqual(paramView, (Button) findView(AppIds.ViewIds.btn_recheck_record_business_cancel_report))) {
            // The dialog helper decides the cancel flow for this order. Only a true result closes
            // this screen, with RESULT_OK so the caller can react.
            TaskDialogs.instance.confirmOrderAction((Context) this, taskOrder, (ValueCallback<Boolean>) new ValueCallback<Boolean>() {
                @Override
                public final void onValue(Boolean result) {
                    if (result.booleanValue()) {
                        setResult(RESULT_OK);
                        finish();
                    }
                }
            });
        }
    }

    // Shows the countdown for the current status and re-posts itself every second while one applies.
    private final Runnable statusRefresher = new Runnable() {
        @Override
        public void run() {
            // Statuses outside the recheck set stop the chain here without touching the text
            // view's visibility.
            if (!isRecheckStatus()) {
                return;
            }
            StringBuilder sb;
            TextView tv;
            TaskOrder order = getTaskOrder(RecheckAndReportRecordActivity.this);
            int i = order.getStatus();
            // Status 4: both roles see the recheck countdown, with wording chosen by role.
            if (i == 4) {
                tv = (TextView) findView(AppIds.ViewIds.tv_appeal_status);
                sb = new StringBuilder();
                if (isCustomer) {
                    sb.append("等待商家复审倒计时：");
                } else {
                    sb.append("等待您复审倒计时：");
                }
                sb.append(DateFormatUtilsKt.formatDuration(Long.valueOf(order.getRecheckCountdown())));
                sb.append("，超时将自动复审通过");
                tv.setText(sb.toString());
            } else if (i != 6) {
                if (i != 8) {
                    if ((i == 15) || (i == 150)) {
                        if (isCustomer) {
                            tv = (TextView) findView(AppIds.ViewIds.tv_appeal_status);
                            StringBuilder sb2 = new StringBuilder();
                            sb2.append("等待您提交辩诉倒计时：");
                            sb2.append(DateFormatUtilsKt.formatDuration(Long.valueOf(order.getPleaCountdown())));
                            sb2.append("，超时将判为商家胜诉");
                            tv.setText(sb2.toString());
                        } else {
                            tv = (TextView) findView(AppIds.ViewIds.tv_appeal_status);
                            StringBuilder sb3 = new StringBuilder();
                            sb3.append("等待用户提交辩诉倒计时：");
                            sb3.append(DateFormatUtilsKt.formatDuration(Long.valueOf(order.getPleaCountdown())));
                            sb3.append("，超时将判为商家胜诉");
                            tv.setText(sb3.toString());
                        }
                    } else if ((i == 16) || (i == 160)) {
                        if (isCustomer) {
                            tv = (TextView) findView(AppIds.ViewIds.tv_appeal_status);
                            StringBuilder sb4 = new StringBuilder();
                            sb4.append("等待商家提交辩诉倒计时：");
                            sb4.append(DateFormatUtilsKt.formatDuration(Long.valueOf(order.getPleaCountdown())));
                            sb4.append("，超时将判为用户胜诉");
                            tv.setText(sb4.toString());
                        } else {
                            tv = (TextView) findView(AppIds.ViewIds.tv_appeal_status);
                            StringBuilder sb5 = new StringBuilder();
                            sb5.append("等待您提交辩诉倒计时：");
                            sb5.append(DateFormatUtilsKt.formatDuration(Long.valueOf(order.getPleaCountdown())));
                            sb5.append("，超时将判为用户胜诉");
                            tv.setText(sb5.toString());
                        }
                    } else {
                        // Hiding and returning without reposting ends the chain.
                        ViewUtilsKt.setVisible((TextView) findView(AppIds.ViewIds.tv_appeal_status), false);
                        return;
                    }
                } else {
                    // Fixed text needs no ticking, so this branch returns before the repost.
                    tv = (TextView) findView(AppIds.ViewIds.tv_appeal_status);
                    tv.setText("等待客服48小时内处理");
                    return;
                }
            } else if (isCustomer) {
                tv = (TextView) findView(AppIds.ViewIds.tv_appeal_status);
                sb = new StringBuilder();
                sb.append("请在");
                sb.append(DateFormatUtilsKt.formatDuration(Long.valueOf(RecheckAndReportRecordActivity.this.getTaskOrder(RecheckAndReportRecordActivity.this).getComplainDisposeCountdown())));
                sb.append("内处理");
                tv.setText(sb.toString());
            } else {
                tv = (TextView) findView(AppIds.ViewIds.tv_appeal_status);
                sb = new StringBuilder();
                sb.append("等待接单人处理");
                tv.setText(sb.toString());
                return;
            }
            ((TextView) findView(AppIds.ViewIds.tv_appeal_status)).postDelayed(this, 1000);
        }
    };

    /**
     * Hides all eight buttons first, then shows only those for the current status and role. For
     * example, status 15 for a customer shows cancel-report and handle-report, while status 16 for
     * a customer shows only cancel-report. Status 6 for the business side and status 4 for the
     * customer show no button at all.
     */
    private final void updateButtons() {
        ViewUtilsKt.setVisible((Button) findView(AppIds.ViewIds.btn_recheck_record_user_cancel_recheck), false);
        ViewUtilsKt.setVisible((Button) findView(AppIds.ViewIds.btn_recheck_record_user_goon_recheck), false);
        ViewUtilsKt.setVisible((Button) findView(AppIds.ViewIds.btn_recheck_record_business_not_pass), false);
        ViewUtilsKt.setVisible((Button) findView(AppIds.ViewIds.btn_recheck_record_business_pass), false);
        ViewUtilsKt.setVisible((Button) findView(AppIds.ViewIds.btn_recheck_record_report), false);
        ViewUtilsKt.setVisible((Button) findView(AppIds.ViewIds.btn_recheck_record_user_cancel_report), false);
        ViewUtilsKt.setVisible((Button) findView(AppIds.ViewIds.btn_recheck_record_business_cancel_report), false);
        ViewUtilsKt.setVisible((Button) findView(AppIds.ViewIds.btn_recheck_record_deal_report), false);
        // Status codes outside the seven recheck codes fall through every branch and leave all
        // buttons hidden.
        int i = taskOrder.getStatus();
        if (i != 4) {
            if (i != 6) {
                if (i != 8) {
                    if ((i != 15) && (i != 150)) {
                        if ((i == 16) || (i == 160)) {
                            if (isCustomer) {
                                ViewUtilsKt.setVisible((Button) findView(AppIds.ViewIds.btn_recheck_record_user_cancel_report), true);
                            } else {
                                ViewUtilsKt.setVisible((Button) findView(AppIds.ViewIds.btn_recheck_record_business_cancel_report), true);
                                ViewUtilsKt.setVisible((Button) findView(AppIds.ViewIds.btn_recheck_record_deal_report), true);
                            }
                        }
                    } else {
                        if (isCustomer) {
                            ViewUtilsKt.setVisible((Button) findView(AppIds.ViewIds.btn_recheck_record_user_cancel_report), true);
                            ViewUtilsKt.setVisible((Button) findView(AppIds.ViewIds.btn_recheck_record_deal_report), true);
                        } else {
                            ViewUtilsKt.setVisible((Button) findView(AppIds.ViewIds.btn_recheck_record_business_cancel_report), true);
                        }
                    }
                } else if (isCustomer) {
                    ViewUtilsKt.setVisible((Button) findView(AppIds.ViewIds.btn_recheck_record_user_cancel_report), true);
                } else {
                    ViewUtilsKt.setVisible((Button) findView(AppIds.ViewIds.btn_recheck_record_business_cancel_report), true);
                }
            } else if (isCustomer) {
                ViewUtilsKt.setVisible((Button) findView(AppIds.ViewIds.btn_recheck_record_user_cancel_recheck), true);
                ViewUtilsKt.setVisible((Button) findView(AppIds.ViewIds.btn_recheck_record_user_goon_recheck), true);
                ViewUtilsKt.setVisible((Button) findView(AppIds.ViewIds.btn_recheck_record_report), true);
            }
        } else if (!isCustomer) {
            ViewUtilsKt.setVisible((Button) findView(AppIds.ViewIds.btn_recheck_record_business_not_pass), true);
            ViewUtilsKt.setVisible((Button) findView(AppIds.ViewIds.btn_recheck_record_business_pass), true);
            ViewUtilsKt.setVisible((Button) findView(AppIds.ViewIds.btn_recheck_record_report), true);
        }
        // The status text is visible only for recheck codes. Any pending tick is removed before
        // running the Runnable again, so repeated refreshes leave a single one-second chain
        // instead of stacking one per refresh.
        ViewUtilsKt.setVisible((TextView) findView(AppIds.ViewIds.tv_appeal_status), isRecheckStatus());
        ((TextView) findView(AppIds.ViewIds.tv_appeal_status)).removeCallbacks(statusRefresher);
        statusRefresher.run();
    }

    /**
     * True only when the order status is one of 4, 6, 8, 15, 16, 150 or 160, found by a linear
     * search of that list.
     */
    private final boolean isRecheckStatus() {
        return CollectionsKt.listOf(Integer.valueOf(4), Integer.valueOf(6), Integer.valueOf(8), Integer.valueOf(15), Integer.valueOf(16), Integer.valueOf(150), Integer.valueOf(160)).indexOf(Integer.valueOf(taskOrder.getStatus())) >= 0;
    }

    /**
     * Confirmation before cancelling a recheck; button index 0 is the first label, the confirm
     * button, and only it triggers the API call.
     */
    private final void confirmCancelRecheck() {
        CommonDialog.setTitle(new CommonDialog((Context) this, null, 2, null), (CharSequence) "确认取消复审？", false, 2, null)
                .setButtons(new CharSequence[]{(CharSequence) "确定取消", (CharSequence) "再想想"})
                .setButtonListener( new CommonDialog.ButtonClickListener() {
                    @Override
                    public boolean shouldDismiss() {
                        return CommonDialog.ButtonClickListener.DefaultImpls.shouldDismiss(this);
                    }

                    @Override
                    public void onClick(Dialog paramAnonymousDialog, int paramAnonymousInt) {
                        if (paramAnonymousInt == 0) {
                            cancelRecheckFor(RecheckAndReportRecordActivity.this);
                        }
                    }
                }).show();
    }

    private final void cancelRecheck() {
        // showLoading and dismissLoading are called as a pair, and the second runs on
        // every result, success or failure.
        showLoading();
        ApiClient.instance.cancelRecheck(taskOrder.getId())
                .subscribe(new BaseRequestObserver<Object>((Context) this) {
                    @Override
                    public void onResult(int status, String msg, Object result) {
                        dismissLoading();
                        ToastUtil.Companion.show((CharSequence) msg);
                        // On success an EmptyModelTwo event is posted so other subscribers can
                        // update, and RESULT_OK is returned to the caller before closing.
                        if (status == 0) {
                            RxBus.get().post(new EmptyModelTwo());
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                });
    }

    /**
     * Asks before approving the recheck; index 0 is the confirm button.
     */
    private final void confirmRecheckPass() {
        CommonDialog.setTitle(new CommonDialog((Context) this, null, 2, null), (CharSequence) "复审通过", false, 2, null)
                .setMessage("确认复审通过，将会给用户发放佣金")
                .setButtons(new CharSequence[]{(CharSequence) "确定", (CharSequence) "取消"})
                .setButtonListener(new CommonDialog.ButtonClickListener() {
                    @Override
                    public boolean shouldDismiss() {
                        return CommonDialog.ButtonClickListener.DefaultImpls.shouldDismiss(this);
                    }

                    @Override
                    public void onClick(Dialog paramAnonymousDialog, int paramAnonymousInt) {
                        if (paramAnonymousInt == 0) {
                            // Mask 7 sets all three default bits, so the call becomes
                            // submitRecheck(true, "", empty list): an approval with no reason or
                            // images, whatever the false and nulls passed here.
                            submitRecheckForWithDefaults(RecheckAndReportRecordActivity.this, false, null, null, 7, null);
                        }
                    }
                }).show();
    }

    /**
     * Rejection path: the dialog collects a reason and image list, and its submit sends them with
     * pass set to false.
     */
    private final void showReasonDialog() {
        CheckRefuseDialog dia = new CheckRefuseDialog((Context) this);
        dia.setListener(new CheckRefuseDialog.OnSubmitListener() {
            @Override
            public void onSubmit(String reason, List<String> imgs) {
                submitRecheckFor(RecheckAndReportRecordActivity.this, false, reason, imgs);
            }
        });
        dia.show();
    }

    /**
     * Shared by approve and reject. On success it posts EmptyTaskModelOne and closes, unlike
     * cancelRecheck, without setting a result code. On failure the screen stays open with the
     * toast.
     */
    private final void submitRecheck(boolean pass, String fail, List<String> imgs) {
        showLoading();
        ApiClient.instance.recheckTask(taskOrder.getId(), pass, fail, imgs).subscribe(new BaseRequestObserver<Object>((Context) this) {
            @Override
            public void onResult(int status, String msg, Object result) {
                dismissLoading();
                ToastUtil.Companion.show((CharSequence) msg);
                if (status == 0) {
                    RxBus.get().post(new EmptyTaskModelOne());
                    finish();
                }
            }
        });
    }

    /**
     * Builds two rows that the server list lacks: the reviewer's rejection, with status 3 and
     * cusType 2 from the task's customer, and the taker's first submission, with status 1 and
     * cusType 1 from the order's customer. getFirstTaskSubmitInfo is used without a null check, so
     * the order must carry it.
     */
    private final void buildAppealRecords(TaskOrder order) {
        TaskOrderComplain alreadySubmitRecord = new TaskOrderComplain(0L, 0L, 0L, 0L, 0L, 0, null, null, null, null, 0, 0, 0, 8191, null);
        alreadySubmitRecord.setTaskOrderId(order.getId());
        alreadySubmitRecord.setStatus(1);
        alreadySubmitRecord.setStatusName("首次提交数据");
        alreadySubmitRecord.setCustomer(order.getCustomer());
        alreadySubmitRecord.setCusType(1);
        alreadySubmitRecord.setCreateTime(order.getFirstTaskSubmitInfo().getCreateTime());
        alreadySubmitRecord.setImgs(order.getFirstTaskSubmitInfo().getImgs());
        alreadySubmitRecord.setExplaination(order.getFirstTaskSubmitInfo().getExplaination());

        TaskOrderComplain refuseRecord = new TaskOrderComplain(0L, 0L, 0L, 0L, 0L, 0, null, null, null, null, 0, 0, 0, 8191, null);
        refuseRecord.setTaskOrderId(order.getId());
        refuseRecord.setStatus(3);
        refuseRecord.setStatusName("审核不通过");
        refuseRecord.setCustomer(order.getTaskCustomer());
        refuseRecord.setCusType(2);
        refuseRecord.setExplaination(order.getCheckInfo());
        refuseRecord.setImgs(order.getCheckImgs());
        refuseRecord.setCreateTime(order.getCheckTime());

        // The rejection row is added before the first-submission row, so the two appear in that
        // order below the server's complaints.
        records.add(refuseRecord);
        records.add(alreadySubmitRecord);
    }

    /**
     * Static accessors like this one let the anonymous listeners and Runnable read or change
     * private state through a plain method.
     */
    public static final TaskOrder getTaskOrder(RecheckAndReportRecordActivity activity) {
        return activity.taskOrder;
    }

    public static final void setTaskOrder(RecheckAndReportRecordActivity activity, TaskOrder order) {
        activity.taskOrder = order;
    }

    public static final void submitRecheckFor(RecheckAndReportRecordActivity activity, boolean pass, String fail, List imgs) {
        activity.submitRecheck(pass, fail, imgs);
    }

    // Bits of mask select defaults: 1 -> pass = true, 2 -> empty reason, 4 -> no images.
    static void submitRecheckForWithDefaults(RecheckAndReportRecordActivity activity, boolean pass, String fail, List imgs, int mask, Object marker) {
        // Each set bit swaps its argument for a default. For example, mask 6 with pass false sends
        // (false, "", empty list), and mask 0 passes all three arguments through unchanged.
        activity.submitRecheck((mask & 1) != 0 ? true : pass, (mask & 2) != 0 ? "" : fail, (mask & 4) != 0 ? CollectionsKt.emptyList() : imgs);
    }

    public static final List<TaskOrderComplain> getRecords(RecheckAndReportRecordActivity activity) {
        return activity.records;
    }

    public static final void buildAppealRecordsFor(RecheckAndReportRecordActivity activity, TaskOrder order) {
        activity.buildAppealRecords(order);
    }

    public static final MultiTypeAdapter getAdapter(RecheckAndReportRecordActivity activity) {
        return activity.adapter;
    }

    /**
     * Called after a successful refresh so the buttons and countdown follow the newly stored
     * status.
     */
    public static final void updateButtonsFor(RecheckAndReportRecordActivity activity) {
        activity.updateButtons();
    }

    /**
     * Reached only from the confirm button of the cancel-recheck dialog.
     */
    public static final void cancelRecheckFor(RecheckAndReportRecordActivity activity) {
        activity.cancelRecheck();
    }

    public static final boolean isRecheckStatusFor(RecheckAndReportRecordActivity activity) {
        return activity.isRecheckStatus();
    }

    public static final boolean isCustomerFor(RecheckAndReportRecordActivity activity) {
        return activity.isCustomer;
    }
}
