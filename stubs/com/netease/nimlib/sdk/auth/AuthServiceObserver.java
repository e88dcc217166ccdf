// Stand-in for the NetEase IM SDK (not the SDK): observers of the online status
// (NIMClient.getService(AuthServiceObserver.class)); events arrive on the main looper.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;

public interface AuthServiceObserver {
    /** register = true adds the observer, false removes it */
    void observeOnlineStatus(Observer<StatusCode> observer, boolean register);
}
