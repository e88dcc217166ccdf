/*
 * Carries one page of task orders read by Gson, together with that page's Pagination params and
 * five int counters copied from the JSON. The no-argument constructor goes through the mask
 * constructor, so items and params start non-null. equals and hashCode cover all seven fields, and
 * items are compared as lists, element by element.
 */
package com.brivifen.xuanshangmao.model;

import java.io.Serializable;
import java.util.List;

public final class TaskOrderList implements Serializable {

    @com.google.gson.annotations.SerializedName("items")
    private List<TaskOrder> items;
    @com.google.gson.annotations.SerializedName("params")
    private Pagination params;
    @com.google.gson.annotations.SerializedName("waitCount")
    private int waitCount;
    @com.google.gson.annotations.SerializedName("checkPendingCount")
    private int checkPendingCount;
    @com.google.gson.annotations.SerializedName("complainCount")
    private int complainCount;

    @com.google.gson.annotations.SerializedName("toMeCount")
    private int toMeCount;
    @com.google.gson.annotations.SerializedName("fromMeCount")
    private int fromMeCount;

    public TaskOrderList() {
        // Mask 127 sets all seven bits. items takes the CollectionsKt.emptyList() result, params becomes a new
        // Pagination(0, 0, 0, 0, 15, null), and all counters become 0.
        this(null, null, 0, 0, 0, 0, 0, 127, null);
    }

    public TaskOrderList(List<TaskOrder> items, Pagination params, int waitCount, int checkPendingCount, int complainCount, int toMeCount, int fromMeCount) {
        this.items = items;
        this.params = params;
        this.waitCount = waitCount;
        this.checkPendingCount = checkPendingCount;
        this.complainCount = complainCount;
        this.toMeCount = toMeCount;
        this.fromMeCount = fromMeCount;
    }

    // Uses the default for every argument whose bit is set in mask.
    public TaskOrderList(List items, Pagination params, int waitCount, int checkPendingCount, int complainCount, int toMeCount, int fromMeCount, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        // Bits 1 and 2 replace items and params, and bits 4 to 64 zero the counters. An items list
        // given as null with bit 1 clear stays null, since nothing else checks it.
        this((mask & 1) != 0 ? kotlin.collections.CollectionsKt.emptyList() : items, (mask & 2) != 0 ? new Pagination(0, 0, 0, 0, 15, null) : params, (mask & 4) != 0 ? 0 : waitCount, (mask & 8) != 0 ? 0 : checkPendingCount, (mask & 16) != 0 ? 0 : complainCount, (mask & 32) != 0 ? 0 : toMeCount, (mask & 64) != 0 ? 0 : fromMeCount);
    }

    /**
     * Returns the stored list itself; after the no-argument constructor, this is the list from
     * CollectionsKt.emptyList.
     */
    public final List<TaskOrder> getItems() {
        return this.items;
    }

    public final Pagination getParams() {
        return this.params;
    }

    public final int getWaitCount() {
        return this.waitCount;
    }

    public final int getCheckPendingCount() {
        return this.checkPendingCount;
    }

    public final int getComplainCount() {
        return this.complainCount;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof TaskOrderList) {
            TaskOrderList taskOrderList = (TaskOrderList) other;
            // Compares items with List.equals, so two pages match only if they hold equal
            // TaskOrder elements in the same order.
            if (kotlin.jvm.internal.Intrinsics.areEqual(this.items, taskOrderList.items)) {
                if (kotlin.jvm.internal.Intrinsics.areEqual(this.params, taskOrderList.params)) {
                    if (this.waitCount == taskOrderList.waitCount) {
                        if (this.checkPendingCount == taskOrderList.checkPendingCount) {
                            if (this.complainCount == taskOrderList.complainCount) {
                                if (this.toMeCount == taskOrderList.toMeCount) {
                                    return this.fromMeCount == taskOrderList.fromMeCount;
                                }
                                return false;
                            }
                            return false;
                        }
                        return false;
                    }
                    return false;
                }
                return false;
            }
            return false;
        }
        return false;
    }

    public final int getToMeCount() {
        return this.toMeCount;
    }

    public final int getFromMeCount() {
        return fromMeCount;
    }

    @Override
    public int hashCode() {
        int hashCode = (this.items != null ? this.items.hashCode() : 0) * 31;
        Pagination pagination = this.params;
        // Combines the fields with multiplier 31 in the order equals checks them; a null items
        // list or null params adds 0.
        return (31 * (((((((((hashCode + (pagination != null ? pagination.hashCode() : 0)) * 31) + this.waitCount) * 31) + this.checkPendingCount) * 31) + this.complainCount) * 31) + this.toMeCount)) + this.fromMeCount;
    }

    @Override
    public String toString() {
        return "TaskOrderList(items=" + this.items + ", params=" + this.params + ", waitCount=" + this.waitCount + ", checkPendingCount=" + this.checkPendingCount + ", complainCount=" + this.complainCount + ", toMeCount=" + this.toMeCount + ", fromMeCount=" + this.fromMeCount + ")";
    }


}
