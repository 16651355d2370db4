package stub.server;

/*
 * Stand-in for the app's REST backend: the motor catalogue (garage home, brands, channels, search
 * by keyword and conditions, model detail, favourites, view history), dealers by distance, price
 * inquiries, owner evaluations, the dictionary and banners.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class MotorRoutes {
    static final long QUOTE_AFTER_MS = 60L * 1000;
    private static final Pattern RANGE = Pattern.compile("(\\d+(?:\\.\\d+)?)\\s*-\\s*(\\d+(?:\\.\\d+)?)");
    private static final Pattern ABOVE = Pattern.compile("(\\d+(?:\\.\\d+)?)\\D*以上");

    private MotorRoutes() {
    }

    static void register(Map<String, Api.Handler> r) {
        r.put("motor/home", c -> Api.obj(
                "motorCount", String.valueOf(c.store.motors.size()),
                "recommend_motor", ForumRoutes.channelList(c.store.channelsIn("recommend_motor")),
                "top_channels", ForumRoutes.channelList(c.store.channelsIn("top_channels")),
                "channel_brand", ForumRoutes.channelList(c.store.channelsIn("channel_brand")),
                "all_brand", brandList(c.store, sortedBrands(c.store.brands)),
                "query_condition", Api.obj("motor_type", dict(c.store, "motor_type"),
                        "motor_use_type", dict(c.store, "motor_use_type"),
                        "motor_price_type", dict(c.store, "motor_price_type"))));
        r.put("brand/queryAllBrand", c -> brandList(c.store, sortedBrands(c.store.brands)));
        r.put("brand/hotBrand", c -> {
            List<JsonObject> hot = new ArrayList<>();
            for (JsonObject b : c.store.brands) {
                if (b.has("hot") && b.get("hot").getAsBoolean()) {
                    hot.add(b);
                }
            }
            return brandList(c.store, hot);
        });
        r.put("brand/detail", c -> {
            JsonObject b = c.store.brand(c.need("brandId"));
            if (b == null) {
                throw Api.err("20007", "品牌不存在");
            }
            int sale = c.num("saleStatus", 3);
            JsonArray list = new JsonArray();
            for (JsonObject m : c.store.motors) {
                int status = m.get("publishStatus").getAsInt();
                if (Api.s(b, "id").equals(Api.s(m, "brandId")) && (sale == 3 || sale == status)) {
                    list.add(motorJson(c.store, m, c.uid()));
                }
            }
            JsonObject o = Api.pick(b, "id", "brandName", "logo");
            o.add("motorVOList", list);
            return o;
        });
        r.put("motor/queryBind/channel", c -> {
            JsonObject ch = c.store.channel(c.need("channelId"));
            if (ch == null) {
                throw Api.err("20007", "频道不存在");
            }
            String type = c.str("channelType");
            if ("brand".equals(type)) {
                List<JsonObject> list = new ArrayList<>();
                for (String id : Api.list(ch, "brandIds")) {
                    list.add(c.store.brand(id));
                }
                return brandList(c.store, list);
            }
            List<JsonObject> list = new ArrayList<>();
            for (String id : Api.list(ch, "motorIds")) {
                list.add(c.store.motor(id));
            }
            if ("motor_new".equals(type)) {
                list.sort((a, b) -> Api.s(b, "publishDate").compareTo(Api.s(a, "publishDate")));
            } else if ("motor_hot".equals(type)) {
                list.sort(Comparator.comparingInt((JsonObject m) -> popularity(c.store, Api.s(m, "id"))).reversed());
            }
            JsonArray out = new JsonArray();
            for (JsonObject m : list) {
                out.add(motorJson(c.store, m, c.uid()));
            }
            return out;
        });
        r.put("motor/queryByConditions", c -> {
            List<JsonElement> items = new ArrayList<>();
            for (JsonObject m : byConditions(c)) {
                items.add(motorJson(c.store, m, c.uid()));
            }
            return c.page(items);
        });
        r.put("motor/queryCountByConditions", c -> byConditions(c).size());
        r.put("motor/queryBySearchKey", c -> {
            String key = c.need("searchKey").toLowerCase();
            List<JsonElement> items = new ArrayList<>();
            for (JsonObject m : c.store.motors) {
                JsonObject b = c.store.brand(Api.s(m, "brandId"));
                if (Api.s(m, "motorName").toLowerCase().contains(key) || Api.s(b, "brandName").toLowerCase().contains(key)) {
                    items.add(motorJson(c.store, m, c.uid()));
                }
            }
            return c.page(items);
        });
        r.put("motor/queryFocusMotors", c -> {
            Store.User me = c.me();
            List<String> ids = new ArrayList<>(me.focusMotors);
            Collections.reverse(ids);
            List<JsonElement> items = new ArrayList<>();
            for (String id : ids) {
                items.add(motorJson(c.store, c.store.motor(id), me.uid));
            }
            return c.page(items);
        });
        r.put("motor/focusMotor", c -> {
            Store.User me = c.me();
            String id = ChatRoutes.motor(c, c.need("motorId"));
            if (c.num("focusStatus", 1) == 1) {
                me.focusMotors.add(id);
            } else {
                me.focusMotors.remove(id);
            }
            return null;
        });
        r.put("motor/deleteByMotorIds", c -> {
            Store.User me = c.me();
            List<String> ids = c.strs("motorIdList");
            if (ids.isEmpty()) {
                throw Api.err("20001", "参数为空: motorIdList");
            }
            me.history.removeIf(h -> h.kind.equals("motor") && ids.contains(h.relatedId));
            return null;
        });
        r.put("motor/detail", c -> {
            JsonObject m = c.store.motor(ChatRoutes.motor(c, c.need("motorId")));
            String id = Api.s(m, "id");
            Integer views = c.store.motorViews.get(id);
            c.store.motorViews.put(id, views == null ? 1 : views + 1);
            c.store.addHistory(c.user, "motor", id);
            JsonObject o = motorJson(c.store, m, c.uid());
            String city = c.str("city");
            o.addProperty("city", city == null ? "" : city);
            JsonArray imgs = new JsonArray();
            for (String url : Api.list(m, "images")) {
                imgs.add(Api.obj("imgUrl", url));
            }
            o.add("motorImgVOList", imgs);
            String merchantId = c.str("merchantId");
            List<JsonObject> dealers = new ArrayList<>();
            for (JsonObject d : c.store.merchants) {
                if (price(d, id) != null && (Api.empty(merchantId) ? sameCity(city, d) : merchantId.equals(Api.s(d, "id")))) {
                    dealers.add(d);
                }
            }
            o.add("merchantVOList", merchantList(c.store, dealers, id, c.dbl("latitude"), c.dbl("longitude")));
            o.add("relPromotionList", m.has("promotions") ? m.get("promotions").deepCopy() : new JsonArray());
            JsonArray types = new JsonArray();
            for (JsonObject d : c.store.dictionary) {
                String dt = Api.s(d, "dictType");
                if (("motor_type".equals(dt) || "motor_use_type".equals(dt)) && attr(m, dt).contains(Api.s(d, "dictKey"))) {
                    types.add(Api.pick(d, "dictKey", "dictType", "dictValue", "icon", "iconChecked"));
                }
            }
            o.add("motorTypeList", types);
            o.add("forumIds", m.has("forumIds") ? m.get("forumIds").deepCopy() : new JsonArray());
            o.add("motorDetailVO", m.get("detail").deepCopy());
            return o;
        });
        r.put("motor/forums", c -> {
            JsonObject m = c.store.motor(ChatRoutes.motor(c, c.need("motorId")));
            Set<String> fids = new java.util.LinkedHashSet<>();
            for (String fid : Api.list(m, "forumIds")) {
                fids.addAll(c.store.forumAndBelow(fid));
            }
            List<JsonElement> items = new ArrayList<>();
            for (Store.ForumThread t : ForumRoutes.newestFirst(c.store.threads.values())) {
                if (fids.contains(t.fid) && items.size() < Api.PAGE_SIZE - 1) {
                    items.add(ForumRoutes.postJson(c.store, t, c.uid()));
                }
            }
            return Api.page(items, 1, Api.PAGE_SIZE);
        });
        r.put("motor/queryMotorViewHis", c -> {
            Store.User me = c.me();
            JsonArray out = new JsonArray();
            for (Store.History h : c.store.history(me, "motor")) {
                out.add(motorJson(c.store, c.store.motor(h.relatedId), me.uid));
            }
            return out;
        });
        r.put("motor/queryByMerchantId", c -> {
            JsonObject d = merchant(c, c.need("merchantId"));
            JsonArray out = new JsonArray();
            for (String id : d.getAsJsonObject("motors").keySet()) {
                out.add(motorJson(c.store, c.store.motor(id), c.uid()));
            }
            return out;
        });
        r.put("motor/queryByCityName", c -> {
            String city = c.need("city");
            List<JsonObject> dealers = new ArrayList<>();
            for (JsonObject d : c.store.merchants) {
                if (sameCity(city, d)) {
                    dealers.add(d);
                }
            }
            return merchantList(c.store, dealers, c.str("motorId"), c.dbl("latitude"), c.dbl("longitude"));
        });
        r.put("motor/queryNearbyMerchantByMotorId", c -> {
            String motorId = ChatRoutes.motor(c, c.need("motorId"));
            String city = c.str("city");
            List<JsonObject> dealers = new ArrayList<>();
            for (JsonObject d : c.store.merchants) {
                if (price(d, motorId) != null && sameCity(city, d)) {
                    dealers.add(d);
                }
            }
            return merchantList(c.store, dealers, motorId, c.dbl("latitude"), c.dbl("longitude"));
        });
        r.put("motor/queryNearbyMerchantByChannelId", c -> {
            JsonObject ch = c.store.channel(c.need("channelId"));
            if (ch == null) {
                throw Api.err("20007", "频道不存在");
            }
            List<JsonObject> dealers = new ArrayList<>();
            for (String id : Api.list(ch, "merchantIds")) {
                dealers.add(c.store.merchant(id));
            }
            return merchantList(c.store, dealers, null, c.dbl("latitude"), c.dbl("longitude"));
        });
        r.put("motor/inquire", c -> {
            Store.User me = c.me();
            String motorId = ChatRoutes.motor(c, c.need("motorId"));
            List<String> ids = c.strs("merchantIdList");
            if (ids.isEmpty()) {
                throw Api.err("20001", "参数为空: merchantIdList");
            }
            String city = c.need("userCity");
            String name = c.need("userName");
            String mobile = AccountRoutes.mobile(c);
            for (String id : ids) {
                merchant(c, id);
            }
            for (String id : ids) {
                Store.Inquiry q = new Store.Inquiry();
                q.id = c.store.nextId();
                q.uid = me.uid;
                q.motorId = motorId;
                q.merchantId = id;
                q.userCity = city;
                q.userName = name;
                q.mobile = mobile;
                q.time = Api.now();
                c.store.inquiries.add(q);
            }
            return null;
        });
        r.put("motor/queryMyMotorInquireList", c -> {
            Store.User me = c.me();
            List<JsonElement> items = new ArrayList<>();
            for (int i = c.store.inquiries.size() - 1; i >= 0; i--) {
                Store.Inquiry q = c.store.inquiries.get(i);
                if (q.uid.equals(me.uid)) {
                    items.add(inquiryJson(c.store, q));
                }
            }
            return c.page(items);
        });
        r.put("motor/queryMyMotorInquireInfo", c -> {
            Store.User me = c.me();
            String id = c.need("motorInquireId");
            for (Store.Inquiry q : c.store.inquiries) {
                if (q.id.equals(id) && q.uid.equals(me.uid)) {
                    return inquiryJson(c.store, q);
                }
            }
            throw Api.err("20007", "询价记录不存在");
        });
        r.put("motor/initMotorScores", c -> c.store.evaluateTemplate.deepCopy());
        r.put("motor/motorRegisterScores", c -> {
            Store.User me = c.me();
            String motorId = ChatRoutes.motor(c, c.need("motorId"));
            c.need("motorPrice");
            c.need("buyTime");
            c.need("buyCity");
            for (Store.Evaluation e : c.store.evaluations) {
                if (e.uid.equals(me.uid) && e.motorId.equals(motorId)) {
                    throw Api.err("10003", "您已评价过该车型");
                }
            }
            JsonArray scores = c.arr("scores");
            if (scores.size() == 0) {
                throw Api.err("20001", "参数为空: scores");
            }
            Store.Evaluation e = new Store.Evaluation();
            e.uid = me.uid;
            e.motorId = motorId;
            e.time = Api.now();
            for (JsonElement s : scores) {
                JsonObject so = s.getAsJsonObject();
                try {
                    e.scores.add((int) Double.parseDouble(Api.s(so, "score")));
                } catch (RuntimeException bad) {
                    throw Api.err("20002", "参数格式不正确: score");
                }
                JsonElement labels = so.get("labels");
                if (labels != null && labels.isJsonArray()) {
                    for (JsonElement l : labels.getAsJsonArray()) {
                        JsonObject lo = l.getAsJsonObject();
                        if (lo.has("status") && lo.get("status").getAsInt() == 1) {
                            e.labels.add(Api.s(lo, "value"));
                        }
                    }
                }
            }
            c.store.evaluations.add(e);
            c.store.award(me, "13");
            return null;
        });
        r.put("dictionary/category/more", c -> {
            JsonObject o = new JsonObject();
            for (String t : new String[]{"motor_type", "motor_sale_status", "motor_use_type", "motor_cooling_type",
                    "motor_cylinders_type", "motor_delivery_capacity", "motor_price_type", "motor_cushion_height"}) {
                o.add(t, dict(c.store, t));
            }
            return o;
        });
        r.put("dictionary/queryByType", c -> dict(c.store, c.need("type")));
        r.put("banner/queryBannerList", c -> ForumRoutes.banners(c.store, c.need("position")));
    }

    static JsonArray dict(Store store, String type) {
        JsonArray out = new JsonArray();
        for (JsonObject d : store.dictionary) {
            if (type.equals(Api.s(d, "dictType"))) {
                out.add(Api.pick(d, "dictKey", "dictType", "dictValue", "icon", "iconChecked"));
            }
        }
        return out;
    }

    private static List<JsonObject> sortedBrands(List<JsonObject> brands) {
        List<JsonObject> list = new ArrayList<>(brands);
        list.sort(Comparator.comparing((JsonObject b) -> Api.s(b, "initial")));
        return list;
    }

    private static JsonArray brandList(Store store, List<JsonObject> brands) {
        JsonArray out = new JsonArray();
        for (JsonObject b : brands) {
            if (b != null) {
                out.add(Api.pick(b, "id", "brandName", "logo", "initial"));
            }
        }
        return out;
    }

    private static int popularity(Store store, String motorId) {
        int n = 0;
        for (Store.User u : store.users.values()) {
            if (u.focusMotors.contains(motorId)) {
                n += 3;
            }
        }
        Integer views = store.motorViews.get(motorId);
        return n + (views == null ? 0 : views);
    }

    /** A motor's dictionary keys for a type ("motor_sale_status" follows publishStatus). */
    static List<String> attr(JsonObject m, String type) {
        List<String> out = new ArrayList<>();
        if ("motor_sale_status".equals(type)) {
            out.add(String.valueOf(m.get("publishStatus").getAsInt()));
            return out;
        }
        JsonElement e = m.getAsJsonObject("attrs").get(type);
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                out.add(x.getAsString());
            }
        } else if (e != null) {
            out.add(e.getAsString());
        }
        return out;
    }

    /** AND across condition keys, OR within one key; ranges parse the dictionary labels. */
    private static List<JsonObject> byConditions(Api.Call c) {
        List<String> brands = c.strs("brandIdList");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : c.store.motors) {
            if (!brands.isEmpty() && !brands.contains(Api.s(m, "brandId"))) {
                continue;
            }
            boolean ok = true;
            for (JsonElement ce : c.arr("conditionReqList")) {
                JsonObject cond = ce.getAsJsonObject();
                String key = Api.s(cond, "searchKey");
                List<String> values = Api.list(cond, "valueList");
                if (key == null || values.isEmpty()) {
                    continue;
                }
                boolean any = false;
                for (String v : values) {
                    if ("motor_price_type".equals(key)) {
                        any |= inRange(v, Api.d(m, "guidePrice") / 10000.0);
                    } else if ("motor_delivery_capacity".equals(key)) {
                        any |= inRange(v, Api.d(m.getAsJsonObject("attrs"), "deliveryCapacity"));
                    } else if ("motor_cushion_height".equals(key)) {
                        any |= inRange(v, Api.d(m.getAsJsonObject("attrs"), "cushionHeight"));
                    } else {
                        any |= attr(m, key).contains(v);
                    }
                }
                ok &= any;
            }
            if (ok) {
                out.add(m);
            }
        }
        return out;
    }

    static boolean inRange(String label, double value) {
        Matcher r = RANGE.matcher(label);
        if (r.find()) {
            return value >= Double.parseDouble(r.group(1)) && value <= Double.parseDouble(r.group(2));
        }
        Matcher a = ABOVE.matcher(label);
        return a.find() && value >= Double.parseDouble(a.group(1));
    }

    static JsonObject motorJson(Store store, JsonObject m, String viewer) {
        Store.User v = store.user(viewer);
        String id = Api.s(m, "id");
        JsonObject b = store.brand(Api.s(m, "brandId"));
        Integer views = store.motorViews.get(id);
        return Api.obj("id", id, "motorId", id, "motorName", Api.s(m, "motorName"), "brandId", Api.s(m, "brandId"),
                "brandName", Api.s(b, "brandName"), "mainImg", Api.s(m, "mainImg"), "guidePrice", Api.s(m, "guidePrice"),
                "publishDate", Api.s(m, "publishDate"), "publishStatus", m.get("publishStatus").getAsInt(),
                "pkCount", 0, "viewCount", String.valueOf(views == null ? 0 : views),
                "focusStatus", v != null && v.focusMotors.contains(id) ? 1 : 0);
    }

    static String price(JsonObject dealer, String motorId) {
        JsonObject prices = dealer.getAsJsonObject("motors");
        return motorId == null || prices == null || !prices.has(motorId) ? null : prices.get(motorId).getAsString();
    }

    private static boolean sameCity(String city, JsonObject dealer) {
        if (Api.empty(city)) {
            return true;
        }
        return city.replace("市", "").trim().equals(Api.s(dealer, "cityName").replace("市", "").trim());
    }

    private static JsonObject merchant(Api.Call c, String id) {
        JsonObject d = c.store.merchant(id);
        if (d == null) {
            throw Api.err("20007", "经销商不存在");
        }
        return d;
    }

    static boolean validPoint(Double lat, Double lng) {
        return lat != null && lng != null && Math.abs(lat) <= 90 && Math.abs(lng) <= 180
                && (Math.abs(lat) > 1e-6 || Math.abs(lng) > 1e-6);
    }

    /** Dealers with their price for motorId, nearest first when a position is given. */
    static JsonArray merchantList(Store store, List<JsonObject> dealers, String motorId, Double lat, Double lng) {
        List<Object[]> rows = new ArrayList<>();
        boolean located = validPoint(lat, lng);
        for (JsonObject d : dealers) {
            double dist = located ? Api.distance(lat, lng, Api.d(d, "lat"), Api.d(d, "lng")) : 0;
            rows.add(new Object[]{dist, d});
        }
        if (located) {
            rows.sort((a, b) -> Double.compare((Double) a[0], (Double) b[0]));
        }
        JsonArray out = new JsonArray();
        for (Object[] row : rows) {
            JsonObject d = (JsonObject) row[1];
            JsonObject o = Api.pick(d, "id", "merchantName", "address", "saleScopeTypeName", "contact", "mobile",
                    "lng", "lat", "provinceName", "cityName", "areaName");
            o.addProperty("distance", located ? String.valueOf(Math.round((Double) row[0])) : "");
            String price = price(d, motorId);
            o.addProperty("salesPrice", price == null ? "" : price);
            out.add(o);
        }
        return out;
    }

    private static JsonObject inquiryJson(Store store, Store.Inquiry q) {
        JsonObject m = store.motor(q.motorId);
        JsonObject d = store.merchant(q.merchantId);
        JsonObject b = store.brand(Api.s(m, "brandId"));
        String price = price(d, q.motorId);
        boolean quoted = price != null && Api.now() - q.time >= QUOTE_AFTER_MS;
        return Api.obj("id", q.id, "merchantId", q.merchantId, "merchantName", Api.s(d, "merchantName"),
                "mobile", q.mobile, "userName", q.userName, "inquireTime", Api.time(q.time, "yyyy-MM-dd HH:mm"),
                "status", quoted ? 1 : 0, "brandName", Api.s(b, "brandName"), "motorId", q.motorId,
                "motorName", Api.s(m, "motorName"), "userCity", q.userCity,
                "salesPrice", quoted ? price : "", "mainImg", Api.s(m, "mainImg"));
    }
}
