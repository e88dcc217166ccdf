/*
 * Drives the real-name authentication screen through its validation order. A submit before any
 * photo is uploaded gets the front-photo prompt, and a short ID number is refused after all three
 * photos are in. A valid number finishes the screen and sets the user's identity status to 1.
 * After success, the test scans the server log from just before the submit. It checks that the
 * identityAuth request named three image URLs and that the server holds an upload for each one.
 */
package com.brivifen.xuanshangmao.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.brivifen.xuanshangmao.AppTestRunner;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.TestApp;
import com.brivifen.xuanshangmao.api.ApiClient;
import com.brivifen.xuanshangmao.ui.user.activity.NameAuthActivity;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import server.TestServer;

/** Real-name authentication with three uploaded photos. */
@RunWith(AppTestRunner.class)
public class NameAuthTest {
    /**
     * UPLOAD and IMAGE are parallel by index: tapping UPLOAD[i] and picking a picture should hide
     * that upload view and show IMAGE[i].
     */
    private static final int[] UPLOAD = {R.id.name_auth_image_1_upload, R.id.name_auth_image_2_upload, R.id.name_auth_image_3_upload};
    private static final int[] IMAGE = {R.id.iv_name_auth_image_1, R.id.iv_name_auth_image_2, R.id.iv_name_auth_image_3};

    private static void fill(NameAuthActivity screen, String name, String id) {
        ((EditText) screen.findViewById(R.id.et_name_auth_name)).setText(name);
        ((EditText) screen.findViewById(R.id.et_name_auth_id)).setText(id);
    }

    @Test
    public void threeUploadedPhotosAndAValidIdNumberAuthenticateTheUser() {
        UserTests.login("13760000019");
        NameAuthActivity screen = Robolectric.buildActivity(NameAuthActivity.class).setup().get();
        fill(screen, "钱七", "11010519491231002X");
        screen.findViewById(R.id.btn_name_auth).performClick();
        // The photo check runs before the ID check, since the valid number filled above is still
        // refused.
        assertEquals("请上传身份证正面照片", UserTests.lastToast());

        for (int i = 0; i < 3; i++) {
            screen.findViewById(UPLOAD[i]).performClick();
            UserTests.pickFromAlbum(screen);
            // Copied into a local that never changes so the lambda below can capture it, because i
            // changes in the loop.
            int shown = IMAGE[i];
            TestApp.idleUntil(() -> screen.findViewById(shown).isShown());
            assertFalse(screen.findViewById(UPLOAD[i]).isShown());
        }

        // Ten digits. All photos are present now, so only the ID-number rule can refuse this.
        fill(screen, "钱七", "1101051949");
        screen.findViewById(R.id.btn_name_auth).performClick();
        TestApp.idleUntil(() -> "请输入正确的身份证号".equals(UserTests.lastToast()));
        assertFalse(screen.isFinishing());

        // Log size before the valid submit; only entries after this index belong to the request
        // checked below.
        int logged = TestServer.get().log().size();
        fill(screen, "钱七", "11010519491231002X");
        screen.findViewById(R.id.btn_name_auth).performClick();
        TestApp.idleUntil(() -> "实名认证成功".equals(UserTests.lastToast()));
        assertTrue(screen.isFinishing());
        assertEquals(1, UserTests.call(ApiClient.INSTANCE.getMyInfo()).getResult().getIdentityStatus());

        // The request carried the three uploaded pictures, which the stand-in keeps.
        String request = TestServer.get().log().subList(logged, TestServer.get().log().size()).stream()
                .filter(l -> l.startsWith("POST my/identityAuth")).findFirst().orElse("");
        // group(2) is the text after the server's image URL prefix, up to the next comma or
        // closing brace, and this is the key the server keeps the upload under.
        Matcher urls = Pattern.compile("(face|back|handFace)=" + Pattern.quote(TestServer.get().imageUrl()) + "([^,}]+)").matcher(request);
        List<String> keys = urls.results().map(m -> m.group(2)).collect(Collectors.toList());
        // The request string is the failure message, so a mismatch shows what was actually sent.
        assertEquals(request, 3, keys.size());
        for (String key : keys) {
            assertNotNull(key, TestServer.get().uploaded(key));
        }
    }
}
