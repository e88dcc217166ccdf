/*
 * Renders text as a black-and-white QR code bitmap of size by size pixels on a background task and
 * delivers it to a callback on the main thread. The task encodes with UTF-8, copies each matrix
 * module into an int buffer and then writes that buffer into an RGB_565 bitmap. On any failure it
 * still delivers an unfilled bitmap of the requested size, so the callback never gets null from
 * this task.
 */
package com.brivifen.xuanshangmao.qrcode

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Color
import android.os.AsyncTask
import com.brivifen.xuanshangmao.model.ValueCallback
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import java.util.Hashtable

object QrGenerator {
    @JvmField val instance = this

    @SuppressLint("StaticFieldLeak")
    fun generate(content: String, size: Int, callback: ValueCallback<Bitmap?>?) {
        // doInBackground reads content first and size second, so the arguments must be passed in
        // that order.
        @Suppress("DEPRECATION")
        QrEncodeTask(callback).execute(content, size)
    }

    private class QrEncodeTask(private val callback: ValueCallback<Bitmap?>?) : AsyncTask<Any, Void, Bitmap>() {
        override fun doInBackground(vararg params: Any): Bitmap {
            val content = params[0] as String
            val size = params[1] as Int

            try {
                val hint = Hashtable<EncodeHintType, Any>()
                hint[EncodeHintType.CHARACTER_SET] = "UTF-8"

                val bitMatrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hint)
                val qrCodeBitmapBuffer = IntArray(size * size)
                for (y in 0..size - 1) {
                    for (x in 0..size - 1) {
                        if (bitMatrix.get(x, y)) {
                            // The buffer is row-major: with size 200, the module at x 5 and y 2
                            // lands at index 2 * 200 + 5 = 405.
                            qrCodeBitmapBuffer[y * size + x] = Color.BLACK
                        } else {
                            qrCodeBitmapBuffer[y * size + x] = Color.WHITE
                        }
                    }
                }

                // RGB_565 has no alpha channel, which is enough for two opaque colours.
                val result = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565)

                result.setPixels(qrCodeBitmapBuffer, 0, size, 0, 0, size, size)

                return result
            } catch (t: Throwable) {
                t.printStackTrace()

                // Fall back to an empty bitmap of the requested size
                return Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565)
            }
        }

        override fun onPostExecute(result: Bitmap) {
            callback?.onValue(result)
        }
    }
}
