// Stand-in for the NetEase IM SDK (not the SDK): which way MsgService.queryMessageListEx pages from
// its anchor (the in-process IM pages back only).
package com.netease.nimlib.sdk.msg.model;

public enum QueryDirectionEnum {
    /** messages older than the anchor */
    QUERY_OLD
}
