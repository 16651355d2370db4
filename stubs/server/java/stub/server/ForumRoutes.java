package stub.server;

/*
 * Stand-in for the app's REST backend: the forum (home pages, boards, threads and their floors,
 * likes, favourites, shares, search), "my" forum pages, view history and forum notifications.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class ForumRoutes {
    private static final Pattern ATTACH = Pattern.compile("\\[attach\\](\\w+)\\[/attach\\]");
    private static final Pattern QUOTE = Pattern.compile("(?s)\\[quote\\].*?\\[/quote\\]");

    private ForumRoutes() {
    }

    static void register(Map<String, Api.Handler> r) {
        r.put("forum/v3/queryForumHomePage", c -> Api.obj(
                "banners", banners(c.store, "forum"),
                "forums", channelList(c.store.channelsIn("forum_tab")),
                "channels", channelList(c.store.channelsIn("forum_entry"))));
        r.put("forum/v2/queryAppHomePage", c -> {
            if (c.pageNo() == 1) {
                // A refresh then brings only the threads newer than this first page.
                c.store.homeRefresh.put(c.uid() == null ? "" : c.uid(), Api.now());
            }
            List<JsonElement> items = new ArrayList<>();
            for (Store.ForumThread t : hottest(c.store.threads.values())) {
                items.add(postJson(c.store, t, c.uid()));
            }
            return Api.obj("banners", banners(c.store, "home"), "hotThreads", c.page(items));
        });
        r.put("forum/refreshAppHomePage", c -> {
            String key = c.uid() == null ? "" : c.uid();
            Long since = c.store.homeRefresh.get(key);
            c.store.homeRefresh.put(key, Api.now());
            JsonArray out = new JsonArray();
            for (Store.ForumThread t : hottest(c.store.threads.values())) {
                if ((since == null || t.lastPost > since) && out.size() < 10) {
                    out.add(postJson(c.store, t, c.uid()));
                }
            }
            return out;
        });
        r.put("forum/queryForumHomeTopThread", c -> {
            List<JsonElement> items = new ArrayList<>();
            for (Store.ForumThread t : newestFirst(c.store.threads.values())) {
                if (t.isTop == 1) {
                    items.add(postJson(c.store, t, c.uid()));
                }
            }
            return c.page(items);
        });
        r.put("forum/queryForumHomeNewThreadPage", c -> {
            List<JsonElement> items = new ArrayList<>();
            for (Store.ForumThread t : newestFirst(c.store.threads.values())) {
                items.add(postJson(c.store, t, c.uid()));
            }
            return c.page(items);
        });
        r.put("forum/v2/queryForumHomeThreadPage", c -> {
            String channelId = c.need("channelId");
            List<JsonElement> items = new ArrayList<>();
            for (Store.ForumThread t : lastPostFirst(c.store.threads.values())) {
                if (channelId.equals(c.store.channelOf(t.fid))) {
                    items.add(postJson(c.store, t, c.uid()));
                }
            }
            return c.page(items);
        });
        r.put("forum/queryForumList", c -> {
            // The plate heads its sub-plates as their group, as the app reads a list.
            JsonArray out = new JsonArray();
            out.add(plateJson(c.store, c.store.forum(board(c, c.need("fid"))), c.uid(), 1));
            return out;
        });
        r.put("forum/v2/queryForumList", c -> boardsOfChannel(c));
        r.put("send/v2/getAllForum", c -> boardsOfChannel(c));
        r.put("send/getForumChannel", c -> channelList(c.store.channelsIn("post_channel")));
        r.put("forum/queryForumDetail", c -> {
            String fid = board(c, c.need("fid"));
            JsonObject f = c.store.forum(fid);
            String today = Api.day(Api.now());
            int todayPosts = 0;
            JsonArray top = new JsonArray();
            for (Store.ForumThread t : newestFirst(c.store.threads.values())) {
                if (t.fid.equals(fid)) {
                    for (Store.Floor fl : t.floors) {
                        if (today.equals(Api.day(fl.dateline))) {
                            todayPosts++;
                        }
                    }
                    if (t.isTop == 1) {
                        top.add(postJson(c.store, t, c.uid()));
                    }
                }
            }
            Integer views = c.store.forumViews.get(fid + "#" + today);
            return Api.obj("fid", fid, "name", Api.s(f, "name"), "type", Api.s(f, "type"),
                    "posts", postCount(c.store, fid), "favtimes", favCount(c.store, fid),
                    "status", c.user != null && c.user.favForums.contains(fid) ? 1 : 0,
                    "subForums", c.store.childForums(fid).size(), "todayposts", todayPosts,
                    "todayviews", views == null ? 0 : views, "topThread", top);
        });
        r.put("forum/queryForumDetailThreadPage", c -> {
            String fid = board(c, c.need("fid"));
            int sort = c.num("sortType", 1);
            List<Store.ForumThread> list = new ArrayList<>();
            for (Store.ForumThread t : c.store.threads.values()) {
                if (t.fid.equals(fid) && (sort != 3 || t.digest == 1)) {
                    list.add(t);
                }
            }
            list = sort == 2 ? newestFirst(list) : lastPostFirst(list);
            List<JsonElement> items = new ArrayList<>();
            for (Store.ForumThread t : list) {
                items.add(postJson(c.store, t, c.uid()));
            }
            return c.page(items);
        });
        r.put("forum/queryThreadDetail", c -> {
            Store.ForumThread t = thread(c, c.need("tid"));
            boolean authorOnly = "1".equals(c.str("viewAuthor"));
            List<JsonElement> floors = new ArrayList<>();
            for (Store.Floor f : t.floors) {
                if (!authorOnly || f.authorUid.equals(t.authorUid)) {
                    floors.add(floorJson(c.store, t, f, c.uid()));
                }
            }
            t.views++;
            String key = t.fid + "#" + Api.day(Api.now());
            Integer v = c.store.forumViews.get(key);
            c.store.forumViews.put(key, v == null ? 1 : v + 1);
            c.store.addHistory(c.user, "thread", t.tid);
            JsonObject head = postJson(c.store, t, c.uid());
            head.add("posts", c.page(floors));
            return head;
        });
        r.put("send/sendThread", c -> {
            Store.User me = c.me();
            String fid = board(c, c.need("fid"));
            String subject = c.need("subject");
            String message = c.need("message");
            String tid = c.str("tid");
            long now = Api.now();
            if (!Api.empty(tid)) {
                Store.ForumThread t = thread(c, tid);
                if (!t.authorUid.equals(me.uid)) {
                    throw Api.err("40001", "用户发帖权限不足");
                }
                t.fid = fid;
                t.subject = subject;
                t.floors.get(0).message = message;
                return null;
            }
            Store.ForumThread t = new Store.ForumThread();
            t.tid = c.store.nextId();
            t.fid = fid;
            t.authorUid = me.uid;
            t.subject = subject;
            t.dateline = now;
            t.lastPost = now;
            Store.Floor f = new Store.Floor();
            f.pid = c.store.nextId();
            f.position = 1;
            f.authorUid = me.uid;
            f.message = message;
            f.dateline = now;
            t.floors.add(f);
            c.store.threads.put(t.tid, t);
            c.store.award(me, "11");
            return null;
        });
        r.put("send/sendPost", c -> {
            Store.User me = c.me();
            Store.ForumThread t = thread(c, c.need("tid"));
            String message = c.need("message");
            int position = c.num("position", 0);
            int target = c.num("targetPosition", 0);
            if (position != 0) {
                Store.Floor f = floor(t, position);
                if (!f.authorUid.equals(me.uid)) {
                    throw Api.err("43001", "回复错误");
                }
                f.message = message;
                return null;
            }
            if (t.closed == 1) {
                throw Api.err("40002", "用户回帖权限不足");
            }
            long now = Api.now();
            Store.Floor f = new Store.Floor();
            f.pid = c.store.nextId();
            f.position = t.floors.get(t.floors.size() - 1).position + 1;
            f.authorUid = me.uid;
            f.message = message;
            f.dateline = now;
            Store.Floor quoted = null;
            if (target != 0) {
                quoted = floor(t, target);
                Store.User qa = c.store.user(quoted.authorUid);
                f.quoteAuthor = qa == null ? "" : qa.username;
                f.quoteDate = Api.time(quoted.dateline, "yyyy-MM-dd HH:mm");
                f.quoteMessage = stripQuote(quoted.message);
            }
            t.floors.add(f);
            t.lastPost = now;
            notify(c.store, t.authorUid, me, "post", t, f, me.username + " 回复了您的帖子 " + t.subject);
            if (quoted != null && !quoted.authorUid.equals(t.authorUid)) {
                notify(c.store, quoted.authorUid, me, "post", t, f, me.username + " 回复了您在 " + t.subject + " 的回帖");
            }
            c.store.award(me, "12");
            return null;
        });
        r.put("forum/likeThread", c -> {
            Store.User me = c.me();
            Store.ForumThread t = thread(c, c.need("tid"));
            if (!t.likers.remove(me.uid)) {
                t.likers.add(me.uid);
                notify(c.store, t.authorUid, me, "like", t, t.floors.get(0), me.username + " 赞了您的帖子 " + t.subject);
            }
            return null;
        });
        r.put("forum/shareThread", c -> {
            thread(c, c.need("tid")).sharetimes++;
            return null;
        });
        r.put("user/addFavorite", c -> favorite(c, true));
        r.put("user/delFavorite", c -> favorite(c, false));
        r.put("forum/queryKeyWordsThread", c -> {
            String kw = c.need("keywords");
            int days = c.num("searchTime", 0);
            long after = days > 0 ? Api.now() - days * 86400000L : 0;
            List<JsonElement> items = new ArrayList<>();
            for (Store.ForumThread t : newestFirst(c.store.threads.values())) {
                if (t.dateline >= after && (t.subject.contains(kw) || t.floors.get(0).message.contains(kw))) {
                    JsonObject p = postJson(c.store, t, c.uid());
                    p.addProperty("highlightSubject", escape(t.subject).replace(escape(kw), "<font color='#ff6600'>" + escape(kw) + "</font>"));
                    items.add(p);
                }
            }
            return Api.obj("keywords", kw, "result", c.page(items));
        });
        r.put("forum/queryKeyWordsUser", c -> {
            String kw = c.need("keywords");
            List<JsonElement> items = new ArrayList<>();
            for (Store.User u : c.store.users.values()) {
                if (u.username != null && u.username.contains(kw)) {
                    JsonObject o = AccountRoutes.userJson(u);
                    o.remove("mobile");
                    items.add(o);
                }
            }
            return Api.obj("keywords", kw, "result", c.page(items));
        });
        r.put("user/queryMyThreadPage", c -> {
            Store.User me = c.me();
            List<JsonElement> items = new ArrayList<>();
            for (Store.ForumThread t : newestFirst(c.store.threads.values())) {
                if (t.authorUid.equals(me.uid)) {
                    items.add(postJson(c.store, t, me.uid));
                }
            }
            return c.page(items);
        });
        r.put("user/queryMyPostPage", c -> {
            Store.User me = c.me();
            List<Object[]> mine = new ArrayList<>();
            for (Store.ForumThread t : c.store.threads.values()) {
                for (Store.Floor f : t.floors) {
                    if (f.position > 1 && f.authorUid.equals(me.uid)) {
                        mine.add(new Object[]{t, f});
                    }
                }
            }
            mine.sort((a, b) -> Long.compare(((Store.Floor) b[1]).dateline, ((Store.Floor) a[1]).dateline));
            List<JsonElement> items = new ArrayList<>();
            for (Object[] x : mine) {
                items.add(floorJson(c.store, (Store.ForumThread) x[0], (Store.Floor) x[1], me.uid));
            }
            return c.page(items);
        });
        r.put("user/queryMyFavoriteForum", c -> {
            Store.User me = c.me();
            JsonArray out = new JsonArray();
            for (String fid : me.favForums) {
                JsonObject f = c.store.forum(fid);
                if (f != null) {
                    out.add(plateJson(c.store, f, me.uid, 3));
                }
            }
            return out;
        });
        r.put("user/queryMyFavoriteThread", c -> {
            Store.User me = c.me();
            List<String> tids = new ArrayList<>(me.favThreads);
            Collections.reverse(tids);
            List<JsonElement> items = new ArrayList<>();
            for (String tid : tids) {
                Store.ForumThread t = c.store.threads.get(tid);
                if (t != null) {
                    items.add(postJson(c.store, t, me.uid));
                }
            }
            return c.page(items);
        });
        r.put("user/userHistory", c -> {
            Store.User me = c.me();
            JsonArray out = new JsonArray();
            for (Store.History h : c.store.history(me, "thread")) {
                Store.ForumThread t = c.store.threads.get(h.relatedId);
                if (t != null) {
                    Store.User a = c.store.user(t.authorUid);
                    out.add(Api.obj("id", h.id, "relatedId", t.tid, "title", t.subject,
                            "author", a == null ? "" : a.username, "viewTime", Api.time(h.time, "yyyy-MM-dd HH:mm")));
                }
            }
            return out;
        });
        r.put("user/delViewHistory", c -> {
            Store.User me = c.me();
            List<String> ids = c.strs("ids");
            if (ids.isEmpty()) {
                throw Api.err("20001", "参数为空: ids");
            }
            me.history.removeIf(h -> ids.contains(h.id));
            return null;
        });
        r.put("user/userNotification", c -> {
            Store.User me = c.me();
            List<JsonElement> items = new ArrayList<>();
            for (int i = c.store.notifications.size() - 1; i >= 0; i--) {
                Store.Notification n = c.store.notifications.get(i);
                if (n.uid.equals(me.uid)) {
                    items.add(notificationJson(c.store, n));
                }
            }
            return c.page(items);
        });
    }

    /* lists and orders */

    static List<Store.ForumThread> newestFirst(Collection<Store.ForumThread> in) {
        List<Store.ForumThread> list = new ArrayList<>(in);
        list.sort((a, b) -> Long.compare(b.dateline, a.dateline));
        return list;
    }

    static List<Store.ForumThread> lastPostFirst(Collection<Store.ForumThread> in) {
        List<Store.ForumThread> list = new ArrayList<>(in);
        list.sort((a, b) -> Long.compare(b.lastPost, a.lastPost));
        return list;
    }

    static List<Store.ForumThread> hottest(Collection<Store.ForumThread> in) {
        List<Store.ForumThread> list = newestFirst(in);
        list.sort(Comparator.comparingInt(ForumRoutes::heat).reversed());
        return list;
    }

    static int heat(Store.ForumThread t) {
        return t.views + 5 * (t.floors.size() - 1) + 3 * t.likers.size();
    }

    /* lookups */

    static String board(Api.Call c, String fid) {
        if (c.store.forum(fid) == null) {
            throw Api.err("41000", "板块不存在");
        }
        return fid;
    }

    static Store.ForumThread thread(Api.Call c, String tid) {
        Store.ForumThread t = c.store.threads.get(tid);
        if (t == null) {
            throw Api.err("42000", "帖子不存在");
        }
        return t;
    }

    static Store.Floor floor(Store.ForumThread t, int position) {
        for (Store.Floor f : t.floors) {
            if (f.position == position) {
                return f;
            }
        }
        throw Api.err("43000", "回复不存在");
    }

    private static JsonArray boardsOfChannel(Api.Call c) {
        String channelId = c.need("channelId");
        JsonArray out = new JsonArray();
        for (JsonObject f : c.store.childForums(null)) {
            if (channelId.equals(Api.s(f, "channelId"))) {
                out.add(plateJson(c.store, f, c.uid(), 1));
            }
        }
        return out;
    }

    private static Object favorite(Api.Call c, boolean add) {
        Store.User me = c.me();
        String id = c.need("id");
        String type = c.need("idtype");
        Set<String> set;
        if ("fid".equals(type)) {
            board(c, id);
            set = me.favForums;
        } else if ("tid".equals(type)) {
            thread(c, id);
            set = me.favThreads;
        } else {
            throw Api.err("20002", "参数格式不正确: idtype");
        }
        if (add) {
            set.add(id);
        } else {
            set.remove(id);
        }
        return null;
    }

    /* counts */

    static int postCount(Store store, String fid) {
        int n = 0;
        Set<String> fids = store.forumAndBelow(fid);
        for (Store.ForumThread t : store.threads.values()) {
            if (fids.contains(t.fid)) {
                n += t.floors.size();
            }
        }
        return n;
    }

    static int favCount(Store store, String fid) {
        int n = 0;
        for (Store.User u : store.users.values()) {
            if (u.favForums.contains(fid)) {
                n++;
            }
        }
        return n;
    }

    static int threadFavCount(Store store, String tid) {
        int n = 0;
        for (Store.User u : store.users.values()) {
            if (u.favThreads.contains(tid)) {
                n++;
            }
        }
        return n;
    }

    /* JSON views */

    static JsonArray banners(Store store, String position) {
        JsonArray out = new JsonArray();
        for (JsonObject b : store.banners) {
            if (position.equals(Api.s(b, "position"))) {
                out.add(Api.pick(b, "id", "bannerImg", "bannerType", "targetUrl", "targetImg"));
            }
        }
        return out;
    }

    static JsonArray channelList(List<JsonObject> channels) {
        JsonArray out = new JsonArray();
        for (JsonObject ch : channels) {
            out.add(Api.pick(ch, "id", "channelName", "channelImg", "channelType", "channelBackImg", "channelHref"));
        }
        return out;
    }

    /** A board with its sub-boards down to depth levels (the app flattens up to three). */
    static JsonObject plateJson(Store store, JsonObject f, String viewer, int depth) {
        String fid = Api.s(f, "fid");
        Store.User v = store.user(viewer);
        JsonObject o = Api.obj("fid", fid, "name", Api.s(f, "name"), "type", Api.s(f, "type"),
                "posts", postCount(store, fid), "favtimes", favCount(store, fid),
                "status", v != null && v.favForums.contains(fid) ? 1 : 0);
        if (depth < 3) {
            JsonArray subs = new JsonArray();
            for (JsonObject child : store.childForums(fid)) {
                subs.add(plateJson(store, child, viewer, depth + 1));
            }
            o.add("subForum", subs);
        }
        return o;
    }

    /** A thread as the lists and the detail head show it (its first floor's message). */
    static JsonObject postJson(Store store, Store.ForumThread t, String viewer) {
        JsonObject o = floorJson(store, t, t.floors.get(0), viewer);
        Store.User v = store.user(viewer);
        int replies = t.floors.size() - 1;
        o.addProperty("views", t.views);
        o.addProperty("replies", replies);
        o.addProperty("favStatus", v != null && v.favThreads.contains(t.tid) ? 1 : 0);
        o.addProperty("likeStatus", viewer != null && t.likers.contains(viewer) ? 1 : 0);
        o.addProperty("favtimes", threadFavCount(store, t.tid));
        o.addProperty("liketimes", t.likers.size());
        o.addProperty("sharetimes", t.sharetimes);
        o.addProperty("closed", t.closed);
        o.addProperty("isTop", t.isTop);
        o.addProperty("isSticky", t.isTop);
        o.addProperty("isHot", heat(t) >= 50 ? 1 : 0);
        o.addProperty("highlightSubject", escape(t.subject));
        o.addProperty("shareUrl", "/share/thread/" + t.tid);
        return o;
    }

    static JsonObject floorJson(Store store, Store.ForumThread t, Store.Floor f, String viewer) {
        Store.User a = store.user(f.authorUid);
        JsonObject board = store.forum(t.fid);
        JsonArray attachments = new JsonArray();
        Matcher m = ATTACH.matcher(f.message);
        while (m.find()) {
            Store.Upload up = store.uploads.get(m.group(1));
            if (up != null) {
                attachments.add(Api.obj("aid", up.id, "url", "/files/" + up.id + "/" + up.name, "filename", up.name,
                        "isimage", up.type.startsWith("image/") ? 1 : 0, "attachment", up.id + "/" + up.name));
            }
        }
        return Api.obj("pid", f.pid, "tid", t.tid, "fid", t.fid, "fname", Api.s(board, "name"),
                "name", Api.s(board, "name"), "author", a == null ? "" : a.username, "authorid", f.authorUid,
                "avatar", a == null ? null : a.img, "subject", t.subject, "message", f.message,
                "messageNoQuote", f.quoteMessage == null ? null : stripQuote(f.message), "dateline", f.dateline / 1000, "position", f.position,
                "showSpecial", 0, "attachments", attachments,
                "ownStatus", f.authorUid.equals(viewer) ? 1 : 0, "hiddenStatus", 0,
                "quoteAuthor", f.quoteAuthor, "quoteDate", f.quoteDate, "quoteMessage", f.quoteMessage);
    }

    static JsonObject notificationJson(Store store, Store.Notification n) {
        Store.User op = store.user(n.operatorUid);
        return Api.obj("id", n.id, "type", n.type, "note", n.note, "noteNoTag", n.note,
                "dateline", (int) (n.dateline / 1000), "tid", n.tid, "pid", n.pid, "position", n.position,
                "subject", n.subject, "message", n.message, "messageNoQuote", stripQuote(n.message),
                "quoteAuthor", n.quoteAuthor, "quoteDate", n.quoteDate, "quoteMessage", n.quoteMessage,
                "operatorUid", Integer.valueOf(n.operatorUid), "operator", op == null ? "" : op.username,
                "operatorImg", op == null ? null : op.img);
    }

    /** A forum notification for uid about floor f of t, unless uid did it. */
    static void notify(Store store, String uid, Store.User operator, String type, Store.ForumThread t, Store.Floor f, String note) {
        if (uid.equals(operator.uid)) {
            return;
        }
        Store.Notification n = new Store.Notification();
        n.id = Integer.parseInt(store.nextId());
        n.uid = uid;
        n.type = type;
        n.dateline = Api.now();
        n.tid = t.tid;
        n.pid = Integer.parseInt(f.pid);
        n.position = f.position;
        n.subject = t.subject;
        n.message = f.message;
        n.note = note;
        n.quoteAuthor = f.quoteAuthor;
        n.quoteDate = f.quoteDate;
        n.quoteMessage = f.quoteMessage;
        n.operatorUid = operator.uid;
        store.notifications.add(n);
    }

    static String stripQuote(String message) {
        return message == null ? null : QUOTE.matcher(message).replaceAll("").trim();
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
