/*
 * Renders an image message inside the chat bubble and opens a full-screen viewer when the image is
 * tapped. The base holder inflates the layout returned by getLayoutId into the bubble and calls
 * bindContent on each bind. bindContent sizes the image view from the attachment's dimensions and
 * loads a preview. The click listener is set once in init and reads whatever message is bound at
 * the moment of the tap.
 */
package com.brivifen.xuanshangmao.ui.chat.message

import android.view.View
import android.widget.ImageView
import com.brivifen.xuanshangmao.AppIds
import com.brivifen.xuanshangmao.R
import com.brivifen.xuanshangmao.ui.main.activity.ImageActivity
import com.brivifen.xuanshangmao.util.isEmptyText
import com.brivifen.xuanshangmao.util.loadImage
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment

class ImageMessageViewHolder(itemView: View) : MessageBaseViewHolder(itemView), View.OnClickListener {
	override fun getLayoutId(): Int {
		return R.layout.view_holder_message_image
	}
	
	override fun bindContent() {
		val imageAttachment = data.attachment as ImageAttachment
		// The preview source falls back in order: the local thumbnail path, then the remote
		// thumbnail URL, then the original local file as a file URI.
		var url = imageAttachment.thumbPath
		if (url.isEmptyText()) {
			url = imageAttachment.thumbUrl
		}
		if (url.isEmptyText()) {
			url = "file://" + imageAttachment.path
		}
		if (imageAttachment.width > 0 && imageAttachment.height > 0) {
			val maxWidth = context.resources.getDimensionPixelSize(R.dimen.message_image_width)
			// Height keeps the aspect ratio at a fixed width, with integer division; for example,
			// a 800x600 image with a maxWidth of 400 gives 600*400/800 = 300.
			val height = (imageAttachment.height * maxWidth / imageAttachment.width)
			var params = itemView.findViewById<ImageView>(AppIds.ViewIds.iv_image).layoutParams
			params.width = maxWidth
			params.height = height
			itemView.findViewById<ImageView>(AppIds.ViewIds.iv_image).layoutParams = params
		}
		itemView.findViewById<ImageView>(AppIds.ViewIds.iv_image).loadImage(url)
	}
	
	init {
		itemView.findViewById<ImageView>(AppIds.ViewIds.iv_image).setOnClickListener(this)
	}
	
	override fun onClick(v: View) {
		val imageAttachment = data.attachment as ImageAttachment
		// The full-size URL is opened, not the thumbnail, passed as a one-item list.
		val url = imageAttachment.url
		val urls = listOf(url)
		ImageActivity.start(context, urls)
	}
}
