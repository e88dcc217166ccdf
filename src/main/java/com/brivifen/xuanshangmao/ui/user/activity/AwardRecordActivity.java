/*
 * Shows invite award records as a paged list inside a pull-to-refresh layout. onCreate registers
 * the row holder, attaches the list and both listeners, then calls autoRefresh, which drives
 * onRefresh to fetch page 1. The records list is shared with the adapter, so refresh replaces its
 * contents and load-more appends to them before notifyChanged redraws. page holds the page number
 * the server last reported and is the base for the next load-more request. After each successful
 * load, the empty-state view is shown only when no records remain.
 */
package com.brivifen.xuanshangmao.ui.user.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.brivifen.xuanshangmao.AppIds.ViewIds;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.api.ApiClient;
import com.brivifen.xuanshangmao.api.BaseRequestObserver;
import com.brivifen.xuanshangmao.model.InviteList;
import com.brivifen.xuanshangmao.model.InviteRecord;
import com.brivifen.xuanshangmao.ui.BaseActivity;
import com.brivifen.xuanshangmao.ui.user.holders.InviteAwardRecordHolder;
import com.brivifen.xuanshangmao.util.ViewUtilsKt;
import com.brivifen.xuanshangmao.util2.CollectionUtils;
import com.brivifen.xuanshangmao.widget.toast.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import ui.adapter.MultiTypeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class AwardRecordActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener {

    /**
     * Lazily created cache from view id to view, filled by findView.
     */
    private HashMap views;
    /**
     * Backing list handed to the adapter in the constructor; the adapter reads this same instance,
     * so changes go through clear/addAll followed by notifyChanged.
     */
    private final List<InviteRecord> records = new ArrayList();
    private final MultiTypeAdapter adapter;
    /**
     * Last page the server confirmed; it starts at 1 and is overwritten from the response params,
     * never incremented locally, so an empty or failed load-more leaves it unchanged.
     */
    private int page;

    /**
     * Static pass-throughs that let the anonymous request observers read and write the private
     * fields and call updateEmptyState.
     */
    public static final List access$getRecords$p(AwardRecordActivity activity) {
        return activity.records;
    }

    public static final void access$setPage$p(AwardRecordActivity activity, int page) {
        activity.page = page;
    }

    public static final MultiTypeAdapter access$getAdapter$p(AwardRecordActivity activity) {
        return activity.adapter;
    }

    public static final void access$updateEmptyState(AwardRecordActivity activity) {
        activity.updateEmptyState();
    }

    private final void updateEmptyState() {
        // Shows the placeholder only when records is empty; e.g. a refresh returning zero items
        // makes it visible, and one item hides it.
        LinearLayout emptyView = (LinearLayout)this.findView(ViewIds.empty_invite_record);
        boolean isEmpty = this.records.isEmpty();
        ViewUtilsKt.setVisible(emptyView, isEmpty);
    }

    /**
     * Looks a view up once via findViewById and caches it by id; a null lookup is stored but reads
     * back as null, so it is retried on the next call.
     */
    @Override
    public View findView(int i) {
        if (views == null) {
            views = new HashMap();
        }
        View view = (View) views.get(i);
        if (view == null) {
            view = findViewById(i);
            views.put(i, view);
        }
        return view;
    }

    // Pull to refresh: reload the first page
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Always requests page 1, whatever the current page field holds.
        ApiClient.INSTANCE.getAwardRecord(1).subscribe(new BaseRequestObserver<InviteList>(this) {
            @Override
            public void onResult(int code, String message, InviteList result) {
                ((SmartRefreshLayout)AwardRecordActivity.this.findView(ViewIds.srl_invite_record)).finishRefresh();
                // The refresh spinner is stopped before the result is checked, so it also ends on
                // failure.
                if (code == 0 && result != null) {
                    AwardRecordActivity.access$setPage$p(AwardRecordActivity.this, result.getParams().getPage());
                    // Replacing rather than appending discards previously loaded pages, so the
                    // list restarts from the server's first page.
                    AwardRecordActivity.access$getRecords$p(AwardRecordActivity.this).clear();
                    AwardRecordActivity.access$getRecords$p(AwardRecordActivity.this).addAll(result.getItems());
                    AwardRecordActivity.access$getAdapter$p(AwardRecordActivity.this).notifyChanged();
                    AwardRecordActivity.access$updateEmptyState(AwardRecordActivity.this);
                } else {
                    // On failure the existing records and page stay as they were; only the message
                    // is shown.
                    ToastUtil.INSTANCE.show((CharSequence)message);
                }

            }
        });
    }

    // Load the page after the current one
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Requests the page after the last confirmed one; e.g. with page 2 it fetches page 3.
        ApiClient.INSTANCE.getAwardRecord(this.page + 1).subscribe(new BaseRequestObserver<InviteList>(this) {
            @Override
            public void onResult(int code, String message, InviteList result) {
                if (code == 0 && result != null) {
                    // An empty or null item list is treated as the end of the data rather than as
                    // an error.
                    if (!CollectionUtils.INSTANCE.isNullOrEmpty(result.getItems())) {
                        SmartRefreshLayout loadMoreLayout = (SmartRefreshLayout)AwardRecordActivity.this.findView(ViewIds.srl_invite_record);
                        loadMoreLayout.finishLoadMore();
                        AwardRecordActivity.access$setPage$p(AwardRecordActivity.this, result.getParams().getPage());
                        AwardRecordActivity.access$getRecords$p(AwardRecordActivity.this).addAll(result.getItems());
                        AwardRecordActivity.access$getAdapter$p(AwardRecordActivity.this).notifyChanged();
                    } else {
                        SmartRefreshLayout noMoreLayout = (SmartRefreshLayout)AwardRecordActivity.this.findView(ViewIds.srl_invite_record);
                        // Marks the end of the data without changing page or records.
                        noMoreLayout.finishLoadMoreWithNoMoreData();
                    }

                    AwardRecordActivity.access$updateEmptyState(AwardRecordActivity.this);
                } else {
                    ((SmartRefreshLayout)AwardRecordActivity.this.findView(ViewIds.srl_invite_record)).finishLoadMore(false);
                }

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_award_record);
        // The holder is registered before the adapter is attached, so rows can be bound once data
        // arrives.
        MultiTypeAdapter typeAdapter = this.adapter;
        // Bind invite records to their view holder
        typeAdapter.register(InviteRecord.class, InviteAwardRecordHolder.class);
        RecyclerView recordList = (RecyclerView)this.findView(ViewIds.rv_invite_record);
        recordList.setLayoutManager(new LinearLayoutManager((Context)this));
        RecyclerView recordList2 = (RecyclerView)this.findView(ViewIds.rv_invite_record);
        recordList2.setAdapter(this.adapter);
        ((SmartRefreshLayout)this.findView(ViewIds.srl_invite_record)).setOnRefreshListener((OnRefreshListener)this);
        ((SmartRefreshLayout)this.findView(ViewIds.srl_invite_record)).setOnLoadMoreListener((OnLoadMoreListener)this);
        ((SmartRefreshLayout)this.findView(ViewIds.srl_invite_record)).autoRefresh();
    }

    public AwardRecordActivity() {
        // The adapter wraps the records list created by the field initializer, which runs before
        // this constructor body.
        this.adapter = new MultiTypeAdapter(this.records);
        this.page = 1;
    }
}
