/*
 * Generic envelope for a reply with an int status, a text message and a payload of type T, read by
 * Gson from the keys status, msg and result. getCode is another name for getStatus. The
 * three-argument constructor performs no null checks. Default construction sets status to
 * Integer.MIN_VALUE, msg to "" and result to null.
 */
package com.brivifen.xuanshangmao.model;

import java.io.Serializable;

public final class ResponseResult<T> implements Serializable {

    @com.google.gson.annotations.SerializedName("status")
    private int status;
    @com.google.gson.annotations.SerializedName("msg")
    private String msg;
    @com.google.gson.annotations.SerializedName("result")
    private T result;

    public final int getCode() { return getStatus(); }

    public final int getStatus() {
        return this.status;
    }

    public final String getMsg() {
        return this.msg;
    }

    public final T getResult() {
        return this.result;
    }

    public ResponseResult() {
        // Mask 7 covers all three parameters, so an instance built without arguments reports
        // status Integer.MIN_VALUE rather than 0.
        this(0, null, null, 7, null);
    }

    public ResponseResult(int status, String msg, T result) {
        this.status = status;
        this.msg = msg;
        this.result = result;
    }

    // Each set bit in mask replaces the matching argument with its default value.
    public ResponseResult(int status, String msg, Object result, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        // The cast to T is unchecked, so nothing verifies the payload's type at run time.
        this((mask & 1) != 0 ? Integer.MIN_VALUE : status, (mask & 2) != 0 ? "" : msg, (T) ((mask & 4) != 0 ? null : result));
    }

    public int hashCode() {
        // Computes (31 * status + hash(msg)) * 31 + hash(result), with 0 for any null part,
        // matching the three fields compared in equals.
        int hashCode = (this.status * 31 + (this.msg != null ? this.msg.hashCode() : 0)) * 31;
        return hashCode + (this.result != null ? this.result.hashCode() : 0);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ResponseResult)) {
            return false;
        }
        ResponseResult responseResult = (ResponseResult) obj;
        return this.status == responseResult.status && kotlin.jvm.internal.Intrinsics.areEqual(this.msg, responseResult.msg) && kotlin.jvm.internal.Intrinsics.areEqual(this.result, responseResult.result);
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("ResponseResult(status=");
        stringBuilder.append(this.status);
        stringBuilder.append(", msg=");
        stringBuilder.append(this.msg);
        stringBuilder.append(", result=");
        stringBuilder.append(this.result);
        stringBuilder.append(")");
        return stringBuilder.toString();
    }
}
