package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.cloud.RequestFactory;
import com.zendevo.zendevo.core.net.Request;
import com.zendevo.zendevo.core.log.Logger;

import lib.json.JsonObject;

import java.util.Map;

/**
 * Deletes the subdevice of did. No parameter map is sent; getUrl carries what
 * getDeleteIpcSubdeviceUrl built. The result is 0 on success and null otherwise.
 */
public class DeleteIpcSubdeviceRequest extends Request {
    private String url;

    public DeleteIpcSubdeviceRequest(String did) {
        super("DeleteIpcSubdeviceEntity", 0, 0);
        url = RequestFactory.getDeleteIpcSubdeviceUrl(did);
    }

    @Override
    public Object parseResponse(JsonObject result) {
        // result must not be null, because toString is called before the success check.
        Logger.debug("TAG", "result=" + result.toString());
        if (Request.isSuccess(result)) {
            return 0;
        }
        return null;
    }

    @Override
    public String getUrl() {
        return this.url;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getApiName() {
        return "iot_app.delete_ipc_subdevice";
    }
}
