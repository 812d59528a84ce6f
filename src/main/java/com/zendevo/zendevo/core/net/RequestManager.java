/*
 * Runs cloud requests on a pool of four worker threads and hands each outcome to the main thread.
 * A request goes from sendRequest or sendTaggedRequest to run, which fetches the reply text over
 * HTTP and parses it as JSON. It then goes to deliver, which on the main thread calls
 * parseResponse and then the request's callback with success or failure. Tagged requests are
 * listed in a map that worker and main threads share under its own lock, so cancelByTag can mark
 * them cancelled. A cancelled request still goes over the network, but its callback is skipped.
 */
package com.zendevo.zendevo.core.net;

import android.os.Handler;
import android.os.Looper;

import com.zendevo.zendevo.core.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lib.json.JsonException;
import lib.json.JsonObject;

/**
 * Sends requests over HTTP off the main thread and calls their callbacks on the main thread.
 */
public class RequestManager {

    private static final String TAG = "RequestManager";

    /** The server could not be reached or read. */
    public static final int ERROR_NETWORK = -1;

    /** The reply was not the JSON the request reads. */
    public static final int ERROR_PARSE = -2;

    private static final int TIMEOUT_MS = 15000;

    private static RequestManager instance;

    /**
     * Daemon threads, so idle workers never keep the process from exiting. At most four requests
     * are in flight; the rest wait in the executor's queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(4, runnable -> {
        Thread thread = new Thread(runnable, "RequestManager");
        thread.setDaemon(true);
        return thread;
    });

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Maps each tag to the requests sent with it and not yet delivered. It is always accessed
     * under synchronized (tagged).
     */
    private final Map<String, List<Request>> tagged = new HashMap<>();

    public static synchronized RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    /** Stores the callback (may be null) on the request and returns the request. */
    public static Request createRequest(RequestCallback callback, Request request) {
        request.callback = callback;
        return request;
    }

    public void sendRequest(Request request) {
        executor.execute(() -> run(request, null));
    }

    /** Sends the request so that {@link #cancelByTag(String)} with the same tag can cancel it. */
    public void sendTaggedRequest(Request request, String tag) {
        // The request is listed before it is queued, so a cancelByTag right after this call still
        // finds it.
        synchronized (tagged) {
            List<Request> list = tagged.get(tag);
            if (list == null) {
                list = new ArrayList<>();
                tagged.put(tag, list);
            }
            list.add(request);
        }
        executor.execute(() -> run(request, tag));
    }

    /** The requests sent with this tag and not yet answered call back nothing. */
    public void cancelByTag(String tag) {
        synchronized (tagged) {
            // The list leaves the map at once, so deliver later finds no list for these requests
            // and only checks their cancelled flag.
            List<Request> list = tagged.remove(tag);
            if (list != null) {
                for (Request request : list) {
                    request.cancelled = true;
                }
            }
        }
    }

    /**
     * Runs on a worker thread. Each outcome ends in one deliver call: a network failure, text that
     * is not JSON, or parsed JSON with code 0.
     */
    private void run(Request request, String tag) {
        String text;
        try {
            text = fetch(request);
        } catch (IOException e) {
            Logger.error(TAG, request.getEntityName() + " " + e);
            deliver(request, tag, null, ERROR_NETWORK, e.toString());
            return;
        }
        JsonObject result;
        try {
            result = new JsonObject(text);
        } catch (JsonException e) {
            Logger.error(TAG, request.getEntityName() + " reply is not JSON");
            deliver(request, tag, null, ERROR_PARSE, e.getMessage());
            return;
        }
        deliver(request, tag, result, 0, null);
    }

    private String fetch(Request request) throws IOException {
        // A null map leaves the connection at its GET default; any map, even an empty one, makes a
        // POST with a form body.
        Map<String, String> params = request.getParams();
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        try {
            // Connecting and each read wait at most 15 s before an IOException.
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            // noCache comes from buildNoCache and turns off the connection's cache use.
            connection.setUseCaches(!request.noCache);
            if (params != null) {
                byte[] body = formBody(params).getBytes(StandardCharsets.UTF_8);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    bytes.write(buffer, 0, n);
                }
                return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
            }
        } finally {
            // Runs after success or failure and releases the connection.
            connection.disconnect();
        }
    }

    /**
     * Joins the pairs with & in the map's iteration order and URL-encodes both sides. E.g. {a="x
     * y", b=null} gives "a=x+y&b=", with the null value becoming empty.
     */
    private static String formBody(Map<String, String> params) throws IOException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
        }
        return body.toString();
    }

    /** On the main thread: parse the reply and call back, unless the request was cancelled. */
    private void deliver(Request request, String tag, JsonObject result, int errorCode, String message) {
        // All checks and callbacks happen in the posted task, so both parseResponse and the
        // callbacks run on the main thread.
        mainHandler.post(() -> {
            if (tag != null) {
                // The request is removed from its tag list even when it was cancelled. An emptied
                // list is dropped so the map keeps no tags without requests.
                synchronized (tagged) {
                    List<Request> list = tagged.get(tag);
                    if (list != null && list.remove(request) && list.isEmpty()) {
                        tagged.remove(tag);
                    }
                }
            }
            if (request.cancelled) {
                return;
            }
            RequestCallback callback = request.callback;
            if (result == null) {
                if (callback != null) {
                    callback.onFailure(request, errorCode, message);
                }
                return;
            }
            // parseResponse also runs for error replies, but its data reaches the callback only on
            // success.
            Object data;
            try {
                data = request.parseResponse(result);
            } catch (JsonException e) {
                Logger.error(TAG, request.getEntityName() + " " + e.getMessage());
                if (callback != null) {
                    callback.onFailure(request, ERROR_PARSE, e.getMessage());
                }
                return;
            }
            // With a null callback the reply is still parsed and parse errors are still logged,
            // but nothing is called.
            if (callback == null) {
                return;
            }
            if (Request.isSuccess(result)) {
                callback.onSuccess(request, data);
            } else {
                callback.onFailure(request, code(result), result.isNull("errorMsg") ? "" : result.getString("errorMsg"));
            }
        });
    }

    /**
     * Used only when isSuccess is false, so errorCode is present and non-empty. E.g. " 1002 "
     * gives 1002, while "E12" gives ERROR_PARSE (-2).
     */
    private static int code(JsonObject result) {
        try {
            return Integer.parseInt(result.getString("errorCode").trim());
        } catch (NumberFormatException e) {
            return ERROR_PARSE;
        }
    }
}
