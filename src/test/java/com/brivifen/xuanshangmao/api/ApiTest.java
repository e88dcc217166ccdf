/*
 * Robolectric tests of ApiClient and UserSession against TestServer. The first drives the SMS-code
 * login screen through a wrong code and then the right one, and checks that the stored token is
 * one the server accepts. The second logs the same account in again by direct ApiClient calls, so
 * the server drops the token the app holds, and checks what the next call does. A request answered
 * 401 is expected to log out, show the server's message, finish the open screen and start
 * HomeActivity with CLEAR_TOP, without passing the result to the caller's onResult.
 */
package com.brivifen.xuanshangmao.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.brivifen.xuanshangmao.AppTestRunner;
import com.brivifen.xuanshangmao.CoreScreens;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.TestApp;
import com.brivifen.xuanshangmao.application.UserSession;
import com.brivifen.xuanshangmao.model.User;
import com.brivifen.xuanshangmao.prefs.AppPreferences;
import com.brivifen.xuanshangmao.ui.account.Login2Activity;
import com.brivifen.xuanshangmao.ui.main.activity.HomeActivity;

import io.reactivex.Observer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.TestServer;

/** ApiClient against the stand-in server: SMS-code login into UserSession, and the 401 handling. */
@RunWith(AppTestRunner.class)
public class ApiTest {
    /**
     * The Robolectric application, used to grant permissions and to read which activities were
     * started.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void loggedOut() {
        // Runs before every test and resets the app state through CoreScreens before each test
        // begins.
        CoreScreens.freshStart();
    }

    @Test
    public void codeRequestAndLoginStoreTheUserInTheSession() {
        // the debug screen's "no WeChat authorization" in the test environment: WeChat can't be reached here
        AppPreferences.INSTANCE.setTestEnv(true);
        // Turns WeChat authorization off for this test.
        AppPreferences.INSTANCE.setWechatAuthDisabled(true);
        // The phone-state permission is granted in Robolectric so the login screen can read it.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        String phone = "13710000003";
        Login2Activity login = Robolectric.buildActivity(Login2Activity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(phone);
        login.findViewById(R.id.v_login_get_code).performClick();
        TestApp.idleUntil(() -> TestServer.get().lastCode(phone) != null);
        String code = TestServer.get().lastCode(phone);
        ((CheckBox) login.findViewById(R.id.cb_login_user_agreement)).setChecked(true);

        // a wrong code: the server's message, no session
        ((EditText) login.findViewById(R.id.et_login_code)).setText(code.equals("000000") ? "111111" : "000000");
        login.findViewById(R.id.btn_login).performClick();
        TestApp.idleUntil(() -> "验证码错误".equals(lastToast()));
        // The message prints the session's user, so a failure shows which user was wrongly logged
        // in.
        assertFalse(String.valueOf(UserSession.INSTANCE.getUser()), UserSession.INSTANCE.isLoggedIn());

        ((EditText) login.findViewById(R.id.et_login_code)).setText(code);
        login.findViewById(R.id.btn_login).performClick();
        TestApp.idleUntil(() -> UserSession.INSTANCE.isLoggedIn());
        User user = UserSession.INSTANCE.getUser();
        assertEquals(phone, user.getPhone());
        assertFalse(user.getToken().isEmpty());
        assertTrue(login.isFinishing());
        // The login screen finishes with RESULT_OK, which the screen that started it receives.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());

        // the stored token is the one the server accepts
        User[] me = new User[1];
        // Asks the server for the current user with the token now held by the app; matching ids
        // show the stored token is the accepted one.
        ApiClient.instance.getMyInfo().subscribe((Observer) new BaseRequestObserver<User>() {
            @Override
            public void onResult(int code, String message, User data) {
                me[0] = data;
            }
        });
        TestApp.idleUntil(() -> me[0] != null);
        assertEquals(user.getId(), me[0].getId());
    }

    @Test
    public void callWithATokenTheServerNoLongerTakesLogsOutWithItsMessage() {
        String phone = "13710000004";
        TestApp.login(phone);
        AppPreferences.INSTANCE.setAgreementAccepted();
        // HomeActivity is opened first, so the test can check that the forced logout finishes it.
        HomeActivity open = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestApp.settle();
        shadowOf(app).clearNextStartedActivities();

        // the same account logs in elsewhere: the server drops this session's token
        Object[] done = new Object[1];
        // done holds the reply code first and is then overwritten by the new user, so the wait
        // below ends only once the second login returned.
        ApiClient.instance.loginCode(phone).subscribe((Observer) new BaseRequestObserver<Object>() {
            @Override
            public void onResult(int code, String message, Object data) {
                done[0] = code;
            }
        });
        TestApp.idleUntil(() -> done[0] != null);
        // A new login for the same phone with the latest code makes the server drop the token this
        // session holds.
        ApiClient.instance.login2(phone, TestServer.get().lastCode(phone), "", "", "").subscribe((Observer) new BaseRequestObserver<User>() {
            @Override
            public void onResult(int code, String message, User data) {
                done[0] = data;
            }
        });
        TestApp.idleUntil(() -> done[0] instanceof User);

        Object[] result = new Object[1];
        ApiClient.instance.getMyInfo().subscribe((Observer) new BaseRequestObserver<User>() {
            @Override
            public void onResult(int code, String message, User data) {
                // Set only if onResult runs, so the null check below shows a 401 reply never
                // reaches the caller.
                result[0] = code;
            }
        });
        TestApp.idleUntil(() -> !UserSession.INSTANCE.isLoggedIn());
        assertEquals("登录已失效，请重新登录", lastToast());
        assertTrue(open.isFinishing());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // Masks the flags down to the CLEAR_TOP bit, so other flags on the intent do not affect
        // the check.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertNull(result[0]);
        assertNull(AppPreferences.INSTANCE.getUser());
    }

    /**
     * Same toast text reading as the account tests use; Screens is package-private in the account
     * package and cannot be called from here.
     */
    private static String lastToast() {
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }
}
