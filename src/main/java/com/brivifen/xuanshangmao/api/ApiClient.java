package com.brivifen.xuanshangmao.api;

import a.a.m;
import a.a.o;
import a.a.p;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.brivifen.xuanshangmao.application.AppApplication;
import com.brivifen.xuanshangmao.application.UserSession;
import com.brivifen.xuanshangmao.model.BlackUser;
import com.brivifen.xuanshangmao.model.Config;
import com.brivifen.xuanshangmao.model.ConfigWrap;
import com.brivifen.xuanshangmao.model.FollowList;
import com.brivifen.xuanshangmao.model.HomeData;
import com.brivifen.xuanshangmao.model.InviteInfo;
import com.brivifen.xuanshangmao.model.InviteList;
import com.brivifen.xuanshangmao.model.InviteStatsList;
import com.brivifen.xuanshangmao.model.ManageTaskList;
import com.brivifen.xuanshangmao.model.MessageCount;
import com.brivifen.xuanshangmao.model.MessageList;
import com.brivifen.xuanshangmao.model.MoneyRecordList;
import com.brivifen.xuanshangmao.model.NewTask;
import com.brivifen.xuanshangmao.model.PayInfo;
import com.brivifen.xuanshangmao.model.PopupAd;
import com.brivifen.xuanshangmao.model.Rank;
import com.brivifen.xuanshangmao.model.RechargeInfo;
import com.brivifen.xuanshangmao.model.ResponseResult;
import com.brivifen.xuanshangmao.model.RichText;
import com.brivifen.xuanshangmao.model.Task;
import com.brivifen.xuanshangmao.model.TaskOrder;
import com.brivifen.xuanshangmao.model.TaskOrderList;
import com.brivifen.xuanshangmao.model.TaskRecordList;
import com.brivifen.xuanshangmao.model.TaskRefreshSet;
import com.brivifen.xuanshangmao.model.TaskTypeList;
import com.brivifen.xuanshangmao.model.UpdateInfo;
import com.brivifen.xuanshangmao.model.User;
import com.brivifen.xuanshangmao.model.UserHomePage;
import com.brivifen.xuanshangmao.prefs.AppPreferences;
import com.brivifen.xuanshangmao.util.CollectionUtilsKt;

import d.v;
import d.y;

import f.a.a.h;
import f.f_2;
import f.s;

import io.reactivex.exceptions.Exceptions;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Stateless facade over one shared service instance. Each method builds a chain from the service
 * call and returns it. Calls made without a session, or that must not end the session (logout,
 * code requests, login, register, findPassword, public lists, update check), skip
 * authErrorHandler. A 401 or 2412 from those never reaches UserSession.
 */
public final class ApiClient {
    public static final ApiClient INSTANCE = new ApiClient();
    private static final ApiService api;

    static {
        // Built once per process in the static initializer and shared by every request. All three
        // timeouts are 15 seconds, and ApiInterceptor is registered ahead of the second
        // interceptor.
        y client = new y.a_2().a(15L, TimeUnit.SECONDS).b(15L, TimeUnit.SECONDS).c(15L, TimeUnit.SECONDS)
                .a((v) new ApiInterceptor()).a((v) new app.common.mockhttp.MockHttpInterceptor()).b();
        // The base URL is chosen from isTestServer only when this class initializes. Switching the
        // preference later has no effect until the process restarts, because api is a static final
        // field.
        Object service = new s.a_2()
                .a(AppPreferences.INSTANCE.isTestServer() ? "http://test-api.example/rest/"
                : "https://api.example/rest/").a((f_2.a_2) f.b.a.a_2.a()).a((f.c_2.a_2) h.a()).a(client).a()
                .a(ApiService.class);
        api = (ApiService) service;
    }

    private ApiClient() {}

    /**
     * Default-argument bridge for getBlackList. Only bit 2 of mask is read: when set, lastId is
     * replaced by null; pageNo is always passed through and marker is ignored. For example, mask 2
     * with lastId 99 sends null, while mask 0 sends 99.
     */
    public static m getBlackList$default(ApiClient client, int pageNo, Long lastId, int mask, Object marker) {
        return client.getBlackList(pageNo, (mask & 2) != 0 ? (Long) null : lastId);
    }

    /**
     * One stateless handler instance serves every T. The cast is unchecked, which is harmless
     * because the handler keeps no fields.
     */
    private final <T> a.a.d.d_2<ResponseResult<T>> authErrorHandler() {
        return (a.a.d.d_2) AuthErrorHandler.INSTANCE;
    }

    /**
     * Shared singleton cast to the caller's element type. Like authErrorHandler, it holds no
     * state, so one instance is enough.
     */
    private final <T> p<ResponseResult<T>, ResponseResult<T>> switchThread() {
        return (p) ThreadSwitcher.INSTANCE;
    }

    public final m<ResponseResult<TaskRefreshSet>> getTaskRefreshSet(long taskId) {
        m result = api.getTaskRefreshSet(taskId).a(authErrorHandler()).a(switchThread());
        return result;
    }

    public final m<ResponseResult<Object>> cancelRefreshSet(long taskId) {
        m result = api.cancelRefreshSet(taskId).a(authErrorHandler()).a(switchThread());
        return result;
    }

    /**
     * No authErrorHandler here, so a 401 on logout does not call onUnauthorized a second time.
     */
    public final m<ResponseResult<Object>> logout() {
        m result = api.logout().a(switchThread());
        return result;
    }

    public final m<ResponseResult<Object>> changeAccount(double money) {
        m result = api.accountChange(money).a(authErrorHandler()).a(switchThread());
        return result;
    }

    public final m<ResponseResult<List<Task>>> getTaskAdlist(int pageNo) {
        m result = api.getTaskAdlist(pageNo).a(authErrorHandler()).a(switchThread());
        return result;
    }

    /**
     * The returned charge is only informational. withdrawAlipay and withdrawWeChat send
     * serviceCharge and serviceChargeRate exactly as the caller passes them, and nothing here
     * checks them against this value.
     */
    public final m<ResponseResult<Double>> getWithdrawServiceCharge(int category, double amount) {
        m result = api.getWithdrawServiceCharge(category, amount).a(authErrorHandler()).a(switchThread());
        return result;
    }

    public final m<ResponseResult<Object>> withdrawAlipay(int category, double money, double serviceCharge,
            double serviceChargeRate) {
        m result = api.withdrawAlipay(category, money, serviceCharge, serviceChargeRate).a(authErrorHandler())
                .a(switchThread());
        return result;
    }

    // The pay-with-balance flag is sent as 1 or 0.
    public final m<ResponseResult<PayInfo>> buyVip(int number, double payMoney, boolean payMoneyFlag,
            Integer payMethod) {
        m result = api.buyVip(number, payMoney, payMoneyFlag ? 1 : 0, payMethod).a(authErrorHandler())
                .a(switchThread());
        return result;
    }

    public final m<ResponseResult<PayInfo>> recharge(int category, int money, int payMethod) {
        m result = api.recharge(category, money, payMethod).a(authErrorHandler()).a(switchThread());
        return result;
    }

    /**
     * payMoneyFlag becomes 1 or 0 as in buyVip, and the other nullable arguments are sent
     * unchanged. buyTaskRefresh, buyTaskAd, payTask and buySuperVip use the same 1/0 encoding.
     */
    public final m<ResponseResult<PayInfo>> addCountPrice(int type, long taskId, Integer addNum, Double amount,
            Integer beforeDays, Long beforeTaskOrderId, boolean payMoneyFlag, Integer payMethod) {
        m result = api.addCountPrice(type, taskId, addNum, amount, beforeDays, beforeTaskOrderId,
                payMoneyFlag ? 1 : 0, payMethod).a(authErrorHandler()).a(switchThread());
        return result;
    }

    public final m<ResponseResult<MessageList>> getMessageList(int category, Integer pageNo) {
        m result = api.getMessageList(category, pageNo).a(authErrorHandler()).a(switchThread());
        return result;
    }

    public final m<ResponseResult<MoneyRecordList>> getMoneyRecord(int category, Integer pageNo, Integer status) {
        m result = api.getMoneyRecord(category, pageNo, status).a(authErrorHandler()).a(switchThread());
        return result;
    }

    /**
     * Sent without authErrorHandler, like the other public list calls such as getHomepage,
     * getRanklist, getFansList and getFocusList. Callers must handle session error codes
     * themselves.
     */
    public final m<ResponseResult<List<BlackUser>>> getBlackList(int pageNo, Long lastId) {
        m result = api.getBlackList(pageNo, lastId).a(switchThread());
        return result;
    }

    public final m<ResponseResult<Object>> report(int type, String cause, String reason, String imgs,
            long taskOrderId, Long userId) {
        m result = api.report(type, cause, reason, imgs, taskOrderId, userId).a(authErrorHandler())
                .a(switchThread());
        return result;
    }

    public final m<ResponseResult<PayInfo>> buyTaskRefresh(int number, boolean payMoneyFlag, Integer payMethod) {
        m result = api.buyTaskRefresh(number, payMoneyFlag ? 1 : 0, payMethod).a(authErrorHandler())
                .a(switchThread());
        return result;
    }

    public final m<ResponseResult<Object>> allowChat(long userId) {
        m result = api.allowChat(userId).a(authErrorHandler()).a(switchThread());
        return result;
    }

    public final m<ResponseResult<PayInfo>> payEndTask(long taskId, double money, int submitCount) {
        m result = api.payEndTask(taskId, money, submitCount).a(authErrorHandler()).a(switchThread());
        return result;
    }

    public final m<ResponseResult<UserHomePage>> getHomepage(long userId, int pageNo) {
        m result = api.getUserInfo(userId, pageNo).a(switchThread());
        return result;
    }

    public final m<ResponseResult<TaskOrderList>> getCheckOrderList(long taskId, int pageNo, int from) {
        // from is boxed because the service parameter is an Integer, although this method always
        // supplies a value.
        m result = api.getCheckOrderList(taskId, pageNo, Integer.valueOf(from)).a(authErrorHandler())
                .a(switchThread());
        return result;
    }

    public final m<ResponseResult<PayInfo>> buyTaskAd(long taskId, int days, boolean payMoneyFlag,
            Integer payMethod) {
        m result = api.buyTaskAD(taskId, days, payMoneyFlag ? 1 : 0, payMethod).a(authErrorHandler())
                .a(switchThread());
        return result;
    }

    public final m<ResponseResult<Object>> setRefresh(long taskId, long taskOrderId, int days, int from) {
        m result = api.setRefresh(taskId, taskOrderId, days, from).a(authErrorHandler()).a(switchThread());
        return result;
    }

    public final m<ResponseResult<Object>> submitTask(long taskOrderId, String imgs, String taskSteps) {
        m result = api.submitTask(taskOrderId, imgs, taskSteps).a(authErrorHandler()).a(switchThread());
        return result;
    }

    public final m<ResponseResult<Object>> reportTaskOrder(long taskOrderId, String explain, List<String> imgs) {
        // The image list is flattened into a single string by toCommaString, using the helper's
        // default for its optional argument. handleAppeal, checkTask and recheckTask send their
        // images the same way.
        m result = api.report2(taskOrderId, explain, CollectionUtilsKt.toCommaString$default(imgs, null, 1, null))
                .a(authErrorHandler()).a(switchThread());
        return result;
    }

    public final m<ResponseResult<PayInfo>> payTask(long taskId, boolean payMoneyFlag, Integer payMethod) {
        m result = api.payTask(taskId, payMoneyFlag ? 1 : 0, payMethod).a(authErrorHandler()).a(switchThread());
        return result;
    }

    // The appeal result is sent as status 5 (accepted) or 6 (rejected).
    public final m<ResponseResult<Object>> handleAppeal(long taskOrderId, boolean success, String explain,
            List<String> imgs) {
        int status = success ? 5 : 6;
        m result = api.handleAppeal(taskOrderId, status, explain,
                CollectionUtilsKt.toCommaString$default(imgs, null, 1, null)).a(authErrorHandler())
                .a(switchThread());
        return result;
    }

    public final m<ResponseResult<TaskTypeList>> getTaskType(Integer pageNo) {
        m result = api.getTaskType(pageNo).a(authErrorHandler()).a(switchThread());
        return result;
    }

    public final m<ResponseResult<Task>> publishTask(Long id, long taskClassId, String name, String link,
            String img, long amount, double tax, int receiveDays, int submitDays, long endTime, int totalCheckCount,
            int failCheckCount, String tasksFilter, String explain, String sampleImgs, int checkMode,
            String taskSteps, String keyword) {
        // A non-positive end time means no end time.
        Long deadline = endTime <= 0L ? null : Long.valueOf(endTime);
        // deadline is null for any endTime of zero or below. For example, endTime 0 sends null,
        // and endTime 1700000 sends 1700000.
        m result = api.publishTask(id, taskClassId, name, link, img, amount, tax, receiveDays, submitDays, deadline,
                totalCheckCount, failCheckCount, tasksFilter, explain, sampleImgs, checkMode, taskSteps,
                keyword).a(authErrorHandler()).a(switchThread());
        return result;
    }

    public final m<ResponseResult<HomeData>> getTaskList(Long taskClassId, Integer pageNo, Integer pageSize,
            String keyword, int sortMode) {
        m result = api.getTaskList(taskClassId, pageNo, pageSize, keyword, sortMode).a(authErrorHandler())
                .a(switchThread());
        return result;
    }

    public final m<ResponseResult<Object>> loginCode(String phone) {
        m result = api.loginCode(phone).a(switchThread());
        return result;
    }

    public final m<ResponseResult<User>> login(String phone, String password) {
        // The push registration ID is read fresh on every call, so the value sent matches the ID
        // at login time. register and findPassword do the same.
        String registrationID = JPushInterface.getRegistrationID((Context) AppApplication.Companion.getInstance());
        m result = api.login(phone, password, registrationID).a(switchThread());
        return result;
    }

    public final m<ResponseResult<User>> register(String phone, String password, String code) {
        String registrationID = JPushInterface.getRegistrationID((Context) AppApplication.Companion.getInstance());
        m result = api.register(phone, password, code, registrationID).a(switchThread());
        return result;
    }

    public final m<ResponseResult<Object>> bindWeChat(String openId, String headImg, String nickname, String code) {
        m result = api.bindWeChat(openId, headImg, nickname, code).a(authErrorHandler()).a(switchThread());
        return result;
    }

    public final m<ResponseResult<User>> login2(String phone, String code, String openId, String headImg,
            String nickname) {
        String channel = com.d.a.a.g_2.a((Context) AppApplication.Companion.getInstance());
        // A null channel is sent as an empty string, so the source parameter is never null.
        String source = channel == null ? "" : channel;
        String registrationID = JPushInterface.getRegistrationID((Context) AppApplication.Companion.getInstance());
        // The stored device id travels with the push registration ID on this login path only.
        String deviceId = AppPreferences.INSTANCE.getDeviceId();
        m result = api.login2(phone, code, source, openId, headImg, nickname, registrationID, deviceId)
                .a(switchThread());
        return result;
    }

    // The check result is sent as status 2 (passed) or 3 (rejected).
    public final m<ResponseResult<Object>> checkTask(String taskOrderId, boolean success, String checkInfo,
            List<String> imgs) {
        int status = success ? 2 : 3;
        m result = api.checkTask(taskOrderId, status, checkInfo,
                CollectionUtilsKt.toCommaString$default(imgs, null, 1, null)).a(authErrorHandler())
                .a(switchThread());
        return result;
    }

    public final m<ResponseResult<Object>> shareVip() {
        m result = api.shareVip().a(authErrorHandler()).a(switchThread());
        return result;
    }

    public final m<ResponseResult<RichText>> getRichText(int type) {
        m result = api.getRichText(type).a(switchThread());
        return result;
    }

    public final m<ResponseResult<Object>> withdrawWeChat(int category, double money, double serviceCharge,
            double serviceChargeRate) {
        m result = api.withdrawWeChat(category, money, serviceCharge, serviceChargeRate).a(authErrorHandler())
                .a(switchThread());
        return result;
    }

    public final m<ResponseResult<PayInfo>> buySuperVip(int number, double payMoney, boolean payMoneyFlag,
            Integer payMethod) {
        m result = api.buySuperVip(number, payMoney, payMoneyFlag ? 1 : 0, payMethod).a(authErrorHandler())
                .a(switchThread());
        return result;
    }

    public final m<ResponseResult<List<Rank>>> getRanklist(int type, Integer lastId) {
        m result = api.getRanklist(type, lastId).a(switchThread());
        return result;
    }

    public final m<ResponseResult<Task>> getTaskDetail(long id) {
        m result = api.getTaskDetail(id).a(switchThread());
        return result;
    }

    public final m<ResponseResult<FollowList>> getFansList(long userId, int pageNo) {
        m result = api.getFansList(userId, pageNo).a(switchThread());
        return result;
    }

    public final m<ResponseResult<Object>> resubmitTask(long taskOrderId, String imgs, String taskSteps) {
        m result = api.resubmitTask(taskOrderId, imgs, taskSteps).a(authErrorHandler()).a(switchThread());
        return result;
    }

    // The recheck result is sent as status 5 (passed) or 6 (rejected).
    public final m<ResponseResult<Object>> recheckTask(long taskOrderId, boolean success, String checkInfo,
            List<String> imgs) {
        int status = success ? 5 : 6;
        m result = api.recheckTask(taskOrderId, status, checkInfo,
                CollectionUtilsKt.toCommaString$default(imgs, null, 1, null)).a(authErrorHandler())
                .a(switchThread());
        return result;
    }

    public final m<ResponseResult<MoneyRecordList>> getEarnestRecord(Integer pageNo) {
        m result = api.getEarnestRecord(pageNo).a(authErrorHandler()).a(switchThread());
        return result;
    }

    public final m<ResponseResult<Object>> verifyPhone(String phone) {
        m result = api.verifyPhone(phone).a(switchThread());
        return result;
    }

    public final m<ResponseResult<Object>> changePhone(String phone, String code) {
        m result = api.changePhone(phone, code).a(authErrorHandler()).a(switchThread());
        return result;
    }

    public final m<ResponseResult<User>> findPassword(String phone, String password, String code) {
        String registrationID = JPushInterface.getRegistrationID((Context) AppApplication.Companion.getInstance());
        m result = api.findPassword(phone, password, code, registrationID).a(switchThread());
        return result;
    }

    public final m<ResponseResult<Object>> nameAuth(String name, String cardno, String face, String back,
            String handFace) {
        m result = api.nameAuth(name, cardno, face, back, handFace).a(authErrorHandler()).a(switchThread());
        return result;
    }

    public final m<ResponseResult<String>> getQiniuToken() {
        m result = api.getQiniuToken().a(switchThread());
        return result;
    }

    public final m<ResponseResult<PopupAd>> getPopupAd(int site) {
        m result = api.getPopupAd(site).a(switchThread());
        return result;
    }

    public final m<ResponseResult<TaskOrderList>> getOrderList(int status, Integer pageNo) {
        m result = api.getOrderList(status, pageNo).a(authErrorHandler()).a(switchThread());
        return result;
    }

    public final m<ResponseResult<Object>> receiveTaskCheck(long id) {
        m result = api.receiveTaskCheck(id).a(authErrorHandler()).a(switchThread());
        return result;
    }

    public final m<ResponseResult<FollowList>> getFocusList(long userId, int pageNo) {
        m result = api.getFocusList(userId, pageNo).a(switchThread());
        return result;
    }

    public final m<ResponseResult<Object>> appeal(long taskOrderId, String explain, String imgs) {
        m result = api.appeal(taskOrderId, explain, imgs).a(authErrorHandler()).a(switchThread());
        return result;
    }

    public final m<ResponseResult<Object>> registerCode(String phone) {
        m result = api.registerCode(phone).a(switchThread());
        return result;
    }

    public final m<ResponseResult<Object>> changePassword(String oldPassword, String newPassword) {
        m result = api.changePassword(oldPassword, newPassword).a(authErrorHandler()).a(switchThread());
        return result;
    }

    public final m<ResponseResult<Object>> bindAlipay(String alipayAccount, String name, String code) {
        m result = api.bindAlipay(alipayAccount, name, code).a(authErrorHandler()).a(switchThread());
        return result;
    }

    public final m<ResponseResult<HomeData>> getHomeData() {
        m result = api.getHomeData().a(authErrorHandler()).a(switchThread());
        return result;
    }

    public final m<ResponseResult<ConfigWrap>> getWithdrawInfo(int category) {
        m result = api.getWithdrawInfo(category).a(authErrorHandler()).a(switchThread());
        return result;
    }

    public final m<ResponseResult<ManageTaskList>> getManageTask(int status, Integer pageNo) {
        m result = api.getManageTask(status, pageNo).a(authErrorHandler()).a(switchThread());
        return result;
    }

    public final m<ResponseResult<TaskOrder>> receiveTask(long id) {
        m result = api.receiveTask(id).a(authErrorHandler()).a(switchThread());
        return result;
    }

    public final m<ResponseResult<TaskRecordList>> getAddCountRecord(long taskId, int pageNo) {
        m result = api.getAddCountRecord(taskId, pageNo).a(authErrorHandler()).a(switchThread());
        return result;
    }

    public final m<ResponseResult<Object>> findPasswordCode(String phone) {
        m result = api.findPasswordCode(phone).a(switchThread());
        return result;
    }

    public final m<ResponseResult<Object>> editUserInfo(String headImg, String nickname) {
        m result = api.editUserInfo(headImg, nickname).a(authErrorHandler()).a(switchThread());
        return result;
    }

    public final m<ResponseResult<MessageCount>> getHomeMessageCount() {
        m result = api.getHomeMessageCount().a(switchThread());
        return result;
    }

    public final m<ResponseResult<InviteList>> getAwardRecord(int pageNo) {
        m result = api.getAwardRecord(pageNo).a(authErrorHandler()).a(switchThread());
        return result;
    }

    public final m<ResponseResult<InviteList>> getInviteList(int level, Integer pageNo) {
        m result = api.getInviteList(level, pageNo).a(authErrorHandler()).a(switchThread());
        return result;
    }

    public final m<ResponseResult<Object>> taskFilter(long taskId) {
        m result = api.taskFilter(taskId).a(authErrorHandler()).a(switchThread());
        return result;
    }

    public final m<ResponseResult<TaskRecordList>> getTaskAdRecord(long taskId, int pageNo) {
        m result = api.getTaskAdRecord(taskId, pageNo).a(authErrorHandler()).a(switchThread());
        return result;
    }

    public final m<ResponseResult<Object>> changePhoneCode(String phone) {
        m result = api.changePhoneCode(phone).a(authErrorHandler()).a(switchThread());
        return result;
    }

    public final m<ResponseResult<Object>> feedback(String description, String imgs) {
        m result = api.feedback(description, imgs).a(authErrorHandler()).a(switchThread());
        return result;
    }

    public final m<ResponseResult<MessageCount>> getMessageCount() {
        m result = api.getMessageCount().a(switchThread());
        return result;
    }

    public final m<ResponseResult<Object>> payToEarnest(int money) {
        m result = api.rechargeEarnest(money).a(authErrorHandler()).a(switchThread());
        return result;
    }

    public final m<ResponseResult<TaskOrderList>> getComplainList(int type, Integer pageNo) {
        m result = api.getReportList(type, pageNo).a(authErrorHandler()).a(switchThread());
        return result;
    }

    public final m<ResponseResult<Object>> doneNewTask(long newTaskId) {
        m result = api.doneNewTask(newTaskId).a(authErrorHandler()).a(switchThread());
        return result;
    }

    public final m<ResponseResult<TaskRecordList>> getTaskRefreshRecord(long taskId, int pageNo) {
        m result = api.getTaskRefreshRecord(taskId, pageNo).a(authErrorHandler()).a(switchThread());
        return result;
    }

    public final m<ResponseResult<Object>> checkAlipayCode(String code) {
        m result = api.checkAlipayCode(code).a(authErrorHandler()).a(switchThread());
        return result;
    }

    public final m<ResponseResult<User>> setInvite(String inviteCode, String imei) {
        m result = api.setInvite(inviteCode, imei).a(authErrorHandler()).a(switchThread());
        return result;
    }

    // Sends the app's version name and version code.
    public final m<ResponseResult<UpdateInfo>> checkAppUpdate() {
        // Both values are literals and are not read from the installed package. They must be
        // raised with every release, or the server compares against 1.10 / 36.
        m result = api.checkAppUpdate("1.10", 36).a(switchThread());
        return result;
    }

    public final m<ResponseResult<TaskOrder>> getTaskOrderDetail(long taskOrderId) {
        m result = api.getOrderDetail(taskOrderId).a(authErrorHandler()).a(switchThread());
        return result;
    }

    public final m<ResponseResult<TaskRecordList>> getTaskCheckRecord(long taskId, int pageNo) {
        m result = api.getTaskCheckRecord(taskId, pageNo).a(authErrorHandler()).a(switchThread());
        return result;
    }

    public final m<ResponseResult<Object>> checkBindWx(String code) {
        m result = api.checkWeChatCode(code).a(authErrorHandler()).a(switchThread());
        return result;
    }

    public final m<ResponseResult<List<NewTask>>> getNewTaskList() {
        m result = api.getNewTaskList().a(switchThread());
        return result;
    }

    public final m<ResponseResult<Object>> checkTaskOrderSubmit(long taskOrderId) {
        m result = api.checkSubmit(taskOrderId).a(authErrorHandler()).a(switchThread());
        return result;
    }

    public final m<ResponseResult<User>> getMyInfo() {
        m result = api.getMyInfo().a(authErrorHandler()).a(switchThread());
        return result;
    }

    public final m<ResponseResult<TaskOrder>> getTaskOrderComplainList(long taskOrderId) {
        m result = api.getAppealRecord(taskOrderId).a(authErrorHandler()).a(switchThread());
        return result;
    }

    public final m<ResponseResult<RechargeInfo>> getRechargeInfo() {
        m result = api.getRechargeInfo().a(authErrorHandler()).a(switchThread());
        return result;
    }

    public final m<ResponseResult<Object>> cancelRecheck(long taskOrderId) {
        m result = api.cancelRecheck(taskOrderId).a(authErrorHandler()).a(switchThread());
        return result;
    }

    public final m<ResponseResult<Object>> bindAlipayCode() {
        m result = api.bindAlipayCode().a(authErrorHandler()).a(switchThread());
        return result;
    }

    public final m<ResponseResult<Object>> cancelReport(long taskOrderId) {
        m result = api.cancelReport(taskOrderId).a(authErrorHandler()).a(switchThread());
        return result;
    }

    public final m<ResponseResult<Object>> bindWeChatCode() {
        m result = api.bindWeChatCode().a(authErrorHandler()).a(switchThread());
        return result;
    }

    public final m<ResponseResult<Object>> cancelTaskOrder(long taskOrderId) {
        m result = api.cancelOrder(taskOrderId).a(authErrorHandler()).a(switchThread());
        return result;
    }

    public final m<ResponseResult<ConfigWrap>> getBasicInfo() {
        // The user id is read once, when this method is called. Re-subscribing to the same
        // returned chain reuses that id even if the session changed in between.
        m result = api.getBasicInfo(UserSession.INSTANCE.getUserId()).a(authErrorHandler()).a(switchThread());
        return result;
    }

    public final m<ResponseResult<Object>> deleteBusinessOrder(long taskOrderId) {
        m result = api.deleteBusinessOrder(taskOrderId).a(authErrorHandler()).a(switchThread());
        return result;
    }

    public final m<ResponseResult<List<Task>>> getFilterTaskList() {
        m result = api.getFilterTaskList().a(authErrorHandler()).a(switchThread());
        return result;
    }

    public final m<ResponseResult<Object>> deleteBusinessTask(long taskId) {
        m result = api.deleteBusinessTask(taskId).a(authErrorHandler()).a(switchThread());
        return result;
    }

    public final m<ResponseResult<InviteInfo>> getInviteInfo() {
        m result = api.getInviteInfo().a(authErrorHandler()).a(switchThread());
        return result;
    }

    public final m<ResponseResult<Object>> deleteCustomerOrder(long taskOrderId) {
        m result = api.deleteCustomerOrder(taskOrderId).a(authErrorHandler()).a(switchThread());
        return result;
    }

    public final m<ResponseResult<Config>> getConfig() {
        m result = api.getConfig().a(authErrorHandler()).a(switchThread());
        return result;
    }

    public final m<ResponseResult<Task>> getMyTaskDetail(long id) {
        m result = api.getMyTaskDetail(id).a(authErrorHandler()).a(switchThread());
        return result;
    }

    public final m<ResponseResult<Object>> checkPublish() {
        m result = api.checkPublish().a(authErrorHandler()).a(switchThread());
        return result;
    }

    public final m<ResponseResult<Object>> endTaskCheck(long taskId) {
        m result = api.endTaskCheck(taskId).a(authErrorHandler()).a(switchThread());
        return result;
    }

    public final m<ResponseResult<ConfigWrap>> getRefreshPrice() {
        m result = api.getRefreshPrice().a(authErrorHandler()).a(switchThread());
        return result;
    }

    public final m<ResponseResult<Task>> endTask(long taskId) {
        m result = api.endTask(taskId).a(authErrorHandler()).a(switchThread());
        return result;
    }

    public final m<ResponseResult<InviteStatsList>> getInviteStats() {
        m result = api.getInviteStats().a(authErrorHandler()).a(switchThread());
        return result;
    }

    public final m<ResponseResult<Object>> focus(long userId) {
        m result = api.focus(userId).a(authErrorHandler()).a(switchThread());
        return result;
    }

    public final m<ResponseResult<Object>> retureEarnest() {
        m result = api.retureEarnest().a(authErrorHandler()).a(switchThread());
        return result;
    }

    public final m<ResponseResult<Object>> cancelFocus(long userId) {
        m result = api.cancelFocus(userId).a(authErrorHandler()).a(switchThread());
        return result;
    }

    public final m<ResponseResult<Object>> checkIsFocus(long userId) {
        m result = api.checkIsFocus(userId).a(authErrorHandler()).a(switchThread());
        return result;
    }

    public final m<ResponseResult<Object>> pauseTask(long id) {
        m result = api.taskPause(id).a(authErrorHandler()).a(switchThread());
        return result;
    }

    public final m<ResponseResult<Object>> unpauseTask(long id) {
        m result = api.taskUnPause(id).a(authErrorHandler()).a(switchThread());
        return result;
    }

    public final m<ResponseResult<Object>> exeRefresh(long taskId) {
        m result = api.exeRefresh(taskId).a(authErrorHandler()).a(switchThread());
        return result;
    }

    public final m<ResponseResult<Object>> checkModifyTask(long taskId) {
        m result = api.checkModifyTask(taskId).a(authErrorHandler()).a(switchThread());
        return result;
    }

    public final m<ResponseResult<Object>> checkBeforeRaisePrice(long taskId) {
        m result = api.checkAddPrice(taskId).a(authErrorHandler()).a(switchThread());
        return result;
    }

    // Reports session errors to the session holder and fails the stream with an AuthException.
    static final class AuthErrorHandler<T> implements a.a.d.d_2 {
        public static final AuthErrorHandler INSTANCE = new AuthErrorHandler<>();

        /**
         * Only codes 401 and 2412 are intercepted. Every other code, error codes included, passes
         * through unchanged, so callers still check getCode for ordinary failures.
         */
        public final void handle(ResponseResult<T> result) throws Throwable {
            if (result.getCode() == 401) {
                // The session is notified before the throw, so the logout or error UI runs even if
                // no subscriber handles the failure.
                UserSession.INSTANCE.onUnauthorized(result.getMsg());
                // Exceptions.propagate returns the exception itself if it is already a
                // RuntimeException, and otherwise wraps it in one. Subscribers should therefore
                // look at the cause as well as the top-level type.
                RuntimeException exception = Exceptions.propagate(new AuthException(result.getMsg()));
                throw exception;
            }
            // Handled separately from 401 because it goes to onAccountError rather than
            // onUnauthorized. Both still end the stream with an AuthException carrying the server
            // message.
            if (result.getCode() == 2412) {
                UserSession.INSTANCE.onAccountError(result.getMsg());
                RuntimeException exception = Exceptions.propagate(new AuthException(result.getMsg()));
                throw exception;
            }
        }

        @Override
        public void accept(Object o) throws Throwable {
            // The raw element is cast without a check. Any element that is not a ResponseResult
            // fails with ClassCastException instead of passing through.
            handle((ResponseResult) o);
        }
    }

    // Subscribes on a background scheduler and delivers results on the main thread.
    static final class ThreadSwitcher<Upstream, Downstream> implements p {
        /**
         * One stateless instance shared by every chain, whatever its element types.
         */
        public static final ThreadSwitcher INSTANCE = new ThreadSwitcher<>();

        @Override
        public o a(m upstream) {
            // Delegates to switchThreads and casts the result to the interface's return type.
            return (o) switchThreads(upstream);
        }

        public final m switchThreads(m upstream) {
            return upstream.b(a.a.g.a_2.b()).a(a.a.a.b.a_2.a());
        }
    }
}
