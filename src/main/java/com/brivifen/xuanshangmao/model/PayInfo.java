/*
 * Carries payment parameters for two channels: a string under key alipay and a WeixinPayParams
 * object under key weixin, with value-based equals and hashCode. Default construction fills alipay
 * with "" and weixin with a new WeixinPayParams, so neither field starts out null.
 */
package com.brivifen.xuanshangmao.model;

import java.io.Serializable;

public final class PayInfo implements Serializable {

    @com.google.gson.annotations.SerializedName("alipay")
    private String alipay;
    @com.google.gson.annotations.SerializedName("weixin")
    private WeixinPayParams weixin;

    public final String getAlipay() {
        return this.alipay;
    }

    public final WeixinPayParams getWeixin() {
        return this.weixin;
    }

    public PayInfo() {
        // Mask 3 sets both bits, so both nulls are replaced before the null checks run.
        this(null, null, 3, null);
    }

    public PayInfo(String alipay, WeixinPayParams weixin) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(alipay, "alipay");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(weixin, "weixin");
        this.alipay = alipay;
        this.weixin = weixin;
    }

    // Each set bit in mask replaces the matching argument with its default value.
    public PayInfo(String alipay, WeixinPayParams weixin, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        // Bit 2 builds a new WeixinPayParams with mask 127, so each default PayInfo gets its own
        // object rather than a shared one.
        this((mask & 1) != 0 ? "" : alipay, (mask & 2) != 0 ? new WeixinPayParams(null, null, null, null, null, null, null, 127, null) : weixin);
    }

    public int hashCode() {
        int i = 0;
        // Equivalent to 31 * hash(alipay) + hash(weixin), with 0 for a null field, which agrees
        // with the areEqual checks in equals.
        int hashCode = (this.alipay != null ? this.alipay.hashCode() : 0) * 31;
        if (this.weixin != null) {
            i = this.weixin.hashCode();
        }
        return hashCode + i;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PayInfo)) {
            return false;
        }
        PayInfo payInfo = (PayInfo) obj;
        return kotlin.jvm.internal.Intrinsics.areEqual(this.alipay, payInfo.alipay) && kotlin.jvm.internal.Intrinsics.areEqual(this.weixin, payInfo.weixin);
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("PayInfo(alipay=");
        stringBuilder.append(this.alipay);
        stringBuilder.append(", weixin=");
        stringBuilder.append(this.weixin);
        stringBuilder.append(")");
        return stringBuilder.toString();
    }
}
