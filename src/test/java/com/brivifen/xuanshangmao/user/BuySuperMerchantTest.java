/*
 * Robolectric tests of buying super merchant: open() starts the purchase screen through its router
 * URL and waits for the three price options, then each test clicks buy and reads the account back
 * through ApiClient. A successful buy leads to the success screen and then to choosing a task
 * type, while a buy with too small a balance fails with the server's toast.
 */
package com.brivifen.xuanshangmao.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.LinearLayout;

import com.brivifen.xuanshangmao.AppTestRunner;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.TestApp;
import com.brivifen.xuanshangmao.api.ApiClient;
import com.brivifen.xuanshangmao.model.User;
import com.brivifen.xuanshangmao.ui.task.activity.SelectTaskTypeActivity;
import com.brivifen.xuanshangmao.ui.user.activity.BuyVip2Activity;
import com.brivifen.xuanshangmao.ui.user.activity.Success2Activity;
import com.brivifen.xuanshangmao.util.DateFormatUtilsKt;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import app.router.Router;

/** Buying super merchant from the publish balance, opened by its route /user/buyVip. */
@RunWith(AppTestRunner.class)
public class BuySuperMerchantTest {
    /**
     * The router starts the screen from the URL path; waiting for exactly three price rows makes
     * sure the prices have loaded before any test clicks.
     */
    private static BuyVip2Activity open() {
        Router.Companion.with(RuntimeEnvironment.getApplication()).url("http://taskapp.example/user/buyVip").start();
        BuyVip2Activity screen = UserTests.startedNext(BuyVip2Activity.class);
        LinearLayout prices = screen.findViewById(R.id.vip_price_list);
        TestApp.idleUntil(() -> prices.getChildCount() == 3);
        return screen;
    }

    @Test
    public void buyingFromTheBalanceMakesASuperMerchantAndLeadsToChoosingATaskType() {
        UserTests.login("13760000003");
        BuyVip2Activity screen = open();
        LinearLayout prices = screen.findViewById(R.id.vip_price_list);
        // The first price, one month at 68.0, is selected by default and is the one the buy uses.
        assertTrue(prices.getChildAt(0).isSelected());
        List<String> first = TestApp.texts(prices.getChildAt(0));
        assertTrue(first.contains("1个月"));
        assertTrue(first.contains("￥68.0"));
        screen.findViewById(R.id.btn_buy_vip).performClick();

        Activity success = UserTests.startedForResult(screen, Success2Activity.class);
        User me = UserTests.call(ApiClient.INSTANCE.getMyInfo()).getResult();
        assertTrue(me.isSuper());
        // 32.0 left after paying 68.0 means this seed user started with 100.0.
        assertEquals(32.0, me.getPublishMoney(), 0.001);
        List<String> texts = TestApp.texts(success.getWindow().getDecorView());
        assertTrue(texts.contains("恭喜成为超级商人"));
        assertTrue(texts.contains("有效期至：" + DateFormatUtilsKt.formatYmd(me.getSuperLastDate())));
        success.findViewById(R.id.btn_success).performClick();
        // The success screen's result code is handed back to the purchase screen, which then opens
        // the task type chooser and finishes.
        UserTests.returnResult(screen, org.robolectric.Shadows.shadowOf(success).getResultCode());
        UserTests.nextIntent(SelectTaskTypeActivity.class);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void withTooLittleBalanceThePurchaseFailsWithTheServersMessage() {
        UserTests.login("13760000004");
        BuyVip2Activity screen = open();
        // Balance only: the third-party method selected by default is turned off.
        screen.findViewById(R.id.pay_method_alipay).performClick();
        screen.findViewById(R.id.btn_buy_vip).performClick();
        TestApp.idleUntil(() -> "发布余额不足，请充值或选择其他支付方式".equals(UserTests.lastToast()));
        assertFalse(screen.isFinishing());
        User me = UserTests.call(ApiClient.INSTANCE.getMyInfo()).getResult();
        assertFalse(me.isSuper());
        // The balance stays at 10.0, below the 68.0 price, and the account does not become super
        // merchant.
        assertEquals(10.0, me.getPublishMoney(), 0.001);
    }
}
