// Stand-in for the app's backend, written from the app's ApiService calls: the screens nothing in the app
// starts (nearby stores, the goods search that the old MVP models post to api/login). Seed data:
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
    }

    /** getSearchGoods: the mall goods whose name holds goodsName (all of them when it is empty). */
    static Object searchGoods(Call c) {
        String name = c.f("goodsName");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> g : Mall.allGoods(c.backend()))
            if (name.isEmpty() || String.valueOf(g.get("goodsName")).contains(name)) out.add(g);
        return out;
    }
}
