// Stand-in for the app's backend server (part of TestServer): users, tokens, verification codes,
// texts, the latest version, uploaded workbooks with their rows, templates. State lives in memory;
// the starting data is read from the files beside this class.
package com.telrovex.testserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class Backend {

    /** A refused request, answered as {"code": code, "msg": message, "data": null}. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One part of a multipart body. */
    static final class Part {
        String name;
        String filename;
        String contentType;
        byte[] body;
    }

    static final int ERROR = 1;
    static final int EXPIRED = 401;
    static final long CODE_LIFETIME_MS = 5 * 60 * 1000L;
    static final long TOKEN_LIFETIME_MS = 12 * 60 * 60 * 1000L;
    static final String TYPE_REGISTER = "0";
    static final String TYPE_RESET = "1";

    private static final class User {
        String phone;
        String password;
        String nickName;
        String deptName;
        String area;
        String industryId;
        int lockedExcelId;
        int lockedTemplateId;
        long defaultLabelId;
    }

    private static final class Session {
        String phone;
        long expiresAt;
    }

    private static final class Code {
        String value;
        long expiresAt;
        boolean verified;
    }

    private static final class Excel {
        int id;
        String owner;
        String name;
        List<Sheet> sheets = new ArrayList<>();
    }

    private static final class Sheet {
        int no;
        String name;
        List<String> titles;
        List<Row> rows = new ArrayList<>();
    }

    private static final class Row {
        int id;
        int isPrint;
        LinkedHashMap<String, String> fieldText = new LinkedHashMap<>();
    }

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final List<String> log;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new LinkedHashMap<>();
    private final Map<String, Code> codes = new LinkedHashMap<>();
    private final List<Excel> excels = new ArrayList<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private final JsonArray templateTypes;
    private final JsonArray templates;
    private int nextExcelId = 1;
    private int nextRowId = 1;
    private int nextFileId = 1;

    Backend(List<String> log) throws IOException {
        this.log = log;
        for (JsonElement e : new JsonParser().parse(resource("users.json")).getAsJsonArray()) {
            User u = gson.fromJson(e, User.class);
            users.put(u.phone, u);
        }
        for (JsonElement e : new JsonParser().parse(resource("excels.json")).getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            List<Workbooks.SheetData> sheets = new ArrayList<>();
            for (JsonElement s : o.getAsJsonArray("sheets")) {
                JsonObject so = s.getAsJsonObject();
                Workbooks.SheetData d = new Workbooks.SheetData(so.get("name").getAsString());
                for (JsonElement t : so.getAsJsonArray("titles")) {
                    d.titles.add(t.getAsString());
                }
                for (JsonElement r : so.getAsJsonArray("rows")) {
                    List<String> cells = new ArrayList<>();
                    for (JsonElement c : r.getAsJsonArray()) {
                        cells.add(c.getAsString());
                    }
                    d.rows.add(cells);
                }
                sheets.add(d);
            }
            addExcel(o.get("owner").getAsString(), o.get("name").getAsString(), sheets);
        }
        JsonObject t = new JsonParser().parse(resource("templates.json")).getAsJsonObject();
        templateTypes = t.getAsJsonArray("types");
        templates = t.getAsJsonArray("templates");
    }

    static String resource(String name) throws IOException {
        try (InputStream in = Backend.class.getResourceAsStream(name)) {
            if (in == null) {
                throw new IOException("missing data file " + name);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    private void log(String line) {
        log.add(line);
        System.out.println("[testserver] " + line);
    }

    private static String str(JsonObject b, String key) {
        JsonElement e = b == null ? null : b.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int num(JsonObject b, String key, int def) {
        String s = str(b, key);
        if (s.isEmpty()) {
            return def;
        }
        try {
            return (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            throw new Fail(ERROR, "参数错误：" + key);
        }
    }

    private static Map<String, Object> ok(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    // ---------------------------------------------------------------- accounts

    synchronized Object login(JsonObject b) {
        User u = users.get(str(b, "userName"));
        if (u == null || !u.password.equals(str(b, "password"))) {
            throw new Fail(ERROR, "用户名或密码错误");
        }
        return ok("token", newToken(u.phone));
    }

    synchronized String newToken(String phone) {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte x : bytes) {
            sb.append(String.format(Locale.ROOT, "%02x", x));
        }
        Session s = new Session();
        s.phone = phone;
        s.expiresAt = System.currentTimeMillis() + TOKEN_LIFETIME_MS;
        sessions.put(sb.toString(), s);
        return sb.toString();
    }

    synchronized void expireTokens() {
        for (Session s : sessions.values()) {
            s.expiresAt = System.currentTimeMillis() - 1;
        }
    }

    /** The user a token belongs to; an unknown or expired token is refused with 401. */
    synchronized String userOf(String token) {
        Session s = token == null ? null : sessions.get(token);
        if (s == null || s.expiresAt < System.currentTimeMillis() || !users.containsKey(s.phone)) {
            throw new Fail(EXPIRED, "登录已过期，请重新登录");
        }
        return s.phone;
    }

    synchronized Object sendCode(JsonObject b) {
        String phone = str(b, "phoneNumber");
        String type = str(b, "type");
        if (!phone.matches("1\\d{10}")) {
            throw new Fail(ERROR, "手机号码格式错误");
        }
        if (TYPE_REGISTER.equals(type) && users.containsKey(phone)) {
            throw new Fail(ERROR, "该手机号已注册");
        }
        if (TYPE_RESET.equals(type) && !users.containsKey(phone)) {
            throw new Fail(ERROR, "该手机号未注册");
        }
        if (!TYPE_REGISTER.equals(type) && !TYPE_RESET.equals(type)) {
            throw new Fail(ERROR, "参数错误：type");
        }
        Code c = new Code();
        c.value = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        c.expiresAt = System.currentTimeMillis() + CODE_LIFETIME_MS;
        codes.put(phone + "#" + type, c);
        log("SMS to " + phone + " type " + type + " code " + c.value);
        return ok();
    }

    private void checkCode(JsonObject b, String type) {
        Code c = codes.get(str(b, "phoneNumber") + "#" + type);
        if (c == null || c.expiresAt < System.currentTimeMillis() || !c.value.equals(str(b, "code"))) {
            throw new Fail(ERROR, "验证码错误或已过期");
        }
        c.verified = true;
    }

    private void useVerified(String phone, String type) {
        Code c = codes.get(phone + "#" + type);
        if (c == null || !c.verified || c.expiresAt < System.currentTimeMillis()) {
            throw new Fail(ERROR, "请先验证手机号");
        }
        codes.remove(phone + "#" + type);
    }

    synchronized Object registerVerifyCode(JsonObject b) {
        checkCode(b, TYPE_REGISTER);
        return ok();
    }

    synchronized Object verifyCode(JsonObject b) {
        checkCode(b, TYPE_RESET);
        return ok();
    }

    synchronized Object register(JsonObject b) {
        String phone = str(b, "phonenumber");
        if (users.containsKey(phone)) {
            throw new Fail(ERROR, "该手机号已注册");
        }
        if (str(b, "password").isEmpty()) {
            throw new Fail(ERROR, "密码不能为空");
        }
        useVerified(phone, TYPE_REGISTER);
        User u = new User();
        u.phone = phone;
        u.password = str(b, "password");
        u.nickName = str(b, "nickName");
        u.deptName = str(b, "deptName");
        u.industryId = str(b, "industryId");
        u.area = str(b, "areaLocalhost");
        users.put(phone, u);
        log("registered " + phone);
        return ok();
    }

    synchronized Object resetPassword(JsonObject b) {
        String phone = str(b, "phoneNumber");
        if (str(b, "password").isEmpty()) {
            throw new Fail(ERROR, "密码不能为空");
        }
        useVerified(phone, TYPE_RESET);
        users.get(phone).password = str(b, "password");
        dropSessions(phone);
        return ok();
    }

    private void dropSessions(String phone) {
        for (Iterator<Session> it = sessions.values().iterator(); it.hasNext(); ) {
            if (it.next().phone.equals(phone)) {
                it.remove();
            }
        }
    }

    synchronized Object info(String phone) {
        User u = users.get(phone);
        return ok("userName", u.phone, "nickName", u.nickName, "deptName", u.deptName);
    }

    synchronized Object changePassword(String phone, JsonObject b) {
        User u = users.get(phone);
        if (!u.password.equals(str(b, "oldPassword"))) {
            throw new Fail(ERROR, "原密码错误");
        }
        if (str(b, "newPassword").isEmpty()) {
            throw new Fail(ERROR, "密码不能为空");
        }
        u.password = str(b, "newPassword");
        return ok();
    }

    synchronized Object updatePhone(String phone, JsonObject b) {
        String next = str(b, "newUserAccount");
        if (!next.matches("1\\d{10}") || users.containsKey(next)) {
            throw new Fail(ERROR, "该手机号不可用");
        }
        User u = users.remove(phone);
        u.phone = next;
        users.put(next, u);
        for (Session s : sessions.values()) {
            if (s.phone.equals(phone)) {
                s.phone = next;
            }
        }
        for (Excel e : excels) {
            if (e.owner.equals(phone)) {
                e.owner = next;
            }
        }
        return ok();
    }

    synchronized Object feedback(String phone, JsonObject b) {
        if (str(b, "content").isEmpty()) {
            throw new Fail(ERROR, "内容不能为空");
        }
        log("feedback from " + phone + ": " + str(b, "content"));
        return ok();
    }

    synchronized Object allocate(String phone, JsonObject b) {
        log("allocate from " + phone + ": " + b);
        return ok();
    }

    Object text(String type) throws IOException {
        if (TYPE_REGISTER.equals(type)) {
            return ok("text", resource("agreement.html"));
        }
        if (TYPE_RESET.equals(type)) {
            return ok("text", resource("privacy.html"));
        }
        throw new Fail(ERROR, "参数错误：type");
    }

    /** The latest version of the app and its download address, from version.json. */
    Object version() throws IOException {
        return new JsonParser().parse(resource("version.json"));
    }

    // ---------------------------------------------------------------- files

    synchronized Object upload(List<Part> parts) {
        for (Part p : parts) {
            if (p.filename != null) {
                String path = "/files/" + (nextFileId++) + "/" + p.filename.replaceAll("[^\\w.-]", "_");
                files.put(path, p.body);
                return ok("url", path);
            }
        }
        throw new Fail(ERROR, "请选择文件");
    }

    synchronized byte[] file(String path) {
        return files.get(path);
    }

    // ---------------------------------------------------------------- workbooks

    private Excel addExcel(String owner, String name, List<Workbooks.SheetData> data) {
        Excel e = new Excel();
        e.id = nextExcelId++;
        e.owner = owner;
        e.name = name;
        for (Workbooks.SheetData d : data) {
            Sheet s = new Sheet();
            s.no = e.sheets.size() + 1;
            s.name = d.name;
            s.titles = d.titles;
            for (List<String> cells : d.rows) {
                Row r = new Row();
                r.id = nextRowId++;
                for (int c = 0; c < d.titles.size(); c++) {
                    r.fieldText.put(d.titles.get(c), c < cells.size() ? cells.get(c) : "");
                }
                s.rows.add(r);
            }
            e.sheets.add(s);
        }
        excels.add(e);
        return e;
    }

    private Excel excelOf(String phone, int id) {
        for (Excel e : excels) {
            if (e.id == id && e.owner.equals(phone)) {
                return e;
            }
        }
        throw new Fail(ERROR, "表格不存在");
    }

    synchronized Object importExcel(String phone, List<Part> parts) {
        int n = 0;
        for (Part p : parts) {
            if (p.filename == null) {
                continue;
            }
            List<Workbooks.SheetData> sheets;
            try {
                sheets = Workbooks.read(p.body);
            } catch (Exception | LinkageError ex) {
                throw new Fail(ERROR, "文件格式错误：" + p.filename);
            }
            Excel e = addExcel(phone, p.filename, sheets);
            log("imported " + p.filename + " as excel " + e.id + " for " + phone);
            n++;
        }
        if (n == 0) {
            throw new Fail(ERROR, "请选择文件");
        }
        return ok();
    }

    synchronized Object selectExcel(String phone, JsonObject b) {
        int pageNum = Math.max(num(b, "pageNum", 1), 1);
        int pageSize = Math.max(num(b, "pageSize", 10), 1);
        List<Excel> mine = new ArrayList<>();
        for (Excel e : excels) {
            if (e.owner.equals(phone)) {
                mine.add(e);
            }
        }
        int from = Math.min((pageNum - 1) * pageSize, mine.size());
        int to = Math.min(from + pageSize, mine.size());
        User u = users.get(phone);
        List<Object> list = new ArrayList<>();
        if (from < to) {
            List<Object> excelList = new ArrayList<>();
            for (Excel e : mine.subList(from, to)) {
                excelList.add(ok("excelId", e.id, "excelName", e.name,
                        "lockExcel", e.id == u.lockedExcelId ? 1 : 0, "excelSheet", 1));
            }
            String lockedName = "";
            for (Excel e : mine) {
                if (e.id == u.lockedExcelId) {
                    lockedName = e.name;
                }
            }
            list.add(ok("lockeExcelId", u.lockedExcelId, "lockeExcelName", lockedName,
                    "excelSheet", 1, "excelList", excelList));
        }
        int pages = (mine.size() + pageSize - 1) / pageSize;
        return ok("pageNum", pageNum, "pageSize", pageSize, "size", to - from, "total", mine.size(),
                "pages", pages, "isFirstPage", pageNum == 1, "isLastPage", pageNum >= pages,
                "hasPreviousPage", pageNum > 1, "hasNextPage", pageNum < pages, "list", list);
    }

    synchronized Object lockExcel(String phone, int excelId) {
        users.get(phone).lockedExcelId = excelOf(phone, excelId).id;
        return ok("code", 0, "msg", "ok");
    }

    synchronized Object deleteExcel(String phone, int excelId) {
        excels.remove(excelOf(phone, excelId));
        User u = users.get(phone);
        if (u.lockedExcelId == excelId) {
            u.lockedExcelId = 0;
        }
        return ok();
    }

    /**
     * Rows of one sheet in two groups (not printed, printed), each paged, or only the group of the
     * "isPrint" sent; a non-empty "text" keeps the rows where any cell contains any of its
     * comma-separated terms.
     */
    synchronized Object selectExcelInfo(String phone, JsonObject b) {
        Excel e = excelOf(phone, num(b, "excelId", 0));
        int no = num(b, "excelSheet", 1);
        if (no < 1 || no > e.sheets.size()) {
            throw new Fail(ERROR, "工作表不存在");
        }
        Sheet sheet = e.sheets.get(no - 1);
        int pageNum = Math.max(num(b, "pageNum", 1), 1);
        int pageSize = Math.max(num(b, "pageSize", 100), 1);
        Set<String> terms = new HashSet<>();
        for (String t : str(b, "text").split(",")) {
            if (!t.trim().isEmpty()) {
                terms.add(t.trim());
            }
        }
        List<Object> sheetList = new ArrayList<>();
        for (Sheet s : e.sheets) {
            sheetList.add(ok("excelSheet", s.no, "excelSheetName", s.name));
        }
        List<Object> groups = new ArrayList<>();
        int total = 0;
        for (int isPrint = 0; isPrint <= 1; isPrint++) {
            if (num(b, "isPrint", isPrint) != isPrint) {
                continue;
            }
            List<Row> hits = new ArrayList<>();
            for (Row r : sheet.rows) {
                if (r.isPrint == isPrint && matches(r, terms)) {
                    hits.add(r);
                }
            }
            total += hits.size();
            int from = Math.min((pageNum - 1) * pageSize, hits.size());
            int to = Math.min(from + pageSize, hits.size());
            List<Object> infos = new ArrayList<>();
            for (Row r : hits.subList(from, to)) {
                infos.add(ok("id", r.id, "excelSheet", sheet.no, "isPrint", r.isPrint, "fieldText", r.fieldText));
            }
            groups.add(ok("isPrint", isPrint, "count", hits.size(), "titleList", sheet.titles,
                    "excelSheetList", sheetList, "excelInfoList", infos));
        }
        return ok("pageNum", pageNum, "pageSize", pageSize, "total", total, "list", groups);
    }

    private static boolean matches(Row r, Set<String> terms) {
        if (terms.isEmpty()) {
            return true;
        }
        for (String v : r.fieldText.values()) {
            for (String t : terms) {
                if (v.contains(t)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Sets isPrint on the rows listed in "id" of the excel given in "templateId". */
    synchronized Object updateExcelStatus(String phone, JsonObject b) {
        Excel e = excelOf(phone, num(b, "templateId", 0));
        int isPrint = num(b, "isPrint", 1);
        if (isPrint != 0 && isPrint != 1) {
            throw new Fail(ERROR, "参数错误：isPrint");
        }
        Set<Integer> ids = new HashSet<>();
        JsonElement idList = b.get("id");
        if (idList != null && idList.isJsonArray()) {
            for (JsonElement id : idList.getAsJsonArray()) {
                ids.add((int) id.getAsDouble());
            }
        }
        int n = 0;
        for (Sheet s : e.sheets) {
            for (Row r : s.rows) {
                if (ids.contains(r.id)) {
                    r.isPrint = isPrint;
                    n++;
                }
            }
        }
        return n == ids.size() && n > 0 ? ok("code", 0, "msg", "ok") : ok("code", ERROR, "msg", "行不存在");
    }

    // ---------------------------------------------------------------- templates

    synchronized Object templateTypes() {
        return templateTypes;
    }

    /** Templates of one category ("templateTypeId", 0 = all) whose name contains "text", paged. */
    synchronized Object selectTemplates(JsonObject b) {
        int type = num(b, "templateTypeId", 0);
        String text = str(b, "text").trim();
        int pageNum = Math.max(num(b, "pageNum", 1), 1);
        int pageSize = Math.max(num(b, "pageSize", 10), 1);
        List<JsonElement> hits = new ArrayList<>();
        for (JsonElement t : templates) {
            JsonObject o = t.getAsJsonObject();
            if ((type == 0 || o.get("templateTypeId").getAsInt() == type)
                    && o.getAsJsonObject("templateInfo").get("templateInfoName").getAsString().contains(text)) {
                hits.add(t);
            }
        }
        int from = Math.min((pageNum - 1) * pageSize, hits.size());
        int to = Math.min(from + pageSize, hits.size());
        return ok("pageNum", pageNum, "pageSize", pageSize, "total", hits.size(), "list", hits.subList(from, to));
    }

    private JsonObject template(int id) {
        for (JsonElement t : templates) {
            if (t.getAsJsonObject().get("id").getAsInt() == id) {
                return t.getAsJsonObject();
            }
        }
        return null;
    }

    synchronized Object lockTemplate(String phone, int id) {
        if (template(id) == null) {
            throw new Fail(ERROR, "模板不存在");
        }
        users.get(phone).lockedTemplateId = id;
        return ok("code", 0, "msg", "ok");
    }

    /** The template record locked by the user, or null when none. */
    synchronized Object lockedTemplate(String phone) {
        JsonObject t = template(users.get(phone).lockedTemplateId);
        return t == null ? null : t.get("templateInfo");
    }

    synchronized Object setDefaultLabel(String phone, long id) {
        if (template((int) id) == null) {
            throw new Fail(ERROR, "模板不存在");
        }
        users.get(phone).defaultLabelId = id;
        return ok();
    }
}
