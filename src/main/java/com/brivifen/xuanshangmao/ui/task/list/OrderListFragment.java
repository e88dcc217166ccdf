/*
 * Shows a paged, pull-to-refresh list of task orders for one AuditStatus read from the arguments,
 * UNSUBMIT when none is given. Loading works the same way in both directions: onRefresh reloads
 * page 1 for status.getCode(), onLoadMore appends the next page, and refresh() toggles the empty
 * view. On top of that, initTitleContent applies status-specific parts: the status is stored in
 * the adapter, a share-VIP banner is shown only for UNSUBMIT, and a dismissible tip is shown for
 * REJECT and APPEAL, with its dismissal stored in AppPreferences under "i" or "j". For UNSUBMIT
 * and APPEAL a Runnable redraws the list every second until onLazyDestroy removes it or the view
 * is gone. An EmptyModelTwo bus event starts a new refresh, and the do-task button posts a
 * TabHolder for the home tab on RxBus.
 */
package com.brivifen.xuanshangmao.ui.task.list;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivifen.xuanshangmao.AppIds;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.api.ApiClient;
import com.brivifen.xuanshangmao.api.BaseRequestObserver;
import com.brivifen.xuanshangmao.model.AuditStatus;
import com.brivifen.xuanshangmao.model.EmptyModelTwo;
import com.brivifen.xuanshangmao.model.MainTab;
import com.brivifen.xuanshangmao.model.TabHolder;
import com.brivifen.xuanshangmao.model.TaskOrder;
import com.brivifen.xuanshangmao.model.TaskOrderList;
import com.brivifen.xuanshangmao.prefs.AppPreferences;
import com.brivifen.xuanshangmao.ui.task.check.TaskOrderViewHolder;
import com.brivifen.xuanshangmao.util.ViewUtilsKt;
import com.brivifen.xuanshangmao.util2.CollectionUtils;
import com.brivifen.xuanshangmao.widget.ShareVipLayout;
import com.brivifen.xuanshangmao.widget.pager.LazyFragment;
import com.brivifen.xuanshangmao.widget.toast.ToastUtil;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import ui.adapter.MultiTypeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 待提交|待审核|已通过|拒绝|复审
 *
 */
public final class OrderListFragment extends LazyFragment implements View.OnClickListener,
        OnLoadMoreListener,
        OnRefreshListener {

    /**
     * Maps a view id to the view found for it; emptied in onDestroyView so views of a destroyed
     * hierarchy are not returned.
     */
    private HashMap<Integer, View> viewCache;
    private final List<TaskOrder> orders = new ArrayList<>();
    private final MultiTypeAdapter adapter = new MultiTypeAdapter(orders);
    /**
     * Holds UNSUBMIT until initTitleContent reads the arguments; its code is the filter sent in
     * both list requests.
     */
    private AuditStatus status = AuditStatus.UNSUBMIT;
    /**
     * Last page number reported by the server; load-more asks for page + 1.
     */
    private int page = 1;

    /**
     * Returns a cached view or looks it up under getView(); returns null, without caching, when no
     * view exists.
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
        return R.layout.fragment_order_list;
    }

    @Override
    protected void initTitleContent() {
        super.initTitleContent();
        Bundle args = getArguments();
        // A missing bundle or missing "type" gives null here. The bare status used further down in
        // this method is this local, so with no type it is null: the tip comparisons then fail as
        // they would for UNSUBMIT, and the tip text takes the appeal wording.
        AuditStatus status = args == null ? null : (AuditStatus) args.getSerializable("type");
        this.status = status == null ? AuditStatus.UNSUBMIT : status;
        // 以默认参数注册条目类型
        MultiTypeAdapter.register(adapter, TaskOrder.class, TaskOrderViewHolder.class, 0, 4, null);
        adapter.setExtra(1, this.status);

        RecyclerView taskList = (RecyclerView) findView(AppIds.ViewIds.rv_order_list);
        taskList.setLayoutManager(new LinearLayoutManager(getContext()));
        taskList.setAdapter(adapter);

        ((SmartRefreshLayout)findView(AppIds.ViewIds.srl_order_list)).setOnRefreshListener((OnRefreshListener) this);
        ((SmartRefreshLayout)findView(AppIds.ViewIds.srl_order_list)).setOnLoadMoreListener((OnLoadMoreListener) this);
        ((SmartRefreshLayout)findView(AppIds.ViewIds.srl_order_list)).autoRefresh();

        Button doTask = (Button) findView(AppIds.ViewIds.btn_order_list_do_task);
        doTask.setOnClickListener(this);

        ((ShareVipLayout)findView(AppIds.ViewIds.order_list_share_vip)).setShow(this.status == AuditStatus.UNSUBMIT);

        // The tip shows for REJECT unless preference "i" is true, and for APPEAL unless "j" is
        // true; onClick sets those keys when the tip is closed.
        LinearLayout tipsClose = (LinearLayout) findView(AppIds.ViewIds.task_order_tips_close);
        ViewUtilsKt.setVisible(tipsClose, (status == AuditStatus.REJECT
                && !AppPreferences.INSTANCE.getBoolean("i", false))
                || (status == AuditStatus.APPEAL && !AppPreferences.INSTANCE.getBoolean("j", false)));
        TextView tipsCloseText = (TextView) findView(AppIds.ViewIds.tv_task_order_tips_close);
        tipsCloseText.setText(status == AuditStatus.REJECT ? "任务未通过后有24小时申请复审和举报期，如超时未处理任务将关闭。"
                : "复审和举报双方均有24小时回复处理时间，如超时未处理任务将关闭。");
        ImageView tipsCloseButton = (ImageView) findView(AppIds.ViewIds.btn_task_order_tips_close);
        tipsCloseButton.setOnClickListener(this);

        // The poll starts right away only for these two statuses; each run reschedules itself.
        if (this.status == AuditStatus.UNSUBMIT || this.status == AuditStatus.APPEAL) {
            pollTask.run();
        }
    }

    @Override
    public CharSequence getAppName() {
        Bundle args = getArguments();
        AuditStatus status = args == null ? null : (AuditStatus) args.getSerializable("type");
        AuditStatus type = status == null ? AuditStatus.UNSUBMIT : status;
        String actionBarTitle;
        switch (type) {
            case UNSUBMIT:
                actionBarTitle = "待提交";
                break;
            case CHECKING:
                actionBarTitle = "审核中";
                break;
            case PASS:
                actionBarTitle = "已通过";
                break;
            case REJECT:
                actionBarTitle = "未通过";
                break;
            case APPEAL:
                actionBarTitle = "复审举报";
                break;
            default:
                throw new kotlin.NoWhenBranchMatchedException();
        }
        return actionBarTitle;
    }

    private void refresh() {
        ViewUtilsKt.setVisible((LinearLayout) findView(AppIds.ViewIds.empty_order_list), orders.isEmpty());
    }

    /**
     * The share banner's visibility is re-evaluated each time the fragment becomes visible, not
     * only at setup.
     */
    @Override
    protected void onVisible() {
        super.onVisible();
        ((ShareVipLayout)findView(AppIds.ViewIds.order_list_share_vip)).refreshVisibility();
    }

    // 每秒刷新一次列表
    private final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            // Redraws every row without fetching data, then reposts itself on the root view 1000
            // ms later; once getView() is null it stops rescheduling, which ends the loop.
            adapter.notifyDataSetChanged();
            View view = getView();
            if (view != null) {
                view.postDelayed(this, 1000L);
            }
        }
    };

    @Override
    protected void onLazyDestroy() {
        View view = getView();
        if (view != null) {
            view.removeCallbacks(pollTask);
        }
        super.onLazyDestroy();
    }

    @Override
    public void onClick(View view) {
        if (view == findView(AppIds.ViewIds.btn_order_list_do_task)) {
            // Posts a TabHolder for MainTab.HOME on RxBus; this fragment does nothing more for
            // this click.
            RxBus.get().post(new TabHolder(MainTab.HOME));
        } else if (view == findView(AppIds.ViewIds.btn_task_order_tips_close)) {
            // REJECT uses key "i" and any other status uses "j", matching the keys checked in
            // initTitleContent, so the tip stays hidden on later visits.
            String key = status == AuditStatus.REJECT ? "i" : "j";
            AppPreferences.INSTANCE.putBoolean2(key, true);
            LinearLayout tips = (LinearLayout) findView(AppIds.ViewIds.task_order_tips_close);
            ViewUtilsKt.setVisible(tips, false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Subscribe
    public final void onUpdateOrderList(EmptyModelTwo event) {
        ((SmartRefreshLayout)findView(AppIds.ViewIds.srl_order_list)).autoRefresh();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Always page 1 for the current status; the indicator is finished before the check so it
        // stops on failure too, when the message is toasted and the list is kept.
        ApiClient.INSTANCE
                .getOrderList(status.getCode(), 1)
                .subscribe(new BaseRequestObserver<TaskOrderList>(this) {
                    @Override
                    public void onResult(int code, String message, TaskOrderList result) {
                        ((SmartRefreshLayout)findView(AppIds.ViewIds.srl_order_list)).finishRefresh();  // 结束刷新
                        if (code != 0 || result == null) {
                            ToastUtil.INSTANCE.show(message);
                            return;
                        }

                        // Page comes from the response params; the list is replaced rather than
                        // appended.
                        page = result.getParams().getPage();
                        orders.clear();
                        orders.addAll(result.getItems());
                        adapter.notifyDataSetChanged();
                        refresh();
                    }
                });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        ApiClient.INSTANCE
                .getOrderList(status.getCode(), page + 1)
                .subscribe(new BaseRequestObserver<TaskOrderList>(this) {
                    @Override
                    public void onResult(int code, String message, TaskOrderList result) {
                        // On failure the load-more indicator is finished as failed, without a
                        // toast, and orders and page are unchanged.
                        if (code != 0 || result == null) {
                            ((SmartRefreshLayout)findView(AppIds.ViewIds.srl_order_list)).finishLoadMore(false);  // 结束加载
                            return;
                        }

                        // Null or empty items end paging with no more data and leave page as is;
                        // otherwise the items are appended and page takes the server's value, e.g.
                        // from 2 to 3.
                        if (CollectionUtils.INSTANCE.isNullOrEmpty(result.getItems())) {
                            ((SmartRefreshLayout)findView(AppIds.ViewIds.srl_order_list)).finishLoadMoreWithNoMoreData();  // 加载完成
                        } else {
                            ((SmartRefreshLayout)findView(AppIds.ViewIds.srl_order_list)).finishLoadMore();  // 结束加载
                            page = result.getParams().getPage();
                            orders.addAll(result.getItems());
                            adapter.notifyDataSetChanged();
                        }
                        refresh();
                    }
                });
    }

}
