/*
 * One follow record mapped from JSON by Gson, carrying an id, cusId, toCusId, the related User, a
 * status and a creation time. Only status can change after construction, through setStatus; every
 * other field is final. equals and hashCode cover all six fields, so changing status changes both.
 */
package com.brivifen.xuanshangmao.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class FollowRecord implements Serializable{

    @SerializedName("createTime")
    private final long createTime;

    @SerializedName("customer")
    private final User customer;

    @SerializedName("id")
    private final long id;

    @SerializedName("cusId")
    private final long cusId;

    @SerializedName("status")
    private int status;

    @SerializedName("toCusId")
    private final long toCusId;

    // constructor
    public FollowRecord() {
        // Mask 63 is binary 111111 and defaults all six arguments: zero ids and time, status 0 and
        // a default User.
        this(0L, 0L, 0L, null, 0, 0L, 63, null);
    }

    public FollowRecord(long id, long cusId, long toCusId, User customer, int status, long createTime) {
        super();
        this.id = id;
        this.cusId = cusId;
        this.toCusId = toCusId;
        this.customer = customer;
        this.status = status;
        this.createTime = createTime;
    }

    /**
     * Arguments run id, cusId, toCusId, customer, status, createTime, and bit n (1, 2, 4, 8, 16,
     * 32) replaces argument n with its default. For example, j = 8 only swaps in a default User.
     */
    public FollowRecord(long l, long l1, long l2, User user, int i, long l3, int j, DefaultConstructorMarker defaultconstructormarker) {
        this((j & 1) != 0 ? 0L : l,
                (j & 2) != 0 ? 0L : l1,
                (j & 4) != 0 ? 0L : l2,
                (j & 8) != 0 ? new User(0L, null, null, null, 0, null, null, null, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0, 0, 0L, 0L, 0L, 0.0D, 0.0D, 0, 0, null, 0L, 0L, 0, 0, 0, 0, 0, 0, null, null, null, 0, 0, 0.0D, 0.0D, -1, 63, null) : user,
                (j & 0x10) != 0 ? 0 : i,
                (j & 32) != 0 ? 0L : l3);
    }

    public final User getCustomer() {
        return customer;
    }

    /**
     * Changes the results of equals and hashCode, so update status only while the record is not a
     * key or element of a hash-based collection.
     */
    public final void setStatus(int i) {
        status = i;
    }

    public final int getStatus() {
        return status;
    }

    public final long getCreateTime() {
        return createTime;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof FollowRecord) {
                obj = (FollowRecord)obj;
                if (id != ((FollowRecord) (obj)).id || cusId != ((FollowRecord) (obj)).cusId || toCusId != ((FollowRecord) (obj)).toCusId || !Intrinsics.areEqual(customer, ((FollowRecord) (obj)).customer) || status != ((FollowRecord) (obj)).status || createTime != ((FollowRecord) (obj)).createTime)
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
        long l = id;
        // Folds the 64-bit id into an int by XOR of its high and low halves; for example, id 5
        // gives 5 and 0x100000001 gives 0.
        int i = (int)(l ^ l >>> 32);
        l = cusId;
        int j = (int)(l ^ l >>> 32);
        l = toCusId;
        int k = (int)(l ^ l >>> 32);
        Object obj = customer;
        int i1;
        if (obj != null)
            i1 = obj.hashCode();
        else
            i1 = 0;
        l = createTime;
        // Status is combined after customer and before createTime, which matches the order equals
        // checks.
        return ((((i * 31 + j) * 31 + k) * 31 + i1) * 31 + status) * 31 + (int)(l ^ l >>> 32);
    }

    @Override
    public String toString() {
        return (new StringBuilder()).append("FollowRecord(id=").append(id).append(", cusId=").append(cusId).append(", toCusId=").append(toCusId).append(", customer=").append(customer).append(", status=").append(status).append(", createTime=").append(createTime).append(")").toString();
    }
}
