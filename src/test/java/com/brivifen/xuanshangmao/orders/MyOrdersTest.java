/*
 * Drives the worker's order list screens under Robolectric against the test server. Each test logs
 * a worker into the app, creates an order through ServerCalls, and opens the orders screen either
 * from the home screen's user tab or through a Router URL. It then reads the rows of the current
 * tab's list. currentList is also used by the other order tests, so they depend on the view ids
 * and the fragment cast it uses.
 */
package com.brivifen.xuanshangmao.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.router.Router;

import com.brivifen.xuanshangmao.AppTestRunner;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.TestApp;
import com.brivifen.xuanshangmao.model.User;
import com.brivifen.xuanshangmao.ui.main.activity.HomeActivity;
import com.brivifen.xuanshangmao.ui.task.activity.OrderActivity;
import com.brivifen.xuanshangmao.ui.task.list.OrderListFragment;
import com.brivifen.xuanshangmao.widget.pager.ScrollableViewPager;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class MyOrdersTest {

    /** The order list shown on the activity's current tab. */
    static RecyclerView currentList(Activity orders) {
        ScrollableViewPager pager = orders.findViewById(R.id.order_view_pager);
        // Casts whatever the adapter returns for the current index to OrderListFragment, so a page
        // of another type throws ClassCastException. getView() is null until that fragment has
        // built its view, so callers run this only after the screen is set up.
        OrderListFragment page = (OrderListFragment) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter())
                .getItem(pager.getCurrentItem());
        return (RecyclerView) page.getView().findViewById(R.id.rv_order_list);
    }

    /**
     * A submitted order that waits for the merchant must appear under the checking tab, with the
     * 审核中 label and its 交稿编号 id.
     */
    @Test
    public void submittedOrderShowsUnderCheckingTab() {
        User worker = TestApp.login("13740000001");
        JsonObject order = ServerCalls.submitted(worker.getToken());

        // the user tab's 审核中 button
        Intent tab = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("tab", "user");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, tab).setup().get();
        TestApp.settle();
        // Empties the queue of started activities, so TestApp.startNext below picks up the screen
        // the checking button opens.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        home.findViewById(R.id.btn_user_order_checking).performClick();
        Activity orders = TestApp.startNext();
        assertTrue(orders instanceof OrderActivity);
        ScrollableViewPager pager = orders.findViewById(R.id.order_view_pager);
        // Index 1 is the tab the checking button must select.
        assertEquals(1, pager.getCurrentItem());
        // Waits until the list holds exactly the one submitted order before reading its first
        // child.
        TestApp.idleUntil(() -> currentList(orders).getAdapter().getItemCount() == 1);
        View row = currentList(orders).getChildAt(0);
        List<String> texts = TestApp.texts(row);
        assertTrue(texts.toString(), texts.contains("审核中"));
        assertTrue(texts.toString(), texts.contains("交稿编号：" + ServerCalls.id(order)));
    }

    /**
     * A claimed but unsubmitted order is cancelled from its 待提交 row. The test waits for the server
     * to report status 14, then for the same list to show the row as 任务取消 with 原因：手动结束 and a 重新领取
     * button.
     */
    @Test
    public void cancellingAnUnsubmittedOrderFromItsRowEndsIt() {
        User worker = TestApp.login("13740000002");
        JsonObject order = ServerCalls.claim(worker.getToken());

        Router.Companion.with(RuntimeEnvironment.getApplication()).url("http://taskapp.example/orderlist?tab=unsubmit").start();
        Activity orders = TestApp.startNext();
        View row = Screens.rowWith(currentList(orders), "待提交");
        // Lets a second of app time pass so the list's refresh settles before the click.
        Screens.later();
        Screens.withText(row, "取消任务").performClick();
        TestApp.idleUntil(() -> ServerCalls.order(worker.getToken(), ServerCalls.id(order)).get("status").getAsInt() == 14);
        View cancelled = Screens.rowWith(currentList(orders), "任务取消");
        assertTrue(TestApp.texts(cancelled).toString(), TestApp.texts(cancelled).contains("原因：手动结束"));
        assertTrue(TestApp.texts(cancelled).contains("重新领取"));
    }
}
