/*
 * WeChat payment parameters from the server, mapped by Gson and turned into a WeChat SDK PayReq.
 * toPayReq copies each of the seven strings into the matching request field, and build is a second
 * name for it. Defaults fill missing strings with empty text, and equals, hashCode and toString
 * cover all seven fields.
 */
package com.brivifen.xuanshangmao.model;

import com.google.gson.annotations.SerializedName;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class WeixinPayParams implements Serializable {

    @SerializedName("appId")
    private String appId;

    @SerializedName("partnerId")
    private String partnerId;

    @SerializedName("prepayId")
    private String prepayId;

    @SerializedName("nonceStr")
    private String nonceStr;

    @SerializedName("timeStamp")
    private String timeStamp;

    @SerializedName("packageInfo")
    private String packageInfo;

    @SerializedName("paySign")
    private String paySign;

    // constructor
    public WeixinPayParams() {
        // Mask 127 replaces all seven arguments, so every field starts as an empty string rather
        // than null, and fields absent from Gson input keep it.
        this(null,null,null,null,null,null,null,127,null);
    }

    public WeixinPayParams(String appId, String partnerId, String prepayId, String nonceStr, String timeStamp, String packageInfo, String paySign) {
        super();
        this.appId = appId;
        this.partnerId = partnerId;
        this.prepayId = prepayId;
        this.nonceStr = nonceStr;
        this.timeStamp = timeStamp;
        this.packageInfo = packageInfo;
        this.paySign = paySign;
    }

    /**
     * Bits 1, 2, 4, 8, 16, 32, 64 map in order to appId, partnerId, prepayId, nonceStr, timeStamp,
     * packageInfo, paySign, and each set bit puts in an empty string. For example, i = 0x41
     * empties appId and paySign.
     */
    public WeixinPayParams(String s, String s1, String s2, String s3, String s4, String s5, String s6, int i, DefaultConstructorMarker defaultconstructormarker) {
        this((i & 1) != 0 ? "" : s,
                (i & 2) != 0 ? "" : s1,
                (i & 4) != 0 ? "" : s2,
                (i & 8) != 0 ? "" : s3,
                (i & 0x10) != 0 ? "" : s4,
                (i & 0x20) != 0 ? "" : s5,
                (i & 0x40) != 0 ? "" : s6);
    }

    public final PayReq build() { return toPayReq(); }

    /**
     * Builds a new PayReq on each call. Two names differ: packageInfo goes to packageValue and
     * paySign goes to sign. Values are copied as they are, so null or empty strings pass straight
     * through to the SDK.
     */
    public final PayReq toPayReq() {
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.packageValue = packageInfo;
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.sign = paySign;
        return req;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof WeixinPayParams) {
                obj = (WeixinPayParams)obj;
                // Each string compares through Intrinsics.areEqual, which treats two nulls as
                // equal and otherwise uses String.equals.
                if (!Intrinsics.areEqual(appId, ((WeixinPayParams) (obj)).appId) || !Intrinsics.areEqual(partnerId, ((WeixinPayParams) (obj)).partnerId) || !Intrinsics.areEqual(prepayId, ((WeixinPayParams) (obj)).prepayId) || !Intrinsics.areEqual(nonceStr, ((WeixinPayParams) (obj)).nonceStr) || !Intrinsics.areEqual(timeStamp, ((WeixinPayParams) (obj)).timeStamp) || !Intrinsics.areEqual(packageInfo, ((WeixinPayParams) (obj)).packageInfo) || !Intrinsics.areEqual(paySign, ((WeixinPayParams) (obj)).paySign))
                    return false;
            } else
            {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        Object obj = appId;
        int j;
        int k;
        int l;
        int i1;
        int j1;
        int k1;
        int l1;
        if (obj != null)
            j = obj.hashCode();
        else
            j = 0;
        obj = partnerId;
        if (obj != null)
            k = obj.hashCode();
        else
            k = 0;
        obj = prepayId;
        if (obj != null)
            l = obj.hashCode();
        else
            l = 0;
        obj = nonceStr;
        if (obj != null)
            i1 = obj.hashCode();
        else
            i1 = 0;
        obj = timeStamp;
        if (obj != null)
            j1 = obj.hashCode();
        else
            j1 = 0;
        obj = packageInfo;
        if (obj != null)
            k1 = obj.hashCode();
        else
            k1 = 0;
        obj = paySign;
        if (obj != null)
            l1 = obj.hashCode();
        else
            l1 = 0;
        // Each null string adds 0; the hashes fold with multiplier 31 in field order, from appId
        // to paySign.
        return (((((j * 31 + k) * 31 + l) * 31 + i1) * 31 + j1) * 31 + k1) * 31 + l1;
    }

    @Override
    public String toString() {
        // Prints all seven values, paySign included, under the prefix Weixin(.
        return (new StringBuilder()).append("Weixin(appId=").append(appId).append(", partnerId=").append(partnerId).append(", prepayId=").append(prepayId).append(", nonceStr=").append(nonceStr).append(", timeStamp=").append(timeStamp).append(", packageInfo=").append(packageInfo).append(", paySign=").append(paySign).append(")").toString();
    }

}
