// Stand-in for the app's backend server (no such server can be had): a loopback-only HTTP server
// that answers every endpoint the app's LoginService and NetService call, with the JSON envelope
// {"code","msg","data"} (code 0 = success, 401 = token missing or expired). Backend does the work.
package com.telrovex.testserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.telrovex.powergrid.utils.UrlUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Use in a test: {@code TestServer.start()} (fresh state from the data files, a free port, and
 * UrlUtils.server pointed at it), then {@code TestServer.stop()}. Run alone:
 * {@code java com.telrovex.testserver.TestServer [port]} (default 8080, the app's default).
 */
public final class TestServer {

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final Pattern DEFAULT_LABEL = Pattern.compile("app/base/lable/(\\d+)/default");
    private static final Pattern SMS = Pattern.compile("SMS to (\\S+) type \\S+ code (\\d+)");
    private static final List<String> LOG = Collections.synchronizedList(new ArrayList<String>());
    private static HttpServer server;
    private static Backend backend;

    private TestServer() {
    }

    /** Starts a fresh server on a free loopback port and points UrlUtils.server at it. */
    public static synchronized int start() throws IOException {
        return start(0);
    }

    public static synchronized int start(int port) throws IOException {
        stop();
        LOG.clear();
        backend = new Backend(LOG);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", TestServer::handle);
        server.start();
        int bound = server.getAddress().getPort();
        UrlUtils.server = "http://127.0.0.1:" + bound;
        return bound;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Logs a user in without HTTP and returns the token (for tests that start logged in). */
    public static String loginToken(String userName, String password) {
        JsonObject b = new JsonObject();
        b.addProperty("userName", userName);
        b.addProperty("password", password);
        return (String) ((Map<?, ?>) backend.login(b)).get("token");
    }

    /** Makes every token issued so far expired: the next call with one is answered with 401. */
    public static void expireTokens() {
        backend.expireTokens();
    }

    /** The server's log lines (verification codes sent, workbooks imported, feedback...). */
    public static List<String> log() {
        synchronized (LOG) {
            return new ArrayList<>(LOG);
        }
    }

    /** The last verification code the log shows for a phone number, or null. */
    public static String lastCode(String phone) {
        String code = null;
        for (String line : log()) {
            Matcher m = SMS.matcher(line);
            if (m.matches() && m.group(1).equals(phone)) {
                code = m.group(2);
            }
        }
        return code;
    }

    public static void main(String[] args) throws IOException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("[testserver] listening on http://127.0.0.1:" + port);
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            String method = ex.getRequestMethod();
            byte[] body = readAll(ex.getRequestBody());
            if ("GET".equals(method) && path.startsWith("files/")) {
                byte[] file = backend.file("/" + path);
                if (file == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, path.endsWith(".png") ? "image/png"
                            : path.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream", file);
                }
                return;
            }
            Object data;
            int code = 0;
            String msg = "ok";
            try {
                data = route(method, path, query(ex.getRequestURI().getRawQuery()), body,
                        ex.getRequestHeaders().getFirst("Content-Type"),
                        ex.getRequestHeaders().getFirst("Authorization"));
            } catch (Backend.Fail f) {
                data = null;
                code = f.code;
                msg = f.getMessage();
            }
            if (data == NOT_FOUND) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, Object> envelope = new java.util.LinkedHashMap<>();
            envelope.put("code", code);
            envelope.put("msg", msg);
            envelope.put("data", data);
            send(ex, 200, "application/json;charset=utf-8", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static final Object NOT_FOUND = new Object();

    private static Object route(String method, String path, Map<String, String> query, byte[] body,
                                String contentType, String token) throws IOException {
        Backend b = backend;
        switch (method + " " + path) {
            case "POST powerprint/api/open/loginMove/pwd":
                return b.login(json(body));
            case "POST app/register/sendCode":
                return b.sendCode(json(body));
            case "POST app/register/registerVerifyCode":
                return b.registerVerifyCode(json(body));
            case "POST app/register/register":
                return b.register(json(body));
            case "POST app/register/verifyCode":
                return b.verifyCode(json(body));
            case "POST app/register/resetPassword":
                return b.resetPassword(json(body));
            case "GET powerprint/api/open/getRegistText":
                return b.text(query.get("type"));
            case "GET powerprint/api/open/getVersion":
                return b.version();
            case "POST app/common/upload":
                return b.upload(multipart(contentType, body));
            case "GET app/getToken":
                b.userOf(token);
                return token;
            case "GET app/getInfo":
                return b.info(b.userOf(token));
            case "PUT app/user/person/resetPwd":
                return b.changePassword(b.userOf(token), json(body));
            case "PUT app/user/person/updatePhone":
                return b.updatePhone(b.userOf(token), json(body));
            case "POST app/feedback":
                return b.feedback(b.userOf(token), json(body));
            case "POST app/operation/allocate/submit":
                return b.allocate(b.userOf(token), json(body));
            case "POST powerprint/api/v1/excel/selectExcel":
                return b.selectExcel(b.userOf(token), json(body));
            case "POST powerprint/api/v1/excel/importExcel":
                return b.importExcel(b.userOf(token), multipart(contentType, body));
            case "POST powerprint/api/v1/excel/selectExcelInfo":
                return b.selectExcelInfo(b.userOf(token), json(body));
            case "POST powerprint/api/v1/excel/lockExcel":
                return b.lockExcel(b.userOf(token), intParam(query, "excelId"));
            case "POST powerprint/api/v1/excel/deleteExcel":
                return b.deleteExcel(b.userOf(token), intParam(query, "excelId"));
            case "POST powerprint/api/v1/excel/updateExcelStatus":
                return b.updateExcelStatus(b.userOf(token), json(body));
            case "GET powerprint/api/v1/excel/selectTemplateTypeByMove":
                b.userOf(token);
                return b.templateTypes();
            case "POST powerprint/api/v1/excel/selectTemplateByMove":
                b.userOf(token);
                return b.selectTemplates(json(body));
            case "POST powerprint/api/v1/excel/lockTemplate":
                return b.lockTemplate(b.userOf(token), intParam(query, "id"));
            case "GET powerprint/api/v1/excel/selectLockTemplate":
                return b.lockedTemplate(b.userOf(token));
            default:
                Matcher m = DEFAULT_LABEL.matcher(path);
                if ("PUT".equals(method) && m.matches()) {
                    return b.setDefaultLabel(b.userOf(token), Long.parseLong(m.group(1)));
                }
                return NOT_FOUND;
        }
    }

    private static JsonObject json(byte[] body) {
        String text = new String(body, StandardCharsets.UTF_8).trim();
        try {
            return text.isEmpty() ? new JsonObject() : new JsonParser().parse(text).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Backend.Fail(Backend.ERROR, "参数错误");
        }
    }

    private static int intParam(Map<String, String> query, String key) {
        try {
            return Integer.parseInt(query.get(key));
        } catch (NumberFormatException e) {
            throw new Backend.Fail(Backend.ERROR, "参数错误：" + key);
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    q.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return q;
    }

    /** Splits a multipart body (form-data or mixed) into its parts. */
    static List<Backend.Part> multipart(String contentType, byte[] body) {
        String boundary = null;
        if (contentType != null && contentType.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
            for (String p : contentType.split(";")) {
                if (p.trim().startsWith("boundary=")) {
                    boundary = p.trim().substring(9).replace("\"", "");
                }
            }
        }
        if (boundary == null) {
            throw new Backend.Fail(Backend.ERROR, "请选择文件");
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        List<Backend.Part> parts = new ArrayList<>();
        int pos = indexOf(body, delim, 0);
        while (pos >= 0 && pos + delim.length + 2 <= body.length && body[pos + delim.length] != '-') {
            int start = pos + delim.length + 2;
            int next = indexOf(body, delim, start);
            int headerEnd = indexOf(body, blank, start);
            if (next < 0 || headerEnd < 0 || headerEnd > next) {
                break;
            }
            Backend.Part part = new Backend.Part();
            for (String h : new String(body, start, headerEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                String lower = h.toLowerCase(Locale.ROOT);
                if (lower.startsWith("content-disposition:")) {
                    part.name = dispositionParam(h, "name");
                    part.filename = dispositionParam(h, "filename");
                } else if (lower.startsWith("content-type:")) {
                    part.contentType = h.substring(13).trim();
                }
            }
            part.body = Arrays.copyOfRange(body, headerEnd + blank.length, Math.max(headerEnd + blank.length, next - 2));
            parts.add(part);
            pos = next;
        }
        return parts;
    }

    private static String dispositionParam(String header, String key) {
        Matcher m = Pattern.compile(";\\s*" + key + "=\"([^\"]*)\"").matcher(header);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String contentType, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
