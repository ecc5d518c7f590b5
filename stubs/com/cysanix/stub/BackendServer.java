/*
 * Stand-in for the app's HTTP API (module "user") and its web pages, for the launcher and tests.
 * 只监听 127.0.0.1，用户数据来自 classpath 上的 users.json，头像统一指向本服务的 /avatar.png。
 */
package com.cysanix.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {

    private final HttpServer server;
    private final ExecutorService executor;
    private final JSONArray users;
    private final byte[] avatar;

    private BackendServer(HttpServer server, ExecutorService executor, JSONArray users, byte[] avatar) {
        this.server = server;
        this.executor = executor;
        this.users = users;
        this.avatar = avatar;
    }

    // port 为 0 时选一个空闲端口
    public static BackendServer start(int port) {
        try {
            JSONArray users = JSON.parseObject(new String(resource("/users.json"), StandardCharsets.UTF_8))
                    .getJSONArray("users");
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            ExecutorService executor = Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "backend-stub");
                t.setDaemon(true);
                return t;
            });
            BackendServer backend = new BackendServer(server, executor, users, resource("/avatar.png"));
            server.createContext("/", backend::handle);
            server.setExecutor(executor);
            server.start();
            return backend;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if ("GET".equals(ex.getRequestMethod())) {
                if (path.endsWith("/avatar.png")) {
                    send(ex, 200, "image/png", avatar);
                } else if (path.equals("/home") || path.equals("/blog") || path.equals("/center")) {
                    send(ex, 200, "text/html; charset=utf-8", page(path).getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 404, "text/plain", new byte[0]);
                }
                return;
            }
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            JSONObject answer;
            try {
                if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                    Map<String, String> form = form(body);
                    answer = "friend".equals(form.get("action")) ? ok(friends(form.get("username")))
                            : fail("未知的操作");
                } else {
                    JSONObject req = JSON.parseObject(body);
                    JSONObject params = req.getJSONObject("params");
                    answer = answer(req.getString("action"), params != null ? params : new JSONObject());
                }
            } catch (RuntimeException e) {
                answer = fail("请求格式错误");
            }
            send(ex, 200, "application/json; charset=utf-8", answer.toJSONString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private JSONObject answer(String action, JSONObject params) {
        if ("search".equals(action)) {
            String keyword = params.getString("keyword") != null ? params.getString("keyword") : "";
            JSONArray data = new JSONArray();
            for (int i = 0; i < users.size(); i++) {
                JSONObject u = users.getJSONObject(i);
                if (u.getString("username").contains(keyword) || u.getString("nickname").contains(keyword)) {
                    data.add(profile(u));
                }
            }
            return ok(data);
        } else if ("detail".equals(action)) {
            JSONObject u = find(params.getString("username"));
            return u != null ? ok(profile(u)) : fail("用户不存在");
        } else if ("friend".equals(action)) {
            return ok(friends(params.getString("username")));
        }
        return fail("未知的操作: " + action);
    }

    // 逗号分隔的用户名，按原顺序返回资料，不存在的跳过
    private JSONArray friends(String names) {
        JSONArray data = new JSONArray();
        for (String name : (names != null ? names : "").split(",")) {
            JSONObject u = find(name.trim());
            if (u != null) {
                data.add(profile(u));
            }
        }
        return data;
    }

    // 按用户名查找
    private JSONObject find(String name) {
        for (int i = 0; name != null && !name.isEmpty() && i < users.size(); i++) {
            JSONObject u = users.getJSONObject(i);
            if (name.equals(u.getString("username"))) {
                return u;
            }
        }
        return null;
    }

    private JSONObject profile(JSONObject u) {
        JSONObject p = new JSONObject(true);
        for (String key : new String[]{"username", "nickname", "avatar", "gender", "age", "whats", "region"}) {
            p.put(key, key.equals("avatar") ? url() + "/avatar.png?u=" + u.getString("username")
                    : u.getString(key) != null ? u.getString(key) : "");
        }
        return p;
    }

    private String page(String path) {
        String title = path.equals("/home") ? "首页" : path.equals("/blog") ? "动态" : "我的";
        StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(title).append("</title></head><body><h1>").append(title).append("</h1>\n");
        for (int i = 0; i < users.size(); i++) {
            JSONObject u = users.getJSONObject(i);
            sb.append("<p><a href=\"").append(url()).append(path).append("?username=").append(u.getString("username"))
                    .append("\">").append(u.getString("nickname")).append("</a></p>\n");
        }
        return sb.append("</body></html>\n").toString();
    }

    private static JSONObject ok(Object data) {
        JSONObject o = new JSONObject(true);
        o.put("code", "0");
        o.put("message", "success");
        o.put("data", data);
        return o;
    }

    private static JSONObject fail(String message) {
        JSONObject o = new JSONObject(true);
        o.put("code", "1");
        o.put("message", message);
        return o;
    }

    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> map = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] resource(String name) throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream(name)) {
            if (in == null) {
                throw new IOException("缺少资源 " + name);
            }
            return readAll(in);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
