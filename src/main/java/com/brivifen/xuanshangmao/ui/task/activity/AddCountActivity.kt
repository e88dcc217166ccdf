/*
 * Lets the user either add more units to an existing task or relist it, shows the running cost,
 * takes a payment choice and submits an order. onCreate reads the mode and the Task from intent
 * extras and fills the static labels. A TextWatcher keeps count and the total price in step with
 * the count field. onClick compares the tapped view against known areas to toggle payment marks,
 * open the end-time picker or submit. submitAddCount validates the input, calls createOrder, then
 * passes the server reply to PayHelper, and only a pay result of 0 refreshes the task list,
 * reports RESULT_OK, opens SuccessActivity and finishes.
 */
package com.brivifen.xuanshangmao.ui.task.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.webkit.ValueCallback
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.codbking.widget.b.a_2
import com.brivifen.xuanshangmao.ResourceIds
import com.brivifen.xuanshangmao.R
import com.brivifen.xuanshangmao.a.ApiClient
import com.brivifen.xuanshangmao.a.ResponseCallback
import com.brivifen.xuanshangmao.application.PayHelper
import com.brivifen.xuanshangmao.application.UserSession
import com.brivifen.xuanshangmao.b.NumberUtils
import com.brivifen.xuanshangmao.b.PriceUtils
import com.brivifen.xuanshangmao.b.TimeUtils
import com.brivifen.xuanshangmao.b.ViewUtils
import com.brivifen.xuanshangmao.d.OrderResult
import com.brivifen.xuanshangmao.d.Task
import com.brivifen.xuanshangmao.f.Navigator
import com.brivifen.xuanshangmao.ui.BaseActivity
import com.brivifen.xuanshangmao.ui.user.activity.SuccessActivity
import com.brivifen.xuanshangmao.widget.ToastUtils
import com.brivifen.xuanshangmao.widget.a.DatePicker
import com.hwangjr.rxbus.RxBus
import java.util.Date

@SuppressLint("SetTextI18n")
class AddCountActivity : BaseActivity(), View.OnClickListener {

    /**
     * Set once in onCreate from the "task" extra; the many task!! reads later rely on it being
     * non-null.
     */
    private var task: Task? = null

    /**
     * Holds the last parsed value of the count field; it starts at 0, and submitAddCount rejects
     * any value of 0 or less.
     */
    private var count = 0

    /**
     * Epoch millis of the chosen end date, or 0 when the task goes offline after its count is
     * done; it is only sent when addType is 2.
     */
    private var endTime = 0L

    // 1: add count, 2: continue listing
    private var addType = 1

    // 1: offline when the count is done, 2: offline at the end time
    private var endType = 1

    /**
     * Created lazily by findView; maps view ids to looked-up views.
     */
    private var viewCache: HashMap<Int, View>? = null

    private val numberWatcher = object : TextWatcher {

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }

        // Reparses the whole field on every edit, so typing "2" after "1" sets count to 12, not 2;
        // the total is price times count, e.g. price 3 and count 12 give PriceUtils.format(36).
        override fun afterTextChanged(s: Editable) {
            val etCount = findView(ResourceIds.ViewIds.et_add_count_number) as EditText
            count = NumberUtils.parseInt(etCount.text.toString())

            val tvPayTotal = findView(ResourceIds.ViewIds.tv_pay_total) as TextView
            tvPayTotal.text = "￥${PriceUtils.format(task!!.price * count)}"
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_count)

        // A missing "type" extra falls back to 1, the add-count mode.
        addType = intent.getIntExtra("type", 1)
        // The cast to a non-null Task throws if the extra is absent.
        task = intent.getSerializableExtra("task") as Task
        title = if (addType == 1) "任务加量" else "继续上架"

        // The end-time row is shown only when relisting (addType 2).
        ViewUtils.setVisible(findView(ResourceIds.ViewIds.add_count_end_time_area) as LinearLayout?, addType == 2)

        val btnAddCount = findView(ResourceIds.ViewIds.btn_add_count) as TextView
        btnAddCount.text = if (addType == 1) "确定加量" else "确定上架"

        val tvAddCountName = findView(ResourceIds.ViewIds.tv_add_count_name) as TextView
        tvAddCountName.text = task!!.name

        val tvAddCountPrice = findView(ResourceIds.ViewIds.tv_add_count_price) as TextView
        tvAddCountPrice.text = "￥${PriceUtils.format(task!!.price)}"

        val etCount = findView(ResourceIds.ViewIds.et_add_count_number) as EditText
        etCount.addTextChangedListener(numberWatcher)

        val tvPayTotal = findView(ResourceIds.ViewIds.tv_pay_total) as TextView
        // count is still 0 here, so the first total shown is the price times zero.
        tvPayTotal.text = "￥${PriceUtils.format(task!!.price * count)}"

        // Requires a logged-in user; the !! throws if the session has none.
        val user = UserSession.instance().user!!
        val tvPayBalance = findView(ResourceIds.ViewIds.tv_pay_balance) as TextView
        tvPayBalance.text = "￥${PriceUtils.format(user.balance)}"

        (findView(ResourceIds.ViewIds.cb_pay_balance) as ImageView).isSelected = true
        (findView(ResourceIds.ViewIds.cb_pay_alipay) as ImageView).isSelected = true
    }

    // Caches looked-up views by id
    override fun findView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A lookup that returns null is stored as null, so the next call for that id runs
        // findViewById again.
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    override fun onClick(v: View) {
        if (v == findView(ResourceIds.ViewIds.pay_balance_area) as LinearLayout?) {
            val ivPayBalance = findView(ResourceIds.ViewIds.cb_pay_balance) as ImageView
            ivPayBalance.isSelected = !ivPayBalance.isSelected

        } else if (v == findView(ResourceIds.ViewIds.pay_alipay_area) as LinearLayout?) {
            val ivPayAlipay = findView(ResourceIds.ViewIds.cb_pay_alipay) as ImageView
            ivPayAlipay.isSelected = !ivPayAlipay.isSelected

            // Tapping the Alipay area always leaves WeChat unselected; balance is toggled on its
            // own and can combine with either.
            val ivPayWx = findView(ResourceIds.ViewIds.cb_pay_wx) as ImageView
            if (ivPayWx.isSelected) {
                ivPayWx.isSelected = false
            }

        } else if (v == findView(ResourceIds.ViewIds.pay_wx_area) as LinearLayout?) {
            val ivPayWx = findView(ResourceIds.ViewIds.cb_pay_wx) as ImageView
            ivPayWx.isSelected = !ivPayWx.isSelected

            val ivPayAlipay = findView(ResourceIds.ViewIds.cb_pay_alipay) as ImageView
            if (ivPayAlipay.isSelected) {
                ivPayAlipay.isSelected = false
            }

        } else if (v == findView(ResourceIds.ViewIds.add_count_end_time_area) as LinearLayout?) {
            showEndTimePicker()
        } else if (v == findView(ResourceIds.ViewIds.btn_add_count) as TextView?) {
            submitAddCount()
        }
    }

    private fun showEndTimePicker() {
        val picker = DatePicker(this)
        picker.setType(a_2.TYPE_YMD)
        picker.setOnDateSelectedListener(object : DatePicker.OnDateSelectedListener {
            override fun onDateSelected(auto: Boolean, date: Date) {
                // auto marks the choice to go offline once the count is done, which clears any
                // earlier date.
                if (auto) {
                    endType = 1
                    endTime = 0
                    (findView(ResourceIds.ViewIds.tv_add_count_end_time) as TextView).text = "数量完成后自动下线"
                } else {
                    // Integer division truncates the current time to the start of the UTC day in
                    // millis; e.g. 1.5 days of millis becomes exactly 1 day, and any picked date
                    // at or before that point is rejected.
                    val curDate = Date().time / 1000 / 3600 / 24 * 1000 * 3600 * 24
                    if (date.time <= curDate) {
                        ToastUtils.show("结束时间不能早于今天")
                        return
                    }
                    endType = 2
                    endTime = date.time
                    (findView(ResourceIds.ViewIds.tv_add_count_end_time) as TextView).text = TimeUtils.format(endTime)
                }
            }
        })
        picker.show()
    }

    private fun submitAddCount() {

        if (count <= 0) {
            ToastUtils.show("请输入添加的数量")
            return
        }

        val cbPayBalance = findView(ResourceIds.ViewIds.cb_pay_balance) as ImageView
        val cbPayAlipay = findView(ResourceIds.ViewIds.cb_pay_alipay) as ImageView
        val cbPayWx = findView(ResourceIds.ViewIds.cb_pay_wx) as ImageView
        // At least one of balance, Alipay or WeChat must be marked.
        if (!cbPayBalance.isSelected && !cbPayAlipay.isSelected && !cbPayWx.isSelected) {
            ToastUtils.show("请选择支付方式")
            return
        }

        // 1: Alipay, 2: WeChat
        var payType: Int? = null
        // Alipay wins if both marks are set; payType stays null when only balance is selected.
        val cbPayAlipay2 = findView(ResourceIds.ViewIds.cb_pay_alipay) as ImageView
        if (cbPayAlipay2.isSelected) {
            payType = 1
        } else {
            val cbPayWx2 = findView(ResourceIds.ViewIds.cb_pay_wx) as ImageView
            if (cbPayWx2.isSelected) {
                payType = 2
            }
        }

        // For adding count the end fields go out as null; when relisting without using the picker,
        // endType 1 and endTime 0 are sent.
        val finalEndType: Int? = if (addType == 1) null else endType
        val finalEndTime: Long? = if (addType == 1) null else endTime
        showLoading()
        ApiClient.instance().createOrder(addType, task!!.id, count, finalEndType, finalEndTime,
                (findView(ResourceIds.ViewIds.cb_pay_balance) as ImageView).isSelected, payType).subscribe(object : ResponseCallback<OrderResult>(this) {
            override fun onSuccess(code: Int, message: String, data: OrderResult?) {
                // hideLoading runs only inside this callback, so the loading view stays up until
                // PayHelper reports.
                PayHelper.instance().pay(this@AddCountActivity, code, message, data, ValueCallback { payResult ->
                    hideLoading()
                    // A null result leaves the screen open, and so does any non-zero result.
                    if (payResult == null) {
                        return@ValueCallback
                    }
                    if (payResult == 0) {
                        // Posts the "update_my_task_list" event so its subscribers can reload
                        // their task lists.
                        RxBus.get().post("update_my_task_list", 1)
                        // Setting the result before finish lets the caller see RESULT_OK.
                        setResult(Activity.RESULT_OK)
                        Navigator.from(this@AddCountActivity)
                                .target(SuccessActivity::class.java)
                                .extra("type", 4)
                                .extra("task", task!!)
                                .start()
                        finish()
                    }
                })
            }
        })
    }

}
