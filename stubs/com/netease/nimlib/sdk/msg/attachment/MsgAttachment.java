// Stand-in for the NetEase IM SDK (not the SDK): what IMMessage.getAttachment returns.
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachment {
}
