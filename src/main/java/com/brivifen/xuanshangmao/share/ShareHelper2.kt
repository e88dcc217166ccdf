/*
 * Builds a bottom-sheet share dialog in which each platform item, when tapped, dismisses the sheet
 * and calls share(). share() either handles a local action directly (opening the QR code screen,
 * copying the link, saving the image) or hands a ShareParams to JShareInterface. QQ and QZone
 * first request storage permissions and resume in SharePermissionCallback, while image saving
 * requests permissions through SoulPermission and continues in SaveImageCallback. JShare results
 * arrive in ShareActionListener, which posts to the main handler to show a result dialog and
 * report true or false to the caller's ValueCallback. Every share() call also runs loadConfig,
 * whose ShareSuccessCallback stores the fetched content as AppPreferences.inviteLink.
 */
package com.brivifen.xuanshangmao.share

import android.Manifest
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.jiguang.share.android.api.JShareInterface
import cn.jiguang.share.android.api.PlatActionListener
import cn.jiguang.share.android.api.Platform
import cn.jiguang.share.android.api.ShareParams
import com.brivifen.xuanshangmao.R
import com.brivifen.xuanshangmao.prefs.AppPreferences
import com.brivifen.xuanshangmao.model.PairCallback
import com.brivifen.xuanshangmao.model.RichText
import com.brivifen.xuanshangmao.model.ValueCallback
import com.brivifen.xuanshangmao.ui.user.activity.QrCodeShareActivity
import com.brivifen.xuanshangmao.util2.ClipboardHelper
import com.brivifen.xuanshangmao.util2.DialogUtils
import com.brivifen.xuanshangmao.util2.FileUtils
import com.brivifen.xuanshangmao.util2.MainHandler
import com.brivifen.xuanshangmao.util2.PermissionHelper
import com.brivifen.xuanshangmao.widget.dialog.BottomContentDialog
import com.brivifen.xuanshangmao.widget.dialog.ShareResultDialog
import com.brivifen.xuanshangmao.widget.toast.ToastUtil
import com.qw.soul.permission.SoulPermission
import com.qw.soul.permission.bean.Permission
import com.qw.soul.permission.bean.Permissions
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener
import app.router.Router
import java.io.File
import java.util.HashMap

/**
 * Center for all the share actions.
 */
object ShareHelper2 {

    /**
     * Encapsulate a general share dialog.
     */
    @JvmOverloads
    fun showShareDialog(context: Context,
                        shareType: ShareContentType,
                        platforms: Array<SharePlatform>,
                        imagePath: String = FileUtils.getShareLogoPath(),
                        link: String = Config.SHARE_DESTINATION,
                        shareTitle: String = Config.SHARE_TITLE,
                        shareContent: String = "我正在悬赏猫做任务赚钱，邀请你也来参加，提现及时到账，靠谱！",
                        callback: ValueCallback<Boolean>? = null) {
        // The same dialog instance is captured by every item listener, so any item can dismiss the
        // whole sheet before its share starts.
        val dialog = BottomContentDialog(context)
        // Inflated with a null root so the layout's own root becomes the container that the
        // platform items are appended to.
        val views = LayoutInflater.from(context).inflate(R.layout.dialog_share, null) as ViewGroup
        for (p in platforms){
            // attachToRoot is false because inflating with true would return the parent ViewGroup
            // and the TextView cast would fail; the item is added explicitly by addView below.
            val item = LayoutInflater.from(context).inflate(R.layout.dialog_share_item, views, false) as TextView
            item.text = p.label
            // The second argument is the top drawable, so each platform icon sits above its label.
            item.setCompoundDrawablesWithIntrinsicBounds(0, p.iconRes, 0, 0)
            item.setOnClickListener(ShareDialogItemListener(dialog, context, shareType, p, imagePath, link, shareTitle, shareContent, callback))
            views.addView(item)
        }
        dialog.setDialogContent(views).show()
    }

    // The default share dialog with a result callback, in the default-argument form Java callers use
    // (the mask always leaves the texts at their defaults).
    fun showShareDialog(context: Context, shareType: ShareContentType, platforms: Array<SharePlatform>, resultCallback: ValueCallback<Boolean>?, mask: Int, marker: Any?) {
        showShareDialog(context, shareType, platforms, callback = resultCallback)
    }

    /**
     * Requests content of type 14 and saves it as the invite link.
     */
    fun loadConfig() {
        DialogUtils.INSTANCE.fetchAndShowDialog(null, 14,
                ShareSuccessCallback)
    }

    /**
     * Shares the URL content type on five platforms, leaving the link, title and text at their
     * defaults.
     */
    fun showDefaultShareDialog(context: Context) {
        val platforms: Array<SharePlatform> = arrayOf(
                SharePlatform.WECHAT_MOMENTS,
                SharePlatform.WECHAT,
                SharePlatform.QQ,
                SharePlatform.QZONE,
                SharePlatform.COPY_LINK
        )
        showShareDialog(context, ShareContentType.URL, platforms, FileUtils.getShareLogoPath())
    }

    /**
     * Runs only after any permission step that share() needs; it is never called directly from the
     * dialog.
     */
    private fun shareOnPlatform(context: Context,
                                shareType: ShareContentType,
                                platform: SharePlatform,
                                imagePath: String,
                                link: String,
                                shareTitle: String,
                                shareContent: String,
                                callback: ValueCallback<Boolean>?) {
        // The three local actions return early, never reach JShare and never invoke the callback,
        // so a caller waiting on the callback gets no result for them.
        if (platform == SharePlatform.QR_CODE) {
            Router.instance.with(context).target(QrCodeShareActivity::class.java).start()
            return
        } else if (platform == SharePlatform.COPY_LINK) {
            ClipboardHelper.instance.copyToClipboard(context, link)
            ToastUtil.show("链接复制成功，快去通知好友吧")
            return
        } else if (platform == SharePlatform.SAVE_IMAGE) {
            saveImage(context, imagePath)
            return
        }
        val shareParams = ShareParams()
        shareParams.shareType = shareType.code
        shareParams.imagePath = imagePath
        // Only the URL type carries the title, text and link; any other type sends just the type
        // code and the image path, so those strings are ignored.
        if (shareType == ShareContentType.URL) {
            shareParams.title = shareTitle
            shareParams.text = shareContent
            shareParams.url = link
        }
        // The platform's platformName selects the JShare target, and the listener keeps the
        // context and callback for reporting the outcome.
        JShareInterface.share(platform.platformName, shareParams, ShareActionListener(context, callback))
    }

    /**
     * JvmOverloads generates Java overloads that drop trailing defaulted parameters one at a time,
     * so Java callers can omit the image path, link, texts and callback.
     */
    @JvmOverloads
    fun share(context: Context,
              shareType: ShareContentType,
              platform: SharePlatform,
              imagePath: String = FileUtils.getShareLogoPath(),
              link: String = Config.SHARE_DESTINATION,
              shareTitle: String = Config.SHARE_TITLE,
              shareContent: String = "我正在悬赏猫做任务赚钱，邀请你也来参加，提现及时到账，靠谱！",
              callback: ValueCallback<Boolean>? = null) {
        val permissions = arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Only these two platforms wait for the permission result; every other platform, including
        // SAVE_IMAGE, which requests its own permissions, goes straight to shareOnPlatform.
        if (platform == SharePlatform.QQ ||
                platform == SharePlatform.QZONE) {
            // QQ and QZone sharing asks for storage permissions first
            PermissionHelper.requestPermissions(context, permissions, SharePermissionCallback(
                    context, shareType, platform, imagePath, link, shareTitle, shareContent, callback))
        } else {
            shareOnPlatform(context, shareType, platform, imagePath, link, shareTitle, shareContent, callback)
        }
        // Runs on every call right after the share is started, without waiting for the permission
        // result or the share outcome.
        loadConfig()
    }

    private fun saveImage(context: Context, path: String) {
        // SoulPermission prompts only for permissions not yet granted and then reports to
        // SaveImageCallback.
        SoulPermission.getInstance().checkAndRequestPermissions(Permissions.build(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE),
                SaveImageCallback(path, context))
    }

    /**
     * Holds every share argument so the share can resume unchanged once the asynchronous
     * permission result arrives.
     */
    private class SharePermissionCallback(private val context: Context,
                                          private val shareType: ShareContentType,
                                          private val platform: SharePlatform,
                                          private val imagePath: String,
                                          private val link: String,
                                          private val shareTitle: String,
                                          private val shareContent: String,
                                          private val callback: ValueCallback<Boolean>?): PermissionHelper.PermissionCallback {
        /**
         * On denial only a toast is shown; the share callback is never invoked.
         */
        override fun onDenied(permissions: Array<out String>?) {
            ToastUtil.show("获取权限失败，无法分享")
        }

        override fun onGranted(permissions: Array<out String>?) {
            shareOnPlatform(context, shareType, platform, imagePath, link, shareTitle, shareContent, callback)
        }
    }

    private class SaveImageCallback(val path: String, val context: Context): CheckRequestPermissionsListener {
        override fun onAllPermissionOk(allPermissions: Array<out Permission>?) {
            // The source file is copied rather than moved, so it stays in place after a successful
            // save.
            val file = File(path)
            val newPath = FileUtils.newPicturePath()
            val success = FileUtils.copyFile(file, File(newPath))
            var content = "保存失败"
            if (success) {
                content = "已保存到手机相册"
                // The media scan runs only after a successful copy, so the gallery picks up the
                // new picture; a failed copy just shows the failure toast.
                FileUtils.scanMediaFile(context, File(newPath))
            }
            ToastUtil.show(content)
        }

        override fun onPermissionDenied(refusedPermissions: Array<out Permission>?) {
            ToastUtil.show("获取权限失败，无法保存图片")
        }
    }

    private class ShareDialogItemListener(private val dialog: BottomContentDialog,
                                          private val context: Context,
                                          private val shareType: ShareContentType,
                                          private val platform: SharePlatform,
                                          private val imagePath: String,
                                          private val link: String,
                                          private val shareTitle: String,
                                          private val shareContent: String,
                                          private val callback: ValueCallback<Boolean>?): View.OnClickListener {
        override fun onClick(view: View?) {
            // Dismissing first means the sheet is gone before any permission prompt or platform
            // screen appears.
            dialog.dismiss()
            share(context, shareType, platform, imagePath, link, shareTitle, shareContent, callback)
        }
    }

    private class ShareActionListener(private val context: Context,
                                      private val callback: ValueCallback<Boolean>?): PlatActionListener {
        /**
         * A cancel reports false without showing a result dialog, unlike an error.
         */
        override fun onCancel(platform: Platform?, action: Int) {
            MainHandler.getInstance().post {
                callback?.onValue(false)
            }
        }

        override fun onComplete(platform: Platform?, action: Int, data: HashMap<String, Any>?) {
            MainHandler.getInstance().post {
                // The success dialog is shown before the callback fires, both on the main handler.
                ShareResultDialog(context).showResult(true, "分享成功")
                callback?.onValue(true)
            }
        }

        override fun onError(platform: Platform?, action: Int, errorCode: Int, error: Throwable?) {
            // The error is logged immediately with its code and throwable, before the UI work is
            // posted.
            Log.e("share", "share error, code = " + errorCode, error)
            MainHandler.getInstance().post {
                // Code 40009 gets its own message; any other code is shown in parentheses, so code
                // 40001 yields the generic failure text followed by "(40001)".
                val message = if (errorCode == 40009) "未安装客户端，无法分享" else "分享失败(" + errorCode + ")"
                ShareResultDialog(context).showResult(false, message)
                callback?.onValue(false)
            }
        }
    }

    /**
     * A stateless singleton, so one instance serves every loadConfig call.
     */
    private object ShareSuccessCallback : PairCallback<Boolean, RichText> {
        override fun onValues(success: Boolean?, item: RichText?) {
            // Only a true result with a non-null item overwrites the invite link; false, null or a
            // missing item leaves the stored link as it was.
            if (success == true && item != null) {
                // The 'content' field in the item is the URL.
                val link = item.content
                AppPreferences.instance.inviteLink = link
            }
        }

    }
}
