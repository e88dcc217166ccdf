/*
 * Covers the recheck and appeal flows of a rejected order, playing both sides. The other side's
 * steps go straight to the server through ServerCalls, while the screen under test runs with the
 * app logged in as either the worker or the order's merchant. inRecheck builds the common starting
 * point: claim, submit, merchant reject, worker recheck. open starts a screen directly with the
 * order fetched fresh from the server, and recordTexts reads the record list. After each click the
 * tests check both the screen (toasts, finishing, row texts) and the order's status and complaint
 * list on the server.
 */
package com.brivifen.xuanshangmao.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.router.Router;

import com.brivifen.xuanshangmao.AppTestRunner;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.TestApp;
import com.brivifen.xuanshangmao.model.TaskOrder;
import com.brivifen.xuanshangmao.model.User;
import com.brivifen.xuanshangmao.ui.task.activity.AppealActivity;
import com.brivifen.xuanshangmao.ui.task.activity.HandleAppealActivity;
import com.brivifen.xuanshangmao.ui.task.activity.RecheckAndReportRecordActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The tall-screen qualifier lets the record list lay out all three rows at once, which recordTexts
 * needs because it reads only laid-out children.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp") // every record row on screen
public class RecheckRecordTest {

    /** An order the worker submitted, the merchant rejected and the worker sent for recheck (status 4). */
    private static JsonObject inRecheck(String workerToken) {
        JsonObject order = ServerCalls.submitted(workerToken);
        // The merchant rejects with 截图模糊, which the record later shows as 审核不通过：截图模糊.
        ServerCalls.check(order, false, "截图模糊");
        // Resubmits the screenshots with their paths moved to the again folder; the explanation
        // becomes the newest record entry, 申请复审：….
        ServerCalls.recheck(workerToken, order, "已重新上传清晰截图");
        return order;
    }

    /** A screen opened with the order as the app's screens pass it. */
    private static <T extends Activity> Activity open(Class<T> screen, String token, JsonObject order, Boolean isCustomer) {
        // Reads the order as the given token sees it now, so the extra carries the state after the
        // setup calls rather than the claim-time JSON the test holds.
        TaskOrder taskOrder = new Gson().fromJson(ServerCalls.order(token, ServerCalls.id(order)), TaskOrder.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("task_order", taskOrder);
        // A null isCustomer leaves the is_customer extra out entirely.
        if (isCustomer != null) intent.putExtra("is_customer", isCustomer.booleanValue());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static List<String> recordTexts(Activity record) {
        RecyclerView list = record.findViewById(R.id.rv_appeal_record);
        // Waits until at least three items exist and three rows are laid out (index 2 is the
        // third), so the loop sees every record; with fewer records the wait fails.
        Screens.row(list, 2);
        List<String> texts = new ArrayList<>();
        // Collects the content texts in child order, which is display order; the tests expect
        // newest first.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_appeal_record_content)).getText().toString());
        }
        return texts;
    }

    private static int status(String token, JsonObject order) {
        return ServerCalls.order(token, ServerCalls.id(order)).get("status").getAsInt();
    }

    /**
     * The worker opens the record from the 复审中 row of the appeal tab. The last of the three
     * entries carries the explain value 13740000000 that ServerCalls.submit sends on the first
     * submission.
     */
    @Test
    public void merchantsRejectAndWorkersRecheckBothShowInTheRecord() {
        User worker = TestApp.login("13740000004");
        JsonObject order = inRecheck(worker.getToken());

        Router.Companion.with(RuntimeEnvironment.getApplication()).url("http://taskapp.example/orderlist?tab=appeal").start();
        Activity orders = TestApp.startNext();
        View row = Screens.rowWith(MyOrdersTest.currentList(orders), "交稿编号：" + ServerCalls.id(order));
        assertTrue(TestApp.texts(row).contains("复审中"));
        Screens.withText(row, "查看复审").performClick();
        Activity record = TestApp.startNext();
        assertTrue(record instanceof RecheckAndReportRecordActivity);
        List<String> texts = recordTexts(record);
        assertEquals(3, texts.size());
        assertEquals("申请复审：已重新上传清晰截图", texts.get(0));
        assertEquals("审核不通过：截图模糊", texts.get(1));
        assertEquals("首次提交数据：13740000000", texts.get(2));
        // The countdown text changes with time, so only its prefix is checked.
        String waiting = ((TextView) record.findViewById(R.id.tv_appeal_status)).getText().toString();
        assertTrue(waiting, waiting.startsWith("等待商家复审倒计时："));
        // the worker only waits here: none of the merchant's buttons show
        assertFalse(record.findViewById(R.id.btn_recheck_record_business_not_pass).isShown());
    }

    @Test
    public void merchantsRecheckRefusalNeedsAReasonAndIsSent() {
        // The worker logs in only on the server. The app session then belongs to the merchant,
        // logged in with the seed phone 1390000000 followed by the task's cusId.
        String worker = ServerCalls.login("13740000005");
        JsonObject order = inRecheck(worker);
        long merchantId = order.getAsJsonObject("task").get("cusId").getAsLong();
        TestApp.login("1390000000" + merchantId);
        // The worker's token fetches the order, and is_customer is passed as false.
        Activity record = open(RecheckAndReportRecordActivity.class, worker, order, false);
        // The merchant's buttons show only after the screen has loaded, so the test waits before
        // clicking.
        Screens.waitFor(() -> record.findViewById(R.id.btn_recheck_record_business_not_pass).isShown());

        record.findViewById(R.id.btn_recheck_record_business_not_pass).performClick();
        Dialog refuse = Screens.dialog();
        // Confirming while the reason input is empty must raise the 请输入未通过原因 toast and leave the
        // dialog open.
        refuse.findViewById(R.id.check_refuse_reason_input).performClick();
        refuse.findViewById(R.id.btn_dialog_positive).performClick();
        assertEquals("请输入未通过原因", Screens.lastToast());
        assertTrue(refuse.isShowing());
        ((EditText) refuse.findViewById(R.id.et_check_refuse_reason_input)).setText("重新上传的截图仍是别的账号");
        refuse.findViewById(R.id.btn_dialog_positive).performClick();
        Screens.awaitToast("复审不通过");
        assertTrue(record.isFinishing());
        JsonObject now = ServerCalls.order(worker, ServerCalls.id(order));
        // Once the refusal toast shows, the screen must be finishing and the server must hold
        // status 6.
        assertEquals(6, now.get("status").getAsInt());
        JsonArray complains = now.getAsJsonArray("taskOrderComplains");
        // The newest complaint is the last array element; it carries the refusal's statusName and
        // the typed reason as explaination.
        JsonObject last = complains.get(complains.size() - 1).getAsJsonObject();
        assertEquals("复审不通过", last.get("statusName").getAsString());
        assertEquals("重新上传的截图仍是别的账号", last.get("explaination").getAsString());
    }

    @Test
    public void merchantsRecheckPassPaysTheWorker() {
        String worker = ServerCalls.login("13740000009");
        JsonObject order = inRecheck(worker);
        long merchantId = order.getAsJsonObject("task").get("cusId").getAsLong();
        // The worker's balance from my/home before the pass, kept to compare with afterwards.
        double before = ServerCalls.ok("GET", "my/home", worker).getAsJsonObject().get("money").getAsDouble();
        TestApp.login("1390000000" + merchantId);
        Activity record = open(RecheckAndReportRecordActivity.class, worker, order, false);
        Screens.waitFor(() -> record.findViewById(R.id.btn_recheck_record_business_pass).isShown());

        record.findViewById(R.id.btn_recheck_record_business_pass).performClick();
        Screens.confirm();
        Screens.awaitToast("复审通过");
        assertEquals(5, status(worker, order));
        double after = ServerCalls.ok("GET", "my/home", worker).getAsJsonObject().get("money").getAsDouble();
        // The pass must add exactly the order's money. For example, a balance of 10.0 and an order
        // worth 1.5 must give 11.5; the 0.001 delta absorbs double rounding.
        assertEquals(before + order.get("money").getAsDouble(), after, 0.001);
    }

    @Test
    public void workerCancelsTheRecheckAfterTheMerchantRefusedIt() {
        User worker = TestApp.login("13740000010");
        JsonObject order = inRecheck(worker.getToken());
        // The merchant refuses the recheck directly on the server with status 6 and a checkInfo,
        // so the app only has to show the result under the reject tab.
        ServerCalls.ok("POST", "task/checkTaskOrder", ServerCalls.merchantOf(order), "taskOrderId", ServerCalls.id(order),
                "status", 6, "checkInfo", "仍不符合要求");

        Router.Companion.with(RuntimeEnvironment.getApplication()).url("http://taskapp.example/orderlist?tab=reject").start();
        Activity orders = TestApp.startNext();
        View row = Screens.rowWith(MyOrdersTest.currentList(orders), "交稿编号：" + ServerCalls.id(order));
        assertTrue(TestApp.texts(row).contains("复审未通过"));
        Screens.withText(row, "查看复审").performClick();
        Activity record = TestApp.startNext();
        // The worker's cancel button shows only once the record has loaded the refusal,
        // 复审不通过：仍不符合要求.
        Screens.waitFor(() -> record.findViewById(R.id.btn_recheck_record_user_cancel_recheck).isShown());
        assertTrue(recordTexts(record).contains("复审不通过：仍不符合要求"));

        record.findViewById(R.id.btn_recheck_record_user_cancel_recheck).performClick();
        assertTrue(Screens.dialogTexts().contains("确认取消复审？"));
        Screens.confirm();
        Screens.awaitToast("已取消复审");
        assertTrue(record.isFinishing());
        // After the confirmed cancel, the server holds the order at status 10.
        assertEquals(10, status(worker.getToken(), order));
    }

    /**
     * The appeal screen checks length before sending. 截图清楚 has four characters and is refused with
     * a toast. The fourteen-character text is sent, moves the order to status 4 and becomes its
     * newest complaint.
     */
    @Test
    public void appealOfARejectedOrderAsksForTenCharactersThenGoesToRecheck() {
        User worker = TestApp.login("13740000011");
        JsonObject order = ServerCalls.submitted(worker.getToken());
        ServerCalls.check(order, false, "截图模糊");
        // null opens AppealActivity without the is_customer extra.
        Activity appeal = open(AppealActivity.class, worker.getToken(), order, null);

        ((EditText) appeal.findViewById(R.id.et_appeal_input)).setText("截图清楚");
        appeal.findViewById(R.id.btn_appeal).performClick();
        assertEquals("内容不少于10个字", Screens.lastToast());
        ((EditText) appeal.findViewById(R.id.et_appeal_input)).setText("截图是清楚的，请商家放大查看");
        appeal.findViewById(R.id.btn_appeal).performClick();
        Screens.awaitToast("申诉已提交");
        assertTrue(appeal.isFinishing());
        JsonObject now = ServerCalls.order(worker.getToken(), ServerCalls.id(order));
        assertEquals(4, now.get("status").getAsInt());
        JsonArray complains = now.getAsJsonArray("taskOrderComplains");
        assertEquals("截图是清楚的，请商家放大查看", complains.get(complains.size() - 1).getAsJsonObject().get("explaination").getAsString());
    }

    /**
     * The merchant rejects an appeal from HandleAppealActivity. An empty reason is refused by the
     * length check; the thirteen-character reason needs a confirm. The server then holds status 6
     * with that reason as checkInfo.
     */
    @Test
    public void merchantHandlesAnAppeal() {
        String worker = ServerCalls.login("13740000012");
        JsonObject order = inRecheck(worker);
        long merchantId = order.getAsJsonObject("task").get("cusId").getAsLong();
        TestApp.login("1390000000" + merchantId);
        Activity handle = open(HandleAppealActivity.class, worker, order, null);

        handle.findViewById(R.id.btn_handle_appeal_reject).performClick();
        assertEquals("内容不少于10个字", Screens.lastToast());
        ((EditText) handle.findViewById(R.id.et_handle_appeal_reason)).setText("重新上传的截图仍是别的账号");
        handle.findViewById(R.id.btn_handle_appeal_reject).performClick();
        Screens.confirm();
        Screens.awaitToast("复审不通过");
        assertTrue(handle.isFinishing());
        JsonObject now = ServerCalls.order(worker, ServerCalls.id(order));
        assertEquals(6, now.get("status").getAsInt());
        assertEquals("重新上传的截图仍是别的账号", now.get("checkInfo").getAsString());
    }
}
