/*
 * Snapshot of device hardware, system and locale facts gathered by SystemInfoCollector, serialized
 * to JSON by toJson and printed by toString. Values are fixed at construction; the SDK level is
 * stored as its decimal string, so it reports as system_version.
 */
package com.netease.nimlib.analyze.device;

import com.b.a.a.a.a.a.a_2;
import com.netease.nimlib.analyze.data.Info;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceInfo implements Info {
    private String brand;
    private long diskSize;
    private String imei;
    private String language;
    private long memorySize;
    private String mac;
    private String model;
    private String rom;
    private String systemName;
    private String systemVersion;
    private String timeZone;

    /**
     * Values are stored as given, nulls included; an sdkInt of 29 becomes the string "29".
     */
    DeviceInfo(String brand, String model, String imei, long diskSize, long memorySize, String systemName, int sdkInt, String rom, String language, String timeZone) {
        this.brand = brand;
        this.model = model;
        this.imei = imei;
        this.diskSize = diskSize;
        this.memorySize = memorySize;
        this.systemName = systemName;
        this.rom = rom;
        this.systemVersion = String.valueOf(sdkInt);
        this.language = language;
        this.timeZone = timeZone;
    }

    @Override
    public final JSONObject toJson() {
        JSONObject obj = new JSONObject();
        // A JSONException from any put ends the filling early; keys put before it stay, and the
        // object is still returned.
        try {
            obj.put("brand", this.brand);
            obj.put("model", this.model);
            obj.put("imei", this.imei);
            // Both sizes are longs in bytes, as SystemInfoCollector computes them.
            obj.put("disk_size", this.diskSize);
            obj.put("memory_size", this.memorySize);
            obj.put("system_name", this.systemName);
            obj.put("system_version", this.systemVersion);
            obj.put("rom", this.rom);
            obj.put("language", this.language);
            obj.put("timezone", this.timeZone);
        } catch (JSONException e) {
            a_2.a(e);
        }
        return obj;
    }

    @Override
    public final String toString() {
        return "DeviceInfo{brand='" + this.brand + '\'' + ", model='" + this.model + '\'' + ", imei='" + this.imei + '\'' + ", mac='" + this.mac + '\'' + ", diskSize=" + this.diskSize + ", memorySize=" + this.memorySize + ", systemName='" + this.systemName + '\'' + ", systemVersion='" + this.systemVersion + '\'' + ", rom='" + this.rom + '\'' + ", language='" + this.language + '\'' + ", timeZone='" + this.timeZone + '\'' + '}';
    }
}
