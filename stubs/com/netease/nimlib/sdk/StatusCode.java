// Stand-in for the NetEase IM SDK (not the SDK): the online status NIMClient.getStatus() returns and
// AuthServiceObserver.observeOnlineStatus reports. Only the states the in-process IM goes through.
package com.netease.nimlib.sdk;

public enum StatusCode {
    /** not logged in, or logged out */
    UNLOGIN,
    LOGINING,
    LOGINED,
    /** the account or token was refused; the client stays out until the next login call */
    PWD_ERROR;

    /** true when the client will not log in again by itself: the user has to log in anew */
    public boolean wontAutoLogin() {
        return this == PWD_ERROR;
    }
}
