/*
 * Wraps the JSON "items" array of InviteStats rows. The one-argument constructor throws on a null
 * list, and the bitmask constructor swaps in an empty list when bit 1 is set. Equality and hashing
 * delegate entirely to the list.
 */
package com.brivifen.xuanshangmao.model;

import java.io.Serializable;
import java.util.List;

public final class InviteStatsList implements Serializable {
    @com.google.gson.annotations.SerializedName("items")
    private List<InviteStats> items;

    public InviteStatsList() {
        // Mask 1 makes items come from CollectionsKt.emptyList() instead of the null argument.
        this(null, 1, null);
    }

    public InviteStatsList(List<InviteStats> items) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(items, "items");
        this.items = items;
    }

    /**
     * Any mask with bit 1 clear passes the given list through unchanged, so a null list with mask
     * 0 reaches the null check and throws.
     */
    public InviteStatsList(List list, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? kotlin.collections.CollectionsKt.emptyList() : list);
    }

    public final List<InviteStats> getItems() {
        return this.items;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof InviteStatsList) {
                if (kotlin.jvm.internal.Intrinsics.areEqual(this.items, ((InviteStatsList) other).items)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        List list = this.items;
        return list != null ? list.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "InviteStatsList(items=" + this.items + ")";
    }
}
