// Stand-in for the app's backend, written from the app's ApiService calls: the friends inbox of the chat part
// (friend requests and their answers, fans, comments and likes on the user's works). Follows, comments and likes
// are the video part's lists (video.follows, video.comments, video.likes, video.works); seed-chat.json adds users:
// one with a follow, a friend request and a comment, one more with a friend request, and one to ask.
package backend;

import backend.Backend.ApiError;
import backend.Backend.Call;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static backend.Backend.map;
import static backend.Backend.page;
import static backend.Backend.reply;

final class Chat {
    private Chat() {
    }

    static void install(Backend b) {
        b.on("api/friend/addFriend", Chat::addFriend);
        b.on("api/friend/selectApplyFriend", Chat::applies);
        b.on("api/friend/agreeFriend", Chat::agree);
        b.on("api/friend/selectFollowList", Chat::fans);
        b.on("api/friend/selectWorkEvaluateList", Chat::comments);
        b.on("api/friend/selectLikeWorkList", Chat::likes);
    }

    /** seed-chat.json: the users, follows, friend requests and comments; laid in by reset(), so a scan finds them first. */
    static void seed(Backend b) {
        synchronized (b) {
            for (Map<String, Object> s : b.seedList("chatUsers")) {
                String phone = str(s.get("customerPhone"));
                if (b.users.containsKey(phone)) continue;
                Map<String, Object> u = Accounts.newUser(b, phone, str(s.get("pass")), str(s.get("payPass")));
                u.put("customerName", s.get("customerName"));
                if (s.get("customerId") != null) {
                    u.put("customerId", str(s.get("customerId")));
                    u.put("accId", "acc" + s.get("customerId"));
                }
                b.users.put(phone, u);
            }
            for (Map<String, Object> f : b.seedList("chatFollows")) {
                Map<String, Object> from = b.users.get(str(f.get("fromPhone"))), to = b.users.get(str(f.get("toPhone")));
                if (from != null && to != null) {
                    b.list("video.follows").add(map("customerId", from.get("customerId"), "followId", to.get("customerId"),
                            "createTime", Backend.now()));
                }
            }
            for (Map<String, Object> a : b.seedList("chatApplies")) {
                Map<String, Object> from = b.users.get(str(a.get("fromPhone"))), to = b.users.get(str(a.get("toPhone")));
                if (from != null && to != null) apply(b, from, str(to.get("customerId")));
            }
            for (Map<String, Object> e : b.seedList("chatComments")) {
                Map<String, Object> from = b.users.get(str(e.get("fromPhone"))), owner = b.users.get(str(e.get("ownerPhone")));
                if (from == null || owner == null) continue;
                b.list("chat.comments").add(map("evaluateId", "E" + b.nextId(), "ownerId", owner.get("customerId"),
                        "customerId", from.get("customerId"), "customerHead", str(from.get("customerHead")),
                        "customerName", from.get("customerName"), "evaluateCentext", e.get("evaluateCentext"),
                        "snapshotUrl", str(e.get("snapshotUrl")), "createTime", Backend.now(), "updateTime", Backend.now(),
                        "flagLike", 0, "likeCount", "0"));
            }
        }
    }

    // ------------------------------------------------------------------ friend requests

    /** friendStatus: 1 waiting, 2 agreed, 3 refused. */
    private static void apply(Backend b, Map<String, Object> from, String friendId) {
        b.list("chat.applies").add(map("recordId", "R" + b.nextId(), "customerId", from.get("customerId"),
                "friendId", friendId, "friendStatus", 1, "createTime", Backend.now(), "updateTime", Backend.now()));
    }

    /**
     * friendId is the customer id of the user asked, the IM account 我的 shows as the user's ID, or the invite code
     * that a person's page shows as the ID. The answer's data is the asked user's IM account.
     */
    static Object addFriend(Call c) {
        Backend b = c.backend();
        Map<String, Object> me = c.user();
        String friendId = c.need("friendId", "请输入对方ID");
        Map<String, Object> friend = byId(b, friendId);
        if (friend == null) friend = Accounts.byField(b, "accId", friendId);
        if (friend == null) friend = Accounts.byField(b, "inviteCode", friendId);
        if (friend == null) throw new ApiError(1, "用户不存在");
        friendId = str(friend.get("customerId"));
        if (friendId.equals(str(me.get("customerId")))) throw new ApiError(1, "不能添加自己为好友");
        for (Map<String, Object> r : b.list("chat.applies")) {
            boolean pair = str(r.get("customerId")).equals(me.get("customerId")) && str(r.get("friendId")).equals(friendId)
                    || str(r.get("customerId")).equals(friendId) && str(r.get("friendId")).equals(me.get("customerId"));
            if (!pair) continue;
            int status = ((Number) r.get("friendStatus")).intValue();
            if (status == 2) throw new ApiError(1, "你们已经是好友了");
            if (status == 1) throw new ApiError(1, "已发送过好友申请，请等待对方同意");
        }
        apply(b, me, friendId);
        return reply("好友申请已发送", friend.get("accId"));
    }

    /**
     * type 1: the requests sent to the user (List<FriendBean>, newest first); otherwise the user's friends. A row's
     * friendId is the other user's IM account (as 添加好友 sends it), which 同意 adds as the IM contact.
     */
    static Object applies(Call c) {
        Backend b = c.backend();
        String me = str(c.user().get("customerId"));
        int type = c.intField("type", 1);
        List<Map<String, Object>> out = new ArrayList<>();
        List<Map<String, Object>> all = b.list("chat.applies");
        for (int i = all.size() - 1; i >= 0; i--) {
            Map<String, Object> r = all.get(i);
            String other;
            if (type == 1) {
                if (!str(r.get("friendId")).equals(me)) continue;
                other = str(r.get("customerId"));
            } else {
                if (((Number) r.get("friendStatus")).intValue() != 2) continue;
                if (str(r.get("friendId")).equals(me)) other = str(r.get("customerId"));
                else if (str(r.get("customerId")).equals(me)) other = str(r.get("friendId"));
                else continue;
            }
            Map<String, Object> u = byId(b, other);
            out.add(map("recordId", r.get("recordId"), "customerId", other, "friendId", u == null ? "" : u.get("accId"),
                    "friendStatus", r.get("friendStatus"), "customerName", u == null ? "" : u.get("customerName"),
                    "customerHead", u == null ? "" : str(u.get("customerHead")),
                    "customerSex", u == null ? 0 : u.get("customerSex"), "followNum", followers(b, other),
                    "worksNum", works(b, other), "createTime", r.get("createTime"), "createUser", other,
                    "updateTime", r.get("updateTime"), "updateUser", other, "delFlag", 0, "params", map(),
                    "remark", "", "searchValue", "", "version", 1));
        }
        return out;
    }

    /** friendType 2 agrees, 3 refuses; only the user asked answers, and only once. */
    static Object agree(Call c) {
        Backend b = c.backend();
        String me = str(c.user().get("customerId"));
        String id = c.need("recordId", "申请不存在");
        int type = c.intField("friendType", 0);
        if (type != 2 && type != 3) throw new ApiError(1, "操作类型错误");
        for (Map<String, Object> r : b.list("chat.applies")) {
            if (!str(r.get("recordId")).equals(id)) continue;
            if (!str(r.get("friendId")).equals(me)) throw new ApiError(1, "申请不存在");
            if (((Number) r.get("friendStatus")).intValue() != 1) throw new ApiError(1, "该申请已处理");
            r.put("friendStatus", type);
            r.put("updateTime", Backend.now());
            return reply(type == 2 ? "已同意" : "已拒绝", null);
        }
        throw new ApiError(1, "申请不存在");
    }

    // ------------------------------------------------------------------ fans, comments, likes

    /** PageData<FansBean>: the users who follow the user, newest first; followStatus 1 when followed back. */
    static Object fans(Call c) {
        Backend b = c.backend();
        String me = str(c.user().get("customerId"));
        List<Map<String, Object>> out = new ArrayList<>();
        List<Map<String, Object>> all = b.list("video.follows");
        for (int i = all.size() - 1; i >= 0; i--) {
            Map<String, Object> f = all.get(i);
            if (!str(f.get("followId")).equals(me)) continue;
            String fan = str(f.get("customerId"));
            Map<String, Object> u = byId(b, fan);
            boolean back = false;
            for (Map<String, Object> g : all) {
                if (str(g.get("customerId")).equals(me) && str(g.get("followId")).equals(fan)) back = true;
            }
            out.add(map("followId", fan, "customerId", fan, "customerName", u == null ? "" : u.get("customerName"),
                    "customerHead", u == null ? "" : str(u.get("customerHead")), "followStatus", back ? 1 : 0,
                    "followCount", followers(b, fan), "worksCount", works(b, fan), "sourceId", me,
                    "createTime", f.get("createTime"), "createUser", fan, "updateTime", f.get("createTime"),
                    "updateUser", fan, "delFlag", 0, "params", map(), "remark", "", "searchValue", "", "version", 1));
        }
        return page(out, c.intField("pageNum", 1), c.intField("pageSize", 20));
    }

    /** PageData<CommentRecord>: comments on the user's works, newest first. */
    static Object comments(Call c) {
        Backend b = c.backend();
        String me = str(c.user().get("customerId"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> e : b.list("video.comments")) {
            Map<String, Object> w = find(b.list("video.works"), "worksId", str(e.get("sourceId")));
            if (w == null || !str(w.get("customerId")).equals(me)) continue;
            Map<String, Object> r = new java.util.LinkedHashMap<>(e);
            r.put("snapshotUrl", str(w.get("snapshotUrl")));
            r.put("flagLike", 0);
            r.put("likeCount", "0");
            out.add(r);
        }
        for (Map<String, Object> e : b.list("chat.comments")) if (str(e.get("ownerId")).equals(me)) out.add(e);
        out.sort((x, y) -> str(y.get("createTime")).compareTo(str(x.get("createTime"))));
        return page(out, c.intField("pageNum", 1), c.intField("pageSize", 20));
    }

    /** PageData<LikeBean>: likes on the user's works, newest first. */
    static Object likes(Call c) {
        Backend b = c.backend();
        String me = str(c.user().get("customerId"));
        List<Map<String, Object>> out = new ArrayList<>();
        List<Map<String, Object>> all = b.list("video.likes");
        for (int i = all.size() - 1; i >= 0; i--) {
            Map<String, Object> l = all.get(i);
            Map<String, Object> w = find(b.list("video.works"), "worksId", str(l.get("id")));
            if (w == null || !str(w.get("customerId")).equals(me)) continue;
            String who = str(l.get("customerId"));
            Map<String, Object> u = byId(b, who);
            out.add(map("likeId", "L" + i, "sourceId", w.get("worksId"), "sourceType", 1, "customerId", who,
                    "customerName", u == null ? "" : u.get("customerName"), "customerHead", u == null ? "" : str(u.get("customerHead")),
                    "videoImage", str(w.get("snapshotUrl")), "createTime", str(l.get("createTime")), "createUser", who,
                    "updateTime", str(l.get("createTime")), "updateUser", who, "delFlag", 0, "params", map(),
                    "remark", "", "searchValue", "", "version", 1));
        }
        return page(out, c.intField("pageNum", 1), c.intField("pageSize", 20));
    }

    // ------------------------------------------------------------------ helpers

    private static Map<String, Object> byId(Backend b, String customerId) {
        for (String phone : b.userPhones()) {
            Map<String, Object> u = b.user(phone);
            if (u != null && str(u.get("customerId")).equals(customerId)) return u;
        }
        return null;
    }

    private static int followers(Backend b, String id) {
        int n = 0;
        for (Map<String, Object> f : b.list("video.follows")) if (str(f.get("followId")).equals(id)) n++;
        return n;
    }

    private static int works(Backend b, String id) {
        int n = 0;
        for (Map<String, Object> w : b.list("video.works")) if (str(w.get("customerId")).equals(id)) n++;
        return n;
    }

    private static Map<String, Object> find(List<Map<String, Object>> l, String key, String value) {
        for (Map<String, Object> m : l) if (str(m.get(key)).equals(value)) return m;
        return null;
    }

    private static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }
}
