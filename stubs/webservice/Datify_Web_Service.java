/*
 * Small working replacement for the app's PHP web service (that server can't be had here): it
 * answers each endpoint the app calls, from what the app sends, with the data kept in memory.
 * Plain Java on the JDK's HTTP server, bound to loopback only.
 * Run it alone: mvn -q compile exec:java -Dexec.mainClass=webservice.Datify_Web_Service
 */
package webservice;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class Datify_Web_Service {
    static final String PATH = "/datify_webservice_v2/";
    static final String DEFAULT_DISTANCE = "100";
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static class User {
        String id, fb_id = "", email, pwd = "", fullname = "", dob = "", gender = "", lat = "0", lng = "0", devicetoken = "";
        String about_me = "", education = "", marital_status = "", interest = "", location = "", job_position = "";
        String height = "", weight = "", looking_for = "", distance = DEFAULT_DISTANCE, alerts = "1", cover_photo_link = "";
        final List<Photo> photos = new ArrayList<>();
    }

    static class Photo {
        String id, owner;
        boolean profile;
    }

    static class Message {
        String from, to, text, created;
    }

    private final HttpServer server;
    private final Gson gson = new Gson();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, byte[]> photo_files = new HashMap<>();
    private final Map<String, Photo> photos = new HashMap<>();
    private final Map<String, String> swipes = new HashMap<>();   // "from|to" -> S (like) or R (pass)
    private final Map<String, String> answers = new HashMap<>();  // "liker|me" -> A (accepted) or R (rejected)
    private final List<String[]> views = new ArrayList<>();       // {viewer, viewed, time}
    private final List<Message> messages = new ArrayList<>();
    private final List<String[]> feedbacks = new ArrayList<>();
    private int next_id = 1;

    public Datify_Web_Service(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH, this::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
    }

    /** The address the app takes as APIUrl.BASE_URL. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    public static void main(String[] args) throws IOException {
        Datify_Web_Service service = new Datify_Web_Service(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Datify web service at " + service.baseUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(PATH.length());
        byte[] body;
        String type = "application/json";
        int code = 200;
        synchronized (this) {
            if (name.startsWith("photos/") && photo_files.containsKey(name.substring(7).replace(".jpg", ""))) {
                body = photo_files.get(name.substring(7).replace(".jpg", ""));
                type = "image/jpeg";
            } else {
                Map<String, Object> answer;
                try {
                    answer = answer(name, form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
                } catch (RuntimeException e) {
                    answer = status(0, "Bad request: " + e);
                }
                if (answer == null) {
                    code = 404;
                    answer = status(0, "No such service");
                }
                body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            form.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return form;
    }

    static Map<String, Object> status(int status, String msg) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", status);
        answer.put("msg", msg);
        return answer;
    }

    private Map<String, Object> answer(String name, Map<String, String> f) {
        switch (name) {
            case "registration.php": return registration(f);
            case "normal_login.php": return normal_login(f);
            case "login.php": return fb_login(f);
            case "edit_profile.php": return edit_profile(f);
            case "view_profile.php": return view_profile(f);
            case "add_profile_image_video.php": return add_photo(f);
            case "set_profile_photo.php": return set_profile_photo(f);
            case "delete_profile_image_video.php": return delete_photo(f);
            case "get_filter_by_matches.php": return filtered_matches(f);
            case "user_search_filter.php": return search_filter(f);
            case "request_sent.php": return request_sent(f);
            case "get_request_sent_users.php": return request_list(f, true);
            case "get_invited_users.php": return request_list(f, false);
            case "request_accept_reject.php": return accept_reject(f);
            case "my_matches.php": return my_matches(f);
            case "recent_view.php": return recent_view(f);
            case "recent_view_list.php": return recent_view_list(f);
            case "send_message.php": return send_message(f);
            case "all_messages.php": return all_messages(f);
            case "chat_list.php": return chat_list(f);
            case "receice_message.php": return conversation(f);
            case "send_feedback.php": return feedback(f);
            case "forgot_password.php": return forgot_password(f);
            default: return null;
        }
    }

    // ---------- users and profiles ----------

    private static String value(Map<String, String> f, String key) {
        String value = f.get(key);
        return value == null ? "" : value.trim();
    }

    static String opposite(String gender) {
        return gender.equalsIgnoreCase("Male") ? "Female" : gender.equalsIgnoreCase("Female") ? "Male" : "";
    }

    static String age(String dob) {
        String[] parts = dob.split("-");
        if (parts.length != 3) return "";
        try {
            LocalDate birth = LocalDate.of(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
            return String.valueOf(Period.between(birth, LocalDate.now(ZoneOffset.UTC)).getYears());
        } catch (RuntimeException e) {
            return "";
        }
    }

    private String now() {
        return LocalDateTime.now(ZoneOffset.UTC).format(TIME);
    }

    private String photo_url(Photo photo) {
        return baseUrl() + "photos/" + photo.id + ".jpg";
    }

    private String profile_picture(User user) {
        for (Photo photo : user.photos) {
            if (photo.profile) return photo_url(photo);
        }
        return user.cover_photo_link.isEmpty() ? "" : user.cover_photo_link;
    }

    /** Every field the app's profile models read, under their JSON keys. */
    private Map<String, Object> profile(User user) {
        Map<String, Object> p = status(1, "Success");
        p.put("id", user.id);
        p.put("fb_id", user.fb_id);
        p.put("user_fb_id", user.fb_id);
        p.put("fullname", user.fullname);
        p.put("email", user.email);
        p.put("dob", user.dob);
        p.put("age", age(user.dob));
        p.put("gender", user.gender);
        p.put("marital_status", user.marital_status);
        p.put("height", user.height);
        p.put("weight", user.weight);
        p.put("about_me", user.about_me);
        p.put("education", user.education);
        p.put("interest", user.interest);
        p.put("location", user.location);
        p.put("job_position", user.job_position);
        p.put("looking_for", user.looking_for);
        p.put("distance", user.distance);
        p.put("alerts", user.alerts);
        p.put("profilepicture", profile_picture(user));
        p.put("cover_photo_link", user.cover_photo_link);
        return p;
    }

    private User new_user(String email) {
        User user = new User();
        user.id = String.valueOf(next_id++);
        user.email = email;
        users.put(email.toLowerCase(), user);
        return user;
    }

    private User user(String email) {
        return users.get(email.trim().toLowerCase());
    }

    private void locate(User user, Map<String, String> f) {
        if (!value(f, "lat").isEmpty()) user.lat = value(f, "lat");
        if (!value(f, "lng").isEmpty()) user.lng = value(f, "lng");
        if (f.containsKey("devicetoken")) user.devicetoken = value(f, "devicetoken");
    }

    /** Stores each Base64 JPEG of a "###"-joined list; the user's first photo becomes the profile photo. */
    private Photo add_photos(User user, String joined) {
        Photo last = null;
        for (String encoded : joined.split("###")) {
            if (encoded.trim().isEmpty()) continue;
            Photo photo = new Photo();
            photo.id = String.valueOf(next_id++);
            photo.owner = user.email;
            photo.profile = user.photos.isEmpty();
            photo_files.put(photo.id, Base64.getMimeDecoder().decode(encoded.trim()));
            photos.put(photo.id, photo);
            user.photos.add(photo);
            last = photo;
        }
        return last;
    }

    private Map<String, Object> registration(Map<String, String> f) {
        String email = value(f, "email");
        if (email.isEmpty() || value(f, "pwd").isEmpty()) return status(0, "E-mail and password are required");
        if (user(email) != null) return status(0, "E-mail already registered");
        User user = new_user(email);
        user.pwd = value(f, "pwd");
        user.fullname = value(f, "fullname");
        user.dob = value(f, "dob");
        user.gender = value(f, "gender");
        user.looking_for = opposite(user.gender);
        locate(user, f);
        add_photos(user, value(f, "profile_photo"));
        Map<String, Object> p = profile(user);
        p.put("msg", "Registered successfully");
        return p;
    }

    private Map<String, Object> normal_login(Map<String, String> f) {
        User user = user(value(f, "email"));
        if (user == null || user.pwd.isEmpty() || !user.pwd.equals(value(f, "pwd"))) return status(0, "Invalid e-mail or password");
        locate(user, f);
        Map<String, Object> p = profile(user);
        p.put("msg", "Logged in success");
        return p;
    }

    private Map<String, Object> fb_login(Map<String, String> f) {
        String fb_id = value(f, "fb_id");
        User user = null;
        for (User u : users.values()) {
            if (!fb_id.isEmpty() && fb_id.equals(u.fb_id)) user = u;
        }
        if (user == null) user = user(value(f, "email"));
        if (user == null) {
            user = new_user(value(f, "email"));
            user.fullname = value(f, "fullname");
            user.cover_photo_link = value(f, "profilepicture");
        }
        user.fb_id = fb_id;
        if (!value(f, "dob").isEmpty()) user.dob = value(f, "dob");
        if (!value(f, "gender").isEmpty()) {
            user.gender = value(f, "gender");
            user.looking_for = opposite(user.gender);
        }
        locate(user, f);
        Map<String, Object> p = profile(user);
        p.put("msg", user.dob.isEmpty() || user.gender.isEmpty() ? "Please update your gender and date of birth" : "Logged in success");
        return p;
    }

    private Map<String, Object> edit_profile(Map<String, String> f) {
        User user = user(value(f, "email_id"));
        if (user == null) return status(0, "User not found");
        if (!value(f, "about_me").isEmpty()) user.about_me = value(f, "about_me");
        if (!value(f, "education").isEmpty()) user.education = value(f, "education");
        if (!value(f, "marital_status").isEmpty()) user.marital_status = value(f, "marital_status");
        if (!value(f, "interest").isEmpty()) user.interest = value(f, "interest");
        if (!value(f, "location").isEmpty()) user.location = value(f, "location");
        if (!value(f, "job_position").isEmpty()) user.job_position = value(f, "job_position");
        if (!value(f, "weight").isEmpty()) user.weight = value(f, "weight");
        if (!value(f, "height").isEmpty()) user.height = value(f, "height");
        if (!value(f, "dob").isEmpty()) user.dob = value(f, "dob");
        if (!value(f, "gender").isEmpty()) {
            user.gender = value(f, "gender");
            if (user.looking_for.isEmpty()) user.looking_for = opposite(user.gender);
        }
        Map<String, Object> p = profile(user);
        p.put("msg", "Profile updated");
        return p;
    }

    private Map<String, Object> view_profile(Map<String, String> f) {
        User user = user(value(f, "email_id"));
        if (user == null) return status(0, "User not found");
        List<Map<String, Object>> files = new ArrayList<>();
        for (Photo photo : user.photos) {
            Map<String, Object> file = new LinkedHashMap<>();
            file.put("pro_file_id", photo.id);
            file.put("profile_file", photo_url(photo));
            file.put("file_type", "image");
            file.put("profile_photo_status", photo.profile ? "1" : "0");
            files.add(file);
        }
        Map<String, Object> p = profile(user);
        p.put("profile_files", files);
        return p;
    }

    private Map<String, Object> add_photo(Map<String, String> f) {
        User user = user(value(f, "email"));
        if (user == null) return status(0, "User not found");
        Photo photo = add_photos(user, value(f, "profile_photo"));
        if (photo == null) return status(0, "No image received");
        Map<String, Object> answer = status(1, "Uploaded successfully");
        answer.put("pro_file_id", photo.id);
        answer.put("profilepicture", photo_url(photo));
        answer.put("file_type", "image");
        return answer;
    }

    private Map<String, Object> set_profile_photo(Map<String, String> f) {
        User user = user(value(f, "email_id"));
        Photo chosen = photos.get(value(f, "pro_file_id"));
        if (user == null || chosen == null || !chosen.owner.equals(user.email)) return status(0, "Photo not found");
        for (Photo photo : user.photos) photo.profile = photo == chosen;
        return status(1, "Profile photo updated");
    }

    private Map<String, Object> delete_photo(Map<String, String> f) {
        Photo photo = photos.remove(value(f, "pro_file_id"));
        if (photo == null) return status(0, "Photo not found");
        User user = user(photo.owner);
        user.photos.remove(photo);
        photo_files.remove(photo.id);
        if (photo.profile && !user.photos.isEmpty()) user.photos.get(0).profile = true;
        return status(1, "Photo deleted");
    }

    // ---------- matching ----------

    /** Great-circle distance in km between two users' stored positions. */
    static double distance_km(User a, User b) {
        double lat1 = Math.toRadians(Double.parseDouble(a.lat)), lat2 = Math.toRadians(Double.parseDouble(b.lat));
        double dlat = lat2 - lat1, dlng = Math.toRadians(Double.parseDouble(b.lng) - Double.parseDouble(a.lng));
        double h = Math.pow(Math.sin(dlat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dlng / 2), 2);
        return 2 * 6371 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    private Map<String, Object> filtered_matches(Map<String, String> f) {
        User me = user(value(f, "email_id"));
        if (me == null) return status(0, "User not found");
        double max_km;
        try {
            max_km = Double.parseDouble(me.distance);
        } catch (NumberFormatException e) {
            max_km = Double.parseDouble(DEFAULT_DISTANCE);
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (User other : users.values()) {
            if (other == me || swipes.containsKey(me.email + "|" + other.email) || answers.containsKey(other.email + "|" + me.email)) continue;
            if (!me.looking_for.isEmpty() && !me.looking_for.equalsIgnoreCase(other.gender)) continue;
            double km = distance_km(me, other);
            if (km > max_km) continue;
            Map<String, Object> p = profile(other);
            p.put("distance_in_km", String.format(java.util.Locale.US, "%.1f", km));
            list.add(p);
        }
        if (list.isEmpty()) return status(0, "No profile found");
        Map<String, Object> answer = status(1, "Success");
        answer.put("email_id", me.email);
        answer.put("srch_looking_for", me.looking_for);
        answer.put("srch_distance", me.distance);
        answer.put("matches_list", list);
        return answer;
    }

    private Map<String, Object> search_filter(Map<String, String> f) {
        User user = user(value(f, "email_id"));
        if (user == null) return status(0, "User not found");
        user.looking_for = value(f, "looking_for");
        if (!value(f, "distance").isEmpty()) user.distance = value(f, "distance");
        user.alerts = value(f, "alerts");
        Map<String, Object> answer = status(1, "Filter updated");
        answer.put("fb_id", user.fb_id);
        answer.put("looking_for", user.looking_for);
        answer.put("distance", user.distance);
        answer.put("alerts", user.alerts);
        return answer;
    }

    private boolean liked(String from, String to) {
        return "S".equals(swipes.get(from + "|" + to));
    }

    private boolean matched(String a, String b) {
        return (liked(a, b) && liked(b, a)) || "A".equals(answers.get(a + "|" + b)) || "A".equals(answers.get(b + "|" + a));
    }

    private Map<String, Object> request_sent(Map<String, String> f) {
        User from = user(value(f, "from_id")), to = user(value(f, "to_id"));
        String swipe = value(f, "accept_status");
        if (from == null || to == null || !(swipe.equals("S") || swipe.equals("R"))) return status(0, "Invalid request");
        swipes.put(from.email + "|" + to.email, swipe);
        if (swipe.equals("R")) return status(1, "Passed");
        return status(1, matched(from.email, to.email) ? "It's a match" : "Request sent");
    }

    /** sent: whom the user liked who has not answered; else: who liked the user and is not answered yet. */
    private Map<String, Object> request_list(Map<String, String> f, boolean sent) {
        User me = user(value(f, "email_id"));
        if (me == null) return status(0, "User not found");
        List<Map<String, Object>> list = new ArrayList<>();
        for (User other : users.values()) {
            String liker = sent ? me.email : other.email, liked = sent ? other.email : me.email;
            if (liked(liker, liked) && !swipes.containsKey(liked + "|" + liker) && !answers.containsKey(liker + "|" + liked)) {
                Map<String, Object> p = profile(other);
                p.put("from_fb_id", other.fb_id);
                list.add(p);
            }
        }
        if (list.isEmpty()) return status(0, sent ? "No requests sent" : "No requests received");
        Map<String, Object> answer = status(1, "Success");
        answer.put(sent ? "request_sent_users_list" : "invited_list", list);
        return answer;
    }

    private Map<String, Object> accept_reject(Map<String, String> f) {
        String me = value(f, "from_id"), liker = value(f, "to_id"), answer = value(f, "accept_status");
        if (!liked(liker, me) || !(answer.equals("A") || answer.equals("R"))) return status(0, "No such request");
        answers.put(liker + "|" + me, answer);
        return status(1, answer.equals("A") ? "Request accepted" : "Request rejected");
    }

    private Map<String, Object> my_matches(Map<String, String> f) {
        User me = user(value(f, "email_id"));
        if (me == null) return status(0, "User not found");
        List<Map<String, Object>> list = new ArrayList<>();
        for (User other : users.values()) {
            if (other != me && matched(me.email, other.email)) {
                Map<String, Object> p = profile(other);
                p.put("distance_in_km", String.format(java.util.Locale.US, "%.1f", distance_km(me, other)));
                list.add(p);
            }
        }
        if (list.isEmpty()) return status(0, "No matches yet");
        Map<String, Object> answer = status(1, "Success");
        answer.put("my_matches_list", list);
        return answer;
    }

    private Map<String, Object> recent_view(Map<String, String> f) {
        if (user(value(f, "from_id")) == null || user(value(f, "to_id")) == null) return status(0, "User not found");
        views.add(new String[]{value(f, "from_id"), value(f, "to_id"), now()});
        return status(1, "Viewed");
    }

    private Map<String, Object> recent_view_list(Map<String, String> f) {
        String me = value(f, "email_id");
        Map<String, String> latest = new LinkedHashMap<>();
        for (String[] view : views) {
            if (view[1].equalsIgnoreCase(me)) latest.put(view[0], view[2]);
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, String> entry : latest.entrySet()) {
            Map<String, Object> p = profile(user(entry.getKey()));
            p.put("viewed_date", entry.getValue());
            list.add(p);
        }
        if (list.isEmpty()) return status(0, "Nobody viewed your profile yet");
        list.sort(Comparator.comparing((Map<String, Object> p) -> (String) p.get("viewed_date")).reversed());
        Map<String, Object> answer = status(1, "Success");
        answer.put("recent_views", list);
        return answer;
    }

    // ---------- chat ----------

    private Map<String, Object> chat_row(Message m, String from_key, String to_key) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put(from_key, m.from);
        row.put(to_key, m.to);
        row.put("chat_message", m.text);
        row.put("chat_date", m.created.substring(0, 10));
        row.put("chat_time", m.created.substring(11));
        row.put("created_date", m.created);
        return row;
    }

    private Map<String, Object> send_message(Map<String, String> f) {
        User from = user(value(f, "from_id")), to = user(value(f, "to_id"));
        if (from == null || to == null || value(f, "chat_message").isEmpty()) return status(0, "Message not sent");
        Message m = new Message();
        m.from = from.email;
        m.to = to.email;
        m.text = f.get("chat_message");
        m.created = now();
        messages.add(m);
        Map<String, Object> answer = chat_row(m, "from_id", "to_id");
        answer.putAll(status(1, "Message sent"));
        answer.put("to_user_name", to.fullname);
        answer.put("to_user_image", profile_picture(to));
        return answer;
    }

    private Map<String, Object> all_messages(Map<String, String> f) {
        String me = value(f, "email_id");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Message m : messages) {
            if (m.from.equalsIgnoreCase(me) || m.to.equalsIgnoreCase(me)) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("from_id", m.from);
                row.put("to_id", m.to);
                row.put("message", m.text);
                row.put("date", m.created.substring(0, 10));
                row.put("time", m.created.substring(11));
                row.put("created_date", m.created);
                row.put("read_status", "1");
                list.add(row);
            }
        }
        if (list.isEmpty()) return status(0, "No messages");
        Map<String, Object> answer = status(1, "Success");
        answer.put("total_msg", String.valueOf(list.size()));
        answer.put("all_chats", list);
        return answer;
    }

    private Map<String, Object> chat_list(Map<String, String> f) {
        String me = value(f, "email_id");
        Map<String, Message> last = new LinkedHashMap<>();
        for (Message m : messages) {
            if (m.from.equalsIgnoreCase(me)) last.put(m.to, m);
            else if (m.to.equalsIgnoreCase(me)) last.put(m.from, m);
        }
        List<Map<String, Object>> list = new ArrayList<>();
        List<Message> newest_first = new ArrayList<>(last.values());
        // messages are kept in the order they arrived
        newest_first.sort(Comparator.comparingInt((Message m) -> messages.indexOf(m)).reversed());
        for (Message m : newest_first) {
            boolean sent = m.from.equalsIgnoreCase(me);
            User other = user(sent ? m.to : m.from);
            Map<String, Object> row = chat_row(m, "from_id", "to_id");
            row.put("chat_user_id", other.email);
            row.put("chat_user_name", other.fullname);
            row.put("chat_user_photo", profile_picture(other));
            row.put("chat_status", sent ? "sent_msg" : "receive_msg");
            list.add(row);
        }
        if (list.isEmpty()) return status(0, "No messages");
        Map<String, Object> answer = status(1, "Success");
        answer.put("chat_user_list", list);
        return answer;
    }

    private Map<String, Object> conversation(Map<String, String> f) {
        String a = value(f, "from_id"), b = value(f, "to_id");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Message m : messages) {
            if ((m.from.equalsIgnoreCase(a) && m.to.equalsIgnoreCase(b)) || (m.from.equalsIgnoreCase(b) && m.to.equalsIgnoreCase(a))) {
                list.add(chat_row(m, "chat_from_fb_id", "chat_to_fb_id"));
            }
        }
        if (list.isEmpty()) return status(0, "No messages");
        Map<String, Object> answer = status(1, "Success");
        answer.put("from_fb_id", a);
        answer.put("to_fb_id", b);
        answer.put("chat_list", list);
        return answer;
    }

    // ---------- other ----------

    private Map<String, Object> feedback(Map<String, String> f) {
        if (value(f, "feedback").isEmpty()) return status(0, "Feedback is empty");
        feedbacks.add(new String[]{value(f, "email_id"), value(f, "feedback"), value(f, "rating"), value(f, "app_version")});
        return status(1, "Thanks for your feedback");
    }

    private Map<String, Object> forgot_password(Map<String, String> f) {
        User user = user(value(f, "email"));
        if (user == null) return status(0, "E-mail not registered");
        System.out.println("Datify web service: password reset mail for " + user.email);
        return status(1, "A link to reset your password has been sent to your e-mail");
    }
}
