// Stand-in for Walle's WalleChannelReader (library not served): the channel a release tool writes into
// the signed APK. This build writes no channel into the app, so there is none to read: getChannel gives
// the default the caller passes, or null.
package com.meituan.android.walle;

import android.content.Context;

public final class WalleChannelReader {

    private WalleChannelReader() {
    }

    public static String getChannel(Context context) {
        return getChannel(context, null);
    }

    public static String getChannel(Context context, String defaultChannel) {
        return defaultChannel;
    }
}
