package com.brivifen.xuanshangmao.router;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;

import app.router.c_2;
import app.router.h;
import app.router.i;

import com.brivifen.xuanshangmao.ui.main.activity.BrowserActivity;

// Opens http(s) links that no route handled in the in-app browser.
public final class BrowserRedirectInterceptor implements c_2 {
    @Override
    public i a(c_2.a_2 chain) throws Throwable {
        h request = chain.a();
        Uri uri = request.b();
        // The request is passed on first. The browser fallback applies only when the result's c()
        // is null.
        i response = chain.a(request);
        // The scheme match is case-sensitive, so only lowercase http and https links are
        // redirected.
        if (response.c() == null && uri != null && (Intrinsics.areEqual(uri.getScheme(), "http") || Intrinsics.areEqual(uri.getScheme(), "https"))) {
            Context context = request.a();
            Intent intent = new Intent(context, BrowserActivity.class);
            intent.putExtra("url", uri.toString());
            // Replaces the result with one carrying the BrowserActivity intent.
            response = (new i.a_2()).a(context).a(request).a(intent).e();
        }

        return response;
    }
}
