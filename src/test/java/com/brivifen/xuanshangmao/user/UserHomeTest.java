/*
 * Opens HomeActivity on its user tab for a seeded user and checks the two balances and the
 * authentication label. It then taps each money and menu entry in turn and checks which screen
 * each tap starts. Each tap is followed by nextIntent, which drains started intents until one for
 * the expected class appears, so the checks depend on this order. Type 1 selects the user balance
 * and type 2 the publish balance, for both the record and the withdraw screens.
 */
package com.brivifen.xuanshangmao.user;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.brivifen.xuanshangmao.AppTestRunner;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.TestApp;
import com.brivifen.xuanshangmao.ui.main.activity.HomeActivity;
import com.brivifen.xuanshangmao.ui.main.activity.RankListActivity;
import com.brivifen.xuanshangmao.ui.user.activity.MoneyRecordActivity;
import com.brivifen.xuanshangmao.ui.user.activity.Vip2Activity;
import com.brivifen.xuanshangmao.ui.user.activity.WithdrawActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The user tab (seed user 13760000007: balance 12.5, publish balance 30). */
@RunWith(AppTestRunner.class)
public class UserHomeTest {
    @Test
    public void userTabShowsTheBalancesAndOpensTheMoneyScreens() {
        UserTests.login("13760000007");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("tab", "user");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        TextView money = home.findViewById(R.id.tv_user_money);
        // money may be null or hidden until the tab is laid out, and its text is set only after
        // the user data loads; 12.5 shows with two decimals as 12.50.
        TestApp.idleUntil(() -> money != null && money.isShown() && "12.50".equals(money.getText().toString()));
        assertEquals("30.00", ((TextView) home.findViewById(R.id.tv_user_publish_money)).getText().toString());
        // The seed user has no real-name authentication, so the label shows the not-authenticated
        // state.
        assertEquals("未认证", ((TextView) home.findViewById(R.id.tv_user_item_auth_status)).getText().toString());
        money.performClick();
        Intent next = UserTests.nextIntent(MoneyRecordActivity.class);
        assertEquals(1, next.getIntExtra("type", 0));
        home.findViewById(R.id.tv_user_publish_money).performClick();
        next = UserTests.nextIntent(MoneyRecordActivity.class);
        assertEquals(2, next.getIntExtra("type", 0));
        home.findViewById(R.id.btn_user_publish_money_withdraw).performClick();
        next = UserTests.nextIntent(WithdrawActivity.class);
        assertEquals(2, next.getIntExtra("type", 0));
        home.findViewById(R.id.v_user_item_vip).performClick();
        UserTests.nextIntent(Vip2Activity.class);
        home.findViewById(R.id.v_user_item_invite).performClick();
        // The invite item reopens HomeActivity on its invite tab instead of starting a separate
        // screen.
        assertEquals("invite", UserTests.nextIntent(HomeActivity.class).getStringExtra("tab"));
        home.findViewById(R.id.v_user_item_rank_list).performClick();
        UserTests.nextIntent(RankListActivity.class);
    }
}
