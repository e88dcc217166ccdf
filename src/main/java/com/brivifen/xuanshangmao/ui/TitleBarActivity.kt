/*
 * Places a shared title bar above every subclass's content and gives subclasses hooks to configure
 * it. Each setContentView overload goes through wrapWithTitleBar, which stacks the title_bar
 * layout over the content in a vertical LinearLayout, and then through setupTitleBar, which
 * colours the bar, wires the back button, inflates the title content and adds the optional message
 * menu. The open flag methods are read during setContentView, so a subclass must give stable
 * answers by then. Menu methods add views to the left or right containers and return null when the
 * title bar is disabled.
 */
package com.brivifen.xuanshangmao.ui

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.brivifen.xuanshangmao.R
import com.brivifen.xuanshangmao.model.ValueCallback
import com.brivifen.xuanshangmao.ui.chat.activity.MessageCenterActivity
import com.brivifen.xuanshangmao.util.setVisible
import com.brivifen.xuanshangmao.util2.StatusBarUtils
import kotlinx.android.synthetic.main.title_bar.*
import kotlinx.android.synthetic.main.title_bar_default.*

abstract class TitleBarActivity : KeyboardAwareActivity(), MenuHost
{
    // Holds the view added only when hasMessageMenu is true; it stays null otherwise.
    private var messageMenuView: View? = null

    open fun isTitleBarEnabled(): Boolean = true

    open fun isBackEnabled(): Boolean = true
    // Inflated into title_bar_content; the default layout supplies tv_title_bar_title, so a custom
    // layout without it shows no title text.
    open fun getTitleBarLayoutRes(): Int = R.layout.title_bar_default

    open fun isTitleCentered(): Boolean = true

    open fun hasMessageMenu(): Boolean = false

    // When true, onCreate turns on immersive mode and setupTitleBar later pads the bar down by the
    // notch height.
    open fun hasStatusBarPadding(): Boolean = false

    open fun getTitleBarColor(): Int = ContextCompat.getColor(this, R.color.yellow_FACA2A)

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        if (hasStatusBarPadding())
        {
            StatusBarUtils.setImmersive(this, true)
        }
    }

    override fun setContentView(layoutResID: Int)
    {
        // Passes to the View overload so the wrapping and setup happen in one place; with a null
        // parent, the XML root's layout params are not used.
        val view = LayoutInflater.from(this).inflate(layoutResID, null)
        setContentView(view)
    }

    override fun setContentView(view: View?)
    {
        // The wrapper, not the subclass view, becomes the window content; setupTitleBar must come
        // after it, because the synthetic title_bar lookups only find views once they are
        // attached.
        super.setContentView(wrapWithTitleBar(view!!))
        setupTitleBar()
    }

    override fun setContentView(view: View?, params: ViewGroup.LayoutParams?)
    {
        // The given params apply to the wrapper that holds the title bar.
        super.setContentView(wrapWithTitleBar(view!!), params)
        setupTitleBar()
    }

    override fun setTitle(titleId: Int)
    {
        setTitle(getText(titleId))
    }

    override fun setTitle(title: CharSequence?)
    {
        // Before content is set the title view is absent, so only the stored title changes.
        // setupTitleBarContent later shows getTitle().
        super.setTitle(title)
        tv_title_bar_title?.text = title
    }

    private fun wrapWithTitleBar(view: View): View
    {
        if (isTitleBarEnabled())
        {
            // Vertical order matters: the title bar goes in first, so the content sits below it.
            val wrapper = LinearLayout(this)
            wrapper.orientation = LinearLayout.VERTICAL

            // Inflated with the wrapper as parent but not attached, so the params from the
            // title_bar XML root are kept.
            wrapper.addView(LayoutInflater.from(this).inflate(R.layout.title_bar, wrapper, false))

            // A MATCH_PARENT height after the bar makes the content take the rest of the wrapper's
            // height.
            wrapper.addView(view, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
            return wrapper
        }
        else
        {
            // With no wrapper, no title_bar views exist, which is why setupTitleBar and the menu
            // methods check the same flag again.
            return view
        }
    }

    private fun setupTitleBar()
    {
        if (isTitleBarEnabled())
        {
            title_bar.setBackgroundColor(getTitleBarColor())
            v_title_bar_back.setVisible(isBackEnabled())
            // Goes through onBackPressed, so a subclass override of it also handles the title bar
            // button.
            v_title_bar_back.setOnClickListener { onBackPressed() }
            setupTitleBarContent()

            // 设置消息
            if (hasMessageMenu())
            {
                // Uses addViewMenu's default side, and the non-null assertion holds only because
                // isTitleBarEnabled was already checked above.
                messageMenuView = addViewMenu(R.layout.title_menu_message)
                messageMenuView!!.setOnClickListener { MessageCenterActivity.start(this) }
            }

            if (hasStatusBarPadding() && StatusBarUtils.supportsLightStatusBar())
            {
                // The height arrives through a callback that may run later, so title_bar is read
                // with a safe call and the padding is skipped if the view is gone.
                StatusBarUtils.getNotchHeight(this, object : ValueCallback<Int>
                {
                    override fun onValue(value: Int)
                    {
                        // Only the top padding changes; for example, a value of 80 pushes the
                        // bar's content 80 px down below the notch.
                        title_bar?.setPadding(0, value, 0, 0)
                    }
                })
            }
        }
    }

    private fun setupTitleBarContent()
    {
        val layoutId = getTitleBarLayoutRes()
        // Inflated with the container as parent for correct params, then attached by hand after
        // removeAllViews, so calling it again replaces the title content instead of stacking it.
        val contentView = LayoutInflater.from(this).inflate(layoutId, title_bar_content, false)
        // 设置标题
        title_bar_content.removeAllViews()
        title_bar_content.addView(contentView)

        // 设置相应位置和宽度
        val params = title_bar_content.layoutParams as RelativeLayout.LayoutParams
        // The centred and filled modes clear each other's rules first, because leftover
        // CENTER_IN_PARENT or LEFT_OF/RIGHT_OF rules would conflict in the RelativeLayout.
        if (isTitleCentered())
        {
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            params.addRule(RelativeLayout.CENTER_IN_PARENT)
            params.removeRule(RelativeLayout.LEFT_OF)
            params.removeRule(RelativeLayout.RIGHT_OF)
        }
        else
        {
            // Fills the space between the left and right menu containers instead of the whole bar.
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            params.removeRule(RelativeLayout.CENTER_IN_PARENT)
            params.addRule(RelativeLayout.LEFT_OF, R.id.title_bar_menu_right_container)
            params.addRule(RelativeLayout.RIGHT_OF, R.id.title_bar_menu_left_container)
        }

        // Assigning the params back makes the changed rules take effect in layout.
        title_bar_content.layoutParams = params

        // Shows a title that was stored by setTitle before the content existed.
        tv_title_bar_title?.text = title
    }

    // Each call appends a new view to the chosen container, and repeated calls add more entries;
    // it returns null when there is no title bar.
    override fun addTextMenu(text: CharSequence, left: Boolean): TextView?
    {
        if (isTitleBarEnabled())
        {
            val container = if (left) title_bar_menu_left_container else title_bar_menu_right_container

            val menu = LayoutInflater.from(this).inflate(R.layout.title_menu_text, container, false) as TextView
            menu.text = text
            container.addView(menu)
            return menu
        }
        else
        {
            return null
        }
    }

    // Same placement rules as addTextMenu, inflating title_menu_image and setting the given
    // drawable resource.
    override fun addImageMenu(imageRes: Int, left: Boolean): ImageView?
    {
        if (isTitleBarEnabled())
        {
            val container = if (left) title_bar_menu_left_container else title_bar_menu_right_container

            val menu = LayoutInflater.from(this).inflate(R.layout.title_menu_image, container, false) as ImageView
            menu.setImageResource(imageRes)
            container.addView(menu)
            return menu
        }
        else
        {
            return null
        }
    }

    // Inflates any layout into the chosen side container and returns its root view so the caller
    // can wire clicks.
    override fun addViewMenu(layoutRes: Int, left: Boolean): View?
    {
        if (isTitleBarEnabled())
        {
            val container = if (left) title_bar_menu_left_container else title_bar_menu_right_container
            val menu = LayoutInflater.from(this).inflate(layoutRes, container, false)
            container.addView(menu)
            return menu
        }
        else
        {
            return null
        }
    }
}
