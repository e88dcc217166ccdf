package com.brivifen.xuanshangmao.util

import android.view.View

// The property form of ViewUtilsKt.isVisible / setVisible (view.isVisible = ...). It stands in a
// file of its own because its getter has the JVM name of the function form in ViewExtensions.kt.
var View.isVisible: Boolean
    get() = ViewUtilsKt.isVisible(this)
    set(value) = ViewUtilsKt.setVisible(this, value)
