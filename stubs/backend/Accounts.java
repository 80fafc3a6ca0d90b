// Stand-in for the app's backend, written from the app's ApiService calls: the account endpoints
// (login, register, SMS codes, passwords, secret-key login, user info and account summary).
package backend;

import backend.Backend.ApiError;
import backend.Backend.Call;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import static backend.Backend.map;
import static backend.Backend.reply;

final class Accounts {
    private Accounts() {
    }

    /** UserBean (network/entity/UserBean.kt): Int fields, then String fields. */
    static final List<String> USER_INTS = Arrays.asList("fansNum", "flagFollow", "flagFriend", "worksNum",
            "beFollowNum", "customerAge", "customerSex", "flagAuth", "flagAli", "followNum", "likeNum");
    static final List<String> USER_STRINGS = Arrays.asList("areaId", "areaName", "cityId", "cityName", "createTime",
            "customerHead", "customerId", "customerMessage", "customerName", "trueName", "customerPhone", "inviteCode",
            "provinceId", "provinceName", "shopId");
    /** What api/login/modifyCustomerInfo may change (the app sends customerName, customerHead, customerMessage, customerSex). */
    static final List<String> EDITABLE = Arrays.asList("customerName", "customerHead", "customerMessage", "customerSex",
            "customerAge", "provinceId", "provinceName", "cityId", "cityName", "areaId", "areaName");
    /** Numeric parts of MyAccountBean kept per user under "account". */
    static final List<String> ACCOUNT_DOUBLES = Arrays.asList("balanceCoin", "insuranceCoin", "warrantCoin", "coinNum",
            "moneyNum", "rmbNum");

    private static final Random RND = new Random();

    static void install(Backend b) {
        b.on("api/common/getSmsCode", Accounts::smsCode);
        b.on("api/login/login", Accounts::login);
        b.on("api/login/registerUser", Accounts::register);
        b.on("api/login/forgetPass", Accounts::forgetPass);
        b.on("api/login/modifyLoginPass", Accounts::modifyLoginPass);
        b.on("api/login/modifyPayPass", Accounts::modifyPayPass);
        b.on("api/login/secretLogin", Accounts::secretLogin);
        b.on("api/login/getVodAccid", c -> c.user().get("vodAccId"));
        b.on("api/login/modifyCustomerInfo", Accounts::modifyInfo);
        b.on("api/customer/selectCustomer", Accounts::me);
        b.on("api/customer/selectAccount", c -> accountBean(c.user()));
    }

    // ------------------------------------------------------------------ handlers

    /** smsType 1 register (phone must be new), 2 forgot password, 3 login pwd, 4 safe pwd, others (5, 6 trade): registered phone. */
    static Object smsCode(Call c) {
        String phone = c.need("phone", "请输入手机号码");
        String type = c.need("smsType", "短信类型错误");
        checkPhone(phone);
        boolean known = c.backend().users.containsKey(phone);
        if (type.equals("1") && known) throw new ApiError(1, "该手机号已注册");
        if (!type.equals("1") && !known) throw new ApiError(1, "该手机号未注册");
        c.backend().issueSms(phone, type);
        return reply("验证码已发送", null);
    }

    static Object login(Call c) {
        String phone = c.need("phone", "请输入账号");
        String pass = c.f("pass");
        if (pass.isEmpty()) throw new ApiError(1, "请输入密码");
        Map<String, Object> u = c.backend().users.get(phone);
        if (u == null) throw new ApiError(1, "该账号未注册");
        if (!pass.equals(u.get("pass"))) throw new ApiError(1, "密码错误");
        return reply("登录成功", loginBean(u, c.backend().newToken(phone)));
    }

    static Object register(Call c) {
        Backend b = c.backend();
        String phone = c.need("phone", "请输入手机号码");
        checkPhone(phone);
        if (b.users.containsKey(phone)) throw new ApiError(1, "该手机号已注册");
        String pass = c.f("pass");
        if (pass.isEmpty()) throw new ApiError(1, "请设置登录密码");
        if (pass.length() < 6) throw new ApiError(1, "登录密码至少6位");
        String payPass = c.f("payPass");
        if (!payPass.matches("\\d{6}")) throw new ApiError(1, "安全密码只能为6位数字");
        String invite = c.f("inviteCode").trim();
        Map<String, Object> inviter = null;
        if (!invite.isEmpty()) {
            inviter = byField(b, "inviteCode", invite);
            if (inviter == null) throw new ApiError(1, "邀请码不存在");
        } else if (!Boolean.FALSE.equals(b.seed("registerNeedsInvite"))) {
            throw new ApiError(1, "请输入邀请码");
        }
        b.checkSms(phone, "1", c.f("code"));
        Map<String, Object> u = newUser(b, phone, pass, payPass);
        u.put("inviterId", inviter == null ? "" : inviter.get("customerId"));
        b.users.put(phone, u);
        return reply("注册成功", null);
    }

    /** ForgetPresenter sends phone, pass (the new login password) and code (SMS type 2). */
    static Object forgetPass(Call c) {
        Backend b = c.backend();
        String phone = c.need("phone", "请输入手机号码");
        Map<String, Object> u = b.users.get(phone);
        if (u == null) throw new ApiError(1, "该手机号未注册");
        String pass = c.f("pass");
        if (pass.isEmpty()) throw new ApiError(1, "请输入新密码");
        if (pass.length() < 6) throw new ApiError(1, "登录密码至少6位");
        b.checkSms(phone, "2", c.f("code"));
        u.put("pass", pass);
        b.dropTokens(phone, null);
        return reply("密码重置成功，请重新登录", null);
    }

    static Object modifyLoginPass(Call c) {
        Map<String, Object> u = c.user();
        String old = c.f("oldPass");
        if (old.isEmpty()) throw new ApiError(1, "请输入旧登录密码");
        if (!old.equals(u.get("pass"))) throw new ApiError(1, "旧登录密码错误");
        String pass = c.f("newPass");
        if (pass.isEmpty()) throw new ApiError(1, "请输入新密码");
        if (pass.length() < 6) throw new ApiError(1, "登录密码至少6位");
        String phone = (String) u.get("customerPhone");
        c.backend().checkSms(phone, "3", c.f("code"));
        u.put("pass", pass);
        c.backend().dropTokens(phone, c.token());
        return reply("登录密码修改成功", null);
    }

    static Object modifyPayPass(Call c) {
        Map<String, Object> u = c.user();
        String pass = c.f("newPass");
        if (pass.isEmpty()) throw new ApiError(1, "请输入新安全密码");
        if (!pass.matches("\\d{6}")) throw new ApiError(1, "安全密码只能为6位数字");
        c.backend().checkSms((String) u.get("customerPhone"), "4", c.f("code"));
        u.put("payPass", pass);
        return reply("安全密码修改成功", null);
    }

    /** Each user has a secret key (seeded, or made at registration; see user(phone).get("secretKey")). */
    static Object secretLogin(Call c) {
        String key = c.need("id", "请输入秘钥");
        Map<String, Object> u = byField(c.backend(), "secretKey", key);
        if (u == null) throw new ApiError(1, "秘钥错误");
        return reply("登录成功", loginBean(u, c.backend().newToken((String) u.get("customerPhone"))));
    }

    static Object modifyInfo(Call c) {
        Map<String, Object> u = c.user();
        Map<String, Object> change = new LinkedHashMap<>();
        for (String k : EDITABLE) {
            if (!c.fields.containsKey(k)) continue;
            String v = c.fields.get(k).trim();
            if (USER_INTS.contains(k)) {
                try {
                    change.put(k, Integer.parseInt(v));
                } catch (NumberFormatException e) {
                    throw new ApiError(1, "参数错误：" + k);
                }
            } else {
                if (k.equals("customerName") && v.isEmpty()) throw new ApiError(1, "昵称不能为空");
                change.put(k, v);
            }
        }
        if (change.isEmpty()) throw new ApiError(1, "没有要修改的内容");
        u.putAll(change);
        return reply("修改成功", null);
    }

    // ------------------------------------------------------------------ beans

    /** LoginBean (mvp/login/LoginBean.kt). */
    static Map<String, Object> loginBean(Map<String, Object> u, String token) {
        return map("token", token, "customerId", u.get("customerId"), "accId", u.get("accId"),
                "vodAccId", u.get("vodAccId"), "neteaseToken", u.get("neteaseToken"));
    }

    /** 我的: the signed-in user with the follow, fan and like counts the person's page shows. */
    static Object me(Call c) {
        Map<String, Object> u;
        synchronized (c.backend()) {
            u = Backend.deepCopy(c.user());
        }
        String id = String.valueOf(u.get("customerId"));
        Video.counts(c.backend(), u, id, id);
        return userBean(u);
    }

    /** UserBean: exactly its fields, Ints as numbers, Strings never null. */
    static Map<String, Object> userBean(Map<String, Object> u) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : USER_INTS) m.put(k, u.get(k) instanceof Number ? ((Number) u.get(k)).intValue() : 0);
        for (String k : USER_STRINGS) m.put(k, u.get(k) == null ? "" : String.valueOf(u.get(k)));
        return m;
    }

    /** MyAccountBean (model/bean/MyAccountBean.kt); the pay password itself is never sent. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> accountBean(Map<String, Object> u) {
        Map<String, Object> a = (Map<String, Object>) u.get("account");
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : ACCOUNT_DOUBLES) m.put(k, a.get(k) instanceof Number ? ((Number) a.get(k)).doubleValue() : 0.0);
        long created = a.get("createDate") instanceof Number ? ((Number) a.get("createDate")).longValue() : 0L;
        m.put("lockedCoin", a.get("lockedCoin") == null ? "0" : String.valueOf(a.get("lockedCoin")));
        m.put("createDate", created);
        m.put("updateDate", System.currentTimeMillis());
        m.put("id", "A" + u.get("customerId"));
        m.put("userId", u.get("customerId"));
        m.put("customerId", u.get("customerId"));
        m.put("createTime", u.get("createTime"));
        m.put("createUser", "");
        m.put("delFlag", 0);
        m.put("params", new LinkedHashMap<String, Object>());
        m.put("payPass", "");
        m.put("remark", "");
        m.put("searchValue", "");
        m.put("updateTime", Backend.now());
        m.put("updateUser", "");
        m.put("version", 0);
        return m;
    }

    // ------------------------------------------------------------------ users

    /** Users of seed.json "users": each entry overlays a fresh user (needs customerPhone, pass, payPass). */
    @SuppressWarnings("unchecked")
    static void seedUsers(Backend b) {
        for (Map<String, Object> s : b.seedList("users")) {
            String phone = String.valueOf(s.get("customerPhone"));
            Map<String, Object> u = newUser(b, phone, String.valueOf(s.get("pass")), String.valueOf(s.get("payPass")));
            Map<String, Object> account = (Map<String, Object>) u.get("account");
            for (Map.Entry<String, Object> e : Backend.deepCopy(s).entrySet()) {
                if (e.getKey().equals("account") && e.getValue() instanceof Map) account.putAll((Map<String, Object>) e.getValue());
                else if (USER_INTS.contains(e.getKey()) && e.getValue() instanceof Number) u.put(e.getKey(), ((Number) e.getValue()).intValue());
                else if ((USER_STRINGS.contains(e.getKey()) || e.getKey().matches("pass|payPass|secretKey")) && e.getValue() != null) u.put(e.getKey(), String.valueOf(e.getValue()));
                else u.put(e.getKey(), e.getValue());
            }
            try {
                b.bumpId(Long.parseLong(String.valueOf(u.get("customerId"))));
            } catch (NumberFormatException ignored) {
            }
            b.users.put(phone, u);
        }
    }

    static Map<String, Object> newUser(Backend b, String phone, String pass, String payPass) {
        String id = String.valueOf(b.nextId());
        Map<String, Object> u = new LinkedHashMap<>();
        for (String k : USER_INTS) u.put(k, 0);
        for (String k : USER_STRINGS) u.put(k, "");
        u.put("customerId", id);
        u.put("customerPhone", phone);
        u.put("customerName", "用户" + phone.substring(Math.max(0, phone.length() - 4)));
        u.put("createTime", Backend.now());
        u.put("inviteCode", newInviteCode(b));
        u.put("pass", pass);
        u.put("payPass", payPass);
        u.put("secretKey", UUID.randomUUID().toString().replace("-", ""));
        u.put("accId", "acc" + id);
        u.put("vodAccId", "vod" + id);
        u.put("neteaseToken", UUID.randomUUID().toString().replace("-", ""));
        u.put("inviterId", "");
        u.put("isReward", 0);
        u.put("rewardText", "");
        Map<String, Object> account = new LinkedHashMap<>();
        for (String k : ACCOUNT_DOUBLES) account.put(k, 0.0);
        account.put("lockedCoin", "0");
        account.put("createDate", System.currentTimeMillis());
        u.put("account", account);
        return u;
    }

    static Map<String, Object> byField(Backend b, String field, String value) {
        for (Map<String, Object> u : b.users.values()) if (value.equals(String.valueOf(u.get(field)))) return u;
        return null;
    }

    private static String newInviteCode(Backend b) {
        String abc = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        while (true) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 6; i++) sb.append(abc.charAt(RND.nextInt(abc.length())));
            if (byField(b, "inviteCode", sb.toString()) == null) return sb.toString();
        }
    }

    private static void checkPhone(String phone) {
        if (!phone.matches("1\\d{10}")) throw new ApiError(1, "手机号格式不正确");
    }
}
