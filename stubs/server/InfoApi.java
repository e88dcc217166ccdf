// Stand-in for the app's REST server (test and local use): rich texts, update check, popup ads,
// blacklist, chat permission, system/admin messages and their counts, feedback.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.Api.Fail;
import server.Api.Req;
import server.Model.*;

final class InfoApi {
    private InfoApi() {}

    static void register(MockServer m) {
        m.route("GET", "home/richText", false, r -> {
            JsonElement text = r.s.richText(r.num("type"));
            if (text == null) throw new Fail(1, "内容不存在");
            return text;
        });
        m.route("GET", "home/checkAppUpdate", false, r -> {
            JsonObject u = r.s.seed.getAsJsonObject("update");
            int version = r.num("version");
            if (version >= u.get("version").getAsInt()) return Api.ok("已经是最新版本");
            return new Api.Res(version < u.get("minVersion").getAsInt() ? 2 : 1, "发现新版本" + u.get("name").getAsString(), u);
        });
        m.route("GET", "home/getPopupAd", false, r -> {
            for (JsonElement e : r.s.arr("popupAds")) {
                JsonObject ad = e.getAsJsonObject();
                long now = r.s.now();
                if (ad.get("site").getAsInt() == r.num("site") && ad.get("status").getAsInt() == 1
                        && ad.get("startTime").getAsLong() <= now && (ad.get("endTime").getAsLong() == 0 || ad.get("endTime").getAsLong() > now)) {
                    return ad;
                }
            }
            return Api.ok("暂无广告");
        });
        m.route("GET", "home/getBlackList", false, r -> {
            List<BlackUser> list = new ArrayList<>();
            for (BlackUser b : r.s.blacks) {
                boolean active = b.regainType == 1 || b.regainTime > r.s.now();
                if (active && (!r.has("cusId") || b.cusId == r.lng("cusId"))) list.add(0, b);
            }
            return Store.slice(list, r.pageNo());
        });
        m.route("GET", "my/allowChat", true, r -> {
            if (r.s.punished(r.me().id, "message")) throw new Fail(1, "您已被禁止发消息");
            User to = r.s.users.get(r.lng("userId"));
            if (to == null) throw new Fail(1, "用户不存在");
            if (to.id == r.me().id) throw new Fail(1, "不能和自己聊天");
            return Api.ok("可以聊天");
        });
        m.route("GET", "home/messageList", true, r -> {
            int category = r.num("category") == 2 ? 2 : 1;
            List<Message> list = new ArrayList<>();
            for (Message x : r.s.messages) if (x.category == category && mine(r, x)) list.add(0, x);
            List<Message> page = Store.slice(list, r.pageNo());
            List<Message> views = new ArrayList<>();
            for (Message x : page) {
                Message v = r.s.gson.fromJson(r.s.gson.toJson(x), Message.class);
                v.status = read(r, x) ? 1 : 0;
                views.add(v);
                if (x.cusId == 0) x.readBy.add(r.me().id); else if (x.status == 0) { x.status = 1; x.readTime = r.s.now(); }
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("items", views);
            out.put("params", Store.params(list.size(), r.pageNo()));
            return out;
        });
        m.route("GET", "home/getMessageExist", false, InfoApi::counts);
        m.route("GET", "home/getMessageNum", false, InfoApi::counts);
        m.route("POST", "my/feedback", true, r -> {
            if (!r.has("description") && !r.has("imgs")) throw new Fail(1, "请输入反馈内容");
            Map<String, Object> f = new LinkedHashMap<>(r.p);
            f.put("kind", "feedback"); f.put("cusId", r.me().id); f.put("createTime", r.s.now());
            r.s.feedbacks.add(f);
            r.s.log("feedback from user " + r.me().id + ": " + r.p);
            return Api.ok("感谢您的反馈");
        });
    }

    private static boolean mine(Req r, Message x) {
        return x.cusId == 0 || x.cusId == r.me().id;
    }

    private static boolean read(Req r, Message x) {
        return x.cusId == 0 ? x.readBy.contains(r.me().id) : x.status == 1;
    }

    /** MessageCount: unread system (category 1) and admin (category 2) messages; showType 2 shows the numbers. */
    private static Object counts(Req r) {
        int system = 0, manage = 0;
        if (r.me() != null) {
            for (Message x : r.s.messages) {
                if (!mine(r, x) || read(r, x)) continue;
                if (x.category == 1) system++; else manage++;
            }
        }
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("showType", 2);
        c.put("homeShowNumber", system + manage);
        c.put("manageShowNumber", manage);
        c.put("systemShowNumber", system);
        return c;
    }
}
