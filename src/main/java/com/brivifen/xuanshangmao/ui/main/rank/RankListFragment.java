/*
 * Shows one ranking list, selected by a type and a subtype, with pull-to-refresh and no paging.
 * initTitleContent reads both values from the fragment arguments, binds Rank rows to
 * RankViewHolder and starts a refresh. onRefresh then replaces every row with the server's list
 * for the current type and subtype. setSubtype switches the subtype at runtime, writes it back
 * into the arguments and refreshes if the view exists. Views are found through a cache that
 * onDestroyView empties.
 */
package com.brivifen.xuanshangmao.ui.main.rank;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import ui.adapter.MultiTypeAdapter;

import com.brivifen.xuanshangmao.AppIds;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.api.ApiClient;
import com.brivifen.xuanshangmao.api.BaseRequestObserver;
import com.brivifen.xuanshangmao.model.Rank;
import com.brivifen.xuanshangmao.ui.main.holder.RankViewHolder;
import com.brivifen.xuanshangmao.util.ViewUtilsKt;
import com.brivifen.xuanshangmao.widget.pager.LazyFragment;
import com.brivifen.xuanshangmao.widget.toast.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 排行榜榜单页
 *
 */
public final class RankListFragment extends LazyFragment implements OnRefreshListener {

    /**
     * Each successful refresh replaces the whole content instead of appending.
     */
    private final List<Rank> rankItems = new ArrayList<>();
    private final MultiTypeAdapter adapter = new MultiTypeAdapter(rankItems);

    /**
     * With no arguments at all, type falls back to 1 and subtype to 0. A Bundle without the key
     * gives 0 from getInt, so type can also end up 0.
     */
    private int type = 1;
    private int subtype;

    private void updateEmptyState() {
        ViewUtilsKt.setVisible(findView(AppIds.ViewIds.empty_rank_list), rankItems.isEmpty());
    }

    @Override
    protected int initTitleBar() {
        return R.layout.fragment_rank_list;
    }

    @Override
    protected void initTitleContent() {
        super.initTitleContent();
        final Bundle arguments = getArguments();
        type = arguments != null ? arguments.getInt("type") : 1;
        final Bundle arguments1 = getArguments();
        subtype = arguments1 != null ? arguments1.getInt("subtype") : 0;

        MultiTypeAdapter.register$default(adapter, Rank.class, RankViewHolder.class, 0, 4, null);
        RecyclerView rv_rank_list = (RecyclerView) findView(AppIds.ViewIds.rv_rank_list);
        rv_rank_list.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_rank_list.setAdapter(adapter);
        ((SmartRefreshLayout) findView(AppIds.ViewIds.srl_rank_list)).setOnRefreshListener(this);
        //直接刷新
        ((SmartRefreshLayout) findView(AppIds.ViewIds.srl_rank_list)).autoRefresh();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Reads the fields at call time, so a subtype set by setSubtype is used by the refresh it
        // triggers.
        ApiClient.INSTANCE.getRanklist(type, subtype)
                .subscribe(new BaseRequestObserver<List<Rank>>(this) {
                    @Override
                    public void onResult(int errorCode, String errorMessage, List<Rank> data) {
                        ((SmartRefreshLayout) findView(AppIds.ViewIds.srl_rank_list)).finishRefresh();
                        // The indicator was already stopped above. On failure the previous rows
                        // stay and the message is shown.
                        if (errorCode != 0 || data == null) {
                            ToastUtil.INSTANCE.show(errorMessage);
                            return;
                        }

                        rankItems.clear();
                        rankItems.addAll(data);
                        adapter.notifyDataSetChanged();
                        updateEmptyState();
                    }
                });
    }

    @Override
    public CharSequence getAppName() {
        final Bundle arguments = getArguments();
        String result = "";
        // Uses the same defaulting as initTitleContent. Types 1 and 2 return fixed results; any
        // other type falls back to the superclass name.
        switch (arguments != null ? arguments.getInt("type") : 1) {
            case 1:
                result = "";
                break;
            case 2:
                result = "";
                break;
            default:
                return super.getAppName();
        }
        return result;
    }

    public final void setSubtype(int currentSubType) {
        // Also saved in the arguments because initTitleContent reloads subtype from them. Without
        // this, a rebuilt view would go back to the old subtype.
        subtype = currentSubType;
        final Bundle arguments = getArguments();
        // Existing arguments are reused when present, so "type" is kept next to the new subtype.
        Bundle bundle = arguments != null ? arguments : new Bundle();
        bundle.putInt("subtype", subtype);
        setArguments(bundle);
        // Before the view exists findView returns null and no refresh fires here. The refresh that
        // initTitleContent starts later picks up the saved subtype.
        SmartRefreshLayout srl_rank_list = (SmartRefreshLayout) findView(AppIds.ViewIds.srl_rank_list);
        if (srl_rank_list != null) {
            srl_rank_list.autoRefresh();
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached views belong to the destroyed hierarchy. Clearing them makes the next
        // hierarchy's views be looked up fresh.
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
            // Without a view nothing is cached, so a later call, once the view exists, still
            // performs the lookup.
            final View contentView = getView();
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
        // Drops the entries but keeps the map allocated for the next view.
        if (viewCache != null) {
            viewCache.clear();
        }
    }
}
