// Stand-in for the Qiyu customer-service SDK (not the SDK): its notification settings (YSFOptions).
package com.qiyukf.unicorn.api;

import android.app.Activity;

public class StatusBarNotificationConfig {
    public String contentTitle;
    public int notificationSmallIconId;
    public String bigIconUri;
    /** the activity a tap on the notification opens */
    public Class<? extends Activity> notificationEntrance;
}
