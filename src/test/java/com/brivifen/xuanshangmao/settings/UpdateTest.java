/*
 * Tests the app update flow. TestServer.offerUpdate sets what home/checkAppUpdate answers (version
 * name, version code, a second code and the HTML notes). A screen runs the check, and updateDialog
 * finds the resulting dialog among Robolectric's shown dialogs. The tests then tap its buttons,
 * grant or deny storage permissions, feed DownloadManager state and broadcasts, and check the
 * toast, the queued download, the install intent or whether the screen finishes. With the
 * installed code 36, offers whose second code is 30 act as optional and those with 37 as forced.
 * @Before resets the FileProvider roots, and @After restores the offer and a preference flag,
 * because the server and preferences outlive each test.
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
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.Button;

import com.brivifen.xuanshangmao.AppTestRunner;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.TestApp;
import com.brivifen.xuanshangmao.prefs.AppPreferences;
import com.brivifen.xuanshangmao.ui.main.activity.HomeActivity;
import com.brivifen.xuanshangmao.ui.user.activity.SettingActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;

import server.TestServer;

/** home/checkAppUpdate: the update dialog, optional and forced updates, download and install. */
@RunWith(AppTestRunner.class)
public class UpdateTest {
    /**
     * Robolectric's application, used for permissions, system services, broadcasts and started
     * activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshRoots() {
        // Runs before every test, so no test sees FileProvider roots set up by an earlier one.
        Fixtures.freshFileProviderRoots();
    }

    @After
    public void offerTheInstalledVersionAgain() {
        // Puts back the installed 1.10/36 offer, so a later update check finds nothing newer.
        TestServer.get().offerUpdate("1.10", 36, 30, "当前已是最新版本");
        // AppPreferences keeps one SharedPreferences for the whole JVM
        AppPreferences.INSTANCE.putBoolean2("h", false);
    }

    /** The shown update dialog (the one holding the release notes). */
    private static Dialog updateDialog() {
        // getShownDialogs also holds dialogs that were dismissed, so isShowing keeps only open
        // ones and the notes view picks out the update dialog. Returns null when none is open,
        // which the tests use both to wait for the dialog and to check that it closed.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.dialog_update_message) != null) return d;
        }
        return null;
    }

    private static String notes(Dialog dialog) {
        WebView notes = dialog.findViewById(R.id.dialog_update_message);
        // The notes are HTML loaded into a WebView; the shadow records the data of the last
        // loadDataWithBaseURL call.
        return shadowOf(notes).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void optionalUpdateShowsTheNotesDownloadsAndInstallsTheApk() throws IOException {
        // as on a device, the public Download folder lies inside external storage (Robolectric keeps them apart)
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
        TestServer.get().offerUpdate("1.11", 37, 30, "<p>1. 新增任务筛选</p>");
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.setting_update_area).performClick();
        TestApp.idleUntil(() -> updateDialog() != null);
        Dialog dialog = updateDialog();
        assertTrue(notes(dialog).contains("新增任务筛选"));
        assertEquals("以后再说", ((Button) dialog.findViewById(R.id.btn_dialog_negative)).getText().toString());
        // The check request sends the installed version name and code, 1.10 and 36.
        assertTrue(TestServer.get().log().stream().anyMatch(l -> l.startsWith("GET home/checkAppUpdate {vname=1.10, version=36}")));

        // Granting up front lets the positive button go straight to the download, unlike
        // refuseStorage, where a permission request comes first.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        clickDialog(R.id.btn_dialog_positive);
        assertEquals("正在后台下载", lastToast());
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager downloads = shadowOf(manager);
        // Exactly one download must be queued; a repeated enqueue would show up here.
        assertEquals(1, downloads.getRequestCount());
        Cursor queued = manager.query(new DownloadManager.Query());
        assertTrue(queued.moveToFirst());
        // The id comes from the query cursor, and the completion broadcast must carry this same
        // id.
        long id = queued.getLong(queued.getColumnIndex(DownloadManager.COLUMN_ID));
        DownloadManager.Request request = downloads.getRequest(id);
        // The download URL and the APK MIME type come from the request the app built.
        assertEquals("http://download.example/app-1.10.apk", shadowOf(request).getUri().toString());
        assertEquals("application/vnd.android.package-archive", shadowOf(request).getMimeType().toString());

        // DownloadManager finishes and broadcasts; the receiver from the manifest installs the file
        File apk = new File(shadowOf(request).getDestination().getPath());
        // The file is created at the request's destination before the completion broadcast,
        // because the install step points at that file.
        apk.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(new byte[]{'P', 'K'});
        }
        // The broadcast names the download by id, which is how the receiver finds the file.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        TestApp.settle();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        Uri uri = install.getData();
        // The install intent must use a content URI under the app's FileProvider authority, not a
        // file URI, and its path must end with the APK's name.
        assertEquals("content", uri.getScheme());
        assertEquals("com.brivifen.xuanshangmao.fileprovider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith(apk.getName()));
    }

    @Test
    public void laterClosesAnOptionalUpdateAndTheScreenStays() {
        TestServer.get().offerUpdate("1.11", 37, 30, "<p>optional</p>");
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.setting_update_area).performClick();
        TestApp.idleUntil(() -> updateDialog() != null);
        // For an optional offer, the negative button (以后再说) only closes the dialog.
        clickDialog(R.id.btn_dialog_negative);
        // The dialog is no longer showing, while the settings screen stays open.
        assertTrue(updateDialog() == null);
        assertFalse(settings.isFinishing());
    }

    @Test
    public void decliningAForcedUpdateOnHomeClosesTheApp() {
        TestServer.get().offerUpdate("2.0", 40, 37, "<p>forced</p>");
        // Set before Home is built; Home then runs the update check itself, with no click.
        AppPreferences.Companion.setAgreementAccepted();
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestApp.idleUntil(() -> updateDialog() != null);
        Dialog dialog = updateDialog();
        // A forced offer labels the negative button 不更新, and declining it finishes Home.
        assertEquals("不更新", ((Button) dialog.findViewById(R.id.btn_dialog_negative)).getText().toString());
        dialog.findViewById(R.id.btn_dialog_negative).performClick();
        TestApp.settle();
        assertTrue(home.isFinishing());
    }

    @Test
    public void refusedStorageClosesTheAppOnlyForAForcedUpdate() {
        TestServer.get().offerUpdate("1.11", 37, 30, "<p>optional</p>");
        // The same refusal is run twice: the optional offer leaves the screen open, and the forced
        // one closes it.
        assertFalse(refuseStorage().isFinishing());
        TestServer.get().offerUpdate("2.0", 40, 37, "<p>forced</p>");
        assertTrue(refuseStorage().isFinishing());
    }

    private Activity refuseStorage() {
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.setting_update_area).performClick();
        TestApp.idleUntil(() -> updateDialog() != null);
        // With storage denied, the positive button must ask for permissions instead of starting
        // the download.
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        clickDialog(R.id.btn_dialog_positive);
        // The permission request runs in a fragment added under this tag to the activity's
        // framework FragmentManager; finding it proves that the request was made.
        android.app.Fragment request = settings.getFragmentManager().findFragmentByTag("soul_permission_request");
        assertTrue("the permissions were not asked for", request != null);
        // the user refuses
        request.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{-1, -1});
        TestApp.settle();
        assertEquals("获取权限失败，无法更新应用", lastToast());
        // Returned so the caller can check whether this screen is finishing for the offer in
        // force.
        return settings;
    }

    @Test
    public void tappingTheDownloadNotificationCancelsTheDownload() {
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // Enqueued directly, without going through the app, so only the manifest receiver's
        // response to the click is tested.
        long id = manager.enqueue(new DownloadManager.Request(Uri.parse("http://download.example/app-1.10.apk")));
        app.sendBroadcast(new Intent(DownloadManager.ACTION_NOTIFICATION_CLICKED).putExtra(DownloadManager.EXTRA_NOTIFICATION_CLICK_DOWNLOAD_IDS, new long[]{id}));
        TestApp.settle();
        // A request count of 0 shows that the download was removed, not just paused.
        assertEquals(0, shadowOf(manager).getRequestCount());
        assertEquals("已取消下载", lastToast());
    }
}
