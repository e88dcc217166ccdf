/*
 * Shows a paged list of report records for the type read from the fragment arguments, inside a
 * SmartRefreshLayout with pull-to-refresh and load-more. initTitleContent wires up the list and
 * triggers the first load. onRefresh replaces the list with page 1 and keeps the response so
 * refresh() can write both counts into the host activity's tab titles, while onLoadMore appends
 * the next page. The page field tracks the last page the server reported. A self-reposting
 * runnable redraws the list every second until onLazyDestroy removes it, and an event bus event
 * starts a new refresh.
 */
package com.brivifen.xuanshangmao.ui.user.home

import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.LinearLayout
import ui.adapter.MultiTypeAdapter
import com.brivifen.xuanshangmao.AppIds.Id
import com.brivifen.xuanshangmao.R
import com.brivifen.xuanshangmao.api.ApiClient
import com.brivifen.xuanshangmao.api.BaseRequestObserver
import com.brivifen.xuanshangmao.model.EmptyModelFour
import com.brivifen.xuanshangmao.model.TaskOrder
import com.brivifen.xuanshangmao.model.TaskOrderList
import com.brivifen.xuanshangmao.ui.user.activity.ReportRecordActivity
import com.brivifen.xuanshangmao.ui.user.holders.ReportRecordViewHolder
import com.brivifen.xuanshangmao.util.appendColored
import com.brivifen.xuanshangmao.util.setVisible
import com.brivifen.xuanshangmao.util2.CollectionUtils
import com.brivifen.xuanshangmao.widget.pager.LazyFragment
import com.brivifen.xuanshangmao.widget.toast.ToastUtil
import com.hwangjr.rxbus.annotation.Subscribe
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class ReportRecordFragment : LazyFragment(), OnRefreshListener, OnLoadMoreListener
{
    // The adapter is built on this same list, so every change is made in place and followed by
    // notifyDataSetChanged.
    private val reportList = mutableListOf<TaskOrder>()
    private val adapter = MultiTypeAdapter(reportList)
    // Holds the last page-1 response for its toMeCount and fromMeCount; it stays an empty
    // TaskOrderList until the first successful refresh.
    private var reportPage = TaskOrderList()
    private var type = 1
    // The page number reported by the last successful response; load-more asks for page + 1.
    private var page = 1

    /**
     * 更新两个标签的标题和数量
     */
    private fun refresh()
    {
        // The host must be ReportRecordActivity or the cast throws. A count of 0 or less adds an
        // empty suffix, so the title shows no number; a count of 3 passes "(3)" with the red color
        // to appendColored.
        val activity = context as ReportRecordActivity
        activity.setTabTitle(0, appendColored("举报我的任务",
                if (reportPage.toMeCount <= 0) "" else "(" + reportPage.toMeCount + ")",
                ContextCompat.getColor(context!!, R.color.red_FD6620)))
        activity.setTabTitle(1, appendColored("我举报的任务",
                if (reportPage.fromMeCount <= 0) "" else "(" + reportPage.fromMeCount + ")",
                ContextCompat.getColor(context!!, R.color.red_FD6620)))
    }


    /**
     * 列表为空时显示空视图
     */
    private fun updateUnreadBadge()
    {
        // Runs after every successful refresh or load-more, so the empty view follows the current
        // size of reportList.
        requireView().findViewById<LinearLayout>(Id.empty_report_record).setVisible(reportList.isEmpty())
    }

    override fun initTitleBar(): Int = R.layout.fragment_report_record

    override fun initTitleContent()
    {
        super.initTitleContent()
        // type has to be present in the arguments; it is sent with every getReportList call.
        type = arguments!!.getInt("type")
        adapter.register(TaskOrder::class.java, ReportRecordViewHolder::class.java)
        requireView().findViewById<RecyclerView>(Id.rv_report_record).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(Id.rv_report_record).adapter = adapter
        requireView().findViewById<SmartRefreshLayout>(Id.srl_report_record).setOnRefreshListener(this)
        requireView().findViewById<SmartRefreshLayout>(Id.srl_report_record).setOnLoadMoreListener(this)
        // autoRefresh starts the first page-1 load through onRefresh, and run() starts the
        // one-second redraw loop.
        requireView().findViewById<SmartRefreshLayout>(Id.srl_report_record).autoRefresh()
        refreshRunnable.run()
    }

    override fun getAppName(): CharSequence
    {

        // A missing type key defaults to 1, while null arguments give null, which falls through to
        // the empty title.
        return when (arguments?.getInt("type", 1))
        {
            1 -> "举报我的任务"
            2 -> "我举报的任务"
            else -> ""
        }

    }

    /**
     * 每秒刷新一次列表
     */
    private val refreshRunnable: Runnable = object : Runnable
    {
        override fun run()
        {
            adapter.notifyDataSetChanged()
            // Each run posts itself again on the fragment view, so the loop stops once the view is
            // null, and onLazyDestroy removes any pending post.
            view?.postDelayed(this, 1000L)
        }
    }

    override fun onLazyDestroy()
    {
        view?.removeCallbacks(refreshRunnable)
        super.onLazyDestroy()
    }

    /**
     * 刷新列表
     */
    @Subscribe
    fun onUpdateReportRecordList(event: EmptyModelFour)
    {
        // The event carries no data; receiving it only restarts the page-1 load.
        requireView().findViewById<SmartRefreshLayout>(Id.srl_report_record).autoRefresh()
    }

    /**
     * 下拉刷新
     */
    override fun onRefresh(refreshLayout: RefreshLayout)
    {
        ApiClient.instance.getReportList(type, 1).subscribe(object : BaseRequestObserver<TaskOrderList>(this)
        {
            override fun onResult(code: Int, message: String?, data: TaskOrderList?)
            {
                // The spinner is stopped before the result is checked, so it also stops when the
                // request fails.
                requireView().findViewById<SmartRefreshLayout>(Id.srl_report_record).finishRefresh()
                if (code == 0 && data != null)
                {
                    // On success the list is replaced rather than appended, and page takes the
                    // server's value, so the next load-more asks for the page after it.
                    page = data.params.page
                    reportList.clear()
                    reportList.addAll(data.items)
                    adapter.notifyDataSetChanged()
                    reportPage = data
                    refresh()
                    updateUnreadBadge()
                } else
                {
                    ToastUtil.show(message)
                }
            }
        })
    }

    /**
     * 上拉加载
     */
    override fun onLoadMore(refreshLayout: RefreshLayout)
    {
        ApiClient.instance.getReportList(type, page + 1).subscribe(object : BaseRequestObserver<TaskOrderList>(this)
        {
            override fun onResult(code: Int, message: String?, data: TaskOrderList?)
            {
                if (code == 0 && data != null)
                {
                    // An empty page ends paging: the footer switches to no-more-data and page
                    // stays unchanged.
                    if (!CollectionUtils.isNullOrEmpty(data.items))
                    {
                        requireView().findViewById<SmartRefreshLayout>(Id.srl_report_record).finishLoadMore()
                        page = data.params.page
                        reportList.addAll(data.items)
                        adapter.notifyDataSetChanged()
                    } else
                    {
                        requireView().findViewById<SmartRefreshLayout>(Id.srl_report_record).finishLoadMoreWithNoMoreData()
                    }
                    updateUnreadBadge()
                } else
                {
                    // A failed request reports failure to the footer and keeps page, so the next
                    // pull asks for the same page again.
                    requireView().findViewById<SmartRefreshLayout>(Id.srl_report_record).finishLoadMore(false)
                }
            }
        })
    }
}
