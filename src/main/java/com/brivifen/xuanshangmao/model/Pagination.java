/*
 * Gson-mapped paging metadata made of four ints: itemsCount, pageNo, pageSize and start. getPage
 * and getPageIndex both return pageNo, so three getters read the same value, and the other three
 * fields have no getters. The no-argument constructor passes mask 15 for an all-zero value, the
 * same default that MessageList and MoneyRecordList use. equals and hashCode cover all four
 * fields.
 */
package com.brivifen.xuanshangmao.model;

import java.io.Serializable;

public final class Pagination implements Serializable {
    @com.google.gson.annotations.SerializedName("itemsCount")
    private int itemsCount;
    @com.google.gson.annotations.SerializedName("pageNo")
    private int pageNo;
    @com.google.gson.annotations.SerializedName("pageSize")
    private int pageSize;
    @com.google.gson.annotations.SerializedName("start")
    private int start;

    public Pagination() {
        // 15 is binary 1111, so all four arguments are replaced by 0.
        this(0, 0, 0, 0, 15, null);
    }

    public Pagination(int itemsCount, int pageNo, int pageSize, int start) {
        this.itemsCount = itemsCount;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.start = start;
    }

    // Each bit set in mask replaces the matching argument with its default value.
    public Pagination(int itemsCount, int pageNo, int pageSize, int start, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? 0 : itemsCount, (mask & 2) != 0 ? 0 : pageNo, (mask & 4) != 0 ? 0 : pageSize, (mask & 8) != 0 ? 0 : start);
    }

    /**
     * Alias for getPageNo; it reads the same field and can never differ from it.
     */
    public final int getPage() { return getPageNo(); }

    public final int getPageIndex() { return getPageNo(); }

    public final int getPageNo() {
        return this.pageNo;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof Pagination) {
            Pagination pagination = (Pagination) obj;
            // The boxed ternary is a plain equality test: a null result means the field differs
            // and leads to false.
            if ((this.itemsCount == pagination.itemsCount ? 1 : null) != null) {
                if ((this.pageNo == pagination.pageNo ? 1 : null) != null) {
                    if ((this.pageSize == pagination.pageSize ? 1 : null) != null) {
                        if (this.start == pagination.start) {
                            return true;
                        }
                        return false;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Example: itemsCount 25, pageNo 2, pageSize 10 and start 10 gives ((25*31+2)*31+10)*31+10
        // = 747017.
        return (((((this.itemsCount * 31) + this.pageNo) * 31) + this.pageSize) * 31) + this.start;
    }

    @Override
    public final String toString() {
        return "Pagination(itemsCount=" + this.itemsCount + ", pageNo=" + this.pageNo + ", pageSize=" + this.pageSize + ", start=" + this.start + ")";
    }
}
