/*
 * poll does the slow work on ActivityStack.executor: it builds a Camera from the extras or from a
 * discovery result, sets the default account, and logs in. A discovery miss is posted to handler
 * so the parent can retry or give up. A refused login or a timeout ends in showAddFailed. A
 * successful login leads to bind, which sends the cloud request, stores the returned id in cloudId
 * and calls showAddSuccess, or reports failure.
 */
package com.zendevo.zendevo.module.add;

import android.content.Intent;
import android.text.TextUtils;

import com.ivyio.crypto.IvyCryptoJni;
import com.ivyio.sdk.DiscoveryNode;
import com.zendevo.zendevo.ActivityStack;
import com.zendevo.zendevo.core.command.CameraCommands;
import com.zendevo.zendevo.core.command.CameraCommandsImpl;
import com.zendevo.zendevo.core.command.CommandCallback;
import com.zendevo.zendevo.core.log.Logger;
import com.zendevo.zendevo.core.net.Request;
import com.zendevo.zendevo.core.net.RequestCallback;
import com.zendevo.zendevo.core.net.RequestManager;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.request.AddCameraRequest;
import com.xvimtech.XvimSmart.R;

/**
 * Adds the camera the add flow hands over. It is found at the address given (add_device_ip,
 * add_device_ipport, add_device_mac) or else by add_device_uid through LAN discovery, polled as
 * the HMY step polls its bind (every 2 s for 100 s) while a camera just given Wi-Fi joins the
 * network. It is logged in with the camera's default account and bound to the signed-in account
 * by MAC, uid, name and that account; then naming, the signal check and mounting go on as in the HMY step.
 */
public class AddCameraControl extends AddHMYDeviceControlActivity {

    private final CameraCommands cameraCommands = new CameraCommandsImpl();

    @Override
    protected void poll() {
        // Reads the extras on the calling thread before work moves to the executor.
        final Intent param = getIntent();
        final String uid = param.getStringExtra("add_device_uid");
        final String ip = param.getStringExtra("add_device_ip");
        ActivityStack.executor.submit(new Runnable() {
            @Override
            public void run() {
                // A new Camera on each attempt, so nothing from an earlier poll carries over.
                final Camera camera = new Camera();
                camera.setIpcUid(uid);
                // An empty or missing IP means the address must come from LAN discovery by uid.
                if (TextUtils.isEmpty(ip)) {
                    DiscoveryNode node = cameraCommands.discoverNode(uid);
                    if (node == null) {
                        // Returns without logging in; the retry-or-fail decision runs on the
                        // handler's thread.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                pollAgainOrFail();
                            }
                        });
                        return;
                    }
                    camera.setMacAddr(node.mac);
                    camera.setIp(node.ip);
                    camera.setIpPort(node.port);
                } else {
                    camera.setMacAddr(param.getStringExtra("add_device_mac"));
                    camera.setIp(ip);
                    // The port defaults to 0 when the extra is absent.
                    camera.setIpPort(param.getIntExtra("add_device_ipport", 0));
                }
                // The default account: admin, with the password generated from the uid for the
                // uids whose login uses it (as the live screen retries them), else empty.
                camera.setUsername("admin");
                // Only a uid of 22 letters or digits, then one of the listed characters, then at
                // least one more letter or digit gets the generated password.
                if (!TextUtils.isEmpty(uid) && uid.matches("^[0-9A-Za-z]{22}[89AaBbGgHhCcDdEeFfIiJj][0-9A-Za-z]+$")) {
                    camera.setPassword(IvyCryptoJni.generatePassword(uid));
                }
                cameraCommands.login(camera, new CommandCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        // The login only proves the account; the session is closed before binding,
                        // which sends just the camera's fields.
                        cameraCommands.logout(camera, null);
                        bind(camera);
                    }

                    @Override
                    public void onError(Object result, int errorCode) {
                        Logger.warn("AddCameraControl", "login refused: " + errorCode);
                        // Logs out on refusal as well, so nothing the login attempt opened stays
                        // open.
                        cameraCommands.logout(camera, null);
                        showAddFailed(R.string.add_device_fail_desc);
                    }

                    @Override
                    public void onTimeout() {
                        showAddFailed(R.string.add_device_fail_desc);
                    }
                });
            }
        });
    }

    /**
     * Binds under the fixed name s_my_camera with the account that just logged in.
     */
    private void bind(Camera camera) {
        AddCameraRequest request = new AddCameraRequest(camera.getMacAddr(), camera.getIpcUid(), getString(R.string.s_my_camera),
                camera.getUsername(), camera.getPassword());
        RequestManager.getInstance().sendRequest(RequestManager.createRequest(new RequestCallback() {
            @Override
            public void onSuccess(Request request, Object obj) {
                // The reply object is cast to String and kept as the new device's cloud id.
                cloudId = (String) obj;
                showAddSuccess();
            }

            @Override
            public void onFailure(Request request, int errorCode, String errorTip) {
                showAddFailed(R.string.add_device_fail_desc);
            }
        }, request).build());
    }
}
