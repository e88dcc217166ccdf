/*
 * Shows one list of invite statistics, reloaded as a whole on each pull. onCreate binds the shared
 * items list to a vertical list, hooks refresh to this activity and starts one at once; onRefresh
 * replaces the list with the server's items on success and otherwise shows the server message.
 */
package com.brivifen.xuanshangmao.ui.user.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import ui.adapter.MultiTypeAdapter;

import com.brivifen.xuanshangmao.AppIds;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.api.ApiClient;
import com.brivifen.xuanshangmao.api.BaseRequestObserver;
import com.brivifen.xuanshangmao.model.InviteStats;
import com.brivifen.xuanshangmao.model.InviteStatsList;
import com.brivifen.xuanshangmao.ui.BaseActivity;
import com.brivifen.xuanshangmao.ui.user.holders.InviteStatsHolder;
import com.brivifen.xuanshangmao.widget.toast.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 邀请统计: one row per invite level (GET my/task/getInviteStats), with pull-to-refresh.
 */
public final class InviteStatsActivity extends BaseActivity implements OnRefreshListener {

    /**
     * The adapter reads this same list, so it is cleared and refilled in place rather than
     * replaced.
     */
    private final List<InviteStats> items = new ArrayList<>();
    private final MultiTypeAdapter adapter = new MultiTypeAdapter(items);

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_stats);
        setTitle("邀请统计");

        MultiTypeAdapter.register$default(adapter, InviteStats.class, InviteStatsHolder.class, 0, 4, null);
        RecyclerView rv_invite_stats = (RecyclerView) findView(AppIds.ViewIds.rv_invite_stats);
        rv_invite_stats.setLayoutManager(new LinearLayoutManager(this));
        rv_invite_stats.setAdapter(adapter);
        ((SmartRefreshLayout) findView(AppIds.ViewIds.srl_invite_stats)).setOnRefreshListener((OnRefreshListener) this);

        ((SmartRefreshLayout) findView(AppIds.ViewIds.srl_invite_stats)).autoRefresh();//直接刷新
    }

    /**
     * No paging here: every refresh fetches the full set, and no load-more listener is set.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        ApiClient.INSTANCE.getInviteStats()
                .subscribe(new BaseRequestObserver<InviteStatsList>(this) {
                    @Override
                    public void onResult(int errorCode, String errorMessage, InviteStatsList data) {
                        ((SmartRefreshLayout) findView(AppIds.ViewIds.srl_invite_stats)).finishRefresh();
                        // The refresh indicator is already stopped above, so on failure it ends
                        // and the old rows stay.
                        if (errorCode != 0 || data == null) {
                            ToastUtil.INSTANCE.show(errorMessage);
                            return;
                        }

                        // Clearing and refilling replaces every row; an empty server list leaves
                        // the list blank, as this screen has no empty view.
                        items.clear();
                        items.addAll(data.getItems());
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    private HashMap viewCache = null;

    @SuppressWarnings("unchecked")
    @Override
    public View findView(final int viewId) {
        // Caches lookups by id for the activity's life; a null lookup is stored but does not count
        // as a hit, so it is looked up again.
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(viewId);
        if (view == null) {
            view = findViewById(viewId);
            viewCache.put(viewId, view);
        }
        return view;
    }

}
