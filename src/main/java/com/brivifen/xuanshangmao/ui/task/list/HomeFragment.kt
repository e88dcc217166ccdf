/*
 * Shows a home screen list in a pull-to-refresh RecyclerView: a HomeData header item followed by
 * pages of Task items. A refresh fetches the home data first, rebuilds the category tabs, then
 * loads page 1 of tasks for the selected category and sort index. Load-more appends the next page.
 * Tab selection, the sort dialog and onSortChanged all go through loadFirstPage and share
 * selectedType, sortType, page and homeData. Because homeData is lateinit and only onRefresh sets
 * it, loadFirstPage, onSortChanged and onTabSelected depend on a refresh having succeeded first.
 */
package com.brivifen.xuanshangmao.ui.task.list

import android.app.Dialog
import android.support.design.widget.TabLayout
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import ui.adapter.MultiTypeAdapter
import app.router.Router
import com.brivifen.xuanshangmao.R
import com.brivifen.xuanshangmao.api.ApiClient
import com.brivifen.xuanshangmao.api.BaseRequestObserver
import com.brivifen.xuanshangmao.model.HomeData
import com.brivifen.xuanshangmao.model.ModelHolder
import com.brivifen.xuanshangmao.model.Task
import com.brivifen.xuanshangmao.model.TaskClass
import com.brivifen.xuanshangmao.model.TaskOrderEvent
import com.brivifen.xuanshangmao.ui.main.activity.DebugActivity
import com.brivifen.xuanshangmao.ui.task.activity.SearchActivity
import com.brivifen.xuanshangmao.ui.task.check.HomeHeaderViewHolder
import com.brivifen.xuanshangmao.ui.task.check.HomeTaskViewHolder
import com.brivifen.xuanshangmao.util.isNotEmpty
import com.brivifen.xuanshangmao.util.isVisible
import com.brivifen.xuanshangmao.util.setVisible
import com.brivifen.xuanshangmao.util2.DisplayUtils
import com.brivifen.xuanshangmao.widget.dialog.CommonDialog
import com.brivifen.xuanshangmao.widget.pager.BoldTabListener
import com.brivifen.xuanshangmao.widget.pager.LazyFragment
import com.brivifen.xuanshangmao.widget.toast.ToastUtil
import com.hwangjr.rxbus.annotation.Subscribe
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.dialog_task_sort.view.*
import kotlinx.android.synthetic.main.fragment_home.*
import kotlinx.android.synthetic.main.title_bar_home.*
import java.util.concurrent.atomic.AtomicBoolean

class HomeFragment
    : LazyFragment(), TabLayout.OnTabSelectedListener, View.OnClickListener,
    HomeHeaderViewHolder.TabIndexListener,
    OnRefreshLoadMoreListener {

    // Holds mixed types for the adapter: after a refresh, index 0 is the HomeData header and the
    // rest are Task items, each drawn by the view holder registered for its class.
    private val taskList = ArrayList<Any>()

    private val taskAdapter = MultiTypeAdapter(taskList)

    private lateinit var homeData: HomeData

    private var selectedType: TaskClass? = null

    // Last page number loaded successfully; onLoadMore asks for page + 1 and only advances this on
    // a non-empty result.
    private var page = 1

    // Index of the chosen button in the sort dialog's container, so 0 is the first button.
    private var sortType = 0

    // When true, the next onTabSelected call is ignored and the flag is cleared.
    private val skipTabSelect = AtomicBoolean(false)

    // Counts logo taps that come less than 500 ms apart; resetClickCount sets it back to 0.
    private var topClickCount = 0

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // Position 0 is the header, so the sort icon shows once the header has scrolled out: a
            // first visible position of 0 hides it, and 3 shows it.
            val visible = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() > 0
            // Visibility is only changed when it differs, not on every scroll event.
            if (visible != iv_home_top_sort.isVisible()) {
                iv_home_top_sort.setVisible(visible)
            }
        }
    }

    override fun getAppName(): CharSequence {
        return "首页"
    }

    override fun isTitleBarEnabled(): Boolean {
        return true
    }

    override fun hasMessageMenu(): Boolean {
        return true
    }

    override fun getTitleBarLayout(): Int {
        return R.layout.title_bar_home
    }

    override fun isTitleCentered(): Boolean {
        return false
    }

    override fun initTitleBar(): Int {
        return R.layout.fragment_home
    }

    override fun initTitleContent() {
        super.initTitleContent()
        title_home_logo.setOnClickListener { onLogoClick() }

        tv_title_home_search.setOnClickListener(this)

        taskAdapter.register(HomeData::class.java, HomeHeaderViewHolder::class.java)
        taskAdapter.register(Task::class.java, HomeTaskViewHolder::class.java)
        taskAdapter.setListener(1, this)
        rv_home.layoutManager = LinearLayoutManager(context)
        rv_home.addOnScrollListener(scrollListener)
        rv_home.adapter = taskAdapter

        // This fragment handles both the refresh and the load-more callbacks.
        srl_home.setOnRefreshListener(this)
        srl_home.setOnLoadMoreListener(this)
        // 触发数据请求
        srl_home.autoRefresh()

        // This bold-text listener is separate from this fragment's tab listener, so setupTabs
        // removing `this` leaves it attached.
        tl_home_task_type.addOnTabSelectedListener(BoldTabListener(tl_home_task_type))

        iv_home_top_sort.setOnClickListener {
            showSortDialog()
        }
    }

    private fun showSortDialog() {
        val sortDialogContent = LayoutInflater.from(context).inflate(R.layout.dialog_task_sort, null)
        // The dialog is shown before the buttons are wired, and each button's listener captures it
        // so it can dismiss it.
        val sortDialog = CommonDialog(context!!)
                .setTitle("排序").showCloseButton().setCustomView(sortDialogContent).show()
        sortDialogContent.task_sort_btn_container.let {
            for (i in 0 until it.childCount) {
                val btn = sortDialogContent.task_sort_btn_container.getChildAt(i) as Button
                // The button whose index equals sortType gets a yellow background and dark text,
                // and the others get grey with white text. For example, sortType 2 highlights the
                // third child.
                btn.setBackgroundResource(if (i == sortType) {
                    R.drawable.bg_btn_yellow_selector
                } else {
                    R.drawable.bg_btn_grey_selector
                })
                btn.setTextColor(ContextCompat.getColor(context!!, if (i == sortType) {
                    R.color.black_2A2A2A
                } else {
                    R.color.white
                }))
                btn.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        sortDialog.dismiss()
                        onSortChanged(i)
                    }
                })
            }
        }
    }

    override fun onSortChanged(index: Int) {
        sortType = index
        // Copies the sort onto the header item and reloads from page 1; this needs homeData to be
        // set by a prior refresh.
        homeData.sort = sortType
        loadFirstPage()
    }

    private fun loadFirstPage() {
        // Always requests page 1 for the current category id, where null means all categories, and
        // the current sort.
        ApiClient.instance.getTaskList(selectedType?.id, sortType, null, null, 1)
                .subscribe(object : BaseRequestObserver<HomeData>(this) {
                    override fun onResult(code: Int, msg: String, data: HomeData?) {
                        if (code != 0 || data == null) {
                            ToastUtil.show(msg)
                            return
                        }
                        // The list is rebuilt with homeData as its first item and the tasks after
                        // it. An empty result leaves only homeData and sets the page back to 1.
                        srl_home.setNoMoreData(false)
                        // Takes the page number from pageInfo, or 1 when the result has no tasks.
                        page = if (data.tasks.isNotEmpty()) data.pageInfo.page else 1
                        taskList.clear()
                        taskList.add(homeData)
                        taskList.addAll(data.tasks)
                        taskAdapter.notifyDataSetChanged()
                    }
                })
    }

    @Subscribe
    fun onTaskListUpdate(event: TaskOrderEvent) {
        // Looks up the position by equality with a new Task carrying only the event's task id, so
        // a match depends on how Task defines equality.
        val index = taskList.indexOf(Task().apply { id = event.taskId })
        if (index < 0) {
            // 订单不在列表中
            return
        }
        // Action 0 updates the status in place and 1 removes the item. Any other value returns
        // without redrawing.
        when (event.action) {
            // 更新
            0 -> {
                (taskList[index] as Task).status = event.status
            }
            1 -> taskList.removeAt(index)
            else -> return
        }
        taskAdapter.notifyDataSetChanged()
    }

    @Subscribe
    fun onLogin(event: ModelHolder) {
        // Any ModelHolder event on the bus triggers a full refresh.
        srl_home.autoRefresh()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        ApiClient.instance.getHomeData()
                .subscribe(object : BaseRequestObserver<HomeData>(this) {
                    override fun onResult(code: Int, msg: String, data: HomeData?) {
                        // Ending the refresh and clearing the no-more-data state come before the
                        // result check, so the spinner also stops on failure.
                        refreshLayout.finishRefresh()
                        srl_home.setNoMoreData(false)

                        if (code != 0 || data == null) {
                            ToastUtil.show(msg)
                            return
                        }
                        homeData = data
                        // Carries the current category and sort over onto the new header object.
                        homeData.currentTaskClass = selectedType
                        homeData.sort = sortType
                        taskList.clear()
                        // Until loadFirstPage returns, the list shows only the header.
                        taskList.add(homeData)
                        taskAdapter.notifyDataSetChanged()

                        // If the previously selected category is missing from the new data, the
                        // selection falls back to all categories.
                        selectedType = if (selectedType != null && !data.taskClass.contains(selectedType!!)) {
                            null
                        } else {
                            selectedType
                        }
                        // Tabs are rebuilt before the task load. setupTabs selects the tab with
                        // this listener detached, so only this loadFirstPage call fetches tasks.
                        setupTabs()
                        loadFirstPage()
                    }
                })
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        ApiClient.instance.getTaskList(selectedType?.id, sortType, null, null, page + 1)
                .subscribe(object : BaseRequestObserver<HomeData>(this) {
                    override fun onResult(code: Int, msg: String, data: HomeData?) {

                        if (code != 0 || data == null) {
                            // A failed page is reported to the layout as a failed load-more, with
                            // no toast, and page stays unchanged.
                            srl_home.finishLoadMore(false)
                            return
                        }
                        if (data.tasks.isNotEmpty()) {
                            srl_home.finishLoadMore()
                            page = data.pageInfo.page
                            taskList.addAll(data.tasks)
                            taskAdapter.notifyDataSetChanged()

                        } else {
                            // An empty page turns load-more off until setNoMoreData(false) runs
                            // again on the next refresh or first-page load.
                            srl_home.finishLoadMoreWithNoMoreData()
                        }
                    }
                })
    }

    private fun setupTabs() {
        home_task_type_layout.setVisible(true)
        // This listener is detached while the tabs are rebuilt, so removing, adding and selecting
        // tabs don't call onTabSelected and start extra loads. It is attached again at the end.
        tl_home_task_type.removeOnTabSelectedListener(this)
        tl_home_task_type.removeAllTabs()
        // Tab 0 always means all categories, so category tabs sit one position after their index
        // in taskClass.
        tl_home_task_type.addTab(tl_home_task_type.newTab().setText("全部"))
        for (taskClass in homeData.taskClass) {
            tl_home_task_type.addTab(tl_home_task_type.newTab().setText(taskClass.name), taskClass == selectedType)
        }
        var index = 0
        if (selectedType != null) {
            // Maps a category to its tab: taskClass index 2 gives tab 3, and a category that is
            // not found (-1) gives tab 0.
            index = homeData.taskClass.indexOf(selectedType!!) + 1
        }
        tl_home_task_type.getTabAt(index)!!.select()

        tl_home_task_type.addOnTabSelectedListener(this)
    }

    fun refresh() {
        // Scrolls to the top only when there are items.
        if (!taskList.isEmpty()) {
            (rv_home.layoutManager as LinearLayoutManager).scrollToPosition(0)
        }
        srl_home.autoRefresh()
    }

    override fun onClick(v: View?) {
        if (v == tv_title_home_search) {
            Router.with(context).target(SearchActivity::class.java).start()
        }
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        if (skipTabSelect.get()) {
            skipTabSelect.set(false)
            return
        }
        // Position 0 selects all categories (null); position n selects taskClass[n - 1].
        selectedType = if (tab!!.position == 0) {
            null
        } else {
            homeData.taskClass[tab.position - 1]
        }
        homeData.currentTaskClass = selectedType
        loadFirstPage()
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun onLogoClick() {
        topClickCount++
        title_home_logo.removeCallbacks(resetClickCount)
        title_home_logo.postDelayed(resetClickCount, 500)
        if (topClickCount == 5) {
            val passwordInput = EditText(context)
            passwordInput.setSingleLine()
            // Stretches the input across the dialog with 15 dp side margins.
            passwordInput.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                leftMargin = DisplayUtils.dpToPx(15)
                rightMargin = DisplayUtils.dpToPx(15)
            }
            CommonDialog(context!!)
                    .setTitle("打开调试面板")
                    .setCustomView(passwordInput)
                    .setButtons("确定", "取消")
                    .setCancelable(false)
                    .setButtonListener(object : CommonDialog.ButtonClickListener {
                        override fun onClick(dialog: Dialog, index: Int) {
                            // DebugActivity opens only when the first button is pressed and the
                            // input equals a fixed string; nothing else happens otherwise.
                            if (index == 0 && passwordInput.text.toString() == "<debug-password>")
                                Router.with(context).target(DebugActivity::class.java).start()
                        }
                    }).show()
        }
    }

    // Although it is declared after onLogoClick, this field is initialized when the fragment is
    // constructed, so it exists before any tap.
    private val resetClickCount = object : Runnable {
        override fun run() {
            topClickCount = 0
        }
    }
}
