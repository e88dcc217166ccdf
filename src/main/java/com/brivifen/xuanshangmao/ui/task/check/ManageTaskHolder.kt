/*
 * Binds one row of a task-management list and turns taps on it into navigation, dialogs and server
 * calls. bindView reads the task's numeric status and decides which areas, tags and action buttons
 * are visible and what each button says. onClick then dispatches mostly on a button's current text
 * rather than its id, so the labels written in bindView and the strings matched in onClick must
 * stay identical. Server actions go through ApiClient behind a loading indicator that each result
 * handler dismisses, and changes other screens care about are broadcast on RxBus as
 * TaskRefreshedEvent or TaskStatusChangedEvent, while deletion removes the row from the adapter
 * directly.
 */
package com.brivifen.xuanshangmao.ui.task.check

import android.annotation.SuppressLint
import android.app.Dialog
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.brivifen.xuanshangmao.AppIds.ViewIds
import com.brivifen.xuanshangmao.R
import com.brivifen.xuanshangmao.api.ApiClient
import com.brivifen.xuanshangmao.api.BaseRequestObserver
import com.brivifen.xuanshangmao.application.UserSession
import com.brivifen.xuanshangmao.model.ConfigManager
import com.brivifen.xuanshangmao.model.Task
import com.brivifen.xuanshangmao.model.TaskRefreshedEvent
import com.brivifen.xuanshangmao.model.TaskStatusChangedEvent
import com.brivifen.xuanshangmao.model.ValueCallback
import com.brivifen.xuanshangmao.ui.task.activity.AddCountPriceActivity
import com.brivifen.xuanshangmao.ui.task.activity.AutoRefreshActivity
import com.brivifen.xuanshangmao.ui.task.activity.BusinessTaskActivity
import com.brivifen.xuanshangmao.ui.task.activity.CheckTaskActivity
import com.brivifen.xuanshangmao.ui.task.activity.PayHeadlineActivity
import com.brivifen.xuanshangmao.ui.task.activity.PayRefresh2Activity
import com.brivifen.xuanshangmao.ui.task.activity.PayTaskActivity
import com.brivifen.xuanshangmao.ui.task.activity.PublishTaskStep1
import com.brivifen.xuanshangmao.ui.task.activity.RefreshResultActivity
import com.brivifen.xuanshangmao.ui.user.activity.BuyVip2Activity
import com.brivifen.xuanshangmao.util.appendColored
import com.brivifen.xuanshangmao.util.applyDinTypeface
import com.brivifen.xuanshangmao.util.dismissLoading
import com.brivifen.xuanshangmao.util.formatPrice
import com.brivifen.xuanshangmao.util.isNotEmptyText
import com.brivifen.xuanshangmao.util.parseIntSafe
import com.brivifen.xuanshangmao.util.parseMoney
import com.brivifen.xuanshangmao.util.removeItem
import com.brivifen.xuanshangmao.util.setVisible
import com.brivifen.xuanshangmao.util.showLoading
import com.brivifen.xuanshangmao.util2.TaskDialogs
import com.brivifen.xuanshangmao.widget.dialog.CommonDialog
import com.brivifen.xuanshangmao.widget.shape.ShapeTextView
import com.brivifen.xuanshangmao.widget.toast.ToastUtil
import com.hwangjr.rxbus.RxBus
import app.router.Router
import ui.adapter.BaseViewHolder
import ui.adapter.ViewType

/**
 * The holder is its own click listener for the whole row and every action button, so one onClick
 * handles all taps for the task currently bound in data.
 */
@ViewType(R.layout.view_holder_manage_task)
@SuppressLint("SetTextI18n")
class ManageTaskHolder(itemView: View) : BaseViewHolder<Task>(itemView), View.OnClickListener {

    /**
     * Listeners are attached once when the holder is created, not on each bind. They stay correct
     * when the holder is reused for another task because onClick reads data at tap time. The price
     * typeface is applied here for the same reason.
     */
    init {
        itemView.setOnClickListener(this)
        itemView.findViewById<Button>(ViewIds.btn_manage_task_action_1).setOnClickListener(this)
        itemView.findViewById<Button>(ViewIds.btn_manage_task_action_2).setOnClickListener(this)
        itemView.findViewById<Button>(ViewIds.btn_manage_task_check_record).setOnClickListener(this)
        itemView.findViewById<Button>(ViewIds.btn_manage_task_modify).setOnClickListener(this)
        itemView.findViewById<Button>(ViewIds.btn_manage_task_pause).setOnClickListener(this)
        itemView.findViewById<Button>(ViewIds.btn_manage_task_finish).setOnClickListener(this)
        itemView.findViewById<Button>(ViewIds.btn_manage_task_add_count).setOnClickListener(this)
        itemView.findViewById<Button>(ViewIds.btn_manage_task_headline).setOnClickListener(this)
        itemView.findViewById<Button>(ViewIds.btn_manage_task_refresh).setOnClickListener(this)
        itemView.findViewById<ShapeTextView>(ViewIds.btn_manage_task_delete).setOnClickListener(this)
        itemView.findViewById<TextView>(ViewIds.tv_manage_task_price).applyDinTypeface()
    }

    /**
     * Fetches a fresh copy of the task by id instead of passing the bound row, then opens the
     * first publish step with the fetched task and type 0. The loading indicator is dismissed
     * before the result is checked; a non-zero code or a null body only shows the server message.
     */
    private fun openPublishTask() {
        context.showLoading()
        ApiClient.getInstance().getMyTaskDetail(data.id)
            .subscribe(object : BaseRequestObserver<Task>(context) {
                override fun onResult(code: Int, msg: String?, bean: Task?) {
                    context.dismissLoading()
                    if (code == 0 && bean != null) {
                        Router.getInstance(context).build(PublishTaskStep1::class.java)
                            .putExtra("task", bean).putExtra("type", 0).start()
                    } else {
                        ToastUtil.show(msg)
                    }
                }
            })
    }

    /**
     * Same fetch as openPublishTask, but the fetched task goes to TaskDialogs.publishTask instead
     * of a screen. It is reached only from a button labelled 修改.
     */
    private fun openModifyTask() {
        context.showLoading()
        ApiClient.getInstance().getMyTaskDetail(data.id)
            .subscribe(object : BaseRequestObserver<Task>(context) {
                override fun onResult(code: Int, msg: String?, bean: Task?) {
                    context.dismissLoading()
                    if (code == 0 && bean != null) {
                        TaskDialogs.getInstance().publishTask(context, bean)
                    } else {
                        ToastUtil.show(msg)
                    }
                }
            })
    }

    /**
     * Passes the bound task itself without refetching; both the 加量加价 and 加量上架 labels lead here.
     */
    private fun openAddCount() {
        Router.getInstance(context).build(AddCountPriceActivity::class.java)
            .putExtra("task", data).start()
    }

    /**
     * Builds the hourly recommendation dialog from ConfigManager's config. Both tip views are
     * toggled from the same isCompanyVerified check, so exactly one is visible: the upgrade tip
     * for unverified users, the discount tip for verified ones.
     */
    private fun showRecommendDialog() {
        val config = ConfigManager.getInstance().getConfig()
        val topMoney = config.getTopMoney()
        // The configured percentage becomes a price multiplier as 1 minus rate/100, and
        // discountPrice is that multiplier times the hourly topMoney, passed through parseMoney
        // for display in the discount tip.
        val discountRate = 1 - config.getBuyTopDiscountRate() / 100
        val discountPrice = parseMoney(discountRate * topMoney)

        val commonDialog = CommonDialog(context)
        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_recommend_task, null)
        val showMember = !UserSession.getInstance().isCompanyVerified()
        dialogView.findViewById<TextView>(ViewIds.tv_recommend_task_tips).setVisible(showMember)
        // Tapping the upgrade tip closes the dialog before opening the VIP purchase screen with
        // type 1.
        dialogView.findViewById<TextView>(ViewIds.tv_recommend_task_tips)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    commonDialog.dismiss()
                    Router.getInstance(context).build(BuyVip2Activity::class.java)
                        .putExtra("type", 1).start()
                }
            })
        dialogView.findViewById<TextView>(ViewIds.tv_recommend_task_vip_tips)
            .setVisible(UserSession.getInstance().isCompanyVerified())
        val vipTips = dialogView.findViewById<TextView>(ViewIds.tv_recommend_task_vip_tips)
        vipTips.setText("您已是超级商人，上推荐费用享受" + config.getBuyTopDiscountRate() + "%减免，优惠价" + discountPrice + "元/小时")
        commonDialog
            .setTitle("任务上推荐（" + topMoney + "元 / 小时 )")
            .setCustomView(dialogView)
            .setDefaultButtons()
            .setButtonListener(object : CommonDialog.ButtonClickListener {
                // Returning false keeps the dialog open after any button tap, so an invalid hour
                // entry leaves the user's input in place; each branch that should close it calls
                // dismiss itself.
                override fun shouldDismiss(): Boolean = false

                override fun onClick(dialog: Dialog, which: Int) {
                    if (which == 0) {
                        val hourEditText = dialogView.findViewById<EditText>(ViewIds.et_recommend_task_hour)
                        // The hour count is read only when the first button is tapped. Any parsed
                        // value above zero is accepted, e.g. "3" opens PayHeadlineActivity with
                        // hour 3, while "0" or text that parseIntSafe cannot turn into a positive
                        // number shows a toast and keeps the dialog open.
                        val hour = parseIntSafe(hourEditText.text.toString())
                        if (hour > 0) {
                            dialog.dismiss()
                            Router.getInstance(context).build(PayHeadlineActivity::class.java)
                                .putExtra("task", data).putExtra("hour", hour).start()
                        } else {
                            ToastUtil.show("请输入正确的小时数")
                        }
                    } else {
                        dialog.dismiss()
                    }
                }
            })
            .show()
    }

    /**
     * Offers an immediate refresh with the first button or the auto-refresh settings for this task
     * id with the second. It is reached only when the task is not paused and the user still has
     * refresh credits.
     */
    private fun showRefreshDialog() {
        CommonDialog(context)
            .setTitle("刷新可使本条任务立即排在任务区顶部")
            .setButtons("立即刷新", "设置自动刷新")
            .setButtonListener(object : CommonDialog.ButtonClickListener {
                override fun onClick(dialog: Dialog, which: Int) {
                    if (which == 0) {
                        refreshTask()
                    } else {
                        Router.getInstance(context).build(AutoRefreshActivity::class.java)
                            .putExtra("task_id", data.id).start()
                    }
                }
            })
            .show()
    }

    /**
     * TaskRefreshedEvent is posted and the server message shown whatever code comes back, so
     * subscribers are notified after both accepted and rejected refresh attempts.
     */
    private fun refreshTask() {
        context.showLoading()
        ApiClient.getInstance().exeRefresh(data.id)
            .subscribe(object : BaseRequestObserver<Any>(context) {
                override fun onResult(code: Int, msg: String?, bean: Any?) {
                    context.dismissLoading()
                    RxBus.get().post(TaskRefreshedEvent())
                    ToastUtil.show(msg)
                }
            })
    }

    /**
     * Only the first button deletes; any other button does nothing in this listener.
     */
    private fun confirmDelete() {
        CommonDialog(context)
            .setTitle("确定删除任务？")
            .setButtons("确定", "取消")
            .setButtonListener(object : CommonDialog.ButtonClickListener {
                override fun onClick(dialog: Dialog, which: Int) {
                    if (which == 0) {
                        deleteTask()
                    }
                }
            })
            .show()
    }

    /**
     * Deletion updates this adapter directly; no RxBus event is posted for it.
     */
    private fun deleteTask() {
        val position = itemPosition
        context.showLoading()
        ApiClient.getInstance().deleteBusinessTask(data.id)
            .subscribe(object : BaseRequestObserver<Any>(context) {
                override fun onResult(code: Int, msg: String?, bean: Any?) {
                    context.dismissLoading()
                    // The row is removed locally only on success. The position is read when
                    // delete was confirmed, not when the response arrives.
                    if (code == 0) {
                        adapter.removeItem(position)
                    } else {
                        ToastUtil.show(msg)
                    }
                }
            })
    }

    /**
     * Every visibility and label is set on each bind, including switching views off, because the
     * reused holder may still show the previous task's state. The status code drives everything: 0
     * shows pay, modify and delete; 2 shows the reason line, modify and delete; 3 and 4 show the
     * counters and the bottom action bar; 4 adds the freeze tag; 5 shows the check and add-count
     * buttons. For example, status 3 with pause 1 shows the paused tag, the arrow, the counters
     * and a pause button labelled 开启.
     */
    override fun bindView() {
        val task = data

        val itemName = itemView.findViewById<TextView>(ViewIds.tv_manage_task_name)
        itemName.setText(task.getName())

        val freezeTip = itemView.findViewById<ShapeTextView>(ViewIds.tv_manage_task_freeze)
        // The freeze tag and its reason line are both tied to status 4; the reason text is still
        // written on every bind even while hidden.
        freezeTip.setVisible(task.getStatus() == 4)

        itemView.findViewById<TextView>(ViewIds.tv_manage_task_freeze_reason)
            .setVisible(task.getStatus() == 4)
        val freezeReason = itemView.findViewById<TextView>(ViewIds.tv_manage_task_freeze_reason)
        freezeReason.setText("冻结原因：" + task.getFrozenReason())

        // The paused tag needs status 3 and pause flag 1 together, so a paused task in status 4
        // shows no tag.
        itemView.findViewById<ShapeTextView>(ViewIds.tv_manage_task_pause)
            .setVisible(task.getStatus() == 3 && task.getPause() == 1)

        val taskClassTag = itemView.findViewById<ShapeTextView>(ViewIds.tv_manage_task_class)
        taskClassTag.setText(task.getTaskClass().getName())

        itemView.findViewById<ShapeTextView>(ViewIds.tv_manage_task_keyword)
            .setVisible(task.getKeyword().isNotEmptyText())
        val keywordTag = itemView.findViewById<ShapeTextView>(ViewIds.tv_manage_task_keyword)
        keywordTag.setText(task.getKeyword())

        val taskNo = itemView.findViewById<TextView>(ViewIds.tv_manage_task_no)
        taskNo.setText("编号：" + task.getId())

        val price = itemView.findViewById<TextView>(ViewIds.tv_manage_task_price)
        price.setText("￥" + formatPrice(task.getMoney()))

        val count = itemView.findViewById<TextView>(ViewIds.tv_manage_task_count)
        count.setText(" / " + task.getNumber())

        itemView.findViewById<ImageView>(ViewIds.manage_task_arrow)
            .setVisible(task.getStatus() == 3)

        val bottomInfoArea = itemView.findViewById<LinearLayout>(ViewIds.manage_task_bottom_info_area)
        // Status 5, or any code outside 0..4, hides this bottom info area.
        bottomInfoArea.setVisible(task.getStatus() in 0..4)

        // The status area is shown for codes up to 2, and its reason line only for 2, with the
        // text taken from the task's check record.
        itemView.findViewById<LinearLayout>(ViewIds.manage_task_status_area)
            .setVisible(task.getStatus() <= 2)

        itemView.findViewById<TextView>(ViewIds.tv_manage_task_status_reason)
            .setVisible(task.getStatus() == 2)
        val statusReason = itemView.findViewById<TextView>(ViewIds.tv_manage_task_status_reason)
        val reasonText = task.getTaskCheck().getReason()
        statusReason.setText("原因：" + reasonText)

        val statusText = itemView.findViewById<TextView>(ViewIds.tv_manage_task_status)
        statusText.setText(task.getStatusText())

        val status = task.getStatus()
        // Status text colour: 0 is red, 1 is green, every other code is grey.
        val colorRes = when (status) {
            0 -> R.color.red_FD6620
            1 -> R.color.green_67BA37
            else -> R.color.grey_A1A1A1
        }
        statusText.setTextColor(ContextCompat.getColor(context, colorRes))

        val status2 = task.getStatus()
        // This one flag governs both the counter area and the bottom action bar below, so the
        // counters and the row of management buttons appear together, for statuses 3 and 4 only.
        val showCountArea = status2 in 3..4
        itemView.findViewById<LinearLayout>(ViewIds.manage_task_count_area)
            .setVisible(showCountArea)

        val colorRed = ContextCompat.getColor(context, R.color.red_FD6620)
        val colorGrey = ContextCompat.getColor(context, R.color.grey_A1A1A1)

        val doingCount = itemView.findViewById<TextView>(ViewIds.tv_manage_task_doing_count)
        // Each counter is the label followed by two nested appendColored calls that add the number
        // in red and then 个 in grey; e.g. 5 received tasks reads 进行中5个.
        doingCount.setText(
            appendColored(
                appendColored("进行中", task.getReceivedTaskNumber().toString(), colorRed),
                "个",
                colorGrey
            )
        )

        val passCount = itemView.findViewById<TextView>(ViewIds.tv_manage_task_pass_count)
        passCount.setText(
            appendColored(
                appendColored("已通过", task.getDoneTaskNumber().toString(), colorRed),
                "个",
                colorGrey
            )
        )

        val refuseCount = itemView.findViewById<TextView>(ViewIds.tv_manage_task_refuse_count)
        refuseCount.setText(
            appendColored(
                appendColored("未通过", task.getNotPassNumber().toString(), colorRed),
                "个",
                colorGrey
            )
        )

        val remainCount = itemView.findViewById<TextView>(ViewIds.tv_manage_task_remain_count)
        remainCount.setText(
            appendColored(
                appendColored("剩余", task.getSurplusNumber().toString(), colorRed),
                "个",
                colorGrey
            )
        )

        // Both action buttons are hidden first so that statuses without a branch below (1, 3, 4 or
        // any other code) end with neither shown.
        itemView.findViewById<Button>(ViewIds.btn_manage_task_action_1).setVisible(false)
        itemView.findViewById<Button>(ViewIds.btn_manage_task_action_2).setVisible(false)

        when (task.getStatus()) {
            // Status 0 uses the labels 立即支付 and 修改任务, the exact strings onClick matches.
            0 -> {
                itemView.findViewById<Button>(ViewIds.btn_manage_task_action_1).setVisible(true)
                val action1 = itemView.findViewById<Button>(ViewIds.btn_manage_task_action_1)
                action1.setText("立即支付")
                itemView.findViewById<Button>(ViewIds.btn_manage_task_action_2).setVisible(true)
                val action2 = itemView.findViewById<Button>(ViewIds.btn_manage_task_action_2)
                action2.setText("修改任务")
            }
            2 -> {
                itemView.findViewById<Button>(ViewIds.btn_manage_task_action_1).setVisible(true)
                val action1 = itemView.findViewById<Button>(ViewIds.btn_manage_task_action_1)
                action1.setText("修改任务")
            }
            5 -> {
                itemView.findViewById<Button>(ViewIds.btn_manage_task_action_1).setVisible(true)
                val action1 = itemView.findViewById<Button>(ViewIds.btn_manage_task_action_1)
                // With no pending checks the label is 查看审核; with 3 pending it becomes 待核(3). Both
                // forms lead to the check screen in onClick.
                val checkText = if (task.getTotalCheckNumber() <= 0) "查看审核" else "待核(" + task.getTotalCheckNumber() + ")"
                action1.setText(checkText)
                itemView.findViewById<Button>(ViewIds.btn_manage_task_action_2).setVisible(true)
                val action2 = itemView.findViewById<Button>(ViewIds.btn_manage_task_action_2)
                action2.setText("加量上架")
            }
        }

        itemView.findViewById<LinearLayout>(ViewIds.manage_task_bottom_action_area)
            .setVisible(showCountArea)

        // Labels set here decide click behaviour: the pause button reads 开启 when paused and 暂停
        // otherwise, and the refresh button reads 自动刷新中 on a grey background while auto-refresh is
        // on, otherwise 刷新 on a yellow one. Buttons not labelled here keep the layout's text.
        if (showCountArea) {
            val checkRecord = itemView.findViewById<Button>(ViewIds.btn_manage_task_check_record)
            // Zero pending gives plain 待核, three gives 待核(3); both match the 待核 prefix in onClick.
            val checkTotal = if (task.getTotalCheckNumber() <= 0) "" else "(" + task.getTotalCheckNumber() + ")"
            checkRecord.setText("待核" + checkTotal)

            itemView.findViewById<Button>(ViewIds.btn_manage_task_pause)
                .setText(if (task.getPause() == 1) "开启" else "暂停")
            itemView.findViewById<Button>(ViewIds.btn_manage_task_refresh)
                .setText(if (task.getIsAutoRefresh() == 1) "自动刷新中" else "刷新")
            itemView.findViewById<Button>(ViewIds.btn_manage_task_refresh)
                .setBackgroundResource(
                    if (task.getIsAutoRefresh() == 1) R.drawable.bg_btn_grey_selector
                    else R.drawable.bg_btn_yellow_selector
                )
        }

        // Delete is offered only for statuses 0 and 2.
        val showDelete = task.getStatus() == 0 || task.getStatus() == 2
        itemView.findViewById<ShapeTextView>(ViewIds.btn_manage_task_delete).setVisible(showDelete)
    }

    /**
     * Whole-row taps open the task detail by id, the delete tag asks for confirmation, and every
     * listed button is dispatched by its visible label. A label that matches no branch does
     * nothing.
     */
    override fun onClick(v: View) {
        val task = data
        when {
            v == itemView -> {
                Router.getInstance(context).build(BusinessTaskActivity::class.java)
                    .putExtra("id", task.getId()).start()
            }
            v == itemView.findViewById<ShapeTextView>(ViewIds.btn_manage_task_delete) -> {
                confirmDelete()
            }
            v == itemView.findViewById<Button>(ViewIds.btn_manage_task_action_1)
                    || v == itemView.findViewById<Button>(ViewIds.btn_manage_task_action_2)
                    || v == itemView.findViewById<Button>(ViewIds.btn_manage_task_check_record)
                    || v == itemView.findViewById<Button>(ViewIds.btn_manage_task_modify)
                    || v == itemView.findViewById<Button>(ViewIds.btn_manage_task_pause)
                    || v == itemView.findViewById<Button>(ViewIds.btn_manage_task_finish)
                    || v == itemView.findViewById<Button>(ViewIds.btn_manage_task_add_count)
                    || v == itemView.findViewById<Button>(ViewIds.btn_manage_task_headline)
                    || v == itemView.findViewById<Button>(ViewIds.btn_manage_task_refresh) -> {
                // Because matching is by text, changing a label in bindView or the layout without
                // changing its branch here leaves that button without any action.
                val textView = v as TextView
                val actionText = textView.getText().toString()
                // The check button may carry a pending count, e.g. "待核(3)"
                if (actionText == "查看审核" || actionText.startsWith("待核")) {
                    Router.getInstance(context).build(CheckTaskActivity::class.java)
                        .putExtra("task", task).start()
                } else when (actionText) {
                    "立即支付" -> {
                        // Paying and editing both wait for checkVipPermission to report true;
                        // false ends the tap here.
                        TaskDialogs.getInstance().checkVipPermission(context, object : ValueCallback<Boolean> {
                            override fun onValue(allowed: Boolean) {
                                if (allowed) {
                                    Router.getInstance(context).build(PayTaskActivity::class.java)
                                        .putExtra("task", task).start()
                                }
                            }
                        })
                    }
                    "修改任务" -> {
                        TaskDialogs.getInstance().checkVipPermission(context, object : ValueCallback<Boolean> {
                            override fun onValue(allowed: Boolean) {
                                if (allowed) {
                                    openPublishTask()
                                }
                            }
                        })
                    }
                    "修改" -> {
                        openModifyTask()
                    }
                    "加量加价" -> {
                        openAddCount()
                    }
                    "开启" -> {
                        // The boolean passed is false for 开启 and true for 暂停; either callback
                        // broadcasts only after a successful change.
                        TaskDialogs.getInstance().confirmToggleTask(context, task.getId(), false, ResumeCallback())
                    }
                    "暂停" -> {
                        TaskDialogs.getInstance().confirmToggleTask(context, task.getId(), true, PauseCallback())
                    }
                    "结束" -> {
                        // The 结束 label goes through confirmPauseTask with the whole task rather
                        // than just its id.
                        TaskDialogs.getInstance().confirmPauseTask(context, task, FinishCallback())
                    }
                    "上推荐" -> {
                        // Paused tasks (pause 1) cannot be recommended or refreshed; a toast
                        // explains and nothing else happens.
                        if (task.getPause() == 1) {
                            ToastUtil.show("任务暂停中，上推荐功能暂不可使用")
                        } else {
                            showRecommendDialog()
                        }
                    }
                    "刷新" -> {
                        if (task.getPause() == 1) {
                            ToastUtil.show("任务暂停中，刷新功能暂不可使用")
                        } else {
                            // Requires a logged-in user, since a null user makes the !! throw.
                            // Remaining refresh credits open the refresh choice dialog; zero or
                            // fewer route to PayRefresh2Activity instead.
                            val user = UserSession.getInstance().getUser()!!
                            if (user.getRefreshCount() > 0) {
                                showRefreshDialog()
                            } else {
                                Router.getInstance(context).build(PayRefresh2Activity::class.java).start()
                            }
                        }
                    }
                    "自动刷新中" -> {
                        // While auto-refresh runs, the button opens the refresh results for this
                        // task id instead of refreshing again.
                        Router.getInstance(context).build(RefreshResultActivity::class.java)
                            .putExtra("task_id", task.getId()).start()
                    }
                    "加量上架" -> {
                        openAddCount()
                    }
                }
            }
        }
    }

    /**
     * Posts TaskStatusChangedEvent only when the pause succeeded, leaving other screens to react.
     * As a nested rather than inner class it holds no reference to the holder.
     */
    private class PauseCallback : ValueCallback<Boolean> {
        override fun onValue(success: Boolean) {
            if (success) {
                RxBus.get().post(TaskStatusChangedEvent())
            }
        }
    }

    /**
     * Same behaviour as PauseCallback, used for the 开启 label.
     */
    private class ResumeCallback : ValueCallback<Boolean> {
        override fun onValue(success: Boolean) {
            if (success) {
                RxBus.get().post(TaskStatusChangedEvent())
            }
        }
    }

    /**
     * Same behaviour again, used after the 结束 confirmation.
     */
    private class FinishCallback : ValueCallback<Boolean> {
        override fun onValue(success: Boolean) {
            if (success) {
                RxBus.get().post(TaskStatusChangedEvent())
            }
        }
    }
}
