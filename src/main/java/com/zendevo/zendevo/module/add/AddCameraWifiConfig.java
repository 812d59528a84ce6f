/*
 * Collects the Wi-Fi SSID and password used to add a camera, then starts the next setup screen
 * with them. onCreateContent binds views and reads the device and camera type from the intent; on
 * Android O and later it checks fine location permission and GPS before adjusting the guide video.
 * onResume and the permission result call refreshWifiInfo(true), which fills the SSID from the
 * current connection and the password saved under that SSID. The connect button re-reads Wi-Fi
 * state, validates input, may warn once about a 5 GHz link, and goNextStep then routes by camera
 * and device type. ssidChanged, lastSsid, encryptType and show5gTip carry state across these
 * calls.
 */
package com.zendevo.zendevo.module.add;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.zendevo.ActivityStack;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity2;
import com.zendevo.zendevo.common.userwidget.CommonEditText;
import com.zendevo.zendevo.common.userwidget.ToastUtil;
import com.zendevo.zendevo.core.log.EventLogger;
import com.zendevo.zendevo.prefs.AppPreferences;
import com.zendevo.zendevo.wifi.WifiUtils;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.EAddCameraType;
import com.zendevo.zendevo.util.EventTracker;
import com.zendevo.zendevo.util.PermissionUtil;
import com.zendevo.zendevo.module.add.view.AddCameraVideo;
import com.xvimtech.XvimSmart.R;

import java.util.List;

public class AddCameraWifiConfig extends BaseActivity2 implements
        View.OnClickListener {
    @BindView(R.id.iv_goto_wifi_list)
    ImageView iv_goto_wifi_list;
    @BindView(R.id.iv_wifi_config_guide)
    ImageView iv_wifi_config_guide;
    @BindView(R.id.et_ssid)
    CommonEditText et_ssid;
    @BindView(R.id.et_wifi_pwd)
    CommonEditText pwi_wifi_pwd;
    @BindView(R.id.btn_navigate_right)
    View btn_navigate_right;
    @BindView(R.id.navigate_title)
    TextView navigate_title;
    @BindView(R.id.tv_add_camera_tip)
    TextView tv_add_camera_tip;
    @BindView(R.id.a_vv_add_camera_video)
    AddCameraVideo a_vv_add_camera_video;
    @BindView(R.id.tv_how_add_camera)
    TextView tv_how_add_camera;
    @BindView(R.id.ly_include)
    View ly_include;
    @BindView(R.id.tv_wifi_config_5g_note)
    TextView tv_wifi_config_5g_note;
    /**
     * Read from the intent with defaults 2 and TYPE_IPC's ordinal; together with cameraType it
     * decides guide visibility and which screen goNextStep opens.
     */
    private int deviceType;
    private int cameraType;
    /**
     * Stays -1 until refreshWifiInfo finds the connected SSID among the scan results; it is
     * forwarded as add_wifi_encrypt_type either way, so an unmatched network sends -1.
     */
    private byte encryptType = -1;
    /**
     * Set true on focus when the typed SSID differs from lastSsid; while true, refreshWifiInfo
     * leaves both fields alone and the connect button skips the 5 GHz warning. The Wi-Fi list
     * button and the GPS-off path reset it.
     */
    private boolean ssidChanged = false;
    /**
     * The SSID most recently written into the field from the live connection; while it is empty,
     * the focus check cannot flag a change.
     */
    private String lastSsid = "";
    /**
     * Cleared after the first 5 GHz warning, so a second connect tap on the same 5 GHz network
     * goes straight on.
     */
    private boolean show5gTip = true;

    /**
     * setContentView and initView must run before anything touches the bound fields. When
     * checkPermissions returns false on O and later, neither the GPS check nor the guide update
     * runs here; onRequestPermissionsResult with code 2 performs both afterwards.
     */
    @Override
    public void onCreateContent() {
        setContentView(R.layout.add_camera_wifi_config);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Intent inIntent = getIntent();
        deviceType = inIntent.getIntExtra("add_device_type",
                2);
        cameraType = inIntent.getIntExtra("add_camera_type",
                EAddCameraType.TYPE_IPC.ordinal());
        // Removed again in onDestroyContent.
        ActivityStack.activityList.add(this);

        initView();
        // The guide text is hidden unconditionally; updateGuideVisibility can only hide views, so
        // nothing here shows it again.
        tv_how_add_camera.setVisibility(View.GONE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String[] permArr = new String[] {
                    Manifest.permission.ACCESS_FINE_LOCATION
            };
            if (PermissionUtil.checkPermissions(this, permArr,
                    2)) {
                if (isGpsEnabled()) {
                    updateGuideVisibility();
                }
            }
        } else {
            updateGuideVisibility();
        }

        EventLogger.logEvent("", "logXvimAddDevice", "WiFiConfig_uTag:"
                + Account.getInstance().getOpenID());

        // show 5G note
        et_ssid.setEditExpandFuncListener(new CommonEditText.EditExpandListener() {
            @Override
            public void onTextChanged(String text) {

            }

            // On gaining focus, a text that differs from a non-empty lastSsid marks the SSID as
            // edited. The 5G note follows a case-sensitive suffix test: "Home_5G" shows it, while
            // "Home" or "home_5g" hides it.
            @Override
            public void onFocusChanged(boolean isFocus) {
                if (isFocus) {
                    if (!TextUtils.isEmpty(lastSsid)) {
                        if (!et_ssid.getText().equals(lastSsid)) {
                            ssidChanged = true;
                        }
                    }
                    if(et_ssid.getText().endsWith("5G")){
                        tv_wifi_config_5g_note.setVisibility(View.VISIBLE);
                    } else {
                        tv_wifi_config_5g_note.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onClear() {

            }
        });
    }

    /**
     * Releases the video player and removes this activity from the ActivityStack list it joined in
     * onCreateContent.
     */
    @Override
    protected void onDestroyContent() {
        if (a_vv_add_camera_video != null) {
            a_vv_add_camera_video.release();
        }
        ActivityStack.activityList.remove(this);
    }

    /**
     * One handler for the three views bound in onCreateContent; the view id picks the action.
     */
    @Override
    @OnClick({R.id.iv_goto_wifi_list, R.id.btn_navigate_left, R.id.btn_conn})
    public void onClick(View v) {
        switch (v.getId()) {
            // Go back
            case R.id.btn_navigate_left:
                finish();
                break;
            // Open the WiFi settings
            case R.id.iv_goto_wifi_list:
                // Resetting the flag lets onResume's refreshWifiInfo(true) overwrite both fields
                // with whatever network the user joins in settings.
                ssidChanged = false;
                startActivityForResult(new Intent(
                                Settings.ACTION_WIFI_SETTINGS),
                        1);
                break;
            // Relocate to the next page to add the camera
            case R.id.btn_conn:
                // refreshWifiInfo(false) re-reads the connection without overwriting typed values,
                // and returns false when Wi-Fi is off or the connected SSID is longer than 31
                // characters, which stops the tap here.
                if (refreshWifiInfo(false)) {
                    if (validateInput()) {
                        boolean isWifiEnabled = WifiUtils.isWifiEnabled(this);
                        // The warning appears only for an unedited SSID, Wi-Fi on and show5gTip
                        // still true. For example, a frequency of 5180 shows the dialog once,
                        // while 2437 goes straight to goNextStep.
                        if (!ssidChanged) {
                            if (isWifiEnabled) {
                                WifiInfo info = WifiUtils.getWifiInfo(this);
                                if (is5GHz(info.getFrequency()) && show5gTip) {
                                    showSwitchWifiDialog();
                                    show5gTip = false;
                                } else {
                                    goNextStep();
                                }
                            } else {
                                goNextStep();
                            }
                        } else {
                            goNextStep();
                        }
                    }
                }
                break;
        }
    }

    /**
     * An empty SSID or the unknown-name placeholder only moves focus, with no toast. The password
     * rules and the '[' check apply only while the password field is visible. Length 0 is allowed,
     * 1 to 7 and 64 or more are rejected, and 8 to 63 pass; a seven-character password shows the
     * format toast. A '[' in either the SSID or the password rejects the input.
     */
    private boolean validateInput() {
        String ssid = et_ssid.getText();
        // The placeholder shown for an unreadable SSID counts as empty.
        if (TextUtils.isEmpty(ssid) || ssid.equals(getString(R.string.add_device_wifi_config_unknown_name))) {
            et_ssid.requestFocus();
            return false;
        }
        if (pwi_wifi_pwd.getVisibility() == View.VISIBLE) {
            String wifiPwd = pwi_wifi_pwd.getText();
            int wifiPwdLen = wifiPwd.length();
            if ((wifiPwdLen > 0 && wifiPwdLen < 8) || wifiPwdLen > 63) {
                ToastUtil.showToast(R.string.wifi_pwd_format_error);
                return false;
            }
            boolean isSsidValid = !ssid.contains("[");
            boolean isPwdValid = TextUtils.isEmpty(wifiPwd) || !wifiPwd.contains("[");
            if (!isSsidValid || !isPwdValid) {
                pwi_wifi_pwd.requestFocus();
                ToastUtil.showToast(R.string.add_wifi_pwd_format_err_ivy);
                return false;
            }
        }
        return true;
    }

    /**
     * Refreshes Wi-Fi state from the live connection and returns whether Wi-Fi is enabled, except
     * that an SSID over 31 characters returns false. With setPwd true it also writes the SSID and
     * saved password into the fields. It records encryptType from the scan, toggles the 5G note
     * and tracks the band.
     */
    private boolean refreshWifiInfo(boolean setPwd) {
        // Check whether WiFi is available
        boolean isWifiEnabled = WifiUtils.isWifiEnabled(this);

        if (isWifiEnabled) {
            // Get the WIFI informations
            WifiInfo wInfo = WifiUtils.getWifiInfo(this);
            if (wInfo != null) {
                String actualSSID = wInfo.getSSID();// WIFI name
                // WifiInfo reports the SSID in double quotes when it decodes as text, so
                // "\"Home\"" becomes Home before it is compared with scan results.
                if (actualSSID.startsWith("\"") && actualSSID.endsWith("\"")) {
                    actualSSID = actualSSID.substring(1, actualSSID.length() - 1);
                }
                List<ScanResult> scanResultList = WifiUtils.scanWifi(this);
                if (scanResultList != null) {
                    // The first scan result with the same SSID decides, and WEP is tested first.
                    // "[WPA-PSK-CCMP][WPA2-PSK-CCMP]" contains both tokens and gives 4, a
                    // WPA2-only entry gives 3, a WPA-only entry 2, and anything else 0.
                    for (ScanResult result : scanResultList) {
                        if (result.SSID.equals(actualSSID)) {
                            String cap = result.capabilities;
                            if (cap.contains("WEP")) {
                                encryptType = 1;
                            } else if (cap.contains("WPA2-") && cap.contains("WPA-")) {
                                encryptType = 4;
                            } else if (cap.contains("WPA2-")) {
                                encryptType = 3;
                            } else if (cap.contains("WPA-")) {
                                encryptType = 2;
                            } else {
                                encryptType = 0;
                            }
                            break;
                        }
                    }
                }
                if (!ssidChanged) {
                    // The SSID reads as "<unknown ssid>" when it cannot be read, e.g. without
                    // location permission. In that case, with setPwd true, the placeholder is
                    // shown and the password cleared; with false the typed values are kept.
                    if (!"<unknown ssid>".equals(actualSSID)) {
                        if (setPwd) {
                            // The saved password is looked up with the SSID as key; goNextStep
                            // passes the entered SSID as the key to setRawPref when it continues.
                            String pass = new AppPreferences(ZendevoApplication.getAppContext()).getPrefString(actualSSID);
                            if (!TextUtils.isEmpty(pass)) {
                                pwi_wifi_pwd.setText(pass);
                            } else {
                                pwi_wifi_pwd.setText("");
                            }
                            lastSsid = actualSSID;
                            et_ssid.setText(actualSSID);
                        }
                    } else if (setPwd) {
                        et_ssid.setText(getString(R.string.add_device_wifi_config_unknown_name));
                        pwi_wifi_pwd.setText("");
                    }
                }
                // The length test uses the connected SSID, not the typed one, and runs after the
                // fields are filled. A 32-character name shows the dialog and makes this call
                // return false.
                if (actualSSID.length() > 31) {
                    showSsidTooLongDialog();
                    return false;
                }
                // The band goes into the tracked event. For example, 2412 gives "2.4G" and 5745
                // gives "5G", while a frequency in neither range sends the bundle without a type.
                Bundle bundle = new Bundle();
                if (is24GHz(wInfo.getFrequency())) {
                    bundle.putString("type", "2.4G");
                }
                if (is5GHz(wInfo.getFrequency())) {
                    bundle.putString("type", "5G");
                    // The 5G note is forced on only for an unedited SSID, but it is hidden
                    // whenever the band is not 5 GHz.
                    if (!ssidChanged) {
                        tv_wifi_config_5g_note.setVisibility(View.VISIBLE);
                    }
                } else {

                    tv_wifi_config_5g_note.setVisibility(View.GONE);

                }
                EventTracker.getInstance().trackEvent(
                        "WIFI_type", bundle, null);
            }
        } else {
            // With Wi-Fi off, an empty SSID field gets focus and the placeholder; both branches
            // show the connect-to-router toast, and the method returns false.
            if (TextUtils.isEmpty(et_ssid.getText())) {
                et_ssid.requestFocus();
                et_ssid.setText(getString(R.string.add_device_wifi_config_unknown_name));
                ToastUtil.showToast(getResources().getString(R.string.please_connect_your_phone_to_the_router));
            } else {
                ToastUtil.showToast( getResources().getString(R.string.please_connect_your_phone_to_the_router));
            }
        }
        return isWifiEnabled;
    }

    @Override
    public void onBackPressed() {
        this.finish();
    }

    /**
     * ButterKnife.bind must come first, since every following line uses a bound view; the guide
     * picture uses the first drawable when themeStyle is 0 and the second otherwise.
     */
    private void initView() {
        ButterKnife.bind(this);

        navigate_title.setText(R.string.add_camera_wifi_config);
        btn_navigate_right.setVisibility(View.GONE);

        iv_wifi_config_guide.setImageResource(ActivityStack.themeConfig.themeStyle == 0 ? R.drawable.lm_wifi_config_pic1 : R.drawable.dm_wifi_config_pic1);


        tv_add_camera_tip.setText(R.string.add_device_wifi_config_tip);
    }

    /**
     * Besides returning the GPS state, it shows the location prompt and resets ssidChanged when
     * GPS is off. A missing LocationManager returns false without any prompt.
     */
    private boolean isGpsEnabled() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return false;
        }
        boolean enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!enabled) {
            ssidChanged = false;
            showGpsDialog();
        }

        return enabled;
    }

    /**
     * Hides the guide text and video unless deviceType is 2 and the camera type is IPC; it never
     * makes them visible.
     */
    private void updateGuideVisibility() {
        if (2 != deviceType
                || cameraType != EAddCameraType.TYPE_IPC.ordinal()) {
            tv_how_add_camera.setVisibility(View.GONE);
            a_vv_add_camera_video.setVisibility(View.GONE);
        }
    }

    /**
     * Confirm opens the system location settings with request code 2; both buttons dismiss first.
     */
    private void showGpsDialog() {
        final Dialog promptDialog = new Dialog(AddCameraWifiConfig.this, R.style.myDialog);
        promptDialog.setContentView(R.layout.common_confirm_dialog);
        promptDialog.show();
        // delete_cancel cancels; delete_ok opens the location settings.
        final TextView delete_cancel = promptDialog.findViewById(R.id.delete_cancel);
        final TextView delete_ok = promptDialog.findViewById(R.id.delete_ok);
        final TextView tv_delete_title = promptDialog.findViewById(R.id.tv_delete_title);

        delete_ok.setText(R.string.setting);
        delete_cancel.setText(R.string.s_cancel);
        tv_delete_title.setText(R.string.add_camera_wifi_config_gps_open_tip);

        delete_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptDialog.dismiss();
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, 2);
            }
        });

        delete_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptDialog.dismiss();
            }
        });
    }

    /**
     * Unlike the Wi-Fi list button, Switch opens settings without resetting ssidChanged, so an
     * edited SSID is kept after returning.
     */
    private void showSwitchWifiDialog() {
        final Dialog promptDialog = new Dialog(AddCameraWifiConfig.this, R.style.myDialog);
        promptDialog.setContentView(R.layout.common_confirm_dialog);
        promptDialog.show();
        // delete_ok switches Wi-Fi, delete_cancel continues on the current 5 GHz connection.
        final TextView delete_cancel = promptDialog.findViewById(R.id.delete_cancel);
        final TextView delete_ok = promptDialog.findViewById(R.id.delete_ok);
        final TextView tv_delete_title = promptDialog.findViewById(R.id.tv_delete_title);

        delete_ok.setText(R.string.s_switch_wifi);
        delete_cancel.setText(R.string.s_continue);
        tv_delete_title.setText(R.string.device_not_support_5G_tip);

        delete_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptDialog.dismiss();
                startActivityForResult(new Intent(
                                Settings.ACTION_WIFI_SETTINGS),
                        1);
            }
        });

        delete_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptDialog.dismiss();
                goNextStep();
            }
        });
    }

    /**
     * The full-screen callbacks toggle ly_include; the listener is set again on every tap before
     * setActivity and startPlay.
     */
    private void playVideo() {
        // 点击全屏
        a_vv_add_camera_video
                .setOnClickFullScreen(new AddCameraVideo.FullScreenListener() {

                    @Override
                    public void onFullScreen() {
                        if (ly_include != null) {
                            ly_include.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onExitFullScreen() {
                        if (ly_include != null) {
                            ly_include.setVisibility(View.GONE);
                        }
                    }
                });

        a_vv_add_camera_video.setActivity(this);
        a_vv_add_camera_video.startPlay();
    }

    /**
     * The dialog has one button: the cancel button and its divider are hidden, and OK only
     * dismisses.
     */
    private void showSsidTooLongDialog() {
        final Dialog promptDialog = new Dialog(AddCameraWifiConfig.this, R.style.myDialog);
        promptDialog.setContentView(R.layout.common_confirm_dialog);
        promptDialog.show();
        final TextView delete_cancel = promptDialog.findViewById(R.id.delete_cancel);
        final View view_midd_line = promptDialog.findViewById(R.id.view_midd_line);
        final TextView delete_ok = promptDialog.findViewById(R.id.delete_ok);
        final TextView tv_delete_title = promptDialog.findViewById(R.id.tv_delete_title);

        delete_cancel.setVisibility(View.GONE);
        view_midd_line.setVisibility(View.GONE);
        delete_ok.setText(R.string.s_yes);
        tv_delete_title.setText(R.string.wifi_ssid_too_long);

        delete_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptDialog.dismiss();
            }
        });
    }

    /**
     * An empty password goes to the confirmation dialog instead. Otherwise the pair is saved and
     * the extras are built. Ringbell goes to RingbellSoundWaveActivity with the IoT extras, the
     * four HMY types go to ChooseAddBulbCameraWayActivity, and deviceType 2, doorbell, floodlight
     * or spotlight go to IPCScanCodeTipActivity. Every other type goes to AddCameraControl. This
     * activity is not finished.
     */
    private void goNextStep() {
        if (TextUtils.isEmpty(pwi_wifi_pwd.getText())) {
            showNoPasswordDialog();
        } else {
            boolean isWifiEnabled = WifiUtils.isWifiEnabled(this);
            // The 5G event is logged from the live connection's frequency, independent of the SSID
            // typed in the field.
            if (isWifiEnabled && is5GHz(WifiUtils.getWifiInfo(this).getFrequency())) {
                EventLogger.logEvent("", "logXvimAddDevice", "WiFiConfig_5G_0:"
                        + Account.getInstance().getOpenID());
            }
            AppPreferences mAppPreferences = new AppPreferences(
                    ZendevoApplication.getAppContext());
            // Stored under the entered SSID, which is the key refreshWifiInfo(true) reads back for
            // the connected SSID.
            mAppPreferences.setRawPref(et_ssid.getText(), pwi_wifi_pwd.getText());
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("add_device_type", deviceType);
            bundle.putInt("add_camera_type", cameraType);
            bundle.putString("add_wifi_ssid", et_ssid.getText());
            bundle.putString("add_wifi_pwd", pwi_wifi_pwd.getText());
            // Carries the value refreshWifiInfo last found, or -1 if no scan result matched.
            bundle.putByte("add_wifi_encrypt_type", encryptType);
            bundle.putString("add_device_uid", getIntent().getStringExtra("add_device_uid"));
            if (getIntent() != null) {
                bundle.putBoolean("is_new_iot_platform", getIntent().getBooleanExtra("is_new_iot_platform", false));
            }
            if (cameraType == EAddCameraType.TYPE_RINGBELL.ordinal()) {
                if (getIntent() != null) {
                    bundle.putString("iot_device_ivid", getIntent().getStringExtra("iot_device_ivid"));
                    bundle.putString("iot_device_ip", getIntent().getStringExtra("iot_device_ip"));
                    bundle.putString("iot_device_mac", getIntent().getStringExtra("iot_device_mac"));
                    bundle.putInt("iot_device_port", getIntent().getIntExtra("iot_device_port", 0));
                }
                intent.putExtras(bundle);
                intent.setClass(AddCameraWifiConfig.this, RingbellSoundWaveActivity.class);
            } else if (cameraType == EAddCameraType.TYPE_HMY_INDOOR_IPC.ordinal() || cameraType == EAddCameraType.TYPE_HMY_OUTDOOR_IPC.ordinal()
                    || cameraType == EAddCameraType.TYPE_HMY_BULLET_IPC.ordinal() || cameraType == EAddCameraType.TYPE_HMY_SOLAR_IPC.ordinal()) {
                intent.putExtras(bundle);
                intent.setClass(AddCameraWifiConfig.this, ChooseAddBulbCameraWayActivity.class);
            } else {
                if (2 == deviceType
                        || cameraType == EAddCameraType.TYPE_DOORBELL.ordinal()
                        || cameraType == EAddCameraType.TYPE_FLOODLIGHT.ordinal()
                        || cameraType == EAddCameraType.TYPE_SPOTLIGHT.ordinal()) {
                    intent.putExtras(bundle);
                    intent.setClass(AddCameraWifiConfig.this, IPCScanCodeTipActivity.class);
                } else {
                    intent.putExtras(bundle);
                    intent.setClass(AddCameraWifiConfig.this, AddCameraControl.class);
                }
            }
            startActivity(intent);
            EventTracker.getInstance().trackEvent("ScanQRCode_Wifi", null, null);
        }
    }

    /**
     * Setting the dialog non-cancelable forces a choice between the two buttons; the fill-in
     * button only closes it so the user can type a password.
     */
    private void showNoPasswordDialog() {
        final Dialog noPasswordDialog = new Dialog(this, R.style.myDialog);
        noPasswordDialog.setContentView(R.layout.common_no_password_tip_dialog);
        noPasswordDialog.show();
        noPasswordDialog.setCancelable(false);

        final TextView fill_in_the_password = noPasswordDialog.findViewById(R.id.fill_in_the_password);
        final TextView leave_it_blank = noPasswordDialog.findViewById(R.id.leave_it_blank);

        fill_in_the_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noPasswordDialog.dismiss();
            }
        });

        leave_it_blank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noPasswordDialog.dismiss();
                // Continues with an empty password and saves nothing to prefs. Routing and
                // extras follow goNextStep.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("add_device_type", deviceType);
                bundle.putInt("add_camera_type", cameraType);
                bundle.putString("add_wifi_ssid", et_ssid.getText());
                bundle.putString("add_wifi_pwd", pwi_wifi_pwd.getText());
                bundle.putByte("add_wifi_encrypt_type", encryptType);
                bundle.putString("add_device_uid", getIntent().getStringExtra("add_device_uid"));
                bundle.putBoolean("is_new_iot_platform", getIntent().getBooleanExtra("is_new_iot_platform", false));
                if (cameraType == EAddCameraType.TYPE_RINGBELL.ordinal()) {
                    if (getIntent() != null) {
                        bundle.putString("iot_device_ivid", getIntent().getStringExtra("iot_device_ivid"));
                        bundle.putString("iot_device_ip", getIntent().getStringExtra("iot_device_ip"));
                        bundle.putString("iot_device_mac", getIntent().getStringExtra("iot_device_mac"));
                        bundle.putInt("iot_device_port", getIntent().getIntExtra("iot_device_port", 0));
                    }
                    intent.putExtras(bundle);
                    intent.setClass(AddCameraWifiConfig.this, RingbellSoundWaveActivity.class);
                } else if (cameraType == EAddCameraType.TYPE_HMY_INDOOR_IPC.ordinal() || cameraType == EAddCameraType.TYPE_HMY_OUTDOOR_IPC.ordinal()
                        || cameraType == EAddCameraType.TYPE_HMY_BULLET_IPC.ordinal() || cameraType == EAddCameraType.TYPE_HMY_SOLAR_IPC.ordinal()) {
                    intent.putExtras(bundle);
                    intent.setClass(AddCameraWifiConfig.this, ChooseAddBulbCameraWayActivity.class);
                } else if (cameraType == EAddCameraType.TYPE_HMY_OUTDOOR_IPC.ordinal()) {
                    intent.putExtras(bundle);
                    intent.setClass(AddCameraWifiConfig.this, IPCScanCodeTipActivity.class);
                } else if (2 == deviceType
                        || cameraType == EAddCameraType.TYPE_DOORBELL.ordinal()
                        || cameraType == EAddCameraType.TYPE_FLOODLIGHT.ordinal()
                        || cameraType == EAddCameraType.TYPE_SPOTLIGHT.ordinal()) {
                    intent.putExtras(bundle);
                    intent.setClass(AddCameraWifiConfig.this, IPCScanCodeTipActivity.class);
                } else {
                    intent.putExtras(bundle);
                    intent.setClass(AddCameraWifiConfig.this, AddCameraControl.class);
                }
                startActivity(intent);
            }
        });

    }

    /**
     * Runs on every return to the screen, including from Wi-Fi or location settings, so
     * refreshWifiInfo(true) refills the form from the current network unless the SSID was edited;
     * the click listener is set again each time.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshWifiInfo(true);
        this.tv_how_add_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playVideo();
            }
        });
        if (a_vv_add_camera_video != null) {
            a_vv_add_camera_video.resume();
        }

        pwi_wifi_pwd.refresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (a_vv_add_camera_video != null) {
            a_vv_add_camera_video.pause();
        }
    }

    /**
     * The pending toast is cancelled before super.onStop so it does not linger over the next
     * screen.
     */
    @Override
    public void onStop() {
        ToastUtil.cancelToast();
        super.onStop();
        if (a_vv_add_camera_video != null) {
            a_vv_add_camera_video.stop();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    /**
     * Reorients the video to match the new configuration; any exception during the switch is
     * printed and ignored.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (a_vv_add_camera_video != null) {
                    a_vv_add_camera_video.setViewLandscape(this);
                }
            } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (a_vv_add_camera_video != null) {
                    a_vv_add_camera_video.setViewPortrait(this);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Code 2 matches the request in onCreateContent. Wi-Fi info is refreshed only for a single
        // granted result. The GPS check runs regardless and may show the location prompt.
        if (requestCode == 2) {
            if (grantResults.length == 1) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //权限通过回显对应WIFI
                    refreshWifiInfo(true);
                }
            }
            if (isGpsEnabled())   {
                updateGuideVisibility();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * @return TRUE: 2.4GHz
     */
    public boolean is24GHz(int frequency) {
        // Both bounds are exclusive: 2.4 GHz channel centres from 2412 to 2484 fall inside, while
        // 2400 and 2500 do not.
        return frequency > 2400 && frequency < 2500;
    }

    /**
     * @return TRUE: 5GHz
     */
    public boolean is5GHz(int frequency) {
        // Both bounds are exclusive, so 5 GHz channel centres from 5180 to 5825 count as 5 GHz,
        // while 4900, 5900 and any higher frequency do not.
        return frequency > 4900 && frequency < 5900;
    }
}
