package com.brivifen.xuanshangmao.application;

import io.reactivex.Observer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.router.ActivityResultListener;
import app.router.Router;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.brivifen.xuanshangmao.api.ApiClient;
import com.brivifen.xuanshangmao.api.BaseRequestObserver;
import com.brivifen.xuanshangmao.model.ConfigManager;
import com.brivifen.xuanshangmao.model.ModelHolder;
import com.brivifen.xuanshangmao.model.User;
import com.brivifen.xuanshangmao.model.ValueCallback;
import com.brivifen.xuanshangmao.prefs.AppPreferences;
import com.brivifen.xuanshangmao.ui.account.Login2Activity;
import com.brivifen.xuanshangmao.ui.main.activity.BlackActivity;
import com.brivifen.xuanshangmao.ui.main.activity.HomeActivity;
import com.brivifen.xuanshangmao.util2.ActivityStack;
import com.brivifen.xuanshangmao.util2.MainHandler;
import com.brivifen.xuanshangmao.widget.toast.ToastUtil;
import com.hwangjr.rxbus.RxBus;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressLint("StaticFieldLeak")
public final class UserSession {
    public static final UserSession instance;
    private static final List listeners;
    private static Context context;
    private static User currentUser;

    private UserSession() {
    }

    public static final Context getAppContext(UserSession session) {
        Context appContext = context;
        if (appContext == null) {
            Intrinsics.throwUninitializedPropertyAccessException("context");
        }
        return appContext;
    }

    private final void updateAnalyticsUser(User u) {
        if (u != null) {
            Context appContext = context;
            if (appContext == null) {
                Intrinsics.throwUninitializedPropertyAccessException("context");
            }
            StatService.setUserId(appContext, String.valueOf(u.getId()));
            Map properties = (Map)(new LinkedHashMap());
            properties.put("phone", u.getPhone());
            properties.put("nickname", u.getDisplayNickname());
            properties.put("wxNickname", u.getWxNickname());
            appContext = context;
            if (appContext == null) {
                Intrinsics.throwUninitializedPropertyAccessException("context");
            }
            StatService.setUserProperty(appContext, properties);
        } else {
            Context appContext = context;
            if (appContext == null) {
                Intrinsics.throwUninitializedPropertyAccessException("context");
            }

            StatService.setUserId(appContext, (String)null);
        }

    }

    private final void updateCustomerServiceUser(User u) {
        if (u != null) {
            YSFUserInfo userInfo = new YSFUserInfo();
            userInfo.userId = String.valueOf(u.getId());
            StringBuilder head = (new StringBuilder("[\n" + "{\"key\":\"real_name\", \"value\":" + '"')).append(escapeJson(u.getDisplayNickname())).append("\"},\n");
            StringBuilder builder = head.append("{\"key\":\"mobile_phone\", \"value\":\"");
            String value = u.getPhone();
            builder = builder.append(escapeJson(value)).append("\"},\n");
            builder = builder.append("{\"key\":\"avatar\", \"value\": \"");
            value = u.getHeadImg();
            builder = builder.append(escapeJson(value)).append("\"},\n");
            builder = builder.append("{\"index\":0, \"key\":\"uid\", \"label\":\"UID\", \"value\":\"");
            value = u.getUid();
            builder = builder.append(escapeJson(value)).append("\"},\n");
            builder = builder.append("{\"index\":1, \"key\":\"wechat_nickname\", \"label\":\"微信昵称\", \"value\":\"");
            value = u.getWxNickname();
            builder = builder.append(escapeJson(value)).append("\"},\n");
            builder = builder.append("{\"index\":2, \"key\":\"alipay_name\", \"label\":\"支付宝姓名\", \"value\":\"");
            value = u.getName();
            builder = builder.append(escapeJson(value)).append("\"}\n]");
            String data = builder.toString();
            userInfo.data = data;
            Unicorn.setUserInfo(userInfo);
        } else {
            Unicorn.logout();
        }

    }

    // Escapes a value for use inside a JSON string literal; null is written as "null".
    private static String escapeJson(String value) {
        if (value == null) {
            return "null";
        }
        return value.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r");
    }

    @Nullable
    public final User getCurrentUser() { return getUser(); }

    public final User getUser() {
        return currentUser;
    }

    public final void init(@NotNull Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Context applicationContext = context.getApplicationContext();
        Intrinsics.checkExpressionValueIsNotNull(applicationContext, "context.applicationContext");
        this.context = applicationContext;
        if (this.isLoggedIn()) {
            fetchUserInfoDefault$default(this, (Context)null, (ValueCallback)null, 3, (Object)null);
            this.updateCustomerServiceUser(currentUser);
        }

    }

    public final void requireLogin(@NotNull Context context, @Nullable ValueCallback<Boolean> callback) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        if (this.isLoggedIn()) {
            if (callback != null) {
                callback.onValue(true);
            }

        } else {
            Router.instance.from(context).to(Login2Activity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).setResultListener((ActivityResultListener)(new UserSession.LoginResultCallback(callback)));
        }
    }

    public final void addListener(@NotNull UserSession.LogoutListener listener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }

    }

    public final void onLogin(@NotNull User user) {
        Intrinsics.checkParameterIsNotNull(user, "user");
        this.saveUser(user);
        RxBus.get().post(new ModelHolder());
        ImSession.instance.loginAndSync();
        ConfigManager.INSTANCE.refreshIfLoggedIn();
        this.updateCustomerServiceUser(user);
        this.updateAnalyticsUser(user);
    }

    public final void logoutWithMessage(@NotNull String message) {
        MainHandler.instance.getMainHandler().post((Runnable)(new UserSession.ShowToastThenLogoutTask(message)));
    }

    @NotNull
    public final User requireUser() {
        User user = currentUser;
        if (user == null) {
            Intrinsics.throwNpe();
        }

        return user;
    }

    public static void requireLogin$default(UserSession session, Context context, ValueCallback callback, int mask, Object marker) { requireLoginDefault$default(session, context, callback, mask, marker); }

    // Applies the default arguments selected by the mask bits.
    public static void requireLoginDefault$default(UserSession session, Context context, ValueCallback callback, int mask, Object marker) {
        if ((mask & 2) != 0) {
            callback = (ValueCallback)null;
        }

        session.requireLogin(context, callback);
    }

    // Applies the default arguments selected by the mask bits.
    public static void fetchUserInfoDefault$default(UserSession session, Context context, ValueCallback callback, int mask, Object marker) {
        if ((mask & 1) != 0) {
            context = (Context)null;
        }

        if ((mask & 2) != 0) {
            callback = (ValueCallback)null;
        }

        session.fetchUserInfo(context, callback);
    }

    public final void fetchUserInfo(@Nullable Context context, @Nullable ValueCallback<Boolean> callback) {
        ApiClient.instance.getMyInfo().subscribe((Observer)(new UserSession.UserInfoFetchCallback(callback, context, context)));
    }

    public final void refreshUser(@Nullable Context context, @Nullable ValueCallback<Boolean> callback) { fetchUserInfo(context, callback); }

    // 401: the login has expired. 2412: the account is blocked.
    public final void onUnauthorized(@NotNull String message) { logoutWithMessage(message); }

    public final void onAccountError(@NotNull String message) { blockWithMessage(message); }

    public final void blockWithMessage(@NotNull String message) {
        MainHandler.instance.getMainHandler().post((Runnable)(new UserSession.ShowBlockedPageTask(message)));
    }

    public final void removeListener(@NotNull UserSession.LogoutListener listener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        listeners.remove(listener);
    }

    public final void saveUser(@Nullable User user) {
        if (user != null) {
            currentUser = user;
            AppPreferences.instance.setUser(user);
        }

    }

    public final long getUserId() {
        User user = currentUser;
        return user != null ? user.getId() : 0L;
    }

    @NotNull
    public final String getUserToken() {
        String token;
        if (this.isLoggedIn()) {
            User user = currentUser;
            if (user == null) {
                Intrinsics.throwNpe();
            }

            token = user.getToken();
        } else {
            token = "";
        }

        return token;
    }

    @NotNull
    public final String getImAccount() {
        String account;
        if (this.isLoggedIn()) {
            User user = currentUser;
            if (user == null) {
                Intrinsics.throwNpe();
            }

            account = user.getEncodedId();
        } else {
            account = "";
        }

        return account;
    }

    public final boolean isLoggedIn() {
        return currentUser != null;
    }

    public final boolean isIdentityVerified() {
        boolean verified = false;
        boolean vip = false;
        if (this.isLoggedIn()) {
            User user = currentUser;
            if (user == null) {
                Intrinsics.throwNpe();
            }

            if ((boolean)user.isVip()) {
                vip = true;
            }

            if (vip) {
                verified = true;
            }
        }

        return verified;
    }

    public final boolean isCompanyVerified() {
        boolean verified = false;
        boolean isSuper = false;
        if (this.isLoggedIn()) {
            User user = currentUser;
            if (user == null) {
                Intrinsics.throwNpe();
            }

            if ((boolean)user.isSuper()) {
                isSuper = true;
            }

            if (isSuper) {
                verified = true;
            }
        }

        return verified;
    }

    public final void logout() {
        currentUser = (User)null;
        AppPreferences.instance.clearExceptKeys();
        Iterator iterator = listeners.iterator();

        while(iterator.hasNext()) {
            UserSession.LogoutListener listener = (UserSession.LogoutListener)iterator.next();
            listener.onLogout();
        }

        ImSession.instance.logout2();
        Context appContext = context;
        if (appContext == null) {
            Intrinsics.throwUninitializedPropertyAccessException("context");
        }

        JPushInterface.clearAllNotifications(appContext);
        this.updateCustomerServiceUser((User)null);
        this.updateAnalyticsUser((User)null);
        Router router = Router.instance;
        appContext = context;
        if (appContext == null) {
            Intrinsics.throwUninitializedPropertyAccessException("context");
        }

        router.from(appContext).to(HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
    }

    static {
        UserSession session = new UserSession();
        instance = session;
        listeners = (List)(new ArrayList());
        currentUser = AppPreferences.instance.getUser();
    }

    public static final UserSession INSTANCE = instance;
    public static final UserSession Companion = instance;

    public static UserSession getInstance() { return instance; }

    public interface LogoutListener {
        void onLogout();
    }

    private static final class ShowBlockedPageTask implements Runnable {
        private final String message;

        public void run() {
            ToastUtil.INSTANCE.show(this.message);
            ActivityStack.instance.finishAll();
            Router.instance.from(UserSession.getAppContext(UserSession.instance)).to(BlackActivity.class).start();
        }

        ShowBlockedPageTask(String message) {
            this.message = message;
        }
    }

    private static final class ShowToastThenLogoutTask implements Runnable {
        private final String message;

        public final void run() {
            ToastUtil.INSTANCE.show(this.message);
            UserSession.instance.logout();
        }

        ShowToastThenLogoutTask(String message) {
            this.message = message;
        }
    }

    public static final class UserInfoFetchCallback extends BaseRequestObserver<User> {
        final ValueCallback callback;
        final Context context;

        public void onResult(int code, @Nullable String msg, @Nullable User result) {
            boolean success = code == 0 && result != null;
            if (success) {
                UserSession.instance.saveUser(result);
            }

            if (this.callback != null) {
                this.callback.onValue(success);
            }

        }

        UserInfoFetchCallback(ValueCallback callback, Context context, Context hostContext) {
            super(hostContext);
            this.callback = callback;
            this.context = context;
        }
    }

    public static final class LoginResultCallback implements ActivityResultListener {
        final ValueCallback callback;

        public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
            if (this.callback != null) {
                this.callback.onValue(resultCode == Activity.RESULT_OK);
            }

        }

        LoginResultCallback(ValueCallback callback) {
            this.callback = callback;
        }
    }
}
