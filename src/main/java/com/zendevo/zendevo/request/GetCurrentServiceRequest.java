/*
 * Asks the cloud for a product's current service plan and turns it into a cloud storage length in
 * hours. parseResponse scans recordList for the first storage permission code and returns its
 * hours. It returns 0 when none is found, on a parse error, or when the call fails; a failed call
 * also schedules a background save of the current user id to CameraStorage.
 */
package com.zendevo.zendevo.request;

import android.text.TextUtils;

import com.zendevo.zendevo.ActivityStack;
import com.zendevo.zendevo.core.net.Request;
import com.zendevo.zendevo.common.cloud.RequestFactory;
import com.zendevo.zendevo.core.db.CameraStorage;
import com.zendevo.zendevo.core.log.Logger;
import com.zendevo.zendevo.entity.Account;

import lib.json.JsonArray;
import lib.json.JsonObject;

import java.util.Map;

/**
 * @description 获取当前服务
 */
public class GetCurrentServiceRequest extends Request {

    private String url;
    private String logTag;

    public GetCurrentServiceRequest(String productKey) {
        super("getCurrentService", 0, 0);
        logTag = "GetCurrentCloudServerEntity";
        url = RequestFactory.getCurrentServiceUrl(productKey);
    }

    @Override
    public Object parseResponse(JsonObject result) {
        if (isSuccess(result)) {
            int storageHours = 0;
            try {
                JsonObject data = result.getObject("data");
                JsonArray recordList = null;
                if (!data.isNull("recordList")) {
                    recordList = data.getJsonArray("recordList");
                }
                // Codes starting with P or A are skipped, empty or other codes are ignored, and
                // the first S code ends the scan even if its last segment names neither unit.
                for (int i = 0; i < recordList.length(); i++) {
                    JsonObject recordInfo = recordList.getObject(i);
                    String permissionCode = "";
                    if (!recordInfo.isNull("permissionCode")) {
                        permissionCode = recordInfo.getString("permissionCode");
                    }
                    if (!TextUtils.isEmpty(permissionCode)) {
                        if (permissionCode.startsWith("P") || permissionCode.startsWith("A")) {
                            continue;
                        }
                        if (permissionCode.startsWith("S")) {
                            // 权限码末段的天数或小时数换算为小时
                            String[] parts = permissionCode.split("-");
                            // Example: "S-CLOUD-7days" gives last part "7DAYS", so 7 * 24 = 168
                            // hours; "S-CLOUD-12HOURS" gives 12. A part like "XDAYS" throws
                            // NumberFormatException before any assignment.
                            String day = parts[parts.length - 1].toUpperCase();
                            if (day.contains("DAYS")) {
                                storageHours = Integer.parseInt(day.replace("DAYS", "")) * 24;
                            } else if (day.contains("HOURS")) {
                                storageHours = Integer.parseInt(day.replace("HOURS", ""));
                            }
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                // Errors are only logged; storageHours is still 0 here, because every assignment
                // is followed by break, and 0 is returned as a normal result.
                Logger.error(logTag, e.getMessage());
            }
            return storageHours;
        } else {
            // The user id is read again inside the task, so the saved value is whatever Account
            // holds when the task runs.
            if (!TextUtils.isEmpty(Account.getInstance().getUserId())) {
                ActivityStack.executor.submit(new Runnable() {
                    @Override
                    public void run() {
                        CameraStorage.saveUserId(Account.getInstance().getUserId());
                    }
                });
            }
        }
        return 0;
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
        return "fcmall.get_current_service";
    }
}
