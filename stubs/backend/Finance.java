// Stand-in for the app's backend, written from the app's ApiService calls: finance products (api/home/*Financ*,
// api/loan/selectCoinById, rates), daily sign-in, events (api/turn/*, rankings), profit groups and the auction
// (api/auction/*). Seed data: seed-finance.json. Deposits and order payments are stored unpaid.
package backend;

import backend.Backend.ApiError;
import backend.Backend.Call;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Backend.map;
import static backend.Backend.page;
import static backend.Backend.reply;
import static backend.Backend.with;

final class Finance {
    private Finance() {
    }

    static void install(Backend b) {
        b.on("api/home/selectInterest", Finance::interest);
        b.on("api/home/selectFinancList", c -> page(c.backend().seedList("financProducts"), c.intField("pageNum", 1), c.intField("pageSize", 10)));
        b.on("api/loan/selectCoinById", Finance::coinById);
        b.on("api/home/pushFinanc", Finance::pushFinanc);
        b.on("api/home/selectMyFinancList", c -> page(mine(c, "finance.holdings"), c.intField("pageNum", 1), c.intField("pageSize", 10)));
        b.on("api/home/selectInterestList", c -> page(mine(c, "finance.interests"), c.intField("pageNum", 1), c.intField("pageSize", 10)));
        b.on("api/home/convertFinanc", Finance::convertFinanc);
        b.on("api/customer/selectRateList", c -> page(c.backend().seedList("rates"), c.intField("pageNum", 1), c.intField("pageSize", 10)));
        b.on("api/customer/pushRate", Finance::pushRate);
        b.on("api/customer/activateMoney", Finance::activateMoney);
        b.on("api/customer/selectSign", Finance::selectSign);
        b.on("api/customer/pushSign", Finance::pushSign);
        b.on("api/turn/selectRushFinanc", c -> {
            c.user();
            return c.backend().seedMap("rushFinanc");
        });
        b.on("api/turn/rushFinanc", Finance::rushFinanc);
        b.on("api/turn/selectRushRecord", c -> page(mine(c, "finance.rushes"), c.intField("pageNum", 1), c.intField("pageSize", 10)));
        b.on("api/turn/selectDraw", c -> page(mine(c, "finance.draws"), c.intField("pageNum", 1), c.intField("pageSize", 10)));
        b.on("api/customer/selectRankList", c -> {
            c.user();
            return c.backend().seedList("rankList");
        });
        b.on("api/customer/selectRankChampion", c -> {
            c.user();
            return c.backend().seedMap("rankChampion");
        });
        b.on("api/home/selectProfitGroupList", c -> page(mine(c, "finance.profitGroups"), c.intField("pageNum", 1), c.intField("pageSize", 10)));
        b.on("api/home/selectProfitList", Finance::profitList);
        b.on("api/auction/selectProductDetail", c -> {
            c.user();
            return product(c.backend(), c.need("id", "拍品不存在"));
        });
        b.on("api/auction/selectProductList", Finance::productList);
        b.on("api/auction/addAuction", Finance::addAuction);
        b.on("api/auction/selectPriceRecord", Finance::priceRecord);
        b.on("api/auction/selectAuctionList", Finance::myAuctions);
        b.on("api/auction/payDeposit", Finance::payDeposit);
        b.on("api/auction/selectMyOrder", Finance::myOrders);
        b.on("api/auction/payMyOrder", Finance::payMyOrder);
        b.on("api/auction/confirmOrder", Finance::confirmOrder);
        b.on("api/auction/selectLogistics", Finance::logistics);
    }

    // ------------------------------------------------------------------ helpers

    /** The user's entries of a stored list; the seed entries with the user's phone are copied in on first use. */
    private static List<Map<String, Object>> mine(Call c, String name) {
        String phone = String.valueOf(c.user().get("customerPhone"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : stored(c.backend(), name)) if (phone.equals(m.get("phone"))) out.add(m);
        return out;
    }

    /** A stored list, first filled from the seed key named after it ("finance.holdings" reads "holdings"). */
    private static List<Map<String, Object>> stored(Backend b, String name) {
        List<Map<String, Object>> l = b.list(name);
        String flag = name + ".seeded";
        if (b.list(flag).isEmpty()) {
            b.list(flag).add(map());
            for (Map<String, Object> s : b.seedList(name.substring("finance.".length()))) l.add(Backend.deepCopy(s));
        }
        return l;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> account(Call c) {
        return (Map<String, Object>) c.user().get("account");
    }

    private static double num(Object o) {
        return o instanceof Number ? ((Number) o).doubleValue() : Double.parseDouble(String.valueOf(o));
    }

    private static double amount(Call c, String field, String emptyMsg) {
        String v = c.need(field, emptyMsg);
        try {
            double d = Double.parseDouble(v);
            if (d <= 0) throw new ApiError(1, "数量必须大于0");
            return d;
        } catch (NumberFormatException e) {
            throw new ApiError(1, "数量格式不正确");
        }
    }

    private static void checkPayPass(Call c) {
        String p = c.need("payPass", "请输入安全密码");
        if (!p.equals(c.user().get("payPass"))) throw new ApiError(1, "安全密码错误");
    }

    /** Takes the amount from the account's balanceCoin (the GDA balance). */
    private static void spend(Call c, double n) {
        Map<String, Object> a = account(c);
        double have = num(a.get("balanceCoin"));
        if (have < n) throw new ApiError(1, "余额不足");
        a.put("balanceCoin", have - n);
    }

    private static Map<String, Object> find(List<Map<String, Object>> l, String key, String id) {
        for (Map<String, Object> m : l) if (id.equals(String.valueOf(m.get(key)))) return m;
        return null;
    }

    // ------------------------------------------------------------------ finance products

    static Object interest(Call c) {
        c.user();
        Map<String, Object> s = c.backend().seedMap("interest");
        return with(map("bannerList", new ArrayList<>(), "interestFirst", new ArrayList<>(), "interestList", new ArrayList<>()), s);
    }

    /** CoinBuyBean of a coin: the seed coin with the user's balance as coinNum. */
    static Object coinById(Call c) {
        String id = c.need("id", "币种不存在");
        Map<String, Object> coin = find(c.backend().seedList("coins"), "autoId", id);
        if (coin == null) throw new ApiError(1, "币种不存在");
        Map<String, Object> m = new LinkedHashMap<>(coin);
        m.put("coinNum", num(account(c).get("balanceCoin")));
        return m;
    }

    /** A 福利 product (selectFinancList) is held under 福利包 (selectMyFinancList); one of 理财's 中长期 products
     *  (selectInterest) under 中长期理财 (selectInterestList). Both end the product's cycle after the purchase. */
    @SuppressWarnings("unchecked")
    static Object pushFinanc(Call c) {
        Backend b = c.backend();
        String id = c.need("interestId", "请选择理财产品");
        Map<String, Object> p = find(b.seedList("financProducts"), "financId", id);
        boolean longTerm = p == null;
        if (longTerm) {
            List<Map<String, Object>> interests = new ArrayList<>((List<Map<String, Object>>) b.seedMap("interest").get("interestFirst"));
            interests.addAll((List<Map<String, Object>>) b.seedMap("interest").get("interestList"));
            p = find(interests, "interestId", id);
        }
        if (p == null) throw new ApiError(1, "理财产品不存在");
        String k = longTerm ? "interest" : "financ";
        double n = amount(c, "interestNum", "请输入数量");
        if (n % 100 != 0) throw new ApiError(1, "理财数量必须是100的整数倍");
        if (n < num(p.get(k + "Min"))) throw new ApiError(1, "理财数量小于最小数量");
        if (n > num(p.get(k + "Max"))) throw new ApiError(1, "理财数量超过最大数量");
        checkPayPass(c);
        spend(c, n);
        Map<String, Object> u = c.user();
        long start = System.currentTimeMillis();
        Map<String, Object> held = map("phone", u.get("customerPhone"), "customerPhone", u.get("customerPhone"),
                "customerId", u.get("customerId"), "customerName", u.get("customerName"), k + "Id", id, k + "Name", p.get(k + "Name"),
                k + "Num", n, k + "Rate", p.get(longTerm ? "interestRate" : "rateNum"), k + "Status", longTerm ? 1 : 0, k + "Contract", "",
                "createTime", Backend.time(start), "overTime", Backend.time(start + (long) num(p.get(k + "Cycle")) * 24L * 3600L * 1000L));
        if (longTerm) held.put("interestCycle", p.get("interestCycle"));
        else held.put("coinName", c.f("interestCoin"));
        stored(b, longTerm ? "finance.interests" : "finance.holdings").add(0, held);
        return reply("买入成功", null);
    }

    /** Gives part of a holding to the user with the invite code (sent as phone). */
    static Object convertFinanc(Call c) {
        Backend b = c.backend();
        String code = c.need("phone", "请输入对方邀请码");
        Map<String, Object> to = Accounts.byField(b, "inviteCode", code);
        if (to == null) throw new ApiError(1, "邀请码不存在");
        if (to == c.user()) throw new ApiError(1, "不能转给自己");
        double n = amount(c, "financNum", "请输入数量");
        checkPayPass(c);
        spend(c, n);
        @SuppressWarnings("unchecked")
        Map<String, Object> ta = (Map<String, Object>) to.get("account");
        ta.put("balanceCoin", num(ta.get("balanceCoin")) + n);
        stored(b, "finance.converts").add(map("phone", c.user().get("customerPhone"), "toPhone", to.get("customerPhone"),
                "financNum", n, "createTime", Backend.now()));
        return reply("转赠成功", null);
    }

    static Object pushRate(Call c) {
        String rateType = c.need("rateType", "请选择类型");
        double n = amount(c, "rateNum", "请输入数量");
        checkPayPass(c);
        Map<String, Object> a = account(c);
        // rateType 1 转入：余额 → 利率宝；其余转出
        String field = "rateNum";
        double inRate = a.get(field) == null ? 0 : num(a.get(field));
        if ("1".equals(rateType)) {
            spend(c, n);
            a.put(field, inRate + n);
        } else {
            if (inRate < n) throw new ApiError(1, "余额不足");
            a.put(field, inRate - n);
            a.put("balanceCoin", num(a.get("balanceCoin")) + n);
        }
        stored(c.backend(), "finance.rateOps").add(map("phone", c.user().get("customerPhone"), "rateType", rateType,
                "moneyType", c.f("moneyType"), "rateNum", n, "createTime", Backend.now()));
        return reply("1".equals(rateType) ? "转入成功" : "转出成功", null);
    }

    /** 闪兑: moves the amount from coinNum to balanceCoin (GDA). */
    static Object activateMoney(Call c) {
        double n = amount(c, "activateNum", "请输入闪兑数量");
        checkPayPass(c);
        Map<String, Object> a = account(c);
        double have = num(a.get("coinNum"));
        if (have < n) throw new ApiError(1, "余额不足");
        a.put("coinNum", have - n);
        a.put("balanceCoin", num(a.get("balanceCoin")) + n);
        return reply("闪兑成功", null);
    }

    // ------------------------------------------------------------------ sign-in

    static Object selectSign(Call c) {
        List<String> days = new ArrayList<>();
        for (Map<String, Object> m : mine(c, "finance.signs")) days.add(String.valueOf(m.get("signTime")));
        return days;
    }

    static Object pushSign(Call c) {
        String today = Backend.now().substring(0, 10);
        for (Map<String, Object> m : mine(c, "finance.signs"))
            if (String.valueOf(m.get("signTime")).startsWith(today)) throw new ApiError(1, "今日已签到");
        Object reward = c.backend().seed("signReward");
        double r = reward == null ? 0 : num(reward);
        Map<String, Object> a = account(c);
        a.put("balanceCoin", num(a.get("balanceCoin")) + r);
        stored(c.backend(), "finance.signs").add(map("phone", c.user().get("customerPhone"), "signTime", Backend.now(), "reward", r));
        return reply("签到成功", r);
    }

    // ------------------------------------------------------------------ events and profit

    static Object rushFinanc(Call c) {
        Map<String, Object> rush = c.backend().seedMap("rushFinanc");
        if (!"1".equals(String.valueOf(rush.get("financRushOff")))) throw new ApiError(1, "活动未开始");
        for (Map<String, Object> m : mine(c, "finance.rushes")) throw new ApiError(1, "您已参与本次抢购");
        double n = num(rush.get("rushFinancMoney"));
        spend(c, n);
        Map<String, Object> u = c.user();
        long id = c.backend().nextId();
        stored(c.backend(), "finance.rushes").add(map("phone", u.get("customerPhone"), "createTime", Backend.now(),
                "createUser", "", "customerId", u.get("customerId"), "customerName", u.get("customerName"),
                "customerPhone", u.get("customerPhone"), "delFlag", 0, "financNum", n, "params", "", "remark", "",
                "rushId", String.valueOf(id), "rushSerial", "R" + id, "searchValue", "", "updateTime", "", "updateUser", "", "version", 0));
        return reply("抢购成功", null);
    }

    /** ProfitDetailBean (profitType + dataName) or ProfitListData (id + profitType + dataName): the user's profits. */
    static Object profitList(Call c) {
        String type = c.f("profitType");
        String dataName = c.f("dataName");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : mine(c, "finance.profits")) {
            if (!type.isEmpty() && !type.equals(m.get("profitType"))) continue;
            if (!dataName.isEmpty() && !dataName.equals(m.get("dataName"))) continue;
            out.add(m);
        }
        return page(out, c.intField("pageNum", 1), c.intField("pageSize", 10));
    }

    // ------------------------------------------------------------------ auction

    private static Map<String, Object> product(Backend b, String id) {
        Map<String, Object> p = find(stored(b, "finance.auctionGoods"), "id", id);
        if (p == null) throw new ApiError(1, "拍品不存在");
        return p;
    }

    /** PageHelper style page {hasNextPage, list, pageNum, pageSize}. */
    private static Map<String, Object> helperPage(List<Map<String, Object>> all, int pageNo, int pageSize) {
        Map<String, Object> p = page(all, pageNo, pageSize);
        return map("hasNextPage", ((Number) p.get("current")).intValue() < ((Number) p.get("pages")).intValue(),
                "list", p.get("records"), "pageNum", p.get("current"), "pageSize", p.get("size"));
    }

    /** The lots of a classify, in the shape of goods (GoodBean): goodsId is the lot's id. */
    static Object productList(Call c) {
        String classifyId = c.need("classifyId", "请选择分类");
        c.user();
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : stored(c.backend(), "finance.auctionGoods")) {
            if (!classifyId.equals(String.valueOf(p.get("classifyId")))) continue;
            out.add(map("goodsId", p.get("id"), "goodsName", p.get("productName"), "goodsImg", p.get("productImg"),
                    "goodsPrice", p.get("productPrice"), "createTime", p.get("createTime")));
        }
        return out;
    }

    /** A bid raises the price by incrAmount × count. */
    static Object addAuction(Call c) {
        Backend b = c.backend();
        Map<String, Object> p = product(b, c.need("id", "拍品不存在"));
        if (num(p.get("flagFinish")) != 0) throw new ApiError(1, "拍卖已结束");
        int count = c.intField("count", 1);
        if (count < 1) throw new ApiError(1, "加价次数不正确");
        double price = num(p.get("productPrice")) + num(p.get("incrAmount")) * count;
        p.put("productPrice", price);
        Map<String, Object> u = c.user();
        List<Map<String, Object>> bids = stored(b, "finance.bids");
        bids.add(0, map("phone", u.get("customerPhone"), "id", b.nextId(), "productId", p.get("id"),
                "customerId", u.get("customerId"), "customerPhone", u.get("customerPhone"),
                "customerNumber", u.get("inviteCode"), "amount", count, "price", price, "createTime", Backend.now()));
        return reply("出价成功", null);
    }

    static Object priceRecord(Call c) {
        String id = c.need("id", "拍品不存在");
        c.user();
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : stored(c.backend(), "finance.bids")) if (id.equals(String.valueOf(m.get("productId")))) out.add(m);
        return helperPage(out, c.intField("pageNo", 1), c.intField("pageSize", 10));
    }

    /** MyAuctionRecordBean of the user's bids: auctionStatus 2 while the lot is open, then 1 if the bid won (the lot's highest), else 3. */
    static Object myAuctions(Call c) {
        Backend b = c.backend();
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> bid : mine(c, "finance.bids")) {
            Map<String, Object> p = product(b, String.valueOf(bid.get("productId")));
            boolean won = true;
            for (Map<String, Object> o : stored(b, "finance.bids")) {
                if (o.get("productId").equals(p.get("id")) && num(o.get("price")) > num(bid.get("price"))) won = false;
            }
            int status = num(p.get("flagFinish")) == 0 ? 2 : won ? 1 : 3;
            out.add(map("id", bid.get("id"), "productId", p.get("id"), "productName", p.get("productName"),
                    "productImg", p.get("productImg"), "price", bid.get("price"), "depositAmount", p.get("deposit"),
                    "auctionStatus", status, "customerId", bid.get("customerId"), "createTime", bid.get("createTime")));
        }
        return helperPage(out, c.intField("pageNo", 1), c.intField("pageSize", 10));
    }

    /** The deposit is stored unpaid: no payment service answers here. */
    static Object payDeposit(Call c) {
        Backend b = c.backend();
        Map<String, Object> p = product(b, c.need("id", "拍品不存在"));
        if (num(p.get("flagFinish")) != 0) throw new ApiError(1, "拍卖已结束");
        c.need("addressId", "请选择收货地址");
        checkPayPass(c);
        stored(b, "finance.deposits").add(map("phone", c.user().get("customerPhone"), "productId", p.get("id"),
                "addressId", c.f("addressId"), "deposit", p.get("deposit"), "payStatus", 0, "createTime", Backend.now()));
        return reply("保证金待支付", null);
    }

    static Object myOrders(Call c) {
        int type = c.intField("type", 0);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : mine(c, "finance.auctionOrders"))
            if (type == 0 || type == num(m.get("orderStatus"))) out.add(m);
        return helperPage(out, c.intField("pageNo", 1), c.intField("pageSize", 10));
    }

    /** The order stays unpaid: the payment is recorded as asked for, not as paid. */
    static Object payMyOrder(Call c) {
        Map<String, Object> o = find(mine(c, "finance.auctionOrders"), "id", c.need("id", "订单不存在"));
        if (o == null) throw new ApiError(1, "订单不存在");
        checkPayPass(c);
        stored(c.backend(), "finance.orderPays").add(map("phone", c.user().get("customerPhone"), "orderId", o.get("id"),
                "productNum", c.f("productNum"), "payStatus", 0, "createTime", Backend.now()));
        return reply("订单待支付", null);
    }

    /** Receipt of a shipped order (status 3) completes it (4). */
    static Object confirmOrder(Call c) {
        Map<String, Object> o = find(mine(c, "finance.auctionOrders"), "id", c.need("id", "订单不存在"));
        if (o == null) throw new ApiError(1, "订单不存在");
        if (num(o.get("orderStatus")) != 3) throw new ApiError(1, "订单未发货，无法确认收货");
        o.put("orderStatus", 4);
        return reply("确认收货成功", null);
    }

    static Object logistics(Call c) {
        Map<String, Object> o = find(mine(c, "finance.auctionOrders"), "id", c.need("id", "订单不存在"));
        if (o == null) throw new ApiError(1, "订单不存在");
        Object l = o.get("logistics");
        if (!(l instanceof Map)) throw new ApiError(1, "暂无物流信息");
        return l;
    }
}
