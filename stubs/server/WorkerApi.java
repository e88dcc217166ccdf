// Stand-in for the app's REST server (test and local use): the worker side: home feed, task
// detail, claiming, doing and resubmitting orders, reports and defences, newcomer tasks, ranking.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.Api.Fail;
import server.Api.Req;
import server.Model.*;

final class WorkerApi {
    private WorkerApi() {}

    static void register(MockServer m) {
        m.route("GET", "home/login", false, r -> {
            Map<String, Object> home = feed(r, null, 0, null, null, 1);
            home.put("imgManages", r.s.seed.get("banners"));
            List<TaskClass> classes = new ArrayList<>();
            for (TaskClass c : r.s.classes.values()) if (c.status == 1) classes.add(c);
            classes.sort(Comparator.comparingInt(c -> c.sort));
            home.put("taskClass", classes);
            List<Task> ads = new ArrayList<>();
            for (Task t : open(r)) if (t.adUntil > r.s.now()) ads.add(r.s.taskView(t, r.me(), true));
            home.put("taskAdTimes", ads);
            return home;
        });
        m.route("GET", "home/getTaskList", false, r -> feed(r, r.has("calss") ? r.lng("calss") : null, r.num("sort"),
                r.opt("select"), r.str("name"), r.pageNo()));
        m.route("GET", "home/getTaskAdlist", false, r -> {
            List<Task> list = open(r);
            list.sort(Comparator.comparing((Task t) -> t.adUntil > r.s.now() ? 0 : 1).thenComparing(t -> -t.vipMoney));
            List<Task> out = new ArrayList<>();
            for (Task t : Store.slice(list, r.pageNo())) out.add(r.s.taskView(t, r.me(), true));
            return out;
        });
        m.route("GET", "home/task/detail", false, r -> r.s.taskView(task(r, r.lng("id")), r.me(), true));
        m.route("POST", "home/taskFilterSubmit", true, r -> {
            task(r, r.lng("taskId"));
            r.s.filtered.add(r.me().id + ":" + r.lng("taskId"));
            return Api.ok("已过滤该任务");
        });
        m.route("POST", "home/receiveTaskCheck", true, r -> {
            canClaim(r, task(r, r.lng("id")));
            if (!r.s.isVip(r.me())) return new Api.Res(108, "分享给好友即可免费升级VIP，多赚佣金", null);
            return Api.ok("可以领取");
        });
        m.route("POST", "home/receiveTask", true, WorkerApi::receiveTask);
        m.route("POST", "task/detail", true, r -> r.s.orderView(order(r, r.lng("taskOrderId"), true)));
        m.route("POST", "task/taskOrderSubmitCheck", true, r -> {
            Order o = mine(r);
            if (o.status != 0) throw new Fail(1, "该订单已提交或已结束");
            Task t = r.s.tasks.get(o.taskId);
            if (t == null || t.status != 3) throw new Fail(1, "任务已结束，无法提交");
            return Api.ok("可以提交");
        });
        m.route("POST", "task/submit", true, r -> {
            Order o = mine(r);
            if (o.status != 0) throw new Fail(1, "该订单已提交或已结束");
            o.firstTaskOrderInfo = submitInfo(r, o);
            o.taskOrderInfo = o.firstTaskOrderInfo;
            o.status = 1;
            o.submitTime = o.updateTime = r.s.now();
            Task t = r.s.tasks.get(o.taskId);
            r.s.message(o.merchantId, 4, o.taskId, "有新的订单待审核", "任务「" + t.name + "」有新的订单待审核，请在" + t.checkTime + "小时内审核");
            return Api.ok("提交成功");
        });
        m.route("POST", "task/reSubmit", true, r -> {
            Order o = mine(r);
            rejectedOpen(o);
            o.taskOrderInfo = submitInfo(r, o);
            recheck(r, o, o.taskOrderInfo.explaination, o.taskOrderInfo.imgs);
            return Api.ok("已提交复审");
        });
        m.route("POST", "task/complain", true, r -> {
            Order o = mine(r);
            rejectedOpen(o);
            recheck(r, o, r.str("explain"), r.str("imgs"));
            return Api.ok("申诉已提交");
        });
        m.route("POST", "task/cancelComplain", true, r -> {
            Order o = mine(r);
            if (o.status == 4) { o.status = 3; o.updateTime = r.s.now(); }
            else if (o.status == 6) r.s.closeOrder(o, 10, "复审已取消", "您已取消订单" + o.id + "的复审");
            else throw new Fail(1, "当前订单不能取消复审");
            return Api.ok("已取消复审");
        });
        m.route("POST", "task/cancelTaskOrder", true, r -> {
            Order o = mine(r);
            if (o.status != 0 && !((o.status == 3 || o.status == 6) && o.isComplainTimeAfter == 0)) throw new Fail(1, "当前订单不能取消");
            o.status = 14;
            o.endTime = o.updateTime = r.s.now();
            r.s.releaseSlot(o);
            return Api.ok("任务已取消");
        });
        m.route("POST", "task/delTaskOrder", true, r -> {
            Order o = mine(r);
            if (r.s.activeOrder(o.cusId, o.taskId) == o) throw new Fail(1, "进行中的订单不能删除");
            o.hiddenForUser = true;
            return Api.ok("删除成功");
        });
        m.route("GET", "task/list", true, r -> {
            long me = r.me().id;
            int tab = r.num("status");
            return orderList(r, r.s.ordersOf(o -> o.cusId == me && !o.hiddenForUser && Store.tabOf(o.status) == tab));
        });
        m.route("POST", "task/serviceIntervene", true, WorkerApi::serviceIntervene);
        m.route("POST", "task/cancelInform", true, r -> {
            Order o = order(r, r.lng("taskOrderId"), true);
            if (!List.of(8, 15, 16, 150, 160).contains(o.status)) throw new Fail(1, "当前订单没有进行中的举报");
            if (o.cusId == r.me().id) {
                o.status = 17;
                o.endTime = o.updateTime = r.s.now();
                r.s.releaseSlot(o);
                r.s.message(o.merchantId, 7, o.taskId, "举报已结束", "用户已放弃订单" + o.id + "，判为商家胜诉");
                return Api.ok("已放弃，判为商家胜诉");
            }
            r.s.payOrder(o, 18, "商家已撤销举报并通过订单");
            return Api.ok("已撤销举报，订单已通过");
        });
        m.route("GET", "task/getTaskOrderComplainList", true, r -> r.s.orderView(order(r, r.lng("taskOrderId"), true)));
        m.route("GET", "my/complainList", true, r -> {
            long me = r.me().id;
            List<Order> reported = r.s.ordersOf(o -> o.startComplain != 0);
            List<Order> toMe = new ArrayList<>(), fromMe = new ArrayList<>();
            for (Order o : reported) {
                long reporter = o.startComplain == 1 ? o.cusId : o.merchantId;
                long reportedUser = o.startComplain == 1 ? o.merchantId : o.cusId;
                if (reporter == me) fromMe.add(o);
                if (reportedUser == me) toMe.add(o);
            }
            Map<String, Object> out = orderList(r, r.num("type") == 2 ? fromMe : toMe);
            out.put("toMeCount", (int) toMe.stream().filter(o -> r.s.activeOrder(o.cusId, o.taskId) == o).count());
            out.put("fromMeCount", (int) fromMe.stream().filter(o -> r.s.activeOrder(o.cusId, o.taskId) == o).count());
            return out;
        });
        m.route("POST", "home/inform/submit", true, r -> {
            if (!r.has("cause")) throw new Fail(1, "请选择反馈原因");
            task(r, r.lng("taskId"));
            Map<String, Object> f = new LinkedHashMap<>(r.p);
            f.put("kind", "inform"); f.put("cusId", r.me().id); f.put("createTime", r.s.now());
            r.s.feedbacks.add(f);
            r.me().informCount++;
            r.s.log("task feedback from user " + r.me().id + ": " + r.p);
            return Api.ok("反馈成功");
        });
        m.route("GET", "home/getNewTaskList", false, r -> {
            List<JsonObject> out = new ArrayList<>();
            long me = r.me() == null ? 0 : r.me().id;
            int done = (int) r.s.orders.values().stream().filter(o -> o.cusId == me && Store.passed(o.status)).count();
            for (JsonElement e : r.s.arr("newTasks")) {
                JsonObject t = e.getAsJsonObject().deepCopy();
                t.addProperty("doneNumber", Math.min(done, t.get("number").getAsInt()));
                t.addProperty("isDone", r.s.newTaskDone.contains(me + ":" + t.get("id").getAsLong()) ? 1 : 0);
                out.add(t);
            }
            return out;
        });
        m.route("POST", "home/doneNewTask", true, r -> {
            User u = r.me();
            JsonObject nt = null;
            for (JsonElement e : r.s.arr("newTasks")) if (e.getAsJsonObject().get("id").getAsLong() == r.lng("newTaskId")) nt = e.getAsJsonObject();
            if (nt == null) throw new Fail(1, "新人任务不存在");
            if (!r.s.newTaskDone.add(u.id + ":" + r.lng("newTaskId"))) throw new Fail(1, "奖励已领取");
            long done = r.s.orders.values().stream().filter(o -> o.cusId == u.id && Store.passed(o.status)).count();
            if (done < nt.get("number").getAsInt()) {
                r.s.newTaskDone.remove(u.id + ":" + r.lng("newTaskId"));
                throw new Fail(1, "还未完成该新人任务");
            }
            double money = nt.get("money").getAsDouble();
            r.s.move(u, 1, 1, 8, money, "新人任务奖励", nt.get("id").getAsLong());
            r.s.message(u.id, 3, 8, "新人任务奖励", "新人任务奖励￥" + money + "已发放至您的余额");
            return Api.ok("领取成功，奖励￥" + money + "已到账");
        });
        m.route("GET", "home/getRanklist", false, WorkerApi::rank);
    }

    /** Tasks a worker can see in the feed: running, not paused, places left, not filtered out by the viewer. */
    private static List<Task> open(Req r) {
        List<Task> list = new ArrayList<>();
        for (Task t : r.s.tasks.values()) {
            if (t.status == 3 && t.pause == 0 && t.surplusNumber > 0
                    && (r.me() == null || !r.s.filtered.contains(r.me().id + ":" + t.id))) list.add(t);
        }
        return list;
    }

    /** HomeData {tasks, params}: sort 0 last refreshed, 1 newest, 2 highest pay; select 3 name, 1 task id, 2 merchant id. */
    private static Map<String, Object> feed(Req r, Long taskClass, int sort, Integer select, String name, int pageNo) {
        List<Task> list = new ArrayList<>();
        for (Task t : open(r)) {
            if (taskClass != null && t.taskClassId != taskClass) continue;
            if (select != null && name != null) {
                User owner = r.s.users.get(t.cusId);
                boolean hit = select == 1 ? String.valueOf(t.id).equals(name)
                        : select == 2 ? owner != null && (String.valueOf(owner.id).equals(name) || owner.uid.equals(name))
                        : t.name.contains(name) || t.keyword.contains(name);
                if (!hit) continue;
            }
            list.add(t);
        }
        list.sort(sort == 1 ? Comparator.comparingLong((Task t) -> -t.onlineTime)
                : sort == 2 ? Comparator.comparingDouble((Task t) -> -t.money) : Comparator.comparingLong((Task t) -> -t.refreshTime));
        List<Task> views = new ArrayList<>();
        for (Task t : Store.slice(list, pageNo)) views.add(r.s.taskView(t, r.me(), true));
        Map<String, Object> home = new LinkedHashMap<>();
        home.put("tasks", views);
        home.put("params", Store.params(list.size(), pageNo));
        return home;
    }

    static Task task(Req r, long id) {
        Task t = r.s.tasks.get(id);
        if (t == null) throw new Fail(1, "任务不存在");
        return t;
    }

    /** An order the caller may see: its worker, or (when merchantToo) the merchant of its task. */
    static Order order(Req r, long id, boolean merchantToo) {
        Order o = r.s.orders.get(id);
        if (o == null || !(o.cusId == r.me().id || merchantToo && o.merchantId == r.me().id)) throw new Fail(1, "订单不存在");
        return o;
    }

    private static Order mine(Req r) {
        return order(r, r.lng("taskOrderId"), false);
    }

    private static void canClaim(Req r, Task t) {
        User u = r.me();
        if (t.status != 3 || t.pause == 1) throw new Fail(102, "任务已暂停或已结束");
        if (t.cusId == u.id) throw new Fail(102, "不能领取自己发布的任务");
        if (r.s.punished(u.id, "get")) throw new Fail(102, "您已被禁止做悬赏");
        if (r.s.activeOrder(u.id, t.id) != null) throw new Fail(102, "您已领取该任务，请先完成");
        for (Order o : r.s.orders.values()) {
            if (o.cusId != u.id || o.status == 7 || o.status == 14) continue;
            if (o.taskId == t.id) throw new Fail(102, "您已做过该任务");
            if (("," + t.tasksFilter.replace(" ", "") + ",").contains("," + o.taskId + ",")) throw new Fail(102, "您做过相关任务，不能领取该任务");
        }
        if (t.surplusNumber <= 0) throw new Fail(102, "任务名额已满");
    }

    private static Object receiveTask(Req r) {
        Task t = task(r, r.lng("id"));
        canClaim(r, t);
        User u = r.me();
        Order o = new Order();
        o.id = r.s.id(); o.cusId = u.id; o.taskId = t.id; o.merchantId = t.cusId;
        o.money = r.s.isVip(u) ? t.vipMoney : t.normalMoney;
        o.receiveTime = o.createTime = o.updateTime = r.s.now();
        o.checkComplainTime = (long) r.s.cfg("checkComplainTime");
        o.complainDisposeTime = (long) r.s.cfg("complainDisposeTime");
        o.pleaTime = (long) r.s.cfg("pleaTime");
        r.s.orders.put(o.id, o);
        t.surplusNumber--;
        return Api.ok("领取成功，请在" + t.deliveryTime + "小时内提交", r.s.orderView(o));
    }

    /** Reads taskSteps ([{id, imgs}] for the screenshot steps) into the order, and returns the submission. */
    private static SubmitInfo submitInfo(Req r, Order o) {
        Task t = r.s.tasks.get(o.taskId);
        Map<Long, String> imgs = new LinkedHashMap<>();
        if (r.has("taskSteps")) {
            JsonArray steps;
            try {
                steps = new JsonParser().parse(r.str("taskSteps")).getAsJsonArray();
            } catch (RuntimeException e) {
                throw new Fail(1, "提交数据格式有误");
            }
            for (JsonElement e : steps) {
                JsonObject s = e.getAsJsonObject();
                imgs.put(s.get("id").getAsLong(), s.has("imgs") && !s.get("imgs").isJsonNull() ? s.get("imgs").getAsString() : "");
            }
        }
        for (Step s : t.taskSteps) {
            if (s.type == 2 && count(imgs.getOrDefault(s.id, "")) < count(s.imgs)) {
                throw new Fail(1, "第" + (t.taskSteps.indexOf(s) + 1) + "步未上传任务收集截图");
            }
        }
        if (t.explaination.length() > 0 && !r.has("explain")) throw new Fail(1, "请输入需要提交的信息");
        o.stepImgs.putAll(imgs);
        SubmitInfo info = new SubmitInfo();
        info.id = r.s.id(); info.taskOrderId = o.id; info.explaination = r.str("explain"); info.createTime = r.s.now();
        info.imgs = String.join(",", imgs.values().stream().filter(x -> !x.isEmpty()).toArray(String[]::new));
        return info;
    }

    private static int count(String commaList) {
        int n = 0;
        for (String x : commaList.split(",")) if (!x.isBlank()) n++;
        return n;
    }

    private static void rejectedOpen(Order o) {
        if (!((o.status == 3 || o.status == 6) && o.isComplainTimeAfter == 0)) throw new Fail(1, "当前订单不能申请复审");
    }

    static Complain complain(Req r, Order o, int status, String statusName, String explain, String imgs) {
        Complain c = new Complain();
        c.id = r.s.id(); c.taskOrderId = o.id; c.createTime = r.s.now(); c.cusId = r.me().id;
        c.cusType = r.me().id == o.cusId ? 1 : 2; c.status = status; c.statusName = statusName;
        c.explaination = explain; c.imgs = imgs;
        o.taskOrderComplains.add(c);
        return c;
    }

    private static void recheck(Req r, Order o, String explain, String imgs) {
        complain(r, o, 4, "申请复审", explain, imgs);
        o.status = 4;
        o.complainTime = o.updateTime = r.s.now();
        r.s.message(o.merchantId, 7, o.taskId, "有订单申请复审", "订单" + o.id + "申请复审，请在" + o.checkComplainTime + "小时内处理，超时将自动通过");
    }

    /** A report (by either side) or, when the other side has reported, a defence that hands the order to customer service. */
    private static Object serviceIntervene(Req r) {
        Order o = order(r, r.lng("taskOrderId"), true);
        boolean worker = o.cusId == r.me().id;
        if (!r.has("explain")) throw new Fail(1, "请填写说明");
        int own = worker ? 16 : 15;
        if ((worker && (o.status == 15 || o.status == 150)) || (!worker && (o.status == 16 || o.status == 160))) {
            o.dealComplainInfo = complain(r, o, own, "提交辩诉", r.str("explain"), r.str("imgs"));
            o.dealComplainInfo.addEvidence = o.status >= 150 ? 1 : 0;
            o.status = 8;
            o.updateTime = r.s.now();
            note(r, o, !worker, "对方已提交辩诉", "订单" + o.id + "已提交辩诉，等待客服48小时内处理");
            return Api.ok("辩诉已提交，等待客服处理");
        }
        boolean open = (o.status == 3 || o.status == 6) && o.isComplainTimeAfter == 0;
        if (!(open || (!worker && (o.status == 1 || o.status == 4)))) throw new Fail(1, "当前订单不能举报");
        o.statusBeforeReport = o.status;
        o.complainInfo = complain(r, o, own, worker ? "用户发起举报" : "商家发起举报", r.str("explain"), r.str("imgs"));
        o.dealComplainInfo = null;
        o.startComplain = worker ? 1 : 2;
        o.status = own;
        o.complainTime = o.updateTime = r.s.now();
        note(r, o, !worker, worker ? "用户举报了订单" : "商家举报了您的订单",
                "订单" + o.id + "被举报，请在" + o.pleaTime + "小时内提交辩诉，超时将判对方胜诉");
        return Api.ok("举报已提交");
    }

    /** A message about an order to its worker (toWorker) or to its merchant. */
    private static void note(Req r, Order o, boolean toWorker, String title, String content) {
        if (toWorker) r.s.message(o.cusId, 6, o.id, title, content);
        else r.s.message(o.merchantId, 7, o.taskId, title, content);
    }

    /** TaskOrderList: {items, params} plus the tab counts the check screens read. */
    static Map<String, Object> orderList(Req r, List<Order> list) {
        List<Order> views = new ArrayList<>();
        for (Order o : Store.slice(list, r.pageNo())) views.add(r.s.orderView(o));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("items", views);
        out.put("params", Store.params(list.size(), r.pageNo()));
        return out;
    }

    /** Rank: type 1 earnings from tasks, type 2 invitations, this month or (lastMonth=1) the last. */
    private static Object rank(Req r) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTimeInMillis(r.s.now());
        if (r.num("lastMonth") == 1) c.add(java.util.Calendar.MONTH, -1);
        long month = c.getTimeInMillis();
        int type = r.num("type") == 2 ? 2 : 1;
        Map<Long, double[]> sums = new LinkedHashMap<>();
        for (MoneyRecord m : r.s.records) {
            if (m.category != 1 || m.type != 1 || m.businessType != type || !r.s.sameMonth(m.createTime, month)) continue;
            double[] s = sums.computeIfAbsent(m.cusId, k -> new double[2]);
            s[0]++;
            s[1] += m.money;
        }
        List<Map.Entry<Long, double[]>> list = new ArrayList<>(sums.entrySet());
        list.sort((a, b) -> Double.compare(b.getValue()[1], a.getValue()[1]));
        JsonArray awards = r.s.arr("rankAwards");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map.Entry<Long, double[]> e : list.subList(0, Math.min(20, list.size()))) {
            User u = r.s.users.get(e.getKey());
            int sort = out.size() + 1;
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", (long) sort); row.put("cusId", u.id); row.put("headImg", u.headImg); row.put("nickname", u.nickname);
            row.put("sort", sort); row.put("award", sort <= awards.size() ? awards.get(sort - 1).getAsDouble() : 0.0);
            row.put("type", type); row.put("orderNum", (int) e.getValue()[0]); row.put("money", Store.r2(e.getValue()[1]));
            out.add(row);
        }
        return out;
    }
}
