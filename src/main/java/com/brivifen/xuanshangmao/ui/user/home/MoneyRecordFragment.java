/*
 * Shows a paged, pull-to-refresh list of money records for one balance kind and one subtype, both
 * read from the fragment arguments. initTitleContent connects a RecyclerView to a MultiTypeAdapter
 * over the records list, reads type and subtype, registers the refresh and load-more listeners,
 * and starts an automatic refresh. onRefresh replaces the list with page 1 and onLoadMore appends
 * the next page. Each stores the page the server reported and then updates an empty-state
 * placeholder. A "do task" button posts a home-tab event on RxBus, and views are looked up through
 * a per-id cache that onDestroyView clears.
 */
package com.brivifen.xuanshangmao.ui.user.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.brivifen.xuanshangmao.AppIds.ViewIds;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.api.ApiClient;
import com.brivifen.xuanshangmao.api.BaseRequestObserver;
import com.brivifen.xuanshangmao.model.MainTab;
import com.brivifen.xuanshangmao.model.MoneyRecord;
import com.brivifen.xuanshangmao.model.MoneyRecordList;
import com.brivifen.xuanshangmao.model.TabHolder;
import com.brivifen.xuanshangmao.ui.user.holders.MoneyRecordHolder;
import com.brivifen.xuanshangmao.util.ViewUtilsKt;
import com.brivifen.xuanshangmao.util2.CollectionUtils;
import com.brivifen.xuanshangmao.widget.pager.LazyFragment;
import com.brivifen.xuanshangmao.widget.toast.ToastUtil;
import com.hwangjr.rxbus.RxBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public final class MoneyRecordFragment extends LazyFragment
    implements View.OnClickListener,
    com.scwang.smartrefresh.layout.listener.OnLoadMoreListener,
    com.scwang.smartrefresh.layout.listener.OnRefreshListener {

    /**
     * The adapter holds this same list, so it is changed in place and followed by
     * notifyDataSetChanged.
     */
    private final List<MoneyRecord> records;
    private final ui.adapter.MultiTypeAdapter adapter;
    /**
     * Balance kind sent to the API; overwritten from the arguments in initTitleContent.
     */
    private int type;
    /**
     * Record subtype; a value of 0 or below means no filter.
     */
    private int subtype;
    /**
     * Holds the last page number the server reported; load-more asks for page + 1.
     */
    private int page;
    private HashMap viewCache;

    public MoneyRecordFragment() {
        records = (List) new ArrayList();
        adapter = new ui.adapter.MultiTypeAdapter(records);
        type = 1;
        page = 1;
    }

    // Shows the empty placeholder while there are no records
    private final void refresh() {
        // The placeholder is visible exactly when records is empty, so this must run after each
        // change to the list.
        ViewUtilsKt.setVisible((LinearLayout) this.findView(ViewIds.empty_money_record), records.isEmpty());
    }

    // Pull to refresh: reload the first page; a subtype of 0 requests all records
    @Override
    public final void onRefresh(RefreshLayout refreshLayout) {
        // Negative values are treated like 0 and also send a null subtype.
        Integer subType = subtype <= 0 ? (Integer) null : Integer.valueOf(subtype);
        ApiClient.INSTANCE.getMoneyRecord(this.type, subType, Integer.valueOf(1)).subscribe(new BaseRequestObserver<MoneyRecordList>((Fragment) this) {
            @Override
            public void onResult(int code, String message, MoneyRecordList result) {
                ((SmartRefreshLayout) MoneyRecordFragment.this.findView(ViewIds.srl_money_record)).finishRefresh();
                // finishRefresh has already run by this point, so the spinner stops on failure
                // too.
                if (code == 0 && result != null) {
                    MoneyRecordFragment.setPage(MoneyRecordFragment.this, result.getParams().getPage());
                    MoneyRecordFragment.getRecords(MoneyRecordFragment.this).clear();
                    MoneyRecordFragment.getRecords(MoneyRecordFragment.this).addAll((Collection) result.getItems());
                    MoneyRecordFragment.getAdapter(MoneyRecordFragment.this).notifyDataSetChanged();
                    // On failure, the list and the placeholder keep their previous state and only
                    // a toast is shown.
                    MoneyRecordFragment.refreshEmptyState(MoneyRecordFragment.this);
                } else {
                    ToastUtil.INSTANCE.show((CharSequence) message);
                }

            }
        });
    }


    // Load more: request the page after the current one
    @Override
    public final void onLoadMore(RefreshLayout refreshLayout) {
        Integer subType = subtype <= 0 ? (Integer) null : Integer.valueOf(subtype);
        ApiClient.INSTANCE.getMoneyRecord(this.type, subType, Integer.valueOf(this.page + 1)).subscribe(new BaseRequestObserver<MoneyRecordList>((Fragment) this) {
            @Override
            public void onResult(int code, String message, MoneyRecordList result) {
                // A non-zero code or a null result ends the load as failed with
                // finishLoadMore(false) and keeps page unchanged, so the same page is asked for
                // next time.
                if (code == 0 && result != null) {
                    // An empty or null page shows the no-more-data footer and keeps page and
                    // records unchanged.
                    if (CollectionUtils.INSTANCE.isNullOrEmpty((Collection) result.getItems())) {
                        ((SmartRefreshLayout) MoneyRecordFragment.this.findView(ViewIds.srl_money_record)).finishLoadMoreWithNoMoreData();
                    } else {
                        ((SmartRefreshLayout) MoneyRecordFragment.this.findView(ViewIds.srl_money_record)).finishLoadMore();
                        // Example: with page 2 the request asks for page 3; a non-empty reply for
                        // page 3 sets page to 3 and appends its items.
                        MoneyRecordFragment.setPage(MoneyRecordFragment.this, result.getParams().getPage());
                        MoneyRecordFragment.getRecords(MoneyRecordFragment.this).addAll((Collection) result.getItems());
                        MoneyRecordFragment.getAdapter(MoneyRecordFragment.this).notifyDataSetChanged();
                    }

                    // Runs for both empty and non-empty replies, so after any successful load the
                    // placeholder matches the list.
                    MoneyRecordFragment.refreshEmptyState(MoneyRecordFragment.this);
                } else {
                    ((SmartRefreshLayout) MoneyRecordFragment.this.findView(ViewIds.srl_money_record)).finishLoadMore(false);
                }

            }
        });
    }


    @Override
    protected int initTitleBar() {
        return R.layout.fragment_money_record;
    }


    @Override
    protected void initTitleContent() {
        super.initTitleContent();
        ui.adapter.MultiTypeAdapter.register$default(this.adapter, MoneyRecord.class, MoneyRecordHolder.class, 0, 4, null);
        RecyclerView recyclerView = (RecyclerView) this.findView(ViewIds.rv_money_record);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        recyclerView = (RecyclerView) this.findView(ViewIds.rv_money_record);
        recyclerView.setAdapter((RecyclerView.Adapter) this.adapter);
        // type and subtype are read after the adapter is set up but before autoRefresh, because
        // onRefresh reads both for the first request. Bundle.getInt returns 0 for a missing key,
        // so an absent "type" becomes 0 rather than the constructor's 1.
        Bundle arguments = this.getArguments();

        this.type = arguments.getInt("type");
        arguments = this.getArguments();

        this.subtype = arguments.getInt("subtype");
        ((SmartRefreshLayout) this.findView(ViewIds.srl_money_record)).setOnRefreshListener((com.scwang.smartrefresh.layout.listener.OnRefreshListener) this);
        ((SmartRefreshLayout) this.findView(ViewIds.srl_money_record)).setOnLoadMoreListener((com.scwang.smartrefresh.layout.listener.OnLoadMoreListener) this);
        ((SmartRefreshLayout) this.findView(ViewIds.srl_money_record)).autoRefresh();
        ((Button) this.findView(ViewIds.btn_money_record_do_task)).setOnClickListener((android.view.View.OnClickListener) this);
    }


    @Override
    public CharSequence getAppName() {
        Bundle arguments = this.getArguments();

        // The labels follow the same 0 to 9 subtype codes that MoneyRecordContainerFragment uses;
        // any other value gives an empty title.
        int subtype = arguments.getInt("subtype");
        String appName = "";
        switch(subtype) {
        case 0:
            appName = "全部";
            break;
        case 1:
            appName = "任务佣金";
            break;
        case 2:
            appName = "邀请佣金";
            break;
        case 3:
            appName = "充值";
            break;
        case 4:
            appName = "提现";
            break;
        case 5:
            appName = "购买VIP";
            break;
        case 6:
            appName = "任务支出";
            break;
        case 7:
            appName = "任务退款";
            break;
        case 8:
            appName = "平台赠送";
            break;
        case 9:
            appName = "平台扣除";
        }

        return (CharSequence) appName;
    }


    // The "do task" button switches the main screen to the home tab
    @Override
    public void onClick(android.view.View v) {
        // The clicked view is compared by identity with the cached do-task button, which is the
        // only view this fragment registers as a click source.
        if (v == this.findView(ViewIds.btn_money_record_do_task)) {
            RxBus.get().post((Object) (new TabHolder(MainTab.HOME)));
        }

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the cache keeps findView from handing out views of the destroyed hierarchy.
        this.clearViewCache();
    }

    /**
     * Static accessors through which the anonymous response observers reach the private state and
     * the empty-state update.
     */
    public static final List getRecords(MoneyRecordFragment fragment) {
        return fragment.records;
    }

    public static final void setPage(MoneyRecordFragment fragment, int page) {
        fragment.page = page;
    }

    public static final ui.adapter.MultiTypeAdapter getAdapter(MoneyRecordFragment fragment) {
        return fragment.adapter;
    }

    public static final void refreshEmptyState(MoneyRecordFragment fragment) {
        fragment.refresh();
    }

    @Override
    public View findView(int id) {
        // The cache is created on first use, so lookups work again after clearViewCache.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View root = this.getView();
            // There is no root before the view is created or after it is destroyed; null is
            // returned and nothing is cached.
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            // A null lookup result is also stored, and it is simply looked up again on the next
            // call.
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
