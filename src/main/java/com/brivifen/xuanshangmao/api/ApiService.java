/*
 * Declares the Retrofit contract for the app's HTTP backend, with one relative endpoint path per
 * method. @Query values go into the URL, and @Field values go into a form-encoded body on methods
 * marked @FormUrlEncoded. Every call returns an RxJava Observable of ResponseResult that wraps the
 * typed payload, so a caller subscribes to run the request and then unwraps the result. Paths have
 * no leading slash, so Retrofit resolves them against the base URL set where the service is built.
 * Boxed parameters (Integer, Long, Double) and Strings are optional, because Retrofit leaves a
 * null value out of the request.
 */
package com.brivifen.xuanshangmao.api;

import io.reactivex.Observable;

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

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import java.util.List;

public interface ApiService {
    /**
     * The payload type is Object, so callers can rely only on the ResponseResult envelope and not
     * on any body shape. The same holds for every method below that returns
     * ResponseResult<Object>.
     */
    @FormUrlEncoded
    @POST("my/task/checkBeforeRaisePrice")
    Observable<ResponseResult<Object>> checkBeforeRaisePrice(@Field("taskId") long id);

    /**
     * The Java parameter is named id, but the form key is taskId; only the annotation key reaches
     * the server.
     */
    @FormUrlEncoded
    @POST("my/task/getTaskRefreshSet")
    Observable<ResponseResult<TaskRefreshSet>> getTaskRefreshSet(@Field("taskId") long id);

    @FormUrlEncoded
    @POST("my/task/cancelRefreshSet")
    Observable<ResponseResult<Object>> cancelRefreshSet(@Field("taskId") long id);

    /**
     * A GET with no parameters, so any identification of the caller has to come from headers added
     * outside this interface.
     */
    @GET("my/quit")
    Observable<ResponseResult<Object>> quit();

    /**
     * money is a primitive double, so it is always sent. Retrofit writes it with toString, so 12.5
     * becomes "12.5" and 10 becomes "10.0".
     */
    @FormUrlEncoded
    @POST("my/accountChange")
    Observable<ResponseResult<Object>> accountChange(@Field("money") double money);

    /**
     * Paging goes through the query string, so pageNo=2 requests home/getTaskAdlist?pageNo=2. The
     * payload is a bare list of Task rather than a wrapper model.
     */
    @GET("home/getTaskAdlist")
    Observable<ResponseResult<List<Task>>> getTaskAdList(@Query("pageNo") int pageNo);

    /**
     * The Double payload is the same kind of value that alipayTransfer and wxTransfer take as
     * serviceCharge, next to money and realityMoney. This interface neither computes nor checks
     * any relation between the three.
     */
    @FormUrlEncoded
    @POST("my/getWithdrawServiceCharge")
    Observable<ResponseResult<Double>> getWithdrawServiceCharge(@Field("category") int category, @Field("money") double money);

    /**
     * All four values are primitives and are always sent. Nothing in this method checks that
     * realityMoney and serviceCharge add up to money.
     */
    @FormUrlEncoded
    @POST("my/alipayTransfer")
    Observable<ResponseResult<Object>> alipayTransfer(@Field("category") int category, @Field("money") double money, @Field("realityMoney") double realityMoney, @Field("serviceCharge") double serviceCharge);

    /**
     * isBalance is a required int, but payType is a boxed Integer. With number=1, payMoney=30.0,
     * isBalance=1 and payType=null, the body carries only number=1, payMoney=30.0 and isBalance=1.
     */
    @FormUrlEncoded
    @POST("my/buyVip")
    Observable<ResponseResult<PayInfo>> buyVip(@Field("number") int number, @Field("payMoney") double payMoney, @Field("isBalance") int isBalance, @Field("payType") Integer payType);

    /**
     * Unlike buyVip, money is an int and payType is required, so both are always written; money=50
     * is sent as "50".
     */
    @FormUrlEncoded
    @POST("my/recharge")
    Observable<ResponseResult<PayInfo>> recharge(@Field("category") int category, @Field("money") int money, @Field("payType") int payType);

    /**
     * Same payment pattern as buyVip without payMoney: number and isBalance are always sent, and
     * payType is dropped when null.
     */
    @FormUrlEncoded
    @POST("my/task/buyTaskRefresh")
    Observable<ResponseResult<PayInfo>> buyTaskRefresh(@Field("number") int number, @Field("isBalance") int isBalance, @Field("payType") Integer payType);

    /**
     * Only type, taskId and isBalance are mandatory. number, money, endMode, endDate and payType
     * are boxed, so a caller sends just the fields it needs by leaving the rest null. For example,
     * number=5 with money, endMode, endDate and payType all null sends only type, taskId, number
     * and isBalance.
     */
    @FormUrlEncoded
    @POST("my/task/addPayTaskNumber")
    Observable<ResponseResult<PayInfo>> addPayTaskNumber(@Field("type") int type, @Field("taskId") long taskId, @Field("number") Integer number, @Field("money") Double money, @Field("endMode") Integer endMode, @Field("endDate") Long endDate, @Field("isBalance") int isBalance, @Field("payType") Integer payType);

    /**
     * pageNo may be null, and then the query string carries only category.
     */
    @GET("home/messageList")
    Observable<ResponseResult<MessageList>> getMessageList(@Query("category") int category, @Query("pageNo") Integer pageNo);

    /**
     * businessType and pageNo are optional. A null value leaves the key out of the URL entirely
     * instead of sending it empty.
     */
    @GET("my/moneyRecord")
    Observable<ResponseResult<MoneyRecordList>> getMoneyRecord(@Query("category") int category, @Query("businessType") Integer businessType, @Query("pageNo") Integer pageNo);

    /**
     * pageNo is always present, and cusId is added only when it is non-null.
     */
    @GET("home/getBlackList")
    Observable<ResponseResult<List<BlackUser>>> getBlackList(@Query("pageNo") int pageNo, @Query("cusId") Long cusId);

    /**
     * imgs is a single String field, so several image references must already be joined into one
     * string by the caller. taskId is always sent, while taskOrderId is boxed and left out when
     * null.
     */
    @FormUrlEncoded
    @POST("home/inform/submit")
    Observable<ResponseResult<Object>> submitInform(@Field("type") int type, @Field("cause") String cause, @Field("reason") String reason, @Field("imgs") String imgs, @Field("taskId") long taskId, @Field("taskOrderId") Long taskOrderId);

    @GET("my/allowChat")
    Observable<ResponseResult<Object>> allowChat(@Query("userId") long userId);

    /**
     * payType is a primitive here, unlike in payTask and buyTaskAd, so this body always includes
     * it.
     */
    @FormUrlEncoded
    @POST("my/task/payEndTask")
    Observable<ResponseResult<PayInfo>> payEndTask(@Field("taskId") long taskId, @Field("money") double money, @Field("payType") int payType);

    /**
     * Both userId and pageNo are primitives, so every request names a user and a page.
     */
    @GET("my/homepage")
    Observable<ResponseResult<UserHomePage>> getHomepage(@Query("userId") long userId, @Query("pageNo") int pageNo);

    /**
     * taskId is sent under the key taskId even though the parameter is named id. times and
     * isBalance are always present, and a null payType drops that field.
     */
    @FormUrlEncoded
    @POST("my/task/buyTaskAD")
    Observable<ResponseResult<PayInfo>> buyTaskAd(@Field("taskId") long id, @Field("times") int times, @Field("isBalance") int isBalance, @Field("payType") Integer payType);

    @FormUrlEncoded
    @POST("my/task/payTask")
    Observable<ResponseResult<PayInfo>> payTask(@Field("taskId") long id, @Field("isBalance") int isBalance, @Field("payType") Integer payType);

    /**
     * status is a required int, while explain and imgs are Strings that are left out when null.
     */
    @FormUrlEncoded
    @POST("task/disposeComplain")
    Observable<ResponseResult<Object>> disposeComplain(@Field("taskOrderId") long taskOrderId, @Field("status") int status, @Field("explain") String explain, @Field("imgs") String imgs);

    /**
     * All four fields are primitives and none is range-checked here, so whatever startTime,
     * intervalTime and number the caller passes goes to the server unchanged.
     */
    @FormUrlEncoded
    @POST("my/task/setRefresh")
    Observable<ResponseResult<Object>> setRefresh(@Field("taskId") long taskId, @Field("startTime") long startTime, @Field("intervalTime") int intervalTime, @Field("number") int number);

    /**
     * taskSteps travels as one String field, so any structured step data must already be
     * serialized by the caller. reSubmitTaskOrder uses the same three keys against task/reSubmit.
     */
    @FormUrlEncoded
    @POST("task/submit")
    Observable<ResponseResult<Object>> submitTaskOrder(@Field("taskOrderId") long taskOrderId, @Field("explain") String explain, @Field("taskSteps") String taskSteps);

    /**
     * A null pageNo omits paging from the URL.
     */
    @GET("my/task/select/taskClass")
    Observable<ResponseResult<TaskTypeList>> getTaskClass(@Query("pageNo") Integer pageNo);

    /**
     * id and endDate are boxed, and String fields are omitted when null; every primitive field is
     * always sent. The same path therefore accepts a body with or without id and returns a Task
     * payload. The keys explaination and istop are the literal names the server receives.
     */
    @FormUrlEncoded
    @POST("my/task/submit")
    Observable<ResponseResult<Task>> saveTask(@Field("id") Long id, @Field("taskClassId") long taskClassId, @Field("name") String name, @Field("img") String img, @Field("link") String link, @Field("cusId") long cusId, @Field("money") double money, @Field("number") int number, @Field("endMode") int endMode, @Field("endDate") Long endDate, @Field("deliveryTime") int deliveryTime, @Field("checkTime") int checkTime, @Field("tasksFilter") String tasksFilter, @Field("explaination") String explaination, @Field("sampleImgs") String sampleImgs, @Field("istop") int istop, @Field("taskSteps") String taskSteps, @Field("keyword") String keyword);

    /**
     * taskClass is sent under the key calss exactly. sort, select and name are optional, and
     * pageNo is required. For example, taskClass=3, pageNo=1 and everything else null produce
     * ?calss=3&pageNo=1, with the keys in parameter order.
     */
    @GET("home/getTaskList")
    Observable<ResponseResult<HomeData>> getHomeTaskList(@Query("calss") Long taskClass, @Query("sort") Integer sort, @Query("select") Integer select, @Query("name") String name, @Query("pageNo") int pageNo);

    @FormUrlEncoded
    @POST("login/code")
    Observable<ResponseResult<Object>> sendLoginCode(@Field("phone") String phone);

    /**
     * version is a primitive int and is always in the query, alongside the vname string.
     */
    @GET("home/checkAppUpdate")
    Observable<ResponseResult<UpdateInfo>> checkAppUpdate(@Query("vname") String vname, @Query("version") int version);

    /**
     * taskOrderId is a String here, whereas checkTaskOrder takes a long, so this value reaches the
     * server exactly as the caller formats it.
     */
    @FormUrlEncoded
    @POST("my/task/checkTaskOrder")
    Observable<ResponseResult<Object>> checkMyTaskOrder(@Field("taskOrderId") String taskOrderId, @Field("status") int status, @Field("checkInfo") String checkInfo, @Field("imgs") String imgs);

    @FormUrlEncoded
    @POST("my/changePhone/submit")
    Observable<ResponseResult<Object>> submitPhoneChange(@Field("phone") String phone, @Field("code") String code);

    /**
     * signIn, register, findPassword and phoneLogin all return a User payload rather than Object.
     */
    @FormUrlEncoded
    @POST("login/signon")
    Observable<ResponseResult<User>> signIn(@Field("phone") String phone, @Field("password") String password, @Field("registrationId") String registrationId);

    @FormUrlEncoded
    @POST("regist")
    Observable<ResponseResult<User>> register(@Field("phone") String phone, @Field("password") String password, @Field("code") String code, @Field("registrationId") String registrationId);

    @FormUrlEncoded
    @POST("my/identityAuth")
    Observable<ResponseResult<Object>> submitIdentityAuth(@Field("name") String name, @Field("cardno") String cardno, @Field("face") String face, @Field("back") String back, @Field("handFace") String handFace);

    /**
     * All eight parameters are Strings, so any that is null, such as openId when absent, is
     * dropped from the body rather than sent empty.
     */
    @FormUrlEncoded
    @POST("login/phoneSignon")
    Observable<ResponseResult<User>> phoneLogin(@Field("phone") String phone, @Field("code") String code, @Field("source") String source, @Field("openId") String openId, @Field("headImg") String headImg, @Field("nickname") String nickname, @Field("registrationId") String registrationId, @Field("imei") String imei);

    @POST("my/giveVIP")
    Observable<ResponseResult<Object>> giveVip();

    @GET("home/richText")
    Observable<ResponseResult<RichText>> getRichText(@Query("type") int type);

    @FormUrlEncoded
    @POST("my/wxTransfer")
    Observable<ResponseResult<Object>> wxTransfer(@Field("category") int category, @Field("money") double money, @Field("realityMoney") double realityMoney, @Field("serviceCharge") double serviceCharge);

    @FormUrlEncoded
    @POST("my/buySuperBzman")
    Observable<ResponseResult<PayInfo>> buySuperBzman(@Field("number") int number, @Field("payMoney") double payMoney, @Field("isBalance") int isBalance, @Field("payType") Integer payType);

    /**
     * type is always in the query, and lastMonth is added only when non-null.
     */
    @GET("home/getRanklist")
    Observable<ResponseResult<List<Rank>>> getRanklist(@Query("type") int type, @Query("lastMonth") Integer lastMonth);

    /**
     * A GET with the id in the query string, whereas getTaskOrderDetail fetches its data with a
     * form POST.
     */
    @GET("home/task/detail")
    Observable<ResponseResult<Task>> getTaskDetail(@Query("id") long id);

    @GET("my/getFansList")
    Observable<ResponseResult<FollowList>> getFansList(@Query("userId") long userId, @Query("pageNo") int pageNo);

    /**
     * taskId and status are required, and pageNo may be null.
     */
    @GET("my/task/checkTaskOrderList")
    Observable<ResponseResult<TaskOrderList>> getTaskOrderCheckList(@Query("taskId") long taskId, @Query("status") int status, @Query("pageNo") Integer pageNo);

    /**
     * Same keys as checkMyTaskOrder, but on the task/ path and with taskOrderId typed as a long.
     */
    @FormUrlEncoded
    @POST("task/checkTaskOrder")
    Observable<ResponseResult<Object>> checkTaskOrder(@Field("taskOrderId") long taskOrderId, @Field("status") int status, @Field("checkInfo") String checkInfo, @Field("imgs") String imgs);

    @FormUrlEncoded
    @POST("task/reSubmit")
    Observable<ResponseResult<Object>> reSubmitTaskOrder(@Field("taskOrderId") long taskOrderId, @Field("explain") String explain, @Field("taskSteps") String taskSteps);

    /**
     * The payload is the same MoneyRecordList model that getMoneyRecord returns, on a different
     * path.
     */
    @GET("my/guaranteeRecord")
    Observable<ResponseResult<MoneyRecordList>> getGuaranteeRecord(@Query("pageNo") Integer pageNo);

    @FormUrlEncoded
    @POST("verifyPhone")
    Observable<ResponseResult<Object>> verifyPhone(@Field("phone") String phone);

    @FormUrlEncoded
    @POST("my/changePassword")
    Observable<ResponseResult<Object>> changePassword(@Field("oldPassword") String oldPassword, @Field("newPassword") String newPassword);

    @FormUrlEncoded
    @POST("my/bindAlipay")
    Observable<ResponseResult<Object>> bindAlipay(@Field("alipayAccount") String alipayAccount, @Field("name") String name, @Field("code") String code);

    @FormUrlEncoded
    @POST("findPassword")
    Observable<ResponseResult<User>> findPassword(@Field("phone") String phone, @Field("password") String password, @Field("code") String code, @Field("registrationId") String registrationId);

    /**
     * A parameterless GET whose payload is a plain String instead of a model.
     */
    @GET("qiqiuToken")
    Observable<ResponseResult<String>> getQiqiuToken();

    @GET("home/getPopupAd")
    Observable<ResponseResult<PopupAd>> getPopupAd(@Query("site") int site);

    /**
     * status is always sent, and pageNo is optional.
     */
    @GET("task/list")
    Observable<ResponseResult<TaskOrderList>> getTaskList(@Query("status") int status, @Query("pageNo") Integer pageNo);

    /**
     * receiveTaskCheck and receiveTask post the same id key. The check form returns only Object,
     * while receiveTask returns a TaskOrder payload.
     */
    @FormUrlEncoded
    @POST("home/receiveTaskCheck")
    Observable<ResponseResult<Object>> receiveTaskCheck(@Field("id") long id);

    @GET("my/getFocusList")
    Observable<ResponseResult<FollowList>> getFocusList(@Query("userId") long userId, @Query("pageNo") int pageNo);

    @FormUrlEncoded
    @POST("task/complain")
    Observable<ResponseResult<Object>> complainTask(@Field("taskOrderId") long taskOrderId, @Field("explain") String explain, @Field("imgs") String imgs);

    @FormUrlEncoded
    @POST("regist/code")
    Observable<ResponseResult<Object>> sendRegistCode(@Field("phone") String phone);

    /**
     * Either field may be null and is then omitted, so a caller can send only headImg or only
     * nickname.
     */
    @FormUrlEncoded
    @POST("my/editCustomer")
    Observable<ResponseResult<Object>> editCustomer(@Field("headImg") String headImg, @Field("nickname") String nickname);

    @FormUrlEncoded
    @POST("my/bindWx")
    Observable<ResponseResult<Object>> bindWx(@Field("openId") String openId, @Field("headImg") String headImg, @Field("nickname") String nickname, @Field("code") String code);

    @GET("home/login")
    Observable<ResponseResult<HomeData>> getHomeLogin();

    /**
     * getWithdraw, getToRefreshPage and getVipInfo all return the shared ConfigWrap model from
     * different paths.
     */
    @GET("my/withdraw")
    Observable<ResponseResult<ConfigWrap>> getWithdraw(@Query("category") int category);

    /**
     * Same status-plus-optional-pageNo shape as getTaskList, but on the my/task path and with a
     * ManageTaskList payload.
     */
    @GET("my/task/list")
    Observable<ResponseResult<ManageTaskList>> getMyTaskList(@Query("status") int status, @Query("pageNo") Integer pageNo);

    @FormUrlEncoded
    @POST("home/receiveTask")
    Observable<ResponseResult<TaskOrder>> receiveTask(@Field("id") long id);

    /**
     * searchTaskAdd, searchTaskAdTime, searchTaskRefresh and searchTaskCheck share this shape: a
     * required taskId and pageNo, returning TaskRecordList.
     */
    @GET("my/task/searchTaskAdd")
    Observable<ResponseResult<TaskRecordList>> searchTaskAdd(@Query("taskId") long id, @Query("pageNo") int pageNo);

    @FormUrlEncoded
    @POST("task/serviceIntervene")
    Observable<ResponseResult<Object>> serviceIntervene(@Field("taskOrderId") long taskOrderId, @Field("explain") String explain, @Field("imgs") String imgs);

    @FormUrlEncoded
    @POST("findPassword/code")
    Observable<ResponseResult<Object>> sendFindPasswordCode(@Field("phone") String phone);

    @FormUrlEncoded
    @POST("my/feedback")
    Observable<ResponseResult<Object>> submitFeedback(@Field("description") String description, @Field("imgs") String imgs);

    @GET("home/getMessageExist")
    Observable<ResponseResult<MessageCount>> getMessageExist();

    /**
     * getAwardRecord and getInviteList return the same InviteList model. Here pageNo is required,
     * while getInviteList lets it be null.
     */
    @GET("my/task/getAwardRecord")
    Observable<ResponseResult<InviteList>> getAwardRecord(@Query("pageNo") int pageNo);

    @GET("my/inviteList")
    Observable<ResponseResult<InviteList>> getInviteList(@Query("level") int level, @Query("pageNo") Integer pageNo);

    @FormUrlEncoded
    @POST("home/taskFilterSubmit")
    Observable<ResponseResult<Object>> submitTaskFilter(@Field("taskId") long taskId);

    @GET("my/task/searchTaskAdTime")
    Observable<ResponseResult<TaskRecordList>> searchTaskAdTime(@Query("taskId") long taskId, @Query("pageNo") int pageNo);

    @FormUrlEncoded
    @POST("my/changePhone/code")
    Observable<ResponseResult<Object>> sendChangePhoneCode(@Field("phone") String phone);

    /**
     * Both fields are Strings and are omitted when null. Unlike most account updates, this returns
     * a User payload.
     */
    @FormUrlEncoded
    @POST("my/setInvite")
    Observable<ResponseResult<User>> setInvite(@Field("inviteCode") String inviteCode, @Field("imei") String imei);

    @GET("home/getMessageNum")
    Observable<ResponseResult<MessageCount>> getMessageNum();

    /**
     * money is an int, so only whole numbers can be sent, unlike the double amounts used by
     * accountChange.
     */
    @FormUrlEncoded
    @POST("my/guaranteeRecharge")
    Observable<ResponseResult<Object>> guaranteeRecharge(@Field("money") int money);

    /**
     * type is required, and pageNo is optional.
     */
    @GET("my/complainList")
    Observable<ResponseResult<TaskOrderList>> getComplainList(@Query("type") int type, @Query("pageNo") Integer pageNo);

    @FormUrlEncoded
    @POST("home/doneNewTask")
    Observable<ResponseResult<Object>> doneNewTask(@Field("newTaskId") long newTaskId);

    @GET("my/task/searchTaskRefresh")
    Observable<ResponseResult<TaskRecordList>> searchTaskRefresh(@Query("taskId") long taskId, @Query("pageNo") int pageNo);

    @FormUrlEncoded
    @POST("my/bindAlipay/check")
    Observable<ResponseResult<Object>> checkBindAlipay(@Field("code") String code);

    @GET("home/getNewTaskList")
    Observable<ResponseResult<List<NewTask>>> getNewTaskList();

    /**
     * Fetches detail through a form POST keyed by taskOrderId rather than a GET query.
     */
    @FormUrlEncoded
    @POST("task/detail")
    Observable<ResponseResult<TaskOrder>> getTaskOrderDetail(@Field("taskOrderId") long taskOrderId);

    @GET("my/task/searchTaskCheck")
    Observable<ResponseResult<TaskRecordList>> searchTaskCheck(@Query("taskId") long taskId, @Query("pageNo") int pageNo);

    @FormUrlEncoded
    @POST("my/bindWx/check")
    Observable<ResponseResult<Object>> checkBindWx(@Field("code") String code);

    @GET("my/home")
    Observable<ResponseResult<User>> getMyHome();

    @FormUrlEncoded
    @POST("task/taskOrderSubmitCheck")
    Observable<ResponseResult<Object>> checkTaskOrderSubmit(@Field("taskOrderId") long taskOrderId);

    @GET("my/rechargePage")
    Observable<ResponseResult<RechargeInfo>> getRechargePage();

    /**
     * Returns a TaskOrder payload for one order id, not a list model.
     */
    @GET("task/getTaskOrderComplainList")
    Observable<ResponseResult<TaskOrder>> getTaskOrderComplainList(@Query("taskOrderId") long taskOrderId);

    @POST("my/bindAlipay/code")
    Observable<ResponseResult<Object>> getBindAlipayCode();

    @FormUrlEncoded
    @POST("task/cancelComplain")
    Observable<ResponseResult<Object>> cancelComplain(@Field("taskOrderId") long taskOrderId);

    @POST("my/bindWx/code")
    Observable<ResponseResult<Object>> getBindWxCode();

    @FormUrlEncoded
    @POST("task/cancelInform")
    Observable<ResponseResult<Object>> cancelInform(@Field("taskOrderId") long taskOrderId);

    /**
     * A parameterless GET that returns a bare list of Task.
     */
    @GET("my/task/getTasksFilters")
    Observable<ResponseResult<List<Task>>> getTasksFilters();

    @FormUrlEncoded
    @POST("task/cancelTaskOrder")
    Observable<ResponseResult<Object>> cancelTaskOrder(@Field("taskOrderId") long taskOrderId);

    @GET("my/invite")
    Observable<ResponseResult<InviteInfo>> getInvite();

    /**
     * The my/task path; delTaskOrder further down posts the same key to task/delTaskOrder.
     */
    @FormUrlEncoded
    @POST("my/task/delTaskOrder")
    Observable<ResponseResult<Object>> delMyTaskOrder(@Field("taskOrderId") long taskOrderId);

    @GET("my/getConfig")
    Observable<ResponseResult<Config>> getConfig();

    @FormUrlEncoded
    @POST("my/task/delTask")
    Observable<ResponseResult<Object>> delTask(@Field("taskId") long taskId);

    /**
     * Neither this call nor the others returning Object have a typed payload; any outcome has to
     * be read from the ResponseResult envelope.
     */
    @GET("my/task/checkReleaseNumber")
    Observable<ResponseResult<Object>> checkReleaseNumber();

    @FormUrlEncoded
    @POST("task/delTaskOrder")
    Observable<ResponseResult<Object>> delTaskOrder(@Field("taskOrderId") long taskOrderId);

    @GET("my/task/toRefreshPage")
    Observable<ResponseResult<ConfigWrap>> getToRefreshPage();

    @GET("my/vipInfo")
    Observable<ResponseResult<ConfigWrap>> getVipInfo(@Query("id") long id);

    @GET("my/task/getInviteStats")
    Observable<ResponseResult<InviteStatsList>> getInviteStats();

    /**
     * Same id query as getTaskDetail, on the my/task path.
     */
    @GET("my/task/getTask")
    Observable<ResponseResult<Task>> getTask(@Query("id") long id);

    @POST("my/returnGuarantee")
    Observable<ResponseResult<Object>> returnGuarantee();

    /**
     * endTaskAlert returns Object, while endTask below returns the updated Task payload.
     */
    @FormUrlEncoded
    @POST("my/task/endTaskAlert")
    Observable<ResponseResult<Object>> endTaskAlert(@Field("taskId") long taskId);

    @FormUrlEncoded
    @POST("my/task/endTask")
    Observable<ResponseResult<Task>> endTask(@Field("taskId") long taskId);

    /**
     * saveFocus, cancelFocus and checkIsFocus all post a single userId field.
     */
    @FormUrlEncoded
    @POST("my/saveFocus")
    Observable<ResponseResult<Object>> saveFocus(@Field("userId") long userId);

    @FormUrlEncoded
    @POST("my/cancelFocus")
    Observable<ResponseResult<Object>> cancelFocus(@Field("userId") long userId);

    @FormUrlEncoded
    @POST("my/checkIsFocus")
    Observable<ResponseResult<Object>> checkIsFocus(@Field("userId") long userId);

    /**
     * pauseTask, unpauseTask and exeRefresh send the key id, not taskId as endTask and delTask do.
     */
    @FormUrlEncoded
    @POST("my/task/taskPause")
    Observable<ResponseResult<Object>> pauseTask(@Field("id") long id);

    @FormUrlEncoded
    @POST("my/task/taskUnPause")
    Observable<ResponseResult<Object>> unpauseTask(@Field("id") long id);

    @FormUrlEncoded
    @POST("my/task/exeRefresh")
    Observable<ResponseResult<Object>> exeRefresh(@Field("id") long id);

    /**
     * Uses the key taskId, like the other task-level checks near the top of the interface.
     */
    @FormUrlEncoded
    @POST("my/task/checkTaskOrderIsUnderway")
    Observable<ResponseResult<Object>> checkTaskOrderUnderway(@Field("taskId") long taskId);
}
