package com.brivifen.xuanshangmao.api;

import com.brivifen.xuanshangmao.application.UserSession;

import d.Interceptor;
import d.Request;
import d.Response;

/**
 * The session is read on every call, so a login or logout applies to the next request without
 * rebuilding the client.
 */
public final class TokenInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) {
        Request.Builder builder = chain.a().f();
        // Attach the session token to every request while the user is logged in
        if (UserSession.instance.isLoggedIn()) {
            builder.a("token", UserSession.instance.getUserToken());
        }
        // While logged out the request is rebuilt without a token header and otherwise sent
        // unchanged.
        Response response = chain.a(builder.b());
        return response;
    }
}
