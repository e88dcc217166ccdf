package com.brivifen.xuanshangmao.share

import cn.jiguang.share.qqmodel.QQ as QQPlatform
import cn.jiguang.share.qqmodel.QZone
import cn.jiguang.share.wechat.Wechat
import cn.jiguang.share.wechat.WechatMoments
import com.brivifen.xuanshangmao.R

/**
 * The share dialog's items: label and icon, and the JShare platform name. QR_CODE, COPY_LINK and
 * SAVE_IMAGE are handled in the app and never reach JShare, so they have no platform name.
 */
enum class SharePlatform(val label: String, val iconRes: Int, val platformName: String) {
    WECHAT("微信", R.drawable.share_we_chat, Wechat.Name),
    WECHAT_MOMENTS("朋友圈", R.drawable.share_we_chat_moments, WechatMoments.Name),
    QQ("QQ", R.drawable.share_qq, QQPlatform.Name),
    QZONE("QQ空间", R.drawable.share_qzone, QZone.Name),
    QR_CODE("二维码", R.drawable.share_qr_code, ""),
    COPY_LINK("复制链接", R.drawable.share_copy_link, ""),
    SAVE_IMAGE("保存图片", R.drawable.share_save_image, "")
}
