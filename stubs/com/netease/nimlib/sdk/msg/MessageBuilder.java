// Stand-in for the NetEase IM SDK (not the SDK): makes the messages MsgService sends. The sender is
// filled in when the message is sent.
package com.netease.nimlib.sdk.msg;

import android.graphics.BitmapFactory;

import com.netease.nimlib.sdk.InProcessClient;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;

public class MessageBuilder {

    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum sessionType, String text) {
        return new InProcessClient.Message(sessionId, sessionType, MsgTypeEnum.text, text, null, System.currentTimeMillis());
    }

    /** The size is read from the file; displayName is not kept. */
    public static IMMessage createImageMessage(String sessionId, SessionTypeEnum sessionType, File file, String displayName) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        ImageAttachment attachment = new ImageAttachment(file.getPath(), Math.max(options.outWidth, 0), Math.max(options.outHeight, 0));
        return new InProcessClient.Message(sessionId, sessionType, MsgTypeEnum.image, "", attachment, System.currentTimeMillis());
    }

    /** A message that is never sent: an anchor for MsgService.queryMessageListEx. */
    public static IMMessage createEmptyMessage(String sessionId, SessionTypeEnum sessionType, long time) {
        return new InProcessClient.Message(sessionId, sessionType, MsgTypeEnum.undef, null, null, time);
    }
}
