// Stand-in for the NetEase IM SDK (not the SDK): kind of message. undef is the empty message
// MessageBuilder.createEmptyMessage makes (an anchor for history queries).
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
    undef,
    text,
    image
}
