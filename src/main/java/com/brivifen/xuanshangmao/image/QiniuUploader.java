/*
 * Uploads local files to Qiniu storage through one lazily created UploadManager kept in a static
 * field. Each path is put separately with the same token and a null key. One
 * UploadCompletionHandler per file adds to a shared result list, and the callback fires once for
 * the whole batch.
 */
package com.brivifen.xuanshangmao.image;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

import java.util.ArrayList;
import java.util.List;

public final class QiniuUploader {

    private static UploadManager uploadManager;
    public static final QiniuUploader INSTANCE = new QiniuUploader();

    private QiniuUploader() {
    }

    private UploadManager getUploadManager() {
        if (uploadManager == null) {
            // Files over 1 MB are sent in 512 KB chunks, and smaller ones in a single request.
            Configuration config = new Configuration.Builder()
                .chunkSize(512 * 1024)
                .putThreshhold(1024 * 1024)
                .connectTimeout(10)
                .useHttps(true)
                .responseTimeout(30)
                .zone(FixedZone.zone0)
                // The setting qiniu.upload.url, when set, takes the place of the upload host (a local stand-in server)
                .urlConverter(url -> System.getProperty("qiniu.upload.url") == null ? url : url.replaceFirst("^\\w+://[^/]+", System.getProperty("qiniu.upload.url")))
                .build();
            uploadManager = new UploadManager(config);
        }
        return uploadManager;
    }

    public void upload(String token, List<String> pathList, UploadCallback callback) {
        // Shared by all uploads; the callback fires once every path has a URL
        List results = (List) new ArrayList();
        for (String path: pathList) {
            // A null key leaves the stored name to the server; the key it returns is what the
            // completion handler builds each URL from.
            getUploadManager().put(path, null, token, new UploadCompletionHandler(callback, results, pathList), null);
        }
    }

    public interface UploadCallback {
        void onResult(boolean success, List<String> list);
    }
}
