/*
 * Holds one record read by Gson from JSON, with ids, a money amount, a count, an end mode with an
 * optional end date, a serial number and a creation time; the JSON keys are fixed by the
 * SerializedName annotations. Objects are built through the full constructor, or through the mask
 * constructor, which the no-argument constructor calls to fill every field with a default.
 * getEndModeText turns endMode and endDate into display text. equals, hashCode and toString cover
 * all ten fields.
 */
package com.brivifen.xuanshangmao.model;

import com.brivifen.xuanshangmao.util.DateFormatUtilsKt;
import java.io.Serializable;

public final class TaskAddCount implements Serializable {

    @com.google.gson.annotations.SerializedName("id")
    private long id;
    @com.google.gson.annotations.SerializedName("taskId")
    private long taskId;
    @com.google.gson.annotations.SerializedName("cusId")
    private long cusId;
    @com.google.gson.annotations.SerializedName("type")
    private int type;
    @com.google.gson.annotations.SerializedName("money")
    private double money;
    @com.google.gson.annotations.SerializedName("number")
    private int number;
    @com.google.gson.annotations.SerializedName("endMode")
    private int endMode;
    @com.google.gson.annotations.SerializedName("endDate")
    private long endDate;
    @com.google.gson.annotations.SerializedName("serialno")
    private String serialno;
    @com.google.gson.annotations.SerializedName("createTime")
    private long createTime;

    /**
     * Mask 1023 is 2^10 - 1, so all ten bits are set and every field takes its default. The
     * numeric fields become 0, and serialno becomes the empty string rather than the null passed
     * in.
     */
    public TaskAddCount() {
        this(0L, 0L, 0L, 0, 0d, 0, 0, 0L, null, 0L, 1023, null);
    }

    public TaskAddCount(long id, long taskId, long cusId, int type, double money, int number, int endMode, long endDate, String serialno, long createTime) {
        this.id = id;
        this.taskId = taskId;
        this.cusId = cusId;
        this.type = type;
        this.money = money;
        this.number = number;
        this.endMode = endMode;
        this.endDate = endDate;
        this.serialno = serialno;
        this.createTime = createTime;
    }

    // Uses the default for every argument whose bit is set in mask.
    public TaskAddCount(long id, long taskId, long cusId, int type, double money, int number, int endMode, long endDate, String serialno, long createTime, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        // Bit value 2^n stands for the n-th parameter in order. For example, mask 5 (1 + 4) resets
        // id and cusId to 0 and keeps the rest. The marker argument is never read.
        this(
                (mask & 1) != 0 ? 0 : id,
                (mask & 2) != 0 ? 0 : taskId,
                (mask & 4) != 0 ? 0 : cusId,
                (mask & 8) != 0 ? 0 : type,
                (mask & 16) != 0 ? 0d : money,
                (mask & 32) != 0 ? 0 : number,
                (mask & 64) != 0 ? 0 : endMode,
                (mask & 128) != 0 ? 0 : endDate,
                (mask & 256) != 0 ? "" : serialno,
                (mask & 512) != 0 ? 0 : createTime);
    }

    /**
     * Picks the text by endMode: 1 and 3 each give a fixed label. Any other value, including 0,
     * falls back to endDate, which formatYmd formats when it is positive; otherwise the result is
     * the empty string. So endMode 2 with endDate 0 shows nothing.
     */
    public final String getEndModeText() {
        if (this.endMode == 1) {
            return "数量完成自动结束";
        } else if (this.endMode == 3) {
            return "原任务时间";
        } else {
            if (this.endDate > 0) {
                return DateFormatUtilsKt.formatYmd(endDate);
            } else return "";
        }
    }

    public final double getMoney() {
        return this.money;
    }

    public final int getNumber() {
        return this.number;
    }

    public final long getCreateTime() {
        return this.createTime;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof TaskAddCount) {
            TaskAddCount taskAddCount = (TaskAddCount) other;
            if (this.id == taskAddCount.id) {
                if (this.taskId == taskAddCount.taskId) {
                    if (this.cusId == taskAddCount.cusId) {
                        if (this.type == taskAddCount.type) {
                            // Double.compare is used instead of ==, so two NaN amounts count as
                            // equal and 0.0 and -0.0 do not. This matches the doubleToLongBits
                            // hash below.
                            if (Double.compare(this.money, taskAddCount.money) == 0) {
                                if (this.number == taskAddCount.number) {
                                    if (this.endMode == taskAddCount.endMode) {
                                        return this.endDate == taskAddCount.endDate && kotlin.jvm.internal.Intrinsics.areEqual(this.serialno, taskAddCount.serialno) && this.createTime == taskAddCount.createTime;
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

    @Override
    public int hashCode() {
        // Each long is folded to an int by XOR of its high and low 32 bits. The fields are then
        // combined with multiplier 31 in declaration order, the same order in which equals checks
        // them.
        int result = (((((((int) (this.id ^ (this.id >>> 32))) * 31) + ((int) (this.taskId ^ (this.taskId >>> 32)))) * 31) + ((int) (this.cusId ^ (this.cusId >>> 32)))) * 31) + this.type;
        int doubleToLongBits = (int) (Double.doubleToLongBits(this.money) ^ (Double.doubleToLongBits(this.money) >>> 32));
        long date = this.endDate;
        // A null serialno adds 0, so it hashes the same as any string whose hashCode is 0.
        return (31 * (((((((((result * 31) + doubleToLongBits) * 31) + this.number) * 31) + this.endMode) * 31) + ((int) (date ^ (date >>> 32)))) * 31 + (this.serialno != null ? this.serialno.hashCode() : 0))) + ((int) (this.createTime ^ (this.createTime >>> 32)));
    }

    @Override
    public String toString() {
        return "TaskAddCount(id=" + this.id + ", taskId=" + this.taskId + ", cusId=" + this.cusId + ", type=" + this.type + ", money=" + this.money + ", number=" + this.number + ", endMode=" + this.endMode + ", endDate=" + this.endDate + ", serialno=" + this.serialno + ", createTime=" + this.createTime + ")";
    }
}
