/*
 * Lists a user's fans or follows in a paged, pull-to-refresh list. onCreate reads type and user
 * id, binds the shared items list and starts a refresh. Both loads go through requestPage, which
 * picks the endpoint by type, and store the page number the server reports back rather than
 * counting locally. After each successful load updateEmptyState toggles the empty view from the
 * list size.
 */
package com.brivifen.xuanshangmao.ui.user.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import io.reactivex.Observable;

import ui.adapter.MultiTypeAdapter;

import com.brivifen.xuanshangmao.AppIds;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.api.ApiClient;
import com.brivifen.xuanshangmao.api.BaseRequestObserver;
import com.brivifen.xuanshangmao.application.UserSession;
import com.brivifen.xuanshangmao.model.FollowList;
import com.brivifen.xuanshangmao.model.FollowRecord;
import com.brivifen.xuanshangmao.model.ResponseResult;
import com.brivifen.xuanshangmao.ui.BaseActivity;
import com.brivifen.xuanshangmao.ui.user.holders.FollowHolder;
import com.brivifen.xuanshangmao.util.ViewUtilsKt;
import com.brivifen.xuanshangmao.util2.CollectionUtils;
import com.brivifen.xuanshangmao.widget.toast.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A user's fans ("type" 1) or follows ("type" 2); "id" is the user, the logged-in user by default.
 */
public final class FollowActivity extends BaseActivity implements com.scwang.smartrefresh.layout.listener.OnLoadMoreListener, OnRefreshListener {

    private final List<FollowRecord> items = new ArrayList<>();
    private final MultiTypeAdapter adapter = new MultiTypeAdapter(items);

    /**
     * Only 1 selects fans; any other value lists follows, in requestPage and in the title alike.
     */
    private int type = 1;
    private long userId;
    /**
     * Last page number the server returned; load-more asks for page + 1.
     */
    private int page = 1;

    /**
     * Used by onRefresh with page 1 and by onLoadMore with page + 1, so the endpoint choice lives
     * in one place.
     */
    private Observable<ResponseResult<FollowList>> requestPage(int pageNo) {
        return type == 1 ? ApiClient.INSTANCE.getFansList(userId, pageNo) : ApiClient.INSTANCE.getFocusList(userId, pageNo);
    }

    private void updateEmptyState() {
        // Called after successful loads only, so after a failed refresh the empty view keeps its
        // previous state.
        ViewUtilsKt.setVisible(findView(AppIds.ViewIds.empty_follow), items.isEmpty());
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow);
        type = getIntent().getIntExtra("type", 1);
        userId = getIntent().getLongExtra("id", UserSession.instance.getUserId());
        setTitle(type == 1 ? "粉丝" : "关注");

        MultiTypeAdapter.register$default(adapter, FollowRecord.class, FollowHolder.class, 0, 4, null);
        RecyclerView rv_follow = (RecyclerView) findView(AppIds.ViewIds.rv_follow);
        rv_follow.setLayoutManager(new LinearLayoutManager(this));
        rv_follow.setAdapter(adapter);
        ((SmartRefreshLayout) findView(AppIds.ViewIds.srl_follow)).setOnRefreshListener((OnRefreshListener) this);
        ((SmartRefreshLayout) findView(AppIds.ViewIds.srl_follow)).setOnLoadMoreListener((com.scwang.smartrefresh.layout.listener.OnLoadMoreListener) this);

        ((SmartRefreshLayout) findView(AppIds.ViewIds.srl_follow)).autoRefresh();//直接刷新
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        requestPage(1).subscribe(new BaseRequestObserver<FollowList>(this) {
            @Override
            public void onResult(int errorCode, String errorMessage, FollowList data) {
                ((SmartRefreshLayout) findView(AppIds.ViewIds.srl_follow)).finishRefresh();
                // finishRefresh runs first, so the spinner stops even on failure; items and page
                // keep their old values.
                if (errorCode != 0 || data == null) {
                    ToastUtil.INSTANCE.show(errorMessage);
                    return;
                }

                // Taken from the response params; if they say 1, the next load-more requests 2.
                page = data.getParams().getPage();
                items.clear();
                items.addAll(data.getItems());
                adapter.notifyDataSetChanged();
                updateEmptyState();
            }
        });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        requestPage(page + 1).subscribe(new BaseRequestObserver<FollowList>(this) {
            @Override
            public void onResult(int errorCode, String errorMessage, FollowList data) {
                // On failure page is kept, so the next load-more asks for the same page, and the
                // empty view is left as it was.
                if (errorCode != 0 || data == null) {
                    ((SmartRefreshLayout) findView(AppIds.ViewIds.srl_follow)).finishLoadMore(false);
                    return;
                }
                // A null or empty item list ends paging: page stays and the footer switches to no
                // more data.
                if (!CollectionUtils.INSTANCE.isNullOrEmpty(data.getItems())) {
                    ((SmartRefreshLayout) findView(AppIds.ViewIds.srl_follow)).finishLoadMore();
                    page = data.getParams().getPage();
                    items.addAll(data.getItems());
                    adapter.notifyDataSetChanged();
                } else {
                    ((SmartRefreshLayout) findView(AppIds.ViewIds.srl_follow)).finishLoadMoreWithNoMoreData();
                }
                // Runs in both branches, so a list still empty after a load-more keeps showing the
                // empty view.
                updateEmptyState();
            }
        });
    }

    private HashMap viewCache = null;

    @SuppressWarnings("unchecked")
    @Override
    public View findView(final int viewId) {
        // Caches lookups by id for the activity's life; a null lookup is stored but not treated as
        // a hit, so it is retried on each call.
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
