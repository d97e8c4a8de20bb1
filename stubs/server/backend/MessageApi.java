/*
 * Part of the stand-in backend (see Backend.java): the message centre (gmc/msg/*), community notices
 * (anno/*), share links, loan products and orders (ghome/loan/*, finance/*) and car-insurance orders
 * (ghome/carinsurance/*), with the web pages of these that the app opens in a WebView. Seed data:
 * data.json's "messages", "annos", "loanProducts", "loanOrders" and "insuranceOrders".
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public final class MessageApi {
    /** msgDelete's success text: the message centre compares desc with it */
    private static final String DELETED = "请求执行成功！";

    private final Backend backend;

    private MessageApi(Backend backend) {
        this.backend = backend;
    }

    static void register(Backend backend) {
        MessageApi api = new MessageApi(backend);
        // message centre: the user's messages, newest first, paged by the last msgId
        backend.route("gmc/msg/msgListQuery.do", Backend.Access.USER, request -> {
            String type = request.str("type");
            return Backend.ok(page(api.items("messages", "msgId", true, message ->
                            str(message, "userId").equals(String.valueOf(request.session.userId))
                                    && (isEmpty(type) || type.equals(str(message, "msgType")))),
                    "msgId", request.str("id"), request.integer("pageSize", 20), true,
                    "msgId", "msgTitle", "msgContent", "msgType", "msgObject", "readStatus", "createDate"));
        });
        backend.route("gmc/msg/msgRead.do", Backend.Access.USER, request -> {
            for (JsonObject message : api.items("messages", "msgId", true, mine(request))) {
                if (str(message, "msgId").equals(request.str("msgId"))) {
                    message.addProperty("readStatus", "01");
                }
            }
            return Backend.ok(null);
        });
        // clears all of the user's messages
        backend.route("gmc/msg/msgDelete.do", Backend.Access.USER, request -> {
            JsonArray kept = new JsonArray();
            for (JsonElement message : array(backend.data, "messages")) {
                if (!mine(request).test(message.getAsJsonObject())) {
                    kept.add(message);
                }
            }
            backend.data.add("messages", kept);
            return Backend.reply(Backend.OK, DELETED);
        });

        // notices of a community, newest first, paged by the last annoId
        backend.route("anno/annoListQuery.do", Backend.Access.SIGNED, request -> {
            String projectCode = request.str("projectCode");
            return Backend.ok(page(api.items("annos", "annoId", true, anno -> str(anno, "projectCode").equals(projectCode)),
                    "annoId", request.str("id"), request.integer("pageSize", 20), true,
                    "annoId", "type", "title", "publishDate", "textContent"));
        });
        backend.route("anno/findAnnoById.do", Backend.Access.SIGNED, request -> {
            JsonObject anno = api.find("annos", "annoId", request.str("id"));
            if (anno == null) {
                return Backend.reply(-1, "该公告已删除");
            }
            JsonObject result = pick(anno, "annoId", "type", "title", "publishDate", "textContent", "readCount", "laudCount");
            result.addProperty("annoUrl", request.base + "anno/page.do?id=" + str(anno, "annoId"));
            return Backend.ok(result);
        });
        // type "read" counts a reading, "laud" a like (once per user)
        backend.route("anno/readOrLaud.do", Backend.Access.USER, request -> {
            JsonObject anno = api.find("annos", "annoId", request.str("id"));
            if (anno == null) {
                return Backend.reply(-1, "该公告已删除");
            }
            if ("laud".equals(request.str("type"))) {
                JsonArray lauders = array(anno, "laudUserIds");
                if (!lauders.contains(new JsonPrimitive(request.session.userId))) {
                    lauders.add(request.session.userId);
                    anno.addProperty("laudCount", anno.get("laudCount").getAsInt() + 1);
                }
            } else {
                anno.addProperty("readCount", anno.get("readCount").getAsInt() + 1);
            }
            return Backend.ok(null);
        });
        backend.page("anno/page.do", query -> {
            JsonObject anno = api.find("annos", "annoId", query.get("id"));
            return anno == null ? html("公告", "<p>该公告已删除</p>")
                    : html(str(anno, "title"), "<h3>" + esc(str(anno, "title")) + "</h3><p class=\"note\">"
                    + esc(str(anno, "publishDate")) + "</p><p>" + esc(str(anno, "textContent")) + "</p>");
        });

        // share links: the path of the shared thing's page, which the app puts after its server address
        backend.route("ghome/topic/topicShare.do", Backend.Access.USER,
                request -> Backend.ok("share/topic.html?topicId=" + request.str("topicId")));
        backend.route("ghome/activity/activityShare.do", Backend.Access.USER,
                request -> Backend.ok("share/activity.html?activityId=" + request.str("activityId")));
        backend.route("ghome/shareEssence/essenceShare.do", Backend.Access.USER,
                request -> Backend.ok("share/essence.html?essenceId=" + request.str("essenceId")));

        api.registerLoans();
        api.registerInsurance();
    }

    private void registerLoans() {
        backend.route("ghome/loan/queryProductList.do", Backend.Access.USER, request ->
                Backend.ok(page(items("loanProducts", "productId", false, product -> true),
                        "productId", request.str("id"), request.integer("pageSize", 20), false,
                        "productId", "title", "applyType", "loanLow", "loanTop", "rate", "timeLimit",
                        "salaryClass", "selfClass", "productUrl")));
        // my loan orders, newest first, paged by the last orderId
        backend.route("ghome/loan/queryGhomeOrderList.do", Backend.Access.USER, request ->
                Backend.ok(page(items("loanOrders", "orderId", true, mine(request)),
                        "orderId", request.str("id"), request.integer("pageSize", 20), true,
                        "orderId", "orderNo", "title", "applyType", "status", "statusText", "monthToPay",
                        "timeLimit", "createDate")));
        backend.route("ghome/loan/queryGhomeOrderProcess.do", Backend.Access.USER, request -> {
            JsonObject order = find("loanOrders", "orderNo", request.str("orderNo"));
            if (order == null || !mine(request).test(order)) {
                return Backend.reply(-1, "没有这笔贷款");
            }
            JsonObject result = new JsonObject();
            result.addProperty("currStatus", str(order, "status"));
            result.addProperty("currStatusText", str(order, "statusText"));
            result.addProperty("tip", str(order, "tip"));
            result.add("process", array(order, "process"));
            return Backend.ok(result);
        });
        // the product page's apply button (the page signs the call with the app's head, getDataHeader)
        backend.route("finance/loan/apply.do", Backend.Access.USER, request -> {
            JsonObject product = find("loanProducts", "productId", request.str("productId"));
            if (product == null) {
                return Backend.reply(-1, "该产品已下架");
            }
            String orderId = nextId("loanOrders", "orderId");
            JsonObject order = new JsonObject();
            order.addProperty("orderId", orderId);
            order.addProperty("orderNo", String.format("LN%s%04d", new SimpleDateFormat("yyyyMMdd").format(new Date()), Long.parseLong(orderId)));
            order.addProperty("userId", String.valueOf(request.session.userId));
            order.addProperty("productId", str(product, "productId"));
            order.addProperty("title", str(product, "title"));
            order.addProperty("applyType", str(product, "applyType"));
            order.addProperty("borrType", request.str("borrType"));
            order.addProperty("amount", request.str("amount"));
            order.addProperty("monthToPay", (String) null);
            order.addProperty("timeLimit", str(product, "timeLimit"));
            order.addProperty("createDate", now());
            order.add("process", new JsonArray());
            step(order, "09", "提交申请", "您的贷款申请已提交");
            setStatus(order, "01", "申请审核中", "您的申请正在审核，请耐心等待");
            array(backend.data, "loanOrders").add(order);
            message(request.session.userId, "81", "贷款申请已提交", "您申请的" + str(product, "title") + "已提交，正在审核",
                    orderId + ";" + str(order, "orderNo") + ";01");
            return Backend.ok(orderId);
        });
        backend.page("finance/loan/product.do", query -> {
            JsonObject product = find("loanProducts", "productId", query.get("productId"));
            if (product == null) {
                return html("产品详情", "<p>该产品已下架</p>");
            }
            String borrType = query.getOrDefault("borrType", "");
            return html(str(product, "title"), "<h3>" + esc(str(product, "title")) + "</h3>"
                    + ("06".equals(str(product, "applyType")) ? "<p>最低收费：" + esc(str(product, "loanLow")) + "元</p>"
                    : "<p>额度：" + esc(str(product, "loanLow")) + " - " + esc(str(product, "loanTop")) + "万</p>")
                    + "<p>期限：" + esc(str(product, "timeLimit")) + "个月　利率：" + esc(str(product, "rate")) + "</p>"
                    + ("01".equals(borrType) ? "<p>申请人：工薪阶层</p>" : "02".equals(borrType) ? "<p>申请人：自雇人士</p>" : "")
                    + "<p>申请金额（万）：<input id=\"amount\" type=\"number\"></p>"
                    + "<button onclick=\"apply()\">立即申请</button><p id=\"msg\"></p>"
                    + "<script>"
                    + MENU_SCRIPT.replace("%MENU%", "[{\"type\":100,\"title\":\"我的贷款\"}]")
                    + "function apply(){LDJSBridge.call('LDPDevice','getDataHeader',{},function(header){"
                    + "var x=new XMLHttpRequest();x.open('POST','apply.do');"
                    + "x.onload=function(){document.getElementById('msg').textContent=JSON.parse(x.responseText).desc;};"
                    + "x.send(JSON.stringify({head:header.head,body:{productId:" + Backend.GSON.toJson(str(product, "productId"))
                    + ",borrType:" + Backend.GSON.toJson(borrType) + ",amount:document.getElementById('amount').value}}));});}"
                    + "</script>");
        });
        // approval details of a loan: p = {orderId, userId, type}
        backend.page("ghome/loan/queryOrderDetail.do", query -> {
            JsonObject order = pageOrder(query, "orderId");
            return order == null ? html("审批详情", "<p>没有这笔贷款</p>") : html("审批详情", orderTable(order));
        });
        // adding the bank card a granted loan is paid to: p = {id}
        backend.page("ghome/loan/toAddBankPage.do", query -> {
            JsonObject order = pageOrder(query, "id");
            if (order == null) {
                return html("完善银行卡", "<p>没有这笔贷款</p>");
            }
            String cardNo = query.getOrDefault("cardNo", "").replaceAll("\\s", "");
            if (!cardNo.isEmpty() && ("02".equals(str(order, "status")) || "08".equals(str(order, "status")))) {
                order.addProperty("bankCard", cardNo);
                step(order, "04", "已添加银行卡", "放款至尾号" + cardNo.substring(Math.max(0, cardNo.length() - 4)) + "的银行卡");
                setStatus(order, "04", "已完成", "贷款已发放至您的银行卡");
                return html("完善银行卡", "<p>银行卡已添加，贷款将发放至该卡。</p>" + orderTable(order));
            }
            return html("完善银行卡", orderTable(order) + "<form method=\"get\">"
                    + "<input type=\"hidden\" name=\"p\" value=\"" + esc(query.get("p")) + "\">"
                    + "<p>银行卡号：<input name=\"cardNo\" type=\"number\"></p><button type=\"submit\">提交</button></form>");
        });
        // applying again for a rejected loan: p = {orderId, userId, projectCode}
        backend.page("finance/moneyloan/reApply.do", query -> {
            JsonObject order = pageOrder(query, "orderId");
            if (order == null) {
                return html("重新申请", "<p>没有这笔贷款</p>");
            }
            if ("1".equals(query.get("submit")) && "06".equals(str(order, "status"))) {
                step(order, "09", "重新提交申请", "您的贷款申请已重新提交");
                setStatus(order, "01", "申请审核中", "您的申请正在审核，请耐心等待");
                return html("重新申请", "<p>申请已重新提交。</p>" + orderTable(order));
            }
            return html("重新申请", orderTable(order) + "<form method=\"get\">"
                    + "<input type=\"hidden\" name=\"p\" value=\"" + esc(query.get("p")) + "\">"
                    + "<input type=\"hidden\" name=\"submit\" value=\"1\"><button type=\"submit\">重新提交申请</button></form>");
        });
    }

    private void registerInsurance() {
        // my car-insurance orders, newest first, paged by the last orderId
        backend.route("ghome/carinsurance/findCarOrderByInfos.do", Backend.Access.USER, request ->
                Backend.ok(page(items("insuranceOrders", "orderId", true, mine(request)),
                        "orderId", request.str("id"), request.integer("pageSize", 20), true,
                        "orderId", "orderNo", "status", "createDate")));
        // one order: p = {orderId, isList}
        backend.page("ghome/carinsurance/findCarOrderDetail.do", query -> {
            JsonObject params = backend.pageParams(query.get("p"));
            JsonObject order = params == null || !params.has("orderId") ? null
                    : find("insuranceOrders", "orderId", params.get("orderId").getAsString());
            if (order == null) {
                return html("订单详情", "<p>没有这个订单</p>");
            }
            return html("订单详情", "<table>"
                    + row("订单编号", str(order, "orderNo")) + row("状态", INSURANCE_STATUS.getOrDefault(str(order, "status"), ""))
                    + row("车牌号", str(order, "plateNo")) + row("被保险人", str(order, "insuredName"))
                    + row("保险公司", str(order, "company")) + row("保费（元）", str(order, "premium"))
                    + row("保险期间", str(order, "startDate") + " 至 " + str(order, "endDate"))
                    + row("下单时间", str(order, "createDate")) + "</table>");
        });
    }

    /** the loan order a page's p names under idName, if p opens with an issued key */
    private JsonObject pageOrder(Map<String, String> query, String idName) {
        JsonObject params = backend.pageParams(query.get("p"));
        return params == null || !params.has(idName) ? null : find("loanOrders", "orderId", params.get(idName).getAsString());
    }

    private static String orderTable(JsonObject order) {
        return "<table>" + row("贷款产品", str(order, "title")) + row("订单编号", str(order, "orderNo"))
                + row("状态", str(order, "statusText")) + row("申请金额（万）", str(order, "amount"))
                + row("期限（月）", str(order, "timeLimit")) + row("申请日期", str(order, "createDate"))
                + row("收款银行卡", str(order, "bankCard")) + "</table>";
    }

    /** adds a progress step in front (the newest step comes first) */
    private static void step(JsonObject order, String dealStatus, String dealNote, String dealProcessTip) {
        JsonObject step = new JsonObject();
        step.addProperty("orderNo", str(order, "orderNo"));
        step.addProperty("dealStatus", dealStatus);
        step.addProperty("dealNote", dealNote);
        step.addProperty("dealProcessTip", dealProcessTip);
        step.addProperty("dealImg", "");
        step.addProperty("createDate", now());
        JsonArray process = new JsonArray();
        process.add(step);
        process.addAll(array(order, "process"));
        order.add("process", process);
    }

    private static void setStatus(JsonObject order, String status, String statusText, String tip) {
        order.addProperty("status", status);
        order.addProperty("statusText", statusText);
        order.addProperty("tip", tip);
    }

    /** puts a new unread message in the user's message centre */
    private String message(int userId, String msgType, String title, String content, String msgObject) {
        String msgId = nextId("messages", "msgId");
        JsonObject message = new JsonObject();
        message.addProperty("msgId", msgId);
        message.addProperty("userId", String.valueOf(userId));
        message.addProperty("msgTitle", title);
        message.addProperty("msgContent", content);
        message.addProperty("msgType", msgType);
        message.addProperty("msgObject", msgObject);
        message.addProperty("readStatus", "00");
        message.addProperty("createDate", now());
        array(backend.data, "messages").add(message);
        return msgId;
    }

    /**
     * For test code: the server sends a user a message, as it does when something happens that the
     * user hears of (a notice, a work order step, a loan or insurance step...); returns its msgId.
     */
    public static String send(Backend backend, int userId, String msgType, String title, String content, String msgObject) {
        synchronized (backend) {
            return new MessageApi(backend).message(userId, msgType, title, content, msgObject);
        }
    }

    /** the items of data[key] that match, ordered by their numeric idField */
    private List<JsonObject> items(String key, String idField, boolean newestFirst, Predicate<JsonObject> filter) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement item : array(backend.data, key)) {
            if (filter.test(item.getAsJsonObject())) {
                items.add(item.getAsJsonObject());
            }
        }
        Comparator<JsonObject> byId = Comparator.comparingLong(item -> Long.parseLong(str(item, idField)));
        items.sort(newestFirst ? byId.reversed() : byId);
        return items;
    }

    /**
     * One page after the cursor (the last id the app has; "0", "" or none for the first page), with
     * only the given fields of each item.
     */
    private static JsonArray page(List<JsonObject> sorted, String idField, String cursor, int pageSize, boolean descending,
                                  String... fields) {
        long after = isEmpty(cursor) || "0".equals(cursor) ? (descending ? Long.MAX_VALUE : Long.MIN_VALUE) : Long.parseLong(cursor);
        JsonArray page = new JsonArray();
        for (JsonObject item : sorted) {
            long id = Long.parseLong(str(item, idField));
            if ((descending ? id < after : id > after) && page.size() < pageSize) {
                page.add(pick(item, fields));
            }
        }
        return page;
    }

    private JsonObject find(String key, String field, String value) {
        for (JsonElement item : array(backend.data, key)) {
            if (str(item.getAsJsonObject(), field).equals(value)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    private String nextId(String key, String idField) {
        long max = 0;
        for (JsonElement item : array(backend.data, key)) {
            max = Math.max(max, Long.parseLong(str(item.getAsJsonObject(), idField)));
        }
        return String.valueOf(max + 1);
    }

    private static Predicate<JsonObject> mine(Backend.Request request) {
        return item -> str(item, "userId").equals(String.valueOf(request.session.userId));
    }

    private static JsonObject pick(JsonObject item, String... fields) {
        JsonObject picked = new JsonObject();
        for (String field : fields) {
            picked.add(field, item.has(field) ? item.get(field) : null);
        }
        return picked;
    }

    /** data[key], created empty when missing */
    private static JsonArray array(JsonObject data, String key) {
        if (!data.has(key)) {
            data.add(key, new JsonArray());
        }
        return data.getAsJsonArray(key);
    }

    private static String str(JsonObject item, String field) {
        JsonElement value = item.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static final Map<String, String> INSURANCE_STATUS = Map.of("00", "已过期", "01", "报价中", "02", "出单中",
            "03", "待确认", "04", "待支付", "05", "已支付", "06", "已出单", "07", "已取消");

    /** in a page: asks the app for the page's menu (bridge action functionMenu) once the bridge is ready */
    private static final String MENU_SCRIPT = "document.addEventListener('LDJSBridgeServiceReady',function(){"
            + "LDJSBridge.call('LDPDevice','functionMenu',{data:JSON.stringify(%MENU%)});});";

    private static String row(String name, String value) {
        return "<tr><th>" + esc(name) + "</th><td>" + esc(value) + "</td></tr>";
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>" + esc(title) + "</title>"
                + "<style>body{font-family:sans-serif;padding:12px}th{text-align:left;color:#888;padding-right:12px}"
                + ".note{color:#888}</style></head><body>" + body + "</body></html>";
    }

    private static String esc(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }
}
