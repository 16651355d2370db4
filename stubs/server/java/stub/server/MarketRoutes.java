/*
 * Orders move from status 0 (unpaid) through 1 (paid, by settle), 2 (shipped, by ship) and 3
 * (confirmed received), or end at 4 (cancelled) or 5 (closed once PAY_WINDOW_MS has passed). That
 * window is checked only when an order is read through expire. Placing an order runs price first,
 * then takes stock and, for an exchange, score. Closing gives both back. An order whose goods plus
 * freight come to zero or less is settled as soon as it is placed.
 */
package stub.server;

/*
 * Stand-in for the app's REST backend: the mall (categories, goods, cart count), addresses,
 * orders priced from their SKUs and address, and payment. Payment answers unpaid: WeChat and
 * Alipay cannot complete here, so only an order that costs no money is settled here; test code
 * alone may mark another one paid.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class MarketRoutes {
    static final long PAY_WINDOW_MS = 30L * 60 * 1000;

    private MarketRoutes() {
    }

    static void register(Map<String, Api.Handler> r, Map<String, Api.Handler> pay) {
        r.put("mall/category/list", c -> {
            JsonArray out = new JsonArray();
            for (JsonObject cat : c.store.categories) {
                out.add(Api.pick(cat, "id", "categoryName"));
            }
            return out;
        });
        r.put("mall/goods/list", c -> {
            String cat = c.need("categoryId");
            List<JsonElement> items = new ArrayList<>();
            for (JsonObject g : c.store.goods) {
                if (cat.equals(Api.s(g, "categoryId"))) {
                    items.add(goodsJson(c.store, g));
                }
            }
            return c.page(items);
        });
        r.put("mall/goods/search", c -> {
            String name = c.need("goodsName");
            List<JsonElement> items = new ArrayList<>();
            for (JsonObject g : c.store.goods) {
                if (Api.s(g, "goodsName").contains(name) || Api.s(g, "subtitle").contains(name)) {
                    items.add(goodsJson(c.store, g));
                }
            }
            return c.page(items);
        });
        r.put("mall/exchange/goods/list", c -> {
            List<JsonElement> items = new ArrayList<>();
            for (JsonObject g : c.store.goods) {
                if (g.get("exchange").getAsBoolean()) {
                    items.add(goodsJson(c.store, g));
                }
            }
            return c.page(items);
        });
        r.put("goods/queryMyFocusGoods", c -> {
            Store.User me = c.me();
            List<JsonElement> items = new ArrayList<>();
            for (String id : me.focusGoods) {
                JsonObject g = Store.find(c.store.goods, "id", id);
                if (g != null) {
                    items.add(goodsJson(c.store, g));
                }
            }
            return c.page(items);
        });
        r.put("mall/cart/count", c -> {
            long n = 0;
            for (int num : c.me().cart.values()) {
                n += num;
            }
            return n;
        });
        r.put("mall/order/calculate", c -> price(c, false).response);
        r.put("mall/order/place", c -> {
            Store.User me = c.me();
            Priced p = price(c, true);
            if (p.buyType == 2 && me.score < p.score) {
                throw Api.err("10002", "积分不足");
            }
            Store.Order o = new Store.Order();
            o.orderNo = Api.time(Api.now(), "yyyyMMddHHmmss") + c.store.nextId();
            o.payNo = "P" + o.orderNo;
            o.uid = me.uid;
            o.createTime = Api.now();
            o.buyType = p.buyType;
            o.address = p.address;
            o.remark = c.str("remark");
            o.goodsAmount = p.goodsAmount;
            o.freight = p.freight;
            o.score = p.score;
            for (Object[] line : p.lines) {
                JsonObject g = (JsonObject) line[0];
                JsonObject sku = (JsonObject) line[1];
                int num = (Integer) line[2];
                String skuId = Api.s(sku, "skuId");
                c.store.stock.put(skuId, c.store.stock.get(skuId) - num);
                double unit = p.buyType == 2 ? 0 : Api.d(sku, "price");
                o.snaps.add(Api.obj("detailNo", c.store.nextId(), "orderNo", o.orderNo, "goodsNo", Api.s(g, "goodsNo"),
                        "goodsSkuNo", skuId, "goodsAttrName", Api.s(sku, "attributeName"), "goodsName", Api.s(g, "goodsName"),
                        "goodsImg", Api.s(g, "mainImg"), "goodsPrice", Api.money(unit),
                        "goodsOrigPrice", Api.s(sku, "originalPrice"), "goodsNum", (long) num,
                        "goodsAmount", Api.money(unit * num), "goodsPayAmount", Api.money(unit * num), "goodsDiscount", "0",
                        "score", String.valueOf(p.buyType == 2 ? sku.get("score").getAsInt() * num : 0),
                        "promotionType", 0, "goodsType", p.buyType == 2 ? 2 : 1));
                if (p.buyType == 1) {
                    me.cart.remove(skuId);
                }
            }
            if (p.buyType == 2) {
                c.store.addScore(me, "exchange", -p.score);
            }
            c.store.orders.put(o.orderNo, o);
            if (o.goodsAmount + o.freight <= 0) {
                settle(c.store, o.orderNo);
            }
            return Api.obj("orderNo", o.orderNo, "payNo", o.payNo);
        });
        r.put("user/address/list", c -> {
            Store.User me = c.me();
            JsonArray out = new JsonArray();
            for (JsonObject a : me.addresses) {
                if (a.get("defaultFlag").getAsInt() == 1) {
                    out.add(a.deepCopy());
                }
            }
            for (JsonObject a : me.addresses) {
                if (a.get("defaultFlag").getAsInt() != 1) {
                    out.add(a.deepCopy());
                }
            }
            return out;
        });
        r.put("user/address/add", c -> {
            Store.User me = c.me();
            JsonObject a = new JsonObject();
            a.addProperty("id", c.store.nextId());
            fillAddress(c, me, a);
            me.addresses.add(a);
            fixDefault(me, a);
            return null;
        });
        r.put("user/address/update", c -> {
            Store.User me = c.me();
            JsonObject a = address(c, me, c.need("id"));
            fillAddress(c, me, a);
            fixDefault(me, a);
            return null;
        });
        r.put("user/address/detail", c -> address(c, c.me(), c.need("id")).deepCopy());
        r.put("user/address/delete", c -> {
            Store.User me = c.me();
            me.addresses.remove(address(c, me, c.need("id")));
            fixDefault(me, null);
            return null;
        });
        r.put("order/myOrders", c -> {
            Store.User me = c.me();
            Integer status = c.integer("status");
            List<JsonElement> items = new ArrayList<>();
            List<Store.Order> list = new ArrayList<>(c.store.orders.values());
            for (int i = list.size() - 1; i >= 0; i--) {
                Store.Order o = expire(c.store, list.get(i));
                if (o.uid.equals(me.uid) && !o.deleted && (status == null || status == o.status)) {
                    items.add(orderJson(c.store, o));
                }
            }
            return c.page(items);
        });
        r.put("order/queryOrderCount", c -> {
            Store.User me = c.me();
            int[] n = new int[3];
            for (Store.Order o : c.store.orders.values()) {
                expire(c.store, o);
                if (o.uid.equals(me.uid) && !o.deleted && o.status >= 0 && o.status <= 2) {
                    n[o.status]++;
                }
            }
            return Api.obj("noPay", n[0], "waitSend", n[1], "waitFinish", n[2]);
        });
        r.put("order/detail", c -> orderJson(c.store, order(c)));
        r.put("order/cancel", c -> {
            Store.Order o = order(c);
            if (o.status != 0) {
                throw Api.err("10002", "订单当前状态不能取消");
            }
            close(c.store, o, 4);
            return null;
        });
        r.put("order/delete", c -> {
            Store.Order o = order(c);
            if (o.status >= 0 && o.status <= 2) {
                throw Api.err("10002", "订单进行中，不能删除");
            }
            o.deleted = true;
            return null;
        });
        r.put("order/confirmFinish", c -> {
            Store.Order o = order(c);
            if (o.status != 2) {
                throw Api.err("10002", "订单当前状态不能确认收货");
            }
            o.status = 3;
            o.routes.add(0, Api.obj("ftime", Api.time(Api.now(), "yyyy-MM-dd HH:mm:ss"), "context", "已签收"));
            return null;
        });
        // This answer has no appid and no package field, and neither is part of the signed string.
        // WeChat's APP pay request signs appid, noncestr, package ("Sign=WXPay"), partnerid,
        // prepayid and timestamp, so a WeChat SDK would not accept this result.
        pay.put("pay/wxpay/trade/toAppPay", c -> {
            Store.Order o = payable(c);
            o.payMethod = 2;
            String partner = Api.s(c.store.payment, "wxPartnerId");
            String prepay = "wx" + Api.md5(o.payNo + Api.now()).substring(0, 28);
            String nonce = UUID.randomUUID().toString().replace("-", "");
            String ts = String.valueOf(Api.now() / 1000);
            String sign = Api.md5("noncestr=" + nonce + "&partnerid=" + partner + "&prepayid=" + prepay
                    + "&timestamp=" + ts + "&key=" + Api.s(c.store.payment, "wxKey")).toUpperCase();
            return Api.obj("partnerid", partner, "prepayid", prepay, "noncestr", nonce, "timestamp", ts, "sign", sign);
        });
        pay.put("pay/alipay/trade/toAppPay", c -> {
            Store.Order o = payable(c);
            o.payMethod = 1;
            String biz = Api.obj("out_trade_no", o.payNo, "total_amount", Api.money(o.goodsAmount + o.freight),
                    "subject", "订单" + o.orderNo, "product_code", "QUICK_MSECURITY_PAY").toString();
            String plain = "app_id=" + Api.s(c.store.payment, "alipayAppId") + "&biz_content=" + biz
                    + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp="
                    + Api.time(Api.now(), "yyyy-MM-dd HH:mm:ss") + "&version=1.0";
            // The sign here is an MD5 hex digest of the plain string, even though sign_type claims
            // RSA2. Alipay expects a Base64 RSA-SHA256 signature there, so the Alipay SDK cannot
            // use this order string.
            return enc(plain) + "&sign=" + Api.md5(plain);
        });
        pay.put("pay/biz/queryPay", c -> {
            Store.Order o = byPayNo(c);
            return Api.obj("status", o.payStatus, "data", Api.obj("status", o.payStatus));
        });
    }

    /** An order priced from its SKUs and address: the calculate answer and what place needs. */
    private static class Priced {
        JsonObject response;
        JsonObject address;
        int buyType;
        double goodsAmount;
        double freight;
        int score;
        final List<Object[]> lines = new ArrayList<>();
    }

    private static Priced price(Api.Call c, boolean placing) {
        Store.User me = c.me();
        Priced p = new Priced();
        p.buyType = c.num("buyType", 0);
        if (p.buyType < 0 || p.buyType > 2) {
            throw Api.err("20002", "参数格式不正确: buyType");
        }
        String addressId = c.str("addressId");
        if (!Api.empty(addressId)) {
            p.address = address(c, me, addressId).deepCopy();
        } else if (placing && c.num("deliveryType", 2) != 1) {
            throw Api.err("20001", "请选择收货地址");
        }
        JsonArray skus = c.arr("skuList");
        if (skus.size() == 0) {
            throw Api.err("20001", "参数为空: skuList");
        }
        Map<String, List<Object[]>> byMerchant = new LinkedHashMap<>();
        for (JsonElement e : skus) {
            JsonObject want = e.getAsJsonObject();
            JsonObject[] found = c.store.sku(Api.s(want, "skuId"));
            if (found == null) {
                throw Api.err("20007", "商品不存在");
            }
            int num = want.has("num") ? want.get("num").getAsInt() : 0;
            if (num <= 0) {
                throw Api.err("20002", "参数格式不正确: num");
            }
            if (c.store.stock.get(Api.s(found[1], "skuId")) < num) {
                throw Api.err("10002", Api.s(found[0], "goodsName") + " 库存不足");
            }
            if (p.buyType == 2 && (!found[0].get("exchange").getAsBoolean() || found[1].get("score").getAsInt() <= 0)) {
                throw Api.err("10002", Api.s(found[0], "goodsName") + " 不能兑换");
            }
            Object[] line = new Object[]{found[0], found[1], num};
            p.lines.add(line);
            String merchantId = Api.s(found[0], "merchantId");
            if (!byMerchant.containsKey(merchantId)) {
                byMerchant.put(merchantId, new ArrayList<>());
            }
            byMerchant.get(merchantId).add(line);
        }
        JsonArray subOrders = new JsonArray();
        for (Map.Entry<String, List<Object[]>> en : byMerchant.entrySet()) {
            JsonObject merchant = c.store.merchant(en.getKey());
            double value = 0;
            JsonArray buy = new JsonArray();
            for (Object[] line : en.getValue()) {
                JsonObject g = (JsonObject) line[0];
                JsonObject sku = (JsonObject) line[1];
                int num = (Integer) line[2];
                value += Api.d(sku, "price") * num;
                p.score += p.buyType == 2 ? sku.get("score").getAsInt() * num : 0;
                JsonObject gj = goodsJson(c.store, g);
                JsonObject sj = skuJson(sku);
                sj.addProperty("num", num);
                gj.add("goodsSku", sj);
                gj.addProperty("num", String.valueOf(num));
                buy.add(gj);
            }
            double freight = value >= Api.d(merchant, "freeFreightOver") ? 0 : Api.d(merchant, "freight");
            p.goodsAmount += p.buyType == 2 ? 0 : value;
            p.freight += freight;
            subOrders.add(Api.obj("goodsBuyList", buy, "orderFreight", Api.money(freight)));
        }
        p.response = Api.obj("subOrderList", subOrders, "freight", Api.money(p.freight),
                "goodsAmount", Api.money(p.goodsAmount), "amount", Api.money(p.goodsAmount + p.freight),
                "score", String.valueOf(p.score));
        return p;
    }

    static JsonObject skuJson(JsonObject sku) {
        JsonObject o = Api.pick(sku, "skuId", "price", "originalPrice", "score", "attributeName");
        o.addProperty("num", sku.get("stock").getAsInt());
        return o;
    }

    static JsonObject goodsJson(Store store, JsonObject g) {
        JsonObject first = g.getAsJsonArray("skus").get(0).getAsJsonObject();
        JsonObject cat = Store.find(store.categories, "id", Api.s(g, "categoryId"));
        JsonObject merchant = store.merchant(Api.s(g, "merchantId"));
        int stock = 0;
        for (JsonElement s : g.getAsJsonArray("skus")) {
            stock += store.stock.get(Api.s(s.getAsJsonObject(), "skuId"));
        }
        JsonObject sku = skuJson(first);
        sku.addProperty("num", store.stock.get(Api.s(first, "skuId")));
        return Api.obj("categoryId", Api.s(g, "categoryId"), "id", Api.s(g, "id"), "goodsNo", Api.s(g, "goodsNo"),
                "mainImg", Api.s(g, "mainImg"), "img", Api.s(g, "mainImg"), "goodsImg", Api.s(g, "mainImg"),
                "goodsName", Api.s(g, "goodsName"), "subtitle", Api.s(g, "subtitle"),
                "categoryName", Api.s(cat, "categoryName"), "originalPrice", Api.s(first, "originalPrice"),
                "price", Api.s(first, "price"), "score", Api.s(first, "score"), "num", String.valueOf(stock),
                "merchantUserVO", Api.obj("userKey", Api.s(merchant, "userKey")), "goodsSku", sku);
    }

    private static void fillAddress(Api.Call c, Store.User me, JsonObject a) {
        a.addProperty("userName", c.need("userName"));
        a.addProperty("mobile", AccountRoutes.mobile(c));
        a.addProperty("provinceName", c.need("provinceName"));
        a.addProperty("cityName", c.need("cityName"));
        a.addProperty("areaName", c.str("areaName") == null ? "" : c.str("areaName"));
        a.addProperty("address", c.need("address"));
        a.addProperty("defaultFlag", c.num("defaultFlag", 0) == 1 ? 1 : 0);
    }

    /** One default address: the chosen one, else the one there is, else the first. */
    private static void fixDefault(Store.User me, JsonObject chosen) {
        if (chosen != null && chosen.get("defaultFlag").getAsInt() == 1) {
            for (JsonObject a : me.addresses) {
                a.addProperty("defaultFlag", a == chosen ? 1 : 0);
            }
        }
        boolean any = false;
        for (JsonObject a : me.addresses) {
            any |= a.get("defaultFlag").getAsInt() == 1;
        }
        if (!any && !me.addresses.isEmpty()) {
            me.addresses.get(0).addProperty("defaultFlag", 1);
        }
    }

    private static JsonObject address(Api.Call c, Store.User me, String id) {
        for (JsonObject a : me.addresses) {
            if (id.equals(Api.s(a, "id"))) {
                return a;
            }
        }
        throw Api.err("20007", "收货地址不存在");
    }

    private static Store.Order order(Api.Call c) {
        Store.User me = c.me();
        Store.Order o = c.store.orders.get(c.need("orderNo"));
        if (o == null || !o.uid.equals(me.uid) || o.deleted) {
            throw Api.err("20007", "订单不存在");
        }
        return expire(c.store, o);
    }

    private static Store.Order byPayNo(Api.Call c) {
        Store.User me = c.me();
        String payNo = c.need("payNo");
        for (Store.Order o : c.store.orders.values()) {
            if (o.payNo.equals(payNo) && o.uid.equals(me.uid)) {
                return expire(c.store, o);
            }
        }
        throw Api.err("20007", "支付单不存在");
    }

    private static Store.Order payable(Api.Call c) {
        Store.Order o = byPayNo(c);
        if (o.status != 0) {
            throw Api.err("10002", "订单当前状态不能支付");
        }
        return o;
    }

    /** An unpaid order past its payment window is closed. */
    private static Store.Order expire(Store store, Store.Order o) {
        if (o.status == 0 && Api.now() - o.createTime > PAY_WINDOW_MS) {
            close(store, o, 5);
        }
        return o;
    }

    /** Cancels (4) or closes (5) an unpaid order, giving back stock and score. */
    private static void close(Store store, Store.Order o, int status) {
        o.status = status;
        for (JsonObject snap : o.snaps) {
            String skuId = Api.s(snap, "goodsSkuNo");
            store.stock.put(skuId, store.stock.get(skuId) + snap.get("goodsNum").getAsInt());
        }
        if (o.score > 0) {
            store.addScore(store.user(o.uid), "exchange_refund", o.score);
        }
    }

    static void settle(Store store, String orderNo) {
        Store.Order o = store.orders.get(orderNo);
        if (o == null || o.status != 0) {
            throw new IllegalArgumentException("no unpaid order " + orderNo);
        }
        o.status = 1;
        o.payStatus = 1;
        o.payTime = Api.now();
        o.routes.add(0, Api.obj("ftime", Api.time(o.payTime, "yyyy-MM-dd HH:mm:ss"), "context", "订单已支付，等待商家发货"));
    }

    static void ship(Store store, String orderNo) {
        Store.Order o = store.orders.get(orderNo);
        if (o == null || o.status != 1) {
            throw new IllegalArgumentException("no order waiting to ship " + orderNo);
        }
        o.status = 2;
        o.expressNo = "SF" + orderNo.substring(orderNo.length() - 8);
        o.routes.add(0, Api.obj("ftime", Api.time(Api.now(), "yyyy-MM-dd HH:mm:ss"), "context", "商家已发货，运单号 " + o.expressNo));
    }

    static JsonObject orderJson(Store store, Store.Order o) {
        JsonObject a = o.address == null ? new JsonObject() : o.address;
        JsonArray snaps = new JsonArray();
        for (JsonObject s : o.snaps) {
            snaps.add(s.deepCopy());
        }
        JsonArray routes = new JsonArray();
        for (JsonObject r : o.routes) {
            routes.add(r.deepCopy());
        }
        return Api.obj("orderNo", o.orderNo, "pOrderNo", o.orderNo, "status", o.status, "bizType", o.buyType == 2 ? 2 : 1,
                "payStatus", o.payStatus, "payType", o.payMethod, "payMethod", o.payMethod == null ? 2 : o.payMethod,
                "subFlag", 0, "userId", Long.parseLong(o.uid), "promotionType", 0, "promotionName", "",
                "deliveryType", o.address == null ? 1 : 2, "provinceName", Api.s(a, "provinceName"),
                "cityName", Api.s(a, "cityName"), "areaName", Api.s(a, "areaName"), "orderAddress", Api.s(a, "address"),
                "receiverName", Api.s(a, "userName"), "userMobile", Api.s(a, "mobile"),
                "goodsAmount", Api.money(o.goodsAmount), "discount", "0", "realAmount", Api.money(o.goodsAmount + o.freight),
                "freight", Api.money(o.freight), "remark", o.remark, "createTime", Api.time(o.createTime, "yyyy-MM-dd HH:mm:ss"),
                "expressNo", o.expressNo, "payNo", o.payNo,
                "payTime", o.payTime == 0 ? null : Api.time(o.payTime, "yyyy-MM-dd HH:mm:ss"),
                "score", String.valueOf(o.score), "goodsSnapList", snaps, "routeVOList", routes);
    }

    private static String enc(String plain) {
        StringBuilder sb = new StringBuilder();
        for (String pair : plain.split("&")) {
            int eq = pair.indexOf('=');
            try {
                sb.append(sb.length() == 0 ? "" : "&").append(pair, 0, eq + 1)
                        .append(URLEncoder.encode(pair.substring(eq + 1), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return sb.toString();
    }
}
