// Stand-in for the app's backend, written from the app's ApiService calls: profile and settings (payee accounts,
// team and grades, invite link, feedback, bank-card real-name, referrer phone, agreements of the settings screen,
// Alipay-authorised real-name: the auth, the ¥1.5 fee (stays unpaid), the attempts it buys, the older certification).
// Profile edits themselves go through api/login/modifyCustomerInfo (Accounts.java).
package backend;

import backend.Backend.ApiError;
import backend.Backend.Call;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static backend.Backend.map;
import static backend.Backend.reply;
import static backend.Backend.with;

final class Profile {
    private Profile() {
    }

    static void install(Backend b) {
        b.on("api/customer/selectPayee", Profile::payees);
        b.on("api/customer/pushPayee", Profile::pushPayee);
        b.on("api/customer/modifyCustomerInfo", Profile::modifyCard);
        b.on("api/customer/selectTeamCount", Profile::teamCount);
        b.on("api/customer/selectTeamList", Profile::teamList);
        b.on("api/customer/selectLevelList", c -> {
            c.user();
            return grades(c.backend(), "profileLevels", "levelId");
        });
        b.on("api/customer/selectAnchorList", c -> {
            c.user();
            return grades(c.backend(), "profileAnchors", "anchorId");
        });
        b.on("api/customer/selectInvite", Profile::invite);
        b.on("api/customer/selectRefereePhone", c -> {
            Map<String, Object> inviter = inviterOf(c.backend(), c.user());
            return inviter == null ? "" : inviter.get("customerPhone");
        });
        b.on("api/customer/pushFeedBack", Profile::pushFeedback);
        b.on("api/customer/selectFeedBack", Profile::feedbacks);
        b.on("api/user/autonymUser", Profile::autonym);
        b.on("api/pay/getAliLoginSgin", Profile::aliAuthInfo);
        b.on("api/pay/pushAliAuth", Profile::pushAliAuth);
        b.on("api/pay/selectAuthNum", Profile::authNum);
        b.on("api/pay/selectAuthStatus", c -> flag(c.user(), "flagAuth") == 1 ? "1" : "0");
        b.on("api/pay/pushAliPayAuth", Profile::certify);
        // payType 2 is the real-name fee; the mall's handler (installed before this part) keeps the other types
        Backend.Handler mall = b.handler("api/pay/pushAliPay");
        b.on("api/pay/pushAliPay", c -> c.intField("payType", 0) == 2 ? authPayOrder(c) : mall.handle(c));
    }

    // ------------------------------------------------------------------ payee accounts

    /** List<PayWayBean> of the user, in the order they were added. */
    static Object payees(Call c) {
        String id = String.valueOf(c.user().get("customerId"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : c.backend().list("payees")) if (id.equals(p.get("customerId"))) out.add(p);
        return out;
    }

    /**
     * payeeType 1 Alipay, 2 WeChat, 3 bank card (the bank address travels in payeeUrl). Guarded by the pay
     * password. payeeId edits that entry; otherwise the user's entry of the same type is replaced or a new one made.
     */
    static Object pushPayee(Call c) {
        if (c.f("payeeType").isEmpty() && !c.f("type").isEmpty()) return collectionCode(c);
        Map<String, Object> u = c.user();
        Backend b = c.backend();
        int type = c.intField("payeeType", 0);
        if (type < 1 || type > 3) throw new ApiError(1, "收款方式类型错误");
        String name = c.f("payeeName").trim();
        String account = c.f("payeeAccount").trim();
        if (type != 2 && name.isEmpty()) throw new ApiError(1, "请输入姓名");
        if (account.isEmpty()) throw new ApiError(1, type == 3 ? "请输入银行卡号" : "请输入收款账号");
        if (type == 3 && c.f("bankName").trim().isEmpty()) throw new ApiError(1, "请输入开户银行");
        if (c.f("payeeUrl").trim().isEmpty()) throw new ApiError(1, type == 3 ? "请输入开户地址" : "请上传二维码");
        String payPass = c.f("payPass");
        if (payPass.isEmpty()) throw new ApiError(1, "请输入安全密码");
        if (!payPass.equals(u.get("payPass"))) throw new ApiError(1, "安全密码错误");
        String customerId = String.valueOf(u.get("customerId"));
        Map<String, Object> entry = null;
        for (Map<String, Object> p : b.list("payees")) {
            if (!customerId.equals(p.get("customerId"))) continue;
            boolean same = c.f("payeeId").isEmpty()
                    ? ((Number) p.get("payeeType")).intValue() == type
                    : c.f("payeeId").equals(p.get("payeeId"));
            if (same) entry = p;
        }
        if (entry == null && !c.f("payeeId").isEmpty()) throw new ApiError(1, "收款方式不存在");
        if (entry == null) entry = newPayee(b, customerId, type);
        entry.put("payeeType", type);
        entry.put("payeeName", name);
        entry.put("payeeAccount", account);
        entry.put("bankName", c.f("bankName").trim());
        entry.put("payeeUrl", c.f("payeeUrl").trim());
        entry.put("updateTime", Backend.now());
        return reply("保存成功", null);
    }

    static Map<String, Object> newPayee(Backend b, String customerId, int type) {
        Map<String, Object> entry = map("bankName", "", "createTime", Backend.now(), "createUser", customerId,
                "customerId", customerId, "delFlag", 0, "params", "", "payeeAccount", "", "payeeId", "P" + b.nextId(),
                "payeeName", "", "payeeType", type, "payeeUrl", "", "remark", "", "searchValue", "",
                "updateTime", Backend.now(), "updateUser", customerId, "version", "1");
        b.list("payees").add(entry);
        return entry;
    }

    /**
     * The settings' collection QR (type 1 Alipay, 2 WeChat, url = the uploaded picture), kept apart from the payee
     * accounts: the app keeps the picture itself and never reads it as a payee.
     */
    static Object collectionCode(Call c) {
        String customerId = String.valueOf(c.user().get("customerId"));
        int type = c.intField("type", 0);
        if (type != 1 && type != 2) throw new ApiError(1, "收款方式类型错误");
        String url = c.need("url", "请上传二维码");
        Map<String, Object> entry = null;
        for (Map<String, Object> q : c.backend().list("collectionCodes")) {
            if (customerId.equals(q.get("customerId")) && ((Number) q.get("type")).intValue() == type) entry = q;
        }
        if (entry == null) c.backend().list("collectionCodes").add(entry = map("customerId", customerId, "type", type));
        entry.put("url", url);
        entry.put("updateTime", Backend.now());
        return reply("保存成功", null);
    }

    /** The older bank-card form (AddPayStyleActivity): holder name, bank, branch and card number on the user. */
    static Object modifyCard(Call c) {
        Map<String, Object> u = c.user();
        String name = c.need("trueName", "请输入持卡人姓名");
        String bank = c.need("bankName", "请输入开户银行");
        String address = c.need("bankAddress", "请输入开户地址");
        String card = c.need("bankCard", "请输入银行卡号");
        if (!card.matches("\\d{12,19}")) throw new ApiError(1, "银行卡号格式错误");
        u.put("bankHolder", name);
        u.put("bankName", bank);
        u.put("bankAddress", address);
        u.put("bankCard", card);
        return reply("修改成功", null);
    }

    // ------------------------------------------------------------------ team, grades, invite

    /** Adds the seed's demo team (seed-profile.json "profileTeamUsers") to the users when they are not there yet. */
    static synchronized void ensureTeam(Backend b) {
        for (Map<String, Object> s : b.seedList("profileTeamUsers")) {
            String phone = String.valueOf(s.get("customerPhone"));
            Map<String, Object> inviter = b.users.get(String.valueOf(s.get("inviterPhone")));
            if (b.users.containsKey(phone) || inviter == null) continue;
            Map<String, Object> u = Accounts.newUser(b, phone, String.valueOf(s.get("pass")), String.valueOf(s.get("payPass")));
            u.put("customerName", s.get("customerName"));
            u.put("flagAuth", s.get("flagAuth") instanceof Number ? ((Number) s.get("flagAuth")).intValue() : 0);
            if (s.get("createTime") != null) u.put("createTime", s.get("createTime"));
            u.put("inviterId", inviter.get("customerId"));
            b.users.put(phone, u);
        }
    }

    static Map<String, Object> inviterOf(Backend b, Map<String, Object> u) {
        ensureTeam(b);
        String inviterId = String.valueOf(u.get("inviterId"));
        if (inviterId.isEmpty()) return null;
        return Accounts.byField(b, "customerId", inviterId);
    }

    static List<Map<String, Object>> direct(Backend b, Map<String, Object> u) {
        ensureTeam(b);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> x : b.users.values()) if (String.valueOf(u.get("customerId")).equals(String.valueOf(x.get("inviterId")))) out.add(x);
        return out;
    }

    /** Everyone below the user except the direct invitees. */
    static List<Map<String, Object>> indirect(Backend b, Map<String, Object> u) {
        List<Map<String, Object>> out = new ArrayList<>();
        List<Map<String, Object>> level = direct(b, u);
        while (!level.isEmpty()) {
            List<Map<String, Object>> next = new ArrayList<>();
            for (Map<String, Object> x : level) next.addAll(direct(b, x));
            out.addAll(next);
            level = next;
        }
        return out;
    }

    static int authed(List<Map<String, Object>> us) {
        int n = 0;
        for (Map<String, Object> x : us) if (x.get("flagAuth") instanceof Number && ((Number) x.get("flagAuth")).intValue() == 1) n++;
        return n;
    }

    /** The highest level of seed "profileLevels" whose salfPower the number of verified team members reaches. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> levelOf(Backend b, int power) {
        Map<String, Object> best = map("levelId", "", "levelName", "", "levelStar", 0);
        for (Map<String, Object> l : b.seedList("profileLevels")) {
            if (((Number) l.get("salfPower")).intValue() <= power) best = l;
        }
        return best;
    }

    /** MyTeamCountBean: counts of direct (salf*) and whole-team (team*) members, power = verified members. */
    static Object teamCount(Call c) {
        Backend b = c.backend();
        Map<String, Object> u = c.user();
        List<Map<String, Object>> direct = direct(b, u);
        List<Map<String, Object>> all = new ArrayList<>(direct);
        all.addAll(indirect(b, u));
        int salfAuth = authed(direct), teamAuth = authed(all);
        Map<String, Object> level = levelOf(b, teamAuth);
        return map("agentAreaName", "", "agentId", "", "agentName", "", "agentPower", 0.0, "agentStar", 0,
                "anchorId", "", "anchorName", "", "anchorStar", 0, "areaId", String.valueOf(u.get("areaId")),
                "customerId", u.get("customerId"), "levelId", level.get("levelId"), "levelName", level.get("levelName"),
                "levelStar", level.get("levelStar"), "salfPower", (double) salfAuth, "maxPower", (double) teamAuth,
                "minPower", (double) Math.min(salfAuth, teamAuth - salfAuth), "salfAuthNum", salfAuth,
                "salfNum", direct.size(), "teamAuthNum", teamAuth, "teamPower", (double) teamAuth);
    }

    /** PageData<TeamBean>: the team members (direct and indirect) whose flagAuth is type (1 verified, 0 not); pageNum/pageSize. */
    static Object teamList(Call c) {
        Backend b = c.backend();
        Map<String, Object> u = c.user();
        List<Map<String, Object>> members = direct(b, u);
        members.addAll(indirect(b, u));
        int type = c.intField("type", 1);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : members) {
            if (flag(m, "flagAuth") != type) continue;
            List<Map<String, Object>> md = direct(b, m);
            List<Map<String, Object>> mall = new ArrayList<>(md);
            mall.addAll(indirect(b, m));
            Map<String, Object> level = levelOf(b, authed(mall));
            out.add(map("agentPower", 0.0, "createTime", String.valueOf(m.get("createTime")),
                    "customerHead", String.valueOf(m.get("customerHead")), "customerId", m.get("customerId"),
                    "customerName", String.valueOf(m.get("customerName")), "customerPhone", m.get("customerPhone"),
                    "levelName", level.get("levelName"), "levelStar", level.get("levelStar"),
                    "salfAuthNum", authed(md), "salfNum", md.size(), "teamAuthNum", authed(mall), "teamNum", mall.size(),
                    "salfPower", (double) authed(md), "teamPower", (double) authed(mall)));
        }
        return Backend.page(out, c.intField("pageNum", 1), c.intField("pageSize", 10));
    }

    static Object grades(Backend b, String key, String idKey) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> g : b.seedList(key)) {
            out.add(with(map("createTime", "2020-01-01 00:00:00", "createUser", "admin", "delFlag", 0, "remark", "",
                    "searchValue", "", "updateTime", "2020-01-01 00:00:00", "updateUser", "admin", "version", 1), g));
        }
        return out;
    }

    /** The registration link carrying the user's invite code (a String; the app turns it into a QR poster). */
    static Object invite(Call c) {
        Map<String, Object> u = c.user();
        Object base = c.backend().seed("profileInviteUrl");
        if (base == null) throw new ApiError(1, "未获取到邀请链接");
        return String.valueOf(base) + u.get("inviteCode");
    }

    // ------------------------------------------------------------------ feedback

    static Object pushFeedback(Call c) {
        Map<String, Object> u = c.user();
        Backend b = c.backend();
        String content = c.need("feedbackContext", "请填写内容");
        if (content.length() > 300) throw new ApiError(1, "内容不能超过300字");
        String type = c.need("feedbackType", "请选择反馈类型");
        if (!b.seedMap("profileFeedbackTypes").containsKey(type)) throw new ApiError(1, "反馈类型不存在");
        String url = c.need("feedbackUrl", "请上传图片");
        b.list("feedbacks").add(0, map("createTime", Backend.now(), "createUser", u.get("customerId"),
                "customerId", u.get("customerId"), "customerName", u.get("customerName"),
                "customerPhone", u.get("customerPhone"), "delFlag", 0, "feedbackContext", content,
                "feedbackId", "F" + b.nextId(), "feedbackRemark", "", "feedbackStatus", 0,
                "feedbackType", Integer.parseInt(type), "feedbackUrl", url));
        return reply("提交成功", null);
    }

    /** FeedbackRecordData of the user, newest first. */
    static Object feedbacks(Call c) {
        String id = String.valueOf(c.user().get("customerId"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> f : c.backend().list("feedbacks")) if (id.equals(String.valueOf(f.get("customerId")))) out.add(f);
        return Backend.page(out, c.intField("pageNum", 1), c.intField("pageSize", 10));
    }

    // ------------------------------------------------------------------ bank-card real-name

    /** Name, ID number (18 characters with a valid check digit) and bank card; marks the user verified. */
    static Object autonym(Call c) {
        Map<String, Object> u = c.user();
        if (u.get("flagAuth") instanceof Number && ((Number) u.get("flagAuth")).intValue() == 1) {
            throw new ApiError(1, "您已完成实名认证");
        }
        String name = c.need("trueName", "请输入姓名");
        String card = c.need("userCard", "请输入身份证号").toUpperCase();
        if (!idCardOk(card)) throw new ApiError(1, "身份证号码格式错误");
        if (Accounts.byField(c.backend(), "userCard", card) != null) throw new ApiError(1, "该身份证号已被认证");
        String bank = c.need("bankInfo", "请输入开户银行");
        String bankCard = c.need("bankCard", "请输入银行卡号");
        if (!bankCard.matches("\\d{12,19}")) throw new ApiError(1, "银行卡号格式错误");
        String branch = c.need("bankAddress", "请输入开户支行");
        u.put("trueName", name);
        u.put("userCard", card);
        u.put("bankName", bank);
        u.put("bankCard", bankCard);
        u.put("bankAddress", branch);
        u.put("flagAuth", 1);
        return reply("认证成功", null);
    }

    // ------------------------------------------------------------------ Alipay-authorised real-name (paid attempts)

    static final int ATTEMPTS_PER_PAYMENT = 3;

    static int flag(Map<String, Object> u, String key) {
        return u.get(key) instanceof Number ? ((Number) u.get(key)).intValue() : 0;
    }

    /** The Alipay account-auth info string (AuthTask.authV2); target_id is kept to tell the request apart. */
    static Object aliAuthInfo(Call c) {
        Map<String, Object> u = c.user();
        String target = "T" + c.backend().nextId();
        u.put("aliAuthTarget", target);
        // The string ends in the fixed text placeholder where a signature belongs. The Alipay
        // SDK's authV2 sends it to Alipay, which checks requests signed with the merchant's
        // private key, so the account-auth step cannot complete against this stub as it would
        // against a server that signs the string.
        return "apiname=com.alipay.account.auth&app_id=2021000000000000&app_name=mc&auth_type=AUTHACCOUNT"
                + "&biz_type=openservice&method=alipay.open.auth.sdk.code.get&pid=2088000000000000"
                + "&product_id=APP_FAST_LOGIN&scope=kuaijie&target_id=" + target + "&sign=placeholder";
    }

    /** id = the auth code Alipay gave the app: the account is now Alipay-authorised (flagAli 1). */
    static Object pushAliAuth(Call c) {
        Map<String, Object> u = c.user();
        u.put("aliAuthCode", c.need("id", "授权失败"));
        u.put("flagAli", 1);
        return reply("授权成功", null);
    }

    /**
     * Attempts left before the liveness check (id = ID number): three for each paid real-name fee, less those
     * used. A positive answer lets one attempt start, so it is counted as used.
     */
    static Object authNum(Call c) {
        Map<String, Object> u = c.user();
        if (flag(u, "flagAuth") == 1) throw new ApiError(1, "您已完成实名认证");
        String card = c.f("id").trim().toUpperCase();
        if (!card.isEmpty() && !idCardOk(card)) throw new ApiError(1, "身份证号码格式错误");
        int paid = 0;
        for (Map<String, Object> o : c.backend().list("authOrders")) {
            if (u.get("customerId").equals(o.get("customerId")) && Boolean.TRUE.equals(o.get("paid"))) paid++;
        }
        int left = paid * ATTEMPTS_PER_PAYMENT - flag(u, "authUsed");
        if (left > 0) u.put("authUsed", flag(u, "authUsed") + 1);
        return left;
    }

    /** The Alipay order string of the user's real-name fee (¥1.5); the order stays unpaid here. */
    static Object authPayOrder(Call c) {
        Map<String, Object> u = c.user();
        if (flag(u, "flagAuth") == 1) throw new ApiError(1, "您已完成实名认证");
        Map<String, Object> order = null;
        for (Map<String, Object> o : c.backend().list("authOrders")) {
            if (u.get("customerId").equals(o.get("customerId")) && !Boolean.TRUE.equals(o.get("paid"))) order = o;
        }
        if (order == null) {
            order = map("orderSerial", "A" + c.backend().nextId(), "customerId", u.get("customerId"), "amount", 1.5,
                    "paid", false, "createTime", Backend.now());
            c.backend().list("authOrders").add(order);
        }
        // This order string also carries placeholder instead of a signature. Alipay verifies the
        // sign of an alipay.trade.app.pay order before taking payment, so the order cannot be paid
        // through Alipay here. Nothing in this stub sets paid to true either, so authNum finds no
        // paid order and answers 0 attempts.
        return "app_id=2021000000000000&method=alipay.trade.app.pay&charset=utf-8&out_trade_no=" + order.get("orderSerial")
                + "&total_amount=1.50&subject=实名认证&sign=placeholder";
    }

    /** The older flow: stores the name and ID to certify and answers the Alipay certification URL. */
    static Object certify(Call c) {
        Map<String, Object> u = c.user();
        if (flag(u, "flagAuth") == 1) throw new ApiError(1, "您已完成实名认证");
        String name = c.need("realName", "请输入姓名");
        String card = c.need("cardNum", "请输入身份证号").toUpperCase();
        if (!idCardOk(card)) throw new ApiError(1, "身份证号码格式错误");
        String id = "C" + c.backend().nextId();
        c.backend().list("authCertifies").add(map("certifyId", id, "customerId", u.get("customerId"), "realName", name,
                "cardNum", card, "returnUrl", c.f("returnUrl"), "createTime", Backend.now()));
        return "https://certify.example/certify?certify_id=" + id;
    }

    static boolean idCardOk(String id) {
        if (!id.matches("\\d{17}[0-9X]")) return false;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * w[i];
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }
}
