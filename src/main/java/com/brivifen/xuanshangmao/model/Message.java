/*
 * Gson-mapped holder for one message record, with ten fields filled from JSON keys of the same
 * names. The no-argument constructor goes through the mask constructor with every bit set, so all
 * numbers start at 0 and title and content start as empty strings. The ten-argument constructor
 * rejects a null title or content. equals, hashCode and toString cover all ten fields in
 * declaration order, so two messages are equal only when every field matches.
 */
package com.brivifen.xuanshangmao.model;

import java.io.Serializable;

public final class Message implements Serializable {
    @com.google.gson.annotations.SerializedName("id")
    private long id;
    @com.google.gson.annotations.SerializedName("cusId")
    private long cusId;
    @com.google.gson.annotations.SerializedName("linkId")
    private long linkId;
    @com.google.gson.annotations.SerializedName("type")
    private int type;
    @com.google.gson.annotations.SerializedName("title")
    private String title;
    @com.google.gson.annotations.SerializedName("content")
    private String content;
    @com.google.gson.annotations.SerializedName("status")
    private int status;
    @com.google.gson.annotations.SerializedName("createTime")
    private long createTime;
    @com.google.gson.annotations.SerializedName("readTime")
    private long readTime;
    @com.google.gson.annotations.SerializedName("sendTime")
    private long sendTime;

    public Message() {
        // 1023 is binary 1111111111, one bit for each of the ten arguments, so every passed value
        // is replaced by its default and these nulls never reach the null checks.
        this(0, 0, 0, 0, null, null, 0, 0, 0, 0, 1023, null);
    }

    public Message(long id, long cusId, long linkId, int type, String title, String content, int status, long createTime, long readTime, long sendTime) {
        // checkParameterIsNotNull throws on null, so callers must pass a string; fields written
        // later by reflection, as Gson does, are not checked here.
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(title, "title");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(content, "content");
        this.id = id;
        this.cusId = cusId;
        this.linkId = linkId;
        this.type = type;
        this.title = title;
        this.content = content;
        this.status = status;
        this.createTime = createTime;
        this.readTime = readTime;
        this.sendTime = sendTime;
    }

    // Each bit set in mask replaces the matching argument with its default value.
    public Message(long id, long cusId, long linkId, int type, String title, String content, int status, long createTime, long readTime, long sendTime, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        // Example: mask 48 (binary 110000) sets bits 16 and 32, so title and content become ""
        // while the other eight arguments pass through unchanged.
        this((mask & 1) != 0 ? 0 : id, (mask & 2) != 0 ? 0 : cusId, (mask & 4) != 0 ? 0 : linkId, (mask & 8) != 0 ? 0 : type, (mask & 16) != 0 ? "" : title, (mask & 32) != 0 ? "" : content, (mask & 64) != 0 ? 0 : status, (mask & 128) != 0 ? 0 : createTime, (mask & 256) != 0 ? 0 : readTime, (mask & 512) != 0 ? 0 : sendTime);
    }

    public final long getLinkId() {
        return this.linkId;
    }

    public final int getType() {
        return this.type;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getContent() {
        return this.content;
    }

    public final long getSendTime() {
        return this.sendTime;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof Message) {
            Message message = (Message) obj;
            // areEqual tolerates null, so two null titles or contents count as equal rather than
            // throwing.
            if (this.id == message.id && this.cusId == message.cusId && this.linkId == message.linkId
                    && this.type == message.type && kotlin.jvm.internal.Intrinsics.areEqual(this.title, message.title)
                    && kotlin.jvm.internal.Intrinsics.areEqual(this.content, message.content) && this.status == message.status
                    && this.createTime == message.createTime && this.readTime == message.readTime
                    && this.sendTime == message.sendTime) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        long id = this.id;
        long cusId = this.cusId;
        long linkId = this.linkId;
        // Each long is folded to an int by XORing its high and low 32 bits, as Long.hashCode does,
        // and the running result is multiplied by 31 before each next field; an id of 5
        // contributes 5.
        int result = ((((((((int) (id ^ (id >>> 32))) * 31) + ((int) (cusId ^ (cusId >>> 32)))) * 31) + ((int) (linkId ^ (linkId >>> 32)))) * 31) + this.type) * 31;
        String text = this.title;
        // A null string hashes as 0, which keeps hashCode consistent with the null-tolerant
        // equals.
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        text = this.content;
        result = ((((((result + (text != null ? text.hashCode() : 0)) * 31) + this.status) * 31) + ((int) (this.createTime ^ (this.createTime >>> 32)))) * 31) + ((int) (this.readTime ^ (this.readTime >>> 32)));
        long sendTime = this.sendTime;
        return (result * 31) + ((int) (sendTime ^ (sendTime >>> 32)));
    }

    @Override
    public final String toString() {
        // title and content are printed as they are, so a null shows as the text "null".
        return "Message(id=" + this.id + ", cusId=" + this.cusId + ", linkId=" + this.linkId + ", type=" + this.type + ", title=" + this.title + ", content=" + this.content + ", status=" + this.status + ", createTime=" + this.createTime + ", readTime=" + this.readTime + ", sendTime=" + this.sendTime + ")";
    }
}
