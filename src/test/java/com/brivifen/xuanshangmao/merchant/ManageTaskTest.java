/*
 * Exercises the merchant's task screens. ManageTaskActivity shows the refresh prop count and lists
 * tasks by status, with refresh and delete actions. The task detail opened from a row can pause,
 * resume and end the task, asking a second time when an order is underway. BusinessTaskActivity's
 * record areas each open a list with one entry. Tasks are set up through Merchant helpers and
 * ApiClient, and effects are read back through the same API.
 */
package com.brivifen.xuanshangmao.merchant;

import static com.brivifen.xuanshangmao.merchant.Merchant.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import com.brivifen.xuanshangmao.AppTestRunner;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.TestApp;
import com.brivifen.xuanshangmao.api.ApiClient;
import com.brivifen.xuanshangmao.model.Task;
import com.brivifen.xuanshangmao.ui.task.activity.BusinessTaskActivity;
import com.brivifen.xuanshangmao.ui.task.activity.ManageTaskActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class ManageTaskTest {
    @Test
    public void merchantHomeShowsBalancesAndTasksByStatusRefreshesAndDeletes() {
        TestApp.login(Merchant.MERCHANT);
        Task running = Merchant.runningTask("首页刷新测试" + System.nanoTime() % 100000, 0.5, 20);
        // Published but never paid, so this task appears in the first tab with a pay button
        // instead of going live.
        Task unpaid = call(ApiClient.instance.publishTask(null, 2, "首页删除测试" + System.nanoTime() % 100000, null, "",
                1, 0.5, 20, 1, 0, 1, 24, "", "", "", 0, "[{\"type\":2,\"description\":\"截图\",\"imgs\":\"\"}]", "")).data;
        // The server's refresh prop count before the refresh, used both to wait for the header
        // text and to check that it drops by one.
        int refreshes = Merchant.me().getRefreshCount();

        Activity home = Robolectric.buildActivity(ManageTaskActivity.class).setup().get();
        View root = home.getWindow().getDecorView();
        TestApp.idleUntil(() -> TestApp.texts(root).contains("刷新道具：" + refreshes + "个"));

        // 进行中: refresh now from the row
        View row = Merchant.rowOf(root, running.getName());
        row.findViewById(R.id.btn_manage_task_refresh).performClick();
        // The first button of the refresh dialog refreshes at once, spending one prop.
        Merchant.press(0); // 立即刷新
        TestApp.idleUntil(() -> "刷新成功".equals(Merchant.lastToast()));
        assertEquals(refreshes - 1, Merchant.me().getRefreshCount());

        // 未上线: delete the unpaid task
        ((TabLayout) home.findViewById(R.id.manage_task_tab_layout)).getTabAt(0).select();
        View unpaidRow = Merchant.rowOf(root, unpaid.getName());
        assertTrue(TestApp.texts(unpaidRow).contains("立即支付"));
        unpaidRow.findViewById(R.id.btn_manage_task_delete).performClick();
        Merchant.press(0);
        // After the deletion, the detail request returns this message instead of a task.
        assertEquals("任务不存在", call(ApiClient.instance.getMyTaskDetail(unpaid.getId())).msg);
    }

    @Test
    public void taskDetailPausesResumesAndEndsTheTaskRefundingWhatIsLeft() {
        TestApp.login(Merchant.MERCHANT);
        Task task = Merchant.runningTask("详情结束测试" + System.nanoTime() % 100000, 0.5, 20);
        TestApp.login("13750000011");
        // The worker's claimed order makes ending the task ask a second time.
        call(ApiClient.instance.receiveTask(task.getId())); // a worker's order is underway
        TestApp.login(Merchant.MERCHANT);
        // The publish balance after the worker's claim, taken again under the merchant's login.
        double before = Merchant.me().getPublishMoney();

        Activity home = Robolectric.buildActivity(ManageTaskActivity.class).setup().get();
        Merchant.rowOf(home.getWindow().getDecorView(), task.getName()).performClick();
        Activity detail = TestApp.startNext();
        TextView status = detail.findViewById(R.id.tv_task_detail_manage_status_title);
        TestApp.idleUntil(() -> "进行中".contentEquals(status.getText()));
        assertEquals(task.getName(), ((TextView) detail.findViewById(R.id.tv_task_detail_manage_name)).getText().toString());

        detail.findViewById(R.id.btn_dialog_manage_task_pause).performClick();
        Merchant.press(0);
        TestApp.idleUntil(() -> "已暂停".contentEquals(status.getText()));
        // The server records the pause as 1.
        assertEquals(1, call(ApiClient.instance.getMyTaskDetail(task.getId())).data.getPause());
        detail.findViewById(R.id.btn_dialog_manage_task_start).performClick();
        Merchant.press(0);
        TestApp.idleUntil(() -> "进行中".contentEquals(status.getText()));

        // ending asks again while an order is underway; what is left goes back to the balance
        detail.findViewById(R.id.btn_dialog_manage_task_end).performClick();
        Merchant.press(0);
        // The second confirmation names the number of unfinished orders, here one.
        assertEquals("还有1个订单未完成，结束后用户仍可提交，确定结束任务吗？",
                ((TextView) Merchant.dialog().findViewById(R.id.tv_dialog_title)).getText().toString());
        Merchant.press(0);
        TestApp.idleUntil(() -> "已结束".contentEquals(status.getText()));
        // 20 slots minus the 1 claimed leaves 19 unused, refunded at 0.5 each: 9.5.
        assertEquals(before + 19 * 0.5, Merchant.me().getPublishMoney(), 0.001);
    }

    @Test
    public void taskRecordsListTheReviewTheAddedCountTheRefreshesAndTheRecommendSlots() {
        TestApp.login(Merchant.MERCHANT);
        Task task = Merchant.runningTask("记录测试" + System.nanoTime() % 100000, 0.5, 20);
        // Adds 2 slots, which appears as "+2" in the added-count records.
        call(ApiClient.instance.addCountPrice(1, task.getId(), 2, null, null, null, true, null));
        call(ApiClient.instance.exeRefresh(task.getId()));
        call(ApiClient.instance.buyTaskAd(task.getId(), 1, true, null));

        Intent open = new Intent(RuntimeEnvironment.getApplication(), BusinessTaskActivity.class).putExtra("id", task.getId());
        Activity detail = Robolectric.buildActivity(BusinessTaskActivity.class, open).setup().get();
        TextView adds = detail.findViewById(R.id.tv_task_detail_manage_add_record);
        // The add-record count reads 1条 only once the detail has loaded, so the clicks below act
        // on filled areas.
        TestApp.idleUntil(() -> "1条".contentEquals(adds.getText()));
        int[] areas = {R.id.task_detail_manage_check_record_area, R.id.task_detail_manage_add_record_area,
                R.id.task_detail_manage_refresh_record_area, R.id.task_detail_manage_headline_record_area};
        // Expected text for each area in the same order; null skips the text check for the refresh
        // records.
        String[] shown = {"审核通过", "+2", null, "¥ 1.60"};
        for (int i = 0; i < areas.length; i++) {
            detail.findViewById(areas[i]).performClick();
            Activity records = TestApp.startNext();
            RecyclerView list = records.findViewById(R.id.rv_activity_refresh_list);
            // waitFor advances the looper's clock so each records list can load its posted rows.
            Merchant.waitFor(() -> list.getChildCount() > 0);
            // Each record type, set up once above, must produce exactly one item.
            assertEquals(1, list.getAdapter().getItemCount());
            if (shown[i] != null) {
                assertTrue(TestApp.texts(list).toString(), TestApp.texts(list).contains(shown[i]));
            }
        }
    }
}
