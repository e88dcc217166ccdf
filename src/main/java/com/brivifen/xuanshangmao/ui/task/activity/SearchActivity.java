/*
 * Searches tasks by a chosen field and shows the matches in a list that loads more as the user
 * scrolls. The user picks a search type from a drop-down list built by populateTypeItems. Each
 * change of that type, or of the trimmed text in the title bar input, makes loadFirstPage request
 * page 1 through ApiClient, but only while the text is non-blank. Replies replace the shared
 * results list behind resultAdapter and set page, which onLoadMore uses to ask for the next page
 * and append to the list. Each reply callback compares its captured keyword (and, for page 1, its
 * captured type) with the current fields before it touches the list, so replies to superseded
 * queries are dropped.
 */
package com.brivifen.xuanshangmao.ui.task.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import com.brivifen.xuanshangmao.AppIds;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.api.ApiClient;
import com.brivifen.xuanshangmao.api.BaseRequestObserver;
import com.brivifen.xuanshangmao.model.HomeData;
import com.brivifen.xuanshangmao.model.Task;
import com.brivifen.xuanshangmao.model.ValueCallback;
import com.brivifen.xuanshangmao.ui.BaseActivity;
import com.brivifen.xuanshangmao.ui.task.check.HomeTaskViewHolder;
import com.brivifen.xuanshangmao.util.StringUtilsKt;
import com.brivifen.xuanshangmao.util.TextFieldUtils;
import com.brivifen.xuanshangmao.util.ViewUtilsKt;
import com.brivifen.xuanshangmao.util2.CollectionUtils;
import com.brivifen.xuanshangmao.util2.KeyboardUtils;
import com.brivifen.xuanshangmao.widget.toast.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import ui.adapter.MultiTypeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("unchecked")
final public class SearchActivity extends BaseActivity implements View.OnClickListener, OnLoadMoreListener {
    public static final Companion Companion = new Companion();
    /**
     * Static and filled once in the block below, so all instances share it. List order is display
     * order, and index 0 is the type selected at start.
     */
    private static final List<SearchType> searchTypes = new ArrayList<SearchType>();

    static {
        // Each entry pairs the label shown in the drop-down and the title bar with the type code
        // passed to getTaskList.
        searchTypes.add(new SearchType("项目名字", 3));
        searchTypes.add(new SearchType("任务编号", 1));
        searchTypes.add(new SearchType("商家ID", 2));
    }

    /**
     * Created lazily by findView. It maps view ids to views so that repeated lookups skip
     * findViewById.
     */
    private HashMap viewCache;
    /**
     * Backs resultAdapter directly, so every change to this list is followed by
     * notifyDataSetChanged.
     */
    private final List<Task> results = new ArrayList<Task>();
    private final MultiTypeAdapter resultAdapter = new MultiTypeAdapter(results);
    /**
     * Starts as the first search type and is replaced by the row click handlers. loadFirstPage's
     * callback compares it by identity.
     */
    private SearchType selectedType = searchTypes.get(0);
    /**
     * Trimmed input text. It starts empty, so no request goes out until the user types something
     * non-blank.
     */
    private String keyword = "";
    /**
     * Page number last reported by the server. onLoadMore requests page + 1, and a page-1 reply
     * resets it.
     */
    private int page = 1;

    /**
     * Inflates one row per search type into search_type_layout and makes a click on a row set that
     * type as current. Rows are added in list order, so a row's child index equals its index in
     * searchTypes, which the selection loop in the listener relies on.
     */
    private final void populateTypeItems() {
        int size = searchTypes.size();
        for (int index = 0; index < size; index++) {
            final SearchType searchType = searchTypes.get(index);
            // Inflating with attachToRoot false gives the row the parent's layout params, and the
            // next line adds it explicitly.
            final View item = LayoutInflater.from(this).inflate(R.layout.search_type_item, (LinearLayout) findView(AppIds.ViewIds.search_type_layout), false);
            ((LinearLayout) findView(AppIds.ViewIds.search_type_layout)).addView(item);
            TextView nameView = (TextView) item.findViewById(AppIds.ViewIds.tv_search_type_item_name);
            nameView.setText(searchType.getName());
            View divider = item.findViewById(AppIds.ViewIds.search_type_item_divider);
            // every item except the last one shows a divider
            ViewUtilsKt.setVisible(divider, index < searchTypes.size() - 1);
            // Copied into a final local so the listener can compare child indexes with this row's
            // position.
            final int position = index;
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    {
                        SearchActivity.this.selectedType = searchType;
                        TextView typeView = (TextView) SearchActivity.this.findView(AppIds.ViewIds.tv_title_search_type);
                        typeView.setText(SearchActivity.this.selectedType.getName());
                        // Clearing the title's selected flag marks the drop-down as closed.
                        // onClick toggles the list from this same flag.
                        typeView.setSelected(false);
                        ((LinearLayout) SearchActivity.this.findView(AppIds.ViewIds.search_type_layout)).postDelayed(new Runnable() {
                            @Override
                            public final void run() {
                                // The list is hidden 100 ms after the tap rather than at once.
                                ViewUtilsKt.setVisible((LinearLayout) SearchActivity.this.findView(AppIds.ViewIds.search_type_layout), false);
                            }
                        }, 100L);
                        EditText searchInput = (EditText) SearchActivity.this.findView(AppIds.ViewIds.et_title_search_input);
                        // The hint is a fixed prefix followed by the chosen type's name.
                        searchInput.setHint("请输入" + SearchActivity.this.selectedType.getName());
                        LinearLayout typeLayout = (LinearLayout) SearchActivity.this.findView(AppIds.ViewIds.search_type_layout);
                        int childCount = typeLayout.getChildCount();
                        // only the clicked item stays selected
                        for (int childIndex = 0; childIndex < childCount; childIndex++) {
                            View child = ((LinearLayout) SearchActivity.this.findView(AppIds.ViewIds.search_type_layout)).getChildAt(childIndex);
                            child.setSelected(childIndex == position);
                        }

                        // A blank keyword means there is nothing to search. The simulated first
                        // click in onCreate reaches this point with an empty keyword, so only the
                        // title, hint and selection change.
                        if (!StringsKt.isBlank(SearchActivity.this.keyword)) {
                            SearchActivity.this.loadFirstPage();
                        }

                    }
                }
            });
            // Clicking the first row in code runs the same listener, so the title text, hint and
            // highlighted row start out matching selectedType.
            if (index == 0) {
                item.performClick();
            }
        }
    }

    /**
     * Closes the drop-down, requests page 1 for the current type and keyword, and replaces the
     * whole result list with the reply.
     */
    private final void loadFirstPage() {
        {
            TextView typeView = (TextView) this.findView(AppIds.ViewIds.tv_title_search_type);
            typeView.setSelected(false);
            ViewUtilsKt.setVisible((LinearLayout) this.findView(AppIds.ViewIds.search_type_layout), false);
            // Keyword and type are captured when the request is sent. For example, typing "ab" and
            // then "abc" sends two requests; the reply for "ab" then finds keyword "abc" and is
            // ignored.
            final String requestKeyword = this.keyword;
            final SearchType requestType = this.selectedType;
            ApiClient.Companion.getTaskList(null, null, Integer.valueOf(this.selectedType.getType()), this.keyword, 1).subscribe(new BaseRequestObserver<HomeData>(this) {
                @Override
                public void onResult(int code, String message, HomeData data) {
                    {
                        // a response for a keyword or type that is no longer current is ignored
                        if (!Intrinsics.areEqual(requestKeyword, keyword) || requestType != SearchActivity.this.selectedType) {
                            return;
                        }
                        if (code == 0 && data != null) {
                            // Stores the reported page so the next load-more asks for the one
                            // after it. The no-more-data state left by an earlier load-more is
                            // then cleared, because this is a fresh list.
                            page = data.getParams().getPage();
                            ((SmartRefreshLayout) findView(AppIds.ViewIds.srl_search)).setNoMoreData(false);
                            results.clear();
                            results.addAll(data.getTasks());
                            resultAdapter.notifyDataSetChanged();

                            updateEmptyState();

                        } else {
                            // On error the previous results stay on screen and only the server
                            // message is shown.
                            ToastUtil.INSTANCE.show(message);
                        }
                    }
                }
            });
        }
    }

    /**
     * Shows the empty placeholder exactly when results is empty. It is called after every replace
     * or clear of the list and once at start.
     */
    private final void updateEmptyState() {
        ViewUtilsKt.setVisible((LinearLayout) this.findView(AppIds.ViewIds.empty_search), this.results.isEmpty());
    }

    /**
     * Calls findViewById only on a cache miss. A null lookup is stored, but get then returns null,
     * so that id is looked up again on the next call.
     */
    @Override
    public View findView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    /**
     * Requests the page after the last one loaded, for the current type and keyword, and appends
     * its tasks. The captured keyword decides whether the reply still applies.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        {
            final String requestKeyword = this.keyword;
            ApiClient.Companion.getTaskList(null, null, Integer.valueOf(this.selectedType.getType()), this.keyword, this.page + 1).subscribe(new BaseRequestObserver<HomeData>(this) {
                @Override
                public void onResult(int code, String message, HomeData data) {
                    {
                        // a response for a keyword that is no longer current is ignored
                        if (!Intrinsics.areEqual(requestKeyword, keyword)) {
                            ((SmartRefreshLayout) findView(AppIds.ViewIds.srl_search)).finishLoadMore(false);
                            // finishLoadMore(false) ends the loading indicator as failed, so the
                            // layout can accept another load-more.
                            return;
                        }
                        if (code == 0 && data != null) {
                            // A null or empty page counts as the end of the list. The layout is
                            // told there is no more data, and page stays unchanged.
                            if (!CollectionUtils.INSTANCE.isNullOrEmpty(data.getTasks())) {
                                ((SmartRefreshLayout) findView(AppIds.ViewIds.srl_search)).finishLoadMore();
                                page = data.getParams().getPage();
                                results.addAll(data.getTasks());
                                resultAdapter.notifyDataSetChanged();
                            } else {
                                ((SmartRefreshLayout) findView(AppIds.ViewIds.srl_search)).finishLoadMoreWithNoMoreData();
                            }
                        } else {
                            ((SmartRefreshLayout) findView(AppIds.ViewIds.srl_search)).finishLoadMore(false);
                        }
                    }
                }
            });
        }

    }

    @Override
    public boolean isBackEnabled() {
        return false;
    }

    @Override
    public int getTitleBarLayoutRes() {
        return R.layout.title_bar_search;
    }

    @Override
    public boolean isTitleCentered() {
        return false;
    }

    /**
     * Handles the type title, the cancel view and the drop-down container, matching each by
     * reference against the cached views. Any other view is ignored.
     */
    @Override
    public void onClick(View view) {
        {
            if (Intrinsics.areEqual(view, (TextView) this.findView(AppIds.ViewIds.tv_title_search_type))) {
                TextView typeView = (TextView) this.findView(AppIds.ViewIds.tv_title_search_type);
                TextView currentTypeView = (TextView) this.findView(AppIds.ViewIds.tv_title_search_type);
                // Toggles the title's flag, then shows the list only if the flag is now set, so
                // one tap opens it and the next closes it.
                typeView.setSelected(!currentTypeView.isSelected());
                LinearLayout typeLayout = (LinearLayout) this.findView(AppIds.ViewIds.search_type_layout);
                typeView = (TextView) this.findView(AppIds.ViewIds.tv_title_search_type);
                ViewUtilsKt.setVisible(typeLayout, typeView.isSelected());
            } else {
                if (Intrinsics.areEqual(view, (TextView) this.findView(AppIds.ViewIds.tv_title_search_cancel))) {
                    // Leaving the screen goes through the cancel view.
                    this.onBackPressed();
                } else if (Intrinsics.areEqual(view, (LinearLayout) this.findView(AppIds.ViewIds.search_type_layout))) {
                    ((TextView) this.findView(AppIds.ViewIds.tv_title_search_type)).setSelected(false);
                    // A tap on the container outside any row closes the list and resets the title
                    // flag.
                    ViewUtilsKt.setVisible((LinearLayout) this.findView(AppIds.ViewIds.search_type_layout), false);
                }

            }
        }
    }


    /**
     * populateTypeItems runs first so that selectedType, the hint and the highlighted row are set.
     * It runs before the text listener exists, so its simulated click cannot send a request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        {
            super.onCreate(savedInstanceState);
            this.setContentView(R.layout.activity_search);
            this.populateTypeItems();
            // Registers HomeTaskViewHolder to render the Task items held in results.
            MultiTypeAdapter.register$default(this.resultAdapter, Task.class, HomeTaskViewHolder.class, 0, 4, null);
            RecyclerView recyclerView = (RecyclerView) this.findView(AppIds.ViewIds.rv_search);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView = (RecyclerView) this.findView(AppIds.ViewIds.rv_search);
            recyclerView.setAdapter(this.resultAdapter);
            ((SmartRefreshLayout) this.findView(AppIds.ViewIds.srl_search)).setOnLoadMoreListener((OnLoadMoreListener) this);
            // Shows the placeholder at start, since results is still empty.
            this.updateEmptyState();
            KeyboardUtils.INSTANCE.showKeyboard((EditText) this.findView(AppIds.ViewIds.et_title_search_input));
            EditText searchInput = (EditText) this.findView(AppIds.ViewIds.et_title_search_input);
            TextFieldUtils.setOnTextChanged(searchInput, new ValueCallback<Editable>() {
                @Override
                public final void onValue(Editable editable) {
                    EditText input = (EditText) SearchActivity.this.findView(AppIds.ViewIds.et_title_search_input);
                    // Trimming means added spaces alone are not a change. For example, "  ab " and
                    // "ab" give the same keyword, so no new request is sent.
                    String text = StringUtilsKt.trimText(input.getText()).toString();
                    if (!Intrinsics.areEqual(text, SearchActivity.this.keyword)) {
                        SearchActivity.this.keyword = text;
                        if (!StringsKt.isBlank(SearchActivity.this.keyword)) {
                            SearchActivity.this.loadFirstPage();
                        } else {
                            // An emptied input clears the list locally without a request and shows
                            // the placeholder.
                            SearchActivity.this.results.clear();
                            SearchActivity.this.resultAdapter.notifyDataSetChanged();
                            SearchActivity.this.updateEmptyState();
                        }

                    }
                }
            });
            ((EditText) this.findView(AppIds.ViewIds.et_title_search_input)).setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                    // 3 is the keyboard's search action
                    if (actionId == 3) {
                        // Returning true consumes the search action. The search has already run
                        // from the text listener, so only the keyboard is hidden.
                        KeyboardUtils.INSTANCE.hideKeyboard(SearchActivity.this);
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }
    }

    /**
     * Has no members. The private constructor leaves the static instance as the only one.
     */
    public static final class Companion {
        private Companion() {
        }

    }

    /**
     * Value type pairing a display name with a type code. equals and hashCode compare both fields,
     * while the selection code in the activity compares instances by identity.
     */
    public static final class SearchType {
        private final String name;
        private final int type;

        public SearchType(String name, int type) {
            this.name = name;
            this.type = type;
        }

        public final String getName() {
            return this.name;
        }

        public final int getType() {
            return this.type;
        }

        @Override
        public String toString() {
            return "SearchType(name=" + this.name + ", type=" + this.type + ")";
        }

        @Override
        public int hashCode() {
            String value = this.name;
            // Combines the name's hash (0 for a null name) with the type code. For example, a name
            // hash h and type 3 give h * 31 + 3, which agrees with equals.
            return (value != null ? value.hashCode() : 0) * 31 + this.type;
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof SearchActivity.SearchType) {
                    SearchActivity.SearchType that = (SearchActivity.SearchType) other;
                    if (Intrinsics.areEqual(this.name, that.name) && this.type == that.type) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }
    }
}
