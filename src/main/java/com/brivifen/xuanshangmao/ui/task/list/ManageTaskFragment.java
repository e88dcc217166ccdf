/*
 * Shows a paged, pull-to-refresh list of tasks filtered by an integer type taken from the fragment
 * arguments, with an empty-state message and a button that opens task-type selection.
 * initTitleContent binds the RecyclerView to a MultiTypeAdapter built over the tasks list, makes
 * this fragment the refresh and load-more listener, and starts an automatic refresh. onRefresh
 * replaces the list with page 1 from ApiClient, and onLoadMore appends the page after the stored
 * page number; both finish the refresh layout's indicator and update the empty view through
 * refresh(). View lookups go through a cache that onDestroyView empties, and an EmptyModelOne bus
 * event starts a new refresh.
 */
package com.brivifen.xuanshangmao.ui.task.list;

import android.annotation.SuppressLint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivifen.xuanshangmao.AppIds;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.api.ApiClient;
import com.brivifen.xuanshangmao.api.BaseRequestObserver;
import com.brivifen.xuanshangmao.model.EmptyModelOne;
import com.brivifen.xuanshangmao.model.ManageTaskList;
import com.brivifen.xuanshangmao.model.Task;
import com.brivifen.xuanshangmao.ui.task.activity.SelectTaskTypeActivity;
import com.brivifen.xuanshangmao.ui.task.check.ManageTaskHolder;
import com.brivifen.xuanshangmao.util.ViewUtilsKt;
import com.brivifen.xuanshangmao.util2.CollectionUtils;
import com.brivifen.xuanshangmao.widget.pager.LazyFragment;
import com.brivifen.xuanshangmao.widget.toast.ToastUtil;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import ui.adapter.MultiTypeAdapter;
import app.router.Router;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 任务管理列表页面
 *
 */
@SuppressLint("SetTextI18n")
public final class ManageTaskFragment extends LazyFragment implements View.OnClickListener,
        com.scwang.smartrefresh.layout.listener.OnLoadMoreListener,
        com.scwang.smartrefresh.layout.listener.OnRefreshListener {

    /**
     * Maps a view id to the view found for it; created lazily in findView and cleared in
     * onDestroyView so a recreated view hierarchy is not served views from the old one.
     */
    private HashMap<Integer, View> viewCache;
    /**
     * Handed to the adapter at construction; the network callbacks change this list in place and
     * then call notifyDataSetChanged.
     */
    private final List<Task> tasks = new ArrayList<>();
    private final MultiTypeAdapter adapter = new MultiTypeAdapter(tasks);
    private int taskType;  // 任务类型
    /**
     * Last page number reported by the server; onLoadMore asks for page + 1, so after the server
     * reports page 2 the next request is for page 3.
     */
    private int page = 1;

    /**
     * Returns the cached view, or looks it up under the root view and caches it; returns null
     * without caching when getView() is null, before the view is created or after it is destroyed.
     */
    @Override
    public View findView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    protected int initTitleBar() {
        return R.layout.fragment_manage_task;
    }

    @Override
    protected void initTitleContent() {
        super.initTitleContent();
        // Arguments must already be set; this type is sent as the server filter and also picks the
        // empty-state label.
        taskType = getArguments().getInt("type");
        // 以默认参数注册条目类型
        MultiTypeAdapter.register(adapter, Task.class, ManageTaskHolder.class, 0, 4, null);
        // The layout manager and adapter are set before autoRefresh below, so results arriving
        // from onRefresh have a list to show in.
        RecyclerView taskList = (RecyclerView) findView(AppIds.ViewIds.rv_manage_task);
        taskList.setLayoutManager(new LinearLayoutManager(getContext()));
        taskList.setAdapter(adapter);

        ((SmartRefreshLayout)findView(AppIds.ViewIds.srl_manage_task)).setOnRefreshListener((com.scwang.smartrefresh.layout.listener.OnRefreshListener) this);
        ((SmartRefreshLayout)findView(AppIds.ViewIds.srl_manage_task)).setOnLoadMoreListener((com.scwang.smartrefresh.layout.listener.OnLoadMoreListener) this);
        ((SmartRefreshLayout)findView(AppIds.ViewIds.srl_manage_task)).autoRefresh();

        // The label comes from getAppName, e.g. type 3 gives "无进行中的任务".
        TextView emptyText = (TextView) findView(AppIds.ViewIds.tv_manage_task_empty);

        emptyText.setText("无" + getAppName() + "的任务");

        Button addTask = (Button) findView(AppIds.ViewIds.btn_manage_task_publish_task);
        addTask.setOnClickListener(this);
    }

    @Override
    public CharSequence getAppName() {
        switch (getArguments().getInt("type")) {
            case 0:
                return "未上线";
            case 3:
                return "进行中";
            case 5:
                return "已结束";
            default:
                return "";
        }
    }

    @Override
    public void onClick(View view) {
        // Matches the clicked view by identity against the cached publish button.
        if (view == findView(AppIds.ViewIds.btn_manage_task_publish_task)) {
            Router.Companion.create(getContext())
                    .to(SelectTaskTypeActivity.class)
                    .start();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super so the cached views of the destroyed hierarchy are dropped; the next
        // findView call looks them up again.
        clearViewCache();
    }

    @Subscribe
    public final void onPublishTask(EmptyModelOne event) {
        ((SmartRefreshLayout)findView(AppIds.ViewIds.srl_manage_task)).autoRefresh();
    }

    /**
     * Shows the empty layout exactly when tasks is empty; it is called after a successful refresh
     * and after every load-more result that passes the error check.
     */
    private void refresh() {
        ViewUtilsKt.setVisible((LinearLayout) findView(AppIds.ViewIds.empty_manage_task), tasks.isEmpty());
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Always requests page 1 for the current type; the indicator is finished before the result
        // is checked so it also stops on failure, when the message is toasted and the old list and
        // page are kept.
        ApiClient.INSTANCE
                .getManageTask(taskType, 1)
                .subscribe(new BaseRequestObserver<ManageTaskList>(this) {
                    @Override
                    public void onResult(int code, String message, ManageTaskList result) {
                        ((SmartRefreshLayout)findView(AppIds.ViewIds.srl_manage_task)).finishRefresh();  // 结束刷新
                        if (code != 0 || result == null) {
                            ToastUtil.INSTANCE.show(message);
                            return;
                        }
                        // The page is taken from the response params rather than assumed to be 1.
                        page = result.getParams().getPage();
                        tasks.clear();
                        tasks.addAll(result.getItems());
                        adapter.notifyDataSetChanged();
                        refresh();
                    }
                });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        ApiClient.INSTANCE
                .getManageTask(taskType, page + 1)
                .subscribe(new BaseRequestObserver<ManageTaskList>(this) {
                    @Override
                    public void onResult(int code, String message, ManageTaskList result) {
                        // On failure the load-more indicator is finished as failed, with no toast,
                        // and tasks and page stay as they were.
                        if (code != 0 || result == null) {
                            ((SmartRefreshLayout)findView(AppIds.ViewIds.srl_manage_task)).finishLoadMore(false);  // 结束加载
                            return;
                        }

                        // A null or empty item list marks the end of data and leaves page
                        // unchanged; otherwise the items are appended and page advances to what
                        // the server reports.
                        if (CollectionUtils.INSTANCE.isNullOrEmpty(result.getItems())) {
                            ((SmartRefreshLayout)findView(AppIds.ViewIds.srl_manage_task)).finishLoadMoreWithNoMoreData();  // 加载完成
                        } else {
                            ((SmartRefreshLayout)findView(AppIds.ViewIds.srl_manage_task)).finishLoadMore();  // 结束加载
                            page = result.getParams().getPage();
                            tasks.addAll(result.getItems());
                            adapter.notifyDataSetChanged();
                        }
                        refresh();
                    }
                });
    }

    /**
     * Delegates to canScrollVertically; per RecyclerView, a negative direction checks upward
     * scrolling and a positive one downward.
     */
    public final boolean canScroll(int direction) { return canScrollVertically(direction); }

    public final boolean canScrollVertically(int direction) {
        RecyclerView view = (RecyclerView) findView(AppIds.ViewIds.rv_manage_task);
        // False while the list view does not exist, because findView returns null then.
        return view != null && view.canScrollVertically(direction);
    }

}
