/*
 * Part of the stand-in backend (see Backend.java): community access (door, intercom): resident and
 * visitor passes, the Bluetooth door keys and their opening log, and the cloud intercom of a house
 * (its devices switched on or off, the member called first, its call number).
 *
 * Every endpoint answers only about the caller's own houses (their bindings in data.userHouses);
 * switching a device and choosing the member called first are the owner's (relationType "01").
 *
 * State in data.json:
 * - "passes": {passId, houseCode, userId, type ("01" visitor, "02" the resident's own), name, mobile,
 *   sex, keyType ("00" QR code, "01" Bluetooth mini-program code), passCode, imgUrl, status ("01"
 *   in effect, "02" used; one past its endEffectDate answers "03", expired), createDate,
 *   endEffectDate}. The picture of each pass's code is served under door/pass/.
 * - "doorKeys": by house code, {sipPwd, keys[]} as getKeys.do answers them: each key with its
 *   Bluetooth door (blueToothDeviceVo; supplierType "1" Lope, "2" Reformer) or its intercom device
 *   (ghomeCloudIntercomUserInfoVo).
 * - "intercom": by house code, {callNumber, members[]{userName, mobile, relationType, status
 *   ("01" called first, "00" not)}, devices[]{intercomDeviceId, intercomDeviceName, deviceStatus
 *   ("01" on, "00" off)}}: the people the intercom calls for the house and its door stations.
 *   Switching a device also updates the users' deviceInfos of the same device code.
 * - "doorOpenLogs", kept while serving: each Bluetooth opening the app reports.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class DoorApi {
    static final String VISITOR = "01", RESIDENT = "02";
    static final String IN_EFFECT = "01", USED = "02", EXPIRED = "03";
    static final String ON = "01", OFF = "00";
    /** how long a pass opens the gates */
    static final long PASS_LIFETIME = 24 * 60 * 60 * 1000L;
    private static final int PAGE_SIZE = 20;
    private static final SecureRandom RANDOM = new SecureRandom();

    private final Backend backend;

    private DoorApi(Backend backend) {
        this.backend = backend;
    }

    static void register(Backend backend) {
        DoorApi api = new DoorApi(backend);
        for (JsonObject pass : list(backend.data.getAsJsonArray("passes"))) {
            api.putPicture(pass);
        }
        backend.route("ghome/pass/getPassList.do", Backend.Access.USER, api::passList);
        backend.route("ghome/pass/passDetail.do", Backend.Access.USER, api::passDetail);
        backend.route("ghome/pass/addPass.do", Backend.Access.USER, api::addPass);
        backend.route("ghome/bluetoothDevice/getKeys.do", Backend.Access.USER, api::keys);
        backend.route("ghome/bluetoothOpenLog/addLog.do", Backend.Access.USER, api::openLog);
        backend.route("ghome/hanvon/findHouseUserInfos.do", Backend.Access.USER, api::intercom);
        backend.route("ghome/hanvon/openDevice.do", Backend.Access.USER, request -> api.switchDevice(request, ON));
        backend.route("ghome/hanvon/closeDevice.do", Backend.Access.USER, request -> api.switchDevice(request, OFF));
        backend.route("ghome/hanvon/setCallLevel.do", Backend.Access.USER, api::callLevel);
    }

    // ---------------------------------------------------------------- passes

    /** the house's visitor passes, newest first, paged by the last passId (id "0" or "" first) */
    private JsonObject passList(Backend.Request request) {
        String houseCode = request.str("houseCode");
        if (binding(request, houseCode) == null) {
            return Backend.reply(-1, "房屋信息有误");
        }
        String cursor = request.str("id");
        long after = empty(cursor) || !cursor.matches("\\d+") ? 0 : Long.parseLong(cursor);
        int size = request.integer("pageSize", PAGE_SIZE);
        List<JsonObject> passes = new ArrayList<>();
        for (JsonObject pass : list(backend.data.getAsJsonArray("passes"))) {
            if (same(pass, "houseCode", houseCode) && same(pass, "type", VISITOR)
                    && (after == 0 || id(pass) < after)) {
                passes.add(pass);
            }
        }
        passes.sort((a, b) -> Long.compare(id(b), id(a)));
        JsonArray page = new JsonArray();
        for (int i = 0; i < passes.size() && i < size; i++) {
            page.add(passReply(passes.get(i)));
        }
        return Backend.ok(page);
    }

    private JsonObject passDetail(Backend.Request request) {
        for (JsonObject pass : list(backend.data.getAsJsonArray("passes"))) {
            if (same(pass, "passId", request.str("passId"))
                    && binding(request, pass.get("houseCode").getAsString()) != null) {
                return Backend.ok(passReply(pass));
            }
        }
        return Backend.reply(-1, "通行码不存在");
    }

    /**
     * A visitor pass (type "01") is new each time. The resident's own pass (type "02") is the one
     * still in effect for this user and house, or a new one when it has expired.
     */
    private JsonObject addPass(Backend.Request request) {
        String houseCode = request.str("houseCode");
        JsonObject binding = binding(request, houseCode);
        if (binding == null || !same(binding, "status", "02")) {
            return Backend.reply(-1, "请先认证您的房屋");
        }
        String type = RESIDENT.equals(request.str("type")) ? RESIDENT : VISITOR;
        if (VISITOR.equals(type) && empty(request.str("name"))) {
            return Backend.reply(-1, "请填写访客姓名");
        }
        JsonArray passes = backend.data.getAsJsonArray("passes");
        if (RESIDENT.equals(type)) {
            for (JsonObject pass : list(passes)) {
                if (same(pass, "type", RESIDENT) && same(pass, "houseCode", houseCode)
                        && pass.get("userId").getAsInt() == request.session.userId
                        && IN_EFFECT.equals(status(pass))) {
                    return Backend.ok(addReply(pass));
                }
            }
        }
        long next = 1;
        for (JsonObject pass : list(passes)) {
            next = Math.max(next, id(pass) + 1);
        }
        Date now = new Date();
        JsonObject pass = new JsonObject();
        pass.addProperty("passId", String.valueOf(next));
        pass.addProperty("houseCode", houseCode);
        pass.addProperty("userId", request.session.userId);
        pass.addProperty("type", type);
        pass.addProperty("name", request.str("name"));
        pass.addProperty("mobile", request.str("mobile"));
        pass.addProperty("sex", request.str("sex"));
        pass.addProperty("keyType", "01".equals(request.str("keyType")) ? "01" : "00");
        pass.addProperty("passCode", passCode());
        pass.addProperty("imgUrl", "door/pass/" + pass.get("passCode").getAsString() + ".png");
        pass.addProperty("status", IN_EFFECT);
        pass.addProperty("createDate", format(now.getTime()));
        pass.addProperty("endEffectDate", format(now.getTime() + PASS_LIFETIME));
        passes.add(pass);
        putPicture(pass);
        return Backend.ok(addReply(pass));
    }

    private static JsonObject passReply(JsonObject pass) {
        JsonObject reply = new JsonObject();
        for (String key : new String[] {"passId", "name", "sex", "keyType", "passCode", "imgUrl", "endEffectDate"}) {
            reply.add(key, pass.get(key));
        }
        reply.addProperty("status", status(pass));
        return reply;
    }

    private static JsonObject addReply(JsonObject pass) {
        JsonObject reply = new JsonObject();
        reply.add("passCode", pass.get("passCode"));
        reply.add("imgUrl", pass.get("imgUrl"));
        reply.add("endEffectDate", pass.get("endEffectDate"));
        return reply;
    }

    /** the stored status, or "03" (expired) once a pass in effect is past its end */
    static String status(JsonObject pass) {
        String status = pass.get("status").getAsString();
        if (IN_EFFECT.equals(status) && parse(pass.get("endEffectDate").getAsString()) < System.currentTimeMillis()) {
            return EXPIRED;
        }
        return status;
    }

    private static String passCode() {
        StringBuilder code = new StringBuilder("GP");
        for (int i = 0; i < 16; i++) {
            code.append(RANDOM.nextInt(10));
        }
        return code.toString();
    }

    /** serves the picture of the pass's code (a QR code of its passCode) at its imgUrl */
    private void putPicture(JsonObject pass) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(pass.get("passCode").getAsString(), BarcodeFormat.QR_CODE, 240, 240);
            BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < matrix.getWidth(); x++) {
                for (int y = 0; y < matrix.getHeight(); y++) {
                    image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            backend.uploads.put(pass.get("imgUrl").getAsString(), png.toByteArray());
        } catch (WriterException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- Bluetooth keys

    /** the keys of the house; a house with no Bluetooth door, or no house given, has none */
    private JsonObject keys(Backend.Request request) {
        String houseCode = request.str("houseCode");
        JsonObject reply = new JsonObject();
        reply.addProperty("sipPwd", "");
        reply.add("keys", new JsonArray());
        if (empty(houseCode)) {
            return Backend.ok(reply);
        }
        if (binding(request, houseCode) == null) {
            return Backend.reply(-1, "房屋信息有误");
        }
        JsonObject keys = backend.data.getAsJsonObject("doorKeys");
        return Backend.ok(keys.has(houseCode) ? keys.get(houseCode) : reply);
    }

    /** for test code: the Bluetooth openings the app reported, oldest first, as "guardId status message" */
    public static List<String> openLogs(Backend backend) {
        synchronized (backend) {
            List<String> logs = new ArrayList<>();
            for (JsonObject log : list(new DoorApi(backend).state("doorOpenLogs"))) {
                logs.add(text(log, "entranceGuardId") + " " + text(log, "status") + " " + text(log, "message"));
            }
            return logs;
        }
    }

    private JsonObject openLog(Backend.Request request) {
        JsonObject log = request.body.deepCopy();
        log.addProperty("userId", request.session.userId);
        log.addProperty("createDate", format(System.currentTimeMillis()));
        state("doorOpenLogs").add(log);
        return Backend.ok(null);
    }

    // ---------------------------------------------------------------- cloud intercom

    /** the house's members (the one called first has status "01"), its devices and its call number */
    private JsonObject intercom(Backend.Request request) {
        String houseCode = request.str("houseCode");
        if (binding(request, houseCode) == null) {
            return Backend.reply(-1, "房屋信息有误");
        }
        JsonObject house = intercomOf(houseCode);
        JsonObject callNumber = new JsonObject();
        callNumber.addProperty("callNumber", house == null ? "" : text(house, "callNumber"));
        JsonObject result = new JsonObject();
        result.add("userInfoVos", house == null ? new JsonArray() : house.getAsJsonArray("members").deepCopy());
        result.add("deviceInfoVos", house == null ? new JsonArray() : house.getAsJsonArray("devices").deepCopy());
        result.add("ghomeCloudInterCallNumInfo", callNumber);
        return Backend.ok(result);
    }

    private JsonObject switchDevice(Backend.Request request, String status) {
        String houseCode = request.str("houseCode");
        JsonObject refused = ownerOnly(request, houseCode);
        if (refused != null) {
            return refused;
        }
        JsonObject house = intercomOf(houseCode);
        String machineId = request.str("machineID");
        for (JsonObject device : list(house == null ? null : house.getAsJsonArray("devices"))) {
            if (same(device, "intercomDeviceId", machineId)) {
                device.addProperty("deviceStatus", status);
                for (JsonObject user : list(backend.data.getAsJsonArray("users"))) {
                    for (JsonObject info : list(user.getAsJsonArray("deviceInfos"))) {
                        if (same(info, "intercomDeviceCode", machineId)) {
                            info.addProperty("deviceStatus", status);
                        }
                    }
                }
                return Backend.ok(null);
            }
        }
        return Backend.reply(-1, "设备不存在");
    }

    /** the member with this mobile (userPhone) is called first, the others after */
    private JsonObject callLevel(Backend.Request request) {
        String houseCode = request.str("houseCode");
        JsonObject refused = ownerOnly(request, houseCode);
        if (refused != null) {
            return refused;
        }
        JsonObject house = intercomOf(houseCode);
        List<JsonObject> members = list(house == null ? null : house.getAsJsonArray("members"));
        boolean found = false;
        for (JsonObject member : members) {
            found |= same(member, "mobile", request.str("userPhone"));
        }
        if (!found) {
            return Backend.reply(-1, "该手机号不是房屋成员");
        }
        for (JsonObject member : members) {
            member.addProperty("status", same(member, "mobile", request.str("userPhone")) ? ON : OFF);
        }
        return Backend.ok(null);
    }

    private JsonObject ownerOnly(Backend.Request request, String houseCode) {
        JsonObject binding = binding(request, houseCode);
        if (binding == null) {
            return Backend.reply(-1, "房屋信息有误");
        }
        if (!same(binding, "relationType", "01") || !same(binding, "status", "02")) {
            return Backend.reply(-1, "只有业主可以设置云对讲");
        }
        return null;
    }

    private JsonObject intercomOf(String houseCode) {
        JsonObject intercom = backend.data.getAsJsonObject("intercom");
        return houseCode != null && intercom.has(houseCode) ? intercom.getAsJsonObject(houseCode) : null;
    }

    // ---------------------------------------------------------------- helpers

    /** the caller's binding to the house, or null */
    private JsonObject binding(Backend.Request request, String houseCode) {
        for (JsonObject binding : list(backend.data.getAsJsonArray("userHouses"))) {
            if (binding.get("userId").getAsInt() == request.session.userId && same(binding, "houseCode", houseCode)) {
                return binding;
            }
        }
        return null;
    }

    private JsonArray state(String name) {
        if (!backend.data.has(name)) {
            backend.data.add(name, new JsonArray());
        }
        return backend.data.getAsJsonArray(name);
    }

    private static List<JsonObject> list(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        if (array != null) {
            for (JsonElement element : array) {
                list.add(element.getAsJsonObject());
            }
        }
        return list;
    }

    private static long id(JsonObject pass) {
        return Long.parseLong(pass.get("passId").getAsString());
    }

    private static boolean same(JsonObject object, String key, String value) {
        JsonElement element = object.get(key);
        return value != null && element != null && !element.isJsonNull() && value.equals(element.getAsString());
    }

    private static String text(JsonObject object, String key) {
        JsonElement element = object.get(key);
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }

    private static boolean empty(String text) {
        return text == null || text.isEmpty();
    }

    private static String format(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
    }

    private static long parse(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
