/*
 * Renders one task order as a list row and turns taps on it into dialogs or screen navigation.
 * bindView maps the integer order.status to a status label, a colour, an optional countdown or
 * reason line, a reporter badge and up to three action buttons. onClick later tells those buttons
 * apart by the labels bindView wrote, so the two methods must agree on the exact label strings.
 * Actions that finish on their own go through TaskDialogs or CommonDialog. Navigation is built as
 * a Router chain and started once, at the end of onClick.
 */
package com.brivifen.xuanshangmao.ui.task.check

import android.annotation.SuppressLint
import android.app.Dialog
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.brivifen.xuanshangmao.R
import com.brivifen.xuanshangmao.model.AuditStatus
import com.brivifen.xuanshangmao.model.TaskOrder
import com.brivifen.xuanshangmao.model.ValueCallback
import com.brivifen.xuanshangmao.ui.task.activity.RecheckAndReportRecordActivity
import com.brivifen.xuanshangmao.ui.task.activity.Report2Activity
import com.brivifen.xuanshangmao.ui.task.activity.TaskOrderActivity
import com.brivifen.xuanshangmao.util.append2
import com.brivifen.xuanshangmao.util.appendColored
import com.brivifen.xuanshangmao.util.applyDinTypeface
import com.brivifen.xuanshangmao.util.formatDuration
import com.brivifen.xuanshangmao.util.formatPrice
import com.brivifen.xuanshangmao.util.formatYmdHm
import com.brivifen.xuanshangmao.util.loadImage
import com.brivifen.xuanshangmao.util.removeItem
import com.brivifen.xuanshangmao.util.setVisible
import com.brivifen.xuanshangmao.util2.TaskDialogs
import com.brivifen.xuanshangmao.widget.dialog.CommonDialog
import com.brivifen.xuanshangmao.widget.shape.ShapeTextView
import ui.adapter.BaseViewHolder
import ui.adapter.ViewType
import app.router.Router

/**
 * The row layout comes from the ViewType annotation, and the holder is its own click listener for
 * the row and its buttons. The text lint warning is suppressed because labels are built by string
 * concatenation.
 */
@SuppressLint("SetTextI18n")
@ViewType(value = R.layout.view_holder_order_task)
class TaskOrderViewHolder(item: View) : BaseViewHolder<TaskOrder>(item), View.OnClickListener {

    /**
     * onClick compares the clicked view with this reference to recognise a tap on the row as a
     * whole, as opposed to a tap on one of its buttons.
     */
    private val orderView = item

    /**
     * All four buttons and the row share this one listener, so every tap goes to onClick, which
     * works out which view was hit.
     */
    init {
        orderView.setOnClickListener(this)
        itemView.findViewById<Button>(R.id.btn_order_action_1).setOnClickListener(this)
        itemView.findViewById<Button>(R.id.btn_order_action_2).setOnClickListener(this)
        itemView.findViewById<Button>(R.id.btn_order_action_3).setOnClickListener(this)
        itemView.findViewById<ShapeTextView>(R.id.btn_order_delete).setOnClickListener(this)
    }

    init {
        // The typeface is set once here, not in bindView, because it does not depend on the bound
        // order.
        applyDinTypeface(itemView.findViewById<TextView>(R.id.tv_order_money))
    }

    override fun bindView() {
        // When the value getItemAt(1) returns equals AuditStatus.UNSUBMIT, the submission number
        // is hidden; any other value, null included, shows it.
        val listStatus: Any? = getItemAt(1)
        val order = data
        loadImage(itemView.findViewById<ImageView>(R.id.iv_order_img), order.task.imageUrl, centerCrop = true)
        itemView.findViewById<TextView>(R.id.tv_order_name).text = order.task.name
        itemView.findViewById<TextView>(R.id.tv_order_money).text = "+" + formatPrice(order.money)
        itemView.findViewById<TextView>(R.id.tv_order_id).setVisible(listStatus != AuditStatus.UNSUBMIT)
        itemView.findViewById<TextView>(R.id.tv_order_id).text = "交稿编号：${order.id}"

        // 状态描述
        when (order.status) {
            // Each status branch sets the label, its colour, the clock icon and the description
            // line. Setting all of them every time stops a reused holder from keeping state from
            // an order bound to it earlier. For example, status 0 shows the icon plus a submit
            // deadline, with receiveCountdown formatted and coloured red.
            0 -> {
                itemView.findViewById<TextView>(R.id.tv_order_status).text = "待提交"
                itemView.findViewById<TextView>(R.id.tv_order_status).setTextColor(ContextCompat.getColor(context, R.color.red_FD6620))
                itemView.findViewById<ImageView>(R.id.iv_order_status_time).setVisible(true)
                itemView.findViewById<TextView>(R.id.tv_order_status_desc).setVisible(true)
                itemView.findViewById<TextView>(R.id.tv_order_status_desc).text = appendColored("请在", formatDuration(order.receiveCountdown), ContextCompat.getColor(context, R.color.red_FD6620)).append2("内完成提交")
            }
            1 -> {
                itemView.findViewById<TextView>(R.id.tv_order_status).text = "审核中"
                itemView.findViewById<TextView>(R.id.tv_order_status).setTextColor(ContextCompat.getColor(context, R.color.yellow_FACA2A))
                itemView.findViewById<ImageView>(R.id.iv_order_status_time).setVisible(false)
                itemView.findViewById<TextView>(R.id.tv_order_status_desc).setVisible(true)
                itemView.findViewById<TextView>(R.id.tv_order_status_desc).text = "请耐心等待，" + "${order.task.payoutHours}小时内到账"
            }
            // Status 2 shows the clock icon with the payout time from checkTime, while status 1
            // hides it and gives payoutHours as a promise instead.
            2 -> {
                itemView.findViewById<TextView>(R.id.tv_order_status).text = "审核通过"
                itemView.findViewById<TextView>(R.id.tv_order_status).setTextColor(ContextCompat.getColor(context, R.color.green_67BA37))
                itemView.findViewById<ImageView>(R.id.iv_order_status_time).setVisible(true)
                itemView.findViewById<TextView>(R.id.tv_order_status_desc).setVisible(true)
                itemView.findViewById<TextView>(R.id.tv_order_status_desc).text = "到账时间：" + formatYmdHm(order.checkTime)
            }
            3 -> {
                itemView.findViewById<TextView>(R.id.tv_order_status).text = "审核未通过"
                itemView.findViewById<TextView>(R.id.tv_order_status).setTextColor(ContextCompat.getColor(context, R.color.grey_A1A1A1))
                itemView.findViewById<ImageView>(R.id.iv_order_status_time).setVisible(false)
                itemView.findViewById<TextView>(R.id.tv_order_status_desc).setVisible(true)
                itemView.findViewById<TextView>(R.id.tv_order_status_desc).text = "原因：" + order.checkInfo
            }
            // Statuses 15 and 150 share a label, and 16 and 160 share one too. Only the
            // description differs: 150 and 160 show the extra-evidence progress message, and 15
            // and 16 show the plain waiting text.
            15, 150 -> {
                itemView.findViewById<TextView>(R.id.tv_order_status).text = "等待我辩诉"
                itemView.findViewById<TextView>(R.id.tv_order_status).setTextColor(ContextCompat.getColor(context, R.color.yellow_FACA2A))
                itemView.findViewById<ImageView>(R.id.iv_order_status_time).setVisible(false)
                itemView.findViewById<TextView>(R.id.tv_order_status_desc).setVisible(true)
                itemView.findViewById<TextView>(R.id.tv_order_status_desc).text = when (order.status) {
                    150 -> {
                        "客服处理进度：系统要求用户追加证据，再次辩诉"
                    }
                    else -> {
                        "您已被举报，请提交辩诉材料"
                    }
                }
            }
            16, 160 -> {
                itemView.findViewById<TextView>(R.id.tv_order_status).text = "等待对方辩诉"
                itemView.findViewById<TextView>(R.id.tv_order_status).setTextColor(ContextCompat.getColor(context, R.color.yellow_FACA2A))
                itemView.findViewById<ImageView>(R.id.iv_order_status_time).setVisible(false)
                itemView.findViewById<TextView>(R.id.tv_order_status_desc).setVisible(true)
                itemView.findViewById<TextView>(R.id.tv_order_status_desc).text = when (order.status) {
                    160 -> {
                        "客服处理进度：系统要求商家追加证据，再次辩诉"
                    }
                    else -> {
                        "请耐心等待对方辩诉"
                    }
                }
            }
            8 -> {
                itemView.findViewById<TextView>(R.id.tv_order_status).text = "客服处理中"
                itemView.findViewById<TextView>(R.id.tv_order_status).setTextColor(ContextCompat.getColor(context, R.color.yellow_FACA2A))
                itemView.findViewById<ImageView>(R.id.iv_order_status_time).setVisible(false)
                itemView.findViewById<TextView>(R.id.tv_order_status_desc).setVisible(true)
                itemView.findViewById<TextView>(R.id.tv_order_status_desc).text = "请耐心等待客服处理"
            }
            4 -> {
                itemView.findViewById<TextView>(R.id.tv_order_status).text = "复审中"
                itemView.findViewById<TextView>(R.id.tv_order_status).setTextColor(ContextCompat.getColor(context, R.color.yellow_FACA2A))
                itemView.findViewById<ImageView>(R.id.iv_order_status_time).setVisible(false)
                itemView.findViewById<TextView>(R.id.tv_order_status_desc).setVisible(true)
                itemView.findViewById<TextView>(R.id.tv_order_status_desc).text = appendColored("商家会在", formatDuration(order.checkComplainCountdown), ContextCompat.getColor(context, R.color.red_FD6620)).append2("内处理")
            }
            // Statuses 5, 9 and 11 hide both the icon and the description, so only the label
            // shows.
            5, 9, 11 -> {
                itemView.findViewById<TextView>(R.id.tv_order_status).text = "复审通过"
                itemView.findViewById<TextView>(R.id.tv_order_status).setTextColor(ContextCompat.getColor(context, R.color.green_67BA37))
                itemView.findViewById<ImageView>(R.id.iv_order_status_time).setVisible(false)
                itemView.findViewById<TextView>(R.id.tv_order_status_desc).setVisible(false)
            }
            6, 10, 12, 13 -> {
                itemView.findViewById<TextView>(R.id.tv_order_status).text = "复审未通过"
                itemView.findViewById<TextView>(R.id.tv_order_status).setTextColor(ContextCompat.getColor(context, R.color.grey_A1A1A1))
                // Only status 6 with isComplainTimeNotAfter true gets a countdown from
                // complainDisposeCountdown. Statuses 10, 12 and 13, and status 6 once that flag is
                // false, show the label alone. The same condition controls the extra buttons
                // further down.
                if (order.status == 6 && order.isComplainTimeNotAfter) {
                    itemView.findViewById<ImageView>(R.id.iv_order_status_time).setVisible(true)
                    itemView.findViewById<TextView>(R.id.tv_order_status_desc).setVisible(true)
                    itemView.findViewById<TextView>(R.id.tv_order_status_desc).text = appendColored("请在", formatDuration(order.complainDisposeCountdown), ContextCompat.getColor(context, R.color.red_FD6620)).append2("内处理")
                } else {
                    itemView.findViewById<ImageView>(R.id.iv_order_status_time).setVisible(false)
                    itemView.findViewById<TextView>(R.id.tv_order_status_desc).setVisible(false)
                }
            }
            7, 14 -> {
                itemView.findViewById<TextView>(R.id.tv_order_status).text = "任务取消"
                itemView.findViewById<TextView>(R.id.tv_order_status).setTextColor(ContextCompat.getColor(context, R.color.grey_A1A1A1))
                itemView.findViewById<ImageView>(R.id.iv_order_status_time).setVisible(false)
                itemView.findViewById<TextView>(R.id.tv_order_status_desc).setVisible(true)
                // Status 7 gives the overdue reason. Status 14 falls to the else branch and gives
                // the manual-end reason.
                itemView.findViewById<TextView>(R.id.tv_order_status_desc).text = "原因：" + when (order.status) {
                    7 -> {
                        "超时未提交"
                    }
                    else -> {
                        "手动结束"
                    }
                }
            }
            17, 18 -> {
                // Status 18 always shows the user-wins text. Status 17 shows the invalid-report
                // text when serviceCheck is 1, and the merchant-wins text for any other value. The
                // description below repeats this same choice, so a change to one must be made to
                // the other as well.
                itemView.findViewById<TextView>(R.id.tv_order_status).text = when {
                    order.status != 17 -> {
                        "用户胜诉"
                    }
                    order.serviceCheck == 1 -> {
                        "举报无效"
                    }
                    else -> {
                        "商家胜诉"
                    }
                }
                itemView.findViewById<TextView>(R.id.tv_order_status).setTextColor(ContextCompat.getColor(context, R.color.grey_A1A1A1))
                itemView.findViewById<ImageView>(R.id.iv_order_status_time).setVisible(false)
                itemView.findViewById<TextView>(R.id.tv_order_status_desc).setVisible(true)
                itemView.findViewById<TextView>(R.id.tv_order_status_desc).text = "客服处理完成：" + when {
                    order.status != 17 -> {
                        "用户胜诉"
                    }
                    else -> {
                        if (order.serviceCheck == 1) {
                            "举报无效"
                        } else {
                            "商家胜诉"
                        }
                    }
                }
            }
            else -> {
                // Statuses not listed above, such as a new server value, clear the label and hide
                // the icon and description.
                itemView.findViewById<TextView>(R.id.tv_order_status).text = null
                itemView.findViewById<ImageView>(R.id.iv_order_status_time).setVisible(false)
                itemView.findViewById<TextView>(R.id.tv_order_status_desc).setVisible(false)
            }
        }
        // The reporter badge appears only for dispute statuses and only when startComplain is 1 or
        // 2. A value of 1 marks a report the user filed, and 2 marks one filed against the user.
        // For example, status 8 with startComplain 0 hides the badge.
        if (listOf(8, 15, 16, 150, 160, 17, 18).indexOf(order.status) >= 0 && order.startComplain in 1..2) {
            itemView.findViewById<ShapeTextView>(R.id.tv_order_reporter).setVisible(true)
            itemView.findViewById<ShapeTextView>(R.id.tv_order_reporter).text = if (order.startComplain == 1) {
                "我举报的"
            } else {
                "举报我的"
            }
        } else {
            itemView.findViewById<ShapeTextView>(R.id.tv_order_reporter).setVisible(false)
        }

        // 按钮
        itemView.findViewById<Button>(R.id.btn_order_action_1).setVisible(false)
        // All three buttons are hidden before the status switch, so each branch only turns on the
        // buttons it needs. Statuses 1, 2 and any status not listed end up with no action buttons.
        itemView.findViewById<Button>(R.id.btn_order_action_2).setVisible(false)
        itemView.findViewById<Button>(R.id.btn_order_action_3).setVisible(false)
        when (order.status) {
            0 -> {
                itemView.findViewById<Button>(R.id.btn_order_action_1).setVisible(true)
                itemView.findViewById<Button>(R.id.btn_order_action_1).text = "提交任务"
                itemView.findViewById<Button>(R.id.btn_order_action_2).setVisible(true)
                itemView.findViewById<Button>(R.id.btn_order_action_2).text = "取消任务"
            }
            7, 14 -> {
                itemView.findViewById<Button>(R.id.btn_order_action_1).setVisible(true)
                itemView.findViewById<Button>(R.id.btn_order_action_1).text = "重新领取"
            }
            // Status 3 shows its three buttons only while isComplainTimeNotAfter is true; after
            // that the row has no actions.
            3 -> {
                if (order.isComplainTimeNotAfter) {
                    itemView.findViewById<Button>(R.id.btn_order_action_1).setVisible(true)
                    itemView.findViewById<Button>(R.id.btn_order_action_1).text = "放弃任务"
                    itemView.findViewById<Button>(R.id.btn_order_action_2).setVisible(true)
                    itemView.findViewById<Button>(R.id.btn_order_action_2).text = "提交复审"
                    itemView.findViewById<Button>(R.id.btn_order_action_3).setVisible(true)
                    itemView.findViewById<Button>(R.id.btn_order_action_3).text = "举报维权"
                }
            }
            4, 5, 6, 9, 10, 11, 12, 13 -> {
                itemView.findViewById<Button>(R.id.btn_order_action_1).setVisible(true)
                itemView.findViewById<Button>(R.id.btn_order_action_1).text = "查看复审"
                // This is the same status-6 window as the description countdown. Inside it,
                // resubmit and report buttons are added next to the view-recheck button.
                if (order.status == 6 && order.isComplainTimeNotAfter) {
                    itemView.findViewById<Button>(R.id.btn_order_action_2).setVisible(true)
                    itemView.findViewById<Button>(R.id.btn_order_action_2).text = "提交复审"
                    itemView.findViewById<Button>(R.id.btn_order_action_3).setVisible(true)
                    itemView.findViewById<Button>(R.id.btn_order_action_3).text = "举报申诉"
                }
            }
            8, 15, 16, 17, 18, 150, 160 -> {
                itemView.findViewById<Button>(R.id.btn_order_action_1).setVisible(true)
                itemView.findViewById<Button>(R.id.btn_order_action_1).text = "查看举报"
                // Of the dispute statuses, only 15 and 150 let the user submit a defence; the
                // others show only the view-report button.
                if (order.status == 15 || order.status == 150) {
                    itemView.findViewById<Button>(R.id.btn_order_action_2).setVisible(true)
                    itemView.findViewById<Button>(R.id.btn_order_action_2).text = "提交辩诉"
                }
            }
        }

        // The delete control follows order.isComplainable and does not depend on status.
        itemView.findViewById<ShapeTextView>(R.id.btn_order_delete).setVisible(order.isComplainable)
    }

    /**
     * Every branch gives either a Router chain, which is started at the end, or null when the
     * branch already did its work through a dialog. This keeps navigation to a single start call.
     */
    override fun onClick(v: View?) {
        val order = data
        val route = when (v) {
            orderView -> {
                Router.from(context).target(TaskOrderActivity::class.java).extra("id", order.id)
            }
            // The three buttons take different labels depending on status, so the view alone does
            // not tell which action was tapped.
            itemView.findViewById<Button>(R.id.btn_order_action_1), itemView.findViewById<Button>(R.id.btn_order_action_2), itemView.findViewById<Button>(R.id.btn_order_action_3) -> {
                // the action buttons are told apart by their current label
                val dataText = (v as TextView).text.toString()
                // Labels that contain the report word give type 1, and all others give type 2. For
                // example, the submit-defence label gives 2 and the rights-report label gives 1.
                // Only the two branches that open Report2Activity use this value.
                val startComplain = if (dataText.contains("举报")) 1 else 2
                when (dataText) {
                    "提交任务" -> {
                        // The order screen opens only after the dialog's callback reports success;
                        // a false result leaves the user on the list.
                        TaskDialogs.instance.acceptTask(context, order.id, object : ValueCallback<Boolean> {
                            override fun onValue(success: Boolean) {
                                if (success) Router.from(context).target(TaskOrderActivity::class.java).extra("id", order.id).start()
                            }
                        })
                        null
                    }
                    "取消任务", "放弃任务" -> {
                        // Cancelling a pending task and giving up a rejected one both lead to the
                        // same delete dialog, keyed by order id.
                        TaskDialogs.instance.deleteTask(context, data.id)
                        null
                    }
                    "重新领取" -> {
                        // Reclaiming passes the task itself, not the order id, because a new order
                        // is taken for the same task.
                        TaskDialogs.instance.reclaimTask(context, data.task)
                        null
                    }
                    "提交复审" -> {
                        // The resubmit action asks for confirmation first. That dialog starts its
                        // own navigation, which is why this branch returns null.
                        showSubmitReviewDialog()
                        null
                    }
                    "举报申诉", "举报维权" -> {
                        // Reporting and defending open the same screen with the same extras. Only
                        // the type value from startComplain tells them apart.
                        Router.from(context).target(Report2Activity::class.java).extra("type", startComplain).extra("task_order", order)
                    }
                    "提交辩诉" -> {
                        Router.from(context).target(Report2Activity::class.java).extra("type", startComplain).extra("task_order", order)
                    }
                    "查看复审", "查看举报" -> {
                        // Both view labels open the record screen with the whole order. The
                        // is_customer flag is always true from this holder.
                        Router.from(context).target(RecheckAndReportRecordActivity::class.java).extra("task_order", order).extra("is_customer", true)
                    }
                    else -> {
                        // A label with no branch here, for example one changed in bindView but not
                        // in this method, makes the tap do nothing.
                        null
                    }
                }
            }
            itemView.findViewById<ShapeTextView>(R.id.btn_order_delete) -> {
                // The row is removed from the adapter at its current position only after the
                // confirmation callback reports success. The false argument is passed on to
                // TaskDialogs unchanged.
                TaskDialogs.instance.confirmRemoveTask(context, data.id, false, object : ValueCallback<Boolean> {
                    override fun onValue(success: Boolean) {
                        if (success) removeItem(adapter, itemPosition)
                    }
                })
                null
            }
            else -> {
                null
            }
        }
        // The safe call skips the branches that returned null because they already acted.
        route?.start()
    }

    /**
     * Index 0 is the first button given to setButtons, the confirm button. It opens the order
     * screen, where the task is resubmitted. Any other index is ignored.
     */
    private fun showSubmitReviewDialog() {
        CommonDialog(context).setTitle("确认提交复审？若恶意提交，将冻结账户处理").setButtons("确定", "取消").setButtonListener(object : CommonDialog.ButtonClickListener {
            override fun onClick(dialog: Dialog, index: Int) {
                when (index) {
                    0 -> {
                        val order = data
                        Router.from(context).target(TaskOrderActivity::class.java).extra("id", order.id).start()
                    }
                }
            }
        }).show()
    }

    companion object
}
