/*
 * Holds one JSON-mapped record: two long ids, three strings and two ints. The no-argument
 * constructor routes through the mask constructor, so on that path the strings default to empty
 * rather than null. Setters change serial, description, type and imgs in place, and getters read
 * id, serial, description, imgs, imgsData and type. equals, hashCode and toString cover all seven
 * fields.
 */
package com.brivifen.xuanshangmao.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 *
 * 详情:任务步骤
 *
 */
public final class TaskStep implements Serializable {
    @SerializedName("id")
    private long id;
    @SerializedName("taskId")
    private long taskId;
    @SerializedName("description")
    private String description;
    @SerializedName("imgs")
    private String imgs;
    @SerializedName("imgsData")
    private String imgsData;
    @SerializedName("serial")
    private int serial;
    @SerializedName("type")
    private int type;



    public TaskStep() {
        // Mask 127 sets all seven bits, so the null string arguments become empty strings and the
        // numbers become 0.
        this(0L, 0L, null, null, null, 0, 0, 127, null);
    }

    /**
     * Stores arguments as given, so unlike the no-argument path this constructor can leave the
     * strings null; equals and hashCode handle null.
     */
    public TaskStep(long id, long taskId, String description, String imgs, String imgsData, int serial, int type) {
        this.id = id;
        this.taskId = taskId;
        this.description = description;
        this.imgs = imgs;
        this.imgsData = imgsData;
        this.serial = serial;
        this.type = type;

    }

    public final long getId() {
        return this.id;
    }

    public final int getSerial() {
        return this.serial;
    }

    /**
     * Each setter here changes a field that equals and hashCode read. An instance held in a
     * hash-based set or used as a map key must be removed before the change and added again after
     * it.
     */
    public final void setSerial(int serial) {
        this.serial = serial;
    }


    public final void setDescription(String description) {
        this.description = description;
    }


    public final String getDescription() {
        return this.description;
    }


    public final void setType(int type) {
        this.type = type;
    }


    public final void setImgs(String s) {
        this.imgs = s;
    }


    public final String getImgs() {
        return this.imgs;
    }


    public final String getImgsData() {
        return this.imgsData;
    }

    public final int getType() {
        return this.type;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof TaskStep) {
                TaskStep other = (TaskStep)o;
                // Strings use null-safe equality, so two null descriptions are equal but null and
                // an empty string are not.
                if (this.id == other.id && this.taskId == other.taskId && Intrinsics.areEqual(this.description, other.description) && Intrinsics.areEqual(this.imgs, other.imgs) && Intrinsics.areEqual(this.imgsData, other.imgsData) && this.serial == other.serial && this.type == other.type) {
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

        // Null strings add 0, and longs fold their high half into the low half by XOR; each step
        // multiplies by 31 in declaration order.
        long bits = this.id;
        int result = (int)(bits ^ bits >>> 32);
        long bits2 = this.taskId;
        result = result * 31 + (int)(bits2 ^ bits2 >>> 32);
        result = result * 31 + (description != null ? description.hashCode() : 0);
        result = result * 31 + (imgs != null ? imgs.hashCode() : 0);
        result = result * 31 + (imgsData != null ? imgsData.hashCode() : 0);
        result = result * 31 + this.serial;
        result = result * 31 + this.type;
        return result;
    }

    @Override
    public String toString() {
        return "TaskStep(id=" + this.id + ", taskId=" + this.taskId + ", description=" + this.description + ", imgs=" + this.imgs + ", imgsData=" + this.imgsData + ", serial=" + this.serial + ", type=" + this.type + ")";
    }


    // Each set bit of the mask replaces the matching argument with its default value.
    public TaskStep(long id, long taskId, String description, String imgs, String imgsData, int serial, int type, int i, DefaultConstructorMarker marker) {
        // For example, mask 4 alone replaces description with an empty string and keeps the rest;
        // the marker is never read.
        this((i & 1) != 0 ? 0L : id,
                (i & 2) != 0 ? 0L : taskId,
                (i & 4) != 0 ? "" : description,
                (i & 8) != 0 ? "" : imgs,
                (i & 16) != 0 ? "" : imgsData,
                (i & 32) != 0 ? 0 : serial,
                (i & 64) != 0 ? 0 : type);
    }

}
