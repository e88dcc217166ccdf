/*
 * Shows the signed-in user's messages as a paged list backed by ApiClient.requestMessages.
 * onCreate either wires the srl_message layout and rv_message list to this activity, or sends the
 * user to login and closes. Method a fetches page 1 and replaces the list. Method b fetches the
 * page after pageIndex and appends to it. Both share the messages list, which the adapter is built
 * over, and the pageIndex counter, which is taken from the server's page info after each
 * successful load.
 */
package com.brivifen.xuanshangmao.ui.main.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.ResourceIds;
import com.brivifen.xuanshangmao.api.ApiClient;
import com.brivifen.xuanshangmao.api.ResponseCallback;
import com.brivifen.xuanshangmao.application.UserSession;
import com.brivifen.xuanshangmao.extension.ViewUtils;
import com.brivifen.xuanshangmao.model.MessageItem;
import com.brivifen.xuanshangmao.model.MessagePage;
import com.brivifen.xuanshangmao.util.CollectionUtils;
import com.brivifen.xuanshangmao.ui.BaseActivity;
import com.brivifen.xuanshangmao.ui.main.holder.MessageViewHolder;
import com.brivifen.xuanshangmao.widget.ToastUtils;
import com.brivifen.xuanshangmao.widget.adapter.ClassItemViewFactory;
import com.brivifen.xuanshangmao.widget.adapter.ListAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.i;
import com.scwang.smartrefresh.layout.g.b_2;
import com.scwang.smartrefresh.layout.g.d_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class MessageActivity extends BaseActivity implements b_2, d_2 {
    /**
     * Created lazily on first lookup and keyed by view id, so each id goes through findViewById at
     * most once while it resolves to a view.
     */
    private HashMap viewCache;
    private final List<MessageItem> messages = new ArrayList();
    private final ListAdapter<MessageItem> adapter = new ListAdapter(this.messages, new ClassItemViewFactory(MessageViewHolder.class));
    /**
     * Starts at 1 and is overwritten only by a successful response. For example, after page 1
     * loads, b asks for page 2.
     */
    private int pageIndex = 1;

    @Override
    public View _$_findCachedViewById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    protected boolean isLoginRequired() {
        return true;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_message);
        // Without a session the screen never sets up its list. It launches login and calls finish,
        // so nothing is requested.
        if (UserSession.Companion.getInstance().isLoggedIn()) {
            // Both listener interfaces are implemented here, so the casts pick the right overload.
            ((SmartRefreshLayout) _$_findCachedViewById(ResourceIds.ViewIds.srl_message)).a((d_2) this);
            ((SmartRefreshLayout) _$_findCachedViewById(ResourceIds.ViewIds.srl_message)).a((b_2) this);
            RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(ResourceIds.ViewIds.rv_message);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView = (RecyclerView) _$_findCachedViewById(ResourceIds.ViewIds.rv_message);
            recyclerView.setAdapter(this.adapter);
            ((SmartRefreshLayout) _$_findCachedViewById(ResourceIds.ViewIds.srl_message)).j();
            return;
        }
        UserSession.launchLogin$default(UserSession.Companion.getInstance(), this, null, 2, null);
        finish();
    }

    /**
     * The empty_message view is visible exactly when messages holds no items. It is rechecked
     * after each successful load.
     */
    private final void updateEmptyView() {
        ViewUtils.setVisible(_$_findCachedViewById(ResourceIds.ViewIds.empty_message), this.messages.isEmpty());
    }

    // Reloads the first page.
    @Override
    public void a(i refreshLayout) {
        ApiClient.Companion.getInstance().requestMessages(Integer.valueOf(1)).a(new ResponseCallback<MessagePage>(this) {
            @Override
            public void onResult(int code, String message, MessagePage data) {
                ((SmartRefreshLayout) MessageActivity.this._$_findCachedViewById(ResourceIds.ViewIds.srl_message)).g();
                // Success requires both code 0 and non-null data. In every other case the list and
                // pageIndex stay as they were and the server message is toasted. The layout call
                // above runs first in either case.
                if (code == 0 && data != null) {
                    pageIndex = data.getPageInfo().getPageIndex();
                    // Clearing before adding drops any pages appended earlier. pageIndex is reset
                    // from the response, so paging restarts from the first page.
                    messages.clear();
                    messages.addAll(data.getList());
                    adapter.d();
                    updateEmptyView();
                    return;
                }
                ToastUtils.INSTANCE.show(message);
            }
        });
    }

    // Appends the next page.
    @Override
    public void b(i refreshLayout) {
        // The page number is computed from pageIndex at call time. With pageIndex 3, page 4 is
        // requested.
        ApiClient.Companion.getInstance().requestMessages(Integer.valueOf(this.pageIndex + 1)).a(new ResponseCallback<MessagePage>(this) {
            @Override
            public void onResult(int code, String message, MessagePage data) {
                if (code == 0 && data != null) {
                    // An empty page leaves pageIndex unchanged and takes the branch below. With
                    // pageIndex 3, a later call would ask for page 4 again.
                    if (!CollectionUtils.INSTANCE.isEmpty(data.getList())) {
                        ((SmartRefreshLayout) MessageActivity.this._$_findCachedViewById(ResourceIds.ViewIds.srl_message)).h();
                        pageIndex = data.getPageInfo().getPageIndex();
                        messages.addAll(data.getList());
                        adapter.d();
                    } else {
                        ((SmartRefreshLayout) MessageActivity.this._$_findCachedViewById(ResourceIds.ViewIds.srl_message)).i();
                    }
                    // Runs on both success paths, including an empty page.
                    updateEmptyView();
                    return;
                }
                ((SmartRefreshLayout) MessageActivity.this._$_findCachedViewById(ResourceIds.ViewIds.srl_message)).f(false);
            }
        });
    }
}
