/*
 * Holds nine JSON-mapped primitive values (three ids, a status, two long times and three int
 * counts) as a Serializable value object. Every field is final and set by the full constructor,
 * and getters expose four of them. The no-argument constructor passes zeros straight to the full
 * constructor, while the mask constructor defaults each argument on its own. equals, hashCode and
 * toString each cover all nine fields.
 */
package com.brivifen.xuanshangmao.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 详情: 任务刷新设置
 *
 * */
public final class TaskRefreshSet implements Serializable {
    /**
     * Fields are final and have no setters, so equals and hashCode of a built instance stay fixed,
     * and it can serve as a hash key.
     */
    @SerializedName("id")
    private final long id;
    @SerializedName("taskId")
    private final long taskId;
    @SerializedName("cusId")
    private final long cusId;
    @SerializedName("status")
    private final int status;
    @SerializedName("createTime")
    private final long createTime;
    @SerializedName("beginTime")
    private final long beginTime;
    @SerializedName("exeNumber")
    private final int exeNumber;
    @SerializedName("intervalTime")
    private final int intervalTime;
    @SerializedName("number")
    private final int number;

    /**
     * Passes zeros directly rather than going through the mask constructor. The result equals one
     * built with mask 511, which is 0x1FF with all nine bits set.
     */
    public TaskRefreshSet() {
        this(0L, 0L, 0L, 0, 0L, 0L, 0, 0,  0);
    }

    /**
     * Stores arguments unchecked: no range or ordering checks apply to beginTime, exeNumber,
     * intervalTime or number.
     */
    public TaskRefreshSet(long id, long taskId, long cusId, int status, long createTime, long beginTime, int exeNumber, int intervalTime, int number) {
        this.id = id;
        this.taskId = taskId;
        this.cusId = cusId;
        this.status = status;
        this.createTime = createTime;
        this.beginTime = beginTime;
        this.exeNumber = exeNumber;
        this.intervalTime = intervalTime;
        this.number = number;
    }

    /**
     * 获取开始时间
     */
    public final long getBeginTime() {
        return this.beginTime;
    }

    /**
     * 获取执行次数
     */
    public final int getExeNumber() {
        return this.exeNumber;
    }

    /**
     * 获取间隔时间
     */
    public final int getIntervalTime() {
        return this.intervalTime;
    }

    /**
     * 获取数量
     */
    public final int getNumber() {
        return this.number;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof TaskRefreshSet) {
                TaskRefreshSet other = (TaskRefreshSet)o;
                // Equal only when all nine primitives match; identity returns true at once, and
                // null or any other type is unequal.
                if (this.id == other.id && this.taskId == other.taskId && this.cusId == other.cusId && this.status == other.status && this.createTime == other.createTime && this.beginTime == other.beginTime && this.exeNumber == other.exeNumber && this.intervalTime == other.intervalTime && this.number == other.number) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Each long is folded into 32 bits by XORing its high half into its low half. For example,
        // id 0x100000001 folds to 1 ^ 1 = 0, the same as id 0, so such values collide. bits and
        // bits2 are only scratch locals.
        long bits = this.id;
        int result = (int)(bits ^ bits >>> 32);
        long bits2 = this.taskId;
        result = result * 31 + (int)(bits2 ^ bits2 >>> 32);
        bits2 = this.cusId;
        result = result * 31 + (int)(bits2 ^ bits2 >>> 32);
        result = result * 31 + this.status;
        bits = this.createTime;
        result = result * 31 + (int)(bits ^ bits >>> 32);
        bits = this.beginTime;
        // Adds beginTime and then the three int fields in one expression, which equals four more
        // result*31 steps.
        result = (((result * 31 + (int)(bits ^ bits >>> 32)) * 31 + this.exeNumber) * 31 + this.intervalTime) * 31 + this.number;
        return result;
    }

    @Override
    public String toString() {
        return "TaskRefreshSet(id=" + this.id + ", taskId=" + this.taskId + ", cusId=" + this.cusId + ", status=" + this.status + ", createTime=" + this.createTime + ", beginTime=" + this.beginTime + ", exeNumber=" + this.exeNumber + ", intervalTime=" + this.intervalTime + ", number=" + this.number + ")";
    }


    // Each set bit of the mask replaces the matching argument with its default value.
    public TaskRefreshSet(long id, long taskId, long cusId, int status, long createTime, long beginTime, int exeNumber, int intervalTime, int number, int i, DefaultConstructorMarker marker) {
        // For example, mask 256 replaces only number with 0; the marker is never read.
        this((i & 1) != 0 ? 0L : id,
                (i & 2) != 0 ? 0L : taskId,
                (i & 4) != 0 ? 0L : cusId,
                (i & 8) != 0 ? 0 : status,
                (i & 16) != 0 ? 0L : createTime,
                (i & 32) != 0 ? 0L : beginTime,
                (i & 64) != 0 ? 0 : exeNumber,
                (i & 128) != 0 ? 0 : intervalTime,
                (i & 256) != 0 ? 0 : number);
    }
}
