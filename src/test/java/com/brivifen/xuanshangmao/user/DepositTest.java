/*
 * Robolectric tests of the guarantee deposit: openRecharge() reaches the recharge screen through
 * the deposit screen, and pay() fills in the amount, ticks the agreement box and submits. The
 * first test pays 30 from the publish balance and checks it from another user's view of this
 * user's page, then in the deposit record and balance. It then returns the deposit and checks both
 * money records. The second test pays more than the balance and expects the server's message.
 */
package com.brivifen.xuanshangmao.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brivifen.xuanshangmao.AppTestRunner;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.TestApp;
import com.brivifen.xuanshangmao.api.ApiClient;
import com.brivifen.xuanshangmao.model.User;
import com.brivifen.xuanshangmao.ui.user.activity.EarnestMoneyActivity;
import com.brivifen.xuanshangmao.ui.user.activity.EarnestRecordActivity;
import com.brivifen.xuanshangmao.ui.user.activity.MoneyRecordActivity;
import com.brivifen.xuanshangmao.ui.user.activity.RechargeEarnestActivity;
import com.brivifen.xuanshangmao.ui.user.activity.ReturnEarnestActivity;
import com.brivifen.xuanshangmao.ui.user.activity.Success2Activity;
import com.brivifen.xuanshangmao.ui.user.activity.UserCenterActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The guarantee deposit (seed user 13760000005: publish balance 100). */
@RunWith(AppTestRunner.class)
public class DepositTest {
    /**
     * The recharge screen is opened from the deposit screen's charge button, not built directly,
     * so the test also covers that link.
     */
    private static RechargeEarnestActivity openRecharge() {
        EarnestMoneyActivity deposit = Robolectric.buildActivity(EarnestMoneyActivity.class).setup().get();
        deposit.findViewById(R.id.btn_earnest_money_charge).performClick();
        return UserTests.startedNext(RechargeEarnestActivity.class);
    }

    private static void pay(RechargeEarnestActivity screen, String amount) {
        ((EditText) screen.findViewById(R.id.et_recharge_earnest_amount)).setText(amount);
        ((CheckBox) screen.findViewById(R.id.cb_recharge_earnest_agreement)).setChecked(true);
        screen.findViewById(R.id.btn_recharge_earnest).performClick();
    }

    @Test
    public void payingAndReturningTheDepositMovesThePublishBalanceBothWays() {
        UserTests.login("13760000005");
        RechargeEarnestActivity screen = openRecharge();
        pay(screen, "30");
        Activity paid = UserTests.startedForResult(screen, Success2Activity.class);
        assertTrue(TestApp.texts(paid.getWindow().getDecorView()).contains("当前保证金：￥30.00"));
        User me = UserTests.call(ApiClient.INSTANCE.getMyInfo()).getResult();
        assertEquals(30.0, me.getGuaranteeMoney(), 0.001);
        // Paying 30 moves it out of the publish balance: 100 - 30 = 70.
        assertEquals(70.0, me.getPublishMoney(), 0.001);

        // Others see the deposit on this user's page; its badge tells the amount.
        UserTests.login("13760000018");
        Intent page = new Intent(RuntimeEnvironment.getApplication(), UserCenterActivity.class).putExtra("id", me.getId());
        Activity center = Robolectric.buildActivity(UserCenterActivity.class, page).setup().get();
        View badge = center.findViewById(R.id.v_user_info_earnest);
        TestApp.idleUntil(badge::isShown);
        badge.performClick();
        // The badge click shows a popup window, whose text gives the amount without decimals.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("此用户已缴纳 ¥ 30 保证金，任务有保障", ((TextView) popup.getContentView().findViewById(R.id.tv_popup_earnest_money)).getText().toString());
        UserTests.login("13760000005");

        EarnestRecordActivity record = Robolectric.buildActivity(EarnestRecordActivity.class).setup().get();
        View recordRoot = record.getWindow().getDecorView();
        UserTests.pass(1000);
        TestApp.idleUntil(() -> TestApp.texts(recordRoot).contains("+30.00"));
        assertTrue(TestApp.texts(recordRoot).contains("充值保证金"));

        EarnestMoneyActivity deposit = Robolectric.buildActivity(EarnestMoneyActivity.class).setup().get();
        TextView balance = deposit.findViewById(R.id.tv_earnest_money_balance);
        // Waits for the loaded deposit balance of 30 before asking to return it.
        TestApp.idleUntil(() -> balance.getText().toString().startsWith("30"));
        deposit.findViewById(R.id.btn_earnest_money_return).performClick();
        Activity next = UserTests.startedNext(ReturnEarnestActivity.class);
        next.findViewById(R.id.btn_return_earnest).performClick();
        Activity returned = UserTests.startedForResult(next, Success2Activity.class);
        // The return screen states the 30.00 that reaches the publish balance after review.
        assertTrue(TestApp.texts(returned.getWindow().getDecorView()).contains("审核通过后发布余额到账金额：￥30.00"));

        me = UserTests.call(ApiClient.INSTANCE.getMyInfo()).getResult();
        assertEquals(0.0, me.getGuaranteeMoney(), 0.001);
        // In the account figures the 30 is already back: guarantee 0 and publish balance 100
        // again.
        assertEquals(100.0, me.getPublishMoney(), 0.001);
        // With type 2 the record list shows both deposit entries, the +30.00 payment and the
        // -30.00 return.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoneyRecordActivity.class).putExtra("type", 2);
        View root = Robolectric.buildActivity(MoneyRecordActivity.class, intent).setup().get().getWindow().getDecorView();
        TestApp.idleUntil(() -> TestApp.texts(root).contains("保证金退回"));
        List<String> texts = TestApp.texts(root);
        assertTrue(texts.contains("充值保证金"));
        assertTrue(texts.contains("+30.00"));
        assertTrue(texts.contains("-30.00"));
    }

    @Test
    public void aDepositAboveThePublishBalanceShowsTheServersMessage() {
        UserTests.login("13760000005");
        RechargeEarnestActivity screen = openRecharge();
        // 1000 is above the seed balance of 100, so the server refuses the payment and the screen
        // stays open.
        pay(screen, "1000");
        TestApp.idleUntil(() -> "发布余额不足，请先充值".equals(UserTests.lastToast()));
        assertTrue(!screen.isFinishing());
    }
}
