/*
 * Checks that a recharge of 100 by Alipay reaches the server as a payment request but leaves the
 * publish balance at 0. The screen shows its gift offer once its data has loaded, so the test
 * waits for that before typing the amount. It then records the log size so that only requests made
 * by the tap are searched. With the payment never completed, the app shows a failure toast, starts
 * no further screen and stays open.
 */
package com.brivifen.xuanshangmao.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.brivifen.xuanshangmao.AppTestRunner;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.TestApp;
import com.brivifen.xuanshangmao.api.ApiClient;
import com.brivifen.xuanshangmao.ui.user.activity.RechargeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.TestServer;

/** Recharging the publish balance: the stand-in asks for an outside payment that never completes here. */
@RunWith(AppTestRunner.class)
public class RechargeTest {
    @Test
    public void alipayRechargeWaitsForThePaymentAndChangesNothing() {
        UserTests.login("13760000010");
        RechargeActivity screen = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        TextView gift = screen.findViewById(R.id.tv_recharge_activity);
        // The gift line appears only after the screen's data loads, so the amount is entered after
        // that.
        TestApp.idleUntil(gift::isShown);
        ((EditText) screen.findViewById(R.id.et_recharge)).setText("100");
        assertTrue(TestApp.texts(screen.findViewById(R.id.recharge_pay_method)).contains("充值成功即刻赠送￥5.0"));
        int logged = TestServer.get().log().size();
        screen.findViewById(R.id.btn_recharge).performClick();

        // Looks for a log entry made after the tap that names the amount 100.0, the recharge title
        // and Alipay.
        TestApp.idleUntil(() -> TestServer.get().log().subList(logged, TestServer.get().log().size()).stream()
                .anyMatch(l -> l.contains("of 100.0 for '充值'") && l.contains("via Alipay")));
        TestApp.idleUntil(() -> UserTests.lastToast() != null);
        assertEquals("支付失败", UserTests.lastToast());
        // The failed payment started no success page or any other activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(screen.isFinishing());
        assertEquals(0.0, UserTests.call(ApiClient.INSTANCE.getMyInfo()).getResult().getPublishMoney(), 0.001);
    }
}
