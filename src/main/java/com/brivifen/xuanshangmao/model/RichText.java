/*
 * Holds a piece of text content with a numeric id and a name, filled from JSON through the Gson
 * field names and passed around as Serializable. getHtml and getContent return the same string,
 * and equals, hashCode and toString cover all three fields, so two instances with equal id, name
 * and content behave as the same key in sets and maps.
 */
package com.brivifen.xuanshangmao.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class RichText implements Serializable {

    @SerializedName("id")
    private long id;

    @SerializedName("name")
    private String name;

    @SerializedName("content")
    private String content;

    public RichText() {
        // Mask 7 sets bits 1, 2 and 4, so the nulls passed here are replaced by 0 and empty
        // strings before the null checks of the three-argument constructor run.
        this(0L, null, null, 7, null);
    }

    public RichText(long id, String name, String content) {
        Intrinsics.checkParameterIsNotNull(name, "name");
        Intrinsics.checkParameterIsNotNull(content, "content");
        this.id = id;
        this.name = name;
        this.content = content;
    }

    // Uses the default value for every parameter whose bit is set in mask.
    public RichText(long id, String name, String content, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? 0L : id, (mask & 2) != 0 ? "" : name, (mask & 4) != 0 ? "" : content);
    }

    public final String getName() {
        return this.name;
    }

    public final String getHtml() { return getContent(); }

    public final String getContent() {
        return this.content;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof RichText) {
                RichText richText = (RichText) obj;
                if ((this.id == richText.id) && Intrinsics.areEqual((Object) this.name, (Object) richText.name) && Intrinsics.areEqual((Object) this.content, (Object) richText.content)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        long id = this.id;
        // Folds the high and low halves of id into an int, then adds name and content with
        // multiplier 31; a null string counts as 0, so a RichText whose strings are null still
        // hashes.
        int result = ((int) (id ^ (id >>> 32))) * 31;
        String name = this.name;
        int contentHash = 0;
        int hashCode = (result + (name != null ? name.hashCode() : 0)) * 31;
        String content = this.content;
        if (content != null) {
            contentHash = content.hashCode();
        }
        return hashCode + contentHash;
    }

    public String toString() {
        return "RichText(id=" + this.id + ", name=" + this.name + ", content=" + this.content + ")";
    }
}
