/*
 * Part of the stand-in backend (see Backend.java): the account screens (user.house, user.profile,
 * user.setting, user.address, user.help, user.coupon, user.integral, user.order, user.update):
 * the members of a house and its applicants, unbinding a house, visited communities, profile and
 * mobile changes, password change, logout, the update check, delivery addresses, feedback,
 * coupons and exchange codes, points and points products (the points mall's product and
 * redemption pages), and mall orders.
 *
 * State in data.json: it acts on "users", "userHouses" and "communityHistory" (see UserApi) and
 * keeps its own "appVersion" (the newest app and where its package lies under static/),
 * "deliveryAddresses", "coupons", "couponCodes", "scoreLogs", "scoreProducts", "shopOrders" and,
 * made on first use, "feedbacks" and "scoreOrders" (the products redeemed with points).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each handler reads and changes the shared backend.data tree in place and answers through
 * Backend.ok or Backend.reply; entries of the per-user arrays are matched to the session's user by
 * their numeric userId.
 */
final class AccountApi {
    /** a list page the caller did not size */
    private static final int PAGE_SIZE = 20;
    /** the version in the head's deviceInfo: MODEL|RELEASE[versionName]channel */
    private static final Pattern DEVICE_VERSION = Pattern.compile("\\[([0-9.]+)\\]");

    /**
     * One AccountApi serves every route; handlers of USER routes read request.session.userId,
     * while checkVersion reads only the head and base of the request.
     */
    static void register(Backend backend) {
        AccountApi api = new AccountApi(backend);
        // houses
        backend.route("ghome/user/getCommunityHistoryList.do", Backend.Access.USER, api::historyList);
        backend.route("ghome/user/deleteUserHouse.do", Backend.Access.USER, api::deleteUserHouse);
        backend.route("ghome/user/getAllHouseUser.do", Backend.Access.USER, api::houseUsers);
        backend.route("ghome/user/checkHouseUser.do", Backend.Access.USER, api::checkHouseUser);
        backend.route("ghome/user/removeHouseUser.do", Backend.Access.USER, api::removeHouseUser);
        // profile and settings
        backend.route("ghome/user/modifyUserInfo.do", Backend.Access.USER, api::modifyUserInfo);
        backend.route("ghome/user/resetpassword.do", Backend.Access.USER, api::resetPassword);
        backend.route("ghome/user/logoutGhome.do", Backend.Access.USER, api::logout);
        backend.route("ghome/user/checkVersion.do", Backend.Access.SIGNED, api::checkVersion);
        // addresses
        backend.route("gshop/home/findDeliveryAddressList.do", Backend.Access.USER, api::addressList);
        backend.route("gshop/home/addDeliveryAddress.do", Backend.Access.USER, api::addAddress);
        backend.route("gshop/home/updateDeliveryAddress.do", Backend.Access.USER, api::updateAddress);
        backend.route("gshop/home/deleteDeliveryAddress.do", Backend.Access.USER, api::deleteAddress);
        backend.route("gshop/home/setDefaultDeliveryAddress.do", Backend.Access.USER, api::defaultAddress);
        // feedback
        backend.route("ghome/feedback/feedback.do", Backend.Access.USER, api::feedback);
        // coupons
        backend.route("ghome/coupon/getUserCoupon.do", Backend.Access.USER, api::coupons);
        backend.route("ghome/coupon/couponExchange.do", Backend.Access.USER, api::exchangeCoupon);
        // points
        backend.route("ghome/user/getScoreLog.do", Backend.Access.USER, api::scoreLog);
        backend.route("gshop/score/queryScoreProductList.do", Backend.Access.USER, api::scoreProducts);
        // Page routes take the raw query map and return a whole HTML document; they find the user
        // through the p parameter and pageParams, not through a session.
        backend.page("gshop/score/queryScoreProductDetail.do", api::scoreProductPage);
        backend.page("gshop/score/queryScoreOrderListByUserId.do", api::scoreOrdersPage);
        // mall orders
        backend.route("gkeeper/report/queryShopOrder.do", Backend.Access.USER, api::shopOrders);
        backend.route("gshop/order/delete.do", Backend.Access.USER, api::deleteOrder);
        backend.route("gshop/home/goToPayOrder.do", Backend.Access.USER, api::payOrder);
        backend.route("gshop/order/receiveShopProduct.do", Backend.Access.USER, api::receiveOrder);
        backend.route("gshop/order/cancel.do", Backend.Access.USER, api::cancelOrder);
    }

    /**
     * The backend whose data, sessions and user lookup every handler here uses.
     */
    private final Backend backend;

    private AccountApi(Backend backend) {
        this.backend = backend;
    }

    // ---- houses

    /** the communities the user looked at, the latest first */
    private JsonObject historyList(Backend.Request request) {
        JsonArray list = new JsonArray();
        // Only communityCode is required; a missing communityName becomes an empty string.
        for (JsonObject entry : mine(array("communityHistory"), request)) {
            JsonObject community = new JsonObject();
            community.addProperty("communityCode", entry.get("communityCode").getAsString());
            community.addProperty("communityName", text(entry, "communityName"));
            list.add(community);
        }
        // The user's entries are in stored order, so reversing them puts the most recent one
        // first.
        return Backend.ok(reversed(list));
    }

    /** unbinds one of the user's own houses; the current (main) house stays */
    private JsonObject deleteUserHouse(Backend.Request request) {
        // userHouseId is compared as a string; a binding of another user gets the same answer as
        // one that does not exist.
        JsonObject binding = binding(request.str("userHouseId"));
        if (binding == null || binding.get("userId").getAsInt() != request.session.userId) {
            return Backend.reply(-1, "没有找到该房屋");
        }
        // A binding whose houseCode equals the user's mainHouseCode is refused; any other binding
        // is removed without touching the user's main* fields.
        if (binding.get("houseCode").getAsString().equals(text(backend.user(request), "mainHouseCode"))) {
            return Backend.reply(-1, "主房屋不能解绑");
        }
        // JsonArray.remove drops the first element equal to this binding, which was taken from
        // this same array.
        array("userHouses").remove(binding);
        return Backend.ok(new JsonObject());
    }

    /** the applicants (01) and members (02) of a house; only its verified owner may see them */
    private JsonObject houseUsers(Backend.Request request) {
        // Refused bindings (03) are left out, and each pending or approved binding is joined with
        // its user record for the name and mobile, which become empty strings when the user is
        // missing.
        String houseCode = request.str("houseCode");
        if (!isOwner(request.session.userId, houseCode)) {
            return Backend.reply(-1, "只有业主可以管理房屋人员");
        }
        JsonArray list = new JsonArray();
        for (JsonElement element : array("userHouses")) {
            JsonObject binding = element.getAsJsonObject();
            String status = text(binding, "status");
            if (binding.get("houseCode").getAsString().equals(houseCode) && ("01".equals(status) || "02".equals(status))) {
                JsonObject user = user(binding.get("userId").getAsInt());
                JsonObject person = new JsonObject();
                // The id is stored as a string but answered as a number, so a non-numeric stored
                // id makes parseInt throw.
                person.addProperty("userHouseId", Integer.parseInt(binding.get("userHouseId").getAsString()));
                person.addProperty("userId", binding.get("userId").getAsInt());
                person.addProperty("userName", user == null ? "" : nameOf(user));
                person.addProperty("mobile", user == null ? "" : text(user, "mobile"));
                person.addProperty("relationType", text(binding, "relationName"));
                person.addProperty("status", status);
                // A binding never checked has no checkTime and shows the current time instead, so
                // that value differs on each call.
                person.addProperty("checkTime", binding.has("checkTime") ? binding.get("checkTime").getAsString() : now());
                list.add(person);
            }
        }
        return Backend.ok(list);
    }

    /** the owner approves (02) or refuses (03) an application for the house */
    private JsonObject checkHouseUser(Backend.Request request) {
        String status = request.str("status");
        JsonObject binding = binding(request.str("userHouseId"));
        // Checks run in this order: the result value, then that the binding exists and is still
        // pending (01), then ownership; an unknown id and an already handled one therefore get the
        // same answer.
        if (!"02".equals(status) && !"03".equals(status)) {
            return Backend.reply(-1, "审核结果不正确");
        }
        if (binding == null || !"01".equals(text(binding, "status"))) {
            return Backend.reply(-1, "该申请已处理");
        }
        if (!isOwner(request.session.userId, binding.get("houseCode").getAsString())) {
            return Backend.reply(-1, "只有业主可以审核");
        }
        // The binding changes first; the applicant's mainCheckStatus follows only when this is
        // their main house, and an approval also sets the user's own status to 02, while a refusal
        // leaves it as it was.
        binding.addProperty("status", status);
        binding.addProperty("checkTime", now());
        JsonObject applicant = user(binding.get("userId").getAsInt());
        if (applicant != null) {
            if (binding.get("houseCode").getAsString().equals(text(applicant, "mainHouseCode"))) {
                applicant.addProperty("mainCheckStatus", status);
            }
            if ("02".equals(status)) {
                applicant.addProperty("status", "02");
            }
        }
        return Backend.ok(new JsonObject());
    }

    /** the owner removes a member (not an owner) from the house */
    private JsonObject removeHouseUser(Backend.Request request) {
        JsonObject binding = binding(request.str("userHouseId"));
        if (binding == null) {
            return Backend.reply(-1, "没有找到该成员");
        }
        if (!isOwner(request.session.userId, binding.get("houseCode").getAsString())) {
            return Backend.reply(-1, "只有业主可以移除成员");
        }
        // Any binding of the house whose relationType is not 01 can be removed here, whatever its
        // status.
        if ("01".equals(text(binding, "relationType"))) {
            return Backend.reply(-1, "业主不能被移除");
        }
        array("userHouses").remove(binding);
        JsonObject member = user(binding.get("userId").getAsInt());
        if (member != null && binding.get("houseCode").getAsString().equals(text(member, "mainHouseCode"))) {
            // When the removed house was the member's main house, the main* fields are blanked and
            // mainCheckStatus goes back to 00, so the user record no longer names it.
            for (String name : new String[]{"mainBuildingCode", "mainBuildingName", "mainHouseCode", "mainHouseName", "mainRelationType"}) {
                member.addProperty(name, "");
            }
            member.addProperty("mainCheckStatus", "00");
        }
        return Backend.ok(new JsonObject());
    }

    private boolean isOwner(int userId, String houseCode) {
        // An owner is a binding of this user and house with relationType 01 and status 02; a
        // pending or refused owner binding does not count.
        for (JsonElement element : array("userHouses")) {
            JsonObject binding = element.getAsJsonObject();
            if (binding.get("userId").getAsInt() == userId && binding.get("houseCode").getAsString().equals(houseCode)
                    && "01".equals(text(binding, "relationType")) && "02".equals(text(binding, "status"))) {
                return true;
            }
        }
        return false;
    }

    private JsonObject binding(String userHouseId) {
        // Searches the bindings of all users; the callers check ownership themselves. Returns null
        // when no userHouseId matches.
        for (JsonElement element : array("userHouses")) {
            if (element.getAsJsonObject().get("userHouseId").getAsString().equals(userHouseId)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    // ---- profile and settings

    /** changes the given fields (nickName, sex, birthday, headImgUrl, mobile with its SMS code in content) and returns the profile */
    private JsonObject modifyUserInfo(Backend.Request request) {
        JsonObject user = backend.user(request);
        String mobile = request.str("mobile");
        // A mobile change is checked and written before the other fields: 11 digits starting with
        // 1, a code accepted by UserApi.useCode, and no other user holding the number.
        if (mobile != null) {
            if (!mobile.matches("1\\d{10}")) {
                return Backend.reply(-1, "请输入正确的手机号");
            }
            // A UserApi over the same backend is made only to check the SMS code, which arrives in
            // the content parameter.
            if (!new UserApi(backend).useCode(mobile, request.str("content"))) {
                return Backend.reply(-1, "验证码错误或已失效，请重新获取");
            }
            for (JsonElement other : array("users")) {
                if (other.getAsJsonObject().get("userId").getAsInt() != request.session.userId
                        && mobile.equals(text(other.getAsJsonObject(), "mobile"))) {
                    return Backend.reply(-1, "该手机号已被其他账号绑定");
                }
            }
            user.addProperty("mobile", mobile);
        }
        String nickName = request.str("nickName");
        if (nickName != null && nickName.length() > 20) {
            return Backend.reply(-1, "昵称不能超过20个字");
        }
        // Only fields present in the request are written: an absent one keeps its value, an empty
        // string overwrites it.
        for (String name : new String[]{"nickName", "sex", "birthday", "headImgUrl"}) {
            if (request.str(name) != null) {
                user.addProperty(name, request.str(name));
            }
        }
        JsonObject result = new JsonObject();
        // The answer always carries these six fields, individualSign included though nothing here
        // changes it, with missing ones as empty strings.
        for (String name : new String[]{"nickName", "sex", "birthday", "headImgUrl", "individualSign", "mobile"}) {
            result.addProperty(name, text(user, name));
        }
        return Backend.ok(result);
    }

    /** a new password in place of the old one: -10004 when the old one is wrong */
    private JsonObject resetPassword(Backend.Request request) {
        JsonObject user = backend.user(request);
        String password = request.str("password");
        // The stored password is compared as plain text; a user without one also gets -10004. Only
        // after that are the length (6 to 20) and repeatPassword checked.
        if (!user.has("password") || !user.get("password").getAsString().equals(request.str("oldPassword"))) {
            return Backend.reply(-10004, "原密码错误，请重新输入");
        }
        if (password == null || password.length() < 6 || password.length() > 20) {
            return Backend.reply(-1, "密码为6-20位");
        }
        if (!password.equals(request.str("repeatPassword"))) {
            return Backend.reply(-1, "两次输入的密码不一致");
        }
        user.addProperty("password", password);
        return Backend.reply(Backend.OK, "密码修改成功");
    }

    /** ends the session */
    private JsonObject logout(Backend.Request request) {
        // Removes this session's entry from backend.sessions by its id.
        backend.sessions.remove(request.session.sessionId);
        return Backend.ok(new JsonObject());
    }

    /**
     * 10000 when the app (its version read from the head's deviceInfo) is as new as
     * appVersion.versionName, else 10003 with the newer version and the address of its package.
     */
    private JsonObject checkVersion(Backend.Request request) {
        JsonObject latest = backend.data.getAsJsonObject("appVersion");
        // With no head, no deviceInfo or no bracketed version in it, the app counts as current.
        // Example: deviceInfo "Pixel|11[2.3.0]store" against versionName "2.4" gives 2.3.0 < 2.4,
        // so the answer is 10003 with the update.
        String deviceInfo = request.head == null ? "" : text(request.head, "deviceInfo");
        Matcher matcher = DEVICE_VERSION.matcher(deviceInfo);
        if (!matcher.find() || compareVersions(matcher.group(1), latest.get("versionName").getAsString()) >= 0) {
            return Backend.reply(Backend.OK, "当前已是最新版本");
        }
        JsonObject result = new JsonObject();
        // The package address is request.base followed by the stored path, so it points at the
        // host the app called.
        result.addProperty("versionUrl", request.base + latest.get("path").getAsString());
        result.addProperty("updateType", latest.get("updateType").getAsString());
        result.addProperty("title", latest.get("title").getAsString());
        result.addProperty("descreption", latest.get("descreption").getAsString());
        JsonObject reply = Backend.reply(10003, "发现新版本");
        reply.add("result", result);
        return reply;
    }

    /**
     * Compares dotted versions part by part as integers, a missing part counting as 0: "2.10"
     * against "2.9" gives 1 since 10 > 9, and "1.0" against "1" gives 0. A part that is not a
     * number, or an empty one, makes parseInt throw.
     */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    // ---- delivery addresses

    /** the user's addresses, the default one first */
    private JsonObject addressList(Backend.Request request) {
        JsonArray list = new JsonArray();
        List<JsonObject> mine = mine(array("deliveryAddresses"), request);
        // Two passes over the user's addresses: the default ones (01) first, then the rest, each
        // in stored order.
        for (JsonObject address : mine) {
            if ("01".equals(text(address, "isDefault"))) {
                list.add(address);
            }
        }
        for (JsonObject address : mine) {
            if (!"01".equals(text(address, "isDefault"))) {
                list.add(address);
            }
        }
        return Backend.ok(list);
    }

    /** a new address; the first one becomes the default */
    private JsonObject addAddress(Backend.Request request) {
        JsonObject address = new JsonObject();
        // nextId scans the addresses of all users, so ids stay unique across users: with "3" and
        // "7" stored, the new id is "8".
        address.addProperty("addressId", String.valueOf(nextId(array("deliveryAddresses"), "addressId")));
        address.addProperty("userId", request.session.userId);
        // Validation comes before the add, so a refused address is never stored.
        String error = fillAddress(address, request);
        if (error != null) {
            return Backend.reply(-1, error);
        }
        // The user's list is read before this address is added, so it is empty only for their
        // first one.
        address.addProperty("isDefault", mine(array("deliveryAddresses"), request).isEmpty() ? "01" : "00");
        array("deliveryAddresses").add(address);
        return Backend.ok(new JsonObject());
    }

    private JsonObject updateAddress(Backend.Request request) {
        JsonObject address = myAddress(request);
        if (address == null) {
            return Backend.reply(-1, "没有找到该地址");
        }
        // The request is first applied to a deep copy to validate it; only when that passes are
        // the fields written to the stored address, so a refused update leaves it unchanged. All
        // eight fields are replaced, an absent one becoming empty.
        String error = fillAddress(address.deepCopy(), request);
        if (error != null) {
            return Backend.reply(-1, error);
        }
        fillAddress(address, request);
        return Backend.ok(new JsonObject());
    }

    /** removes an address; when it was the default, the next one becomes the default */
    private JsonObject deleteAddress(Backend.Request request) {
        JsonObject address = myAddress(request);
        if (address == null) {
            return Backend.reply(-1, "没有找到该地址");
        }
        array("deliveryAddresses").remove(address);
        // rest is read after the removal, so its first entry in stored order becomes the new
        // default; deleting the only address leaves none.
        List<JsonObject> rest = mine(array("deliveryAddresses"), request);
        if ("01".equals(text(address, "isDefault")) && !rest.isEmpty()) {
            rest.get(0).addProperty("isDefault", "01");
        }
        return Backend.ok(new JsonObject());
    }

    private JsonObject defaultAddress(Backend.Request request) {
        JsonObject address = myAddress(request);
        if (address == null) {
            return Backend.reply(-1, "没有找到该地址");
        }
        for (JsonObject other : mine(array("deliveryAddresses"), request)) {
            // other == address compares identity; both come from the same stored array, so exactly
            // the chosen address gets 01 and every other address of the user gets 00.
            other.addProperty("isDefault", other == address ? "01" : "00");
        }
        return Backend.ok(new JsonObject());
    }

    private JsonObject myAddress(Backend.Request request) {
        // Only the session user's addresses are searched, so another user's addressId is answered
        // as not found.
        for (JsonObject address : mine(array("deliveryAddresses"), request)) {
            if (address.get("addressId").getAsString().equals(request.str("addressId"))) {
                return address;
            }
        }
        return null;
    }

    /** copies the address fields of the request; the reason when one is missing or wrong */
    private static String fillAddress(JsonObject address, Backend.Request request) {
        // Writes every field before validating, which is why updateAddress validates on a copy.
        // Returns null when the address is acceptable, else the message to show.
        for (String name : new String[]{"consigneeName", "mobile", "buildingName", "province", "city", "county", "address", "property"}) {
            address.addProperty(name, request.str(name) == null ? "" : request.str(name));
        }
        if (text(address, "consigneeName").isEmpty() || text(address, "buildingName").isEmpty()) {
            return "请填写收货人和详细地址";
        }
        if (!text(address, "mobile").matches("1\\d{10}")) {
            return "请输入正确的手机号";
        }
        return null;
    }

    // ---- feedback

    private JsonObject feedback(Backend.Request request) {
        String content = request.str("content");
        // Content shorter than 10 characters after trimming is refused.
        if (content == null || content.trim().length() < 10) {
            return Backend.reply(-1, "反馈内容不能少于10个字");
        }
        // getAsJsonArray gives null for a missing member, so the array must exist before
        // array("feedbacks").add.
        if (!backend.data.has("feedbacks")) {
            backend.data.add("feedbacks", new JsonArray());
        }
        JsonObject feedback = new JsonObject();
        feedback.addProperty("userId", request.session.userId);
        feedback.addProperty("content", content);
        feedback.addProperty("imgUrl", request.str("imgUrl") == null ? "" : request.str("imgUrl"));
        feedback.addProperty("createDate", now());
        array("feedbacks").add(feedback);
        return Backend.ok(new JsonObject());
    }

    // ---- coupons

    /**
     * The user's coupons by pageNo, filtered by status when one is given (01 usable, 02 used, 00
     * expired); a usable coupon past its end date counts as expired.
     */
    private JsonObject coupons(Backend.Request request) {
        String status = request.str("status");
        String today = now();
        JsonArray list = new JsonArray();
        for (JsonObject coupon : mine(array("coupons"), request)) {
            // Each coupon is deep-copied, so the shown expiry and the removed userId change only
            // the answer, not the stored coupon.
            JsonObject item = coupon.deepCopy();
            item.remove("userId");
            // Dates are fixed-width "yyyy-MM-dd HH:mm:ss" strings, so compareTo orders them by
            // time; a usable coupon whose end lies before now shows as 00 and is matched by that
            // filter.
            if ("01".equals(text(item, "status")) && text(item, "endEffectiveDate").compareTo(today) < 0) {
                item.addProperty("status", "00");
            }
            if (status == null || status.isEmpty() || status.equals(text(item, "status"))) {
                list.add(item);
            }
        }
        // Filtering comes before paging, so pageNo counts only the coupons that match.
        return Backend.ok(page(list, request));
    }

    /** turns an unused exchange code into a coupon of the user */
    private JsonObject exchangeCoupon(Backend.Request request) {
        String code = request.str("code");
        for (JsonElement element : array("couponCodes")) {
            JsonObject entry = element.getAsJsonObject();
            // The code matches ignoring case and surrounding spaces; a null code becomes "" and
            // matches only an empty stored code.
            if (entry.get("code").getAsString().equalsIgnoreCase(code == null ? "" : code.trim())) {
                if (entry.get("used").getAsBoolean()) {
                    return Backend.reply(-1, "该兑换码已被使用");
                }
                JsonObject coupon = entry.getAsJsonObject("coupon").deepCopy();
                // days is removed from the copy so it is not stored; without it the coupon lasts
                // 30 days. Example: days 7 puts the end 7 × 86400000 ms after now.
                int days = coupon.has("days") ? coupon.remove("days").getAsInt() : 30;
                // nextId strips non-digits, so after "C12" the next couponId is "C13".
                coupon.addProperty("couponId", "C" + nextId(array("coupons"), "couponId"));
                coupon.addProperty("userId", request.session.userId);
                coupon.addProperty("status", "01");
                coupon.addProperty("startEffectiveDate", format(new Date()));
                coupon.addProperty("endEffectiveDate", format(new Date(System.currentTimeMillis() + days * 86400000L)));
                array("coupons").add(coupon);
                // A used code is refused before any copy is made, and the code is marked used only
                // after its coupon is stored.
                entry.addProperty("used", true);
                return Backend.ok(new JsonObject());
            }
        }
        return Backend.reply(-1, "兑换码无效");
    }

    // ---- points

    /**
     * The total (the user's integral) and a page of the log, the latest first, after the cursor id
     * (the last scoreDetailId shown, 0 for the first page); type 01 earned, 02 spent, else all.
     */
    private JsonObject scoreLog(Backend.Request request) {
        String type = request.str("type");
        int cursor = request.integer("id", 0);
        int size = request.integer("pageSize", PAGE_SIZE);
        List<JsonObject> logs = mine(array("scoreLogs"), request);
        JsonArray page = new JsonArray();
        // Walks the user's log from its end (the newest) and collects up to pageSize entries below
        // the cursor. Example: ids 1 to 50, cursor 31, pageSize 20 give 30 down to 11, and the
        // next cursor is 11.
        for (int i = logs.size() - 1; i >= 0 && page.size() < size; i--) {
            JsonObject log = logs.get(i);
            int id = Integer.parseInt(log.get("scoreDetailId").getAsString());
            // && binds tighter than ||: any type other than 01 or 02, null included, keeps every
            // entry; 01 or 02 keeps only entries with that dealType.
            boolean wanted = !"01".equals(type) && !"02".equals(type) || type.equals(text(log, "dealType"));
            if ((cursor == 0 || id < cursor) && wanted) {
                JsonObject item = log.deepCopy();
                item.remove("userId");
                page.add(item);
            }
        }
        JsonObject result = new JsonObject();
        // A missing or empty integral is answered as "0"; the list goes under the key scoleList as
        // spelled.
        result.addProperty("totalScore", text(backend.user(request), "integral").isEmpty() ? "0" : text(backend.user(request), "integral"));
        result.add("scoleList", page);
        return Backend.ok(result);
    }

    /** the points products after the cursor id (the last rowNum shown, 0 for the first page) */
    private JsonObject scoreProducts(Backend.Request request) {
        int cursor = request.integer("id", 0);
        int size = request.integer("pageSize", PAGE_SIZE);
        JsonArray page = new JsonArray();
        for (JsonElement element : array("scoreProducts")) {
            // Keeps products whose rowNum exceeds the cursor, up to pageSize, in stored order;
            // unlike scoreLog the cursor moves upward, and the loop still scans the whole array.
            if (Integer.parseInt(element.getAsJsonObject().get("rowNum").getAsString()) > cursor && page.size() < size) {
                page.add(element);
            }
        }
        return Backend.ok(page);
    }

    /**
     * The points mall's page of one product, p = {productId, userId}; with exchange=1 (its button)
     * the user redeems the product: refused when it is sold out (workStatus 04) or the points do
     * not reach its price, else the points go down, the log and the redemption records gain it.
     */
    private String scoreProductPage(Map<String, String> query) {
        JsonObject params = backend.pageParams(query.get("p"));
        // When pageParams gives null, or the product or user is unknown (a non-numeric userId
        // included), the page says the product does not exist.
        JsonObject product = params == null ? null : find(array("scoreProducts"), "productId", text(params, "productId"));
        JsonObject user = params == null ? null : userOf(text(params, "userId"));
        if (product == null || user == null) {
            return html("商品详情", "<p>商品不存在</p>");
        }
        // scoreUseCount must be a numeric string, else parseInt throws.
        int price = Integer.parseInt(text(product, "scoreUseCount"));
        String message = "";
        // The form below submits back to this page by GET with p unchanged and exchange=1, so each
        // such request is one redemption attempt.
        if ("1".equals(query.get("exchange"))) {
            int points = text(user, "integral").isEmpty() ? 0 : Integer.parseInt(text(user, "integral"));
            if ("04".equals(text(product, "workStatus"))) {
                message = "该商品已兑完";
            } else if (points < price) {
                message = "积分不足";
            } else {
                // Points are stored as a string; the log entry gets the next scoreDetailId,
                // dealType 02 and a negative score, so a price of 300 logs "-300".
                user.addProperty("integral", String.valueOf(points - price));
                JsonObject log = new JsonObject();
                log.addProperty("scoreDetailId", String.valueOf(nextId(array("scoreLogs"), "scoreDetailId")));
                log.addProperty("userId", user.get("userId").getAsInt());
                log.addProperty("description", "兑换商品：" + text(product, "baseProductName"));
                log.addProperty("createDate", now());
                log.addProperty("dealType", "02");
                log.addProperty("score", "-" + price);
                array("scoreLogs").add(log);
                // Same reason as for feedbacks: the array is made on first use and array() would
                // give null before it.
                if (!backend.data.has("scoreOrders")) {
                    backend.data.add("scoreOrders", new JsonArray());
                }
                JsonObject order = new JsonObject();
                order.addProperty("userId", user.get("userId").getAsInt());
                order.addProperty("productName", text(product, "baseProductName"));
                order.addProperty("score", String.valueOf(price));
                order.addProperty("createDate", now());
                array("scoreOrders").add(order);
                message = "兑换成功";
            }
        }
        // Text from the data and the query goes through esc, the raw p in the hidden field
        // included; the points shown are read after any deduction.
        return html("商品详情", "<h3>" + esc(text(product, "baseProductName")) + "</h3>"
                + "<p>" + price + " 积分</p><p>我的积分：" + esc(text(user, "integral")) + "</p>"
                + "<form method=\"get\"><input type=\"hidden\" name=\"p\" value=\"" + esc(query.get("p")) + "\">"
                + "<input type=\"hidden\" name=\"exchange\" value=\"1\"><button type=\"submit\">立即兑换</button></form>"
                + "<p id=\"msg\">" + esc(message) + "</p>");
    }

    /** the products the user (p = {userId}) redeemed, the latest first */
    private String scoreOrdersPage(Map<String, String> query) {
        JsonObject params = backend.pageParams(query.get("p"));
        JsonObject user = params == null ? null : userOf(text(params, "userId"));
        StringBuilder rows = new StringBuilder();
        // Without a user or before any redemption the page shows the empty message; orders are
        // walked from the end, so the latest comes first.
        if (user != null && backend.data.has("scoreOrders")) {
            JsonArray orders = array("scoreOrders");
            for (int i = orders.size() - 1; i >= 0; i--) {
                JsonObject order = orders.get(i).getAsJsonObject();
                if (order.get("userId").getAsInt() == user.get("userId").getAsInt()) {
                    rows.append("<tr><td>").append(esc(text(order, "productName"))).append("</td><td>")
                            .append(esc(text(order, "score"))).append(" 积分</td><td>")
                            .append(esc(text(order, "createDate"))).append("</td></tr>");
                }
            }
        }
        return html("兑换记录", rows.length() == 0 ? "<p>暂无兑换记录</p>" : "<table>" + rows + "</table>");
    }

    private JsonObject userOf(String userId) {
        // Only an all-digit userId is looked up; anything else, the empty string included, gives
        // null instead of a parse error.
        return userId.matches("\\d+") ? user(Integer.parseInt(userId)) : null;
    }

    private static JsonObject find(JsonArray all, String field, String value) {
        for (JsonElement element : all) {
            // Compares as text, so a missing field matches only an empty value.
            if (text(element.getAsJsonObject(), field).equals(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body>"
                + body + "</body></html>";
    }

    private static String esc(String text) {
        // & is replaced first so the entities added by the later replacements are not escaped
        // again; null gives "".
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- mall orders

    /** the user's orders by pageNo, the latest first; type is a status (01 to 07) or "" for all */
    private JsonObject shopOrders(Backend.Request request) {
        // Settling first lets orders paid at checkout show, and filter, as 02. The rest filters by
        // status, drops userId from copies, reverses for latest first, then pages.
        settlePaidOrders();
        String type = request.str("type");
        JsonArray list = new JsonArray();
        for (JsonObject order : mine(array("shopOrders"), request)) {
            if (type == null || type.isEmpty() || type.equals(text(order, "status"))) {
                JsonObject item = order.deepCopy();
                item.remove("userId");
                list.add(item);
            }
        }
        return Backend.ok(page(reversed(list), request));
    }

    /** only a closed order (05 closed, 06 rated, 07 cancelled) can be deleted */
    private JsonObject deleteOrder(Backend.Request request) {
        JsonObject order = myOrder(request);
        if (order == null) {
            return Backend.reply(-1, "没有找到该订单");
        }
        // myOrder has already settled paid orders, so the status read here is current.
        if (!"05".equals(text(order, "status")) && !"06".equals(text(order, "status")) && !"07".equals(text(order, "status"))) {
            return Backend.reply(-1, "该订单还不能删除");
        }
        array("shopOrders").remove(order);
        return Backend.ok(new JsonObject());
    }

    /** the payment data of an unpaid order (01): its number and amount, signed */
    private JsonObject payOrder(Backend.Request request) {
        JsonObject order = myOrder(request);
        if (order == null || !"01".equals(text(order, "status"))) {
            return Backend.reply(-1, "该订单不是待付款状态");
        }
        JsonObject data = new JsonObject();
        data.addProperty("orderNo", order.get("orderNo").getAsString());
        data.addProperty("amount", text(order, "confirmPrice"));
        data.addProperty("subject", text(order, "content"));
        // sign is Backend.md5 of exactly this JSON text, so it matches dataContent only as sent
        // here.
        String dataContent = Backend.GSON.toJson(data);
        JsonObject result = new JsonObject();
        result.addProperty("dataContent", dataContent);
        result.addProperty("sign", Backend.md5(dataContent));
        return Backend.ok(result);
    }

    /** confirms the receipt of an order on its way (03): it then waits for a rating (04) */
    private JsonObject receiveOrder(Backend.Request request) {
        return move(request, "03", "04", "该订单不是待收货状态");
    }

    /** cancels an unpaid order (01): it is then closed (05) */
    private JsonObject cancelOrder(Backend.Request request) {
        return move(request, "01", "05", "该订单不能取消");
    }

    private JsonObject move(Backend.Request request, String from, String to, String refusal) {
        // Shared by receive and cancel: the order must be the user's and be in from; anything
        // else, an unknown order included, gets the caller's refusal text.
        JsonObject order = myOrder(request);
        if (order == null || !from.equals(text(order, "status"))) {
            return Backend.reply(-1, refusal);
        }
        order.addProperty("status", to);
        return Backend.ok(new JsonObject());
    }

    /**
     * An unpaid order (01) that checkout (PropertyApi, payOrders: trade type 4 with the order's
     * number in its target) has marked paid now waits for delivery (02).
     */
    private void settlePaidOrders() {
        // Before any payment exists there is nothing to settle, and array("payOrders") would give
        // null.
        if (!backend.data.has("payOrders")) {
            return;
        }
        for (JsonElement element : array("payOrders")) {
            JsonObject payment = element.getAsJsonObject();
            JsonElement target = payment.get("target");
            // A payment counts only when its tradeType is 4, its status is PropertyApi.PAID and
            // its target is an object with orderNo.
            if (payment.get("tradeType").getAsInt() != 4 || !PropertyApi.PAID.equals(text(payment, "status"))
                    || target == null || !target.isJsonObject() || !target.getAsJsonObject().has("orderNo")) {
                continue;
            }
            for (JsonElement order : array("shopOrders")) {
                if (order.getAsJsonObject().get("orderNo").getAsString().equals(text(target.getAsJsonObject(), "orderNo"))
                        && "01".equals(text(order.getAsJsonObject(), "status"))) {
                    // Only an order still at 01 moves to 02, so settling again never sets a later
                    // status back.
                    order.getAsJsonObject().addProperty("status", "02");
                }
            }
        }
    }

    private JsonObject myOrder(Backend.Request request) {
        // Settles first so the status checks of deleteOrder, payOrder and move see paid orders as
        // 02.
        settlePaidOrders();
        for (JsonObject order : mine(array("shopOrders"), request)) {
            if (order.get("orderNo").getAsString().equals(request.str("orderNo"))) {
                return order;
            }
        }
        return null;
    }

    // ---- helpers

    private JsonArray array(String name) {
        // Gson gives null for a missing member; callers of arrays made on first use check data.has
        // before this.
        return backend.data.getAsJsonArray(name);
    }

    /** the entries of the logged-in user, in their stored order */
    private static List<JsonObject> mine(JsonArray all, Backend.Request request) {
        // Every entry must carry a numeric userId; the list holds the stored objects themselves,
        // so changing one changes data.
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement element : all) {
            if (element.getAsJsonObject().get("userId").getAsInt() == request.session.userId) {
                mine.add(element.getAsJsonObject());
            }
        }
        return mine;
    }

    private JsonObject user(int userId) {
        for (JsonElement user : array("users")) {
            // Gives null when no user has this id.
            if (user.getAsJsonObject().get("userId").getAsInt() == userId) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    /** the name a house member shows under: the certified name, else the nickname, else the mobile */
    private static String nameOf(JsonObject user) {
        // An empty field counts as missing, so a blank userName falls through to the nickname.
        for (String name : new String[]{"userName", "nickName", "mobile"}) {
            if (!text(user, name).isEmpty()) {
                return text(user, name);
            }
        }
        return "";
    }

    private static int nextId(JsonArray all, String field) {
        // The highest id with its non-digits removed, plus one; an empty array gives 1, and an id
        // with no digits makes parseInt("") throw.
        int id = 0;
        for (JsonElement element : all) {
            id = Math.max(id, Integer.parseInt(element.getAsJsonObject().get(field).getAsString().replaceAll("\\D", "")));
        }
        return id + 1;
    }

    /** the page pageNo (from 1) of pageSize items */
    private static JsonArray page(JsonArray all, Backend.Request request) {
        // pageNo counts from 1: pageNo 2 with pageSize 20 gives items 20 to 39. pageNo 0 makes
        // from -20 and the loop ends before 0, so it returns nothing.
        int size = request.integer("pageSize", PAGE_SIZE);
        int from = (request.integer("pageNo", 1) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = Math.max(from, 0); i < all.size() && i < from + size; i++) {
            page.add(all.get(i));
        }
        return page;
    }

    private static JsonArray reversed(JsonArray list) {
        JsonArray reversed = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) {
            reversed.add(list.get(i));
        }
        return reversed;
    }

    private static String text(JsonObject object, String name) {
        // A missing or JSON null member gives "" so callers can test isEmpty; a value that is not
        // a primitive may make getAsString throw.
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static String now() {
        return format(new Date());
    }

    private static String format(Date date) {
        // A new SimpleDateFormat per call, as one instance must not be shared between threads; the
        // fixed-width pattern keeps string order equal to time order.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }
}
