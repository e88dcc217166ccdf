package com.brivifen.xuanshangmao.util

import android.view.View

// Kotlin forms of the ViewUtilsKt statics, as the Kotlin screens import them.

fun View?.setVisible(visible: Boolean) = ViewUtilsKt.setVisible(this, visible)

@JvmName("setViewVisible")
fun setVisible(view: View?, visible: Boolean) = ViewUtilsKt.setVisible(view, visible)

@JvmName("isViewVisible")
fun View?.isVisible(): Boolean = ViewUtilsKt.isVisible(this)
