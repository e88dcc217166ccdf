/*
 * Tests the message centre, the system and admin message lists, and the guest redirect, and
 * supplies helpers that ChatTest and PushTest share. call runs an API observable through
 * BaseRequestObserver the way screens do and blocks the test until onResult fires. next turns the
 * last started intent into a live activity, and findByText searches a view tree. rejectedOrder
 * plays both sides of a task: the worker receives and submits it, then the merchant rejects it,
 * which leaves the worker one unread system message.
 */
package com.brivifen.xuanshangmao.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivifen.xuanshangmao.AppTestRunner;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.TestApp;
import com.brivifen.xuanshangmao.api.ApiClient;
import com.brivifen.xuanshangmao.api.BaseRequestObserver;
import com.brivifen.xuanshangmao.model.TaskOrder;
import com.brivifen.xuanshangmao.ui.chat.activity.MessageCenterActivity;
import com.brivifen.xuanshangmao.ui.main.activity.HomeActivity;
import com.brivifen.xuanshangmao.ui.main.activity.SystemMessageActivity;
import com.brivifen.xuanshangmao.ui.task.activity.OrderActivity;

import io.reactivex.Observable;
import io.reactivex.Observer;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Message centre and system / admin messages. */
@RunWith(AppTestRunner.class)
public class MessageTest {

    /** Runs one request through ApiClient as the screens do; returns {code, message, data}. */
    static Object[] call(Observable<?> request) {
        // Slots 0 to 2 hold code, message and data; slot 3 is only a done flag. It is set last and
        // kept separate, so a null message or null data still ends the wait.
        Object[] out = new Object[4];
        // The raw Observer cast lets one Object-typed observer subscribe to an Observable of any
        // element type.
        request.subscribe((Observer) new BaseRequestObserver<Object>(RuntimeEnvironment.getApplication()) {
            @Override
            public void onResult(int code, String message, Object data) {
                out[0] = code;
                out[1] = message;
                out[2] = data;
                out[3] = true;
            }
        });
        TestApp.idleUntil(() -> out[3] != null);
        return out;
    }

    /**
     * Depth-first search for the first shown TextView whose text equals the argument exactly;
     * contentEquals compares as a CharSequence, so styled text matches too. Returns null when
     * nothing matches.
     */
    static View findByText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findByText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Starts the activity the last started intent names, keeping its controller. */
    static <T extends Activity> ActivityController<T> next(Class<T> expected) {
        // getNextStartedActivity removes the intent from the queue, so each started activity is
        // read once; null means nothing was started since the last read.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity was started", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // Building from the intent keeps its extras, and setup drives the activity through create,
        // start and resume before its views are read.
        ActivityController<T> controller = Robolectric.buildActivity(expected, next).setup();
        TestApp.settle();
        return controller;
    }

    /**
     * The worker receives task 12 and submits one screenshot entry, then the merchant account
     * rejects it with a reason; returns the order id. Each step asserts code 0 and uses the
     * server's message as the failure text.
     */
    private static long rejectedOrder(String workerPhone) {
        TestApp.login(workerPhone);
        TaskOrder order = (TaskOrder) call(ApiClient.instance.receiveTask(12))[2];
        Object[] submitted = call(ApiClient.instance.submitTask(order.getId(), "", "[{\"id\":122,\"imgs\":\"http://img.example/up/1.png\"}]"));
        assertEquals(submitted[1].toString(), 0, submitted[0]);
        TestApp.login("13900000001");
        Object[] checked = call(ApiClient.instance.checkTask(String.valueOf(order.getId()), false, "截图不清晰", Collections.emptyList()));
        assertEquals(checked[1].toString(), 0, checked[0]);
        return order.getId();
    }

    @Test
    public void afterAMerchantRejectsAnOrderTheWorkersMessageCentreShowsOneUnreadSystemMessage() {
        long orderId = rejectedOrder("13770000201");
        TestApp.login("13770000201");
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestApp.settle();
        // The home screen's view labelled with this text opens the message centre.
        findByText(home.getWindow().getDecorView(), "消息").performClick();
        ActivityController<MessageCenterActivity> centre = next(MessageCenterActivity.class);
        TextView system = centre.get().findViewById(R.id.tv_message_center_system_count);
        TextView manage = centre.get().findViewById(R.id.tv_message_center_manage_count);
        assertTrue(system.isShown());
        assertEquals("1", system.getText().toString());
        assertEquals("1", manage.getText().toString()); // the seeded notice to everyone

        centre.get().findViewById(R.id.v_message_center_system).performClick();
        ActivityController<SystemMessageActivity> list = next(SystemMessageActivity.class);
        RecyclerView rows = list.get().findViewById(R.id.rv_message);
        // Advancing the main looper two seconds lets the list's refresh start before the test
        // polls for rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestApp.idleUntil(() -> rows.getAdapter().getItemCount() > 0);
        TestApp.settle();
        assertEquals(1, rows.getAdapter().getItemCount());
        List<String> texts = TestApp.texts(rows);
        assertTrue(texts.toString(), texts.contains("审核未通过"));
        // The message body names the order id and the rejection reason given in rejectedOrder.
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains("订单" + orderId + "审核未通过：截图不清晰")));
        assertFalse(list.get().findViewById(R.id.empty_message).isShown());

        // a rejected order's message opens the rejected tab of the order list
        rows.getChildAt(0).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), open.getComponent().getClassName());

        // read now: back in the centre the system count is gone, the admin one stays
        centre.pause().resume();
        // Resuming makes the centre reload its counts, which now reflect the opened system
        // message.
        TestApp.settle();
        assertFalse(system.isShown());
        assertTrue(manage.isShown());
    }

    @Test
    public void adminNoticesListTheNoticeToEveryone() {
        TestApp.login("13770000221");
        MessageCenterActivity.Companion.start(RuntimeEnvironment.getApplication());
        ActivityController<MessageCenterActivity> centre = next(MessageCenterActivity.class);
        centre.get().findViewById(R.id.v_message_center_manage).performClick();
        ActivityController<SystemMessageActivity> list = next(SystemMessageActivity.class);
        assertTrue(TestApp.texts(list.get().getWindow().getDecorView()).contains("管理员通知"));
        RecyclerView rows = list.get().findViewById(R.id.rv_message);
        // As in the system list, the clock is moved on so the refresh starts before polling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestApp.idleUntil(() -> rows.getAdapter().getItemCount() > 0);
        TestApp.settle();
        assertTrue(TestApp.texts(rows).contains("平台公告"));
        centre.pause().resume();
        TestApp.settle();
        // Opening the admin list marks its notice read, so the centre hides the admin badge after
        // resuming.
        assertFalse(centre.get().findViewById(R.id.tv_message_center_manage_count).isShown());
    }

    @Test
    public void aGuestOpeningSystemMessagesIsSentToLogin() {
        TestApp.login("13770000231");
        com.brivifen.xuanshangmao.application.UserSession.INSTANCE.logout();
        TestApp.settle();
        // Drops the intents queued by login and logout, so the next read is the one the list
        // activity starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SystemMessageActivity.class).putExtra("type", 1);
        Activity list = Robolectric.buildActivity(SystemMessageActivity.class, intent).setup().get();
        // For a guest the list finishes during setup and starts the login screen instead.
        assertTrue(list.isFinishing());
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.brivifen.xuanshangmao.ui.account.Login2Activity", login.getComponent().getClassName());
    }
}
