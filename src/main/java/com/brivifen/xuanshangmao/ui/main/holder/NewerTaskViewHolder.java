/*
 * Shows one newcomer task row with its one-based index, target count, cash reward and an action
 * button. bindView works out completion from the task counts and picks the button state. The click
 * listener reads the button's text back to choose between routing to the task page and calling
 * claimReward. claimReward calls the server, marks the task done on success and rebinds the same
 * holder, so the button switches to its claimed state. Logged-in users who are not flagged as new
 * customers see no button.
 */
package com.brivifen.xuanshangmao.ui.main.holder;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import ui.adapter.BaseViewHolder;
import ui.adapter.ViewType;
import app.router.Router;

import com.brivifen.xuanshangmao.AppIds;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.api.ApiClient;
import com.brivifen.xuanshangmao.api.BaseRequestObserver;
import com.brivifen.xuanshangmao.application.UserSession;
import com.brivifen.xuanshangmao.model.NewTask;
import com.brivifen.xuanshangmao.model.User;
import com.brivifen.xuanshangmao.util.ActivityUtilsKt;
import com.brivifen.xuanshangmao.util.DateFormatUtilsKt;
import com.brivifen.xuanshangmao.util.StringUtilsKt;
import com.brivifen.xuanshangmao.util.ViewUtilsKt;
import com.brivifen.xuanshangmao.widget.shape.ShapeFrameLayout;
import com.brivifen.xuanshangmao.widget.toast.ToastUtil;

@ViewType(R.layout.view_holder_newer_task)
@SuppressLint("SetTextI18n")
public final class NewerTaskViewHolder extends BaseViewHolder<NewTask> {
    private final View item;

    public NewerTaskViewHolder(View item) {
        super(item);
        this.item = item;
    }

    /**
     * 已登录但不是新人时不能领取奖励
     */
    private final boolean isRewardBlocked() {
        if (UserSession.instance.isLoggedIn()) {
            User user = UserSession.instance.getUser();
            if (user.getIsNewCus() != 1) {
                return true;
            }
        }
        return false;
    }

    private final void claimReward() {
        final NewTask task = getData();
        ActivityUtilsKt.showLoading(getContext());
        ApiClient.instance.doneNewTask(task.getId())
                .subscribe(new BaseRequestObserver<Object>(getContext()) {
                    @Override
                    public void onResult(int code, String msg, Object result) {
                        // The loading dialog is dismissed and the server message is toasted
                        // whatever the result code is. Only code 0 changes the task.
                        ActivityUtilsKt.dismissLoading(NewerTaskViewHolder.this.getContext());
                        ToastUtil.INSTANCE.show(msg);
                        if (code == 0) {
                            // The task object is updated in place, so the bindView that follows
                            // sees isDone == 1 and renders the disabled "已领取" state without
                            // reloading.
                            task.setIsDone(1);
                            NewerTaskViewHolder.this.bindView();
                        }
                    }
                });
    }

    @Override
    public void bindView() {
        NewTask task = getData();
        // Complete means the done count has reached the target. For example, doneNumber 3 with
        // number 3 gives true, while 2 with 3 gives false.
        boolean isComplete = task.getDoneNumber() >= task.getNumber();
        boolean isClaimed = task.getIsDone() == 1;

        ViewUtilsKt.setVisible((ImageView) item.findViewById(AppIds.ViewIds.newer_task_complete), isComplete);
        ViewUtilsKt.setVisible((ShapeFrameLayout) item.findViewById(AppIds.ViewIds.newer_task_uncomplete), !isComplete);

        ((TextView) item.findViewById(AppIds.ViewIds.tv_newer_task_index)).setText(String.valueOf(getItemPosition() + 1));
        ((TextView) item.findViewById(AppIds.ViewIds.tv_newer_task_desc)).setText("完成" + DateFormatUtilsKt.toChineseNumeral(Integer.valueOf(task.getNumber())) + "个任务");

        ((TextView) item.findViewById(AppIds.ViewIds.tv_newer_task_award)).setText(
                StringUtilsKt.append2(
                        StringUtilsKt.appendColored(
                                "+ ", String.valueOf(task.getMoney()), Color.parseColor("#FFAE00")),
                        "元现金奖励")
        );


        // Claimed is checked before complete, so a claimed task shows the disabled "已领取" label
        // even though it is also complete. Otherwise a complete task shows a selected "领取奖励" and
        // an incomplete task shows "去完成".
        if (isRewardBlocked()) {
            ViewUtilsKt.setVisible((Button) item.findViewById(AppIds.ViewIds.btn_newer_task_receive), false);
        } else {
            ViewUtilsKt.setVisible((Button) item.findViewById(AppIds.ViewIds.btn_newer_task_receive), true);
            if (isClaimed) {
                ((Button) item.findViewById(AppIds.ViewIds.btn_newer_task_receive)).setEnabled(false);
                ((Button) item.findViewById(AppIds.ViewIds.btn_newer_task_receive)).setText("已领取");
            } else if (isComplete) {
                ((Button) item.findViewById(AppIds.ViewIds.btn_newer_task_receive)).setEnabled(true);
                ((Button) item.findViewById(AppIds.ViewIds.btn_newer_task_receive)).setSelected(true);
                ((Button) item.findViewById(AppIds.ViewIds.btn_newer_task_receive)).setText("领取奖励");
            } else {
                ((Button) item.findViewById(AppIds.ViewIds.btn_newer_task_receive)).setEnabled(true);
                ((Button) item.findViewById(AppIds.ViewIds.btn_newer_task_receive)).setSelected(false);
                ((Button) item.findViewById(AppIds.ViewIds.btn_newer_task_receive)).setText("去完成");
            }
        }


        ((Button) item.findViewById(AppIds.ViewIds.btn_newer_task_receive)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The action is chosen by comparing the current label with the same literals set
                // in bindView, so a label changed in one place but not the other stops that
                // action. "已领取" matches neither branch, so tapping it does nothing.
                CharSequence text = ((Button) item.findViewById(AppIds.ViewIds.btn_newer_task_receive)).getText();
                if ("去完成".equals(text)) {
                    Router.INSTANCE.with(getContext()).url("http://taskapp.example").start();
                } else if ("领取奖励".equals(text)) {
                    NewerTaskViewHolder.this.claimReward();
                }
            }
        });
    }
}
