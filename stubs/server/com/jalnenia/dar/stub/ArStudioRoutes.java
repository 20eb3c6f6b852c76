package com.jalnenia.dar.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static com.jalnenia.dar.stub.StandInServer.json;

/**
 * Stand-in for the AR studio servers that wwzar's NetUrl names (api, res and www.ar-studio.example),
 * answering from stubs/data/arstudio. API answers are {"code":200,"message":"","data":...}; errors
 * keep HTTP 200 with the error code (30000 unknown project, 40000 bad parameter), except a missing
 * or wrong request signature (HTTP 401, code 10001). Lists page by "per-page" and "page" with
 * _meta{totalCount,pageCount,currentPage,perPage}. Uploaded files are kept in memory, per server.
 */
final class ArStudioRoutes {
    static final String API = "api.ar-studio.example";
    static final String RES = "res.ar-studio.example";
    static final String WWW = "www.ar-studio.example";
    static final String DIR = "arstudio/";

    private ArStudioRoutes() {
    }

    /** A file uploaded by the app. */
    static final class Upload {
        String url, thumb, title;
        byte[] data;
    }

    static void register(StandInServer s) throws Exception {
        final JsonArray projects = load("projects.json").getAsJsonArray();
        final JsonArray images = load("tracking-images.json").getAsJsonArray();
        final JsonArray carousels = load("carousels.json").getAsJsonArray();
        final JsonObject config = load("config.json").getAsJsonObject();
        final JsonObject versions = load("versions.json").getAsJsonObject();
        final JsonObject apps = load("apps.json").getAsJsonObject();
        final Map<String, Upload> uploads = new ConcurrentHashMap<>();   // by md5
        final Map<String, Upload> files = new ConcurrentHashMap<>();     // by res path

        s.route(API, "GET", "/v1/config", r -> signed(apps, r, () -> ok(config)));
        s.route(API, "GET", "/v1/app-versions/latest", r -> signed(apps, r, () -> {
            String type = r.param("type");
            return type != null && versions.has(type) ? ok(versions.get(type)) : error(40000, "type参数错误");
        }));
        s.route(API, "GET", "/v1/ar-projects", r -> signed(apps, r, () -> {
            List<JsonElement> list = new ArrayList<>();
            for (JsonElement p : projects) {
                if (!"1".equals(r.param("recommend")) || p.getAsJsonObject().get("recommend").getAsBoolean()) {
                    list.add(p);
                }
            }
            String sort = r.param("sort");
            if (sort != null && !sort.isEmpty()) {
                final String field = sort.replaceFirst("^-", "");
                Comparator<JsonElement> order = (a, b) -> compare(a.getAsJsonObject().get(field), b.getAsJsonObject().get(field));
                list.sort(sort.startsWith("-") ? order.reversed() : order);
            }
            return ok(page(list, r));
        }));
        s.route(API, "GET", "/v1/ar-projects/*", r -> signed(apps, r, () -> {
            JsonObject p = project(projects, r.path.substring("/v1/ar-projects/".length()));
            return p == null ? error(30000, "项目不存在") : ok(p);
        }));
        s.route(API, "GET", "/v1/tracking-images", r -> signed(apps, r, () -> {
            JsonObject p = project(projects, r.param("id"));
            if (p == null) return error(30000, "项目不存在");
            List<JsonElement> list = new ArrayList<>();
            for (JsonElement image : images) {
                if (image.getAsJsonObject().get("projectId").getAsInt() == p.get("id").getAsInt()) list.add(image);
            }
            return ok(page(list, r));
        }));
        s.route(API, "GET", "/v1/carousels", r -> signed(apps, r, () -> {
            JsonObject data = new JsonObject();
            data.add("items", carousels);
            return ok(data);
        }));
        s.route(API, "GET", "/v1/files/check", r -> signed(apps, r, () -> {
            String md5 = r.param("md5");
            if (md5 == null || md5.isEmpty()) return error(40000, "md5参数错误");
            Upload u = uploads.get(md5);
            JsonObject data = u == null ? new JsonObject() : uploaded(u);
            data.addProperty("exist", u != null);
            return ok(data);
        }));
        s.route(API, "POST", "/v1/files/upload", r -> signed(apps, r, () -> {
            StandInServer.Part file = r.parts.get("file");
            if (file == null || file.filename == null) return error(40000, "缺少文件");
            String md5 = StandInServer.md5(file.data);
            String name = file.filename;
            String path = "/uploads/" + md5 + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
            JsonObject p = project(projects, r.param("uniqid"));
            Upload u = new Upload();
            u.data = file.data;
            u.url = "https://" + RES + path;
            u.thumb = "video".equals(r.param("type")) ? "" : u.url;
            u.title = p != null ? p.get("name").getAsString() : name;
            uploads.put(md5, u);
            files.put(path, u);
            return ok(uploaded(u));
        }));

        s.route(RES, "GET", "/*", r -> {
            Upload u = files.get(r.path);
            if (u != null) return StandInServer.file(contentType(r.path), u.data);
            Path f = StandInServer.DATA.resolve(DIR + "res" + r.path);
            return Files.isRegularFile(f) ? StandInServer.file(contentType(r.path), Files.readAllBytes(f)) : null;
        });
        s.route(WWW, "GET", "/*", r -> {
            Path f = StandInServer.DATA.resolve(DIR + "www" + r.path + ".html");
            return Files.isRegularFile(f) ? StandInServer.file("text/html; charset=utf-8", Files.readAllBytes(f)) : null;
        });
    }

    interface Answer {
        StandInServer.Response get() throws Exception;
    }

    /** The app signs each API URL with requestId and sign = md5(requestId + key), see RequestBeanBuilder. */
    static StandInServer.Response signed(JsonObject apps, StandInServer.Request r, Answer answer) throws Exception {
        String id = r.param("requestId");
        JsonElement key = id == null ? null : apps.get(id);
        if (key == null || !StandInServer.md5((id + key.getAsString()).getBytes(StandardCharsets.UTF_8)).equals(r.param("sign"))) {
            return json(401, envelope(10001, "签名无效", null));
        }
        StandInServer.Response response = answer.get();
        String cookie = r.header("cookie");
        if (cookie == null || !cookie.contains("sid=")) {   // a new session: the app keeps the cookie
            response.headers.put("Set-Cookie", "sid=" + java.util.UUID.randomUUID().toString().replace("-", "") + "; Path=/");
        }
        return response;
    }

    static JsonObject project(JsonArray projects, String key) {
        if (key == null) return null;
        for (JsonElement e : projects) {
            JsonObject p = e.getAsJsonObject();
            if (key.equals(p.get("id").getAsString()) || key.equals(p.get("uniqid").getAsString())) return p;
        }
        return null;
    }

    static JsonObject page(List<JsonElement> all, StandInServer.Request r) {
        int perPage = Math.max(1, number(r.param("per-page"), 20));
        int page = Math.max(1, number(r.param("page"), 1));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * perPage; i < Math.min(all.size(), page * perPage); i++) items.add(all.get(i));
        JsonObject meta = new JsonObject();
        meta.addProperty("totalCount", all.size());
        meta.addProperty("pageCount", (all.size() + perPage - 1) / perPage);
        meta.addProperty("currentPage", page);
        meta.addProperty("perPage", perPage);
        JsonObject data = new JsonObject();
        data.add("items", items);
        data.add("_meta", meta);
        return data;
    }

    static JsonObject uploaded(Upload u) {
        JsonObject data = new JsonObject();
        data.addProperty("url", u.url);
        data.addProperty("thumb", u.thumb);
        data.addProperty("title", u.title);
        return data;
    }

    static int compare(JsonElement a, JsonElement b) {
        JsonPrimitive x = a.getAsJsonPrimitive(), y = b.getAsJsonPrimitive();
        return x.isNumber() && y.isNumber() ? Double.compare(x.getAsDouble(), y.getAsDouble())
                : x.getAsString().compareTo(y.getAsString());
    }

    static int number(String text, int def) {
        try {
            return text == null ? def : Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static String contentType(String path) {
        return path.endsWith(".png") ? "image/png" : path.endsWith(".mp4") ? "video/mp4" : "image/jpeg";
    }

    static JsonObject envelope(int code, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("data", data);
        return o;
    }

    static StandInServer.Response ok(JsonElement data) {
        return json(envelope(200, "", data));
    }

    static StandInServer.Response error(int code, String message) {
        return json(envelope(code, message, null));
    }

    static JsonElement load(String name) throws Exception {
        return new JsonParser().parse(StandInServer.dataText(DIR + name));
    }
}
