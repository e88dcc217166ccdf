// Stand-in for the app's REST server (test and local use): the merchant side: publishing and
// paying tasks, managing them (pause, end, add count, raise price, recommend slot, refresh) and
// checking their orders.
package server;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.Api.Fail;
import server.Api.Req;
import server.Model.*;

final class MerchantApi {
    private MerchantApi() {}

    static void register(MockServer m) {
        m.route("GET", "my/task/select/taskClass", true, r -> {
            List<TaskClass> list = new ArrayList<>();
            for (TaskClass c : r.s.classes.values()) if (c.status == 1) list.add(c);
            list.sort((a, b) -> a.sort - b.sort);
            return Store.page(list, r.pageNo());
        });
        m.route("GET", "my/task/getTasksFilters", true, r -> {
            List<Task> list = new ArrayList<>();
            for (Task t : r.s.tasks.values()) if (t.cusId == r.me().id && t.status >= 3) list.add(r.s.taskView(t, r.me(), false));
            return list;
        });
        m.route("GET", "my/task/checkReleaseNumber", true, r -> {
            User u = r.me();
            if (r.s.punished(u.id, "issue")) throw new Fail(1, "您已被禁止发布任务");
            if (u.identityStatus != 1) throw new Fail(107, "发布任务需要先完成实名认证");
            long running = r.s.tasks.values().stream().filter(t -> t.cusId == u.id && t.status < 5).count();
            int free = (int) r.s.cfg("freeReleaseNumber");
            if (!r.s.isSuper(u) && running >= free) {
                throw new Fail(301, "普通用户最多同时发布" + free + "个任务，开通超级商人可发布更多任务");
            }
            return Api.ok("可以发布");
        });
        m.route("POST", "my/task/submit", true, MerchantApi::saveTask);
        m.route("POST", "my/task/checkTaskOrderIsUnderway", true, r -> {
            Task t = own(r, r.lng("taskId"));
            if (r.me().identityStatus != 1) throw new Fail(107, "修改任务需要先完成实名认证");
            long busy = r.s.orders.values().stream().filter(o -> o.taskId == t.id && List.of(0, 1, 4).contains(o.status)).count();
            if (busy > 0) throw new Fail(1, "当前有" + busy + "个订单正在进行中，请处理完后再修改");
            return Api.ok("可以修改");
        });
        m.route("POST", "my/task/payTask", true, r -> {
            Task t = own(r, r.lng("taskId"));
            if (t.status != 0) throw new Fail(1, "任务已支付");
            return r.s.pay(r.me(), t.money * t.number, r.num("isBalance"), r.opt("payType"), 6, "发布任务", t.id, () -> {
                t.status = 3;
                t.onlineTime = t.refreshTime = t.updateTime = r.s.now();
                t.surplusNumber = t.number;
                t.taskCheck = Store.check(t.id, 1, "");
                r.s.taskRecord(4, t, 0); // the review that lets it online: a check record
                r.s.message(t.cusId, 1, t.id, "任务已上线", "任务「" + t.name + "」已支付并上线");
            });
        });
        m.route("GET", "my/task/list", true, r -> {
            int tab = r.num("status");
            List<Task> list = new ArrayList<>();
            for (Task t : r.s.tasks.values()) {
                int at = t.status == 5 ? 5 : t.status >= 3 ? 3 : 0;
                if (t.cusId == r.me().id && at == tab) list.add(r.s.taskView(t, r.me(), false));
            }
            list.sort((a, b) -> Long.compare(b.updateTime, a.updateTime));
            return Store.page(list, r.pageNo());
        });
        m.route("GET", "my/task/getTask", true, r -> r.s.taskView(own(r, r.lng("id")), r.me(), false));
        m.route("POST", "my/task/delTask", true, r -> {
            Task t = own(r, r.lng("taskId"));
            if (t.status != 0 && t.status != 2) throw new Fail(1, "只能删除未支付或审核未通过的任务");
            r.s.tasks.remove(t.id);
            return Api.ok("删除成功");
        });
        m.route("POST", "my/task/taskPause", true, r -> pause(r, 1));
        m.route("POST", "my/task/taskUnPause", true, r -> pause(r, 0));
        m.route("POST", "my/task/exeRefresh", true, r -> {
            Task t = running(r, r.lng("id"));
            if (r.me().refreshCount <= 0) throw new Fail(1, "刷新道具不足，请先购买");
            r.me().refreshCount--;
            r.s.refreshTask(t, r.s.now(), 1);
            return Api.ok("刷新成功");
        });
        m.route("POST", "my/task/endTaskAlert", true, r -> {
            Task t = running(r, r.lng("taskId"));
            long busy = r.s.orders.values().stream().filter(o -> o.taskId == t.id && r.s.activeOrder(o.cusId, t.id) == o).count();
            if (busy > 0) return new Api.Res(1, "还有" + busy + "个订单未完成，结束后用户仍可提交，确定结束任务吗？", null);
            return Api.ok("确定结束任务吗？");
        });
        m.route("POST", "my/task/endTask", true, r -> {
            Task t = running(r, r.lng("taskId"));
            r.s.endTask(t, "已手动结束");
            return Api.ok("任务已结束", r.s.taskView(t, r.me(), false));
        });
        m.route("POST", "my/task/payEndTask", true, r -> {
            Task t = own(r, r.lng("taskId"));
            return r.s.pay(r.me(), r.dbl("money"), 0, r.num("payType"), 6, "结束任务", t.id, () -> r.s.endTask(t, "已手动结束"));
        });
        m.route("POST", "my/task/checkBeforeRaisePrice", true, r -> {
            running(r, r.lng("taskId"));
            if (r.me().identityStatus != 1) throw new Fail(107, "加价需要先完成实名认证");
            return Api.ok("可以加价");
        });
        m.route("POST", "my/task/addPayTaskNumber", true, MerchantApi::addCountPrice);
        m.route("POST", "my/task/buyTaskAD", true, r -> {
            Task t = running(r, r.lng("taskId"));
            int hours = r.num("times");
            if (hours <= 0) throw new Fail(1, "请选择推荐时长");
            double unit = r.s.cfg("topMoney") * (r.s.isSuper(r.me()) ? 1 - r.s.cfg("buyTopDiscountRate") / 100 : 1);
            double price = Store.r2(hours * Store.r2(unit));
            return r.s.pay(r.me(), price, r.num("isBalance"), r.opt("payType"), 6, "购买推荐位", t.id, () -> {
                t.adUntil = Math.max(t.adUntil, r.s.now()) + hours * Store.HOUR;
                r.s.taskRecord(2, t, price);
            });
        });
        m.route("POST", "my/task/buyTaskRefresh", true, r -> {
            int number = r.num("number");
            if (number <= 0) throw new Fail(1, "请选择刷新次数");
            double price = number * r.s.cfg("refreshMoney");
            for (JsonElement e : r.s.arr("refreshPackages")) {
                if (e.getAsJsonObject().get("time").getAsInt() == number) price = e.getAsJsonObject().get("discountMoney").getAsDouble();
            }
            User u = r.me();
            return r.s.pay(u, price, r.num("isBalance"), r.opt("payType"), 6, "购买刷新道具", number, () -> u.refreshCount += number);
        });
        m.route("GET", "my/task/toRefreshPage", true, r -> {
            Map<String, Object> w = wrap(r);
            w.put("refreshPackages", r.s.seed.get("refreshPackages"));
            return w;
        });
        m.route("POST", "my/task/setRefresh", true, r -> {
            Task t = running(r, r.lng("taskId"));
            int number = r.num("number"), interval = r.num("intervalTime");
            if (number <= 0 || interval <= 0) throw new Fail(1, "请设置刷新次数和间隔");
            RefreshSet old = r.s.refreshSets.get(t.id);
            if (old != null && old.status == 1) r.s.cancelRefresh(t, old);
            if (r.me().refreshCount < number) throw new Fail(1, "刷新道具不足，请先购买");
            r.me().refreshCount -= number;
            RefreshSet rs = new RefreshSet();
            rs.id = r.s.id(); rs.taskId = t.id; rs.cusId = t.cusId; rs.status = 1; rs.createTime = r.s.now();
            rs.beginTime = Math.max(r.lng("startTime"), r.s.now()); rs.intervalTime = interval; rs.number = number;
            r.s.refreshSets.put(t.id, rs);
            t.isAutoRefresh = 1;
            r.s.tick();
            return Api.ok("自动刷新设置成功");
        });
        m.route("POST", "my/task/getTaskRefreshSet", true, r -> {
            RefreshSet rs = r.s.refreshSets.get(own(r, r.lng("taskId")).id);
            if (rs == null) throw new Fail(1, "未设置自动刷新");
            return rs;
        });
        m.route("POST", "my/task/cancelRefreshSet", true, r -> {
            Task t = own(r, r.lng("taskId"));
            RefreshSet rs = r.s.refreshSets.get(t.id);
            if (rs == null || rs.status != 1) throw new Fail(1, "没有进行中的自动刷新");
            r.s.cancelRefresh(t, rs);
            return Api.ok("已取消自动刷新，剩余次数已退回");
        });
        String[] recordPaths = {"searchTaskAdd", "searchTaskAdTime", "searchTaskRefresh", "searchTaskCheck"};
        for (int i = 0; i < recordPaths.length; i++) {
            int kind = i + 1;
            m.route("GET", "my/task/" + recordPaths[i], true, r -> {
                Task t = own(r, r.lng("taskId"));
                List<TaskRecord> list = new ArrayList<>();
                for (TaskRecord x : r.s.taskRecords) if (x.taskId == t.id && x.kind == kind) list.add(0, x);
                return Store.page(list, r.pageNo());
            });
        }
        m.route("GET", "my/task/checkTaskOrderList", true, r -> {
            Task t = own(r, r.lng("taskId"));
            int tab = r.num("status");
            List<Order> all = r.s.ordersOf(o -> o.taskId == t.id && !o.hiddenForMerchant);
            List<Order> list = new ArrayList<>();
            for (Order o : all) if (Store.tabOf(o.status) == tab) list.add(o);
            Map<String, Object> out = WorkerApi.orderList(r, list);
            out.put("waitCount", (int) all.stream().filter(o -> o.status == 0).count());
            out.put("checkPendingCount", (int) all.stream().filter(o -> o.status == 1).count());
            out.put("complainCount", (int) all.stream().filter(o -> Store.tabOf(o.status) == 4).count());
            return out;
        });
        m.route("POST", "my/task/checkTaskOrder", true, r -> {
            int status = r.num("status");
            if (status != 2 && status != 3) throw new Fail(1, "审核状态有误");
            if (status == 3 && !r.has("checkInfo")) throw new Fail(1, "请填写不通过原因");
            List<Order> list = new ArrayList<>();
            for (String id : r.str("taskOrderId").split(",")) {
                if (id.isBlank()) continue;
                Order o = WorkerApi.order(r, Long.parseLong(id.trim()), true);
                if (o.merchantId != r.me().id || o.status != 1) throw new Fail(1, "订单" + o.id + "不是待审核状态");
                list.add(o);
            }
            if (list.isEmpty()) throw new Fail(1, "未选中订单");
            for (Order o : list) {
                o.checkTime = r.s.now();
                if (status == 2) {
                    r.s.payOrder(o, 2, "审核通过");
                } else {
                    o.status = 3;
                    o.checkInfo = r.str("checkInfo");
                    o.checkImgs = r.str("imgs");
                    o.updateTime = r.s.now();
                    r.s.message(o.cusId, 5, o.id, "审核未通过", "您提交的订单" + o.id + "审核未通过：" + o.checkInfo
                            + "，可在" + o.complainDisposeTime + "小时内申请复审或举报");
                }
            }
            return Api.ok(status == 2 ? "审核通过" : "已驳回");
        });
        m.route("POST", "my/task/delTaskOrder", true, r -> {
            Order o = WorkerApi.order(r, r.lng("taskOrderId"), true);
            if (o.merchantId != r.me().id) throw new Fail(1, "订单不存在");
            if (r.s.activeOrder(o.cusId, o.taskId) == o) throw new Fail(1, "进行中的订单不能删除");
            o.hiddenForMerchant = true;
            return Api.ok("删除成功");
        });
        m.route("POST", "task/checkTaskOrder", true, r -> recheck(r, r.str("checkInfo"), r.str("imgs")));
        m.route("POST", "task/disposeComplain", true, r -> recheck(r, r.str("explain"), r.str("imgs")));
    }

    static Task own(Req r, long id) {
        Task t = r.s.tasks.get(id);
        if (t == null || t.cusId != r.me().id) throw new Fail(1, "任务不存在");
        return t;
    }

    private static Task running(Req r, long id) {
        Task t = own(r, id);
        if (t.status != 3) throw new Fail(1, "任务不在进行中");
        return t;
    }

    private static Object pause(Req r, int pause) {
        Task t = running(r, r.lng("id"));
        if (t.pause == pause) throw new Fail(1, pause == 1 ? "任务已暂停" : "任务已开启");
        t.pause = pause;
        t.updateTime = r.s.now();
        return Api.ok(pause == 1 ? "任务已暂停" : "任务已开启");
    }

    /** ConfigWrap with the config and the caller. */
    static Map<String, Object> wrap(Req r) {
        Map<String, Object> w = new LinkedHashMap<>();
        w.put("basic", MoneyApi.config(r));
        w.put("customer", r.s.userView(r.me(), true));
        return w;
    }

    private static Object saveTask(Req r) {
        User u = r.me();
        if (r.s.punished(u.id, "issue")) throw new Fail(1, "您已被禁止发布任务");
        TaskClass c = r.s.classes.get(r.lng("taskClassId"));
        if (c == null) throw new Fail(1, "请选择任务类型");
        if (!r.has("name")) throw new Fail(1, "请输入项目名称");
        List<Step> steps;
        try {
            steps = r.s.gson.fromJson(r.has("taskSteps") ? r.str("taskSteps") : "[]", new TypeToken<List<Step>>() {}.getType());
        } catch (RuntimeException e) {
            throw new Fail(1, "任务步骤格式有误");
        }
        if (steps == null || steps.isEmpty()) throw new Fail(1, "请添加任务步骤");
        Task t;
        if (r.has("id")) {
            t = own(r, r.lng("id"));
            if (t.status == 5) throw new Fail(1, "任务已结束，不能修改");
            t.updateCus = 1;
        } else {
            if (r.dbl("money") < c.unitPrice) throw new Fail(1, "投放单价不得低于" + c.unitPrice + "元");
            if (r.num("number") < c.number) throw new Fail(1, "投放数量不得低于" + c.number + "个");
            t = new Task();
            t.id = r.s.id();
            t.cusId = u.id;
            t.createTime = r.s.now();
            t.money = Store.r2(r.dbl("money"));
            t.number = r.num("number");
            t.taskCheck = Store.check(t.id, 0, "");
            r.s.tasks.put(t.id, t);
        }
        t.taskClassId = c.id; t.name = r.str("name"); t.img = r.has("img") ? r.str("img") : c.img; t.link = r.str("link");
        t.endMode = r.num("endMode"); t.endDate = r.lng("endDate"); t.deliveryTime = r.num("deliveryTime");
        t.checkTime = r.num("checkTime"); t.tasksFilter = r.str("tasksFilter"); t.explaination = r.str("explaination");
        t.sampleImgs = r.str("sampleImgs"); t.keyword = r.str("keyword"); t.updateTime = r.s.now();
        int serial = 1;
        for (Step s : steps) {
            if (s.id == 0) s.id = r.s.id();
            s.taskId = t.id;
            s.serial = serial++;
            if (s.imgs == null) s.imgs = "";
            if (s.description == null) s.description = "";
            s.imgsData = "";
        }
        t.taskSteps = steps;
        r.s.priceTask(t);
        return Api.ok(r.has("id") ? "任务已修改" : "任务已保存，请支付", r.s.taskView(t, u, false));
    }

    /** type 1 adds number places (money × number), type 3 raises the unit price by money (money × number of places). */
    private static Object addCountPrice(Req r) {
        Task t = own(r, r.lng("taskId"));
        int type = r.num("type");
        if (t.status != 3 && t.status != 5) throw new Fail(1, "任务不在进行中");
        if (type == 1) {
            int add = r.num("number");
            if (add <= 0) throw new Fail(1, "请输入追加数量");
            return r.s.pay(r.me(), t.money * add, r.num("isBalance"), r.opt("payType"), 6, "任务加量", t.id, () -> {
                t.number += add;
                t.surplusNumber += add;
                if (r.has("endMode")) t.endMode = r.num("endMode");
                if (r.has("endDate")) t.endDate = r.lng("endDate");
                if (t.status == 5) { t.status = 3; t.pause = 0; t.refreshTime = r.s.now(); }
                TaskRecord rec = r.s.taskRecord(1, t, t.money * add);
                rec.type = 1; rec.number = add; rec.endMode = t.endMode; rec.endDate = t.endDate;
            });
        }
        if (type == 3) {
            if (t.status != 3) throw new Fail(1, "任务不在进行中");
            double add = Store.r2(r.dbl("money"));
            if (add <= 0) throw new Fail(1, "请输入加价金额");
            return r.s.pay(r.me(), add * t.number, r.num("isBalance"), r.opt("payType"), 6, "任务加价", t.id, () -> {
                t.money = Store.r2(t.money + add);
                r.s.priceTask(t);
                TaskRecord rec = r.s.taskRecord(1, t, add * t.number);
                rec.type = 3; rec.number = t.number;
            });
        }
        throw new Fail(1, "类型有误");
    }

    /** Merchant's recheck of an order whose worker asked for it (status 4): 5 pass and pay, 6 reject. */
    private static Object recheck(Req r, String info, String imgs) {
        Order o = WorkerApi.order(r, r.lng("taskOrderId"), true);
        int status = r.num("status");
        if (o.merchantId != r.me().id || o.status != 4) throw new Fail(1, "订单不是待复审状态");
        if (status != 5 && status != 6) throw new Fail(1, "复审状态有误");
        if (status == 6 && info.isEmpty()) throw new Fail(1, "请填写不通过原因");
        Complain c = WorkerApi.complain(r, o, status, status == 5 ? "复审通过" : "复审不通过", info, imgs);
        c.cusType = 2;
        if (status == 5) {
            r.s.payOrder(o, 5, "复审通过");
            return Api.ok("复审通过");
        }
        o.status = 6;
        o.checkInfo = info;
        o.checkImgs = imgs;
        o.checkTime = o.updateTime = r.s.now();
        r.s.message(o.cusId, 5, o.id, "复审未通过", "订单" + o.id + "复审未通过：" + info);
        return Api.ok("复审不通过");
    }
}
