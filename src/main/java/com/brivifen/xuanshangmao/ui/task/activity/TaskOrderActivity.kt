/*
 * Shows one task order, fetched by its id, and lets the user act on it according to the order's
 * numeric status. onCreate reads the id and calls loadTaskOrder, which stores the order and its
 * task in the lateinit fields and then calls updateDetailViews; nearly every other method reads
 * those fields, so they can only run after the first successful load. updateDetailViews rebuilds
 * the step list and sets each button's label, and onClick dispatches the buttons by that label
 * text, so labels and dispatch cases have to change together. Submission runs checkAndSubmitSteps,
 * then confirmAndSubmit, then showRewardDialog, which reloads the order through
 * reportResultListener. A countdown Runnable posted on a TextView reposts itself every second
 * until it is removed before each redraw and in onDestroy.
 */
package com.brivifen.xuanshangmao.ui.task.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.router.ActivityResultListener
import app.router.Router
import com.brivifen.xuanshangmao.R
import com.brivifen.xuanshangmao.api.ApiClient
import com.brivifen.xuanshangmao.api.BaseRequestObserver
import com.brivifen.xuanshangmao.model.EmptyModelTwo
import com.brivifen.xuanshangmao.model.Task
import com.brivifen.xuanshangmao.model.TaskOrder
import com.brivifen.xuanshangmao.model.TaskOrderEvent
import com.brivifen.xuanshangmao.model.TaskStep
import com.brivifen.xuanshangmao.model.ValueCallback
import com.brivifen.xuanshangmao.share.ShareHelper2
import com.brivifen.xuanshangmao.ui.BaseActivity
import com.brivifen.xuanshangmao.ui.main.activity.BrowserActivity
import com.brivifen.xuanshangmao.ui.MenuHost
import com.brivifen.xuanshangmao.ui.user.activity.ReportRecordActivity
import com.brivifen.xuanshangmao.util.*
import com.brivifen.xuanshangmao.util2.ClipboardHelper
import com.brivifen.xuanshangmao.util2.DisplayUtils
import com.brivifen.xuanshangmao.util2.TaskDialogs
import com.brivifen.xuanshangmao.widget.GalleryView
import com.brivifen.xuanshangmao.widget.RichTextView
import com.brivifen.xuanshangmao.widget.TaskBusinessInfoLayout
import com.brivifen.xuanshangmao.widget.dialog.CommonDialog
import com.brivifen.xuanshangmao.widget.popup.PopupMenu
import com.brivifen.xuanshangmao.widget.shape.ShapeEditText
import com.brivifen.xuanshangmao.widget.shape.ShapeTextView
import com.brivifen.xuanshangmao.widget.toast.ToastUtil
import com.google.gson.Gson
import com.hwangjr.rxbus.RxBus

/**
 * onClick picks its action by comparing the clicked view with moreButton and with views looked up
 * by id, then by the clicked button's label text.
 */
@SuppressLint("SetTextI18n")
class TaskOrderActivity : BaseActivity(), View.OnClickListener {
    /**
     * Comes from the "id" intent extra and stays 0 when the extra is absent; that 0 is still
     * passed to getOrderDetail.
     */
    private var orderId = 0L
    /**
     * Assigned only from a successful getOrderDetail response; reading it earlier throws
     * UninitializedPropertyAccessException, and this includes reads from the countdown Runnable
     * and the click handlers.
     */
    private lateinit var taskOrder: TaskOrder
    /**
     * Always replaced together with taskOrder, from data.task, so the two stay consistent after
     * each reload.
     */
    private lateinit var task: Task
    /**
     * Set in onCreate by addImageMenu; serves both as the click target for the popup menu and as
     * its anchor.
     */
    private var moreButton: View? = null

    /**
     * Rewrites the countdown line from the order's receiveCountdown or pleaCountdown, then
     * reschedules itself one second later on the same view. It keeps rescheduling whatever the
     * status is; only removeCallbacks stops it.
     */
    private val countDownTask = object : Runnable {
        override fun run() {

            // return@run leaves only this inner block, so at most one text branch applies and the
            // repost at the end still runs in every case.
            run {
                if (taskOrder.status == 0) {
                    val tv = findViewById<TextView>(R.id.tv_task_detail_count_down)
                    // For status 0 the line reads 请在, then the formatted receiveCountdown in red,
                    // then 内提交完成任务; formatDuration decides how the duration is written.
                    tv.text = appendColored("请在", taskOrder.receiveCountdown.formatDuration(), ContextCompat.getColor(this@TaskOrderActivity, R.color.red_FD6620)).append2("内提交完成任务")
                    return@run
                }
                // Statuses 15 and 150 show the plea countdown instead; any other status leaves the
                // text as it was, and the view is hidden for those statuses anyway.
                if (listOf(15, 150).indexOf(taskOrder.status) >= 0) {
                    val tv = findViewById<TextView>(R.id.tv_task_detail_count_down)
                    tv.text = appendColored("请在", taskOrder.pleaCountdown.formatDuration(), ContextCompat.getColor(this@TaskOrderActivity, R.color.red_FD6620)).append2("内提交辩诉")
                    return@run
                }
            }

            // Reposting on the view's handler ties the loop to the main thread; the same view is
            // used for removeCallbacks, so both must target the same object.
            findViewById<TextView>(R.id.tv_task_detail_count_down).postDelayed(this, 1000)
        }
    }

    /**
     * Reloads the whole order whenever a RESULT_OK comes back. showRewardDialog also calls it
     * directly with request code 0 and null data to reuse the same reload.
     */
    private val reportResultListener = ActivityResultListener { requestCode, resultCode, data ->
        if (resultCode == Activity.RESULT_OK) {
            loadTaskOrder()
        }
    }

    /**
     * Asks for confirmation, then sends the explanation and the JSON image payload through
     * resubmitTask when isResubmit is true, otherwise through submitTask. Only index 0, the
     * confirm button, triggers a request; any other index does nothing here.
     */
    private fun confirmAndSubmit(explain: String, imgsData: String, isResubmit: Boolean) {
        CommonDialog(this)
                .setTitle("请确认您上传的信息是否准确，若恶意提交与任务无关信息，会被封号哦！")
                .setButtons("确认提交", "再看看")
                .setButtonListener(object : CommonDialog.ButtonClickListener {
                    override fun onClick(dialog: Dialog, index: Int) {
                        when (index) {
                            0 -> {
                                // This is paired with dismissLoading in the result callback,
                                // as in loadTaskOrder.
                                showLoading()
                                // Both calls take the same order id, explain and imgsData
                                // arguments, so the observer below handles either one the same
                                // way.
                                val call = if (isResubmit) {
                                    ApiClient.getInstance().resubmitTask(taskOrder.id, explain, imgsData)
                                } else {
                                    ApiClient.getInstance().submitTask(taskOrder.id, explain, imgsData)
                                }
                                call.subscribe(object : BaseRequestObserver<Any>(this@TaskOrderActivity) {
                                    override fun onResult(code: Int, msg: String, data: Any?) {
                                        // The loading indicator is dismissed before the code is
                                        // checked, so it closes on failures as well.
                                        dismissLoading()
                                        if (code == 0) {
                                            // On success, a TaskOrderEvent carrying the task id
                                            // and order id and a bare EmptyModelTwo go out on
                                            // RxBus for any subscribers, and then the reward
                                            // dialog opens.
                                            RxBus.get().post(TaskOrderEvent(1, taskOrder.taskId, taskOrder.id))
                                            RxBus.get().post(EmptyModelTwo())

                                            showRewardDialog()
                                        } else {
                                            // On failure the server message is shown and the order
                                            // is not reloaded, so the user can edit and try again.
                                            ToastUtil.show(msg)
                                        }
                                    }
                                })
                            }
                        }
                    }
                }).show()
    }

    /**
     * Builds one entry per screenshot step (type 2), holding the step id and the user's added
     * images, checks the explanation field, and passes the JSON to confirmAndSubmit.
     * isCheckImgsSize is also the resubmit flag: true (from 提交复审) resubmits directly, false (from
     * 提交任务) goes through TaskDialogs.acceptTask first.
     */
    private fun checkAndSubmitSteps(isCheckImgsSize: Boolean = false) {
        // 检查是否已经选择了所有的图片
        val imgList = mutableListOf<Map<String, Any?>>()

        // Children are visited in the order updateDetailViews added them, one per step, each
        // tagged with its TaskStep; the cast on the tag depends on that.
        findViewById<LinearLayout>(R.id.task_detail_step_container).apply {
            (0 until childCount).forEach {
                val item = findViewById<LinearLayout>(R.id.task_detail_step_container).getChildAt(it)
                val step = item.tag as TaskStep
                // Steps of any other type add nothing to the payload but still count toward the
                // step index used in messages.
                if (step.type != 2) {
                    return@forEach
                }

                val imgContainer = item.findViewById<GalleryView>(R.id.task_detail_step_img_container)
                val fixedImgs = imgContainer.imageList
                val originImgs = step.imgs.splitComma()
                // The gallery list starts with the step's sample images and continues with user
                // uploads, and maxCount is twice the sample count. A step with 2 samples therefore
                // needs at least 4 entries, which means one upload per sample; a step with no
                // samples passes with none.
                if (fixedImgs.size < originImgs.size * 2) {
                    // The returned message uses the 1-based step position as a Chinese numeral,
                    // and return exits the whole function, so submission stops at the first
                    // incomplete step.
                    ToastUtil.show("第${(it + 1).toChineseNumeral()}步未上传任务收集截图")
                    return
                }
                // subList drops the leading samples; for a list [a, b, c, d] with 2 samples, [c,
                // d] is passed to join() as the imgs value.
                val imgData = mapOf(
                        "id" to step.id,
                        "imgs" to fixedImgs.subList(originImgs.size, fixedImgs.size).join())
                imgList.add(imgData)
            }
        }
        val explainEditor = findViewById<ShapeEditText>(R.id.et_task_detail_require)
        val explain = explainEditor.text.toString()
        // An explanation is required only when the task class type is 1 and the task defines an
        // explanation prompt; the payload has already been built but is discarded on this return.
        if (taskOrder.task.taskClass.type == 1 && !TextUtils.isEmpty(taskOrder.task.explanation) && TextUtils.isEmpty(explain)) {
            ToastUtil.show("请输入需要提交的信息")
            return
        }

        if (isCheckImgsSize) {
            // Gson serialises the list of maps as a JSON array of objects with id and imgs keys;
            // an empty list becomes an empty array.
            val imgsData = Gson().toJson(imgList)
            confirmAndSubmit(explain, imgsData, isCheckImgsSize)
        } else {
            // Only a true value from acceptTask goes on to confirmation; false leaves the screen
            // as it is.
            TaskDialogs.instance.acceptTask(this, taskOrder.id, object : ValueCallback<Boolean> {
                override fun onValue(value: Boolean) {
                    if (value) {
                        val imgsData = Gson().toJson(imgList)
                        confirmAndSubmit(explain, imgsData, isCheckImgsSize)
                    }
                }
            })
        }
    }

    /**
     * Fetches the order with a loading indicator. On success it replaces both fields and redraws
     * everything; on an error code or null data it shows the message and finishes the activity. It
     * is called from onCreate, from reportResultListener and after a confirmed cancel.
     */
    private fun loadTaskOrder() {
        showLoading()
        ApiClient.getInstance().getOrderDetail(orderId).subscribe(object : BaseRequestObserver<TaskOrder>(this) {
            override fun onResult(code: Int, msg: String, data: TaskOrder?) {
                dismissLoading()
                if (code == 0 && data != null) {
                    taskOrder = data
                    task = data.task
                    updateDetailViews()
                } else {
                    ToastUtil.show(msg)
                    finish()
                }
            }
        })
    }

    /**
     * Redraws every section from taskOrder and task. It can run again after each reload because
     * the step container is emptied first and every section sets its visibility in both
     * directions.
     */
    private fun updateDetailViews() {
        // 主状态区域
        findViewById<LinearLayout>(R.id.task_detail_order_status_area).isVisible = taskOrder.status != 0
        findViewById<TextView>(R.id.tv_task_detail_order_status_title).text = taskOrder.statusText
        findViewById<TextView>(R.id.tv_task_detail_order_status_desc).text = taskOrder.statusDetail


        // 任务基本信息区域
        findViewById<TextView>(R.id.tv_task_detail_task_name).text = task.name
        findViewById<ShapeTextView>(R.id.tv_task_detail_task_class).text = task.taskClass.name
        findViewById<ShapeTextView>(R.id.tv_task_detail_task_keyword).isVisible = task.keyword.isNotEmptyText()
        findViewById<ShapeTextView>(R.id.tv_task_detail_task_keyword).text = task.keyword
        findViewById<TextView>(R.id.tv_task_detail_task_normal_money).text = "+${task.normalMoney.formatPrice()}"
        findViewById<TextView>(R.id.tv_task_detail_task_vip_money).text = "+${task.vipMoney.formatPrice()}"
        findViewById<TextView>(R.id.tv_task_detail_order_money).text =
                appendColored("本次结算：", "+ ${taskOrder.money.formatPrice()}", ContextCompat.getColor(this, R.color.red_FD6620))
        findViewById<TextView>(R.id.tv_task_detail_finish_count).text = "${task.doneTaskNumber}人已赚"
        findViewById<TextView>(R.id.tv_task_detail_remain_count).text = "剩余${task.number}人"
        findViewById<TextView>(R.id.tv_task_detail_task_id).text = "编号${task.id}"
        findViewById<TextView>(R.id.tv_task_detail_check_time).text = "${task.checkTime}小时到账"

        // 商家数据
        findViewById<TaskBusinessInfoLayout>(R.id.task_business_info_layout).bindTask(task)

        // 任务链接
        findViewById<LinearLayout>(R.id.task_detail_link_area).isVisible = !TextUtils.isEmpty(task.link)

        // 收集截图
        val isTaskFinish = taskOrder.status == 0 || ((taskOrder.status == 3 || taskOrder.status == 6) && taskOrder.isComplainTimeNotAfter)
        // Clearing first keeps reloads from duplicating steps and lets checkAndSubmitSteps see
        // exactly one child per current step.
        findViewById<LinearLayout>(R.id.task_detail_step_container).removeAllViews()
        task.taskSteps.forEachIndexed { index, step ->
            val child = LayoutInflater.from(this)
                    .inflate(R.layout.task_detail_step_item, findViewById<LinearLayout>(R.id.task_detail_step_container), false)
            // The tag is read back and cast by checkAndSubmitSteps.
            child.tag = step
            child.findViewById<ShapeTextView>(R.id.tv_task_detail_step_num).text = "${index + 1}"
            // Type 1 steps get one label suffix and every other type gets the screenshot suffix,
            // so any unknown type is labelled as a screenshot step.
            child.findViewById<TextView>(R.id.tv_task_detail_step_name).text = "步骤${(index + 1).toChineseNumeral()}（${if (step.type == 1) "图文说明" else "提交截图"}）"
            val dashLine = child.findViewById<View>(R.id.v_task_detail_step_dash_line)
            // The connector line is drawn only between steps; with 3 steps it shows on indices 0
            // and 1.
            dashLine.isVisible = index < task.taskSteps.size - 1
            child.findViewById<RichTextView>(R.id.tv_task_detail_step_desc).setHtml(step.description)

            val imgs = arrayListOf<String>()
            val originImgs = step.imgs.splitComma()
            imgs.addAll(originImgs)

            // 不可编辑时附带已提交的截图
            if (!isTaskFinish) {
                val submitImgs = step.imgsData.splitComma()
                imgs.addAll(submitImgs)
            }

            // 无图片时隐藏
            child.findViewById<GalleryView>(R.id.task_detail_step_img_container).apply {
                this.isVisible = imgs.isNotEmpty()
                this.isEditMode = step.type == 2 && isTaskFinish
                // maxCount and fixedCount come from the same sample count as the check in
                // checkAndSubmitSteps; with 3 samples the user can add up to 3 images, and at
                // least 3 are needed. Changing one side means changing the other.
                this.maxCount = originImgs.size * 2
                this.fixedCount = originImgs.size
                this.imageList = imgs
                this.isShowOption = true
                this.refresh()
            }
            findViewById<LinearLayout>(R.id.task_detail_step_container).addView(child)
        }

        // 任务管理员需求区域
        findViewById<LinearLayout>(R.id.task_detail_manage_require_area).isVisible = !TextUtils.isEmpty(task.explanation)
        // The explanation prompt is used as the hint. The previous answer from firstTaskSubmitInfo
        // is filled in only when the field is read-only, so an editable field starts with whatever
        // text it already holds.
        findViewById<ShapeEditText>(R.id.et_task_detail_require).setHint(task.explanation)
        if (!isTaskFinish) {
            findViewById<ShapeEditText>(R.id.et_task_detail_require).setText(taskOrder.firstTaskSubmitInfo.explaination)
        }
        findViewById<ShapeEditText>(R.id.et_task_detail_require).setInteractive(isTaskFinish)

        // 任务审核区域
        findViewById<LinearLayout>(R.id.task_detail_order_check_area).isVisible = taskOrder.status in 2..6
        if (taskOrder.status in 2..6) {
            val statusText = if (taskOrder.status == 2) "审核通过" else "审核未通过"
            findViewById<TextView>(R.id.tv_task_detail_order_check_title).text = "· 状态：$statusText"
            findViewById<TextView>(R.id.tv_task_detail_order_check_reason).isVisible = taskOrder.status in 3..6
            findViewById<TextView>(R.id.tv_task_detail_order_check_reason).text = "· 原因：${taskOrder.checkInfo}"
            val checkImages = taskOrder.checkImgs.splitComma()
            findViewById<TextView>(R.id.tv_task_detail_order_check_images).isVisible = checkImages.isNotEmpty()
            findViewById<GalleryView>(R.id.gv_task_detail_order_check_images).isVisible = checkImages.isNotEmpty()
            // Review images are assigned only when present; otherwise the gallery keeps its
            // earlier list but stays hidden.
            if (checkImages.isNotEmpty()) {
                findViewById<GalleryView>(R.id.gv_task_detail_order_check_images).imageList = checkImages
                findViewById<GalleryView>(R.id.gv_task_detail_order_check_images).refresh()
            }
        }

        // 提交截图与复审内容
        val submitInfo = if (taskOrder.status == 3 || taskOrder.complainTime > 0 || taskOrder.taskOrderComplains.isNotEmpty()) {
            taskOrder.taskSubmitInfo
        } else {
            null
        }
        findViewById<LinearLayout>(R.id.task_detail_order_submit_info_area).isVisible = submitInfo != null
        submitInfo?.also { info ->
            findViewById<TextView>(R.id.task_detail_order_complaint_area).isVisible = !taskOrder.taskOrderComplains.isEmpty()
            findViewById<TextView>(R.id.tv_task_detail_order_submit_explain).isVisible = !TextUtils.isEmpty(info.explaination)
            findViewById<TextView>(R.id.tv_task_detail_order_submit_explain).text = "· 提交数据：${info.explaination}"
            findViewById<TextView>(R.id.tv_task_detail_order_submit_time).text = "· 提交时间：${info.createTime.formatYmdHm()}"
            findViewById<GalleryView>(R.id.gv_task_detail_order_submit_images).imageList = info.imgs.splitComma()
            findViewById<GalleryView>(R.id.gv_task_detail_order_submit_images).refresh()
        }

        // 辩诉区域
        val hasReport = listOf(8, 15, 16, 17, 18, 150, 160).indexOf(taskOrder.status) >= 0
        findViewById<LinearLayout>(R.id.task_detail_order_report_area).isVisible = hasReport
        if (hasReport) {
            // This replaces the previous line's value: the area stays visible only when at least
            // one of the two complaint records exists.
            findViewById<LinearLayout>(R.id.task_detail_order_report_area).isVisible = taskOrder.complainInfo != null || taskOrder.dealComplainInfo != null
            taskOrder.complainInfo?.also { complainInfo ->
                val statusText = when (taskOrder.status) {
                    17 -> "商家胜诉"
                    18 -> "用户胜诉"
                    else -> "举报中"
                }
                // isDebator holds for every report status except 17 and 18. For example, with
                // isDebator and startComplain 1, the titles become 举报理由 and 商家辩诉理由; with status 17
                // and startComplain 0 they become 商家举报理由 and 用户举报理由.
                val isDebator = listOf(8, 15, 16, 150, 160).indexOf(taskOrder.status) >= 0
                val isCustomerStart = taskOrder.startComplain == 1
                val title1 = when {
                    isDebator -> "举报理由"
                    isCustomerStart -> "用户举报理由"
                    else -> "商家举报理由"
                }
                val title2 = when {
                    isDebator -> if (isCustomerStart) "商家辩诉理由" else "我的辩诉理由"
                    isCustomerStart -> "商家举报理由"
                    else -> "用户举报理由"
                }
                var deatMsg = ""
                // The scan runs from the end of the list and keeps the first match, and return@run
                // stops it there. A match is status 17 or 18, or status 15 or 16 with addEvidence
                // 1, because && binds tighter than ||. With no match the text stays empty and its
                // line is hidden.
                run {
                    taskOrder.taskOrderComplains.reversed().forEach {
                        if (it.status in 17..18 || it.status in 15..16 && it.addEvidence == 1) {
                            deatMsg = it.explaination
                            return@run
                        }
                    }
                }

                findViewById<TextView>(R.id.tv_task_detail_order_report_status).text = "· 状态：$statusText"
                findViewById<TextView>(R.id.tv_task_detail_order_report_reporter).isVisible = isDebator
                findViewById<TextView>(R.id.tv_task_detail_order_report_reporter).text = if (isCustomerStart) "用户发起" else "商家发起"
                findViewById<TextView>(R.id.tv_task_detail_order_report_deal_desc).isVisible = deatMsg.isNotEmpty()
                findViewById<TextView>(R.id.tv_task_detail_order_report_deal_desc).text = "· 处理说明：$deatMsg"
                // The plea action link shows only for 15 and 150, and the second status line only
                // for 16 and 160.
                findViewById<TextView>(R.id.tv_task_detail_order_deal_report).isVisible = listOf(15, 150).indexOf(taskOrder.status) >= 0
                findViewById<TextView>(R.id.tv_task_detail_order_status_2).isVisible = listOf(16, 160).indexOf(taskOrder.status) >= 0
                findViewById<TextView>(R.id.tv_task_detail_order_status_2).text = if (taskOrder.status == 8) "客服处理中" else "等待商家辩诉"

                findViewById<TextView>(R.id.tv_task_detail_order_report_reason_1).text = "· ${title1}：${complainInfo.explaination}"
                findViewById<GalleryView>(R.id.gv_task_detail_order_report_images_1).imageList = complainInfo.imgs.splitComma()
                findViewById<GalleryView>(R.id.gv_task_detail_order_report_images_1).refresh()
                // The second reason block follows dealComplainInfo alone, so a first reason can
                // appear without an answer.
                findViewById<LinearLayout>(R.id.task_detail_order_report_info_2).isVisible = taskOrder.dealComplainInfo != null
                taskOrder.dealComplainInfo?.also { dealComplainInfo ->
                    findViewById<TextView>(R.id.tv_task_detail_order_report_reason_2).text = "· ${title2}：${dealComplainInfo.explaination}"
                    findViewById<GalleryView>(R.id.gv_task_detail_order_report_images_2).imageList = dealComplainInfo.imgs.splitComma()
                    findViewById<GalleryView>(R.id.gv_task_detail_order_report_images_2).refresh()
                }
            }
        }

        // 订单信息区域
        findViewById<LinearLayout>(R.id.task_detail_order_info_area).isVisible = taskOrder.status != 0
        findViewById<TextView>(R.id.tv_task_detail_order_order_id).text = "· 订单编号：${taskOrder.id}"
        findViewById<TextView>(R.id.tv_task_detail_order_receive_time).text = "· 领取时间：${taskOrder.receiveTime.formatYmdHm()}"
        // Timestamps that are zero or negative hide their rows instead of showing a formatted
        // zero; the end time below follows the same rule.
        findViewById<TextView>(R.id.tv_task_detail_order_submit_time_2).isVisible = taskOrder.submitTime > 0
        findViewById<TextView>(R.id.tv_task_detail_order_submit_time_2).text = "· 提交时间：${taskOrder.submitTime.formatYmdHm()}"

        // 结束时间
        findViewById<TextView>(R.id.tv_task_detail_order_end_time).isVisible = taskOrder.endTime > 0
        findViewById<TextView>(R.id.tv_task_detail_order_end_time).text = "· 结束时间：${taskOrder.endTime.formatYmdHm()}"

        // 领取任务，提交辩诉——倒计时
        findViewById<TextView>(R.id.tv_task_detail_count_down).isVisible = listOf(0, 15, 150).indexOf(taskOrder.status) >= 0
        findViewById<TextView>(R.id.tv_task_detail_count_down).removeCallbacks(countDownTask)
        findViewById<TextView>(R.id.tv_task_detail_count_down).post(countDownTask)

        /* ***************************************** */
        /*                 按钮状态逻辑                 */
        /* ***************************************** */
        run {
            // Status 3 inside the complaint window offers abandon, resubmit and report.
            if (taskOrder.status == 3 && taskOrder.isComplainTimeNotAfter) {
                findViewById<Button>(R.id.btn_task_order_top_button_1).isVisible = true
                findViewById<Button>(R.id.btn_task_order_top_button_1).text = "放弃任务"
                findViewById<Button>(R.id.btn_task_order_top_button_2).isVisible = true
                findViewById<Button>(R.id.btn_task_order_top_button_2).text = "提交复审"
                findViewById<Button>(R.id.btn_task_order_top_button_3).isVisible = true
                findViewById<Button>(R.id.btn_task_order_top_button_3).text = "举报维权"
                return@run
            }

            // Status 6 inside the window offers resubmit and report; outside the window both 3 and
            // 6 fall through to hiding all three.
            if (taskOrder.status == 6 && taskOrder.isComplainTimeNotAfter) {
                findViewById<Button>(R.id.btn_task_order_top_button_1).isVisible = true
                findViewById<Button>(R.id.btn_task_order_top_button_1).text = "提交复审"
                findViewById<Button>(R.id.btn_task_order_top_button_2).isVisible = true
                findViewById<Button>(R.id.btn_task_order_top_button_2).text = "举报申诉"
                findViewById<Button>(R.id.btn_task_order_top_button_3).isVisible = false
                return@run
            }


            // Statuses 15 and 150 offer only the plea action.
            if (listOf(15, 150).indexOf(taskOrder.status) >= 0) {
                findViewById<Button>(R.id.btn_task_order_top_button_1).isVisible = true
                findViewById<Button>(R.id.btn_task_order_top_button_1).text = "提交辩诉"
                findViewById<Button>(R.id.btn_task_order_top_button_2).isVisible = false
                findViewById<Button>(R.id.btn_task_order_top_button_3).isVisible = false
                return@run
            }

            // Every other status hides all three top buttons.
            findViewById<Button>(R.id.btn_task_order_top_button_1).isVisible = false
            findViewById<Button>(R.id.btn_task_order_top_button_2).isVisible = false
            findViewById<Button>(R.id.btn_task_order_top_button_3).isVisible = false
        }

        // 底部按钮
        if (taskOrder.status == 0) {
            findViewById<TextView>(R.id.btn_task_detail_action_left).isVisible = true
            findViewById<TextView>(R.id.btn_task_detail_action_right).isVisible = true
            findViewById<TextView>(R.id.btn_task_detail_action_left).text = "取消任务"
            findViewById<TextView>(R.id.btn_task_detail_action_right).text = "提交任务"
        } else if ((taskOrder.status == 3 || taskOrder.status == 6) && taskOrder.isComplainTimeNotAfter) {
            findViewById<TextView>(R.id.btn_task_detail_action_left).isVisible = false
            findViewById<TextView>(R.id.btn_task_detail_action_right).isVisible = true
            findViewById<TextView>(R.id.btn_task_detail_action_right).text = "提交复审"
        } else if (taskOrder.status == 7 || taskOrder.status == 14) {
            findViewById<TextView>(R.id.btn_task_detail_action_left).isVisible = true
            findViewById<TextView>(R.id.btn_task_detail_action_right).isVisible = true
            findViewById<TextView>(R.id.btn_task_detail_action_left).text = "删除"
            findViewById<TextView>(R.id.btn_task_detail_action_right).text = "重新领取"
        } else {
            findViewById<TextView>(R.id.btn_task_detail_action_left).isVisible = false
            findViewById<TextView>(R.id.btn_task_detail_action_right).isVisible = true
            findViewById<TextView>(R.id.btn_task_detail_action_right).text = "完成更多任务"
        }
    }

    /**
     * Opens ReportActivity with type 2 and both the task id and the order id, with a slide
     * transition; no result listener is attached.
     */
    private fun openReport() {
        val taskId = taskOrder.taskId
        val taskOrderId = taskOrder.id
        Router.getInstance()
                .defaultRouteBuilder(this)
                .targetActivity(ReportActivity::class.java)
                .putExtra("type", 2)
                .putExtra("task_id", taskId)
                .putExtra("task_order_id", taskOrderId)
                .slideTransition(true)
                .start()
    }

    /**
     * The dialog cannot be cancelled, so the order is reloaded only once the single button is
     * tapped.
     */
    private fun showRewardDialog() {
        CommonDialog(this)
                .setTitle("奖励现金${taskOrder.money.formatPrice()}")
                .setMessage("奖励将在${taskOrder.task.checkTime}小时内审核发放")
                .setButtons("知道啦")
                .setCancelable(false)
                .setButtonListener(object : CommonDialog.ButtonClickListener {
                    override fun onClick(dialog: Dialog, index: Int) {
                        if (index == 0) {
                            reportResultListener.onActivityResult(0, Activity.RESULT_OK, null)
                        }
                    }
                })
                .show()
    }

    /**
     * Entries are dispatched by their title strings, so a title changed in the list must also
     * change in the listener. The popup opens 85dp to the left of moreButton.
     */
    private fun showMoreMenu() {
        val items = arrayListOf(
                PopupMenu.MenuItem("接单规则", R.drawable.popup_rule),
                PopupMenu.MenuItem("反馈问题", R.drawable.popup_report),
                PopupMenu.MenuItem("分享悬赏", R.drawable.popup_share))
        val listener = DialogInterface.OnClickListener { _, which ->
            val title = items[which].title

            if (title == "接单规则") {
                Router.getInstance()
                        .defaultRouteBuilder(this)
                        .targetActivity(BrowserActivity::class.java)
                        .putExtra("type", 10)
                        .start()
            } else if (title == "反馈问题") {
                openReport()
            } else if (title == "分享悬赏") {
                ShareHelper2.showDefaultShareDialog(this)
            }
        }
        PopupMenu(this)
                .addItems(items)
                .setItemListener(listener)
                .showAsDropDown(moreButton, -DisplayUtils.dpToPx(85), 0)
    }

    /**
     * Each branch returns after handling its view, so at most one action runs per click.
     */
    override fun onClick(v: View?) {
        if (v == moreButton) {
            showMoreMenu()
            return
        }
        if (v == findViewById<Button>(R.id.btn_task_detail_link_open)) {
            // 打开浏览器
            try {
                // startActivity throws ActivityNotFoundException when no app can handle the link;
                // the catch turns any exception here into a failure toast.
                val intent = Intent()
                intent.action = "android.intent.action.VIEW"
                intent.data = Uri.parse(task.fullLink)
                startActivity(intent)
            } catch (e: Exception) {
                ToastUtil.show("打开失败")
            }
            return
        }
        if (v == findViewById<Button>(R.id.btn_task_detail_link_copy)) {
            // 复制链接
            ClipboardHelper.getInstance().copyToClipboard(this, task.fullLink)
            ToastUtil.show("复制成功")
            return
        }

        // Targets RecheckAndReportRecordActivity with the order and is_customer set to true, with
        // results routed to reportResultListener.
        if (v == findViewById<TextView>(R.id.task_detail_order_complaint_area)) {
            Router.getInstance()
                    .defaultRouteBuilder(this)
                    .targetActivity(RecheckAndReportRecordActivity::class.java)
                    .putExtra("task_order", taskOrder)
                    .putExtra("is_customer", true)
                    .activityResultListener(reportResultListener)
            return
        }
        if (v == findViewById<TextView>(R.id.tv_task_detail_order_report_go)) {
            // 跳转到举报记录页面
            Router.getInstance()
                    .defaultRouteBuilder(this)
                    .targetActivity(ReportRecordActivity::class.java)
                    .start()
            return
        }

        // 辩诉操作
        if (v == findViewById<TextView>(R.id.tv_task_detail_order_deal_report)) {
            Router.getInstance()
                    .defaultRouteBuilder(this)
                    .targetActivity(Report2Activity::class.java)
                    .putExtra("type", 2)
                    .putExtra("task_order", taskOrder)
                    .activityResultListener(reportResultListener)
            return
        }

        // 底部按钮操作
        if (v == findViewById<TextView>(R.id.btn_task_detail_action_left)
                || v == findViewById<TextView>(R.id.btn_task_detail_action_right)
                || v == findViewById<Button>(R.id.btn_task_order_top_button_1)
                || v == findViewById<Button>(R.id.btn_task_order_top_button_2)
                || v == findViewById<Button>(R.id.btn_task_order_top_button_3)) {
            // The cast holds for all five views because Button extends TextView. Dispatch uses the
            // label text set in updateDetailViews, not the view id.
            val text = (v as TextView).text.toString()
            when (text) {
                "完成更多任务" -> {
                    // 跳转到网页
                    Router.getInstance()
                            .defaultRouteBuilder(this)
                            .targetActivity("http://home.example")
                            .start()
                    return
                }
                "删除" -> {
                    // Passing true and finishing only on a confirmed delete leaves the screen open
                    // when the user declines.
                    TaskDialogs.instance.confirmRemoveTask(this, taskOrder.id, true, object : ValueCallback<Boolean> {
                        override fun onValue(value: Boolean) {
                            if (value) {
                                finish()
                            }
                        }
                    })
                    return
                }
                "提交任务" -> {
                    // A first submission goes through the acceptTask dialog before confirmation.
                    checkAndSubmitSteps()
                    return
                }
                "取消任务", "放弃任务" -> {
                    // Cancel and abandon share one confirm dialog, and a confirmed result reloads
                    // the order rather than closing the screen.
                    TaskDialogs.instance.confirmCancelTask(this, taskOrder.id, object : ValueCallback<Boolean> {
                        override fun onValue(value: Boolean) {
                            if (value) {
                                loadTaskOrder()
                            }
                        }
                    })
                    return
                }
                "提交复审" -> {
                    // Passing true resubmits and skips the acceptTask dialog.
                    checkAndSubmitSteps(true)
                    return
                }
                "重新领取" -> {
                    // 重新领取任务
                    TaskDialogs.instance.submitTask(this, taskOrder.task)
                    return
                }
                "举报维权", "举报申诉", "提交辩诉" -> {
                    // Labels containing 举报 map to type 1 and the plea label maps to type 2; for
                    // example 举报申诉 gives 1 and 提交辩诉 gives 2.
                    val type = if (text.contains("举报")) 1 else 2
                    Router.getInstance()
                            .defaultRouteBuilder(this)
                            .targetActivity(Report2Activity::class.java)
                            .putExtra("type", type)
                            .putExtra("task_order", taskOrder)
                            .start()
                    return
                }
            }
            // A label matching no case, including any text that was never assigned, does nothing.
            return
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_task_order)

        // A missing extra leaves orderId at 0.
        orderId = intent.getLongExtra("id", 0)

        // addImageMenu returns the title-bar view used as both the click target and the popup
        // anchor.
        moreButton = addImageMenu(R.drawable.title_more)
        moreButton?.setOnClickListener(this)

        findViewById<TextView>(R.id.tv_task_detail_task_normal_money).applyDinTypeface()
        findViewById<TextView>(R.id.tv_task_detail_task_vip_money).applyDinTypeface()

        // The settlement line is forced visible here; updateDetailViews only sets its text.
        findViewById<TextView>(R.id.tv_task_detail_order_money).isVisible = true
        findViewById<TextView>(R.id.tv_task_detail_order_money).applyDinTypeface()


        // Loading comes last, after the layout exists, because the response handler fills views in
        // place.
        loadTaskOrder()
    }

    override fun onDestroy() {
        // Removing the callback stops the once-per-second loop from continuing after the activity
        // is destroyed.
        findViewById<TextView>(R.id.tv_task_detail_count_down).removeCallbacks(countDownTask)
        super.onDestroy()
    }
}
