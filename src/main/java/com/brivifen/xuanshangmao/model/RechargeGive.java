/*
 * Holds one recharge tier with an amount paid (eachMoney), an amount given (giveMoney), an id and
 * a status, read by Gson under the annotated keys. Natural ordering uses eachMoney alone:
 * compareTo delegates to compareByEachMoney, so sorting a list of tiers puts the smallest
 * eachMoney first. equals and hashCode use all four fields.
 */
package com.brivifen.xuanshangmao.model;

import java.io.Serializable;

public final class RechargeGive implements Serializable, Comparable<RechargeGive> {

    @com.google.gson.annotations.SerializedName("id")
    private final long id;
    @com.google.gson.annotations.SerializedName("eachMoney")
    private final double eachMoney;
    @com.google.gson.annotations.SerializedName("giveMoney")
    private final double giveMoney;
    @com.google.gson.annotations.SerializedName("status")
    private final int status;

    public RechargeGive() {
        // 15 sets all four bits, giving id 0, both amounts 0.0 and status 0.
        this(0L, 0.0d, 0.0d, 0, 15, null);
    }

    public RechargeGive(long id, double eachMoney, double giveMoney, int status) {
        this.id = id;
        this.eachMoney = eachMoney;
        this.giveMoney = giveMoney;
        this.status = status;
    }

    // Each set bit in mask replaces the matching argument with its default value.
    public RechargeGive(long id, double eachMoney, double giveMoney, int status, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? 0 : id, (mask & 2) != 0 ? 0.0d : eachMoney, (mask & 4) != 0 ? 0.0d : giveMoney, (mask & 8) != 0 ? 0 : status);
    }

    public final double getEachMoney() {
        return this.eachMoney;
    }

    public final double getGiveMoney() {
        return this.giveMoney;
    }

    /**
     * Double.compare orders by value, so 50.0 against 100.0 returns a negative number. Equal
     * eachMoney returns 0 even when id, giveMoney or status differ, so a sorted set or map built
     * on this ordering keeps only one of such tiers.
     */
    public int compareByEachMoney(RechargeGive other) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(other, "other");
        return Double.compare(this.eachMoney, other.eachMoney);
    }

    @Override // java.lang.Comparable
    public int compareTo(RechargeGive rechargeGive) {
        // compareByEachMoney checks its argument, so comparing against null throws.
        return compareByEachMoney(rechargeGive);
    }

    public int hashCode() {
        long value = this.id;
        int result = (int) ((value >>> 32) ^ value);
        value = Double.doubleToLongBits(this.eachMoney);
        result = result * 31 + (int) ((value >>> 32) ^ value);
        value = Double.doubleToLongBits(this.giveMoney);
        result = result * 31 + (int) ((value >>> 32) ^ value);
        // Doubles are hashed via doubleToLongBits so that hashCode agrees with the Double.compare
        // checks in equals.
        return result * 31 + this.status;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RechargeGive)) {
            return false;
        }
        RechargeGive rechargeGive = (RechargeGive) obj;
        return this.id == rechargeGive.id && Double.compare(this.eachMoney, rechargeGive.eachMoney) == 0 && Double.compare(this.giveMoney, rechargeGive.giveMoney) == 0 && this.status == rechargeGive.status;
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("RechargeGive(id=");
        stringBuilder.append(this.id);
        stringBuilder.append(", eachMoney=");
        stringBuilder.append(this.eachMoney);
        stringBuilder.append(", giveMoney=");
        stringBuilder.append(this.giveMoney);
        stringBuilder.append(", status=");
        stringBuilder.append(this.status);
        stringBuilder.append(")");
        return stringBuilder.toString();
    }
}
