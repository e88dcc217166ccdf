/*
 * Holds one JSON-mapped record: an id and three strings named name, content and apk. Getters read
 * content and apk. The no-argument constructor goes through the mask constructor, so the strings
 * default to empty rather than null. equals, hashCode and toString cover all four fields.
 */
package com.brivifen.xuanshangmao.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class UpdateInfo implements Serializable {
    @SerializedName("id")
    private long id;
    @SerializedName("name")
    private String name;
    @SerializedName("content")
    private String content;
    @SerializedName("apk")
    private String apk;

    public UpdateInfo() {
        // Mask 15 sets all four bits: id becomes 0 and the three null strings become empty
        // strings.
        this(0L, null, null, null, 15, null);
    }

    /**
     * Stores arguments as given, so on this path the strings may stay null.
     */
    public UpdateInfo(long id, String name, String content, String apk) {
        this.id = id;
        this.name = name;
        this.content = content;
        this.apk = apk;
    }

    public final String getContent() {
        return this.content;
    }


    public final String getApk() {
        return this.apk;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof UpdateInfo) {
                UpdateInfo other = (UpdateInfo)o;
                // Equal only when id and all three strings match, with null-safe string
                // comparison, so null and an empty string differ.
                if (this.id == other.id && Intrinsics.areEqual(this.name, other.name) && Intrinsics.areEqual(this.content, other.content) && Intrinsics.areEqual(this.apk, other.apk)) {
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
        // id folds by XOR of its high and low halves, and null strings add 0; each step multiplies
        // by 31.
        long bits = this.id;
        int result = (int)(bits ^ bits >>> 32);
        result = result * 31 + (name != null ? name.hashCode() : 0);
        result = result * 31 + (content != null ? content.hashCode() : 0);
        result = result * 31 + (apk != null ? apk.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "UpdateInfo(id=" + this.id + ", name=" + this.name + ", content=" + this.content + ", apk=" + this.apk + ")";
    }

    // Each set bit of the mask replaces the matching argument with its default value.
    public UpdateInfo(long id, String name, String content, String apk, int i, DefaultConstructorMarker marker) {
        // For example, mask 8 replaces only apk with an empty string; the marker is never read.
        this((i & 1) != 0 ? 0L : id,
                (i & 2) != 0 ? "" : name,
                (i & 4) != 0 ? "" : content,
                (i & 8) != 0 ? "" : apk);
    }
}
