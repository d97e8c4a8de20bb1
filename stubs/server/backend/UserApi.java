/*
 * Part of the stand-in backend (see Backend.java): users, SMS codes, login and sessions, the
 * user's details and house bindings, and the house data (cities, communities, buildings, floors,
 * houses) that the community choice and the identity check read (index, user.login,
 * user.certification).
 *
 * State in data.json: "users" (fields named as UserInfo's getters, plus password and integral; a
 * user's status is 99 not verified, 01 under review, 02 verified, as the app's verify prompt reads
 * it),
 * "tourist" (the account of tourist mode), "cities", "projects", "buildings" (each with its units,
 * floors and rooms per floor; a house code is building-unit-floor+room, e.g. P0001-B01-1-0101),
 * "owners" (the registered owner of a house, who is verified at once), "userHouses" (a user's house
 * bindings), "communityHistory", "resources" (the option lists of config/getResource.do, by
 * parentCode) and, kept while serving, "smsCodes".
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class UserApi {
    private static final SecureRandom RANDOM = new SecureRandom();
    /** a list page the caller did not size */
    private static final int PAGE_SIZE = 20;

    static void register(Backend backend) {
        UserApi api = new UserApi(backend);
        backend.route("code/getValidCode.do", Backend.Access.SIGNED, api::validCode);
        backend.route("ghome/user/loginGhome.do", Backend.Access.SIGNED, api::login);
        backend.route("ghome/threeIndexPage/touristPatternProjectCode.do", Backend.Access.SIGNED, api::tourist);
        backend.route("ghome/user/getUserInfo.do", Backend.Access.USER,
                request -> Backend.ok(detail(backend.user(request))));
        backend.route("ghome/user/getUserHouses.do", Backend.Access.USER, api::userHouses);
        backend.route("ghome/user/addCommunityHistory.do", Backend.Access.USER, api::addHistory);
        backend.route("ghome/user/saveUserDetail.do", Backend.Access.USER, api::saveUserDetail);
        backend.route("ghome/user/validUser.do", Backend.Access.USER, api::validUser);
        backend.route("ghome/user/changeHouse.do", Backend.Access.USER, api::changeHouse);
        backend.route("ghome/user/forgetpassword.do", Backend.Access.SIGNED, api::forgetPassword);
        backend.route("config/getResource.do", Backend.Access.SIGNED, api::resources);
        backend.route("house/getAllProjectCity.do", Backend.Access.SIGNED,
                request -> Backend.ok(backend.data.getAsJsonArray("cities")));
        backend.route("house/getNearProject.do", Backend.Access.SIGNED, api::nearProjects);
        backend.route("house/getProjects.do", Backend.Access.SIGNED, api::searchProjects);
        backend.route("house/getProjectByCity.do", Backend.Access.SIGNED, api::projectsByCity);
        backend.route("house/getBuildings.do", Backend.Access.SIGNED, api::buildings);
        backend.route("house/getFloors.do", Backend.Access.SIGNED, api::floors);
        backend.route("house/getHouses.do", Backend.Access.SIGNED, api::houses);
    }

    private final Backend backend;

    UserApi(Backend backend) {
        this.backend = backend;
    }

    // ---- SMS code, login, sessions

    /** sends a 4-digit code to the mobile (here: keeps it for the phone); type "01" (password reset) needs an account */
    private JsonObject validCode(Backend.Request request) {
        String mobile = request.str("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return Backend.reply(-1, "请输入正确的手机号");
        }
        if ("01".equals(request.str("type")) && userByMobile(mobile) == null) {
            return Backend.reply(-10003, "该手机号还没有注册，请使用验证码登录");
        }
        String code = String.format("%04d", RANDOM.nextInt(10000));
        state("smsCodes").addProperty(mobile, code);
        return Backend.reply(Backend.OK, "验证码已发送");
    }

    /** true once for the code last sent to the mobile */
    boolean useCode(String mobile, String code) {
        JsonObject codes = state("smsCodes");
        if (mobile == null || code == null || !codes.has(mobile) || !codes.get(mobile).getAsString().equals(code)) {
            return false;
        }
        codes.remove(mobile);
        return true;
    }

    /**
     * Three ways in: by SMS code (content; an unknown mobile gets a new account), by password
     * (type "01", password) and, on start, by a live session (sessionId, userId).
     */
    private JsonObject login(Backend.Request request) {
        String mobile = request.str("mobile");
        JsonObject user;
        if (request.str("sessionId") != null && request.str("content") == null) {
            Backend.Session session = backend.sessions.get(request.str("sessionId"));
            if (session == null || !String.valueOf(session.userId).equals(request.str("userId"))) {
                return Backend.reply(Backend.SESSION_INVALID, "登录已失效，请重新登录");
            }
            return loggedIn(userById(session.userId), session.sessionId);
        } else if ("01".equals(request.str("type"))) {
            user = userByMobile(mobile);
            String password = request.str("password") != null ? request.str("password") : request.str("content");
            if (user == null || !user.has("password") || !user.get("password").getAsString().equals(password)) {
                return Backend.reply(-1, "手机号或密码错误");
            }
        } else {
            if (!useCode(mobile, request.str("content"))) {
                return Backend.reply(-1, "验证码错误或已失效，请重新获取");
            }
            user = userByMobile(mobile);
            if (user == null) {
                user = newUser(mobile);
            }
        }
        return loggedIn(user, newSession(user.get("userId").getAsInt()));
    }

    /** tourist mode: a session of the tourist account and the community it looks at */
    private JsonObject tourist(Backend.Request request) {
        JsonObject tourist = backend.data.getAsJsonObject("tourist");
        int userId = tourist.get("userId").getAsInt();
        JsonObject result = new JsonObject();
        result.addProperty("sessionId", newSession(userId));
        result.addProperty("userId", userId);
        result.addProperty("projectCode", tourist.get("projectCode").getAsString());
        return Backend.ok(result);
    }

    private String newSession(int userId) {
        String sessionId = IndexApi.random(32);
        backend.sessions.put(sessionId, new Backend.Session(sessionId, userId));
        return sessionId;
    }

    /** the login reply: the user (UserInfo), its session and its details */
    private static JsonObject loggedIn(JsonObject user, String sessionId) {
        JsonObject result = detail(user);
        result.remove("integral");
        result.addProperty("sessionId", sessionId);
        result.add("info", detail(user));
        return Backend.ok(result);
    }

    /** the user as the app sees it (UserDetailInfo): everything but the password */
    static JsonObject detail(JsonObject user) {
        JsonObject detail = user.deepCopy();
        detail.remove("password");
        if (!detail.has("deviceInfos")) {
            detail.add("deviceInfos", new JsonArray());
        }
        return detail;
    }

    private JsonObject newUser(String mobile) {
        int userId = 0;
        for (JsonElement user : backend.data.getAsJsonArray("users")) {
            userId = Math.max(userId, user.getAsJsonObject().get("userId").getAsInt());
        }
        JsonObject user = new JsonObject();
        user.addProperty("userId", userId + 1);
        user.addProperty("mobile", mobile);
        user.addProperty("userName", "");
        user.addProperty("nickName", "");
        user.addProperty("sex", "");
        user.addProperty("birthday", "");
        user.addProperty("headImgUrl", "");
        user.addProperty("individualSign", "");
        user.addProperty("status", "99");
        user.addProperty("certificateId", "");
        for (String name : new String[]{"mainProjectCode", "mainProjectName", "mainBuildingCode", "mainBuildingName",
                "mainHouseCode", "mainHouseName", "mainRelationType", "mainCheckStatus", "mainControlFlag"}) {
            user.addProperty(name, "");
        }
        user.addProperty("parcelAgr", "00");
        user.addProperty("uniqueId", IndexApi.random(16));
        user.addProperty("integral", "0");
        user.add("deviceInfos", new JsonArray());
        backend.data.getAsJsonArray("users").add(user);
        return user;
    }

    JsonObject userByMobile(String mobile) {
        for (JsonElement user : backend.data.getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("mobile").getAsString().equals(mobile)) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject userById(int userId) {
        for (JsonElement user : backend.data.getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("userId").getAsInt() == userId) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    /** a top-level object of data.json kept while serving, made on first use */
    private JsonObject state(String name) {
        if (!backend.data.has(name)) {
            backend.data.add(name, new JsonObject());
        }
        return backend.data.getAsJsonObject(name);
    }

    // ---- the user's houses and visited communities

    private JsonObject userHouses(Backend.Request request) {
        JsonArray houses = new JsonArray();
        for (JsonElement house : backend.data.getAsJsonArray("userHouses")) {
            if (house.getAsJsonObject().get("userId").getAsInt() == request.session.userId) {
                houses.add(house);
            }
        }
        return Backend.ok(houses);
    }

    private JsonObject addHistory(Backend.Request request) {
        String code = request.str("communityCode");
        JsonArray history = backend.data.getAsJsonArray("communityHistory");
        for (int i = history.size() - 1; i >= 0; i--) {
            JsonObject entry = history.get(i).getAsJsonObject();
            if (entry.get("userId").getAsInt() == request.session.userId && entry.get("communityCode").getAsString().equals(code)) {
                history.remove(i);
            }
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("userId", request.session.userId);
        entry.addProperty("communityCode", code);
        entry.addProperty("communityName", request.str("communityName"));
        history.add(entry);
        return Backend.ok(null);
    }

    /** the user's current community (browsing one without a house there) and the push client id */
    private JsonObject saveUserDetail(Backend.Request request) {
        JsonObject user = backend.user(request);
        if (request.str("clientId") != null) {
            user.addProperty("clientId", request.str("clientId"));
        }
        String projectCode = request.str("projectCode");
        if (projectCode != null && !projectCode.isEmpty() && !projectCode.equals(user.get("mainProjectCode").getAsString())) {
            user.addProperty("mainProjectCode", projectCode);
            user.addProperty("mainProjectName", request.str("projectName"));
            for (String name : new String[]{"mainBuildingCode", "mainBuildingName", "mainHouseCode", "mainHouseName", "mainRelationType"}) {
                user.addProperty(name, "");
            }
            user.addProperty("mainCheckStatus", "00");
        }
        return Backend.ok(null);
    }

    /**
     * Identity and house check. The registered owner of the house (name and id as in "owners") is
     * verified at once (10001); anyone else waits for the property's review (10002). Refusals:
     * -10005 the house is already bound, -10006 the id belongs to another account, -10007 the
     * owner's name and id do not match. type "01" (the first check) also makes it the user's house.
     */
    private JsonObject validUser(Backend.Request request) {
        JsonObject user = backend.user(request);
        String houseCode = request.str("houseCode");
        String userName = request.str("userName");
        String certificateId = request.str("certificateId");
        String relationType = request.str("relationType");
        if (empty(houseCode) || empty(userName) || empty(certificateId) || empty(relationType)) {
            return Backend.reply(-1, "请填写完整的认证信息");
        }
        for (JsonElement house : backend.data.getAsJsonArray("userHouses")) {
            JsonObject binding = house.getAsJsonObject();
            if (binding.get("userId").getAsInt() == request.session.userId && binding.get("houseCode").getAsString().equals(houseCode)) {
                return Backend.reply(-10005, "您已认证过该房屋");
            }
        }
        for (JsonElement other : backend.data.getAsJsonArray("users")) {
            JsonObject o = other.getAsJsonObject();
            if (o.get("userId").getAsInt() != request.session.userId && o.has("certificateId")
                    && certificateId.equals(o.get("certificateId").getAsString())) {
                return Backend.reply(-10006, "该身份证号已被其他账号认证");
            }
        }
        JsonObject owner = null;
        for (JsonElement element : backend.data.getAsJsonArray("owners")) {
            if (element.getAsJsonObject().get("houseCode").getAsString().equals(houseCode)) {
                owner = element.getAsJsonObject();
            }
        }
        boolean approved = false;
        if ("01".equals(relationType) && owner != null) {
            if (!owner.get("userName").getAsString().equals(userName) || !owner.get("certificateId").getAsString().equals(certificateId)) {
                return Backend.reply(-10007, "姓名与身份证号不符，请核对后重新提交");
            }
            approved = true;
        }
        String status = approved ? "02" : "01";
        JsonObject binding = new JsonObject();
        binding.addProperty("userHouseId", String.valueOf(nextHouseId()));
        binding.addProperty("userId", request.session.userId);
        binding.addProperty("projectCode", request.str("projectCode"));
        binding.addProperty("projectName", request.str("projectName"));
        binding.addProperty("buildingCode", request.str("buildingCode"));
        binding.addProperty("buildingName", request.str("buildingName"));
        binding.addProperty("houseCode", houseCode);
        binding.addProperty("houseName", request.str("houseName"));
        binding.addProperty("relationType", relationType);
        binding.addProperty("relationName", relationName(relationType));
        binding.addProperty("isPrimary", "00");
        binding.addProperty("status", status);
        backend.data.getAsJsonArray("userHouses").add(binding);
        user.addProperty("userName", userName);
        user.addProperty("certificateId", certificateId);
        if (!"02".equals(user.get("status").getAsString())) {
            user.addProperty("status", status);
        }
        if ("01".equals(request.str("type"))) {
            makeMain(user, binding);
        }
        return approved ? Backend.reply(10001, "认证成功") : Backend.reply(10002, "已提交，等待物业审核");
    }

    /** makes one of the user's houses the current one */
    private JsonObject changeHouse(Backend.Request request) {
        JsonObject user = backend.user(request);
        JsonObject chosen = null;
        for (JsonElement house : backend.data.getAsJsonArray("userHouses")) {
            JsonObject binding = house.getAsJsonObject();
            if (binding.get("userId").getAsInt() == request.session.userId
                    && binding.get("houseCode").getAsString().equals(request.str("houseCode"))) {
                chosen = binding;
            }
        }
        if (chosen == null) {
            return Backend.reply(-1, "没有找到该房屋");
        }
        makeMain(user, chosen);
        return Backend.ok(null);
    }

    private void makeMain(JsonObject user, JsonObject binding) {
        for (JsonElement house : backend.data.getAsJsonArray("userHouses")) {
            JsonObject other = house.getAsJsonObject();
            if (other.get("userId").getAsInt() == user.get("userId").getAsInt()) {
                other.addProperty("isPrimary", other == binding ? "01" : "00");
            }
        }
        user.addProperty("mainProjectCode", binding.get("projectCode").getAsString());
        user.addProperty("mainProjectName", binding.get("projectName").getAsString());
        user.addProperty("mainBuildingCode", binding.get("buildingCode").getAsString());
        user.addProperty("mainBuildingName", binding.get("buildingName").getAsString());
        user.addProperty("mainHouseCode", binding.get("houseCode").getAsString());
        user.addProperty("mainHouseName", binding.get("houseName").getAsString());
        user.addProperty("mainRelationType", binding.get("relationType").getAsString());
        user.addProperty("mainCheckStatus", binding.get("status").getAsString());
    }

    private int nextHouseId() {
        int id = 0;
        for (JsonElement house : backend.data.getAsJsonArray("userHouses")) {
            id = Math.max(id, Integer.parseInt(house.getAsJsonObject().get("userHouseId").getAsString()));
        }
        return id + 1;
    }

    private String relationName(String relationType) {
        for (JsonElement option : backend.data.getAsJsonObject("resources").getAsJsonArray("relationType")) {
            if (option.getAsJsonObject().get("configCode").getAsString().equals(relationType)) {
                return option.getAsJsonObject().get("configName").getAsString();
            }
        }
        return "";
    }

    /** a new password by SMS code: -10003 no such account, -10004 a wrong code */
    private JsonObject forgetPassword(Backend.Request request) {
        JsonObject user = userByMobile(request.str("mobile"));
        String password = request.str("password");
        if (user == null) {
            return Backend.reply(-10003, "该手机号还没有注册，请使用验证码登录");
        }
        if (!useCode(request.str("mobile"), request.str("content"))) {
            return Backend.reply(-10004, "验证码错误或已失效，请重新获取");
        }
        if (password == null || password.length() < 6 || !password.equals(request.str("repeatPassword"))) {
            return Backend.reply(-1, "两次输入的密码不一致");
        }
        user.addProperty("password", password);
        return Backend.reply(Backend.OK, "密码设置成功，请用新密码登录");
    }

    /** an option list (e.g. parentCode relationType: 01 owner, 02 tenant, 03 owner's relative) */
    private JsonObject resources(Backend.Request request) {
        JsonObject resources = backend.data.getAsJsonObject("resources");
        String parentCode = request.str("parentCode");
        return Backend.ok(parentCode != null && resources.has(parentCode) ? resources.get(parentCode) : new JsonArray());
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }

    // ---- communities

    /** the communities of the city (by name, with or without 市) nearest the point first */
    private JsonObject nearProjects(Backend.Request request) {
        double latitude = number(request.str("latitude"));
        double longitude = number(request.str("longitude"));
        String city = request.str("cityName");
        List<JsonObject> projects = new ArrayList<>();
        for (JsonElement element : backend.data.getAsJsonArray("projects")) {
            JsonObject project = element.getAsJsonObject();
            if (city == null || city.isEmpty() || inCity(project, city) || !knownCity(city)) {
                projects.add(project);
            }
        }
        projects.sort(Comparator.comparingDouble(project -> distance(project, latitude, longitude)));
        return Backend.ok(communities(projects));
    }

    /** by name containing keyWord, or by code (a scanned community code) */
    private JsonObject searchProjects(Backend.Request request) {
        String keyWord = request.str("keyWord");
        String code = request.str("code");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : backend.data.getAsJsonArray("projects")) {
            JsonObject project = element.getAsJsonObject();
            if (code != null && !code.isEmpty() ? project.get("code").getAsString().equals(code)
                    : keyWord != null && project.get("shortName").getAsString().contains(keyWord)) {
                found.add(project);
            }
        }
        return Backend.ok(page(communities(found), request));
    }

    /** cityCode: a city code or name (with or without 市) */
    private JsonObject projectsByCity(Backend.Request request) {
        String city = request.str("cityCode");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : backend.data.getAsJsonArray("projects")) {
            if (city != null && inCity(element.getAsJsonObject(), city)) {
                found.add(element.getAsJsonObject());
            }
        }
        return Backend.ok(page(communities(found), request));
    }

    private static JsonArray communities(List<JsonObject> projects) {
        JsonArray list = new JsonArray();
        for (JsonObject project : projects) {
            JsonObject community = new JsonObject();
            community.addProperty("code", project.get("code").getAsString());
            community.addProperty("shortName", project.get("shortName").getAsString());
            list.add(community);
        }
        return list;
    }

    private boolean inCity(JsonObject project, String city) {
        String wanted = city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
        String name = project.get("cityName").getAsString();
        return project.get("cityCode").getAsString().equals(city) || name.equals(city) || name.equals(wanted + "市");
    }

    private boolean knownCity(String city) {
        for (JsonElement project : backend.data.getAsJsonArray("projects")) {
            if (inCity(project.getAsJsonObject(), city)) {
                return true;
            }
        }
        return false;
    }

    private static double distance(JsonObject project, double latitude, double longitude) {
        double dLat = project.get("latitude").getAsDouble() - latitude;
        double dLng = project.get("longitude").getAsDouble() - longitude;
        return dLat * dLat + dLng * dLng;
    }

    private static double number(String value) {
        try {
            return value == null ? 0 : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---- buildings, floors, houses

    /** each unit of each building of the community (parentCode) is one entry */
    private JsonObject buildings(Backend.Request request) {
        JsonArray list = new JsonArray();
        for (JsonElement element : backend.data.getAsJsonArray("buildings")) {
            JsonObject building = element.getAsJsonObject();
            if (building.get("projectCode").getAsString().equals(request.str("parentCode"))) {
                for (JsonElement unit : building.getAsJsonArray("units")) {
                    JsonObject entry = new JsonObject();
                    entry.addProperty("code", building.get("code").getAsString());
                    entry.addProperty("shortName", building.get("shortName").getAsString());
                    entry.addProperty("unit", unit.getAsString());
                    list.add(entry);
                }
            }
        }
        return Backend.ok(page(list, request));
    }

    /** the floors of a building (parentCode) unit */
    private JsonObject floors(Backend.Request request) {
        JsonObject building = building(request.str("parentCode"));
        JsonArray list = new JsonArray();
        if (building != null) {
            for (int floor = 1; floor <= building.get("floors").getAsInt(); floor++) {
                JsonObject entry = new JsonObject();
                entry.addProperty("buildingCode", building.get("code").getAsString());
                entry.addProperty("floor", String.valueOf(floor));
                entry.addProperty("unit", request.str("unit"));
                list.add(entry);
            }
        }
        return Backend.ok(page(list, request));
    }

    /** the houses of a building (parentCode) unit and floor */
    private JsonObject houses(Backend.Request request) {
        JsonObject building = building(request.str("parentCode"));
        JsonArray list = new JsonArray();
        if (building != null) {
            boolean whole = empty(request.str("unit"));
            for (JsonElement unitElement : building.getAsJsonArray("units")) {
                String unit = unitElement.getAsString();
                if (!whole && !unit.equals(request.str("unit"))) {
                    continue;
                }
                for (int floor = 1; floor <= building.get("floors").getAsInt(); floor++) {
                    if (!whole && floor != request.integer("floor", 1)) {
                        continue;
                    }
                    for (int room = 1; room <= building.get("roomsPerFloor").getAsInt(); room++) {
                        String name = String.format("%d%02d", floor, room);
                        JsonObject entry = new JsonObject();
                        entry.addProperty("code", building.get("code").getAsString() + "-" + unit + "-" + String.format("%02d%02d", floor, room));
                        entry.addProperty("entityId", entry.get("code").getAsString());
                        entry.addProperty("shortName", whole ? unit + "单元" + name : name);
                        list.add(entry);
                    }
                }
            }
        }
        return Backend.ok(page(list, request));
    }

    JsonObject building(String code) {
        for (JsonElement element : backend.data.getAsJsonArray("buildings")) {
            if (element.getAsJsonObject().get("code").getAsString().equals(code)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** the page pageNo (from 1) of pageSize items */
    static JsonArray page(JsonArray all, Backend.Request request) {
        long size = request.integer("pageSize", PAGE_SIZE);
        long from = (request.integer("pageNo", 1) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = (int) Math.max(from, 0); i < all.size() && i < from + size; i++) {
            page.add(all.get(i));
        }
        return page;
    }
}
