/*
 * Two kinds of shared content, each carrying a fixed integer code returned by getCode: IMAGE is 2
 * and URL is 3.
 */
package com.brivifen.xuanshangmao.share;

public enum ShareContentType {
    IMAGE(2),
    URL(3);

    private final int code;

    private ShareContentType(int code) {
        this.code = code;
    }

    public final int getCode() {
        return this.code;
    }
}
