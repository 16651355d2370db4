package stub.server;

/*
 * Stand-in for the app's REST backend: shared locations (nearby riders and repair shops by real
 * distance, visibility) and SOS rescues (create, respond, leave, close, history).
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class DiscoverRoutes {
    static final int DEFAULT_RADIUS = 30000;

    private DiscoverRoutes() {
    }

    static void register(Map<String, Api.Handler> r) {
        r.put("discover/location/save", c -> {
            Store.User me = c.me();
            double[] p = point(c);
            me.lat = p[0];
            me.lng = p[1];
            return null;
        });
        r.put("discover/location/auth", c -> {
            int share = c.num("shareLoc", -1);
            if (share != 0 && share != 1) {
                throw Api.err("20002", "参数格式不正确: shareLoc");
            }
            c.me().shareLoc = share;
            return null;
        });
        r.put("discover/location/viewauth", c -> c.me().shareLoc);
        r.put("discover/location/nearby/user", c -> {
            double[] p = point(c);
            int radius = c.num("radius", DEFAULT_RADIUS);
            List<Object[]> rows = new ArrayList<>();
            for (Store.User u : c.store.users.values()) {
                if (u.shareLoc == 1 && u.lat != null && !u.uid.equals(c.uid())) {
                    double d = Api.distance(p[0], p[1], u.lat, u.lng);
                    if (d <= radius) {
                        rows.add(new Object[]{d, u});
                    }
                }
            }
            rows.sort((a, b) -> Double.compare((Double) a[0], (Double) b[0]));
            JsonArray out = new JsonArray();
            for (Object[] row : rows) {
                Store.User u = (Store.User) row[1];
                JsonObject o = responseUser(c.store, u, u.lat, u.lng);
                o.addProperty("distance", (Double) row[0]);
                out.add(o);
            }
            return out;
        });
        r.put("discover/location/nearby/repair", c -> {
            double[] p = point(c);
            int radius = c.num("radius", DEFAULT_RADIUS);
            List<Object[]> rows = new ArrayList<>();
            for (JsonObject shop : c.store.repairs) {
                double d = Api.distance(p[0], p[1], Api.d(shop, "latitude"), Api.d(shop, "longitude"));
                if (d <= radius) {
                    rows.add(new Object[]{d, shop});
                }
            }
            rows.sort((a, b) -> Double.compare((Double) a[0], (Double) b[0]));
            JsonArray out = new JsonArray();
            for (Object[] row : rows) {
                JsonObject o = Api.pick((JsonObject) row[1], "merchantName", "address", "contact", "saleScope", "latitude", "longitude");
                o.addProperty("distance", String.valueOf(Math.round((Double) row[0])));
                out.add(o);
            }
            return out;
        });
        r.put("discover/rescue/createRescue", c -> {
            Store.User me = c.me();
            double[] p = point(c);
            if (c.store.openRescueOf(me.uid) != null) {
                throw Api.err("10003", "您已有进行中的救援");
            }
            Store.Rescue x = new Store.Rescue();
            x.id = c.store.nextId();
            x.rescueNo = "SOS" + Api.time(Api.now(), "yyyyMMddHHmmss") + x.id;
            x.uid = me.uid;
            x.lat = p[0];
            x.lng = p[1];
            x.range = c.str("rescueRange") == null ? String.valueOf(DEFAULT_RADIUS / 1000) : c.str("rescueRange");
            x.address = c.str("rescueAddress");
            x.province = c.str("rescueProvince");
            x.city = c.str("rescueCity");
            x.desc = c.str("rescueDesc");
            x.start = Api.now();
            c.store.rescues.put(x.rescueNo, x);
            me.lat = p[0];
            me.lng = p[1];
            return x.rescueNo;
        });
        r.put("discover/rescue/getRescueNo", c -> {
            Store.User me = c.me();
            String uid = c.num("selfFlag", 0) == 1 || Api.empty(c.str("userId")) ? me.uid : c.str("userId");
            Store.Rescue x = c.store.openRescueOf(uid);
            if (x == null && uid.equals(me.uid)) {
                // No rescue of my own: an open one I am responding to is resumed instead.
                for (Store.Rescue o : c.store.rescues.values()) {
                    Store.Responder rp = o.responders.get(me.uid);
                    if (o.status == 0 && rp != null && rp.active) {
                        x = o;
                    }
                }
            }
            return x == null ? null : x.rescueNo;
        });
        r.put("discover/rescue/queryRescueDetail", c -> {
            Store.User me = c.me();
            Store.Rescue x = rescue(c);
            JsonArray responders = new JsonArray();
            int people = 0;
            for (Store.Responder rp : x.responders.values()) {
                if (rp.active) {
                    people++;
                    responders.add(responder(c.store, x, rp));
                }
            }
            return Api.obj("status", x.status, "rescueNo", x.rescueNo, "responsePeople", people,
                    "rescueRange", x.range, "rescueAddress", x.address, "rescueDesc", x.desc,
                    "userLists", responders, "sendRescuer", responseUser(c.store, c.store.user(x.uid), x.lat, x.lng),
                    "selfFlag", x.uid.equals(me.uid) ? Integer.valueOf(1) : joined(x, me.uid) ? Integer.valueOf(0) : null,
                    "longitude", x.lng, "latitude", x.lat);
        });
        r.put("discover/rescue/closeRescue", c -> {
            Store.User me = c.me();
            Store.Rescue x = rescue(c);
            if (!x.uid.equals(me.uid)) {
                throw Api.err("10002", "只有求救人可以结束救援");
            }
            int status = c.num("status", 0);
            if (status != 1 && status != 2) {
                throw Api.err("20002", "参数格式不正确: status");
            }
            if (x.status != 0) {
                throw Api.err("10002", "救援已结束");
            }
            x.status = status;
            return null;
        });
        r.put("discover/rescue/acceptRescue", c -> {
            Store.User me = c.me();
            Store.Rescue x = rescue(c);
            if (x.uid.equals(me.uid)) {
                throw Api.err("10002", "不能响应自己的救援");
            }
            int status = c.num("status", 1);
            Store.Responder rp = x.responders.get(me.uid);
            if (status == 1) {
                if (x.status != 0) {
                    throw Api.err("10002", "救援已结束");
                }
                if (rp == null) {
                    rp = new Store.Responder();
                    rp.uid = me.uid;
                    x.responders.put(me.uid, rp);
                }
                Double lat = c.dbl("latitude");
                Double lng = c.dbl("longitude");
                if (MotorRoutes.validPoint(lat, lng)) {
                    rp.lat = lat;
                    rp.lng = lng;
                    me.lat = lat;
                    me.lng = lng;
                } else if (me.lat != null) {
                    rp.lat = me.lat;
                    rp.lng = me.lng;
                }
                rp.time = Api.now();
                rp.active = true;
            } else if (status == 0) {
                if (rp == null || !rp.active) {
                    throw Api.err("10002", "您未响应该救援");
                }
                rp.active = false;
            } else {
                throw Api.err("20002", "参数格式不正确: status");
            }
            return null;
        });
        r.put("discover/rescue/updateMessageViewStatus", c -> {
            c.me();
            c.store.viewedRescueNotices.add(c.need("rescueNo"));
            return null;
        });
        r.put("discover/rescue/queryMyRescueList", c -> {
            Store.User me = c.me();
            int type = c.num("type", 1);
            List<Store.Rescue> list = new ArrayList<>(c.store.rescues.values());
            List<JsonElement> items = new ArrayList<>();
            for (int i = list.size() - 1; i >= 0; i--) {
                Store.Rescue x = list.get(i);
                if (type == 1 ? x.uid.equals(me.uid) : x.responders.containsKey(me.uid)) {
                    items.add(history(c.store, x));
                }
            }
            return c.page(items);
        });
        r.put("discover/rescue/queryMyRescueInfo", c -> {
            Store.User me = c.me();
            String id = c.need("rescueId");
            for (Store.Rescue x : c.store.rescues.values()) {
                if (x.id.equals(id) && (x.uid.equals(me.uid) || x.responders.containsKey(me.uid))) {
                    return history(c.store, x);
                }
            }
            throw Api.err("20007", "救援不存在");
        });
    }

    private static double[] point(Api.Call c) {
        Double lat = c.dbl("latitude");
        Double lng = c.dbl("longitude");
        if (!MotorRoutes.validPoint(lat, lng)) {
            throw Api.err("20001", "参数为空: latitude/longitude");
        }
        return new double[]{lat, lng};
    }

    /**
     * selfFlag 0 marks a caller who is responding to the rescue; others get none.
     */
    private static boolean joined(Store.Rescue x, String uid) {
        Store.Responder rp = x.responders.get(uid);
        return rp != null && rp.active;
    }

    private static Store.Rescue rescue(Api.Call c) {
        Store.Rescue x = c.store.rescues.get(c.need("rescueNo"));
        if (x == null) {
            throw Api.err("20007", "救援不存在");
        }
        return x;
    }

    static JsonObject responseUser(Store store, Store.User u, double lat, double lng) {
        return Api.obj("userId", u.uid, "userName", u.username, "userAvatar", u.img, "userSign", u.bio,
                "userMobile", u.mobile, "latitude", lat, "longitude", lng, "distance", 0.0, "rescueDistance", 0.0,
                "locType", store.openRescueOf(u.uid) == null ? 0 : 1);
    }

    private static JsonObject responder(Store store, Store.Rescue x, Store.Responder rp) {
        Store.User u = store.user(rp.uid);
        double lat = u.lat != null ? u.lat : rp.lat;
        double lng = u.lng != null ? u.lng : rp.lng;
        JsonObject o = responseUser(store, u, lat, lng);
        double d = Api.distance(x.lat, x.lng, lat, lng);
        o.addProperty("distance", d);
        o.addProperty("rescueDistance", d);
        return o;
    }

    private static JsonObject history(Store store, Store.Rescue x) {
        Store.User u = store.user(x.uid);
        JsonArray responders = new JsonArray();
        int people = 0;
        for (Store.Responder rp : x.responders.values()) {
            responders.add(responder(store, x, rp));
            people++;
        }
        return Api.obj("id", x.id, "rescueNo", x.rescueNo, "userId", u.uid, "userName", u.username,
                "userMobile", u.mobile, "rescueAddress", x.address, "rescueCity", x.city, "latitude", x.lat,
                "longitude", x.lng, "rescueRange", x.range, "responsePeople", people,
                "startTime", Api.time(x.start, "yyyy-MM-dd HH:mm"), "rescueDesc", x.desc, "userAvatar", u.img,
                "userSign", u.bio, "rescueDetailVOList", responders);
    }
}
