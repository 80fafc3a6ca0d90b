// Stand-in for the app's backend, written from the app's ApiService calls: shops (apply, shop info), offline
// stores and the merchant directory, a merchant's own goods and sell orders, partners/agents, the tea-garden
// owner application and nodes. Applications start under review; review() stands in for the admin console.
// Paid applications (partner upgrade, node) are recorded but stay unpaid.
package backend;

import backend.Backend.ApiError;
import backend.Backend.Call;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static backend.Backend.map;
import static backend.Backend.reply;
import static backend.Backend.with;

public final class Shops {
    private Shops() {
    }

    static void install(Backend b) {
        // shops that are not users' own are left to the part that answered the path before (the mall's)
        Backend.Handler otherShops = b.handler("api/mall/selectShopInfo");
        b.on("api/mall/selectShopInfo", c -> shopInfo(c, otherShops));
        b.on("api/mall/applyShop", Shops::applyShop);
        b.on("api/business/selectMyBusiness", c -> c.user().get("store"));
        b.on("api/business/applyBusiness", Shops::applyStore);
        b.on("api/businessType/selBusinessType", c -> c.backend().seedList("businessTypes"));
        b.on("api/offlineBusiness/selOfflineBusinessAll", Shops::offlineBusinesses);
        b.on("api/goods/myGoodsList", Shops::myGoods);
        b.on("api/mall/selectShopGoods", Shops::shopGoods);
        b.on("api/goods/insGoods", c -> saveGood(c, null));
        b.on("api/goods/exitGoods", c -> saveGood(c, ownGood(c)));
        b.on("api/goods/delGoods", Shops::delGood);
        b.on("api/goods/releaseGoods", Shops::releaseGood);
        b.on("api/order/selMySellOrder", Shops::sellOrders);
        b.on("api/order/deliveryOrder", Shops::deliverOrder);
        b.on("api/customer/selectAgentApply", c -> c.user().get("agentApply"));
        b.on("api/customer/selectAgentList", c -> c.backend().seedList("partnerTypes"));
        b.on("api/customer/pushAgentApply", Shops::applyPartner);
        b.on("api/agent/insAgent", Shops::applyAgent);
        b.on("api/customer/selectAgentTree", c -> c.user().get("teaApply"));
        b.on("api/customer/pushAgentTree", Shops::applyTea);
        b.on("api/customer/selectNodeList", c -> c.backend().seedList("nodeLevels"));
        b.on("api/customer/selectInterestMoney", Shops::interestMoney);
        b.on("api/customer/applyNode", Shops::applyNode);
        // shared with other parts: answered here only where no earlier part answers them
        if (!b.handles("api/mall/selectGoodsInfo")) b.on("api/mall/selectGoodsInfo", Shops::goodInfo);
        if (!b.handles("api/mall/sureOrder")) b.on("api/mall/sureOrder", Shops::sureOrder);
        if (!b.handles("api/common/selectAreaList")) b.on("api/common/selectAreaList", Shops::areas);
        if (!b.handles("api/agent/selAgentByUser")) b.on("api/agent/selAgentByUser", c -> c.user().get("agent"));
    }

    /**
     * The admin's review of a user's application (what: shop, store, agentApply, teaApply, agent): sets its
     * applyStatus (status for agent). An approved shop (2) opens and its id becomes the user's shopId.
     */
    @SuppressWarnings("unchecked")
    public static void review(Backend b, String phone, String what, int status) {
        synchronized (b) {
            Map<String, Object> u = b.users.get(phone);
            Map<String, Object> a = u == null ? null : (Map<String, Object>) u.get(what);
            if (a == null) throw new IllegalArgumentException("no " + what + " for " + phone);
            a.put(what.equals("agent") ? "status" : "applyStatus", status);
            if (what.equals("shop") && status == 2) {
                a.put("shopStatus", 1);
                u.put("shopId", a.get("shopId"));
            }
        }
    }

    /**
     * seed-shops.json "approvedShops" and "approvedStores" (owner's phone: shop or store): applications the admin has
     * approved before the start; the mall's goods of an approved shop are its owner's.
     */
    @SuppressWarnings("unchecked")
    static void seed(Backend b) {
        for (Map.Entry<String, Object> e : b.seedMap("approvedShops").entrySet()) {
            Map<String, Object> u = b.users.get(e.getKey());
            if (u == null) continue;
            Map<String, Object> shop = Backend.deepCopy((Map<String, Object>) e.getValue());
            shop.putAll(map("customerId", u.get("customerId"), "createUser", u.get("customerId"), "updateUser", u.get("customerId")));
            u.put("shop", shop);
            review(b, e.getKey(), "shop", 2);
            for (Map<String, Object> g : Mall.allGoods(b)) if (shop.get("shopId").equals(g.get("shopId"))) g.put("sellerId", u.get("customerId"));
        }
        for (Map.Entry<String, Object> e : b.seedMap("approvedStores").entrySet()) {
            Map<String, Object> u = b.users.get(e.getKey());
            if (u != null) u.put("store", with(map("customerId", u.get("customerId"), "createUser", u.get("customerId"),
                    "updateUser", u.get("customerId"), "customerName", u.get("customerName"), "customerPhone", e.getKey()),
                    Backend.deepCopy((Map<String, Object>) e.getValue())));
        }
    }

    // ------------------------------------------------------------------ shops and stores

    /** BusinessBean: shopId "" is the caller's own shop; another id an approved user's shop, else the mall's. */
    @SuppressWarnings("unchecked")
    static Object shopInfo(Call c, Backend.Handler otherShops) {
        Map<String, Object> me = c.user();
        String id = c.f("shopId").trim();
        if (id.isEmpty()) {
            Object own = me.get("shop");
            if (own == null) throw new ApiError(1, "您还没有申请店铺");
            return own;
        }
        for (Map<String, Object> u : c.backend().users.values()) {
            Map<String, Object> s = (Map<String, Object>) u.get("shop");
            if (s != null && id.equals(s.get("shopId")) && Integer.valueOf(2).equals(s.get("applyStatus"))) return s;
        }
        if (otherShops != null) return otherShops.handle(c);
        throw new ApiError(1, "店铺不存在");
    }

    @SuppressWarnings("unchecked")
    static Object applyShop(Call c) {
        Map<String, Object> u = c.user();
        Map<String, Object> old = (Map<String, Object>) u.get("shop");
        if (old != null && Integer.valueOf(1).equals(old.get("applyStatus"))) throw new ApiError(1, "店铺申请审核中，请勿重复提交");
        if (old != null && Integer.valueOf(2).equals(old.get("applyStatus"))) throw new ApiError(1, "您已开通店铺");
        String phone = c.need("shopPhone", "请输入手机号码");
        String name = c.need("shopName", "请输入店铺名称");
        String address = c.need("shopAddress", "请输入店铺地址");
        String service = c.need("shopService", "请输入店铺简介");
        double rebate;
        try {
            rebate = Double.parseDouble(c.f("shopRebate").trim());
        } catch (NumberFormatException e) {
            throw new ApiError(1, "店铺折扣格式错误");
        }
        if (rebate <= 0 || rebate > 1) throw new ApiError(1, "店铺折扣需要大于0，且少于等于1");
        if (c.f("loginPass").length() < 6) throw new ApiError(1, "店铺登录密码不能少于6位");
        Map<String, Object> shop = map("applyContext", "", "applyStatus", 1, "cardBack", c.need("cardBack", "请上传身份证反面图"),
                "cardFront", c.need("cardFront", "请上传身份证正面图"), "createTime", Backend.now(), "createUser", u.get("customerId"),
                "customerId", u.get("customerId"), "delFlag", 0, "remark", "", "saleMaxNum", 0, "searchValue", "",
                "shopAddress", address, "shopId", old == null ? "S" + c.backend().nextId() : old.get("shopId"),
                "shopLicense", c.need("shopLicense", "请上传营业执照图片"), "shopLogo", c.need("shopLogo", "请上传商家封面图"),
                "shopName", name, "shopPhone", phone, "shopRebate", rebate, "shopService", service, "shopStatus", 0,
                "updateTime", Backend.now(), "updateUser", u.get("customerId"), "version", 1,
                "shopImages", c.f("shopImages"), "loginPass", c.f("loginPass"));
        u.put("shop", shop);
        return reply("申请已提交，请等待审核", null);
    }

    @SuppressWarnings("unchecked")
    static Object applyStore(Call c) {
        Map<String, Object> u = c.user();
        Map<String, Object> old = (Map<String, Object>) u.get("store");
        if (old != null && !Integer.valueOf(3).equals(old.get("applyStatus"))) throw new ApiError(1, "门店申请已提交，请勿重复提交");
        Map<String, Object> store = map("applyContext", "", "applyStatus", 1,
                "businessAddress", c.need("businessAddress", "请输入门店地址"), "businessId", "B" + c.backend().nextId(),
                "businessLicense", c.need("businessLicense", "请上传营业执照图片"), "businessLogo", c.need("businessLogo", "请上传商家封面图"),
                "businessName", c.need("businessName", "请输入门店名称"), "businessPhone", c.need("businessPhone", "请输入手机号码"),
                "createTime", Backend.now(), "createUser", u.get("customerId"), "customerId", u.get("customerId"),
                "customerName", u.get("customerName"), "customerPhone", u.get("customerPhone"), "delFlag", 0, "params", map(),
                "remark", "", "searchValue", "", "updateTime", Backend.now(), "updateUser", u.get("customerId"), "height", 0,
                "version", 1);
        u.put("store", store);
        return reply("申请已提交，请等待审核", null);
    }

    /** List<BusinessBean> of the seeded directory, filtered by type, province/city code and name; page/limit. */
    static Object offlineBusinesses(Call c) {
        String type = c.f("businessType"), province = c.f("province"), city = c.f("city"), name = c.f("businessName");
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> s : c.backend().seedList("offlineBusinesses")) {
            if (!type.isEmpty() && !type.equals(String.valueOf(s.get("businessType")))) continue;
            if (!province.isEmpty() && !province.equals(s.get("provinceCode"))) continue;
            if (!city.isEmpty() && !city.equals(s.get("cityCode"))) continue;
            if (!name.isEmpty() && !String.valueOf(s.get("shopName")).contains(name)) continue;
            all.add(with(map("applyContext", "", "applyStatus", 2, "delFlag", 0, "remark", "", "saleMaxNum", 0,
                    "searchValue", "", "shopRebate", 1.0, "shopStatus", 1, "version", 1), s));
        }
        @SuppressWarnings("unchecked")
        List<Object> records = (List<Object>) Backend.page(all, c.intField("page", 1), c.intField("limit", 30)).get("records");
        return records;
    }

    // ------------------------------------------------------------------ a merchant's goods

    @SuppressWarnings("unchecked")
    private static Map<String, Object> openShop(Map<String, Object> u) {
        Map<String, Object> shop = (Map<String, Object>) u.get("shop");
        if (shop == null || !Integer.valueOf(2).equals(shop.get("applyStatus"))) throw new ApiError(1, "请先完成商家申请");
        return shop;
    }

    static Object myGoods(Call c) {
        Object me = c.user().get("customerId");
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> g : c.backend().list("goods")) if (me.equals(g.get("sellerId"))) mine.add(g);
        return Backend.page(mine, c.intField("page", 1), c.intField("limit", 30)).get("records");
    }

    /**
     * PageData<GoodBean> of ShopListActivity's tab type (pageNum/pageSize): the caller's goods 待上架 (1: releaseStatus 0,
     * never taken off sale), 已上架 (2: releaseStatus 1) or 已下架 (3: releaseStatus 0 after releaseGood took it off).
     */
    static Object shopGoods(Call c) {
        Object me = c.user().get("customerId");
        int type = c.intField("type", 1);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> g : c.backend().list("goods")) {
            if (!me.equals(g.get("sellerId")) || !String.valueOf(g.get("releaseStatus")).equals(type == 2 ? "1" : "0")) continue;
            if (type == 2 || (type == 3) == g.containsKey("offShelfTime")) out.add(g);
        }
        return Backend.page(out, c.intField("pageNum", 1), c.intField("pageSize", 30));
    }

    private static Map<String, Object> ownGood(Call c) {
        String id = c.need("id", "商品不存在");
        Object me = c.user().get("customerId");
        for (Map<String, Object> g : c.backend().list("goods")) {
            if (id.equals(g.get("goodsId")) && me.equals(g.get("sellerId"))) return g;
        }
        throw new ApiError(1, "商品不存在");
    }

    private static double num(Call c, String field, String msg) {
        try {
            double d = Double.parseDouble(c.f(field).trim());
            if (d < 0) throw new ApiError(1, msg);
            return d;
        } catch (NumberFormatException e) {
            throw new ApiError(1, msg);
        }
    }

    /** insGoods (good == null) or exitGoods: GoodBean fields from the form, releaseStatus too (a new good starts at 0 without it). */
    static Object saveGood(Call c, Map<String, Object> good) {
        Map<String, Object> u = c.user();
        Map<String, Object> shop = openShop(u);
        String name = c.need("goodsName", "请输入商品名称");
        double price = num(c, "price", "现金数格式错误");
        double insurance = num(c, "insurancePrice", "消费金数格式错误");
        double profits = num(c, "profits", "利润格式错误");
        double stock = num(c, "stock", "库存格式错误");
        int partition = c.intField("partitionId", 0);
        String partitionName = partition == 2 ? "溯源区" : partition == 3 ? "闲置区" : partition == 5 ? "精准扶贫" : "";
        if (partitionName.isEmpty()) throw new ApiError(1, "商品专区错误");
        Map<String, Object> g = good != null ? good : map("goodsId", "G" + c.backend().nextId(), "sellerId", u.get("customerId"),
                "createTime", Backend.now(), "createUser", u.get("customerId"), "releaseStatus", 0, "goodsSale", 0,
                "goodsStatus", 1, "goodsType", 1, "delFlag", 0, "version", 1, "combinationsStock", new ArrayList<Object>(),
                "imagesList", new ArrayList<Object>(), "kindsList", new ArrayList<Object>(), "params", map(),
                "firstClassify", "", "firstClassifyName", "", "secondClassify", "", "secondClassifyName", "",
                "goodsContext", "", "searchValue", "", "standardsList", "", "goodsCost", 0.0, "videoInfo", null, "height", 0);
        g.putAll(map("goodsName", name, "goodsPrice", price, "insurancePrice", insurance,
                "warrantCoin", c.f("warrantCoin").trim(), "profits", profits, "goodsStock", (int) stock,
                "partitionId", partition, "partitionName", partitionName, "goodsUnit", c.need("goodsNnit", "请输入单位"),
                "goodsImg", c.need("goodsImg", "请上传商品封面图"), "imgList", c.need("detailsImg", "请上传商品详情图"),
                "remark", c.f("remark"), "goodsFreight", num(c, "courierPrice", "运费格式错误"),
                "releaseStatus", c.intField("releaseStatus", ((Number) g.get("releaseStatus")).intValue()),
                "shopId", shop.get("shopId"), "shopName", shop.get("shopName"), "goodsStatusName", "",
                "updateTime", Backend.now(), "updateUser", u.get("customerId")));
        if (good == null) {
            Mall.allGoods(c.backend()).add(g);
            return reply("发布成功", null);
        }
        return reply("修改成功", null);
    }

    static Object delGood(Call c) {
        Map<String, Object> g = ownGood(c);
        c.backend().list("goods").remove(g);
        return reply("删除成功", null);
    }

    static Object releaseGood(Call c) {
        Map<String, Object> g = ownGood(c);
        String s = c.f("releaseStatus").trim();
        if (!s.equals("0") && !s.equals("1")) throw new ApiError(1, "上架状态错误");
        openShop(c.user());
        g.put("releaseStatus", Integer.parseInt(s));
        if (s.equals("0")) g.put("offShelfTime", Backend.now());
        return reply(s.equals("1") ? "上架成功" : "下架成功", null);
    }

    static Object goodInfo(Call c) {
        c.user();
        String id = c.need("id", "商品不存在");
        for (Map<String, Object> g : c.backend().list("goods")) if (id.equals(g.get("goodsId"))) return g;
        throw new ApiError(1, "商品不存在");
    }

    // ------------------------------------------------------------------ sell orders

    /** The in-memory "orders" list, with the seed's sell orders (their seller by phone) added once after each reset. */
    private static List<Map<String, Object>> orders(Backend b) {
        List<Map<String, Object>> orders = b.list("orders");
        if (b.list("shopOrdersSeeded").isEmpty()) {
            b.list("shopOrdersSeeded").add(map());
            for (Map<String, Object> o : b.seedList("sellOrders")) {
                orders.add(with(Backend.deepCopy(o), map("sellerId", b.users.get(String.valueOf(o.get("sellerPhone"))).get("customerId"))));
            }
        }
        return orders;
    }

    /** PageData<OrderBean> of the caller's sales with orderStatus == status (page/limit). */
    static Object sellOrders(Call c) {
        Object me = c.user().get("customerId");
        int status = c.intField("status", 0);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> o : orders(c.backend())) {
            Object st = o.get("orderStatus");
            if (me.equals(o.get("sellerId")) && st instanceof Number && ((Number) st).intValue() == status) out.add(o);
        }
        return Backend.page(out, c.intField("page", 1), c.intField("limit", 30));
    }

    /** Ships the seller's paid order (status 2 -> 3) with the tracking number expressCode. */
    static Object deliverOrder(Call c) {
        Object me = c.user().get("customerId");
        String id = c.need("id", "订单不存在");
        String code = c.need("expressCode", "请输入物流单号");
        for (Map<String, Object> o : orders(c.backend())) {
            if (!id.equals(o.get("orderId")) || !me.equals(o.get("sellerId"))) continue;
            o.put("orderStatus", 3);
            o.put("logisticsNum", code);
            o.put("logisticsTime", Backend.now());
            return reply("发货成功", null);
        }
        throw new ApiError(1, "订单不存在");
    }

    /** Confirms receipt of a shipped order (status 3 -> 4) for its buyer or seller. */
    static Object sureOrder(Call c) {
        Object me = c.user().get("customerId");
        String id = c.need("id", "订单不存在");
        for (Map<String, Object> o : orders(c.backend())) {
            if (!id.equals(o.get("orderId")) || !(me.equals(o.get("customerId")) || me.equals(o.get("sellerId")))) continue;
            if (!(o.get("orderStatus") instanceof Number) || ((Number) o.get("orderStatus")).intValue() != 3) {
                throw new ApiError(1, "订单未发货，无法确认收货");
            }
            o.put("orderStatus", 4);
            o.put("finishTime", Backend.now());
            return reply("确认收货成功", null);
        }
        throw new ApiError(1, "订单不存在");
    }

    // ------------------------------------------------------------------ partners, agents, tea garden, nodes

    /** List<AreaBean> whose parentId is id (0: the provinces). */
    static Object areas(Call c) {
        long parent = c.intField("id", 0);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : c.backend().seedList("areas")) {
            if (a.get("parentId") instanceof Number && ((Number) a.get("parentId")).longValue() == parent) out.add(a);
        }
        return out;
    }

    private static void checkPayPass(Call c, Map<String, Object> u) {
        String pass = c.f("payPass");
        if (pass.isEmpty()) throw new ApiError(1, "请输入安全密码");
        if (!pass.equals(u.get("payPass"))) throw new ApiError(1, "安全密码错误");
    }

    private static Map<String, Object> seedById(Backend b, String key, String idField, String id) {
        for (Map<String, Object> m : b.seedList(key)) if (id.equals(String.valueOf(m.get(idField)))) return m;
        return null;
    }

    /**
     * Partner upgrade (paid): the application is stored with its area, but the fee stays unpaid, so it is
     * answered with code 1 and does not take effect.
     */
    static Object applyPartner(Call c) {
        Map<String, Object> u = c.user();
        Backend b = c.backend();
        Map<String, Object> type = seedById(b, "partnerTypes", "agentId", c.need("agentId", "请选择合伙人类型"));
        if (type == null) throw new ApiError(1, "合伙人类型不存在");
        Map<String, Object> area = seedById(b, "areas", "areaId", c.f("areaId").trim());
        if (area == null) area = seedById(b, "mallAreas", "areaId", c.f("areaId").trim());   // the mall's selectAreaList
        if (area == null) throw new ApiError(1, "请选择地区");
        int star = ((Number) type.get("agentStar")).intValue();
        if (((Number) area.get("areaLevel")).intValue() != (star == 2 ? 3 : 2)) throw new ApiError(1, star == 2 ? "需要选择区级地区" : "需要选择市级地区");
        String phone = c.need("phoneNum", "请输入手机号"), name = c.need("realName", "请输入真实姓名"),
                card = c.need("cardNum", "请输入身份证号"), address = c.need("addressInfo", "请输入详细地址");
        checkPayPass(c, u);
        u.put("agentApply", map("addressInfo", address, "agentId", type.get("agentId"), "agentName", type.get("agentName"),
                "applyContext", "", "applyId", "AP" + b.nextId(), "agentPrice", type.get("agentPrice"), "applyStatus", 0,
                "agentStar", star, "areaId", String.valueOf(area.get("areaId")), "areaName", area.get("areaName"),
                "cardNum", card, "createTime", Backend.now(), "createUser", u.get("customerId"), "customerId", u.get("customerId"),
                "customerName", u.get("customerName"), "customerPhone", u.get("customerPhone"), "delFlag", 0, "params", map(),
                "phoneNum", phone, "realName", name, "remark", "", "searchValue", "", "updateTime", Backend.now(),
                "updateUser", u.get("customerId"), "version", 1, "payStatus", 0));
        throw new ApiError(1, "支付未完成，申请暂未生效");
    }

    /** Provincial (1), city (2) or district (3) agent: AgentBean kept under the user's "agent". */
    @SuppressWarnings("unchecked")
    static Object applyAgent(Call c) {
        Map<String, Object> u = c.user();
        Map<String, Object> old = (Map<String, Object>) u.get("agent");
        if (old != null && !Integer.valueOf(2).equals(old.get("status"))) throw new ApiError(1, "代理申请已提交，请勿重复提交");
        int type = c.intField("type", 0);
        if (type < 1 || type > 3) throw new ApiError(1, "代理类型错误");
        String province = c.need("provinceId", "请选择省份");
        if (type >= 2 && c.f("cityId").isEmpty()) throw new ApiError(1, "请选择城市");
        if (type == 3 && c.f("areaId").isEmpty()) throw new ApiError(1, "请选择区县");
        u.put("agent", map("areaId", intOf(c.f("areaId")), "areaName", c.f("areaName"), "cityId", intOf(c.f("cityId")),
                "cityName", c.f("cityName"), "address", c.need("address", "请输入详细信息"), "createDate", System.currentTimeMillis(),
                "cuId", intOf(String.valueOf(u.get("customerId"))), "id", (int) c.backend().nextId(), "provinceId", intOf(province),
                "provinceName", c.f("provinceName"), "status", 0, "type", type));
        return reply("申请已提交，请等待审核", null);
    }

    private static int intOf(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Tea-garden owner: MyPartnerBean under the user's "teaApply", applyStatus 1 (under review). */
    @SuppressWarnings("unchecked")
    static Object applyTea(Call c) {
        Map<String, Object> u = c.user();
        Map<String, Object> old = (Map<String, Object>) u.get("teaApply");
        if (old != null && Integer.valueOf(1).equals(old.get("applyStatus"))) throw new ApiError(1, "申请审核中，请勿重复提交");
        if (old != null && Integer.valueOf(2).equals(old.get("applyStatus"))) throw new ApiError(1, "您已是茶苑主");
        String phone = c.need("phoneNum", "请输入手机号"), name = c.need("realName", "请输入真实姓名"),
                card = c.need("cardNum", "请输入身份证号"), address = c.need("addressInfo", "请输入详细地址");
        u.put("teaApply", map("addressInfo", address, "agentId", "", "agentName", "茶苑主", "applyContext", "",
                "applyId", "T" + c.backend().nextId(), "agentPrice", 0.0, "applyStatus", 1, "agentStar", 0, "areaId", "",
                "areaName", "", "cardNum", card, "createTime", Backend.now(), "createUser", u.get("customerId"),
                "customerId", u.get("customerId"), "customerName", u.get("customerName"), "customerPhone", u.get("customerPhone"),
                "delFlag", 0, "params", map(), "phoneNum", phone, "realName", name, "remark", "", "searchValue", "",
                "updateTime", Backend.now(), "updateUser", u.get("customerId"), "version", 1));
        return reply("申请已提交，请等待审核", null);
    }

    /** The user's node interest ("nodeInterestMoney", else the seed's), a number: the app casts it to Double. */
    static Object interestMoney(Call c) {
        Object v = c.user().get("nodeInterestMoney");
        if (!(v instanceof Number)) v = c.backend().seed("nodeInterestMoney");
        return v instanceof Number ? ((Number) v).doubleValue() : 0.0;
    }

    /** Node application (paid): recorded, the fee stays unpaid, answered with code 1. */
    static Object applyNode(Call c) {
        Map<String, Object> u = c.user();
        Map<String, Object> level = seedById(c.backend(), "nodeLevels", "nodeLevelId", c.need("nodeLevelId", "请选择节点"));
        if (level == null) throw new ApiError(1, "节点不存在");
        checkPayPass(c, u);
        u.put("nodeApply", map("nodeLevelId", level.get("nodeLevelId"), "createTime", Backend.now(), "payStatus", 0));
        throw new ApiError(1, "支付未完成，节点申请暂未生效");
    }
}
