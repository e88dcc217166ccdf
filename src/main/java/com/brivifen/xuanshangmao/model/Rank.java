/*
 * Holds a ranked entry for a customer. It stores an avatar image, nickname, sort position, award
 * and money amounts as doubles, a type and an order count, all read by Gson by annotated key.
 * Value-based equals and hashCode compare the doubles by bit pattern. The no-argument constructor
 * yields zeros and empty strings through the mask constructor. id and sort have no getter and
 * matter only to equals, hashCode and toString.
 */
package com.brivifen.xuanshangmao.model;

import java.io.Serializable;

public final class Rank implements Serializable {

    @com.google.gson.annotations.SerializedName("id")
    private final long id;
    @com.google.gson.annotations.SerializedName("cusId")
    private final long cusId;
    @com.google.gson.annotations.SerializedName("headImg")
    private final String headImg;
    @com.google.gson.annotations.SerializedName("nickname")
    private final String nickname;
    @com.google.gson.annotations.SerializedName("sort")
    private final int sort;
    /**
     * award and money are binary doubles, so a value such as 0.1 is not exact. equals compares
     * them with Double.compare, not with a tolerance.
     */
    @com.google.gson.annotations.SerializedName("award")
    private final double award;
    @com.google.gson.annotations.SerializedName("type")
    private final int type;
    @com.google.gson.annotations.SerializedName("orderNum")
    private final int orderNum;
    @com.google.gson.annotations.SerializedName("money")
    private final double money;

    public final long getCusId() {
        return this.cusId;
    }

    public final String getHeadImg() {
        return this.headImg;
    }

    public final String getNickname() {
        return this.nickname;
    }

    public final double getAward() {
        return this.award;
    }

    public final int getType() {
        return this.type;
    }

    public final int getOrderNum() {
        return this.orderNum;
    }

    public final double getMoney() {
        return this.money;
    }

    public Rank() {
        // 511 is 2^9 − 1 and covers all nine parameters, giving zeros, 0.0 and "".
        this(0L, 0L, null, null, 0, 0.0d, 0, 0, 0.0d, 511, null);
    }

    public Rank(long id, long cusId, String headImg, String nickname, int sort, double award, int type, int orderNum, double money) {
        // headImg and nickname are the only reference parameters, so only they are checked for
        // null.
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(headImg, "headImg");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(nickname, "nickname");
        this.id = id;
        this.cusId = cusId;
        this.headImg = headImg;
        this.nickname = nickname;
        this.sort = sort;
        this.award = award;
        this.type = type;
        this.orderNum = orderNum;
        this.money = money;
    }

    // Each set bit in mask replaces the matching argument with its default value.
    public Rank(long id, long cusId, String headImg, String nickname, int sort, double award, int type, int orderNum, double money, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        // Bits 32 and 256 default the two doubles to 0.0. Mask 12 resets headImg and nickname to
        // "" and keeps the rest.
        this((mask & 1) != 0 ? 0 : id, (mask & 2) != 0 ? 0 : cusId, (mask & 4) != 0 ? "" : headImg, (mask & 8) != 0 ? "" : nickname, (mask & 16) != 0 ? 0 : sort, (mask & 32) != 0 ? 0.0d : award, (mask & 64) != 0 ? 0 : type, (mask & 128) != 0 ? 0 : orderNum, (mask & 256) != 0 ? 0.0d : money);
    }

    public int hashCode() {
        long value = this.id;
        int result = (int) ((value >>> 32) ^ value);
        value = this.cusId;
        result = result * 31 + (int) ((value >>> 32) ^ value);
        result = result * 31 + (this.headImg != null ? this.headImg.hashCode() : 0);
        result = result * 31 + (this.nickname != null ? this.nickname.hashCode() : 0);
        result = result * 31 + this.sort;
        // doubleToLongBits agrees with Double.compare in equals. 0.0 and -0.0 have different bits
        // and also compare unequal, while NaN equals NaN under both, so hashCode stays consistent
        // with equals.
        value = Double.doubleToLongBits(this.award);
        result = result * 31 + (int) ((value >>> 32) ^ value);
        result = result * 31 + this.type;
        result = result * 31 + this.orderNum;
        value = Double.doubleToLongBits(this.money);
        return result * 31 + (int) ((value >>> 32) ^ value);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Rank)) {
            return false;
        }
        Rank rank = (Rank) obj;
        return this.id == rank.id && this.cusId == rank.cusId && kotlin.jvm.internal.Intrinsics.areEqual(this.headImg, rank.headImg) && kotlin.jvm.internal.Intrinsics.areEqual(this.nickname, rank.nickname) && this.sort == rank.sort && Double.compare(this.award, rank.award) == 0 && this.type == rank.type && this.orderNum == rank.orderNum && Double.compare(this.money, rank.money) == 0;
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Rank(id=");
        stringBuilder.append(this.id);
        stringBuilder.append(", cusId=");
        stringBuilder.append(this.cusId);
        stringBuilder.append(", headImg=");
        stringBuilder.append(this.headImg);
        stringBuilder.append(", nickname=");
        stringBuilder.append(this.nickname);
        stringBuilder.append(", sort=");
        stringBuilder.append(this.sort);
        stringBuilder.append(", award=");
        stringBuilder.append(this.award);
        stringBuilder.append(", type=");
        stringBuilder.append(this.type);
        stringBuilder.append(", orderNum=");
        stringBuilder.append(this.orderNum);
        stringBuilder.append(", money=");
        stringBuilder.append(this.money);
        stringBuilder.append(")");
        return stringBuilder.toString();
    }
}
