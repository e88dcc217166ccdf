/*
 * Checks HomeActivity's task feed against the test server. serverList asks GET home/getTaskList
 * directly for the names the list should show, and openHome builds Home and waits until its
 * RecyclerView holds tasks. Tests switch the class and sort tabs, load more, filter a task, tap
 * rows and banners, and drag the headline strip, then compare the list (read through
 * Ui.tasks/Ui.names) or the next started intent. Server data persists between tests, so they log
 * in with different phone numbers and compare with what the server answers at that moment. Adapter
 * position 0 is the header, so task i sits at position i + 1.
 */
package com.brivifen.xuanshangmao.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.brivifen.xuanshangmao.AppTestRunner;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.TestApp;
import com.brivifen.xuanshangmao.application.UserSession;
import com.brivifen.xuanshangmao.model.Task;
import com.brivifen.xuanshangmao.ui.account.Login2Activity;
import com.brivifen.xuanshangmao.ui.main.activity.HomeActivity;
import com.brivifen.xuanshangmao.ui.main.activity.NewerTaskActivity;
import com.brivifen.xuanshangmao.ui.task.activity.TaskDetailActivity;
import com.brivifen.xuanshangmao.ui.task.activity.TaskOrderActivity;
import com.dalvilia.library.DragContainer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class HomeFeedTest {

    /** Names of the tasks GET home/getTaskList answers for these parameters. */
    private static List<String> serverList(String token, String... params) {
        // Names are collected in the order of result.tasks, so callers compare the list position
        // by position, not as a set.
        List<String> names = new ArrayList<>();
        JsonObject answer = Rest.ok(Rest.call("GET", "home/getTaskList", token, params));
        for (JsonElement t : answer.getAsJsonObject("result").getAsJsonArray("tasks")) {
            names.add(t.getAsJsonObject().get("name").getAsString());
        }
        return names;
    }

    /**
     * The one-element array returns the RecyclerView to the caller and can still be read from the
     * lambdas. The wait ends once the first page is shown.
     */
    private static HomeActivity openHome(RecyclerView[] list) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        list[0] = home.findViewById(R.id.rv_home);
        TestApp.idleUntil(() -> Ui.tasks(list[0]).size() > 0);
        return home;
    }

    /**
     * Finds the tab by its visible text and fails with an AssertionError when there is none,
     * instead of leaving the previous tab selected.
     */
    private static void selectClassTab(HomeActivity home, String className) {
        TabLayout tabs = home.findViewById(R.id.tl_home_task_type);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (className.equals(String.valueOf(tabs.getTabAt(i).getText()))) {
                tabs.getTabAt(i).select();
                return;
            }
        }
        throw new AssertionError("no tab " + className);
    }

    @Test
    public void homeListShowsTheServersTasksAndTheClassTabAndSortNarrowAndOrderIt() {
        RecyclerView[] list = new RecyclerView[1];
        HomeActivity home = openHome(list);
        // Home starts with sort 0, page 1 and no token, and must show exactly the server's order.
        assertEquals(serverList(null, "sort", "0", "pageNo", "1"), Ui.names(Ui.tasks(list[0])));
        assertTrue(Ui.names(Ui.tasks(list[0])).contains("下载注册小熊记账"));

        // class tab 问卷调查 (class 3): only its tasks
        selectClassTab(home, "问卷调查");
        // The old list stays visible until the answer arrives, so this waits for a known task and
        // for every row to belong to the class.
        TestApp.idleUntil(() -> Ui.names(Ui.tasks(list[0])).contains("大学生消费习惯问卷")
                && Ui.tasks(list[0]).stream().allMatch(t -> "问卷调查".equals(t.getTaskClass().getName())));
        // With calss 3, the server returns only 问卷调查 tasks, and the screen must match them in
        // order.
        assertEquals(serverList(null, "calss", "3", "sort", "0", "pageNo", "1"), Ui.names(Ui.tasks(list[0])));

        // back to 全部, then the header's sort tab 佣金最高 (sort 2) orders by pay
        selectClassTab(home, "全部");
        TestApp.idleUntil(() -> Ui.names(Ui.tasks(list[0])).contains("关注小熊公众号"));
        // Scrolls back to the top so the header, and the sort tabs inside it, are laid out and can
        // be found.
        list[0].scrollToPosition(0);
        TestApp.settle();
        TabLayout sortTabs = list[0].findViewById(R.id.tl_home_header_sort);
        sortTabs.getTabAt(2).select();
        List<String> byPay = serverList(null, "sort", "2", "pageNo", "1");
        // The expected list is fetched first, so the wait compares against a fixed answer.
        TestApp.idleUntil(() -> byPay.equals(Ui.names(Ui.tasks(list[0]))));
        List<Task> shown = Ui.tasks(list[0]);
        // Each task must pay at least as much as the next one, so vipMoney never rises down the
        // list.
        for (int i = 1; i < shown.size(); i++) {
            assertTrue(shown.get(i - 1).getVipMoney() >= shown.get(i).getVipMoney());
        }
    }

    @Test
    public void loadMoreFetchesTheNextPageOfTheSelectedClass() {
        RecyclerView[] list = new RecyclerView[1];
        HomeActivity home = openHome(list);
        String merchant = Rest.login("13900000001");
        Set<Long> published = new HashSet<>();
        // Eleven tasks are published and paid from balance in one class; with 10 tasks per page,
        // at least one must land on page 2.
        for (int i = 1; i <= 11; i++) {
            long id = Rest.ok(Rest.call("POST", "my/task/submit", merchant, "taskClassId", "4", "name", "翻页任务" + i,
                    "money", "0.5", "number", "5", "endMode", "1", "deliveryTime", "1", "checkTime", "24",
                    "taskSteps", "[{\"type\":2,\"description\":\"上传截图\",\"imgs\":\"\"}]"))
                    .getAsJsonObject("result").get("id").getAsLong();
            Rest.ok(Rest.call("POST", "my/task/payTask", merchant, "taskId", String.valueOf(id), "isBalance", "1"));
            published.add(id);
        }
        selectClassTab(home, "其他");
        // the class tab's own page 1 has landed (the list opened before the new tasks existed)
        TestApp.idleUntil(() -> Ui.tasks(list[0]).size() == 10
                && Ui.tasks(list[0]).stream().allMatch(t -> "其他".equals(t.getTaskClass().getName()))
                && Ui.tasks(list[0]).stream().anyMatch(t -> published.contains(t.getId())));

        ((SmartRefreshLayout) home.findViewById(R.id.srl_home)).autoLoadMore();
        TestApp.idleUntil(() -> Ui.tasks(list[0]).size() > 10);
        List<Task> shown = Ui.tasks(list[0]);
        Set<Long> ids = new HashSet<>();
        for (Task t : shown) {
            assertEquals("其他", t.getTaskClass().getName());
            // Set.add returns false for an id already seen, so a task shown on both pages fails
            // here.
            assertTrue("shown twice: " + t.getName(), ids.add(t.getId()));
        }
        // All eleven published tasks must appear across the pages now shown.
        assertTrue(ids.containsAll(published));
    }

    @Test
    public void filteringATaskAsksForLoginThenHidesItForThatUser() {
        // answers still on their way from an earlier test land first, then the session ends
        TestApp.settle();
        UserSession.INSTANCE.logout();
        TestApp.settle();
        assertFalse(UserSession.INSTANCE.isLoggedIn());
        // Clears earlier starts so that the next intent read comes from the filter tap.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        RecyclerView[] list = new RecyclerView[1];
        HomeActivity home = openHome(list);
        Application app = RuntimeEnvironment.getApplication();

        // logged out: the filter button asks for login and sends nothing
        list[0].scrollToPosition(1);
        TestApp.settle();
        // Position 1 is the first task under the header.
        list[0].findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_filter_task).performClick();
        TestApp.settle();
        Intent next = shadowOf(app).getNextStartedActivity();
        // Logged out, the filter button opens Login2Activity; the server checks at the end show
        // that nothing was filtered.
        assertEquals(Login2Activity.class.getName(), next.getComponent().getClassName());

        String token = TestApp.login("13730000001").getToken();
        // The list reloads after login, so this waits for tasks before using the rows.
        TestApp.idleUntil(() -> Ui.tasks(list[0]).size() > 0);
        list[0].scrollToPosition(1);
        TestApp.settle();
        // The task at index 0 is the one in row 1, whose button is tapped below.
        Task task = Ui.tasks(list[0]).get(0);
        list[0].findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_filter_task).performClick();
        Ui.clickInDialog("确定");
        // contains with a Task relies on Task equality, which the taskRef lookups show goes by id.
        TestApp.idleUntil(() -> !Ui.tasks(list[0]).contains(task));

        // The filter is per user: the server hides the task for this token but still lists it
        // without one.
        assertFalse(serverList(token, "sort", "0", "pageNo", "1").contains(task.getName()));
        assertTrue(serverList(null, "sort", "0", "pageNo", "1").contains(task.getName()));
    }

    @Test
    public void aClassWithNoTasksLeftShowsNoneOfTheOtherClassesTasks() {
        String token = TestApp.login("13730000007").getToken();
        // this user hides the one 问卷调查 task
        Rest.ok(Rest.call("POST", "home/taskFilterSubmit", token, "taskId", "13"));
        RecyclerView[] list = new RecyclerView[1];
        HomeActivity home = openHome(list);
        selectClassTab(home, "问卷调查");
        // The class holds no other task, so the list must become empty rather than fall back to
        // tasks of other classes.
        TestApp.idleUntil(() -> Ui.tasks(list[0]).isEmpty());
    }

    /** Taps the row of a task in the home list (scrolled into view) and returns the screen it starts. */
    private static Intent tapTask(RecyclerView list, long taskId) {
        // indexOf gives -1 for a task that is not listed, which makes the position 0 (the header),
        // so the assertion fails.
        int position = 1 + Ui.tasks(list).indexOf(taskRef(taskId));
        assertTrue("task " + taskId + " not listed", position > 0);
        list.scrollToPosition(position);
        TestApp.settle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        TestApp.settle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Only the id is set; the list lookups use it through Task equality.
     */
    private static Task taskRef(long id) {
        Task t = new Task();
        t.setId(id);
        return t;
    }

    @Test
    public void tappingATaskOpensItsDetailOrTheOrderAlreadyClaimed() {
        String token = TestApp.login("13730000005").getToken();
        // Claims task 13 first and keeps the order id the server returns.
        long orderId = Rest.ok(Rest.call("POST", "home/receiveTask", token, "id", "13")).getAsJsonObject("result").get("id").getAsLong();
        RecyclerView[] list = new RecyclerView[1];
        HomeActivity home = openHome(list);
        selectClassTab(home, "问卷调查");
        TestApp.idleUntil(() -> Ui.tasks(list[0]).contains(taskRef(13))
                && Ui.tasks(list[0]).stream().allMatch(t -> "问卷调查".equals(t.getTaskClass().getName())));

        Intent claimed = tapTask(list[0], 13);
        assertEquals(TaskOrderActivity.class.getName(), claimed.getComponent().getClassName());
        // A claimed task opens its order with the order id, not the task id.
        assertEquals(orderId, claimed.getLongExtra("id", 0));
        // The claimed row shows 进行中.
        assertTrue(TestApp.texts(list[0].findViewHolderForAdapterPosition(1 + Ui.tasks(list[0]).indexOf(taskRef(13))).itemView).contains("进行中"));

        selectClassTab(home, "关注点赞");
        TestApp.idleUntil(() -> Ui.tasks(list[0]).contains(taskRef(12))
                && Ui.tasks(list[0]).stream().allMatch(t -> "关注点赞".equals(t.getTaskClass().getName())));
        Intent open = tapTask(list[0], 12);
        assertEquals(TaskDetailActivity.class.getName(), open.getComponent().getClassName());
        // An unclaimed task opens its detail screen with the task id, here 12.
        assertEquals(12L, open.getLongExtra("id", 0));
    }

    @Test
    public void bannerClicksOpenTheInviteTabTheTaskAndTheLinkedScreen() {
        RecyclerView[] list = new RecyclerView[1];
        HomeActivity home = openHome(list);
        Application app = RuntimeEnvironment.getApplication();
        // The banner's first child is the ViewPager that holds the pages.
        ViewPager pages = (ViewPager) ((ViewGroup) list[0].findViewById(R.id.home_header_banner)).getChildAt(0);
        // the middle page is current, so all three pages are built
        pages.setCurrentItem(1, false);
        TestApp.settle();
        // With the middle item current, the pager builds all three pages.
        assertEquals(3, pages.getChildCount());
        Set<String> opened = new HashSet<>();
        for (int i = 0; i < pages.getChildCount(); i++) {
            pages.getChildAt(i).performClick();
            TestApp.settle();
            Intent next = shadowOf(app).getNextStartedActivity();
            // A page that starts nothing adds nothing; the invite banner switches Home's tab
            // instead.
            if (next != null) {
                // Each start is recorded as class name, plus "#id" when it carries an id, so the
                // detail start reads TaskDetailActivity#11.
                opened.add(next.getComponent().getClassName()
                        + (next.hasExtra("id") ? "#" + next.getExtras().get("id") : ""));
            }
        }
        assertTrue(opened.toString(), opened.contains(TaskDetailActivity.class.getName() + "#11"));
        assertTrue(opened.toString(), opened.contains(NewerTaskActivity.class.getName()));
        // the invite banner (link mode 1, function 2) switches Home to the invite tab
        assertEquals(2, ((ViewPager) home.findViewById(R.id.vp_home)).getCurrentItem());
    }

    @Test
    public void draggingTheHeadlineStripPastItsEndOpensItsMoreLink() {
        RecyclerView[] list = new RecyclerView[1];
        HomeActivity home = openHome(list);
        DragContainer strip = list[0].findViewById(R.id.home_header_recommend_drag);
        assertTrue(strip.isShown());
        // All events share the down time t, and each event's time rises by 20 ms per 20 px moved.
        long t = SystemClock.uptimeMillis();
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 20, 0));
        // Moves from x 280 to 60 in 20 px steps, 12 moves at times t+20 to t+240, then the up at
        // t+300: a 240 px drag to the left from the down at 300.
        for (int x = 280; x >= 60; x -= 20) {
            strip.dispatchTouchEvent(MotionEvent.obtain(t, t + 300 - x, MotionEvent.ACTION_MOVE, x, 20, 0));
        }
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 60, 20, 0));
        TestApp.settle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The drag must start Home again through an intent.
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        // Home built from that intent must open on page 1.
        assertEquals(1, ((ViewPager) again.findViewById(R.id.vp_home)).getCurrentItem());
    }
}
