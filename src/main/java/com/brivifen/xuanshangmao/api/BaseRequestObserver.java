/*
 * Adapts an RxJava observer of ResponseResult to the single onResult method of ResultCallback, so
 * subclasses handle success and failure in one place. An optional weak reference to a BaseActivity
 * or Fragment gates delivery: onNext and onError call onResult only while that host is alive, and
 * with no host they always deliver. onError logs every throwable under the host's class name,
 * skips ApiException, then maps the failure type to a fixed status code and message. Subscription
 * and completion are ignored.
 */
package com.brivifen.xuanshangmao.api;

import io.reactivex.Observer;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.brivifen.xuanshangmao.model.ResponseResult;
import com.brivifen.xuanshangmao.model.ResultCallback;
import com.brivifen.xuanshangmao.ui.BaseActivity;
import com.brivifen.xuanshangmao.util.ActivityUtilsKt;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public abstract class BaseRequestObserver<T> implements Observer<ResponseResult<T>>, ResultCallback<T> {
    /**
     * Weak references keep a pending request from holding a finished screen in memory; each
     * constructor sets at most one of the two.
     */
    private WeakReference<BaseActivity> activityRef;
    private WeakReference<Fragment> fragmentRef;

    public BaseRequestObserver() {
    }

    public BaseRequestObserver(Context context) {
        super();
        // Any other Context, such as an application context, leaves both references null, so
        // results are always delivered.
        if (context instanceof BaseActivity) {
            this.activityRef = new WeakReference<>((BaseActivity) context);
        }
    }

    public BaseRequestObserver(Fragment fragment) {
        super();
        if (fragment != null) {
            this.fragmentRef = new WeakReference<>(fragment);
        }
    }

    /**
     * Checks the activity first. It returns false for a collected or destroyed activity or a
     * fragment that is no longer added, and returns true when neither reference is set.
     */
    private boolean isHostAlive() {
        if (this.activityRef != null) {
            BaseActivity activity = this.activityRef.get();
            return activity != null && !ActivityUtilsKt.isActivityDestroyed(activity);
        }
        if (this.fragmentRef != null) {
            Fragment fragment = this.fragmentRef.get();
            return fragment != null && fragment.isAdded();
        }
        return true;
    }

    private String getHostName() {
        if (this.activityRef != null && this.activityRef.get() != null) {
            return this.activityRef.get().getClass().getSimpleName();
        }
        if (this.fragmentRef != null && this.fragmentRef.get() != null) {
            return this.fragmentRef.get().getClass().getSimpleName();
        }
        return "API";
    }

    /**
     * The Disposable is not kept; late results are filtered by isHostAlive instead.
     */
    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable d) {

    }

    @Override
    public void onNext(ResponseResult<T> result) {
        // Results for a host that is gone are dropped without calling onResult.
        if (this.isHostAlive()) {
            onResult(result.getStatus(), result.getMsg(), result.getResult());
        }
    }

    @Override
    public void onError(Throwable e) {
        Log.e(getHostName(), "request error", e);
        // ApiException is logged but never reaches onResult, whether or not the host is alive.
        if (e instanceof ApiException) {
            return;
        }
        if (!isHostAlive()) {
            return;
        }
        // SocketTimeoutException is an IOException, so it is checked first
        if (e instanceof SocketTimeoutException) {
            // The argument 4 marks the result parameter as defaulted, so only the status and
            // message are passed; every branch below uses the same call shape.
            ResultCallback.DefaultImpls.onResult$default(this, 408, "\u8bf7\u6c42\u8d85\u65f6\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5", null, 4, null);
        } else if (e instanceof UnknownHostException || e instanceof IOException) {
            ResultCallback.DefaultImpls.onResult$default(this, 4000, "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u540e\u518d\u8bd5", null, 4, null);
        } else if (e instanceof JsonSyntaxException) {
            ResultCallback.DefaultImpls.onResult$default(this, 4001, "\u6570\u636e\u89e3\u6790\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5", null, 4, null);
        } else {
            // Any other throwable falls back to status 500.
            ResultCallback.DefaultImpls.onResult$default(this, 500, "\u7cfb\u7edf\u7e41\u5fd9\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5", null, 4, null);
        }
    }

    @Override
    public void onComplete() {
    }
}
