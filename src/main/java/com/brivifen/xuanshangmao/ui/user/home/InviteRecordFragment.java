/*
 * Shows a paged, pull-to-refresh list of invite records for one friend level, chosen by the "type"
 * argument. initTitleContent connects a RecyclerView to a MultiTypeAdapter backed by the records
 * list, registers this fragment as the SmartRefreshLayout's refresh and load-more listener, and
 * starts an automatic refresh. onRefresh replaces the list with page 1. onLoadMore appends the
 * page after the one the server last reported, and both take the new page number from the
 * response. Views are looked up through findView, which caches them by id until onDestroyView
 * clears the cache.
 */
package com.brivifen.xuanshangmao.ui.user.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brivifen.xuanshangmao.AppIds.ViewIds;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.api.ApiClient;
import com.brivifen.xuanshangmao.api.BaseRequestObserver;
import com.brivifen.xuanshangmao.model.InviteList;
import com.brivifen.xuanshangmao.model.InviteRecord;
import com.brivifen.xuanshangmao.ui.user.holders.InviteRecordHolder;
import com.brivifen.xuanshangmao.util2.CollectionUtils;
import com.brivifen.xuanshangmao.widget.pager.LazyFragment;
import com.brivifen.xuanshangmao.widget.toast.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public final class InviteRecordFragment extends LazyFragment
    implements com.scwang.smartrefresh.layout.listener.OnLoadMoreListener,
    com.scwang.smartrefresh.layout.listener.OnRefreshListener {

    /**
     * The adapter holds this same list, so it is changed in place and followed by
     * notifyDataSetChanged instead of being replaced.
     */
    private final List<InviteRecord> records;
    private final ui.adapter.MultiTypeAdapter adapter;
    /**
     * Holds the last page number the server reported, not a local counter; load-more requests page
     * + 1.
     */
    private int page;
    /**
     * Friend level sent to the API; the default 1 is overwritten from the "type" argument in
     * initTitleContent.
     */
    private int type;
    /**
     * Raw map from boxed view id to View, created lazily by findView.
     */
    private HashMap viewCache;

    public InviteRecordFragment() {
        records = (List) new ArrayList();
        adapter = new ui.adapter.MultiTypeAdapter(records);
        page = 1;
        type = 1;
    }

    // Pull to refresh: reload the first page
    @Override
    public final void onRefresh(RefreshLayout refreshLayout) {
        ApiClient.INSTANCE.getInviteList(type, Integer.valueOf(1)).subscribe(new BaseRequestObserver<InviteList>((Fragment) this) {
            @Override
            public void onResult(int code, String message, InviteList result) {
                ((SmartRefreshLayout) InviteRecordFragment.this.findView(ViewIds.srl_invite_record)).finishRefresh();
                // finishRefresh has already run by this point, so the refresh spinner stops on
                // failure as well as on success.
                if (code == 0 && result != null) {
                    // Taking the page from the response keeps the next load-more in step with what
                    // was actually loaded; a reply for page 1 makes the next request page 2.
                    InviteRecordFragment.setPage(InviteRecordFragment.this, result.getParams().getPage());
                    InviteRecordFragment.getRecords(InviteRecordFragment.this).clear();
                    InviteRecordFragment.getRecords(InviteRecordFragment.this).addAll((Collection) result.getItems());
                    InviteRecordFragment.getAdapter(InviteRecordFragment.this).notifyDataSetChanged();
                } else {
                    ToastUtil.INSTANCE.show((CharSequence) message);
                }
            }
        });
    }

    // Load more: request the page after the current one
    @Override
    public final void onLoadMore(RefreshLayout refreshLayout) {
        ApiClient.INSTANCE.getInviteList(type, Integer.valueOf(page + 1)).subscribe(new BaseRequestObserver<InviteList>((Fragment) this) {
            @Override
            public void onResult(int code, String message, InviteList result) {
                // A non-zero code or a null result ends the load as failed with
                // finishLoadMore(false) and leaves page unchanged, so the same page is requested
                // on the next attempt.
                if (code == 0 && result != null) {
                    // An empty or null page ends paging with the no-more-data footer and leaves
                    // page and records unchanged, so only a refresh loads again.
                    if (CollectionUtils.INSTANCE.isNullOrEmpty((Collection) result.getItems())) {
                        ((SmartRefreshLayout) InviteRecordFragment.this.findView(ViewIds.srl_invite_record)).finishLoadMoreWithNoMoreData();
                    } else {
                        ((SmartRefreshLayout) InviteRecordFragment.this.findView(ViewIds.srl_invite_record)).finishLoadMore();
                        // Example: with page 2 the request asks for page 3; a non-empty reply for
                        // page 3 sets page to 3 and appends its items after the existing ones.
                        InviteRecordFragment.setPage(InviteRecordFragment.this, result.getParams().getPage());
                        InviteRecordFragment.getRecords(InviteRecordFragment.this).addAll((Collection) result.getItems());
                        InviteRecordFragment.getAdapter(InviteRecordFragment.this).notifyDataSetChanged();
                    }
                } else {
                    ((SmartRefreshLayout) InviteRecordFragment.this.findView(ViewIds.srl_invite_record)).finishLoadMore(false);
                }
            }
        });
    }


    @Override
    protected int initTitleBar() {
        return R.layout.fragment_invite_record;
    }


    @Override
    protected void initTitleContent() {
        super.initTitleContent();
        Bundle arguments = this.getArguments();

        // Expects arguments that carry "type"; the value is read before autoRefresh, so the first
        // request uses it.
        this.type = arguments.getInt("type");
        ui.adapter.MultiTypeAdapter.register$default(this.adapter, InviteRecord.class, InviteRecordHolder.class, 0, 4, null);
        RecyclerView recyclerView = (RecyclerView) this.findView(ViewIds.rv_invite_record);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        recyclerView = (RecyclerView) this.findView(ViewIds.rv_invite_record);
        // The listener registrations and the autoRefresh call that follow must keep this order, so
        // that the automatic refresh reaches onRefresh and loads page 1.
        recyclerView.setAdapter((RecyclerView.Adapter) this.adapter);
        ((SmartRefreshLayout) this.findView(ViewIds.srl_invite_record)).setOnRefreshListener((com.scwang.smartrefresh.layout.listener.OnRefreshListener) this);
        ((SmartRefreshLayout) this.findView(ViewIds.srl_invite_record)).setOnLoadMoreListener((com.scwang.smartrefresh.layout.listener.OnLoadMoreListener) this);
        ((SmartRefreshLayout) this.findView(ViewIds.srl_invite_record)).autoRefresh();
    }


    @Override
    public CharSequence getAppName() {
        Bundle arguments = this.getArguments();

        int type = arguments.getInt("type");
        String name = "";
        // Types other than 1, 2 and 3 leave the title as the empty string.
        switch(type) {
        case 1:
            name = "一级好友";
            break;
        case 2:
            name = "二级好友";
            break;
        case 3:
            name = "三级好友";
        }

        return (CharSequence) name;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the cache stops findView from returning views of the destroyed hierarchy after
        // the view is recreated.
        this.clearViewCache();
    }

    /**
     * Static accessors that the anonymous response observers use to reach the private state.
     */
    public static final List getRecords(InviteRecordFragment fragment) {
        return fragment.records;
    }

    public static final void setPage(InviteRecordFragment fragment, int page) {
        fragment.page = page;
    }

    public static final ui.adapter.MultiTypeAdapter getAdapter(InviteRecordFragment fragment) {
        return fragment.adapter;
    }

    @Override
    public View findView(int id) {
        // The cache is created on first use, so lookups also work after clearViewCache.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View root = this.getView();
            // Before the view exists, or after it is destroyed, there is no root; null is returned
            // and nothing is cached.
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            // The result is cached even when it is null, and a null entry is simply looked up
            // again on the next call.
            this.viewCache.put(id, view);
        }

        return view;
    }


    @Override
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }
}
