/*
 * Pairs a list of TaskClass items with a Pagination value, both JSON-mapped. The no-argument
 * constructor uses mask 3, so items becomes an empty list and params a newly built Pagination
 * rather than null, while the full constructor accepts null for either. equals and hashCode
 * combine the two values.
 */
package com.brivifen.xuanshangmao.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * 详情:任务类型列表
 *
 */
public final class TaskTypeList implements Serializable {
    @SerializedName("items")
    private List<TaskClass> items;
    @SerializedName("params")
    private Pagination params;

    public TaskTypeList() {
        // Mask 3 sets both bits, replacing both null arguments.
        this(null, null, 3, null);
    }

    public TaskTypeList(List<TaskClass> items, Pagination params) {
        this.items = items;
        this.params = params;
    }


    public final List<TaskClass> getItems() {
        return this.items;
    }


    public final Pagination getParams() {
        return this.params;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof TaskTypeList) {
                TaskTypeList other = (TaskTypeList)o;
                // Delegates to the list's and Pagination's own equals, with null-safe checks.
                if (Intrinsics.areEqual(this.items, other.items) && Intrinsics.areEqual(this.params, other.params)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }


    @Override
    public int hashCode() {
        // Null parts add 0; for example, when both are null the result is 0 * 31 + 0 = 0.
        int result = (items != null ? items.hashCode() : 0) * 31;
        return result + (params != null ? params.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "TaskTypeList(items=" + this.items + ", params=" + this.params + ")";
    }


    // Each set bit of the mask replaces the matching argument with its default value.
    public TaskTypeList(List items, Pagination p, int i, DefaultConstructorMarker marker) {
        // Each defaulted instance builds its own Pagination, so separate instances never share
        // one.
        this((i & 1) != 0 ? CollectionsKt.emptyList() : items,
                (i & 2) != 0 ? new Pagination(0, 0, 0, 0, 15, null) : p);
    }

}
