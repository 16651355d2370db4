/*
 * Registers account, profile and version-check handlers into the route map under their paths. Each
 * handler reads the call's fields, works on the in-memory Store, and either returns the result or
 * throws an Api error carrying a code and a message. Routes that take an SMS code call checkVCode
 * twice: once with false before the other checks, then again with true just before the change is
 * made. Every sign-in ends in login, which issues a token and reports the bound mobile, or an
 * empty string when there is none. compareVersions compares dotted versions part by part as
 * numbers, counting a missing part as 0, so 1.10 is newer than 1.9.
 */
package stub.server;

/*
 * Stand-in for the app's REST backend: accounts (register, sign-in by account, mobile or WeChat,
 * SMS codes, passwords, bindings), profiles and the version check.
 */

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class AccountRoutes {
    private AccountRoutes() {
    }

    static void register(Map<String, Api.Handler> r) {
        r.put("account/checkRegister", c -> {
            String name = c.need("checkName");
            int type = c.num("checkType", 0);
            if (type == 1) {
                return c.store.byMobile(name) != null;
            }
            if (type == 2) {
                return c.store.byName(name) != null;
            }
            throw Api.err("20002", "参数格式不正确: checkType");
        });
        r.put("account/fetchVCode", c -> {
            String mobile = mobile(c);
            int type = c.num("vcodeType", 0);
            if (type < 1 || type > 5) {
                throw Api.err("20002", "参数格式不正确: vcodeType");
            }
            Store.User owner = c.store.byMobile(mobile);
            if (type == 1 && owner != null) {
                throw Api.err("30004", "该手机号已注册");
            }
            if ((type == 2 || type == 4) && owner == null) {
                throw Api.err("38005", "该手机号未注册");
            }
            if (type == 3 && owner != null && owner != c.user) {
                throw Api.err("30004", "该手机号已注册");
            }
            String code = c.store.makeVCode(mobile, type);
            MotorfansServer.printSms(mobile, type, code);
            return null;
        });
        r.put("account/checkVCode", c -> {
            c.store.checkVCode(mobile(c), c.num("vcodeType", 0), c.need("vcode"), false);
            return null;
        });
        r.put("account/register", c -> {
            String mobile = mobile(c);
            String account = c.need("forumAccount");
            String pwd = c.need("forumPwd");
            c.store.checkVCode(mobile, 1, c.need("vcode"), false);
            if (c.store.byMobile(mobile) != null) {
                throw Api.err("30004", "该手机号已注册");
            }
            Store.User u = forumIdentity(c.store, account, pwd, true);
            c.store.checkVCode(mobile, 1, c.str("vcode"), true);
            u.mobile = mobile;
            return login(c.store, u);
        });
        r.put("account/registerWx", c -> {
            String unionId = c.need("unionId");
            String account = c.need("forumAccount");
            String pwd = c.need("forumPwd");
            Store.User u = c.store.byUnionId(unionId);
            if (u == null) {
                u = forumIdentity(c.store, account, pwd, false);
                u.unionId = unionId;
                u.wxNickname = c.str("nickname");
                if (u.img == null) {
                    u.img = c.str("avatar");
                }
                if (u.gender == 0 && c.str("gender") != null) {
                    u.gender = c.num("gender", 0);
                }
                if (u.province == null) {
                    u.province = c.str("province");
                    u.city = c.str("city");
                }
            }
            return login(c.store, u);
        });
        r.put("account/loginAccount", c -> {
            String name = c.need("loginName");
            Store.User u = c.store.byName(name);
            if (u == null) {
                u = c.store.byMobile(name);
            }
            if (u == null) {
                throw Api.err("35002", "论坛帐号不存在");
            }
            if (!c.need("password").equalsIgnoreCase(u.password)) {
                throw Api.err("35003", "论坛帐号密码错误");
            }
            return login(c.store, u);
        });
        r.put("account/loginMobile", c -> {
            String mobile = mobile(c);
            c.store.checkVCode(mobile, 4, c.need("vcode"), false);
            Store.User u = c.store.byMobile(mobile);
            if (u == null) {
                throw Api.err("38005", "该手机号未注册");
            }
            c.store.checkVCode(mobile, 4, c.str("vcode"), true);
            return login(c.store, u);
        });
        r.put("account/loginWx", c -> {
            Store.User u = c.store.byUnionId(c.need("unionId"));
            if (u == null) {
                throw Api.err("35004", "微信帐号未绑定");
            }
            return login(c.store, u);
        });
        r.put("account/checkMobile", c -> {
            Store.User me = c.me();
            if (!mobile(c).equals(me.mobile)) {
                throw Api.err("38001", "手机号与绑定的手机号不一致");
            }
            return null;
        });
        r.put("account/changePwd", c -> {
            String mobile = mobile(c);
            String pwd = c.need("password");
            c.store.checkVCode(mobile, 2, c.need("vcode"), false);
            Store.User u = c.store.byMobile(mobile);
            if (u == null) {
                throw Api.err("38005", "该手机号未注册");
            }
            c.store.checkVCode(mobile, 2, c.str("vcode"), true);
            u.password = pwd;
            c.store.dropTokens(u);
            return null;
        });
        r.put("account/bindMobile", c -> {
            Store.User me = c.me();
            String mobile = mobile(c);
            c.store.checkVCode(mobile, 3, c.need("vcode"), false);
            Store.User owner = c.store.byMobile(mobile);
            if (owner != null && owner != me) {
                throw Api.err("30004", "该手机号已注册");
            }
            c.store.checkVCode(mobile, 3, c.str("vcode"), true);
            me.mobile = mobile;
            return null;
        });
        r.put("account/unbindWx", c -> {
            Store.User me = c.me();
            if (me.unionId == null) {
                throw Api.err("10002", "未绑定微信");
            }
            me.unionId = null;
            me.wxNickname = null;
            return null;
        });
        r.put("account/bindWx", c -> {
            Store.User me = c.me();
            String unionId = c.need("unionId");
            Store.User owner = c.store.byUnionId(unionId);
            if (owner != null && owner != me) {
                throw Api.err("10002", "该微信已绑定其他帐号");
            }
            me.unionId = unionId;
            me.wxNickname = c.str("nickname");
            return null;
        });
        r.put("account/bindForum", c -> {
            Store.User me = c.me();
            String account = c.need("forumAccount");
            String pwd = c.need("forumPwd");
            Store.User owner = c.store.byName(account);
            if (owner != null && !pwd.equalsIgnoreCase(owner.password)) {
                throw Api.err("39002", "论坛帐号密码错误");
            }
            if (owner != null && owner != me) {
                throw Api.err("39003", "论坛帐号重复");
            }
            me.username = account;
            me.password = pwd;
            return null;
        });
        r.put("account/detail", c -> {
            Store.User me = c.me();
            return Api.obj("userName", me.username, "mobile", me.mobile == null ? "" : me.mobile,
                    "wechat", me.unionId != null, "nickName", me.wxNickname, "forumAccuont", me.username);
        });
        r.put("user/userInfo", c -> userJson(c.me()));
        r.put("user/userHomePage", c -> {
            Store.User u = c.store.user(c.need("uid"));
            if (u == null) {
                throw Api.err("35002", "论坛帐号不存在");
            }
            JsonObject o = userJson(u);
            o.remove("mobile");
            List<JsonElement> posts = new ArrayList<>();
            for (Store.ForumThread t : ForumRoutes.newestFirst(c.store.threads.values())) {
                if (t.authorUid.equals(u.uid)) {
                    posts.add(ForumRoutes.postJson(c.store, t, c.uid()));
                }
            }
            o.add("posts", c.page(posts));
            return o;
        });
        r.put("vncontrol/checkVn", c -> {
            JsonObject v = c.store.version;
            String current = c.str("appVersion");
            boolean newer = current != null && compareVersions(Api.s(v, "version"), current) > 0;
            return Api.obj("version", Api.s(v, "version"), "descrip", Api.s(v, "descrip"),
                    "force", newer ? Api.s(v, "force") : "0", "needUpdate", newer ? "1" : "0", "url", Api.s(v, "url"));
        });
    }

    /** The mobile of the request, checked for the 11-digit format. */
    static String mobile(Api.Call c) {
        String m = c.need("mobile");
        if (!m.matches("1\\d{10}")) {
            throw Api.err("20002", "手机号格式不正确");
        }
        return m;
    }

    /**
     * The user holding a forum account: the existing one when its password matches and it has no
     * mobile (byMobile) or no WeChat yet, or a new one.
     */
    private static Store.User forumIdentity(Store store, String account, String pwd, boolean byMobile) {
        Store.User u = store.byName(account);
        if (u != null) {
            if (!pwd.equalsIgnoreCase(u.password)) {
                throw Api.err("30008", "论坛帐号密码错误");
            }
            if (byMobile ? u.mobile != null : u.unionId != null) {
                throw Api.err("39003", "论坛帐号重复");
            }
            return u;
        }
        u = store.newUser();
        u.username = account;
        u.password = pwd;
        return u;
    }

    static JsonObject login(Store store, Store.User u) {
        return Api.obj("accessToken", store.issueToken(u), "bindMobile", u.mobile == null ? "" : u.mobile);
    }

    static JsonObject userJson(Store.User u) {
        return Api.obj("uid", u.uid, "appUserId", u.uid, "username", u.username, "img", u.img,
                "bio", u.bio, "gender", u.gender, "regdate", u.regdate, "resideprovince", u.province,
                "residecity", u.city, "mobile", u.mobile == null ? "" : u.mobile);
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0;
            int q = i < y.length ? parse(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    private static int parse(String s) {
        String digits = s.replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
