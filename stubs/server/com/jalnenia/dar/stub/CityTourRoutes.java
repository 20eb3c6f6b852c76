package com.jalnenia.dar.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalnenia.dar.stub.StandInServer.Handler;
import com.jalnenia.dar.stub.StandInServer.Part;
import com.jalnenia.dar.stub.StandInServer.Request;
import com.jalnenia.dar.stub.StandInServer.Response;

import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.jalnenia.dar.stub.StandInServer.GSON;
import static com.jalnenia.dar.stub.StandInServer.data;
import static com.jalnenia.dar.stub.StandInServer.dataText;
import static com.jalnenia.dar.stub.StandInServer.file;
import static com.jalnenia.dar.stub.StandInServer.json;

/**
 * Stand-in for the city-tour API that garsarel's Models call, on the five hosts they name (api, app, service,
 * shop-api and vip.example), answered from stubs/data/citytour. Every answer is HTTP 200 with an
 * `errcode` (0 success, 1001 bad mobile, 1003 wrong code, 1010 no code issued, 1007 not logged in,
 * 4004 nothing matches, 4000 a required field is missing), the envelope GsonCallBack/BaseResponse
 * read. Lists are paged with `page` and `page_size` (default 10) and carry `count` and `next` (a
 * URL back to this server, null on the last page). Paths that act for a user need
 * `Authorization: Token <token>` from api/captchalogin/ or api/firstlogin/.
 * State is kept in the static fields below, reloaded by {@link #register}; tests read them.
 */
public final class CityTourRoutes {
    static final String API = "api.example", APP = "app.example", SERVICE = "service.example",
            SHOP = "shop-api.example", VIP = "vip.example";
    static final String MEDIA = "/media/", UPLOAD = "/media/upload/";
    static final int PAGE_SIZE = 10, BAD_MOBILE = 1001, WRONG_CODE = 1003, NO_CODE = 1010,
            NOT_LOGIN = 1007, BOUND = 1020, NOT_FOUND = 4004, BAD_REQUEST = 4000;
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final Random RANDOM = new Random();

    /** The last SMS code issued per mobile (api/getcaptcha/); a login uses it up. */
    public static final Map<String, String> SMS_CODES = new ConcurrentHashMap<>();
    /** Token to user id. */
    public static final Map<String, Integer> TOKENS = new ConcurrentHashMap<>();
    /** Uploaded files (avatars) by their path under /media/upload/. */
    public static final Map<String, byte[]> UPLOADS = new ConcurrentHashMap<>();
    /** Video starts per material id (api/count/). */
    public static final Map<Integer, Integer> COUNTS = new ConcurrentHashMap<>();
    /** Posted feedback: user (id or null), content, create_time. */
    public static final List<JsonObject> FEEDBACK = new CopyOnWriteArrayList<>();
    /** Stored and read back: users (profile edits), comments, collects, notices (replies to a user's comment). */
    public static final List<JsonObject> users = new CopyOnWriteArrayList<>(), comments = new CopyOnWriteArrayList<>(),
            collects = new CopyOnWriteArrayList<>(), notices = new CopyOnWriteArrayList<>();
    static final List<JsonObject> areas = new ArrayList<>(), spots = new ArrayList<>(), facilities = new ArrayList<>(),
            positions = new ArrayList<>(), routes = new ArrayList<>(), featured = new ArrayList<>(),
            products = new ArrayList<>(), systemNotices = new ArrayList<>(), scrollbar = new ArrayList<>(),
            hotSpots = new ArrayList<>(), hotYear = new ArrayList<>();

    private CityTourRoutes() {
    }

    interface UserHandler {
        Response handle(Request r, JsonObject user) throws Exception;
    }

    static void register(StandInServer s) throws Exception {
        load();
        for (String host : new String[]{API, APP, SERVICE, SHOP, VIP}) on(s, host, "GET", MEDIA + "*", CityTourRoutes::media);
        on(s, VIP, "GET", "/dist/*", r -> file("text/html; charset=utf-8", data("citytour/vip.html")));
        // home
        on(s, SERVICE, "GET", "/api/area/", CityTourRoutes::area);
        on(s, API, "GET", "/api/area/", CityTourRoutes::area);
        on(s, SERVICE, "GET", "/api/spots/", r -> paged(r, map(spots, CityTourRoutes::spotJson), "data"));
        on(s, SERVICE, "GET", "/api/spot/", CityTourRoutes::spot);
        on(s, SERVICE, "GET", "/api/comments/", CityTourRoutes::commentList);
        on(s, SERVICE, "POST", "/api/comment/", auth(CityTourRoutes::comment));
        on(s, API, "POST", "/api/comment/", auth(CityTourRoutes::comment));
        on(s, SERVICE, "POST", "/api/collect/", auth(CityTourRoutes::collect));
        on(s, SERVICE, "GET", "/api/services/", r -> all(where(facilities, "category", r.param("category")), "data"));
        on(s, SERVICE, "GET", "/most_china/scrollbar/", r -> all(map(scrollbar, CityTourRoutes::publicNoticeJson), "results"));
        on(s, SERVICE, "POST", "/api/count/", CityTourRoutes::count);
        // year
        on(s, API, "GET", "/most_china/active_show/*", CityTourRoutes::activeShow);
        on(s, API, "GET", "/most_china/clickitem/", r -> paged(r, map(hotYear, h -> obj("title", h.get("title"),
                "activity_shows", posJson(find(positions, "id", str(h, "activity_shows"))))), "results"));
        on(s, API, "GET", "/most_china/linestring/", r -> ok(obj("line", arr(routes))));
        on(s, API, "GET", "/most_china/notice/*", r -> one(find(systemNotices, "id", tail(r, "/most_china/notice/"))));
        on(s, APP, "GET", "/most_china/select_content/*", CityTourRoutes::selectContent);
        on(s, SHOP, "GET", "/most_china/product/", r -> all(map(products, p -> obj("id", p.get("id"), "title", p.get("title"),
                "data", p.getAsJsonArray("data").size() == 0 ? null : p.getAsJsonArray("data").get(0))), "results"));
        on(s, SERVICE, "GET", "/most_china/product/*", r -> one(pick(find(products, "id", tail(r, "/most_china/product/")), "title", "desc", "data")));
        // search
        on(s, API, "GET", "/api/search/hot/", CityTourRoutes::searchHot);
        on(s, API, "GET", "/api/spotsearch/", r -> {
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject o : spots) if (contains(o, "name", r.param("name__contains"))) hits.add(o);
            return all(map(hits, CityTourRoutes::spotJson), "data");
        });
        // user
        on(s, APP, "POST", "/api/getcaptcha/", CityTourRoutes::getCaptcha);
        on(s, APP, "POST", "/api/captchalogin/", CityTourRoutes::captchaLogin);
        on(s, APP, "GET", "/api/firstlogin/", CityTourRoutes::firstLogin);
        on(s, APP, "GET", "/api/userinfo/", auth((r, u) -> ok(pick(u, "avatar", "nick_name", "id_card", "birthday", "address"),
                "collect", arr(collectsOf(u)))));
        on(s, APP, "GET", "/api/newnotice/", auth((r, u) -> ok(obj("has_new", where(notices, "user", str(u, "id")).stream()
                .anyMatch(n -> n.get("status").getAsInt() == 1)))));
        on(s, APP, "POST", "/api/usereditavatar/", auth(CityTourRoutes::editAvatar));
        on(s, APP, "POST", "/api/usereditname/", auth((r, u) -> edit(r, u, "nick_name")));
        on(s, APP, "POST", "/api/memberedit/", auth((r, u) -> edit(r, u, "birthday", "id_card", "address")));
        on(s, API, "GET", "/api/collects/", auth((r, u) -> paged(r, collectsOf(u), "data")));
        on(s, API, "DELETE", "/api/collect/del/*", auth(CityTourRoutes::deleteCollect));
        on(s, API, "GET", "/api/notices/", auth((r, u) -> all(map(reversed(where(notices, "user", str(u, "id"))),
                CityTourRoutes::noticeJson), "data")));
        on(s, API, "GET", "/api/notice/", auth(CityTourRoutes::notice));
        on(s, API, "POST", "/api/notice/refresh/", auth(CityTourRoutes::refreshNotice));
        on(s, API, "POST", "/api/feedback/", CityTourRoutes::feedback);
    }

    // ---- state ----

    static void load() throws Exception {
        SMS_CODES.clear();
        TOKENS.clear();
        UPLOADS.clear();
        COUNTS.clear();
        FEEDBACK.clear();
        notices.clear();
        reload(users, list("users.json"));
        reload(collects, list("collects.json"));
        reload(areas, list("areas.json"));
        reload(spots, list("spots.json"));
        reload(facilities, list("facilities.json"));
        reload(positions, list("year_positions.json"));
        reload(routes, list("routes.json"));
        reload(featured, list("featured.json"));
        reload(products, list("products.json"));
        JsonObject pn = GSON.fromJson(dataText("citytour/public_notices.json"), JsonObject.class);
        reload(systemNotices, objects(pn.getAsJsonArray("notices")));
        reload(scrollbar, objects(pn.getAsJsonArray("scrollbar")));
        JsonObject hot = GSON.fromJson(dataText("citytour/hot_searches.json"), JsonObject.class);
        reload(hotSpots, objects(hot.getAsJsonArray("spots")));
        reload(hotYear, objects(hot.getAsJsonArray("year")));
        for (JsonObject a : areas) {
            String map = str(a, "map");
            if (map != null && map.contains(MEDIA)) {
                a.addProperty("map_md5", StandInServer.md5(data("citytour/media/" + map.substring(map.indexOf(MEDIA) + MEDIA.length()))));
            }
        }
        comments.clear();
        for (JsonObject c : list("comments.json")) addComment(c);
    }

    static List<JsonObject> list(String name) throws IOException {
        return objects(GSON.fromJson(dataText("citytour/" + name), JsonArray.class));
    }

    static List<JsonObject> objects(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a) out.add(e.getAsJsonObject());
        return out;
    }

    static void reload(List<JsonObject> into, List<JsonObject> from) {
        into.clear();
        into.addAll(from);
    }

    /** Stores a comment; a reply to another user's comment becomes an unread notice for that user. */
    static void addComment(JsonObject c) {
        comments.add(c);
        JsonObject parent = find(comments, "id", str(c, "parent"));
        if (parent != null && !Objects.equals(str(parent, "user"), str(c, "user"))) {
            notices.add(obj("id", nextId(notices, "id"), "user", parent.get("user"), "comment", c.get("id"),
                    "status", 1, "create_time", c.get("create_time")));
        }
    }

    // ---- handlers ----

    static Response media(Request r) throws IOException {
        byte[] upload = UPLOADS.get(r.path);
        if (upload != null) return file("image/jpeg", upload);
        String name = r.path.substring(MEDIA.length());
        if (name.isEmpty() || name.contains("/") || name.contains("..")) return null;
        byte[] bytes;
        try {
            bytes = data("citytour/media/" + name);
        } catch (java.nio.file.NoSuchFileException e) {
            return null;
        }
        String ext = name.substring(name.lastIndexOf('.') + 1);
        String type = ext.equals("png") ? "image/png" : ext.equals("jpg") ? "image/jpeg" : ext.equals("wav") ? "audio/wav"
                : ext.equals("mp4") ? "video/mp4" : "application/octet-stream";
        return file(type, bytes);
    }

    static Response area(Request r) {
        return one(find(areas, "category", r.param("category")));
    }

    static Response spot(Request r) {
        JsonObject s = find(spots, "id", r.param("id"));
        if (s == null) return err(NOT_FOUND);
        JsonObject u = user(r);
        List<JsonElement> recommend = new ArrayList<>();
        for (JsonElement id : s.getAsJsonArray("recommend")) {
            JsonObject other = find(spots, "id", id.getAsString());
            if (other != null) recommend.add(spotJson(other));
        }
        return ok(pick(s, "id", "name", "desc", "material", "merchant"), "recommend", arr(recommend),
                "comment_count", where(comments, "spot", str(s, "id")).size(),
                "is_collect", u != null && collectOf(u, str(s, "id")) != null);
    }

    static Response commentList(Request r) {
        String spot = r.param("spot");
        if (find(spots, "id", spot) == null) return err(NOT_FOUND);
        return paged(r, map(reversed(where(comments, "spot", spot)), c -> commentJson(c, true)), "data");
    }

    static Response comment(Request r, JsonObject u) {
        String content = r.param("content"), parentId = r.param("parent");
        if (content == null || content.trim().isEmpty()) return err(BAD_REQUEST);
        JsonObject spot = find(spots, "id", r.param("spot"));
        JsonObject parent = parentId == null ? null : find(comments, "id", parentId);
        if (spot == null || parentId != null && (parent == null || !Objects.equals(str(parent, "spot"), str(spot, "id")))) {
            return err(NOT_FOUND);
        }
        addComment(obj("id", nextId(comments, "id"), "spot", spot.get("id"), "user", u.get("id"),
                "parent", parent == null ? null : parent.get("id"), "content", content, "create_time", now()));
        return ok(new JsonObject());
    }

    static Response collect(Request r, JsonObject u) {
        JsonObject s = find(spots, "id", r.param("spot"));
        if (s == null) return err(NOT_FOUND);
        if (collectOf(u, str(s, "id")) == null) {
            collects.add(obj("cid", nextId(collects, "cid"), "user", u.get("id"), "spot", s.get("id")));
        }
        return ok(new JsonObject());
    }

    static Response deleteCollect(Request r, JsonObject u) {
        JsonObject c = find(collects, "cid", tail(r, "/api/collect/del/"));
        if (c == null || !Objects.equals(str(c, "user"), str(u, "id"))) return err(NOT_FOUND);
        collects.remove(c);
        return ok(new JsonObject());
    }

    static Response count(Request r) {
        String id = r.param("material");
        for (JsonObject s : spots) {
            if (find(objects(s.getAsJsonArray("material")), "id", id) != null) {
                COUNTS.merge(Integer.valueOf(id), 1, Integer::sum);
                return ok(new JsonObject());
            }
        }
        return err(NOT_FOUND);
    }

    /** List (filtered by type and search) or, with an id after the path, one position. */
    static Response activeShow(Request r) {
        String id = tail(r, "/most_china/active_show/");
        if (!id.isEmpty()) {
            JsonObject p = find(positions, "id", id);
            if (p == null) return err(NOT_FOUND);
            JsonArray flat = new JsonArray();
            for (JsonElement group : p.getAsJsonArray("data")) flat.addAll(group.getAsJsonArray());
            return ok(pick(p, "title", "description", "price", "explain", "address_name", "address", "gps"), "data", flat);
        }
        String type = r.param("type"), search = r.param("search");
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject p : positions) {
            if ((type == null || type.equals(str(p, "type")))
                    && (search == null || contains(p, "title", search) || contains(p, "description", search))) {
                out.add(posJson(p));
            }
        }
        return paged(r, out, "results");
    }

    static Response selectContent(Request r) {
        String id = tail(r, "/most_china/select_content/");
        if (!id.isEmpty()) return one(pick(find(featured, "id", id), "id", "content_title", "content_description", "data"));
        return paged(r, map(where(featured, "content_type", r.param("content_type")),
                f -> pick(f, "id", "content_title", "content_description", "data")), "results");
    }

    static Response searchHot(Request r) {
        String in = r.param("sort_num__in");
        List<String> nums = in == null ? null : Arrays.asList(in.split(","));
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject h : hotSpots) if (nums == null || nums.contains(str(h, "sort_num"))) out.add(h);
        return all(out, "data");
    }

    static Response getCaptcha(Request r) {
        String mobile = r.param("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) return err(BAD_MOBILE);
        SMS_CODES.put(mobile, String.format("%06d", RANDOM.nextInt(1000000)));
        return ok(new JsonObject());
    }

    static Response captchaLogin(Request r) {
        String mobile = r.param("mobile"), code = mobile == null ? null : SMS_CODES.get(mobile);
        if (code == null) return err(NO_CODE);
        if (!code.equals(r.param("captcha"))) return err(WRONG_CODE);
        SMS_CODES.remove(mobile);
        JsonObject u = find(users, "mobile", mobile);
        String uid = r.param("uid"), bound = str(u, "openid");   // uid: BindMobileActivity binds a WeChat openid
        boolean bind = uid != null && !uid.isEmpty();
        if (bind && bound != null && !bound.isEmpty() && !bound.equals(uid)) return err(BOUND);
        boolean created = u == null;
        if (created) u = newUser(mobile, null, "用户" + mobile.substring(7));
        if (bind) {
            JsonObject w = find(users, "openid", uid);   // the account api/firstlogin/ made for this openid
            if (w != null && w != u && "".equals(str(w, "mobile"))) users.remove(w);
            u.addProperty("openid", uid);
            String avatar = r.param("avatar"), nick = r.param("nick_name"), old = str(u, "avatar");
            if (avatar != null && !avatar.isEmpty() && (created || old == null || old.isEmpty())) u.addProperty("avatar", avatar);
            if (created && nick != null && !nick.trim().isEmpty()) u.addProperty("nick_name", nick.trim());
        }
        return login(u);
    }

    static Response firstLogin(Request r) {
        String uid = r.param("uid");
        if (uid == null || uid.isEmpty()) return err(BAD_REQUEST);
        JsonObject u = find(users, "openid", uid);
        return login(u != null ? u : newUser("", uid, "微信用户"));
    }

    static JsonObject newUser(String mobile, String openid, String nickName) {
        JsonObject u = obj("id", nextId(users, "id"), "mobile", mobile, "openid", openid, "nick_name", nickName,
                "avatar", "", "id_card", "", "birthday", "", "address", "");
        users.add(u);
        return u;
    }

    static Response login(JsonObject u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        TOKENS.put(token, u.get("id").getAsInt());
        return ok(pick(u, "id", "mobile", "avatar", "nick_name"), "token", token);
    }

    static Response editAvatar(Request r, JsonObject u) {
        Part p = r.parts.get("avatar");
        if (p == null || p.filename == null || p.data.length == 0) return err(BAD_REQUEST);
        String path = UPLOAD + "avatar-" + str(u, "id") + "-" + (UPLOADS.size() + 1) + ".jpg";
        UPLOADS.put(path, p.data);
        u.addProperty("avatar", "https://" + APP + path);
        return ok(obj("avatar", u.get("avatar")));
    }

    /** Sets each of the fields that the form carries ("" leaves one unchanged); 4000 when it carries none. */
    static Response edit(Request r, JsonObject u, String... fields) {
        boolean any = false;
        for (String f : fields) {
            String v = r.param(f);
            if (v == null || v.trim().isEmpty()) continue;
            u.addProperty(f, v.trim());
            any = true;
        }
        return any ? ok(new JsonObject()) : err(BAD_REQUEST);
    }

    static Response notice(Request r, JsonObject u) {
        JsonObject n = ownNotice(r, u);
        if (n == null) return err(NOT_FOUND);
        JsonObject reply = find(comments, "id", str(n, "comment"));
        JsonObject origin = find(comments, "id", str(reply, "parent"));
        JsonObject from = find(users, "id", str(reply, "user"));
        return ok(obj("user_name", u.get("nick_name"), "object_id", reply.get("id"), "avatar", from.get("avatar"),
                "source_user_name", from.get("nick_name"), "content", reply.get("content"),
                "origin_commet_content", origin.get("content"),
                "comment", arr(map(where(comments, "parent", str(reply, "id")), c -> commentJson(c, true))),
                "spot", spotJson(find(spots, "id", str(reply, "spot")))));
    }

    static Response refreshNotice(Request r, JsonObject u) {
        JsonObject n = ownNotice(r, u);
        if (n == null) return err(NOT_FOUND);
        n.addProperty("status", 2);
        return ok(new JsonObject());
    }

    static Response feedback(Request r) {
        String content = r.param("content");
        if (content == null || content.trim().isEmpty()) return err(BAD_REQUEST);
        JsonObject u = user(r);
        FEEDBACK.add(obj("user", u == null ? null : u.get("id"), "content", content, "create_time", now()));
        return ok(new JsonObject());
    }

    // ---- bean shapes ----

    static JsonObject spotJson(JsonObject s) {
        return pick(s, "id", "name", "desc", "cover", "small_cover", "gps");
    }

    static JsonObject posJson(JsonObject p) {
        return pick(p, "id", "title", "description", "type", "temp", "gps", "data");
    }

    static JsonObject commentJson(JsonObject c, boolean withParent) {
        JsonObject parent = withParent ? find(comments, "id", str(c, "parent")) : null;
        return obj("id", c.get("id"), "content", c.get("content"), "create_time", c.get("create_time"),
                "user", pick(find(users, "id", str(c, "user")), "avatar", "nick_name"),
                "parent", parent == null ? null : commentJson(parent, false));
    }

    static JsonObject publicNoticeJson(JsonObject n) {
        JsonObject notice = find(systemNotices, "id", str(n, "notice"));
        JsonObject show = find(positions, "id", str(n, "active_show"));
        return obj("id", n.get("id"), "type", n.get("type"), "create_time", n.get("create_time"),
                "update_time", n.get("update_time"), "notice", notice, "active_show", show == null ? null : posJson(show));
    }

    static JsonObject noticeJson(JsonObject n) {
        JsonObject reply = find(comments, "id", str(n, "comment"));
        JsonObject from = find(users, "id", str(reply, "user"));
        return obj("id", n.get("id"), "create_time", n.get("create_time"), "status", n.get("status"),
                "avatar", from.get("avatar"), "source_user_name", from.get("nick_name"), "content", reply.get("content"));
    }

    static List<JsonElement> collectsOf(JsonObject u) {
        return map(reversed(where(collects, "user", str(u, "id"))), c -> {
            JsonObject s = find(spots, "id", str(c, "spot"));
            return obj("cid", c.get("cid"), "sid", s.get("id"), "name", s.get("name"), "desc", s.get("desc"), "cover", s.get("cover"));
        });
    }

    static JsonObject collectOf(JsonObject u, String spot) {
        for (JsonObject c : where(collects, "user", str(u, "id"))) if (spot.equals(str(c, "spot"))) return c;
        return null;
    }

    static JsonObject ownNotice(Request r, JsonObject u) {
        JsonObject n = find(notices, "id", r.param("id"));
        return n != null && Objects.equals(str(n, "user"), str(u, "id")) ? n : null;
    }

    // ---- helpers: routing, auth, paging, json ----

    /** The path after prefix, without its trailing slash: the id in .../{id}/. */
    static String tail(Request r, String prefix) {
        return r.path.substring(prefix.length()).replaceFirst("/$", "");
    }

    /** Handlers run one at a time: the state is shared. */
    static void on(StandInServer s, String host, String method, String path, Handler h) {
        s.route(host, method, path, r -> {
            synchronized (CityTourRoutes.class) {
                return h.handle(r);
            }
        });
    }

    /** The user whose token the request carries, or null. */
    static JsonObject user(Request r) {
        String h = r.header("Authorization");
        Integer id = h != null && h.startsWith("Token ") ? TOKENS.get(h.substring(6).trim()) : null;
        return id == null ? null : find(users, "id", id.toString());
    }

    static Handler auth(UserHandler h) {
        return r -> {
            JsonObject u = user(r);
            return u == null ? err(NOT_LOGIN) : h.handle(r, u);
        };
    }

    /** One page of items (page from 1, page_size default 10) with count and the next page's URL. */
    static Response paged(Request r, List<? extends JsonElement> items, String field) {
        long page = number(r.param("page"), 1), size = number(r.param("page_size"), PAGE_SIZE);
        long from = (page - 1) * size;
        if (page < 1 || size < 1 || page > 1 && from >= items.size()) return err(NOT_FOUND);
        int to = (int) Math.min(items.size(), from + size);
        String next = null;
        if (to < items.size()) {
            StringBuilder q = new StringBuilder();
            for (String p : r.query == null ? new String[0] : r.query.split("&")) if (!p.isEmpty() && !p.startsWith("page=")) q.append(p).append('&');
            next = "https://" + r.host + r.path + "?" + q + "page=" + (page + 1);
        }
        return ok(obj("count", items.size(), "next", next, field, arr(items.subList((int) from, to))));
    }

    static Response all(List<? extends JsonElement> items, String field) {
        return ok(obj(field, arr(items)));
    }

    static long number(String s, long def) {
        try {
            return s == null ? def : Long.parseLong(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The object with errcode 0, or errcode 4004 for null. */
    static Response one(JsonObject o) {
        return o == null ? err(NOT_FOUND) : ok(o);
    }

    static Response ok(JsonObject o, Object... more) {
        JsonObject out = obj("errcode", 0);
        for (Map.Entry<String, JsonElement> e : o.entrySet()) out.add(e.getKey(), e.getValue());
        for (Map.Entry<String, JsonElement> e : obj(more).entrySet()) out.add(e.getKey(), e.getValue());
        return json(out);
    }

    static Response err(int code) {
        return json(obj("errcode", code));
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : GSON.toJsonTree(kv[i + 1]));
        }
        return o;
    }

    /** A new object with these fields of o (null for null). */
    static JsonObject pick(JsonObject o, String... keys) {
        if (o == null) return null;
        JsonObject out = new JsonObject();
        for (String k : keys) out.add(k, o.get(k));
        return out;
    }

    static JsonArray arr(List<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static JsonObject find(List<JsonObject> list, String key, String value) {
        if (value == null) return null;
        for (JsonObject o : list) if (value.equals(str(o, key))) return o;
        return null;
    }

    /** The objects whose key equals value; all of them for a null value (no filter sent). */
    static List<JsonObject> where(List<JsonObject> list, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list) if (value == null || value.equals(str(o, key))) out.add(o);
        return out;
    }

    static List<JsonElement> map(List<JsonObject> list, java.util.function.Function<JsonObject, JsonElement> f) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject o : list) out.add(f.apply(o));
        return out;
    }

    static <T> List<T> reversed(List<T> list) {
        List<T> out = new ArrayList<>(list);
        Collections.reverse(out);
        return out;
    }

    static boolean contains(JsonObject o, String key, String part) {
        String v = str(o, key);
        return part == null || v != null && v.toLowerCase().contains(part.toLowerCase());
    }

    static int nextId(List<JsonObject> list, String key) {
        int max = 0;
        for (JsonObject o : list) max = Math.max(max, o.get(key).getAsInt());
        return max + 1;
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }
}
