package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.net.RequestBuilder;
import com.zendevo.zendevo.common.net.Request;
import com.zendevo.zendevo.common.util.Logger;

import f.c.c_2;

import java.util.Map;

/**
 * Deletes the subdevice of did. No parameter map is sent; getUrl carries what deleteIpcSubdevice
 * built. The result is 0 on success and null otherwise.
 */
public class DeleteIpcSubdeviceRequest extends Request {
    private String payload;

    public DeleteIpcSubdeviceRequest(String did) {
        super("DeleteIpcSubdeviceEntity", 0, 0);
        payload = RequestBuilder.deleteIpcSubdevice(did);
    }

    @Override
    public Object parseResponse(c_2 result) {
        // result must not be null, because toString is called before the success check.
        Logger.debug("TAG", "result=" + result.toString());
        if (Request.isSuccess(result)) {
            return 0;
        }
        return null;
    }

    @Override
    public String getUrl() {
        return this.payload;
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
