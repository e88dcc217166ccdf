/*
 * Drives the search screen against the test server. Each test opens the home screen, taps its
 * title-bar search box and takes the SearchActivity that click started. It then types into the
 * title bar and polls with TestApp.idleUntil until the result list changes, because typing alone
 * starts a search and no submit is pressed. The search type is picked from the title-bar picker by
 * its label text. After a switch the tests expect the word already typed to be searched again, and
 * they check the result list, the empty-state view and the load-more state of the refresh layout.
 */
package com.brivifen.xuanshangmao.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.brivifen.xuanshangmao.AppTestRunner;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.TestApp;
import com.brivifen.xuanshangmao.model.Task;
import com.brivifen.xuanshangmao.orders.Screens;
import com.brivifen.xuanshangmao.ui.main.activity.HomeActivity;
import com.brivifen.xuanshangmao.ui.task.activity.SearchActivity;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class SearchTest {

    /** Opens search from the home title bar's search box. */
    private static Activity openSearch() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tv_title_home_search).performClick();
        // settle runs the click's queued work so the started intent is recorded. startNext then
        // builds that activity, and the instanceof check fails if the click started anything else.
        TestApp.settle();
        Activity search = TestApp.startNext();
        assertTrue(search instanceof SearchActivity);
        return search;
    }

    /**
     * Opens the type picker and finds the view whose text is the label. It clicks that view's
     * parent row rather than the label view itself, then settles so the search for the new type
     * can start.
     */
    private static void chooseType(Activity search, String name) {
        search.findViewById(R.id.tv_title_search_type).performClick();
        View row = Ui.find(search.findViewById(R.id.search_type_layout), name);
        assertTrue("no type " + name, row != null);
        ((View) row.getParent()).performClick();
        TestApp.settle();
    }

    @Test
    public void searchByTaskIdFindsThatOneTask() {
        Activity search = openSearch();
        chooseType(search, "任务编号");
        ((EditText) search.findViewById(R.id.et_title_search_input)).setText("13");
        RecyclerView results = search.findViewById(R.id.rv_search);
        // Waits for any result first, then settles so later answers land before counting. A typed
        // id of 13 must yield exactly one task, with id 13, and the empty view must stay hidden.
        TestApp.idleUntil(() -> !Ui.tasks(results).isEmpty());
        TestApp.settle();
        assertEquals(1, Ui.tasks(results).size());
        assertEquals(13L, Ui.tasks(results).get(0).getId());
        assertFalse(search.findViewById(R.id.empty_search).isShown());
    }

    @Test
    public void switchingTheTypeSearchesTheSameWordAgainByMerchantId() {
        Activity search = openSearch();
        RecyclerView results = search.findViewById(R.id.rv_search);
        ((EditText) search.findViewById(R.id.et_title_search_input)).setText("问卷");
        TestApp.idleUntil(() -> Ui.names(Ui.tasks(results)).contains("大学生消费习惯问卷"));

        // a merchant's uid as a project name finds nothing
        ((EditText) search.findViewById(R.id.et_title_search_input)).setText("100003");
        // Once the list drains, the empty-state view must be shown.
        TestApp.idleUntil(() -> Ui.tasks(results).isEmpty());
        assertTrue(search.findViewById(R.id.empty_search).isShown());

        // Switching to the merchant-ID type searches the typed 100003 again, and every task it
        // finds must carry customer id 3.
        chooseType(search, "商家ID");
        TestApp.idleUntil(() -> !Ui.tasks(results).isEmpty());
        List<Task> found = Ui.tasks(results);
        assertTrue(Ui.names(found).contains("视频点赞评论"));
        for (Task t : found) {
            assertEquals(3L, t.getCusId());
        }
    }

    @Test
    public void aNewSearchLoadsMorePagesAfterTheLastSearchReachedItsEnd() {
        Activity search = openSearch();
        RecyclerView results = search.findViewById(R.id.rv_search);
        SmartRefreshLayout refresh = search.findViewById(R.id.srl_search);
        ((EditText) search.findViewById(R.id.et_title_search_input)).setText("问卷");
        TestApp.idleUntil(() -> Ui.names(Ui.tasks(results)).contains("大学生消费习惯问卷"));
        // its one page is all there is: loading more finds nothing and marks the end
        assertTrue(refresh.autoLoadMore());
        Screens.waitFor(() -> refresh.getState() == RefreshState.None && !refresh.autoLoadMore());

        ((EditText) search.findViewById(R.id.et_title_search_input)).setText("视频");
        // A new word must clear the earlier end mark: once its first page has settled,
        // autoLoadMore starts a load again.
        TestApp.idleUntil(() -> Ui.names(Ui.tasks(results)).contains("视频点赞评论"));
        Screens.waitFor(() -> refresh.getState() == RefreshState.None);
        assertTrue(refresh.autoLoadMore());
    }
}
