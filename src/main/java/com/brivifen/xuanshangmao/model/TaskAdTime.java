/*
 * Holds an amount and a creation time recorded against a task id, read from JSON through the Gson
 * field names. Every field is final and there are no setters, so an instance never changes after
 * construction; equals, hashCode and toString cover all four fields.
 */
package com.brivifen.xuanshangmao.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class TaskAdTime implements Serializable {

    @SerializedName("id")
    private final long id;

    @SerializedName("taskId")
    private final long taskId;

    @SerializedName("money")
    private final double money;

    @SerializedName("createTime")
    private final long createTime;

    public TaskAdTime() {
        // Mask 15 sets all four bits, so every field becomes 0 or 0.0.
        this(0L, 0L, 0.0d, 0L, 15, null);
    }

    public TaskAdTime(long id, long taskId, double money, long createTime) {
        this.id = id;
        this.taskId = taskId;
        this.money = money;
        this.createTime = createTime;
    }

    // Uses the default value for every parameter whose bit is set in mask.
    public TaskAdTime(long id, long taskId, double money, long createTime, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? 0L : id, (mask & 2) != 0 ? 0L : taskId, (mask & 4) != 0 ? 0.0d : money, (mask & 8) != 0 ? 0L : createTime);
    }

    public final double getMoney() {
        return this.money;
    }

    public final long getCreateTime() {
        return this.createTime;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof TaskAdTime) {
                TaskAdTime taskAdTime = (TaskAdTime) obj;
                // Double.compare treats NaN as equal to itself and 0.0 as different from -0.0,
                // unlike ==; hashCode uses doubleToLongBits, which draws the same lines, so the
                // two agree.
                if ((this.id == taskAdTime.id) && (this.taskId == taskAdTime.taskId) && Double.compare(this.money, taskAdTime.money) == 0 && (this.createTime == taskAdTime.createTime)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        long id = this.id;
        long taskId = this.taskId;
        long doubleToLongBits = Double.doubleToLongBits(this.money);
        long createTime = this.createTime;
        // Each long is folded into an int by xoring its high and low halves, then combined in
        // field order with multiplier 31.
        return ((((int) (id ^ (id >>> 32))) * 31 + (int) (taskId ^ (taskId >>> 32))) * 31
                + (int) (doubleToLongBits ^ (doubleToLongBits >>> 32))) * 31 + (int) (createTime ^ (createTime >>> 32));
    }

    @Override
    public String toString() {
        return "TaskAdTime(id=" + this.id + ", taskId=" + this.taskId + ", money=" + this.money + ", createTime=" + this.createTime + ")";
    }
}
