package com.brivifen.xuanshangmao.api;

import com.brivifen.xuanshangmao.application.UserSession;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The session is read on every call, so a login or logout applies to the next request without
 * rebuilding the client.
 */
public final class TokenInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        // Attach the session token to every request while the user is logged in
        if (UserSession.instance.isLoggedIn()) {
            builder.header("token", UserSession.instance.getUserToken());
        }
        // While logged out the request is rebuilt without a token header and otherwise sent
        // unchanged.
        Response response = chain.proceed(builder.build());
        return response;
    }
}
