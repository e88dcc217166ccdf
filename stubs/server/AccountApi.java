// Stand-in for the app's REST server (test and local use): login, SMS codes, registration,
// password, phone, Alipay/WeChat binding, profile, name authentication, inviter, follows.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.Api.Fail;
import server.Api.Req;
import server.Model.*;

final class AccountApi {
    private AccountApi() {}

    static void register(MockServer m) {
        m.route("POST", "login/code", false, r -> { r.s.sendCode(r.str("phone"), "login"); return Api.ok("验证码已发送"); });
        m.route("POST", "regist/code", false, r -> {
            if (r.s.byPhone(r.str("phone")) != null) throw new Fail(1, "手机号已注册");
            r.s.sendCode(r.str("phone"), "regist");
            return Api.ok("验证码已发送");
        });
        m.route("POST", "findPassword/code", false, r -> {
            if (r.s.byPhone(r.str("phone")) == null) throw new Fail(1, "手机号未注册");
            r.s.sendCode(r.str("phone"), "findPassword");
            return Api.ok("验证码已发送");
        });
        m.route("POST", "verifyPhone", false, r -> r.s.byPhone(r.str("phone")) != null
                ? new Api.Res(100, "手机号已注册", null) : Api.ok("手机号未注册"));
        m.route("POST", "login/phoneSignon", false, AccountApi::phoneSignon);
        m.route("POST", "login/signon", false, r -> {
            User u = r.s.byPhone(r.str("phone"));
            if (u == null || u.password.isEmpty() || !u.password.equals(r.str("password"))) throw new Fail(1, "手机号或密码错误");
            return signedIn(r, u);
        });
        m.route("POST", "regist", false, r -> {
            String phone = r.str("phone");
            r.s.checkCode(phone, "regist", r.str("code"), true);
            if (r.s.byPhone(phone) != null) throw new Fail(1, "手机号已注册");
            User u = r.s.newUser(phone);
            u.password = password(r.str("password"));
            return signedIn(r, u);
        });
        m.route("POST", "findPassword", false, r -> {
            User u = r.s.byPhone(r.str("phone"));
            if (u == null) throw new Fail(1, "手机号未注册");
            r.s.checkCode(u.phone, "findPassword", r.str("code"), true);
            u.password = password(r.str("password"));
            return signedIn(r, u);
        });
        m.route("GET", "my/quit", true, r -> { r.s.tokens.remove(r.me().token); return Api.ok("已退出登录"); });
        m.route("GET", "my/home", true, r -> r.s.userView(r.me(), true));
        m.route("POST", "my/changePassword", true, r -> {
            User u = r.me();
            if (!u.password.isEmpty() && !u.password.equals(r.str("oldPassword"))) throw new Fail(1, "原密码错误");
            u.password = password(r.str("newPassword"));
            return Api.ok("密码修改成功");
        });
        m.route("POST", "my/changePhone/code", true, r -> {
            if (r.s.byPhone(r.str("phone")) != null) throw new Fail(1, "该手机号已被使用");
            r.s.sendCode(r.str("phone"), "changePhone");
            return Api.ok("验证码已发送");
        });
        m.route("POST", "my/changePhone/submit", true, r -> {
            String phone = r.str("phone");
            r.s.checkCode(phone, "changePhone", r.str("code"), true);
            if (r.s.byPhone(phone) != null) throw new Fail(1, "该手机号已被使用");
            r.me().phone = phone;
            return Api.ok("手机号修改成功");
        });
        for (String what : new String[] {"bindAlipay", "bindWx"}) {
            m.route("POST", "my/" + what + "/code", true, r -> { r.s.sendCode(r.me().phone, what); return Api.ok("验证码已发送"); });
            m.route("POST", "my/" + what + "/check", true, r -> { r.s.checkCode(r.me().phone, what, r.str("code"), false); return Api.ok("验证成功"); });
        }
        m.route("POST", "my/bindAlipay", true, r -> {
            User u = r.me();
            if (!r.has("alipayAccount") || !r.has("name")) throw new Fail(1, "请填写支付宝账号和真实姓名");
            r.s.checkCode(u.phone, "bindAlipay", r.str("code"), true);
            if (u.alipayAccount.isEmpty()) u.alipayAccountOneupdateTime = r.s.now(); else u.alipayAccountTowupdateTime = r.s.now();
            u.alipayAccount = r.str("alipayAccount");
            u.name = r.str("name");
            return Api.ok("支付宝绑定成功");
        });
        m.route("POST", "my/bindWx", true, r -> {
            User u = r.me();
            if (!r.has("openId")) throw new Fail(1, "微信授权失败");
            for (User o : r.s.users.values()) if (o != u && o.openId.equals(r.str("openId"))) throw new Fail(1, "该微信已绑定其他账号");
            r.s.checkCode(u.phone, "bindWx", r.str("code"), true);
            u.openId = r.str("openId");
            u.wxNickname = r.str("nickname");
            if (u.headImg.isEmpty()) u.headImg = r.str("headImg");
            return Api.ok("微信绑定成功");
        });
        m.route("POST", "my/editCustomer", true, r -> {
            if (r.has("headImg")) r.me().headImg = r.str("headImg");
            if (r.has("nickname")) r.me().nickname = r.str("nickname");
            return Api.ok("修改成功");
        });
        m.route("POST", "my/identityAuth", true, r -> {
            User u = r.me();
            if (u.identityStatus == 1) throw new Fail(1, "您已经完成了实名认证");
            if (!r.has("name")) throw new Fail(1, "请输入真实姓名");
            if (!r.str("cardno").matches("\\d{17}[\\dXx]")) throw new Fail(1, "请输入正确的身份证号");
            if (!r.has("face") || !r.has("back") || !r.has("handFace")) throw new Fail(1, "请上传身份证照片");
            u.name = r.str("name");
            u.cardno = r.str("cardno");
            u.identityStatus = 1;
            r.s.message(u.id, 0, 0, "实名认证", "您的实名认证已通过");
            return Api.ok("实名认证成功");
        });
        m.route("POST", "my/setInvite", true, AccountApi::setInvite);
        m.route("GET", "my/invite", false, r -> {
            Map<String, Object> info = new LinkedHashMap<>();
            if (r.me() != null) info.put("customer", r.s.userView(r.me(), true));
            info.put("richText", r.s.richText(2));
            List<Map<String, Object>> awards = new ArrayList<>();
            for (User u : r.s.users.values()) {
                int n = (int) r.s.users.values().stream().filter(x -> x.inviterId == u.id).count();
                if (n == 0) continue;
                Map<String, Object> a = new LinkedHashMap<>();
                a.put("id", (int) u.id); a.put("nickname", u.nickname); a.put("number", n);
                a.put("award", (int) (n * r.s.cfg("inviteAward")));
                awards.add(a);
            }
            awards.sort((a, b) -> (Integer) b.get("number") - (Integer) a.get("number"));
            info.put("awardVos", awards.subList(0, Math.min(10, awards.size())));
            return info;
        });
        m.route("GET", "my/inviteList", true, r -> {
            long me = r.me().id;
            List<Map<String, Object>> items = new ArrayList<>();
            for (User u : r.s.users.values()) {
                User parent = r.s.users.get(u.inviterId);
                int level = u.inviterId == me ? 1 : parent != null && parent.inviterId == me ? 2 : 0;
                if (level == 0 || level != r.num("level")) continue;
                double money = r.s.records.stream().filter(x -> x.cusId == me && x.businessType == 2 && x.linkId == u.id).mapToDouble(x -> x.money).sum();
                items.add(inviteRecord(u.id, Store.r2(money), u, u.createTime, level, u.nickname));
            }
            items.sort((a, b) -> Long.compare((Long) b.get("createTime"), (Long) a.get("createTime")));
            return Store.page(items, r.pageNo());
        });
        m.route("GET", "my/task/getAwardRecord", true, r -> {
            List<Map<String, Object>> items = new ArrayList<>();
            for (MoneyRecord x : r.s.records) {
                if (x.cusId != r.me().id || x.businessType != 2) continue;
                items.add(0, inviteRecord(x.id, x.money, r.s.users.get(x.linkId), x.createTime, x.level, x.name));
            }
            return Store.page(items, r.pageNo());
        });
        m.route("GET", "my/task/getInviteStats", true, r -> {
            // one row per invite level: the friends of that level and the rewards they brought
            List<Map<String, Object>> items = new ArrayList<>();
            long me = r.me().id;
            for (int level = 1; level <= 2; level++) {
                int n = 0;
                for (User u : r.s.users.values()) {
                    User parent = r.s.users.get(u.inviterId);
                    if (level == 1 ? u.inviterId == me : u.inviterId != 0 && parent != null && parent.inviterId == me) n++;
                }
                final int lv = level;
                Map<String, Object> st = new LinkedHashMap<>();
                st.put("id", level); st.put("level", level); st.put("name", level == 1 ? "一级好友" : "二级好友"); st.put("phone", "");
                st.put("money", Store.r2(r.s.records.stream().filter(x -> x.cusId == me && x.businessType == 2 && x.level == lv).mapToDouble(x -> x.money).sum()));
                st.put("number", n);
                st.put("createTime", r.s.now());
                items.add(st);
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("items", items);
            return out;
        });
        m.route("GET", "my/homepage", false, r -> {
            User u = r.s.users.get(r.lng("userId"));
            if (u == null) throw new Fail(1, "用户不存在");
            List<Task> list = new ArrayList<>();
            for (Task t : r.s.tasks.values()) if (t.cusId == u.id && t.status == 3) list.add(r.s.taskView(t, r.me(), true));
            list.sort((a, b) -> Long.compare(b.refreshTime, a.refreshTime));
            Map<String, Object> page = Store.page(list, r.pageNo());
            page.put("customer", r.s.userView(u, r.me() != null && r.me().id == u.id));
            return page;
        });
        m.route("POST", "my/checkIsFocus", true, r -> following(r, r.lng("userId")) != null
                ? new Api.Res(1, "已关注", null) : new Api.Res(0, "未关注", null));
        m.route("POST", "my/saveFocus", true, r -> {
            long to = r.lng("userId");
            if (to == r.me().id) throw new Fail(1, "不能关注自己");
            if (r.s.users.get(to) == null) throw new Fail(1, "用户不存在");
            if (following(r, to) != null) throw new Fail(1, "您已关注该用户");
            Follow f = new Follow();
            f.id = r.s.id(); f.cusId = r.me().id; f.toCusId = to; f.createTime = r.s.now(); f.status = 1;
            r.s.follows.add(f);
            return Api.ok("关注成功");
        });
        m.route("POST", "my/cancelFocus", true, r -> {
            Follow f = following(r, r.lng("userId"));
            if (f == null) throw new Fail(1, "您未关注该用户");
            r.s.follows.remove(f);
            return Api.ok("已取消关注");
        });
        m.route("GET", "my/getFansList", false, r -> follows(r, true));
        m.route("GET", "my/getFocusList", false, r -> follows(r, false));
    }

    private static Object phoneSignon(Req r) {
        String phone = r.str("phone");
        if (!phone.matches("1\\d{10}")) throw new Fail(1, "请输入11位手机号");
        r.s.checkCode(phone, "login", r.str("code"), true);
        User u = r.s.byPhone(phone);
        if (u == null) {
            u = r.s.newUser(phone);
            if (r.has("nickname")) u.nickname = r.str("nickname");
        }
        if (r.has("openId") && u.openId.isEmpty()) {
            u.openId = r.str("openId");
            u.wxNickname = r.str("nickname");
        }
        if (u.headImg.isEmpty()) u.headImg = r.str("headImg");
        if (r.has("imei")) u.imei = r.str("imei");
        return signedIn(r, u);
    }

    /** The answer of every login: the user with its new token; 2412 when the account is barred from logging in. */
    private static Object signedIn(Req r, User u) {
        if (r.s.punished(u.id, "logon")) {
            BlackUser b = r.s.punishment(u.id);
            throw new Fail(2412, "您的账号因" + (b.cause == 1 ? "恶意提交" : b.cause == 2 ? "恶意审核" : b.causeInput) + "已被封禁");
        }
        r.s.login(u);
        return Api.ok("登录成功", r.s.userView(u, true));
    }

    private static String password(String p) {
        if (p.length() < 6) throw new Fail(1, "密码至少6位");
        return p;
    }

    private static Object setInvite(Req r) {
        User u = r.me();
        if (u.inviterId != 0) throw new Fail(1, "您已设置过邀请人");
        User inviter = null;
        for (User x : r.s.users.values()) if (x.inviteCode.equalsIgnoreCase(r.str("inviteCode"))) inviter = x;
        if (inviter == null) throw new Fail(1, "邀请码不存在");
        for (User x = inviter; x != null; x = r.s.users.get(x.inviterId)) {
            if (x == u) throw new Fail(1, "不能设置自己或自己邀请的好友为邀请人");
        }
        u.inviterId = inviter.id;
        String imei = r.str("imei");
        for (User x : r.s.users.values()) if (x != u && x.inviterId != 0 && !imei.isEmpty() && imei.equals(x.imei)) u.inviteException = 1;
        if (!imei.isEmpty()) u.imei = imei;
        if (u.inviteException == 0) {
            award(r.s, inviter, u, 1, r.s.cfg("inviteAward"));
            User second = r.s.users.get(inviter.inviterId);
            if (second != null) award(r.s, second, u, 2, r.s.cfg("inviteAward2"));
        }
        return Api.ok("邀请人设置成功", r.s.userView(inviter, false));
    }

    private static void award(Store s, User to, User invitee, int level, double money) {
        if (money <= 0) return;
        MoneyRecord rec = s.move(to, 1, 1, 2, money, level == 1 ? "邀请好友奖励" : "二级好友邀请奖励", invitee.id);
        rec.level = level;
        s.message(to.id, 3, 2, "邀请奖励", "您邀请的好友" + invitee.nickname + "已加入，奖励￥" + money + "已到账");
    }

    private static Map<String, Object> inviteRecord(long id, double money, User u, long time, int level, String name) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", id); m.put("money", money); m.put("phone", u == null ? "" : u.phone);
        m.put("headImg", u == null ? "" : u.headImg); m.put("createTime", time); m.put("level", level);
        m.put("name", name); m.put("inviteException", u == null ? 0 : u.inviteException);
        return m;
    }

    private static Follow following(Req r, long to) {
        if (r.me() == null) return null;
        for (Follow f : r.s.follows) if (f.cusId == r.me().id && f.toCusId == to) return f;
        return null;
    }

    /** FollowRecord pages: customer is the other user, status 1 when the viewer follows them. */
    private static Object follows(Req r, boolean fans) {
        long id = r.lng("userId");
        List<Follow> list = new ArrayList<>();
        for (Follow f : r.s.follows) {
            if ((fans ? f.toCusId : f.cusId) != id) continue;
            Follow v = new Follow();
            v.id = f.id; v.cusId = f.cusId; v.toCusId = f.toCusId; v.createTime = f.createTime;
            long other = fans ? f.cusId : f.toCusId;
            v.customer = r.s.userView(r.s.users.get(other), false);
            v.status = following(r, other) != null ? 1 : 0;
            list.add(0, v);
        }
        return Store.page(list, r.pageNo());
    }
}
