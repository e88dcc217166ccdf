/*
 * Takes payment of an amount for the Task passed as "task" and shows that task's image, name and
 * formatted amount. onCreate reads the task and money extras and calls lockBalance on the
 * PayMethodLayout. submitPayment requires a selected payment method, then calls payEndTask with
 * the task id, money and payType. The server result goes to PayManager.pay, imported as PayHelper.
 * That callback dismisses the loading and, on value 0, sets RESULT_OK, starts SuccessActivity with
 * type 5 and the task, and finishes.
 */
package com.brivifen.xuanshangmao.ui.task.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.router.Router
import com.brivifen.xuanshangmao.AppIds
import com.brivifen.xuanshangmao.R
import com.brivifen.xuanshangmao.api.ApiClient
import com.brivifen.xuanshangmao.api.BaseRequestObserver
import com.brivifen.xuanshangmao.application.PayManager as PayHelper
import com.brivifen.xuanshangmao.model.PayInfo
import com.brivifen.xuanshangmao.model.Task
import com.brivifen.xuanshangmao.model.ValueCallback
import com.brivifen.xuanshangmao.ui.BaseActivity
import com.brivifen.xuanshangmao.ui.user.activity.SuccessActivity
import com.brivifen.xuanshangmao.util.formatPrice
import com.brivifen.xuanshangmao.util.loadImage
import com.brivifen.xuanshangmao.widget.PayMethodLayout
import com.brivifen.xuanshangmao.widget.toast.ToastUtil

@SuppressLint("")
class PayEndTaskActivity : BaseActivity(), View.OnClickListener {

    private var task: Task? = null

    /**
     * Comes from the "money" extra and stays 0.0 if that extra is absent; it is both displayed and
     * sent with the payment.
     */
    private var money: Double = 0.0

    override fun onClick(v: View?) {
        when (v) {
            findViewById<TextView>(AppIds.id.btn_pay_end_task) -> {
                submitPayment()
            }
        }
    }

    private fun submitPayment() {
        // Without a selected method the toast is shown and no loading or request starts.
        if (!findViewById<PayMethodLayout>(AppIds.id.pay_end_task_pay_method).hasSelectedMethod()) {
            ToastUtil.show("请选择支付方式")
            return
        }
        showLoading()
        // payType is asserted non-null with !! right after the selection check.
        ApiClient.instance.payEndTask(task!!.id, money, findViewById<PayMethodLayout>(AppIds.id.pay_end_task_pay_method).payType!!).subscribe(object : BaseRequestObserver<PayInfo>(this) {
            override fun onResult(code: Int, info: String?, data: PayInfo?) {
                // The loading is not dismissed in onResult itself; it closes only when PayHelper
                // invokes this callback.
                PayHelper.pay(this@PayEndTaskActivity, code, info, data, object : ValueCallback<Int?> {
                    override fun onValue(value: Int?) {
                        dismissLoading()
                        // A null value closes the loading and stops here, and any non-zero value
                        // likewise leaves the screen open.
                        value ?: return
                        if (value == 0) {
                            setResult(RESULT_OK)
                            // setResult is called before finish so the caller receives RESULT_OK,
                            // and SuccessActivity gets type 5 and the same task.
                            Router.with(this@PayEndTaskActivity).to(SuccessActivity::class.java).putExtra("type", 5).putExtra("task", task!!).start()
                            finish()
                        }
                    }
                })
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay_end_task)

        // Casting to the non-null Task throws if the extra is missing, so the task!! uses below
        // rely on this line.
        task = intent.getSerializableExtra("task") as Task
        money = intent.getDoubleExtra("money", 0.0)
        loadImage(findViewById(AppIds.id.iv_pay_end_task_image), task!!.img, true)
        findViewById<TextView>(AppIds.id.tv_pay_end_task_name).text = task!!.name
        // formatPrice's result is turned into text with toString before display.
        findViewById<TextView>(AppIds.id.tv_pay_end_task_money).text = formatPrice(money).toString()

        findViewById<PayMethodLayout>(AppIds.id.pay_end_task_pay_method).lockBalance()
    }
}
