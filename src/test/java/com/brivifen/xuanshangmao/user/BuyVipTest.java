/*
 * Robolectric test of the older VIP purchase screen: it waits for the monthly price, raises the
 * count to two months, pays from the publish balance, then checks the account through ApiClient
 * and the texts of the success screen.
 */
package com.brivifen.xuanshangmao.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.brivifen.xuanshangmao.AppTestRunner;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.TestApp;
import com.brivifen.xuanshangmao.api.ApiClient;
import com.brivifen.xuanshangmao.model.User;
import com.brivifen.xuanshangmao.ui.user.activity.BuyVipActivity;
import com.brivifen.xuanshangmao.ui.user.activity.SuccessActivity;
import com.brivifen.xuanshangmao.util.DateFormatUtilsKt;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** Buying VIP by count (seed user 13760000006: publish balance 100), the older screen. */
@RunWith(AppTestRunner.class)
public class BuyVipTest {
    @Test
    public void buyingTwoMonthsFromTheBalanceMakesAVipAndShowsItsEndDate() {
        UserTests.login("13760000006");
        BuyVipActivity screen = Robolectric.buildActivity(BuyVipActivity.class).setup().get();
        TextView price = screen.findViewById(R.id.tv_buy_vip_price);
        // 30.00 is the shown price per month; one click of increase makes two months, so the
        // amount line reads 30.00 × 2 = 60.00.
        TestApp.idleUntil(() -> "30.00".contentEquals(price.getText()));
        screen.findViewById(R.id.btn_buy_vip_increase).performClick();
        assertEquals("应付金额：￥60.00", TestApp.texts(screen.findViewById(R.id.buy_vip_pay_method)).stream()
                .filter(t -> t.startsWith("应付金额")).findFirst().orElse(""));
        screen.findViewById(R.id.btn_buy_vip).performClick();

        // Paying opens the success screen and finishes the purchase screen.
        Activity success = UserTests.startedNext(SuccessActivity.class);
        assertTrue(screen.isFinishing());
        User me = UserTests.call(ApiClient.INSTANCE.getMyInfo()).getResult();
        assertTrue(me.isVip());
        // The seed balance of 100.0 minus 60.0 leaves 40.0.
        assertEquals(40.0, me.getPublishMoney(), 0.001);
        List<String> texts = TestApp.texts(success.getWindow().getDecorView());
        assertTrue(texts.contains("恭喜成为VIP"));
        assertTrue(texts.contains("VIP有效期至：" + DateFormatUtilsKt.formatYmd(me.getVipLastDate())));
        // The success button on this screen leads to doing tasks.
        assertEquals("去做任务", ((TextView) success.findViewById(R.id.btn_success)).getText().toString());
    }
}
