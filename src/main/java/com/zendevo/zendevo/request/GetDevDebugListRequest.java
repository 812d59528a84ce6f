/*
 * Fetches the debug-authorization status of the user's devices from the cloud and applies it to
 * the in-memory camera list in ActivityStack.cameras. Each returned entry is matched by MAC
 * address against every camera that is not shared, and a match is flagged as a debug device with a
 * numeric status. getParams returns null, so only the factory's URL is used.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.ActivityStack;
import com.zendevo.zendevo.core.net.Request;
import com.zendevo.zendevo.common.cloud.RequestFactory;
import com.zendevo.zendevo.common.cloud.RequestInfo;
import com.zendevo.zendevo.core.log.Logger;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.ESharedType;

import lib.json.JsonArray;
import lib.json.JsonObject;

import java.util.Locale;
import java.util.Map;

/**
 * @description 获取调试设备列表请求
 */
public class GetDevDebugListRequest extends Request {

    private RequestInfo request;

    public GetDevDebugListRequest() {
        super("GetDevDebugList", 0, 0);
        request = RequestFactory.createDevDebugRequest();
    }

    /**
     * Marks matching cameras in ActivityStack.cameras as debug devices and sets their status. Returns
     * 0, or null on failure or any exception; cameras updated before an exception keep their
     * changes.
     */
    @Override
    public Object parseResponse(JsonObject result) {
        // Logs before the success check and guards against null here, so a null result is logged
        // as text rather than dereferenced.
        Logger.debug("GetDeviceDebugListEntity", result != null ? result.toString() : "return json is null.");
        if (isSuccess(result)) {
            try {
                JsonArray data = result.getJsonArray("data");
                for (int i = 0; i < data.length(); i++) {
                    JsonObject item = data.getObject(i);
                    // getString on a missing macAddr or optStatus throws, which stops processing
                    // of the remaining entries.
                    String macAddr = item.getString("macAddr");
                    String status = item.getString("optStatus");

                    // Every camera is compared with every entry, so one entry can update several
                    // cameras with the same MAC, and a later entry overwrites an earlier one's
                    // status.
                    for (Camera camera : ActivityStack.cameras) {
                        // Cameras shared to this user are skipped and keep their previous debug
                        // flag and status.
                        if(camera.getShareType() != ESharedType.SHARED){
                            // Both sides are upper-cased with Locale.US, so the match ignores
                            // letter case whatever the device locale is.
                            String mac = camera.getMacAddr().toUpperCase(Locale.US);
                            if (mac.equals(macAddr.toUpperCase(Locale.US))) {
                                camera.setDebug(true);
                                // Status names match case-insensitively and map to codes 0 to 9;
                                // for example, "authorized" becomes 1 and "closed" becomes 8.
                                switch (status.toUpperCase(Locale.US)) {
                                    case "UNAUTHORIZED":
                                        camera.setDebugStatus(0);
                                        break;
                                    case "AUTHORIZED":
                                        camera.setDebugStatus(1);
                                        break;
                                    case "REJECTED":
                                        camera.setDebugStatus(2);
                                        break;
                                    case "CHECK_VERSION":
                                        camera.setDebugStatus(3);
                                        break;
                                    case "INIT":
                                        camera.setDebugStatus(4);
                                        break;
                                    case "ACCEPTED":
                                        camera.setDebugStatus(5);
                                        break;
                                    case "CHECK_ACCEPTED":
                                        camera.setDebugStatus(6);
                                        break;
                                    case "CHECK_INIT":
                                        camera.setDebugStatus(7);
                                        break;
                                    case "CLOSED":
                                        camera.setDebugStatus(8);
                                        break;
                                    case "FEEDBACK":
                                        camera.setDebugStatus(9);
                                        break;
                                    // Any unlisted status, including an empty one, gives -1, while
                                    // the camera is still marked as a debug device.
                                    default:
                                        camera.setDebugStatus(-1);
                                }
                            }
                        }
                    }
                }
                return 0;
            } catch (Exception e) {
                Logger.error("GetDeviceDebugListEntity", e.getMessage());
            }
        }
        return null;
    }

    @Override
    public String getUrl() {
        return request.url;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getApiName() {
        return "device_debug.app_get_all_status";
    }
}
