/*
 * Moves part of a seeded user balance of 50 into the publish balance and checks both sides. A move
 * of 20 opens the success page, closes the transfer screen and leaves 30 and 20 in the two
 * balances. It also adds a -20.00 record to the balance list (type 1) and a +20.00 record to the
 * publish list (type 2). A move of 500, more than the balance, is refused with a toast and the
 * screen stays open. records opens the money-record screen for one type and returns its texts once
 * any signed amount shows.
 */
package com.brivifen.xuanshangmao.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.brivifen.xuanshangmao.AppTestRunner;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.TestApp;
import com.brivifen.xuanshangmao.api.ApiClient;
import com.brivifen.xuanshangmao.model.User;
import com.brivifen.xuanshangmao.ui.task.activity.SelectTaskTypeActivity;
import com.brivifen.xuanshangmao.ui.user.activity.MoneyRecordActivity;
import com.brivifen.xuanshangmao.ui.user.activity.SuccessActivity;
import com.brivifen.xuanshangmao.ui.user.activity.TransformBalanceActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Moving user balance to the publish balance (seed user 13760000002: balance 50). */
@RunWith(AppTestRunner.class)
public class TransformBalanceTest {
    private static List<String> records(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoneyRecordActivity.class).putExtra("type", type);
        View root = Robolectric.buildActivity(MoneyRecordActivity.class, intent).setup().get().getWindow().getDecorView();
        // Waits for any text starting with + or -, the sign of an amount, so the list has loaded
        // before its texts are read.
        TestApp.idleUntil(() -> TestApp.texts(root).stream().anyMatch(t -> t.startsWith("+") || t.startsWith("-")));
        return TestApp.texts(root);
    }

    @Test
    public void movingTwentyShowsInBothRecordsAndLeadsToPublishing() {
        UserTests.login("13760000002");
        TransformBalanceActivity screen = Robolectric.buildActivity(TransformBalanceActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_transform_balance)).setText("20");
        screen.findViewById(R.id.btn_transform_balance).performClick();

        // startedNext both waits for the success page and builds it, so its texts can be read.
        Activity success = UserTests.startedNext(SuccessActivity.class);
        assertTrue(screen.isFinishing());
        assertTrue(TestApp.texts(success.getWindow().getDecorView()).contains("实际到账：￥20.00"));
        success.findViewById(R.id.btn_success).performClick();
        // The success page's button leads on to choosing a task type to publish.
        UserTests.nextIntent(SelectTaskTypeActivity.class);

        User me = UserTests.call(ApiClient.INSTANCE.getMyInfo()).getResult();
        // 50 - 20 = 30 left in the user balance, while the publish balance holds the 20 that was
        // moved.
        assertEquals(30.0, me.getMoney(), 0.001);
        assertEquals(20.0, me.getPublishMoney(), 0.001);
        List<String> balance = records(1);
        assertTrue(balance.contains("转入发布余额"));
        assertTrue(balance.contains("-20.00"));
        List<String> publish = records(2);
        assertTrue(publish.contains("用户余额转入"));
        assertTrue(publish.contains("+20.00"));
    }

    @Test
    public void movingMoreThanTheBalanceShowsTheServersMessage() {
        UserTests.login("13760000002");
        TransformBalanceActivity screen = Robolectric.buildActivity(TransformBalanceActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_transform_balance)).setText("500");
        screen.findViewById(R.id.btn_transform_balance).performClick();
        TestApp.idleUntil(() -> "用户余额不足".equals(UserTests.lastToast()));
        // A refused move leaves the transfer screen open.
        assertTrue(!screen.isFinishing());
    }
}
