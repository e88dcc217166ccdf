/*
 * Holds one row of invite statistics from JSON: id, level, money, name, number, phone and creation
 * time, all final. The no-arg constructor passes mask 127, which sets all seven bits, so every
 * argument is replaced by its default before the seven-argument constructor runs its null checks
 * on name and phone. equals, hashCode and toString use all seven fields. money is compared through
 * Double.compare and hashed through doubleToLongBits, so equal objects hash alike.
 */
package com.brivifen.xuanshangmao.model;

import java.io.Serializable;

/**
 * 邀请统计
 */
public final class InviteStats implements Serializable {
    /**
     * The JSON key "id" lands in statsId, which is read only by equals, hashCode and toString.
     */
    @com.google.gson.annotations.SerializedName("id")
    private final long statsId;
    @com.google.gson.annotations.SerializedName("level")
    private final int level;
    @com.google.gson.annotations.SerializedName("money")
    private final double money;
    @com.google.gson.annotations.SerializedName("name")
    private final String name;
    @com.google.gson.annotations.SerializedName("number")
    private final int number;
    @com.google.gson.annotations.SerializedName("phone")
    private final String phone;
    @com.google.gson.annotations.SerializedName("createTime")
    private final long createTime;

    public InviteStats() {
        this(0L, 0, 0.0, null, 0, null, 0L, 127, null);
    }

    public InviteStats(long id, int level, double money,
                       String name, int number,
                       String phone, long createTime) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(name, "name");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(phone, "phone");
        this.statsId = id;
        this.level = level;
        this.money = money;
        this.name = name;
        this.number = number;
        this.phone = phone;
        this.createTime = createTime;
    }

    public InviteStats(long id, int level, double money, String name, int number, String phone, long createTime,
                                      int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        // Bit order follows the parameters: 1 id, 2 level, 4 money, 8 name, 16 number, 32 phone,
        // 64 createTime. Level defaults to 1, every other number to 0 and the strings to "". For
        // instance, mask 10 (2 + 8) gives level 1 and name "" and passes the rest through.
        this(
                (mask & 1) != 0 ? 0 : id,
                (mask & 2) != 0 ? 1 : level,
                (mask & 4) != 0 ? 0.0 : money,
                (mask & 8) != 0 ? "" : name,
                (mask & 16) != 0 ? 0 : number,
                (mask & 32) != 0 ? "" : phone,
                (mask & 64) != 0 ? 0 : createTime);
    }

    public final int getLevel() {
        return this.level;
    }

    public final double getMoney() {
        return this.money;
    }

    public final int getNumber() {
        return this.number;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof InviteStats) {
                InviteStats inviteStats = (InviteStats) other;
                if (this.statsId == inviteStats.statsId) {
                    if (this.level == inviteStats.level) {
                        // Double.compare rather than == makes NaN equal to itself and keeps 0.0
                        // and -0.0 apart, matching the bit-based hash.
                        if ((Double.compare(this.money, inviteStats.money) == 0)) {
                            if (kotlin.jvm.internal.Intrinsics.areEqual((Object) this.name, (Object) inviteStats.name)) {
                                if (this.number == inviteStats.number) {
                                    if (kotlin.jvm.internal.Intrinsics.areEqual((Object) this.phone, (Object) inviteStats.phone)) {
                                        if (this.createTime == inviteStats.createTime) {
                                            return true;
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

    @Override
    public int hashCode() {
        long id = this.statsId;
        int idHash = (int) (id ^ (id >>> 32));
        int level = this.level;
        long doubleToLongBits = Double.doubleToLongBits(this.money);
        // For id 0, level 2 and money 0.0 this gives ((0 * 31) + 2) * 31 + 0 = 62 before name is
        // mixed in.
        int result = (((idHash * 31) + level) * 31) + ((int) (doubleToLongBits ^ (doubleToLongBits >>> 32)));
        String name = this.name;
        int withNumber = (((result * 31) + (name != null ? name.hashCode() : 0)) * 31) + this.number;
        String phone = this.phone;
        int withPhone = (withNumber * 31) + (phone != null ? phone.hashCode() : 0);
        long createTime = this.createTime;
        return (withPhone * 31) + ((int) (createTime ^ (createTime >>> 32)));
    }

    @Override
    public String toString() {
        return "InviteStats(id=" + this.statsId + ", level=" + this.level + ", money=" + this.money + ", name=" + this.name + ", number=" + this.number + ", phone=" + this.phone + ", createTime=" + this.createTime + ")";
    }
}
