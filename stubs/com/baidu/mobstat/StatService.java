// Stand-in for the Baidu Mobile Statistics SDK (not the SDK): nothing is counted or sent; every call
// does nothing.
package com.baidu.mobstat;

import android.content.Context;

import java.util.Map;

public class StatService {

    public static void setDebugOn(boolean debug) {
    }

    public static void setAppKey(String appKey) {
    }

    public static void setStartType(boolean start) {
    }

    public static void autoTrace(Context context) {
    }

    public static void setAppChannel(Context context, String channel, boolean save) {
    }

    public static void setOn(Context context, int exceptionType) {
    }

    public static void setUserId(Context context, String userId) {
    }

    public static void setUserProperty(Context context, Map<String, String> properties) {
    }

    public static void setPushId(Context context, MtjConfig.PushPlatform platform, String pushId) {
    }
}
