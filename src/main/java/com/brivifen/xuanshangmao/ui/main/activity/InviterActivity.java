/*
 * Lets a signed-in user either see who invited them or enter an invite code. onCreate ties the
 * submit button to the code field and calls updateInviterView, which picks one of two panels based
 * on the session user's invite customer. A click on the button runs submitInviteCode, which first
 * obtains a device ID and then sends the code together with that ID. A successful reply is stored
 * on the session user and saved, and the view is redrawn through refreshInviterView. The session
 * user must be non-null at every step, or Intrinsics.throwNpe raises a NullPointerException.
 */
package com.brivifen.xuanshangmao.ui.main.activity;

import io.reactivex.Observer;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import com.brivifen.xuanshangmao.AppIds;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.api.ApiClient;
import com.brivifen.xuanshangmao.api.BaseRequestObserver;
import com.brivifen.xuanshangmao.application.UserSession;
import com.brivifen.xuanshangmao.model.User;
import com.brivifen.xuanshangmao.model.ValueCallback;
import com.brivifen.xuanshangmao.ui.BaseActivity;
import com.brivifen.xuanshangmao.util.DateFormatUtilsKt;
import com.brivifen.xuanshangmao.util.ImageLoaderKt;
import com.brivifen.xuanshangmao.util.StringUtilsKt;
import com.brivifen.xuanshangmao.util.ViewUtilsKt;
import com.brivifen.xuanshangmao.util2.DeviceIds;
import com.brivifen.xuanshangmao.widget.toast.ToastUtil;

import java.util.HashMap;

/**
 * 设置邀请人
 */
@SuppressLint({"SetTextI18n"})
public final class InviterActivity extends BaseActivity implements View.OnClickListener {
    // Per-activity view cache behind findView, keyed by view ID and created on the first lookup.
    private HashMap viewCache23;

    // Static bridge so the anonymous observer in submitInviteCode can call the private
    // updateInviterView.
    public static final void refreshInviterView(InviterActivity inviterActivity) {
        inviterActivity.updateInviterView();
    }

    private final void updateInviterView() {
        User user = UserSession.INSTANCE.getUser();
        // A missing session user throws a NullPointerException here, so neither panel is rendered.
        if (user == null) {
            Intrinsics.throwNpe();
        }
        // When an inviter is present, the info panel is shown and the code-entry panel is hidden;
        // otherwise the reverse happens at the bottom of the method.
        if (user.getInviteCustomer() != null) {
            ViewUtilsKt.setVisible((LinearLayout) findView(AppIds.ViewIds.invitor_info_layout), true);
            ViewUtilsKt.setVisible((LinearLayout) findView(AppIds.ViewIds.set_invitor_layout), false);
            User inviteCustomer = user.getInviteCustomer();
            if (inviteCustomer == null) {
                Intrinsics.throwNpe();
            }
            User user2 = inviteCustomer;
            ImageLoaderKt.loadImage((ImageView) findView(AppIds.ViewIds.iv_inviter_head), user2.getHeadImg(), true);
            TextView textView = (TextView) findView(AppIds.ViewIds.tv_inviter_nick);
            Intrinsics.checkExpressionValueIsNotNull((Object) textView, "tv_inviter_nick");
            textView.setText(user2.getDisplayNickname());
            TextView textView2 = (TextView) findView(AppIds.ViewIds.tv_inviter_uid);
            Intrinsics.checkExpressionValueIsNotNull((Object) textView2, "tv_inviter_uid");
            textView2.setText("ID:" + user2.getUid());
            TextView textView3 = (TextView) findView(AppIds.ViewIds.tv_invite_date);
            Intrinsics.checkExpressionValueIsNotNull((Object) textView3, "tv_invite_date");
            // The date shown is the current user's own creation time, not a field of the inviter,
            // formatted as year-month-day.
            textView3.setText(DateFormatUtilsKt.formatYmd(Long.valueOf(user.getCreateTime())) + " TA邀请我来到悬赏猫");
            return;
        }
        ViewUtilsKt.setVisible((LinearLayout) findView(AppIds.ViewIds.invitor_info_layout), false);
        ViewUtilsKt.setVisible((LinearLayout) findView(AppIds.ViewIds.set_invitor_layout), true);
    }

    private final void submitInviteCode() {
        // The code is read and trimmed once, before the asynchronous device ID request, so edits
        // made while waiting are not sent.
        final String obj = StringUtilsKt.trimText(((EditText) findView(AppIds.ViewIds.et_invite_code)).getText()).toString();
        DeviceIds.INSTANCE.requestDeviceId(this, new ValueCallback<String>() {
            @Override
            public final void onValue(String str) {
                // showLoading runs here and dismissLoading runs in onResult, which is
                // reached on every result code.
                InviterActivity.this.showLoading();
                ApiClient.Companion.setInvite(obj, str).subscribe((Observer) new BaseRequestObserver<User>(InviterActivity.this) {
                    @Override
                    public void onResult(int resultCode, String message, User user) {
                        InviterActivity.this.dismissLoading();
                        ToastUtil.INSTANCE.show((CharSequence) message);
                        // The session is updated only when the result code is 0 and a user came
                        // back; any other result just shows the server message.
                        if (resultCode == 0 && user != null) {
                            User user2 = UserSession.INSTANCE.getUser();
                            if (user2 == null) {
                                Intrinsics.throwNpe();
                            }
                            // The returned user becomes the inviter. Saving it before the refresh
                            // means updateInviterView reads the new value and switches to the info
                            // panel.
                            user2.setInviteCustomer(user);
                            UserSession.INSTANCE.saveUser(user2);
                            InviterActivity.refreshInviterView(InviterActivity.this);
                        }
                    }
                });
            }
        });
    }

    @Override
    public View findView(int i) {
        // The map is created lazily. A lookup that returns null is stored but reads back as a
        // miss, so it is retried on the next call.
        if (this.viewCache23 == null) {
            this.viewCache23 = new HashMap();
        }
        View view = (View) this.viewCache23.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this.viewCache23.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    @Override
    public void onClick(View view) {
        // Only the set-inviter button is handled; clicks from other views are ignored.
        if (Intrinsics.areEqual(view, (Button) findView(AppIds.ViewIds.btn_set_inviter))) {
            submitInviteCode();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_inviter);
        Button button = (Button) findView(AppIds.ViewIds.btn_set_inviter);
        EditText editText = (EditText) findView(AppIds.ViewIds.et_invite_code);
        Intrinsics.checkExpressionValueIsNotNull((Object) editText, "et_invite_code");
        ViewUtilsKt.bindEnabledToInput$default(button, editText, null, 2, null);
        // The first render must follow setContentView, because it looks up views in the inflated
        // layout.
        updateInviterView();
    }
}
