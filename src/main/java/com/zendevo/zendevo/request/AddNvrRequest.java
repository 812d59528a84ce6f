/*
 * Registers an NVR with the server. RequestFactory turns the NVR into a URL and parameter map held
 * in request, and parseResponse pulls the new record's id out of the reply's data object.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.cloud.RequestInfo;
import com.zendevo.zendevo.entity.nvr.NVR;
import com.zendevo.zendevo.common.cloud.RequestFactory;
import com.zendevo.zendevo.core.net.Request;
import com.zendevo.zendevo.core.log.Logger;

import lib.json.JsonObject;

import java.util.Map;

public class AddNvrRequest extends Request {
    private RequestInfo request;
    /**
     * Tag used only for the error log in parseResponse.
     */
    private String entityName = "AddNVRToServerEntity";

    public AddNvrRequest(NVR nvr) {
        super("AddNVR", 0, 0);
        request = RequestFactory.createAddNvrRequest(nvr);
    }

    @Override
    public Map<String, String> getParams() {
        return this.request.params;
    }

    @Override
    public Object parseResponse(JsonObject result) {
        if (Request.isSuccess(result)) {
            // Any exception while reading data or its id is logged, and the method falls through
            // to null, the same result as a failed call.
            try {
                JsonObject data = result.getObject("data");
                return data.getString("id");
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
