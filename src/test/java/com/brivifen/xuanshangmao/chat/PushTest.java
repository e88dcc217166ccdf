/*
 * Resolves the push receiver through the package manager, as the system does for the push SDK's
 * RECEIVE_MESSAGE broadcast, builds it by reflection, and calls its callbacks directly. After the
 * server creates a system message, the unread total stays at 1 until a notification arrives, which
 * must make the app refetch and reach 2. Opening the notification must then launch the message
 * centre with the system and admin badges shown.
 */
package com.brivifen.xuanshangmao.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import com.brivifen.xuanshangmao.AppTestRunner;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.TestApp;
import com.brivifen.xuanshangmao.api.ApiClient;
import com.brivifen.xuanshangmao.application.ImSession;
import com.brivifen.xuanshangmao.ui.chat.activity.MessageCenterActivity;

import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Push notifications: the receiver the manifest declares, driven as the push SDK calls it. */
@RunWith(AppTestRunner.class)
public class PushTest {

    @Test
    public void aNotificationsArrivalRefreshesTheMessageStateAndOpeningItShowsTheMessageCentre() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Category and package are both set to the app's package so that only this app's declared
        // receiver resolves; exactly one must match.
        Intent push = new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE").addCategory(app.getPackageName()).setPackage(app.getPackageName());
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(push, 0);
        assertEquals(1, receivers.size());
        // The manifest names only the class, so the receiver is created through its no-argument
        // constructor.
        JPushMessageReceiver receiver = (JPushMessageReceiver) Class.forName(receivers.get(0).activityInfo.name).getDeclaredConstructor().newInstance();

        TestApp.login("13770000401");
        assertEquals(1, ImSession.INSTANCE.getTotalUnread()); // the notice to everyone
        // the server sends the user a system message (name authentication passed)
        Object[] done = MessageTest.call(ApiClient.instance.nameAuth("张三", "11010519491231002X", "f.png", "b.png", "h.png"));
        assertEquals(0, done[0]);
        // Still 1: the new system message is not counted until something refreshes the unread
        // state.
        assertEquals(1, ImSession.INSTANCE.getTotalUnread());

        receiver.onNotifyMessageArrived(app, new NotificationMessage());
        // The refresh runs asynchronously, hence the wait for a total of 2 rather than an
        // immediate check.
        TestApp.idleUntil(() -> ImSession.INSTANCE.getTotalUnread() == 2);

        receiver.onNotifyMessageOpened(app, new NotificationMessage());
        ActivityController<MessageCenterActivity> centre = MessageTest.next(MessageCenterActivity.class);
        // Opening the notification marks nothing read: the system count is still 1 and the admin
        // badge still shows.
        assertEquals("1", ((TextView) centre.get().findViewById(R.id.tv_message_center_system_count)).getText().toString());
        assertTrue(centre.get().findViewById(R.id.tv_message_center_manage_count).isShown());
    }
}
