package com.zendevo.zendevo.request;

import com.zendevo.zendevo.entity.nvr.NVR;
import com.zendevo.zendevo.common.net.RequestBuilder;
import com.zendevo.zendevo.common.net.Request;
import com.zendevo.zendevo.common.util.Logger;

import f.c.c_2;

import java.util.Map;

/**
 * Registers an NVR with the server. On success the result is the new record's id string.
 */
public class AddNvrRequest extends Request {
    private com.zendevo.zendevo.common.net.RequestInfo request;
    private String entityName = "AddNVRToServerEntity";

    public AddNvrRequest(NVR nvr) {
        super("AddNVR", 0, 0);
        request = RequestBuilder.addNvr(nvr);
    }

    @Override
    public Map<String, String> getParams() {
        return this.request.params;
    }

    @Override
    public Object parseResponse(c_2 result) {
        if (Request.isSuccess(result)) {
            try {
                // If "data" or its "id" cannot be read, the exception is printed and logged, and
                // null is returned as on failure.
                c_2 dataJason = result.f("data");
                return dataJason.h("id");
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error(entityName, e.getMessage());
            }
        }
        return null;
    }

    @Override
    public String getUrl() {
        return this.request.url;
    }

    @Override
    public String getApiName() {
        return "user_nvr.add";
    }
}
