/*
 * Lets the user buy more count for an existing task. It reads the task from the fragment
 * arguments, multiplies its price by the count typed in, and shows that total in the payment
 * method view. The text watcher keeps addCount and the total current on every edit, and the button
 * sends them to the server through refresh. The server reply goes to PayManager. Only a callback
 * value of 0 broadcasts two events, returns RESULT_OK to the host activity and moves on to the
 * success screen.
 */
package com.brivifen.xuanshangmao.ui.task.list

import android.annotation.SuppressLint
import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import app.router.Router
import com.brivifen.xuanshangmao.R
import com.brivifen.xuanshangmao.api.ApiClient
import com.brivifen.xuanshangmao.api.BaseRequestObserver
import com.brivifen.xuanshangmao.application.PayManager
import com.brivifen.xuanshangmao.model.EmptyModelFive
import com.brivifen.xuanshangmao.model.EmptyModelOne
import com.brivifen.xuanshangmao.model.PayInfo
import com.brivifen.xuanshangmao.model.Task
import com.brivifen.xuanshangmao.model.ValueCallback
import com.brivifen.xuanshangmao.ui.user.activity.SuccessActivity
import com.brivifen.xuanshangmao.util.dismissLoading
import com.brivifen.xuanshangmao.util.formatPrice
import com.brivifen.xuanshangmao.util.parseIntSafe
import com.brivifen.xuanshangmao.util.showLoading
import com.brivifen.xuanshangmao.widget.pager.LazyFragment
import com.brivifen.xuanshangmao.widget.toast.ToastUtil
import com.hwangjr.rxbus.RxBus
import kotlinx.android.synthetic.main.fragment_add_count.*

@SuppressLint("")
class AddCountFragment : LazyFragment(), View.OnClickListener {


  private var task: Task? = null
  // Number of extra units the user typed. It starts at 0, so the initial pay total is 0 and
  // refresh rejects a press before any input.
  private var addCount = 0


  private val textWatcher = AmountTextWatcher()

  override fun initTitleBar() = R.layout.fragment_add_count

  override fun getAppName() = ""

  override fun initTitleContent() {
    super.initTitleContent()
    // The task must be in the arguments under "task". Both the !! and the cast throw if it is
    // missing, and the later task!! uses rely on it being set here.
    task = arguments!!.getSerializable("task") as Task
    tv_add_count_price.text = "${task!!.money.formatPrice()}"
    et_add_count_number.addTextChangedListener(textWatcher)
    add_count_pay_method.setPayTotal(task!!.money * addCount)
    btn_add_count.setOnClickListener(this)
  }

  override fun onClick(view: View?) {
    when (view) {
      btn_add_count -> {
        refresh()
      }
    }
  }


  override fun onDestroyView() {
    super.onDestroyView()
  }

  private inner class AmountTextWatcher : TextWatcher {

    override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun afterTextChanged(editable: Editable?) {
      // The whole field is re-parsed on each edit rather than only the changed range. With a price
      // of 3 and an input of 4, the total becomes 12.
      addCount = et_add_count_number.text.toString().parseIntSafe()
      add_count_pay_method.setPayTotal(task!!.money * addCount)
    }

  }


  private fun refresh() {
    // The checks run in order, count first and then payment method. Each shows a toast and stops
    // before any loading or request.
    if (addCount <= 0) {
      ToastUtil.show("请输入添加的数量")
      return
    }
    if (!add_count_pay_method.hasSelectedMethod()) {
      ToastUtil.show("请选择支付方式")
      return
    }
    // The loading shown here is dismissed in the pay callback for every result value, not only on
    // success.
    activity?.showLoading()
    ApiClient
        .instance
        .addCountPrice(1, task!!.id, addCount, null, null, null, add_count_pay_method.isBalanceSelected(), add_count_pay_method.getPayType())
        .subscribe(object : BaseRequestObserver<PayInfo>(this) {
          override fun onResult(code: Int, message: String?, data: PayInfo?) {
            // PayManager takes the raw response code, message and pay info and reports the outcome
            // as an Int through the callback.
            PayManager.pay(activity!!, code, message, data, object : ValueCallback<Int> {
              override fun onValue(integer: Int?) {
                activity?.dismissLoading()
                when (integer) {
                  // 0 means the payment went through
                  0 -> {
                    // Both events are posted before the result is set and the success screen is
                    // started. The task is passed to that screen along with type 4.
                    RxBus.get().post(EmptyModelOne())
                    RxBus.get().post(EmptyModelFive())
                    activity?.setResult(Activity.RESULT_OK)
                    Router.with(context).to(SuccessActivity::class.java)
                        .putExtra("type", 4)
                        .putExtra("task", task!!)
                        .start()

                    // Finishing after starting SuccessActivity removes this screen from the back
                    // stack.
                    activity?.finish()
                  }

                }
              }

            })
          }


        })
  }
}
