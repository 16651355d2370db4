package stub.server;

/*
 * Stand-in for the app's REST backend: the router. POST /api/app/<path> reaches the app API,
 * POST /api/pay/... the payment API, GET /files/... an uploaded file. Every answer is the
 * InfoResult envelope {code, errmsg, data} with code "0" on success.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

final class Router implements HttpHandler {
    static final String APP_PREFIX = "/api/app/";
    static final String PAY_PREFIX = "/api/";

    final Store store;
    final Map<String, Api.Handler> app = new HashMap<>();
    final Map<String, Api.Handler> pay = new HashMap<>();
    private final String secret;

    Router(Store store) {
        this.store = store;
        String s = System.getenv("MOTORFANS_SECRET");
        this.secret = s == null ? "" : s;
        AccountRoutes.register(app);
        ForumRoutes.register(app);
        ChatRoutes.register(app);
        MotorRoutes.register(app);
        MarketRoutes.register(app, pay);
        DiscoverRoutes.register(app);
        MiscRoutes.register(app);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host == null ? "127.0.0.1" : host);
            if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/files/")) {
                serveFile(ex, path);
                return;
            }
            Api.Handler h = null;
            if (path.startsWith(APP_PREFIX)) {
                h = app.get(path.substring(APP_PREFIX.length()));
            } else if (path.startsWith(PAY_PREFIX + "pay/")) {
                h = pay.get(path.substring(PAY_PREFIX.length()));
            }
            if (h == null) {
                send(ex, 404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (!"POST".equals(ex.getRequestMethod())) {
                send(ex, 405, "text/plain", "POST only".getBytes(StandardCharsets.UTF_8));
                return;
            }
            byte[] raw = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            JsonObject answer;
            synchronized (store) {
                answer = call(h, raw, type, base);
            }
            resolveUrls(answer, base);
            System.out.println("POST " + path + " -> " + answer.get("code").getAsString());
            send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject call(Api.Handler h, byte[] raw, String type, String base) {
        JsonObject result = new JsonObject();
        try {
            JsonObject body = new JsonObject();
            Map<String, Api.Part> parts = new LinkedHashMap<>();
            String token;
            if (type != null && type.toLowerCase().startsWith("multipart/")) {
                parts = multipart(raw, type);
                Api.Part t = parts.get("token");
                token = t == null ? null : t.text();
            } else {
                String text = new String(raw, StandardCharsets.UTF_8).trim();
                if (!text.isEmpty()) {
                    JsonElement e;
                    try {
                        e = JsonParser.parseString(text);
                    } catch (RuntimeException bad) {
                        throw Api.err("20002", "参数格式不正确");
                    }
                    if (!e.isJsonObject()) {
                        throw Api.err("20002", "参数格式不正确");
                    }
                    body = e.getAsJsonObject();
                }
                checkSign(body);
                JsonElement t = body.get("accessToken");
                token = t == null || t.isJsonNull() ? null : t.getAsString();
            }
            boolean tokenSent = token != null && !token.isEmpty();
            Store.User user = tokenSent ? store.userOfToken(token) : null;
            Object data = h.handle(new Api.Call(body, parts, store, user, tokenSent, base));
            result.addProperty("code", "0");
            result.addProperty("errmsg", "成功");
            JsonElement d = Api.tree(data);
            if (!d.isJsonNull()) {
                result.add("data", d);
            }
        } catch (Api.ApiException e) {
            result.addProperty("code", e.code);
            result.addProperty("errmsg", e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            result.addProperty("code", "10001");
            result.addProperty("errmsg", "系统错误: " + e);
        }
        return result;
    }

    /** The sign BaseRequest computes: MD5 of the sorted fields plus the secret, upper-case hex. */
    private void checkSign(JsonObject body) {
        String sign = str(body, "sign");
        String plain = "clientVersion=" + str(body, "clientVersion")
                + "&ostype=" + str(body, "ostype")
                + "&timestamp=" + str(body, "timestamp")
                + "&versionName=" + str(body, "versionName");
        String expected = Api.md5(plain + secret).toUpperCase();
        if (!expected.equals(sign)) {
            throw Api.err("10005", "业务签名失败");
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "null" : e.getAsString();
    }

    /** Parses multipart/form-data into its parts by name. */
    static Map<String, Api.Part> multipart(byte[] raw, String type) {
        Map<String, Api.Part> parts = new LinkedHashMap<>();
        int b = type.indexOf("boundary=");
        if (b < 0) {
            throw Api.err("20002", "参数格式不正确");
        }
        String boundary = type.substring(b + 9).split(";")[0].trim().replace("\"", "");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(raw, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < raw.length && raw[start] == '-' && raw[start + 1] == '-') {
                break;
            }
            start += 2;
            int headerEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(raw, delim, start);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(raw, start, headerEnd - start, StandardCharsets.UTF_8);
            Api.Part p = new Api.Part();
            for (String line : headers.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    p.name = param(line, "name");
                    p.fileName = param(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    p.contentType = line.substring(13).trim();
                }
            }
            int dataEnd = next - 2;
            p.data = new byte[Math.max(0, dataEnd - (headerEnd + 4))];
            System.arraycopy(raw, headerEnd + 4, p.data, 0, p.data.length);
            if (p.name != null) {
                parts.put(p.name, p);
            }
            pos = next;
        }
        return parts;
    }

    private static String param(String header, String key) {
        for (String piece : header.split(";")) {
            String t = piece.trim();
            if (t.startsWith(key + "=")) {
                return t.substring(key.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] a, byte[] x, int from) {
        outer:
        for (int i = from; i <= a.length - x.length; i++) {
            for (int j = 0; j < x.length; j++) {
                if (a[i + j] != x[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        String[] bits = path.split("/");
        Store.Upload u;
        synchronized (store) {
            u = bits.length > 2 ? store.uploads.get(bits[2]) : null;
        }
        if (u == null) {
            send(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 200, u.type, u.data);
    }

    /** Stored URLs are kept relative ("/files/...", "/img/...", "/share/..."); answers carry them absolute. */
    static void resolveUrls(JsonElement e, String base) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                JsonElement v = en.getValue();
                if (isRelativeUrl(v)) {
                    en.setValue(new JsonPrimitive(base + v.getAsString()));
                } else {
                    resolveUrls(v, base);
                }
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                if (isRelativeUrl(a.get(i))) {
                    a.set(i, new JsonPrimitive(base + a.get(i).getAsString()));
                } else {
                    resolveUrls(a.get(i), base);
                }
            }
        }
    }

    private static boolean isRelativeUrl(JsonElement v) {
        if (v == null || !v.isJsonPrimitive() || !v.getAsJsonPrimitive().isString()) {
            return false;
        }
        String s = v.getAsString();
        return s.startsWith("/files/") || s.startsWith("/img/") || s.startsWith("/share/");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
