// Test-only stand-in for the app's backend server (all HTTP endpoints the app calls).
// Plain JDK HTTP server on port 80 of backend.ip (default 127.0.0.1), and the same over TLS on port 443 with the
// self-signed certificate of stubs/host/backend.p12; stubs/hosts maps the app's host names there.
// Keeps real in-memory state: accounts, SMS codes, recharge cards, balances, callbacks,
// menu, goods, discovery items with the pictures they name, and the latest version. Every validate/sign value is checked
// by computing it as the app does (MD5 hex, the app's salts).
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.*;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class BackendServer {
    public static final String XML = "text/xml; charset=utf-8", JSON = "application/json; charset=utf-8",
            TEXT = "text/plain; charset=utf-8";
    static final String S_WEWE = "wewe^_^", S_VALIDATE = "VALIDATE_KEY_PLACEHOLDER", S_SALT = "SALT_PLACEHOLDER",
            S_SIGN = "SIGN_SALT_PLACEHOLDER", S_KEY = "SIGN_KEY_PLACEHOLDER", S_CARD = "^mhb^", S_CALL = "CHANGE_ME_SALT";

    public static final class Account {
        public final String acct;
        public String pwdDigest, bindPhone;
        public BigDecimal money = BigDecimal.ZERO;
        public int minutes, points;
        public final List<String> packages = new ArrayList<>();
        Account(String acct, String pwdDigest, String bindPhone) { this.acct = acct; this.pwdDigest = pwdDigest; this.bindPhone = bindPhone; }
    }
    static final class Card {
        final String password; final BigDecimal amount; String usedBy;
        Card(String p, BigDecimal a) { password = p; amount = a; }
    }
    /** outcome is "ok" or the error text sent back. */
    public record Callback(String acct, String caller, String called, String outcome) {}
    public record Request(String path, Map<String, String> params, boolean secure) {}
    public record MenuItem(String id, String name, String tip, String url, String skip) {}
    public record Goods(String name, String img, String url) {}
    public static final class DiscoveryItem {
        public int cateId, hot, skip, showTool = 1;
        public String name, nameColor = "#333333", detail, detailColor = "#888888", position = "bottom",
                icon = "http://api.voip.example/img/icon.png", sdk = "com.example.none", url;
    }

    static final Map<String, Account> accounts = new LinkedHashMap<>();
    static final Map<String, String> codes = new HashMap<>(), sms = new HashMap<>();
    static final List<Card> cards = new ArrayList<>();
    static final List<Callback> callbacks = new ArrayList<>();
    static final List<Request> requests = new ArrayList<>();
    static final List<MenuItem> menu = new ArrayList<>();
    static final List<Goods> goods = new ArrayList<>();
    static final List<DiscoveryItem> discovery = new ArrayList<>();
    static final Map<String, byte[]> images = new HashMap<>();
    static int verCode; static String apkName, notes; static byte[] apk;
    static final Random rnd = new Random();
    static final String IP = System.getProperty("backend.ip", "127.0.0.1");
    static HttpServer server, tls;
    static final HttpHandler HANDLER = BackendServer::handle;

    static { reset(); }

    // ---- lifecycle and test API ----

    /** Starts the servers on port 80 and, with TLS, 443 (and the push server) once; later calls do nothing. */
    public static synchronized void start() {
        PushServer.start();
        if (server != null) return;
        try {
            server = listen("host.BackendServer", 80);
            tls = listen("host.BackendServer.tls", 443);
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in cannot listen on ports 80 and 443", e);
        }
    }

    /** A server left by another (Robolectric) class loader is taken over instead of bound twice. */
    static HttpServer listen(String key, int port) throws Exception {
        HttpServer s;
        if (System.getProperties().get(key) instanceof HttpServer old) {
            s = old;
            s.removeContext("/");
        } else {
            System.setProperty("sun.net.httpserver.nodelay", "true"); // else a reply's TLS records wait on delayed ACKs
            InetSocketAddress at = new InetSocketAddress(IP, port);
            s = port == 443 ? HttpsServer.create(at, 50) : HttpServer.create(at, 50);
            if (s instanceof HttpsServer https) https.setHttpsConfigurator(new HttpsConfigurator(tlsContext()));
            s.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "backend"); t.setDaemon(true); return t; }));
            Thread t = new Thread(s::start); // the dispatcher inherits daemon: it must not keep the JVM alive
            t.setDaemon(true);
            t.start();
            t.join();
            System.getProperties().put(key, s);
        }
        s.createContext("/", HANDLER);
        return s;
    }

    /** The self-signed certificate of stubs/host/backend.p12 (every host name of stubs/hosts), which the test JVM
     *  also trusts as its trust store (pom.xml's argLine). */
    static SSLContext tlsContext() throws Exception {
        char[] pass = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore", "stubs/host/backend.p12"))) { ks.load(in, pass); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext c = SSLContext.getInstance("TLS");
        c.init(kmf.getKeyManagers(), null, null);
        return c;
    }

    /** Stops the HTTP and HTTPS servers only: the push server keeps its clients connected (the app's push thread never
     *  ends, so a client of an earlier test would otherwise keep reconnecting to a closed port). */
    public static synchronized void stop() {
        if (server != null) { server.stop(0); System.getProperties().remove("host.BackendServer"); server = null; }
        if (tls != null) { tls.stop(0); System.getProperties().remove("host.BackendServer.tls"); tls = null; }
    }

    /** Clears all state; the free-time menu gets its default items back. */
    public static synchronized void reset() {
        accounts.clear(); codes.clear(); sms.clear(); cards.clear(); callbacks.clear();
        requests.clear(); menu.clear(); goods.clear(); discovery.clear(); images.clear();
        verCode = 0; apkName = null; notes = null; apk = null;
        addMenuItem("-1", "免费获取时长", "做任务赚通话时长", "", "0");
        addMenuItem("-2", "积分兑换", "用积分兑换礼品", "http://shop.example/shopping/goods.aspx", "0");
        addMenuItem("-6", "短信邀请好友", "邀请好友注册送时长", "http://jfq.callservice.example/api/sms/invite", "0");
        addMenuItem("-4", "分享有礼", "分享给好友送时长", "http://jfq.callservice.example/share.aspx", "1");
        PushServer.reset();
    }

    /** Adds an account as register would: password stored as the app's digest of the plain text. */
    public static synchronized Account addAccount(String acct, String plainPwd, String bindPhone) {
        Account a = new Account(acct, digestHex(plainPwd), bindPhone == null ? "" : bindPhone);
        accounts.put(acct, a);
        return a;
    }
    public static synchronized Account account(String acct) { return accounts.get(acct); }
    /** The last verification code texted to this phone (any purpose), or null. */
    public static synchronized String lastSms(String phone) { return sms.get(phone); }
    /** A recharge card; the app sends its password as cardno. */
    public static synchronized void issueCard(String password, String amount) {
        cards.add(new Card(password, new BigDecimal(amount)));
    }
    public static synchronized List<Callback> callbacks() { return new ArrayList<>(callbacks); }
    /** Every request received since reset(), in order (params include the query string). */
    public static synchronized List<Request> requests() { return new ArrayList<>(requests); }
    public static synchronized void addMenuItem(String id, String name, String tip, String url, String skip) {
        menu.add(new MenuItem(id, name, tip, url, skip));
    }
    public static synchronized void addGoods(String name, String img, String url) { goods.add(new Goods(name, img, url)); }
    /** A PNG picture of this size in one light colour of its url, served at the url's path; returns the url,
     *  for an item's icon or a goods img. */
    public static synchronized String addImage(String url, int width, int height) {
        BufferedImage picture = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) for (int y = 0; y < height; y++) picture.setRGB(x, y, url.hashCode() | 0x808080);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(picture, "png", png);
        } catch (IOException e) { throw new IllegalStateException(e); }
        images.put(URI.create(url).getPath(), png.toByteArray());
        return url;
    }
    /** Adds a discovery item with default colours/icon; the returned item may be changed further. */
    public static synchronized DiscoveryItem addDiscoveryItem(int cateId, String name, String detail, String url, int skip) {
        DiscoveryItem d = new DiscoveryItem();
        d.cateId = cateId; d.name = name; d.detail = detail; d.url = url; d.skip = skip;
        discovery.add(d);
        return d;
    }
    /** Latest version: code, apk name (must contain 'V'), apk bytes (size = length), notes (no '#'). */
    public static synchronized void setVersion(int code, String name, byte[] bytes, String releaseNotes) {
        verCode = code; apkName = name; apk = bytes; notes = releaseNotes;
    }

    // ---- the app's digests ----

    /** StringHelper.digestHex: lowercase MD5 hex of getBytes(). */
    public static String digestHex(String s) { return md5(s.getBytes()); }

    /** Md5Digest.md5: lowercase MD5 hex of getBytes(). */
    public static String appMd5(String s) { return md5(s.getBytes()); }

    static String md5(byte[] b) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(b)) sb.append(String.format("%02x", x & 0xff));
            return sb.toString();
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    // ---- HTTP ----

    record Reply(int status, String type, byte[] body) {
        Reply(String type, String text) { this(200, type, text.getBytes(StandardCharsets.UTF_8)); }
    }

    static void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        Reply r;
        try {
            synchronized (BackendServer.class) {
                String path = ex.getRequestURI().getPath();
                requests.add(new Request(path, p, ex instanceof HttpsExchange));
                r = route(path, p);
            }
        } catch (RuntimeException e) {
            r = new Reply(500, TEXT, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", r.type);
        ex.sendResponseHeaders(r.status, r.body.length == 0 ? -1 : r.body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(r.body); }
    }

    /** Form/query parser: a bare name without '=' gets a null value. */
    static void parseForm(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            p.put(dec(i < 0 ? pair : pair.substring(0, i)), i < 0 ? null : dec(pair.substring(i + 1)));
        }
    }
    static String dec(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }
    static String param(Map<String, String> p, String k) { String s = p.get(k); return s == null ? "" : s; }

    static Reply route(String path, Map<String, String> p) {
        if (images.containsKey(path)) return new Reply(200, "image/png", images.get(path));
        if (p.containsKey("required_uid")) return shop(p);
        switch (path) {
            case "/cloud/version.aspx": return version(p);
            case "/cloud/android_getip.aspx": return new Reply(TEXT, PushServer.host() + ":" + PushServer.port());
            case "/cloud/new_getcode.aspx": return getCode(p);
            case "/cloud/new_register.aspx": return register(p);
            case "/cloud/phonelogin.aspx": return login(p);
            case "/cloud/new_resetpass.aspx": return resetPwd(p);
            case "/cloud/getcode.aspx": return bindCode(p);
            case "/cloud/bindphone.aspx": return bind(p);
            case "/cloud/phonepwd.aspx": return changePwd(p);
            case "/cloud/phonecall.aspx": return callback(p);
            case "/cloud/new_sharetransfer.aspx": return share(p);
            case "/Cloud/android_newcardpay.aspx": return recharge(p);
            case "/api/Balance/GetBalance": return balance(p);
            case "/api/getmenu/get": return menu();
            case "/api/sms/invite": return invite(p);
            case "/api/GetFaXianListAndroid/get": return discovery();
            default: return new Reply(404, TEXT, "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    // ---- XML <result>/<error> ----

    static Reply ok(String text) { return new Reply(XML, xml("<result>" + esc(text) + "</result>")); }
    static Reply err(String text) { return new Reply(XML, xml("<error>" + esc(text) + "</error>")); }
    static String xml(String inner) { return "<?xml version=\"1.0\" encoding=\"utf-8\"?><response>" + inner + "</response>"; }
    static String esc(Object o) {
        return String.valueOf(o).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static Account byPhone(String phone) {
        for (Account a : accounts.values()) if (phone.equals(a.bindPhone)) return a;
        return accounts.get(phone);
    }
    static String sendSms(String purpose, String phone) {
        String code = String.format("%06d", rnd.nextInt(1000000));
        codes.put(purpose + "|" + phone, code);
        sms.put(phone, code);
        return code;
    }
    static boolean useCode(String purpose, String phone, String code) {
        return !code.isEmpty() && code.equals(codes.get(purpose + "|" + phone)) && codes.remove(purpose + "|" + phone) != null;
    }

    static Reply getCode(Map<String, String> p) {
        String phone = param(p, "phone"), type = param(p, "getype");
        boolean reg = "0".equals(type);
        if (!reg && !"1".equals(type)) return err("类型错误");
        if (!param(p, "validate").equals(digestHex(phone + (reg ? S_WEWE : S_VALIDATE)))) return err("校验失败");
        if (reg && byPhone(phone) != null) return err("该号码已注册");
        if (!reg && byPhone(phone) == null) return err("该号码未注册");
        sendSms(type, phone);
        return ok("验证码已发送，请查收短信");
    }

    static Reply register(Map<String, String> p) {
        String phone = param(p, "phone");
        if (!param(p, "validate").equals(digestHex(phone + S_WEWE))) return err("校验失败");
        if (byPhone(phone) != null) return err("该号码已注册");
        if (!useCode("0", phone, param(p, "vercode"))) return err("验证码错误");
        addAccount(phone, param(p, "pwd"), phone);
        return ok("注册成功");
    }

    static Reply login(Map<String, String> p) {
        String acct = param(p, "acct"), pwd = param(p, "pwd"), val = param(p, "validate");
        if (!val.equals(digestHex(acct + pwd + S_WEWE)) && !val.equals(digestHex(acct + pwd + S_SALT))) return err("校验失败");
        Account a = accounts.get(acct);
        if (a == null || !a.pwdDigest.equals(pwd)) return err("账号或密码错误");
        return ok(a.bindPhone + "|" + a.acct);
    }

    static Reply resetPwd(Map<String, String> p) {
        String phone = param(p, "phone");
        if (!param(p, "validate").equals(digestHex(phone + S_VALIDATE))) return err("校验失败");
        Account a = byPhone(phone);
        if (a == null) return err("该号码未注册");
        if (!useCode("1", phone, param(p, "vercode"))) return err("验证码错误");
        a.pwdDigest = digestHex(param(p, "pwd"));
        return ok("密码重置成功");
    }

    static Reply bindCode(Map<String, String> p) {
        String acct = param(p, "acct"), phone = param(p, "phone");
        if (!param(p, "validate").equals(digestHex(acct + phone + S_SALT))) return err("校验失败");
        if (!accounts.containsKey(acct)) return err("账号不存在");
        sendSms("bind:" + acct, phone);
        return ok("验证码已发送，请查收短信");
    }

    static Reply bind(Map<String, String> p) {
        String acct = param(p, "acct"), phone = param(p, "phone"), code = param(p, "code");
        if (!param(p, "validate").equals(digestHex(acct + phone + code + S_SALT))) return err("校验失败");
        Account a = accounts.get(acct);
        if (a == null) return err("账号不存在");
        if (!useCode("bind:" + acct, phone, code)) return err("验证码错误");
        a.bindPhone = phone;
        return ok("绑定成功");
    }

    static Reply changePwd(Map<String, String> p) {
        String acct = param(p, "acct"), oldPwd = param(p, "oldpwd"), newPwd = param(p, "newpwd");
        if (!param(p, "validate").equals(digestHex(acct + oldPwd + newPwd + S_WEWE))) return err("校验失败");
        Account a = accounts.get(acct);
        if (a == null || !a.pwdDigest.equals(oldPwd)) return err("原密码错误");
        a.pwdDigest = newPwd;
        return ok("1");
    }

    static Reply callback(Map<String, String> p) {
        String acct = param(p, "acct"), caller = param(p, "caller"), called = param(p, "called");
        Account a = accounts.get(acct);
        String outcome = !param(p, "validate").equals(appMd5(acct + caller + called + S_CALL)) ? "校验失败"
                : a == null || !a.pwdDigest.equals(param(p, "pwd")) ? "账号或密码错误"
                : !caller.equals(a.bindPhone) ? "主叫号码不是绑定号码"
                : a.money.signum() <= 0 && a.minutes <= 0 ? "余额不足，请充值" : "ok";
        callbacks.add(new Callback(acct, caller, called, outcome));
        return "ok".equals(outcome) ? ok("回拨成功，请注意接听来电") : err(outcome);
    }

    static Reply share(Map<String, String> p) {
        String out = param(p, "phone_out"), type = param(p, "transtype"), amount = param(p, "amount");
        if (!param(p, "validate").equals(digestHex(out + S_WEWE))) return err("校验失败");
        Account from = byPhone(out), to = byPhone(param(p, "phone_in"));
        if (from == null) return err("转出号码未注册");
        if (to == null) return err("转入号码未注册");
        BigDecimal amt;
        try { amt = new BigDecimal(amount); } catch (NumberFormatException e) { return err("金额格式错误"); }
        if (amt.signum() <= 0) return err("金额格式错误");
        if ("1".equals(type)) {
            if (from.money.compareTo(amt) < 0) return err("余额不足");
            from.money = from.money.subtract(amt); to.money = to.money.add(amt);
        } else {
            int m;
            try { m = amt.intValueExact(); } catch (ArithmeticException e) { return err("分钟数须为整数"); }
            if (from.minutes < m) return err("剩余分钟数不足");
            from.minutes -= m; to.minutes += m;
        }
        return ok("转账成功");
    }

    static String balanceText(Account a) { return "账户余额:" + a.money.setScale(2) + "元|剩余分钟:" + a.minutes + "分钟"; }

    static Reply recharge(Map<String, String> p) {
        String phone = param(p, "phone");
        if (!param(p, "authcode").equals(digestHex(phone + S_CARD))) return rechargeReply("0", "校验失败");
        Card card = null;
        for (Card c : cards) if (c.password.equals(param(p, "cardno"))) card = c;
        if (card == null) return rechargeReply("0", "充值卡无效，请检查卡密");
        if (card.usedBy != null) return rechargeReply("0", "该充值卡已被使用");
        Account a = byPhone(phone);
        String pwd = "";
        if (a == null) {
            pwd = String.format("%06d", rnd.nextInt(1000000));
            a = addAccount(phone, pwd, phone);
        }
        card.usedBy = a.acct;
        a.money = a.money.add(card.amount);
        return new Reply(XML, xml("<result>1</result><msg>充值成功</msg><account>" + esc(a.acct) + "</account><pwd>"
                + esc(pwd) + "</pwd><blance>" + esc(balanceText(a)) + "</blance>"));
    }
    static Reply rechargeReply(String result, String msg) { return new Reply(XML, xml("<result>" + result + "</result><msg>" + esc(msg) + "</msg>")); }

    // ---- JSON ----

    static String jsonString(Object s) {
        return "\"" + String.valueOf(s).replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
    }
    static String jsonObject(String... kv) {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < kv.length; i += 2) sb.append(i > 0 ? "," : "").append(jsonString(kv[i])).append(':').append(kv[i + 1]);
        return sb.append('}').toString();
    }

    static Reply balance(Map<String, String> p) {
        String uid = param(p, "uid"), pwd = param(p, "Pwd");
        if (!param(p, "Sign").equals(digestHex("1" + pwd + uid + param(p, "version") + S_SIGN)))
            return new Reply(JSON, jsonObject("Success", jsonString("0"), "Msg", jsonString("校验失败")));
        Account a = accounts.get(uid);
        if (a == null || !a.pwdDigest.equals(pwd)) return new Reply(JSON, jsonObject("Success", jsonString("0"), "Msg", jsonString("账号或密码错误")));
        List<String> pkg = new ArrayList<>(a.packages);
        pkg.add(0, "剩余通话时长:" + a.minutes + "分钟");
        String[][] rows = {
                {"STD", "账户余额", a.money.setScale(2) + "元"},
                {"PKG", "套餐", String.join(";", pkg)},
                {"UC", "账户信息", "http://pay.example/userinfo.aspx?account=" + uid},
                {"CHRG", "在线充值", "http://pay.example/c_list.aspx?account=" + uid},
                {"GETFREE", "免费获取时长", ""},
                {"EXSHOP", "积分兑换", ""},
                {"JFQ", "我的积分:", String.valueOf(a.points)}};
        StringJoiner data = new StringJoiner(",", "[", "]");
        for (String[] r : rows) data.add(jsonObject("Type", jsonString(r[0]), "Name", jsonString(r[1]), "Value", jsonString(r[2])));
        return new Reply(JSON, jsonObject("Success", jsonString("1"), "Data", data.toString()));
    }

    static Reply menu() {
        StringJoiner data = new StringJoiner(",", "[", "]");
        for (MenuItem m : menu) data.add(jsonObject("Id", jsonString(m.id()), "Name", jsonString(m.name()), "Tip", jsonString(m.tip()), "Url", jsonString(m.url()), "Skip", jsonString(m.skip())));
        return new Reply(JSON, jsonObject("Success", jsonString("1"), "Data", data.toString()));
    }

    static Reply invite(Map<String, String> p) {
        String uid = param(p, "uid");
        if (!accounts.containsKey(uid)) return new Reply(JSON, jsonObject("result", jsonString("fail"), "cont", jsonString("")));
        return new Reply(JSON, jsonObject("result", jsonString("success"), "cont",
                jsonString("我在用SampleCall打电话，又省钱又清晰！注册时填写推荐人" + uid + "，双方都送通话时长。")));
    }

    /** Exchange goods list or, when the request carries idfa (count form), the account's points. */
    static Reply shop(Map<String, String> p) {
        String uid = param(p, "required_uid");
        Account a = accounts.get(uid);
        if (!param(p, "sign").equals(digestHex("11" + param(p, "required_ver") + uid + param(p, "mac") + S_KEY)))
            return new Reply(JSON, jsonObject("result", jsonString("0"), "msg", jsonString("校验失败")));
        if (a == null || p.containsKey("userPass") && !a.pwdDigest.equals(param(p, "userPass")))
            return new Reply(JSON, jsonObject("result", jsonString("0"), "msg", jsonString("账号或密码错误")));
        if (p.containsKey("idfa")) return new Reply(JSON, jsonObject("result", jsonString("1"), "msg", jsonString(a.points)));
        StringJoiner list = new StringJoiner(",", "[", "]");
        for (Goods g : goods) list.add(jsonObject("name", jsonString(g.name()), "img", jsonString(g.img()), "url", jsonString(g.url())));
        return new Reply(JSON, jsonObject("result", jsonString("1"), "list", list.toString()));
    }

    static Reply discovery() {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><FaXianList>");
        for (DiscoveryItem d : discovery) {
            Object[] kv = {"CateId", d.cateId, "PrdName", d.name, "PrdNameColor", d.nameColor, "PrdDetail", d.detail,
                    "PrdDetailColor", d.detailColor, "PrdDetailPosition", d.position, "PrdIcon", d.icon, "PrdHot", d.hot,
                    "PrdSdk", d.sdk, "PrdUrl", d.url, "PrdSkip", d.skip, "IsShowTool", d.showTool};
            sb.append("<FaXian>");
            for (int i = 0; i < kv.length; i += 2)
                sb.append('<').append(kv[i]).append('>').append(esc(kv[i + 1] == null ? "" : kv[i + 1])).append("</").append(kv[i]).append('>');
            sb.append("</FaXian>");
        }
        return new Reply(XML, sb.append("</FaXianList>").toString());
    }

    // ---- version check and apk download ----

    static Reply version(Map<String, String> p) {
        String oper = param(p, "oper");
        if ("update".equals(oper)) return apkFrom((int) Long.parseLong(param(p, "bytes").isEmpty() ? "0" : param(p, "bytes")));
        int ver;
        try { ver = Integer.parseInt(param(p, "ver")); } catch (NumberFormatException e) { ver = -1; }
        if (apk == null || verCode <= ver) return new Reply(TEXT, "1#已是最新版本");
        if ("check".equals(oper))
            return new Reply(TEXT, "0#http://server.example/download/" + apkName + ".apk#" + verCode + "#" + notes);
        return new Reply(TEXT, "0#" + apkName + "#" + apk.length + "#" + notes);
    }

    /** APK bytes from the offset the app has already written. */
    static Reply apkFrom(int offset) {
        if (apk == null) return new Reply(404, TEXT, new byte[0]);
        byte[] body = Arrays.copyOfRange(apk, Math.min(apk.length, offset), apk.length);
        return new Reply(200, "application/vnd.android.package-archive", body);
    }

    private BackendServer() {}
}
