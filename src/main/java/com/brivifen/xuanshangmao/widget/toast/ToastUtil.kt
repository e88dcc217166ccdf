/*
 * Shows short, centered toasts from a custom layout on any thread. show() runs the toast at once
 * on the main thread and posts it through a main-looper Handler from any other thread. Each call
 * inflates a new view and builds a new Toast with the application context the object holds.
 */
package com.brivifen.xuanshangmao.widget.toast

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import com.brivifen.xuanshangmao.R
import com.brivifen.xuanshangmao.application.AppApplication

@SuppressLint("StaticFieldLeak")
object ToastUtil {
    /**
     * Both fields hold the object itself, so Java code written as ToastUtil.Companion or
     * ToastUtil.instance reaches the same singleton.
     */
    @JvmField val Companion = this
    @JvmField val instance = this

    /**
     * Read once, when the object is first used, and kept for its whole lifetime.
     */
    private val appContext: Context = AppApplication.getInstance()
    private val handler = Handler(Looper.getMainLooper())

    fun show(text: CharSequence?) {
        // A null text shows nothing; an empty text still shows a toast.
        if (text == null) return

        val runnable = ToastRunnable(text)

        //如果是主线程
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run()
        } else {
            //子线程
            handler.post(runnable)
        }
    }

    /**
     * The toast is built inside run, so from a background thread the inflation and Toast creation
     * happen on the main thread.
     */
    private class ToastRunnable internal constructor(private val text: CharSequence) : Runnable {

        override fun run() {
            // The layout's root must be a TextView, otherwise the cast throws.
            val v = LayoutInflater.from(appContext).inflate(R.layout.toast, null) as TextView
            val toast = Toast(appContext)
            toast.view = v
            toast.duration = Toast.LENGTH_SHORT
            toast.setGravity(Gravity.CENTER, 0, 0)
            v.text = text
            toast.show()
        }
    }
}
