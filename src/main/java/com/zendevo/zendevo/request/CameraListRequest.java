/*
 * Loads the account's cameras and smoke sensors and publishes them through shared ActivityStack
 * fields rather than in the return value. parseResponse builds both lists in full first and then
 * swaps them in: the cameras list under its own lock, then cameraList as a separate copy, then
 * smokeSensorList. Last, it queues CameraStorage.syncCameras on ActivityStack.executor, so the
 * lists are saved off the calling thread.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.ActivityStack;
import com.zendevo.zendevo.common.cloud.RequestFactory;
import com.zendevo.zendevo.core.db.CameraStorage;
import com.zendevo.zendevo.core.net.Request;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.ESharedType;
import com.zendevo.zendevo.entity.SmokeSensor;

import lib.json.JsonArray;
import lib.json.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @description 获取用户的设备列表
 */
public class CameraListRequest extends Request {

    private String url;

    public CameraListRequest() {
        super("GetDeviceListEntity", 0, 0);
        url = RequestFactory.getCameraListUrl();
    }

    /**
     * Replaces ActivityStack.cameras and smokeSensorList with data {cameras: [{macAddr, ipcUid,
     * deviceName, ivid, username, password, shareType (1 shared), supportFaceAi}], smokeSensors:
     * [{deviceId, name}]} and returns 0; null on failure. A camera already in memory (same MAC) is
     * kept and updated, so its device session survives the refresh. The cameras are also stored
     * as the user's local device cache (ActivityStack.cameraList and CameraStorage).
     */
    @Override
    public Object parseResponse(JsonObject result) {
        if (!isSuccess(result) || result.isNull("data")) {
            return null;
        }
        JsonObject data = result.getObject("data");
        ArrayList<Camera> cameras = new ArrayList<>();
        // A missing cameras array, like a missing smokeSensors array below, is read as empty,
        // which clears the matching shared list.
        JsonArray cameraArray = data.isNull("cameras") ? new JsonArray() : data.getJsonArray("cameras");
        for (int i = 0; i < cameraArray.length(); i++) {
            JsonObject item = cameraArray.getObject(i);
            // macAddr is read with no null check, so every camera entry must carry one.
            String macAddr = item.getString("macAddr");
            Camera camera = null;
            // Matching ignores case, so "AA:BB" matches "aa:bb". The loop does not stop at the
            // first match, so the last matching camera in the list is the one kept.
            for (Camera known : ActivityStack.cameras) {
                if (macAddr.equalsIgnoreCase(known.getMacAddr())) {
                    camera = known;
                }
            }
            if (camera == null) {
                camera = new Camera();
                camera.setMacAddr(macAddr);
            }
            camera.setIpcUid(item.isNull("ipcUid") ? "" : item.getString("ipcUid"));
            camera.setDeviceName(item.isNull("deviceName") ? "" : item.getString("deviceName"));
            camera.setIvid(item.isNull("ivid") ? "" : item.getString("ivid"));
            // username and password are only overwritten when present, so a known camera keeps its
            // earlier values when the reply leaves them out.
            if (!item.isNull("username")) {
                camera.setUsername(item.getString("username"));
            }
            if (!item.isNull("password")) {
                camera.setPassword(item.getString("password"));
            }
            // Only shareType 1 marks the camera SHARED. A value of 0, any other number or a
            // missing field sets null.
            camera.setShareType(!item.isNull("shareType") && item.getInt("shareType") == 1 ? ESharedType.SHARED : null);
            // A missing supportFaceAi is stored as 0.
            camera.setSupportFaceAi(item.isNull("supportFaceAi") ? 0 : item.getInt("supportFaceAi"));
            cameras.add(camera);
        }
        List<SmokeSensor> sensors = new ArrayList<>();
        JsonArray sensorArray = data.isNull("smokeSensors") ? new JsonArray() : data.getJsonArray("smokeSensors");
        for (int i = 0; i < sensorArray.length(); i++) {
            JsonObject item = sensorArray.getObject(i);
            SmokeSensor sensor = new SmokeSensor();
            sensor.setDeviceId(item.getString("deviceId"));
            sensor.setName(item.isNull("name") ? "" : item.getString("name"));
            sensors.add(sensor);
        }
        // clear and addAll run under the list's lock, so code that also locks on
        // ActivityStack.cameras never sees the list empty between the two steps.
        synchronized (ActivityStack.cameras) {
            ActivityStack.cameras.clear();
            ActivityStack.cameras.addAll(cameras);
        }
        // cameraList gets its own copy, so later changes to ActivityStack.cameras do not change
        // it.
        ActivityStack.cameraList = new ArrayList<>(cameras);
        ActivityStack.smokeSensorList = sensors;
        // The task is queued only after the lists are in place, so it reads the new cameras. It
        // may still be running after this method has returned 0.
        ActivityStack.executor.submit(CameraStorage::syncCameras);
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
        return "user_ipc.get_list";
    }
}
