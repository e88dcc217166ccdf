/*
 * Decodes a QR or Data Matrix code from an image behind a content Uri, off the main thread, and
 * passes the ZXing Result or null to a callback. decode sets up the format and UTF-8 hints and
 * hands the resolver, Uri and hints to a task. The task reads the image twice, first for its
 * bounds and then as a downsampled bitmap, binarizes its pixels and runs a MultiFormatReader.
 * containsQrCode takes the same path and reduces the result to whether any text was found.
 */
package com.brivifen.xuanshangmao.qrcode

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.AsyncTask
import android.text.TextUtils
import com.brivifen.xuanshangmao.model.ValueCallback
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.Result
import com.google.zxing.common.HybridBinarizer
import java.util.Hashtable
import java.util.Vector

object QrDecoder {
    /**
     * Exposes the singleton as a static field, so Java callers can write QrDecoder.instance.
     */
    @JvmField val instance = this

    @SuppressLint("StaticFieldLeak")
    fun decode(context: Context, imageUri: Uri, callback: ValueCallback<Result?>?) {
        val possibleFormats = Vector<BarcodeFormat>()

        possibleFormats.addAll(BarcodeFormats.qrFormats)
        possibleFormats.addAll(BarcodeFormats.dataMatrixFormats)

        val decodeHintMap = Hashtable<DecodeHintType, Any>()
        // Limits the reader to the formats from the two BarcodeFormats lists rather than trying
        // every format it knows.
        decodeHintMap[DecodeHintType.POSSIBLE_FORMATS] = possibleFormats
        decodeHintMap[DecodeHintType.CHARACTER_SET] = "UTF-8"

        @Suppress("DEPRECATION")
        val task = QrDecodeTask(callback)
        // The three arguments must stay in this order, because doInBackground reads them by
        // position and casts each one.
        task.execute(context.contentResolver, imageUri, decodeHintMap)
    }

    fun containsQrCode(context: Context, imageUri: Uri, callback: ValueCallback<Boolean>) {
        decode(context, imageUri, ContainsQrCallback(callback))
    }

    private class ContainsQrCallback(private val callback: ValueCallback<Boolean>) : ValueCallback<Result?> {
        override fun onValue(value: Result?) {
            // A null result and a result with empty text both give false.
            callback.onValue(!TextUtils.isEmpty(value?.text))
        }
    }

    private class QrDecodeTask(private val callback: ValueCallback<Result?>?) : AsyncTask<Any, Void, Result?>() {
        @Suppress("DEPRECATION")
        override fun doInBackground(vararg params: Any): Result? {
            val contentResolver = params[0] as android.content.ContentResolver
            val imageUri = params[1] as Uri
            @Suppress("UNCHECKED_CAST")
            val decodeHintMap = params[2] as Hashtable<DecodeHintType, Any>

            try {
                val options = BitmapFactory.Options()
                options.inJustDecodeBounds = true

                // Read only the bounds first to pick a sample size that keeps the height near 1280 px
                contentResolver.openInputStream(imageUri)?.use { BitmapFactory.decodeStream(it, null, options) }
                // A 4000 px tall image gives 4000 / 1280 = 3, while anything under 2560 px gives
                // 1, so smaller images are read at full size.
                options.inSampleSize = Math.max(options.outHeight / 1280, 1)
                options.inJustDecodeBounds = false

                // If the stream can't be opened or the image can't be decoded, this is null, the
                // !! throws, and the catch returns null.
                val bitmap = contentResolver.openInputStream(imageUri)?.use { BitmapFactory.decodeStream(it, null, options) }!!

                val width = bitmap.width
                val height = bitmap.height
                val pixels = IntArray(width * height)
                // A stride equal to width packs the rows end to end, which is the layout
                // RGBLuminanceSource reads.
                bitmap.getPixels(pixels, 0, width, 0, 0, width, height)

                val rgbSource = RGBLuminanceSource(width, height, pixels)

                val binarizer = HybridBinarizer(rgbSource)

                val bitmapInput = BinaryBitmap(binarizer)

                val reader = MultiFormatReader()

                return reader.decode(bitmapInput, decodeHintMap)
            } catch (t: Throwable) {
                t.printStackTrace()
                return null
            }
        }

        /**
         * Runs on the main thread, so the callback is called there.
         */
        override fun onPostExecute(result: Result?) {
            callback?.onValue(result)
        }
    }
}
