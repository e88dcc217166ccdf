/*
 * Shows a one-to-one chat with the single IM account passed in the "target_id" extra, using the
 * NetEase NIM SDK. onCreate registers an observer for incoming messages, filtered to that account,
 * and loads the newest 10 messages. Pulling to refresh puts older pages in front, anchored on the
 * oldest loaded message. Sent text and images are added to the shared messages list at once, and a
 * callback reports send failures by toast. onResume marks this session as the one being viewed and
 * checks through the app API whether the current user is banned from messaging; onPause clears the
 * mark and onDestroy removes the observer.
 */
package com.brivifen.xuanshangmao.ui.chat.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.util.Log
import android.view.View
import com.brivifen.xuanshangmao.R
import com.brivifen.xuanshangmao.api.ApiClient
import com.brivifen.xuanshangmao.api.BaseRequestObserver
import com.brivifen.xuanshangmao.application.UserSession
import com.brivifen.xuanshangmao.image.ImagePicker
import com.brivifen.xuanshangmao.model.BlackUser
import com.brivifen.xuanshangmao.ui.BaseActivity
import com.brivifen.xuanshangmao.ui.chat.message.ImageMessageViewHolder
import com.brivifen.xuanshangmao.ui.chat.message.TextMessageViewHolder
import com.brivifen.xuanshangmao.ui.chat.message.UnknownMessageViewHolder
import com.brivifen.xuanshangmao.util.isEmptyText
import com.brivifen.xuanshangmao.util.isNotEmpty
import com.brivifen.xuanshangmao.util.splitComma
import com.brivifen.xuanshangmao.util2.ImIdUtils
import com.brivifen.xuanshangmao.widget.ResizeFrameLayout
import com.brivifen.xuanshangmao.widget.toast.ToastUtil
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.RequestCallbackWrapper
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.MsgServiceObserve
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum
import kotlinx.android.synthetic.main.activity_chat.*
import ui.adapter.ItemBinder
import ui.adapter.MultiTypeAdapter
import ui.adapter.ViewHolderType
import app.router.Router
import java.io.File

class ChatActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Assigned in onCreate only after the extra is checked as non-empty; the observer, the history
     * query and every message builder read it.
     */
    private lateinit var targetId: String
    private lateinit var userMenu: View

    /**
     * Kept oldest first: history pages go in at index 0 and new messages are added at the end. The
     * adapter gets this list when it is built, and every change here is followed by
     * notifyDataSetChanged.
     */
    private val messages = mutableListOf<IMMessage>()
    private val adapter = MultiTypeAdapter(messages)

    /**
     * Gets batches of incoming messages from every session. Only messages whose sessionId equals
     * targetId are added, and the view is refreshed and scrolled once per batch: a batch of 3 with
     * 2 matches adds two messages and notifies once.
     */
    private val messageObserver = object : Observer<List<IMMessage>> {
        override fun onEvent(list: List<IMMessage>) {
            var needNotify = false
            list.forEach {
                if (it.sessionId == targetId) {
                    messages.add(it)
                    needNotify = true
                }
            }
            if (needNotify) {
                adapter.notifyDataSetChanged()
                scrollListToBottom()
            }
        }
    }

    private val keyboardListener = object : ResizeFrameLayout.KeyboardListener {
        override fun onKeyboardHidden(keyboardHeight: Int) {
        }

        // Keeps the last message in view when the keyboard shrinks the layout.
        override fun onKeyboardShown(keyboardHeight: Int) {
            scrollListToBottom()
        }
    }

    override fun shouldBackToHome(): Boolean = true

    override fun onClick(v: View) {
        when (v) {
            userMenu -> {
                Router.with(this)
                        .target(ChatSettingsActivity::class.java)
                        .putExtra("target_id", targetId)
                        .go()
            }
            v_send -> {
                sendTextMessage()
            }
            v_send_image -> {
                // Each picked path is sent as its own image message; paths whose file no longer
                // exists are skipped without notice.
                ImagePicker.pick(this, object : ImagePicker.PickCallback {
                    override fun onPicked(urlList: List<String>) {
                        urlList.forEach {
                            val file = File(it)
                            if (file.exists()) {
                                sendImageFile(file)
                            }
                        }
                    }
                }, 10, false, false)
            }
        }
    }


    /**
     * Asks for the page older than messages[0] and puts it in front, so the list stays oldest
     * first. With 10 older results, position 9 is scrolled to the top, leaving the message that
     * was oldest before (now index 10) just below it.
     */
    override fun onRefresh() {
        queryHistory(object : RequestCallbackWrapper<List<IMMessage>>() {
            override fun onResult(code: Int, result: List<IMMessage>?, exception: Throwable?) {
                // The spinner stops whatever the result; on failure the list is unchanged and
                // refresh stays enabled, so the user can retry.
                refresh_layout!!.isRefreshing = false

                if (code == 200 && result != null) {
                    messages.addAll(0, result)
                    adapter.notifyDataSetChanged()
                    (rv_message.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(result.size - 1, 0)
                    // a page shorter than the query limit means there is no older history
                    if (result.size < 10) {
                        refresh_layout.isEnabled = false
                    }
                }
            }

        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat)
        // This local shadows the field. A missing or empty extra ends the activity before the
        // field is assigned or the observer is registered.
        val targetId = intent.getStringExtra("target_id")
        if (TextUtils.isEmpty(targetId)) {
            ToastUtil.show("参数错误")
            finish()
            return
        }
        this.targetId = targetId
        title = ImIdUtils.instance.toDisplayUid(targetId)
        NIMClient.getService(MsgServiceObserve::class.java)
                .observeReceiveMessage(messageObserver, true)

        // addImageMenu returns a nullable view; the !! throws if no menu view comes back.
        userMenu = addImageMenu(R.drawable.title_user)!!
        userMenu.setOnClickListener(this)
        refresh_layout.setOnRefreshListener(this)
        resize_layout.setKeyboardListener(keyboardListener)

        // One binder handles every IMMessage and picks the view holder by message type.
        adapter.register(IMMessage::class.java, ChatMessageProvider())
        rv_message.layoutManager = LinearLayoutManager(this)
        rv_message.adapter = adapter
        // The list is still empty here, so queryHistory anchors on the current time and fetches
        // the latest page.
        queryHistory(object : RequestCallbackWrapper<List<IMMessage>>() {
            override fun onResult(code: Int, result: List<IMMessage>?, exception: Throwable?) {
                if (code == 200 && result != null) {
                    messages.addAll(result)
                    adapter.notifyDataSetChanged()
                    scrollListToBottom()
                }
            }

        })
    }

    override fun onDestroy() {
        // Must pass the same observer instance that onCreate registered, with false, so that it
        // stops getting events.
        NIMClient.getService(MsgServiceObserve::class.java)
                .observeReceiveMessage(messageObserver, false)
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Tells the SDK that no conversation is being viewed while this screen is in the
        // background.
        NIMClient.getService(MsgService::class.java).setChattingAccount(
                MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None)
    }

    override fun onResume() {
        super.onResume()
        NIMClient.getService(MsgService::class.java)
                .setChattingAccount(targetId, SessionTypeEnum.P2P)
        // Runs on every resume, so the loading indicator shows each time the screen comes back.
        checkUserBanned()
    }

    private fun queryHistory(callback: RequestCallbackWrapper<List<IMMessage>>) {
        // With no messages loaded, an empty message stamped with the current time serves as the
        // anchor, so the query returns the newest messages. Otherwise the oldest loaded message is
        // the anchor and only older ones come back. The page size of 10 must match the check in
        // onRefresh.
        val anchor = if (messages.isEmpty()) {
            MessageBuilder.createEmptyMessage(targetId,
                    SessionTypeEnum.P2P, System.currentTimeMillis())
        } else {
            messages[0]
        }
        NIMClient.getService(MsgService::class.java).queryMessageListEx(
                anchor, QueryDirectionEnum.QUERY_OLD, 10, true)
                .setCallback(callback)
    }

    /**
     * The message is shown before the send result is known; a failed send only shows a toast and
     * the message stays in the list.
     */
    private fun sendMessage2(message: IMMessage) {
        NIMClient.getService(MsgService::class.java).sendMessage(message, false)
                .setCallback(SendMessageCallback())
        messages.add(message)
        adapter.notifyDataSetChanged()
        scrollListToBottom()
    }

    private fun sendImageFile(file: File) {
        val message = MessageBuilder.createImageMessage(targetId,
                SessionTypeEnum.P2P, file, file.name)

        sendMessage2(message)
    }

    /**
     * Returns false only when the message must not be sent. Non-text messages pass unchanged.
     * Operator 1 replaces the content with the filtered text, 3 sets the client anti-spam flag,
     * and 0 or any other value sends the message as it is.
     */
    private fun checkAntiSpam(message: IMMessage): Boolean {
        if (message.msgType != MsgTypeEnum.text) {
            return true
        }
        val result = NIMClient.getService(MsgService::class.java)
                .checkLocalAntiSpam(message.content, "**")
        when (result.operator) {
            // 不做处理
            0 -> {

            }
            // 打回
            2 -> {
                ToastUtil.show("消息中包含敏感词汇，请修改后发送")
                return false
            }
            // 替换
            1 -> {
                message.content = result.content
            }
            // 在扩展字段中添加一个反垃圾的标记，然后发出去。
            3 -> {
                message.setClientAntiSpam(true)
            }

            else -> {

            }
        }
        return true
    }

    private fun sendTextMessage() {
        // The input is cleared only after the message passes the anti-spam check, so rejected text
        // stays in the box for editing.
        val content = et_input.text.toString().trim()
        if (content.isEmptyText()) {
            ToastUtil.show("消息内容不能为空")
            return
        }
        val message = MessageBuilder.createTextMessage(targetId,
                SessionTypeEnum.P2P, content)
        if (checkAntiSpam(message)) {
            sendMessage2(message)
            et_input.setText("")
        }
    }


    private fun scrollListToBottom() {
        rv_message.scrollToPosition(adapter.itemCount - 1)
    }

    private fun checkUserBanned() {
        showLoading()
        // Only the first entry of page 1 is checked, and only if its cusId is the current user.
        // punishWay is split on commas, and an entry of "message" ends the chat with the cause
        // text. Any other result code, an empty list or a different user leaves the chat open.
        ApiClient.instance.getBlackList(1, UserSession.instance.userId)
                .subscribe(object : BaseRequestObserver<List<BlackUser>>(this) {
                    override fun onResult(resultCode: Int, resultMsg: String?, data: List<BlackUser>?) {
                        dismissLoading()
                        if (resultCode == 0 && data.isNotEmpty() &&
                                data!![0].cusId == UserSession.instance.userId) {
                            val punishList = data[0].punishWay.splitComma()
                            if (punishList.contains("message")) {
                                ToastUtil.show("由于您${data[0].causeText}已被禁止发消息")
                                finish()
                            }
                        }
                    }
                })
    }

    /**
     * A nested class rather than an inner one, so it holds no reference to the activity. Code 200
     * is only logged. Codes 7101 and 404 have their own toasts, and every other code shows a
     * generic toast that includes the code.
     */
    class SendMessageCallback : RequestCallbackWrapper<Void>() {
        override fun onResult(code: Int, result: Void?, exception: Throwable?) {
            if (code == 200) {
                Log.d("ChatActivity", "send msg success")
                return
            }
            Log.e("ChatActivity", "send msg fail, code: $code", exception)
            when (code) {
                7101 -> {
                    ToastUtil.show("发送失败，对方拒绝接收")
                }
                404 -> {
                    ToastUtil.show("发送失败，对方未注册IM")
                }
                else -> {
                    ToastUtil.show("发送失败，请稍后再试($code)")
                }
            }
        }

    }

    class ChatMessageProvider : ItemBinder<IMMessage>() {
        override fun createHolder(data: IMMessage): ViewHolderType<IMMessage> {
            // Text and image messages get their own holders; every other type falls back to the
            // unknown holder.
            val classType = when (data.msgType) {
                MsgTypeEnum.text -> TextMessageViewHolder::class.java
                MsgTypeEnum.image -> ImageMessageViewHolder::class.java
                else -> UnknownMessageViewHolder::class.java
            }
            return ViewHolderType(classType)
        }
    }

    companion object {
        fun start(context: Context, targetId: String) {
            // Sets Intent.FLAG_ACTIVITY_CLEAR_TOP, so if a ChatActivity is already in the task the
            // activities above it are finished rather than stacking a second chat.
            Router.with(context)
                    .target(ChatActivity::class.java)
                    .putExtra("target_id", targetId)
                    .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .clearTop(true)
                    .go()
        }
    }
}
