/*
 * Lets the receiving side decide an appeal on the TaskOrder passed as "task_order" by passing it,
 * rejecting it, or asking for service intervention. The pass and reject buttons both go through
 * confirmDecision. It validates the reason and shows a CommonDialog, and only the dialog's button
 * 0 leads to submitAppealResult. That method calls ApiClient.handleAppeal and, on code 0, posts
 * EmptyTaskModelOne on RxBus, sets RESULT_OK and finishes. The service link opens an inflated
 * arbitration dialog, but only while order.isInReview is true.
 */
package com.brivifen.xuanshangmao.ui.task.activity

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.brivifen.xuanshangmao.AppIds
import com.brivifen.xuanshangmao.R
import com.brivifen.xuanshangmao.api.ApiClient
import com.brivifen.xuanshangmao.api.BaseRequestObserver
import com.brivifen.xuanshangmao.model.EmptyTaskModelOne
import com.brivifen.xuanshangmao.model.TaskOrder
import com.brivifen.xuanshangmao.ui.BaseActivity
import com.brivifen.xuanshangmao.util.trimText
import com.brivifen.xuanshangmao.widget.GalleryView
import com.brivifen.xuanshangmao.widget.dialog.CommonDialog
import com.brivifen.xuanshangmao.widget.shape.ShapeEditText
import com.brivifen.xuanshangmao.widget.toast.ToastUtil
import com.hwangjr.rxbus.RxBus

class HandleAppealActivity : BaseActivity(), View.OnClickListener {

    /**
     * Set from the intent in onCreate and dereferenced with !! wherever it is used.
     */
    private var order: TaskOrder? = null

    override fun onClick(v: View?) {
        when (v) {
            findViewById<Button>(AppIds.id.btn_handle_appeal_reject) -> {
                confirmDecision(false)
            }
            findViewById<Button>(AppIds.id.btn_handle_appeal_pass) -> {
                confirmDecision(true)
            }
            findViewById<TextView>(AppIds.id.tv_handle_appeal_service) -> {
                requestServiceIntervention()
            }
        }
    }

    private fun confirmDecision(pass: Boolean) {
        // The reason is not trimmed here, so leading and trailing spaces count toward the length
        // check.
        val reason = findViewById<EditText>(AppIds.id.et_handle_appeal_reason).text.toString()
        // The length rule applies only to rejection. pass=true with an empty reason continues,
        // while pass=false with 9 characters stops at the toast.
        if (!pass && reason.length < 10) {
            ToastUtil.show("内容不少于10个字")
            return
        }

        // The dialog title differs by decision, but the same listener handles both cases.
        CommonDialog(this).setTitle(if (pass) "确认通过申诉后，佣金将发放给接单人。" else "确认申诉不通过，将拒绝发放佣金给接单人吗？")
                .setDefaultButtons()
                .setButtonListener(object : CommonDialog.ButtonClickListener {
                    override fun onClick(dialog: Dialog, index: Int) {
                        // Only button 0 submits; any other index submits nothing from this
                        // listener.
                        if (index == 0) {
                            // The reason captured before the dialog opened is what gets sent, even
                            // if the field changes while the dialog is showing.
                            submitAppealResult(pass, reason)
                        }
                    }
                })
                .show()
    }

    private fun submitAppealResult(pass: Boolean, reason: String) {
        // The image list is sent as-is, not joined as in AppealActivity.
        val pics = findViewById<GalleryView>(AppIds.id.gv_handle_appeal_images).imageList

        showLoading()
        ApiClient.instance.handleAppeal(order!!.id, pass, reason, pics).subscribe(object : BaseRequestObserver<Any>(this) {
            override fun onResult(code: Int, info: String?, data: Any?) {
                dismissLoading()
                ToastUtil.show(info)
                // As with the other request, only code 0 finishes the screen; other codes keep it
                // open after the toast.
                if (code == 0) {
                    RxBus.get().post(EmptyTaskModelOne())

                    setResult(RESULT_OK)
                    finish()
                }
            }
        })
    }

    private fun requestServiceIntervention() {
        // When the order is not in review, the toast is shown and no dialog opens.
        if (!order!!.isInReview) {
            ToastUtil.show("双方沟通两次未果可申请客服介入")
            return
        }

        // Inflated with a null root and kept in a local, so the button listener can read the edit
        // text inside this same view.
        val contentView = LayoutInflater.from(this).inflate(R.layout.dialog_arbitrate, null)
        CommonDialog(this).setCustomView(contentView)
                .setButtons("", "")
                .setButtonListener(object : CommonDialog.ButtonClickListener {
                    override fun onClick(dialog: Dialog, index: Int) {
                        if (index == 0) {
                            val contentEdit = contentView.findViewById<ShapeEditText>(AppIds.id.et_dialog_arbitrate_reason)
                            val content = trimText(contentEdit.text).toString()
                            // The reason is trimmed before the emptiness check, so whitespace
                            // alone counts as empty. Because shouldDismiss returns false, the
                            // dialog then stays open for another try.
                            if (content.isEmpty()) {
                                ToastUtil.show("")
                                return
                            }
                            // The dialog is closed before the reason is handed on.
                            dialog.dismiss()

                            arbitrate(content)

                            return
                        }
                        // Any button other than 0 just closes the dialog.
                        dialog.dismiss()
                    }

                    // The dialog is dismissed manually once the reason has been checked
                    override fun shouldDismiss(): Boolean {
                        return false
                    }
                })
                .show()
    }

    private fun arbitrate(reason: String) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_handle_appeal)

        order = intent.getSerializableExtra("task_order") as TaskOrder

        // Edit mode and a maximum of 6 images are set before refresh so the gallery picks them up.
        findViewById<GalleryView>(AppIds.id.gv_handle_appeal_images).isEditMode = true
        findViewById<GalleryView>(AppIds.id.gv_handle_appeal_images).maxCount = 6
        findViewById<GalleryView>(AppIds.id.gv_handle_appeal_images).refresh()
    }
}
