/*
 * Models a task record filled from JSON by Gson, whose fields are matched by the annotated keys,
 * with getters and a few derived views on top. getStatusText and getStatusDescription turn the
 * status code plus the pause flag into display text, getEndDescription reads endMode and endDate,
 * getFullLink adds a scheme to bare links, and getTotalCheckNumber sums the two check counts.
 * Identity is the id alone, shared by equals and hashCode. The no-argument constructor goes
 * through the mask constructor, which swaps every argument for a default before the full
 * constructor null-checks the reference fields.
 */
package com.brivifen.xuanshangmao.model;

import android.text.TextUtils;

import com.brivifen.xuanshangmao.util.DateFormatUtilsKt;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Description: 任务类
 */

 public final class Task implements Serializable {
    /**
     * refreshNumber and taskAddsNumber have getters but no setters, so after construction only
     * deserialization writes them.
     */
    @SerializedName("refreshNumber")
    private  int  refreshNumber;
    @SerializedName("taskAddsNumber")
    private  int  taskAddsNumber;
    public final int getRefreshNumber() {
        return this.refreshNumber;
    }

    public final int getTaskAddsNumber() {
        return this.taskAddsNumber;
    }
    @SerializedName("id")
    private long id;
    @SerializedName("name")
    private String name;
    @SerializedName("keyword")
    private String keyword;
    @SerializedName("money")
    private double money;
    @SerializedName("normalMoney")
    private double normalMoney;
    @SerializedName("vipMoney")
    private double vipMoney;
    /**
     * Status code 0 to 5, turned into text by getStatusText and getStatusDescription; any other
     * value yields an empty string in both.
     */
    @SerializedName("status")
    private int status;
    @SerializedName("orderId")
    private long orderId;
    @SerializedName("createTime")
    private long createTime;
    @SerializedName("updateTime")
    private long updateTime;

    @SerializedName("checkTime")
    private int checkTime;

    @SerializedName("onlineTime")
    private long onlineTime;

    @SerializedName("deliveryTime")
    private int deliveryTime;
    @SerializedName("cusId")
    private long cusId;
    @SerializedName("customer")
    private User customer;
    /**
     * The JSON keys for this field, receivedTaskNumber and explanation differ from the Java names;
     * renaming these fields leaves the JSON mapping unchanged, but editing the annotation strings
     * changes which key is read.
     */
    @SerializedName("doenTaskNumber")
    private int doneTaskNumber;
    @SerializedName("getTaskNumber")
    private int receivedTaskNumber;
    @SerializedName("number")
    private int number;
    /**
     * A value of 1 makes getEndDescription ignore endDate; the mask constructor defaults this
     * field to 1, not 0, so a default-built Task reports the count-based ending.
     */
    @SerializedName("endMode")
    private int endMode;
    @SerializedName("endDate")
    private long endDate;
    @SerializedName("explaination")
    private String explanation;
    @SerializedName("img")
    private String img;
    @SerializedName("istop")
    private int istop;
    @SerializedName("link")
    private String link;
    @SerializedName("passRate")
    private int passRate;
    @SerializedName("sampleImgs")
    private String sampleImgs;
    /**
     * needCheckNumber and complainCheckNumber are summed by getTotalCheckNumber.
     */
    @SerializedName("needCheckNumber")
    private int needCheckNumber;
    @SerializedName("complainCheckNumber")
    private int complainCheckNumber;
    /**
     * Read by getStatusDescription only for status 2; a default-built Task holds a fresh TaskCheck
     * here rather than null.
     */
    @SerializedName("taskCheck")
    private TaskCheck taskCheck;
    @SerializedName("taskClass")
    private TaskClass taskClass;
    @SerializedName("taskClassId")
    private int taskClassId;
    /**
     * The mask constructor defaults this to a new mutable ArrayList.
     */
    @SerializedName("taskSteps")
    private List<TaskStep> taskSteps;
    /**
     * The mask constructor defaults this to Kotlin's read-only empty list, unlike the mutable
     * ArrayList defaults of taskSteps and checkedTaskFilters, so code must not add to it on a
     * default-built Task.
     */
    @SerializedName("tasksFilters")
    private List<Task> tasksFilters;
    @SerializedName("checkedTaskFilters")
    private List<Task> checkedTaskFilters;

    @SerializedName("updateCus")
    private int updateCus;
    /**
     * Consulted only when status is 3 or 4, where a value of 1 replaces the status text and
     * description with the paused wording.
     */
    @SerializedName("pause")
    private int pause;

    @SerializedName("notPassNumber")
    private int notPassNumber;

    public final int getPause() {
        return this.pause;
    }

    public final int getNotPassNumber() {
        return this.notPassNumber;
    }

    @SerializedName("surplusNumber")
    private int surplusNumber;

    @SerializedName("isAutoRefresh")
    private int isAutoRefresh;

    @SerializedName("frozenReason")
    private String frozenReason;

    public final int getSurplusNumber() {
        return this.surplusNumber;
    }

    public final int getIsAutoRefresh() {
        return this.isAutoRefresh;
    }

    public final String getFrozenReason() {
        return this.frozenReason;
    }

    public final int getAdNumber() {
        return this.adNumber;
    }

    @SerializedName("adNumber")
    private int adNumber;
    @SerializedName("taskCheckNumber")
    private int taskCheckNumber;

    public final int getTaskCheckNumber() {
        return this.taskCheckNumber;
    }

    public final String getStatusText() {
        // The pause check runs before the switch: status 3 with pause 1 returns 已暂停 (paused)
        // instead of 进行中 (in progress), and status 4 with pause 1 returns paused instead of 已冻结
        // (frozen); for status 0, 1, 2 or 5 the flag has no effect.
        if (this.status > 2 && this.status < 5 && this.pause == 1) {
            return "已暂停";
        }
        // Codes map to awaiting payment (0), under review (1), failed review (2), in progress (3),
        // frozen (4) and ended (5); unknown codes give callers an empty label.
        switch (this.status) {
            case 0:
                return "待支付";
            case 1:
                return "审核中";
            case 2:
                return "审核未通过";
            case 3:
                return "进行中";
            case 4:
                return "已冻结";
            case 5:
                return "已结束";
            default:
                return "";
        }
    }

    public final String getStatusDescription() {
        // Uses the same pause rule and code mapping as getStatusText, so a change to one usually
        // needs the matching change in the other.
        if (this.status > 2 && this.status < 5 && this.pause == 1) {
            return "当前任务已暂停，可重新开启；";
        }
        switch (this.status) {
            case 0:
                return "您提交的活动尚未支付，请及时支付！";
            case 1:
                return "您的任务正在审核中，请耐心等待";
            case 2:
                // Only this branch reads taskCheck, appending its check explanation as the reason
                // the review failed.
                return "您提交的任务审核未通过，原因：" + this.taskCheck.getCheckExplain();
            case 3:
                return "任务正在进行中，请及时审核任务完成情况";
            case 4:
                return "任务已冻结！";
            case 5:
                return "任务已结束，您可以加量再次开启任务";
            default:
                return "";
        }
    }

    public final String getEndDescription() {
        // endMode 1 wins even when endDate is set. Otherwise an endDate of 0 or less gives an
        // empty string, e.g. endMode 0 with endDate 0 returns "", while a positive endDate is
        // formatted by formatYmd.
        if (this.endMode == 1) {
            return "数量完成自动结束";
        }
        return this.endDate > 0 ? DateFormatUtilsKt.formatYmd(this.endDate) : "";
    }

    public final int getTotalCheckNumber() {
        return this.needCheckNumber + this.complainCheckNumber;
    }

    public boolean equals(Object obj) {
        // Equality is by id only, so two tasks with the same id but different fields are equal;
        // since the mask defaults set id to 0, all default-built tasks compare equal to each
        // other.
        return (obj instanceof Task) && ((Task) obj).id == this.id;
    }

    public final long getId() {
        return this.id;
    }

    public final void setId(long id) {
        this.id = id;
    }

    /**
     * getTitle, getSubtitle, getCategory and getImageUrl forward to getName, getKeyword,
     * getTaskClass and getImg, so each value keeps a single backing field.
     */
    public final String getTitle() { return getName(); }

    public final String getSubtitle() { return getKeyword(); }

    public final TaskClass getCategory() { return getTaskClass(); }

    public final String getImageUrl() { return getImg(); }

    // Payment comes at the latest when the check time (hours) runs out.
    public final int getPayoutHours() { return getCheckTime(); }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        // Setters null-check their argument as the full constructor does, so these reference
        // fields cannot be set to null through a setter.
        Intrinsics.checkParameterIsNotNull(name, "<set-?>");
        this.name = name;
    }

    public final String getKeyword() {
        return this.keyword;
    }

    public final void setKeyword(String keyword) {
        Intrinsics.checkParameterIsNotNull(keyword, "<set-?>");
        this.keyword = keyword;
    }

    public final double getMoney() {
        return this.money;
    }

    public final void setMoney(double money) {
        this.money = money;
    }

    public final double getNormalMoney() {
        return this.normalMoney;
    }

    public final void setNormalMoney(double normalMoney) {
        this.normalMoney = normalMoney;
    }

    public final double getVipMoney() {
        return this.vipMoney;
    }

    public final void setVipMoney(double vipMoney) {
        this.vipMoney = vipMoney;
    }

    public final void setStatus(int status) { this.status = status; }

    public final int getStatus() {
        return this.status;
    }

    public final long getOrderId() {
        return this.orderId;
    }

    public final void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public final long getCreateTime() {
        return this.createTime;
    }

    public int hashCode() {
        // Long.hashCode folds the two 32-bit halves of id, matching equals, which compares only
        // id; if identity ever covers more fields, both methods must change together.
        return Long.valueOf(this.id).hashCode();
    }

    public final int getCheckTime() {
        return this.checkTime;
    }

    public final void setCheckTime(int checkTime) {
        this.checkTime = checkTime;
    }

    public final long getOnlineTime() {
        return this.onlineTime;
    }


    public final int getDeliveryTime() {
        return this.deliveryTime;
    }

    public final void setDeliveryTime(int deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public final long getCusId() {
        return this.cusId;
    }

    public final User getCustomer() {
        return this.customer;
    }

    public final void setCustomer(User cus) {
        Intrinsics.checkParameterIsNotNull(cus, "<set-?>");
        this.customer = cus;
    }

    public final int getDoneTaskNumber() {
        return this.doneTaskNumber;
    }

    public final int getReceivedTaskNumber() {
        return this.receivedTaskNumber;
    }

    public final int getNumber() {
        return this.number;
    }

    public final void setNumber(int number) {
        this.number = number;
    }

    public final int getEndMode() {
        return this.endMode;
    }

    public final void setEndMode(int endMode) {
        this.endMode = endMode;
    }

    public final long getEndDate() {
        return this.endDate;
    }

    public final void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public final String getExplanation() {
        return this.explanation;
    }

    public final void setExplanation(String explanation) {
        Intrinsics.checkParameterIsNotNull(explanation, "<set-?>");
        this.explanation = explanation;
    }

    public final String getImg() {
        return this.img;
    }

    public final void setImg(String img) {
        Intrinsics.checkParameterIsNotNull(img, "<set-?>");
        this.img = img;
    }

    public final int getIstop() {
        return this.istop;
    }

    public final String getLink() {
        return this.link;
    }

    public final void setLink(String link) {
        Intrinsics.checkParameterIsNotNull(link, "<set-?>");
        this.link = link;
    }

    public final String getFullLink() {
        return (TextUtils.isEmpty(this.link) || StringsKt.startsWith((String) this.link, "http://", true) || StringsKt.startsWith((String) this.link, "https://", true)) ? this.link : "http://" + this.link;
    }

    public final String getSampleImgs() {
        return this.sampleImgs;
    }

    public final void setSampleImgs(String sampleImgs) {
        Intrinsics.checkParameterIsNotNull(sampleImgs, "<set-?>");
        this.sampleImgs = sampleImgs;
    }

    public final TaskCheck getTaskCheck() {
        return this.taskCheck;
    }

    public final TaskClass getTaskClass() {
        return this.taskClass;
    }

    public final void setTaskClass(TaskClass taskClass) {
        Intrinsics.checkParameterIsNotNull(taskClass, "<set-?>");
        this.taskClass = taskClass;
    }

    public final List<TaskStep> getTaskSteps() {
        return this.taskSteps;
    }

    public final List<Task> getCheckedTaskFilters() {
        return this.checkedTaskFilters;
    }


    public String toString() {
        // Labels for doneTaskNumber, receivedTaskNumber and explanation use the JSON key names,
        // not the Java field names.
        return "Task(id=" + this.id + ", name=" + this.name + ", keyword=" + this.keyword + ", money=" + this.money + ", normalMoney=" + this.normalMoney + ", vipMoney=" + this.vipMoney + ", status=" + this.status + ", orderId=" + this.orderId + ", createTime=" + this.createTime + ", updateTime=" + this.updateTime + ", checkTime=" + this.checkTime + ", onlineTime=" + this.onlineTime + ", deliveryTime=" + this.deliveryTime + ", cusId=" + this.cusId + ", customer=" + this.customer + ", doenTaskNumber=" + this.doneTaskNumber + ", getTaskNumber=" + this.receivedTaskNumber + ", number=" + this.number + ", endMode=" + this.endMode + ", endDate=" + this.endDate + ", explaination=" + this.explanation + ", img=" + this.img + ", istop=" + this.istop + ", link=" + this.link + ", passRate=" + this.passRate + ", sampleImgs=" + this.sampleImgs + ", needCheckNumber=" + this.needCheckNumber + ", complainCheckNumber=" + this.complainCheckNumber + ", taskCheck=" + this.taskCheck + ", taskClass=" + this.taskClass + ", taskClassId=" + this.taskClassId + ", taskSteps=" + this.taskSteps + ", tasksFilters=" + this.tasksFilters + ", checkedTaskFilters=" + this.checkedTaskFilters + ", updateCus=" + this.updateCus + ", pause=" + this.pause + ", notPassNumber=" + this.notPassNumber + ", surplusNumber=" + this.surplusNumber + ", isAutoRefresh=" + this.isAutoRefresh + ", frozenReason=" + this.frozenReason + ", adNumber=" + this.adNumber + ", taskCheckNumber=" + this.taskCheckNumber + ", refreshNumber=" + this.refreshNumber + ", taskAddsNumber=" + this.taskAddsNumber + ")";
    }

     public Task() {
         // Mask -1 sets all 32 bits, covering the first 32 parameters up to taskSteps, and mask2
         // 4095 (0xFFF) sets the low 12 bits, covering the remaining 12 from tasksFilters to
         // taskAddsNumber; every argument here, the nulls included, is therefore replaced by its
         // default.
         this(0L, null, null, 0.0d, 0.0d, 0.0d, 0, 0L, 0L, 0L, 0, 0L, 0, 0L, null, 0, 0, 0, 0, 0L, null, null, 0, null, 0, null, 0, 0, null, null, 0, null, null, null, 0, 0, 0, 0, 0, null, 0, 0, 0, 0, -1, 4095, null);
     }

     public Task(long id, String name, String keyword, double money, double normalMoney, double vipMoney, int status, long orderId, long createTime, long updateTime, int checkTime, long onlineTime, int deliveryTime, long cusId, User customer, int doneTaskNumber, int receivedTaskNumber, int number, int endMode, long endDate, String explanation, String img, int istop, String link, int passRate, String sampleImgs, int needCheckNumber, int complainCheckNumber, TaskCheck taskCheck, TaskClass taskClass, int taskClassId, List<TaskStep> taskSteps, List<Task> tasksFilters, List<Task> checkedTaskFilters, int updateCus, int pause, int notPassNumber, int surplusNumber, int isAutoRefresh, String frozenReason, int adNumber, int taskCheckNumber,int refreshNumber,int taskAddsNumber ) {
         // Every reference parameter is checked and the check throws on null, so a direct call
         // must supply objects for customer, taskCheck, taskClass and the three lists, even empty
         // ones.
         Intrinsics.checkParameterIsNotNull(name, "name");
         Intrinsics.checkParameterIsNotNull(keyword, "keyword");
         Intrinsics.checkParameterIsNotNull(customer, "customer");
         Intrinsics.checkParameterIsNotNull(explanation, "explaination");
         Intrinsics.checkParameterIsNotNull(img, "img");
         Intrinsics.checkParameterIsNotNull(link, "link");
         Intrinsics.checkParameterIsNotNull(sampleImgs, "sampleImgs");
         Intrinsics.checkParameterIsNotNull(taskCheck, "taskCheck");
         Intrinsics.checkParameterIsNotNull(taskClass, "taskClass");
         Intrinsics.checkParameterIsNotNull(taskSteps, "taskSteps");
         Intrinsics.checkParameterIsNotNull(tasksFilters, "tasksFilters");
         Intrinsics.checkParameterIsNotNull(checkedTaskFilters, "checkedTaskFilters");
         Intrinsics.checkParameterIsNotNull(frozenReason, "frozenReason");
         this.id = id;
         this.name = name;
         this.keyword = keyword;
         this.money = money;
         this.normalMoney = normalMoney;
         this.vipMoney = vipMoney;
         this.status = status;
         this.orderId = orderId;
         this.createTime = createTime;
         this.updateTime = updateTime;
         this.checkTime = checkTime;
         this.onlineTime = onlineTime;
         this.deliveryTime = deliveryTime;
         this.cusId = cusId;
         this.customer = customer;
         this.doneTaskNumber = doneTaskNumber;
         this.receivedTaskNumber = receivedTaskNumber;
         this.number = number;
         this.endMode = endMode;
         this.endDate = endDate;
         this.explanation = explanation;
         this.img = img;
         this.istop = istop;
         this.link = link;
         this.passRate = passRate;
         this.sampleImgs = sampleImgs;
         this.needCheckNumber = needCheckNumber;
         this.complainCheckNumber = complainCheckNumber;
         this.taskCheck = taskCheck;
         this.taskClass = taskClass;
         this.taskClassId = taskClassId;
         this.taskSteps = taskSteps;
         this.tasksFilters = tasksFilters;
         this.checkedTaskFilters = checkedTaskFilters;

         this.updateCus = updateCus;
         this.pause = pause;
         this.notPassNumber = notPassNumber;
         this.surplusNumber = surplusNumber;
         this.isAutoRefresh = isAutoRefresh;
         this.frozenReason = frozenReason;
         this.adNumber = adNumber;
         this.taskCheckNumber = taskCheckNumber;
         this.refreshNumber = refreshNumber;
         this.taskAddsNumber = taskAddsNumber;
     }

     // Uses the default value for every parameter whose bit is set in mask (first 32 parameters) or mask2 (the rest).
     public Task(long id, String name, String keyword, double money, double normalMoney, double vipMoney, int status, long orderId, long createTime, long updateTime, int checkTime, long onlineTime, int deliveryTime, long cusId, User customer, int doneTaskNumber, int receivedTaskNumber, int number, int endMode, long endDate, String explanation, String img, int istop, String link, int passRate, String sampleImgs, int needCheckNumber, int complainCheckNumber, TaskCheck taskCheck, TaskClass taskClass, int taskClassId, List taskSteps, List tasksFilters, List checkedTaskFilters, int updateCus, int pause, int notPassNumber, int surplusNumber, int isAutoRefresh, String frozenReason, int adNumber, int taskCheckNumber, int refreshNumber, int taskAddsNumber, int mask, int mask2, DefaultConstructorMarker marker) {
         // Bit positions follow parameter order: bit 0 of mask for id up to bit 31 (0x80000000)
         // for taskSteps, then bit 0 of mask2 for tasksFilters up to bit 11 for taskAddsNumber.
         // Defaults are zero or empty strings except endMode (1), the lists, and customer,
         // taskCheck and taskClass, which get new instances from their own mask constructors.
         // Adding a parameter means adding a bit here and widening mask2 in the no-argument
         // constructor.
         this((mask & 1) != 0 ? 0L : id,
                 (mask & 2) != 0 ? "" : name,
                 (mask & 4) != 0 ? "" : keyword,
                 (mask & 8) != 0 ? 0.0d : money,
                 (mask & 0x10) != 0 ? 0.0d : normalMoney,
                 (mask & 0x20) != 0 ? 0.0d : vipMoney,
                 (mask & 0x40) != 0 ? 0 : status,
                 (mask & 0x80) != 0 ? 0L : orderId,
                 (mask & 0x100) != 0 ? 0L : createTime,
                 (mask & 0x200) != 0 ? 0L : updateTime,
                 (mask & 0x400) != 0 ? 0 : checkTime,
                 (mask & 0x800) != 0 ? 0L : onlineTime,
                 (mask & 0x1000) != 0 ? 0 : deliveryTime,
                 (mask & 0x2000) != 0 ? 0L : cusId,
                 (mask & 0x4000) != 0
                         ? new User(0L, null, null, null, 0, null, null, null, 0.0d, 0.0d, 0.0d, 0.0d, 0.0d, 0, 0, 0L, 0L, 0L, 0.0d, 0.0d, 0, 0, null, 0L, 0L, 0, 0, 0, 0, 0, 0, null, null, null, 0, 0, 0.0d, 0.0d, -1, 63, null)
                         : customer,
                 (mask & 0x8000) != 0 ? 0 : doneTaskNumber,
                 (mask & 0x10000) != 0 ? 0 : receivedTaskNumber,
                 (mask & 0x20000) != 0 ? 0 : number,
                 (mask & 0x40000) != 0 ? 1 : endMode,
                 (mask & 0x80000) != 0 ? 0L : endDate,
                 (mask & 0x100000) != 0 ? "" : explanation,
                 (mask & 0x200000) != 0 ? "" : img,
                 (mask & 0x400000) != 0 ? 0 : istop,
                 (mask & 0x800000) != 0 ? "" : link,
                 (mask & 0x1000000) != 0 ? 0 : passRate,
                 (mask & 0x2000000) != 0 ? "" : sampleImgs,
                 (mask & 0x4000000) != 0 ? 0 : needCheckNumber,
                 (mask & 0x8000000) != 0 ? 0 : complainCheckNumber,
                 (mask & 0x10000000) != 0 ? new TaskCheck(0L, 0L, 0L, null, 0L, 0, 63, null) : taskCheck,
                 (mask & 0x20000000) != 0
                         ? new TaskClass(0L, null, 0L, null, null, 0, 0, 0, 0, null, 0, 0, 0, null, 0, 0.0d, 65535, null)
                         : taskClass,
                 (mask & 0x40000000) != 0 ? 0 : taskClassId,
                 (mask & 0x80000000) != 0 ? (List) new ArrayList() : taskSteps,
                 (mask2 & 1) != 0 ? CollectionsKt.emptyList() : tasksFilters,
                 (mask2 & 2) != 0 ? (List) new ArrayList() : checkedTaskFilters,
                 (mask2 & 4) != 0 ? 0 : updateCus,
                 (mask2 & 8) != 0 ? 0 : pause,
                 (mask2 & 0x10) != 0 ? 0 : notPassNumber,
                 (mask2 & 0x20) != 0 ? 0 : surplusNumber,
                 (mask2 & 0x40) != 0 ? 0 : isAutoRefresh,
                 (mask2 & 0x80) != 0 ? "" : frozenReason,
                 (mask2 & 0x100) != 0 ? 0 : adNumber,
                 (mask2 & 0x200) != 0 ? 0 : taskCheckNumber,
                 (mask2 & 0x400) != 0 ? 0 : refreshNumber,
                 (mask2 & 0x800) != 0 ? 0 : taskAddsNumber);
     }
}
