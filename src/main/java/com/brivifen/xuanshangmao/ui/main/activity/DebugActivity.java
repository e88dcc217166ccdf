/*
 * Debug screen that loads three switches from AppPreferences in onCreate and writes their changes
 * back through onCheckedChanged. The test-environment switch stores its flag and relaunches the
 * process. The mock HTTP switch starts or stops the shared MockHttpServer and then refreshes the
 * address views. The WeChat switch only stores its flag. onClick copies or opens the mock server
 * address, opens a chat with the typed account, and shows user info or a logout confirmation.
 * Every view lookup goes through findView, which caches views by id.
 */
package com.brivifen.xuanshangmao.ui.main.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import app.mock.http.MockHttpLogger;
import app.common.mockhttp.MockHttpServer;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.GsonBuilder;
import com.brivifen.xuanshangmao.AppIds;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.application.ImSession;
import com.brivifen.xuanshangmao.application.UserSession;
import com.brivifen.xuanshangmao.prefs.AppPreferences;
import com.brivifen.xuanshangmao.model.User;
import com.brivifen.xuanshangmao.model.ValueCallback;
import com.brivifen.xuanshangmao.ui.BaseActivity;
import com.brivifen.xuanshangmao.util.ViewUtilsKt;
import com.brivifen.xuanshangmao.util2.ClipboardHelper;
import com.brivifen.xuanshangmao.util2.DeviceIds;
import com.brivifen.xuanshangmao.util2.DisplayUtils;
import com.brivifen.xuanshangmao.widget.dialog.CommonDialog;
import com.brivifen.xuanshangmao.widget.toast.ToastUtil;
import com.netease.nimlib.sdk.NIMClient;

import java.util.HashMap;

@SuppressLint({"SetTextI18n"})
public final class DebugActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    // Maps a view id to the View found for it; findView creates it lazily and it lives as long as
    // the activity.
    private HashMap viewCache20;

    // Confirmation listener for logout: button index 0 logs out through UserSession, and any other
    // index does nothing here.
    public static final class LogoutDialogListener implements CommonDialog.ButtonClickListener {
        LogoutDialogListener() {
        }

        @Override // com.brivifen.xuanshangmao.widget.dialog.CommonDialog.ButtonClickListener
        public boolean shouldDismiss() {
            // Hands the dismiss decision to the interface's default implementation.
            return CommonDialog.ButtonClickListener.ListenerDefaults.shouldDismiss(this);
        }

        @Override // com.brivifen.xuanshangmao.widget.dialog.CommonDialog.ButtonClickListener
        public void onClick(Dialog dialog, int buttonIndex) {
            Intrinsics.checkParameterIsNotNull(dialog, "dialog");
            if (buttonIndex == 0) {
                UserSession.INSTANCE.logout();
            }
        }
    }

    // Static entry that forwards to the private showLongTextDialog; the device-id callback in
    // showDeviceInfo calls it.
    public static final void showTextDialog(DebugActivity debugActivity, String title, String message) {
        debugActivity.showLongTextDialog(title, message);
    }

    private final void showLongTextDialog(String title, String message) {
        // Inflated with a null parent, so the layout's root carries no layout params until they
        // are set just below.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_long_text, (ViewGroup) null);
        Intrinsics.checkExpressionValueIsNotNull((Object) view, "view");
        // -1 is MATCH_PARENT, so the text spans the dialog width, while the height is fixed at 296
        // dp converted to pixels.
        view.setLayoutParams(new ViewGroup.LayoutParams(-1, DisplayUtils.INSTANCE.dpToPx(296.0f)));
        TextView textView = (TextView) view.findViewById(AppIds.ViewIds.tv_long_text);
        Intrinsics.checkExpressionValueIsNotNull((Object) textView, "view.tv_long_text");
        textView.setText(message);
        // Builds a CommonDialog on this activity, sets the given title, embeds the inflated text
        // view and shows it.
        CommonDialog.setTitle$default(new CommonDialog(this, null, 2, null), title, false, 2, null).setCustomView(view).show();
    }

    // The address and open-in-browser views are visible only while mock HTTP is enabled in
    // preferences, and the address is read from the shared MockHttpServer. The method runs from
    // onCreate and after every mock switch change, so visibility always follows the stored flag.
    private final void updateMockHttpViews() {
        if (AppPreferences.Companion.isMockHttpEnabled()) {
            ViewUtilsKt.setVisible((TextView) findView(AppIds.ViewIds.tv_mock_http_address), true);
            ViewUtilsKt.setVisible((TextView) findView(AppIds.ViewIds.tv_mock_http_open), true);
            TextView textView = (TextView) findView(AppIds.ViewIds.tv_mock_http_address);
            Intrinsics.checkExpressionValueIsNotNull((Object) textView, "tv_mock_http_address");
            textView.setText(MockHttpServer.Companion.getInstance().getAddress());
            return;
        }
        ViewUtilsKt.setVisible((TextView) findView(AppIds.ViewIds.tv_mock_http_address), false);
        ViewUtilsKt.setVisible((TextView) findView(AppIds.ViewIds.tv_mock_http_open), false);
    }

    private final void showDeviceInfo() {
        // The device id arrives asynchronously, so the dialog is built only when the callback
        // delivers it. It shows brand and model, Android release, API level, the push registration
        // id and the IM client status.
        DeviceIds.INSTANCE.requestDeviceId(this, new ValueCallback<String>() {

            @Override // com.brivifen.xuanshangmao.model.ValueCallback
            public final void onValue(String deviceId) {
                DebugActivity.showTextDialog(DebugActivity.this, "设备信息", "Device: " + Build.BRAND + ' ' + Build.MODEL + "\nSystem: Android " + Build.VERSION.RELEASE + " Api " + Build.VERSION.SDK_INT + "\nDeviceId: " + deviceId + "\nJPushId: " + JPushInterface.getRegistrationID(DebugActivity.this) + "\nNimStatus: " + NIMClient.getStatus());
            }
        });
    }

    private final void showUserInfo() {
        String str;
        // A null user means there is no session, and the dialog then shows the literal "not login"
        // instead of JSON.
        User user = UserSession.INSTANCE.getUser();
        if (user != null) {
            // Serializes the whole User object as pretty-printed JSON through Gson, one field per
            // line.
            str = new GsonBuilder().setPrettyPrinting().create().toJson((Object) user);
        } else {
            str = "not login";
        }
        Intrinsics.checkExpressionValueIsNotNull((Object) str, "userInfo");
        showLongTextDialog("用户信息", str);
    }

    private final void confirmLogout() {
        // The default buttons are attached with LogoutDialogListener, which acts only on button
        // index 0.
        CommonDialog.setTitle$default(new CommonDialog(this, null, 2, null), "确定退出登录？", false, 2, null).setDefaultButtons().setButtonListener(new LogoutDialogListener()).show();
    }

    @Override // com.brivifen.xuanshangmao.ui.BaseActivity
    public View findView(int id) {
        if (this.viewCache20 == null) {
            this.viewCache20 = new HashMap();
        }
        View view = (View) this.viewCache20.get(Integer.valueOf(id));
        if (view == null) {
            View findViewById = findViewById(id);
            this.viewCache20.put(Integer.valueOf(id), findViewById);
            return findViewById;
        }
        return view;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The sender is compared by reference against each switch fetched through findView; a view
        // matching none of the three is ignored.
        if (Intrinsics.areEqual(buttonView, (Switch) findView(AppIds.ViewIds.switch_test_env))) {
            // Stored before the delayed restart below, so the flag is already written when the
            // process is killed.
            AppPreferences.Companion.setTestEnv(isChecked);
            ToastUtil.INSTANCE.show("设置成功，即将重新启动…");
            // Relaunch the app so the new environment takes effect
            ((Switch) findView(AppIds.ViewIds.switch_test_env)).postDelayed(new Runnable() {

                // Starts the launcher intent with FLAG_ACTIVITY_CLEAR_TOP, then kills
                // this process so all in-memory state is rebuilt. The 2000 ms delay keeps the
                // toast on screen before the kill.
                public final void run() {
                    Intent intent = DebugActivity.this.getPackageManager().getLaunchIntentForPackage(DebugActivity.this.getPackageName());
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    DebugActivity.this.startActivity(intent);
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }, 2000);
        } else if (Intrinsics.areEqual(buttonView, (Switch) findView(AppIds.ViewIds.switch_mock_http))) {
            if (isChecked) {
                // The server starts with a logger built for port 3000 and a 500 ms timeout.
                MockHttpServer.Companion.getInstance().start(this, new MockHttpLogger.Builder().withPort(3000).withTimeout(500L).build());
            } else {
                MockHttpServer.Companion.getInstance().stop();
            }
            // The preference is written after the server starts or stops, and updateMockHttpViews
            // reads it right after, so the address views match the new state.
            AppPreferences.Companion.setMockHttpEnabled(isChecked);
            updateMockHttpViews();
        } else if (Intrinsics.areEqual(buttonView, (Switch) findView(AppIds.ViewIds.switch_wechat_auth_disabled))) {
            // This switch only records the flag; nothing else happens here.
            AppPreferences.Companion.setWechatAuthDisabled(isChecked);
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (Intrinsics.areEqual(view, (TextView) findView(AppIds.ViewIds.tv_mock_http_address))) {
            // Copies the address exactly as getAddress returns it, then confirms with a toast.
            ClipboardHelper.instance.copyToClipboard(this, MockHttpServer.Companion.getInstance().getAddress());
            ToastUtil.INSTANCE.show("复制成功");
        } else if (Intrinsics.areEqual(view, (TextView) findView(AppIds.ViewIds.tv_mock_http_open))) {
            try {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse("http://" + MockHttpServer.Companion.getInstance().getAddress()));
                startActivity(intent);
            } catch (Exception e) {
                ToastUtil.INSTANCE.show("打开失败");
            }
        } else if (Intrinsics.areEqual(view, (TextView) findView(AppIds.ViewIds.btn_start_chat))) {
            EditText editText = (EditText) findView(AppIds.ViewIds.et_chat_account);
            Intrinsics.checkExpressionValueIsNotNull((Object) editText, "et_chat_account");
            // The typed text is passed unchanged, so an empty field gives an empty string rather
            // than null.
            ImSession.Companion.openChat(this, editText.getText().toString());
        } else if (Intrinsics.areEqual(view, (TextView) findView(AppIds.ViewIds.tv_long_text))) {
            showDeviceInfo();
        } else if (Intrinsics.areEqual(view, (TextView) findView(AppIds.ViewIds.tv_user_info))) {
            showUserInfo();
        } else if (Intrinsics.areEqual(view, (TextView) findView(AppIds.ViewIds.tv_logout))) {
            confirmLogout();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug);
        Switch testEnvSwitch = (Switch) findView(AppIds.ViewIds.switch_test_env);
        Intrinsics.checkExpressionValueIsNotNull((Object) testEnvSwitch, "switch_test_env");
        // Each switch is set from its stored value before the listeners are attached at the end of
        // onCreate. That keeps these setChecked calls from firing onCheckedChanged, which would
        // restart the app or start the mock server on entry.
        testEnvSwitch.setChecked(AppPreferences.Companion.isTestEnv());
        Switch mockHttpSwitch = (Switch) findView(AppIds.ViewIds.switch_mock_http);
        Intrinsics.checkExpressionValueIsNotNull((Object) mockHttpSwitch, "switch_mock_http");
        mockHttpSwitch.setChecked(AppPreferences.Companion.isMockHttpEnabled());
        Switch wechatAuthSwitch = (Switch) findView(AppIds.ViewIds.switch_wechat_auth_disabled);
        Intrinsics.checkExpressionValueIsNotNull((Object) wechatAuthSwitch, "switch_wechat_auth_disabled");
        wechatAuthSwitch.setChecked(AppPreferences.Companion.isWechatAuthDisabled());
        // Brings the address views in line with the stored mock flag when the screen opens.
        updateMockHttpViews();
        ((Switch) findView(AppIds.ViewIds.switch_test_env)).setOnCheckedChangeListener(this);
        ((Switch) findView(AppIds.ViewIds.switch_mock_http)).setOnCheckedChangeListener(this);
        ((Switch) findView(AppIds.ViewIds.switch_wechat_auth_disabled)).setOnCheckedChangeListener(this);
    }
}
