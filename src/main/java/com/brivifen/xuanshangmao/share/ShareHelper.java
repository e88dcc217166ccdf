/*
 * Builds the invite URL and the greeting text used when sharing, from the stored invite link in
 * AppPreferences and the current user in UserSession.
 */
package com.brivifen.xuanshangmao.share;

import com.brivifen.xuanshangmao.application.UserSession;
import com.brivifen.xuanshangmao.prefs.AppPreferences;
import com.brivifen.xuanshangmao.model.User;
import com.brivifen.xuanshangmao.util.StringUtilsKt;

public final class ShareHelper {
    public static final ShareHelper instance = new ShareHelper();

    private ShareHelper() {
    }

    public final String getInviteUrl() {
        String inviteLink = AppPreferences.instance.getInviteLink();
        String baseUrl;
        // A stored invite link takes precedence; the built-in base URL is used only when the
        // stored value is null or empty.
        if(StringUtilsKt.isNullOrEmpty(inviteLink)) {
            baseUrl = "http://www.invite.example/share/signup.html?id=";
        } else {
            baseUrl = inviteLink;
        }

        // The user id is appended directly, so the base must already end with the parameter, e.g.
        // "...signup.html?id=" with id 15 becomes "...signup.html?id=15".
        return baseUrl + UserSession.instance.getUserId();
    }

    public final String getShareText() {
        StringBuilder builder = new StringBuilder();
        User user = UserSession.instance.getUser();
        // With no user, the greeting is shared on its own.
        return builder.append(user != null?user.getDisplayNickname():"").append("喊你一起赚钱啦！").toString();
    }
}
