// Stand-in for the app's backend: wallet, exchanges, transfers, merchant payments and the P2P trade,
// written from the app's ApiService calls. Balances live in each user's "account" (Accounts.java) and
// move only as the requests say; every move is written to the user's records.
package backend;

import backend.Backend.ApiError;
import backend.Backend.Call;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Wallet {
    private Wallet() {
    }

    static void install(Backend b) {
        // balances and records
        b.on("api/customer/selectProfit", Wallet::profitRecords);
        b.on("api/customer/selectConvertRate", Wallet::fundInfo);
        b.on("api/customer/selectCoinById", Wallet::coinInfo);
        b.on("api/home/selectMyCoinList", Wallet::myCoins);
        b.on("api/customer/selectCoinList", c -> java.util.Arrays.asList(coinBean(c.user(), "USDT"), coinBean(c.user(), "茶种")));
        // recharge and withdraw (USDT, held in coinNum)
        b.on("api/coin/pushRecharge", Wallet::recharge);
        b.on("api/coin/selectRechargeList", c -> mine(c, "wallet.recharge"));
        b.on("api/coin/pushCash", Wallet::withdraw);
        b.on("api/coin/selectCashList", c -> mine(c, "wallet.cash"));
        b.on("api/home/selectCashList", Wallet::coinOutRecords);
        b.on("api/customer/getCoinAddress", c -> {
            c.user();
            return map("address", b.seedMap("config").get("APP_COIN_ADDRESS"), "tag", "");
        });
        b.on("api/home/pushCashCoin", Wallet::coinOut);
        // exchanges
        b.on("api/trade/pushXmbConvert", Wallet::xmbToStar);
        b.on("api/customer/pushConvert", Wallet::starToXmb);
        b.on("api/home/pushChange", Wallet::change);
        b.on("api/home/selectChangeList", c -> mine(c, "wallet.change"));
        // transfer to another user, merchant cash-out, merchant collection
        b.on("api/account/transferAccount", Wallet::transfer);
        b.on("api/coin/selectDirectTrade", Wallet::transferRecords);
        b.on("api/balanceRecord/insBalanceRecord", Wallet::cashOut);
        b.on("api/balanceRecord/selBalanceRecordUser", Wallet::cashOutRecords);
        b.on("api/businessCollection/selBusinessCollection", c -> collection(c.backend(), c.user()));
        b.on("api/businessCollection/upBusinessCollection", Wallet::saveCollection);
        b.on("api/businessCollection/scanCode", Wallet::scanCode);
        b.on("api/businessCollection/businessCollection", Wallet::payMerchant);
        Trade.install(b);
    }

    // ------------------------------------------------------------------ helpers

    /** seed-wallet.json: more users ("walletUsers"), records ("walletProfit") and offers ("tradeOrders"); laid in by reset(). */
    @SuppressWarnings("unchecked")
    static void seed(Backend b) {
        synchronized (b) {
            for (Map<String, Object> s : b.seedList("walletUsers")) {
                String phone = String.valueOf(s.get("customerPhone"));
                if (b.users.containsKey(phone)) continue;
                Map<String, Object> u = Accounts.newUser(b, phone, String.valueOf(s.get("pass")), String.valueOf(s.get("payPass")));
                u.put("customerName", s.get("customerName"));
                account(u).putAll((Map<String, Object>) Backend.deepCopy(s.get("account")));
                b.users.put(phone, u);
            }
            for (Map<String, Object> r : b.seedList("walletProfit")) {
                Map<String, Object> u = b.users.get(String.valueOf(r.get("customerPhone")));
                if (u == null) continue;
                Map<String, Object> rec = map("id", (int) b.nextId(), "profitId", "P" + b.nextId(), "customerId", u.get("customerId"),
                        "coinName", r.get("coinName"), "profitNum", ((Number) r.get("profitNum")).doubleValue(),
                        "profitStatus", ((Number) r.get("profitStatus")).intValue(), "profitRemark", r.get("profitRemark"),
                        "createTime", r.get("createTime"), "createUser", "", "delFlag", 0, "searchValue", "", "sourceId", "",
                        "updateTime", "", "updateUser", "", "version", 0);
                b.list("wallet.profit").add(rec);
            }
            for (Map<String, Object> o : b.seedList("tradeOrders")) {
                Map<String, Object> u = b.users.get(String.valueOf(o.get("phone")));
                if (u == null) continue;
                Trade.open(b, u, String.valueOf(o.get("tradeType")), ((Number) o.get("tradePrice")).doubleValue(),
                        ((Number) o.get("moneyNum")).doubleValue());
            }
        }
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> account(Map<String, Object> u) {
        return (Map<String, Object>) u.get("account");
    }

    static double bal(Map<String, Object> u, String key) {
        Object v = account(u).get(key);
        return v instanceof Number ? ((Number) v).doubleValue() : 0.0;
    }

    /** Adds delta to the balance and writes a record (profitStatus 1 = in, 2 = out). */
    static void move(Backend b, Map<String, Object> u, String key, double delta, String remark) {
        account(u).put(key, round(bal(u, key) + delta));
        b.list("wallet.profit").add(0, map("id", (int) b.nextId(), "profitId", "P" + b.nextId(), "customerId", u.get("customerId"),
                "coinName", coinName(key), "profitNum", Math.abs(delta), "profitStatus", delta >= 0 ? 1 : 2,
                "profitRemark", remark, "createTime", Backend.now(), "createUser", "", "delFlag", 0, "searchValue", "",
                "sourceId", "", "updateTime", "", "updateUser", "", "version", 0));
    }

    /** The record names of the balances: 茶叶 = coinNum, 茶种 = moneyNum, 余额 = rmbNum, 现金 = balanceCoin, 消费金 = insuranceCoin. */
    static String coinName(String key) {
        switch (key) {
            case "coinNum": return "茶叶";
            case "moneyNum": return "茶种";
            case "rmbNum": return "余额";
            case "balanceCoin": return "现金";
            case "insuranceCoin": return "消费金";
            default: return key;
        }
    }

    /** The balance a coin name (or a record tab's name or type: BusinessCenterActivity's 1-4) stands for. */
    static String key(String coinName) {
        switch (coinName) {
            case "茶种": case "星钻": case "种子": return "moneyNum";
            case "余额": return "rmbNum";
            case "1": case "现金": case "现金余额": return "balanceCoin";
            case "2": case "消费金": return "insuranceCoin";
            case "3": case "股东权证": return "warrantCoin";
            case "4": case "锁定权证": return "lockedCoin";
            default: return "coinNum";
        }
    }

    static double round(double d) {
        return Math.round(d * 1e8) / 1e8;
    }

    static double amount(Call c, String field, String emptyMsg) {
        String s = c.f(field).trim();
        if (s.isEmpty()) throw new ApiError(1, emptyMsg);
        double d;
        try {
            d = Double.parseDouble(s);
        } catch (NumberFormatException e) {
            throw new ApiError(1, "数量格式不正确");
        }
        if (d <= 0) throw new ApiError(1, "数量必须大于0");
        return d;
    }

    static void checkPay(Map<String, Object> u, String given) {
        if (given == null || given.isEmpty()) throw new ApiError(1, "安全密码不能为空");
        if (!given.equals(u.get("payPass"))) throw new ApiError(1, "安全密码错误");
    }

    static void need(Map<String, Object> u, String key, double n) {
        if (n > bal(u, key) + 1e-9) throw new ApiError(1, coinName(key) + "余额不足");
    }

    static double config(Backend b, String id) {
        try {
            return Double.parseDouble(String.valueOf(b.seedMap("config").get(id)));
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }

    static List<Map<String, Object>> ofUser(Backend b, String list, Map<String, Object> u) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : b.list(list)) if (String.valueOf(u.get("customerId")).equals(String.valueOf(r.get("customerId")))) out.add(r);
        return out;
    }

    static Object mine(Call c, String list) {
        return Backend.page(ofUser(c.backend(), list, c.user()), c.intField("pageNum", 1), c.intField("pageSize", 30));
    }

    static Map<String, Object> map(Object... kv) {
        return Backend.map(kv);
    }

    // ------------------------------------------------------------------ balances and records

    static Object profitRecords(Call c) {
        Map<String, Object> u = c.user();
        String coin = c.f("coinName");
        String status = c.f("profitStatus");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : ofUser(c.backend(), "wallet.profit", u)) {
            if (!coin.isEmpty() && !key(coin).equals(key(String.valueOf(r.get("coinName"))))) continue;
            if (!status.isEmpty() && !status.equals(String.valueOf(r.get("profitStatus")))) continue;
            out.add(r);
        }
        return Backend.page(out, c.intField("pageNum", 1), c.intField("pageSize", 30));
    }

    static Object fundInfo(Call c) {
        Map<String, Object> u = c.user();
        return map("coinNum", bal(u, "coinNum"), "chargeRate", config(c.backend(), "CHANGE_RATE"),
                "moneyNum", bal(u, "moneyNum"), "rmbNum", bal(u, "rmbNum"));
    }

    static Map<String, Object> coinBean(Map<String, Object> u, String name) {
        return map("autoId", name, "blockName", name, "chinaName", name, "coinName", name, "coinNum", bal(u, key(name)),
                "coinOrder", "", "dayChange", 0.0, "dayVolume", "", "flagIn", 1, "flagOut", 1, "info", "", "logo", "",
                "rmbPrice", 1.0, "usdtPrice", 1.0);
    }

    static Object coinInfo(Call c) {
        return coinBean(c.user(), c.f("id").isEmpty() ? "星币" : c.f("id"));
    }

    static Object myCoins(Call c) {
        Map<String, Object> u = c.user();
        List<Object> out = new ArrayList<>();
        for (String name : new String[]{"茶叶", "茶种", "余额"}) {
            out.add(map("blockName", name, "chinessName", name, "coinId", name, "coinName", name, "lockCoin", 0.0,
                    "logo", "", "rmbPrice", 1.0, "usable", bal(u, key(name)), "usdtPrice", 1.0));
        }
        return out;
    }

    // ------------------------------------------------------------------ recharge, withdraw

    /** A recharge voucher waits for review (applyStatus 1 待处理); no balance moves. */
    static Object recharge(Call c) {
        Map<String, Object> u = c.user();
        long n = (long) amount(c, "rechargeNum", "充币数量不能为空");
        if (c.f("rechargeVoucher").isEmpty()) throw new ApiError(1, "请上传充值凭证");
        checkPay(u, c.f("payPass"));
        Backend b = c.backend();
        b.list("wallet.recharge").add(0, map("rechargeId", "R" + b.nextId(), "customerId", u.get("customerId"),
                "customerName", u.get("customerName"), "customerPhone", u.get("customerPhone"), "rechargeNum", n,
                "rechargeVoucher", c.f("rechargeVoucher"), "applyStatus", 1, "applyContext", "待审核",
                "createTime", Backend.now()));
        return Backend.reply("提交成功，等待审核", null);
    }

    /** Lowers coinNum by the amount plus the CASH_RATE fee and stores the request. */
    static Object withdraw(Call c) {
        Map<String, Object> u = c.user();
        double n = amount(c, "cashNum", "提币数量不能为空");
        String addr = c.need("cashAddress", "请输入提币地址");
        checkPay(u, c.f("payPass"));
        Backend b = c.backend();
        double total = round(n + n * config(b, "CASH_RATE"));
        need(u, "coinNum", total);
        move(b, u, "coinNum", -total, "提币");
        b.list("wallet.cash").add(0, map("cashId", "C" + b.nextId(), "customerId", u.get("customerId"),
                "customerName", u.get("customerName"), "customerPhone", u.get("customerPhone"), "cashNum", n,
                "cashAddress", addr, "cashRemark", c.f("cashRemark"), "coinName", "USDT", "applyStatus", 0,
                "applyContext", "待审核", "createTime", Backend.now()));
        return Backend.reply("提币申请已提交", null);
    }

    /** The legacy coin-out: the same as a withdrawal, named by coin. */
    static Object coinOut(Call c) {
        Map<String, Object> u = c.user();
        double n = amount(c, "coinNum", "请输入数量");
        String addr = c.need("coinAddress", "请输入提币地址");
        checkPay(u, c.f("payPass"));
        Backend b = c.backend();
        double total = round(n + n * config(b, "CASH_RATE"));
        need(u, "coinNum", total);
        move(b, u, "coinNum", -total, "提币");
        b.list("wallet.cash").add(0, map("cashId", "C" + b.nextId(), "customerId", u.get("customerId"), "cashNum", n,
                "cashAddress", addr, "cashRemark", c.f("coinRemark"), "coinName", c.f("coinName"), "applyStatus", 0,
                "createTime", Backend.now()));
        return Backend.reply("提币申请已提交", null);
    }

    /** CoinOutData: the user's coin-outs as CoinRecordBean, each cashStatus 1 (提币中: nothing here reviews them). */
    static Object coinOutRecords(Call c) {
        Map<String, Object> u = c.user();
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : ofUser(c.backend(), "wallet.cash", u)) {
            out.add(map("cashId", r.get("cashId"), "cashAmount", r.get("cashNum"), "cashDestination", r.get("cashAddress"),
                    "cashHash", "", "cashStatus", 1, "cashTag", "", "moneyType", r.get("coinName"), "marketValue", 0.0,
                    "customerId", u.get("customerId"), "customerName", u.get("customerName"), "customerPhone", u.get("customerPhone"),
                    "createTime", r.get("createTime"), "createUser", "", "delFlag", 0, "params", "", "remark", r.get("cashRemark"),
                    "searchValue", "", "updateTime", "", "updateUser", "", "version", 0));
        }
        return Backend.page(out, c.intField("pageNum", 1), c.intField("pageSize", 30));
    }

    // ------------------------------------------------------------------ exchanges

    /** 星币 (coinNum) to 星钻 (moneyNum), 1:1. */
    static Object xmbToStar(Call c) {
        Map<String, Object> u = c.user();
        double n = amount(c, "convertNum", "请输入数量");
        checkPay(u, c.f("payPass"));
        need(u, "coinNum", n);
        move(c.backend(), u, "coinNum", -n, "兑换星钻");
        move(c.backend(), u, "moneyNum", n, "星币兑换");
        return Backend.reply("兑换成功", null);
    }

    /** convertType 1: 星钻 to 星币 less the CHANGE_RATE fee; 2: 星币 to 星钻, 1:1. */
    static Object starToXmb(Call c) {
        Map<String, Object> u = c.user();
        double n = amount(c, "convertNum", "请输入要兑换的数量");
        checkPay(u, c.f("payPass"));
        Backend b = c.backend();
        if ("2".equals(c.f("convertType"))) {
            need(u, "coinNum", n);
            move(b, u, "coinNum", -n, "兑换星钻");
            move(b, u, "moneyNum", n, "星币兑换");
        } else {
            need(u, "moneyNum", n);
            move(b, u, "moneyNum", -n, "兑换星币");
            move(b, u, "coinNum", round(n * (1 - config(b, "CHANGE_RATE"))), "星钻兑换");
        }
        return Backend.reply("兑换成功", null);
    }

    /** Quick swap between the coins of selectMyCoinList, less the CHANGE_RATE fee. */
    static Object change(Call c) {
        Map<String, Object> u = c.user();
        String from = c.need("coinFromName", "请选择兑换币种");
        String to = c.need("coinToName", "请选择兑换币种");
        double n = amount(c, "coinFromNum", "请输入兑换数量");
        checkPay(u, c.f("payPass"));
        if (key(from).equals(key(to))) throw new ApiError(1, "请选择不同的币种");
        Backend b = c.backend();
        need(u, key(from), n);
        double got = round(n * (1 - config(b, "CHANGE_RATE")));
        move(b, u, key(from), -n, "闪兑");
        move(b, u, key(to), got, "闪兑");
        b.list("wallet.change").add(0, map("changeId", "X" + b.nextId(), "customerId", u.get("customerId"),
                "coinFromName", from, "coinFromNum", n, "coinToName", to, "coinToNum", got, "createTime", Backend.now(),
                "delFlag", 0, "version", 0));
        return Backend.reply("兑换成功", null);
    }

    // ------------------------------------------------------------------ transfer, cash-out, collection

    /** type 1 moves balanceCoin, type 2 insuranceCoin, from the caller to the user with that phone. */
    static Object transfer(Call c) {
        Map<String, Object> u = c.user();
        String phone = c.need("phone", "请输入对方手机号");
        double n = amount(c, "num", "请输入转账数量");
        checkPay(u, c.f("password"));
        Backend b = c.backend();
        Map<String, Object> to = b.users.get(phone);
        if (to == null) throw new ApiError(1, "对方账号不存在");
        if (to == u) throw new ApiError(1, "不能转账给自己");
        String key = "2".equals(c.f("type")) ? "insuranceCoin" : "balanceCoin";
        need(u, key, n);
        move(b, u, key, -n, "转出给" + phone);
        move(b, to, key, n, "转入自" + u.get("customerPhone"));
        b.list("wallet.transfer").add(0, map("amount", n, "createTime", Backend.now(), "directType", "2".equals(c.f("type")) ? 2 : 1,
                "fromName", u.get("customerName"), "fromPhone", u.get("customerPhone"),
                "toName", to.get("customerName"), "toPhone", phone));
        return Backend.reply("转账成功", null);
    }

    static Object transferRecords(Call c) {
        Map<String, Object> u = c.user();
        String phone = String.valueOf(u.get("customerPhone"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : c.backend().list("wallet.transfer")) {
            if (phone.equals(r.get("fromPhone")) || phone.equals(r.get("toPhone"))) out.add(r);
        }
        int pageNo = c.intField("pageNo", 1), size = c.intField("pageSize", 30);
        @SuppressWarnings("unchecked")
        List<Object> records = (List<Object>) Backend.page(out, pageNo, size).get("records");
        return map("hasNextPage", pageNo * size < out.size(), "list", records, "pageNum", pageNo, "pageSize", size);
    }

    /** The merchant's cash-out lowers rmbNum and waits for review (status 0). */
    static Object cashOut(Call c) {
        Map<String, Object> u = c.user();
        double n = amount(c, "num", "请输入数量");
        checkPay(u, c.f("password"));
        Backend b = c.backend();
        need(u, "balanceCoin", n);   // the amount CashActivity shows as available
        move(b, u, "balanceCoin", -n, "商家提现");
        b.list("wallet.cashOut").add(0, map("createDate", System.currentTimeMillis(), "id", (int) b.nextId(),
                "cuId", Integer.parseInt(String.valueOf(u.get("customerId"))), "customerId", u.get("customerId"),
                "num", n, "status", 1, "type", 1, "remark", "提现申请"));
        return Backend.reply("提交成功", null);
    }

    static Object cashOutRecords(Call c) {
        List<Map<String, Object>> all = ofUser(c.backend(), "wallet.cashOut", c.user());
        @SuppressWarnings("unchecked")
        List<Object> records = (List<Object>) Backend.page(all, c.intField("page", 1), c.intField("limit", 30)).get("records");
        return records;
    }

    /**
     * The merchant's collection settings (seed "walletCollections" by phone, or as saved). The code is the merchant's
     * phone, which CollectionCodeActivity shows as its QR.
     */
    @SuppressWarnings("unchecked")
    static Map<String, Object> collection(Backend b, Map<String, Object> u) {
        for (Map<String, Object> r : b.list("wallet.collection")) if (u.get("customerId").equals(r.get("customerId"))) return r;
        Map<String, Object> seeded = (Map<String, Object>) b.seedMap("walletCollections").get(String.valueOf(u.get("customerPhone")));
        Map<String, Object> r = map("customerId", u.get("customerId"), "code", u.get("customerPhone"),
                "businessName", u.get("customerName"), "collectionType", "", "collectionRatio", "", "ratio", "");
        if (seeded != null) r.putAll(seeded);
        b.list("wallet.collection").add(r);
        return r;
    }

    static Object saveCollection(Call c) {
        Map<String, Object> r = collection(c.backend(), c.user());
        r.put("collectionType", c.need("collectionType", "请选择收款方式"));
        r.put("collectionRatio", c.need("collectionRatio", "请输入收款比例"));
        r.put("ratio", c.need("ratio", "请输入到账比例"));
        return Backend.reply("保存成功", null);
    }

    static Map<String, Object> merchantOf(Call c, String code) {
        Backend b = c.backend();
        for (Map<String, Object> m : b.users.values()) {
            Map<String, Object> r = collection(b, m);
            if (code.equals(r.get("code"))) return m;
        }
        throw new ApiError(1, "收款码无效");
    }

    static Object scanCode(Call c) {
        c.user();
        return collection(c.backend(), merchantOf(c, c.need("code", "请输入收款地址")));
    }

    /**
     * Pays the merchant as CodeExchangeActivity shows it: type 1 from balanceCoin (现金), 2 from
     * insuranceCoin (消费金), 3 (混合) the merchant's collectionRatio per cent in 现金, the rest in 消费金.
     */
    static Object payMerchant(Call c) {
        Map<String, Object> u = c.user();
        Map<String, Object> m = merchantOf(c, c.need("code", "请输入收款地址"));
        double n = amount(c, "num", "请输入转账数量");
        checkPay(u, c.f("password"));
        Backend b = c.backend();
        String type = c.f("type");
        Map<String, Double> parts = new LinkedHashMap<>();
        if ("1".equals(type)) parts.put("balanceCoin", n);
        else if ("2".equals(type)) parts.put("insuranceCoin", n);
        else if ("3".equals(type)) {
            String r = String.valueOf(collection(b, m).get("collectionRatio"));
            double cash = round(n * (r.isEmpty() ? 50 : Double.parseDouble(r)) / 100);
            parts.put("balanceCoin", cash);
            parts.put("insuranceCoin", round(n - cash));
        } else throw new ApiError(1, "请选择转账方式");
        for (Map.Entry<String, Double> e : parts.entrySet()) need(u, e.getKey(), e.getValue());
        for (Map.Entry<String, Double> e : parts.entrySet()) {
            move(b, u, e.getKey(), -e.getValue(), "付款给商家");
            move(b, m, e.getKey(), e.getValue(), "商家收款");
        }
        return Backend.reply("付款成功", null);
    }
}
