/*
 * Shows the Wi-Fi setup screen for adding a camera: the SSID, password, device UID and token come
 * from the launching intent, and the screen either shows a QR code built from a newly fetched bind
 * token or, for UIDs that CameraUtils treats as IoT, only plays prompts. After the spoken scan
 * prompt ends, the Wi-Fi details are encrypted, split into packets and played as sound in a loop
 * with a two-second gap between rounds. onResume re-reads the intent and rebuilds everything,
 * while onPause stops playback and the expiry timer. A ten-minute timer or a failed token request
 * shows a reload overlay, and tapping it fetches a new token.
 */
package com.zendevo.zendevo.module.add;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fos.crypt.FosCryptJNI;
import com.zendevo.zendevo.ActivityStack;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.userwidget.gif.GifView;
import com.zendevo.zendevo.core.command.CameraCommandsImpl;
import com.zendevo.zendevo.core.log.EventLogger;
import com.zendevo.zendevo.core.log.Logger;
import com.zendevo.zendevo.core.net.Request;
import com.zendevo.zendevo.core.net.RequestCallback;
import com.zendevo.zendevo.core.net.RequestManager;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.EAddCameraType;
import com.zendevo.zendevo.entity.EFosCloudZone;
import com.zendevo.zendevo.module.add.service.EZLinkService;
import com.zendevo.zendevo.request.BindTokenRequest;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.CameraUtils;
import com.zendevo.zendevo.util.EventTracker;
import com.zendevo.zendevo.util.HashUtils;
import com.google.gson.Gson;
import com.lanrotro.QRCodeUtil;
import com.ivy.iCrypto.iCrypto;
import com.ivyio.sdk.IvyIoSdkJni;
import com.xvimtech.XvimSmart.R;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import voice.encoder.DataEncoder;
import voice.encoder.VoicePlayer;
import voice.encoder.VoicePlayerListener;

public class ScanGenerateQRActivity extends BaseActivity implements OnClickListener {
    ImageView soundWaveImage;

    /**
     * The spoken prompt plays only on the first call to playScanPrompt; onResume never resets this
     * flag, so later calls go straight to the voice codes.
     */
    private boolean firstPlay = true;
    private MediaPlayer mediaPlayer;

    private TextView noVoicePromptView;
    GifView gifView;
    private ImageView qrImage;
    private ImageView loadingImage;
    private RelativeLayout loadingLayout;
    private RelativeLayout reloadLayout;
    private TextView reloadText;
    /**
     * qrContent and qrBitmap are written on the executor thread and read on the UI thread only
     * after runOnUiThread posts updateQrView.
     */
    private String qrContent;
    private Bitmap qrBitmap;
    private CountDownTimer expireTimer;
    private boolean isNewIotPlatform;
    private Button hearBeepButton;
    private int addCameraType;
    private String deviceUid;
    private String wifiSsid;
    private String wifiPassword;

    /**
     * Starts as the intent extra, is overwritten by the token from loadQrCode, and goes into the
     * QR text, the iCrypto voice payload and the next screen's extras.
     */
    private String iotToken;
    /**
     * Chooses the voice payload: true uses the iCrypto byte packets, false uses FosCryptJNI AES
     * with hex packets.
     */
    private boolean legacyUid;
    /**
     * onResume sets ON_CREATE; onPause turns only ON_CREATE into BACKGROUND, so after the
     * hear-beep button sets START_ACTIVITY, pausing does not block playScanPrompt.
     */
    private LifecycleState activityState;

    private boolean voiceEnabled;
    private VoicePlayer voicePlayer;


    private Handler handler = new Handler();
    /**
     * Cleared in onPause so that pending player callbacks stop chaining packets and the delayed
     * replay does nothing.
     */
    private boolean isActive = true;

    private final Object lock = new Object();
    /**
     * Set when the timer runs out or the token request fails; at the end of a round it stops the
     * two-second replay, and it is cleared again when a first packet starts.
     */
    private boolean qrExpired = false;

    private byte wifiEncryptType = -1;
    /**
     * -1 means there is nothing to restore; any other value is the manual brightness read in
     * onResume before raising it, and it is restored when the hear-beep button leaves this screen.
     */
    private int savedBrightness = -1;

    private PowerManager.WakeLock wakeLock = null;
    /**
     * Side length of the square QR bitmap, set to 7/8 of the shorter screen side.
     */
    private int qrSize;
    Dialog voiceDialog;

    private enum LifecycleState {
        ON_CREATE, BACKGROUND, START_ACTIVITY
    }

    /**
     * Only onFinish does work: after the timeout it stops the sound, marks the code expired and
     * shows the reload overlay with the expired text. The reference is kept so that
     * cancelExpireTimer can stop it in onPause.
     */
    private void startExpireTimer(long timeout) {
        expireTimer = new CountDownTimer(timeout, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                if (reloadLayout != null) {
                    stopVoiceAndAnimation();
                    qrExpired = true;
                    reloadLayout.setVisibility(View.VISIBLE);
                    reloadText.setText(R.string.add_iot_qr_code_expired);
                }
            }
        }.start();
    }



    /**
     * Plays the packets one after another through the listener. For example, with 3 codes:
     * codes[0] plays here, each onPlayEnd raises index and plays codes[1], then codes[2]; at index
     * 3 it posts playFrom after 2000 ms unless the code has expired, and playFrom resets index to
     * 0.
     */
    private void playVoiceCodes() {
        if (!voiceEnabled) {
            return;
        }

        // Stopping and dropping the old player means each call builds a new player and listener,
        // so only one chain of packets runs at a time.
        if (voicePlayer != null) {
            voicePlayer.stop();
            voicePlayer = null;
        }

        // A null result (missing UID/SSID, or an iCrypto error) leaves nothing to play.
        String[] codes = legacyUid ? encryptVoicePayloadIcrypto() : encryptVoicePayloadAes();
        if (codes != null) {
            if (voicePlayer == null) {
                voicePlayer = new VoicePlayer(44100, 8000);
                VoicePlayerListener listener = new VoicePlayerListener() {
                    int index = 0;

                    @Override
                    public void onPlayStart() {

                    }

                    @Override
                    public void onPlayEnd() {
                        index++;
                        if (isActive) {
                            if (index < codes.length) {
                                voicePlayer.play(codes[index]);
                            }
                            if (index == codes.length) {
                                // Once the code has expired, no replay is posted, so the loop ends
                                // after this round.
                                if (qrExpired) {
                                    handler.removeCallbacks(this::onPlayEnd);
                                } else {
                                    handler.postDelayed(() -> playFrom(codes), 2000);
                                }
                            }
                        }
                    }
                    private void playFrom(String[] codes) {
                        if (isActive && codes.length > 0) {
                            index = 0;
                            voicePlayer.play(codes[index]);
                        }
                    }
                };
                voicePlayer.setListener(listener);
            }
            if (codes.length > 0) {
                voicePlayer.play(codes[0]);
                // Clearing the flag here lets the loop continue again after a reload has fetched a
                // new token.
                qrExpired = false;
            }

        }

    }

    private void cancelExpireTimer() {
        if (expireTimer != null) {
            expireTimer.cancel();
            expireTimer = null;
        }
    }

    /**
     * The player is stopped but kept. Setting the drawable again replaces the running frame
     * animation with an unstarted one.
     */
    private void stopVoiceAndAnimation() {
        if (voicePlayer != null) {
            voicePlayer.stop();
        }
        if (soundWaveImage != null) {
            soundWaveImage.setImageResource(R.drawable.add_camera_sound_wave_anim);
            soundWaveImage.clearAnimation();
        }
    }


    private static final String HEX_DIGITS = "0123456789ABCDEF";

    /**
     * Writes two uppercase hex digits, high nibble first; the 0x0f mask after the shift keeps
     * negative bytes in range, e.g. byte -1 gives (-1>>4)&0x0f = 15 and -1&0x0f = 15, so "FF".
     */
    private static void append(StringBuffer buffer, byte b) {
        buffer.append(HEX_DIGITS.charAt((b >> 4) & 0x0f)).append(HEX_DIGITS.charAt(b & 0x0f));
    }

    /**
     * Returns an empty string when the array is null or len is longer than the array; otherwise
     * converts only the first len bytes.
     */
    private static String bytesToHex(byte[] bytes, int len) {
        if (bytes == null || len > bytes.length) return "";
        StringBuffer buffer = new StringBuffer(2 * len);
        for (int i = 0; i < len; i++) {
            append(buffer, bytes[i]);
        }
        return buffer.toString();
    }

    /**
     * Shows the spinner, hides the reload overlay and silences the previous round, then asks for a
     * bind token. A non-empty token starts the expiry timer and builds the QR off the main thread;
     * any failure shows the reload overlay.
     */
    private void loadQrCode() {
        startLoadingAnimation(loadingImage);

        if (reloadLayout != null) {
            reloadLayout.setVisibility(View.GONE);
        }
        stopVoiceAndAnimation();

        BindTokenRequest bindTokenRequest = new BindTokenRequest();
        RequestManager.getInstance().sendRequest(RequestManager.createRequest(new RequestCallback() {
            @Override
            public void onSuccess(Request request, Object obj) {
                Logger.debug("", "getBindDeviceToken token=" + new Gson().toJson(obj));
                iotToken = (String) obj;
                if (TextUtils.isEmpty(iotToken)) {
                    // An empty token goes through onFailure with code 0, so it gets the same
                    // overlay as a network failure.
                    onFailure(request, 0, "");
                    return;
                }
                EventLogger.logEvent("", "logXvimAddDevice", "BindingToken_S_" + iotToken + ":" + Account.getInstance().getOpenID());
                // 10 * 60 * 1000 = 600000 ms, so the code expires ten minutes after the token
                // arrives.
                startExpireTimer(10 * 60 * 1000);

                // Generate QR in background
                ActivityStack.executor.submit(() -> {
                    generateQrContent();
                });
            }

            private void generateQrContent() {
                // The region tag is C:EN only when the account zone is COM. Fields are joined with
                // no separators: SSID "home", password "pw" and token "abc" give
                // "C:ENS:homeP:pwK:abc". A null password would appear as the text "null".
                String prefix = "C:CN";
                if (Account.getInstance().getZone() != null && Account.getInstance().getZone() == EFosCloudZone.COM) {
                    prefix = "C:EN";
                }
                
                if (TextUtils.isEmpty(iotToken)) {
                     qrContent = prefix + "S:" + wifiSsid + "P:" + wifiPassword;
                } else {
                     qrContent = prefix + "S:" + wifiSsid + "P:" + wifiPassword + "K:" + iotToken;
                }

                // Renders a square bitmap qrSize pixels wide; it stays null if creation fails, and
                // updateQrView then skips the image.
                qrBitmap = QRCodeUtil.createQRCode(qrContent, qrSize, qrSize);

                // Update UI on main thread
                runOnUiThread(() -> updateQrView());
            }

            // Runs on the UI thread: stops the spinner, shows the code on a white background, then
            // starts the prompt and the sound-wave frame animation when voice is enabled.
            private void updateQrView() {
                loadingStop(loadingImage);
                if (qrBitmap != null) {
                    qrImage.setBackgroundColor(getResources().getColor(R.color.text_white));
                    qrImage.setImageBitmap(qrBitmap);
                }
                playScanPrompt();
                if (voiceEnabled) {
                    soundWaveImage.setImageResource(R.drawable.add_camera_sound_wave_anim);
                    // The cast assumes that the resource set just above is a frame animation.
                    AnimationDrawable frameAnim = (AnimationDrawable) soundWaveImage.getDrawable();
                    frameAnim.start();
                }
            }

            @Override
            public void onFailure(Request request, int errorCode, String errorMsg) {
                // Marks the code expired so that any playback still running does not loop again.
                loadingStop(loadingImage);
                stopVoiceAndAnimation();
                qrExpired = true;
                if (reloadLayout != null) {
                    reloadLayout.setVisibility(View.VISIBLE);
                    reloadText.setText(R.string.add_iot_qr_code_fail);
                }
            }
        }, bindTokenRequest).build());
    }

    /**
     * 加密声波数据并转成字符串数组
     *
     * @return 返回处理后的字符串数组
     */
    private String[] encryptVoicePayloadAes() {

        // The AES path needs both a UID, which supplies the key, and an SSID.
        if (TextUtils.isEmpty(deviceUid) || TextUtils.isEmpty(wifiSsid)) {
            return null;
        }

        // For example, SSID "home" and password "pw" give "[S:home][P:pw]".
        String payload = "[S:" + wifiSsid + "][P:" + wifiPassword + "]";

        String deviceUidMD5 = HashUtils.hash(deviceUid);
        // The 16 characters at index 8 to 23 of the UID hash become the key bytes, so the hash
        // string must be at least 24 characters long.
        String guid = deviceUidMD5.substring(8, 24);

        // The output buffer is twice the payload's byte length; encryptLen says how many bytes
        // were written.
        byte[] encrypted = new byte[payload.getBytes().length * 2];
        int encryptLen = FosCryptJNI.AesEncrypt(payload.getBytes(), payload.getBytes().length, encrypted, guid.getBytes());

        String str = bytesToHex(encrypted, encryptLen);
        Logger.info("", "发送的总内容：" + str);

        // Ceiling division into 32-character packets: 70 hex characters give (69)/32+1 = 3 packets
        // covering 0–31, 32–63 and 64–69. An empty string still gives one empty packet, because
        // -1/32 is 0 in Java.
        int totalPacket = (str.length() - 1) / 32 + 1;

        String[] soundWaveTextList = new String[totalPacket];
        for (int i = 0; i < totalPacket; i++) {
            int endIndex = totalPacket == i + 1 ? str.length() : i * 32 + 32;
            // Each packet starts with the packet count and its index written as decimals, so
            // packet 1 of 3 starts with "31".
            String sendText = "" + totalPacket + i + str.substring(i * 32, endIndex);

            String encodeText = DataEncoder.encodeString(sendText);
            Logger.info("", "总包数：" + totalPacket + ";包序：" + i + ";\n发送文本：" + sendText +
                    "\n编码后文本：" + encodeText);
            soundWaveTextList[i] = encodeText;
        }

        return soundWaveTextList;
    }


    /**
     * Needs only the SSID; the payload matches the QR text and includes the K: token even when the
     * token is null.
     */
    private String[] encryptVoicePayloadIcrypto() {

        if (TextUtils.isEmpty(wifiSsid)) {
            return null;
        }
        String prefix = "C:CN";
        if (Account.getInstance().getZone() != null && Account.getInstance().getZone() == EFosCloudZone.COM) {
            prefix = "C:EN";
        }
        String payload = prefix + "S:" + wifiSsid + "P:" + wifiPassword + "K:" + iotToken;
        String key = "REPLACE_WITH_KEY";
        Log.e("------", "wifi 信息" + wifiSsid);
        boolean isChinese = false;
        Pattern p = Pattern.compile("[\\u4e00-\\u9fa5]");
        Matcher m = p.matcher(payload);
        while (m.find()) {
            isChinese = true;
            break;
        }

        int type = isChinese ? 3 : 2;

        // The output capacity equals the payload's default-charset byte length and is passed to
        // VoiceEncrypt as the limit.
        byte[] encrypted = new byte[payload.getBytes().length];
        int encryptLen = isChinese ? iCrypto.VoiceEncrypt(type, payload.getBytes(StandardCharsets.UTF_8), payload.getBytes(StandardCharsets.UTF_8).length, encrypted, encrypted.length, key.getBytes(), key.getBytes().length) :
                iCrypto.VoiceEncrypt(type, payload.getBytes(), payload.getBytes().length, encrypted, encrypted.length, key.getBytes(), key.getBytes().length);

        // A negative length means encryption failed, so no packets are built.
        if (encryptLen < 0) return null;

        // Splits into 32-byte packets: 70 bytes give 3 packets of 32, 32 and 6 bytes.
        int totalPacket = (encryptLen - 1) / 32 + 1;

        String[] soundWaveTextList = new String[totalPacket];
        for (int i = 0; i < totalPacket; i++) {
            int endIndex = totalPacket == i + 1 ? encryptLen : i * 32 + 32;
            byte[] sendText;
            int l = endIndex - i * 32;
            // Each packet starts with the packet count and index; the first one also carries the encryption type
            if (i == 0) {
                // With 3 packets and type 2, the first header is "302", followed by up to 32
                // encrypted bytes.
                byte[] head = ("" + totalPacket + i + type).getBytes();
                sendText = new byte[l + head.length];
                System.arraycopy(head, 0, sendText, 0, head.length);
                System.arraycopy(encrypted, i * 32, sendText, head.length, l);

            } else {
                // Later headers hold only the count and index, e.g. "31" for the second of three
                // packets.
                byte[] head = ("" + totalPacket + i).getBytes();

                sendText = new byte[l + head.length];
                System.arraycopy(head, 0, sendText, 0, head.length);
                System.arraycopy(encrypted, i * 32, sendText, head.length, l);
            }
            // The byte variant is used because the packets hold raw encrypted bytes, not hex text.
            String encodeText = DataEncoder.encodeStringEx(sendText, sendText.length);
            Logger.info("------", "总包数：" + totalPacket + ";包序：" + i + ";\n发送文本：\n编码后文本：" + encodeText);
            soundWaveTextList[i] = encodeText;
        }

        return soundWaveTextList;
    }

    /**
     * 读取意图包含数据
     */
    private void readIntentParams() {
        // Called from onResume, so every resume reads the extras again, rebinds the views and
        // listeners and, for non-IoT UIDs, fetches a new token.
        Intent intent = getIntent();
        addCameraType = intent.getIntExtra("add_camera_type", EAddCameraType.TYPE_IPC.ordinal());
        intent.getIntExtra("add_device_type", 2);
        this.deviceUid = intent.getStringExtra("add_device_uid");
        this.wifiSsid = intent.getStringExtra("add_wifi_ssid");
        this.wifiPassword = intent.getStringExtra("add_wifi_pwd");
        this.wifiEncryptType = intent.getByteExtra("add_wifi_encrypt_type", (byte) 0);
        this.iotToken = intent.getStringExtra("add_iot_token");
        this.isNewIotPlatform = intent.getBooleanExtra("is_new_iot_platform", false);
        if (!TextUtils.isEmpty(deviceUid)) {
            // Voice is on only when the UID has 20 alphanumerics, then one of the listed letters
            // or 9 at index 20, then at least one more alphanumeric; for example 20 alphanumerics
            // followed by "FX" qualifies.
            voiceEnabled = deviceUid.length() > 20 && deviceUid.matches("^[0-9A-Za-z]{20}[9FfIiJjPpSsTt][0-9A-Za-z]+$");
            // A UID is legacy when the SDK reports UID type 0.
            legacyUid = (IvyIoSdkJni.getDeviceUidType(deviceUid) == 0);
        } else {
            // Without a UID both flags are true, so the iCrypto path plays voice using only the
            // SSID.
            legacyUid = true;
            voiceEnabled = true;
        }
        gifView = findViewById(R.id.gif);
        noVoicePromptView = findViewById(R.id.no_voice_prompt_was_heard);
        findViewById(R.id.btn_navigate_left).setOnClickListener(this);
        TextView textView = findViewById(R.id.navigate_title);
        textView.setText(R.string.add_camera_wifi_config);
        findViewById(R.id.btn_navigate_right).setVisibility(View.GONE);

        //二维码界面
        loadingImage = findViewById(R.id.iv_loading_qr_code);
        reloadLayout = findViewById(R.id.rl_reload_qr_code_bg);
        loadingLayout = findViewById(R.id.rl_loading_qr_code_bg);
        reloadText = findViewById(R.id.tv_reloading_qr_code);
        soundWaveImage = findViewById(R.id.iv_sound_wave_anim);
        qrImage = findViewById(R.id.iv_scan_generate_qr);
        hearBeepButton = findViewById(R.id.btn_scan_code_hear_beep);

        hearBeepButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores the brightness that onResume saved and raised before leaving.
                if (savedBrightness != -1) {
                    ActivityNavigator.setBrightness(ScanGenerateQRActivity.this, savedBrightness);
                }
                Intent intent = new Intent();

                // The new IoT platform flag takes priority; otherwise the four HMY camera types go
                // to their own control screen and all others go to AddCameraControl.
                if (isNewIotPlatform) {
                    // New IoT platform (AddIOTDeviceActivity2)
                    intent.setClass(ScanGenerateQRActivity.this, AddIOTDeviceActivity2.class);
                } else {
                    if (addCameraType == EAddCameraType.TYPE_HMY_INDOOR_IPC.ordinal()
                            || addCameraType == EAddCameraType.TYPE_HMY_OUTDOOR_IPC.ordinal()
                            || addCameraType == EAddCameraType.TYPE_HMY_BULLET_IPC.ordinal()
                            || addCameraType == EAddCameraType.TYPE_HMY_SOLAR_IPC.ordinal()) {
                        intent.setClass(ScanGenerateQRActivity.this, AddHMYDeviceControlActivity.class);
                    } else {
                        intent.setClass(ScanGenerateQRActivity.this, AddCameraControl.class);
                    }
                }

                // Copy Extras
                EventLogger.logEvent("", "logXvimAddDevice", "QRCode_nextButton:" + Account.getInstance().getOpenID());
                intent.putExtra("add_camera_type", addCameraType);
                intent.putExtra("add_device_type", 2);
                intent.putExtra("add_device_uid", deviceUid);
                intent.putExtra("add_wifi_ssid", wifiSsid);
                intent.putExtra("add_wifi_pwd", wifiPassword);
                intent.putExtra("add_wifi_encrypt_type", wifiEncryptType);
                intent.putExtra("add_iot_token", iotToken);
                intent.putExtra("scanTimeOut", false);

                // Set before starting the next screen so that the coming onPause does not mark the
                // state BACKGROUND.
                activityState = LifecycleState.START_ACTIVITY;
                startActivity(intent);
                EventTracker.getInstance().trackEvent("ScanQRCode_Activity", null, null);
            }
        });

        // IoT UIDs show no QR code, only the prompt (and a GIF for R5); all other UIDs size and
        // fetch a QR code.
        if (CameraUtils.isIotUid(deviceUid)) {
            if (addCameraType == EAddCameraType.TYPE_IPC_R5.ordinal()) {
                qrImage.setVisibility(View.GONE);
                gifView.setVisibility(View.VISIBLE);
                // Theme style 0 picks the lm drawable; any other style picks the dm one.
                int resId = ActivityStack.themeConfig.themeStyle == 0 ? R.drawable.lm_add_r5_scanning_note : R.drawable.dm_add_r5_scanning_note;
                gifView.setGifImage(resId);
                int w = CameraUtils.dpToPx(this, 300.0F);
                int h = CameraUtils.dpToPx(this, 150.0F);
                gifView.setSize(w, h);
                gifView.setGifImageType(GifView.GifImageType.COVER);
            }
            playScanPrompt();
        } else {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                Display display = wm.getDefaultDisplay();
                Point screenSize = new Point();
                display.getSize(screenSize);
                int width = screenSize.x;
                int height = screenSize.y;
                // Uses the shorter side; if the window service is missing, qrSize keeps its
                // earlier value (0 on first use).
                qrSize = width < height ? width : height;
            }
            // For example, a 1080x2340 screen gives 1080 * 7 / 8 = 945 pixels.
            qrSize = qrSize * 7 / 8;
            loadQrCode();
        }

        // Turns the music stream to full volume, which is the stream the spoken prompt uses.
        if (voiceEnabled) {
            setVolumeToMax();
            soundWaveImage.setVisibility(View.VISIBLE);
            soundWaveImage.setImageResource(R.drawable.add_camera_sound_wave_anim);
        } else {
            soundWaveImage.setVisibility(View.GONE);
        }

        if (addCameraType == EAddCameraType.TYPE_DOORBELL.ordinal() || addCameraType == EAddCameraType.TYPE_FLOODLIGHT.ordinal() || addCameraType == EAddCameraType.TYPE_SPOTLIGHT.ordinal()) {
            hearBeepButton.setVisibility(View.VISIBLE);
        } else if (addCameraType == EAddCameraType.TYPE_IPC_R5.ordinal()) {
            hearBeepButton.setVisibility(View.VISIBLE);
        } else if (addCameraType == EAddCameraType.TYPE_HMY_INDOOR_IPC.ordinal()) {
            hearBeepButton.setVisibility(View.VISIBLE);
        } else if (addCameraType == EAddCameraType.TYPE_HMY_OUTDOOR_IPC.ordinal()) {
            hearBeepButton.setVisibility(View.VISIBLE);
        } else if (addCameraType == EAddCameraType.TYPE_HMY_BULLET_IPC.ordinal()) {
            hearBeepButton.setVisibility(View.VISIBLE);
        } else if (addCameraType == EAddCameraType.TYPE_HMY_SOLAR_IPC.ordinal()) {
            hearBeepButton.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(deviceUid) && deviceUid.matches("^[0-9A-Za-z]{22}[579BbDdFf][0-9A-Za-z]+$")) {
            hearBeepButton.setVisibility(View.VISIBLE);
        } else {
            hearBeepButton.setVisibility(View.GONE);
        }

        // Tapping the expired or failed overlay fetches a new token and starts a new round.
        reloadLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQrCode();
            }
        });

        noVoicePromptView.setOnClickListener(v -> onNoVoicePromptClick(v));

    }

    /**
     * Does nothing while the state is BACKGROUND. The first call plays the spoken prompt in the
     * device language and starts the voice codes when it ends; later calls start the voice codes
     * directly.
     */
    private void playScanPrompt() {
        if (activityState == LifecycleState.BACKGROUND) {
            return;
        }
        if (firstPlay) {
            firstPlay = false;
            try {
                if (ActivityNavigator.isChinese()) {
                    mediaPlayer = MediaPlayer.create(this, R.raw.scan_qr_zh);
                } else {
                    mediaPlayer = MediaPlayer.create(this, R.raw.scan_qr_en);
                }
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setOnCompletionListener(new OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer player) {
                        // The prompt player is released as soon as it finishes, which is why
                        // onPause checks it for null.
                        mediaPlayer.stop();
                        mediaPlayer.release();
                        mediaPlayer = null;
                        playVoiceCodes();
                    }
                });
                // create() has already prepared the player
                mediaPlayer.start();
            } catch (Exception e) {
                // Any exception, including a null result from MediaPlayer.create, is only printed,
                // and the voice codes are not started by this call.
                e.printStackTrace();
            }

        } else {
            playVoiceCodes();
        }

    }

    private void onNoVoicePromptClick(View view) {
        showNoVoiceDialog();
    }

    /**
     * Shows the loading overlay and spins the spinner image with a linear, constant-speed
     * rotation.
     */
    private void startLoadingAnimation(View loading) {
        loadingLayout.setVisibility(View.VISIBLE);
        loading.setVisibility(View.VISIBLE);
        Animation rotate = AnimationUtils.loadAnimation(this, R.anim.dialog_rotate);
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        rotate.setInterpolator(linearInterpolator);
        loading.startAnimation(rotate);
    }

    /**
     * Reuses the generic confirm dialog: the title and message are replaced, cancel is hidden and
     * OK only dismisses it. Each tap creates a new Dialog, and only the latest one is dismissed in
     * onDestroyContent.
     */
    private void showNoVoiceDialog() {
        voiceDialog = new Dialog(this, R.style.myDialog);
        voiceDialog.setContentView(R.layout.common_confirm_dialog);
        voiceDialog.show();
        TextView updateVersion = voiceDialog.findViewById(R.id.tv_app_update_version);
        TextView delete_cancel = voiceDialog.findViewById(R.id.delete_cancel);
        TextView delete_ok = voiceDialog.findViewById(R.id.delete_ok);
        TextView tv_delete_title = voiceDialog.findViewById(R.id.tv_delete_title);
        updateVersion.setVisibility(View.VISIBLE);
        updateVersion.setText(R.string.add_device_scan_code_no_hear_title);
        delete_ok.setText(R.string.s_ok);
        delete_cancel.setVisibility(View.GONE);
        tv_delete_title.setText(getString(R.string.add_device_scan_code_no_hear_note));
        delete_ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                voiceDialog.dismiss();
            }
        });

    }

    /**
     * The spinner is hidden only if it is showing, but the loading overlay is always hidden.
     */
    public void loadingStop(View loading) {
        if (loading != null && loading.isShown()) {
            loading.setVisibility(View.GONE);
            loading.clearAnimation();
        }
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Tells EZLinkService to stop before closing, the same as the hardware back key.
        if (v.getId() == R.id.btn_navigate_left) {
            sendBroadcast(new Intent(EZLinkService.ACTION_STOP));
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Broadcasts the stop first, then lets the default handling close the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            sendBroadcast(new Intent(EZLinkService.ACTION_STOP));
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // Clears isActive under the lock, releases the prompt player and the wake lock, and moves
        // ON_CREATE to BACKGROUND. An exception inside the try is only printed, and the sound and
        // timer are stopped afterwards either way.
        super.onPause();
        try {
            synchronized (lock) {
                isActive = false;
            }
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
            }
            mediaPlayer = null;
            wakeLock.release();
            if (activityState == LifecycleState.ON_CREATE) {
                activityState = LifecycleState.BACKGROUND;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        stopVoiceAndAnimation();
        cancelExpireTimer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        synchronized (lock) {
            isActive = true;
        }
        // The state is reset before readIntentParams so that playScanPrompt, which it may call, is
        // not blocked by an earlier BACKGROUND.
        activityState = LifecycleState.ON_CREATE;
        readIntentParams();
        // The timeout of 6000000 ms is 100 minutes.
        wakeLock.acquire(6000000);
        // In automatic mode brightness is set to 0.7 without saving the old value. In manual mode
        // a value below 102 (40% of 255) or above 229.5 (90%) is kept for later restore and raised
        // to 0.7; e.g. 80 is saved and raised, while 150 is left as is and savedBrightness goes
        // back to -1.
        if (ActivityNavigator.getBrightnessMode(this) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
            ActivityNavigator.setBrightness(this, 0.7f);

        } else {
            savedBrightness = ActivityNavigator.getBrightness(this);
            if (savedBrightness < 255 * 0.4 || savedBrightness > 255 * 0.9) {
                ActivityNavigator.setBrightness(this, 0.7f);
            } else {
                savedBrightness = -1;
            }
        }
    }

    @Override
    public void onCreateContent() {
        // Registers the activity in ActivityStack's list, keeps the screen on and creates the wake
        // lock that onResume acquires and onPause releases.
        setContentView(R.layout.scan_generate_qr_activity);
        ActivityStack.activityList.add(this);
        new CameraCommandsImpl();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        if (powerManager != null) {
            wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "myApp:myLock");
        }

        EventLogger.logEvent("", "logXvimAddDevice", "QRCode_viewDidLoad:" + Account.getInstance().getOpenID());

    }

    @Override
    protected void onDestroyContent() {
        // Dismisses the help dialog, frees the GIF view and takes the activity out of the
        // ActivityStack list that onCreateContent added it to.
        if (voiceDialog != null) {
            voiceDialog.dismiss();
        }
        if (gifView != null) {
            gifView.release();
            gifView = null;
        }
        ActivityStack.activityList.remove(this);
    }


    /**
     * Sets the music stream to its maximum; FLAG_PLAY_SOUND also plays the system volume-change
     * tone.
     */
    public void setVolumeToMax() {
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        am.setStreamVolume(AudioManager.STREAM_MUSIC,
                am.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
                AudioManager.FLAG_PLAY_SOUND);
    }
}
