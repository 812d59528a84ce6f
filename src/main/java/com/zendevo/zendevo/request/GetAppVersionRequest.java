/*
 * Asks the cloud for the newest app build and publishes it by replacing the shared
 * ActivityStack.appVersionInfo with a newly built AppVersionInfo. The return value is only a
 * success marker, and callers read the result from that static field.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.ActivityStack;
import com.zendevo.zendevo.common.cloud.RequestFactory;
import com.zendevo.zendevo.core.log.Logger;
import com.zendevo.zendevo.core.net.Request;
import com.zendevo.zendevo.entity.AppVersionInfo;

import lib.json.JsonObject;

import java.util.Map;

/**
 * @description 获取最新的 App 版本
 */
public class GetAppVersionRequest extends Request {

    private String url;

    public GetAppVersionRequest() {
        super("GetAppVersionEntity", 0, 0);
        url = RequestFactory.getAppVersionUrl();
    }

    /**
     * Fills ActivityStack.appVersionInfo from data {buildVersion, title, desc, necessary (1 =
     * required)} and returns 0; null on failure. Absent keys leave the fields empty.
     */
    @Override
    public Object parseResponse(JsonObject result) {
        if (isSuccess(result) && !result.isNull("data")) {
            JsonObject data = result.getObject("data");
            // A new object each time, so fields absent from this reply do not carry over values
            // from an earlier check.
            AppVersionInfo info = new AppVersionInfo();
            if (!data.isNull("buildVersion")) {
                info.setBuildVersion(data.getString("buildVersion"));
            }
            if (!data.isNull("title")) {
                info.setTitle(data.getString("title"));
            }
            if (!data.isNull("desc")) {
                info.setDesc(data.getString("desc"));
            }
            // An absent key or any value other than 1 makes the update optional; for example,
            // necessary 0 gives false.
            info.setNecessary(!data.isNull("necessary") && data.getInt("necessary") == 1);
            // Assigned only after every field is set, replacing the previous info as a whole.
            ActivityStack.appVersionInfo = info;
            Logger.debug("GetAppVersionEntity", "buildVersion=" + info.getBuildVersion());
            return 0;
        }
        // A failure or a success with no data leaves the previous info in place.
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
        return "app.get_version";
    }
}
