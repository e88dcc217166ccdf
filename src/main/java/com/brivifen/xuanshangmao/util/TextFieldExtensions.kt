package com.brivifen.xuanshangmao.util

import android.text.Editable
import android.widget.EditText
import android.widget.TextView
import com.brivifen.xuanshangmao.model.ValueCallback

// Kotlin forms of the TextFieldUtils functions, as the Kotlin screens import them.

fun EditText?.setOnTextChanged(callback: ValueCallback<Editable?>) = TextFieldUtils.setOnTextChanged(this, callback)

fun EditText?.setInteractive(value: Boolean) = TextFieldUtils.setInteractive(this, value)

fun EditText?.setDecimalPlaces(numberOfDecimalPlaces: Int = 2) = TextFieldUtils.setDecimalPlaces(this, numberOfDecimalPlaces)

fun TextView?.applyDinTypeface() = TextFieldUtils.applyDinTypeface(this)

@JvmName("applyDinTypefaceTo")
fun applyDinTypeface(view: TextView?) = TextFieldUtils.applyDinTypeface(view)
