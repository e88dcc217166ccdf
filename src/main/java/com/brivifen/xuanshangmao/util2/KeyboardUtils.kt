/*
 * Shows and hides the soft keyboard. Showing makes the view focusable, requests focus, and posts a
 * delayed showSoftInput call through the view's handler; showKeyboard uses a delay of 200 ms.
 * Hiding uses the window token of the activity's focused view and does nothing when no view has
 * focus.
 */
package com.brivifen.xuanshangmao.util2

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object KeyboardUtils
{

    // Runs on the view's thread through postDelayed, after focus has had time to settle.
    private class ShowKeyboardRunnable(private val view: View) : Runnable
    {
        override fun run()
        {
            val manager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            manager.showSoftInput(view, 0)
        }
    }

    /**
     * Show keyboard for the given view.
     */
    fun showKeyboard(view: View?)
    {
        showKeyboardDelayed(view, 200)
    }

    /**
     * Show keyboard for the given view with delayed time.
     */
    fun showKeyboardDelayed(view: View?, delayMillis: Long)
    {
        view ?: return

        view.isFocusable = true
        view.isFocusableInTouchMode = true
        view.requestFocus()

        // The delay gives the view time to take focus before the keyboard is asked to show.
        view.postDelayed(ShowKeyboardRunnable(view), delayMillis)
    }

    /**
     * Hide keyboard from the given activity.
     */
    fun hideKeyboard(activity: Activity?)
    {
        activity ?: return
        // The window token comes from the focused view, so with no focus there is nothing to hide
        // from.
        activity.currentFocus ?: return

        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // With HIDE_NOT_ALWAYS, a keyboard the user forced open stays visible.
        imm.hideSoftInputFromWindow(activity.currentFocus!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }
}
