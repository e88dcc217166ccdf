// Stand-in for the app's REST server (test and local use): the records it keeps. Field names are
// the JSON keys the app's models read (their @SerializedName values), so Gson writes them as is;
// transient fields stay inside the server.
package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Model {
    private Model() {}

    static final class User {
        long id; String uid = ""; String phone = ""; String token = ""; int status; String name = "";
        String nickname = ""; String headImg = "";
        double money, publishMoney, monthMoney, auditMoney, todayEarningMoney;
        int isvip, isSuper; long createTime, vipLastdate, superLastdate;
        double inviteAward, todayInviteAward; int inviteNumber, todayInviteNumber;
        String alipayAccount = ""; long alipayAccountOneupdateTime, alipayAccountTowupdateTime;
        int refreshCount, informCount, taskNumber, taskOrderNumber, fans, focus;
        String inviteCode = ""; User inviteCustomer; String wxNickname = ""; int isNewCus, identityStatus;
        double guaranteeMoney, guaranteeAuditMoney;
        long inviterId;
        transient String password = "", openId = "", imei = "", cardno = "";
        transient int inviteException;
    }

    static final class TaskClass {
        long id; String checksTime = "", submitsTime = "", description = "", img = "", name = "";
        long createTime; int isopenExplain, isopenLink, isopenTaskfilter, isopenKeyword;
        int number, sort, status, taskfilterNum; double unitPrice;
    }

    static final class Step {
        long id, taskId; String description = "", imgs = "", imgsData = ""; int serial, type;
    }

    static final class TaskCheck {
        long id, taskId, adminId; String checkExplain = ""; long createTime; int status;
    }

    static final class Task {
        long id; String name = "", keyword = ""; double money, normalMoney, vipMoney; int status; long orderId;
        long createTime, updateTime; int checkTime; long onlineTime; int deliveryTime; long cusId; User customer;
        int doenTaskNumber, getTaskNumber, number, endMode; long endDate; String explaination = "", img = "";
        int istop; String link = ""; int passRate; String sampleImgs = ""; int needCheckNumber, complainCheckNumber;
        TaskCheck taskCheck; TaskClass taskClass; long taskClassId; List<Step> taskSteps = new ArrayList<>();
        List<Task> tasksFilters, checkedTaskFilters; int updateCus, pause, notPassNumber, surplusNumber;
        int isAutoRefresh; String frozenReason = ""; int adNumber, taskCheckNumber, refreshNumber, taskAddsNumber;
        String tasksFilter = ""; long refreshTime, adUntil;
    }

    static final class SubmitInfo {
        long id; String imgs = ""; long taskOrderId; String explaination = ""; long createTime;
    }

    static final class Complain {
        long id, taskOrderId, adminId, createTime, cusId; int cusType; User customer; String statusName = "";
        String explaination = "", imgs = ""; int status, serviceCheck, addEvidence;
    }

    static final class Order {
        long id, cusId; User customer, taskCustomer; int status; long taskId; Task task;
        String taskJson = "", checkInfo = "", checkImgs = ""; long checkTime, complainTime, endTime; double money;
        long receiveTime, submitTime; SubmitInfo firstTaskOrderInfo, taskOrderInfo; long createTime, updateTime;
        int startComplain; Complain complainInfo, dealComplainInfo; List<Complain> taskOrderComplains = new ArrayList<>();
        int isComplainTimeAfter; long complainDisposeTime, checkComplainTime, pleaTime; int serviceCheck;
        transient long merchantId; transient Map<Long, String> stepImgs = new HashMap<>();
        transient boolean hiddenForUser, hiddenForMerchant; transient int statusBeforeReport;
    }

    static final class MoneyRecord {
        long id; int businessType; long createTime, cusId; double cusMoney; String explaination = "";
        long linkId; String linkName = ""; double money; String name = ""; int payType; String serialno = "";
        double serviceCharge; int type, withdrawStatus;
        transient int category; // 1 balance, 2 publish balance, 3 guarantee deposit
        transient int level;    // invite rewards: 1 or 2, the invitee's level
    }

    static final class Message {
        long id, cusId, linkId; int type; String title = "", content = ""; int status; long createTime, readTime, sendTime;
        int category = 1; // 1 system (per user), 2 admin (cusId 0: everyone)
        transient Set<Long> readBy = new HashSet<>();
    }

    static final class Follow {
        long id, cusId, toCusId, createTime; int status; User customer;
    }

    static final class BlackUser {
        long id, cusId; String uid = "", phone = "", nickname = ""; int cause; String causeInput = "";
        long createTime; String punishWay = ""; int regainType; long regainTime;
    }

    static final class RefreshSet {
        long id, taskId, cusId; int status; long createTime, beginTime; int exeNumber, intervalTime, number;
    }

    /** One row of the task records (add count, recommend slot, refresh, check): keys as the app's models. */
    static final class TaskRecord {
        long id, taskId, cusId; int type; double money; int number, endMode; long endDate; String serialno = "";
        long createTime; int mode; long adminId; String checkExplain = ""; int status;
        transient int kind; // 1 add, 2 recommend slot, 3 refresh, 4 check
    }

    static final class SmsCode {
        String phone, purpose, code; long expires;
    }
}
