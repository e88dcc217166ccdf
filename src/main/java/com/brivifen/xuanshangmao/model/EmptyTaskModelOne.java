/*
 * Declares an empty final model type with no fields or methods.
 */
package com.brivifen.xuanshangmao.model;

public final class EmptyTaskModelOne {}
