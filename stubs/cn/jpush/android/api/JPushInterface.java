// Stand-in for the JPush SDK (not the SDK): there is no push server here, so the device never
// registers and no notification is ever shown.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    /** "" while the device has no registration id, which is always so here */
    public static String getRegistrationID(Context context) {
        return "";
    }

    /** removes the notifications push has shown: there are none */
    public static void clearAllNotifications(Context context) {
    }
}
