package com.brivifen.xuanshangmao.util

import ui.adapter.MultiTypeAdapter

// Kotlin forms of AdapterUtilsKt.removeItem, as the Kotlin holders import them.

fun MultiTypeAdapter?.removeItem(position: Int) = AdapterUtilsKt.removeItem(this, position)

@JvmName("removeItemOf")
fun removeItem(adapter: MultiTypeAdapter?, position: Int) = AdapterUtilsKt.removeItem(adapter, position)
