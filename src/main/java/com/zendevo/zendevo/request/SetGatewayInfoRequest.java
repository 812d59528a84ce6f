/*
 * Uploads extra gateway details for a device. The router SSID, the address and the LAN and WAN IP
 * arrays go to RequestFactory, which builds the URL and parameter map returned by getUrl and
 * getParams.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.core.net.Request;
import com.zendevo.zendevo.common.cloud.RequestFactory;
import com.zendevo.zendevo.common.cloud.RequestInfo;

import lib.json.JsonArray;
import lib.json.JsonObject;

import java.util.Map;

public class SetGatewayInfoRequest extends Request {
    private RequestInfo request;

    public SetGatewayInfoRequest(String did, String routerSsid, String address, JsonArray lanIps, JsonArray wanIps) {
        super("set_gateway_info", 0, 0);
        request = RequestFactory.createSetGatewayInfoRequest(did, routerSsid, address, lanIps, wanIps);
    }

    @Override
    public Map<String, String> getParams() {
        return this.request.params;
    }

    @Override
    public Object parseResponse(JsonObject result) {
        // Nothing from the reply is kept: the result is 0 on success and null otherwise.
        if (Request.isSuccess(result)) {
            return 0;
        }
        return null;
    }

    @Override
    public String getUrl() {
        return this.request.url;
    }

    @Override
    public String getApiName() {
        return "add_gw_extra_info";
    }
}
