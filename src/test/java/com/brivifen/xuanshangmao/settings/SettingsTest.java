/*
 * Exercises the rows of SettingActivity: each test builds the screen, clicks a row's view, and
 * checks the toast, started activity, dialog, clipboard or session state that follows. Password
 * change, update check and logout go through TestServer, and their tests search its request log
 * for the expected call. Login and logout use the shared UserSession. Two helpers write files of a
 * given size and count files recursively for the cache test.
 */
package com.brivifen.xuanshangmao.settings;

import static com.brivifen.xuanshangmao.settings.Fixtures.clickDialog;
import static com.brivifen.xuanshangmao.settings.Fixtures.lastToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.brivifen.xuanshangmao.AppTestRunner;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.TestApp;
import com.brivifen.xuanshangmao.application.ImSession;
import com.brivifen.xuanshangmao.application.UserSession;
import com.brivifen.xuanshangmao.ui.account.ChangePasswordActivity;
import com.brivifen.xuanshangmao.ui.main.activity.BrowserActivity;
import com.brivifen.xuanshangmao.ui.user.activity.NotifySettingActivity;
import com.brivifen.xuanshangmao.ui.user.activity.SettingActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import server.TestServer;

/** The settings screen: cache, about, notification settings, password, IM log, version, logout. */
@RunWith(AppTestRunner.class)
public class SettingsTest {
    /**
     * Robolectric's application, used for its cache folders, system services and the shadow's
     * queue of started activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Creates missing parent folders, then writes `bytes` zero bytes so the file has exactly that
     * size. Try-with-resources closes the stream even if the write throws.
     */
    private static void write(File file, int bytes) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
    }

    @Test
    public void clearingTheCacheEmptiesBothCacheFolders() throws IOException {
        // The external cache folder is only available while storage reports mounted, so the state
        // is set before it is used.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        write(new File(app.getCacheDir(), "glide/a.bin"), 2048);
        // 2048 + 3072 bytes give 5 KB spread over the internal and external caches, so the shown
        // size cannot be 0K before clearing.
        write(new File(app.getExternalCacheDir(), "image/IMG_1.jpg"), 3072);
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView size = settings.findViewById(R.id.tv_setting_cache_size);
        // Guards the before state; without it, a screen that always showed 0K would still pass.
        assertFalse("0K".equals(size.getText().toString()));

        settings.findViewById(R.id.setting_cache_area).performClick();

        // Only files are counted, so empty subfolders left after clearing still give 0.
        assertEquals(0, countFiles(app.getCacheDir()) + countFiles(app.getExternalCacheDir()));
        assertEquals("0K", size.getText().toString());
        assertEquals("清除缓存成功", lastToast());
    }

    /**
     * Recursive file count. listFiles returns null for a missing or unreadable folder, which
     * counts as 0; for example, cache/glide/a.bin counts 1 through the glide folder.
     */
    private static int countFiles(File dir) {
        int n = 0;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File f : children) n += f.isDirectory() ? countFiles(f) : 1;
        }
        return n;
    }

    @Test
    public void aboutOpensRichTextOne() {
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.v_setting_about).performClick();
        // Takes the activity started by the click and builds it.
        Activity about = TestApp.startNext();
        assertTrue(about instanceof BrowserActivity);
        // The title arrives asynchronously, so this waits for the text 关于我们 anywhere in the
        // window's views.
        TestApp.idleUntil(() -> TestApp.texts(about.getWindow().getDecorView()).contains("关于我们"));
        WebView web = about.findViewById(R.id.web_view);
        // The page body is not loaded from a URL but through loadDataWithBaseURL, which the
        // WebView shadow records.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("任务悬赏平台"));
    }

    @Test
    public void notificationSettingsShowTheStateAndOpenTheSystemPage() {
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.v_setting_notify).performClick();
        Activity notify = TestApp.startNext();
        assertTrue(notify instanceof NotifySettingActivity);
        TextView status = notify.findViewById(R.id.tv_notify_status);
        // Robolectric's NotificationManager reports notifications enabled by default, which the
        // screen shows as 已开启.
        assertEquals("已开启", status.getText().toString());

        notify.findViewById(R.id.notify_setting).performClick();
        Intent system = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, system.getAction());
        // The button must open the system notification page for this app's package.
        assertEquals(app.getPackageName(), system.getStringExtra(Settings.EXTRA_APP_PACKAGE));

        // the user turns notifications off there and comes back
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        // A fresh activity is built after the change, so the status is read again rather than kept
        // from the first screen.
        notify = Robolectric.buildActivity(NotifySettingActivity.class).setup().get();
        assertEquals("未开启", ((TextView) notify.findViewById(R.id.tv_notify_status)).getText().toString());
    }

    @Test
    public void changePasswordFromSettings() {
        TestApp.login("13780000001");
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.v_login_change_password).performClick();
        Activity change = TestApp.startNext();
        assertTrue(change instanceof ChangePasswordActivity);
        ((EditText) change.findViewById(R.id.et_change_password_old)).setText("x");
        ((EditText) change.findViewById(R.id.et_change_password_new)).setText("abc12345");
        change.findViewById(R.id.btn_change_password).performClick();
        // Finishing the screen is the sign that the request was answered; the log check below
        // confirms that the server accepted it.
        TestApp.idleUntil(change::isFinishing);
        // Matches a POST to my/changePassword whose log entry contains "-> 0 ", the logged result
        // for this call.
        assertTrue(TestServer.get().log().stream().anyMatch(l -> l.startsWith("POST my/changePassword") && l.contains("-> 0 ")));
    }

    @Test
    public void logDialogShowsTheImLogAndCopiesIt() {
        // Writes a known line into the shared IM log first, so the dialog's content can be
        // checked.
        ImSession.logImMessage(ImSession.INSTANCE, "settings-test line");
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.v_setting_log).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(TestApp.texts(dialog.getWindow().getDecorView()).contains("日志"));
        String shown = ((TextView) dialog.findViewById(R.id.tv_long_text)).getText().toString();
        assertTrue(shown.contains("settings-test line"));

        // Taps the dialog's positive button through the Fixtures helper; it copies the shown text.
        clickDialog(R.id.btn_dialog_positive);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The whole clip must equal the dialog text, not just contain the test line.
        assertEquals(shown, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", lastToast());
    }

    @Test
    public void versionRowShowsTheVersionAndChecksForUpdates() {
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Shows the installed version name with a V prefix.
        assertEquals("V1.10", ((TextView) settings.findViewById(R.id.tv_setting_version)).getText().toString());
        settings.findViewById(R.id.setting_update_area).performClick();
        // With the default offer (the installed 1.10, which UpdateTest's @After restores), the
        // check ends with 已经是最新版本.
        TestApp.idleUntil(() -> "已经是最新版本".equals(lastToast()));
    }

    @Test
    public void logoutEndsTheSessionOnTheServerAndClosesSettings() {
        TestApp.login("13780000002");
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.btn_setting_logout).performClick();
        // Logout needs a confirmation in the dialog before anything is sent.
        clickDialog(R.id.btn_dialog_positive);
        TestApp.idleUntil(settings::isFinishing);
        assertFalse(UserSession.INSTANCE.isLoggedIn());
        // Both conditions are checked: the local session has ended, and GET my/quit reached the
        // server.
        assertTrue(TestServer.get().log().stream().anyMatch(l -> l.startsWith("GET my/quit")));
    }
}
