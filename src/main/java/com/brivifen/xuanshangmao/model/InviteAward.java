/*
 * Carries one invite reward row from JSON: an id, a nickname, a number and an award amount, all
 * final once constructed. The no-arg constructor sends mask 15 to the bitmask constructor, which
 * sets all four bits so each field gets 0 or "". That constructor forwards to the four-argument
 * one, which throws on a null nickname. equals and hashCode use all four fields in the same order.
 */
package com.brivifen.xuanshangmao.model;

import java.io.Serializable;

public final class InviteAward implements Serializable {
    /**
     * The value is read from the JSON key "id" but stored as inviteId, which has no getter.
     */
    @com.google.gson.annotations.SerializedName("id")
    private final int inviteId;
    @com.google.gson.annotations.SerializedName("nickname")
    private final String nickname;
    @com.google.gson.annotations.SerializedName("number")
    private final int number;
    @com.google.gson.annotations.SerializedName("award")
    private final int award;

    public InviteAward() {
        this(0, null, 0, 0, 15, null);
    }

    public InviteAward(int inviteId, String nickname, int number, int award) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(nickname, "nickname");
        this.inviteId = inviteId;
        this.nickname = nickname;
        this.number = number;
        this.award = award;
    }

    /**
     * Bits 1, 2, 4 and 8 select inviteId, nickname, number and award. A set bit substitutes 0 or
     * "", so mask 2 with a null nickname still passes the null check.
     */
    public InviteAward(int inviteId, String nickname, int number, int award, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? 0 : inviteId, (mask & 2) != 0 ? "" : nickname, (mask & 4) != 0 ? 0 : number, (mask & 8) != 0 ? 0 : award);
    }

    public final String getNickname() {
        return this.nickname;
    }

    public final int getNumber() {
        return this.number;
    }

    public final int getAward() {
        return this.award;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof InviteAward) {
                InviteAward inviteAward = (InviteAward) other;
                if (this.inviteId == inviteAward.inviteId) {
                    if (kotlin.jvm.internal.Intrinsics.areEqual((Object) this.nickname, (Object) inviteAward.nickname)) {
                        if (this.number == inviteAward.number) {
                            if (this.award == inviteAward.award) {
                                return true;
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
        int hashCode = this.inviteId * 31;
        String nickname = this.nickname;
        // Example: inviteId 1, a nickname hashing to h, number 2 and award 3 give ((31 + h) * 31 +
        // 2) * 31 + 3.
        return ((((hashCode + (nickname != null ? nickname.hashCode() : 0)) * 31) + this.number) * 31) + this.award;
    }

    @Override
    public String toString() {
        return "InviteAward(id=" + this.inviteId + ", nickname=" + this.nickname + ", number=" + this.number + ", award=" + this.award + ")";
    }
}
