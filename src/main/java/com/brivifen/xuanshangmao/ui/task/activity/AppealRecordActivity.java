/*
 * Shows the appeal history of one task order and lets the current side act on it. onCreate reads
 * the order and an is_customer flag from the intent, attaches the record list to the adapter and
 * registers this activity as the refresh layout's listener. a(...) loads the appeal detail,
 * replaces taskOrder and the shared record list, then calls updateActions to set the menu's
 * visibility and restart the status text. A menu click opens a three-choice dialog for the
 * customer or HandleAppealActivity otherwise; a successful cancel or arbitrate request posts an
 * AppealChangedEvent, returns RESULT_OK and finishes.
 */
package com.brivifen.xuanshangmao.ui.task.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import b.d.b.e_2;

import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.ResourceIds;
import com.brivifen.xuanshangmao.api.ApiCallback;
import com.brivifen.xuanshangmao.api.ApiClient;
import com.brivifen.xuanshangmao.model.AppealChangedEvent;
import com.brivifen.xuanshangmao.model.AppealRecord;
import com.brivifen.xuanshangmao.model.TaskOrder;
import com.brivifen.xuanshangmao.router.Router;
import com.brivifen.xuanshangmao.ui.BaseActivity;
import com.brivifen.xuanshangmao.ui.task.adapter.AppealViewHolder;
import com.brivifen.xuanshangmao.util.StringUtils;
import com.brivifen.xuanshangmao.util.ViewUtils;
import com.brivifen.xuanshangmao.widget.ToastUtils;
import com.brivifen.xuanshangmao.widget.dialog.MessageDialog;
import com.brivifen.xuanshangmao.widget.dialog.ViewDialog;
import com.brivifen.xuanshangmao.widget.shape.ShapeEditText;
import com.google.gson.JsonElement;
import com.hwangjr.rxbus.RxBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.i;
import com.scwang.smartrefresh.layout.g.d_2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * The status text is built by string concatenation in StatusRefresher, which is why the I18n lint
 * check is suppressed for the class.
 */
@SuppressLint("SetTextI18n")
public final class AppealRecordActivity extends BaseActivity implements View.OnClickListener, d_2 {

    /**
     * Read from the intent in onCreate and replaced by each successful detail load; every method
     * below dereferences it, which is only reached after onCreate has checked it is not null.
     */
    private TaskOrder taskOrder;
    private View menuView;
    /**
     * The adapter holds this same list instance, so refreshes clear and refill it in place rather
     * than assigning a new list.
     */
    private final List<AppealRecord> appealRecords = new ArrayList<>();
    private final c.a.a.b_2 adapter = new c.a.a.b_2(appealRecords);
    /**
     * Overwritten in onCreate by the is_customer extra, whose default is also true, so an intent
     * without the extra is treated as the customer side.
     */
    private boolean isCustomer = true;

    /**
     * Inflates the choice dialog and gives all three options one shared listener; the listener
     * dismisses the dialog first and then branches on which option was clicked.
     */
    private final void showHandleDialog() {
        final Context context = this;
        final View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_handle_appeal, null);
        final ViewDialog dialog = new ViewDialog(context).withView(inflate);
        dialog.show();
        View.OnClickListener listener = new View.OnClickListener() {

            @Override public final void onClick(View view) {
                dialog.dismiss();
                e_2.a((Object)inflate, "view");
                // Branches by comparing the clicked view against each option's TextView in turn:
                // continue, cancel, then arbitrate.
                if (e_2.a(view, (TextView) inflate.findViewById(ResourceIds.ViewIds.tv_dialog_handle_appeal_goon))) {
                    // CLEAR_TOP is added so an AppealActivity already on the back stack is brought
                    // forward rather than stacked again.
                    Router.Companion.with((Context)AppealRecordActivity.this).to(AppealActivity.class)
                            .putExtra("task_order", (Serializable)taskOrder).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .startForResult(new Router.ResultCallback() {

                                @Override public void onActivityResult(int requestCode, int resultCode, Intent intent) {
                                    // Any other result code, such as the user backing out, leaves
                                    // the list as it is.
                                    if (resultCode == Activity.RESULT_OK) {
                                        ((SmartRefreshLayout) findView(ResourceIds.ViewIds.srl_appeal_record)).j();
                                    }
                                }
                            });
                }
                else {
                    e_2.a((Object)inflate, "view");
                    if (e_2.a(view, (TextView) inflate.findViewById(ResourceIds.ViewIds.tv_dialog_handle_appeal_cancel))) {
                        showCancelDialog();
                    }
                    else {
                        e_2.a((Object)inflate, "view");
                        if (e_2.a(view, (TextView) inflate.findViewById(ResourceIds.ViewIds.tv_dialog_handle_appeal_arbitrate))){
                        showArbitrateDialog();}
                    }
                }
            }
        };
        ((TextView) inflate.findViewById(ResourceIds.ViewIds.tv_dialog_handle_appeal_goon)).setOnClickListener(listener);
        ((TextView) inflate.findViewById(ResourceIds.ViewIds.tv_dialog_handle_appeal_cancel)).setOnClickListener(listener);
        ((TextView) inflate.findViewById(ResourceIds.ViewIds.tv_dialog_handle_appeal_arbitrate)).setOnClickListener(listener);
    }

    /**
     * Only a click with which equal to 0 leads on to the cancel request; any other value does
     * nothing more.
     */
    private final void showCancelDialog() {
        new MessageDialog((Context)AppealRecordActivity.this).setMessage((CharSequence)"确认取消申诉？")
                .setButtons((CharSequence)"确定取消", (CharSequence)"再想想")
                .setButtonListener(new MessageDialog.ButtonListener() {
                    @Override
                    public boolean shouldCancel() {
                        return MessageDialog.ButtonListener.Defaults.shouldCancel(this);
                    }

                    @Override
                    public void onClick(Dialog dialog, int which) {
                        e_2.b(dialog, "dialog");
                        if (which == 0) {
                            cancelAppeal();
                        }

                    }
                }).showDialog();
    }

    /**
     * The server message is toasted whatever the result; only result 0 notifies other screens
     * through RxBus, sets RESULT_OK and closes this screen.
     */
    private final void cancelAppeal() {
        showLoading();
        ApiClient.Companion.get().cancelAppeal(taskOrder.getId()).a(new ApiCallback<JsonElement>(this) {
            @Override
            public void onResult(int result, String message, JsonElement data) {
                dismissLoading();
                ToastUtils.Companion.show((CharSequence)message);
                if (result == 0) {
                    RxBus.get().post(new AppealChangedEvent());
                    setResult(Activity.RESULT_OK);
                    finish();
                }

            }
        });
    }

    private final void showArbitrateDialog() {
        // Arbitration needs isNegotiationFailed; otherwise only a toast says that customer service
        // can step in after two rounds of talks have failed.
        if (!taskOrder.isNegotiationFailed()) {
                ToastUtils.Companion.show((CharSequence)"双方沟通两次未果可申请客服介入");
            }
            else {
                Context context = (Context)this;
                final View view = LayoutInflater.from(context).inflate(R.layout.dialog_arbitrate, null);
                (new MessageDialog(context)).setCustomView(view).setButtons((CharSequence)"确定申请", (CharSequence)"再想想").setButtonListener(new MessageDialog.ButtonListener() {
                    @Override
                    public boolean shouldCancel() {
                        // Returning false pairs with onClick, which dismisses the dialog itself in
                        // every branch except the empty-reason one, so the typed text is kept for
                        // a retry.
                        return false;
                    }

                    @Override
                    public void onClick(Dialog dialog, int which) {
                        e_2.b(dialog, "dialog");
                        if (which == 0) {
                            e_2.a((Object)view, "view");
                            ShapeEditText reasonText = (ShapeEditText) view.findViewById(ResourceIds.ViewIds.et_dialog_arbitrate_reason);
                            e_2.a((Object)reasonText, "view.et_dialog_arbitrate_reason");
                            // Trimming first makes a reason of only spaces count as empty and be
                            // rejected with a toast.
                            String reason = StringUtils.trim(reasonText.getText().toString());
                            if (reason.length() == 0) {
                                        ToastUtils.Companion.show((CharSequence)"请输入申请仲裁理由");
                                    }
                                    else {
                                        dialog.dismiss();
                                        arbitrate(reason);
                                    }

                        }
                        else {
                            dialog.dismiss();
                        }

                    }
                }).showDialog();
            }
    }

    /**
     * Follows the same result handling as cancelAppeal, sending the trimmed reason along with the
     * order id.
     */
    private final void arbitrate(String reason) {
        showLoading();
        ApiClient.Companion.get().arbitrate(taskOrder.getId(), reason).a(new ApiCallback<JsonElement>(this) {
            @Override
            public void onResult(int result, String message, JsonElement data) {
                dismissLoading();
                ToastUtils.Companion.show((CharSequence)message);
                if (result == 0) {
                    RxBus.get().post(new AppealChangedEvent());
                    setResult(Activity.RESULT_OK);
                    finish();
                }

            }
        });
    }

    /**
     * Called after every successful refresh; the menu view is added only once and reused, and the
     * null check covers addMenuView returning nothing.
     */
    private final void updateActions() {
        if (menuView == null) {
            menuView = addMenuView(R.layout.menu_handle);
            if (menuView != null) {
                menuView.setOnClickListener((View.OnClickListener)this);
            }
        }

        if (menuView != null) {
            ViewUtils.setVisible(menuView, shouldShowMenu());
        }

        ViewUtils.setVisible((TextView)findView(ResourceIds.ViewIds.tv_appeal_status), isStatusInProgress());
        ((TextView)findView(ResourceIds.ViewIds.tv_appeal_status)).removeCallbacks(statusRefresher);
        statusRefresher.run();
    }

    private final boolean shouldShowMenu() {
        // Status 4 shows the menu on both sides; status 6 shows it only when canAppeal is true.
        // Whether the tap may act is decided separately by canOperate.
        return taskOrder.getStatus() == 6 && taskOrder.canAppeal() || taskOrder.getStatus() == 4;
    }

    private final boolean canOperate() {
        // For example, a customer with status 4 sees the menu, but this returns false, so onClick
        // only shows a toast asking them to wait for the other side.
        return isCustomer && taskOrder.getStatus() == 6 && taskOrder.canAppeal() || !isCustomer && taskOrder.getStatus() == 4;
    }

    private final boolean isStatusInProgress() {
        // The status label is visible only for statuses 4, 6 and 8; the same check also stops
        // StatusRefresher.
        return taskOrder.getStatus() == 4 || taskOrder.getStatus() == 6 || taskOrder.getStatus() == 8;
    }

    @Override
    public void a(final i refreshLayout) {
        e_2.b(refreshLayout, "refreshLayout");
        // The refresh layout's g() is called for every response; on failure or a null order the
        // old data stays on screen and only the message is shown.
        ApiClient.Companion.get().getAppealDetail(taskOrder.getId()).a(new ApiCallback<TaskOrder>(this) {
            @Override
            public void onResult(int result, String message, TaskOrder order) {
                ((SmartRefreshLayout)findView(ResourceIds.ViewIds.srl_appeal_record)).g();
                if (result == 0 && order != null) {
                    taskOrder = order;
                    appealRecords.clear();
                    appealRecords.addAll((Collection)taskOrder.getRecords());
                    // The list was changed in place above, so the adapter is told before
                    // updateActions runs against the new order.
                    adapter.d();
                    updateActions();
                }
                else {
                    ToastUtils.Companion.show((CharSequence)message);
                }

            }
        });
    }

    /**
     * Keys are boxed view ids; filled lazily by findView.
     */
    private HashMap viewCache;

    @Override
    public View findView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View view = (View)viewCache.get(id);
        // A null lookup result is stored too, but a cached null is looked up again on the next
        // call, because a null get cannot be told apart from a missing key.
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void onClick(View v) {
        // Only the menu view is registered with this listener, so other views never reach these
        // branches.
        if (e_2.a(v, menuView)) {
            if (!canOperate()) {
                ToastUtils.Companion.show((CharSequence)"请等待对方处理再进行操作");
            }
            else if (isCustomer) {
                showHandleDialog();
            }
            else {
                Router.Companion.with((Context)this).to(HandleAppealActivity.class).putExtra("task_order", (Serializable)taskOrder)
                        .startForResult(new Router.ResultCallback() {
                                @Override
                                public void onActivityResult(int requestCode, int resultCode, Intent intent) {
                                    if (resultCode == Activity.RESULT_OK) {
                                        ((SmartRefreshLayout) findView(ResourceIds.ViewIds.srl_appeal_record)).j();
                                    }
                                }
                            });
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appeal_record);
        this.taskOrder = (TaskOrder)getIntent().getSerializableExtra("task_order");
        this.isCustomer = getIntent().getBooleanExtra("is_customer", true);
        // Without an order the activity finishes before the list and refresh layout are set up, so
        // no request is ever made.
        if (this.taskOrder == null) {
            ToastUtils.Companion.show((CharSequence)"参数错误");
            finish();
        }
        else {
            c.a.a.b_2.a(this.adapter, AppealRecord.class, AppealViewHolder.class, 0, 4, null);
            RecyclerView recyclerView = (RecyclerView)findView(ResourceIds.ViewIds.rv_appeal_record);
            e_2.a((Object)recyclerView, "rv_appeal_record");
            recyclerView.setLayoutManager(new LinearLayoutManager((Context)this));
            // findView returns the cached instance, so this is the same RecyclerView configured
            // above.
            recyclerView = (RecyclerView)findView(ResourceIds.ViewIds.rv_appeal_record);
            e_2.a((Object)recyclerView, "rv_appeal_record");
            recyclerView.setAdapter(this.adapter);
            ((SmartRefreshLayout)findView(ResourceIds.ViewIds.srl_appeal_record)).a((d_2)this);
            ((SmartRefreshLayout)findView(ResourceIds.ViewIds.srl_appeal_record)).j();
        }
    }

    @Override
    protected void onDestroy() {
        // Pending countdown ticks are removed so the runnable does not fire after the activity is
        // gone.
        TextView statusView = (TextView)findView(ResourceIds.ViewIds.tv_appeal_status);
        if (statusView != null) {
            statusView.removeCallbacks(statusRefresher);
        }
        super.onDestroy();
    }

    // Shows the appeal status text and keeps the countdown updated every second while waiting for this side
    private final class StatusRefresher implements Runnable {

        /**
         * Worked case: status 6 on the customer side sets the text to 请在 + remaining time + 内处理
         * and reposts itself in 1000 ms, so the remaining time is read again on every tick; status
         * 4 on the customer side sets a fixed text and does not repost.
         */
        @Override
        public void run() {
            // Ending here without reposting is what stops the chain once a refresh moves the order
            // out of statuses 4, 6 and 8; updateActions hides the label in that case.
            if (!isStatusInProgress()) {
                return;
            }
            if (taskOrder.getStatus() == 4) {
                if (isCustomer) {
                    ((TextView) findView(ResourceIds.ViewIds.tv_appeal_status)).setText("等待商家处理");
                } else {
                    ((TextView) findView(ResourceIds.ViewIds.tv_appeal_status)).setText("请在" + taskOrder.getRemainingTime() + "内处理");
                    ((TextView) findView(ResourceIds.ViewIds.tv_appeal_status)).postDelayed(this, 1000);
                }
            } else if (taskOrder.getStatus() == 6) {
                if (isCustomer) {
                    ((TextView) findView(ResourceIds.ViewIds.tv_appeal_status)).setText("请在" + taskOrder.getRemainingTime() + "内处理");
                    ((TextView) findView(ResourceIds.ViewIds.tv_appeal_status)).postDelayed(this, 1000);
                } else
                    ((TextView) findView(ResourceIds.ViewIds.tv_appeal_status)).setText("等待接单人处理");
            } else if (taskOrder.getStatus() == 8)
                ((TextView) findView(ResourceIds.ViewIds.tv_appeal_status)).setText("等待客服处理");
            else
                ViewUtils.setVisible((TextView) findView(ResourceIds.ViewIds.tv_appeal_status), false);
        }

    }

    /**
     * Created once per activity and shared by updateActions and onDestroy, so removeCallbacks can
     * match the same instance that postDelayed queued.
     */
    private final StatusRefresher statusRefresher = new StatusRefresher();


}
