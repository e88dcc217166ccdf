/*
 * Base holder for chat messages, whose shared layout has a bubble container that each subclass
 * fills with its own content layout in init. bindView runs a fixed order: align the bubble, show
 * the avatar, let the subclass bind content, set the corner radii, then show the relative time.
 * The message direction from isIncoming decides the bubble side, which avatar is shown, which
 * avatar source is used and which corner shape is applied. Subclasses supply getLayoutId and
 * bindContent, and may override showAvatar to hide avatars.
 */
package com.brivifen.xuanshangmao.ui.chat.message

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.brivifen.xuanshangmao.AppIds
import com.brivifen.xuanshangmao.R
import com.brivifen.xuanshangmao.application.UserSession
import ui.adapter.BaseViewHolder
import ui.adapter.ViewType
import com.brivifen.xuanshangmao.util.formatRelativeTime
import com.brivifen.xuanshangmao.util.loadImage
import com.brivifen.xuanshangmao.util.setVisible
import com.brivifen.xuanshangmao.util2.DisplayUtils
import com.brivifen.xuanshangmao.widget.RoundRelativeLayout
import com.brivifen.xuanshangmao.widget.shape.ShapeTextView
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.uinfo.UserService

@ViewType(R.layout.view_holder_message_base)
abstract class MessageBaseViewHolder(itemView: View) : BaseViewHolder<IMMessage>(itemView) {
	
	private val contentView: View
	
	init {
		// getLayoutId is called here, from the base initializer, before any subclass initializer
		// runs. Overrides must therefore return a constant that does not read subclass fields.
		initLayout()
		// The layout is inflated against the container with attachToRoot false, so the container's
		// layout params apply, and it is then added explicitly.
		contentView = LayoutInflater.from(itemView.context)
			.inflate(getLayoutId(), itemView.findViewById<RoundRelativeLayout>(AppIds.ViewIds.content_layout), false)
		itemView.findViewById<RoundRelativeLayout>(AppIds.ViewIds.content_layout).addView(contentView)
	}
	
	private fun initLayout() {
	}
	
	private fun updateContentGravity() {
		// The cast requires the container's parent to be a FrameLayout; any other parent throws
		// ClassCastException.
		val lp = itemView.findViewById<RoundRelativeLayout>(AppIds.ViewIds.content_layout).layoutParams as FrameLayout.LayoutParams
		// incoming  -> 靠左 Gravity.LEFT
		// outgoing -> 靠右 Gravity.RIGHT
		lp.gravity = if (isIncoming())
			Gravity.LEFT
		else
			Gravity.RIGHT
		itemView.findViewById<RoundRelativeLayout>(AppIds.ViewIds.content_layout).layoutParams = lp
	}
	
	private fun updatePortrait() {
        // Both avatars are hidden first, so that rebinding a message from the other direction
        // never leaves the old side visible.
        setVisible(itemView.findViewById<ImageView>(AppIds.ViewIds.iv_portrait_right), false)
		setVisible(itemView.findViewById<ImageView>(AppIds.ViewIds.iv_portrait_left), false)
		val avatarView:ImageView? =  when {
            isIncoming() && showAvatar() -> {
                setVisible(itemView.findViewById<ImageView>(AppIds.ViewIds.iv_portrait_left), true)
                itemView.findViewById<ImageView>(AppIds.ViewIds.iv_portrait_left)
            }
            !isIncoming() && showAvatar() -> {
                setVisible(itemView.findViewById<ImageView>(AppIds.ViewIds.iv_portrait_right), true)
                itemView.findViewById<ImageView>(AppIds.ViewIds.iv_portrait_right)
            }
            else -> null
        }
		// avatarView is null when showAvatar returns false; loadImage is an extension that accepts
		// a nullable receiver.
		avatarView.loadImage(getAvatarUrl(), true)

	}
	
	private fun updateBubbleRadius() {
		val radius = if (isIncoming()) incomingCornerRadii else outgoingCornerRadii
		itemView.findViewById<RoundRelativeLayout>(AppIds.ViewIds.content_layout).radius = radius
	}
	
	private fun getAvatarUrl(): String? {
		return if (isIncoming()) {
			// The session id is used as the account to look up. A missing user info yields a null
			// avatar URL.
			val userInfo = NIMClient.getService(UserService::class.java).getUserInfo(data.sessionId)
			userInfo?.avatar
		} else {
			// Outgoing messages show the logged-in user's own head image, which is null when no
			// user is stored.
			UserSession.instance.getUser()?.headImg
		}
	}
	
	protected abstract fun getLayoutId(): Int
	
	override fun bindView() {
		updateContentGravity()
		updatePortrait()
		// Content is bound after the layout and the avatar are set up, and before the bubble shape
		// is applied.
		bindContent()
		updateBubbleRadius()
		itemView.findViewById<ShapeTextView>(AppIds.ViewIds.tv_time).text = formatRelativeTime(data.time)
	}
	
	protected fun isIncoming(): Boolean {
		return data.direct == MsgDirectionEnum.In
	}
	
	protected abstract fun bindContent()
	
	protected open fun showAvatar(): Boolean {
		return true
	}
	
	companion object {
		/**
		 * Each radii array holds four x,y pairs. The pixel value is computed once, when the
		 * companion object is first loaded.
		 */
		private val cornerRadiusPx = DisplayUtils.dpToPx(8).toFloat()
		
		// incoming bubble: square top-left corner
		private val incomingCornerRadii = floatArrayOf(
			0f, 0f,
			cornerRadiusPx, cornerRadiusPx,
			cornerRadiusPx, cornerRadiusPx,
			cornerRadiusPx, cornerRadiusPx
		)
		
		// outgoing bubble: square top-right corner
		private val outgoingCornerRadii = floatArrayOf(
			cornerRadiusPx, cornerRadiusPx,
			0f, 0f,
			cornerRadiusPx, cornerRadiusPx,
			cornerRadiusPx, cornerRadiusPx
		)
	}
}
