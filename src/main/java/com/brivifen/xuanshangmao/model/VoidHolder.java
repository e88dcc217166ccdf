package com.brivifen.xuanshangmao.model;

/**
 * The private constructor blocks other instances, and getPlaceholder always returns null.
 */
public final class VoidHolder {
    public static final VoidHolder instance = new VoidHolder();
    private static final Void placeholder = null;

    public final Void getPlaceholder() {
        return placeholder;
    }

    private VoidHolder() {}
}
