// Stand-in for the NetEase IM SDK (not the SDK): folds the three RequestCallback outcomes into one
// onResult(code, result, exception); code 200 is success.
package com.netease.nimlib.sdk;

public abstract class RequestCallbackWrapper<T> implements RequestCallback<T> {

    public abstract void onResult(int code, T result, Throwable exception);

    @Override
    public void onSuccess(T result) {
        onResult(InProcessClient.CODE_SUCCESS, result, null);
    }

    @Override
    public void onFailed(int code) {
        onResult(code, null, null);
    }

    @Override
    public void onException(Throwable exception) {
        onResult(InProcessClient.CODE_EXCEPTION, null, exception);
    }
}
