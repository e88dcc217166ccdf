// Stand-in for the NetEase IM SDK (not the SDK): options handed to NIMClient.init. The in-process IM
// reads none of them (it posts no notifications and writes no files).
package com.netease.nimlib.sdk;

public class SDKOptions {
    public StatusBarNotificationConfig statusBarNotificationConfig;
    public String sdkStorageRootPath;
    public boolean preloadAttach;
    public int thumbnailSize;
}
