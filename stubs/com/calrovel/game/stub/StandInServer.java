// Stand-in for the SDK's server (init, login, channel login, role, age, real name, bulletin, web pages, pay)
// and the HuanJuYou channel's verify server (/game/verify/login): a small HTTP(S) server on this machine.
package com.calrovel.game.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {
    // settings a run chooses; reset() puts them back
    public static int loginMode = 1, floatingMode = 1, payMode = 1;
    public static String splashP = "", splashH = "", bulletinUrl = "";
    public static boolean verifyDown; // the verify server answers 503 while set

    private static final Map<String, String> APPS = new HashMap<>();
    private static final Map<String, String> CHANNEL_APPS = new HashMap<>();
    private static final Map<String, String[]> ACCOUNTS = new HashMap<>(); // account -> {password, userId}
    private static final Map<String, String> TOKENS = new HashMap<>(); // token -> account
    private static final Map<String, String> ID_CARDS = new HashMap<>(); // account -> ID number
    private static final Map<String, Map<String, String>> LAST = new HashMap<>();
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGM4Y2wMAAMBATPEwnsTAAAAAElFTkSuQmCC");
    private static HttpServer sServer;
    private static String sBase;
    private static int sUserSeq, sOrderSeq;

    public static synchronized void start() {
        if (sServer == null) {
            addApp("10001", "qy_app_key_10001");
            try {
                InetAddress lo = InetAddress.getLoopbackAddress();
                HttpServer server = HttpServer.create(new InetSocketAddress(lo, 0), 0);
                server.createContext("/", HANDLER);
                server.start();
                sBase = "http://" + lo.getHostAddress() + ":" + server.getAddress().getPort();
                startTls(lo);
                sServer = server;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            try { // HuanJuYou app_id / serverKey from the channel config asset
                String cfg = new String(Files.readAllBytes(Paths.get(
                        System.getProperty("stub.channel.config", "src/main/assets/qy_channel_config.json"))), "UTF-8");
                Matcher id = Pattern.compile("\"app_id\"\\s*:\\s*\"([^\"]*)").matcher(cfg);
                Matcher key = Pattern.compile("\"serverKey\"\\s*:\\s*\"([^\"]*)").matcher(cfg);
                if (id.find() && key.find()) addChannelApp(id.group(1), key.group(1));
            } catch (IOException ignored) {
            }
        }
        System.setProperty("qy.sdk.server", sBase);
    }

    // HTTPS on 443 (same handler) when a keystore is given; the verify host maps here by the hosts file
    private static void startTls(InetAddress lo) throws Exception {
        String keystore = System.getProperty("stub.tls.keystore");
        if (keystore == null || keystore.isEmpty()) return;
        HttpsServer tls;
        try {
            tls = HttpsServer.create(new InetSocketAddress(lo, 443), 0);
        } catch (BindException e) {
            // bound by an earlier start in this JVM (another class loader's copy)
            if (System.getProperty("stub.tls.bound") != null) return;
            throw e;
        }
        char[] pw = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        ks.load(new FileInputStream(keystore), pw);
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        tls.setHttpsConfigurator(new HttpsConfigurator(ssl));
        tls.createContext("/", HANDLER);
        tls.start();
        System.setProperty("stub.tls.bound", "443");
    }

    public static synchronized String getBaseUrl() {
        return sBase;
    }

    public static synchronized void addApp(String appId, String appKey) {
        APPS.put(appId, appKey);
    }

    public static synchronized void addChannelApp(String appId, String serverKey) {
        CHANNEL_APPS.put(appId, serverKey);
    }

    // settings back to defaults; accounts, tokens, ID bindings and recorded requests cleared; apps kept
    public static synchronized void reset() {
        loginMode = floatingMode = payMode = 1;
        verifyDown = false;
        splashP = splashH = bulletinUrl = "";
        ACCOUNTS.clear();
        TOKENS.clear();
        ID_CARDS.clear();
        LAST.clear();
    }

    public static synchronized Map<String, String> lastRequest(String path) {
        Map<String, String> m = LAST.get(path);
        return m == null ? null : new HashMap<>(m);
    }

    private static final HttpHandler HANDLER = new HttpHandler() {
        @Override
        public void handle(HttpExchange ex) throws IOException {
            String path = ex.getRequestURI().getPath();
            String body = ex.getRequestURI().getRawQuery();
            if ("POST".equals(ex.getRequestMethod())) body = new String(ex.getRequestBody().readAllBytes(), "UTF-8");
            Map<String, String> p = parse(body);
            boolean get = "GET".equals(ex.getRequestMethod());
            byte[] out;
            synchronized (StandInServer.class) {
                LAST.put(path, p);
                String answer = get ? page(path, p) : post(path, p);
                out = path.startsWith("/splash/") ? PNG : answer == null ? null : answer.getBytes("UTF-8");
            }
            if (out == null || verifyDown && "/game/verify/login".equals(path)) {
                ex.sendResponseHeaders(out == null ? 404 : 503, -1);
                ex.close();
                return;
            }
            ex.getResponseHeaders().set("Content-Type", out == PNG ? "image/png" : get ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, out.length);
            OutputStream os = ex.getResponseBody();
            os.write(out);
            os.close();
        }
    };

    private static String page(String path, Map<String, String> p) {
        String title;
        if ("/user/bulletin".equals(path)) title = "公告";
        else if (path.startsWith("/user/web/")) title = path.substring(10);
        else if ("/pay/page".equals(path)) title = "支付 " + p.get("productName") + " " + p.get("money");
        else return null;
        return "<html><body><h3>" + title + "</h3></body></html>";
    }

    private static String post(String path, Map<String, String> p) {
        if ("/game/verify/login".equals(path)) {
            String key = CHANNEL_APPS.get(p.get("appId")), token = p.get("token");
            if (key == null || token == null || !md5(p.get("appId") + key + token).equals(p.get("sign"))) {
                return refuse("验证失败");
            }
            return json(map("status", 1, "msg", "", "userId", "hjy_" + md5(token).substring(0, 8)));
        }
        String appKey = APPS.get(p.get("appId"));
        if (appKey == null || !sign(p, appKey).equals(p.get("sdkSign"))) return refuse("签名错误");
        String account = TOKENS.get(p.get("userToken"));
        if ("/user/init".equals(path)) {
            return json(map("status", 1, "msg", "", "loginMode", loginMode, "floatingMode", floatingMode,
                    "splash_p", splashP, "splash_h", splashH, "bulletinUrl", bulletinUrl));
        } else if ("/user/login".equals(path)) {
            account = p.get("account");
            String pwd = p.get("password");
            if (empty(account) || empty(pwd)) return refuse("账号或密码为空");
            String[] user = ACCOUNTS.get(account);
            if (user == null) ACCOUNTS.put(account, new String[]{pwd, String.valueOf(10000 + ++sUserSeq)});
            else if (!pwd.equals(user[0])) return refuse("密码错误");
            return loggedIn(account);
        } else if ("/user/channel/login".equals(path)) {
            if (empty(p.get("channel_user_id"))) return refuse("渠道用户为空");
            account = p.get("channel") + "_" + p.get("channel_user_id");
            if (!ACCOUNTS.containsKey(account)) ACCOUNTS.put(account, new String[]{null, String.valueOf(10000 + ++sUserSeq)});
            return loggedIn(account);
        } else if (path.startsWith("/user/") || path.startsWith("/pay/")) {
            if (account == null) return refuse("用户未登录");
        } else {
            return null;
        }
        if ("/user/role".equals(path)) {
            return empty(p.get("roleId")) ? refuse("角色ID为空") : json(map("status", 1, "msg", "上报成功"));
        } else if ("/user/age".equals(path)) {
            int age = age(ID_CARDS.get(account));
            return json(map("status", 1, "msg", "", "ageLevel", age < 0 ? 0 : age < 8 ? 1 : age < 16 ? 2 : age < 18 ? 3 : 4));
        } else if ("/user/adult".equals(path)) {
            return empty(p.get("isAdult")) ? refuse("参数错误") : json(map("status", 1, "msg", "上报成功"));
        } else if ("/user/realname".equals(path)) {
            String id = p.get("idCard");
            if (empty(p.get("realName")) || age(id) < 0) return refuse("身份证号码有误");
            ID_CARDS.put(account, id);
            return json(map("status", 1, "msg", "认证成功"));
        } else if ("/pay/game/init".equals(path)) {
            Map<String, String> signed = new HashMap<>(p);
            signed.keySet().retainAll(Arrays.asList("money", "serverId", "roleId"));
            if (!sign(signed, "YOUR_PAY_SIGN_KEY").equals(p.get("sign"))) return refuse("支付签名错误");
            return json(map("status", 1, "msg", "", "payMode", payMode,
                    "orderInfo", map("orderNum", "QY" + ++sOrderSeq, "orderMoney", p.get("money"))));
        }
        return null;
    }

    private static String loggedIn(String account) {
        String token = UUID.randomUUID().toString();
        TOKENS.put(token, account);
        List<?> items = Arrays.asList(map("title", "用户中心", "url", sBase + "/user/web/center"),
                map("title", "客服", "url", sBase + "/user/web/service"));
        return json(map("status", 1, "msg", "登录成功", "data",
                map("userId", ACCOUNTS.get(account)[1], "account", account, "token", token), "floatingItems", items));
    }

    // whole years of age from an 18-char ID number's yyyyMMdd; -1 when not valid
    private static int age(String id) {
        if (id == null || id.length() != 18) return -1;
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
        f.setLenient(false);
        try {
            f.parse(id.substring(6, 14));
            int d = Integer.parseInt(f.format(new Date())) - Integer.parseInt(id.substring(6, 14));
            return d < 0 ? -1 : d / 10000;
        } catch (Exception e) {
            return -1;
        }
    }

    // same rule as SdkUrl.getSign, written independently
    static String sign(Map<String, String> params, String key) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (e.getValue() == null || "sdkSign".equals(e.getKey())) continue;
            sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        return md5(sb.append("&key=").append(key).toString());
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parse(String form) throws IOException {
        Map<String, String> m = new LinkedHashMap<>();
        if (form == null || form.isEmpty()) return m;
        for (String pair : form.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            m.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return m;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String refuse(String msg) {
        return json(map("status", 0, "msg", msg));
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static String json(Object o) {
        if (o instanceof Number) return o.toString();
        StringBuilder sb = new StringBuilder();
        if (o instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                sb.append(sb.length() == 0 ? "{" : ",").append(json(e.getKey())).append(':').append(json(e.getValue()));
            }
            return sb.append('}').toString();
        }
        if (o instanceof List) {
            for (Object v : (List<?>) o) sb.append(sb.length() == 0 ? "[" : ",").append(json(v));
            return sb.append(']').toString();
        }
        return o == null ? "null" : "\"" + o.toString().replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
