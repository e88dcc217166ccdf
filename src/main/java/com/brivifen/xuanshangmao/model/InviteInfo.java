/*
 * Bundles invitation data from JSON: the user read from the key "customer", a RichText and a list
 * of InviteAward rows. The no-arg constructor passes mask 7, which sets all three bits, so the
 * mask constructor builds a default User and RichText and takes an empty list. It then forwards to
 * the three-argument constructor, which throws if any argument is null. equals and hashCode
 * delegate to the three members' own equals and hashCode, so two InviteInfo objects compare by
 * content only as far as User, RichText and the list do.
 */
package com.brivifen.xuanshangmao.model;

import java.io.Serializable;
import java.util.List;

public final class InviteInfo implements Serializable {
    /**
     * The JSON key "customer", not "user", fills this field, and getUser returns it as stored.
     */
    @com.google.gson.annotations.SerializedName("customer")
    private User user;
    @com.google.gson.annotations.SerializedName("richText")
    private RichText richText;
    @com.google.gson.annotations.SerializedName("awardVos")
    private List<InviteAward> awardVos;

    public InviteInfo() {
        this(null, null, null, 7, null);
    }

    public InviteInfo(User user, RichText richText, List<InviteAward> awardVos) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(user, "user");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(richText, "richText");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(awardVos, "awardVos");
        this.user = user;
        this.richText = richText;
        this.awardVos = awardVos;
    }

    /**
     * Bit 1 builds a new User through its mask constructor, bit 2 builds a new RichText the same
     * way, and bit 4 takes CollectionsKt.emptyList() for awardVos. The marker is not read.
     */
    public InviteInfo(User user, RichText richText, List awardVos, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? new User(0L, null, null, null, 0, null, null, null, 0.0d, 0.0d, 0.0d, 0.0d, 0.0d, 0, 0, 0L, 0L, 0L, 0.0d, 0.0d, 0, 0, null, 0L, 0L, 0, 0, 0, 0, 0, 0, null, null, null, 0, 0, 0.0d, 0.0d, -1, 63, null) : user, (mask & 2) != 0 ? new RichText(0, null, null, 7, null) : richText, (mask & 4) != 0 ? kotlin.collections.CollectionsKt.emptyList() : awardVos);
    }

    public final User getUser() {
        return this.user;
    }

    public final RichText getRichText() {
        return this.richText;
    }

    public final List<InviteAward> getAwardVos() {
        return this.awardVos;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof InviteInfo) {
                InviteInfo inviteInfo = (InviteInfo) other;
                if (kotlin.jvm.internal.Intrinsics.areEqual(this.user, inviteInfo.user)) {
                    if (kotlin.jvm.internal.Intrinsics.areEqual(this.richText, inviteInfo.richText)) {
                        // List equality through areEqual uses the list's own equals, which for
                        // java.util lists compares elements in order, so the same awards in
                        // another order are unequal.
                        if (kotlin.jvm.internal.Intrinsics.areEqual(this.awardVos, inviteInfo.awardVos)) {
                            return true;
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
        int awardVosHash = 0;
        User user = this.user;
        // A null member adds 0 to the hash, mirroring the null-safe comparisons in equals.
        int hashCode = (user != null ? user.hashCode() : 0) * 31;
        RichText richText = this.richText;
        hashCode = (hashCode + (richText != null ? richText.hashCode() : 0)) * 31;
        List list = this.awardVos;
        if (list != null) {
            awardVosHash = list.hashCode();
        }
        return hashCode + awardVosHash;
    }

    @Override
    public String toString() {
        return "InviteInfo(user=" + this.user + ", richText=" + this.richText + ", awardVos=" + this.awardVos + ")";
    }
}
