/*
 * Builds BlackActivity and finds the row for one masked phone number in its RecyclerView. It
 * checks that the row carries the three expected texts and that the empty view is hidden. It then
 * calls the load-more callback directly and waits until the server log records the page-2 request.
 * Last, it checks that the adapter's item count did not change.
 */
package com.brivifen.xuanshangmao.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brivifen.xuanshangmao.AppTestRunner;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.TestApp;
import com.brivifen.xuanshangmao.orders.Screens;
import com.brivifen.xuanshangmao.ui.main.activity.BlackActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import server.TestServer;

@RunWith(AppTestRunner.class)
public class BlacklistTest {

    @Test
    public void blacklistShowsThePunishedUsersPageByPage() {
        Activity black = Robolectric.buildActivity(BlackActivity.class).setup().get();
        RecyclerView list = black.findViewById(R.id.rv_black);
        View row = Screens.rowWith(list, "139****0004");
        List<String> texts = TestApp.texts(row);
        assertTrue(texts.toString(), texts.contains("永不恢复"));
        assertTrue(texts.toString(), texts.contains("恶意提交"));
        assertTrue(texts.toString(), texts.contains("禁止做悬赏、禁止登录、禁止发消息"));
        assertFalse(black.findViewById(R.id.empty_black).isShown());

        int firstPage = list.getAdapter().getItemCount();
        // Only log lines added after this index are searched below, so an earlier request for page
        // 2 cannot satisfy the wait.
        int logged = TestServer.get().log().size();
        // the pull-up gesture of SmartRefreshLayout ends in the screen's load-more listener
        ((BlackActivity) black).onLoadMore((SmartRefreshLayout) black.findViewById(R.id.srl_black));
        TestApp.idleUntil(() -> TestServer.get().log().subList(logged, TestServer.get().log().size()).stream()
                .anyMatch(line -> line.startsWith("GET home/getBlackList {pageNo=2}")));
        // A request appearing in the log does not mean its reply has reached the adapter yet, so
        // pending work is drained before the counts are compared.
        TestApp.settle();
        // one punished user in the stand-in: the next page is empty and the list stays as it was
        assertEquals(firstPage, list.getAdapter().getItemCount());
    }
}
