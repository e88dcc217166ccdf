// Stand-in for the Qiyu customer-service SDK (not the SDK): the user shown to the service staff
// (Unicorn.setUserInfo); data is a JSON array of fields.
package com.qiyukf.unicorn.api;

public class YSFUserInfo {
    public String userId;
    public String data;
}
