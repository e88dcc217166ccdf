/*
 * Robolectric test of following: one seed user opens another user's page, follows them, finds
 * themself in that user's fans list, unfollows from their own follows list, and then sees the
 * other user's fans list empty. followList() builds the fans or follows list for a user id, with
 * type 1 or 2, and calls UserTests.pass(1000) before returning it. The user who acts is the one
 * logged in last.
 */
package com.brivifen.xuanshangmao.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.brivifen.xuanshangmao.AppTestRunner;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.TestApp;
import com.brivifen.xuanshangmao.model.User;
import com.brivifen.xuanshangmao.ui.user.activity.FollowActivity;
import com.brivifen.xuanshangmao.ui.user.activity.UserCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A user's page, following, and the fans and follows lists. */
@RunWith(AppTestRunner.class)
public class FollowTest {
    /**
     * type picks the list: this test opens fans with 1 and follows with 2.
     */
    private static Activity followList(int type, long id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FollowActivity.class).putExtra("type", type).putExtra("id", id);
        Activity list = Robolectric.buildActivity(FollowActivity.class, intent).setup().get();
        UserTests.pass(1000);
        return list;
    }

    @Test
    public void followingShowsInTheirFansAndUnfollowingFromMyListRemovesIt() {
        // Both users are logged in so their data is at hand; the second login makes me the acting
        // user for the rest of the test.
        User other = UserTests.login("13760000012");
        User me = UserTests.login("13760000011");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserCenterActivity.class).putExtra("id", other.getId());
        UserCenterActivity page = Robolectric.buildActivity(UserCenterActivity.class, intent).setup().get();
        View pageRoot = page.getWindow().getDecorView();
        // Waits until the follow button has loaded, then checks that the page shows the other
        // user's uid.
        TestApp.idleUntil(() -> UserTests.buttonWithText(pageRoot, "关注") != null);
        assertTrue(TestApp.texts(pageRoot).contains("ID:" + other.getUid()));
        UserTests.buttonWithText(pageRoot, "关注").performClick();
        // After the click, the same button changes to the followed label and a success toast
        // appears.
        TestApp.idleUntil(() -> UserTests.buttonWithText(pageRoot, "已关注") != null);
        assertEquals("关注成功", UserTests.lastToast());

        page.findViewById(R.id.user_center_fans).performClick();
        Intent fansIntent = UserTests.nextIntent(FollowActivity.class);
        // The fans link opens the list with type 1, and that intent is then built into an
        // activity.
        assertEquals(1, fansIntent.getIntExtra("type", 0));
        Activity fans = UserTests.build(fansIntent);
        UserTests.pass(1000);
        TestApp.idleUntil(() -> TestApp.texts(fans.getWindow().getDecorView()).contains(me.getDisplayNickname()));
        // a fan's row opens that user's page
        ((RecyclerView) fans.findViewById(R.id.rv_follow)).getChildAt(0).performClick();
        // The user page gets the id as a string extra here, while followList passes it as a long.
        assertEquals(String.valueOf(me.getId()), UserTests.nextIntent(UserCenterActivity.class).getStringExtra("id"));

        Activity follows = followList(2, me.getId());
        View followsRoot = follows.getWindow().getDecorView();
        TestApp.idleUntil(() -> TestApp.texts(followsRoot).contains(other.getDisplayNickname()));
        // In my follows list the row's button already reads followed, and clicking it asks for
        // confirmation in a dialog.
        Button row = UserTests.buttonWithText(followsRoot, "已关注");
        row.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_dialog_positive).performClick();
        // The same button object changes back to the follow label after the confirm.
        TestApp.idleUntil(() -> "关注".contentEquals(row.getText()));
        assertEquals("已取消关注", UserTests.lastToast());

        Activity fansAgain = followList(1, other.getId());
        // The other user's fans list now shows its empty view and no longer holds my nickname.
        TestApp.idleUntil(() -> fansAgain.findViewById(R.id.empty_follow).isShown());
        assertFalse(TestApp.texts(fansAgain.getWindow().getDecorView()).contains(me.getDisplayNickname()));
    }
}
