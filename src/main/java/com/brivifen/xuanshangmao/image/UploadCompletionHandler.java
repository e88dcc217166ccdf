package com.brivifen.xuanshangmao.image;

import android.text.TextUtils;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import java.util.List;

import org.json.JSONObject;

/**
 * There is one instance per path, and all of them share the results list; success is reported only
 * once its size reaches the path count.
 */
final class UploadCompletionHandler implements UpCompletionHandler {

    final QiniuUploader.UploadCallback callback;
    final List results;
    final List pathList;

    UploadCompletionHandler(QiniuUploader.UploadCallback callback, List results, List pathList) {
        this.callback = callback;
        this.results = results;
        this.pathList = pathList;
    }

    @Override
    public final void complete(String key, ResponseInfo responseInfo, JSONObject response) {
        String url = "";
        // A failed response, or one with no "key" field, leaves url empty; the first such in a batch
        // is reported as a failure with a null list, and a null entry in results marks it.
        if (responseInfo != null && responseInfo.isOK()) {
            try {
                // The setting qiniu.image.url, when set, takes the place of the image host (a local stand-in server)
                url = System.getProperty("qiniu.image.url", "http://img.example/") + response.getString("key");
            } catch (Exception e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }
        if (TextUtils.isEmpty(url)) {
            if (!results.contains(null)) {
                results.add(null);
                callback.onResult(false, null);
            }
            return;
        }
        results.add(url);
        // Example: with 3 paths, the callback fires on the third successful completion.
        if (results.size() == pathList.size() && !results.contains(null)) {
            callback.onResult(true, results);
        }
    }
}
