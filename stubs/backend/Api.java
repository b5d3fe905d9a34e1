/*
 * Stand-in (backend replacement, see BackendServer): the business endpoints of the app's company backend, working
 * on this server's own state (users, tokens, SMS codes, likes, progress, works), which starts from seed.json.
 * Phone numbers and passwords arrive XOR-transformed by the app (hex of the bytes XOR the protocol's key). The server
 * undoes the phone's transform and keeps the plain number; passwords are kept and compared as opaque keys.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Api {
    /** A refused request: answered with HTTP 200, this errcode and message. */
    static final class Refused extends RuntimeException {
        final int code;

        Refused(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static final class User {
        int id;
        String phone, country, pwd, nickname = "", childNickname = "";
        int childGender;
        long childBirthday;
        boolean profileSaved;
        final Set<Integer> classes = new TreeSet<>();
        final Map<Long, Integer> progress = new HashMap<>();
        final Set<Integer> likes = new HashSet<>();
        final List<JsonObject> works = new ArrayList<>();
    }

    private static final long HOUR = 3600_000L;
    private static final Pattern ID_PATH = Pattern.compile("(/child-code/v1/users/|/child-code/v1/homeworks/"
            + "|/md-market/v2/parentsapp/crm/teacherInfo/classId/|/md-market/v1/h5user/userinfoToken/)(\\d+)");
    private static final Gson GSON = new Gson();
    private static final byte[] PHONE_KEY = "scratchJr".getBytes(StandardCharsets.UTF_8);

    final JsonObject seed, settings;
    final String http, tls;
    final List<String> events = new ArrayList<>();
    private final long t0 = System.currentTimeMillis();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> byPhone = new HashMap<>();
    private final Map<Integer, User> byId = new HashMap<>();
    private final Map<String, User> tokenUser = new HashMap<>();
    private final Map<String, Long> tokenUntil = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>(), lastCodes = new HashMap<>();
    private final Map<String, Long> codeUntil = new HashMap<>();
    private int nextUserId = 10001, nextWorkId = 90001;

    Api(String seedText, String http, String tls) {
        this.http = http;
        this.tls = tls;
        seed = GSON.fromJson(seedText.replace("{http}", http).replace("{tls}", tls), JsonObject.class);
        settings = seed.getAsJsonObject("settings");
    }

    /** The data of a request's envelope; null when no endpoint has this method and path. */
    JsonElement call(String m, String path, Map<String, String> q, JsonObject b, String auth) {
        switch (m + " " + path) {
            case "GET /parents-app/v1/app/config":
                return o("updateType", s("updateType"), "newestVersion", s("newestVersion"), "beginVersion",
                        s("beginVersion"), "endVersion", s("endVersion"), "configContent", s("configContent"),
                        "urlContent", "//" + tls + "/files/" + s("apkName"));
            case "GET /engine/version.manifest":
                return manifest(false);
            case "GET /engine/project.manifest":
                return manifest(true);
            case "GET /config-center/v1/configs":
                return seed.get("configCenter");
            case "GET /md-app/home/v1/info/jr": {
                User u = optUser(auth);
                JsonArray makers = videos("MAKERSTAR", u), parents = videos("PARENTSCLASSROOM", u);
                while (makers.size() > 4) makers.remove(4);
                return arr(o("name", "banner", "data", seed.get("banners")), o("name", "makerStar", "data", makers),
                        o("name", "parentsClassroom", "data", parents));
            }
            case "GET /parents-app/v1/app/video/list": {
                JsonArray all = videos(q.getOrDefault("videoType", ""), optUser(auth)), page = new JsonArray();
                int size = "1".equals(q.get("isFirst")) ? 10 : num(q.get("pageSize"), 10);
                int from = "1".equals(q.get("isFirst")) ? 0 : (num(q.get("pageNumber"), 1) - 1) * size;
                for (int i = Math.max(0, from); i < Math.min(all.size(), from + size); i++) page.add(all.get(i));
                return o("list", page, "total", all.size());
            }
            case "GET /parents-app/v1/app/video/id":
                return video(findVideo(num(q.get("id"), 0)), optUser(auth));
            case "POST /parents-app/v1/app/point": {
                User u = user(auth);
                JsonObject v = findVideo(b.get("pointId").getAsInt());
                int id = v.get("id").getAsInt(), count = v.get("realPoint").getAsInt();
                boolean like = b.get("pointStatus").getAsInt() == 1;
                if (like ? u.likes.add(id) : u.likes.remove(id)) v.addProperty("realPoint", count + (like ? 1 : -1));
                return o("pointStatus", like ? 1 : 0, "realPoint", v.get("realPoint"));
            }
            case "POST /parents-app/v1/app/browse": {
                JsonObject v = findVideo(b.get("browseId").getAsInt());
                v.addProperty("realBrowse", v.get("realBrowse").getAsInt() + 1);
                return o("realBrowse", v.get("realBrowse"));
            }
            case "GET /parents-app/v1/app/manyTypeVideo": {
                User u = optUser(auth);
                return o("magicclass", videos("MAGICCLASS", u), "thinkpicturebook", videos("THINKPICTUREBOOK", u),
                        "science", videos("SCIENCE", u));
            }
            case "GET /child-code/v1/classes": {
                JsonArray out = new JsonArray();
                for (int id : user(auth).classes) {
                    JsonObject c = findClass(id);
                    out.add(o("id", id, "courseGroup", c.get("courseGroup"), "phase", c.get("phase")));
                }
                return out;
            }
            case "GET /enrollment-plan/v3/api/userPoolInfoByToken": {
                JsonArray out = new JsonArray();
                for (int id : user(auth).classes) {
                    out.add(o("term", o("courseSubject", 6, "courseGroup", findClass(id).get("courseGroup"))));
                }
                return out;
            }
            case "GET /einstein-logic/v1/subjects":
                return user(auth).classes.isEmpty() ? new JsonArray() : arr(o("type", "ScratchJr", "subjectId", 5));
            case "GET /child-code/v1/courseList":
                return courses(user(auth), "list");
            case "GET /child-code/v1/latestCourses":
                return courses(user(auth), "latest");
            case "GET /child-code/v1/learningUnits":
                return courses(user(auth), "missed");
            case "GET /child-code/v1/activityLesson":
                return activities(user(auth));
            case "POST /child-code/v1/learningState": {
                User u = user(auth);
                JsonArray out = new JsonArray();
                for (JsonElement e : b.has("filter") ? b.getAsJsonArray("filter") : new JsonArray()) {
                    long unitId = e.getAsJsonObject().get("unitId").getAsLong();
                    long homework = 0;
                    for (JsonObject w : u.works) {
                        if (w.get("unitId").getAsLong() == unitId && w.get("deleted").getAsInt() == 0
                                && w.get("type").getAsInt() != 1 && "PUBLISHED".equals(w.get("status").getAsString())) {
                            homework = w.get("id").getAsLong();
                        }
                    }
                    out.add(o("classId", e.getAsJsonObject().get("classId"), "unitId", unitId,
                            "completeChapter", u.progress.getOrDefault(unitId, 0), "homeworkId", homework));
                }
                return out;
            }
            case "POST /child-code/v1/homeworks/search":
                return works(user(auth), q, b);
            case "GET /login/v2/account/oauth/verifyCode":
                sendCode(q.containsKey("userId") ? user(auth).phone : phone(q.get("phoneNumber")));
                return new JsonObject();
            case "POST /captcha/send":
                return captcha(b);
            case "POST /login/v2/account/oauth/verifyCode/availability":
                checkCode("oauthByUserId".equals(q.get("mode")) ? user(auth).phone : phone(str(b, "phoneNumber")),
                        str(b, "verifyCode"), false);
                return new JsonObject();
            case "POST /login/v2/account/oauth/verifyCode": {
                String phone = phone(str(b, "phoneNumber"));
                checkCode(phone, str(b, "verifyCode"), true);
                User u = byPhone.get(phone);
                if (u == null) {
                    u = new User();
                    u.id = nextUserId++;
                    u.phone = phone;
                    u.country = str(b, "countryCode");
                    signUp(u);
                }
                return o("token", issue(u), "newUser", !u.profileSaved,
                        "userInfo", o("id", u.id, "phoneNumber", phone));
            }
            case "POST /login/v1/account/login": {
                User u = byPhone.get(phone(str(b, "phone")));
                if (u == null) throw new Refused(1003, "该手机号未注册");
                if (u.pwd == null || !u.pwd.equals(str(b, "pwd"))) throw new Refused(1002, "账号或密码错误");
                return o("token", issue(u), "newUser", false, "user", o("id", u.id, "phoneNumber", u.phone));
            }
            case "GET /login/v1/account/changeToken": {
                User u = user(auth);
                tokenUser.remove(auth);
                tokenUntil.remove(auth);
                return o("token", issue(u));
            }
            case "PUT /login/v2/account/password": {
                User u = "setByUserIdWithVerifyCode".equals(q.get("mode")) ? user(auth)
                        : byPhone.get(phone(str(b, "phoneNumber")));
                if (u == null) throw new Refused(1003, "该手机号未注册");
                if (str(b, "password").isEmpty()) throw new Refused(400, "请输入密码");
                checkCode(u.phone, str(b, "verifyCode"), true);
                u.pwd = str(b, "password");
                return new JsonObject();
            }
            default:
                return byIdPath(m, path, b, auth);
        }
    }

    private JsonElement byIdPath(String m, String path, JsonObject b, String auth) {
        Matcher x = ID_PATH.matcher(path);
        if (!x.matches()) return null;
        long id = Long.parseLong(x.group(2));
        String key = m + " " + x.group(1);
        if (key.equals("GET /md-market/v2/parentsapp/crm/teacherInfo/classId/")) {
            user(auth);
            return findClass((int) id).get("teacher");
        }
        User u = user(auth);
        if (key.equals("PUT /child-code/v1/homeworks/")) {
            for (JsonObject w : u.works) {
                if (w.get("id").getAsLong() == id && w.get("deleted").getAsInt() == 0) {
                    w.addProperty("deleted", b.has("deleted") ? b.get("deleted").getAsInt() : 0);
                    return new JsonObject();
                }
            }
            throw new Refused(404, "作品不存在");
        }
        if (id != u.id) throw new Refused(403, "无权访问该用户");
        switch (key) {
            case "GET /child-code/v1/users/":
                return o("id", u.id, "nickname", u.nickname, "childNickname", u.childNickname,
                        "childGender", u.childGender, "childBirthday", u.childBirthday);
            case "PUT /child-code/v1/users/":
                u.nickname = b.has("nickname") ? str(b, "nickname") : u.nickname;
                u.childNickname = b.has("childNickname") ? str(b, "childNickname") : u.childNickname;
                u.childGender = b.has("childGender") ? b.get("childGender").getAsInt() : u.childGender;
                u.childBirthday = b.has("childBirthday") ? b.get("childBirthday").getAsLong() : u.childBirthday;
                u.profileSaved = true;
                return new JsonObject();
            case "GET /md-market/v1/h5user/userinfoToken/":
                return o("phone", u.phone, "countryCode", u.country);
            default:
                return null;
        }
    }

    // ---- users, tokens, SMS codes

    private void signUp(User u) {
        byPhone.put(u.phone, u);
        byId.put(u.id, u);
        for (JsonElement a : seed.getAsJsonArray("activities")) {
            JsonObject unit = a.getAsJsonObject().getAsJsonObject("unit");
            u.progress.put(unit.get("id").getAsLong(), unit.get("done").getAsInt());
        }
        for (JsonElement e : seed.getAsJsonArray("works")) {
            JsonObject w = e.getAsJsonObject().deepCopy(), seedInfo = w.remove("courseInfo").getAsJsonObject();
            int id = nextWorkId++;
            w.addProperty("id", id);
            w.addProperty("commitTime", t0 - w.remove("ago").getAsLong() * 24 * HOUR);
            w.addProperty("cover", "/" + tls + "/img/work" + id + ".png");
            w.addProperty("url", http + "/files/work" + id + ".sjr");
            w.addProperty("courseInfo", seedInfo.toString());
            w.addProperty("subjectId", 5);
            w.addProperty("deleted", 0);
            u.works.add(w);
        }
    }

    /** Enrols a user in the seed class of a course group and phase (what a purchase does on the real backend). */
    void enroll(int userId, int group, int phase) {
        User u = byId.get(userId);
        if (u == null) throw new Refused(404, "用户不存在");
        for (JsonElement c : seed.getAsJsonArray("classes")) {
            JsonObject k = c.getAsJsonObject();
            if (k.get("courseGroup").getAsInt() == group && k.get("phase").getAsInt() == phase) {
                u.classes.add(k.get("id").getAsInt());
                for (JsonElement course : seed.getAsJsonArray("courses")) {
                    JsonObject co = course.getAsJsonObject();
                    if (co.get("courseGroup").getAsInt() != group || co.get("phase").getAsInt() != phase) continue;
                    for (JsonElement unit : co.getAsJsonArray("units")) {
                        u.progress.putIfAbsent(unit.getAsJsonObject().get("id").getAsLong(),
                                unit.getAsJsonObject().get("done").getAsInt());
                    }
                }
                return;
            }
        }
        throw new Refused(404, "没有该班级");
    }

    void learn(int userId, long unitId, int chapters) {
        User u = byId.get(userId);
        if (u == null) throw new Refused(404, "用户不存在");
        u.progress.put(unitId, chapters);
    }

    void expireTokens(int userId) {
        tokenUser.forEach((t, u) -> {
            if (u.id == userId) tokenUntil.put(t, 0L);
        });
    }

    String lastCode(String phone) {
        return lastCodes.get(phone);
    }

    private String issue(User u) {
        StringBuilder t = new StringBuilder();
        for (int i = 0; i < 4; i++) t.append(Long.toHexString(random.nextLong() | Long.MIN_VALUE));
        tokenUser.put(t.toString(), u);
        tokenUntil.put(t.toString(), System.currentTimeMillis() + settings.get("tokenHours").getAsLong() * HOUR);
        return t.toString();
    }

    private User optUser(String auth) {
        try {
            return auth == null || auth.isEmpty() ? null : user(auth);
        } catch (Refused r) {
            return null;
        }
    }

    private User user(String auth) {
        if (auth == null || auth.isEmpty()) throw new Refused(401, "请先登录");
        User u = tokenUser.get(auth);
        if (u == null) throw new Refused(401, "登录已失效,请重新登录");
        if (tokenUntil.get(auth) < System.currentTimeMillis()) {
            tokenUser.remove(auth);
            throw new Refused(401, "登录已过期,请重新登录");
        }
        return u;
    }

    private void sendCode(String phone) {
        if (phone == null || phone.isEmpty()) throw new Refused(400, "请输入手机号");
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(phone, code);
        lastCodes.put(phone, code);
        codeUntil.put(phone, System.currentTimeMillis() + settings.get("smsMinutes").getAsLong() * 60_000L);
        // Here the code is only printed to standard output and kept in lastCodes, which lastCode
        // returns. A real verification-code backend would send it to the phone by SMS instead.
        System.out.println("[backend] SMS code for phone " + phone + ": " + code);
    }

    private void checkCode(String phone, String code, boolean use) {
        if (code.isEmpty() || !code.equals(codes.get(phone))) throw new Refused(1001, "验证码错误");
        if (codeUntil.get(phone) < System.currentTimeMillis()) {
            throw new Refused(1001, "验证码已过期,请重新获取");
        }
        if (use) codes.remove(phone);
    }

    /** The captcha page's request: sends the code and answers the message the page posts back to the app. */
    private JsonObject captcha(JsonObject b) {
        try {
            String token = str(b, "token"), phone = phone(str(b, "phoneNumber"));
            if (!token.isEmpty()) {
                phone = user(token).phone;
            } else if (str(b, "businessType").endsWith(":FindPwd") && !byPhone.containsKey(phone)) {
                throw new Refused(1003, "该手机号未注册");
            }
            sendCode(phone);
            return o("type", "result", "data", o("status", 0));
        } catch (Refused r) {
            return o("type", "result", "data", o("status", 1, "errorCode", r.code, "errorMessage", r.getMessage()));
        }
    }

    // ---- videos

    private JsonArray videos(String type, User u) {
        JsonArray out = new JsonArray();
        for (JsonElement v : seed.getAsJsonArray("videos")) {
            if (type.equals(v.getAsJsonObject().get("videoType").getAsString())) out.add(video(v.getAsJsonObject(), u));
        }
        return out;
    }

    private JsonObject video(JsonObject v, User u) {
        JsonObject x = v.deepCopy();
        int id = v.get("id").getAsInt();
        x.addProperty("videoCover", "//" + tls + "/img/video" + id + ".png");
        x.addProperty("videoPath", "//" + tls + "/media/video" + id + ".mp4");
        x.addProperty("headPortrait", "//" + tls + "/img/head" + id + ".png");
        x.addProperty("pointStatus", u != null && u.likes.contains(id) ? 1 : 0);
        return x;
    }

    private JsonObject findVideo(int id) {
        for (JsonElement v : seed.getAsJsonArray("videos")) {
            if (v.getAsJsonObject().get("id").getAsInt() == id) return v.getAsJsonObject();
        }
        throw new Refused(404, "视频不存在");
    }

    // ---- courses, units, activities, works

    private JsonObject findClass(int id) {
        for (JsonElement c : seed.getAsJsonArray("classes")) {
            if (c.getAsJsonObject().get("id").getAsInt() == id) return c.getAsJsonObject();
        }
        throw new Refused(404, "没有该班级");
    }

    private int classOf(User u, JsonObject course) {
        for (int id : u.classes) {
            JsonObject c = findClass(id);
            if (c.get("courseGroup").equals(course.get("courseGroup")) && c.get("phase").equals(course.get("phase"))) {
                return id;
            }
        }
        return 0;
    }

    private JsonObject unit(JsonObject course, JsonObject s, int order, int classId, User u) {
        long now = System.currentTimeMillis(), id = s.get("id").getAsLong();
        long open = t0 + s.get("open").getAsLong() * HOUR, left = (open - now) / 1000;
        int done = u.progress.getOrDefault(id, 0), total = s.get("totalChapter").getAsInt();
        boolean locked = classId == 0 || open > now;
        String name = course.get("name").getAsString();
        return o("id", id, "name", s.get("name"), "unitOrder", order, "totalChapter", total,
                "knowledge", s.get("knowledge"), "description", name + " 第" + order + "单元",
                "avatar", "//" + tls + "/img/unit" + id + ".png", "courseId", course.get("id"), "courseName", name,
                "courseTypeName", name, "courseLevel", course.get("level"), "classId", classId,
                "packageGroup", course.get("courseGroup"), "packagePhase", course.get("phase"), "unitType", 0,
                "pdf", "", "openTime", open, "locked", locked, "leftTime", left > 0 && left < 86400 ? left : 0,
                "lockedDesc", !locked ? "" : classId == 0 ? "购买课程后解锁"
                        : new SimpleDateFormat("M月d日 HH:mm开课").format(new Date(open)),
                "tip", !locked && now - open < 24 * HOUR, "finishTime", done >= total ? Math.max(open, t0) : 0,
                "ctegoryId", 0, "extendedLessonId", 0);
    }

    private JsonArray courses(User u, String kind) {
        JsonArray out = new JsonArray();
        boolean located = false;
        for (JsonElement e : seed.getAsJsonArray("courses")) {
            JsonObject c = e.getAsJsonObject();
            int classId = classOf(u, c);
            JsonArray units = new JsonArray();
            boolean current = false;
            JsonArray seedUnits = c.getAsJsonArray("units");
            for (int i = 0; i < seedUnits.size(); i++) {
                JsonObject x = unit(c, seedUnits.get(i).getAsJsonObject(), i + 1, classId, u);
                boolean open = !x.get("locked").getAsBoolean(), finished = x.get("finishTime").getAsLong() > 0;
                current |= open && !finished;
                if (!kind.equals("missed")) {
                    units.add(x);
                } else if (open && !finished
                        && x.get("openTime").getAsLong() < System.currentTimeMillis() - 24 * HOUR) {
                    out.add(x);
                }
            }
            if (kind.equals("list")) {
                out.add(o("course", o("id", c.get("id"), "name", c.get("name"), "level", c.get("level"),
                        "avatar", "//" + tls + "/img/course" + c.get("id") + ".png", "locked", classId == 0,
                        "location", current && !located), "units", units));
                located |= current;
            } else if (kind.equals("latest") && classId != 0) {
                out.add(o("id", c.get("id"), "name", c.get("name"), "level", c.get("level"), "units", units));
            }
        }
        return out;
    }

    private JsonArray activities(User u) {
        JsonArray out = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("activities")) {
            JsonObject a = e.getAsJsonObject();
            JsonObject unit = unit(o("id", a.get("categoryId"), "name", a.get("categoryName"), "level", 1,
                    "courseGroup", 0, "phase", 0), a.getAsJsonObject("unit"), 1, -1, u);
            unit.addProperty("classId", 0);
            int days = a.get("offShelvesDays").getAsInt();
            long open = unit.get("openTime").getAsLong();
            out.add(o("id", a.get("id"), "categoryId", a.get("categoryId"), "categoryName", a.get("categoryName"),
                    "ctime", open, "attendTime", a.get("attendTime").getAsInt() == 0 ? 0 : open + HOUR,
                    "completeChapter", u.progress.getOrDefault(unit.get("id").getAsLong(), 0),
                    "totalChapter", unit.get("totalChapter"), "unit", unit, "unitId", unit.get("id"), "classId", 0,
                    "offShelvesTime", (int) (t0 / 1000 + days * 86400L), "offShelvesDaysCountDown", days,
                    "showCountDown", days <= 7, "finishTime", unit.get("finishTime")));
        }
        return out;
    }

    private JsonObject works(User u, Map<String, String> q, JsonObject b) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject w : u.works) {
            int type = w.get("type").getAsInt();
            boolean typeOk = b.has("types") ? b.getAsJsonArray("types").contains(w.get("type"))
                    : !b.has("type") || b.get("type").getAsInt() == type;
            if (w.get("deleted").getAsInt() == 0 && typeOk
                    && (!b.has("status") || b.get("status").equals(w.get("status")))
                    && (!b.has("subjectIds") || b.getAsJsonArray("subjectIds").contains(w.get("subjectId")))) {
                found.add(w);
            }
        }
        int sign = "ascend".equals(q.get("sortMode")) ? 1 : -1;
        found.sort((x, y) -> sign * Long.compare(x.get("commitTime").getAsLong(), y.get("commitTime").getAsLong()));
        int size = num(q.get("pageSize"), 10), from = (num(q.get("current"), 1) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = Math.max(0, from); i < Math.min(found.size(), from + size); i++) page.add(found.get(i));
        return o("homeworks", page, "totalCount", found.size());
    }

    // ---- engine manifests, analytics, generated files

    private JsonObject manifest(boolean withAssets) {
        String version = s("engineVersion");
        JsonObject m = o("version", version, "packageUrl", http + "/engine", "remoteVersionUrl",
                http + "/engine/version.manifest", "remoteManifestUrl", http + "/engine/project.manifest");
        if (withAssets) {
            JsonObject assets = new JsonObject();
            for (Map.Entry<String, JsonElement> a : seed.getAsJsonObject("engineAssets").entrySet()) {
                byte[] bytes = asset(version, a.getKey());
                assets.add(a.getKey(), o("md5", md5(bytes), "size", bytes.length));
            }
            m.add("assets", assets);
        }
        return m;
    }

    /** An engine asset's bytes for a version, or null when the manifest of that version has no such file. */
    byte[] asset(String version, String path) {
        JsonElement size = seed.getAsJsonObject("engineAssets").get(path);
        if (size == null || !version.equals(s("engineVersion"))) return null;
        return bytes(path + "@" + version, size.getAsInt());
    }

    /** Answers an analytics batch as the tracker expects: info.status_code 200 when taken. */
    JsonObject upload(String body) {
        List<String> names = new ArrayList<>();
        try {
            for (JsonElement e : GSON.fromJson(body, JsonArray.class)) {
                names.add(e.getAsJsonObject().getAsJsonObject("basic").get("event").getAsString());
            }
        } catch (RuntimeException e) {
            return o("info", o("status_code", 400, "msg", "批量数据格式错误"));
        }
        if (names.isEmpty()) return o("info", o("status_code", 400, "msg", "批量数据为空"));
        int refuse = settings.get("refuseUploads").getAsInt();
        if (refuse > 0) {
            settings.addProperty("refuseUploads", refuse - 1);
            return o("info", o("status_code", 500, "msg", "服务暂不可用"));
        }
        events.addAll(names);
        return o("info", o("status_code", 200, "msg", "success", "count", names.size()));
    }

    static byte[] bytes(String name, int size) {
        byte[] b = new byte[size];
        new Random(name.hashCode()).nextBytes(b);
        return b;
    }

    static String md5(byte[] b) {
        try {
            StringBuilder s = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(b)) s.append(String.format("%02x", x));
            return s.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- small JSON helpers

    String s(String setting) {
        return settings.get(setting).getAsString();
    }

    private static String str(JsonObject b, String key) {
        return b.has(key) && !b.get(key).isJsonNull() ? b.get(key).getAsString() : "";
    }

    /** The phone number a request carries: the app's transform (hex of the number's bytes XOR PHONE_KEY) undone. */
    private static String phone(String sent) {
        if (sent == null) return null;
        byte[] bytes = new byte[sent.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (Integer.parseInt(sent.substring(2 * i, 2 * i + 2), 16) ^ PHONE_KEY[i % PHONE_KEY.length]);
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

    private static int num(String v, int def) {
        try {
            return Integer.parseInt(v);
        } catch (RuntimeException e) {
            return def;
        }
    }

    static JsonObject o(Object... kv) {
        JsonObject x = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) x.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return x;
    }

    private static JsonArray arr(JsonElement... items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }
}
