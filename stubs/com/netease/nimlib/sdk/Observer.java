// Stand-in for the NetEase IM SDK (not the SDK): the callback the observe* methods register.
package com.netease.nimlib.sdk;

public interface Observer<T> {
    void onEvent(T t);
}
