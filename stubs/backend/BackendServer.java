/*
 * Stand-in for the app's backend server: a small HTTP server (the JDK's com.sun.net.httpserver) that answers every path
 * the app calls from its own in-memory state: accounts and sessions, SMS codes (written to System.out), duty state and
 * positions, orders and their status steps, income, bills, bank card and withdrawals, messages, comments, invitations,
 * and uploads that it stores and serves back. Its starting data is read from a JSON data file (see data.json).
 * API calls always get HTTP 200 with {code, message, data} shaped as each caller reads it; GET of a picture, audio
 * or page path is served from the upload dir or the data file's folder (404 when absent).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Pattern;

public class BackendServer implements HttpHandler {
    private static final int PAGE = 10;
    private static final String NO_DRIVER = "用户不存在";
    /** Driver fields kept from sign-up and shown by driver/getUserInfo. */
    private static final String[] PROFILE = {"driver_name", "user_name", "driver_id", "car_code", "car_licence_code",
            "pro_type", "region_name", "com_id", "device_id", "email", "driver_pic", "car_pic", "driver_id_pic",
            "driver_back_pic", "driver_vehicle_pic", "driver_licence_pic", "driver_navicert", "driver_worklicense"};
    private static final String[] TAXI_NEEDS = {"phone", "user_pwd", "code", "driver_name", "driver_id", "car_code"};
    private static final String[] PRIVATE_NEEDS = {"phone", "user_pwd", "code", "inv_code", "car_code", "driver_name",
            "driver_id", "driver_id_pic", "driver_back_pic", "driver_vehicle_pic", "driver_licence_pic", "user_name",
            "device_id", "region_name"};
    private static final String[] MODI_NEEDS = {"car_code", "driver_id", "driver_pic", "driver_id_pic", "car_pic",
            "driver_licence_pic", "driver_navicert", "driver_worklicense"};

    private final Random random = new Random();
    private final Map<String, String> codes = new HashMap<String, String>(); // phone -> last SMS code sent
    private final Set<String> sessions = new HashSet<String>(); // dids logged in
    private HttpServer server;
    private File dataDir, uploadDir;
    private JsonObject config;
    private List<JsonObject> drivers, orders, passengers, messages;
    private long nextDid = 10000001;
    private String host; // Host header of the request being answered

    public static void main(String[] args) throws IOException {
        String file = args.length > 0 ? args[0] : "stubs/backend/data.json";
        BackendServer s = start(Integer.parseInt(System.getProperty("lzzj.port", "8083")), file);
        System.out.println("backend: listening on port " + s.getPort() + ", data " + file);
    }

    public static BackendServer start(int port, String dataFile) throws IOException {
        BackendServer s = new BackendServer();
        s.load(new File(dataFile).getAbsoluteFile());
        s.server = HttpServer.create(new InetSocketAddress(port), 0);
        s.server.createContext("/", s);
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public synchronized String getOrderStatus(String orderId) {
        JsonObject o = find(orders, "order_id", orderId);
        return o == null ? null : s(o, "status");
    }

    public synchronized String getBalance(String did) {
        JsonObject d = find(drivers, "did", did);
        return d == null ? null : s(d, "user_money");
    }

    public synchronized String getLastCode(String phone) {
        return codes.get(phone);
    }

    public synchronized String getDriverValue(String did, String key) {
        JsonObject d = find(drivers, "did", did);
        return d == null ? null : s(d, key);
    }

    private void load(File file) throws IOException {
        Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8);
        try {
            config = JsonParser.parseReader(in).getAsJsonObject();
        } finally {
            in.close();
        }
        dataDir = file.getParentFile();
        uploadDir = Files.createTempDirectory("lzzj-upload").toFile();
        drivers = list("drivers");
        orders = list("orders");
        passengers = list("passengers");
        messages = list("messages");
        for (JsonObject d : drivers) {
            nextDid = Math.max(nextDid, Long.parseLong(s(d, "did")) + 1);
            d.addProperty("user_money", money(num(s(d, "user_money"))));
        }
        for (JsonObject o : orders) {
            if (s(o, "add_time").isEmpty()) o.addProperty("add_time", now());
            if (s(o, "order_sn").isEmpty()) o.addProperty("order_sn", s(o, "order_id"));
            o.addProperty("tip", money(num(s(o, "tip"))));
        }
    }

    private List<JsonObject> list(String key) {
        List<JsonObject> l = new ArrayList<JsonObject>();
        if (config.has(key)) for (JsonElement e : config.getAsJsonArray(key)) l.add(e.getAsJsonObject());
        return l;
    }

    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (!path.startsWith("/api/") && !path.startsWith("/wqzuche/")) {
                serveFile(ex, path);
                return;
            }
            Map<String, String> p = params(ex);
            JsonObject answer;
            synchronized (this) {
                host = ex.getRequestHeaders().getFirst("Host");
                answer = dispatch(path.startsWith("/api/") ? path.substring(5) : path.substring(1), p);
            }
            send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 200, "application/json; charset=utf-8", res(500, "服务器错误", null).toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private JsonObject dispatch(String path, Map<String, String> p) throws IOException {
        JsonObject d = find(drivers, "did", p.get("did"));
        JsonObject o = find(orders, "order_id", p.get("order_id"));
        switch (path) {
            case "driver/allowUse":
                return !config.has("allowUse") || config.get("allowUse").getAsBoolean() ? res(2000, "允许使用", null) : res(400, "应用已停止服务", null);
            case "driver/getCode": return getCode(p.get("phone"));
            case "driver/register": return register(p, 1);
            case "driver/privateRegister": return register(p, 2);
            case "driver/getUserRegStatus":
                boolean known = find(drivers, "phone", p.get("phone")) != null;
                return known ? res(400, "该手机号已注册", null) : res(200, "该手机号未注册", null);
            case "driver/getRegion": return res(200, "数据返回", config.get("regions"));
            case "driver/login": return login(p);
            case "driver/loginOut":
                if (d != null) sessions.remove(s(d, "did"));
                return res(200, "退出成功", null);
            case "driver/getUserInfo": return d == null ? res(400, NO_DRIVER, null) : res(200, "获取个人信息", info(d));
            case "driver/registerModi": return registerModi(d, p);
            case "driver/changePsw": return changePsw(find(drivers, "did", p.get("uid")), p);
            case "driver/forgotPassword": return forgotPassword(p);
            case "driver/DriverStatusUpdate": return dutyUpdate(d, p.get("status"));
            case "wqzuche/DriverStatusQuery":
                JsonObject q = res(200, "查询成功", null);
                q.addProperty("status", d != null && "1".equals(s(d, "on_duty")) ? "1" : "0");
                return q;
            case "driver/changeStatus": return changeStatus(d, p.get("status"));
            case "driver/getStatus":
                if (d == null) return res(400, NO_DRIVER, null);
                return "1".equals(s(d, "on_duty")) ? res(200, "查询成功", str(carry(d))) : res(400, "您当前未上班", null);
            case "driver/getWorkStatus":
                return d == null ? res(400, NO_DRIVER, null) : res(200, "查询成功", str("1".equals(carry(d)) ? "等待" : "载客"));
            case "driver/setUserPosition": return setPosition(d, p);
            case "driver/setDistance":
                if (d == null) return res(400, NO_DRIVER, null);
                if (num(p.get("distance")) <= 0) return res(400, "距离无效", null);
                d.addProperty("distance", p.get("distance"));
                return res(200, "设置成功", null);
            case "driver/getCurrentOrder": return currentOrders(d, p);
            case "driver/takeOrder": return takeOrder(d, o);
            case "driver/getOnCar": return getOnCar(o);
            case "driver/getOffCar": return getOffCar(o, p.get("amount"));
            case "driver/payok": return payOk(o);
            case "driver/getOrder": return history(d, page(p.get("p")));
            case "driver/delOrder":
                if (o == null) return res(400, "订单不存在", null);
                if (!"1".equals(s(o, "status")) && !"2".equals(s(o, "status"))) return res(400, "该订单当前不能删除", null);
                o.addProperty("status", "-1");
                return res(200, "删除成功", null);
            case "driver/getAllAmount": return allAmount(d);
            case "driver/getamount": return bills(d, p.get("detail"), page(p.get("page")));
            case "driver/getAmount": return bills(d, "0", page(p.get("p")));
            case "users/getBankList": return res(2000, "数据返回", config.get("banks"));
            case "users/getBindCard": return bindCard(d);
            case "users/updateBindCard": return updateBindCard(d, p);
            case "users/getWithdrawInfo": return withdrawInfo(d);
            case "users/extractMoney": return extractMoney(d, p.get("money"));
            case "driver/getMsg": return getMsg(p.get("type"), page(p.get("page")));
            case "driver/SetMessageStatus":
                JsonObject m = find(messages, "id", p.get("id"));
                if (m == null) return res(400, "消息不存在", null);
                m.addProperty("read", "1");
                return res(2000, "已读", null);
            case "driver/getComment": return comments(d);
            case "driver/invUsersDetail": return invUsersDetail(d);
            case "driver/invDriverDetail": return invDriverDetail(d);
            case "driver/invUsers": return invUsers(d);
            case "driver/invDrivers": return team(d, false);
            case "driver/myGroup": return team(d, true);
            case "driver/getVersion":
                JsonObject v = new JsonObject();
                v.addProperty("android", s(config, "version"));
                return res(200, "数据返回", v);
            case "Api/getBootPic":
            case "driver/getBootPic": return bootPics(p.get("type"));
            case "users/getBanner": return banners(p.get("city"));
            case "driver/fileUpload": return upload(p.get("file"));
            default: return res(404, "接口不存在", null);
        }
    }

    // ---- accounts ----

    private JsonObject getCode(String phone) {
        phone = phone == null ? "" : phone.trim();
        if (!phone.matches("1\\d{10}")) return res(400, "手机号格式不正确", null);
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("backend: SMS code for " + phone + ": " + code);
        return res(200, "验证码已发送", null);
    }

    /** True when code is the last one sent to phone; a matching code is used up. */
    private boolean useCode(String phone, String code) {
        if (code == null || !code.equals(codes.get(phone))) return false;
        codes.remove(phone);
        return true;
    }

    private JsonObject register(Map<String, String> p, int type) {
        for (String k : type == 1 ? TAXI_NEEDS : PRIVATE_NEEDS) if (empty(p.get(k))) return res(400, "参数不全", null);
        String phone = p.get("phone");
        if (!phone.matches("1\\d{10}")) return res(400, "手机号格式不正确", null);
        if (find(drivers, "phone", phone) != null) return res(400, "该手机号已注册", null);
        JsonObject inviter = type == 2 ? find(drivers, "inv_code", p.get("inv_code")) : null;
        if (type == 2 && inviter == null) return res(400, "邀请码无效", null);
        JsonObject company = find(list("companies"), "com_name", p.get("com_id")); // the sign-up form gives the company's name
        if (company != null) p.put("com_id", s(company, "com_id"));
        if (!empty(p.get("com_id")) && find(list("companies"), "com_id", p.get("com_id")) == null) return res(400, "公司不存在", null);
        if (!useCode(phone, p.get("code"))) return res(400, "验证码错误或已失效", null);
        JsonObject d = new JsonObject();
        String did = String.valueOf(nextDid++);
        d.addProperty("did", did);
        d.addProperty("phone", phone);
        d.addProperty("password", p.get("user_pwd"));
        for (String k : PROFILE) if (p.containsKey(k)) d.addProperty(k, p.get(k));
        d.addProperty("driver_type", type);
        d.addProperty("status", "0");
        d.addProperty("user_money", "0.00");
        d.addProperty("inv_code", "Y" + did);
        d.addProperty("reg_time", now());
        if (inviter != null) d.addProperty("invited_by", s(inviter, "did"));
        drivers.add(d);
        JsonObject data = new JsonObject();
        data.addProperty("did", did);
        return res(200, "注册成功", data);
    }

    private JsonObject login(Map<String, String> p) {
        JsonObject d = find(drivers, "phone", p.get("user_name"));
        if (d == null) return res(400, "该手机号未注册", null);
        if (!s(d, "password").equals(p.get("user_pwd"))) return res(400, "密码错误", null);
        sessions.add(s(d, "did"));
        if (!empty(p.get("device_id"))) d.addProperty("device_id", p.get("device_id"));
        d.addProperty("last_login_time", now());
        JsonObject data = new JsonObject();
        for (String k : new String[]{"did", "car_code", "driver_name", "pro_type", "driver_pic", "user_money"}) data.addProperty(k, s(d, k));
        data.addProperty("grade", grade(d));
        data.addProperty("mobile", s(d, "phone"));
        return res(200, "登录成功", data);
    }

    /** The driver/getUserInfo data: DriverInfoBean's fields (all text) plus int driver_type for UserBean. */
    private JsonObject info(JsonObject d) {
        JsonObject data = new JsonObject();
        data.addProperty("did", s(d, "did"));
        for (String k : PROFILE) data.addProperty(k, s(d, k));
        data.addProperty("mobile", s(d, "phone"));
        data.addProperty("status", s(d, "status"));
        data.addProperty("grade", grade(d));
        data.addProperty("user_money", s(d, "user_money"));
        data.addProperty("frozen_money", "0.00");
        data.addProperty("on_status", "1".equals(s(d, "on_duty")) ? "1" : "0");
        data.addProperty("reg_time", date(s(d, "reg_time")));
        data.addProperty("last_login_time", date(s(d, "last_login_time")));
        data.addProperty("driver_type", (int) num(s(d, "driver_type")));
        return data;
    }

    private JsonObject registerModi(JsonObject d, Map<String, String> p) {
        if (d == null) return res(400, NO_DRIVER, null);
        for (String k : MODI_NEEDS) if (empty(p.get(k))) return res(400, "资料不全", null);
        if (p.get("car_pic").split(",").length != 3) return res(400, "车辆照片共需要3张", null);
        for (String k : MODI_NEEDS) d.addProperty(k, p.get(k));
        d.addProperty("status", "0");
        d.addProperty("on_duty", "0");
        sessions.remove(s(d, "did"));
        return res(200, "资料已提交，审核期间请重新登录", null);
    }

    private JsonObject changePsw(JsonObject d, Map<String, String> p) {
        if (d == null) return res(400, NO_DRIVER, null);
        if (!s(d, "password").equals(p.get("oldpwd"))) return res(400, "原密码错误", null);
        if (empty(p.get("newpwd"))) return res(400, "新密码不能为空", null);
        d.addProperty("password", p.get("newpwd"));
        sessions.remove(s(d, "did"));
        return res(2000, "密码修改成功", null);
    }

    private JsonObject forgotPassword(Map<String, String> p) {
        JsonObject d = find(drivers, "phone", p.get("phone"));
        if (d == null) return res(400, "该手机号未注册", null);
        if (empty(p.get("user_pwd"))) return res(400, "新密码不能为空", null);
        if (!useCode(p.get("phone"), p.get("code"))) return res(400, "验证码错误或已失效", null);
        d.addProperty("password", p.get("user_pwd"));
        sessions.remove(s(d, "did"));
        return res(2000, "密码修改成功", null);
    }

    // ---- duty, state and position ----

    private String carry(JsonObject d) {
        return "2".equals(s(d, "carry")) ? "2" : "1";
    }

    private JsonObject dutyUpdate(JsonObject d, String status) {
        if (d == null) return res(400, NO_DRIVER, null);
        if ("0".equals(status) && "2".equals(carry(d))) return res(400, "您现在为载客状态，不能下班", null);
        if (!"0".equals(status) && !"1".equals(status)) return res(400, "状态无效", null);
        d.addProperty("on_duty", status);
        return res(200, "1".equals(status) ? "上班成功" : "下班成功", null);
    }

    private JsonObject changeStatus(JsonObject d, String status) {
        if (d == null) return res(400, NO_DRIVER, null);
        if (!"1".equals(status) && !"2".equals(status)) return res(400, "状态无效", null);
        if ("1".equals(status)) {
            for (JsonObject o : orders) {
                if (s(o, "did").equals(s(d, "did")) && "3".equals(s(o, "status"))) return res(400, "乘客尚未下车", null);
            }
        }
        d.addProperty("carry", status);
        return res(200, "修改成功", null);
    }

    private JsonObject setPosition(JsonObject d, Map<String, String> p) {
        if (d == null || !sessions.contains(s(d, "did"))) return res(401, "登录已失效，请重新登录", null);
        if (!empty(p.get("device_id")) && !p.get("device_id").equals(s(d, "device_id"))) return res(401, "登录已失效，请重新登录", null);
        if (Double.isNaN(num(p.get("lat"))) || Double.isNaN(num(p.get("lon")))) return res(400, "位置无效", null);
        d.addProperty("lat", p.get("lat"));
        d.addProperty("lon", p.get("lon"));
        return res(200, "位置已更新", null);
    }

    // ---- orders ----

    /** Waiting orders whose start lies within the driver's distance, and the driver's own active orders. */
    private JsonObject currentOrders(JsonObject d, Map<String, String> p) {
        JsonArray data = new JsonArray();
        if (d == null) return res(400, NO_DRIVER, data);
        if (!Double.isNaN(num(p.get("lat"))) && !Double.isNaN(num(p.get("lon")))) {
            d.addProperty("lat", p.get("lat"));
            d.addProperty("lon", p.get("lon"));
        }
        double lat = num(s(d, "lat")), lon = num(s(d, "lon"));
        double range = s(d, "distance").isEmpty() ? 3 : num(s(d, "distance"));
        final Map<JsonObject, Double> km = new HashMap<JsonObject, Double>();
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject o : orders) {
            String[] start = s(o, "lonlat_start").split(",");
            double dist = haversine(lat, lon, num(start[1]), num(start[0]));
            boolean mine = s(o, "did").equals(s(d, "did")) && s(o, "status").matches("[1-4]");
            if (mine || "0".equals(s(o, "status")) && dist <= range) {
                km.put(o, Double.isNaN(dist) ? 0 : dist);
                found.add(o);
            }
        }
        Collections.sort(found, new Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) {
                return Double.compare(km.get(a), km.get(b));
            }
        });
        for (JsonObject o : found) {
            JsonObject item = pick(o, "order_id", "addr_start", "addr_end", "lonlat_start", "lonlat_end", "tip", "nickname", "status", "mobile");
            item.addProperty("distance", Math.round(km.get(o) * 100) / 100.0);
            item.addProperty("audioStr", s(o, "audio").isEmpty() ? "" : "http://" + host + s(o, "audio"));
            data.add(item);
        }
        return res(200, "数据返回", data);
    }

    private JsonObject takeOrder(JsonObject d, JsonObject o) {
        if (d == null) return res(400, NO_DRIVER, null);
        if (o == null) return res(400, "订单不存在", null);
        if (!"0".equals(s(o, "status"))) return res(400, "该订单已被接走或已失效", null);
        o.addProperty("status", "1");
        o.addProperty("did", s(d, "did"));
        return res(200, "接单成功", null);
    }

    private JsonObject getOnCar(JsonObject o) {
        if (o == null) return res(400, "订单不存在", null);
        if (!"1".equals(s(o, "status")) && !"2".equals(s(o, "status"))) return res(400, "订单当前状态不能确认上车", null);
        o.addProperty("status", "3");
        find(drivers, "did", s(o, "did")).addProperty("carry", "2");
        return res(200, "乘客已上车", null);
    }

    private JsonObject getOffCar(JsonObject o, String amount) {
        if (o == null) return res(400, "订单不存在", null);
        if (!"3".equals(s(o, "status"))) return res(400, "乘客尚未上车", null);
        double fare = num(amount);
        if (Double.isNaN(fare) || fare <= 0) return res(400, "金额无效", null);
        if (fare < num(s(o, "tip"))) return res(400, "金额不能小于小费金额", null);
        o.addProperty("amount", money(fare));
        o.addProperty("status", "4");
        find(drivers, "did", s(o, "did")).addProperty("carry", "1");
        return res(200, "乘客已下车", null);
    }

    private JsonObject payOk(JsonObject o) {
        if (o == null) return res(400, "订单不存在", null);
        if (!"4".equals(s(o, "status"))) return res(400, "订单不是待支付状态", null);
        o.addProperty("status", "5");
        o.addProperty("pay_time", now());
        JsonObject d = find(drivers, "did", s(o, "did"));
        d.addProperty("user_money", money(num(s(d, "user_money")) + num(s(o, "amount"))));
        return res(200, "订单已完成", null);
    }

    private JsonObject history(JsonObject d, int page) {
        if (d == null) return res(400, NO_DRIVER, null);
        List<JsonObject> mine = new ArrayList<JsonObject>();
        for (JsonObject o : orders) if (s(o, "did").equals(s(d, "did"))) mine.add(o);
        sortByTime(mine, "add_time");
        JsonArray data = new JsonArray();
        for (JsonObject o : page(mine, page)) {
            JsonObject item = pick(o, "order_id", "addr_start", "addr_end", "status", "tip", "order_sn");
            String[] a = s(o, "lonlat_start").split(","), b = s(o, "lonlat_end").split(",");
            item.addProperty("distance", money(haversine(num(a[1]), num(a[0]), num(b[1]), num(b[0]))) + "公里");
            item.addProperty("grade", s(o, "grade"));
            item.addProperty("add_time", date(s(o, "add_time")));
            item.addProperty("order_amount", money(num(s(o, "amount"))));
            item.addProperty("order_amount_total", money(num(s(o, "amount"))));
            item.addProperty("user_name", s(o, "nickname"));
            item.addProperty("audioStr", s(o, "audio"));
            data.add(item);
        }
        if (data.size() == 0 && page > 1) return res(400, "没有更多内容", null);
        return res(200, "数据返回", data);
    }

    // ---- money ----

    private List<JsonObject> completed(String did) {
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (JsonObject o : orders) if (s(o, "did").equals(did) && "5".equals(s(o, "status"))) l.add(o);
        return l;
    }

    private JsonObject allAmount(JsonObject d) {
        if (d == null) return res(400, NO_DRIVER, null);
        Calendar c = Calendar.getInstance();
        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), 1, 0, 0, 0);
        long monthStart = c.getTimeInMillis() / 1000;
        double all = 0, month = 0, cash = 0, monthCash = 0, withdrawn = 0;
        for (JsonObject o : completed(s(d, "did"))) {
            double a = num(s(o, "amount"));
            boolean thisMonth = num(s(o, "pay_time")) >= monthStart, isCash = !"online".equals(s(o, "pay_type"));
            all += a;
            month += thisMonth ? a : 0;
            cash += isCash ? a : 0;
            monthCash += isCash && thisMonth ? a : 0;
        }
        for (JsonObject w : withdrawals(d)) withdrawn += num(s(w, "money"));
        JsonObject data = new JsonObject();
        data.addProperty("curallamount", money(all));
        data.addProperty("curmonthamount", money(month));
        data.addProperty("zxjamount", money(cash));
        data.addProperty("dyxjamount", money(monthCash));
        data.addProperty("already_money", money(withdrawn));
        data.addProperty("may_money", s(d, "user_money"));
        return res(200, "数据返回", data);
    }

    private List<JsonObject> withdrawals(JsonObject d) {
        if (!d.has("withdrawals")) d.add("withdrawals", new JsonArray());
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (JsonElement e : d.getAsJsonArray("withdrawals")) l.add(e.getAsJsonObject());
        return l;
    }

    /** Bill rows by tab: 0 all, 1 orders (1 tip, 2 cash, 3 online), 2 fines and 3 transfers (none kept), 4 withdrawals. */
    private JsonObject bills(JsonObject d, String tab, int page) {
        if (d == null) return res(400, NO_DRIVER, null);
        List<JsonObject> rows = new ArrayList<JsonObject>();
        if ("0".equals(tab) || "1".equals(tab)) {
            for (JsonObject o : completed(s(d, "did"))) {
                double tip = num(s(o, "tip")), fare = num(s(o, "amount")) - tip;
                if (tip > 0) rows.add(bill("1", s(o, "pay_time"), s(o, "order_sn"), tip));
                rows.add(bill("online".equals(s(o, "pay_type")) ? "3" : "2", s(o, "pay_time"), s(o, "order_sn"), fare));
            }
        }
        if ("0".equals(tab) || "4".equals(tab)) {
            for (JsonObject w : withdrawals(d)) rows.add(bill("4", s(w, "time"), s(w, "sn"), num(s(w, "money"))));
        }
        sortByTime(rows, "add_time");
        JsonArray data = new JsonArray();
        for (JsonObject r : page(rows, page)) data.add(r);
        if (data.size() == 0 && page > 1) return res(400, "没有更多数据了", null);
        return res(200, "数据返回", data);
    }

    private JsonObject bill(String detail, String time, String sn, double amount) {
        JsonObject b = new JsonObject();
        b.addProperty("detail", detail);
        b.addProperty("add_time", time);
        b.addProperty("order_sn", sn);
        b.addProperty("amount", money(amount));
        return b;
    }

    private JsonObject bindCard(JsonObject d) {
        if (d == null) return res(400, NO_DRIVER, null);
        if (d.has("bank")) return res(2000, "数据返回", d.get("bank"));
        return res(2000, "尚未绑定银行卡", pick(new JsonObject(), "name", "bank_name", "card_number"));
    }

    private JsonObject updateBindCard(JsonObject d, Map<String, String> p) {
        if (d == null) return res(400, NO_DRIVER, null);
        if (empty(p.get("name"))) return res(400, "请填写持卡人姓名", null);
        if (empty(p.get("bank_name")) || !config.getAsJsonArray("banks").contains(str(p.get("bank_name")))) return res(400, "请选择银行", null);
        if (p.get("card_number") == null || !p.get("card_number").matches("\\d{12,19}")) return res(400, "银行卡号格式不正确", null);
        JsonObject bank = new JsonObject();
        for (String k : new String[]{"name", "bank_name", "card_number"}) bank.addProperty(k, p.get(k));
        d.add("bank", bank);
        return res(2000, "绑定成功", null);
    }

    private JsonObject withdrawInfo(JsonObject d) {
        if (d == null) return res(400, NO_DRIVER, null);
        if (!d.has("bank")) return res(2000, "请先绑定银行卡", null);
        if (num(s(d, "user_money")) < 100) return res(2000, "可提现金额不足100元", null);
        return res(4000, "可以提现", null);
    }

    private JsonObject extractMoney(JsonObject d, String money) {
        if (d == null) return res(400, NO_DRIVER, null);
        if (money == null || !money.matches("\\d{1,9}")) return res(400, "请填写整数金额", null);
        int m = Integer.parseInt(money);
        if (m < 100) return res(400, "单次取现金额不得小于100元", null);
        if (!d.has("bank")) return res(400, "请先绑定银行卡", null);
        if (m > num(s(d, "user_money"))) return res(400, "可提现金额不足", null);
        d.addProperty("user_money", money(num(s(d, "user_money")) - m));
        JsonObject w = new JsonObject();
        w.addProperty("money", money(m));
        w.addProperty("time", now());
        w.addProperty("sn", "TX" + now() + withdrawals(d).size());
        d.getAsJsonArray("withdrawals").add(w);
        return res(2000, "提现申请已提交", null);
    }

    // ---- messages, comments, invitations, media ----

    private JsonObject getMsg(String type, int page) {
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (JsonObject m : messages) if (s(m, "type").equals(empty(type) ? "1" : type)) l.add(m);
        sortByTime(l, "add_time");
        JsonArray data = new JsonArray();
        for (JsonObject m : page(l, page)) {
            JsonObject item = pick(m, "id", "title", "content", "add_time", "type", "url");
            item.addProperty("read", "1".equals(s(m, "read")) ? "1" : "0");
            data.add(item);
        }
        return res(200, "数据返回", data.size() == 0 && page > 1 ? null : data);
    }

    private JsonObject comments(JsonObject d) {
        if (d == null) return res(400, NO_DRIVER, null);
        JsonArray data = new JsonArray();
        if (d.has("comments")) for (JsonElement e : d.getAsJsonArray("comments")) data.add(pick(e.getAsJsonObject(), "content", "create_time", "grade"));
        return res(200, "数据返回", data);
    }

    private List<JsonObject> invitedPassengers(JsonObject d) {
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (JsonObject u : passengers) if (s(u, "inv_code").equals(s(d, "inv_code"))) l.add(u);
        return l;
    }

    private List<JsonObject> invitedDrivers(String did) {
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (JsonObject x : drivers) if (s(x, "invited_by").equals(did)) l.add(x);
        return l;
    }

    private double reward(String key) {
        return num(s(config.getAsJsonObject("invite"), key));
    }

    private JsonObject invUsersDetail(JsonObject d) {
        if (d == null) return res(400, NO_DRIVER, null);
        int n = invitedPassengers(d).size();
        JsonObject data = new JsonObject();
        data.addProperty("inv_code_users", s(d, "inv_code"));
        data.addProperty("qr_code", "lzzj://invite?code=" + s(d, "inv_code"));
        data.addProperty("inv_users_num", n);
        data.addProperty("inv_users_money", money(n * reward("userReward")));
        return res(200, "数据返回", data);
    }

    private JsonObject invDriverDetail(JsonObject d) {
        if (d == null) return res(400, NO_DRIVER, null);
        int n = invitedDrivers(s(d, "did")).size();
        JsonObject data = new JsonObject();
        data.addProperty("inv_code_self", s(d, "inv_code"));
        data.addProperty("qr_code", "lzzj://invite?code=" + s(d, "inv_code"));
        data.addProperty("inv_driver_num", Math.max(0, (int) reward("driverQuota") - n));
        data.addProperty("inv_driver_num_already", n);
        data.addProperty("inv_driver_money", money(n * reward("driverReward")));
        return res(200, "数据返回", data);
    }

    private JsonObject invUsers(JsonObject d) {
        if (d == null) return res(400, NO_DRIVER, null);
        JsonArray data = new JsonArray();
        for (JsonObject u : invitedPassengers(d)) {
            int count = 0;
            double sum = 0;
            for (JsonObject o : orders) {
                if (s(o, "mobile").equals(s(u, "mobile")) && "5".equals(s(o, "status"))) {
                    count++;
                    sum += num(s(o, "amount"));
                }
            }
            JsonObject item = pick(u, "head_pic", "nickname", "mobile");
            item.addProperty("count", String.valueOf(count));
            item.addProperty("money_sum", money(sum));
            data.add(item);
        }
        return res(200, "数据返回", data);
    }

    /** Drivers this driver invited; with all = true his whole team (their invitees too, at every level). */
    private JsonObject team(JsonObject d, boolean all) {
        if (d == null) return res(400, NO_DRIVER, null);
        List<JsonObject> members = invitedDrivers(s(d, "did"));
        for (int i = 0; all && i < members.size(); i++) members.addAll(invitedDrivers(s(members.get(i), "did")));
        JsonArray data = new JsonArray();
        for (JsonObject x : members) {
            JsonObject item = pick(x, "driver_name", "driver_pic");
            item.addProperty("mobile", s(x, "phone"));
            item.addProperty("grade", grade(x));
            item.addProperty("count", completed(s(x, "did")).size());
            item.addProperty("driver_type", (int) num(s(x, "driver_type")));
            data.add(item);
        }
        return res(200, "数据返回", data);
    }

    private JsonObject bootPics(String type) {
        JsonArray data = new JsonArray();
        for (JsonObject b : list("bootPics")) if (empty(type) || type.equals(s(b, "type"))) data.add(pick(b, "type", "path"));
        return res(200, "数据返回", data);
    }

    private JsonObject banners(String city) {
        city = city == null ? "" : city.replace("市", "");
        JsonArray data = new JsonArray();
        for (JsonObject b : list("banners")) {
            if (!s(b, "city").isEmpty() && !s(b, "city").replace("市", "").equals(city)) continue;
            JsonObject item = pick(b, "title", "description", "surl", "path");
            if (s(b, "surl").startsWith("/")) item.addProperty("surl", "http://" + host + s(b, "surl"));
            data.add(item);
        }
        return res(200, "数据返回", data);
    }

    private JsonObject upload(String file) throws IOException {
        if (empty(file)) return res(400, "未收到文件", null);
        String name = Long.toHexString(random.nextLong() & Long.MAX_VALUE) + ".jpg";
        Files.write(new File(uploadDir, name).toPath(), file.getBytes(StandardCharsets.ISO_8859_1));
        return res(200, "上传成功", str("/upload/" + name));
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        File f = path.startsWith("/upload/") ? new File(uploadDir, path.substring(8)) : new File(dataDir, path);
        String type = URLConnection.guessContentTypeFromName(f.getName());
        if (path.contains("..") || !f.isFile() || type == null || !type.matches("(image|audio)/.*|text/html")) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, type, Files.readAllBytes(f.toPath()));
        }
    }

    // ---- helpers ----

    private static JsonObject res(int code, String message, JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("message", message);
        r.add("data", data);
        return r;
    }

    private static JsonPrimitive str(String s) {
        return new JsonPrimitive(s);
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static double num(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return Double.NaN;
        }
    }

    private static String money(double v) {
        return String.format(Locale.US, "%.2f", Double.isNaN(v) ? 0 : v);
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    private static String date(String seconds) {
        if (seconds.isEmpty()) return "";
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date((long) num(seconds) * 1000));
    }

    private static int page(String p) {
        double n = num(p == null ? "" : p);
        return Double.isNaN(n) || n < 1 ? 1 : (int) n;
    }

    private static List<JsonObject> page(List<JsonObject> l, int page) {
        int from = Math.min(l.size(), (page - 1) * PAGE);
        return l.subList(from, Math.min(l.size(), from + PAGE));
    }

    private static void sortByTime(List<JsonObject> l, final String key) {
        Collections.sort(l, new Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) {
                return Double.compare(num(s(b, key)), num(s(a, key)));
            }
        });
    }

    private static JsonObject find(List<JsonObject> l, String key, String value) {
        if (empty(value)) return null;
        for (JsonObject o : l) if (value.equals(s(o, key))) return o;
        return null;
    }

    /** A copy of o's values under keys, each as text ("" when absent). */
    private static JsonObject pick(JsonObject o, String... keys) {
        JsonObject r = new JsonObject();
        for (String k : keys) r.addProperty(k, s(o, k));
        return r;
    }

    private static String grade(JsonObject d) {
        if (!d.has("comments") || d.getAsJsonArray("comments").size() == 0) return "5.0";
        double sum = 0;
        for (JsonElement e : d.getAsJsonArray("comments")) sum += num(s(e.getAsJsonObject(), "grade"));
        return String.format(Locale.US, "%.1f", sum / d.getAsJsonArray("comments").size());
    }

    private static double haversine(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Query string and body: form-encoded UTF-8, or multipart (a file part's bytes kept as ISO-8859-1 text). */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<String, String>();
        form(ex.getRequestURI().getRawQuery(), p);
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            String body = new String(buf.toByteArray(), StandardCharsets.ISO_8859_1);
            String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
            for (String part : body.split(Pattern.quote(boundary))) {
                int end = part.indexOf("\r\n\r\n");
                String head = end < 0 ? "" : part.substring(0, end);
                if (!head.matches("(?s).*[; ]name=\".*")) continue;
                String value = part.substring(end + 4, Math.max(end + 4, part.length() - 2));
                p.put(head.replaceAll("(?s).*[; ]name=\"([^\"]*)\".*", "$1"), head.contains("filename=") ? value
                        : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        } else {
            form(new String(buf.toByteArray(), StandardCharsets.UTF_8), p);
        }
        return p;
    }

    private static void form(String s, Map<String, String> p) throws IOException {
        if (empty(s)) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
