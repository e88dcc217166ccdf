/*
 * Holds a user record with a numeric cause code, punishment text and regain fields. Gson fills it
 * from the keys named in each field's SerializedName annotation, and equals, hashCode and toString
 * cover all eleven fields. The no-argument constructor goes through the mask constructor with
 * every bit set, so such an instance has zero numbers and empty strings, and Gson keeps these
 * values for any key the JSON omits. The eleven-argument constructor rejects null strings.
 * getCauseText turns the numeric cause into display text and falls back to the free-text
 * causeInput.
 */
package com.brivifen.xuanshangmao.model;

import java.io.Serializable;

public final class BlackUser implements Serializable {

    @com.google.gson.annotations.SerializedName("id")
    private final long id;
    @com.google.gson.annotations.SerializedName("cusId")
    private final long cusId;
    @com.google.gson.annotations.SerializedName("uid")
    private final String uid;
    @com.google.gson.annotations.SerializedName("phone")
    private final String phone;
    @com.google.gson.annotations.SerializedName("nickname")
    private final String nickname;
    /**
     * Numeric cause code. getCauseText maps only 1 and 2 to fixed labels and treats every other
     * value, including the default 0, as a pointer to causeInput.
     */
    @com.google.gson.annotations.SerializedName("cause")
    private final int cause;
    @com.google.gson.annotations.SerializedName("causeInput")
    private final String causeInput;
    @com.google.gson.annotations.SerializedName("createTime")
    private final long createTime;
    @com.google.gson.annotations.SerializedName("punishWay")
    private final String punishWay;
    @com.google.gson.annotations.SerializedName("regainType")
    private final int regainType;
    @com.google.gson.annotations.SerializedName("regainTime")
    private final long regainTime;

    /**
     * Cause 1 returns the malicious-submission label and cause 2 the malicious-review label. For
     * cause 0 or 3 it returns causeInput as stored, which is "" after default construction.
     */
    public final String getCauseText() {
        switch (this.cause) {
            case 1:
                return "恶意提交";
            case 2:
                return "恶意审核";
            default:
                return this.causeInput;
        }
    }

    public final long getCusId() {
        return this.cusId;
    }

    public final String getPhone() {
        return this.phone;
    }

    public final String getPunishWay() {
        return this.punishWay;
    }

    public final int getRegainType() {
        return this.regainType;
    }

    public final long getRegainTime() {
        return this.regainTime;
    }

    public BlackUser() {
        // 2047 is eleven one-bits, one for each parameter, so every null and zero passed here is
        // replaced by its default before the checking constructor runs.
        this(0L, 0L, null, null, null, 0, null, 0L, null, 0, 0L, 2047, null);
    }

    public BlackUser(long id, long cusId, String uid, String phone, String nickname, int cause, String causeInput, long createTime, String punishWay, int regainType, long regainTime) {
        // Each string parameter is checked first, so a null throws before any field is assigned.
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(uid, "uid");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(phone, "phone");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(nickname, "nickname");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(causeInput, "causeInput");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(punishWay, "punishWay");
        this.id = id;
        this.cusId = cusId;
        this.uid = uid;
        this.phone = phone;
        this.nickname = nickname;
        this.cause = cause;
        this.causeInput = causeInput;
        this.createTime = createTime;
        this.punishWay = punishWay;
        this.regainType = regainType;
        this.regainTime = regainTime;
    }

    // Each set bit in mask replaces the matching argument with its default value.
    public BlackUser(long id, long cusId, String uid, String phone, String nickname, int cause, String causeInput, long createTime, String punishWay, int regainType, long regainTime, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        // Each parameter in declaration order takes the next power of two. Mask 4 resets only uid
        // to "", mask 8 only phone, and mask 12 both.
        this((mask & 1) != 0 ? 0 : id, (mask & 2) != 0 ? 0 : cusId, (mask & 4) != 0 ? "" : uid, (mask & 8) != 0 ? "" : phone, (mask & 16) != 0 ? "" : nickname, (mask & 32) != 0 ? 0 : cause, (mask & 64) != 0 ? "" : causeInput, (mask & 128) != 0 ? 0 : createTime, (mask & 256) != 0 ? "" : punishWay, (mask & 512) != 0 ? 0 : regainType, (mask & 1024) != 0 ? 0 : regainTime);
    }

    /**
     * Multiplies by 31 between fields and folds each long to an int as high 32 bits XOR low 32
     * bits. For example, id 0x1_00000002 contributes 1 ^ 2 = 3. A null string contributes 0.
     */
    public int hashCode() {
        long value = this.id;
        int result = (int) ((value >>> 32) ^ value);
        value = this.cusId;
        result = result * 31 + (int) ((value >>> 32) ^ value);
        result = result * 31 + (this.uid != null ? this.uid.hashCode() : 0);
        result = result * 31 + (this.phone != null ? this.phone.hashCode() : 0);
        result = result * 31 + (this.nickname != null ? this.nickname.hashCode() : 0);
        result = result * 31 + this.cause;
        result = result * 31 + (this.causeInput != null ? this.causeInput.hashCode() : 0);
        value = this.createTime;
        result = result * 31 + (int) ((value >>> 32) ^ value);
        result = result * 31 + (this.punishWay != null ? this.punishWay.hashCode() : 0);
        result = result * 31 + this.regainType;
        value = this.regainTime;
        return result * 31 + (int) ((value >>> 32) ^ value);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BlackUser)) {
            return false;
        }
        BlackUser blackUser = (BlackUser) obj;
        // Every field takes part. Strings go through areEqual, which counts two nulls as equal and
        // so matches hashCode's 0 for null.
        return this.id == blackUser.id && this.cusId == blackUser.cusId && kotlin.jvm.internal.Intrinsics.areEqual(this.uid, blackUser.uid) && kotlin.jvm.internal.Intrinsics.areEqual(this.phone, blackUser.phone) && kotlin.jvm.internal.Intrinsics.areEqual(this.nickname, blackUser.nickname) && this.cause == blackUser.cause && kotlin.jvm.internal.Intrinsics.areEqual(this.causeInput, blackUser.causeInput) && this.createTime == blackUser.createTime && kotlin.jvm.internal.Intrinsics.areEqual(this.punishWay, blackUser.punishWay) && this.regainType == blackUser.regainType && this.regainTime == blackUser.regainTime;
    }

    /**
     * Prints all eleven fields in declaration order in the form BlackUser(id=…, …, regainTime=…).
     */
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("BlackUser(id=");
        stringBuilder.append(this.id);
        stringBuilder.append(", cusId=");
        stringBuilder.append(this.cusId);
        stringBuilder.append(", uid=");
        stringBuilder.append(this.uid);
        stringBuilder.append(", phone=");
        stringBuilder.append(this.phone);
        stringBuilder.append(", nickname=");
        stringBuilder.append(this.nickname);
        stringBuilder.append(", cause=");
        stringBuilder.append(this.cause);
        stringBuilder.append(", causeInput=");
        stringBuilder.append(this.causeInput);
        stringBuilder.append(", createTime=");
        stringBuilder.append(this.createTime);
        stringBuilder.append(", punishWay=");
        stringBuilder.append(this.punishWay);
        stringBuilder.append(", regainType=");
        stringBuilder.append(this.regainType);
        stringBuilder.append(", regainTime=");
        stringBuilder.append(this.regainTime);
        stringBuilder.append(")");
        return stringBuilder.toString();
    }
}
