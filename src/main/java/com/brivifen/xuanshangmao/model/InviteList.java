/*
 * Wraps one page of invite records from JSON: the items list and the Pagination under the key
 * "params". The bitmask constructor replaces items with an empty list when bit 1 is set, and
 * params with a Pagination built from mask 15 when bit 2 is set. Then the two-argument constructor
 * throws on a null list or a null Pagination. equals and hashCode compare both members through
 * their own equals and hashCode.
 */
package com.brivifen.xuanshangmao.model;

import java.io.Serializable;
import java.util.List;

public final class InviteList implements Serializable {
    @com.google.gson.annotations.SerializedName("items")
    private List<InviteRecord> items;
    @com.google.gson.annotations.SerializedName("params")
    private Pagination params;

    public InviteList() {
        // Mask 3 sets both bits, so items comes from CollectionsKt.emptyList() and params from a Pagination built
        // with its own full mask of 15.
        this(null, null, 3, null);
    }

    public InviteList(List<InviteRecord> items, Pagination params) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(items, "items");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(params, "params");
        this.items = items;
        this.params = params;
    }

    /**
     * Mask 1 alone keeps the caller's pagination but empties items. Mask 2 alone keeps items and
     * resets the pagination. The marker is ignored.
     */
    public InviteList(List list, Pagination pagination, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? kotlin.collections.CollectionsKt.emptyList() : list, (mask & 2) != 0 ? new Pagination(0, 0, 0, 0, 15, null) : pagination);
    }

    public final List<InviteRecord> getItems() {
        return this.items;
    }

    public final Pagination getParams() {
        return this.params;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof InviteList) {
                InviteList inviteList = (InviteList) other;
                if (kotlin.jvm.internal.Intrinsics.areEqual(this.items, inviteList.items)) {
                    if (kotlin.jvm.internal.Intrinsics.areEqual(this.params, inviteList.params)) {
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
        // Null items or params count as 0, so hashing never throws, even if a field was written as
        // null outside the constructors.
        int hashCode = (list != null ? list.hashCode() : 0) * 31;
        Pagination pagination = this.params;
        if (pagination != null) {
            paramsHash = pagination.hashCode();
        }
        return hashCode + paramsHash;
    }

    @Override
    public String toString() {
        return "InviteList(items=" + this.items + ", params=" + this.params + ")";
    }
}
