package com.brivifen.xuanshangmao.widget.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.brivifen.xuanshangmao.AppIds.ViewIds
import com.brivifen.xuanshangmao.R
import com.brivifen.xuanshangmao.util.isNotEmptyText
import com.brivifen.xuanshangmao.util.setVisible

/**
 * Fluent wrapper around a FixedWidthDialog. Every setter returns this so calls can be chained
 * before show().
 */
class CommonDialog @JvmOverloads constructor(
        context: Context,
        width: Int? = null) : View.OnClickListener {

    // Java form of the default-argument call: bit 2 of mask means width was left out.
    constructor(context: Context, width: Int?, mask: Int, marker: Any?) : this(context, if (mask and 2 != 0) null else width)

    private val dialog: FixedWidthDialog = FixedWidthDialog(context, width)
    private var buttonListener: ButtonClickListener? = null

    init {
        dialog.setContentView(R.layout.dialog_common)
        dialog.findViewById<ImageView>(ViewIds.v_dialog_close).setOnClickListener(this)
        dialog.findViewById<Button>(ViewIds.btn_dialog_positive).setOnClickListener(this)
        dialog.findViewById<Button>(ViewIds.btn_dialog_negative).setOnClickListener(this)
    }

    /**
     * With a listener, the dialog is dismissed before onClick runs, and only if shouldDismiss() is
     * true. Without a listener, every button dismisses the dialog.
     */
    private fun handleButton(which: Int) {
        if (buttonListener != null) {
            if (buttonListener!!.shouldDismiss()) {
                dialog.dismiss()
            }
            buttonListener!!.onClick(dialog, which)
        } else {
            dialog.dismiss()
        }
    }

    val titleView: TextView
        get() = dialog.findViewById<TextView>(ViewIds.tv_dialog_title)

    fun setOnDismissListener(listener: DialogInterface.OnDismissListener): CommonDialog {
        dialog.setOnDismissListener(listener)
        return this
    }

    fun setCustomView(view: View): CommonDialog {
        dialog.findViewById<FrameLayout>(ViewIds.tv_dialog_custom_view).setVisible(true)
        dialog.findViewById<FrameLayout>(ViewIds.tv_dialog_custom_view).removeAllViews()
        // Only a view without its own params gets full width and wrap-content height.
        if (view.layoutParams == null) {
            view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        dialog.findViewById<FrameLayout>(ViewIds.tv_dialog_custom_view).addView(view)
        return this
    }

    fun setButtonListener(listener: ButtonClickListener?): CommonDialog {
        // Passing null keeps the listener that was set earlier rather than clearing it.
        if (listener != null) this.buttonListener = listener
        return this
    }

    fun setButtonClickListener(listener: ButtonClickListener?): CommonDialog = setButtonListener(listener)

    fun setMessage(message: CharSequence?): CommonDialog {
        // An empty or null message leaves the message view's previous text and visibility
        // unchanged.
        if (!TextUtils.isEmpty(message)) {
            dialog.findViewById<TextView>(ViewIds.tv_dialog_message).text = message
            dialog.findViewById<TextView>(ViewIds.tv_dialog_message).setVisible(true)
        }
        return this
    }

    // Centered unless isCenter says otherwise. The one-argument form is written out rather than a
    // default argument, so that Java can reach setTitle$default below.
    fun setTitle(title: CharSequence?): CommonDialog = setTitle(title, true)

    fun setTitle(title: CharSequence?, isCenter: Boolean): CommonDialog {
        if (!TextUtils.isEmpty(title)) {
            dialog.findViewById<TextView>(ViewIds.tv_dialog_title).setVisible(true)
            dialog.findViewById<TextView>(ViewIds.tv_dialog_title).text = title
            // This cast requires the title's parent to be a FrameLayout; any other parent throws
            // ClassCastException.
            val params = dialog.findViewById<TextView>(ViewIds.tv_dialog_title).layoutParams as FrameLayout.LayoutParams
            params.gravity = if (isCenter) Gravity.CENTER_HORIZONTAL else Gravity.LEFT
            dialog.findViewById<TextView>(ViewIds.tv_dialog_title).layoutParams = params
        }
        return this
    }

    fun setCancelable(cancel: Boolean): CommonDialog {
        dialog.setCancelable(cancel)
        return this
    }

    fun setButtons(vararg buttons: CharSequence): CommonDialog {
        // The first text labels the positive button and the second the negative one. Extra entries
        // are ignored, and an empty entry leaves its button as it was.
        if (buttons.isNotEmpty() && buttons[0].isNotEmptyText()) {
            dialog.findViewById<Button>(ViewIds.btn_dialog_positive).text = buttons[0]
            dialog.findViewById<Button>(ViewIds.btn_dialog_positive).setVisible(true)
        }
        if (buttons.size >= 2 && buttons[1].isNotEmptyText()) {
            dialog.findViewById<Button>(ViewIds.btn_dialog_negative).text = buttons[1]
            dialog.findViewById<Button>(ViewIds.btn_dialog_negative).setVisible(true)
        }
        return this
    }

    fun setDefaultButtons(): CommonDialog {
        return setButtons("确定", "取消")
    }

    fun setPositiveButton(buttonText: CharSequence): CommonDialog {
        if (!TextUtils.isEmpty(buttonText)) {
            dialog.findViewById<Button>(ViewIds.btn_dialog_positive).text = buttonText
            dialog.findViewById<Button>(ViewIds.btn_dialog_positive).setVisible(true)
        }
        return this
    }

    fun showCloseButton(): CommonDialog {
        dialog.findViewById<ImageView>(ViewIds.v_dialog_close).setVisible(true)
        return this
    }

    fun setNegativeButton(buttonText: CharSequence): CommonDialog {
        if (!TextUtils.isEmpty(buttonText)) {
            dialog.findViewById<Button>(ViewIds.btn_dialog_negative).text = buttonText
            dialog.findViewById<Button>(ViewIds.btn_dialog_negative).setVisible(true)
        }
        return this
    }

    fun show(): CommonDialog {
        dialog.show()
        return this
    }

    fun dismiss(): CommonDialog {
        dialog.dismiss()
        return this
    }

    override fun onClick(v: View?) {
        // The close icon only dismisses and never reaches the button listener. Clicks from any
        // other view are ignored.
        if (v == dialog.findViewById<ImageView>(ViewIds.v_dialog_close)) {
            dialog.dismiss()
        } else {
            val which: Int
            when {
                v == dialog.findViewById<Button>(ViewIds.btn_dialog_positive) -> {
                    // 0 means the positive button and 1 the negative button. These are the values
                    // passed to ButtonClickListener.onClick.
                    which = 0
                }
                v == dialog.findViewById<Button>(ViewIds.btn_dialog_negative) -> {
                    which = 1
                }
                else -> return
            }
            handleButton(which)
        }
    }

    interface ButtonClickListener {
        /**
         * Defaults to dismissing before onClick is delivered.
         */
        fun shouldDismiss(): Boolean = true

        fun onClick(dialog: Dialog, which: Int)

        // The default of shouldDismiss, for Java implementers.
        object ListenerDefaults {
            @JvmStatic
            fun shouldDismiss(listener: ButtonClickListener): Boolean = true
        }
    }

    companion object {
        // Java forms of the default-argument calls, with the dialog first: bit 2 of mask means the
        // second argument was left out.
        @JvmStatic
        fun setTitle(dialog: CommonDialog, title: CharSequence?, isCenter: Boolean, mask: Int, marker: Any?): CommonDialog =
                dialog.setTitle(title, if (mask and 2 != 0) true else isCenter)

        @JvmStatic
        @JvmName("setTitle\$default")
        fun setTitleDefault(dialog: CommonDialog, title: CharSequence?, isCenter: Boolean, mask: Int, marker: Any?): CommonDialog =
                setTitle(dialog, title, isCenter, mask, marker)

        @JvmStatic
        fun setMessage(dialog: CommonDialog, message: CharSequence?, flag: Boolean, mask: Int, marker: Any?): CommonDialog =
                dialog.setMessage(message)
    }
}
