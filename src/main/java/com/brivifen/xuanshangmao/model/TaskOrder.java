/*
 * Holds one order placed against a task, with fields mapped from JSON by Gson, and turns its
 * numeric status code into display text, review and complaint flags, and countdowns. The status
 * code drives getStatusText, getStatusDetail, isInReview, isComplainable and
 * getServiceProgressText. The hour-valued limit fields are added to updateTime or receiveTime and
 * measured against the current clock. getTask prefers a Task parsed from taskJson and caches it in
 * parsedTask, and on every call it copies the embedded task's customer onto that cached task.
 * equals, hashCode and toString cover all 31 constructor fields, including the two transient UI
 * flags, but not parsedTask.
 */
package com.brivifen.xuanshangmao.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.brivifen.xuanshangmao.application.UserSession;

import java.io.Serializable;
import java.util.Comparator;
import java.util.List;

public final class TaskOrder implements Serializable {

    @SerializedName("id")
    private long orderId;
    @SerializedName("cusId")
    private long customerId;
    @SerializedName("customer")
    private User customer;
    @SerializedName("taskCustomer")
    private User taskCustomer;
    /**
     * Numeric order state; the codes it can take and their display labels are the cases listed in
     * getStatusText.
     */
    @SerializedName("status")
    private int status;
    @SerializedName("taskId")
    private long taskId;
    @SerializedName("task")
    private Task task;
    /**
     * Raw JSON for the task; when it is non-empty and parses, getTask uses it in preference to the
     * embedded task field.
     */
    @SerializedName("taskJson")
    private String taskJson;
    @SerializedName("checkInfo")
    private String checkInfo;
    @SerializedName("checkImgs")
    private String checkImgs;
    @SerializedName("checkTime")
    private long checkTime;
    @SerializedName("complainTime")
    private long complainTime;
    @SerializedName("endTime")
    private long endTime;
    @SerializedName("money")
    private double money;
    @SerializedName("receiveTime")
    private long receiveTime;
    @SerializedName("submitTime")
    private long submitTime;
    @SerializedName("firstTaskOrderInfo")
    private TaskSubmitInfo firstTaskSubmitInfo;
    @SerializedName("taskOrderInfo")
    private TaskSubmitInfo taskSubmitInfo;
    @SerializedName("createTime")
    private long createTime;
    @SerializedName("updateTime")
    private long updateTime;
    @SerializedName("startComplain")
    private int startComplain;
    @SerializedName("complainInfo")
    private TaskOrderComplain complainInfo;
    @SerializedName("dealComplainInfo")
    private TaskOrderComplain dealComplainInfo;
    @SerializedName("taskOrderComplains")
    private List<TaskOrderComplain> taskOrderComplains;
    /**
     * Read only through isComplainTimeNotAfter, which treats 0 as one case and every other value
     * as the other.
     */
    @SerializedName("isComplainTimeAfter")
    private int isComplainTimeAfter;
    /**
     * Counted in hours; getComplainDisposeCountdown adds it to updateTime after converting it to
     * milliseconds.
     */
    @SerializedName("complainDisposeTime")
    private long complainDisposeTime;
    /**
     * Counted in hours; getCheckComplainCountdown adds it to updateTime in the same way.
     */
    @SerializedName("checkComplainTime")
    private long checkComplainTime;
    /**
     * Counted in hours; used by getPleaCountdown and printed as-is in the status 15 detail text.
     */
    @SerializedName("pleaTime")
    private long pleaTime;
    @SerializedName("serviceCheck")
    private int serviceCheck;
    /**
     * Transient, so Java serialization and (by default) Gson skip it, yet equals and hashCode
     * still include it.
     */
    private transient boolean _checked;

    private transient boolean _showCheckDetail;
    /**
     * Cache filled by the first successful getTask call; it stays null until then.
     */
    private Task parsedTask;

    public TaskOrder() {
        // Integer.MAX_VALUE has the low 31 bits set, one bit per parameter, so every field takes
        // its default: zero numbers, empty strings, freshly built User, Task and TaskSubmitInfo
        // objects, null complaint infos and an empty complaint list.
        this(0L, 0L, null, null, 0, 0L, null, null, null, null, 0L, 0L, 0L, 0.0, 0L, 0L, null, null, 0L, 0L, 0, null, null, null, 0, 0L, 0L, 0L, 0, false, false, Integer.MAX_VALUE, null);
    }

    public TaskOrder(long id, long cusId, User customer, User taskCustomer, int status, long taskId, Task task, String taskJson, String checkInfo, String checkImgs, long checkTime, long complainTime, long endTime, double money, long receiveTime, long submitTime, TaskSubmitInfo firstTaskSubmitInfo, TaskSubmitInfo taskSubmitInfo, long createTime, long updateTime, int startComplain, TaskOrderComplain complainInfo, TaskOrderComplain dealComplainInfo, List<TaskOrderComplain> taskOrderComplains, int isComplainTimeAfter, long complainDisposeTime, long checkComplainTime, long pleaTime, int serviceCheck, boolean _checked, boolean _showCheckDetail) {
        // Nine reference parameters throw when null. complainInfo and dealComplainInfo are the
        // only references that may be null, and the list is stored as the given reference, not
        // copied.
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(customer, "customer");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(taskCustomer, "taskCustomer");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(task, "task");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(taskJson, "taskJson");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(checkInfo, "checkInfo");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(checkImgs, "checkImgs");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(firstTaskSubmitInfo, "firstTaskSubmitInfo");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(taskSubmitInfo, "taskSubmitInfo");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(taskOrderComplains, "taskOrderComplains");
        this.orderId = id;
        this.customerId = cusId;
        this.customer = customer;
        this.taskCustomer = taskCustomer;
        this.status = status;
        this.taskId = taskId;
        this.task = task;
        this.taskJson = taskJson;
        this.checkInfo = checkInfo;
        this.checkImgs = checkImgs;
        this.checkTime = checkTime;
        this.complainTime = complainTime;
        this.endTime = endTime;
        this.money = money;
        this.receiveTime = receiveTime;
        this.submitTime = submitTime;
        this.firstTaskSubmitInfo = firstTaskSubmitInfo;
        this.taskSubmitInfo = taskSubmitInfo;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.startComplain = startComplain;
        this.complainInfo = complainInfo;
        this.dealComplainInfo = dealComplainInfo;
        this.taskOrderComplains = taskOrderComplains;
        this.isComplainTimeAfter = isComplainTimeAfter;
        this.complainDisposeTime = complainDisposeTime;
        this.checkComplainTime = checkComplainTime;
        this.pleaTime = pleaTime;
        this.serviceCheck = serviceCheck;
        this._checked = _checked;
        this._showCheckDetail = _showCheckDetail;
    }

    // Each set bit of defaultMask replaces the parameter at that position with its default value.
    public TaskOrder(long id, long cusId, User customer, User taskCustomer, int status, long taskId, Task task, String taskJson, String checkInfo, String checkImgs, long checkTime, long complainTime, long endTime, double money, long receiveTime, long submitTime, TaskSubmitInfo firstTaskSubmitInfo, TaskSubmitInfo taskSubmitInfo, long createTime, long updateTime, int startComplain, TaskOrderComplain complainInfo, TaskOrderComplain dealComplainInfo, List taskOrderComplains, int isComplainTimeAfter, long complainDisposeTime, long checkComplainTime, long pleaTime, int serviceCheck, boolean checked, boolean showCheckDetail, int defaultMask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        // For example, defaultMask 3 zeroes id and cusId and keeps every other argument, and bit
        // 8388608 (1 << 23) replaces taskOrderComplains with an empty list; the marker argument is
        // never read.
        this((defaultMask & 1) != 0 ? 0 : id, (defaultMask & 2) != 0 ? 0 : cusId, (defaultMask & 4) != 0 ? new User(0L, null, null, null, 0, null, null, null, 0.0, 0.0, 0.0, 0.0, 0.0, 0, 0, 0L, 0L, 0L, 0.0, 0.0, 0, 0, null, 0L, 0L, 0, 0, 0, 0, 0, 0, null, null, null, 0, 0, 0.0, 0.0, -1, 63, null) : customer, (defaultMask & 8) != 0 ? new User(0L, null, null, null, 0, null, null, null, 0.0, 0.0, 0.0, 0.0, 0.0, 0, 0, 0L, 0L, 0L, 0.0, 0.0, 0, 0, null, 0L, 0L, 0, 0, 0, 0, 0, 0, null, null, null, 0, 0, 0.0, 0.0, -1, 63, null) : taskCustomer, (defaultMask & 16) != 0 ? 0 : status, (defaultMask & 32) != 0 ? 0 : taskId, (defaultMask & 64) != 0 ? new Task(0L, null, null, 0.0, 0.0, 0.0, 0, 0L, 0L, 0L, 0, 0L, 0, 0L, null, 0, 0, 0, 0, 0L, null, null, 0, null, 0, null, 0, 0, null, null, 0, null, null, null, 0, 0, 0, 0, 0, null, 0, 0, 0, 0, -1, 4095, null) : task, (defaultMask & 128) != 0 ? "" : taskJson, (defaultMask & 256) != 0 ? "" : checkInfo, (defaultMask & 512) != 0 ? "" : checkImgs, (defaultMask & 1024) != 0 ? 0 : checkTime, (defaultMask & 2048) != 0 ? 0 : complainTime, (defaultMask & 4096) != 0 ? 0 : endTime, (defaultMask & 8192) != 0 ? 0.0d : money, (defaultMask & 16384) != 0 ? 0 : receiveTime, (defaultMask & 32768) != 0 ? 0 : submitTime, (defaultMask & 65536) != 0 ? new TaskSubmitInfo(0L, null, 0L, null, 0L, 31, null) : firstTaskSubmitInfo, (defaultMask & 131072) != 0 ? new TaskSubmitInfo(0L, null, 0L, null, 0L, 31, null) : taskSubmitInfo, (defaultMask & 262144) != 0 ? 0 : createTime, (defaultMask & 524288) != 0 ? 0 : updateTime, (defaultMask & 1048576) != 0 ? 0 : startComplain, (defaultMask & 2097152) != 0 ? null : complainInfo, (defaultMask & 4194304) != 0 ? null : dealComplainInfo, (defaultMask & 8388608) != 0 ? kotlin.collections.CollectionsKt.emptyList() : taskOrderComplains, (defaultMask & 16777216) != 0 ? 0 : isComplainTimeAfter, (defaultMask & 33554432) != 0 ? 0L : complainDisposeTime, (defaultMask & 67108864) != 0 ? 0L : checkComplainTime, (defaultMask & 134217728) != 0 ? 0L : pleaTime, (defaultMask & 268435456) != 0 ? 0 : serviceCheck, (defaultMask & 536870912) != 0 ? false : checked, (defaultMask & 1073741824) != 0 ? false : showCheckDetail);
    }

    public final TaskSubmitInfo getFirstTaskSubmitInfo() {
        return this.firstTaskSubmitInfo;
    }

    public final TaskSubmitInfo getTaskSubmitInfo() {
        return this.taskSubmitInfo;
    }

    public final int getStartComplain() {
        return this.startComplain;
    }

    // The report and the defence (辩诉) against it.
    public final TaskOrderComplain getReport() { return getComplainInfo(); }

    public final TaskOrderComplain getPlea() { return getDealComplainInfo(); }

    public final TaskOrderComplain getComplainInfo() {
        return this.complainInfo;
    }

    public final TaskOrderComplain getDealComplainInfo() {
        return this.dealComplainInfo;
    }

    public final List<TaskOrderComplain> getTaskOrderComplains() {
        return this.taskOrderComplains;
    }

    public final int getServiceCheck() {
        return this.serviceCheck;
    }

    public final boolean isChecked() {
        return this._checked;
    }

    public final void setChecked(boolean checked) {
        this._checked = checked;
    }

    public final boolean isComplainTimeNotAfter() {
        // True only when the flag is exactly 0; any other value, negative ones included, gives
        // false.
        return this.isComplainTimeAfter == 0;
    }

    public final long getRecheckCountdown() { return getCheckComplainCountdown(); }

    public final long getCheckComplainCountdown() {
        // The hours are converted to milliseconds and added to updateTime. Example: updateTime
        // 1,000,000 and checkComplainTime 2 give a deadline of 1,000,000 + 7,200,000 = 8,200,000,
        // minus the current time; the result goes negative once that deadline has passed.
        return (this.updateTime + (this.checkComplainTime * 60 * 60 * 1000)) - System.currentTimeMillis();
    }

    public final long getComplainDisposeCountdown() {
        // Same arithmetic as getCheckComplainCountdown, but using complainDisposeTime as the
        // number of hours.
        return (this.updateTime + (this.complainDisposeTime * 60 * 60 * 1000)) - System.currentTimeMillis();
    }

    public final boolean isInReview() {
        // True for status 1 (under review) and status 4 (under re-review); every other code gives
        // false.
        return this.status == 1 || this.status == 4;
    }

    public final long getId() {
        return this.orderId;
    }

    public final User getCustomer() {
        return this.customer;
    }

    public final User getTaskCustomer() {
        return this.taskCustomer;
    }

    public final int getStatus() {
        return this.status;
    }

    public final long getTaskId() {
        return this.taskId;
    }

    // Prefers the task parsed from taskJson and falls back to the embedded task.
    public final Task getTask() {
        // Parsing is attempted only while nothing is cached and taskJson is non-empty. Malformed
        // JSON is swallowed, so the embedded task is used instead, and each attempt creates a new
        // Gson instance.
        if (this.parsedTask == null && !TextUtils.isEmpty(this.taskJson)) {
            try {
                this.parsedTask = (Task) new com.google.gson.Gson().fromJson(this.taskJson, Task.class);
            } catch (Exception ignored) {
            }
        }
        // Once parsedTask is set, later changes to taskJson or task are not seen by getTask.
        if (this.parsedTask == null) {
            this.parsedTask = this.task;
        }
        Task current = this.parsedTask;
        // Reached only when the parse failed or was skipped and the embedded task is also null; it
        // then throws NullPointerException.
        if (current == null) {
            kotlin.jvm.internal.Intrinsics.throwNpe();
        }
        // Every call overwrites the customer of the cached task with the customer of the embedded
        // task field, even when the cached task came from taskJson; callers receive this same
        // shared instance.
        current.setCustomer(getTaskOwner());
        Task result = this.parsedTask;
        if (result == null) {
            kotlin.jvm.internal.Intrinsics.throwNpe();
        }
        return result;
    }

    // Why the check refused the order, and its images.
    public final String getRefuseReason() { return getCheckInfo(); }

    public final String getRefuseImgs() { return getCheckImgs(); }

    public final String getCheckInfo() {
        return this.checkInfo;
    }

    public final String getCheckImgs() {
        return this.checkImgs;
    }

    public final long getCheckTime() {
        return this.checkTime;
    }

    public final long getComplainTime() {
        return this.complainTime;
    }

    public final long getEndTime() {
        return this.endTime;
    }

    public final double getMoney() {
        return this.money;
    }

    public final long getReceiveTime() {
        return this.receiveTime;
    }

    public final long getSubmitTime() {
        return this.submitTime;
    }

    public final String getStatusText() {
        // Each code maps to a label: 0 awaiting submission, 1 under review, 2 passed, 3 failed, 4
        // re-review, 5/9/11 re-review passed, 6/10/12/13 re-review failed, 7/14 cancelled, 8 with
        // customer service, 15/16 reported by merchant/user, 17/18 merchant/user won, and 150/160
        // extra evidence from the user/merchant.
        switch (this.status) {
            case 0:
                return "待提交";
            case 1:
                return "审核中";
            case 2:
                return "审核通过";
            case 3:
                return "审核未通过";
            case 4:
                return "复审中";
            case 5:
            case 9:
            case 11:
                return "复审通过";
            case 6:
            case 10:
            case 12:
            case 13:
                return "复审未通过";
            case 7:
            case 14:
                return "任务取消";
            case 8:
                return "客服处理中";
            case 15:
                return "举报中-商家发起举报";
            case 16:
                return "举报中-用户发起举报";
            case 17:
                return "举报处理：商家胜诉";
            case 18:
                return "举报处理：用户胜诉";
            case 150:
                return "系统要求用户追加证据";
            case 160:
                return "系统要求商家追加证据";
            default:
                // Any unlisted code gives an empty string.
                return "";
        }
    }

    public final String getStatusDetail() {
        switch (this.status) {
            case 1:
                // Calls getTask, so it also triggers the parse-and-cache step and its customer
                // overwrite; the task's check time is shown as a number of hours.
                return "您的任务正在审核中，请耐心等待，" + getTask().getCheckTime() + "小时内到账";
            case 2:
                return "恭喜您，您的任务已顺利完成，奖金已发放至您的个人账户";
            case 3:
                // When the flag is 0 the user is told they may resubmit for re-review; otherwise
                // the order is reported as closed.
                return isComplainTimeNotAfter() ? "您提交的订单审核不通过，您可核查原因后再次提交任务，商家将进行复审" : "您提交的任务未满足审核要求，已被关闭";
            case 4:
                return "您提交的任务商家正在复审中，请耐心等待";
            case 5:
            case 9:
            case 11:
                return "恭喜您，您的复审通过商家审核，任务奖金已发放至您个人账户";
            case 6:
                // When the flag is 0 the text is the same resubmit message as status 3; otherwise
                // it says the re-review failed and that a report or complaint may be filed.
                return isComplainTimeNotAfter() ? "您提交的订单审核不通过，您可核查原因后再次提交任务，商家将进行复审" : "抱歉，您提交的任务商家复审未通过，若您确认提交内容无误，可发起举报申诉，待客服处理";
            case 7:
            case 14:
                return "前任务已取消，再接再厉去完成其他任务吧";
            case 8:
                return "任务已提交客服介入处理，请耐心等待";
            case 10:
            case 12:
            case 13:
                return "抱歉，您提交的任务商家复审未通过";
            case 15:
                // pleaTime is printed as raw hours; for example, pleaTime 24 yields a defence
                // window of 24 hours in the text.
                return "由于您的提交内容不正确，商家已发起举报，您可在" + this.pleaTime + "小时内发起辩诉，超过时限将默认为商家胜诉";
            case 16:
                return "您的任务已提交至客服处理，请耐心等待";
            case 17:
                return "该举报任务平台客服已处理完成：商家胜诉";
            case 18:
                return "该举报任务平台客服已处理完成：用户胜诉，佣金将发放至用户账户";
            default:
                // Codes 0, 150, 160 and every unlisted code give an empty string.
                return "";
        }
    }

    public final boolean isComplainable() {
        // True for 7 and 9 through 14, for 17 and 18, and for 3 or 6 only when isComplainTimeAfter
        // is non-zero. Example: status 3 with the flag 1 gives true, while status 3 with the flag
        // 0, or status 2, gives false.
        return ((this.status == 3 || this.status == 6) && !isComplainTimeNotAfter()) || this.status == 7 || this.status == 14 || (17 <= this.status && 18 >= this.status) || (9 <= this.status && 14 >= this.status);
    }

    public final long getPleaCountdown() {
        // pleaTime hours are converted to milliseconds and added to updateTime; a negative result
        // means the defence window has closed.
        return (this.updateTime + (this.pleaTime * 60 * 60 * 1000)) - System.currentTimeMillis();
    }

    public final long getReceiveCountdown() {
        // deliveryTime is counted in hours from receiveTime; the getTask call here also overwrites
        // the cached task's customer.
        return (this.receiveTime + (getTask().getDeliveryTime() * 3600000L)) - System.currentTimeMillis();
    }

    public final String getServiceExplain() { return getServiceProgressText(); }

    public final String getServiceProgressText() {
        // Only the two evidence-request codes produce text; every other status returns an empty
        // string.
        if (this.status == 150 || this.status == 160) {
            // sortedWith returns a new list ordered by ascending complaint id and leaves
            // taskOrderComplains unchanged.
            List<TaskOrderComplain> sortedComplains = kotlin.collections.CollectionsKt.sortedWith((Iterable) this.taskOrderComplains, (Comparator) new ComplainIdComparator());
            // The last element has the highest id. Example: ids 3, 7 and 5 sort to 3, 5, 7, so
            // complaint 7 supplies the explanation; an empty list falls back to a blank complaint.
            TaskOrderComplain taskOrderComplain = sortedComplains.isEmpty() ? new TaskOrderComplain(0L, 0L, 0L, 0L, 0L, 0, null, null, null, null, 0, 0, 0, 8191, null) : (TaskOrderComplain) kotlin.collections.CollectionsKt.last(sortedComplains);
            // An empty explanation is replaced by the word for "none" (无), so the text always has
            // something after the label.
            boolean hasExplanation = taskOrderComplain.getExplaination().length() > 0;
            String str = "无";
            if (hasExplanation) {
                str = taskOrderComplain.getExplaination();
            }
            StringBuilder sb = new StringBuilder();
            sb.append("客服处理进度：系统要求");
            // Status 150 names the user as the side asked for more evidence, and 160 names the
            // merchant.
            sb.append(this.status == 150 ? "用户" : "商家");
            sb.append("追加证据，再次辩诉\n补充说明：");
            sb.append(str);
            return sb.toString();
        }
        return "";
    }

    public final User getTaskOwner() {
        // Reads the embedded task field, not parsedTask; it throws NullPointerException when task
        // is null.
        return this.task.getCustomer();
    }

    public final boolean isCurrentCustomer() {
        // Compares this order's cusId with the user id held by the shared UserSession instance.
        return this.customerId == UserSession.instance.getUserId();
    }

    @Override
    public String toString() {
        long orderId = this.orderId;
        long customerId = this.customerId;
        User customer = this.customer;
        User taskCustomer = this.taskCustomer;
        int status = this.status;
        long taskId = this.taskId;
        Task task = this.task;
        String taskJson = this.taskJson;
        String checkInfo = this.checkInfo;
        String checkImgs = this.checkImgs;
        long checkTime = this.checkTime;
        long complainTime = this.complainTime;
        long endTime = this.endTime;
        double money = this.money;
        long receiveTime = this.receiveTime;
        long submitTime = this.submitTime;
        TaskSubmitInfo firstTaskSubmitInfo = this.firstTaskSubmitInfo;
        TaskSubmitInfo taskSubmitInfo = this.taskSubmitInfo;
        long createTime = this.createTime;
        long updateTime = this.updateTime;
        int startComplain = this.startComplain;
        TaskOrderComplain complainInfo = this.complainInfo;
        TaskOrderComplain dealComplainInfo = this.dealComplainInfo;
        List<TaskOrderComplain> taskOrderComplains = this.taskOrderComplains;
        int isComplainTimeAfter = this.isComplainTimeAfter;
        long complainDisposeTime = this.complainDisposeTime;
        long checkComplainTime = this.checkComplainTime;
        long pleaTime = this.pleaTime;
        int serviceCheck = this.serviceCheck;
        boolean checked = this._checked;
        boolean showCheckDetail = this._showCheckDetail;
        StringBuilder sb = new StringBuilder();
        sb.append("TaskOrder(id=");
        sb.append(orderId);
        sb.append(", cusId=");
        sb.append(customerId);
        sb.append(", customer=");
        sb.append(customer);
        sb.append(", taskCustomer=");
        sb.append(taskCustomer);
        sb.append(", status=");
        sb.append(status);
        sb.append(", taskId=");
        sb.append(taskId);
        sb.append(", task=");
        sb.append(task);
        sb.append(", taskJson=");
        sb.append(taskJson);
        sb.append(", checkInfo=");
        sb.append(checkInfo);
        sb.append(", checkImgs=");
        sb.append(checkImgs);
        sb.append(", checkTime=");
        sb.append(checkTime);
        sb.append(", complainTime=");
        sb.append(complainTime);
        sb.append(", endTime=");
        sb.append(endTime);
        sb.append(", money=");
        sb.append(money);
        sb.append(", receiveTime=");
        sb.append(receiveTime);
        sb.append(", submitTime=");
        sb.append(submitTime);
        sb.append(", firstTaskSubmitInfo=");
        sb.append(firstTaskSubmitInfo);
        sb.append(", taskSubmitInfo=");
        sb.append(taskSubmitInfo);
        sb.append(", createTime=");
        sb.append(createTime);
        sb.append(", updateTime=");
        sb.append(updateTime);
        sb.append(", startComplain=");
        sb.append(startComplain);
        sb.append(", complainInfo=");
        sb.append(complainInfo);
        sb.append(", dealComplainInfo=");
        sb.append(dealComplainInfo);
        sb.append(", taskOrderComplains=");
        sb.append(taskOrderComplains);
        sb.append(", isComplainTimeAfter=");
        sb.append(isComplainTimeAfter);
        sb.append(", complainDisposeTime=");
        sb.append(complainDisposeTime);
        sb.append(", checkComplainTime=");
        sb.append(checkComplainTime);
        sb.append(", pleaTime=");
        sb.append(pleaTime);
        sb.append(", serviceCheck=");
        sb.append(serviceCheck);
        sb.append(", _checked=");
        sb.append(checked);
        sb.append(", _showCheckDetail=");
        sb.append(showCheckDetail);
        sb.append(")");
        return sb.toString();
    }

    @Override
    public int hashCode() {
        long orderId = this.orderId;
        long customerId = this.customerId;
        User customer = this.customer;
        int result = ((((int) (orderId ^ (orderId >>> 32))) * 31 + ((int) (customerId ^ (customerId >>> 32)))) * 31 + (customer != null ? customer.hashCode() : 0)) * 31;
        User taskCustomer = this.taskCustomer;
        result = ((result + (taskCustomer != null ? taskCustomer.hashCode() : 0)) * 31 + this.status) * 31;
        long taskId = this.taskId;
        Task task = this.task;
        result = ((result + ((int) (taskId ^ (taskId >>> 32)))) * 31 + (task != null ? task.hashCode() : 0)) * 31;
        String taskJson = this.taskJson;
        result = (result + (taskJson != null ? taskJson.hashCode() : 0)) * 31;
        String checkInfo = this.checkInfo;
        result = (result + (checkInfo != null ? checkInfo.hashCode() : 0)) * 31;
        String checkImgs = this.checkImgs;
        result = (result + (checkImgs != null ? checkImgs.hashCode() : 0)) * 31;
        long checkTime = this.checkTime;
        long complainTime = this.complainTime;
        long endTime = this.endTime;
        long doubleToLongBits = Double.doubleToLongBits(this.money);
        long receiveTime = this.receiveTime;
        long submitTime = this.submitTime;
        TaskSubmitInfo firstTaskSubmitInfo = this.firstTaskSubmitInfo;
        result = (((((((result + ((int) (checkTime ^ (checkTime >>> 32)))) * 31 + ((int) (complainTime ^ (complainTime >>> 32)))) * 31 + ((int) (endTime ^ (endTime >>> 32)))) * 31 + ((int) (doubleToLongBits ^ (doubleToLongBits >>> 32)))) * 31 + ((int) (receiveTime ^ (receiveTime >>> 32)))) * 31 + ((int) (submitTime ^ (submitTime >>> 32)))) * 31 + (firstTaskSubmitInfo != null ? firstTaskSubmitInfo.hashCode() : 0)) * 31;
        TaskSubmitInfo taskSubmitInfo = this.taskSubmitInfo;
        result = (result + (taskSubmitInfo != null ? taskSubmitInfo.hashCode() : 0)) * 31;
        long createTime = this.createTime;
        long updateTime = this.updateTime;
        result = (((result + ((int) (createTime ^ (createTime >>> 32)))) * 31 + ((int) (updateTime ^ (updateTime >>> 32)))) * 31 + this.startComplain) * 31;
        TaskOrderComplain complainInfo = this.complainInfo;
        result = (result + (complainInfo != null ? complainInfo.hashCode() : 0)) * 31;
        TaskOrderComplain dealComplainInfo = this.dealComplainInfo;
        result = (result + (dealComplainInfo != null ? dealComplainInfo.hashCode() : 0)) * 31;
        List<TaskOrderComplain> taskOrderComplains = this.taskOrderComplains;
        result = ((result + (taskOrderComplains != null ? taskOrderComplains.hashCode() : 0)) * 31 + this.isComplainTimeAfter) * 31;
        long complainDisposeTime = this.complainDisposeTime;
        long checkComplainTime = this.checkComplainTime;
        long pleaTime = this.pleaTime;
        result = ((((result + ((int) (complainDisposeTime ^ (complainDisposeTime >>> 32)))) * 31 + ((int) (checkComplainTime ^ (checkComplainTime >>> 32)))) * 31 + ((int) (pleaTime ^ (pleaTime >>> 32)))) * 31 + this.serviceCheck) * 31;
        // Because the transient _checked flag is hashed, calling setChecked on an order stored in
        // a HashSet or used as a HashMap key moves it to the wrong bucket.
        result = (result + (this._checked ? 1 : 0)) * 31;
        return result + (this._showCheckDetail ? 1 : 0);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof TaskOrder) {
            TaskOrder taskOrder = (TaskOrder) obj;
            if (this.orderId == taskOrder.orderId && this.customerId == taskOrder.customerId && kotlin.jvm.internal.Intrinsics.areEqual(this.customer, taskOrder.customer) && kotlin.jvm.internal.Intrinsics.areEqual(this.taskCustomer, taskOrder.taskCustomer) && this.status == taskOrder.status && this.taskId == taskOrder.taskId && kotlin.jvm.internal.Intrinsics.areEqual(this.task, taskOrder.task) && kotlin.jvm.internal.Intrinsics.areEqual((Object) this.taskJson, (Object) taskOrder.taskJson) && kotlin.jvm.internal.Intrinsics.areEqual((Object) this.checkInfo, (Object) taskOrder.checkInfo) && kotlin.jvm.internal.Intrinsics.areEqual((Object) this.checkImgs, (Object) taskOrder.checkImgs) && this.checkTime == taskOrder.checkTime && this.complainTime == taskOrder.complainTime && this.endTime == taskOrder.endTime && Double.compare(this.money, taskOrder.money) == 0 && this.receiveTime == taskOrder.receiveTime && this.submitTime == taskOrder.submitTime && kotlin.jvm.internal.Intrinsics.areEqual(this.firstTaskSubmitInfo, taskOrder.firstTaskSubmitInfo) && kotlin.jvm.internal.Intrinsics.areEqual(this.taskSubmitInfo, taskOrder.taskSubmitInfo) && this.createTime == taskOrder.createTime && this.updateTime == taskOrder.updateTime && this.startComplain == taskOrder.startComplain && kotlin.jvm.internal.Intrinsics.areEqual(this.complainInfo, taskOrder.complainInfo) && kotlin.jvm.internal.Intrinsics.areEqual(this.dealComplainInfo, taskOrder.dealComplainInfo) && kotlin.jvm.internal.Intrinsics.areEqual(this.taskOrderComplains, taskOrder.taskOrderComplains) && this.isComplainTimeAfter == taskOrder.isComplainTimeAfter && this.complainDisposeTime == taskOrder.complainDisposeTime && this.checkComplainTime == taskOrder.checkComplainTime && this.pleaTime == taskOrder.pleaTime && this.serviceCheck == taskOrder.serviceCheck && this._checked == taskOrder._checked && this._showCheckDetail == taskOrder._showCheckDetail) {
                return true;
            }
            return false;
        }
        return false;
    }
}
