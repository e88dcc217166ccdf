/*
 * Shows the user's guarantee-money records in a pull-to-refresh list with paging. The records list
 * is shared with the adapter created in the constructor, so changing the list and then notifying
 * the adapter updates the screen. Refresh reloads page 1 and replaces the list. Load-more asks for
 * the page after pageIndex and appends it. onCreate wires the adapter and listener and starts an
 * automatic refresh, which performs the first load.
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
import com.brivifen.xuanshangmao.model.MoneyRecord;
import com.brivifen.xuanshangmao.model.MoneyRecordList;
import com.brivifen.xuanshangmao.ui.BaseActivity;
import com.brivifen.xuanshangmao.ui.user.holders.MoneyRecordHolder;
import com.brivifen.xuanshangmao.widget.toast.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class EarnestRecordActivity extends BaseActivity implements OnRefreshLoadMoreListener {
    private HashMap _$_findViewCache;

    /**
     * Last page loaded; set from the server's reported page on refresh and incremented only when a
     * load-more returns items.
     */
    private int pageIndex;
    /**
     * Owned by this activity and handed to the adapter; it must be mutated in place, never
     * replaced, or the adapter would keep showing the old list.
     */
    private final List<Object> records = (List) (new ArrayList());
    private final MultiTypeAdapter adapter;

    @Override
    public View findView(int viewId) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View) this._$_findViewCache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            this._$_findViewCache.put(viewId, view);
        }

        return view;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Always asks for page 1; the refresh indicator is stopped before the result is checked,
        // so it also stops on failure.
        ApiClient.instance.getEarnestRecord(1).subscribe(new BaseRequestObserver<MoneyRecordList>(this) {
            @Override
            public void onResult(int status, String msg, MoneyRecordList result) {
                ((SmartRefreshLayout) findView(AppIds.ViewIds.srl_activity_refresh_list)).finishRefresh();

                if (status == 0 && result != null) {
                    // Takes the page number from the response instead of assuming 1, so the next
                    // load-more asks for the page after the one returned.
                    EarnestRecordActivity.this.pageIndex = result.getParams().getPage();
                    // Clear then addAll replaces the content without swapping the list object the
                    // adapter holds.
                    EarnestRecordActivity.this.records.clear();
                    EarnestRecordActivity.this.records.addAll(result.getItems());
                    EarnestRecordActivity.this.adapter.notifyDataSetChanged();
                } else {
                    // On failure the old records stay on screen.
                    ToastUtil.INSTANCE.show(msg);
                }
            }
        });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // With pageIndex 1 after a refresh this requests page 2.
        ApiClient.instance.getEarnestRecord(pageIndex + 1).subscribe(new BaseRequestObserver<MoneyRecordList>(this) {
            @Override
            public void onResult(int status, String msg, MoneyRecordList result) {
                if (status == 0 && result != null) {
                    if (!result.getItems().isEmpty()) {
                        // On success with items, pageIndex moves 1 to 2; an empty page leaves it
                        // unchanged and marks the list as having no more data.
                        EarnestRecordActivity.this.pageIndex = EarnestRecordActivity.this.pageIndex + 1;

                        EarnestRecordActivity.this.records.addAll(result.getItems());
                        EarnestRecordActivity.this.adapter.notifyDataSetChanged();
                        ((SmartRefreshLayout) findView(AppIds.ViewIds.srl_activity_refresh_list)).finishLoadMore();
                    } else {
                        ((SmartRefreshLayout) findView(AppIds.ViewIds.srl_activity_refresh_list)).finishLoadMoreWithNoMoreData();
                    }
                } else {
                    ((SmartRefreshLayout) findView(AppIds.ViewIds.srl_activity_refresh_list)).finishLoadMore(false);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_refresh_list_layout);
        // Maps MoneyRecord items to MoneyRecordHolder rows so the adapter can render the records
        // list.
        MultiTypeAdapter.register$default(this.adapter, MoneyRecord.class, MoneyRecordHolder.class, 0, 4, null);
        RecyclerView rvList = (RecyclerView) findView(AppIds.ViewIds.rv_activity_refresh_list);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is attached first, then this activity is set on the layout before autoRefresh() is
        // called.
        rvList.setAdapter(this.adapter);
        ((SmartRefreshLayout) this.findView(AppIds.ViewIds.srl_activity_refresh_list)).setOnRefreshLoadMoreListener((OnRefreshLoadMoreListener) this);
        ((SmartRefreshLayout) this.findView(AppIds.ViewIds.srl_activity_refresh_list)).autoRefresh();
    }

    public EarnestRecordActivity() {
        // The adapter is bound to the records field here, before onCreate attaches it to the
        // RecyclerView.
        this.adapter = new MultiTypeAdapter(this.records);
    }
}
