/*
 * Part of the stand-in backend (see Backend.java): parking (parking.*). The car park's own systems
 * command barriers and locks; this class commands nothing and keeps the state they would keep:
 * which cars the car park knows, which are parked and since when, a car's lock, the fees, visitor
 * bookings and the payments and invoice requests.
 *
 * State in data.json, all under "parking":
 * - "parks": the car parks of each community, with their fee rule (freeMinutes, hourPrice and
 *   dayCap in fen, leaveMinutes after paying) and their monthly card recharges ("recharges").
 * - "cars": the cars the car park has on record (plateNo, carType "1" monthly / "4" temporary,
 *   the owner's mobile, a monthly card's startTime/endTime) and their lockFlag ("1" locked).
 * - "present": the cars parked now (orderNo, entryTime, entryImg). A seed may give parkedMinutes
 *   instead of entryTime: the car came in that long before the server started.
 * - "userCars": a user's bound cars (id is the list's cursor).
 * - "reserves": visitor bookings (visitDate; a seed may give visitInDays instead, counted from the
 *   day the server starts), with the visit's entryTime/leaveTime once the car came in or left (a
 *   seed may give parkedMinutes for a visitor parked now).
 * - "payments": a user's parking payments (amounts in fen, payId is the list's cursor), with
 *   "invoiced" once an invoice was asked for; "invoices": the invoice requests.
 * - kept while serving: "validCodes", the code last sent for binding a car; "settledOrders", the
 *   parking orders of the checkout already applied here.
 * Paying a fee is the checkout of the bills area (PropertyApi) and stays unpaid. Once test code marks
 * a parking order paid (PropertyApi.markPaid), the next parking call applies it: a monthly card's
 * recharge extends the card, a temporary car's fee lets it leave free within the car park's
 * leaveMinutes (after that it is charged again from the payment); each writes a payment.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class ParkingApi {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    /** the callers page by a cursor and load the next page after a full one of 20 */
    private static final int PAGE_SIZE = 20;
    /** how far ahead a visitor can be booked (the date wheel offers 30 days from today) */
    private static final int BOOKING_DAYS = 30;

    static void register(Backend backend) {
        ParkingApi api = new ParkingApi(backend);
        api.seedTimes();
        api.route("findParkingCarUsers.do", api::cars);
        api.route("getParkingValidCode.do", api::validCode);
        api.route("saveOrUpdateParkingCarUser.do", api::bindCar);
        api.route("getCarInfoWithProjectCode.do", api::carInfo);
        api.route("deleteParkingCarUser.do", api::deleteCar);
        api.route("lockCar.do", api::lockCar);
        api.route("getOrderInfo.do", api::orderInfo);
        api.route("getChargeRule.do", api::chargeRules);
        api.route("getParkingInfoList.do", api::parks);
        api.route("reserveSpace.do", api::reserve);
        api.route("findReserveInfos.do", api::reserves);
        api.route("cancelReserveSpace.do", api::cancelReserve);
        api.route("findParkingPayInfos.do", api::payments);
        api.route("findParkingPayInfoById.do", api::payment);
        api.route("getCarTempOrParkingSpaceBill.do", api::bills);
        api.route("applyInvoice.do", api::applyInvoice);
    }

    private final Backend backend;

    private ParkingApi(Backend backend) {
        this.backend = backend;
    }

    /** every parking call first applies the parking orders paid since the last one */
    private void route(String name, Backend.Handler handler) {
        backend.route("ghome/parking/" + name, Backend.Access.USER, request -> {
            settlePaid();
            return handler.handle(request);
        });
    }

    /** seeds given relative to the server's start become times */
    private void seedTimes() {
        LocalDateTime now = LocalDateTime.now().withNano(0);
        for (JsonObject car : list("present")) {
            if (car.has("parkedMinutes")) {
                car.addProperty("entryTime", now.minusMinutes(car.remove("parkedMinutes").getAsLong()).format(TIME));
            }
        }
        for (JsonObject reserve : list("reserves")) {
            if (reserve.has("visitInDays")) {
                LocalDate day = LocalDate.now().plusDays(reserve.remove("visitInDays").getAsLong());
                reserve.addProperty("visitDate", day.atStartOfDay().format(TIME));
                reserve.addProperty("createDate", now.minusDays(1).format(TIME));
            }
            if (reserve.has("parkedMinutes")) {
                reserve.addProperty("entryTime", now.minusMinutes(reserve.remove("parkedMinutes").getAsLong()).format(TIME));
            }
        }
    }

    // ---- my cars: list, bind with a code, details, delete, lock

    private JsonObject cars(Backend.Request request) {
        int after = request.integer("id", 0);
        JsonArray page = new JsonArray();
        for (JsonObject bound : userCars(request)) {
            if (bound.get("id").getAsInt() <= after || !same(bound, "projectCode", request.str("projectCode"))) {
                continue;
            }
            JsonObject car = registered(request.str("projectCode"), str(bound, "plateNo"));
            JsonObject item = new JsonObject();
            item.addProperty("id", bound.get("id").getAsInt());
            item.addProperty("plateNo", str(bound, "plateNo"));
            item.addProperty("carType", car != null ? str(car, "carType") : str(bound, "carType"));
            item.addProperty("parkId", str(bound, "parkId"));
            item.addProperty("parkName", parkName(str(bound, "parkId")));
            item.addProperty("lockFlag", car != null && car.has("lockFlag") ? str(car, "lockFlag") : "0");
            page.add(item);
            if (page.size() == PAGE_SIZE) {
                break;
            }
        }
        return Backend.ok(page);
    }

    /** the car park's record of the car, and a code sent to its owner's mobile (here: kept for sentCode) */
    private JsonObject validCode(Backend.Request request) {
        String plateNo = request.str("plateNo");
        JsonObject car = registered(request.str("projectCode"), plateNo);
        if (car == null) {
            return Backend.reply(-1, "未查询到该车辆的登记信息，请到服务中心办理登记");
        }
        if (boundCar(request, request.str("projectCode"), plateNo) != null) {
            return Backend.reply(-1, "该车辆已绑定");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        state("validCodes").addProperty(request.str("projectCode") + "|" + plateNo, code);
        JsonObject result = new JsonObject();
        result.addProperty("parkId", str(car, "parkId"));
        result.addProperty("carType", str(car, "carType"));
        result.addProperty("mobile", str(car, "mobile"));
        return Backend.ok(result);
    }

    /** for test code: the binding code last sent to the owner's mobile for the car, as that phone would read it */
    public static String sentCode(Backend backend, String projectCode, String plateNo) {
        synchronized (backend) {
            JsonObject codes = new ParkingApi(backend).state("validCodes");
            String key = projectCode + "|" + plateNo;
            return codes.has(key) ? codes.get(key).getAsString() : null;
        }
    }

    private JsonObject bindCar(Backend.Request request) {
        String projectCode = request.str("projectCode");
        String plateNo = request.str("plateNo");
        JsonObject codes = state("validCodes");
        String key = projectCode + "|" + plateNo;
        if (!codes.has(key) || !codes.get(key).getAsString().equals(request.str("validCode"))) {
            return Backend.reply(-1, "验证码错误或已失效，请重新获取");
        }
        codes.remove(key);
        JsonObject car = registered(projectCode, plateNo);
        JsonObject bound = boundCar(request, projectCode, plateNo);
        if (bound == null) {
            int id = 0;
            for (JsonObject other : list("userCars")) {
                id = Math.max(id, other.get("id").getAsInt());
            }
            bound = new JsonObject();
            bound.addProperty("id", id + 1);
            bound.addProperty("userId", request.session.userId);
            bound.addProperty("projectCode", projectCode);
            bound.addProperty("plateNo", plateNo);
            parking().getAsJsonArray("userCars").add(bound);
        }
        bound.addProperty("carType", car != null ? str(car, "carType") : request.str("carType"));
        bound.addProperty("parkId", car != null ? str(car, "parkId") : request.str("parkId"));
        return Backend.ok(null);
    }

    private JsonObject carInfo(Backend.Request request) {
        JsonObject car = registered(request.str("projectCode"), request.str("plateNo"));
        if (car == null) {
            return Backend.reply(-1, "未查询到该车辆的信息");
        }
        JsonObject result = new JsonObject();
        result.addProperty("carType", str(car, "carType"));
        result.addProperty("parkName", parkName(str(car, "parkId")));
        result.addProperty("startTime", str(car, "startTime").isEmpty() ? "-" : str(car, "startTime"));
        result.addProperty("endTime", str(car, "endTime").isEmpty() ? "-" : str(car, "endTime"));
        return Backend.ok(result);
    }

    private JsonObject deleteCar(Backend.Request request) {
        JsonArray all = parking().getAsJsonArray("userCars");
        for (int i = 0; i < all.size(); i++) {
            JsonObject bound = all.get(i).getAsJsonObject();
            if (str(bound, "id").equals(request.str("id")) && bound.get("userId").getAsInt() == request.session.userId) {
                all.remove(i);
                return Backend.ok(null);
            }
        }
        return Backend.reply(-1, "车辆不存在或已删除");
    }

    /** operateFlag "1" locks the car in its car park (it can't leave), "0" unlocks it */
    private JsonObject lockCar(Backend.Request request) {
        String plateNo = request.str("plateNo");
        boolean lock = "1".equals(request.str("operateFlag"));
        JsonObject car = registered(request.str("projectCode"), plateNo);
        if (car == null || boundCar(request, request.str("projectCode"), plateNo) == null) {
            return Backend.reply(-1, "您未绑定该车辆");
        }
        if (lock && parked(request.str("parkId"), plateNo) == null) {
            return Backend.reply(-1, "车辆不在场内，无法锁车");
        }
        car.addProperty("lockFlag", lock ? "1" : "0");
        String desc = lock ? "锁车成功" : "解锁成功";
        JsonObject result = new JsonObject();
        result.addProperty("operateCode", "0");
        result.addProperty("operateDesc", desc);
        JsonObject reply = Backend.ok(result);
        reply.addProperty("desc", desc);
        return reply;
    }

    // ---- fees: a parked car's order, a monthly card's recharges

    /** what a parked car owes now; a monthly car within its card's dates owes nothing */
    private JsonObject orderInfo(Backend.Request request) {
        String plateNo = request.str("plateNo");
        JsonObject present = parked(request.str("parkId"), plateNo);
        if (present == null) {
            return Backend.reply(-1, "未查询到该车辆的在场记录");
        }
        JsonObject park = park(str(present, "parkId"));
        LocalDateTime now = LocalDateTime.now().withNano(0);
        int minutes = (int) Math.max(0, Duration.between(LocalDateTime.parse(str(present, "entryTime"), TIME), now).toMinutes());
        JsonObject car = registered(request.str("projectCode"), plateNo);
        int payable = monthlyValid(car) ? 0 : fee(park, minutes);
        if (present.has("paidTime")) {
            int since = (int) Duration.between(LocalDateTime.parse(str(present, "paidTime"), TIME), now).toMinutes();
            payable = since <= park.get("leaveMinutes").getAsInt() ? 0 : fee(park, since);
        }
        JsonObject result = new JsonObject();
        result.addProperty("orderNo", str(present, "orderNo"));
        result.addProperty("entryTime", str(present, "entryTime"));
        result.addProperty("leaveTime", "");
        result.addProperty("payTime", now.format(TIME));
        result.addProperty("elapsedTime", minutes);
        result.addProperty("entryImg", str(present, "entryImg"));
        result.addProperty("payable", payable);
        result.addProperty("delayTime", park.get("leaveMinutes").getAsInt());
        result.addProperty("isFree", payable == 0 ? "1" : "0");
        result.addProperty("lockFlag", car != null && car.has("lockFlag") ? str(car, "lockFlag") : "0");
        return Backend.ok(result);
    }

    /**
     * The fee in fen for a stay: nothing within the free minutes, else every started hour at the
     * hour price, at most the day cap for each started day (a full day costs the cap).
     */
    static int fee(JsonObject park, int minutes) {
        if (minutes <= park.get("freeMinutes").getAsInt()) {
            return 0;
        }
        int cap = park.get("dayCap").getAsInt();
        int rest = minutes % (24 * 60);
        return minutes / (24 * 60) * cap + Math.min(cap, (rest + 59) / 60 * park.get("hourPrice").getAsInt());
    }

    /** the recharges of a monthly car: its card's dates now and after each recharge */
    private JsonObject chargeRules(Backend.Request request) {
        JsonObject car = registered(request.str("projectCode"), request.str("plateNo"));
        if (car == null || !"1".equals(str(car, "carType"))) {
            return Backend.reply(-1, "该车辆不是月租车，无法充值");
        }
        LocalDate today = LocalDate.now();
        LocalDate end = LocalDate.parse(str(car, "endTime"), DAY);
        LocalDate from = end.isBefore(today) ? today : end.plusDays(1);
        JsonArray rules = new JsonArray();
        for (JsonElement element : park(str(car, "parkId")).getAsJsonArray("recharges")) {
            JsonObject recharge = element.getAsJsonObject();
            JsonObject rule = new JsonObject();
            rule.addProperty("rechargeId", str(recharge, "rechargeId"));
            rule.addProperty("rechargeName", str(recharge, "rechargeName"));
            rule.addProperty("rechargeAmount", recharge.get("rechargeAmount").getAsInt());
            rule.addProperty("oldStartTime", str(car, "startTime"));
            rule.addProperty("oldEndTime", str(car, "endTime"));
            rule.addProperty("newStartTime", from.format(DAY));
            rule.addProperty("newEndTime", from.plusMonths(recharge.get("months").getAsInt()).minusDays(1).format(DAY));
            rules.add(rule);
        }
        return Backend.ok(rules);
    }

    // ---- visitor parking

    private JsonObject parks(Backend.Request request) {
        JsonArray parks = new JsonArray();
        for (JsonObject park : list("parks")) {
            if (same(park, "projectCode", request.str("projectCode"))) {
                JsonObject item = new JsonObject();
                for (String name : new String[]{"parkId", "parkName", "totalSpaceNum", "freeSpaceNum", "chargeDesc",
                        "limitL", "limitW", "publication"}) {
                    item.addProperty(name, str(park, name));
                }
                parks.add(item);
            }
        }
        return Backend.ok(parks);
    }

    private JsonObject reserve(Backend.Request request) {
        JsonObject park = park(request.str("parkId"));
        if (park == null || !same(park, "projectCode", request.str("projectCode"))) {
            return Backend.reply(-1, "请选择停车场");
        }
        String plateNo = request.str("plateNo");
        if (plateNo == null || plateNo.length() < 7) {
            return Backend.reply(-1, "请完整输入车牌号码");
        }
        if (empty(request.str("visitName")) || request.str("visitMobile") == null
                || !request.str("visitMobile").matches("1\\d{10}")) {
            return Backend.reply(-1, "请填写访客姓名和正确的手机号码");
        }
        LocalDate day;
        try {
            day = LocalDate.parse(request.str("visitDate").trim().substring(0, 10), DAY);
        } catch (RuntimeException e) {
            return Backend.reply(-1, "请选择来访日期");
        }
        LocalDate today = LocalDate.now();
        if (day.isBefore(today) || day.isAfter(today.plusDays(BOOKING_DAYS - 1))) {
            return Backend.reply(-1, "来访日期须在今天起" + BOOKING_DAYS + "天内");
        }
        String visitDate = day.atStartOfDay().format(TIME);
        int id = 0;
        for (JsonObject other : list("reserves")) {
            id = Math.max(id, other.get("reserveId").getAsInt());
            if (str(other, "plateNo").equals(plateNo) && str(other, "visitDate").equals(visitDate)
                    && "4".equals(status(other))) {
                return Backend.reply(-1, "该车辆当天已有预约");
            }
        }
        JsonObject reserve = new JsonObject();
        reserve.addProperty("reserveId", id + 1);
        reserve.addProperty("userId", request.session.userId);
        reserve.addProperty("createDate", LocalDateTime.now().withNano(0).format(TIME));
        reserve.addProperty("visitDate", visitDate);
        for (String name : new String[]{"projectCode", "parkId", "userName", "mobile", "visitName", "visitMobile",
                "plateNo", "houseName", "houseCode", "source"}) {
            reserve.addProperty(name, request.str(name) == null ? "" : request.str(name));
        }
        reserve.addProperty("parkName", str(park, "parkName"));
        reserve.addProperty("cancelled", false);
        reserve.addProperty("entryTime", "");
        reserve.addProperty("leaveTime", "");
        parking().getAsJsonArray("reserves").add(reserve);
        return operated("预约成功");
    }

    /** the user's bookings in the community, newest first, after the cursor id */
    private JsonObject reserves(Backend.Request request) {
        int before = request.integer("id", 0);
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject reserve : list("reserves")) {
            if (reserve.get("userId").getAsInt() == request.session.userId
                    && same(reserve, "projectCode", request.str("projectCode"))
                    && (before <= 0 || reserve.get("reserveId").getAsInt() < before)) {
                mine.add(reserve);
            }
        }
        mine.sort(Comparator.comparingInt((JsonObject r) -> r.get("reserveId").getAsInt()).reversed());
        JsonArray page = new JsonArray();
        for (JsonObject reserve : mine.subList(0, Math.min(PAGE_SIZE, mine.size()))) {
            JsonObject item = new JsonObject();
            item.addProperty("reserveId", str(reserve, "reserveId"));
            for (String name : new String[]{"createDate", "visitDate", "entryTime", "leaveTime", "parkId", "parkName",
                    "plateNo", "visitName", "visitMobile"}) {
                item.addProperty(name, str(reserve, name));
            }
            item.addProperty("status", status(reserve));
            page.add(item);
        }
        return Backend.ok(page);
    }

    /** 5 cancelled, 1 the visitor came and left, 3 parked now, 2 the day passed, 4 booked */
    private static String status(JsonObject reserve) {
        if (reserve.get("cancelled").getAsBoolean()) {
            return "5";
        } else if (!str(reserve, "leaveTime").isEmpty()) {
            return "1";
        } else if (!str(reserve, "entryTime").isEmpty()) {
            return "3";
        } else if (LocalDate.parse(str(reserve, "visitDate").substring(0, 10), DAY).isBefore(LocalDate.now())) {
            return "2";
        }
        return "4";
    }

    private JsonObject cancelReserve(Backend.Request request) {
        for (JsonObject reserve : list("reserves")) {
            if (str(reserve, "reserveId").equals(request.str("reserveId"))
                    && reserve.get("userId").getAsInt() == request.session.userId) {
                if (!"4".equals(status(reserve))) {
                    return Backend.reply(-1, "该预约已不能取消");
                }
                reserve.addProperty("cancelled", true);
                return operated("取消预约成功");
            }
        }
        return Backend.reply(-1, "预约不存在");
    }

    // ---- payments and invoices

    /** the parking orders (checkout trade type 5) paid and not yet applied */
    private void settlePaid() {
        JsonObject settled = state("settledOrders");
        for (JsonElement element : backend.data.getAsJsonArray("payOrders")) {
            JsonObject order = element.getAsJsonObject();
            String orderNo = str(order, "orderNo");
            if (order.get("tradeType").getAsInt() != 5 || !PropertyApi.PAID.equals(str(order, "status")) || settled.has(orderNo)) {
                continue;
            }
            settled.addProperty(orderNo, true);
            JsonObject target = order.getAsJsonObject("target");
            String plateNo = str(target, "plateNo");
            JsonObject park = park(str(target, "parkId"));
            if (park == null) {
                continue;
            }
            LocalDateTime now = LocalDateTime.now().withNano(0);
            int fen = new BigDecimal(str(order, "amount")).movePointRight(2).intValue();
            JsonObject payment = new JsonObject();
            payment.addProperty("userId", Integer.parseInt(str(order, "userId")));
            payment.addProperty("projectCode", str(park, "projectCode"));
            payment.addProperty("parkId", str(park, "parkId"));
            payment.addProperty("plateNo", plateNo);
            payment.addProperty("paid", fen);
            payment.addProperty("original", fen);
            payment.addProperty("channel", str(order, "payType"));
            payment.addProperty("payTime", now.format(TIME));
            payment.addProperty("invoiced", false);
            for (String name : new String[]{"entryTime", "leaveTime", "oldStartTime", "oldEndTime", "newStartTime", "newEndTime"}) {
                payment.addProperty(name, "");
            }
            payment.addProperty("elapsedTime", 0);
            JsonObject car = registered(str(park, "projectCode"), plateNo);
            if ("01".equals(str(target, "orderType"))) {
                JsonObject recharge = null;
                for (JsonElement each : park.getAsJsonArray("recharges")) {
                    if (str(each.getAsJsonObject(), "rechargeId").equals(str(target, "rechargeId"))) {
                        recharge = each.getAsJsonObject();
                    }
                }
                if (car == null || recharge == null) {
                    continue;
                }
                LocalDate end = LocalDate.parse(str(car, "endTime"), DAY);
                LocalDate from = end.isBefore(LocalDate.now()) ? LocalDate.now() : end.plusDays(1);
                LocalDate newEnd = from.plusMonths(recharge.get("months").getAsInt()).minusDays(1);
                payment.addProperty("carType", "1");
                payment.addProperty("orderNo", "MP" + orderNo);
                payment.addProperty("payMessage", "月卡充值" + str(recharge, "rechargeName"));
                payment.addProperty("oldStartTime", str(car, "startTime"));
                payment.addProperty("oldEndTime", str(car, "endTime"));
                payment.addProperty("newStartTime", from.format(DAY));
                payment.addProperty("newEndTime", newEnd.format(DAY));
                if (end.isBefore(LocalDate.now())) {
                    car.addProperty("startTime", from.format(DAY));
                }
                car.addProperty("endTime", newEnd.format(DAY));
            } else {
                JsonObject present = parked(str(park, "parkId"), plateNo);
                if (present == null) {
                    continue;
                }
                LocalDateTime since = LocalDateTime.parse(str(present, "entryTime"), TIME);
                payment.addProperty("carType", "4");
                payment.addProperty("orderNo", str(present, "orderNo"));
                payment.addProperty("payMessage", "临时停车费");
                payment.addProperty("entryTime", str(present, "entryTime"));
                payment.addProperty("leaveTime", now.plusMinutes(park.get("leaveMinutes").getAsInt()).format(TIME));
                payment.addProperty("elapsedTime", (int) Duration.between(since, now).toMinutes());
                present.addProperty("paidTime", now.format(TIME));
            }
            int id = 0;
            for (JsonObject other : list("payments")) {
                id = Math.max(id, other.get("payId").getAsInt());
            }
            payment.addProperty("payId", id + 1);
            parking().getAsJsonArray("payments").add(payment);
        }
    }

    /** the user's payments in the community, newest first, after the cursor payId */
    private JsonObject payments(Backend.Request request) {
        int before = request.integer("id", 0);
        JsonArray page = new JsonArray();
        for (JsonObject payment : userPayments(request, request.str("projectCode"))) {
            if (before > 0 && payment.get("payId").getAsInt() >= before) {
                continue;
            }
            JsonObject item = new JsonObject();
            for (String name : new String[]{"orderNo", "plateNo", "carType", "payTime"}) {
                item.addProperty(name, str(payment, name));
            }
            item.addProperty("payId", str(payment, "payId"));
            item.addProperty("amount", yuan(payment.get("paid").getAsInt()));
            page.add(item);
            if (page.size() == PAGE_SIZE) {
                break;
            }
        }
        return Backend.ok(page);
    }

    private JsonObject payment(Backend.Request request) {
        for (JsonObject payment : userPayments(request, null)) {
            if (str(payment, "payId").equals(request.str("id"))) {
                JsonObject result = new JsonObject();
                for (String name : new String[]{"plateNo", "channel", "payTime", "payMessage", "entryTime", "leaveTime",
                        "oldStartTime", "oldEndTime", "newStartTime", "newEndTime"}) {
                    result.addProperty(name, str(payment, name));
                }
                result.addProperty("parkName", parkName(str(payment, "parkId")));
                result.addProperty("amount", yuan(payment.get("paid").getAsInt()));
                result.addProperty("originalAmount", yuan(payment.get("original").getAsInt()));
                result.addProperty("elapsedTime", payment.has("elapsedTime") ? payment.get("elapsedTime").getAsInt() : 0);
                return Backend.ok(result);
            }
        }
        return Backend.reply(-1, "未查询到该缴费信息");
    }

    /**
     * The car's payments not yet invoiced: type 0 temporary parking, 1 monthly cards, 2 both; the
     * invoice title is the user's name.
     */
    private JsonObject bills(Backend.Request request) {
        String type = request.str("type");
        JsonArray bills = new JsonArray();
        for (JsonObject payment : userPayments(request, request.str("projectCode"))) {
            boolean monthly = "1".equals(str(payment, "carType"));
            if (payment.get("invoiced").getAsBoolean() || !str(payment, "plateNo").equals(request.str("plateNumber"))
                    || ("0".equals(type) && monthly) || ("1".equals(type) && !monthly)) {
                continue;
            }
            JsonObject bill = new JsonObject();
            bill.addProperty("billID", str(payment, "payId"));
            bill.addProperty("chargeType", monthly ? "1" : "4");
            bill.addProperty("validStartDate", str(payment, "newStartTime"));
            bill.addProperty("validEndDate", str(payment, "newEndTime"));
            bill.addProperty("startTime", str(payment, "entryTime"));
            bill.addProperty("endTime", str(payment, "leaveTime"));
            bill.addProperty("paid", str(payment, "paid"));
            bill.addProperty("checked", false);
            bills.add(bill);
        }
        JsonObject title = new JsonObject();
        JsonObject user = backend.user(request);
        title.addProperty("name", empty(str(user, "userName")) ? str(user, "mobile") : str(user, "userName"));
        JsonObject result = new JsonObject();
        result.add("billList", bills);
        result.add("title", title);
        return Backend.ok(result);
    }

    private JsonObject applyInvoice(Backend.Request request) {
        String ids = request.str("billIDs");
        if (empty(ids)) {
            return Backend.reply(-1, "请选择开票账单");
        }
        List<JsonObject> bills = new ArrayList<>();
        for (String id : ids.split(",")) {
            JsonObject found = null;
            for (JsonObject payment : userPayments(request, request.str("projectCode"))) {
                if (str(payment, "payId").equals(id.trim()) && !payment.get("invoiced").getAsBoolean()) {
                    found = payment;
                }
            }
            if (found == null) {
                return Backend.reply(-1, "账单不存在或已开票");
            }
            bills.add(found);
        }
        for (JsonObject bill : bills) {
            bill.addProperty("invoiced", true);
        }
        JsonArray invoices = parking().getAsJsonArray("invoices");
        JsonObject invoice = new JsonObject();
        invoice.addProperty("invoiceId", invoices.size() + 1);
        invoice.addProperty("userId", request.session.userId);
        for (String name : new String[]{"projectCode", "mobile", "type", "billIDs", "name", "amount"}) {
            invoice.addProperty(name, request.str(name) == null ? "" : request.str(name));
        }
        invoice.addProperty("applyTime", LocalDateTime.now().withNano(0).format(TIME));
        invoices.add(invoice);
        JsonObject reply = Backend.ok(null);
        reply.addProperty("desc", "申请成功");
        return reply;
    }

    // ---- state

    private JsonObject parking() {
        return backend.data.getAsJsonObject("parking");
    }

    private List<JsonObject> list(String name) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : parking().getAsJsonArray(name)) {
            list.add(element.getAsJsonObject());
        }
        return list;
    }

    private JsonObject state(String name) {
        if (!parking().has(name)) {
            parking().add(name, new JsonObject());
        }
        return parking().getAsJsonObject(name);
    }

    private JsonObject park(String parkId) {
        for (JsonObject park : list("parks")) {
            if (str(park, "parkId").equals(parkId)) {
                return park;
            }
        }
        return null;
    }

    private String parkName(String parkId) {
        JsonObject park = park(parkId);
        return park == null ? "" : str(park, "parkName");
    }

    /** the car park's record of a car of the community */
    private JsonObject registered(String projectCode, String plateNo) {
        for (JsonObject car : list("cars")) {
            if (same(car, "projectCode", projectCode) && str(car, "plateNo").equals(plateNo)) {
                return car;
            }
        }
        return null;
    }

    /** the car parked now in the car park */
    private JsonObject parked(String parkId, String plateNo) {
        for (JsonObject car : list("present")) {
            if (str(car, "parkId").equals(parkId) && str(car, "plateNo").equals(plateNo)) {
                return car;
            }
        }
        return null;
    }

    private List<JsonObject> userCars(Backend.Request request) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject bound : list("userCars")) {
            if (bound.get("userId").getAsInt() == request.session.userId) {
                mine.add(bound);
            }
        }
        mine.sort(Comparator.comparingInt(bound -> bound.get("id").getAsInt()));
        return mine;
    }

    private JsonObject boundCar(Backend.Request request, String projectCode, String plateNo) {
        for (JsonObject bound : userCars(request)) {
            if (same(bound, "projectCode", projectCode) && str(bound, "plateNo").equals(plateNo)) {
                return bound;
            }
        }
        return null;
    }

    /** the user's payments (in the community, if one is named), newest first */
    private List<JsonObject> userPayments(Backend.Request request, String projectCode) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject payment : list("payments")) {
            if (payment.get("userId").getAsInt() == request.session.userId
                    && (projectCode == null || same(payment, "projectCode", projectCode))) {
                mine.add(payment);
            }
        }
        mine.sort(Comparator.comparingInt((JsonObject payment) -> payment.get("payId").getAsInt()).reversed());
        return mine;
    }

    private static boolean monthlyValid(JsonObject car) {
        if (car == null || !"1".equals(str(car, "carType"))) {
            return false;
        }
        try {
            LocalDate today = LocalDate.now();
            return !today.isBefore(LocalDate.parse(str(car, "startTime"), DAY))
                    && !today.isAfter(LocalDate.parse(str(car, "endTime"), DAY));
        } catch (DateTimeParseException e) {
            return false;
        }
    }

    /** the reply of a booking or cancellation: the outcome also in result, as the car park gives it */
    private static JsonObject operated(String desc) {
        JsonObject result = new JsonObject();
        result.addProperty("operateCode", "0");
        result.addProperty("operateDesc", desc);
        JsonObject reply = Backend.ok(result);
        reply.addProperty("desc", desc);
        return reply;
    }

    static String yuan(int fen) {
        return String.format("%d.%02d", fen / 100, fen % 100);
    }

    private static boolean same(JsonObject object, String name, String value) {
        return str(object, name).equals(value == null ? "" : value);
    }

    private static boolean empty(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static String str(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
