package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.net.Request;
import com.zendevo.zendevo.common.net.RequestBuilder;
import com.zendevo.zendevo.common.net.RequestInfo;

import f.c.a_2;
import f.c.c_2;

import java.util.Map;

/**
 * Sends gateway details for did: router SSID, address, and the LAN and WAN IP arrays. The result
 * is 0 on success and null otherwise.
 */
public class SetGatewayInfoRequest extends Request {
    private RequestInfo request;

    public SetGatewayInfoRequest(String did, String routerSsid, String address, a_2 lanIps, a_2 wanIps) {
        super("set_gateway_info", 0, 0);
        request = RequestBuilder.setGatewayInfo(did, routerSsid, address, lanIps, wanIps);
    }

    @Override
    public Map<String, String> getParams() {
        return this.request.params;
    }

    @Override
    public Object parseResponse(c_2 result) {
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
