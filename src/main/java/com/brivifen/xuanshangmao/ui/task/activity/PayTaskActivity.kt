/*
 * Shows the Task passed in the launching intent and takes payment for it. The pay button sends the
 * chosen method to ApiClient.payTask and hands the server result to PayHelper.pay. A callback
 * value of 0 posts an EmptyModelOne event on RxBus, opens SuccessActivity and finishes this
 * screen. The back button opens a confirm dialog instead of leaving at once. onCreate must fill
 * task first, since every later path dereferences it with !!.
 */
package com.brivifen.xuanshangmao.ui.task.activity

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import app.router.Router
import com.brivifen.xuanshangmao.R
import com.brivifen.xuanshangmao.api.ApiClient
import com.brivifen.xuanshangmao.api.BaseRequestObserver
import com.brivifen.xuanshangmao.application.PayManager as PayHelper
import com.brivifen.xuanshangmao.model.EmptyModelOne
import com.brivifen.xuanshangmao.model.PayInfo
import com.brivifen.xuanshangmao.model.Task
import com.brivifen.xuanshangmao.model.ValueCallback
import com.brivifen.xuanshangmao.ui.BaseActivity
import com.brivifen.xuanshangmao.ui.user.activity.SuccessActivity
import com.brivifen.xuanshangmao.util.formatPrice
import com.brivifen.xuanshangmao.util.loadImage
import com.brivifen.xuanshangmao.util.setVisible
import com.brivifen.xuanshangmao.widget.dialog.CommonDialog
import com.brivifen.xuanshangmao.widget.toast.ToastUtil
import com.hwangjr.rxbus.RxBus
import kotlinx.android.synthetic.main.activity_pay_task.*

@SuppressLint("SetTextI18n")
class PayTaskActivity : BaseActivity(), View.OnClickListener {

    // Set once in onCreate from the "task" extra; nullable only because it cannot be filled at
    // construction.
    private var task: Task? = null

    private fun submitPayment() {
        // Returning here with a toast means no request or loading indicator starts until a method
        // is chosen.
        if (!pay_task_pay_method.hasSelectedMethod()) {
            ToastUtil.show("请选择支付方式")
            return
        }
        showLoading()
        // The request carries the task id, whether balance is selected and the pay type; the whole
        // outcome goes on to PayHelper.pay.
        ApiClient.instance.payTask(task!!.id, pay_task_pay_method.isBalanceSelected, pay_task_pay_method.payType)
                .subscribe(object : BaseRequestObserver<PayInfo>(this) {
                    override fun onResult(status: Int, message: String?, data: PayInfo?) {
                        PayHelper.pay(this@PayTaskActivity, status, message, data, object : ValueCallback<Int> {
                            override fun onValue(value: Int?) {

                                // Loading is dismissed on every callback, null included, before
                                // the value is checked; a null or non-zero value leaves the user
                                // on this screen.
                                dismissLoading()
                                if (value == null) return
                                // 0 means the payment succeeded
                                if (value == 0) {
                                    // Listeners for EmptyModelOne are told before navigation;
                                    // SuccessActivity gets type 4 and the same task.
                                    RxBus.get().post(EmptyModelOne())
                                    Router.from(this@PayTaskActivity)
                                            .to(SuccessActivity::class.java)
                                            .put("type", 4)
                                            .put("task", task!!)
                                            .go()
                                    // Finishing drops the paid screen from the back stack.
                                    finish()
                                }
                            }
                        })
                    }
                })
    }

    override fun onBackPressed() {
        // Only the second button navigates away; any other button leaves the activity open.
        CommonDialog(this)
            .setTitle("您的订单尚未支付\n是否取消支付")
            .setPositiveButton("继续支付")
            .setNegativeButton("稍后再付")
            .setCancelable(false)
            .setButtonListener(object : CommonDialog.ButtonClickListener {
                override fun onClick(dialog: Dialog, button: Int) {
                    // button 1 is "pay later": return to the task page
                    if (button == 1) {
                        Router.from(this@PayTaskActivity)
                                .to(BusinessTaskActivity::class.java)
                                .put("id", task!!.id)
                                .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                .go()
                        // The superclass handler is called directly so this override's dialog is
                        // not shown again.
                        super@PayTaskActivity.onBackPressed()
                    }
                }
            })
            .apply {
                tv_title.gravity = Gravity.CENTER
            }
            .show()

    }

    override fun onClick(v: View?) {
        when (v) {
            btn_pay_task -> submitPayment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay_task)

        // A missing extra makes the cast throw, so callers must always put a Task under "task".
        task = intent.getSerializableExtra("task") as Task
        iv_pay_task_image.loadImage(task!!.img, true)
        tv_pay_task_name.text = task!!.name
        tv_pay_task_keyword.setVisible(!TextUtils.isEmpty(task!!.keyword))
        tv_pay_task_keyword.text = task!!.keyword
        tv_pay_task_price.text = "￥${task!!.money.formatPrice()}"
        tv_pay_task_number.text = "  x  ${task!!.number}个"
        // The total is unit money times count; money 3 with number 4 passes 12.
        pay_task_pay_method.setPayTotal(task!!.money * task!!.number)

    }
}
