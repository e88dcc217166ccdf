// Stand-in for the Qiyu customer-service SDK (not the SDK): told the count of unread
// customer-service messages when it changes.
package com.qiyukf.unicorn.api;

public interface UnreadCountChangeListener {
    void onUnreadCountChange(int count);
}
