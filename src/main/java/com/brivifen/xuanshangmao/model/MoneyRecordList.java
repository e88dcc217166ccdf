/*
 * Gson-mapped page of money records, holding the items list and its Pagination params. Both
 * arguments of the main constructor must be non-null. The no-argument path gives an empty list and
 * a zeroed Pagination. Equality and hashing defer to the list, which compares in order through
 * MoneyRecord.equals, and to Pagination.
 */
package com.brivifen.xuanshangmao.model;

import java.io.Serializable;
import java.util.List;

public final class MoneyRecordList implements Serializable {
    @com.google.gson.annotations.SerializedName("items")
    private List<MoneyRecord> items;
    @com.google.gson.annotations.SerializedName("params")
    private Pagination params;

    public MoneyRecordList() {
        // Mask 3 defaults both arguments: items comes from CollectionsKt.emptyList() and params is an all-zero
        // Pagination.
        this(null, null, 3, null);
    }

    public MoneyRecordList(List<MoneyRecord> items, Pagination params) {
        // The null checks run before any assignment, so a failed call leaves no half-built object.
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(items, "items");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(params, "params");
        this.items = items;
        this.params = params;
    }

    // Each bit set in mask replaces the matching argument with its default value.
    public MoneyRecordList(List items, Pagination params, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        // Example: mask 2 keeps the given items list but swaps params for a new Pagination with
        // all four fields 0.
        this((mask & 1) != 0 ? kotlin.collections.CollectionsKt.emptyList() : items, (mask & 2) != 0 ? new Pagination(0, 0, 0, 0, 15, null) : params);
    }

    public final List<MoneyRecord> getItems() {
        return this.items;
    }

    public final Pagination getParams() {
        return this.params;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof MoneyRecordList) {
            MoneyRecordList moneyRecordList = (MoneyRecordList) obj;
            // Two lists with the same records in a different order are not equal, since List
            // equality is ordered.
            if (kotlin.jvm.internal.Intrinsics.areEqual(this.items, moneyRecordList.items) && kotlin.jvm.internal.Intrinsics.areEqual(this.params, moneyRecordList.params)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int paramsHash = 0;
        List<MoneyRecord> items = this.items;
        // Same scheme as equals: itemsHash * 31 + paramsHash, with 0 for a null field.
        int result = (items != null ? items.hashCode() : 0) * 31;
        Pagination params = this.params;
        if (params != null) {
            paramsHash = params.hashCode();
        }
        return result + paramsHash;
    }

    @Override
    public final String toString() {
        return "MoneyRecordList(items=" + this.items + ", params=" + this.params + ")";
    }
}
