/*
 * Changes the avatar on the profile screen. The picture is picked from the album, and the screen
 * then asks an outside crop activity for an output with outputX 320. The test writes a picture to
 * the crop's output file and returns RESULT_OK, after which the screen uploads and saves it.
 * Afterwards the user fetched from the server has a head image under the server's image URL, the
 * server holds that upload, and the session's user carries the same URL.
 */
package com.brivifen.xuanshangmao.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.brivifen.xuanshangmao.AppTestRunner;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.TestApp;
import com.brivifen.xuanshangmao.api.ApiClient;
import com.brivifen.xuanshangmao.application.UserSession;
import com.brivifen.xuanshangmao.model.User;
import com.brivifen.xuanshangmao.ui.user.activity.UserInfoActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import server.TestServer;

import static org.robolectric.Shadows.shadowOf;

/** Editing the profile: a new avatar, picked, cropped and uploaded, is saved. */
@RunWith(AppTestRunner.class)
public class UserInfoTest {
    @Test
    public void aPickedAndCroppedAvatarIsUploadedAndSaved() {
        UserTests.login("13760000020");
        UserInfoActivity screen = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // The phone field shows the logged-in number before any edit.
        assertEquals("13760000020", ((TextView) screen.findViewById(R.id.tv_user_info_phone)).getText().toString());
        screen.findViewById(R.id.user_info_portrait_area).performClick();
        UserTests.pickFromAlbum(screen);

        // The crop screen (an outside app) writes the square picture to the file it was given.
        final Intent[] found = new Intent[1];
        // Drains the screen's for-result starts until the crop intent turns up, skipping any other
        // starts ahead of it.
        TestApp.idleUntil(() -> {
            ShadowActivity.IntentForResult next;
            while (found[0] == null && (next = shadowOf(screen).getNextStartedActivityForResult()) != null) {
                if ("com.android.camera.action.CROP".equals(next.intent.getAction())) {
                    found[0] = next.intent;
                }
            }
            return found[0] != null;
        });
        Intent crop = found[0];
        assertEquals(320, crop.getIntExtra("outputX", 0));
        Uri output = crop.getParcelableExtra("output");
        // The picture is written to the path the crop intent named as its output, in place of what
        // the crop app would save there.
        TestApp.picture(new File(output.getPath()));
        // Delivers RESULT_OK for the crop request with no data intent, since the picture is
        // already at the output path.
        shadowOf(screen).receiveResult(crop, android.app.Activity.RESULT_OK, null);

        TestApp.idleUntil(() -> "修改成功".equals(UserTests.lastToast()));
        User me = UserTests.call(ApiClient.INSTANCE.getMyInfo()).getResult();
        assertTrue(me.getHeadImg(), me.getHeadImg().startsWith(TestServer.get().imageUrl()));
        // The text after the image URL prefix is the key the server stored the upload under.
        assertNotNull(TestServer.get().uploaded(me.getHeadImg().substring(TestServer.get().imageUrl().length())));
        // The session's user is updated as well, so anything reading the session sees the new
        // avatar.
        assertEquals(me.getHeadImg(), UserSession.INSTANCE.getUser().getHeadImg());
    }
}
