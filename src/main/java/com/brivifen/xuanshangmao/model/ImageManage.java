package com.brivifen.xuanshangmao.model;

import java.io.Serializable;

/**
 * Equality covers all twelve fields, and hashCode must combine the same fields so equal instances
 * hash alike.
 */
public final class ImageManage implements Serializable{
    @com.b.b.a.c_2(a = "id")
    private long id;
    @com.b.b.a.c_2(a = "img")
    private String imgUrl;
    @com.b.b.a.c_2(a = "url")
    private String linkUrl;
    @com.b.b.a.c_2(a = "linkMode")
    private  int linkMode;
    @com.b.b.a.c_2(a = "function")
    private int function;
    @com.b.b.a.c_2(a = "taskId")
    private long taskId;
    @com.b.b.a.c_2(a = "site")
    private int site;
    @com.b.b.a.c_2(a = "sort")
    private int sort;
    @com.b.b.a.c_2(a = "status")
    private int status;
    @com.b.b.a.c_2(a = "title")
    private String title;
    @com.b.b.a.c_2(a = "createTime")
    private long createTime;
    @com.b.b.a.c_2(a = "explaination")
    private String explaination;

    /**
     * Mask 4095 has all twelve low bits set, so every field takes its default: 0 for numbers and
     * "" for strings. None of the null arguments is kept.
     */
    public ImageManage() {
        this(0L, null, null, 0, 0, 0L, 0, 0, 0, null, 0L, null, 4095, null);
    }

    public ImageManage(long id, String imgUrl, String linkUrl,int linkMode, int function, long taskId, int site, int sort, int status, String title, long createTime,String explaination) {
        b.e.b.e_2.b(imgUrl, "img");
        b.e.b.e_2.b(linkUrl, "url");
        b.e.b.e_2.b(title, "title");
        b.e.b.e_2.b(explaination, "explaination");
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
     * Each set bit in amask swaps one argument for its default, in declaration order: bit 1 is id,
     * bit 2 imgUrl, and so on up to bit 2048 for explaination. The marker argument is not read.
     */
    public ImageManage(long id, String imgUrl, String linkUrl, int linkMode, int function, long taskId, int site, int sort, int status, String title, long createTime,String explaination, int amask, b.e.b.b_2 marker) {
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
        // The same reference short-circuits to true, while null or another type yields false.
        if (this != other) {
            if (other instanceof ImageManage) {
                ImageManage img = (ImageManage) other;
                if (this.id == img.id) {
                    if (b.e.b.e_2.a((Object) this.imgUrl, (Object) img.imgUrl)) {
                        if (b.e.b.e_2.a((Object) this.linkUrl, (Object) img.linkUrl)) {
                            if (this.linkMode == img.linkMode) {
                                if (this.function == img.function) {
                                    if (this.taskId == img.taskId) {
                                        if (this.site == img.site) {
                                            if (this.sort == img.sort) {
                                                if ((this.status == img.status ? 1 : 0) != 0) {
                                                    if (b.e.b.e_2.a((Object) this.title, (Object) img.title)) {
                                                        if (this.createTime == img.createTime) {
                                                            if (b.e.b.e_2.a((Object) this.explaination, (Object) img.explaination)) {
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
        // Folds the 64-bit id into an int by xoring its high and low halves. For example, id
        // 4294967297 has both halves equal to 1 and folds to 0.
        int result = (int) (id ^ (id >>> 32));
        String text = this.imgUrl;
        int hashCode = ((result * 31) + (text != null ? text.hashCode() : 0)) * 31;
        String linkUrl = this.linkUrl;
        long taskId = this.taskId;
        // Multiplying by 31 between terms makes field order matter, so reordering these terms
        // changes every hash.
        result = (((((((((((((hashCode + (linkUrl != null ? linkUrl.hashCode() : 0)) * 31) + this.linkMode) * 31) + this.function) * 31) + ((int) (taskId ^ (taskId >>> 32)))) * 31) + this.site) * 31) + this.sort) * 31) + this.status) * 31;
        text = this.title;
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        long createTime = this.createTime;
        // The shift-and-xor works in either operand order and gives the same fold as for id.
        result = (result + ((int) ((createTime >>> 32) ^ createTime))) * 31;
        String explaination = this.explaination;
        return result + (explaination != null ? explaination.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "ImgManage(id=" + this.id + ", img=" + this.imgUrl + ", url=" + this.linkUrl + ", linkMode=" + this.linkMode + ", function=" + this.function +", taskId=" + this.taskId + ", site=" + this.site + ", sort=" + this.sort + ", status=" + this.status + ", title=" + this.title + ", createTime=" + this.createTime + ", explaination=" + this.explaination + ")";
    }
}
