/*
 * Runs the first screen of task publishing. It reads a serializable Task and an int "type" from
 * the intent, fills the basic-info fields, and builds one row per TaskStep. On "next" it checks
 * the input, writes it back into the Task and routes to PublishTaskStep2 with the same two extras.
 * Each row stores its TaskStep as the view tag, so the order of children in publish_task_steps is
 * the only record of step order. The screen closes with RESULT_OK only when a PublishTaskEvent is
 * received.
 */
package com.brivifen.xuanshangmao.ui.task.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import com.brivifen.xuanshangmao.R
import com.brivifen.xuanshangmao.model.PublishTaskEvent
import com.brivifen.xuanshangmao.model.Task
import com.brivifen.xuanshangmao.model.TaskStep
import com.brivifen.xuanshangmao.ui.BaseActivity
import com.brivifen.xuanshangmao.util2.DialogUtils as ActivityHelper
import com.brivifen.xuanshangmao.util.isEmptyText
import com.brivifen.xuanshangmao.util.isVisible
import com.brivifen.xuanshangmao.util.join
import com.brivifen.xuanshangmao.util.setInteractive
import com.brivifen.xuanshangmao.util.setOnTextChanged
import com.brivifen.xuanshangmao.util.setVisible
import com.brivifen.xuanshangmao.util.splitComma
import com.brivifen.xuanshangmao.util.toChineseNumeral
import com.brivifen.xuanshangmao.util.trimText
import com.brivifen.xuanshangmao.widget.dialog.CommonDialog
import com.brivifen.xuanshangmao.widget.popup.PopupMenu
import com.brivifen.xuanshangmao.widget.toast.ToastUtil
import com.brivifen.xuanshangmao.util2.DisplayUtils
import app.router.Router
import com.hwangjr.rxbus.annotation.Subscribe
import kotlinx.android.synthetic.main.activity_publish_task_step_1.*
import kotlinx.android.synthetic.main.publish_task_step.view.*

@SuppressLint("SetTextI18n")
class PublishTaskStep1 : BaseActivity(), View.OnClickListener {

    // Assigned in onCreate from the "task" extra, filled in by submitTask and then forwarded.
    private lateinit var task: Task
    // Taken from the "type" extra, defaulting to 0. A value of 1 makes the keyword and name fields
    // non-interactive; the value is forwarded unchanged.
    private var publishType: Int = 0

    // The row is inflated without attaching and then added by hand. Its tag holds the TaskStep,
    // which refreshStepLabels and submitTask read back by casting.
    private fun addStepView(av: TaskStep) {
        val v = LayoutInflater.from(this).inflate(R.layout.publish_task_step, publish_task_steps, false)
        v.tag = av
        publish_task_steps.addView(v)

        // Type 1 rows are text-and-image explanations with an optional image. Any other type
        // collects a screenshot, and submitTask requires an image for it.
        v.et_publish_task_step_desc.hint = if (av.type == 1) {
            "请填写任务步骤图文说明，图片选填"
        }else {
            "您可在这里详细说明要截取哪个界面，图片必填"
        }
        v.et_publish_task_step_desc.setText(av.description)
        v.publish_task_step_images.isEditMode = true
        v.publish_task_step_images.addLabel = "至多1张"
        v.publish_task_step_images.maxCount = 1
        // The stored comma-separated imgs string is split into the picker's list; submitTask joins
        // it back with join().
        v.publish_task_step_images.imageList = av.imgs.splitComma()
        v.publish_task_step_images.refresh()

        // Deleting renumbers the remaining rows. The delete control is hidden while only one row
        // exists, so it cannot remove the last row.
        v.v_publish_task_step_delete.setOnClickListener {
            publish_task_steps.removeView(v)
            refreshStepLabels()
        }

        refreshStepLabels()
    }

    // Titles use the 1-based position as a Chinese numeral plus the type label. For example, the
    // third child of type 2 gets numeral 3 and the screenshot label.
    private fun refreshStepLabels() {
        for (i in 0 until publish_task_steps.childCount) {
            val v = publish_task_steps.getChildAt(i)
            val av = v.tag as TaskStep
            v.tv_publish_task_step_title.text = "第${(i + 1).toChineseNumeral()}步（${if (av.type == 1) "图文说明" else "收集截图"}）"
            v.v_publish_task_step_delete.setVisible(publish_task_steps.childCount > 1)
        }
    }

    // Menu position i becomes step type i + 1: the first item gives type 1 and the second gives
    // type 2. The menu is shifted 30dp left of the add button.
    private fun showStepTypeMenu() {
        val items = mutableListOf<PopupMenu.MenuItem>()
        items.add(PopupMenu.MenuItem("图文说明", R.drawable.popup_step_desc))
        items.add(PopupMenu.MenuItem("收集截图", R.drawable.popup_step_collect))

        PopupMenu(this)
                .addItems(items)
                .setItemListener(DialogInterface.OnClickListener { _, i ->
                    val av = TaskStep()
                    av.type = i + 1
                    addStepView(av)
                })
                .showAsDropDown(v_publish_task_add_step, -DisplayUtils.dp2px(30), 0)
    }

    // Checks run in this order: keyword (only if its area is visible), title, each step, then at
    // least one type 2 step. The first failure shows a toast and returns without navigating.
    private fun submitTask() {
        if (publish_keyword_area.isVisible) {
            val keyword = et_publish_keyword.text.toString().trimText()
            if (keyword.isEmptyText()) {
                ToastUtil.show("请输入1-10字项目名字")
                return
            }
            task.keyword = keyword
        }

        val name = et_publish_task_name.text.toString().trimText()
        // Titles shorter than 5 characters after trimming are rejected; for example, a 4-character
        // title stops here.
        if (name.length < 5) {
            ToastUtil.show("请输入5-20字任务标题")
            return
        }
        task.name = name
        // The step list is rebuilt from the current rows on every attempt, so deleted rows drop
        // out.
        task.taskSteps.clear()
        for (i in 0 until publish_task_steps.childCount) {
            val v = publish_task_steps.getChildAt(i)
            val av = v.tag as TaskStep
            // Serials follow the current row order: with three rows they become 1, 2, 3, whatever
            // they were before.
            av.serial = i + 1
            av.description = v.et_publish_task_step_desc.text.toString().trimText()
            if (av.type == 1) {
                if (TextUtils.isEmpty(av.description)) {
                    ToastUtil.show("请输入步骤说明")
                    return
                }
            } else {
                if (TextUtils.isEmpty(av.description)) {
                    ToastUtil.show("请输入截图说明")
                    return
                }
                if (v.publish_task_step_images.imageList.isEmpty()) {
                    ToastUtil.show("请上传步骤截图")
                    return
                }
            }

            av.imgs = v.publish_task_step_images.imageList.join()
            task.taskSteps.add(av)
        }

        // Counts the type 2 steps. Zero means the task has no screenshot-collecting step and is
        // rejected.
        var n = 0
        for (av in task.taskSteps) {
            if (av.type == 2) {
                n++
            }
        }
        if (n == 0) {
            ToastUtil.show("请至少添加一个收集截图类型的步骤")
            return
        }

        task.sampleImgs = ""

        // These fields are read even when their areas are hidden. In that case onCreate never
        // filled them.
        task.link = et_publish_task_link.text.toString().trimText()
        task.explanation = et_publish_task_text.text.toString().trimText()

        // The same Task object and type travel on to the second step.
        Router.from(this).to(PublishTaskStep2::class.java)
                .put("task", task)
                .put("type", publishType)
                .go()
    }

    // Back asks for confirmation. Only a button index of 0 carries out the normal back behavior.
    override fun onBackPressed() {
        CommonDialog(this)
                .setTitle("确定放弃本次发布?")
                .setPositiveButton("确定")
                .setNegativeButton("取消")
                .setButtonListener(object : CommonDialog.ButtonClickListener {
                    override fun onClick(dialog: Dialog, i: Int) {
                        if (i == 0) {
                            super@PublishTaskStep1.onBackPressed()
                        }
                    }
                })
                .show()
    }

    override fun onClick(v: View) {
        when (v) {
            publish_task_keyword_label -> {
                CommonDialog(this)
                        .setTitle("项目名字")
                        .setMessage("填写项目名字可有效防止用户做一次任务提交多个任务等骗单行为，设置后，同一个项目每位用户只能领取一次提交。一般为APP的名字")
                        .showCloseButton()
                        .show()
            }
            v_publish_task_add_step -> {
                // At 8 or more rows the menu is not shown, capping the list at 8 steps.
                if (publish_task_steps.childCount >= 8) {
                    ToastUtil.show("至多添加8个步骤")
                } else {
                    showStepTypeMenu()
                }
            }
            btn_publish_task_next -> {
                submitTask()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_publish_task_step_1)

        // The cast assumes the caller always supplies a Task under "task".
        task = intent.getSerializableExtra("task") as Task
        publishType = intent.getIntExtra("type", 0)
        ActivityHelper.bindRuleHelpIcon(this)

        // 基本信息
        publish_keyword_area.setVisible(task.taskClass.keywordRequired == 1)
        et_publish_keyword.setText(task.keyword)
        et_publish_keyword.setSelection(et_publish_keyword.length())
        // With type 1 the keyword and name are shown but locked.
        et_publish_keyword.setInteractive(publishType != 1)
        et_publish_task_name.setText(task.name)
        et_publish_task_name.setSelection(et_publish_task_name.length())
        et_publish_task_name.setInteractive(publishType != 1)

        // Link and explanation areas are shown and filled only when their task class flag equals
        // 1.
        publish_task_link_area.setVisible(task.taskClass.linkRequired == 1)
        if (task.taskClass.linkRequired == 1) {
            et_publish_task_link.setText(task.link)
            et_publish_task_link.setSelection(et_publish_task_link.length())
        }

        publish_task_text_area.setVisible(task.taskClass.textRequired == 1)
        if (task.taskClass.textRequired == 1) {
            et_publish_task_text.setText(task.explanation)
            et_publish_task_text.setSelection(et_publish_task_text.length())
        }
        et_publish_task_text.setOnTextChanged {
            // Shows the current length against 30.
            tv_publish_task_text_count.text = "${et_publish_task_text.length()}/30"
        }

        // 步骤
        for (av in task.taskSteps) {
            // Restores rows for steps the Task already carries.
            addStepView(av)
        }
        // With no saved steps, a single type 1 row is added, so the screen always starts with at
        // least one row.
        if (publish_task_steps.childCount <= 0) {
            val av = TaskStep()
            av.type = 1
            addStepView(av)
        }
    }

    @Subscribe
    fun onPublishTask(event: PublishTaskEvent) {
        // Receiving a PublishTaskEvent marks this screen's result as OK and closes it.
        setResult(Activity.RESULT_OK)
        finish()
    }
}
