// Stand-in for the NetEase IM SDK (not the SDK): the new-message notification settings of SDKOptions.
package com.netease.nimlib.sdk;

import android.app.Activity;

public class StatusBarNotificationConfig {
    /** the activity a tap on the notification opens */
    public Class<? extends Activity> notificationEntrance;
    public int notificationSmallIconId;
}
