// Stand-in for the NetEase IM SDK (not the SDK): user profiles
// (NIMClient.getService(UserService.class)).
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

public interface UserService {
    /**
     * The profile of an account the in-process IM knows (one that has logged in, or sent or been
     * sent a message); null for any other. Nothing here sets names or avatars, so both are null.
     */
    NimUserInfo getUserInfo(String account);
}
