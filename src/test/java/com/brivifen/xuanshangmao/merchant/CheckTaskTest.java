/*
 * Covers the merchant's review of submitted orders on CheckTaskActivity. Setup goes through
 * Merchant helpers and ApiClient, switching between the merchant's and the workers' logins.
 * openCheck always logs the merchant back in and opens the check screen from the task's row.
 * Results are read back with order(), where status 1 is a submitted order still waiting, 2 a
 * passed one and 3 a rejected one, as the assertions expect.
 */
package com.brivifen.xuanshangmao.merchant;

import static com.brivifen.xuanshangmao.merchant.Merchant.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.brivifen.xuanshangmao.AppTestRunner;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.TestApp;
import com.brivifen.xuanshangmao.api.ApiClient;
import com.brivifen.xuanshangmao.model.Task;
import com.brivifen.xuanshangmao.model.TaskOrder;
import com.brivifen.xuanshangmao.ui.chat.activity.ChatActivity;
import com.brivifen.xuanshangmao.ui.task.activity.CheckTaskActivity;
import com.brivifen.xuanshangmao.ui.task.activity.ManageTaskActivity;
import com.brivifen.xuanshangmao.widget.GalleryView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class CheckTaskTest {
    /** The merchant's check screen for the task, opened from its row on the merchant home (待核 button). */
    private static Activity openCheck(Task task) {
        // Logging in here means callers may arrive while still logged in as a worker from
        // submittedOrder or receiveTask.
        TestApp.login(Merchant.MERCHANT);
        Activity home = Robolectric.buildActivity(ManageTaskActivity.class).setup().get();
        View row = Merchant.rowOf(home.getWindow().getDecorView(), task.getName());
        row.findViewById(R.id.btn_manage_task_check_record).performClick();
        Activity check = TestApp.startNext();
        assertTrue(check instanceof CheckTaskActivity);
        return check;
    }

    private static TaskOrder order(long id) {
        return call(ApiClient.instance.getTaskOrderDetail(id)).data;
    }

    @Test
    public void merchantPassesOneSubmittedOrderAndTheWorkerEarnsTheReward() {
        TestApp.login(Merchant.MERCHANT);
        Task task = Merchant.runningTask("审核通过测试" + System.nanoTime() % 100000, 0.5, 20);
        long orderId = Merchant.submittedOrder("13750000021", task);
        // submittedOrder leaves worker 0021 logged in, so this is the worker's balance, which the
        // check at the end compares against.
        double before = Merchant.me().getMoney();
        TestApp.login("13750000025");
        // A second worker claims without submitting, so the 待提交 tab has exactly one entry to count
        // later.
        call(ApiClient.instance.receiveTask(task.getId())); // claimed, not submitted yet

        Activity check = openCheck(task);
        View root = check.getWindow().getDecorView();
        // rowOf waits until the list shows the row with this order number, which also waits for
        // the list to load.
        View row = Merchant.rowOf(root, "交稿编号：" + orderId);
        ImageView shot = row.findViewById(R.id.gv_check_task_submit_images).findViewById(R.id.iv_upload_image);
        TestApp.idleUntil(() -> shot.getDrawable() instanceof BitmapDrawable); // the worker's upload, not the grey placeholder
        row.findViewById(R.id.btn_check_task_chat).performClick(); // chat with the worker
        assertEquals(ChatActivity.class.getName(), Merchant.nextStarted());
        row.findViewById(R.id.btn_check_task_pass).performClick();
        TestApp.idleUntil(() -> "审核通过".equals(Merchant.lastToast()));
        // Status 2 means the server recorded the pass.
        assertEquals(2, order(orderId).getStatus());

        // the 待提交 tab lists the claimed order and counts it in its title
        TabLayout tabs = check.findViewById(R.id.check_task_tab_layout);
        tabs.getTabAt(0).select();
        // Waits until the claimed worker's row appears in the tab's list; the returned row is not
        // needed.
        Merchant.rowOf(root, "用户0025");
        TestApp.idleUntil(() -> "待提交(1)".contentEquals(tabs.getTabAt(0).getText()));

        TestApp.login("13750000021");
        // The worker receives 70% of the 0.5 unit price: 0.5 × 0.7 = 0.35.
        assertEquals(before + 0.35, Merchant.me().getMoney(), 0.001); // commRate 70% of the unit price
    }

    @Test
    public void rejectingWithoutAReasonIsRefusedAndAChosenReasonRejects() {
        TestApp.login(Merchant.MERCHANT);
        Task task = Merchant.runningTask("审核驳回测试" + System.nanoTime() % 100000, 0.5, 20);
        long orderId = Merchant.submittedOrder("13750000022", task);

        Activity check = openCheck(task);
        View row = Merchant.rowOf(check.getWindow().getDecorView(), "交稿编号：" + orderId);
        row.findViewById(R.id.btn_check_task_refuse).performClick();
        View form = Merchant.dialog().getWindow().getDecorView();
        form.findViewById(R.id.check_refuse_reason_input).performClick(); // own reason, left empty
        Merchant.press(0);
        // With the custom reason left empty, the confirm step stops with this toast, and the
        // status still reads 1 below.
        assertEquals("请输入未通过原因", Merchant.lastToast());
        assertEquals(1, order(orderId).getStatus());

        // Picking a preset reason on the same form, then confirming, sends that reason's text as
        // the rejection reason.
        form.findViewById(R.id.check_refuse_reason_2).performClick();
        Merchant.press(0);
        TestApp.idleUntil(() -> "已驳回".equals(Merchant.lastToast()));
        TaskOrder rejected = order(orderId);
        assertEquals(3, rejected.getStatus());
        assertEquals("上传图片模糊不清", rejected.getRefuseReason());
    }

    @Test
    public void rejectingSeveralAtOnceSendsTheReasonAndTheImages() {
        TestApp.login(Merchant.MERCHANT);
        Task task = Merchant.runningTask("批量驳回测试" + System.nanoTime() % 100000, 0.5, 20);
        long first = Merchant.submittedOrder("13750000023", task);
        long second = Merchant.submittedOrder("13750000024", task);

        Activity check = openCheck(task);
        View root = check.getWindow().getDecorView();
        // Waiting for the second order's row ensures the list holds both orders before all of them
        // are selected.
        Merchant.rowOf(root, "交稿编号：" + second);
        ((CheckBox) Merchant.withText(root, "共2个").getRootView().findViewById(R.id.cb_check_task_all_select)).setChecked(true);
        check.findViewById(R.id.btn_check_task_all_refuse).performClick();
        View form = Merchant.dialog().getWindow().getDecorView();
        // the evidence picked and uploaded in the form (picking and uploading is the image picker's job)
        ((GalleryView) form.findViewById(R.id.gv_check_refuse_images)).setImageList(Arrays.asList("http://img.example/upload/why.png"));
        Merchant.press(0); // first preset reason
        TestApp.idleUntil(() -> "已驳回".equals(Merchant.lastToast()));
        // Both orders must come back rejected with the same reason and the single image URL,
        // showing that one batch request covered them.
        for (long id : new long[] {first, second}) {
            TaskOrder o = order(id);
            assertEquals(3, o.getStatus());
            assertEquals("上传图片不符合要求", o.getRefuseReason());
            assertEquals("http://img.example/upload/why.png", o.getRefuseImgs());
        }
    }

    @Test
    public void merchantDeletesAnOrderItsWorkerCancelled() {
        TestApp.login(Merchant.MERCHANT);
        Task task = Merchant.runningTask("删除订单测试" + System.nanoTime() % 100000, 0.5, 20);
        TestApp.login("13750000026");
        // The worker claims and then cancels, leaving an order that the merchant can delete from
        // tab 0.
        TaskOrder claimed = call(ApiClient.instance.receiveTask(task.getId())).data;
        call(ApiClient.instance.cancelTaskOrder(claimed.getId()));

        Activity check = openCheck(task);
        View root = check.getWindow().getDecorView();
        ((TabLayout) check.findViewById(R.id.check_task_tab_layout)).getTabAt(0).select();
        View row = Merchant.rowOf(root, "交稿编号：" + claimed.getId());
        row.findViewById(R.id.btn_check_task_delete).performClick();
        Merchant.press(0);
        TestApp.idleUntil(() -> "删除成功".equals(Merchant.lastToast()));
        // waitFor lets the main looper's clock run, so the list can reload after the deletion
        // before the row is checked to be gone.
        Merchant.waitFor(() -> !TestApp.texts(root).contains("交稿编号：" + claimed.getId()));
        // The server's list, called with the arguments 0 and 1, must now be empty.
        assertEquals(0, call(ApiClient.instance.getCheckOrderList(task.getId(), 0, 1)).data.getItems().size());
    }
}
