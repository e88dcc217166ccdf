package com.brivifen.xuanshangmao.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brivifen.xuanshangmao.AppTestRunner;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.TestApp;
import com.brivifen.xuanshangmao.application.UserSession;
import com.brivifen.xuanshangmao.ui.account.Login2Activity;
import com.brivifen.xuanshangmao.ui.main.activity.BrowserActivity;
import com.brivifen.xuanshangmao.ui.task.activity.ReportActivity;
import com.brivifen.xuanshangmao.ui.task.activity.TaskDetailActivity;
import com.brivifen.xuanshangmao.ui.task.activity.TaskOrderActivity;
import com.brivifen.xuanshangmao.ui.user.activity.ShareVipActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
public class TaskClaimTest {

    /** The detail screen of a task, loaded, with its tips dialog closed. */
    private static TaskDetailActivity openDetail(long taskId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskDetailActivity.class).putExtra("id", taskId);
        TaskDetailActivity detail = Robolectric.buildActivity(TaskDetailActivity.class, intent).setup().get();
        TextView action = detail.findViewById(R.id.btn_task_detail_action_right);
        TestApp.idleUntil(() -> "领取任务".equals(action.getText().toString()));
        // the tips show on each load until they are turned off
        assertTrue(TestApp.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("赚赏金，分三步"));
        ShadowDialog.getLatestDialog().dismiss();
        return detail;
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void claimingOpensTheOrderScreenWithTheNewOrder() {
        String token = TestApp.login("13730000002").getToken();
        TaskDetailActivity detail = openDetail(12);
        assertTrue(TestApp.texts(detail.findViewById(R.id.task_detail_content)).contains("关注小熊公众号"));

        detail.findViewById(R.id.btn_task_detail_action_right).performClick();
        // not a VIP: the check answers 108 and the share-VIP dialog offers to claim anyway
        TestApp.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_share_vip_receive) != null
                && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(TestApp.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("确定 0.35 元领取该任务"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_share_vip_receive).performClick();
        TestApp.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);

        Activity order = TestApp.startNext();
        assertTrue(order instanceof TaskOrderActivity);
        long orderId = order.getIntent().getLongExtra("id", 0);
        TextView submit = order.findViewById(R.id.btn_task_detail_action_right);
        TestApp.idleUntil(() -> "提交任务".equals(submit.getText().toString()));
        assertEquals("取消任务", ((TextView) order.findViewById(R.id.btn_task_detail_action_left)).getText().toString());

        JsonObject held = Rest.order(token, orderId);
        assertEquals(12L, held.get("taskId").getAsLong());
        assertEquals(0, held.get("status").getAsInt());
    }

    @Test
    public void theShareVipChoiceOpensTheShareScreen() {
        TestApp.login("13730000003");
        TaskDetailActivity detail = openDetail(13);
        detail.findViewById(R.id.btn_task_detail_action_right).performClick();
        TestApp.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_share_vip_share) != null
                && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_share_vip_share).performClick();
        TestApp.settle();
        assertEquals(ShareVipActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void claimingNeedsLoginAndARefusedClaimShowsTheServersMessage() {
        UserSession.INSTANCE.logout();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        TaskDetailActivity detail = openDetail(11);
        detail.findViewById(R.id.btn_task_detail_action_right).performClick();
        TestApp.settle();
        assertEquals(Login2Activity.class.getName(), nextStarted().getComponent().getClassName());

        // the merchant who published task 11 cannot claim it
        TestApp.login("13900000001");
        detail.findViewById(R.id.btn_task_detail_action_right).performClick();
        TestApp.idleUntil(() -> "不能领取自己发布的任务".equals(Ui.lastToast()));
        TestApp.settle();
        for (Intent started = nextStarted(); started != null; started = nextStarted()) {
            assertTrue(!TaskOrderActivity.class.getName().equals(started.getComponent().getClassName()));
        }
    }

    @Test
    public void theMenuOpensTheRulesTheFeedbackAndSharingAndTheLinkIsCopiedOrOpened() {
        Application app = RuntimeEnvironment.getApplication();
        TaskDetailActivity detail = openDetail(13);
        ViewGroup menus = detail.findViewById(R.id.title_bar_menu_right_container);
        View more = menus.getChildAt(menus.getChildCount() - 1);

        more.performClick();
        clickMenu("接单规则");
        Intent rules = nextStarted();
        assertEquals(BrowserActivity.class.getName(), rules.getComponent().getClassName());
        assertEquals(10, rules.getIntExtra("type", 0));

        more.performClick();
        clickMenu("反馈问题");
        Intent feedback = nextStarted();
        assertEquals(ReportActivity.class.getName(), feedback.getComponent().getClassName());
        assertEquals(13L, feedback.getLongExtra("task_id", 0));

        more.performClick();
        clickMenu("分享悬赏");
        Ui.clickInDialog("复制链接");
        assertEquals("链接复制成功，快去通知好友吧", Ui.lastToast());

        detail.findViewById(R.id.btn_task_detail_link_copy).performClick();
        assertEquals("复制成功", Ui.lastToast());
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://survey.example/s/13", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        detail.findViewById(R.id.btn_task_detail_link_open).performClick();
        Intent open = nextStarted();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://survey.example/s/13", open.getDataString());
    }

    private static void clickMenu(String title) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View item = Ui.find(popup.getContentView(), title);
        assertTrue("no menu item " + title, item != null);
        ((View) item.getParent()).performClick();
        TestApp.settle();
    }
}
