/*
 * Wraps the app's backend requests behind one shared client whose Retrofit service is built once,
 * when the class is first loaded. Each public request method passes its arguments to the matching
 * ApiService call. Before doing so, some methods turn a boolean into a numeric flag or status,
 * join an image list into one string, or read a push, channel or device identifier. Most attach
 * AuthErrorHandler through doOnNext, so session or account error codes in a response body become a
 * failed stream. Every request ends with ThreadSwitcher, so the call runs on the IO scheduler and
 * results arrive on the Android main thread. The short methods near the end forward to
 * longer-named ones, so both names reach the same request.
 */
package com.brivifen.xuanshangmao.api;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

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

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.Converter;
import retrofit2.Retrofit;

import io.reactivex.exceptions.Exceptions;

import java.util.List;
import java.util.concurrent.TimeUnit;

public final class ApiClient {
    /**
     * Java runs static initializers in source order, so this instance is created before the static
     * block below assigns api. That is harmless because the constructor is empty, and any request
     * made on INSTANCE runs only after class initialization has finished.
     */
    public static final ApiClient INSTANCE = new ApiClient();
    // The other names callers reach the same instance by.
    public static final ApiClient instance = INSTANCE, Companion = INSTANCE, service = INSTANCE, Service = INSTANCE;
    /**
     * Assigned exactly once in the static block and shared by every request method. If that block
     * throws, for example on a malformed base URL, the class fails to initialize: the first use
     * throws ExceptionInInitializerError and later uses throw NoClassDefFoundError.
     */
    private static final ApiService api;

    static {
        // Built once per process in the static initializer and shared by every request. All three
        // timeouts are 15 seconds, and TokenInterceptor is registered ahead of the second
        // interceptor.
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(15L, TimeUnit.SECONDS).readTimeout(15L, TimeUnit.SECONDS).writeTimeout(15L, TimeUnit.SECONDS)
                .addInterceptor((Interceptor) new TokenInterceptor()).addInterceptor((Interceptor) new app.common.mockhttp.MockHttpInterceptor()).build();
        // The base URL is chosen once per process. The api.base.url system property wins when it
        // is set; otherwise AppPreferences.isTestServer() picks the test or production URL.
        // Changing the test-server preference later has no effect until the process restarts.
        // Retrofit rejects a base URL that does not end in a slash, so a property value without
        // one makes class initialization fail.
        Object service = new Retrofit.Builder()
                .baseUrl(System.getProperty("api.base.url") != null ? System.getProperty("api.base.url") : AppPreferences.INSTANCE.isTestServer() ? "http://test-api.example/rest/"
                : "https://api.example/rest/").addConverterFactory((Converter.Factory) retrofit2.converter.gson.GsonConverterFactory.create()).addCallAdapterFactory((retrofit2.CallAdapter.Factory) RxJava2CallAdapterFactory.create()).client(client).build()
                .create(ApiService.class);
        // The local variable named service in this block shadows the static field of the same
        // name. The generated Retrofit implementation is stored only in api, and the static field
        // service still refers to INSTANCE.
        api = (ApiService) service;
    }

    /**
     * The constructor is private, so INSTANCE and its aliases are the only ApiClient in the
     * process.
     */
    private ApiClient() {}

    /**
     * Returns the same object as INSTANCE, instance, Companion, service and Service.
     */
    public static ApiClient getInstance() { return INSTANCE; }

    /**
     * A default-argument bridge. Bit 2 of mask means the caller left lastId out. For example, mask
     * 2 sends getBlackList(pageNo, null), while mask 0 passes the given lastId through unchanged.
     * pageNo is always passed as given.
     */
    public static Observable getBlackList$default(ApiClient client, int pageNo, Long lastId, int mask, Object marker) {
        return client.getBlackList(pageNo, (mask & 2) != 0 ? (Long) null : lastId);
    }

    /**
     * Returns the single shared AuthErrorHandler cast to the caller's type parameter. Because
     * generics are erased, one stateless instance serves every response type.
     */
    private final <T> io.reactivex.functions.Consumer<ResponseResult<T>> authErrorHandler() {
        return (io.reactivex.functions.Consumer) AuthErrorHandler.INSTANCE;
    }

    /**
     * Returns the single shared ThreadSwitcher. Streams that already have auth handling apply it
     * after doOnNext, so the handler itself runs on the IO thread, not the main thread.
     */
    private final <T> ObservableTransformer<ResponseResult<T>, ResponseResult<T>> switchThread() {
        return (ObservableTransformer) ThreadSwitcher.INSTANCE;
    }

    /**
     * The typical request shape used throughout this class. The ApiService call builds a cold
     * Observable, and nothing is sent until a caller subscribes. doOnNext then checks the body's
     * code for session and account errors, and compose moves the work off the main thread.
     * Subscribing twice sends the request twice.
     */
    public final Observable<ResponseResult<TaskRefreshSet>> getTaskRefreshSet(long taskId) {
        Observable result = api.getTaskRefreshSet(taskId).doOnNext(authErrorHandler()).compose(switchThread());
        return result;
    }

    public final Observable<ResponseResult<Object>> cancelRefreshSet(long taskId) {
        Observable result = api.cancelRefreshSet(taskId).doOnNext(authErrorHandler()).compose(switchThread());
        return result;
    }

    /**
     * Unlike most requests, logout has no AuthErrorHandler. A 401 body from the quit call reaches
     * the subscriber's onNext instead of triggering UserSession.onUnauthorized.
     */
    public final Observable<ResponseResult<Object>> logout() {
        Observable result = api.quit().compose(switchThread());
        return result;
    }

    /**
     * The amount goes to the server as the given double, with no rounding or range check here.
     */
    public final Observable<ResponseResult<Object>> changeAccount(double money) {
        Observable result = api.accountChange(money).doOnNext(authErrorHandler()).compose(switchThread());
        return result;
    }

    /**
     * pageNo is passed as given; this method does not check it against a lower bound.
     */
    public final Observable<ResponseResult<List<Task>>> getTaskAdlist(int pageNo) {
        Observable result = api.getTaskAdList(pageNo).doOnNext(authErrorHandler()).compose(switchThread());
        return result;
    }

    /**
     * Fetches the charge the server computes for a withdrawal of amount in the given category. The
     * same category values are used by withdrawAlipay and withdrawWeChat.
     */
    public final Observable<ResponseResult<Double>> getWithdrawServiceCharge(int category, double amount) {
        Observable result = api.getWithdrawServiceCharge(category, amount).doOnNext(authErrorHandler()).compose(switchThread());
        return result;
    }

    /**
     * The charge and rate are sent exactly as the caller supplies them; nothing here recomputes
     * them from money.
     */
    public final Observable<ResponseResult<Object>> withdrawAlipay(int category, double money, double serviceCharge,
            double serviceChargeRate) {
        Observable result = api.alipayTransfer(category, money, serviceCharge, serviceChargeRate).doOnNext(authErrorHandler())
                .compose(switchThread());
        return result;
    }

    // The pay-with-balance flag is sent as 1 or 0.
    public final Observable<ResponseResult<PayInfo>> buyVip(int number, double payMoney, boolean payMoneyFlag,
            Integer payMethod) {
        Observable result = api.buyVip(number, payMoney, payMoneyFlag ? 1 : 0, payMethod).doOnNext(authErrorHandler())
                .compose(switchThread());
        return result;
    }

    /**
     * Unlike most payment methods here, the amount is an int and there is no pay-from-balance
     * flag; payMethod is a primitive and cannot be null.
     */
    public final Observable<ResponseResult<PayInfo>> recharge(int category, int money, int payMethod) {
        Observable result = api.recharge(category, money, payMethod).doOnNext(authErrorHandler()).compose(switchThread());
        return result;
    }

    /**
     * Several arguments are nullable boxes (addNum, amount, beforeDays, beforeTaskOrderId,
     * payMethod) and are passed as given, so which ones a caller fills depends on type. The
     * boolean is converted to 1 or 0 as in the other payment calls.
     */
    public final Observable<ResponseResult<PayInfo>> addCountPrice(int type, long taskId, Integer addNum, Double amount,
            Integer beforeDays, Long beforeTaskOrderId, boolean payMoneyFlag, Integer payMethod) {
        Observable result = api.addPayTaskNumber(type, taskId, addNum, amount, beforeDays, beforeTaskOrderId,
                payMoneyFlag ? 1 : 0, payMethod).doOnNext(authErrorHandler()).compose(switchThread());
        return result;
    }

    /**
     * pageNo is an Integer and may be null; it is forwarded unchanged.
     */
    public final Observable<ResponseResult<MessageList>> getMessageList(int category, Integer pageNo) {
        Observable result = api.getMessageList(category, pageNo).doOnNext(authErrorHandler()).compose(switchThread());
        return result;
    }

    public final Observable<ResponseResult<MoneyRecordList>> getMoneyRecord(int category, Integer pageNo, Integer status) {
        Observable result = api.getMoneyRecord(category, pageNo, status).doOnNext(authErrorHandler()).compose(switchThread());
        return result;
    }

    /**
     * This request has no AuthErrorHandler, so a session-error body arrives through onNext like
     * any other result. getBlackList$default routes here with lastId set to null when that
     * argument is omitted.
     */
    public final Observable<ResponseResult<List<BlackUser>>> getBlackList(int pageNo, Long lastId) {
        Observable result = api.getBlackList(pageNo, lastId).compose(switchThread());
        return result;
    }

    /**
     * imgs is already a single string here, unlike reportTaskOrder, which joins a list itself.
     * userId is nullable and taskOrderId is not.
     */
    public final Observable<ResponseResult<Object>> report(int type, String cause, String reason, String imgs,
            long taskOrderId, Long userId) {
        Observable result = api.submitInform(type, cause, reason, imgs, taskOrderId, userId).doOnNext(authErrorHandler())
                .compose(switchThread());
        return result;
    }

    /**
     * payMoneyFlag true sends 1 and false sends 0; payMethod may be null and is forwarded
     * unchanged.
     */
    public final Observable<ResponseResult<PayInfo>> buyTaskRefresh(int number, boolean payMoneyFlag, Integer payMethod) {
        Observable result = api.buyTaskRefresh(number, payMoneyFlag ? 1 : 0, payMethod).doOnNext(authErrorHandler())
                .compose(switchThread());
        return result;
    }

    public final Observable<ResponseResult<Object>> allowChat(long userId) {
        Observable result = api.allowChat(userId).doOnNext(authErrorHandler()).compose(switchThread());
        return result;
    }

    /**
     * money and submitCount are forwarded unchanged; the returned PayInfo carries what the payment
     * step needs.
     */
    public final Observable<ResponseResult<PayInfo>> payEndTask(long taskId, double money, int submitCount) {
        Observable result = api.payEndTask(taskId, money, submitCount).doOnNext(authErrorHandler()).compose(switchThread());
        return result;
    }

    /**
     * This request has no AuthErrorHandler, so it can be used without a session; error codes reach
     * onNext. getUserInfo forwards here.
     */
    public final Observable<ResponseResult<UserHomePage>> getHomepage(long userId, int pageNo) {
        Observable result = api.getHomepage(userId, pageNo).compose(switchThread());
        return result;
    }

    /**
     * from is boxed with Integer.valueOf because the service method takes an Integer. Any int,
     * including 0, is sent.
     */
    public final Observable<ResponseResult<TaskOrderList>> getCheckOrderList(long taskId, int pageNo, int from) {
        Observable result = api.getTaskOrderCheckList(taskId, pageNo, Integer.valueOf(from)).doOnNext(authErrorHandler())
                .compose(switchThread());
        return result;
    }

    public final Observable<ResponseResult<PayInfo>> buyTaskAd(long taskId, int days, boolean payMoneyFlag,
            Integer payMethod) {
        Observable result = api.buyTaskAd(taskId, days, payMoneyFlag ? 1 : 0, payMethod).doOnNext(authErrorHandler())
                .compose(switchThread());
        return result;
    }

    /**
     * taskOrderId, days and from are all primitives, so every one of them is always sent.
     */
    public final Observable<ResponseResult<Object>> setRefresh(long taskId, long taskOrderId, int days, int from) {
        Observable result = api.setRefresh(taskId, taskOrderId, days, from).doOnNext(authErrorHandler()).compose(switchThread());
        return result;
    }

    /**
     * imgs and taskSteps are strings the caller has already built; resubmitTask uses the same
     * argument shape on a different endpoint.
     */
    public final Observable<ResponseResult<Object>> submitTask(long taskOrderId, String imgs, String taskSteps) {
        Observable result = api.submitTaskOrder(taskOrderId, imgs, taskSteps).doOnNext(authErrorHandler()).compose(switchThread());
        return result;
    }

    /**
     * The images are joined into one string by CollectionUtilsKt.toCommaString with its second
     * parameter left at its default (mask 1). The helper decides how an empty list is encoded.
     */
    public final Observable<ResponseResult<Object>> reportTaskOrder(long taskOrderId, String explain, List<String> imgs) {
        Observable result = api.serviceIntervene(taskOrderId, explain, CollectionUtilsKt.toCommaString$default(imgs, null, 1, null))
                .doOnNext(authErrorHandler()).compose(switchThread());
        return result;
    }

    /**
     * payMoneyFlag is converted to 1 or 0 before sending.
     */
    public final Observable<ResponseResult<PayInfo>> payTask(long taskId, boolean payMoneyFlag, Integer payMethod) {
        Observable result = api.payTask(taskId, payMoneyFlag ? 1 : 0, payMethod).doOnNext(authErrorHandler()).compose(switchThread());
        return result;
    }

    // The appeal result is sent as status 5 (accepted) or 6 (rejected).
    public final Observable<ResponseResult<Object>> handleAppeal(long taskOrderId, boolean success, String explain,
            List<String> imgs) {
        // For example, success true sends 5. The images are joined the same way as in
        // reportTaskOrder.
        int status = success ? 5 : 6;
        Observable result = api.disposeComplain(taskOrderId, status, explain,
                CollectionUtilsKt.toCommaString$default(imgs, null, 1, null)).doOnNext(authErrorHandler())
                .compose(switchThread());
        return result;
    }

    /**
     * pageNo may be null and is forwarded unchanged.
     */
    public final Observable<ResponseResult<TaskTypeList>> getTaskType(Integer pageNo) {
        Observable result = api.getTaskClass(pageNo).doOnNext(authErrorHandler()).compose(switchThread());
        return result;
    }

    public final Observable<ResponseResult<Task>> publishTask(Long id, long taskClassId, String name, String link,
            String img, long amount, double tax, int receiveDays, int submitDays, long endTime, int totalCheckCount,
            int failCheckCount, String tasksFilter, String explain, String sampleImgs, int checkMode,
            String taskSteps, String keyword) {
        // A non-positive end time means no end time.
        Long deadline = endTime <= 0L ? null : Long.valueOf(endTime);
        // For example, endTime 0 or -5 sends deadline null, while endTime 1700 sends 1700. id is
        // nullable and is passed straight through. amount is a long while tax is a double, and
        // both go to the server unconverted.
        Observable result = api.saveTask(id, taskClassId, name, link, img, amount, tax, receiveDays, submitDays, deadline,
                totalCheckCount, failCheckCount, tasksFilter, explain, sampleImgs, checkMode, taskSteps,
                keyword).doOnNext(authErrorHandler()).compose(switchThread());
        return result;
    }

    /**
     * This is the five-argument getTaskList. It returns HomeData, unlike the two-argument overload
     * near the end, which returns ManageTaskList.
     */
    public final Observable<ResponseResult<HomeData>> getTaskList(Long taskClassId, Integer pageNo, Integer pageSize,
            String keyword, int sortMode) {
        Observable result = api.getHomeTaskList(taskClassId, pageNo, pageSize, keyword, sortMode).doOnNext(authErrorHandler())
                .compose(switchThread());
        return result;
    }

    /**
     * Sending a login code needs no session, so there is no AuthErrorHandler; error codes arrive
     * through onNext.
     */
    public final Observable<ResponseResult<Object>> loginCode(String phone) {
        Observable result = api.sendLoginCode(phone).compose(switchThread());
        return result;
    }

    /**
     * Login runs without AuthErrorHandler, so a failed sign-in is reported only through the body's
     * code and message.
     */
    public final Observable<ResponseResult<User>> login(String phone, String password) {
        // The JPush registration ID is read when this method is called, not when the stream is
        // subscribed, and is sent with the credentials. register and findPassword read it the same
        // way.
        String registrationID = JPushInterface.getRegistrationID((Context) AppApplication.Companion.getInstance());
        Observable result = api.signIn(phone, password, registrationID).compose(switchThread());
        return result;
    }

    /**
     * Like login, register has no AuthErrorHandler and sends the JPush registration ID read at
     * call time.
     */
    public final Observable<ResponseResult<User>> register(String phone, String password, String code) {
        String registrationID = JPushInterface.getRegistrationID((Context) AppApplication.Companion.getInstance());
        Observable result = api.register(phone, password, code, registrationID).compose(switchThread());
        return result;
    }

    /**
     * Binding happens on a logged-in account, so session errors are routed through
     * AuthErrorHandler.
     */
    public final Observable<ResponseResult<Object>> bindWeChat(String openId, String headImg, String nickname, String code) {
        Observable result = api.bindWx(openId, headImg, nickname, code).doOnNext(authErrorHandler()).compose(switchThread());
        return result;
    }

    /**
     * Sends the channel, push registration ID and stored device ID along with the phone, code and
     * the openId, headImg and nickname arguments. All three identifiers are read at call time.
     * There is no AuthErrorHandler on this login path.
     */
    public final Observable<ResponseResult<User>> login2(String phone, String code, String openId, String headImg,
            String nickname) {
        // WalleChannelReader.getChannel reads the install channel from the app package and returns
        // null when none is found.
        String channel = com.meituan.android.walle.WalleChannelReader.getChannel((Context) AppApplication.Companion.getInstance());
        // Keeps the request from carrying a null source: for example, a null channel is sent as
        // the empty string.
        String source = channel == null ? "" : channel;
        String registrationID = JPushInterface.getRegistrationID((Context) AppApplication.Companion.getInstance());
        // The device ID comes from AppPreferences. It is not generated here, so the value is
        // whatever the preferences currently hold.
        String deviceId = AppPreferences.INSTANCE.getDeviceId();
        Observable result = api.phoneLogin(phone, code, source, openId, headImg, nickname, registrationID, deviceId)
                .compose(switchThread());
        return result;
    }

    // The check result is sent as status 2 (passed) or 3 (rejected).
    public final Observable<ResponseResult<Object>> checkTask(String taskOrderId, boolean success, String checkInfo,
            List<String> imgs) {
        // For example, success false sends status 3. This method takes taskOrderId as a String,
        // while the other task-order methods take a long.
        int status = success ? 2 : 3;
        // The images are joined into one string the same way as in handleAppeal.
        Observable result = api.checkMyTaskOrder(taskOrderId, status, checkInfo,
                CollectionUtilsKt.toCommaString$default(imgs, null, 1, null)).doOnNext(authErrorHandler())
                .compose(switchThread());
        return result;
    }

    /**
     * Takes no arguments, so the server decides who the VIP is given to from the current session.
     */
    public final Observable<ResponseResult<Object>> shareVip() {
        Observable result = api.giveVip().doOnNext(authErrorHandler()).compose(switchThread());
        return result;
    }

    /**
     * type picks which rich text to fetch; there is no AuthErrorHandler, so it works before login.
     */
    public final Observable<ResponseResult<RichText>> getRichText(int type) {
        Observable result = api.getRichText(type).compose(switchThread());
        return result;
    }

    /**
     * Takes the same four arguments as withdrawAlipay, but sends them to the WeChat transfer call.
     */
    public final Observable<ResponseResult<Object>> withdrawWeChat(int category, double money, double serviceCharge,
            double serviceChargeRate) {
        Observable result = api.wxTransfer(category, money, serviceCharge, serviceChargeRate).doOnNext(authErrorHandler())
                .compose(switchThread());
        return result;
    }

    /**
     * Follows the same payment shape as buyVip, with payMoneyFlag sent as 1 or 0, but calls a
     * different service method.
     */
    public final Observable<ResponseResult<PayInfo>> buySuperVip(int number, double payMoney, boolean payMoneyFlag,
            Integer payMethod) {
        Observable result = api.buySuperBzman(number, payMoney, payMoneyFlag ? 1 : 0, payMethod).doOnNext(authErrorHandler())
                .compose(switchThread());
        return result;
    }

    /**
     * lastId is an Integer here, not a Long as in getBlackList, and may be null. There is no
     * AuthErrorHandler.
     */
    public final Observable<ResponseResult<List<Rank>>> getRanklist(int type, Integer lastId) {
        Observable result = api.getRanklist(type, lastId).compose(switchThread());
        return result;
    }

    /**
     * The public task detail has no AuthErrorHandler. getMyTaskDetail calls a different service
     * method and does have auth handling.
     */
    public final Observable<ResponseResult<Task>> getTaskDetail(long id) {
        Observable result = api.getTaskDetail(id).compose(switchThread());
        return result;
    }

    /**
     * getFansList and getFocusList share one argument shape and neither uses AuthErrorHandler.
     */
    public final Observable<ResponseResult<FollowList>> getFansList(long userId, int pageNo) {
        Observable result = api.getFansList(userId, pageNo).compose(switchThread());
        return result;
    }

    /**
     * Sends the same argument shape as submitTask, but to the resubmit endpoint.
     */
    public final Observable<ResponseResult<Object>> resubmitTask(long taskOrderId, String imgs, String taskSteps) {
        Observable result = api.reSubmitTaskOrder(taskOrderId, imgs, taskSteps).doOnNext(authErrorHandler()).compose(switchThread());
        return result;
    }

    // The recheck result is sent as status 5 (passed) or 6 (rejected).
    public final Observable<ResponseResult<Object>> recheckTask(long taskOrderId, boolean success, String checkInfo,
            List<String> imgs) {
        // Uses the same 5 and 6 values as handleAppeal, but goes to checkTaskOrder with a long id;
        // checkTask uses 2 and 3 with a String id.
        int status = success ? 5 : 6;
        Observable result = api.checkTaskOrder(taskOrderId, status, checkInfo,
                CollectionUtilsKt.toCommaString$default(imgs, null, 1, null)).doOnNext(authErrorHandler())
                .compose(switchThread());
        return result;
    }

    /**
     * Returns the same MoneyRecordList type as getMoneyRecord, but takes only a nullable page
     * number.
     */
    public final Observable<ResponseResult<MoneyRecordList>> getEarnestRecord(Integer pageNo) {
        Observable result = api.getGuaranteeRecord(pageNo).doOnNext(authErrorHandler()).compose(switchThread());
        return result;
    }

    /**
     * There is no AuthErrorHandler here, while changePhone and changePhoneCode both have one.
     */
    public final Observable<ResponseResult<Object>> verifyPhone(String phone) {
        Observable result = api.verifyPhone(phone).compose(switchThread());
        return result;
    }

    public final Observable<ResponseResult<Object>> changePhone(String phone, String code) {
        Observable result = api.submitPhoneChange(phone, code).doOnNext(authErrorHandler()).compose(switchThread());
        return result;
    }

    /**
     * Password recovery returns a User and sends the JPush registration ID read at call time, with
     * no AuthErrorHandler.
     */
    public final Observable<ResponseResult<User>> findPassword(String phone, String password, String code) {
        String registrationID = JPushInterface.getRegistrationID((Context) AppApplication.Companion.getInstance());
        Observable result = api.findPassword(phone, password, code, registrationID).compose(switchThread());
        return result;
    }

    /**
     * face, back and handFace are strings passed as given; this method does not upload anything
     * itself.
     */
    public final Observable<ResponseResult<Object>> nameAuth(String name, String cardno, String face, String back,
            String handFace) {
        Observable result = api.submitIdentityAuth(name, cardno, face, back, handFace).doOnNext(authErrorHandler()).compose(switchThread());
        return result;
    }

    /**
     * The token request has no AuthErrorHandler and returns the token as a plain String result.
     */
    public final Observable<ResponseResult<String>> getQiniuToken() {
        Observable result = api.getQiqiuToken().compose(switchThread());
        return result;
    }

    /**
     * site selects the popup ad; it works without a session because there is no AuthErrorHandler.
     */
    public final Observable<ResponseResult<PopupAd>> getPopupAd(int site) {
        Observable result = api.getPopupAd(site).compose(switchThread());
        return result;
    }

    /**
     * This method calls ApiService.getTaskList, which is a different call from the getTaskList
     * methods on this class.
     */
    public final Observable<ResponseResult<TaskOrderList>> getOrderList(int status, Integer pageNo) {
        Observable result = api.getTaskList(status, pageNo).doOnNext(authErrorHandler()).compose(switchThread());
        return result;
    }

    public final Observable<ResponseResult<Object>> receiveTaskCheck(long id) {
        Observable result = api.receiveTaskCheck(id).doOnNext(authErrorHandler()).compose(switchThread());
        return result;
    }

    public final Observable<ResponseResult<FollowList>> getFocusList(long userId, int pageNo) {
        Observable result = api.getFocusList(userId, pageNo).compose(switchThread());
        return result;
    }

    /**
     * Unlike handleAppeal and reportTaskOrder, imgs is already a single string here.
     */
    public final Observable<ResponseResult<Object>> appeal(long taskOrderId, String explain, String imgs) {
        Observable result = api.complainTask(taskOrderId, explain, imgs).doOnNext(authErrorHandler()).compose(switchThread());
        return result;
    }

    public final Observable<ResponseResult<Object>> registerCode(String phone) {
        Observable result = api.sendRegistCode(phone).compose(switchThread());
        return result;
    }

    public final Observable<ResponseResult<Object>> changePassword(String oldPassword, String newPassword) {
        Observable result = api.changePassword(oldPassword, newPassword).doOnNext(authErrorHandler()).compose(switchThread());
        return result;
    }

    public final Observable<ResponseResult<Object>> bindAlipay(String alipayAccount, String name, String code) {
        Observable result = api.bindAlipay(alipayAccount, name, code).doOnNext(authErrorHandler()).compose(switchThread());
        return result;
    }

    /**
     * Fetches logged-in home data, so session errors fail the stream. getTaskList with five
     * arguments returns the same HomeData type.
     */
    public final Observable<ResponseResult<HomeData>> getHomeData() {
        Observable result = api.getHomeLogin().doOnNext(authErrorHandler()).compose(switchThread());
        return result;
    }

    /**
     * category is sent as given and selects which withdrawal settings come back in the ConfigWrap.
     */
    public final Observable<ResponseResult<ConfigWrap>> getWithdrawInfo(int category) {
        Observable result = api.getWithdraw(category).doOnNext(authErrorHandler()).compose(switchThread());
        return result;
    }

    /**
     * The two-argument getTaskList alias forwards here.
     */
    public final Observable<ResponseResult<ManageTaskList>> getManageTask(int status, Integer pageNo) {
        Observable result = api.getMyTaskList(status, pageNo).doOnNext(authErrorHandler()).compose(switchThread());
        return result;
    }

    /**
     * The server returns the created TaskOrder on success.
     */
    public final Observable<ResponseResult<TaskOrder>> receiveTask(long id) {
        Observable result = api.receiveTask(id).doOnNext(authErrorHandler()).compose(switchThread());
        return result;
    }

    /**
     * getAddCountRecord, getTaskAdRecord, getTaskRefreshRecord and getTaskCheckRecord share one
     * argument shape and return type but call different service methods.
     */
    public final Observable<ResponseResult<TaskRecordList>> getAddCountRecord(long taskId, int pageNo) {
        Observable result = api.searchTaskAdd(taskId, pageNo).doOnNext(authErrorHandler()).compose(switchThread());
        return result;
    }

    public final Observable<ResponseResult<Object>> findPasswordCode(String phone) {
        Observable result = api.sendFindPasswordCode(phone).compose(switchThread());
        return result;
    }

    public final Observable<ResponseResult<Object>> editUserInfo(String headImg, String nickname) {
        Observable result = api.editCustomer(headImg, nickname).doOnNext(authErrorHandler()).compose(switchThread());
        return result;
    }

    /**
     * getHomeMessageCount and getMessageCount return the same type from different service calls,
     * and neither has AuthErrorHandler.
     */
    public final Observable<ResponseResult<MessageCount>> getHomeMessageCount() {
        Observable result = api.getMessageExist().compose(switchThread());
        return result;
    }

    /**
     * pageNo is a primitive here, while getInviteList takes a nullable Integer.
     */
    public final Observable<ResponseResult<InviteList>> getAwardRecord(int pageNo) {
        Observable result = api.getAwardRecord(pageNo).doOnNext(authErrorHandler()).compose(switchThread());
        return result;
    }

    public final Observable<ResponseResult<InviteList>> getInviteList(int level, Integer pageNo) {
        Observable result = api.getInviteList(level, pageNo).doOnNext(authErrorHandler()).compose(switchThread());
        return result;
    }

    public final Observable<ResponseResult<Object>> taskFilter(long taskId) {
        Observable result = api.submitTaskFilter(taskId).doOnNext(authErrorHandler()).compose(switchThread());
        return result;
    }

    public final Observable<ResponseResult<TaskRecordList>> getTaskAdRecord(long taskId, int pageNo) {
        Observable result = api.searchTaskAdTime(taskId, pageNo).doOnNext(authErrorHandler()).compose(switchThread());
        return result;
    }

    public final Observable<ResponseResult<Object>> changePhoneCode(String phone) {
        Observable result = api.sendChangePhoneCode(phone).doOnNext(authErrorHandler()).compose(switchThread());
        return result;
    }

    /**
     * imgs is a caller-built string, passed through unchanged.
     */
    public final Observable<ResponseResult<Object>> feedback(String description, String imgs) {
        Observable result = api.submitFeedback(description, imgs).doOnNext(authErrorHandler()).compose(switchThread());
        return result;
    }

    public final Observable<ResponseResult<MessageCount>> getMessageCount() {
        Observable result = api.getMessageNum().compose(switchThread());
        return result;
    }

    /**
     * The amount is an int; rechargeEarnest forwards here.
     */
    public final Observable<ResponseResult<Object>> payToEarnest(int money) {
        Observable result = api.guaranteeRecharge(money).doOnNext(authErrorHandler()).compose(switchThread());
        return result;
    }

    public final Observable<ResponseResult<TaskOrderList>> getComplainList(int type, Integer pageNo) {
        Observable result = api.getComplainList(type, pageNo).doOnNext(authErrorHandler()).compose(switchThread());
        return result;
    }

    public final Observable<ResponseResult<Object>> doneNewTask(long newTaskId) {
        Observable result = api.doneNewTask(newTaskId).doOnNext(authErrorHandler()).compose(switchThread());
        return result;
    }

    public final Observable<ResponseResult<TaskRecordList>> getTaskRefreshRecord(long taskId, int pageNo) {
        Observable result = api.searchTaskRefresh(taskId, pageNo).doOnNext(authErrorHandler()).compose(switchThread());
        return result;
    }

    public final Observable<ResponseResult<Object>> checkAlipayCode(String code) {
        Observable result = api.checkBindAlipay(code).doOnNext(authErrorHandler()).compose(switchThread());
        return result;
    }

    /**
     * Both arguments are forwarded unchanged; the IMEI is not read here.
     */
    public final Observable<ResponseResult<User>> setInvite(String inviteCode, String imei) {
        Observable result = api.setInvite(inviteCode, imei).doOnNext(authErrorHandler()).compose(switchThread());
        return result;
    }

    // Sends the app's version name and version code.
    public final Observable<ResponseResult<UpdateInfo>> checkAppUpdate() {
        // Both values are fixed at build time. Updating the app without changing these literals
        // keeps reporting the old version to the server.
        Observable result = api.checkAppUpdate("1.10", 36).compose(switchThread());
        return result;
    }

    /**
     * getOrderDetail forwards here.
     */
    public final Observable<ResponseResult<TaskOrder>> getTaskOrderDetail(long taskOrderId) {
        Observable result = api.getTaskOrderDetail(taskOrderId).doOnNext(authErrorHandler()).compose(switchThread());
        return result;
    }

    public final Observable<ResponseResult<TaskRecordList>> getTaskCheckRecord(long taskId, int pageNo) {
        Observable result = api.searchTaskCheck(taskId, pageNo).doOnNext(authErrorHandler()).compose(switchThread());
        return result;
    }

    public final Observable<ResponseResult<Object>> checkBindWx(String code) {
        Observable result = api.checkBindWx(code).doOnNext(authErrorHandler()).compose(switchThread());
        return result;
    }

    /**
     * There is no AuthErrorHandler, so the list can load without a session.
     */
    public final Observable<ResponseResult<List<NewTask>>> getNewTaskList() {
        Observable result = api.getNewTaskList().compose(switchThread());
        return result;
    }

    public final Observable<ResponseResult<Object>> checkTaskOrderSubmit(long taskOrderId) {
        Observable result = api.checkTaskOrderSubmit(taskOrderId).doOnNext(authErrorHandler()).compose(switchThread());
        return result;
    }

    /**
     * Fetches the logged-in user's own profile; a 401 here triggers UserSession.onUnauthorized.
     */
    public final Observable<ResponseResult<User>> getMyInfo() {
        Observable result = api.getMyHome().doOnNext(authErrorHandler()).compose(switchThread());
        return result;
    }

    public final Observable<ResponseResult<TaskOrder>> getTaskOrderComplainList(long taskOrderId) {
        Observable result = api.getTaskOrderComplainList(taskOrderId).doOnNext(authErrorHandler()).compose(switchThread());
        return result;
    }

    public final Observable<ResponseResult<RechargeInfo>> getRechargeInfo() {
        Observable result = api.getRechargePage().doOnNext(authErrorHandler()).compose(switchThread());
        return result;
    }

    public final Observable<ResponseResult<Object>> cancelRecheck(long taskOrderId) {
        Observable result = api.cancelComplain(taskOrderId).doOnNext(authErrorHandler()).compose(switchThread());
        return result;
    }

    public final Observable<ResponseResult<Object>> bindAlipayCode() {
        Observable result = api.getBindAlipayCode().doOnNext(authErrorHandler()).compose(switchThread());
        return result;
    }

    public final Observable<ResponseResult<Object>> cancelReport(long taskOrderId) {
        Observable result = api.cancelInform(taskOrderId).doOnNext(authErrorHandler()).compose(switchThread());
        return result;
    }

    public final Observable<ResponseResult<Object>> bindWeChatCode() {
        Observable result = api.getBindWxCode().doOnNext(authErrorHandler()).compose(switchThread());
        return result;
    }

    public final Observable<ResponseResult<Object>> cancelTaskOrder(long taskOrderId) {
        Observable result = api.cancelTaskOrder(taskOrderId).doOnNext(authErrorHandler()).compose(switchThread());
        return result;
    }

    /**
     * The user ID is read from UserSession when this method is called, so a stream built before
     * login keeps the old ID even if it is subscribed later.
     */
    public final Observable<ResponseResult<ConfigWrap>> getBasicInfo() {
        Observable result = api.getVipInfo(UserSession.INSTANCE.getUserId()).doOnNext(authErrorHandler()).compose(switchThread());
        return result;
    }

    public final Observable<ResponseResult<Object>> deleteBusinessOrder(long taskOrderId) {
        Observable result = api.delMyTaskOrder(taskOrderId).doOnNext(authErrorHandler()).compose(switchThread());
        return result;
    }

    /**
     * Returns the filter task list as a plain list; the session comes from whatever the
     * interceptor chain attaches.
     */
    public final Observable<ResponseResult<List<Task>>> getFilterTaskList() {
        Observable result = api.getTasksFilters().doOnNext(authErrorHandler()).compose(switchThread());
        return result;
    }

    public final Observable<ResponseResult<Object>> deleteBusinessTask(long taskId) {
        Observable result = api.delTask(taskId).doOnNext(authErrorHandler()).compose(switchThread());
        return result;
    }

    public final Observable<ResponseResult<InviteInfo>> getInviteInfo() {
        Observable result = api.getInvite().doOnNext(authErrorHandler()).compose(switchThread());
        return result;
    }

    public final Observable<ResponseResult<Object>> deleteCustomerOrder(long taskOrderId) {
        Observable result = api.delTaskOrder(taskOrderId).doOnNext(authErrorHandler()).compose(switchThread());
        return result;
    }

    /**
     * Config requests go through AuthErrorHandler, so a 401 here also routes to
     * UserSession.onUnauthorized.
     */
    public final Observable<ResponseResult<Config>> getConfig() {
        Observable result = api.getConfig().doOnNext(authErrorHandler()).compose(switchThread());
        return result;
    }

    public final Observable<ResponseResult<Task>> getMyTaskDetail(long id) {
        Observable result = api.getTask(id).doOnNext(authErrorHandler()).compose(switchThread());
        return result;
    }

    public final Observable<ResponseResult<Object>> checkPublish() {
        Observable result = api.checkReleaseNumber().doOnNext(authErrorHandler()).compose(switchThread());
        return result;
    }

    public final Observable<ResponseResult<Object>> endTaskCheck(long taskId) {
        Observable result = api.endTaskAlert(taskId).doOnNext(authErrorHandler()).compose(switchThread());
        return result;
    }

    public final Observable<ResponseResult<ConfigWrap>> getRefreshPrice() {
        Observable result = api.getToRefreshPage().doOnNext(authErrorHandler()).compose(switchThread());
        return result;
    }

    /**
     * Returns the updated Task, unlike endTaskCheck, which returns only a plain result.
     */
    public final Observable<ResponseResult<Task>> endTask(long taskId) {
        Observable result = api.endTask(taskId).doOnNext(authErrorHandler()).compose(switchThread());
        return result;
    }

    public final Observable<ResponseResult<InviteStatsList>> getInviteStats() {
        Observable result = api.getInviteStats().doOnNext(authErrorHandler()).compose(switchThread());
        return result;
    }

    public final Observable<ResponseResult<Object>> focus(long userId) {
        Observable result = api.saveFocus(userId).doOnNext(authErrorHandler()).compose(switchThread());
        return result;
    }

    /**
     * returnEarnest forwards here.
     */
    public final Observable<ResponseResult<Object>> retureEarnest() {
        Observable result = api.returnGuarantee().doOnNext(authErrorHandler()).compose(switchThread());
        return result;
    }

    public final Observable<ResponseResult<Object>> cancelFocus(long userId) {
        Observable result = api.cancelFocus(userId).doOnNext(authErrorHandler()).compose(switchThread());
        return result;
    }

    public final Observable<ResponseResult<Object>> checkIsFocus(long userId) {
        Observable result = api.checkIsFocus(userId).doOnNext(authErrorHandler()).compose(switchThread());
        return result;
    }

    public final Observable<ResponseResult<Object>> pauseTask(long id) {
        Observable result = api.pauseTask(id).doOnNext(authErrorHandler()).compose(switchThread());
        return result;
    }

    public final Observable<ResponseResult<Object>> unpauseTask(long id) {
        Observable result = api.unpauseTask(id).doOnNext(authErrorHandler()).compose(switchThread());
        return result;
    }

    public final Observable<ResponseResult<Object>> exeRefresh(long taskId) {
        Observable result = api.exeRefresh(taskId).doOnNext(authErrorHandler()).compose(switchThread());
        return result;
    }

    public final Observable<ResponseResult<Object>> checkModifyTask(long taskId) {
        Observable result = api.checkTaskOrderUnderway(taskId).doOnNext(authErrorHandler()).compose(switchThread());
        return result;
    }

    public final Observable<ResponseResult<Object>> checkBeforeRaisePrice(long taskId) {
        Observable result = api.checkBeforeRaisePrice(taskId).doOnNext(authErrorHandler()).compose(switchThread());
        return result;
    }

    // The names the screens call these requests by.
    public final Observable<ResponseResult<Object>> cancelOrder(long taskOrderId) { return cancelTaskOrder(taskOrderId); }
    /**
     * Each alias adds no behaviour, so it inherits exactly the auth handling and threading of its
     * target.
     */
    public final Observable<ResponseResult<Object>> deleteOrder(long taskOrderId) { return deleteCustomerOrder(taskOrderId); }
    public final Observable<ResponseResult<Object>> checkSubmit(long taskOrderId) { return checkTaskOrderSubmit(taskOrderId); }
    public final Observable<ResponseResult<Object>> checkAddPrice(long taskId) { return checkBeforeRaisePrice(taskId); }
    public final Observable<ResponseResult<Object>> taskPause(long id) { return pauseTask(id); }
    public final Observable<ResponseResult<Object>> taskUnPause(long id) { return unpauseTask(id); }
    public final Observable<ResponseResult<TaskOrder>> getAppealRecord(long taskOrderId) { return getTaskOrderComplainList(taskOrderId); }
    public final Observable<ResponseResult<RechargeInfo>> getRechargeActivities() { return getRechargeInfo(); }
    /**
     * This overload of getTaskList differs from the five-argument one only by signature. It
     * returns ManageTaskList through getManageTask, not HomeData.
     */
    public final Observable<ResponseResult<ManageTaskList>> getTaskList(int status, Integer pageNo) { return getManageTask(status, pageNo); }
    public final Observable<ResponseResult<TaskRefreshSet>> getRefreshResult(long taskId) { return getTaskRefreshSet(taskId); }
    public final Observable<ResponseResult<Object>> cancelTaskRefresh(long taskId) { return cancelRefreshSet(taskId); }
    public final Observable<ResponseResult<Object>> rechargeEarnest(int money) { return payToEarnest(money); }
    public final Observable<ResponseResult<Object>> returnEarnest() { return retureEarnest(); }
    public final Observable<ResponseResult<Object>> checkWeChatCode(String code) { return checkBindWx(code); }
    public final Observable<ResponseResult<TaskOrder>> getOrderDetail(long taskOrderId) { return getTaskOrderDetail(taskOrderId); }
    public final Observable<ResponseResult<TaskOrderList>> getReportList(int type, Integer pageNo) { return getComplainList(type, pageNo); }
    /**
     * Forwards to getHomepage, so this alias also has no AuthErrorHandler.
     */
    public final Observable<ResponseResult<UserHomePage>> getUserInfo(long userId, int pageNo) { return getHomepage(userId, pageNo); }

    // Reports session errors to the session holder and fails the stream with an AuthException.
    static final class AuthErrorHandler<T> implements io.reactivex.functions.Consumer {
        /**
         * One instance is shared by every stream, which works because the handler keeps no state.
         */
        public static final AuthErrorHandler INSTANCE = new AuthErrorHandler<>();

        /**
         * Codes other than 401 and 2412, including other failures, pass through untouched and
         * reach the subscriber's onNext, so callers must still check the code themselves.
         */
        public final void handle(ResponseResult<T> result) throws Exception {
            // Checked before 2412, and each branch throws, so at most one UserSession callback
            // runs per response.
            if (result.getCode() == 401) {
                UserSession.INSTANCE.onUnauthorized(result.getMsg());
                // Exceptions.propagate returns AuthException unchanged if it is a
                // RuntimeException, and otherwise wraps it in one. doOnNext catches the throw and
                // sends it to onError, so the session callback runs before the subscriber sees the
                // error.
                RuntimeException exception = Exceptions.propagate(new AuthException(result.getMsg()));
                throw exception;
            }
            // This code notifies onAccountError instead of onUnauthorized, but fails the stream in
            // the same way.
            if (result.getCode() == 2412) {
                UserSession.INSTANCE.onAccountError(result.getMsg());
                RuntimeException exception = Exceptions.propagate(new AuthException(result.getMsg()));
                throw exception;
            }
        }

        @Override
        public void accept(Object o) throws Exception {
            // The cast assumes the upstream emits ResponseResult. Any other type would fail with
            // ClassCastException, which doOnNext turns into onError.
            handle((ResponseResult) o);
        }
    }

    // Subscribes on a background scheduler and delivers results on the main thread.
    static final class ThreadSwitcher<Upstream, Downstream> implements ObservableTransformer {
        /**
         * The transformer holds no state, so one instance serves every stream.
         */
        public static final ThreadSwitcher INSTANCE = new ThreadSwitcher<>();

        @Override
        public ObservableSource apply(Observable upstream) {
            // The raw types let a single instance serve every ResponseResult type.
            return (ObservableSource) switchThreads(upstream);
        }

        public final Observable switchThreads(Observable upstream) {
            // subscribeOn takes effect wherever it sits, so the request and the doOnNext checks
            // run on the IO scheduler. observeOn then delivers onNext and onError on the main
            // thread, so subscribers may touch views but must not block.
            return upstream.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        }
    }
}
