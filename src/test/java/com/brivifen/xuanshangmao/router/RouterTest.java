/*
 * Drives the app's Router under Robolectric and checks where each kind of request ends up: a deep
 * link that has a route, an http link without one, a custom-scheme link without one, a
 * start-for-result, and a target that needs login. Robolectric records started intents instead of
 * launching them, so each test issues a request through Router.Companion.with(...) and then reads
 * the recorded intent back. Results are handed back by hand with receiveResult, which is how the
 * listener and login-gate paths run. Each test begins from the same state set up before it.
 */
package com.brivifen.xuanshangmao.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.router.Router;

import com.brivifen.xuanshangmao.AppTestRunner;
import com.brivifen.xuanshangmao.CoreScreens;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.TestApp;
import com.brivifen.xuanshangmao.prefs.AppPreferences;
import com.brivifen.xuanshangmao.ui.account.Login2Activity;
import com.brivifen.xuanshangmao.ui.main.activity.BrowserActivity;
import com.brivifen.xuanshangmao.ui.main.activity.HomeActivity;
import com.brivifen.xuanshangmao.ui.main.activity.NewerTaskActivity;
import com.brivifen.xuanshangmao.ui.main.activity.RankListActivity;
import com.brivifen.xuanshangmao.ui.task.activity.TaskDetailActivity;
import com.brivifen.xuanshangmao.ui.user.activity.AwardRecordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The app's Router as AppApplication sets it up (BrowserRedirectInterceptor, LoginChecker). */
@RunWith(AppTestRunner.class)
public class RouterTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before every test, so each one begins from the same starting state with the agreement
     * already accepted.
     */
    @Before
    public void loggedOut() {
        CoreScreens.freshStart();
        AppPreferences.INSTANCE.setAgreementAccepted();
    }

    @Test
    public void deepLinkOpensTaskDetailWithTheIdOfItsQuery() {
        Router.Companion.with(app).url("taskapp://taskapp.example/task/detail?id=11").start();
        // peek reads the recorded intent without taking it off the queue, unlike the get calls
        // used in the other tests.
        Intent next = shadowOf(app).peekNextStartedActivity();
        assertEquals(TaskDetailActivity.class.getName(), next.getComponent().getClassName());
        // The query parameter id=11 arrives as the String extra "11", not as a number.
        assertEquals("11", next.getStringExtra("id"));
        Activity detail = TestApp.startNext();
        // Loops the app until the detail screen's view tree contains this text, which shows that
        // the task loaded for id 11 reached the UI.
        TestApp.idleUntil(() -> TestApp.texts(detail.getWindow().getDecorView()).contains("下载注册小熊记账"));
    }

    @Test
    public void linkWithNoRouteOpensTheBrowserOnlyForHttp() {
        Router.Companion.with(app).url("https://www.example.org/help?page=2").start();
        // get removes the intent from the queue, so the null check below sees only what the second
        // request starts.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
        // The full URL, query included, passes unchanged as the "url" extra.
        assertEquals("https://www.example.org/help?page=2", next.getStringExtra("url"));

        Router.Companion.with(app).url("taskapp://taskapp.example/no/such/page").start();
        // A taskapp link with no route starts nothing: there is no browser fallback for a non-http
        // scheme.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void startForResultDeliversTheResultToItsListenerOnce() {
        // setup() runs the activity through create, start and resume. Clearing the queue after
        // settling drops whatever the home screen started, so the next read is the router's.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestApp.settle();
        shadowOf(app).clearNextStartedActivities();
        // One-element arrays serve as mutable holders because the lambda can only capture
        // effectively final locals.
        final Object[] got = new Object[3];
        final int[] calls = new int[1];
        Router.Companion.with(home).to(BrowserActivity.class).putExtra("url", "http://www.example.org/").forResult((requestCode, resultCode, data) -> {
            calls[0]++;
            got[0] = requestCode;
            got[1] = resultCode;
            got[2] = data;
        });
        // This gives both the intent and the request code the router chose. The test reuses both
        // to feed the result back.
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(BrowserActivity.class.getName(), started.intent.getComponent().getClassName());
        Intent result = new Intent().putExtra("answer", "yes");
        // Delivers the result to home's onActivityResult, as if BrowserActivity had finished with
        // RESULT_OK.
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK, result);
        assertEquals(1, calls[0]);
        // The listener receives the same request code the router used to start the screen.
        assertEquals(started.requestCode, got[0]);
        assertEquals(Activity.RESULT_OK, got[1]);
        assertEquals("yes", ((Intent) got[2]).getStringExtra("answer"));

        // The same result delivered a second time must not reach the listener, so the call count
        // stays at 1.
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK, result);
        assertEquals(1, calls[0]);
    }

    @Test
    public void targetThatNeedsLoginOpensLoginFirstAndOnlyAfterItTheTarget() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Switches to the tab labelled with this text, which holds the income row clicked below.
        CoreScreens.clickText(home.findViewById(R.id.tab_container), "推广");
        TestApp.settle();
        shadowOf(app).clearNextStartedActivities();

        // login refused: the target does not open
        home.findViewById(R.id.invite_user_item_income).performClick();
        // While logged out, the click starts the login screen for a result instead of
        // AwardRecordActivity.
        ShadowActivity.IntentForResult login = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Login2Activity.class.getName(), login.intent.getComponent().getClassName());
        shadowOf(app).clearNextStartedActivities();
        // A cancelled login with null data: the pending target is dropped and nothing else starts.
        shadowOf(home).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(app).getNextStartedActivity());

        // logged in on the login screen: it closes with OK and the target opens
        home.findViewById(R.id.invite_user_item_income).performClick();
        login = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Login2Activity.class.getName(), login.intent.getComponent().getClassName());
        shadowOf(app).clearNextStartedActivities();
        // Builds the login screen from the very intent the router sent, so its result answers that
        // request.
        Login2Activity loginScreen = Robolectric.buildActivity(Login2Activity.class, login.intent).setup().get();
        TestApp.login("13710000001");
        assertTrue(loginScreen.isFinishing());
        // Forwards the login screen's own result code. This is what lets the router go on to the
        // pending target.
        shadowOf(home).receiveResult(login.intent, shadowOf(loginScreen).getResultCode(), null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(AwardRecordActivity.class.getName(), next.getComponent().getClassName());

        // once logged in it opens at once
        home.findViewById(R.id.invite_user_item_income).performClick();
        // Now logged in, the same click starts the target directly, with no login screen in
        // between.
        next = shadowOf(app).getNextStartedActivity();
        assertEquals(AwardRecordActivity.class.getName(), next.getComponent().getClassName());
    }
}
