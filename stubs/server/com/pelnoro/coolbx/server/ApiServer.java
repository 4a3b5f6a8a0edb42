package com.pelnoro.coolbx.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Replaces the app's backend (Apisite.commonUrl, every /api/... endpoint) and the Qiniu upload host
 * with one small HTTP server that keeps all data in memory (see Store). Built on the JDK's
 * com.sun.net.httpserver and Gson.
 *
 * - App calls: JSON POST /api/<area>/<name> with headers x-auth-token and appType; the body may be the
 *   JSON text `null`. Always answered HTTP 200 with {"code","msg","data"}: code 1 success, 2 session
 *   ended (missing or unknown token), 0 (or the ApiException's code) refused, with msg for the toast.
 * - Stored files: GET /files/<name>, no auth.
 * - Uploads (Qiniu form upload): multipart POST / or /upload with fields token, key, file;
 *   answers {"key","hash"}.
 * - Invitations: GET /invite/<code>, a page showing the company's invitation code.
 */
public class ApiServer {

    /** A route: reads the request, answers the envelope's data (or throws ApiException). */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Gson GSON_NULLS = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    private final Store store = new Store();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Set<String> openPaths = new HashSet<>();
    /** Paths answered with HTTP 500 and no body, as a lost connection would be (tests of error paths). */
    public final Set<String> failing = java.util.concurrent.ConcurrentHashMap.newKeySet();
    private HttpServer http;
    private ExecutorService executor;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ApiServer server = start(port);
        System.out.println("coolbx server at http://127.0.0.1:" + server.getPort()
                + "  (point Apisite.commonUrl here; captchas are printed below)");
    }

    /** Starts a server on the port (0 = any free port) with every area registered. */
    public static ApiServer start(int port) throws IOException {
        ApiServer server = new ApiServer();
        SystemApi.register(server);
        UserApi.register(server);
        CompanyApi.register(server);
        InvoiceApi.register(server);
        ExpenseApi.register(server);
        ExamineApi.register(server);
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.http.createContext("/", server::serve);
        server.executor = Executors.newCachedThreadPool();
        server.http.setExecutor(server.executor);
        server.http.start();
        server.store.defaultBaseUrl = "http://127.0.0.1:" + server.getPort();
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public Store store() {
        return store;
    }

    /** Adds a route that needs a valid x-auth-token (path like "/api/invoice/list"). */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** Adds a route that works without a token (login, captcha, system config ...). */
    public void openRoute(String path, Handler handler) {
        routes.put(path, handler);
        openPaths.add(path);
    }

    /** A JSON object for answers, built from key/value pairs, keeping their order. */
    public static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = host == null || host.isEmpty() ? store.defaultBaseUrl : "http://" + host;
            store.requestBaseUrl.set(base);
            if ("GET".equals(method) && path.startsWith("/files/")) {
                serveFile(ex, URLDecoder.decode(path.substring("/files/".length()), "UTF-8"));
            } else if ("GET".equals(method) && path.startsWith("/invite/")) {
                serveInvite(ex, path.substring("/invite/".length()));
            } else if (failing.contains(path)) {
                send(ex, 500, "text/plain; charset=utf-8", new byte[0]);
            } else if ("POST".equals(method) && path.startsWith("/api/")) {
                serveApi(ex, path, base);
            } else if ("POST".equals(method) && ("/".equals(path) || "/upload".equals(path))) {
                serveUpload(ex);
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            store.requestBaseUrl.remove();
            ex.close();
        }
    }

    private void serveApi(HttpExchange ex, String path, String base) throws IOException {
        String text = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
        int code = 1;
        String msg;
        Object data = null;
        Request request = null;
        try {
            JsonObject body = null;
            if (!text.isEmpty()) {
                JsonElement parsed;
                try {
                    parsed = new JsonParser().parse(text);
                } catch (RuntimeException e) {
                    throw new ApiException("请求格式错误");
                }
                if (parsed.isJsonObject()) {
                    body = parsed.getAsJsonObject();
                } else if (!parsed.isJsonNull()) {
                    throw new ApiException("请求格式错误");
                }
            }
            request = new Request(this, path, ex.getRequestHeaders().getFirst("x-auth-token"),
                    ex.getRequestHeaders().getFirst("appType"), base, body);
            Handler handler = routes.get(path);
            if (handler == null) {
                throw new ApiException("接口不存在: " + path);
            }
            synchronized (store) {
                if (!openPaths.contains(path)) {
                    store.currentUser(request);
                }
                data = handler.handle(request);
            }
            msg = request.msg;
        } catch (ApiException e) {
            code = e.getCode();
            msg = e.getMessage();
            data = null;
        } catch (Exception e) {
            e.printStackTrace();
            code = 0;
            msg = "服务器错误: " + e;
            data = null;
        }
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", code);
        envelope.addProperty("msg", msg);
        envelope.add("data", data == null ? JsonNull.INSTANCE : GSON.toJsonTree(data));
        System.out.println("[api] " + path + " " + (text.length() > 300 ? text.substring(0, 300) + "..." : text)
                + " -> " + code + " " + msg);
        send(ex, 200, "application/json; charset=utf-8", GSON_NULLS.toJson(envelope).getBytes(StandardCharsets.UTF_8));
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        Store.StoredFile f = store.file(name);
        if (f == null) {
            send(ex, 404, "text/plain; charset=utf-8", "no such file".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, f.contentType, f.bytes);
        }
    }

    private void serveInvite(HttpExchange ex, String code) throws IOException {
        Store.Company c;
        synchronized (store) {
            c = store.companyByInvitation(code);
        }
        String html = c == null ? "<p>邀请已失效</p>"
                : "<p>" + escape(c.name) + " 邀请您加入组织。</p><p>请在应用中选择“加入组织”，输入邀请码：<b>"
                + escape(c.invitation) + "</b></p>";
        send(ex, c == null ? 404 : 200, "text/html; charset=utf-8",
                ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>" + html + "</body></html>")
                        .getBytes(StandardCharsets.UTF_8));
    }

    /** Qiniu form upload: fields token, key, file. Stores the file under the key the token allows. */
    private void serveUpload(HttpExchange ex) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Map<String, byte[]> parts = Multipart.parse(type, readAll(ex.getRequestBody()));
        String token = parts.containsKey("token") ? new String(parts.get("token"), StandardCharsets.UTF_8).trim() : "";
        String key = parts.containsKey("key") ? new String(parts.get("key"), StandardCharsets.UTF_8).trim() : null;
        byte[] file = parts.get("file");
        Map<String, Object> answer = new LinkedHashMap<>();
        int status;
        synchronized (store) {
            String allowed = store.uploadKey(token);
            if (allowed == null) {
                status = 401;
                answer.put("error", "bad token");
            } else if (file == null) {
                status = 400;
                answer.put("error", "file is empty");
            } else if (key != null && !key.equals(allowed)) {
                status = 403;
                answer.put("error", "key doesn't match with scope");
            } else {
                store.saveFile(allowed, file);
                status = 200;
                answer.put("key", allowed);
                answer.put("hash", hash(file));
            }
        }
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Qiniu answers its own etag as the hash: for a file of up to 4 MB, the URL-safe Base64 of a
     * 0x16 byte followed by the file's SHA-1. This stub answers the unpadded URL-safe Base64 of
     * the bare SHA-1 instead, so its hash for the same file differs from Qiniu's.
     */
    private static String hash(byte[] bytes) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-1").digest(bytes);
            return Base64.getUrlEncoder().withoutPadding().encodeToString(d);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
