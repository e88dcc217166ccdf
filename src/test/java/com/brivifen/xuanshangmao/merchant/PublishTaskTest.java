/*
 * Walks the merchant publishing flow under Robolectric: choosing a task type, both form steps, the
 * preview and payment, then reading the saved task back through the API and from a worker's feed.
 * Other tests open the pay screen alone to check an insufficient balance and WeChat and Alipay
 * answering unpaid. Further tests cover the dialogs shown to a merchant without name
 * authentication or over the normal task limit, modifying a running task, and the checks step 2
 * makes before it submits. Server state is read with Merchant.call on ApiClient, and accounts are
 * switched within a test through TestApp.login. payScreenOfNewTask creates an unpaid task through
 * the API so that the pay tests start past the form.
 */
package com.brivifen.xuanshangmao.merchant;

import static com.brivifen.xuanshangmao.merchant.Merchant.call;
import static com.brivifen.xuanshangmao.merchant.Merchant.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.brivifen.xuanshangmao.AppTestRunner;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.TestApp;
import com.brivifen.xuanshangmao.api.ApiClient;
import com.brivifen.xuanshangmao.model.HomeData;
import com.brivifen.xuanshangmao.model.Task;
import com.brivifen.xuanshangmao.model.User;
import com.brivifen.xuanshangmao.ui.task.activity.BusinessTaskActivity;
import com.brivifen.xuanshangmao.ui.task.activity.ManageTaskActivity;
import com.brivifen.xuanshangmao.ui.task.activity.PayTaskActivity;
import com.brivifen.xuanshangmao.ui.task.activity.PublishTaskStep1;
import com.brivifen.xuanshangmao.ui.task.activity.PublishTaskStep2;
import com.brivifen.xuanshangmao.ui.task.activity.SelectTaskTypeActivity;
import com.brivifen.xuanshangmao.ui.user.activity.BuyVip2Activity;
import com.brivifen.xuanshangmao.ui.user.activity.NameAuthActivity;
import com.brivifen.xuanshangmao.ui.user.activity.SuccessActivity;
import com.brivifen.xuanshangmao.widget.GalleryView;
import com.codbking.widget.DatePicker;
import com.codbking.widget.view.WheelView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class PublishTaskTest {
    private static final String MERCHANT = "13900000001"; // seed: super merchant, name authenticated, publish balance

    @Test
    public void merchantPublishesThroughBothStepsPaysFromBalanceAndWorkersSeeTheTask() {
        TestApp.login(MERCHANT);
        // Captured first, so the final check can demand a drop of exactly the task total.
        double before = Merchant.me().getPublishMoney();
        String name = "下载注册测试应用" + System.nanoTime() % 100000;

        Activity manage = Robolectric.buildActivity(ManageTaskActivity.class).setup().get();
        Merchant.tap(manage.getWindow().getDecorView(), "发布任务");
        // Tapping 发布任务 can first show a gate dialog, as the name authentication test shows, so the
        // test waits until the type screen is actually requested.
        TestApp.idleUntil(() -> SelectTaskTypeActivity.class.getName().equals(Merchant.nextStarted()));
        Activity types = TestApp.startNext();
        RecyclerView list = types.findViewById(R.id.rv_task_type);
        // The type list fills from the server, and tapping before it has children would find
        // nothing to tap.
        Merchant.waitFor(() -> list.getChildCount() > 0);
        Merchant.tap(list, "下载注册");

        // step 1: keyword, name, link, the first step's text and a second step that collects a screenshot
        PublishTaskStep1 step1 = (PublishTaskStep1) TestApp.startNext();
        ((EditText) step1.findViewById(R.id.et_publish_keyword)).setText("测试应用");
        ((EditText) step1.findViewById(R.id.et_publish_task_name)).setText(name);
        ((EditText) step1.findViewById(R.id.et_publish_task_link)).setText("http://download.example/test");
        ViewGroup steps = step1.findViewById(R.id.publish_task_steps);
        ((EditText) steps.getChildAt(0).findViewById(R.id.et_publish_task_step_desc)).setText("打开链接下载并注册");
        step1.findViewById(R.id.v_publish_task_add_step).performClick();
        // The add-step control opens a popup menu, reached through the shadow application's latest
        // popup window.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Merchant.tap(menu, "收集截图");
        // Choosing 收集截图 appends a second step view after the first.
        assertEquals(2, steps.getChildCount());
        ((EditText) steps.getChildAt(1).findViewById(R.id.et_publish_task_step_desc)).setText("上传注册成功截图");
        // the picked and uploaded screenshot (picking and uploading is the image picker's job)
        GalleryView images = steps.getChildAt(1).findViewById(R.id.publish_task_step_images);
        images.setImageList(Arrays.asList("http://img.example/upload/step.png"));
        step1.findViewById(R.id.btn_publish_task_next).performClick();

        // step 2: price, count, end date, submit and check times, then the preview and the submit
        PublishTaskStep2 step2 = (PublishTaskStep2) TestApp.startNext();
        ((EditText) step2.findViewById(R.id.et_publish_task_price)).setText("1.5");
        ((EditText) step2.findViewById(R.id.et_publish_task_number)).setText("10");
        // 1.5 per place times 10 places gives 15.00, recalculated as the two fields change and
        // later taken from the balance.
        assertEquals("￥15.00", ((android.widget.TextView) step2.findViewById(R.id.tv_publish_task_total_money)).getText().toString());
        step2.findViewById(R.id.publish_task_end_time_area).performClick();
        // The date picker is the first child of the dialog's wheel layout, and the picker's own
        // first child is the wheel moved next.
        DatePicker picker = (DatePicker) ((FrameLayout) Merchant.dialog().findViewById(R.id.wheel_layout)).getChildAt(0);
        ((WheelView) picker.getChildAt(0)).setCurrentItem(1); // next year
        Merchant.dialog().findViewById(R.id.btn_date_picker_ok).performClick();
        step2.findViewById(R.id.publish_task_submit_time_area).performClick();
        // Pressing OK with the wheels untouched accepts their initial values, here for the submit
        // limit and below for the check limit.
        Merchant.dialog().findViewById(R.id.btn_items_picker_ok).performClick();
        step2.findViewById(R.id.publish_task_check_time_area).performClick();
        Merchant.dialog().findViewById(R.id.btn_items_picker_ok).performClick();
        // workers who did one of the merchant's earlier tasks are kept out
        step2.findViewById(R.id.publish_task_filter_area).performClick(); // GET my/task/getTasksFilters
        // The filter dialog appears only after its list is fetched, so the test waits for its
        // title.
        TestApp.idleUntil(() -> Merchant.lastDialogTitle().equals("任务筛选"));
        // Ticks the first earlier task in the list, whose label is compared with the saved filter
        // at the end.
        CheckBox filter = (CheckBox) ((ViewGroup) Merchant.dialog().findViewById(R.id.task_filter_tasks)).getChildAt(0);
        filter.setChecked(true);
        Merchant.press(0);
        assertEquals("已选择1个", ((android.widget.TextView) step2.findViewById(R.id.tv_publish_task_filter)).getText().toString());
        step2.findViewById(R.id.btn_publish_task_preview).performClick();
        // the preview shows the task as workers will see it: what a normal and a VIP worker earn
        List<String> preview = TestApp.texts(Merchant.dialog().getWindow().getDecorView());
        // 1.05 and 1.35 are 70% and 90% of the 1.5 price, and the message argument prints the
        // whole preview text if either is missing.
        assertTrue(preview.toString(), preview.contains(name) && preview.contains("+1.05") && preview.contains("+1.35"));
        Merchant.press(0);
        ((CheckBox) step2.findViewById(R.id.cb_publish_task_agreement)).setChecked(true);
        step2.findViewById(R.id.btn_publish_task_submit).performClick();
        // A newly published task leads to the pay screen rather than back to the list.
        TestApp.idleUntil(() -> PayTaskActivity.class.getName().equals(Merchant.nextStarted()));

        // pay from the publish balance
        PayTaskActivity pay = (PayTaskActivity) TestApp.startNext();
        pay.findViewById(R.id.btn_pay_task).performClick();
        TestApp.idleUntil(() -> SuccessActivity.class.getName().equals(Merchant.nextStarted()));
        assertEquals("支付成功", Merchant.lastToast());
        Activity success = TestApp.startNext();
        success.findViewById(R.id.btn_success).performClick();
        // The success screen's button opens the task detail with the new task's id in the "id"
        // extra, which the next lines use to fetch the task from the server.
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BusinessTaskActivity.class.getName(), detail.getComponent().getClassName());
        Task published = call(ApiClient.instance.getMyTaskDetail(detail.getLongExtra("id", 0))).data;
        assertEquals(name, published.getName());
        // After payment the server is expected to report status 3, whereas the unpaid task in the
        // WeChat test stays at 0.
        assertEquals(3, published.getStatus());
        assertEquals("the end date chosen before the preview", 2, published.getEndMode());
        // The saved filter must be the one ticked in the dialog, matched by its label.
        assertEquals(filter.getText().toString(), published.getCheckedTaskFilters().get(0).getName());
        assertEquals(before - 15, Merchant.me().getPublishMoney(), 0.001);

        // a worker finds it in the home feed
        TestApp.login("13750000001");
        HomeData feed = call(ApiClient.instance.getTaskList(null, 1, 10, null, 1)).data;
        Task seen = null;
        // seen ends as the last feed entry with the new name, or stays null if the task is not on
        // the first page of 10, in which case the assertion below throws and the test fails.
        for (Task t : feed.getTasks()) {
            seen = name.equals(t.getName()) ? t : seen;
        }
        // The normal worker's earning in the feed matches the +1.05 shown in the preview.
        assertEquals(1.05, seen.getNormalMoney(), 0.001);
    }

    /** An unpaid task of the logged-in merchant, and its pay screen opened from the 未上线 tab (立即支付). */
    private static Activity payScreenOfNewTask(String name, double money, int number) {
        // The steps JSON is a single step with type 2 and no images, and the task the API returns
        // starts unpaid.
        Task task = call(ApiClient.instance.publishTask(null, 2, name, null, "", 1, money, number, 1, 0, 1, 24, "", "", "", 0,
                "[{\"type\":2,\"description\":\"截图\",\"imgs\":\"\"}]", "")).data;
        Activity home = Robolectric.buildActivity(ManageTaskActivity.class).setup().get();
        ((TabLayout) home.findViewById(R.id.manage_task_tab_layout)).getTabAt(0).select();
        Merchant.tap(Merchant.rowOf(home.getWindow().getDecorView(), task.getName()), "立即支付");
        TestApp.idleUntil(() -> PayTaskActivity.class.getName().equals(Merchant.nextStarted()));
        return TestApp.startNext();
    }

    @Test
    public void payingMoreThanThePublishBalanceFailsWithTheServersMessage() {
        TestApp.login(MERCHANT);
        double before = Merchant.me().getPublishMoney();
        // The total is 100 times 20, or 2000, and it must exceed the publish balance for the
        // expected message to appear.
        Activity pay = payScreenOfNewTask("余额不足测试" + System.nanoTime() % 100000, 100, 20);
        pay.findViewById(R.id.pay_method_alipay).performClick(); // balance only
        pay.findViewById(R.id.btn_pay_task).performClick();
        TestApp.idleUntil(() -> "发布余额不足，请充值或选择其他支付方式".equals(Merchant.lastToast()));
        // The refusal opens no screen and leaves the balance as it was.
        assertEquals(null, Merchant.nextStarted());
        assertEquals(before, Merchant.me().getPublishMoney(), 0.001);
    }

    @Test
    public void weChatAndAlipayAnswerUnpaidSoTheTaskStaysUnpaid() {
        TestApp.login(MERCHANT);
        Activity pay = payScreenOfNewTask("三方支付测试" + System.nanoTime() % 100000, 0.5, 20);
        // The pay screen receives the task as a serializable extra, which supplies its id for the
        // final check.
        Task task = (Task) pay.getIntent().getSerializableExtra("task");
        pay.findViewById(R.id.pay_method_balance).performClick(); // not from the balance
        pay.findViewById(R.id.pay_method_we_chat).performClick();
        pay.findViewById(R.id.btn_pay_task).performClick();
        TestApp.idleUntil(() -> "支付失败".equals(Merchant.lastToast()));
        // Clears the first 支付失败 toast, so the second wait can only be satisfied by a new toast
        // from the Alipay attempt.
        ShadowToast.reset();
        pay.findViewById(R.id.pay_method_alipay).performClick();
        pay.findViewById(R.id.btn_pay_task).performClick();
        TestApp.idleUntil(() -> "支付失败".equals(Merchant.lastToast()));
        assertEquals(null, Merchant.nextStarted());
        // Status 0 shows the task stayed unpaid after both attempts.
        assertEquals(0, call(ApiClient.instance.getMyTaskDetail(task.getId())).data.getStatus());
    }

    @Test
    public void merchantWithoutTheRightIsOfferedNameAuthenticationThenTheSuperMerchantUpgrade() {
        // This account has not passed name authentication, so tapping 发布任务 is answered with the
        // authentication prompt.
        TestApp.login("13750000031");
        Activity home = Robolectric.buildActivity(ManageTaskActivity.class).setup().get();
        Merchant.tap(home.getWindow().getDecorView(), "发布任务");
        TestApp.idleUntil(() -> Merchant.lastDialogTitle().equals("发布任务需要先完成实名认证"));
        Merchant.tap(Merchant.dialog().getWindow().getDecorView(), "去认证");
        assertEquals(NameAuthActivity.class.getName(), Merchant.nextStarted());

        // authenticated, with one task already open: a normal merchant may have no more
        call(ApiClient.instance.nameAuth("测试", "110101199001011234", "http://img.example/f.png", "http://img.example/b.png", "http://img.example/h.png"));
        // One open task fills a normal merchant's quota of one, as the dialog checked below
        // states.
        call(ApiClient.instance.publishTask(null, 2, "普通商家任务", null, "", 1, 0.5, 20, 1, 0, 1, 24, "", "", "", 0,
                "[{\"type\":2,\"description\":\"截图\",\"imgs\":\"\"}]", ""));
        // Drops start requests left over from the first tap, so the intent read after 去升级 is the
        // one that button started.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Merchant.tap(home.getWindow().getDecorView(), "发布任务");
        TestApp.idleUntil(() -> Merchant.lastDialogTitle().equals("普通用户最多同时发布1个任务，开通超级商人可发布更多任务"));
        Merchant.tap(Merchant.dialog().getWindow().getDecorView(), "去升级");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BuyVip2Activity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("type", 0));
    }

    @Test
    public void modifyingARunningTaskSavesItsNewStepsButNotWhileAnOrderIsUnderway() {
        TestApp.login(MERCHANT);
        Task task = Merchant.runningTask("修改任务测试" + System.nanoTime() % 100000, 0.5, 20);
        // The detail screen is opened directly by task id, not through the list.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), BusinessTaskActivity.class).putExtra("id", task.getId());
        Activity detail = Robolectric.buildActivity(BusinessTaskActivity.class, open).setup().get();
        // The modify button is shown only once the task detail has loaded.
        TestApp.idleUntil(() -> detail.findViewById(R.id.btn_dialog_manage_task_modify).isShown());
        detail.findViewById(R.id.btn_dialog_manage_task_modify).performClick(); // POST my/task/checkTaskOrderIsUnderway
        TestApp.idleUntil(() -> PublishTaskStep1.class.getName().equals(Merchant.nextStarted()));
        PublishTaskStep1 step1 = (PublishTaskStep1) TestApp.startNext();
        ViewGroup steps = step1.findViewById(R.id.publish_task_steps);
        ((EditText) steps.getChildAt(0).findViewById(R.id.et_publish_task_step_desc)).setText("打开链接关注新账号");
        step1.findViewById(R.id.btn_publish_task_next).performClick();
        PublishTaskStep2 step2 = (PublishTaskStep2) TestApp.startNext();
        ((CheckBox) step2.findViewById(R.id.cb_publish_task_agreement)).setChecked(true);
        step2.findViewById(R.id.btn_publish_task_submit).performClick();
        TestApp.idleUntil(() -> "任务已修改".equals(Merchant.lastToast()));
        // With price and count unchanged, a modification opens no pay screen, and the count of 20
        // below confirms the number was kept.
        assertEquals(null, Merchant.nextStarted()); // nothing to pay
        Task saved = call(ApiClient.instance.getMyTaskDetail(task.getId())).data;
        assertEquals("打开链接关注新账号", saved.getTaskSteps().get(0).getDescription());
        assertEquals(20, saved.getNumber());

        // A worker takes the task, which leaves one order underway, and the merchant then logs
        // back in on the same detail screen.
        TestApp.login("13750000032");
        call(ApiClient.instance.receiveTask(task.getId()));
        TestApp.login(MERCHANT);
        detail.findViewById(R.id.btn_dialog_manage_task_modify).performClick();
        // The server's order check now refuses, and the form does not open.
        TestApp.idleUntil(() -> "当前有1个订单正在进行中，请处理完后再修改".equals(Merchant.lastToast()));
        assertEquals(null, Merchant.nextStarted());
    }

    @Test
    public void step2RefusesWhatTheTaskTypeDoesNotAllow() {
        TestApp.login(MERCHANT);
        Task task = new Task();
        // Only the task class is set, which is enough for step 2 to apply that type's minimums.
        task.setTaskClass(call(ApiClient.instance.getTaskType(1)).data.getItems().get(0)); // 下载注册: from 1 yuan, 10 places
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PublishTaskStep2.class).putExtra("task", task).putExtra("type", 0);
        PublishTaskStep2 step2 = Robolectric.buildActivity(PublishTaskStep2.class, open).setup().get();
        View submit = step2.findViewById(R.id.btn_publish_task_submit);

        // Each click stops at the first failing check, so the fields are fixed one at a time in
        // the order they are checked: agreement, price, count, then submit limit.
        submit.performClick();
        assertEquals("请同意发布规则", Merchant.lastToast());
        ((CheckBox) step2.findViewById(R.id.cb_publish_task_agreement)).setChecked(true);
        ((EditText) step2.findViewById(R.id.et_publish_task_price)).setText("0.5");
        ((EditText) step2.findViewById(R.id.et_publish_task_number)).setText("10");
        submit.performClick();
        // The price check fires before the count check, even though 10 already meets the count
        // minimum.
        assertEquals("投放单价不得低于1.0元", Merchant.lastToast());
        ((EditText) step2.findViewById(R.id.et_publish_task_price)).setText("1");
        ((EditText) step2.findViewById(R.id.et_publish_task_number)).setText("9");
        submit.performClick();
        // 9 places is one short of the minimum of 10.
        assertEquals("投放数量不得低于10个", Merchant.lastToast());
        ((EditText) step2.findViewById(R.id.et_publish_task_number)).setText("10");
        submit.performClick();
        // With price and count valid, the missing submit limit is the next failure.
        assertEquals("请选择提交限时", Merchant.lastToast());

        // an end date must lie after today: the picker opens on today
        step2.findViewById(R.id.publish_task_end_time_area).performClick();
        ((CheckBox) Merchant.dialog().findViewById(R.id.cb_date_picker_auto)).setChecked(false); // a date, not 自动结束
        Merchant.dialog().findViewById(R.id.btn_date_picker_ok).performClick();
        // Today is refused, so the end time label keeps its default text and no screen is started.
        assertEquals("结束时间必须大于今日", Merchant.lastToast());
        assertEquals("数量完成自动结束", ((android.widget.TextView) step2.findViewById(R.id.tv_publish_task_end_time)).getText().toString());
        assertEquals(null, Merchant.nextStarted());
    }
}
