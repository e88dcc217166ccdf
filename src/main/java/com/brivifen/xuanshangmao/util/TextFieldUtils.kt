/*
 * Helpers that add behaviour to EditText and TextView widgets: passing edits to a callback,
 * switching a field's editability, capping decimal places and applying a bundled font. Each helper
 * does nothing when given a null view. The two listener helpers add a new TextWatcher on every
 * call, so calling one twice on the same field stacks the watchers.
 */
package com.brivifen.xuanshangmao.util

import android.graphics.Typeface
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import com.brivifen.xuanshangmao.model.ValueCallback

object TextFieldUtils {


    /**
     * Only afterTextChanged is passed on, so the callback receives the whole edited text after
     * each change rather than the changed range.
     */
    @JvmStatic
    fun setOnTextChanged(editText: EditText?, callback: ValueCallback<Editable?>) {
        editText?.addTextChangedListener(
                object : TextWatcher {
                    override
                    fun afterTextChanged(s: Editable?) {
                        callback.onValue(s)
                    }

                    override
                    fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                    override
                    fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                }
        )
    }

    /**
     * Switches enablement and both kinds of focusability together, so false leaves the field
     * neither editable nor focusable by touch or keys.
     */
    fun setInteractive(editText: EditText?, value: Boolean) {
        editText?.isEnabled = value
        editText?.isFocusable = value
        editText?.isFocusableInTouchMode = value
    }

    /**
     * The default caps input at two decimal places.
     */
    fun setDecimalPlaces(editText: EditText?, numberOfDecimalPlaces: Int = 2) {
        editText ?: return
        // A numeric keyboard with a decimal point and no signed flag, so a minus sign can't be
        // typed.
        editText.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL

        editText.addTextChangedListener(
                object : TextWatcher {
                    override
                    fun afterTextChanged(s: Editable?) {
                        s ?: return
                        val text = s.toString()
                        if (!text.contains(".")) return
                        val decimalPointIndex = text.indexOf(".")
                        if (decimalPointIndex < 0) return
                        // Cut off digits beyond the allowed number of decimal places
                        if (text.length - decimalPointIndex - 1 > numberOfDecimalPlaces) {
                            val selectionIndex = editText.selectionStart
                            // For "12.3456" the point is at index 2, and 7 - 2 - 1 = 4 digits
                            // exceed 2, so the text becomes substring(0, 5) = "12.34".
                            editText.setText(text.substring(0, decimalPointIndex + numberOfDecimalPlaces + 1))
                            // setText runs this watcher again, but on that pass exactly the
                            // allowed digits remain, so it stops. The caret is clamped to the
                            // shorter text, so 7 becomes 5.
                            editText.setSelection(Math.min(selectionIndex, editText.length()))
                        }
                    }

                    override
                    fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                    override
                    fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                }
        )
    }

    @JvmStatic
    fun applyDinTypeface(view: TextView?) {
        view ?: return
        // Loads "din-medium.otf" from the app's assets, creating a new Typeface on every call.
        view.setTypeface(Typeface.createFromAsset(view.context.assets, "din-medium.otf"))
    }

}
