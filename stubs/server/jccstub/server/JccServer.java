/*
 * Stand-in for the app's own server (the API behind JccApi.BASE_URL and the help pages): sessions
 * whose AES key comes RSA-encrypted, signed AES-encrypted POSTs, and the services the app calls,
 * working on the stations, suppliers and car brands of a JSON data file (users, favourites and
 * sessions live in memory). The SMS gateway is not rebuilt: each code is printed and kept.
 */
package jccstub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public class JccServer implements HttpHandler {

    private static final String COOKIE = "JCCSESSID";
    private static final String API = "/Public/v1/index.php";
    private static final String PAGES = "/jichongchong/Public/v1/";
    private static final List<String> NEED_USER = Arrays.asList("User.UpdateUserInfo", "File.Upload",
            "ChargingStation.MyFavoriteList", "ChargingStation.AddToFavorite", "ChargingStation.DeleteFromFavorite");
    private static final List<String> CHARGE_KEYS = Arrays.asList("id", "name", "supplier", "address",
            "gd_longitude", "gd_latitude", "total_num", "fast_num", "slow_num", "charge_cost", "other_cost",
            "stop_cost", "charge_cost_way", "belong_attribute");
    /** Last code sent to each phone, for tests in the same JVM. */
    private static final Map<String, String> SMS_SENT = new ConcurrentHashMap<String, String>();
    private static final SecureRandom RANDOM = new SecureRandom();

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final JSONObject data;
    private final PrivateKey privateKey;
    private final Map<String, Session> sessions = new HashMap<String, Session>();
    /** Users by user_ids: they outlive a restart in this JVM, as a user table would; sessions don't. */
    private static final Map<String, User> users = new LinkedHashMap<String, User>();
    private final Map<String, String> smsCodes = new HashMap<String, String>(); // unused codes by phone
    private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();

    private static class Session {
        String key = rand(32), iv = rand(16), token = rand(32);
        String userIds, secret; // the user signed in on this session, with the secret issued then
    }

    private static class User {
        String phone, userIds = rand(16), secret = rand(32), avatar, nickName;
        int carTypeId;
        Set<Integer> favorites = new LinkedHashSet<Integer>();
    }

    /** Any answer other than a done request: ret 200 with state false, or another ret. */
    private static class Refusal extends Exception {
        final int ret, code;

        Refusal(int ret, int code, String msg) {
            super(msg);
            this.ret = ret;
            this.code = code;
        }
    }

    public static void main(String[] args) throws Exception {
        JccServer s = start(Integer.parseInt(args[0]), args[1]);
        System.out.println("[jcc] server on http://127.0.0.1:" + s.getPort());
    }

    public static JccServer start(int port, String dataFile) throws Exception {
        JccServer s = new JccServer(port, new File(dataFile));
        s.server.start();
        return s;
    }

    public static String lastSmsCode(String phone) {
        return SMS_SENT.get(phone);
    }

    private JccServer(int port, File dataFile) throws Exception {
        data = JSON.parseObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8), Feature.OrderedField);
        String pem = new String(Files.readAllBytes(new File(dataFile.getParentFile(), "rsa_private_key.pem").toPath()), StandardCharsets.US_ASCII);
        byte[] der = Base64.getMimeDecoder().decode(pem.replaceAll("-----[A-Z ]+-----", ""));
        privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
        for (JSONObject o : users.isEmpty() ? data.getJSONArray("users").toJavaList(JSONObject.class) : new ArrayList<JSONObject>()) {
            User u = new User();
            u.phone = o.getString("phone");
            u.nickName = o.getString("nick_name");
            u.carTypeId = o.getIntValue("car_type_id");
            u.favorites.addAll(o.getJSONArray("favorites").toJavaList(Integer.class));
            users.put(u.userIds, u);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this);
        server.setExecutor(executor);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdown();
    }

    @Override
    public synchronized void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            if (path.equals(API) && ex.getRequestMethod().equals("GET") && "System.GetAesKey".equals(query.get("service"))) {
                getAesKey(ex);
            } else if (path.equals(API) && ex.getRequestMethod().equals("POST")) {
                post(ex, query);
            } else if (path.startsWith("/uploads/") && uploads.containsKey(path.substring(9))) {
                byte[] b = uploads.get(path.substring(9));
                send(ex, 200, b[0] == (byte) 0x89 ? "image/png" : "image/jpeg", b);
            } else if (path.startsWith("/pics/") && picture(path.substring(6)) != null) {
                send(ex, 200, "image/png", picture(path.substring(6)));
            } else if (path.startsWith(PAGES) && data.getJSONObject("pages").containsKey(path.substring(PAGES.length()))) {
                JSONObject page = data.getJSONObject("pages").getJSONObject(path.substring(PAGES.length()));
                String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + page.getString("title")
                        + "</title></head><body><h2>" + page.getString("title") + "</h2>" + page.getString("body") + "</body></html>";
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    /** A new session; its key, IV and token go back encrypted with the RSA private key. */
    private void getAesKey(HttpExchange ex) throws Exception {
        Session s = new Session();
        String id = rand(32);
        sessions.put(id, s);
        JSONObject aes = new JSONObject(true);
        aes.put("aes_key", s.key);
        aes.put("aes_iv", s.iv);
        aes.put("token", s.token);
        byte[] plain = answer(200, true, 0, "ok", aes).getBytes(StandardCharsets.UTF_8);
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.ENCRYPT_MODE, privateKey);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < plain.length; i += 245) {
            out.write(rsa.doFinal(plain, i, Math.min(245, plain.length - i)));
        }
        ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + id + "; Path=/");
        send(ex, 200, "application/octet-stream", out.toByteArray());
    }

    private void post(HttpExchange ex, Map<String, String> query) throws Exception {
        byte[] body = ex.getRequestBody().readAllBytes();
        Session s = sessions.get(cookie(ex));
        if (s == null) {
            // no key to encrypt with: the app fails to decrypt this and fetches a new key anyway
            send(ex, 200, "application/json", answer(401, false, 401, "会话无效", null).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String service = query.get("service");
        String answer;
        try {
            String[] strs = {s.token, ex.getRequestHeaders().getFirst("X-LJ-T"), ex.getRequestHeaders().getFirst("X-LJ-N")};
            String sign = ex.getRequestHeaders().getFirst("X-LJ-SIGN");
            if (strs[1] == null || strs[2] == null || sign == null) {
                throw new Refusal(401, 401, "签名无效");
            }
            Arrays.sort(strs);
            if (!sha1(strs[0] + strs[1] + strs[2]).equalsIgnoreCase(sign)) {
                throw new Refusal(401, 401, "签名无效");
            }
            byte[] content;
            try {
                content = aes(s, Cipher.DECRYPT_MODE, "AES/CBC/PKCS5Padding", body);
            } catch (Exception e) {
                throw new Refusal(400, 400, "非法请求");
            }
            User user = s.userIds == null ? null : users.get(s.userIds);
            if (user != null && !user.secret.equals(s.secret)) {
                user = null; // signed in on another device since
            }
            if (NEED_USER.contains(service) && user == null) {
                throw new Refusal(402, 402, "请先登录");
            }
            JSONObject params = "File.Upload".equals(service) ? null
                    : JSON.parseObject(new String(content, StandardCharsets.UTF_8), Feature.OrderedField);
            JSONObject r = service(ex, query, service, s, user, params, content);
            answer = answer(200, true, 0, "ok", r);
        } catch (Refusal f) {
            answer = answer(f.ret, false, f.code, f.getMessage(), null);
        }
        byte[] b = answer.getBytes(StandardCharsets.UTF_8);
        byte[] padded = Arrays.copyOf(b, (b.length + 15) / 16 * 16);
        Arrays.fill(padded, b.length, padded.length, (byte) ' ');
        send(ex, 200, "application/octet-stream", aes(s, Cipher.ENCRYPT_MODE, "AES/CBC/NoPadding", padded));
    }

    private JSONObject service(HttpExchange ex, Map<String, String> query, String service, Session s, User user,
                               JSONObject p, byte[] content) throws Exception {
        String host = "http://" + ex.getRequestHeaders().getFirst("Host");
        JSONObject r = new JSONObject(true);
        if ("Sms.SendSmsCode".equals(service)) {
            String phone = p.getString("phone");
            if (phone == null || !phone.matches("1\\d{10}")) {
                throw new Refusal(200, 1001, "手机号码格式不正确");
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            smsCodes.put(phone, code);
            SMS_SENT.put(phone, code);
            System.out.println("[sms] " + phone + " code " + code);
            r.put("action_msg", "验证码已发送");
        } else if ("User.Sign".equals(service)) {
            String phone = p.getString("phone");
            String code = smsCodes.get(phone);
            if (code == null || !code.equals(p.getString("code"))) {
                throw new Refusal(200, 1002, "验证码错误");
            }
            smsCodes.remove(phone);
            User u = null;
            for (User o : users.values()) {
                if (o.phone.equals(phone)) {
                    u = o;
                }
            }
            if (u == null) {
                u = new User();
                u.phone = phone;
                users.put(u.userIds, u);
            }
            u.secret = rand(32);
            signIn(s, u, r);
        } else if ("User.AutoSign".equals(service)) {
            User u = users.get(p.getString("user_ids"));
            if (u == null) {
                throw new Refusal(404, 404, "用户不存在");
            }
            if (!u.secret.equals(p.getString("auth_login_secret"))) {
                throw new Refusal(406, 406, "已在其他设备登录");
            }
            signIn(s, u, r);
        } else if ("User.UpdateUserInfo".equals(service)) {
            if (p.containsKey("car_type_id")) {
                if (carNames(p.getIntValue("car_type_id")) == null) {
                    throw new Refusal(200, 1003, "车型不存在");
                }
                user.carTypeId = p.getIntValue("car_type_id");
            }
            if (p.containsKey("nick_name")) {
                user.nickName = p.getString("nick_name");
            }
            if (p.containsKey("avatar")) {
                user.avatar = p.getString("avatar");
            }
            r.put("msg", "修改成功");
            r.put("f_car_type_id", user.carTypeId);
        } else if ("File.Upload".equals(service)) {
            String name = rand(16) + "." + (query.containsKey("extension") ? query.get("extension") : "jpg");
            uploads.put(name, content);
            r.put("path", host + "/uploads/" + name);
        } else if ("Car.CarBrandList".equals(service)) {
            r.put("list", data.getJSONArray("car_brands"));
        } else if ("System.GetVersion".equals(service)) {
            r.putAll(data.getJSONObject("version"));
        } else if ("ChargingStation.StationsAround".equals(service)) {
            final double lat = p.getDoubleValue("latitude"), lon = p.getDoubleValue("longitude");
            String csInterface = p.getString("csInterface"), csAttribute = p.getString("csAttribute");
            String csSpeed = p.getString("csSpeed"), suppliers = p.getString("suppliers");
            Set<Integer> supplierIds = new HashSet<Integer>();
            if (suppliers != null) {
                for (String id : suppliers.split(",")) {
                    supplierIds.add(Integer.parseInt(id.trim()));
                }
            }
            List<JSONObject> found = new ArrayList<JSONObject>();
            for (JSONObject st : stations()) {
                if (distance(lat, lon, st) <= p.getDoubleValue("kilometer") * 1000
                        && (csInterface == null || st.getJSONArray("interfaces").contains(csInterface))
                        && (csAttribute == null || csAttribute.equals(st.getString("belong_attribute")))
                        && !("快充".equals(csSpeed) && st.getIntValue("fast_num") == 0)
                        && !("慢充".equals(csSpeed) && st.getIntValue("slow_num") == 0)
                        && (suppliers == null || supplierIds.contains(st.getIntValue("f_supplier_id")))) {
                    found.add(st);
                }
            }
            Collections.sort(found, new Comparator<JSONObject>() {
                public int compare(JSONObject a, JSONObject b) {
                    return Double.compare(distance(lat, lon, a), distance(lat, lon, b));
                }
            });
            r.put("list", charges(found));
        } else if ("ChargingStation.GetCSInfo".equals(service)) {
            JSONObject st = station(p.getIntValue("id"));
            JSONObject info = info(st);
            info.remove("pic_colors");
            info.put("isFavorite", user != null && user.favorites.contains(st.getInteger("id")));
            JSONArray pics = new JSONArray();
            for (int i = 0; i < st.getJSONArray("pic_colors").size(); i++) {
                pics.add(Collections.singletonMap("url", host + "/pics/" + st.getIntValue("id") + "_" + (i + 1) + ".png"));
            }
            r.put("info", info);
            r.put("pics", pics);
        } else if ("ChargingStation.GetCSFilterKeys".equals(service)) {
            Set<String> interfaces = new LinkedHashSet<String>(), attributes = new LinkedHashSet<String>();
            for (JSONObject st : stations()) {
                interfaces.addAll(st.getJSONArray("interfaces").toJavaList(String.class));
                attributes.add(st.getString("belong_attribute"));
            }
            r.put("csInterface", interfaces);
            r.put("csAttribute", attributes);
            r.put("csSpeed", Arrays.asList("快充", "慢充"));
            r.put("suppliers", data.getJSONArray("suppliers"));
            r.put("payways", data.getJSONArray("payways"));
        } else if ("ChargingStation.MyFavoriteList".equals(service)) {
            List<JSONObject> found = new ArrayList<JSONObject>();
            for (int id : user.favorites) {
                found.add(station(id));
            }
            r.put("list", charges(found));
        } else if ("ChargingStation.AddToFavorite".equals(service)) {
            user.favorites.add(station(p.getIntValue("id")).getInteger("id"));
            r.put("msg", "收藏成功");
        } else if ("ChargingStation.DeleteFromFavorite".equals(service)) {
            if (!user.favorites.remove(p.getIntValue("id"))) {
                throw new Refusal(200, 1011, "未收藏该充电站");
            }
            r.put("msg", "取消收藏成功");
        } else {
            throw new Refusal(400, 400, "非法请求");
        }
        return r;
    }

    private void signIn(Session s, User u, JSONObject r) {
        s.userIds = u.userIds;
        s.secret = u.secret;
        JSONObject info = new JSONObject(true);
        info.put("phone", u.phone);
        info.put("user_ids", u.userIds);
        info.put("auth_login_secret", u.secret);
        info.put("avatar", u.avatar);
        info.put("nick_name", u.nickName);
        String[] car = carNames(u.carTypeId);
        if (car != null) {
            info.put("car_brand_name", car[0]);
            info.put("car_type_name", car[1]);
        }
        r.put("user_info", info);
    }

    /** {brand name, type name} of a car type id, or null. */
    private String[] carNames(int typeId) {
        for (JSONObject brand : data.getJSONArray("car_brands").toJavaList(JSONObject.class)) {
            for (JSONObject type : brand.getJSONArray("car_types").toJavaList(JSONObject.class)) {
                if (type.getIntValue("id") == typeId) {
                    return new String[]{brand.getString("name"), type.getString("name")};
                }
            }
        }
        return null;
    }

    private List<JSONObject> stations() {
        return data.getJSONArray("stations").toJavaList(JSONObject.class);
    }

    private JSONObject station(int id) throws Refusal {
        for (JSONObject st : stations()) {
            if (st.getIntValue("id") == id) {
                return st;
            }
        }
        throw new Refusal(200, 1010, "充电站不存在");
    }

    /** All of a station's fields, with its supplier's name and its pile total. */
    private JSONObject info(JSONObject st) {
        JSONObject info = new JSONObject(true);
        info.putAll(st);
        for (JSONObject sup : data.getJSONArray("suppliers").toJavaList(JSONObject.class)) {
            if (sup.getIntValue("id") == st.getIntValue("f_supplier_id")) {
                info.put("supplier", sup.getString("name"));
            }
        }
        info.put("total_num", st.getIntValue("fast_num") + st.getIntValue("slow_num"));
        return info;
    }

    private List<JSONObject> charges(List<JSONObject> stations) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject st : stations) {
            JSONObject info = info(st), c = new JSONObject(true);
            for (String k : CHARGE_KEYS) {
                c.put(k, info.get(k));
            }
            list.add(c);
        }
        return list;
    }

    /** Great-circle distance in metres from (lat, lon) to a station. */
    private static double distance(double lat, double lon, JSONObject st) {
        double p1 = Math.toRadians(lat), p2 = Math.toRadians(st.getDoubleValue("gd_latitude"));
        double dp = p2 - p1, dl = Math.toRadians(st.getDoubleValue("gd_longitude") - lon);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    /** A solid-colour PNG for "ID_N.png" (the station's Nth picture colour), or null. */
    private byte[] picture(String name) throws Exception {
        if (!name.matches("\\d+_\\d+\\.png")) {
            return null;
        }
        String[] parts = name.substring(0, name.length() - 4).split("_");
        JSONArray colors;
        try {
            colors = station(Integer.parseInt(parts[0])).getJSONArray("pic_colors");
        } catch (Refusal e) {
            return null;
        }
        int n = Integer.parseInt(parts[1]);
        if (n < 1 || n > colors.size()) {
            return null;
        }
        int[] pixels = new int[480 * 320];
        Arrays.fill(pixels, Integer.parseInt(colors.getString(n - 1).substring(1), 16));
        BufferedImage img = new BufferedImage(480, 320, BufferedImage.TYPE_INT_RGB);
        img.setRGB(0, 0, 480, 320, pixels, 0, 480);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static String answer(int ret, boolean state, int code, String msg, JSONObject responsedata) {
        JSONObject d = new JSONObject(true);
        d.put("state", state);
        d.put("code", code);
        d.put("msg", msg);
        d.put("responsedata", responsedata == null ? new JSONObject() : responsedata);
        JSONObject o = new JSONObject(true);
        o.put("ret", ret);
        o.put("data", d);
        o.put("msg", msg);
        return o.toJSONString();
    }

    private static byte[] aes(Session s, int mode, String transformation, byte[] in) throws Exception {
        Cipher c = Cipher.getInstance(transformation);
        c.init(mode, new SecretKeySpec(s.key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(s.iv.getBytes(StandardCharsets.UTF_8)));
        return c.doFinal(in);
    }

    private static String sha1(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static String rand(int n) {
        String chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return sb.toString();
    }

    private static String cookie(HttpExchange ex) {
        List<String> headers = ex.getRequestHeaders().get("Cookie");
        if (headers != null) {
            for (String h : headers) {
                for (String c : h.split(";")) {
                    if (c.trim().startsWith(COOKIE + "=")) {
                        return c.trim().substring(COOKIE.length() + 1);
                    }
                }
            }
        }
        return null;
    }

    private static Map<String, String> query(String raw) throws Exception {
        Map<String, String> m = new HashMap<String, String>();
        if (raw != null) {
            for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) {
                    m.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
                }
            }
        }
        return m;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
    }
}
