/*
 * Robolectric tests for how a session ends and for setting an inviter, against TestServer. One
 * test logs out through settings and checks the server log, the saved preferences, the NIM client
 * status and the screen that opens next. Another drops the token on the server with a direct
 * ApiClient call while the app keeps it, then shows that the next request answered 401 logs the
 * app out. The last logs in two accounts in turn and sets the first as inviter of the second
 * through the invite tab.
 */
package com.brivifen.xuanshangmao.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.LinearLayout;

import com.brivifen.xuanshangmao.AppTestRunner;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.TestApp;
import com.brivifen.xuanshangmao.api.ApiClient;
import com.brivifen.xuanshangmao.api.BaseRequestObserver;
import com.brivifen.xuanshangmao.application.UserSession;
import com.brivifen.xuanshangmao.model.User;
import com.brivifen.xuanshangmao.prefs.AppPreferences;
import com.brivifen.xuanshangmao.ui.main.activity.HomeActivity;
import com.brivifen.xuanshangmao.ui.main.activity.InviterActivity;
import com.brivifen.xuanshangmao.ui.user.activity.SettingActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;

import io.reactivex.Observer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.TestServer;

/** Log out, forced logout on 401, set inviter. */
@RunWith(AppTestRunner.class)
public class SessionTest {
    @Before
    public void loggedOut() {
        // Runs before every test so a session or queued started screen left by an earlier test
        // cannot leak into this one.
        Screens.loggedOut();
    }

    @Test
    public void logoutFromSettingsEndsTheSessionAndKeepsTheDeviceId() {
        // A device id and a nonzero message count are set first, so the checks after logout can
        // tell what was cleared and what was kept.
        AppPreferences.INSTANCE.setDeviceId("device-1");
        AppPreferences.INSTANCE.setMessageCount(3);
        User user = TestApp.login("13720000030");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Drops the screens started while settings opened, so startNext below returns the one the
        // logout itself starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        settings.findViewById(R.id.btn_setting_logout).performClick();
        Screens.confirmDialog();
        TestApp.idleUntil(() -> !UserSession.INSTANCE.isLoggedIn());
        TestApp.settle();
        // Looks in the server log for a GET my/quit line for this user's id with result 0.
        assertTrue(TestServer.get().log().stream().anyMatch(l -> l.startsWith("GET my/quit") && l.contains("user=" + user.getId() + " -> 0")));
        assertNull(AppPreferences.INSTANCE.getUser());
        assertEquals(0, AppPreferences.INSTANCE.getMessageCount());
        assertEquals("device-1", AppPreferences.INSTANCE.getDeviceId());
        // The logout also leaves the NIM client in a state other than LOGINED.
        assertNotEquals(StatusCode.LOGINED, NIMClient.getStatus());
        assertTrue(settings.isFinishing());
        assertTrue(TestApp.startNext() instanceof HomeActivity);
    }

    @Test
    public void anExpiredSessionIsLoggedOutOnTheNext401() {
        TestApp.login("13720000031");
        // The server forgets the token (as when it expires); the app still holds it.
        Object[] done = new Object[1];
        // Logging out through ApiClient directly makes the server forget the token without
        // touching the app's session, as the next assertion confirms.
        ApiClient.instance.logout().subscribe((Observer) new BaseRequestObserver<Object>(RuntimeEnvironment.getApplication()) {
            @Override
            public void onResult(int code, String message, Object data) {
                done[0] = code;
            }
        });
        TestApp.idleUntil(() -> done[0] != null);
        assertTrue(UserSession.INSTANCE.isLoggedIn());

        AppPreferences.INSTANCE.setAgreementAccepted();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestApp.settle();
        ((LinearLayout) home.findViewById(R.id.tab_container)).getChildAt(3).performClick();
        TestApp.idleUntil(() -> !UserSession.INSTANCE.isLoggedIn());
        TestApp.settle();
        assertEquals("登录已失效，请重新登录", Screens.toast());
        assertNull(AppPreferences.INSTANCE.getUser());
    }

    @Test
    public void setInviterFromTheInviteTabShowsTheInviter() {
        // The first account logged in becomes the inviter; the second login replaces the session,
        // so the second account sets the inviter.
        User inviter = TestApp.login("13720000032");
        TestApp.login("13720000033");
        AppPreferences.INSTANCE.setAgreementAccepted();
        AppPreferences.INSTANCE.setDeviceId("device-2");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestApp.settle();
        ((LinearLayout) home.findViewById(R.id.tab_container)).getChildAt(2).performClick();
        TestApp.settle();
        // Clears earlier started screens so startNext returns the inviter screen opened by the
        // click.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        home.findViewById(R.id.tv_invite_set_inviter).performClick();
        Activity screen = TestApp.startNext();
        assertTrue(screen instanceof InviterActivity);
        assertTrue(screen.findViewById(R.id.set_invitor_layout).isShown());

        Screens.type(screen, R.id.et_invite_code, "NOSUCH");
        screen.findViewById(R.id.btn_set_inviter).performClick();
        // An unknown code is refused with the server's message and the entry form stays visible.
        TestApp.idleUntil(() -> "邀请码不存在".equals(Screens.toast()));
        assertTrue(screen.findViewById(R.id.set_invitor_layout).isShown());

        Screens.type(screen, R.id.et_invite_code, inviter.getInviteCode());
        screen.findViewById(R.id.btn_set_inviter).performClick();
        TestApp.idleUntil(() -> screen.findViewById(R.id.invitor_info_layout).isShown());
        assertFalse(screen.findViewById(R.id.set_invitor_layout).isShown());
        // Once the inviter is set, the form is swapped for the info block, which shows the
        // inviter's uid. The saved user also records the inviter's id.
        assertTrue(TestApp.texts(screen.findViewById(R.id.invitor_info_layout)).contains("ID:" + inviter.getUid()));
        assertEquals(inviter.getId(), AppPreferences.INSTANCE.getUser().getInviteCustomer().getId());
    }
}
