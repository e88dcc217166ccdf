package com.brivifen.xuanshangmao.util

import android.content.Context

// Kotlin forms of the ActivityUtilsKt statics, as the Kotlin screens import them.

fun Context?.showLoading() = ActivityUtilsKt.showLoading(this)

@JvmName("showLoadingIn")
fun showLoading(context: Context?) = ActivityUtilsKt.showLoading(context)

fun Context?.dismissLoading() = ActivityUtilsKt.dismissLoading(this)

@JvmName("dismissLoadingIn")
fun dismissLoading(context: Context?) = ActivityUtilsKt.dismissLoading(context)

fun Context?.hideLoading() = ActivityUtilsKt.dismissLoading(this)
