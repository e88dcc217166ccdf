/*
 * Checks the debug panel: how it is unlocked from the home-screen logo (tap count, timing window
 * and a password dialog), and what its switches and rows do. The rows and switches cover the
 * test-server and mock-HTTP flags, login without WeChat auth, the device and user info dialogs,
 * starting a chat and logging out. Tests read state straight from views found by id, find dialogs
 * through Robolectric's list of shown dialogs, and move time forward by idling the main looper.
 * AppPreferences and UserSession live for the whole JVM, so a session is closed before each test
 * and the switched flags are put back after it.
 */
package com.brivifen.xuanshangmao.settings;

import static com.brivifen.xuanshangmao.settings.Fixtures.clickDialog;
import static com.brivifen.xuanshangmao.settings.Fixtures.lastToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Switch;
import android.widget.TextView;

import app.common.mockhttp.MockHttpServer;

import com.brivifen.xuanshangmao.AppTestRunner;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.TestApp;
import com.brivifen.xuanshangmao.application.UserSession;
import com.brivifen.xuanshangmao.prefs.AppPreferences;
import com.brivifen.xuanshangmao.ui.account.Login2Activity;
import com.brivifen.xuanshangmao.ui.account.WeChatAuthActivity;
import com.brivifen.xuanshangmao.ui.chat.activity.ChatActivity;
import com.brivifen.xuanshangmao.ui.main.activity.DebugActivity;
import com.brivifen.xuanshangmao.ui.main.activity.HomeActivity;
import com.brivifen.xuanshangmao.ui.main.activity.SplashActivity;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import server.TestServer;

/** The debug panel: reached from the home logo, its switches and rows. */
@RunWith(AppTestRunner.class)
public class DebugPanelTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void loggedOut() {
        // Guarded so that logout is only called when a session exists.
        if (UserSession.INSTANCE.isLoggedIn()) UserSession.INSTANCE.logout();
    }

    /** AppPreferences keeps one SharedPreferences for the whole JVM: put back the flags these tests set. */
    @After
    public void resetFlags() {
        AppPreferences.INSTANCE.putBoolean2("h", false);
        AppPreferences.INSTANCE.setTestEnv(false);
        AppPreferences.INSTANCE.setMockHttpEnabled(false);
        AppPreferences.INSTANCE.setWechatAuthDisabled(false);
        if (UserSession.INSTANCE.isLoggedIn()) UserSession.INSTANCE.logout();
    }

    /** The shown dialog with this title, or null. */
    private static Dialog dialogTitled(String title) {
        // getShownDialogs also lists dialogs that were shown and later dismissed, hence the
        // isShowing check. A dialog with no title view gives null here and is skipped.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView t = d.findViewById(R.id.tv_dialog_title);
            if (d.isShowing() && t != null && title.equals(t.getText().toString())) return d;
        }
        return null;
    }

    private Activity home() {
        // Set before the activity is built, so its startup already sees the agreement as accepted.
        AppPreferences.Companion.setAgreementAccepted();
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestApp.settle();
        // Empties the started-activity queue, so the next getNextStartedActivity returns only what
        // the test's taps start.
        shadowOf(app).clearNextStartedActivities();
        return home;
    }

    private static void tapLogo(Activity home, int times) {
        View logo = home.findViewById(R.id.title_home_logo);
        // performClick runs synchronously and no looper time passes between taps, so all of them
        // land inside the quick-tap window.
        for (int i = 0; i < times; i++) logo.performClick();
    }

    private static void enterPassword(String password) {
        Dialog dialog = dialogTitled("打开调试面板");
        assertTrue("no password dialog", dialog != null);
        // The password field is taken as the first child of the dialog's custom-view container.
        // The cast fails if the layout puts anything else first.
        FrameLayout custom = dialog.findViewById(R.id.tv_dialog_custom_view);
        ((EditText) custom.getChildAt(0)).setText(password);
        dialog.findViewById(R.id.btn_dialog_positive).performClick();
    }

    @Test
    public void fiveQuickLogoTapsAndThePasswordOpenThePanel() {
        Activity home = home();
        // Five taps in a row with no pause reach the count that brings up the password dialog.
        tapLogo(home, 5);
        enterPassword("<debug-password>");
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(DebugActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void slowTapsOrAWrongPasswordKeepThePanelClosed() {
        Activity home = home();
        // Four taps, then 600 ms of looper time, then one more: the pause breaks the series, so
        // the fifth tap opens nothing.
        tapLogo(home, 4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        tapLogo(home, 1);
        assertTrue(dialogTitled("打开调试面板") == null);

        // The lone tap after the pause plus these four make five quick taps, so the password
        // dialog does appear this time.
        tapLogo(home, 4);
        enterPassword("123456");
        // A wrong password leaves the panel unopened and starts no activity.
        assertTrue(shadowOf(app).getNextStartedActivity() == null);
    }

    @Test
    public void testServerSwitchSavesTheFlagAndRestartsTheApp() {
        Activity debug = Robolectric.buildActivity(DebugActivity.class).setup().get();
        ((Switch) debug.findViewById(R.id.switch_test_env)).setChecked(true);
        assertTrue(AppPreferences.Companion.isTestEnv());
        assertEquals("设置成功，即将重新启动…", lastToast());
        // The restart is delayed, so nothing has started yet.
        assertTrue(shadowOf(app).getNextStartedActivity() == null);

        // Moving the main looper 2000 ms ahead runs the delayed restart.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent relaunch = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), relaunch.getComponent().getClassName());
        // The relaunch goes to SplashActivity with FLAG_ACTIVITY_CLEAR_TOP, and the app then kills
        // its own process.
        assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        // Cleared so that later tests do not see this process recorded as killed.
        ShadowProcess.clearKilledProcesses();
        TestApp.settle();

        // the relaunched panel shows the saved state
        Activity again = Robolectric.buildActivity(DebugActivity.class).setup().get();
        // A new DebugActivity reads the saved flag, so its switch starts out checked.
        assertTrue(((Switch) again.findViewById(R.id.switch_test_env)).isChecked());
    }

    @Test
    public void mockHttpSwitchStartsTheServerAndShowsItsAddress() {
        Activity debug = Robolectric.buildActivity(DebugActivity.class).setup().get();
        TextView address = debug.findViewById(R.id.tv_mock_http_address);
        TextView open = debug.findViewById(R.id.tv_mock_http_open);
        assertEquals(View.GONE, address.getVisibility());
        // Port 3000 may already be taken on the machine running the tests. The check that the
        // server is running only holds when the port was free beforehand.
        boolean portFree = portFree(3000);
        try {
            ((Switch) debug.findViewById(R.id.switch_mock_http)).setChecked(true);
            assertTrue(AppPreferences.Companion.isMockHttpEnabled());
            assertEquals(View.VISIBLE, address.getVisibility());
            assertEquals(View.VISIBLE, open.getVisibility());
            // The address shown includes the server's port, 3000.
            assertTrue(address.getText().toString().endsWith(":3000"));

            // Clicking the address copies its exact text to the clipboard.
            address.performClick();
            ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
            assertEquals(address.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
            open.performClick();
            Intent browser = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals("http://" + address.getText(), browser.getDataString());
            if (portFree) {
                assertTrue(MockHttpServer.Companion.getInstance().isRunning());
            }

            ((Switch) debug.findViewById(R.id.switch_mock_http)).setChecked(false);
            assertFalse(AppPreferences.Companion.isMockHttpEnabled());
            // Switching off both clears the flag and stops the server.
            assertFalse(MockHttpServer.Companion.getInstance().isRunning());
            assertEquals(View.GONE, address.getVisibility());
        } finally {
            // Stops the server even when an assertion fails, so port 3000 is not left bound for
            // later tests.
            MockHttpServer.Companion.getInstance().stop();
        }
    }

    private static boolean portFree(int port) {
        // try-with-resources releases the socket at once. True means the bind succeeded at that
        // moment, leaving the port free for the server.
        try (ServerSocket s = new ServerSocket(port)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Test
    public void weChatAuthSwitchLetsTheTestServerLogInWithoutWeChat() {
        // The WeChat-auth switch is used with the test server, so the test-env flag is on before
        // the panel is built.
        AppPreferences.Companion.setTestEnv(true);
        Activity debug = Robolectric.buildActivity(DebugActivity.class).setup().get();
        ((Switch) debug.findViewById(R.id.switch_wechat_auth_disabled)).setChecked(true);
        assertTrue(AppPreferences.Companion.isWechatAuthDisabled());

        // Granted before the login screen is built.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Activity login = Robolectric.buildActivity(Login2Activity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_phone)).setText("13780000011");
        login.findViewById(R.id.v_login_get_code).performClick();
        // The test server records the code it sends. The test waits for it, then types it in as a
        // user would.
        TestApp.idleUntil(() -> TestServer.get().lastCode("13780000011") != null);
        ((EditText) login.findViewById(R.id.et_login_code)).setText(TestServer.get().lastCode("13780000011"));
        ((CheckBox) login.findViewById(R.id.cb_login_user_agreement)).setChecked(true);
        shadowOf(app).clearNextStartedActivities();
        login.findViewById(R.id.btn_login).performClick();
        TestApp.idleUntil(() -> UserSession.INSTANCE.isLoggedIn());
        // Drains every started intent. Intents with no component compare as null, so they never
        // match WeChatAuthActivity.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertFalse(WeChatAuthActivity.class.getName().equals(i.getComponent() == null ? null : i.getComponent().getClassName()));
        }
    }

    @Test
    public void deviceAndUserRowsShowTheirInfo() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Activity debug = Robolectric.buildActivity(DebugActivity.class).setup().get();
        // The panel row and the text view inside the device dialog share the id tv_long_text.
        debug.findViewById(R.id.tv_long_text).performClick();
        TestApp.settle();
        Dialog device = dialogTitled("设备信息");
        String info = ((TextView) device.findViewById(R.id.tv_long_text)).getText().toString();
        // info is passed as the failure message, so a failing run shows the whole text.
        assertTrue(info, info.startsWith("Device: ") && info.contains("\nSystem: Android ") && info.contains("\nNimStatus: "));

        debug.findViewById(R.id.tv_user_info).performClick();
        // While logged out, the user row shows the literal "not login".
        assertEquals("not login", ((TextView) dialogTitled("用户信息").findViewById(R.id.tv_long_text)).getText().toString());

        TestApp.login("13780000012");
        debug.findViewById(R.id.tv_user_info).performClick();
        // The earlier user dialog is still showing with the same title and dialogTitled would
        // return it first, so the latest dialog is read instead.
        String json = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_long_text)).getText().toString();
        assertTrue(json, json.contains("13780000012"));
    }

    @Test
    public void startChatOpensTheChatWithTheTypedAccount() {
        TestApp.login("13780000014");
        Activity debug = Robolectric.buildActivity(DebugActivity.class).setup().get();
        ((EditText) debug.findViewById(R.id.et_chat_account)).setText("im_account_7");
        debug.findViewById(R.id.btn_start_chat).performClick();
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The typed account passes unchanged as the "target_id" extra.
        assertEquals("im_account_7", chat.getStringExtra("target_id"));
    }

    @Test
    public void logoutRowLogsOutAfterConfirmation() {
        TestApp.login("13780000013");
        Activity debug = Robolectric.buildActivity(DebugActivity.class).setup().get();
        debug.findViewById(R.id.tv_logout).performClick();
        assertEquals("取消", ((Button) dialogTitled("确定退出登录？").findViewById(R.id.btn_dialog_negative)).getText().toString());
        // clickDialog acts on the latest dialog, which here is the logout confirmation. Cancelling
        // keeps the session.
        clickDialog(R.id.btn_dialog_negative);
        assertTrue(UserSession.INSTANCE.isLoggedIn());

        debug.findViewById(R.id.tv_logout).performClick();
        clickDialog(R.id.btn_dialog_positive);
        assertFalse(UserSession.INSTANCE.isLoggedIn());
        // After confirmation the panel finishes itself as well as logging out.
        assertTrue(debug.isFinishing());
    }
}
