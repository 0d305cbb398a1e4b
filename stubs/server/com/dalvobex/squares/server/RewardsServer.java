/*
 * Stand-in for the rewards server the app's rewards part talks to (the real one can't be had). It
 * keeps all its state in memory and listens on 127.0.0.1:18568, the address the native-lib
 * stand-in gives the app. Retrofit calls get JSON with the field names of the more.model classes;
 * the Volley form posts use the field names the native-lib stand-in gives. TaskRoutes adds the
 * task, wallet, history and team routes.
 * Start it alone with RewardsServer.main, or in-process with start().
 */
package com.dalvobex.squares.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

public final class RewardsServer {

    public static final int PORT = 18568;
    private static final Logger LOG = Logger.getLogger("RewardsServer");

    /** Answers a call from its form fields (form posts, with the "precise" header) or its JSON body (Retrofit calls). */
    public interface Route {
        Object answer(Map<String, String> form, String body) throws IOException;
    }

    public static final class User {
        public String uid, refCode, name, mobile, password, refBy, uniqueKey, deviceId;
        /** Per-user state the task routes keep. */
        public final Map<String, Object> data = new HashMap<>();
    }

    public final Gson gson = new Gson();
    public final List<User> users = new ArrayList<>();
    public final List<String> notes = new ArrayList<>();
    public final List<Map<String, String>> errorReports = new ArrayList<>();
    public final Map<String, String> adIds = new LinkedHashMap<>();
    /** Paths answered with HTTP 500 and no body, as a failing server does. */
    public final Set<String> failing = ConcurrentHashMap.newKeySet();
    private HttpServer http;
    private int nextUid = 1001;

    public RewardsServer() {
        adIds.put("fbBanner", "standin-fb-banner");
        adIds.put("fbInterstial", "standin-fb-interstitial");
        adIds.put("banner", "standin-admob-banner");
        adIds.put("interstial", "standin-admob-interstitial");
        notes.add("Welcome! Watch ads and finish tasks to earn points.");
        notes.add("Invite friends with your referral code to grow your team.");
    }

    public static void main(String[] args) throws IOException {
        new RewardsServer().start();
        LOG.info("Rewards server stand-in on http://127.0.0.1:" + PORT + "/");
    }

    public RewardsServer start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        route("settings", (form, body) -> adIds);
        route("notifications", (form, body) -> {
            List<Map<String, String>> list = new ArrayList<>();
            for (String note : notes) list.add(Map.of("note", note));
            return Map.of("noteList", list);
        });
        route("register", (form, body) -> register(form));
        route("login", (form, body) -> {
            User user = findBy(form.get("mobile"), false);
            if (user == null || !user.password.equals(form.get("password"))) {
                return Map.of("success", "false", "msg", "Invalid mobile number or password");
            }
            return Map.of("success", "true", "msg", "Welcome back, " + user.name, "uid", user.uid, "refcode", user.refCode);
        });
        route("PkgError", (form, body) -> {
            Map<String, String> report = Map.of("PkgName", "" + form.get("PkgName"), "PkgError", "" + form.get("PkgError"));
            errorReports.add(report);
            LOG.info("error report from " + report.get("PkgName") + ": " + report.get("PkgError"));
            return List.of(report);
        });
        TaskRoutes.register(this);
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    private Object register(Map<String, String> form) {
        if (findBy(form.get("mobile"), false) != null) {
            return Map.of("success", "false", "msg", "This mobile number is already registered");
        }
        User user = new User();
        user.uid = String.valueOf(nextUid++);
        user.refCode = "SQ" + user.uid;
        user.name = form.get("name");
        user.mobile = form.get("mobile");
        user.password = form.get("password");
        user.refBy = form.get("refcode");
        user.uniqueKey = form.get("uniquekey");
        user.deviceId = form.get("deviceid");
        users.add(user);
        return Map.of("success", "true", "msg", "Registered successfully", "uid", user.uid, "refcode", user.refCode);
    }

    /** The user with this uid (byUid) or mobile number, or null. */
    public User findBy(String key, boolean byUid) {
        for (User user : users) {
            if ((byUid ? user.uid : user.mobile).equals(key)) return user;
        }
        return null;
    }

    /** Serves POST or GET /path; calls are answered one at a time. */
    public void route(String path, Route route) {
        http.createContext("/" + path, exchange -> {
            try (exchange) {
                if (failing.contains(path)) {
                    exchange.sendResponseHeaders(500, -1);
                    return;
                }
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                Object answer;
                synchronized (this) {
                    answer = route.answer(parseForm(exchange, body), body);
                }
                byte[] bytes = (answer instanceof String ? (String) answer : gson.toJson(answer)).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
        });
    }

    private static Map<String, String> parseForm(HttpExchange exchange, String body) {
        Map<String, String> form = new HashMap<>();
        form.put("precise", exchange.getRequestHeaders().getFirst("precise")); // the tasks call's header
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.startsWith("application/x-www-form-urlencoded")) return form;
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }
}
