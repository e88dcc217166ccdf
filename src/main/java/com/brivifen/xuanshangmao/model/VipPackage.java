/*
 * Describes one membership package offer read from JSON, with an id, a type, a length in months,
 * two prices and a count of refreshes given. All six fields are final and have no setters, so
 * their values come from the constructors. The no-argument constructor passes mask 63 to the mask
 * constructor, which zeroes each flagged argument and then calls the full constructor. equals and
 * hashCode compare every field, doubles by Double.compare and doubleToLongBits.
 */
package com.brivifen.xuanshangmao.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class VipPackage implements Serializable {
    @SerializedName("id") private final long packageId;//套餐ID
    @SerializedName("type") private final int type;//套餐类型
    @SerializedName("buyMonth") private final int buyMonth;//购买时长
    @SerializedName("originalMoney") private final double originalMoney;
    @SerializedName("discountMoney") private final double discountMoney;//折扣金额
    /**
     * 赠送的刷新次数
     */
    @SerializedName("giveRefresh") private final int giveRefresh;

    public VipPackage() {
        // 63 is binary 111111, one bit for each of the six arguments, so every field starts at 0
        // or 0.0.
        this(0, 0, 0, 0.0, 0.0, 0, 63, null);
    }

    public VipPackage(long packageId, int type, int buyMonth, double originalMoney, double discountMoney, int giveRefresh) {
        this.packageId = packageId;
        this.type = type;
        this.buyMonth = buyMonth;
        this.originalMoney = originalMoney;
        this.discountMoney = discountMoney;
        this.giveRefresh = giveRefresh;
    }

    // Every argument whose bit is set in mask is replaced by its default value.
    public VipPackage(long packageId, int type, int buyMonth, double originalMoney, double discountMoney, int giveRefresh, int mask, DefaultConstructorMarker marker) {
        // For example, mask 0x18 sets bits 3 and 4, which zeroes originalMoney and discountMoney
        // and keeps the other four arguments.
        this((mask & 1) != 0 ? 0L : packageId, (mask & 2) != 0 ? 0 : type, (mask & 4) != 0 ? 0 : buyMonth, (mask & 8) != 0 ? 0.0 : originalMoney,
                (mask & 0x10) != 0 ? 0.0 : discountMoney, (mask & 0x20) != 0 ? 0 : giveRefresh);
    }

    public final int getType() {
        return this.type;
    }

    public final int getBuyMonth() {
        return this.buyMonth;
    }

    public final double getOriginalMoney() {
        return this.originalMoney;
    }

    public final double getDiscountMoney() {
        return this.discountMoney;
    }

    public final int getGiveRefresh() {
        return this.giveRefresh;
    }

    @java.lang.Override
    public boolean equals(java.lang.Object p1) {
        if (this != p1) {
            if (p1 instanceof com.brivifen.xuanshangmao.model.VipPackage) {
                if (this.packageId == ((com.brivifen.xuanshangmao.model.VipPackage) p1).packageId) {
                    if (this.type == ((com.brivifen.xuanshangmao.model.VipPackage) p1).type) {
                        if (this.buyMonth == ((com.brivifen.xuanshangmao.model.VipPackage) p1).buyMonth) {
                            // Double.compare makes NaN equal to NaN and 0.0 differ from -0.0,
                            // matching the bit patterns hashCode uses.
                            if (java.lang.Double.compare(this.originalMoney, ((com.brivifen.xuanshangmao.model.VipPackage) p1).originalMoney) == 0) {
                                if (java.lang.Double.compare(this.discountMoney, ((com.brivifen.xuanshangmao.model.VipPackage) p1).discountMoney) == 0) {
                                    if (this.giveRefresh == ((com.brivifen.xuanshangmao.model.VipPackage) p1).giveRefresh) {
                                        return true;
                                    }
                                }
                            }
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
    // With packageId 1, type 2 and buyMonth 3: the fold gives 1, then 1 * 31 + 2 = 33, then 33 *
    // 31 + 3 = 1026, then * 31 = 31806 before originalMoney is added.
    long temp = this.packageId;
    int result = (int) (temp ^ temp >>> 32);
    result = ((result * 31 + this.type) * 31 + this.buyMonth) * 31;
    temp = java.lang.Double.doubleToLongBits(this.originalMoney);
    result = (result + (int) (temp ^ temp >>> 32)) * 31;
    temp = java.lang.Double.doubleToLongBits(this.discountMoney);
    // giveRefresh is added last, without a further * 31.
    return (result + (int) (temp ^ temp >>> 32)) * 31 + this.giveRefresh;
}

@java.lang.Override
public java.lang.String toString() {
    java.lang.StringBuilder sb = new java.lang.StringBuilder();
    // packageId is printed under the label id, its @SerializedName name.
    sb.append("VipPackage(id=" + this.packageId);
    sb.append(", type=" + this.type);
    sb.append(", buyMonth=" + this.buyMonth);
    sb.append(", originalMoney=" + this.originalMoney);
    sb.append(", discountMoney=" + this.discountMoney);
    sb.append(", giveRefresh=" + this.giveRefresh);
    sb.append(")");
    return sb.toString();
}
}
