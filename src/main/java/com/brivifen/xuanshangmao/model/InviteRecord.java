/*
 * Holds one invite record from JSON: record id, money amount, phone, head image, creation time,
 * level, name and an inviteException value. The no-arg constructor passes mask 255, which sets all
 * eight bits, so the bitmask constructor substitutes defaults and forwards to the eight-argument
 * constructor. That constructor throws if phone, headImg or name is null. Defaults are 0 or "",
 * except level and inviteException, which default to 1. equals and hashCode follow the same field
 * order and treat money bit-wise through Double.compare and Double.doubleToLongBits, which keeps
 * the two consistent.
 */
package com.brivifen.xuanshangmao.model;

import java.io.Serializable;

public final class InviteRecord implements Serializable {

    /**
     * The value is stored as recordId but read from the JSON key "id". It has no getter and is
     * used only in equals, hashCode and toString.
     */
    @com.google.gson.annotations.SerializedName("id")
    private long recordId;

    @com.google.gson.annotations.SerializedName("money")
    private double money;

    @com.google.gson.annotations.SerializedName("phone")
    private String phone;

    @com.google.gson.annotations.SerializedName("headImg")
    private String headImg;

    @com.google.gson.annotations.SerializedName("createTime")
    private long createTime;

    @com.google.gson.annotations.SerializedName("level")
    private int level;

    @com.google.gson.annotations.SerializedName("name")
    private String name;

    @com.google.gson.annotations.SerializedName("inviteException")
    private int inviteException;

    public InviteRecord() {
        this(0L, 0.0, null, null, 0L, 0, null, 0, 255, null);
    }

    public InviteRecord(long id, double money, String phone, String headImg, long createTime, int level, String name, int inviteException) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(phone, "phone");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(headImg, "headImg");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(name, "name");
        this.recordId = id;
        this.money = money;
        this.phone = phone;
        this.headImg = headImg;
        this.createTime = createTime;
        this.level = level;
        this.name = name;
        this.inviteException = inviteException;
    }

    /**
     * Bit map: 1 id, 2 money, 4 phone, 8 headImg, 16 createTime, 32 level, 64 name, 128
     * inviteException. A set bit picks the default, which is 1 rather than 0 for level and
     * inviteException. For example, mask 160 (32 + 128) yields level 1 and inviteException 1 and
     * keeps the other six arguments.
     */
    public InviteRecord(long id, double money, String phone, String headImg, long createTime, int level, String name, int inviteException, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? 0L : id, (mask & 2) != 0 ? 0.0d : money, (mask & 4) != 0 ? "" : phone, (mask & 8) != 0 ? "" : headImg, (mask & 16) != 0 ? 0L : createTime, (mask & 32) != 0 ? 1 : level, (mask & 64) != 0 ? "" : name, (mask & 128) != 0 ? 1 : inviteException);
    }

    public final double getMoney() {
        return this.money;
    }

    public final String getPhone() {
        return this.phone;
    }

    public final String getHeadImg() {
        return this.headImg;
    }

    public final long getCreateTime() {
        return this.createTime;
    }

    public final int getLevel() {
        return this.level;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof InviteRecord) {
                InviteRecord inviteRecord = (InviteRecord) other;
                if (this.recordId == inviteRecord.recordId) {
                    // Unlike ==, Double.compare counts NaN as equal to NaN and 0.0 as different
                    // from -0.0, which keeps equals in step with the doubleToLongBits hash.
                    if (Double.compare(this.money, inviteRecord.money) == 0) {
                        if (kotlin.jvm.internal.Intrinsics.areEqual((Object) this.phone, (Object) inviteRecord.phone)) {
                            if (kotlin.jvm.internal.Intrinsics.areEqual((Object) this.headImg, (Object) inviteRecord.headImg)) {
                                if (this.createTime == inviteRecord.createTime) {
                                    if (this.level == inviteRecord.level) {
                                        if (kotlin.jvm.internal.Intrinsics.areEqual((Object) this.name, (Object) inviteRecord.name)) {
                                            if (this.inviteException == inviteRecord.inviteException) {
                                                return true;
                                            }
                                        }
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

    public final String getName() {
        return this.name;
    }

    public final int getInviteException() {
        return this.inviteException;
    }

    @Override
    public int hashCode() {
        long id = this.recordId;
        int idPart = ((int) (id ^ (id >>> 32))) * 31;
        // doubleToLongBits turns money into its raw 64-bit pattern, which is then folded to 32
        // bits like the long fields. 0.0 folds to 0, but -0.0 does not.
        long doubleToLongBits = Double.doubleToLongBits(this.money);
        int moneyPart = (idPart + ((int) (doubleToLongBits ^ (doubleToLongBits >>> 32)))) * 31;
        String phone = this.phone;
        int headImgHash = 0;
        int phonePart = (moneyPart + (phone != null ? phone.hashCode() : 0)) * 31;
        String headImg = this.headImg;
        if (headImg != null) {
            headImgHash = headImg.hashCode();
        }
        int headImgPart = (phonePart + headImgHash) * 31;
        long createTime = this.createTime;
        // Each step multiplies the running value by 31 before adding the next field, so swapping
        // the values of two fields changes the hash.
        int levelPart = (((headImgPart + ((int) (createTime ^ (createTime >>> 32)))) * 31) + this.level) * 31;
        String name = this.name;
        return ((levelPart + (name != null ? name.hashCode() : 0)) * 31) + this.inviteException;
    }

    @Override
    public String toString() {
        return "InviteRecord(id=" + this.recordId + ", money=" + this.money + ", phone=" + this.phone + ", headImg=" + this.headImg + ", createTime=" + this.createTime + ", level=" + this.level + ", name=" + this.name + ", inviteException=" + this.inviteException + ")";
    }
}
