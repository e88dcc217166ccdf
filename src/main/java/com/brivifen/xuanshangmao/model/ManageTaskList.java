/*
 * Wraps one page of Task items and its Pagination from JSON. The no-arg constructor goes through
 * the bitmask constructor, which swaps in an empty list and a default Pagination for the set bits
 * before the two-argument constructor throws on any null argument. getList returns the same list
 * as getItems. equals and hashCode compare both members through their own implementations.
 */
package com.brivifen.xuanshangmao.model;

import java.io.Serializable;
import java.util.List;

public final class ManageTaskList implements Serializable{
    @com.google.gson.annotations.SerializedName("items")
    private List<Task> items;
    @com.google.gson.annotations.SerializedName("params")
    private Pagination params;

    public ManageTaskList() {
        // Mask 3 sets both bits, so items comes from CollectionsKt.emptyList() and params from a Pagination built
        // with its full mask of 15.
        this(null, null, 3, null);
    }

    public ManageTaskList(List<Task> items, Pagination params) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(items, "items");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(params, "params");
        this.items = items;
        this.params = params;
    }

    /**
     * Bit 1 replaces the list with CollectionsKt.emptyList(), and bit 2 replaces params with a
     * Pagination built from mask 15. When a bit is clear, the caller's value goes on to the null
     * check, even if it is null.
     */
    public ManageTaskList(List list, Pagination pagination, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? kotlin.collections.CollectionsKt.emptyList() : list, (mask & 2) != 0 ? new Pagination(0, 0, 0, 0, 15, null) : pagination);
    }
    public final List<Task> getList() { return getItems(); }

    public final List<Task> getItems() {
        return this.items;
    }

    public final Pagination getParams() {
        return this.params;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof ManageTaskList) {
                ManageTaskList manageTaskList = (ManageTaskList) other;
                if (kotlin.jvm.internal.Intrinsics.areEqual(this.items, manageTaskList.items)) {
                    if (kotlin.jvm.internal.Intrinsics.areEqual(this.params, manageTaskList.params)) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int paramsHash = 0;
        List list = this.items;
        // A null items or params adds 0, so hashCode never throws.
        int hashCode = (list != null ? list.hashCode() : 0) * 31;
        Pagination pagination = this.params;
        if (pagination != null) {
            paramsHash = pagination.hashCode();
        }
        return hashCode + paramsHash;
    }

    @Override
    public String toString() {
        return "ManageTaskList(items=" + this.items + ", params=" + this.params + ")";
    }
}
