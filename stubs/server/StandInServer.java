// Stand-in for the game server (api.gameserver.example) and the reporting server (api.reporting.example).
// Start: java stubs/server/StandInServer.java 18080 [jd]   (tests: StandInServer.start(port, platform) / stop())
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shows getBackgroundColor() full-screen, calling onSplashStop() a second later.
 */
public class StandInServer {
    /**
     * Only the exact value "jd" changes behaviour, both in the platform_toggle of game/init and in
     * session creation; any other value acts as quick.
     */
    public volatile String platform;
    /**
     * Each non-empty params value from report/android is added in arrival order; copy-on-write
     * lets a test iterate while the server appends.
     */
    public final List<String> reports = new CopyOnWriteArrayList<>();
    /** The newest order's number, for a test that plays the payment provider's part. */
    public volatile String lastOrderNo;
    private final HttpServer server;
    /**
     * A uid is drawn only when a new user name logs in, so the first account gets 10001 and the
     * next 10002; nextOrder supplies the zero-padded suffix of order numbers.
     */
    private final AtomicInteger nextUid = new AtomicInteger(10001), nextOrder = new AtomicInteger(1);
    /**
     * accounts is keyed by user name; tokens maps each account's current access token back to it,
     * because login drops the old token.
     */
    private final Map<String, Account> accounts = new ConcurrentHashMap<>(), tokens = new ConcurrentHashMap<>();
    /**
     * orders is keyed by order number; sessions holds only jd-mode orders, keyed by their session.
     */
    private final Map<String, Order> orders = new ConcurrentHashMap<>(), sessions = new ConcurrentHashMap<>();

    static class Account {
        String uid, password;
        volatile String token;
    }

    /**
     * money is in hundredths, as paypage divides it by 100; paid is set only by markPaid.
     */
    static class Order {
        String no, productName, session;
        Account account;
        int money;
        volatile boolean paid;
    }

    public static void main(String[] args) throws IOException {
        // The port is required; the platform defaults to quick.
        StandInServer s = start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "quick");
        System.out.println("StandInServer listening on http://127.0.0.1:" + args[0] + " (platform " + s.platform + ")");
    }

    public static StandInServer start(int port, String platform) throws IOException {
        return new StandInServer(port, platform);
    }

    private StandInServer(int port, String platform) throws IOException {
        this.platform = platform;
        // A backlog of 0 asks for the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // One context at "/" sends every path to handle, and answer routes by path itself.
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        // Pairs are split before decoding, so an encoded & stays inside a value; a pair with no
        // '=' or an empty key is dropped, and a repeated key keeps its last value (a=1&a=2 gives
        // 2).
        if (raw != null) for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
        }
        String body = answer(ex.getRequestURI().getPath(), p);
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        // Only the paypage HTML begins with '<'; everything else is JSON.
        ex.getResponseHeaders().set("Content-Type", (body.startsWith("<") ? "text/html" : "application/json") + "; charset=utf-8");
        // The length must be the byte count, since each Chinese character takes three UTF-8 bytes.
        ex.sendResponseHeaders(200, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    private String answer(String path, Map<String, String> p) {
        // A missing r reads as "", so r.equals cannot throw.
        String r = v(p, "r");
        if ("/v1.php".equals(path) && r.equals("report/android")) {
            String params = v(p, "params");
            if (params.isEmpty()) return j(0, "缺少params", null);
            reports.add(params);
            System.out.println("report: " + params);
            return "{\"code\":1}";
        }
        // Any r other than report/android on /v1.php ends up here too.
        if (!"/index.php".equals(path)) return j(0, "未知接口", null);
        switch (r) {
            case "game/init":
                if (v(p, "game_id").isEmpty()) return j(0, "game_id为空", null);
                return j(1, "初始化成功", "{\"platform_toggle\":" + q("jd".equals(platform) ? "jd" : "quick") + "}");
            case "user/getuserforminigame":
                // Both values only need to be non-empty.
                if (v(p, "elat").isEmpty() || v(p, "uid").isEmpty()) return j(0, "验证失败", null);
                return j(1, "验证成功", null);
            case "user/login": {
                String name = v(p, "user_name"), pass = v(p, "password");
                if (name.isEmpty() || pass.isEmpty()) return j(0, "用户名或密码为空", null);
                // computeIfAbsent yields one Account per name, and the lock keeps two concurrent
                // first logins from both assigning a uid; the first password used becomes the
                // account's password.
                Account acc = accounts.computeIfAbsent(name, n -> new Account());
                synchronized (acc) {
                    if (acc.uid == null) {
                        acc.uid = String.valueOf(nextUid.getAndIncrement());
                        acc.password = pass;
                    }
                    if (!acc.password.equals(pass)) return j(0, "密码错误", null);
                    // Removing the old token means only the newest login can create orders, and
                    // order/check rejects older tokens as well.
                    if (acc.token != null) tokens.remove(acc.token);
                    acc.token = hex();
                    tokens.put(acc.token, acc);
                    return j(1, "登录成功", "{\"uid\":" + q(acc.uid) + ",\"user_name\":" + q(name) + ",\"access_token\":" + q(acc.token) + "}");
                }
            }
            case "order/create": {
                Account acc = tokens.get(v(p, "access_token"));
                if (acc == null) return j(0, "请先登录", null);
                Order o = new Order();
                try {
                    o.money = Integer.parseInt(v(p, "money"));
                } catch (NumberFormatException e) {
                    o.money = 0;
                }
                // Non-numeric input such as "1.5" becomes 0 and is rejected along with negatives.
                if (o.money <= 0) return j(0, "金额错误", null);
                // With millis 123 and counter 7 this gives SO1230007; after 9999 the suffix grows
                // past four digits.
                o.no = String.format("SO%d%04d", System.currentTimeMillis(), nextOrder.getAndIncrement());
                o.account = acc;
                o.productName = v(p, "product_name");
                o.session = "jd".equals(platform) ? hex() : "";
                orders.put(o.no, o);
                lastOrderNo = o.no;
                // Quick-mode orders have an empty session and are never stored, so an empty
                // session never finds an order.
                if (!o.session.isEmpty()) sessions.put(o.session, o);
                return j(1, "下单成功", "{\"order_no\":" + q(o.no) + ",\"session\":" + q(o.session) + "}");
            }
            case "order/paypage": {
                Order o = sessions.get(v(p, "session"));
                if (o == null) return "<html><body><p>订单不存在</p></body></html>";
                // The money is shown with two decimals, so 1999 appears as 19.99; productName is
                // inserted as given.
                return "<html><head><meta charset=\"utf-8\"><title>支付</title></head><body><h3>订单 " + o.no + "</h3><p>"
                        + o.productName + "</p><p>金额 ¥" + String.format("%.2f", o.money / 100.0) + "</p></body></html>";
            }
            case "order/check": {
                Order o = orders.get(v(p, "order_no"));
                // The codes are 2 for an unknown order, 3 for a token that is not the account's
                // current one, 1 for paid and 0 for unpaid.
                if (o == null) return j(2, "订单不存在", null);
                if (!v(p, "access_token").equals(o.account.token)) return j(3, "token无效", null);
                return o.paid ? j(1, "已支付", null) : j(0, "未支付", null);
            }
            case "order/notify":
                // No token is needed here, and marking an order paid again keeps it paid.
                return markPaid(v(p, "order_no")) ? j(1, "ok", null) : j(2, "订单不存在", null);
            case "role/report":
                return v(p, "role_id").isEmpty() ? j(0, "role_id为空", null) : j(1, "ok", null);
            default:
                return j(0, "未知接口", null);
        }
    }

    /** The payment provider's notice that an order is paid. */
    public boolean markPaid(String orderNo) {
        // The result is false only for an unknown order number.
        Order o = orders.get(orderNo);
        if (o != null) o.paid = true;
        return o != null;
    }

    private static String v(Map<String, String> p, String k) {
        // An absent key and an empty value both give "", so callers test isEmpty.
        return p.getOrDefault(k, "");
    }

    private static String dec(String s) {
        // A malformed escape such as "%zz" throws IllegalArgumentException.
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static String hex() {
        // This gives 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static String q(String s) {
        // Backslashes must be doubled before quotes are escaped, or the backslashes added for
        // quotes would be doubled too; a"b becomes "a\"b".
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static String j(int code, String msg, String result) {
        // result is inserted as raw JSON and is left out when null, so j(0, "x", null) gives
        // {"code":0,"msg":"x"}.
        return "{\"code\":" + code + ",\"msg\":" + q(msg) + (result == null ? "" : ",\"result\":" + result) + "}";
    }
}
