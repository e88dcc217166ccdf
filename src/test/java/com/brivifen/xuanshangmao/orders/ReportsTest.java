/*
 * Covers reporting a rejected order, the worker's defence against a merchant's report, task
 * feedback, and paging of the report records screen. Tests prepare orders on the server via
 * ServerCalls. reportScreen reaches the report screen through the reject tab of my orders, and
 * send fills it in and presses the send button. myReports opens the records screen on its second
 * tab, and reportList and currentPage read whichever page the pager currently shows. Results are
 * checked both on screen and through the order's status on the server.
 */
package com.brivifen.xuanshangmao.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.router.Router;

import com.brivifen.xuanshangmao.AppTestRunner;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.TestApp;
import com.brivifen.xuanshangmao.model.User;
import com.brivifen.xuanshangmao.ui.task.activity.Report2Activity;
import com.brivifen.xuanshangmao.ui.task.activity.ReportActivity;
import com.brivifen.xuanshangmao.ui.task.activity.TaskDetailActivity;
import com.brivifen.xuanshangmao.ui.user.activity.ReportRecordActivity;
import com.brivifen.xuanshangmao.widget.GalleryView;
import com.brivifen.xuanshangmao.widget.pager.ScrollableViewPager;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
public class ReportsTest {
    /**
     * Fifteen characters, enough to pass the ten-character minimum the report screen enforces.
     */
    private static final String REASON = "商家无理驳回，截图完全符合要求";

    /** The report list of the record screen's current tab. */
    private static RecyclerView reportList(Activity records) {
        return (RecyclerView) currentPage(records).findViewById(R.id.rv_report_record);
    }

    private static View currentPage(Activity records) {
        ScrollableViewPager pager = records.findViewById(R.id.report_record_view_pager);
        // Returns the current page fragment's view, which is null until that fragment has built
        // it, so this is called only after the records screen is set up.
        return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    /** The report records screen on its "我举报的任务" tab. */
    private static Activity myReports() {
        // Builds and sets up the records screen, then switches the pager to index 1.
        Activity records = Robolectric.buildActivity(ReportRecordActivity.class).setup().get();
        ((ScrollableViewPager) records.findViewById(R.id.report_record_view_pager)).setCurrentItem(1);
        return records;
    }

    /** Opens the report screen from the rejected order's row in my orders. */
    private static Activity reportScreen(JsonObject order) {
        // Opens my orders on the reject tab, finds the order's row by its 交稿编号 id, and clicks
        // 举报维权; the screen that click starts is returned.
        Router.Companion.with(RuntimeEnvironment.getApplication()).url("http://taskapp.example/orderlist?tab=reject").start();
        Activity orders = TestApp.startNext();
        View row = Screens.rowWith(MyOrdersTest.currentList(orders), "交稿编号：" + ServerCalls.id(order));
        Screens.withText(row, "举报维权").performClick();
        return TestApp.startNext();
    }

    /** Fills and sends the report screen. */
    private static void send(Activity report, String reason, boolean withImage) {
        ((EditText) report.findViewById(R.id.et_report_reason)).setText(reason);
        // Without an image the gallery is left as it is, and the screen then refuses the send with
        // 请添加图片.
        if (withImage) {
            ((GalleryView) report.findViewById(R.id.gv_report_images)).setImageList(Arrays.asList("http://img.example/proof/report.png"));
        }
        report.findViewById(R.id.btn_report).performClick();
    }

    /**
     * A full report (reason and image) is sent and shows under 我举报的任务 with its reason and 用户已举报.
     * Withdrawing it is confirmed in a dialog, after which the row reads 商家胜诉 and loses its 放弃举报
     * button.
     */
    @Test
    public void reportWithAReasonShowsInTheRecordsAndCanBeCancelled() {
        User worker = TestApp.login("13740000003");
        JsonObject order = ServerCalls.submitted(worker.getToken());
        ServerCalls.check(order, false, "截图不对");

        Activity report = reportScreen(order);
        assertTrue(report instanceof Report2Activity);
        assertEquals("发起举报", Screens.title(report));
        send(report, REASON, true);
        // The screen finishes once the report has gone through; the server must then hold status
        // 16.
        TestApp.idleUntil(report::isFinishing);
        assertEquals(16, ServerCalls.order(worker.getToken(), ServerCalls.id(order)).get("status").getAsInt());

        Activity records = myReports();
        View reported = Screens.rowWith(reportList(records), "交稿编号：" + ServerCalls.id(order));
        List<String> texts = TestApp.texts(reported);
        assertTrue(texts.toString(), texts.contains("举报理由：" + REASON));
        assertTrue(texts.toString(), texts.contains("用户已举报"));
        // A second passes so the records list's refresh settles before 放弃举报 is clicked.
        Screens.later();
        Screens.withText(reported, "放弃举报").performClick();
        assertTrue(Screens.dialogTexts().toString(), Screens.dialogTexts().contains("确认取消举报？该举报系统将判为商家胜诉"));
        Screens.confirm();
        // Waits until the server reports status 17 before looking for the changed row.
        TestApp.idleUntil(() -> ServerCalls.order(worker.getToken(), ServerCalls.id(order)).get("status").getAsInt() == 17);
        View ended = Screens.rowWith(reportList(records), "商家胜诉");
        assertFalse(TestApp.texts(ended).contains("放弃举报"));
    }

    @Test
    public void reportWithoutEnoughReasonOrWithoutImageIsRefusedByTheScreen() {
        User worker = TestApp.login("13740000006");
        JsonObject order = ServerCalls.submitted(worker.getToken());
        ServerCalls.check(order, false, "截图不对");

        Activity report = reportScreen(order);
        // Three spaces count as no reason and are refused with 理由不能少于10个字. The valid REASON
        // without an image then fails on the image check.
        send(report, "   ", false);
        assertEquals("理由不能少于10个字", Screens.lastToast());
        send(report, REASON, false);
        assertEquals("请添加图片", Screens.lastToast());
        // After queued work runs, the screen is still open and the order keeps status 3, the
        // rejection check sent, so no report reached the server.
        TestApp.settle();
        assertFalse(report.isFinishing());
        assertEquals(3, ServerCalls.order(worker.getToken(), ServerCalls.id(order)).get("status").getAsInt());
    }

    @Test
    public void reportedWorkerWritesADefenceFromMyOrders() {
        User worker = TestApp.login("13740000007");
        JsonObject order = ServerCalls.submitted(worker.getToken());
        // The merchant reports the submitted order with an explanation and an image, which puts
        // the worker's row in the appeal tab as 等待我辩诉.
        ServerCalls.ok("POST", "task/serviceIntervene", ServerCalls.merchantOf(order), "taskOrderId", ServerCalls.id(order),
                "explain", "提交的截图是伪造的", "imgs", "http://img.example/proof/fake.png");

        Router.Companion.with(RuntimeEnvironment.getApplication()).url("http://taskapp.example/orderlist?tab=appeal").start();
        Activity orders = TestApp.startNext();
        View row = Screens.rowWith(MyOrdersTest.currentList(orders), "交稿编号：" + ServerCalls.id(order));
        assertTrue(TestApp.texts(row).contains("等待我辩诉"));
        Screens.withText(row, "提交辩诉").performClick();
        Activity defence = TestApp.startNext();
        assertEquals("我要辩诉", Screens.title(defence));
        send(defence, "截图是我本人手机上截的，真实有效", true);
        TestApp.idleUntil(defence::isFinishing);
        JsonObject now = ServerCalls.order(worker.getToken(), ServerCalls.id(order));
        // The defence moves the order to status 8 and is stored as explaination in
        // dealComplainInfo.
        assertEquals(8, now.get("status").getAsInt());
        assertEquals("截图是我本人手机上截的，真实有效", now.getAsJsonObject("dealComplainInfo").get("explaination").getAsString());
    }

    @Test
    public void feedbackOnATaskFromItsMenuIsSent() {
        User worker = TestApp.login("13740000008");
        // Any task id from the first page of the home list will do, since the feedback concerns a
        // task rather than an order.
        long taskId = ServerCalls.ok("GET", "home/getTaskList", worker.getToken(), "sort", 0, "pageNo", 1)
                .getAsJsonObject().getAsJsonArray("tasks").get(0).getAsJsonObject().get("id").getAsLong();
        Activity detail = Robolectric.buildActivity(TaskDetailActivity.class,
                new android.content.Intent(RuntimeEnvironment.getApplication(), TaskDetailActivity.class).putExtra("id", taskId)).setup().get();
        TestApp.settle();
        ((ViewGroup) detail.findViewById(R.id.title_bar_menu_right_container)).getChildAt(0).performClick();
        View menu = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((View) Screens.withText(menu, "反馈问题").getParent()).performClick();
        Activity feedback = TestApp.startNext();
        assertTrue(feedback instanceof ReportActivity);

        // Feedback checks run in order: a cause must be chosen first, then a reason of 10 to 100
        // characters, so 太短, with two characters, is refused.
        feedback.findViewById(R.id.btn_report).performClick();
        assertEquals("请选择反馈原因", Screens.lastToast());
        RadioGroup causes = feedback.findViewById(R.id.rg_report_cause);
        ((RadioButton) causes.getChildAt(0)).setChecked(true);
        ((EditText) feedback.findViewById(R.id.et_report_reason)).setText("太短");
        feedback.findViewById(R.id.btn_report).performClick();
        assertEquals("请输入10-100字反馈理由", Screens.lastToast());
        ((EditText) feedback.findViewById(R.id.et_report_reason)).setText("任务链接打不开，无法下载应用");
        feedback.findViewById(R.id.btn_report).performClick();
        Screens.awaitToast("反馈成功");
        assertTrue(feedback.isFinishing());
        // my/home must count exactly one feedback for this worker afterwards.
        assertEquals(1, ServerCalls.ok("GET", "my/home", worker.getToken()).getAsJsonObject().get("informCount").getAsInt());
    }

    @Test
    public void reportRecordsLoadTheirNextPage() {
        // eleven orders of one merchant, each reported by that merchant: more than one page of its reports
        long merchantId = 0;
        // i runs from 0 to 10, so %02d gives phones 13740000100 to 13740000110. merchantId is 0
        // only on the first pass, when claim may take any seed merchant's task. Every later pass
        // claims from that first order's merchant.
        for (int i = 0; i < 11; i++) {
            String worker = ServerCalls.login(String.format("137400001%02d", i));
            JsonObject order = ServerCalls.claim(worker, merchantId);
            ServerCalls.submit(worker, order);
            merchantId = order.getAsJsonObject("task").get("cusId").getAsLong();
            // Each order is reported by its merchant, giving eleven reports, more than the first
            // page of ten.
            ServerCalls.ok("POST", "task/serviceIntervene", ServerCalls.merchant(merchantId), "taskOrderId", ServerCalls.id(order),
                    "explain", "提交的截图是伪造的");
        }
        TestApp.login("1390000000" + merchantId);
        Activity records = myReports();
        ((ViewGroup) records.findViewById(R.id.title_bar_menu_right_container)).getChildAt(0).performClick();
        TestApp.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(Screens.dialogTexts().toString(), Screens.dialogTexts().contains("举报记录说明"));
        Screens.confirm();
        RecyclerView list = reportList(records);
        // The first page holds ten reports.
        Screens.waitFor(() -> list.getAdapter().getItemCount() == 10);
        // the pull-up gesture of SmartRefreshLayout ends in the page's load-more listener
        ScrollableViewPager pager = records.findViewById(R.id.report_record_view_pager);
        ((OnLoadMoreListener) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1))
                .onLoadMore((SmartRefreshLayout) currentPage(records).findViewById(R.id.srl_report_record));
        // Waits for the second page to arrive after load-more is triggered.
        Screens.waitFor(() -> list.getAdapter().getItemCount() > 10);
        // Takes the total from itemsCount on the server's second page of the merchant's type 2
        // list. The screen has loaded two pages of ten, so it shows that total capped at 20: 11
        // reports give 11, and 25 would give 20.
        int total = ServerCalls.ok("GET", "my/complainList", ServerCalls.merchant(merchantId), "type", 2, "pageNo", 2)
                .getAsJsonObject().getAsJsonObject("params").get("itemsCount").getAsInt();
        assertEquals(Math.min(total, 20), list.getAdapter().getItemCount());
    }
}
