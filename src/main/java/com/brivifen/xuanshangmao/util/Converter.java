/*
 * Turns one value into the text that join uses for it.
 */
package com.brivifen.xuanshangmao.util;

/**
 * 转换接口
 */
public interface Converter<T> {
    String convert(T data);
}
