/*
 * Builds file paths and URIs for images and copies or resolves files, all through an application
 * Context stored statically when the class loads. Working images go in an "image" directory under
 * the external cache, created on demand by getCacheImageDir, while newPicturePath targets the
 * public Pictures directory for files that scanMediaFile can then announce to the gallery.
 * getUriForFile turns such files into a URI another app can open, and getShareLogoPath writes a
 * bundled drawable to internal storage once and reuses the file afterwards.
 */
package com.brivifen.xuanshangmao.util2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.brivifen.xuanshangmao.R;
import com.brivifen.xuanshangmao.application.AppApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

@SuppressLint("StaticFieldLeak")
public final class FileUtils {
    public static final FileUtils instance = new FileUtils();
    public static final FileUtils INSTANCE = instance;
    private static  AppApplication app;

    private FileUtils() {
    }
    /**
     * mkdirs runs on every request and has no effect once the directory exists, so callers never
     * create it themselves.
     */
    private String getCacheImageDir() {
        StringBuilder builder = new StringBuilder();
        File externalCacheDir = app.getExternalCacheDir();
        String path = builder.append(externalCacheDir.getPath()).append("/image").toString();
        (new File(path)).mkdirs();
        return path;
    }

    public static Uri getUriForFile(File file) {
        Uri uri;
        if(Build.VERSION.SDK_INT >= 24) {
            String authority = app.getPackageName() + ".fileprovider";
            uri = FileProvider.getUriForFile(app, authority, file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    public final String getCameraPhotoPath() {
        // The name is fixed, so each camera capture overwrites the previous one.
        return this.getCacheImageDir() + "/camera.jpg";
    }

    public final String newImagePath() {
        // Names differ only by the current time in milliseconds, so two calls within the same
        // millisecond return the same path.
        return this.getCacheImageDir() + "/IMG_" + System.currentTimeMillis() + ".jpg";
    }

    public static String newPicturePath() {

        File picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        String dir = picturesDir.getPath() + "/xuanshangmao";
        (new File(dir)).mkdirs();
        return dir + "/IMG_" + System.currentTimeMillis() + ".jpg";
    }

    public final String getPathFromUri(Uri uri) {
        if (uri == null) {
            return null;
        } else {
            String path = null;
            // For content URIs the path comes from the "_data" column of the first row; the cursor
            // is closed in finally even when getColumnIndexOrThrow throws.
            if ("content".equalsIgnoreCase(uri.getScheme())) {
                String[] projection = new String[]{"_data"};
                Cursor cursor = app.getContentResolver().query(uri, projection, null, null, null);
                if (cursor != null) {
                    try {
                        if (cursor.moveToFirst()) {
                            int columnIndex = cursor.getColumnIndexOrThrow("_data");
                            path = cursor.getString(columnIndex);
                        }
                    } finally {
                        cursor.close();
                    }
                }
            } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                // A file URI carries the path directly; URIs with any other scheme fall through
                // and return null.
                path = uri.getPath();
            }

            return path;
        }
    }

    public static void scanMediaFile(Context context, File file) {
        // The media-scanner broadcast asks the system to index this file so it shows up in gallery
        // apps.
        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        intent.setData(Uri.fromFile(file));
        context.sendBroadcast(intent);
    }

    public static boolean copyFile(File source, File target) {
        // Returns false for a null argument, a missing source or an exception while opening,
        // reading or writing; the target is created or overwritten.
        if(source != null && target != null) {
            if(!source.exists()) {
                return false;
            } else {
                FileInputStream input = null;
                FileOutputStream output = null;
                boolean copied = false;

                try {
                    input = new FileInputStream(source);
                    output = new FileOutputStream(target);
                    byte[] buffer = new byte[1024];
                    int count;

                    // Copies in 1 KB chunks until read returns -1 at the end of the input.
                    while((count = input.read(buffer)) > 0) {
                        output.write(buffer, 0, count);
                    }

                    copied = true;
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                } finally {
                    // On failure release whatever was opened; the error itself still propagates.
                    if (!copied) {
                        try {
                            if (input != null) {
                                input.close();
                            }

                            if (output != null) {
                                output.close();
                            }
                        } catch (IOException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                }

                if (!copied) {
                    return false;
                }

                // The copy succeeded; a failing close is only logged.
                try {
                    // Both streams are non-null here, because copied is set only after both were
                    // opened and the whole source was written.
                    input.close();
                    output.close();
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                }

                return true;
            }
        } else {
            return false;
        }
    }

    public static String getShareLogoPath() {
        File filesDir = app.getFilesDir();
        String path = filesDir.getPath() + "/share_logo_36";
        File logoFile = new File(path);
        // The logo is decoded from R.drawable.logo_login and saved as PNG only when the file is
        // absent; later calls return the existing path without decoding.
        if(logoFile.exists()) {
            return path;
        } else {
            Resources resources = app.getResources();
            Bitmap bitmap = BitmapFactory.decodeResource(resources, R.drawable.logo_login);
            ImageCompressor.instance.saveBitmap(bitmap, path, true);
            return path;
        }
    }

    static {
        // The application object must already exist when FileUtils is first loaded.
        app = AppApplication.Companion.getInstance();
    }

}
