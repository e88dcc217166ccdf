/*
 * Sets up analytics, push, sharing, IM and customer-service SDKs when the process starts, and
 * exposes the running instance and a lazily built WeChat API. onCreate configures StatService,
 * stores the instance, reads the install channel and initialises JPush, JShare, NIMClient and
 * Unicorn in every process. HTTP mocking, activity tracking, user and IM sessions, share config,
 * router hooks and SmartRefreshLayout defaults are set up only in the main process. The static
 * instance is filled in onCreate, so getInstance and getWxApi depend on onCreate having run.
 */
package com.brivifen.xuanshangmao.application;

import android.app.Application;
import android.content.Context;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.meituan.android.walle.WalleChannelReader;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.router.BrowserRedirectInterceptor;
import com.brivifen.xuanshangmao.router.LoginChecker;
import com.brivifen.xuanshangmao.prefs.AppPreferences;
import com.brivifen.xuanshangmao.image.GlideUnicornImageLoader;
import com.brivifen.xuanshangmao.share.ShareHelper2;
import com.brivifen.xuanshangmao.ui.chat.activity.MessageCenterActivity;
import com.brivifen.xuanshangmao.ui.main.activity.HomeActivity;
import com.brivifen.xuanshangmao.util2.ActivityStack;
import com.brivifen.xuanshangmao.util2.DisplayUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.util.NIMUtil;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public final class AppApplication extends Application {
    /**
     * Set in onCreate right after super.onCreate and never cleared; null until then.
     */
    private static AppApplication instance;
    private IWXAPI wxApi;

    public static final class Companion {

        private Companion() {
        }

        /**
         * Throws a NullPointerException instead of returning null when called before onCreate.
         */
        public final AppApplication getInstance() {
            AppApplication appApplication = AppApplication.instance;
            if (appApplication == null) {
                kotlin.jvm.internal.Intrinsics.throwNpe();
            }
            return appApplication;
        }

    }

    /**
     * Unlike Companion.getInstance, this returns null if onCreate has not run yet.
     */
    public static final AppApplication getInstance() {
        return instance;
    }

    public static final Companion Companion;

    /**
     * getDebugMode returns false, so StatService.setDebugOn in onCreate is always given false.
     */
    public final boolean isDebugMode() { return getDebugMode(); }

    public final boolean getDebugMode() {
        return false;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed here, before onCreate, so classes in secondary dex files can be
        // loaded once onCreate starts using them.
        android.support.multidex.MultiDex.install(this);
    }

    public final IWXAPI getWxApi() {
        // Created on the first call and reused after that; it is built from the static instance,
        // so it needs onCreate to have run first.
        if (wxApi == null) {
            // 通过WXAPIFactory工厂，获得IWXAPI的实例
            wxApi = WXAPIFactory.createWXAPI(instance, "YOUR_WECHAT_APP_ID");
        }
        IWXAPI iwxapi = wxApi;
        if (iwxapi == null) {
            kotlin.jvm.internal.Intrinsics.throwNpe();
        }
        return iwxapi;
    }

    @Override
    public void onCreate() {
        StatService.setDebugOn(false);
        StatService.setAppKey("YOUR_BAIDU_STAT_APP_KEY");
        StatService.setStartType(true);
        StatService.autoTrace(this);

        super.onCreate();
        instance = this;

        android.util.Log.i("xuanshangmao-app", "xuanshangmao boot, revision=f5c1884");

        Context that = this;
        // Reads the channel that Walle wrote into the APK and falls back to "default" when none is
        // found; the value is logged and then passed to StatService.
        String channelId = WalleChannelReader.getChannel(that, "default");
        android.util.Log.i("xuanshangmao-app", "xuanshangmao boot, channel=" + channelId);
        StatService.setDebugOn(getDebugMode());
        StatService.setAppChannel(that, channelId, true);
        StatService.setOn(that, 16);

        JPushInterface.setDebugMode(false);
        JShareInterface.setDebugMode(false);
        JPushInterface.init(that);
        JShareInterface.init(that);

        // IM login info comes from UserSession and is null when no user is logged in.
        NIMClient.init(that, buildLoginInfo(), buildNimOptions());
        Unicorn.init(that, "YOUR_QIYU_APP_KEY", buildUnicornOptions(), new GlideUnicornImageLoader(that));

        GlobalExceptionHandler.INSTANCE.install();
        // Everything above runs in every process the app starts, while this block runs only in the
        // main process.
        if (NIMUtil.isMainProcess(that)) {
            initHttp();
            ActivityStack.INSTANCE.register(this);
            UserSession.INSTANCE.init(that);
            ImSession.INSTANCE.init(that);
            ShareHelper2.INSTANCE.loadConfig();
            app.router.Router.Companion.addInterceptor((app.router.Interceptor) new BrowserRedirectInterceptor());
            app.router.Router.Companion.setAuthChecker((app.router.AuthChecker) new LoginChecker());
            // These creators supply the header and footer for any SmartRefreshLayout that does not
            // set its own.
            SmartRefreshLayout.setDefaultRefreshHeaderCreator(RefreshHeaderCreator.INSTANCE);
            SmartRefreshLayout.setDefaultRefreshFooterCreator(RefreshFooterCreator.INSTANCE);
        }
    }

    private final void initHttp() {
        boolean flagTb = AppPreferences.INSTANCE.isFlagTb();
        // Only when the stored flag is set does this start a local mock HTTP server on port 3000
        // with a 500 ms timeout; otherwise the method does nothing.
        if (flagTb) {
            app.common.mockhttp.MockHttpServer.Companion.getInstance().start(this, new app.mock.http.MockHttpLogger.Builder()
                    .withPort(3000)
                    .withTimeout(500L)
                    .withEnabled(true)
                    .withLogLevel(6)
                    .build());
        }
    }

    private final SDKOptions buildNimOptions() {
        // Any failure while filling in the notification, storage and thumbnail settings is
        // swallowed, and the options are returned with whatever was set before the throw.
        SDKOptions options = new SDKOptions();
        // 如果将新消息通知提醒托管给SDK完成，需要添加以下配置。否则无需设置。
        try {
            StatusBarNotificationConfig statusBarNotificationConfig = new StatusBarNotificationConfig();
            statusBarNotificationConfig.notificationEntrance = MessageCenterActivity.class; // 点击通知栏跳转到该Activity
            statusBarNotificationConfig.notificationSmallIconId = R.drawable.jmessage_notification_icon;
            options.statusBarNotificationConfig = statusBarNotificationConfig;

            // 配置保存图片，文件，log等数据的目录
            java.io.File externalCacheDir = getExternalCacheDir();
            // The storage root is set only when external cache storage is available; otherwise the
            // field is left unset.
            if (externalCacheDir != null) {
                options.sdkStorageRootPath = externalCacheDir.getPath() + "/nim";
            }
            // 配置是否需要预下载附件缩略图
            options.preloadAttach = true;
            // 配置缩略图的大小
            options.thumbnailSize = DisplayUtils.INSTANCE.getScreenWidth() / 2;
        } catch (Throwable ignore) {
        }
        return options;
    }

    /**
     * Uses the IM account as both the account and the token of LoginInfo. It returns null when no
     * user is logged in, so NIMClient starts without login info.
     */
    private final LoginInfo buildLoginInfo() {
        if (UserSession.INSTANCE.isLoggedIn()) {
            final String token = UserSession.INSTANCE.getImAccount();
            return new LoginInfo(token, token);
        }
        return null;
    }

    private final YSFOptions buildUnicornOptions() {
        final YSFOptions options = new YSFOptions();

        // Unicorn notifications use the same small icon as NIM and open HomeActivity when tapped.
        com.qiyukf.unicorn.api.StatusBarNotificationConfig config = new com.qiyukf.unicorn.api.StatusBarNotificationConfig();
        config.contentTitle = "在线客服";
        config.notificationSmallIconId = R.drawable.jmessage_notification_icon;
        config.bigIconUri = "drawable://2131230919";
        config.notificationEntrance = HomeActivity.class;
        options.statusBarNotificationConfig = config;

        options.uiCustomization = new UICustomization();
        options.uiCustomization.titleBackgroundColor = android.support.v4.content.ContextCompat.getColor(this, R.color.yellow_FACA2A);
        options.uiCustomization.titleCenter = true;
        return options;
    }

    static {
        // Runs when the class loads, so Companion is set before any access.
        Companion = new Companion();
    }
}
