/*
 * Binds a text chat message: its content goes into the tv_text view of the text message layout
 * that getLayoutId names.
 */
package com.brivifen.xuanshangmao.ui.chat.message

import android.view.View
import android.widget.TextView
import com.brivifen.xuanshangmao.AppIds
import com.brivifen.xuanshangmao.R

class TextMessageViewHolder(itemView: View) : MessageBaseViewHolder(itemView) {
	override fun getLayoutId(): Int {
		return R.layout.view_holder_message_text
	}
	
	override fun bindContent() {
		itemView.findViewById<TextView>(AppIds.ViewIds.tv_text).text = data.content
	}
}
