package com.brivifen.xuanshangmao.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brivifen.xuanshangmao.AppTestRunner;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.TestApp;
import com.brivifen.xuanshangmao.model.User;
import com.brivifen.xuanshangmao.ui.main.activity.HomeActivity;
import com.brivifen.xuanshangmao.ui.main.activity.InviterActivity;
import com.brivifen.xuanshangmao.ui.user.activity.InviteStatsActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class InviteTest {

    private static Activity inviteTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("tab", "invite");
        return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }

    @Test
    public void invitedFriendShowsInTheInviteListAndStatistics() {
        User inviter = TestApp.login("13770000001");
        TestApp.login("13770000002");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Activity home = inviteTab();
        home.findViewById(R.id.tv_invite_set_inviter).performClick();
        Activity set = TestApp.startNext();
        assertTrue(set instanceof InviterActivity);
        ((EditText) set.findViewById(R.id.et_invite_code)).setText(inviter.getInviteCode());
        set.findViewById(R.id.btn_set_inviter).performClick();
        TestApp.idleUntil(() -> set.findViewById(R.id.invitor_info_layout).isShown());
        assertTrue(TestApp.texts(set.findViewById(R.id.invitor_info_layout)).contains(inviter.getDisplayNickname()));

        TestApp.login("13770000001");
        Activity tab = inviteTab();
        tab.findViewById(R.id.invite_tab_user).performClick();
        RecyclerView level1 = tab.findViewById(R.id.rv_invite_user_level_1);
        TestApp.idleUntil(() -> level1.getAdapter().getItemCount() == 1);
        TestApp.settle();
        assertTrue(TestApp.texts(level1).contains("137****0002"));
        assertEquals("1", ((TextView) tab.findViewById(R.id.tv_invite_user_total_count)).getText().toString());

        tab.findViewById(R.id.invite_user_item_count).performClick();
        Activity stats = TestApp.startNext();
        assertTrue(stats instanceof InviteStatsActivity);
        RecyclerView rows = stats.findViewById(R.id.rv_invite_stats);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the pull-to-refresh animation
        TestApp.idleUntil(() -> rows.getAdapter().getItemCount() > 0);
        TestApp.settle();
        assertTrue(TestApp.texts(rows).toString(), TestApp.texts(rows).contains("一级好友"));
        assertTrue(TestApp.texts(rows).toString(), TestApp.texts(rows).contains("1人"));
    }
}
