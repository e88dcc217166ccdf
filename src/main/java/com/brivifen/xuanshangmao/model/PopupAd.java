/*
 * Describes an image entry with a title, explanatory text, link, display frequency count, create,
 * start and end timestamps, and a status. Gson fills it from the keys in its annotations. Only id,
 * frequency, img and url have getters, so the other fields matter only to equals, hashCode and
 * toString. The no-argument constructor sets every field to zero or "" through the mask
 * constructor. The ten-argument constructor throws on any null string.
 */
package com.brivifen.xuanshangmao.model;

import java.io.Serializable;

public final class PopupAd implements Serializable {

    @com.google.gson.annotations.SerializedName("id")
    private final long id;
    @com.google.gson.annotations.SerializedName("title")
    private final String title;
    /**
     * The JSON key is spelled explaination. Changing the annotation value would stop this field
     * from being filled from responses that use that key.
     */
    @com.google.gson.annotations.SerializedName("explaination")
    private final String explaination;
    @com.google.gson.annotations.SerializedName("frequency")
    private final int frequency;
    @com.google.gson.annotations.SerializedName("img")
    private final String img;
    @com.google.gson.annotations.SerializedName("url")
    private final String url;
    @com.google.gson.annotations.SerializedName("createTime")
    private final long createTime;
    @com.google.gson.annotations.SerializedName("startTime")
    private final long startTime;
    @com.google.gson.annotations.SerializedName("endTime")
    private final long endTime;
    @com.google.gson.annotations.SerializedName("status")
    private final int status;

    public final long getId() {
        return this.id;
    }

    public final int getFrequency() {
        return this.frequency;
    }

    public final String getImg() {
        return this.img;
    }

    public final String getUrl() {
        return this.url;
    }

    public PopupAd() {
        // 1023 is 2^10 − 1 and sets all ten bits, so every argument takes its default.
        this(0L, null, null, 0, null, null, 0L, 0L, 0L, 0, 1023, null);
    }

    public PopupAd(long id, String title, String explaination, int frequency, String img, String url, long createTime, long startTime, long endTime, int status) {
        // The four string parameters are checked before any assignment, so a failing call leaves
        // no half-built object.
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(title, "title");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(explaination, "explaination");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(img, "img");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(url, "url");
        this.id = id;
        this.title = title;
        this.explaination = explaination;
        this.frequency = frequency;
        this.img = img;
        this.url = url;
        this.createTime = createTime;
        this.startTime = startTime;
        this.endTime = endTime;
        this.status = status;
    }

    // Each set bit in mask replaces the matching argument with its default value.
    public PopupAd(long id, String title, String explaination, int frequency, String img, String url, long createTime, long startTime, long endTime, int status, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        // Bits follow parameter order: 1 id, 2 title, 4 explaination, 8 frequency, 16 img, 32 url,
        // 64 createTime, 128 startTime, 256 endTime, 512 status. For example, mask 48 resets only
        // img and url to "".
        this((mask & 1) != 0 ? 0 : id, (mask & 2) != 0 ? "" : title, (mask & 4) != 0 ? "" : explaination, (mask & 8) != 0 ? 0 : frequency, (mask & 16) != 0 ? "" : img, (mask & 32) != 0 ? "" : url, (mask & 64) != 0 ? 0 : createTime, (mask & 128) != 0 ? 0 : startTime, (mask & 256) != 0 ? 0 : endTime, (mask & 512) != 0 ? 0 : status);
    }

    /**
     * Folds each long as high XOR low 32 bits, adds ints directly and multiplies by 31 between
     * fields. It uses the same ten fields as equals, so equal objects always hash alike.
     */
    public int hashCode() {
        long value = this.id;
        int result = (int) ((value >>> 32) ^ value);
        result = result * 31 + (this.title != null ? this.title.hashCode() : 0);
        result = result * 31 + (this.explaination != null ? this.explaination.hashCode() : 0);
        result = result * 31 + this.frequency;
        result = result * 31 + (this.img != null ? this.img.hashCode() : 0);
        result = result * 31 + (this.url != null ? this.url.hashCode() : 0);
        value = this.createTime;
        result = result * 31 + (int) ((value >>> 32) ^ value);
        value = this.startTime;
        result = result * 31 + (int) ((value >>> 32) ^ value);
        value = this.endTime;
        result = result * 31 + (int) ((value >>> 32) ^ value);
        return result * 31 + this.status;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PopupAd)) {
            return false;
        }
        PopupAd popupAd = (PopupAd) obj;
        // Strings compare through areEqual, so two nulls match. All numeric fields must match
        // exactly.
        return this.id == popupAd.id && kotlin.jvm.internal.Intrinsics.areEqual(this.title, popupAd.title) && kotlin.jvm.internal.Intrinsics.areEqual(this.explaination, popupAd.explaination) && this.frequency == popupAd.frequency && kotlin.jvm.internal.Intrinsics.areEqual(this.img, popupAd.img) && kotlin.jvm.internal.Intrinsics.areEqual(this.url, popupAd.url) && this.createTime == popupAd.createTime && this.startTime == popupAd.startTime && this.endTime == popupAd.endTime && this.status == popupAd.status;
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("PopupAd(id=");
        stringBuilder.append(this.id);
        stringBuilder.append(", title=");
        stringBuilder.append(this.title);
        stringBuilder.append(", explaination=");
        stringBuilder.append(this.explaination);
        stringBuilder.append(", frequency=");
        stringBuilder.append(this.frequency);
        stringBuilder.append(", img=");
        stringBuilder.append(this.img);
        stringBuilder.append(", url=");
        stringBuilder.append(this.url);
        stringBuilder.append(", createTime=");
        stringBuilder.append(this.createTime);
        stringBuilder.append(", startTime=");
        stringBuilder.append(this.startTime);
        stringBuilder.append(", endTime=");
        stringBuilder.append(this.endTime);
        stringBuilder.append(", status=");
        stringBuilder.append(this.status);
        stringBuilder.append(")");
        return stringBuilder.toString();
    }
}
