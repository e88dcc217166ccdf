package com.brivifen.xuanshangmao.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.brivifen.xuanshangmao.AppTestRunner;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.TestApp;
import com.brivifen.xuanshangmao.application.UserSession;
import com.brivifen.xuanshangmao.prefs.AppPreferences;
import com.brivifen.xuanshangmao.ui.account.Login2Activity;
import com.brivifen.xuanshangmao.ui.account.WeChatAuthActivity;
import com.brivifen.xuanshangmao.ui.main.activity.BlackActivity;
import com.brivifen.xuanshangmao.ui.main.activity.HomeActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.TestServer;

/** SMS-code login (Login2Activity) as the user tab opens it. */
@RunWith(AppTestRunner.class)
public class LoginTest {
    private HomeActivity home;

    @Before
    public void loggedOutAtHome() {
        Screens.loggedOut();
        AppPreferences.INSTANCE.setAgreementAccepted();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestApp.settle();
        // Building and settling home can record started activities; clearing them makes startNext
        // in openLoginFromUserTab build the login screen rather than one of those.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    @After
    public void debugSwitchesOff() {
        AppPreferences.INSTANCE.setTestEnv(false);
        AppPreferences.INSTANCE.setWechatAuthDisabled(false);
    }

    /** The debug screen's switches: test environment and "WeChat authorization off". */
    private static void skipWeChatAuth() {
        AppPreferences.INSTANCE.setTestEnv(true);
        AppPreferences.INSTANCE.setWechatAuthDisabled(true);
    }

    /**
     * Child 3 of tab_container is the user tab; when logged out its click records a Login2Activity
     * start, and any other activity fails the cast.
     */
    private Login2Activity openLoginFromUserTab() {
        ((LinearLayout) home.findViewById(R.id.tab_container)).getChildAt(3).performClick();
        return (Login2Activity) TestApp.startNext();
    }

    /** Enters the phone, asks for a code and returns the code the server sent. */
    private static String requestCode(Login2Activity login, String phone) {
        // This is read before the request so that awaitCode waits for a different code, not one
        // left from an earlier request.
        String before = TestServer.get().lastCode(phone);
        Screens.type(login, R.id.et_login_phone, phone);
        login.findViewById(R.id.v_login_get_code).performClick();
        return Screens.awaitCode(phone, before);
    }

    /**
     * The agreement box is checked before the login click, and settle then lets the sign-on
     * request run.
     */
    private static void submit(Login2Activity login, String code) {
        Screens.type(login, R.id.et_login_code, code);
        ((CheckBox) login.findViewById(R.id.cb_login_user_agreement)).setChecked(true);
        login.findViewById(R.id.btn_login).performClick();
        TestApp.settle();
    }

    @Test
    public void smsCodeLoginShowsTheUserOnTheUserTab() {
        skipWeChatAuth();
        // Each test uses its own phone, so lastCode and the server's user for one test are not
        // shared with another.
        String phone = "13720000001";
        Login2Activity login = openLoginFromUserTab();
        submit(login, requestCode(login, phone));
        // Login completes asynchronously; wait for the session, then settle so the login screen
        // can finish.
        TestApp.idleUntil(() -> UserSession.INSTANCE.isLoggedIn());
        TestApp.settle();
        assertTrue(login.isFinishing());
        assertEquals(phone, UserSession.INSTANCE.getUser().getPhone());
        assertEquals(phone, AppPreferences.INSTANCE.getUser().getPhone());
        // Waits until the NIM client reports LOGINED, which the test expects to follow the app
        // login.
        TestApp.idleUntil(() -> NIMClient.getStatus() == StatusCode.LOGINED);

        ((LinearLayout) home.findViewById(R.id.tab_container)).getChildAt(3).performClick();
        TestApp.settle();
        // The message of the assertion lists the texts actually found in user_info_layout.
        String nickname = UserSession.INSTANCE.getUser().getDisplayNickname();
        assertTrue(TestApp.texts(home.findViewById(R.id.user_info_layout)).toString(),
                TestApp.texts(home.findViewById(R.id.user_info_layout)).contains(nickname));
    }

    @Test
    public void wrongCodeShowsTheServerMessageAndStaysLoggedOut() {
        skipWeChatAuth();
        String phone = "13720000002";
        Login2Activity login = openLoginFromUserTab();
        // Screens.wrong bumps every digit, with 9 wrapping to 0: 1239 becomes 2340, so the code
        // keeps its length and only its value is wrong.
        submit(login, Screens.wrong(requestCode(login, phone)));
        // The toast must equal the server's message exactly, not merely contain it.
        TestApp.idleUntil(() -> "验证码错误".equals(Screens.toast()));
        assertFalse(UserSession.INSTANCE.isLoggedIn());
        assertFalse(login.isFinishing());
    }

    @Test
    public void blockedAccountEndsInTheBlacklistScreen() {
        skipWeChatAuth();
        // The assertions expect the server to treat this number as blocked: a toast containing 封禁,
        // no session, a finished login screen and BlackActivity started next.
        String phone = "13900000004";
        Login2Activity login = openLoginFromUserTab();
        submit(login, requestCode(login, phone));
        TestApp.idleUntil(() -> Screens.toast() != null && Screens.toast().contains("封禁"));
        assertFalse(UserSession.INSTANCE.isLoggedIn());
        assertTrue(login.isFinishing());
        assertTrue(TestApp.startNext() instanceof BlackActivity);
    }

    @Test
    public void withoutTheDebugSwitchLoginSendsTheWeChatOpenidToTheServer() {
        // There is no skipWeChatAuth call here, so submitting starts WeChatAuthActivity instead of
        // signing on.
        String phone = "13720000003";
        Login2Activity login = openLoginFromUserTab();
        submit(login, requestCode(login, phone));
        Activity auth = TestApp.startNext();
        assertTrue(auth instanceof WeChatAuthActivity);
        auth.findViewById(R.id.btn_auth).performClick();
        TestApp.idleUntil(auth::isFinishing);
        // The auth screen's result intent carries the openid under "id".
        String openId = shadowOf(auth).getResultIntent().getStringExtra("id");
        assertFalse(openId.isEmpty());
        // Activities built separately don't exchange results, so the result is handed back to
        // login, which then signs on.
        Screens.returnResult(login, auth);
        TestApp.idleUntil(() -> UserSession.INSTANCE.isLoggedIn());
        assertEquals(phone, UserSession.INSTANCE.getUser().getPhone());
        // The server log must show a phoneSignon carrying this phone and openid that answered with
        // code 0.
        assertTrue(TestServer.get().log().stream().anyMatch(l -> l.contains("phoneSignon {")
                && l.contains("phone=" + phone) && l.contains("openId=" + openId) && l.contains("-> 0 ")));
    }
}
