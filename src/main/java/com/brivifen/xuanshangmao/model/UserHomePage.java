/*
 * Bundles a customer User, a list of Task items and a Pagination, read from the JSON keys
 * customer, items and params. The three-argument constructor null-checks each part before storing
 * it. The mask constructor first replaces each flagged argument with a default, and the
 * no-argument constructor flags all three. equals and hashCode compare all three parts by value.
 */
package com.brivifen.xuanshangmao.model;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public final class UserHomePage implements Serializable {
    @SerializedName("customer") private User customer;
    @SerializedName("items") private List<Task> items;
    @SerializedName("params") private Pagination params;

    public UserHomePage() {
        // Mask 7 sets all three bits, so each null is replaced. The replacements are a default
        // User, CollectionsKt.emptyList() for items, and a Pagination built with mask 15.
        this(null, null ,null,7,null);
    }

    /**
     * Throws if any argument is null, checking user, then items, then params. The stored list is
     * the caller's own list object, not a copy.
     */
    public UserHomePage(User user, List<Task> items, Pagination params) {
        Intrinsics.checkParameterIsNotNull(user, "user");
        Intrinsics.checkParameterIsNotNull(items, "items");
        Intrinsics.checkParameterIsNotNull(params, "params");
        this.customer = user;
        this.items = items;
        this.params = params;
    }

    // Every argument whose bit is set in mask is replaced by its default value.
    public UserHomePage(User user, List<Task> items, Pagination params, int mask, DefaultConstructorMarker marker) {
        // For example, mask 2 replaces only items with an empty list, while user and params are
        // kept as given and must not be null.
        this((mask & 1) != 0 ? new User() : user,
                (mask & 2) != 0 ? CollectionsKt.emptyList() : items,
                (mask & 4) != 0 ? new Pagination(0, 0, 0, 0, 15, null) : params);
    }

    public final User getCustomer() {
        return this.customer;
    }

    /**
     * When defaulted, this is Kotlin's read-only empty list, so callers must not try to add to it.
     */
    public final List<Task> getItems() {
        return this.items;
    }

    public final Pagination getParams() {
        return this.params;
    }

@java.lang.Override
public boolean equals(java.lang.Object p1) {
    if (this != p1) {
        if (p1 instanceof com.brivifen.xuanshangmao.model.UserHomePage) {
            // Each part is compared with its own equals through Intrinsics.areEqual, so the nested
            // User comparison covers all of its fields.
            if (Intrinsics.areEqual(this.customer, ((com.brivifen.xuanshangmao.model.UserHomePage) p1).customer)) {
                if (Intrinsics.areEqual(this.items, ((com.brivifen.xuanshangmao.model.UserHomePage) p1).items)) {
                    if (Intrinsics.areEqual(this.params, ((com.brivifen.xuanshangmao.model.UserHomePage) p1).params)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    return true;
}

@java.lang.Override
public int hashCode() {
    com.brivifen.xuanshangmao.model.User customer = this.customer;
    // Folds customer, then items, then params as h = h * 31 + partHash, with null counted as 0.
    int temp = (customer != null ? customer.hashCode() : 0) * 31;
    java.util.List<com.brivifen.xuanshangmao.model.Task> items = this.items;
    temp = (temp + (items != null ? items.hashCode() : 0)) * 31;
    com.brivifen.xuanshangmao.model.Pagination params = this.params;
    return temp + (params != null ? params.hashCode() : 0);
}

@java.lang.Override
public java.lang.String toString() {
    java.lang.StringBuilder sb = new java.lang.StringBuilder();
    // The label reads user= although the field is customer.
    sb.append("UserHomePage(user=" + this.customer);
    sb.append(", items=" + this.items);
    sb.append(", params=" + this.params);
    sb.append(")");
    return sb.toString();
}
}
