// Stand-in for the NetEase IM SDK (not the SDK): sending and history of the in-process IM
// (NIMClient.getService(MsgService.class)). Results arrive on the main looper.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.LocalAntiSpamResult;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

public interface MsgService {
    /** for setChattingAccount: the user is in no conversation */
    String MSG_CHATTING_ACCOUNT_NONE = "";

    /**
     * Keeps the message in the sender's history and hands a received copy to its addressee: at once
     * to the client logged in as that account, or when it next logs in. Fails with code 1000 when
     * not logged in.
     */
    InvocationFuture<Void> sendMessage(IMMessage message, boolean resend);

    /**
     * Up to limit messages of the anchor's conversation from the logged-in account's history, those
     * before the anchor (a message of that history, or an empty message whose time is the limit),
     * oldest first when asc.
     */
    InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc);

    /**
     * The conversation on screen: its unread count is cleared, and stays 0 while messages arrive in
     * it. MSG_CHATTING_ACCOUNT_NONE clears it.
     */
    void setChattingAccount(String account, SessionTypeEnum sessionType);

    int getTotalUnreadCount();

    /** The logged-in account's conversations, newest first. Fails with code 1000 when not logged in. */
    InvocationFuture<List<RecentContact>> queryRecentContacts();

    /** No anti-spam word list is loaded here, so every text passes (operator 0). */
    LocalAntiSpamResult checkLocalAntiSpam(String content, String replacement);
}
