/*
 * Renders one row of a follow list: avatar, nickname, follow date and a follow button whose label
 * and selected state come from the record's status (0 shows the follow label, 1 the followed
 * label, 2 the mutual label). A tap on the row opens the customer's user-center page, while a tap
 * on the button either calls the focus API directly or, for status 1 or 2, asks for confirmation
 * before calling cancelFocus. Both request callbacks dismiss the loading indicator, toast the
 * server message and, only on code 0, change the record's status in place and call bindView again,
 * so the button updates without reloading the list.
 */
package com.brivifen.xuanshangmao.ui.user.holders;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import ui.adapter.BaseViewHolder;
import ui.adapter.ViewType;
import app.router.Router;

import com.brivifen.xuanshangmao.AppIds.ViewIds;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.api.ApiClient;
import com.brivifen.xuanshangmao.api.BaseRequestObserver;
import com.brivifen.xuanshangmao.application.UserSession;
import com.brivifen.xuanshangmao.model.FollowRecord;
import com.brivifen.xuanshangmao.util.ActivityUtilsKt;
import com.brivifen.xuanshangmao.util.ImageLoaderKt;
import com.brivifen.xuanshangmao.util.ViewUtilsKt;
import com.brivifen.xuanshangmao.widget.dialog.CommonDialog;
import com.brivifen.xuanshangmao.widget.toast.ToastUtil;

@ViewType(layoutId = R.layout.view_holder_follow)
@SuppressLint("SetTextI18n")
public final class FollowHolder extends BaseViewHolder<FollowRecord> implements OnClickListener {

    /**
     * Kept so that binding and click handling can look up child views and compare the clicked view
     * against the row itself.
     */
    private final View itemView;

    public FollowHolder(View item) {
        super(item);
        this.itemView = item;

        // One listener serves both the row and its button, and onClick tells them apart by view
        // identity.
        OnClickListener onClickListener = (OnClickListener) this;
        itemView.setOnClickListener(onClickListener);
        ((Button)itemView.findViewById(ViewIds.btn_follow)).setOnClickListener(onClickListener);
    }

    /**
     * Called only from onClick when the status is 0; the loading indicator shown here is dismissed
     * in the callback.
     */
    private final void follow() {
        // The record is captured at call time, so the callback updates that record even if the
        // holder is bound to other data by then.
        final FollowRecord data = getData();
        ActivityUtilsKt.showLoading(getContext());

        ApiClient.instance.focus(data.getCustomer().getId()).subscribe(new BaseRequestObserver<Object>(getContext()) {
            @Override
            public void onResult(int code, String message, Object result) {
                ActivityUtilsKt.dismissLoading(FollowHolder.this.getContext());
                // The server message is toasted whatever the code, so failures also reach the
                // user.
                ToastUtil.INSTANCE.show(message);
                if (code == 0) {
                    // Local status becomes 1, which makes the rebind show the followed label and
                    // the selected state.
                    data.setStatus(1);
                    FollowHolder.this.bindView();
                }
            }
        });
    }

    /**
     * Reached only through the confirmation dialog after the user picks its first button.
     */
    private final void unfollow() {
        final FollowRecord data = getData();
        ActivityUtilsKt.showLoading(getContext());

        ApiClient.instance.cancelFocus(data.getCustomer().getId()).subscribe(new BaseRequestObserver<Object>(getContext()) {
            @Override
            public void onResult(int code, String message, Object result) {
                ActivityUtilsKt.dismissLoading(FollowHolder.this.getContext());
                ToastUtil.INSTANCE.show(message);
                if (code == 0) {
                    // Status 0 makes the rebind show the follow label again with the button
                    // unselected.
                    data.setStatus(0);
                    FollowHolder.this.bindView();
                }
            }
        });
    }

    private final void showUnfollowConfirm() {
        (new CommonDialog(getContext())).setTitle("确定取消关注？")
                .setButtons(new CharSequence[]{"确定", "取消"})
                .setButtonListener(new CommonDialog.ButtonClickListener() {
                    // uses the interface's default implementation
                    @Override
                    public boolean shouldDismiss() {
                        return CommonDialog.ButtonClickListener.DefaultImpls.shouldDismiss(this);
                    }

                    @Override
                    public void onClick(Dialog dialog, int id) {
                        // Index 0 is the first button, the confirm label; the second button
                        // (cancel) does nothing besides the dialog's default dismissal.
                        if (id == 0)
                            FollowHolder.this.unfollow();
                    }
                }).show();
    }

    @Override
    public void bindView() {
        FollowRecord data = getData();

        ImageView imageView1 = itemView.findViewById(ViewIds.iv_follow_user_head);
        ImageLoaderKt.loadImage(imageView1, data.getCustomer().getHeadImg(), true);

        TextView textView = itemView.findViewById(ViewIds.tv_follow_user_nick);
        textView.setText(data.getCustomer().getNickName());

        TextView textView1 = itemView.findViewById(ViewIds.tv_follow_date);
        // The follow date is formatted as year-month-day after a follow-time prefix.
        textView1.setText("关注时间：" + com.brivifen.xuanshangmao.util.DateFormatUtilsKt.formatYmd(data.getCreateTime()));

        // no follow button on the current user's own entry or for an unknown status
        if (data.getCustomer().getId() != UserSession.instance.getUserId()) {
            // Made visible first because a recycled row may have been hidden by the final
            // statement; each known status returns before reaching it.
            ViewUtilsKt.setVisible((Button)itemView.findViewById(ViewIds.btn_follow), true);
            Object value;
            switch(data.getStatus()) {
                    case 0:
                        Button button = itemView.findViewById(ViewIds.btn_follow);
                        // Selected is false only for status 0, so the button's selected state
                        // tells unfollowed rows apart from followed and mutual ones.
                        button.setSelected(false);
                        Button textView2 = itemView.findViewById(ViewIds.btn_follow);
                        value = "关注";
                        textView2.setText((CharSequence)value);
                        return;
                    case 1:
                        button = itemView.findViewById(ViewIds.btn_follow);
                        button.setSelected(true);
                        textView2 = itemView.findViewById(ViewIds.btn_follow);
                        value = "已关注";
                        textView2.setText((CharSequence)value);
                        return;
                    case 2:
                        button = itemView.findViewById(ViewIds.btn_follow);
                        button.setSelected(true);
                        textView2 = itemView.findViewById(ViewIds.btn_follow);
                        value = "相互关注";
                        textView2.setText((CharSequence)value);
                        return;
                    default:
                        break;
            }
        }
        ViewUtilsKt.setVisible((Button)itemView.findViewById(ViewIds.btn_follow), false);
    }

    @Override
    public void onClick(View v) {
        FollowRecord data = getData();
        // Compares identities: the row itself opens the customer's user-center route with the
        // customer id as a query parameter.
        if (v == itemView) {
            Router.Companion.with(getContext())
                    .url("http://taskapp.example/user/center?id=" + data.getCustomer().getId())
                    .open();
        } else if (v == itemView.findViewById(ViewIds.btn_follow)) {
            // Status 0 follows at once; statuses 1 and 2 go through the confirmation dialog; any
            // other status does nothing, matching the hidden button.
            switch(data.getStatus()) {
                case 0:
                    this.follow();
                    break;
                case 1:
                case 2:
                    this.showUnfollowConfirm();
                default:
                    break;
            }
        }
    }
}
