package com.brivifen.xuanshangmao;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivifen.xuanshangmao.api.ApiClient;
import com.brivifen.xuanshangmao.api.BaseRequestObserver;
import com.brivifen.xuanshangmao.application.UserSession;
import com.brivifen.xuanshangmao.image.QiniuUploader;
import com.brivifen.xuanshangmao.model.User;

import io.reactivex.Observer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.TestServer;

/** Helpers for tests that drive the app against the stand-in server. */
public final class TestApp {
    private TestApp() {
    }

    /** Runs the main looper (and waits for the network) until the condition holds, 30 s at most. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Lets pending requests finish: idles the main looper for a short while. */
    public static void settle() {
        long end = System.currentTimeMillis() + 300;
        idleUntil(() -> System.currentTimeMillis() > end);
    }

    /** Logs in as the app's SMS-code login does (login/code, then login/phoneSignon). */
    public static User login(String phone) {
        final Object[] done = new Object[1];
        ApiClient.instance.loginCode(phone).subscribe((Observer) new BaseRequestObserver<Object>(RuntimeEnvironment.getApplication()) {
            @Override
            public void onResult(int code, String message, Object data) {
                done[0] = code;
            }
        });
        idleUntil(() -> done[0] != null);
        String code = TestServer.get().lastCode(phone);
        final User[] user = new User[1];
        ApiClient.instance.login2(phone, code, "", "", "").subscribe((Observer) new BaseRequestObserver<User>(RuntimeEnvironment.getApplication()) {
            @Override
            public void onResult(int code, String message, User data) {
                user[0] = data;
                done[0] = "done";
            }
        });
        idleUntil(() -> "done".equals(done[0]));
        UserSession.INSTANCE.onLogin(user[0]);
        settle();
        // a user fetch sent before this login can answer after it, with the token this login replaced
        if (!user[0].getToken().equals(UserSession.INSTANCE.getUserToken())) {
            UserSession.INSTANCE.onLogin(user[0]);
            settle();
        }
        return user[0];
    }

    /** Uploads a file as the app does (a qiqiuToken token, then its Qiniu uploader) as the logged-in user; returns its URL. */
    public static String upload(String path) {
        final String[] url = new String[1];
        ApiClient.instance.getQiniuToken().subscribe((Observer) new BaseRequestObserver<String>(RuntimeEnvironment.getApplication()) {
            @Override
            public void onResult(int code, String message, String token) {
                QiniuUploader.INSTANCE.upload(token, Arrays.asList(path), (ok, urls) -> url[0] = ok ? urls.get(0) : "failed");
            }
        });
        idleUntil(() -> url[0] != null);
        assertTrue(url[0], url[0].startsWith(TestServer.get().imageUrl()));
        return url[0];
    }

    /** A small JPEG file, as a picture the user picks. */
    public static File picture(File file) {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return file;
    }

    /** Builds the activity the last started intent names (started activities are only recorded). */
    public static Activity startNext() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("no activity was started", next != null);
        try {
            Class<? extends Activity> c = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(c, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts of the shown TextViews under a view, in tree order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
