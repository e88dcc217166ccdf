// Stand-in for the app's REST server (test and local use): the in-memory state, the seed, the
// shared money and order moves, and the views the endpoints answer with.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Predicate;

import server.Model.*;

final class Store {
    static final long HOUR = 3600_000L;
    static final int PAGE_SIZE = 10;

    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    final Random random = new Random();
    long clockOffset;
    long nextId = 10001;

    JsonObject seed, config;
    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<String, Long> tokens = new HashMap<>();
    final Map<Long, TaskClass> classes = new LinkedHashMap<>();
    final Map<Long, Task> tasks = new LinkedHashMap<>();
    final Map<Long, Order> orders = new LinkedHashMap<>();
    final List<MoneyRecord> records = new ArrayList<>();
    final List<Message> messages = new ArrayList<>();
    final List<Follow> follows = new ArrayList<>();
    final List<BlackUser> blacks = new ArrayList<>();
    final List<TaskRecord> taskRecords = new ArrayList<>();
    final Map<Long, RefreshSet> refreshSets = new HashMap<>();
    final Set<String> filtered = new HashSet<>();      // "userId:taskId" hidden from that user's feed
    final Set<String> newTaskDone = new HashSet<>();   // "userId:newTaskId" rewards taken
    final Map<Long, Long> lastShareVip = new HashMap<>();
    final List<Map<String, Object>> feedbacks = new ArrayList<>();
    final Map<String, SmsCode> codes = new HashMap<>();
    final Map<String, String> lastCodes = new HashMap<>();
    final List<String> log = new ArrayList<>();
    final Set<String> uploadTokens = new HashSet<>();       // tokens qiqiuToken handed out (Uploads)
    final Map<String, byte[]> uploads = new LinkedHashMap<>(); // uploaded files by key (Uploads)

    Store(String seedJson) {
        seed = new JsonParser().parse(seedJson).getAsJsonObject();
        config = seed.getAsJsonObject("config");
        for (JsonElement e : arr("users")) add(users, gson.fromJson(e, User.class));
        for (JsonElement e : arr("taskClasses")) { TaskClass c = gson.fromJson(e, TaskClass.class); classes.put(c.id, c); }
        for (JsonElement e : arr("blackList")) blacks.add(gson.fromJson(e, BlackUser.class));
        for (JsonElement e : arr("adminMessages")) { Message m = gson.fromJson(e, Message.class); m.category = 2; messages.add(m); }
        for (JsonElement e : arr("tasks")) {
            Task t = gson.fromJson(e, Task.class);
            if (t.createTime == 0) t.createTime = t.onlineTime = t.updateTime = t.refreshTime = now() - tasks.size() * 600_000L;
            if (t.taskCheck == null) t.taskCheck = check(t.id, 1, "");
            priceTask(t);
            tasks.put(t.id, t);
        }
        for (Map<Long, ?> m : List.of(users, classes, tasks)) for (Long id : m.keySet()) nextId = Math.max(nextId, id + 1);
        for (User u : users.values()) if (u.inviteCode.isEmpty()) u.inviteCode = inviteCode(u.id);
    }

    static String readSeed(String path) {
        try {
            Path p = Paths.get(path != null ? path : "stubs/server/seed.json");
            if (Files.exists(p)) return new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
            try (InputStream in = Store.class.getResourceAsStream("/server/seed.json")) {
                if (in != null) return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("seed.json not found (" + path + ", stubs/server/seed.json or class path /server/seed.json)");
    }

    JsonArray arr(String key) { return seed.has(key) ? seed.getAsJsonArray(key) : new JsonArray(); }
    double cfg(String key) { return config.has(key) ? config.get(key).getAsDouble() : 0; }
    long now() { return System.currentTimeMillis() + clockOffset; }
    long id() { return nextId++; }
    static double r2(double v) { return Math.round(v * 100) / 100.0; }

    void log(String line) {
        log.add(line);
        System.out.println("[mock-server] " + line);
    }

    private void add(Map<Long, User> m, User u) { m.put(u.id, u); }

    // ---------------------------------------------------------------- users, codes, sessions

    User newUser(String phone) {
        User u = new User();
        u.id = id();
        u.uid = String.valueOf(100000 + u.id);
        u.phone = phone;
        u.nickname = "用户" + phone.substring(Math.max(0, phone.length() - 4));
        u.createTime = now();
        u.inviteCode = inviteCode(u.id);
        users.put(u.id, u);
        return u;
    }

    static String inviteCode(long id) { return Long.toString(id * 7919 + 46656, 36).toUpperCase(); }

    User byPhone(String phone) {
        for (User u : users.values()) if (u.phone.equals(phone)) return u;
        return null;
    }

    String login(User u) {
        tokens.values().removeIf(id -> id == u.id);
        u.token = Long.toHexString(random.nextLong()) + Long.toHexString(System.nanoTime());
        tokens.put(u.token, u.id);
        return u.token;
    }

    String sendCode(String phone, String purpose) {
        if (phone == null || !phone.matches("1\\d{10}")) throw new Api.Fail(1, "请输入正确的手机号");
        String code = String.format("%04d", random.nextInt(10_000));
        SmsCode c = new SmsCode();
        c.phone = phone; c.purpose = purpose; c.code = code; c.expires = now() + 5 * 60_000L;
        codes.put(purpose + ":" + phone, c);
        lastCodes.put(phone, code);
        log("SMS code " + code + " to " + phone + " (" + purpose + ")");
        return code;
    }

    /** Checks the code sent to the phone for this purpose; a used code is spent when consume is set. */
    void checkCode(String phone, String purpose, String code, boolean consume) {
        SmsCode c = codes.get(purpose + ":" + phone);
        if (c == null || code == null || !c.code.equals(code.trim())) throw new Api.Fail(1, "验证码错误");
        if (c.expires < now()) throw new Api.Fail(1, "验证码已过期，请重新获取");
        if (consume) codes.remove(purpose + ":" + phone);
    }

    boolean punished(long userId, String way) {
        for (BlackUser b : blacks) {
            if (b.cusId == userId && (b.regainType == 1 || b.regainTime > now())
                    && List.of(b.punishWay.split(",")).contains(way)) return true;
        }
        return false;
    }

    BlackUser punishment(long userId) {
        for (BlackUser b : blacks) if (b.cusId == userId && (b.regainType == 1 || b.regainTime > now())) return b;
        return null;
    }

    // ---------------------------------------------------------------- money and messages

    double balance(User u, int category) {
        return category == 1 ? u.money : category == 2 ? u.publishMoney : u.guaranteeMoney;
    }

    private void setBalance(User u, int category, double v) {
        v = r2(v);
        if (category == 1) u.money = v; else if (category == 2) u.publishMoney = v; else u.guaranteeMoney = v;
    }

    /** Moves money in (type 1) or out (type 2) of one of the user's balances and records it. */
    MoneyRecord move(User u, int category, int type, int businessType, double amount, String name, long linkId) {
        amount = r2(amount);
        double left = balance(u, category) + (type == 1 ? amount : -amount);
        if (left < -0.001) throw new Api.Fail(1001, (category == 1 ? "用户余额" : category == 2 ? "发布余额" : "保证金") + "不足");
        setBalance(u, category, left);
        MoneyRecord r = new MoneyRecord();
        r.id = id(); r.category = category; r.type = type; r.businessType = businessType; r.money = amount;
        r.name = name; r.linkId = linkId; r.cusId = u.id; r.cusMoney = balance(u, category); r.createTime = now();
        r.serialno = "S" + r.id; r.withdrawStatus = 1;
        records.add(r);
        return r;
    }

    Message message(long cusId, int type, long linkId, String title, String content) {
        Message m = new Message();
        m.id = id(); m.cusId = cusId; m.type = type; m.linkId = linkId; m.title = title; m.content = content;
        m.createTime = m.sendTime = now();
        messages.add(m);
        return m;
    }

    /**
     * A payment of amount from the publish balance (isBalance 1, when it covers it), or through
     * Alipay (payType 1) / WeChat (payType 2): then the answer's status is the pay type and its
     * result the pay parameters, and nothing is charged until the outside payment is confirmed.
     */
    Api.Res pay(User u, double amount, int isBalance, Integer payType, int businessType, String name, long linkId,
            Runnable onPaid) {
        amount = r2(amount);
        if (amount <= 0) throw new Api.Fail(1, "支付金额有误");
        if (isBalance == 1 && u.publishMoney >= amount) {
            move(u, 2, 2, businessType, amount, name, linkId);
            onPaid.run();
            return new Api.Res(0, "支付成功", null);
        }
        // Both payment branches put UNSIGNED where the signature goes and use fixed app and
        // partner ids, and nothing here calls Alipay or WeChat Pay. The real services issue the
        // order string and prepay id through their own server APIs and check signatures, so a real
        // payment sheet would reject these answers. They only match the shape of a pay request,
        // and no outside money is ever taken.
        if (payType != null && (payType == 1 || payType == 2)) {
            double due = r2(isBalance == 1 ? amount - u.publishMoney : amount);
            String tradeNo = "P" + id();
            log("payment " + tradeNo + " of " + due + " for '" + name + "' by user " + u.id + " via "
                    + (payType == 1 ? "Alipay" : "WeChat") + " (waits for the outside payment)");
            Map<String, Object> info = new LinkedHashMap<>();
            if (payType == 1) {
                info.put("alipay", "app_id=ALIPAY_APP_ID&method=alipay.trade.app.pay&charset=utf-8&biz_content="
                        + "{\"out_trade_no\":\"" + tradeNo + "\",\"total_amount\":\"" + due + "\",\"subject\":\"" + name
                        + "\"}&sign_type=RSA2&timestamp=" + now() + "&sign=UNSIGNED");
            } else {
                Map<String, Object> wx = new LinkedHashMap<>();
                wx.put("appId", "WX_APP_ID"); wx.put("partnerId", "WX_PARTNER_ID"); wx.put("prepayId", "wx" + tradeNo);
                wx.put("nonceStr", Long.toHexString(random.nextLong())); wx.put("timeStamp", String.valueOf(now() / 1000));
                wx.put("packageInfo", "Sign=WXPay"); wx.put("paySign", "UNSIGNED");
                info.put("weixin", wx);
            }
            return new Api.Res(payType, "请完成支付", info);
        }
        if (isBalance == 1) throw new Api.Fail(1001, "发布余额不足，请充值或选择其他支付方式");
        throw new Api.Fail(1002, "请选择支付方式");
    }

    // ---------------------------------------------------------------- tasks and orders

    static TaskCheck check(long taskId, int status, String explain) {
        TaskCheck c = new TaskCheck();
        c.taskId = taskId; c.status = status; c.checkExplain = explain;
        return c;
    }

    /** What a normal and a VIP worker earn: commRate and vipcommRate percent of the unit price (as the app's publish preview reads them). */
    void priceTask(Task t) {
        t.normalMoney = r2(t.money * cfg("commRate") / 100);
        t.vipMoney = r2(t.money * cfg("vipcommRate") / 100);
    }

    boolean isVip(User u) { return u.vipLastdate > now(); }
    boolean isSuper(User u) { return u.superLastdate > now(); }

    static final Set<Integer> ACTIVE = Set.of(0, 1, 3, 4, 6, 8, 15, 16, 150, 160);

    List<Order> ordersOf(Predicate<Order> p) {
        List<Order> l = new ArrayList<>();
        for (Order o : orders.values()) if (p.test(o)) l.add(o);
        l.sort((a, b) -> Long.compare(b.updateTime, a.updateTime));
        return l;
    }

    Order activeOrder(long userId, long taskId) {
        for (Order o : orders.values()) {
            boolean open = ACTIVE.contains(o.status) && !((o.status == 3 || o.status == 6) && o.isComplainTimeAfter == 1);
            if (o.cusId == userId && o.taskId == taskId && open) return o;
        }
        return null;
    }

    /** An order that ends without pay gives its place back to the task, or its money back once the task has ended. */
    void releaseSlot(Order o) {
        Task t = tasks.get(o.taskId);
        if (t == null) return;
        if (t.status == 5) {
            User m = users.get(t.cusId);
            if (m != null) {
                move(m, 2, 1, 7, t.money, "任务退款", t.id);
                message(m.id, 9, 7, "任务退款", "任务「" + t.name + "」订单" + o.id + "未完成，￥" + t.money + "已退回发布余额");
            }
        } else {
            t.surplusNumber++;
        }
    }

    /** Pays the worker for the order and moves it to status (2, 5, 9, 11 or 18). */
    void payOrder(Order o, int status, String why) {
        o.status = status;
        o.endTime = o.updateTime = now();
        User w = users.get(o.cusId);
        Task t = tasks.get(o.taskId);
        String name = t == null ? "" : t.name;
        if (w != null) {
            move(w, 1, 1, 1, o.money, "任务佣金", 1);
            message(w.id, 2, o.id, why, "任务「" + name + "」" + why + "，佣金￥" + o.money + "已发放至您的余额");
        }
    }

    void closeOrder(Order o, int status, String title, String content) {
        o.status = status;
        o.endTime = o.updateTime = now();
        releaseSlot(o);
        message(o.cusId, 2, o.id, title, content);
    }

    void endTask(Task t, String why) {
        if (t.status == 5) return;
        t.status = 5;
        t.updateTime = now();
        User m = users.get(t.cusId);
        double refund = r2(t.surplusNumber * t.money);
        t.surplusNumber = 0;
        RefreshSet rs = refreshSets.get(t.id);
        if (rs != null && rs.status == 1) cancelRefresh(t, rs);
        if (m != null) {
            if (refund > 0) move(m, 2, 1, 7, refund, "任务退款", t.id);
            message(m.id, 1, t.id, "任务已结束", "任务「" + t.name + "」" + why + (refund > 0 ? "，剩余￥" + refund + "已退回发布余额" : ""));
        }
    }

    void cancelRefresh(Task t, RefreshSet rs) {
        rs.status = 0;
        t.isAutoRefresh = 0;
        User m = users.get(t.cusId);
        if (m != null) m.refreshCount += rs.number - rs.exeNumber;
    }

    TaskRecord taskRecord(int kind, Task t, double money) {
        TaskRecord r = new TaskRecord();
        r.id = id(); r.kind = kind; r.taskId = t.id; r.cusId = t.cusId; r.money = r2(money); r.createTime = now();
        r.serialno = "T" + r.id; r.status = 1;
        taskRecords.add(r);
        return r;
    }

    void refreshTask(Task t, long when, int mode) {
        t.refreshTime = when;
        TaskRecord r = taskRecord(3, t, 0);
        r.mode = mode;
        r.createTime = when;
    }

    /** The moves that time makes: deadlines of orders, end dates of tasks, planned refreshes. */
    void tick() {
        long now = now();
        for (Order o : new ArrayList<>(orders.values())) {
            Task t = tasks.get(o.taskId);
            int deliver = t == null ? 24 : Math.max(1, t.deliveryTime);
            int checkHours = t == null ? 24 : Math.max(1, t.checkTime);
            if (o.status == 0 && now > o.receiveTime + deliver * HOUR) {
                closeOrder(o, 7, "任务已超时", "您领取的任务「" + (t == null ? "" : t.name) + "」超时未提交，已自动取消");
            } else if (o.status == 1 && now > o.submitTime + checkHours * HOUR) {
                payOrder(o, 2, "超时自动审核通过");
            } else if (o.status == 4 && now > o.updateTime + o.checkComplainTime * HOUR) {
                payOrder(o, 5, "超时自动复审通过");
            } else if ((o.status == 3 || o.status == 6) && o.isComplainTimeAfter == 0
                    && now > o.updateTime + o.complainDisposeTime * HOUR) {
                o.isComplainTimeAfter = 1;
                o.endTime = now;
                releaseSlot(o);
            } else if ((o.status == 15 || o.status == 150) && now > o.updateTime + o.pleaTime * HOUR) {
                o.status = 17;
                o.endTime = o.updateTime = now;
                releaseSlot(o);
                message(o.cusId, 6, o.id, "举报处理结果", "您未在时限内提交辩诉，判为商家胜诉");
            } else if ((o.status == 16 || o.status == 160) && now > o.updateTime + o.pleaTime * HOUR) {
                payOrder(o, 18, "举报处理：用户胜诉");
            }
        }
        for (Task t : tasks.values()) {
            RefreshSet rs = refreshSets.get(t.id);
            while (rs != null && rs.status == 1 && rs.exeNumber < rs.number
                    && rs.beginTime + (long) rs.exeNumber * rs.intervalTime * 60_000L <= now) {
                refreshTask(t, rs.beginTime + (long) rs.exeNumber * rs.intervalTime * 60_000L, 2);
                if (++rs.exeNumber == rs.number) { rs.status = 2; t.isAutoRefresh = 0; }
            }
            if (t.status == 3 && t.endDate > 0 && now > t.endDate) endTask(t, "已到结束时间");
            else if (t.status == 3 && t.surplusNumber == 0 && t.number > 0
                    && ordersOf(o -> o.taskId == t.id && activeOrder(o.cusId, t.id) == o).isEmpty()) {
                endTask(t, "数量已完成");
            }
        }
    }

    // ---------------------------------------------------------------- views

    private static final int[] PASS = {2, 5, 9, 11, 18};

    static boolean passed(int status) {
        for (int s : PASS) if (s == status) return true;
        return false;
    }

    /** The order-list tab a status belongs to: 0 unsubmitted/cancelled, 1 checking, 2 passed, 3 rejected, 4 recheck and reports. */
    static int tabOf(int status) {
        switch (status) {
            case 0: case 7: case 14: return 0;
            case 1: return 1;
            case 2: case 5: case 9: case 11: case 18: return 2;
            case 4: case 8: case 15: case 16: case 150: case 160: return 4;
            default: return 3;
        }
    }

    private <T> T copy(T o, Class<T> c) { return gson.fromJson(gson.toJson(o), c); }

    boolean sameMonth(long a, long b) {
        Calendar x = Calendar.getInstance(), y = Calendar.getInstance();
        x.setTimeInMillis(a); y.setTimeInMillis(b);
        return x.get(Calendar.YEAR) == y.get(Calendar.YEAR) && x.get(Calendar.MONTH) == y.get(Calendar.MONTH);
    }

    boolean sameDay(long a, long b) {
        return sameMonth(a, b) && dayOf(a) == dayOf(b);
    }

    private int dayOf(long t) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t);
        return c.get(Calendar.DAY_OF_MONTH);
    }

    User userView(User u, boolean self) {
        if (u == null) return null;
        User v = copy(u, User.class);
        long now = now();
        v.isvip = isVip(u) ? 1 : 0;
        v.isSuper = isSuper(u) ? 1 : 0;
        v.status = punished(u.id, "logon") ? 1 : 0;
        v.fans = (int) follows.stream().filter(f -> f.toCusId == u.id).count();
        v.focus = (int) follows.stream().filter(f -> f.cusId == u.id).count();
        v.taskNumber = (int) tasks.values().stream().filter(t -> t.cusId == u.id).count();
        v.taskOrderNumber = (int) orders.values().stream().filter(o -> o.cusId == u.id).count();
        v.inviteNumber = (int) users.values().stream().filter(x -> x.inviterId == u.id).count();
        v.todayInviteNumber = (int) users.values().stream().filter(x -> x.inviterId == u.id && sameDay(x.createTime, now)).count();
        v.auditMoney = r2(orders.values().stream().filter(o -> o.cusId == u.id && (o.status == 1 || o.status == 4)).mapToDouble(o -> o.money).sum());
        // a newcomer (who may take the newcomer-task rewards, earned by passed orders) is one registered in the last 30 days
        v.isNewCus = now - u.createTime < 30 * 24 * HOUR ? 1 : 0;
        double monthMoney = 0, today = 0, invite = 0, todayInvite = 0;
        for (MoneyRecord r : records) {
            if (r.cusId != u.id || r.category != 1 || r.type != 1) continue;
            if (r.businessType == 1 && sameMonth(r.createTime, now)) monthMoney += r.money;
            if (r.businessType == 1 && sameDay(r.createTime, now)) today += r.money;
            if (r.businessType == 2) { invite += r.money; if (sameDay(r.createTime, now)) todayInvite += r.money; }
        }
        v.monthMoney = r2(monthMoney); v.todayEarningMoney = r2(today); v.inviteAward = r2(invite); v.todayInviteAward = r2(todayInvite);
        v.inviteCustomer = null;
        if (self) {
            v.inviteCustomer = userView(users.get(u.inviterId), false);
        } else {
            v.token = ""; v.money = 0; v.publishMoney = 0; v.guaranteeAuditMoney = 0;
            v.alipayAccount = ""; v.refreshCount = 0; v.name = "";
        }
        return v;
    }

    /** A task as the app reads it; forWorker shows the places left as its number, as the worker screens do. */
    Task taskView(Task t, User viewer, boolean forWorker) {
        Task v = copy(t, Task.class);
        v.customer = userView(users.get(t.cusId), false);
        v.taskClass = classes.get(t.taskClassId);
        v.taskClassId = t.taskClassId;
        if (v.taskCheck == null) v.taskCheck = check(t.id, 1, "");
        List<Order> os = ordersOf(o -> o.taskId == t.id);
        v.doenTaskNumber = (int) os.stream().filter(o -> passed(o.status)).count();
        v.getTaskNumber = (int) os.stream().filter(o -> activeOrder(o.cusId, t.id) == o).count();
        v.notPassNumber = (int) os.stream().filter(o -> !passed(o.status) && tabOf(o.status) == 3).count();
        v.needCheckNumber = (int) os.stream().filter(o -> o.status == 1).count();
        v.complainCheckNumber = (int) os.stream().filter(o -> o.status == 4).count();
        v.passRate = os.isEmpty() ? 0 : (int) (100 * v.doenTaskNumber / Math.max(1, os.stream().filter(o -> o.status != 0 && o.status != 7 && o.status != 14).count()));
        v.adNumber = (int) taskRecords.stream().filter(r -> r.taskId == t.id && r.kind == 2).count();
        v.refreshNumber = (int) taskRecords.stream().filter(r -> r.taskId == t.id && r.kind == 3).count();
        v.taskAddsNumber = (int) taskRecords.stream().filter(r -> r.taskId == t.id && r.kind == 1).count();
        v.taskCheckNumber = (int) taskRecords.stream().filter(r -> r.taskId == t.id && r.kind == 4).count();
        v.istop = t.adUntil > now() ? 1 : 0;
        Order mine = viewer == null ? null : activeOrder(viewer.id, t.id);
        v.orderId = mine == null ? 0 : mine.id;
        v.checkedTaskFilters = new ArrayList<>();
        for (String id : t.tasksFilter.split(",")) {
            Task f = id.isBlank() ? null : tasks.get(Long.parseLong(id.trim()));
            if (f != null) { Task s = new Task(); s.id = f.id; s.name = f.name; s.img = f.img; v.checkedTaskFilters.add(s); }
        }
        v.tasksFilters = v.checkedTaskFilters;
        if (forWorker) v.number = t.surplusNumber;
        return v;
    }

    Complain complainView(Complain c) {
        Complain v = copy(c, Complain.class);
        v.customer = userView(users.get(c.cusId), false);
        return v;
    }

    Order orderView(Order o) {
        Order v = copy(o, Order.class);
        Task t = tasks.get(o.taskId);
        v.customer = userView(users.get(o.cusId), false);
        v.taskCustomer = userView(users.get(o.merchantId), false);
        if (t != null) {
            v.task = taskView(t, users.get(o.cusId), true);
            for (Step s : v.task.taskSteps) s.imgsData = o.stepImgs.getOrDefault(s.id, "");
        }
        if (v.firstTaskOrderInfo == null) {
            v.firstTaskOrderInfo = new SubmitInfo();
            v.firstTaskOrderInfo.taskOrderId = o.id;
        }
        if (v.taskOrderInfo == null) v.taskOrderInfo = v.firstTaskOrderInfo;
        v.taskOrderComplains = new ArrayList<>();
        for (Complain c : o.taskOrderComplains) v.taskOrderComplains.add(complainView(c));
        if (o.complainInfo != null) v.complainInfo = complainView(o.complainInfo);
        if (o.dealComplainInfo != null) v.dealComplainInfo = complainView(o.dealComplainInfo);
        return v;
    }

    static <T> List<T> slice(List<T> all, int pageNo) {
        int from = Math.min(all.size(), (Math.max(1, pageNo) - 1) * PAGE_SIZE);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    static Map<String, Object> params(int total, int pageNo) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("itemsCount", total);
        p.put("pageNo", Math.max(1, pageNo));
        p.put("pageSize", PAGE_SIZE);
        p.put("start", (Math.max(1, pageNo) - 1) * PAGE_SIZE);
        return p;
    }

    /** {items, params}: one page of a list, the shape of every paged model (…List). */
    static Map<String, Object> page(List<?> all, int pageNo) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("items", slice(all, pageNo));
        m.put("params", params(all.size(), pageNo));
        return m;
    }

    JsonElement richText(int type) {
        JsonObject texts = seed.getAsJsonObject("richTexts");
        return texts.get(String.valueOf(type));
    }
}
