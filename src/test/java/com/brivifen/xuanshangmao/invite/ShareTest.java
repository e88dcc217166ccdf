/*
 * Drives the invite screens, the share-for-VIP banner and the generic share dialog through
 * Robolectric. The dialog is inspected by walking its content view for TextViews: shareItems
 * asserts the latest dialog is showing, collect gathers labels in tree order, and labels and
 * tapShareItem build on that list. Poster QR codes are read back with ZXing, and outcomes are
 * checked in the clipboard, the latest toast, the Pictures directory and the server's request log.
 */
package com.brivifen.xuanshangmao.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivifen.xuanshangmao.AppTestRunner;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.TestApp;
import com.brivifen.xuanshangmao.model.User;
import com.brivifen.xuanshangmao.share.ShareHelper;
import com.brivifen.xuanshangmao.ui.main.activity.HomeActivity;
import com.brivifen.xuanshangmao.ui.user.activity.QrCodeShareActivity;
import com.brivifen.xuanshangmao.ui.user.activity.ShareVipActivity;
import com.brivifen.xuanshangmao.ui.user.activity.Success2Activity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.TestServer;

/** QR invite poster, share to get VIP and the generic share dialog. */
@RunWith(AppTestRunner.class)
public class ShareTest {

    /**
     * The poster and the copied link are both expected to equal this prefix followed by the
     * logged-in user's id.
     */
    private static final String INVITE_PAGE = "http://www.invite.example/share/signup.html?id=";

    private static Activity inviteTab() {
        // The "tab" extra set to "invite" opens HomeActivity on its invite tab rather than its
        // default one.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("tab", "invite");
        Activity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        TestApp.settle();
        return home;
    }

    private static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        // The toast's view is cast to TextView, so a toast with any other kind of view would fail
        // here; null means no toast has been shown yet.
        return toast == null ? null : ((TextView) toast.getView()).getText().toString();
    }

    /** The share dialog on screen: its items' labels. */
    private static List<TextView> shareItems() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no share dialog", dialog);
        assertTrue(dialog.isShowing());
        List<TextView> items = new ArrayList<>();
        // The search starts at the content frame, so every TextView in the dialog counts, not only
        // the share items; the exact label lists asserted below depend on that.
        ViewGroup content = (ViewGroup) dialog.findViewById(android.R.id.content);
        collect(content, items);
        return items;
    }

    private static void collect(View v, List<TextView> out) {
        // A pre-order, depth-first walk: a parent's text comes before its children's, so the list
        // follows layout order, which the ordered label assertions depend on.
        if (v instanceof TextView) out.add((TextView) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private static void tapShareItem(String label) {
        for (TextView item : shareItems()) {
            // The first item whose text equals the label is clicked. A missing label falls through
            // to the AssertionError instead of passing silently.
            if (label.contentEquals(item.getText())) {
                item.performClick();
                TestApp.settle();
                return;
            }
        }
        throw new AssertionError("no share item " + label);
    }

    private static List<String> labels() {
        List<String> out = new ArrayList<>();
        for (TextView item : shareItems()) out.add(item.getText().toString());
        return out;
    }

    /** The text of the share result dialog on screen. */
    private static String shareResult() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Reads a fixed view of the result dialog; a dialog without R.id.tv_dialog_share_text
        // would throw a NullPointerException here.
        return ((TextView) dialog.findViewById(R.id.tv_dialog_share_text)).getText().toString();
    }

    private static String decode(Bitmap bitmap) throws Exception {
        // One ARGB int per pixel in row-major order with stride equal to the width; for example, a
        // 300×300 bitmap fills 90,000 entries.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // HybridBinarizer turns luminance into black and white before MultiFormatReader searches
        // every supported format; if no code is found, decode throws and the test fails.
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    @Test
    public void theQrPosterCarriesTheInviteLinkAndSavesToPictures() throws Exception {
        User me = TestApp.login("13770000101");
        Activity tab = inviteTab();
        tab.findViewById(R.id.btn_invite_qr_code).performClick();
        Activity poster = TestApp.startNext();
        assertTrue(poster instanceof QrCodeShareActivity);
        ImageView qr = poster.findViewById(R.id.iv_qr_code);
        // Waits until the ImageView holds a BitmapDrawable, because only that type gives decode a
        // Bitmap.
        TestApp.idleUntil(() -> qr.getDrawable() instanceof BitmapDrawable);
        String link = decode(((BitmapDrawable) qr.getDrawable()).getBitmap());
        assertEquals(INVITE_PAGE + me.getId(), link);
        // The decoded link must also match ShareHelper's invite URL, so the poster and the share
        // helper agree on one address.
        assertEquals(ShareHelper.instance.getInviteUrl(), link);

        // Storage permissions are granted before tapping save, so the save path runs without
        // stopping at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        poster.findViewById(R.id.btn_qr_code_share).performClick();
        assertEquals(List.of("朋友圈", "微信", "QQ", "QQ空间", "复制链接", "保存图片", "取消"), labels());
        tapShareItem("保存图片");
        assertEquals("已保存到手机相册", lastToast());
        // listFiles returns null when the directory does not exist, hence the assertNotNull.
        // Exactly one non-empty file proves a single image was written.
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "xuanshangmao").listFiles();
        assertNotNull(saved);
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
    }

    @Test
    public void sharingForVipGivesVipAndShowsTheSuccessPage() {
        TestApp.login("13770000111");
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView feed = home.findViewById(R.id.rv_home);
        // The share-VIP header view appears only once the feed has bound its header, so the test
        // waits for it before clicking.
        TestApp.idleUntil(() -> feed.findViewById(R.id.home_header_share_vip) != null);
        View banner = feed.findViewById(R.id.home_header_share_vip);
        assertTrue(banner.isShown());
        banner.performClick();
        Activity screen = TestApp.startNext();
        assertTrue(screen instanceof ShareVipActivity);
        assertEquals("喵达人身份1天", ((TextView) screen.findViewById(R.id.tv_share_vip_reward)).getText().toString());
        screen.findViewById(R.id.btn_share_vip).performClick();
        assertEquals(List.of("QQ空间", "朋友圈", "取消"), labels());
        tapShareItem("朋友圈");
        // A pending activity start marks the end of the share flow; only after that is the log
        // checked for the giveVIP request.
        TestApp.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // Any log entry that contains both "my/giveVIP" and "-> 0 " satisfies this check.
        assertTrue(TestServer.get().log().stream().anyMatch(l -> l.contains("my/giveVIP") && l.contains("-> 0 ")));
        Activity success = TestApp.startNext();
        assertTrue(success instanceof Success2Activity);
        assertEquals("开通会员成功", success.getIntent().getStringExtra("title"));
        // Logs in again with the same phone and reads isVip from the returned User, so the VIP
        // status is checked on the user that login returns.
        assertTrue(TestApp.login("13770000111").isVip());
    }

    @Test
    public void theInviteTabsShareDialogCopiesTheLinkOpensThePosterAndReportsTheShare() {
        User me = TestApp.login("13770000121");
        Activity tab = inviteTab();
        tab.findViewById(R.id.btn_invite_more).performClick();
        assertEquals(List.of("朋友圈", "微信", "二维码", "QQ", "QQ空间", "复制链接", "取消"), labels());
        tapShareItem("复制链接");
        ClipboardManager clipboard = (ClipboardManager) tab.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(INVITE_PAGE + me.getId(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("链接复制成功，快去通知好友吧", lastToast());

        // The share dialog is opened a second time because tapping the copy item went through
        // settle, and the QR item is chosen from the new dialog.
        tab.findViewById(R.id.btn_invite_more).performClick();
        tapShareItem("二维码");
        assertTrue(TestApp.startNext() instanceof QrCodeShareActivity);

        tab.findViewById(R.id.btn_invite_we_chat).performClick();
        TestApp.settle();
        // The WeChat button on the tab gets its result from the share result dialog's text view,
        // not from a toast.
        assertEquals("分享成功", shareResult());
    }
}
