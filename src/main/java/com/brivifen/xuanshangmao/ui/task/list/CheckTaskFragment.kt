/*
 * Shows a paged list of orders for one task, filtered by the integer type read from the fragment
 * arguments, and lets the user pass or refuse the checked orders in one batch. Pull-to-refresh and
 * load-more call ApiClient.getCheckOrderList and write into the orders list that the adapter also
 * holds. After a batch review succeeds, a TaskListUpdateEvent goes out on RxBus, and each
 * delivered event makes a subscribed fragment refresh again. Counts from each refresh become a
 * count suffix on the hosting activity's tab title. initTitleContent must run before any refresh
 * because it sets task and type.
 */
package com.brivifen.xuanshangmao.ui.task.list

import android.annotation.SuppressLint
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.CompoundButton
import com.brivifen.xuanshangmao.R
import com.brivifen.xuanshangmao.api.ApiClient.instance as ApiClient
import com.brivifen.xuanshangmao.api.BaseRequestObserver
import com.brivifen.xuanshangmao.model.Task
import com.brivifen.xuanshangmao.model.TaskListUpdateEvent
import com.brivifen.xuanshangmao.model.TaskOrder
import com.brivifen.xuanshangmao.model.TaskOrderList
import com.brivifen.xuanshangmao.model.TimerTickEvent
import com.brivifen.xuanshangmao.util2.CollectionUtils
import com.brivifen.xuanshangmao.ui.task.activity.CheckTaskActivity
import com.brivifen.xuanshangmao.ui.task.check.CheckTaskViewHolder
import com.brivifen.xuanshangmao.ui.task.check.UnSubmitViewHolder
import com.brivifen.xuanshangmao.util.appendColored
import com.brivifen.xuanshangmao.util.dismissLoading
import com.brivifen.xuanshangmao.util.setVisible
import com.brivifen.xuanshangmao.util.showLoading
import com.brivifen.xuanshangmao.widget.dialog.CheckRefuseDialog
import com.brivifen.xuanshangmao.widget.pager.LazyFragment
import com.brivifen.xuanshangmao.widget.toast.ToastUtil
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import ui.adapter.ItemBinder
import ui.adapter.MultiTypeAdapter
import ui.adapter.ViewHolderType
import kotlinx.android.synthetic.main.fragment_check_task.*

@SuppressLint("SetTextI18n")
class CheckTaskFragment : LazyFragment(),
        OnRefreshListener,
        OnLoadMoreListener,
        View.OnClickListener, CompoundButton.OnCheckedChangeListener,
        CheckTaskViewHolder.Refreshable {

    // Chooses the row holder per order: status 0 gets UnSubmitViewHolder and every other status
    // gets CheckTaskViewHolder.
    class CheckTaskViewFactory : ItemBinder<TaskOrder>() {
        override fun createHolder(data: TaskOrder): ViewHolderType<TaskOrder> {
            return if (data.status != 0) {
                ViewHolderType(CheckTaskViewHolder::class.java)
            } else {
                ViewHolderType(UnSubmitViewHolder::class.java)
            }
        }
    }

    // The adapter wraps this same list, so every change here must be followed by
    // notifyDataSetChanged.
    private val orders: MutableList<TaskOrder>  = mutableListOf()
    private val adapter = MultiTypeAdapter(orders)

    // Set from the arguments in initTitleContent; reading it earlier throws
    // UninitializedPropertyAccessException.
    private lateinit var task: Task
    private var type = 1
    // Page number reported by the server for the last loaded page; onLoadMore asks for the page
    // after it.
    private var page = 1
    // These three counts come from the last successful refresh and are read only by
    // updateUnreadBadge.
    private var totalCount = 0
    private var auditCount = 0
    private var reportCount = 0

    override fun getAppName(): CharSequence {
        // Throws if the fragment has no arguments; a type with no branch here gets an empty title.
        return when (arguments!!.getInt("type")) {
            0 -> "待提交"
            1 -> "待审核"
            2 -> "审核通过"
            3 -> "审核拒绝"
            4 -> { // 复审举报
                "复审举报"
            }
            else -> ""
        }
    }

    override fun initTitleBar(): Int = R.layout.fragment_check_task

    override fun initTitleContent() {
        super.initTitleContent()

        type = arguments!!.getInt("type", 1)
        task = arguments!!.getSerializable("task") as Task

        adapter.register(TaskOrder::class.java, CheckTaskViewFactory())
        // Hands this fragment to the adapter under key 1, and the fragment implements
        // CheckTaskViewHolder.Refreshable.
        adapter.putExtra(1, this)

        rv_check_task.layoutManager = LinearLayoutManager(context)
        rv_check_task.adapter = adapter
        srl_check_task.setOnRefreshListener(this)
        srl_check_task.setOnLoadMoreListener(this)

        // Triggers onRefresh, which reads task and type, so it has to come after they are set
        // above.
        srl_check_task.autoRefresh()

        btn_check_task_all_refuse.setOnClickListener(this)
        btn_check_task_all_pass.setOnClickListener(this)

        // The tip shows only for type 1, and only when the task's checkTime is above zero.
        tv_check_task_tips.setVisible(type == 1 && task.checkTime > 0)
        tv_check_task_tips.text = "请务必在用户提交后的${task.checkTime}小时内审核,逾期自动通过"

        check_task_all_action_area.setVisible(type == 1)
        cb_check_task_all_select.setOnCheckedChangeListener(this)

        // Starts the ticker straight away; isLazyEnabled turns lazy loading off for type 4.
        if (type == 4) {
            refreshTicker.run()
        }
    }

    // Uses a safe call, so missing arguments fall through to the superclass setting.
    override fun isLazyEnabled(): Boolean = if (arguments?.getInt("type", 1) == 4) {
        false
    } else {
        super.isLazyEnabled()
    }

    override fun onVisible() {
        super.onVisible()
        // Casts context to CheckTaskActivity inside updateUnreadBadge, so this fragment works only
        // inside that activity.
        updateUnreadBadge()
    }

    override fun onInvisible() {
        super.onInvisible()
        updateUnreadBadge()
    }

    // Posts a tick event every second while the view exists
    private val refreshTicker = object : Runnable {
        // Reschedules itself on the fragment's view; once view is null the chain stops on its own.
        override fun run() {
            RxBus.get().post(TimerTickEvent())

            view?.postDelayed(this, 1000)
        }
    }

    override fun refresh() {
        // all returns true on an empty list, so with no orders the select-all box ends up checked.
        val isChecked =  orders.all {
            it.isChecked
        }

        // Detaching the listener keeps onCheckedChanged from overwriting every order's checked
        // state while the box is synced.
        cb_check_task_all_select.setOnCheckedChangeListener(null)
        cb_check_task_all_select.isChecked = isChecked
        cb_check_task_all_select.setOnCheckedChangeListener(this)
    }

    override fun onLazyDestroy() {
        // Removes pending ticks while the view still exists, before the superclass tears things
        // down.
        view?.removeCallbacks(refreshTicker)
        super.onLazyDestroy()
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // Select-all copies the box state onto every loaded order, including orders added later by
        // load-more.
        orders.forEach {
            it.isChecked = isChecked
        }

        adapter.notifyDataSetChanged()
    }

    override fun onClick(v: View?) {
        if (v == btn_check_task_all_pass || v == btn_check_task_all_refuse) {
            // Builds a comma-separated id list. For example, checked ids 12 and 15 give "12,15,"
            // and the trailing comma is removed below, leaving "12,15".
            val ids = StringBuilder()
            orders.filter {
                it.isChecked
            }.forEach {
                ids.append(it.id).append(",")
            }
            if (ids.isNotEmpty()) {
                ids.deleteCharAt(ids.length - 1)

                if (v == btn_check_task_all_pass) {
                    submitReview(ids.toString())
                } else if (v == btn_check_task_all_refuse) {
                    // Refusing only opens the dialog; the captured ids are submitted when the
                    // dialog reports a reason and images.
                    CheckRefuseDialog(context!!).apply {
                        setListener(object : CheckRefuseDialog.OnSubmitListener {
                            override fun onSubmit(reason: String, imageList: List<String>) {
                                submitReview(ids.toString(), false, reason, imageList)
                            }
                        })
                    }.show()
                }
            } else {
                ToastUtil.show("未选中订单")
            }
        }
    }

    // The defaults describe a pass with no reason and no images.
    private fun submitReview(id: String, isPass: Boolean = true, reason: String = "", imageList: List<String> = listOf()) {
        showLoading(context)

        ApiClient.checkTask(id, isPass, reason, imageList)
                .subscribe(object : BaseRequestObserver<Any>(this) {
                    override fun onResult(code: Int, message: String?, data: Any?) {
                        dismissLoading(activity)
                        // The server message is shown whatever the code; only code 0 triggers a
                        // list update.
                        ToastUtil.show(message)
                        if (code == 0) {
                            RxBus.get().post(TaskListUpdateEvent())
                        }
                    }
                })
    }

    @Subscribe
    fun onTaskListUpdate(event: TaskListUpdateEvent) {
        // Reloads page 1 whenever the bus delivers the event, including events posted by this
        // fragment's own submitReview.
        srl_check_task.autoRefresh()
    }

    /**
     *
     * SmartRefreshLayout OnRefreshListener / OnLoadMoreListener
     *
     */

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Always requests page 1 and replaces the whole list, then takes page from the response.
        ApiClient.getCheckOrderList(task.id, type, 1)
                .subscribe(object : BaseRequestObserver<TaskOrderList>(this) {
                    override fun onResult(code: Int, message: String?, data: TaskOrderList?) {
                        // Ends the refresh animation whether or not the request succeeded.
                        srl_check_task.finishRefresh()
                        if (code == 0 && data != null) {
                            page = data.params.page
                            orders.clear()
                            orders.addAll(data.items)
                            adapter.notifyDataSetChanged()

                            totalCount = data.waitCount
                            auditCount = data.checkPendingCount
                            reportCount = data.complainCount
                            updateUnreadBadge()
                            toggleEmptyView()
                        } else {
                            ToastUtil.show(message)
                        }
                    }

                })
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page counter moves forward only when the response has items, so a failed load can be
        // retried with the same page number.
        ApiClient.getCheckOrderList(task.id, type, page+1)
                .subscribe(object : BaseRequestObserver<TaskOrderList>(this) {
                    override fun onResult(code: Int, message: String?, data: TaskOrderList?) {
                        if (code == 0 && data != null) {
                            // An empty page marks the end of the data; a failed request ends
                            // load-more with a failure flag instead.
                            if (!CollectionUtils.isNullOrEmpty(data.items)) {
                                srl_check_task.finishLoadMore()
                                page = data.params.page
                                orders.addAll(data.items)
                                adapter.notifyDataSetChanged()
                            } else {
                                srl_check_task.finishLoadMoreWithNoMoreData()
                            }
                        } else {
                            srl_check_task.finishLoadMore(false)
                        }
                    }
                })
    }

    // Only types 4, 1 and 0 update a tab; any other type returns without changing anything. A
    // count shows as a suffix only when it is above zero. For example, auditCount 3 gives the
    // suffix "(3)", and auditCount 0 gives an empty suffix.
    private fun updateUnreadBadge() {
        val activity = context as CheckTaskActivity

        val tabTitle: CharSequence
        val tabCount: CharSequence
        val tabIndex: Int
        when(type) {
            4 -> {
                tabTitle = "复审举报"
                tabCount = reportCount.takeIf {
                    it > 0
                }?.let {
                    "($it)"
                } ?: ""
                tabIndex = 4
            }
            1 -> {
                // Type 1 also writes the audit count into the total label of the batch action
                // area.
                tv_check_task_all_number.text = "共${auditCount}个"
                tabTitle = "待审核"
                tabCount = auditCount.takeIf {
                    it > 0
                }?.let {
                    "($it)"
                } ?: ""
                tabIndex = 1
            }
            0 -> {
                tabTitle = "待提交"
                tabCount = totalCount.takeIf {
                    it > 0
                }?.let {
                    "($it)"
                } ?: ""
                tabIndex = 0
            }
            else -> return
        }

        // Each type writes to its own tab index, using the red colour resource through
        // appendColored.
        activity.setTabTitle(tabIndex, appendColored(tabTitle, tabCount, ContextCompat.getColor(context!!, R.color.red_FD6620)))
    }

    private fun toggleEmptyView() {
        // Called only after a refresh, so a load-more that adds rows never changes the empty view.
        empty_check_task.setVisible(orders.isEmpty())
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
    }
}
