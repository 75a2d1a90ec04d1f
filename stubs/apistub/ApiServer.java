// Stand-in for the app's API server, which can't be had here: a small HTTP server on this machine
// (com.sun.net.httpserver) that keeps its state in memory, seeded at start, and computes every
// reply from that state and the request, in the shapes the app reads. No SMS gateway exists here:
// sendotp.php writes the code to this server's log.
// Start: mvn -q compile exec:java   (serves http://127.0.0.1:8765, the app's api_url)
package apistub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Clock;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ApiServer {
    public static final int PORT = 8765;
    static final DateTimeFormatter WHEN = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss");
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    static final String[] PANAS = {"128", "236", "470", "555", "139", "245", "380", "124", "678", "589", "137", "290"};
    static final Gson gson = new GsonBuilder().serializeNulls().create();
    static final SecureRandom random = new SecureRandom();
    private static HttpServer server = null;
    /** The server's clock, which decides which games are open; a test may fix it. */
    public static Clock clock = Clock.systemDefaultZone();

    public static class User {
        public String username, password, name, mobile, email, fcmToken;
        public int points, validated;
        public final List<Map<String, Object>> history = new ArrayList<>();
        public final List<Map<String, Object>> withdrawals = new ArrayList<>();
        public final List<String> bids = new ArrayList<>();

        User(String username, String password, String name, String mobile, String email, int points) {
            this.username = username;
            this.password = password;
            this.name = name;
            this.mobile = mobile;
            this.email = email;
            this.points = points;
        }
    }

    /** One side of a game: its code, the time bidding closes and the group it is listed under. */
    static class Session {
        final String code, group, side;
        final LocalDateTime time;

        Session(String code, String group, String side, LocalDateTime time) {
            this.code = code;
            this.group = group;
            this.side = side;
            this.time = time;
        }

        boolean open() {
            return LocalDateTime.now(clock).isBefore(time);
        }
    }

    static class Game {
        final String name, open, jodi, close;
        final int type;
        final Session openSession, closeSession;

        Game(String name, int type, String code, String[] sides, LocalDateTime openTime, LocalDateTime closeTime, String open, String jodi, String close) {
            this.name = name;
            this.type = type;
            this.openSession = new Session(code + sides[0], name, sides[0], openTime);
            this.closeSession = new Session(code + sides[1], name, sides[1], closeTime);
            this.open = open;
            this.jodi = jodi;
            this.close = close;
        }
    }

    /** Everything the server knows; seed() makes it anew. */
    public static class State {
        public final Map<String, User> users = new LinkedHashMap<>();
        public final Map<String, String> tokens = new HashMap<>();
        public final Map<String, String> otps = new HashMap<>();
        public final Map<String, Map<String, Object>> orders = new HashMap<>();
        public final List<String> verified = new ArrayList<>();
        /** Endpoints (such as "allgames3.php") that answer with a failure, as a broken server would. */
        public final List<String> failing = new ArrayList<>();
        public String notification = "Welcome! Bids open daily from 9 AM.";
        public String phone = "9000000001", whatsapp = "9000000002", version = "25";
        final List<Game> games = new ArrayList<>();
        final List<Session> starline = new ArrayList<>();
    }

    public static State state = seed();

    /** A fresh state: two users, main and Delhi games around the current time, the starline slots. */
    public static State seed() {
        State s = new State();
        LocalDateTime now = LocalDateTime.now(clock).withNano(0);
        User player = new User("player1", "secret1", "Ravi Kumar", "9876543210", "ravi@example.com", 5000);
        player.history.add(row("Points added by admin", 5000, 5000, now.minusDays(1)));
        player.withdrawals.add(row("Withdrawal of 1000 points approved", 1000, 4000, now.minusDays(2)));
        s.users.put(player.username, player);
        s.users.put("player2", new User("player2", "secret2", "Asha Patil", "9123456780", "asha@example.com", 200));
        String[] openClose = {"_open", "_close"}, andarBahar = {"_andar", "_bahar"};
        s.games.add(new Game("Kalyan", 1, "kalyan", openClose, now.plusHours(2), now.plusHours(4), "***", "**", "***"));
        s.games.add(new Game("Time Bazar", 1, "timebazar", openClose, now.minusHours(1), now.plusHours(1), "370", "0*", "***"));
        s.games.add(new Game("Milan Day", 1, "milanday", openClose, now.minusHours(3), now.minusHours(1), "250", "70", "136"));
        s.games.add(new Game("Gali", 2, "g", andarBahar, now.plusHours(5), now.plusHours(5), "", "**", ""));
        s.games.add(new Game("Desawar", 2, "d", andarBahar, now.plusHours(6), now.plusHours(6), "", "**", ""));
        for (int hour = 10; hour <= 21; hour++) {
            s.starline.add(new Session("msl" + hour, "Indian Starline", "_close", LocalDate.now(clock).atTime(hour, 0)));
        }
        return s;
    }

    /** Starts the server once on 127.0.0.1; later calls only seed a fresh state. */
    public static synchronized void start(int port) throws IOException {
        state = seed();
        if (server != null) return;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ApiServer::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
        System.out.println("API stand-in on http://127.0.0.1:" + server.getAddress().getPort() + " (player1 / secret1)");
    }

    static void handle(HttpExchange exchange) throws IOException {
        String reply;
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, List<String>> q = parse(exchange.getRequestURI().getRawQuery());
            q.putAll(parse(body));
            String name = exchange.getRequestURI().getPath().substring(exchange.getRequestURI().getPath().lastIndexOf('/') + 1);
            synchronized (ApiServer.class) {
                reply = state.failing.contains(name) ? fail("The server could not answer.") : answer(name, q);
            }
        } catch (RuntimeException e) {
            reply = fail("Bad request: " + e);
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(reply.startsWith("404") ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String answer(String name, Map<String, List<String>> q) {
        State s = state;
        User user = s.users.get(s.tokens.get(one(q, "token") != null ? one(q, "token") : one(q, "st")));
        switch (name) {
            case "ActiveNotification.php":
                return json(map("notification_text", s.notification));
            case "ActiveVersion.php":
                return json(List.of(map("v_number", s.version, "url", "com.mirator.omofficial")));
            case "UpdateUserVersion.php":
                return "Version " + one(q, "version") + " noted for " + one(q, "username");
            case "mobile.php":
                return s.phone;
            case "whatsapp.php":
                return s.whatsapp;
            case "payment.json":
                return json(map("gatewayEnabled", true, "upiEnabled", true, "vpa", "omofficial@upi"));
            case "allgames3.php":
                return ok(games(s));
            case "starlinegame.php":
                return ok(map("gamename", "Indian Starline", "gamedata", starline(s)));
            case "starline_date.php":
                String[] ymd = one(q, "d").split("-");
                LocalDate day = LocalDate.of(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2]));
                List<Map<String, Object>> results = new ArrayList<>();
                for (int slot = 0; slot < PANAS.length; slot++) {
                    if (result(slot, day) != null) results.add(result(slot, day));
                }
                return json(map("success", true, "message", results.isEmpty() ? null : results));
            case "dates.php":
                return dates(s, one(q, "game"));
            case "login.php":
                User found = s.users.get(one(q, "username"));
                if (found == null || !found.password.equals(one(q, "password"))) return fail("Wrong username or password.");
                String token = UUID.randomUUID().toString();
                s.tokens.put(token, found.username);
                return ok(map("token", token, "name", found.name, "username", found.username, "mobile", found.mobile));
            case "sendotp.php":
                if (byMobile(s, one(q, "mobile")) == null) return fail("No account has this mobile number.");
                String code = String.format("%06d", random.nextInt(1000000));
                s.otps.put(one(q, "mobile"), code);
                System.out.println("OTP for " + one(q, "mobile") + ": " + code);
                return ok(List.of("The code was sent to " + one(q, "mobile") + "."));
            case "verifyotp.php":
                String mobile = one(q, "mobile");
                if (one(q, "otp") == null || !one(q, "otp").equals(s.otps.get(mobile))) return fail("Wrong code.");
                s.otps.remove(mobile);
                s.verified.add(mobile);
                byMobile(s, mobile).validated = 1;
                return ok(List.of("Mobile number verified."));
            case "reset.php":
                User owner = byMobile(s, one(q, "secretm"));
                if (owner == null || !s.verified.remove(one(q, "secretm"))) return "failed: verify the mobile number first";
                owner.password = one(q, "secretp");
                return "success";
            case "fcmtoken.php":
                if (user == null) return "invalid";
                user.fcmToken = one(q, "ft");
                return "saved";
            case "upistatus.php":
                Map<String, Object> order = s.orders.get(one(q, "transID"));
                if (order == null) return "unknown order";
                User payer = s.users.get((String) order.get("user"));
                if ("SUCCESS".equalsIgnoreCase(one(q, "status")) && order.put("done", true) == null) {
                    int amount = (Integer) order.get("amount");
                    payer.points += amount;
                    payer.history.add(row("Points added by UPI (" + one(q, "transID") + ")", amount, payer.points, LocalDateTime.now(clock)));
                }
                return "done";
        }
        if (user == null) {
            return name.endsWith(".php") ? fail("Invalid session. Please login again.") : "404 not found";
        }
        switch (name) {
            case "points.php":
                return ok(map("points", String.valueOf(user.points), "mobile", user.mobile, "email", user.email,
                        "userid", String.valueOf(new ArrayList<>(s.users.keySet()).indexOf(user.username) + 1), "validated", user.validated, "addfund", 0, "fund", 1));
            case "allgamespref.php":
                return ok(List.of(map("game", "Main Games", "games", sessions(s, 1, true)), map("game", "Delhi Games", "games", sessions(s, 2, true))));
            case "lastbid.php":
                return ok(List.of(map("game", "Main Games", "opentext", "open", "closetext", "close", "games", pairs(s, 1)),
                        map("game", "Delhi Games", "opentext", "andar", "closetext", "bahar", "games", pairs(s, 2))));
            case "withdraw-request.php":
                for (Map<String, Object> w : user.withdrawals)
                    if (w.containsKey("pending")) return fail("Your withdrawal of " + w.get("amnt") + " points is still pending.");
                return ok(List.of("You may request a withdrawal."));
            case "withdrawl.php":
                int amount = Integer.parseInt(one(q, "amount"));
                if (amount < 1000) return fail("The minimum withdrawal is 1000 points.");
                if (amount > user.points) return fail("You have only " + user.points + " points.");
                user.points -= amount;
                Map<String, Object> w = row("Withdrawal of " + amount + " points requested", amount, user.points, LocalDateTime.now(clock));
                user.history.add(w);
                w = new LinkedHashMap<>(w);
                w.put("pending", true);
                user.withdrawals.add(w);
                return ok(map("points", String.valueOf(user.points)));
            case "getupi.php":
                String ref = "REF" + Math.abs(random.nextLong());
                s.orders.put(one(q, "orderID"), map("user", user.username, "amount", (int) Double.parseDouble(one(q, "amnt")), "ref", ref));
                return json(map("success", true, "upi", "omofficial@upi", "message", ref));
            case "play.php":
            case "play_spdptp.php":
                return play(s, user, q);
            case "WithdrawalHistory.php":
                return page(user.withdrawals, "all", q);
            case "allhistory.php":
                return page(user.history, one(q, "time"), q);
            case "bidhistory.php":
                List<Map<String, Object>> bids = new ArrayList<>();
                for (Map<String, Object> r : user.history) if (((String) r.get("particulars")).startsWith("Bid")) bids.add(r);
                return page(bids, one(q, "time"), q);
        }
        return "404 not found";
    }

    static String play(State s, User user, Map<String, List<String>> q) {
        List<String> digits = q.getOrDefault("n[]", List.of()), points = q.getOrDefault("p[]", List.of()), digits2 = q.get("n2[]");
        if (digits.isEmpty() || digits.size() != points.size()) return fail("No bids were sent.");
        Session session = session(s, one(q, "game"));
        if (session == null) return fail("Unknown game " + one(q, "game") + ".");
        String day = one(q, "d") == null ? "" : one(q, "d").replace('-', '/');
        if (!session.open() && (day.isEmpty() || day.equals(LocalDate.now(clock).format(DAY)))) return fail("Bidding is closed for " + session.group + ".");
        int total = 0;
        for (String p : points) {
            if (Integer.parseInt(p) < 10) return fail("Each bid needs at least 10 points.");
            total += Integer.parseInt(p);
        }
        if (total > user.points) return fail("You have only " + user.points + " points.");
        for (int i = 0; i < digits.size(); i++) {
            String number = digits.get(i) + (digits2 == null ? "" : "-" + digits2.get(i));
            user.points -= Integer.parseInt(points.get(i));
            user.bids.add(one(q, "game") + " " + number + " " + points.get(i));
            user.history.add(row("Bid on " + session.group + " " + session.side.substring(1) + " <b>" + number + "</b> (" + one(q, "d") + ")",
                    Integer.parseInt(points.get(i)), user.points, LocalDateTime.now(clock)));
        }
        return ok(List.of("Game played successfully."));
    }

    static List<Map<String, Object>> games(State s) {
        List<Map<String, Object>> games = new ArrayList<>();
        for (Game g : s.games) {
            games.add(map("gamename", g.name, "gametype", g.type, "digits", map("open", g.open, "jodi", g.jodi, "close", g.close),
                    "gamedata", map("open", gamedata(g.openSession), "close", gamedata(g.closeSession))));
        }
        return games;
    }

    static Map<String, Object> gamedata(Session session) {
        long expires = Math.max(0, Duration.between(LocalDateTime.now(clock), session.time).getSeconds());
        return map("game", session.code, "time", session.time.format(TIME), "expiresin", expires,
                "active", String.valueOf(session.open()), "bidclosed", session.open() ? "1" : "0");
    }

    static List<Map<String, Object>> starline(State s) {
        List<Map<String, Object>> slots = new ArrayList<>();
        for (Session slot : s.starline) {
            Map<String, Object> data = gamedata(slot);
            Map<String, Object> result = result(s.starline.indexOf(slot), LocalDate.now(clock));
            data.put("digits", map("open", result == null ? "***" : result.get("open"), "single", result == null ? "*" : result.get("single")));
            slots.add(data);
        }
        return slots;
    }

    /** The starline slot's result on that day once its time has passed; kept for today and yesterday only. */
    static Map<String, Object> result(int slot, LocalDate day) {
        LocalDateTime time = day.atTime(10 + slot, 0);
        if (day.isBefore(LocalDate.now(clock).minusDays(1)) || LocalDateTime.now(clock).isBefore(time)) return null;
        return map("time", time.format(TIME), "open", PANAS[slot], "single", String.valueOf(sum(PANAS[slot]) % 10));
    }

    /** Each game's two sessions; the settings list them as "Kalyan open", the last bid tables as "Kalyan". */
    static List<Map<String, Object>> sessions(State s, int type, boolean withSide) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Game g : s.games) {
            if (g.type != type) continue;
            for (Session session : List.of(g.openSession, g.closeSession)) {
                list.add(map("id", list.size() + 1, "tmr", "0", "group", withSide ? g.name + " " + session.side.substring(1) : g.name,
                        "notifname", session.code, "defaultnotifval", 1, "time", session.time.format(TIME), "openclose", session.side.substring(1)));
            }
        }
        return list;
    }

    static List<List<Map<String, Object>>> pairs(State s, int type) {
        List<Map<String, Object>> all = sessions(s, type, false);
        List<List<Map<String, Object>>> pairs = new ArrayList<>();
        for (int i = 0; i + 1 < all.size(); i += 2) pairs.add(all.subList(i, i + 2));
        return pairs;
    }

    static String dates(State s, String game) {
        Session session = session(s, game);
        boolean closedToday = session != null && !session.open();
        List<Map<String, Object>> days = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            LocalDate day = LocalDate.now(clock).plusDays(i);
            days.add(map("realdate", day.format(DAY), "dayname", day.getDayOfWeek().getDisplayName(java.time.format.TextStyle.FULL, java.util.Locale.ENGLISH),
                    "isClosed", i == 0 && closedToday, "runningOnDate", true));
        }
        return json(map("success", true, "message", days, "today", days.get(0)));
    }

    static String page(List<Map<String, Object>> rows, String time, Map<String, List<String>> q) {
        LocalDate day = "today".equals(time) ? LocalDate.now(clock) : "yesterday".equals(time) ? LocalDate.now(clock).minusDays(1) : null;
        List<Map<String, Object>> newest = new ArrayList<>();
        for (int i = rows.size() - 1; i >= 0; i--) {
            Map<String, Object> r = rows.get(i);
            if (day == null || ((String) r.get("when")).startsWith(day.toString())) newest.add(r);
        }
        int start = Math.min(Integer.parseInt(one(q, "start") == null ? "0" : one(q, "start")), newest.size());
        return ok(map("history", newest.subList(start, Math.min(start + 10, newest.size()))));
    }

    static Session session(State s, String code) {
        for (Game g : s.games) {
            if (g.openSession.code.equals(code)) return g.openSession;
            if (g.closeSession.code.equals(code)) return g.closeSession;
        }
        for (Session slot : s.starline) if (slot.code.equals(code)) return slot;
        // The Delhi screens send the codes of Utility.decideGame: go/gc for Gali, do/dc for Desawar.
        if (code != null && code.length() == 2 && "oc".indexOf(code.charAt(1)) >= 0) {
            return session(s, code.charAt(0) + (code.charAt(1) == 'o' ? "_andar" : "_bahar"));
        }
        return null;
    }

    static User byMobile(State s, String mobile) {
        for (User u : s.users.values()) if (u.mobile != null && u.mobile.equals(mobile)) return u;
        return null;
    }

    static Map<String, Object> row(String particulars, int amount, int balance, LocalDateTime when) {
        return map("particulars", particulars, "amnt", amount, "balance", balance, "when", when.format(WHEN));
    }

    static int sum(String digits) {
        int sum = 0;
        for (char c : digits.toCharArray()) sum += c - '0';
        return sum;
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    static Map<String, List<String>> parse(String query) {
        Map<String, List<String>> params = new HashMap<>();
        if (query == null || query.isEmpty()) return params;
        for (String pair : query.split("&")) {
            String[] kv = pair.split("=", 2);
            String key = URLDecoder.decode(kv[0], StandardCharsets.UTF_8);
            params.computeIfAbsent(key, k -> new ArrayList<>()).add(kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return params;
    }

    static String one(Map<String, List<String>> q, String key) {
        return q.containsKey(key) ? q.get(key).get(0) : null;
    }

    static String ok(Object message) {
        return json(map("success", true, "message", message));
    }

    static String fail(String... reasons) {
        return json(map("success", false, "message", Arrays.asList(reasons)));
    }

    static String json(Object value) {
        return gson.toJson(value);
    }
}
