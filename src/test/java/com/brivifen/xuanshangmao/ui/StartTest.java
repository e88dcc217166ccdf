/*
 * Robolectric tests of how the app starts: the launcher going through the splash screen to the
 * home list, the first-run agreement dialog followed by the update check and popup ad, declining
 * the agreement, and the four bottom tabs with and without a login. Each test that checks network
 * calls first stores the test server's log size, so requested() sees only calls made after that
 * point. The tests drive the main looper with the TestApp idling helpers until the expected view
 * or dialog appears. Private helpers test a dialog for a text, check which tab is selected, pick
 * the single attached fragment of a type, and search a view tree by class.
 */
package com.brivifen.xuanshangmao.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.brivifen.xuanshangmao.AppTestRunner;
import com.brivifen.xuanshangmao.CoreScreens;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.TestApp;
import com.brivifen.xuanshangmao.prefs.AppPreferences;
import com.brivifen.xuanshangmao.ui.account.Login2Activity;
import com.brivifen.xuanshangmao.ui.main.activity.HomeActivity;
import com.brivifen.xuanshangmao.ui.main.activity.NewerTaskActivity;
import com.brivifen.xuanshangmao.ui.main.activity.SplashActivity;
import com.brivifen.xuanshangmao.ui.task.list.HomeFragment;
import com.brivifen.xuanshangmao.ui.task.list.RefreshListFragment;
import com.brivifen.xuanshangmao.ui.user.home.InviteFragment;
import com.brivifen.xuanshangmao.ui.user.home.UserHomeFragment;
import com.brivifen.xuanshangmao.widget.dialog.PopupAdDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.TestServer;

@RunWith(AppTestRunner.class)
public class StartTest {
    /**
     * The Robolectric application, used for its package manager and for the shadow that records
     * started activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void firstRun() {
        CoreScreens.freshStart();
    }

    @Test
    public void launcherReachesHomeWithTheSeededTasks() {
        // The launcher intent comes from the manifest, so the next line checks that the manifest's
        // launcher entry is the splash screen.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        // Advances main-looper time by four seconds, so any delayed work the splash posts within
        // that span runs before the started activity is taken.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Activity home = TestApp.startNext();
        assertTrue(home instanceof HomeActivity);
        RecyclerView list = home.findViewById(R.id.rv_home);
        // Two waits: first until the adapter exists and holds more than one item, then until a
        // seeded task's text has been bound into the shown rows.
        TestApp.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        TestApp.idleUntil(() -> TestApp.texts(list).contains("下载注册小熊记账"));
    }

    @Test
    public void firstRunAsksForTheAgreementOnceThenChecksForUpdatesAndShowsTheAd() {
        // Log index taken before the activity exists; every requested() call in this test searches
        // only the entries from here on.
        int from = TestServer.get().log().size();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestApp.idleUntil(() -> shows(ShadowDialog.getLatestDialog(), "用户协议与隐私政策"));
        Dialog agreement = ShadowDialog.getLatestDialog();
        View content = agreement.getWindow().getDecorView();
        // The agreement body is loaded into a WebView as data, so its text is read from the
        // shadow's last loadDataWithBaseURL call and not from TextViews.
        WebView text = find(content, WebView.class);
        assertTrue(shadowOf(text).getLastLoadDataWithBaseURL().data.contains("使用前请阅读并同意用户协议与隐私政策"));
        // While the agreement is unanswered, the update check has not been sent.
        assertFalse(requested(from, "GET home/checkAppUpdate"));

        // Agreeing stores the flag and lets startup go on, so the popup-ad request, the update
        // check and the ad dialog all follow.
        CoreScreens.clickText(content, "同意");
        assertTrue(AppPreferences.INSTANCE.isAgreementAccepted());
        TestApp.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof PopupAdDialog);
        assertTrue(requested(from, "GET home/getPopupAd {site=1}"));
        // Matches one log line that starts with the update-check request and also holds the
        // version parameter and the response code 0 with its message.
        assertTrue(requested(from, "GET home/checkAppUpdate {", "version=36", "-> 0 已经是最新版本"));
        assertFalse(home.isFinishing());

        // the ad's image opens its link through the router
        Dialog ad = ShadowDialog.getLatestDialog();
        // Clears earlier starts, so the next assertion sees only the activity opened by the image
        // click.
        shadowOf(app).clearNextStartedActivities();
        ad.findViewById(R.id.iv_popup_ad_image).performClick();
        assertEquals(NewerTaskActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Following the link also dismisses the ad.
        assertFalse(ad.isShowing());

        // the next start: no agreement, and the daily ad is not shown again
        int again = TestServer.get().log().size();
        // A second home screen in the same process, now with the agreement flag already stored.
        Robolectric.buildActivity(HomeActivity.class).setup();
        TestApp.idleUntil(() -> requested(again, "GET home/getPopupAd {site=1}"));
        TestApp.settle();
        // After the ad request was logged and the looper settled, the latest dialog is still the
        // earlier ad object, so neither the agreement nor a new ad was shown.
        assertTrue(ShadowDialog.getLatestDialog() == ad);
        assertFalse(requested(again, "GET home/richText {type=12}"));
    }

    @Test
    public void decliningTheAgreementClosesTheApp() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Waits until the agreement dialog shows its decline button.
        TestApp.idleUntil(() -> shows(ShadowDialog.getLatestDialog(), "不同意"));
        CoreScreens.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "不同意");
        assertTrue(home.isFinishing());
        assertFalse(AppPreferences.INSTANCE.isAgreementAccepted());
    }

    @Test
    public void fourTabsShowTheirPagesWithTheirTitleBars() {
        // Stores acceptance so no agreement dialog appears, and logs in so the user tab shows its
        // own page instead of opening the login screen.
        AppPreferences.INSTANCE.setAgreementAccepted();
        TestApp.login("13710000002");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewGroup tabs = home.findViewById(R.id.tab_container);
        // Tab labels in layout order; their positions match the pager items 0 to 3 checked below.
        assertEquals(Arrays.asList("首页", "推荐", "推广", "我的"), TestApp.texts(tabs));
        ViewPager pager = home.findViewById(R.id.vp_home);

        // home: the home title bar (logo and search)
        assertSelected(tabs, 0);
        // page() also asserts that exactly one HomeFragment is attached.
        View homePage = page(home, HomeFragment.class);
        assertNotNull(homePage.findViewById(R.id.title_bar));
        assertTrue(TestApp.texts(homePage.findViewById(R.id.title_bar)).contains("搜索任务"));

        // recommend: the title "推荐" and the recommended tasks
        CoreScreens.clickText(tabs, "推荐");
        assertEquals(1, pager.getCurrentItem());
        assertSelected(tabs, 1);
        View recommend = page(home, RefreshListFragment.class);
        // The first text in the recommend page's title bar is its title.
        assertEquals("推荐", TestApp.texts(recommend.findViewById(R.id.title_bar)).get(0));
        RecyclerView list = recommend.findViewById(R.id.rv_refresh_list);
        // Waits until the recommended list has loaded at least one item.
        TestApp.idleUntil(() -> list.getAdapter().getItemCount() > 0);

        // invite: no title bar of its own
        CoreScreens.clickText(tabs, "推广");
        assertEquals(2, pager.getCurrentItem());
        assertSelected(tabs, 2);
        // The invite page has no view with the title_bar id, unlike the other three pages.
        assertNull(page(home, InviteFragment.class).findViewById(R.id.title_bar));

        // user (logged in): the title bar with the message menu
        CoreScreens.clickText(tabs, "我的");
        assertEquals(3, pager.getCurrentItem());
        assertSelected(tabs, 3);
        View user = page(home, UserHomeFragment.class);
        assertTrue(TestApp.texts(user.findViewById(R.id.title_bar)).contains("消息"));
    }

    @Test
    public void loggedOutTheInviteTabLoadsAsAGuestAndTheUserTabOpensTheLoginScreen() {
        AppPreferences.INSTANCE.setAgreementAccepted();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Settles startup work first, so the cleared start list and the log index below reflect
        // only the tab clicks.
        TestApp.settle();
        shadowOf(app).clearNextStartedActivities();
        ViewPager pager = home.findViewById(R.id.vp_home);

        int from = TestServer.get().log().size();
        CoreScreens.clickText(home.findViewById(R.id.tab_container), "推广");
        assertEquals(2, pager.getCurrentItem());
        // Logged out, the invite page still requests its data with empty parameters and gets code
        // 0.
        TestApp.idleUntil(() -> requested(from, "GET my/invite {} -> 0"));
        TestApp.settle();
        assertNull(ShadowToast.getLatestToast());
        // No toast and no started activity: the guest load does not redirect to login.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(home.isFinishing());

        CoreScreens.clickText(home.findViewById(R.id.tab_container), "我的");
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(Login2Activity.class.getName(), next.getComponent().getClassName());
        // Opening the login screen leaves the pager on the invite page instead of moving to the
        // user page.
        assertEquals(2, pager.getCurrentItem());
    }

    /** Whether the server logged a request since line from, starting with parts[0] and holding the other parts. */
    private static boolean requested(int from, String... parts) {
        // Scans only the entries from index from to the end; from must not exceed the log size,
        // and parts needs at least one element because parts[0] is read.
        List<String> log = TestServer.get().log();
        for (String l : log.subList(from, log.size())) {
            // parts[0] must be the prefix, and every part, the first included, must occur
            // somewhere in the line, in any order; for example a line starting with the
            // update-check request that holds "version=36" and "-> 0" anywhere after it matches
            // the three-part call above.
            boolean all = l.startsWith(parts[0]);
            for (String part : parts) {
                all &= l.contains(part);
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    /**
     * Null-safe: false when no dialog has been created yet or the latest one has been dismissed.
     */
    private static boolean shows(Dialog dialog, String text) {
        return dialog != null && dialog.isShowing() && TestApp.texts(dialog.getWindow().getDecorView()).contains(text);
    }

    /**
     * Fails unless the child at index is selected and every other child is not, so exactly one tab
     * is selected.
     */
    private static void assertSelected(ViewGroup tabs, int index) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            assertEquals("tab " + i, i == index, tabs.getChildAt(i).isSelected());
        }
    }

    /**
     * Collects the attached fragments of the type and asserts there is exactly one, so a missing
     * or duplicate page fails here instead of returning the wrong view; the result is null if that
     * fragment has no view.
     */
    private static View page(HomeActivity home, Class<? extends Fragment> type) {
        List<Fragment> found = new ArrayList<>();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                found.add(f);
            }
        }
        assertEquals(1, found.size());
        return found.get(0).getView();
    }

    /**
     * Depth-first, preorder search that includes root itself; returns the first view of the type,
     * or null.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
