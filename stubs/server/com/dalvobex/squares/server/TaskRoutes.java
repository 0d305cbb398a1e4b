/*
 * Part of the rewards server stand-in (see RewardsServer): the task, task-done, remuneration,
 * recharge, history and team routes. Each user's state is kept in User.data: "done" (levelNo ->
 * "true" or "reject"), "balance" (points) and "withdraws" (the withdraw requests).
 */
package com.dalvobex.squares.server;

import com.dalvobex.squares.server.RewardsServer.User;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class TaskRoutes {

    /** The key the native-lib stand-in gives BonusTask.encrypt(), that scrambles the "precise" header. */
    static final String TASK_KEY = "standin-task-key";
    static final String APP_SIZE = "4.2 MB";
    /** The stand-in's task list, each task with the fields of task_data1.TaskList; levelNo is its id. */
    public static final List<Map<String, Object>> TASKS = new ArrayList<>();

    static {
        task(1, "Visit our site", "Visit", "Click", "ADMob", 5, 10, "https://example.com/", "Keep the page open until the count ends.");
        task(2, "Watch an ad", "Visit", "Impression", "FB", 3, 5, "https://example.org/", "Watch the ad, then stay on the page.");
        task(3, "Install the app", "Install", "Install", "ADMob", 10, 50, "market://details?id=com.example.partner", "Install the app from the store.");
    }

    private TaskRoutes() {
    }

    private static void task(int levelNo, String name, String taskOn, String adsTask, String adType, int seconds, int point, String url, String text) {
        Map<String, Object> task = new LinkedHashMap<>();
        task.put("levelNo", levelNo);
        task.put("taskName", name);
        task.put("taskOn", taskOn);
        task.put("adsTask", adsTask);
        task.put("adType", adType);
        task.put("seconds", seconds);
        task.put("point", point);
        task.put("url", url);
        task.put("taskString", text);
        TASKS.add(task);
    }

    static void register(RewardsServer server) {
        server.route("tasks", (form, body) -> {
            User user = user(server, body);
            if (user == null || !scramble(user.mobile).equals(form.get("precise"))) return Map.of();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> task : TASKS) {
                Map<String, Object> copy = new LinkedHashMap<>(task);
                copy.put("username", user.mobile);
                copy.put("isDone", done(user).getOrDefault("" + task.get("levelNo"), "false"));
                list.add(copy);
            }
            return Map.of("taskList", list, "appSize", APP_SIZE);
        });
        server.route("taskdone", (form, body) -> {
            User user = user(server, body);
            if (user == null) return Map.of("ex", "01");
            String level = "" + server.gson.fromJson(body, Map.class).get("levelNo");
            Map<String, Object> task = TASKS.stream().filter(t -> level.equals("" + t.get("levelNo"))).findFirst().orElse(null);
            if (task == null) return Map.of("success", "false", "msg", "No such task");
            if (done(user).containsKey(level)) return Map.of("success", "false", "msg", "This task is already done");
            done(user).put(level, "true");
            user.data.put("balance", balance(user) + (Integer) task.get("point"));
            return Map.of("success", "true", "msg", "Task done: +" + task.get("point") + " points", "totalEarn", "" + balance(user));
        });
        server.route("remuneration", (form, body) -> {
            User user = user(server, body);
            if (user == null) return Map.of("ex", "01");
            return Map.of("success", "true", "totalEarn", "" + balance(user),
                    "msg", "Recharge up to " + balance(user) + " points to your mobile number " + user.mobile + ".");
        });
        server.route("recharge", (form, body) -> {
            User user = user(server, body);
            if (user == null) return Map.of("success", "false", "msg", "Please log in again");
            long amount;
            try {
                amount = Long.parseLong("" + server.gson.fromJson(body, Map.class).get("enamt"));
            } catch (NumberFormatException e) {
                amount = -1;
            }
            if (amount <= 0 || amount > balance(user)) {
                return Map.of("success", "false", "msg", "Enter an amount from 1 to your balance of " + balance(user));
            }
            user.data.put("balance", balance(user) - amount);
            withdraws(user).add(new HashMap<>(Map.of("requestDate", new SimpleDateFormat("dd-MM-yyyy").format(new Date()),
                    "mobileNumber", user.mobile, "withDrawAmt", "" + amount, "isWithdraw", "false")));
            return Map.of("success", "true", "msg", "Your recharge of " + amount + " to " + user.mobile + " is pending");
        });
        server.route("history", (form, body) -> {
            User user = user(server, body);
            return user == null ? Map.of("ex", "01") : Map.of("wlist", withdraws(user));
        });
        server.route("group", (form, body) -> {
            User user = user(server, body);
            if (user == null) return Map.of("ex", "01");
            List<Map<String, String>> team = new ArrayList<>();
            for (User child : server.users) {
                if (!user.refCode.equals(child.refBy)) continue;
                long count = server.users.stream().filter(u -> child.refCode.equals(u.refBy)).count();
                team.add(Map.of("username", child.mobile, "firstName", child.name, "childCount", "" + count));
            }
            return Map.of("child", team);
        });
    }

    /** The user named by the JSON body's "uid", or null. */
    private static User user(RewardsServer server, String body) {
        Map<?, ?> json = server.gson.fromJson(body, Map.class);
        return json == null ? null : server.findBy("" + json.get("uid"), true);
    }

    /** The app's AppConfig.scrambleText(mobile, key): the text XORed with the key, in Base64. */
    static String scramble(String mobile) {
        byte[] bytes = mobile.getBytes(StandardCharsets.UTF_8);
        byte[] key = TASK_KEY.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < bytes.length; i++) bytes[i] ^= key[i % key.length];
        return Base64.getEncoder().encodeToString(bytes);
    }

    @SuppressWarnings("unchecked")
    public static Map<String, String> done(User user) {
        return (Map<String, String>) user.data.computeIfAbsent("done", k -> new HashMap<String, String>());
    }

    public static long balance(User user) {
        return (Long) user.data.getOrDefault("balance", 0L);
    }

    @SuppressWarnings("unchecked")
    public static List<Map<String, String>> withdraws(User user) {
        return (List<Map<String, String>>) user.data.computeIfAbsent("withdraws", k -> new ArrayList<Map<String, String>>());
    }
}
