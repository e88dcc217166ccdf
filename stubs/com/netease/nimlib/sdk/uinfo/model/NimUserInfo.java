// Stand-in for the NetEase IM SDK (not the SDK): an IM user's profile, as UserService returns it.
package com.netease.nimlib.sdk.uinfo.model;

public interface NimUserInfo {
    String getName();

    String getAvatar();
}
