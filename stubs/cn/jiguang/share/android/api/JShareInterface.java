// Stand-in for the JShare SDK (not the SDK): a sign-in and share service that answers success.
// No other app (WeChat, QQ, ...) is reached: every share ends in the listener's onComplete, and
// getUserInfo answers with a stand-in WeChat identity whose openid is made from the device's
// ANDROID_ID, so it stays the same on this device. Answers come on the main looper.
package cn.jiguang.share.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.util.HashMap;

import cn.jiguang.share.android.model.UserInfo;

public class JShareInterface {
    /** the action codes the listeners receive */
    private static final int ACTION_USER_INFO = 8;
    private static final int ACTION_SHARE = 9;

    private static Context appContext;

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void share(final String platformName, ShareParams params, final PlatActionListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(null, ACTION_SHARE, new HashMap<String, Object>());
            }
        });
    }

    public static void getUserInfo(final String platformName, final AuthListener listener) {
        if (listener == null) {
            return;
        }
        String androidId = appContext == null ? null
                : Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        final String openid = "wx_" + (androidId == null || androidId.isEmpty() ? "device" : androidId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(null, ACTION_USER_INFO,
                        new UserInfo(openid, "微信用户", "http://img.example/wx/" + openid + ".png", 0));
            }
        });
    }

    /** drops the platform's authorisation: none is ever kept here */
    public static void removeAuthorize(String platformName, AuthListener listener) {
    }
}
