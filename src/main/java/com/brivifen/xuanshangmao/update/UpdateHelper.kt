/*
 * Checks the server for a newer app version and, depending on the result code, offers or forces an
 * update through a dialog, then downloads the APK with the system DownloadManager. checkUpdate
 * subscribes an UpdateCheckCallback, whose result opens showUpdateDialog; its
 * UpdateDialogClickListener either requests storage permissions or, for a declined forced update,
 * closes all activities. UpdatePermissionCallback starts downloadApk on grant, and on denial of a
 * forced update also closes the app. The manual flag decides whether a loading indicator is shown
 * and whether up-to-date and error results are reported to the user.
 */
package com.brivifen.xuanshangmao.update

import android.Manifest
import android.app.Dialog
import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.view.LayoutInflater
import android.webkit.MimeTypeMap
import com.brivifen.xuanshangmao.AppIds
import com.brivifen.xuanshangmao.R
import com.brivifen.xuanshangmao.api.ApiClient
import com.brivifen.xuanshangmao.api.BaseRequestObserver
import com.brivifen.xuanshangmao.model.UpdateInfo
import com.brivifen.xuanshangmao.ui.BaseActivity
import com.brivifen.xuanshangmao.util2.ActivityStack
import com.brivifen.xuanshangmao.util2.PermissionHelper
import com.brivifen.xuanshangmao.widget.RichTextView
import com.brivifen.xuanshangmao.widget.dialog.CommonDialog
import com.brivifen.xuanshangmao.widget.toast.ToastUtil

object UpdateHelper {
    /**
     * manual marks a user-started check: only then is the loading indicator shown, and
     * UpdateCheckCallback must dismiss it when the result arrives.
     */
    fun checkUpdate(activity: BaseActivity, manual: Boolean) {
        if (manual) {
            activity.showLoading()
        }
        // The activity is passed twice: once to drive the loading indicator and dialogs, once as
        // the Context that BaseRequestObserver needs.
        ApiClient.instance.checkAppUpdate().subscribe(UpdateCheckCallback(manual, activity, activity))
    }

    /**
     * A null info shows nothing, so an update code without data is silently ignored. The dialog is
     * not cancelable, so the user must choose a button.
     */
    private fun showUpdateDialog(context: Context, info: UpdateInfo?, forceUpdate: Boolean) {
        if (info == null) {
            return
        }
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_update, null)
        view.findViewById<RichTextView>(AppIds.id.dialog_update_message).setHtml(info.content)
        CommonDialog(context)
            .setCustomView(view)
            .setButtons("立即更新", if (forceUpdate) "不更新" else "以后再说")
            .setCancelable(false)
            .setButtonListener(UpdateDialogClickListener(context, info, forceUpdate))
            .show()
    }

    private fun requestPermissionAndDownload(context: Context, url: String, forceUpdate: Boolean) {
        PermissionHelper.requestPermissions(
            context,
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
            UpdatePermissionCallback(context, url, forceUpdate)
        )
    }

    private fun downloadApk(context: Context, url: String) {
        try {
            // The timestamp gives each download a distinct name in the public Download directory,
            // so an earlier APK is not overwritten.
            val fileName = "xuanshangmao_${System.currentTimeMillis()}.apk"
            val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            // The MIME type is guessed from the URL's file extension; an unknown extension yields
            // null.
            val request = DownloadManager.Request(Uri.parse(url))
                .setTitle(context.getString(R.string.app_name))
                .setDescription("正在更新…")
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
                .setMimeType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url)))
            request.allowScanningByMediaScanner()
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE)
            request.setAllowedOverRoaming(false)
            // enqueue returns at once; completion arrives later as a DownloadManager broadcast,
            // the kind UpdateReceiver handles.
            manager.enqueue(request)
            ToastUtil.show("正在后台下载")
        } catch (e: Exception) {
            // Any exception here is only logged; the user sees no message.
            e.printStackTrace()
        }
    }

    class UpdateCheckCallback(
        private val manual: Boolean,
        private val activity: BaseActivity,
        context: Context
    ) :
        BaseRequestObserver<UpdateInfo>(context) {
        override fun onResult(code: Int, message: String, info: UpdateInfo?) {
            if (manual) {
                activity.dismissLoading()
            }
            // 0: up to date, 1: optional update, 2: forced update
            when (code) {
                0 -> {
                    if (manual) {
                        ToastUtil.show("已经是最新版本")
                    }
                }
                1 -> showUpdateDialog(activity, info, false)
                2 -> showUpdateDialog(activity, info, true)
                else -> if (manual) {
                    ToastUtil.show(message)
                }
            }
        }
    }

    class UpdatePermissionCallback(private val context: Context, private val url: String, private val forceUpdate: Boolean) :
        PermissionHelper.PermissionCallback {
        override fun onGranted(permissions: Array<String>) {
            downloadApk(context, url)
        }

        override fun onDenied(permissions: Array<String>) {
            ToastUtil.show("获取权限失败，无法更新应用")
            // only a forced update closes the app, as declining it does
            if (forceUpdate) {
                ActivityStack.finishAll()
            }
        }
    }

    class UpdateDialogClickListener(
        private val context: Context,
        private val info: UpdateInfo,
        private val forceUpdate: Boolean
    ) :
        CommonDialog.ButtonClickListener {
        override fun onClick(dialog: Dialog, which: Int) {
            // Button 0 starts the update, button 1 declines it
            when (which) {
                // info.apk is the download URL passed on through the permission request to
                // downloadApk.
                0 -> requestPermissionAndDownload(context, info.apk, forceUpdate)
                1 -> if (forceUpdate) {
                    ActivityStack.finishAll()
                }
            }
        }
    }
}
