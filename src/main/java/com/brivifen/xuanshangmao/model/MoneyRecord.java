/*
 * Gson-mapped record of one money entry: ids, int type and status codes, three double amounts
 * (cusMoney, money and serviceCharge), four strings and a nested User as customer. The full
 * constructor rejects null for the five object fields. The no-argument constructor uses a mask
 * covering all sixteen arguments, so every field takes its default. equals compares all sixteen
 * fields, with doubles through Double.compare, and hashCode mixes the same fields in the same
 * order, which keeps the two consistent.
 */
package com.brivifen.xuanshangmao.model;

import java.io.Serializable;

public final class MoneyRecord implements Serializable {
    @com.google.gson.annotations.SerializedName("id")
    private long id;
    @com.google.gson.annotations.SerializedName("businessType")
    private int businessType;
    @com.google.gson.annotations.SerializedName("createTime")
    private long createTime;
    @com.google.gson.annotations.SerializedName("cusId")
    private long cusId;
    @com.google.gson.annotations.SerializedName("cusMoney")
    private double cusMoney;
    @com.google.gson.annotations.SerializedName("customer")
    private User customer;
    @com.google.gson.annotations.SerializedName("explaination")
    private String explaination;
    @com.google.gson.annotations.SerializedName("linkId")
    private long linkId;
    @com.google.gson.annotations.SerializedName("linkName")
    private String linkName;
    @com.google.gson.annotations.SerializedName("money")
    private double money;
    @com.google.gson.annotations.SerializedName("name")
    private String name;
    @com.google.gson.annotations.SerializedName("payType")
    private int payType;
    @com.google.gson.annotations.SerializedName("serialno")
    private String serialno;
    @com.google.gson.annotations.SerializedName("serviceCharge")
    private double serviceCharge;
    @com.google.gson.annotations.SerializedName("type")
    private int type;
    @com.google.gson.annotations.SerializedName("withdrawStatus")
    private int withdrawStatus;

    public MoneyRecord() {
        // 65535 is 2^16 - 1, one bit for each of the sixteen arguments, so every argument is
        // replaced and the null customer and strings here never reach the checks.
        this(0, 0, 0, 0, 0.0d, null, null, 0, null, 0.0d, null, 0, null, 0.0d, 0, 0, 65535, null);
    }

    public MoneyRecord(long id, int businessType, long createTime, long cusId, double cusMoney, User customer, String explaination, long linkId, String linkName, double money, String name, int payType, String serialno, double serviceCharge, int type, int withdrawStatus) {
        // The five object arguments are checked in this order, so the exception names the first
        // null one met.
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(customer, "customer");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(explaination, "explaination");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(linkName, "linkName");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(name, "name");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(serialno, "serialno");
        this.id = id;
        this.businessType = businessType;
        this.createTime = createTime;
        this.cusId = cusId;
        this.cusMoney = cusMoney;
        this.customer = customer;
        this.explaination = explaination;
        this.linkId = linkId;
        this.linkName = linkName;
        this.money = money;
        this.name = name;
        this.payType = payType;
        this.serialno = serialno;
        this.serviceCharge = serviceCharge;
        this.type = type;
        this.withdrawStatus = withdrawStatus;
    }

    // Each bit set in mask replaces the matching argument with its default value.
    public MoneyRecord(long id, int businessType, long createTime, long cusId, double cusMoney, User customer, String explaination, long linkId, String linkName, double money, String name, int payType, String serialno, double serviceCharge, int type, int withdrawStatus, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        // Bit 32 builds a new User through its mask constructor on every call, so defaulted
        // records never share one customer object. Example: mask 8704 (512 + 8192) resets money
        // and serviceCharge to 0.0 and keeps the rest. The last test is written as (32768 & mask)
        // but checks bit 32768 in the same way as the others.
        this((mask & 1) != 0 ? 0 : id, (mask & 2) != 0 ? 0 : businessType, (mask & 4) != 0 ? 0 : createTime, (mask & 8) != 0 ? 0 : cusId, (mask & 16) != 0 ? 0.0d : cusMoney, (mask & 32) != 0 ? new User(0L, null, null, null, 0, null, null, null, 0.0d, 0.0d, 0.0d, 0.0d, 0.0d, 0, 0, 0L, 0L, 0L, 0.0d, 0.0d, 0, 0, null, 0L, 0L, 0, 0, 0, 0, 0, 0, null, null, null, 0, 0, 0.0d, 0.0d, -1, 63, null) : customer, (mask & 64) != 0 ? "" : explaination, (mask & 128) != 0 ? 0 : linkId, (mask & 256) != 0 ? "" : linkName, (mask & 512) != 0 ? 0.0d : money, (mask & 1024) != 0 ? "" : name, (mask & 2048) != 0 ? 0 : payType, (mask & 4096) != 0 ? "" : serialno, (mask & 8192) != 0 ? 0.0d : serviceCharge, (mask & 16384) != 0 ? 0 : type, (32768 & mask) != 0 ? 0 : withdrawStatus);
    }

    public final int getBusinessType() {
        return this.businessType;
    }

    public final long getCreateTime() {
        return this.createTime;
    }

    public final double getMoney() {
        return this.money;
    }

    public final String getName() {
        return this.name;
    }

    public final double getServiceCharge() {
        return this.serviceCharge;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof MoneyRecord) {
            MoneyRecord moneyRecord = (MoneyRecord) obj;
            // Doubles go through Double.compare instead of ==, so NaN equals NaN and 0.0 differs
            // from -0.0, which matches the bit patterns hashed in hashCode.
            if (this.id == moneyRecord.id && this.businessType == moneyRecord.businessType
                    && this.createTime == moneyRecord.createTime && this.cusId == moneyRecord.cusId
                    && Double.compare(this.cusMoney, moneyRecord.cusMoney) == 0
                    && kotlin.jvm.internal.Intrinsics.areEqual(this.customer, moneyRecord.customer)
                    && kotlin.jvm.internal.Intrinsics.areEqual(this.explaination, moneyRecord.explaination)
                    && this.linkId == moneyRecord.linkId && kotlin.jvm.internal.Intrinsics.areEqual(this.linkName, moneyRecord.linkName)
                    && Double.compare(this.money, moneyRecord.money) == 0 && kotlin.jvm.internal.Intrinsics.areEqual(this.name, moneyRecord.name)
                    && this.payType == moneyRecord.payType && kotlin.jvm.internal.Intrinsics.areEqual(this.serialno, moneyRecord.serialno)
                    && Double.compare(this.serviceCharge, moneyRecord.serviceCharge) == 0
                    && this.type == moneyRecord.type && this.withdrawStatus == moneyRecord.withdrawStatus) {
                return true;
            }
        }
        return false;
    }

    public final int getType() {
        return this.type;
    }

    public final int getWithdrawStatus() {
        return this.withdrawStatus;
    }

    @Override
    public final int hashCode() {
        long id = this.id;
        int result = ((((int) (id ^ (id >>> 32))) * 31) + this.businessType) * 31;
        long createTime = this.createTime;
        long cusId = this.cusId;
        // doubleToLongBits followed by the high/low XOR fold is the same as Double.hashCode. For
        // example, 0.0 contributes 0, while -0.0 has only the sign bit set and contributes
        // -2147483648.
        long bits = Double.doubleToLongBits(this.cusMoney);
        result = (((((result + ((int) (createTime ^ (createTime >>> 32)))) * 31) + ((int) (cusId ^ (cusId >>> 32)))) * 31) + ((int) ((bits >>> 32) ^ bits))) * 31;
        User user = this.customer;
        result = (result + (user != null ? user.hashCode() : 0)) * 31;
        String text = this.explaination;
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        long linkId = this.linkId;
        String linkName = this.linkName;
        // linkName is added without a trailing *31; the multiply comes at the start of the next
        // line, so the field order still matches equals.
        result = ((result + ((int) (linkId ^ (linkId >>> 32)))) * 31) + (linkName != null ? linkName.hashCode() : 0);
        bits = Double.doubleToLongBits(this.money);
        text = this.name;
        result = (((result * 31) + ((int) ((bits >>> 32) ^ bits))) * 31) + (text != null ? text.hashCode() : 0);
        // payType is added and the result is multiplied by 31, ready for serialno.
        result = ((result * 31) + this.payType) * 31;
        text = this.serialno;
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        bits = Double.doubleToLongBits(this.serviceCharge);
        return ((((result + ((int) ((bits >>> 32) ^ bits))) * 31) + this.type) * 31) + this.withdrawStatus;
    }

    @Override
    public final String toString() {
        // customer is printed through its own toString, so the output nests the whole User.
        return "MoneyRecord(id=" + this.id + ", businessType=" + this.businessType + ", createTime=" + this.createTime + ", cusId=" + this.cusId + ", cusMoney=" + this.cusMoney + ", customer=" + this.customer + ", explaination=" + this.explaination + ", linkId=" + this.linkId + ", linkName=" + this.linkName + ", money=" + this.money + ", name=" + this.name + ", payType=" + this.payType + ", serialno=" + this.serialno + ", serviceCharge=" + this.serviceCharge + ", type=" + this.type + ", withdrawStatus=" + this.withdrawStatus + ")";
    }
}
