/*
 * Checks that the merchant's add-count and raise-price screen changes the task on the server. Each
 * test publishes and pays for a running task, reads the publish balance, opens the screen from the
 * task's row on ManageTaskActivity, and submits a value. It then waits until a SuccessActivity
 * start is pending and reads the task and balance back through ApiClient.
 */
package com.brivifen.xuanshangmao.merchant;

import static com.brivifen.xuanshangmao.merchant.Merchant.call;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.brivifen.xuanshangmao.AppTestRunner;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.TestApp;
import com.brivifen.xuanshangmao.api.ApiClient;
import com.brivifen.xuanshangmao.model.Task;
import com.brivifen.xuanshangmao.ui.task.activity.ManageTaskActivity;
import com.brivifen.xuanshangmao.ui.user.activity.SuccessActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class AddCountPriceTest {
    /** The add count / raise price screen of the task, opened from its row on the merchant home. */
    private static Activity open(Task task) {
        Activity home = Robolectric.buildActivity(ManageTaskActivity.class).setup().get();
        Merchant.rowOf(home.getWindow().getDecorView(), task.getName()).findViewById(R.id.btn_manage_task_add_count).performClick();
        return TestApp.startNext();
    }

    @Test
    public void addingFiveFromTheBalanceRaisesTheTasksCount() {
        TestApp.login(Merchant.MERCHANT);
        // The name ends in up to five digits of nanoTime, so rowOf can find this test's new row by
        // its name among tasks left by earlier runs.
        Task task = Merchant.runningTask("加量测试" + System.nanoTime() % 100000, 0.5, 20);
        // The publish balance before the change. The expected drop is worked out from the task's
        // price and count.
        double before = Merchant.me().getPublishMoney();

        Activity screen = open(task);
        ((EditText) screen.findViewById(R.id.et_add_count_number)).setText("5");
        screen.findViewById(R.id.btn_add_count).performClick();
        // A pending SuccessActivity start shows that the screen accepted the server's answer.
        TestApp.idleUntil(() -> SuccessActivity.class.getName().equals(Merchant.nextStarted()));

        Task after = call(ApiClient.instance.getMyTaskDetail(task.getId())).data;
        // 20 original slots plus the 5 entered gives 25. Nobody has claimed any, so the surplus is
        // also 25.
        assertEquals(25, after.getNumber());
        assertEquals(25, after.getSurplusNumber());
        // The added slots are paid at the unit price: 5 × 0.5 = 2.5.
        assertEquals(before - 2.5, Merchant.me().getPublishMoney(), 0.001);
    }

    @Test
    public void raisingThePriceFromTheBalanceRaisesWhatWorkersEarn() {
        TestApp.login(Merchant.MERCHANT);
        Task task = Merchant.runningTask("加价测试" + System.nanoTime() % 100000, 0.5, 20);
        double before = Merchant.me().getPublishMoney();

        Activity screen = open(task);
        screen.findViewById(R.id.add_count_price_tab_cover_1).performClick(); // checked by POST my/task/checkBeforeRaisePrice
        // the price page exists beside the count page: wait for the check's answer to switch to it
        TestApp.idleUntil(() -> ((ViewPager) screen.findViewById(R.id.add_count_price_view_pager)).getCurrentItem() == 1);
        ((EditText) screen.findViewById(R.id.et_add_price)).setText("0.5");
        screen.findViewById(R.id.btn_add_price).performClick();
        TestApp.idleUntil(() -> SuccessActivity.class.getName().equals(Merchant.nextStarted()));

        Task after = call(ApiClient.instance.getMyTaskDetail(task.getId())).data;
        // 0.5 original plus 0.5 raise gives a unit price of 1.0. The worker share, 0.7, is 70% of
        // that new price.
        assertEquals(1.0, after.getMoney(), 0.001);
        assertEquals(0.7, after.getNormalMoney(), 0.001);
        // The raise applies to all 20 slots: 20 × 0.5 = 10 taken from the publish balance.
        assertEquals(before - 10, Merchant.me().getPublishMoney(), 0.001);
    }
}
