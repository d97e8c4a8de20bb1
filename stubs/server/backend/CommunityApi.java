/*
 * Part of the stand-in backend (see Backend.java): the community (package community) — activities
 * with enrolment, interest, comments and likes; hot topics (essences) with their comments and
 * participation posts (subs); neighbourhood posts and idle items (topics) with comments and likes;
 * topic marks; reports of posts; my posts and my replies.
 *
 * Its state lives under these keys of data.json (ids are strings, dates "yyyy-MM-dd HH:mm:ss",
 * the user lists hold user ids):
 *  - topics: {topicId, type ("01" neighbourhood post, "03" idle item), projectCode, projectName,
 *    userId, content, imgUrl (comma-separated), imgCount, addr, latitude, longitude, ldlePrice,
 *    createDate, belaudUsers[]}
 *  - topicComments: {commentId, topicId, parentId ("0" for a comment, else the comment it answers),
 *    userId, toUserId ("0" = none), content, createDate}
 *  - topicMarks: {markId, markName, rank, status}
 *  - essences: {essenceId, type ("01" article, else collects subs), projectCode ("" = every
 *    community), title, summary, imgOne, arrayMark[{type,content}], arrayContent[{type,content}],
 *    viewCount, createDate}
 *  - essenceSubs: {subEssenceId, essenceId, userId, content, imgUrl, isSync, latitude, longitude,
 *    projectCode, projectName, createDate, belaudUsers[]}
 *  - essenceComments: {commentId, essenceId, subEssenceId ("0" = on the essence itself), parentId,
 *    userId, toUserId, content, createDate}
 *  - activities: {activityId, projectCode, title, version, imgUrl, contentArray[{type,content}],
 *    description, activityType ("01" online, "02" offline), sponsor, contactor, mobile, fee, addr,
 *    beginDate, endDate, endEnrollDate, createDate, cancelled, upperLimitCount, urlName, urlAddr,
 *    enrollUsers[], interestUsers[]}
 *  - activityComments: {commentId, activityId, parentId, userId, toUserId, content, imgUrl,
 *    createDate, belaudUsers[]}
 *  - tips: the reports {tipId, type, objectId, content, userId, createDate}
 *  - neighbours: {userId, nickName, headImgUrl} of the seed neighbours who wrote the seed posts
 *    (they are no app users)
 * The report reasons are the option list "tipType" of "resources", which UserApi serves through
 * config/getResource.do.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

/**
 * Every route here is registered as USER, so request.session is always set by the time a handler
 * runs. Backend.serve runs each handler inside synchronized(backend), so the handlers read and
 * change backend.data directly without locks of their own.
 */
public final class CommunityApi {
    /**
     * Default page length when the app sends no pageSize. Hot-topic comments, participation posts
     * and activity comments always use it and ignore any pageSize sent.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Milliseconds in a day, used by daysLeft to round up partial days.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    /**
     * Holds the backend whose data object list() reads and grows.
     */
    private final Backend backend;

    /**
     * Instances keep no state besides the backend, so stored() can make a throwaway one.
     */
    private CommunityApi(Backend backend) {
        this.backend = backend;
    }

    /**
     * Backend's constructor calls this before the server starts. Backend.route puts each path into
     * a map, so a later route with the same path would replace an earlier one.
     */
    static void register(Backend backend) {
        CommunityApi api = new CommunityApi(backend);
        api.registerTopics();
        api.registerEssences();
        api.registerActivities();
        api.registerReports();
    }

    // ---------------------------------------------------------------- neighbourhood posts, idle items

    private void registerTopics() {
        // The author is taken from the session, not the body. The reply's result is an empty
        // string.
        backend.route("ghome/topic/addTopic.do", Backend.Access.USER, request -> {
            JsonObject topic = new JsonObject();
            // nextId takes the current maximum, so the id of a deleted newest topic is handed out
            // again. For example, with ids 1, 2 and 3, deleting 3 makes the next id 3.
            topic.addProperty("topicId", nextId("topics", "topicId"));
            topic.addProperty("type", orDefault(request.str("type"), "01"));
            topic.addProperty("projectCode", orDefault(request.str("projectCode"), ""));
            topic.addProperty("projectName", orDefault(request.str("projectName"), ""));
            topic.addProperty("userId", request.session.userId);
            topic.addProperty("content", orDefault(request.str("content"), ""));
            topic.addProperty("imgUrl", orDefault(request.str("imgUrl"), ""));
            // integer() goes through Double.parseDouble, so "2.0" is stored as 2, and a missing or
            // empty value gives 0.
            topic.addProperty("imgCount", request.integer("imgCount", 0));
            topic.addProperty("addr", orDefault(request.str("addr"), ""));
            // Coordinates are kept as text, with "0" when none is sent.
            topic.addProperty("latitude", orDefault(request.str("latitude"), "0"));
            topic.addProperty("longitude", orDefault(request.str("longitude"), "0"));
            topic.addProperty("ldlePrice", orDefault(request.str("ldlePrice"), ""));
            topic.addProperty("createDate", now());
            topic.add("belaudUsers", new JsonArray());
            list("topics").add(topic);
            return Backend.ok("");
        });
        // businessType picks one of three lists: MYINFORMATION (page number), NEWMYCOMMENT (page
        // number), or otherwise a community feed (cursor).
        backend.route("ghome/topic/getTopicList.do", Backend.Access.USER, request -> {
            String businessType = orDefault(request.str("businessType"), "NEWPROJECT");
            int userId = request.session.userId;
            // Read once and used by all three modes.
            int pageSize = request.integer("pageSize", PAGE_SIZE);
            List<JsonObject> rows = new ArrayList<>();
            if ("MYINFORMATION".equals(businessType)) {
                // my posts and my posts in hot topics, newest first, by page number
                for (JsonObject topic : objects("topics")) {
                    // Only the caller's own posts are listed; their likes and comment counts are
                    // computed by topicInfo.
                    if (topic.get("userId").getAsInt() == userId) {
                        rows.add(topicInfo(topic, userId));
                    }
                }
                // Participation posts join the same list as rows whose topicId is "0".
                for (JsonObject sub : objects("essenceSubs")) {
                    if (sub.get("userId").getAsInt() == userId) {
                        rows.add(subAsTopicInfo(sub));
                    }
                }
                // The rows are fresh objects built above, so sorting them leaves the stored lists
                // untouched.
                sortNewestFirst(rows, "createDate");
                // A pageNo of 0 or below gives the first page, because page() clamps the start at
                // 0.
                return Backend.ok(page(rows, request.integer("pageNo", 1), pageSize));
            }
            if ("NEWMYCOMMENT".equals(businessType)) {
                // my comments and replies on posts and on hot topics, newest first, by page number
                for (JsonObject comment : objects("topicComments")) {
                    // A comment whose topic no longer exists adds no row.
                    JsonObject topic = find("topics", "topicId", str(comment, "topicId"));
                    // The topic is looked up for every comment, but only the caller's comments on
                    // existing topics are kept.
                    if (comment.get("userId").getAsInt() == userId && topic != null) {
                        rows.add(withComment(topicInfo(topic, userId), comment));
                    }
                }
                for (JsonObject comment : objects("essenceComments")) {
                    JsonObject essence = find("essences", "essenceId", str(comment, "essenceId"));
                    // Comments on a deleted hot topic are skipped.
                    if (comment.get("userId").getAsInt() != userId || essence == null) {
                        continue;
                    }
                    JsonObject row;
                    // A comment on the essence itself has subEssenceId "0". No stored sub has that
                    // id when ids come from nextId, which starts at 1, so such a row describes the
                    // essence instead.
                    JsonObject sub = find("essenceSubs", "subEssenceId", str(comment, "subEssenceId"));
                    if (sub != null) {
                        row = subAsTopicInfo(sub);
                    } else {
                        row = emptyTopicInfo();
                        row.addProperty("essenceId", str(essence, "essenceId"));
                        row.addProperty("title", str(essence, "title"));
                        row.addProperty("imgUrl", str(essence, "imgOne"));
                    }
                    rows.add(withComment(row, comment));
                }
                // Sorted by when the comment was written, not by the post's date, since each row
                // stands for one comment.
                sortNewestFirst(rows, "commentCreateDate");
                return Backend.ok(page(rows, request.integer("pageNo", 1), pageSize));
            }
            // a community's posts, newest first, by cursor: type "03" idle items; "200" (or none)
            // every post that is not an idle item; keyWord filters the text
            String type = orDefault(request.str("type"), "200");
            // An empty keyword matches every post, because contains("") is true.
            String keyWord = orDefault(request.str("keyWord"), "");
            // No projectCode matches only posts stored with an empty projectCode.
            String projectCode = orDefault(request.str("projectCode"), "");
            List<JsonObject> topics = new ArrayList<>();
            for (JsonObject topic : objects("topics")) {
                // With type "200", types "01" and any other type except "03" pass. With type "03",
                // only idle items pass.
                boolean typeMatches = "200".equals(type) ? !"03".equals(str(topic, "type")) : type.equals(str(topic, "type"));
                if (typeMatches && projectCode.equals(str(topic, "projectCode")) && str(topic, "content").contains(keyWord)) {
                    topics.add(topic);
                }
            }
            // The sort must come before after(), since the cursor is a position in this order.
            sortNewestFirst(topics, "createDate");
            // id is the topicId of the last row the app holds; the next pageSize rows follow it.
            // An unknown id starts again from the newest.
            for (JsonObject topic : after(topics, "topicId", request.str("id"), pageSize)) {
                rows.add(topicInfo(topic, userId));
            }
            // A cursor list is a plain array, with no page wrapper.
            return Backend.ok(rows);
        });
        backend.route("ghome/topic/topicDetail.do", Backend.Access.USER, request -> {
            // find returns null for a missing topicId, so a call without one also answers
            // "deleted".
            JsonObject topic = find("topics", "topicId", request.str("topicId"));
            if (topic == null) {
                return gone("该帖子已被删除");
            }
            return Backend.ok(topicInfo(topic, request.session.userId));
        });
        backend.route("ghome/topic/topicBelaud.do", Backend.Access.USER, request -> {
            JsonObject topic = find("topics", "topicId", request.str("topicId"));
            if (topic == null) {
                return gone("该帖子已被删除");
            }
            // mark removes the user before adding, so liking twice still counts once.
            mark(topic, "belaudUsers", request.session.userId, request.str("status"));
            return Backend.ok("");
        });
        backend.route("ghome/topic/findTopicCommentListByNew.do", Backend.Access.USER, request -> {
            // This check comes first, so a missing topicId answers "deleted" before the filter
            // below would call equals on null.
            if (find("topics", "topicId", request.str("topicId")) == null) {
                return gone("该帖子已被删除");
            }
            String topicId = request.str("topicId");
            // Only top-level comments, newest first; replies are attached per row below.
            List<JsonObject> comments = comments("topicComments", c -> topicId.equals(str(c, "topicId")));
            List<JsonObject> rows = new ArrayList<>();
            // Only the top-level comments are paged; each one carries all its replies.
            for (JsonObject comment : page(comments, request.integer("pageNo", 1), request.integer("pageSize", PAGE_SIZE))) {
                JsonObject row = commentRow(comment);
                row.addProperty("topicId", topicId);
                // Replies come oldest first, under the key the app reads for topic comments.
                row.add("toTopicCommentList", replies("topicComments", comment));
                rows.add(row);
            }
            return Backend.ok(rows);
        });
        backend.route("ghome/topic/topicComment.do", Backend.Access.USER, request -> {
            if (find("topics", "topicId", request.str("topicId")) == null) {
                return gone("该帖子已被删除");
            }
            // toCommentId may name a reply; newComment still files the new one under the top-level
            // comment.
            JsonObject comment = newComment("topicComments", request, request.str("toCommentId"));
            // newComment has already stored this object, so setting topicId here changes the
            // stored entry, because it is the same instance.
            comment.addProperty("topicId", request.str("topicId"));
            return Backend.ok("");
        });
        backend.route("ghome/topic/topicDeleteCommunity.do", Backend.Access.USER, request -> {
            int userId = request.session.userId;
            // An unknown or missing businessType falls through to the default and deletes nothing.
            String businessType = orDefault(request.str("businessType"), "");
            switch (businessType) {
                case "publishByTopic":
                    // Deleting a post also drops every comment and reply on it, since replies
                    // carry the topicId too.
                    return removeOwn("topics", "topicId", request.str("topicId"), userId,
                            c -> str(c, "topicId").equals(request.str("topicId")), "topicComments");
                case "publishByEssence":
                    // Deleting a participation post drops the comments on it. The neighbourhood
                    // post copied from it when isSync was "01" is a separate entry and stays.
                    return removeOwn("essenceSubs", "subEssenceId", request.str("subEssenceId"), userId,
                            c -> str(c, "subEssenceId").equals(request.str("subEssenceId")), "essenceComments");
                case "CommentByTopic":
                    // Deleting a comment drops the replies whose parentId is its id. Deleting a
                    // reply drops nothing else, because replies never serve as parents.
                    return removeOwn("topicComments", "commentId", request.str("commentId"), userId,
                            c -> str(c, "parentId").equals(request.str("commentId")), "topicComments");
                case "CommentByEssence":
                    return removeOwn("essenceComments", "commentId", request.str("commentId"), userId,
                            c -> str(c, "parentId").equals(request.str("commentId")), "essenceComments");
                default:
                    return Backend.reply(-1, "无法删除该内容");
            }
        });
        // Topic marks with the requested status, default "01", ordered by rank ascending.
        backend.route("topic/mark/getTopicMarkList.do", Backend.Access.USER, request -> {
            String status = orDefault(request.str("status"), "01");
            List<JsonObject> marks = new ArrayList<>();
            for (JsonObject mark : objects("topicMarks")) {
                if (status.equals(str(mark, "status"))) {
                    marks.add(mark);
                }
            }
            // rank must be numeric, or getAsInt throws and Backend answers 500.
            marks.sort(Comparator.comparingInt(m -> m.get("rank").getAsInt()));
            // Always the first page: any pageNo is ignored.
            return Backend.ok(page(marks, 1, request.integer("pageSize", PAGE_SIZE)));
        });
    }

    /** a topic as the app's TopicInfo: counts and whether the caller liked it */
    private JsonObject topicInfo(JsonObject topic, int userId) {
        // Starting from emptyTopicInfo means every field the app reads is present, even those a
        // plain post lacks.
        JsonObject info = emptyTopicInfo();
        for (String field : new String[]{"topicId", "type", "content", "imgUrl", "createDate", "ldlePrice"}) {
            info.addProperty(field, str(topic, field));
        }
        // Plain posts have no title; only hot-topic rows fill it.
        info.addProperty("title", "");
        info.addProperty("userName", userName(topic.get("userId").getAsInt()));
        info.addProperty("headImgUrl", userImg(topic.get("userId").getAsInt()));
        // The count is the size of the likers list, so it always agrees with isBelaud.
        info.addProperty("belaudCount", topic.getAsJsonArray("belaudUsers").size());
        info.addProperty("isBelaud", has(topic, "belaudUsers", userId) ? "01" : "00");
        String topicId = str(topic, "topicId");
        // Replies carry the topicId as well, so they are counted too. For example, one comment
        // with two replies gives 3.
        info.addProperty("commentCount", countWhere("topicComments", c -> topicId.equals(str(c, "topicId"))));
        return info;
    }

    /** a participation post of a hot topic as a TopicInfo row of "my posts" (topicId "0") */
    private JsonObject subAsTopicInfo(JsonObject sub) {
        // Fields the sub lacks keep their emptyTopicInfo defaults, including topicId "0" and zero
        // counts.
        JsonObject row = emptyTopicInfo();
        JsonObject essence = find("essences", "essenceId", str(sub, "essenceId"));
        row.addProperty("essenceId", str(sub, "essenceId"));
        row.addProperty("subEssenceId", str(sub, "subEssenceId"));
        row.addProperty("subContent", str(sub, "content"));
        row.addProperty("subImgUrl", str(sub, "imgUrl"));
        row.addProperty("createDate", str(sub, "createDate"));
        // If the hot topic was deleted, the row keeps an empty title and picture.
        row.addProperty("title", essence == null ? "" : str(essence, "title"));
        row.addProperty("imgUrl", essence == null ? "" : str(essence, "imgOne"));
        return row;
    }

    /**
     * Ids default to "0" rather than "", counts to 0, and the like flag to "00".
     */
    private static JsonObject emptyTopicInfo() {
        JsonObject info = new JsonObject();
        for (String field : new String[]{"type", "title", "content", "imgUrl", "headImgUrl", "userName", "createDate",
                "ldlePrice", "subContent", "subImgUrl", "commentId", "commentContent", "commentCreateDate"}) {
            info.addProperty(field, "");
        }
        info.addProperty("topicId", "0");
        info.addProperty("essenceId", "0");
        info.addProperty("subEssenceId", "0");
        info.addProperty("isBelaud", "00");
        info.addProperty("belaudCount", 0);
        info.addProperty("commentCount", 0);
        return info;
    }

    /**
     * Changes the row in place and returns it, so it can wrap a freshly built row.
     */
    private static JsonObject withComment(JsonObject row, JsonObject comment) {
        row.addProperty("commentId", str(comment, "commentId"));
        row.addProperty("commentContent", str(comment, "content"));
        row.addProperty("commentCreateDate", str(comment, "createDate"));
        return row;
    }

    // ---------------------------------------------------------------- hot topics

    private void registerEssences() {
        backend.route("ghome/essence/list.do", Backend.Access.USER, request -> {
            // A missing projectCode still returns the hot topics meant for every community.
            List<JsonObject> essences = essencesOf(request.str("projectCode"));
            sortNewestFirst(essences, "createDate");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject essence : page(essences, request.integer("pageNo", 1), request.integer("pageSize", PAGE_SIZE))) {
                rows.add(hotTopic(essence));
            }
            return Backend.ok(rows);
        });
        // Each fetch counts as a view unless genre is "01".
        backend.route("ghome/essence/info.do", Backend.Access.USER, request -> {
            JsonObject essence = find("essences", "essenceId", request.str("essenceId"));
            if (essence == null) {
                return gone("该话题已被删除");
            }
            // a pull-to-refresh sends genre "01" and is not counted as another view
            if (!"01".equals(request.str("genre"))) {
                // viewCount must be stored as a number. hotTopic sends it back as text through
                // str.
                essence.addProperty("viewCount", essence.get("viewCount").getAsInt() + 1);
            }
            return Backend.ok(hotTopic(essence));
        });
        backend.route("ghome/essence/commentListByNew.do", Backend.Access.USER, request -> {
            // "0" (or none) lists the comments on the hot topic itself; any other value lists the
            // comments on that participation post.
            String subEssenceId = orDefault(request.str("subEssenceId"), "0");
            String essenceId = request.str("essenceId");
            // With no essenceId in the "0" case, equals(null) is false for every comment, so the
            // list is empty.
            List<JsonObject> comments = comments("essenceComments", c -> "0".equals(subEssenceId)
                    ? str(c, "essenceId").equals(essenceId) && "0".equals(str(c, "subEssenceId"))
                    : str(c, "subEssenceId").equals(subEssenceId));
            List<JsonObject> rows = new ArrayList<>();
            // The page size is fixed at PAGE_SIZE here; pageSize from the app is not read.
            for (JsonObject comment : page(comments, request.integer("pageNo", 1), PAGE_SIZE)) {
                JsonObject row = commentRow(comment);
                row.addProperty("essenceId", str(comment, "essenceId"));
                row.add("toCommentList", replies("essenceComments", comment));
                rows.add(row);
            }
            return Backend.ok(rows);
        });
        backend.route("ghome/essence/comment.do", Backend.Access.USER, request -> {
            // Stored as given, so a reply must send the same subEssenceId as the comment it
            // answers to land under it.
            String subEssenceId = orDefault(request.str("subEssenceId"), "0");
            // The hot topic must exist, and so must the participation post unless the comment is
            // on the topic itself.
            if (find("essences", "essenceId", request.str("essenceId")) == null
                    || (!"0".equals(subEssenceId) && find("essenceSubs", "subEssenceId", subEssenceId) == null)) {
                return gone("该内容已被删除");
            }
            JsonObject comment = newComment("essenceComments", request, request.str("toCommentId"));
            comment.addProperty("essenceId", request.str("essenceId"));
            // Set on the stored comment after newComment added it to the list.
            comment.addProperty("subEssenceId", subEssenceId);
            return Backend.ok("");
        });
        backend.route("ghome/essence/subList.do", Backend.Access.USER, request -> {
            String essenceId = request.str("essenceId");
            List<JsonObject> subs = new ArrayList<>();
            // No filter by community: every post of the hot topic is listed.
            for (JsonObject sub : objects("essenceSubs")) {
                if (str(sub, "essenceId").equals(essenceId)) {
                    subs.add(sub);
                }
            }
            sortNewestFirst(subs, "createDate");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject sub : page(subs, request.integer("pageNo", 1), PAGE_SIZE)) {
                // Each row carries the caller's own like flag.
                rows.add(subInfo(sub, request.session.userId));
            }
            return Backend.ok(rows);
        });
        backend.route("ghome/essence/subInfo.do", Backend.Access.USER, request -> {
            JsonObject sub = find("essenceSubs", "subEssenceId", request.str("subEssenceId"));
            if (sub == null) {
                return gone("该帖子已被删除");
            }
            JsonObject info = subInfo(sub, request.session.userId);
            // The title is looked up afresh, and left empty if the hot topic is gone.
            JsonObject essence = find("essences", "essenceId", str(sub, "essenceId"));
            info.addProperty("title", essence == null ? "" : str(essence, "title"));
            return Backend.ok(info);
        });
        backend.route("ghome/essence/belaud.do", Backend.Access.USER, request -> {
            JsonObject sub = find("essenceSubs", "subEssenceId", request.str("subEssenceId"));
            if (sub == null) {
                return gone("该帖子已被删除");
            }
            mark(sub, "belaudUsers", request.session.userId, request.str("status"));
            return Backend.ok("");
        });
        backend.route("ghome/essence/sub.do", Backend.Access.USER, request -> {
            JsonObject essence = find("essences", "essenceId", request.str("essenceId"));
            if (essence == null) {
                return gone("该话题已被删除");
            }
            JsonObject sub = new JsonObject();
            sub.addProperty("subEssenceId", nextId("essenceSubs", "subEssenceId"));
            sub.addProperty("essenceId", str(essence, "essenceId"));
            sub.addProperty("userId", request.session.userId);
            sub.addProperty("content", orDefault(request.str("content"), ""));
            sub.addProperty("imgUrl", orDefault(request.str("imgUrl"), ""));
            // Anything other than "01" is stored as sent; only "01" creates the copy below.
            sub.addProperty("isSync", orDefault(request.str("isSync"), "00"));
            sub.addProperty("latitude", orDefault(request.str("latitude"), "0"));
            sub.addProperty("longitude", orDefault(request.str("longitude"), "0"));
            sub.addProperty("projectCode", orDefault(request.str("projectCode"), ""));
            sub.addProperty("projectName", orDefault(request.str("projectName"), ""));
            sub.addProperty("createDate", now());
            sub.add("belaudUsers", new JsonArray());
            list("essenceSubs").add(sub);
            // isSync is read back from the stored sub, where it defaulted to "00".
            if ("01".equals(str(sub, "isSync"))) {
                // also shown among the community's neighbourhood posts
                JsonObject topic = new JsonObject();
                // The copy is an independent neighbourhood post with its own id, likes and
                // comments. Its content, pictures, place and date come from the sub.
                topic.addProperty("topicId", nextId("topics", "topicId"));
                topic.addProperty("type", "01");
                for (String field : new String[]{"projectCode", "projectName", "content", "imgUrl", "latitude", "longitude", "createDate"}) {
                    topic.addProperty(field, str(sub, field));
                }
                topic.addProperty("userId", request.session.userId);
                // imgCount is not kept on the sub, so it comes from the request.
                topic.addProperty("imgCount", request.integer("imgCount", 0));
                topic.addProperty("addr", "");
                topic.addProperty("ldlePrice", "");
                topic.add("belaudUsers", new JsonArray());
                list("topics").add(topic);
            }
            return Backend.ok("");
        });
    }

    /** the hot topics a community sees: its own and those for every community */
    private List<JsonObject> essencesOf(String projectCode) {
        List<JsonObject> essences = new ArrayList<>();
        for (JsonObject essence : objects("essences")) {
            String code = str(essence, "projectCode");
            // An empty projectCode marks a hot topic for every community. A null projectCode from
            // the app matches only those, because equals(null) is false.
            if (code.isEmpty() || code.equals(projectCode)) {
                essences.add(essence);
            }
        }
        return essences;
    }

    /** an essence as the app's HotTopicBean; an article counts comments, others their posts */
    private JsonObject hotTopic(JsonObject essence) {
        // Counts go out as text, unlike topicInfo's numbers.
        String essenceId = str(essence, "essenceId");
        JsonObject bean = new JsonObject();
        for (String field : new String[]{"essenceId", "type", "title", "summary", "imgOne", "createDate"}) {
            bean.addProperty(field, str(essence, field));
        }
        bean.addProperty("subEssenceId", "");
        // JsonObject.add keeps a reference, so these arrays are the stored ones, not copies.
        bean.add("arrayMark", essence.getAsJsonArray("arrayMark"));
        bean.add("arrayContent", essence.getAsJsonArray("arrayContent"));
        bean.addProperty("viewCount", str(essence, "viewCount"));
        // Only comments on the topic itself (subEssenceId "0") count, including their replies
        // filed with that subEssenceId.
        bean.addProperty("commentCount", String.valueOf(countWhere("essenceComments",
                c -> essenceId.equals(str(c, "essenceId")) && "0".equals(str(c, "subEssenceId")))));
        // The participation count is every sub of the topic.
        bean.addProperty("attendCount", String.valueOf(countWhere("essenceSubs", s -> essenceId.equals(str(s, "essenceId")))));
        return bean;
    }

    /**
     * A participation post as the app's detail row, with the avatar under userImg rather than
     * headImgUrl.
     */
    private JsonObject subInfo(JsonObject sub, int userId) {
        String subEssenceId = str(sub, "subEssenceId");
        JsonObject info = new JsonObject();
        for (String field : new String[]{"essenceId", "subEssenceId", "content", "imgUrl", "createDate"}) {
            info.addProperty(field, str(sub, field));
        }
        info.addProperty("userName", userName(sub.get("userId").getAsInt()));
        info.addProperty("userImg", userImg(sub.get("userId").getAsInt()));
        info.addProperty("belaudCount", sub.getAsJsonArray("belaudUsers").size());
        info.addProperty("isBelaud", has(sub, "belaudUsers", userId) ? "01" : "00");
        // Counts comments and replies alike whose subEssenceId is this post's.
        info.addProperty("commentCount", countWhere("essenceComments", c -> subEssenceId.equals(str(c, "subEssenceId"))));
        return info;
    }

    // ---------------------------------------------------------------- activities

    private void registerActivities() {
        backend.route("ghome/activity/getActivityList.do", Backend.Access.USER, request -> {
            // MYENROLL and INTEREST ignore the community. Any other value, PROJECT by default,
            // lists the activities of request projectCode, so a missing one matches none.
            String businessType = orDefault(request.str("businessType"), "PROJECT");
            int userId = request.session.userId;
            List<JsonObject> activities = new ArrayList<>();
            for (JsonObject activity : objects("activities")) {
                boolean wanted;
                if ("MYENROLL".equals(businessType)) {
                    wanted = has(activity, "enrollUsers", userId);
                } else if ("INTEREST".equals(businessType)) {
                    wanted = has(activity, "interestUsers", userId);
                } else {
                    wanted = str(activity, "projectCode").equals(request.str("projectCode"));
                }
                if (wanted) {
                    activities.add(activity);
                }
            }
            sortNewestFirst(activities, "createDate");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject activity : page(activities, request.integer("pageNo", 1), request.integer("pageSize", PAGE_SIZE))) {
                JsonObject row = new JsonObject();
                for (String field : new String[]{"activityId", "title", "imgUrl", "version", "activityType"}) {
                    row.addProperty(field, str(activity, field));
                }
                // Status is worked out from the clock on every call; nothing stored changes as
                // dates pass.
                row.addProperty("status", status(activity));
                // Both remaining-day counts are rounded up and never negative; see daysLeft.
                row.addProperty("activityRemainDay", String.valueOf(daysLeft(str(activity, "endDate"))));
                row.addProperty("enrollRemainDay", String.valueOf(daysLeft(str(activity, "endEnrollDate"))));
                rows.add(row);
            }
            return Backend.ok(rows);
        });
        backend.route("ghome/activity/activityDetail.do", Backend.Access.USER, request -> {
            JsonObject activity = find("activities", "activityId", request.str("activityId"));
            if (activity == null) {
                return gone("该活动已被删除");
            }
            int userId = request.session.userId;
            String activityId = str(activity, "activityId");
            JsonObject detail = new JsonObject();
            for (String field : new String[]{"activityId", "title", "version", "imgUrl", "description", "activityType",
                    "sponsor", "contactor", "mobile", "addr", "beginDate", "endDate", "endEnrollDate", "createDate",
                    "urlName", "urlAddr"}) {
                detail.addProperty(field, str(activity, field));
            }
            // an online activity's page may be stored as a path of this server
            String urlAddr = str(activity, "urlAddr");
            if (!urlAddr.isEmpty() && !urlAddr.startsWith("http")) {
                detail.addProperty("urlAddr", request.base + urlAddr);
            }
            // fee must be numeric in data.json, or getAsDouble throws and the call answers 500.
            detail.addProperty("fee", activity.get("fee").getAsDouble());
            // the mixed content travels as JSON text, parsed by ActivityDetailBean.getContentArray
            detail.addProperty("content", activity.getAsJsonArray("contentArray").toString());
            detail.addProperty("status", status(activity));
            // 0 means no limit, as activityEnroll reads it.
            detail.addProperty("upperLimitCount", activity.get("upperLimitCount").getAsInt());
            detail.addProperty("enrollCount", activity.getAsJsonArray("enrollUsers").size());
            detail.addProperty("isEnroll", has(activity, "enrollUsers", userId) ? "01" : "00");
            detail.addProperty("interestCount", activity.getAsJsonArray("interestUsers").size());
            detail.addProperty("isInterest", has(activity, "interestUsers", userId) ? "01" : "00");
            // Counts comments and replies alike, since both carry the activityId.
            detail.addProperty("commentCount", countWhere("activityComments", c -> activityId.equals(str(c, "activityId"))));
            return Backend.ok(detail);
        });
        backend.route("ghome/activity/activityCommentListByNew.do", Backend.Access.USER, request -> {
            String activityId = request.str("activityId");
            if (find("activities", "activityId", activityId) == null) {
                return gone("该活动已被删除");
            }
            List<JsonObject> comments = comments("activityComments", c -> activityId.equals(str(c, "activityId")));
            List<JsonObject> rows = new ArrayList<>();
            // Cursor paging: id is the commentId of the last comment the app holds. The page size
            // is fixed at PAGE_SIZE.
            for (JsonObject comment : after(comments, "commentId", request.str("id"), PAGE_SIZE)) {
                JsonObject row = commentRow(comment);
                row.addProperty("activityId", activityId);
                row.addProperty("imgUrl", str(comment, "imgUrl"));
                row.addProperty("belaudCount", comment.getAsJsonArray("belaudUsers").size());
                // Unlike topic and hot-topic comments, activity comments have their own likes.
                row.addProperty("isBelaud", has(comment, "belaudUsers", request.session.userId) ? "01" : "00");
                row.add("subCommentList", replies("activityComments", comment));
                rows.add(row);
            }
            return Backend.ok(rows);
        });
        backend.route("ghome/activity/addActivityInterest.do", Backend.Access.USER, request -> {
            JsonObject activity = find("activities", "activityId", request.str("activityId"));
            if (activity == null) {
                return gone("该活动已被删除");
            }
            mark(activity, "interestUsers", request.session.userId, request.str("status"));
            return Backend.ok("");
        });
        backend.route("ghome/activity/activityEnroll.do", Backend.Access.USER, request -> {
            JsonObject activity = find("activities", "activityId", request.str("activityId"));
            if (activity == null) {
                return gone("该活动已被删除");
            }
            int userId = request.session.userId;
            // The checks apply only to a new enrolment. Withdrawing (any status but "01") or
            // enrolling again skips them and goes straight to mark.
            if ("01".equals(request.str("status")) && !has(activity, "enrollUsers", userId)) {
                // Only an offline activity can be in status "02", so an online one never takes a
                // new enrolment.
                if (!"02".equals(status(activity))) {
                    return Backend.reply(-1, "该活动当前不在报名时间内");
                }
                int limit = activity.get("upperLimitCount").getAsInt();
                // For example, with a limit of 10 and 10 users already enrolled, the 11th user is
                // refused.
                if (limit > 0 && activity.getAsJsonArray("enrollUsers").size() >= limit) {
                    return Backend.reply(-1, "报名人数已满");
                }
            }
            // Reached when the user joins, withdraws, or is already enrolled; mark keeps the user
            // at most once.
            mark(activity, "enrollUsers", userId, request.str("status"));
            return Backend.ok("");
        });
        backend.route("ghome/activity/activityBelaud.do", Backend.Access.USER, request -> {
            // Looks only in activityComments, so a reply (which is stored there too) can be liked
            // the same way.
            JsonObject comment = find("activityComments", "commentId", request.str("commentId"));
            if (comment == null) {
                return gone("该评论已被删除");
            }
            mark(comment, "belaudUsers", request.session.userId, request.str("status"));
            return Backend.ok("");
        });
        backend.route("ghome/activity/activityComment.do", Backend.Access.USER, request -> {
            if (find("activities", "activityId", request.str("activityId")) == null) {
                return gone("该活动已被删除");
            }
            // a new comment: toUserId is the author's own id here, so it answers nobody
            JsonObject comment = newComment("activityComments", request, null);
            // Overwrites whatever newComment copied from the request, so a top-level comment never
            // names a user it answers.
            comment.addProperty("toUserId", "0");
            comment.addProperty("activityId", request.str("activityId"));
            comment.addProperty("imgUrl", orDefault(request.str("imgUrl"), ""));
            return Backend.ok("");
        });
        backend.route("ghome/activity/activitySubComment.do", Backend.Access.USER, request -> {
            // Both the activity and the answered comment must exist. A reply to a reply is filed
            // under the top-level comment by newComment.
            if (find("activities", "activityId", request.str("activityId")) == null
                    || find("activityComments", "commentId", request.str("commentId")) == null) {
                return gone("该评论已被删除");
            }
            JsonObject comment = newComment("activityComments", request, request.str("commentId"));
            comment.addProperty("activityId", request.str("activityId"));
            comment.addProperty("imgUrl", orDefault(request.str("imgUrl"), ""));
            return Backend.ok("");
        });
    }

    /**
     * An activity's status from its dates: "03" cancelled, "06" ended; an offline one is "02"
     * enrolling until its enrolment closes, then "04" until it begins; otherwise "05" ongoing.
     */
    private static String status(JsonObject activity) {
        // The cancelled flag may be missing from an activity; it counts as not cancelled.
        if (activity.has("cancelled") && activity.get("cancelled").getAsBoolean()) {
            return "03";
        }
        long now = System.currentTimeMillis();
        // Cancelled wins over ended. Ended begins only once now is strictly past endDate.
        if (now > time(str(activity, "endDate"))) {
            return "06";
        }
        if ("02".equals(str(activity, "activityType"))) {
            // Enrolment stays open up to and including endEnrollDate.
            if (now <= time(str(activity, "endEnrollDate"))) {
                return "02";
            }
            // Between the end of enrolment and beginDate the status is "04"; from beginDate it is
            // "05". An online activity is "05" from the start, even before beginDate.
            if (now < time(str(activity, "beginDate"))) {
                return "04";
            }
        }
        return "05";
    }

    /** whole days from now until a date, 0 once it has passed */
    private static long daysLeft(String date) {
        // Partial days round up. For example, one hour left gives 1, exactly one day gives 1, and
        // 25 hours give 2.
        long left = time(date) - System.currentTimeMillis();
        return left <= 0 ? 0 : (left + DAY - 1) / DAY;
    }

    // ---------------------------------------------------------------- reports

    private void registerReports() {
        // The report is only stored: objectId is not checked against any list.
        backend.route("ghome/tip/createTip.do", Backend.Access.USER, request -> {
            JsonObject tip = new JsonObject();
            tip.addProperty("tipId", nextId("tips", "tipId"));
            tip.addProperty("type", orDefault(request.str("type"), "01"));
            tip.addProperty("objectId", orDefault(request.str("objectId"), ""));
            tip.addProperty("content", orDefault(request.str("content"), ""));
            tip.addProperty("userId", request.session.userId);
            tip.addProperty("createDate", now());
            list("tips").add(tip);
            return Backend.ok("");
        });
    }

    // ---------------------------------------------------------------- comments

    /** the comments (not replies) of a list matching a filter, newest first */
    private List<JsonObject> comments(String key, Predicate<JsonObject> filter) {
        List<JsonObject> comments = new ArrayList<>();
        for (JsonObject comment : objects(key)) {
            // A top-level comment has parentId "0"; replies are left for replies().
            if ("0".equals(str(comment, "parentId")) && filter.test(comment)) {
                comments.add(comment);
            }
        }
        sortNewestFirst(comments, "createDate");
        return comments;
    }

    /** the replies under a comment, oldest first, as {commentId, content, from/to user} */
    private JsonArray replies(String key, JsonObject comment) {
        // All replies are matched by parentId alone, so those of every comment in the list are
        // scanned on each call.
        List<JsonObject> replies = new ArrayList<>();
        for (JsonObject reply : objects(key)) {
            if (str(reply, "parentId").equals(str(comment, "commentId"))) {
                replies.add(reply);
            }
        }
        // The date text is "yyyy-MM-dd HH:mm:ss", so text order is time order. The sort is stable,
        // so replies made in the same second keep their stored order.
        replies.sort(Comparator.comparing(r -> str(r, "createDate")));
        JsonArray rows = new JsonArray();
        for (JsonObject reply : replies) {
            // toUserId must be numeric text; newComment stores "0" when none is sent.
            int toUserId = Integer.parseInt(str(reply, "toUserId"));
            JsonObject row = new JsonObject();
            row.addProperty("commentId", str(reply, "commentId"));
            row.addProperty("content", str(reply, "content"));
            row.addProperty("fromUserId", str(reply, "userId"));
            row.addProperty("fromUserName", userName(reply.get("userId").getAsInt()));
            row.addProperty("toUserId", String.valueOf(toUserId));
            // "0" gives an empty name rather than a lookup.
            row.addProperty("toUserName", toUserId == 0 ? "" : userName(toUserId));
            rows.add(row);
        }
        return rows;
    }

    /**
     * The shared part of a top-level comment row; each route adds its own id field and reply list.
     */
    private JsonObject commentRow(JsonObject comment) {
        JsonObject row = new JsonObject();
        row.addProperty("commentId", str(comment, "commentId"));
        row.addProperty("content", str(comment, "content"));
        row.addProperty("createDate", str(comment, "createDate"));
        row.addProperty("fromUserName", userName(comment.get("userId").getAsInt()));
        row.addProperty("fromUserImg", userImg(comment.get("userId").getAsInt()));
        return row;
    }

    /**
     * Stores a comment by the caller. Answering a comment (or one of its replies) files the new
     * one as a reply under that comment; toUserId names whom it answers, "0" nobody.
     */
    private JsonObject newComment(String key, Backend.Request request, String toCommentId) {
        // An unknown or missing toCommentId makes a new top-level comment.
        String parentId = "0";
        JsonObject answered = toCommentId == null || toCommentId.isEmpty() ? null : find(key, "commentId", toCommentId);
        if (answered != null) {
            // The answered comment's parent becomes the parent, so threads stay one level deep.
            // For example, comment 5 (parentId "0") has reply 7 (parentId "5"); answering either
            // one gives parentId "5".
            parentId = "0".equals(str(answered, "parentId")) ? str(answered, "commentId") : str(answered, "parentId");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("commentId", nextId(key, "commentId"));
        comment.addProperty("parentId", parentId);
        comment.addProperty("userId", request.session.userId);
        // Whom it answers comes from the request, independent of the answered comment's author.
        comment.addProperty("toUserId", orDefault(request.str("toUserId"), "0"));
        comment.addProperty("content", orDefault(request.str("content"), ""));
        comment.addProperty("createDate", now());
        // Every comment gets a likers list, though only activity comments expose it.
        comment.add("belaudUsers", new JsonArray());
        // Stored before returning, so the fields callers add afterwards land on the stored entry.
        list(key).add(comment);
        return comment;
    }

    /** deletes the caller's own item and the entries of another list that hang on it */
    private JsonObject removeOwn(String key, String idField, String id, int userId,
                                 Predicate<JsonObject> dependent, String dependentKey) {
        JsonObject item = find(key, idField, id);
        if (item == null) {
            return gone("该内容已被删除");
        }
        // Only the author may delete; this check runs before anything is removed.
        if (item.get("userId").getAsInt() != userId) {
            return Backend.reply(-1, "只能删除自己发布的内容");
        }
        // JsonArray.remove removes the first element equal to the item, which is the entry find
        // returned.
        list(key).remove(item);
        JsonArray others = list(dependentKey);
        // Walking backwards keeps the indices still to be visited valid as entries are removed.
        for (int i = others.size() - 1; i >= 0; i--) {
            if (dependent.test(others.get(i).getAsJsonObject())) {
                others.remove(i);
            }
        }
        return Backend.ok("");
    }

    // ---------------------------------------------------------------- helpers

    /** tests only: a copy of what the server holds under a key of its data (e.g. "topics", "tips") */
    public static JsonArray stored(Backend backend, String key) {
        // Locks the same monitor Backend.serve holds around each handler, so the copy is never
        // taken halfway through a call.
        synchronized (backend) {
            // list() adds an empty array for an unknown key, so asking for one also creates it in
            // the data.
            return new CommunityApi(backend).list(key).deepCopy();
        }
    }

    /** a failure whose text says the object is gone: the app closes the screen on "删除" */
    private static JsonObject gone(String desc) {
        // Uses code -1 like the other failures here; only the text marks the object as gone.
        return Backend.reply(-1, desc);
    }

    private JsonArray list(String key) {
        // A list missing from data.json starts empty and is created on first use, so seed data may
        // leave out any of these keys.
        if (!backend.data.has(key)) {
            backend.data.add(key, new JsonArray());
        }
        return backend.data.getAsJsonArray(key);
    }

    private List<JsonObject> objects(String key) {
        // A copy of the list, so callers may add to or remove from the stored array while they
        // loop. Every element must be a JSON object.
        List<JsonObject> objects = new ArrayList<>();
        for (JsonElement element : list(key)) {
            objects.add(element.getAsJsonObject());
        }
        return objects;
    }

    private JsonObject find(String key, String idField, String id) {
        // A null id finds nothing. An id of "" would match any object lacking the id field,
        // because str gives "" for missing fields.
        if (id == null) {
            return null;
        }
        for (JsonObject object : objects(key)) {
            // Returns the first match in stored order.
            if (id.equals(str(object, idField))) {
                return object;
            }
        }
        return null;
    }

    private int countWhere(String key, Predicate<JsonObject> filter) {
        int count = 0;
        for (JsonObject object : objects(key)) {
            if (filter.test(object)) {
                count++;
            }
        }
        return count;
    }

    /** the next free numeric id of a list, as text */
    private String nextId(String key, String idField) {
        // Ids must parse as numbers; an empty list gives "1". The maximum is numeric, so ids "3"
        // and "12" give "13" rather than going by text order.
        long max = 0;
        for (JsonObject object : objects(key)) {
            max = Math.max(max, Long.parseLong(str(object, idField)));
        }
        return String.valueOf(max + 1);
    }

    /** status "01" adds the user to the list, anything else takes the user out */
    private static void mark(JsonObject item, String field, int userId, String status) {
        JsonArray users = item.getAsJsonArray(field);
        // Removing first makes adding idempotent and lets any other status act as a withdrawal. An
        // int primitive equals the stored number even when it was parsed from data.json.
        users.remove(new JsonPrimitive(userId));
        if ("01".equals(status)) {
            users.add(userId);
        }
    }

    private static boolean has(JsonObject item, String field, int userId) {
        return item.getAsJsonArray(field).contains(new JsonPrimitive(userId));
    }

    /** one page (numbered from 1) of a list */
    static <T> List<T> page(List<T> rows, int pageNo, int pageSize) {
        // Example: 25 rows and pageSize 20 give rows 0 to 19 for page 1, rows 20 to 24 for page 2,
        // and an empty list for page 3.
        int from = Math.max(0, (pageNo - 1) * pageSize);
        return new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(from + pageSize, rows.size())));
    }

    /** the items after the one whose id is the cursor ("0", "" or none: from the start) */
    static List<JsonObject> after(List<JsonObject> rows, String idField, String cursor, int pageSize) {
        int from = 0;
        // A cursor not found in the list leaves from at 0, so the caller gets the first page
        // again.
        if (cursor != null && !cursor.isEmpty() && !"0".equals(cursor)) {
            for (int i = 0; i < rows.size(); i++) {
                if (cursor.equals(str(rows.get(i), idField))) {
                    from = i + 1;
                }
            }
        }
        // A copy, like page(), so the result does not follow later changes to rows.
        return new ArrayList<>(rows.subList(from, Math.min(from + pageSize, rows.size())));
    }

    /**
     * Sorts newest first by a date field. The lists come in the order they were stored, so
     * reversing first keeps the later of two entries with the same date in front.
     */
    private static void sortNewestFirst(List<JsonObject> rows, String dateField) {
        // List.sort is stable. Example: A then B, both stamped 10:00:00, reverse to B, A, and stay
        // so, so the later-stored B comes first.
        Collections.reverse(rows);
        rows.sort((a, b) -> str(b, dateField).compareTo(str(a, dateField)));
    }

    /**
     * Empty for an unknown id. A user without a nickName shows the userName instead.
     */
    private String userName(int userId) {
        JsonObject user = userById(userId);
        if (user == null) {
            return "";
        }
        String nickName = str(user, "nickName");
        return nickName.isEmpty() ? str(user, "userName") : nickName;
    }

    private String userImg(int userId) {
        JsonObject user = userById(userId);
        return user == null ? "" : str(user, "headImgUrl");
    }

    /** an app user, or one of the seed neighbours who wrote the seed posts */
    private JsonObject userById(int userId) {
        // App users are searched before the seed neighbours, so a neighbour sharing a user's id is
        // never returned.
        for (String key : new String[]{"users", "neighbours"}) {
            for (JsonObject user : objects(key)) {
                if (user.get("userId").getAsInt() == userId) {
                    return user;
                }
            }
        }
        return null;
    }

    /**
     * Missing and JSON null both read as "". Numbers come back as their text, so numeric and text
     * ids compare alike.
     */
    static String str(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /**
     * Treats an empty string the same as a missing one.
     */
    private static String orDefault(String value, String fallback) {
        return value == null || value.isEmpty() ? fallback : value;
    }

    /**
     * Local time in the same pattern time() parses, so stored dates sort and compare as text.
     */
    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static long time(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date).getTime();
        } catch (ParseException e) {
            // Thrown as a RuntimeException, which Backend.serve catches and answers with status
            // 500.
            throw new IllegalStateException("bad date in data.json: " + date, e);
        }
    }
}
