// Stand-in for the app's backend, written from the app's ApiService calls: api/common/* (config flags, rules,
// banners, notices, version check, image upload) and the home data loaded right after login.
package backend;

import backend.Backend.ApiError;
import backend.Backend.Call;
import backend.Backend.Part;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static backend.Backend.map;
import static backend.Backend.reply;
import static backend.Backend.with;

final class Common {
    private Common() {
    }

    static void install(Backend b) {
        b.on("api/common/selectConfig", Common::config);
        b.on("api/common/selectRule", Common::rule);
        b.on("api/common/selectBanner", Common::banners);
        b.on("api/common/selectNotice", Common::notices);
        b.on("api/common/getVersion", Common::version);
        b.on("api/common/uploadImage", Common::upload);
        b.on("api/home/selHomeData", Common::homeData);
        b.on("api/home/selCustomerIncomeRecord", Common::incomeRecord);
        b.on("api/home/receiveReward", Common::receiveReward);
    }

    /**
     * Config flags by id (seed.json "config"). Always a JSON string: the app compares toString() with "1"
     * (MineFragment) or calls toString().toInt() (HomeTabFragment VIDEO_OFF), so 1 must not arrive as 1.0.
     * Public content: the token is not checked.
     */
    static Object config(Call c) {
        String id = c.need("id", "配置项不能为空");
        Object v = c.backend().seedMap("config").get(id);
        if (v == null) throw new ApiError(1, "配置不存在：" + id);
        return String.valueOf(v);
    }

    /** RuleBean (network/entity/RuleBean.kt) by type (seed.json "rules", keyed by type). */
    @SuppressWarnings("unchecked")
    static Object rule(Call c) {
        String type = c.need("type", "规则类型不能为空");
        Object r = c.backend().seedMap("rules").get(type);
        if (!(r instanceof Map)) throw new ApiError(1, "规则不存在");
        int t;
        try {
            t = Integer.parseInt(type);
        } catch (NumberFormatException e) {
            t = 0;
        }
        return with(map("createTime", "2020-01-01 00:00:00", "createUser", "admin", "delFlag", 0, "params", "",
                "remark", "", "ruleContext", "", "ruleId", "R" + type, "ruleName", "", "ruleType", t,
                "searchValue", "", "updateTime", "2020-01-01 00:00:00", "updateUser", "admin", "version", 1),
                (Map<String, Object>) r);
    }

    /** List<BannerBean> whose bannerType equals the requested type (HomeFragment asks type 1). */
    static Object banners(Call c) {
        int type = c.intField("type", 1);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> s : c.backend().seedList("banners")) {
            Map<String, Object> m = with(map("bannerUrl", "", "id", 0, "position", 0, "title", "", "type", 0,
                    "typePosition", "", "bannerId", "", "bannerImage", "", "bannerSort", 0, "bannerType", 1,
                    "createTime", "2020-01-01 00:00:00", "createUser", "admin", "delFlag", 0, "params", map(),
                    "remark", "", "searchValue", "", "updateTime", "2020-01-01 00:00:00", "updateUser", "admin",
                    "version", 1), s);
            if (((Number) m.get("bannerType")).intValue() == type) out.add(m);
        }
        return out;
    }

    /** BaseListBean<NoticeBean> of one noticeType, paged by pageNum/pageSize. */
    static Object notices(Call c) {
        int type = c.intField("type", 1);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> s : c.backend().seedList("notices")) {
            Map<String, Object> m = with(map("createTime", "2020-01-01 00:00:00", "delFlag", 0, "id", "",
                    "noticeContext", "", "noticeName", "", "noticeType", 1, "createUser", "admin", "noticeId", "",
                    "noticeImage", "", "remark", "", "searchValue", "", "updateTime", "2020-01-01 00:00:00",
                    "updateUser", "admin", "version", 1), s);
            if ("".equals(m.get("noticeId"))) m.put("noticeId", m.get("id"));
            if (((Number) m.get("noticeType")).intValue() == type) out.add(m);
        }
        return Backend.page(out, c.intField("pageNum", 1), c.intField("pageSize", 10));
    }

    /**
     * POST api/common/getVersion?type=1. The app reads this body itself as AppVersionBean (a class missing from
     * the tree), not wrapped; so the seed's "version" fields are sent at the top level, together with code/msg
     * and a copy under data, which fits either shape the bean may have.
     */
    static Object version(Call c) {
        Map<String, Object> v = c.backend().seedMap("version");
        Map<String, Object> body = with(map("code", 0, "msg", Backend.DEFAULT_MSG), Backend.deepCopy(v));
        body.put("type", c.intField("type", 1));
        body.put("data", Backend.deepCopy(v));
        return Backend.raw(body);
    }

    /** Multipart part "file": stored in memory, data = its URL (the app casts data to String). */
    static Object upload(Call c) {
        Part p = c.file("file");
        if (p == null) for (Part x : c.parts) if (x.filename != null) p = x;
        if (p == null || p.data.length == 0) throw new ApiError(1, "请选择要上传的图片");
        String id = c.backend().storeFile(p);
        return reply("上传成功", c.backend().baseUrl() + "files/" + id);
    }

    /**
     * HomeData {dataList: List<HomeBean>, partitionList: List<Partition>} from seed.json "home".
     * Sections of type "1" (news) show the first three of seed "news"; sections of type "0" (goods) show up to
     * three of the mall's goods whose partitionId is the section id.
     */
    @SuppressWarnings("unchecked")
    static Object homeData(Call c) {
        Backend b = c.backend();
        Map<String, Object> home = b.seedMap("home");
        List<Map<String, Object>> partitions = new ArrayList<>();
        for (Object o : listOf(home.get("partitionList"))) {
            partitions.add(with(map("delFlag", false, "id", "", "isShow", 1, "logoImg", "", "partitionImg", "",
                    "partitionName", "", "position", 0), (Map<String, Object>) o));
        }
        List<Map<String, Object>> sections = new ArrayList<>();
        for (Object o : listOf(home.get("dataList"))) {
            Map<String, Object> s = with(map("goodsList", new ArrayList<Object>(), "id", "", "isShow", 1,
                    "logoImg", "", "newsList", new ArrayList<Object>(), "partitionImg", "", "partitionName", "",
                    "position", 0, "serialVersionUID", 1, "type", "0", "welfareList", new ArrayList<Object>()),
                    Backend.deepCopy((Map<String, Object>) o));
            if ("0".equals(s.get("type"))) {
                List<Map<String, Object>> goods = new ArrayList<>();
                for (Map<String, Object> g : Mall.onShelf(b)) {
                    if (goods.size() < 3 && String.valueOf(s.get("id")).equals(String.valueOf(g.get("partitionId")))) goods.add(g);
                }
                if (!goods.isEmpty()) s.put("goodsList", goods);
            } else if ("1".equals(s.get("type"))) {
                List<Map<String, Object>> news = b.seedList("news");
                s.put("newsList", new ArrayList<Object>(news.subList(0, Math.min(3, news.size()))));
            }
            sections.add(s);
        }
        return map("dataList", sections, "partitionList", partitions);
    }

    /** JiangJinBean {context, cu_id, isReward}: isReward 1 makes the home screen offer a reward. */
    static Object incomeRecord(Call c) {
        Map<String, Object> u = c.user();
        int id;
        try {
            id = Integer.parseInt(String.valueOf(u.get("customerId")));
        } catch (NumberFormatException e) {
            id = 0;
        }
        return map("context", String.valueOf(u.get("rewardText")), "cu_id", id,
                "isReward", u.get("isReward") instanceof Number ? ((Number) u.get("isReward")).intValue() : 0);
    }

    static Object receiveReward(Call c) {
        Map<String, Object> u = c.user();
        if (!(u.get("isReward") instanceof Number) || ((Number) u.get("isReward")).intValue() != 1) {
            throw new ApiError(1, "暂无可领取的奖励");
        }
        u.put("isReward", 0);
        return reply("领取成功", null);
    }

    private static List<?> listOf(Object o) {
        return o instanceof List ? (List<?>) o : new ArrayList<Object>();
    }
}
