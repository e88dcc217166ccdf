// Stand-in for the NetEase IM SDK (not the SDK): the image of an image message. The in-process IM
// uploads nothing: the url is the image file's own file:// address, which every client of this
// process can read, and no separate thumbnail is made (no thumbPath; thumbUrl is the image's url).
package com.netease.nimlib.sdk.msg.attachment;

import android.net.Uri;

import java.io.File;

public class ImageAttachment implements MsgAttachment {
    private final String path;
    private final int width;
    private final int height;

    public ImageAttachment(String path, int width, int height) {
        this.path = path;
        this.width = width;
        this.height = height;
    }

    /** the local image file */
    public String getPath() {
        return path;
    }

    public String getThumbPath() {
        return null;
    }

    public String getUrl() {
        return Uri.fromFile(new File(path)).toString();
    }

    public String getThumbUrl() {
        return getUrl();
    }

    /** pixels; 0 when the file could not be decoded */
    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
