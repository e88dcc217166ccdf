// Stand-in for the NetEase IM SDK (not the SDK): the result of an InvocationFuture, delivered on the
// main looper.
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {
    void onSuccess(T result);

    void onFailed(int code);

    void onException(Throwable exception);
}
