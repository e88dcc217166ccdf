/*
 * Measures and clears the app's cache storage: the internal cache directory always, and the
 * external cache directory only while external storage reports "mounted". getTotalCacheSize adds
 * up file lengths through sizeOf and renders the total with formatSize, while clearCache walks the
 * same two directories with deleteRecursively.
 */
package com.brivifen.xuanshangmao.util2;

import android.content.Context;
import android.os.Environment;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.math.BigDecimal;

public final class CacheManager {
    public static final CacheManager instance = new CacheManager();
    public static final CacheManager INSTANCE = instance;

    private CacheManager() {
    }

    // Deletes the files below the given file; directories themselves are kept.
    private final void deleteRecursively(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            int count = children.length;

            for(int index = 0; index < count; ++index) {
                File child = children[index];
                this.deleteRecursively(child);
            }
        } else {
            file.delete();
        }

    }

    /**
     * Recursively adds up the lengths of the files below a directory, and directories contribute
     * nothing themselves; for a plain file it returns that file's length.
     */
    public final long sizeOf(File file) {
        long size;
        if(file.isDirectory()) {
            File[] children = file.listFiles();
            long total = 0L;
            int count = children.length;

            for(int index = 0; index < count; ++index) {
                File child = children[index];
                total += this.sizeOf(child);
            }

            size = total;
        } else {
            size = file.length();
        }

        return size;
    }

    public final String formatSize(double size) {
        // Divides by 1024 per step and stops at the first unit whose value is below 1024, e.g.
        // 1536 bytes gives "1.50K" and 3 MiB gives "3.00M"; anything under 1024 bytes reports
        // "0K".
        double kiloBytes = size / (double)1024;
        if(kiloBytes < (double)1) {
            return "0K";
        }
        double megaBytes = kiloBytes / (double)1024;
        if(megaBytes < (double)1) {
            // Rounding mode 4 is BigDecimal.ROUND_HALF_UP with two decimals; going through
            // String.valueOf rounds the double's short decimal form rather than its full binary
            // expansion.
            return (new BigDecimal(String.valueOf(kiloBytes))).setScale(2, 4).toPlainString() + "K";
        }
        double gigaBytes = megaBytes / (double)1024;
        if(gigaBytes < (double)1) {
            return (new BigDecimal(String.valueOf(megaBytes))).setScale(2, 4).toPlainString() + "M";
        }
        double teraBytes = gigaBytes / (double)1024;
        if(teraBytes < (double)1) {
            return (new BigDecimal(String.valueOf(gigaBytes))).setScale(2, 4).toPlainString() + "G";
        }
        // Values of 1024 T or more stay in T, e.g. "2048.00T".
        return (new BigDecimal(String.valueOf(teraBytes))).setScale(2, 4).toPlainString() + "T";
    }

    public final String getTotalCacheSize(Context context) {
        File cacheDir = context.getCacheDir();

        long size = this.sizeOf(cacheDir);
        if(Intrinsics.areEqual(Environment.getExternalStorageState(), "mounted")) {
            File externalCacheDir = context.getExternalCacheDir();
            size += this.sizeOf(externalCacheDir);
        }

        return this.formatSize((double)size);
    }

    public final void clearCache(Context context) {
        File cacheDir = context.getCacheDir();

        // Only files are deleted, so the cache directories and their subfolders remain in place.
        this.deleteRecursively(cacheDir);
        if(Intrinsics.areEqual(Environment.getExternalStorageState(), "mounted")) {
            cacheDir = context.getExternalCacheDir();
            this.deleteRecursively(cacheDir);
        }

    }
}
