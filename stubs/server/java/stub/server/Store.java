package stub.server;

/*
 * Stand-in for the app's REST backend: the state it keeps in memory. The catalogue the app only
 * reads comes from seed.json; everything else is made by the app's own calls.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

final class Store {
    static final long TOKEN_TTL_MS = 30L * 24 * 3600 * 1000;
    static final long VCODE_TTL_MS = 15L * 60 * 1000;

    static class User {
        String uid;
        String username;
        String password;
        String mobile;
        String unionId;
        String wxNickname;
        String img;
        String bio;
        int gender;
        long regdate;
        String province;
        String city;
        int score;
        int importedForumScore;
        boolean imported;
        String imKey;
        Double lat;
        Double lng;
        int shareLoc = 1;
        final Set<String> deviceTokens = new LinkedHashSet<>();
        final Set<String> focus = new LinkedHashSet<>();
        final Set<String> favForums = new LinkedHashSet<>();
        final Set<String> favThreads = new LinkedHashSet<>();
        final Set<String> focusMotors = new LinkedHashSet<>();
        final Set<String> focusGoods = new LinkedHashSet<>();
        final Map<String, Integer> cart = new LinkedHashMap<>();
        final List<History> history = new ArrayList<>();
        final List<ScoreLog> scoreLog = new ArrayList<>();
        final List<JsonObject> addresses = new ArrayList<>();
    }

    static class History {
        String id;
        String kind;
        String relatedId;
        long time;
    }

    static class ScoreLog {
        String eventType;
        int value;
        long time;
    }

    static class Floor {
        String pid;
        int position;
        String authorUid;
        String message;
        long dateline;
        String quoteAuthor;
        String quoteDate;
        String quoteMessage;
    }

    static class ForumThread {
        String tid;
        String fid;
        String authorUid;
        String subject;
        long dateline;
        long lastPost;
        int views;
        int sharetimes;
        int isTop;
        int isHot;
        int digest;
        int closed;
        final Set<String> likers = new LinkedHashSet<>();
        final List<Floor> floors = new ArrayList<>();
    }

    static class Notification {
        int id;
        String uid;
        String type;
        long dateline;
        String tid;
        int pid;
        int position;
        String subject;
        String message;
        String note;
        String quoteAuthor;
        String quoteDate;
        String quoteMessage;
        String operatorUid;
    }

    static class ChatThread {
        String threadId;
        String motorId;
        String authorUid;
        String message;
        List<String> imgs = new ArrayList<>();
        long dateline;
        int views;
        final Set<String> likers = new LinkedHashSet<>();
        final List<ChatPost> posts = new ArrayList<>();
    }

    static class ChatPost {
        String postId;
        String threadId;
        String authorUid;
        String message;
        String targetPostId;
        long dateline;
        final Set<String> likers = new LinkedHashSet<>();
    }

    static class ChatNotice {
        String id;
        String uid;
        int noticeType;
        long time;
        String sendUid;
        String threadId;
        String postId;
        boolean read;
    }

    static class Evaluation {
        String uid;
        String motorId;
        List<Integer> scores = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        long time;
    }

    static class Inquiry {
        String id;
        String uid;
        String motorId;
        String merchantId;
        String userCity;
        String userName;
        String mobile;
        long time;
    }

    static class Order {
        String orderNo;
        String uid;
        int status;
        int payStatus;
        Integer payMethod;
        long createTime;
        long payTime;
        String payNo;
        int buyType;
        JsonObject address;
        String remark;
        double goodsAmount;
        double freight;
        int score;
        String expressNo;
        boolean deleted;
        final List<JsonObject> snaps = new ArrayList<>();
        final List<JsonObject> routes = new ArrayList<>();
    }

    static class Responder {
        String uid;
        double lat;
        double lng;
        long time;
        boolean active;
    }

    static class Rescue {
        String id;
        String rescueNo;
        String uid;
        double lat;
        double lng;
        String range;
        String address;
        String province;
        String city;
        String desc;
        int status;
        long start;
        final Map<String, Responder> responders = new LinkedHashMap<>();
    }

    static class Upload {
        String id;
        String uid;
        String name;
        String type;
        String busType;
        byte[] data;
    }

    static class Token {
        String uid;
        long expires;
    }

    static class VCode {
        String code;
        long time;
    }

    private final Random random = new SecureRandom();
    private long seq = 1000;

    /* catalogue from seed.json */
    JsonObject version;
    JsonObject payment;
    final List<JsonObject> dictionary = new ArrayList<>();
    final List<JsonObject> brands = new ArrayList<>();
    final List<JsonObject> motors = new ArrayList<>();
    final List<JsonObject> merchants = new ArrayList<>();
    final List<JsonObject> repairs = new ArrayList<>();
    final List<JsonObject> channels = new ArrayList<>();
    final List<JsonObject> forums = new ArrayList<>();
    final List<JsonObject> banners = new ArrayList<>();
    final List<JsonObject> categories = new ArrayList<>();
    final List<JsonObject> goods = new ArrayList<>();
    final List<JsonObject> scoreRules = new ArrayList<>();
    JsonArray evaluateTemplate = new JsonArray();

    /* state made by the app */
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Token> tokens = new HashMap<>();
    final Map<String, VCode> vcodes = new HashMap<>();
    final Map<String, ForumThread> threads = new LinkedHashMap<>();
    final List<Notification> notifications = new ArrayList<>();
    final Map<String, ChatThread> chats = new LinkedHashMap<>();
    final List<ChatNotice> chatNotices = new ArrayList<>();
    final List<Evaluation> evaluations = new ArrayList<>();
    final List<Inquiry> inquiries = new ArrayList<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, Rescue> rescues = new LinkedHashMap<>();
    final Set<String> viewedRescueNotices = new LinkedHashSet<>();
    final Map<String, Upload> uploads = new LinkedHashMap<>();
    final List<JsonObject> feedback = new ArrayList<>();
    final Set<String> openedPushes = new LinkedHashSet<>();
    final Map<String, Integer> stock = new HashMap<>();
    final Map<String, Long> homeRefresh = new HashMap<>();
    final Map<String, Integer> forumViews = new HashMap<>();
    final Map<String, Integer> motorViews = new HashMap<>();

    String nextId() {
        return String.valueOf(++seq);
    }

    /** Reads the catalogue: system property motorfans.seed, else stubs/server/seed.json or seed.json. */
    void loadSeed() throws IOException {
        JsonObject seed;
        String prop = System.getProperty("motorfans.seed");
        Path path = null;
        for (String p : new String[]{prop, "stubs/server/seed.json", "seed.json"}) {
            if (p != null && Files.isRegularFile(Paths.get(p))) {
                path = Paths.get(p);
                break;
            }
        }
        if (path != null) {
            seed = JsonParser.parseString(new String(Files.readAllBytes(path), StandardCharsets.UTF_8)).getAsJsonObject();
        } else {
            InputStream in = Store.class.getResourceAsStream("/seed.json");
            if (in == null) {
                throw new IOException("seed.json not found (set -Dmotorfans.seed=PATH)");
            }
            try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                seed = JsonParser.parseReader(r).getAsJsonObject();
            }
        }
        version = seed.getAsJsonObject("version");
        payment = seed.getAsJsonObject("payment");
        fill(dictionary, seed, "dictionary");
        fill(brands, seed, "brands");
        fill(motors, seed, "motors");
        fill(merchants, seed, "merchants");
        fill(repairs, seed, "repairs");
        fill(channels, seed, "channels");
        fill(forums, seed, "forums");
        fill(banners, seed, "banners");
        fill(categories, seed, "categories");
        fill(goods, seed, "goods");
        fill(scoreRules, seed, "scoreRules");
        evaluateTemplate = seed.getAsJsonArray("evaluateTemplate");
        for (JsonObject g : goods) {
            for (JsonElement sku : g.getAsJsonArray("skus")) {
                JsonObject k = sku.getAsJsonObject();
                stock.put(Api.s(k, "skuId"), k.get("stock").getAsInt());
            }
        }
        long now = Api.now();
        List<JsonObject> seedUsers = new ArrayList<>();
        fill(seedUsers, seed, "users");
        for (JsonObject su : seedUsers) {
            User u = new User();
            u.uid = Api.s(su, "uid");
            u.username = Api.s(su, "username");
            u.password = Api.s(su, "password");
            u.mobile = Api.s(su, "mobile");
            u.img = Api.s(su, "img");
            u.bio = Api.s(su, "bio");
            u.gender = su.get("gender").getAsInt();
            u.province = Api.s(su, "province");
            u.city = Api.s(su, "city");
            u.regdate = now / 1000 - 86400L * 200;
            if (su.has("lat")) {
                u.lat = su.get("lat").getAsDouble();
                u.lng = su.get("lng").getAsDouble();
            }
            users.put(u.uid, u);
        }
        List<JsonObject> seedThreads = new ArrayList<>();
        fill(seedThreads, seed, "threads");
        for (JsonObject st : seedThreads) {
            long at = now - st.get("hoursAgo").getAsLong() * 3600 * 1000;
            ForumThread t = new ForumThread();
            t.tid = nextId();
            t.fid = Api.s(st, "fid");
            t.authorUid = Api.s(st, "authorUid");
            t.subject = Api.s(st, "subject");
            t.dateline = at;
            t.lastPost = at;
            t.isTop = st.has("isTop") ? st.get("isTop").getAsInt() : 0;
            t.digest = st.has("digest") ? st.get("digest").getAsInt() : 0;
            Floor f = new Floor();
            f.pid = nextId();
            f.position = 1;
            f.authorUid = t.authorUid;
            f.message = Api.s(st, "message");
            f.dateline = at;
            t.floors.add(f);
            threads.put(t.tid, t);
        }
    }

    private static void fill(List<JsonObject> into, JsonObject seed, String key) {
        JsonArray a = seed.getAsJsonArray(key);
        if (a != null) {
            for (JsonElement e : a) {
                into.add(e.getAsJsonObject());
            }
        }
    }

    static JsonObject find(List<JsonObject> list, String key, String value) {
        if (value == null) {
            return null;
        }
        for (JsonObject o : list) {
            if (value.equals(Api.s(o, key))) {
                return o;
            }
        }
        return null;
    }

    /* accounts */

    User user(String uid) {
        return uid == null ? null : users.get(uid);
    }

    User byName(String username) {
        for (User u : users.values()) {
            if (username != null && username.equals(u.username)) {
                return u;
            }
        }
        return null;
    }

    User byMobile(String mobile) {
        for (User u : users.values()) {
            if (mobile != null && mobile.equals(u.mobile)) {
                return u;
            }
        }
        return null;
    }

    User byUnionId(String unionId) {
        for (User u : users.values()) {
            if (unionId != null && unionId.equals(u.unionId)) {
                return u;
            }
        }
        return null;
    }

    User byImKey(String key) {
        for (User u : users.values()) {
            if (key != null && key.equals(u.imKey)) {
                return u;
            }
        }
        return null;
    }

    User newUser() {
        User u = new User();
        u.uid = nextId();
        u.regdate = Api.now() / 1000;
        users.put(u.uid, u);
        return u;
    }

    String issueToken(User u) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 32; i++) {
            sb.append(Integer.toHexString(random.nextInt(16)));
        }
        Token t = new Token();
        t.uid = u.uid;
        t.expires = Api.now() + TOKEN_TTL_MS;
        tokens.put(sb.toString(), t);
        return sb.toString();
    }

    /** The user of a live token, or null for an unknown or expired one. */
    User userOfToken(String token) {
        Token t = token == null ? null : tokens.get(token);
        if (t == null) {
            return null;
        }
        if (t.expires < Api.now()) {
            tokens.remove(token);
            return null;
        }
        return users.get(t.uid);
    }

    void dropTokens(User u) {
        tokens.values().removeIf(t -> t.uid.equals(u.uid));
    }

    String makeVCode(String mobile, int type) {
        VCode v = new VCode();
        v.code = String.format("%06d", random.nextInt(1000000));
        v.time = Api.now();
        vcodes.put(mobile + "#" + type, v);
        return v.code;
    }

    String vcode(String mobile, int type) {
        VCode v = vcodes.get(mobile + "#" + type);
        return v == null || v.time + VCODE_TTL_MS < Api.now() ? null : v.code;
    }

    /** Checks a code (30003 when wrong or expired); consume drops it after use. */
    void checkVCode(String mobile, int type, String code, boolean consume) {
        String kept = vcode(mobile, type);
        if (kept == null || !kept.equals(code == null ? null : code.trim())) {
            throw Api.err("30003", "验证码不正确");
        }
        if (consume) {
            vcodes.remove(mobile + "#" + type);
        }
    }

    /* score */

    JsonObject rule(String eventType) {
        return find(scoreRules, "eventType", eventType);
    }

    /** True when the rule's event has been scored today (daily rules) or ever (once rules). */
    boolean ruleDone(User u, JsonObject rule) {
        String type = Api.s(rule, "eventType");
        boolean daily = rule.get("daily").getAsBoolean();
        String today = Api.day(Api.now());
        for (ScoreLog l : u.scoreLog) {
            if (type.equals(l.eventType) && (!daily || today.equals(Api.day(l.time)))) {
                return true;
            }
        }
        return false;
    }

    /** Scores an event by its rule, at most once a day (or once ever); returns the points given. */
    int award(User u, String eventType) {
        JsonObject rule = rule(eventType);
        if (rule == null || ruleDone(u, rule)) {
            return 0;
        }
        return addScore(u, eventType, rule.get("scoreValue").getAsInt());
    }

    int addScore(User u, String eventType, int value) {
        ScoreLog l = new ScoreLog();
        l.eventType = eventType;
        l.value = value;
        l.time = Api.now();
        u.scoreLog.add(l);
        u.score += value;
        return value;
    }

    /** Forum credits earned by forum activity: 2 a thread, 1 a reply. */
    int forumCredits(User u) {
        int credits = 0;
        for (ForumThread t : threads.values()) {
            for (Floor f : t.floors) {
                if (u.uid.equals(f.authorUid)) {
                    credits += f.position == 1 ? 2 : 1;
                }
            }
        }
        return credits;
    }

    /* history */

    void addHistory(User u, String kind, String relatedId) {
        if (u == null) {
            return;
        }
        u.history.removeIf(h -> h.kind.equals(kind) && h.relatedId.equals(relatedId));
        History h = new History();
        h.id = nextId();
        h.kind = kind;
        h.relatedId = relatedId;
        h.time = Api.now();
        u.history.add(0, h);
    }

    List<History> history(User u, String kind) {
        List<History> out = new ArrayList<>();
        for (History h : u.history) {
            if (h.kind.equals(kind)) {
                out.add(h);
            }
        }
        return out;
    }

    /* forum tree */

    JsonObject forum(String fid) {
        return find(forums, "fid", fid);
    }

    List<JsonObject> childForums(String fid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : forums) {
            if (fid == null ? Api.s(f, "parentFid") == null : fid.equals(Api.s(f, "parentFid"))) {
                out.add(f);
            }
        }
        return out;
    }

    /** fid and every board below it. */
    Set<String> forumAndBelow(String fid) {
        Set<String> out = new LinkedHashSet<>();
        out.add(fid);
        for (JsonObject c : childForums(fid)) {
            out.addAll(forumAndBelow(Api.s(c, "fid")));
        }
        return out;
    }

    /** The channel a board belongs to (through its top board). */
    String channelOf(String fid) {
        JsonObject f = forum(fid);
        while (f != null && Api.s(f, "parentFid") != null) {
            f = forum(Api.s(f, "parentFid"));
        }
        return f == null ? null : Api.s(f, "channelId");
    }

    JsonObject channel(String id) {
        return find(channels, "id", id);
    }

    List<JsonObject> channelsIn(String group) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : channels) {
            if (Api.list(c, "groups").contains(group)) {
                out.add(c);
            }
        }
        return out;
    }

    JsonObject motor(String id) {
        return find(motors, "id", id);
    }

    JsonObject brand(String id) {
        return find(brands, "id", id);
    }

    JsonObject merchant(String id) {
        return find(merchants, "id", id);
    }

    /** A goods entry and its sku, by skuId: {goods, sku}, or null. */
    JsonObject[] sku(String skuId) {
        for (JsonObject g : goods) {
            for (JsonElement e : g.getAsJsonArray("skus")) {
                if (Api.s(e.getAsJsonObject(), "skuId").equals(skuId)) {
                    return new JsonObject[]{g, e.getAsJsonObject()};
                }
            }
        }
        return null;
    }

    Rescue openRescueOf(String uid) {
        for (Rescue r : rescues.values()) {
            if (r.uid.equals(uid) && r.status == 0) {
                return r;
            }
        }
        return null;
    }
}
