package com.brivifen.xuanshangmao.util

// Kotlin forms of the StringUtilsKt statics, as the Kotlin screens import them.

// A new list each time, so the caller can add to it (an image list, for example).
fun CharSequence?.splitComma(): MutableList<String> = ArrayList(StringUtilsKt.splitComma(this))

@JvmName("splitCommaOf")
fun splitComma(sequence: CharSequence?): MutableList<String> = sequence.splitComma()

fun splitCommaToInts(sequence: CharSequence?): List<Int> = StringUtilsKt.splitCommaToInts(sequence)

fun String?.parseIntSafe(): Int = StringUtilsKt.parseIntSafe(this)

@JvmName("parseIntSafeOf")
fun parseIntSafe(text: String?): Int = StringUtilsKt.parseIntSafe(text)

fun String?.parseDoubleSafe(): Double = StringUtilsKt.parseDoubleSafe(this)

@JvmName("parseDoubleSafeOf")
fun parseDoubleSafe(text: String?): Double = StringUtilsKt.parseDoubleSafe(text)

fun String?.trimText(): String = StringUtilsKt.trimText(this).toString()

@JvmName("trimTextOf")
fun trimText(sequence: CharSequence?): CharSequence = StringUtilsKt.trimText(sequence)

fun CharSequence?.isEmptyText(): Boolean = StringUtilsKt.isEmptyText(this)

@JvmName("isEmptyTextOf")
fun isEmptyText(sequence: CharSequence?): Boolean = StringUtilsKt.isEmptyText(sequence)

fun CharSequence?.isNotEmptyText(): Boolean = StringUtilsKt.isNotEmptyText(this)

@JvmName("isNotEmptyTextOf")
fun isNotEmptyText(sequence: CharSequence?): Boolean = StringUtilsKt.isNotEmptyText(sequence)

fun appendColored(sequence: CharSequence?, add: CharSequence?, color: Int): CharSequence = StringUtilsKt.appendColored(sequence, add, color)

fun CharSequence?.append2(add: CharSequence?): CharSequence = StringUtilsKt.append2(this, add)
