// Stand-in for the NetEase IM SDK's entry point (not the SDK): the app's own client of the
// in-process IM (see InProcessClient), which lives in memory for as long as the process does.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

public class NIMClient {
    private static InProcessClient client = new InProcessClient();

    /**
     * Starts the app's client anew, as at process start: a client from an earlier init leaves the IM
     * without events. With a loginInfo the new client logs in by itself; options are not read.
     */
    public static void init(Context context, LoginInfo loginInfo, SDKOptions options) {
        client.leave();
        client = new InProcessClient();
        if (loginInfo != null) {
            client.getService(AuthService.class).login(loginInfo);
        }
    }

    /** AuthService, AuthServiceObserver, MsgService, MsgServiceObserve or UserService */
    public static <T> T getService(Class<T> service) {
        return client.getService(service);
    }

    public static StatusCode getStatus() {
        return client.getStatus();
    }
}
