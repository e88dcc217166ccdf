/*
 * These tests cover the screens that show web content. BrowserActivity and RichTextActivity,
 * started with a type extra of 1, load the server's rich text into their WebView and take its
 * title. An unknown type, 99, closes the browser with a toast. A URL the Router has no route for
 * opens in BrowserActivity as a loaded URL. ShadowWebView records what each WebView was given,
 * which is how every test reads the page.
 */
package com.brivifen.xuanshangmao.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import app.router.Router;

import com.brivifen.xuanshangmao.AppTestRunner;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.TestApp;
import com.brivifen.xuanshangmao.orders.Screens;
import com.brivifen.xuanshangmao.ui.main.activity.BrowserActivity;
import com.brivifen.xuanshangmao.ui.main.activity.RichTextActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(AppTestRunner.class)
public class WebPagesTest {
    /**
     * This is the HTML expected for type 1, compared with the data string passed to
     * loadDataWithBaseURL.
     */
    private static final String ABOUT = "<p>本应用是一个任务悬赏平台：商家发布任务，用户完成任务赚取佣金。</p>";

    private static Activity typed(Class<? extends Activity> screen, int type) {
        // The activity is built directly from this intent, so the int type extra is all the screen
        // receives.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("type", type);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static ShadowWebView web(Activity screen) {
        return shadowOf((WebView) screen.findViewById(R.id.web_view));
    }

    @Test
    public void browserShowsTheTypedRichText() {
        Activity browser = typed(BrowserActivity.class, 1);
        // The content arrives from the server after setup, so the test waits until the WebView has
        // been given data.
        TestApp.idleUntil(() -> web(browser).getLastLoadDataWithBaseURL() != null);
        assertEquals(ABOUT, web(browser).getLastLoadDataWithBaseURL().data);
        assertEquals("关于我们", Screens.title(browser));
    }

    @Test
    public void richTextScreenShowsTheTypedRichText() {
        Activity rich = typed(RichTextActivity.class, 1);
        TestApp.idleUntil(() -> web(rich).getLastLoadDataWithBaseURL() != null);
        assertEquals(ABOUT, web(rich).getLastLoadDataWithBaseURL().data);
        assertEquals("关于我们", Screens.title(rich));
    }

    @Test
    public void aRichTextTheServerLacksClosesTheScreen() {
        Activity browser = typed(BrowserActivity.class, 99);
        // The screen closes only after the failed request, so the test waits for finishing and
        // then reads the last toast.
        TestApp.idleUntil(browser::isFinishing);
        assertEquals("内容不存在", Screens.lastToast());
    }

    @Test
    public void aLinkNoRouteTakesOpensInTheBrowser() {
        Router.Companion.with(RuntimeEnvironment.getApplication()).url("https://www.help.example/faq.html?from=app").start();
        Activity browser = TestApp.startNext();
        assertTrue(browser instanceof BrowserActivity);
        // The URL must reach the WebView unchanged, query string included.
        assertEquals("https://www.help.example/faq.html?from=app", web(browser).getLastLoadedUrl());
    }
}
