package com.brivifen.xuanshangmao.ui.chat.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.brivifen.xuanshangmao.AppIds
import com.brivifen.xuanshangmao.R
import com.brivifen.xuanshangmao.ui.BaseActivity
import com.brivifen.xuanshangmao.util.isNotEmptyText
import com.brivifen.xuanshangmao.util.loadImage
import com.brivifen.xuanshangmao.util2.ImIdUtils
import com.brivifen.xuanshangmao.widget.toast.ToastUtil
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.uinfo.UserService

/**
 * 聊天设置: who the chat "target_id" is, by the IM profile (avatar, name) and the display id.
 */
@SuppressLint("SetTextI18n")
class ChatSettingsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat_settings)
        val targetId = intent.getStringExtra("target_id")
        if (TextUtils.isEmpty(targetId)) {
            ToastUtil.show("参数错误")
            finish()
            return
        }
        title = "聊天设置"
        // The profile can be null; the name then falls back to the display id, as the chat title
        // shows it.
        val userInfo = NIMClient.getService(UserService::class.java).getUserInfo(targetId)
        val displayId = ImIdUtils.instance.toDisplayUid(targetId)
        findViewById<ImageView>(AppIds.ViewIds.iv_chat_settings_avatar).loadImage(userInfo?.avatar, true)
        findViewById<TextView>(AppIds.ViewIds.tv_chat_settings_name).text =
                if (userInfo?.name.isNotEmptyText()) userInfo?.name else displayId
        findViewById<TextView>(AppIds.ViewIds.tv_chat_settings_id).text = "ID:$displayId"
    }
}
