package com.brivifen.xuanshangmao.util

// Kotlin forms of the CollectionUtilsKt statics, as the Kotlin screens import them.

fun <T> Collection<T>?.isNotEmpty(): Boolean = CollectionUtilsKt.isNotEmpty(this)

fun size(list: List<*>?): Int = CollectionUtilsKt.size(list)

fun <T> List<T>?.join(converter: Converter<T>? = null): String = CollectionUtilsKt.join(this, converter)

@JvmName("joinOf")
fun <T> join(list: List<T>?, converter: Converter<T>? = null): String = CollectionUtilsKt.join(list, converter)
