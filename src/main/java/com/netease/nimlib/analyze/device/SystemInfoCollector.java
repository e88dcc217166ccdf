/*
 * Gathers app and device facts from Android system services, /proc/meminfo and external storage,
 * and packages them into AppInfo and DeviceInfo. collectDeviceInfo calls the private helpers in
 * turn, while getAppInfo, getImei and getAndroidId can be called on their own. Most helpers catch
 * their own failures, report them to a_2.a or LogUtil.warn, and fall back to null or zero, so one
 * missing permission or service does not stop the rest.
 */
package com.netease.nimlib.analyze.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.b.a.a.a.a.a.a_2;
import com.netease.nimlib.analyze.common.log.LogUtil;
import com.netease.nimlib.analyze.common.utils.PermissionUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

final class SystemInfoCollector {
    /**
     * The name is the first non-empty of the package manager's label, the labelRes string
     * resource, and the package name, so an app without a label still gets a name.
     */
    private static AppInfo buildAppInfo(Context context, PackageInfo pi, PackageManager pm) {
        if (context == null || pi == null) {
            return null;
        }
        String id = pi.packageName;
        String version = pi.versionName;
        String name = null;
        if (pm != null) {
            name = pm.getApplicationLabel(pi.applicationInfo).toString();
        }
        if (TextUtils.isEmpty(name)) {
            try {
                name = context.getResources().getString(pi.applicationInfo.labelRes);
            } catch (Throwable e) {
                a_2.a(e);
            }
        }
        if (TextUtils.isEmpty(name)) {
            name = pi.packageName;
        }
        return new AppInfo(id, name, version);
    }

    /**
     * The system name is fixed to "android", and the language joins locale language and country,
     * so en and US give "en_US".
     */
    static DeviceInfo collectDeviceInfo(Context context) {
        String brand = Build.BRAND;
        String model = Build.MODEL;
        String imei = getImei(context);
        getMacAddress(context);
        // Index 0 holds the total bytes of external storage, or 0 when it is not mounted.
        long diskSize = getDiskSpace()[0];
        long memorySize = getTotalMemory();
        int sdkInt = Build.VERSION.SDK_INT;
        String rom = OsInfo.getRom();
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage() + "_" + locale.getCountry();
        return new DeviceInfo(brand, model, imei, diskSize, memorySize, "android", sdkInt, rom, language, TimeZone.getDefault().getDisplayName(false, 0));
    }

    // Returns the value of the first "key : value" line whose key matches, or null.
    private static String readFileValue(File file, String key) {
        if (!file.exists()) {
            return null;
        }
        BufferedReader reader = null;
        String result = null;
        try {
            reader = new BufferedReader(new FileReader(file), 1024);
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                // Splits at the first colon with surrounding spaces removed, into at most two
                // parts, so "MemTotal:  3900000 kB" gives key "MemTotal" and value "3900000 kB";
                // the key match is exact and case sensitive.
                String[] group = Pattern.compile("\\s*:\\s*").split(line, 2);
                if (group != null && group.length > 1 && group[0].equals(key)) {
                    result = group[1];
                    break;
                }
            }
        } catch (Exception e) {
            // An Exception is reported, and control falls through to the close below, returning
            // null.
            a_2.a(e);
        } catch (Throwable th) {
            // Other throwables, such as Errors, close the reader here and then propagate to the
            // caller.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e3) {
                    a_2.a(e3);
                }
            }
            throw th;
        }
        if (reader != null) {
            try {
                reader.close();
            } catch (IOException e4) {
                a_2.a(e4);
            }
        }
        return result;
    }

    /**
     * Returns MemTotal in bytes: 0 when the file or key is missing or a step throws, and -1 when
     * the unit is not kB, MB or GB.
     */
    private static synchronized long getTotalMemory() {
        long memory = 0;
        try {
            String stringValue = readFileValue(new File("/proc/meminfo"), "MemTotal");
            if (!TextUtils.isEmpty(stringValue)) {
                String upperCaseStringValue = stringValue.toUpperCase(Locale.US);
                // Example: "3900000 kB" upper-cases to "3900000 KB", and the number before "KB" is
                // parsed and multiplied by 1024, giving 3993600000.
                memory = upperCaseStringValue.endsWith("KB") ? parseMemValue(upperCaseStringValue, "KB", 1024) : upperCaseStringValue.endsWith("MB") ? parseMemValue(upperCaseStringValue, "MB", 1024 * 1024) : upperCaseStringValue.endsWith("GB") ? parseMemValue(upperCaseStringValue, "GB", 1024 * 1024 * 1024) : -1;
            }
        } catch (Throwable e) {
            a_2.a(e);
            LogUtil.warn("getTotalMemory error=" + e.getMessage());
        }
        return memory;
    }

    /**
     * Takes the text before the first occurrence of the unit, trims and parses it as a long, then
     * scales it; a non-numeric prefix throws NumberFormatException, which getTotalMemory catches.
     */
    private static long parseMemValue(String stringValue, String unit, int bScale) {
        return Long.parseLong(stringValue.split(unit)[0].trim()) * bScale;
    }

    /**
     * Returns {total, available} bytes for external storage, both 0 when it is not mounted or a
     * call fails.
     */
    private static long[] getDiskSpace() {
        long[] result = {0, 0};
        try {
            if ("mounted".equals(Environment.getExternalStorageState())) {
                StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
                // API 18 and up have the long getters; older levels widen each int result before
                // multiplying, so the product is computed in long.
                if (Build.VERSION.SDK_INT >= 18) {
                    long blockSize = statFs.getBlockSizeLong();
                    long blockCount = statFs.getBlockCountLong();
                    long blockAvailable = statFs.getAvailableBlocksLong();
                    result[0] = blockCount * blockSize;
                    result[1] = blockSize * blockAvailable;
                } else {
                    long blockSize2 = (long) statFs.getBlockSize();
                    long blockCount2 = (long) statFs.getBlockCount();
                    long blockAvailable2 = (long) statFs.getAvailableBlocks();
                    result[0] = blockCount2 * blockSize2;
                    result[1] = blockSize2 * blockAvailable2;
                }
            }
        } catch (Throwable e) {
            a_2.a(e);
        }
        return result;
    }

    /**
     * Returns the telephony device id only when a TelephonyManager exists and READ_PHONE_STATE is
     * granted. Each other path logs its reason and returns null, a throwing getDeviceId also gives
     * null, and a null ctx returns null without logging.
     */
    static String getImei(Context ctx) {
        String str;
        String deviceId;
        if (ctx == null) {
            return null;
        }
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService("phone");
        if (tm == null) {
            str = "getIMEI tm null";
        } else if (!PermissionUtil.hasPermission(ctx, "android.permission.READ_PHONE_STATE")) {
            str = "getIMEI without permission!";
        } else {
            try {
                deviceId = tm.getDeviceId();
            } catch (Exception e) {
                a_2.a(e);
                deviceId = null;
            }
            return deviceId;
        }
        LogUtil.warn(str);
        return null;
    }

    /**
     * Looks up this app's own PackageInfo; a null manager or a failed or null lookup is logged and
     * gives null. ctx must be non-null, as it is used without a check.
     */
    static AppInfo getAppInfo(Context ctx) {
        String str;
        PackageManager pm = ctx.getPackageManager();
        if (pm == null) {
            str = "getAppInfo pm null";
        } else {
            PackageInfo pi = null;
            try {
                pi = pm.getPackageInfo(ctx.getPackageName(), 16384);
            } catch (Throwable e) {
                a_2.a(e);
            }
            if (pi == null) {
                str = "getAppInfo pi null!";
            } else {
                return buildAppInfo(ctx, pi, pm);
            }
        }
        LogUtil.warn(str);
        return null;
    }

    static String getAndroidId(Context context) {
        String androidId = null;
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
        } catch (Throwable e) {
            a_2.a(e);
            LogUtil.warn("get android id error, e=" + e.getMessage());
        }
        return androidId;
    }

    /**
     * Returns the connected Wi-Fi MAC address only when this package holds ACCESS_WIFI_STATE,
     * otherwise null; a missing WifiManager returns null without logging.
     */
    private static String getMacAddress(Context ctx) {
        String str;
        String macAddress;
        WifiManager wifiMgr = (WifiManager) ctx.getApplicationContext().getSystemService("wifi");
        if (wifiMgr == null) {
            return null;
        }
        PackageManager pm = ctx.getApplicationContext().getPackageManager();
        if (pm == null) {
            str = "getActiveMacAddress pm null";
        } else if (pm.checkPermission("android.permission.ACCESS_WIFI_STATE", ctx.getApplicationContext().getPackageName()) != 0) {
            str = "getActiveMacAddress without permission!";
        } else {
            try {
                WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
                if (wifiInfo == null) {
                    macAddress = null;
                } else {
                    macAddress = wifiInfo.getMacAddress();
                }
                return macAddress;
            } catch (Throwable e) {
                a_2.a(e);
                LogUtil.warn("getActiveMacAddress error, e=" + e.getMessage());
                return null;
            }
        }
        LogUtil.warn(str);
        return null;
    }
}
