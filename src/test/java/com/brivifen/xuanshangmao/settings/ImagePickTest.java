/*
 * Exercises picking images from the album or the camera, the crop and upload steps, the feedback
 * form and the GalleryView thumbnails. The tests play the outside apps: they read the intent a
 * screen started for a result, write a JPEG where that intent points, and hand the result back
 * with receiveResult. The app then uploads to TestServer, whose request log is searched to confirm
 * what reached it. FileProvider roots are read again before each test because each test has its
 * own storage folders, and any session a test opens is closed after it.
 */
package com.brivifen.xuanshangmao.settings;

import static com.brivifen.xuanshangmao.settings.Fixtures.lastToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;

import com.brivifen.xuanshangmao.AppTestRunner;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.TestApp;
import com.brivifen.xuanshangmao.application.UserSession;
import com.brivifen.xuanshangmao.ui.main.activity.ImageActivity;
import com.brivifen.xuanshangmao.ui.user.activity.FeedbackActivity;
import com.brivifen.xuanshangmao.ui.user.activity.UserInfoActivity;
import com.brivifen.xuanshangmao.widget.GalleryView;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.ui.MatisseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import server.TestServer;

/** Image pick (album / camera, crop, compress), upload to the stand-in, feedback and the gallery. */
@RunWith(AppTestRunner.class)
public class ImagePickTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshRoots() {
        Fixtures.freshFileProviderRoots();
    }

    @After
    public void loggedOut() {
        if (UserSession.INSTANCE.isLoggedIn()) UserSession.INSTANCE.logout();
    }


    /**
     * Parent folders are made first because FileOutputStream cannot create missing directories.
     * The bitmap is written as a JPEG at quality 90.
     */
    private static void writeJpeg(File file, int width, int height) throws IOException {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** Taps an option (R.id.btn_dialog_pick_image_camera / album) of the pick dialog shown last. */
    private static void choose(int optionId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(optionId).performClick();
        // Lets whatever the chosen option posts, such as a permission check or an activity start,
        // run before the test reads the results.
        TestApp.settle();
    }

    private static String lastLog(String prefix) {
        // Walks the whole log and keeps the last matching line, so a repeated request yields its
        // newest entry. It gives null when nothing matches.
        String found = null;
        for (String line : TestServer.get().log()) if (line.startsWith(prefix)) found = line;
        return found;
    }

    @Test
    public void feedbackWithOneAlbumImageReachesTheServerWithTheUploadedUrl() throws IOException {
        TestApp.login("13780000031");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        GalleryView gallery = feedback.findViewById(R.id.gv_feedback);
        TestApp.settle();
        // Before any pick, the gallery holds just the add tile.
        assertEquals(1, gallery.getChildCount()); // the add tile
        gallery.getChildAt(0).performClick();
        choose(R.id.btn_dialog_pick_image_album);

        // the album (Matisse) returns one picture
        ShadowActivity shadow = shadowOf(feedback);
        Intent album = shadow.getNextStartedActivityForResult().intent;
        assertEquals(MatisseActivity.class.getName(), album.getComponent().getClassName());
        // Written under the app's external files folder, which belongs to this test's storage.
        File picture = new File(app.getExternalFilesDir(null), "DCIM/photo_1.jpg");
        writeJpeg(picture, 2000, 1500);
        // Matisse returns the selection as a list of Uris under EXTRA_RESULT_SELECTION; here it
        // holds one file Uri.
        Intent chosen = new Intent().putParcelableArrayListExtra(Matisse.EXTRA_RESULT_SELECTION, new ArrayList<>(Arrays.asList(Uri.fromFile(picture))));
        shadow.receiveResult(album, Activity.RESULT_OK, chosen);

        // Compress and upload run asynchronously, so the test waits until the gallery holds one
        // URL.
        TestApp.idleUntil(() -> gallery.getImageList().size() == 1);
        String url = gallery.getImageList().get(0);
        assertTrue(url, url.startsWith(TestServer.get().imageUrl()));
        // Stripping the image-URL prefix leaves the key, which must match an upload line in the
        // server log.
        String key = url.substring(TestServer.get().imageUrl().length());
        assertTrue(lastLog("upload " + key) != null);

        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("图片上传后看不到");
        feedback.findViewById(R.id.btn_feedback).performClick();
        TestApp.idleUntil(feedback::isFinishing);
        assertEquals("感谢您的反馈", lastToast());
        String sent = lastLog("POST my/feedback");
        // The form goes out with description and imgs fields; imgs carries the uploaded URL.
        assertTrue(sent, sent.contains("description=图片上传后看不到") && sent.contains("imgs=" + url));
    }

    @Test
    public void feedbackNeedsTextOrAnImage() {
        TestApp.login("13780000032");
        Activity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("   ");
        // The log size is noted first so that only the lines added by this click are searched.
        int before = TestServer.get().log().size();
        feedback.findViewById(R.id.btn_feedback).performClick();
        assertEquals("请输入意见或添加图片", lastToast());
        TestApp.settle();
        assertFalse(TestServer.get().log().subList(before, TestServer.get().log().size()).stream().anyMatch(l -> l.startsWith("POST my/feedback")));

        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("希望增加夜间模式");
        feedback.findViewById(R.id.btn_feedback).performClick();
        TestApp.idleUntil(feedback::isFinishing);
        assertTrue(lastLog("POST my/feedback").contains("description=希望增加夜间模式"));
    }

    @Test
    public void avatarFromTheCameraIsCroppedUploadedAndSaved() throws IOException {
        TestApp.login("13780000033");
        // With the camera permission granted, picking the camera option starts the capture without
        // asking.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Activity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        info.findViewById(R.id.user_info_portrait_area).performClick();
        choose(R.id.btn_dialog_pick_image_camera);

        // the camera writes where the app asks (through the FileProvider)
        ShadowActivity shadow = shadowOf(info);
        Intent camera = shadow.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        // The camera writes to a content Uri under the app's "<package>.fileprovider" authority,
        // not a file path.
        assertEquals(app.getPackageName() + ".fileprovider", output.getAuthority());
        // Writing here stands in for the camera, placing the photo in the file the provider Uri
        // maps to.
        writeJpeg(new File(app.getExternalCacheDir(), "image/camera.jpg"), 1280, 960);
        shadow.receiveResult(camera, Activity.RESULT_OK, null);

        // then the crop app gets the photo and writes a 320x320 square
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop request takes the camera's Uri as input and asks for 320 px output.
        assertEquals(output, crop.getData());
        assertEquals(320, crop.getIntExtra("outputX", 0));
        // The crop output is a plain Uri extra whose path is a file, so the test writes the
        // 320x320 square straight there.
        Uri cropped = crop.getParcelableExtra("output");
        writeJpeg(new File(cropped.getPath()), 320, 320);
        shadow.receiveResult(crop, Activity.RESULT_OK, null);

        // The head image changes only after the upload and profile save, so the test waits for it
        // to carry the server's image prefix.
        TestApp.idleUntil(() -> UserSession.INSTANCE.getUser().getHeadImg().startsWith(TestServer.get().imageUrl()));
        String url = UserSession.INSTANCE.getUser().getHeadImg();
        assertTrue(lastLog("upload " + url.substring(TestServer.get().imageUrl().length())) != null);
        // The profile update sent to my/ carries the new URL as headImg.
        assertTrue(lastLog("POST my/").contains("headImg=" + url));
    }

    @Test
    public void refusedCameraOrCancelledPickLeavesTheImageUnchanged() {
        TestApp.login("13780000034");
        String head = UserSession.INSTANCE.getUser().getHeadImg();
        Activity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();

        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        info.findViewById(R.id.user_info_portrait_area).performClick();
        choose(R.id.btn_dialog_pick_image_camera);
        // The permission library asks through a fragment with this tag. The test answers it
        // directly, since no real system dialog exists.
        android.app.Fragment request = info.getFragmentManager().findFragmentByTag("soul_permission_request");
        assertTrue("the camera permission was not asked for", request != null);
        // -1 is PackageManager.PERMISSION_DENIED, so the request comes back refused.
        request.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{-1});
        TestApp.settle();
        assertEquals("获取权限失败，无法拍照", lastToast());
        // only the system's permission request was started, no camera
        for (ShadowActivity.IntentForResult started; (started = shadowOf(info).getNextStartedActivityForResult()) != null; ) {
            assertFalse(MediaStore.ACTION_IMAGE_CAPTURE.equals(started.intent.getAction()));
        }

        // the user backs out of the camera
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        info.findViewById(R.id.user_info_portrait_area).performClick();
        choose(R.id.btn_dialog_pick_image_camera);
        ShadowActivity shadow = shadowOf(info);
        Intent camera = shadow.getNextStartedActivityForResult().intent;
        // The log size is noted so the test can show that the cancellation sent nothing to the
        // server.
        int before = TestServer.get().log().size();
        shadow.receiveResult(camera, Activity.RESULT_CANCELED, null);
        TestApp.settle();
        // A cancelled capture starts no crop step.
        assertTrue(shadow.getNextStartedActivityForResult() == null);
        assertEquals(before, TestServer.get().log().size());
        assertEquals(head, UserSession.INSTANCE.getUser().getHeadImg());
    }

    @Test
    public void galleryShowsRemovesAndOpensImages() {
        Activity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        GalleryView gallery = feedback.findViewById(R.id.gv_feedback);
        // A limit of 2 with two images means the gallery is full, so the add tile is not shown.
        gallery.setMaxCount(2);
        gallery.setImageList(new ArrayList<>(Arrays.asList("http://img.example/a.png", "http://img.example/b.png")));
        gallery.refresh();
        TestApp.settle();
        assertEquals(2, gallery.getChildCount()); // full: no add tile

        ((ViewGroup) gallery.getChildAt(1)).findViewById(R.id.iv_upload_image).performClick();
        Intent viewer = shadowOf(app).getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(Arrays.asList("http://img.example/a.png", "http://img.example/b.png"), viewer.getStringArrayListExtra("url_list"));
        assertEquals(1, viewer.getIntExtra("position", -1));
        gallery.getChildAt(0).findViewById(R.id.v_upload_image_delete).performClick();
        // Deleting from the first tile removes a.png and leaves only b.png.
        assertEquals(Arrays.asList("http://img.example/b.png"), gallery.getImageList());
        // One image plus the add tile, which returns because the gallery is below its limit of 2.
        assertEquals(2, gallery.getChildCount()); // one image and the add tile again
    }
}
