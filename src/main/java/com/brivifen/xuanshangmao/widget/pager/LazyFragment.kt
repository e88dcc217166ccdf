package com.brivifen.xuanshangmao.widget.pager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.brivifen.xuanshangmao.ui.TitleBarFragment
import com.hwangjr.rxbus.RxBus

/**
 * Base for the pager pages. The page's content layout (initTitleBar) is set up by
 * initTitleContent the first time the page becomes visible to the user, or right away when
 * isLazyEnabled returns false. Visibility follows setUserVisibleHint, which the pager adapter and
 * the tab helpers call.
 */
abstract class LazyFragment : TitleBarFragment() {
    private var isContentReady = false
    private var isContentInitialized = false
    private var isShownToUser = false

    /**
     * Returns the content layout, stacked below the title bar.
     */
    protected abstract fun initTitleBar(): Int

    /**
     * Sets up the content views; runs once per view.
     */
    protected open fun initTitleContent() {
    }

    /**
     * The page title shown in the tabs.
     */
    open fun getAppName(): CharSequence {
        return ""
    }

    protected open fun isLazyEnabled(): Boolean {
        return true
    }

    protected open fun onVisible() {
    }

    protected open fun onInvisible() {
    }

    /**
     * Runs while the view still exists, before it is destroyed, when initTitleContent has run.
     */
    protected open fun onLazyDestroy() {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = LinearLayout(inflater.context)
        rootView.orientation = LinearLayout.VERTICAL
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val rootView = view as ViewGroup
        // The title bar is added first so it sits above the content.
        addTitleBar(rootView)
        val content = LayoutInflater.from(requireContext()).inflate(initTitleBar(), rootView, false)
        rootView.addView(content, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
        isContentReady = true
        if (!isLazyEnabled()) {
            initContent()
        }
        updateVisibility()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        updateVisibility()
    }

    override fun onDestroyView() {
        if (isContentInitialized) {
            onLazyDestroy()
            RxBus.get().unregister(this)
        }
        isContentReady = false
        isContentInitialized = false
        isShownToUser = false
        super.onDestroyView()
    }

    private fun initContent() {
        if (!isContentInitialized) {
            isContentInitialized = true
            initTitleContent()
            // The pages' @Subscribe methods use the content views, so they listen while these exist.
            RxBus.get().register(this)
        }
    }

    // Only changes are reported: onVisible and onInvisible alternate.
    private fun updateVisibility() {
        if (!isContentReady) {
            return
        }
        if (userVisibleHint) {
            initContent()
            if (!isShownToUser) {
                isShownToUser = true
                onVisible()
            }
        } else if (isShownToUser) {
            isShownToUser = false
            onInvisible()
        }
    }
}
