/*
 * Shows one task in the home list and handles taps on the whole row and on a filter button.
 * bindView fills the image, name, badges, counts, reward or in-progress text and divider. The name
 * turns grey once the task id is flagged in AppPreferences, which a row tap does outside the
 * user-center context before rebinding. A row tap opens one of three screens depending on
 * ownership and order state. The filter button requires login, may confirm through a dialog, and
 * then calls requestFilterTask, which removes the row once the server answers with code 0.
 */
package com.brivifen.xuanshangmao.ui.task.check;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivifen.xuanshangmao.AppIds;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.api.ApiClient;
import com.brivifen.xuanshangmao.api.BaseRequestObserver;
import com.brivifen.xuanshangmao.application.UserSession;
import com.brivifen.xuanshangmao.model.Task;
import com.brivifen.xuanshangmao.prefs.AppPreferences;
import com.brivifen.xuanshangmao.ui.task.activity.BusinessTaskActivity;
import com.brivifen.xuanshangmao.ui.task.activity.TaskDetailActivity;
import com.brivifen.xuanshangmao.ui.task.activity.TaskOrderActivity;
import com.brivifen.xuanshangmao.util.ActivityUtilsKt;
import com.brivifen.xuanshangmao.util.AdapterUtilsKt;
import com.brivifen.xuanshangmao.util.ImageLoaderKt;
import com.brivifen.xuanshangmao.util.StringUtilsKt;
import com.brivifen.xuanshangmao.util.TextFieldUtils;
import com.brivifen.xuanshangmao.util.ViewUtilsKt;
import com.brivifen.xuanshangmao.widget.dialog.CommonDialog;
import com.brivifen.xuanshangmao.widget.shape.ShapeTextView;
import com.brivifen.xuanshangmao.widget.toast.ToastUtil;

import ui.adapter.BaseViewHolder;
import ui.adapter.ViewType;
import app.router.Router;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@ViewType(R.layout.view_holder_home_task)
@SuppressLint("SetTextI18n")
public final class HomeTaskViewHolder extends BaseViewHolder<Task> implements View.OnClickListener {

    /**
     * Companion holds no members besides its constructors.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Stored for child lookups and so onClick can tell a row tap from a filter-button tap.
     */
    private final View itemView;

    public HomeTaskViewHolder(View item) {
        super(item);
        this.itemView = item;
        // This holder listens to both the row and the filter button, and onClick tells them apart
        // by comparing the clicked view.
        this.itemView.setOnClickListener(this);
        ((ImageView) this.itemView.findViewById(AppIds.ViewIds.btn_filter_task)).setOnClickListener(this);
    }

    /**
     * Shows a loading indicator, sends the filter request for this task's id, and dismisses the
     * indicator in onResult whatever the outcome. Code 0 removes the item at this holder's current
     * position; any other code shows the server message as a toast.
     */
    private final void requestFilterTask() {
        ActivityUtilsKt.showLoading(getContext());
        ApiClient.Service.taskFilter(getData().getId()).subscribe((io.reactivex.Observer) new BaseRequestObserver<Object>(getContext()) {
            @Override
            public void onResult(int code, String message, Object data) {
                ActivityUtilsKt.dismissLoading(HomeTaskViewHolder.this.getContext());
                if (code == 0) {
                    AdapterUtilsKt.removeItem(HomeTaskViewHolder.this.getAdapter(), HomeTaskViewHolder.this.getItemPosition());
                } else {
                    ToastUtil.INSTANCE.show(message);
                }
            }
        });
    }

    /**
     * True when the value from getItemAt(1) equals "user_center". In that context the filter
     * button is hidden and row taps do not flag the id.
     */
    private final boolean isUserCenter() {
        return Intrinsics.areEqual(getItemAt(1), "user_center");
    }

    @Override
    public void bindView() {
        Task data = getData();
        ImageLoaderKt.loadImage((ImageView) this.itemView.findViewById(AppIds.ViewIds.iv_home_task_img), data.getImg(), true);
        TextView textView = (TextView) this.itemView.findViewById(AppIds.ViewIds.tv_home_task_name);
        textView.setText(data.getName());
        ((TextView) this.itemView.findViewById(AppIds.ViewIds.tv_home_task_name)).setTextColor(ContextCompat.getColor(getContext(), AppPreferences.INSTANCE.isIdFlag(data.getId()) ? R.color.grey_A1A1A1 : R.color.black_404040));
        ShapeTextView shapeTextView = (ShapeTextView) this.itemView.findViewById(AppIds.ViewIds.v_home_task_top);
        int istop = data.getIstop();
        boolean z = false;
        // The top badge shows only when istop is exactly 1.
        ViewUtilsKt.setVisible(shapeTextView, istop == 1);
        ShapeTextView shapeTextView2 = (ShapeTextView) this.itemView.findViewById(AppIds.ViewIds.tv_home_task_class);
        shapeTextView2.setText(data.getTaskClass().getName());
        // The keyword badge is hidden unless the keyword is non-empty text, but its text is set
        // either way.
        ViewUtilsKt.setVisible((ShapeTextView) this.itemView.findViewById(AppIds.ViewIds.tv_home_task_keyword), StringUtilsKt.isNotEmptyText(data.getKeyword()));
        ShapeTextView shapeTextView3 = (ShapeTextView) this.itemView.findViewById(AppIds.ViewIds.tv_home_task_keyword);
        shapeTextView3.setText(data.getKeyword());
        TextView textView2 = (TextView) this.itemView.findViewById(AppIds.ViewIds.tv_home_task_finish_count);
        // For example, 12 done and 30 remaining give "12人已赚" and "剩余30人".
        textView2.setText(data.getDoneTaskNumber() + "人已赚");
        TextView textView3 = (TextView) this.itemView.findViewById(AppIds.ViewIds.tv_home_task_remain_count);
        textView3.setText("剩余" + data.getNumber() + "人");
        // A positive order id replaces the reward with "进行中" ("in progress"). setTypeface(null)
        // clears the DIN typeface that the other branch applies to a recycled view.
        if (data.getOrderId() > 0) {
            TextView textView4 = (TextView) this.itemView.findViewById(AppIds.ViewIds.tv_home_task_money);
            textView4.setTypeface(null);
            TextView textView5 = (TextView) this.itemView.findViewById(AppIds.ViewIds.tv_home_task_money);
            textView5.setText("进行中");
        } else {
            // Without an order the field shows "+" and the VIP reward in DIN, for example "+1.5".
            TextFieldUtils.applyDinTypeface((TextView) this.itemView.findViewById(AppIds.ViewIds.tv_home_task_money));
            TextView textView6 = (TextView) this.itemView.findViewById(AppIds.ViewIds.tv_home_task_money);
            textView6.setText("+" + data.getVipMoney());
        }
        View findViewById = this.itemView.findViewById(AppIds.ViewIds.v_home_task_divider);
        // the divider is hidden under the last item
        if (getItemPosition() < getAdapter().getItems().size() - 1) {
            z = true;
        }
        // z starts false and becomes true only when position < size − 1. With 5 items, positions
        // 0–3 show the divider and position 4 hides it.
        ViewUtilsKt.setVisible(findViewById, z);
        ViewUtilsKt.setVisible((ImageView) this.itemView.findViewById(AppIds.ViewIds.btn_filter_task), !isUserCenter());
    }

    @Override
    public void onClick(View view) {
        // Outside the user center, a row tap flags the id and rebinds at once, so the name greys
        // before the next screen opens.
        if (Intrinsics.areEqual(view, this.itemView)) {
            Task data = getData();
            if (!isUserCenter()) {
                AppPreferences.INSTANCE.setIdFlag(data.getId());
                bindView();
            }
            // Ownership is checked first, so a logged-in owner always reaches BusinessTaskActivity
            // even when an order id is set. Otherwise a positive order id opens TaskOrderActivity
            // with that order id, and anything else opens TaskDetailActivity with the task id.
            if (UserSession.INSTANCE.isLoggedIn() && data.getCusId() == UserSession.INSTANCE.getUserId()) {
                Router.INSTANCE.from(getContext()).to(BusinessTaskActivity.class).with("id", Long.valueOf(data.getId())).start();
            } else if (data.getOrderId() > 0) {
                Router.INSTANCE.from(getContext()).to(TaskOrderActivity.class).with("id", Long.valueOf(data.getOrderId())).start();
            } else {
                Router.INSTANCE.from(getContext()).to(TaskDetailActivity.class).with("id", Long.valueOf(data.getId())).start();
            }
        } else if (Intrinsics.areEqual(view, (ImageView) this.itemView.findViewById(AppIds.ViewIds.btn_filter_task))) {
            // Without login the button only asks for login, and nothing is filtered.
            if (!UserSession.INSTANCE.isLoggedIn()) {
                UserSession.INSTANCE.requireLogin(getContext(), null);
            } else if (AppPreferences.INSTANCE.isFilterTipsDisabled()) {
                requestFilterTask();
            } else {
                // The inflated layout holds the checkbox that the confirm handler reads later, so
                // the same instance must be passed to the dialog.
                View inflate = LayoutInflater.from(getContext()).inflate(R.layout.dialog_filter_task, null);
                // The buttons are indexed in order, so index 0 is confirm and index 1 is cancel.
                new CommonDialog(getContext(), null, 2, null).setTitle("过滤该任务，将不再看到该任务，确定过滤吗？", false).setCustomView(inflate).setButtons(new CharSequence[]{"确定", "取消"}).setButtonListener(new CommonDialog.ButtonClickListener() {
                    @Override
                    public boolean shouldDismiss() {
                        // Uses the interface's default dismissal behaviour.
                        return CommonDialog.ButtonClickListener.DefaultImpls.shouldDismiss(this);
                    }

                    @Override
                    public void onClick(Dialog dialog, int i) {
                        // Only confirm acts. It stores the checkbox state as the tips-disabled
                        // preference before requesting, so a checked box skips this dialog on
                        // later filter taps.
                        if (i == 0) {
                            AppPreferences instance = AppPreferences.INSTANCE;
                            CheckBox checkBox = (CheckBox) inflate.findViewById(AppIds.ViewIds.cb_dialog_filter_task_tips_disable);
                            instance.setFilterTipsDisabled(checkBox.isChecked());
                            HomeTaskViewHolder.this.requestFilterTask();
                        }
                    }
                }).show();
            }
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

}
