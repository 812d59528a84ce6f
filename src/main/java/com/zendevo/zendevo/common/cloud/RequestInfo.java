/*
 * Mutable holder with public fields; nothing here checks, copies or fills them.
 */
package com.zendevo.zendevo.common.cloud;

import java.util.Map;

/**
 * A request's full URL and, for a POST, its form parameters.
 */
public class RequestInfo {

    public String url;

    public Map<String, String> params;
}
