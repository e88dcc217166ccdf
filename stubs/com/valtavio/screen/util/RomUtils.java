// Stand-in for the notch library's ROM check (com.valtavio.screen, not the library's code), with
// the four checks NotchScreen makes on API 26 and 27. Which vendors the library meant is not
// known here, so no vendor is recognised and NotchScreen uses no vendor implementation, as it
// does for any other vendor; all of them would report no notch anyway.
package com.valtavio.screen.util;

public final class RomUtils {

    private RomUtils() {
    }

    public static boolean isMainVendor() {
        return false;
    }

    public static boolean isAlternateVendor() {
        return false;
    }

    public static boolean isCompatibleVendor() {
        return false;
    }

    public static boolean isFallbackVendor() {
        return false;
    }
}
