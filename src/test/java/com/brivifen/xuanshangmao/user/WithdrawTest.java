/*
 * Exercises withdrawals from the user balance with seeded users. openWithAlipay opens the screen
 * with type 1, chooses Alipay and saves the method, which shows the withdraw form when an account
 * is bound. enter types an amount and waits for the fee line. The tests cover a withdrawal of 10
 * from 50, which pays 9.90 after a 0.10 fee, goes through Success2Activity and adds a withdraw
 * record. They also cover an unbound user, a tap made before the new fee arrives, and an amount
 * above the balance, which leaves the balance unchanged.
 */
package com.brivifen.xuanshangmao.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brivifen.xuanshangmao.AppTestRunner;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.TestApp;
import com.brivifen.xuanshangmao.api.ApiClient;
import com.brivifen.xuanshangmao.ui.account.BindAlipayActivity;
import com.brivifen.xuanshangmao.ui.main.activity.HomeActivity;
import com.brivifen.xuanshangmao.ui.user.activity.MoneyRecordActivity;
import com.brivifen.xuanshangmao.ui.user.activity.Success2Activity;
import com.brivifen.xuanshangmao.ui.user.activity.WithdrawActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Withdrawing from the user balance (seed user 13760000001: balance 50, Alipay bound). */
@RunWith(AppTestRunner.class)
public class WithdrawTest {
    private static WithdrawActivity openWithAlipay() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WithdrawActivity.class).putExtra("type", 1);
        WithdrawActivity screen = Robolectric.buildActivity(WithdrawActivity.class, intent).setup().get();
        screen.findViewById(R.id.withdraw_method_alipay).performClick();
        screen.findViewById(R.id.btn_save_withdraw_method).performClick();
        // The form shows only once the method is saved with a bound account; for a user without
        // one, the binding screen starts instead, as the second test shows.
        TestApp.idleUntil(() -> screen.findViewById(R.id.withdraw_content).isShown());
        return screen;
    }

    private static void enter(WithdrawActivity screen, String amount) {
        ((EditText) screen.findViewById(R.id.et_withdraw)).setText(amount);
        TextView fee = screen.findViewById(R.id.tv_withdra_actual_money);
        // The fee line starts with the actual-amount label only once a fee has come back, so the
        // fee is known before the next step.
        TestApp.idleUntil(() -> fee.getText().toString().startsWith("实际到账"));
    }

    @Test
    public void withdrawingTenOfFiftyLeavesFortyAndAddsAWithdrawRecord() {
        UserTests.login("13760000001");
        WithdrawActivity screen = openWithAlipay();
        assertEquals("tixian@alipay.example", ((TextView) screen.findViewById(R.id.tv_withdraw_account)).getText().toString());
        enter(screen, "10");
        // 10 less a 0.10 fee leaves 9.90 received; the 5 case below gives 0.05 and 4.95, and both
        // fit a 1% fee.
        assertEquals("实际到账：￥9.90  手续费：￥0.10", ((TextView) screen.findViewById(R.id.tv_withdra_actual_money)).getText().toString());
        screen.findViewById(R.id.btn_withdraw).performClick();

        // The success page is started for a result, and startedForResult keeps its intent so
        // returnResult can answer the withdraw screen.
        Activity success = UserTests.startedForResult(screen, Success2Activity.class);
        assertTrue(TestApp.texts(success.getWindow().getDecorView()).contains("恭喜提现成功"));
        success.findViewById(R.id.btn_success).performClick();
        // The success button sets RESULT_OK on the page; the test then delivers that result to the
        // withdraw screen, which closes on it.
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(success).getResultCode());
        UserTests.returnResult(screen, Activity.RESULT_OK);
        assertTrue(screen.isFinishing());
        // 去做任务 opens the home tab
        assertEquals("home", UserTests.nextIntent(HomeActivity.class).getStringExtra("tab"));

        // 50 - 10 = 40, so the 0.10 fee is not taken from the balance on top of the amount.
        assertEquals(40.0, UserTests.call(ApiClient.INSTANCE.getMyInfo()).getResult().getMoney(), 0.001);
        // The withdraw tab of the balance records, as the screen's record menu opens it.
        Intent records = new Intent(RuntimeEnvironment.getApplication(), MoneyRecordActivity.class)
                .putExtra("type", 1).putExtra("subtype", 4);
        MoneyRecordActivity list = Robolectric.buildActivity(MoneyRecordActivity.class, records).setup().get();
        View root = list.getWindow().getDecorView();
        // Waits for the Alipay withdraw record before checking its amount and its paid status.
        TestApp.idleUntil(() -> TestApp.texts(root).contains("提现到支付宝"));
        assertTrue(TestApp.texts(root).contains("-10.00"));
        assertTrue(TestApp.texts(root).contains("已到账"));
    }

    @Test
    public void withoutABoundAccountAlipayLeadsToBindingAndWeChatIsRefusedByTheServer() {
        UserTests.login("13760000017");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WithdrawActivity.class).putExtra("type", 1);
        WithdrawActivity screen = Robolectric.buildActivity(WithdrawActivity.class, intent).setup().get();
        // Saving with no method chosen is refused at once with a toast.
        screen.findViewById(R.id.btn_save_withdraw_method).performClick();
        assertEquals("请选择提现方式", UserTests.lastToast());
        screen.findViewById(R.id.withdraw_method_alipay).performClick();
        screen.findViewById(R.id.btn_save_withdraw_method).performClick();
        // With no bound Alipay account, saving the method starts the binding screen and the form
        // stays hidden.
        UserTests.nextIntent(BindAlipayActivity.class);
        assertFalse(screen.findViewById(R.id.withdraw_content).isShown());

        // WeChat passes this step even though nothing is bound; the refusal only comes after the
        // withdraw tap.
        screen.findViewById(R.id.withdraw_method_we_chat).performClick();
        screen.findViewById(R.id.btn_save_withdraw_method).performClick();
        TestApp.idleUntil(() -> screen.findViewById(R.id.withdraw_content).isShown());
        enter(screen, "5");
        screen.findViewById(R.id.btn_withdraw).performClick();
        TestApp.idleUntil(() -> "请先绑定微信".equals(UserTests.lastToast()));
    }

    @Test
    public void aWithdrawTappedBeforeTheFeeOfTheNewAmountArrivesWaitsForIt() {
        UserTests.login("13760000001");
        WithdrawActivity screen = openWithAlipay();
        enter(screen, "10");
        ((EditText) screen.findViewById(R.id.et_withdraw)).setText("5");
        screen.findViewById(R.id.btn_withdraw).performClick();
        // Checked at once with no idling, so the refusal has to come before the new fee arrives.
        assertEquals("正在计算手续费…", UserTests.lastToast());
        // Then the fee for 5 arrives: 5 × 1% = 0.05, leaving 4.95 received.
        TestApp.idleUntil(() -> "实际到账：￥4.95  手续费：￥0.05".equals(((TextView) screen.findViewById(R.id.tv_withdra_actual_money)).getText().toString()));
    }

    @Test
    public void withdrawingMoreThanTheBalanceShowsTheServersMessage() {
        UserTests.login("13760000001");
        // The balance is read before the attempt, so the check does not depend on what earlier
        // tests left.
        double before = UserTests.call(ApiClient.INSTANCE.getMyInfo()).getResult().getMoney();
        WithdrawActivity screen = openWithAlipay();
        enter(screen, "100");
        screen.findViewById(R.id.btn_withdraw).performClick();
        TestApp.idleUntil(() -> "余额不足".equals(UserTests.lastToast()));
        assertTrue(!screen.isFinishing());
        // After the refusal, the balance is unchanged.
        assertEquals(before, UserTests.call(ApiClient.INSTANCE.getMyInfo()).getResult().getMoney(), 0.001);
    }
}
