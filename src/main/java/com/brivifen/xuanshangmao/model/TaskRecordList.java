package com.brivifen.xuanshangmao.model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of com.b.b.l items with its Pagination params.
 */
public final class TaskRecordList implements Serializable {

    @com.b.b.a.c_2(a = "items")
    private List<? extends com.b.b.l> items;
    @com.b.b.a.c_2(a = "params")
    private Pagination params;

    public TaskRecordList() {
        // Mask 3 sets both bits, so items takes the b.a.i.a() result and params becomes a new
        // Pagination(0, 0, 0, 0, 15, null).
        this(null, null, 3, null);
    }

    public TaskRecordList(List<? extends com.b.b.l> items, Pagination params) {
        this.items = items;
        this.params = params;
    }

    // Uses the default for every argument whose bit is set in mask.
    public TaskRecordList(List items, Pagination params, int mask, b.e.b.b_2 marker) {
        this((mask & 1) != 0 ? b.a.i.a() : items, (mask & 2) != 0 ? new Pagination(0, 0, 0, 0, 15, null) : params);
    }

    /**
     * The cast from the wildcard type is unchecked. No copy is made, so the caller receives the
     * stored list.
     */
    public final List<com.b.b.l> getItems() {
        return (List<com.b.b.l>) this.items;
    }

    public final Pagination getParams() {
        return this.params;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof TaskRecordList) {
            TaskRecordList taskRecordList = (TaskRecordList) other;
            return b.e.b.e_2.a(this.items, taskRecordList.items) && b.e.b.e_2.a(this.params, taskRecordList.params);
        }
        return false;
    }

    @Override
    public int hashCode() {
        int hashCode = (this.items != null ? this.items.hashCode() : 0) * 31;
        Pagination pagination = this.params;
        // The result is 31 * items hash + params hash, with null counting as 0.
        return hashCode + (pagination != null ? pagination.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "TaskRecordList(items=" + this.items + ", params=" + this.params + ")";
    }

}
