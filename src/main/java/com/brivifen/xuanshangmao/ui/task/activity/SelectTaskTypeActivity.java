/*
 * Shows a paged, pull-to-refresh list of task types. onCreate wires the adapter and starts an
 * automatic refresh, and onRefresh loads page 1 into taskTypes, replacing what was there. Each
 * load-more asks for page + 1 and appends. The taskTypes list backs the adapter, and page holds
 * the last page the server reported. An EmptyModelOne event delivered to onPublishTask closes the
 * screen.
 */
package com.brivifen.xuanshangmao.ui.task.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brivifen.xuanshangmao.AppIds;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.api.ApiClient;
import com.brivifen.xuanshangmao.api.BaseRequestObserver;
import com.brivifen.xuanshangmao.model.EmptyModelOne;
import com.brivifen.xuanshangmao.model.TaskClass;
import com.brivifen.xuanshangmao.model.TaskTypeList;
import com.brivifen.xuanshangmao.ui.BaseActivity;
import com.brivifen.xuanshangmao.ui.task.check.TaskTypeViewHolder;
import com.brivifen.xuanshangmao.util2.CollectionUtils;
import com.brivifen.xuanshangmao.util2.DialogUtils;
import com.brivifen.xuanshangmao.widget.toast.ToastUtil;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import ui.adapter.MultiTypeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("unchecked")
public final class SelectTaskTypeActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener {
    /**
     * Backs adapter directly, so every change is followed by notifyDataSetChanged.
     */
    private final List<TaskClass> taskTypes = new ArrayList();
    private final MultiTypeAdapter adapter = new MultiTypeAdapter(taskTypes);
    /**
     * Last page reported by the server. onLoadMore asks for page + 1.
     */
    private int page = 1;
    /**
     * Created lazily by findView. It maps view ids to views so that repeated lookups skip
     * findViewById.
     */
    private HashMap viewCache;

    /**
     * Calls findViewById only on a cache miss. A null result is stored but looked up again,
     * because get returns null.
     */
    @Override
    public View findView(int id) {
        {
            if (this.viewCache == null) {
                this.viewCache = new HashMap();
            }

            View view = (View) this.viewCache.get(id);
            if (view == null) {
                view = this.findViewById(id);
                this.viewCache.put(id, view);
            }

            return view;

        }
    }

    /**
     * Reloads page 1 and replaces the whole list. The refresh indicator is finished before the
     * result is checked, so it stops on success and on error alike.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        ApiClient.Companion.getTaskType(1).subscribe(new BaseRequestObserver<TaskTypeList>(this) {
            @Override
            public void onResult(int code, String message, TaskTypeList data) {

                    ((SmartRefreshLayout) findView(AppIds.ViewIds.srl_task_type)).finishRefresh();

                if (code == 0 && data != null) {
                    // Resets page from the reply, so the next load-more continues from this fresh
                    // first page.
                    page = data.getParams().getPage();
                    taskTypes.clear();
                    taskTypes.addAll(data.getItems());
                    adapter.notifyDataSetChanged();
                } else {
                    // On error the old list stays and only the server message is shown.
                    ToastUtil.INSTANCE.show(message);
                }

            }
        });
    }

    /**
     * Appends the next page of types. A null or empty item list marks the end of the data, and an
     * error finishes the load-more as failed so it can be tried again.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        {
            ApiClient.Companion.getTaskType(this.page + 1).subscribe(new BaseRequestObserver<TaskTypeList>(this) {
                @Override
                public void onResult(int code, String message, TaskTypeList data) {

                        if (code == 0 && data != null) {
                            if (!CollectionUtils.INSTANCE.isNullOrEmpty(data.getItems())) {
                                ((SmartRefreshLayout) findView(AppIds.ViewIds.srl_task_type)).finishLoadMore();
                                // page advances only when items arrive, so an empty reply does not
                                // skip a page.
                                page = data.getParams().getPage();
                                taskTypes.addAll(data.getItems());
                                adapter.notifyDataSetChanged();
                            } else {
                                ((SmartRefreshLayout) findView(AppIds.ViewIds.srl_task_type)).finishLoadMoreWithNoMoreData();
                            }
                        } else {
                            ((SmartRefreshLayout) findView(AppIds.ViewIds.srl_task_type)).finishLoadMore(false);
                        }

                }
            });
        }
    }


    /**
     * Finishes this screen when an EmptyModelOne event is posted. The event's contents are not
     * read.
     */
    @Subscribe
    public final void onPublishTask(EmptyModelOne event) {
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        {
            super.onCreate(savedInstanceState);
            this.setContentView(R.layout.activity_select_task_type);
            DialogUtils.INSTANCE.bindRuleHelpIcon(this);
            // Registers TaskTypeViewHolder to render the TaskClass items held in taskTypes.
            MultiTypeAdapter.register$default(this.adapter, TaskClass.class, TaskTypeViewHolder.class, 0, 4, null);
            RecyclerView recyclerView = (RecyclerView) this.findView(AppIds.ViewIds.rv_task_type);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView = (RecyclerView) this.findView(AppIds.ViewIds.rv_task_type);
            // The adapter and both listeners are set before autoRefresh below, because that call
            // triggers onRefresh, which performs the first load.
            recyclerView.setAdapter(this.adapter);
            ((SmartRefreshLayout) this.findView(AppIds.ViewIds.srl_task_type)).setOnRefreshListener((OnRefreshListener) this);
            ((SmartRefreshLayout) this.findView(AppIds.ViewIds.srl_task_type)).setOnLoadMoreListener((OnLoadMoreListener) this);
            ((SmartRefreshLayout) this.findView(AppIds.ViewIds.srl_task_type)).autoRefresh();

        }
    }
}
