/*
 * Immutable Gson-mapped holder for four int counters: a show type plus home, manage and system
 * show numbers. All fields are final and set only through the constructors. The no-argument
 * constructor passes mask 15, so all four start at 0. equals and hashCode both use all four
 * fields, in the same order.
 */
package com.brivifen.xuanshangmao.model;

import java.io.Serializable;

public final class MessageCount implements Serializable {
    @com.google.gson.annotations.SerializedName("showType")
    private final int showType;
    @com.google.gson.annotations.SerializedName("homeShowNumber")
    private final int homeShowNumber;
    @com.google.gson.annotations.SerializedName("manageShowNumber")
    private final int manageShowNumber;
    @com.google.gson.annotations.SerializedName("systemShowNumber")
    private final int systemShowNumber;

    public MessageCount() {
        // 15 is binary 1111, one bit per field, so every argument is replaced by 0.
        this(0, 0, 0, 0, 15, null);
    }

    public MessageCount(int showType, int homeShowNumber, int manageShowNumber, int systemShowNumber) {
        this.showType = showType;
        this.homeShowNumber = homeShowNumber;
        this.manageShowNumber = manageShowNumber;
        this.systemShowNumber = systemShowNumber;
    }

    // Each bit set in mask replaces the matching argument with its default value.
    public MessageCount(int showType, int homeShowNumber, int manageShowNumber, int systemShowNumber, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        // Example: mask 2 with homeShowNumber 7 stores 0 for it and keeps the other three
        // arguments.
        this((mask & 1) != 0 ? 0 : showType, (mask & 2) != 0 ? 0 : homeShowNumber, (mask & 4) != 0 ? 0 : manageShowNumber, (mask & 8) != 0 ? 0 : systemShowNumber);
    }

    public final int getShowType() {
        return this.showType;
    }

    public final int getHomeShowNumber() {
        return this.homeShowNumber;
    }

    public final int getManageShowNumber() {
        return this.manageShowNumber;
    }

    public final int getSystemShowNumber() {
        return this.systemShowNumber;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof MessageCount) {
            MessageCount messageCount = (MessageCount) obj;
            // Each ternary boxes 1 on a match or yields null on a mismatch, so the != null test is
            // a plain equality check; the first field that differs ends in false.
            if ((this.showType == messageCount.showType ? 1 : null) != null) {
                if ((this.homeShowNumber == messageCount.homeShowNumber ? 1 : null) != null) {
                    if ((this.manageShowNumber == messageCount.manageShowNumber ? 1 : null) != null) {
                        if (this.systemShowNumber == messageCount.systemShowNumber) {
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
        // Example: showType 1 and the rest 0 gives ((1*31+0)*31+0)*31+0 = 29791.
        return (((((this.showType * 31) + this.homeShowNumber) * 31) + this.manageShowNumber) * 31) + this.systemShowNumber;
    }

    @Override
    public final String toString() {
        return "MessageCount(showType=" + this.showType + ", homeShowNumber=" + this.homeShowNumber + ", manageShowNumber=" + this.manageShowNumber + ", systemShowNumber=" + this.systemShowNumber + ")";
    }
}
