// Stand-in for the app's backend, written from the app's ApiService calls: the screens nothing in the app
// starts (nearby stores, the goods search that the old MVP models post to api/login, the comment on a mall
// order). Seed data:
// seed-misc.json.
package backend;

import backend.Backend.Call;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Misc {
    private Misc() {
    }

    static void install(Backend b) {
        b.on("api/business/selectBusinessList", c -> {
            c.user();
            return Backend.page(c.backend().seedList("miscStores"), c.intField("pageNum", 1), c.intField("pageSize", 10));
        });
        b.on("api/login", Misc::searchGoods);
        b.on("api/mall/pushProductComment", Misc::pushComment);
    }

    /** getSearchGoods: the mall goods whose name holds goodsName (all of them when it is empty). */
    static Object searchGoods(Call c) {
        String name = c.f("goodsName");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> g : Mall.onShelf(c.backend()))
            if (name.isEmpty() || String.valueOf(g.get("goodsName")).contains(name)) out.add(g);
        return out;
    }

    /** Stores the comment on one of the user's mall orders (Mall's "mallOrders"). */
    static Object pushComment(Call c) {
        String orderId = c.need("orderId", "订单不存在");
        String comment = c.need("comment", "请输入评价内容");
        Map<String, Object> u = c.user();
        for (Map<String, Object> o : c.backend().list("mallOrders")) {
            if (!orderId.equals(String.valueOf(o.get("orderId")))) continue;
            if (!String.valueOf(u.get("customerId")).equals(String.valueOf(o.get("customerId")))) break;
            c.backend().list("misc.comments").add(Backend.map("orderId", orderId, "customerId", u.get("customerId"),
                    "comment", comment, "createTime", Backend.now()));
            return Backend.reply("评价成功", null);
        }
        throw new Backend.ApiError(1, "订单不存在");
    }
}
