/*
 * Builds a cloud request that accepts a device-sharing invite identified by the uuid read from a
 * QR code. The constructor asks RequestFactory once for the URL and parameter map, and getParams
 * and getUrl return those stored values unchanged.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.core.net.Request;
import com.zendevo.zendevo.common.cloud.RequestFactory;
import com.zendevo.zendevo.common.cloud.RequestInfo;

import lib.json.JsonObject;

import java.util.Map;

/**
 * @description 接受QR的分享设备服务
 */
public class AcceptQrInviteRequest extends Request {

    private RequestInfo request;

    public AcceptQrInviteRequest(String uuid) {
        super("AcceptInviteByQrCodeEntity", 0, 0);
        request = RequestFactory.createAcceptQrRequest(uuid);
    }

    @Override
    public Map<String, String> getParams() {
        return request.params;
    }

    @Override
    public Object parseResponse(JsonObject result) {
        // Success yields Integer 0 and any other outcome yields null, so callers test for null
        // rather than a value.
        return isSuccess(result) ? 0 : null;
    }

    @Override
    public String getUrl() {
        return request.url;
    }

    @Override
    public String getApiName() {
        return "share-device.acceptByQrCode";
    }
}
