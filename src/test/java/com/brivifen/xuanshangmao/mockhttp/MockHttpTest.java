/*
 * Checks the in-process mock HTTP server, both from the debug screen and from application
 * start-up. The first test flips the debug switch and makes a real login code request through
 * ApiClient. It then reads the recorded exchanges with a GET to the server's root and overrides
 * the popup ad response with a POST to the root before switching the server off again. The second
 * test shows that nothing is recorded while the flag is off, and that running the application's
 * private initHttp with the flag on starts the server. Each test begins from
 * CoreScreens.freshStart and ends by stopping the shared server instance and clearing the flag.
 */
package com.brivifen.xuanshangmao.mockhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import app.common.mockhttp.MockHttpServer;

import com.brivifen.xuanshangmao.AppTestRunner;
import com.brivifen.xuanshangmao.CoreScreens;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.TestApp;
import com.brivifen.xuanshangmao.api.ApiClient;
import com.brivifen.xuanshangmao.api.BaseRequestObserver;
import com.brivifen.xuanshangmao.application.AppApplication;
import com.brivifen.xuanshangmao.model.PopupAd;
import com.brivifen.xuanshangmao.prefs.AppPreferences;
import com.brivifen.xuanshangmao.ui.main.activity.DebugActivity;

import io.reactivex.Observer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The local mock HTTP server (port 3000) behind preference flag "tb" and the debug screen's switch. */
@RunWith(AppTestRunner.class)
public class MockHttpTest {
    private final MockHttpServer mock = MockHttpServer.Companion.getInstance();

    @Before
    public void firstRun() {
        CoreScreens.freshStart();
    }

    /** Stops the server and clears the flag, so the next app start (AppApplication.initHttp) leaves port 3000 free. */
    @After
    public void stopServer() {
        mock.stop();
        AppPreferences.INSTANCE.setMockHttpEnabled(false);
    }

    @Test
    public void switchedOnTheAppsApiCallsAreRecordedAndListedThenSwitchedOffItStops() throws Exception {
        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class).setup().get();
        Switch toggle = debug.findViewById(R.id.switch_mock_http);
        assertFalse(toggle.isChecked());
        // One click both stores the flag and starts the server, and the address view is shown only
        // while the server runs.
        toggle.performClick();
        assertTrue(AppPreferences.INSTANCE.isMockHttpEnabled());
        assertTrue(mock.isRunning());
        TextView address = debug.findViewById(R.id.tv_mock_http_address);
        assertEquals(View.VISIBLE, address.getVisibility());
        assertEquals(mock.getAddress(), address.getText().toString());
        assertTrue(mock.getAddress().endsWith(":3000"));

        // A real API call, which the running server must record together with its request body.
        requestCode("13710000011");
        JSONObject call = recorded("phone=13710000011");
        assertEquals("/rest/login/code", call.getString("path"));
        assertEquals("POST", call.getString("requestMethod"));
        assertEquals(200, call.getInt("statusCode"));
        assertTrue(call.getString("responseBody").contains("验证码已发送"));

        // a response body set through the server is served back for its path
        post("{\"path\": \"/rest/home/getPopupAd\", \"responseBody\": "
                + JSONObject.quote("{\"status\":0,\"msg\":\"\",\"result\":{\"id\":77,\"title\":\"mocked ad\",\"frequency\":1}}") + "}");
        // A one-element array lets the anonymous observer hand its result back to the test.
        final PopupAd[] ad = new PopupAd[1];
        ApiClient.instance.getPopupAd(1).subscribe((Observer) new BaseRequestObserver<PopupAd>() {
            @Override
            public void onResult(int code, String message, PopupAd data) {
                ad[0] = data;
            }
        });
        // The observer answers asynchronously, so idling waits until it has stored the ad.
        TestApp.idleUntil(() -> ad[0] != null);
        // Id 77 comes from the body posted above, which shows the server answered with the
        // overridden response.
        assertEquals(77L, ad[0].getId());

        toggle.performClick();
        assertFalse(AppPreferences.INSTANCE.isMockHttpEnabled());
        assertFalse(mock.isRunning());
        assertEquals(View.GONE, address.getVisibility());
    }

    @Test
    public void withTheFlagOffNothingIsRecordedAndAStartWithItOnStartsTheServer() throws Exception {
        assertFalse(mock.isRunning());
        // Sent while the server is stopped, so it must not appear in the list read later.
        requestCode("13710000012");

        AppPreferences.INSTANCE.setMockHttpEnabled(true);
        // initHttp is private, so reflection runs the start-up step that reads the flag, as an
        // application start would.
        Method initHttp = AppApplication.class.getDeclaredMethod("initHttp");
        initHttp.setAccessible(true);
        initHttp.invoke(RuntimeEnvironment.getApplication());
        assertTrue(mock.isRunning());
        // The newly started server's list lacks the request made before it started.
        assertFalse(get().contains("13710000012"));
        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class).setup().get();
        assertTrue(((Switch) debug.findViewById(R.id.switch_mock_http)).isChecked());
        assertEquals(mock.getAddress(), ((TextView) debug.findViewById(R.id.tv_mock_http_address)).getText().toString());
    }

    private static void requestCode(String phone) {
        // done stays null until the callback runs, so non-null means an answer arrived, and the
        // test expects code 0.
        final Object[] done = new Object[1];
        ApiClient.instance.loginCode(phone).subscribe((Observer) new BaseRequestObserver<Object>() {
            @Override
            public void onResult(int code, String message, Object data) {
                done[0] = code;
            }
        });
        TestApp.idleUntil(() -> done[0] != null);
        assertEquals(0, done[0]);
    }

    /** The listed exchange whose request body holds the text. */
    private JSONObject recorded(String body) throws Exception {
        // The GET returns the recorded exchanges as a JSON array, and the first one whose request
        // body contains the text is returned, otherwise the test fails.
        JSONArray list = new JSONArray(get());
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getString("requestBody").contains(body)) {
                return list.getJSONObject(i);
            }
        }
        throw new AssertionError("not recorded: " + body);
    }

    private String get() throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + mock.getAddress() + "/").openConnection();
        // Any status other than 200 fails before reading, and the body is read whole as UTF-8.
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private void post(String json) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + mock.getAddress() + "/").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // The body is written before getResponseCode, which sends the request and waits for the
        // answer.
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
    }
}
