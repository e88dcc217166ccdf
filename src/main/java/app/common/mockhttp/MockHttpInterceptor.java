package app.common.mockhttp;

import java.io.IOException;

import app.mock.http.MockHttpEntity;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * OkHttp interceptor of the mock HTTP module. It passes requests through untouched unless
 * MockHttpServer runs; then it records every exchange there, and answers a path whose response
 * body was set through the server with that body instead of calling the network.
 */
public final class MockHttpInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        MockHttpServer server = MockHttpServer.Companion.getInstance();
        Request request = chain.request();
        if (!server.isRunning()) {
            return chain.proceed(request);
        }

        String path = request.url().encodedPath();
        String query = request.url().encodedQuery();
        String requestBody = bodyText(request.body());
        MockHttpEntity entity = new MockHttpEntity(path, request.url().toString(), request.method(), 0,
                request.headers().toString(), query != null ? query : "", requestBody, "", "");

        String mockBody = server.getResponseBody(path);
        Response response;
        if (mockBody != null) {
            response = new Response.Builder()
                    .request(request)
                    .protocol(Protocol.HTTP_1_1)
                    .code(200)
                    .message("OK")
                    .body(ResponseBody.create(MediaType.parse("application/json; charset=utf-8"), mockBody))
                    .build();
        } else {
            try {
                response = chain.proceed(request);
            } catch (IOException e) {
                // A failed exchange is recorded too, with status 0 and no response.
                server.record(entity);
                throw e;
            }
        }

        entity.setStatusCode(response.code());
        entity.setResponseHeader(response.headers().toString());
        entity.setResponseBody(response.peekBody(Long.MAX_VALUE).string());
        server.record(entity);
        return response;
    }

    private static String bodyText(RequestBody body) throws IOException {
        if (body == null) {
            return "";
        }
        Buffer buffer = new Buffer();
        body.writeTo(buffer);
        return buffer.readUtf8();
    }
}
