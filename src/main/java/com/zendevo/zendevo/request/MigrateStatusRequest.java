/*
 * Reports the user's answer to a device migration for one IPC UID. The factory turns the UID and
 * status into a URL and params at construction and keeps them together in one RequestInfo.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.cloud.RequestFactory;
import com.zendevo.zendevo.common.cloud.RequestInfo;
import com.zendevo.zendevo.core.net.Request;

import lib.json.JsonObject;

import java.util.Map;

/**
 * @description 上报用户是否同意设备迁移（1 同意，2 拒绝）
 */
public class MigrateStatusRequest extends Request {

    private RequestInfo info;

    public MigrateStatusRequest(String ipcUid, int status) {
        super("MigrateStatusEntity", 0, 0);
        info = RequestFactory.createMigrateStatusRequest(ipcUid, status);
    }

    /**
     * 0 on success, null otherwise.
     */
    @Override
    public Object parseResponse(JsonObject result) {
        // Only the success check matters; the reply body is not read, so any data in it is
        // discarded.
        return isSuccess(result) ? 0 : null;
    }

    @Override
    public String getUrl() {
        return info.url;
    }

    @Override
    public Map<String, String> getParams() {
        return info.params;
    }

    @Override
    public String getApiName() {
        return "device_migrate.set_status";
    }
}
