/*
 * SchoolBackend: a stand-in for the school management app's backend server, for tests and
 * local runs. It serves the requests the Android app calls (under /public/api/), computing every
 * answer from seed.json (loaded from the class path) and from what was posted, kept in memory.
 * It binds 127.0.0.1 only. Uses the JDK's com.sun.net.httpserver and Gson; nothing else.
 */
package schoolbackend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class SchoolBackend {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final String PREFIX = "/public/api/";

    private record Reply(int status, String type, String body) {}
    private record Rating(String studentId, String courseId, String month, String year, String date, String performance) {}
    private record Attendance(String studentId, String classId, String date, String month, String year, boolean present) {}
    private record Notice(String id, String title, String details, String publishedAt, String classId) {}
    private record Comment(String name, String comment) {}

    private final List<JsonObject> teachers, classes, students, courses, exams, marks;
    private final List<Notice> notices = new ArrayList<>();
    private final List<Rating> ratings = new ArrayList<>();
    private final List<Attendance> attendance = new ArrayList<>();
    private final List<Comment> comments = new ArrayList<>();
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private int nextNoticeId = 1;

    private SchoolBackend(JsonObject seed) {
        teachers = list(seed, "teachers");
        classes = list(seed, "classes");
        students = list(seed, "students");
        courses = list(seed, "courses");
        exams = list(seed, "exams");
        marks = list(seed, "marks");
        for (JsonObject n : list(seed, "notices")) {
            notices.add(new Notice(str(n, "id"), str(n, "title"), str(n, "details"), str(n, "published_at"), str(n, "class_id")));
            try { nextNoticeId = Math.max(nextNoticeId, Integer.parseInt(str(n, "id")) + 1); } catch (NumberFormatException ignored) { }
        }
    }

    /** Starts a server on 127.0.0.1:port (0 = a free port) and returns its base URL. */
    public static String start(int port) {
        JsonObject seed;
        try (InputStream in = SchoolBackend.class.getResourceAsStream("/schoolbackend/seed.json")) {
            if (in == null) throw new IllegalStateException("/schoolbackend/seed.json not found on the class path");
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        SchoolBackend backend = new SchoolBackend(seed);
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", backend::handle);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
            return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080));
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply r;
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            synchronized (this) {
                r = route(ex, body);
            }
        } catch (RuntimeException e) {
            r = json(500, err("message", "Server error: " + e));
        }
        byte[] bytes = r.body().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", r.type());
        ex.sendResponseHeaders(r.status(), bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Reply route(HttpExchange ex, String body) {
        String path = ex.getRequestURI().getPath();
        if (!path.startsWith(PREFIX)) return notFound();
        String rest = path.substring(PREFIX.length());
        String[] p = rest.split("/", -1);
        boolean get = ex.getRequestMethod().equals("GET"), post = ex.getRequestMethod().equals("POST");
        Map<String, String> form = post ? parseForm(body) : Map.of();
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        boolean authed = auth != null && auth.startsWith("Bearer ") && tokens.contains(auth.substring(7).trim());

        if (post && rest.equals("login")) return login(form);
        if (get && rest.equals("backend/class")) return data("data", classList(null));
        if (get && at(p, 3, "backend", "course")) return data("data", courseList(p[2]));
        if (get && at(p, 3, "backend", "selectstudent")) return data("data", studentList(p[2]));
        if (get && (rest.equals("backend/exam/") || rest.equals("backend/exam"))) return data("data", examList());
        if (get && (rest.equals("backend/studentnotice/") || rest.equals("backend/studentnotice"))) return data("data", noticeList());
        if (get && at(p, 3, "backend", "studentattendancedetails")) return data("data", attendanceDetails(p[2]));
        if (get && at(p, 4, "backend", "studentperformancedetails")) return data("data", performanceDetails(p[2], p[3]));
        if (get && at(p, 5, "backend", "viewresult")) return new Reply(200, "text/html; charset=utf-8", result(p[2], p[3], p[4]));
        if (post && rest.equals("backend/commentbox/store")) return comment(form);

        boolean bearer = (get && rest.equals("backend/performance/classes"))
                || (get && at(p, 4, "backend", "performance", "courses"))
                || (get && at(p, 5, "backend", "performance", "allstudents"))
                || (post && rest.equals("backend/performance/takeperformance"))
                || (post && rest.equals("backend/notice/create"))
                || (get && (rest.equals("backend/notice/") || rest.equals("backend/notice")))
                || (get && at(p, 4, "backend", "attendance", "classes"))
                || (get && at(p, 4, "backend", "attendance", "allstudents"))
                || (post && rest.equals("backend/attendance/takeattendance"));
        if (!bearer) return notFound();
        if (!authed) return json(401, err("message", "Unauthenticated."));

        if (rest.equals("backend/performance/classes")) return data("classes", classList(null));
        if (at(p, 4, "backend", "performance", "courses")) return data("courses", courseList(p[3]));
        if (at(p, 5, "backend", "performance", "allstudents")) return data("Data", performanceStudents(p[3], p[4]));
        if (rest.equals("backend/performance/takeperformance")) return takePerformance(form);
        if (rest.equals("backend/notice/create")) return createNotice(form);
        if (p.length >= 2 && p[1].equals("notice")) return data("data", noticeList());
        if (at(p, 4, "backend", "attendance", "classes")) return data("classes", classList(teacherClasses(p[3])));
        if (at(p, 4, "backend", "attendance", "allstudents")) return data("Data", attendanceStudents(p[3]));
        return takeAttendance(form);
    }

    // ---- handlers ----

    private Reply login(Map<String, String> form) {
        String email = form.get("email"), password = form.get("password");
        if (blank(email) || blank(password)) return json(200, err("error_msg", "Email and password are required"));
        for (JsonObject t : teachers) {
            if (email.equals(str(t, "email")) && password.equals(str(t, "password"))) {
                String token = UUID.randomUUID().toString();
                tokens.add(token);
                JsonObject tok = new JsonObject();
                tok.addProperty("token", token);
                JsonObject out = new JsonObject();
                out.addProperty("error", false);
                out.add("token", tok);
                out.add("user", obj("id", str(t, "user_id"), "email", str(t, "email"), "name", str(t, "name"), "teacher_id", str(t, "id")));
                return json(200, out);
            }
        }
        return json(200, err("error_msg", "Login credentials are wrong. Please try again!"));
    }

    private JsonArray classList(List<String> only) {
        JsonArray a = new JsonArray();
        for (JsonObject c : classes) {
            if (only == null || only.contains(str(c, "id"))) a.add(obj("id", str(c, "id"), "title", str(c, "title")));
        }
        return a;
    }

    private List<String> teacherClasses(String teacherId) {
        List<String> ids = new ArrayList<>();
        for (JsonObject t : teachers) {
            if (teacherId.equals(str(t, "id")) && t.has("class_ids")) {
                for (JsonElement e : t.getAsJsonArray("class_ids")) ids.add(e.getAsString());
            }
        }
        return ids;
    }

    private JsonArray courseList(String classId) {
        JsonArray a = new JsonArray();
        for (JsonObject c : courses) {
            if (classId.equals(str(c, "class_id"))) a.add(obj("id", str(c, "id"), "course_name", str(c, "course_name"), "course_class_id", str(c, "class_id")));
        }
        return a;
    }

    private JsonArray studentList(String classId) {
        JsonArray a = new JsonArray();
        for (JsonObject s : students) {
            if (classId.equals(str(s, "class_id"))) a.add(obj("id", str(s, "id"), "name", str(s, "name"), "class_roll", str(s, "class_roll"), "class_id", str(s, "class_id")));
        }
        return a;
    }

    private JsonArray examList() {
        JsonArray a = new JsonArray();
        for (JsonObject e : exams) a.add(obj("id", str(e, "id"), "year", str(e, "year"), "exam_title", str(e, "exam_title")));
        return a;
    }

    private JsonArray performanceStudents(String classId, String courseId) {
        JsonArray a = new JsonArray();
        for (JsonObject s : students) {
            if (!classId.equals(str(s, "class_id"))) continue;
            String status = "none";
            for (Rating r : ratings) if (r.studentId().equals(str(s, "id")) && r.courseId().equals(courseId)) status = r.performance();
            a.add(obj("id", str(s, "id"), "name", str(s, "name"), "roll", str(s, "class_roll"), "class_id", classId, "course_id", courseId, "status", status));
        }
        return a;
    }

    private JsonArray attendanceStudents(String classId) {
        JsonArray a = new JsonArray();
        for (JsonObject s : students) {
            if (!classId.equals(str(s, "class_id"))) continue;
            String status = "none";
            for (Attendance r : attendance) if (r.studentId().equals(str(s, "id"))) status = r.present() ? "present" : "absent";
            a.add(obj("id", str(s, "id"), "name", str(s, "name"), "roll", str(s, "class_roll"), "class_id", classId, "status", status));
        }
        return a;
    }

    private Reply takePerformance(Map<String, String> form) {
        String courseId = form.get("course_id");
        if (blank(courseId) || blank(form.get("data"))) return json(200, err("message", "course_id and data are required"));
        List<JsonObject> rows = rows(form.get("data"));
        if (rows == null) return json(200, err("message", "data must be a JSON array of objects"));
        for (JsonObject row : rows) {
            if (str(row, "id") == null || str(row, "performance") == null) return json(200, err("message", "Every row needs an id and a performance"));
        }
        for (JsonObject row : rows) {
            ratings.add(new Rating(str(row, "id"), courseId, form.getOrDefault("month", ""), form.getOrDefault("year", ""),
                    form.getOrDefault("date", ""), str(row, "performance")));
        }
        JsonObject out = new JsonObject();
        out.addProperty("error", false);
        out.addProperty("Performance", "Performance stored for " + rows.size() + " students");
        return json(200, out);
    }

    private Reply takeAttendance(Map<String, String> form) {
        String classId = form.get("class_id");
        if (blank(classId) || blank(form.get("data"))) return json(200, err("message", "class_id and data are required"));
        List<JsonObject> rows = rows(form.get("data"));
        if (rows == null) return json(200, err("message", "data must be a JSON array of objects"));
        for (JsonObject row : rows) {
            if (str(row, "id") == null) return json(200, err("message", "Every row needs an id"));
        }
        for (JsonObject row : rows) {
            JsonElement c = row.get("isChecked");
            boolean present = c != null && c.isJsonPrimitive() && c.getAsBoolean();
            attendance.add(new Attendance(str(row, "id"), classId, form.getOrDefault("date", ""), form.getOrDefault("month", ""),
                    form.getOrDefault("year", ""), present));
        }
        return json(200, ok("Attendance stored for " + rows.size() + " students"));
    }

    private JsonArray attendanceDetails(String studentId) {
        Map<String, int[]> groups = new LinkedHashMap<>();
        for (Attendance r : attendance) {
            if (!r.studentId().equals(studentId)) continue;
            int[] n = groups.computeIfAbsent(r.year() + "\n" + r.month(), k -> new int[2]);
            n[0]++;
            if (r.present()) n[1]++;
        }
        return groupRows(groups, "total_present");
    }

    private JsonArray performanceDetails(String studentId, String courseId) {
        Map<String, int[]> groups = new LinkedHashMap<>();
        for (Rating r : ratings) {
            if (!r.studentId().equals(studentId) || !r.courseId().equals(courseId)) continue;
            int[] n = groups.computeIfAbsent(r.year() + "\n" + r.month(), k -> new int[2]);
            n[0]++;
            if (r.performance().equals("good") || r.performance().equals("very good")) n[1]++;
        }
        return groupRows(groups, "total_good");
    }

    private static JsonArray groupRows(Map<String, int[]> groups, String countKey) {
        JsonArray a = new JsonArray();
        groups.forEach((k, n) -> {
            String[] ym = k.split("\n", -1);
            a.add(obj("year", ym[0], "month", ym[1], "total_class", String.valueOf(n[0]), countKey, String.valueOf(n[1])));
        });
        return a;
    }

    private Reply createNotice(Map<String, String> form) {
        String title = form.get("title"), details = form.get("details"), publishedAt = form.get("published_at");
        if (blank(title) || blank(details) || blank(publishedAt)) return json(200, err("message", "Title, details and published_at are required"));
        String classId = blank(form.get("class_id")) ? null : form.get("class_id");
        if (classId != null && find(classes, "id", classId) == null) return json(200, err("message", "No class with id " + classId));
        notices.add(new Notice(String.valueOf(nextNoticeId++), title, details, publishedAt, classId));
        return json(200, ok("Notice created"));
    }

    private JsonArray noticeList() {
        JsonArray a = new JsonArray();
        for (int i = notices.size() - 1; i >= 0; i--) {
            Notice n = notices.get(i);
            // A notice is kept with its class's id and listed with that class's title, which the app shows.
            String classTitle = n.classId() == null ? null : str(find(classes, "id", n.classId()), "title");
            a.add(obj("id", n.id(), "title", n.title(), "details", n.details(), "published_at", n.publishedAt(), "class_id", classTitle));
        }
        return a;
    }

    private String result(String classId, String studentId, String examId) {
        JsonObject student = find(students, "id", studentId), exam = find(exams, "id", examId), cls = find(classes, "id", classId);
        if (student == null || exam == null || cls == null || !classId.equals(str(student, "class_id"))) {
            return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Result</title></head><body><p>No result found</p></body></html>";
        }
        StringBuilder rows = new StringBuilder();
        double sum = 0, sumTotal = 0;
        for (JsonObject c : courses) {
            if (!classId.equals(str(c, "class_id"))) continue;
            String got = "-", total = "-";
            for (JsonObject m : marks) {
                if (studentId.equals(str(m, "student_id")) && str(c, "id").equals(str(m, "course_id")) && examId.equals(str(m, "exam_id"))) {
                    got = str(m, "marks");
                    total = str(m, "total");
                    sum += m.get("marks").getAsDouble();
                    sumTotal += m.get("total").getAsDouble();
                }
            }
            rows.append("<tr><td>").append(esc(str(c, "course_name"))).append("</td><td>").append(esc(got))
                .append("</td><td>").append(esc(total)).append("</td></tr>\n");
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Result</title></head><body>\n"
                + "<h2>" + esc(str(student, "name")) + "</h2>\n"
                + "<p>Class: " + esc(str(cls, "title")) + "</p>\n"
                + "<p>Exam: " + esc(str(exam, "exam_title")) + " " + esc(str(exam, "year")) + "</p>\n"
                + "<table border=\"1\">\n<tr><th>Course</th><th>Marks</th><th>Total</th></tr>\n" + rows
                + "<tr><th>Total</th><th>" + num(sum) + "</th><th>" + num(sumTotal) + "</th></tr>\n</table>\n</body></html>";
    }

    private Reply comment(Map<String, String> form) {
        String name = form.get("name"), text = form.get("comment");
        if (blank(name) || blank(text)) return json(200, err("message", "Name and comment are required"));
        comments.add(new Comment(name, text));
        return json(200, ok("Thank you, your comment has been received"));
    }

    // ---- helpers ----

    private static boolean at(String[] p, int n, String... prefix) {
        if (p.length != n) return false;
        for (int i = 0; i < n; i++) {
            if (i < prefix.length ? !p[i].equals(prefix[i]) : p[i].isEmpty()) return false;
        }
        return true;
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> m = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            String[] kv = pair.split("=", 2);
            m.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return m;
    }

    /** Parses a JSON array of objects; null if it is not one. */
    private static List<JsonObject> rows(String data) {
        try {
            JsonElement e = JsonParser.parseString(data);
            if (!e.isJsonArray()) return null;
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement row : e.getAsJsonArray()) {
                if (!row.isJsonObject()) return null;
                out.add(row.getAsJsonObject());
            }
            return out;
        } catch (RuntimeException ex) {
            return null;
        }
    }

    private static List<JsonObject> list(JsonObject seed, String key) {
        List<JsonObject> out = new ArrayList<>();
        if (seed.has(key)) for (JsonElement e : seed.getAsJsonArray(key)) out.add(e.getAsJsonObject());
        return out;
    }

    private static JsonObject find(List<JsonObject> items, String key, String value) {
        for (JsonObject o : items) if (value.equals(str(o, key))) return o;
        return null;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static JsonObject obj(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        return o;
    }

    private static JsonObject err(String key, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", true);
        o.addProperty(key, message);
        return o;
    }

    private static JsonObject ok(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", false);
        o.addProperty("message", message);
        return o;
    }

    private static Reply data(String key, JsonArray items) {
        JsonObject o = new JsonObject();
        o.add(key, items);
        return json(200, o);
    }

    private static Reply json(int status, JsonObject body) {
        return new Reply(status, "application/json; charset=utf-8", GSON.toJson(body));
    }

    private static Reply notFound() {
        return json(404, err("message", "Not found"));
    }

    private static String num(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
