/*
 * Shows the detail of one task owned by the current user and offers the management actions its
 * status allows. onCreate reads the task id, adds a menu view and calls loadTask, which fetches
 * the task, stores it in the task field and calls bindTaskDetail to fill the layout and set which
 * buttons show. Management clicks, whether from the page buttons or from the bottom dialog opened
 * by showManageDialog, go through actionClickListener. Other taps go through onClick. Successful
 * actions, and RESULT_OK from screens started for a result, call loadTask again so the page shows
 * the server's current state. Some of these actions also post a TaskChangedEvent on RxBus.
 */
package com.brivifen.xuanshangmao.ui.task.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.support.v4.content.ContextCompat
import app.router.ActivityResultListener
import app.router.Router
import com.brivifen.xuanshangmao.R
import com.brivifen.xuanshangmao.api.ApiClient
import com.brivifen.xuanshangmao.api.BaseRequestObserver
import com.brivifen.xuanshangmao.model.Task
import com.brivifen.xuanshangmao.model.TaskChangedEvent
import com.brivifen.xuanshangmao.model.ValueCallback
import com.brivifen.xuanshangmao.ui.BaseActivity
import com.brivifen.xuanshangmao.ui.MenuHost
import com.brivifen.xuanshangmao.util.TextFieldUtils
import com.brivifen.xuanshangmao.util.appendColored
import com.brivifen.xuanshangmao.util.formatNumber
import com.brivifen.xuanshangmao.util.formatYmdHm
import com.brivifen.xuanshangmao.util.isNotEmptyText
import com.brivifen.xuanshangmao.util.loadImage
import com.brivifen.xuanshangmao.util.setVisible
import com.brivifen.xuanshangmao.util.size
import com.brivifen.xuanshangmao.util.splitComma
import com.brivifen.xuanshangmao.util2.ClipboardHelper
import com.brivifen.xuanshangmao.util2.TaskDialogs
import com.brivifen.xuanshangmao.widget.GalleryView
import com.brivifen.xuanshangmao.widget.RichTextView
import com.brivifen.xuanshangmao.widget.dialog.BottomDialog
import com.brivifen.xuanshangmao.widget.dialog.CommonDialog
import com.brivifen.xuanshangmao.widget.popup.EarnestMoneyPopup
import com.brivifen.xuanshangmao.widget.shape.ShapeTextView
import com.brivifen.xuanshangmao.widget.toast.ToastUtil
import com.hwangjr.rxbus.RxBus

@SuppressLint("")
class BusinessTaskActivity : BaseActivity(), View.OnClickListener {
    /**
     * Shared by the page buttons bound in bindTaskDetail and by the dialog listener in
     * showManageDialog, which forwards its clicks here. It dispatches on v.id, so buttons from
     * either layout reach the same branch as long as they keep these ids. The add-count branch
     * uses start rather than forResult, so returning from that screen does not reload the task.
     */
    private val actionClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                R.id.btn_dialog_manage_task_add_count -> Router.request(this@BusinessTaskActivity).to(AddCountPriceActivity::class.java).extra("task", this@BusinessTaskActivity.task).start()
                // On a confirmed end, the other screens are notified through a TaskChangedEvent
                // and the page is reloaded; a declined or failed dialog leaves everything
                // unchanged.
                R.id.btn_dialog_manage_task_end -> TaskDialogs.instance.confirmPauseTask(this@BusinessTaskActivity, this@BusinessTaskActivity.task, object : ValueCallback<Boolean> {
                    override fun onValue(success: Boolean) {
                        if (success) {
                            RxBus.get().post(TaskChangedEvent())
                            this@BusinessTaskActivity.loadTask()
                        }
                    }
                })
                // Unlike the end, pause and start branches, a successful modify only reloads this
                // page and posts no TaskChangedEvent.
                R.id.btn_dialog_manage_task_modify -> TaskDialogs.instance.publishTask(this@BusinessTaskActivity, this@BusinessTaskActivity.task, object : ValueCallback<Boolean> {
                    override fun onValue(success: Boolean) {
                        if (success) {
                            this@BusinessTaskActivity.loadTask()
                        }
                    }
                })
                // The pause and start branches differ only in the boolean passed to
                // confirmToggleTask; both notify and reload on success.
                R.id.btn_dialog_manage_task_pause -> TaskDialogs.instance.confirmToggleTask(this@BusinessTaskActivity, this@BusinessTaskActivity.task.id, true, object : ValueCallback<Boolean> {
                    override fun onValue(success: Boolean) {
                        if (success) {
                            RxBus.get().post(TaskChangedEvent())
                            this@BusinessTaskActivity.loadTask()
                        }
                    }
                })
                R.id.btn_dialog_manage_task_start -> TaskDialogs.instance.confirmToggleTask(this@BusinessTaskActivity, this@BusinessTaskActivity.task.id, false, object : ValueCallback<Boolean> {
                    override fun onValue(success: Boolean) {
                        if (success) {
                            RxBus.get().post(TaskChangedEvent())
                            this@BusinessTaskActivity.loadTask()
                        }
                    }
                })
            }
        }
    }
    /**
     * Used by the forResult routes in onClick. Only RESULT_OK triggers a reload; a cancelled
     * screen leaves the page as it was.
     */
    private val resultListener = object : ActivityResultListener {
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            if (resultCode == Activity.RESULT_OK) {
                this@BusinessTaskActivity.loadTask()
            }
        }
    }
    /**
     * Assigned only when loadTask succeeds. Every click handler and bind step reads it, so none of
     * them may run before the first successful load.
     */
    private lateinit var task: Task

    /**
     * Stays 0 when the intent has no "id" extra, because getLongExtra falls back to the current
     * value.
     */
    private var taskId: Long = 0
    private lateinit var vManage: View


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_business_task)
        taskId = intent.getLongExtra("id", taskId)
        // addTextMenu returns a nullable view and the !! throws if it is null. Registering this
        // activity as its listener makes onClick open the manage dialog; bindTaskDetail decides
        // whether the menu is visible.
        vManage = addTextMenu("")!!
        vManage.setOnClickListener(this)
        // Applied once here because the price view is reused by every later bind.
        TextFieldUtils.applyDinTypeface(findViewById(R.id.tv_task_detail_manage_price))
        loadTask()
    }

    /**
     * Called on create, after each successful action and after each RESULT_OK result. Any failed
     * fetch, including a reload after an action, shows the server message and closes the screen.
     */
    private fun loadTask() {
        showLoading()
        ApiClient.instance.getMyTaskDetail(taskId).subscribe(object : BaseRequestObserver<Task>(this) {

            override fun onResult(code: Int, message: String?, result: Task?) {
                dismissLoading()
                // Both conditions are required; a zero code with a null body is handled as a
                // failure.
                if (code == 0 && result != null) {
                    task = result
                    bindTaskDetail()
                    return
                }
                ToastUtil.show(message)
                finish()
            }
        })
    }

    /**
     * Sets every view from the current task instead of appending to it, so it can run again after
     * each reload. Its visibility rules are repeated in showManageDialog.
     */
    private fun bindTaskDetail() {
        // The menu shows only for status 3 or 5, the only statuses in which the dialog has a
        // visible button: pause, start, modify and end at 3, and add count at 5.
        setVisible(vManage, this.task.status == 3 || this.task.status == 5)
        findViewById<Button>(R.id.btn_dialog_manage_task_pause).setOnClickListener(actionClickListener)
        findViewById<Button>(R.id.btn_dialog_manage_task_start).setOnClickListener(actionClickListener)
        findViewById<Button>(R.id.btn_dialog_manage_task_modify).setOnClickListener(actionClickListener)
        findViewById<Button>(R.id.btn_dialog_manage_task_add_count).setOnClickListener(actionClickListener)
        findViewById<Button>(R.id.btn_dialog_manage_task_end).setOnClickListener(actionClickListener)
        // Pause and start exclude each other through the pause flag: 0 shows pause and 1 shows
        // start. Any other flag value hides both.
        setVisible(findViewById<Button>(R.id.btn_dialog_manage_task_pause), this.task.status == 3 && this.task.pause == 0)
        setVisible(findViewById<Button>(R.id.btn_dialog_manage_task_start), this.task.status == 3 && this.task.pause == 1)
        setVisible(findViewById<Button>(R.id.btn_dialog_manage_task_modify), this.task.status == 3)
        setVisible(findViewById<Button>(R.id.btn_dialog_manage_task_add_count), this.task.status == 5)
        setVisible(findViewById<Button>(R.id.btn_dialog_manage_task_end), this.task.status == 3)
        findViewById<TextView>(R.id.tv_task_detail_manage_status_title).setText(this.task.statusText)
        findViewById<TextView>(R.id.tv_task_detail_manage_status_desc).setText(this.task.statusDescription)
        loadImage(findViewById<View>(R.id.iv_task_detail_manage_img) as ImageView, this.task.img, true)
        val shapeTextView = findViewById<View>(R.id.v_user_info_auth) as ShapeTextView
        // The badges depend on the customer: auth shows only when authState is 1, and earnest
        // shows only for an amount above 0.
        setVisible(shapeTextView, this.task.customer.authState == 1)
        val earnestView = findViewById<View>(R.id.v_user_info_earnest) as ImageView
        setVisible(earnestView, this.task.customer.earnest > 0)
        (findViewById<View>(R.id.tv_task_detail_manage_name) as TextView).setText(this.task.name)
        (findViewById<View>(R.id.tv_business_task_class) as ShapeTextView).setText(this.task.taskClass.name)
        // The keyword tag is hidden when the keyword has no text, but its text is set either way.
        setVisible(findViewById<View>(R.id.tv_business_task_keyword) as ShapeTextView, isNotEmptyText(this.task.keyword))
        (findViewById<View>(R.id.tv_business_task_keyword) as ShapeTextView).setText(this.task.keyword)
        (findViewById<View>(R.id.tv_task_detail_manage_price) as TextView).setText("\uffe5" + formatNumber(this.task.money))
        (findViewById<View>(R.id.tv_task_detail_manage_total_count) as TextView).setText(" / " + this.task.number + "\u4e2a")
        val context = this
        // Each count below is built by nesting appendColored: the number in the red color followed
        // by a segment in the grey color.
        val color = ContextCompat.getColor(context, R.color.red_FD6620)
        val grayColor = ContextCompat.getColor(context, R.color.grey_A1A1A1)
        (findViewById<View>(R.id.tv_task_detail_manage_doing_count) as TextView).setText(appendColored(appendColored("", this.task.receivedTaskNumber.toString(), color), "", grayColor))
        (findViewById<View>(R.id.tv_task_detail_manage_pass_count) as TextView).setText(appendColored(appendColored("", this.task.doneTaskNumber.toString(), color), "", grayColor))
        (findViewById<View>(R.id.tv_task_detail_manage_refuse_count) as TextView).setText(appendColored(appendColored("", this.task.notPassNumber.toString(), color), "", grayColor))
        (findViewById<View>(R.id.tv_task_detail_manage_remain_count) as TextView).setText(appendColored(appendColored("", this.task.surplusNumber.toString(), color), "", grayColor))
        // The area is hidden when link is empty. The open and copy buttons in onClick use fullLink
        // instead.
        setVisible(findViewById<View>(R.id.task_detail_link_area) as LinearLayout, !TextUtils.isEmpty(this.task.link))
        val linearLayout = findViewById<View>(R.id.task_detail_step_container) as LinearLayout
        // Clearing first keeps a reload from stacking a second copy of the steps.
        linearLayout.removeAllViews()
        val size = this.task.taskSteps.size
        var i = 0
        while (i < size) {
            val taskStep = this.task.taskSteps[i]
            // Passing the container with attachToRoot false gives the row its layout params, but
            // the row is only added at the end of the loop.
            val inflate = LayoutInflater.from(context).inflate(R.layout.task_detail_step_item, findViewById<View>(R.id.task_detail_step_container) as LinearLayout, false)
            // The step object stays on the row's tag.
            inflate.tag = taskStep
            (inflate.findViewById<View>(R.id.tv_task_detail_step_num) as ShapeTextView).setText(Integer.toString(i + 1))
            (inflate.findViewById<View>(R.id.tv_task_detail_step_name) as TextView).setText("" + formatNumber(i + 1) + '\uff08'.toString() + (if (taskStep.type == 1) "" else "").toString() + '\uff09'.toString())
            // The dashed connector shows on every step but the last; with three steps, indices 0
            // and 1 show it and index 2 hides it.
            setVisible(inflate.findViewById<View>(R.id.v_task_detail_step_dash_line), i < this.task.taskSteps.size - 1)
            (inflate.findViewById<View>(R.id.tv_task_detail_step_desc) as RichTextView).setHtml(taskStep.description)
            // Step images come as one comma-separated field. The gallery is hidden when the list
            // is empty, set to read-only, and refreshed after the list is assigned.
            val splitComma = splitComma(taskStep.imgs)
            setVisible(inflate.findViewById<View>(R.id.task_detail_step_img_container) as GalleryView, !splitComma.isEmpty())
            (inflate.findViewById<View>(R.id.task_detail_step_img_container) as GalleryView).isEditMode = false
            (inflate.findViewById<View>(R.id.task_detail_step_img_container) as GalleryView).imageList = splitComma
            (inflate.findViewById<View>(R.id.task_detail_step_img_container) as GalleryView).isShowOption = true
            (inflate.findViewById<View>(R.id.task_detail_step_img_container) as GalleryView).refresh()
            findViewById<LinearLayout>(R.id.task_detail_step_container).addView(inflate)
            i++
        }
        // The explanation is shown as the hint of a non-interactive EditText rather than as
        // editable text.
        setVisible(findViewById<View>(R.id.task_detail_manage_require_area) as LinearLayout, !TextUtils.isEmpty(this.task.explanation))
        (findViewById<View>(R.id.tv_task_detail_require) as TextView).setText("" as CharSequence)
        (findViewById<View>(R.id.et_task_detail_require) as EditText).setHint(this.task.explanation)
        TextFieldUtils.setInteractive(findViewById<View>(R.id.et_task_detail_require) as EditText, false)
        (findViewById<View>(R.id.tv_task_detail_manage_end_time) as TextView).setText(this.task.endDescription)
        (findViewById<View>(R.id.tv_task_detail_manage_time_limit) as TextView).setText("" + this.task.deliveryTime + "")
        (findViewById<View>(R.id.tv_task_detail_manage_examine_time) as TextView).setText("" + this.task.checkTime + "")
        // The filter area appears only when checked filters exist; tapping it opens
        // showFilterDialog.
        setVisible(findViewById<View>(R.id.task_detail_manage_filter_area) as FrameLayout, !this.task.checkedTaskFilters.isEmpty())
        (findViewById<View>(R.id.tv_task_detail_manage_filter) as TextView).setText(size(this.task.checkedTaskFilters).toString() + "\u4e2a")
        (findViewById<View>(R.id.tv_task_detail_manage_check_record) as TextView).setText(this.task.taskCheckNumber.toString() + "\u6761")
        (findViewById<View>(R.id.tv_task_detail_manage_add_record) as TextView).setText(this.task.taskAddsNumber.toString() + "\u6761")
        (findViewById<View>(R.id.tv_task_detail_manage_refresh_record) as TextView).setText(this.task.refreshNumber.toString() + "\u6761")
        (findViewById<View>(R.id.tv_task_detail_manage_headline_record) as TextView).setText(this.task.adNumber.toString() + "\u6761")
        (findViewById<View>(R.id.tv_task_detail_manage_task_id) as TextView).setText("" + this.task.id)
        (findViewById<View>(R.id.tv_task_detail_manage_create_time) as TextView).setText("\u00b7 \u521b\u5efa\u65f6\u95f4\uff1a" + formatYmdHm(this.task.createTime))
        // The online time row is hidden while onlineTime is 0 or less.
        setVisible(findViewById<View>(R.id.tv_task_detail_manage_online_time) as TextView, this.task.onlineTime > 0L)
        (findViewById<View>(R.id.tv_task_detail_manage_online_time) as TextView).setText("\u00b7 \u4e0a\u7ebf\u65f6\u95f4\uff1a" + formatYmdHm(this.task.onlineTime))
        (findViewById<View>(R.id.tv_task_detail_manage_finish_time) as TextView).setText("\u00b7 \u7ed3\u675f\u65f6\u95f4\uff1a" + this.task.endDescription)
        // Both action buttons are reset to visible before the status switch hides some of them.
        // Without this, a button hidden by an earlier bind would stay hidden after the status
        // changed.
        setVisible(findViewById<View>(R.id.btn_task_detail_action_left) as TextView, true)
        setVisible(findViewById<View>(R.id.btn_task_detail_action_right) as TextView, true)
        val textView: TextView
        val text: String
        // Only statuses 0, 3 and 5 keep the right button, and status 5 hides the left one. Any
        // other status hides both and returns before the shared setText.
        when (this.task.status) {
            0 -> {
                (findViewById<View>(R.id.btn_task_detail_action_left) as TextView).setText("")
                textView = findViewById<View>(R.id.btn_task_detail_action_right) as TextView
                text = ""
            }
            3 -> {
                (findViewById<View>(R.id.btn_task_detail_action_left) as TextView).setText("")
                textView = findViewById<View>(R.id.btn_task_detail_action_right) as TextView
                // For status 3 with a positive totalCheckNumber, the label ends with the count and
                // a closing parenthesis; for example, a count of 4 gives a label ending in 4).
                text = if (this.task.totalCheckNumber <= 0) {
                    ""
                } else {
                    StringBuilder("").append(this.task.totalCheckNumber).append(')').toString()
                }
            }
            5 -> {
                setVisible(findViewById<View>(R.id.btn_task_detail_action_left) as TextView, false)
                textView = findViewById<View>(R.id.btn_task_detail_action_right) as TextView
                text = ""
            }
            else -> {
                setVisible(findViewById<View>(R.id.btn_task_detail_action_left) as TextView, false)
                setVisible(findViewById<View>(R.id.btn_task_detail_action_right) as TextView, false)
                return
            }
        }
        textView.setText(text)
    }

    /**
     * Builds the manage menu from a separate layout that reuses the page's button ids. Its
     * visibility rules mirror bindTaskDetail, so the two must change together.
     */
    private fun showManageDialog() {
        val dialog = BottomDialog(this)
        val inflate = LayoutInflater.from(this).inflate(R.layout.dialog_manage_task, null as ViewGroup?)
        val btnPause = inflate.findViewById<Button>(R.id.btn_dialog_manage_task_pause)
        setVisible(btnPause, this.task.status == 3 && this.task.pause == 0)
        val btnStart = inflate.findViewById<Button>(R.id.btn_dialog_manage_task_start)
        setVisible(btnStart, this.task.status == 3 && this.task.pause == 1)
        val btnModify = inflate.findViewById<Button>(R.id.btn_dialog_manage_task_modify)
        setVisible(btnModify, this.task.status == 3)
        val btnAddTimes = inflate.findViewById<Button>(R.id.btn_dialog_manage_task_add_count)
        setVisible(btnAddTimes, this.task.status == 5)
        val btnEnd = inflate.findViewById<Button>(R.id.btn_dialog_manage_task_end)
        setVisible(btnEnd, this.task.status == 3)
        // Always dismisses the dialog first. A tap on the root only closes it, while a tap on a
        // button is passed to actionClickListener, which matches the button by id.
        val listener = object : View.OnClickListener {
            override fun onClick(v: View) {
                dialog.dismiss()
                if (v == inflate) {
                    dialog.dismiss()
                } else {
                    this@BusinessTaskActivity.actionClickListener.onClick(v)
                }
            }
        }
        // The root gets the listener too, so tapping outside the buttons closes the dialog.
        inflate.setOnClickListener(listener)
        inflate.findViewById<Button>(R.id.btn_dialog_manage_task_pause).setOnClickListener(listener)
        inflate.findViewById<Button>(R.id.btn_dialog_manage_task_start).setOnClickListener(listener)
        inflate.findViewById<Button>(R.id.btn_dialog_manage_task_add_count).setOnClickListener(listener)
        inflate.findViewById<Button>(R.id.btn_dialog_manage_task_modify).setOnClickListener(listener)
        inflate.findViewById<Button>(R.id.btn_dialog_manage_task_end).setOnClickListener(listener)
        dialog.setContentView(inflate)
        dialog.show()
    }

    /**
     * Lists the task's checked filters as checked, disabled checkboxes, so the dialog is
     * read-only.
     */
    private fun showFilterDialog() {
        val context = this
        val scrollView = LayoutInflater.from(context).inflate(R.layout.dialog_task_filter, null as ViewGroup?) as ViewGroup
        for (taskFilter in this.task.checkedTaskFilters) {
            val checkBox = LayoutInflater.from(context).inflate(R.layout.dialog_task_filter_item, scrollView.findViewById<View>(R.id.task_filter_tasks) as LinearLayout, false) as CheckBox
            checkBox.text = taskFilter.name
            checkBox.isChecked = true
            checkBox.isEnabled = false
            (scrollView.findViewById<View>(R.id.task_filter_tasks) as LinearLayout).addView(checkBox)
        }
        // The list is shown as the custom view of a CommonDialog, under a fixed message.
        CommonDialog(context).setTitle("").setMessage("\u53c2\u4e0e\u8fc7\u4ee5\u4e0b\u4efb\u52a1\u7684\u7528\u6237\u4e0d\u80fd\u63a5\u5f53\u524d\u4efb\u52a1").setCustomView(scrollView as View).setButtons("").show()
    }

    /**
     * Compares v with views looked up by id. Branches that handle the tap themselves return early,
     * while branches that assign message fall through to the toast at the end. The compiler makes
     * sure message is assigned on every path that reaches the toast.
     */
    override fun onClick(v: View?) {
        val message: String
        if (v == vManage) {
            showManageDialog()
            return
        } else if (v == findViewById<ImageView>(R.id.v_user_info_earnest)) {
            // Opens a popup anchored at the earnest badge, showing the customer's earnest amount.
            EarnestMoneyPopup(this).showEarnestMoney(findViewById<ImageView>(R.id.v_user_info_earnest), this.task.customer.earnest)
            return
        } else if (v == findViewById<Button>(R.id.btn_task_detail_link_open)) {
            // Opens fullLink with a VIEW intent. Exceptions, such as no app handling the URI, are
            // caught and ignored, so the tap does nothing.
            try {
                val intent = Intent()
                intent.action = "android.intent.action.VIEW"
                intent.data = Uri.parse(this.task.fullLink)
                startActivity(intent)
            } catch (e: Exception) {
            }
            return
        } else if (v == findViewById<Button>(R.id.btn_task_detail_link_copy)) {
            // Copies fullLink to the clipboard, then falls through to the toast.
            ClipboardHelper.instance.copyToClipboard(this, this.task.fullLink)
            message = ""
        } else if (v == findViewById<LinearLayout>(R.id.task_detail_manage_tips_area)) {
            // The area's isSelected flag holds the fold state, and each tap flips it and swaps the
            // tips text to the matching string resource.
            if (findViewById<LinearLayout>(R.id.task_detail_manage_tips_area).isSelected) {
                findViewById<LinearLayout>(R.id.task_detail_manage_tips_area).isSelected = false
                (findViewById<View>(R.id.tv_task_detail_manage_tips) as TextView).setText(getString(R.string.task_detail_manage_tips_fold))
            } else {
                findViewById<LinearLayout>(R.id.task_detail_manage_tips_area).isSelected = true
                (findViewById<View>(R.id.tv_task_detail_manage_tips) as TextView).setText(getString(R.string.task_detail_manage_tips_unfold))
            }
            return
        } else if (v == findViewById<FrameLayout>(R.id.task_detail_manage_filter_area)) {
            showFilterDialog()
            return
        } else if (v == findViewById<FrameLayout>(R.id.task_detail_manage_check_record_area)) {
            // Each record area opens BaseRecordActivity with the task id and its own type: check
            // 1, add 2, refresh 3, headline 4. It does so only when the matching count is
            // positive; otherwise it falls through to a toast.
            if (this.task.taskCheckNumber > 0) {
                Router.request(this).to(BaseRecordActivity::class.java).extra("", this.task.id).extra("type", 1).start()
                return
            }
            message = ""
        } else if (v == findViewById<FrameLayout>(R.id.task_detail_manage_add_record_area)) {
            if (this.task.taskAddsNumber > 0) {
                Router.request(this).to(BaseRecordActivity::class.java).extra("", this.task.id).extra("type", 2).start()
                return
            }
            message = ""
        } else if (v == findViewById<FrameLayout>(R.id.task_detail_manage_refresh_record_area)) {
            if (this.task.refreshNumber > 0) {
                Router.request(this).to(BaseRecordActivity::class.java).extra("", this.task.id).extra("type", 3).start()
                return
            }
            message = ""
        } else if (v == findViewById<FrameLayout>(R.id.task_detail_manage_headline_record_area)) {
            if (this.task.adNumber > 0) {
                Router.request(this).to(BaseRecordActivity::class.java).extra("", this.task.id).extra("type", 4).start()
                return
            }
            message = "\u65e0\u4e0a\u63a8\u8350\u8bb0\u5f55"
        } else {
            // Taps on views that match no branch end here without a toast.
            if (v != findViewById<TextView>(R.id.btn_task_detail_action_left) && v != findViewById<TextView>(R.id.btn_task_detail_action_right)) {
                return
            }
            // Routes by the button's current label, which bindTaskDetail sets from the status, so
            // labels set there must match the strings compared here.
            val text = (v as TextView).text.toString()
            if (text == "" || text.contains("")) {
                // CheckTaskActivity is opened with start, so returning from it does not reload.
                // The other routes use forResult, so an OK result reloads through resultListener.
                Router.request(this).to(CheckTaskActivity::class.java).extra("task", this.task).start()
            } else {
                when (text) {
                    "" -> Router.request(this).to(PublishTaskStep1::class.java).extra("task", this.task).extra("type", 0).forResult(this.resultListener)
                    "" -> Router.request(this).to(PayTaskActivity::class.java).extra("task", this.task).forResult(this.resultListener)
                    "" -> Router.request(this).to(AddCountPriceActivity::class.java).extra("task", this.task).forResult(this.resultListener)
                }
            }
            return
        }
        // Reached only by the copy branch and by the record branches when their count is 0 or
        // less.
        ToastUtil.show(message)
    }
}
