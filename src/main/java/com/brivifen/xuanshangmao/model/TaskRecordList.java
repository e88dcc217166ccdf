/*
 * Stores a page of items together with its Pagination params. Each item stays a JsonElement and is
 * not mapped to a model class here, so readers interpret each element themselves. When the
 * no-argument constructor is used, both fields get defaults through the mask constructor. equals
 * and hashCode depend on both fields.
 */
package com.brivifen.xuanshangmao.model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of JsonElement items with its Pagination params.
 */
public final class TaskRecordList implements Serializable {

    @com.google.gson.annotations.SerializedName("items")
    private List<? extends com.google.gson.JsonElement> items;
    @com.google.gson.annotations.SerializedName("params")
    private Pagination params;

    public TaskRecordList() {
        // Mask 3 sets both bits, so items takes the CollectionsKt.emptyList() result and params becomes a new
        // Pagination(0, 0, 0, 0, 15, null).
        this(null, null, 3, null);
    }

    public TaskRecordList(List<? extends com.google.gson.JsonElement> items, Pagination params) {
        this.items = items;
        this.params = params;
    }

    // Uses the default for every argument whose bit is set in mask.
    public TaskRecordList(List items, Pagination params, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        // Bit 1 replaces items and bit 2 replaces params. With a bit clear, the given argument is
        // kept, even if it is null.
        this((mask & 1) != 0 ? kotlin.collections.CollectionsKt.emptyList() : items, (mask & 2) != 0 ? new Pagination(0, 0, 0, 0, 15, null) : params);
    }

    public final List<com.google.gson.JsonElement> getItems() {
        // Casts the wildcard list to List<JsonElement> without a check. Reading stays
        // type-correct, since every element is a JsonElement or a subclass of it.
        return (List<com.google.gson.JsonElement>) this.items;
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
            return kotlin.jvm.internal.Intrinsics.areEqual(this.items, taskRecordList.items) && kotlin.jvm.internal.Intrinsics.areEqual(this.params, taskRecordList.params);
        }
        return false;
    }

    @Override
    public int hashCode() {
        int hashCode = (this.items != null ? this.items.hashCode() : 0) * 31;
        Pagination pagination = this.params;
        // Multiplies the items hash by 31 and adds the params hash, with null counting as 0; these
        // are the same two fields equals compares.
        return hashCode + (pagination != null ? pagination.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "TaskRecordList(items=" + this.items + ", params=" + this.params + ")";
    }

}
