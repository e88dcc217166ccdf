/*
 * Callback interface that hands over two values of separate types.
 */
package com.brivifen.xuanshangmao.model;

public interface PairCallback<T1, T2> {
    void onValues(T1 first, T2 second);
}
