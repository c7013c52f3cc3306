// Stands in for the CMS server the app talks to (not available here): serves every endpoint CTMediaCloudRequest calls.
package com.drabetro.cmsstub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import javax.imageio.ImageIO;

/**
 * In-memory CMS server on 127.0.0.1. Data comes from seed.json beside this class ("{base}" in it is
 * replaced by the server's own base URL); every reply is {"state", "message", "data"} computed from
 * the request and the stored state (members, likes, comments, collects, subscriptions, agreement, SMS codes). Every call
 * is recorded with its parameters for tests (count, calls).
 */
public class CmsServer {
    private final HttpServer http;
    private final String base;
    private final JSONObject seed;
    private final Map<String, List<Map<String, String>>> calls = new HashMap<>();
    private final Map<String, JSONObject> members = new LinkedHashMap<>();
    private final Map<String, Set<String>> subscriptions = new HashMap<>();
    private final Map<String, JSONObject> moreAccounts = new LinkedHashMap<>();
    private final Map<String, Set<Integer>> platformFollows = new HashMap<>();
    private final Set<String> diggs = new HashSet<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> captchas = new HashMap<>();
    private final Random random = new Random();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, Integer> searches = new HashMap<>();
    private final Map<String, List<JSONObject>> comments = new HashMap<>();
    private final Map<String, Set<String>> collects = new HashMap<>();
    private int nextCommentId = 1;
    private int agreedVersion;
    private int nextMemberId = 2001;

    /** Thrown by an endpoint to answer state:false with the message. */
    private static class Fail extends RuntimeException {
        Fail(String message) {
            super(message);
        }
    }

    private CmsServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        String text = new String(read(CmsServer.class.getResourceAsStream("seed.json")), StandardCharsets.UTF_8);
        seed = JSON.parseObject(text.replace("{base}", base), Feature.OrderedField);
        for (Map.Entry<String, Object> e : seed.getJSONObject("hot_words").entrySet()) {
            searches.put(e.getKey(), (Integer) e.getValue());
        }
        for (Object m : seed.getJSONArray("members")) {
            members.put(((JSONObject) m).getString("memberid"), (JSONObject) m);
        }
        JSONObject seeded = seed.getJSONObject("comments");
        for (String id : seeded.keySet()) {
            for (Object c : seeded.getJSONArray(id)) {
                comments(id).add(comment(((JSONObject) c).getString("nickname"), ((JSONObject) c).getString("content"), 0));
            }
        }
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "cms-stub");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    /** Starts the server on the port (0 = any free port). */
    public static CmsServer start(int port) {
        try {
            return new CmsServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Base URL to hand to CTMediaCloudRequest.init, e.g. "http://127.0.0.1:8089/". */
    public String baseUrl() {
        return base;
    }

    public void stop() {
        http.stop(0);
    }

    /** How often the endpoint (path without the leading "/", e.g. "stat" or "member/getmember") was called. */
    public synchronized int count(String endpoint) {
        return calls(endpoint).size();
    }

    /** The parameters (query, form fields, file names of uploads) of each call of the endpoint, oldest first. */
    public synchronized List<Map<String, String>> calls(String endpoint) {
        return new ArrayList<>(calls.getOrDefault(endpoint, Collections.emptyList()));
    }

    /** Makes the member follow n more accounts, "More 1" to "More n", after the seed's. */
    public synchronized void followMore(String memberid, int n) {
        for (int i = 1; i <= n; i++) {
            moreAccounts.put("m" + i, obj("accountId", "m" + i, "accountName", "More " + i, "avatar", "", "contentTitle", "",
                    "contentTime", "", "isblack", 0, "dotnum", 0));
            subscribed(memberid).add("m" + i);
        }
    }

    /** Current stored fields of a member, or null. */
    public synchronized Map<String, Object> member(String memberid) {
        JSONObject m = members.get(memberid);
        return m == null ? null : new LinkedHashMap<>(m);
    }

    /** The SMS code last sent to the mobile (as the phone would receive it), or null. */
    public synchronized String lastSms(String mobile) {
        return smsCodes.get(mobile);
    }

    /** The code the last picture captcha of the scene shows, or null. */
    public synchronized String captcha(String scene) {
        return captchas.get(scene);
    }

    /** Current like count of a content. */
    public synchronized int digg(String contentid) {
        return item(contentid).getIntValue("digg");
    }

    /** The comments kept on a content, newest first. */
    public synchronized List<JSONObject> comments(String contentid) {
        return comments.computeIfAbsent(contentid, k -> new ArrayList<>());
    }

    /** Whether the member ("" when logged out) has collected the content. */
    public synchronized boolean collected(String memberid, String contentid) {
        return collects.getOrDefault(memberid, Collections.emptySet()).contains(contentid);
    }

    /** Agreement version the user last accepted (0 = none). */
    public synchronized int agreedVersion() {
        return agreedVersion;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), "UTF-8").substring(1);
        byte[] body = read(ex.getRequestBody());
        byte[] out;
        String type = "application/json; charset=utf-8";
        int status = 200;
        if (path.startsWith("img/")) {
            InputStream in = CmsServer.class.getResourceAsStream(path);
            out = in == null ? null : read(in);
            type = "image/png";
        } else if (path.startsWith("upload/")) {
            synchronized (this) {
                out = uploads.get(path);
            }
            type = "image/png";
        } else if (path.startsWith("page/article/")) {
            synchronized (this) {
                JSONObject item = allItems().stream().filter(i -> path.equals("page/article/" + i.getString("contentid"))).findFirst().orElse(null);
                out = item == null ? null : ("<html><body><h2>" + item.getString("title") + "</h2><div id=\"content_size\"><p>"
                        + item.getString("summary") + "</p></div></body></html>").getBytes(StandardCharsets.UTF_8);
            }
            type = "text/html; charset=utf-8";
        } else if (path.startsWith("page/")) {
            String page = seed.getJSONObject("pages").getString(path.substring(5));
            out = page == null ? null : page.getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        } else {
            Map<String, String> params = new LinkedHashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            String contentType = ex.getRequestHeaders().getFirst("Content-Type");
            if (contentType != null && contentType.startsWith("multipart/form-data")) {
                parseMultipart(body, contentType.substring(contentType.indexOf("boundary=") + 9), params, files);
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            out = reply(path, params, files);
        }
        if (out == null) {
            status = 404;
            out = "not found".getBytes(StandardCharsets.UTF_8);
            type = "text/plain";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private synchronized byte[] reply(String path, Map<String, String> params, Map<String, byte[]> files) {
        JSONObject reply = new JSONObject(true);
        try {
            Object data = answer(path, params, files);
            if (data == null) {
                return null;
            }
            calls.computeIfAbsent(path, k -> new ArrayList<>()).add(params);
            reply.put("state", true);
            reply.put("message", "success");
            reply.put("data", data);
        } catch (Fail f) {
            calls.computeIfAbsent(path, k -> new ArrayList<>()).add(params);
            reply.put("state", false);
            reply.put("message", f.getMessage());
            reply.put("data", null);
        }
        return JSON.toJSONString(reply, SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect)
                .getBytes(StandardCharsets.UTF_8);
    }

    /** The data of the reply to one endpoint; null for an unknown endpoint (404). */
    private Object answer(String path, Map<String, String> p, Map<String, byte[]> files) {
        switch (path) {
            case "start":
                return seed.get("start");
            case "share/menu":
                return seed.get("share_menu");
            case "service":
                return seed.get("service");
            case "stat/installation":
            case "stat/start":
                return "ok";
            case "stat":
                if ("pv".equals(p.get("type"))) {
                    JSONObject item = item(p.get("contentid"));
                    item.put("pv", item.getIntValue("pv") + 1);
                }
                return "ok";
            case "member/agreement":
                return agreement();
            case "member/agreement/agree":
                agreedVersion = toInt(p.get("version"), 0);
                return agreement();
            case "member/destroynotice":
                return obj("destroy_notice", seed.getString("destroy_notice"));
            case "member/getmember": {
                JSONObject m = member(p);
                return obj("bind", !m.getString("mobile").isEmpty(), "edit", true, "auth", m.getIntValue("cert_state") == 1,
                        "message", "success", "info", m);
            }
            case "member/editbasic": {
                JSONObject m = member(p);
                for (Map.Entry<String, String> e : p.entrySet()) {
                    if (e.getKey().equals("area")) {
                        String[] pca = (e.getValue() + "--").split("-", -1);
                        m.put("province", pca[0]);
                        m.put("city", pca[1]);
                        m.put("area", pca[2]);
                    } else if (e.getKey().equals("birthday")) {
                        String[] ymd = e.getValue().split("-");
                        m.put("year", ymd[0]);
                        m.put("month", ymd.length > 1 ? String.valueOf(toInt(ymd[1], 0)) : "");
                        m.put("day", ymd.length > 2 ? String.valueOf(toInt(ymd[2], 0)) : "");
                    } else if (!e.getKey().equals("memberid")) {
                        m.put(e.getKey(), e.getValue());
                    }
                }
                return m;
            }
            case "member/certappend": {
                JSONObject m = member(p);
                m.put("realname", p.get("realname"));
                m.put("idcard", p.get("idcard"));
                m.put("cert_state", 2);
                return m;
            }
            case "member/incheck": {
                JSONArray reasons = member(p).getJSONArray("reason");
                reasons.removeIf(r -> String.valueOf(((JSONObject) r).get("id")).equals(p.get("reasonid")));
                return new JSONObject();
            }
            case "member/upload": {
                JSONObject m = member(p);
                byte[] file = files.get("thumb");
                if (file == null || file.length == 0) {
                    throw new Fail("No picture received");
                }
                String name = "upload/" + m.getString("memberid") + "-" + (uploads.size() + 1) + ".png";
                uploads.put(name, file);
                m.put("thumb", base + name);
                return obj("thumb", base + name);
            }
            case "member/needcaptcha": {
                String code = String.format("%04d", random.nextInt(10000));
                captchas.put(p.getOrDefault("scene", ""), code);
                return obj("step", 1, "imgflow", Base64.getEncoder().encodeToString(picture(code)));
            }
            case "member/checkcaptcha":
                if (!p.getOrDefault("captcha", "").equals(captchas.get(p.getOrDefault("scene", "")))) {
                    throw new Fail("Wrong picture code");
                }
                return obj("scene", p.get("scene"));
            case "member/captcha": {
                String mobile = p.getOrDefault("mobile", "");
                String captcha = p.get("captcha");
                if (!mobile.matches("1\\d{10}")) {
                    throw new Fail("Invalid mobile number");
                }
                if (captcha != null && !captcha.isEmpty() && !captcha.equals(captchas.get(mobile))) {
                    throw new Fail("Wrong picture code");
                }
                smsCodes.put(mobile, String.format("%06d", random.nextInt(1000000)));
                return obj("mobile", mobile, "expire", 60);
            }
            case "member/checkphone": {
                String sent = smsCodes.get(p.get("mobile"));
                if (sent == null || !sent.equals(p.get("code"))) {
                    throw new Fail("Wrong verification code");
                }
                return obj("message", "success");
            }
            case "member/cloudlogin": {
                String mobile = p.getOrDefault("mobile", "");
                String sent = smsCodes.get(mobile);
                if (sent == null || !sent.equals(p.get("code"))) {
                    throw new Fail("Wrong verification code");
                }
                smsCodes.remove(mobile);
                JSONObject m = find("mobile", mobile);
                return m != null ? m : newMember(obj("mobile", mobile));
            }
            case "member/getmobile":
                if (p.getOrDefault("token", "").isEmpty()) {
                    throw new Fail("Invalid token");
                }
                return obj("result", "M" + p.get("token"), "version", "1");
            case "member/quicklogin": {
                String token = p.getOrDefault("token", "");
                if (token.isEmpty()) {
                    throw new Fail("Invalid token");
                }
                JSONObject m = find("token", token);
                return m != null ? m : newMember(obj("token", token, "nickname", "User"));
            }
            case "member/sociallogin": {
                String openid = p.getOrDefault("openid", "");
                if (openid.isEmpty()) {
                    throw new Fail("Login failed");
                }
                JSONObject m = find("openid", openid);
                if (m == null) {
                    m = newMember(obj("openid", openid, "nickname", p.getOrDefault("nickname", ""), "thumb",
                            p.getOrDefault("thumb", ""), "gender", p.getOrDefault("sex", ""), "address", p.getOrDefault("address", "")));
                }
                // a social account must have a mobile bound before it can sign in
                boolean bound = !m.getString("mobile").isEmpty();
                return obj("message", bound ? "success" : "bind", "bind", bound, "edit", true, "auth", false, "info", m);
            }
            case "personal": {
                JSONArray rows = new JSONArray();
                rows.add(obj("part_name", "Latest"));
                for (Object item : menuItems(p.get("menuid"))) {
                    rows.add(obj("newItem", item));
                }
                JSONArray slide = seed.getJSONObject("slides").getJSONArray(p.get("menuid"));
                return obj("menu", obj("slides", slide == null ? null : obj("lists", slide, "total", slide.size()), "personalNewItems", rows));
            }
            case "menudata": {
                JSONArray items = menuItems(p.get("menuid"));
                int page = toInt(p.get("page"), 1);
                JSONArray slide = perMenu("slides", p.get("menuid"));
                JSONArray top = perMenu("tops", p.get("menuid"));
                return obj("list", page(items, page, toInt(p.get("pagesize"), 20)), "slide",
                        page == 1 && slide != null ? obj("lists", slide, "total", slide.size(), "qtime", 3, "type", 0, "style", 0) : null,
                        "top_list", page == 1 && top != null ? obj("status", "1", "icon", "", "list", top) : null,
                        "total", items.size(), "offset", 0, "position", 0);
            }
            case "menudata/datalist": {
                String menuid = p.getOrDefault("menuid", "");
                JSONArray items = menuid.isEmpty() ? listItems(p.get("listid")) : menuItems(menuid);
                return page(items, toInt(p.get("page"), 1), toInt(p.get("pagesize"), 20));
            }
            case "menudata/offsetlist": {
                JSONArray items = p.getOrDefault("listid", "").isEmpty() ? menuItems(p.get("menuid")) : listItems(p.get("listid"));
                int offset = Math.max(0, toInt(p.get("offset"), 0));
                int end = Math.min(items.size(), offset + Math.max(1, toInt(p.get("count"), 1)));
                JSONArray lists = new JSONArray(offset < end ? items.subList(offset, end) : new ArrayList<>());
                return obj("list", obj("lists", lists, "nextpage", end < items.size(), "total", items.size()),
                        "offset", Math.max(offset, end), "total", items.size());
            }
            case "search": {
                String keyword = p.getOrDefault("keyword", "").trim().toLowerCase();
                if (keyword.isEmpty()) {
                    throw new Fail("Please enter a keyword");
                }
                JSONArray found = new JSONArray();
                for (JSONObject item : allItems()) {
                    if (item.getString("title").toLowerCase().contains(keyword)) {
                        found.add(item);
                    }
                }
                if (!found.isEmpty()) {
                    searches.merge(keyword, 1, Integer::sum);
                }
                return page(found, toInt(p.get("page"), 1), toInt(p.get("pagesize"), 15));
            }
            case "search/recommendwords": {
                // the most searched keywords that found something, most first
                List<String> words = new ArrayList<>(searches.keySet());
                words.sort((a, b) -> searches.get(b) - searches.get(a));
                return new JSONArray(new ArrayList<>(words.subList(0, Math.min(9, words.size()))));
            }
            case "article":
            case "video":
            case "audio":
            case "live":
            case "gallery":
            case "link":
            case "special":
                return detail(path, item(p.get("contentid")), p.getOrDefault("siteid", "10001"));
            case "comment":
                return page(new JSONArray(new ArrayList<>(comments(item(p.get("contentid")).getString("contentid")))),
                        toInt(p.get("page"), 1), toInt(p.get("pagesize"), 20));
            case "comment/publish": {
                String text = p.getOrDefault("content", "").trim();
                if (text.isEmpty()) {
                    throw new Fail("Please write a comment");
                }
                JSONObject m = members.get(p.get("memberid"));
                JSONObject c = comment(m == null ? "Guest" : m.getString("nickname"), text, toInt(p.get("reply_id"), 0));
                comments(item(p.get("contentid")).getString("contentid")).add(0, c);
                return c;
            }
            case "member/mycollection": {
                JSONArray mine = new JSONArray();
                for (String id : collects.getOrDefault(p.getOrDefault("memberid", ""), new LinkedHashSet<>())) {
                    mine.add(0, item(id));
                }
                return page(mine, toInt(p.get("page"), 1), toInt(p.get("pagesize"), 20));
            }
            case "member/collection":
            case "member/cancelcollection": {
                JSONObject item = item(p.get("contentid"));
                String id = item.getString("contentid");
                Set<String> mine = collects.computeIfAbsent(p.getOrDefault("memberid", ""), k -> new LinkedHashSet<>());
                boolean add = path.equals("member/collection");
                if (add ? !mine.add(id) : !mine.remove(id)) {
                    throw new Fail(add ? "Already collected" : "Not collected");
                }
                item.put("collection", item.getIntValue("collection") + (add ? 1 : -1));
                return obj("contentid", id, "collection", item.getIntValue("collection"));
            }
            case "digg": {
                JSONObject item = item(p.get("contentid"));
                if (!diggs.add(item.getString("contentid") + "/" + p.getOrDefault("memberid", ""))) {
                    throw new Fail("Already liked");
                }
                item.put("digg", item.getIntValue("digg") + 1);
                return obj("contentid", item.getString("contentid"), "digg", item.getIntValue("digg"), "is_digg", 1);
            }
            case "pushlog": {
                long last = Long.parseLong(p.getOrDefault("lasttime", "0"));  // seconds
                int count = 0;
                for (Object item : important()) {
                    if (((JSONObject) item).getLongValue("time") / 1000 > last) {
                        count++;
                    }
                }
                return obj("no_view_count", count);
            }
            case "pushlog/contentlist":
                return page(important(), toInt(p.get("page"), 1), toInt(p.get("pagesize"), 20));
            case "feedback/get": {
                JSONArray mine = new JSONArray();
                for (Object f : seed.getJSONArray("feedback")) {
                    if (((JSONObject) f).getString("memberid").equals(p.get("memberid"))) {
                        mine.add(f);
                    }
                }
                JSONObject page = page(mine, toInt(p.get("page"), 1), toInt(p.get("pagesize"), 15));
                return obj("infos", page.get("lists"), "total", mine.size(), "nextpage", page.get("nextpage"));
            }
            case "app/subscribe/mysubscribe": {
                Set<String> ids = subscribed(member(p).getString("memberid"));
                String keyword = p.getOrDefault("keyword", "").trim().toLowerCase();
                JSONArray mine = new JSONArray();
                List<Object> accounts = new ArrayList<>(seed.getJSONArray("accounts"));
                accounts.addAll(moreAccounts.values());
                for (Object a : accounts) {
                    JSONObject account = (JSONObject) a;
                    if (ids.contains(account.getString("accountId")) && account.getString("accountName").toLowerCase().contains(keyword)) {
                        mine.add(account);
                    }
                }
                JSONObject page = page(mine, toInt(p.get("page"), 1), toInt(p.get("pagesize"), 20));
                return obj("data", page.get("lists"), "nextpage", page.get("nextpage"), "total", mine.size());
            }
            case "app/subscribe/unsubscribe":
                return obj("data", subscribed(member(p).getString("memberid")).remove(p.get("accountid")) ? 1 : 0);
            case "app/politics/subscribe":
            case "app/politics/unsubscribe": {
                Set<Integer> follows = platformFollows.computeIfAbsent(member(p).getString("memberid"), k -> new HashSet<>());
                int id = toInt(p.get("id"), 0);
                boolean changed = path.endsWith("/subscribe") ? follows.add(id) : follows.remove(id);
                return obj("data", changed ? 1 : 0);
            }
            case "streamradio":
                return seed.get("tv");
            case "streamradio/contentlist": {
                JSONArray items = seed.getJSONObject("trs").getJSONArray(p.get("url"));  // a TRS list by its address
                if (items == null) items = seed.getJSONObject("news").getJSONArray("tv");
                JSONObject list = page(items, toInt(p.get("page"), 1), toInt(p.get("pagesize"), 20));
                return obj("list", list, "total", items.size(), "offset", 0, "position", 0);
            }
            case "streamradio/control": {
                // The channel's day: each slot runs until the next one (the last until midnight);
                // ended slots can be replayed, the one on air is playing.
                JSONArray slots = seed.getJSONObject("programs").getJSONArray(p.get("id"));
                JSONArray content = new JSONArray();
                LocalDate day = LocalDate.parse(p.get("date"));
                long now = System.currentTimeMillis() / 1000;
                for (int i = 0; slots != null && i < slots.size(); i++) {
                    long start = epoch(day, slots.getJSONArray(i).getString(0));
                    long end = i + 1 < slots.size() ? epoch(day, slots.getJSONArray(i + 1).getString(0)) : epoch(day.plusDays(1), "00:00");
                    content.add(obj("starttime", start, "endtime", end, "name", slots.getJSONArray(i).getString(1),
                            "replay", end <= now, "playing", start <= now && now < end));
                }
                return obj("content", content);
            }
            case "weather": {
                JSONArray cities = seed.getJSONArray("weather");
                String code = p.getOrDefault("citycode", "");
                for (Object c : cities) {
                    if (((JSONObject) c).getString("citycode").equals(code)) {
                        return obj("weather", c);
                    }
                }
                if (!code.isEmpty()) {
                    throw new Fail("Unknown city");
                }
                return obj("weather", cities.get(0));  // located by coordinates: the first city
            }
            case "weathercity": {
                // the weather's cities grouped by province
                Map<String, JSONArray> groups = new LinkedHashMap<>();
                for (Object c : seed.getJSONArray("weather")) {
                    JSONObject city = (JSONObject) c;
                    groups.computeIfAbsent(city.getString("province"), k -> new JSONArray())
                            .add(obj("name", city.getString("city"), "weatherid", city.getString("citycode")));
                }
                JSONArray list = new JSONArray();
                groups.forEach((name, cities) -> list.add(obj("name", name, "list", cities)));
                return obj("list", list);
            }
            default:
                return null;
        }
    }

    // ---- state helpers ----

    /** The detail of an item as the detail endpoints (article, gallery, link, special...) answer it; its page is page/article/id unless it has a url. */
    private JSONObject detail(String path, JSONObject item, String siteid) {
        String id = item.getString("contentid");
        String url = item.getString("url") != null ? item.getString("url") : base + "page/article/" + id;
        JSONObject d = obj("contentid", id, "title", item.getString("title"), "summary", item.getString("summary"), "thumb",
                item.getString("thumb"), "share_image", item.getString("thumb"), "url", url, "share_url", url, "published",
                item.getString("published"), "published_format_v1", item.containsKey("time") ? String.valueOf(item.getLongValue("time") / 1000) : null,
                "source", item.getString("source"), "pv", item.getIntValue("pv"), "digg", item.getIntValue("digg"),
                "comments", comments(id).size(), "content", "<p>" + item.getString("summary") + "</p>", "sharesiteId", siteid,
                "comment_on", true, "topicid", toInt(id, 0), "showGeneratePoster", true);
        if (path.equals("gallery")) {
            d.put("description", item.getString("summary"));
            d.put("enablecopyright", item.getIntValue("enablecopyright"));
            d.put("images", item.getString("images") == null ? new JSONArray() : Arrays.asList(item.getString("images").split("\\$")));
        } else if (path.equals("special")) {
            JSONArray lists = new JSONArray();
            JSONArray entries = seed.getJSONObject("specials").getJSONArray(id);
            for (Object e : entries == null ? lists : entries) {
                lists.add(e instanceof String ? item((String) e) : e);
            }
            d.put("list", obj("lists", lists, "total", lists.size()));
        }
        return d;
    }

    private JSONObject comment(String nickname, String content, int replyId) {
        return obj("comment_id", nextCommentId++, "content", content, "reply_id", replyId, "passport", obj("nickname", nickname));
    }

    private JSONObject agreement() {
        JSONObject a = seed.getJSONObject("agreement");
        return obj("agreement", a.getString("agreement"), "privacy", a.getString("privacy"), "agreement_version",
                a.getIntValue("agreement_version"), "agree", agreedVersion >= a.getIntValue("agreement_version"));
    }

    private JSONObject member(Map<String, String> p) {
        JSONObject m = members.get(p.get("memberid"));
        if (m == null) {
            throw new Fail("Please log in first");
        }
        return m;
    }

    private JSONObject find(String key, String value) {
        for (JSONObject m : members.values()) {
            if (value.equals(m.getString(key))) {
                return m;
            }
        }
        return null;
    }

    private JSONObject newMember(JSONObject fields) {
        String id = String.valueOf(nextMemberId++);
        JSONObject m = obj("memberid", id, "nickname", "", "mobile", "", "email", "", "gender", "", "year", "", "month", "",
                "day", "", "province", "", "city", "", "area", "", "address", "", "thumb", "", "cert_state", 0,
                "reason", new JSONArray(), "token", "", "openid", "");
        m.putAll(fields);
        if (m.getString("nickname").isEmpty()) {
            m.put("nickname", "User" + id);
        }
        members.put(id, m);
        return m;
    }

    /** A picture captcha showing the code. */
    private static byte[] picture(String code) {
        BufferedImage img = new BufferedImage(120, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 120, 48);
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 32));
        g.drawString(code, 14, 36);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** Account ids the member follows; every member starts with all seed accounts. */
    private Set<String> subscribed(String memberid) {
        return subscriptions.computeIfAbsent(memberid, k -> {
            Set<String> ids = new LinkedHashSet<>();
            for (Object a : seed.getJSONArray("accounts")) {
                ids.add(((JSONObject) a).getString("accountId"));
            }
            return ids;
        });
    }

    /** Items of a menu; ids shifted by 10001 (SplashActivity.fixMenuIds) name the same menu. */
    private JSONArray menuItems(String menuid) {
        JSONArray items = perMenu("news", menuid);
        return items == null ? new JSONArray() : items;
    }

    /** The seed's list (news, slides, tops) of a menu, by its own or its shifted id. */
    private JSONArray perMenu(String key, String menuid) {
        int id = toInt(menuid, 0);
        return seed.getJSONObject(key).getJSONArray(String.valueOf(id > 10001 ? id - 10001 : id));
    }

    private JSONArray listItems(String listId) {
        JSONArray items = new JSONArray();
        for (JSONObject item : allItems()) {
            if (item.getString("list_id") != null && item.getString("list_id").equals(listId) && !item.containsKey("lists")) {
                items.add(item);
            }
        }
        return items;
    }

    private List<JSONObject> allItems() {
        List<JSONObject> all = new ArrayList<>();
        for (Object list : seed.getJSONObject("news").values()) {
            for (Object item : (JSONArray) list) {
                all.add((JSONObject) item);
                JSONArray children = ((JSONObject) item).getJSONArray("lists");  // a block's entries
                for (int i = 0; children != null && i < children.size(); i++) {
                    all.add(children.getJSONObject(i));
                }
            }
        }
        return all;
    }

    /** The important (pushed) items, newest first. */
    private JSONArray important() {
        JSONArray items = new JSONArray();
        for (JSONObject item : allItems()) {
            if (item.getBooleanValue("important")) {
                items.add(item);
            }
        }
        items.sort((a, b) -> Long.compare(((JSONObject) b).getLongValue("time"), ((JSONObject) a).getLongValue("time")));
        return items;
    }

    private JSONObject item(String contentid) {
        for (JSONObject item : allItems()) {
            if (item.getString("contentid").equals(contentid)) {
                return item;
            }
        }
        throw new Fail("Content not found");
    }

    /** One page (1-based) as a NewsItemEntity: lists, total, nextpage. */
    private static JSONObject page(JSONArray items, int page, int pageSize) {
        int from = Math.min(items.size(), Math.max(0, (page - 1) * pageSize));
        int to = Math.min(items.size(), from + Math.max(1, pageSize));
        return obj("lists", new JSONArray(new ArrayList<>(items.subList(from, to))), "total", items.size(),
                "nextpage", to < items.size(), "position", 0);
    }

    private static JSONObject obj(Object... keyValues) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < keyValues.length; i += 2) {
            o.put((String) keyValues[i], keyValues[i + 1]);
        }
        return o;
    }

    private static long epoch(LocalDate day, String hhmm) {
        return day.atTime(LocalTime.parse(hhmm)).atZone(ZoneId.systemDefault()).toEpochSecond();
    }

    private static int toInt(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    // ---- request parsing ----

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** Splits a multipart body; text parts go to params, file parts to files (params get their file name). */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, byte[]> files) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + boundary.replace("\"", ""))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            String name = attribute(headers, "name");
            String filename = attribute(headers, "filename");
            if (filename != null) {
                files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
                params.put(name, filename);
            } else if (name != null) {
                params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String attribute(String headers, String key) {
        int at = headers.indexOf(" " + key + "=\"");
        if (at < 0) {
            at = headers.indexOf(";" + key + "=\"");
        }
        if (at < 0) {
            return null;
        }
        int start = at + key.length() + 3;
        return headers.substring(start, headers.indexOf('"', start));
    }

    private static byte[] read(InputStream in) {
        try (InputStream is = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = is.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
