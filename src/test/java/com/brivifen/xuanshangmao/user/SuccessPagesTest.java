/*
 * Opens SuccessActivity with different type extras and checks each page's text and where its
 * button leads. Type 5 with a task of id 11 shows the end-task message and the refund note. Its
 * button opens BusinessTaskActivity with that id and finishes the page. Type 6 without a task
 * shows the refresh-purchase message, and its button opens ManageTaskActivity. page builds each
 * screen straight from an intent, so no earlier screen is needed.
 */
package com.brivifen.xuanshangmao.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.brivifen.xuanshangmao.AppTestRunner;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.TestApp;
import com.brivifen.xuanshangmao.model.Task;
import com.brivifen.xuanshangmao.ui.task.activity.BusinessTaskActivity;
import com.brivifen.xuanshangmao.ui.task.activity.ManageTaskActivity;
import com.brivifen.xuanshangmao.ui.user.activity.SuccessActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The success pages of the task payments: types 4, 5 and 7 lead to the task, type 6 to the task list. */
@RunWith(AppTestRunner.class)
public class SuccessPagesTest {
    private static Activity page(int type, Task task) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SuccessActivity.class).putExtra("type", type);
        // The task extra is left out when task is null, as for type 6, so the page has to work
        // without it.
        if (task != null) {
            intent.putExtra("task", task);
        }
        return Robolectric.buildActivity(SuccessActivity.class, intent).setup().get();
    }

    @Test
    public void taskSuccessPagesLeadToTheTaskOrTheTaskList() {
        UserTests.login("13760000014");
        Task task = new Task();
        task.setId(11);
        Activity ended = page(5, task);
        assertTrue(TestApp.texts(ended.getWindow().getDecorView()).contains("结束任务成功"));
        assertTrue(TestApp.texts(ended.getWindow().getDecorView()).contains("审核未通过的任务金额将在24小时后返还至发布余额"));
        TextView next = ended.findViewById(R.id.btn_success);
        assertEquals("查看任务详情", next.getText().toString());
        next.performClick();
        Intent opened = UserTests.nextIntent(BusinessTaskActivity.class);
        // The id is read as a long extra; the default of 0 would mean no id was passed.
        assertEquals(11L, opened.getLongExtra("id", 0));
        // The page closes itself after opening the task.
        assertTrue(ended.isFinishing());

        Activity refreshed = page(6, null);
        assertTrue(TestApp.texts(refreshed.getWindow().getDecorView()).contains("购买刷新成功"));
        refreshed.findViewById(R.id.btn_success).performClick();
        UserTests.nextIntent(ManageTaskActivity.class);
    }
}
