package com.pelnoro.coolbx.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * One app call as a handler sees it: the path, the x-auth-token header and the JSON body (a body of
 * `null` reads as {}). Values are read loosely because the app sends the same key as a number or a
 * string, and leaves out null values.
 */
public class Request {

    public final ApiServer server;
    public final Store store;
    public final String path;
    public final String token;
    public final String appType;
    /** "http://host:port" as the client reached this server (from the Host header). */
    public final String baseUrl;
    public final JsonObject body;
    /** The msg sent with a code 1 answer; a handler may change it (some screens toast it). */
    public String msg = "操作成功";

    public Request(ApiServer server, String path, String token, String appType, String baseUrl, JsonObject body) {
        this.server = server;
        this.store = server.store();
        this.path = path;
        this.token = token == null ? "" : token.trim();
        this.appType = appType == null ? "" : appType;
        this.baseUrl = baseUrl;
        this.body = body == null ? new JsonObject() : body;
    }

    public boolean has(String key) {
        JsonElement e = body.get(key);
        return e != null && !e.isJsonNull();
    }

    /** The value as text ("" when missing or null); numbers come back as written, e.g. 1 -> "1". */
    public String str(String key) {
        JsonElement e = body.get(key);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        if (e.isJsonPrimitive()) {
            return e.getAsString().trim();
        }
        return e.toString();
    }

    /** The value as an int, or def when missing, blank or not a number ("3", 3 and 3.0 all give 3). */
    public int num(String key, int def) {
        String s = str(key);
        if (s.isEmpty()) {
            return def;
        }
        try {
            return (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** A value that may arrive as JSON or as JSON text inside a string (process_data, examine_process). */
    public JsonElement json(String key) {
        JsonElement e = body.get(key);
        if (e != null && e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString().trim();
            if (s.isEmpty()) {
                return null;
            }
            try {
                return new JsonParser().parse(s);
            } catch (RuntimeException ex) {
                throw new ApiException("参数格式错误: " + key);
            }
        }
        return e == null || e.isJsonNull() ? null : e;
    }

    /** The value, refused with msg when blank. */
    public String required(String key, String msg) {
        String s = str(key);
        if (s.isEmpty()) {
            throw new ApiException(msg);
        }
        return s;
    }

    /** The signed-in user (code 2 when the token is missing or unknown). */
    public Store.User user() {
        return store.currentUser(this);
    }

    /** An absolute URL on this server for a path such as "/files/x.png". */
    public String url(String path) {
        return baseUrl + path;
    }
}
