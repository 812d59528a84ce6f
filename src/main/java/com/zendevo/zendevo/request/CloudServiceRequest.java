/*
 * Fetches the account's family faces without parsing them: each entry comes back as its raw
 * JsonObject.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.cloud.RequestFactory;
import com.zendevo.zendevo.core.net.Request;

import lib.json.JsonArray;
import lib.json.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @description 获取用户已配置的家庭人脸
 */
public class CloudServiceRequest extends Request {

    private String url;

    public CloudServiceRequest() {
        super("GetFamilyFacesEntity", 0, 0);
        url = RequestFactory.getFamilyFacesUrl();
    }

    /**
     * Returns the family faces of data as a List of JsonObject (empty when none is set up), or
     * null on failure.
     */
    @Override
    public Object parseResponse(JsonObject result) {
        // A successful reply without data gives an empty list, so only null means the request
        // failed.
        if (isSuccess(result)) {
            List<JsonObject> faces = new ArrayList<>();
            if (!result.isNull("data")) {
                JsonArray data = result.getJsonArray("data");
                for (int i = 0; i < data.length(); i++) {
                    // Entries are neither read nor checked here, so the caller relies on the field
                    // names the cloud sends.
                    faces.add(data.getObject(i));
                }
            }
            return faces;
        }
        return null;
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
        return "face.get_family_faces";
    }
}
