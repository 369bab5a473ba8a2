/*
 * Stand-in replacement of the app's SOAP web service ETWebService, for running and testing the app
 * here (the real service cannot be had). Not the real service and not part of the app.
 *
 * It answers SOAP 1.1 POSTs whose URI path ends in /ETWebService, also in the absolute-URI form a
 * client sends through an HTTP proxy (the app's host names reach it via http.proxyHost=127.0.0.1 and
 * http.proxyPort=<port>). The operation is the SOAP body element's local name, its one parameter's
 * text is the JSON request, and the answer is
 *   <ns2:OPResponse xmlns:ns2="http://webservicepackage/"><return>JSON</return></ns2:OPResponse>.
 * Every answer is computed from a JSON data file (see data.json and its description in the
 * loadData comment below) plus what createCompany and addDevice add, which is kept in memory only.
 *
 * Standalone: java etwebservice.EtWebService data.json [port, default 8089; 0 = any free port]
 * In tests:   EtWebService s = EtWebService.start(json text, 0); s.getPort(); s.stop();
 * Only the JDK and org.json are used.
 */
package etwebservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.xml.parsers.DocumentBuilderFactory;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class EtWebService {
    public static final String NAMESPACE = "http://webservicepackage/";
    public static final String SIGNUP_OK = "Your Signup for Employee Tracking Services Succeeded<hr><br>"
            + "Please check your mail box and follow the instructions accordingly to use Services.";
    public static final String NO_RECORDS = "No Records Found";
    private static final Pattern TODAY = Pattern.compile("^TODAY([+-]\\d+)?(?=$| )");
    private static final Pattern TIMESTAMP = Pattern.compile("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}");

    private final JSONArray companies;
    private final HttpServer server;
    private final ExecutorService pool;
    private JSONObject lastCreated;
    private volatile boolean verbose;

    /** A request the service refuses: its message becomes the answer's ErrDtls / response text. */
    private static final class Refused extends Exception {
        private static final long serialVersionUID = 1L;
        Refused(String message) { super(message); }
    }

    // ------------------------------------------------------------------ API for tests and main

    /** Loads the JSON data file and starts serving on 127.0.0.1:port (0 = a free port). */
    public EtWebService(File dataFile, int port) throws IOException, JSONException {
        this(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8), port);
    }

    /** Loads the JSON data text and starts serving on 127.0.0.1:port (0 = a free port). */
    public EtWebService(String dataJson, int port) throws IOException, JSONException {
        companies = loadData(dataJson, LocalDate.now());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "ETWebService-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
    }

    public static EtWebService start(String dataJson, int port) throws IOException, JSONException {
        return new EtWebService(dataJson, port);
    }

    public int getPort() { return server.getAddress().getPort(); }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** Logs one line per call on System.out (main turns it on). */
    public void setVerbose(boolean verbose) { this.verbose = verbose; }

    /** CmpCD, AdminID, AdminPW, CmpName, EmailId of the last company createCompany made; null if none. */
    public synchronized JSONObject lastCreatedCompany() {
        try {
            return lastCreated == null ? null : new JSONObject(lastCreated.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: java etwebservice.EtWebService <data.json> [port (default 8089)]");
            System.exit(2);
        }
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8089;
        EtWebService service = new EtWebService(new File(args[0]), port);
        service.setVerbose(true);
        System.out.println("ETWebService stand-in listening on http://127.0.0.1:" + service.getPort() + "/ETWebService");
        Thread.currentThread().join();
    }

    // ------------------------------------------------------------------ data

    /*
     * Data file: {"companies": [ {CmpCD, AdminID, AdminPW, CmpName, UserName, MaxUsers, ServType, EmailId,
     *   MobNo, "employees": [{EmpId, EmpName, DevSNo, MobNo, EMailId}],
     *   "attendance": [{EmpID, AttDT, InTime, OutTime, InDev, OutDev}],
     *   "attLogs": [{EmpID, AttDT (yyyy-MM-dd HH:mm:ss), DevLoc, LatLongs "lat,lng"}],
     *   "activities": [{RecId, EmpID, ActDT, ActType, ActDesc, Place, LatLongs}],
     *   "leaves": [{EmpID, FromDT, ToDt, LeaveDays, LeaveType, LeaveReason, HalfDayStat, LeaveStatus}] } ]}
     * Employee names in answers come from "employees". Relative dates: any string value that starts with
     * TODAY, TODAY+n or TODAY-n (n days), alone or followed by a space (e.g. "TODAY-1 09:05:00"), has that
     * word replaced at load time by the local date yyyy-MM-dd.
     */
    static JSONArray loadData(String json, LocalDate today) throws JSONException {
        JSONObject root = new JSONObject(json);
        resolveDates(root, today);
        JSONArray list = root.optJSONArray("companies");
        return list != null ? list : new JSONArray();
    }

    private static Object resolveDates(Object v, LocalDate today) throws JSONException {
        if (v instanceof JSONObject) {
            JSONObject o = (JSONObject) v;
            List<String> keys = new ArrayList<>();
            for (Iterator<String> it = o.keys(); it.hasNext(); ) keys.add(it.next());
            for (String k : keys) o.put(k, resolveDates(o.get(k), today));
        } else if (v instanceof JSONArray) {
            JSONArray a = (JSONArray) v;
            for (int i = 0; i < a.length(); i++) a.put(i, resolveDates(a.get(i), today));
        } else if (v instanceof String) {
            Matcher m = TODAY.matcher((String) v);
            if (m.find()) {
                long days = m.group(1) == null ? 0 : Long.parseLong(m.group(1).replace("+", ""));
                return today.plusDays(days) + ((String) v).substring(m.end());
            }
        }
        return v;
    }

    private static JSONArray array(JSONObject company, String key) throws JSONException {
        JSONArray a = company.optJSONArray(key);
        if (a == null) {
            a = new JSONArray();
            company.put(key, a);
        }
        return a;
    }

    private static List<JSONObject> rows(JSONObject company, String key) throws JSONException {
        JSONArray a = array(company, key);
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) if (a.optJSONObject(i) != null) out.add(a.getJSONObject(i));
        return out;
    }

    private static String empName(JSONObject company, String empId) throws JSONException {
        for (JSONObject e : rows(company, "employees")) if (e.optString("EmpId").equals(empId)) return e.optString("EmpName");
        return "";
    }

    private static boolean isFor(String wanted, String empId) {
        return "ALL".equalsIgnoreCase(wanted) || wanted.equals(empId);
    }

    // ------------------------------------------------------------------ HTTP and SOAP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path == null || !path.endsWith("/ETWebService")) {
                send(ex, 404, "text/plain; charset=utf-8", "Not found: " + path + " (only .../ETWebService)");
                return;
            }
            if (!"POST".equalsIgnoreCase(ex.getRequestMethod())) {
                ex.getResponseHeaders().set("Allow", "POST");
                send(ex, 405, "text/plain; charset=utf-8", "ETWebService takes SOAP 1.1 POSTs");
                return;
            }
            String[] call;
            try {
                call = parseSoap(readAll(ex.getRequestBody()));
            } catch (Exception e) {
                send(ex, 500, "text/xml; charset=utf-8", fault("Client", "Malformed SOAP request: " + e.getMessage()));
                return;
            }
            String answer = call(call[0], call[1]);
            if (verbose) System.out.println("ETWebService " + call[0] + " " + call[1] + " -> " + answer);
            if (answer == null) {
                send(ex, 500, "text/xml; charset=utf-8", fault("Client", "Unknown operation " + call[0]));
            } else {
                send(ex, 200, "text/xml; charset=utf-8", envelope(call[0], answer));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/xml; charset=utf-8", fault("Server", String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Returns {operation local name, text of its first parameter ("" if none)}. */
    static String[] parseSoap(byte[] body) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        f.setExpandEntityReferences(false);
        Document doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(body));
        Element env = doc.getDocumentElement();
        if (!"Envelope".equals(env.getLocalName())) throw new IllegalArgumentException("no SOAP Envelope");
        Element soapBody = null;
        for (Element e = firstElement(env); e != null; e = nextElement(e)) {
            if ("Body".equals(e.getLocalName())) soapBody = e;
        }
        Element op = soapBody == null ? null : firstElement(soapBody);
        if (op == null) throw new IllegalArgumentException("no operation element in the SOAP Body");
        Element param = firstElement(op);
        return new String[] {op.getLocalName(), param == null ? "" : param.getTextContent()};
    }

    private static Element firstElement(Node parent) {
        Node n = parent.getFirstChild();
        while (n != null && n.getNodeType() != Node.ELEMENT_NODE) n = n.getNextSibling();
        return (Element) n;
    }

    private static Element nextElement(Node node) {
        Node n = node.getNextSibling();
        while (n != null && n.getNodeType() != Node.ELEMENT_NODE) n = n.getNextSibling();
        return (Element) n;
    }

    static String envelope(String op, String json) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<S:Envelope xmlns:S=\"http://schemas.xmlsoap.org/soap/envelope/\"><S:Body>"
                + "<ns2:" + op + "Response xmlns:ns2=\"" + NAMESPACE + "\"><return>" + xmlEscape(json)
                + "</return></ns2:" + op + "Response></S:Body></S:Envelope>";
    }

    static String fault(String code, String message) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<S:Envelope xmlns:S=\"http://schemas.xmlsoap.org/soap/envelope/\"><S:Body><S:Fault>"
                + "<faultcode>S:" + code + "</faultcode><faultstring>" + xmlEscape(message)
                + "</faultstring></S:Fault></S:Body></S:Envelope>";
    }

    static String xmlEscape(String s) {
        StringBuilder b = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': b.append("&amp;"); break;
                case '<': b.append("&lt;"); break;
                case '>': b.append("&gt;"); break;
                default:
                    if (c < 0x20 && c != '\t' && c != '\n' && c != '\r') b.append(' ');
                    else b.append(c);
            }
        }
        return b.toString();
    }

    // ------------------------------------------------------------------ operations

    /** The JSON answer of one call, or null for an unknown operation. */
    public synchronized String call(String op, String param) {
        try {
            if ("createCompany".equals(op)) return createCompany(param).toString();
            String wrapper = "checkAdminLD".equals(op) ? "AdminDtls"
                    : "addDevice".equals(op) || "getActivities".equals(op) ? "DeviceDtls" : "ReqDtls";
            if (!op.matches("checkAdminLD|getDashboardInfo|getEmployees|addDevice|getAttReport|getAttLog|getActivities|getLeavesInfo")) {
                return null;
            }
            JSONObject inner;
            try {
                JSONObject req = null;
                try {
                    req = new JSONObject(param).optJSONObject(wrapper);
                } catch (JSONException e) {
                    // answered below
                }
                if (req == null) throw new Refused("Invalid request: a JSON object with " + wrapper + " expected");
                JSONObject cmp = login(req);
                switch (op) {
                    case "checkAdminLD": inner = ok("UserDtls", new JSONObject().put("MaxUsers", cmp.optString("MaxUsers"))
                            .put("ServType", cmp.optString("ServType")).put("UserName", cmp.optString("UserName"))
                            .put("CmpName", cmp.optString("CmpName"))); break;
                    case "getDashboardInfo": inner = ok("DashboardInfo", dashboard(cmp)); break;
                    case "getEmployees": inner = employees(cmp); break;
                    case "addDevice": inner = addDevice(cmp, req); break;
                    case "getAttReport": inner = attReport(cmp, req); break;
                    case "getAttLog": inner = attLog(cmp, req); break;
                    case "getActivities": inner = activities(cmp, req); break;
                    default: inner = leaves(cmp, req); break;
                }
            } catch (Refused r) {
                inner = error(r.getMessage());
                if ("addDevice".equals(op)) inner = new JSONObject().put("Status", "Error").put("DevId", "")
                        .put("ErrDtls", new JSONArray().put(r.getMessage()));
            } catch (JSONException e) {
                inner = error("Invalid request: " + e.getMessage());
            }
            return new JSONObject().put("response", inner).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject ok(String key, Object value) throws JSONException {
        return new JSONObject().put("Status", "Ok").put(key, value);
    }

    private static JSONObject error(String reason) throws JSONException {
        return new JSONObject().put("Status", "Error").put("ErrDtls", new JSONArray().put(reason));
    }

    private static JSONObject list(String key, JSONArray rows) throws JSONException {
        return rows.length() == 0 ? error(NO_RECORDS) : ok(key, rows);
    }

    private JSONObject login(JSONObject req) throws JSONException, Refused {
        String code = req.optString("CmpCD").trim();
        for (int i = 0; i < companies.length(); i++) {
            JSONObject c = companies.getJSONObject(i);
            if (!c.optString("CmpCD").equalsIgnoreCase(code)) continue;
            if (c.optString("AdminID").equalsIgnoreCase(req.optString("AdminID").trim())
                    && c.optString("AdminPW").equals(req.optString("AdminPW"))) return c;
            throw new Refused("Invalid Admin ID or Password");
        }
        throw new Refused(code.isEmpty() ? "Company Code is required" : "Invalid Company Code " + code);
    }

    private static String need(JSONObject req, String... keys) throws Refused {
        for (String k : keys) {
            String v = req.optString(k, "").trim();
            if (!v.isEmpty()) return v;
        }
        throw new Refused(keys[0] + " is required");
    }

    /** yyyy-MM-dd of a date or timestamp value. */
    private static String day(JSONObject req, String key) throws Refused {
        String v = need(req, key);
        try {
            return LocalDate.parse(v.length() > 10 ? v.substring(0, 10) : v).toString();
        } catch (RuntimeException e) {
            throw new Refused("Invalid " + key + " " + v + " (yyyy-MM-dd expected)");
        }
    }

    /** yyyy-MM-dd HH:mm:ss of a timestamp value; a bare date means the start or the end of that day. */
    private static String timestamp(JSONObject req, String key, boolean end) throws Refused {
        String v = need(req, key);
        if (v.length() == 10) v += end ? " 23:59:59" : " 00:00:00";
        if (!TIMESTAMP.matcher(v).matches()) throw new Refused("Invalid " + key + " " + v + " (yyyy-MM-dd HH:mm:ss expected)");
        return v;
    }

    private static String dayOf(String value) {
        return value.length() >= 10 ? value.substring(0, 10) : value;
    }

    private static JSONObject dashboard(JSONObject cmp) throws JSONException {
        String today = LocalDate.now().toString();
        Set<String> present = new LinkedHashSet<>(), od = new LinkedHashSet<>();
        for (JSONObject a : rows(cmp, "attendance")) if (dayOf(a.optString("AttDT")).equals(today)) present.add(a.optString("EmpID"));
        for (JSONObject a : rows(cmp, "activities")) {
            if ("OD".equalsIgnoreCase(a.optString("ActType")) && dayOf(a.optString("ActDT")).equals(today)) od.add(a.optString("EmpID"));
        }
        int approved = 0, notApproved = 0;
        for (JSONObject l : rows(cmp, "leaves")) {
            if (dayOf(l.optString("FromDT")).compareTo(today) > 0 || dayOf(l.optString("ToDt")).compareTo(today) < 0) continue;
            if ("A".equalsIgnoreCase(l.optString("LeaveStatus"))) approved++;
            else if ("N".equalsIgnoreCase(l.optString("LeaveStatus"))) notApproved++;
        }
        JSONArray leaves = new JSONArray()
                .put(new JSONObject().put("LeaveStatus", "A").put("LeaveCount", String.valueOf(approved)))
                .put(new JSONObject().put("LeaveStatus", "N").put("LeaveCount", String.valueOf(notApproved)));
        return new JSONObject().put("EmpCount", String.valueOf(rows(cmp, "employees").size()))
                .put("AttCount", String.valueOf(present.size())).put("ODCount", String.valueOf(od.size()))
                .put("LeavesInfo", leaves);
    }

    private static JSONObject employees(JSONObject cmp) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject e : rows(cmp, "employees")) {
            out.put(new JSONObject().put("EmpId", e.optString("EmpId")).put("EmpName", e.optString("EmpName")));
        }
        return list("EmpList", out);
    }

    private JSONObject addDevice(JSONObject cmp, JSONObject req) throws JSONException, Refused {
        String serial = need(req, "DevSNo"), name = need(req, "CustName");
        for (int i = 0; i < companies.length(); i++) {
            for (JSONObject e : rows(companies.getJSONObject(i), "employees")) {
                if (serial.equalsIgnoreCase(e.optString("DevSNo"))) throw new Refused("Device " + serial + " is already registered");
            }
        }
        List<JSONObject> emps = rows(cmp, "employees");
        int max = cmp.optInt("MaxUsers", 0);
        if (emps.size() >= max) throw new Refused("New Device not allowed, the limit of " + max + " users is reached");
        long next = 1001;
        for (JSONObject e : emps) {
            try {
                next = Math.max(next, Long.parseLong(e.optString("EmpId")) + 1);
            } catch (NumberFormatException ignored) {
                // a non-numeric id does not take part in numbering
            }
        }
        String id = String.valueOf(next);
        array(cmp, "employees").put(new JSONObject().put("EmpId", id).put("EmpName", name).put("DevSNo", serial)
                .put("MobNo", req.optString("MobNo")).put("EMailId", req.optString("EMailId")));
        return new JSONObject().put("Status", "Ok").put("DevId", id).put("ErrDtls", new JSONArray());
    }

    private static JSONObject attReport(JSONObject cmp, JSONObject req) throws JSONException, Refused {
        String emp = need(req, "EmpID", "EmpId"), repFor = need(req, "RepFor");
        String from = day(req, "FromDT"), to = day(req, "ToDT");
        JSONArray out = new JSONArray();
        if ("P".equalsIgnoreCase(repFor)) {
            for (JSONObject a : rows(cmp, "attendance")) {
                String id = a.optString("EmpID"), d = dayOf(a.optString("AttDT"));
                if (!isFor(emp, id) || d.compareTo(from) < 0 || d.compareTo(to) > 0) continue;
                String in = a.optString("InTime");
                out.put(new JSONObject().put("EmpID", id).put("EmpName", empName(cmp, id)).put("AttDT", d)
                        .put("InTime", in).put("OutTime", a.optString("OutTime", in))
                        .put("InDev", a.optString("InDev")).put("OutDev", a.optString("OutDev")));
            }
        } else if ("A".equalsIgnoreCase(repFor)) {
            for (JSONObject e : rows(cmp, "employees")) {
                String id = e.optString("EmpId");
                if (!isFor(emp, id)) continue;
                boolean present = false;
                for (JSONObject a : rows(cmp, "attendance")) {
                    String d = dayOf(a.optString("AttDT"));
                    present |= id.equals(a.optString("EmpID")) && d.compareTo(from) >= 0 && d.compareTo(to) <= 0;
                }
                if (!present) out.put(new JSONObject().put("EmpID", id).put("EmpName", e.optString("EmpName")));
            }
        } else {
            throw new Refused("Invalid RepFor " + repFor + " (P or A expected)");
        }
        return list("AttArray", out);
    }

    private static JSONObject attLog(JSONObject cmp, JSONObject req) throws JSONException, Refused {
        String emp = need(req, "EmpID", "EmpId");
        String from = timestamp(req, "FromDT", false), to = timestamp(req, "ToDT", true);
        JSONArray out = new JSONArray();
        for (JSONObject l : rows(cmp, "attLogs")) {
            String id = l.optString("EmpID"), t = l.optString("AttDT");
            if (!isFor(emp, id) || t.compareTo(from) < 0 || t.compareTo(to) > 0) continue;
            out.put(new JSONObject().put("EmpID", id).put("EmpName", empName(cmp, id)).put("AttDT", t)
                    .put("DevLoc", l.optString("DevLoc")).put("LatLongs", l.optString("LatLongs")));
        }
        return list("AttArray", out);
    }

    private static JSONObject activities(JSONObject cmp, JSONObject req) throws JSONException, Refused {
        String dev = need(req, "DevID", "EmpID"), day = day(req, "ActDT");
        JSONArray out = new JSONArray();
        for (JSONObject a : rows(cmp, "activities")) {
            String id = a.optString("EmpID");
            if (!isFor(dev, id) || !dayOf(a.optString("ActDT")).equals(day)) continue;
            out.put(new JSONObject().put("RecId", a.optString("RecId")).put("EmpID", id).put("EmpName", empName(cmp, id))
                    .put("ActDT", a.optString("ActDT")).put("ActType", a.optString("ActType"))
                    .put("ActDesc", a.optString("ActDesc")).put("Place", a.optString("Place"))
                    .put("LatLongs", a.optString("LatLongs")));
        }
        return list("ActArray", out);
    }

    private static JSONObject leaves(JSONObject cmp, JSONObject req) throws JSONException, Refused {
        String emp = need(req, "EmpID", "EmpId"), from = day(req, "FromDT"), to = day(req, "ToDT");
        String status = need(req, "LeaveStatus");
        JSONArray out = new JSONArray();
        for (JSONObject l : rows(cmp, "leaves")) {
            String id = l.optString("EmpID"), f = dayOf(l.optString("FromDT")), t = dayOf(l.optString("ToDt"));
            if (!isFor(emp, id) || !status.equalsIgnoreCase(l.optString("LeaveStatus")) || f.compareTo(to) > 0 || t.compareTo(from) < 0) continue;
            out.put(new JSONObject().put("EmpID", id).put("EmpName", empName(cmp, id)).put("FromDT", f).put("ToDt", t)
                    .put("LeaveDays", l.optString("LeaveDays")).put("LeaveType", l.optString("LeaveType"))
                    .put("LeaveReason", l.optString("LeaveReason")).put("HalfDayStat", l.optString("HalfDayStat"))
                    .put("LeaveStatus", l.optString("LeaveStatus")));
        }
        return list("LeaveInfo", out);
    }

    /** Every answer, a refusal too, is {"response":["text"]}, the form RegisterActivity reads. */
    private JSONObject createCompany(String param) throws JSONException {
        String text;
        try {
            JSONObject d;
            try {
                d = new JSONObject(param).optJSONObject("CmpDtls");
            } catch (JSONException e) {
                d = null;
            }
            if (d == null) throw new Refused("Invalid request: CmpDtls object expected");
            String name = need(d, "CmpName"), email = need(d, "EmailId"), mobile = need(d, "MobNo");
            long next = 1001;
            for (int i = 0; i < companies.length(); i++) {
                JSONObject c = companies.getJSONObject(i);
                if (name.equalsIgnoreCase(c.optString("CmpName").trim())) throw new Refused("Company " + name + " is already registered");
                if (email.equalsIgnoreCase(c.optString("EmailId").trim())) throw new Refused("Email Id " + email + " is already registered");
                try {
                    next = Math.max(next, Long.parseLong(c.optString("CmpCD")) + 1);
                } catch (NumberFormatException ignored) {
                    // a non-numeric code does not take part in numbering
                }
            }
            String password = randomPassword();
            String contact = d.optString("ContPers", "").trim();
            JSONObject c = new JSONObject(d.toString()).put("CmpCD", String.valueOf(next)).put("AdminID", "admin")
                    .put("AdminPW", password).put("CmpName", name).put("EmailId", email).put("MobNo", mobile)
                    .put("UserName", contact.isEmpty() || contact.equals("NA") ? name : contact)
                    .put("MaxUsers", "5").put("ServType", "Trial");
            companies.put(c);
            lastCreated = new JSONObject().put("CmpCD", c.getString("CmpCD")).put("AdminID", "admin")
                    .put("AdminPW", password).put("CmpName", name).put("EmailId", email);
            System.out.println("ETWebService createCompany (stands in for the sign-up mail to " + email + "): CmpCD="
                    + c.getString("CmpCD") + " AdminID=admin AdminPW=" + password);
            text = SIGNUP_OK;
        } catch (Refused r) {
            text = r.getMessage();
        }
        return new JSONObject().put("response", new JSONArray().put(text));
    }

    private static String randomPassword() {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789";
        SecureRandom random = new SecureRandom();
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < 8; i++) b.append(chars.charAt(random.nextInt(chars.length())));
        return b.toString();
    }
}
