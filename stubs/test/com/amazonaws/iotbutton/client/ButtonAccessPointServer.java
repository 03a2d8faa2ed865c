/*
 * One synchronized handler logs each request's method and path, reads the whole body and
 * dispatches on the path. configure fills an ordered map from the multipart parts, deviceInfo
 * reports from that map, reset clears only the map, and devlog returns the log accumulated so far.
 */
package com.amazonaws.iotbutton.client;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Stand-in for a button's Wi-Fi access-point HTTP server (a device, not rebuilt): serves ping, device info,
 * configure (multipart form data), device log and reset on 127.0.0.1, and keeps what it is sent.
 */
public final class ButtonAccessPointServer {

    private final String serialNumber;
    private final HttpServer server;
    private final Map<String, String> configuration = new LinkedHashMap<>();
    private final StringBuilder log = new StringBuilder();

    public ButtonAccessPointServer(String serialNumber) throws IOException {
        this.serialNumber = serialNumber;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String getEndpoint() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public synchronized Map<String, String> getConfiguration() {
        return new LinkedHashMap<>(configuration);
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        log.append(exchange.getRequestMethod()).append(' ').append(path).append('\n');
        String body = read(exchange.getRequestBody());
        int status = 200;
        String response = "OK";
        if (path.equals("/deviceInfo")) {
            response = deviceInfo();
        } else if (path.equals("/configure") && exchange.getRequestMethod().equals("POST")) {
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            if (contentType == null || !contentType.startsWith("multipart/form-data; boundary=")) {
                status = 400;
                response = "Bad form";
            } else {
                configure(contentType.substring(contentType.indexOf('=') + 1), body);
            }
        } else if (path.equals("/devlog")) {
            response = log.toString();
        } else if (path.equals("/reset_aws_iot_button")) {
            configuration.clear();
        } else if (!path.equals("/ping_aws_iot_button")) {
            status = 404;
            response = "Not found";
        }
        byte[] data = response.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    private void configure(String boundary, String body) {
        for (String part : body.split("--" + Pattern.quote(boundary))) {
            int name = part.indexOf("name=\"");
            int value = part.indexOf("\r\n\r\n");
            // Only parts with a name, a blank line after it and a closing CRLF are kept, so the
            // empty text before the first boundary and the final "--" part are skipped.
            if (name >= 0 && value > name && part.endsWith("\r\n")) {
                configuration.put(part.substring(name + 6, part.indexOf('"', name + 6)),
                        part.substring(value + 4, part.length() - 2));
            }
        }
        log.append("configured ").append(configuration.keySet()).append('\n');
    }

    private String deviceInfo() {
        Map<String, Object> network = new LinkedHashMap<>();
        network.put("ssid", configuration.get("wifi_ssid"));
        network.put("hasPassword", configuration.containsKey("wifi_password"));
        Map<String, Object> endpoint = new LinkedHashMap<>();
        endpoint.put("region", configuration.get("endpoint_region"));
        endpoint.put("subdomain", configuration.get("endpoint_subdomain"));
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("serialNumber", serialNumber);
        info.put("hasCertificatePrivateKeyPair", configuration.containsKey("aws_iot_certificate"));
        info.put("network", network);
        info.put("endpoint", endpoint);
        return new Gson().toJson(info);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
