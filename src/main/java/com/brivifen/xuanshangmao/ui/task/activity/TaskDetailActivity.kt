/*
 * Shows one task, fetched by the id from the intent, and lets the user claim it, open or copy its
 * link, or reach rules, reporting and sharing through a title-bar popup. onCreate sets up the menu
 * button and money fonts, then loadTask fetches the task. The task field is set and the content
 * bound only after a successful response. onClick routes clicks by view identity, and routes the
 * action buttons further by their current text, so the labels set in bindContent decide what a
 * click does.
 */
package com.brivifen.xuanshangmao.ui.task.activity

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ScrollView
import android.widget.TextView
import com.brivifen.xuanshangmao.R
import com.brivifen.xuanshangmao.api.ApiClient
import com.brivifen.xuanshangmao.api.BaseRequestObserver
import com.brivifen.xuanshangmao.application.UserSession
import com.brivifen.xuanshangmao.prefs.AppPreferences
import com.brivifen.xuanshangmao.model.Task
import com.brivifen.xuanshangmao.model.ValueCallback
import com.brivifen.xuanshangmao.share.ShareHelper2
import com.brivifen.xuanshangmao.ui.BaseActivity
import com.brivifen.xuanshangmao.ui.main.activity.BrowserActivity
import com.brivifen.xuanshangmao.util.TextFieldUtils
import com.brivifen.xuanshangmao.util.setVisible
import com.brivifen.xuanshangmao.util2.ClipboardHelper
import com.brivifen.xuanshangmao.util2.DisplayUtils
import com.brivifen.xuanshangmao.util2.TaskDialogs
import com.brivifen.xuanshangmao.widget.ShareVipLayout
import com.brivifen.xuanshangmao.widget.popup.PopupMenu
import com.brivifen.xuanshangmao.widget.toast.ToastUtil
import app.router.Router

@SuppressLint("SetTextI18n")
class TaskDetailActivity : BaseActivity(), View.OnClickListener {
    private var taskId: Long = 0
    private lateinit var task: Task
    private var moreButton: View? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_task_detail)
        // Defaults to 0 when the extra is missing, and that value is still sent to getTaskDetail.
        taskId = intent.getLongExtra("id", 0)
        moreButton = addImageMenu(R.drawable.title_more)
        moreButton?.setOnClickListener(this)
        TextFieldUtils.applyDinTypeface(findViewById<TextView>(R.id.tv_task_detail_task_normal_money))
        TextFieldUtils.applyDinTypeface(findViewById<TextView>(R.id.tv_task_detail_task_vip_money))
        findViewById<TextView>(R.id.tv_task_detail_order_money).setVisible(false)
        loadTask()
    }

    override fun onResume() {
        super.onResume()
        findViewById<ShareVipLayout>(R.id.task_detail_share_vip).refreshVisibility()
    }

    private fun loadTask() {
        showLoading()
        ApiClient.instance.getTaskDetail(taskId).subscribe(object : BaseRequestObserver<Task>(this) {
            override fun onResult(error_code: Int, error_msg: String, item: Task?) {
                dismissLoading()
                // A success code with a null body also counts as failure: the screen shows the
                // message and closes rather than staying open with task unset.
                if (error_code == 0 && item != null) {
                    task = item
                    bindContent()
                    // The tips dialog appears on each successful load while the isFlagC preference
                    // reads false.
                    if (!AppPreferences.instance.isFlagC) {
                        TaskDialogs.instance.showTaskTips(this@TaskDetailActivity)
                    }
                } else {
                    ToastUtil.show(error_msg)
                    finish()
                }
            }
        })
    }

    private fun bindContent() {
        val content = findViewById<ScrollView>(R.id.task_detail_content)
        TaskDialogs.instance.bindTaskDetail(content, task)
        findViewById<TextView>(R.id.btn_task_detail_action_left).setVisible(false)
        findViewById<TextView>(R.id.btn_task_detail_action_right).setVisible(true)
        // onClick matches on this label to start the claim flow, so changing it here means
        // changing the string there too.
        findViewById<TextView>(R.id.btn_task_detail_action_right).text = "领取任务"
    }

    private fun openReportPage() {
        // Returns quietly if the task has not loaded yet; type 2 makes ReportActivity show the
        // user reason list, and the order id is sent as 0.
        val taskId = if (::task.isInitialized) task.id else return
        Router.with(this).to(ReportActivity::class.java).putExtra("type", 2).putExtra("task_id", taskId).putExtra("task_order_id", 0).slideTransition(true).start()
    }

    private fun showPopupMenu() {
        val items = ArrayList<PopupMenu.MenuItem>()
        items.add(PopupMenu.MenuItem("接单规则", R.drawable.popup_rule))
        items.add(PopupMenu.MenuItem("反馈问题", R.drawable.popup_report))
        items.add(PopupMenu.MenuItem("分享悬赏", R.drawable.popup_share))
        val listener = DialogInterface.OnClickListener { dialog, which ->
            val item = items[which]
            // Items are dispatched by title, so each title added above must match a branch
            // exactly, or tapping it does nothing.
            when (item.title) {
                "接单规则" -> Router.with(this).to(BrowserActivity::class.java).putExtra("type", 10).start()
                "反馈问题" -> openReportPage()
                "分享悬赏" -> ShareHelper2.showDefaultShareDialog(this)
            }
        }
        // The menu is anchored under the more button and shifted 85 dp to the left.
        PopupMenu(this).addItems(items).setItemListener(listener).showAsDropDown(moreButton, -DisplayUtils.dpToPx(85), 0)

    }

    override fun onClick(v: View?) {
        // The more button is compared by identity before the when below, which would otherwise
        // fall to else and ignore it.
        if (v === moreButton) {
            showPopupMenu()
            return
        }
        var message = ""
        when (v) {
            // Opening hands the link to whatever app handles ACTION_VIEW. Success returns without
            // a toast, while an exception, such as no app being found, sets the failure message
            // shown at the end.
            findViewById<Button>(R.id.btn_task_detail_link_open) -> try {
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                intent.data = Uri.parse(task.fullLink)
                startActivity(intent)
                return
            } catch (e: Exception) {
                message = "打开失败"
            }

            findViewById<Button>(R.id.btn_task_detail_link_copy) -> {
                ClipboardHelper.instance.copyToClipboard(this, task.fullLink)
                message = "复制成功"
            }
            // Both action buttons share one handler that branches on the button text; returning
            // skips the toast, whose message would still be empty.
            findViewById<TextView>(R.id.btn_task_detail_action_left), findViewById<TextView>(R.id.btn_task_detail_action_right) -> {
                val button = v as TextView
                when (button.text.toString()) {
                    "领取任务" -> {
                        // The claim goes ahead only when requireLogin reports true; a false value
                        // does nothing here.
                        UserSession.instance.requireLogin(this, object : ValueCallback<Boolean> {
                            override fun onValue(value: Boolean) {
                                if (value) {
                                    TaskDialogs.instance.submitTask(this@TaskDetailActivity, task)
                                }
                            }
                        })
                    }
                }
                return
            }
            else -> return
        }
        // Reached only after the open-failure or copy branch, and each of these has set a message.
        ToastUtil.show(message)
    }
}
