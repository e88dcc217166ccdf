/*
 * Supplies a value on demand; bindEnabledToInput asks it for the enabled state.
 */
package com.brivifen.xuanshangmao.util;

/**
 * 提供值接口
 */
public interface Provider<T> {
    T get();
}
