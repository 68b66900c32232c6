/*
 * Stand-in for the vendor cloud (the REST server on port 6767 that the app and the veldera SDK call), which
 * can't be had. It serves the calls listed in shared/gaps/server.md on loopback, keeps accounts, sessions,
 * SMS codes, devices, filter records, TDS reports and uploaded pictures in memory, and answers each call in the
 * RESTResult JSON the code parses: {code, msg, data, time} (code 0 = success, -99 = session refused, -3 = code
 * asked for too soon, -1 = refused, -100 = system failure). Dealers, knowledge, catalog, factory devices,
 * cities, TDS reports and offered versions come from stubs/cloud/data.json. It sends no SMS: it prints each
 * code and keeps it (lastCode). Dates go out as epoch millis; Dates coming in may be millis or ISO strings.
 */
package stubs.cloud;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.IntNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.databind.util.StdDateFormat;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.IntBinaryOperator;
import javax.imageio.ImageIO;

public class StubCloud {

    public static final int DEFAULT_PORT = 6767;

    /** Rules of Consts (smartmgr): salt of the code-request crc, seconds between code requests, code lifetime, tries. */
    static final String VERIF_CRC_CODE = "HSMR";
    static final int MIN_REQUEST_INTERVAL = 60;
    static final int MAX_VARIF_CODE_TIME = 20 * 60;
    static final int MAX_REQUEST_TIMES = 3;
    static final long DAY = 86_400_000L;

    /** Fields of the app's classes; only these go out, so a strict JSON reader never sees an unknown one. */
    static final Set<String> DEVICE = Set.of("id", "pid", "mac", "authTime", "updateTime", "type", "model", "name", "nwkType",
            "nwkStatus", "powStatus", "svrAddr", "svrType", "owner", "locAddr", "extInfo", "cfgType", "cfgStatus", "fmv",
            "irData", "extStatus", "onlineTime", "offlineTime");
    static final Set<String> EXT_INFO = Set.of("geo", "city", "location", "company", "seller", "brand", "ver", "matchBrand",
            "matchVer", "tag", "key", "pwd", "accountType", "installTime", "installerId", "qrcode", "ssid", "shareLvl");
    static final Set<String> ACCOUNT = Set.of("id", "pn", "name", "email");
    static final Set<String> ENTERPRISE = Set.of("id", "name", "tag", "wxCode");
    static final Set<String> KNOWLEDGE = Set.of("id", "brand", "ver", "name", "filters", "cats_first", "cats_second", "pics",
            "extStatus");
    static final Set<String> RECORD = Set.of("id", "deviceId", "type", "createTime", "lastOperateTime", "day");
    static final Set<String> VERSION = Set.of("version", "versionName", "desc", "url");

    static final ObjectMapper M = new ObjectMapper();

    interface Route {
        ObjectNode handle(Req r) throws Exception;
    }

    /** One request: decoded query, JSON body, the account of its session (auth routes), the host it came in on. */
    static class Req {
        final Map<String, String> q = new HashMap<>();
        JsonNode body;
        ObjectNode account;
        String host;

        String q(String k) {
            return q.get(k);
        }
    }

    static class Code {
        final String code;
        final String account;
        final long sent = System.currentTimeMillis();
        int tries;

        Code(String code, String account) {
            this.code = code;
            this.account = account;
        }
    }

    private final HttpServer server;
    private final ExecutorService executor;
    private final Map<String, Route> routes = new HashMap<>();
    private final Set<String> open = Set.of("/acc/login", "/acc/reg/code", "/acc/forget/code", "/acc/reg/confirm",
            "/acc/forget/upt", "/version/info");
    private final SecureRandom random = new SecureRandom();

    private JsonNode data;
    private final Map<String, ObjectNode> accounts = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, Code> codes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Map<String, ObjectNode> devices = new LinkedHashMap<>();
    private final Map<String, List<ObjectNode>> records = new HashMap<>();
    private final Map<String, ObjectNode> installs = new HashMap<>();
    private final List<ObjectNode> impressions = new ArrayList<>();
    private final Map<String, byte[]> pictures = new HashMap<>();
    private final Map<String, ObjectNode> versions = new HashMap<>();
    private volatile boolean sessionRefused;

    private StubCloud(int port) throws IOException {
        reset();
        routes.put("POST /acc/login", this::login);
        routes.put("GET /acc/reg/code", r -> sendCode(r, "reg", false, true));
        routes.put("GET /acc/forget/code", r -> sendCode(r, "forget", true, true));
        routes.put("POST /acc/reg/confirm", this::register);
        routes.put("POST /acc/forget/upt", this::resetPassword);
        routes.put("GET /version/info", r -> res(0, "", versions.get(r.q("type") + "/" + r.q("appKey"))));
        routes.put("GET /acc/stat", r -> res(0, "ok", null));
        routes.put("PUT /acc/upt/location", this::location);
        routes.put("GET /acc/view", r -> res(0, "", pick(r.account, ACCOUNT)));
        routes.put("PUT /acc/upt", this::updateAccount);
        routes.put("GET /acc/pn/code", r -> sendCode(r, "pn", false, false));
        routes.put("PUT /acc/pn/change", this::changePn);
        routes.put("GET /dev/wp/kb", this::deviceKnowledge);
        routes.put("POST /dev/upl", this::uploadDevice);
        routes.put("GET /dev/device/seller",
                r -> res(0, "", text(devices.getOrDefault(r.q("deviceId"), M.createObjectNode()).path("extInfo"), "seller")));
        routes.put("GET /ep/getwaterknowledge", r -> res(0, "", knowledge(null)));
        routes.put("GET /ep/getbrand", this::brands);
        routes.put("GET /ep/getvers", r -> res(0, "", knowledge(r.q("brand"))));
        routes.put("GET /kb/view", this::viewKnowledge);
        routes.put("GET /dev/wp/catalog/lst-tree", this::catalog);
        routes.put("POST /upload/json", this::uploadPicture);
        routes.put("GET /geo/impress/near", this::nearImpress);
        routes.put("POST /geo/impress/add", this::addImpress);
        routes.put("PUT /ep/updatebrandver", this::bind);
        routes.put("GET /dev/deviceop/get", r -> res(0, "", recordList(r.q("deviceId"))));
        routes.put("PUT /ep/updateor", this::updateRecords);
        routes.put("POST /dev/status/lst", this::statusList);
        routes.put("POST /dev/exec", this::exec);
        executor = Executors.newCachedThreadPool(task -> {
            Thread t = new Thread(task, "stub-cloud");
            t.setDaemon(true);
            return t;
        });
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(executor);
        server.start();
    }

    public static StubCloud start(int port) throws IOException {
        return new StubCloud(port);
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        StubCloud cloud = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("[StubCloud] vendor-cloud stand-in on http://127.0.0.1:" + cloud.port());
    }

    // ---------------------------------------------------------------- test accessors

    public int port() {
        return server.getAddress().getPort();
    }

    /** Back to the state of data.json: all accounts, sessions, codes, devices, records and uploads are dropped. */
    public synchronized void reset() {
        try (InputStream in = StubCloud.class.getResourceAsStream("/stubs/cloud/data.json")) {
            data = M.readTree(in);
        } catch (IOException e) {
            throw new IllegalStateException("stubs/cloud/data.json", e);
        }
        accounts.clear();
        sessions.clear();
        codes.clear();
        lastCodes.clear();
        devices.clear();
        records.clear();
        installs.clear();
        impressions.clear();
        pictures.clear();
        versions.clear();
        sessionRefused = false;
        data.path("accounts").forEach(a -> addAccount(a.deepCopy()));
        data.path("devices").forEach(d -> devices.put(d.path("id").asText(), d.deepCopy()));
        data.path("impressions").forEach(i -> impressions.add(i.deepCopy()));
        data.path("versions").forEach(v -> versions.put(text(v, "type") + "/" + text(v, "appKey"), pick(v, VERSION)));
    }

    /** Adds an account as /acc/reg/confirm would; returns its id (the app's uid/did). */
    public synchronized String seedAccount(String pn, String pwd, String name, String enterpriseId) {
        ObjectNode a = M.createObjectNode().put("pn", pn).put("pwd", pwd).put("name", name).put("accountType", 1);
        if (enterpriseId != null) {
            a.put("ep", enterpriseId);
        }
        return addAccount(a).path("id").asText();
    }

    /** Logs the account in as /acc/login would (older sessions of it are refused from now on); returns its security. */
    public synchronized String login(String pn) {
        ObjectNode a = byPn(pn);
        return a == null ? null : session(a, "127.0.0.1").path("security").asText();
    }

    /** The stored account (by phone number or id), with its password; null if none. */
    public synchronized JsonNode account(String pnOrId) {
        ObjectNode a = accounts.containsKey(pnOrId) ? accounts.get(pnOrId) : byPn(pnOrId);
        return a == null ? null : a.deepCopy();
    }

    /** The last SMS code made for this phone number (any purpose), or null. */
    public synchronized String lastCode(String pn) {
        return lastCodes.get(pn);
    }

    public synchronized List<String> deviceIds() {
        return new ArrayList<>(devices.keySet());
    }

    public synchronized JsonNode device(String did) {
        ObjectNode d = devices.get(did);
        return d == null ? null : d.deepCopy();
    }

    /** Makes a device known to the cloud, as if it had reported in: {"id":..,"mac":..,"extInfo":{..},"wpk":"wpk-qr500"}. */
    public synchronized void putDevice(String json) throws IOException {
        ObjectNode d = (ObjectNode) M.readTree(json);
        d.put("updateTime", System.currentTimeMillis());
        devices.put(d.path("id").asText(), d);
    }

    /** Sets a device on- or offline (nwkStatus 1/0); /dev/status/lst reports it at the next poll. */
    public synchronized void setOnline(String did, boolean online) {
        long now = System.currentTimeMillis();
        Objects.requireNonNull(devices.get(did), "unknown device " + did).put("nwkStatus", online ? 1 : 0)
                .put("updateTime", now).put(online ? "onlineTime" : "offlineTime", now);
    }

    /** The filter records of a device as served by /dev/deviceop/get (newest first). */
    public synchronized JsonNode records(String did) {
        return recordList(did);
    }

    /** What /ep/updatebrandver kept beside the device: operateRecordList, picNames, cats_first/second, extStatus, isOther. */
    public synchronized JsonNode install(String did) {
        ObjectNode i = installs.get(did);
        return i == null ? null : i.deepCopy();
    }

    public synchronized List<JsonNode> impressions() {
        List<JsonNode> out = new ArrayList<>();
        impressions.forEach(i -> out.add(i.deepCopy()));
        return out;
    }

    public synchronized byte[] picture(String name) {
        return pictures.get(name);
    }

    /** The version /version/info offers for ANDROID and appKey (INSTALLER, CUSTOMER, TEST); version null offers none. */
    public synchronized void setVersion(String appKey, Integer version, String versionName, String desc, String url) {
        if (version == null) {
            versions.remove("ANDROID/" + appKey);
        } else {
            versions.put("ANDROID/" + appKey, M.createObjectNode().put("version", version).put("versionName", versionName)
                    .put("desc", desc).put("url", url));
        }
    }

    /** While set, every call that needs a session is answered with code -99. */
    public void setSessionRefused(boolean refused) {
        sessionRefused = refused;
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Req r = new Req();
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) {
                for (String p : query.split("&")) {
                    int i = p.indexOf('=');
                    if (i > 0) {
                        r.q.put(decode(p.substring(0, i)), decode(p.substring(i + 1)));
                    }
                }
            }
            if (ex.getRequestMethod().equals("GET") && (path.startsWith("/upload/") || path.equals("/qr/code/"))) {
                byte[] image = path.startsWith("/upload/") ? image(path.substring(8)) : wechatQr(r.q("username"));
                send(ex, image == null ? 404 : 200, image != null && image[0] == (byte) 0x89 ? "image/png" : "image/jpeg",
                        image == null ? new byte[0] : image);
                return;
            }
            Route route = routes.get(ex.getRequestMethod() + " " + path);
            if (route == null) {
                send(ex, 404, "text/plain", ("no such call: " + ex.getRequestMethod() + " " + path).getBytes(UTF_8));
                return;
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            r.host = ex.getLocalAddress().getAddress().getHostAddress();
            ObjectNode out;
            synchronized (this) {
                try {
                    r.body = body.length == 0 ? M.missingNode() : M.readTree(body);
                    r.account = open.contains(path) ? null : sessionAccount(r);
                    boolean refused = !open.contains(path) && r.account == null;
                    out = refused ? res(-99, "安全码无效，请重新登录", null) : route.handle(r);
                } catch (Exception e) {
                    e.printStackTrace();
                    out = res(-100, "系统异常", null);
                }
            }
            send(ex, 200, "application/json;charset=UTF-8", M.writeValueAsBytes(out));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            ex.getResponseBody().write(bytes);
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, UTF_8);
    }

    private ObjectNode res(int code, String msg, Object data) {
        ObjectNode r = M.createObjectNode().put("code", code).put("msg", msg);
        r.set("data", data == null ? null : M.valueToTree(data));
        return r.put("time", System.currentTimeMillis());
    }

    private ObjectNode sessionAccount(Req r) {
        String uid = r.q("uid");
        String security = r.q("security");
        if (sessionRefused || uid == null || security == null || !security.equals(sessions.get(uid))) {
            return null;
        }
        return accounts.get(uid);
    }

    // ---------------------------------------------------------------- accounts (server.md §2-§4)

    private ObjectNode addAccount(ObjectNode a) {
        if (!a.hasNonNull("id")) {
            a.put("id", newId(12));
        }
        accounts.put(a.path("id").asText(), a);
        return a;
    }

    private ObjectNode byPn(String pn) {
        return accounts.values().stream().filter(a -> a.path("pn").asText().equals(pn)).findFirst().orElse(null);
    }

    /** AuthRSP {did, security, host, name, ep}: a new key, so the account's older key is refused (-99). */
    private ObjectNode session(ObjectNode a, String host) {
        String id = a.path("id").asText();
        String security = newId(16);
        sessions.put(id, security);
        ObjectNode auth = M.createObjectNode().put("did", id).put("security", security).put("host", host)
                .put("name", text(a, "name"));
        JsonNode ep = enterprise("id", text(a, "ep"));
        if (ep != null) {
            auth.set("ep", pick(ep, ENTERPRISE));
        }
        return auth;
    }

    private ObjectNode login(Req r) {
        ObjectNode a = byPn(r.q("pn"));
        if (a == null || !a.path("pwd").asText().equals(text(r.body, "pwd"))) {
            return res(-1, "手机号或密码错误", null);
        }
        return res(0, "登录成功", session(a, r.host));
    }

    /** Codes for register (pn must be new), forget (pn must exist) and pn change (new pn, for the session's account). */
    private ObjectNode sendCode(Req r, String purpose, boolean registered, boolean waitInAuthRsp) throws Exception {
        String pn = r.q("pn");
        if (pn == null || pn.isEmpty() || !md5_16(pn + VERIF_CRC_CODE).equalsIgnoreCase(r.q("crc"))) {
            return res(-2, "校验码错误", null);
        }
        if ((byPn(pn) != null) != registered) {
            return res(-1, registered ? "该手机号未注册" : "该手机号已注册", null);
        }
        long now = System.currentTimeMillis();
        Code old = codes.get(purpose + ":" + pn);
        if (old != null && now - old.sent < MIN_REQUEST_INTERVAL * 1000L) {
            int wait = (int) ((old.sent + MIN_REQUEST_INTERVAL * 1000L - now + 999) / 1000);
            return res(-3, "请求过于频繁，请" + wait + "秒后再试",
                    waitInAuthRsp ? M.createObjectNode().put("wait", wait) : IntNode.valueOf(wait));
        }
        Code code = new Code(String.format("%06d", random.nextInt(1_000_000)), text(r.account, "id"));
        codes.put(purpose + ":" + pn, code);
        lastCodes.put(pn, code.code);
        System.out.println("[StubCloud] SMS (" + purpose + ") to " + pn + ": " + code.code);
        return res(0, "验证码已发送", null);
    }

    /** null if the code is right; the code is used up on success, or after MAX_REQUEST_TIMES wrong tries. */
    private ObjectNode checkCode(String purpose, String pn, String given, String accountId) {
        Code code = codes.get(purpose + ":" + pn);
        if (code == null || System.currentTimeMillis() - code.sent > MAX_VARIF_CODE_TIME * 1000L
                || !Objects.equals(code.account, accountId)) {
            return res(-1, "验证码无效或已过期，请重新获取", null);
        }
        if (!code.code.equals(given)) {
            if (++code.tries >= MAX_REQUEST_TIMES) {
                codes.remove(purpose + ":" + pn);
            }
            return res(-1, "验证码错误", null);
        }
        codes.remove(purpose + ":" + pn);
        return null;
    }

    private ObjectNode register(Req r) {
        String pn = r.q("pn");
        if (text(r.body, "pwd") == null || text(r.body, "pwd").isEmpty()) {
            return res(-1, "密码不能为空", null);
        }
        if (byPn(pn) != null) {
            return res(-1, "该手机号已注册", null);
        }
        ObjectNode refused = checkCode("reg", pn, text(r.body, "code"), null);
        if (refused != null) {
            return refused;
        }
        ObjectNode a = addAccount(M.createObjectNode().put("pn", pn).put("pwd", text(r.body, "pwd")).put("name", pn)
                .put("accountType", r.q("accountType") == null ? 1 : Integer.parseInt(r.q("accountType"))));
        return res(0, "注册成功", session(a, r.host));
    }

    private ObjectNode resetPassword(Req r) {
        ObjectNode a = byPn(r.q("pn"));
        if (a == null) {
            return res(-1, "该手机号未注册", null);
        }
        if (text(r.body, "pwd") == null || text(r.body, "pwd").isEmpty()) {
            return res(-1, "密码不能为空", null);
        }
        ObjectNode refused = checkCode("forget", r.q("pn"), text(r.body, "code"), null);
        if (refused != null) {
            return refused;
        }
        a.put("pwd", text(r.body, "pwd"));
        return res(0, "密码已重置", session(a, r.host));
    }

    /** Body Device {id, extInfo.geo{x=lat, y=lng}}; answers BaiDuGEO {city} (nearest city of data.json). */
    private ObjectNode location(Req r) {
        JsonNode geo = r.body.path("extInfo").path("geo");
        if (!geo.path("x").isNumber() || !geo.path("y").isNumber()) {
            return res(-1, "位置信息为空", null);
        }
        r.account.set("geo", geo);
        String city = city(geo.path("x").asDouble(), geo.path("y").asDouble());
        return res(0, "", city == null ? null : M.createObjectNode().put("city", city));
    }

    /** Body AccountREQ {name, email, pwd, ogiPwd}: ogiPwd must be the password; a null/empty pwd keeps it. */
    private ObjectNode updateAccount(Req r) {
        if (!r.account.path("pwd").asText().equals(r.body.path("ogiPwd").asText(null))) {
            return res(-1, "原始密码错误", null);
        }
        for (String f : new String[] {"name", "email", "pwd"}) {
            if (!r.body.path(f).asText("").isEmpty()) {
                r.account.put(f, r.body.path(f).asText());
            }
        }
        return res(0, "保存成功", null);
    }

    private ObjectNode changePn(Req r) {
        if (!r.account.path("pwd").asText().equals(text(r.body, "pwd"))) {
            return res(-1, "密码错误", null);
        }
        if (byPn(r.q("pn")) != null) {
            return res(-1, "该手机号已注册", null);
        }
        ObjectNode refused = checkCode("pn", r.q("pn"), text(r.body, "code"), text(r.account, "id"));
        if (refused != null) {
            return refused;
        }
        r.account.put("pn", r.q("pn"));
        return res(0, "修改成功", null);
    }

    // ---------------------------------------------------------------- devices (server.md §5, §9, §11)

    /** WPKRSP {device, wpk}: a device the cloud knows (data.json, putDevice, /dev/upl, a bind), with its model's knowledge. */
    private ObjectNode deviceKnowledge(Req r) {
        ObjectNode d = devices.get(r.q("did"));
        if (d == null) {
            return res(-1, "设备未连接服务器", null);
        }
        JsonNode ext = d.path("extInfo");
        JsonNode wpk = findKnowledge(text(ext, "matchBrand"), text(ext, "matchVer"));
        for (JsonNode k : data.path("knowledge")) {
            if (wpk == null && Objects.equals(text(k, "id"), text(d, "wpk"))) {
                wpk = k;
            }
        }
        ObjectNode out = M.createObjectNode().set("device", deviceOut(d));
        return res(0, "", out.set("wpk", wpk == null ? null : pick(wpk, KNOWLEDGE)));
    }

    /** Body Device {id, nwkType, extInfo.geo}: remembers the device, its place and city; answers DeviceRSP. */
    private ObjectNode uploadDevice(Req r) {
        String did = text(r.body, "id");
        if (did == null || did.isEmpty()) {
            return res(-1, "设备ID为空", null);
        }
        ObjectNode d = devices.computeIfAbsent(did, k -> M.createObjectNode().put("id", k));
        merge(d, r.body);
        d.put("updateTime", System.currentTimeMillis());
        locate(d);
        return res(0, "", deviceRsp(d, owner(text(d, "owner"))));
    }

    /**
     * Body WaterMaleREQ; binds the device to cid (an account or an enterprise id). The first binder owns it: when
     * another owns it already, nothing changes and the owner is answered (the app then says so).
     */
    private ObjectNode bind(Req r) {
        JsonNode body = r.body;
        String did = text(body.path("device"), "id");
        if (did == null || did.isEmpty()) {
            return res(-1, "设备信息为空", null);
        }
        String cid = r.q("cid");
        ObjectNode owner = owner(cid);
        if (owner == null) {
            return res(-1, "客户不存在", null);
        }
        ObjectNode d = devices.computeIfAbsent(did, k -> M.createObjectNode().put("id", k));
        String current = text(d, "owner");
        if (current != null && !current.equals(cid)) {
            return res(0, "设备已被其他用户拥有", deviceRsp(d, owner(current)));
        }
        merge(d, body.path("device"));
        long now = System.currentTimeMillis();
        d.put("owner", cid).put("authTime", now).put("updateTime", now);
        locate(d);
        ObjectNode install = ((ObjectNode) body).deepCopy();
        install.remove("device");
        installs.put(did, install);
        saveRecords(body.path("operateRecordList"), did);
        return res(0, "绑定成功", deviceRsp(d, owner));
    }

    /** An account as DeviceRSP.account: a stored account, or an enterprise bound to by its id. */
    private ObjectNode owner(String id) {
        if (id == null) {
            return null;
        }
        if (accounts.containsKey(id)) {
            return pick(accounts.get(id), ACCOUNT);
        }
        JsonNode ep = enterprise("id", id);
        return ep == null ? null : M.createObjectNode().put("id", id).put("name", text(ep, "name"));
    }

    private ObjectNode deviceRsp(ObjectNode d, ObjectNode account) {
        ObjectNode rsp = M.createObjectNode().set("device", deviceOut(d));
        if (account != null) {
            rsp.set("account", account);
        }
        return rsp;
    }

    /** Body QueryStatusREQ {dids, updateTime}: the listed devices whose state changed at or after updateTime. */
    private ObjectNode statusList(Req r) {
        long since = date(r.body.path("updateTime"), 0);
        ArrayNode out = M.createArrayNode();
        for (JsonNode did : r.body.path("dids")) {
            ObjectNode d = devices.get(did.asText());
            if (d != null && d.path("updateTime").asLong(0) >= since) {
                out.add(deviceOut(d));
            }
        }
        return res(0, "", out);
    }

    /** Body [ExecutionItem {did, pid, extStatus, irDatas}]: applies extStatus to online devices; answers the dids that failed. */
    private ObjectNode exec(Req r) {
        List<String> failed = new ArrayList<>();
        for (JsonNode item : r.body) {
            ObjectNode d = devices.getOrDefault(text(item, "did"), devices.get(text(item, "pid")));
            if (d == null || d.path("nwkStatus").asInt(0) == 0) {
                failed.add(text(item, "did"));
                continue;
            }
            ArrayNode status = d.get("extStatus") instanceof ArrayNode ? (ArrayNode) d.get("extStatus") : d.putArray("extStatus");
            for (int i = 0; i < item.path("extStatus").size(); i++) {
                if (status.size() <= i) {
                    status.addObject();
                }
                ((ObjectNode) status.get(i)).setAll((ObjectNode) item.path("extStatus").get(i));
            }
            d.put("updateTime", System.currentTimeMillis());
        }
        return res(0, "", failed);
    }

    // ---------------------------------------------------------------- filter records (server.md §7, issue 7)

    /**
     * Records come with lastOperateTime (a new machine: now) or with day (an old one, or a later change: "changed
     * day days ago"); a record without lastOperateTime gets createTime - day days, so /dev/deviceop/get always has it.
     */
    private void saveRecords(JsonNode list, String did) {
        for (JsonNode rec : list) {
            ObjectNode r = pick(rec, RECORD);
            if (!r.hasNonNull("deviceId")) {
                r.put("deviceId", did);
            }
            long created = date(rec.path("createTime"), System.currentTimeMillis());
            r.put("id", r.hasNonNull("id") ? text(r, "id") : newId(12)).put("createTime", created);
            r.put("lastOperateTime", date(rec.path("lastOperateTime"), created - rec.path("day").asInt(0) * DAY));
            records.computeIfAbsent(text(r, "deviceId"), k -> new ArrayList<>()).add(r);
        }
    }

    private ArrayNode recordList(String did) {
        List<ObjectNode> list = new ArrayList<>(records.getOrDefault(did, List.of()));
        Collections.reverse(list);
        list.sort(Comparator.comparingLong((ObjectNode n) -> n.path("createTime").asLong()).reversed());
        ArrayNode out = M.createArrayNode();
        list.forEach(n -> out.add(n.deepCopy()));
        return out;
    }

    private ObjectNode updateRecords(Req r) {
        if (!r.body.isArray()) {
            return res(-1, "参数错误", null);
        }
        for (JsonNode rec : r.body) {
            if (text(rec, "deviceId") == null || text(rec, "type") == null) {
                return res(-1, "参数错误", null);
            }
        }
        saveRecords(r.body, null);
        return res(0, "保存成功", null);
    }

    // ---------------------------------------------------------------- knowledge, brands, catalog (server.md §6, §7)

    private ArrayNode knowledge(String brand) {
        ArrayNode out = M.createArrayNode();
        for (JsonNode k : data.path("knowledge")) {
            if (brand == null || brand.equals(text(k, "brand"))) {
                out.add(pick(k, KNOWLEDGE));
            }
        }
        return out;
    }

    private JsonNode findKnowledge(String brand, String ver) {
        for (JsonNode k : data.path("knowledge")) {
            if (Objects.equals(text(k, "brand"), brand) && Objects.equals(text(k, "ver"), ver)) {
                return k;
            }
        }
        return null;
    }

    /** With seller (a dealer's tag): the brands that dealer sells; without: every brand of the knowledge. */
    private ObjectNode brands(Req r) {
        Set<String> brands = new LinkedHashSet<>();
        if (r.q("seller") != null) {
            JsonNode ep = enterprise("tag", r.q("seller"));
            if (ep != null) {
                ep.path("brands").forEach(b -> brands.add(b.asText()));
            }
        } else {
            data.path("knowledge").forEach(k -> brands.add(text(k, "brand")));
        }
        return res(0, "", brands);
    }

    private ObjectNode viewKnowledge(Req r) {
        JsonNode k = findKnowledge(r.q("brand"), r.q("model"));
        return k == null ? res(-1, "没有找到该型号的资料", null) : res(0, "", pick(k, KNOWLEDGE));
    }

    /** First-level category -> its second-level ones: data.json's catalog plus the categories of the knowledge. */
    private ObjectNode catalog(Req r) {
        Map<String, Set<String>> tree = new LinkedHashMap<>();
        data.path("catalog").fields().forEachRemaining(e -> e.getValue()
                .forEach(s -> tree.computeIfAbsent(e.getKey(), k -> new LinkedHashSet<>()).add(s.asText())));
        data.path("knowledge").forEach(k -> tree.computeIfAbsent(text(k, "cats_first"), x -> new LinkedHashSet<>())
                .add(text(k, "cats_second")));
        return res(0, "", tree);
    }

    // ---------------------------------------------------------------- pictures (server.md §10)

    /** Body {"file": base64}; keeps the picture under a new name (extension of fileName) and answers that name. */
    private ObjectNode uploadPicture(Req r) throws IOException {
        byte[] bytes = r.body.path("file").isTextual() ? r.body.path("file").binaryValue() : null;
        if (bytes == null || bytes.length == 0) {
            return res(-1, "文件为空", null);
        }
        String fileName = r.q("fileName") == null ? "" : r.q("fileName");
        String name = newId(12) + (fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : "");
        pictures.put(name, bytes);
        return res(0, "上传成功", name);
    }

    /** GET /upload/{name}: an uploaded picture, or a small PNG drawn for a picture data.json names. */
    private synchronized byte[] image(String name) {
        if (pictures.containsKey(name)) {
            return pictures.get(name);
        }
        boolean known = data.path("pictures").toString().contains("\"" + name + "\"")
                || data.path("knowledge").findValues("pics").toString().contains("\"" + name + "\"");
        int rgb = name.hashCode() & 0xFFFFFF;
        return known ? png(24, 24, (x, y) -> x < 2 || y < 2 || x > 21 || y > 21 ? 0x404040 : rgb) : null;
    }

    /** GET /qr/code/?username=wxCode (the path of open.weixin.qq.com): the QR code of a dealer's WeChat account. */
    private synchronized byte[] wechatQr(String wxCode) {
        if (wxCode == null || enterprise("wxCode", wxCode) == null) {
            return null;
        }
        try {
            BitMatrix m = new QRCodeWriter().encode("http://weixin.qq.com/r/" + wxCode, BarcodeFormat.QR_CODE, 0, 0);
            return png(m.getWidth() * 4, m.getHeight() * 4, (x, y) -> m.get(x / 4, y / 4) ? 0 : 0xFFFFFF);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] png(int w, int h, IntBinaryOperator rgb) {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < w * h; i++) {
            image.setRGB(i % w, i / w, rgb.applyAsInt(i % w, i / w));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- tap-water TDS, places (server.md §3, §8)

    /** GeoImpress {tds, dis}: the nearest report within impressRadiusM of lat/lng, dis in metres; none: data null. */
    private ObjectNode nearImpress(Req r) {
        double lat;
        double lng;
        try {
            lat = Double.parseDouble(r.q("lat"));
            lng = Double.parseDouble(r.q("lng"));
        } catch (RuntimeException e) {
            return res(0, "", null);
        }
        ObjectNode best = null;
        double bestDis = data.path("impressRadiusM").asDouble();
        for (ObjectNode i : impressions) {
            double dis = distance(lat, lng, i.path("lat").asDouble(), i.path("lng").asDouble());
            if (dis <= bestDis) {
                best = M.createObjectNode().put("tds", i.path("tds").asDouble()).put("dis", Math.round(dis * 100) / 100.0);
                bestDis = dis;
            }
        }
        return res(0, "", best);
    }

    /** Body GeoImpressREQ {geo{x=lat, y=lng}, tds}. */
    private ObjectNode addImpress(Req r) {
        JsonNode geo = r.body.path("geo");
        if (!geo.path("x").isNumber() || !geo.path("y").isNumber() || !r.body.path("tds").isNumber()) {
            return res(-1, "参数错误", null);
        }
        impressions.add(M.createObjectNode().put("lat", geo.path("x").asDouble()).put("lng", geo.path("y").asDouble())
                .put("tds", r.body.path("tds").asDouble()).put("accountId", text(r.account, "id"))
                .put("time", System.currentTimeMillis()));
        return res(0, "提交成功", null);
    }

    /** The nearest city of data.json within cityRadiusKm (the cloud's stand-in for Baidu's reverse geocoding). */
    private String city(double lat, double lng) {
        String city = null;
        double best = data.path("cityRadiusKm").asDouble() * 1000;
        for (JsonNode c : data.path("cities")) {
            double dis = distance(lat, lng, c.path("lat").asDouble(), c.path("lng").asDouble());
            if (dis <= best) {
                best = dis;
                city = text(c, "name");
            }
        }
        return city;
    }

    private void locate(ObjectNode d) {
        ObjectNode ext = d.get("extInfo") instanceof ObjectNode ? (ObjectNode) d.get("extInfo") : d.putObject("extInfo");
        JsonNode geo = ext.path("geo");
        String city = geo.path("x").isNumber() ? city(geo.path("x").asDouble(), geo.path("y").asDouble()) : null;
        if (city != null) {
            ext.put("city", city);
            if (!ext.hasNonNull("location")) {
                ext.put("location", city);
            }
        }
    }

    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6_371_000 * Math.asin(Math.sqrt(a));
    }

    // ---------------------------------------------------------------- helpers

    private JsonNode enterprise(String field, String value) {
        for (JsonNode e : data.path("enterprises")) {
            if (value != null && value.equals(text(e, field))) {
                return e;
            }
        }
        return null;
    }

    private static String text(JsonNode n, String field) {
        JsonNode v = n == null ? null : n.get(field);
        return v == null || v.isNull() ? null : v.asText();
    }

    private static ObjectNode pick(JsonNode n, Set<String> fields) {
        ObjectNode out = M.createObjectNode();
        n.fields().forEachRemaining(e -> {
            if (fields.contains(e.getKey())) {
                out.set(e.getKey(), e.getValue().deepCopy());
            }
        });
        return out;
    }

    private static ObjectNode deviceOut(ObjectNode d) {
        ObjectNode out = pick(d, DEVICE);
        out.set("extInfo", pick(d.path("extInfo"), EXT_INFO));
        return out;
    }

    /** Copies the non-null fields of src into target, objects field by field (extInfo, geo). */
    private static void merge(ObjectNode target, JsonNode src) {
        src.fields().forEachRemaining(e -> {
            if (e.getValue().isObject() && target.get(e.getKey()) instanceof ObjectNode) {
                merge((ObjectNode) target.get(e.getKey()), e.getValue());
            } else if (!e.getValue().isNull()) {
                target.set(e.getKey(), e.getValue().deepCopy());
            }
        });
    }

    /** A Date sent as epoch millis or as a date string; dflt when absent or unreadable. */
    static long date(JsonNode n, long dflt) {
        if (n.isNumber()) {
            return n.asLong();
        }
        if (!n.isTextual()) {
            return dflt;
        }
        try {
            return new StdDateFormat().parse(n.asText()).getTime();
        } catch (Exception e) {
            try {
                return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(n.asText()).getTime();
            } catch (Exception e2) {
                return dflt;
            }
        }
    }

    /** Md5Util.Md5_16 as DeviceUtils describes it ("md5取16位"): the middle 16 hex digits of the MD5. */
    static String md5_16(String s) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.substring(8, 24);
    }

    private String newId(int bytes) {
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < bytes; i++) {
            hex.append(String.format("%02x", random.nextInt(256)));
        }
        return hex.toString();
    }
}
