// Stand-in for the NetEase IM SDK (not the SDK): log in and out of the in-process IM
// (NIMClient.getService(AuthService.class)). Every login or logout changes the online status that
// AuthServiceObserver reports.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.InvocationFuture;

public interface AuthService {
    /** succeeds with the LoginInfo for a non-empty account; an empty one fails with code 302 */
    InvocationFuture<LoginInfo> login(LoginInfo info);

    void logout();
}
