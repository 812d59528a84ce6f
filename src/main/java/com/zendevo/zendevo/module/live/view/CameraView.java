/*
 * Callbacks for pushing one camera's name, details, state and list index to a screen.
 */
package com.zendevo.zendevo.module.live.view;

import com.zendevo.zendevo.entity.Camera;

public interface CameraView {

    void showCameraName(String name);

    void showCameraDetail(Camera camera);

    void updateCamera(Camera camera);

    void setCameraState(int state);

    void setCameraIndex(int index);
}
