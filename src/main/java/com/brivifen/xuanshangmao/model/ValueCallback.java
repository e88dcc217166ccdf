/*
 * Callback interface that delivers one result value of type T.
 */
package com.brivifen.xuanshangmao.model;

public interface ValueCallback<T> {
    void onValue(T value);
}
