/*
 * Receives JPush callbacks and logs each one with its message, or null when the message is null.
 * Two callbacks act on the app: an arriving notification makes ImSession refresh its IM status,
 * and opening a notification starts MessageCenterActivity. A successful registration also reports
 * the registration id to StatService as a JPush push id. The Companion holds no members.
 */
package com.brivifen.xuanshangmao.application;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.baidu.mobstat.MtjConfig;
import com.baidu.mobstat.StatService;
import com.brivifen.xuanshangmao.ui.chat.activity.MessageCenterActivity;

public final class JPushReceiver extends JPushMessageReceiver {
    public static final class Companion {
        private Companion() {
            super();
        }

        /* synthetic */ public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final Companion Companion = new Companion(null);

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        super.onCommandResult(context, cmdMessage);
        Log.d("JPushReceiver", "注册失败回调: " + (cmdMessage != null ? cmdMessage.toString() : null));
    }

    @Override
    public void onConnected(Context context, boolean b) {
        super.onConnected(context, b);
        Log.d("JPushReceiver", "长连接状态回调: isConnected=" + b);
    }

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        super.onMessage(context, customMessage);
        Log.d("JPushReceiver", "收到自定义消息回调: " + (customMessage != null ? customMessage.toString() : null));
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageArrived(context, notificationMessage);
        Log.d("JPushReceiver", "收到通知回调: " + (notificationMessage != null ? notificationMessage.toString() : null));
        // Runs after logging for every notification that arrives, whether or not the user later
        // opens it.
        ImSession.INSTANCE.refreshImStatus();
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageDismiss(context, notificationMessage);
        Log.d("JPushReceiver", "清除通知回调: " + (notificationMessage != null ? notificationMessage.toString() : null));
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        // Unlike the other callbacks, this one does not call super; a tap always opens the message
        // center, whatever the notification contains.
        Log.d("JPushReceiver", "点击通知回调: " + (notificationMessage != null ? notificationMessage.toString() : null));
        MessageCenterActivity.Companion.start(context);
    }

    @Override
    public void onRegister(Context context, String s) {
        super.onRegister(context, s);
        // After logging, the registration id is passed to StatService under the JIGUANG push
        // platform.
        Log.d("JPushReceiver", "注册成功回调: registrationId=" + s);
        // 推送统计
        com.baidu.mobstat.StatService.setPushId(context, MtjConfig.PushPlatform.JIGUANG, s);
    }
}
