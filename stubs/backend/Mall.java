// Stand-in for the app's backend, written from the app's ApiService calls: the mall (categories, goods, specs,
// shops, favourites), the cart, orders and their payment, shipping addresses, and the region list / my city.
package backend;

import backend.Backend.ApiError;
import backend.Backend.Call;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Backend.map;
import static backend.Backend.reply;
import static backend.Backend.with;

final class Mall {
    private Mall() {
    }

    /** Order status: 1 unpaid, 2 paid (awaiting shipment), 3 shipped, 4 received, 5 cancelled. */
    static final int UNPAID = 1, PAID = 2, SHIPPED = 3, DONE = 4, CANCELLED = 5;

    static void install(Backend b) {
        b.on("api/mall/selectClassifyList", Mall::classifies);
        b.on("api/mall/selectGoodsList", Mall::goodsList);
        b.on("api/goods/selGoodsList", Mall::goodsMoreList);
        b.on("api/mall/selectGoodsInfo", c -> goodsBean(b, goods(c, c.need("id", "商品不存在"))));
        b.on("api/mall/selectShopInfo", Mall::shopInfo);
        b.on("api/mall/addCollection", Mall::addCollection);
        b.on("api/mall/selectMyCollection", Mall::myCollection);
        b.on("api/mall/modifyMyCar", Mall::modifyCar);
        b.on("api/mall/selectMyCar", Mall::myCar);
        b.on("api/mall/deleteMyCar", Mall::deleteCar);
        b.on("api/mall/selectAddress", Mall::addresses);
        b.on("api/mall/pushAddress", Mall::pushAddress);
        b.on("api/mall/deleteAddress", Mall::deleteAddress);
        b.on("api/userAddress/upDefaultAddress", Mall::defaultAddress);
        b.on("api/mall/createFastOrder", c -> fastOrder(c, false));
        b.on("api/mall/createFastOrderByCoin", c -> fastOrder(c, true));
        b.on("api/mall/createCarsOrder", c -> carsOrder(c, false));
        b.on("api/mall/createCarsOrderByCoin", c -> carsOrder(c, true));
        b.on("api/pay/pushAliPay", Mall::aliPayOrder);
        b.on("api/mall/selectOrderList", Mall::orderList);
        b.on("api/mall/cancleOrder", Mall::cancelOrder);
        b.on("api/mall/sureOrder", Mall::sureOrder);
        b.on("api/common/selectAreaList", Mall::areaList);
        b.on("api/customer/modifyArea", Mall::modifyArea);
    }

    /** seed-mall.json "mallOrders": orders placed before the start (the demo user's shipped one). */
    static void seed(Backend b) {
        for (Map<String, Object> o : b.seedList("mallOrders")) b.list("mallOrders").add(Backend.deepCopy(o));
    }

    // ------------------------------------------------------------------ goods

    /** The goods list, filled from seed "mallGoods" on first use (Common.homeData reads it by partitionId). */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> allGoods(Backend b) {
        List<Map<String, Object>> goods = b.list("goods");
        if (goods.isEmpty()) {
            Map<String, Map<String, Object>> shops = shops(b);
            for (Map<String, Object> g : b.seedList("mallGoods")) {
                Map<String, Object> m = goodsBean(b, Backend.deepCopy(g));
                Map<String, Object> shop = shops.get(String.valueOf(m.get("shopId")));
                if (shop != null) m.put("shopName", shop.get("shopName"));
                goods.add(m);
            }
        }
        return goods;
    }

    /** The goods on the shelf (releaseStatus 1): what the public lists, the search and the home sections show. */
    static List<Map<String, Object>> onShelf(Backend b) {
        List<Map<String, Object>> out = new ArrayList<>(allGoods(b));
        out.removeIf(g -> !"1".equals(String.valueOf(g.get("releaseStatus"))));
        return out;
    }

    /** GoodBean: every field the app's bean declares, defaults under the stored values. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> goodsBean(Backend b, Map<String, Object> g) {
        if (g.containsKey("imagesList")) return g;
        List<Object> stocks = new ArrayList<>();
        for (Object o : listOf(g.get("combinationsStock"))) {
            stocks.add(with(map("combination", "", "combinationId", "", "combinationImg", "", "combinationName", "",
                    "combinationPrice", 0.0, "goodsId", g.get("goodsId"), "goodsName", g.get("goodsName"), "sellNum", 0,
                    "stockNum", 0), (Map<String, Object>) o));
        }
        List<Object> kinds = new ArrayList<>();
        for (Object o : listOf(g.get("kindsList"))) {
            kinds.add(with(map("id", "", "img", "", "kindValues", new ArrayList<>(), "name", "", "number", 0, "price", 0),
                    (Map<String, Object>) o));
        }
        Map<String, Object> m = with(map("goodsUnit", "件", "insurancePrice", 0.0, "partitionId", 0, "partitionName", "",
                "profits", 0.0, "releaseStatus", 1, "warrantCoin", "0", "createTime", "2020-01-01 00:00:00",
                "createUser", "admin", "delFlag", 0, "firstClassify", "", "firstClassifyName", "", "goodsContext", "",
                "goodsCost", 0.0, "goodsFreight", 0.0, "goodsId", "", "goodsImg", "", "goodsName", "", "goodsPrice", 0.0,
                "goodsSale", 0, "goodsStatus", 1, "goodsType", 1, "goodsStatusName", "上架", "goodsStock", 0,
                "imgList", "", "params", map(), "remark", "", "searchValue", "", "secondClassify", "",
                "secondClassifyName", "", "shopId", "", "shopName", "", "standardsList", "",
                "updateTime", "2020-01-01 00:00:00", "updateUser", "admin", "videoInfo", null, "version", 1), g);
        m.put("combinationsStock", stocks);
        m.put("kindsList", kinds);
        m.put("imagesList", Arrays.asList(map("createTime", "2020-01-01 00:00:00", "createUser", "admin", "delFlag", 0,
                "imageId", "I" + m.get("goodsId"), "imageUrl", m.get("goodsImg"), "ownerClass", "goods",
                "ownerId", m.get("goodsId"), "params", map(), "remark", "", "searchValue", "",
                "updateTime", "2020-01-01 00:00:00", "updateUser", "admin", "version", 1)));
        return m;
    }

    static Map<String, Object> goods(Call c, String id) {
        for (Map<String, Object> g : allGoods(c.backend())) if (id.equals(g.get("goodsId"))) return g;
        throw new ApiError(1, "商品不存在");
    }

    /** List<GoodClassifyBean> whose parentId is the given id ("0" = top level). */
    static Object classifies(Call c) {
        String parent = c.f("id").isEmpty() ? "0" : c.f("id");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> s : c.backend().seedList("mallClassifies")) {
            if (!parent.equals(String.valueOf(s.get("parentId")))) continue;
            out.add(with(map("classifyImg", "", "classifySort", 0, "createTime", "2020-01-01 00:00:00",
                    "createUser", "admin", "delFlag", 0, "params", map(), "parentName", "", "remark", "",
                    "searchValue", "", "updateTime", "2020-01-01 00:00:00", "updateUser", "admin", "version", 1), s));
        }
        return out;
    }

    /**
     * BaseListBean<GoodBean> filtered by firstClassify, classifyId (second level), shopId and goodsName; orderType 1 =
     * newest first, 2 = best sellers first, otherwise seed order. Public content: the token is not checked.
     */
    static Object goodsList(Call c) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> g : onShelf(c.backend())) {
            if (!c.f("firstClassify").isEmpty() && !c.f("firstClassify").equals(g.get("firstClassify"))) continue;
            if (!c.f("classifyId").isEmpty() && !c.f("classifyId").equals(g.get("secondClassify"))) continue;
            if (!c.f("shopId").isEmpty() && !c.f("shopId").equals(g.get("shopId"))) continue;
            if (!c.f("goodsName").isEmpty() && !String.valueOf(g.get("goodsName")).contains(c.f("goodsName"))) continue;
            out.add(g);
        }
        if (c.f("orderType").equals("2")) out.sort(Comparator.comparingInt(g -> -num(g.get("goodsSale")).intValue()));
        return Backend.page(out, c.intField("pageNum", 1), c.intField("pageSize", 10));
    }

    /** api/goods/selGoodsList: a plain list (page/limit) by goodsName and partitionId. */
    static Object goodsMoreList(Call c) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> g : onShelf(c.backend())) {
            if (!c.f("partitionId").isEmpty() && !c.f("partitionId").equals(String.valueOf(g.get("partitionId")))
                    && !c.f("partitionId").equals(g.get("firstClassify"))) continue;
            if (!c.f("goodsName").isEmpty() && !String.valueOf(g.get("goodsName")).contains(c.f("goodsName"))) continue;
            out.add(g);
        }
        return Backend.page(out, c.intField("page", 1), c.intField("limit", 30)).get("records");
    }

    static Map<String, Map<String, Object>> shops(Backend b) {
        Map<String, Map<String, Object>> m = new LinkedHashMap<>();
        for (Map<String, Object> s : b.seedList("mallShops")) m.put(String.valueOf(s.get("shopId")), s);
        return m;
    }

    /** BusinessBean of the shop. */
    static Object shopInfo(Call c) {
        Map<String, Object> s = shops(c.backend()).get(c.f("shopId"));
        if (s == null) throw new ApiError(1, "店铺不存在");
        return with(map("applyContext", "", "applyStatus", 1, "createTime", "2020-01-01 00:00:00", "shopStatus", 1,
                "shopService", "", "shopLicense", "", "remark", ""), s);
    }

    /** Toggles the goods in the user's favourites; data 1 = now collected, 0 = removed. */
    static Object addCollection(Call c) {
        String me = uid(c);
        Map<String, Object> g = goods(c, c.need("id", "商品不存在"));
        List<Map<String, Object>> favs = c.backend().list("mallCollections");
        for (Map<String, Object> f : favs) {
            if (me.equals(f.get("customerId")) && g.get("goodsId").equals(f.get("goodsId"))) {
                favs.remove(f);
                return reply("已取消收藏", 0);
            }
        }
        favs.add(map("customerId", me, "goodsId", g.get("goodsId")));
        return reply("收藏成功", 1);
    }

    /** CollctGoodData {hasNextPage, list, pageNum, pageSize} of the user's favourites. */
    static Object myCollection(Call c) {
        String me = uid(c);
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> f : c.backend().list("mallCollections")) {
            if (me.equals(f.get("customerId"))) all.add(goods(c, String.valueOf(f.get("goodsId"))));
        }
        int pageNo = c.intField("pageNo", 1), size = c.intField("pageSize", 30);
        Map<String, Object> page = Backend.page(all, pageNo, size);
        return map("hasNextPage", num(page.get("current")).intValue() < num(page.get("pages")).intValue(),
                "list", page.get("records"), "pageNum", pageNo, "pageSize", size);
    }

    // ------------------------------------------------------------------ cart

    /** The stock entry of the goods with that combinationId. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> stock(Map<String, Object> g, String combinationId) {
        for (Object o : listOf(g.get("combinationsStock"))) {
            Map<String, Object> s = (Map<String, Object>) o;
            if (combinationId.equals(s.get("combinationId"))) return s;
        }
        throw new ApiError(1, "请选择商品规格");
    }

    /**
     * carId set: sets that line's quantity to goodsNum. carId empty: adds goodsNum of goods + combination to the
     * cart (added to an existing line of the same goods and combination).
     */
    static Object modifyCar(Call c) {
        String me = uid(c);
        int num = c.intField("goodsNum", 0);
        if (num <= 0) throw new ApiError(1, "您还没有添加数量");
        List<Map<String, Object>> cars = c.backend().list("mallCars");
        String carId = c.f("carId");
        if (!carId.isEmpty()) {
            Map<String, Object> car = mine(cars, me, "carId", carId, "购物车商品不存在");
            checkStock(c, String.valueOf(car.get("goodsId")), String.valueOf(car.get("combinationId")), num);
            car.put("goodsNum", num);
            return reply("修改成功", null);
        }
        String goodsId = c.need("goodsId", "商品不存在");
        String combinationId = c.need("combinationId", "请选择商品规格");
        for (Map<String, Object> car : cars) {
            if (me.equals(car.get("customerId")) && goodsId.equals(car.get("goodsId"))
                    && combinationId.equals(car.get("combinationId"))) {
                int total = num(car.get("goodsNum")).intValue() + num;
                checkStock(c, goodsId, combinationId, total);
                car.put("goodsNum", total);
                return reply("加入购物车成功", null);
            }
        }
        checkStock(c, goodsId, combinationId, num);
        cars.add(map("carId", String.valueOf(c.backend().nextId()), "customerId", me, "goodsId", goodsId,
                "combinationId", combinationId, "goodsNum", num, "createTime", Backend.now()));
        return reply("加入购物车成功", null);
    }

    static void checkStock(Call c, String goodsId, String combinationId, int num) {
        if (num > num(stock(goods(c, goodsId), combinationId).get("stockNum")).intValue()) throw new ApiError(1, "库存不足");
    }

    /** GoodCarBean of one cart line, from the goods and its combination as they are now. */
    static Map<String, Object> carBean(Call c, Map<String, Object> car) {
        Map<String, Object> g = goods(c, String.valueOf(car.get("goodsId")));
        Map<String, Object> s = stock(g, String.valueOf(car.get("combinationId")));
        return map("shopId", g.get("shopId"), "goodsId", g.get("goodsId"), "goodsType", g.get("goodsType"),
                "goodsImg", s.get("combinationImg"), "goodsName", g.get("goodsName"), "goodsNum", car.get("goodsNum"),
                "goodsPrice", s.get("combinationPrice"), "combinationId", s.get("combinationId"),
                "kinds", s.get("combinationName"), "goodsCost", g.get("goodsCost"), "goodsFreight", g.get("goodsFreight"),
                "carId", car.get("carId"), "createTime", car.get("createTime"), "createUser", car.get("customerId"),
                "customerId", car.get("customerId"), "delFlag", 0, "remark", "", "searchValue", "",
                "updateTime", car.get("createTime"), "updateUser", car.get("customerId"), "isSelect", false,
                "productType", 1);
    }

    /** List<ShopCarBean>: the user's cart lines grouped by shop. */
    @SuppressWarnings("unchecked")
    static Object myCar(Call c) {
        String me = uid(c);
        Map<String, Map<String, Object>> byShop = new LinkedHashMap<>();
        Map<String, Map<String, Object>> shops = shops(c.backend());
        for (Map<String, Object> car : c.backend().list("mallCars")) {
            if (!me.equals(car.get("customerId"))) continue;
            Map<String, Object> line = carBean(c, car);
            String shopId = String.valueOf(line.get("shopId"));
            Map<String, Object> group = byShop.get(shopId);
            if (group == null) {
                Map<String, Object> shop = shops.get(shopId);
                byShop.put(shopId, group = map("cars", new ArrayList<Object>(), "shopId", shopId,
                        "shopName", shop == null ? "" : shop.get("shopName"), "isSelect", false, "allPrice", 0.0));
            }
            ((List<Object>) group.get("cars")).add(line);
            group.put("allPrice", num(group.get("allPrice")).doubleValue()
                    + num(line.get("goodsPrice")).doubleValue() * num(line.get("goodsNum")).intValue());
        }
        List<Object> all = new ArrayList<>(byShop.values());
        return Backend.page(all, c.intField("pageNum", 1), c.intField("pageSize", 30)).get("records");
    }

    /** id: comma-joined carIds of the user's lines. */
    static Object deleteCar(Call c) {
        String me = uid(c);
        String ids = c.need("id", "请选择要删除的商品");
        List<Map<String, Object>> cars = c.backend().list("mallCars");
        for (String id : ids.split(",")) cars.remove(mine(cars, me, "carId", id.trim(), "购物车商品不存在"));
        return reply("删除成功", null);
    }

    // ------------------------------------------------------------------ addresses

    static Map<String, Object> addressBean(Map<String, Object> a) {
        return with(map("createUser", a.get("customerId"), "delFlag", 0, "params", map(), "remark", "",
                "searchValue", "", "updateUser", a.get("customerId"), "version", 1), a);
    }

    /** List<AddressBean> of the user, the default address first (CreateOrder uses the first one). */
    static Object addresses(Call c) {
        String me = uid(c);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : c.backend().list("mallAddresses")) {
            if (me.equals(a.get("customerId"))) out.add(addressBean(a));
        }
        out.sort(Comparator.comparingInt(a -> -num(a.get("addressFlag")).intValue()));
        return out;
    }

    /** Adds (no addressId) or updates an address; addressFlag 1 makes it the only default. */
    static Object pushAddress(Call c) {
        String me = uid(c);
        String name = c.need("addressName", "请输入收货人姓名");
        String phone = c.need("addressPhone", "请输入收货人手机号");
        String province = c.need("addressProvince", "请选择地区");
        String info = c.need("addressInfo", "请输入详细地址");
        List<Map<String, Object>> all = c.backend().list("mallAddresses");
        Map<String, Object> a;
        String id = c.f("addressId");
        if (id.isEmpty()) {
            a = map("addressId", String.valueOf(c.backend().nextId()), "customerId", me, "createTime", Backend.now());
            all.add(a);
        } else {
            a = mine(all, me, "addressId", id, "地址不存在");
        }
        a.put("addressName", name);
        a.put("addressPhone", phone);
        a.put("addressProvince", province);
        a.put("addressCity", c.f("addressCity"));
        a.put("addressArea", c.f("addressArea"));
        a.put("addressInfo", info);
        a.put("updateTime", Backend.now());
        boolean flag = c.f("addressFlag").equals("1");
        if (flag) {
            for (Map<String, Object> o : all) if (me.equals(o.get("customerId"))) o.put("addressFlag", 0);
        }
        a.put("addressFlag", flag ? 1 : 0);
        return reply(id.isEmpty() ? "添加成功" : "修改成功", null);
    }

    static Object deleteAddress(Call c) {
        String me = uid(c);
        List<Map<String, Object>> all = c.backend().list("mallAddresses");
        all.remove(mine(all, me, "addressId", c.need("id", "地址不存在"), "地址不存在"));
        return reply("删除成功", null);
    }

    static Object defaultAddress(Call c) {
        String me = uid(c);
        List<Map<String, Object>> all = c.backend().list("mallAddresses");
        Map<String, Object> a = mine(all, me, "addressId", c.any("addressId", "id"), "地址不存在");
        for (Map<String, Object> o : all) if (me.equals(o.get("customerId"))) o.put("addressFlag", 0);
        a.put("addressFlag", 1);
        return reply("设置成功", null);
    }

    // ------------------------------------------------------------------ orders

    /** One order line (Details) for goods + combination × num. */
    static Map<String, Object> detail(Call c, String goodsId, String combinationId, int num, String orderId) {
        Map<String, Object> g = goods(c, goodsId);
        Map<String, Object> s = stock(g, combinationId);
        if (num <= 0) throw new ApiError(1, "您还没有添加数量");
        if (num > num(s.get("stockNum")).intValue()) throw new ApiError(1, "库存不足");
        return map("combinationId", combinationId, "createTime", Backend.now(), "createUser", "", "delFlag", 0,
                "detailsId", String.valueOf(c.backend().nextId()), "goodsId", goodsId, "goodsImg", s.get("combinationImg"),
                "goodsName", g.get("goodsName"), "goodsNum", num, "goodsPrice", s.get("combinationPrice"),
                "kinds", s.get("combinationName"), "orderId", orderId, "remark", "", "searchValue", "",
                "shopName", g.get("shopName"), "updateTime", Backend.now(), "updateUser", "", "version", 1,
                "_goodsType", g.get("goodsType"), "_freight", g.get("goodsFreight"), "_shopId", g.get("shopId"));
    }

    /**
     * Creates the order from its lines. Cash goods (type 1) stay unpaid until paid through Alipay; tea-leaf goods
     * (type 3) are paid at once from coinNum with the pay password. Data = the order id.
     */
    @SuppressWarnings("unchecked")
    static Object createOrder(Call c, String orderId, List<Map<String, Object>> lines, boolean byCoin) {
        Map<String, Object> u = c.user();
        Map<String, Object> addr = mine(c.backend().list("mallAddresses"), uid(c), "addressId",
                c.need("addressId", "请选择收货地址"), "收货地址不存在");
        int type = num(lines.get(0).get("_goodsType")).intValue();
        double total = 0, freight = 0;
        for (Map<String, Object> d : lines) {
            if (num(d.get("_goodsType")).intValue() != type) throw new ApiError(1, "请选择相同支付方式的商品");
            if (!String.valueOf(d.get("_shopId")).equals(String.valueOf(lines.get(0).get("_shopId")))) {
                throw new ApiError(1, "请选择同一个商家的商品进行提交");
            }
            total += num(d.get("goodsPrice")).doubleValue() * num(d.get("goodsNum")).intValue();
            freight = Math.max(freight, num(d.get("_freight")).doubleValue());
        }
        if (byCoin != (type == 3)) throw new ApiError(1, byCoin ? "该商品不支持茶叶支付" : "该商品请使用茶叶支付");
        if (type == 1) total += freight;
        int status = UNPAID;
        String now = Backend.now();
        if (byCoin) {
            if (!c.f("payPass").equals(u.get("payPass"))) throw new ApiError(1, "支付密码错误");
            Map<String, Object> account = (Map<String, Object>) u.get("account");
            double coin = num(account.get("coinNum")).doubleValue();
            if (coin < total) throw new ApiError(1, "茶叶余额不足");
            account.put("coinNum", coin - total);
            status = PAID;
        }
        Map<String, Object> shop = shops(c.backend()).get(String.valueOf(lines.get(0).get("_shopId")));
        for (Map<String, Object> d : lines) {
            Map<String, Object> s = stock(goods(c, String.valueOf(d.get("goodsId"))), String.valueOf(d.get("combinationId")));
            s.put("stockNum", num(s.get("stockNum")).intValue() - num(d.get("goodsNum")).intValue());
            d.keySet().removeIf(k -> k.startsWith("_"));
        }
        Map<String, Object> order = map("createTime", now, "createUser", uid(c), "customerId", uid(c),
                "customerName", u.get("customerName"), "customerPhone", u.get("customerPhone"), "delFlag", 0,
                "detailsList", lines, "finishTime", "", "logisticsNum", "", "logisticsTime", "", "orderId", orderId,
                "orderRemark", "", "orderSerial", "NO" + orderId, "orderStatus", status, "payPrice", byCoin ? total : 0.0,
                "payTime", byCoin ? now : "", "payType", type, "receiverAddress", "" + addr.get("addressProvince")
                        + addr.get("addressCity") + addr.get("addressArea") + addr.get("addressInfo"),
                "receiverName", addr.get("addressName"), "receiverPhone", addr.get("addressPhone"), "remark", "",
                "searchValue", "", "shopId", shop == null ? "" : shop.get("shopId"),
                "shopName", shop == null ? "" : shop.get("shopName"), "totalPrice", total, "updateTime", now,
                "updateUser", uid(c), "version", 1);
        c.backend().list("mallOrders").add(order);
        return reply(byCoin ? "购买成功" : "下单成功", orderId);
    }

    static Object fastOrder(Call c, boolean byCoin) {
        uid(c);
        String orderId = String.valueOf(c.backend().nextId());
        List<Map<String, Object>> lines = new ArrayList<>();
        lines.add(detail(c, c.need("goodsId", "商品不存在"), c.need("combinationId", "请选择商品规格"),
                c.intField("goodsNum", 0), orderId));
        return createOrder(c, orderId, lines, byCoin);
    }

    /** carId: comma-joined cart lines; they leave the cart once the order exists. */
    static Object carsOrder(Call c, boolean byCoin) {
        String me = uid(c);
        String orderId = String.valueOf(c.backend().nextId());
        List<Map<String, Object>> cars = c.backend().list("mallCars");
        List<Map<String, Object>> used = new ArrayList<>();
        List<Map<String, Object>> lines = new ArrayList<>();
        for (String id : c.need("carId", "请选择商品").split(",")) {
            Map<String, Object> car = mine(cars, me, "carId", id.trim(), "购物车商品不存在");
            used.add(car);
            lines.add(detail(c, String.valueOf(car.get("goodsId")), String.valueOf(car.get("combinationId")),
                    num(car.get("goodsNum")).intValue(), orderId));
        }
        Object out = createOrder(c, orderId, lines, byCoin);
        cars.removeAll(used);
        return out;
    }

    /**
     * POST /api/pay/pushAliPay (payType 1 = mall order, sourceId = order id): the Alipay order string for an unpaid
     * order of the user. The order stays unpaid; nothing here marks it paid.
     */
    static Object aliPayOrder(Call c) {
        Map<String, Object> o = mine(c.backend().list("mallOrders"), uid(c), "orderId", c.need("sourceId", "订单不存在"), "订单不存在");
        if (num(o.get("orderStatus")).intValue() != UNPAID) throw new ApiError(1, "订单状态已改变");
        return "app_id=2021000000000000&method=alipay.trade.app.pay&charset=utf-8&out_trade_no=" + o.get("orderSerial")
                + "&total_amount=" + String.format("%.2f", num(o.get("totalPrice")).doubleValue()) + "&sign=placeholder";
    }

    /** PageData<OrderBean>; type 0 = all, 1..4 = that orderStatus. Newest first. */
    static Object orderList(Call c) {
        String me = uid(c);
        int type = c.intField("type", 0);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> o : c.backend().list("mallOrders")) {
            if (!me.equals(o.get("customerId"))) continue;
            if (type != 0 && num(o.get("orderStatus")).intValue() != type) continue;
            out.add(0, o);
        }
        return Backend.page(out, c.intField("pageNum", 1), c.intField("pageSize", 30));
    }

    /** Cancels an unpaid order and puts its stock back. */
    @SuppressWarnings("unchecked")
    static Object cancelOrder(Call c) {
        Map<String, Object> o = mine(c.backend().list("mallOrders"), uid(c), "orderId", c.need("id", "订单不存在"), "订单不存在");
        if (num(o.get("orderStatus")).intValue() != UNPAID) throw new ApiError(1, "只有待付款的订单可以取消");
        for (Object x : listOf(o.get("detailsList"))) {
            Map<String, Object> d = (Map<String, Object>) x;
            Map<String, Object> s = stock(goods(c, String.valueOf(d.get("goodsId"))), String.valueOf(d.get("combinationId")));
            s.put("stockNum", num(s.get("stockNum")).intValue() + num(d.get("goodsNum")).intValue());
        }
        o.put("orderStatus", CANCELLED);
        o.put("updateTime", Backend.now());
        return reply("订单已取消", null);
    }

    static Object sureOrder(Call c) {
        Map<String, Object> o = mine(c.backend().list("mallOrders"), uid(c), "orderId", c.need("id", "订单不存在"), "订单不存在");
        if (num(o.get("orderStatus")).intValue() != SHIPPED) throw new ApiError(1, "订单尚未发货");
        o.put("orderStatus", DONE);
        o.put("finishTime", Backend.now());
        return reply("确认收货成功", null);
    }

    // ------------------------------------------------------------------ regions / my city

    /** List<AreaBean> whose parentId is id (0 = provinces). No token. */
    static Object areaList(Call c) {
        int parent = c.intField("id", 0);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : c.backend().seedList("mallAreas")) {
            if (num(a.get("parentId")).intValue() == parent) out.add(a);
        }
        return out;
    }

    /** Sets the user's province, city and district (ids from selectAreaList, each one level below the last). */
    static Object modifyArea(Call c) {
        Map<String, Object> u = c.user();
        Map<String, Object> p = area(c, c.intField("provinceId", -1), 0, "请选择省份");
        Map<String, Object> city = area(c, c.intField("cityId", -1), num(p.get("areaId")).intValue(), "请选择城市");
        Map<String, Object> a = area(c, c.intField("areaId", -1), num(city.get("areaId")).intValue(), "请选择所在区");
        u.put("provinceId", String.valueOf(p.get("areaId")));
        u.put("provinceName", p.get("areaName"));
        u.put("cityId", String.valueOf(city.get("areaId")));
        u.put("cityName", city.get("areaName"));
        u.put("areaId", String.valueOf(a.get("areaId")));
        u.put("areaName", a.get("areaName"));
        return reply("设置成功", null);
    }

    static Map<String, Object> area(Call c, int id, int parent, String msg) {
        for (Map<String, Object> a : c.backend().seedList("mallAreas")) {
            if (num(a.get("areaId")).intValue() == id && num(a.get("parentId")).intValue() == parent) return a;
        }
        throw new ApiError(1, msg);
    }

    // ------------------------------------------------------------------ helpers

    static String uid(Call c) {
        return String.valueOf(c.user().get("customerId"));
    }

    /** The entry of the list with key = value that belongs to the user, or code 1 with msg. */
    static Map<String, Object> mine(List<Map<String, Object>> list, String me, String key, String value, String msg) {
        for (Map<String, Object> m : list) {
            if (me.equals(m.get("customerId")) && value.equals(String.valueOf(m.get(key)))) return m;
        }
        throw new ApiError(1, msg);
    }

    static Number num(Object o) {
        if (o instanceof Number) return (Number) o;
        try {
            return Double.parseDouble(String.valueOf(o));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static List<?> listOf(Object o) {
        return o instanceof List ? (List<?>) o : new ArrayList<Object>();
    }
}
