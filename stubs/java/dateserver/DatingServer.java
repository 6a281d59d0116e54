// Stand-in for the app's server (every URL ending /api/date/app.php), which can't be had here:
// an in-memory store seeded from seed.json, served over HTTP on 127.0.0.1.
package dateserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONObject;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class DatingServer {
    private static final long DAY = 24L * 3600 * 1000;
    private static final String GALLERY = "gallery_pic_1 gallery_pic_2 gallery_pic_3 gallery_pic_4 gallery_pic_5 gallery_pic_6";
    private static final String STRINGS = "email name age about image " + GALLERY + " location latitude longitude"
            + " reg_country_code country_code country_name tag_line whatsapp_number whatsapp_country_code"
            + " university_name phone google_photo login_type";
    private static final String RELATIONS = "friendship dating marriage hookup";
    private static final String USER_KEYS = "email name gender age about image " + GALLERY + " age_min age_max"
            + " whatsapp_number university_name location relation_friendship relation_dating relation_marriage relation_hookup";

    private final Map<String, JSONObject> users = new LinkedHashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final JSONArray reports = new JSONArray(), feedback = new JSONArray();
    private JSONArray universities, statuses, conversations;
    public JSONObject config; // version, update URL and message for every user; a test may change them
    private File imageDir;
    private HttpServer http;
    private int counter;

    /** An error reply: {"status":1,"message":...}. */
    private static class Fail extends RuntimeException {
        Fail(String message) { super(message); }
    }

    /** One request's parameters and its optional "image" part. */
    private static class Req {
        final Map<String, String> p = new HashMap<>();
        String fileName;
        byte[] file;

        String get(String k) { return p.getOrDefault(k, ""); }
    }

    public static DatingServer start(int port) {
        try {
            DatingServer s = new DatingServer();
            s.load(new File(System.getProperty("dating.seed", "stubs/server/seed.json")).getAbsoluteFile());
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            s.http.createContext("/api/date/", s::serve);
            s.http.start();
            return s;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    /** The stored user (for tests), or null. */
    public synchronized JSONObject user(String email) { return users.get(email); }

    public static void main(String[] args) {
        DatingServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("http://127.0.0.1:" + s.port() + "/api/date/app.php");
    }

    private void load(File seed) throws Exception {
        JSONObject s = new JSONObject(new String(Files.readAllBytes(seed.toPath()), UTF_8));
        imageDir = new File(seed.getParentFile(), "images");
        config = s.getJSONObject("config");
        universities = s.getJSONArray("universities");
        conversations = s.getJSONArray("conversations");
        statuses = s.getJSONArray("statuses");
        JSONArray list = s.getJSONArray("users");
        for (int i = 0; i < list.length(); i++) {
            JSONObject from = list.getJSONObject(i), u = newUser("");
            for (String k : names(from)) u.put(k, from.get(k));
            users.put(u.getString("email"), u);
        }
        long now = System.currentTimeMillis();
        for (int i = 0; i < statuses.length(); i++) {
            JSONObject st = statuses.getJSONObject(i);
            st.put("created", now - st.optLong("minutes_ago") * 60000);
            st.remove("minutes_ago");
        }
    }

    private static List<String> names(JSONObject o) {
        List<String> l = new ArrayList<>();
        o.keys().forEachRemaining(l::add);
        return l;
    }

    private static JSONObject newUser(String email) throws Exception {
        JSONObject u = new JSONObject();
        for (String k : STRINGS.split(" ")) u.put(k, "");
        for (String r : RELATIONS.split(" ")) u.put("relation_" + r, "false");
        return u.put("email", email).put("gender", 0).put("is_online", 0).put("age_min", 18).put("age_max", 99);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), type = "application/json; charset=utf-8";
        byte[] out = null;
        try {
            if (path.startsWith("/api/date/images/")) {
                String name = path.substring(17);
                out = image(name);
                type = name.endsWith(".png") ? "image/png" : name.endsWith(".gif") ? "image/gif"
                        : name.matches(".*\\.jpe?g") ? "image/jpeg" : "application/octet-stream";
            } else if (path.equals("/api/date/app.php")) {
                JSONObject reply;
                try {
                    reply = handle(parse(ex));
                } catch (Exception e) {
                    reply = new JSONObject().put("status", 1).put("message", String.valueOf(e.getMessage()));
                }
                out = reply.toString().getBytes(UTF_8);
            }
        } catch (Exception e) {
            out = null;
        }
        if (out == null) {
            ex.sendResponseHeaders(HttpURLConnection.HTTP_NOT_FOUND, -1);
            ex.close();
            return;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(HttpURLConnection.HTTP_OK, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private synchronized byte[] image(String name) throws IOException {
        File f = new File(imageDir, name);
        if (uploads.containsKey(name)) return uploads.get(name);
        return !name.contains("..") && f.isFile() ? Files.readAllBytes(f.toPath()) : null;
    }

    /** Reads the query string and the url-encoded or multipart body. */
    private static Req parse(HttpExchange ex) throws IOException {
        Req q = new Req();
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = ex.getRequestBody().readAllBytes();
        String query = ex.getRequestURI().getRawQuery();
        if (ct != null && ct.startsWith("multipart/form-data")) {
            String boundary = ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
            for (String part : new String(body, ISO_8859_1).split(Pattern.quote("--" + boundary))) {
                int h = part.indexOf("\r\n\r\n");
                if (h < 0) continue;
                String head = part.substring(0, h), val = part.substring(h + 4), name = attr(head, "name");
                if (val.endsWith("\r\n")) val = val.substring(0, val.length() - 2);
                if ("image".equals(name)) {
                    q.fileName = attr(head, "filename");
                    q.file = val.getBytes(ISO_8859_1);
                } else if (name != null) {
                    q.p.put(name, new String(val.getBytes(ISO_8859_1), UTF_8));
                }
            }
        } else {
            query = query == null ? new String(body, UTF_8) : query + "&" + new String(body, UTF_8);
        }
        if (query != null) {
            for (String pair : query.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) q.p.put(URLDecoder.decode(pair.substring(0, i), UTF_8), URLDecoder.decode(pair.substring(i + 1), UTF_8));
            }
        }
        return q;
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private synchronized JSONObject handle(Req q) throws Exception {
        JSONObject r = new JSONObject().put("status", 0);
        long now = System.currentTimeMillis();
        switch (q.get("action")) {
            case "ACTION_LOGIN_REGISTER" -> {
                String email = q.get("email_2");
                if (email.isEmpty()) throw new Fail("Email is required");
                JSONObject u = users.get(email);
                if (u == null) {
                    users.put(email, u = newUser(email));
                    set(u, q, "login_type");
                }
                set(u, q, "name phone google_photo");
                r.put("message", "Welcome " + u.getString("name")).put("user", pick(u, USER_KEYS));
            }
            case "ACTION_GET_PROFILE" -> {
                JSONObject u = users.get(q.get("profile_email"));
                if (u == null) throw new Fail("Profile not found");
                JSONObject p = pick(u, "name age location reg_country_code about image whatsapp_number age_min age_max");
                for (String k : (GALLERY + " university_name").split(" ")) {
                    p.put(k, u.getString(k).isEmpty() ? "null" : u.getString(k));
                }
                r.put("profile", p.put("show_whatsapp", u.getString("whatsapp_number").isEmpty() ? 0 : 1));
            }
            case "ACTION_SEARCH_UNIVERSITY" -> {
                JSONArray found = new JSONArray();
                String s = q.get("search_string").toLowerCase();
                for (int i = 0; i < universities.length(); i++) {
                    JSONObject u = universities.getJSONObject(i);
                    if (u.getString("name").toLowerCase().contains(s)) found.put(u);
                }
                r.put("universities", found);
            }
            case "ACTION_CHOOSE_UNIVERSITY" -> {
                me(q).put("university_name", q.get("university_name"));
                r.put("message", "University saved");
            }
            case "ACTION_CHECK_UPDATE" -> r.put("version_code", config.getInt("version_code"))
                    .put("update_url", config.getString("update_url"));
            case "ACTION_CHECK_CRITICAL_INFO" -> r.put("message", config.getString("critical_message"));
            case "ACTION_UPDATE_USER_LOCATION" -> {
                JSONObject me = me(q);
                set(me, q, "latitude longitude location country_code country_name");
                r.put("message", "Location updated").put("location", me.getString("location"));
            }
            case "ACTION_GET_PROFILES_FOR_SWIPE" -> {
                JSONObject me = me(q);
                int g = me.getInt("gender");
                List<JSONObject> found = new ArrayList<>();
                for (JSONObject u : users.values()) {
                    int age = toInt(u.getString("age"), -1);
                    if (u == me || age < me.getInt("age_min") || age > me.getInt("age_max")) continue;
                    if ((g == 1 || g == 2) && u.getInt("gender") != 3 - g) continue;
                    found.add(pick(u, "image name location tag_line email is_online reg_country_code")
                            .put("age", age).put("distance_in_km", km(me, u)));
                }
                found.sort((a, b) -> a.optInt("distance_in_km") - b.optInt("distance_in_km"));
                r.put("users", new JSONArray(found));
            }
            case "ACTION_UPLOAD_USER_PROFILE_PICTURE" -> {
                JSONObject me = me(q);
                String name = store(q, now);
                me.put("image", name);
                r.put("message", "Profile picture updated").put("file_name", name);
            }
            case "ACTION_UPLOAD_PICTURE" -> {
                JSONObject me = me(q);
                String slot = q.get("extra_what_image_being_uploaded");
                if (!slot.matches("profile_pic|gallery_pic_[1-6]|status|chat")) throw new Fail("Unknown picture slot");
                String name = store(q, now);
                if (slot.equals("profile_pic")) me.put("image", name);
                else if (slot.startsWith("gallery_pic_")) me.put(slot, name);
                else if (slot.equals("status")) statuses.put(new JSONObject().put("id", statuses.length() + 1)
                        .put("email", me.getString("email")).put("img", name).put("created", now));
                r.put("message", "Picture uploaded").put("file_name", name);
            }
            case "ACTION_GET_STATUSES" -> {
                JSONArray list = statusList(me(q), 0, now);
                r.put("statuses", list);
                if (list.length() > 0) {
                    r.put("sample_status", new JSONObject().put("img", list.getJSONObject(0).getString("img")));
                }
            }
            case "ACTION_GET_OLD_STATUSES" -> r.put("statuses", statusList(me(q), 1, now));
            case "ACTION_GET_MY_STATUSES" -> r.put("statuses", statusList(me(q), 2, now));
            case "ACTION_UPDATE_CONVERSATION_LAST_OPEN_TIME" -> {
                JSONObject me = me(q), c = null;
                for (int i = 0; i < conversations.length(); i++) {
                    JSONObject ci = conversations.getJSONObject(i);
                    if (ci.getString("row_id").equals(q.get("conversation_id"))) c = ci;
                }
                if (c == null) throw new Fail("Conversation not found");
                c.getJSONObject("last_open").put(me.getString("email"), now);
                r.put("message", "Updated");
            }
            case "ACTION_UPDATE_COUNTRY_CODE" -> {
                me(q).put("country_code", q.get("country_code"));
                r.put("message", "Country code saved");
            }
            case "ACTION_GET_COUNT" -> {
                String email = me(q).getString("email");
                int n = 0;
                for (JSONObject c : conversationsOf(email)) if (!c.getJSONObject("last_open").has(email)) n++;
                r.put("count", n);
            }
            case "ACTION_GET_PEOPLE" -> {
                String email = me(q).getString("email");
                JSONArray people = new JSONArray();
                for (JSONObject c : conversationsOf(email)) {
                    JSONArray e = c.getJSONArray("emails");
                    String other = e.getString(e.getString(0).equals(email) ? 1 : 0);
                    JSONObject u = users.containsKey(other) ? users.get(other) : newUser(other);
                    people.put(new JSONObject().put("conversation_id", c.getString("row_id")).put("email", other)
                            .put("name", u.getString("name")).put("image", u.getString("image")));
                }
                r.put("people", people);
            }
            case "ACTION_UPDATE_WHATSAPP_NUMBER" -> {
                me(q).put("whatsapp_number", q.get("whatsapp_number")).put("whatsapp_country_code", q.get("country_code"));
                r.put("message", "WhatsApp number saved");
            }
            case "ACTION_UPDATE_AGE_RANGE" -> {
                JSONObject me = me(q);
                int min = num(q, "age_min"), max = num(q, "age_max");
                if (min > max) throw new Fail("Minimum age is above maximum age");
                me.put("age_min", min).put("age_max", max);
                r.put("message", "Age range saved");
            }
            case "ACTION_UPDATE_RELATION_TYPE" -> {
                JSONObject me = me(q);
                String t = q.get("relation_type");
                if (!t.matches(RELATIONS.replace(' ', '|'))) throw new Fail("Unknown relation type");
                me.put("relation_" + t, String.valueOf("true".equals(q.get("enabled"))));
                r.put("message", "Saved");
            }
            case "ACTION_UPDATE_PROFILE" -> {
                JSONObject me = me(q);
                if (q.get("name").isEmpty()) throw new Fail("Name is required");
                if (me.getInt("gender") == 0 && q.p.containsKey("gender")) {
                    int g = num(q, "gender");
                    if (g < 0 || g > 2) throw new Fail("Invalid gender");
                    me.put("gender", g);
                }
                set(me, q, "name age about");
                r.put("message", "Profile updated").put("user", pick(me, USER_KEYS));
            }
            case "ACTION_GET_CONVERSATION_ID" -> {
                String email = me(q).getString("email"), other = q.get("other_email");
                if (!users.containsKey(other)) throw new Fail("User not found");
                JSONObject c = null;
                for (JSONObject ci : conversationsOf(email)) {
                    if (has(ci, other)) c = ci;
                }
                if (c == null) {
                    conversations.put(c = new JSONObject().put("row_id", String.valueOf(conversations.length() + 1))
                            .put("emails", new JSONArray().put(email).put(other)).put("last_open", new JSONObject()));
                }
                r.put("conversation", new JSONObject().put("row_id", c.getString("row_id")));
            }
            case "ACTION_REPORT_USER" -> {
                reports.put(new JSONObject().put("email", me(q).getString("email"))
                        .put("reported_email", q.get("reported_email")).put("reason", q.get("reason")).put("time", now));
                r.put("message", "Thank you, we will review this profile");
            }
            case "ACTION_SEND_FEEDBACK" -> {
                JSONObject me = me(q);
                if (q.get("feedback").isEmpty()) throw new Fail("Feedback is empty");
                feedback.put(new JSONObject().put("email", me.getString("email")).put("feedback", q.get("feedback")).put("time", now));
                r.put("message", "Thank you for your feedback");
            }
            default -> throw new Fail("Unknown action");
        }
        return r;
    }

    private JSONObject me(Req q) {
        JSONObject u = users.get(q.get("email"));
        if (u == null) throw new Fail("Unknown user");
        return u;
    }

    /** Copies the given parameters, when sent, onto the user. */
    private static void set(JSONObject u, Req q, String keys) throws Exception {
        for (String k : keys.split(" ")) if (q.p.containsKey(k)) u.put(k, q.get(k));
    }

    private static JSONObject pick(JSONObject u, String keys) throws Exception {
        JSONObject o = new JSONObject();
        for (String k : keys.split(" ")) o.put(k, u.get(k));
        return o;
    }

    private static int toInt(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static int num(Req q, String k) {
        try {
            return Integer.parseInt(q.get(k).trim());
        } catch (NumberFormatException e) {
            throw new Fail("Invalid " + k);
        }
    }

    /** Haversine distance in km, 0 when either side has no coordinates. */
    private static int km(JSONObject a, JSONObject b) {
        try {
            double la1 = Math.toRadians(Double.parseDouble(a.getString("latitude")));
            double la2 = Math.toRadians(Double.parseDouble(b.getString("latitude")));
            double dLo = Math.toRadians(Double.parseDouble(b.getString("longitude")) - Double.parseDouble(a.getString("longitude")));
            double h = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dLo / 2), 2);
            return (int) Math.round(12742 * Math.asin(Math.sqrt(h)));
        } catch (Exception e) {
            return 0;
        }
    }

    /** Keeps an uploaded picture under a fresh name. */
    private String store(Req q, long now) {
        if (q.file == null) throw new Fail("No image");
        String fn = q.fileName == null ? "" : q.fileName;
        String name = now + "_" + (++counter) + "." + (fn.contains(".") ? fn.substring(fn.lastIndexOf('.') + 1) : "jpg");
        uploads.put(name, q.file);
        return name;
    }

    /** mode 0: others' of the last 24 h, 1: others' older, 2: the requester's own; newest first. */
    private JSONArray statusList(JSONObject me, int mode, long now) throws Exception {
        List<JSONObject> l = new ArrayList<>();
        for (int i = 0; i < statuses.length(); i++) {
            JSONObject s = statuses.getJSONObject(i);
            boolean mine = s.getString("email").equals(me.getString("email")), recent = s.getLong("created") > now - DAY;
            if (mode == 2 ? mine : !mine && recent == (mode == 0)) l.add(s);
        }
        l.sort((a, b) -> Long.compare(b.optLong("created"), a.optLong("created")));
        JSONArray out = new JSONArray();
        for (JSONObject s : l) {
            JSONObject u = users.get(s.getString("email"));
            out.put(new JSONObject().put("id", s.get("id")).put("email", s.getString("email"))
                    .put("name", u == null ? "" : u.getString("name")).put("img", s.getString("img")));
        }
        return out;
    }

    private List<JSONObject> conversationsOf(String email) throws Exception {
        List<JSONObject> l = new ArrayList<>();
        for (int i = 0; i < conversations.length(); i++) {
            if (has(conversations.getJSONObject(i), email)) l.add(conversations.getJSONObject(i));
        }
        return l;
    }

    private static boolean has(JSONObject c, String email) throws Exception {
        JSONArray e = c.getJSONArray("emails");
        return e.getString(0).equals(email) || e.getString(1).equals(email);
    }
}
