/*
 * The synchronized handle() counts each request, fires a pending failNext and checks the session
 * cookie and CSRF header. It then passes api/ calls, whose JSON body carries method, path, params,
 * content and region, to route(), and console-api calls to direct(). Both match paths with at(),
 * which leaves the * segments in a. Test methods share the same lock and maps, so a test can seed
 * data, drive the app and read the outcome back.
 */
package com.amazonaws.oneclick.host;

import static java.time.temporal.ChronoUnit.DAYS;
import static java.time.temporal.ChronoUnit.HOURS;
import static java.time.temporal.ChronoUnit.MONTHS;

import android.webkit.CookieManager;

import com.amazonaws.oneclick.BuildConfig;
import com.amazonaws.oneclick.OneClickApplication;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okio.Okio;

/**
 * Stand-in for the cloud console API (runs and tests only): an HTTPS server on 127.0.0.1 that keeps
 * devices, claims, projects, placements, button events, functions and blueprints in memory and
 * answers the app's wrapped (api/...) and direct (console-api/..., metadata.json, app/hello) calls.
 * get() starts it once per JVM and points console.url.format, metadata.url and the trust store at
 * it; a later Robolectric sandbox swaps its own state in on the same port.
 */
public class ConsoleServer implements HttpHandler {
    public static final String ACCOUNT = "123456789012";
    private static final String KEY = "console.server", PASS = "console", BAD = "InvalidRequestException";
    private static final Gson GSON = new Gson();
    private static final DateTimeFormatter UTC = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).withZone(ZoneOffset.UTC);
    private static ConsoleServer instance;

    private final String base;
    private TreeMap<String, JsonObject> devices, claimable, projects, placements, functions, policies;
    private Map<String, List<String>> orders;
    private Set<String> pressed, sessions, roles;
    private List<JsonObject> events;
    private JsonArray blueprints;
    private JsonObject metadata;
    private int requests, failStatus;
    private String[] a;
    /** When set, error answers carry no body, as a gateway's may. */
    public boolean bareErrors;
    private String failPrefix;

    /** An error answer, sent as {"code","message"} with its status. */
    public static class Fail extends RuntimeException {
        public final int status;
        public final String code;

        Fail(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    private ConsoleServer(String base) {
        this.base = base;
        reset();
    }

    /** Starts the server on first use in the JVM, and makes this sandbox's state the one it serves. */
    public static synchronized ConsoleServer get() {
        try {
            Properties p = System.getProperties();
            // The server lives in the system properties, which every sandbox's copy of this class
            // shares, while instance belongs to one copy.
            HttpServer server = (HttpServer) p.get(KEY);
            if (server == null) {
                p.put(KEY, server = start());
            }
            if (instance == null) {
                instance = new ConsoleServer("https://127.0.0.1:" + server.getAddress().getPort() + "/");
            }
            if (p.get(KEY + ".handler") != instance) {
                if (p.get(KEY + ".handler") != null) {
                    server.removeContext("/");
                }
                server.createContext("/", instance);
                p.put(KEY + ".handler", instance);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        if (!BuildConfig.CONSOLE_URL_FORMAT.startsWith(instance.base)) {
            throw new IllegalStateException("BuildConfig was loaded before ConsoleServer.get()");
        }
        return instance;
    }

    private static HttpsServer start() throws Exception {
        File file = File.createTempFile("console", ".p12");
        file.delete();
        file.deleteOnExit();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-keystore", file.getPath(), "-storetype", "PKCS12", "-storepass", PASS, "-keypass", PASS,
                "-alias", "console", "-keyalg", "EC", "-groupname", "secp256r1", "-dname", "CN=127.0.0.1",
                "-ext", "san=ip:127.0.0.1", "-validity", "30").inheritIO().start();
        if (keytool.waitFor() != 0) {
            throw new IllegalStateException("keytool failed");
        }
        KeyStore store = KeyStore.getInstance(file, PASS.toCharArray());
        // The sandbox's first provider (Conscrypt) serves TLS: the JDK's own engine can't start beside it.
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, PASS.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.start();
        String base = "https://127.0.0.1:" + server.getAddress().getPort() + "/";
        // Clients trust the same self-signed store that the server presents.
        System.setProperty("javax.net.ssl.trustStore", file.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", PASS);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("console.url.format", base + "%s/iot1click/");
        System.setProperty("metadata.url", base + "app-public");
        return server;
    }

    /** Forgets all data and sessions; metadata goes back to its defaults. */
    public synchronized void reset() {
        devices = new TreeMap<>();
        claimable = new TreeMap<>();
        projects = new TreeMap<>();
        placements = new TreeMap<>();
        functions = new TreeMap<>();
        policies = new TreeMap<>();
        orders = new HashMap<>();
        pressed = new HashSet<>();
        sessions = new HashSet<>();
        roles = new HashSet<>();
        events = new ArrayList<>();
        blueprints = new JsonArray();
        requests = 0;
        bareErrors = false;
        failPrefix = null;
        metadata = parse("{androidMinVersion:'1.0.0',termsUrl:'" + base + "terms',aboutUrl:'" + base + "about',"
                + "aws:{endpointRegion:'us-west-2',endpointSubdomain:'a1b2c3d4e5f6g7'},pattern:{arn:'^arn:aws:lambda:',"
                + "name:'^[\\\\w-]{1,64}$',claimCode:'^C-[0-9A-HJ-NP-X]{10}$'},devices:[]}");
    }

    /** Opens a session for the test user and puts its aws-userInfo cookie where the app reads it. */
    public synchronized String signIn() {
        // The cookie is URL-encoded JSON, and csrf() derives from it the header that a signed-in
        // request must carry.
        String cookie = encode(GSON.toJson(json("arn", "arn:aws:iam::" + ACCOUNT + ":user/tester", "alias", "acme",
                "username", "tester", "keybase", "k", "issuer", base)));
        sessions.add(cookie);
        CookieManager.getInstance().setCookie(OneClickApplication.getUrl(), "aws-userInfo=" + cookie);
        return cookie;
    }

    /** A device already in the account. */
    public synchronized void addDevice(String id, String type, double remainingLife) {
        devices.put(id, json("deviceId", id, "type", type, "enabled", true, "remainingLife", remainingLife,
                "attributes", new JsonObject()));
    }

    /** A device that can be claimed by its id (after a press) or by an order code. */
    public synchronized void addClaimable(String id, String type, double remainingLife) {
        addDevice(id, type, remainingLife);
        claimable.put(id, devices.remove(id));
    }

    public synchronized void addOrder(String claimCode, String... claimableIds) {
        orders.put(claimCode, Arrays.asList(claimableIds));
    }

    /** Returns the function's ARN. */
    public synchronized String addFunction(String region, String name) {
        String arn = "arn:aws:lambda:" + region + ":" + ACCOUNT + ":function:" + name;
        functions.put(arn, json("FunctionName", name, "Description", "", "FunctionArn", arn, "Handler", "index.handler"));
        return arn;
    }

    public synchronized void addBlueprint(String name, String title) {
        blueprints.add(json("code", "", "name", name, "title", title, "config", json("lambda", json("Description", title,
                "Handler", "index.handler"), "roleTemplates", Arrays.asList("Basic"), "version", "1", "tags", new JsonArray(),
                "authors", new JsonArray()), "params", new JsonArray(), "version", "1", "latest", true));
    }

    public synchronized void press(String deviceId) {
        press(deviceId, "SINGLE", System.currentTimeMillis());
    }

    /**
     * Records a click. A claimed, enabled device in a placement runs its template's callbacks; the
     * event is a success when each is a known function whose policy lets the project call it.
     */
    public synchronized void press(String deviceId, String clickType, long time) {
        // A press works on claimed and claimable devices alike and keeps a deep copy of the device
        // as it was, while an unknown id throws a 404.
        JsonObject d = devices.containsKey(deviceId) ? devices.get(deviceId) : find(claimable, deviceId, "Device");
        JsonObject attrs = d.getAsJsonObject("attributes");
        pressed.add(deviceId);
        JsonObject event = json("deviceId", deviceId, "time", time, "device", d.deepCopy(), "stdEvent", GSON.toJson(json(
                "clickType", clickType, "reportedTime", UTC.format(Instant.ofEpochMilli(time)), "remainingLife", d.get("remainingLife"))));
        if (devices.containsKey(deviceId) && d.get("enabled").getAsBoolean() && attrs.has("placementName")) {
            String region = str(attrs, "projectRegion"), project = str(attrs, "projectName");
            JsonObject callbacks = projects.get(region + "/" + project).getAsJsonObject("placementTemplate")
                    .getAsJsonObject("deviceTemplates").getAsJsonObject(str(attrs, "deviceTemplateName"))
                    .getAsJsonObject("callbackOverrides");
            // With no callbacks the event fails. Otherwise every ARN must be a known function
            // whose policy text holds this project's SourceArn condition.
            boolean ok = callbacks.size() > 0;
            for (Map.Entry<String, JsonElement> callback : callbacks.entrySet()) {
                String arn = callback.getValue().getAsString();
                ok &= functions.containsKey(arn) && String.valueOf(policies.get(arn)).contains(
                        GSON.toJson(json("AWS:SourceArn", "arn:aws:iot1click:" + region + ":" + ACCOUNT + ":projects/" + project)));
            }
            event.addProperty("project", region + "/" + project);
            event.addProperty("ok", ok);
        }
        events.add(event);
        // Sorted so that events() and reports stay oldest first when times arrive out of order.
        events.sort(Comparator.comparingLong(e -> e.get("time").getAsLong()));
    }

    /** The body a GET of this inner path answers, e.g. read("us-west-2", "/devices/G030"); throws Fail. */
    public synchronized JsonElement read(String region, String path) {
        return route("GET", path, new JsonObject(), "", region);
    }

    /** The metadata.json served; change it in place. */
    public synchronized JsonObject metadata() {
        return metadata;
    }

    /** The recorded clicks, oldest first; change them in place. */
    public synchronized List<JsonObject> events() {
        return events;
    }

    /** Answers the next request whose "METHOD /path" starts with the prefix with this status, once. */
    public synchronized void failNext(String prefix, int status) {
        failPrefix = prefix;
        failStatus = status;
    }

    /** Requests received since the last reset. */
    public synchronized int requests() {
        return requests;
    }

    @Override
    public synchronized void handle(HttpExchange x) {
        requests++;
        int status = 200;
        JsonElement out;
        try {
            String path = x.getRequestURI().getRawPath(), cookie = null;
            String body = Okio.buffer(Okio.source(x.getRequestBody())).readUtf8();
            String rest = path.substring(path.indexOf("/iot1click/") + 11);
            // With no Cookie header this loops over the text "null" and finds none, and where
            // several aws-userInfo cookies appear the last one wins.
            for (String c : String.valueOf(x.getRequestHeaders().getFirst("Cookie")).split(";")) {
                cookie = c.trim().startsWith("aws-userInfo=") ? c.trim().substring(13) : cookie;
            }
            // failNext fires once and before the session check, so it also hits unsigned requests.
            if (failPrefix != null && (x.getRequestMethod() + " " + path).startsWith(failPrefix)) {
                failPrefix = null;
                throw new Fail(failStatus, "ServiceUnavailableException", "Failed on request");
            } else if (path.endsWith("/metadata.json")) {
                out = metadata;
            } else if (rest.equals("app/hello") && sessions.contains(cookie)) {
                out = new JsonObject();
            } else if (!sessions.contains(cookie) || !csrf(cookie).equals(x.getRequestHeaders().getFirst("X-CSRF-TOKEN"))) {
                throw new Fail(401, "UnauthorizedException", "Not signed in");
            } else if (rest.startsWith("api/")) {
                JsonObject r = parse(body);
                out = route(str(r, "method"), str(r, "path"), obj(r, "params"), r.has("contentString") ? str(r, "contentString") : "",
                        str(r, "region"));
                // AddPermission answers 201 Created.
                status = out.getAsJsonObject().has("Statement") ? 201 : 200;
            } else {
                out = direct((x.getRequestMethod() + "/" + rest).split("/"), body.isEmpty() ? new JsonObject() : parse(body));
            }
        } catch (Fail f) {
            status = f.status;
            out = json("code", f.code, "message", f.getMessage());
        } catch (Exception e) {
            status = 400;
            out = json("code", BAD, "message", e.toString());
        }
        byte[] bytes = status >= 400 && bareErrors ? new byte[0] : GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", "application/json");
        try (OutputStream o = x.getResponseBody()) {
            // A length of -1 tells HttpExchange to send no body, as happens for bare errors.
            x.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            o.write(bytes);
        } catch (java.io.IOException e) {
            x.close();
        }
    }

    private JsonElement direct(String[] s, JsonObject in) {
        if (at(s, "GET/console-api/blueprints")) {
            return json("blueprints", blueprints);
        } else if (at(s, "POST/console-api/roles")) {
            blueprint(str(in, "blueprintName"));
            String name = "iot1click_" + required(in, "functionName") + "_role", arn = "arn:aws:iam::" + ACCOUNT + ":role/" + name;
            roles.add(arn);
            return json("roleArn", arn, "roleName", name);
        } else if (at(s, "POST/console-api/lambdas")) {
            JsonObject lambda = blueprint(str(in, "blueprintName")).getAsJsonObject("config").getAsJsonObject("lambda");
            if (!roles.contains(str(in, "roleArn"))) {
                throw new Fail(400, "InvalidParameterValueException", "The role cannot be assumed by Lambda");
            }
            String name = required(in, "functionName"), region = required(in, "region");
            if (functions.containsKey("arn:aws:lambda:" + region + ":" + ACCOUNT + ":function:" + name)) {
                throw conflict("Function exists: " + name);
            }
            String arn = addFunction(region, name);
            functions.get(arn).add("Description", lambda.get("Description"));
            return json("functionName", name, "functionArn", arn);
        }
        throw notFound("Route", String.join("/", s));
    }

    private JsonObject route(String method, String path, JsonObject q, String content, String region) {
        String[] s = (method + path).split("/");
        JsonObject in = content.isEmpty() ? new JsonObject() : parse(content);
        double now = System.currentTimeMillis() / 1000.0;
        if (at(s, "GET/projects")) {
            List<JsonElement> summaries = new ArrayList<>();
            for (JsonElement p : under(projects, region + "/")) {
                JsonObject o = p.getAsJsonObject();
                summaries.add(json("projectName", o.get("projectName"), "createdDate", o.get("createdDate"), "updatedDate", o.get("updatedDate")));
            }
            return page("projects", summaries, q);
        } else if (at(s, "POST/projects")) {
            String k = region + "/" + required(in, "projectName");
            if (projects.containsKey(k)) {
                throw conflict("Project exists: " + k);
            }
            in.addProperty("createdDate", now);
            projects.put(k, project(in, now));
        } else if (at(s, "GET|PUT|DELETE/projects/*")) {
            String k = region + "/" + a[0];
            JsonObject p = find(projects, k, "Project");
            if (method.equals("GET")) {
                return json("project", p);
            } else if (method.equals("PUT")) {
                for (String name : new String[] {"description", "placementTemplate"}) {
                    p.add(name, in.has(name) ? in.get(name) : p.get(name));
                }
                project(p, now);
            } else if (!under(placements, k + "/").isEmpty()) {
                throw new Fail(400, BAD, "Project has placements: " + k);
            } else {
                projects.remove(k);
            }
        } else if (at(s, "GET/projects/*/placements")) {
            find(projects, region + "/" + a[0], "Project");
            return page("placements", under(placements, region + "/" + a[0] + "/"), q);
        } else if (at(s, "POST/projects/*/placements")) {
            // A new placement starts from the project's default attributes, which the request's
            // attributes override.
            JsonObject attrs = find(projects, region + "/" + a[0], "Project").getAsJsonObject("placementTemplate")
                    .getAsJsonObject("defaultAttributes").deepCopy();
            String k = region + "/" + a[0] + "/" + required(in, "placementName");
            if (placements.containsKey(k)) {
                throw conflict("Placement exists: " + k);
            }
            for (Map.Entry<String, JsonElement> e : obj(in, "attributes").entrySet()) {
                attrs.add(e.getKey(), e.getValue());
            }
            placements.put(k, json("placementName", in.get("placementName"), "projectName", a[0], "attributes", attrs,
                    "createdDate", now, "updatedDate", now));
        } else if (at(s, "GET|PUT|DELETE/projects/*/placements/*")) {
            String k = region + "/" + a[0] + "/" + a[1];
            JsonObject placement = find(placements, k, "Placement");
            if (method.equals("GET")) {
                return json("placement", placement);
            } else if (method.equals("PUT")) {
                placement.add("attributes", obj(in, "attributes"));
                placement.addProperty("updatedDate", now);
            } else if (associated(k).size() > 0) {
                throw new Fail(400, BAD, "Placement has devices: " + k);
            } else {
                placements.remove(k);
            }
        } else if (at(s, "GET/projects/*/placements/*/devices")) {
            find(placements, region + "/" + a[0] + "/" + a[1], "Placement");
            return json("devices", associated(region + "/" + a[0] + "/" + a[1]));
        } else if (at(s, "PUT|DELETE/projects/*/placements/*/devices/*")) {
            String alias = a[2];
            find(placements, region + "/" + a[0] + "/" + a[1], "Placement");
            JsonObject assoc = associated(region + "/" + a[0] + "/" + a[1]);
            if (method.equals("DELETE")) {
                // An alias with no device looks up the key "at <alias>", so the 404 names the
                // alias.
                release(find(devices, assoc.has(alias) ? str(assoc, alias) : "at " + alias, "Device"));
                return new JsonObject();
            }
            JsonObject template = obj(projects.get(region + "/" + a[0]).getAsJsonObject("placementTemplate"), "deviceTemplates")
                    .getAsJsonObject(alias);
            JsonObject d = find(devices, required(in, "deviceId"), "Device"), attrs = d.getAsJsonObject("attributes");
            if (template == null || !Objects.equals(str(template, "deviceType"), str(d, "type"))) {
                throw new Fail(400, BAD, "Device does not fit template " + alias);
            } else if (attrs.has("placementName") || assoc.has(alias)) {
                throw conflict("Device or template already in use");
            }
            for (Map.Entry<String, JsonElement> e : json("projectName", a[0], "placementName", a[1], "projectRegion", region,
                    "deviceTemplateName", alias).entrySet()) {
                attrs.add(e.getKey(), e.getValue());
            }
        } else if (at(s, "GET/projects/*/reports/*")) {
            return report(region + "/" + a[0], a[1], q);
        } else if (at(s, "GET/devices")) {
            return page("devices", new ArrayList<JsonElement>(devices.values()), q);
        } else if (at(s, "GET/devices/*")) {
            return json("deviceDescription", find(devices, a[0], "Device"));
        } else if (at(s, "PUT/devices/*/state")) {
            find(devices, a[0], "Device").addProperty("enabled", in.get("enabled").getAsBoolean());
            return in;
        } else if (at(s, "PUT/devices/*/*") && a[1].matches("(initiate|finalize)-claim")) {
            if (devices.containsKey(a[0])) {
                throw conflict("Device already claimed: " + a[0]);
            }
            find(claimable, a[0], "Device");
            if (a[1].startsWith("initiate")) {
                pressed.remove(a[0]);
                return json("state", "CLAIM_INITIATED");
            } else if (!pressed.contains(a[0])) {
                throw new Fail(412, "PreconditionFailedException", "Press the button to finish the claim");
            }
            devices.put(a[0], claimable.remove(a[0]));
            return json("state", "CLAIMED");
        } else if (at(s, "PUT/devices/*/unclaim")) {
            release(find(devices, a[0], "Device"));
            claimable.put(a[0], devices.remove(a[0]));
            pressed.remove(a[0]);
            return json("state", "UNCLAIMED");
        } else if (at(s, "PUT/claims/*")) {
            List<String> ids = orders.get(a[0]);
            if (ids == null) {
                throw notFound("Claim code", a[0]);
            }
            // Every id is checked before any device moves, so one missing device leaves the whole
            // order unclaimed.
            for (String id : ids) {
                find(claimable, id, "Device");
            }
            for (String id : ids) {
                devices.put(id, claimable.remove(id));
            }
            orders.remove(a[0]);
            return json("total", ids.size());
        } else if (at(s, "GET/devices/*/events")) {
            find(devices, a[0], "Device");
            long from = Instant.parse(required(q, "fromTimeStamp")).toEpochMilli(), to = Instant.parse(required(q, "toTimeStamp")).toEpochMilli();
            List<JsonElement> found = new ArrayList<>();
            for (JsonObject e : events) {
                long t = e.get("time").getAsLong();
                if (a[0].equals(str(e, "deviceId")) && t >= from && t <= to) {
                    found.add(json("stdEvent", e.get("stdEvent"), "device", e.get("device")));
                }
            }
            return page("events", found, q);
        } else if (at(s, "GET/2015-03-31/functions")) {
            return page("Functions", under(functions, "arn:aws:lambda:" + region + ":"), q, "Marker", "MaxItems", "NextMarker");
        } else if (at(s, "DELETE/2015-03-31/functions/*/policy/*")) {
            if (find(policies, function(region, a[0]), "Policy").remove(a[1]) == null) {
                throw notFound("Statement", a[1]);
            }
        } else if (at(s, "GET|POST/2015-03-31/functions/*/policy")) {
            String arn = function(region, a[0]);
            JsonObject policy = policies.containsKey(arn) ? policies.get(arn) : new JsonObject();
            if (method.equals("GET")) {
                return json("Policy", GSON.toJson(json("Version", "2012-10-17", "Id", "default", "Statement",
                        find(policies, arn, "Policy").entrySet().stream().map(Map.Entry::getValue).collect(Collectors.toList()))));
            }
            String sid = required(in, "StatementId");
            if (policy.has(sid)) {
                throw conflict("The statement id (" + sid + ") provided already exists");
            }
            JsonObject statement = json("Sid", sid, "Effect", "Allow", "Principal", json("Service", in.get("Principal")),
                    "Action", in.get("Action"), "Resource", arn, "Condition", json("StringEquals", json("AWS:SourceAccount",
                    in.get("SourceAccount")), "ArnLike", json("AWS:SourceArn", in.get("SourceArn"))));
            policy.add(sid, statement);
            policies.put(arn, policy);
            return json("Statement", GSON.toJson(statement));
        } else {
            throw notFound("Route", method + " " + path);
        }
        return new JsonObject();
    }

    /** Counts the project's events per hour, day or month (after the span) in the given time zone. */
    private JsonObject report(String project, String name, JsonObject q) {
        find(projects, project, "Project");
        if (!name.matches("eventCount|successCount|errorCount")) {
            throw notFound("Report", name);
        }
        long start = Long.parseLong(required(q, "startTime")), end = Long.parseLong(required(q, "endTime"));
        // Spans up to a day count per hour, spans up to 31 days count per day, and longer spans
        // count per month. For start 0 and end 3600000 two hourly points come out, at 0 and 3600,
        // and the second counts only clicks at exactly 3600000.
        ChronoUnit unit = end - start <= 86400000L ? HOURS : end - start <= 31 * 86400000L ? DAYS : MONTHS;
        ZonedDateTime bucket = Instant.ofEpochMilli(start).atZone(ZoneId.of(q.has("timeZone") ? str(q, "timeZone") : "UTC"))
                .truncatedTo(unit == HOURS ? HOURS : DAYS);
        bucket = unit == MONTHS ? bucket.withDayOfMonth(1) : bucket;
        JsonArray points = new JsonArray();
        while (bucket.toInstant().toEpochMilli() <= end) {
            long from = bucket.toInstant().toEpochMilli();
            bucket = bucket.plus(1, unit);
            int count = 0;
            for (JsonObject e : events) {
                long t = e.get("time").getAsLong();
                // Clicks outside start..end or without a project are skipped, successCount takes
                // the ok clicks and errorCount takes the rest.
                if (project.equals(str(e, "project")) && t >= Math.max(from, start) && t < Math.min(bucket.toInstant().toEpochMilli(), end + 1)
                        && (name.equals("eventCount") || e.get("ok").getAsBoolean() == name.equals("successCount"))) {
                    count++;
                }
            }
            points.add(json("timestamp", from / 1000, "value", String.valueOf(count)));
        }
        return json("datapoints", points);
    }

    /** Matches "METHOD/seg/..." to a pattern: methods as a regex, then segments; what each * matches goes to a. */
    private boolean at(String[] s, String pattern) {
        String[] p = pattern.split("/");
        List<String> args = new ArrayList<>();
        // Lengths must agree, and segments are URL-decoded, so a project named p%201 binds "p 1".
        for (int i = 0; i < p.length && p.length == s.length; i++) {
            if (p[i].equals("*")) {
                args.add(decode(s[i]));
            } else if (i == 0 ? !s[0].matches(p[0]) : !p[i].equals(s[i])) {
                return false;
            }
        }
        a = args.toArray(new String[0]);
        return p.length == s.length;
    }

    private JsonObject project(JsonObject p, double now) {
        p.addProperty("updatedDate", now);
        JsonObject template = obj(p, "placementTemplate");
        obj(template, "defaultAttributes");
        for (Map.Entry<String, JsonElement> e : obj(template, "deviceTemplates").entrySet()) {
            // Makes sure each nested object exists, so the getAsJsonObject chains in press() and
            // route() find objects rather than null.
            obj(e.getValue().getAsJsonObject(), "callbackOverrides");
        }
        return p;
    }

    /** The devices in a placement ("region/project/placement"), by template name. */
    private JsonObject associated(String placement) {
        JsonObject found = new JsonObject();
        for (JsonObject d : devices.values()) {
            JsonObject attrs = d.getAsJsonObject("attributes");
            if (placement.equals(str(attrs, "projectRegion") + "/" + str(attrs, "projectName") + "/" + str(attrs, "placementName"))) {
                found.add(str(attrs, "deviceTemplateName"), d.get("deviceId"));
            }
        }
        return found;
    }

    private static void release(JsonObject d) {
        for (String name : new String[] {"projectName", "placementName", "projectRegion", "deviceTemplateName"}) {
            d.getAsJsonObject("attributes").remove(name);
        }
    }

    private String function(String region, String nameOrArn) {
        String arn = nameOrArn.startsWith("arn:") ? nameOrArn : "arn:aws:lambda:" + region + ":" + ACCOUNT + ":function:" + nameOrArn;
        find(functions, arn, "Function");
        return arn;
    }

    private JsonObject blueprint(String name) {
        for (JsonElement b : blueprints) {
            if (b.getAsJsonObject().get("name").getAsString().equals(name)) {
                return b.getAsJsonObject();
            }
        }
        throw notFound("Blueprint", name);
    }

    private static JsonObject page(String name, List<JsonElement> all, JsonObject q) {
        return page(name, all, q, "nextToken", "maxResults", "nextToken");
    }

    private static JsonObject page(String name, List<JsonElement> all, JsonObject q, String token, String max, String next) {
        // The token is the start index. With 120 items and no limit, the first page holds 0 to 49
        // and sets the next token to "50".
        int from = q.has(token) ? Integer.parseInt(str(q, token)) : 0;
        int to = Math.min(all.size(), from + (q.has(max) ? Integer.parseInt(str(q, max)) : 50));
        JsonObject o = json(name, GSON.toJsonTree(all.subList(from, to)));
        if (to < all.size()) {
            o.addProperty(next, String.valueOf(to));
        }
        return o;
    }

    private static List<JsonElement> under(TreeMap<String, JsonObject> map, String prefix) {
        // TreeMap order makes the range from prefix to prefix + MAX_VALUE cover the keys that
        // start with prefix, for example every project under "us-west-2/".
        return new ArrayList<JsonElement>(map.subMap(prefix, prefix + Character.MAX_VALUE).values());
    }

    private static JsonObject find(Map<String, JsonObject> map, String key, String what) {
        if (!map.containsKey(key)) {
            throw notFound(what, key);
        }
        return map.get(key);
    }

    private static Fail notFound(String what, String key) {
        return new Fail(404, "ResourceNotFoundException", what + " not found: " + key);
    }

    private static Fail conflict(String message) {
        return new Fail(409, "ResourceConflictException", message);
    }

    /** A JSON object from name, value pairs. */
    private static JsonObject json(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            o.add((String) pairs[i], pairs[i + 1] instanceof JsonElement ? (JsonElement) pairs[i + 1] : GSON.toJsonTree(pairs[i + 1]));
        }
        return o;
    }

    private static JsonObject obj(JsonObject o, String name) {
        // Replaces a missing or non-object member with an empty object in o itself.
        if (!(o.get(name) instanceof JsonObject)) {
            o.add(name, new JsonObject());
        }
        return o.getAsJsonObject(name);
    }

    private static JsonObject parse(String json) {
        return JsonParser.parseString(json).getAsJsonObject();
    }

    private static String str(JsonObject o, String name) {
        return o.get(name) == null || o.get(name).isJsonNull() ? null : o.get(name).getAsString();
    }

    private static String required(JsonObject o, String name) {
        String value = str(o, name);
        if (value == null || value.isEmpty()) {
            throw new Fail(400, BAD, name + " is required");
        }
        return value;
    }

    private static String csrf(String cookie) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(cookie.getBytes(StandardCharsets.UTF_8));
        return encode("[{\"token\":\"" + Base64.getEncoder().encodeToString(digest) + "\",\"version\":\"hash-v1\"}]");
    }

    private static String encode(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static String decode(String s) {
        // A literal + is kept, since URLDecoder would otherwise turn it into a space.
        return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }
}
