/*
 * Converts between numeric user ids and IM account ids of the form "im_acc_<uid>", or
 * "im_acc_test_<uid>" while the "ta" flag in AppPreferences is set.
 */
package com.brivifen.xuanshangmao.util2;

import com.brivifen.xuanshangmao.prefs.AppPreferences;
import com.brivifen.xuanshangmao.util.StringUtilsKt;

public final class ImIdUtils {
    public static final ImIdUtils instance = new ImIdUtils();
    public static final ImIdUtils INSTANCE = instance;

    private ImIdUtils() {
    }

    public final long parseImIdToUid(String imId) {
        long uid;
        // The test prefix is checked first because it also starts with "im_acc_", which would
        // otherwise leave "test_42" to parse; ids with neither prefix map to 0.
        if(imId.startsWith("im_acc_test_")) {
            uid = StringUtilsKt.parseLongSafe(imId.replace("im_acc_test_", ""));
        } else if(imId.startsWith("im_acc_")) {
            uid = StringUtilsKt.parseLongSafe(imId.replace("im_acc_", ""));
        } else {
            uid = 0L;
        }

        return uid;
    }

    public final String buildImId(long uid) {
        StringBuilder builder;
        String id = "im_acc_";
        if(AppPreferences.instance.isFlagTa()) {
            builder = new StringBuilder();
            id +="test_";
        } else {
            builder = new StringBuilder();
        }

        return builder.append(id).append(uid).toString();
    }

    public final String toDisplayUid(String imId) {
        // Offsets the parsed uid, e.g. "im_acc_42" gives "U300042" and an unrecognized id gives
        // "U300000".
        return "U" + (300000 + this.parseImIdToUid(imId));
    }

}
