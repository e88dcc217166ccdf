// Stand-in for the NetEase IM SDK (not the SDK): one chat message, made by MessageBuilder and sent
// through MsgService; received ones come from the observers and from history.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

public interface IMMessage {
    /** the other party of the conversation: the receiver of an Out message, the sender of an In one */
    String getSessionId();

    MsgTypeEnum getMsgType();

    MsgDirectionEnum getDirect();

    String getContent();

    void setContent(String content);

    /** null for text messages */
    MsgAttachment getAttachment();

    long getTime();

    /** marks the message as flagged by the local anti-spam check */
    void setClientAntiSpam(boolean hit);
}
