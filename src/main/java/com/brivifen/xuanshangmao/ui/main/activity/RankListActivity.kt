/*
 * Shows two rank lists in a tab pager, built as RankListFragment instances with type 1 and type 2.
 * Two title-bar menus are wired to onClick: the text menu flips both lists between sub types 0 and
 * 1, and the help icon opens a dialog with the rank help text. The pager helper is given both
 * fragments before setup. Its current fragment is hidden on pause and shown again on resume.
 */
package com.brivifen.xuanshangmao.ui.main.activity

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import android.widget.TextView
import app.router.Router
import com.brivifen.xuanshangmao.R
import com.brivifen.xuanshangmao.ui.BaseActivity
import com.brivifen.xuanshangmao.ui.main.rank.RankListFragment
import com.brivifen.xuanshangmao.widget.dialog.CommonDialog
import com.brivifen.xuanshangmao.widget.pager.TabLayoutHelper
import kotlinx.android.synthetic.main.activity_rank_list.*

class RankListActivity : BaseActivity(), View.OnClickListener {
  private lateinit var receiveFragment: RankListFragment
  private lateinit var inviteFragment: RankListFragment

  private var tabIndex = 0
  private var rightTitleView: TextView? = null
  private var helpIcon: View? = null

  // The fragment is created with its type as an extra. The !! throws if the router returns no
  // fragment, so the nullable return type never actually carries null.
  private fun getRankFragment(type: Int): Fragment? = Router.with(this)
      .to(RankListFragment::class.java)
      .putExtra("type", type)
      .createFragment()!!

  private lateinit var pager: TabLayoutHelper

  // switches both rank lists between the two sub types
  private fun toggleTab() {
    // tabIndex only takes 0 and 1, so each click alternates it. Both fragments then get the same
    // sub type, which keeps the two tabs on the same view.
    if (tabIndex == 0) {
      tabIndex = 1
      rightTitleView?.text = ""
    } else {
      tabIndex = 0
      rightTitleView?.text = ""
    }
    receiveFragment.setSubtype(tabIndex)
    inviteFragment.setSubtype(tabIndex)
  }

  override fun onClick(view: View?) {
    // Clicks are matched by comparing the clicked view with the stored menu views, so only the two
    // menus registered in onCreate act.
    when (view) {
      rightTitleView -> {
        toggleTab()
      }
      helpIcon -> {
        CommonDialog(this)
            .setTitle("", false)
            .setMessage(getString(R.string.rank_list_help))
            .showCloseButton()
            .show()
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_rank_list)
    rightTitleView = addTextMenu("")?.apply {
      setOnClickListener(this@RankListActivity)
    }
    helpIcon = addImageMenu(R.drawable.title_help)?.apply {
      setOnClickListener(this@RankListActivity)
    }

    // The casts succeed because getRankFragment targets RankListFragment. The order of the
    // addFragment calls below makes the type 1 list the first tab.
    receiveFragment = getRankFragment(1) as RankListFragment
    inviteFragment = getRankFragment(2) as RankListFragment

    pager = TabLayoutHelper(
        supportFragmentManager,
        rank_list_view_pager,
        rank_list_tab_layout
    )
    pager.addFragment(receiveFragment)
    pager.addFragment(inviteFragment)
    pager.setup()
  }

  override fun onPause() {
    super.onPause()
    pager.hideCurrentFragment()
  }

  override fun onResume() {
    super.onResume()
    pager.showCurrentFragment()
  }
}
