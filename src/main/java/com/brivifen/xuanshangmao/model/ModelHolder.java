/*
 * Declares an empty final class with no fields or members of its own.
 */
package com.brivifen.xuanshangmao.model;

public final class ModelHolder {
}
