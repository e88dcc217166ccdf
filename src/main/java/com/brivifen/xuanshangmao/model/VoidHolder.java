/*
 * One shared instance is reachable under three field names that all point to the same object.
 * getPlaceholder always returns null, and the private constructor prevents any other instance from
 * being created.
 */
package com.brivifen.xuanshangmao.model;

public final class VoidHolder {
    public static final VoidHolder instance = new VoidHolder();
    public static final VoidHolder INSTANCE = instance;
    public static final VoidHolder Companion = instance;
    private static final Void placeholder = null;

    public final Void getPlaceholder() {
        return placeholder;
    }

    private VoidHolder() {}
}
