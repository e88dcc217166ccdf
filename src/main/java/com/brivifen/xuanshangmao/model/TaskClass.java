/*
 * Describes one task category read by Gson: its name, image, description, unit price and count,
 * flags for which submission parts are open, filter settings and two time strings. Alias getters
 * such as getMinPrice or getFilterMaxCount return the value of the matching raw getter unchanged,
 * so either name reads the same field. Unlike the other models here, equality and hashing look
 * only at id. The no-argument constructor fills every field with defaults through the mask
 * constructor.
 */
package com.brivifen.xuanshangmao.model;

import java.io.Serializable;

public final class TaskClass implements Serializable {

    @com.google.gson.annotations.SerializedName("id")
    private long id;
    @com.google.gson.annotations.SerializedName("checksTime")
    private String checksTime;
    @com.google.gson.annotations.SerializedName("createTime")
    private long createTime;
    @com.google.gson.annotations.SerializedName("description")
    private String description;
    @com.google.gson.annotations.SerializedName("img")
    private String img;
    @com.google.gson.annotations.SerializedName("isopenExplain")
    private int isopenExplain;
    @com.google.gson.annotations.SerializedName("isopenLink")
    private int isopenLink;
    @com.google.gson.annotations.SerializedName("isopenTaskfilter")
    private int isopenTaskfilter;
    @com.google.gson.annotations.SerializedName("isopenKeyword")
    private int isopenKeyword;
    @com.google.gson.annotations.SerializedName("name")
    private String name;
    @com.google.gson.annotations.SerializedName("number")
    private int number;
    @com.google.gson.annotations.SerializedName("sort")
    private int sort;
    @com.google.gson.annotations.SerializedName("status")
    private int status;
    @com.google.gson.annotations.SerializedName("submitsTime")
    private String submitsTime;
    @com.google.gson.annotations.SerializedName("taskfilterNum")
    private int taskfilterNum;
    @com.google.gson.annotations.SerializedName("unitPrice")
    private double unitPrice;

    public TaskClass() {
        // Mask 65535 is 2^16 - 1 and covers all sixteen parameters. The five string fields become
        // empty strings, and every number becomes 0.
        this(0L, null, 0L, null, null, 0, 0, 0, 0, null, 0, 0, 0, null, 0, 0.0, 65535, null);
    }

    public TaskClass(long id, String checksTime, long createTime, String description, String img, int isopenExplain, int isopenLink, int isopenTaskfilter, int isopenKeyword, String name, int number, int sort, int status, String submitsTime, int taskfilterNum, double unitPrice) {
        this.id = id;
        this.checksTime = checksTime;
        this.createTime = createTime;
        this.description = description;
        this.img = img;
        this.isopenExplain = isopenExplain;
        this.isopenLink = isopenLink;
        this.isopenTaskfilter = isopenTaskfilter;
        this.isopenKeyword = isopenKeyword;
        this.name = name;
        this.number = number;
        this.sort = sort;
        this.status = status;
        this.submitsTime = submitsTime;
        this.taskfilterNum = taskfilterNum;
        this.unitPrice = unitPrice;
    }

    // Uses the default for every argument whose bit is set in mask.
    public TaskClass(long id, String checksTime, long createTime, String description, String img, int isopenExplain, int isopenLink, int isopenTaskfilter, int isopenKeyword, String name, int number, int sort, int status, String submitsTime, int taskfilterNum, double unitPrice, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        // Each bit from 1 to 32768 matches one parameter in declaration order. For example, mask
        // 512 + 1 resets only name and id.
        this((mask & 1) != 0 ? 0 : id, (mask & 2) != 0 ? "" : checksTime, (mask & 4) != 0 ? 0 : createTime, (mask & 8) != 0 ? "" : description, (mask & 16) != 0 ? "" : img, (mask & 32) != 0 ? 0 : isopenExplain, (mask & 64) != 0 ? 0 : isopenLink, (mask & 128) != 0 ? 0 : isopenTaskfilter, (mask & 256) != 0 ? 0 : isopenKeyword, (mask & 512) != 0 ? "" : name, (mask & 1024) != 0 ? 0 : number, (mask & 2048) != 0 ? 0 : sort, (mask & 4096) != 0 ? 0 : status, (mask & 8192) != 0 ? "" : submitsTime, (mask & 16384) != 0 ? 0 : taskfilterNum, (mask & 32768) != 0 ? 0d : unitPrice);
    }

    public final long getId() {
        return this.id;
    }

    // The names the publish and submit screens use (as Kotlin properties) for the getters below.
    public final int getKeywordRequired() { return getIsopenKeyword(); }

    /**
     * Returns isopenLink as is; the flag is a plain int, and whatever value the JSON carries
     * passes through.
     */
    public final int getLinkRequired() { return getIsopenLink(); }

    /**
     * getTextRequired and getType both return isopenExplain, so the two always give the same
     * value.
     */
    public final int getTextRequired() { return getIsopenExplain(); }

    // Type 1: the worker must submit text info, as the explanation is open.
    public final int getType() { return getIsopenExplain(); }

    public final int getFilterEnabled() { return getIsopenTaskfilter(); }

    public final int getFilterMaxCount() { return getTaskfilterNum(); }

    /**
     * Exposes the unit price as the minimum price, and number as the minimum count, with no
     * arithmetic.
     */
    public final double getMinPrice() { return getUnitPrice(); }

    public final int getMinNumber() { return getNumber(); }

    /**
     * Returns the submitsTime string as stored. Nothing parses it here, and it may be null or
     * empty.
     */
    public final String getSubmitTimes() { return getSubmitsTime(); }

    public final String getCheckTimes() { return getChecksTime(); }

    public final String getChecksTime() {
        return this.checksTime;
    }

    public final String getDescription() {
        return this.description;
    }

    public final String getImg() {
        return this.img;
    }

    public final int getIsopenExplain() {
        return this.isopenExplain;
    }

    @Override
    public boolean equals(Object other) {
        // Two categories are equal whenever their ids match, even if name, price or flags differ.
        // So a set or map keyed by this class treats two copies with the same id as one entry.
        return other instanceof TaskClass && this.id == ((TaskClass) other).id;
    }

    public final int getIsopenLink() {
        return this.isopenLink;
    }

    public final int getIsopenTaskfilter() {
        return this.isopenTaskfilter;
    }

    public final int getIsopenKeyword() {
        return this.isopenKeyword;
    }

    @Override
    public int hashCode() {
        // Long.hashCode folds id as (int)(id ^ (id >>> 32)), which keeps the hash consistent with
        // the id-only equals.
        return Long.valueOf(this.id).hashCode();
    }

    public final String getName() {
        return this.name;
    }

    public final int getNumber() {
        return this.number;
    }

    public final String getSubmitsTime() {
        return this.submitsTime;
    }

    public final int getTaskfilterNum() {
        return this.taskfilterNum;
    }

    public final double getUnitPrice() {
        return this.unitPrice;
    }

    @Override
    public String toString() {
        return "TaskClass(id=" + this.id + ", checksTime=" + this.checksTime + ", createTime=" + this.createTime + ", description=" + this.description + ", img=" + this.img + ", isopenExplain=" + this.isopenExplain + ", isopenLink=" + this.isopenLink + ", isopenTaskfilter=" + this.isopenTaskfilter + ", isopenKeyword=" + this.isopenKeyword + ", name=" + this.name + ", number=" + this.number + ", sort=" + this.sort + ", status=" + this.status + ", submitsTime=" + this.submitsTime + ", taskfilterNum=" + this.taskfilterNum + ", unitPrice=" + this.unitPrice + ")";
    }
}
