package com.brivifen.xuanshangmao.util

// Kotlin forms of the DateFormatUtilsKt statics, as the Kotlin screens import them.

fun Double?.formatPrice(): String = DateFormatUtilsKt.formatPrice(this)

@JvmName("formatPriceOf")
fun formatPrice(number: Double?): String = DateFormatUtilsKt.formatPrice(number)

// Two decimals at most, trailing zeros dropped: 12.5 stays "12.5" and 3 prints as "3".
fun formatNumber(number: Number?): String = DateFormatUtilsKt.formatPlainMoney(number?.toDouble())

fun parseMoney(number: Double?): Double = DateFormatUtilsKt.parseMoney(number)

fun Long?.formatYmdHm(): String = DateFormatUtilsKt.formatYmdHm(this)

@JvmName("formatYmdHmOf")
fun formatYmdHm(time: Long?): String = DateFormatUtilsKt.formatYmdHm(time)

fun formatYmd(time: Long?): String = DateFormatUtilsKt.formatYmd(time)

fun formatRelativeTime(time: Long?): String = DateFormatUtilsKt.formatRelativeTime(time)

fun Long?.formatDuration(): String = DateFormatUtilsKt.formatDuration(this)

@JvmName("formatDurationOf")
fun formatDuration(time: Long?): String = DateFormatUtilsKt.formatDuration(time)

fun Int?.toChineseNumeral(): String = DateFormatUtilsKt.toChineseNumeral(this)
