package zalvotia.net.cn.host;

import zalvotia.net.cn.aibrush.utils.Config;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the vendor's servers, which can't be had: an HTTP server on loopback that answers
 * what the app asks of discovery.vendor.example (getCompanyInfo, getFirmware,
 * Discovery/v2/discoveryList), resource.vendor.example (images, pages) and firmware-files.example
 * (firmware files), each answer computed from the request and the files in stubs/data/vendor.
 *
 * start() also routes those hosts, for http and https alike, to this server's port through a URL
 * stream handler factory (set once per JVM); other hosts go their usual way. close() stops the
 * server; the hosts stay routed to this machine, where nothing answers any more.
 */
public final class VendorServer implements AutoCloseable {

    public static final List<String> HOSTS = Arrays.asList(
            "discovery.vendor.example", "resource.vendor.example", "firmware-files.example");
    /** The port the hosts are sent to; a system property, so that every class loader sees it. */
    private static final String PORT_PROPERTY = "vendor.server.port";
    private static final String RESOURCE_URL = "http://resource.vendor.example/";
    private static final Pattern FIRMWARE_NAME = Pattern.compile("(\\d+)_(\\d+)_toothbrush_(\\d{8})_(.+)\\.img");

    private final HttpServer server;
    private final File data;

    private VendorServer(File data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server on a free loopback port with stubs/data/vendor and routes the hosts to it. */
    public static VendorServer start() throws IOException {
        VendorServer vendorServer = new VendorServer(new File("stubs/data/vendor"));
        install(vendorServer.port());
        return vendorServer;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    @Override
    public void close() {
        server.stop(0);
    }

    /** Sends the hosts to port on this machine. */
    public static synchronized void install(int port) {
        if (System.getProperty(PORT_PROPERTY) == null) {
            try {
                final URL http = new URL("http://127.0.0.1/");
                final URL https = new URL("https://127.0.0.1/");
                URL.setURLStreamHandlerFactory(protocol -> "http".equals(protocol) ? new Router(http, http)
                        : "https".equals(protocol) ? new Router(https, http) : null);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty(PORT_PROPERTY, String.valueOf(port));
    }

    /** Opens vendor hosts' URLs as http://127.0.0.1:port/host/path, others with the JDK's handler. */
    private static final class Router extends URLStreamHandler {
        /** Made before the factory was set, so URLs built on them keep the JDK's handlers. */
        private final URL base;
        private final URL http;

        Router(URL base, URL http) {
            this.base = base;
            this.http = http;
        }

        @Override
        protected URLConnection openConnection(URL u) throws IOException {
            if (HOSTS.contains(u.getHost())) {
                String local = "http://127.0.0.1:" + System.getProperty(PORT_PROPERTY) + "/" + u.getHost() + u.getFile();
                return new URL(http, local).openConnection();
            }
            return new URL(base, u.toExternalForm()).openConnection();
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/", 3);
        String host = path[1];
        String rest = path.length > 2 ? path[2] : "";
        try {
            if (host.equals("discovery.vendor.example")) {
                Map<String, String> form = form(exchange);
                if (!sign(form.get("t")).equals(form.get("sign"))) {
                    answer(exchange, result(401, null));
                } else if (rest.equals("v2/getCompanyInfo")) {
                    answer(exchange, companyInfo(form));
                } else if (rest.equals("getFirmware")) {
                    answer(exchange, firmware(form));
                } else if (rest.equals("Discovery/v2/discoveryList")) {
                    answer(exchange, discoveryList(form));
                } else {
                    send(exchange, 404, "text/plain", new byte[0]);
                }
            } else {
                File file = new File(new File(data, host), rest);
                if (HOSTS.contains(host) && file.isFile() && !rest.contains("..")) {
                    send(exchange, 200, Files.probeContentType(file.toPath()), Files.readAllBytes(file.toPath()));
                } else {
                    send(exchange, 404, "text/plain", new byte[0]);
                }
            }
        } catch (JSONException | RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The record of company/device in companies.json, the image URLs made from both ids. */
    private JSONObject companyInfo(Map<String, String> form) throws IOException, JSONException {
        String company = form.get("company");
        String device = form.get("device");
        JSONArray companies = new JSONArray(read("companies.json"));
        for (int i = 0; i < companies.length(); i++) {
            JSONObject record = companies.getJSONObject(i);
            if (record.getString("company").equals(company) && record.getString("device").equals(device)) {
                String images = RESOURCE_URL + "app/" + company + "/" + device;
                JSONObject info = new JSONObject()
                        .put("device_name", record.getJSONObject("device_name").optString(form.get("language_id")))
                        .put("about_us", record.getString("about_us"))
                        .put("buy_url", record.getString("buy_url"))
                        .put("start_page", images + "_start_page.png")
                        .put("introduce_one", images + "_introduce_one.png")
                        .put("introduce_two", images + "_introduce_two.png")
                        .put("auth_img", images + "_auth_img.png");
                return result(200, info);
            }
        }
        return result(404, null);
    }

    /** The newest file for company/device on the firmware host, named company_device_toothbrush_date_version.img. */
    private JSONObject firmware(Map<String, String> form) throws JSONException {
        Matcher newest = null;
        String[] names = new File(data, "firmware-files.example").list();
        for (String name : names == null ? new String[0] : names) {
            Matcher m = FIRMWARE_NAME.matcher(name);
            if (m.matches() && m.group(1).equals(form.get("company")) && m.group(2).equals(form.get("device"))
                    && (newest == null || (m.group(3) + m.group(4)).compareTo(newest.group(3) + newest.group(4)) > 0)) {
                newest = m;
            }
        }
        if (newest == null) {
            return result(404, null);
        }
        return result(0, new JSONObject()
                .put("company", Integer.parseInt(newest.group(1)))
                .put("device", Integer.parseInt(newest.group(2)))
                .put("did_date", newest.group(3))
                .put("did_version", newest.group(4))
                .put("firmware", newest.group()));
    }

    /**
     * Items of discovery.json, newest (highest id) first, in the language asked for: with startId 0
     * the newest page; fresh "down" those newer than startId, "up" those older; size at most.
     */
    private JSONObject discoveryList(Map<String, String> form) throws IOException, JSONException {
        int startId = Integer.parseInt(form.get("startId"));
        int size = Integer.parseInt(form.get("size"));
        boolean down = "down".equals(form.get("fresh"));
        JSONArray items = new JSONArray(read("discovery.json"));
        List<JSONObject> sorted = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            sorted.add(items.getJSONObject(i));
        }
        sorted.sort((a, b) -> b.optInt("id") - a.optInt("id"));
        JSONArray page = new JSONArray();
        for (JSONObject item : sorted) {
            int id = item.getInt("id");
            if (page.length() < size && (startId == 0 || (down ? id > startId : id < startId))) {
                page.put(new JSONObject()
                        .put("id", id)
                        .put("title", item.getJSONObject("title").optString(form.get("language_id")))
                        .put("image", RESOURCE_URL + item.getString("image"))
                        .put("url", RESOURCE_URL + item.getString("url"))
                        .put("isaudio", item.getInt("isaudio")));
            }
        }
        return result(200, page);
    }

    private static JSONObject result(int code, Object data) throws JSONException {
        return new JSONObject().put("code", code).put("data", data == null ? JSONObject.NULL : data);
    }

    /** The app's sign: the MD5 hex of t without its first 5 digits. */
    private static String sign(String t) {
        if (t == null || t.length() < 5) {
            return "";
        }
        return Config.getMD5(t.substring(5));
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(data, name).toPath()), StandardCharsets.UTF_8);
    }

    private static void answer(HttpExchange exchange, JSONObject json) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
