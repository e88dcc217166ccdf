package com.brivifen.xuanshangmao.user;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.TestApp;
import com.brivifen.xuanshangmao.api.BaseRequestObserver;
import com.brivifen.xuanshangmao.model.ResponseResult;
import com.brivifen.xuanshangmao.model.User;

import io.reactivex.Observable;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.ui.MatisseActivity;

import io.reactivex.Observer;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Small helpers shared by the user-area tests: toasts, views by text, one API call, started activities. */
final class UserTests {
    private UserTests() {
    }

    /**
     * Logs in as TestApp.login does, once the user fetch that the app's start sends for the user
     * an earlier test left logged in has come back (its answer would replace the session's user).
     */
    static User login(String phone) {
        TestApp.settle();
        return TestApp.login(phone);
    }

    /** The text of the last toast (ToastUtil shows its text in a custom view). */
    static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView()).getText().toString();
    }

    /** The first shown view under root whose text equals text, or null. */
    static TextView viewWithText(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static TextView viewWithText(Activity activity, String text) {
        return viewWithText(activity.getWindow().getDecorView(), text);
    }

    /** The first shown Button under root whose text equals text, or null. */
    static Button buttonWithText(View root, String text) {
        if (root instanceof Button && root.isShown() && text.contentEquals(((Button) root).getText())) {
            return (Button) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                Button found = buttonWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs one request through the app's ApiClient and waits for its answer. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static <T> ResponseResult<T> call(Observable<ResponseResult<T>> request) {
        final ResponseResult<T>[] out = new ResponseResult[1];
        request.subscribe((Observer) new BaseRequestObserver<T>(RuntimeEnvironment.getApplication()) {
            @Override
            public void onResult(int code, String message, T data) {
                out[0] = new ResponseResult<T>(code, message, data);
            }
        });
        TestApp.idleUntil(() -> out[0] != null);
        return out[0];
    }

    private static Intent lastForResult;

    /** Waits until the screen starts target (for a result), builds it and returns it. */
    static <T extends Activity> T startedForResult(Activity from, Class<T> target) {
        lastForResult = nextIntent(target);
        return target.cast(build(lastForResult));
    }

    /** Waits until target is started, then builds it. */
    static <T extends Activity> T startedNext(Class<T> target) {
        return target.cast(build(nextIntent(target)));
    }

    /**
     * Waits until an activity of the target class is started and returns its intent; other starts
     * before it (such as a screen that a late answer of an earlier test opens) are passed over.
     */
    static Intent nextIntent(Class<? extends Activity> target) {
        final Intent[] found = new Intent[1];
        TestApp.idleUntil(() -> {
            Intent next;
            while (found[0] == null && (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && target.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    static Activity build(Intent intent) {
        try {
            Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(c, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Passes the result of the screen last opened by startedForResult back to the screen that started it. */
    static void returnResult(Activity from, int resultCode) {
        shadowOf(from).receiveResult(lastForResult, resultCode, null);
    }

    /**
     * Picks a picture as the user does once the screen has shown the picker: "album" in the picker
     * dialog, then the picture chosen in the album screen.
     */
    static void pickFromAlbum(Activity screen) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_pick_image_album).performClick();
        Intent album = nextIntent(MatisseActivity.class);
        File shot = TestApp.picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick" + System.nanoTime() + ".jpg"));
        Intent picked = new Intent().putParcelableArrayListExtra(Matisse.EXTRA_RESULT_SELECTION, new ArrayList<>(Arrays.asList(Uri.fromFile(shot))));
        shadowOf(screen).receiveResult(album, Activity.RESULT_OK, picked);
    }

    /** Lets the main looper's clock run on (the refresh layouts start their first load after a delay). */
    static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
