/*
 * Hosts the main screen: a bottom bar of tabs that shows one of four fragments in a single
 * container, plus the start-up work after login. onCreate sends users who are not logged in, or
 * whose password was changed, to the login screen; otherwise it binds views, restores or creates
 * fragments, fires server requests for version, feature switches, time zone, popups and an MQTT
 * server, and registers JPush or Google push depending on the account zone. Fragments are hidden
 * and shown rather than replaced, with currentFragment tracking the visible one and its index
 * saved for recreation. onStop posts a delayed message that, after two minutes in background, sets
 * a static flag so the next onResume opens a fingerprint or gesture unlock screen.
 */
package com.zendevo.zendevo;

import lib.json.JsonObject;
import lib.json.JsonException;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import b.g.MqttListener;
import b.g.MqttManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jiguang.internal.JConstants;
import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.zendevo.apppush.PushService;
import com.zendevo.zendevo.common.userwidget.AlertDialogHelper;
import com.zendevo.zendevo.common.userwidget.MainbarRadioButton;
import com.zendevo.zendevo.common.userwidget.StorageUtil;
import com.zendevo.zendevo.common.userwidget.ToastUtil;
import com.zendevo.zendevo.common.userwidget.dialog.DeviceUpgradeDialog;
import com.zendevo.zendevo.constant.AppConstants;
import com.zendevo.zendevo.core.db.CameraStorage;
import com.zendevo.zendevo.core.log.Logger;
import com.zendevo.zendevo.core.net.Request;
import com.zendevo.zendevo.core.net.RequestCallback;
import com.zendevo.zendevo.core.net.RequestManager;
import com.zendevo.zendevo.prefs.AppPreferences;
import com.zendevo.zendevo.core.session.SessionManager;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.AppVersionInfo;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.ECaptureType;
import com.zendevo.zendevo.entity.EFosCloudZone;
import com.zendevo.zendevo.entity.ObservableMessage;
import com.zendevo.zendevo.entity.SmokeSensor;
import com.zendevo.zendevo.manager.DiscoveryHelper;
import com.zendevo.zendevo.manager.alarm.AlarmCacheManager;
import com.zendevo.zendevo.manager.connection.ConnectionManager;
import com.zendevo.zendevo.module.face.FaceDetectionActivity;
import com.zendevo.zendevo.module.login.LoginActivity;
import com.zendevo.zendevo.module.main.AlarmMessageFragment;
import com.zendevo.zendevo.module.main.DeviceListFragment2;
import com.zendevo.zendevo.module.main.HomePopupActivity;
import com.zendevo.zendevo.module.main.MineFragment;
import com.zendevo.zendevo.module.main.NewSmartFragment;
import com.zendevo.zendevo.module.main.badge.UnreadBadgeManager;
import com.zendevo.zendevo.module.security.FingerprintUnlockActivity;
import com.zendevo.zendevo.module.security.GestureLockSetActivity;
import com.zendevo.zendevo.module.security.GestureUnlockActivity;
import com.zendevo.zendevo.request.GetAccountInfoRequest;
import com.zendevo.zendevo.request.GetAccountSettingsRequest;
import com.zendevo.zendevo.request.GetAppVersionRequest;
import com.zendevo.zendevo.request.GetBindRelationRequest;
import com.zendevo.zendevo.request.GetCloudServerInfoRequest;
import com.zendevo.zendevo.request.GetMqttServerRequest;
import com.zendevo.zendevo.request.GetPraiseRequest;
import com.zendevo.zendevo.request.GetPushPopupRequest;
import com.zendevo.zendevo.request.GetReadStatusRequest;
import com.zendevo.zendevo.request.GetSwitchConfigRequest;
import com.zendevo.zendevo.request.GetTimeZoneRequest;
import com.zendevo.zendevo.request.PopupSuccessRequest;
import com.zendevo.zendevo.request.SetFavorableGuidanceRequest;
import com.zendevo.zendevo.request.SetTimeZoneRequest;
import com.zendevo.zendevo.service.UserBehaviorReportService;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.AppStoreHelper;
import com.zendevo.zendevo.util.CacheFileUtils;
import com.zendevo.zendevo.util.CameraUtils;
import com.zendevo.zendevo.util.EventTracker;
import com.zendevo.zendevo.util.ObservableSource;
import com.zendevo.zendevo.util.StatusBarUtils;
import com.ellara.sdk.ipc.EllaRaJNI;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.lanrotro.DeviceCaptureActivity;
import com.xvimtech.XvimSmart.R;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as click listener for the bottom bar and the two message buttons, and as Observer of
 * ObservableSource, which it joins in onCreate and leaves in onDestroy.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, Observer {

    // marks that the app stayed in background long enough to require unlocking again
    private static class MainHandler extends Handler {
        /**
         * Held weakly so that a timeout message still queued after the activity is gone does not
         * keep it in memory; handleMessage then returns without touching the flag.
         */
        private WeakReference<MainActivity> activityRef;

        MainHandler(MainActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MainActivity mainActivity = activityRef.get();

            if (mainActivity == null) {
                return;
            }

            // Message code 120000 is the one onStop posts with a 120000 ms delay; the flag it sets
            // is static, so it is read and reset by the next onResume of whichever instance is
            // running.
            if (120000 == msg.what) {
                lockTimeoutExpired = true;
            }

            super.handleMessage(msg);
        }
    }

    /**
     * Registered by registerWarningReceiver from initViews and removed in onDestroy; it only
     * lights the tip on the alerts tab.
     */
    private class WarningMsgReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Comparing the action on the receiving side keeps any other broadcast delivered here
            // from lighting the tip.
            if (intent != null && intent.getAction().equals("com.xvimtech.XvimSmart.action_warning_msg_received")) {
                showAlertTip();
            }
        }
    }

    /**
     * Static, so it outlives a single activity instance; MainHandler sets it, onResume consumes
     * and clears it, and onDestroy clears it.
     */
    private static boolean lockTimeoutExpired = false;
    /**
     * This class only ever sets it to true, in onCreate when HomePopupActivity is launched; while
     * it is true the update dialog, push popup and family face dialog do not open.
     */
    public static boolean isHomePopupShowing = false;

    /**
     * Bound by ButterKnife.bind in onCreate; if onCreate returns early for a login redirect these
     * fields stay null, which is why several public helpers check them.
     */
    @BindView(R.id.bottom_bar_menu)
    RadioGroup mBottomBarMenu;

    @BindView(R.id.rb_bottom_bar_family)
    MainbarRadioButton mRbFamily;
    @BindView(R.id.rb_bottom_bar_smart)
    MainbarRadioButton mRbSmart;
    @BindView(R.id.rb_bottom_bar_mine)
    MainbarRadioButton mRbMine;
    @BindView(R.id.rb_bottom_bar_alerts)
    MainbarRadioButton mRbAlert;
    @BindView(R.id.ly_message)
    View ly_message;
    @BindView(R.id.tv_message_delete)
    TextView tv_message_delete;
    @BindView(R.id.tv_message_mark_as_read)
    TextView tv_message_mark_as_read;


    /**
     * One Timer shared by the JPush and Google push login retries; created on first need, and
     * cancelled as a whole either by a retry task once login is confirmed or in onDestroy.
     */
    Timer pushTimer;
    private DeviceListFragment2 deviceListFragment;
    private AlarmMessageFragment alarmFragment;
    private NewSmartFragment smartFragment;
    /**
     * The fragment currently visible in fl_content; switchFragment hides it before showing
     * another, and onSaveInstanceState stores its tab index, 0 to 3, or -1 when it is none of the
     * four.
     */
    private Fragment currentFragment;
    private MineFragment mineFragment;

    private WarningMsgReceiver warningReceiver;

    /**
     * Starts true so the first onResume, which directly follows onCreate, returns before the
     * foreground and unlock handling; onPause sets it false so that every later resume runs that
     * handling.
     */
    private boolean isResumed = true;
    /**
     * Set when the user taps update, so that onResume shows the same update dialog again on
     * return; cancel clears it.
     */
    private boolean isUpdatePending = false;

    private MainHandler handler = new MainHandler(this);
    private String jpushId;
    /**
     * This flag and isPushPopupShowing keep the family face dialog and the push popup from opening
     * over each other: each one checks the other's flag before showing.
     */
    public boolean isShowingFamilyFaceDialog = false;
    public boolean isPushPopupShowing = false;

    // swallows the back key so that dialogs cannot be closed with it
    DialogInterface.OnKeyListener backKeyBlocker = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Only the first key-down of a back press is consumed, with repeat count 0; repeats
            // and all other keys fall through to the dialog's normal key handling.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                return true;
            } else {
                return false;
            }
        }
    };
    private UnreadBadgeManager unreadBadgeManager;
    /**
     * Created once and reused by showFingerprintNotRegisteredDialog; dismissConfirmDialog closes
     * it.
     */
    private Dialog confirmDialog;
    /**
     * Kept so onResume can show the dialog again after the user returns from the app store.
     */
    private AlertDialogHelper updateDialog;

    /**
     * Builds a non-cancelable update dialog whose back key is swallowed; when isNecessary is true
     * no cancel button is added, so the update button is the only way to close it. Nothing is
     * built while the home popup is showing.
     */
    private void showUpdateDialog(String title, String content, boolean isNecessary) {
        if (isHomePopupShowing) {
            return;
        }

        AlertDialogHelper.DialogBuilder dialogBuilder = new AlertDialogHelper.DialogBuilder(this);

        dialogBuilder.setMessage(content);
        dialogBuilder.setTitle(title);

        dialogBuilder.setPositiveButton(R.string.app_update, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Pending stays true after the store opens, so each later onResume re-shows this
                // dialog; for an optional update the user can then pick cancel to clear it.
                isUpdatePending = true;
                AppStoreHelper.openAppStore(MainActivity.this);
            }
        });

        dialogBuilder.setOnKeyListener(backKeyBlocker);
        dialogBuilder.setCancelable(false);

        if (!isNecessary) {
            dialogBuilder.setNegativeButton(R.string.s_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    isUpdatePending = false;
                    dialog.dismiss();
                }
            });
        }

        // The dialog is kept in a field and not rebuilt, so onResume shows the same instance with
        // the same title and text.
        updateDialog = dialogBuilder.create();
        updateDialog.show();
    }

    /**
     * Asks once whether to enable fingerprint unlock. Skip, or enable with a fingerprint already
     * registered, records the question as answered through setHelpUnlockDialog; enable without a
     * registered fingerprint only shows a notice and records nothing, so initViews asks again on a
     * later start.
     */
    private void showFingerprintEnableDialog() {
        final Dialog dialog = new Dialog(this, R.style.myDialog);
        dialog.setContentView(R.layout.fingerprint_enable_dialog);
        dialog.show();
        dialog.setOnKeyListener(backKeyBlocker);
        dialog.setCancelable(false);

        Button enableButton = dialog.findViewById(R.id.btn_enable_fingerprint);
        Button skipButton = dialog.findViewById(R.id.btn_skip_fingerprint);

        enableButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Stores the current user name as the unlock user and flags the account; onResume
                // reads isEnableUnlock after a background timeout to choose the unlock screen.
                if (CameraUtils.isFingerprintRegistered()) {
                    AppPreferences appPreferences = new AppPreferences(MainActivity.this);
                    appPreferences.setEnableUnlockUser(Account.getInstance().getUserName());
                    appPreferences.setHelpUnlockDialog(true);
                    Account.getInstance().setEnableUnlock(true);
                } else {
                    showFingerprintNotRegisteredDialog();
                }
            }
        });

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                AppPreferences appPreferences = new AppPreferences(MainActivity.this);
                appPreferences.setHelpUnlockDialog(true);
            }
        });
    }

    /**
     * Runs only after the unlock setup question has been answered, so the popup never stacks on
     * that dialog. Fetches a popup description, shows it in a DeviceUpgradeDialog and then reports
     * it as shown with PopupSuccessRequest.
     */
    private void checkAndShowPushPopup() {
        if (!new AppPreferences(this).isHelpUnlockDialogShown()) {
            return;
        }

        GetPushPopupRequest request = new GetPushPopupRequest(null, 0x01);
        RequestManager.getInstance().sendRequest(RequestManager.createRequest(new RequestCallback() {
            @Override
            public void onSuccess(Request request, Object response) {
                // Checked in the callback rather than before sending, because the home popup or
                // family face dialog may have opened while the request was in flight.
                if (isHomePopupShowing || isShowingFamilyFaceDialog) {
                    return;
                }

                if (response == null) {
                    return;
                }

                // Defaults hold for any field that is null; if parsing throws partway, fields read
                // before the failure keep their values and the rest keep the defaults.
                int uploadType = 0;
                int id = 0;
                String location = "";
                String activityCode = "";

                JsonObject json = (JsonObject) response;

                try {
                    if (!json.isNull("uploadType")) {
                        uploadType = json.getInt("uploadType");
                    }
                    if (!json.isNull("id")) {
                        id = json.getInt("id");
                    }
                    if (!json.isNull("location")) {
                        location = json.getString("location");
                    }
                    if (!json.isNull("activityCode")) {
                        activityCode = json.getString("activityCode");
                    }
                } catch (JsonException e) {
                    e.printStackTrace();
                }

                // A zero type or empty location means there is nothing to show. Example:
                // uploadType 2 with location set builds an activity URL from location and
                // activityCode; any other nonzero type URL-decodes location and builds a plain
                // popup URL.
                if (uploadType == 0 || TextUtils.isEmpty(location)) {
                    return;
                }

                String url;

                if (uploadType == 0x02) {
                    url = CameraUtils.buildActivityPopupUrl(location, activityCode);
                } else {
                    url = CameraUtils.buildPopupUrl(URLDecoder.decode(location), null);
                }

                // Set before showing and cleared on dismiss, so showFamilyFaceDialog stays closed
                // while this popup is up.
                isPushPopupShowing = true;
                Dialog dialog = new DeviceUpgradeDialog(MainActivity.this, R.style.myDialog, url);
                dialog.show();

                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        isPushPopupShowing = false;
                    }
                });
                // Sent only once the dialog is on screen; a null callback means its result is
                // ignored.
                PopupSuccessRequest successRequest = new PopupSuccessRequest(id, 1, null);
                RequestManager.getInstance().sendRequest(RequestManager.createRequest(null, successRequest).build());

            }

            @Override
            public void onFailure(Request request, int errorCode, String errorMessage) {
            }
        }, request).build());
    }

    /**
     * The null check plus reset make a second call harmless; the platform's unregisterReceiver
     * throws for a receiver that is not registered.
     */
    private void unregisterWarningReceiver() {
        if (warningReceiver != null) {
            unregisterReceiver(warningReceiver);
            warningReceiver = null;
        }
    }

    /**
     * Reports each stage through SetFavorableGuidanceRequest: 1 when the dialog is shown, 3 when
     * ok is pressed (which also opens the app store), 4 for no thanks. The dialog can only be
     * closed with these two buttons.
     */
    private void showFavorableGuidanceDialog() {
        SetFavorableGuidanceRequest guidanceRequest = new SetFavorableGuidanceRequest(1);
        RequestManager.getInstance().sendRequest(RequestManager.createRequest(null, guidanceRequest).build());

        final Dialog dialog = new Dialog(this, R.style.myDialog);
        dialog.setContentView(R.layout.common_favorable_guidance_dialog);
        dialog.show();
        TextView ok = dialog.findViewById(R.id.ok);
        TextView no_thanks = dialog.findViewById(R.id.no_thanks);
        dialog.setOnKeyListener(backKeyBlocker);
        dialog.setCancelable(false);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetFavorableGuidanceRequest guidanceRequest = new SetFavorableGuidanceRequest(3);
                RequestManager.getInstance().sendRequest(RequestManager.createRequest(null, guidanceRequest).build());
                dialog.dismiss();
                AppStoreHelper.openAppStore(MainActivity.this);
            }
        });

        no_thanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetFavorableGuidanceRequest guidanceRequest = new SetFavorableGuidanceRequest(4);
                RequestManager.getInstance().sendRequest(RequestManager.createRequest(null, guidanceRequest).build());
                dialog.dismiss();
            }
        });
    }

    /**
     * Sends the local values to the server without a callback; called by syncTimeZoneFromServer
     * only when they differ from the server's.
     */
    private void syncTimeZone(int timeZone, int timeOffset) {
        SetTimeZoneRequest setTimeZoneRequest = new SetTimeZoneRequest(timeZone, timeOffset);
        RequestManager.getInstance().sendRequest(RequestManager.createRequest(null, setTimeZoneRequest).build());
    }

    /**
     * Looks for the number 96 among the comma-separated entries of the cached build version; the
     * digit regex skips non-numeric entries so parseInt only sees digits. Example: "95,96" splits
     * into "95" and "96"; the second matches, so the mine tab tip is lit, the update dialog opens
     * and true is returned. False, with no cached info or no match, lets callers go on to
     * loadReadStatus.
     */
    private boolean checkAppUpdate() {
        AppVersionInfo appVersionInfo = ActivityStack.appVersionInfo;
        if (appVersionInfo != null) {
            String[] buildVersion = appVersionInfo.getBuildVersion().split(",");
            for (String s : buildVersion) {
                if (s.matches("[0-9]+") && 96 == Integer.parseInt(s)) {
                    String title = appVersionInfo.getTitle();
                    String content = appVersionInfo.getDesc();
                    showMineTip();
                    showUpdateDialog(title, content, appVersionInfo.isNecessary());
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * On API 26 and later creates the high-importance alarm message channel; the platform accepts
     * the same call on every onCreate, since creating an existing channel id does not make a
     * duplicate.
     */
    private void createAlarmChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = getResources().getString(R.string.alarm_message_channel_name);
            NotificationChannel notificationChannel = new NotificationChannel("com.xvimtech.XvimSmart_alarm_message_notification_channel_id", channelName, NotificationManager.IMPORTANCE_HIGH);
            NotificationManager systemService = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (systemService != null) {
                systemService.createNotificationChannel(notificationChannel);
            } else {
                Log.e("MainActivity", "Create notification channel failed. NotificationManager is null.");
            }
        }
    }

    /**
     * The three arrays are parallel: index i gives the channel id suffix, the raw sound resource
     * and the name string. Example: i = 0 gives channel id "I_ding_dong", a sound URI built from
     * the package name and R.raw.ding_dong, and the name from R.string.ringtone1.
     */
    private void createRingtoneChannels() {
        String[] id = {"ding_dong", "bell_ring", "barking",
                "telephone_ringtone", "piano"};
        int[] rawId = {R.raw.ding_dong, R.raw.bell_ring, R.raw.barking,
                R.raw.telephone_ringtone, R.raw.piano};
        int[] name = {R.string.ringtone1, R.string.ringtone2, R.string.ringtone3,
                R.string.ringtone4, R.string.ringtone5};

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // create notification channel
            for (int i = 0; i < id.length; i++) {

                String channelID = "I_" + id[i];
                String channelName = getString(name[i]);
                Uri uri = Uri.parse("android.resource://" +
                        getApplicationContext().getPackageName() + "/" + rawId[i]);
                // The platform fixes a channel's sound once the channel exists, so each ringtone
                // is tied to its own channel id rather than to one shared channel.
                NotificationChannel channel = new NotificationChannel(channelID, channelName, NotificationManager.IMPORTANCE_HIGH);
                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                // Alarm usage lets the sound play under the audio rules for alarms instead of
                // those for plain notifications.
                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_ALARM)
                        .build();

                channel.setSound(uri, audioAttributes);

                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(channel);
                } else {
                    Log.e("MainActivity", "Create notification channel failed. NotificationManager is null.");
                }
            }
        }
    }

    /**
     * Reuses the shared confirm layout as a one-button notice: cancel is hidden and ok only
     * dismisses. The Dialog is created on the first call and kept; later calls set the content
     * view again and show the same instance.
     */
    private void showFingerprintNotRegisteredDialog() {
        if (confirmDialog == null)
            confirmDialog = new Dialog(this, R.style.myDialog);
        confirmDialog.setContentView(R.layout.common_confirm_dialog);
        confirmDialog.show();
        TextView delete_cancel = confirmDialog.findViewById(R.id.delete_cancel);
        TextView delete_ok = confirmDialog.findViewById(R.id.delete_ok);
        TextView tv_delete_title = confirmDialog.findViewById(R.id.tv_delete_title);
        delete_cancel.setVisibility(View.GONE);

        confirmDialog.setCancelable(false);

        delete_ok.setText(R.string.s_ok);

        tv_delete_title.setText(R.string.fingerprint_not_register);

        delete_ok.setOnClickListener(view -> dismissConfirmDialog(view));
    }

    /**
     * Requests the version only when no build version is cached yet; a cached one is checked at
     * once. Read status is loaded after the update check.
     */
    private void checkAppVersion() {
        // Either path ends in checkAppUpdate, and read status is loaded only when no update dialog
        // was opened.
        if (!TextUtils.isEmpty(ActivityStack.appVersionInfo.getBuildVersion())) {
            if (!checkAppUpdate()) {
                loadReadStatus();
            }
            return;
        }

        GetAppVersionRequest appVersionRequest = new GetAppVersionRequest();
        RequestManager.getInstance().sendTaggedRequest(RequestManager.createRequest(new RequestCallback() {
            @Override
            public void onSuccess(Request request, Object response) {
                if (!checkAppUpdate()) {
                    loadReadStatus();
                }
            }

            @Override
            public void onFailure(Request request, int errorCode, String errorMessage) {
                loadReadStatus();
            }
        }, appVersionRequest).build(), "getAppVersionEntityTag");
    }

    /**
     * Copies server feature switches into static fields of ActivityStack and into preferences;
     * each key is read only when present. Most treat 1 as on and any other value as off. Example:
     * {"alexaSwitch":1,"googleSwitch":0} sets alexaSwitchOn true and googleSwitchOn false and
     * leaves the rest unchanged.
     */
    private void loadSwitchConfig() {
        GetSwitchConfigRequest getSwitchConfigRequest = new GetSwitchConfigRequest();
        RequestManager.getInstance().sendRequest(RequestManager.createRequest(new RequestCallback() {
            @Override
            public void onSuccess(Request request, Object response) {
                if (response != null) {
                    JsonObject json = (JsonObject) response;

                    try {
                        // doubleSwitch differs from the rest: any value but 2 turns it off, and 2
                        // leaves the current setting as it is.
                        if (!json.isNull("doubleSwitch") && json.getInt("doubleSwitch") != 2) {
                            CameraUtils.setDoubleSwitch(false);
                        }
                        if (!json.isNull("alexaSwitch")) {
                            ActivityStack.alexaSwitchOn = json.getInt("alexaSwitch") == 1;
                        }
                        if (!json.isNull("googleSwitch")) {
                            ActivityStack.googleSwitchOn = json.getInt("googleSwitch") == 1;
                        }
                        if (!json.isNull("Optimize7DFreeCloud")) {
                            ActivityStack.optimize7DFreeCloud = json.getInt("Optimize7DFreeCloud") == 1;
                        }
                        if (!json.isNull("qqLoginSwitch")) {
                            ActivityStack.qqLoginSwitchOn = json.getInt("qqLoginSwitch") == 1;
                        }
                        if (!json.isNull("twitterLoginSwitch")) {
                            ActivityStack.twitterLoginSwitchOn = json.getInt("twitterLoginSwitch") == 1;
                        }
                        if (!json.isNull("weiBoLoginSwitch")) {
                            ActivityStack.weiBoLoginSwitchOn = json.getInt("weiBoLoginSwitch") == 1;
                        }
                        if (!json.isNull("weChatLoginSwitch")) {
                            ActivityStack.weChatLoginSwitchOn = json.getInt("weChatLoginSwitch") == 1;
                        }
                        if (!json.isNull("faceBookLoginSwitch")) {
                            ActivityStack.faceBookLoginSwitchOn = json.getInt("faceBookLoginSwitch") == 1;
                        }
                        if (!json.isNull("CloudSDCardMerge")) {
                            ActivityStack.cloudSdCardMerge = json.getInt("CloudSDCardMerge") == 1;
                        }
                        // Turning rich media off also turns its push off; turning it on leaves the
                        // push setting as it was.
                        if (!json.isNull("richMediaSwitch")) {
                            if (json.getInt("richMediaSwitch") == 1) {
                                new AppPreferences(MainActivity.this).setRichMediaEnabled(true);

                            } else {
                                new AppPreferences(MainActivity.this).setRichMediaEnabled(false);
                                new AppPreferences(MainActivity.this).setRichMediaPushOn(false);

                            }
                        }
                    } catch (JsonException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Request request, int errorCode, String errorMessage) {
            }
        }, getSwitchConfigRequest).build());
    }

    /**
     * Inverse of getFragmentIndex: 0 devices, 1 alarms, 2 smart, 3 mine; -1 or any other value
     * gives null. The result is also null for a tab whose fragment was never created.
     */
    private Fragment getFragmentByIndex(int index) {
        switch (index) {
            case 0:
                return deviceListFragment;
            case 1:
                return alarmFragment;
            case 2:
                return smartFragment;
            case 3:
                return mineFragment;
            default:
                return null;
        }
    }

    /**
     * Compares by identity; null or a fragment other than the four gives -1, which
     * getFragmentByIndex turns back into null on restore.
     */
    private int getFragmentIndex(Fragment fragment) {
        if (fragment == deviceListFragment) {
            return 0;
        }

        if (fragment == alarmFragment) {
            return 1;
        }

        if (fragment == smartFragment) {
            return 2;
        }

        if (fragment == mineFragment) {
            return 3;
        }

        return -1;
    }

    /**
     * A null or empty list leaves the badges as they are; a non-empty list goes to
     * unreadBadgeManager, which onCreate creates before initViews reaches this call.
     */
    private void loadReadStatus() {
        GetReadStatusRequest readStatusRequest = new GetReadStatusRequest();

        RequestManager.getInstance().sendTaggedRequest(RequestManager.createRequest(new RequestCallback() {
            @Override
            public void onSuccess(Request request, Object response) {
                List readStatusList = (List) response;

                if (readStatusList == null) {
                    return;
                }

                if (readStatusList.size() > 0) {
                    if (unreadBadgeManager == null) {
                        return;
                    }

                    unreadBadgeManager.handleReadStatus(readStatusList, MainActivity.this);
                }
            }

            @Override
            public void onFailure(Request request, int errorCode, String errorMessage) {
            }
        }, readStatusRequest).build(), "getUserReadStatusEntityTag");

    }

    /**
     * Uploads the device's time zone when it differs from the server's, or when the reply has no
     * data. The local zone is the raw offset in whole hours, so a +5:30 zone gives 5; the local
     * offset is the DST saving in seconds, and 0 outside DST. Example: UTC+1 in summer gives 1
     * (3600000/3600000) and 3600 (3600000/1000); a server reply of timeZone 1, timeOffset 0
     * differs, so 1 and 3600 are sent.
     */
    private void syncTimeZoneFromServer() {
        GetTimeZoneRequest getTimeZoneRequest = new GetTimeZoneRequest();
        RequestManager.getInstance().sendRequest(RequestManager.createRequest(new RequestCallback() {
            @Override
            public void onSuccess(Request request, Object response) {
                JsonObject json = (JsonObject) response;

                try {
                    boolean pendingSync = true;
                    int serverTimeZone = 0;
                    int localTimeZone = 0;
                    int serverTimeOffset = 0;
                    int localTimeOffset = 0;

                    TimeZone tz = TimeZone.getDefault();
                    localTimeZone = tz.getRawOffset() / 3600000;
                    if (tz.inDaylightTime(new Date(System.currentTimeMillis()))) {
                        localTimeOffset = tz.getDSTSavings() / 1000;
                    }

                    if (!json.isNull("data")) {
                        JsonObject data = json.getObject("data");

                        if (!data.isNull("timeZone")) {
                            serverTimeZone = data.getInt("timeZone");
                        }
                        if (!data.isNull("timeOffset")) {
                            serverTimeOffset = data.getInt("timeOffset");
                        }

                        if (localTimeZone == serverTimeZone && localTimeOffset == serverTimeOffset) {
                            pendingSync = false;
                        }
                    }

                    if (pendingSync) {
                        syncTimeZone(localTimeZone, localTimeOffset);
                    }
                } catch (JsonException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Request request, int errorCode, String errorMessage) {
            }
        }, getTimeZoneRequest).build());
    }

    /**
     * Applies only when unlock is enabled and the device has no fingerprint support; if the user
     * has no gesture password stored yet, it opens the gesture setup screen.
     */
    private void checkGestureLock() {
        if (Account.getInstance() != null && Account.getInstance().isEnableUnlock() && !CameraUtils.isFingerprintSupported()) {
            String userName = Account.getInstance().getUserName();

            if (!TextUtils.isEmpty(userName)) {
                String gesturePass = new AppPreferences(this).getGesturePassword(userName);

                if (TextUtils.isEmpty(gesturePass)) {
                    ActivityNavigator.startActivity(this, GestureLockSetActivity.class, false);
                }
            }
        }
    }

    /**
     * Wires listeners, stores screen sizes in ActivityStack, decides on the unlock setup dialogs
     * and then fires the start-up requests. It runs once from onCreate, after views are bound and
     * fragments set up.
     */
    private void initViews() {
        registerWarningReceiver();

        mRbFamily.setOnClickListener(this);
        mRbAlert.setOnClickListener(this);
        mRbSmart.setOnClickListener(this);
        mRbMine.setOnClickListener(this);

        tv_message_delete.setOnClickListener(this);
        tv_message_mark_as_read.setOnClickListener(this);

        // Two size pairs are kept apart: screenWidth/Height from StorageUtil and
        // displayWidth/Height from the default display's metrics.
        int[] screenSizes = StorageUtil.getScreenSize(this);

        ActivityStack.screenWidth = screenSizes[0];
        ActivityStack.screenHeight = screenSizes[1];

        DisplayMetrics dm;
        WindowManager manager = this.getWindowManager();

        dm = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(dm);
        ActivityStack.displayWidth = dm.widthPixels;
        ActivityStack.displayHeight = dm.heightPixels;
        Logger.info("MainActivity", "当前的分辨率 screenWidth：" + ActivityStack.screenWidth + " screenHeight:" + ActivityStack.screenHeight + "  " + ActivityStack.displayWidth + "  " + ActivityStack.displayHeight);

        // Only the button is hidden; handleSmartIntent can still switch to the smart fragment.
        mRbSmart.setVisibility(View.GONE);

        AppPreferences appPreferences = new AppPreferences(this);

        // If the unlock setup has not been skipped and its question was answered, the version and
        // gesture checks run now; if it was not answered, only the question dialog opens and the
        // version check waits until a later start. If setup is skipped, only the version check
        // runs.
        if (!appPreferences.isSkipUnlockSetup()) {
            if (appPreferences.isHelpUnlockDialogShown()) {
                checkAppVersion();
                checkGestureLock();
            } else {
                if (CameraUtils.isFingerprintSupported()) {
                    showFingerprintEnableDialog();
                } else {
                    showGestureEnableDialog();
                }
            }

        } else {
            checkAppVersion();
        }


        GetCloudServerInfoRequest cloudServerInfoRequest = new GetCloudServerInfoRequest();
        RequestManager.getInstance().sendTaggedRequest(RequestManager.createRequest(null, cloudServerInfoRequest).build(), "GetCloudServerInfoEntityTag");

        GetBindRelationRequest bindRelationRequest = new GetBindRelationRequest();
        RequestManager.getInstance().sendTaggedRequest(RequestManager.createRequest(null, bindRelationRequest).build(), "GetBindRelationEntity");

        GetAccountInfoRequest getAccountInfoRequest = new GetAccountInfoRequest();
        RequestManager.getInstance().sendRequest(RequestManager.createRequest(null, getAccountInfoRequest).build());

        GetPraiseRequest getPraiseRequest = new GetPraiseRequest();
        // A true reply opens the guidance dialog only once the preference is already on. Example:
        // the first true reply with the preference off just turns it on; the next true reply, on a
        // later start, shows the dialog.
        RequestManager.getInstance().sendRequest(RequestManager.createRequest(new RequestCallback() {
            @Override
            public void onSuccess(Request request, Object response) {
                if (response != null) {
                    boolean result = ((Boolean) response);
                    if (result) {
                        if (new AppPreferences(MainActivity.this).isFavorableGuidanceEnabled()) {
                            showFavorableGuidanceDialog();
                        } else {
                            new AppPreferences(MainActivity.this).setFavorableGuidanceEnabled(true);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Request request, int errorCode, String errorMessage) {
            }
        }, getPraiseRequest).build());

        loadSwitchConfig();
        syncTimeZoneFromServer();

        // From API 26 on the service is started only while the app is in the foreground, since the
        // platform refuses background service starts there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            startService(new Intent(this, UserBehaviorReportService.class));
        } else {
            if (CameraUtils.isAppForeground(this)) {
                startService(new Intent(this, UserBehaviorReportService.class));
            }
        }

        // Cleared once the main screen has started, so onCreate won't launch the home popup again
        // in this process until showExitDialog sets the flag back to true.
        AppConstants.showHomePopup = false;
        GetAccountSettingsRequest accountSettingsRequest = new GetAccountSettingsRequest();
        RequestManager.getInstance().sendRequest(RequestManager.createRequest(null, accountSettingsRequest).build());


        GetMqttServerRequest mqttServerRequest = new GetMqttServerRequest();
        // A null or empty server string skips the MQTT connection.
        RequestManager.getInstance().sendRequest(RequestManager.createRequest(new RequestCallback() {
            @Override
            public void onSuccess(Request request, Object response) {
                String mqttServer = (String) response;

                if (!TextUtils.isEmpty(mqttServer)) {
                    connectMqtt(mqttServer);
                }
            }

            @Override
            public void onFailure(Request request, int errorCode, String errorMessage) {
            }
        }, mqttServerRequest).build());
        checkAndShowPushPopup();
    }

    /**
     * Stops JPush first. With Play services available it loads the saved token and asks Firebase
     * for the current one; otherwise it starts PushService as the fallback channel. The retry
     * timer below uses the token known at this point, because Firebase's reply arrives later
     * through onFcmTokenComplete.
     */
    private void initGooglePush() {
        JPushInterface.stopPush(ZendevoApplication.getInstance());

        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(this);
        Log.d("MainActivity",
                "isGooglePlayServicesAvailable="
                        + resultCode + ",SUCCESS=" + ConnectionResult.SUCCESS
                        + ",SERVICE_VERSION_UPDATE_REQUIRED=" + ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED
                        + ",SERVICE_DISABLED=" + ConnectionResult.SERVICE_DISABLED
                        + ",SERVICE_INVALID=" + ConnectionResult.SERVICE_INVALID);

        if (resultCode == ConnectionResult.SUCCESS) {
            AppConstants.pushToken = new AppPreferences(ZendevoApplication.getInstance()).getPushDeviceToken();
            FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                @Override
                public void onComplete(@NonNull Task<InstanceIdResult> task) {
                    onFcmTokenComplete(task);
                }
            });

        } else {
            Logger.info("MainActivity", "开启推送直连服务");
            Intent intent = new Intent(ZendevoApplication.getInstance(), PushService.class);
            ZendevoApplication.getInstance().startService(intent);
        }

        // With no saved token yet, no retry timer is scheduled here. Each run logs in to the push
        // server until ZendevoApplication.fcmServerLoggedIn is true, then cancels the whole timer,
        // including any other task scheduled on it.
        if (!TextUtils.isEmpty(AppConstants.pushToken)) {
            Logger.info("MainActivity", "登录谷歌服务接受消息,PUSHTOKEN=" + AppConstants.pushToken);
            TimerTask gTimerTask = new TimerTask() {
                public void run() {
                    if (ZendevoApplication.fcmServerLoggedIn) {
                        Logger.info("MainActivity", "已经登录谷歌FCM服务器");
                        pushTimer.cancel();
                    } else {
                        CameraUtils.loginFcmPushServer(AppConstants.pushToken, Account.getInstance().getUserTag());
                    }
                }
            };

            if (pushTimer == null) {
                pushTimer = new Timer();
            }

            // Delay 0 and period 30000 ms: the first attempt runs at once on the timer's own
            // thread, then every 30 seconds.
            pushTimer.schedule(gTimerTask, 0, 30000);
        }
    }

    /**
     * With a saved bundle, the fragments the FragmentManager recreated are found again by their
     * class-name tags and the visible one is picked by the saved index; tabs that were never
     * opened come back null. Without a bundle only the device list is created and added, and the
     * other tabs are created on first use.
     */
    private void initFragments(Bundle bundle) {
        if (bundle != null) {
            FragmentManager supportFragmentManager = getSupportFragmentManager();

            deviceListFragment = (DeviceListFragment2) supportFragmentManager.findFragmentByTag(DeviceListFragment2.class.getName());
            alarmFragment = (AlarmMessageFragment) supportFragmentManager.findFragmentByTag(AlarmMessageFragment.class.getName());
            smartFragment = (NewSmartFragment) supportFragmentManager.findFragmentByTag(NewSmartFragment.class.getName());
            mineFragment = (MineFragment) supportFragmentManager.findFragmentByTag(MineFragment.class.getName());

            // A missing key reads as 0, which selects the device list.
            int index = bundle.getInt("last_fragment_index");

            currentFragment = getFragmentByIndex(index);
        } else {
            deviceListFragment = new DeviceListFragment2();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_content, deviceListFragment,
                            deviceListFragment.getClass().getName()).commit();
            currentFragment = deviceListFragment;
        }
    }

    /**
     * Resumes JPush if it was stopped, initialises it, sets the notification style and reads the
     * registration ID; an empty ID means no login timer is scheduled.
     */
    private void initJPush() {
        JConstants.CMD_TO_PRINT_ALL_LOG = true;
        Logger.info("MainActivity", "登录极光推送接受消息");
        if (JPushInterface.isPushStopped(ZendevoApplication.getInstance())) {
            JPushInterface.resumePush(ZendevoApplication.getInstance());
        }

        JPushInterface.init(ZendevoApplication.getInstance());
        JPushInterface.setDebugMode(false);
        configureJPushNotification();
        jpushId = JPushInterface.getRegistrationID(ZendevoApplication.getInstance());
        Logger.info("MainActivity", "mJPushId==============" + jpushId);
        if (!TextUtils.isEmpty(jpushId)) {
            // Retries the push server login every 30 seconds until
            // ZendevoApplication.jpushServerLoggedIn is true, then cancels the shared timer.
            TimerTask jTimerTask = new TimerTask() {
                public void run() {
                    if (ZendevoApplication.jpushServerLoggedIn) {
                        Logger.info("MainActivity", "已经登录极光推送前置服务器成功");
                        pushTimer.cancel();
                    } else {
                        CameraUtils.loginJPushServer(jpushId, Account.getInstance().getUserTag());
                    }
                }
            };
            if (pushTimer == null) {
                pushTimer = new Timer();
            }

            pushTimer.schedule(jTimerTask, 0, 30000);
        }
    }

    /**
     * Connects to the given host and adds a listener that only logs the connect result and
     * arriving messages; lost connections and deliveries are ignored.
     */
    private void connectMqtt(String host) {
        MqttManager.getInstance().connect(host);
        MqttManager.getInstance().addListener(new MqttListener() {

            @Override
            public void onConnected(org.eclipse.paho.client.mqttv3.IMqttToken token) {
                Logger.debug("", "MQTT连接成功!!!");
            }

            @Override
            public void onMessageArrived(String deviceId, String msg, int status) {
                Logger.debug("", deviceId + " : " + msg);
            }

            @Override
            public void onConnectFailed(org.eclipse.paho.client.mqttv3.IMqttToken token, Throwable err) {
                Logger.error("", "MQTT connectFailed " + token.getClient().toString());
            }

            @Override
            public void onConnectionLost(Throwable err) {
            }

            @Override
            public void onDeliveryComplete(org.eclipse.paho.client.mqttv3.IMqttDeliveryToken message) {
            }
        });
    }

    /**
     * Runs on every onResume and shows the notice while ActivityStack.showMotionAlarmTip is true;
     * ok clears that flag, so the notice stops appearing once acknowledged.
     */
    private void showMotionAlarmDialog() {
        if (ActivityStack.showMotionAlarmTip) {
            final Dialog ad = new Dialog(this, R.style.myDialog);
            ad.setContentView(R.layout.common_confirm_dialog);
            ad.show();
            TextView tv_cancel = ad.findViewById(R.id.delete_cancel);
            TextView tv_ok = ad.findViewById(R.id.delete_ok);
            TextView tv_title = ad.findViewById(R.id.tv_delete_title);
            tv_cancel.setVisibility(View.GONE);
            ad.setOnKeyListener(backKeyBlocker);
            ad.setCancelable(false);
            tv_ok.setText(R.string.payment_result_motion_alarm_ok);
            tv_title.setText(R.string.payment_result_motion_alarm_tip);
            tv_ok.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ActivityStack.showMotionAlarmTip = false;
                    ad.dismiss();
                }
            });
        }
    }

    /**
     * Ok handler of the fingerprint notice; the null check covers a call before the dialog was
     * ever created.
     */
    private void dismissConfirmDialog(View view) {
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
    }

    /**
     * On failure, or a null result, it falls back to PushService only when no token was saved
     * earlier; otherwise the saved token stays in use. That start is limited to devices below API
     * 26 or an app in the foreground. On success, a token different from the saved one is written
     * to preferences and AppConstants.pushToken.
     */
    private void onFcmTokenComplete(@NonNull Task<InstanceIdResult> task) {
        int apiLevel = Build.VERSION.SDK_INT;

        if (!task.isSuccessful()) {
            Log.d("MainActivity", "----------------------------------------------------------");
            Log.d("MainActivity", "get token(fcm) failed. exception:" + task.getException());

            if (TextUtils.isEmpty(AppConstants.pushToken)) {
                // Marks the FCM failure in ActivityStack so it is known the app has no token to
                // use.
                ActivityStack.fcmTokenFailed = true;
                if (apiLevel < Build.VERSION_CODES.O || CameraUtils.isAppForeground(this)) {
                    Intent intent = new Intent(ZendevoApplication.getInstance(), PushService.class);
                    ZendevoApplication.getInstance().startService(intent);
                }
            }

            return;
        }

        if (task.getResult() == null) {
            Log.d("MainActivity", "get token(fcm) failed. task result is null.");

            if (TextUtils.isEmpty(AppConstants.pushToken)) {
                ActivityStack.fcmTokenFailed = true;
                if (apiLevel < Build.VERSION_CODES.O || CameraUtils.isAppForeground(this)) {
                    Intent intent = new Intent(ZendevoApplication.getInstance(), PushService.class);
                    ZendevoApplication.getInstance().startService(intent);
                }
            }

            return;
        }

        if (task.isSuccessful() && task.getResult() != null) {
            String token = (task.getResult()).getToken();
            Log.d("MainActivity", "loadPushService. PUSHTOKEN----->" + AppConstants.pushToken);
            if (!token.equals(AppConstants.pushToken)) {
                AppPreferences appPreferences = new AppPreferences(ZendevoApplication.getInstance());
                appPreferences.setPushDeviceToken(token);
                AppConstants.pushToken = token;
            }

            Log.d("MainActivity", "--------------------connect FreshChat And FCM--------------------------------------");
            Log.d("MainActivity", "token(fcm):" + token);
        }

    }

    /**
     * Called once from initViews; onDestroy removes it through unregisterWarningReceiver.
     */
    private void registerWarningReceiver() {
        warningReceiver = new WarningMsgReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.xvimtech.XvimSmart.action_warning_msg_received");
        registerReceiver(warningReceiver, intentFilter);
    }

    /**
     * Push notifications auto-cancel when tapped and play the default sound; before Lollipop the
     * launcher icon serves as the status bar icon, and later versions use another drawable.
     */
    private void configureJPushNotification() {
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(this);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            builder.statusBarDrawable = R.drawable.ic_launcher;
        } else {
            builder.statusBarDrawable = R.drawable.my_plan_cloud_logo;
        }

        builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;
        builder.notificationDefaults = Notification.DEFAULT_SOUND;
        JPushInterface.setDefaultPushNotificationBuilder(builder);
    }

    /**
     * Confirm dialog for leaving the app. Ok sets the static exit flags, stops and releases camera
     * connections when any cameras are listed, releases discovery, the alarm cache and the session
     * when initialised, stops discovery and finishes. Cancel only dismisses.
     */
    private void showExitDialog() {
        final Dialog ad = new Dialog(this, R.style.myDialog);
        ad.setContentView(R.layout.common_confirm_dialog);
        ad.show();
        TextView tv_cancel = ad.findViewById(R.id.delete_cancel);
        TextView tv_ok = ad.findViewById(R.id.delete_ok);
        TextView tv_title = ad.findViewById(R.id.tv_delete_title);
        tv_ok.setText(R.string.s_ok);
        tv_cancel.setText(R.string.s_cancel);
        tv_title.setText(R.string.s_exit_message);

        tv_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppConstants.exitRequested = true;
                AppConstants.exitCleanup = true;
                // Setting showHomePopup back to true lets the next onCreate in this process show
                // the home popup again.
                AppConstants.showHomePopup = true;
                if (ActivityStack.cameraList.size() > 0) {
                    ConnectionManager.getInstance().stopAll();
                    ConnectionManager.getInstance().releaseAll();
                }

                CameraUtils.setAppExiting(true);

                DiscoveryHelper.release();
                if (AlarmCacheManager.isInitialized()) {
                    AlarmCacheManager.getInstance().release();
                }

                if (SessionManager.isInitialized()) {
                    SessionManager.getInstance().release();
                }

                ActivityStack.currentDevice = null;
                EllaRaJNI.StopDiscovery();
                ad.dismiss();
                finish();
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ad.dismiss();
            }
        });
    }

    /**
     * Hides the current fragment and shows the given one in a single transaction. A fragment not
     * yet added is added under its class-name tag, the tag initFragments and the tab handlers use
     * to find it again. For one already added, onPause and onResume are called directly, because
     * hide and show change only visibility and do not run those callbacks.
     */
    private void switchFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        if (!fragment.isAdded()) {
            if (currentFragment != null) {
                fragmentTransaction.hide(currentFragment);
            }

            fragmentTransaction.add(R.id.fl_content, fragment, fragment.getClass().getName());
        } else {
            if (currentFragment != null) {
                currentFragment.onPause();
                fragmentTransaction.hide(currentFragment);
            }

            fragment.onResume();
            fragmentTransaction.show(fragment);
        }

        // currentFragment changes before commit, which runs later on the main thread, so checks
        // made right after this call already see the new tab.
        currentFragment = fragment;
        fragmentTransaction.commit();
    }

    /**
     * Either button records the unlock question as answered; enable also opens the gesture setup
     * screen.
     */
    private void showGestureEnableDialog() {
        final Dialog dialog = new Dialog(this, R.style.myDialog);
        dialog.setContentView(R.layout.gesture_enable_dialog);
        dialog.show();
        dialog.setOnKeyListener(backKeyBlocker);
        dialog.setCancelable(false);

        Button enableButton = dialog.findViewById(R.id.btn_enable_gesture);
        Button skipButton = dialog.findViewById(R.id.btn_skip_gesture);

        enableButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                new AppPreferences(MainActivity.this).setHelpUnlockDialog(true);
                ActivityNavigator.startActivity(MainActivity.this, GestureLockSetActivity.class, false);
            }
        });

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                new AppPreferences(MainActivity.this).setHelpUnlockDialog(true);
            }
        });
    }

    public void onCameraSelected(Camera camera) {
        if (isHomePopupShowing) {
            return;
        }

    }

    /**
     * A null ly_message means the views were never bound, as after a login redirect in onCreate,
     * and the call does nothing.
     */
    public void setMessageButtonsEnabled(boolean enabled) {
        if (ly_message == null) {
            return;
        }
        tv_message_delete.setEnabled(enabled);
        tv_message_mark_as_read.setEnabled(enabled);
    }

    /**
     * Opens only while no home popup or push popup is showing and the activity is resumed. The
     * shown state is written to preferences as soon as it opens, before any button is pressed.
     */
    public void showFamilyFaceDialog() {
        if (!isHomePopupShowing && isResumed && !isPushPopupShowing) {
            isShowingFamilyFaceDialog = true;
            final Dialog dialog = new Dialog(this, R.style.myDialog);
            dialog.setContentView(R.layout.set_family_face_dialog);
            dialog.show();

            ImageView cancel_bt = dialog.findViewById(R.id.cancel);
            TextView go_to_set_bt = dialog.findViewById(R.id.go_to_set);
            dialog.setOnKeyListener(backKeyBlocker);
            dialog.setCancelable(false);

            AppPreferences appPreferences = new AppPreferences(this);
            appPreferences.setFamilyFaceDialog(true);

            go_to_set_bt.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Intent intent = new Intent(MainActivity.this, FaceDetectionActivity.class);
                    // NEW_TASK is set on the intent even though it is started from this activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    startActivity(intent);
                }
            });

            cancel_bt.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    isShowingFamilyFaceDialog = false;
                }
            });
        }
    }

    /**
     * Clears the toAlarm extra after reading it, so handling the same intent again does not switch
     * tabs a second time. check() only changes the radio state without calling onClick, so the
     * fragment is found or created and switched to here. openedByTab is false on this path and
     * true for a tab click.
     */
    public void handleAlarmIntent(Intent intent) {
        boolean toAlarm = intent.getBooleanExtra("toAlarm", false);
        intent.putExtra("toAlarm", false);

        if (!toAlarm) {
            return;
        }

        mBottomBarMenu.check(R.id.rb_bottom_bar_alerts);

        if (alarmFragment == null) {
            alarmFragment = (AlarmMessageFragment) getSupportFragmentManager()
                    .findFragmentByTag(AlarmMessageFragment.class.getName());

            if (alarmFragment == null) {
                alarmFragment = new AlarmMessageFragment();
            }
        }

        AlarmMessageFragment.openedByTab = false;

        ActivityStack.alarmTabSelected = true;
        if (currentFragment != alarmFragment) {
            switchFragment(alarmFragment);
        }

    }

    /**
     * Same steps as handleAlarmIntent for the device tab, but the toDevice extra stays in the
     * intent.
     */
    public void handleDeviceIntent(Intent intent) {
        boolean toDevice = intent.getBooleanExtra("toDevice", false);

        if (!toDevice) {
            return;
        }

        mBottomBarMenu.check(R.id.rb_bottom_bar_family);

        if (deviceListFragment == null) {
            deviceListFragment = (DeviceListFragment2) getSupportFragmentManager()
                    .findFragmentByTag(DeviceListFragment2.class.getName());

            if (deviceListFragment == null) {
                deviceListFragment = new DeviceListFragment2();
            }
        }

        if (currentFragment != deviceListFragment) {
            switchFragment(deviceListFragment);
        }

    }

    /**
     * Same steps for the smart tab, and additionally sets ActivityStack.smartTabRequested.
     */
    public void handleSmartIntent(Intent intent) {
        boolean toSmart = intent.getBooleanExtra("toSmart", false);

        if (!toSmart) {
            return;
        }

        mBottomBarMenu.check(R.id.rb_bottom_bar_smart);

        if (smartFragment == null) {
            smartFragment = (NewSmartFragment) getSupportFragmentManager()
                    .findFragmentByTag(NewSmartFragment.class.getName());

            if (smartFragment == null) {
                smartFragment = new NewSmartFragment();
            }
        }

        ActivityStack.smartTabRequested = true;
        if (currentFragment != smartFragment) {
            switchFragment(smartFragment);
        }
    }

    /**
     * The message layout and the bottom bar take each other's place; this restores the bar.
     */
    public void hideMessageLayout() {
        if (ly_message == null) {
            return;
        }
        ly_message.setVisibility(View.GONE);
        mBottomBarMenu.setVisibility(View.VISIBLE);
    }

    public void clearAlertTip() {
        if (mRbAlert != null) {
            mRbAlert.setTipOn(false);
        }
    }

    public void clearMineTip() {
        if (mRbMine != null) {
            mRbMine.setTipOn(false);
        }
    }

    /**
     * Tab clicks set alarmTabSelected, find the tab's fragment by tag or create it, and switch
     * only when it isn't the one already shown. The alerts and mine tabs also clear their tip dot.
     * Delete and mark-as-read forward to the alarm fragment when it exists.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rb_bottom_bar_family:
                ActivityStack.alarmTabSelected = false;
                if (currentFragment != deviceListFragment) {
                    switchFragment(deviceListFragment);
                }
                break;
            case R.id.rb_bottom_bar_alerts:
                ActivityStack.alarmTabSelected = true;

                if (alarmFragment == null) {
                    alarmFragment = (AlarmMessageFragment) getSupportFragmentManager()
                            .findFragmentByTag(AlarmMessageFragment.class.getName());

                    if (alarmFragment == null) {
                        alarmFragment = new AlarmMessageFragment();
                    }
                }

                if (currentFragment != alarmFragment) {
                    // Tells the alarm fragment it was opened from the tab; handleAlarmIntent sets
                    // false for the intent path.
                    AlarmMessageFragment.openedByTab = true;
                    switchFragment(alarmFragment);
                }
                clearAlertTip();
                break;
            case R.id.rb_bottom_bar_smart:
                ActivityStack.alarmTabSelected = false;
                if (smartFragment == null) {
                    smartFragment = (NewSmartFragment) getSupportFragmentManager()
                            .findFragmentByTag(NewSmartFragment.class.getName());

                    if (smartFragment == null) {
                        smartFragment = new NewSmartFragment();
                    }
                }

                if (currentFragment != smartFragment) {
                    switchFragment(smartFragment);
                }
                break;
            case R.id.rb_bottom_bar_mine:
                ActivityStack.alarmTabSelected = false;
                if (mineFragment == null) {
                    mineFragment = (MineFragment) getSupportFragmentManager()
                            .findFragmentByTag(MineFragment.class.getName());

                    if (mineFragment == null) {
                        mineFragment = new MineFragment();
                    }
                }

                if (currentFragment != mineFragment) {
                    switchFragment(mineFragment);
                }
                clearMineTip();
                break;
            case R.id.tv_message_delete:
                if (alarmFragment != null) {
                    alarmFragment.deleteSelected();
                }
                break;
            case R.id.tv_message_mark_as_read:
                if (alarmFragment != null) {
                    alarmFragment.markAsRead();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registration happens before the login checks, so it is done even when onCreate returns
        // early for a redirect.
        EventBusManager.getInstance().register(this);

        super.onCreate(savedInstanceState);
        boolean isLogin = Account.getInstance().getIsLogin();

        // Without a login, or after a password change, onCreate returns before setContentView, so
        // no views, fragments or start-up requests are set up.
        if (!isLogin) {
            ActivityNavigator.startActivity(this, LoginActivity.class, true);

            return;
        }

        boolean passwordModified = new AppPreferences(this).isPasswordModified();

        if (passwordModified) {
            // A changed password turns off auto-login and the remembered password and marks the
            // account logged out before redirecting.
            new AppPreferences(this).setAutoLogin(false);
            new AppPreferences(this).setCloudRememberPwd(false);
            Account.getInstance().setIsLogin(false);
            ActivityNavigator.startActivity(this, LoginActivity.class, true);

            return;
        }


        // The home popup opens only when its cached file exists, the account has a popup URL and
        // showHomePopup is still true; the flag set here blocks other dialogs afterwards.
        if ((CacheFileUtils.getHomePopupFile() != null)
                && CacheFileUtils.getHomePopupFile().exists()
                && !TextUtils.isEmpty(Account.getInstance().getHomePopupURL())
                && AppConstants.showHomePopup) {
            isHomePopupShowing = true;
            ActivityNavigator.startActivity(MainActivity.this, HomePopupActivity.class, false);
        }

        ActivityStack.activityList.add(this);

        ActivityNavigator.setupWindow(this, true, true);
        StatusBarUtils.apply(this);
        setContentView(R.layout.activity_main);
        // Must follow setContentView so the views exist to bind.
        ButterKnife.bind(this);
        ZendevoApplication.getInstance().registerActivity(AppConstants.mainActivityKey, this);

        // Created before initViews, whose version check can lead to loadReadStatus, which uses
        // this manager.
        unreadBadgeManager = new UnreadBadgeManager(this);
        initFragments(savedInstanceState);
        initViews();

        // CN zone accounts use JPush; any other zone, or none, uses Google push.
        if (Account.getInstance().getZone() != null && EFosCloudZone.CN == Account.getInstance().getZone()) {
            initJPush();
        } else {
            initGooglePush();
        }

        // Fills each in-memory list from the local database only when it is still empty, on
        // ActivityStack.executor rather than the main thread; cameras loaded this way are also
        // initialised and refreshed through CameraUtils.
        ActivityStack.executor.submit(new Runnable() {
            @Override
            public void run() {
                Account account = Account.getInstance();

                if (account.getIsLogin()) {
                    if (ActivityStack.localDeviceList.size() == 0) {
                        ActivityStack.localDeviceList = CameraStorage.queryLocalDevices(account.getUserName());
                    }

                    if (ActivityStack.cameraList.size() == 0) {
                        List<Camera> localCameras = CameraStorage.queryCameras(account.getUserName());
                        ActivityStack.cameraList = localCameras;
                        CameraUtils.initCameraList(localCameras, Account.getInstance().getUserName());
                        CameraUtils.refreshCameraList();
                    }

                    if (ActivityStack.localSubDeviceList.size() == 0) {
                        ActivityStack.localSubDeviceList = CameraStorage.queryLocalSubDevices(account.getUserName());
                    }
                }
            }
        });
        ActivityStack.mainActivityRunning = true;
        // 创建报警消息通知渠道
        createAlarmChannel();
        // 创建报警音乐的通道
        createRingtoneChannels();

        // Each handler acts only when its own boolean extra is set.
        handleAlarmIntent(getIntent());
        handleSmartIntent(getIntent());
        handleDeviceIntent(getIntent());

        ObservableSource.getInstance().addObserver(this);

        if (!CameraUtils.isMessagePushOn()) {
            EventTracker.getInstance().trackEvent("TurnOffMessagePush", null, null);
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the static lock flag and any pending timeout message so a later instance does not
        // start locked, cancels the push timer and receiver, and removes all notifications through
        // CameraUtils.notificationManager.
        super.onDestroy();

        ActivityStack.activityList.remove(this);
        ActivityStack.mainActivityRunning = false;

        stopService(new Intent(this, UserBehaviorReportService.class));

        lockTimeoutExpired = false;
        handler.removeMessages(120000);

        if (pushTimer != null) {
            pushTimer.cancel();
        }

        unregisterWarningReceiver();

        NotificationManager notificationManager = CameraUtils.notificationManager;
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
        ObservableSource.getInstance().deleteObserver(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens the exit confirmation instead of finishing the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ToastUtil.cancelToast();
            showExitDialog();

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Called when this activity is reused for a new intent; the same three tab extras are
        // handled as in onCreate.
        super.onNewIntent(intent);
        handleAlarmIntent(intent);
        handleSmartIntent(intent);
        handleDeviceIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Marks the next onResume as a return, so it runs the foreground and unlock handling.
        isResumed = false;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        // Example of the lock flow: the app goes to background, onStop posts message 120000 with a
        // 120000 ms delay, and after two minutes MainHandler sets lockTimeoutExpired. On return
        // onResume passes the isResumed check, clears the flag and opens the fingerprint or
        // gesture unlock screen if unlock is enabled. A return within two minutes removes the
        // pending message instead.
        super.onResume();

        if (isUpdatePending) {
            if (updateDialog != null) {
                // Re-shows the dialog kept from showUpdateDialog after the user comes back from
                // the app store.
                updateDialog.show();
            }
        }

        if (unreadBadgeManager != null) {
            unreadBadgeManager.setActive(true);
        }

        showMotionAlarmDialog();

        int discoveryState = EllaRaJNI.GetDiscoveryState();
        Logger.debug("MainActivity", "EllaRaJNI.GetDiscoveryState=" + discoveryState);

        if (1 == discoveryState) {
            EllaRaJNI.RestartDiscovery();
        }

        if (isResumed) {
            return;
        }

        isResumed = true;

        CameraUtils.onAppForeground(this);

        if (lockTimeoutExpired) {
            lockTimeoutExpired = false;

            if (Account.getInstance() != null && Account.getInstance().isEnableUnlock()) {
                if (CameraUtils.isFingerprintSupported()) {
                    ActivityNavigator.startActivity(this, FingerprintUnlockActivity.class, false);
                } else {
                    ActivityNavigator.startActivity(this, GestureUnlockActivity.class, false);
                }
            }
        } else {
            handler.removeMessages(120000);
        }

        // Undoes pauseAll from onStop when there are cameras.
        if (ActivityStack.cameraList.size() > 0) {
            ConnectionManager.getInstance().resumeAll();
        }

    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // Stores the tab index so initFragments can pick the visible fragment after recreation.
        int index = getFragmentIndex(currentFragment);
        outState.putInt("last_fragment_index", index);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // CameraUtils.isAppForeground decides whether this stop counts as going to background;
        // only then are the unlock timeout posted and camera connections paused.
        if (!CameraUtils.isAppForeground(this)) {
            // ask for unlocking again when the app stays two minutes in background
            CameraUtils.onAppBackground(this);
            handler.sendEmptyMessageDelayed(120000, 120000L);

            if (ActivityStack.cameraList.size() > 0) {
                ConnectionManager.getInstance().pauseAll();
            }
        }

        if (unreadBadgeManager != null) {
            unreadBadgeManager.setActive(false);
        }

    }

    /**
     * Public and taking a View, the signature used for click handlers; the capture type is passed
     * as its enum ordinal.
     */
    public void toScanShareQRCodePage(View view) {
        HashMap<String, Serializable> args = new HashMap<>();

        args.put("capture_type", ECaptureType.CAPTURE_SHARE_CODE.ordinal());
        ActivityNavigator.startActivityWithExtras(this, DeviceCaptureActivity.class, false, args);
    }

    public void showMessageLayout() {
        if (ly_message == null) {
            return;
        }

        // The buttons start disabled until a caller enables them through setMessageButtonsEnabled.
        setMessageButtonsEnabled(false);
        ly_message.setVisibility(View.VISIBLE);
        mBottomBarMenu.setVisibility(View.GONE);
    }

    @Override
    public void update(Observable observable, Object o) {
        // Null messages are ignored; for the key deleteSmokeSensor the sensor is removed from
        // ActivityStack.smokeSensorList and the device list is refreshed, but only once the device
        // list fragment exists.
        ObservableMessage observableMessage = (ObservableMessage) o;

        if (observableMessage == null) {
            return;
        }

        if ("deleteSmokeSensor".equals(observableMessage.key) && deviceListFragment != null) {
            SmokeSensor smokeSensor = ((SmokeSensor) observableMessage.object);
            ActivityStack.smokeSensorList.remove(smokeSensor);
            deviceListFragment.cameraPresenter.refreshDevices(false);
        }
    }

    /**
     * Called by WarningMsgReceiver; the null check covers a broadcast that arrives when the views
     * are not bound.
     */
    public void showAlertTip() {
        if (mRbAlert != null) {
            mRbAlert.setTipOn(true);
        }
    }

    /**
     * Lit by checkAppUpdate when an update is found, and cleared when the mine tab is clicked.
     */
    public void showMineTip() {
        if (mRbMine != null) {
            mRbMine.setTipOn(true);
        }
    }
}
