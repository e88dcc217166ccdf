// Stand-in for the app's REST server (test and local use): config, recharge, balance transfer,
// withdrawals, money records, guarantee deposit, VIP and super-merchant purchases, upload token.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import server.Api.Fail;
import server.Api.Req;
import server.Model.*;

final class MoneyApi {
    private MoneyApi() {}

    static void register(MockServer m) {
        m.route("GET", "my/getConfig", true, MoneyApi::config);
        m.route("GET", "my/rechargePage", true, r -> {
            JsonObject info = new JsonObject();
            info.add("items", r.s.seed.get("rechargeGives"));
            return info;
        });
        m.route("POST", "my/recharge", true, r -> {
            int money = r.num("money");
            if (money < 1) throw new Fail(1, "请输入充值金额");
            int payType = r.num("payType");
            if (payType != 1 && payType != 2) throw new Fail(1002, "请选择支付方式");
            return r.s.pay(r.me(), money, 0, payType, 3, "充值", r.num("category"), () -> { });
        });
        m.route("POST", "my/accountChange", true, r -> {
            User u = r.me();
            double money = Store.r2(r.dbl("money"));
            if (money <= 0) throw new Fail(1, "请输入转入金额");
            if (money > u.money) throw new Fail(1001, "用户余额不足");
            r.s.move(u, 1, 2, 10, money, "转入发布余额", 0);
            r.s.move(u, 2, 1, 10, money, "用户余额转入", 0);
            return Api.ok("转入成功");
        });
        m.route("GET", "my/withdraw", true, r -> {
            Map<String, Object> w = MerchantApi.wrap(r);
            w.put("withdrawRates", r.s.seed.get("withdrawRates"));
            w.put("publishWithdrawRate", r.s.cfg("publishWithdrawRate"));
            w.put("richText", r.s.richText(3));
            return w;
        });
        m.route("POST", "my/getWithdrawServiceCharge", true, r -> charge(r, r.num("category"), r.dbl("money")));
        m.route("POST", "my/alipayTransfer", true, r -> withdraw(r, 1));
        m.route("POST", "my/wxTransfer", true, r -> withdraw(r, 2));
        m.route("GET", "my/moneyRecord", true, r -> {
            int category = r.num("category"), type = r.num("businessType");
            List<MoneyRecord> list = new ArrayList<>();
            for (MoneyRecord x : r.s.records) {
                if (x.cusId == r.me().id && x.category == category && (type == 0 || x.businessType == type)) list.add(0, x);
            }
            return Store.page(list, r.pageNo());
        });
        m.route("GET", "my/guaranteeRecord", true, r -> {
            List<MoneyRecord> list = new ArrayList<>();
            for (MoneyRecord x : r.s.records) if (x.cusId == r.me().id && x.category == 3) list.add(0, x);
            return Store.page(list, r.pageNo());
        });
        m.route("POST", "my/guaranteeRecharge", true, r -> {
            User u = r.me();
            int money = r.num("money");
            if (money < 1) throw new Fail(1, "请输入保证金金额");
            if (u.publishMoney < money) throw new Fail(1001, "发布余额不足，请先充值");
            r.s.move(u, 2, 2, 27, money, "充值保证金", 0);
            r.s.move(u, 3, 1, 27, money, "充值保证金", 0);
            return Api.ok("保证金充值成功");
        });
        m.route("POST", "my/returnGuarantee", true, r -> {
            User u = r.me();
            double money = u.guaranteeMoney;
            if (money <= 0) throw new Fail(1, "您还没有充值保证金");
            if (r.s.tasks.values().stream().anyMatch(t -> t.cusId == u.id && t.status == 3)) {
                throw new Fail(1, "您有进行中的任务，结束后才能退还保证金");
            }
            r.s.move(u, 3, 2, 28, money, "退还保证金", 0);
            r.s.move(u, 2, 1, 28, money, "保证金退回", 0);
            r.s.message(u.id, 9, 28, "保证金已退回", "保证金￥" + money + "已退回发布余额");
            return Api.ok("申请成功");
        });
        m.route("GET", "my/vipInfo", true, r -> {
            Map<String, Object> w = MerchantApi.wrap(r);
            w.put("customerMemberBuys", r.s.seed.get("vipPackages"));
            return w;
        });
        m.route("POST", "my/buyVip", true, r -> buy(r, 1));
        m.route("POST", "my/buySuperBzman", true, r -> buy(r, 2));
        m.route("POST", "my/giveVIP", true, r -> {
            User u = r.me();
            long day = r.s.now() / 86_400_000L;
            if (Long.valueOf(day).equals(r.s.lastShareVip.get(u.id))) throw new Fail(1, "今天已领取过分享奖励，明天再来吧");
            r.s.lastShareVip.put(u.id, day);
            int days = (int) r.s.cfg("shareAwardVipDay");
            u.vipLastdate = Math.max(u.vipLastdate, r.s.now()) + days * 24 * Store.HOUR;
            return Api.ok("分享成功，获得" + days + "天VIP");
        });
        m.route("GET", "qiqiuToken", true, r -> Api.ok("", Uploads.token(r.s)));
    }

    /** Config: the seed's config with the withdraw rates. */
    static JsonObject config(Req r) {
        JsonObject c = r.s.config.deepCopy();
        c.add("withdrawRates", r.s.seed.get("withdrawRates"));
        return c;
    }

    /** Fee of a withdrawal: category 1 by the amount's range in withdrawRates, category 2 at publishWithdrawRate percent. */
    private static double charge(Req r, int category, double money) {
        if (money <= 0) throw new Fail(1, "请输入提现金额");
        double rate = r.s.cfg("publishWithdrawRate");
        if (category == 1) {
            JsonArray rates = r.s.arr("withdrawRates");
            for (int i = 0; i < rates.size(); i++) {
                JsonObject x = rates.get(i).getAsJsonObject();
                if (money >= x.get("wleft").getAsDouble() && (i == rates.size() - 1 || money < x.get("wright").getAsDouble())) {
                    rate = x.get("wrate").getAsDouble();
                }
            }
        }
        return Store.r2(money * rate / 100);
    }

    /** method 1 Alipay, 2 WeChat. Status 0 paid out at once; 10 applied, waits for review (over withdrawAuditMoney). */
    private static Object withdraw(Req r, int method) {
        User u = r.me();
        int category = r.num("category") == 2 ? 2 : 1;
        double money = Store.r2(r.dbl("money"));
        if (r.s.punished(u.id, "withdraw")) throw new Fail(1, "您已被禁止提现");
        if (method == 1 && u.alipayAccount.isEmpty()) throw new Fail(1, "请先绑定支付宝");
        if (method == 2 && u.openId.isEmpty()) throw new Fail(1, "请先绑定微信");
        if (money < r.s.cfg("withdrawMoneyLimit")) throw new Fail(1, "提现金额不能低于" + r.s.cfg("withdrawMoneyLimit") + "元");
        if (money > r.s.balance(u, category)) throw new Fail(1001, "余额不足");
        long today = r.s.records.stream().filter(x -> x.cusId == u.id && x.businessType == 4 && r.s.sameDay(x.createTime, r.s.now())).count();
        if (today >= r.s.cfg("withdrawNum")) throw new Fail(1, "每天最多提现" + (int) r.s.cfg("withdrawNum") + "次");
        double fee = charge(r, category, money);
        if (Math.abs(fee - r.dbl("serviceCharge")) > 0.011) throw new Fail(1, "手续费有误，请重新输入金额");
        boolean review = money > r.s.cfg("withdrawAuditMoney");
        MoneyRecord rec = r.s.move(u, category, 2, 4, money, method == 1 ? "提现到支付宝" : "提现到微信", 4);
        rec.serviceCharge = fee;
        rec.payType = method;
        rec.withdrawStatus = review ? 0 : 1;
        rec.explaination = "实际到账￥" + Store.r2(money - fee);
        r.s.message(u.id, category == 1 ? 3 : 9, 4, review ? "提现申请已提交" : "提现成功",
                "提现￥" + money + (review ? "已提交审核" : "已到账") + "，手续费￥" + fee);
        return review ? new Api.Res(10, "提现申请已提交，审核通过后到账", null) : Api.ok("提现成功");
    }

    /**
     * type 1 VIP, bought by count (BuyVipActivity): number months at the config's vipprice each;
     * type 2 super merchant: the package of that type with buyMonth = number, for its discountMoney.
     */
    private static Object buy(Req r, int type) {
        JsonObject plan = null;
        for (JsonElement e : r.s.arr("vipPackages")) {
            JsonObject p = e.getAsJsonObject();
            if (type == 2 && p.get("type").getAsInt() == type && p.get("buyMonth").getAsInt() == r.num("number")) plan = p;
        }
        if (type == 1 && r.num("number") >= 1) {
            plan = new JsonObject();
            plan.addProperty("id", 0);
            plan.addProperty("buyMonth", r.num("number"));
            plan.addProperty("discountMoney", Store.r2(r.num("number") * r.s.cfg("vipprice")));
            plan.addProperty("giveRefresh", 0);
        }
        if (plan == null) throw new Fail(1, "套餐不存在");
        double price = plan.get("discountMoney").getAsDouble();
        if (Math.abs(price - r.dbl("payMoney")) > 0.001) throw new Fail(1, "套餐价格已变化，请刷新后重试");
        User u = r.me();
        int months = plan.get("buyMonth").getAsInt(), give = plan.get("giveRefresh").getAsInt();
        return r.s.pay(u, price, r.num("isBalance"), r.opt("payType"), 5, type == 1 ? "购买VIP" : "开通超级商人", plan.get("id").getAsLong(), () -> {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(Math.max(type == 1 ? u.vipLastdate : u.superLastdate, r.s.now()));
            c.add(Calendar.MONTH, months);
            if (type == 1) u.vipLastdate = c.getTimeInMillis(); else u.superLastdate = c.getTimeInMillis();
            u.refreshCount += give;
            r.s.message(u.id, 9, 5, type == 1 ? "VIP开通成功" : "超级商人开通成功", "有效期至" + new java.text.SimpleDateFormat("yyyy-MM-dd").format(c.getTime()));
        });
    }
}
