/*
 * Shows the user's blacklist as a paged list with pull-to-refresh and load-more. onCreate binds
 * BlackUser rows to BlacklistViewHolder, registers this activity for both gestures and starts a
 * refresh at once. onRefresh replaces the rows with page 1, and onLoadMore appends the next page.
 * A successful refresh and every load-more that gets a valid response end by toggling the empty
 * placeholder.
 */
package com.brivifen.xuanshangmao.ui.main.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import ui.adapter.MultiTypeAdapter;

import com.brivifen.xuanshangmao.AppIds;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.api.ApiClient;
import com.brivifen.xuanshangmao.api.BaseRequestObserver;
import com.brivifen.xuanshangmao.model.BlackUser;
import com.brivifen.xuanshangmao.ui.BaseActivity;
import com.brivifen.xuanshangmao.ui.main.holder.BlacklistViewHolder;
import com.brivifen.xuanshangmao.util.CollectionUtilsKt;
import com.brivifen.xuanshangmao.util.ViewUtilsKt;
import com.brivifen.xuanshangmao.widget.toast.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class BlackActivity extends BaseActivity implements com.scwang.smartrefresh.layout.listener.OnLoadMoreListener, OnRefreshListener {

    /**
     * The adapter is built on this list, so each change below is followed by notifyDataSetChanged.
     */
    private final List<BlackUser> items = new ArrayList<>();
    private final MultiTypeAdapter adapter = new MultiTypeAdapter(items);

    /**
     * Last page merged into items. Load-more asks for page + 1, so right after a refresh it asks
     * for page 2.
     */
    private int page = 1;

    /**
     * The empty view is visible exactly when no rows are held.
     */
    private void updateEmptyState() {
        ViewUtilsKt.setVisible(findView(AppIds.ViewIds.empty_black), items.isEmpty());
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black);

        MultiTypeAdapter.register$default(adapter, BlackUser.class, BlacklistViewHolder.class, 0, 4, null);
        RecyclerView rv_black = (RecyclerView) findView(AppIds.ViewIds.rv_black);
        rv_black.setLayoutManager(new LinearLayoutManager(this));
        rv_black.setAdapter(adapter);
        ((SmartRefreshLayout) findView(AppIds.ViewIds.srl_black)).setOnRefreshListener((OnRefreshListener) this);
        ((SmartRefreshLayout) findView(AppIds.ViewIds.srl_black)).setOnLoadMoreListener((com.scwang.smartrefresh.layout.listener.OnLoadMoreListener) this);

        ((SmartRefreshLayout) findView(AppIds.ViewIds.srl_black)).autoRefresh();//直接刷新
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        ApiClient.getBlackList$default(ApiClient.INSTANCE, 1, null, 2, null)
                .subscribe(new BaseRequestObserver<List<BlackUser>>(this) {
                    @Override
                    public void onResult(int errorCode, String errorMessage, List<BlackUser> data) {
                        ((SmartRefreshLayout) findView(AppIds.ViewIds.srl_black)).finishRefresh();
                        // The refresh indicator is stopped before this check, so it also ends on
                        // failure. The old rows stay and only the message is shown.
                        if (errorCode != 0 || data == null) {
                            ToastUtil.INSTANCE.show(errorMessage);
                            return;
                        }

                        // Reset only after a successful page-1 response, so a failed refresh keeps
                        // the current paging position.
                        page = 1;
                        items.clear();
                        items.addAll(data);
                        adapter.notifyDataSetChanged();
                        updateEmptyState();

                    }
                });
    }


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Asks for one past the last loaded page, e.g. 3 when page is 2. page itself waits for the
        // result.
        ApiClient.getBlackList$default(ApiClient.INSTANCE, page + 1, null, 2, null)
                .subscribe(new BaseRequestObserver<List<BlackUser>>(this) {
                    @Override
                    public void onResult(int errorCode, String errorMessage, List<BlackUser> data) {
                        // On failure the load-more is marked unsuccessful, with no message, and
                        // page is unchanged, so the same page is asked for next time.
                        if (errorCode != 0 || data == null) {
                            ((SmartRefreshLayout) findView(AppIds.ViewIds.srl_black)).finishLoadMore(false);
                            return;
                        }
                        // A non-empty page advances page and appends its rows. An empty page tells
                        // the layout there is no more data, and page stays where it was.
                        if (CollectionUtilsKt.isNotEmpty(data)) {
                            ((SmartRefreshLayout) findView(AppIds.ViewIds.srl_black)).finishLoadMore();
                            page += 1;
                            items.addAll(data);
                            adapter.notifyDataSetChanged();
                        } else {
                            ((SmartRefreshLayout) findView(AppIds.ViewIds.srl_black)).finishLoadMoreWithNoMoreData();
                        }
                        updateEmptyState();
                    }
                });
    }

    /**
     * Created on first use; maps a view id to its looked-up view so repeated calls skip
     * findViewById.
     */
    private HashMap viewCache = null;

    @SuppressWarnings("unchecked")
    @Override
    public View findView(final int viewId) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(viewId);
        // An id with no view stores null, which reads back as null, so it is looked up again on
        // every call.
        if (view == null) {
            view = findViewById(viewId);
            viewCache.put(viewId, view);
        }
        return view;
    }

}
