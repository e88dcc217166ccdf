package com.brivifen.xuanshangmao.application;

import io.reactivex.Observable;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.brivifen.xuanshangmao.api.ApiClient;
import com.brivifen.xuanshangmao.api.BaseRequestObserver;
import com.brivifen.xuanshangmao.model.MessageCount;
import com.brivifen.xuanshangmao.model.ResponseResult;
import com.brivifen.xuanshangmao.ui.chat.activity.ChatActivity;
import com.brivifen.xuanshangmao.util.DateFormatUtilsKt;
import com.brivifen.xuanshangmao.util.StringUtilsKt;
import com.brivifen.xuanshangmao.widget.toast.ToastUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressLint("StaticFieldLeak")
public final class ImSession {
    public static final ImSession instance;
    private static final ArrayList listeners;
    private static Context context;
    private static Handler mainHandler;
    private static MessageCount imStatus;
    private static final StringBuilder imLog;
    private static final Observer<StatusCode> onlineStatusObserver;
    private static final Observer<List<RecentContact>> recentContactObserver;

    private ImSession() {
    }

    public static final void setImStatus(ImSession session, MessageCount status) {
        imStatus = status;
    }

    private final void appendLog(String msg) {
        CharSequence time = (CharSequence)DateFormatUtilsKt.formatLogTime(System.currentTimeMillis());
        imLog.append(time).append(": ").append((CharSequence)msg).append("\n");
    }

    public static final void logImMessage(ImSession session, String message) {
        session.appendLog(message);
    }

    public static final void notifyLogout(ImSession session) {
        session.notifyImListeners();
    }

    private final void postToastThenLogout(String message) {
        Handler handler = mainHandler;
        if (handler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("handler");
        }

        handler.postDelayed((Runnable)(new ShowToastThenLogoutTask(message)), 1500L);
    }

    public static final void showDelayedToast(ImSession session, String message) {
        session.postToastThenLogout(message);
    }

    private final boolean canOpenChat(Context context) {
        return true;
    }

    private final void loginIm() {
        String account = UserSession.instance.getImAccount();
        Handler handler = mainHandler;
        if (handler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("handler");
        }

        handler.post((Runnable)(new ImLoginTask(account)));
    }

    private final boolean hasImUserInfo() {
        String account = UserSession.instance.getImAccount();
        if (StringUtilsKt.isEmptyText(account)) {
            return false;
        } else {
            return NIMClient.getService(UserService.class).getUserInfo(account) != null;
        }
    }

    private final int getUnreadCount() {
        int count;
        if (this.hasImUserInfo()) {
            Object service = NIMClient.getService(MsgService.class);
            Intrinsics.checkExpressionValueIsNotNull(service, "NIMClient.getService(MsgService::class.java)");
            count = ((MsgService)service).getTotalUnreadCount();
        } else {
            count = 0;
        }

        return count;
    }

    public final void loginAndSync() {
        this.loginIm();
        this.refreshImStatus();
    }

    private final void notifyImListeners() {
        Iterator iterator = listeners.iterator();

        while(iterator.hasNext()) {
            ImSession.ImLogoutListener listener = (ImSession.ImLogoutListener)iterator.next();
            listener.onImLogout();
        }

    }

    public final void init(@NotNull Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Context applicationContext = context.getApplicationContext();
        Intrinsics.checkExpressionValueIsNotNull(applicationContext, "context.applicationContext");
        this.context = applicationContext;
        mainHandler = new Handler(Looper.getMainLooper());
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(onlineStatusObserver, true);
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentContactObserver, true);
        if (UserSession.instance.isLoggedIn()) {
            this.refreshImStatus();
        }

    }

    public final void openChat(@NotNull Context context, @NotNull String imid) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(imid, "imid");
        if (this.canOpenChat(context)) {
            ChatActivity.Companion.start(context, imid);
        }

    }

    public final void addListener(@NotNull ImSession.ImLogoutListener listener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }

    }

    public final void logout2() {
        Handler handler = mainHandler;
        if (handler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("handler");
        }

        handler.removeCallbacksAndMessages((Object)null);
        NIMClient.getService(AuthService.class).logout();
        imStatus = new MessageCount();
    }

    public final void openCustomerService(@NotNull final Context context, @NotNull final String fromPage) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(fromPage, "fromPage");
        Unicorn.openServiceActivity(context, "在线客服", new ConsultSource("", fromPage, ""));
    }

    public final void removeListener(@NotNull ImSession.ImLogoutListener listener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        listeners.remove(listener);
    }

    public final void refreshImStatus() {
        if (UserSession.instance.isLoggedIn()) {
            Observable<ResponseResult<MessageCount>> call = ApiClient.instance.getHomeMessageCount();
            Context appContext = context;
            if (appContext == null) {
                Intrinsics.throwUninitializedPropertyAccessException("context");
            }

            call.subscribe((io.reactivex.Observer)(new BaseRequestObserver<MessageCount>(appContext) {
                public void onResult(int code, @Nullable String msg, @Nullable MessageCount result) {
                    if (code == 0 && result != null) {
                        ImSession.setImStatus(ImSession.instance, result);
                        ImSession.notifyLogout(ImSession.instance);
                    }

                }
            }));
        }

    }

    public final int getTotalUnread() {
        int total;
        if (imStatus.getHomeShowNumber() <= 0) {
            total = this.getUnreadCount();
        } else if (imStatus.getShowType() == 2) {
            total = imStatus.getHomeShowNumber() + this.getUnreadCount();
        } else {
            total = Integer.MAX_VALUE;
        }

        return total;
    }

    @NotNull
    public final String getImLog() {
        String log = imLog.toString();
        Intrinsics.checkExpressionValueIsNotNull(log, "imLog.toString()");
        return log;
    }

    static {
        ImSession session = new ImSession();
        instance = session;
        listeners = new ArrayList();
        imStatus = new MessageCount();
        imLog = new StringBuilder();
        onlineStatusObserver = ImSession.OnlineStatusObserver.INSTANCE;
        recentContactObserver = ImSession.RecentContactObserver.INSTANCE;
    }

    public static final ImSession INSTANCE = instance;
    public static final ImSession Companion = instance;

    public interface ImLogoutListener {
        void onImLogout();
    }

    private static final class RecentContactObserver implements Observer<List<RecentContact>> {
        public static final ImSession.RecentContactObserver INSTANCE = new ImSession.RecentContactObserver();

        public void onEvent(@Nullable List<RecentContact> contacts) {
            ImSession.notifyLogout(ImSession.instance);
        }
    }

    private static final class OnlineStatusObserver implements Observer<StatusCode> {
        public static final ImSession.OnlineStatusObserver INSTANCE = new ImSession.OnlineStatusObserver();

        public final void onEvent(StatusCode status) {
            String msg = status.wontAutoLogin() ? "im online status changed: " + status + ", will not auto login" : "im online status changed: " + status;
            String msgForToast = status.wontAutoLogin() ? "IM登录失效，请重新登录(" + status + ')' : null;
            if (msgForToast != null) {
                ImSession.showDelayedToast(ImSession.instance, msgForToast);
            }

            Log.d("MessageManager", msg);
            ImSession.logImMessage(ImSession.instance, msg);
        }
    }

    private static final class ImLoginTask implements Runnable {
        @NotNull
        private final String account;

        public void run() {
            LoginInfo loginInfo = new LoginInfo(this.account, this.account);
            NIMClient.getService(AuthService.class).login(loginInfo).setCallback((RequestCallback)(new RequestCallback() {
                public void onSuccess(Object result) {
                    this.onLoginSuccess((LoginInfo)result);
                }

                public void onLoginSuccess(@Nullable LoginInfo info) {
                    Log.d("MessageManager", "im login success");
                    ImSession.logImMessage(ImSession.instance, "im login success");
                }

                public void onFailed(int code) {
                    String message = "im login failed, code=" + code;
                    Log.e("MessageManager", message);
                    ImSession.logImMessage(ImSession.instance, message);
                    ImSession.showDelayedToast(ImSession.instance, "IM登录失败，请重新登录(" + code + ')');
                }

                public void onException(@Nullable Throwable throwable) {
                    String message = "im login exception";
                    Log.e("MessageManager", message, throwable);
                    ImSession.logImMessage(ImSession.instance, message + ", msg=" + (throwable != null ? throwable.getMessage() : null));
                    ImSession.showDelayedToast(ImSession.instance, "IM登录失败，请重新登录(" + (throwable != null ? throwable.getMessage() : null) + ')');
                }
            }));
        }

        public ImLoginTask(@NotNull String account) {
            Intrinsics.checkParameterIsNotNull(account, "account");
            this.account = account;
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
}
