/*
 * Robolectric tests for changing the account's phone and for binding Alipay and WeChat, driven
 * through the screens against TestServer. Each flow runs through a phone-verification screen,
 * enters the SMS code the server recorded, and either waits for the screen to finish or hands its
 * result back with Screens.returnResult. Each successful flow is checked twice: first in the user
 * saved in AppPreferences, then after refetchUser reloads the user from the server into
 * UserSession. Changing the phone uses VerifyPhoneActivity with type 2, while the bind screens
 * open VerifyPhone2Activity on their own when they start.
 */
package com.brivifen.xuanshangmao.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.brivifen.xuanshangmao.AppTestRunner;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.TestApp;
import com.brivifen.xuanshangmao.application.UserSession;
import com.brivifen.xuanshangmao.prefs.AppPreferences;
import com.brivifen.xuanshangmao.ui.account.BindAlipayActivity;
import com.brivifen.xuanshangmao.ui.account.BindWeChatActivity;
import com.brivifen.xuanshangmao.ui.account.ChangePhoneActivity;
import com.brivifen.xuanshangmao.ui.account.VerifyPhone2Activity;
import com.brivifen.xuanshangmao.ui.account.VerifyPhoneActivity;
import com.brivifen.xuanshangmao.ui.account.WeChatAuthActivity;
import com.brivifen.xuanshangmao.ui.user.activity.UserInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;


/** Change phone (VerifyPhone type 2), bind Alipay and WeChat after re-verifying the own phone (VerifyPhone2 types 3, 4). */
@RunWith(AppTestRunner.class)
public class PhoneAndBindingTest {
    @Before
    public void loggedOut() {
        // Runs before every test so no session or queued started screen carries over from an
        // earlier test.
        Screens.loggedOut();
    }

    /** Refetches the user from the server (GET my/home) into the session. */
    private static void refetchUser() {
        // A one-slot array lets the lambda store the callback's answer; null means the callback
        // has not run yet.
        Boolean[] done = new Boolean[1];
        UserSession.INSTANCE.fetchUserInfo(null, ok -> done[0] = ok);
        TestApp.idleUntil(() -> done[0] != null);
        // Unboxes the answer, so a failed fetch fails the test here instead of leaving a stale
        // user in the session.
        assertTrue(done[0]);
    }

    private static ChangePhoneActivity openChangePhone() {
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // Settles before the click so the screen's startup work has landed before its phone row is
        // used.
        TestApp.settle();
        info.findViewById(R.id.user_info_phone_area).performClick();
        // Tapping the phone row shows a confirmation dialog, and only confirming it starts the
        // change-phone screen. The cast fails if any other screen was started.
        Screens.confirmDialog();
        return (ChangePhoneActivity) TestApp.startNext();
    }

    @Test
    public void changePhoneMovesTheAccountToTheNewNumber() {
        String phone = "13720000020";
        String newPhone = "13720000021";
        TestApp.login(phone);
        ChangePhoneActivity change = openChangePhone();
        Screens.type(change, R.id.et_change_phone, newPhone);
        change.findViewById(R.id.btn_change_phone_next).performClick();
        TestApp.settle();
        Activity verify = TestApp.startNext();
        assertTrue(verify instanceof VerifyPhoneActivity);
        // Type 2 marks the change-phone flow; the code is sent to the new number, not to the
        // current one.
        assertEquals(2, verify.getIntent().getIntExtra("type", -1));
        // one press of the delete key (down, then up) clears one digit
        ViewGroup boxes = verify.findViewById(R.id.verify_code_input);
        ((EditText) boxes.getChildAt(0)).setText("1");
        ((EditText) boxes.getChildAt(1)).setText("2");
        // The delete key goes to the empty third box, and the first box still holds 1 after a down
        // and an up. This shows the pair counts as one press rather than two deletions.
        boxes.getChildAt(2).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        boxes.getChildAt(2).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        assertEquals("1", ((EditText) boxes.getChildAt(0)).getText().toString());
        // enterCode rewrites every box, so the digits typed for the delete-key check do not affect
        // the code entered.
        Screens.enterCode(verify, Screens.awaitCode(newPhone, null));
        TestApp.idleUntil(verify::isFinishing);
        // The saved user already holds the new number when the verify screen finishes, before its
        // result reaches the change screen.
        assertEquals(newPhone, AppPreferences.INSTANCE.getUser().getPhone());
        Screens.returnResult(change, verify);
        assertTrue(change.isFinishing());

        // Reloading from the server shows the number also changed there, not only in the local
        // copy.
        refetchUser();
        assertEquals(newPhone, UserSession.INSTANCE.getUser().getPhone());
    }

    @Test
    public void changePhoneRefusesANumberInUse() {
        TestApp.login("13720000022");
        ChangePhoneActivity change = openChangePhone();
        // 13900000001 is already registered, so the server refuses it: no verify screen opens and
        // the session keeps the old number.
        Screens.type(change, R.id.et_change_phone, "13900000001");
        change.findViewById(R.id.btn_change_phone_next).performClick();
        TestApp.idleUntil(() -> "手机号已注册".equals(Screens.toast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("13720000022", UserSession.INSTANCE.getUser().getPhone());
    }

    @Test
    public void bindAlipayAfterVerifyingTheOwnPhoneUpdatesTheSavedUser() {
        String phone = "13720000023";
        TestApp.login(phone);
        BindAlipayActivity bind = Robolectric.buildActivity(BindAlipayActivity.class).setup().get();
        // Building the bind screen starts the own-phone verification by itself, with no click.
        Activity verify = TestApp.startNext();
        assertTrue(verify instanceof VerifyPhone2Activity);
        // The correct code is read once and reused, so the wrong attempt and the retry both work
        // from the same SMS.
        String code = Screens.awaitCode(phone, null);
        Screens.enterCode(verify, Screens.wrong(code));
        TestApp.idleUntil(() -> "验证码错误".equals(Screens.toast()));
        assertFalse(verify.isFinishing());
        Screens.enterCode(verify, code);
        TestApp.idleUntil(verify::isFinishing);
        Screens.returnResult(bind, verify);
        // After a successful verification the bind screen stays open for the account form.
        assertFalse(bind.isFinishing());

        Screens.type(bind, R.id.et_bind_alipay_account, "zhangsan");
        Screens.type(bind, R.id.et_bind_alipay_name, "张三");
        bind.findViewById(R.id.btn_bind_alipay).performClick();
        TestApp.settle();
        // zhangsan is refused on the client, while the email form below is accepted.
        assertEquals("支付宝账户不合法", Screens.toast());

        Screens.type(bind, R.id.et_bind_alipay_account, "zhangsan@example.com");
        bind.findViewById(R.id.btn_bind_alipay).performClick();
        TestApp.idleUntil(bind::isFinishing);
        // The account and the real name are both written into the saved user as soon as the bind
        // screen finishes.
        assertEquals("zhangsan@example.com", AppPreferences.INSTANCE.getUser().getAlipayAccount());
        assertEquals("张三", AppPreferences.INSTANCE.getUser().getName());
        refetchUser();
        assertEquals("zhangsan@example.com", UserSession.INSTANCE.getUser().getAlipayAccount());
    }

    @Test
    public void bindWeChatVerifiesThePhoneThenSavesTheWeChatNickname() {
        String phone = "13720000024";
        TestApp.login(phone);
        // Sets the secure ANDROID_ID in Robolectric's settings before the bind screen is built.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "bind-device");
        BindWeChatActivity bind = Robolectric.buildActivity(BindWeChatActivity.class).setup().get();
        Activity verify = TestApp.startNext();
        assertTrue(verify instanceof VerifyPhone2Activity);
        Screens.enterCode(verify, Screens.awaitCode(phone, null));
        TestApp.idleUntil(verify::isFinishing);
        Screens.returnResult(bind, verify);

        Activity auth = TestApp.startNext();
        assertTrue(auth instanceof WeChatAuthActivity);
        auth.findViewById(R.id.btn_auth).performClick();
        TestApp.idleUntil(auth::isFinishing);
        // The nickname is read from the auth screen's own result, so the test does not depend on a
        // fixed value.
        String nickname = shadowOf(auth).getResultIntent().getStringExtra("name");
        Screens.returnResult(bind, auth);
        TestApp.idleUntil(bind::isFinishing);
        // The nickname the auth screen returned is what the bind flow saves, first locally and
        // then on the server.
        assertEquals(nickname, AppPreferences.INSTANCE.getUser().getWxNickname());
        refetchUser();
        assertEquals(nickname, UserSession.INSTANCE.getUser().getWxNickname());
    }
}
