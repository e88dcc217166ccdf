/*
 * These tests cover the long-press option sheet of the full-screen image viewer, run with native
 * graphics so that real bitmaps are drawn and decoded. png draws a PNG that is either a QR code or
 * plain white, logs a user in and uploads the file, and returns the URL. options opens
 * ImageActivity on that URL, long-presses its first page and returns the dialog. The tests then
 * check four things: a QR code of a task link starts TaskDetailActivity with the task id, a plain
 * picture keeps the scan area hidden, saving puts a file in the album folder, and sharing to
 * WeChat ends in a result dialog.
 */
package com.brivifen.xuanshangmao.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.brivifen.xuanshangmao.AppTestRunner;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.TestApp;
import com.brivifen.xuanshangmao.orders.Screens;
import com.brivifen.xuanshangmao.ui.main.activity.ImageActivity;
import com.brivifen.xuanshangmao.ui.task.activity.TaskDetailActivity;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageViewerTest {

    /** A PNG a user uploaded (the stand-in serves it): a QR code of text, or (text null) a plain white picture; its URL. */
    private static String png(String text) throws Exception {
        int size = 300;
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        // Encoding at the full image size makes the matrix 300 by 300, so each (x, y) of the loop
        // reads one pixel's bit. With null text the matrix stays null, the null check below fails,
        // and every pixel is written white.
        BitMatrix matrix = text == null ? null : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        for (int x = 0; x < size; x++) {
            for (int y = 0; y < size; y++) {
                image.setRGB(x, y, matrix != null && matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        // Each call gets its own temp file, so the pictures made by different tests never
        // overwrite each other.
        File file = File.createTempFile(text == null ? "plain" : "qrcode", ".png");
        ImageIO.write(image, "png", file);
        // Logs in before uploading; the upload's result is the URL the viewer later loads.
        TestApp.login("13790000001");
        return TestApp.upload(file.getPath());
    }

    /** The viewer as a gallery with options opens it, long-pressed: the sheet of image options. */
    private static Dialog options(String url) {
        // Starts the viewer from the application context with a one-image list opened at position
        // 0; TestApp.startNext then builds the activity that start queued.
        ImageActivity.Companion.start(RuntimeEnvironment.getApplication(), Arrays.asList(url), 0, true);
        Activity viewer = TestApp.startNext();
        assertTrue(viewer instanceof ImageActivity);
        ViewPager pager = viewer.findViewById(R.id.image_view_pager);
        // The pager's pages are not there right after the activity is built, so the test waits for
        // a child before taking index 0.
        TestApp.idleUntil(() -> pager.getChildCount() > 0);
        PhotoView photo = (PhotoView) pager.getChildAt(0);
        // performLongClick returns true only if a listener handled the press, so this asserts the
        // long press is wired before the dialog is looked up.
        assertTrue(photo.performLongClick());
        return Screens.dialog();
    }

    @Test
    public void aQrCodeOfATaskLinkOpensThatTask() throws Exception {
        Dialog sheet = options(png("http://taskapp.example/task/detail?id=12"));
        View area = sheet.findViewById(R.id.dialog_image_qr_code_area);
        // The QR area can appear after the sheet itself, so the test waits for it to be shown
        // before tapping scan.
        TestApp.idleUntil(area::isShown);
        sheet.findViewById(R.id.tv_dialog_image_scan).performClick();
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent it polls, because a lambda may
        // capture only effectively final locals; polling goes on until some activity has been
        // started.
        TestApp.idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(TaskDetailActivity.class.getName(), next[0].getComponent().getClassName());
        // The id from the code's query string is passed on as a String extra, here 12.
        assertEquals("12", next[0].getStringExtra("id"));
    }

    @Test
    public void aPictureWithoutACodeOffersNoScan() throws Exception {
        Dialog sheet = options(png(null));
        // An area that should stay hidden gives nothing to wait for, so pending work is drained
        // twice to let anything the sheet started post its result before the check.
        TestApp.settle();
        TestApp.settle();
        assertFalse(sheet.findViewById(R.id.dialog_image_qr_code_area).isShown());
    }

    @Test
    public void savingCopiesThePictureToTheAlbum() throws Exception {
        // Both storage permissions are granted first, so saving is not held up by a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Dialog sheet = options(png(null));
        sheet.findViewById(R.id.tv_dialog_image_save).performClick();
        Screens.awaitToast("已保存到手机相册");
        // listFiles returns null when the folder does not exist, which is why null is ruled out
        // before the length is read.
        File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "xuanshangmao");
        assertNotNull(album.listFiles());
        assertTrue(album.listFiles().length > 0);
    }

    @Test
    public void sharingToWeChatShowsTheShareResult() throws Exception {
        Dialog sheet = options(png(null));
        sheet.findViewById(R.id.tv_dialog_image_we_chat).performClick();
        // Passes only when a dialog newer than the sheet is showing and its views contain the
        // success text. JShareInterface.share posts onComplete to the main looper, so the result
        // comes after the click and is polled for.
        TestApp.idleUntil(() -> ShadowDialog.getLatestDialog() != sheet && ShadowDialog.getLatestDialog().isShowing()
                && TestApp.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("分享成功"));
    }
}
