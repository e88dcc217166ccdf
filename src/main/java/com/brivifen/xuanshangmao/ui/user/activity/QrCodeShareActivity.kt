/*
 * Shows the invite link as a QR code placed over a share background and lets the user share a
 * snapshot of the whole layout. onCreate sizes the QR image from the screen width, then loadQrCode
 * asks QrGenerator for a bitmap of that same pixel size. A share click writes the container to an
 * image file and opens the share dialog only if the file exists.
 */
package com.brivifen.xuanshangmao.ui.user.activity

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import com.brivifen.xuanshangmao.R
import com.brivifen.xuanshangmao.model.ValueCallback
import com.brivifen.xuanshangmao.qrcode.QrGenerator
import com.brivifen.xuanshangmao.share.ShareContentType
import com.brivifen.xuanshangmao.share.ShareHelper
import com.brivifen.xuanshangmao.share.ShareHelper2
import com.brivifen.xuanshangmao.share.SharePlatform
import com.brivifen.xuanshangmao.ui.BaseActivity
import com.brivifen.xuanshangmao.util2.DisplayUtils
import com.brivifen.xuanshangmao.util2.FileUtils
import com.brivifen.xuanshangmao.util2.ImageCompressor
import com.brivifen.xuanshangmao.widget.toast.ToastUtil
import java.io.File

class QrCodeShareActivity : BaseActivity(), View.OnClickListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qr_code_share)
        // Place the QR code on the share background in proportion to the screen width
        val qrTop = DisplayUtils.INSTANCE.screenWidth * 0.66933334f
        // With a 1080 px screen width this gives a top margin of 722, a left margin of 239 and a
        // 604 px square after toInt truncation.
        val qrLeft = DisplayUtils.INSTANCE.screenWidth * 0.22133334f
        val qrSize = DisplayUtils.INSTANCE.screenWidth * 0.56f
        val lp1 = findViewById<ImageView>(R.id.iv_qr_code).layoutParams as FrameLayout.LayoutParams
        lp1.topMargin = qrTop.toInt()
        lp1.leftMargin = qrLeft.toInt()
        lp1.width = qrSize.toInt()
        lp1.height = qrSize.toInt()
        findViewById<ImageView>(R.id.iv_qr_code).layoutParams = lp1
        // The bitmap is requested at the same truncated size given to the view's width and height.
        loadQrCode(qrSize.toInt())
    }

    /**
     * Renders the container's current drawing to a bitmap, scales it to 750 by 1206 and writes it
     * to path; shareQrCode then checks the file to learn whether this succeeded.
     */
    private fun saveShareImage(path: String) {
        findViewById<FrameLayout>(R.id.qr_code_share).isDrawingCacheEnabled = true
        findViewById<FrameLayout>(R.id.qr_code_share).buildDrawingCache()
        val bitmap = findViewById<FrameLayout>(R.id.qr_code_share).drawingCache
        val save = ImageCompressor.instance.scaleBitmap(bitmap, 750, 1206)
        ImageCompressor.instance.saveBitmap(save, path)
    }

    private fun loadQrCode(size: Int) {
        showLoading()
        QrGenerator.instance.generate(ShareHelper.instance.inviteUrl, size, object : ValueCallback<Bitmap?> {
            override fun onValue(bitmap: Bitmap?) {
                // Loading is dismissed on both outcomes; with no bitmap there is nothing to share,
                // so a toast is shown and the screen closes.
                dismissLoading()
                if (bitmap != null) {
                    findViewById<ImageView>(R.id.iv_qr_code).setImageBitmap(bitmap)
                } else {
                    ToastUtil.show("\u6682\u65f6\u65e0\u6cd5\u5206\u4eab")
                    finish()
                }
            }
        })
    }

    private fun shareQrCode() {
        val path = FileUtils.instance.newImagePath()
        saveShareImage(path)
        // A missing file after saving means the snapshot was not written, so a toast replaces the
        // dialog.
        if (!File(path).exists()) {
            ToastUtil.show("\u6682\u65f6\u65e0\u6cd5\u5206\u4eab")
            return
        }
        ShareHelper2.showShareDialog(this, ShareContentType.IMAGE, arrayOf<SharePlatform>(SharePlatform.WECHAT_MOMENTS, SharePlatform.WECHAT, SharePlatform.QQ, SharePlatform.QZONE, SharePlatform.COPY_LINK, SharePlatform.SAVE_IMAGE), path)
    }

    override fun onClick(v: View?) {
        // Compared by view identity with the share button; any other view is ignored.
        if (v == findViewById<Button>(R.id.btn_qr_code_share)) {
            shareQrCode()
        }
    }
}
