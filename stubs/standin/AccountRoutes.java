package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Account server of the stand-in (sign-in by phone and SMS code or by password, profile, avatar,
 * logout).
 * An SMS code is "sent" into this server's own log ({@link #smsLog}, also printed) and accepted
 * once for its phone. Answers carry their payload under "data"; a refusal is thrown, which the
 * server answers with an error status and {"status", "msg"}.
 */
public final class AccountRoutes {
    /** Every SMS this server sent: "phone code". */
    static final List<String> smsLog = new ArrayList<>();

    private static final Map<String, String> codes = new LinkedHashMap<>();
    private static final Map<String, Map<String, Object>> usersByPhone = new LinkedHashMap<>();
    private static final Map<String, Map<String, Object>> usersByToken = new LinkedHashMap<>();
    private static final Map<String, byte[]> avatars = new LinkedHashMap<>();
    private static final Random random = new Random();
    private static final String[] PROFILE = {"nickname", "gender", "birthday", "realname", "marriage", "job",
            "province", "city", "area", "avatar", "birth_province", "birth_city", "birth_area"};

    /** A request the account server refuses, with the message it shows. */
    static final class Refusal extends Exception {
        Refusal(String message) {
            super(message);
        }
    }

    private AccountRoutes() {
    }

    static void register(StandInServer s) {
        s.route("/auth/sms", AccountRoutes::sendSms);
        s.route("/auth/user/account/state", r -> data(Map.of("exists", usersByPhone.containsKey(r.param("account")))));
        s.route("/auth/user/quick", AccountRoutes::quickLogin);
        s.route("/auth/user/password", AccountRoutes::passwordLogin);
        s.route("/auth/user/password/forget", AccountRoutes::forgotPassword);
        s.route("/auth/user/password/reset", r -> {
            Map<String, Object> user = user(r);
            checkCode((String) user.get("phone"), r.param("code"));
            user.put("password", r.param("password"));
            return data(Map.of());
        });
        s.route("/auth/user/info", r -> {
            Map<String, Object> user = user(r);
            if ("PUT".equals(r.method)) {
                for (String key : PROFILE) {
                    if (r.param(key) != null) user.put(key, number(r.param(key)));
                }
            }
            return data(publicView(user));
        });
        s.route("/auth/user/avatar", r -> {
            if ("GET".equals(r.method)) return avatars.get(r.path.substring(r.path.lastIndexOf('/') + 1));
            Map<String, Object> user = user(r);
            byte[] picture = filePart(r, "avatar");
            if (picture == null) throw new Refusal("请选择头像");
            String id = UUID.randomUUID().toString();
            avatars.put(id, picture);
            user.put("avatar", System.getProperty(StandInServer.URL_PROPERTY) + "/auth/user/avatar/" + id);
            return data(publicView(user));
        });
        s.route("/auth/user/phone", r -> {
            Map<String, Object> user = user(r);
            String phone = r.param("phone");
            if (usersByPhone.containsKey(phone)) throw new Refusal("该手机号已被绑定");
            checkCode(phone, r.param("code"));
            usersByPhone.remove(user.get("phone"));
            user.put("phone", phone);
            usersByPhone.put(phone, user);
            return data(publicView(user));
        });
        s.route("/auth/user/logout", r -> {
            usersByToken.remove(r.headers.get("access_token"));
            return data(Map.of());
        });
    }

    /** The profile this server holds for a phone, as the info route answers it. */
    public static Map<String, Object> profile(String phone) {
        Map<String, Object> user = usersByPhone.get(phone);
        return user == null ? Map.of() : publicView(user);
    }

    /** The code last sent to this phone, read from the log. */
    public static String lastCode(String phone) {
        synchronized (smsLog) {
            for (int i = smsLog.size() - 1; i >= 0; i--) {
                String[] entry = smsLog.get(i).split(" ");
                if (entry[0].equals(phone)) return entry[1];
            }
        }
        return null;
    }

    private static Object sendSms(StandInServer.Request r) throws Refusal {
        String phone = r.param("phone");
        if (phone == null || phone.isEmpty()) throw new Refusal("手机号不能为空");
        String code = String.format("%06d", random.nextInt(1_000_000));
        synchronized (smsLog) {
            codes.put(phone, code);
            smsLog.add(phone + " " + code);
        }
        System.out.println("[stand-in SMS] to " + phone + ": " + code);
        return data(Map.of("phone", phone));
    }

    /** Code login; with a password it also registers the phone. */
    private static Object quickLogin(StandInServer.Request r) throws Refusal {
        String phone = r.param("phone");
        checkCode(phone, r.param("code"));
        Map<String, Object> user = usersByPhone.get(phone);
        if (user == null) {
            user = new LinkedHashMap<>();
            user.put("user_id", UUID.randomUUID().toString());
            user.put("phone", phone);
            user.put("gender", 2);
            user.put("marriage", 3);
            user.put("job", 0);
            user.put("birthday", 0L);
            usersByPhone.put(phone, user);
        }
        if (r.param("password") != null) user.put("password", r.param("password"));
        return token(user);
    }

    private static Object passwordLogin(StandInServer.Request r) throws Refusal {
        Map<String, Object> user = usersByPhone.get(r.param("account"));
        if (user == null || r.param("password") == null || !r.param("password").equals(user.get("password"))) {
            throw new Refusal("账号或密码错误");
        }
        return token(user);
    }

    private static Object forgotPassword(StandInServer.Request r) throws Refusal {
        String account = r.param("account");
        Map<String, Object> user = usersByPhone.get(account);
        if (user == null) throw new Refusal("该账号未注册");
        checkCode(account, r.param("code"));
        user.put("password", r.param("password"));
        return data(Map.of());
    }

    private static void checkCode(String phone, String code) throws Refusal {
        synchronized (smsLog) {
            String sent = phone == null ? null : codes.get(phone);
            if (sent == null || !sent.equals(code)) throw new Refusal("验证码错误");
            codes.remove(phone);
        }
    }

    /** The bytes of one file field of a multipart form, or null. */
    private static byte[] filePart(StandInServer.Request r, String field) {
        String type = r.headers.getOrDefault("content-type", "");
        int at = type.indexOf("boundary=");
        if (at < 0) return null;
        byte[] boundary = ("\r\n--" + type.substring(at + 9)).getBytes(StandardCharsets.ISO_8859_1);
        String body = new String(r.raw, StandardCharsets.ISO_8859_1);
        int name = body.indexOf("name=\"" + field + "\"");
        if (name < 0) return null;
        int start = body.indexOf("\r\n\r\n", name) + 4;
        int end = body.indexOf(new String(boundary, StandardCharsets.ISO_8859_1), start);
        return start < 4 || end < 0 ? null : Arrays.copyOfRange(r.raw, start, end);
    }

    private static Map<String, Object> user(StandInServer.Request r) throws Refusal {
        Map<String, Object> user = usersByToken.get(r.headers.get("access_token"));
        if (user == null) throw new Refusal("登录已失效，请重新登录");
        return user;
    }

    private static Object token(Map<String, Object> user) {
        String token = UUID.randomUUID().toString();
        usersByToken.put(token, user);
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("access_token", token);
        t.put("refresh_token", UUID.randomUUID().toString());
        t.put("expire_time", 7 * 24 * 3600);
        return data(t);
    }

    private static Map<String, Object> publicView(Map<String, Object> user) {
        Map<String, Object> view = new LinkedHashMap<>(user);
        view.remove("password");
        return view;
    }

    private static Object number(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return value;
        }
    }

    private static Map<String, Object> data(Object data) {
        return Map.of("data", data);
    }
}
