/*
 * Runs the task-related dialogs and server requests for the app from one shared singleton, and
 * fills a task detail view. A request method shows the loading indicator and subscribes a
 * BaseRequestObserver subclass. Each observer hides the indicator again, turns the server's result
 * code into a Boolean for a ValueCallback, and may show a toast, post RxBus events, open a
 * follow-up dialog or route to an activity. The confirm methods show a CommonDialog whose first
 * button (index 0) starts the matching request. Several flows chain requests: claiming checks and
 * then receives a task, pausing checks and then ends or pays, and publishing checks and then opens
 * PublishTaskStep1.
 */
package com.brivifen.xuanshangmao.util2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.api.ApiClient;
import com.brivifen.xuanshangmao.api.BaseRequestObserver;
import com.brivifen.xuanshangmao.model.EmptyModelFour;
import com.brivifen.xuanshangmao.model.EmptyModelTwo;
import com.brivifen.xuanshangmao.model.EmptyTaskModelOne;
import com.brivifen.xuanshangmao.model.Task;
import com.brivifen.xuanshangmao.model.TaskOrder;
import com.brivifen.xuanshangmao.model.TaskOrderEvent;
import com.brivifen.xuanshangmao.model.TaskStep;
import com.brivifen.xuanshangmao.model.ValueCallback;
import com.brivifen.xuanshangmao.prefs.AppPreferences;
import com.brivifen.xuanshangmao.ui.main.activity.BrowserActivity;
import com.brivifen.xuanshangmao.ui.task.activity.PayEndTaskActivity;
import com.brivifen.xuanshangmao.ui.task.activity.PublishTaskStep1;
import com.brivifen.xuanshangmao.ui.task.activity.TaskOrderActivity;
import com.brivifen.xuanshangmao.ui.user.activity.BuyVip2Activity;
import com.brivifen.xuanshangmao.ui.user.activity.NameAuthActivity;
import com.brivifen.xuanshangmao.ui.user.activity.ShareVipActivity;
import com.brivifen.xuanshangmao.util.ActivityUtilsKt;
import com.brivifen.xuanshangmao.util.DateFormatUtilsKt;
import com.brivifen.xuanshangmao.util.StringUtilsKt;
import com.brivifen.xuanshangmao.util.ViewUtilsKt;
import com.brivifen.xuanshangmao.widget.GalleryView;
import com.brivifen.xuanshangmao.widget.RichTextView;
import com.brivifen.xuanshangmao.widget.TaskBusinessInfoLayout;
import com.brivifen.xuanshangmao.widget.dialog.CommonDialog;
import com.brivifen.xuanshangmao.widget.shape.ShapeEditText;
import com.brivifen.xuanshangmao.widget.shape.ShapeTextView;
import com.brivifen.xuanshangmao.widget.toast.ToastUtil;
import com.hwangjr.rxbus.RxBus;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.Serializable;
import java.util.List;

/**
 * 任务相关弹框帮助类
 */
@SuppressLint("SetTextI18n")
public final class TaskDialogs {
    /**
     * The nested listeners and observers call back into the private request methods through this
     * shared object, so it must exist before any dialog or request is created.
     */
    public static final TaskDialogs instance = new TaskDialogs();
    /**
     * Same object as instance, exposed under a second name, so both static fields and
     * getInstance() return one TaskDialogs.
     */
    public static final TaskDialogs INSTANCE = instance;

    public static TaskDialogs getInstance() { return instance; }

    /**
     * Private, so the static fields hold the only instance this class makes.
     */
    private TaskDialogs() {
    }

    /**
     * 展示使用提示
     */
    public final void showTaskTips(@NotNull final Context context) {
        // Inflated without a parent because CommonDialog.setCustomView attaches it further down.
        final View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_task_tips, null);
        // The titles array sets how many rows are drawn, and the contents array is read at the
        // same index. It needs at least as many entries as titles, or setHtml throws
        // ArrayIndexOutOfBoundsException.
        final String[] stepTitles = context.getResources().getStringArray(R.array.task_tips_step_title);
        final String[] stepContents = context.getResources().getStringArray(R.array.task_tips_step_content);

        ((LinearLayout) contentView.findViewById(R.id.dialog_task_tips_steps)).removeAllViews();
        // Any rows already in the container were removed just above, so each call draws exactly
        // one row per title.
        for (int i = 0; i < stepTitles.length; i++) {
            // attachToRoot is false so the row gets the container's layout params but is added by
            // the explicit addView at the end of the loop.
            final View item = LayoutInflater.from(context).inflate(R.layout.task_detail_step_item, (LinearLayout) contentView.findViewById(R.id.dialog_task_tips_steps), false);

            ((ShapeTextView) item.findViewById(R.id.tv_task_detail_step_num)).setText(String.valueOf(i + 1));
            ((TextView) item.findViewById(R.id.tv_task_detail_step_name)).setText(stepTitles[i]);
            ((RichTextView) item.findViewById(R.id.tv_task_detail_step_desc)).setHtml(stepContents[i]);
            // The dashed connector is hidden on the last row. With three titles it shows for i = 0
            // and 1 and is hidden for i = 2.
            ViewUtilsKt.setVisible(item.findViewById(R.id.v_task_detail_step_dash_line), i < stepTitles.length - 1);
            // Tip rows never show images, so the step gallery stays hidden.
            ViewUtilsKt.setVisible((GalleryView) item.findViewById(R.id.task_detail_step_img_container), false);
            ((LinearLayout) contentView.findViewById(R.id.dialog_task_tips_steps)).addView(item);
        }

        // Dialog width is 85% of the screen width, truncated to an int. On a 1080 px screen that
        // is (int) 918.0 = 918 px.
        final CommonDialog dialog = new CommonDialog(context, (int) (DisplayUtils.INSTANCE.getScreenWidth() * 0.85f))
                .setTitle("赚赏金，分三步", false)
                .setCustomView(contentView)
                .showCloseButton()
                .setCancelable(false)
                .setOnDismissListener(new TipsDismissListener(contentView));

        // The buttons are wired after show(). Both button listeners hold this dialog so they can
        // dismiss it before or instead of acting.
        dialog.show();

        ((Button) contentView.findViewById(R.id.btn_dialog_task_tips_rule)).setOnClickListener(new OpenBrowserClickListener(dialog, context));
        ((Button) contentView.findViewById(R.id.btn_dialog_task_tips_start)).setOnClickListener(new DismissDialogClickListener(dialog));
    }


    // 重新领取: claims the task again, as submitTask does.
    public void reclaimTask(@NotNull Context context, @NotNull Task task) { submitTask(context, task); }

    /**
     * Claims a task in two requests. receiveTaskCheck runs first. Its observer,
     * TaskActionCallback, then calls openTaskOrder on code 0, shows the share-VIP dialog on code
     * 108, and shows a toast for anything else.
     */
    public void submitTask(@NotNull Context context, @NotNull Task task) {
        // Every request method shows the loading indicator first. Each observer's onResult
        // dismisses it before doing anything else.
        ActivityUtilsKt.showLoading(context);
        // The same context is passed twice: once for the observer's own dialogs and routing, once
        // to the BaseRequestObserver superclass.
        ApiClient.instance.receiveTaskCheck(task.getId()).subscribe(new TaskActionCallback(context, task, context));
    }

    /**
     * Same flow as checkVipPermission, kept under a second name.
     */
    public void checkCanPublish(@NotNull Context context, @NotNull ValueCallback<Boolean> callback) { checkVipPermission(context, callback); }

    /**
     * Sends checkPublish. VipCheckCallback reports true on code 0; otherwise it reports false and
     * then offers an upgrade dialog (code 301), a real-name dialog (code 107) or a toast.
     */
    public void checkVipPermission(@NotNull Context context, @NotNull final ValueCallback<Boolean> callback) {
        ActivityUtilsKt.showLoading(context);
        ApiClient.instance.checkPublish().subscribe(new VipCheckCallback(context, callback, context));
    }

    /**
     * Reached from TaskActionCallback on code 0 and from the receive button of the share-VIP
     * dialog. The receiveTask response carries the new TaskOrder that TaskOrderCallback opens.
     */
    private void openTaskOrder(@NotNull Context context, @NotNull Task task) {
        ActivityUtilsKt.showLoading(context);
        ApiClient.instance.receiveTask(task.getId()).subscribe(new TaskOrderCallback(context, context));
    }

    /**
     * Same as the three-argument form with no callback, so the result of the publish screen is not
     * reported.
     */
    public void publishTask(@NotNull Context context, @NotNull Task task) { publishTask(context, task, null); }

    /**
     * startTask runs its check first. PublishTaskResultCallback then opens PublishTaskStep1 only
     * when that check reports true; when it reports false, the caller's callback receives nothing.
     */
    public void publishTask(@NotNull Context context, @NotNull Task task, @Nullable ValueCallback<Boolean> callback) {
        startTask(context, task.getId(), new PublishTaskResultCallback(context, task, callback));
    }

    /**
     * Sends endTaskCheck, reached here from RecommendStopListener. PublishAuthCallback calls the
     * callback without a null check, so a non-null callback is needed on every path.
     * confirmPauseTask supplies one.
     */
    private void pauseTask(@NotNull Context context, @NotNull Task task, @Nullable ValueCallback<Boolean> callback) {
        ActivityUtilsKt.showLoading(context);
        // On code 0 the observer goes straight to payTask. On code 1 it asks the user first, and
        // any other code fails with a toast.
        ApiClient.instance.endTaskCheck(task.getId()).subscribe(new PublishAuthCallback(context, task, callback, context));
    }

    /**
     * Sends endTask. PayEndTaskCallback either finishes directly or opens PayEndTaskActivity and
     * reports the screen's result instead.
     */
    private void payTask(@NotNull Context context, @NotNull Task task, @Nullable ValueCallback<Boolean> callback) {
        ActivityUtilsKt.showLoading(context);
        ApiClient.instance.endTask(task.getId()).subscribe(new PayEndTaskCallback(context, callback, task, context));
    }

    /**
     * isPause picks the request: taskPause when true, taskUnPause when false. Both are observed by
     * ToggleTaskCallback, which always shows the server message.
     */
    private void toggleTaskState(@NotNull Context context, long taskId, boolean isPause, @NotNull ValueCallback<Boolean> callback) {
        ActivityUtilsKt.showLoading(context);
        (isPause ? ApiClient.instance.taskPause(taskId) : ApiClient.instance.taskUnPause(taskId))
                .subscribe(new ToggleTaskCallback(context, callback, context));
    }

    /**
     * Public form with no callback. Success is still announced through the RxBus event that
     * RemoveTaskCallback posts.
     */
    public void deleteTask(@NotNull Context context, long taskId) { deleteTask(context, taskId, null); }

    /**
     * Sends cancelOrder with the task id. Reached from confirmCancelTask's first button and from
     * the public overload.
     */
    private void deleteTask(@NotNull Context context, long taskId, @Nullable ValueCallback<Boolean> callback) {
        ActivityUtilsKt.showLoading(context);
        ApiClient.instance.cancelOrder(taskId).subscribe(new RemoveTaskCallback(context, callback, context));
    }

    /**
     * Sends deleteOrder with the given id. isRecommend does not change the request; it only
     * decides whether RefreshTaskCallback posts EmptyModelTwo on success.
     */
    private void setTaskRecommend(@NotNull Context context, long taskId, boolean isRecommend, @Nullable ValueCallback<Boolean> callback) {
        ActivityUtilsKt.showLoading(context);
        ApiClient.instance.deleteOrder(taskId).subscribe(new RefreshTaskCallback(context, callback, isRecommend, context));
    }

    /**
     * Sends checkSubmit. SimpleResultCallback passes code == 0 to the callback before it shows any
     * failure toast.
     */
    public void acceptTask(@NotNull Context context, long taskId, @NotNull ValueCallback<Boolean> callback) {
        ActivityUtilsKt.showLoading(context);
        ApiClient.instance.checkSubmit(taskId).subscribe(new SimpleResultCallback(context, callback, context));
    }

    // Bit 4 of mask means callback was left out. Callers in other classes reach the public form,
    // which asks before it sends.
    public static void reviewTaskOrder$default(TaskDialogs dialogs, Context context, TaskOrder taskOrder, ValueCallback<Boolean> callback, int mask, Object marker) { dialogs.confirmReviewTaskOrder(context, taskOrder, (mask & 4) != 0 ? null : callback); }

    /**
     * Sends cancelReport with the order's own id, not the task id. Reached from the first button
     * of confirmReviewTaskOrder's dialog.
     */
    private void reviewTaskOrder(@NotNull Context context, @NotNull TaskOrder taskOrder, @Nullable ValueCallback<Boolean> callback) {
        ActivityUtilsKt.showLoading(context);
        ApiClient.instance.cancelReport(taskOrder.getId()).subscribe(new ReviewOrderCallback(context, callback, taskOrder, context));
    }

    /**
     * Same dialog and flow as confirmReviewTaskOrder.
     */
    public void confirmOrderAction(@NotNull Context context, @NotNull TaskOrder taskOrder, @Nullable ValueCallback<Boolean> callback) { confirmReviewTaskOrder(context, taskOrder, callback); }

    /**
     * isCurrentCustomer decides which texts the dialog uses. Either way, the first button sends
     * the same cancelReport request through reviewTaskOrder.
     */
    public void confirmReviewTaskOrder(@NotNull Context context, @NotNull TaskOrder taskOrder, @Nullable ValueCallback<Boolean> callback) {
        String title;
        String message;
        String confirmText;
        String cancelText;
        if (taskOrder.isCurrentCustomer()) {
            // The customer's version has no title, so setTitle receives null.
            title = null;
            message = "确认取消举报？该举报系统将判为商家胜诉";
            confirmText = "确定取消";
            cancelText = "再想想";
        } else {
            title = "审核通过";
            message = "确认此任务重新通过？";
            confirmText = "确认";
            cancelText = "取消";
        }
        // The confirm text is placed first so it sits at index 0, the index ConfirmReviewListener
        // acts on.
        new CommonDialog(context).setTitle((CharSequence) title, false).setMessage((CharSequence) message).setButtons(new CharSequence[]{confirmText, cancelText}).setButtonListener(new ConfirmReviewListener(context, taskOrder, callback)).show();
    }

    /**
     * Sends allowChat. BooleanResultCallback reports true on code 0; otherwise it shows the server
     * message and reports false.
     */
    public void checkTaskAvailable(@NotNull Context context, long taskId, @NotNull ValueCallback<Boolean> callback) {
        ActivityUtilsKt.showLoading(context);
        ApiClient.instance.allowChat(taskId).subscribe(new BooleanResultCallback(context, callback, context));
    }

    /**
     * The view must contain every id used below, and task.getTaskClass() must be non-null or the
     * class label throws. Calling it again on the same view redraws the step list rather than
     * appending to it.
     */
    public void bindTaskDetail(@NotNull final View view, @NotNull final Task task) {
        ((TextView) view.findViewById(R.id.tv_task_detail_task_name)).setText(task.getName());
        ((ShapeTextView) view.findViewById(R.id.tv_task_detail_task_class)).setText(task.getTaskClass().getName());
        // The keyword label is hidden when the keyword is empty, but its text is still set on the
        // next line.
        ViewUtilsKt.setVisible((ShapeTextView) view.findViewById(R.id.tv_task_detail_task_keyword), StringUtilsKt.isNotEmptyText(task.getKeyword()));
        ((ShapeTextView) view.findViewById(R.id.tv_task_detail_task_keyword)).setText(task.getKeyword());
        ((TextView) view.findViewById(R.id.tv_task_detail_task_normal_money)).setText("+" + DateFormatUtilsKt.formatPrice(Double.valueOf(task.getNormalMoney())));
        ((TextView) view.findViewById(R.id.tv_task_detail_task_vip_money)).setText("+" + DateFormatUtilsKt.formatPrice(Double.valueOf(task.getVipMoney())));
        ((TextView) view.findViewById(R.id.tv_task_detail_finish_count)).setText(task.getDoneTaskNumber() + "人已赚");
        ((TextView) view.findViewById(R.id.tv_task_detail_remain_count)).setText("剩余" + task.getNumber() + "人");
        ((TextView) view.findViewById(R.id.tv_task_detail_task_id)).setText("编号" + task.getId());
        ((TextView) view.findViewById(R.id.tv_task_detail_check_time)).setText(task.getCheckTime() + "小时到账");

        ((TaskBusinessInfoLayout) view.findViewById(R.id.task_business_info_layout)).bindTask(task);

        // The requirement area is shown only when the explanation is non-empty. The explanation is
        // shown as the hint of an input that cannot be typed into.
        ViewUtilsKt.setVisible((LinearLayout) view.findViewById(R.id.task_detail_manage_require_area), !TextUtils.isEmpty(task.getExplanation()));

        ((ShapeEditText) view.findViewById(R.id.et_task_detail_require)).setFocusable(false);
        ((ShapeEditText) view.findViewById(R.id.et_task_detail_require)).setHint(task.getExplanation());
        ((ShapeEditText) view.findViewById(R.id.et_task_detail_require)).setOnTouchListener(RequireTouchGuard.INSTANCE);

        // Only the link area's visibility is decided here; its contents are not filled in this
        // method.
        ViewUtilsKt.setVisible((LinearLayout) view.findViewById(R.id.task_detail_link_area), !TextUtils.isEmpty(task.getLink()));
        ((LinearLayout) view.findViewById(R.id.task_detail_step_container)).removeAllViews();
        // Each TaskStep becomes one row, numbered from 1 in list order. The container is cleared
        // just above so that rebinding starts empty.
        for (int i = 0; i < task.getTaskSteps().size(); i++) {
            final TaskStep step = task.getTaskSteps().get(i);
            // attachToRoot is false; the row is added at the end of the loop body after all its
            // fields are set.
            final View item = LayoutInflater.from(view.getContext()).inflate(R.layout.task_detail_step_item, (LinearLayout) view.findViewById(R.id.task_detail_step_container), false);

            // The row carries its TaskStep as a tag, so code holding only the row view can read
            // the step back.
            item.setTag(step);

            ((ShapeTextView) item.findViewById(R.id.tv_task_detail_step_num)).setText(String.valueOf(i + 1));
            ((TextView) item.findViewById(R.id.tv_task_detail_step_name)).setText(new StringBuilder().append("步骤").append(DateFormatUtilsKt.toChineseNumeral(Integer.valueOf(i + 1))).append('（').append(step.getType() == 1 ? "图文说明" : "提交截图").append('）').toString());
            // As in the tips dialog, the connector is hidden only on the last step. With two steps
            // it shows for i = 0 only.
            ViewUtilsKt.setVisible(item.findViewById(R.id.v_task_detail_step_dash_line), i < task.getTaskSteps().size() - 1);
            ((RichTextView) item.findViewById(R.id.tv_task_detail_step_desc)).setHtml(step.getDescription());
            // imgs is a comma-separated string split by splitComma. When the resulting list is
            // empty the gallery is hidden, but it is still configured and refreshed.
            final List<String> imageList = StringUtilsKt.splitComma(step.getImgs());
            // Galleries are read-only here. The add tile is shown only for type 2 steps and
            // carries a tip text for when it is tapped.
            ViewUtilsKt.setVisible((GalleryView) item.findViewById(R.id.task_detail_step_img_container), !imageList.isEmpty());
            ((GalleryView) item.findViewById(R.id.task_detail_step_img_container)).setEditMode(false);
            ((GalleryView) item.findViewById(R.id.task_detail_step_img_container)).setShowAdd(step.getType() == 2);
            ((GalleryView) item.findViewById(R.id.task_detail_step_img_container)).setAddClickTips("请先领取任务");
            ((GalleryView) item.findViewById(R.id.task_detail_step_img_container)).setImageList(imageList);
            ((GalleryView) item.findViewById(R.id.task_detail_step_img_container)).setShowOption(true);
            ((GalleryView) item.findViewById(R.id.task_detail_step_img_container)).refresh();
            ((LinearLayout) view.findViewById(R.id.task_detail_step_container)).addView(item);
        }
    }

    /**
     * Sends checkAddPrice. NameAuthCheckCallback reports true on code 0; on code 107 it offers
     * NameAuthActivity, and on other codes it shows a toast.
     */
    public void checkNameAuth(@NotNull Context context, long taskId, @NotNull ValueCallback<Boolean> callback) {
        ActivityUtilsKt.showLoading(context);
        ApiClient.instance.checkAddPrice(taskId).subscribe(new NameAuthCheckCallback(context, callback, context));
    }

    /**
     * The first button calls setTaskRecommend, which sends deleteOrder. isRecommend and the
     * callback are carried through ConfirmDeleteListener unchanged.
     */
    public void confirmRemoveTask(@NotNull Context context, long taskId, boolean isRecommend, @Nullable ValueCallback<Boolean> callback) {
        new CommonDialog(context).setTitle("确定删除任务订单？", false).setButtons(new CharSequence[]{"确定", "取消"}).setButtonListener(new ConfirmDeleteListener(context, taskId, isRecommend, callback)).show();
    }

    /**
     * The first button starts pauseTask, which checks with the server before ending or paying.
     */
    public void confirmPauseTask(@NotNull Context context, @NotNull Task task, @NotNull ValueCallback<Boolean> callback) {
        (new CommonDialog(context)).setTitle((CharSequence) "若暂停或结束任务，当前上推荐及刷新将停止", false).setButtons(new CharSequence[]{(CharSequence) "确定", (CharSequence) "取消"}).setButtonListener((CommonDialog.ButtonClickListener) (new RecommendStopListener(context, task, callback))).show();
    }

    /**
     * Both branches create a dialog with two buttons. The title and listener class depend on
     * isPause. StopTaskListener and StartTaskListener both pass isPause on to toggleTaskState,
     * which picks the request.
     */
    public void confirmToggleTask(@NotNull Context context, long taskId, boolean isPause, @NotNull ValueCallback<Boolean> callback) {
        CommonDialog dialog;
        if (isPause) {
            dialog = (new CommonDialog(context)).setTitle((CharSequence) "若暂停或结束任务，当前上推荐及刷新将停止", false).setButtons(new CharSequence[]{(CharSequence) "确定", (CharSequence) "取消"}).setButtonListener((CommonDialog.ButtonClickListener) (new StopTaskListener(context, taskId, isPause, callback)));
        } else {
            dialog = (new CommonDialog(context)).setTitle((CharSequence) "确定开启任务？", false).setButtons(new CharSequence[]{(CharSequence) "确定", (CharSequence) "取消"}).setButtonListener((CommonDialog.ButtonClickListener) (new StartTaskListener(context, taskId, isPause, callback)));
        }

        // Shown once, after whichever branch built it.
        dialog.show();
    }

    /**
     * Sends checkModifyTask. NameAuthRequiredCallback reports true on code 0 and false otherwise,
     * and also offers NameAuthActivity on code 107. publishTask builds its flow on this result.
     */
    public void startTask(@NotNull Context context, long taskId, @NotNull ValueCallback<Boolean> callback) {
        ActivityUtilsKt.showLoading(context);
        ApiClient.instance.checkModifyTask(taskId).subscribe(new NameAuthRequiredCallback(context, callback, context));
    }

    /**
     * The first button calls deleteTask, which sends cancelOrder and posts EmptyModelTwo on
     * success.
     */
    public void confirmCancelTask(@NotNull Context context, long taskId, @Nullable ValueCallback<Boolean> callback) {
        (new CommonDialog(context)).setTitle((CharSequence) "取消任务将无法获得佣金，确定取消？", false).setButtons(new CharSequence[]{(CharSequence) "确定", (CharSequence) "取消"}).setButtonListener((CommonDialog.ButtonClickListener) (new CancelTaskListener(context, taskId, callback))).show();
    }

    /**
     * Opened by TaskActionCallback on code 108. The receive button claims at the normal price
     * through openTaskOrder, and the share button opens ShareVipActivity; each dismisses the
     * dialog first.
     */
    private void showShareVipDialog(Context context, final Task task) {
        final CommonDialog dialog = new CommonDialog(context);
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_share_vip, null);
        ((Button) view.findViewById(R.id.btn_dialog_share_vip_receive)).setOnClickListener(new ReceiveVipClickListener(dialog, context, task));
        ((Button) view.findViewById(R.id.btn_dialog_share_vip_share)).setOnClickListener(new ShareVipClickListener(dialog, context));

        // The title shows the normal reward and the message shows getVipMoney() minus
        // getNormalMoney(). With 3.5 and 2.0 the message amount is formatPrice(1.5).
        dialog.setTitle((CharSequence) ("确定 " + DateFormatUtilsKt.formatPrice(Double.valueOf(task.getNormalMoney())) + " 元领取该任务"), false).setMessage((CharSequence) ("升级喵达人，该任务多赚 " + DateFormatUtilsKt.formatPrice(Double.valueOf(task.getVipMoney() - task.getNormalMoney())) + " 元")).setCustomView(view).show();
    }

    /**
     * Runs after startTask's check. When the check reports true it opens the publish screen in
     * mode 1 with the task and reports whether that screen finished with RESULT_OK.
     */
    private static final class PublishTaskResultCallback<T> implements ValueCallback<Boolean> {
        @NotNull
        final Context context;
        final Task task;
        /**
         * May be null, as publishTask(context, task) passes; every use below checks first.
         */
        final ValueCallback callback;

        PublishTaskResultCallback(@NotNull Context context, Task task, ValueCallback callback) {
            this.context = context;
            this.task = task;
            this.callback = callback;
        }

        @Override
        public final void onValue(Boolean success) {
            // On false nothing is routed and the stored callback is not called.
            if (success) {
                final app.router.ActivityResultListener listener = new app.router.ActivityResultListener() {
                    @Override
                    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
                        if (callback != null) {
                            // Any result code other than RESULT_OK, such as the user backing out,
                            // reports false.
                            callback.onValue(resultCode == Activity.RESULT_OK);
                        }
                    }
                };
                app.router.Router.Companion.with(context).to(PublishTaskStep1.class).putExtra("task", (Serializable) task).putExtra("type", Integer.valueOf(1)).forResult(listener);
            }
        }
    }

    /**
     * First-button listener for confirmToggleTask when isPause is true. Index 0 is the confirm
     * button; the second button does nothing here.
     */
    private static final class StopTaskListener implements CommonDialog.ButtonClickListener {
        final Context context;
        final long taskId;
        final boolean isPause;
        final ValueCallback callback;

        StopTaskListener(Context context, long taskId, boolean isPause, ValueCallback callback) {
            this.context = context;
            this.taskId = taskId;
            this.isPause = isPause;
            this.callback = callback;
        }

        @Override
        public boolean shouldDismiss() {
            // Keeps the ButtonClickListener default for whether the dialog closes after a click.
            return ListenerDefaults.shouldDismiss(this);
        }

        @Override
        public void onClick(@NotNull Dialog dialog, int which) {
            if (which == 0) {
                instance.toggleTaskState(context, taskId, isPause, this.callback);
            }
        }
    }

    /**
     * Used when isPause is false. Its behaviour matches StopTaskListener, because isPause alone
     * chooses the request in toggleTaskState.
     */
    private static final class StartTaskListener implements CommonDialog.ButtonClickListener {
        final Context context;
        final long taskId;
        final boolean isPause;
        final ValueCallback callback;

        StartTaskListener(Context context, long taskId, boolean isPause, ValueCallback callback) {
            this.context = context;
            this.taskId = taskId;
            this.isPause = isPause;
            this.callback = callback;
        }

        @Override
        public boolean shouldDismiss() {
            return ListenerDefaults.shouldDismiss(this);
        }

        @Override
        public void onClick(@NotNull Dialog dialog, int which) {
            if (which == 0) {
                instance.toggleTaskState(context, taskId, isPause, this.callback);
            }
        }
    }

    /**
     * Observer for startTask's checkModifyTask request.
     */
    private static final class NameAuthRequiredCallback extends BaseRequestObserver<Object> {
        final Context context;
        final ValueCallback callback;

        NameAuthRequiredCallback(@NotNull Context context, @NotNull ValueCallback callback, @NotNull Context activity) {
            super(activity);
            this.context = context;
            this.callback = callback;
        }

        @Override
        public void onResult(int code, @NotNull String message, @Nullable Object data) {
            ActivityUtilsKt.dismissLoading(context);
            if (code == 0) {
                callback.onValue(true);
            } else {
                // The callback hears false before any dialog or toast appears, so the caller's
                // failure handling does not wait on the user.
                callback.onValue(false);

                // Code 107 gets a dialog with the server message as its title, whose first button
                // opens NameAuthActivity. Any other failure code only shows the message as a
                // toast.
                if (code == 107) {
                    new CommonDialog(context).setTitle((CharSequence) message, false).setButtons(new CharSequence[]{"去认证", "再想想"}).setButtonListener(new CommonDialog.ButtonClickListener() {
                        @Override
                        public boolean shouldDismiss() {
                            return ListenerDefaults.shouldDismiss(this);
                        }

                        @Override
                        public void onClick(@NotNull Dialog dialog, int which) {
                            if (which == 0) {
                                app.router.Router.Companion.with(context).to(NameAuthActivity.class).start();
                            }
                        }
                    }).show();
                } else {
                    ToastUtil.INSTANCE.show(message);
                }
            }
        }
    }

    /**
     * First-button listener for confirmPauseTask; it forwards the task and callback to pauseTask
     * unchanged.
     */
    private static final class RecommendStopListener implements CommonDialog.ButtonClickListener {
        final Context context;
        final Task task;
        final ValueCallback callback;

        RecommendStopListener(Context context, Task task, ValueCallback callback) {
            this.context = context;
            this.task = task;
            this.callback = callback;
        }

        @Override
        public boolean shouldDismiss() {
            return ListenerDefaults.shouldDismiss(this);
        }

        @Override
        public void onClick(@NotNull Dialog dialog, int which) {
            if (which == 0) { //确定
                instance.pauseTask(context, task, callback);
            }
        }
    }

    /**
     * First-button listener for confirmCancelTask. The callback may be null, which
     * RemoveTaskCallback checks.
     */
    private static final class CancelTaskListener implements CommonDialog.ButtonClickListener {
        final Context context;
        final long taskId;
        final ValueCallback callback;

        CancelTaskListener(Context context, long taskId, ValueCallback callback) {
            this.context = context;
            this.taskId = taskId;
            this.callback = callback;
        }

        @Override
        public boolean shouldDismiss() {
            return ListenerDefaults.shouldDismiss(this);
        }

        @Override
        public void onClick(@NotNull Dialog dialog, int which) {
            if (which == 0) {
                instance.deleteTask(context, taskId, callback);
            }
        }
    }

    /**
     * First-button listener for confirmReviewTaskOrder. The other button closes the dialog without
     * a request.
     */
    private static final class ConfirmReviewListener implements CommonDialog.ButtonClickListener {
        final Context context;
        final TaskOrder taskOrder;
        final ValueCallback callback;

        ConfirmReviewListener(Context context, TaskOrder taskOrder, ValueCallback callback) {
            this.context = context;
            this.taskOrder = taskOrder;
            this.callback = callback;
        }

        @Override
        public boolean shouldDismiss() {
            return ListenerDefaults.shouldDismiss(this);
        }

        @Override
        public void onClick(@NotNull Dialog dialog, int which) {
            if (which == 0) {
                instance.reviewTaskOrder(context, taskOrder, callback);
            }
        }
    }

    /**
     * Observer for receiveTaskCheck. It turns the result code into the next step of claiming a
     * task.
     */
    private static final class TaskActionCallback extends BaseRequestObserver<Object> {
        final Context context;
        final Task task;

        TaskActionCallback(Context context, Task task, Context activity) {
            super(activity);
            this.context = context;
            this.task = task;
        }

        @Override
        public void onResult(int code, @NotNull String message, @Nullable Object data) {
            ActivityUtilsKt.dismissLoading(context);
            switch (code) {
                // Code 0 goes on to the second request, receiveTask.
                case 0:
                    instance.openTaskOrder(this.context, this.task);
                    return;
                // Code 102 is handled the same way as any unknown code: the server message is
                // shown as a toast.
                case 102:
                default:
                    ToastUtil.INSTANCE.show(message);
                    return;
                // Code 108 shows the share-VIP dialog instead of claiming directly. That dialog
                // can still claim through its receive button.
                case 108:
                    instance.showShareVipDialog(this.context, this.task);
            }
        }
    }

    /**
     * Shared touch listener for the requirement input in bindTaskDetail. Returning true consumes
     * every event, so the input never takes focus or opens the keyboard.
     */
    private static final class RequireTouchGuard implements View.OnTouchListener {
        public static final RequireTouchGuard INSTANCE = new RequireTouchGuard();

        RequireTouchGuard() {}

        @Override
        public final boolean onTouch(View v, MotionEvent event) {
            // The toast fires only on ACTION_UP, so each tap gives one toast rather than one per
            // move event.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                ToastUtil.INSTANCE.show("请先领取任务");
            }
            return true;
        }
    }

    /**
     * Receive button of the share-VIP dialog. It closes that dialog and then sends receiveTask,
     * skipping the receiveTaskCheck step.
     */
    private static final class ReceiveVipClickListener implements View.OnClickListener {
        final CommonDialog dialog;
        final Context context;
        final Task task;

        ReceiveVipClickListener(CommonDialog dialog, Context context, Task task) {
            this.dialog = dialog;
            this.context = context;
            this.task = task;
        }

        @Override
        public final void onClick(View v) {
            dialog.dismiss();
            instance.openTaskOrder(context, task);
        }
    }

    private static final class ShareVipClickListener implements View.OnClickListener {
        final CommonDialog dialog;
        final Context context;

        ShareVipClickListener(CommonDialog dialog, Context context) {
            this.dialog = dialog;
            this.context = context;
        }

        @Override
        public final void onClick(View v) {
            dialog.dismiss();
            app.router.Router.Companion.with(context).to(ShareVipActivity.class).start();
        }
    }

    /**
     * Holds the tips content view so the checkbox can be read after the dialog closes.
     */
    private static final class TipsDismissListener implements DialogInterface.OnDismissListener {
        final View contentView;

        TipsDismissListener(View contentView) {
            this.contentView = contentView;
        }

        @Override
        public final void onDismiss(DialogInterface dialog) {
            // The checkbox state is saved on every dismissal, so unchecking it and closing again
            // stores false.
            AppPreferences.INSTANCE.setFlagC(((CheckBox) contentView.findViewById(R.id.cb_dialog_task_tips_disable)).isChecked());
        }
    }

    /**
     * Rule button of the tips dialog. It closes the dialog before opening BrowserActivity with
     * type 10.
     */
    private static final class OpenBrowserClickListener implements View.OnClickListener {
        final CommonDialog dialog;
        final Context context;

        OpenBrowserClickListener(CommonDialog dialog, Context context) {
            this.dialog = dialog;
            this.context = context;
        }

        @Override
        public final void onClick(View v) {
            dialog.dismiss();
            app.router.Router.Companion.with(context).to(BrowserActivity.class).putExtra("type", Integer.valueOf(10)).start();
        }
    }

    private static final class DismissDialogClickListener implements View.OnClickListener {
        final CommonDialog dialog;

        DismissDialogClickListener(CommonDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public final void onClick(View v) {
            dialog.dismiss();
        }
    }

    /**
     * Observer for checkPublish. The callback receives false first; a dialog or toast follows
     * depending on the code.
     */
    private static final class VipCheckCallback extends BaseRequestObserver<Object> {
        final Context context;
        final ValueCallback callback;

        VipCheckCallback(Context context, ValueCallback callback, Context activity) {
            super(activity);
            this.context = context;
            this.callback = callback;
        }

        @Override
        public void onResult(int code, @NotNull String message, @Nullable Object data) {
            ActivityUtilsKt.dismissLoading(context);
            if (code == 0) {
                callback.onValue(true);
            } else {
                callback.onValue(false);

                CommonDialog dialog;
                CommonDialog.ButtonClickListener listener;

                // Code 301 offers BuyVip2Activity with type 1 from the first button.
                if (code == 301) {
                    dialog = new CommonDialog(context).setTitle((CharSequence) message, false).setButtons(new CharSequence[]{(CharSequence) "去升级", (CharSequence) "再想想"});
                    listener = new CommonDialog.ButtonClickListener() {
                        @Override
                        public boolean shouldDismiss() {
                            return ListenerDefaults.shouldDismiss(this);
                        }

                        @Override
                        public void onClick(@NotNull Dialog dialog, int which) {
                            if (which == 0) {
                                app.router.Router.Companion.with(context).to(BuyVip2Activity.class).putExtra("type", Integer.valueOf(1)).start();
                            }
                        }
                    };
                } else {
                    // Codes other than 301 and 107 stop here after the toast, so no dialog is
                    // built.
                    if (code != 107) {
                        ToastUtil.INSTANCE.show(message);
                        return;
                    }
                    dialog = new CommonDialog(context).setTitle((CharSequence) message, false).setButtons(new CharSequence[]{(CharSequence) "去认证", (CharSequence) "再想想"});
                    listener = new CommonDialog.ButtonClickListener() {
                        @Override
                        public boolean shouldDismiss() {
                            return ListenerDefaults.shouldDismiss(this);
                        }

                        @Override
                        public void onClick(@NotNull Dialog dialog, int which) {
                            if (which == 0) {
                                app.router.Router.Companion.with(context).to(NameAuthActivity.class).start();
                            }
                        }
                    };
                }

                // Both dialog branches end here, so the listener is attached just before the
                // dialog is shown.
                dialog.setButtonListener(listener).show();
            }
        }
    }

    /**
     * Observer for cancelReport. It shows the server message whether or not the request succeeded.
     */
    private static final class ReviewOrderCallback extends BaseRequestObserver<Object> {
        final Context context;
        final ValueCallback callback;
        final TaskOrder taskOrder;

        ReviewOrderCallback(Context context, ValueCallback callback, TaskOrder taskOrder, Context activity) {
            super(activity);
            this.context = context;
            this.callback = callback;
            this.taskOrder = taskOrder;
        }

        @Override
        public void onResult(int code, @NotNull String message, @Nullable Object data) {
            ActivityUtilsKt.dismissLoading(context);
            ToastUtil.INSTANCE.show(message);
            // The callback is optional here because reviewTaskOrder$default may pass null.
            if (callback != null) {
                callback.onValue(code == 0);
            }
            // On success a customer's order posts EmptyModelTwo and the other role posts
            // EmptyTaskModelOne. EmptyModelFour is posted in both cases.
            if (code == 0) {
                if (taskOrder.isCurrentCustomer()) {
                    RxBus.get().post(new EmptyModelTwo());
                } else {
                    RxBus.get().post(new EmptyTaskModelOne());
                }
                RxBus.get().post(new EmptyModelFour());
            }
        }
    }

    /**
     * Observer for endTaskCheck. It decides whether to go straight to endTask, ask first, or fail.
     */
    private static final class PublishAuthCallback extends BaseRequestObserver<Object> {
        final Context context;
        final Task task;
        final ValueCallback callback;

        PublishAuthCallback(Context context, Task task, ValueCallback callback, Context activity) {
            super(activity);
            this.context = context;
            this.task = task;
            this.callback = callback;
        }

        @Override
        public void onResult(int code, @NotNull String message, @Nullable Object data) {
            ActivityUtilsKt.dismissLoading(context);
            switch (code) {
                case 0:
                    instance.payTask(context, task, callback);
                    return;
                // Code 1 puts the server message in a confirm dialog. The first button continues
                // to payTask, and the second reports false.
                case 1:
                    (new CommonDialog(context)).setTitle((CharSequence) message, false).setButtons(new CharSequence[]{(CharSequence) "确定", (CharSequence) "取消"}).setButtonListener((CommonDialog.ButtonClickListener) (new CommonDialog.ButtonClickListener() {
                        @Override
                        public boolean shouldDismiss() {
                            return CommonDialog.ButtonClickListener.ListenerDefaults.shouldDismiss(this);
                        }

                        @Override
                        public void onClick(@NotNull Dialog dialog, int which) {
                            if (which == 0) {
                                instance.payTask(context, task, callback);
                            } else {
                                callback.onValue(false);
                            }
                        }
                    })).show();
                    return;
                // Other codes show the message as a toast and report false; endTask is not sent.
                default:
                    ToastUtil.INSTANCE.show(message);
                    callback.onValue(false);
            }
        }
    }

    /**
     * Observer for cancelOrder. The callback may be null, and success posts EmptyModelTwo instead
     * of showing a toast.
     */
    private static final class RemoveTaskCallback extends BaseRequestObserver<Object> {
        final Context context;
        final ValueCallback callback;

        RemoveTaskCallback(@NotNull Context context, @Nullable ValueCallback callback, @NotNull Context activity) {
            super(activity);
            this.context = context;
            this.callback = callback;
        }

        @Override
        public void onResult(int code, @NotNull String message, @Nullable Object data) {
            ActivityUtilsKt.dismissLoading(context);
            if (callback != null) {
                callback.onValue(code == 0);
            }
            if (code == 0) {
                RxBus.get().post(new EmptyModelTwo());
            } else {
                ToastUtil.INSTANCE.show(message);
            }
        }
    }

    /**
     * First-button listener for confirmRemoveTask; it forwards isRecommend so the observer can
     * decide whether to post an event.
     */
    private static final class ConfirmDeleteListener implements CommonDialog.ButtonClickListener {
        final Context context;
        final long taskId;
        final boolean isRecommend;
        final ValueCallback callback;

        ConfirmDeleteListener(Context context, long taskId, boolean isRecommend, ValueCallback callback) {
            this.context = context;
            this.taskId = taskId;
            this.isRecommend = isRecommend;
            this.callback = callback;
        }

        @Override
        public boolean shouldDismiss() {
            return ListenerDefaults.shouldDismiss(this);
        }

        @Override
        public void onClick(@NotNull Dialog dialog, int which) {
            if (which == 0) {
                instance.setTaskRecommend(context, taskId, isRecommend, callback);
            }
        }
    }

    /**
     * Observer for allowChat. Unlike SimpleResultCallback, it shows the failure toast before
     * calling the callback.
     */
    private static final class BooleanResultCallback extends BaseRequestObserver<Object> {
        final Context context;
        final ValueCallback callback;

        BooleanResultCallback(Context context, ValueCallback callback, Context activity) {
            super(activity);
            this.context = context;
            this.callback = callback;
        }

        @Override
        public void onResult(int code, @NotNull String message, @Nullable Object data) {
            ActivityUtilsKt.dismissLoading(context);
            if (code == 0) {
                callback.onValue(true);
            } else {
                ToastUtil.INSTANCE.show(message);
                callback.onValue(false);
            }
        }
    }

    /**
     * Observer for deleteOrder. A failure always shows the server message; a success posts
     * EmptyModelTwo only when isRecommend is true.
     */
    private static final class RefreshTaskCallback extends BaseRequestObserver<Object> {
        final Context context;
        final ValueCallback callback;
        final boolean isRecommend;

        RefreshTaskCallback(Context context, ValueCallback callback, boolean isRecommend, Context activity) {
            super(activity);
            this.context = context;
            this.callback = callback;
            this.isRecommend = isRecommend;
        }

        @Override
        public void onResult(int code, @NotNull String message, @Nullable Object data) {
            ActivityUtilsKt.dismissLoading(context);
            if (callback != null) {
                callback.onValue(code == 0);
            }
            if (code == 0) {
                if (isRecommend) {
                    RxBus.get().post(new EmptyModelTwo());
                }
            } else {
                ToastUtil.INSTANCE.show(message);
            }
        }
    }

    /**
     * Observer for receiveTask. The server message is shown first whatever the code.
     */
    private static final class TaskOrderCallback extends BaseRequestObserver<TaskOrder> {
        final Context context;

        TaskOrderCallback(Context context, Context activity) {
            super(activity);
            this.context = context;
        }

        @Override
        public void onResult(int code, @NotNull String message, @Nullable TaskOrder taskOrder) {
            ActivityUtilsKt.dismissLoading(context);
            ToastUtil.INSTANCE.show(message);
            // Routing needs both code 0 and a returned order. A success code with no order shows
            // only the toast.
            if (code == 0 && taskOrder != null) {
                // TaskOrderEvent carries 0, the order's task id and the order's own id.
                // EmptyModelTwo follows it.
                RxBus.get().post(new TaskOrderEvent(0, taskOrder.getTaskId(), taskOrder.getId()));
                RxBus.get().post(new EmptyModelTwo());
                // FLAG_ACTIVITY_CLEAR_TOP makes Android reuse a TaskOrderActivity already in the
                // back stack and close the activities above it.
                app.router.Router.Companion.with(context).to(TaskOrderActivity.class).putExtra("id", Long.valueOf(taskOrder.getId())).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
            }
        }
    }

    /**
     * Observer for endTask. The callback needs to be non-null here, because every path calls it
     * without a check.
     */
    private static final class PayEndTaskCallback extends BaseRequestObserver<Task> {
        final Context context;
        final ValueCallback callback;
        final Task task;

        PayEndTaskCallback(Context context, ValueCallback callback, Task task, Context activity) {
            super(activity);
            this.context = context;
            this.callback = callback;
            this.task = task;
        }

        @Override
        public void onResult(int code, @NotNull String message, @Nullable Task task) {
            ActivityUtilsKt.dismissLoading(context);

            boolean flag;
            if (code == 0) {
                ToastUtil.INSTANCE.show(message);
                flag = true;
            } else {
                // Code 1 with a returned task opens PayEndTaskActivity. The callback is then
                // called later, from that screen's result, with true only for RESULT_OK.
                if (code == 1 && task != null) {
                    final app.router.ActivityResultListener listener = new app.router.ActivityResultListener() {
                        @Override
                        public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
                            callback.onValue(resultCode == Activity.RESULT_OK);
                        }
                    };
                    app.router.Router.Companion.with(context).to(PayEndTaskActivity.class).putExtra("task", (Serializable) this.task).putExtra("money", Double.valueOf(task.getMoney())).forResult(listener);
                    // Returning here skips the immediate callback call below, so the callback is
                    // not invoked twice.
                    return;
                }
                // Code 1 without a returned task falls through to the same toast and false as any
                // other failure code.
                ToastUtil.INSTANCE.show(message);
                flag = false;
            }
            callback.onValue(flag);
        }
    }

    /**
     * Observer for taskPause and taskUnPause. It always shows the server message and then reports
     * code == 0.
     */
    private static final class ToggleTaskCallback extends BaseRequestObserver<Object> {
        final Context context;
        final ValueCallback callback;

        ToggleTaskCallback(@NotNull Context context, @NotNull ValueCallback callback, @NotNull Context activity) {
            super(activity);
            this.context = context;
            this.callback = callback;
        }

        @Override
        public void onResult(int code, @NotNull String message, @Nullable Object data) {
            ActivityUtilsKt.dismissLoading(context);
            ToastUtil.INSTANCE.show(message);
            callback.onValue(code == 0);
        }
    }

    /**
     * Observer for checkSubmit. The callback runs first, and the toast appears only on failure.
     */
    private static final class SimpleResultCallback extends BaseRequestObserver<Object> {
        final Context context;
        final ValueCallback callback;

        SimpleResultCallback(Context context, ValueCallback callback, Context activity) {
            super(activity);
            this.context = context;
            this.callback = callback;
        }

        @Override
        public void onResult(int code, @NotNull String message, @Nullable Object data) {
            ActivityUtilsKt.dismissLoading(context);
            callback.onValue(code == 0);
            if (code != 0) {
                ToastUtil.INSTANCE.show(message);
            }
        }
    }

    /**
     * Observer for checkAddPrice. It matches NameAuthRequiredCallback: false first, then a
     * real-name dialog on code 107 or a toast on other codes.
     */
    private static final class NameAuthCheckCallback extends BaseRequestObserver<Object> {
        final Context context;
        final ValueCallback callback;

        NameAuthCheckCallback(@NotNull Context context, @NotNull ValueCallback<Boolean> callback, @NotNull Context activity) {
            super(activity);
            this.context = context;
            this.callback = callback;
        }

        @Override
        public void onResult(int code, @NotNull String message, @Nullable Object data) {
            ActivityUtilsKt.dismissLoading(context);
            if (code == 0) {
                callback.onValue(true);
            } else {
                callback.onValue(false);
                // For code 107 the server message becomes the dialog title, and the first button
                // opens NameAuthActivity.
                if (code == 107) {
                    new CommonDialog(context).setTitle((CharSequence) message, false).setButtons(new CharSequence[]{"去认证", "再想想"}).setButtonListener(new CommonDialog.ButtonClickListener() {
                        @Override
                        public boolean shouldDismiss() {
                            return ListenerDefaults.shouldDismiss(this);
                        }

                        @Override
                        public void onClick(@NotNull Dialog dialog, int which) {
                            if (which == 0) {
                                app.router.Router.Companion.with(context).to(NameAuthActivity.class).start();
                            }
                        }
                    }).show();
                } else {
                    ToastUtil.INSTANCE.show(message);
                }
            }
        }
    }
}
