/*
 * Shows two message-category entries with unread badges, above a list of IM conversations. The
 * badge counts come from ApiClient.getMessageCount and the conversations from the IM SDK's recent
 * contacts. Both are loaded again in each onResume, and the list also reloads whenever the SDK's
 * recent-contact observer fires between onCreate and onDestroy. Tapping an entry opens
 * SystemMessageActivity through the router with an int "type" extra.
 */
package com.brivifen.xuanshangmao.ui.chat.activity

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import app.router.Router
import com.brivifen.xuanshangmao.AppIds
import com.brivifen.xuanshangmao.R
import com.brivifen.xuanshangmao.api.ApiClient
import com.brivifen.xuanshangmao.api.BaseRequestObserver
import com.brivifen.xuanshangmao.model.MessageCount
import com.brivifen.xuanshangmao.ui.BaseActivity
import com.brivifen.xuanshangmao.ui.main.activity.SystemMessageActivity
import com.brivifen.xuanshangmao.ui.main.holder.ConversationViewHolder
import com.brivifen.xuanshangmao.util.setVisible
import com.brivifen.xuanshangmao.widget.shape.ShapeTextView
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.RequestCallbackWrapper
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.MsgServiceObserve
import com.netease.nimlib.sdk.msg.model.RecentContact
import ui.adapter.MultiTypeAdapter

/**
 * 消息中心: the system and admin message entries with their unread counts (GET home/getMessageNum),
 * and the IM conversations.
 */
class MessageCenterActivity : BaseActivity(), View.OnClickListener {

    private val contacts = mutableListOf<RecentContact>()
    /**
     * The adapter is built over the contacts list itself, so loadConversations refreshes the view
     * by changing that list in place and then notifying.
     */
    private val adapter = MultiTypeAdapter(contacts)

    /**
     * Any change in the conversations (a new message, a read conversation) reloads the list.
     */
    private val contactObserver = object : Observer<List<RecentContact>> {
        override fun onEvent(list: List<RecentContact>) {
            loadConversations()
        }
    }

    override fun onClick(v: View) {
        // Type 1 is the system messages, type 2 the admin notices.
        val type = when (v) {
            // View.equals is identity, so this matches the exact LinearLayout from the layout; any
            // other view ends onClick without navigating.
            findViewById<LinearLayout>(AppIds.ViewIds.v_message_center_system) -> 1
            findViewById<LinearLayout>(AppIds.ViewIds.v_message_center_manage) -> 2
            else -> return
        }
        Router.with(this)
                .target(SystemMessageActivity::class.java)
                .putExtra("type", type)
                .go()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_message_center)
        title = "消息中心"
        findViewById<LinearLayout>(AppIds.ViewIds.v_message_center_system).setOnClickListener(this)
        findViewById<LinearLayout>(AppIds.ViewIds.v_message_center_manage).setOnClickListener(this)

        adapter.register(RecentContact::class.java, ConversationViewHolder::class.java)
        findViewById<RecyclerView>(AppIds.ViewIds.rv_message_center).apply {
            layoutManager = LinearLayoutManager(this@MessageCenterActivity)
            adapter = this@MessageCenterActivity.adapter
        }
        // Registered here and removed in onDestroy, so updates keep arriving while the activity
        // exists, including while it is in the background.
        NIMClient.getService(MsgServiceObserve::class.java)
                .observeRecentContact(contactObserver, true)
    }

    override fun onDestroy() {
        NIMClient.getService(MsgServiceObserve::class.java)
                .observeRecentContact(contactObserver, false)
        super.onDestroy()
    }

    /**
     * Counts and conversations are reloaded on every return, e.g. after reading messages.
     */
    override fun onResume() {
        super.onResume()
        loadMessageCount()
        loadConversations()
    }

    private fun loadMessageCount() {
        ApiClient.INSTANCE.getMessageCount()
                .subscribe(object : BaseRequestObserver<MessageCount>(this) {
                    override fun onResult(code: Int, msg: String?, data: MessageCount?) {
                        // On any other code, or when data is null, the badges keep what they
                        // showed before.
                        if (code == 0 && data != null) {
                            showCount(findViewById(AppIds.ViewIds.tv_message_center_system_count), data.systemShowNumber)
                            showCount(findViewById(AppIds.ViewIds.tv_message_center_manage_count), data.manageShowNumber)
                        }
                    }
                })
    }

    /**
     * Hidden for 0 or less; above 9 shows "9+", as the conversation rows do.
     */
    private fun showCount(badge: ShapeTextView, count: Int) {
        badge.setVisible(count > 0)
        // The text is set even when the badge is hidden: 12 shows "9+", 3 shows "3", and 0 puts
        // "0" on a hidden badge.
        badge.text = if (count > 9) "9+" else count.toString()
    }

    private fun loadConversations() {
        NIMClient.getService(MsgService::class.java).queryRecentContacts()
                .setCallback(object : RequestCallbackWrapper<List<RecentContact>>() {
                    override fun onResult(code: Int, result: List<RecentContact>?, exception: Throwable?) {
                        // 200 is the IM SDK's success code; on any other result the previous list
                        // stays on screen.
                        if (code == 200 && result != null) {
                            // Clearing before adding replaces the whole list, so contacts the
                            // query no longer returns disappear instead of piling up.
                            contacts.clear()
                            contacts.addAll(result)
                            adapter.notifyDataSetChanged()
                        }
                    }
                })
    }

    companion object {
        /**
         * Starts the screen through the router with no extras, so the navigation passes through
         * the interceptor chain like any other.
         */
        fun start(context: Context) {
            Router.with(context)
                    .target(MessageCenterActivity::class.java)
                    .go()
        }
    }
}
