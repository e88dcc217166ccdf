package com.brivifen.xuanshangmao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import app.router.Router;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import server.TestServer;

/**
 * Starts the app as the launcher does, with the real AppApplication and the stand-in REST server,
 * follows the activities it starts, then writes a screenshot and prints the visible texts. Not
 * part of `mvn test` (the name matches none of surefire's includes):
 *   mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false [-Dstart.link=ROUTER_LINK]
 *   [-Dstart.png=target/start.png] [-Dstart.qualifiers=w360dp-h640dp-xhdpi]
 * start.link is opened through the app's router once the home screen is up (e.g.
 * taskapp://taskapp.example/task/detail?id=1).
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        String q = System.getProperty("start.qualifiers");
        if (q != null) {
            RuntimeEnvironment.setQualifiers(q);
        }
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("server: " + TestServer.get().baseUrl());
        Activity top = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        top = follow(app, top);
        String link = System.getProperty("start.link");
        if (link != null) {
            Router.Companion.with(top).url(link).start();
            top = follow(app, top);
        }
        View root = top.getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        String png = System.getProperty("start.png", "target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png + " " + bmp.getWidth() + "x" + bmp.getHeight());
        for (String text : TestApp.texts(root)) {
            System.out.println("text: " + text);
        }
    }

    /** Lets delays and requests run, and builds each activity started meanwhile; returns the top one. */
    private static Activity follow(Application app, Activity top) throws Exception {
        for (int hop = 0; hop < 5; hop++) {
            for (int i = 0; i < 40; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(25);
            }
            Intent next = null;
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                next = i;
            }
            if (next == null) {
                break;
            }
            top = launch(next);
        }
        return top;
    }

    private static Activity launch(Intent intent) throws Exception {
        String name = intent.getComponent().getClassName();
        System.out.println("activity: " + name);
        return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
    }
}
