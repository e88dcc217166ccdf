package com.google.devtools.build.android.desugar.runtime;

// Stand-in for the desugar runtime's ThrowableExtension, which the Android build tools inject into
// an app and no Maven artifact serves: only printStackTrace, the one member the code calls.
public final class ThrowableExtension {
    private ThrowableExtension() {}

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
