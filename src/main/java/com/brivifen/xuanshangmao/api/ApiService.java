package com.brivifen.xuanshangmao.api;

import a.a.m;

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

import f.c.Field;
import f.c.FormUrlEncoded;
import f.c.GET;
import f.c.POST;
import f.c.Query;

import java.util.List;

/**
 * Each method maps to one server endpoint. Paths have no leading slash, so they resolve under the
 * base URL; a leading slash would resolve from the host root instead. A boxed parameter (Integer,
 * Long, Double) passed as null is left out of the request. A primitive is always sent, zero
 * included.
 */
public interface ApiService {
    /**
     * The Object payload means no model is bound to the data, so only the ResponseResult wrapper
     * is typed for callers.
     */
    @FormUrlEncoded
    @POST("my/task/checkBeforeRaisePrice")
    m<ResponseResult<Object>> checkBeforeRaisePrice(@Field("taskId") long id);

    @FormUrlEncoded
    @POST("my/task/getTaskRefreshSet")
    m<ResponseResult<TaskRefreshSet>> getTaskRefreshSet(@Field("taskId") long id);

    @FormUrlEncoded
    @POST("my/task/cancelRefreshSet")
    m<ResponseResult<Object>> cancelRefreshSet(@Field("taskId") long id);

    @GET("my/quit")
    m<ResponseResult<Object>> quit();

    @FormUrlEncoded
    @POST("my/accountChange")
    m<ResponseResult<Object>> accountChange(@Field("money") double money);

    @GET("home/getTaskAdlist")
    m<ResponseResult<List<Task>>> getTaskAdList(@Query("pageNo") int pageNo);

    @FormUrlEncoded
    @POST("my/getWithdrawServiceCharge")
    m<ResponseResult<Double>> getWithdrawServiceCharge(@Field("category") int category, @Field("money") double money);

    /**
     * The amounts are doubles. With the default string conversion, 100 goes as "100.0" and
     * 10,000,000 as "1.0E7", so large values arrive in exponent form.
     */
    @FormUrlEncoded
    @POST("my/alipayTransfer")
    m<ResponseResult<Object>> alipayTransfer(@Field("category") int category, @Field("money") double money, @Field("realityMoney") double realityMoney, @Field("serviceCharge") double serviceCharge);

    /**
     * isBalance is always sent. payType is boxed, so a null payType drops the field from the form.
     */
    @FormUrlEncoded
    @POST("my/buyVip")
    m<ResponseResult<PayInfo>> buyVip(@Field("number") int number, @Field("payMoney") double payMoney, @Field("isBalance") int isBalance, @Field("payType") Integer payType);

    /**
     * money is an int, so only whole amounts can be sent. A value like 9.5 must be rounded by the
     * caller before this call.
     */
    @FormUrlEncoded
    @POST("my/recharge")
    m<ResponseResult<PayInfo>> recharge(@Field("category") int category, @Field("money") int money, @Field("payType") int payType);

    @FormUrlEncoded
    @POST("my/task/buyTaskRefresh")
    m<ResponseResult<PayInfo>> buyTaskRefresh(@Field("number") int number, @Field("isBalance") int isBalance, @Field("payType") Integer payType);

    /**
     * number, money, endMode, endDate and payType are all optional. Any that are null are omitted,
     * while type, taskId and isBalance are always present.
     */
    @FormUrlEncoded
    @POST("my/task/addPayTaskNumber")
    m<ResponseResult<PayInfo>> addPayTaskNumber(@Field("type") int type, @Field("taskId") long taskId, @Field("number") Integer number, @Field("money") Double money, @Field("endMode") Integer endMode, @Field("endDate") Long endDate, @Field("isBalance") int isBalance, @Field("payType") Integer payType);

    /**
     * pageNo is boxed here, so null drops it from the query. The int pageNo used elsewhere is
     * always sent, so 0 goes out as "0".
     */
    @GET("home/messageList")
    m<ResponseResult<MessageList>> getMessageList(@Query("category") int category, @Query("pageNo") Integer pageNo);

    @GET("my/moneyRecord")
    m<ResponseResult<MoneyRecordList>> getMoneyRecord(@Query("category") int category, @Query("businessType") Integer businessType, @Query("pageNo") Integer pageNo);

    /**
     * cusId is optional: null removes it from the query, and only pageNo is sent.
     */
    @GET("home/getBlackList")
    m<ResponseResult<List<BlackUser>>> getBlackList(@Query("pageNo") int pageNo, @Query("cusId") Long cusId);

    @FormUrlEncoded
    @POST("home/inform/submit")
    m<ResponseResult<Object>> submitInform(@Field("type") int type, @Field("cause") String cause, @Field("reason") String reason, @Field("imgs") String imgs, @Field("taskId") long taskId, @Field("taskOrderId") Long taskOrderId);

    @GET("my/allowChat")
    m<ResponseResult<Object>> allowChat(@Query("userId") long userId);

    /**
     * Here payType is a primitive and always sent, unlike the boxed payType in the other payment
     * calls.
     */
    @FormUrlEncoded
    @POST("my/task/payEndTask")
    m<ResponseResult<PayInfo>> payEndTask(@Field("taskId") long taskId, @Field("money") double money, @Field("payType") int payType);

    @GET("my/homepage")
    m<ResponseResult<UserHomePage>> getHomepage(@Query("userId") long userId, @Query("pageNo") int pageNo);

    @FormUrlEncoded
    @POST("my/task/buyTaskAD")
    m<ResponseResult<PayInfo>> buyTaskAd(@Field("taskId") long id, @Field("times") int times, @Field("isBalance") int isBalance, @Field("payType") Integer payType);

    @FormUrlEncoded
    @POST("my/task/payTask")
    m<ResponseResult<PayInfo>> payTask(@Field("taskId") long id, @Field("isBalance") int isBalance, @Field("payType") Integer payType);

    @FormUrlEncoded
    @POST("task/disposeComplain")
    m<ResponseResult<Object>> disposeComplain(@Field("taskOrderId") long taskOrderId, @Field("status") int status, @Field("explain") String explain, @Field("imgs") String imgs);

    /**
     * Every argument is primitive, so all four fields are always sent, zeros included.
     */
    @FormUrlEncoded
    @POST("my/task/setRefresh")
    m<ResponseResult<Object>> setRefresh(@Field("taskId") long taskId, @Field("startTime") long startTime, @Field("intervalTime") int intervalTime, @Field("number") int number);

    @FormUrlEncoded
    @POST("task/submit")
    m<ResponseResult<Object>> submitTaskOrder(@Field("taskOrderId") long taskOrderId, @Field("explain") String explain, @Field("taskSteps") String taskSteps);

    @GET("my/task/select/taskClass")
    m<ResponseResult<TaskTypeList>> getTaskClass(@Query("pageNo") Integer pageNo);

    /**
     * id is boxed, so null leaves it out, while every primitive field is always sent. The form key
     * "explaination" is spelled as the server expects.
     */
    @FormUrlEncoded
    @POST("my/task/submit")
    m<ResponseResult<Task>> saveTask(@Field("id") Long id, @Field("taskClassId") long taskClassId, @Field("name") String name, @Field("img") String img, @Field("link") String link, @Field("cusId") long cusId, @Field("money") double money, @Field("number") int number, @Field("endMode") int endMode, @Field("endDate") Long endDate, @Field("deliveryTime") int deliveryTime, @Field("checkTime") int checkTime, @Field("tasksFilter") String tasksFilter, @Field("explaination") String explaination, @Field("sampleImgs") String sampleImgs, @Field("istop") int istop, @Field("taskSteps") String taskSteps, @Field("keyword") String keyword);

    /**
     * The query key is "calss", not the parameter name. Correcting the spelling in the annotation
     * changes what the server receives.
     */
    @GET("home/getTaskList")
    m<ResponseResult<HomeData>> getHomeTaskList(@Query("calss") Long taskClass, @Query("sort") Integer sort, @Query("select") Integer select, @Query("name") String name, @Query("pageNo") int pageNo);

    @FormUrlEncoded
    @POST("login/code")
    m<ResponseResult<Object>> sendLoginCode(@Field("phone") String phone);

    @GET("home/checkAppUpdate")
    m<ResponseResult<UpdateInfo>> checkAppUpdate(@Query("vname") String vname, @Query("version") int version);

    /**
     * Unlike checkTaskOrder, the order id is a String and is sent exactly as given. The path is
     * under "my/task/", not "task/".
     */
    @FormUrlEncoded
    @POST("my/task/checkTaskOrder")
    m<ResponseResult<Object>> checkMyTaskOrder(@Field("taskOrderId") String taskOrderId, @Field("status") int status, @Field("checkInfo") String checkInfo, @Field("imgs") String imgs);

    @FormUrlEncoded
    @POST("my/changePhone/submit")
    m<ResponseResult<Object>> submitPhoneChange(@Field("phone") String phone, @Field("code") String code);

    @FormUrlEncoded
    @POST("login/signon")
    m<ResponseResult<User>> signIn(@Field("phone") String phone, @Field("password") String password, @Field("registrationId") String registrationId);

    @FormUrlEncoded
    @POST("regist")
    m<ResponseResult<User>> register(@Field("phone") String phone, @Field("password") String password, @Field("code") String code, @Field("registrationId") String registrationId);

    @FormUrlEncoded
    @POST("my/identityAuth")
    m<ResponseResult<Object>> submitIdentityAuth(@Field("name") String name, @Field("cardno") String cardno, @Field("face") String face, @Field("back") String back, @Field("handFace") String handFace);

    @FormUrlEncoded
    @POST("login/phoneSignon")
    m<ResponseResult<User>> phoneLogin(@Field("phone") String phone, @Field("code") String code, @Field("source") String source, @Field("openId") String openId, @Field("headImg") String headImg, @Field("nickname") String nickname, @Field("registrationId") String registrationId, @Field("imei") String imei);

    @POST("my/giveVIP")
    m<ResponseResult<Object>> giveVip();

    @GET("home/richText")
    m<ResponseResult<RichText>> getRichText(@Query("type") int type);

    /**
     * This takes the same four fields as alipayTransfer but posts to a different path, so the
     * formatting note there applies here too.
     */
    @FormUrlEncoded
    @POST("my/wxTransfer")
    m<ResponseResult<Object>> wxTransfer(@Field("category") int category, @Field("money") double money, @Field("realityMoney") double realityMoney, @Field("serviceCharge") double serviceCharge);

    @FormUrlEncoded
    @POST("my/buySuperBzman")
    m<ResponseResult<PayInfo>> buySuperBzman(@Field("number") int number, @Field("payMoney") double payMoney, @Field("isBalance") int isBalance, @Field("payType") Integer payType);

    /**
     * lastMonth is optional and omitted when null, while type is always sent.
     */
    @GET("home/getRanklist")
    m<ResponseResult<List<Rank>>> getRanklist(@Query("type") int type, @Query("lastMonth") Integer lastMonth);

    @GET("home/task/detail")
    m<ResponseResult<Task>> getTaskDetail(@Query("id") long id);

    @GET("my/getFansList")
    m<ResponseResult<FollowList>> getFansList(@Query("userId") long userId, @Query("pageNo") int pageNo);

    @GET("my/task/checkTaskOrderList")
    m<ResponseResult<TaskOrderList>> getTaskOrderCheckList(@Query("taskId") long taskId, @Query("status") int status, @Query("pageNo") Integer pageNo);

    /**
     * This posts to "task/checkTaskOrder". checkMyTaskOrder uses "my/task/checkTaskOrder" with a
     * String id, so the two are not interchangeable.
     */
    @FormUrlEncoded
    @POST("task/checkTaskOrder")
    m<ResponseResult<Object>> checkTaskOrder(@Field("taskOrderId") long taskOrderId, @Field("status") int status, @Field("checkInfo") String checkInfo, @Field("imgs") String imgs);

    @FormUrlEncoded
    @POST("task/reSubmit")
    m<ResponseResult<Object>> reSubmitTaskOrder(@Field("taskOrderId") long taskOrderId, @Field("explain") String explain, @Field("taskSteps") String taskSteps);

    @GET("my/guaranteeRecord")
    m<ResponseResult<MoneyRecordList>> getGuaranteeRecord(@Query("pageNo") Integer pageNo);

    @FormUrlEncoded
    @POST("verifyPhone")
    m<ResponseResult<Object>> verifyPhone(@Field("phone") String phone);

    @FormUrlEncoded
    @POST("my/changePassword")
    m<ResponseResult<Object>> changePassword(@Field("oldPassword") String oldPassword, @Field("newPassword") String newPassword);

    @FormUrlEncoded
    @POST("my/bindAlipay")
    m<ResponseResult<Object>> bindAlipay(@Field("alipayAccount") String alipayAccount, @Field("name") String name, @Field("code") String code);

    @FormUrlEncoded
    @POST("findPassword")
    m<ResponseResult<User>> findPassword(@Field("phone") String phone, @Field("password") String password, @Field("code") String code, @Field("registrationId") String registrationId);

    @GET("qiqiuToken")
    m<ResponseResult<String>> getQiqiuToken();

    @GET("home/getPopupAd")
    m<ResponseResult<PopupAd>> getPopupAd(@Query("site") int site);

    /**
     * This is "task/list". getMyTaskList hits "my/task/list" and returns a different model
     * (ManageTaskList).
     */
    @GET("task/list")
    m<ResponseResult<TaskOrderList>> getTaskList(@Query("status") int status, @Query("pageNo") Integer pageNo);

    @FormUrlEncoded
    @POST("home/receiveTaskCheck")
    m<ResponseResult<Object>> receiveTaskCheck(@Field("id") long id);

    @GET("my/getFocusList")
    m<ResponseResult<FollowList>> getFocusList(@Query("userId") long userId, @Query("pageNo") int pageNo);

    @FormUrlEncoded
    @POST("task/complain")
    m<ResponseResult<Object>> complainTask(@Field("taskOrderId") long taskOrderId, @Field("explain") String explain, @Field("imgs") String imgs);

    @FormUrlEncoded
    @POST("regist/code")
    m<ResponseResult<Object>> sendRegistCode(@Field("phone") String phone);

    @FormUrlEncoded
    @POST("my/editCustomer")
    m<ResponseResult<Object>> editCustomer(@Field("headImg") String headImg, @Field("nickname") String nickname);

    @FormUrlEncoded
    @POST("my/bindWx")
    m<ResponseResult<Object>> bindWx(@Field("openId") String openId, @Field("headImg") String headImg, @Field("nickname") String nickname, @Field("code") String code);

    @GET("home/login")
    m<ResponseResult<HomeData>> getHomeLogin();

    @GET("my/withdraw")
    m<ResponseResult<ConfigWrap>> getWithdraw(@Query("category") int category);

    @GET("my/task/list")
    m<ResponseResult<ManageTaskList>> getMyTaskList(@Query("status") int status, @Query("pageNo") Integer pageNo);

    @FormUrlEncoded
    @POST("home/receiveTask")
    m<ResponseResult<TaskOrder>> receiveTask(@Field("id") long id);

    @GET("my/task/searchTaskAdd")
    m<ResponseResult<TaskRecordList>> searchTaskAdd(@Query("taskId") long id, @Query("pageNo") int pageNo);

    @FormUrlEncoded
    @POST("task/serviceIntervene")
    m<ResponseResult<Object>> serviceIntervene(@Field("taskOrderId") long taskOrderId, @Field("explain") String explain, @Field("imgs") String imgs);

    @FormUrlEncoded
    @POST("findPassword/code")
    m<ResponseResult<Object>> sendFindPasswordCode(@Field("phone") String phone);

    @FormUrlEncoded
    @POST("my/feedback")
    m<ResponseResult<Object>> submitFeedback(@Field("description") String description, @Field("imgs") String imgs);

    @GET("home/getMessageExist")
    m<ResponseResult<MessageCount>> getMessageExist();

    @GET("my/task/getAwardRecord")
    m<ResponseResult<InviteList>> getAwardRecord(@Query("pageNo") int pageNo);

    @GET("my/inviteList")
    m<ResponseResult<InviteList>> getInviteList(@Query("level") int level, @Query("pageNo") Integer pageNo);

    @FormUrlEncoded
    @POST("home/taskFilterSubmit")
    m<ResponseResult<Object>> submitTaskFilter(@Field("taskId") long taskId);

    @GET("my/task/searchTaskAdTime")
    m<ResponseResult<TaskRecordList>> searchTaskAdTime(@Query("taskId") long taskId, @Query("pageNo") int pageNo);

    @FormUrlEncoded
    @POST("my/changePhone/code")
    m<ResponseResult<Object>> sendChangePhoneCode(@Field("phone") String phone);

    @FormUrlEncoded
    @POST("my/setInvite")
    m<ResponseResult<User>> setInvite(@Field("inviteCode") String inviteCode, @Field("imei") String imei);

    @GET("home/getMessageNum")
    m<ResponseResult<MessageCount>> getMessageNum();

    /**
     * Like recharge, the amount is a whole int.
     */
    @FormUrlEncoded
    @POST("my/guaranteeRecharge")
    m<ResponseResult<Object>> guaranteeRecharge(@Field("money") int money);

    @GET("my/complainList")
    m<ResponseResult<TaskOrderList>> getComplainList(@Query("type") int type, @Query("pageNo") Integer pageNo);

    @FormUrlEncoded
    @POST("home/doneNewTask")
    m<ResponseResult<Object>> doneNewTask(@Field("newTaskId") long newTaskId);

    @GET("my/task/searchTaskRefresh")
    m<ResponseResult<TaskRecordList>> searchTaskRefresh(@Query("taskId") long taskId, @Query("pageNo") int pageNo);

    @FormUrlEncoded
    @POST("my/bindAlipay/check")
    m<ResponseResult<Object>> checkBindAlipay(@Field("code") String code);

    @GET("home/getNewTaskList")
    m<ResponseResult<List<NewTask>>> getNewTaskList();

    /**
     * This is a form POST, unlike getTaskDetail, which is a GET with a query. The result type is
     * TaskOrder, not Task.
     */
    @FormUrlEncoded
    @POST("task/detail")
    m<ResponseResult<TaskOrder>> getTaskOrderDetail(@Field("taskOrderId") long taskOrderId);

    @GET("my/task/searchTaskCheck")
    m<ResponseResult<TaskRecordList>> searchTaskCheck(@Query("taskId") long taskId, @Query("pageNo") int pageNo);

    @FormUrlEncoded
    @POST("my/bindWx/check")
    m<ResponseResult<Object>> checkBindWx(@Field("code") String code);

    @GET("my/home")
    m<ResponseResult<User>> getMyHome();

    @FormUrlEncoded
    @POST("task/taskOrderSubmitCheck")
    m<ResponseResult<Object>> checkTaskOrderSubmit(@Field("taskOrderId") long taskOrderId);

    @GET("my/rechargePage")
    m<ResponseResult<RechargeInfo>> getRechargePage();

    /**
     * Despite the name, the result is parsed as a single TaskOrder, not a list.
     */
    @GET("task/getTaskOrderComplainList")
    m<ResponseResult<TaskOrder>> getTaskOrderComplainList(@Query("taskOrderId") long taskOrderId);

    @POST("my/bindAlipay/code")
    m<ResponseResult<Object>> getBindAlipayCode();

    @FormUrlEncoded
    @POST("task/cancelComplain")
    m<ResponseResult<Object>> cancelComplain(@Field("taskOrderId") long taskOrderId);

    @POST("my/bindWx/code")
    m<ResponseResult<Object>> getBindWxCode();

    @FormUrlEncoded
    @POST("task/cancelInform")
    m<ResponseResult<Object>> cancelInform(@Field("taskOrderId") long taskOrderId);

    @GET("my/task/getTasksFilters")
    m<ResponseResult<List<Task>>> getTasksFilters();

    @FormUrlEncoded
    @POST("task/cancelTaskOrder")
    m<ResponseResult<Object>> cancelTaskOrder(@Field("taskOrderId") long taskOrderId);

    @GET("my/invite")
    m<ResponseResult<InviteInfo>> getInvite();

    @FormUrlEncoded
    @POST("my/task/delTaskOrder")
    m<ResponseResult<Object>> delMyTaskOrder(@Field("taskOrderId") long taskOrderId);

    @GET("my/getConfig")
    m<ResponseResult<Config>> getConfig();

    @FormUrlEncoded
    @POST("my/task/delTask")
    m<ResponseResult<Object>> delTask(@Field("taskId") long taskId);

    @GET("my/task/checkReleaseNumber")
    m<ResponseResult<Object>> checkReleaseNumber();

    /**
     * This deletes through "task/"; delMyTaskOrder uses "my/task/". Swapping them sends the id to
     * the other endpoint.
     */
    @FormUrlEncoded
    @POST("task/delTaskOrder")
    m<ResponseResult<Object>> delTaskOrder(@Field("taskOrderId") long taskOrderId);

    @GET("my/task/toRefreshPage")
    m<ResponseResult<ConfigWrap>> getToRefreshPage();

    @GET("my/vipInfo")
    m<ResponseResult<ConfigWrap>> getVipInfo(@Query("id") long id);

    @GET("my/task/getInviteStats")
    m<ResponseResult<InviteStatsList>> getInviteStats();

    @GET("my/task/getTask")
    m<ResponseResult<Task>> getTask(@Query("id") long id);

    @POST("my/returnGuarantee")
    m<ResponseResult<Object>> returnGuarantee();

    @FormUrlEncoded
    @POST("my/task/endTaskAlert")
    m<ResponseResult<Object>> endTaskAlert(@Field("taskId") long taskId);

    @FormUrlEncoded
    @POST("my/task/endTask")
    m<ResponseResult<Task>> endTask(@Field("taskId") long taskId);

    @FormUrlEncoded
    @POST("my/saveFocus")
    m<ResponseResult<Object>> saveFocus(@Field("userId") long userId);

    @FormUrlEncoded
    @POST("my/cancelFocus")
    m<ResponseResult<Object>> cancelFocus(@Field("userId") long userId);

    @FormUrlEncoded
    @POST("my/checkIsFocus")
    m<ResponseResult<Object>> checkIsFocus(@Field("userId") long userId);

    @FormUrlEncoded
    @POST("my/task/taskPause")
    m<ResponseResult<Object>> pauseTask(@Field("id") long id);

    @FormUrlEncoded
    @POST("my/task/taskUnPause")
    m<ResponseResult<Object>> unpauseTask(@Field("id") long id);

    @FormUrlEncoded
    @POST("my/task/exeRefresh")
    m<ResponseResult<Object>> exeRefresh(@Field("id") long id);

    @FormUrlEncoded
    @POST("my/task/checkTaskOrderIsUnderway")
    m<ResponseResult<Object>> checkTaskOrderUnderway(@Field("taskId") long taskId);
}
