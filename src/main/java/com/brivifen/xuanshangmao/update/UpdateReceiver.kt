/*
 * Reacts to DownloadManager broadcasts: when a download completes it looks up the file's local
 * path and launches the system installer for it, and when the download notification is clicked it
 * removes those downloads. Any exception in the completion path is caught in onReceive and
 * answered with a toast telling the user to install manually from the Download directory.
 */
package com.brivifen.xuanshangmao.update

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.brivifen.xuanshangmao.util2.FileUtils
import java.io.File

class UpdateReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            DownloadManager.ACTION_DOWNLOAD_COMPLETE -> {
                try {
                    handleDownloadComplete(context, intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Toast.makeText(context, "自动安装失败，请进入/Download/目录下手动安装", Toast.LENGTH_SHORT).show()
                }
            }
            DownloadManager.ACTION_NOTIFICATION_CLICKED -> {
                // Clicking the download notification cancels the download
                val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                // remove cancels the listed downloads and deletes any partial or finished file
                // they produced.
                manager.remove(*intent.getLongArrayExtra(DownloadManager.EXTRA_NOTIFICATION_CLICK_DOWNLOAD_IDS))
                Toast.makeText(context, "已取消下载", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun handleDownloadComplete(context: Context, intent: Intent) {
        val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // The completion broadcast carries the finished download's ID; 0 is used when the extra is
        // missing.
        val downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0)
        val query = DownloadManager.Query().setFilterById(downloadId)
        val cursor = manager.query(query)
        // use closes the cursor even when starting the install throws
        cursor?.use {
            if (cursor.moveToFirst()) {
                // COLUMN_LOCAL_URI is null until a file exists; only the path of the URI is used
                // to build the File, and installing is skipped when it is null or the file is
                // gone.
                val uri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))
                if (uri != null) {
                    val apkFile = File(Uri.parse(uri).path)
                    if (apkFile.exists()) {
                        installApk(context, apkFile)
                    }
                }
            }
        }
    }

    private fun installApk(context: Context, file: File) {
        FileUtils.getUriForFile(file).run {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setDataAndType(this, "application/vnd.android.package-archive")
            // NEW_TASK is required because a receiver's Context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            context.startActivity(intent)
        }
    }
}
