/*
 * Stand-in for the marketplace's API host, which can't be had here: a small working replacement
 * server, JDK only, run from source on this machine (127.0.0.1 only), from the repository root:
 *
 *   java stubs/servers/api-host/ApiHost.java [port, default 8810] [data file, default stubs/servers/api-host/data.json]
 *
 * The app, started with -Dapp.server=127.0.0.1, sends every request here with its path and query
 * kept (the host it meant is in X-Original-Host). Answers are JSON
 * in the app's envelope: {"code":"0","err":"","message":"", ...} where code "0" is success and
 * anything else an error the app shows; a path no endpoint serves gets 404; calls meant for the customer-service
 * host (X-Original-Host kefu.mall.example) are passed on to the cs-server on 8830. The data (products,
 * suppliers, categories, countries, currencies, the seed user buyer@example.com / buyer1234, the
 * config) comes from the data file; users, favorites, history, inquiries, questionnaires and edits
 * live in memory for the life of the process, the sessions and the registered members in target/ too. Sign-in answers with a session token in
 * the X-App-Token header and a sessionid cookie, either of which the app sends back (or the
 * sessionid parameter); without them the user is the one whose comId /
 * companyId and operatorNo / operatorId the request carries. Mail the host would send (verification
 * codes, password reminders) is printed on this server's console instead. Pictures are plain
 * squares served under /img/, one colour per top category.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class ApiHost {

    /** One request: its path without the leading slash, all of its parameters, and who sent it. */
    static final class Req {
        String path;
        final Map<String, String> p = new LinkedHashMap<>();
        final Map<String, Integer> files = new LinkedHashMap<>();
        final Map<String, byte[]> fileData = new LinkedHashMap<>();
        Map<String, Object> user;
        String token;
        String ip; // the address the request came from

        String get(String key) {
            String v = p.get(key);
            return v == null ? "" : v.trim();
        }

        String first(String... keys) {
            for (String k : keys) if (!get(k).isEmpty()) return get(k);
            return "";
        }

        int num(String key, int dflt) {
            try {
                return Integer.parseInt(get(key));
            } catch (NumberFormatException e) {
                return dflt;
            }
        }
    }

    interface Handler {
        Map<String, Object> handle(Req q) throws Exception;
    }

    static final Map<String, Handler> routes = new LinkedHashMap<>();
    static Map<String, Object> data;
    static final List<Map<String, Object>> users = new ArrayList<>();
    static final Map<String, Map<String, Object>> sessions = new ConcurrentHashMap<>();
    static final List<Map<String, Object>> mails = new ArrayList<>();
    static final Map<String, String> uploadNames = new ConcurrentHashMap<>(); // an inquiry attachment's file name by its upload id
    /** When this host started: the time of its specials' notices. */
    static final long started = System.currentTimeMillis();
    static final List<Map<String, Object>> collected = new ArrayList<>();
    static final List<Map<String, Object>> feedback = new ArrayList<>();
    static long nextId = 100000;

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8810;
        Path file = Path.of(args.length > 1 ? args[1] : "stubs/servers/api-host/data.json");
        data = Json.obj(Json.parse(Files.readString(file)));
        for (Object u : list(data, "users")) addUser(Json.obj(u));
        if (Files.exists(MEMBERS)) { // the members registered at the last starts, as they registered
            for (String line : Files.readAllLines(MEMBERS)) members.add(Json.obj(Json.parse(line)));
            members.forEach(ApiHost::addUser);
        }
        if (Files.exists(SESSIONS)) { // the sessions of the last start, each still its user's (one a user of this start knows)
            for (String line : Files.readAllLines(SESSIONS)) {
                String[] kept = line.split(" ", 2);
                Map<String, Object> u = kept.length == 2 ? userByLogin(kept[1]) : null;
                if (u != null) sessions.put(kept[0], u);
            }
        }
        Routes.register();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ApiHost::serve);
        server.start();
        System.out.println("api-host listening on 127.0.0.1:" + port + " with " + routes.size() + " endpoints");
    }

    static void serve(HttpExchange ex) throws IOException {
        if ("kefu.mall.example".equals(ex.getRequestHeaders().getFirst("X-Original-Host"))) {
            customerService(ex);
            return;
        }
        Req q = new Req();
        int status = 200;
        Map<String, Object> answer;
        try {
            String path = ex.getRequestURI().getRawPath().replaceAll("/+", "/");
            q.path = URLDecoder.decode(path.startsWith("/") ? path.substring(1) : path, StandardCharsets.UTF_8);
            if (ex.getRequestURI().getRawQuery() != null) form(ex.getRequestURI().getRawQuery(), q.p);
            body(ex, q);
            q.ip = ex.getRemoteAddress().getAddress().getHostAddress();
            if (q.path.startsWith("img/")) {
                image(ex, q.path);
                return;
            }
            if (q.path.startsWith("files/")) { // a seed inquiry's file attachment: files/<mailId>/<name>
                String[] part = q.path.split("/");
                byte[] file = mails.stream().filter(m -> str(m, "mailId").equals(part[1])).flatMap(m -> list(m, "files").stream())
                        .map(Json::obj).filter(f -> str(f, "name").equals(part[2])).findFirst().map(f -> str(f, "text")).orElse("")
                        .getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(file.length == 0 ? 404 : 200, file.length == 0 ? -1 : file.length);
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(file);
                }
                return;
            }
            if (q.path.startsWith("applet/")) { // an applet's bundle (base/uniapp/list's downloadUrl): its page as dist/index.html
                byte[] zip = bundle(find("applets", "id", q.path.replaceAll("^applet/|_[^_]*\\.zip$", "")));
                System.out.println(ex.getRequestMethod() + " /" + q.path + " -> 200 zip " + zip.length + " bytes");
                ex.sendResponseHeaders(200, zip.length);
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(zip);
                }
                return;
            }
            if (q.path.equals("tm/file/download") && imFiles.containsKey(q.get("fileid"))) {
                byte[] file = imFiles.get(q.get("fileid"));
                ex.sendResponseHeaders(200, file.length);
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(file);
                }
                return;
            }
            String token = ex.getRequestHeaders().getFirst("X-App-Token");
            String cookie = String.valueOf(ex.getRequestHeaders().getFirst("Cookie"));
            java.util.regex.Matcher c = java.util.regex.Pattern.compile("sessionid=(\\w+)").matcher(cookie);
            if ((token == null || token.isEmpty()) && c.find()) token = c.group(1);
            if (token == null || token.isEmpty()) token = q.first("sessionid", "sessionId");
            synchronized (ApiHost.class) {
                imageBase = "http://" + ex.getRequestHeaders().getFirst("Host") + "/img/";
                currency = find("currencies", "code", q.first("currency", "currencyCode").toUpperCase(Locale.ROOT));
                if (currency == null) currency = all("currencies").get(0);
                q.user = token == null ? null : sessions.get(token);
                if (q.user != null) q.token = token;
                Handler h = routes.get(q.path);
                Path expire = Path.of("target/api-host.expire");
                if (q.user != null && Files.exists(expire)) {
                    // a run ends the current session once: the file's code (10001 when empty) answers this request
                    String code = Files.readString(expire).trim();
                    Files.delete(expire);
                    sessions.remove(token);
                    keep();
                    answer = fail(code.isEmpty() ? "10001" : code, "Your session has expired. Please sign in again.");
                } else if (h == null) {
                    status = 404;
                    answer = fail("404", "No such endpoint: " + q.path);
                } else {
                    answer = h.handle(q);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            answer = fail("500", String.valueOf(e));
        }
        System.out.println(ex.getRequestMethod() + " /" + q.path + " -> " + status + " " + answer.get("code") + fields(q));
        byte[] out = Json.write(answer.containsKey("plainList") ? answer.get("plainList") : answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        // one connection per answer: each test class starts its own host, and a kept-alive connection to an ended one
        // would fail the next class's first request (the app's clients don't retry)
        ex.getResponseHeaders().set("Connection", "close");
        if (answer.get("token") != null) {
            ex.getResponseHeaders().set("X-App-Token", answer.get("token").toString());
            ex.getResponseHeaders().set("Set-Cookie", "sessionid=" + answer.get("token") + "; Path=/; HttpOnly");
        }
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** The request's text fields as the log shows them (a long value cut short), so a run sees what a form sent. */
    static String fields(Req q) {
        return q.p.isEmpty() ? "" : q.p.entrySet().stream().map(e -> e.getKey() + "="
                + (e.getValue().length() > 60 ? e.getValue().substring(0, 60) + "..." : e.getValue())).collect(Collectors.joining(", ", " {", "}"));
    }

    /** The customer-service host's calls (rating, leave-message form and submit, history) go on to the cs-server. */
    static void customerService(HttpExchange ex) throws IOException {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:8830"
                + ex.getRequestURI().getRawPath() + (ex.getRequestURI().getRawQuery() == null ? "" : "?" + ex.getRequestURI().getRawQuery())).openConnection();
        c.setRequestMethod(ex.getRequestMethod());
        byte[] sent;
        try (InputStream in = ex.getRequestBody()) {
            sent = in.readAllBytes();
        }
        if (sent.length > 0) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", ex.getRequestHeaders().getFirst("Content-Type"));
            try (OutputStream os = c.getOutputStream()) {
                os.write(sent);
            }
        }
        int status = c.getResponseCode();
        byte[] answer;
        try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
            answer = in == null ? new byte[0] : in.readAllBytes();
        }
        System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI().getRawPath() + " -> cs-server " + status);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.getResponseHeaders().set("Connection", "close");
        ex.sendResponseHeaders(status, answer.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(answer);
        }
    }

    static String imageBase = "";

    static final int[] COLOURS = {0x3F6FB5, 0xD9822B, 0x3C9D5D, 0x8E5BB5, 0xC0504D, 0x4BACC6};

    /** The colour of a top category's pictures. */
    static int colour(String key) {
        return COLOURS[Math.floorMod(key.hashCode(), COLOURS.length)];
    }

    static int distance(int a, int b) {
        int dr = ((a >> 16) & 0xFF) - ((b >> 16) & 0xFF), dg = ((a >> 8) & 0xFF) - ((b >> 8) & 0xFF), db = (a & 0xFF) - (b & 0xFF);
        return dr * dr + dg * dg + db * db;
    }

    /** The catalogue's pictures: one plain square each, its colour telling the top category apart. */
    static void image(HttpExchange ex, String path) throws IOException {
        String id = path.replaceAll("^.*/|\\.png$", "");
        Map<String, Object> p = find("products", "productId", id);
        String key = p != null ? topCategory(p) : id;
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(160, 160, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(new java.awt.Color(colour(key)));
        g.fillRect(0, 0, 160, 160);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, out.size());
        try (OutputStream os = ex.getResponseBody()) {
            out.writeTo(os);
        }
    }

    /** An applet's bundle, its page as dist/index.html; built alike each time, so the list's MD5 of it matches the download. */
    static byte[] bundle(Map<String, Object> a) throws IOException {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(zip)) {
            java.util.zip.ZipEntry page = new java.util.zip.ZipEntry("dist/index.html");
            page.setTime(0);
            out.putNextEntry(page);
            out.write(str(a, "page").getBytes(StandardCharsets.UTF_8));
        }
        return zip.toByteArray();
    }

    /** Form, JSON and multipart bodies all end up as plain string parameters. */
    static void body(HttpExchange ex, Req q) throws IOException {
        byte[] raw;
        try (InputStream in = ex.getRequestBody()) {
            raw = in.readAllBytes();
        }
        if (raw.length == 0) return;
        String header = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String type = header.toLowerCase(Locale.ROOT);
        if (type.startsWith("multipart/")) {
            multipart(raw, header.substring(type.indexOf("boundary=") + 9).replace("\"", "").replaceAll(";.*$", ""), q);
        } else if (type.contains("json")) {
            Object body = Json.parse(new String(raw, StandardCharsets.UTF_8));
            if (body instanceof Map) {
                for (Map.Entry<?, ?> e : ((Map<?, ?>) body).entrySet()) {
                    Object v = e.getValue();
                    q.p.put(e.getKey().toString(), v == null ? "" : v instanceof String ? (String) v : Json.write(v));
                }
            }
        } else {
            form(new String(raw, StandardCharsets.UTF_8), q.p);
        }
    }

    static void form(String s, Map<String, String> into) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    static void multipart(byte[] raw, String boundary, Req q) {
        String all = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            String content = part.substring(head + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) continue;
            if (headers.contains("filename=")) {
                q.files.put(name.group(1), content.length());
                q.fileData.put(name.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                q.p.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    // ----------------------------------------------------------------- answers

    static Map<String, Object> ok(Object... kv) {
        Map<String, Object> m = map("code", "0", "err", "", "message", "");
        for (int i = 0; i + 1 < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> fail(String code, String err) {
        return map("code", code, "err", err, "message", err);
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    @SuppressWarnings("unchecked")
    static List<Object> list(Map<String, Object> m, String key) {
        Object v = m.get(key);
        if (v == null) {
            v = new ArrayList<>();
            m.put(key, v);
        }
        return (List<Object>) v;
    }

    static String str(Map<String, Object> m, String key) {
        Object v = m == null ? null : m.get(key);
        return v == null ? "" : v instanceof BigDecimal ? ((BigDecimal) v).toPlainString() : v.toString();
    }

    static double dbl(Map<String, Object> m, String key) {
        Object v = m.get(key);
        return v instanceof Number ? ((Number) v).doubleValue() : v == null || v.toString().isEmpty() ? 0 : Double.parseDouble(v.toString());
    }

    static List<Map<String, Object>> all(String key) {
        return list(data, key).stream().map(Json::obj).collect(Collectors.toList());
    }

    static Map<String, Object> find(String key, String field, String value) {
        for (Map<String, Object> m : all(key)) if (str(m, field).equals(value)) return m;
        return null;
    }

    static String newId() {
        return String.valueOf(++nextId);
    }

    static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }

    /** One page of items: pageIndex counts from 1 (or pageNo / page), pageSize defaults to 20. */
    static <T> List<T> page(List<T> items, Req q) {
        int size = Math.max(1, q.num("pageSize", q.num("size", 20)));
        int index = Math.max(1, q.num("pageIndex", q.num("pageNo", q.num("pageNum", q.num("page", 1)))));
        int from = Math.min(items.size(), (index - 1) * size);
        return new ArrayList<>(items.subList(from, Math.min(items.size(), from + size)));
    }

    static boolean matches(String text, String keyword) {
        if (keyword.isEmpty()) return true;
        String t = text.toLowerCase(Locale.ROOT);
        for (String w : keyword.toLowerCase(Locale.ROOT).split("\\s+")) if (!t.contains(w)) return false;
        return true;
    }

    static <T> List<T> filter(Collection<T> items, Predicate<T> p) {
        return items.stream().filter(p).collect(Collectors.toList());
    }

    // ----------------------------------------------------------------- users and sessions

    static Map<String, Object> addUser(Map<String, Object> in) {
        Map<String, Object> u = new LinkedHashMap<>(in);
        if (!u.containsKey("operatorId")) { // a kept member keeps his ids, and no new one takes them
            u.put("operatorId", newId());
            u.put("companyId", newId());
        }
        nextId = Math.max(nextId, Long.parseLong(str(u, "companyId")));
        u.put("favorites", new ArrayList<>());
        u.put("history", new ArrayList<>());
        u.put("compare", new ArrayList<>());
        u.put("readNotices", new ArrayList<>());
        users.add(u);
        return u;
    }

    static Map<String, Object> userByLogin(String loginId) {
        for (Map<String, Object> u : users) {
            if (str(u, "email").equalsIgnoreCase(loginId) || str(u, "operatorId").equals(loginId)) return u;
        }
        return null;
    }

    /**
     * The sessions and the members registered here, kept from one start to the next as a server keeps them: a line
     * "token email" a session, a line of JSON a member (what he registered with, and his ids).
     */
    static final Path SESSIONS = Path.of("target/api-host.sessions"), MEMBERS = Path.of("target/api-host.members");
    static final List<Map<String, Object>> members = new ArrayList<>();

    static void keep() {
        StringBuilder kept = new StringBuilder(), registered = new StringBuilder();
        sessions.forEach((token, u) -> kept.append(token).append(' ').append(str(u, "email")).append('\n'));
        for (Map<String, Object> m : members) registered.append(Json.write(m)).append('\n');
        try {
            Files.writeString(SESSIONS, kept);
            Files.writeString(MEMBERS, registered);
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** Signs the user in: a new session token, sent back in the body and the X-App-Token header. */
    static Map<String, Object> session(Map<String, Object> u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, u);
        keep();
        Map<String, Object> m = userAnswer(u);
        m.put("token", token);
        return m;
    }

    /** The signed-in user: by session token, else by the comId and operatorNo the app sends. */
    static Map<String, Object> who(Req q) {
        if (q.user != null) return q.user;
        String com = q.first("comId", "companyId");
        String op = q.first("operatorNo", "operatorId");
        for (Map<String, Object> u : users) {
            boolean comOk = str(u, "companyId").equals(com), opOk = str(u, "operatorId").equals(op);
            if ((comOk && (op.isEmpty() || opOk)) || (opOk && (com.isEmpty() || comOk || supplier(com) != null))) return u;
        }
        return null;
    }

    static Map<String, Object> userAnswer(Map<String, Object> u) {
        Map<String, Object> country = find("countries", "value", str(u, "country"));
        Map<String, Object> userInfo = map("operatorId", str(u, "operatorId"), "operatorNo", str(u, "operatorId"),
                "loginId", str(u, "email"), "email", str(u, "email"), "backEmail", str(u, "email"),
                "fullName", str(u, "fullName"), "gender", str(u, "gender"), "avatarUrl", str(u, "avatarUrl"),
                "avatarState", "1", "userRole", "1", "telephone", str(u, "telephone"), "mobile", str(u, "mobile"),
                "jobTitle", str(u, "jobTitle"), "unreadMail", String.valueOf(unread(u)), "unreadQuotation", "0",
                "customerServiceLoginId", "");
        Map<String, Object> companyInfo = map("companyId", str(u, "companyId"), "comId", str(u, "companyId"),
                "companyIdEnc", "c" + str(u, "companyId"), "companyName", str(u, "companyName"),
                "comName", str(u, "companyName"), "country", country == null ? "" : str(country, "name"),
                "countryKey", str(u, "country"), "province", str(u, "province"), "city", str(u, "city"),
                "companyAddress", str(u, "companyAddress"), "zipCode", str(u, "zipCode"),
                "telephone", str(u, "telephone"), "fax", str(u, "fax"), "homepage", str(u, "homepage"),
                "employeeNumber", str(u, "employeeNumber"), "businessType", businessType(u),
                "businessTypes", businessTypes(u), "businessTypeText", str(u, "businessTypeText"),
                "annualTurnover", str(u, "annualTurnover"), "annualPurchase", str(u, "annualPurchase"), "purchaseFrequency", str(u, "purchaseFrequency"),
                "description", str(u, "description"), "starLevel", "1", "emailVerified", "1",
                "upStarLevel", str(u, "jobTitle").isEmpty(), // the star rises with a personalized profile (the job title)
                "sensorsLogId", "u" + str(u, "operatorId"), "isSupplier", "0",
                "memberType", "0"); // a buyer's company holds no supplier membership (64 global, 128 pro)
        companyInfo.putAll(Json.obj(data.get("business"))); // the choices a signed-in buyer's business info offers
        int prod = 0, com = 0, cat = 0;
        for (Object f : list(u, "favorites")) {
            String type = str(Json.obj(f), "sourceType");
            if (type.equals("com")) com++;
            else if (type.equals("category")) cat++;
            else prod++;
        }
        Map<String, Object> favoriteInfo = map("prodFavoriteNum", String.valueOf(prod),
                "compFavoriteNum", String.valueOf(com), "cataFavoriteNum", String.valueOf(cat));
        return ok("content", map("userInfo", userInfo, "companyInfo", companyInfo, "favoriteInfo", favoriteInfo, "lgSite", ""));
    }

    /** The keys of the business types the user chose (the registration's businessType, the edit's businessTypes). */
    static List<String> businessTypes(Map<String, Object> u) {
        return str(u, "businessTypes").isEmpty() ? List.of() : List.of(str(u, "businessTypes").split(","));
    }

    /** The names of the chosen business types, as the app shows them. */
    static String businessType(Map<String, Object> u) {
        List<String> names = new ArrayList<>();
        for (Object t : list(Json.obj(data.get("business")), "businessTypeList")) {
            if (businessTypes(u).contains(str(Json.obj(t), "key"))) names.add(str(Json.obj(t), "value"));
        }
        return String.join(", ", names);
    }

    static int unread(Map<String, Object> u) {
        int n = 0;
        for (Map<String, Object> m : mails) {
            if (str(m, "box").equals("inbox") && str(m, "ownerId").equals(str(u, "operatorId")) && str(m, "read").equals("0")) n++;
        }
        return n;
    }

    // ----------------------------------------------------------------- catalogue

    static Map<String, Object> supplier(String comId) {
        return find("suppliers", "comId", comId);
    }

    static Map<String, Object> category(String id) {
        return find("categories", "id", id);
    }

    /** The currency the request asked prices in; the data's prices are in US dollars (rate 1). */
    static Map<String, Object> currency;

    static String price(Map<String, Object> p) {
        double rate = dbl(currency, "rate");
        return str(currency, "symbol") + " " + fmt(Math.round(dbl(p, "minPrice") * rate * 100) / 100.0) + "-"
                + fmt(Math.round(dbl(p, "maxPrice") * rate * 100) / 100.0);
    }

    static String fmt(double d) {
        return BigDecimal.valueOf(d).stripTrailingZeros().toPlainString();
    }

    /** A product as the app's lists show it. */
    static Map<String, Object> item(Map<String, Object> p) {
        Map<String, Object> s = supplier(str(p, "comId"));
        Map<String, Object> c = category(str(p, "categoryId"));
        String id = str(p, "productId");
        String image = imageBase + "product/" + id + ".png";
        return map("productId", id, "prodId", id, "id", id, "name", str(p, "name"), "prodName", str(p, "name"),
                "productName", str(p, "name"), "image", image, "imageUrl", image, "prodImage", image, "picUrl", image,
                "unitPrice", price(p) + "/" + str(p, "unit"), "price", price(p), "priceText", price(p), "prodPrice", price(p),
                "minPrice", fmt(dbl(p, "minPrice")), "maxPrice", fmt(dbl(p, "maxPrice")),
                "prodPriceUnit", str(p, "unit"), "orderUnit", str(p, "unit"), "unit", str(p, "unit"),
                "minOrder", str(p, "minOrder"), "minOrderShow", str(p, "minOrder") + " " + str(p, "unit") + " (MOQ)",
                "comId", str(p, "comId"), "companyId", str(p, "comId"), "companyName", str(s, "name"), "comName", str(s, "name"),
                "catCode", str(p, "categoryId"), "categoryId", str(p, "categoryId"), "category", str(c, "name"),
                "categoryName", str(c, "name"), "location", str(s, "location"), "description", str(p, "description"),
                "memberType", str(s, "memberType"), "url", "https://app.marketplace.example/product/" + id,
                "hasVideo", 0, "comOnlineTradeAble", false, "prodPriceNew", price(p), "prodMinnumOrder", str(p, "minOrder"),
                "prodMinnumOrderType", str(p, "unit"), "littlePicUrl", image, "firstPic300Url", image,
                "prodImgUrl", image, "priceUnit", str(p, "unit"), "minOrderInfo", str(p, "minOrder") + " " + str(p, "unit"));
    }

    /** Products matching the search filters the app sends, in the seed order. */
    static List<Map<String, Object>> search(Req q) {
        String keyword = q.first("keyword", "keyWord", "word");
        String cat = q.first("category", "categoryId", "catCode");
        String location = q.get("location");
        String comId = supplier(q.get("companyId")) != null ? q.get("companyId") : supplier(q.get("comId")) != null ? q.get("comId") : "";
        String minPrice = q.get("minPrice"), maxPrice = q.get("maxPrice"), minOrder = q.get("minOrder");
        List<String> properties = q.get("property").isEmpty() ? List.of() : List.of(q.get("property").split(","));
        return filter(all("products"), p -> {
            Map<String, Object> s = supplier(str(p, "comId"));
            Map<String, Object> c = category(str(p, "categoryId"));
            String text = str(p, "name") + " " + str(p, "description") + " " + str(c, "name") + " " + str(s, "name");
            return matches(text, keyword)
                    && (cat.isEmpty() || str(p, "categoryId").equals(cat) || str(c, "parent").equals(cat))
                    && (location.isEmpty() || List.of(location.split(",")).contains(str(s, "location")))
                    && (comId.isEmpty() || str(p, "comId").equals(comId))
                    && (minPrice.isEmpty() || dbl(p, "maxPrice") * dbl(currency, "rate") >= Double.parseDouble(minPrice))
                    && (maxPrice.isEmpty() || dbl(p, "minPrice") * dbl(currency, "rate") <= Double.parseDouble(maxPrice))
                    && (minOrder.isEmpty() || dbl(p, "minOrder") <= Double.parseDouble(minOrder))
                    && chosen(s, q) && properties.stream().allMatch(k -> str(Json.obj(p.get("properties")), k.substring(0, k.indexOf(':'))).equals(k.substring(k.indexOf(':') + 1)))
                    && (!List.of("1", "true").contains(q.get("onlineTrade")) || Boolean.TRUE.equals(p.get("onlineTrade")));
        });
    }

    /** Whether a supplier is among those the search filters choose: its membership (memberType "2" diamond, "1" gold,
     *  "3" audited), R&D capacity and company type. */
    static boolean chosen(Map<String, Object> s, Req q) {
        String member = q.get("memberType"), rd = q.get("rdCapacity"), type = q.get("comBusinessType");
        return (member.equals("3") ? Boolean.TRUE.equals(s.get("audited"))
                        : !List.of("1", "2").contains(member) || str(s, "memberType").equals(member.equals("2") ? "diamond" : "gold"))
                && (rd.isEmpty() || list(s, "rdCapacity").contains(rd))
                && (type.isEmpty() || List.of(str(s, "businessType").split(", ")).contains(type));
    }

    /** Facets of the found items: each value with how many items have it, as the search filters list them. */
    static List<Map<String, Object>> facets(java.util.stream.Stream<String> values) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        values.forEach(v -> counts.merge(v, 1, Integer::sum));
        List<Map<String, Object>> l = new ArrayList<>();
        counts.forEach((v, n) -> l.add(map("key", v, "name", v, "num", String.valueOf(n))));
        return l;
    }

    /** The found products' properties, each with its values as options (key "name:value"); a property is chosen when
     *  the search names one of its options. */
    static List<Map<String, Object>> propertyFacets(List<Map<String, Object>> products, String chosen) {
        Map<String, List<String>> values = new LinkedHashMap<>();
        for (Map<String, Object> p : products) {
            Map<String, Object> props = Json.obj(p.get("properties"));
            if (props != null) props.forEach((name, v) -> values.computeIfAbsent(name, k -> new ArrayList<>()).add(name + ":" + v));
        }
        List<Map<String, Object>> l = new ArrayList<>();
        values.forEach((name, keys) -> {
            List<Map<String, Object>> options = facets(keys.stream());
            options.forEach(o -> o.put("name", str(o, "key").substring(name.length() + 1)));
            l.add(map("name", name, "options", options, "choosen", String.valueOf(keys.stream().anyMatch(List.of(chosen.split(","))::contains))));
        });
        return l;
    }

    static List<Map<String, Object>> items(List<Map<String, Object>> products) {
        return products.stream().map(ApiHost::item).collect(Collectors.toList());
    }

    // ----------------------------------------------------------------- endpoints

    static void on(Handler h, String... paths) {
        for (String p : paths) routes.put(p, h);
    }

    static Map<String, Object> country(Map<String, Object> c) {
        String flag = imageBase + "flag/" + str(c, "code").toLowerCase(Locale.ROOT) + ".png";
        return map("name", str(c, "name"), "value", str(c, "value"), "code", str(c, "code"),
                "countryKey", str(c, "value"), "countryName", str(c, "name"), "flagUrl", flag,
                "telCountryCode", str(c, "phoneCode"), "areaCode", "+" + str(c, "phoneCode"));
    }

    static final Map<String, String> verifyCodes = new LinkedHashMap<>();

    static java.security.PrivateKey passwordKey;

    /**
     * The password as typed: the app sends it RSA-encrypted where its code calls CrashLog.rsaEncrypt (the asset
     * rsa_public_key.pem, 256-byte blocks of the 2048-bit key, Base64), decrypted here with rsa_private_key.pem beside
     * this file; a password that is no such text (one the app sends plain) is taken as sent.
     */
    static String password(Req q) {
        String sent = q.get("password");
        try {
            if (passwordKey == null) {
                String pem = Files.readString(Path.of("stubs/servers/api-host/rsa_private_key.pem"));
                String body = pem.substring(pem.indexOf("-----BEGIN PRIVATE KEY-----") + 27, pem.indexOf("-----END")).replaceAll("\\s", "");
                passwordKey = java.security.KeyFactory.getInstance("RSA")
                        .generatePrivate(new java.security.spec.PKCS8EncodedKeySpec(java.util.Base64.getDecoder().decode(body)));
            }
            byte[] data = java.util.Base64.getDecoder().decode(sent);
            if (data.length == 0 || data.length % 256 != 0) return sent;
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(javax.crypto.Cipher.DECRYPT_MODE, passwordKey);
            ByteArrayOutputStream plain = new ByteArrayOutputStream();
            for (int i = 0; i < data.length; i += 256) plain.write(cipher.doFinal(data, i, 256));
            System.out.println(q.path + ": the password arrived RSA-encrypted (" + sent.length() + " characters) and was decrypted");
            return plain.toString(StandardCharsets.UTF_8);
        } catch (Exception e) {
            return sent;
        }
    }

    /** Registration: the email must be new, the password given where the form asks for one. */
    static Map<String, Object> register(Req q) {
        String email = q.get("email");
        if (email.isEmpty() || !email.contains("@")) return fail("1001", "Please enter a valid email address.");
        if (userByLogin(email) != null) return fail(q.path.startsWith("ssl/openapi_mic") ? "10004" : "2001001", "This email has already been registered. Please sign in.");
        Map<String, Object> member = map("email", email, "password", password(q),
                "fullName", q.first("fullName", "userName"), "gender", q.get("gender"),
                "country", q.get("country"), "companyName", q.get("companyName"),
                "mobile", q.get("mobile"), "businessTypes", q.first("businessTypes", "businessType"), "businessTypeText", q.get("businessTypeText"),
                "annualPurchase", q.get("annualPurchase"), "socialId", q.get("userId"));
        Map<String, Object> u = addUser(member);
        member.put("operatorId", str(u, "operatorId"));
        member.put("companyId", str(u, "companyId"));
        members.add(member); // kept with the session session() starts
        System.out.println("registered " + email + " as operator " + str(u, "operatorId"));
        return session(u);
    }

    static void components() {
        on(q -> {
            // The analytics SDK's batch (FASConfigHelper): data_list is the events' JSON array, gzipped and Base64'd
            // when gzip is 1. Each event is printed with its type and name.
            byte[] data = java.util.Base64.getDecoder().decode(q.get("data_list"));
            if (q.get("gzip").equals("1")) data = new java.util.zip.GZIPInputStream(new java.io.ByteArrayInputStream(data)).readAllBytes();
            for (Object e : (List<?>) Json.parse(new String(data, StandardCharsets.UTF_8))) {
                System.out.println("analytics: " + str(Json.obj(e), "type") + " " + str(Json.obj(e), "event"));
            }
            return ok();
        }, "sc/sa");
        // The applets the app may load (AppletDefaultLoader): id, version, shelf state, where each bundle is and its MD5.
        on(q -> {
            List<Object> applets = new ArrayList<>();
            for (Map<String, Object> a : all("applets")) applets.add(map("id", str(a, "id"), "version", str(a, "version"),
                    "offShelf", a.get("offShelf"), "forceUpdate", a.get("forceUpdate"), "downloadUrl", str(a, "downloadUrl"),
                    "checkInfo", String.format("%032x",
                            new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5").digest(bundle(a))))));
            return ok("content", applets);
        }, "base/uniapp/list");
        // How often this install started a rating (its buyer/rating/record posts with status 1): 2 or more opens the store.
        on(q -> ok("content", String.valueOf(filter(collected, c -> str(c, "path").equals("buyer/rating/record")
                && str(Json.obj(c.get("params")), "appUniqueId").equals(q.get("appUniqueId"))
                && str(Json.obj(c.get("params")), "ratingStatus").equals("1")).size())), "buyer/rating/getRatedNum");
        on(q -> {
            Map<String, Object> config = new LinkedHashMap<>(Json.obj(data.get("config")));
            Map<String, Object> u = who(q);
            if (u != null) config.put("showQuestionnaire", u.get("questionnaire") == null ? "1" : "0");
            return ok("content", config);
        }, "base/buyer/configures");
        on(q -> {
            Map<String, Object> u = who(q);
            if (u == null) return fail("1002", SIGN_IN);
            Map<String, Object> old = Json.obj(u.get("questionnaire"));
            if (q.path.equals("buyer/getQuestionnaire")) return old == null ? fail("7001", "No questionnaire has been answered yet.") : ok("content", old);
            if (q.path.equals("buyer/updateQuestionnaire") && (old == null || !str(old, "questionnaireId").equals(q.get("questionnaireId")))) {
                return fail("7001", "No such questionnaire.");
            }
            Map<String, Object> answer = new LinkedHashMap<>(q.p);
            answer.put("questionnaireId", old == null ? newId() : str(old, "questionnaireId"));
            answer.put("sourcingReasons", List.of(q.get("sourcingReasons").split(",")));
            answer.put("categoryCodes", List.of(q.get("interestCatCodes").split(",")));
            if (old != null) answer.put("type", str(old, "type"));
            u.put("questionnaire", answer);
            return ok("content", answer);
        }, "buyer/questionnaire", "buyer/getQuestionnaire", "buyer/updateQuestionnaire");
        on(q -> {
            List<Map<String, Object>> countries = all("countries").stream().map(ApiHost::country).collect(Collectors.toList());
            List<Map<String, Object>> hot = filter(all("countries"), c -> Boolean.TRUE.equals(c.get("hot")))
                    .stream().map(ApiHost::country).collect(Collectors.toList());
            Map<String, Object> u = who(q);
            return ok("content", map("countryList", countries, "hotCountryList", hot, "list", countries,
                    "defaultCountryKey", u == null ? "United_States" : str(u, "country")));
        }, "base/country/list");
        on(q -> {
            Map<String, Object> u = who(q);
            Map<String, Object> c = find("countries", "value", u == null ? "United_States" : str(u, "country"));
            Map<String, Object> answer = country(c == null ? all("countries").get(0) : c);
            // under the names the app reads of it (UserCountryResult): the calling code and the flag
            answer.put("countryCode", answer.remove("telCountryCode"));
            answer.put("countryImageUrl", answer.remove("flagUrl"));
            answer.remove("areaCode");
            return ok("content", answer);
        }, "base/country/user", "common/getMyIp");
        on(q -> ok("content", map("serverTime", String.valueOf(System.currentTimeMillis()))), "common/server/getServerTime");
        on(q -> {
            Map<String, Object> u = who(q);
            if (u == null) return fail("1002", "Please sign in first.");
            return ok("content", map("unreviewedCnt", "0", "unpaidOrdersCnt", "0", "showReview", false,
                    "unreadMail", String.valueOf(unread(u))));
        }, "base/buyer/status");

        // Sign-in, session and profile
        on(q -> {
            Map<String, Object> u = userByLogin(q.first("loginId", "email"));
            if (u == null || !str(u, "password").equals(password(q))) {
                return fail("1003", "The account or password you entered is incorrect.");
            }
            return session(u);
        }, "ssl/openapi_mic/login");
        on(q -> {
            Map<String, Object> u = who(q);
            return u == null ? fail("1002", "Please sign in first.") : userAnswer(u);
        }, "ssl/openapi_mic/profile");
        on(q -> {
            Map<String, Object> u = null;
            String id = q.first("socialUserId", "userId");
            for (Map<String, Object> x : users) if (!id.isEmpty() && id.equals(str(x, "socialId"))) u = x;
            return u == null ? fail("1", "No account is bound to this social login yet.") : session(u);
        }, "buyer/socialLogin");
        on(q -> {
            Map<String, Object> u = userByLogin(q.first("email", "loginId"));
            if (u == null) return fail("1004", "No account uses this email.");
            System.out.println("password reminder for " + str(u, "email") + ": " + str(u, "password"));
            return ok();
        }, "openapi_mic/getPassword");
        on(q -> {
            Map<String, Object> u = who(q);
            if (u == null) return fail("1002", "Please sign in first.");
            if (!str(u, "password").equals(q.first("oldPassword", "currentPassword", "password"))) return fail("1003", "The current password is incorrect.");
            String next = q.first("newPassword", "newPwd");
            String confirm = q.first("confirmPassword", "rePassword", "newPassword2");
            if (next.length() < 6) return fail("1006", "The new password must have at least 6 characters.");
            if (!confirm.isEmpty() && !confirm.equals(next)) return fail("1007", "The two new passwords do not match.");
            u.put("password", next);
            return ok();
        }, "buyer/modifyPassword");

        // Registration
        on(ApiHost::register, "ssl/openapi_mic/register", "ssl/buyer/registerNew", "buyer/registry/normal",
                "buyer/registry/qa", "buyer/registry/inquiry", "buyer/registry/social", "buyer/registry/tm");
        on(q -> userByLogin(q.get("email")) != null
                ? fail("2001001", "This email has already been registered. Please sign in.")
                : ok("content", map("email", q.get("email"))), "buyer/registry/email/check", "openapi_mic/checkEmail");
        on(q -> {
            String email = q.get("email");
            if (email.isEmpty() || !email.contains("@")) return fail("1001", "Please enter a valid email address.");
            if (userByLogin(email) != null && userByLogin(email) != who(q) && !q.path.contains("registry")) {
                return fail("2001001", "This email has already been registered. Please sign in.");
            }
            String code = String.format("%06d", new java.util.Random().nextInt(1000000));
            verifyCodes.put(email.toLowerCase(Locale.ROOT), code);
            System.out.println("verification code for " + email + ": " + code);
            Files.writeString(Path.of("target/api-host.code"), code); // the mail sent: a run reads the code here and types it
            return ok("content", map("email", email));
        }, "buyer/register/sendVerifyEmail", "buyer/registry/email/send", "buyer/register/sendVerifyMobile");
        on(q -> {
            String email = q.get("email");
            String code = verifyCodes.get(email.toLowerCase(Locale.ROOT));
            if (code == null || !code.equals(q.first("verifyCode", "code"))) return fail("1005", "The verification code is incorrect.");
            verifyCodes.remove(email.toLowerCase(Locale.ROOT));
            Map<String, Object> u = userByLogin(email);
            if (u != null) u.put("emailVerified", "1");
            return ok("content", map("emailVerified", "1", "starForwardStep", "0",
                    "profile", u == null ? null : userAnswer(u)));
        }, "buyer/register/verify/email", "buyer/register/verify/mobile", "buyer/registry/email/verify");

        on(q -> {
            Map<String, Object> u = who(q);
            if (u == null) return fail("1002", SIGN_IN);
            for (Map.Entry<String, Map<String, Object>> e : sessions.entrySet()) if (e.getValue() == u) return ok("content", map("token", e.getKey()));
            return ok("content", map("token", str(session(u), "token")));
        }, "buyer/getToken");
        on(q -> ok("content", list(data, "abTests")), "abtest/listEffectiveAppABTest");
        // The online chat's visitor form: a member's address gets 200003, any other a visitor with a chat token.
        on(q -> {
            String email = q.get("email");
            if (!email.isEmpty() && userByLogin(email) != null) return fail("200003", "You have registered as a member with this email address.");
            Map<String, Object> v = map("operatorId", "visitor:" + email.toLowerCase(Locale.ROOT), "email", email,
                    "fullName", q.get("fullName"), "gender", q.get("gender"));
            return ok("content", map("token", str(session(v), "token"), "lgSite", "", "visitorId", str(v, "operatorId")));
        }, "tm/visitor/add");
        // An expo's live shows (data.json's liveShows), of a venue (target venue) or of one expo, a page at a time.
        on(q -> {
            boolean venue = q.get("target").equals("venue");
            List<Map<String, Object>> shows = filter(all("liveShows"), l -> venue ? str(l, "venueId").equals(q.get("eVenueId"))
                    : str(l, "expoId").equals(q.get("eExpoId")));
            int size = q.num("pageSize", 4), from = Math.min(shows.size(), (q.num("pageNo", 1) - 1) * size);
            return ok("content", shows.subList(from, Math.min(shows.size(), from + size)));
        }, "live/expo/listEvents");
        on(q -> {
            Map<String, Object> u = who(q);
            if (u == null) return fail("1002", SIGN_IN);
            if (find("liveShows", "eventId", q.get("liveId")) == null) return fail("8001", "No such live show.");
            if (!list(u, "liveSubscriptions").contains(q.get("liveId"))) list(u, "liveSubscriptions").add(q.get("liveId"));
            return ok();
        }, "buyer/live/subscribe");
        on(q -> {
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> c : all("currencies")) {
                l.add(map("currecyShortName", str(c, "code"), "currecyFullName", str(c, "name"),
                        "flagUrl", imageBase + "flag/" + str(c, "country") + ".png", "rate", str(c, "rate")));
            }
            return ok("content", map("currencyMenu", l, "disclaimer", "Prices in other currencies are converted from US dollars."));
        }, "buyer/currency");

        // Posts the app only reports: kept in memory and counted
        on(q -> {
            collected.add(map("path", q.path, "params", new LinkedHashMap<>(q.p), "time", now()));
            return ok("content", map("received", collected.size()));
        }, "base/clientReqInfo/collect", "base/userActInfo/collect", "common/startup", "buyer/behavior/personalized",
                "buyer/behavior/behaviorEvent", "buyer/behavior/personalized-batch", "base/crashManager/insertCrashLog",
                "base/broadcast/registerEquipment", "base/push/receipt", "base/fbc/bindAccountOrNot",
                "base/pushManager/updatePushSetting", "base/pushManager/updateNotDisturbStatus", "buyer/sendMailLog", "buyer/poster/logShare",
                "buyer/products/share", "buyer/rating/record", "base/fbInterface/submitInfo", "openapi_mic/sendFeedBack",
                "supplier/loginManager/wakeUp", "buyer/discover/feedback/add");
        // Test mode (dev tools): a fresh test-data header that the app then sends with every request
        on(q -> ok("content", map("headers", map("x-test-data", newId()), "toast", "Test data mode on")), "switch-test-data-94af8835");
    }

    static final Map<String, Integer> views = new LinkedHashMap<>();

    /** How much buyers want a product: views, favorites and inquiries that this server has seen. */
    static int popularity(Map<String, Object> p) {
        String id = str(p, "productId");
        int score = views.getOrDefault(id, 0);
        for (Map<String, Object> u : users) {
            for (Object f : list(u, "favorites")) if (str(Json.obj(f), "sourceId").equals(id)) score += 2;
        }
        for (Map<String, Object> m : mails) if (str(m, "productId").equals(id) && str(m, "box").equals("sent")) score += 3;
        return score;
    }

    static List<Map<String, Object>> popular(List<Map<String, Object>> products) {
        List<Map<String, Object>> l = new ArrayList<>(products);
        l.sort((a, b) -> popularity(b) - popularity(a));
        return l;
    }

    static String topCategory(Map<String, Object> p) {
        Map<String, Object> c = category(str(p, "categoryId"));
        return c == null || str(c, "parent").isEmpty() ? str(p, "categoryId") : str(c, "parent");
    }

    /** Whether the product is in the category or under it (any, for an empty code). */
    static boolean inCategory(Map<String, Object> p, String code) {
        return code.isEmpty() || str(p, "categoryId").equals(code) || topCategory(p).equals(code);
    }

    /** The products of the suppliers in that country (all, for an empty one). */
    static List<Map<String, Object>> fromCountry(String country) {
        return filter(all("products"), p -> country.isEmpty() || str(supplier(str(p, "comId")), "location").equals(country));
    }

    /** Products for this user: first those in the categories they looked at, then the most popular. */
    static List<Map<String, Object>> forUser(Req q) {
        Map<String, Object> u = who(q);
        List<String> seen = new ArrayList<>();
        if (u != null) for (Object h : list(u, "history")) seen.add(topCategory(find("products", "productId", str(Json.obj(h), "productId"))));
        List<Map<String, Object>> l = popular(all("products"));
        l.sort((a, b) -> Boolean.compare(!seen.contains(topCategory(a)), !seen.contains(topCategory(b))));
        List<String> exclude = List.of(q.first("excludeProdIds", "prodIds").split(","));
        return filter(l, p -> !exclude.contains(str(p, "productId")));
    }

    static Map<String, Object> text(String content) {
        return map("content", content, "color", "#222222", "opacity", "1", "font", "16", "alignment", "left");
    }

    /** The hot-products ranking of each top category, its products (or their suppliers) by buyer interest. */
    static List<Map<String, Object>> ranks(boolean companies) {
        List<Map<String, Object>> ranks = new ArrayList<>();
        for (Map<String, Object> c : filter(all("categories"), c -> str(c, "parent").isEmpty())) ranks.add(rank(c, companies ? 101 : 1, companies));
        ranks.removeIf(r -> r == null);
        return ranks;
    }

    static final List<String> RANKINGS = List.of("Hot", "Most Inquired", "Most Viewed", "Most Saved");
    static final List<String> RANKED_BY = List.of("buyer interest", "inquiries", "views", "favorites");

    /** A product's score in a ranking type: 1 buyer interest (popularity), 2 inquiries, 3 views, 4 favorites; a
     *  supplier's types 101-104 count alike. */
    static int score(Map<String, Object> p, int type) {
        String id = str(p, "productId");
        int n = 0;
        if (type % 100 == 1) return popularity(p);
        if (type % 100 == 3) return views.getOrDefault(id, 0);
        if (type % 100 == 2) for (Map<String, Object> m : mails) if (str(m, "productId").equals(id) && str(m, "box").equals("sent")) n++;
        if (type % 100 == 4) for (Map<String, Object> u : users) for (Object f : list(u, "favorites")) if (str(Json.obj(f), "sourceId").equals(id)) n++;
        return n;
    }

    /** The ranking of one type in a category (the whole catalogue for no id): its products, or their suppliers, by
     *  that score; none where fewer than the three that a ranking card shows. */
    static Map<String, Object> rank(Map<String, Object> c, int type, boolean companies) {
        String id = str(c, "id");
        List<Map<String, Object>> prods = filter(all("products"), p -> id.isEmpty() || str(p, "categoryId").equals(id) || topCategory(p).equals(id));
        prods.sort((a, b) -> score(b, type) - score(a, type));
        List<Map<String, Object>> prodList = new ArrayList<>();
        Map<String, Integer> comScores = new LinkedHashMap<>();
        Map<String, String> comPics = new LinkedHashMap<>();
        for (Map<String, Object> p : prods) {
            Map<String, Object> it = item(p);
            it.put("ranking", prodList.size() + 1);
            it.put("rankingType", type);
            it.put("rankingValue", String.valueOf(score(p, type)));
            it.put("prodDetailUrl", str(it, "url"));
            prodList.add(it);
            comScores.merge(str(p, "comId"), score(p, type), Integer::sum);
            comPics.putIfAbsent(str(p, "comId"), str(it, "image"));
        }
        List<Map<String, Object>> comList = new ArrayList<>();
        comScores.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).forEach(e -> {
            Map<String, Object> s = supplier(e.getKey());
            comList.add(map("comId", str(s, "comId"), "comName", str(s, "name"), "ranking", comList.size() + 1, "rankingType", type,
                    "rankingValue", String.valueOf(e.getValue()), "picUrl", comPics.get(e.getKey()),
                    "logoPicUrl", imageBase + "company/" + str(s, "comId") + ".png"));
        });
        if ((companies ? comList : prodList).size() < 3) return null;
        String rankingId = List.of("hot", "inquired", "viewed", "saved").get(type % 100 - 1) + "-" + (id.isEmpty() ? "all" : id);
        return map("rankingId", rankingId, "rankingType", type, "rankingTypeName", RANKINGS.get(type % 100 - 1),
                "dimensionType", 1, "dimensionName", str(c, "name"), "catcd", id, "catlvl", id.isEmpty() ? "0" : str(c, "parent").isEmpty() ? "1" : "2",
                "rankingTotalValue", String.valueOf((companies ? comList : prodList).size()), "rankingDesc", "Ranked by " + RANKED_BY.get(type % 100 - 1),
                "rankingUrl", "https://app.marketplace.example/ranking/" + rankingId, companies ? "comList" : "prodList", companies ? comList : prodList);
    }

    /** An entry of the horizontal product navigation: 0 the products viewed, 1 the daily selection, 99 a category's. */
    static Map<String, Object> navEntry(Map<String, Object> e) {
        return map("id", str(e, "id"), "eleType", "1", "eleProdType", str(e, "eleProdType"), "titleObj", text(str(e, "title")),
                "link", str(e, "link"));
    }

    static void home() {
        on(q -> {
            List<Map<String, Object>> blocks = new ArrayList<>();
            int index = 0;
            // An advert carousel of the top categories, then today's picks (a sparkle row the app loads), then a row a category.
            List<Map<String, Object>> ads = new ArrayList<>();
            for (Map<String, Object> c : filter(all("categories"), c -> str(c, "parent").isEmpty())) {
                ads.add(map("titleObj", text(str(c, "name")), "cardImageObj", map("url", imageBase + "category/" + str(c, "id") + ".png"),
                        "link", "https://app.marketplace.example/category/" + str(c, "id")));
            }
            blocks.add(map("blockId", "ads", "blockIndex", String.valueOf(index++), "blockType", "7",
                    "blockConfig", Json.write(map("defaultData", ads))));
            // The data's custom banners (their cards loaded with getBuyersCustomBanners) and horizontal product navigation
            // (its entries' products loaded with horizonNavigationProduct)
            blocks.add(map("blockId", "banners", "blockIndex", String.valueOf(index++), "blockType", "6",
                    "blockConfig", Json.write(map("fullScreen", false))));
            List<Map<String, Object>> nav = new ArrayList<>();
            for (Map<String, Object> e : all("horizontalNav")) nav.add(navEntry(e));
            blocks.add(map("blockId", "nav", "blockIndex", String.valueOf(index++), "blockType", "30",
                    "blockConfig", Json.write(map("defaultData", nav))));
            blocks.add(map("blockId", "picks", "blockIndex", String.valueOf(index++), "blockType", "5",
                    "blockConfig", Json.write(map("titleObj", text("Today's picks"), "showMainTitle", true, "column", "3", "max", "6"))));
            for (Map<String, Object> c : filter(all("categories"), c -> str(c, "parent").isEmpty())) {
                List<Map<String, Object>> prods = popular(filter(all("products"), p -> topCategory(p).equals(str(c, "id"))));
                blocks.add(map("blockId", "title-" + str(c, "id"), "blockIndex", String.valueOf(index++), "blockType", "2",
                        "blockConfig", Json.write(map("defaultData", List.of(map("titleObj", text(str(c, "name")),
                                "subTitleObj", text(prods.size() + " products")))))));
                blocks.add(map("blockId", "prod-" + str(c, "id"), "blockIndex", String.valueOf(index++), "blockType", "3",
                        "blockConfig", Json.write(map("showProductName", true, "showProductPrice", true, "showProductMoq", true,
                                "showCompanyName", true, "column", "2", "max", "4", "releaseBlockId", "prod-" + str(c, "id")))));
            }
            blocks.add(map("blockId", "title-more", "blockIndex", String.valueOf(index++), "blockType", "2",
                    "blockConfig", Json.write(map("defaultData", List.of(map("titleObj", text("Recommended for you")))))));
            blocks.add(map("blockId", "more", "blockIndex", String.valueOf(index), "blockType", "3",
                    "blockConfig", Json.write(map("column", "2", "showProductName", true, "showProductPrice", true,
                            "showProductMoq", true, "releaseBlockId", "more"))));
            return ok("content", map("blockList", blocks, "pageId", "home", "enablePageBgColor", false, "enablePageBgImg", false));
        }, "buyer/firstPage/getBuyersFirstPage");
        on(q -> {
            // A category block shows that category; the loaded ids come back as excludeProdIds, so
            // the rest follows them, else the page asked for.
            String block = q.get("releaseBlockId");
            List<Map<String, Object>> l = filter(forUser(q), p -> !block.startsWith("prod-") || topCategory(p).equals(block.substring(5)));
            l = q.get("excludeProdIds").isEmpty() ? page(l, q) : l.subList(0, Math.min(l.size(), Math.max(1, q.num("pageSize", 20))));
            if (l.isEmpty() && q.num("pageNo", 1) == 1) { // every product was seen (the app keeps the ids): the feed starts over
                l = page(filter(popular(all("products")), p -> !block.startsWith("prod-") || topCategory(p).equals(block.substring(5))), q);
            }
            if (l.isEmpty()) return fail("20002", "No more products.");
            return ok("content", map("prods", items(l), "ab", ""), "pageKey", q.get("releaseBlockId"));
        }, "buyer/firstPage/getNewMoreBFPData");
        on(q -> {
            List<Map<String, Object>> l = new ArrayList<>();
            for (String id : q.first("prodIds", "productIds").split(",")) {
                Map<String, Object> p = find("products", "productId", id.trim());
                if (p != null) l.add(item(p));
            }
            return ok("content", l, "pageKey", "");
        }, "buyer/firstPage/getBuyersProductsByIds");
        // A product block's elements: the hot ranking of its category (the first for the recommendations) as its third card.
        on(q -> {
            String block = q.get("releaseBlockId");
            List<Map<String, Object>> ranks = ranks(false);
            Map<String, Object> rank = ranks.stream().filter(r -> str(r, "rankingId").equals("hot-" + block.replace("prod-", "")))
                    .findFirst().orElse(ranks.get(0));
            return ok("content", List.of(map("index", 2, "rankProduct", List.of(rank))), "pageKey", block);
        }, "buyer/firstPage/getBuyersProductElements");
        on(q -> ok("content", items(popular(all("products")).subList(0, Math.min(6, all("products").size()))), "pageKey", q.get("releaseBlockId")),
                "buyer/firstPage/getBuyersHLandNavProducts");
        on(q -> {
            List<Map<String, Object>> cards = new ArrayList<>();
            for (Map<String, Object> b : all("customBanners")) {
                cards.add(map("titleObj", text(str(b, "title")), "textObj", text(str(b, "subtitle")),
                        "cardImageObj", map("url", imageBase + str(b, "image")), "link", str(b, "link")));
            }
            return ok("content", cards, "pageKey", q.get("releaseBlockId"));
        }, "buyer/firstPage/getBuyersCustomBanners");
        // The products of the navigation entries asked for (itemIds): the products the app viewed (hisProdIds), the
        // daily selection (the most popular, less those seen there and the categories turned down), or a category's
        on(q -> {
            List<String> ids = List.of(q.get("itemIds").split(","));
            List<String> viewed = List.of(q.get("hisProdIds").split(",")), seen = List.of(q.get("viewedProds").split(","));
            List<String> ignored = List.of(q.get("ignoreCatCodes").split(","));
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> e : filter(all("horizontalNav"), e -> ids.contains(str(e, "id")))) {
                List<Map<String, Object>> prods = switch (str(e, "eleProdType")) {
                    case "0" -> filter(all("products"), p -> viewed.contains(str(p, "productId")));
                    case "1" -> filter(popular(all("products")), p -> !seen.contains(str(p, "productId")) && !ignored.contains(topCategory(p)));
                    default -> popular(filter(all("products"), p -> str(p, "categoryId").equals(str(e, "categoryId"))));
                };
                Map<String, Object> entry = navEntry(e);
                entry.put("subDefaultData", items(prods));
                l.add(entry);
            }
            return ok("content", l, "pageKey", q.get("releaseBlockId"));
        }, "buyer/firstPage/horizonNavigationProduct");
        on(q -> {
            List<Map<String, Object>> banners = new ArrayList<>();
            for (Map<String, Object> c : filter(all("categories"), c -> str(c, "parent").isEmpty())) {
                String img = imageBase + "category/" + str(c, "id") + ".png";
                banners.add(map("id", str(c, "id"), "title", str(c, "name"), "name", str(c, "name"), "imgUrl", img,
                        "imageUrl", img, "picUrl", img, "bannerUrl", img, "catCode", str(c, "id")));
            }
            return ok("content", banners);
        }, "buyer/bannerlist");
        on(q -> {
            List<Map<String, Object>> l = page(forUser(q), q);
            List<String> ids = l.stream().map(p -> str(p, "productId")).collect(Collectors.toList());
            return ok("content", map("products", items(l), "prodIds", ids));
        }, "buyer/getHomeYouMayLike", "openapi_mic/getHomeRecommendProductList");
        on(q -> {
            // Hot products: the top categories, most popular first, each with its sub-categories (and the picture of
            // the most popular product of each); low MOQ: the categories, the lowest MOQ first.
            Map<String, List<Map<String, Object>>> subs = new LinkedHashMap<>();
            for (Map<String, Object> p : popular(all("products"))) {
                List<Map<String, Object>> l = subs.computeIfAbsent(topCategory(p), k -> new ArrayList<>());
                if (l.stream().noneMatch(c -> str(c, "cateCode").equals(str(p, "categoryId")))) {
                    l.add(map("cateCode", str(p, "categoryId"), "cateName", str(category(str(p, "categoryId")), "name"),
                            "image", imageBase + "product/" + str(p, "productId") + ".png"));
                }
            }
            List<Map<String, Object>> hot = new ArrayList<>();
            subs.forEach((c, l) -> hot.add(map("cateCode", c, "cateName", str(category(c), "name"), "subCates", l)));
            List<Map<String, Object>> byMoq = new ArrayList<>(all("products"));
            byMoq.sort((a, b) -> Double.compare(dbl(a, "minOrder"), dbl(b, "minOrder")));
            List<Map<String, Object>> low = new ArrayList<>();
            for (Map<String, Object> p : byMoq) {
                if (low.stream().noneMatch(c -> str(c, "cateCode").equals(str(p, "categoryId")))) {
                    low.add(map("cateCode", str(p, "categoryId"), "cateName", str(category(str(p, "categoryId")), "name"), "fromOld", "0"));
                }
            }
            return ok("content", map("hotProducts", hot, "lowMOQ", low));
        }, "buyer/behaviour/hotprodsAndLowMoqSummary");
        on(q -> {
            // The top categories of the country's (its suppliers') products, most popular first; with none asked,
            // the country the most popular product comes from (the app's flag shows it).
            String key = q.first("countryKey", "location").isEmpty() ? str(supplier(str(popular(all("products")).get(0), "comId")), "location")
                    : q.first("countryKey", "location");
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map<String, Object> p : popular(fromCountry(key))) {
                if (items.stream().noneMatch(c -> str(c, "cateCode").equals(topCategory(p)))) {
                    items.add(map("cateCode", topCategory(p), "cateName", str(category(topCategory(p)), "name")));
                }
            }
            return ok("content", map("countryKey", key, "items", items));
        }, "buyer/behaviour/mostpopular");
        on(q -> {
            // A category's most popular products from a country, 20 a page; position is the page, from 1.
            List<Map<String, Object>> l = filter(popular(fromCountry(q.get("country"))), p -> inCategory(p, q.get("cateCode")));
            int from = Math.min(l.size(), (Math.max(1, q.num("position", 1)) - 1) * 20);
            return ok("content", items(l.subList(from, Math.min(l.size(), from + 20))));
        }, "buyer/behaviour/mostpopular/prodList");
        on(q -> ok("content", items(page(filter(popular(all("products")), p -> inCategory(p, q.get("cateCode"))), q))),
                "buyer/behaviour/mostpopular/all", "buyer/behaviour/hotproducts/prodList", "buyer/startup/popular");
        on(q -> {
            List<Map<String, Object>> low = filter(all("products"), p -> inCategory(p, q.get("cateCode")));
            low.sort((a, b) -> Double.compare(dbl(a, "minOrder"), dbl(b, "minOrder")));
            return ok("content", items(page(low, q)));
        }, "buyer/behaviour/lowmoq/prodList", "buyer/startup/lowmoq");
        on(q -> {
            // The rankings a screen asks for: a category's (rankingSearchType 4), those of the categories that a keyword
            // finds and of their top categories (2), else each top category's and the whole catalogue's; of the type
            // after the one shown (nowRankingType, -1 none), each of another type for diffType; needNum at most.
            boolean companies = q.path.contains("companies");
            List<Integer> types = companies ? List.of(101, 102, 103, 104) : List.of(1, 2, 3, 4);
            int start = types.indexOf(q.num("nowRankingType", -1)) + 1;
            String value = q.get("rankingSearchValue");
            List<Map<String, Object>> dims = new ArrayList<>();
            if (q.get("rankingSearchType").equals("4")) {
                if (category(value) != null) dims.add(category(value));
            } else if (q.get("rankingSearchType").equals("2")) {
                List<Map<String, Object>> facets = categoryFacets(filter(all("products"), p -> matches(str(p, "name") + " " + str(p, "description")
                        + " " + str(category(str(p, "categoryId")), "name") + " " + str(supplier(str(p, "comId")), "name"), value)));
                facets.sort((a, b) -> Integer.parseInt(str(b, "num")) - Integer.parseInt(str(a, "num")));
                for (Map<String, Object> f : facets) dims.add(category(str(f, "key")));
                for (Map<String, Object> f : facets) dims.add(category(topCategory(map("categoryId", str(f, "key"))))); // then their top categories
            } else {
                dims.addAll(filter(all("categories"), c -> str(c, "parent").isEmpty()));
                dims.add(map("id", "", "name", "All Categories"));
            }
            boolean diff = q.get("diffType").equals("true");
            List<Map<String, Object>> ranks = new ArrayList<>();
            for (int i = 0; ranks.size() < q.num("needNum", 6) && i < dims.size() * (diff ? types.size() : 1); i++) {
                Map<String, Object> r = rank(dims.get(i % dims.size()), types.get((start + (diff ? i : 0)) % types.size()), companies);
                if (r != null && ranks.stream().noneMatch(x -> str(x, "rankingId").equals(str(r, "rankingId")))) ranks.add(r);
            }
            return ok("content", ranks);
        }, "ranking/products/rec", "ranking/companies/rec");
        on(q -> ok("content", map()), "buyer/expo/mic/homeExhibitionInfos");
        on(q -> ok("content", all("blogSections")), "buyer/blog/sections");
        on(q -> {
            // Articles of a section, newest first; offset is the index the next page starts at.
            List<Map<String, Object>> l = filter(all("articles"), a -> q.get("sectionId").isEmpty() || str(a, "sectionId").equals(q.get("sectionId")));
            l.sort((a, b) -> str(b, "publishTime").compareTo(str(a, "publishTime")));
            int from = Math.max(0, q.num("offset", (Math.max(1, q.num("pageIndex", 1)) - 1) * q.num("pageSize", 20)));
            List<Map<String, Object>> blogs = new ArrayList<>();
            for (Map<String, Object> a : l.subList(Math.min(from, l.size()), Math.min(l.size(), from + Math.max(1, q.num("pageSize", 20))))) {
                blogs.add(map("blogId", str(a, "blogId"), "title", str(a, "title"), "author", str(a, "author"),
                        "publishTime", str(a, "publishTime"), "picUrl", imageBase + "blog/" + str(a, "blogId") + ".png",
                        "redirectUrl", "", "videoFlag", Boolean.TRUE.equals(a.get("video")), "toppingFlag", Boolean.TRUE.equals(a.get("topping"))));
            }
            return ok("content", map("blogs", blogs, "offset", String.valueOf(from + blogs.size()), "viewTime", now()));
        }, "buyer/blog/list");
        on(q -> {
            Map<String, Object> a = find("articles", "blogId", q.get("blogId"));
            if (a == null) return fail("6001", "The article does not exist.");
            Map<String, Object> p = find("products", "productId", str(a, "productId"));
            return ok("content", map("title", str(a, "title"), "author", str(a, "author"), "publishTime", str(a, "publishTime"),
                    "videoUrl", Boolean.TRUE.equals(a.get("video")) ? "https://app.marketplace.example/blog/" + str(a, "blogId") + ".mp4" : "",
                    "picUrl", imageBase + "blog/" + str(a, "blogId") + ".png", "contentUrl", "https://app.marketplace.example/blog/" + str(a, "blogId"),
                    "linkType", p == null ? "" : "product", "linkText", p == null ? "" : "View product", "linkParam", p == null ? "" : str(p, "productId"),
                    "recommonds", Json.write(p == null ? new ArrayList<>() : List.of(item(p)))));
        }, "buyer/blog/detail");
        on(q -> {
            // New and important (topping) flags count the articles published after the last view.
            String last = q.get("blogLastView");
            List<Map<String, Object>> newer = filter(all("articles"), a -> str(a, "publishTime").compareTo(last) > 0);
            return ok("content", map("showInformation", true, "haveNewFlag", !newer.isEmpty(),
                    "haveImportantFlag", newer.stream().anyMatch(a -> Boolean.TRUE.equals(a.get("topping")))));
        }, "common/buyer/tabinfo");
    }

    /** A supplier as the app's lists show it, with its first products. */
    static Map<String, Object> company(Map<String, Object> s) {
        String comId = str(s, "comId");
        List<Map<String, Object>> prods = filter(all("products"), p -> str(p, "comId").equals(comId));
        List<Map<String, Object>> main = new ArrayList<>();
        for (Map<String, Object> p : prods.subList(0, Math.min(3, prods.size()))) {
            Map<String, Object> it = item(p);
            it.put("productImgUrl", str(it, "image"));
            main.add(it);
        }
        Map<String, Object> c = find("countries", "value", str(s, "location"));
        String logo = imageBase + "company/" + comId + ".png";
        return map("companyId", comId, "comId", comId, "companyName", str(s, "name"), "comName", str(s, "name"),
                "logo", logo, "logoUrl", logo, "companyLogoUrl", logo, "mainProduct", main,
                "productCount", String.valueOf(prods.size()), "businessType", str(s, "businessType"),
                "location", str(s, "location"), "country", c == null ? "" : str(c, "name"),
                "province", str(s, "province"), "city", str(s, "city"), "employeeNumber", str(s, "employees"),
                "yearEstablished", str(s, "established"), "memberType", str(s, "memberType"),
                "description", str(s, "description"), "memberSince", str(s, "established"), "companyUrl", "https://app.marketplace.example/company/" + comId);
    }

    /** Category facets of a product search: each category the matching products fall in, with counts. */
    static List<Map<String, Object>> categoryFacets(List<Map<String, Object>> products) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Map<String, Object> p : products) counts.merge(str(p, "categoryId"), 1, Integer::sum);
        List<Map<String, Object>> l = new ArrayList<>();
        counts.forEach((id, n) -> l.add(map("key", id, "name", str(category(id), "name"), "num", String.valueOf(n),
                "choosen", "false", "hasChiren", "false", "isAvailable", "true")));
        return l;
    }

    static List<Map<String, Object>> locationFacets(Collection<String> locations) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (String l : locations) counts.merge(l, 1, Integer::sum);
        List<Map<String, Object>> out = new ArrayList<>();
        counts.forEach((key, n) -> {
            Map<String, Object> c = find("countries", "value", key);
            out.add(map("key", key, "name", c == null ? key : str(c, "name"), "num", String.valueOf(n)));
        });
        return out;
    }

    /** Words of the catalogue that start with, or contain, what the buyer typed. */
    static List<String> words(String typed) {
        String t = typed.toLowerCase(Locale.ROOT).trim();
        List<String> l = new ArrayList<>();
        if (t.isEmpty()) return l;
        for (String key : List.of("categories", "products")) {
            for (Map<String, Object> m : all(key)) {
                String name = str(m, "name");
                if (name.toLowerCase(Locale.ROOT).contains(t) && !l.contains(name)) l.add(name);
            }
        }
        l.sort((a, b) -> Boolean.compare(!a.toLowerCase(Locale.ROOT).startsWith(t), !b.toLowerCase(Locale.ROOT).startsWith(t)));
        return l.subList(0, Math.min(10, l.size()));
    }

    /** A category with its sub-categories and the pictures of its products. */
    static Map<String, Object> catNode(Map<String, Object> c) {
        String id = str(c, "id");
        List<Map<String, Object>> prods = filter(all("products"), p -> str(p, "categoryId").equals(id) || topCategory(p).equals(id));
        List<String> pics = prods.stream().limit(3).map(p -> str(item(p), "image")).collect(Collectors.toList());
        List<Map<String, Object>> children = filter(all("categories"), x -> str(x, "parent").equals(id)).stream()
                .map(ApiHost::catNode).collect(Collectors.toList());
        return map("catCode", id, "linkCatCode", id, "catNameByLanguage", str(c, "name"), "catNameMlan", str(c, "name"), "catFontCode", str(c, "fontCode"),
                "catLevel", str(c, "parent").isEmpty() ? "1" : "2", "prodImgUrls", pics, "childCategories", children,
                "childCount", children.size());
    }

    static void search() {
        on(q -> {
            // The picture's feature is its average colour; the products are those of the top
            // categories whose pictures are nearest that colour. A later page sends the feature back.
            String feature = q.get("feature");
            byte[] upload = q.fileData.isEmpty() ? null : q.fileData.values().iterator().next();
            if (upload != null) {
                java.awt.image.BufferedImage img = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(upload));
                if (img == null) return fail("5005", "The picture could not be read.");
                long r = 0, g = 0, b = 0, n = (long) img.getWidth() * img.getHeight();
                for (int x = 0; x < img.getWidth(); x++) {
                    for (int y = 0; y < img.getHeight(); y++) {
                        int c = img.getRGB(x, y);
                        r += (c >> 16) & 0xFF;
                        g += (c >> 8) & 0xFF;
                        b += c & 0xFF;
                    }
                }
                feature = String.format("%02x%02x%02x", r / n, g / n, b / n);
                System.out.println("picture search: " + img.getWidth() + "x" + img.getHeight() + " picture, feature " + feature);
            }
            if (!feature.matches("[0-9a-fA-F]{6}")) return fail("5004", "No picture was given.");
            int rgb = Integer.parseInt(feature, 16);
            int best = Integer.MAX_VALUE;
            for (int c : COLOURS) best = Math.min(best, distance(c, rgb));
            final int nearest = best;
            List<Map<String, Object>> found = filter(all("products"), p -> distance(colour(topCategory(p)), rgb) == nearest);
            String cat = q.get("category");
            // Online trade searches (onlineTrade "true") find only the products ordered online; a colour (its colorNo,
            // "0" or none for all) narrows the list to the products in that colour.
            found = filter(found, p -> !q.get("onlineTrade").equals("true") || Boolean.TRUE.equals(p.get("onlineTrade")));
            List<Map<String, Object>> colors = new ArrayList<>();
            for (Map<String, Object> c : all("colors")) {
                if (found.stream().anyMatch(p -> list(p, "colors").contains(str(c, "colorNo")))) colors.add(c);
            }
            if (!colors.isEmpty()) colors.add(0, map("colorBit", "", "colorName", "All", "colorNo", "0"));
            String color = q.get("color");
            List<Map<String, Object>> shown = filter(found, p -> (cat.isEmpty() || str(p, "categoryId").equals(cat) || topCategory(p).equals(cat))
                    && (color.isEmpty() || color.equals("0") || list(p, "colors").contains(color)));
            List<Map<String, Object>> categories = new ArrayList<>();
            for (Map<String, Object> f : categoryFacets(found)) categories.add(map("num", str(f, "num"), "code", str(f, "key"), "name", str(f, "name")));
            List<Map<String, Object>> products = items(page(shown, q));
            for (Map<String, Object> it : products) it.put("onlineTrade", String.valueOf(Boolean.TRUE.equals(find("products", "productId", str(it, "productId")).get("onlineTrade"))));
            return ok("content", map("totalNum", String.valueOf(shown.size()), "imgFeature", feature,
                    "imgId", q.get("imgId").isEmpty() ? newId() : q.get("imgId"), "category", categories,
                    "colors", colors, "products", products, "tradeBuyer", "false"));
        }, "openapi_mic/product/productsByImg");
        on(q -> {
            List<Map<String, Object>> found = search(q);
            return ok("resultNum", String.valueOf(found.size()), "content", items(page(found, q)),
                    "relatedWords", words(q.first("keyword", "keyWord")), "catagory", categoryFacets(found),
                    "locations", locationFacets(found.stream().map(p -> str(supplier(str(p, "comId")), "location")).collect(Collectors.toList())),
                    "property", propertyFacets(found, q.get("property")), "adForMobiles", new ArrayList<>(), "adsProductResultContent", new ArrayList<>(),
                    "rdCapacityList", facets(found.stream().flatMap(p -> list(supplier(str(p, "comId")), "rdCapacity").stream().map(String::valueOf))),
                    "comBusinessTypeList", facets(found.stream().flatMap(p -> List.of(str(supplier(str(p, "comId")), "businessType").split(", ")).stream())),
                    "tradeBuyer", false, "hasOnlineTradeProd", found.stream().anyMatch(p -> Boolean.TRUE.equals(p.get("onlineTrade"))));
        }, "openapi_mic/getProductList");
        on(q -> {
            // A supplier's products in one of its groups (groupLevel 1 takes in its sub-groups', 2 is one sub-group),
            // or in all, and only those with a video for videoFlag true.
            String group = q.get("groupId");
            List<Object> ids = new ArrayList<>();
            for (Map<String, Object> g : filter(all("productGroups"), g -> str(g, "groupId").equals(group)
                    || q.get("groupLevel").equals("1") && str(g, "parent").equals(group))) ids.addAll(list(g, "products"));
            List<Map<String, Object>> found = filter(all("products"), p -> str(p, "comId").equals(q.get("companyId"))
                    && (group.isEmpty() || ids.contains(str(p, "productId")))
                    && (!q.get("videoFlag").equals("true") || find("videos", "productId", str(p, "productId")) != null));
            return ok("resultNum", String.valueOf(found.size()), "content", items(page(found, q)));
        }, "openapi_mic/getGroupedProductList");
        on(q -> {
            String keyword = q.first("keyWord", "keyword");
            String cat = q.get("category");
            String location = q.get("location");
            List<Map<String, Object>> found = filter(all("suppliers"), s -> {
                List<Map<String, Object>> prods = filter(all("products"), p -> str(p, "comId").equals(str(s, "comId")));
                String text = str(s, "name") + " " + str(s, "description") + " "
                        + prods.stream().map(p -> str(p, "name") + " " + str(category(str(p, "categoryId")), "name")).collect(Collectors.joining(" "));
                return matches(text, keyword)
                        && (cat.isEmpty() || prods.stream().anyMatch(p -> str(p, "categoryId").equals(cat) || topCategory(p).equals(cat)))
                        && (location.isEmpty() || List.of(location.split(",")).contains(str(s, "location"))) && chosen(s, q);
            });
            return ok("map", String.valueOf(found.size()), "resultNum", String.valueOf(found.size()),
                    "content", page(found, q).stream().map(ApiHost::company).collect(Collectors.toList()),
                    "locations", locationFacets(found.stream().map(s -> str(s, "location")).collect(Collectors.toList())),
                    "rdCapacityList", facets(found.stream().flatMap(s -> list(s, "rdCapacity").stream().map(String::valueOf))),
                    "comBusinessTypeList", facets(found.stream().flatMap(s -> List.of(str(s, "businessType").split(", ")).stream())),
                    "adsProductResultContent", new ArrayList<>());
        }, "openapi_mic/getCompanyListByKeyword");
        on(q -> {
            List<Map<String, Object>> l = new ArrayList<>();
            for (String w : words(q.first("keyword", "keyWord"))) {
                l.add(map("associationWord", w, "word", w, "keyword", w, "name", w, "associationList", new ArrayList<>()));
            }
            return ok("content", l, "association", l);
        }, "openapi_mic/listAssociationWords");
        on(q -> {
            // The texts suggested for what the buyer typed (nowText): in the suppliers' search (searchType 2) the
            // names of the suppliers that hold it first, then the catalogue's words.
            String typed = q.get("nowText");
            List<Map<String, Object>> l = new ArrayList<>();
            if (q.get("searchType").equals("2")) {
                for (Map<String, Object> s : filter(all("suppliers"), s -> !typed.isBlank() && matches(str(s, "name"), typed))) l.add(map("text", str(s, "name")));
            }
            for (String w : words(typed)) l.add(map("text", w));
            return ok("association", l.subList(0, Math.min(10, l.size())));
        }, "openapi_mic/suggestProduct");
        on(q -> {
            String keyword = q.first("keyword", "productName", "keyWord");
            List<Map<String, Object>> found = keyword.isEmpty() ? all("products") : search(q);
            List<Map<String, Object>> facets = categoryFacets(found);
            for (Map<String, Object> f : facets) { // a match as the category search lists it: its code and path of names
                Map<String, Object> c = category(str(f, "key"));
                List<String> names = new ArrayList<>();
                if (c != null && !str(c, "parent").isEmpty()) names.add(str(category(str(c, "parent")), "name"));
                names.add(str(f, "name"));
                f.put("catCode", str(f, "key"));
                f.put("catNames", names);
            }
            return ok("content", facets);
        }, "openapi_mic/getCategoryListByKeyword", "openapi_mic/getCategoryListByProductName");
        on(q -> {
            String parent = q.first("categoryId", "catCode", "parentId");
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> c : filter(all("categories"), c -> str(c, "parent").equals(parent))) {
                String img = imageBase + "category/" + str(c, "id") + ".png";
                int children = filter(all("categories"), x -> str(x, "parent").equals(str(c, "id"))).size();
                l.add(map("id", str(c, "id"), "categoryId", str(c, "id"), "catCode", str(c, "id"), "name", str(c, "name"),
                        "categoryName", str(c, "name"), "catNameMlan", str(c, "name"), "parentCatCode", parent, "imageUrl", img, "picUrl", img,
                        "hasChild", String.valueOf(children > 0), "childCount", String.valueOf(children)));
            }
            return ok("content", l);
        }, "openapi_mic/getCategoryList", "openapi_mic/getEasySourcingCategory");
        on(q -> {
            Map<String, Object> u = who(q);
            String country = q.get("country");
            List<String> inspired = new ArrayList<>(List.of(q.get("inspiredCatCodes").split(",")));
            if (u != null) for (Object h : list(u, "history")) inspired.add(topCategory(find("products", "productId", str(Json.obj(h), "productId"))));
            List<Map<String, Object>> tops = filter(all("categories"), c -> str(c, "parent").isEmpty());
            List<Map<String, Object>> in = popular(filter(all("products"), p -> country.isEmpty() || str(supplier(str(p, "comId")), "location").equals(country)));
            List<Map<String, Object>> popularCats = new ArrayList<>();
            for (Map<String, Object> p : in) {
                Map<String, Object> c = category(str(p, "categoryId"));
                if (popularCats.stream().noneMatch(x -> str(x, "catCode").equals(str(c, "id")))) popularCats.add(catNode(c));
            }
            return ok("content", map("allCategories", tops.stream().map(ApiHost::catNode).collect(Collectors.toList()),
                    "inspiredChoice", filter(tops, c -> inspired.contains(str(c, "id"))).stream().map(ApiHost::catNode).collect(Collectors.toList()),
                    "popularIn", map("country", country, "cats", popularCats),
                    "trendingNow", items(page(popular(all("products")), q))));
        }, "buyer/category-page");
        on(q -> {
            Map<String, Object> p = find("products", "productId", q.first("prodId", "productId"));
            if (p == null) return fail("3001", "The product does not exist.");
            List<Map<String, Object>> l = popular(filter(all("products"),
                    x -> str(x, "categoryId").equals(str(p, "categoryId")) && x != p && !str(x, "productId").equals(str(p, "productId"))));
            return ok("content", items(page(l, q)));
        }, "buyer/getRecSimilarProdByProd");
    }

    /** A product's coupons as the buyer sees them: received once the buyer has claimed one. */
    static List<Map<String, Object>> coupons(Map<String, Object> u, String prodId) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> c : filter(all("coupons"), c -> str(c, "prodId").equals(prodId))) {
            Map<String, Object> x = new LinkedHashMap<>(c);
            x.put("received", u != null && list(u, "coupons").contains(str(c, "couponCode")));
            l.add(x);
        }
        return l;
    }

    static boolean favorite(Map<String, Object> u, String sourceId) {
        if (u == null) return false;
        for (Object f : list(u, "favorites")) if (str(Json.obj(f), "sourceId").equals(sourceId)) return true;
        return false;
    }

    static void product() {
        on(q -> {
            Map<String, Object> p = find("products", "productId", q.first("productId", "prodId"));
            if (p == null) return fail("3001", "The product does not exist or has been removed.");
            String id = str(p, "productId");
            views.merge(id, 1, Integer::sum);
            Map<String, Object> u = who(q);
            if (u != null) {
                List<Object> history = list(u, "history");
                history.removeIf(h -> str(Json.obj(h), "productId").equals(id));
                history.add(0, map("productId", id, "time", now()));
            }
            Map<String, Object> it = item(p);
            Map<String, Object> s = supplier(str(p, "comId"));
            Map<String, Object> video = find("videos", "productId", id);
            List<Map<String, Object>> props = List.of(map("pName", "Category", "pValue", str(it, "category")),
                    map("pName", "Unit", "pValue", str(p, "unit")), map("pName", "Origin", "pValue", str(s, "location")));
            Map<String, Object> trade = map("fobPriceWithoutUnit", str(it, "price"), "priceUnit", str(p, "unit"),
                    "minOrderUnit", str(p, "unit"), "minOrderInfo", str(it, "minOrderShow"), "pricePackingUnit", str(p, "unit"),
                    "quotation", List.of(map("price", str(it, "price"), "minOrder", str(p, "minOrder"))),
                    "tradeCondition", List.of(map("pName", "Trade Terms", "pValue", "FOB")));
            return ok("content", map("productId", id, "productName", str(p, "name"), "productImage", List.of(str(it, "image")),
                    "detailUrl", str(it, "url"), "webAddress", str(it, "url"), "categoryCode", str(p, "categoryId"),
                    "mainProduct", false, "companyInfo", company(s), "favorite", favorite(u, id), "tradeInfo", trade,
                    "productProperty", props, "prodKeyword", str(it, "category"), "hasVideo", video == null ? 0 : 1,
                    "azurePlayUrl", video == null ? "" : "https://app.marketplace.example/video/" + str(video, "videoId") + ".mp4",
                    "videoPicUrl", video == null ? "" : str(it, "image"), "priceInfo", str(it, "price"),
                    "compared", "0", "call", false, "description", str(p, "description"), "newCoupons", coupons(u, id)));
        }, "buyer/product/detail");
        // A product's coupons: those a buyer can take and those not offered to them; a claim needs a signed-in buyer
        on(q -> {
            List<Map<String, Object>> l = coupons(who(q), q.get("prodId"));
            List<Map<String, Object>> available = filter(l, c -> !Boolean.TRUE.equals(c.get("disabled")));
            if (q.get("limitCount").equals("true") && available.size() > 3) available = available.subList(0, 3);
            return ok("content", map("availableCoupons", available, "notAvailableCoupons", filter(l, c -> Boolean.TRUE.equals(c.get("disabled")))));
        }, "trade/coupons/listByProdId");
        on(q -> {
            Map<String, Object> u = who(q);
            if (u == null) return fail("1002", SIGN_IN);
            Map<String, Object> c = find("coupons", "couponCode", q.get("couponCode"));
            if (c == null || Boolean.TRUE.equals(c.get("disabled"))) return fail("8101", "This coupon can't be claimed.");
            if (list(u, "coupons").contains(q.get("couponCode"))) return fail("8102", "You have claimed this coupon.");
            list(u, "coupons").add(q.get("couponCode"));
            return ok();
        }, "trade/coupons/receive");
        on(q -> {
            Map<String, Object> p = find("products", "productId", q.first("productId", "prodId"));
            if (p == null) return fail("3001", "The product does not exist or has been removed.");
            List<Map<String, Object>> l = popular(filter(all("products"), x -> !str(x, "productId").equals(str(p, "productId"))
                    && (str(x, "comId").equals(str(p, "comId")) || topCategory(x).equals(topCategory(p)))));
            return ok("content", items(page(l, q)));
        }, "buyer/getProductDetailRecommendProductList", "buyer/product/listAlsoLike", "buyer/sendMail/recommendProducts",
                "buyer/sendMail/recommendPPCProducts");
        on(q -> {
            Map<String, Object> p = find("products", "productId", q.first("prodId", "productId"));
            if (p == null) return fail("3001", "The product does not exist or has been removed.");
            List<Map<String, Object>> ranked = popular(filter(all("products"), x -> topCategory(x).equals(topCategory(p))));
            int rank = 1;
            while (!str(ranked.get(rank - 1), "productId").equals(str(p, "productId"))) rank++;
            return ok("content", map("productId", str(p, "productId"), "ranking", rank, "rankingType", 1,
                    "rankingTypeName", "Hot", "dimensionName", str(category(topCategory(p)), "name"),
                    "rankingUrl", "https://app.marketplace.example/ranking/hot-" + topCategory(p)));
        }, "ranking/product/detail");
        on(q -> {
            // Shipping to the buyer's country: sea and air from the supplier's location, priced by weight class of the MOQ.
            Map<String, Object> p = find("products", "productId", q.first("prodId", "productId"));
            if (p == null) return fail("3001", "The product does not exist or has been removed.");
            Map<String, Object> s = supplier(str(p, "comId"));
            double base = Math.max(20, dbl(p, "minPrice") * 0.02);
            List<Map<String, Object>> l = List.of(
                    map("id", "sea-" + str(p, "productId"), "shippingCost", "US$ " + fmt(Math.round(base)), "estimatedTime", "25-35 days",
                            "logisticCarrier", "Ocean freight from " + str(s, "location"), "logisticPartner", true, "feeType", 1),
                    map("id", "air-" + str(p, "productId"), "shippingCost", "US$ " + fmt(Math.round(base * 4)), "estimatedTime", "5-8 days",
                            "logisticCarrier", "Air express", "logisticPartner", false, "feeType", 1));
            return ok("content", map("logistics", l, "country", q.first("country", "countryCode").isEmpty() ? "United_States" : q.first("country", "countryCode"),
                    "negotiable", false, "selected", 0));
        }, "trade/product/logistics", "trade/product/logistic");
        on(q -> {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("/product/(\\w+)").matcher(q.get("url"));
            Map<String, Object> p = m.find() ? find("products", "productId", m.group(1)) : null;
            if (p == null) return fail("3001", "The link points to no product.");
            return ok("content", map("prodId", str(p, "productId"), "comId", str(p, "comId"), "prodName", str(p, "name")));
        }, "common/product/infoByUrl", "common/product/tmcard");
        on(q -> {
            Map<String, Object> s = supplier(q.first("companyId", "comId"));
            if (s == null) return fail("4001", "The supplier does not exist.");
            Map<String, Object> c = company(s);
            c.put("mainProducts", map("value", list(c, "mainProduct").stream().map(x -> str(Json.obj(x), "name")).collect(Collectors.joining(", "))));
            c.put("businessType", map("value", str(s, "businessType")));
            c.put("contactPerson", "Sales Department");
            c.put("companyAddress", str(s, "city") + ", " + str(s, "province"));
            c.putAll(auditReport(who(q), s));
            return ok("content", c);
        }, "buyer/company/detail");
        on(q -> {
            // A paying supplier has sales staff on chat; a free one has none
            Map<String, Object> p = find("products", "productId", q.first("prodId", "productId"));
            Map<String, Object> s = supplier(p != null ? str(p, "comId") : q.first("comId", "companyId"));
            if (s == null) return fail("4001", "The supplier does not exist.");
            return ok("content", !str(s, "memberType").isEmpty());
        }, "tm/getOnlineStatus");
        on(q -> {
            // No supplier of the data file has a live show, on now or recorded
            return ok("content", map("isLiving", false, "isLiveReplay", false, "isShowLiveFloatWindow", false));
        }, "buyer/expo/mic/meeting/info");
        on(q -> {
            // A signed-in buyer who has sent an inquiry is asked to rate the app ("1"), others not ("0")
            Map<String, Object> u = who(q);
            boolean sent = u != null && mails.stream().anyMatch(m -> str(m, "box").equals("sent") && str(m, "ownerId").equals(str(u, "operatorId")));
            return ok("content", sent ? "1" : "0");
        }, "buyer/rating/showInvite");
        on(q -> {
            // The product's reviews from every buyer: their count, mean score and the latest one, with its buyer; no content
            // for a product with none, as the product page hides its review block only then
            List<Map<String, Object>> found = new ArrayList<>();
            Map<String, Object> by = null;
            for (Map<String, Object> u : users) {
                for (Map.Entry<String, Object> r : reviews(u).entrySet()) {
                    Map<String, Object> m = mails.stream().filter(x -> str(x, "mailId").equals(r.getKey())).findFirst().orElse(null);
                    if (m != null && str(m, "productId").equals(q.get("prodId")) && !found.contains(Json.obj(r.getValue()))) {
                        found.add(Json.obj(r.getValue()));
                        by = u;
                    }
                }
            }
            if (found.isEmpty()) return ok();
            double score = found.stream().mapToDouble(r -> dbl(r, "overallReview")).average().orElse(0);
            Map<String, Object> last = found.get(found.size() - 1), c = find("countries", "value", str(by, "country"));
            return ok("content", map("reviewCount", String.valueOf(found.size()), "reviewScore", String.format(Locale.ROOT, "%.1f", score),
                    "reviewUpLimitScore", "5", "showStarLevel", String.format(Locale.ROOT, "%.1f", score),
                    "reviewPageUrl", "https://app.marketplace.example/reviews/product/" + q.get("prodId"),
                    "senderName", str(by, "fullName"), "senderCountryUrl", c == null ? "" : country(c).get("flagUrl"),
                    "firstReviewTime", str(last, "firstReviewTime"), "subRateList", last.get("subRateList"),
                    "overallReview", str(last, "overallReview"), "reviewContent", str(last, "reviewContent")));
        }, "user/review/front/prod/top");
        on(q -> {
            // A supplier inside the EU is its products' responsible person there; others name none
            Map<String, Object> p = find("products", "productId", q.get("prodId"));
            if (p == null) return fail("3001", "The product does not exist or has been removed.");
            Map<String, Object> s = supplier(str(p, "comId"));
            if (!List.of("Germany", "France", "Italy", "Spain", "Netherlands", "Poland").contains(str(s, "location"))) return ok();
            return ok("content", map("personName", str(s, "name"), "detailedAddress", str(s, "city") + ", " + str(s, "location")));
        }, "buyer/product/responsible-person/detail");
        on(q -> {
            Map<String, Object> s = supplier(q.first("companyId", "comId"));
            if (s == null) return fail("4001", "The supplier does not exist.");
            // "All" (no group), then the supplier's product groups, each with its sub-groups.
            List<Map<String, Object>> groups = new ArrayList<>(List.of(map("groupId", "", "groupName", "All")));
            for (Map<String, Object> g : filter(all("productGroups"), g -> str(g, "comId").equals(str(s, "comId")) && str(g, "parent").isEmpty())) {
                List<Map<String, Object>> children = filter(all("productGroups"), c -> str(c, "parent").equals(str(g, "groupId"))).stream()
                        .map(c -> map("groupId", str(c, "groupId"), "groupName", str(c, "groupName"))).collect(Collectors.toList());
                groups.add(map("groupId", str(g, "groupId"), "groupName", str(g, "groupName"), "childGroup", children,
                        "encryptGroup", str(g, "password").isEmpty() ? "0" : "1"));
            }
            return ok("content", groups);
        }, "openapi_mic/getCompanyGroup");
        // A password-locked product group: content true when the password opens it
        on(q -> {
            Map<String, Object> g = find("productGroups", "groupId", q.get("groupId"));
            return g == null ? fail("4002", "The product group does not exist.") : ok("content", str(g, "password").equals(q.get("password")));
        }, "buyer/checkGroupPassword");
        on(q -> {
            Map<String, Object> s = supplier(q.first("companyId", "comId"));
            List<Map<String, Object>> others = filter(all("suppliers"), x -> s == null || !str(x, "comId").equals(str(s, "comId")));
            List<Map<String, Object>> l = others.stream().map(ApiHost::company).collect(Collectors.toList());
            for (Map<String, Object> c : l) c.put("recommendProducts", c.get("mainProduct"));
            return ok("content", l);
        }, "buyer/getRecommendCompanyAndProduct", "buyer/suggestCompany/productList");
    }

    /** Web sign-ins waiting for the app: scan value -> state (waiting, scanned, confirmed, cancelled) and who confirmed. */
    static final Map<String, Map<String, Object>> webSignIns = new LinkedHashMap<>();

    static void qrcode() {
        // The website's side: a sign-in page shows a QR code of this url; the page reads the state back.
        on(q -> {
            String data = UUID.randomUUID().toString().replace("-", "");
            webSignIns.put(data, map("state", "waiting", "lgToken", "lg" + newId(), "idc", "web"));
            return ok("content", map("data", data, "url", "https://app.trade-portal.example/base/qr/scan?data=" + data));
        }, "base/qr/new");
        on(q -> {
            Map<String, Object> w = webSignIns.get(q.get("data"));
            return w == null ? fail("1110", "The QR code has expired.") : ok("content", w);
        }, "base/qr/state");
        // The app's side: scan the page's code, then confirm or cancel the sign-in.
        on(q -> {
            Map<String, Object> w = webSignIns.get(q.get("data"));
            if (w == null || !"waiting".equals(w.get("state"))) return fail("1110", "The QR code has expired.");
            if (who(q) == null) return fail("1002", SIGN_IN);
            w.put("state", "scanned");
            return ok("content", map("lgToken", str(w, "lgToken"), "idc", str(w, "idc")));
        }, "base/qr/scan");
        on(q -> {
            Map<String, Object> u = who(q);
            if (u == null) return fail("1002", SIGN_IN);
            for (Map<String, Object> w : webSignIns.values()) {
                if (!str(w, "lgToken").equals(q.get("lgToken")) || !"scanned".equals(w.get("state"))) continue;
                boolean confirm = q.path.endsWith("login");
                w.put("state", confirm ? "confirmed" : "cancelled");
                if (confirm) w.put("email", str(u, "email"));
                return ok();
            }
            return fail("1110", "The QR code has expired.");
        }, "base/qr/login", "base/qr/cancel");
    }

    static final String SIGN_IN = "Please sign in first.";

    static void favorites() {
        on(q -> {
            Map<String, Object> u = who(q);
            if (u == null) return fail("1002", SIGN_IN);
            String type = q.get("sourceType").isEmpty() ? "prod" : q.get("sourceType");
            String id = q.get("sourceId");
            boolean known = type.equals("com") ? supplier(id) != null
                    : type.equals("category") ? category(id) != null : find("products", "productId", id) != null;
            if (!known) return fail("3001", "There is nothing to add to favorites with this id.");
            if (favorite(u, id)) return fail("10014", "It is in your favorites already.");
            list(u, "favorites").add(0, map("sourceType", type, "sourceId", id, "addTime", now()));
            return ok();
        }, "buyer/addFavorite", "openapi_mic/addFavorite");
        on(q -> {
            Map<String, Object> u = who(q);
            if (u == null) return fail("1002", SIGN_IN);
            List<String> ids = List.of(q.get("sourceId").split(","));
            boolean removed = list(u, "favorites").removeIf(f -> ids.contains(str(Json.obj(f), "sourceId")));
            return removed ? ok() : fail("10014", "This item is not in your favorites.");
        }, "buyer/deleteFavorite", "openapi_mic/deleteFavorite");
        on(q -> {
            Map<String, Object> u = who(q);
            if (u == null) return fail("1002", SIGN_IN);
            String type = q.get("sourceType").isEmpty() ? "prod" : q.get("sourceType");
            List<Map<String, Object>> l = new ArrayList<>();
            for (Object o : list(u, "favorites")) {
                Map<String, Object> f = Json.obj(o);
                if (!str(f, "sourceType").equals(type)) continue;
                Map<String, Object> it = type.equals("com") ? company(supplier(str(f, "sourceId"))) : item(find("products", "productId", str(f, "sourceId")));
                it.put("addTime", str(f, "addTime"));
                l.add(it);
            }
            int start = Math.max(0, q.num("startIndex", 1) - 1); // 1-based: the favourites screen asks from the count it holds plus one
            int size = q.num("pageSize", 20);
            List<Map<String, Object>> pageItems = l.subList(Math.min(start, l.size()), Math.min(l.size(), start + size));
            return ok("content", map("products", pageItems, "prodTotal", String.valueOf(l.size()), "originNum", String.valueOf(l.size())));
        }, "openapi_mic/getUserFavorites", "openapi_mic/getFavoriteList");
        on(q -> {
            Map<String, Object> u = who(q);
            if (u == null) return fail("1002", SIGN_IN);
            return ok("content", String.valueOf(favorite(u, q.get("sourceId"))));
        }, "openapi_mic/checkFavourite");
        on(q -> {
            List<String> ids = new ArrayList<>();
            String info = q.get("prodPriceInfo");
            try {
                for (Object o : (List<?>) Json.parse(info)) ids.add(o instanceof Map ? str(Json.obj(o), "productId") : String.valueOf(o));
            } catch (RuntimeException notJson) {
                ids.addAll(List.of(info.split(",")));
            }
            List<Map<String, Object>> prices = new ArrayList<>();
            for (String id : ids) {
                Map<String, Object> p = find("products", "productId", id.trim());
                if (p != null) prices.add(map("productId", id.trim(), "unitPrice", price(p) + "/" + str(p, "unit"))); // as the app keeps it
            }
            return ok("content", map("ratedPrices", prices));
        }, "buyer/browsing-history/filter", "buyer/product/ratePrice");
        on(q -> {
            List<String> seen = new ArrayList<>(List.of(q.get("historyProdIds").split(",")));
            Map<String, Object> u = who(q);
            if (u != null) for (Object h : list(u, "history")) seen.add(str(Json.obj(h), "productId"));
            List<String> cats = new ArrayList<>();
            for (String id : seen) {
                Map<String, Object> p = find("products", "productId", id.trim());
                if (p != null) cats.add(topCategory(p));
            }
            List<String> exclude = List.of(q.get("excludeProdIds").split(","));
            List<Map<String, Object>> l = popular(filter(all("products"), p -> cats.contains(topCategory(p))
                    && !seen.contains(str(p, "productId")) && !exclude.contains(str(p, "productId"))));
            return ok("content", items(page(l, q)));
        }, "buyer/browsing-history/recommend", "buyer/intelligentAds/prodList");
    }

    static Map<String, Object> party(Map<String, Object> u, Map<String, Object> s) {
        if (u != null) return map("fullName", str(u, "fullName"), "comId", str(u, "companyId"), "companyName", str(u, "companyName"),
                "email", str(u, "email"), "operatorId", str(u, "operatorId"));
        return map("fullName", "Sales Department", "comId", str(s, "comId"), "companyName", str(s, "name"), "email", "", "operatorId", "");
    }

    static Map<String, Object> mailItem(Map<String, Object> m) {
        return map("mailId", str(m, "mailId"), "subject", str(m, "subject"), "date", millis(str(m, "date")),
                "isUnread", String.valueOf(str(m, "read").equals("0")), "hasAttach", String.valueOf(!str(m, "attachIds").isEmpty() || !list(m, "files").isEmpty()),
                "sender", m.get("sender"), "receiver", m.get("receiver"), "content", str(m, "body"), "productId", str(m, "productId"));
    }

    static Map<String, Object> mine(Req q, Map<String, Object> u) {
        String id = q.first("emailId", "mailId");
        for (Map<String, Object> m : mails) if (str(m, "mailId").equals(id) && str(m, "ownerId").equals(str(u, "operatorId"))) return m;
        return null;
    }

    static void inquiry() {
        // The seed users' received inquiries (data.json users[].inbox): a supplier's answer, unread
        for (Map<String, Object> u : users) for (Object o : list(u, "inbox")) {
            Map<String, Object> r = Json.obj(o);
            mails.add(map("mailId", str(r, "mailId"), "box", "inbox", "ownerId", str(u, "operatorId"), "subject", str(r, "subject"),
                    "body", str(r, "body"), "date", now(), "read", "0", "productId", str(r, "productId"), "attachIds", "", "products", List.of(),
                    "files", list(r, "attachments"),
                    "sender", party(null, supplier(str(r, "comId"))), "receiver", party(u, null)));
        }
        // The seed users' sent inquiries about a product (users[].sent), their notices read long ago; users[].reviews
        // holds the user's reviews of some of them, by mailId
        for (Map<String, Object> u : users) for (Object o : list(u, "sent")) {
            Map<String, Object> r = Json.obj(o), p = find("products", "productId", str(r, "productId"));
            mails.add(map("mailId", str(r, "mailId"), "box", "sent", "ownerId", str(u, "operatorId"), "subject", str(r, "subject"),
                    "body", str(r, "body"), "date", str(r, "date"), "read", "1", "productId", str(p, "productId"), "products", List.of(),
                    "attachIds", "", "replyTo", "", "sender", party(u, null), "receiver", party(null, supplier(str(p, "comId")))));
            list(u, "readNotices").add(str(r, "mailId"));
        }
        on(q -> {
            Map<String, Object> u = who(q);
            // A visitor sends with the address typed in the form: a known address is an unverified member ("1"),
            // a new one a visitor ("-1")
            String identity = "";
            if (u == null && !q.path.endsWith("sendMail") && !q.path.endsWith("sendMailBasket")) return fail("1002", SIGN_IN);
            if (u == null) {
                String email = q.get("currentEmail");
                if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return fail("1001", "Please enter a valid email address.");
                u = userByLogin(email);
                identity = u == null ? "-1" : "1";
                if (u == null) u = map("operatorId", "visitor:" + email.toLowerCase(Locale.ROOT), "email", email,
                        "fullName", q.get("fullName"), "companyName", q.get("companyName"));
            }
            String subject = q.get("subject"), body = q.get("body");
            boolean basket = q.path.endsWith("sendMailBasket"); // several products at once, with no subject
            // the send form's rule: 10 characters or more, as typed
            if ((subject.isEmpty() && !basket) || q.p.getOrDefault("body", "").length() < 10) return fail("5001", "Please enter a subject and at least 10 characters of content.");
            List<Map<String, Object>> targets = new ArrayList<>();
            String productId = q.first("sourceId", "productId", "prodIds");
            for (String id : productId.split(",")) {
                Map<String, Object> p = find("products", "productId", id.trim());
                if (p != null) targets.add(p);
            }
            String install = q.get("appUniqueId"); // an install that has sent an inquiry before is asked to rate the app
            String invite = !install.isEmpty() && mails.stream().anyMatch(x -> install.equals(str(x, "appUniqueId"))) ? "1" : "0";
            boolean upStar = q.user != null && str(u, "jobTitle").isEmpty(); // a signed-out sender signs in first
            if (basket) { // one inquiry a supplier, about its products
                if (targets.isEmpty()) return fail("5002", "The supplier to send to does not exist.");
                Map<String, List<Map<String, Object>>> bySupplier = targets.stream()
                        .collect(Collectors.groupingBy(p -> str(p, "comId"), LinkedHashMap::new, Collectors.toList()));
                List<String> ids = new ArrayList<>();
                for (List<Map<String, Object>> ps : bySupplier.values()) {
                    Map<String, Object> m = map("mailId", newId(), "box", "sent", "ownerId", str(u, "operatorId"),
                            "subject", "Inquiry about " + ps.stream().map(p -> str(p, "name")).collect(Collectors.joining(", ")),
                            "body", body, "date", now(), "read", "1", "productId", str(ps.get(0), "productId"), "products", items(ps),
                            "attachIds", q.get("attachIds"), "replyTo", "", "sender", party(u, null), "receiver", party(null, supplier(str(ps.get(0), "comId"))),
                            "appUniqueId", install);
                    mails.add(0, m);
                    ids.add(str(m, "mailId"));
                }
                return ok("mailId", String.join(",", ids), "content", map("mailId", String.join(",", ids)), "inquiryScore", "60",
                        "userIdentity", identity, "emailVerified", "1".equals(str(u, "emailVerified")), "showInvitation", invite, "upStarLevel", upStar);
            }
            Map<String, Object> s = supplier(q.first("receiverId", "receiverComId"));
            if (s == null && !targets.isEmpty()) s = supplier(str(targets.get(0), "comId"));
            Map<String, Object> was = q.path.endsWith("replyMail") ? mine(q, u) : null; // a reply goes to the supplier of the mail it answers
            if (s == null && was != null) s = supplier(str(Json.obj(was.get(str(was, "box").equals("inbox") ? "sender" : "receiver")), "comId"));
            if (s == null) return fail("5002", "The supplier to send to does not exist.");
            Map<String, Object> m = map("mailId", newId(), "box", "sent", "ownerId", str(u, "operatorId"), "subject", subject,
                    "body", body, "date", now(), "read", "1", "productId", targets.isEmpty() ? "" : str(targets.get(0), "productId"),
                    "products", items(targets), "attachIds", q.get("attachIds"), "replyTo", q.get("mailId"),
                    "sender", party(u, null), "receiver", party(null, s), "appUniqueId", install);
            mails.add(0, m);
            System.out.println("mail " + str(m, "mailId") + " to " + str(s, "comId") + (q.path.endsWith("replyMail") ? " answers " + q.get("mailId") : "")
                    + (q.get("attachIds").isEmpty() ? "" : " with attachments " + q.get("attachIds")));
            // A new inquiry from a signed-in buyer with no phone on file asks for the phone and the buyer's concerns
            // (inquiry/supplement takes them from signed-in buyers only)
            boolean ask = identity.isEmpty() && !q.path.endsWith("replyMail") && str(u, "mobile").isEmpty();
            String supplementId = ask ? newId() : "";
            if (ask) m.put("supplementId", supplementId);
            return ok("mailId", str(m, "mailId"), "content", map("mailId", str(m, "mailId")), "inquiryScore", "60",
                    "userIdentity", identity, "emailVerified", "1".equals(str(u, "emailVerified")), "showInvitation", invite, "upStarLevel", upStar,
                    "complementInfo", map("inquirySupplementId", supplementId, "typeList", ask ? List.of("phone", "concerned") : List.of(),
                            "attributes", List.of(), "concernedList", List.of("Price", "Delivery time", "Quality", "Payment terms")));
        }, "openapi_mic/sendMail", "openapi_mic/replyMail", "buyer/sendMailBasket");
        // Before a signed-out buyer's inquiry: a member's address is asked to sign in (1006), any other goes on (1007)
        on(q -> ok("content", map("status", userByLogin(q.get("email")) == null ? 1007 : 1006)),
                "buyer/inquiryCheck/identityFrequencyCheck");
        on(q -> {
            Map<String, Object> u = who(q);
            if (u == null) return fail("1002", SIGN_IN);
            Map<String, Object> m = mails.stream().filter(x -> str(x, "supplementId").equals(q.get("inquirySupplementId"))
                    && !q.get("inquirySupplementId").isEmpty()).findFirst().orElse(null);
            if (m == null) return fail("5003", "The inquiry does not exist.");
            if (q.get("dataSubmitType").equals("submit")) {
                if (!q.get("phoneNumber").isEmpty()) u.put("mobile", q.get("phoneNumber"));
                m.put("complement", map("attributes", q.get("prodAttributes"), "phone", q.get("phoneNumber"),
                        "companyInfo", q.get("companyInformation"), "concerned", q.get("concernedAbout")));
            }
            return ok("content", map("mailId", str(m, "mailId"), "inquiryScore", q.get("dataSubmitType").equals("submit") ? "80" : "60"));
        }, "inquiry/supplement");
        on(q -> {
            Map<String, Object> u = who(q);
            if (u == null) return fail("1002", SIGN_IN);
            String action = q.get("action");
            String box = action.equals("1") ? "sent" : "inbox"; // the app's MailListType: "0" inbox, "1" sent
            // the keyword is looked for in the subject (scope "2"), the recipient ("1"), the sender ("0"), else subject and message
            String keyword = q.get("keyword"), scope = q.get("scope");
            List<Map<String, Object>> l = filter(mails, m -> str(m, "ownerId").equals(str(u, "operatorId")) && str(m, "box").equals(box)
                    && matches(scope.equals("2") ? str(m, "subject") : scope.equals("1") ? Json.obj(m.get("receiver")).values().toString()
                    : scope.equals("0") ? Json.obj(m.get("sender")).values().toString() : str(m, "subject") + " " + str(m, "body"), keyword));
            List<Map<String, Object>> shown = page(l, q);
            System.out.println("mail list " + box + ": page " + q.get("pageIndex") + " of size " + q.get("pageSize") + ", " + shown.size() + " of " + l.size());
            return ok("content", shown.stream().map(ApiHost::mailItem).collect(Collectors.toList()), "total", String.valueOf(l.size()));
        }, "openapi_mic/getMailList");
        on(q -> {
            Map<String, Object> u = who(q);
            if (u == null) return fail("1002", SIGN_IN);
            Map<String, Object> m = mine(q, u);
            if (m == null) return fail("5003", "The inquiry does not exist.");
            m.put("read", "1");
            Map<String, Object> d = mailItem(m);
            d.put("mailContent", str(m, "body"));
            for (String side : List.of("sender", "receiver")) { // each party's name and company, and the product asked about
                d.put(side + "FullName", str(Json.obj(m.get(side)), "fullName"));
                d.put(side + "CompanyId", str(Json.obj(m.get(side)), "comId"));
                d.put(side + "CompanyName", str(Json.obj(m.get(side)), "companyName"));
            }
            d.put("prodId", str(m, "productId"));
            d.put("products", m.get("products"));
            // one entry a file the inquiry was sent with (its upload ids, comma-joined in attachIds)
            List<Map<String, Object>> files = new ArrayList<>();
            for (String id : str(m, "attachIds").split(",")) if (!id.isEmpty()) files.add(map("attachId", id, "name", uploadNames.getOrDefault(id, id)));
            for (Object o : list(m, "files")) { // a seed inquiry's attachments: a picture the host draws, a text file it serves
                String name = str(Json.obj(o), "name"), ext = name.replaceAll("^.*\\.", "");
                String url = ext.equals("png") ? imageBase + "attach/" + name : imageBase.replace("/img/", "/files/") + str(m, "mailId") + "/" + name;
                files.add(map("name", name, "extend", ext, "isImage", String.valueOf(ext.equals("png")), "url", url, "previewUrl", url,
                        "attachmentLength", str(Json.obj(o), "text").length()));
            }
            d.put("attachList", files);
            d.put("attachCount", String.valueOf(files.size()));
            d.put("isRich", "0");
            if (str(m, "box").equals("sent") && !str(m, "productId").isEmpty()) // its review entry: 0 to write, 1 reviewed (as user/review/list)
                d.put("inquiryReviewDTO", map("reviewPermissionCode", reviews(u).containsKey(str(m, "mailId")) ? 1 : 0, "inquirySourceType", "1",
                        "sessionId", str(m, "mailId"), "buttonUrl", "https://app.marketplace.example/review/" + str(m, "mailId")));
            return ok("content", d);
        }, "openapi_mic/getInboxDetail", "buyer/getInboxDetail", "openapi_mic/getSentDetail", "buyer/getSentDetail");
        // An inquiry's attachments as the attachment screen lists them (detailId: the inquiry), each file's download
        // address by its serviceId (<mailId>-<name>); a file is kept 90 days from the inquiry's date
        on(q -> {
            Map<String, Object> u = who(q);
            if (u == null) return fail("1002", SIGN_IN);
            String id = q.first("detailId", "senderMsgId");
            Map<String, Object> m = mails.stream().filter(x -> str(x, "mailId").equals(id) && str(x, "ownerId").equals(str(u, "operatorId")))
                    .findFirst().orElse(null);
            if (m == null) return fail("5003", "The inquiry does not exist.");
            List<Map<String, Object>> files = new ArrayList<>();
            String wanted = q.get("serviceId");
            for (Object o : list(m, "files")) {
                String name = str(Json.obj(o), "name"), ext = name.replaceAll("^.*\\.", "");
                String url = ext.equals("png") ? imageBase + "attach/" + name : imageBase.replace("/img/", "/files/") + id + "/" + name;
                if (wanted.equals(id + "-" + name)) return ok("content", map("url", url));
                files.add(map("name", name, "type", ext, "length", str(Json.obj(o), "text").length(), "serviceId", id + "-" + name,
                        "isImage", ext.equals("png")));
            }
            if (q.path.endsWith("download")) return fail("5004", "The attachment does not exist.");
            long sent = Long.parseLong(millis(str(m, "date")));
            return ok("content", map("title", str(m, "subject"), "sendTime", sent, "senderMsgId", id,
                    "remainingDay", 90 - (System.currentTimeMillis() - sent) / 86_400_000L,
                    "senderComId", str(Json.obj(m.get("sender")), "comId"), "attachments", files));
        }, "common/file/inquiry/attachment/list", "common/file/inquiry/attachment/download");
        on(q -> {
            Map<String, Object> m = mails.stream().filter(x -> str(x, "mailId").equals(q.get("inquiryIds"))
                    && str(x, "ownerId").startsWith("visitor:")).findFirst().orElse(null);
            if (m == null) return fail("10013", "The inquiry does not exist.");
            Map<String, Object> d = mailItem(m);
            d.put("mailContent", str(m, "body"));
            d.put("senderFullName", str(Json.obj(m.get("sender")), "fullName"));
            d.put("receiverFullName", str(Json.obj(m.get("receiver")), "fullName"));
            d.put("products", m.get("products"));
            return ok("content", d);
        }, "openapi_mic/visitor/inquiry/detail");
        on(q -> {
            Map<String, Object> u = who(q);
            if (u == null) return fail("1002", SIGN_IN);
            List<String> ids = List.of(q.first("mailId", "emailId").split(","));
            boolean removed = mails.removeIf(m -> ids.contains(str(m, "mailId")) && str(m, "ownerId").equals(str(u, "operatorId")));
            return removed ? ok("mailId", String.join(",", ids)) : fail("5003", "The inquiry does not exist.");
        }, "openapi_mic/deleteMail", "buyer/deleteMail");
        on(q -> {
            Map<String, Object> s = supplier(q.first("companyId", "comId"));
            if (s == null) return fail("4001", "The supplier does not exist.");
            return ok("content", map("companyId", str(s, "comId"), "companyName", str(s, "name"), "receiverName", "Sales Department",
                    "products", items(popular(filter(all("products"), p -> str(p, "comId").equals(str(s, "comId")))))));
        }, "buyer/inquiry/prepare");
        on(q -> {
            if (q.files.isEmpty()) return fail("5004", "No file was uploaded.");
            String id = newId();
            if (q.path.endsWith("mic/uploadFile")) return ok("content", id); // a sourcing request's picture: its id
            uploadNames.put(id, URLDecoder.decode(q.get("originalFileName"), StandardCharsets.UTF_8));
            return ok("content", map("fileId", id, "attachId", id, "fileName", q.get("originalFileName"),
                    "size", String.valueOf(q.files.values().iterator().next())));
        }, "openapi_mic/inquiryUploadFile", "openapi_mic/uploadFile", "ai/audioTotext");
        // A sourcing request from the form, kept under its buyer with its pictures' ids (fileIds)
        on(q -> {
            Map<String, Object> u = who(q);
            if (u == null) return fail("1002", SIGN_IN);
            if (q.get("productName").isEmpty() || q.get("description").isEmpty()) return fail("7001", "Please enter the product name and the details.");
            Map<String, Object> r = new LinkedHashMap<>(q.p);
            r.put("rfqId", newId());
            list(u, "rfqs").add(r);
            return ok("content", map("rfqId", str(r, "rfqId")));
        }, "buyer/addCustomRFQ");
    }

    /** Saves each profile field the request carries, under the user's own field name. */
    static Map<String, Object> edit(Req q, String... pairs) {
        Map<String, Object> u = who(q);
        if (u == null) return fail("1002", SIGN_IN);
        if (q.p.containsKey("email") && !q.get("email").contains("@")) return fail("1001", "Please enter a valid email address.");
        for (int i = 0; i < pairs.length; i += 2) {
            if (q.p.containsKey(pairs[i])) u.put(pairs[i + 1], q.get(pairs[i]));
        }
        return ok();
    }

    /** The user's notification settings: "1" on, "0" off, by push type. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> pushSettings(Map<String, Object> u) {
        return (Map<String, Object>) u.computeIfAbsent("pushSettings", k -> new LinkedHashMap<String, Object>());
    }

    static void person() {
        on(q -> edit(q, "gender", "gender", "userName", "fullName", "fullName", "fullName", "email", "email",
                "backupEmail", "backEmail", "phoneNumber", "mobile", "areaCode", "areaCode", "jobTitle", "jobTitle"), "buyer/editUserInfo");
        on(q -> edit(q, "companyName", "companyName", "profile", "description", "tradeMark", "trademark", "website", "homepage",
                "businessTypes", "businessTypes", "businessTypeText", "businessTypeText", "city", "city", "province", "province", "street", "companyAddress",
                "countryCode", "country", "zipCode", "zipCode", "employeeNumber", "employeeNumber", "annualTurnover", "annualTurnover",
                "annualPurchase", "annualPurchase", "purchaseFrequency", "purchaseFrequency"),
                "buyer/editCompanyInfo");
        on(q -> {
            Object section = Json.obj(data.get("sections")).get(q.get("type"));
            return section == null ? fail("6001", "Unknown section type.") : ok("content", section);
        }, "buyer/listEditCompanyInfoSectionParams");
        on(q -> {
            Map<String, Object> u = who(q);
            if (u == null) return fail("1002", SIGN_IN);
            if (q.files.isEmpty()) return fail("5004", "No file was uploaded.");
            boolean avatar = q.path.contains("avatar");
            String url = imageBase + (avatar ? "avatar/" : "certificate/") + newId() + ".png";
            u.put(avatar ? "avatarUrl" : "certificateUrl", url);
            return ok("content", avatar ? map("avatar", url) : map("certificateUrl", url));
        }, "buyer/avatar/save", "buyer/certificate/businessLicense/upload");
        on(q -> {
            Map<String, Object> u = who(q);
            return u == null ? fail("1002", SIGN_IN) : ok("content", Json.obj(userAnswer(u).get("content")).get("userInfo"));
        }, "common/buyer/info");
        on(q -> {
            Map<String, Object> u = who(q);
            if (u == null) return fail("1002", SIGN_IN);
            Map<String, Object> lists = Json.obj(data.get("business"));
            return ok("content", map("businessType", businessType(u), "annualPurchase", str(u, "annualPurchase"),
                    "companyName", str(u, "companyName"), "purchaseFrequency", str(u, "purchaseFrequency"),
                    "businessTypeText", str(u, "businessTypeText"), "businessTypes", businessTypes(u),
                    "annualPurchaseList", lists.get("annualPurchaseList"), "purchaseFrequencyList", lists.get("purchaseFrequencyList"),
                    "businessTypeList", lists.get("businessTypeList")));
        }, "common/buyer/business");

        // Notices of this server's own: of the specials & events ("se") one per special (a top category), of the other
        // types one for each inquiry the user sent
        on(q -> {
            Map<String, Object> u = who(q);
            if (u == null) return fail("1002", SIGN_IN);
            List<Map<String, Object>> l = notices(u, q.get("type"));
            if (q.path.endsWith("getUnReadMessageNum")) {
                // the counts of each type (inquiry notices, specials & events) and their sum
                long inquiry = notices(u, "").stream().filter(m -> str(m, "readState").equals("0")).count();
                long service = notices(u, "se").stream().filter(m -> str(m, "readState").equals("0")).count();
                // with the notification settings: each push type's switch (on unless turned off) and do-not-disturb
                List<Map<String, Object>> statusList = new ArrayList<>();
                for (String type : List.of("inquiry", "se", "subscription", "tm")) {
                    statusList.add(map("pushType", type, "pushState", pushSettings(u).getOrDefault(type, "1")));
                }
                return ok("content", map("unReadNum", String.valueOf(inquiry + service), "total", String.valueOf(inquiry + service),
                        "inquiryNum", String.valueOf(inquiry), "serviceNum", String.valueOf(service),
                        "statusList", statusList, "notDisturbStatus", pushSettings(u).getOrDefault("disturb", "0")));
            }
            return ok("content", page(l, q));
        }, "base/pushManager/getUnReadMessageNum", "base/pushManager/getAllMessages");
        // A notification switch (type a push type, or "disturb" for do-not-disturb) turned on ("1") or off ("0")
        on(q -> {
            Map<String, Object> u = who(q);
            if (u == null) return fail("1002", SIGN_IN);
            if (q.get("type").isEmpty() || !List.of("0", "1").contains(q.get("status"))) return fail("1001", "Unknown notification setting.");
            pushSettings(u).put(q.get("type"), q.get("status"));
            return ok();
        }, "base/pushManager/updateGroupPushSetting");
        on(q -> {
            Map<String, Object> u = who(q);
            if (u == null) return fail("1002", SIGN_IN);
            String id = q.get("messageId");
            for (Map<String, Object> m : notices(u, id.startsWith("se") ? "se" : "")) {
                if (str(m, "messageId").equals(id)) {
                    return ok("content", map("msgTopic", str(m, "subject"), "msgContent", str(m, "summaryInfo"), "addTime", str(m, "sendTime")));
                }
            }
            return fail("4004", "No such notice.");
        }, "base/pushManager/getMessageDetail");
        on(q -> {
            Map<String, Object> u = who(q);
            if (u == null) return fail("1002", SIGN_IN);
            List<Object> read = list(u, "readNotices");
            String ids = q.first("messageId", "messageIds", "id");
            for (Map<String, Object> m : notices(u, ids.startsWith("se") ? "se" : q.get("type"))) {
                if ((ids.isEmpty() || List.of(ids.split(",")).contains(str(m, "messageId"))) && !read.contains(str(m, "messageId"))) {
                    read.add(str(m, "messageId"));
                }
            }
            return ok();
        }, "base/pushManager/updateMessageStatus", "base/pushManager/batchReadAll", "base/pushManager/updateAllMsgStatusByType",
                "base/pushManager/markMessageAsReadByType");

        // Posters made from favourite products: the background choices, the buyer's card, and the posters kept,
        // the earliest dropped once 100 are kept
        on(q -> {
            Map<String, Object> u = who(q);
            if (u == null) return fail("1002", SIGN_IN);
            List<Map<String, Object>> pics = new ArrayList<>();
            for (String colour : List.of("poster-blue", "poster-green", "poster-orange")) {
                pics.add(map("backgroundUrl", imageBase + "poster/" + colour + ".png", "thumbnail", imageBase + "poster/" + colour + ".png"));
            }
            return ok("content", map("buyerInfo", map("username", str(u, "fullName"), "comName", str(u, "companyName"),
                    "comId", str(u, "companyId"), "gender", str(u, "gender"), "avatarPic", str(u, "avatarUrl"),
                    "telephone", str(u, "mobile"), "duty", str(u, "jobTitle")), "posterPics", pics,
                    "posterNum", String.valueOf(list(u, "posters").size())));
        }, "buyer/poster/edit");
        on(q -> {
            Map<String, Object> u = who(q);
            if (u == null) return fail("1002", SIGN_IN);
            if (q.get("title").isEmpty() || q.get("products").isEmpty() || q.get("products").equals("[]")) {
                return fail("8001", "A poster needs a title and at least one product.");
            }
            List<Object> posters = list(u, "posters");
            String id = q.get("posterId").isEmpty() ? newId() : q.get("posterId");
            posters.removeIf(p -> str(Json.obj(p), "posterId").equals(id));
            if (posters.size() >= 100) posters.remove(0);
            Map<String, Object> poster = map("posterId", id, "title", q.get("title"), "description", q.get("description"),
                    "backgroundUrl", q.get("backgroundUrl"), "products", Json.parse(q.get("products")),
                    "posterUrl", imageBase + "poster/" + id + ".png");
            posters.add(poster);
            return ok("content", map("posterId", id, "posterUrl", str(poster, "posterUrl")));
        }, "buyer/poster/create");

        // Compare list of products
        on(q -> {
            Map<String, Object> u = who(q);
            if (u == null) return fail("1002", SIGN_IN);
            List<Object> l = list(u, "compare");
            for (String id : q.first("prodIds", "productId", "prodId").split(",")) {
                if (find("products", "productId", id.trim()) == null) return fail("3001", "The product does not exist or has been removed.");
                if (q.path.endsWith("add") && !l.contains(id.trim())) l.add(id.trim());
                if (q.path.endsWith("remove")) l.remove(id.trim());
            }
            return ok("content", map("count", l.size(), "compareFlag", "1", "compareCount", String.valueOf(l.size())));
        }, "buyer/compare/product/add", "buyer/compare/product/remove");
        on(q -> {
            Map<String, Object> u = who(q);
            if (u == null) return fail("1002", SIGN_IN);
            List<Map<String, Object>> l = new ArrayList<>();
            for (Object id : list(u, "compare")) l.add(item(find("products", "productId", id.toString())));
            // The table: a head per product, then one row a property with the products' values side by side
            List<Map<String, Object>> rows = new ArrayList<>();
            for (String[] r : new String[][]{{"Price", "price"}, {"Min. Order", "minOrderShow"}, {"Supplier", "comName"}}) {
                List<Object> values = new ArrayList<>();
                for (Map<String, Object> p : l) values.add(str(p, r[1]));
                rows.add(map("type", "1", "propName", r[0], "propValue", values));
            }
            return ok("content", map("products", l, "count", l.size(), "compareFlag", "1", "compareCount", l.size(), "prodHeadInfo", l,
                    "detailList", l.isEmpty() ? List.of() : List.of(map("title", "Basic Information", "property", rows))));
        }, "buyer/compare/product/list", "buyer/compare/switch");
    }

    /** Sign-in and registration: the countries a phone number can be registered in, by calling code. */
    static void account() {
        on(q -> {
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> c : all("countries")) {
                l.add(map("code", str(c, "phoneCode"), "countryName", str(c, "name"), "countryKey", str(c, "value")));
            }
            Map<String, Object> u = who(q);
            return ok("content", map("list", l, "defaultCountryKey", u == null ? "United_States" : str(u, "country")));
        }, "common/countryList");
        // Feedback from the settings screen: kept with who sent it and printed, as the team reading it would get it.
        on(q -> {
            Map<String, Object> u = who(q);
            feedback.add(map("content", q.get("content"), "email", u == null ? "" : str(u, "email")));
            System.out.println("feedback: " + q.get("content"));
            return ok();
        }, "base/fbInterface/submitInfo");
    }

    /**
     * The buyer screens: adverts. Each top category's banner is an advert that opens the category; the launch list
     * carries them all with how many may be shown a day, the home screen's advert is the one after the last clicked.
     */
    static void buyer() {
        on(q -> {
            List<Map<String, Object>> ads = adverts();
            if (q.path.equals("buyer/startup/ads")) return ok("content", map("maxShowNum", 3, "lastUpdateTime", "0", "adsList", ads));
            int last = -1;
            for (int i = 0; i < ads.size(); i++) if (str(ads.get(i), "adsId").equals(q.get("lastClickAdsId"))) last = i;
            return ads.isEmpty() ? ok() : ok("content", ads.get((last + 1) % ads.size()));
        }, "buyer/index/ads", "buyer/startup/ads");

        // The update check: the release in data.json is new when its version is above the app's (productVersion)
        on(q -> {
            Map<String, Object> release = new LinkedHashMap<>(Json.obj(data.get("release")));
            String[] latest = str(release, "versionInfo").split("\\."), own = (q.get("productVersion") + ".0.0").split("\\.");
            int order = 0;
            for (int i = 0; i < latest.length && order == 0; i++) {
                order = Integer.compare(Integer.parseInt(latest[i]), own[i].matches("\\d+") ? Integer.parseInt(own[i]) : 0);
            }
            release.put("isNewVersion", order > 0);
            return ok("content", release);
        }, "base/product/checkVersion");

        // Points: each task pays once when first seen done; gifts cost points, a coupon needs a verified email
        on(q -> {
            Map<String, Object> u = who(q);
            if (u == null) return fail("1002", SIGN_IN);
            List<Map<String, Object>> gifts = new ArrayList<>();
            for (Map<String, Object> g : all("gifts")) gifts.add(gift(g));
            // The index holds the first 20 gifts; the app then asks for the pages after them (pageNo 1 is the next 20)
            if (q.get("onlyGifts").equals("1")) return ok("content", page(gifts.subList(Math.min(20, gifts.size()), gifts.size()), q));
            return ok("content", map("bannerUrl", imageBase + "banner/points.png", "totalPoints", String.valueOf(points(u)),
                    "gainInfo", tasks(u), "giftList", gifts.subList(0, Math.min(20, gifts.size()))));
        }, "buyer/point/index");
        on(q -> {
            Map<String, Object> u = who(q);
            if (u == null) return fail("1002", SIGN_IN);
            points(u);
            boolean earned = q.path.endsWith("obtain/list");
            List<Map<String, Object>> months = new ArrayList<>();
            List<Map<String, Object>> l = new ArrayList<>();
            String month = q.get("month");
            for (Object o : list(u, "pointRecords")) {
                Map<String, Object> r = Json.obj(o);
                if (earned != str(r, "point").startsWith("+")) continue;
                String key = new java.text.SimpleDateFormat("yyyyMM").format(new java.util.Date(Long.parseLong(str(r, "date"))));
                if (months.stream().noneMatch(m -> str(m, "monthKey").equals(key))) months.add(map("monthKey", key, "monthText", key));
                if (month.isEmpty() || month.equals(key)) l.add(r);
            }
            // The month picker always offers this month, records or not; both tabs read the first month given
            String now = new java.text.SimpleDateFormat("yyyyMM").format(new java.util.Date());
            if (months.stream().noneMatch(m -> str(m, "monthKey").equals(now))) months.add(0, map("monthKey", now, "monthText", now));
            return ok("content", map("list", page(l, q), "currentMonth", month.isEmpty() && !months.isEmpty() ? str(months.get(0), "monthKey") : month,
                    "queryMonths", months, "totalPoints", String.valueOf(points(u))));
        }, "buyer/point/obtain/list", "buyer/point/redeem/list");
        on(q -> {
            Map<String, Object> u = who(q);
            if (u == null) return fail("1002", SIGN_IN);
            String token = newId();
            u.put("emailToken", token);
            System.out.println("points email check for " + str(u, "email") + ": " + imageBase.replace("/img/", "/") + "buyer/point/confirmEmail?token=" + token);
            return ok();
        }, "buyer/point/sendVerifyMail");
        on(q -> {
            for (Map<String, Object> u : users) {
                if (!q.get("token").isEmpty() && q.get("token").equals(str(u, "emailToken"))) {
                    u.put("emailVerified", "1");
                    u.remove("emailToken");
                    return ok();
                }
            }
            return fail("1005", "This link is no longer valid.");
        }, "buyer/point/confirmEmail");
        on(q -> {
            Map<String, Object> u = who(q);
            if (u == null) return fail("1002", SIGN_IN);
            Map<String, Object> g = find("gifts", "id", q.get("giftId"));
            if (g == null) return fail("8001", "This gift is no longer offered.");
            if (!str(u, "emailVerified").equals("1")) return ok("content", "1");
            if (points(u) < dbl(g, "point")) return ok("content", "2");
            if (q.path.endsWith("verify")) return ok("content", "0");
            if (str(g, "type").equals("1") && !q.get("confirm").equals("true")) {
                for (String k : new String[]{"fullName", "country", "street", "city", "zipCode", "mobile"}) {
                    if (q.get(k).isEmpty()) return fail("8002", "Please fill in the shipping address.");
                }
                return ok();
            }
            if (dbl(g, "remainCount") < 1) return fail("8003", "This gift has been redeemed out.");
            g.put("remainCount", new BigDecimal(dbl(g, "remainCount") - 1));
            list(u, "pointRecords").add(0, map("title", str(g, "name"), "point", "-" + str(g, "point"), "date", System.currentTimeMillis()));
            return ok();
        }, "buyer/point/verify", "buyer/point/redeem");
        on(q -> {
            Map<String, Object> c = find("countries", "value", q.get("country"));
            return c == null ? fail("1001", "Unknown country.") : ok("content", "+" + str(c, "phoneCode"));
        }, "buyer/point/getCountryCode");

        // Daily selection: one product per top category, none of the categories the user marked as not interesting
        on(q -> {
            List<String> unlike = List.of(q.get("unlikeCatCodes").split(","));
            List<String> seen = List.of(q.get("recentExpoProdIds").split(","));
            List<Map<String, Object>> l = new ArrayList<>();
            List<String> cats = new ArrayList<>();
            Map<String, Object> first = find("products", "productId", q.get("firstProdId"));
            if (first != null) {
                l.add(first);
                cats.add(topCategory(first));
            }
            for (Map<String, Object> p : forUser(q)) {
                String cat = topCategory(p);
                if (cats.contains(cat) || unlike.contains(cat) || unlike.contains(str(p, "categoryId")) || seen.contains(str(p, "productId"))) continue;
                cats.add(cat);
                l.add(p);
            }
            List<Map<String, Object>> content = new ArrayList<>();
            for (Map<String, Object> p : l) {
                Map<String, Object> it = item(p);
                Map<String, Object> s = supplier(str(p, "comId"));
                it.put("imgList", List.of(str(it, "image")));
                it.put("logo", imageBase + "company/" + str(p, "comId") + ".png");
                it.put("auditType", str(s, "memberType").equals("gold") ? "1" : "0");
                content.add(it);
            }
            return ok("content", content);
        }, "buyer/daily/selection");

        // My orders: the notices of the user's orders, one per sent inquiry that names a product
        on(q -> {
            Map<String, Object> u = who(q);
            if (u == null) return fail("1002", SIGN_IN);
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> m : mails) {
                if (!str(m, "box").equals("sent") || !str(m, "ownerId").equals(str(u, "operatorId")) || str(m, "productId").isEmpty()) continue;
                l.add(map("messageId", str(m, "mailId"), "subject", str(m, "subject"), "summaryInfo", str(m, "body"),
                        "sendTime", millis(str(m, "date")), "readState", "1", "messageLink", "product", "messageParameter", str(m, "productId"),
                        "planId", str(m, "mailId")));
            }
            List<Map<String, Object>> p = page(l, q);
            return p.isEmpty() && q.num("pageNo", 1) > 1 ? fail("20002", "No more orders.") : ok("content", p);
        }, "trade/special/order/list");

        // Ratings: a sent inquiry about a product can be reviewed once; reviews can be deleted
        on(q -> {
            Map<String, Object> u = who(q);
            if (u == null) return fail("1002", SIGN_IN);
            List<Map<String, Object>> l = new ArrayList<>();
            Map<String, Object> reviews = reviews(u);
            for (Map<String, Object> m : mails) {
                if (!str(m, "box").equals("sent") || !str(m, "ownerId").equals(str(u, "operatorId")) || str(m, "productId").isEmpty()) continue;
                Map<String, Object> r = Json.obj(reviews.get(str(m, "mailId")));
                if (q.get("reviewed").equals("1") != (r != null)) continue;
                Map<String, Object> p = find("products", "productId", str(m, "productId"));
                Map<String, Object> it = map("reviewId", r == null ? "" : str(r, "reviewId"), "sourceType", 1, "sourceId", str(m, "mailId"),
                        "messageId", str(m, "mailId"), "reviewPermissionCode", r == null ? 0 : 1, "titleText", str(m, "subject"),
                        "titleEnableFlag", true, "receiverComName", str(supplier(str(p, "comId")), "name"),
                        "buttonUrl", "https://app.marketplace.example/review/" + str(m, "mailId"), // the review's page, once permitted
                        "prodImgUrl", imageBase + "product/" + str(m, "productId") + ".png");
                if (r != null) it.putAll(r);
                l.add(it);
            }
            return ok("content", map("userReviewSearchItemVOList", page(l, q)));
        }, "user/review/list");
        on(q -> {
            Map<String, Object> u = who(q);
            if (u == null) return fail("1002", SIGN_IN);
            Map<String, Object> reviews = reviews(u);
            boolean removed = reviews.values().removeIf(r -> str(Json.obj(r), "reviewId").equals(q.get("reviewId")));
            return removed ? ok() : fail("9001", "This review no longer exists.");
        }, "user/review/delete");

        // Online-trade categories: the same tree as the catalogue's
        on(routes.get("openapi_mic/getCategoryList"), "trade/special/category/list", "trade/special-area/category/list");

        // A chat contact's card: a supplier's contact (domainUserId = its comId), a buyer (domainUserId = operatorId) or an IM member
        on(q -> {
            String id = q.get("domainUserId");
            Map<String, Object> s = supplier(id);
            if (s != null) {
                return ok("content", map("avatar", imageBase + "company/" + id + ".png", "fullName", "Sales of " + str(s, "name"),
                        "region", str(s, "province"), "country", str(s, "location"), "buyer", "0", "tmComId", id, "comName", str(s, "name"),
                        "businessType", str(s, "businessType"), "address", str(s, "city") + ", " + str(s, "province") + ", " + str(s, "location"),
                        "homePage", "https://app.marketplace.example/company/" + id, "showRoom", "1", "status", "1",
                        "leadingFactory", str(s, "memberType").equals("gold")));
            }
            for (Map<String, Object> u : users) {
                if (!id.isEmpty() && id.equals(str(u, "operatorId"))) {
                    return ok("content", map("fullName", str(u, "fullName"), "country", str(u, "country"), "buyer", "1",
                            "comName", str(u, "companyName"), "showRoom", "0", "status", "1"));
                }
            }
            // an IM member by the domain id the IM server gives it (its IM id, as tm/user/info answers it)
            String member = imMember(imMembers(), id);
            if (member != null) {
                Map<String, Object> u = userByLogin(member);
                return ok("content", map("fullName", imName(member), "buyer", u == null ? "0" : "1",
                        "comName", u == null ? "" : str(u, "companyName"), "showRoom", "0", "status", "1"));
            }
            return fail("1004", "This contact no longer exists.");
        }, "buyer/contact/detailInfo");

        // A special is a top category: its banner, and one menu per sub category with that category's products
        on(q -> {
            Map<String, Object> top = find("categories", "id", q.get("specialId"));
            if (top == null || !str(top, "parent").isEmpty()) return fail("1004", "This special has ended.");
            List<Map<String, Object>> menus = new ArrayList<>();
            for (Map<String, Object> c : filter(all("categories"), c -> str(c, "parent").equals(str(top, "id")))) {
                menus.add(map("menuId", str(c, "id"), "menuName", str(c, "name"), "fromOld", "0",
                        "productList", items(filter(all("products"), p -> str(p, "categoryId").equals(str(c, "id"))))));
            }
            return ok("ai", map("activityId", str(top, "id"), "activityName", str(top, "name"),
                    "bannerUrl", imageBase + "category/" + str(top, "id") + ".png", "activityMenuList", menus));
        }, "openapi_mic/getSpecialDetail");
    }

    static Map<String, Object> gift(Map<String, Object> g) {
        return map("id", str(g, "id"), "type", str(g, "type"), "name", str(g, "name"), "image", imageBase + "gift/" + str(g, "id") + ".png",
                "point", str(g, "point"), "amount", str(g, "amount"), "remainCount", str(g, "remainCount"), "redeemText", "Redeem");
    }

    /** The user's notices of a type, newest first, each read or not ("1"/"0"); sendTime in milliseconds. */
    static List<Map<String, Object>> notices(Map<String, Object> u, String type) {
        List<Map<String, Object>> l = new ArrayList<>();
        if (type.equals("se")) {
            for (Map<String, Object> c : filter(all("categories"), c -> str(c, "parent").isEmpty())) {
                l.add(map("messageId", "se" + str(c, "id"), "subject", str(c, "name") + " special", "summaryInfo",
                        "The best " + str(c, "name").toLowerCase(Locale.ROOT) + " offers of the week.", "sendTime", String.valueOf(started),
                        "messageLink", "special_detail", "messageParameter", "{\"pId\":\"" + str(c, "id") + "\"}"));
            }
        } else {
            for (Map<String, Object> m : filter(mails, m -> str(m, "ownerId").equals(str(u, "operatorId")) && str(m, "box").equals("sent"))) {
                l.add(map("messageId", str(m, "mailId"), "subject", "Inquiry sent", "summaryInfo", "Your inquiry \"" + str(m, "subject")
                        + "\" was delivered to " + str(Json.obj(m.get("receiver")), "companyName") + ".", "sendTime", millis(str(m, "date")),
                        "messageLink", "inquiry", "messageParameter", str(m, "mailId")));
            }
        }
        for (Map<String, Object> m : l) m.put("readState", list(u, "readNotices").contains(str(m, "messageId")) ? "1" : "0");
        return l;
    }

    /** A time as now() writes it, in milliseconds. */
    static String millis(String date) {
        try {
            return String.valueOf(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date).getTime());
        } catch (java.text.ParseException e) {
            return "";
        }
    }

    /** The ways to earn points, each done or not for this user. */
    static List<Map<String, Object>> tasks(Map<String, Object> u) {
        boolean inquired = false;
        for (Map<String, Object> m : mails) inquired |= str(m, "box").equals("sent") && str(m, "ownerId").equals(str(u, "operatorId"));
        return List.of(
                map("type", "questionnaire", "title", "Complete the sourcing questionnaire", "point", "50", "buttonText", "Go", "isCompleted", u.get("questionnaire") != null),
                map("type", "inquiry", "title", "Send your first inquiry", "point", "30", "buttonText", "Go", "isCompleted", inquired),
                map("type", "favorite", "title", "Add a product to your favorites", "point", "10", "buttonText", "Go", "isCompleted", !list(u, "favorites").isEmpty()));
    }

    /** The user's balance: each task done pays its points once (recorded the first time it is seen done), less what was redeemed. */
    static int points(Map<String, Object> u) {
        List<Object> records = list(u, "pointRecords");
        List<Object> paid = list(u, "pointTasksPaid");
        for (Map<String, Object> t : tasks(u)) {
            if (Boolean.TRUE.equals(t.get("isCompleted")) && !paid.contains(str(t, "type"))) {
                paid.add(str(t, "type"));
                records.add(0, map("title", str(t, "title"), "point", "+" + str(t, "point"), "date", System.currentTimeMillis()));
            }
        }
        int total = 0;
        for (Object r : records) total += Integer.parseInt(str(Json.obj(r), "point").replace("+", ""));
        return total;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> reviews(Map<String, Object> u) {
        return (Map<String, Object>) u.computeIfAbsent("reviews", k -> new LinkedHashMap<String, Object>());
    }

    static List<Map<String, Object>> adverts() {
        List<Map<String, Object>> ads = new ArrayList<>();
        for (Map<String, Object> c : filter(all("categories"), c -> str(c, "parent").isEmpty())) {
            ads.add(map("adsId", "ad-" + str(c, "id"), "picUrl", imageBase + "category/" + str(c, "id") + ".png",
                    "bannerLinkType", "category", "bannerLinkParam", str(c, "id"), "lastUpdateTime", 0,
                    "beginTime", 0, "endTIme", Long.MAX_VALUE));
        }
        return ads;
    }

    /** The chat's files, uploaded to the IM file service, by the id it answered; kept for the life of the process. */
    static final Map<String, byte[]> imFiles = new ConcurrentHashMap<>();

    /** The members the IM server's seed names, in the order it numbers them (u1001, u1002, ...). */
    static List<String> imMembers() throws IOException {
        List<String> names = new ArrayList<>();
        for (String line : Files.readAllLines(Path.of("stubs/servers/im-server/seed.txt"), StandardCharsets.UTF_8)) {
            String[] f = line.split("\\|");
            // the names each kind of line gives the IM server, in its order (an account or its message names none)
            List<String> named = switch (f[0]) {
                case "official", "officialmsg", "officialmenu" -> List.of();
                case "request", "inquirycard" -> List.of(f[1], f[2]);
                case "group" -> java.util.stream.Stream.concat(java.util.stream.Stream.of(f[3]), java.util.stream.Stream.of(f[4].split(","))).toList();
                case "groupmsg" -> List.of(f[2]);
                case "online", "nodomain", "timezone" -> List.of(f[1]);
                case "faq", "ai", "domain" -> List.of(f[1]);
                case "assign" -> List.of(f[2], f[3]);
                default -> f.length < 3 ? List.<String>of() : List.of(f[0], f[1]);
            };
            for (String name : named) {
                if (!names.contains(name)) names.add(name);
            }
        }
        return names;
    }

    /** The member with that IM id, or null. */
    static String imMember(List<String> names, String id) {
        int n = id.matches("u\\d+") ? Integer.parseInt(id.substring(1)) - 1001 : -1;
        return n < 0 || n >= names.size() ? null : names.get(n);
    }

    /** A member's name: the API host's user's full name where the account is one of its users. */
    static String imName(String account) {
        Map<String, Object> u = userByLogin(account);
        return u == null || str(u, "fullName").isEmpty() ? account : str(u, "fullName");
    }

    /** The IM server's HTTP side: file upload and download, and the messages a merged (assigned) conversation or an assignment's history holds. */
    static void im() {
        on(q -> {
            if (q.fileData.isEmpty()) return fail("5004", "No file was uploaded.");
            String id = newId();
            imFiles.put(id, q.fileData.values().iterator().next());
            return ok("fileId", id);
        }, "tm/file/upload");
        on(q -> {
            // a merged message by its id; an assignment's history (newMessages) by the assignment's id
            String id = q.get("assignBusiMergeExtraId").isEmpty() ? q.get("assignId") : q.get("assignBusiMergeExtraId");
            Map<String, Object> merge = Json.obj(Json.obj(data.get("mergedMessages")).get(id));
            if (merge == null) return fail("7001", "The merged message does not exist.");
            return ok("content", map("messages", merge.get("messages"), "tmUserInfos", merge.get("tmUserInfos"), "hasMoreFlag", false,
                    "tmMsgQueryTimeRange", merge.get("tmMsgQueryTimeRange"), "orderAndInquiryQueryTimeRange", merge.get("orderAndInquiryQueryTimeRange")));
        }, "tm/assign/messages", "tm/assign/newMessages");
        // The IM members by their domain ids, with their names (a supplier's contact with its company and country)
        on(q -> {
            List<String> names = imMembers();
            List<Map<String, Object>> l = new ArrayList<>();
            for (String id : q.get("domainUserIds").split(",")) {
                int n = names.indexOf(imMember(names, id));
                if (n < 0) continue;
                Map<String, Object> member = map("domainUserId", id, "tmUserId", id, "userNickName", imName(names.get(n)), "fullName", imName(names.get(n)));
                // a supplier's contact: the supplier's company and its country
                Map<String, Object> s = find("suppliers", "imAccount", names.get(n));
                Map<String, Object> c = s == null ? null : find("countries", "name", str(s, "location"));
                if (c != null) member.putAll(map("companyId", str(s, "comId"), "companyName", str(s, "name"), "companyStatus", "1",
                        "countryCodeName", str(c, "name"), "flagUrl", country(c).get("flagUrl")));
                l.add(member);
            }
            return ok("content", map("tmUserInfos", l));
        }, "tm/user/info");
        // The contact search: the IM members whose account holds the words typed, as a plain list
        on(q -> {
            List<String> names = imMembers();
            List<Map<String, Object>> l = new ArrayList<>();
            for (int n = 0; n < names.size(); n++) {
                if (q.get("account").isEmpty() || !names.get(n).toLowerCase(Locale.ROOT).contains(q.get("account").toLowerCase(Locale.ROOT))) continue;
                Map<String, Object> u = userByLogin(names.get(n));
                l.add(map("userId", "u" + (1001 + n), "name", imName(names.get(n)), "companyName", u == null ? "" : str(u, "companyName")));
            }
            return map("code", "0", "plainList", l);
        }, "im/search/contact.json");
        // The chat's cards: the orders and inquiries a card message names (one id or several, comma-separated)
        on(q -> ok("content", filter(all("orders"), o -> List.of(q.get("orderBusinessIds").split(",")).contains(str(o, "orderBusinessId")))),
                "tm/trade/order/card");
        on(q -> {
            Map<String, Object> o = find("orders", "url", q.get("url"));
            return o == null ? fail("7002", "The link names no order.") : ok("content", o);
        }, "tm/trade/url/toCard");
        on(q -> {
            List<String> ids = List.of(q.get("emailIds").split(","));
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> m : filter(mails, m -> ids.contains(str(m, "mailId")))) {
                Map<String, Object> from = Json.obj(m.get("sender")), to = Json.obj(m.get("receiver"));
                l.add(map("mailId", str(m, "mailId"), "encodeMailId", str(m, "mailId"), "subject", str(m, "subject"),
                        "mailContent", str(m, "body"), "date", str(m, "date"), "inquiryStatus", "0", "contactReadFlag", str(m, "read"),
                        "attachNum", str(m, "attachIds").isEmpty() ? 0 : str(m, "attachIds").split(",").length, "products", m.get("products"),
                        "senderFullName", str(from, "fullName"), "senderCompanyName", str(from, "companyName"), "senderComId", str(from, "comId"),
                        "receiverFullName", str(to, "fullName"), "receiverCompanyName", str(to, "companyName"), "receiverComId", str(to, "comId")));
            }
            return ok("content", l);
        }, "openapi_mic/getInquiryAbstract");
        on(q -> ok(), "openapi_mic/inquiryCard/batchMarkRead");
    }

    static void video() {
        on(q -> {
            // The feature video feed: the videos whose title or product matches searchWord; the home list (type 1)
            // keeps to catCode's category when one is given. pageNo counts from 1; nextPage is "" on the last page.
            String word = q.get("searchWord"), cat = q.get("type").equals("1") ? q.get("catCode") : "";
            List<Map<String, Object>> l = filter(all("videos"), v -> {
                Map<String, Object> p = find("products", "productId", str(v, "productId"));
                return p != null && matches(str(v, "title") + " " + str(p, "name"), word)
                        && (cat.isEmpty() || topCategory(p).equals(cat) || str(p, "categoryId").equals(cat));
            });
            List<Map<String, Object>> elements = new ArrayList<>();
            for (Map<String, Object> v : page(l, q)) {
                Map<String, Object> p = find("products", "productId", str(v, "productId"));
                elements.add(map("video", map("videoId", str(v, "videoId"), "videoUrl", "https://app.marketplace.example/video/" + str(v, "videoId") + ".mp4",
                        "videoCoverPicUrl", imageBase + "product/" + str(p, "productId") + ".png", "videoTitle", str(v, "title"),
                        "videoDuration", str(v, "duration"), "coverSizeRatio", str(v, "ratio"), "uploadTime", str(v, "uploaded"),
                        "sourceType", "1", "mediaType", "video", "prod", item(p),
                        // the products buyer/featuredVideo/getRelatedProds answers: its supplier's
                        "prodsNum", String.valueOf(filter(all("products"), x -> str(x, "comId").equals(str(p, "comId"))).size()))));
            }
            int pageNo = Math.max(1, q.num("pageNo", 1)), size = Math.max(1, q.num("pageSize", 20));
            return ok("content", map("data", elements, "nextPage", pageNo * size < l.size() ? String.valueOf(pageNo + 1) : "",
                    "currentCatCode", cat, "recDateTime", now()));
        }, "buyer/discover/for-you/list");
    }

    /** The message box tokens handed out by message/box/auth; a list call must bring one. */
    static final java.util.Set<String> boxTokens = ConcurrentHashMap.newKeySet();

    /**
     * The IM message box (the chat records screen): a token for the box, the accounts whose records the user may read,
     * the other side's info, and the messages between two users within a time range, oldest first, 20 a page. Its
     * answers carry code 200 (403 for a list call without a known token), as the box's clients read them.
     */
    static void messageBox() {
        Map<String, Object> box = Json.obj(data.get("messageBox"));
        on(q -> {
            String token = "box-" + newId();
            boxTokens.add(token);
            return map("code", 200, "msgBoxToken", token);
        }, "message/box/auth");
        on(q -> map("code", 200, "userInfos", Json.obj(box.get("accounts")).getOrDefault(q.get("domainUserId"), new ArrayList<>())),
                "message/box/accounts");
        on(q -> {
            Object user = Json.obj(box.get("users")).get(q.get("domainUserId"));
            return user == null ? map("domainUserId", q.get("domainUserId")) : Json.obj(user);
        }, "message/box/userinfo");
        on(q -> {
            if (!boxTokens.contains(q.get("msgBoxToken"))) return map("code", 403);
            long after = Long.parseLong(q.get("afterTimestamp")), before = Long.parseLong(q.get("beforeTimestamp"));
            List<String> pair = List.of(q.get("srcDomainUserId"), q.get("targetDomainUserId"));
            List<Map<String, Object>> found = new ArrayList<>();
            for (Object o : list(box, "messages")) {
                Map<String, Object> m = Json.obj(o);
                long time = Long.parseLong(str(m, "timestamp"));
                if (time > after && time <= before && !str(m, "fromDomainUserId").equals(str(m, "toDomainUserId"))
                        && pair.contains(str(m, "fromDomainUserId")) && pair.contains(str(m, "toDomainUserId"))) found.add(m);
            }
            found.sort((a, b) -> Long.compare(Long.parseLong(str(a, "timestamp")), Long.parseLong(str(b, "timestamp"))));
            return map("code", 200, "msgBoxToken", q.get("msgBoxToken"), "hasMore", found.size() > 20,
                    "messages", found.subList(0, Math.min(20, found.size())));
        }, "message/box/list");
    }

    /** The reports of IM users kept by im/report.json, newest last. */
    static final List<Map<String, Object>> imReports = new ArrayList<>();

    /**
     * Reporting an IM user: without a description, the messages between the two users (tm user ids) that a report may
     * name, from the message box; with one, the report is kept (reporter, reported, types, description, named messages).
     */
    static void imReport() {
        Map<String, Object> box = Json.obj(data.get("messageBox"));
        on(q -> {
            List<String> pair = List.of(q.get("fromUserId"), q.get("toUserId"));
            if (q.get("description").isEmpty()) {
                List<Map<String, Object>> found = new ArrayList<>();
                for (Object o : list(box, "messages")) {
                    Map<String, Object> m = Json.obj(o);
                    if (!str(m, "fromUserId").equals(str(m, "toUserId")) && pair.contains(str(m, "fromUserId"))
                            && pair.contains(str(m, "toUserId"))) {
                        found.add(map("id", str(m, "svrMsgId"), "msg", str(m, "msg"), "type", m.get("msgType")));
                    }
                }
                return map("code", 200, "messages", found);
            }
            if (pair.contains("")) return map("code", 400, "message", "fromUserId and toUserId are required");
            Map<String, Object> report = map("fromUserId", pair.get(0), "toUserId", pair.get(1), "reportTypes", q.get("reportTypes"),
                    "description", q.get("description"), "svrMsgId", q.get("svrMsgId"), "fromEquipment", q.get("fromEquipment"));
            synchronized (imReports) {
                imReports.add(report);
            }
            System.out.println("im report: " + report);
            return map("code", 200);
        }, "im/report.json");
    }

    /** The AI reception settings of IM users (the IM web service's aiReception), by domain user id, as data.json starts them. */
    static final Map<String, Map<String, Object>> aiReceptions = new ConcurrentHashMap<>();

    /** An IM user's AI reception: its setting (on or off, hours), and turning it on or off. */
    static void aiReception() {
        on(q -> {
            Map<String, Object> setting = aiReceptions.computeIfAbsent(q.get("domainUserId"),
                    id -> new LinkedHashMap<>(Json.obj(Json.obj(data.get("aiReception")).getOrDefault(id, map("aiReceptionEnable", false)))));
            return map("domainUserId", q.get("domainUserId"), "aiReceptionEnable", setting.get("aiReceptionEnable"),
                    "serviceTimeRange", setting.getOrDefault("serviceTimeRange", ""));
        }, "aiReception/query");
        on(q -> {
            aiReceptions.computeIfAbsent(q.get("domainUserId"), id -> new LinkedHashMap<>())
                    .put("aiReceptionEnable", Boolean.parseBoolean(q.get("aiReceptionEnable")));
            return map("success", true);
        }, "aiReception/update");
    }

    /**
     * What the app asks at every start or sign-in: the chat SDK's untranslated languages, the device's address, the
     * live socket's version, the IM server's addresses, the analytics SDK's remote config; and an inquiry's chat.
     */
    static void startRequests() {
        on(q -> ok("data", list(data, "untranslatedLanguages")), "msgMultilingualCase/fetch");
        on(q -> ok("ip", q.ip), "tm/login/realIp");
        on(q -> ok("content", data.get("socketVersion")), "expo/live/getWSVersion");
        on(q -> { // the IM server beside this host, for buyers and suppliers alike
            Map<String, Object> domains = map("availDomains", List.of(java.net.URI.create(imageBase).getHost() + ":8820"), "unAvailDomains", List.of());
            return ok("buyerDomain", domains, "supplierDomain", domains);
        }, "availableDomain");
        on(q -> ok("v", str(Json.obj(data.get("analyticsConfig")), "v"), "configs", Json.obj(data.get("analyticsConfig")).get("configs")),
                "sc/config/Android.conf");
        // The chat about an inquiry (msgId): the IM member who answers for the supplier on the mail's other side
        on(q -> {
            Map<String, Object> u = who(q);
            if (u == null) return fail("1002", SIGN_IN);
            Map<String, Object> m = inquiryMail(q, u);
            if (m == null) return fail("5003", "The inquiry does not exist.");
            Map<String, Object> s = supplierOf(m);
            String seller = chatId(s);
            if (seller == null) return fail("5006", "The supplier can't be reached by chat.");
            return ok("content", map("tmUserId", seller, "fullName", "Sales of " + str(s, "name"), "companyId", str(s, "comId"), "comStatus", "1"));
        }, "openapi_mic/contact/chatnow4Biz");
        // That chat's history: the mail and the replies to it, oldest first, between the buyer and that member
        on(q -> {
            Map<String, Object> u = who(q);
            if (u == null) return fail("1002", SIGN_IN);
            Map<String, Object> m = inquiryMail(q, u);
            if (m == null) return fail("5003", "The inquiry does not exist.");
            Map<String, Object> s = supplierOf(m);
            int n = imMembers().indexOf(str(u, "email"));
            String buyer = n < 0 ? str(u, "operatorId") : "u" + (1001 + n), seller = chatId(s);
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> x : filter(mails, x -> x == m || str(x, "replyTo").equals(str(m, "mailId")) && str(x, "ownerId").equals(str(m, "ownerId")))) {
                boolean sent = str(x, "box").equals("sent");
                l.add(0, map("svrMsgId", "mail-" + str(x, "mailId"), "msgType", "0", "msg", str(x, "body"), "msgMeta", "{}",
                        "timestamp", Long.parseLong(millis(str(x, "date"))), "fromDomainUserId", sent ? buyer : seller, "toDomainUserId", sent ? seller : buyer, "read", 1));
            }
            String name = "Sales of " + str(s, "name");
            return ok("content", map("messages", l, "hasMoreFlag", false, "readFlagSwitch", false, "tmUserInfos", List.of(
                    map("domainUserId", buyer, "tmUserId", buyer, "userNickName", str(u, "fullName"), "fullName", str(u, "fullName")),
                    map("domainUserId", seller, "tmUserId", seller, "userNickName", name, "fullName", name))));
        }, "tm/inquiry/historyMessages");
    }

    /** The signed-in buyer's mail an inquiry's chat names (msgId). */
    static Map<String, Object> inquiryMail(Req q, Map<String, Object> u) {
        return mails.stream().filter(x -> str(x, "mailId").equals(q.get("msgId")) && str(x, "ownerId").equals(str(u, "operatorId"))).findFirst().orElse(null);
    }

    /** The supplier on a mail's other side: its sender when received, its receiver when sent. */
    static Map<String, Object> supplierOf(Map<String, Object> m) {
        return supplier(str(Json.obj(m.get(str(m, "box").equals("inbox") ? "sender" : "receiver")), "comId"));
    }

    /** The IM id of the member who answers a supplier's chats (its imAccount), as the IM server numbers its seed's members; null without one. */
    static String chatId(Map<String, Object> s) throws IOException {
        int n = imMembers().indexOf(str(s, "imAccount"));
        return n < 0 ? null : "u" + (1001 + n);
    }

    /** The audit reports (AR) of different suppliers a buyer may open; past it the supplier page says the maximum is reached. */
    static final int AR_VIEW_LIMIT = 2;

    /**
     * A supplier's audit report as its page reads it: shown where data.json names the supplier's auditAgency; its link
     * is handed to a signed-in buyer, and each supplier's link handed out counts once towards AR_VIEW_LIMIT.
     */
    @SuppressWarnings("unchecked")
    static Map<String, Object> auditReport(Map<String, Object> u, Map<String, Object> s) {
        boolean has = !str(s, "auditAgency").isEmpty();
        Map<String, Object> ar = map("useAr", has, "auditAgency", str(s, "auditAgency"), "arComplete", has, "maxViewAr", false, "arLink", "");
        if (!has || u == null) return ar;
        List<Object> seen = (List<Object>) u.computeIfAbsent("arViews", k -> new ArrayList<Object>());
        if (!seen.contains(str(s, "comId")) && seen.size() >= AR_VIEW_LIMIT) ar.put("maxViewAr", true);
        else {
            if (!seen.contains(str(s, "comId"))) seen.add(str(s, "comId"));
            ar.put("arLink", "https://app.marketplace.example/company/" + str(s, "comId") + "/audit-report");
        }
        return ar;
    }

    /** The first of a link's path segments and query values that data.json's key field holds, or null. */
    static Map<String, Object> named(String url, String key, String field) {
        for (String part : url.split("[/?&=#]")) {
            Map<String, Object> m = part.isEmpty() ? null : find(key, field, part);
            if (m != null) return m;
        }
        return null;
    }

    /**
     * Links and checks the app asks the host about: a web link of an expo or an order turned into the screen that
     * shows it, a review's permission, a supplier's audit report, the chat-now contact; and the two machine
     * translations, which this host can't make: stand-in answers (the chat's Translate marks the text it was given
     * with the target language; a name "in English" is the name with its accents taken off).
     */
    static void links() {
        // STAND-IN: the chat's translation service (im.service.example's api/translate) as the chat reads it
        on(q -> map("code", 0, "data", map("translatedText", "[" + q.get("targetLanguage") + "] " + q.get("content"))), "api/translate");
        // STAND-IN: a registration name put in English letters (the form takes ASCII only)
        on(q -> {
            String plain = java.text.Normalizer.normalize(q.get("word"), java.text.Normalizer.Form.NFD)
                    .replaceAll("\\p{M}+", "").replaceAll("[^\\x20-\\x7E]", "").replaceAll("\\s+", " ").trim();
            return plain.isEmpty() ? fail("6001", "This name can't be put in English letters here. Please type it in English.") : ok("content", plain);
        }, "common/gtsc/tie");
        // Whether the buyer may open a review's page: a supplier's (sourceType 4) while it exists; a sent inquiry's
        // (sourceId its mailId) while it is theirs, and, to edit a review (reviewId), once it is reviewed.
        // permissionCode is the source's state: 0 to write, 1 reviewed, 2 gone.
        on(q -> {
            String id = q.get("sourceId");
            if (q.get("sourceType").equals("4")) return ok("content", map("permissionCode", supplier(id) == null ? 2 : 0, "rightFlag", supplier(id) != null));
            Map<String, Object> u = who(q);
            if (u == null) return fail("1002", SIGN_IN);
            boolean mine = mails.stream().anyMatch(m -> str(m, "mailId").equals(id) && str(m, "ownerId").equals(str(u, "operatorId")) && str(m, "box").equals("sent"));
            boolean reviewed = reviews(u).containsKey(id);
            return ok("content", map("permissionCode", !mine ? 2 : reviewed ? 1 : 0, "rightFlag", mine && (q.get("reviewId").isEmpty() || reviewed)));
        }, "user/review/page/permission");
        // An expo's web link (a QR code, a push, a web page): the venue (type 0, its live shows) or the expo (type 2)
        // of data.json's liveShows that the link names
        on(q -> {
            Map<String, Object> venue = named(q.get("url"), "liveShows", "venueId"), expo = named(q.get("url"), "liveShows", "expoId");
            if (expo != null) return ok("content", map("type", "2", "eExpoId", str(expo, "expoId")));
            if (venue != null) return ok("content", map("type", "0", "eVenueId", str(venue, "venueId")));
            return fail("8002", "The link names no expo.");
        }, "buyer/expo/venue/info/parseExpoUrl");
        // An order's web link: the order (data.json's orders) it names, by its business id
        on(q -> {
            Map<String, Object> o = named(q.get("url"), "orders", "orderBusinessId");
            return o == null ? fail("7002", "The link names no order.") : ok("content", map("bizId", str(o, "orderBusinessId"), "applyId", "", "couponCode", ""));
        }, "trade/infoByUrl");
        // A supplier page's audit report, asked again when the buyer signed in or out
        on(q -> {
            Map<String, Object> s = supplier(q.get("companyId"));
            if (s == null) return fail("4001", "The supplier does not exist.");
            Map<String, Object> ar = auditReport(who(q), s);
            return ok("content", map("maxViewAr", ar.get("maxViewAr"), "arLink", ar.get("arLink")));
        }, "buyer/company/ar");
        // Chat now with a supplier (companyId, else the product's): the IM member who answers its chats
        on(q -> {
            Map<String, Object> p = find("products", "productId", q.get("productId"));
            Map<String, Object> s = supplier(q.get("companyId").isEmpty() && p != null ? str(p, "comId") : q.get("companyId"));
            if (s == null) return fail("4001", "The supplier does not exist.");
            String seller = chatId(s);
            return ok("content", map("tmUserId", seller == null ? "" : seller, "fullName", "Sales of " + str(s, "name"),
                    "companyId", str(s, "comId"), "comStatus", "1"));
        }, "buyer/contact/chatnow");
        // A feature video block of a web page (activityId, pageId, blockId): the feed's videos, a page at a time
        on(routes.get("buyer/discover/for-you/list"), "activity/block/videoProductInfo");
        // A feature video's products: the video's own first, then its supplier's (comId) others
        on(q -> {
            Map<String, Object> v = find("videos", "videoId", q.get("videoId"));
            if (v == null) return fail("7005", "The video does not exist.");
            List<Map<String, Object>> l = new ArrayList<>(filter(all("products"), p -> str(p, "productId").equals(str(v, "productId"))));
            l.addAll(filter(all("products"), p -> str(p, "comId").equals(q.get("comId")) && !l.contains(p)));
            return ok("content", items(l));
        }, "buyer/featuredVideo/getRelatedProds");
    }

    /** The IM server's seed lines of a kind ("assign", ...), split at "|". */
    static List<String[]> seedLines(String kind) throws IOException {
        return Files.readAllLines(Path.of("stubs/servers/im-server/seed.txt"), StandardCharsets.UTF_8).stream()
                .map(l -> l.split("\\|")).filter(f -> f[0].equals(kind)).collect(Collectors.toList());
    }

    /** An IM member as the chat's user lists read it, by their IM id (u1001, ...). */
    static Map<String, Object> imUser(String id, String name) {
        return map("domainUserId", id, "tmUserId", id, "userNickName", imName(name), "fullName", imName(name));
    }

    /** The IP address each chat user last signed in from (tm/login/updateIP), by user id. */
    static final Map<String, String> imAddresses = new ConcurrentHashMap<>();

    /**
     * The chat's HTTP side beyond messages: a visitor's sign-in token and inquiry card, the assignments of the IM
     * server's seed ("assign|id|member|member": the first member handed the chat to the second when this host
     * started), a session's history, a FAQ answer's video, the file token and the sign-in address.
     */
    static void chatSide() {
        // A visitor's chat token: the token is the device's {"id","v","t"} in URL-safe Base64; one visitor a device
        on(q -> {
            Map<String, Object> t = Json.obj(Json.parse(new String(java.util.Base64.getUrlDecoder().decode(q.get("token")), StandardCharsets.UTF_8)));
            if (str(t, "id").isEmpty()) return fail("1003", "The visitor token names no device.");
            String id = "visitor:device:" + str(t, "id");
            for (Map.Entry<String, Map<String, Object>> e : sessions.entrySet()) if (str(e.getValue(), "operatorId").equals(id)) return ok("content", map("token", e.getKey()));
            return ok("content", map("token", str(session(map("operatorId", id, "email", "", "fullName", "Visitor")), "token")));
        }, "tm/visitor/token");
        // A visitor's inquiry cards (inquiryIds, the mails' ids); member "1" when the visitor is a member, who sees their details
        on(q -> {
            List<String> ids = List.of(q.get("inquiryIds").split(","));
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> m : filter(mails, m -> ids.contains(str(m, "mailId")))) {
                l.add(map("inquiryId", str(m, "mailId"), "subject", str(m, "subject"), "mailContent", str(m, "body"),
                        "attachCount", str(m, "attachIds").isEmpty() ? 0 : str(m, "attachIds").split(",").length,
                        "products", m.get("products"), "contactReadFlag", str(m, "read")));
            }
            boolean member = users.stream().anyMatch(u -> str(u, "operatorId").equals(q.get("visitorDomainUserId")));
            return ok("content", map("inquiryList", l, "member", member ? "1" : "0"));
        }, "openapi_mic/visitor/inquiry/card");
        on(q -> {
            List<String> names = imMembers();
            List<Map<String, Object>> records = new ArrayList<>(), people = new ArrayList<>();
            for (String[] f : seedLines("assign")) {
                if (!f[1].equals(q.get("assignId"))) continue;
                String from = "u" + (1001 + names.indexOf(f[2])), to = "u" + (1001 + names.indexOf(f[3]));
                records.add(map("fromDomainUserId", from, "toDomainUserId", to, "assignTime", started));
                people.add(imUser(from, f[2]));
                people.add(imUser(to, f[3]));
            }
            return ok("content", map("records", records, "tmUserInfos", people));
        }, "tm/assign/history");
        // An assignment's state: one of the seed's has ended (1); the host starts none that is still in progress
        on(q -> seedLines("assign").stream().anyMatch(f -> f[1].equals(q.get("assignId")))
                ? ok("content", map("assignStatus", 1)) : fail("7003", "The assignment does not exist."), "tm/assign/status");
        // Whether the signed-in user may assign chats: a member who has handed one on in the seed
        on(q -> {
            Map<String, Object> u = who(q);
            return ok("content", map("hasPermission", u != null && seedLines("assign").stream().anyMatch(f -> f[2].equals(str(u, "email")))));
        }, "tm/assign/permission");
        // The members who followed a customer up: those the seed's assignments with them name
        on(q -> {
            List<String> names = imMembers();
            String customer = imMember(names, q.get("domainUserId"));
            List<Map<String, Object>> l = new ArrayList<>();
            for (String[] f : seedLines("assign")) {
                for (int i = 2; i < 4; i++) if (f[5 - i].equals(customer)) l.add(map("userName", imName(f[i]), "state", "1"));
            }
            return ok("content", l);
        }, "tm/assign/buyerFollower");
        // The even share of a supplier's chats among its members: the message is counted to the contact it went to
        on(q -> q.get("domainUserId").isEmpty() || q.get("contactDomainUserId").isEmpty() ? fail("7004", "No contact was named.") : ok(), "tm/assign/avgIndex");
        // A session's history (msgId, an inquiry's mail): the inquiry's chat
        on(routes.get("tm/inquiry/historyMessages"), "tm/session/messages");
        // A FAQ answer's video (busiId, data.json's videos): where it plays from
        on(q -> {
            Map<String, Object> v = find("videos", "videoId", q.get("busiId"));
            return v == null ? fail("7005", "The video does not exist.") : ok("content", map("url", "https://app.marketplace.example/video/" + str(v, "videoId") + ".mp4"));
        }, "tm/faq/video");
        // The token the chat's file requests carry, as the file service answers it (code 200)
        on(q -> map("code", 200, "data", map("fileToken", "ft-" + newId())), "tm/file/fileToken");
        // The address a chat user signed in from
        on(q -> {
            if (q.get("userId").isEmpty()) return fail("1003", "No user was named.");
            imAddresses.put(q.get("userId"), q.ip);
            return ok();
        }, "tm/login/updateIP", "tm/login/updateIP.json");
    }

    static final class Routes {
        static void register() {
            components();
            home();
            search();
            product();
            favorites();
            qrcode();
            inquiry();
            person();
            account();
            buyer();
            im();
            video();
            messageBox();
            imReport();
            aiReception();
            startRequests();
            links();
            chatSide();
        }
    }

    // ----------------------------------------------------------------- JSON

    /** Just enough JSON: objects keep their order, numbers come back as BigDecimal. */
    static final class Json {
        final String s;
        int i;

        Json(String s) {
            this.s = s;
        }

        static Object parse(String s) {
            Json j = new Json(s);
            Object v = j.value();
            j.ws();
            if (j.i != s.length()) throw new IllegalArgumentException("trailing text at " + j.i);
            return v;
        }

        @SuppressWarnings("unchecked")
        static Map<String, Object> obj(Object o) {
            return (Map<String, Object>) o;
        }

        void ws() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }

        Object value() {
            ws();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                ws();
                if (s.charAt(i) == '}') {
                    i++;
                    return m;
                }
                while (true) {
                    ws();
                    String k = string();
                    ws();
                    i++; // ':'
                    m.put(k, value());
                    ws();
                    if (s.charAt(i++) == '}') return m;
                }
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                ws();
                if (s.charAt(i) == ']') {
                    i++;
                    return l;
                }
                while (true) {
                    l.add(value());
                    ws();
                    if (s.charAt(i++) == ']') return l;
                }
            }
            if (c == '"') return string();
            if (s.startsWith("true", i)) {
                i += 4;
                return Boolean.TRUE;
            }
            if (s.startsWith("false", i)) {
                i += 5;
                return Boolean.FALSE;
            }
            if (s.startsWith("null", i)) {
                i += 4;
                return null;
            }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            return new BigDecimal(s.substring(start, i));
        }

        String string() {
            StringBuilder b = new StringBuilder();
            i++;
            while (true) {
                char c = s.charAt(i++);
                if (c == '"') return b.toString();
                if (c != '\\') {
                    b.append(c);
                    continue;
                }
                char e = s.charAt(i++);
                switch (e) {
                    case 'n': b.append('\n'); break;
                    case 't': b.append('\t'); break;
                    case 'r': b.append('\r'); break;
                    case 'b': b.append('\b'); break;
                    case 'f': b.append('\f'); break;
                    case 'u': b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                    default: b.append(e);
                }
            }
        }

        static String write(Object v) {
            StringBuilder b = new StringBuilder();
            write(v, b);
            return b.toString();
        }

        static void write(Object v, StringBuilder b) {
            if (v == null) {
                b.append("null");
            } else if (v instanceof Map) {
                b.append('{');
                boolean first = true;
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                    if (!first) b.append(',');
                    first = false;
                    write(e.getKey().toString(), b);
                    b.append(':');
                    write(e.getValue(), b);
                }
                b.append('}');
            } else if (v instanceof Collection) {
                b.append('[');
                boolean first = true;
                for (Object o : (Collection<?>) v) {
                    if (!first) b.append(',');
                    first = false;
                    write(o, b);
                }
                b.append(']');
            } else if (v instanceof BigDecimal) {
                b.append(((BigDecimal) v).toPlainString());
            } else if (v instanceof Number || v instanceof Boolean) {
                b.append(v);
            } else {
                String s = v.toString();
                b.append('"');
                for (char c : s.toCharArray()) {
                    if (c == '"' || c == '\\') b.append('\\').append(c);
                    else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                    else b.append(c);
                }
                b.append('"');
            }
        }
    }
}
