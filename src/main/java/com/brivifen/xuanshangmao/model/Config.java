/*
 * Holds seventeen JSON-mapped settings in a Serializable value object, with each key given by a
 * field's @SerializedName. The no-argument constructor passes an all-bits mask to the mask
 * constructor, which swaps every argument for its default and then calls the full constructor, so
 * that path never leaves withdrawRates null. Getters expose some of the fields, and four of them
 * are aliases that return another getter's value. equals, hashCode and toString each cover all
 * seventeen fields in declaration order, so any field added to the class must be added to all
 * three.
 */
package com.brivifen.xuanshangmao.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 *
 * 详情:配置
 *
 */
public final class Config implements Serializable {
    @SerializedName("withdrawMoneyLimit")
    private double withdrawMoneyLimit; // 提现最低金额
    @SerializedName("withdrawNum")
    private int withdrawNum;
    @SerializedName("commRate")
    private int commRate;
    @SerializedName("vipcommRate")
    private int vipcommRate;
    @SerializedName("inviteAward")
    private int inviteAward;
    @SerializedName("vipprice")
    private double vipprice; // vip费用
    @SerializedName("vipsaleprice")
    private double vipsaleprice;
    /**
     * The only reference-typed field: the default path stores an empty list here, while the full
     * constructor accepts null, and equals and hashCode both tolerate null.
     */
    @SerializedName("withdrawRates")
    private List<WithdrawRate> withdrawRates;
    @SerializedName("refreshBuynum")
    private int refreshBuynum;
    @SerializedName("refreshMoney")
    private double refreshMoney; // 任务刷新费用
    @SerializedName("topMoney")
    private double topMoney; // 任务置顶费用
    @SerializedName("buyTopDiscountRate")
    private double buyTopDiscountRate;
    @SerializedName("alipayIsopen")
    private int alipayIsopen; // 是否开启支付宝支付
    @SerializedName("wxpayIsopen")
    private int wxpayIsopen; //是否开启微信支付
    @SerializedName("alipayWithdrawIsopen")
    private int alipayWithdrawIsopen; //是否开启支付宝提现
    @SerializedName("wxWithdrawIsopen")
    private int wxWithdrawIsopen;  //是否开启微信提现
    @SerializedName("shareAwardVipDay")
    private int shareAwardVipDay;

    /**
     * Passes mask 131071, which is 0x1FFFF with the low 17 bits set, one bit per field, so every
     * argument is replaced: numbers become 0 and withdrawRates becomes an empty list even though
     * null is passed. Gson uses this constructor when one exists, so keys missing from the JSON
     * keep these defaults.
     */
    public Config() {
        this(0.0D, 0, 0, 0, 0, 0.0D, 0.0D, null, 0, 0.0D, 0.0D, 0.0D, 0, 0, 0, 0, 0, 131071, null);
    }

    /**
     * Stores each argument as given with no checks, so negative amounts or a null list pass
     * through unchanged; both other constructors end here.
     */
    public Config(double withdrawMoneyLimit, int withdrawNum, int commRate, int vipcommRate, int inviteAward, double vipprice, double vipsaleprice, List<WithdrawRate> withdrawRates, int refreshBuynum, double refreshMoney, double topMoney, double buyTopDiscountRate, int alipayIsopen, int wxpayIsopen, int alipayWithdrawIsopen, int wxWithdrawIsopen, int shareAwardVipDay) {
        this.withdrawMoneyLimit = withdrawMoneyLimit;
        this.withdrawNum = withdrawNum;
        this.commRate = commRate;
        this.vipcommRate = vipcommRate;
        this.inviteAward = inviteAward;
        this.vipprice = vipprice;
        this.vipsaleprice = vipsaleprice;
        this.withdrawRates = withdrawRates;
        this.refreshBuynum = refreshBuynum;
        this.refreshMoney = refreshMoney;
        this.topMoney = topMoney;
        this.buyTopDiscountRate = buyTopDiscountRate;
        this.alipayIsopen = alipayIsopen;
        this.wxpayIsopen = wxpayIsopen;
        this.alipayWithdrawIsopen = alipayWithdrawIsopen;
        this.wxWithdrawIsopen = wxWithdrawIsopen;
        this.shareAwardVipDay = shareAwardVipDay;
    }

    // Each set bit of the mask replaces the matching argument with its default value.
    public Config(double withdrawMoneyLimit, int withdrawNum, int commRate, int vipcommRate, int inviteAward, double vipprice, double vipsaleprice, List withdrawRates, int refreshBuynum, double refreshMoney, double topMoney, double buyTopDiscountRate, int alipayIsopen, int wxpayIsopen, int alipayWithdrawIsopen, int wxWithdrawIsopen, int shareAwardVipDay, int i, DefaultConstructorMarker marker) {
        // For example, mask 0x81 sets bits 0 and 7, giving withdrawMoneyLimit 0.0 and an empty
        // withdrawRates while the other 15 values come from the arguments; the marker argument is
        // never read.
        this((i & 1) != 0 ? 0.0D : withdrawMoneyLimit,
                (i & 2) != 0 ? 0 : withdrawNum,
                (i & 4) != 0 ? 0 : commRate,
                (i & 8) != 0 ? 0 : vipcommRate,
                (i & 0x10) != 0 ? 0 : inviteAward,
                (i & 0x20) != 0 ? 0.0D : vipprice,
                (i & 0x40) != 0 ? 0.0D : vipsaleprice,
                (i & 0x80) != 0 ? CollectionsKt.emptyList() : withdrawRates,
                (i & 0x100) != 0 ? 0 : refreshBuynum,
                (i & 0x200) != 0 ? 0.0D : refreshMoney,
                (i & 0x400) != 0 ? 0.0D : topMoney,
                (i & 0x800) != 0 ? 0.0D : buyTopDiscountRate,
                (i & 0x1000) != 0 ? 0 : alipayIsopen,
                (i & 0x2000) != 0 ? 0 : wxpayIsopen,
                (i & 0x4000) != 0 ? 0 : alipayWithdrawIsopen,
                (i & 0x8000) != 0 ? 0 : wxWithdrawIsopen,
                (i & 0x10000) != 0 ? 0 : shareAwardVipDay);
    }

    public final int getCommRate() {
        return this.commRate;
    }

    public final int getVipcommRate() {
        return this.vipcommRate;
    }


    /**
     * Alias that returns the same vipprice field as getVipprice.
     */
    public final double getVipPrice() { return getVipprice(); }

    public final double getVipprice() {
        return this.vipprice;
    }


    public final double getVipsaleprice() {
        return this.vipsaleprice;
    }


    /**
     * Alias that returns refreshBuynum by way of getRefreshBuynum.
     */
    public final int getMinCount() { return getRefreshBuynum(); }

    public final int getRefreshBuynum() {
        return this.refreshBuynum;
    }

    @Override
    public boolean equals(Object o) {
        // Identity returns true at once; otherwise only another Config whose every field matches
        // is equal. Doubles go through Double.compare, so NaN equals NaN and 0.0 differs from
        // -0.0, which matches hashCode's use of doubleToLongBits. withdrawRates uses null-safe
        // equality.
        if (this != o) {
            if (o instanceof Config) {
                Config other = (Config)o;
                if (Double.compare(this.withdrawMoneyLimit, other.withdrawMoneyLimit) == 0 && this.withdrawNum == other.withdrawNum && this.commRate == other.commRate && this.vipcommRate == other.vipcommRate && this.inviteAward == other.inviteAward && Double.compare(this.vipprice, other.vipprice) == 0 && Double.compare(this.vipsaleprice, other.vipsaleprice) == 0 && Intrinsics.areEqual(this.withdrawRates, other.withdrawRates) && this.refreshBuynum == other.refreshBuynum && Double.compare(this.refreshMoney, other.refreshMoney) == 0 && Double.compare(this.topMoney, other.topMoney) == 0 && Double.compare(this.buyTopDiscountRate, other.buyTopDiscountRate) == 0 && this.alipayIsopen == other.alipayIsopen && this.wxpayIsopen == other.wxpayIsopen && this.alipayWithdrawIsopen == other.alipayWithdrawIsopen && this.wxWithdrawIsopen == other.wxWithdrawIsopen && this.shareAwardVipDay == other.shareAwardVipDay) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    /**
     * Alias that returns refreshMoney by way of getRefreshMoney.
     */
    public final double getRefreshPrice() { return getRefreshMoney(); }

    public final double getRefreshMoney() {
        return this.refreshMoney;
    }

    public final double getTopMoney() {
        return this.topMoney;
    }


    /**
     * Alias that returns buyTopDiscountRate by way of getBuyTopDiscountRate.
     */
    public final double getVipRecommendFeeDiscount() { return getBuyTopDiscountRate(); }

    public final double getBuyTopDiscountRate() {
        return this.buyTopDiscountRate;
    }

    @Override
    public int hashCode() {
        // Folds the same fields equals compares, in declaration order, with multiplier 31, so
        // equal configs hash equally. Each double is turned into its 64-bit pattern and folded by
        // XOR of its high and low halves: 1.0 has bits 0x3FF0000000000000 and folds to 0x3FF00000.
        long temp;
        temp = Double.doubleToLongBits(this.withdrawMoneyLimit);
        int result = (int) (temp ^ (temp >>> 32));
        result = result * 31 + this.withdrawNum;
        result = result * 31 + this.commRate;
        result = result * 31 + this.vipcommRate;
        result = result * 31 + this.inviteAward;
        temp = Double.doubleToLongBits(this.vipprice);
        result = result * 31 + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(this.vipsaleprice);
        result = result * 31 + (int) (temp ^ (temp >>> 32));
        // A null list adds 0 and an empty list adds 1, the List hash of no elements. The two
        // therefore hash differently, which matches equals treating them as unequal.
        result = result * 31 + (this.withdrawRates != null ? this.withdrawRates.hashCode() : 0);
        result = result * 31 + this.refreshBuynum;
        temp = Double.doubleToLongBits(this.refreshMoney);
        result = result * 31 + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(this.topMoney);
        result = result * 31 + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(this.buyTopDiscountRate);
        result = result * 31 + (int) (temp ^ (temp >>> 32));
        result = result * 31 + this.alipayIsopen;
        result = result * 31 + this.wxpayIsopen;
        result = result * 31 + this.alipayWithdrawIsopen;
        result = result * 31 + this.wxWithdrawIsopen;
        // Intermediate products overflow int and wrap silently, which is harmless for a hash.
        result = result * 31 + this.shareAwardVipDay;
        return result;
    }

    public final int getAlipayIsopen() {
        return this.alipayIsopen;
    }

    public final int getWxpayIsopen() {
        return this.wxpayIsopen;
    }

    public final int getAlipayWithdrawIsopen() {
        return this.alipayWithdrawIsopen;
    }

    public final int getWxWithdrawIsopen() {
        return this.wxWithdrawIsopen;
    }

    public final int getShareAwardVipDay() {
        return this.shareAwardVipDay;
    }

    @Override
    public String toString() {
        // Prints all 17 fields in declaration order; withdrawRates prints through the list's own
        // toString, or as null.
        return "Config(withdrawMoneyLimit=" + this.withdrawMoneyLimit + ", withdrawNum=" + this.withdrawNum + ", commRate=" + this.commRate + ", vipcommRate=" + this.vipcommRate + ", inviteAward=" + this.inviteAward + ", vipprice=" + this.vipprice + ", vipsaleprice=" + this.vipsaleprice + ", withdrawRates=" + this.withdrawRates + ", refreshBuynum=" + this.refreshBuynum + ", refreshMoney=" + this.refreshMoney + ", topMoney=" + this.topMoney + ", buyTopDiscountRate=" + this.buyTopDiscountRate + ", alipayIsopen=" + this.alipayIsopen + ", wxpayIsopen=" + this.wxpayIsopen + ", alipayWithdrawIsopen=" + this.alipayWithdrawIsopen + ", wxWithdrawIsopen=" + this.wxWithdrawIsopen + ", shareAwardVipDay=" + this.shareAwardVipDay + ")";
    }
}
