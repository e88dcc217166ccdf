/*
 * Builds a report form from intent extras, lists the reason choices as radio buttons, and sends
 * the chosen reason, a typed explanation and up to six gallery images to ApiClient.report.
 * onCreate reads the type and ids and fills the form. A click on the submit button runs
 * submitReport, which checks the input before the network call. The screen finishes only when the
 * server answers with error code 0.
 */
package com.brivifen.xuanshangmao.ui.task.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioButton
import com.brivifen.xuanshangmao.R
import com.brivifen.xuanshangmao.api.ApiClient
import com.brivifen.xuanshangmao.api.BaseRequestObserver
import com.brivifen.xuanshangmao.ui.BaseActivity
import com.brivifen.xuanshangmao.util.join
import com.brivifen.xuanshangmao.widget.toast.ToastUtil
import kotlinx.android.synthetic.main.activity_report.*

class ReportActivity : BaseActivity(), View.OnClickListener {
    // 2 selects the user report reasons, anything else the business ones
    private var reportType = 2
    private var taskId: Long = 0
    private var taskOrderId: Long = 0

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_report)
        val intent = intent
        // A missing extra falls back to 2, so the user reason list is shown by default, and the
        // same value is sent unchanged as the report type.
        reportType = intent.getIntExtra("type", 2)
        taskId = intent.getLongExtra("task_id", 0)
        taskOrderId = intent.getLongExtra("task_order_id", 0)
        val reasonResId = if (reportType == 2)
            R.array.report_reason_user
        else
            R.array.report_reason_business
        for (reason in resources.getStringArray(reasonResId)) {
            // The button is inflated without attaching it, so it can be labelled before addView
            // puts it in the group, one button per string in the array.
            val radioButton = LayoutInflater.from(this).inflate(R.layout.report_reason_item, rg_report_cause, false) as RadioButton
            radioButton.text = reason
            rg_report_cause.addView(radioButton)
        }
        gv_report.isEditMode = true
        gv_report.maxCount = 6
        gv_report.addLabel = "至多6张"
        gv_report.refresh()
    }

    override fun onClick(v: View?) {
        when (v) {
            btn_report -> submitReport()
        }
    }

    private fun submitReport() {
        var reason = ""
        var i = 0
        val childCount = rg_report_cause.childCount
        // Walks the group in order and keeps the text of the first checked button; if none is
        // checked, reason stays empty and the toast below stops the submission.
        while (i < childCount) {
            val radioButton = rg_report_cause.getChildAt(i) as RadioButton
            if (radioButton.isChecked) {
                reason = radioButton.text.toString()
                break
            }
            i++
        }
        if (TextUtils.isEmpty(reason)) {
            ToastUtil.show("请选择反馈原因")
            return
        }
        val detail = et_report_reason.text.toString()
        // A 9-character explanation is rejected and a 10-character one passes; text made only of
        // whitespace fails isBlank whatever its length.
        if (detail.isBlank() || detail.length < 10) {
            ToastUtil.show("请输入10-100字反馈理由")
            return
        }
        val images = gv_report.imageList.join()
        // Paired with dismissLoading in the callback, which runs on success and on error
        // alike.
        showLoading()
        ApiClient.instance.report(reportType, reason, detail, images, taskId, taskOrderId).subscribe(object : BaseRequestObserver<Any>(this) {
            override fun onResult(error_code: Int, error_msg: String, data: Any?) {
                dismissLoading()
                // Any nonzero code leaves the form open with the server's message so the user can
                // try again.
                if (error_code == 0) {
                    ToastUtil.show("反馈成功")
                    finish()
                } else {
                    ToastUtil.show(error_msg)
                }
            }
        })
    }
}
