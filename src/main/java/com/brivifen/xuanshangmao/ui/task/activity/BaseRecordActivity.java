/*
 * Shows a paged list of one of four kinds of task records in a RecyclerView wrapped in a
 * pull-to-refresh layout, with the kind chosen by the "type" intent extra. listType decides both
 * which API request buildPageRequest sends and which model class parseItems turns each raw JSON
 * element into. The adapter then picks a view holder from each item's class. onCreate registers
 * the holders and calls autoRefresh, which leads to onRefresh loading page 1 and replacing the
 * list. onLoadMore asks for the page after pageIndex and appends to it, so items, adapter and
 * pageIndex are state shared by both callbacks.
 */
package com.brivifen.xuanshangmao.ui.task.activity;

import io.reactivex.Observable;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.brivifen.xuanshangmao.AppIds.ViewIds;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.api.ApiClient;
import com.brivifen.xuanshangmao.api.BaseRequestObserver;
import com.brivifen.xuanshangmao.model.ResponseResult;
import com.brivifen.xuanshangmao.model.TaskAddCount;
import com.brivifen.xuanshangmao.model.TaskAdTime;
import com.brivifen.xuanshangmao.model.TaskCheck;
import com.brivifen.xuanshangmao.model.TaskRecordList;
import com.brivifen.xuanshangmao.model.TaskRefreshTime;
import com.brivifen.xuanshangmao.ui.BaseActivity;
import com.brivifen.xuanshangmao.ui.task.check.CheckRecordViewHolder;
import com.brivifen.xuanshangmao.ui.task.check.AddRecordViewHolder;
import com.brivifen.xuanshangmao.ui.task.check.HeadlineRecordViewHolder;
import com.brivifen.xuanshangmao.ui.task.check.RefreshRecordViewHolder;
import com.brivifen.xuanshangmao.widget.toast.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ui.adapter.MultiTypeAdapter;

/*
检查/加量/刷新时间/头条时间 记录列表页面
 */
public final class BaseRecordActivity extends BaseActivity implements OnRefreshLoadMoreListener {
    /**
     * Backing list handed to the adapter; every change here must be followed by
     * notifyDataSetChanged for the RecyclerView to show it.
     */
    private final List<Object> items = new ArrayList<>();

    private final MultiTypeAdapter adapter = new MultiTypeAdapter(items);

    /**
     * 2 selects add-count records, 3 refresh-time records, 4 TaskAdTime records, and any other
     * value check records; defaults to 1 when the extra is absent.
     */
    private int listType = 1;

    private long taskId;

    /**
     * Last page successfully loaded: set from the server's reply on refresh, and advanced only by
     * a load-more that returned items.
     */
    private int pageIndex;

    private HashMap<Integer, View> viewCache;

    /**
     * Any type other than 2, 3 or 4 falls through to the check-record request, so type 7 gets
     * getTaskCheckRecord.
     */
    private Observable<ResponseResult<TaskRecordList>> buildPageRequest(int page) {
        switch (listType) {
            case 2:
                return ApiClient.INSTANCE.getAddCountRecord(taskId, page);
            case 4:
                return ApiClient.INSTANCE.getTaskAdRecord(taskId, page);
            case 3:
                return ApiClient.INSTANCE.getTaskRefreshRecord(taskId, page);
            default:
                return ApiClient.INSTANCE.getTaskCheckRecord(taskId, page);
        }
    }

    private String getTitleForType(final int listType) {
        switch (listType) {
            case 2:
                return "";
            case 4:
                return "";
            case 3:
                return "";
            case 1:
            default:
                return "";
        }
    }

    /**
     * The type-to-class mapping must match buildPageRequest so each parsed item has a holder
     * registered in onCreate. If one element fails to convert, the loop stops there and the
     * elements already converted are returned, after the stack trace is printed.
     */
    private List<Object> parseItems(final List<? extends JsonElement> from) {
        final Gson gson = new Gson();
        final List<Object> results = new ArrayList<>();
        try {
            final Class<?> clazz;
            switch (listType) {
                case 4:
                    clazz = TaskAdTime.class;
                    break;
                case 2:
                    clazz = TaskAddCount.class;
                    break;
                case 3:
                    clazz = TaskRefreshTime.class;
                    break;
                default:
                    clazz = TaskCheck.class;
                    break;
            }

            for (JsonElement element : from) {
                results.add(gson.fromJson(element, clazz));
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return results;
    }

    /*
    按id缓存查找到的View
     */
    @Override
    public View findView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        // A null lookup result is stored but reads back as absent, so a missing id is searched
        // again on every call.
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_refresh_list_layout);
        taskId = getIntent().getLongExtra("", taskId);
        listType = getIntent().getIntExtra("type", listType);
        setTitle(getTitleForType(listType));

        // One holder per model class that parseItems can produce, so every item added to the list
        // can be rendered.
        adapter.register(TaskCheck.class, CheckRecordViewHolder.class);
        adapter.register(TaskAddCount.class, AddRecordViewHolder.class);
        adapter.register(TaskRefreshTime.class, RefreshRecordViewHolder.class);
        adapter.register(TaskAdTime.class, HeadlineRecordViewHolder.class);

        ((RecyclerView) findView(ViewIds.rv_activity_refresh_list)).setLayoutManager(new LinearLayoutManager(this));
        ((RecyclerView) findView(ViewIds.rv_activity_refresh_list)).setAdapter(adapter);

        ((SmartRefreshLayout) findView(ViewIds.srl_activity_refresh_list)).setOnRefreshLoadMoreListener(this);

        ((SmartRefreshLayout) findView(ViewIds.srl_activity_refresh_list)).autoRefresh();
    }

    /**
     * Triggered by the pull gesture or by autoRefresh in onCreate; always starts again from page
     * 1.
     */
    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        buildPageRequest(1).subscribe(new BaseRequestObserver<TaskRecordList>(this) {
            @Override
            public void onResult(
                final int resultCode,
                final String message,
                final TaskRecordList result) {
                ((SmartRefreshLayout) findView(ViewIds.srl_activity_refresh_list)).finishRefresh();
                // On an error code or a null result the current items stay on screen and the
                // server message is shown as a toast.
                if (resultCode == 0 && result != null) {
                    // Takes the page number from the reply's params instead of assuming 1, so
                    // later load-more requests continue from what the server reports.
                    pageIndex = result.getParams().getPageIndex();
                    items.clear();
                    items.addAll(parseItems(result.getItems()));
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.INSTANCE.show(message);
                }
            }
        });
    }

    @Override
    public void onLoadMore(final RefreshLayout refreshLayout) {
        // Requests pageIndex + 1 but advances pageIndex only when that page has items. After a
        // refresh that left pageIndex at 1, page 2 is asked for; a non-empty reply sets pageIndex
        // to 2, while an empty one ends paging with no-more-data.
        buildPageRequest(pageIndex + 1).subscribe(new BaseRequestObserver<TaskRecordList>(this) {
            @Override
            public void onResult(
                final int resultCode,
                final String message,
                final TaskRecordList result) {
                // On failure pageIndex is left unchanged, so the next pull retries the same page.
                if (resultCode == 0 && result != null) {
                    if (!result.getItems().isEmpty()) {
                        pageIndex++;
                        items.addAll(parseItems(result.getItems()));
                        adapter.notifyDataSetChanged();

                        ((SmartRefreshLayout) findView(ViewIds.srl_activity_refresh_list)).finishLoadMore();
                    } else {
                        ((SmartRefreshLayout) findView(ViewIds.srl_activity_refresh_list)).finishLoadMoreWithNoMoreData();
                    }
                } else {
                    ((SmartRefreshLayout) findView(ViewIds.srl_activity_refresh_list)).finishLoadMore(false);
                }
            }
        });
    }
}
