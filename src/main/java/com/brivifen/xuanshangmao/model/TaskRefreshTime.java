/*
 * Holds four JSON-mapped primitive values (two ids, a mode and a creation time) as a Serializable
 * value object. Only createTime has a getter. The no-argument constructor passes zeros straight to
 * the full constructor, and the mask constructor offers the same defaults per argument. equals,
 * hashCode and toString cover all four fields.
 */
package com.brivifen.xuanshangmao.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 *
 * 详情: 任务刷新时间
 *
 */
public final class TaskRefreshTime implements Serializable {
    @SerializedName("id")
    private final long id;
    @SerializedName("taskId")
    private final long taskId;
    @SerializedName("mode")
    private final int mode;
    @SerializedName("createTime")
    private final long createTime;

    public TaskRefreshTime() {
        this(0L, 0L, 0, 0L);
    }

    public TaskRefreshTime(long id, long taskId, int mode, long createTime) {
        this.id = id;
        this.taskId = taskId;
        this.mode = mode;
        this.createTime = createTime;

    }

    public final long getCreateTime() {
        return this.createTime;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof TaskRefreshTime) {
                TaskRefreshTime other = (TaskRefreshTime)o;
                // Equal only when all four fields match; null or any other type is unequal.
                if (this.id == other.id && this.taskId == other.taskId && this.mode == other.mode && this.createTime == other.createTime) {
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
        // Longs fold by XOR of their high and low 32-bit halves, then combine with multiplier 31
        // in declaration order, over the same fields equals compares.
        long bits = this.id;
        int result = (int)(bits ^ bits >>> 32);
        long bits2 = this.taskId;
        result = result * 31 + (int)(bits2 ^ bits2 >>> 32);
        result = result * 31 + this.mode;
        bits = this.createTime;
        result = result * 31 + (int)(bits ^ bits >>> 32);
        return result;
    }

    @Override
    public String toString() {
        return "TaskRefreshTime(id=" + this.id + ", taskId=" + this.taskId + ", mode=" + this.mode + ", createTime=" + this.createTime + ")";
    }


    // Each set bit of the mask replaces the matching argument with its default value.
    public TaskRefreshTime(long id, long taskId, int mode, long createTime, int i, DefaultConstructorMarker marker) {
        // Mask 15 sets all four bits, giving the same all-zero instance as the no-argument
        // constructor.
        this((i & 1) != 0 ? 0L : id,
                (i & 2) != 0 ? 0L : taskId,
                (i & 4) != 0 ? 0 : mode,
                (i & 8) != 0 ? 0L : createTime);
    }

}
