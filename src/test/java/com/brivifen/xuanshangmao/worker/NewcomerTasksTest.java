/*
 * These tests cover the newcomer-task screen, which every test here opens by tapping the home
 * header entry. A worker who has had an order checked sees the first row ready to claim and the
 * second still to do; claiming the first raises the balance read from my/home by 0.5. A worker
 * with nothing done is sent home by the first row's button. An old user gets a toast and no claim
 * button.
 */
package com.brivifen.xuanshangmao.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.brivifen.xuanshangmao.AppTestRunner;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.TestApp;
import com.brivifen.xuanshangmao.model.User;
import com.brivifen.xuanshangmao.orders.Screens;
import com.brivifen.xuanshangmao.orders.ServerCalls;
import com.brivifen.xuanshangmao.ui.main.activity.HomeActivity;
import com.brivifen.xuanshangmao.ui.main.activity.NewerTaskActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class NewcomerTasksTest {

    /** Opened as a user does: the home header's 新手任务. */
    private static Activity openNewcomerTasks() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The header entry may not exist right after setup, so the test waits for it before
        // clicking.
        TestApp.idleUntil(() -> home.findViewById(R.id.home_newer_task) != null);
        // Clears intents queued while home was starting, so the next started activity is the one
        // the click starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        home.findViewById(R.id.home_newer_task).performClick();
        Activity screen = TestApp.startNext();
        assertTrue(screen instanceof NewerTaskActivity);
        return screen;
    }

    private static Button button(Activity screen, int row) {
        return (Button) Screens.row((RecyclerView) screen.findViewById(R.id.rv_newer_task), row).findViewById(R.id.btn_newer_task_receive);
    }

    private static double balance(String token) {
        // Reads money from the my/home reply for this token; it is read before and after claiming
        // to measure the reward.
        return ServerCalls.ok("GET", "my/home", token).getAsJsonObject().get("money").getAsDouble();
    }

    @Test
    public void finishingANewcomerTaskLetsItsRewardBeClaimed() {
        String token = ServerCalls.login("13740000020");
        // Submits an order as this worker and has it checked with true and an empty string; after
        // this the first row offers its reward, as asserted below.
        JsonObject order = ServerCalls.submitted(token);
        ServerCalls.check(order, true, "");
        // the app comes back to the worker after the task is done
        User worker = TestApp.login("13740000020");
        double before = balance(worker.getToken());

        Activity screen = openNewcomerTasks();
        Button first = button(screen, 0);
        assertEquals("领取奖励", first.getText().toString());
        assertEquals("去完成", button(screen, 1).getText().toString());
        first.performClick();
        Screens.awaitToast("领取成功，奖励￥0.5已到账");
        assertEquals("已领取", first.getText().toString());
        assertFalse(first.isEnabled());
        // The balance is a double, so it is compared within 0.001: for example, 3.0 before must
        // read between 3.499 and 3.501 after.
        assertEquals(before + 0.5, balance(worker.getToken()), 0.001);
    }

    @Test
    public void unfinishedNewcomerTaskLeadsHome() {
        TestApp.login("13740000021");
        Activity screen = openNewcomerTasks();
        Button first = button(screen, 0);
        assertEquals("去完成", first.getText().toString());
        first.performClick();
        // The intent is read at once, without waiting, so the click must start HomeActivity
        // synchronously.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void anOldUserIsToldSoAndGetsNoButtons() {
        TestApp.login("13900000003");
        Activity screen = openNewcomerTasks();
        View row = Screens.row((RecyclerView) screen.findViewById(R.id.rv_newer_task), 0);
        // The toast is awaited before the button check, so the row has been bound by the time its
        // claim button is required to be hidden.
        Screens.awaitToast("您已是悬赏猫老用户，可邀请新人完成新人奖励");
        assertFalse(row.findViewById(R.id.btn_newer_task_receive).isShown());
    }
}
