/*
 * Shows recommended tasks in a two-column, paged list with pull-to-refresh and load-more.
 * initTitleContent binds the shared tasks list to the adapter, hooks both gestures to this
 * fragment and starts a refresh at once. onRefresh fetches page 1 and replaces the list;
 * onLoadMore asks for the page after page and appends. page moves only on success: back to 1 on
 * refresh, up by one on a non-empty load-more, so a failed request is retried for the same page.
 */
package com.brivifen.xuanshangmao.ui.task.list;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import ui.adapter.MultiTypeAdapter;

import com.brivifen.xuanshangmao.AppIds;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.api.ApiClient;
import com.brivifen.xuanshangmao.api.BaseRequestObserver;
import com.brivifen.xuanshangmao.model.Task;
import com.brivifen.xuanshangmao.ui.task.check.RecommendTaskHolder;
import com.brivifen.xuanshangmao.util.CollectionUtilsKt;
import com.brivifen.xuanshangmao.widget.pager.LazyFragment;
import com.brivifen.xuanshangmao.widget.toast.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 首页"推荐"标签: 推荐任务列表 (GET home/getTaskAdlist)，两列，分页加载
 */
public final class RefreshListFragment extends LazyFragment implements com.scwang.smartrefresh.layout.listener.OnLoadMoreListener, OnRefreshListener {

    /**
     * The adapter holds this same list, so every change must be followed by notifyDataSetChanged
     * for the grid to show it.
     */
    private final List<Task> tasks = new ArrayList<>();
    private final MultiTypeAdapter adapter = new MultiTypeAdapter(tasks);

    /**
     * Highest page loaded so far; after pages 1 and 2 it is 2 and the next load-more requests 3.
     */
    private int page = 1;

    @Override
    public boolean isTitleBarEnabled() {
        return true;
    }

    @Override
    protected int initTitleBar() {
        return R.layout.fragment_refresh_list;
    }

    @Override
    protected void initTitleContent() {
        super.initTitleContent();
        setTitle(getAppName());

        // Kotlin default-argument form of register, binding Task rows to RecommendTaskHolder.
        MultiTypeAdapter.register$default(adapter, Task.class, RecommendTaskHolder.class, 0, 4, null);
        RecyclerView rv_refresh_list = (RecyclerView) findView(AppIds.ViewIds.rv_refresh_list);
        // RecommendTaskHolder lays its rows out as two columns
        rv_refresh_list.setLayoutManager(new GridLayoutManager(getContext(), 2));
        rv_refresh_list.setAdapter(adapter);
        ((SmartRefreshLayout) findView(AppIds.ViewIds.srl_refresh_list)).setOnRefreshListener(this);
        ((SmartRefreshLayout) findView(AppIds.ViewIds.srl_refresh_list)).setOnLoadMoreListener(this);

        ((SmartRefreshLayout) findView(AppIds.ViewIds.srl_refresh_list)).autoRefresh();//直接刷新
    }

    @Override
    public CharSequence getAppName() {
        return "推荐";
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        ApiClient.INSTANCE.getTaskAdlist(1)
                .subscribe(new BaseRequestObserver<List<Task>>(this) {
                    @Override
                    public void onResult(int errorCode, String errorMessage, List<Task> data) {
                        ((SmartRefreshLayout) findView(AppIds.ViewIds.srl_refresh_list)).finishRefresh();
                        // The refresh indicator is stopped above before this check, so it ends on
                        // failure too, and the old rows stay on screen.
                        if (errorCode != 0 || data == null) {
                            ToastUtil.INSTANCE.show(errorMessage);
                            return;
                        }

                        // Reset only here, so a load-more after a refresh continues from page 2.
                        page = 1;
                        tasks.clear();
                        tasks.addAll(data);
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        ApiClient.INSTANCE.getTaskAdlist(page + 1)
                .subscribe(new BaseRequestObserver<List<Task>>(this) {
                    @Override
                    public void onResult(int errorCode, String errorMessage, List<Task> data) {
                        // finishLoadMore(false) ends the load as failed and page stays, so the
                        // next pull asks for the same page again.
                        if (errorCode != 0 || data == null) {
                            ((SmartRefreshLayout) findView(AppIds.ViewIds.srl_refresh_list)).finishLoadMore(false);
                            return;
                        }
                        // An empty page marks the end: page is not advanced and the footer is set
                        // to no more data.
                        if (CollectionUtilsKt.isNotEmpty(data)) {
                            ((SmartRefreshLayout) findView(AppIds.ViewIds.srl_refresh_list)).finishLoadMore();
                            page += 1;
                            tasks.addAll(data);
                            adapter.notifyDataSetChanged();
                        } else {
                            ((SmartRefreshLayout) findView(AppIds.ViewIds.srl_refresh_list)).finishLoadMoreWithNoMoreData();
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached views belong to the destroyed view tree; clearing them makes findView look
        // them up in the next one.
        clearViewCache();
    }

    private HashMap viewCache = null;

    @SuppressWarnings("unchecked")
    @Override
    public View findView(final int viewId) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(viewId);
        if (view == null) {
            final View contentView = getView();
            // Before the view exists or after it is destroyed, null is returned and nothing is
            // cached.
            if (contentView == null) {
                return null;
            }
            view = contentView.findViewById(viewId);
            viewCache.put(viewId, view);
        }
        return view;
    }

    @Override
    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }
}
