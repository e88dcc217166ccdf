/*
 * Builds an optional title bar for fragments and lets subclasses customise it through overridable
 * hooks. A subclass enables it by overriding isTitleBarEnabled and then calling addTitleBar with
 * its root view group. That call inflates the bar and colours it. It also places the subclass's
 * title layout, optionally adds a message menu, and may pad the top for the status bar. The
 * MenuHost methods append image, text or custom views to the left or right menu container. They
 * only work after the bar has been added.
 */
package com.brivifen.xuanshangmao.ui

import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.brivifen.xuanshangmao.R
import com.brivifen.xuanshangmao.model.ValueCallback
import com.brivifen.xuanshangmao.ui.chat.activity.MessageCenterActivity
import com.brivifen.xuanshangmao.util.setVisible
import com.brivifen.xuanshangmao.util2.StatusBarUtils

abstract class TitleBarFragment : BaseFragment(), MenuHost {
    /**
     * Set only when hasMessageMenu returns true during initTitleBar, so getMenuView returns null
     * otherwise or before the bar exists.
     */
    private var menuView: View? = null

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Runs only from addTitleBar, right after title_bar is added to the root, so the lookups below
     * find the fresh bar.
     */
    private fun initTitleBar() {
        requireView().findViewById<LinearLayout>(R.id.title_bar).setBackgroundColor(getTitleBarColor())
        requireView().findViewById<ImageView>(R.id.v_title_bar_back).setVisible(false)
        initTitleContent()
        if (hasMessageMenu()) {
            // This runs only with the bar enabled, so addViewMenu returns a view here, which the
            // !! below relies on.
            menuView = addViewMenu(R.layout.title_menu_message)
            menuView!!.setOnClickListener({
                MessageCenterActivity.start(requireContext())
            })
        }

        (activity as? TitleBarActivity)?.run {
            // The padding applies only when the host is a TitleBarActivity that wants status-bar
            // padding and light status bars are supported.
            if (hasStatusBarPadding() && StatusBarUtils.supportsLightStatusBar()) {
                StatusBarUtils.getNotchHeight(this, object : ValueCallback<Int> {
                    override fun onValue(height: Int) {
                        // The height arrives later through a callback, so safe calls skip the
                        // padding if the fragment's view is already gone.
                        this@TitleBarFragment.view?.findViewById<LinearLayout>(R.id.title_bar)?.setPadding(0, height, 0, 0)
                    }
                })
            }
        }
    }

    private fun initTitleContent() {
        val container = requireView().findViewById<FrameLayout>(R.id.title_bar_content)
        val view = LayoutInflater.from(requireContext()).inflate(getTitleBarLayout(), container, false)
        // Clearing first means a repeated call replaces the title layout instead of stacking a
        // second one.
        container.removeAllViews()
        container.addView(view)
        // Requires title_bar_content to sit in a RelativeLayout; each branch also removes the
        // other branch's rules, so centered and stretched-between-menus placement never mix.
        var layoutParams = container.layoutParams as RelativeLayout.LayoutParams
        if (isTitleCentered()) {
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
            layoutParams.removeRule(RelativeLayout.LEFT_OF)
            layoutParams.removeRule(RelativeLayout.RIGHT_OF)
        } else {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT)
            layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.title_bar_menu_right_container)
            layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.title_bar_menu_left_container)
        }
        container.layoutParams = layoutParams
    }

    protected fun addTitleBar(rootView: ViewGroup) {
        if (isTitleBarEnabled()) {
            val view = LayoutInflater.from(requireContext()).inflate(R.layout.title_bar, rootView, false)
            rootView.addView(view)
            initTitleBar()
        }
    }

    open fun isTitleBarEnabled(): Boolean {
        return false
    }

    open fun getTitleBarLayout(): Int {
        return R.layout.title_bar_default
    }

    protected fun setTitle(title: CharSequence) {
        view?.findViewById<TextView>(R.id.tv_title_bar_title)?.text = title
    }

    open fun isTitleCentered(): Boolean {
        return true
    }

    open fun hasMessageMenu(): Boolean {
        return false
    }

    open fun getTitleBarColor(): Int {
        //default
        return ContextCompat.getColor(requireContext(), R.color.yellow_FACA2A)
    }

    protected fun getMenuView(): View? {
        return menuView
    }

    /**
     * Each add*Menu method returns null while the bar is disabled; otherwise it appends, so
     * repeated calls line items up in call order.
     */
    override fun addImageMenu(imageRes: Int, left: Boolean): ImageView? {
        if (isTitleBarEnabled()) {
            val resId = if (left) R.id.title_bar_menu_left_container else R.id.title_bar_menu_right_container
            val container = requireView().findViewById<LinearLayout>(resId)
            val view = LayoutInflater.from(requireContext()).inflate(R.layout.title_menu_image, container, false) as ImageView
            view.setImageResource(imageRes)
            container.addView(view)
            return view
        }
        return null
    }

    override fun addViewMenu(viewRes: Int, left: Boolean): View? {
        if (isTitleBarEnabled()) {
            val resId = if (left) R.id.title_bar_menu_left_container else R.id.title_bar_menu_right_container
            val container = requireView().findViewById<LinearLayout>(resId)
            val view = LayoutInflater.from(requireContext()).inflate(viewRes, container as ViewGroup, false)
            container.addView(view)
            return view
        }
        return null
    }

    override fun addTextMenu(text: CharSequence, left: Boolean): TextView? {
        if (isTitleBarEnabled()) {
            val resId = if (left) R.id.title_bar_menu_left_container else R.id.title_bar_menu_right_container
            val container = requireView().findViewById<LinearLayout>(resId)
            val view = LayoutInflater.from(requireContext()).inflate(R.layout.title_menu_text, container, false) as TextView
            view.text = text
            container.addView(view)
            return view
        }
        return null
    }
}
