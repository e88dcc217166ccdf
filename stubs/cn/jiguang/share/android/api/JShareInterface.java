// Stand-in for the JShare SDK (not the SDK): no other app (WeChat, QQ, ...) can be reached from
// here, so every share and authorisation ends as the SDK ends it when the platform's app is not
// installed: the listener's onError with code 40009, on the main looper. Nothing succeeds.
package cn.jiguang.share.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JShareInterface {
    /** the platform's app is not installed */
    private static final int ERROR_NOT_INSTALLED = 40009;
    /** the action codes the listeners receive */
    private static final int ACTION_USER_INFO = 8;
    private static final int ACTION_SHARE = 9;

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void share(final String platformName, ShareParams params, final PlatActionListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(null, ACTION_SHARE, ERROR_NOT_INSTALLED, new Exception(platformName + " is not installed"));
            }
        });
    }

    public static void getUserInfo(final String platformName, final AuthListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(null, ACTION_USER_INFO, ERROR_NOT_INSTALLED, new Exception(platformName + " is not installed"));
            }
        });
    }

    /** drops the platform's authorisation: none is ever kept here */
    public static void removeAuthorize(String platformName, AuthListener listener) {
    }
}
