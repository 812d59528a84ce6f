/*
 * Looks up the latest firmware list for a device given by its DevInfo and MAC address. The URL is
 * built once at construction and is the only request data, and the reply is handed back untouched.
 */
package com.zendevo.zendevo.request;

import com.ellara.sdk.ipc.DevInfo;
import com.zendevo.zendevo.common.cloud.RequestFactory;
import com.zendevo.zendevo.core.net.Request;

import lib.json.JsonObject;

import java.util.Map;

/**
 * @description 获取设备的最新固件列表
 */
public class FirmwareListRequest extends Request {

    private String url;

    public FirmwareListRequest(DevInfo devInfo, String macAddr) {
        super("FirmwareListEntity", 0, 0);
        // A String computed here, so later changes to devInfo do not alter the address.
        url = RequestFactory.getLatestFirmwareUrl(devInfo, macAddr);
    }

    /**
     * The whole reply: remind (0 none, 1 remind, 2 forced) and firmwareList.
     */
    @Override
    public Object parseResponse(JsonObject result) {
        // Failed replies are returned as well; the caller decides from the reply's own status.
        return result;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getApiName() {
        return "firmware.get_latest";
    }
}
