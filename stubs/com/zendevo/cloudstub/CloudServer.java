/*
 * Stand-in for the app's cloud HTTP API: a small local HTTP server for runs and tests.
 *
 * Use:
 *   CloudServer cloud = CloudServer.start();          // on the loopback address, a free port; points
 *                                                     // the app's cloud base URL (RequestFactory) here
 *   cloud.answerData("user.get_user_info", "{\"username\":\"ann\"}");   // {"errorCode":"","data":...}
 *   cloud.answerError("share-device.acceptByQrCode", 20310, "expired"); // {"errorCode":"20310",...}
 *   cloud.answer("queryLanguage", "any reply text");  // the reply exactly as given
 *   ... send requests ...
 *   cloud.requests("user.get_user_info")              // what the app sent: one map of query and form
 *                                                     // parameters per call, oldest first
 *   cloud.stop();                                     // in @After
 *
 * The API name is the URL path without its leading "/" (RequestFactory builds <base>/<api name>).
 * An API given no answer replies errorCode 404 ("no answer for <api>"), except the paid services
 * below, which answer "not bought" unless the test's own call says otherwise.
 * A camera that user_ipc.add accepts is kept: the user_ipc.get_list answer lists it after its own,
 * under the name that device.bind last gave its cloud id.
 */
package com.zendevo.cloudstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zendevo.zendevo.common.cloud.RequestFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class CloudServer {

    /** Paid services: the replies that mean "not bought". */
    private static final Map<String, String> NOT_BOUGHT = new HashMap<>();

    static {
        NOT_BOUGHT.put("fcmall.get_current_service", "{\"errorCode\":\"\",\"data\":{\"recordList\":[]}}");
        NOT_BOUGHT.put("fcmall.get_cloud_service_list", "{\"errorCode\":\"\",\"data\":[]}");
        NOT_BOUGHT.put("fcmall.get_rich_media_grants", "{\"errorCode\":\"\",\"data\":[]}");
        // pedestrian (human detection) service: status 3 is active
        NOT_BOUGHT.put("rich_media.get_pedestrian_status", "{\"errorCode\":\"\",\"data\":{\"status\":0}}");
    }

    private final HttpServer server;
    private final Map<String, String> answers = new HashMap<>(NOT_BOUGHT);
    private final Map<String, List<Map<String, String>>> received = new HashMap<>();
    /** The fields of each accepted user_ipc.add, with the cloud id answered as "ivid". */
    private final List<JSONObject> boundCameras = new ArrayList<>();

    private CloudServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
    }

    /** Starts a server and points the app's cloud base URL at it. */
    public static CloudServer start() {
        try {
            CloudServer cloud = new CloudServer();
            cloud.server.start();
            System.setProperty(RequestFactory.BASE_URL_PROPERTY, cloud.url());
            return cloud;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The base URL, http://host:port. */
    public String url() {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort();
    }

    /** Stops the server; the app's base URL is left pointing at it, so requests then fail. */
    public void stop() {
        server.stop(0);
    }

    /** Replies to api with this exact text. */
    public synchronized CloudServer answer(String api, String reply) {
        answers.put(api, reply);
        return this;
    }

    /** Replies to api with success and the given JSON (object, array, string, number...) as data. */
    public CloudServer answerData(String api, String dataJson) {
        return answer(api, "{\"errorCode\":\"\",\"data\":" + dataJson + "}");
    }

    /** Replies to api with the error code and message. */
    public CloudServer answerError(String api, int errorCode, String message) {
        return answer(api, "{\"errorCode\":\"" + errorCode + "\",\"errorMsg\":\"" + message + "\"}");
    }

    /** The parameters (query and form) of each call the app made to api, oldest first. */
    public synchronized List<Map<String, String>> requests(String api) {
        List<Map<String, String>> list = received.get(api);
        return list == null ? Collections.<Map<String, String>>emptyList() : new ArrayList<>(list);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String api = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> params = new LinkedHashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
        String reply;
        synchronized (this) {
            List<Map<String, String>> list = received.get(api);
            if (list == null) {
                list = new ArrayList<>();
                received.put(api, list);
            }
            list.add(params);
            reply = answers.get(api);
            if (reply != null && api.equals("user_ipc.add")) {
                keepBound(params, reply);
            }
            if (reply != null && api.equals("user_ipc.get_list") && !boundCameras.isEmpty()) {
                reply = withBoundCameras(reply);
            }
        }
        if (reply == null) {
            reply = "{\"errorCode\":\"404\",\"errorMsg\":\"no answer for " + api + "\"}";
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Keeps the bind when the reply accepts it (no error code).
     */
    private void keepBound(Map<String, String> params, String reply) {
        try {
            JSONObject answer = new JSONObject(reply);
            if (answer.optString("errorCode").isEmpty()) {
                boundCameras.add(new JSONObject(params).put("ivid", answer.opt("data")));
            }
        } catch (JSONException e) {
            // not a JSON answer: nothing bound
        }
    }

    /**
     * The list answer with each camera bound since (the fields the bind sent, the cloud id that
     * user_ipc.add answered as its ivid, and the name device.bind gave that id) added to "cameras".
     */
    private String withBoundCameras(String reply) {
        try {
            JSONObject list = new JSONObject(reply);
            for (JSONObject camera : boundCameras) {
                for (Map<String, String> named : requests("device.bind")) {
                    if (camera.optString("ivid").equals(named.get("cloudId"))) {
                        camera.put("deviceName", named.get("name"));
                    }
                }
                list.getJSONObject("data").getJSONArray("cameras").put(camera);
            }
            return list.toString();
        } catch (JSONException e) {
            return reply;
        }
    }

    private static void parse(String form, Map<String, String> into) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }
}
