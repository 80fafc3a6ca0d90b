// Stand-in for the app's backend, written from the app's ApiService calls: news and information lists,
// the help list, the agent look-up of the home page, and the tea-tree tasks (packages, purchases, energy
// balls, reward records, completeness, the seconds of video watched today). Seed data: seed-home.json.
package backend;

import backend.Backend.ApiError;
import backend.Backend.Call;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static backend.Backend.map;
import static backend.Backend.reply;
import static backend.Backend.with;

final class Home {
    private Home() {
    }

    static void install(Backend b) {
        b.on("api/newApi/selNewsList", Home::newsList);
        b.on("api/common/selectNews", Home::infoList);
        b.on("api/common/selectHelp", Home::help);
        b.on("api/agent/selAgentByUser", Home::agent);
        b.on("api/customer/selectScrollList", Home::scrolls);
        b.on("api/customer/selectScrollCountById", Home::scrollCount);
        b.on("api/customer/pushScroll", Home::buyScroll);
        b.on("api/customer/selectMyScrollList", Home::myScrolls);
        b.on("api/customer/selectSumScrollCount", Home::treeCount);
        b.on("api/customer/selectProfitSumData", Home::profitSum);
        b.on("api/customer/selectMyScrollRewardList", Home::balls);
        b.on("api/customer/pushScrollReward", Home::collectBall);
        b.on("api/customer/selectMyScrollRewardRecord", Home::rewardRecords);
        b.on("api/customer/selectFinishList", Home::finishList);
        b.on("api/customer/selectTodayFinish", Home::todayFinish);
        b.on("api/customer/modifyVideoSecond", Home::watched);
        b.on("api/customer/selectTodayTimes", Home::todayTimes);
    }

    // ------------------------------------------------------------------ news, information, help

    /** List<News> (seed.json "news"), paged by page/limit. */
    @SuppressWarnings("unchecked")
    static Object newsList(Call c) {
        c.user();
        Map<String, Object> p = Backend.page(c.backend().seedList("news"), c.intField("page", 1), c.intField("limit", 10));
        return p.get("records");
    }

    /** BaseListBean<InfoBean> of one newsType (seed-home.json "infoNews"), paged by pageNum/pageSize. */
    static Object infoList(Call c) {
        c.user();
        int type = c.intField("type", 0);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> s : c.backend().seedList("infoNews")) {
            Map<String, Object> m = with(map("createTime", "2020-01-01 00:00:00", "createUser", "admin", "delFlag", 0,
                    "newsContext", "", "newsId", "", "newsImage", "", "newsName", "", "newsType", 0, "remark", "",
                    "searchValue", "", "updateTime", "2020-01-01 00:00:00", "updateUser", "admin"), s);
            if (((Number) m.get("newsType")).intValue() == type) out.add(m);
        }
        return Backend.page(out, c.intField("pageNum", 1), c.intField("pageSize", 10));
    }

    /** HelpData: four lists of HelpBean by group (seed-home.json "helpList"). */
    @SuppressWarnings("unchecked")
    static Object help(Call c) {
        c.user();
        Map<String, Object> groups = c.backend().seedMap("helpList");
        Map<String, Object> out = map();
        for (String g : new String[]{"zhaqList", "fbrjList", "ctxgList", "jyxgList"}) {
            List<Object> l = new ArrayList<>();
            Object src = groups.get(g);
            if (src instanceof List) {
                for (Object o : (List<Object>) src) {
                    l.add(with(map("createTime", "2020-01-01 00:00:00", "createUser", "admin", "delFlag", 0,
                            "noticeContext", "", "noticeId", "", "noticeName", "", "noticeType", 0, "params", "",
                            "remark", "", "searchValue", "", "updateTime", "2020-01-01 00:00:00", "updateUser", "admin"),
                            (Map<String, Object>) o));
                }
            }
            out.put(g, l);
        }
        return out;
    }

    /** The user's AgentBean (kept under "agent" when an application is granted), or null. */
    static Object agent(Call c) {
        return c.user().get("agent");
    }

    // ------------------------------------------------------------------ tea-tree packages

    /** The tea-tree state is made from seed-home.json on first use after start or reset. */
    @SuppressWarnings("unchecked")
    private static void seedTea(Backend b) {
        List<Map<String, Object>> marker = b.list("tea.seeded");
        if (!marker.isEmpty()) return;
        marker.add(map());
        for (Map<String, Object> s : b.seedList("teaMyScrolls")) b.list("tea.myScrolls").add(Backend.deepCopy(s));
        for (Map<String, Object> s : b.seedList("teaBalls")) b.list("tea.balls").add(Backend.deepCopy(s));
        for (Map<String, Object> s : b.seedList("teaFinish")) b.list("tea.finish").add(Backend.deepCopy(s));
    }

    private static String customerId(Map<String, Object> u) {
        return String.valueOf(u.get("customerId"));
    }

    private static Map<String, Object> scrollOrNull(Backend b, String id) {
        for (Map<String, Object> s : b.seedList("teaScrolls")) if (id.equals(String.valueOf(s.get("scrollId")))) return s;
        return null;
    }

    private static int have(Backend b, Map<String, Object> u, String scrollId) {
        seedTea(b);
        int n = 0;
        for (Map<String, Object> m : b.list("tea.myScrolls")) {
            if (customerId(u).equals(String.valueOf(m.get("customerId"))) && scrollId.equals(String.valueOf(m.get("scrollId")))
                    && ((Number) m.get("scrollStatus")).intValue() == 1) n++;
        }
        return n;
    }

    private static double num(Object o) {
        return o instanceof Number ? ((Number) o).doubleValue() : 0.0;
    }

    /** TaskBean with every field the app reads; haveNum is how many of the package the user has growing. */
    private static Map<String, Object> taskBean(Backend b, Map<String, Object> u, Map<String, Object> s) {
        Map<String, Object> m = with(map("buyNum", 1, "createTime", "2020-01-01 00:00:00", "createUser", "admin",
                "delFlag", 0, "scrollCycle", 1, "scrollIamge", "", "scrollLogo", "", "scrollBackImage", "",
                "scrollId", "", "scrollName", "", "scrollPower", 0.0, "coinPrice", 0.0, "moneyPrice", 0.0,
                "scrollProfit", 0.0, "params", map(), "remark", "", "searchValue", "",
                "updateTime", "2020-01-01 00:00:00", "updateUser", "admin", "validCycle", 1, "version", 1,
                "videoSecond", 0), Backend.deepCopy(s));
        m.put("haveNum", have(b, u, String.valueOf(m.get("scrollId"))));
        return m;
    }

    /** List<TaskBean>: the packages on sale (seed-home.json "teaScrolls"). */
    static Object scrolls(Call c) {
        Map<String, Object> u = c.user();
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> s : c.backend().seedList("teaScrolls")) out.add(taskBean(c.backend(), u, s));
        return out;
    }

    /** TaskBrief {haveNum, limitNum} of one package. */
    static Object scrollCount(Call c) {
        Map<String, Object> u = c.user();
        String id = c.need("id", "请选择茶树");
        Map<String, Object> s = scrollOrNull(c.backend(), id);
        if (s == null) throw new ApiError(1, "茶树不存在");
        return map("haveNum", have(c.backend(), u, id), "limitNum", ((Number) s.get("buyNum")).intValue());
    }

    /**
     * Buys one package: payType 2 pays coinPrice in leaves (coinNum), 1 pays moneyPrice in seeds (moneyNum).
     * The pay password must match; buyNum caps how many one user holds.
     */
    @SuppressWarnings("unchecked")
    static Object buyScroll(Call c) {
        Map<String, Object> u = c.user();
        Backend b = c.backend();
        String id = c.need("scrollId", "请选择茶树");
        String payPass = c.need("payPass", "请输入安全密码");
        if (!payPass.equals(String.valueOf(u.get("payPass")))) throw new ApiError(1, "安全密码错误");
        Map<String, Object> s = scrollOrNull(b, id);
        if (s == null) throw new ApiError(1, "茶树不存在");
        if (have(b, u, id) >= ((Number) s.get("buyNum")).intValue()) throw new ApiError(1, "已达到购买上限");
        int payType = c.intField("payType", 0);
        String field;
        double price;
        if (payType == 2) {
            field = "coinNum";
            price = num(s.get("coinPrice"));
        } else if (payType == 1) {
            field = "moneyNum";
            price = num(s.get("moneyPrice"));
        } else {
            throw new ApiError(1, "请选择支付方式");
        }
        Map<String, Object> account = (Map<String, Object>) u.get("account");
        double balance = num(account.get(field));
        if (balance < price) throw new ApiError(1, payType == 2 ? "茶叶不足" : "茶籽不足");
        account.put(field, balance - price);
        Map<String, Object> task = taskBean(b, u, s);
        long start = System.currentTimeMillis();
        long days = ((Number) task.get("validCycle")).longValue();
        Map<String, Object> mine = map("recordId", "S" + b.nextId(), "customerId", customerId(u), "scrollId", id,
                "scrollStatus", 1, "customerProfit", 0.0, "receiveCycle", 0,
                "startTime", Backend.time(start), "finishTime", Backend.time(start + days * 24L * 3600L * 1000L),
                "payType", payType, "payAmount", price);
        b.list("tea.myScrolls").add(mine);
        return reply("购买成功", null);
    }

    /** List<MyTaskBean> of the user whose scrollStatus is type (1 释放中, 2 已到期). */
    static Object myScrolls(Call c) {
        Map<String, Object> u = c.user();
        Backend b = c.backend();
        seedTea(b);
        int type = c.intField("type", 1);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : b.list("tea.myScrolls")) {
            if (!customerId(u).equals(String.valueOf(m.get("customerId")))) continue;
            if (((Number) m.get("scrollStatus")).intValue() != type) continue;
            Map<String, Object> s = scrollOrNull(b, String.valueOf(m.get("scrollId")));
            Map<String, Object> bean = taskBean(b, u, s == null ? map() : s);
            bean.remove("haveNum");
            bean.remove("buyNum");
            bean.remove("validCycle");
            bean.remove("videoSecond");
            bean.putAll(m);
            out.add(bean);
        }
        return out;
    }

    /** Int: how many trees of the user are growing (scrollStatus 1). */
    static Object treeCount(Call c) {
        return growingTrees(c.backend(), c.user()).size();
    }

    /** The user's growing trees (scrollStatus 1). */
    static List<Map<String, Object>> growingTrees(Backend b, Map<String, Object> u) {
        seedTea(b);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : b.list("tea.myScrolls")) {
            if (customerId(u).equals(String.valueOf(m.get("customerId"))) && ((Number) m.get("scrollStatus")).intValue() == 1) out.add(m);
        }
        return out;
    }

    /** Earnings: totalProfit = the profit of all the user's trees, customerProfit = what has been collected. */
    static Object profitSum(Call c) {
        Map<String, Object> u = c.user();
        Backend b = c.backend();
        seedTea(b);
        double total = 0, collected = 0;
        for (Map<String, Object> m : b.list("tea.myScrolls")) {
            if (!customerId(u).equals(String.valueOf(m.get("customerId")))) continue;
            Map<String, Object> s = scrollOrNull(b, String.valueOf(m.get("scrollId")));
            total += s == null ? 0 : num(s.get("scrollProfit"));
            collected += num(m.get("customerProfit"));
        }
        return map("customerProfit", collected, "totalProfit", total);
    }

    // ------------------------------------------------------------------ energy balls

    private static Map<String, Object> powerBall(Map<String, Object> m) {
        return with(map("coinName", "茶叶", "createTime", "2020-01-01 00:00:00", "createUser", "", "customerId", "",
                "delFlag", 0, "overTime", "", "profitId", "", "profitNum", 0.0, "profitRemark", "", "profitStatus", 0,
                "rewardId", "", "recordStatus", 0, "remark", "", "rewardNum", 0.0, "rewardStatus", 0, "scrollId", "",
                "searchValue", "", "sourceId", "", "updateTime", "", "updateUser", "", "version", 0), m);
    }

    /** List<PowerBall>: the user's energy balls not yet collected (rewardStatus 0). */
    static Object balls(Call c) {
        Map<String, Object> u = c.user();
        Backend b = c.backend();
        seedTea(b);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : b.list("tea.balls")) {
            if (customerId(u).equals(String.valueOf(m.get("customerId"))) && ((Number) m.get("rewardStatus")).intValue() == 0) {
                out.add(powerBall(m));
            }
        }
        return out;
    }

    /** Collects one ball (id = rewardId): its rewardNum goes to the leaves (coinNum) and to its tree's profit. */
    @SuppressWarnings("unchecked")
    static Object collectBall(Call c) {
        Map<String, Object> u = c.user();
        Backend b = c.backend();
        seedTea(b);
        String id = c.need("id", "请选择能量");
        for (Map<String, Object> m : b.list("tea.balls")) {
            if (!id.equals(String.valueOf(m.get("rewardId"))) || !customerId(u).equals(String.valueOf(m.get("customerId")))) continue;
            if (((Number) m.get("rewardStatus")).intValue() != 0) throw new ApiError(1, "能量已领取");
            double n = num(m.get("rewardNum"));
            m.put("rewardStatus", 1);
            m.put("recordStatus", 1);
            m.put("updateTime", Backend.now());
            Map<String, Object> account = (Map<String, Object>) u.get("account");
            account.put("coinNum", num(account.get("coinNum")) + n);
            for (Map<String, Object> t : b.list("tea.myScrolls")) {
                if (customerId(u).equals(String.valueOf(t.get("customerId"))) && String.valueOf(m.get("scrollId")).equals(String.valueOf(t.get("scrollId")))) {
                    t.put("customerProfit", num(t.get("customerProfit")) + n);
                    break;
                }
            }
            return reply("领取成功", null);
        }
        throw new ApiError(1, "能量不存在");
    }

    /** PageData<PowerBall>: the balls the user has collected, newest first. */
    static Object rewardRecords(Call c) {
        Map<String, Object> u = c.user();
        Backend b = c.backend();
        seedTea(b);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : b.list("tea.balls")) {
            if (customerId(u).equals(String.valueOf(m.get("customerId"))) && ((Number) m.get("rewardStatus")).intValue() == 1) {
                out.add(0, powerBall(m));
            }
        }
        return Backend.page(out, c.intField("pageNum", 1), c.intField("pageSize", 10));
    }

    // ------------------------------------------------------------------ watch-video completeness

    private static List<Map<String, Object>> finishes(Call c) {
        Map<String, Object> u = c.user();
        Backend b = c.backend();
        seedTea(b);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : b.list("tea.finish")) {
            if (customerId(u).equals(String.valueOf(m.get("customerId")))) {
                out.add(with(map("createTime", "2020-01-01 00:00:00", "createUser", "", "delFlag", 0, "finishRate", 0,
                        "params", map(), "recordId", "", "remark", "", "searchValue", "", "updateTime", "",
                        "updateUser", "", "version", 0, "videoSecond", 0), m));
            }
        }
        return out;
    }

    /** PageData<TaskCompletenessBean>: the user's daily watch records, newest first as stored. */
    static Object finishList(Call c) {
        return Backend.page(finishes(c), c.intField("pageNum", 1), c.intField("pageSize", 10));
    }

    /** Today's finishRate (the newest record), 0 when there is none. */
    static Object todayFinish(Call c) {
        List<Map<String, Object>> l = finishes(c);
        return l.isEmpty() ? 0 : ((Number) l.get(0).get("finishRate")).intValue();
    }

    // ------------------------------------------------------------------ video watching (HomeTabFragment's timer)

    /** The user's seconds watched today, kept in "tea.watched" ({customerId, day, seconds}). */
    private static Map<String, Object> watchedToday(Backend b, Map<String, Object> u) {
        String day = Backend.now().substring(0, 10);
        for (Map<String, Object> m : b.list("tea.watched")) {
            if (customerId(u).equals(m.get("customerId")) && day.equals(m.get("day"))) return m;
        }
        Map<String, Object> m = map("customerId", customerId(u), "day", day, "seconds", 0);
        b.list("tea.watched").add(m);
        return m;
    }

    /** Adds the seconds the app reports (type) to today's watching. */
    static Object watched(Call c) {
        int seconds = c.intField("type", 0);
        if (seconds <= 0) throw new ApiError(1, "参数错误");
        synchronized (c.backend()) {
            Map<String, Object> m = watchedToday(c.backend(), c.user());
            m.put("seconds", ((Number) m.get("seconds")).intValue() + seconds);
        }
        return reply("操作成功", null);
    }

    /**
     * Int: the one-minute watching rounds left today. The growing trees need their videoSecond each day; the
     * seconds watched today count against that.
     */
    static Object todayTimes(Call c) {
        Map<String, Object> u = c.user();
        Backend b = c.backend();
        int need = 0;
        for (Map<String, Object> m : growingTrees(b, u)) {
            Map<String, Object> s = scrollOrNull(b, String.valueOf(m.get("scrollId")));
            need += s == null ? 0 : ((Number) s.get("videoSecond")).intValue();
        }
        int left = Math.max(0, need - ((Number) watchedToday(b, u).get("seconds")).intValue());
        return (left + 59) / 60;
    }
}
