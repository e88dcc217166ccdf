/*
 * Checks that the money-record screen opens the tab named by subtype, whether subtype comes from
 * the router URL or as a Long extra, and that another subtype shows an empty list instead. The
 * test first binds a second user to the first user's invite code, which gives the inviter a +1.00
 * invite-reward record. It then logs back in as the inviter so that every screen loads that user's
 * records. assertInviteTab serves both entry paths and waits for the record text before it reads
 * the tab, because the list loads asynchronously.
 */
package com.brivifen.xuanshangmao.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import com.brivifen.xuanshangmao.AppTestRunner;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.TestApp;
import com.brivifen.xuanshangmao.api.ApiClient;
import com.brivifen.xuanshangmao.model.User;
import com.brivifen.xuanshangmao.ui.user.activity.MoneyRecordActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.router.Router;

/** Money records: the tab named by "subtype" (a string from the route, a Long from a system message). */
@RunWith(AppTestRunner.class)
public class MoneyRecordTest {
    private static void assertInviteTab(Activity records) {
        View root = records.getWindow().getDecorView();
        // Waiting on the record text first means the selected tab and the list are read only after
        // the load has come back, not while it is still in flight.
        TestApp.idleUntil(() -> TestApp.texts(root).contains("邀请好友奖励"));
        TabLayout tabs = records.findViewById(R.id.money_record_tab_layout);
        // The selected tab's label must be the invite-commission tab, so subtype 2 maps to that
        // tab on both paths.
        assertEquals("邀请佣金", tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());
        List<String> texts = TestApp.texts(root);
        assertTrue(texts.contains("+1.00"));
        assertEquals("用户余额", ((TextView) records.findViewById(R.id.tv_title_bar_title)).getText().toString());
    }

    @Test
    public void theRouteAndASystemMessageOpenTheNamedTabWithItsRecords() {
        User inviter = UserTests.login("13760000015");
        UserTests.login("13760000016");
        // The second logged-in user makes this call with the inviter's code, and status 0 is taken
        // as success.
        assertEquals(0, UserTests.call(ApiClient.INSTANCE.setInvite(inviter.getInviteCode(), "")).getStatus());
        UserTests.login("13760000015");

        Router.Companion.with(RuntimeEnvironment.getApplication()).url("http://taskapp.example/user/money?type=1&subtype=2").start();
        Activity routed = UserTests.startedNext(MoneyRecordActivity.class);
        assertInviteTab(routed);

        // Same subtype as before, but as a boxed Long, which is how a system message carries it,
        // instead of the string the route gives.
        Intent fromMessage = new Intent(RuntimeEnvironment.getApplication(), MoneyRecordActivity.class)
                .putExtra("type", 1).putExtra("subtype", Long.valueOf(2));
        assertInviteTab(Robolectric.buildActivity(MoneyRecordActivity.class, fromMessage).setup().get());

        // Subtype 4 is passed as an int. The inviter has no records in that tab, so only the
        // empty-list text should appear and the invite record must not.
        Intent withdrawals = new Intent(RuntimeEnvironment.getApplication(), MoneyRecordActivity.class)
                .putExtra("type", 1).putExtra("subtype", 4);
        Activity empty = Robolectric.buildActivity(MoneyRecordActivity.class, withdrawals).setup().get();
        TestApp.idleUntil(() -> TestApp.texts(empty.getWindow().getDecorView()).contains("暂无记录"));
        assertFalse(TestApp.texts(empty.getWindow().getDecorView()).contains("邀请好友奖励"));
    }
}
