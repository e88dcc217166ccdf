/*
 * Lets the user file an appeal for the TaskOrder passed as "task_order", with a text reason and up
 * to six gallery images. The button click calls submitAppeal. It checks the reason length, sends
 * the reason and images through ApiClient.appeal, and on code 0 posts an EmptyModelTwo event on
 * RxBus, returns RESULT_OK and closes. A text menu in the title bar opens
 * RecheckAndReportRecordActivity for the same order, with is_customer set to true.
 */
package com.brivifen.xuanshangmao.ui.task.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import app.router.Router
import com.brivifen.xuanshangmao.AppIds
import com.brivifen.xuanshangmao.R
import com.brivifen.xuanshangmao.api.ApiClient
import com.brivifen.xuanshangmao.api.BaseRequestObserver
import com.brivifen.xuanshangmao.model.EmptyModelTwo
import com.brivifen.xuanshangmao.model.TaskOrder
import com.brivifen.xuanshangmao.ui.BaseActivity
import com.brivifen.xuanshangmao.util.join
import com.brivifen.xuanshangmao.util.trimText
import com.brivifen.xuanshangmao.util2.KeyboardUtils
import com.brivifen.xuanshangmao.widget.GalleryView
import com.brivifen.xuanshangmao.widget.toast.ToastUtil
import com.hwangjr.rxbus.RxBus

class AppealActivity : BaseActivity(), View.OnClickListener {

    /**
     * Assigned from the intent in onCreate; submitAppeal and the menu listener dereference it with
     * !!.
     */
    private var order: TaskOrder? = null

    override fun onClick(v: View?) {
        when (v) {
            findViewById<Button>(AppIds.id.btn_appeal) -> {
                submitAppeal()
            }
        }
    }

    private fun submitAppeal() {
        // The length is taken from the result of trimText, not from the raw EditText content.
        val reason = trimText(findViewById<EditText>(AppIds.id.et_appeal_input).text).toString()
        // A reason of 9 characters shows the toast and returns before any loading indicator or
        // request.
        if (reason.length < 10) {
            ToastUtil.show("内容不少于10个字")
            return
        }
        // The gallery's imageList is collapsed by join into the single pics value sent with the
        // request.
        val pics = join(findViewById<GalleryView>(AppIds.id.gv_appeal).imageList)

        showLoading()
        ApiClient.instance.appeal(order!!.id, reason, pics).subscribe(object : BaseRequestObserver<Any>(this) {
            override fun onResult(code: Int, info: String?, data: Any?) {
                // The loading shown before the call is dismissed for every result code, and the
                // server's info message is toasted either way.
                dismissLoading()
                ToastUtil.show(info)

                // Only code 0 counts as success; any other code leaves the screen open so the user
                // can edit and resend.
                if (code == 0) {
                    RxBus.get().post(EmptyModelTwo())

                    setResult(RESULT_OK)
                    finish()
                }
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_appeal)

        order = intent.getSerializableExtra("task_order") as TaskOrder

        val history = addTextMenu("")
        // addTextMenu may return null, and then no listener is attached.
        history?.setOnClickListener {
            // FLAG_ACTIVITY_CLEAR_TOP clears the activities above an existing
            // RecheckAndReportRecordActivity in the task instead of stacking a new copy.
            Router.with(this).to(RecheckAndReportRecordActivity::class.java).putExtra("task_order", order!!).putExtra("is_customer", true).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start()
        }

        KeyboardUtils.showKeyboard(findViewById(AppIds.id.et_appeal_input))

        // The gallery settings are applied first, then refresh is called so the view reflects
        // them.
        findViewById<GalleryView>(AppIds.id.gv_appeal).isEditMode = true
        findViewById<GalleryView>(AppIds.id.gv_appeal).maxCount = 6
        findViewById<GalleryView>(AppIds.id.gv_appeal).addLabel = ""
        findViewById<GalleryView>(AppIds.id.gv_appeal).refresh()
    }
}
