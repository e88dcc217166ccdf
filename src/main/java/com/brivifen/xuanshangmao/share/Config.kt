package com.brivifen.xuanshangmao.share

/**
 * What ShareHelper2 shares when its caller names no link or title: the user's invite link and
 * the invite line. Read on every use, so they follow the current user.
 */
object Config {
    val SHARE_DESTINATION: String
        get() = ShareHelper.instance.inviteUrl

    val SHARE_TITLE: String
        get() = ShareHelper.instance.shareText
}
