// Stand-in for the Qiyu customer-service SDK (not the SDK): there is no customer service here.
// Opening it does nothing, user info goes nowhere, and the unread count never changes.
package com.qiyukf.unicorn.api;

import android.content.Context;

public class Unicorn {

    public static void init(Context context, String appKey, YSFOptions options, UnicornImageLoader imageLoader) {
    }

    /** would open the service chat screen: there is none, so nothing opens */
    public static void openServiceActivity(Context context, String title, ConsultSource source) {
    }

    public static void setUserInfo(YSFUserInfo userInfo) {
    }

    public static void logout() {
    }

    /** the count never changes here, so the listener is never called */
    public static void addUnreadCountChangeListener(UnreadCountChangeListener listener, boolean add) {
    }
}
