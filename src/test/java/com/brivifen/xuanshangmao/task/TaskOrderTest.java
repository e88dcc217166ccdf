/*
 * Takes a worker's order through its life on TaskOrderActivity. Claims and setup steps go straight
 * over HTTP through Rest or ServerCalls. The screen is then opened by order id and driven by the
 * labels on its buttons, and each outcome is checked both on screen and by fetching the order from
 * the test server. Screenshots go through the real picker path: Robolectric hands the album result
 * back, and the upload is compared with the bytes the server kept. The server clock can be
 * advanced to pass a delivery deadline. The status numbers asserted are the ones the server
 * reports after each step.
 */
package com.brivifen.xuanshangmao.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivifen.xuanshangmao.AppTestRunner;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.TestApp;
import com.brivifen.xuanshangmao.model.TaskOrder;
import com.brivifen.xuanshangmao.orders.ServerCalls;
import com.brivifen.xuanshangmao.ui.task.activity.SubmitTaskActivity;
import com.brivifen.xuanshangmao.ui.task.activity.TaskOrderActivity;
import com.brivifen.xuanshangmao.widget.GalleryView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.ui.MatisseActivity;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import server.TestServer;

@RunWith(AppTestRunner.class)
public class TaskOrderTest {

    private static long claim(String token, long taskId) {
        // Claims the task as the token's user through home/receiveTask and returns result.id, the
        // new order's id. Rest.ok fails the test on any non-zero status.
        return Rest.ok(Rest.call("POST", "home/receiveTask", token, "id", String.valueOf(taskId)))
                .getAsJsonObject("result").get("id").getAsLong();
    }

    /** The order screen, loaded, with this label on its bottom right button. */
    private static TaskOrderActivity openOrder(long orderId, String rightButton) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskOrderActivity.class).putExtra("id", orderId);
        TaskOrderActivity order = Robolectric.buildActivity(TaskOrderActivity.class, intent).setup().get();
        // Waiting for a given right-button label serves both as the load signal and as a check of
        // the order state the screen shows.
        waitForButton(order, rightButton);
        return order;
    }

    private static void waitForButton(TaskOrderActivity order, String label) {
        TextView right = order.findViewById(R.id.btn_task_detail_action_right);
        TestApp.idleUntil(() -> label.equals(right.getText().toString()));
    }

    private static void click(TaskOrderActivity order, String label) {
        // Only the left, right and first top buttons are searched, in that order. A label shown
        // only on the second or third top button is never found here, and hidden buttons are
        // skipped even when their text matches.
        for (int id : new int[]{R.id.btn_task_detail_action_left, R.id.btn_task_detail_action_right, R.id.btn_task_order_top_button_1}) {
            TextView button = order.findViewById(id);
            if (button.isShown() && label.equals(button.getText().toString())) {
                button.performClick();
                // Settling after the click runs the work it queued, such as a toast or dialog,
                // before the caller asserts on it.
                TestApp.settle();
                return;
            }
        }
        throw new AssertionError("no button " + label);
    }

    /**
     * Adds a screenshot to a step as the user does: the gallery's add slot, "album" in the picker,
     * a picture chosen in the album screen; the picker compresses and uploads it. Returns its URL.
     */
    private static String addScreenshot(TaskOrderActivity order, int stepIndex) throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        // Storage permissions are granted before the album is chosen from the picker dialog.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LinearLayout steps = order.findViewById(R.id.task_detail_step_container);
        GalleryView gallery = steps.getChildAt(stepIndex).findViewById(R.id.task_detail_step_img_container);
        // While its add slot exists, the gallery has one more child than images. Waiting for that
        // ensures the slot is laid out, and the last child is then clicked as that slot.
        TestApp.idleUntil(() -> gallery.getChildCount() > gallery.getImageList().size());
        int before = gallery.getImageList().size();
        gallery.getChildAt(gallery.getChildCount() - 1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_pick_image_album).performClick();
        TestApp.settle();
        // The album launch is only recorded, not run. The test checks that it targets
        // MatisseActivity and answers it itself.
        ShadowActivity.IntentForResult album = shadowOf(order).getNextStartedActivityForResult();
        assertEquals(MatisseActivity.class.getName(), album.intent.getComponent().getClassName());

        // nanoTime in the name gives each call its own file, so two screenshots in one test do not
        // overwrite each other.
        File shot = TestApp.picture(new File(app.getCacheDir(), "shot" + System.nanoTime() + ".jpg"));
        Intent picked = new Intent().putParcelableArrayListExtra(Matisse.EXTRA_RESULT_SELECTION, new ArrayList<>(Arrays.asList(Uri.fromFile(shot))));
        // Returning RESULT_OK with a one-item selection starts compression and upload. The image
        // list grows only once the upload answers, and the entry at the old size is the new URL.
        shadowOf(order).receiveResult(album.intent, Activity.RESULT_OK, picked);
        TestApp.idleUntil(() -> gallery.getImageList().size() == before + 1);
        return gallery.getImageList().get(before);
    }

    private static void assertUploaded(String url) {
        // The URL must begin with the server's image base. The rest of it is the key the file was
        // stored under, and the stored bytes must be non-empty.
        assertTrue(url, url.startsWith(TestServer.get().imageUrl()));
        byte[] kept = TestServer.get().uploaded(url.substring(TestServer.get().imageUrl().length()));
        assertNotNull("the stand-in keeps the uploaded file", kept);
        assertTrue(kept.length > 0);
    }

    /** The screenshots the server holds for a step of the order. */
    private static String stepImages(JsonObject order, long stepId) {
        // Walks task.taskSteps of the fetched order for the matching step id and returns that
        // step's imgsData string. It fails if no step matches.
        for (JsonElement s : order.getAsJsonObject("task").getAsJsonArray("taskSteps")) {
            if (s.getAsJsonObject().get("id").getAsLong() == stepId) return s.getAsJsonObject().get("imgsData").getAsString();
        }
        throw new AssertionError("no step " + stepId);
    }

    @Test
    public void submittingWithAScreenshotMovesTheOrderToChecking() throws IOException {
        String token = TestApp.login("13730000011").getToken();
        long orderId = claim(token, 12);
        TaskOrderActivity order = openOrder(orderId, "提交任务");
        TextView countDown = order.findViewById(R.id.tv_task_detail_count_down);
        // The countdown is matched only as a pattern, because the time left depends on the clock.
        assertTrue(countDown.getText().toString(), countDown.getText().toString().matches("请在.+内提交完成任务"));

        // Index 1 is the second step on screen, and for task 12 the server files its screenshot
        // under step id 122.
        String url = addScreenshot(order, 1);
        assertUploaded(url);

        click(order, "提交任务");
        TestApp.idleUntil(() -> ShadowDialog.getLatestDialog().isShowing()
                && TestApp.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("确认提交"));
        Ui.clickInDialog("确认提交");
        // the reward dialog; its button reloads the order
        TestApp.idleUntil(() -> TestApp.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("奖励现金0.35"));
        Ui.clickInDialog("知道啦");
        // Once the reward dialog is closed the order reloads: the right button and status title
        // show the checking state, and the server holds status 1 with this URL on step 122.
        waitForButton(order, "完成更多任务");
        assertEquals("审核中", ((TextView) order.findViewById(R.id.tv_task_detail_order_status_title)).getText().toString());

        JsonObject held = Rest.order(token, orderId);
        assertEquals(1, held.get("status").getAsInt());
        assertEquals(url, stepImages(held, 122));
    }

    @Test
    public void aSubmitShortOfScreenshotsOrTextIsRefusedAndALateOneShowsTheServersMessage() throws IOException {
        String token = TestApp.login("13730000012").getToken();
        long orderId = claim(token, 11);
        TaskOrderActivity order = openOrder(orderId, "提交任务");

        click(order, "提交任务");
        // With nothing added, the screen refuses and names the missing step. With a screenshot but
        // an empty text field it refuses again, and the order stays at status 0.
        assertEquals("第二步未上传任务收集截图", Ui.lastToast());

        addScreenshot(order, 1);
        click(order, "提交任务");
        assertEquals("请输入需要提交的信息", Ui.lastToast());
        assertEquals(0, Rest.order(token, orderId).get("status").getAsInt());

        // past the two hours to deliver, the server has closed the order
        TestServer.get().advanceClock(3 * 3600_000L);
        ((EditText) order.findViewById(R.id.et_task_detail_require)).setText("13730000012");
        // The clock was moved three hours past the two-hour window, so this complete submit gets
        // the server's refusal as a toast, and the order then reads status 7.
        click(order, "提交任务");
        TestApp.idleUntil(() -> "该订单已提交或已结束".equals(Ui.lastToast()));
        assertEquals(7, Rest.order(token, orderId).get("status").getAsInt());
    }

    @Test
    public void cancellingEndsTheOrderWhichCanBeClaimedAgainOrDeleted() {
        String token = TestApp.login("13730000013").getToken();
        long orderId = claim(token, 14);
        TaskOrderActivity order = openOrder(orderId, "提交任务");

        // Cancelling asks for confirmation. Afterwards the right button offers to claim again, and
        // the server holds status 14.
        click(order, "取消任务");
        Ui.clickInDialog("确定");
        waitForButton(order, "重新领取");
        assertEquals(14, Rest.order(token, orderId).get("status").getAsInt());

        // Claiming again goes through the same share-VIP dialog as a first claim. It must produce
        // a different order id, held at status 0.
        click(order, "重新领取");
        TestApp.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_share_vip_receive) != null
                && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_share_vip_receive).performClick();
        TestApp.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent again = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TaskOrderActivity.class.getName(), again.getComponent().getClassName());
        long newOrderId = again.getLongExtra("id", 0);
        assertNotEquals(orderId, newOrderId);
        assertEquals(0, Rest.order(token, newOrderId).get("status").getAsInt());

        // The cancelled order is still on screen. Deleting it closes the screen, and its id must
        // be absent from the list the server returns for status 0.
        click(order, "删除");
        Ui.clickInDialog("确定");
        TestApp.idleUntil(order::isFinishing);
        JsonArray ended = Rest.ok(Rest.call("GET", "task/list", token, "status", "0")).getAsJsonObject("result").getAsJsonArray("items");
        for (JsonElement o : ended) {
            assertNotEquals(orderId, o.getAsJsonObject().get("id").getAsLong());
        }
    }

    @Test
    public void aRejectedOrderIsResubmittedForRecheck() throws IOException {
        String token = TestApp.login("13730000014").getToken();
        long orderId = claim(token, 12);
        // Setup over HTTP: the worker submits step 122 with one image. A second user then checks
        // the order with status 3 and a reason.
        Rest.ok(Rest.call("POST", "task/submit", token, "taskOrderId", String.valueOf(orderId), "explain", "",
                "taskSteps", "[{\"id\":122,\"imgs\":\"http://img.example/first.png\"}]"));
        String merchant = Rest.login("13900000001");
        Rest.ok(Rest.call("POST", "my/task/checkTaskOrder", merchant, "taskOrderId", String.valueOf(orderId), "status", "3",
                "checkInfo", "截图不清楚"));

        // The rejected order opens with the same label on the right button and the second top
        // button, and its check area lists the reason.
        TaskOrderActivity order = openOrder(orderId, "提交复审");
        assertEquals("提交复审", ((TextView) order.findViewById(R.id.btn_task_order_top_button_2)).getText().toString());
        assertTrue(TestApp.texts(order.findViewById(R.id.task_detail_order_check_area)).contains("· 原因：截图不清楚"));

        // A new screenshot replaces the first one: after resubmission the server holds status 4,
        // and step 122 carries only the new URL.
        String url = addScreenshot(order, 1);
        click(order, "提交复审");
        Ui.clickInDialog("确认提交");
        TestApp.idleUntil(() -> TestApp.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("知道啦"));
        Ui.clickInDialog("知道啦");
        waitForButton(order, "完成更多任务");

        JsonObject held = Rest.order(token, orderId);
        assertEquals(4, held.get("status").getAsInt());
        assertEquals(url, stepImages(held, 122));
    }

    @Test
    public void theCountdownCountsTheTimeLeftToSubmit() throws InterruptedException {
        String token = TestApp.login("13730000015").getToken();
        long orderId = claim(token, 15);
        TaskOrderActivity order = openOrder(orderId, "提交任务");
        TextView countDown = order.findViewById(R.id.tv_task_detail_count_down);
        String first = countDown.getText().toString();
        // The first label must read as hours, minutes and seconds, with at least two hour digits.
        assertTrue(first, first.matches("请在\\d\\d+:\\d\\d:\\d\\d内提交完成任务"));
        // the label is rewritten every second from the device's clock
        Thread.sleep(1100);
        // The real sleep lets wall time pass, and idling the main looper for a second runs the
        // queued update of the label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotEquals(first, countDown.getText().toString());
        // Labels of equal width sort as strings in time order, so the later label must sort lower.
        assertTrue(countDown.getText().toString().compareTo(first) < 0);
    }

    @Test
    public void theSeparateSubmitScreenSendsTheOrderAndShowsTheServersAnswer() {
        String token = TestApp.login("13730000016").getToken();
        long orderId = claim(token, 12);
        // The fetched order JSON is turned into the app's TaskOrder with Gson and passed in the
        // extra the submit screen reads.
        TaskOrder taskOrder = new Gson().fromJson(Rest.order(token, orderId), TaskOrder.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubmitTaskActivity.class).putExtra("task_order", taskOrder);
        SubmitTaskActivity submit = Robolectric.buildActivity(SubmitTaskActivity.class, intent).setup().get();
        submit.findViewById(R.id.btn_submit_task).performClick();
        Ui.clickInDialog("确认提交");
        // task 12 has no sample images, so nothing is uploaded, and the server wants the step's screenshot
        TestApp.idleUntil(() -> "第2步未上传任务收集截图".equals(Ui.lastToast()));
        // The server's refusal leaves the order at status 0.
        assertEquals(0, Rest.order(token, orderId).get("status").getAsInt());
    }

    @Test
    public void aReloadIntoTheRefusedRecheckDropsTheReportButtonOfTheRejectedOrder() {
        String token = TestApp.login("13730000017").getToken();
        // ServerCalls builds the history: a submitted order that is rejected, then a recheck that
        // is taken back. This leaves the report button on the third top button.
        JsonObject claimed = ServerCalls.submitted(token);
        long orderId = ServerCalls.id(claimed);
        ServerCalls.check(claimed, false, "截图不清楚");
        // a recheck taken back: rejected again, with a record to open
        ServerCalls.recheck(token, claimed, "已重新截图");
        ServerCalls.ok("POST", "task/cancelComplain", token, "taskOrderId", orderId);
        TaskOrderActivity order = openOrder(orderId, "提交复审");
        TextView third = order.findViewById(R.id.btn_task_order_top_button_3);
        assertEquals("举报维权", third.getText().toString());

        // meanwhile a new recheck is refused (status 6)
        ServerCalls.recheck(token, claimed, "再次截图");
        // The order's merchant refuses this recheck through checkTaskOrder. The open screen does
        // not know until it reloads.
        ServerCalls.ok("POST", "task/checkTaskOrder", ServerCalls.merchantOf(claimed), "taskOrderId", orderId,
                "status", 6, "checkInfo", "仍然不清楚");
        // the record screen reloads the order when it returns
        order.findViewById(R.id.task_detail_order_complaint_area).performClick();
        TestApp.settle();
        // Answering the record screen with RESULT_OK triggers the reload. Afterwards the second
        // top button shows the appeal label and the third button is hidden.
        shadowOf(order).receiveResult(shadowOf(order).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        TextView second = order.findViewById(R.id.btn_task_order_top_button_2);
        TestApp.idleUntil(() -> "举报申诉".equals(second.getText().toString()));
        assertFalse(third.isShown());
    }
}
