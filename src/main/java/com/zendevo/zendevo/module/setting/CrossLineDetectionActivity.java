/*
 * Lets the user draw a line-crossing detection line and choose its direction over the current
 * camera's snapshot, then stores the result on the device. On creation the activity binds its
 * views and takes the current camera from the application. loadConfig then fetches the device's
 * XML config, keeps the other settings in fields, and converts ten-thousandths coordinates into
 * view pixels. The radio group sets the view's arrow mode. saveCrossLine reads the points back,
 * scales them, derives an arrow end from the mode, and setCrossLineConfig sends every field. Going
 * back compares the view with the loaded baseline.
 */
package com.zendevo.zendevo.module.setting;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.userwidget.CrossLineDetectionView;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.core.log.Logger;
import com.zendevo.zendevo.core.command.CommandCallback;
import com.zendevo.zendevo.core.command.CameraCommandsImpl;
import com.zendevo.zendevo.util.BitmapUtils;
import com.zendevo.zendevo.util.CameraUtils;
import com.xvimtech.XvimSmart.R;

import java.io.File;

public class CrossLineDetectionActivity extends BaseActivity {

    /**
     * These six are read by loadConfig and sent back unchanged by setCrossLineConfig, so a save
     * only changes the geometry. Each stays 0 when its tag is missing or the load fails.
     */
    int isEnable = 0;
    int linkage = 0;
    int snapInterval = 0;
    int sensitivity = 0;
    int triggerInterval = 0;
    int reserve = 0;
    /**
     * Coordinates are in ten-thousandths of the view's width (X) or height (Y), the unit the
     * device config uses, so 0 to 10000 covers the whole view.
     */
    int startX = 0;
    int startY = 0;
    int endX = 0;
    int endY = 0;
    int arrowStartX = 0;
    int arrowStartY = 0;
    int arrowEndX = 0;
    int arrowEndY = 0;
    @BindView(R.id.navigate_title)
    TextView navigateTitle;
    /**
     * Pixel positions of the line ends as last loaded. onBackPressed compares the view against
     * them to detect edits, and they stay at (0,0) if no config arrived.
     */
    Point startPoint = new Point();
    Point endPoint = new Point();
    @BindView(R.id.crossLine_view)
    CrossLineDetectionView crossLineView;
    @BindView(R.id.crossing_from_a_to_b)
    RadioButton crossingFromAToB;
    @BindView(R.id.crossing_from_b_to_a)
    RadioButton crossingFromBToA;
    @BindView(R.id.above_both)
    RadioButton aboveBoth;
    @BindView(R.id.crossing_from)
    RadioGroup crossingFrom;
    private Camera camera;
    private CameraCommandsImpl commandSender;
    /**
     * Direction inferred at load time: 1 checks the A-to-B button, 2 checks the B-to-A button, and
     * 0 means the stored arrow matched neither pattern.
     */
    private int crossingMode;

    /**
     * 设置背景
     */
    private void loadBackgroundImage() {
        // The camera's saved snapshot becomes the drawing background.
        String filePath = CameraUtils.getSnapshotDir()
                + CameraUtils.getSnapshotName(camera) + ".jpg";

        Bitmap bitmap = null;
        File file = new File(filePath);
        if (file.exists()) {
            bitmap = BitmapUtils.decodeFile(filePath, 1);
        }

        // bitmap is also null when the file exists but cannot be decoded, so both that case and a
        // missing file fall back to the bundled default image.
        if (bitmap != null) {
            crossLineView.setImageBitmap(bitmap);
        } else {
            bitmap = BitmapUtils.decodeResource(this, R.drawable.camera_video_default_bg);
            crossLineView.setImageBitmap(bitmap);
        }
    }

    /**
     * 初始化行为
     */
    private void initCrossingView() {
        navigateTitle.setText(getString(R.string.specify_detection_line));
        loadBackgroundImage();
        // Only the two direction buttons change the view's arrow mode. Any other id, aboveBoth
        // included, leaves the current mode as it is.
        crossingFrom.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        switch (checkedId) {
                            case R.id.crossing_from_a_to_b:
                                crossLineView.setDrawAL(1);
                                break;
                            case R.id.crossing_from_b_to_a:
                                crossLineView.setDrawAL(2);
                                break;
                            default:
                                break;
                        }
                    }
                });

        // The load runs after the listener is installed, so setChecked in the load callback also
        // reaches the view through this listener.
        loadConfig(camera);
    }

    /**
     * 设置穿越线
     */
    private void saveCrossLine() {

        // point1 and point2 are the line ends and point3 is the arrow start, all in view pixels.
        Point point1 = crossLineView.getPoint1();
        Point point2 = crossLineView.getPoint2();
        Point point3 = crossLineView.getPoint3();
        int drawAL = crossLineView.getDrawAL();
        // Mode 0 means no direction is chosen, so nothing is sent and a message is shown instead.
        if (drawAL == 0) {
            if (tipHelper != null) {
                tipHelper.showMessage(rootView, R.string.failed_get_device_info);
            }
            return;
        }
        // Scales pixels to ten-thousandths. On a view 1080 pixels wide, x = 540 gives 540 ×
        // (10000/1080) ≈ 5000, the horizontal middle.
        double w = 10000.0 / crossLineView.getWidth(); //转成万分比坐标
        double h = 10000.0 / crossLineView.getHeight(); //转成万分比坐标
        startX = (int) (point1.x * w);
        startY = (int) (point1.y * h);
        endX = (int) (point2.x * w);
        endY = (int) (point2.y * h);
        arrowStartX = (int) (point3.x * w);
        arrowStartY = (int) (point3.y * h);
        // The view does not supply an arrow end, so it is derived from the line's orientation and
        // the mode. Example: start (1000,8000) and end (9000,2000) rise to the right on screen and
        // take this branch. Mode 1 gives (startX,endY) = (1000,2000), and mode 2 gives
        // (endX,startY) = (9000,8000). loadConfig tests the same patterns to recover the mode.
        if ((startX < endX && startY > endY) || (startX > endX && startY < endY)) {
            if (drawAL == 1) {
                arrowEndX = startX;
                arrowEndY = endY;
            } else if (drawAL == 2) {
                arrowEndX = endX;
                arrowEndY = startY;
            }
        } else if ((startX < endX && startY < endY) || (startX > endX && startY > endY)) {
            if (drawAL == 1) {
                arrowEndX = endX;
                arrowEndY = startY;
            } else if (drawAL == 2) {
                arrowEndX = startX;
                arrowEndY = endY;
            }
        } else if (startX == endX && startY < endY) {
            if (drawAL == 1) {
                arrowEndX = endX + 1;
                arrowEndY = arrowStartY;
            } else if (drawAL == 2) {
                arrowEndX = startX - 1;
                arrowEndY = arrowStartY;
            }
        } else if (startX == endX && startY > endY) {
            if (drawAL == 1) {
                arrowEndX = endX - 1;
                arrowEndY = arrowStartY;
            } else if (drawAL == 2) {
                arrowEndX = startX + 1;
                arrowEndY = arrowStartY;
            }
        } else if (startY == endY && startX < endX) {
            if (drawAL == 1) {
                arrowEndX = arrowStartX;
                arrowEndY = startY - 1;
            } else if (drawAL == 2) {
                arrowEndX = arrowStartX;
                arrowEndY = endY + 1;
            }
        } else if (startY == endY && startX > endX) {
            if (drawAL == 1) {
                arrowEndX = arrowStartX;
                arrowEndY = startY + 1;
            } else if (drawAL == 2) {
                arrowEndX = arrowStartX;
                arrowEndY = endY - 1;
            }
        }

        // The activity finishes only after the device reports success.
        setCrossLineConfig(camera);
    }

    /**
     * 退出警告
     */
    private void showExitDialog() {
        // Shown on back when there are unsaved edits. Save runs the normal save path, and Exit
        // closes without sending anything.
        final Dialog dialog = new Dialog(this, R.style.myDialog);
        dialog.setContentView(R.layout.comment_tip_dialog);
        dialog.show();
        TextView title = dialog.findViewById(R.id.title);
        title.setText(getString(R.string.the_edit_save_tip));
        TextView save = dialog.findViewById(R.id.tv_confirm);
        TextView cancel = dialog.findViewById(R.id.tv_cancel);

        save.setText(R.string.save);
        cancel.setText(getString(R.string.exit));
        cancel.setTextColor(getResources().getColor(R.color.assist_text));
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // If the save fails, saveCrossLine only shows a message, so the activity stays
                // open for another try.
                saveCrossLine();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                CrossLineDetectionActivity.this.finish();
            }
        });
    }

    /**
     * 加载穿越线配置
     */
    public void loadConfig(final Camera camera) {
        // Without a current camera, nothing is requested and the view keeps its defaults.
        if (camera == null) {
            return;
        }
        showLoading();
        String cmd = "cmd=getCrossLineDetectConfig";
        commandSender.sendCgiCommand(camera, cmd, new CommandCallback() {
            @Override
            public void onSuccess(Object object) {
                // Each tag is parsed on its own. The text starts right after the opening tag (the
                // added offset equals that tag's length, for example 10 for <isEnable>) and ends
                // at the closing tag. A missing tag leaves the field's earlier value.
                String xml = object.toString();
                hideLoading("");
                Logger.debug("", "getCrossLineDetectConfig" + xml);
                // Any parse failure jumps to the catch. Later tags, the point placement and the
                // mode selection are then skipped, while fields already read keep their new
                // values.
                try {
                    if (xml.contains("<isEnable>") && xml.contains("</isEnable>")) {
                        isEnable = Integer.parseInt(
                                xml.substring(xml.indexOf("<isEnable>") + 10,
                                        xml.indexOf("</isEnable>")));
                    }
                    if (xml.contains("<linkage>") && xml.contains("</linkage>")) {
                        linkage = Integer.parseInt(
                                xml.substring(xml.indexOf("<linkage>") + 9,
                                        xml.indexOf("</linkage>")));
                    }
                    if (xml.contains("<snapInterval>") && xml.contains(
                            "</snapInterval>")) {
                        snapInterval = Integer.parseInt(
                                xml.substring(xml.indexOf("<snapInterval>") + 14,
                                        xml.indexOf("</snapInterval>")));
                    }
                    if (xml.contains("<sensitivity>") && xml.contains(
                            "</sensitivity>")) {
                        sensitivity = Integer.parseInt(
                                xml.substring(xml.indexOf("<sensitivity>") + 13,
                                        xml.indexOf("</sensitivity>")));
                    }
                    if (xml.contains("<triggerInterval>")
                            && xml.contains("</triggerInterval>")) {
                        triggerInterval = Integer.parseInt(
                                xml.substring(xml.indexOf("<triggerInterval>") + 17,
                                        xml.indexOf("</triggerInterval>")));
                    }
                    if (xml.contains("<reserve>") && xml.contains("</reserve>")) {
                        reserve = Integer.parseInt(
                                xml.substring(xml.indexOf("<reserve>") + 9,
                                        xml.indexOf("</reserve>")));
                    }
                    if (xml.contains("<startX>") && xml.contains("</startX>")) {
                        startX = Integer.parseInt(
                                xml.substring(xml.indexOf("<startX>") + 8,
                                        xml.indexOf("</startX>")));
                    }
                    if (xml.contains("<startY>") && xml.contains("</startY>")) {
                        startY = Integer.parseInt(
                                xml.substring(xml.indexOf("<startY>") + 8,
                                        xml.indexOf("</startY>")));
                    }
                    if (xml.contains("<endX>") && xml.contains("</endX>")) {
                        endX = Integer.parseInt(
                                xml.substring(xml.indexOf("<endX>") + 6,
                                        xml.indexOf("</endX>")));
                    }
                    if (xml.contains("<endY>") && xml.contains("</endY>")) {
                        endY = Integer.parseInt(
                                xml.substring(xml.indexOf("<endY>") + 6,
                                        xml.indexOf("</endY>")));
                    }
                    if (xml.contains("<arrowStartX>") && xml.contains(
                            "</arrowStartX>")) {
                        arrowStartX = Integer.parseInt(
                                xml.substring(xml.indexOf("<arrowStartX>") + 13,
                                        xml.indexOf("</arrowStartX>")));
                    }
                    if (xml.contains("<arrowStartY>") && xml.contains(
                            "</arrowStartY>")) {
                        arrowStartY = Integer.parseInt(
                                xml.substring(xml.indexOf("<arrowStartY>") + 13,
                                        xml.indexOf("</arrowStartY>")));
                    }
                    if (xml.contains("<arrowEndX>") && xml.contains(
                            "</arrowEndX>")) {
                        arrowEndX = Integer.parseInt(
                                xml.substring(xml.indexOf("<arrowEndX>") + 11,
                                        xml.indexOf("</arrowEndX>")));
                    }
                    if (xml.contains("<arrowEndY>") && xml.contains(
                            "</arrowEndY>")) {
                        arrowEndY = Integer.parseInt(
                                xml.substring(xml.indexOf("<arrowEndY>") + 11,
                                        xml.indexOf("</arrowEndY>")));
                    }

                    // Reverses the save scaling using the view's current size. For example, startX
                    // 5000 on a view 1080 pixels wide gives 5000 × 0.108 = 540.
                    double w = crossLineView.getWidth() / 10000.0; // 转成屏幕像素
                    double h = crossLineView.getHeight() / 10000.0; // 转成屏幕像素
                    startPoint.x = (int) (startX * w);
                    startPoint.y = (int) (startY * h);
                    endPoint.x = (int) (endX * w);
                    endPoint.y = (int) (endY * h);
                    // The view gets new Point objects rather than startPoint/endPoint, so the
                    // baseline that onBackPressed compares is not shared with the view.
                    Point point1 = new Point(startPoint.x, startPoint.y);
                    Point point2 = new Point(endPoint.x, endPoint.y);
                    crossLineView.setPoint1(point1);
                    crossLineView.setPoint2(point2);

                    // 根据箭头终点推断穿越方向
                    int crossingMode = 0;

                    if ((startX < endX && startY > endY) || (startX > endX && startY
                            < endY)) {
                        if (arrowEndX == startX && arrowEndY == endY) {
                            crossingMode = 1;
                        } else if (arrowEndX == endX && arrowEndY == startY) {
                            crossingMode = 2;
                        }
                    } else if ((startX < endX && startY < endY) || (startX > endX && startY
                            > endY)) {
                        if (arrowEndX == endX && arrowEndY == startY) {
                            crossingMode = 1;
                        } else if (arrowEndX == startX && arrowEndY == endY) {
                            crossingMode = 2;
                        }
                    } else if (startX == endX && startY < endY) {
                        if (arrowEndX == endX + 1 && arrowEndY == arrowStartY) {
                            crossingMode = 1;
                        } else if (arrowEndX == startX - 1 && arrowEndY == arrowStartY) {
                            crossingMode = 2;
                        }
                    } else if (startX == endX && startY > endY) {
                        if (arrowEndX == endX - 1 && arrowEndY == arrowStartY) {
                            crossingMode = 1;
                        } else if (arrowEndX == startX + 1 && arrowEndY == arrowStartY) {
                            crossingMode = 2;
                        }
                    } else if (startY == endY && startX < endX) {
                        if (arrowEndX == arrowStartX && arrowEndY == startY - 1) {
                            crossingMode = 1;
                        } else if (arrowEndX == arrowStartX && arrowEndY == endY + 1) {
                            crossingMode = 2;
                        }
                    } else if (startY == endY && startX > endX) {
                        if (arrowEndX == arrowStartX && arrowEndY == startY + 1) {
                            crossingMode = 1;
                        } else if (arrowEndX == arrowStartX && arrowEndY == endY - 1) {
                            crossingMode = 2;
                        }
                    }

                    // Mode 0 checks neither button, and any earlier selection in the group stays
                    // as it was.
                    if (crossingMode == 1) {
                        crossingFromAToB.setChecked(true);
                    } else if (crossingMode == 2) {
                        crossingFromBToA.setChecked(true);
                    }
                    // Written through the outer instance because a local variable with the same
                    // name is in scope. onBackPressed compares against this stored mode.
                    CrossLineDetectionActivity.this.crossingMode = crossingMode;

                    // Set directly too, which also covers mode 0, a value no radio button
                    // represents.
                    crossLineView.setDrawAL(crossingMode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Object result, int errorCode) {
                hideLoading("");
                if (tipHelper != null) {
                    tipHelper.showMessage(rootView, R.string.failed_get_device_info);
                }
            }

            @Override
            public void onTimeout() {
                hideLoading("");
                if (tipHelper != null) {
                    tipHelper.showMessage(rootView, R.string.failed_get_device_info);
                }
            }
        });
    }

    /**
     * 设置穿越线参数
     */
    public void setCrossLineConfig(Camera camera) {
        if (camera == null) {
            return;
        }

        showLoading();
        // Builds a query of name=value integer pairs, using the same names that loadConfig reads.
        StringBuilder cmd = new StringBuilder();
        cmd.append("cmd=setCrossLineDetectConfig").append("&isEnable=")
                .append(isEnable)
                .append("&linkage=").append(linkage)
                .append("&snapInterval=").append(snapInterval)
                .append("&sensitivity=").append(sensitivity)
                .append("&triggerInterval=").append(triggerInterval)
                .append("&reserve=").append(reserve)
                .append("&startX=").append(startX)
                .append("&startY=").append(startY)
                .append("&endX=").append(endX)
                .append("&endY=").append(endY)
                .append("&arrowStartX=").append(arrowStartX)
                .append("&arrowStartY=").append(arrowStartY)
                .append("&arrowEndX=").append(arrowEndX)
                .append("&arrowEndY=").append(arrowEndY);
        commandSender.sendCgiCommand(camera, cmd.toString(), new CommandCallback() {
            @Override
            public void onSuccess(Object object) {
                hideLoading("");
                String xml = object.toString();
                // Success closes the screen. Failures leave it open with a message so the user can
                // retry.
                finish();
                Logger.debug("", "setCrossLineDetectConfig" + xml);
            }

            @Override
            public void onTimeout() {
                hideLoading("");
                if (tipHelper != null) {
                    tipHelper.showMessage(rootView, R.string.failed_get_device_info);
                }
            }

            @Override
            public void onError(Object result, int errorCode) {
                hideLoading("");
                if (tipHelper != null) {
                    tipHelper.showMessage(rootView, R.string.failed_get_device_info);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {

        // An edit is a change of mode or of either line end's pixel position since the load. The
        // arrow start is not compared.
        Point point1 = crossLineView.getPoint1();
        Point point2 = crossLineView.getPoint2();
        if (crossLineView.getDrawAL() != crossingMode || startPoint.x != point1.x
                || startPoint.y != point1.y
                || endPoint.x != point2.x
                || endPoint.y != point2.y) {
            showExitDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreateContent() {
        // Views are bound before anything uses them. commandSender is created before
        // initCrossingView because that call ends in loadConfig, which sends through it.
        setContentView(R.layout.activity_cross_line_detection);
        ButterKnife.bind(this);
        // The camera comes from an application-wide object store under this key. If it is absent,
        // load and save do nothing.
        camera = (Camera) ZendevoApplication.getInstance()
                .getObject("global_current_camera", false);
        commandSender = new CameraCommandsImpl();
        initCrossingView();
    }

    @Override
    protected void onDestroyContent() {

    }

    @OnClick({ R.id.btn_navigate_left, R.id.save_area })
    public void onViewClicked(View view) {
        // The binder sends both the title-bar back button and the save area here. The back button
        // gets the same unsaved-changes check as the system back key.
        switch (view.getId()) {
            case R.id.btn_navigate_left:
                onBackPressed();
                break;
            case R.id.save_area:
                saveCrossLine();
                break;
        }
    }
}
