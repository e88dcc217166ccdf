/*
 * Checks the home tab's RecyclerView, backed by MultiTypeAdapter: item 0 is a HomeData header
 * bound by HomeHeaderViewHolder, and every later item is a Task bound by HomeTaskViewHolder.
 * homeList builds HomeActivity, waits until the adapter holds more than the header, and then
 * forces a tall layout so that findViewHolderForAdapterPosition returns a holder for each row. The
 * tests then change the sort or task-class tabs, wait for the reload, and compare the adapter's
 * items with what the header shows.
 */
package com.brivifen.xuanshangmao.lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brivifen.xuanshangmao.AppTestRunner;
import com.brivifen.xuanshangmao.CoreScreens;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.TestApp;
import com.brivifen.xuanshangmao.model.HomeData;
import com.brivifen.xuanshangmao.model.Task;
import com.brivifen.xuanshangmao.prefs.AppPreferences;
import com.brivifen.xuanshangmao.ui.main.activity.HomeActivity;
import com.brivifen.xuanshangmao.ui.task.check.HomeHeaderViewHolder;
import com.brivifen.xuanshangmao.ui.task.check.HomeTaskViewHolder;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import server.TestServer;
import ui.adapter.MultiTypeAdapter;

/** The home tab's list: HomeData and Task rows through MultiTypeAdapter, the screen as keyed extra 1. */
@RunWith(AppTestRunner.class)
public class HomeListTest {

    @Before
    public void firstRun() {
        // Each test starts from CoreScreens.freshStart, so state left by an earlier test does not
        // carry over.
        CoreScreens.freshStart();
    }

    private RecyclerView homeList() {
        // The agreement is marked accepted before the activity is built, so the home screen is
        // created in its accepted state.
        AppPreferences.INSTANCE.setAgreementAccepted();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView list = home.findViewById(R.id.rv_home);
        // A count greater than 1 means at least one Task row has arrived after the header.
        TestApp.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        layOut(list);
        return list;
    }

    /** Gives the list room for every row, so each row has its bound holder. */
    private static void layOut(RecyclerView list) {
        // An exact 1080×20000 measure followed by layout gives every row a place on screen.
        // Without it, off-screen positions would have no holder and the position lookups would
        // return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
    }

    @Test
    public void rowsOfTwoModelTypesShowThroughTheirHolders() {
        RecyclerView list = homeList();
        List<Object> items = ((MultiTypeAdapter) list.getAdapter()).getItems();
        assertTrue(items.get(0) instanceof HomeData);
        RecyclerView.ViewHolder header = list.findViewHolderForAdapterPosition(0);
        assertTrue(header instanceof HomeHeaderViewHolder);
        assertTrue(TestApp.texts(header.itemView).contains("默认排序"));
        for (int i = 1; i < items.size(); i++) {
            Task task = (Task) items.get(i);
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            assertTrue(row instanceof HomeTaskViewHolder);
            assertTrue(TestApp.texts(row.itemView).contains(task.getName()));
            assertTrue(TestApp.texts(row.itemView).contains("+" + task.getVipMoney()));
        }
        // The first and last task rows share one view type while the header's type differs from
        // it: two model types, two holder types.
        assertEquals(list.getAdapter().getItemViewType(1), list.getAdapter().getItemViewType(items.size() - 1));
        assertTrue(list.getAdapter().getItemViewType(0) != list.getAdapter().getItemViewType(1));
    }

    @Test
    public void sortPickedInTheHeaderReachesTheScreenThatReloadsTheList() {
        RecyclerView list = homeList();
        // The log size is recorded before the sort tab is selected, so the wait below only
        // inspects requests made after the tab change.
        int from = TestServer.get().log().size();
        TabLayout sort = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tl_home_header_sort);
        sort.getTabAt(2).select();
        TestApp.idleUntil(() -> {
            List<String> log = TestServer.get().log();
            // Tab index 2 is expected to produce a getTaskList request whose parameters begin with
            // sort=2.
            return log.subList(from, log.size()).stream().anyMatch(l -> l.startsWith("GET home/getTaskList {sort=2"));
        });
        TestApp.settle();
        List<Object> items = ((MultiTypeAdapter) list.getAdapter()).getItems();
        assertEquals(2, ((HomeData) items.get(0)).getSort());
        // Compares each task with the one before it, starting with items 1 and 2, so the rewards
        // must not increase down the list; for example, 1.0, 0.8, 0.8 passes.
        for (int i = 2; i < items.size(); i++) {
            assertTrue(((Task) items.get(i - 1)).getMoney() >= ((Task) items.get(i)).getMoney());
        }
        // The reload rebinds the header, so the list is laid out again before the tab selection is
        // read from the fresh holder.
        layOut(list);
        assertEquals(2, ((TabLayout) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tl_home_header_sort)).getSelectedTabPosition());
    }

    @Test
    public void taskClassTabShowsOnlyThatClassesTasks() {
        RecyclerView list = homeList();
        TabLayout classes = list.getRootView().findViewById(R.id.tl_home_task_type);
        assertEquals("全部", classes.getTabAt(0).getText().toString());
        int survey = -1;
        // The scan keeps the last tab with the survey label. A result above 0 shows that the tab
        // exists and is not the all tab at index 0.
        for (int i = 0; i < classes.getTabCount(); i++) {
            if ("问卷调查".contentEquals(classes.getTabAt(i).getText())) {
                survey = i;
            }
        }
        assertTrue(survey > 0);
        classes.getTabAt(survey).select();
        TestApp.idleUntil(() -> {
            List<Object> items = ((MultiTypeAdapter) list.getAdapter()).getItems();
            // Waits until the reload holds at least one task and every item after the header
            // belongs to the chosen class.
            return items.size() > 1 && items.stream().skip(1).allMatch(t -> ((Task) t).getTaskClass().getName().equals("问卷调查"));
        });
        HomeData header = (HomeData) ((MultiTypeAdapter) list.getAdapter()).getItems().get(0);
        assertEquals("问卷调查", header.getCurrentTaskClass().getName());
        layOut(list);
        assertTrue(TestApp.texts(list.findViewHolderForAdapterPosition(0).itemView).contains("问卷调查"));
    }
}
