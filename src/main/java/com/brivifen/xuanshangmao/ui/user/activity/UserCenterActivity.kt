/*
 * Shows a user's profile page, with that user's counters and task list, and follow controls when
 * the profile is someone else's. onCreate reads the target id from the intent, falling back to the
 * session user, sets up the title-bar menus and the list, then calls loadUserCenter. That request
 * fills userInfo and replaces taskList with page 1, and renderUserInfo chooses between the edit
 * and follow controls and starts loadFollowState for other users. onLoadMore appends later pages
 * using the shared page counter. followState decides both the follow button's look and which
 * action onClick takes.
 */
package com.brivifen.xuanshangmao.ui.user.activity

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.router.Router
import com.brivifen.xuanshangmao.AppIds
import com.brivifen.xuanshangmao.R
import com.brivifen.xuanshangmao.api.ApiClient.instance as ApiClient
import com.brivifen.xuanshangmao.api.BaseRequestObserver
import com.brivifen.xuanshangmao.application.UserSession
import com.brivifen.xuanshangmao.model.ModelHolder
import com.brivifen.xuanshangmao.model.Task
import com.brivifen.xuanshangmao.model.User
import com.brivifen.xuanshangmao.model.UserHomePage
import com.brivifen.xuanshangmao.ui.BaseActivity
import com.brivifen.xuanshangmao.ui.task.check.HomeTaskViewHolder
import com.brivifen.xuanshangmao.util.setVisible
import com.brivifen.xuanshangmao.util2.CollectionUtils
import com.brivifen.xuanshangmao.util2.StatusBarUtils
import com.brivifen.xuanshangmao.widget.UserInfoLayout
import com.brivifen.xuanshangmao.widget.dialog.CommonDialog
import com.brivifen.xuanshangmao.widget.toast.ToastUtil
import com.hwangjr.rxbus.annotation.Subscribe
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import ui.adapter.MultiTypeAdapter

@SuppressLint("SetTextI18n")
class UserCenterActivity : BaseActivity(), View.OnClickListener, OnLoadMoreListener {

    /**
     * Profile from the last successful first-page load; while it is null, renderUserInfo returns
     * without touching the views.
     */
    private var userInfo: User? = null
    private var editView: View? = null
    private var followButton: Button? = null
    /**
     * 0 means not following and 1 means following; it is set from checkIsFocus or after a
     * successful follow or unfollow.
     */
    private var followState: Int = 0


    /**
     * Whose page is shown; onCreate replaces it with the "id" extra before any request uses it.
     */
    private var userId: Long = UserSession.instance.userId

    private val taskList = mutableListOf<Task>()
    private val taskAdapter = MultiTypeAdapter(taskList)
    /**
     * Last page number the server reported; onLoadMore always asks for page + 1.
     */
    private var page = 1


    /**
     * Always requests page 1 and replaces the whole list, so the same method serves both the first
     * load and a later reload.
     */
    private fun loadUserCenter() {
        showLoading()

        ApiClient.getUserInfo(userId, 1).subscribe(object : BaseRequestObserver<UserHomePage>(this@UserCenterActivity) {
            override fun onResult(code: Int, msg: String, data: UserHomePage?) {
                // Runs for every result, success or failure, pairing the showLoading call made
                // before the request.
                dismissLoading()
                if (code == 0 && data != null) {
                    userInfo = data.customer
                    renderUserInfo()

                    // Uses the page number from the response rather than assuming 1, so the next
                    // load-more follows on from what the server actually returned.
                    page = data.params.page
                    taskList.clear()
                    taskList.addAll(data.items)
                    taskAdapter.notifyDataSetChanged()
                } else {
                    ToastUtil.show(msg)
                    // A failed or empty first load shows the server message and closes the screen,
                    // since there is no user to show.
                    finish()
                }
            }

        })
    }

    private fun renderUserInfo() {
        val u = userInfo ?: return

        // Compares the loaded profile's id, not userId, with the session user, so only the owner's
        // own page shows the edit control.
        val isSelf = u.id == UserSession.instance.userId

        editView?.setVisible(isSelf)
        // The button stays hidden until loadFollowState gets a usable answer, so it never appears
        // with an unknown state.
        followButton?.setVisible(false)

        if (!isSelf) {
            loadFollowState()
        }

        findViewById<TextView>(AppIds.ViewIds.tv_user_center_title).setText("ID:" + u.uid)
        findViewById<UserInfoLayout>(AppIds.ViewIds.user_info_layout)
            .bindUser(u)
        findViewById<TextView>(AppIds.ViewIds.tv_user_center_publish_count).setText(u.taskNumber
            .toString())
        findViewById<TextView>(AppIds.ViewIds.tv_user_center_receive_count).setText(u
                                                                                           .taskOrderNumber
                                                                                           .toString())

        findViewById<TextView>(AppIds.ViewIds.tv_user_center_fans_count).setText(u.fans.toString
                ())
        findViewById<TextView>(AppIds.ViewIds.tv_user_center_follow_count).setText(u.focus
                                                                                           .toString())
    }

    private fun loadFollowState() {
        ApiClient.checkIsFocus(userId).subscribe(object : BaseRequestObserver<Any>(this@UserCenterActivity) {
            override fun onResult(code: Int, msg: String, data: Any?) {
                // Negative codes are ignored, and codes above 1 also leave the button hidden; only
                // 0 or 1 become the follow state. For example, code 1 sets followState to 1, and
                // the button then shows as selected with the following label.
                if (code < 0) return

                if (code <= 1) {
                    followState = code
                    followButton?.setVisible(true)
                    updateFollowButton()
                }
            }
        })
    }

    private fun updateFollowButton() {
        // Any value other than 0 is treated as following.
        if (followState == 0) {
            followButton?.setSelected(false)
            followButton?.setText("关注")
        } else {
            followButton?.setSelected(true)
            followButton?.setText("已关注")
        }
    }

    private fun follow() {
        showLoading()
        ApiClient.focus(userId).subscribe(object: BaseRequestObserver<Any>(this@UserCenterActivity){
            override fun onResult(code: Int, msg: String, data: Any?) {
                dismissLoading()
                ToastUtil.show(msg)
                // Only code 0 changes the local state; for any other code the server message is
                // shown and the button keeps its old look.
                if (code == 0) {
                    followState = 1
                    updateFollowButton()
                }
            }
        })
    }

    private fun showUnfollowDialog() {
        CommonDialog(this).setTitle("确定取消关注？")
            .setButtons("确定", "取消")
            .setButtonListener(object : CommonDialog.ButtonClickListener {
                override fun onClick(dialog: Dialog, which: Int) {
                    // Index 0 is the first button, the confirm label, so only confirming leads to
                    // unfollow.
                    if (which == 0) {
                        unfollow()
                    }
                }
            }).show()
    }

    private fun unfollow() {
        showLoading()
        ApiClient.cancelFocus(userId).subscribe(object: BaseRequestObserver<Any>(this@UserCenterActivity){
            override fun onResult(code: Int, msg: String, data: Any?) {
                dismissLoading()
                ToastUtil.show(msg)
                if (code == 0) {
                    followState = 0
                    updateFollowButton()
                }
            }
        })
    }


    /**
     * Example: with page 3, this requests page 4; if items come back, page becomes the reported
     * value, here 4, and the items are appended. An empty list marks the footer as having no more
     * data. An error finishes the load as failed and leaves page unchanged, so the next attempt
     * asks for the same page again.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        ApiClient.getUserInfo(userId, page + 1).subscribe(object : BaseRequestObserver<UserHomePage>(this@UserCenterActivity) {
            override fun onResult(code: Int, msg: String, data: UserHomePage?) {
                if (code == 0 && data != null) {
                    if (!CollectionUtils.isNullOrEmpty(data.items)) {
                        this@UserCenterActivity.findViewById<SmartRefreshLayout>(AppIds.ViewIds.srl_user_center_task).finishLoadMore()
                        page = data.params.page
                        taskList.addAll(data.items)
                        taskAdapter.notifyDataSetChanged()

                    } else {
                        this@UserCenterActivity.findViewById<SmartRefreshLayout>(AppIds.ViewIds.srl_user_center_task).finishLoadMoreWithNoMoreData()
                    }
                } else {
                    this@UserCenterActivity.findViewById<SmartRefreshLayout>(AppIds.ViewIds.srl_user_center_task).finishLoadMore(false)
                }
            }

        })
    }


    override fun getTitleBarLayoutRes() = R.layout.title_bar_user_center

    override fun getTitleBarColor() = Color.WHITE

    /**
     * Reloads the profile and the first page whenever a ModelHolder event arrives on the bus.
     */
    @Subscribe
    fun onLogin(event: ModelHolder) {
        loadUserCenter()
    }


    override fun onClick(v: View?) {
        // The navigation branches give a route builder that is started at the end. The follow
        // branch acts in place and returns early, and clicks on any other view do nothing.
        val intent = when (v) {
            editView -> Router.from(this).to(UserInfoActivity::class.java)
            followButton -> {
                // followState 0 follows at once, while unfollowing goes through a confirmation
                // dialog first.
                if (followState == 0) follow() else showUnfollowDialog()
                return
            }

            // The fans and follow entries both open FollowActivity; type 1 or 2 picks the list,
            // and id passes the user being shown.
            findViewById<LinearLayout>(AppIds.ViewIds.user_center_fans) ->
                Router.from(this).to(FollowActivity::class.java)
                        .withExtra("type", 1)
                        .withExtra("id", userId)
            findViewById<LinearLayout>(AppIds.ViewIds.user_center_follow) ->
                Router.from(this).to(FollowActivity::class.java)
                        .withExtra("type", 2)
                        .withExtra("id", userId)
            else -> return
        }
        intent.start()
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_center)
        StatusBarUtils.resetStatusBarColor(this)

        // The menus must exist before the first load, because renderUserInfo sets their
        // visibility.
        editView = addImageMenu(R.drawable.title_edit)
        followButton = addViewMenu(R.layout.title_menu_follow) as Button
        editView?.setOnClickListener(this)
        followButton?.setOnClickListener(this)

        // Must run before loadUserCenter, because every request uses userId.
        userId = intent.getLongExtra("id", UserSession.instance.userId)
        //task
        taskAdapter.register(Task::class.java, HomeTaskViewHolder::class.java)
        taskAdapter.setExtra(1, "user_center")

        findViewById<SmartRefreshLayout>(AppIds.ViewIds.srl_user_center_task).setOnLoadMoreListener(this)
        findViewById<RecyclerView>(AppIds.ViewIds.rv_user_center_task).apply {
            layoutManager = LinearLayoutManager(this@UserCenterActivity)
            adapter = taskAdapter
        }

        // Runs last, after the adapter is attached, so notifyDataSetChanged reaches the visible
        // list.
        loadUserCenter()
    }

}
