/*
 * Holds a package entry with a time count, an original price and a discounted price, read by Gson
 * under the annotated keys. Only time and the two prices have getters, and id is used only by
 * equals, hashCode and toString. Every field is a primitive, so neither constructor needs null
 * checks, and default construction gives zeros.
 */
package com.brivifen.xuanshangmao.model;

import java.io.Serializable;

public final class RefreshPackage implements Serializable {

    @com.google.gson.annotations.SerializedName("id")
    private final long id;
    @com.google.gson.annotations.SerializedName("time")
    private final int time;
    @com.google.gson.annotations.SerializedName("originalMoney")
    private final double originalMoney;
    @com.google.gson.annotations.SerializedName("discountMoney")
    private final double discountMoney;

    public final int getTime() {
        return this.time;
    }

    public final double getOriginalMoney() {
        return this.originalMoney;
    }

    public final double getDiscountMoney() {
        return this.discountMoney;
    }

    public RefreshPackage() {
        // Mask 15 covers the four parameters, so every field starts at 0 or 0.0.
        this(0L, 0, 0.0d, 0.0d, 15, null);
    }

    public RefreshPackage(long id, int time, double originalMoney, double discountMoney) {
        this.id = id;
        this.time = time;
        this.originalMoney = originalMoney;
        this.discountMoney = discountMoney;
    }

    // Each set bit in mask replaces the matching argument with its default value.
    public RefreshPackage(long id, int time, double originalMoney, double discountMoney, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        // Bit 2 defaults time, and bits 4 and 8 default the two prices. Mask 12 keeps id and time
        // and zeroes both prices.
        this((mask & 1) != 0 ? 0 : id, (mask & 2) != 0 ? 0 : time, (mask & 4) != 0 ? 0.0d : originalMoney, (mask & 8) != 0 ? 0.0d : discountMoney);
    }

    public int hashCode() {
        long value = this.id;
        int result = (int) ((value >>> 32) ^ value);
        result = result * 31 + this.time;
        // Prices are hashed through doubleToLongBits to agree with Double.compare in equals. For
        // example, 9.9 and 9.90 parse to the same double and hash alike.
        value = Double.doubleToLongBits(this.originalMoney);
        result = result * 31 + (int) ((value >>> 32) ^ value);
        value = Double.doubleToLongBits(this.discountMoney);
        return result * 31 + (int) ((value >>> 32) ^ value);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RefreshPackage)) {
            return false;
        }
        RefreshPackage refreshPackage = (RefreshPackage) obj;
        return this.id == refreshPackage.id && this.time == refreshPackage.time && Double.compare(this.originalMoney, refreshPackage.originalMoney) == 0 && Double.compare(this.discountMoney, refreshPackage.discountMoney) == 0;
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("RefreshPackage(id=");
        stringBuilder.append(this.id);
        stringBuilder.append(", time=");
        stringBuilder.append(this.time);
        stringBuilder.append(", originalMoney=");
        stringBuilder.append(this.originalMoney);
        stringBuilder.append(", discountMoney=");
        stringBuilder.append(this.discountMoney);
        stringBuilder.append(")");
        return stringBuilder.toString();
    }
}
