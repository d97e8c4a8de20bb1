/*
 * Part of the stand-in backend (see Backend.java): repairs and housekeeping work orders with their
 * progress, payment and rating, staff profiles and reviews, praise of the property staff, the
 * butler (housekeeper) and its reviews, community info and photos, and the phone book (the app's
 * report, praise, myhousekeeper and telephone packages), with the page of a community info card.
 * A praise shared with the neighbours (isShare "1") is also posted as a neighbourhood post.
 *
 * A work order's status is what its screens show: 02 waiting for the property to take it (the
 * owner may still cancel: 00), 05 taken, 06 in progress, 18 done with a fee to pay, 08 done
 * without a fee, 09 paid, 10 rated. Taking, doing and pricing an order is the property staff's
 * work, outside the app: in this stand-in those states come from the seed data, or from test code
 * (staffMoves; fileFor files an order as the app does). Each change adds a step to the order's
 * progress, newest first. A fee is paid through pay.PayActivity (trade type 2, objectId =
 * workorderId): once the pay area reports that order paid (PropertyApi.paid), the work order moves
 * from 18 to 09 the next time it is read. Butler reviews by other residents: butlerReviewed.
 *
 * Seed data: reportServices, reports, staff, staffEvaluations, praises, butlers,
 * butlerEvaluations, communityInfo, communityPhotos and yellowPages in data.json. Complaints about
 * work orders are kept in reportComplaints.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public final class ReportApi {
    /** the praise of the property staff is sent to reportAdd.do under this service code */
    private static final String PRAISE = "ET010106";
    private static final int PAGE_SIZE = 20;
    /** the work order list's tabs (type) and the statuses each shows */
    private static final List<String> WAITING = Arrays.asList("01", "02", "03");
    private static final List<String> IN_PROGRESS = Arrays.asList("05", "06", "07", "C1");
    private static final List<String> TO_PAY = Collections.singletonList("18");
    private static final List<String> TO_RATE = Arrays.asList("08", "09", "16");

    private final Backend backend;

    private ReportApi(Backend backend) {
        this.backend = backend;
    }

    static void register(Backend backend) {
        ReportApi api = new ReportApi(backend);
        // work orders
        backend.route("gkeeper/project/projectServiceList.do", Backend.Access.USER, api::services);
        backend.route("gkeeper/report/reportAdd.do", Backend.Access.USER, api::add);
        backend.route("gkeeper/report/reportForMe.do", Backend.Access.USER, api::reports);
        backend.route("gkeeper/report/reportDetail.do", Backend.Access.USER, api::detail);
        backend.route("gkeeper/report/reportCancel.do", Backend.Access.USER, api::cancel);
        backend.route("gkeeper/workOrder/workOrderEvaluate.do", Backend.Access.USER, api::evaluate);
        backend.route("gkeeper/report/reportComplain.do", Backend.Access.USER, api::complain);
        // staff
        backend.route("gkeeper/user/userProfile.do", Backend.Access.USER, api::staffProfile);
        backend.route("gkeeper/workOrder/workOrderEvaluateList.do", Backend.Access.USER, api::staffEvaluations);
        // praise
        backend.route("ghome/praiseEstate/myPraiseList.do", Backend.Access.USER, api::praises);
        // the butler
        backend.route("api/ghome/butler/getDetail.do", Backend.Access.USER, api::butler);
        backend.route("api/ghome/butler/getEvaluation.do", Backend.Access.USER, api::butlerEvaluations);
        backend.route("api/ghome/butler/saveEvaluation.do", Backend.Access.USER, api::saveButlerEvaluation);
        // community and phone book
        backend.route("api/ghome/community/getDetail.do", Backend.Access.USER, api::community);
        backend.route("api/ghome/community/getPageImage.do", Backend.Access.USER, api::photos);
        backend.route("api/ghome/community/saveImage.do", Backend.Access.USER, api::savePhotos);
        backend.route("gkeeper/project/getYellowPageList.do", Backend.Access.USER, api::yellowPages);
        // the page an info card's "more" opens: every row of that card
        backend.page("ghome/community/communityInfo.html", query -> api.infoPage(query.get("projectCode"), query.get("type")));
    }

    // ---------------------------------------------------------------- work orders

    /** the service types of a kind: PUBLIC (common areas), HOME (at home), KGB (housekeeping) */
    private JsonObject services(Backend.Request request) {
        JsonArray list = backend.data.getAsJsonObject("reportServices").getAsJsonArray(request.str("parentCode"));
        JsonObject result = new JsonObject();
        result.add("serviceList", list == null ? new JsonArray() : list);
        return Backend.ok(result);
    }

    /** a new work order, or (service code ET010106) a praise of the property staff */
    private JsonObject add(Backend.Request request) {
        JsonObject user = backend.user(request);
        if (PRAISE.equals(request.str("serviceCode"))) {
            return addPraise(request, user);
        }
        if (empty(request.str("serviceCode")) || empty(request.str("content"))) {
            return Backend.reply(-1, "请选择类型并填写报事内容");
        }
        int id = 1;
        for (JsonObject report : list("reports")) {
            id = Math.max(id, Integer.parseInt(report.get("reportId").getAsString()) + 1);
        }
        String now = now();
        JsonObject report = new JsonObject();
        report.addProperty("reportId", String.valueOf(id));
        report.addProperty("orderNo", "BS" + now.substring(0, 10).replace("-", "") + id);
        report.addProperty("workorderId", "W" + id);
        report.addProperty("workorderNo", "GD" + now.substring(0, 10).replace("-", "") + id);
        report.addProperty("userId", request.session.userId);
        for (String key : new String[]{"projectCode", "projectName", "buildingCode", "buildingName", "houseCode",
                "houseName", "address", "serviceCode", "serviceName", "content", "contactor", "contactMobile",
                "appointmentBeginTime", "appointmentEndTime", "imgUrl", "source"}) {
            report.addProperty(key, request.str(key));
        }
        report.addProperty("confirmPrice", 0);
        report.addProperty("createDate", now);
        report.addProperty("status", "01");
        report.add("processList", new JsonArray());
        step(report, "01", "您的报事已提交", now);
        step(report, "02", "等待物业受理", now);
        backend.data.getAsJsonArray("reports").add(report);
        return Backend.ok(null);
    }

    private JsonObject addPraise(Backend.Request request, JsonObject user) {
        if (empty(request.str("longImgUrl"))) {
            return Backend.reply(-1, "表扬图片上传失败，请重试");
        }
        JsonArray praises = backend.data.getAsJsonArray("praises");
        JsonObject praise = new JsonObject();
        praise.addProperty("id", praises.size() + 1);
        praise.addProperty("userId", request.session.userId);
        for (String key : new String[]{"projectCode", "projectName", "praisedPreson", "title", "content", "style",
                "imgUrl", "longImgUrl", "isShare", "address"}) {
            praise.addProperty(key, request.str(key));
        }
        praise.addProperty("reportUserName", user.get("userName").getAsString());
        praise.addProperty("createDate", now());
        praises.add(praise);
        if ("1".equals(request.str("isShare"))) {
            shareToNeighbours(request, praise);
        }
        return Backend.ok(null);
    }

    /** a shared praise is also a neighbourhood post (CommunityApi's topics, type 01) showing its long image */
    private void shareToNeighbours(Backend.Request request, JsonObject praise) {
        long id = 0;
        for (JsonObject topic : list("topics")) {
            id = Math.max(id, Long.parseLong(text(topic, "topicId")));
        }
        JsonObject topic = new JsonObject();
        topic.addProperty("topicId", String.valueOf(id + 1));
        topic.addProperty("type", "01");
        topic.addProperty("projectCode", text(praise, "projectCode"));
        topic.addProperty("projectName", text(praise, "projectName"));
        topic.addProperty("userId", request.session.userId);
        topic.addProperty("content", "表扬" + text(praise, "praisedPreson") + "：" + text(praise, "content"));
        topic.addProperty("imgUrl", text(praise, "longImgUrl"));
        topic.addProperty("imgCount", 1);
        topic.addProperty("addr", "");
        topic.addProperty("latitude", "0");
        topic.addProperty("longitude", "0");
        topic.addProperty("ldlePrice", "");
        topic.add("createDate", praise.get("createDate"));
        topic.add("belaudUsers", new JsonArray());
        backend.data.getAsJsonArray("topics").add(topic);
    }

    /**
     * The user's work orders (or, with houseCode, every order of that house), newest first, paged
     * by the last reportId shown ("" or "0" for the first page). type picks a tab: 02 waiting,
     * 03 in progress, 01 to pay, 04 to rate, "" all. Every row carries the list's total.
     */
    private JsonObject reports(Backend.Request request) {
        String houseCode = request.str("houseCode");
        String projectCode = request.str("projectCode");
        List<String> statuses = tab(request.str("type"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject report : list("reports")) {
            settle(report);
            boolean mine = !empty(houseCode) ? houseCode.equals(text(report, "houseCode"))
                    : report.get("userId").getAsInt() == request.session.userId
                    && (empty(projectCode) || projectCode.equals(text(report, "projectCode")));
            if (mine && (statuses == null || statuses.contains(text(report, "status")))) {
                found.add(report);
            }
        }
        found.sort((a, b) -> Integer.compare(id(b), id(a)));
        String cursor = request.str("id");
        int after = empty(cursor) || "0".equals(cursor) ? Integer.MAX_VALUE : Integer.parseInt(cursor);
        int size = request.integer("pageSize", PAGE_SIZE);
        JsonArray page = new JsonArray();
        for (JsonObject report : found) {
            if (id(report) < after && page.size() < size) {
                JsonObject row = new JsonObject();
                for (String key : new String[]{"reportId", "orderNo", "workorderId", "serviceCode", "serviceName",
                        "content", "status", "confirmPrice", "projectCode", "source"}) {
                    row.add(key, report.get(key));
                }
                row.add("reportUserId", report.get("userId"));
                row.addProperty("total", found.size());
                row.addProperty("msg", "18".equals(text(report, "status")) ? "工单已完成，请支付工单费用" : null);
                page.add(row);
            }
        }
        return Backend.ok(page);
    }

    private static List<String> tab(String type) {
        if ("02".equals(type)) {
            return WAITING;
        } else if ("03".equals(type)) {
            return IN_PROGRESS;
        } else if ("01".equals(type)) {
            return TO_PAY;
        } else if ("04".equals(type)) {
            return TO_RATE;
        }
        return null;
    }

    /** one work order and its progress, newest step first */
    private JsonObject detail(Backend.Request request) {
        JsonObject report = report(request.str("reportId"));
        if (report == null) {
            return Backend.reply(-1, "工单不存在");
        }
        settle(report);
        JsonObject info = new JsonObject();
        for (String key : new String[]{"reportId", "workorderId", "workorderNo", "projectCode", "serviceCode",
                "serviceName", "content", "status", "confirmPrice", "address", "contactor", "contactMobile",
                "appointmentBeginTime", "appointmentEndTime", "createDate", "imgUrl"}) {
            info.add(key, report.get(key));
        }
        info.add("reportUserId", report.get("userId"));
        JsonObject result = new JsonObject();
        result.add("report", info);
        result.add("processList", report.getAsJsonArray("processList"));
        return Backend.ok(result);
    }

    /** the owner cancels an order the property has not taken yet */
    private JsonObject cancel(Backend.Request request) {
        JsonObject report = report(request.str("reportId"));
        if (report == null || report.get("userId").getAsInt() != request.session.userId) {
            return Backend.reply(-1, "工单不存在");
        }
        if (!WAITING.contains(text(report, "status"))) {
            return Backend.reply(-1, "物业已受理该工单，不能取消");
        }
        step(report, "00", "业主已取消报事", now());
        return Backend.ok(null);
    }

    /** the owner rates a finished order; the review also goes to the staff member who did it */
    private JsonObject evaluate(Backend.Request request) {
        JsonObject report = report(request.str("reportId"));
        if (report == null || report.get("userId").getAsInt() != request.session.userId) {
            return Backend.reply(-1, "工单不存在");
        }
        settle(report);
        if (!TO_RATE.contains(text(report, "status"))) {
            return Backend.reply(-1, "该工单当前不能评价");
        }
        double score;
        try {
            score = Double.parseDouble(request.str("score"));
        } catch (RuntimeException e) {
            return Backend.reply(-1, "请评分");
        }
        if (score <= 0 || score > 5) {
            return Backend.reply(-1, "请评分");
        }
        String now = now();
        JsonObject rated = step(report, "10", request.str("content"), now);
        rated.addProperty("score", request.str("score"));
        if (!text(report, "staffId").isEmpty()) {
            JsonArray reviews = backend.data.getAsJsonArray("staffEvaluations");
            JsonObject review = new JsonObject();
            review.addProperty("evaluateId", String.valueOf(reviews.size() + 1));
            review.add("staffId", report.get("staffId"));
            review.add("reportId", report.get("reportId"));
            review.addProperty("userId", request.session.userId);
            review.addProperty("userName", request.str("userName"));
            review.addProperty("userImg", request.str("userImg"));
            review.addProperty("content", request.str("content"));
            review.addProperty("score", score);
            review.addProperty("createDate", now);
            reviews.add(review);
        }
        return Backend.ok(null);
    }

    /** a fee paid through the pay area moves the order from "to pay" to "paid" */
    private void settle(JsonObject report) {
        if ("18".equals(text(report, "status"))
                && PropertyApi.paid(backend, 2, "objectId", text(report, "workorderId"))) {
            JsonObject paid = step(report, "09", "工单费用已支付", now());
            paid.add("price", report.get("confirmPrice"));
        }
    }

    /** sets the order's status and puts the step that tells of it first in its progress */
    /**
     * The owner complains about a work order: a reason (a code of the reportComplainType resources),
     * a text, or both. Kept in reportComplaints against the order; the property reads them elsewhere.
     */
    private JsonObject complain(Backend.Request request) {
        JsonObject report = report(request.str("reportId"));
        if (report == null || report.get("userId").getAsInt() != request.session.userId) {
            return Backend.reply(-1, "工单不存在");
        }
        JsonObject complaint = new JsonObject();
        complaint.add("reportId", report.get("reportId"));
        complaint.addProperty("reportNo", request.str("reportNo"));
        complaint.addProperty("userId", request.session.userId);
        complaint.addProperty("complainType", request.str("complainType"));
        complaint.addProperty("content", request.str("content"));
        complaint.addProperty("createDate", now());
        backend.data.getAsJsonArray("reportComplaints").add(complaint);
        return Backend.ok(null);
    }

    private static JsonObject step(JsonObject report, String status, String description, String date) {
        report.addProperty("status", status);
        JsonObject step = new JsonObject();
        step.addProperty("status", status);
        step.addProperty("description", description);
        step.addProperty("createDate", date);
        JsonArray old = report.getAsJsonArray("processList");
        JsonArray steps = new JsonArray();
        steps.add(step);
        steps.addAll(old);
        report.add("processList", steps);
        return step;
    }

    private JsonObject report(String reportId) {
        for (JsonObject report : list("reports")) {
            if (text(report, "reportId").equals(reportId)) {
                return report;
            }
        }
        return null;
    }

    private static int id(JsonObject report) {
        return Integer.parseInt(report.get("reportId").getAsString());
    }

    // ---------------------------------------------------------------- staff

    /** a staff member's skills and numbers: average score, orders done, orders done for this user */
    private JsonObject staffProfile(Backend.Request request) {
        JsonObject staff = find("staff", "userId", request.str("userId"));
        if (staff == null) {
            return Backend.reply(-1, "员工不存在");
        }
        int orders = 0, mine = 0;
        for (JsonObject report : list("reports")) {
            if (staff.get("userId").getAsString().equals(text(report, "staffId"))) {
                orders++;
                if (report.get("userId").getAsInt() == request.session.userId) {
                    mine++;
                }
            }
        }
        double sum = 0;
        int count = 0;
        for (JsonObject review : list("staffEvaluations")) {
            if (staff.get("userId").getAsString().equals(text(review, "staffId"))) {
                sum += review.get("score").getAsDouble();
                count++;
            }
        }
        JsonObject info = new JsonObject();
        info.addProperty("avgScore", count == 0 ? "" : String.valueOf(sum / count));
        info.addProperty("workOrderCount", String.valueOf(orders));
        info.addProperty("myWorkOrderCount", String.valueOf(mine));
        info.add("positionName", staff.get("positionName"));
        JsonObject result = new JsonObject();
        result.add("skills", staff.get("skills"));
        result.add("userInfo", info);
        return Backend.ok(result);
    }

    /** the reviews a staff member got, newest first, paged by the last evaluateId ("0" first) */
    private JsonObject staffEvaluations(Backend.Request request) {
        String staffId = request.str("userId");
        String cursor = request.str("id");
        int after = empty(cursor) || "0".equals(cursor) ? Integer.MAX_VALUE : Integer.parseInt(cursor);
        int size = request.integer("pageSize", PAGE_SIZE);
        List<JsonObject> reviews = list("staffEvaluations");
        Collections.reverse(reviews);
        JsonArray page = new JsonArray();
        for (JsonObject review : reviews) {
            int id = Integer.parseInt(review.get("evaluateId").getAsString());
            if (text(review, "staffId").equals(staffId) && id < after && page.size() < size) {
                JsonObject row = new JsonObject();
                for (String key : new String[]{"evaluateId", "userName", "userImg", "content", "createDate", "score"}) {
                    row.add(key, review.get(key));
                }
                page.add(row);
            }
        }
        return Backend.ok(page);
    }

    // ---------------------------------------------------------------- praise

    /** the user's praises, newest first, pageNo from 1 */
    private JsonObject praises(Backend.Request request) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject praise : list("praises")) {
            if (praise.get("userId").getAsInt() == request.session.userId) {
                mine.add(0, praise);
            }
        }
        JsonArray page = new JsonArray();
        for (JsonObject praise : page(mine, request)) {
            JsonObject row = new JsonObject();
            row.add("content", praise.get("content"));
            row.add("createDate", praise.get("createDate"));
            row.add("longImgUrl", praise.get("longImgUrl"));
            page.add(row);
        }
        JsonObject result = new JsonObject();
        result.add("praiseList", page);
        return Backend.ok(result);
    }

    // ---------------------------------------------------------------- the butler

    private JsonObject butler(Backend.Request request) {
        JsonObject butler = find("butlers", "employeeId", request.str("employeeId"));
        if (butler == null) {
            return Backend.reply(-1, "管家信息不存在");
        }
        // the rating screen loads the avatar as given, so it goes out as a full address
        JsonObject detail = butler.deepCopy();
        String avatar = text(butler, "employeeAvatar");
        if (!avatar.isEmpty() && !avatar.startsWith("http")) {
            detail.addProperty("employeeAvatar", request.base + avatar);
        }
        return Backend.ok(detail);
    }

    /** the butler's reviews, newest first, pageNo from 1 */
    private JsonObject butlerEvaluations(Backend.Request request) {
        List<JsonObject> reviews = new ArrayList<>();
        for (JsonObject review : list("butlerEvaluations")) {
            if (text(review, "employeeId").equals(request.str("employeeId"))) {
                reviews.add(0, review);
            }
        }
        JsonArray page = new JsonArray();
        for (JsonObject review : page(reviews, request)) {
            JsonObject row = new JsonObject();
            for (String key : new String[]{"userName", "userAvatar", "level", "content", "createDate"}) {
                row.add(key, review.get(key));
            }
            page.add(row);
        }
        return Backend.ok(page);
    }

    private JsonObject saveButlerEvaluation(Backend.Request request) {
        if (find("butlers", "employeeId", request.str("employeeId")) == null) {
            return Backend.reply(-1, "管家信息不存在");
        }
        int level = request.integer("level", 0);
        if (level < 1 || level > 5 || empty(request.str("content"))) {
            return Backend.reply(-1, "请打分并填写评价内容");
        }
        JsonObject user = backend.user(request);
        JsonObject review = new JsonObject();
        review.addProperty("employeeId", request.str("employeeId"));
        review.addProperty("userId", request.session.userId);
        review.add("userName", user.get("userName"));
        review.add("userAvatar", user.get("headImgUrl"));
        review.addProperty("level", level);
        review.addProperty("content", request.str("content"));
        review.addProperty("createDate", now());
        backend.data.getAsJsonArray("butlerEvaluations").add(review);
        return Backend.ok(null);
    }

    // ---------------------------------------------------------------- community and phone book

    private JsonObject community(Backend.Request request) {
        JsonElement info = backend.data.getAsJsonObject("communityInfo").get(String.valueOf(request.str("projectCode")));
        if (info == null) {
            return Backend.reply(-1, "暂无社区信息");
        }
        return Backend.ok(info);
    }

    private String infoPage(String projectCode, String type) {
        JsonElement info = backend.data.getAsJsonObject("communityInfo").get(String.valueOf(projectCode));
        if (info != null) {
            for (JsonElement card : info.getAsJsonObject().getAsJsonArray("communityInfo")) {
                if (text(card.getAsJsonObject(), "type").equals(type)) {
                    String title = text(card.getAsJsonObject(), "title");
                    StringBuilder rows = new StringBuilder();
                    for (JsonElement field : card.getAsJsonObject().getAsJsonArray("fieldList")) {
                        String value = text(field.getAsJsonObject(), "communityValue");
                        rows.append("<tr><th>").append(esc(text(field.getAsJsonObject(), "communityKey")))
                                .append("</th><td>").append(esc(value.isEmpty() ? "---" : value)).append("</td></tr>");
                    }
                    return html(title, "<h3>" + esc(title) + "</h3><table>" + rows + "</table>");
                }
            }
        }
        return html("社区信息", "<p>暂无社区信息</p>");
    }

    /** the community's photos, newest first, pageNo from 1 */
    private JsonObject photos(Backend.Request request) {
        List<JsonObject> photos = new ArrayList<>();
        for (JsonObject photo : list("communityPhotos")) {
            if (text(photo, "projectCode").equals(request.str("projectCode"))) {
                photos.add(0, photo);
            }
        }
        JsonArray page = new JsonArray();
        for (JsonObject photo : page(photos, request)) {
            JsonObject row = new JsonObject();
            row.add("imgUrl", photo.get("imgUrl"));
            row.add("createByName", photo.get("createByName"));
            page.add(row);
        }
        return Backend.ok(page);
    }

    /** the uploaded pictures (imgUrl, comma-joined) join the community's photos */
    private JsonObject savePhotos(Backend.Request request) {
        if (empty(request.str("projectCode")) || empty(request.str("imgUrl"))) {
            return Backend.reply(-1, "请至少上传一张图片");
        }
        JsonObject user = backend.user(request);
        String now = now();
        for (String url : request.str("imgUrl").split(",")) {
            if (!url.trim().isEmpty()) {
                JsonObject photo = new JsonObject();
                photo.addProperty("projectCode", request.str("projectCode"));
                photo.addProperty("imgUrl", url.trim());
                photo.add("createByName", user.get("userName"));
                photo.addProperty("createDate", now);
                backend.data.getAsJsonArray("communityPhotos").add(photo);
            }
        }
        return Backend.ok(null);
    }

    /** the project's phone book, the property centre first */
    private JsonObject yellowPages(Backend.Request request) {
        JsonElement pages = backend.data.getAsJsonObject("yellowPages").get(String.valueOf(request.str("projectCode")));
        return Backend.ok(pages == null ? new JsonArray() : pages);
    }

    // ---------------------------------------------------------------- for test code

    /**
     * For test code only: a work order filed as the app files it (reportAdd.do) by the user with
     * this mobile, for their main house; it waits for the property (02). Returns its reportId.
     */
    public static String fileFor(Backend backend, String mobile, String serviceCode, String serviceName, String content) {
        synchronized (backend) {
            JsonObject user = null;
            for (JsonElement element : backend.data.getAsJsonArray("users")) {
                if (mobile.equals(text(element.getAsJsonObject(), "mobile"))) {
                    user = element.getAsJsonObject();
                }
            }
            JsonObject body = new JsonObject();
            for (String key : new String[]{"projectCode", "projectName", "buildingCode", "buildingName", "houseCode", "houseName"}) {
                body.add(key, user.get("main" + Character.toUpperCase(key.charAt(0)) + key.substring(1)));
            }
            body.addProperty("serviceCode", serviceCode);
            body.addProperty("serviceName", serviceName);
            body.addProperty("content", content);
            body.add("contactor", user.get("userName"));
            body.addProperty("contactMobile", mobile);
            body.addProperty("source", "01");
            Backend.Request request = new Backend.Request("gkeeper/report/reportAdd.do", new JsonObject(), body, null);
            request.session = new Backend.Session(null, user.get("userId").getAsInt());
            new ReportApi(backend).add(request);
            List<JsonObject> reports = new ReportApi(backend).list("reports");
            return text(reports.get(reports.size() - 1), "reportId");
        }
    }

    /**
     * For test code only: the property staff's work on an order, done outside the app. 05 takes it
     * (staff member S002, whose phone the step shows), 06 starts the work, 08 finishes it, 18
     * finishes it with a fee to pay; a finishing step shows the order's amount.
     */
    public static void staffMoves(Backend backend, String reportId, String status, double price) {
        synchronized (backend) {
            ReportApi api = new ReportApi(backend);
            JsonObject report = api.report(reportId);
            if ("18".equals(status)) {
                report.addProperty("confirmPrice", String.format(java.util.Locale.ROOT, "%.2f", price));
            }
            String description = "05".equals(status) ? "师傅已接单" : "06".equals(status) ? "师傅正在处理"
                    : "18".equals(status) ? "工单已完成，请支付工单费用" : "工单已完成";
            JsonObject step = step(report, status, description, now());
            if ("05".equals(status)) {
                // the staff member who took it, whom the owner can call from the progress
                JsonObject staff = api.find("staff", "userId", "S002");
                report.add("staffId", staff.get("userId"));
                step.add("userId", staff.get("userId"));
                step.add("userName", staff.get("userName"));
                step.add("userMobile", staff.get("mobile"));
                step.add("userImgUrl", staff.get("headImgUrl"));
            } else if ("08".equals(status) || "18".equals(status)) {
                step.add("price", report.get("confirmPrice"));
            }
        }
    }

    /** For test code only: a review of a butler left by another resident. */
    public static void butlerReviewed(Backend backend, String employeeId, String userName, int level, String content) {
        synchronized (backend) {
            JsonObject review = new JsonObject();
            review.addProperty("employeeId", employeeId);
            review.addProperty("userId", 0);
            review.addProperty("userName", userName);
            review.addProperty("userAvatar", "");
            review.addProperty("level", level);
            review.addProperty("content", content);
            review.addProperty("createDate", now());
            backend.data.getAsJsonArray("butlerEvaluations").add(review);
        }
    }

    // ---------------------------------------------------------------- helpers

    private List<JsonObject> list(String key) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : backend.data.getAsJsonArray(key)) {
            list.add(element.getAsJsonObject());
        }
        return list;
    }

    private JsonObject find(String key, String field, String value) {
        for (JsonObject object : list(key)) {
            if (text(object, field).equals(value)) {
                return object;
            }
        }
        return null;
    }

    /** one page of the list: pageNo from 1, pageSize items */
    private static List<JsonObject> page(List<JsonObject> all, Backend.Request request) {
        int size = request.integer("pageSize", PAGE_SIZE);
        int from = (Math.max(1, request.integer("pageNo", 1)) - 1) * size;
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static boolean empty(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>" + esc(title)
                + "</title><style>body{font-family:sans-serif;padding:12px}th{text-align:left;color:#888;"
                + "padding-right:12px}</style></head><body>" + body + "</body></html>";
    }

    private static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
