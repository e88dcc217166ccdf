// Stand-in for the NetEase IM SDK (not the SDK): kind of conversation. The in-process IM has
// one-to-one (P2P) sessions only; None is "no session" for MsgService.setChattingAccount.
package com.netease.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
    None,
    P2P
}
