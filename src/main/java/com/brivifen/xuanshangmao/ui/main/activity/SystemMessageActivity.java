/*
 * Lists paged messages of one type in a pull-to-refresh list, after checking that the user is
 * logged in. onCreate reads the type from the intent (default 1) and sets the title. It then
 * registers SystemMessageViewHolder for Message items, binds this activity as both the refresh and
 * the load-more listener, and starts an automatic refresh. onRefresh fetches page 1 and replaces
 * messageList; onLoadMore fetches pageIndex + 1 and appends to it. Both keep pageIndex equal to
 * the page number the server reports, and both update the empty-state view from whether the list
 * is empty.
 */
package com.brivifen.xuanshangmao.ui.main.activity;

import io.reactivex.Observer;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import kotlin.jvm.internal.Intrinsics;

import com.brivifen.xuanshangmao.AppIds;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.api.ApiClient;
import com.brivifen.xuanshangmao.api.BaseRequestObserver;
import com.brivifen.xuanshangmao.application.UserSession;
import com.brivifen.xuanshangmao.model.Message;
import com.brivifen.xuanshangmao.model.MessageList;
import com.brivifen.xuanshangmao.ui.BaseActivity;
import com.brivifen.xuanshangmao.ui.main.holder.SystemMessageViewHolder;
import com.brivifen.xuanshangmao.util.ViewUtilsKt;
import com.brivifen.xuanshangmao.util2.CollectionUtils;
import com.brivifen.xuanshangmao.widget.toast.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public final class SystemMessageActivity extends BaseActivity implements com.scwang.smartrefresh.layout.listener.OnLoadMoreListener, OnRefreshListener {
    private HashMap viewCache28;
    /**
     * Backing list held by messageAdapter. It is only changed in place, so the adapter keeps
     * seeing its contents.
     */
    private final List<Message> messageList = new ArrayList();
    private final ui.adapter.MultiTypeAdapter messageAdapter = new ui.adapter.MultiTypeAdapter(this.messageList);
    /**
     * The values 1 and 2 select the two titles in getMessageTypeTitle. Any other value gets an
     * empty title but is still sent to the API.
     */
    private int messageType = 1;
    /**
     * Last page loaded, as reported by the server; load-more asks for the page after it.
     */
    private int pageIndex = 1;

    /**
     * These static accessors let the anonymous observers reach private members.
     */
    public static final List getMessageList(SystemMessageActivity systemMessageActivity) {
        return systemMessageActivity.messageList;
    }

    public static final void setPageIndex(SystemMessageActivity systemMessageActivity, int i) {
        systemMessageActivity.pageIndex = i;
    }

    public static final ui.adapter.MultiTypeAdapter getMessageAdapter(SystemMessageActivity systemMessageActivity) {
        return systemMessageActivity.messageAdapter;
    }

    public static final void updateEmptyViewOf(SystemMessageActivity systemMessageActivity) {
        systemMessageActivity.updateEmptyView();
    }

    private final String getMessageTypeTitle(int i) {
        if (i == 1) {
            return "系统消息";
        }
        // An unknown type gives an empty string rather than an error.
        return i == 2 ? "管理员通知" : "";
    }

    private final void updateEmptyView() {
        // The empty placeholder is shown exactly when the list has no items.
        ViewUtilsKt.setVisible((LinearLayout) findView(AppIds.ViewIds.empty_message), this.messageList.isEmpty());
    }

    @Override
    public View findView(int i) {
        // The map is created lazily. A null lookup is stored but reads back as a miss, so it is
        // retried.
        if (this.viewCache28 == null) {
            this.viewCache28 = new HashMap();
        }
        View view = (View) this.viewCache28.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this.viewCache28.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    @Override
    protected boolean shouldBackToHome() {
        return true;
    }

    /** Loads the next page. */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        Intrinsics.checkParameterIsNotNull(refreshLayout, "refreshLayout");
        // For example, after a refresh that reported page 1, this requests page 2. If the reply
        // reports page 2, pageIndex becomes 2 and the next call asks for page 3.
        ApiClient.Companion.getMessageList(this.messageType, Integer.valueOf(this.pageIndex + 1)).subscribe((Observer) new BaseRequestObserver<MessageList>(this) {
            @Override
            public void onResult(int resultCode, String message, MessageList messageList) {
                // A failed request marks the load as failed and leaves pageIndex and the list
                // unchanged.
                if (resultCode != 0 || messageList == null) {
                    ((SmartRefreshLayout) SystemMessageActivity.this.findView(AppIds.ViewIds.srl_message)).finishLoadMore(false);
                    return;
                }
                // A null or empty item list ends paging with the no-more-data state and does not
                // advance pageIndex.
                if (!CollectionUtils.INSTANCE.isNullOrEmpty((Collection<?>) messageList.getItems())) {
                    ((SmartRefreshLayout) SystemMessageActivity.this.findView(AppIds.ViewIds.srl_message)).finishLoadMore();
                    // pageIndex is taken from the reply rather than incremented locally.
                    SystemMessageActivity.setPageIndex(SystemMessageActivity.this, messageList.getParams().getPage());
                    SystemMessageActivity.getMessageList(SystemMessageActivity.this).addAll(messageList.getItems());
                    SystemMessageActivity.getMessageAdapter(SystemMessageActivity.this).notifyDataSetChanged();
                } else {
                    ((SmartRefreshLayout) SystemMessageActivity.this.findView(AppIds.ViewIds.srl_message)).finishLoadMoreWithNoMoreData();
                }
                SystemMessageActivity.updateEmptyViewOf(SystemMessageActivity.this);
            }
        });
    }

    /** Reloads the first page. */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        Intrinsics.checkParameterIsNotNull(refreshLayout, "refreshLayout");
        ApiClient.Companion.getMessageList(this.messageType, Integer.valueOf(1)).subscribe((Observer) new BaseRequestObserver<MessageList>(this) {
            @Override
            public void onResult(int resultCode, String message, MessageList messageList) {
                ((SmartRefreshLayout) SystemMessageActivity.this.findView(AppIds.ViewIds.srl_message)).finishRefresh();
                // The refresh indicator is stopped above whatever the result. On failure the
                // server message is shown and the old list stays.
                if (resultCode != 0 || messageList == null) {
                    ToastUtil.INSTANCE.show((CharSequence) message);
                    return;
                }
                // A successful refresh resets paging to the reported page and replaces the list
                // contents in place.
                SystemMessageActivity.setPageIndex(SystemMessageActivity.this, messageList.getParams().getPage());
                SystemMessageActivity.getMessageList(SystemMessageActivity.this).clear();
                SystemMessageActivity.getMessageList(SystemMessageActivity.this).addAll(messageList.getItems());
                SystemMessageActivity.getMessageAdapter(SystemMessageActivity.this).notifyDataSetChanged();
                SystemMessageActivity.updateEmptyViewOf(SystemMessageActivity.this);
            }
        });
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_system_message);
        // Without a login, the user is sent to log in and this screen closes before any setup, so
        // no request is made.
        if (!UserSession.INSTANCE.isLoggedIn()) {
            UserSession.requireLogin$default(UserSession.INSTANCE, this, null, 2, null);
            finish();
            return;
        }
        // The type must be set before the title and before autoRefresh triggers the first request.
        this.messageType = getIntent().getIntExtra("type", 1);
        setTitle(getMessageTypeTitle(this.messageType));
        ui.adapter.MultiTypeAdapter.register$default(this.messageAdapter, Message.class, SystemMessageViewHolder.class, 0, 4, (Object) null);
        ((SmartRefreshLayout) findView(AppIds.ViewIds.srl_message)).setOnRefreshListener((OnRefreshListener) this);
        ((SmartRefreshLayout) findView(AppIds.ViewIds.srl_message)).setOnLoadMoreListener((com.scwang.smartrefresh.layout.listener.OnLoadMoreListener) this);
        RecyclerView recyclerView = (RecyclerView) findView(AppIds.ViewIds.rv_message);
        Intrinsics.checkExpressionValueIsNotNull((Object) recyclerView, "rv_message");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView recyclerView2 = (RecyclerView) findView(AppIds.ViewIds.rv_message);
        Intrinsics.checkExpressionValueIsNotNull((Object) recyclerView2, "rv_message");
        // The adapter and both listeners are in place before autoRefresh, which starts the first
        // load through onRefresh.
        recyclerView2.setAdapter(this.messageAdapter);
        ((SmartRefreshLayout) findView(AppIds.ViewIds.srl_message)).autoRefresh();
    }
}
