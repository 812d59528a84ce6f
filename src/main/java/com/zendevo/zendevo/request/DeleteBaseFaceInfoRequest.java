/*
 * Builds a cloud request that deletes stored face information for one faceId. RequestFactory
 * supplies the URL and parameters once in the constructor, and the getters return them as built.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.core.net.Request;
import com.zendevo.zendevo.common.cloud.RequestFactory;
import com.zendevo.zendevo.common.cloud.RequestInfo;

import lib.json.JsonObject;

import java.util.Map;

/**
 * @description 删除脸部信息请求
 */
public class DeleteBaseFaceInfoRequest extends Request {

    private RequestInfo request;

    public DeleteBaseFaceInfoRequest(String faceId) {
        super("DeleteBaseFaceInfoEntity", 0, 0);
        request = RequestFactory.createDeleteBaseFaceRequest(faceId);
    }

    @Override
    public Map<String, String> getParams() {
        return request.params;
    }

    @Override
    public Object parseResponse(JsonObject result) {
        // Returns Integer 0 on success and null otherwise, so a null check is the caller's failure
        // test.
        return isSuccess(result) ? 0 : null;
    }

    @Override
    public String getUrl() {
        return request.url;
    }

    @Override
    public String getApiName() {
        return "queryImageBaseInfo";
    }
}
