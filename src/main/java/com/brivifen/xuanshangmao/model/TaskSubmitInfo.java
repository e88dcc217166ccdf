/*
 * Holds one JSON-mapped record: an id, an image string, a taskOrderId, a text string and a
 * creation time. The no-argument constructor goes through the mask constructor, so both strings
 * default to empty rather than null. Getters read imgs, explaination and createTime, and getText
 * is an alias for explaination. equals, hashCode and toString cover all five fields.
 */
package com.brivifen.xuanshangmao.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 *
 * 详情:任务提交信息
 *
 */
public final class TaskSubmitInfo implements Serializable {
    @SerializedName("id")
    private long id;
    @SerializedName("imgs")
    private String imgs;
    @SerializedName("taskOrderId")
    private long taskOrderId;
    @SerializedName("explaination")
    private String explaination;
    @SerializedName("createTime")
    private long createTime;

    public TaskSubmitInfo() {
        // Mask 31 sets all five bits: id, taskOrderId and createTime become 0, and imgs and
        // explaination become empty strings instead of the nulls passed.
        this(0L, null, 0L, null, 0L, 31, null);
    }

    /**
     * Stores arguments as given, so here the strings may stay null.
     */
    public TaskSubmitInfo(long id, String imgs, long taskOrderId, String explaination, long createTime) {
        this.id = id;
        this.imgs = imgs;
        this.taskOrderId = taskOrderId;
        this.explaination = explaination;
        this.createTime = createTime;
    }


    public final String getImgs() {
        return this.imgs;
    }


    /**
     * Alias that returns explaination by way of getExplaination.
     */
    public final String getText() { return getExplaination(); }

    public final String getExplaination() {
        return this.explaination;
    }


    public final long getCreateTime() {
        return this.createTime;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof TaskSubmitInfo) {
                TaskSubmitInfo other = (TaskSubmitInfo)o;
                // Equal only when all five fields match, with null-safe comparison of the two
                // strings, so null and an empty string differ.
                if (this.id == other.id && Intrinsics.areEqual(this.imgs, other.imgs) && this.taskOrderId == other.taskOrderId && Intrinsics.areEqual(this.explaination, other.explaination) && this.createTime == other.createTime) {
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
        // Longs fold by XOR of their high and low halves and null strings add 0, combined with
        // multiplier 31 in declaration order.
        long bits = this.id;
        int result = (int)(bits ^ bits >>> 32);
        result = result * 31 + (imgs != null ? imgs.hashCode() : 0);
        bits = this.taskOrderId;
        result = result * 31 + (int)(bits ^ bits >>> 32);
        result = result * 31 + (explaination != null ? explaination.hashCode() : 0);
        bits = this.createTime;
        result = result * 31 + (int)(bits ^ bits >>> 32);
        return result;
    }

    @Override
    public String toString() {
        return "TaskSubmitInfo(id=" + this.id + ", imgs=" + this.imgs + ", taskOrderId=" + this.taskOrderId + ", explaination=" + this.explaination + ", createTime=" + this.createTime + ")";
    }


    // Each set bit of the mask replaces the matching argument with its default value.
    public TaskSubmitInfo(long id, String imgs, long taskOrderId, String explaination, long createTime, int i, DefaultConstructorMarker marker) {
        // For example, mask 10 (bits 1 and 3) replaces both strings with empty strings and keeps
        // the three numbers; the marker is never read.
        this((i & 1) != 0 ? 0L : id,
                (i & 2) != 0 ? "" : imgs,
                (i & 4) != 0 ? 0L : taskOrderId,
                (i & 8) != 0 ? "" : explaination,
                (i & 16) != 0 ? 0L : createTime);
    }
}
