/*
 * Registers the model-chat and chat-notice handlers, which work on the Store's chats, evaluations
 * and notices. Replying, liking a thread and liking a reply all call notice, which skips a user's
 * own items and stores a type from 1 to 4 that noticeJson later maps to a name. Asking to like
 * something twice removes the like, and only adding a like raises a notice. Fetching a notice page
 * marks as read exactly the notices on that page. The motor chat page takes the average of each
 * evaluation's scores, then averages those, and counts labels in the order they first appear.
 */
package stub.server;

/*
 * Stand-in for the app's REST backend: model chats (threads on a motor, replies, likes, view
 * history, the owners' scores shown above them) and the chat notices they raise.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ChatRoutes {
    private ChatRoutes() {
    }

    static void register(Map<String, Api.Handler> r) {
        r.put("chat/queryMotorChatPage", c -> {
            String motorId = motor(c, c.need("motorId"));
            List<JsonElement> items = new ArrayList<>();
            for (Store.ChatThread t : newestFirst(c.store)) {
                if (t.motorId.equals(motorId)) {
                    items.add(chatJson(c.store, t, c.uid()));
                }
            }
            Map<String, Integer> tags = new LinkedHashMap<>();
            double sum = 0;
            int times = 0;
            for (Store.Evaluation e : c.store.evaluations) {
                if (e.motorId.equals(motorId)) {
                    times++;
                    sum += average(e.scores);
                    for (String label : e.labels) {
                        Integer n = tags.get(label);
                        tags.put(label, n == null ? 1 : n + 1);
                    }
                }
            }
            JsonArray evaluation = new JsonArray();
            for (Map.Entry<String, Integer> t : tags.entrySet()) {
                evaluation.add(Api.obj("label", t.getKey(), "times", String.valueOf(t.getValue())));
            }
            return Api.obj("evaluation", evaluation,
                    "scoreAverage", String.format("%.1f", times == 0 ? 0.0 : sum / times),
                    "scoreTimes", String.valueOf(times), "threads", c.page(items));
        });
        r.put("chat/sendMotorChatThread", c -> {
            Store.User me = c.me();
            String motorId = motor(c, c.need("motorId"));
            List<String> imgs = c.strs("imgs");
            String message = c.str("message");
            if (Api.empty(message)) {
                throw Api.err("20001", "参数为空: message");
            }
            Store.ChatThread t = new Store.ChatThread();
            t.threadId = c.store.nextId();
            t.motorId = motorId;
            t.authorUid = me.uid;
            t.message = message.trim();
            t.imgs = imgs;
            t.dateline = Api.now();
            c.store.chats.put(t.threadId, t);
            for (Store.Evaluation e : c.store.evaluations) {
                if (e.uid.equals(me.uid) && e.motorId.equals(motorId)) {
                    return false;
                }
            }
            return true;
        });
        r.put("chat/sendMotorChatPost", c -> {
            Store.User me = c.me();
            Store.ChatThread t = chat(c, c.need("threadId"));
            Store.ChatPost p = new Store.ChatPost();
            p.postId = c.store.nextId();
            p.threadId = t.threadId;
            p.authorUid = me.uid;
            p.message = c.need("message");
            p.dateline = Api.now();
            String target = c.str("targetPostId");
            if (!Api.empty(target)) {
                Store.ChatPost tp = post(c, t, target);
                p.targetPostId = tp.postId;
                notice(c.store, tp.authorUid, me, 2, t, p);
            } else {
                notice(c.store, t.authorUid, me, 4, t, p);
            }
            t.posts.add(p);
            return null;
        });
        r.put("chat/likeChat", c -> {
            Store.User me = c.me();
            String id = c.need("id");
            int target = c.num("target", 1);
            if (target == 1) {
                Store.ChatThread t = chat(c, id);
                if (!t.likers.remove(me.uid)) {
                    t.likers.add(me.uid);
                    notice(c.store, t.authorUid, me, 1, t, null);
                }
                return null;
            }
            for (Store.ChatThread t : c.store.chats.values()) {
                for (Store.ChatPost p : t.posts) {
                    if (p.postId.equals(id)) {
                        if (!p.likers.remove(me.uid)) {
                            p.likers.add(me.uid);
                            notice(c.store, p.authorUid, me, 3, t, p);
                        }
                        return null;
                    }
                }
            }
            throw Api.err("43000", "回复不存在");
        });
        r.put("chat/queryChatDetail", c -> {
            Store.ChatThread t = chat(c, c.need("threadId"));
            t.views++;
            c.store.addHistory(c.user, "chat", t.threadId);
            List<JsonElement> replies = new ArrayList<>();
            for (Store.ChatPost p : t.posts) {
                replies.add(replyJson(c.store, t, p, c.uid()));
            }
            JsonObject o = chatJson(c.store, t, c.uid());
            o.add("replyList", c.page(replies));
            return o;
        });
        r.put("chat/queryThreadTopLikesAvatar", c -> {
            Store.ChatThread t = chat(c, c.need("threadId"));
            List<String> likers = new ArrayList<>(t.likers);
            JsonArray out = new JsonArray();
            for (int i = likers.size() - 1; i >= 0 && out.size() < 10; i--) {
                Store.User u = c.store.user(likers.get(i));
                out.add(Api.obj("userId", likers.get(i), "avatar", u == null ? null : u.img));
            }
            return out;
        });
        r.put("chat/queryViewChatPage", c -> {
            Store.User me = c.me();
            JsonArray out = new JsonArray();
            for (Store.History h : c.store.history(me, "chat")) {
                Store.ChatThread t = c.store.chats.get(h.relatedId);
                if (t != null) {
                    Store.User a = c.store.user(t.authorUid);
                    String title = t.message.length() > 40 ? t.message.substring(0, 40) : t.message;
                    out.add(Api.obj("id", h.id, "relatedId", t.threadId, "title", title,
                            "author", a == null ? "" : a.username, "viewTime", Api.time(h.time, "yyyy-MM-dd HH:mm")));
                }
            }
            return out;
        });
        r.put("user/queryMyChatThreadPage", c -> {
            Store.User me = c.me();
            List<JsonElement> items = new ArrayList<>();
            for (Store.ChatThread t : newestFirst(c.store)) {
                if (t.authorUid.equals(me.uid)) {
                    items.add(chatJson(c.store, t, me.uid));
                }
            }
            return c.page(items);
        });
        r.put("user/queryMyChatPostPage", c -> {
            Store.User me = c.me();
            return c.page(activity(c.store, me.uid, me.uid, false));
        });
        r.put("user/queryUserChatPage", c -> {
            Store.User u = c.store.user(c.need("uid"));
            if (u == null) {
                throw Api.err("35002", "论坛帐号不存在");
            }
            return c.page(activity(c.store, u.uid, c.uid(), true));
        });
        r.put("notice/queryUnReadNotice", c -> {
            Store.User me = c.me();
            int n = 0;
            for (Store.ChatNotice x : c.store.chatNotices) {
                if (x.uid.equals(me.uid) && !x.read) {
                    n++;
                }
            }
            return n;
        });
        r.put("notice/queryChatNoticePage", c -> {
            Store.User me = c.me();
            List<Store.ChatNotice> mine = new ArrayList<>();
            for (int i = c.store.chatNotices.size() - 1; i >= 0; i--) {
                if (c.store.chatNotices.get(i).uid.equals(me.uid)) {
                    mine.add(c.store.chatNotices.get(i));
                }
            }
            List<JsonElement> items = new ArrayList<>();
            for (Store.ChatNotice n : mine) {
                items.add(noticeJson(c.store, n));
            }
            JsonObject page = c.page(items);
            int from = (c.pageNo() - 1) * c.pageSize();
            for (int i = from; i < mine.size() && i < from + c.pageSize(); i++) {
                mine.get(i).read = true;
            }
            return page;
        });
        r.put("notice/readNotice", c -> {
            Store.User me = c.me();
            List<String> ids = c.strs("ids");
            for (Store.ChatNotice n : c.store.chatNotices) {
                if (n.uid.equals(me.uid) && ids.contains(n.id)) {
                    n.read = true;
                }
            }
            return null;
        });
    }

    static double average(List<Integer> scores) {
        if (scores.isEmpty()) {
            return 0;
        }
        double sum = 0;
        for (int s : scores) {
            sum += s;
        }
        return sum / scores.size();
    }

    private static List<Store.ChatThread> newestFirst(Store store) {
        List<Store.ChatThread> list = new ArrayList<>(store.chats.values());
        list.sort((a, b) -> Long.compare(b.dateline, a.dateline));
        return list;
    }

    /** A user's chat activity, newest first: replies (type 2, with post), and threads (type 1) too. */
    private static List<JsonElement> activity(Store store, String uid, String viewer, boolean withThreads) {
        List<Object[]> acts = new ArrayList<>();
        for (Store.ChatThread t : store.chats.values()) {
            if (withThreads && t.authorUid.equals(uid)) {
                acts.add(new Object[]{t.dateline, t, null});
            }
            for (Store.ChatPost p : t.posts) {
                if (p.authorUid.equals(uid)) {
                    acts.add(new Object[]{p.dateline, t, p});
                }
            }
        }
        acts.sort((a, b) -> Long.compare((Long) b[0], (Long) a[0]));
        List<JsonElement> items = new ArrayList<>();
        for (Object[] a : acts) {
            Store.ChatThread t = (Store.ChatThread) a[1];
            JsonObject o = chatJson(store, t, viewer);
            if (a[2] != null) {
                o.addProperty("type", 2);
                o.add("post", replyJson(store, t, (Store.ChatPost) a[2], viewer));
            } else {
                o.addProperty("type", 1);
            }
            items.add(o);
        }
        return items;
    }

    static String motor(Api.Call c, String motorId) {
        if (c.store.motor(motorId) == null) {
            throw Api.err("20007", "车型不存在");
        }
        return motorId;
    }

    static Store.ChatThread chat(Api.Call c, String threadId) {
        Store.ChatThread t = c.store.chats.get(threadId);
        if (t == null) {
            throw Api.err("42000", "帖子不存在");
        }
        return t;
    }

    private static Store.ChatPost post(Api.Call c, Store.ChatThread t, String postId) {
        for (Store.ChatPost p : t.posts) {
            if (p.postId.equals(postId)) {
                return p;
            }
        }
        throw Api.err("43000", "回复不存在");
    }

    private static void notice(Store store, String uid, Store.User sender, int type, Store.ChatThread t, Store.ChatPost p) {
        if (uid.equals(sender.uid)) {
            return;
        }
        Store.ChatNotice n = new Store.ChatNotice();
        n.id = store.nextId();
        n.uid = uid;
        n.noticeType = type;
        n.time = Api.now();
        n.sendUid = sender.uid;
        n.threadId = t.threadId;
        n.postId = p == null ? null : p.postId;
        store.chatNotices.add(n);
    }

    static JsonObject chatJson(Store store, Store.ChatThread t, String viewer) {
        Store.User a = store.user(t.authorUid);
        JsonObject m = store.motor(t.motorId);
        JsonObject b = store.brand(Api.s(m, "brandId"));
        JsonArray preview = new JsonArray();
        for (int i = 0; i < t.posts.size() && i < 3; i++) {
            preview.add(replyJson(store, t, t.posts.get(i), viewer));
        }
        JsonArray likeAvatars = new JsonArray();
        for (String uid : t.likers) {
            Store.User u = store.user(uid);
            likeAvatars.add(Api.obj("userId", uid, "avatar", u == null ? null : u.img));
        }
        int type = t.imgs.isEmpty() ? 0 : (Api.empty(t.message) ? 2 : 1);
        return Api.obj("type", type, "threadId", t.threadId, "authorId", t.authorUid,
                "author", a == null ? "" : a.username, "avatar", a == null ? null : a.img,
                "dateline", t.dateline / 1000, "digest", 0, "message", t.message, "imgs", t.imgs,
                "replies", t.posts.size(), "views", t.views, "likeTimes", t.likers.size(),
                "likeStatus", viewer != null && t.likers.contains(viewer) ? 1 : 0, "posts", preview,
                "hiddenStatus", 0, "ownStatus", t.authorUid.equals(viewer) ? 1 : 0, "motorId", t.motorId,
                "motorName", Api.s(m, "motorName"), "brandName", Api.s(b, "brandName"),
                "motorPrice", Api.s(m, "guidePrice"), "motorImg", Api.s(m, "mainImg"), "likeAvatars", likeAvatars);
    }

    static JsonObject replyJson(Store store, Store.ChatThread t, Store.ChatPost p, String viewer) {
        Store.User a = store.user(p.authorUid);
        JsonObject o = Api.obj("postId", p.postId, "threadId", t.threadId, "authorId", p.authorUid,
                "author", a == null ? "" : a.username, "avatar", a == null ? null : a.img,
                "dateline", p.dateline / 1000, "message", p.message,
                "likeStatus", viewer != null && p.likers.contains(viewer) ? 1 : 0, "likeTimes", p.likers.size(),
                "isThreadAuthor", p.authorUid.equals(t.authorUid) ? "1" : "0",
                "ownStatus", p.authorUid.equals(viewer) ? 1 : 0);
        if (p.targetPostId != null) {
            Store.ChatPost target = null;
            for (Store.ChatPost x : t.posts) {
                if (x.postId.equals(p.targetPostId)) {
                    target = x;
                }
            }
            Store.User ta = target == null ? null : store.user(target.authorUid);
            o.addProperty("targetPostId", p.targetPostId);
            o.addProperty("targetStatus", target == null ? "0" : "1");
            if (target != null) {
                o.addProperty("targetAuthorId", target.authorUid);
                o.addProperty("targetAuthor", ta == null ? "" : ta.username);
                if (ta != null && ta.img != null) {
                    o.addProperty("targetAvatar", ta.img);
                }
                o.addProperty("targetMessage", target.message);
            }
        }
        return o;
    }

    private static JsonObject noticeJson(Store store, Store.ChatNotice n) {
        Store.User s = store.user(n.sendUid);
        Store.ChatThread t = store.chats.get(n.threadId);
        JsonObject m = t == null ? null : store.motor(t.motorId);
        JsonObject b = m == null ? null : store.brand(Api.s(m, "brandId"));
        // The app tells notices apart by these names: 1 a liked chat, 2 and 4 a reply or a
        // comment, 3 a liked reply.
        String[] names = {null, "likeThread", "chat", "likePost", "chat"};
        JsonObject o = Api.obj("id", n.id, "noticeType", names[n.noticeType],
                "noticeTime", String.valueOf(n.time / 1000), "sendUserId", n.sendUid,
                "sendUserName", s == null ? "" : s.username, "sendAvatar", s == null ? null : s.img,
                "motorId", t == null ? null : t.motorId, "brandName", Api.s(b, "brandName"),
                "motorName", Api.s(m, "motorName"), "threadId", n.threadId,
                "threadMessage", t == null ? "" : t.message, "readStatus", n.read ? 1 : 0);
        if (t != null && n.postId != null) {
            for (Store.ChatPost p : t.posts) {
                if (p.postId.equals(n.postId)) {
                    o.add("post", replyJson(store, t, p, n.uid));
                }
            }
        }
        return o;
    }
}
