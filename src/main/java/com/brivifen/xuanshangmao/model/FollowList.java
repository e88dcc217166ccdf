/*
 * One page of follow records from the server: the record list plus a Pagination block, mapped by
 * Gson. Defaults come from the mask constructor, and equals, hashCode and toString use both
 * fields.
 */
package com.brivifen.xuanshangmao.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class FollowList implements Serializable{

    @SerializedName("items")
    private List<FollowRecord> items;

    @SerializedName("params")
    private Pagination params;

    // constructor
    public FollowList() {
        // Mask 3 sets bits 0 and 1, so items becomes an empty list and params a default
        // Pagination; the nulls passed here are discarded.
        this(null, null, 3, null);
    }

    public FollowList(List<FollowRecord> items, Pagination params) {
        this.items = items;
        this.params = params;
    }

    /**
     * Bit 0 defaults items to an empty list and bit 1 defaults params; for example, i = 2 keeps
     * the given list but builds a new Pagination.
     */
    public FollowList(List list, Pagination pagination, int i, DefaultConstructorMarker defaultconstructormarker) {
        this((i & 1) != 0 ? CollectionsKt.emptyList() : list,
                (i & 2) != 0 ? new Pagination(0, 0, 0, 0, 15, null) : pagination);
    }

    public final List<FollowRecord> getItems() {
        return items;
    }

    public final Pagination getParams() {
        return params;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof FollowList) {
                obj = (FollowList)obj;
                if (!Intrinsics.areEqual(items, ((FollowList) (obj)).items) || !Intrinsics.areEqual(params, ((FollowList) (obj)).params))
                    return false;
            } else
            {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int j = 0;
        int j1;
        Object obj = items;
        int i;
        if (obj != null)
            i = obj.hashCode();
        else
            i = 0;
        obj = params;
        // j is always 0 here, so a null params adds 0, just as a null items list does.
        j1 = j;
        if (obj != null)
            j1 = obj.hashCode();
        return i * 31 + j1;
    }

    @Override
    public String toString() {
        return (new StringBuilder()).append("FollowList(items=").append(items).append(", params=").append(params).append(")").toString();
    }
}
