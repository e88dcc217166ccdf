/*
 * Provides one Handler bound to the main looper, so runnables passed to post run on the UI thread
 * whichever thread calls it.
 */
package com.brivifen.xuanshangmao.util2;

import android.os.Handler;
import android.os.Looper;

public final class MainHandler {
    public static final MainHandler instance = new MainHandler();
    public static final MainHandler Companion = instance;
    private static Handler mainHandler;

    private MainHandler() {
    }

    public static MainHandler getInstance() { return instance; }

    public final boolean post(Runnable runnable) { return getMainHandler().post(runnable); }

    public final Handler getMainHandler() {
        // Created on first use, then reused for every later call.
        if(mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }

        Handler handler = mainHandler;

        return handler;
    }
}
