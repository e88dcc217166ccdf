// Stand-in for the NetEase IM SDK (not the SDK): observers of received messages and of the recent
// contact list (NIMClient.getService(MsgServiceObserve.class)); events arrive on the main looper.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

public interface MsgServiceObserve {
    /** messages received by the logged-in account (not the ones it sends); register false removes */
    void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register);

    /** the conversations that changed (new message, unread count); register false removes */
    void observeRecentContact(Observer<List<RecentContact>> observer, boolean register);
}
