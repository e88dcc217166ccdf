/*
 * Drives the merchant's task management screen under Robolectric to check three paid promotions:
 * buying hours in the recommend slot, buying a refresh package, and setting then cancelling
 * automatic refresh. Each test logs in the merchant and reads the balance or refresh count through
 * the API before acting. It then clicks through the screens that the Merchant and TestApp helpers
 * locate and waits for the next activity or toast. Finally it asserts that the server's figures
 * changed by the exact amount. Created tasks get a name with a nanoTime suffix, which makes it
 * unlikely that rowOf finds an older run's row.
 */
package com.brivifen.xuanshangmao.merchant;

import static com.brivifen.xuanshangmao.merchant.Merchant.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brivifen.xuanshangmao.AppTestRunner;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.TestApp;
import com.brivifen.xuanshangmao.api.ApiClient;
import com.brivifen.xuanshangmao.model.Task;
import com.brivifen.xuanshangmao.ui.task.activity.AutoRefreshActivity;
import com.brivifen.xuanshangmao.ui.task.activity.ManageTaskActivity;
import com.brivifen.xuanshangmao.ui.task.activity.PayHeadlineActivity;
import com.brivifen.xuanshangmao.ui.task.activity.PayRefresh2Activity;
import com.brivifen.xuanshangmao.ui.task.activity.RefreshResultActivity;
import com.brivifen.xuanshangmao.ui.user.activity.Success2Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class PromoteTaskTest {
    @Test
    public void superMerchantBuysThreeHoursOfRecommendSlotFromTheBalanceAtTheDiscount() {
        TestApp.login(Merchant.MERCHANT);
        // The task is created already running at 0.5 per place with 20 places, so its row offers
        // the headline button without going through the publish form.
        Task task = Merchant.runningTask("上推荐测试" + System.nanoTime() % 100000, 0.5, 20);
        // Read before any click, so the final assertion measures only this purchase.
        double before = Merchant.me().getPublishMoney();

        Activity home = Robolectric.buildActivity(ManageTaskActivity.class).setup().get();
        Merchant.rowOf(home.getWindow().getDecorView(), task.getName()).findViewById(R.id.btn_manage_task_headline).performClick();
        ((EditText) Merchant.dialog().findViewById(R.id.et_recommend_task_hour)).setText("3");
        // Confirms the hour dialog with the 3 typed into it.
        Merchant.press(0);
        Activity pay = TestApp.startNext();
        assertTrue(pay instanceof PayHeadlineActivity);
        // The price shown before paying must equal the 4.80 later taken from the balance, so a gap
        // between the displayed and the charged amount fails one of the two checks.
        assertTrue(TestApp.texts(pay.getWindow().getDecorView()).toString().contains("￥4.80"));
        pay.findViewById(R.id.btn_pay_headline).performClick();
        // Payment answers asynchronously, so the test idles until the success screen is requested
        // instead of assuming the click completed it.
        TestApp.idleUntil(() -> Success2Activity.class.getName().equals(Merchant.nextStarted()));

        // The server must now report the task with istop set to 1.
        assertEquals(1, call(ApiClient.instance.getMyTaskDetail(task.getId())).data.getIstop());
        assertEquals(before - 4.8, Merchant.me().getPublishMoney(), 0.001); // 3 h x 2 yuan, 20% off
    }

    @Test
    public void buyingTheFirstRefreshPackageAddsItsRefreshes() {
        TestApp.login(Merchant.MERCHANT);
        int refreshes = Merchant.me().getRefreshCount();
        double before = Merchant.me().getPublishMoney();

        Activity home = Robolectric.buildActivity(ManageTaskActivity.class).setup().get();
        home.findViewById(R.id.tv_manage_task_buy_refresh).performClick();
        Activity pay = TestApp.startNext();
        assertTrue(pay instanceof PayRefresh2Activity);
        // The package list loads from the server, so the test waits until the first package's 10次
        // label is on screen before paying.
        Merchant.waitFor(() -> TestApp.texts(pay.getWindow().getDecorView()).contains("10次"));
        pay.findViewById(R.id.btn_pay_refresh).performClick(); // the first package is chosen
        TestApp.idleUntil(() -> Success2Activity.class.getName().equals(Merchant.nextStarted()));

        // The first package is expected to add exactly 10 refreshes and to cost exactly 4 from the
        // publish balance.
        assertEquals(refreshes + 10, Merchant.me().getRefreshCount());
        assertEquals(before - 4, Merchant.me().getPublishMoney(), 0.001);
    }

    @Test
    public void autoRefreshShowsInItsResultAndCancellingClearsIt() {
        TestApp.login(Merchant.MERCHANT);
        Task task = Merchant.runningTask("自动刷新测试" + System.nanoTime() % 100000, 0.5, 20);
        int refreshes = Merchant.me().getRefreshCount();

        Activity home = Robolectric.buildActivity(ManageTaskActivity.class).setup().get();
        View root = home.getWindow().getDecorView();
        Merchant.rowOf(root, task.getName()).findViewById(R.id.btn_manage_task_refresh).performClick();
        Merchant.press(1); // 设置自动刷新
        Activity set = TestApp.startNext();
        assertTrue(set instanceof AutoRefreshActivity);
        set.findViewById(R.id.tv_auto_refresh_start_time).performClick(); // hour and minute wheels; keeps now
        Merchant.dialog().findViewById(R.id.btn_items_picker_ok).performClick();
        ((EditText) set.findViewById(R.id.et_auto_refresh_interval)).setText("30");
        ((EditText) set.findViewById(R.id.et_auto_refresh_count)).setText("3");
        set.findViewById(R.id.btn_auto_refresh_submit).performClick();
        // Submitting closes the settings screen, and its finishing is the sign that the request
        // came back.
        TestApp.idleUntil(set::isFinishing);
        assertEquals("自动刷新设置成功", Merchant.lastToast());

        // the row now reads 自动刷新中 and opens the result
        View row = Merchant.rowOf(root, task.getName());
        // The row is looked up again and its label polled, because the button text changes only
        // after the list reloads.
        Merchant.waitFor(() -> "自动刷新中".contentEquals(((TextView) row.findViewById(R.id.btn_manage_task_refresh)).getText()));
        row.findViewById(R.id.btn_manage_task_refresh).performClick();
        Activity result = TestApp.startNext();
        assertTrue(result instanceof RefreshResultActivity);
        TextView progress = result.findViewById(R.id.tv_refresh_result_progress);
        // The first of the 3 refreshes is expected to have run by the time the result screen has
        // loaded, so the progress reads 3 set and 1 done.
        TestApp.idleUntil(() -> "共设置刷新次数3次，已刷新1次".contentEquals(progress.getText()));
        assertEquals("30分钟", ((TextView) result.findViewById(R.id.tv_refresh_result_interval)).getText().toString());

        result.findViewById(R.id.btn_refresh_result_cancel).performClick();
        // Confirms the cancel prompt.
        Merchant.press(0);
        TestApp.idleUntil(result::isFinishing);
        // The server must now show auto refresh off for the task.
        assertEquals(0, call(ApiClient.instance.getMyTaskDetail(task.getId())).data.getIsAutoRefresh());
        View again = Merchant.rowOf(root, task.getName());
        Merchant.waitFor(() -> "刷新".contentEquals(((TextView) again.findViewById(R.id.btn_manage_task_refresh)).getText()));
        // Setting 3 refreshes takes 3 from the count and cancelling returns 2, so the count ends
        // one lower than at the start.
        assertEquals(refreshes - 1, Merchant.me().getRefreshCount()); // the two not yet run come back
    }
}
