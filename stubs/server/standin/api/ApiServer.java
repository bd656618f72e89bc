/*
 * Stand-in for the app's REST API server, which can't be reached here: a small HTTPS server with
 * real in-memory state (users, tokens, rooms, keys, share codes, favourites, histories, uploaded
 * images), written from what the client in src/main/java/co/jalterel/data/net sends and parses.
 * It answers both host names the app uses: the API (/v2/...) and the website's banner JSON.
 *
 * Run: java -Dstandin.keystore=<PKCS12> -cp <classes>:gson-2.8.6.jar standin.api.ApiServer [port, default 443]
 * Properties: standin.talk.addr (JoinInfo addr/s_addr, default talk.talkapp.example:7443),
 * standin.website.url (share links and banner link, default https://talkapp.example),
 * standin.server_status (status endpoint's server_status, default running).
 */
package standin.api;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.*;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;
import javax.imageio.ImageIO;
import standin.Tls;

public final class ApiServer implements TalkDirectory {
    static final int PER_PAGE = 20;
    static final Duration KEY_LIFETIME = Duration.ofHours(24);
    static final String BANNER_PATH = "/wp-content/uploads/json/app_header_banner_android.json";
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxxx");
    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    private static final Pattern DELETE_USER = Pattern.compile("DELETE /v2/users/(\\d{1,18})");
    private static final Pattern JOIN_SHARECODE = Pattern.compile("POST /v2/rooms/join/([^/]+)");
    private static final Pattern ROOM = Pattern.compile("(\\w+) /v2/room/(\\d{1,18})(/\\w+)?");

    static final class User {
        long id;
        String type; // guest | registration | facebook
        String email, salt, passwordHash, nickname, firstName, lastName, icon;
        boolean dm, mute;
        Instant created, updated, refreshed;
        final JsonArray earpieces = new JsonArray();
        final Map<Long, Instant> favourites = new HashMap<>(); // room id -> when favoured
        final Map<Long, Instant> histories = new HashMap<>(); // room id -> last joined
    }

    static final class Room {
        long id;
        String name, icon, background, sharecode, key;
        Instant created, updated, keyExpiry;
        boolean recording;
        final Map<Long, Instant> members = new LinkedHashMap<>(); // user id -> joined the room
        final Set<Long> connected = new HashSet<>();
    }

    record Blob(String contentType, byte[] bytes) { }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final String talkAddr = System.getProperty("standin.talk.addr", "talk.talkapp.example:7443");
    private final String websiteUrl = System.getProperty("standin.website.url", "https://talkapp.example");
    private final HttpsServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final byte[] bannerPng = bannerPng();

    // All state below is guarded by this.
    private long lastUserId, lastRoomId, lastFileId;
    private final Map<Long, User> users = new HashMap<>();
    private final Map<String, Long> tokens = new HashMap<>(); // token -> user id
    private final Map<Long, Room> rooms = new HashMap<>();
    private final Map<String, long[]> joinKeys = new HashMap<>(); // joinkey -> {user id, room id}
    private final Map<String, Blob> files = new HashMap<>(); // name under /files/ -> image

    private ApiServer(int port) throws Exception {
        server = HttpsServer.create(new InetSocketAddress(port), 64);
        server.setHttpsConfigurator(new HttpsConfigurator(Tls.context()));
        server.createContext("/", this::handle);
        server.setExecutor(executor);
    }

    public static ApiServer start(int port) throws Exception {
        ApiServer api = new ApiServer(port);
        api.server.start();
        return api;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 443;
        start(port);
        System.out.println("API stand-in listening on https://0.0.0.0:" + port);
        Thread.currentThread().join(); // the server's own threads do the work
    }

    // ---- TalkDirectory ----

    @Override
    public synchronized long[] resolveJoinKey(String joinkey) {
        long[] entry = joinkey == null ? null : joinKeys.get(joinkey);
        return entry == null ? null : entry.clone();
    }

    @Override
    public synchronized void setConnected(long roomId, long userId, boolean connected) {
        Room room = rooms.get(roomId);
        if (room == null) return;
        if (connected && room.members.containsKey(userId)) room.connected.add(userId);
        else room.connected.remove(userId);
    }

    // ---- HTTP plumbing ----

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        try {
            Request rq = new Request(exchange);
            if (rq.path.startsWith("/v2/")) {
                JsonElement data;
                synchronized (this) {
                    data = route(rq);
                }
                send(exchange, 200, obj("status", "ok", "data", data));
            } else {
                website(rq);
            }
        } catch (ApiError e) {
            status = e.httpStatus();
            send(exchange, status, obj("status", "error", "code", e.code, "title", e.title, "message", e.getMessage()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            send(exchange, status, obj("status", "error", "code", 500001, "title", "Server error", "message", e.toString()));
        }
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + status);
    }

    private void send(HttpExchange exchange, int status, JsonElement json) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", gson.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The website host's banner, and the images this server hands out URLs for. */
    private void website(Request rq) throws IOException {
        Blob blob = null;
        if (rq.method.equals("GET") && rq.path.equals(BANNER_PATH)) {
            send(rq.exchange, 200, obj("image", rq.origin() + "/banner.png", "link", websiteUrl + "/",
                    "visible_condition", "always"));
            return;
        } else if (rq.method.equals("GET") && rq.path.equals("/banner.png")) {
            blob = new Blob("image/png", bannerPng);
        } else if (rq.method.equals("GET") && rq.path.startsWith("/files/")) {
            synchronized (this) {
                blob = files.get(rq.path.substring("/files/".length()));
            }
        }
        if (blob == null) throw new ApiError(404000, "Not found", "nothing at " + rq.method + " " + rq.path);
        send(rq.exchange, 200, blob.contentType(), blob.bytes());
    }

    // ---- routing ----

    private JsonElement route(Request rq) {
        String call = rq.method + " " + rq.path;
        switch (call) {
            case "GET /v2/api/status/android": return obj("min_version", "0.0.0", // compared part by part as numbers by the client
                    "server_status", System.getProperty("standin.server_status", "running"), "message_ja", "",
                    "message_en", "", "google_play_url", "https://play.google.com/store/apps/details?id=co.jalterel.go");
            case "POST /v2/users/gen": return tokenJson(newUser("guest"), null);
            case "POST /v2/users/guest_register": return guestRegister(rq);
            case "POST /v2/users/earpieces": return earpiece(rq, me(rq));
            case "POST /v2/users/register": return register(rq);
            case "POST /v2/users/signup/facebook": return signupFacebook(rq);
            case "POST /v2/gettoken": return getToken(rq);
            case "GET /v2/reset_password": return resetPassword(rq);
            case "GET /v2/users": return userJson(me(rq), null);
            case "PATCH /v2/users": return updateUser(rq, me(rq));
            case "PATCH /v2/users/change_password": return changePassword(rq, me(rq));
            case "POST /v2/rooms": return createRoom(rq, me(rq));
            case "GET /v2/rooms/histories": return page(rq, me(rq), true);
            case "GET /v2/rooms/favorites": return page(rq, me(rq), false);
            case "POST /v2/rooms/join": return joinWithKey(rq, me(rq));
            default: break;
        }
        Matcher m = DELETE_USER.matcher(call);
        if (m.matches()) return deleteUser(me(rq), Long.parseLong(m.group(1)));
        Matcher share = JOIN_SHARECODE.matcher(call);
        if (share.matches()) {
            User me = me(rq);
            String code = share.group(1);
            Room r = rooms.values().stream().filter(x -> x.sharecode.equalsIgnoreCase(code)).findFirst()
                    .orElseThrow(() -> new ApiError(404002, "Invalid share code", "no room has the share code " + code));
            return joinInfo(r, me);
        }
        m = ROOM.matcher(call);
        if (!m.matches()) throw new ApiError(404000, "Not found", "no such endpoint: " + call);
        User me = me(rq);
        Room room = rooms.get(Long.parseLong(m.group(2)));
        if (room == null) throw new ApiError(404001, "Room not found", "no room with id " + m.group(2));
        switch (m.group(1) + " " + (m.group(3) == null ? "" : m.group(3))) {
            case "GET ": return roomJson(room, me);
            case "PATCH ": return updateRoom(rq, member(room, me), me);
            case "GET /key": return roomKey(member(room, me));
            case "GET /url": return obj("url", shareUrl(member(room, me)));
            case "POST /join": return joinInfo(member(room, me), me);
            case "POST /leave": return leave(room, me);
            case "POST /recording": return recording(rq, member(room, me));
            case "POST /favorite": return favourite(room, me, true);
            case "DELETE /favorite": return favourite(room, me, false);
            case "DELETE /history": me.histories.remove(room.id); return new JsonObject();
            default: throw new ApiError(404000, "Not found", "no such endpoint: " + call);
        }
    }

    /** The user whose token is in X-BONX-TOKEN ("JWT <token>"); 401 when unknown. */
    private User me(Request rq) {
        String token = token(rq);
        User u = token == null || !tokens.containsKey(token) ? null : users.get(tokens.get(token));
        if (u == null) throw new ApiError(401001, "Unauthorized", "unknown or missing token");
        return u;
    }

    /** The token of X-BONX-TOKEN, or null for none ("JWT null" is what the client sends without one). */
    private static String token(Request rq) {
        String h = rq.header("X-BONX-TOKEN");
        if (h == null) return null;
        h = h.trim();
        if (h.regionMatches(true, 0, "JWT ", 0, 4)) h = h.substring(4).trim();
        return h.isEmpty() || h.equals("null") ? null : h;
    }

    private static Room member(Room room, User me) {
        if (!room.members.containsKey(me.id)) throw new ApiError(403002, "Forbidden", "not a member of room " + room.id);
        return room;
    }

    private static void registered(User me) {
        if (me.type.equals("guest")) throw new ApiError(403001, "Registration required", "not permitted for a guest user");
    }

    // ---- users ----

    private User newUser(String type) {
        User u = new User();
        u.id = ++lastUserId;
        u.type = type;
        u.created = u.updated = u.refreshed = Instant.now();
        users.put(u.id, u);
        return u;
    }

    /** BonxToken {id, token}; a new token when token is null. */
    private JsonObject tokenJson(User u, String token) {
        if (token == null) {
            token = randomHex(24);
            tokens.put(token, u.id);
        }
        return obj("id", u.id, "token", token);
    }

    private JsonObject guestRegister(Request rq) {
        String nickname = nickname(rq.param("nickname"));
        String icon = rq.file("icon") == null ? null : storeImage(rq, rq.file("icon"), "icon");
        User u = newUser("guest");
        u.nickname = nickname;
        u.icon = icon;
        return tokenJson(u, null);
    }

    private JsonObject earpiece(Request rq, User me) {
        JsonObject e = obj("model", rq.required("model"), "serial", rq.required("serial"),
                "firmware_version", rq.param("firmware_version"), "registered_at", date(Instant.now()));
        for (int i = me.earpieces.size() - 1; i >= 0; i--) { // one entry per device
            JsonObject old = me.earpieces.get(i).getAsJsonObject();
            if (old.get("model").equals(e.get("model")) && old.get("serial").equals(e.get("serial"))) me.earpieces.remove(i);
        }
        me.earpieces.add(e);
        me.updated = Instant.now();
        return new JsonObject();
    }

    /** Email sign-up: turns the calling guest into a registered user (same token), or makes a new one. */
    private JsonObject register(Request rq) {
        String email = email(rq.required("email"), null);
        String password = password(rq.required("password"));
        String token = token(rq);
        User u = token == null ? newUser("registration") : me(rq);
        if (token != null && !u.type.equals("guest")) throw new ApiError(409002, "Already registered", "this user is already registered");
        u.type = "registration";
        u.email = email;
        setPassword(u, password);
        u.updated = Instant.now();
        return tokenJson(u, token);
    }

    /** Facebook sign-up/sign-in: one facebook user per email (a new one each time without email). */
    private JsonObject signupFacebook(Request rq) {
        rq.required("access_token");
        String email = rq.param("email") == null || rq.param("email").isBlank() ? null : rq.param("email").trim();
        User u = email == null ? null : byEmail(email);
        if (u != null && !u.type.equals("facebook")) {
            throw new ApiError(409001, "Email already registered", email + " is registered with a password");
        }
        if (u == null) {
            if (email != null) email(email, null);
            u = newUser("facebook");
            u.email = email;
        }
        u.firstName = rq.param("first_name");
        u.lastName = rq.param("last_name");
        if (rq.param("icon_url") != null && !rq.param("icon_url").isBlank()) u.icon = rq.param("icon_url");
        u.updated = u.refreshed = Instant.now();
        return tokenJson(u, null);
    }

    private JsonObject getToken(Request rq) {
        User u = byEmail(rq.required("email"));
        if (u == null || u.passwordHash == null || !hash(u.salt, rq.required("password")).equals(u.passwordHash)) {
            throw new ApiError(400005, "Sign-in failed", "wrong email or password");
        }
        u.refreshed = Instant.now();
        return tokenJson(u, null);
    }

    private JsonObject resetPassword(Request rq) {
        String email = rq.required("email");
        if (!EMAIL.matcher(email).matches()) throw new ApiError(400002, "Invalid email", "not an email address: " + email);
        User u = byEmail(email);
        if (u == null || u.passwordHash == null) throw new ApiError(404003, "Not found", "no account with a password for " + email);
        System.out.println("(would mail a password reset link to " + email + ")");
        return new JsonObject();
    }

    /** PATCH /v2/users: whichever of the query or multipart parameters are present. */
    private JsonObject updateUser(Request rq, User me) {
        if (rq.param("first_name") != null) me.firstName = rq.param("first_name").trim();
        if (rq.param("last_name") != null) me.lastName = rq.param("last_name").trim();
        if (rq.param("nickname") != null) {
            me.nickname = nickname(rq.param("nickname"));
            if (me.nickname == null) throw ApiError.badRequest("nickname must not be blank");
        }
        if (rq.file("icon") != null) me.icon = storeImage(rq, rq.file("icon"), "icon");
        if (rq.param("email") != null) {
            registered(me);
            me.email = email(rq.param("email").trim(), me);
        }
        Boolean dm = rq.bool("is_dm"), mute = rq.bool("is_mute");
        if (dm != null) me.dm = dm;
        if (mute != null) me.mute = mute;
        me.updated = Instant.now();
        return userJson(me, null);
    }

    private JsonObject changePassword(Request rq, User me) {
        registered(me);
        if (me.passwordHash == null || !hash(me.salt, rq.required("old_password")).equals(me.passwordHash)) {
            throw new ApiError(400004, "Wrong password", "old_password does not match");
        }
        setPassword(me, password(rq.required("new_password")));
        me.updated = Instant.now();
        return new JsonObject();
    }

    private JsonObject deleteUser(User me, long id) {
        if (id != me.id) throw new ApiError(403003, "Forbidden", "a user can only delete itself");
        for (Room r : rooms.values()) {
            r.members.remove(id);
            r.connected.remove(id);
        }
        users.remove(id);
        tokens.values().removeIf(v -> v == id);
        joinKeys.values().removeIf(v -> v[0] == id);
        return new JsonObject();
    }

    private User byEmail(String email) {
        return users.values().stream().filter(u -> u.email != null && u.email.equalsIgnoreCase(email.trim()))
                .findFirst().orElse(null);
    }

    /** A well-formed email nobody but self uses. */
    private String email(String email, User self) {
        if (!EMAIL.matcher(email).matches()) throw new ApiError(400002, "Invalid email", "not an email address: " + email);
        User owner = byEmail(email);
        if (owner != null && owner != self) throw new ApiError(409001, "Email already registered", email + " is already in use");
        return email;
    }

    private static String password(String password) {
        if (password.length() < 6) throw new ApiError(400003, "Password too short", "a password needs at least 6 characters");
        return password;
    }

    /** Trimmed nickname (the app allows 30 characters), null when blank. */
    private static String nickname(String nickname) {
        if (nickname == null || nickname.isBlank()) return null;
        if (nickname.trim().length() > 30) throw new ApiError(400006, "Nickname too long", "a nickname has at most 30 characters");
        return nickname.trim();
    }

    private void setPassword(User u, String password) {
        u.salt = randomHex(8);
        u.passwordHash = hash(u.salt, password);
    }

    /**
     * BonxUser. In a room's users[]/members[], status is the connection to that room and
     * created_at is when the user joined it (the client dates default room names by the first
     * user's created_at); email and earpieces are only shown to the user itself.
     */
    private JsonObject userJson(User u, Room in) {
        boolean connected = in != null ? in.connected.contains(u.id)
                : rooms.values().stream().anyMatch(r -> r.connected.contains(u.id));
        JsonObject o = obj("id", u.id, "type", u.type, "status", connected ? "connected" : "disconnected",
                "subscription_type", "free", "registered", !u.type.equals("guest"), "nickname", u.nickname,
                "first_name", u.firstName, "last_name", u.lastName, "icon", u.icon, "is_dm", u.dm, "is_mute", u.mute,
                "is_silent", false, "is_test", false, "created_at", date(in != null ? in.members.get(u.id) : u.created),
                "updated_at", date(u.updated), "refreshd_at", date(u.refreshed));
        if (in == null) {
            o.addProperty("email", u.email);
            o.add("earpieces", u.earpieces.deepCopy());
        }
        return o;
    }

    // ---- rooms ----

    private JsonObject createRoom(Request rq, User me) {
        Room r = new Room();
        r.id = ++lastRoomId;
        r.created = r.updated = Instant.now();
        String name = rq.param("name");
        r.name = name == null || name.isBlank()
                ? "Room " + DateTimeFormatter.ofPattern("MM/dd HH:mm").format(LocalDateTime.now()) : roomName(name);
        do {
            r.sharecode = randomHex(5);
        } while (rooms.values().stream().anyMatch(x -> x.sharecode.equalsIgnoreCase(r.sharecode)));
        rooms.put(r.id, r);
        return joinInfo(r, me);
    }

    private JsonObject joinWithKey(Request rq, User me) {
        String key = rq.required("key").replaceAll("\\s", "");
        Room r = rooms.values().stream().filter(x -> key.equals(x.key) && x.keyExpiry.isAfter(Instant.now())).findFirst()
                .orElseThrow(() -> new ApiError(400007, "Invalid room key", "no room has the key " + key + " (or it expired)"));
        return joinInfo(r, me);
    }

    /** JoinInfo. Joins (or rejoins) the user: member, top of the history, a fresh joinkey for the talk server. */
    private JsonObject joinInfo(Room r, User me) {
        Instant now = Instant.now();
        r.members.putIfAbsent(me.id, now);
        me.histories.put(r.id, now);
        joinKeys.values().removeIf(v -> v[0] == me.id && v[1] == r.id);
        String joinkey = randomHex(16);
        joinKeys.put(joinkey, new long[] {me.id, r.id});
        return obj("addr", talkAddr, "s_addr", talkAddr, "joinkey", joinkey, "room_id", r.id);
    }

    private JsonObject updateRoom(Request rq, Room r, User me) {
        if (rq.param("name") != null) r.name = roomName(rq.param("name"));
        if (rq.file("icon") != null) r.icon = storeImage(rq, rq.file("icon"), "room-icon");
        if (rq.file("background") != null) r.background = storeImage(rq, rq.file("background"), "room-background");
        r.updated = Instant.now();
        return roomJson(r, me);
    }

    private static String roomName(String name) {
        if (name.isBlank()) throw ApiError.badRequest("name must not be blank");
        if (name.trim().length() > 50) throw new ApiError(400008, "Room name too long", "a room name has at most 50 characters");
        return name.trim();
    }

    /** RoomKey: the room's current 6-digit key, or a new one valid for KEY_LIFETIME. */
    private JsonObject roomKey(Room r) {
        Instant now = Instant.now();
        while (r.key == null || !r.keyExpiry.isAfter(now)) {
            String key = String.format("%06d", random.nextInt(1_000_000));
            if (rooms.values().stream().noneMatch(x -> key.equals(x.key) && x.keyExpiry.isAfter(now))) {
                r.key = key;
                r.keyExpiry = now.plus(KEY_LIFETIME);
            }
        }
        return obj("key", r.key, "expired_at", date(r.keyExpiry));
    }

    /** The client's deep link takes the code from a path ending in ".../sharecode/<code>" (3+ segments). */
    private String shareUrl(Room r) {
        return websiteUrl + "/room/sharecode/" + r.sharecode;
    }

    /** Leaving a room ends the membership: it drops out of the user's histories and favourites too. */
    private JsonObject leave(Room r, User me) {
        r.members.remove(me.id);
        r.connected.remove(me.id);
        me.histories.remove(r.id);
        me.favourites.remove(r.id);
        joinKeys.values().removeIf(v -> v[0] == me.id && v[1] == r.id);
        return new JsonObject();
    }

    private JsonObject recording(Request rq, Room r) {
        Boolean on = rq.bool("is_recording");
        if (on == null) throw ApiError.badRequest("is_recording is required");
        r.recording = on;
        r.updated = Instant.now();
        return new JsonObject();
    }

    private JsonObject favourite(Room r, User me, boolean on) {
        registered(me);
        if (on) me.favourites.putIfAbsent(member(r, me).id, Instant.now());
        else me.favourites.remove(r.id);
        return new JsonObject();
    }

    /** Histories or favourites, newest first, PER_PAGE a page from ?page=1; totals in headers. */
    private JsonArray page(Request rq, User me, boolean histories) {
        Map<Long, Instant> entries = histories ? me.histories : me.favourites;
        entries.keySet().removeIf(id -> !rooms.containsKey(id));
        List<Map.Entry<Long, Instant>> sorted = new ArrayList<>(entries.entrySet());
        sorted.sort(Map.Entry.<Long, Instant>comparingByValue().reversed());
        int page;
        try {
            page = rq.param("page") == null ? 1 : Math.max(1, Integer.parseInt(rq.param("page").trim()));
        } catch (NumberFormatException e) {
            throw ApiError.badRequest("page must be a number");
        }
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * PER_PAGE; i < Math.min(sorted.size(), page * PER_PAGE); i++) {
            out.add(roomJson(rooms.get(sorted.get(i).getKey()), me));
        }
        Headers headers = rq.exchange.getResponseHeaders();
        headers.set("X-Total-Count", String.valueOf(sorted.size()));
        headers.set("Total", String.valueOf(sorted.size()));
        headers.set("Per-Page", String.valueOf(PER_PAGE));
        return out;
    }

    /** Room as the viewer sees it; users[] and members[] both list the members in joining order. */
    private JsonObject roomJson(Room r, User viewer) {
        JsonArray members = new JsonArray();
        for (Long id : r.members.keySet()) members.add(userJson(users.get(id), r));
        return obj("id", r.id, "name", r.name, "users", members, "members", members.deepCopy(),
                "created_at", date(r.created), "updated_at", date(r.updated), "sharecode", r.sharecode,
                "icon", r.icon, "url", shareUrl(r), "background", r.background,
                "is_favorite", viewer.favourites.containsKey(r.id), "is_recording", r.recording);
    }

    // ---- images and small helpers ----

    /** Keeps an uploaded image and returns the URL it is served back at (same host the client used). */
    private String storeImage(Request rq, Request.Part part, String kind) {
        byte[] b = part.bytes();
        String type = (b[0] & 0xff) == 0x89 && b.length > 8 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G' ? "png"
                : (b[0] & 0xff) == 0xff && b.length > 3 && (b[1] & 0xff) == 0xd8 ? "jpeg"
                : b.length > 6 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F' ? "gif"
                : b.length > 12 && b[0] == 'R' && b[1] == 'I' && b[8] == 'W' && b[9] == 'E' ? "webp" : null;
        if (type == null) throw new ApiError(400009, "Not an image", part.filename() + " is not a PNG, JPEG, GIF or WebP image");
        String name = kind + "-" + (++lastFileId) + "." + type;
        files.put(name, new Blob("image/" + type, b));
        return rq.origin() + "/files/" + name;
    }

    private static byte[] bannerPng() {
        System.setProperty("java.awt.headless", "true");
        BufferedImage img = new BufferedImage(720, 180, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setPaint(new GradientPaint(0, 0, new Color(0x1e88e5), 720, 180, new Color(0x26c6da)));
        g.fillRect(0, 0, 720, 180);
        g.setColor(Color.WHITE);
        g.fillRoundRect(40, 60, 300, 24, 12, 12);
        g.fillRoundRect(40, 100, 200, 16, 8, 8);
        g.fillOval(560, 30, 120, 120);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** A JsonObject from name, value pairs; null values are left out of the reply by Gson. */
    static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            o.add((String) pairs[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement e ? e
                    : v instanceof Number n ? new JsonPrimitive(n) : v instanceof Boolean b ? new JsonPrimitive(b)
                    : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    /** ISO-8601 with offset, e.g. 2024-05-01T09:30:00+09:00. */
    private static String date(Instant t) {
        return t == null ? null : ISO.format(t.atZone(ZoneId.systemDefault()));
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    private static String hash(String salt, String password) {
        try {
            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            return HexFormat.of().formatHex(sha.digest((salt + ":" + password).getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
