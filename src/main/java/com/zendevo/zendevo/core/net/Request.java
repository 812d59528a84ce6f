/*
 * Base for one cloud call: subclasses supply the URL, the form parameters and the reply parser.
 * RequestManager reads the package-private fields to send the request, skip the cache and drop
 * cancelled callbacks. build and buildNoCache return the same object, for chaining.
 */
package com.zendevo.zendevo.core.net;

import java.util.Map;

import lib.json.JsonObject;

/**
 * One cloud API call: where it goes, what it sends and how its reply is read. Sent through
 * {@link RequestManager}, which stores the callback on it.
 */
public abstract class Request {

    private final String entityName;

    /**
     * Set by RequestManager.createRequest. It may stay null, and then replies are still parsed but
     * reported to no one.
     */
    RequestCallback callback;

    boolean noCache;

    /**
     * Volatile because cancelByTag may set it on any thread while deliver reads it on the main
     * thread.
     */
    volatile boolean cancelled;

    public Request(String entityName, int unused1, int unused2) {
        this.entityName = entityName;
    }

    /** Form parameters of the body, or null to send a GET. */
    public abstract Map<String, String> getParams();

    public abstract Object parseResponse(JsonObject result);

    public abstract String getUrl();

    public abstract String getApiName();

    /** A reply is a success when it is there and its errorCode is absent, empty or "0". */
    public static boolean isSuccess(JsonObject result) {
        if (result == null) {
            return false;
        }
        if (result.isNull("errorCode")) {
            return true;
        }
        String errorCode = result.getString("errorCode");
        return errorCode.isEmpty() || "0".equals(errorCode);
    }

    public Request build() {
        return this;
    }

    /** As build(), but the reply is never taken from a cache. */
    public Request buildNoCache() {
        noCache = true;
        return this;
    }

    String getEntityName() {
        return entityName;
    }
}
