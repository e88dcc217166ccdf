package com.brivifen.xuanshangmao.application;

import java.lang.Thread.UncaughtExceptionHandler;
import java.util.concurrent.TimeoutException;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.Nullable;

public final class GlobalExceptionHandler implements UncaughtExceptionHandler {
    public static final GlobalExceptionHandler instance;
    private static final UncaughtExceptionHandler defaultHandler;

    private GlobalExceptionHandler() {
    }

    public final void install() {
        Thread.setDefaultUncaughtExceptionHandler((UncaughtExceptionHandler)this);
    }

    // Ignores finalizer watchdog timeouts; everything else goes to the previous handler.
    public void uncaughtException(@Nullable Thread t, @Nullable Throwable e) {
        boolean ignored;
        label23: {
            String threadName = t != null ? t.getName() : null;
            if (Intrinsics.areEqual(threadName, "FinalizerWatchdogDaemon")) {
                if (e instanceof TimeoutException) {
                    ignored = true;
                    break label23;
                }
            }

            ignored = false;
        }

        if (!ignored) {
            defaultHandler.uncaughtException(t, e);
        }

    }

    static {
        GlobalExceptionHandler handler = new GlobalExceptionHandler();
        instance = handler;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    public static final GlobalExceptionHandler INSTANCE = instance;
}
