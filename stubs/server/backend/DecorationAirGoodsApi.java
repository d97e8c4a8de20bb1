/*
 * Part of the stand-in backend (see Backend.java): the applications a resident files with the
 * property office and follows up: renovation filings and hot-work permits (decoration.*), after-hours
 * air conditioning requests (airconditioner.*) and goods-release passes (articlerelease.*).
 * They are kept under the keys "decorations", "decorationAgreed", "airConditions" and "onlineWorks"
 * of data.json, and each moves through the states its detail screen shows:
 * - filing / permit: 02 waiting for review -> 00 cancelled (from 02, 03, 04); 03 review failed or
 *   00 -> edited and sent again (02); a filing being monitored (05, 07, 09, 10) -> 09 delayed (at
 *   most twice) or 06 waiting for acceptance;
 * - air conditioning: 01 sent -> 00 cancelled; a confirmed request (03) carries its price and is
 *   paid (04) once the checkout's order for it is paid (PropertyApi.paid);
 * - goods release: 01 sent -> 00 cancelled by the applicant, 03 approved or 07 refused by the owner;
 *   a pass the house's owner sent waits for the property instead.
 * Dates are kept as "yyyy-MM-dd HH:mm:ss"; the air conditioning screens read them as milliseconds.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

final class DecorationAirGoodsApi {
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";
    /** what a renovation filing form sends */
    private static final String[] FILING = {"projectCode", "houseCode", "houseName", "userName", "mobile",
            "isAgent", "agentName", "agentMobile", "identityNumber", "beginDate", "endDate", "isSelfDecorated",
            "decorateCompany", "decoratePrincipal", "principalMobile", "idCardImgUrl", "licenseImgUrl",
            "certificationsImgUrl", "drawingsImgUrl", "entrustUrl", "content", "garbageRemovalMode"};
    /** what a hot-work permit form sends */
    private static final String[] FIRE = {"projectCode", "houseCode", "houseName", "userName", "mobile",
            "beginDate", "endDate", "location", "equipment", "reason", "safety", "operator", "operationNo",
            "permitImgUrl"};

    static void register(Backend backend) {
        registerDecoration(backend);
        registerAir(backend);
        registerGoods(backend);
    }

    // ---- renovation filings (type 01) and hot-work permits (type 02) ----

    private static void registerDecoration(Backend backend) {
        backend.route("ghome/decoration/isAgree.do", Backend.Access.USER,
                request -> Backend.ok(contains(agreed(backend, request), request.str("type")) ? "true" : "false"));
        backend.route("ghome/decoration/agree.do", Backend.Access.USER, request -> {
            JsonArray agreed = agreed(backend, request);
            if (!contains(agreed, request.str("type"))) {
                agreed.add(request.str("type"));
            }
            return Backend.reply(Backend.OK, "成功");
        });
        backend.route("ghome/decoration/create.do", Backend.Access.USER,
                request -> save(backend, request, "01", FILING, "装修备案申请"));
        backend.route("ghome/applyfire/create.do", Backend.Access.USER,
                request -> save(backend, request, "02", FIRE, "动火作业申请"));
        backend.route("ghome/decoration/list.do", Backend.Access.USER, request -> {
            JsonArray result = new JsonArray();
            for (JsonObject record : newestFirst(array(backend, "decorations"), "decorateId")) {
                if (record.get("userId").getAsInt() == request.session.userId) {
                    result.add(record);
                }
            }
            return Backend.ok(result);
        });
        backend.route("ghome/decoration/detail.do", Backend.Access.USER, request -> {
            JsonObject record = decoration(backend, request, request.str("id"), "01");
            return record == null ? Backend.reply(-1, "装修备案不存在") : Backend.ok(record);
        });
        backend.route("ghome/applyfire/detail.do", Backend.Access.USER, request -> {
            JsonObject record = decoration(backend, request, request.str("id"), "02");
            return record == null ? Backend.reply(-1, "动火申请不存在") : Backend.ok(record);
        });
        backend.route("ghome/decoration/updateStatus.do", Backend.Access.USER, request -> {
            JsonObject record = decoration(backend, request, request.str("decorateId"), null);
            if (record == null) {
                return Backend.reply(-1, "申请不存在");
            }
            String type = text(record, "type");
            String status = text(record, "status");
            if ("00".equals(request.str("status"))) {
                if (!in(status, "02", "03", "04")) {
                    return Backend.reply(-1, "当前状态不能取消申请");
                }
                record.addProperty("status", "00");
                statusEntry(record, type, "00", "申请已取消");
            } else if ("06".equals(request.str("status"))) {
                if (!"01".equals(type) || !in(status, "05", "07", "09", "10")) {
                    return Backend.reply(-1, "当前状态不能申请验收");
                }
                record.addProperty("status", "06");
                statusEntry(record, type, "06", "已申请装修验收，验收时间：" + request.str("content"));
            } else {
                return Backend.reply(-1, "不支持的操作");
            }
            return Backend.reply(Backend.OK, "成功");
        });
        backend.route("ghome/decoration/toDelay.do", Backend.Access.USER, request -> {
            JsonObject record = decoration(backend, request, request.str("decorateId"), "01");
            if (record == null) {
                return Backend.reply(-1, "装修备案不存在");
            }
            if (!in(text(record, "status"), "05", "07", "09", "10")) {
                return Backend.reply(-1, "当前状态不能申请延期");
            }
            String count = text(record, "delayCount");
            int delays = count == null || count.isEmpty() ? 0 : Integer.parseInt(count);
            if (delays > 1) {
                return Backend.reply(-1, "装修延期最多申请两次");
            }
            String endDate = request.str("endDate");
            if (endDate == null || endDate.isEmpty()) {
                return Backend.reply(-1, "请选择延期时间");
            }
            record.addProperty("delayDate", endDate);
            record.addProperty("delayCount", String.valueOf(delays + 1));
            record.addProperty("status", "09");
            statusEntry(record, "01", "09", "装修已延期至" + endDate + "，原因：" + request.str("reason"));
            return Backend.reply(Backend.OK, "成功");
        });
    }

    /** a new filing or permit (operate 01), or an edit of a cancelled or refused one (operate 02) */
    private static JsonObject save(Backend backend, Backend.Request request, String type, String[] fields, String what) {
        JsonArray all = array(backend, "decorations");
        JsonObject record;
        if ("02".equals(request.str("operate"))) {
            record = decoration(backend, request, request.str("decorateId"), type);
            if (record == null) {
                return Backend.reply(-1, "申请不存在");
            }
            if (!in(text(record, "status"), "00", "03")) {
                return Backend.reply(-1, "当前状态不能修改申请");
            }
            record.addProperty("modifyTime", now());
            statusEntry(record, type, "02", what + "已重新提交，等待物业审核");
        } else {
            record = new JsonObject();
            record.addProperty("decorateId", String.valueOf(nextId(all, "decorateId")));
            record.addProperty("type", type);
            record.addProperty("userId", request.session.userId);
            record.addProperty("delayDate", "");
            record.addProperty("delayCount", "0");
            record.addProperty("personInCharge", "");
            record.addProperty("personInChargeMobile", "");
            record.addProperty("createTime", now());
            record.addProperty("modifyTime", "");
            record.add("statusList", new JsonArray());
            statusEntry(record, type, "02", what + "已提交，等待物业审核");
            all.add(record);
        }
        for (String field : fields) {
            JsonElement value = request.body.get(field);
            record.add(field, value == null ? JsonNull.INSTANCE : value);
        }
        record.addProperty("status", "02");
        return Backend.ok(text(record, "decorateId"));
    }

    /** the caller's own filing or permit of that type (any type when null) */
    private static JsonObject decoration(Backend backend, Backend.Request request, String id, String type) {
        JsonObject record = find(array(backend, "decorations"), "decorateId", id);
        if (record == null || record.get("userId").getAsInt() != request.session.userId
                || type != null && !type.equals(text(record, "type"))) {
            return null;
        }
        return record;
    }

    /** a progress entry, put first: the first entry is the current status */
    private static void statusEntry(JsonObject record, String type, String status, String content) {
        JsonObject entry = new JsonObject();
        entry.addProperty("type", type);
        entry.addProperty("status", status);
        entry.addProperty("content", content);
        entry.addProperty("createTime", now());
        prepend(record, "statusList", entry);
    }

    private static JsonArray agreed(Backend backend, Backend.Request request) {
        JsonObject agreed = backend.data.getAsJsonObject("decorationAgreed");
        if (agreed == null) {
            agreed = new JsonObject();
            backend.data.add("decorationAgreed", agreed);
        }
        String user = String.valueOf(request.session.userId);
        if (!agreed.has(user)) {
            agreed.add(user, new JsonArray());
        }
        return agreed.getAsJsonArray(user);
    }

    // ---- after-hours air conditioning ----

    private static void registerAir(Backend backend) {
        backend.route("ghome/air/checkAirCondiyionApply.do", Backend.Access.USER, request -> {
            Date start = parse(request.str("startDate"));
            Date end = parse(request.str("endDate"));
            if (start == null || end == null || !end.after(start)) {
                return Backend.reply(-1, "结束时间不能早于开始时间");
            }
            JsonObject user = backend.user(request);
            JsonArray all = array(backend, "airConditions");
            JsonObject record = new JsonObject();
            record.addProperty("id", nextId(all, "id"));
            record.addProperty("userId", request.session.userId);
            for (String field : new String[]{"projectCode", "projectName", "houseCode", "contactName",
                    "contactMobile", "remark", "serviceCode", "area"}) {
                record.addProperty(field, request.str(field));
            }
            record.addProperty("houseName", address(user));
            record.addProperty("startDate", format(start));
            record.addProperty("endDate", format(end));
            record.addProperty("price", 0);
            record.addProperty("priceDesc", "");
            record.addProperty("status", "01");
            record.addProperty("createDate", now());
            record.add("detailons", new JsonArray());
            airStep(record, "01", "您的空调加时申请已提交，请等待物业确认");
            all.add(record);
            return Backend.reply(Backend.OK, "提交成功");
        });
        backend.route("ghome/air/airConditionList.do", Backend.Access.USER, request -> {
            int pageNo = Math.max(1, request.integer("pageNo", 1));
            int pageSize = request.integer("pageSize", 20);
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject record : newestFirst(array(backend, "airConditions"), "id")) {
                if (record.get("userId").getAsInt() == request.session.userId) {
                    settle(backend, record);
                    mine.add(record);
                }
            }
            JsonArray records = new JsonArray();
            for (int i = (pageNo - 1) * pageSize; i < mine.size() && i < pageNo * pageSize; i++) {
                JsonObject record = mine.get(i);
                JsonObject item = new JsonObject();
                item.add("id", record.get("id"));
                item.add("status", record.get("status"));
                item.add("remark", record.get("remark"));
                item.addProperty("startDate", millis(text(record, "startDate")));
                item.addProperty("endDate", millis(text(record, "endDate")));
                records.add(item);
            }
            JsonObject result = new JsonObject();
            result.add("records", records);
            return Backend.ok(result);
        });
        backend.route("ghome/air/airConditionDetail.do", Backend.Access.USER, request -> {
            JsonObject record = air(backend, request);
            if (record == null) {
                return Backend.reply(-1, "申请不存在");
            }
            JsonArray detailons = new JsonArray();
            for (JsonElement step : record.getAsJsonArray("detailons")) {
                JsonObject item = step.getAsJsonObject().deepCopy();
                item.addProperty("createDate", millis(text(item, "createDate")));
                detailons.add(item);
            }
            JsonObject report = record.deepCopy();
            report.remove("detailons");
            report.remove("userId");
            for (String field : new String[]{"startDate", "endDate", "createDate"}) {
                report.addProperty(field, millis(text(record, field)));
            }
            JsonObject result = new JsonObject();
            result.add("detailons", detailons);
            result.add("report", report);
            return Backend.ok(result);
        });
        backend.route("ghome/air/cancel.do", Backend.Access.USER, request -> {
            JsonObject record = air(backend, request);
            if (record == null) {
                return Backend.reply(-1, "申请不存在");
            }
            if (!"01".equals(text(record, "status"))) {
                return Backend.reply(-1, "物业已处理，不能取消申请");
            }
            record.addProperty("status", "00");
            airStep(record, "00", "您已取消本次空调加时申请");
            return Backend.reply(Backend.OK, "取消成功");
        });
    }

    /** the caller's own request named by "id" */
    private static JsonObject air(Backend backend, Backend.Request request) {
        JsonObject record = find(array(backend, "airConditions"), "id", String.valueOf(request.integer("id", 0)));
        if (record == null || record.get("userId").getAsInt() != request.session.userId) {
            return null;
        }
        settle(backend, record);
        return record;
    }

    /** a confirmed request (03) becomes paid (04) once the checkout's order for it (trade type 10) is paid */
    private static void settle(Backend backend, JsonObject record) {
        if ("03".equals(text(record, "status")) && PropertyApi.paid(backend, 10, "objectId", text(record, "id"))) {
            record.addProperty("status", "04");
            airStep(record, "05", "已支付空调加时费用");
        }
    }

    /** a handling step, put first: the first step is the current one */
    private static void airStep(JsonObject record, String status, String notes) {
        JsonObject step = new JsonObject();
        step.addProperty("status", status);
        step.addProperty("dealNotes", notes);
        step.addProperty("createDate", now());
        prepend(record, "detailons", step);
    }

    // ---- goods-release passes ----

    private static void registerGoods(Backend backend) {
        backend.route("gkeeper/onlineWork/list.do", Backend.Access.USER, request -> {
            String project = request.str("projectCode") != null ? request.str("projectCode") : request.str("ProjectCode");
            String cursor = request.str("id");
            long before = cursor == null || cursor.isEmpty() ? 0 : Long.parseLong(cursor);
            int pageSize = request.integer("pageSize", 20);
            JsonArray result = new JsonArray();
            for (JsonObject record : newestFirst(array(backend, "onlineWorks"), "onlineWorkId")) {
                if (result.size() == pageSize) {
                    break;
                }
                if (visible(backend, request, record) && (project == null || project.isEmpty() || project.equals(text(record, "projectCode")))
                        && (before == 0 || Long.parseLong(text(record, "onlineWorkId")) < before)) {
                    JsonObject item = new JsonObject();
                    for (String field : new String[]{"onlineWorkId", "createDate", "typeName", "contactor",
                            "relationType", "userId", "status"}) {
                        item.add(field, record.get(field));
                    }
                    result.add(item);
                }
            }
            return Backend.ok(result);
        });
        backend.route("gkeeper/onlineWork/create.do", Backend.Access.USER, request -> {
            JsonObject user = backend.user(request);
            JsonElement rows = request.body.get("detailList");
            if (rows == null || !rows.isJsonArray() || rows.getAsJsonArray().size() == 0) {
                return Backend.reply(-1, "请输入物品明细");
            }
            String appointment = string(request, "appointmentEndTime");
            if (appointment == null || appointment.isEmpty()) {
                return Backend.reply(-1, "请选择搬运日期");
            }
            JsonArray all = array(backend, "onlineWorks");
            int id = nextId(all, "onlineWorkId");
            JsonObject record = new JsonObject();
            record.addProperty("onlineWorkId", String.valueOf(id));
            record.addProperty("onlineWorkNo", "OLW" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + id);
            record.addProperty("userId", request.session.userId);
            for (String field : new String[]{"typeCode", "typeName", "contactor", "mobile", "projectCode",
                    "projectName", "houseCode", "relationType", "imgUrl"}) {
                record.addProperty(field, string(request, field));
            }
            record.addProperty("appointmentEndTime", appointment);
            record.addProperty("addr", text(user, "mainHouseCode").equals(string(request, "houseCode"))
                    ? address(user)
                    : string(request, "projectName"));
            record.addProperty("status", "01");
            record.addProperty("createDate", now());
            JsonArray details = new JsonArray();
            for (JsonElement row : rows.getAsJsonArray()) {
                JsonObject detail = new JsonObject();
                detail.addProperty("onlineWorkDetailId", id + "-" + (details.size() + 1));
                detail.addProperty("onlineWorkId", String.valueOf(id));
                detail.add("onlineWorkNo", record.get("onlineWorkNo"));
                detail.add("mainContent", row.getAsJsonObject().get("mainContent"));
                detail.add("extraContent", row.getAsJsonObject().get("extraContent"));
                details.add(detail);
            }
            record.add("detailList", details);
            record.add("dealList", new JsonArray());
            // the house's owner needs no owner's approval: the pass waits for the property
            dealStep(record, "01", owner(backend, request.session.userId, record)
                            ? "申请已提交，等待物业受理" : "申请已提交，等待业主审核",
                    string(request, "contactor") + "提交了物品放行申请，请审核", text(user, "headImgUrl"));
            all.add(record);
            return Backend.reply(Backend.OK, "提交成功");
        });
        backend.route("gkeeper/onlineWork/info.do", Backend.Access.USER, request -> {
            JsonObject record = goods(backend, request);
            if (record == null) {
                return Backend.reply(-1, "申请不存在");
            }
            JsonObject result = record.deepCopy();
            result.remove("detailList");
            return Backend.ok(result);
        });
        backend.route("gkeeper/onlineWork/detailList.do", Backend.Access.USER, request -> {
            JsonObject record = goods(backend, request);
            return record == null ? Backend.reply(-1, "申请不存在") : Backend.ok(record.get("detailList"));
        });
        backend.route("gkeeper/onlineWork/deal.do", Backend.Access.USER, request -> {
            JsonObject record = goods(backend, request);
            if (record == null) {
                return Backend.reply(-1, "申请不存在");
            }
            boolean mine = record.get("userId").getAsInt() == request.session.userId;
            String status = text(record, "status");
            String reason = request.str("description");
            String img = request.str("userImg");
            switch (String.valueOf(request.str("status"))) {
                case "00":
                    if (!mine || !"01".equals(status)) {
                        return Backend.reply(-1, "当前状态不能取消申请");
                    }
                    record.addProperty("status", "00");
                    dealStep(record, "00", "您已取消申请", "申请人已取消申请", img);
                    break;
                case "03":
                    if (mine || !in(status, "01", "02")) {
                        return Backend.reply(-1, "当前状态不能审核");
                    }
                    record.addProperty("status", "03");
                    dealStep(record, "03", "业主已同意放行，请在搬运当日凭此单通过物业放行", "您已同意放行", img);
                    break;
                case "07":
                    if (mine || !in(status, "01", "02")) {
                        return Backend.reply(-1, "当前状态不能审核");
                    }
                    record.addProperty("status", "07");
                    dealStep(record, "07", "业主已拒绝放行：" + reason, "您已拒绝放行：" + reason, img);
                    break;
                default:
                    return Backend.reply(-1, "不支持的操作");
            }
            return Backend.reply(Backend.OK, "成功");
        });
    }

    /** the applicant's own passes, and the passes of a house the caller is bound to as its owner */
    private static boolean visible(Backend backend, Backend.Request request, JsonObject record) {
        return record.get("userId").getAsInt() == request.session.userId || owner(backend, request.session.userId, record);
    }

    /** true when the user is bound to the pass's house as its owner */
    private static boolean owner(Backend backend, int userId, JsonObject record) {
        for (JsonElement element : array(backend, "userHouses")) {
            JsonObject house = element.getAsJsonObject();
            if (house.get("userId").getAsInt() == userId && "01".equals(text(house, "relationType"))
                    && text(house, "houseCode").equals(text(record, "houseCode"))) {
                return true;
            }
        }
        return false;
    }

    /** the pass named by "onlineWorkId", when the caller may see it */
    private static JsonObject goods(Backend backend, Backend.Request request) {
        JsonObject record = find(array(backend, "onlineWorks"), "onlineWorkId", request.str("onlineWorkId"));
        return record == null || !visible(backend, request, record) ? null : record;
    }

    /** a handling step, put first: the first step is the current one */
    private static void dealStep(JsonObject record, String status, String description, String ownerShowNotes, String userImg) {
        JsonObject step = new JsonObject();
        step.addProperty("status", status);
        step.addProperty("description", description);
        step.addProperty("ownerShowNotes", ownerShowNotes);
        step.addProperty("createDate", now());
        step.addProperty("userImg", userImg == null ? "" : userImg);
        prepend(record, "dealList", step);
    }

    // ---- helpers ----

    /** the user's current house as the screens name it: community, building, house */
    private static String address(JsonObject user) {
        return text(user, "mainProjectName") + text(user, "mainBuildingName") + text(user, "mainHouseName");
    }

    private static JsonArray array(Backend backend, String key) {
        if (!backend.data.has(key)) {
            backend.data.add(key, new JsonArray());
        }
        return backend.data.getAsJsonArray(key);
    }

    private static JsonObject find(JsonArray all, String idField, String id) {
        for (JsonElement element : all) {
            if (element.getAsJsonObject().get(idField).getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static int nextId(JsonArray all, String idField) {
        int max = 0;
        for (JsonElement element : all) {
            max = Math.max(max, element.getAsJsonObject().get(idField).getAsInt());
        }
        return max + 1;
    }

    private static List<JsonObject> newestFirst(JsonArray all, String idField) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : all) {
            list.add(element.getAsJsonObject());
        }
        list.sort((a, b) -> Long.compare(b.get(idField).getAsLong(), a.get(idField).getAsLong()));
        return list;
    }

    private static void prepend(JsonObject record, String key, JsonObject entry) {
        JsonArray list = new JsonArray();
        list.add(entry);
        if (record.has(key)) {
            list.addAll(record.getAsJsonArray(key));
        }
        record.add(key, list);
    }

    private static boolean contains(JsonArray array, String value) {
        for (JsonElement element : array) {
            if (element.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static boolean in(String value, String... values) {
        return Arrays.asList(values).contains(value);
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** a parameter as text, whatever JSON form it came in */
    private static String string(Backend.Request request, String name) {
        JsonElement value = request.body.get(name);
        if (value == null || value.isJsonNull()) {
            return null;
        }
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    private static String now() {
        return format(new Date());
    }

    private static String format(Date date) {
        return new SimpleDateFormat(TIME).format(date);
    }

    private static Date parse(String time) {
        if (time == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(TIME).parse(time.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    private static long millis(String time) {
        Date date = parse(time);
        return date == null ? 0 : date.getTime();
    }
}
