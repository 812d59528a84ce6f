/*
 * Looks up the new UID a device received after migration, with the old UID in the URL built at
 * construction. No params are sent.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.cloud.RequestFactory;
import com.zendevo.zendevo.core.net.Request;

import lib.json.JsonObject;

import java.util.Map;

/**
 * @description 查询迁移后的设备 UID
 */
public class MigratedUidRequest extends Request {

    private String url;

    public MigratedUidRequest(String oldUid) {
        super("MigratedUidEntity", 0, 0);
        url = RequestFactory.getMigratedUidUrl(oldUid);
    }

    /**
     * The whole reply; data is [{oldUid, migratedUid}].
     */
    @Override
    public Object parseResponse(JsonObject result) {
        // Returned without a success check, so the caller must check the status and find its
        // oldUid entry in data itself.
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
        return "device_migrate.get_uid";
    }
}
