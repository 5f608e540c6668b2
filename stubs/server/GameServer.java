package server;

import com.mivaria.operate.support.security.Sign;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the game's server (not the real one): config, accounts, client codes, the
 * anti-addiction heartbeat, reports, the user-center pages and the vending app's apk. It keeps
 * everything in memory and computes each answer from the request. Start it on 127.0.0.1, port 0,
 * and point the SDK's Options.server at base().
 */
public class GameServer {

    /** Seconds a minor may play a day. */
    public static final int DAILY_LIMIT = 120;
    /** Seconds between two heartbeats of a minor. */
    public static final int INTERVAL = 60;

    public final JSONObject config;
    /** The last code sent to each phone: how a run reads the code it "sent". */
    public final Map<String, String> codes = new HashMap<>();
    /** Each report and event posted, as its form fields. */
    public final List<Map<String, String>> reports = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> events = new CopyOnWriteArrayList<>();
    /** "ok" signs heartbeat answers, "bad" signs them wrongly, "none" leaves the sign out. */
    public String signMode = "ok";
    public final byte[] apk = new byte[40000];
    /** While true, the apk is answered with 503, as by a server that is down. */
    public boolean apkDown;

    private final Map<String, JSONObject> users = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    /** Each client code issued and not yet used, with its uid: the user-center page takes it once. */
    private final Map<String, String> clientCodes = new HashMap<>();
    /** Seconds each uid played today. */
    public final Map<String, Integer> played = new HashMap<>();
    private final Random random = new Random();
    private final HttpServer http;

    public GameServer() throws IOException {
        random.nextBytes(apk);
        try {
            config = new JSONObject()
                    .put("anti", new JSONObject().put("retry_limit", 2).put("retry_interval", 1).put("ptid", "pt1")
                            .put("secret", "s3cret").put("sign_required", true))
                    .put("health", new JSONObject().put("enabled", true).put("error_limit", 1))
                    .put("protocol", "Play fair and keep your account safe.")
                    .put("vending_package", "com.ssbq.vending")
                    .put("vending_apk", "https://dl.game.example/vending/latest");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Adds an account; adults skip the playtime limit. */
    public synchronized JSONObject addUser(String account, String password, boolean adult) {
        try {
            JSONObject user = new JSONObject().put("uid", String.valueOf(10000 + users.size())).put("account", account)
                    .put("nick", "Player " + account).put("mobile", "138****0000").put("encrypt_mobile", Sign.md5(account))
                    .put("avatar", "https://img.game.example/" + account + ".png").put("password", password).put("adult", adult);
            users.put(account, user);
            return user;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : ((query == null ? "" : query) + "&" + body).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        try {
            route(ex, ex.getRequestURI().getPath(), q);
        } catch (JSONException e) {
            send(ex, HttpURLConnection.HTTP_INTERNAL_ERROR, e.toString(), "text/plain");
        }
    }

    private void route(HttpExchange ex, String path, Map<String, String> q) throws IOException, JSONException {
        JSONObject user = users.get(q.get("account"));
        JSONObject self = byToken(q.containsKey("access_token") ? q.get("access_token") : q.get("token"));
        switch (path) {
            case "/config":
                send(ex, HttpURLConnection.HTTP_OK, config.toString(), "application/json");
                return;
            case "/login":
                answer(ex, user != null && user.getString("password").equals(q.get("password")) ? login(user) : null, "Wrong account or password");
                return;
            case "/register":
                boolean free = user == null && !q.getOrDefault("account", "").isEmpty() && !q.getOrDefault("password", "").isEmpty();
                answer(ex, free ? login(addUser(q.get("account"), q.get("password"), false)) : null,
                        user != null ? "The account already exists" : "Account and password are required");
                return;
            case "/code/send":
                String phone = q.getOrDefault("phone", "");
                if (phone.matches("\\d{11}")) {
                    codes.put(phone, String.format("%06d", random.nextInt(1000000)));
                }
                answer(ex, codes.containsKey(phone) ? new JSONObject() : null, "Enter a valid phone number");
                return;
            case "/code/login":
                String sent = codes.remove(q.get("phone"));
                boolean match = sent != null && sent.equals(q.get("code"));
                JSONObject owner = users.get(q.get("phone"));
                answer(ex, match ? login(owner != null ? owner : addUser(q.get("phone"), "", false)) : null, "Wrong code");
                return;
            case "/guest":
                String guest = "guest-" + q.get("device");
                answer(ex, login(users.containsKey(guest) ? users.get(guest) : addUser(guest, "", false)), null);
                return;
            case "/client_code":
                String issued = self == null ? null : Sign.md5(self.getString("uid") + random.nextLong());
                if (issued != null) {
                    clientCodes.put(issued, self.getString("uid"));
                }
                answer(ex, issued == null ? null : new JSONObject().put("code", issued), "Not logged in");
                return;
            case "/accounts":
                JSONArray list = new JSONArray();
                for (JSONObject u : users.values()) {
                    list.put(new JSONObject().put("account", u.getString("account")).put("default", u == self));
                }
                answer(ex, self == null ? null : new JSONObject().put("accounts", list), "Not logged in");
                return;
            case "/switch":
                answer(ex, self != null && user != null ? login(user) : null, "The account cannot be switched to");
                return;
            case "/adult":
                answer(ex, self == null ? null : new JSONObject().put("adult", self.getBoolean("adult")), "Not logged in");
                return;
            case "/heartbeat":
                heartbeat(ex, q, self);
                return;
            case "/report":
                reports.add(q);
                answer(ex, new JSONObject(), null);
                return;
            case "/event":
                events.add(q);
                answer(ex, new JSONObject(), null);
                return;
            case "/index":
            case "/feedback":
                boolean known = path.equals("/feedback") || clientCodes.remove(q.getOrDefault("code", "")) != null;
                send(ex, known ? HttpURLConnection.HTTP_OK : HttpURLConnection.HTTP_UNAUTHORIZED, "<html><body>" + path.substring(1) + " " + q + "</body></html>", "text/html");
                return;
            case "/vending/latest":
                ex.getResponseHeaders().add("Location", "https://dl.game.example/files/" + q.getOrDefault("file", "vending-1.apk"));
                send(ex, HttpURLConnection.HTTP_MOVED_TEMP, "", "text/plain");
                return;
            case "/files/vending-1.apk":
                if (apkDown) {
                    send(ex, HttpURLConnection.HTTP_UNAVAILABLE, "down", "text/plain");
                } else {
                    sendApk(ex);
                }
                return;
            default:
                send(ex, HttpURLConnection.HTTP_NOT_FOUND, "not found", "text/plain");
        }
    }

    private JSONObject byToken(String token) {
        for (JSONObject u : users.values()) {
            if (token != null && !token.isEmpty() && token.equals(u.optString("token"))) {
                return u;
            }
        }
        return null;
    }

    /** A new token for the user, and the user as a login answer gives it. */
    private JSONObject login(JSONObject user) throws JSONException {
        user.put("token", Sign.md5(user.getString("uid") + random.nextLong()));
        JSONObject result = new JSONObject(user.toString());
        result.remove("password");
        return result;
    }

    /**
     * 401 for an unknown access token, 402 for a session token that is not the current one; an
     * adult gets 100; a minor gets 200 with the next countdown, 201 with a notice of the seconds
     * left when less than one interval is left, or a block once the day's time is used. A
     * heartbeat without a token gets the uid's session token.
     */
    private void heartbeat(HttpExchange ex, Map<String, String> q, JSONObject self) throws IOException, JSONException {
        JSONObject result = new JSONObject();
        int code;
        String uid = q.get("uid");
        String token = q.getOrDefault("token", "");
        if (self == null || !self.getString("uid").equals(uid)) {
            code = 401;
        } else if (!token.isEmpty() && !token.equals(sessions.get(uid))) {
            code = 402;
        } else {
            sessions.putIfAbsent(uid, Sign.md5(uid + random.nextLong()));
            result.put("token", sessions.get(uid));
            if (self.getBoolean("adult")) {
                code = 100;
                result.put("status", 0).put("sub_status", 0);
            } else {
                int total = played.getOrDefault(uid, 0) + Integer.parseInt(q.getOrDefault("duration", "0"));
                played.put(uid, total);
                result.put("status", 1).put("sub_status", total >= DAILY_LIMIT ? 2 : 1);
                if (total >= DAILY_LIMIT) {
                    code = 203;
                    result.put("block", "Your playtime for today is used up.").put("extra", new JSONObject().put("title", "Time is up"));
                } else if (DAILY_LIMIT - total < INTERVAL) {
                    code = 201;
                    result.put("notice", (DAILY_LIMIT - total) + " seconds of playtime are left today.")
                            .put("countdown", DAILY_LIMIT - total);
                } else {
                    code = 200;
                    result.put("countdown", INTERVAL);
                }
            }
        }
        JSONObject json = new JSONObject().put("code", code).put("message", "success").put("result", result);
        String sign = Sign.md5(json + config.getJSONObject("anti").getString("secret"));
        if (!signMode.equals("none")) {
            json.put("sign", signMode.equals("ok") ? sign : Sign.md5(sign));
        }
        send(ex, HttpURLConnection.HTTP_OK, json.toString(), "application/json");
    }

    private void answer(HttpExchange ex, JSONObject result, String refusal) throws IOException, JSONException {
        JSONObject json = result != null ? new JSONObject().put("code", 0).put("message", "success").put("result", result)
                : new JSONObject().put("code", 1).put("message", refusal);
        send(ex, HttpURLConnection.HTTP_OK, json.toString(), "application/json");
    }

    /** The apk's bytes, from the Range's start when there is one. */
    private void sendApk(HttpExchange ex) throws IOException {
        String range = ex.getRequestHeaders().getFirst("Range");
        int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D*(\\d+)-.*", "$1"));
        ex.getResponseHeaders().add("Content-Type", "application/vnd.android.package-archive");
        ex.sendResponseHeaders(range == null ? HttpURLConnection.HTTP_OK : HttpURLConnection.HTTP_PARTIAL, ex.getRequestMethod().equals("HEAD") ? -1 : apk.length - from);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(apk, from, apk.length - from);
        }
    }

    private void send(HttpExchange ex, int code, String body, String type) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", type);
        if (ex.getRequestMethod().equals("HEAD")) {
            ex.sendResponseHeaders(code, -1);
            ex.close();
            return;
        }
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
