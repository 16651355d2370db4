/*
 * Shared helpers for the route handlers. Call wraps a request's JSON body or multipart parts
 * together with the store and the caller. Its readers return null for a field that is missing or
 * JSON null, and throw ApiException 20002 for one that will not parse. page cuts a list into a
 * page object with pageNo, pageSize, the record count and the page count: 65 items at size 30 give
 * 3 pages, and page 3 holds items 60 to 64. obj builds an object from key and value pairs through
 * tree and leaves out null values.
 */
package stub.server;

/*
 * Stand-in for the app's REST backend: the pieces every route file shares (the call a route
 * receives, its errors, JSON building, paging, distances and times).
 */

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class Api {
    static final Gson GSON = new Gson();
    static final int PAGE_SIZE = 30;

    private Api() {
    }

    /** A failed call: answered as {code, errmsg} with no data. */
    static class ApiException extends RuntimeException {
        final String code;

        ApiException(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    interface Handler {
        Object handle(Call c);
    }

    static ApiException err(String code, String message) {
        return new ApiException(code, message);
    }

    /** One multipart part: a file when fileName is set, a value otherwise. */
    static class Part {
        String name;
        String fileName;
        String contentType;
        byte[] data;

        String text() {
            String s = new String(data, StandardCharsets.UTF_8).trim();
            // Retrofit's Gson converter sends @Part Strings JSON-encoded, with quotes.
            if (s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"")) {
                s = s.substring(1, s.length() - 1);
            }
            return s;
        }
    }

    /** What a route gets: the JSON body (or multipart parts), the caller and the server address. */
    static class Call {
        final JsonObject body;
        final Map<String, Part> parts;
        final Store store;
        final Store.User user;
        final boolean tokenSent;
        final String base;

        Call(JsonObject body, Map<String, Part> parts, Store store, Store.User user, boolean tokenSent, String base) {
            this.body = body;
            this.parts = parts;
            this.store = store;
            this.user = user;
            this.tokenSent = tokenSent;
            this.base = base;
        }

        /** The signed-in caller; 25001 without a token, 25002 for an unknown or expired one. */
        Store.User me() {
            if (user != null) {
                return user;
            }
            if (!tokenSent) {
                throw err("25001", "登录失败，缺少登录票据");
            }
            throw err("25002", "登录失败，票据过期");
        }

        /** The caller's uid, or null when signed out (public calls). */
        String uid() {
            return user == null ? null : user.uid;
        }

        JsonElement get(String key) {
            JsonElement e = body == null ? null : body.get(key);
            return e == null || e.isJsonNull() ? null : e;
        }

        String str(String key) {
            JsonElement e = get(key);
            if (e == null) {
                return null;
            }
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        /** A non-empty string, else 20001. */
        String need(String key) {
            String s = str(key);
            if (s == null || s.trim().isEmpty()) {
                throw err("20001", "参数为空: " + key);
            }
            return s.trim();
        }

        Integer integer(String key) {
            JsonElement e = get(key);
            if (e == null) {
                return null;
            }
            try {
                return (int) Double.parseDouble(e.getAsString().trim());
            } catch (RuntimeException ex) {
                throw err("20002", "参数格式不正确: " + key);
            }
        }

        int num(String key, int def) {
            Integer i = integer(key);
            return i == null ? def : i;
        }

        Double dbl(String key) {
            JsonElement e = get(key);
            if (e == null || e.getAsString().trim().isEmpty()) {
                return null;
            }
            try {
                return Double.parseDouble(e.getAsString().trim());
            } catch (RuntimeException ex) {
                throw err("20002", "参数格式不正确: " + key);
            }
        }

        List<String> strs(String key) {
            List<String> out = new ArrayList<>();
            JsonElement e = get(key);
            if (e != null && e.isJsonArray()) {
                for (JsonElement x : e.getAsJsonArray()) {
                    if (!x.isJsonNull()) {
                        out.add(x.isJsonPrimitive() ? x.getAsString() : x.toString());
                    }
                }
            }
            return out;
        }

        JsonArray arr(String key) {
            JsonElement e = get(key);
            return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        }

        int pageNo() {
            return Math.max(1, num("pageNo", 1));
        }

        int pageSize() {
            int size = num("pageSize", PAGE_SIZE);
            return size <= 0 ? PAGE_SIZE : size;
        }

        /** One page of items as PageResponse, from this call's pageNo and pageSize. */
        JsonObject page(List<? extends JsonElement> items) {
            return Api.page(items, pageNo(), pageSize());
        }
    }

    static JsonObject page(List<? extends JsonElement> items, int pageNo, int pageSize) {
        int records = items.size();
        int pages = Math.max(1, (int) ((records + (long) pageSize - 1) / pageSize));
        long from = (long) (pageNo - 1) * pageSize;
        JsonArray data = new JsonArray();
        for (long i = from; i < records && i < from + pageSize; i++) {
            data.add(items.get((int) i));
        }
        JsonObject page = new JsonObject();
        page.addProperty("pageNo", pageNo);
        page.addProperty("pageSize", pageSize);
        page.addProperty("records", records);
        page.addProperty("pages", pages);
        page.add("data", data);
        return page;
    }

    /** Builds an object from key, value pairs; null values are left out. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            JsonElement v = tree(kv[i + 1]);
            if (!v.isJsonNull()) {
                o.add((String) kv[i], v);
            }
        }
        return o;
    }

    static JsonElement tree(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        }
        if (v instanceof JsonElement) {
            return (JsonElement) v;
        }
        if (v instanceof String) {
            return new JsonPrimitive((String) v);
        }
        if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        }
        if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        }
        if (v instanceof Iterable) {
            JsonArray a = new JsonArray();
            for (Object x : (Iterable<?>) v) {
                a.add(tree(x));
            }
            return a;
        }
        return GSON.toJsonTree(v);
    }

    /** A copy of o holding only the given keys. */
    static JsonObject pick(JsonObject o, String... keys) {
        JsonObject out = new JsonObject();
        for (String k : keys) {
            if (o.has(k) && !o.get(k).isJsonNull()) {
                out.add(k, o.get(k).deepCopy());
            }
        }
        return out;
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static double d(JsonObject o, String key) {
        String v = s(o, key);
        return v == null || v.isEmpty() ? 0 : Double.parseDouble(v);
    }

    static List<String> list(JsonObject o, String key) {
        List<String> out = new ArrayList<>();
        JsonElement e = o == null ? null : o.get(key);
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                out.add(x.getAsString());
            }
        }
        return out;
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000.0;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    static long now() {
        return System.currentTimeMillis();
    }

    static String time(long ms, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(ms));
    }

    static String day(long ms) {
        return time(ms, "yyyy-MM-dd");
    }

    /** Money in yuan with at most two decimals, as the app parses it. */
    static String money(double v) {
        long cents = Math.round(v * 100);
        if (cents % 100 == 0) {
            return String.valueOf(cents / 100);
        }
        return String.format("%d.%02d", cents / 100, Math.abs(cents % 100));
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
