/*
 * This test covers the ranking screen's month toggle. It first has a worker's order checked so
 * that this month's ranking differs from last month's. It reads both lists of cusId straight from
 * home/getRanklist with type 1, then opens the screen through the Router. It waits for the first
 * pager page's list to match each month in turn as the title-bar menu is tapped. Finally it taps
 * the first row and expects UserCenterActivity with that user's id, and checks the row's nickname
 * against the server's.
 */
package com.brivifen.xuanshangmao.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import app.router.Router;

import com.brivifen.xuanshangmao.AppTestRunner;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.TestApp;
import com.brivifen.xuanshangmao.model.Rank;
import com.brivifen.xuanshangmao.model.User;
import com.brivifen.xuanshangmao.orders.Screens;
import com.brivifen.xuanshangmao.orders.ServerCalls;
import com.brivifen.xuanshangmao.ui.main.activity.RankListActivity;
import com.brivifen.xuanshangmao.ui.user.activity.UserCenterActivity;
import com.brivifen.xuanshangmao.widget.pager.ScrollableViewPager;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import ui.adapter.MultiTypeAdapter;

@RunWith(AppTestRunner.class)
public class RankingTest {

    private static RecyclerView receiveList(Activity ranking) {
        ScrollableViewPager pager = ranking.findViewById(R.id.rank_list_view_pager);
        // Takes page 0's fragment from the pager's FragmentPagerAdapter and finds the list inside
        // that fragment's view.
        return (RecyclerView) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView()
                .findViewById(R.id.rv_rank_list);
    }

    /** The users the list holds, in order. */
    private static List<Long> shown(RecyclerView list) {
        List<Long> ids = new ArrayList<>();
        MultiTypeAdapter adapter = (MultiTypeAdapter) list.getAdapter();
        // Each item is cast to Rank, so the adapter must hold only Rank items; ids keep adapter
        // order, so equals later also checks order.
        for (int i = 0; i < adapter.getItemCount(); i++) ids.add(((Rank) adapter.getItems().get(i)).getCusId());
        return ids;
    }

    private static List<Long> ranked(int lastMonth) {
        List<Long> ids = new ArrayList<>();
        // Passes null as the token, so the ranking is read without a session; lastMonth 0 and 1
        // give the two lists the test names thisMonth and lastMonth.
        for (JsonElement e : ServerCalls.ok("GET", "home/getRanklist", null, "type", 1, "lastMonth", lastMonth).getAsJsonArray()) {
            ids.add(e.getAsJsonObject().get("cusId").getAsLong());
        }
        return ids;
    }

    @Test
    public void monthToggleSwitchesTheRankingAndARowOpensItsUser() {
        User worker = TestApp.login("13740000022");
        JsonObject order = ServerCalls.submitted(worker.getToken());
        ServerCalls.check(order, true, "");
        List<Long> thisMonth = ranked(0);
        List<Long> lastMonth = ranked(1);
        // A toggle cannot be seen to switch anything unless the two months differ, so this is
        // checked first.
        assertNotEquals(thisMonth, lastMonth);

        Router.Companion.with(RuntimeEnvironment.getApplication()).url("http://taskapp.example/home/rankList").start();
        Activity ranking = TestApp.startNext();
        assertTrue(ranking instanceof RankListActivity);
        RecyclerView list = receiveList(ranking);
        // List equality is order-sensitive: if the server gives [7, 3], only an adapter holding
        // [7, 3] matches, not [3, 7].
        Screens.waitFor(() -> shown(list).equals(thisMonth));
        Screens.later();

        ((ViewGroup) ranking.findViewById(R.id.title_bar_menu_right_container)).getChildAt(0).performClick();
        Screens.waitFor(() -> shown(list).equals(lastMonth));
        Screens.later();

        ((ViewGroup) ranking.findViewById(R.id.title_bar_menu_right_container)).getChildAt(0).performClick();
        // Also waits for laid-out children, because a row view is clicked next and the adapter can
        // be filled before layout.
        Screens.waitFor(() -> shown(list).equals(thisMonth) && list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserCenterActivity.class.getName(), next.getComponent().getClassName());
        // The user id travels as a String extra, so the long cusId is compared through
        // String.valueOf.
        assertEquals(String.valueOf(thisMonth.get(0)), next.getStringExtra("id"));
        // The first row's nickname is compared with a fresh request for this month's first entry.
        assertEquals(((TextView) list.getChildAt(0).findViewById(R.id.tv_rank_user_nick)).getText().toString(),
                ServerCalls.ok("GET", "home/getRanklist", null, "type", 1, "lastMonth", 0).getAsJsonArray().get(0)
                        .getAsJsonObject().get("nickname").getAsString());
    }
}
