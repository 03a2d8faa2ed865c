/*
 * Talks to the button's own HTTP service over a chosen Android Network to check that it is
 * reachable, read its device info and log, push Wi-Fi and AWS IoT settings, and reset it. Every
 * request goes through openConnection, which appends a path to endpoint, binds to network when one
 * is set on API 21+, sets 5 second connect and read timeouts and asks for the connection to be
 * closed. Each request method disconnects in a finally block, so no connection outlives its call.
 * configure shows the required order: poll with checkConnection until the service answers, confirm
 * the serial number, then post the form.
 */
package com.amazonaws.iotbutton.client;

import android.net.Network;
import android.os.Build;

import com.amazonaws.iotbutton.client.model.DeviceInfo;
import com.amazonaws.iotbutton.client.model.IotButton;
import com.amazonaws.iotbutton.util.AwsLog;
import com.amazonaws.iotbutton.util.IOUtils;
import com.amazonaws.iotbutton.util.JsonUtils;
import com.amazonaws.iotbutton.util.Preconditions;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

public final class ButtonDeviceClient {

    private static final String TAG = "ButtonDeviceClient";

    private static final int CONNECTION_TIMEOUT_MS = 5000;

    private static final int SOCKET_TIMEOUT_MS = 5000;

    private static final int MAX_RETRIES = 5;

    private static final String LINE_FEED = "\r\n";

    private static final String BUTTON_ENDPOINT = "http://192.168.0.1";

    /**
     * Every request path is appended to this value; the package-private constructor replaces it
     * with another base URL.
     */
    private String endpoint = BUTTON_ENDPOINT;

    /**
     * Null with the package-private constructor, or with the public one below API 21; in both
     * cases openConnection falls back to url.openConnection.
     */
    private Network network;

    public ButtonDeviceClient(Network network) {
        // From API 21 a Network is required, because without one openConnection would use
        // url.openConnection on the process default network instead of the one passed in.
        if (network == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            throw new IllegalArgumentException("Should explicit set network on API level 21 or above");
        }
        this.network = network;
    }

    /**
     * Leaves network null, so every request from this instance goes through url.openConnection.
     */
    ButtonDeviceClient(String endpoint) {
        this.endpoint = endpoint;
    }

    /**
     * Appends one multipart part: the boundary line, a Content-Disposition header naming the
     * field, a blank line, then the raw value, each ending in CRLF. For key "wifi_ssid", value
     * "Home" and boundary B it adds "--B", the header with name="wifi_ssid", an empty line and
     * "Home". The value is not escaped.
     */
    private void addFormField(StringBuilder sb, String key, String value, String boundary)
            throws UnsupportedEncodingException {
        sb.append("--").append(boundary).append(LINE_FEED);
        sb.append("Content-Disposition: form-data; name=\"").append(key).append("\"").append(LINE_FEED);
        sb.append(LINE_FEED);
        sb.append(value).append(LINE_FEED);
    }

    /**
     * The closing delimiter must follow the last part. With no fields added, the body is only this
     * line.
     */
    private void finishForm(StringBuilder sb, String boundary) {
        sb.append("--").append(boundary).append("--").append(LINE_FEED);
    }

    private HttpURLConnection openConnection(final String requestHandler) throws IOException {
        URL url = new URL(endpoint + requestHandler);

        HttpURLConnection conn;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && network != null) {
            conn = (HttpURLConnection)network.openConnection(url);
        } else {
            conn = (HttpURLConnection)url.openConnection();
        }
        conn.setConnectTimeout(CONNECTION_TIMEOUT_MS);
        conn.setReadTimeout(SOCKET_TIMEOUT_MS);
        conn.setRequestProperty("Connection", "close");
        return conn;
    }

    /**
     * Sleeps one second before every attempt, including the first, and tries ping up to
     * MAX_RETRIES times. Only an IOException counts as a failed attempt, so a ping that returns
     * false still ends the loop. Trace: retry goes 5→4→…→0 on five straight failures, and the
     * fifth exception is rethrown.
     */
    public void checkConnection() throws IOException {
        int retry = MAX_RETRIES;
        while (retry > 0) {
            try {
                Thread.sleep(1000); // retry interval 1 second
            } catch (InterruptedException e) {
                // Turns an interrupt during the wait into an IOException subtype, so callers only
                // need to handle IOException.
                throw new InterruptedIOException();
            }

            try {
                ping();
                break;
            } catch (IOException e) {
                retry--;
                if (retry <= 0) throw e;
            }
        }
    }

    /**
     * Returns the result of postConfiguration, which is true only on HTTP 200. checkConnection
     * runs first, so the device info request is sent only once the service answers ping.
     */
    public boolean configure(final IotButton button, final String ssid, final String password)
            throws IOException {
        Preconditions.checkNotNull(button, "button is null");

        checkConnection();

        String dsn = button.getDsn();
        DeviceInfo deviceInfo = getDeviceInfo();

        AwsLog.d(TAG, "Device info: " + JsonUtils.toJson(deviceInfo));

        // Stops before any credentials are sent unless the button reports the same serial number
        // as the IotButton's DSN.
        if (deviceInfo == null || !dsn.equals(deviceInfo.getSerialNumber())) {
            throw new IOException("Device serial number mismatched");
        }
        return postConfiguration(ssid,
                                 password,
                                 button.getEndpointPrefix(),
                                 button.getRegion(),
                                 button.getCertificatePem(),
                                 button.getPrivateKey());
    }

    /**
     * Reads the whole body and parses it as UTF-8 JSON. For an HTTP error status,
     * HttpURLConnection.getInputStream throws, so the caller gets an IOException instead of a
     * result.
     */
    public DeviceInfo getDeviceInfo() throws IOException {
        HttpURLConnection conn = openConnection("/deviceInfo");

        try {
            byte[] data = IOUtils.toByteArray(conn.getInputStream());
            return JsonUtils.fromJson(new String(data, "UTF-8"), DeviceInfo.class);
        } finally {
            conn.disconnect();
        }
    }

    public String getDevlog() throws IOException {
        HttpURLConnection conn = openConnection("/devlog");

        try {
            byte[] data = IOUtils.toByteArray(conn.getInputStream());
            return new String(data, "UTF-8");
        } finally {
            conn.disconnect();
        }
    }

    /**
     * Reads the status first, then drains the body so the whole response is read before
     * disconnect. Returns true only for 200, and an error status makes getInputStream throw.
     */
    public boolean ping() throws IOException {
        HttpURLConnection conn = openConnection("/ping_aws_iot_button");

        try {
            int statusCode = conn.getResponseCode();
            IOUtils.drain(conn.getInputStream());
            return statusCode == HttpURLConnection.HTTP_OK;
        } finally {
            conn.disconnect();
        }
    }

    public boolean postConfiguration(final String ssid,
                                     final String password,
                                     final String endpointSubdomain,
                                     final String endpointRegion,
                                     final String certificatePem,
                                     final String privateKey) throws IOException {
        return postConfiguration(ssid, password, endpointSubdomain, endpointRegion, certificatePem, privateKey, null);
    }

    /**
     * Builds the whole form in memory, adding only the non-null fields. The certificate and
     * private key are sent only as a pair: if either is null, neither is added. The boundary is
     * "===" plus the current millisecond clock wrapped in "===", so the body text is unlikely to
     * contain it.
     */
    public boolean postConfiguration(final String ssid,
                                     final String password,
                                     final String endpointSubdomain,
                                     final String endpointRegion,
                                     final String certificatePem,
                                     final String privateKey,
                                     final String regulatoryRegion) throws IOException {
        String boundary = "===" + System.currentTimeMillis() + "===";

        StringBuilder sb = new StringBuilder();

        if (ssid != null) {
            addFormField(sb, "wifi_ssid", ssid, boundary);
        }

        if (password != null) {
            addFormField(sb, "wifi_password", password, boundary);
        }

        if (endpointSubdomain != null) {
            addFormField(sb, "endpoint_subdomain", endpointSubdomain, boundary);
        }

        if (endpointRegion != null) {
            addFormField(sb, "endpoint_region", endpointRegion, boundary);
        }

        if (certificatePem != null && privateKey != null) {
            addFormField(sb, "aws_iot_certificate", certificatePem, boundary);
            addFormField(sb, "aws_iot_private_key", privateKey, boundary);
        }

        if (regulatoryRegion != null) {
            addFormField(sb, "regulatory_region", regulatoryRegion, boundary);
        }

        finishForm(sb, boundary);

        // Encoding first gives the exact byte count. setFixedLengthStreamingMode needs that count,
        // and exactly that many bytes must then be written.
        byte[] data = sb.toString().getBytes("UTF-8");

        HttpURLConnection conn = openConnection("/configure");
        try {
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setRequestMethod("POST");
            conn.addRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            conn.setFixedLengthStreamingMode(data.length);

            OutputStream out = conn.getOutputStream();
            out.write(data);
            out.flush();
            out.close();

            // Read after the output stream is closed, so the full request has been sent before the
            // status is requested.
            int responseCode = conn.getResponseCode();

            AwsLog.d(TAG, "Configure statusCode: " + responseCode);

            // The body is read only to be logged. The return value depends on the status code
            // alone.
            InputStream in = conn.getInputStream();
            String result = new String(IOUtils.toByteArray(in), Charset.forName("UTF-8"));
            in.close();

            AwsLog.d(TAG, "Configure result: " + result);

            return responseCode == HttpURLConnection.HTTP_OK;
        } finally {
            conn.disconnect();
        }
    }

    /**
     * Sends only the endpoint fields. Wi-Fi, certificate, key and regulatory fields are null, so
     * they are left out of the form.
     */
    public boolean postEndpointConfiguration(final String endpointSubdomain, final String endpointRegion)
            throws IOException {
        return postConfiguration(null, null, endpointSubdomain, endpointRegion, null, null, null);
    }

    /**
     * Has the same request and response handling as ping, aimed at the reset handler. Returns true
     * only on HTTP 200.
     */
    public boolean reset() throws IOException {
        HttpURLConnection conn = openConnection("/reset_aws_iot_button");

        try {
            int statusCode = conn.getResponseCode();
            IOUtils.drain(conn.getInputStream());
            return statusCode == HttpURLConnection.HTTP_OK;
        } finally {
            conn.disconnect();
        }
    }
}
