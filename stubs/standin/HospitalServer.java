// Stand-in for the hospital's server that the app talks to (the jaitsign endpoints); not the real one.
// It serves its own small data on 127.0.0.1 and keeps the uploaded documents in memory.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static java.nio.charset.StandardCharsets.UTF_8;

public class HospitalServer {
    static final ZoneId SEOUL = ZoneId.of("Asia/Seoul");
    static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter FILED = DateTimeFormatter.ofPattern("yyyy-MM-dd_HH-mm-ss");

    // id, pw, 이름, 병원, 과, 병동, 의사코드, cst (999 이상은 관리자)
    static final String[][] USERS = {
        {"doctor1", "pass1234", "김의사", "스탠드인병원", "OS", "7W", "D001", "10"},
        {"nurse1", "nurse1234", "이간호", "스탠드인병원", "IM", "8W", "", "1"},
        {"admin", "admin999", "관리자", "스탠드인병원", "IM", "", "D900", "999"},
    };
    // 서식코드, 서식명, 버전
    static final String[][] FORMS = {
        {"CF001", "수술 동의서", "3"}, {"CF002", "마취 동의서", "2"},
        {"CF003", "개인정보 수집 이용 동의서", "1"}, {"CF004", "입원 서약서", "1"},
    };
    static final String[][] DEPTS = {{"", "전체"}, {"OS", "정형외과"}, {"GS", "일반외과"}, {"IM", "내과"}, {"NS", "신경외과"}, {"OB", "산부인과"}};
    static final String[][] WARDS = {{"", "전체"}, {"6W", "6병동"}, {"7W", "7병동"}, {"8W", "8병동"}};

    static final List<String> FIELDS = Arrays.asList("환자번호", "성명", "생년월일", "성별", "나이", "DEPT", "WARD", "ROOM", "의사", "진단명", "수술명", "보험구분", "PT_ADDRESS");
    static final String[][] PATIENTS = {
        {"00030001", "김하늘", "850312", "F", "39", "OS", "7W", "701 ", "정형의1", "무릎관절증", "Arthroscopy Rt knee", "11", "서울시 금천구"},
        {"00030002", "이바다", "620105", "M", "62", "GS", "7W", "703 ", "일반외과1", "담석증", "Laparoscopic cholecystectomy", "11", "부산 서구"},
        {"00030003", "박산", "900920", "M", "34", "IM", "8W", "802 ", "내과의1", "폐렴", "", "22", "대전 서구"},
        {"00030004", "최들", "711130", "F", "53", "NS", "6W", "605 ", "신경의1", "추간판장애", "Discectomy L4-5", "11", "광주 중구"},
        {"00030005", "정구름", "770707", "F", "47", "OB", "6W", "607 ", "산부1", "일반적 의학검사", "", "11", "울산 중구"},
    };
    // 탭 1 외래, 2 입원, 3 수술에 오른 환자 (마지막 환자는 어제 날짜)
    static final int[][] TAB_PATIENTS = {{0, 1, 2, 4}, {0, 1, 3}, {0, 3}};
    // 같은 값을 다른 이름으로 보이는 열
    static final Map<String, String> ALIASES = Map.of("진료과", "DEPT", "재원과", "DEPT", "수술과", "DEPT",
            "병동", "WARD", "호실", "ROOM", "DR_NAME", "의사", "집도의1", "의사");

    // 탭별 열 이름과 표시 여부 (middlelist_o, i, e, t, s)
    static final String[][] COLUMNS = {
        {"middlelist_o", "환자번호-성명-생년월일-진-임-처-진료과-성별-나이-의사-진료일-보험구분-진단명-수술명-JUMIN_NO-PT_BIRTHDAY-PT_ADDRESS-PT_PHONE-PT_HOME_PHONE-DEPT-WARD-DR_NAME-ROOM-PT_EMAIL",
            "1-1-1-0-0-0-1-1-1-1-1-1-1-0-0-0-0-0-0-0-0-0-0-0"},
        {"middlelist_i", "병동-호실-환자번호-성명-생년월일-진-임-처-재원과-성별-나이-의사-입원일-보험구분-진단명-수술명-JUMIN_NO-PT_BIRTHDAY-PT_ADDRESS-PT_PHONE-PT_HOME_PHONE-DEPT-WARD-DR_NAME-ROOM-PT_EMAIL",
            "1-1-1-1-1-0-0-0-1-1-1-1-1-1-1-0-0-0-0-0-0-0-0-0-0-0"},
        {"middlelist_e", "병동-호실-환자번호-성명-생년월일-임-처-수술일자-확정일자-집도의1-수술과-성별-나이-의사-입원/진료일-주치의1과목-집도의1전문-집도의1진료-집도의2-주치의2과목-집도의2전문-집도의2진료-IPDOPD-SURGEONID-보험구분-진단명-수술명-JUMIN_NO-PT_BIRTHDAY-PT_ADDRESS-PT_PHONE-PT_HOME_PHONE-DEPT-WARD-DR_NAME-ROOM-PT_EMAIL",
            "1-1-1-1-1-0-0-1-1-0-1-1-1-1-0-0-0-0-0-0-0-0-0-0-1-1-1-0-0-0-0-0-0-0-0-0-0"},
        {"middlelist_t", "환자번호-성명-생년월일-성별-나이-보험구분-서식명-작성타입-임시저장일시-저장여부-저장일시-파일위치-JUMIN_NO",
            "1-1-1-1-1-1-1-1-1-1-1-0-0"},
        {"middlelist_s", "환자번호-환자명-입원/외래-입원/진료일-진료과-병동-서식명-작성자-작성일시-서식지순번",
            "1-1-1-1-1-1-1-1-1-1"},
    };
    // 조회 조건(ptno, name, date, deptcode, wardcode)이 보는 열, 탭별
    static final Map<String, String[]> FILTER_KEYS = Map.of(
            "1", new String[]{"환자번호", "성명", "진료일", "DEPT", "WARD"},
            "2", new String[]{"환자번호", "성명", "입원일", "DEPT", "WARD"},
            "3", new String[]{"환자번호", "성명", "수술일자", "DEPT", "WARD"},
            "5", new String[]{"환자번호", "환자명", "작성일시", "진료과", "병동"});

    // 저장된 문서: 기록탭 행, 페이지 이미지("0","1",...), 녹음
    static final class Doc {
        final Map<String, String> row;
        JsonObject images, records;

        Doc(Map<String, String> row, JsonObject images, JsonObject records) {
            this.row = row;
            this.images = images;
            this.records = records;
        }
    }

    final Map<String, List<Map<String, String>>> patients = new HashMap<>();
    final List<Doc> docs = new ArrayList<>();
    HttpServer server;

    public void start() throws IOException {
        // 환자 날짜는 이 기기의 오늘 (앱의 날짜 선택과 같은 시간대)
        LocalDate today = LocalDate.now();
        for (int t = 0; t < 3; t++) {
            List<Map<String, String>> rows = new ArrayList<>();
            for (int n = 0; n < TAB_PATIENTS[t].length; n++) {
                String date = (n < TAB_PATIENTS[t].length - 1 ? today : today.minusDays(1)).toString();
                Map<String, String> row = new LinkedHashMap<>();
                for (String key : COLUMNS[t][1].split("-"))
                    row.put(key, value(PATIENTS[TAB_PATIENTS[t][n]], key, date));
                rows.add(row);
            }
            patients.put(String.valueOf(t + 1), rows);
        }
        for (int port = 8080; server == null; port++) {
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            } catch (IOException e) {
                if (port >= 8099) throw e;
            }
        }
        server.createContext("/jaitsign/", this::handle);
        server.start();
    }

    // 로그인 화면에 입력할 주소 (예: 127.0.0.1:8080)
    public String address() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    // 지금까지 저장된 문서의 기록탭 행
    public List<Map<String, String>> documents() {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Doc d : docs) rows.add(d.row);
        return rows;
    }

    static String value(String[] p, String key, String date) {
        key = ALIASES.getOrDefault(key, key);
        int i = FIELDS.indexOf(key);
        if (i >= 0) return p[i];
        switch (key) {
            case "진료일": case "입원일": case "수술일자": case "확정일자": case "입원/진료일": return date;
            case "JUMIN_NO": return p[2] + "-" + ("M".equals(p[3]) ? "1" : "2") + "000000";
            case "PT_BIRTHDAY": return "19" + p[2].substring(0, 2) + "-" + p[2].substring(2, 4) + "-" + p[2].substring(4);
            case "PT_PHONE": return "010-1234-" + p[0].substring(4);
            case "PT_EMAIL": return p[0] + "@mail.example";
            case "IPDOPD": return "I";
            case "SURGEONID": return "1001";
            default: return "";
        }
    }

    void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring("/jaitsign/".length());
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
            switch (path) {
                case "": reply(ex, 200, "{}"); break;   // 응답의 Date 헤더만 쓰인다
                case "login2": login(ex, JsonParser.parseString(body).getAsJsonObject()); break;
                case "initSet": initSet(ex, q); break;
                case "selMiddleList4": search(ex, q); break;
                case "DocSend2": case "DocSendimg": case "DocPreView": document(ex, path, contents(body)); break;
                default: reply(ex, 404, "{\"result\":\"없는 경로\"}");
            }
        } catch (RuntimeException e) {
            JsonObject out = new JsonObject();
            out.addProperty("result", "실패 - 요청을 읽지 못했습니다 (" + e + ")");
            reply(ex, 400, out.toString());
        }
    }

    void login(HttpExchange ex, JsonObject in) throws IOException {
        String[] u = user(str(in, "id"));
        if (u == null || !u[1].equals(str(in, "pw"))) {
            reply(ex, 401, "null");
            return;
        }
        JsonObject out = new JsonObject();
        out.addProperty("idnumber", u[0]);
        out.addProperty("name", u[2]);
        out.addProperty("hospital", u[3]);
        out.addProperty("deptcode", u[4]);
        out.addProperty("wardcode", u[5]);
        out.addProperty("drcode", u[6]);
        out.addProperty("cst", u[7]);
        out.addProperty("officecode", "H001");
        reply(ex, 200, out.toString());
    }

    void initSet(HttpExchange ex, Map<String, String> q) throws IOException {
        String[] u = user(q.get("id"));
        if (u == null) {
            reply(ex, 401, "null");
            return;
        }
        // 기기의 doc_save에 이미 있는 서식(코드_버전)은 formdata 없이 보낸다
        List<String> saved = Arrays.asList(q.getOrDefault("doc_save_files_yn", "").split(","));
        JsonObject out = new JsonObject();
        List<JsonObject> forms = new ArrayList<>();
        for (String[] f : FORMS) {
            JsonObject form = codeName(f[0], f[1]);
            form.addProperty("version", f[2]);
            if (!saved.contains(f[0] + "_" + f[2]))
                form.addProperty("formdata", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><form><form-info id=\"" + f[0] + "\" version=\"" + f[2] + "\">"
                        + f[1] + "</form-info><page no=\"1\"><field name=\"ptname\"/><field name=\"ptno\"/><field name=\"today\"/><sign name=\"patient_sign\"/></page></form>");
            forms.add(form);
        }
        out.add("bottomlist", json(forms));
        out.add("deptcode", codeNames(DEPTS));
        out.add("wardcode", codeNames(WARDS));
        out.add("initdata", codeNames(new String[][]{{"SERVER_IP_1", address()}, {"HOS_ADMIN_1", "admin"}}));
        out.addProperty("drcode", u[6]);
        for (String[] c : COLUMNS) {
            JsonObject list = new JsonObject();
            list.addProperty("colstr", c[1]);
            list.addProperty("visible", c[2]);
            out.add(c[0], list);
        }
        reply(ex, 200, out.toString());
    }

    void search(HttpExchange ex, Map<String, String> q) throws IOException {
        String tab = q.getOrDefault("tab", "");
        List<Map<String, String>> rows = tab.equals("5") ? documents() : patients.get(tab);
        if (rows == null) {
            reply(ex, 400, "[]");
            return;
        }
        String[] keys = FILTER_KEYS.get(tab);
        String[] wanted = {q.get("ptno"), q.get("name"), q.get("date"), q.get("deptcode"), q.get("wardcode")};
        List<Map<String, String>> found = new ArrayList<>();
        rows:
        for (Map<String, String> row : rows) {
            for (int i = 0; i < keys.length; i++) {
                String w = wanted[i], v = row.getOrDefault(keys[i], "");
                if (w == null || w.isEmpty()) continue;
                // 번호와 이름은 포함, 날짜는 앞부분(작성일시의 날짜), 과와 병동은 같은 코드
                if (i < 2 ? !v.contains(w) : i == 2 ? !v.startsWith(w) : !v.equals(w)) continue rows;
            }
            found.add(row);
        }
        reply(ex, 200, json(found).toString());
    }

    // DocSend2: 새 문서 저장, DocSendimg: 기록변경(서식지순번의 이미지 교체), DocPreView: 저장된 이미지
    void document(HttpExchange ex, String path, JsonObject contents) throws IOException {
        JsonObject info = JsonParser.parseString(str(contents, "formInfo")).getAsJsonObject();
        if (info.has("map") && info.get("map").isJsonObject())   // 미리보기는 선택한 행(Data)을 보낸다
            info = info.getAsJsonObject("map");
        Doc doc = null;
        for (Doc d : docs)
            if (d.row.get("서식지순번").equals(str(info, "서식지순번"))) doc = d;
        if (path.equals("DocPreView")) {
            reply(ex, 200, doc != null ? doc.images.toString() : "{\"result\":\"실패 - 해당 기록이 없습니다\"}");
            return;
        }
        JsonObject images = JsonParser.parseString(str(contents, "imgstr")).getAsJsonObject();
        String records = str(contents, "record_json");
        LocalDateTime at = LocalDateTime.now(SEOUL).withNano(0);
        String result;
        if (images.size() == 0 || !images.has("0")) {
            result = "실패 - 서식 이미지가 없습니다";
        } else if (path.equals("DocSendimg")) {
            if (doc == null) {
                result = "실패 - 해당 기록이 없습니다";
            } else {
                doc.images = images;
                doc.records = JsonParser.parseString(records.isEmpty() ? "{}" : records).getAsJsonObject();
                result = "성공 " + at.format(FILED);
            }
        } else if (str(info, "ptno").isEmpty()) {
            result = "실패 - 환자번호가 없습니다";
        } else {
            // 저장시각은 앱이 이 서버의 Date 헤더로 정한 save_date (없으면 지금)
            try {
                at = LocalDateTime.parse(str(info, "save_date"), SHOWN);
            } catch (RuntimeException e) { }
            String tab = str(info, "tab");
            Map<String, String> row = new LinkedHashMap<>();
            row.put("환자번호", str(info, "ptno"));
            row.put("환자명", str(info, "ptname"));
            row.put("입원/외래", tab.equals("tp_out") ? "외래" : tab.equals("tp_in") ? "입원" : "수술");
            row.put("입원/진료일", first(info, "oder_date", "admission_date", "surgery_date", "today"));
            row.put("진료과", str(info, "DEPT"));
            row.put("병동", first(info, "병동", "WARD"));
            row.put("서식명", str(info, "doc_name"));
            row.put("작성자", str(info, "writer"));
            row.put("작성일시", at.format(SHOWN));
            row.put("서식지순번", String.valueOf(docs.size() + 1));
            docs.add(new Doc(row, images, JsonParser.parseString(records.isEmpty() ? "{}" : records).getAsJsonObject()));
            result = "성공 " + at.format(FILED);
        }
        JsonObject out = new JsonObject();
        out.addProperty("result", result);
        reply(ex, 200, out.toString());
    }

    static String[] user(String id) {
        for (String[] u : USERS)
            if (u[0].equals(id)) return u;
        return null;
    }

    // 요청 본문 {"contents": "<JSON 문자열>"}
    static JsonObject contents(String body) {
        return JsonParser.parseString(str(JsonParser.parseString(body).getAsJsonObject(), "contents")).getAsJsonObject();
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static String first(JsonObject o, String... keys) {
        for (String k : keys)
            if (!str(o, k).isEmpty()) return str(o, k);
        return "";
    }

    static JsonObject codeName(String code, String name) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("name", name);
        return o;
    }

    static JsonElement codeNames(String[][] pairs) {
        List<JsonObject> list = new ArrayList<>();
        for (String[] p : pairs) list.add(codeName(p[0], p[1]));
        return json(list);
    }

    static JsonElement json(Object o) {
        return new com.google.gson.Gson().toJsonTree(o);
    }

    static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw != null)
            for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
            }
        return m;
    }

    static void reply(HttpExchange ex, int code, String json) throws IOException {
        byte[] b = json.getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }
}
