// Stand-in for the NetEase IM SDK (not the SDK): what MsgService.checkLocalAntiSpam returns.
// operator: 0 pass, 1 replaced (content holds the new text), 2 refuse, 3 send flagged.
package com.netease.nimlib.sdk.msg.model;

public class LocalAntiSpamResult {
    private final int operator;
    private final String content;

    public LocalAntiSpamResult(int operator, String content) {
        this.operator = operator;
        this.content = content;
    }

    public int getOperator() {
        return operator;
    }

    public String getContent() {
        return content;
    }
}
