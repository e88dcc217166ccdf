// Stand-in for the NetEase IM SDK (not the SDK): one conversation of the logged-in account, with its
// last message and unread count.
package com.netease.nimlib.sdk.msg.model;

public interface RecentContact {
    String getContactId();

    /** the last message's text ("[图片]" for an image) */
    String getContent();

    /** the last message's time */
    long getTime();

    int getUnreadCount();
}
