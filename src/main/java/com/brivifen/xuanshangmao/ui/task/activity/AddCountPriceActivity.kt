/*
 * Hosts AddCountFragment and AddPriceFragment for one Task read from the "task" extra, paged by a
 * TabLayoutHelper over a ScrollableViewPager and a TabLayout. onCreate must run first: it sets
 * task and pager, which onClick later reads. Both fragments get the same Bundle holding that task.
 * Position 0 is the count fragment and position 1 the price fragment, because that is the order
 * they are added. Clicking the second tab cover asks TaskDialogs to run a name-auth check first,
 * and the page changes only if that check reports true.
 */
package com.brivifen.xuanshangmao.ui.task.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.view.View
import com.brivifen.xuanshangmao.AppIds
import com.brivifen.xuanshangmao.R
import com.brivifen.xuanshangmao.model.Task
import com.brivifen.xuanshangmao.model.ValueCallback
import com.brivifen.xuanshangmao.ui.BaseActivity
import com.brivifen.xuanshangmao.ui.task.list.AddCountFragment
import com.brivifen.xuanshangmao.ui.task.list.AddPriceFragment
import com.brivifen.xuanshangmao.util2.TaskDialogs
import com.brivifen.xuanshangmao.widget.pager.ScrollableViewPager
import com.brivifen.xuanshangmao.widget.pager.TabLayoutHelper

@SuppressLint("")
class AddCountPriceActivity : BaseActivity(), View.OnClickListener {

    override fun getTitleBarLayoutRes(): Int = R.layout.tab_add_count_price

    /**
     * lateinit and assigned only in onCreate, so onClick would throw
     * UninitializedPropertyAccessException if it ran before setup.
     */
    private lateinit var pager: TabLayoutHelper

    /**
     * Nullable, but onCreate always assigns it, and onClick dereferences it with !!.
     */
    private var task: Task? = null

    override fun onClick(v: View?) {
        when (v) {
            // when compares v to each looked-up view by equality, so a click from any other view
            // matches no branch and does nothing.
            findViewById<View>(AppIds.id.add_count_price_tab_cover_0) -> {
                // Skips the assignment when page 0 is already shown.
                if (pager.currentPosition != 0) {
                    pager.currentPosition = 0
                }
            }
            findViewById<View>(AppIds.id.add_count_price_tab_cover_1) -> {
                // The guard keeps the auth check from running again while page 1 is already shown.
                if (pager.currentPosition != 1) {
                    TaskDialogs.instance.checkNameAuth(this, task!!.id, object : ValueCallback<Boolean> {
                        override fun onValue(value: Boolean) {
                            // A false result leaves the pager on its current page, for example
                            // page 0.
                            if (value) {
                                pager.currentPosition = 1
                            }
                        }
                    })
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_count_price)

        // Casting to the non-null Task throws if the "task" extra is missing, so the activity
        // requires it.
        task = intent.getSerializableExtra("task") as Task

        findViewById<ScrollableViewPager>(AppIds.id.add_count_price_view_pager).scrollable = false
        // One Bundle instance serves as the arguments for both fragments.
        val bundle = Bundle()
        bundle.putSerializable("task", task)
        val addCount = AddCountFragment()
        addCount.arguments = bundle
        val addPrice = AddPriceFragment()
        addPrice.arguments = bundle

        val viewPager = findViewById<ScrollableViewPager>(AppIds.id.add_count_price_view_pager)
        val tabLayout = findViewById<TabLayout>(AppIds.id.add_count_price_tab_layout)
        pager = TabLayoutHelper(supportFragmentManager, viewPager, tabLayout)
        // Adding order fixes the indexes that onClick compares against: addCount is 0 and addPrice
        // is 1.
        pager.addFragment(addCount)
        pager.addFragment(addPrice)
        // Runs last, after both fragments have been registered.
        pager.setup()
    }
}
