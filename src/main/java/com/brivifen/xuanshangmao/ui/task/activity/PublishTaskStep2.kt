/*
 * Runs the second step of publishing a task: an activity that takes a Task from the intent and
 * lets the user set the unit price, quantity, end time, submit time limit, review period and
 * optional history-task filters before submitting. The activity keeps one shared `task` object.
 * Each picker or dialog writes a valid choice into it and then calls bindTaskFields, which redraws
 * the form from `task`. The text watcher works the other way, copying the price and quantity
 * fields back into `task` and recomputing the total. On submit, the checks run in order, then
 * publishTask is called (for type 1 only after TaskDialogs.startTask succeeds); on success the
 * activity posts an RxBus event, may open the payment screen, and finishes.
 */
package com.brivifen.xuanshangmao.ui.task.activity

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Paint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.brivifen.xuanshangmao.R
import com.brivifen.xuanshangmao.api.ApiClient
import com.brivifen.xuanshangmao.api.BaseRequestObserver
import com.brivifen.xuanshangmao.application.UserSession
import com.brivifen.xuanshangmao.model.ConfigManager
import com.brivifen.xuanshangmao.model.EmptyModelOne
import com.brivifen.xuanshangmao.model.Task
import com.brivifen.xuanshangmao.model.ValueCallback
import com.brivifen.xuanshangmao.ui.BaseActivity
import com.brivifen.xuanshangmao.util.Converter
import com.brivifen.xuanshangmao.util.TextFieldUtils
import com.brivifen.xuanshangmao.util.formatPrice
import com.brivifen.xuanshangmao.util.join
import com.brivifen.xuanshangmao.util.parseDoubleSafe
import com.brivifen.xuanshangmao.util.parseIntSafe
import com.brivifen.xuanshangmao.util.parseMoney
import com.brivifen.xuanshangmao.util.setVisible
import com.brivifen.xuanshangmao.util.splitCommaToInts
import com.brivifen.xuanshangmao.util2.CollectionUtils
import com.brivifen.xuanshangmao.util2.DialogUtils
import com.brivifen.xuanshangmao.util2.DisplayUtils
import com.brivifen.xuanshangmao.util2.TaskDialogs
import com.brivifen.xuanshangmao.widget.ShareVipLayout
import com.brivifen.xuanshangmao.widget.dialog.CommonDialog
import com.brivifen.xuanshangmao.widget.dialog.DatePickerDialog
import com.brivifen.xuanshangmao.widget.dialog.ItemsPickerDialog
import com.brivifen.xuanshangmao.widget.toast.ToastUtil
import com.google.gson.Gson
import com.hwangjr.rxbus.RxBus
import java.util.ArrayList
import java.util.Date

@SuppressLint("SetTextI18n")
class PublishTaskStep2 : BaseActivity(), View.OnClickListener {
    /**
     * Assigned only in onCreate from the "task" extra, so any method reached before that throws;
     * the cast there also requires the extra to be present.
     */
    private lateinit var task: Task
    /**
     * Read from the "type" extra, defaulting to 0. Only 0 runs the minimum price and quantity
     * checks, and only 1 goes through startTask and skips the payment screen; 1 also makes both
     * numeric fields non-interactive.
     */
    private var publishType: Int=0
    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
        }

        // The same watcher is attached to both fields, so an edit to either one re-parses both
        // into `task`. For example, price "2" and quantity "10" give a total of 2 × 10 before
        // formatting.
        override fun afterTextChanged(editable: Editable?) {
            val priceEdit = findViewById<EditText>(R.id.et_publish_task_price)
            task.money = parseMoney(parseDoubleSafe(priceEdit.text.toString()))
            val numberEdit = findViewById<EditText>(R.id.et_publish_task_number)
            task.number = parseIntSafe(numberEdit.text.toString())
            updateTotalMoney()
        }
    }
    /**
     * A single stateless object shared by the price and quantity fields.
     */
    private val touchListener = SelectAllOnTouchListener


    /**
     * 获取所有选中的历史任务
     * @param linearLayout 要查找的子控件的根布局
     * @param tasks 所有历史任务
     */
    private fun getCheckedTasks(linearLayout: ViewGroup, tasks: List<Task>): List<Task> {
        // The child at index i is paired with tasks[i]. This only works when the layout holds
        // nothing but checkboxes, added in the same order as `tasks`; any other child makes the
        // cast fail.
        val checkedItems: MutableList<Task> = ArrayList()
        for (i in 0 until linearLayout.childCount) {
            val checkBox = linearLayout.getChildAt(i) as CheckBox
            if (checkBox.isChecked) {
                checkedItems.add(tasks[i])
            }
        }
        return checkedItems
    }

    /**
     * Shows an informational dialog with only a close button; used for the two help icons.
     */
    private fun showTip(title: String, message: String) {
        CommonDialog(this)
            .setTitle(title)
            .setMessage(message)
            .showCloseButton()
            .show()
    }

    /**
     * 显示任务过滤器对话框。
     *
     * @param taskList 要过滤的任务列表。
     */
    private fun showTaskFilterDialog(taskList: List<Task>) {
        // 创建视图
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_task_filter, null) as ViewGroup
        // 设置复选框监听器
        val checkedListener = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            // 如果选中
            if (isChecked) {
                // 找到包含所有任务的线性布局
                val linerLayout = dialogView.findViewById<LinearLayout>(R.id.task_filter_tasks)

                // 如果选中项超过允许的过滤数量
                if (getCheckedTasks(linerLayout, taskList).size > task.taskClass.filterMaxCount) {
                    // 取消勾选
                    buttonView?.isChecked = false
                    // 显示 toast 提示
                    ToastUtil.show("超出过滤数量")
                }
            }
        }
        // 循环添加任务到视图中
        for (filterTask in taskList) {
            // Inflating against the container with attachToRoot false gives the item the
            // container's layout params; it is added explicitly further down.
            val itemView = LayoutInflater.from(this)
                .inflate(
                    R.layout.dialog_task_filter_item,
                    dialogView.findViewById(R.id.task_filter_tasks),
                    false
                )
            // The root of the item layout must itself be a CheckBox, or this cast throws.
            val checkBox = itemView as CheckBox
            checkBox.text = filterTask.name
            checkBox.setOnCheckedChangeListener(checkedListener)

            // 如果选中需设置选中状态
            if (task.checkedTaskFilters.contains(filterTask)) {
                // The listener is already attached at this point, so re-checking a previous
                // selection also runs the limit check. The limit counts the box just checked: with
                // filterMaxCount 3, a fourth check gives 4 > 3 and is undone. Unchecking does
                // nothing, because the listener acts only when isChecked is true.
                checkBox.isChecked = true
            }
            // 添加复选框到视图
            dialogView.findViewById<LinearLayout>(R.id.task_filter_tasks)
                .addView(checkBox)
        }

        // 显示过滤器对话框
        CommonDialog(this)
            .setTitle("任务筛选")
            .setMessage("如选择您发布的历史任务，那么参与过历史任务的用户将不能参加此次发布的任务。任务筛选仅针对已经下线的任务有效，请谨慎选择！")
            .setCustomView(dialogView)
            .setPositiveButton("确定")
            .setButtonListener(object : CommonDialog.ButtonClickListener {
                override fun onClick(dialog: Dialog, which: Int) {
                    // The stored filters are replaced by the boxes checked now, and only when the
                    // positive button is pressed.
                    task.checkedTaskFilters.clear()
                    val linearLayout =
                        dialogView.findViewById<LinearLayout>(R.id.task_filter_tasks)
                    val checkedTasks = getCheckedTasks(linearLayout, taskList)
                    task.checkedTaskFilters.addAll(checkedTasks)
                    // Redraws the form so the filter row shows the new count.
                    bindTaskFields()
                }
            })
            .show()
    }

    /**
     * Rebuilds every field from `task` and is called after each change. Calling setText on the
     * price or quantity field fires the text watcher once it is attached, which re-parses both
     * fields and updates the total.
     */
    private fun bindTaskFields() {
        // 设置单价输入框提示和内容
        val priceEdit = findViewById<EditText>(R.id.et_publish_task_price)
        priceEdit.hint = "￥最低${task.taskClass.minPrice}元"
        // A value of zero or less leaves the field empty so the minimum-price hint shows.
        priceEdit.setText(if (task.money <= 0) "" else task.money.toString())
        priceEdit.setSelection(priceEdit.length())

        // 设置数量输入框提示和内容
        val numberEdit = findViewById<EditText>(R.id.et_publish_task_number)
        numberEdit.hint = "最低${task.taskClass.minNumber}个"
        numberEdit.setText(if (task.number <= 0) "" else task.number.toString())
        numberEdit.setSelection(numberEdit.length())

        // 设置结束时间
        findViewById<TextView>(R.id.tv_publish_task_end_time).text = task.endDescription
        // 如果只有一种提交时间则不需要修改提交时间
        val submitTimes = splitCommaToInts(task.taskClass.submitTimes)
        // When the task class allows only one submit time, it is assigned directly and the row is
        // hidden. For example, "24" sets deliveryTime to 24, while "12,24" shows the row for the
        // user to choose.
        if (submitTimes.size == 1) {
            task.deliveryTime = submitTimes[0]
            setVisible(findViewById<View>(R.id.publish_task_submit_time_area),  false)
        } else {
            // 显示任务的提交时间区域
            setVisible(findViewById<View>(R.id.publish_task_submit_time_area),  true)

            // 设置任务提交时间
            findViewById<TextView>(R.id.tv_publish_task_submit_time).text =
                if (task.deliveryTime <= 0) "请选择" else task.deliveryTime.toString() + "小时"
        }
        // 设置审核时间
        findViewById<TextView>(R.id.tv_publish_task_check_time).text =
            if (task.checkTime <= 0) "请选择" else task.checkTime.toString() + "小时"

        // 设置任务过滤区域的显示状态
        val taskFilterArea = findViewById<LinearLayout>(R.id.publish_task_filter_area)
        // The filter row is visible only when filterEnabled equals 1.
        setVisible(
            taskFilterArea,
            task.taskClass.filterEnabled == 1
        )

        // 设置任务过滤文本
        val taskFilterText = findViewById<TextView>(R.id.tv_publish_task_filter)
        taskFilterText.text = if (CollectionUtils.isNullOrEmpty(task.checkedTaskFilters))
            "（选填）"
        else
            "已选择${task.checkedTaskFilters.size}个"

        // 设置任务规则链接
        val taskRuleLink = findViewById<TextView>(R.id.tv_publish_task_rule)
        // Assigning flags replaces every paint flag with underline alone, so anti-aliasing has to
        // be switched back on afterwards.
        taskRuleLink.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        taskRuleLink.paint.isAntiAlias = true
    }

    private fun showEndTimePicker() {
        val datePicker = DatePickerDialog(this)
        datePicker.setSelectListener(object : DatePickerDialog.DateSelectListener {
            // A permanent choice stores endMode 1 with endDate 0. A dated choice stores endMode 2
            // with the selected time in milliseconds, but only if it passes the check below.
            override fun onDateSelected(longTime: Boolean, selectDate: Date) {
                // 如果永久有效
                if (longTime) {
                    task.endMode = 1
                } else {
                    // 计算当前日期，并舍弃小时、分钟、秒的部分
                    val todayLong = Date().time / 86400000L * 86400000L
                    // 结束时间必须大于今天
                    if (selectDate.time <= todayLong) {
                        // A rejected date leaves endMode, endDate and the form unchanged.
                        ToastUtil.show("结束时间必须大于今日")
                        return
                    }
                    task.endMode = 2
                }
                task.endDate = if (longTime) 0 else selectDate.time
                bindTaskFields()
            }
        })
        datePicker.show()
    }

    private fun showSubmitTimePicker() {
        val submitTimes = splitCommaToInts(task.taskClass.submitTimes)
        // The labels run parallel to submitTimes, so the picked index maps straight back. For
        // example, "12,24" gives ["12小时","24小时"], and index 1 sets deliveryTime to 24.
        val items = Array(submitTimes.size) { "" }
        for (i in submitTimes.indices) {
            items[i] = submitTimes[i].toString() + "小时"
        }
        ItemsPickerDialog(this)
            .setItems(items)
            .setOnItemSelectedListener(object : ItemsPickerDialog.ItemsPickerListener {
                override fun onItemSelected(index: Int) {
                    task.deliveryTime = submitTimes[index]
                    bindTaskFields()
                }
            })
            .show()
    }

    private fun showCheckTimePicker() {
        val checkTimes = splitCommaToInts(task.taskClass.checkTimes)
        // Built the same way as the submit-time labels, but from the task class's checkTimes.
        val items = Array(checkTimes.size) { "" }
        for (i in checkTimes.indices) {
            items[i] = checkTimes[i].toString() + "小时"
        }
        ItemsPickerDialog(this)
            .setItems(items)
            .setOnItemSelectedListener(object : ItemsPickerDialog.ItemsPickerListener {
                override fun onItemSelected(index: Int) {
                    task.checkTime = checkTimes[index]
                    bindTaskFields()
                }
            })
            .show()
    }

    private fun loadFilterTasks() {
        // Paired with dismissLoading in onResult, which runs on both success and failure.
        showLoading()
        ApiClient.instance
            .filterTaskList
            .subscribe(object : BaseRequestObserver<List<Task>>(this) {
                override fun onResult(code: Int, msg: String, data: List<Task>?) {
                    dismissLoading()
                    // The filter dialog opens only on code 0 with a non-null list; any other
                    // result shows the server message.
                    if (code == 0 && data != null) {
                        showTaskFilterDialog(data)
                    } else {
                        ToastUtil.show(msg)
                    }
                }
            })
    }

    /**
     * Runs the checks in a fixed order. The first one that fails shows a toast and returns, and
     * nothing is sent.
     */
    private fun onSubmitClick() {
        // 当用户没有同意发布规则时，提示用户同意
        val agreementCheckBox = findViewById<CheckBox>(R.id.cb_publish_task_agreement)
        if (!agreementCheckBox.isChecked) {
            ToastUtil.show("请同意发布规则")
            return
        }

        // 发布类型为 0 时校验单价和数量
        if (publishType == 0) {
            // 当输入的单价低于最低价格时，提示用户
            if (task.money < task.taskClass.minPrice) {
                // For example, with minPrice 0.5 an entered price of 0.3 stops here.
                ToastUtil.show("投放单价不得低于${task.taskClass.minPrice}元")
                return
            }

            // 当输入的数量低于最低数量时，提示用户
            if (task.number < task.taskClass.minNumber) {
                ToastUtil.show("投放数量不得低于${task.taskClass.minNumber}个")
                return
            }
        }

        // 当未选择提交限时时，提示用户
        if (task.deliveryTime <= 0) {
            // Still reached when the submit-time row is hidden, because bindTaskFields has already
            // filled in the only allowed value.
            ToastUtil.show("请选择提交限时")
            return
        }

        if (task.checkTime <= 0) {
            ToastUtil.show("请选择审核周期")
            return
        }

        // For type 1 the task is started first, and publishTask runs only when the callback
        // reports true.
        if (publishType == 1) {
            // 启动任务
            TaskDialogs.instance.startTask(
                this,
                task.id,
                object : ValueCallback<Boolean> {
                    override fun onValue(startSucceeded: Boolean) {
                        if (startSucceeded) {
                            publishTask()
                        }
                    }
                }
            )
        } else {
            // 发布任务
            publishTask()
        }
    }

    /**
     * Turns each selected filter task into its id string so join can build the filter argument.
     */
    private class TaskIdFormatter : Converter<Task> {
        override fun convert(task: Task): String {
            return task.id.toString()
        }
    }

    private fun publishTask() {
        showLoading()
        // A positive id is sent as an existing task, and anything else as null. The steps list is
        // sent as JSON, and the two fixed arguments are always null and 0.
        ApiClient.instance.publishTask(
            if (task.id > 0) task.id else null,
            task.taskClass.id,
            task.name,
            null,
            task.link,
            UserSession.instance.userId,
            task.money,
            task.number,
            task.endMode,
            task.endDate,
            task.deliveryTime,
            task.checkTime,
            join(task.checkedTaskFilters, TaskIdFormatter()),
            task.explanation,
            task.sampleImgs,
            0,
            Gson().toJson(task.taskSteps),
            task.keyword
        ).subscribe(object : BaseRequestObserver<Task>(this) {
            // The server message is shown whatever the result. On code 0 with data, the event is
            // posted and the activity finishes, opening the payment screen first unless the type
            // is 1.
            override fun onResult(code: Int, msg: String, data: Task?) {
                dismissLoading()
                ToastUtil.show(msg)
                if (code == 0 && data != null) {
                    // 通过 RxBus 发送任务发布事件
                    RxBus.get().post(EmptyModelOne())
                    // 发布类型不是 1 时跳转到支付页面
                    if (publishType != 1) {
                        // The payment screen receives the task returned by the server, not the
                        // local copy.
                        app.router.Router.with(this@PublishTaskStep2)
                            .to(PayTaskActivity::class.java)
                            .putExtra("task", data)
                            .start()
                    }
                    finish()
                }
            }
        })
    }


    private fun updateTotalMoney() {
        // For example, a price of 0.5 and a quantity of 20 show as "￥" followed by the formatted
        // 10.0.
        val totalMoney = task.money * task.number
        findViewById<TextView>(R.id.tv_publish_task_total_money).text =
            "￥" + formatPrice(totalMoney)
    }

    private fun showPreview() {
        val vipConfig = ConfigManager.INSTANCE.getConfig()
        // 设置默认佣金为普通客户
        task.normalMoney = parseMoney(task.money * vipConfig.commRate / 100)
        task.vipMoney = parseMoney(task.money * vipConfig.vipcommRate / 100)
        // 设置当前发布客户
        task.customer = UserSession.instance.requireUser()
        // Inflating with a null parent leaves no layout params, so the width and a fixed height of
        // 400dp are set here.
        val detailView = LayoutInflater.from(this).inflate(R.layout.activity_task_detail_content, null)
        detailView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            DisplayUtils.dpToPx(400)
        )
        // Hides the share/VIP block inside the preview.
        detailView.findViewById<ShareVipLayout>(R.id.task_detail_share_vip).show = false
        TaskDialogs.instance.bindTaskDetail(detailView, task)
        CommonDialog(this)
            .setTitle("任务详情", false)
            .setCustomView(detailView)
            .setButtons("结束预览")
            .show()
    }

    override fun onClick(v: View) {
        // Each branch compares the clicked view with the view looked up by id, and the first match
        // wins; a view that matches none does nothing.
        when (v) {
            findViewById<View>(R.id.publish_task_end_time_area) ->
                showEndTimePicker()

            findViewById<View>(R.id.publish_task_submit_time_area) ->
                showSubmitTimePicker()

            findViewById<View>(R.id.v_publish_task_submit_time_tips)
                -> showTip("提交限时", "提交限时是指从用户领取任务到提交任务的时间，如在此时间内未提交任务，需要重新领取任务")

            findViewById<View>(R.id.publish_task_check_time_area) ->
                showCheckTimePicker()

            findViewById<View>(R.id.v_publish_task_check_time_tips)
                -> showTip("审核周期", "审核周期是最晚审核时间，请在审核时间内对提交的任务申请进行审核，超时未审核的将自动通过审核并发放佣金")

            findViewById<View>(R.id.publish_task_filter_area)
                -> loadFilterTasks()

            findViewById<View>(R.id.btn_publish_task_submit)
                -> onSubmitClick()

            findViewById<View>(R.id.tv_publish_task_rule)
                -> DialogUtils.showConfirmDialog(this, 3)

            findViewById<View>(R.id.btn_publish_task_preview)
                -> showPreview()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_publish_task_step_2)
        // Must run before bindTaskFields, which reads the lateinit task.
        task = intent.getSerializableExtra("task") as Task
        publishType = intent.getIntExtra("type", publishType)
        DialogUtils.bindRuleHelpIcon(this)
        // Binding happens before the watchers are attached, so these setText calls don't trigger
        // them; that is why updateTotalMoney is called explicitly next.
        bindTaskFields()
        updateTotalMoney()

        TextFieldUtils.setDecimalPlaces(findViewById<View>(R.id.et_publish_task_price) as EditText)
        // The price field accepts decimal input and, like the quantity field, is editable only
        // when the type is not 1.
        TextFieldUtils.setInteractive(findViewById<View>(R.id.et_publish_task_price) as EditText, publishType != 1)
        findViewById<EditText>(R.id.et_publish_task_price).addTextChangedListener(textWatcher)
        findViewById<View>(R.id.et_publish_task_price).setOnTouchListener(touchListener)
        TextFieldUtils.setInteractive(findViewById<View>(R.id.et_publish_task_number) as EditText, publishType != 1)
        findViewById<EditText>(R.id.et_publish_task_number).addTextChangedListener(textWatcher)
        findViewById<View>(R.id.et_publish_task_number).setOnTouchListener(touchListener)
    }

    private object SelectAllOnTouchListener: View.OnTouchListener {
        /**
         * Posting defers the cursor move until the EditText has handled the touch itself, which
         * would otherwise leave the cursor at the touch point.
         */
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            if (v is EditText) {
                // 当用户触摸EditText时，将光标移到文本末尾
                v.post(SelectAllRunnable(v))
            }
            return false // 返回false，以允许事件继续传递
        }

        private class SelectAllRunnable(private val editText: EditText) : Runnable {
            override fun run() {
                // Runs on the view's message queue, so it uses the text length at that moment.
                editText.setSelection(editText.length())
            }
        }
    }
}
