// Stand-in for the NetEase IM SDK (not the SDK): what an asynchronous service call returns; the
// callback is called once, on the main looper.
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
