/*
 * Lets the user add an extra amount per unit to a task's reward, pay for it and confirm the
 * change. initTitleContent reads the task from the fragment arguments. A text watcher keeps
 * addPrice and the displayed totals in step with the input. The button runs refresh, which
 * validates the input and then chains checkNameAuth, the addCountPrice request and PayManager.pay.
 * A zero pay state broadcasts refresh events, opens the success screen and finishes the host
 * activity.
 */
package com.brivifen.xuanshangmao.ui.task.list

import android.annotation.SuppressLint
import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import com.brivifen.xuanshangmao.R
import com.brivifen.xuanshangmao.api.ApiClient
import com.brivifen.xuanshangmao.api.BaseRequestObserver
import com.brivifen.xuanshangmao.application.PayManager
import com.brivifen.xuanshangmao.model.PayInfo
import com.brivifen.xuanshangmao.model.RefreshMyTaskListEvent
import com.brivifen.xuanshangmao.model.RefreshTaskListEvent
import com.brivifen.xuanshangmao.model.Task
import com.brivifen.xuanshangmao.model.ValueCallback
import com.brivifen.xuanshangmao.ui.user.activity.SuccessActivity
import com.brivifen.xuanshangmao.util.formatPrice
import com.brivifen.xuanshangmao.util.hideLoading
import com.brivifen.xuanshangmao.util.parseDoubleSafe
import com.brivifen.xuanshangmao.util.setDecimalPlaces
import com.brivifen.xuanshangmao.util.setVisible
import com.brivifen.xuanshangmao.util.showLoading
import com.brivifen.xuanshangmao.util2.TaskDialogs
import com.brivifen.xuanshangmao.widget.pager.LazyFragment
import com.brivifen.xuanshangmao.widget.toast.ToastUtil
import app.router.Router
import com.hwangjr.rxbus.RxBus
import kotlinx.android.synthetic.main.fragment_add_price.*

@SuppressLint("SetTextI18n")
class AddPriceFragment : LazyFragment(), View.OnClickListener {

    // Set once in initTitleContent. The watcher and refresh dereference it with !!, so they rely
    // on that setup having run first.
    private var task: Task? = null
    // Amount parsed from the input field. It stays 0.0 until text is entered, so the first pay
    // total shown is zero.
    private var addPrice: Double = 0.0

    override fun initTitleBar(): Int = R.layout.fragment_add_price

    override fun initTitleContent() {
        super.initTitleContent()

        val args = arguments!!
        // Throws if the arguments lack a "task" entry or hold a different type, because both the
        // !! and the cast fail.
        task = args.getSerializable("task") as Task

        tv_add_price_count.text = "${task!!.number}个"

        et_add_price.setDecimalPlaces(1)

        et_add_price.addTextChangedListener(priceWatcher)

        // Pay total is the added amount times the task's number, so a value of 0.5 with number 10
        // gives 5.0.
        add_price_pay_method.setPayTotal(addPrice * task!!.number)

        btn_add_price.setOnClickListener(this)
    }

    override fun getAppName() = "加单价"

    override fun onClick(v: View?) {
        if (v == btn_add_price) {
            refresh()
        }
    }

    private val priceWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            addPrice = et_add_price.text.toString().parseDoubleSafe()
            add_price_pay_method.setPayTotal(addPrice * task!!.number)
            // The larger text size and the extra labels appear only while the field has content,
            // and revert once it is cleared.
            et_add_price.setTextSize(TypedValue.COMPLEX_UNIT_DIP, if (et_add_price.length() > 0) 22f else 15f)
            tv_add_price_rmb.setVisible(et_add_price.length() > 0)
            tv_add_price_total.setVisible(et_add_price.length() > 0)
            // Unlike the pay total, addPrice is added once to task.money here without the number
            // factor, so money 20 plus 0.5 shows 20.5.
            tv_add_price_total.text = "加价后总价：￥${formatPrice(task!!.money + addPrice)}"
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }

    private fun refresh() {
        // Rejects anything below the 0.2 minimum before any network call, which includes the 0.0
        // left by untouched input.
        if (addPrice < 0.2) {
            ToastUtil.show("追加金额不能小于0.2元")
            return
        }
        if (!add_price_pay_method.hasSelectedMethod()) {
            ToastUtil.show("请选择支付方式")
            return
        }
        // The request is sent only when the check reports true; a false result ends the flow with
        // no message from this code.
        TaskDialogs.instance.checkNameAuth(context!!, task!!.id, ValueCallback<Boolean> { success ->
            if (success) {
                activity?.showLoading()
                // Sends the task id and addPrice together with the balance flag and pay type
                // currently chosen in the pay-method view.
                ApiClient.instance.addCountPrice(3, task!!.id, null, addPrice, null, null, add_price_pay_method.isBalanceSelected, add_price_pay_method.payType)
                        .subscribe(object : BaseRequestObserver<PayInfo>(this@AddPriceFragment) {
                            override fun onResult(code: Int, msg: String?, data: PayInfo?) {
                                // The raw code, message and data go to PayManager, which reports a
                                // pay state back. Loading is hidden for every reported state.
                                PayManager.pay(activity!!, code, msg, data, ValueCallback<Int> { payState ->
                                    activity?.hideLoading()
                                    when (payState) {
                                        // A null state ends silently, and any non-zero state also
                                        // falls through with no action.
                                        null -> return@ValueCallback
                                        // 0: the payment went through
                                        0 -> {
                                            RxBus.get().post(RefreshTaskListEvent())
                                            RxBus.get().post(RefreshMyTaskListEvent())
                                            // The result is set before finish so that the
                                            // launching screen receives RESULT_OK.
                                            activity?.setResult(Activity.RESULT_OK)
                                            Router.newIntent(context)
                                                    .to(SuccessActivity::class.java)
                                                    .putInt("type", 4)
                                                    .putSerializable("task", task!!)
                                                    .launch()
                                            activity?.finish()
                                        }
                                    }
                                })
                            }
                        })
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
