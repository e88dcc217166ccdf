/*
 * Reuses the login layout as the first step of sign-up. onCreate relabels that layout, and a
 * shared watcher enables the button once both fields hold text. On submit, the input is checked
 * locally before verifyPhone is called. The result code then decides the next step: open the
 * verification screen, show the server message, or offer password recovery. The screen also closes
 * itself when a ModelHolder event arrives on RxBus.
 */
package com.brivifen.xuanshangmao.ui.account

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import app.router.Router

import com.brivifen.xuanshangmao.R
import com.brivifen.xuanshangmao.api.ApiClient
import com.brivifen.xuanshangmao.api.BaseRequestObserver
import com.brivifen.xuanshangmao.model.ModelHolder
import com.brivifen.xuanshangmao.ui.BaseActivity
import com.brivifen.xuanshangmao.util.setVisible
import com.brivifen.xuanshangmao.util2.DisplayUtils
import com.brivifen.xuanshangmao.util2.PasswordValidator
import com.brivifen.xuanshangmao.util2.StatusBarUtils
import com.brivifen.xuanshangmao.widget.dialog.CommonDialog
import com.brivifen.xuanshangmao.widget.toast.ToastUtil
import com.hwangjr.rxbus.annotation.Subscribe

class RegisterActivity : BaseActivity(), View.OnClickListener {
    override fun getTitleBarColor(): Int {
        return Color.WHITE
    }

    private val loginTextWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        // Both fields share this watcher, so editing either re-checks both lengths; clearing
        // either one disables the button again.
        override fun afterTextChanged(s: Editable?) {
            val btnLogin = findViewById<Button>(R.id.btn_login)
            btnLogin!!.isEnabled = findViewById<EditText>(R.id.et_login_phone)!!.length() > 0
                    && findViewById<EditText>(R.id.et_login_password)!!.length() > 0
        }
    }

    override fun onClick(v: View?) {
        // Clicks are matched by identity against views looked up again on each click.
        if (v === findViewById<View>(R.id.et_login_phone_clear)) {
            val etLoginPhone = findViewById<EditText>(R.id.et_login_phone)
            etLoginPhone.setText(null as String?)
        } else if (v === findViewById<View>(R.id.et_login_password_show)) {
            // The icon's selected state doubles as the visibility flag: selected shows plain text,
            // unselected masks the password.
            findViewById<ImageView>(R.id.et_login_password_show)!!.isSelected = !findViewById<ImageView>(R.id.et_login_password_show)!!.isSelected
            val etLoginPass = findViewById<EditText>(R.id.et_login_password)
            etLoginPass.transformationMethod = if (findViewById<ImageView>(R.id.et_login_password_show)!!.isSelected)
                HideReturnsTransformationMethod.getInstance()
            else PasswordTransformationMethod.getInstance()
            //切换后将EditText光标置于末尾
            findViewById<EditText>(R.id.et_login_password).setSelection(findViewById<EditText>(R.id.et_login_password).length())
        } else if (v === findViewById<View>(R.id.btn_login)) {
            submitRegistration()
        }
    }

    private fun submitRegistration() {
        val phone = findViewById<EditText>(R.id.et_login_phone).text.toString()
        val password = findViewById<EditText>(R.id.et_login_password).text.toString()
        // Only the length is checked: an 11-character entry passes, while a 10-digit one stops
        // here with a toast and no request is sent.
        if (phone.length != 11) {
            ToastUtil.show("请输入11位手机号")
            return
        }
        if (!PasswordValidator.isValid(password)) {
            ToastUtil.show("请输入6-18位字母加数字密码")
            return
        }
        showLoading()
        ApiClient.instance.verifyPhone(phone).subscribe(object : BaseRequestObserver<Any?>(this) {
            override fun onResult(code: Int, msg: String?, result: Any?) {
                // Pairs with showLoading above before any branch runs.
                dismissLoading()
                when (code) {
                    // Code 0 lets sign-up proceed: type 0, the phone and the raw password are
                    // handed to VerifyPhoneActivity.
                    0 -> Router.with(this@RegisterActivity).to(VerifyPhoneActivity::class.java)
                            .putExtra("type", 0).putExtra("phone", phone).putExtra("password", password).start()
                    // 4000 shows the server's message, while every other code is treated as an
                    // already-registered phone.
                    4000 -> ToastUtil.show(msg)
                    else -> CommonDialog(this@RegisterActivity)
                            .setTitle("手机号已注册，您可以选择找回密码")
                            .setPositiveButton("找回密码")
                            .setNegativeButton("取消")
                            .setButtonListener(object : CommonDialog.ButtonClickListener {
                                override fun onClick(dialog: Dialog, which: Int) {
                                    // Only which == 0 opens FindPasswordActivity and finishes this
                                    // screen; other values do nothing here.
                                    if (which == 0) {
                                        Router.with(this@RegisterActivity).to(FindPasswordActivity::class.java).start()
                                        finish()
                                    }
                                }
                            })
                            .show()
                }
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The remaining lines retitle the reused layout, zero the title's top margin and hide the
        // two links. They also relabel the button and change the password hint.
        setContentView(R.layout.activity_login)
        StatusBarUtils.resetStatusBarColor(this)
        setTitle("")
        findViewById<TextView>(R.id.tv_login_title).text = "注册"
        val lp = findViewById<TextView>(R.id.tv_login_title)!!.layoutParams as LinearLayout.LayoutParams
        lp.topMargin = 0
        findViewById<TextView>(R.id.tv_login_title).layoutParams = lp
        findViewById<TextView>(R.id.v_login_forget_password).setVisible(false)
        findViewById<TextView>(R.id.v_login_register).setVisible(false)
        findViewById<Button>(R.id.btn_login).text = "下一步"
        findViewById<EditText>(R.id.et_login_phone).addTextChangedListener(loginTextWatcher)
        findViewById<EditText>(R.id.et_login_password).hint = "请设置密码"
        findViewById<EditText>(R.id.et_login_password).addTextChangedListener(loginTextWatcher)
    }

    override fun onKeyboardShow(keyboardHeight: Int) {
        // keyboardHeight is ignored: each show scrolls a further 100dp, within the ScrollView's
        // scroll range.
        findViewById<ScrollView>(R.id.sv_login).scrollBy(0, DisplayUtils.dpToPx(100))
    }

    /**
     * Empty override, so a logout event leaves this screen unchanged.
     */
    override fun onLogout() {}
    /**
     * Any ModelHolder delivered through the bus closes this screen, whatever its contents.
     */
    @Subscribe
    fun onLogin(event: ModelHolder) {
        finish()
    }
}
