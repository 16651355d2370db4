/*
 * Serves uploads, profile and feedback, mileage score, follows, push bindings and IM identities,
 * all read from and written to the shared Store. Sign-in streaks and task status are derived from
 * each user's score log, and follower counts are found by scanning every user's focus set. An IM
 * signature is issued only for the caller's own account, and only after imAccount has given that
 * account a key.
 */
package stub.server;

/*
 * Stand-in for the app's REST backend: uploads (kept and served back), profile changes and
 * feedback, mileage score (sign-ins, tasks, shares, forum-credit import), follows and fans, push
 * bindings and IM accounts with their signatures.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class MiscRoutes {
    static final int MAX_UPLOAD = 10 * 1024 * 1024;
    static final long SIGNATURE_TTL_S = 180L * 24 * 3600;

    private MiscRoutes() {
    }

    static void register(Map<String, Api.Handler> r) {
        r.put("upload/uploadImage", c -> uploadJson(upload(c, null)));
        r.put("upload/uploadImageByBusType", c -> {
            Api.Part bus = c.parts.get("busType");
            return uploadJson(upload(c, bus == null ? null : bus.text()));
        });
        r.put("upload/uploadAvatar", c -> {
            Store.Upload u = upload(c, "avatar");
            if (!u.type.startsWith("image/")) {
                throw Api.err("20002", "头像必须是图片");
            }
            c.me().img = "/files/" + u.id + "/" + u.name;
            JsonArray out = new JsonArray();
            out.add(Api.obj("fileUrl", c.me().img));
            return out;
        });
        r.put("user/changeUserInfo", c -> {
            Store.User me = c.me();
            int gender = c.num("gender", me.gender);
            if (gender < 0 || gender > 2) {
                throw Api.err("20002", "参数格式不正确: gender");
            }
            me.gender = gender;
            me.bio = c.str("bio");
            me.province = c.str("province");
            me.city = c.str("city");
            return null;
        });
        r.put("user/suggest", c -> {
            String text = c.need("suggest");
            c.store.feedback.add(Api.obj("uid", c.uid(), "suggest", text, "contact", c.str("contact"),
                    "time", Api.time(Api.now(), "yyyy-MM-dd HH:mm:ss")));
            return null;
        });

        r.put("user/score/detail", c -> Api.obj("validScore", String.valueOf(c.me().score)));
        r.put("user/score/signIn", c -> {
            Store.User me = c.me();
            if (signedOn(me, Api.day(Api.now()))) {
                throw Api.err("10003", "今日已签到");
            }
            int award = c.store.award(me, "1");
            int total = 0;
            for (Store.ScoreLog l : me.scoreLog) {
                total += "1".equals(l.eventType) ? 1 : 0;
            }
            int run = 1;
            while (signedOn(me, Api.day(Api.now() - run * 86400000L))) {
                run++;
            }
            return Api.obj("awardScore", String.valueOf(award), "signInCount", String.valueOf(total),
                    "continueCount", String.valueOf(run));
        });
        r.put("user/score/signIn/records", c -> {
            Store.User me = c.me();
            String from = c.str("startDate");
            String to = c.str("endDate");
            String type = c.str("eventType") == null ? "1" : c.str("eventType");
            JsonArray out = new JsonArray();
            for (Store.ScoreLog l : me.scoreLog) {
                String day = Api.day(l.time);
                if (type.equals(l.eventType) && (from == null || day.compareTo(from) >= 0) && (to == null || day.compareTo(to) <= 0)) {
                    out.add(Api.obj("createTime", Api.time(l.time, "yyyy-MM-dd HH:mm:ss"), "scoreValue", String.valueOf(l.value)));
                }
            }
            return out;
        });
        r.put("user/score/rule/everyday", c -> {
            Store.User me = c.me();
            JsonArray out = new JsonArray();
            for (JsonObject rule : c.store.scoreRules) {
                if (rule.get("daily").getAsBoolean()) {
                    out.add(task(c.store, me, rule));
                }
            }
            return out;
        });
        r.put("user/score/rule/list", c -> {
            Store.User me = c.me();
            String classify = c.str("eventClassify"); // none: every class (the "all" tab)
            JsonArray out = new JsonArray();
            for (JsonObject rule : c.store.scoreRules) {
                if (Api.empty(classify) || classify.equals(Api.s(rule, "eventClassify"))) {
                    out.add(task(c.store, me, rule));
                }
            }
            return out;
        });
        r.put("user/score/share", c -> {
            Store.User me = c.me();
            String type = c.need("eventType");
            if (!"16".equals(type) && !"17".equals(type)) {
                throw Api.err("20002", "参数格式不正确: eventType");
            }
            c.store.award(me, type);
            return null;
        });
        r.put("user/score/getUserForumScore", c -> {
            Store.User me = c.me();
            String credits = String.valueOf(c.store.forumCredits(me));
            return Api.obj("forumScore", credits, "exchangeScore", me.imported ? String.valueOf(me.importedForumScore) : credits,
                    "isImport", me.imported ? 1 : 0);
        });
        r.put("user/score/importForumScore", c -> {
            Store.User me = c.me();
            if (me.imported) {
                throw Api.err("10003", "论坛积分已导入");
            }
            me.imported = true;
            me.importedForumScore = c.store.forumCredits(me);
            c.store.addScore(me, "import", me.importedForumScore);
            return String.valueOf(me.score);
        });

        r.put("user/fans/queryUserExtend", c -> {
            Store.User target = target(c);
            return Api.obj("focusCount", String.valueOf(target.focus.size()),
                    "fansCount", String.valueOf(fans(c.store, target).size()),
                    "upCount", String.valueOf(likesReceived(c.store, target)),
                    "fansStatus", c.user != null && c.user.focus.contains(target.uid) ? "1" : "0");
        });
        r.put("user/fans/queryMyFans", c -> {
            c.me();
            List<JsonElement> items = new ArrayList<>();
            for (Store.User u : fans(c.store, target(c))) {
                items.add(fansJson(c, u));
            }
            return c.page(items);
        });
        r.put("user/fans/queryMyFocus", c -> {
            c.me();
            List<String> ids = new ArrayList<>(target(c).focus);
            Collections.reverse(ids);
            List<JsonElement> items = new ArrayList<>();
            for (String id : ids) {
                items.add(fansJson(c, c.store.user(id)));
            }
            return c.page(items);
        });
        r.put("user/fans/focus", c -> {
            Store.User me = c.me();
            Store.User other = other(c);
            if (other == me) {
                throw Api.err("20002", "不能关注自己");
            }
            me.focus.add(other.uid);
            return null;
        });
        r.put("user/fans/cancelFocus", c -> {
            c.me().focus.remove(other(c).uid);
            return null;
        });

        r.put("push/bind", c -> {
            Store.User me = c.me();
            String token = c.need("deviceToken");
            for (Store.User u : c.store.users.values()) {
                u.deviceTokens.remove(token);
            }
            me.deviceTokens.add(token);
            return null;
        });
        r.put("push/unbind", c -> {
            c.me().deviceTokens.remove(c.need("deviceToken"));
            return null;
        });
        r.put("push/user/updateOpenFlag", c -> {
            c.store.openedPushes.add(c.need("pushContentId"));
            return null;
        });

        r.put("im/accountImport", c -> {
            imAccount(c.me());
            return null;
        });
        r.put("im/getSignature", c -> {
            String key = c.str("userKey");
            String userId = c.str("userId");
            if (!Api.empty(key)) {
                Store.User u = c.store.byImKey(key);
                if (u != null) {
                    return signature(u, u == c.me());
                }
                JsonObject m = Store.find(c.store.merchants, "userKey", key);
                if (m == null) {
                    throw Api.err("20007", "IM帐号不存在");
                }
                return Api.obj("userKey", key, "userName", Api.s(m, "merchantName"), "avatar", Api.s(m, "logo"), "appUserId", 0);
            }
            if (!Api.empty(userId)) {
                c.me();
                Store.User u = c.store.user(userId);
                if (u == null) {
                    throw Api.err("20007", "用户不存在");
                }
                return signature(u, u == c.user);
            }
            Store.User me = c.me();
            imAccount(me);
            return signature(me, true);
        });
    }

    private static Store.Upload upload(Api.Call c, String busType) {
        Store.User me = c.me();
        Api.Part file = c.parts.get("file");
        if (file == null || file.data == null || file.data.length == 0) {
            throw Api.err("20001", "参数为空: file");
        }
        if (file.data.length > MAX_UPLOAD) {
            throw Api.err("10004", "图片大小超过限制");
        }
        Store.Upload u = new Store.Upload();
        u.id = c.store.nextId();
        u.uid = me.uid;
        String name = file.fileName == null ? "file" : file.fileName.replaceAll(".*[/\\\\]", "");
        u.name = name.replaceAll("[^A-Za-z0-9._-]", "_");
        u.type = contentType(file);
        u.busType = busType;
        u.data = file.data;
        c.store.uploads.put(u.id, u);
        return u;
    }

    /** The part's own type when it names one, else the type its bytes show. */
    private static String contentType(Api.Part p) {
        String t = p.contentType == null ? "" : p.contentType.toLowerCase();
        if (!t.isEmpty() && !t.startsWith("multipart/") && !t.equals("application/octet-stream")) {
            return t;
        }
        byte[] d = p.data;
        if (d.length > 3 && (d[0] & 0xff) == 0x89 && d[1] == 'P' && d[2] == 'N' && d[3] == 'G') {
            return "image/png";
        }
        if (d.length > 2 && (d[0] & 0xff) == 0xff && (d[1] & 0xff) == 0xd8) {
            return "image/jpeg";
        }
        if (d.length > 3 && d[0] == 'G' && d[1] == 'I' && d[2] == 'F') {
            return "image/gif";
        }
        if (d.length > 11 && d[0] == 'R' && d[1] == 'I' && d[8] == 'W' && d[9] == 'E' && d[10] == 'B' && d[11] == 'P') {
            return "image/webp";
        }
        return "application/octet-stream";
    }

    private static JsonObject uploadJson(Store.Upload u) {
        return Api.obj("id", u.id, "fileUrl", "/files/" + u.id + "/" + u.name, "fileOldName", u.name,
                "fileSize", (long) u.data.length, "fileType", u.type);
    }

    private static boolean signedOn(Store.User u, String day) {
        for (Store.ScoreLog l : u.scoreLog) {
            if ("1".equals(l.eventType) && day.equals(Api.day(l.time))) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject task(Store store, Store.User me, JsonObject rule) {
        return Api.obj("ruleIcon", Api.s(rule, "ruleIcon"), "status", store.ruleDone(me, rule) ? "1" : "0",
                "eventName", Api.s(rule, "eventName"), "scoreValue", Api.s(rule, "scoreValue"),
                "appUrl", Api.s(rule, "appUrl"), "eventClassifyName", Api.s(rule, "eventClassifyName"));
    }

    /** The user a fans call is about: userId, or the caller when it is null. */
    private static Store.User target(Api.Call c) {
        String id = c.str("userId");
        if (Api.empty(id)) {
            return c.me();
        }
        Store.User u = c.store.user(id);
        if (u == null) {
            throw Api.err("20007", "用户不存在");
        }
        return u;
    }

    private static Store.User other(Api.Call c) {
        Store.User u = c.store.user(c.need("userId"));
        if (u == null) {
            throw Api.err("20007", "用户不存在");
        }
        return u;
    }

    private static List<Store.User> fans(Store store, Store.User target) {
        List<Store.User> out = new ArrayList<>();
        for (Store.User u : store.users.values()) {
            if (u.focus.contains(target.uid)) {
                out.add(u);
            }
        }
        return out;
    }

    private static int likesReceived(Store store, Store.User u) {
        int n = 0;
        for (Store.ForumThread t : store.threads.values()) {
            n += t.authorUid.equals(u.uid) ? t.likers.size() : 0;
        }
        for (Store.ChatThread t : store.chats.values()) {
            n += t.authorUid.equals(u.uid) ? t.likers.size() : 0;
            for (Store.ChatPost p : t.posts) {
                n += p.authorUid.equals(u.uid) ? p.likers.size() : 0;
            }
        }
        return n;
    }

    private static JsonObject fansJson(Api.Call c, Store.User u) {
        return Api.obj("id", u.uid, "appUserId", u.uid, "forumUserId", u.uid, "userName", u.username,
                "avatar", u.img, "focusCount", String.valueOf(u.focus.size()),
                "fansCount", String.valueOf(fans(c.store, u).size()), "upCount", String.valueOf(likesReceived(c.store, u)),
                "fansStatus", c.user != null && c.user.focus.contains(u.uid) ? 1 : 0);
    }

    private static void imAccount(Store.User u) {
        if (u.imKey == null) {
            u.imKey = "mf" + u.uid;
        }
    }

    /** Another user's IM identity, or the caller's own with a signature "expiry:HMAC". */
    private static JsonObject signature(Store.User u, boolean own) {
        JsonObject o = Api.obj("userKey", u.imKey == null ? "" : u.imKey, "userName", u.username, "avatar", u.img,
                "appUserId", Integer.parseInt(u.uid));
        if (own && u.imKey != null) {
            long expiry = Api.now() / 1000 + SIGNATURE_TTL_S;
            o.addProperty("userSign", expiry + ":" + hmac(u.imKey + ":" + expiry));
        }
        return o;
    }

    private static String hmac(String text) {
        try {
            String secret = System.getenv("MOTORFANS_SECRET");
            byte[] key = (secret == null || secret.isEmpty() ? "motorfans-im" : secret).getBytes(StandardCharsets.UTF_8);
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
