/*
 * Stand-in for the app's backend server (see StubServer): the in-memory data and every endpoint
 * of api/ApiService, each answer computed from what was sent. Seeded only with what the app
 * cannot create: categories, topics, tasks and settings. Stub-only endpoints under /stub/.
 */
package stubserver;

import stubserver.StubServer.Part;
import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

class Backend {

    static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").withZone(ZONE);
    static final int PER_PAGE = 10;
    static final String[] WORDS = {"赌博", "毒品", "枪支", "违禁"};
    static final int[] SIGN_AWARD = {5, 5, 10, 10, 15, 15, 30};
    /** Daily tasks: id, name, desc, counted action, total, award. */
    static final String[][] DAILY = {
            {"8", "发布帖子", "每天发布1条帖子", "post", "1", "10"},
            {"9", "评论", "每天评论3次", "comment", "3", "10"},
            {"10", "点赞", "每天点赞5次", "up", "5", "5"},
            {"11", "分享", "每天分享1次", "share", "1", "5"}};

    static class User { String id, nick, avatar = ""; int gender, score, streak; LocalDate lastSign; }
    static class Session { String user, token; boolean expired, closed; }
    static class Media { String id, type, channel, name; byte[] data; }
    static class Feed { String id, user, content, category, topic; int type, shares, views; long time;
        List<String> images = new ArrayList<>(), video = new ArrayList<>(); Set<String> ups = new HashSet<>(), downs = new HashSet<>(); }
    static class Topic { String id, title, content, lead; }
    static class Comment { String id, feed, parent, user, content; long time; boolean deleted;
        List<String> images = new ArrayList<>(); Set<String> ups = new HashSet<>(); }
    static class Note { String id, user, trigger, content, icon, link, targetId, targetType, typeName; long time; boolean read; }

    final String root;
    final Random random = new Random();
    int seq = 1000;
    /** The API path (e.g. "comments/1042") whose next request fails with 500. */
    String failing;
    String minimumVersion = "1.0.0";
    final Map<String, User> users = new HashMap<>();
    final Map<String, String> userByKey = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, Media> media = new HashMap<>();
    final Map<String, Feed> feeds = new LinkedHashMap<>();
    final Map<String, Topic> topics = new LinkedHashMap<>();
    final Map<String, Comment> comments = new LinkedHashMap<>();
    final List<Note> notes = new ArrayList<>();
    final Map<String, String[]> categories = new LinkedHashMap<>();
    final Map<String, Integer> searches = new HashMap<>();
    final Map<String, Integer> actions = new HashMap<>();
    final Map<String, Set<String>> served = new HashMap<>();

    Backend(String root) {
        this.root = root;
        User system = user("system", "爱宠星球");
        String[][] cats = {{"250", "猫咪", null}, {"251", "萌宠日常", "250"}, {"252", "猫咪健康", "250"},
                {"260", "狗狗", null}, {"261", "狗狗训练", "260"}, {"262", "狗狗健康", "260"}, {"270", "其他", null}};
        for (String[] c : cats) categories.put(c[0], c);
        String[][] seedTopics = {{"猫咪挑食怎么办？", "家里的猫只吃一种猫粮，换粮就不吃，大家都是怎么解决的？"},
                {"第一次养狗要准备什么？", "说说你给新来的狗狗准备了哪些东西。"},
                {"宠物夏天怎么防暑？", "天热了，分享一下你家毛孩子的避暑办法。"}};
        for (String[] t : seedTopics) {
            Topic topic = new Topic();
            topic.id = next();
            topic.title = t[0];
            topic.content = t[1];
            topics.put(topic.id, topic);
            topic.lead = feed(system.id, 4, t[1], "251", topic.id).id;
        }
        for (String w : new String[]{"猫粮", "狗狗训练", "驱虫", "绝育", "猫砂"}) searches.put(w, 1);
    }

    String next() {
        return String.valueOf(++seq);
    }

    Reply handle(Req r) {
        String path = r.path;
        if (path.startsWith("/media/")) {
            Media m = media.get(path.split("/")[2]);
            if (m == null) throw new Reply(404, map("message", "no such file"));
            String type = URLConnection.guessContentTypeFromName(m.name);
            return new Reply(200, m.data, type != null ? type : "application/octet-stream");
        }
        if (path.startsWith("/stub/")) return stub(r, path.substring(6));
        if (!path.startsWith("/api/v1/")) throw new Reply(404, map("message", "not found"));
        r.path = path.substring(8);
        if (r.path.equals(failing)) {
            failing = null;
            throw new Reply(500, map("message", "failed on request"));
        }
        String key = r.method + " " + r.path;
        if (r.method.equals("GET") && r.path.matches("(feeds|topics|comments|comments/detail)/[^/]+")) {
            r.id = r.path.substring(r.path.lastIndexOf('/') + 1);
            key = "GET " + r.path.substring(0, r.path.lastIndexOf('/')) + "/{id}";
        }
        boolean login = key.startsWith("POST sms/") || key.equals("POST wechat/authorizations") || key.endsWith("authorizations/current");
        if (!login && !r.token.isEmpty()) {
            Session s = sessions.get(r.token);
            // An unknown, expired or superseded token: 203 makes the app renew it and retry.
            if (s == null || s.expired || s.closed || !s.token.equals(r.token)) {
                throw new Reply(203, map("message", "token expired", "status_code", 203));
            }
            r.user = s.user;
        }
        switch (key) {
            case "POST sms/token": return smsToken(r);
            case "POST sms/authorizations": return smsLogin(r);
            case "POST wechat/authorizations": return login("w:" + need(r.p("code")), "微信用户");
            case "PUT authorizations/current": return refresh(r);
            case "DELETE authorizations/current": return logout(r);
            case "POST medium": return upload(r);
            case "GET user": return userInfo(me(r));
            case "PATCH user": return patchUser(r);
            case "GET user/feeds": return page(r, sorted(feeds.values(), f -> f.user.equals(me(r).id)), this::feedJson);
            case "GET topics": return topicPage(r);
            case "GET feeds": return page(r, sorted(feeds.values(), f -> matches(f, r.p("type"), r.p("media"))), this::feedJson);
            case "GET feeds/{id}": return feedDetail(r);
            case "GET topics/{id}": return topicFeeds(r);
            case "POST feeds/search": return search(r);
            case "POST feeds": return createFeed(r);
            case "POST behaviors": return behavior(r);
            case "GET fountains": return fountains(r);
            case "POST feeds/up": return upFeed(r, true);
            case "POST feeds/down": return upFeed(r, false);
            case "POST comments": return createComment(r);
            case "GET comments/{id}": return page(r, sorted(comments.values(), c -> c.feed.equals(r.id) && c.parent == null), this::commentJson);
            case "GET comments/detail/{id}": return replies(r);
            case "POST comments/up": return upComment(r);
            case "DELETE comments": return deleteComment(r);
            case "GET user/comments": return myComments(r);
            case "GET user/notifications": return notifications(r);
            case "GET user/summary": return summary(me(r));
            case "POST users/audit": return new Reply(200, map("invalid", sensitive(r.p("content"))));
            case "GET settings/aichong_android": return new Reply(200, settings());
            case "GET categories": return categories();
            case "GET tasks": return new Reply(200, tasks(me(r)));
            case "POST tasks": return completeTask(r);
            case "GET tasks/count": return taskCount(me(r));
            default: throw new Reply(404, map("message", "not found"));
        }
    }

    /** Stub-only calls for tests and the start command. */
    Reply stub(Req r, String what) {
        switch (what) {
            case "sms":
                return new Reply(200, map("mobile", r.p("mobile"), "code", smsCodes.get(r.p("mobile"))));
            case "expire":
                Session s = sessions.get(need(r.p("token")));
                if (s == null) throw new Reply(404, map("message", "unknown token"));
                s.expired = true;
                return new Reply(200, map("token", s.token, "expired", true));
            case "fail":
                failing = need(r.p("path"));
                return new Reply(200, map("path", failing));
            case "settings":
                minimumVersion = need(r.p("minimum_version"));
                return new Reply(200, settings());
            case "files/ichong-latest.apk":
                return new Reply(200, ("ichong " + latestVersion()).getBytes(StandardCharsets.UTF_8), "application/vnd.android.package-archive");
            default:
                throw new Reply(404, map("message", "not found"));
        }
    }

    // ---------------------------------------------------------------- users and sessions

    Reply smsToken(Req r) {
        String mobile = need(r.p("mobile"));
        String code = String.format("%04d", random.nextInt(10000));
        smsCodes.put(mobile, code);
        return new Reply(201, map("message", "验证码已发送", "code", code));
    }

    Reply smsLogin(Req r) {
        String mobile = need(r.p("mobile"));
        String code = r.p("code");
        if (code == null || !code.equals(smsCodes.get(mobile))) throw new Reply(401, map("message", "验证码错误"));
        smsCodes.remove(mobile);
        return login("m:" + mobile, "用户" + mobile.substring(Math.max(0, mobile.length() - 4)));
    }

    Reply login(String key, String nick) {
        String id = userByKey.get(key);
        if (id == null) {
            id = user(key, nick).id;
            users.get(id).nick = key.startsWith("w:") ? nick + id : nick;
        }
        Session s = new Session();
        s.user = id;
        s.token = UUID.randomUUID().toString();
        sessions.put(s.token, s);
        return new Reply(201, tokenJson(s));
    }

    User user(String key, String nick) {
        User u = new User();
        u.id = next();
        u.nick = nick;
        users.put(u.id, u);
        userByKey.put(key, u.id);
        return u;
    }

    /** A current or expired token gets a new one; a superseded one gets the session's current token. */
    Reply refresh(Req r) {
        Session s = sessions.get(r.token);
        if (s == null || s.closed) throw new Reply(401, map("message", "请重新登录"));
        if (s.token.equals(r.token) || s.expired) {
            s.token = UUID.randomUUID().toString();
            s.expired = false;
            sessions.put(s.token, s);
        }
        return new Reply(200, tokenJson(s));
    }

    Reply logout(Req r) {
        Session s = sessions.get(r.token);
        if (s != null) s.closed = true;
        return new Reply(204, null);
    }

    Map<String, Object> tokenJson(Session s) {
        return map("access_token", s.token, "token_type", "Bearer", "expires_in", 7200);
    }

    User me(Req r) {
        if (r.user == null) throw new Reply(401, map("message", "请登录"));
        return users.get(r.user);
    }

    Reply userInfo(User u) {
        long unread = notes.stream().filter(n -> n.user.equals(u.id) && !n.read).count();
        return new Reply(200, map("data", map("id", u.id, "nick", u.nick, "avatar", u.avatar, "gender", u.gender,
                "notification_count", unread)));
    }

    Reply patchUser(Req r) {
        User u = me(r);
        String nick = r.p("nick"), gender = r.p("gender"), avatar = r.p("avatar");
        if (nick != null && !nick.isEmpty()) {
            if (sensitive(nick)) throw new Reply(422, map("message", "含有敏感词"));
            u.nick = nick;
        }
        if (gender != null && gender.matches("[012]")) u.gender = Integer.parseInt(gender);
        if (avatar != null) u.avatar = avatar;
        return userInfo(u);
    }

    Reply summary(User u) {
        List<Feed> mine = feeds.values().stream().filter(f -> f.user.equals(u.id)).collect(Collectors.toList());
        List<Comment> said = comments.values().stream().filter(c -> c.user.equals(u.id) && !c.deleted).collect(Collectors.toList());
        return new Reply(200, map("view_count", mine.stream().mapToInt(f -> f.views).sum(),
                "share_count", mine.stream().mapToInt(f -> f.shares).sum(),
                "comment_count", said.size(), "feed_count", mine.size(),
                "up_count", mine.stream().mapToInt(f -> f.ups.size()).sum() + said.stream().mapToInt(c -> c.ups.size()).sum(),
                "score", u.score));
    }

    Reply notifications(Req r) {
        User u = me(r);
        List<Map<String, Object>> data = new ArrayList<>();
        for (int i = notes.size() - 1; i >= 0; i--) {
            Note n = notes.get(i);
            if (!n.user.equals(u.id)) continue;
            User t = users.get(n.trigger);
            data.add(map("id", n.id, "created_at", TIME.format(Instant.ofEpochMilli(n.time)), "data", map(
                    "content", n.content, "icon", n.icon, "link", n.link,
                    "trigger", map("id", t.id, "nick", t.nick, "avatar", t.avatar),
                    "target", n.targetId == null ? null : map("id", n.targetId, "type", n.targetType, "type_name", n.typeName))));
            n.read = true;
        }
        return new Reply(200, map("data", data));
    }

    void notify(String to, String from, String content, String icon, String link, String targetType, String targetId) {
        if (to.equals(from)) return;
        Note n = new Note();
        n.id = next();
        n.user = to;
        n.trigger = from;
        n.content = content;
        n.icon = icon;
        n.link = link;
        n.targetType = targetType;
        n.targetId = targetId;
        n.typeName = "feed".equals(targetType) ? "帖子" : "评论";
        n.time = System.currentTimeMillis();
        notes.add(n);
    }

    // ---------------------------------------------------------------- media and posts

    Reply upload(Req r) {
        me(r);
        Part file = r.parts.values().stream().filter(p -> p.filename != null).findFirst()
                .orElseThrow(() -> new Reply(422, map("message", "没有文件")));
        Media m = new Media();
        m.id = next();
        m.type = r.p("type");
        m.channel = r.p("channel");
        m.name = file.filename.isEmpty() ? "file" : file.filename;
        m.data = file.data;
        media.put(m.id, m);
        return new Reply(201, map("data", map("id", m.id, "path", mediaUrl(m.id))));
    }

    String mediaUrl(String id) {
        try {
            return root + "media/" + id + "/" + URLEncoder.encode(media.get(id).name, "UTF-8").replace("+", "%20");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    Feed feed(String user, int type, String content, String category, String topic) {
        Feed f = new Feed();
        f.id = next();
        f.user = user;
        f.type = type;
        f.content = content == null ? "" : content;
        f.category = category;
        f.topic = topic;
        f.time = System.currentTimeMillis();
        feeds.put(f.id, f);
        return f;
    }

    Reply createFeed(Req r) {
        User u = me(r);
        String type = need(r.p("type")), category = need(r.p("category_id")), topic = r.p("topic_id");
        if (!type.matches("[034]") || !categories.containsKey(category)) throw new Reply(422, map("message", "类型或分类不存在"));
        if (type.equals("4") && (topic == null || !topics.containsKey(topic))) throw new Reply(422, map("message", "话题不存在"));
        List<String> images = known(r.all("images[]"));
        String video = r.p("video");
        List<String> videos = known(video == null || video.isEmpty() ? new ArrayList<>() : Arrays.asList(video.split(",")));
        if (sensitive(r.p("content"))) throw new Reply(422, map("message", "含有敏感词"));
        Feed f = feed(u.id, Integer.parseInt(type), r.p("content"), category, type.equals("4") ? topic : null);
        f.images.addAll(images);
        f.video.addAll(videos);
        act(u, "post");
        return new Reply(201, map("data", feedJson(f)));
    }

    List<String> known(List<String> ids) {
        for (String id : ids) if (!media.containsKey(id)) throw new Reply(422, map("message", "资源不存在：" + id));
        return ids;
    }

    boolean matches(Feed f, String type, String mediaType) {
        if (type != null && !type.isEmpty() && !type.equals(String.valueOf(f.type))) return false;
        if ("1".equals(mediaType)) return f.video.isEmpty() && !f.images.isEmpty();
        if ("2".equals(mediaType)) return !f.video.isEmpty();
        return true;
    }

    Reply feedDetail(Req r) {
        Feed f = feeds.get(r.id);
        if (f == null && topics.containsKey(r.id)) f = feeds.get(topics.get(r.id).lead);
        if (f == null) throw new Reply(404, map("message", "帖子不存在"));
        f.views++;
        return new Reply(200, map("data", feedJson(f)));
    }

    /** One card per topic: its newest answer, or its lead post before anyone answers. */
    Reply topicPage(Req r) {
        List<Feed> cards = new ArrayList<>();
        for (Topic t : topics.values()) {
            List<Feed> answers = sorted(feeds.values(), f -> t.id.equals(f.topic) && !f.id.equals(t.lead));
            cards.add(answers.isEmpty() ? feeds.get(t.lead) : answers.get(0));
        }
        return page(r, cards, this::feedJson);
    }

    Reply topicFeeds(Req r) {
        Topic t = topics.get(r.id);
        if (t == null) throw new Reply(404, map("message", "话题不存在"));
        return page(r, sorted(feeds.values(), f -> t.id.equals(f.topic) && !f.id.equals(t.lead)), this::feedJson);
    }

    Reply search(Req r) {
        String keyword = need(r.p("keyword")).trim().toLowerCase();
        searches.merge(keyword, 1, Integer::sum);
        return page(r, sorted(feeds.values(), f -> matches(f, r.p("type"), r.p("media")) && (f.content.toLowerCase().contains(keyword)
                || users.get(f.user).nick.toLowerCase().contains(keyword)
                || (f.topic != null && topics.get(f.topic).title.toLowerCase().contains(keyword)))), this::feedJson);
    }

    /** A fresh batch of posts per user (or device) on every call, starting over once all were served. */
    Reply fountains(Req r) {
        String uid = r.p("uid") == null ? "" : r.p("uid");
        int count = r.p("count") == null ? PER_PAGE : Integer.parseInt(r.p("count"));
        Set<String> seen = served.computeIfAbsent(uid.isEmpty() ? "device:" + r.p("device_id") : uid, k -> new HashSet<>());
        List<Feed> all = sorted(feeds.values(), f -> !f.downs.contains(uid));
        List<Feed> batch = all.stream().filter(f -> !seen.contains(f.id)).limit(count).collect(Collectors.toList());
        if (batch.size() < count) {
            seen.clear();
            all.stream().filter(f -> !batch.contains(f)).limit(count - batch.size()).forEach(batch::add);
        }
        batch.forEach(f -> seen.add(f.id));
        return new Reply(200, map("data", batch.stream().map(this::feedJson).collect(Collectors.toList()),
                "meta", meta(1, 1, batch.size())));
    }

    Reply upFeed(Req r, boolean up) {
        User u = me(r);
        Feed f = feeds.get(need(r.p("id")));
        if (f == null) throw new Reply(404, map("message", "帖子不存在"));
        if (up && f.ups.add(u.id)) {
            act(u, "up");
            notify(f.user, u.id, "赞了你的帖子", "up", feedLink(f), "feed", f.id);
        } else if (!up && f.downs.add(u.id)) {
            notify(f.user, u.id, "踩了你的帖子", "down", feedLink(f), "feed", f.id);
        }
        return new Reply(200, map("up_count", f.ups.size()));
    }

    /** Behaviors: act is the target id, type the action; only shares change anything here. */
    Reply behavior(Req r) {
        if ("share".equals(r.p("type"))) {
            String target = r.p("act");
            Feed f = feeds.get(target);
            if (f == null && comments.containsKey(target)) f = feeds.get(comments.get(target).feed);
            if (f != null) f.shares++;
            String uid = r.user != null ? r.user : r.p("uid");
            if (uid != null && users.containsKey(uid)) act(users.get(uid), "share");
        }
        return new Reply(201, map("message", "ok"));
    }

    String feedLink(Feed f) {
        return f.type == 4 ? "ichong://topics.view?id=" + f.topic
                : "ichong://feeds.view?id=" + f.id + "&media=" + (f.video.isEmpty() ? "image" : "video");
    }

    Map<String, Object> feedJson(Feed f) {
        Topic t = f.topic == null ? null : topics.get(f.topic);
        String[] c = categories.get(f.category);
        Map<String, Object> json = map("id", f.id, "type", f.type, "title", "", "content", f.content,
                "created_at", TIME.format(Instant.ofEpochMilli(f.time)),
                "comment_count", comments.values().stream().filter(x -> x.feed.equals(f.id) && !x.deleted).count(),
                "up_count", f.ups.size(), "share_count", f.shares,
                "images", f.images.stream().map(this::mediaUrl).collect(Collectors.toList()),
                "video", f.video.isEmpty() ? "" : mediaUrl(f.video.get(0)),
                "video_info", map("width", 0, "height", 0, "duration", 0),
                "category_info", map("id", c[0], "name", c[1]),
                "author_info", author(f.user));
        if (t != null) {
            List<Feed> all = feeds.values().stream().filter(x -> t.id.equals(x.topic)).collect(Collectors.toList());
            json.put("topic", map("id", t.id, "title", t.title, "content", t.content,
                    "up_count", all.stream().mapToInt(x -> x.ups.size()).sum(), "comment_count", all.size() - 1));
        }
        return json;
    }

    Map<String, Object> author(String id) {
        User u = users.get(id);
        return map("id", u.id, "nick", u.nick, "avatar", u.avatar);
    }

    // ---------------------------------------------------------------- comments

    Reply createComment(Req r) {
        User u = me(r);
        String content = r.p("content");
        Feed f = feeds.get(need(r.p("feed_id")));
        if (f == null) throw new Reply(404, map("message", "帖子不存在"));
        String parentId = r.p("reply_id");
        Comment parent = parentId == null || parentId.isEmpty() ? null : comments.get(parentId);
        if (parent != null && parent.deleted || parent == null && parentId != null && !parentId.isEmpty()) {
            throw new Reply(404, map("message", "评论不存在"));
        }
        if (content == null || content.isEmpty() || sensitive(content)) throw new Reply(422, map("message", "内容不合法"));
        Comment c = new Comment();
        c.id = next();
        c.feed = f.id;
        c.parent = parent == null ? null : parent.id;
        c.user = u.id;
        c.content = content;
        c.images.addAll(known(r.all("images[]")));
        c.time = System.currentTimeMillis();
        comments.put(c.id, c);
        act(u, "comment");
        if (parent != null) {
            notify(parent.user, u.id, "回复了你的评论：" + content, "comment", "ichong://comments.view?id=" + parent.id, "comment", parent.id);
        } else {
            notify(f.user, u.id, "评论了你的帖子：" + content, "comment", feedLink(f), "feed", f.id);
        }
        return new Reply(201, map("data", commentJson(c)));
    }

    Reply replies(Req r) {
        Comment main = comments.get(r.id);
        if (main == null || main.deleted) throw new Reply(404, map("message", "评论不存在"));
        Reply page = page(r, sorted(comments.values(), c -> main.id.equals(c.parent)), this::commentJson);
        ((Map<String, Object>) page.body).put("main", commentJson(main));
        return page;
    }

    Reply upComment(Req r) {
        User u = me(r);
        Comment c = comments.get(need(r.p("id")));
        if (c == null || c.deleted) throw new Reply(404, map("message", "评论不存在"));
        if (c.ups.add(u.id)) {
            act(u, "up");
            notify(c.user, u.id, "赞了你的评论", "up", "ichong://comments.view?id=" + c.id, "comment", c.id);
        }
        return new Reply(200, map("up_count", c.ups.size()));
    }

    /** Only the author may delete; the replies under the comment go with it. */
    Reply deleteComment(Req r) {
        User u = me(r);
        Comment c = comments.get(need(r.p("id")));
        if (c == null || c.deleted) throw new Reply(404, map("message", "评论不存在"));
        if (!c.user.equals(u.id)) throw new Reply(403, map("message", "只能删除自己的评论"));
        List<String> gone = new ArrayList<>(Arrays.asList(c.id));
        for (int i = 0; i < gone.size(); i++) {
            String id = gone.get(i);
            comments.get(id).deleted = true;
            comments.values().stream().filter(x -> id.equals(x.parent) && !x.deleted).forEach(x -> gone.add(x.id));
        }
        return new Reply(204, null);
    }

    Reply myComments(Req r) {
        User u = me(r);
        return page(r, sorted(comments.values(), c -> c.user.equals(u.id)), c -> {
            Map<String, Object> json = commentJson(c);
            json.put("parent", c.parent == null ? null : commentJson(comments.get(c.parent)));
            return json;
        });
    }

    Map<String, Object> commentJson(Comment c) {
        return map("id", c.id, "content", c.content, "created_at", TIME.format(Instant.ofEpochMilli(c.time)),
                "up_count", c.ups.size(),
                "reply_count", comments.values().stream().filter(x -> c.id.equals(x.parent) && !x.deleted).count(),
                "images", c.images.stream().map(this::mediaUrl).collect(Collectors.toList()),
                "author_info", author(c.user), "feed", feedJson(feeds.get(c.feed)));
    }

    // ---------------------------------------------------------------- tasks, settings, checks

    LocalDate today() {
        return LocalDate.now(ZONE);
    }

    /** Days signed in the running week: a missed day, or a day after the 7th, starts over. */
    int streak(User u) {
        if (u.lastSign == null) return 0;
        if (u.lastSign.equals(today())) return u.streak;
        return u.lastSign.equals(today().minusDays(1)) && u.streak < 7 ? u.streak : 0;
    }

    int done(User u, String action) {
        return actions.getOrDefault(u.id + "|" + today() + "|" + action, 0);
    }

    /** Counts a user's action of the day; a daily task pays its award once, when it is reached. */
    void act(User u, String action) {
        int n = actions.merge(u.id + "|" + today() + "|" + action, 1, Integer::sum);
        for (String[] d : DAILY) {
            if (d[3].equals(action) && n == Integer.parseInt(d[4])) u.score += Integer.parseInt(d[5]);
        }
    }

    List<Map<String, Object>> tasks(User u) {
        List<Map<String, Object>> list = new ArrayList<>();
        int streak = streak(u);
        boolean signedToday = today().equals(u.lastSign);
        for (int day = 1; day <= 7; day++) {
            list.add(map("id", String.valueOf(day), "name", "签到", "desc", "连续签到第" + day + "天",
                    "title", String.format("%02d天", day), "group_name", "签到任务", "progress", day <= streak ? 1 : 0,
                    "total", 1, "award_value", SIGN_AWARD[day - 1], "complete", day <= streak,
                    "available", !signedToday && day == streak + 1));
        }
        for (String[] d : DAILY) {
            int total = Integer.parseInt(d[4]);
            list.add(map("id", d[0], "name", d[1], "desc", d[2], "title", "", "group_name", "每日任务",
                    "progress", Math.min(done(u, d[3]), total), "total", total, "award_value", Integer.parseInt(d[5]),
                    "complete", done(u, d[3]) >= total, "available", false));
        }
        return list;
    }

    /** Only today's sign-in can be completed by hand; the daily tasks complete themselves. */
    Reply completeTask(Req r) {
        User u = me(r);
        String id = need(r.p("task_id"));
        int day = streak(u) + 1;
        if (today().equals(u.lastSign) || !id.equals(String.valueOf(day))) throw new Reply(422, map("message", "不能完成该任务"));
        u.streak = day;
        u.lastSign = today();
        u.score += SIGN_AWARD[day - 1];
        notify(u.id, userByKey.get("system"), "签到成功，获得" + SIGN_AWARD[day - 1] + "积分", "up", "ichong://task", null, null);
        return new Reply(201, map("task_id", id, "award_value", SIGN_AWARD[day - 1], "score", u.score));
    }

    Reply taskCount(User u) {
        int complete = today().equals(u.lastSign) ? 1 : 0;
        for (String[] d : DAILY) if (done(u, d[3]) >= Integer.parseInt(d[4])) complete++;
        return new Reply(200, map("total", 1 + DAILY.length, "complete", complete));
    }

    Reply categories() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] c : categories.values()) {
            if (c[2] != null) continue;
            List<Map<String, Object>> children = new ArrayList<>();
            for (String[] child : categories.values()) {
                if (c[0].equals(child[2])) children.add(map("id", child[0], "title", child[1], "feed_count", feedCount(child[0])));
            }
            list.add(map("id", c[0], "title", c[1], "children", children.isEmpty() ? null : children,
                    "feed_count", feedCount(c[0]) + children.stream().mapToLong(x -> (Long) x.get("feed_count")).sum()));
        }
        return new Reply(200, list);
    }

    long feedCount(String category) {
        return feeds.values().stream().filter(f -> f.category.equals(category)).count();
    }

    boolean sensitive(String content) {
        return content != null && Arrays.stream(WORDS).anyMatch(content::contains);
    }

    String latestVersion() {
        return "1.2.0";
    }

    Map<String, Object> settings() {
        List<String> hot = searches.entrySet().stream().sorted(Map.Entry.<String, Integer>comparingByValue().reversed())
                .limit(8).map(Map.Entry::getKey).collect(Collectors.toList());
        return map("hot_search", hot, "version_requirement", map("minimum_version", minimumVersion,
                "latest_version", map("version", latestVersion(), "logo", "", "desc", "新版本 " + latestVersion(),
                        "url", root + "stub/files/ichong-latest.apk")));
    }

    // ---------------------------------------------------------------- helpers

    static String need(String value) {
        if (value == null || value.isEmpty()) throw new Reply(422, map("message", "参数缺失"));
        return value;
    }

    /** Newest first (ids grow with time); deleted comments are left out. */
    static <T> List<T> sorted(java.util.Collection<T> items, Predicate<T> keep) {
        return items.stream().filter(keep).filter(x -> !(x instanceof Comment && ((Comment) x).deleted))
                .sorted(Comparator.comparingInt(x -> -Integer.parseInt(x instanceof Feed ? ((Feed) x).id : ((Comment) x).id)))
                .collect(Collectors.toList());
    }

    static <T> Reply page(Req r, List<T> items, Function<T, Map<String, Object>> json) {
        int page = r.page(), last = Math.max(1, (items.size() + PER_PAGE - 1) / PER_PAGE);
        List<Map<String, Object>> data = items.stream().skip((long) (page - 1) * PER_PAGE).limit(PER_PAGE)
                .map(json).collect(Collectors.toList());
        return new Reply(200, map("data", data, "meta", meta(page, last, items.size())));
    }

    /** Page numbers in both spellings: topics/{id} is read through currentPage/lastPage. */
    static Map<String, Object> meta(int page, int last, int total) {
        return map("current_page", page, "last_page", last, "per_page", PER_PAGE, "total", total,
                "currentPage", page, "lastPage", last);
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
