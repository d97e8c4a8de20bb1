/*
 * Part of the stand-in backend (see Backend.java): the home page, the community tab's overview and
 * the service catalogue (main, service).
 *
 * State in data.json:
 *  - "services": the catalogue, groups {name, service[{code, name, iconUrl, functionUrl, needVerify,
 *    androidMinVersion}]}. functionUrl is what the app routes on (ServiceUtils): a function code
 *    such as ET9902, or a web page; a page given as a path of this server ("gshop/...") goes out
 *    with this server's address in front.
 *  - "homePage": {banners[{projectCode ("" = every community), imgUrl, contentType, contentUrl,
 *    baseFunctionName, code, needVerify, androidMinVersion}], functions[catalogue codes of the
 *    shortcut row], contentxl / content2 / content3: {contentName, contentAbstract, items[{code (a
 *    catalogue code), image, title, editAbstract}]}}. A block item takes its name, route and gates
 *    from the catalogue entry it names.
 * Read from the other areas' keys when they are there: "annos" (notices), "butlers" (a butler
 * serves the community its gridCode starts with and the buildings it names), "activities",
 * "essences" with "essenceComments" and "essenceSubs" (hot topics), "topics" (type "01"
 * neighbourhood posts, "03" idle items), "users" and "buildings".
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class HomeApi {
    /** notices shown in the home page flipper */
    private static final int NOTICES = 5;
    /** activities shown on the home page */
    private static final int ACTIVITIES = 3;

    private final Backend backend;

    private HomeApi(Backend backend) {
        this.backend = backend;
    }

    static void register(Backend backend) {
        HomeApi api = new HomeApi(backend);
        backend.route("ghome/threeIndexPage/queryHomePage.do", Backend.Access.USER, api::homePage);
        backend.route("ghome/communityInfo/comeTolCommunity.do", Backend.Access.USER, api::community);
        backend.route("ghome/new/serviceThree.do", Backend.Access.USER, api::services);
    }

    // ---------------------------------------------------------------- home page

    private JsonObject homePage(Backend.Request request) {
        String projectCode = text(request.str("projectCode"));
        String buildingCode = text(request.str("buildingCode"));
        JsonObject home = backend.data.has("homePage") ? backend.data.getAsJsonObject("homePage") : new JsonObject();
        JsonObject result = new JsonObject();

        JsonArray banners = new JsonArray();
        for (JsonObject banner : objects(home, "banners")) {
            String code = str(banner, "projectCode");
            if (code.isEmpty() || code.equals(projectCode)) {
                JsonObject copy = banner.deepCopy();
                copy.remove("projectCode");
                copy.addProperty("contentUrl", absolute(str(banner, "contentUrl"), request));
                banners.add(copy);
            }
        }
        result.add("billboardList", banners);

        JsonArray functions = new JsonArray();
        for (JsonElement code : array(home, "functions")) {
            JsonObject service = service(code.getAsString());
            if (service != null) {
                JsonObject function = new JsonObject();
                function.addProperty("functionId", str(service, "code"));
                function.addProperty("functionName", str(service, "name"));
                function.addProperty("functionIcon", str(service, "iconUrl"));
                function.addProperty("functionUrl", absolute(str(service, "functionUrl"), request));
                function.addProperty("needVerify", str(service, "needVerify"));
                function.addProperty("androidMinVersion", str(service, "androidMinVersion"));
                functions.add(function);
            }
        }
        result.add("functionGroupList", functions);

        List<JsonObject> annos = new ArrayList<>();
        for (JsonObject anno : objects(backend.data, "annos")) {
            if (str(anno, "projectCode").equals(projectCode)) {
                annos.add(anno);
            }
        }
        annos.sort(Comparator.comparing((JsonObject anno) -> str(anno, "publishDate")).reversed());
        JsonArray annoList = new JsonArray();
        for (JsonObject anno : first(annos, NOTICES)) {
            JsonObject item = new JsonObject();
            item.addProperty("title", str(anno, "title"));
            annoList.add(item);
        }
        result.add("annoList", annoList);

        JsonArray butlers = butlers(projectCode, buildingCode);
        result.add("myButler", butlers.size() > 0 ? butlers.get(0) : JsonNull.INSTANCE);
        result.add("myButlers", butlers);

        JsonArray activities = new JsonArray();
        for (JsonObject activity : first(activities(projectCode), ACTIVITIES)) {
            activities.add(activityItem(activity));
        }
        result.add("activtyList", activities);
        result.add("carsManage", new JsonArray());

        JsonObject contentxl = block(home, "contentxl", request);
        if (contentxl != null) {
            contentxl.add("carouselFigure", contentxl.remove("contentArray"));
        }
        result.add("contentxl", contentxl == null ? JsonNull.INSTANCE : contentxl);
        JsonObject content2 = block(home, "content2", request);
        result.add("content2", content2 == null ? JsonNull.INSTANCE : content2);
        JsonObject content3 = block(home, "content3", request);
        result.add("content3", content3 == null ? JsonNull.INSTANCE : content3);
        return Backend.ok(result);
    }

    /** a block of the home page, its items filled in from the catalogue entries they name */
    private JsonObject block(JsonObject home, String name, Backend.Request request) {
        if (!home.has(name) || !home.get(name).isJsonObject()) {
            return null;
        }
        JsonObject seed = home.getAsJsonObject(name);
        JsonObject block = new JsonObject();
        block.addProperty("contentName", str(seed, "contentName"));
        block.addProperty("contentAbstract", str(seed, "contentAbstract"));
        JsonArray items = new JsonArray();
        for (JsonObject seedItem : objects(seed, "items")) {
            JsonObject service = service(str(seedItem, "code"));
            JsonObject item = new JsonObject();
            item.addProperty("image", str(seedItem, "image"));
            item.addProperty("title", seedItem.has("title") ? str(seedItem, "title") : service == null ? "" : str(service, "name"));
            item.addProperty("editAbstract", str(seedItem, "editAbstract"));
            item.addProperty("functionId", service == null ? "" : str(service, "code"));
            item.addProperty("functionName", service == null ? "" : str(service, "name"));
            item.addProperty("functionUrl", service == null ? "" : absolute(str(service, "functionUrl"), request));
            // "01": the item opens its function (the only kind this catalogue has)
            item.addProperty("skipType", "01");
            item.addProperty("needVerify", service == null ? "" : str(service, "needVerify"));
            item.addProperty("androidMinVersion", service == null ? "" : str(service, "androidMinVersion"));
            items.add(item);
        }
        block.add("contentArray", items);
        return block;
    }

    /** the butlers of a community whose buildings take in the given one (all of them without one) */
    private JsonArray butlers(String projectCode, String buildingCode) {
        String buildingName = "";
        for (JsonObject building : objects(backend.data, "buildings")) {
            if (str(building, "code").equals(buildingCode)) {
                buildingName = str(building, "shortName");
            }
        }
        JsonArray butlers = new JsonArray();
        for (JsonObject butler : objects(backend.data, "butlers")) {
            if (projectCode.isEmpty() || !str(butler, "gridCode").startsWith(projectCode + "-")) {
                continue;
            }
            String buildings = str(butler, "buildingNames");
            if (buildingName.isEmpty() || buildings.isEmpty() || contains(buildings.split(","), buildingName)) {
                JsonObject item = new JsonObject();
                for (String field : new String[]{"employeeId", "employeeName", "employeeAvatar", "gridCode"}) {
                    item.addProperty(field, str(butler, field));
                }
                butlers.add(item);
            }
        }
        return butlers;
    }

    /** a community's activities that are not cancelled, newest first */
    private List<JsonObject> activities(String projectCode) {
        List<JsonObject> activities = new ArrayList<>();
        for (JsonObject activity : objects(backend.data, "activities")) {
            boolean cancelled = activity.has("cancelled") && activity.get("cancelled").getAsBoolean();
            if (!cancelled && str(activity, "projectCode").equals(projectCode)) {
                activities.add(activity);
            }
        }
        activities.sort(Comparator.comparing((JsonObject activity) -> str(activity, "createDate")).reversed());
        return activities;
    }

    private static JsonObject activityItem(JsonObject activity) {
        JsonObject item = new JsonObject();
        for (String field : new String[]{"activityId", "imgUrl", "title"}) {
            item.addProperty(field, str(activity, field));
        }
        return item;
    }

    // ---------------------------------------------------------------- community tab

    /** the first page of each block of the community tab: hot topics, posts, activities, idle items */
    private JsonObject community(Backend.Request request) {
        String projectCode = text(request.str("projectCode"));
        int pageSize = request.integer("pageSize", 4);
        JsonObject result = new JsonObject();

        List<JsonObject> essences = new ArrayList<>();
        for (JsonObject essence : objects(backend.data, "essences")) {
            String code = str(essence, "projectCode");
            if (code.isEmpty() || code.equals(projectCode)) {
                essences.add(essence);
            }
        }
        essences.sort(Comparator.comparing((JsonObject essence) -> str(essence, "createDate")).reversed());
        JsonArray hotTopics = new JsonArray();
        for (JsonObject essence : first(essences, pageSize)) {
            hotTopics.add(hotTopic(essence));
        }
        result.add("hotTopicInfos", hotTopics);
        result.add("neighborhoodInteractionInfos", topics(projectCode, "01", pageSize));

        JsonArray activities = new JsonArray();
        for (JsonObject activity : first(activities(projectCode), pageSize)) {
            activities.add(activityItem(activity));
        }
        result.add("communityActivityInfos", activities);
        result.add("idleShareInfos", topics(projectCode, "03", pageSize));
        return Backend.ok(result);
    }

    /** a hot topic with its counts: an article ("01") is discussed in comments, others in posts */
    private JsonObject hotTopic(JsonObject essence) {
        String essenceId = str(essence, "essenceId");
        JsonObject bean = new JsonObject();
        for (String field : new String[]{"essenceId", "type", "title", "imgOne", "createDate"}) {
            bean.addProperty(field, str(essence, field));
        }
        bean.addProperty("viewCount", str(essence, "viewCount"));
        int comments = 0;
        for (JsonObject comment : objects(backend.data, "essenceComments")) {
            if (str(comment, "essenceId").equals(essenceId)) {
                comments++;
            }
        }
        int posts = 0;
        for (JsonObject sub : objects(backend.data, "essenceSubs")) {
            if (str(sub, "essenceId").equals(essenceId)) {
                posts++;
            }
        }
        bean.addProperty("commentCount", String.valueOf(comments));
        bean.addProperty("attendCount", String.valueOf(posts));
        return bean;
    }

    /** the newest posts of one type in a community, with their authors */
    private JsonArray topics(String projectCode, String type, int count) {
        List<JsonObject> topics = new ArrayList<>();
        for (JsonObject topic : objects(backend.data, "topics")) {
            if (str(topic, "type").equals(type) && str(topic, "projectCode").equals(projectCode)) {
                topics.add(topic);
            }
        }
        topics.sort(Comparator.comparing((JsonObject topic) -> str(topic, "createDate")).reversed());
        JsonArray infos = new JsonArray();
        for (JsonObject topic : first(topics, count)) {
            JsonObject info = new JsonObject();
            for (String field : new String[]{"topicId", "type", "content", "imgUrl", "ldlePrice", "createDate"}) {
                info.addProperty(field, str(topic, field));
            }
            JsonObject author = user(str(topic, "userId"));
            String nickName = author == null ? "" : str(author, "nickName");
            info.addProperty("userName", !nickName.isEmpty() || author == null ? nickName : str(author, "userName"));
            info.addProperty("headImgUrl", author == null ? "" : str(author, "headImgUrl"));
            infos.add(info);
        }
        return infos;
    }

    // ---------------------------------------------------------------- service catalogue

    /** every group of the catalogue that has services */
    private JsonObject services(Backend.Request request) {
        JsonArray groups = new JsonArray();
        for (JsonObject group : objects(backend.data, "services")) {
            JsonArray services = new JsonArray();
            for (JsonObject service : objects(group, "service")) {
                JsonObject copy = service.deepCopy();
                copy.addProperty("functionUrl", absolute(str(service, "functionUrl"), request));
                services.add(copy);
            }
            if (services.size() > 0) {
                JsonObject copy = new JsonObject();
                copy.addProperty("name", str(group, "name"));
                copy.add("service", services);
                groups.add(copy);
            }
        }
        return Backend.ok(groups);
    }

    /** the catalogue entry with this code, or null */
    private JsonObject service(String code) {
        for (JsonObject group : objects(backend.data, "services")) {
            for (JsonObject service : objects(group, "service")) {
                if (str(service, "code").equals(code)) {
                    return service;
                }
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- helpers

    /** a page of this server given as a path ("gshop/...") gets this server's address; codes and web addresses stay */
    private static String absolute(String url, Backend.Request request) {
        return url.contains("/") && !url.startsWith("http") ? request.base + url : url;
    }

    /** an app user, or one of the community area's seed neighbours */
    private JsonObject user(String userId) {
        for (String key : new String[]{"users", "neighbours"}) {
            for (JsonObject user : objects(backend.data, key)) {
                if (str(user, "userId").equals(userId)) {
                    return user;
                }
            }
        }
        return null;
    }

    private static List<JsonObject> first(List<JsonObject> items, int count) {
        return items.subList(0, Math.min(Math.max(count, 0), items.size()));
    }

    private static boolean contains(String[] values, String value) {
        for (String item : values) {
            if (item.trim().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static JsonArray array(JsonObject object, String name) {
        return object.has(name) && object.get(name).isJsonArray() ? object.getAsJsonArray(name) : new JsonArray();
    }

    private static List<JsonObject> objects(JsonObject object, String name) {
        List<JsonObject> objects = new ArrayList<>();
        for (JsonElement element : array(object, name)) {
            objects.add(element.getAsJsonObject());
        }
        return objects;
    }

    private static String str(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }
}
