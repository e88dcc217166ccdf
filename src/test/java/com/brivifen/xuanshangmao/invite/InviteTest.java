/*
 * Exercises the invite features by building invite chains between phone numbers. invite logs in an
 * invitee and enters an inviter's code on InviterActivity; passing the current session's user as
 * the inviter makes the next invitee a second-level friend of the first inviter. Each test then
 * logs back in as the top inviter and opens HomeActivity on its invite tab, or a screen reached
 * from it, to check friend lists, reward totals, statistics and masked phone numbers. refreshed
 * advances the main looper so a list's pull-to-refresh finishes before its rows are read.
 */
package com.brivifen.xuanshangmao.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brivifen.xuanshangmao.AppTestRunner;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.TestApp;
import com.brivifen.xuanshangmao.application.UserSession;
import com.brivifen.xuanshangmao.model.User;
import com.brivifen.xuanshangmao.ui.account.Login2Activity;
import com.brivifen.xuanshangmao.ui.main.activity.HomeActivity;
import com.brivifen.xuanshangmao.ui.main.activity.InviterActivity;
import com.brivifen.xuanshangmao.ui.user.activity.AwardRecordActivity;
import com.brivifen.xuanshangmao.ui.user.activity.InviteStatsActivity;
import com.brivifen.xuanshangmao.ui.user.home.InviteRecordFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Invite tab, invite rewards, invite statistics and the invited-friends fragment. */
@RunWith(AppTestRunner.class)
public class InviteTest {

    private static Activity inviteTab() {
        // The "tab" extra opens HomeActivity on its invite tab.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("tab", "invite");
        return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }

    /** The logged-in user enters the code on the set-inviter screen; returns that screen. */
    private static Activity enterInviteCode(Activity set, String code) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ((EditText) set.findViewById(R.id.et_invite_code)).setText(code);
        set.findViewById(R.id.btn_set_inviter).performClick();
        TestApp.settle();
        return set;
    }

    /** The invitee logs in and sets the inviter's code on the set-inviter screen. */
    private static void invite(User inviter, String inviteePhone) {
        TestApp.login(inviteePhone);
        Activity set = enterInviteCode(Robolectric.buildActivity(InviterActivity.class).setup().get(), inviter.getInviteCode());
        // The inviter info panel replaces the entry form only once the code is accepted, so it
        // serves as the success signal.
        TestApp.idleUntil(() -> set.findViewById(R.id.invitor_info_layout).isShown());
    }

    /**
     * Same toast reader as in ChatTest: null when no toast was shown.
     */
    private static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView()).getText().toString();
    }

    /** Lets a list's pull-to-refresh animation run and its request finish. */
    private static List<String> refreshed(RecyclerView list) {
        // Two seconds of main-looper time let the refresh animation start its request; the wait
        // then needs at least one row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestApp.idleUntil(() -> list.getAdapter().getItemCount() > 0);
        TestApp.settle();
        return TestApp.texts(list);
    }

    @Test
    public void friendsInvitedFromTheInviteTabShowInItsLevelListsAndItsCodeCopies() {
        // a is the top inviter. 13770000002 sets a's code through the tab's set-inviter link, then
        // becomes the inviter of 13770000003, which gives a one friend at each level.
        User a = TestApp.login("13770000001");
        TestApp.login("13770000002");
        Activity home = inviteTab();
        home.findViewById(R.id.tv_invite_set_inviter).performClick();
        Activity set = TestApp.startNext();
        assertTrue(set instanceof InviterActivity);
        enterInviteCode(set, a.getInviteCode());
        TestApp.idleUntil(() -> set.findViewById(R.id.invitor_info_layout).isShown());
        assertTrue(TestApp.texts(set.findViewById(R.id.invitor_info_layout)).contains(a.getDisplayNickname()));
        // The session user is still 13770000002 here, so 13770000003 becomes a's second-level
        // friend.
        invite(UserSession.INSTANCE.getUser(), "13770000003");

        TestApp.login("13770000001");
        Activity tab = inviteTab();
        tab.findViewById(R.id.invite_tab_user).performClick();
        RecyclerView level1 = tab.findViewById(R.id.rv_invite_user_level_1);
        RecyclerView level2 = tab.findViewById(R.id.rv_invite_user_level_2);
        TestApp.idleUntil(() -> level1.getAdapter().getItemCount() == 1 && level2.getAdapter().getItemCount() == 1);
        TestApp.settle();
        // The total count covers only the first level, while the income adds both levels: 1.00 for
        // the direct friend plus 0.50 for the second-level one gives 1.5.
        assertEquals("1", ((TextView) tab.findViewById(R.id.tv_invite_user_total_count)).getText().toString());
        assertEquals("1.5", ((TextView) tab.findViewById(R.id.tv_invite_user_total_income)).getText().toString());
        // Phones are masked to their first three and last four digits: 13770000002 shows as
        // 137****0002.
        assertTrue(TestApp.texts(level1).contains("137****0002"));
        assertTrue(TestApp.texts(level1).contains("+1.00"));
        ViewGroup notices = tab.findViewById(R.id.invite_notice);
        List<String> lines = new ArrayList<>();
        // Reads every notice child, each expected to be a TextView.
        for (int i = 0; i < notices.getChildCount(); i++) lines.add(((TextView) notices.getChildAt(i)).getText().toString());
        // The notice names the inviter's display nickname, the number of friends invited and the
        // expected reward.
        assertTrue(lines.toString(), lines.contains("“" + a.getDisplayNickname() + "”刚刚邀请了1个好友，预计获得奖励+1元"));
        tab.findViewById(R.id.invite_user_tab_level_2).performClick();
        TestApp.settle();
        assertTrue(level2.isShown());
        assertFalse(level1.isShown());
        assertTrue(TestApp.texts(level2).contains("137****0003"));
        assertTrue(TestApp.texts(level2).contains("+0.50"));
        // one page only: load more ends the list
        tab.findViewById(R.id.tv_invite_user_level_2_load_more).performClick();
        // Load more only ends the list once its label changes, so the test waits for that text.
        TestApp.idleUntil(() -> "没有更多了".equals(((TextView) tab.findViewById(R.id.tv_invite_user_level_2_load_more)).getText().toString()));
        assertEquals(1, level2.getAdapter().getItemCount());

        // Clicking the code copies it to the clipboard and shows a success toast.
        tab.findViewById(R.id.tv_invite_code).performClick();
        ClipboardManager clipboard = (ClipboardManager) tab.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(a.getInviteCode(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", lastToast());
    }

    @Test
    public void inviteStatisticsCountFriendsAndRewardsPerLevel() {
        // a invites 0012 and 0014 directly; 0013 is invited by 0012, the session user after the
        // first invite, so a has two first-level friends and one second-level friend.
        User a = TestApp.login("13770000011");
        invite(a, "13770000012");
        invite(UserSession.INSTANCE.getUser(), "13770000013");
        invite(a, "13770000014");

        TestApp.login("13770000011");
        Activity tab = inviteTab();
        tab.findViewById(R.id.invite_tab_user).performClick();
        tab.findViewById(R.id.invite_user_item_count).performClick();
        Activity stats = TestApp.startNext();
        assertTrue(stats instanceof InviteStatsActivity);
        List<String> rows = refreshed(stats.findViewById(R.id.rv_invite_stats));
        // Per level: 2 friends × 1.00 gives +2.00 and 1 × 0.50 gives +0.50. Comparing the whole
        // list also fixes the order of rows and cells.
        assertEquals(List.of("一级好友", "2人", "+2.00", "二级好友", "1人", "+0.50"), rows);
    }

    @Test
    public void inviteRewardsListEachRewardWithItsLevel() {
        User a = TestApp.login("13770000021");
        invite(a, "13770000022");
        invite(UserSession.INSTANCE.getUser(), "13770000023");

        TestApp.login("13770000021");
        Activity tab = inviteTab();
        tab.findViewById(R.id.invite_tab_user).performClick();
        tab.findViewById(R.id.invite_user_item_income).performClick();
        Activity awards = TestApp.startNext();
        assertTrue(awards instanceof AwardRecordActivity);
        List<String> rows = refreshed(awards.findViewById(R.id.rv_invite_record));
        assertTrue(rows.toString(), rows.containsAll(List.of("137****0023", "二级好友", "+0.50", "二级好友邀请奖励")));
        assertTrue(rows.toString(), rows.containsAll(List.of("137****0022", "一级好友", "+1.00", "邀请好友奖励")));
        // The second-level reward, earned later, is listed before the first-level one.
        assertTrue(rows.indexOf("137****0023") < rows.indexOf("137****0022"));
        assertFalse(awards.findViewById(R.id.empty_invite_record).isShown());
    }

    @Test
    public void invitedFriendsFragmentListsTheFriendsOfItsLevel() {
        User a = TestApp.login("13770000031");
        invite(a, "13770000032");
        invite(UserSession.INSTANCE.getUser(), "13770000033");

        TestApp.login("13770000031");
        // A bare FragmentActivity hosts the fragment outside the invite tab; commitNow attaches it
        // at once, so getView is ready below.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        InviteRecordFragment fragment = new InviteRecordFragment();
        Bundle args = new Bundle();
        // Type 2 is the second-level list, as the title check confirms.
        args.putInt("type", 2);
        fragment.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertEquals("二级好友", fragment.getAppName().toString());
        List<String> rows = refreshed(fragment.getView().findViewById(R.id.rv_invite_record));
        assertTrue(rows.toString(), rows.contains("137****0033"));
        // Only second-level friends: 0033 is listed, while the first-level 0032 is not.
        assertFalse(rows.toString(), rows.contains("137****0032"));
    }

    @Test
    public void aWrongOrOwnInviteCodeIsRefusedWithTheServersMessage() {
        User a = TestApp.login("13770000041");
        // An unknown code, and then the user's own code, are each refused with the server's
        // message as a toast, and the entry form stays visible.
        Activity set = enterInviteCode(Robolectric.buildActivity(InviterActivity.class).setup().get(), "NOSUCH");
        TestApp.idleUntil(() -> "邀请码不存在".equals(lastToast()));
        enterInviteCode(set, a.getInviteCode());
        TestApp.idleUntil(() -> "不能设置自己或自己邀请的好友为邀请人".equals(lastToast()));
        assertTrue(set.findViewById(R.id.set_invitor_layout).isShown());
    }

    @Test
    public void aGuestSeesTheFlippingInviteNoticesAndIsSentToLoginForTheInvitedFriendsTab() {
        TestApp.login("13770000051");
        UserSession.INSTANCE.logout();
        TestApp.settle();
        Activity tab = inviteTab();
        ViewGroup notices = tab.findViewById(R.id.invite_notice);
        TestApp.idleUntil(() -> notices.getChildCount() > 0);
        // past two flips (3 s each) the tab is still up, with the seed inviter's notice
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertTrue(tab.findViewById(R.id.invite_notice_layout).isShown());
        assertEquals("“邀请达人”刚刚邀请了2个好友，预计获得奖励+2元", ((TextView) notices.getChildAt(0)).getText().toString());
        // A guest has no invite code, so it is hidden.
        assertFalse(tab.findViewById(R.id.tv_invite_code).isShown());
        // Clears earlier intents so the next read is the one the friends-tab click starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        tab.findViewById(R.id.invite_tab_user).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Login2Activity.class.getName(), next.getComponent().getClassName());
        // After the redirect the invite reward section is still shown.
        assertTrue(tab.findViewById(R.id.invite_reward).isShown());
    }
}
