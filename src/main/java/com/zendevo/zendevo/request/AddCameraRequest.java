/*
 * Sends the camera binding that RequestFactory builds in the constructor. getUrl and getParams
 * only hand back that prebuilt request.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.core.net.Request;
import com.zendevo.zendevo.common.cloud.RequestFactory;
import com.zendevo.zendevo.common.cloud.RequestInfo;

import lib.json.JsonObject;

import java.util.Map;

/**
 * Binds the camera with the given MAC and uid to the signed-in account under the given name, with
 * the account the app logs in with (the cloud's camera list hands it back). The result is the
 * camera's cloud id ("data"), null on failure.
 */
public class AddCameraRequest extends Request {

    private RequestInfo request;

    /**
     * All five values are used only here, at construction, so changing them means creating a new
     * request.
     */
    public AddCameraRequest(String macAddr, String ipcUid, String deviceName, String username, String password) {
        super("AddCameraEntity", 0, 0);
        request = RequestFactory.createAddCameraRequest(macAddr, ipcUid, deviceName, username, password);
    }

    @Override
    public Map<String, String> getParams() {
        return request.params;
    }

    @Override
    public Object parseResponse(JsonObject result) {
        // data is read as a string. A failed reply yields null, so callers test the result for
        // null before they use the id.
        return isSuccess(result) ? result.getString("data") : null;
    }

    @Override
    public String getUrl() {
        return request.url;
    }

    @Override
    public String getApiName() {
        return "user_ipc.add";
    }
}
