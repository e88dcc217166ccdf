/*
 * Holds one complaint about a task order, read by Gson. It carries ids, a customer type and a
 * nested User, a status code and its name, an explanation, an images string and two more int
 * flags. Most fields have setters, so callers can fill in or update a complaint after
 * construction, while addEvidence is final and has no setter. equals, hashCode and toString
 * include all thirteen fields, including the nested User, and the no-argument constructor fills
 * defaults through the mask constructor.
 */
package com.brivifen.xuanshangmao.model;

import java.io.Serializable;

public final class TaskOrderComplain implements Serializable {

    @com.google.gson.annotations.SerializedName("id")
    private long id;
    @com.google.gson.annotations.SerializedName("taskOrderId")
    private long taskOrderId;
    @com.google.gson.annotations.SerializedName("adminId")
    private long adminId;
    @com.google.gson.annotations.SerializedName("createTime")
    private long createTime;
    @com.google.gson.annotations.SerializedName("cusId")
    private long cusId;
    @com.google.gson.annotations.SerializedName("cusType")
    private int cusType;
    @com.google.gson.annotations.SerializedName("customer")
    private User customer;
    @com.google.gson.annotations.SerializedName("statusName")
    private String statusName;
    @com.google.gson.annotations.SerializedName("explaination")
    private String explaination;
    @com.google.gson.annotations.SerializedName("imgs")
    private String imgs;
    @com.google.gson.annotations.SerializedName("status")
    private int status;
    @com.google.gson.annotations.SerializedName("serviceCheck")
    private int serviceCheck;
    @com.google.gson.annotations.SerializedName("addEvidence")
    private final int addEvidence;

    public TaskOrderComplain() {
        // Mask 8191 is 2^13 - 1 and sets all thirteen bits. The numbers become 0, the three
        // strings become empty, and customer becomes a new User instead of null.
        this(0L, 0L, 0L, 0L, 0L, 0, null, null, null, null, 0, 0, 0, 8191, null);
    }

    public TaskOrderComplain(long id, long taskOrderId, long adminId, long createTime, long cusId, int cusType, User customer, String statusName, String explaination, String imgs, int status, int serviceCheck, int addEvidence) {
        this.id = id;
        this.taskOrderId = taskOrderId;
        this.adminId = adminId;
        this.createTime = createTime;
        this.cusId = cusId;
        this.cusType = cusType;
        this.customer = customer;
        this.statusName = statusName;
        this.explaination = explaination;
        this.imgs = imgs;
        this.status = status;
        this.serviceCheck = serviceCheck;
        this.addEvidence = addEvidence;
    }

    // Uses the default for every argument whose bit is set in mask.
    public TaskOrderComplain(long id, long taskOrderId, long adminId, long createTime, long cusId, int cusType, User customer, String statusName, String explaination, String imgs, int status, int serviceCheck, int addEvidence, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        // Bit 64 selects customer. Its default is a new User built through User's own mask
        // constructor, so each defaulted complaint gets its own User object rather than a shared
        // one.
        this((mask & 1) != 0 ? 0 : id,
                (mask & 2) != 0 ? 0 : taskOrderId,
                (mask & 4) != 0 ? 0 : adminId,
                (mask & 8) != 0 ? 0 : createTime,
                (mask & 16) != 0 ? 0 : cusId,
                (mask & 32) != 0 ? 0 : cusType,
                (mask & 64) != 0 ? new User(0L, null, null, null, 0, null, null, null, 0.0d, 0.0d, 0.0d, 0.0d, 0.0d, 0, 0, 0L, 0L, 0L, 0.0d, 0.0d, 0, 0, null, 0L, 0L, 0, 0, 0, 0, 0, 0, null, null, null, 0, 0, 0.0d, 0.0d, -1, 63, null) : customer,
                (mask & 128) != 0 ? "" : statusName,
                (mask & 256) != 0 ? "" : explaination,
                (mask & 512) != 0 ? "" : imgs,
                (mask & 1024) != 0 ? 0 : status,
                (mask & 2048) != 0 ? 0 : serviceCheck,
                (mask & 4096) != 0 ? 0 : addEvidence
        );
    }

    public final long getId() { return this.id; }

    public final long getCreateTime() {
        return this.createTime;
    }

    /**
     * The setters change fields that equals and hashCode read, so an instance should not be
     * changed while it is held in a hash-based set or used as a map key.
     */
    public final void setCusType(int cusType) {
        this.cusType = cusType;
    }

    public final void setTaskOrderId(long taskOrderId) {
        this.taskOrderId = taskOrderId;
    }

    /**
     * Accepts null; equals and hashCode both handle a null customer, and toString prints it as
     * null.
     */
    public final void setCustomer(User customer) {
        this.customer = customer;
    }

    public final void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public final long getCusId() {
        return this.cusId;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public final void setExplaination(String explaination) {
        this.explaination = explaination;
    }

    public final int getCusType() {
        return this.cusType;
    }

    public final void setImgs(String imgs) {
        this.imgs = imgs;
    }

    /**
     * Returns null when the full constructor or setCustomer was given null.
     */
    public final User getCustomer() {
        return this.customer;
    }

    public final String getStatusName() {
        return this.statusName;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof TaskOrderComplain) {
            TaskOrderComplain taskOrderComplain = (TaskOrderComplain) other;
            if (this.id == taskOrderComplain.id) {
                if (this.taskOrderId == taskOrderComplain.taskOrderId) {
                    if (this.adminId == taskOrderComplain.adminId) {
                        if (this.createTime == taskOrderComplain.createTime) {
                            if (this.cusId == taskOrderComplain.cusId) {
                                if (this.cusType == taskOrderComplain.cusType) {
                                    // Compares customers with User.equals; null is equal only to
                                    // null.
                                    if (kotlin.jvm.internal.Intrinsics.areEqual(this.customer, taskOrderComplain.customer)) {
                                        if (kotlin.jvm.internal.Intrinsics.areEqual(this.statusName, taskOrderComplain.statusName)) {
                                            if (kotlin.jvm.internal.Intrinsics.areEqual(this.explaination, taskOrderComplain.explaination)) {
                                                if (kotlin.jvm.internal.Intrinsics.areEqual(this.imgs, taskOrderComplain.imgs)) {
                                                    if (this.status == taskOrderComplain.status) {
                                                        if (this.serviceCheck == taskOrderComplain.serviceCheck) {
                                                            return this.addEvidence == taskOrderComplain.addEvidence;
                                                        }
                                                        return false;
                                                    }
                                                    return false;
                                                }
                                                return false;
                                            }
                                            return false;
                                        }
                                        return false;
                                    }
                                    return false;
                                }
                                return false;
                            }
                            return false;
                        }
                        return false;
                    }
                    return false;
                }
                return false;
            }
            return false;
        }
        return false;
    }

    public final String getExplaination() {
        return this.explaination;
    }

    public final String getImgs() {
        return this.imgs;
    }

    public final int getStatus() {
        return this.status;
    }

    @Override
    public int hashCode() {
        int result = ((((((((((((int) (this.id ^ (this.id >>> 32))) * 31) + ((int) (this.taskOrderId ^ (this.taskOrderId >>> 32)))) * 31) + ((int) (this.adminId ^ (this.adminId >>> 32)))) * 31) + ((int) (this.createTime ^ (this.createTime >>> 32)))) * 31) + ((int) (this.cusId ^ (this.cusId >>> 32)))) * 31) + this.cusType) * 31;
        User customer = this.customer;
        int customerHash = customer != null ? customer.hashCode() : 0;
        // Adds the customer hash to the running result, which was already multiplied by 31 when it
        // was built, then multiplies the sum by 31 for the next field.
        int withCustomer = (customerHash + result) * 31;
        String statusName = this.statusName;
        // Each remaining string adds 0 when null. addEvidence is added last with no multiplier,
        // keeping the order in which equals checks the fields.
        return (31 * (((((((((withCustomer + (statusName != null ? statusName.hashCode() : 0)) * 31) + (this.explaination != null ? this.explaination.hashCode() : 0)) * 31) + (this.imgs != null ? this.imgs.hashCode() : 0)) * 31) + this.status) * 31) + this.serviceCheck)) + this.addEvidence;
    }

    public final int getAddEvidence() {
        return this.addEvidence;
    }

    @Override
    public String toString() {
        return "TaskOrderComplain(id=" + this.id + ", taskOrderId=" + this.taskOrderId + ", adminId=" + this.adminId + ", createTime=" + this.createTime + ", cusId=" + this.cusId + ", cusType=" + this.cusType + ", customer=" + this.customer + ", statusName=" + this.statusName + ", explaination=" + this.explaination + ", imgs=" + this.imgs + ", status=" + this.status + ", serviceCheck=" + this.serviceCheck + ", addEvidence=" + this.addEvidence + ")";
    }
}
