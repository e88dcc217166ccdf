/*
 * Wraps one private SharedPreferences file, named after the app's package, as a process-wide
 * singleton reached through instance, INSTANCE or Companion, which all hold the same object.
 * Private typed readers and writers work on short one- or two-letter keys, and the public methods
 * map app settings onto those keys, so several public names can share one key (isTestEnv,
 * isTestServer and isAuthBypassAllowed all read "ta"). Every write opens its own editor and calls
 * apply(), so later reads see the value at once while the disk write happens in the background.
 * The preferences handle is opened in the static initializer from AppApplication, so the
 * application object must exist before this class is first used.
 */
package com.brivifen.xuanshangmao.prefs;

import android.content.SharedPreferences;
import android.text.TextUtils;

import kotlin.jvm.internal.Intrinsics;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.brivifen.xuanshangmao.application.AppApplication;
import com.brivifen.xuanshangmao.model.User;

import java.util.Iterator;

public final class AppPreferences {
    public static final AppPreferences instance = new AppPreferences();
    public static final AppPreferences INSTANCE = instance;
    public static final AppPreferences Companion = instance;
    /**
     * Shared by every method; it is assigned once in the static block at the end of the class.
     */
    private static  final SharedPreferences prefs;

    private AppPreferences() {
    }


    private void putInt2(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    private void putLong2(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    private void putString2(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /**
     * Missing keys read as 0, 0L or the empty string in these readers, so callers cannot tell an
     * unset value from a stored zero or empty one.
     */
    private int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    private long getLong(String key) {
        return prefs.getLong(key, 0L);
    }

    private String getString(String key) {
        return prefs.getString(key, "");
    }

    // Removes every preference except the device id, the invite link and the "ta"/"tb"/"tc" flags.
    public final void clearExceptKeys() {
        // Removals are only queued on this single editor and committed by one apply() after the
        // loop, so the key set being walked does not change during iteration.
        Iterator<String> keys = prefs.getAll().keySet().iterator();
        SharedPreferences.Editor editor = prefs.edit();

        while(keys.hasNext()) {
            String key = keys.next();
            if(!Intrinsics.areEqual(key, "d") && !Intrinsics.areEqual(key, "g") && !Intrinsics.areEqual(key, "ta") && !Intrinsics.areEqual(key, "tb") && !Intrinsics.areEqual(key, "tc")) {
                editor.remove(key);
            }
        }

        editor.apply();
    }

    public final int getMessageCount() {
        return this.getInt("m");
    }

    public final void setMessageCount(int count) {
        this.putInt2("m", count);
    }

    /**
     * Per-id keys are built by appending the id, e.g. id 42 uses "e42" here and "f42" for the
     * timestamp below; setIdFlag only ever stores true.
     */
    public final boolean isIdFlag(long id) {
        return this.getBoolean("e" + id, false);
    }

    public final void setIdFlag(long id) {
        this.putBoolean2("e" + id, true);
    }

    public final long getTimestamp(long id) {
        return this.getLong("f" + id);
    }

    /**
     * Stores the current wall-clock time in milliseconds rather than a value from the caller;
     * getTimestamp returns 0 for an id that was never stamped.
     */
    public final void setTimestamp(long id) {
        this.putLong2("f" + id, System.currentTimeMillis());
    }

    public final long getLastUpdate() {
        return this.getLong("l");
    }

    public final void setLastUpdate(long lastUpdate) {
        this.putLong2("l", lastUpdate);
    }

    public final String getDeviceId() {
        return this.getString("d");
    }

    public final void setDeviceId(String deviceId) {
        this.putString2("d", deviceId);
    }

    public final String getInviteLink() {
        return this.getString("g");
    }

    public final void setInviteLink(String inviteLink) {
        this.putString2("g", inviteLink);
    }

    public final boolean isFlagB() {
        return this.getBoolean("b", false);
    }

    public final void setFlagB(boolean value) {
        this.putBoolean2("b", value);
    }

    public final boolean isFlagC() {
        return this.getBoolean("c", false);
    }

    public final void setFlagC(boolean value) {
        this.putBoolean2("c", value);
    }

    public final boolean isFlagH() {
        return this.getBoolean("h", false);
    }

    /**
     * Takes no argument and can only set the flag to true.
     */
    public final void setFlagH() {
        this.putBoolean2("h", true);
    }

    public final boolean isFlagTa() {
        return this.getBoolean("ta", false);
    }

    public final void setFlagTa(boolean value) {
        this.putBoolean2("ta", value);
    }

    public final boolean isFlagTb() {
        return this.getBoolean("tb", false);
    }

    public final void setFlagTb(boolean value) {
        this.putBoolean2("tb", value);
    }

    public final boolean isFlagTc() {
        return this.getBoolean("tc", false);
    }

    public final void setFlagTc(boolean value) {
        this.putBoolean2("tc", value);
    }

    /**
     * Flag "ta": the test server (ApiClient) and test environment (debug screen).
     */
    public final boolean isTestEnv() {
        return this.isFlagTa();
    }

    public final void setTestEnv(boolean value) {
        this.setFlagTa(value);
    }

    public final boolean isTestServer() {
        return this.isFlagTa();
    }

    /**
     * Flag "tb": start the mock HTTP server.
     */
    public final boolean isMockHttpEnabled() {
        return this.isFlagTb();
    }

    public final void setMockHttpEnabled(boolean value) {
        this.setFlagTb(value);
    }

    /**
     * Flag "tc": WeChat authorization disabled (debug screen).
     */
    public final boolean isWechatAuthDisabled() {
        return this.isFlagTc();
    }

    public final void setWechatAuthDisabled(boolean value) {
        this.setFlagTc(value);
    }

    public final boolean isFlagK() {
        return this.getBoolean("k", false);
    }

    public final void setFlagK(boolean value) {
        this.putBoolean2("k", value);
    }

    /**
     * Flag "h": the user agreement was accepted (HomeActivity).
     */
    public final boolean isAgreementAccepted() {
        return this.isFlagH();
    }

    public final void setAgreementAccepted() {
        this.setFlagH();
    }

    /**
     * Flag "b": the home list's filter tips are turned off (HomeTaskViewHolder), like "c" for the
     * task tips.
     */
    public final boolean isFilterTipsDisabled() {
        return this.isFlagB();
    }

    public final void setFilterTipsDisabled(boolean value) {
        this.setFlagB(value);
    }

    /**
     * Flag "k": the notification permission prompt was declined (HomeActivity).
     */
    public final boolean isNotificationPromptDeclined() {
        return this.isFlagK();
    }

    public final void setNotificationPromptDeclined(boolean value) {
        this.setFlagK(value);
    }

    /**
     * Login without WeChat authorization (Login2Activity): the debug switch "tc" in the test
     * environment "ta".
     */
    public final boolean isAuthBypassEnabled() {
        return this.isWechatAuthDisabled();
    }

    public final boolean isAuthBypassAllowed() {
        return this.isTestEnv();
    }

    /**
     * Rebuilds the user from the JSON written by setUser; a missing or empty entry gives null, and
     * so does JSON that Gson cannot parse, after the exception is logged.
     */
    public final User getUser() {
        String json = this.getString("user");
        User user;
        if(!TextUtils.isEmpty(json)) {
            try {
                user = (new Gson()).fromJson(json, User.class);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                user = null;
            }
        } else {
            user = null;
        }

        return user;
    }

    public final void setUser(User user) {
        if(user == null) {
            // Putting a null string through the editor removes the "user" key, so a later getUser
            // returns null.
            this.putString2("user", null);
        } else {
            this.putString2("user", (new Gson()).toJson(user));
        }

    }

    /**
     * Public, unlike the other typed writers, and used by every boolean flag setter above.
     */
    public final void putBoolean2(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public final boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    static {
        // Mode 0 is Context.MODE_PRIVATE, and the file name is the package name.
        AppApplication application = AppApplication.Companion.getInstance();
        prefs = application.getSharedPreferences(application.getPackageName(), 0);
    }
}
