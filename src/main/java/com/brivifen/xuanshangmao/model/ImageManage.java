/*
 * Holds one image entry read from JSON through Gson: an image address, a link with its link mode,
 * a function code, a task id, site and sort numbers, a status, a title, a creation time and an
 * explanation text. Construction runs through a bitmask constructor that swaps defaults in for
 * chosen arguments and then hands every value to the checked constructor, which rejects null
 * strings. equals, hashCode and toString each cover all twelve fields in the same order, so a
 * field added later has to go into all three to keep equal objects hashing alike.
 */
package com.brivifen.xuanshangmao.model;

import java.io.Serializable;

public final class ImageManage implements Serializable{
    /**
     * The JSON key "img" and the field name imgUrl differ, so renaming the field keeps the wire
     * format, while changing the annotation value changes which key Gson reads.
     */
    @com.google.gson.annotations.SerializedName("id")
    private long id;
    @com.google.gson.annotations.SerializedName("img")
    private String imgUrl;
    @com.google.gson.annotations.SerializedName("url")
    private String linkUrl;
    @com.google.gson.annotations.SerializedName("linkMode")
    private  int linkMode;
    @com.google.gson.annotations.SerializedName("function")
    private int function;
    @com.google.gson.annotations.SerializedName("taskId")
    private long taskId;
    @com.google.gson.annotations.SerializedName("site")
    private int site;
    @com.google.gson.annotations.SerializedName("sort")
    private int sort;
    @com.google.gson.annotations.SerializedName("status")
    private int status;
    @com.google.gson.annotations.SerializedName("title")
    private String title;
    @com.google.gson.annotations.SerializedName("createTime")
    private long createTime;
    @com.google.gson.annotations.SerializedName("explaination")
    private String explaination;

    /**
     * Mask 4095 is 2^12 − 1, so all twelve bits from 1 to 2048 are set and every argument is
     * replaced by its default. The null strings passed here therefore become "" before the null
     * checks run, giving an instance with empty strings and zero numbers.
     */
    public ImageManage() {
        this(0L, null, null, 0, 0, 0L, 0, 0, 0, null, 0L, null, 4095, null);
    }

    /**
     * Each of the four String arguments goes through Kotlin's checkParameterIsNotNull, which
     * throws on null, so a null string can only reach a field without passing through this
     * constructor.
     */
    public ImageManage(long id, String imgUrl, String linkUrl,int linkMode, int function, long taskId, int site, int sort, int status, String title, long createTime,String explaination) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(imgUrl, "img");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(linkUrl, "url");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(title, "title");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(explaination, "explaination");
        this.id = id;
        this.imgUrl = imgUrl;
        this.linkUrl = linkUrl;
        this.linkMode = linkMode;
        this.function = function;
        this.taskId = taskId;
        this.site = site;
        this.sort = sort;
        this.status = status;
        this.title = title;
        this.createTime = createTime;
        this.explaination = explaination;
    }

    /**
     * Bit n of amask selects the n-th parameter in declaration order. A set bit gives 0 for a
     * number or "" for a string, and a clear bit passes the argument through. Example: amask 514
     * (2 + 512) replaces imgUrl and title with "" and keeps the other ten values. The marker is
     * never read.
     */
    public ImageManage(long id, String imgUrl, String linkUrl, int linkMode, int function, long taskId, int site, int sort, int status, String title, long createTime,String explaination, int amask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this((amask & 1) != 0 ? 0 : id, (amask & 2) != 0 ? "" : imgUrl, (amask & 4) != 0 ? "" : linkUrl, (amask & 8) != 0 ? 0 : linkMode, (amask & 16) != 0 ? 0 : function, (amask & 32) != 0 ? 0 : taskId, (amask & 64) != 0 ? 0 : site, (amask & 128) != 0 ? 0 : sort, (amask & 256) != 0 ? 0 : status, (amask & 512) != 0 ? "" : title, (amask & 1024) != 0 ? 0 : createTime, (amask & 2048) != 0 ? "" : explaination);
    }

    public final String getImgUrl() {
        return this.imgUrl;
    }
    public final String getLinkUrl() {
        return this.linkUrl;
    }
    public final int getLinkMode() {
        return this.linkMode;
    }
    public final int getFunction() {
        return this.function;
    }
    public final long getTaskId(){
        return this.taskId;
    }

    @Override
    public boolean equals(Object other) {
        // Identity returns true at once. Otherwise the other object must be an ImageManage whose
        // twelve fields all match, with strings compared null-safely through Intrinsics.areEqual
        // and numbers with ==.
        if (this != other) {
            if (other instanceof ImageManage) {
                ImageManage img = (ImageManage) other;
                if (this.id == img.id) {
                    if (kotlin.jvm.internal.Intrinsics.areEqual((Object) this.imgUrl, (Object) img.imgUrl)) {
                        if (kotlin.jvm.internal.Intrinsics.areEqual((Object) this.linkUrl, (Object) img.linkUrl)) {
                            if (this.linkMode == img.linkMode) {
                                if (this.function == img.function) {
                                    if (this.taskId == img.taskId) {
                                        if (this.site == img.site) {
                                            if (this.sort == img.sort) {
                                                if ((this.status == img.status ? 1 : 0) != 0) {
                                                    if (kotlin.jvm.internal.Intrinsics.areEqual((Object) this.title, (Object) img.title)) {
                                                        if (this.createTime == img.createTime) {
                                                            if (kotlin.jvm.internal.Intrinsics.areEqual((Object) this.explaination, (Object) img.explaination)) {
                                                                return true;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        long id = this.id;
        // Folds the 64-bit id into 32 bits by XORing its high half onto its low half, as
        // Long.hashCode does. For id 0x100000002 that is 2 ^ 1 = 3.
        int result = (int) (id ^ (id >>> 32));
        String text = this.imgUrl;
        int hashCode = ((result * 31) + (text != null ? text.hashCode() : 0)) * 31;
        String linkUrl = this.linkUrl;
        long taskId = this.taskId;
        // Continues the 31-multiplier chain in field order, matching the order in which equals
        // checks them. A null string contributes 0, so hashing never throws.
        result = (((((((((((((hashCode + (linkUrl != null ? linkUrl.hashCode() : 0)) * 31) + this.linkMode) * 31) + this.function) * 31) + ((int) (taskId ^ (taskId >>> 32)))) * 31) + this.site) * 31) + this.sort) * 31) + this.status) * 31;
        text = this.title;
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        long createTime = this.createTime;
        // This is the same fold as for id; XOR is commutative, so the order of the operands does
        // not change the result.
        result = (result + ((int) ((createTime >>> 32) ^ createTime))) * 31;
        String explaination = this.explaination;
        return result + (explaination != null ? explaination.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "ImgManage(id=" + this.id + ", img=" + this.imgUrl + ", url=" + this.linkUrl + ", linkMode=" + this.linkMode + ", function=" + this.function +", taskId=" + this.taskId + ", site=" + this.site + ", sort=" + this.sort + ", status=" + this.status + ", title=" + this.title + ", createTime=" + this.createTime + ", explaination=" + this.explaination + ")";
    }
}
