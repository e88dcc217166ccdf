/*
 * Holds one app's id, name and version and turns them into a JSONObject under snake_case keys for
 * the Info interface; SystemInfoCollector builds it from package data.
 */
package com.netease.nimlib.analyze.device;

import com.b.a.a.a.a.a.a_2;
import com.netease.nimlib.analyze.data.Info;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppInfo implements Info {
    private String appId;
    private String appName;
    private String appVersion;

    AppInfo(String appId, String appName, String appVersion) {
        this.appId = appId;
        this.appName = appName;
        this.appVersion = appVersion;
    }

    @Override
    public final JSONObject toJson() {
        JSONObject obj = new JSONObject();
        // A failed put is passed to a_2.a, and the object filled so far is still returned.
        try {
            obj.put("app_id", this.appId);
            obj.put("app_name", this.appName);
            obj.put("app_version", this.appVersion);
        } catch (JSONException e) {
            a_2.a(e);
        }
        return obj;
    }

    @Override
    public final String toString() {
        return "AppInfo{appId='" + this.appId + '\'' + ", appName='" + this.appName + '\'' + ", appVersion='" + this.appVersion + '\'' + '}';
    }
}
