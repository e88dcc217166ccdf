/*
 * Holds one review record read by Gson: the task and reviewer ids, an explanation text, a creation
 * time and a status code. getStatusText maps the status to a label, and getReason returns the
 * explanation under a second name. equals, hashCode and toString cover all six fields, and the
 * no-argument constructor goes through the mask constructor to fill in defaults.
 */
package com.brivifen.xuanshangmao.model;

import java.io.Serializable;

public final class TaskCheck implements Serializable {

    @com.google.gson.annotations.SerializedName("id")
    private long id;
    @com.google.gson.annotations.SerializedName("taskId")
    private long taskId;
    @com.google.gson.annotations.SerializedName("adminId")
    private long adminId;
    @com.google.gson.annotations.SerializedName("checkExplain")
    private String checkExplain;
    @com.google.gson.annotations.SerializedName("createTime")
    private long createTime;
    @com.google.gson.annotations.SerializedName("status") // 1已审核 2未通过
    private int status;

    public TaskCheck() {
        // Mask 63 sets all six bits, so the ids, createTime and status become 0 and checkExplain
        // becomes the empty string, not null.
        this(0L, 0L, 0L, null, 0L, 0, 63, null);
    }

    public TaskCheck(long id, long taskId, long adminId, String checkExplain, long createTime, int status) {
        this.id = id;
        this.taskId = taskId;
        this.adminId = adminId;
        this.checkExplain = checkExplain;
        this.createTime = createTime;
        this.status = status;
    }

    // Uses the default for every argument whose bit is set in mask.
    public TaskCheck(long id, long taskId, long adminId, String checkExplain, long createTime, int status, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        // Bit 8 selects checkExplain. With it set, the default is the empty string; with it clear,
        // the given value is kept, even null.
        this((mask & 1) != 0 ? 0 : id, (mask & 2) != 0 ? 0 : taskId, (mask & 4) != 0 ? 0 : adminId, (mask & 8) != 0 ? "" : checkExplain, (mask & 16) != 0 ? 0 : createTime, (mask & 32) != 0 ? 0 : status);
    }

    /**
     * Only status 1 and 2 have labels. 0 (the default) and any other code give the empty string.
     */
    public final String getStatusText() {
        switch (status) {
            case 1:
                return "审核通过";
            case 2:
                return "审核未通过";
            default:
                return "";
        }
    }

    /**
     * Returns the same value as getCheckExplain, which may be null when the full constructor was
     * given null.
     */
    public final String getReason() { return getCheckExplain(); }

    public final String getCheckExplain() {
        return this.checkExplain;
    }

    public final long getCreateTime() {
        return this.createTime;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof TaskCheck) {
            TaskCheck taskCheck = (TaskCheck) other;
            if (this.id == taskCheck.id) {
                if (this.taskId == taskCheck.taskId) {
                    if (this.adminId == taskCheck.adminId) {
                        if (kotlin.jvm.internal.Intrinsics.areEqual(this.checkExplain, taskCheck.checkExplain)) {
                            return this.createTime == taskCheck.createTime && this.status == taskCheck.status;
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

    @Override
    public int hashCode() {
        int result = (((((int) (this.id ^ (this.id >>> 32))) * 31) + ((int) (this.taskId ^ (this.taskId >>> 32)))) * 31) + ((int) (this.adminId ^ (this.adminId >>> 32)));
        // Mixes the fields with multiplier 31 in the same order equals compares them; a null
        // checkExplain adds 0.
        return (31 * (((result * 31) + (this.checkExplain != null ? this.checkExplain.hashCode() : 0)) * 31) + ((int) (this.createTime ^ (this.createTime >>> 32)))) + this.status;
    }

    @Override
    public String toString() {
        return "TaskCheck(id=" + this.id + ", taskId=" + this.taskId + ", adminId=" + this.adminId + ", checkExplain=" + this.checkExplain + ", createTime=" + this.createTime + ", status=" + this.status + ")";
    }
}
