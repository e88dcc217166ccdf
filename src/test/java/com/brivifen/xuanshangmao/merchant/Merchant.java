package com.brivifen.xuanshangmao.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.TestApp;
import com.brivifen.xuanshangmao.api.ApiClient;
import com.brivifen.xuanshangmao.api.BaseRequestObserver;
import com.brivifen.xuanshangmao.application.UserSession;
import com.brivifen.xuanshangmao.model.Task;
import com.brivifen.xuanshangmao.model.TaskOrder;
import com.brivifen.xuanshangmao.model.TaskStep;
import com.brivifen.xuanshangmao.model.ResponseResult;
import com.brivifen.xuanshangmao.model.User;

import io.reactivex.Observable;
import io.reactivex.Observer;

import java.io.File;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Small steps the merchant tests share: a request answered in place, views by text, the last toast and dialog. */
final class Merchant {
    private Merchant() {
    }

    /** One answer of the stand-in: status, message, result. */
    static final class Answer<T> {
        int code = Integer.MIN_VALUE;
        String msg;
        T data;
    }

    /** Sends a request through the app's ApiClient as the logged-in user and waits for the answer. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static <T> Answer<T> call(Observable<ResponseResult<T>> request) {
        final Answer<T> answer = new Answer<>();
        request.subscribe((Observer) new BaseRequestObserver<T>(RuntimeEnvironment.getApplication()) {
            @Override
            public void onResult(int code, String message, T data) {
                answer.msg = message;
                answer.data = data;
                answer.code = code;
            }
        });
        TestApp.idleUntil(() -> answer.code != Integer.MIN_VALUE);
        return answer;
    }

    /**
     * Like TestApp.idleUntil, but lets the main looper's clock run too (100 ms a turn), so posted
     * delays (auto refresh, animations) pass as they would on a device.
     */
    static void waitFor(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The first shown view under root whose text is text. */
    static View withText(View root, String text) {
        View found = find(root, text);
        assertNotNull("no view shows " + text + " in " + TestApp.texts(root), found);
        return found;
    }

    /** Taps the view that shows text, as a finger would: the nearest view up the tree that takes clicks gets it. */
    static void tap(View root, String text) {
        View v = withText(root, text);
        assertTrue(text + " is not enabled", v.isEnabled());
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** The row (direct child) of a list that shows text. */
    static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text + " in " + TestApp.texts(list));
    }

    /** Waits (see waitFor) for a shown list under root to show a row with text, and returns that row. */
    static View rowOf(View root, String text) {
        View[] row = new View[1];
        waitFor(() -> (row[0] = findRow(root, text)) != null);
        return row[0];
    }

    private static View findRow(View v, String text) {
        if (v instanceof android.support.v7.widget.RecyclerView && v.isShown()) {
            ViewGroup list = (ViewGroup) v;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (find(list.getChildAt(i), text) != null) {
                    return list.getChildAt(i);
                }
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findRow(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text of the last toast (ToastUtil shows its text in a custom view). */
    static String lastToast() {
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    /** The dialog on top, which must be showing. */
    static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue("no dialog is showing", d != null && d.isShowing());
        return d;
    }

    /** The title of the last dialog shown (CommonDialog), or "" when none is showing. */
    static String lastDialogTitle() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView title = d == null || !d.isShowing() ? null : d.findViewById(R.id.tv_dialog_title);
        return title == null ? "" : title.getText().toString();
    }

    /** Clicks the first (0) or second (1) button of the CommonDialog on top. */
    static void press(int which) {
        dialog().findViewById(which == 0 ? R.id.btn_dialog_positive : R.id.btn_dialog_negative).performClick();
        TestApp.settle();
    }

    /** Seed merchant: super merchant, name authenticated, with publish balance and refresh props. */
    static final String MERCHANT = "13900000001";

    /**
     * A running task of the logged-in merchant of type 2 (关注点赞): published and paid from the
     * publish balance through ApiClient, as the publish screens do. Step 2 collects one screenshot.
     */
    static Task runningTask(String name, double money, int number) {
        String steps = "[{\"type\":1,\"description\":\"打开链接关注账号\",\"imgs\":\"\"},"
                + "{\"type\":2,\"description\":\"上传关注成功截图\",\"imgs\":\"http://img.example/sample.png\"}]";
        Task t = call(ApiClient.instance.publishTask(null, 2, name, null, "http://follow.example/a",
                UserSession.INSTANCE.getUserId(), money, number, 1, 0, 1, 24, "", "", "", 0, steps, "")).data;
        assertEquals(0, call(ApiClient.instance.payTask(t.getId(), true, null)).code);
        return call(ApiClient.instance.getMyTaskDetail(t.getId())).data;
    }

    /** A worker (logged in with this phone) claims the task and submits its screenshot (40x30, uploaded); the id of the order. */
    static long submittedOrder(String worker, Task task) {
        TestApp.login(worker);
        TaskOrder order = call(ApiClient.instance.receiveTask(task.getId())).data;
        File shot = TestApp.picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot" + worker + ".jpg"));
        String url = TestApp.upload(shot.getPath());
        StringBuilder steps = new StringBuilder("[");
        for (TaskStep step : task.getTaskSteps()) {
            steps.append(steps.length() > 1 ? "," : "").append("{\"id\":").append(step.getId())
                    .append(",\"imgs\":\"").append(step.getType() == 2 ? url : "").append("\"}");
        }
        Answer<Object> submitted = call(ApiClient.instance.submitTask(order.getId(), "", steps.append("]").toString()));
        assertEquals(submitted.msg, 0, submitted.code);
        return order.getId();
    }

    /** The logged-in user as the server sees them now (GET my/home). */
    static User me() {
        return call(ApiClient.instance.getMyInfo()).data;
    }

    /** The next activity the app asked to start, or null. */
    static String nextStarted() {
        android.content.Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }
}
