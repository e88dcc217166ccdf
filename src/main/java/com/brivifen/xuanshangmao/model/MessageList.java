/*
 * Gson-mapped page of messages, pairing the items list with its Pagination params. The
 * two-argument constructor rejects null for either argument. The no-argument constructor yields an
 * empty list and an all-zero Pagination. equals and hashCode delegate to the list and to
 * Pagination, so item order matters and items are matched pairwise through Message.equals.
 */
package com.brivifen.xuanshangmao.model;

import java.io.Serializable;
import java.util.List;

public final class MessageList implements Serializable {
    @com.google.gson.annotations.SerializedName("items")
    private List<Message> items;
    @com.google.gson.annotations.SerializedName("params")
    private Pagination params;

    public MessageList() {
        // Mask 3 sets both bits, so items comes from CollectionsKt.emptyList() and params is a Pagination with all
        // four fields zero.
        this(null, null, 3, null);
    }

    public MessageList(List<Message> items, Pagination params) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(items, "items");
        // items is checked first, so when both arguments are null the exception names items.
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(params, "params");
        this.items = items;
        this.params = params;
    }

    // Each bit set in mask replaces the matching argument with its default value.
    public MessageList(List items, Pagination params, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        // The default Pagination comes from Pagination's own mask constructor with all four bits
        // set; each defaulted instance gets a fresh Pagination object.
        this((mask & 1) != 0 ? kotlin.collections.CollectionsKt.emptyList() : items, (mask & 2) != 0 ? new Pagination(0, 0, 0, 0, 15, null) : params);
    }

    public final List<Message> getItems() {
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
        if (obj instanceof MessageList) {
            MessageList messageList = (MessageList) obj;
            if (kotlin.jvm.internal.Intrinsics.areEqual(this.items, messageList.items) && kotlin.jvm.internal.Intrinsics.areEqual(this.params, messageList.params)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int paramsHash = 0;
        List<Message> items = this.items;
        // The result is itemsHash * 31 + paramsHash; a null field contributes 0, matching the null
        // handling of areEqual in equals.
        int result = (items != null ? items.hashCode() : 0) * 31;
        Pagination params = this.params;
        if (params != null) {
            paramsHash = params.hashCode();
        }
        return result + paramsHash;
    }

    @Override
    public final String toString() {
        return "MessageList(items=" + this.items + ", params=" + this.params + ")";
    }
}
