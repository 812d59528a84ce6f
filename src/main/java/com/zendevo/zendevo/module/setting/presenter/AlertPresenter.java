/*
 * Sits between the detection settings screen and two back ends: device commands (native SDK calls
 * and CameraCommands) and cloud requests sent through RequestManager. Getters fetch a config and
 * hand it to the view. Most setters first read the current config, change one field and write the
 * whole config back, so the other fields stay as the device reported them. The motion and PIR
 * getters cache their configs on the Camera's detect config, and the matching setters edit that
 * cached object in place and restore the old field on failure.
 */
package com.zendevo.zendevo.module.setting.presenter;

import android.os.Handler;
import android.os.Looper;

import com.ellara.sdk.ipc.EllaRaJNI;
import com.ellara.sdk.ipc.FaceDetectConfig;
import com.ellara.sdk.ipc.MotionDetectConfig;
import com.ellara.sdk.ipc.MotionPIRDetectConfig;
import com.ellara.sdk.ipc.PedestrianDetectConfig;
import com.zendevo.zendevo.ActivityStack;
import com.zendevo.zendevo.core.command.CameraCommands;
import com.zendevo.zendevo.core.command.CameraCommandsImpl;
import com.zendevo.zendevo.core.command.CommandCallback;
import com.zendevo.zendevo.core.log.Logger;
import com.zendevo.zendevo.core.net.Request;
import com.zendevo.zendevo.core.net.RequestCallback;
import com.zendevo.zendevo.core.net.RequestManager;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.CloudRecordService;
import com.zendevo.zendevo.entity.DeviceFaceSetting;
import com.zendevo.zendevo.entity.SmartSwitch;
import com.zendevo.zendevo.module.setting.view.AlertView;
import com.zendevo.zendevo.request.GetFaceSensitivityRequest;
import com.zendevo.zendevo.request.GetSmartSwitchRequest;
import com.zendevo.zendevo.request.PedestrianRequest;

import java.util.List;

import lib.json.JsonObject;

/**
 * Reads and writes a camera's detection settings for the detection settings screen: motion, PIR,
 * human (pedestrian) and face detection and smart tracking on the device, the face sensitivity and
 * smart switches on the cloud. Results go to the attached AlertView on the main thread; nothing is
 * reported once the view is detached.
 */
public class AlertPresenter {

    /**
     * Tag for the Logger.debug lines written when the smart tracking or alarm record reads fail.
     */
    private static final String TAG = "AlertPresenter";

    /**
     * Null while detached; every callback checks it before reporting, so results that arrive after
     * detachView are dropped, though camera fields may still be updated.
     */
    private AlertView view;

    private final CameraCommands cameraCommands = new CameraCommandsImpl();

    /**
     * Posts the motion config result back to the main looper, because that read runs on a worker
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Replaces any view attached earlier; only one view is served at a time.
     */
    public void attachView(AlertView view) {
        this.view = view;
    }

    /**
     * Requests still pending keep running; when they finish they can only update the camera.
     */
    public void detachView() {
        this.view = null;
    }

    /**
     * The cloud's face sensitivity and smart switches of the camera. The camera's intelligent
     * cloud service is taken from its rich-media grants first, so the view reads it up to date.
     */
    public void getDeviceFaceSetting(final Camera camera) {
        // A single grant with intelligent recognition sets the flag; with no grants the flag stays
        // false.
        boolean intelligentCloud = false;
        for (CloudRecordService service : camera.getActiveGrant().getRichMediaServiceList()) {
            if (service.isIntelligentRecognition()) {
                intelligentCloud = true;
            }
        }
        camera.setIntelligentCloudService(intelligentCloud);
        // The two cloud requests are independent and may finish in either order, so the view gets
        // the face setting and the smart switch callbacks separately.
        RequestManager.getInstance().sendRequest(RequestManager.createRequest(new RequestCallback() {
            @Override
            public void onSuccess(Request request, Object data) {
                if (view != null) {
                    view.onGetDeviceFaceSetting((DeviceFaceSetting) data);
                }
            }

            @Override
            public void onFailure(Request request, int errorCode, String message) {
                if (view != null) {
                    view.onGetDeviceFaceSettingFail();
                }
            }
        }, new GetFaceSensitivityRequest(camera.getMacAddr(), 1)).build());
        RequestManager.getInstance().sendRequest(RequestManager.createRequest(new RequestCallback() {
            @Override
            public void onSuccess(Request request, Object data) {
                // The switch list is stored on the camera before the view is told, so
                // onGetSmartSwitches carries no data and the view reads the switches from the
                // camera; the store happens even when detached.
                camera.setSupportSmartSwitches((List<SmartSwitch>) data);
                if (view != null) {
                    view.onGetSmartSwitches();
                }
            }

            @Override
            public void onFailure(Request request, int errorCode, String message) {
                if (view != null) {
                    view.onGetSmartSwitchesFail();
                }
            }
        }, new GetSmartSwitchRequest(camera.getMacAddr(), camera.getOemCode())).build());
    }

    /** Reads the motion config from the device and keeps it on the camera. */
    public void getMotionDetectConfig(final Camera camera) {
        // The SDK call blocks, so it runs on the shared executor.
        ActivityStack.executor.submit(new Runnable() {
            @Override
            public void run() {
                // A fresh config that the native call fills in; when the call fails its contents
                // are not used.
                final MotionDetectConfig config = new MotionDetectConfig();
                // A return of 0 is treated as success and any other value as failure.
                final int result = EllaRaJNI.GetMotionDetectConfig(camera.getHandlerNO(), config);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The cache is updated before the view check, so a later setMotionDetect
                        // still works even if the screen detached in the meantime.
                        if (result == 0) {
                            camera.getDetectConfig().setMotionDetectConfig(config);
                        }
                        if (view == null) {
                            return;
                        }
                        if (result == 0) {
                            view.onGetMotionDetectConfig(config);
                        } else {
                            view.onGetMotionDetectConfigFail();
                        }
                    }
                });
            }
        });
    }

    /** Sends the camera's motion config with detection switched on or off. */
    public void setMotionDetect(Camera camera, boolean enable) {
        // Relies on getMotionDetectConfig having cached a config; without an earlier successful
        // read, the set fails at once.
        final MotionDetectConfig config = camera.getDetectConfig().getMotionDetectConfig();
        if (config == null) {
            if (view != null) {
                view.onSetMotionDetectFail();
            }
            return;
        }
        // Keeps the previous flag so a failed send can restore the cache; for example, enabling
        // from 0 sets 1, and a timeout puts it back to 0.
        final int oldEnable = config.enable;
        config.enable = enable ? 1 : 0;
        // config is not passed here; the edit above is made on the camera's own cached object
        // before this call.
        cameraCommands.setMotionDetectConfig(camera, new CommandCallback() {
            @Override
            public void onSuccess(Object result) {
                if (view != null) {
                    view.onSetMotionDetectConfig(config);
                }
            }

            @Override
            public void onError(Object result, int errorCode) {
                onFailed();
            }

            @Override
            public void onTimeout() {
                onFailed();
            }

            // Shared by error and timeout so both roll the flag back the same way.
            private void onFailed() {
                config.enable = oldEnable;
                if (view != null) {
                    view.onSetMotionDetectFail();
                }
            }
        });
    }

    /** Reads the PIR config of a battery camera and keeps it on the camera. */
    public void getMotionPirDetectConfig(final Camera camera) {
        // The answer is handled as text and scanned for XML-style tags instead of being parsed as
        // a document.
        cameraCommands.sendCgiCommand(camera, "cmd=getMotionPIRDetectConfig", new CommandCallback() {
            @Override
            public void onSuccess(Object result) {
                MotionPIRDetectConfig config = new MotionPIRDetectConfig();
                String xml = result.toString();
                try {
                    // tag returns 0 for a missing tag, so an answer that lacks a field reads as 0;
                    // only a present but non-numeric value throws.
                    config.isPirEnable = tag(xml, "isPirEnable");
                    config.isHumanFilter = tag(xml, "isHumanFilter");
                    config.sensitivity = tag(xml, "sensitivity");
                } catch (NumberFormatException e) {
                    // A malformed number is reported like a device error, and the cache keeps its
                    // previous PIR config.
                    onError(result, -1);
                    return;
                }
                camera.getDetectConfig().setMotionPIRDetectConfig(config);
                if (view != null) {
                    view.onGetPirDetectConfig(config);
                }
            }

            @Override
            public void onError(Object result, int errorCode) {
                if (view != null) {
                    view.onGetPirDetectConfigFail();
                }
            }

            @Override
            public void onTimeout() {
                // A timeout reuses onError with a null result and -1, and onError ignores both.
                onError(null, -1);
            }
        });
    }

    /** Sends the camera's PIR config with PIR detection switched on or off. */
    public void setPirDetect(Camera camera, boolean enable) {
        // Same cache-edit-and-rollback pattern as setMotionDetect; it needs a prior successful
        // getMotionPirDetectConfig.
        final MotionPIRDetectConfig config = camera.getDetectConfig().getMotionPIRDetectConfig();
        if (config == null) {
            if (view != null) {
                view.onSetPirDetectFail();
            }
            return;
        }
        final int oldEnable = config.isPirEnable;
        config.isPirEnable = enable ? 1 : 0;
        sendPirConfig(camera, config, new Runnable() {
            @Override
            public void run() {
                config.isPirEnable = oldEnable;
                if (view != null) {
                    view.onSetPirDetectFail();
                }
            }
        });
    }

    /** Sends the camera's PIR config with the human filter switched on or off. */
    public void setPirHumanFilter(Camera camera, boolean enable) {
        // Failure here reports the generic onSetConfigFail, not the PIR-specific callback that
        // setPirDetect uses.
        final MotionPIRDetectConfig config = camera.getDetectConfig().getMotionPIRDetectConfig();
        if (config == null) {
            if (view != null) {
                view.onSetConfigFail();
            }
            return;
        }
        final int oldFilter = config.isHumanFilter;
        config.isHumanFilter = enable ? 1 : 0;
        sendPirConfig(camera, config, new Runnable() {
            @Override
            public void run() {
                config.isHumanFilter = oldFilter;
                if (view != null) {
                    view.onSetConfigFail();
                }
            }
        });
    }

    /**
     * Always sends all three PIR fields from the cached config, so changing one keeps the others
     * as last read; for example, enabling PIR with filter 1 and sensitivity 3 sends
     * isPirEnable=1&isHumanFilter=1&sensitivity=3. onFailed is supplied by the caller and does
     * that caller's rollback and failure report.
     */
    private void sendPirConfig(Camera camera, final MotionPIRDetectConfig config, final Runnable onFailed) {
        String cgi = "cmd=setMotionPIRDetectConfig&isPirEnable=" + config.isPirEnable
                + "&isHumanFilter=" + config.isHumanFilter + "&sensitivity=" + config.sensitivity;
        cameraCommands.sendCgiCommand(camera, cgi, new CommandCallback() {
            @Override
            public void onSuccess(Object result) {
                if (view != null) {
                    view.onSetPirDetectConfig(config);
                }
            }

            @Override
            public void onError(Object result, int errorCode) {
                onFailed.run();
            }

            @Override
            public void onTimeout() {
                onFailed.run();
            }
        });
    }

    /**
     * The device's pedestrian config with the cloud status of the pedestrian service (3 active).
     */
    public void getPedestrianDetectConfig(final Camera camera) {
        // Two-step read: the device config comes first, then the cloud status of the pedestrian
        // service, and the view receives both together only when both succeed.
        cameraCommands.getPedestrianDetectConfig(camera.getHandlerNO(), new CommandCallback() {
            @Override
            public void onSuccess(Object result) {
                final PedestrianDetectConfig config = (PedestrianDetectConfig) result;
                RequestManager.getInstance().sendRequest(RequestManager.createRequest(new RequestCallback() {
                    @Override
                    public void onSuccess(Request request, Object data) {
                        if (view != null) {
                            view.showPedestrianDetectConfigView((Integer) data, config);
                        }
                    }

                    @Override
                    public void onFailure(Request request, int errorCode, String message) {
                        if (view != null) {
                            // A failure in either step leads to this same
                            // onGetPedestrianDetectConfigFail.
                            view.onGetPedestrianDetectConfigFail();
                        }
                    }
                }, new PedestrianRequest(camera.getMacAddr(), "1")).build());
            }

            @Override
            public void onError(Object result, int errorCode) {
                if (view != null) {
                    view.onGetPedestrianDetectConfigFail();
                }
            }

            @Override
            public void onTimeout() {
                onError(null, -1);
            }
        });
    }

    /** Switches the device's pedestrian detection on or off. */
    public void setPedestrianDetect(final Camera camera, final boolean enable) {
        // Reads the current config fresh from the device instead of from a cache, flips isEnable
        // and writes the whole object back, so the other fields stay as read.
        cameraCommands.getPedestrianDetectConfig(camera.getHandlerNO(), new PedestrianConfigCallback() {
            @Override
            void onConfig(final PedestrianDetectConfig config) {
                config.isEnable = enable ? 1 : 0;
                // Only onSuccess is overridden here, so a failed write falls to the base onFailed,
                // which reports onSetConfigFail.
                cameraCommands.setPedestrianDetectConfig(camera.getHandlerNO(), config, new PedestrianConfigCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        if (view != null) {
                            view.onSetPedestrianDetectSuccess(config);
                        }
                    }
                });
            }

            @Override
            void onFailed() {
                if (view != null) {
                    view.onSetConfigFail();
                }
            }
        });
    }

    /** Reads whether the device tracks the people it detects. */
    public void getSmartTrackingConfig(Camera camera) {
        // A read failure is only logged and the view is not told, so it keeps whatever tracking
        // state it was showing.
        cameraCommands.getPedestrianDetectConfig(camera.getHandlerNO(), new PedestrianConfigCallback() {
            @Override
            void onConfig(PedestrianDetectConfig config) {
                if (view != null) {
                    view.showSmartTrackingConfig(config.isTrackEnable);
                }
            }

            @Override
            void onFailed() {
                Logger.debug(TAG, "getSmartTrackingConfig failed");
            }
        });
    }

    /** Switches smart tracking on (1) or off (0). */
    public void setSmartTracking(final Camera camera, final int enable) {
        // Same read-modify-write as setPedestrianDetect, but enable is passed through as given.
        // Success is silent, and both a read failure and a write failure report
        // onSetSmartTrackingFail.
        cameraCommands.getPedestrianDetectConfig(camera.getHandlerNO(), new PedestrianConfigCallback() {
            @Override
            void onConfig(PedestrianDetectConfig config) {
                config.isTrackEnable = enable;
                cameraCommands.setPedestrianDetectConfig(camera.getHandlerNO(), config, new PedestrianConfigCallback() {
                    @Override
                    public void onSuccess(Object result) {
                    }

                    @Override
                    void onFailed() {
                        if (view != null) {
                            view.onSetSmartTrackingFail();
                        }
                    }
                });
            }

            @Override
            void onFailed() {
                if (view != null) {
                    view.onSetSmartTrackingFail();
                }
            }
        });
    }

    /** Reads the device's face detection config. */
    public void getFaceDetectConfig(Camera camera) {
        // FaceConfigCallback parses the CGI text answer before onConfig receives it.
        cameraCommands.sendCgiCommand(camera, "cmd=getFaceDetectConfig", new FaceConfigCallback() {
            @Override
            void onConfig(FaceDetectConfig config) {
                if (view != null) {
                    view.onGetFaceDetectConfig(config);
                }
            }

            @Override
            void onFailed() {
                if (view != null) {
                    view.onGetFaceDetectConfigFail();
                }
            }
        });
    }

    /**
     * Switches the device's face detection on or off; with enableMotionDetect, motion detection is
     * switched on once that has succeeded (face detection is left for another mode).
     */
    public void setFaceDetect(final Camera camera, final boolean enable, final boolean enableMotionDetect) {
        // Reads the full face config first, so the write can resend every field unchanged except
        // isEnable.
        cameraCommands.sendCgiCommand(camera, "cmd=getFaceDetectConfig", new FaceConfigCallback() {
            @Override
            void onConfig(final FaceDetectConfig config) {
                config.isEnable = enable ? 1 : 0;
                // All seven settable fields go into the query; activeState is read by the parser
                // but is not part of this query.
                String cgi = "cmd=setFaceDetectConfig&isEnable=" + config.isEnable + "&isTrackEnable=" + config.isTrackEnable
                        + "&sensitivity=" + config.sensitivity + "&linkage=" + config.linkage + "&snapInterval=" + config.snapInterval
                        + "&triggerInterval=" + config.triggerInterval + "&reserve=" + config.reserve;
                cameraCommands.sendCgiCommand(camera, cgi, new CommandCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        if (view != null) {
                            view.onSetFaceDetectConfig(config);
                        }
                        // Motion detection is switched on only after the face write succeeds; that
                        // call depends on the cached motion config and reports through its own
                        // callbacks.
                        if (enableMotionDetect) {
                            setMotionDetect(camera, true);
                        }
                    }

                    @Override
                    public void onError(Object result, int errorCode) {
                        onFailed();
                    }

                    @Override
                    public void onTimeout() {
                        onFailed();
                    }
                });
            }

            // A failed read and an unreadable answer both end here with the generic config
            // failure.
            @Override
            void onFailed() {
                if (view != null) {
                    view.onSetConfigFail();
                }
            }
        });
    }

    /** The alarm recording length of the device, in seconds. */
    public void getAlarmRecordDuration(Camera camera) {
        // On failure nothing reaches the view, only a log line.
        cameraCommands.getAlarmRecordConfig(camera, new CommandCallback() {
            @Override
            public void onSuccess(Object result) {
                JsonObject config = (JsonObject) result;
                // A missing or null recordSecs is skipped without notice; for example, recordSecs
                // 30 shows as the text "30".
                if (view != null && !config.isNull("recordSecs")) {
                    view.showRecordDuration(String.valueOf(config.getInt("recordSecs")));
                }
            }

            @Override
            public void onError(Object result, int errorCode) {
                Logger.debug(TAG, "getAlarmRecordConfig failed: " + errorCode);
            }

            @Override
            public void onTimeout() {
                Logger.debug(TAG, "getAlarmRecordConfig timed out");
            }
        });
    }

    /** The int between <name> and </name> of a CGI answer, 0 when absent. */
    private static int tag(String xml, String name) {
        // For name sensitivity and the text <sensitivity> 3 </sensitivity>, start is the index of
        // '<', and start + 11 + 2 skips the 13-character opening tag; trim then turns " 3 " into
        // 3. Only the first occurrence is read.
        int start = xml.indexOf("<" + name + ">");
        int end = xml.indexOf("</" + name + ">");
        // A missing closing tag, or one placed before the opening tag, gives 0; empty or
        // non-numeric content throws NumberFormatException, which the callers catch.
        return start < 0 || end < start ? 0 : Integer.parseInt(xml.substring(start + name.length() + 2, end).trim());
    }

    /** A pedestrian config command whose success gives the config; any failure goes to onFailed. */
    private abstract class PedestrianConfigCallback implements CommandCallback {
        /**
         * Casts the result to PedestrianDetectConfig; this is where read results land, while the
         * write callbacks override onSuccess instead.
         */
        @Override
        public void onSuccess(Object result) {
            onConfig((PedestrianDetectConfig) result);
        }

        @Override
        public void onError(Object result, int errorCode) {
            onFailed();
        }

        @Override
        public void onTimeout() {
            onFailed();
        }

        /**
         * Does nothing by default, so callbacks that care only about the outcome of a write need
         * not override it.
         */
        void onConfig(PedestrianDetectConfig config) {
        }

        /**
         * Default failure report; subclasses replace it where the view has a more specific
         * callback.
         */
        void onFailed() {
            if (view != null) {
                view.onSetConfigFail();
            }
        }
    }

    /** getFaceDetectConfig: a parsed config, or onFailed for a failure or an unreadable answer. */
    private abstract class FaceConfigCallback implements CommandCallback {
        /**
         * Fills a new config from the text answer; any absent tag reads as 0.
         */
        @Override
        public void onSuccess(Object result) {
            FaceDetectConfig config = new FaceDetectConfig();
            String xml = result.toString();
            try {
                config.isEnable = tag(xml, "isEnable");
                config.isTrackEnable = tag(xml, "isTrackEnable");
                config.sensitivity = tag(xml, "sensitivity");
                config.linkage = tag(xml, "linkage");
                config.snapInterval = tag(xml, "snapInterval");
                config.triggerInterval = tag(xml, "triggerInterval");
                config.reserve = tag(xml, "reserve");
                config.activeState = tag(xml, "activeState");
            } catch (NumberFormatException e) {
                onFailed();
                return;
            }
            onConfig(config);
        }

        @Override
        public void onError(Object result, int errorCode) {
            onFailed();
        }

        @Override
        public void onTimeout() {
            onFailed();
        }

        /**
         * Both are abstract, so every face config use must handle both success and failure.
         */
        abstract void onConfig(FaceDetectConfig config);

        abstract void onFailed();
    }
}
