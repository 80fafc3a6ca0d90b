// Stand-in for the app's backend: the P2P "赠送/求赠" trade of 茶叶 (coinNum), written from the app's
// ApiService calls. tradeType 1 = 赠送 (the poster gives coins), 2 = 求赠 (the poster asks for coins).
// tradeStatus 1 待匹配, 2 待付款, 3 待确认, 4 已完成, 5 已取消, 6 申诉中. The giver's coins are held
// while an offer is open or matched, go to the receiver on confirmation and back on cancel.
package backend;

import backend.Backend.ApiError;
import backend.Backend.Call;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Trade {
    private Trade() {
    }

    static void install(Backend b) {
        b.on("api/trade/selectTradeSection", c -> c.backend().seedList("tradeSections"));
        b.on("api/trade/selectTradeRate", c -> String.valueOf(c.backend().seedMap("config").get("TRADE_RATE")));
        b.on("api/trade/selectTradeCount", Trade::count);
        b.on("api/trade/selectTradeList", Trade::market);
        b.on("api/trade/pushTrade", Trade::push);
        b.on("api/trade/matchTrade", Trade::match);
        b.on("api/trade/selectMyTrade", Trade::mine);
        b.on("api/trade/cancleMyTrade", Trade::cancel);
        b.on("api/trade/payMyTrade", Trade::pay);
        b.on("api/trade/sureMyTrade", Trade::confirm);
        b.on("api/trade/appealMyTrade", Trade::appeal);
        b.on("api/trade/selTradeById", Trade::detail);
    }

    /** A trade by its id; an acceptance order (Accept) is answered under the trade's field names. */
    static Object detail(Call c) {
        c.user();
        String id = c.need("tradeId", "订单不存在");
        for (Map<String, Object> o : c.backend().list("accept.orders")) if (id.equals(o.get("tradeId"))) return Accept.asTrade(o);
        return byId(c, "tradeId");
    }

    static List<Map<String, Object>> trades(Backend b) {
        return b.list("trade.orders");
    }

    static Map<String, Object> byId(Call c, String field) {
        String id = c.need(field, "订单不存在");
        for (Map<String, Object> t : trades(c.backend())) if (id.equals(t.get("tradeId"))) return t;
        throw new ApiError(1, "订单不存在");
    }

    static int status(Map<String, Object> t) {
        return ((Number) t.get("tradeStatus")).intValue();
    }

    static double num(Map<String, Object> t) {
        return ((Number) t.get("moneyNum")).doubleValue();
    }

    /** The side that gives the coins (mall) and the side that receives them (buy). */
    static void side(Map<String, Object> t, String prefix, Map<String, Object> u) {
        t.put(prefix + "Id", u.get("customerId"));
        t.put(prefix + "Name", u.get("customerName"));
        t.put(prefix + "Phone", u.get("customerPhone"));
        t.put(prefix + "Head", u.get("customerHead") == null ? "" : u.get("customerHead"));
    }

    static Map<String, Object> user(Backend b, Object phone) {
        return b.users.get(String.valueOf(phone));
    }

    static boolean involves(Map<String, Object> t, Map<String, Object> u) {
        Object p = u.get("customerPhone");
        return p.equals(t.get("mallPhone")) || p.equals(t.get("buyPhone"));
    }

    static double price(Call c, String field, String emptyMsg) {
        String s = c.f(field).trim();
        if (s.isEmpty()) throw new ApiError(1, emptyMsg);
        try {
            double d = Double.parseDouble(s);
            if (d <= 0) throw new ApiError(1, emptyMsg);
            return d;
        } catch (NumberFormatException e) {
            throw new ApiError(1, "格式不正确");
        }
    }

    // ------------------------------------------------------------------ market

    static Object count(Call c) {
        c.user();
        double total = 0, today = 0;
        int totalNum = 0, todayNum = 0;
        String day = Backend.now().substring(0, 10);
        for (Map<String, Object> t : trades(c.backend())) {
            if (status(t) != 4) continue;
            double money = num(t) * ((Number) t.get("tradePrice")).doubleValue();
            total += money;
            totalNum++;
            if (String.valueOf(t.get("tradeFinishTime")).startsWith(day)) {
                today += money;
                todayNum++;
            }
        }
        double price = Wallet.config(c.backend(), "COIN_PRICE");
        double band = Wallet.config(c.backend(), "TRADE_PRICE_FLOAT");
        return Wallet.map("maxPrice", price * (1 + band), "minPrice", price * (1 - band), "nowRmbPrice", price,
                "nowUsdtPrice", price, "totalRewardNum", 0.0, "todayBuyMoney", today, "todayBuyNum", todayNum,
                "totalBuyMoney", total, "totalBuyNum", totalNum);
    }

    /** Open offers of the given tradeType by other users, in the section's price range, by phone. */
    static Object market(Call c) {
        Map<String, Object> u = c.user();
        Backend b = c.backend();
        String type = c.f("type"), section = c.f("sectionId"), phone = c.f("buyPhone").trim();
        Map<String, Object> sec = null;
        for (Map<String, Object> s : b.seedList("tradeSections")) if (section.equals(String.valueOf(s.get("sectionId")))) sec = s;
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> t : trades(b)) {
            if (status(t) != 1 || !type.equals(String.valueOf(t.get("tradeType"))) || Trade.involves(t, u)) continue;
            double n = num(t);
            if (sec != null && (n < ((Number) sec.get("sectionMin")).doubleValue() || n > ((Number) sec.get("sectionMax")).doubleValue())) continue;
            if (!phone.isEmpty() && !String.valueOf(t.get("mallPhone")).contains(phone) && !String.valueOf(t.get("buyPhone")).contains(phone)) continue;
            out.add(t);
        }
        @SuppressWarnings("unchecked")
        List<Object> records = (List<Object>) Backend.page(out, c.intField("pageNum", 1), c.intField("pageSize", 30)).get("records");
        return records;
    }

    /** Publishes an offer (SMS type 5); a 赠送 offer holds its coins at once. */
    static Object push(Call c) {
        Map<String, Object> u = c.user();
        Backend b = c.backend();
        String type = c.f("tradeType");
        if (!type.equals("1") && !type.equals("2")) throw new ApiError(1, "交易类型不正确");
        double price = price(c, "tradePrice", "请输入交易价格");
        double n = price(c, "moneyNum", "请输入交易数量");
        // DealFragment's inline form sends no code; EntryOrdersFragment's form sends the SMS code it asked for
        if (!c.f("code").isEmpty()) b.checkSms(String.valueOf(u.get("customerPhone")), "5", c.f("code"));
        Wallet.checkPay(u, c.f("payPass"));
        if (type.equals("1")) {
            Wallet.need(u, "coinNum", n);
            Wallet.move(b, u, "coinNum", -n, "赠送挂单");
        }
        open(b, u, type, price, n);
        return Backend.reply("发布成功", null);
    }

    /** Takes an open offer (SMS type 6); taking a 求赠 offer holds the taker's coins. */
    /** Stores an open offer of u (the coins of a 赠送 offer are already held). */
    static void open(Backend b, Map<String, Object> u, String type, double price, double n) {
        long id = b.nextId();
        Map<String, Object> t = Wallet.map("tradeId", "T" + id, "tradeNum", "T" + id, "tradeSerial", "S" + id,
                "tradeType", Integer.parseInt(type), "tradeTypeName", type.equals("1") ? "赠送" : "求赠",
                "tradePrice", price, "moneyNum", n, "tradeStatus", 1, "createTime", Backend.now(), "createUser", "",
                "delFlag", 0, "params", "", "payList", new ArrayList<Object>(), "remark", "", "searchValue", "",
                "tradeFinishTime", "", "tradeMatchTime", "", "tradePayTime", "", "tradeVoucher", "",
                "updateTime", "", "updateUser", "", "version", 0);
        side(t, type.equals("1") ? "mall" : "buy", u);
        side(t, type.equals("1") ? "buy" : "mall", Wallet.map("customerId", "", "customerName", "", "customerPhone", ""));
        trades(b).add(0, t);
    }

    static Object match(Call c) {
        Map<String, Object> u = c.user();
        Backend b = c.backend();
        Map<String, Object> t = byId(c, "id");
        b.checkSms(String.valueOf(u.get("customerPhone")), "6", c.f("code"));
        Wallet.checkPay(u, c.f("payPass"));
        if (status(t) != 1) throw new ApiError(1, "该订单已被匹配");
        if (involves(t, u)) throw new ApiError(1, "不能匹配自己的订单");
        if ("2".equals(String.valueOf(t.get("tradeType")))) {
            Wallet.need(u, "coinNum", num(t));
            Wallet.move(b, u, "coinNum", -num(t), "求赠匹配");
            side(t, "mall", u);
        } else {
            side(t, "buy", u);
        }
        t.put("tradeStatus", 2);
        t.put("tradeMatchTime", Backend.now());
        return Backend.reply("匹配成功", null);
    }

    /** type 1 all my orders, 2 matched (2-3), 3 finished (4-5), 4 in appeal (6). */
    static Object mine(Call c) {
        Map<String, Object> u = c.user();
        String type = c.f("type");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> t : trades(c.backend())) {
            if (!involves(t, u)) continue;
            int s = status(t);
            boolean in = type.equals("2") ? s == 2 || s == 3 : type.equals("3") ? s == 4 || s == 5 : type.equals("4") ? s == 6 : true;
            if (in) out.add(t);
        }
        return Backend.page(out, c.intField("pageNum", 1), c.intField("pageSize", 30));
    }

    static Object cancel(Call c) {
        Map<String, Object> u = c.user();
        Map<String, Object> t = byId(c, "id");
        if (!involves(t, u)) throw new ApiError(1, "订单不存在");
        if (status(t) != 1) throw new ApiError(1, "订单已匹配，不能撤销");
        if ("1".equals(String.valueOf(t.get("tradeType")))) Wallet.move(c.backend(), u, "coinNum", num(t), "撤销挂单");
        t.put("tradeStatus", 5);
        return Backend.reply("撤销成功", null);
    }

    /** The receiver uploads the payment voucher. */
    static Object pay(Call c) {
        Map<String, Object> u = c.user();
        Map<String, Object> t = byId(c, "id");
        if (!u.get("customerPhone").equals(t.get("buyPhone"))) throw new ApiError(1, "只有接收方可以付款");
        if (status(t) != 2) throw new ApiError(1, "订单状态不正确");
        t.put("tradeVoucher", c.need("voucherImage", "请上传凭证"));
        t.put("tradeStatus", 3);
        t.put("tradePayTime", Backend.now());
        return Backend.reply("付款成功", null);
    }

    /** The giver confirms the payment: the held coins go to the receiver. */
    static Object confirm(Call c) {
        Map<String, Object> u = c.user();
        Backend b = c.backend();
        Map<String, Object> t = byId(c, "id");
        if (!u.get("customerPhone").equals(t.get("mallPhone"))) throw new ApiError(1, "只有赠送方可以确认");
        if (status(t) != 3) throw new ApiError(1, "对方尚未付款");
        Map<String, Object> to = user(b, t.get("buyPhone"));
        if (to != null) Wallet.move(b, to, "coinNum", num(t), "交易收入");
        t.put("tradeStatus", 4);
        t.put("tradeFinishTime", Backend.now());
        return Backend.reply("确认成功", null);
    }

    static Object appeal(Call c) {
        Map<String, Object> u = c.user();
        Map<String, Object> t = byId(c, "tradeId");
        if (!involves(t, u)) throw new ApiError(1, "订单不存在");
        if (status(t) != 2 && status(t) != 3) throw new ApiError(1, "订单状态不能申诉");
        t.put("appralCentext", c.need("appralCentext", "请填写内容"));
        t.put("appralVoucher", c.f("appralVoucher"));
        t.put("appralImage", c.f("appralImage"));
        t.put("tradeStatus", 6);
        return Backend.reply("申诉已提交", null);
    }
}
