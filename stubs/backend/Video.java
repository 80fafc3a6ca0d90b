// Stand-in for the app's backend: short videos (works list, likes, follows, comments, publishing) and the
// NOS video upload, written from the app's ApiService calls (api/works/*, and a person looked up by IM account,
// api/friend/selectFriendByAccId) and PublishUploadActivity.
// Works, likes, follows and comments are kept per user in the backend's lists; seed-video.json gives the
// first works ("videoWorks").
package backend;

import backend.Backend.ApiError;
import backend.Backend.Call;
import backend.Backend.Part;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static backend.Backend.map;
import static backend.Backend.page;
import static backend.Backend.reply;
import static backend.Backend.with;

final class Video {
    private Video() {
    }

    static void install(Backend b) {
        on(b, "api/works/selectWorksList", Video::worksList);
        on(b, "api/works/selectMyWorksList", Video::myWorks);
        on(b, "api/works/pushFollow", Video::follow);
        on(b, "api/works/pushLike", Video::like);
        on(b, "api/works/pushEvaluate", Video::comment);
        on(b, "api/works/selectEvaluateList", Video::comments);
        on(b, "api/works/pushWorks", Video::publish);
        on(b, "api/works/selectFriend", Video::friend);
        on(b, "api/friend/selectFriendByAccId", Video::friendByAccId);
        on(b, "api/live/selectLivesList", Video::lives);
        on(b, "api/live/createNrtcLive", Video::createLive);
        on(b, "api/works/selectFriendWorksList", Video::friendWorks);
        on(b, "api/works/selectLikeWorksList", Video::likedWorks);
        // the NOS upload stand-in (com.netease.vcloudnosupload.NOSUpload) posts the video file here
        on(b, "vod/nos/init", Video::uploadInit);
        on(b, "vod/nos/upload", Video::upload);
    }

    /** Registers the handler behind the seeding of this part's state (dropped again by reset()). */
    static void on(Backend b, String path, Backend.Handler h) {
        b.on(path, c -> {
            seed(c.backend());
            return h.handle(c);
        });
    }

    private static void seed(Backend b) {
        synchronized (b) {
            List<Map<String, Object>> done = b.list("video.seeded");
            if (!done.isEmpty()) return;
            done.add(map("seeded", true));
            for (Map<String, Object> w : b.seedList("videoWorks")) b.list("video.works").add(Backend.deepCopy(w));
            for (Map<String, Object> l : b.seedList("liveRooms")) b.list("video.lives").add(Backend.deepCopy(l));
        }
    }

    // ------------------------------------------------------------------ works

    /** ShootVideoBean as the given user sees it (flagFollow, flagLike, likeNum and evaluateNum computed). */
    private static Map<String, Object> bean(Backend b, Map<String, Object> w, String me) {
        String works = str(w.get("worksId"));
        String author = str(w.get("customerId"));
        int likes = 0;
        boolean liked = false;
        for (Map<String, Object> l : b.list("video.likes")) {
            if (str(l.get("id")).equals(works)) {
                likes++;
                if (str(l.get("customerId")).equals(me)) liked = true;
            }
        }
        int evaluates = 0;
        for (Map<String, Object> e : b.list("video.comments")) if (str(e.get("sourceId")).equals(works)) evaluates++;
        Map<String, Object> m = with(map("applyContext", "", "applyStatus", 1, "createTime", Backend.now(),
                "createUser", author, "customerHead", "", "customerName", "", "customerPhone", "", "delFlag", 0,
                "hdMp4Url", "", "sdMp4Url", "", "shdMp4Url", "", "snapshotUrl", "", "lookStatus", 1,
                "latitudeNum", 0, "longitudeNum", 0, "remark", "", "searchValue", "", "updateTime", Backend.now(),
                "updateUser", author, "version", 1, "videoDescription", "", "videoId", 0, "videoName", "",
                "videoOrigurl", "", "videoStatuName", "", "videoStatus", 0, "shopId", "", "shopName", ""), w);
        m.put("flagFollow", following(b, me, author) ? 1 : 0);
        m.put("flagLike", liked ? 1 : 0);
        m.put("likeNum", num(w.get("likeNum")) + likes);
        m.put("evaluateNum", evaluates);
        return m;
    }

    /** lookStatus as PrivateChooseActivity sets it: 1 public, 2 friends (people the author follows), 3 private. */
    private static boolean visible(Backend b, Map<String, Object> w, String me) {
        String author = str(w.get("customerId"));
        int look = num(w.get("lookStatus"));
        return author.equals(me) || look == 1 || (look == 2 && following(b, author, me));
    }

    private static boolean following(Backend b, String me, String author) {
        for (Map<String, Object> f : b.list("video.follows")) {
            if (str(f.get("customerId")).equals(me) && str(f.get("followId")).equals(author)) return true;
        }
        return false;
    }

    /** type 1: works of the authors the user follows; otherwise every work the user may see. Newest first. */
    static Object worksList(Call c) {
        Backend b = c.backend();
        String me = str(c.user().get("customerId"));
        int type = c.intField("type", 2);
        List<Map<String, Object>> out = new ArrayList<>();
        List<Map<String, Object>> all = b.list("video.works");
        for (int i = all.size() - 1; i >= 0; i--) {
            Map<String, Object> w = all.get(i);
            String author = str(w.get("customerId"));
            if (!visible(b, w, me)) continue;
            if (type == 1 && !following(b, me, author)) continue;
            out.add(bean(b, w, me));
        }
        return page(out, c.intField("pageNum", 1), c.intField("pageSize", 20));
    }

    static Object myWorks(Call c) {
        String me = str(c.user().get("customerId"));
        return worksOf(c, me, me);
    }

    /** Someone's works as the user sees them: public ones only, unless they are the user's own. */
    static Object friendWorks(Call c) {
        String me = str(c.user().get("customerId"));
        return worksOf(c, me, c.need("id", "用户不能为空"));
    }

    /** The works of owner that me may see, newest first, one page. */
    private static Object worksOf(Call c, String me, String owner) {
        Backend b = c.backend();
        List<Map<String, Object>> out = new ArrayList<>();
        List<Map<String, Object>> all = b.list("video.works");
        for (int i = all.size() - 1; i >= 0; i--) {
            Map<String, Object> w = all.get(i);
            if (str(w.get("customerId")).equals(owner) && visible(b, w, me)) out.add(bean(b, w, me));
        }
        return page(out, c.intField("pageNum", 1), c.intField("pageSize", 20));
    }

    /** The works someone liked (likes of a work id), newest like first. */
    static Object likedWorks(Call c) {
        Backend b = c.backend();
        String me = str(c.user().get("customerId"));
        String id = c.need("id", "用户不能为空");
        List<Map<String, Object>> out = new ArrayList<>();
        List<Map<String, Object>> likes = b.list("video.likes");
        for (int i = likes.size() - 1; i >= 0; i--) {
            if (!str(likes.get(i).get("customerId")).equals(id)) continue;
            Map<String, Object> w = find(b.list("video.works"), "worksId", str(likes.get(i).get("id")));
            if (w != null && visible(b, w, me)) out.add(bean(b, w, me));
        }
        return page(out, c.intField("pageNum", 1), c.intField("pageSize", 20));
    }

    /** UserBean of someone: a stored user, else an author known only from the works. Counts computed. */
    static Object friend(Call c) {
        return friend(c, c.need("id", "用户不能为空"));
    }

    /** The same UserBean as selectFriend, for the user whose IM account (accId) is the id field. */
    static Object friendByAccId(Call c) {
        String acc = c.need("id", "用户不能为空");
        String id;
        synchronized (c.backend()) {
            Map<String, Object> u = Accounts.byField(c.backend(), "accId", acc);
            id = u == null ? null : str(u.get("customerId"));
        }
        if (id == null) throw new ApiError(1, "用户不存在");
        return friend(c, id);
    }

    static Object friend(Call c, String id) {
        Backend b = c.backend();
        String me = str(c.user().get("customerId"));
        Map<String, Object> u = null;
        synchronized (b) {
            for (Map<String, Object> x : b.users.values()) if (str(x.get("customerId")).equals(id)) u = Backend.deepCopy(x);
        }
        if (u == null) {
            Map<String, Object> w = find(b.list("video.works"), "customerId", id);
            if (w == null) throw new ApiError(1, "用户不存在");
            u = map("customerId", id, "customerName", w.get("customerName"), "customerHead", w.get("customerHead"));
        }
        counts(b, u, id, me);
        u.put("flagFollow", following(b, me, id) ? 1 : 0);
        return Accounts.userBean(u);
    }

    /** Puts the user's follow, fan (被关注 too), works and like counts into [u], the likes as [me] sees the works. */
    static void counts(Backend b, Map<String, Object> u, String id, String me) {
        int fans = 0, follows = 0, works = 0, likes = 0;
        for (Map<String, Object> f : b.list("video.follows")) {
            if (str(f.get("followId")).equals(id)) fans++;
            if (str(f.get("customerId")).equals(id)) follows++;
        }
        for (Map<String, Object> w : b.list("video.works")) {
            if (!str(w.get("customerId")).equals(id)) continue;
            works++;
            likes += num(bean(b, w, me).get("likeNum"));
        }
        u.put("fansNum", fans);
        u.put("followNum", follows);
        u.put("worksNum", works);
        u.put("likeNum", likes);
        u.put("beFollowNum", fans);
    }

    /** Follows or unfollows the customer id. */
    static Object follow(Call c) {
        Backend b = c.backend();
        String me = str(c.user().get("customerId"));
        String id = c.need("id", "关注对象不能为空");
        if (id.equals(me)) throw new ApiError(1, "不能关注自己");
        List<Map<String, Object>> follows = b.list("video.follows");
        for (Map<String, Object> f : follows) {
            if (str(f.get("customerId")).equals(me) && str(f.get("followId")).equals(id)) {
                follows.remove(f);
                return reply("已取消关注", null);
            }
        }
        follows.add(map("customerId", me, "followId", id, "createTime", Backend.now()));
        return reply("关注成功", null);
    }

    /** type 1: a work (worksId); type 2: a comment (evaluateId). Toggles. */
    static Object like(Call c) {
        Backend b = c.backend();
        String me = str(c.user().get("customerId"));
        String id = c.need("id", "点赞对象不能为空");
        int type = c.intField("type", 0);
        if (type == 2) {
            Map<String, Object> e = find(b.list("video.comments"), "evaluateId", id);
            if (e == null) throw new ApiError(1, "评论不存在");
            List<Map<String, Object>> likes = b.list("video.commentLikes");
            for (Map<String, Object> l : likes) {
                if (str(l.get("customerId")).equals(me) && str(l.get("id")).equals(id)) {
                    likes.remove(l);
                    return reply("已取消点赞", null);
                }
            }
            likes.add(map("customerId", me, "id", id));
            return reply("点赞成功", null);
        }
        if (type != 1) throw new ApiError(1, "点赞类型错误");
        if (find(b.list("video.works"), "worksId", id) == null) throw new ApiError(1, "作品不存在");
        List<Map<String, Object>> likes = b.list("video.likes");
        for (Map<String, Object> l : likes) {
            if (str(l.get("customerId")).equals(me) && str(l.get("id")).equals(id)) {
                likes.remove(l);
                return reply("已取消点赞", null);
            }
        }
        likes.add(map("customerId", me, "id", id));
        return reply("点赞成功", null);
    }

    // ------------------------------------------------------------------ comments

    static Object comment(Call c) {
        Backend b = c.backend();
        Map<String, Object> u = c.user();
        String works = c.need("sourceId", "作品不能为空");
        if (find(b.list("video.works"), "worksId", works) == null) throw new ApiError(1, "作品不存在");
        String text = c.need("evaluateCentext", "评论内容不可以为空");
        b.list("video.comments").add(map("evaluateId", "E" + b.nextId(), "sourceId", works,
                "sourceType", c.intField("sourceType", 1), "customerId", u.get("customerId"),
                "customerHead", str(u.get("customerHead")), "customerName", str(u.get("customerName")),
                "evaluateCentext", text, "createTime", Backend.now(), "updateTime", Backend.now(), "snapshotUrl", ""));
        return reply("评论成功", null);
    }

    /** PageData<CommentRecord> of a work, newest first. */
    static Object comments(Call c) {
        Backend b = c.backend();
        String me = str(c.user().get("customerId"));
        String works = c.need("workId", "作品不能为空");
        List<Map<String, Object>> out = new ArrayList<>();
        List<Map<String, Object>> all = b.list("video.comments");
        for (int i = all.size() - 1; i >= 0; i--) {
            Map<String, Object> e = all.get(i);
            if (!str(e.get("sourceId")).equals(works)) continue;
            int likes = 0;
            boolean liked = false;
            for (Map<String, Object> l : b.list("video.commentLikes")) {
                if (str(l.get("id")).equals(e.get("evaluateId"))) {
                    likes++;
                    if (str(l.get("customerId")).equals(me)) liked = true;
                }
            }
            Map<String, Object> m = new java.util.LinkedHashMap<>(e);
            m.put("flagLike", liked ? 1 : 0);
            m.put("likeCount", String.valueOf(likes));
            out.add(m);
        }
        return page(out, c.intField("pageNum", 1), c.intField("pageSize", 20));
    }

    // ------------------------------------------------------------------ publishing

    /** The VOD account of the NOS upload stand-in (accid = the user's vodAccId, token = their IM token). */
    private static Map<String, Object> vodUser(Call c) {
        String accid = c.f("accid");
        String token = c.f("token");
        synchronized (c.backend()) {
            for (Map<String, Object> u : c.backend().users.values()) {
                if (!accid.isEmpty() && accid.equals(u.get("vodAccId")) && token.equals(u.get("neteaseToken"))) return u;
            }
        }
        throw new ApiError(401, "点播账号校验失败");
    }

    /** Upload init: a token, bucket and object name for one file, kept until the file arrives. */
    static Object uploadInit(Call c) {
        Backend b = c.backend();
        Map<String, Object> u = vodUser(c);
        String name = c.need("originFileName", "文件名不能为空");
        String token = "nos" + b.nextId();
        String object = java.util.UUID.randomUUID() + "/" + name;
        b.list("video.uploadInits").add(map("token", token, "bucket", "vod-bucket", "object", object,
                "name", name, "callbackUrl", c.f("callbackUrl"), "customerId", u.get("customerId")));
        return map("token", token, "bucket", "vod-bucket", "object", object);
    }

    /** Stores the uploaded video file and answers as the NOS callback does: {"ret": {"vid": ...}}. */
    static Object upload(Call c) {
        Backend b = c.backend();
        Map<String, Object> init = find(b.list("video.uploadInits"), "token", c.f("x-nos-token"));
        if (init == null || !str(init.get("object")).equals(c.f("object"))) throw new ApiError(403, "上传凭证无效");
        Part p = c.file("file");
        if (p == null || p.data.length == 0) throw new ApiError(1, "请选择要上传的文件");
        String id = b.storeFile(p);
        long vid = b.nextId();
        b.list("video.uploads").add(map("vid", vid, "fileId", id, "name", init.get("name"),
                "customerId", init.get("customerId")));
        return Backend.raw(map("ret", map("vid", vid, "fileId", id)));
    }

    /** A new work from an uploaded video (videoId = the vid the upload answered). */
    static Object publish(Call c) {
        Backend b = c.backend();
        Map<String, Object> u = c.user();
        String vid = c.need("videoId", "请先上传视频");
        Map<String, Object> up = find(b.list("video.uploads"), "vid", vid);
        if (up == null || !str(up.get("customerId")).equals(str(u.get("customerId")))) throw new ApiError(1, "视频不存在");
        String text = c.need("videoDescription", "请输入描述内容");
        String url = b.baseUrl() + "files/" + up.get("fileId");
        Map<String, Object> w = map("worksId", "W" + b.nextId(), "videoId", Long.parseLong(vid),
                "customerId", u.get("customerId"), "customerName", str(u.get("customerName")),
                "customerHead", str(u.get("customerHead")), "videoDescription", text, "videoName", str(up.get("name")),
                "lookStatus", c.intField("lookStatus", 1), "latitudeNum", num(c.f("latitudeNum")),
                "longitudeNum", num(c.f("longitudeNum")), "shdMp4Url", url, "hdMp4Url", url, "sdMp4Url", url,
                "videoOrigurl", url, "createTime", Backend.now(), "likeNum", 0);
        b.list("video.works").add(w);
        return reply("发布成功", null);
    }

    // ------------------------------------------------------------------ live rooms

    /** LiveVideoBean of a room as the user sees it. */
    private static Map<String, Object> liveBean(Backend b, Map<String, Object> l, String me) {
        Map<String, Object> m = with(map("channelId", "", "channelImage", "", "channelName", "", "channelStatus", 1,
                "chatRoomId", "", "createTime", Backend.now(), "createUser", "", "customerHead", "", "customerId", "",
                "customerName", "", "delFlag", 0, "flagFollow", 0, "hlsPullUrl", "", "httpPullUrl", "", "liveId", "",
                "lookNum", 0, "pushUrl", "", "remark", "", "roomId", "", "rtmpPullUrl", "", "searchValue", "",
                "updateTime", Backend.now(), "updateUser", "", "version", 1), l);
        m.put("flagFollow", following(b, me, str(l.get("customerId"))) ? 1 : 0);
        return m;
    }

    /** Rooms now live (channelStatus 1), newest first; type 2 is the home list. */
    static Object lives(Call c) {
        Backend b = c.backend();
        String me = str(c.user().get("customerId"));
        List<Map<String, Object>> out = new ArrayList<>();
        List<Map<String, Object>> all = b.list("video.lives");
        for (int i = all.size() - 1; i >= 0; i--) {
            if (num(all.get(i).get("channelStatus")) == 1) out.add(liveBean(b, all.get(i), me));
        }
        return page(out, c.intField("pageNum", 1), c.intField("pageSize", 20));
    }

    /**
     * A new live room of the user: the channel, AV room, chat room and stream URLs (LiveEnterRoomBean). The finish
     * page posts its feedback here too, as channelName with no image: that ends the user's open room.
     */
    static Object createLive(Call c) {
        Backend b = c.backend();
        Map<String, Object> u = c.user();
        if (c.f("channelImage").isEmpty()) {
            List<Map<String, Object>> all = b.list("video.lives");
            for (int i = all.size() - 1; i >= 0; i--) {
                Map<String, Object> l = all.get(i);
                if (str(l.get("customerId")).equals(str(u.get("customerId"))) && num(l.get("channelStatus")) == 1) {
                    l.put("channelStatus", 0);
                    l.put("remark", c.f("channelName"));
                    return reply("感谢您的反馈", null);
                }
            }
        }
        String name = c.need("channelName", "请输入标题");
        String image = c.need("channelImage", "请上传封面");
        long id = b.nextId();
        String stream = "live" + id;
        Map<String, Object> l = map("liveId", "L" + id, "channelId", "C" + id, "roomId", "R" + id,
                "chatRoomId", String.valueOf(b.nextId()), "channelName", name, "channelImage", image, "channelStatus", 1,
                "customerId", u.get("customerId"), "customerName", str(u.get("customerName")),
                "customerHead", str(u.get("customerHead")), "lookNum", 0,
                "pushUrl", "rtmp://127.0.0.1/live/" + stream, "rtmpPullUrl", "rtmp://127.0.0.1/live/" + stream,
                "hlsPullUrl", "http://127.0.0.1/live/" + stream + ".m3u8", "httpPullUrl", "http://127.0.0.1/live/" + stream + ".flv",
                "createTime", Backend.now());
        b.list("video.lives").add(l);
        return map("channelId", l.get("channelId"), "roomId", l.get("roomId"), "chatRoomId", l.get("chatRoomId"),
                "rtmpPullUrl", l.get("rtmpPullUrl"), "hlsPullUrl", l.get("hlsPullUrl"), "pushUrl", l.get("pushUrl"));
    }

    // ------------------------------------------------------------------ helpers

    private static Map<String, Object> find(List<Map<String, Object>> l, String key, String value) {
        for (Map<String, Object> m : l) if (str(m.get(key)).equals(value)) return m;
        return null;
    }

    private static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    private static int num(Object o) {
        if (o instanceof Number) return ((Number) o).intValue();
        try {
            return (int) Double.parseDouble(str(o).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
