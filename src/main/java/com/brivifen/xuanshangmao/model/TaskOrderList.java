package com.brivifen.xuanshangmao.model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of TaskOrder items with its Pagination params and five counters. equals and hashCode
 * cover all of them.
 */
public final class TaskOrderList implements Serializable {

    @com.b.b.a.c_2(a = "items")
    private List<TaskOrder> items;
    @com.b.b.a.c_2(a = "params")
    private Pagination params;
    @com.b.b.a.c_2(a = "waitCount")
    private int waitCount;
    @com.b.b.a.c_2(a = "checkPendingCount")
    private int checkPendingCount;
    @com.b.b.a.c_2(a = "complainCount")
    private int complainCount;

    @com.b.b.a.c_2(a = "toMeCount")
    private int toMeCount;
    @com.b.b.a.c_2(a = "fromMeCount")
    private int fromMeCount;

    public TaskOrderList() {
        // Mask 127 sets all seven bits. items takes the b.a.i.a() result, params becomes a new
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
    public TaskOrderList(List items, Pagination params, int waitCount, int checkPendingCount, int complainCount, int toMeCount, int fromMeCount, int mask, b.e.b.b_2 marker) {
        // items arrives here as a raw List, so its element type is not checked when it is handed
        // to the typed constructor.
        this((mask & 1) != 0 ? b.a.i.a() : items, (mask & 2) != 0 ? new Pagination(0, 0, 0, 0, 15, null) : params, (mask & 4) != 0 ? 0 : waitCount, (mask & 8) != 0 ? 0 : checkPendingCount, (mask & 16) != 0 ? 0 : complainCount, (mask & 32) != 0 ? 0 : toMeCount, (mask & 64) != 0 ? 0 : fromMeCount);
    }

    /**
     * Returns the stored list itself, not a copy, so callers share it with this instance.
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
            if (b.e.b.e_2.a(this.items, taskOrderList.items)) {
                if (b.e.b.e_2.a(this.params, taskOrderList.params)) {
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
        // A null items or params contributes 0, so a list built through the two-argument path
        // without defaults still hashes.
        int hashCode = (this.items != null ? this.items.hashCode() : 0) * 31;
        Pagination pagination = this.params;
        // Counters are folded in declaration order with multiplier 31, ending with fromMeCount
        // added without a further multiply.
        return (31 * (((((((((hashCode + (pagination != null ? pagination.hashCode() : 0)) * 31) + this.waitCount) * 31) + this.checkPendingCount) * 31) + this.complainCount) * 31) + this.toMeCount)) + this.fromMeCount;
    }

    @Override
    public String toString() {
        return "TaskOrderList(items=" + this.items + ", params=" + this.params + ", waitCount=" + this.waitCount + ", checkPendingCount=" + this.checkPendingCount + ", complainCount=" + this.complainCount + ", toMeCount=" + this.toMeCount + ", fromMeCount=" + this.fromMeCount + ")";
    }


}
