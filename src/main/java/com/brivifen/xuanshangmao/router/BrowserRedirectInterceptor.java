/*
 * Router interceptor that lets the rest of the chain resolve a request first and only then decides
 * whether to substitute an in-app browser intent.
 */
package com.brivifen.xuanshangmao.router;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;

import app.router.Interceptor;
import app.router.Request;
import app.router.NavigationContext;

import com.brivifen.xuanshangmao.ui.main.activity.BrowserActivity;

// Opens http(s) links that no route handled in the in-app browser.
public final class BrowserRedirectInterceptor implements Interceptor {
    @Override
    public NavigationContext intercept(Interceptor.Chain chain) throws Throwable {
        Request request = chain.request();
        Uri uri = request.getUri();
        // The chain runs first, so a route that matches the URI keeps priority; only a response
        // without an intent is replaced.
        NavigationContext response = chain.proceed(request);
        if (response.getIntent() == null && uri != null && (Intrinsics.areEqual(uri.getScheme(), "http") || Intrinsics.areEqual(uri.getScheme(), "https"))) {
            Context context = request.getContext();
            Intent intent = new Intent(context, BrowserActivity.class);
            intent.putExtra("url", uri.toString());
            response = (new NavigationContext.ResponseBuilder()).setContext(context).setRequest(request).setIntent(intent).build();
        }

        return response;
    }
}
