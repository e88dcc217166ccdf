/*
 * Robolectric tests that drive the account screens through password login, registration, password
 * reset and password change against TestServer, and read outcomes from UserSession, toasts and the
 * server's SMS codes. Each test starts logged out through Screens.loggedOut, then opens a screen,
 * types into its fields with Screens.type and clicks its button. Screens opened by a click are
 * picked up in order with TestApp.startNext. The verify helper covers the SMS step that
 * registration and reset share. Several tests end by logging out and logging in again with the
 * password, which shows the server kept the password the flow set.
 */
package com.brivifen.xuanshangmao.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.brivifen.xuanshangmao.AppTestRunner;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.TestApp;
import com.brivifen.xuanshangmao.application.UserSession;
import com.brivifen.xuanshangmao.ui.account.ChangePasswordActivity;
import com.brivifen.xuanshangmao.ui.account.FindPasswordActivity;
import com.brivifen.xuanshangmao.ui.account.LoginActivity;
import com.brivifen.xuanshangmao.ui.account.RegisterActivity;
import com.brivifen.xuanshangmao.ui.account.VerifyPhoneActivity;
import com.brivifen.xuanshangmao.ui.user.activity.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.TestServer;

/** Password login, register, reset password and change password. */
@RunWith(AppTestRunner.class)
public class PasswordTest {
    @Before
    public void loggedOut() {
        // Runs before every test so a session or queued started screen left by an earlier test
        // cannot leak into this one.
        Screens.loggedOut();
    }

    private static LoginActivity openLogin() {
        // Builds the login screen directly through its full lifecycle, so each call gives a fresh
        // screen with empty fields.
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private static void passwordLogin(String phone, String password) {
        LoginActivity login = openLogin();
        Screens.type(login, R.id.et_login_phone, phone);
        Screens.type(login, R.id.et_login_password, password);
        // The outcome is not asserted here; callers wait on UserSession or on a toast, because the
        // login request ends asynchronously.
        login.findViewById(R.id.btn_login).performClick();
        TestApp.settle();
    }

    /** VerifyPhoneActivity as the form screen opened it: the code it asked for, entered. */
    private static VerifyPhoneActivity verify(String phone, int type) {
        // Takes the last code already sent to this phone before the new screen is read, so
        // awaitCode waits for a code that differs from it. A code left by an earlier request for
        // the same phone then cannot be entered by mistake.
        String before = TestServer.get().lastCode(phone);
        Activity next = TestApp.startNext();
        assertTrue(next instanceof VerifyPhoneActivity);
        // The "type" extra tells the form screens' flows apart: 0 for registration and 1 for reset
        // in this class. A missing extra reads as -1 and fails the check.
        assertEquals(type, next.getIntent().getIntExtra("type", -1));
        Screens.enterCode(next, Screens.awaitCode(phone, before));
        TestApp.settle();
        return (VerifyPhoneActivity) next;
    }

    @Test
    public void registerEndsLoggedInAndThePasswordLogsIn() {
        String phone = "13720000010";
        // Registration is reached from the login screen's register link, so the test also covers
        // that navigation.
        openLogin().findViewById(R.id.v_login_register).performClick();
        Activity register = TestApp.startNext();
        assertTrue(register instanceof RegisterActivity);
        Screens.type(register, R.id.et_login_phone, phone);
        Screens.type(register, R.id.et_login_password, "abc123");
        register.findViewById(R.id.btn_login).performClick();
        TestApp.settle();
        VerifyPhoneActivity verify = verify(phone, 0);
        // Waits for the login that follows the correct code, then settles again so both screens
        // have finished before the checks.
        TestApp.idleUntil(() -> UserSession.INSTANCE.isLoggedIn());
        TestApp.settle();
        assertEquals(phone, UserSession.INSTANCE.getUser().getPhone());
        assertTrue(verify.isFinishing());
        assertTrue(register.isFinishing());

        UserSession.INSTANCE.logout();
        // abc124 differs from the registered abc123 in one character, so only a wrong password can
        // explain the refusal.
        passwordLogin(phone, "abc124");
        TestApp.idleUntil(() -> "手机号或密码错误".equals(Screens.toast()));
        assertFalse(UserSession.INSTANCE.isLoggedIn());
        passwordLogin(phone, "abc123");
        TestApp.idleUntil(() -> UserSession.INSTANCE.isLoggedIn());
        assertEquals(phone, UserSession.INSTANCE.getUser().getPhone());
    }

    @Test
    public void registerRefusesAWeakPasswordAndOffersResetForAKnownPhone() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        Screens.type(register, R.id.et_login_phone, "13720000011");
        // abcdef is six letters with no digit. The client refuses it before any request, so no
        // verify screen is started, as the null check below shows.
        Screens.type(register, R.id.et_login_password, "abcdef");
        register.findViewById(R.id.btn_login).performClick();
        TestApp.settle();
        assertEquals("请输入6-18位字母加数字密码", Screens.toast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // 13900000001 is a phone the server already knows. Instead of a verify screen, the click
        // brings up a dialog whose confirmation opens the reset screen and closes registration.
        Screens.type(register, R.id.et_login_phone, "13900000001");
        Screens.type(register, R.id.et_login_password, "abc123");
        register.findViewById(R.id.btn_login).performClick();
        TestApp.settle();
        Screens.confirmDialog();
        assertTrue(TestApp.startNext() instanceof FindPasswordActivity);
        assertTrue(register.isFinishing());
    }

    @Test
    public void resetPasswordEndsLoggedInWithTheNewPassword() {
        String phone = "13720000012";
        // TestApp.login first puts an account on the server for this phone, and the logout after
        // it makes the reset start from the login screen.
        TestApp.login(phone);
        UserSession.INSTANCE.logout();

        openLogin().findViewById(R.id.v_login_forget_password).performClick();
        Activity find = TestApp.startNext();
        assertTrue(find instanceof FindPasswordActivity);
        Screens.type(find, R.id.et_find_password_phone, phone);
        Screens.type(find, R.id.et_find_password, "new123");
        find.findViewById(R.id.btn_find_password).performClick();
        TestApp.settle();
        // Reset sends its code with type 1, and a correct code ends in a logged-in session without
        // a separate password login.
        VerifyPhoneActivity verify = verify(phone, 1);
        TestApp.idleUntil(() -> UserSession.INSTANCE.isLoggedIn());
        assertEquals(phone, UserSession.INSTANCE.getUser().getPhone());
        assertTrue(verify.isFinishing());
        assertTrue(find.isFinishing());

        UserSession.INSTANCE.logout();
        // Logging in with new123 after logging out shows the server stored the reset password.
        passwordLogin(phone, "new123");
        TestApp.idleUntil(() -> UserSession.INSTANCE.isLoggedIn());
    }

    @Test
    public void wrongVerificationCodeKeepsTheScreenOpen() {
        String phone = "13720000013";
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        Screens.type(register, R.id.et_login_phone, phone);
        Screens.type(register, R.id.et_login_password, "abc123");
        register.findViewById(R.id.btn_login).performClick();
        TestApp.settle();
        Activity verify = TestApp.startNext();
        // Screens.wrong raises each digit by one and turns 9 into 0, so 123456 becomes 234567. The
        // code keeps its length but never matches.
        Screens.enterCode(verify, Screens.wrong(Screens.awaitCode(phone, null)));
        TestApp.idleUntil(() -> "验证码错误".equals(Screens.toast()));
        // The verify screen stays open after a wrong code, so the user can try again, and no
        // session is created.
        assertFalse(verify.isFinishing());
        assertFalse(UserSession.INSTANCE.isLoggedIn());
    }

    @Test
    public void changePasswordFromSettingsChecksTheRuleAndTheOldPassword() {
        String phone = "13720000014";
        TestApp.login(phone);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.v_login_change_password).performClick();
        Activity change = TestApp.startNext();
        assertTrue(change instanceof ChangePasswordActivity);

        // Records how long the server log is so that only entries made by this click are searched
        // below.
        int before = TestServer.get().log().size();
        Screens.type(change, R.id.et_change_password_old, "x");
        // abcdefg has no digit, so the client refuses it and no changePassword request appears in
        // the new part of the log.
        Screens.type(change, R.id.et_change_password_new, "abcdefg");
        change.findViewById(R.id.btn_change_password).performClick();
        TestApp.settle();
        assertFalse(TestServer.get().log().subList(before, TestServer.get().log().size()).stream().anyMatch(l -> l.contains("changePassword")));

        // The old-password field still holds x from the step before; only the new password is
        // replaced.
        Screens.type(change, R.id.et_change_password_new, "first1");
        change.findViewById(R.id.btn_change_password).performClick();
        TestApp.idleUntil(change::isFinishing);

        // A second screen is built directly rather than through settings, so the old password
        // first1 is checked by the server.
        Activity again = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        Screens.type(again, R.id.et_change_password_old, "wrong1");
        Screens.type(again, R.id.et_change_password_new, "second2");
        again.findViewById(R.id.btn_change_password).performClick();
        TestApp.idleUntil(() -> "原密码错误".equals(Screens.toast()));
        // A wrong old password leaves the screen open with the server's message, and the corrected
        // retry keeps second2 as the new password.
        assertFalse(again.isFinishing());
        Screens.type(again, R.id.et_change_password_old, "first1");
        again.findViewById(R.id.btn_change_password).performClick();
        TestApp.idleUntil(again::isFinishing);

        UserSession.INSTANCE.logout();
        // Logging in with second2 shows that the last change reached the server.
        passwordLogin(phone, "second2");
        TestApp.idleUntil(() -> UserSession.INSTANCE.isLoggedIn());
    }
}
