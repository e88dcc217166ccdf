/*
 * Holds one account's profile, balances, membership flags and counters as read from JSON by Gson,
 * with each field tied to the key named in its @SerializedName. Construction runs in a chain: the
 * no-argument constructor calls the mask constructor, which swaps each flagged argument for a
 * default and then calls the full constructor that stores everything. Beyond plain getters,
 * several alias getters lead back to one source each, such as headImg, the display nickname,
 * identityStatus or guaranteeMoney, and isVip and isSuper turn int flags into booleans. equals,
 * hashCode and toString cover all 38 fields and recurse into the nested inviter User.
 */
package com.brivifen.xuanshangmao.model;

import android.text.TextUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import com.google.gson.annotations.SerializedName;
import com.brivifen.xuanshangmao.util2.ImIdUtils;

import java.io.Serializable;

/**
 * Because inviteCustomer is itself a User, Java serialization of one account also writes out its
 * whole chain of inviters.
 */
public final class User implements Serializable {
    /**
     * id is the only input to getEncodedId and getImAccount, and it is the first value mixed into
     * hashCode.
     */
    @SerializedName("id") private long id;
    @SerializedName("uid") private String uid;
    @SerializedName("phone") private String phone;
    @SerializedName("token") private String token;
    @SerializedName("status") private int status;
    @SerializedName("name") private String name;
    @SerializedName("nickname") private String nickname;
    /**
     * getHeadImg, getAvatar and getImg all return this same field, so setHeadImg changes all three
     * results.
     */
    @SerializedName("headImg") private String headImg;
    @SerializedName("money") private double money;
    @SerializedName("publishMoney") private double publishMoney;
    @SerializedName("monthMoney") private double monthMoney;
    @SerializedName("auditMoney") private double auditMoney;
    @SerializedName("todayEarningMoney") private double todayEarningMoney;
    /**
     * Stored as an int under the JSON key isvip; isVip treats only the value 1 as true, so 0, 2 or
     * -1 all read as false.
     */
    @SerializedName("isvip") private int vip;
    /**
     * Stored as an int under the JSON key isSuper; isSuper and isSuperVip treat only the value 1
     * as true.
     */
    @SerializedName("isSuper") private int superMember;
    @SerializedName("createTime") private long createTime;
    @SerializedName("vipLastdate") private long vipLastDate;
    /**
     * Returned by both getSuperLastDate and getSuperVipExpireTime.
     */
    @SerializedName("superLastdate") private long superLastDate;
    @SerializedName("inviteAward") private double inviteAward;
    @SerializedName("todayInviteAward") private double todayInviteAward;
    @SerializedName("inviteNumber") private int inviteNumber;
    @SerializedName("todayInviteNumber") private int todayInviteNumber;
    @SerializedName("alipayAccount") private String alipayAccount;
    /**
     * The JSON keys keep the spellings alipayAccountOneupdateTime and alipayAccountTowupdateTime,
     * so the Java field names can change freely but the annotation strings must stay as they are
     * or the values stop being read.
     */
    @SerializedName("alipayAccountOneupdateTime") private long alipayAccountOneupdateTime;
    @SerializedName("alipayAccountTowupdateTime") private long alipayAccountTowupdateTime;
    @SerializedName("refreshCount") private int refreshCount;
    @SerializedName("informCount") private int informCount;
    @SerializedName("taskNumber") private int taskNumber;
    @SerializedName("taskOrderNumber") private int taskOrderNumber;
    @SerializedName("fans") private int fans;//o	fans integer 粉丝数量
    @SerializedName("focus") private int focus;//o	focus integer 关注数量
    @SerializedName("inviteCode") private String inviteCode;//o	inviteCode	string	自己的邀请码
    /**
     * equals, hashCode and toString each call into this nested User, so every call walks the whole
     * chain of inviters until one has a null inviteCustomer.
     */
    @SerializedName("inviteCustomer") private User inviteCustomer;//o	inviteCustomer	Customer	邀请人信息
    @SerializedName("wxNickname") private String wxNickname;//o	wxNickname	string	微信昵称
    /**
     * Kept as a raw int; unlike vip and superMember, no boolean helper converts it.
     */
    @SerializedName("isNewCus") private int isNewCus;//o	isNewCus	integer	是否新人用户
    /**
     * Returned by getIdentityStatus, getRealNameStatus and getAuthState alike.
     */
    @SerializedName("identityStatus") private int identityStatus;
    /**
     * Returned by getGuaranteeMoney, getEarnestMoney and getEarnest, and it is the only double
     * field with a setter.
     */
    @SerializedName("guaranteeMoney") private double guaranteeMoney;
    @SerializedName("guaranteeAuditMoney") private double guaranteeAuditMoney;

    /**
     * Passes mask -1, whose 32 bits are all set, and mask2 63, which sets the six bits 0x1 to
     * 0x20, so every argument is replaced: Strings become "", numbers become 0, and inviteCustomer
     * becomes null.
     */
    public User() {
        // The nulls passed for the String parameters are swapped for "" by the mask constructor
        // before the null checks run, so they never cause a failure.
        this(0L, null, null, null, 0, null, null, null, 0.0, 0.0, 0.0, 0.0, 0.0, 0, 0, 0L, 0L, 0L, 0.0, 0.0, 0, 0, null, 0L, 0L, 0, 0, 0, 0, 0, 0, null, null, null, 0, 0, 0.0, 0.0, -1, 63, null);
    }

    /**
     * Assigns every field exactly as given. The nine String parameters each go through Intrinsics.checkParameterIsNotNull
     * before any field is set. inviteCustomer gets no such call and may be null.
     */
    public User(long id, String uid, String phone, String token, int status, String name, String nickname, String headImg, double money, double publishMoney, double monthMoney, double auditMoney, double todayEarningMoney, int vip, int superMember, long createTime, long vipLastDate, long superLastDate, double inviteAward, double todayInviteAward, int inviteNumber, int todayInviteNumber, String alipayAccount, long alipayAccountOneupdateTime, long alipayAccountTowupdateTime, int refreshCount, int informCount, int taskNumber, int taskOrderNumber, int fans, int focus, String inviteCode, User inviteCustomer, String wxNickname, int isNewCus, int identityStatus,double guaranteeMoney,double guaranteeAuditMoney) {
        // The checks run in parameter order, so with both uid and phone null the failure names
        // uid.
        Intrinsics.checkParameterIsNotNull(uid, "uid");
        Intrinsics.checkParameterIsNotNull(phone, "phone");
        Intrinsics.checkParameterIsNotNull(token, "token");
        Intrinsics.checkParameterIsNotNull(name, "name");
        Intrinsics.checkParameterIsNotNull(nickname, "nickname");
        Intrinsics.checkParameterIsNotNull(headImg, "headImg");
        Intrinsics.checkParameterIsNotNull(alipayAccount, "alipayAccount");
        Intrinsics.checkParameterIsNotNull(inviteCode, "inviteCode");
        Intrinsics.checkParameterIsNotNull(wxNickname, "wxNickname");
        this.id = id;
        this.uid = uid;
        this.phone = phone;
        this.token = token;
        this.status = status;
        this.name = name;
        this.nickname = nickname;
        this.headImg = headImg;
        this.money = money;
        this.publishMoney = publishMoney;
        this.monthMoney = monthMoney;
        this.auditMoney = auditMoney;
        this.todayEarningMoney = todayEarningMoney;
        this.vip = vip;
        this.superMember = superMember;
        this.createTime = createTime;
        this.vipLastDate = vipLastDate;
        this.superLastDate = superLastDate;
        this.inviteAward = inviteAward;
        this.todayInviteAward = todayInviteAward;
        this.inviteNumber = inviteNumber;
        this.todayInviteNumber = todayInviteNumber;
        this.alipayAccount = alipayAccount;
        this.alipayAccountOneupdateTime = alipayAccountOneupdateTime;
        this.alipayAccountTowupdateTime = alipayAccountTowupdateTime;
        this.refreshCount = refreshCount;
        this.informCount = informCount;
        this.taskNumber = taskNumber;
        this.taskOrderNumber = taskOrderNumber;
        this.fans = fans;
        this.focus = focus;

        this.inviteCode = inviteCode;
        this.inviteCustomer = inviteCustomer;
        this.wxNickname = wxNickname;
        this.isNewCus = isNewCus;
        this.identityStatus = identityStatus;
        this.guaranteeMoney = guaranteeMoney;
        this.guaranteeAuditMoney = guaranteeAuditMoney;
    }

    // Every argument whose bit is set in mask (or mask2 for the last six) is replaced by its default value.
    public User(long id, String uid, String phone, String token, int status, String name, String nickname, String headImg, double money, double publishMoney, double monthMoney, double auditMoney, double todayEarningMoney, int vip, int superMember, long createTime, long vipLastDate, long superLastDate, double inviteAward, double todayInviteAward, int inviteNumber, int todayInviteNumber, String alipayAccount, long alipayAccountOneupdateTime, long alipayAccountTowupdateTime, int refreshCount, int informCount, int taskNumber, int taskOrderNumber, int fans, int focus, String inviteCode, User inviteCustomer, String wxNickname, int isNewCus, int identityStatus, double guaranteeMoney, double guaranteeAuditMoney, int mask, int mask2, DefaultConstructorMarker marker) {
        // Bits follow parameter order: bit 0 (1) is id, on up to bit 31 (0x80000000) for
        // inviteCode, the 32nd argument, and mask2 bits 0x1 to 0x20 cover inviteCustomer through
        // guaranteeAuditMoney. For example, mask 0x6 with mask2 0x1 gives uid and phone as "",
        // inviteCustomer as null, and keeps every other argument. String defaults are "" rather
        // than null, so they pass the checks in the full constructor, while any unflagged String
        // argument must still be non-null.
        this((mask & 1) != 0 ? 0L : id, (mask & 2) != 0 ? "" : uid, (mask & 4) != 0 ? "" : phone, (mask & 8) != 0 ? "" : token,
                (mask & 0x10) != 0 ? 0 : status, (mask & 0x20) != 0 ? "" : name, (mask & 0x40) != 0 ? "" : nickname,
                (mask & 0x80) != 0 ? "" : headImg, (mask & 0x100) != 0 ? 0.0 : money, (mask & 0x200) != 0 ? 0.0 : publishMoney,
                (mask & 0x400) != 0 ? 0.0 : monthMoney, (mask & 0x800) != 0 ? 0.0 : auditMoney, (mask & 0x1000) != 0 ? 0.0 : todayEarningMoney,
                (mask & 0x2000) != 0 ? 0 : vip, (mask & 0x4000) != 0 ? 0 : superMember, (0x8000 & mask) != 0 ? 0L : createTime,
                (0x10000 & mask) != 0 ? 0L : vipLastDate, (0x20000 & mask) != 0 ? 0L : superLastDate, (0x40000 & mask) != 0 ? 0.0 : inviteAward,
                (0x80000 & mask) != 0 ? 0.0 : todayInviteAward, (0x100000 & mask) != 0 ? 0 : inviteNumber, (0x200000 & mask) != 0 ? 0 : todayInviteNumber,
                (0x400000 & mask) != 0 ? "" : alipayAccount, (0x800000 & mask) != 0 ? 0L : alipayAccountOneupdateTime, (0x1000000 & mask) != 0 ? 0L : alipayAccountTowupdateTime,
                (0x2000000 & mask) != 0 ? 0 : refreshCount, (0x4000000 & mask) != 0 ? 0 : informCount, (0x8000000 & mask) != 0 ? 0 : taskNumber,
                (0x10000000 & mask) != 0 ? 0 : taskOrderNumber, (0x20000000 & mask) != 0 ? 0 : fans, (0x40000000 & mask) != 0 ? 0 : focus,
                (mask & 0x80000000) != 0 ? "" : inviteCode, (mask2 & 1) != 0 ? null : inviteCustomer, (mask2 & 2) != 0 ? "" : wxNickname,
                (mask2 & 4) != 0 ? 0 : isNewCus, (mask2 & 8) != 0 ? 0 : identityStatus, (mask2 & 0x10) != 0 ? 0.0 : guaranteeMoney,
                (mask2 & 0x20) != 0 ? 0.0 : guaranteeAuditMoney);
    }

    public final int getFans() {
        return this.fans;
    }

    public final int getFocus() {
        return this.focus;
    }

    public final String getInviteCode() {
        return this.inviteCode;
    }

    /**
     * May return null: neither the constructors nor setInviteCustomer check this field.
     */
    public final User getInviteCustomer() {
            return this.inviteCustomer;
    }

    public final String getWxNickname() {
        return this.wxNickname;
    }

    public final int getIsNewCus() {
        return this.isNewCus;
    }

    public final int getIdentityStatus() {
        return this.identityStatus;
    }

    public final double getGuaranteeMoney() {
        return this.guaranteeMoney;
    }

    /**
     * Accepts null, which clears the inviter; the String setters below reject null instead.
     */
    public final void setInviteCustomer(User inviteCustomer) {
        this.inviteCustomer = inviteCustomer;
    }

    public final long getId() {
        return this.id;
    }

    public final String getUid() {
        return this.uid;
    }

    public final String getPhone() {
        return this.phone;
    }

    public final String getToken() {
        return this.token;
    }

    public final String getName() {
        return this.name;
    }

    /**
     * Throws if value is null. An empty string is accepted, and getDisplayNickname then returns
     * the placeholder text instead of it.
     */
    public final void setNickname(String value) {
        Intrinsics.checkParameterIsNotNull(value, "nickname");
        this.nickname = value;
    }

    public final String getHeadImg() {
        return this.headImg;
    }

    public final double getMoney() {
        return this.money;
    }

    public final double getPublishMoney() {
        return this.publishMoney;
    }

    public final double getAuditMoney() {
        return this.auditMoney;
    }

    public final double getTodayEarningMoney() {
        return this.todayEarningMoney;
    }

    public final long getCreateTime() {
        return this.createTime;
    }

    public final long getVipLastDate() {
        return this.vipLastDate;
    }

    public final long getSuperLastDate() {
        return this.superLastDate;
    }

    public final double getInviteAward() {
        return this.inviteAward;
    }

    public final double getTodayInviteAward() {
        return this.todayInviteAward;
    }

    public final int getInviteNumber() {
        return this.inviteNumber;
    }

    public final int getTodayInviteNumber() {
        return this.todayInviteNumber;
    }

    public final String getAlipayAccount() {
        return this.alipayAccount;
    }

    public final int getRefreshCount() {
        return this.refreshCount;
    }

    public final int getInformCount() {
        return this.informCount;
    }

    public final int getTaskNumber() {
        return this.taskNumber;
    }

    public final int getTaskOrderNumber() {
        return this.taskOrderNumber;
    }

    /**
     * Only exactly 1 counts: vip 1 gives true, while vip 0 or vip 2 gives false.
     */
    public final boolean isVip() {
        return this.vip == 1;
    }

    /**
     * Reads superMember, not vip, so the two flags are set and read independently.
     */
    public final boolean isSuper() {
        return this.superMember == 1;
    }

    public final void setWxNickname(String value) {
        // The null check's failure message names the parameter <set-?> rather than the field.
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        this.wxNickname = value;
    }

    public final void setAlipayAccount(String value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        this.alipayAccount = value;
    }

    /**
     * TextUtils.isEmpty is true for null or a zero-length string, so "" yields the fixed text
     * 未设置昵称. A nickname of only spaces, such as "  ", is not empty and is returned as it is.
     */
    public final String getDisplayNickname() {
        if (TextUtils.isEmpty(this.nickname)) {
            return "未设置昵称";
        }
        return this.nickname;
    }

    // Other names the screens use for the getters above and below.
    public final String getAvatar() { return getHeadImg(); }

    public final String getImg() { return getHeadImg(); }

    /**
     * Returns the display value, so an empty stored nickname comes back as the placeholder, while
     * equals, hashCode and toString still use the raw field.
     */
    public final String getNickname() { return getDisplayNickname(); }

    /**
     * Gives the same result as getNickname; both spellings lead to getDisplayNickname.
     */
    public final String getNickName() { return getDisplayNickname(); }

    /**
     * Same value as getEncodedId, rebuilt from id on each call.
     */
    public final String getImAccount() { return getEncodedId(); }

    public final double getPublishBalance() { return getPublishMoney(); }

    public final double getEarnestMoney() { return getGuaranteeMoney(); }

    public final double getEarnest() { return getGuaranteeMoney(); }

    public final boolean isSuperVip() { return isSuper(); }

    public final long getSuperVipExpireTime() { return getSuperLastDate(); }

    public final int getRealNameStatus() { return getIdentityStatus(); }

    public final int getAuthState() { return getIdentityStatus(); }

    /**
     * Computed on each call by ImIdUtils.buildImId from id alone, so no other field affects the
     * result and nothing is stored.
     */
    public final String getEncodedId() {
        return ImIdUtils.INSTANCE.buildImId(this.id);
    }

    /**
     * 设置用户的保证金
     */
    public final void setGuaranteeMoney(double guaranteeMoney) {
        // Any double is stored as given, including negative values and NaN; guaranteeAuditMoney is
        // left unchanged.
        this.guaranteeMoney = guaranteeMoney;
    }

    public final void setName(String value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        this.name = value;
    }

    /**
     * Also changes what getAvatar and getImg return, since all three read headImg.
     */
    public final void setHeadImg(String value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        this.headImg = value;
    }

    public final void setPhone(String value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        this.phone = value;
    }

/**
 * Returns true only when every one of the 38 fields matches, checked in declaration order; the
 * first mismatch falls through to return false.
 */
@java.lang.Override
public boolean equals(java.lang.Object p1) {
    // The same reference returns true at once and skips every comparison.
    if (this != p1) {
        // instanceof is false for null, so equals(null) returns false.
        if (p1 instanceof com.brivifen.xuanshangmao.model.User) {
            if (this.id == ((com.brivifen.xuanshangmao.model.User) p1).id) {
                // Intrinsics.areEqual counts two nulls as equal and otherwise calls equals on the
                // first value, so a null field on either side is handled without throwing.
                if (Intrinsics.areEqual(this.uid, ((com.brivifen.xuanshangmao.model.User) p1).uid)) {
                    if (Intrinsics.areEqual(this.phone, ((com.brivifen.xuanshangmao.model.User) p1).phone)) {
                        if (Intrinsics.areEqual(this.token, ((com.brivifen.xuanshangmao.model.User) p1).token)) {
                            if (this.status == ((com.brivifen.xuanshangmao.model.User) p1).status) {
                                if (Intrinsics.areEqual(this.name, ((com.brivifen.xuanshangmao.model.User) p1).name)) {
                                    if (Intrinsics.areEqual(this.nickname, ((com.brivifen.xuanshangmao.model.User) p1).nickname)) {
                                        if (Intrinsics.areEqual(this.headImg, ((com.brivifen.xuanshangmao.model.User) p1).headImg)) {
                                            // Double.compare is used instead of ==, so two NaN
                                            // values match and 0.0 differs from -0.0. This agrees
                                            // with the doubleToLongBits values that hashCode mixes
                                            // in, keeping equal objects at equal hashes.
                                            if (java.lang.Double.compare(this.money, ((com.brivifen.xuanshangmao.model.User) p1).money) == 0) {
                                                if (java.lang.Double.compare(this.publishMoney, ((com.brivifen.xuanshangmao.model.User) p1).publishMoney) == 0) {
                                                    if (java.lang.Double.compare(this.monthMoney, ((com.brivifen.xuanshangmao.model.User) p1).monthMoney) == 0) {
                                                        if (java.lang.Double.compare(this.auditMoney, ((com.brivifen.xuanshangmao.model.User) p1).auditMoney) == 0) {
                                                            if (java.lang.Double.compare(this.todayEarningMoney, ((com.brivifen.xuanshangmao.model.User) p1).todayEarningMoney) == 0) {
                                                                if (this.vip == ((com.brivifen.xuanshangmao.model.User) p1).vip) {
                                                                    if (this.superMember == ((com.brivifen.xuanshangmao.model.User) p1).superMember) {
                                                                        if (this.createTime == ((com.brivifen.xuanshangmao.model.User) p1).createTime) {
                                                                            if (this.vipLastDate == ((com.brivifen.xuanshangmao.model.User) p1).vipLastDate) {
                                                                                if (this.superLastDate == ((com.brivifen.xuanshangmao.model.User) p1).superLastDate) {
                                                                                    if (java.lang.Double.compare(this.inviteAward, ((com.brivifen.xuanshangmao.model.User) p1).inviteAward) == 0) {
                                                                                        if (java.lang.Double.compare(this.todayInviteAward, ((com.brivifen.xuanshangmao.model.User) p1).todayInviteAward) == 0) {
                                                                                            if (this.inviteNumber == ((com.brivifen.xuanshangmao.model.User) p1).inviteNumber) {
                                                                                                if (this.todayInviteNumber == ((com.brivifen.xuanshangmao.model.User) p1).todayInviteNumber) {
                                                                                                    if (Intrinsics.areEqual(this.alipayAccount, ((com.brivifen.xuanshangmao.model.User) p1).alipayAccount)) {
                                                                                                        if (this.alipayAccountOneupdateTime == ((com.brivifen.xuanshangmao.model.User) p1).alipayAccountOneupdateTime) {
                                                                                                            if (this.alipayAccountTowupdateTime == ((com.brivifen.xuanshangmao.model.User) p1).alipayAccountTowupdateTime) {
                                                                                                                if (this.refreshCount == ((com.brivifen.xuanshangmao.model.User) p1).refreshCount) {
                                                                                                                    if (this.informCount == ((com.brivifen.xuanshangmao.model.User) p1).informCount) {
                                                                                                                        if (this.taskNumber == ((com.brivifen.xuanshangmao.model.User) p1).taskNumber) {
                                                                                                                            if (this.taskOrderNumber == ((com.brivifen.xuanshangmao.model.User) p1).taskOrderNumber) {
                                                                                                                                //fans focus inviteCode inviteCustomer wxNickname isNewCus identityStatus guaranteeMoney guaranteeAuditMoney
                                                                                                                                if(this.fans == ((com.brivifen.xuanshangmao.model.User) p1).fans){
                                                                                                                                    if(this.focus == ((com.brivifen.xuanshangmao.model.User) p1).focus){
                                                                                                                                        if(Intrinsics.areEqual(this.inviteCode,((com.brivifen.xuanshangmao.model.User) p1).inviteCode)){
                                                                                                                                            // Compares the inviters with User.equals, so the
                                                                                                                                            // whole inviter chain must match field for field.
                                                                                                                                            if(Intrinsics.areEqual(this.inviteCustomer,((com.brivifen.xuanshangmao.model.User) p1).inviteCustomer)){
                                                                                                                                                if(Intrinsics.areEqual(this.wxNickname,((com.brivifen.xuanshangmao.model.User) p1).wxNickname)){
                                                                                                                                                    if(this.isNewCus == ((com.brivifen.xuanshangmao.model.User) p1).isNewCus) {
                                                                                                                                                        if (this.identityStatus == ((com.brivifen.xuanshangmao.model.User) p1).identityStatus) {
                                                                                                                                                            if (java.lang.Double.compare(this.guaranteeMoney, ((com.brivifen.xuanshangmao.model.User) p1).guaranteeMoney) == 0) {
                                                                                                                                                                if (java.lang.Double.compare(this.guaranteeAuditMoney, ((com.brivifen.xuanshangmao.model.User) p1).guaranteeAuditMoney) == 0) {
                                                                                                                                                                    return true;
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }

                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when p1 is not a User or any field differs.
        return false;
    }
    // Reached only when p1 is this same object.
    return true;
}

/**
 * Folds the fields in the same order equals checks them, as result = result * 31 + fieldHash, with
 * null references counted as 0. int overflow simply wraps around, which is harmless for a hash.
 */
@java.lang.Override
public int hashCode() {
    long id = this.id;
    String text = this.uid;
    // With id 5 and uid null: (int)(5 ^ 0) is 5, then 5 * 31 + 0 is 155, and * 31 gives 4805
    // before phone is added.
    int result = ((int) (id ^ id >>> 32) * 31 + (text != null ? text.hashCode() : 0)) * 31;
    text = this.phone;
    result = (result + (text != null ? text.hashCode() : 0)) * 31;
    text = this.token;
    result = ((result + (text != null ? text.hashCode() : 0)) * 31 + this.status) * 31;
    text = this.name;
    result = (result + (text != null ? text.hashCode() : 0)) * 31;
    text = this.nickname;
    result = (result + (text != null ? text.hashCode() : 0)) * 31;
    text = this.headImg;
    result = (result + (text != null ? text.hashCode() : 0)) * 31;
    // Doubles are first turned into their IEEE bit pattern with doubleToLongBits and then folded
    // like longs, so 0.0 and -0.0 hash differently, as equals also tells them apart.
    long temp = java.lang.Double.doubleToLongBits(this.money);
    result = (result + (int) (temp ^ temp >>> 32)) * 31;
    temp = java.lang.Double.doubleToLongBits(this.publishMoney);
    result = (result + (int) (temp ^ temp >>> 32)) * 31;
    temp = java.lang.Double.doubleToLongBits(this.monthMoney);
    result = (result + (int) (temp ^ temp >>> 32)) * 31;
    temp = java.lang.Double.doubleToLongBits(this.auditMoney);
    result = (result + (int) (temp ^ temp >>> 32)) * 31;
    temp = java.lang.Double.doubleToLongBits(this.todayEarningMoney);
    // Combines three steps: the todayEarningMoney bits, then vip, then superMember, each followed
    // by * 31.
    result = (((result + (int) (temp ^ temp >>> 32)) * 31 + this.vip) * 31 + this.superMember) * 31;
    temp = this.createTime;
    // A long is folded by XOR of its high and low 32 bits. For example, createTime 0x100000001
    // gives 0x100000000 after the XOR, which casts to the int 0.
    result = (result + (int) (temp ^ temp >>> 32)) * 31;
    temp = this.vipLastDate;
    result = (result + (int) (temp ^ temp >>> 32)) * 31;
    temp = this.superLastDate;
    result = (result + (int) (temp ^ temp >>> 32)) * 31;
    temp = java.lang.Double.doubleToLongBits(this.inviteAward);
    result = (result + (int) (temp ^ temp >>> 32)) * 31;
    temp = java.lang.Double.doubleToLongBits(this.todayInviteAward);
    result = (((result + (int) (temp ^ temp >>> 32)) * 31 + this.inviteNumber) * 31 + this.todayInviteNumber) * 31;
    text = this.alipayAccount;
    result = (result + (text != null ? text.hashCode() : 0)) * 31;
    temp = this.alipayAccountOneupdateTime;
    result = (result + (int) (temp ^ temp >>> 32)) * 31;
    temp = this.alipayAccountTowupdateTime;
    // Adds the alipayAccountTowupdateTime fold and then the six int counters refreshCount through
    // focus, one * 31 step each.
    result = (((((((result + (int) (temp ^ temp >>> 32)) * 31 + this.refreshCount) * 31 + this.informCount) * 31 + this.taskNumber) * 31 + this.taskOrderNumber) * 31 + this.fans) * 31 + this.focus) * 31;
    text = this.inviteCode;
    result = (result + (text != null ? text.hashCode() : 0)) * 31;
    User customer = this.inviteCustomer;
    // Calls hashCode on the inviter, which recurses through its own inviteCustomer in turn.
    result = (result + (customer != null ? customer.hashCode() : 0)) * 31;
    text = this.wxNickname;
    result = (result + (text != null ? text.hashCode() : 0)) * 31;
    result = (result + this.isNewCus) * 31;
    result = (result + this.identityStatus) * 31;
    temp = java.lang.Double.doubleToLongBits(this.guaranteeMoney);
    result = (result + (int) (temp ^ temp >>> 32)) * 31;
    temp = java.lang.Double.doubleToLongBits(this.guaranteeAuditMoney);
    // The last field is added without a further * 31.
    return result + (int) (temp ^ temp >>> 32);
}

@java.lang.Override
public java.lang.String toString() {
    // Builds the form User(id=..., uid=..., ...) with fields in declaration order.
    java.lang.StringBuilder sb = new java.lang.StringBuilder();
    // Every field is printed in full, token and phone included. The labels isvip, isSuper,
    // vipLastdate and superLastdate follow the @SerializedName names, not the field names.
    sb.append("User(id=" + this.id);
    sb.append(", uid=" + this.uid);
    sb.append(", phone=" + this.phone);
    sb.append(", token=" + this.token);
    sb.append(", status=" + this.status);
    sb.append(", name=" + this.name);
    sb.append(", nickname=" + this.nickname);
    sb.append(", headImg=" + this.headImg);
    // Doubles print in Java's default form, so 100 prints as 100.0 and 12.5 as 12.5.
    sb.append(", money=" + this.money);
    sb.append(", publishMoney=" + this.publishMoney);
    sb.append(", monthMoney=" + this.monthMoney);
    sb.append(", auditMoney=" + this.auditMoney);
    sb.append(", todayEarningMoney=" + this.todayEarningMoney);
    sb.append(", isvip=" + this.vip);
    sb.append(", isSuper=" + this.superMember);
    sb.append(", createTime=" + this.createTime);
    sb.append(", vipLastdate=" + this.vipLastDate);
    sb.append(", superLastdate=" + this.superLastDate);
    sb.append(", inviteAward=" + this.inviteAward);
    sb.append(", todayInviteAward=" + this.todayInviteAward);
    sb.append(", inviteNumber=" + this.inviteNumber);
    sb.append(", todayInviteNumber=" + this.todayInviteNumber);
    sb.append(", alipayAccount=" + this.alipayAccount);
    sb.append(", alipayAccountOneupdateTime=" + this.alipayAccountOneupdateTime);
    sb.append(", alipayAccountTowupdateTime=" + this.alipayAccountTowupdateTime);
    sb.append(", refreshCount=" + this.refreshCount);
    sb.append(", informCount=" + this.informCount);
    sb.append(", taskNumber=" + this.taskNumber);
    sb.append(", taskOrderNumber=" + this.taskOrderNumber);
    sb.append(", fans=" + this.fans);
    sb.append(", focus=" + this.focus);

    sb.append(", inviteCode=" + this.inviteCode);
    // The inviter prints through its own toString, so its full field list appears nested inside
    // the parentheses, or null when there is no inviter.
    sb.append(", inviteCustomer=" + this.inviteCustomer);
    sb.append(", wxNickname=" + this.wxNickname);
    sb.append(", isNewCus=" + this.isNewCus);
    sb.append(", identityStatus=" + this.identityStatus);
    sb.append(", guaranteeMoney=" + this.guaranteeMoney);
    sb.append(", guaranteeAuditMoney=" + this.guaranteeAuditMoney);
    sb.append(")");
    return sb.toString();
    }
}
