// Stand-in for the app's backend: the acceptance merchant (承兑) exchange, written from the app's ApiService calls
// (api/accept/*). The merchants are wallet users named in seed-accept.json with a total buy and sell limit; each
// order lowers what is left. acceptType 2 = the user buys coins from the merchant (the merchant's coinNum is held),
// 1 = the user sells (the user's coinNum is held). Orders wait for payment (acceptStatus 1).
package backend;

import backend.Backend.ApiError;
import backend.Backend.Call;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Accept {
    private Accept() {
    }

    static void install(Backend b) {
        b.on("api/accept/selectAcceptTradeList", c -> {
            c.user();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> m : c.backend().seedList("acceptMerchants")) out.add(merchant(c.backend(), m));
            return Backend.page(out, c.intField("pageNum", 1), c.intField("pageSize", 30));
        });
        b.on("api/accept/selectAcceptRate", c -> {
            c.user();
            Object r = c.backend().seedMap("acceptRates").get(c.f("type"));
            if (r == null) throw new ApiError(1, "类型不正确");
            return String.valueOf(r);
        });
        b.on("api/accept/pushAcceptTrade", Accept::push);
        b.on("api/accept/selectMyAcceptTradeList", c -> {
            Map<String, Object> u = c.user();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> o : c.backend().list("accept.orders")) {
                if (u.get("customerPhone").equals(o.get("buyPhone")) || u.get("customerPhone").equals(o.get("mallPhone"))) out.add(o);
            }
            return Backend.page(out, c.intField("pageNum", 1), c.intField("pageSize", 30));
        });
        // the rule "10" of the management screen; other rules go on to Common
        Backend.Handler rule = b.handler("api/common/selectRule");
        b.on("api/common/selectRule", c -> {
            if (!"10".equals(c.f("type"))) return rule.handle(c);
            return Backend.with(Backend.map("ruleId", "R10", "ruleType", 10, "createTime", "2020-01-01 00:00:00",
                    "createUser", "admin", "delFlag", 0, "params", "", "remark", "", "searchValue", "",
                    "updateTime", "2020-01-01 00:00:00", "updateUser", "admin", "version", 1), c.backend().seedMap("acceptRule"));
        });
    }

    /** AcceptanceTradeListRecord of a seeded merchant: the limits less what its orders used. */
    static Map<String, Object> merchant(Backend b, Map<String, Object> m) {
        Map<String, Object> u = Trade.user(b, m.get("phone"));
        double totalBuy = ((Number) m.get("totalBuy")).doubleValue(), totalMall = ((Number) m.get("totalMall")).doubleValue();
        double usedBuy = 0, usedMall = 0;
        int finished = 0;
        for (Map<String, Object> o : b.list("accept.orders")) {
            double n = ((Number) o.get("acceptNum")).doubleValue();
            if (u.get("customerPhone").equals(o.get("buyPhone"))) usedBuy += n;
            if (u.get("customerPhone").equals(o.get("mallPhone"))) usedMall += n;
            if (((Number) o.get("acceptStatus")).intValue() == 3 && involves(o, u)) finished++;
        }
        return Wallet.map("customerId", String.valueOf(u.get("customerId")), "customerName", u.get("customerName"),
                "finishOrderNum", finished, "flagAli", m.get("flagAli"), "flagCard", m.get("flagCard"), "flagWx", m.get("flagWx"),
                "totalBuy", totalBuy, "totalMall", totalMall, "useBuy", Wallet.round(totalBuy - usedBuy),
                "useMall", Wallet.round(totalMall - usedMall));
    }

    /** The order as a trade (acceptStatus 1 未付款, 2 待确认, 3 已取消, 4 已完成 as tradeStatus 2, 3, 5, 4). */
    static Map<String, Object> asTrade(Map<String, Object> o) {
        int s = ((Number) o.get("acceptStatus")).intValue();
        Map<String, Object> t = new java.util.LinkedHashMap<>(o);
        t.putAll(Wallet.map("moneyNum", o.get("acceptNum"), "tradePrice", o.get("acceptPrice"), "tradeStatus", s <= 2 ? s + 1 : s == 3 ? 5 : 4,
                "tradeSerial", o.get("acceptSerial"), "tradeVoucher", o.get("acceptVoucher"), "payList", o.get("payeeList"),
                "tradeMatchTime", o.get("createTime"), "tradePayTime", o.get("payTime")));
        return t;
    }

    static boolean involves(Map<String, Object> o, Map<String, Object> u) {
        return u.get("customerPhone").equals(o.get("buyPhone")) || u.get("customerPhone").equals(o.get("mallPhone"));
    }

    static Object push(Call c) {
        Map<String, Object> u = c.user();
        Backend b = c.backend();
        String type = c.f("acceptType");
        if (!type.equals("1") && !type.equals("2")) throw new ApiError(1, "交易类型不正确");
        String id = c.need("customerId", "承兑商不存在");
        Map<String, Object> seed = null, m = null;
        for (Map<String, Object> s : b.seedList("acceptMerchants")) {
            Map<String, Object> mu = Trade.user(b, s.get("phone"));
            if (mu != null && id.equals(String.valueOf(mu.get("customerId")))) {
                seed = s;
                m = mu;
            }
        }
        if (m == null) throw new ApiError(1, "承兑商不存在");
        double n = Wallet.amount(c, "acceptNum", "请输入数量");
        Wallet.checkPay(u, c.f("payPass"));
        if (m == u) throw new ApiError(1, "不能与自己交易");
        Map<String, Object> left = merchant(b, seed);
        // the coins of the selling side are held until the order is done
        if (type.equals("2")) {
            if (n > ((Number) left.get("useMall")).doubleValue() + 1e-9) throw new ApiError(1, "承兑商可售额度不足");
            Wallet.need(m, "coinNum", n);
            Wallet.move(b, m, "coinNum", -n, "承兑出售");
        } else {
            if (n > ((Number) left.get("useBuy")).doubleValue() + 1e-9) throw new ApiError(1, "承兑商可购额度不足");
            Wallet.need(u, "coinNum", n);
            Wallet.move(b, u, "coinNum", -n, "承兑出售");
        }
        Map<String, Object> seller = type.equals("2") ? m : u, buyer = type.equals("2") ? u : m;
        Object price = null;
        for (Map<String, Object> coin : b.seedList("coins")) if ("1".equals(String.valueOf(coin.get("autoId")))) price = coin.get("rmbPrice");
        long no = b.nextId();
        Map<String, Object> o = Wallet.map("tradeId", "A" + no, "acceptSerial", "AS" + no, "tradeType", Integer.parseInt(type),
                "acceptNum", n, "acceptPrice", price == null ? 1.0 : ((Number) price).doubleValue(), "acceptStatus", 1,
                "acceptVoucher", "", "buyId", String.valueOf(buyer.get("customerId")), "buyName", buyer.get("customerName"),
                "buyPhone", buyer.get("customerPhone"), "mallId", String.valueOf(seller.get("customerId")),
                "mallName", seller.get("customerName"), "mallPhone", seller.get("customerPhone"), "params", "",
                "payTime", "", "payeeList", new ArrayList<Object>(), "remark", "", "searchValue", "",
                "createTime", Backend.now(), "createUser", "", "delFlag", 0, "updateTime", "", "updateUser", "", "version", 0);
        b.list("accept.orders").add(0, o);
        return Backend.reply("下单成功", o.get("tradeId"));
    }
}
