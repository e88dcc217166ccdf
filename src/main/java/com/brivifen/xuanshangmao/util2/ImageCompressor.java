/*
 * Prepares images for storage: scaleBitmap resizes, rotateByExif turns a decoded image upright
 * using its EXIF tag, and saveBitmap writes a bitmap to a file as JPEG or PNG. compressImage
 * chains these steps: it reads only the bounds, decodes a downsampled bitmap, rotates it and saves
 * it as a new JPEG at the path from FileUtils.newImagePath, leaving the source file in place.
 */
package com.brivifen.xuanshangmao.util2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ImageCompressor {
    public static final ImageCompressor instance = new ImageCompressor();
    public static final ImageCompressor INSTANCE = instance;
    /**
     * Kotlin default-argument bridge: when bit 4 of mask is set the png argument was omitted, so
     * it is forced to false before delegating.
     */
    public static boolean saveBitmap$default(com.brivifen.xuanshangmao.util2.ImageCompressor compressor, Bitmap bitmap, String path, boolean png, int mask, Object marker) {
        if((mask & 4) != 0) {
            png = false;
        }

        return compressor.saveBitmap(bitmap, path, png);
    }

    private ImageCompressor() {
    }

    public final Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        if(bitmap == null) {
            return null;
        } else if(bitmap.getWidth() != width || bitmap.getHeight() != height) {
            return Bitmap.createScaledBitmap(bitmap, width, height, true);
        } else {
            return bitmap;
        }
    }

    public final Bitmap rotateByExif(String path, Bitmap bitmap) {
        // An empty path or a null bitmap returns the bitmap unchanged, and so does an EXIF header
        // that cannot be read.
        if(!TextUtils.isEmpty(path) && bitmap != null) {
            ExifInterface exif;
            try {
                exif = new ExifInterface(path);
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
                return bitmap;
            }

            // A missing tag reads as 1, normal orientation, which returns the original bitmap
            // without copying.
            int orientation = exif.getAttributeInt("Orientation", 1);
            if(orientation == 1) {
                return bitmap;
            }

            int degree;
            // Only the three pure rotations are mapped; any other value, such as a mirrored
            // orientation, gets 0 degrees and still produces a new, unrotated copy.
            switch(orientation) {
                case 3:
                    degree = 180;
                    break;
                case 6:
                    degree = 90;
                    break;
                case 8:
                    degree = 270;
                    break;
                default:
                    degree = 0;
                    break;
            }

            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            // A 90 or 270 degree matrix swaps the dimensions, e.g. a 4000x3000 bitmap with
            // orientation 6 becomes 3000x4000.
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } else {
            return bitmap;
        }
    }

    // Downsamples large images, applies the EXIF rotation and saves a JPEG copy; returns the copy's path.
    public final String compressImage(String path) {
        String result;
        // An empty or nonexistent path is returned unchanged.
        if(TextUtils.isEmpty(path)) {
            result = path;
        } else if(!(new File(path)).exists()) {
            result = path;
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first decode only fills in the dimensions and allocates no pixel memory.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            // Integer division: a 4000x3000 photo gives 3, while an image under 1280 on its
            // longest side gives 0, which the decoder treats as 1, i.e. full size.
            int sampleSize = Math.max(options.outWidth, options.outHeight) / 1280;
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            Bitmap decoded = BitmapFactory.decodeFile(path, options);
            Bitmap rotated = instance.rotateByExif(path, decoded);
            String target = FileUtils.instance.newImagePath();
            instance.saveBitmap(rotated, target, false);
            result = target;
        }

        return result;
    }

    public final boolean saveBitmap(Bitmap bitmap, String path) { return saveBitmap(bitmap, path, false); }

    public final boolean saveBitmap(Bitmap bitmap, String path, boolean png) {
        boolean saved;
        if(bitmap != null && !TextUtils.isEmpty(path)) {
            Bitmap.CompressFormat format = png?Bitmap.CompressFormat.PNG:Bitmap.CompressFormat.JPEG;
            // PNG is written at quality 100 and JPEG at 90.
            int quality = png?100:90;
            // try-with-resources closes the stream whether compress returns or throws; any
            // exception is logged and reported as false.
            try (FileOutputStream output = new FileOutputStream(path)) {
                saved = bitmap.compress(format, quality, output);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                saved = false;
            }
        } else {
            saved = false;
        }

        return saved;
    }
}
