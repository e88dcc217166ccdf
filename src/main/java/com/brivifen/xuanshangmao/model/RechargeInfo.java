/*
 * Wraps the list of recharge tiers found under the JSON key items. getActivities is a second name
 * for getItems and returns the same list. Default construction stores an empty list, so an
 * instance built without an items key reads as empty rather than null.
 */
package com.brivifen.xuanshangmao.model;

import java.io.Serializable;
import java.util.List;

public final class RechargeInfo implements Serializable {

    @com.google.gson.annotations.SerializedName("items")
    private List<RechargeGive> items;

    public final List<RechargeGive> getActivities() { return getItems(); }

    public final List<RechargeGive> getItems() {
        return this.items;
    }

    public RechargeInfo() {
        // Mask 1 swaps the null for an empty list before the null check runs.
        this(null, 1, null);
    }

    /**
     * The list is stored by reference, so later changes to the caller's list show through
     * getItems.
     */
    public RechargeInfo(List<RechargeGive> items) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(items, "items");
        this.items = items;
    }

    // A set bit 1 in mask replaces the list with an empty one.
    public RechargeInfo(List list, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? kotlin.collections.CollectionsKt.emptyList() : list);
    }

    public int hashCode() {
        List list = this.items;
        // Delegates to the list's own hashCode, so two instances holding equal lists in the same
        // order hash alike.
        return list != null ? list.hashCode() : 0;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RechargeInfo)) {
            return false;
        }
        return kotlin.jvm.internal.Intrinsics.areEqual(this.items, ((RechargeInfo) obj).items);
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("RechargeInfo(items=");
        stringBuilder.append(this.items);
        stringBuilder.append(")");
        return stringBuilder.toString();
    }
}
