package com.brivifen.xuanshangmao.ui.chat.message

import android.view.View
import android.widget.TextView
import com.brivifen.xuanshangmao.AppIds
import com.brivifen.xuanshangmao.R

/**
 * Any message type without its own holder: a plain text bubble saying it cannot be shown.
 */
class UnknownMessageViewHolder(itemView: View) : MessageBaseViewHolder(itemView) {
	override fun getLayoutId(): Int {
		return R.layout.view_holder_message_text
	}
	
	override fun bindContent() {
		itemView.findViewById<TextView>(AppIds.ViewIds.tv_text).text = "[暂不支持的消息类型]"
	}
}
