/*
 * Lets the user choose the chime played for the current camera, or have it follow the system.
 * initRingtoneList builds five rows, wires the list, then asks the server for the current setting.
 * Tapping a row previews the sound locally and sends the matching file name; the follow-system row
 * sends "system" instead. A saved ringtone is shown by a selected row with the marker hidden, and
 * follow-system by a cleared selection with imageFollowSystem visible. The single MediaPlayer is
 * released before each new preview, when playback finishes and in onPause.
 */
package com.zendevo.zendevo.module.setting;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.userwidget.VariableImageView2;
import com.zendevo.zendevo.entity.AudioBellDevice;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.CommentInfo;
import com.zendevo.zendevo.request.SetAudioBellDevicesRequest;
import com.zendevo.zendevo.request.GetAudioBellDevicesRequest;
import com.zendevo.zendevo.core.net.Request;
import com.zendevo.zendevo.core.net.RequestCallback;
import com.zendevo.zendevo.core.net.RequestManager;
import com.zendevo.zendevo.module.setting.adapter.RingtoneAdapter;
import com.google.gson.Gson;
import com.xvimtech.XvimSmart.R;

import java.util.ArrayList;
import java.util.List;

public class RingNotificationSettingActivity extends BaseActivity {
    @BindView(R.id.image_follow_system)
    VariableImageView2 imageFollowSystem;
    RingtoneAdapter adapter;
    @BindView(R.id.navigate_title)
    TextView navigateTitle;
    @BindView(R.id.listview)
    ListView listview;
    /**
     * Holds at most one preview; set back to null once a preview finishes or is stopped.
     */
    private MediaPlayer mediaPlayer;
    private Camera camera;
    private ArrayList<CommentInfo> commentInfos = new ArrayList();
    /**
     * Index i must match row i built in initRingtoneList and the sound picked in playRingtone. The
     * server stores the name plus ".wav", so row 1 is sent as "bell_ring.wav" and a stored
     * "bell_ring.wav" selects row 1.
     */
    String[] ringtoneFileNames = new String[]{"ding_dong", "bell_ring", "barking", "telephone_ringtone", "piano"};

    private void initRingtoneList() {
        CommentInfo commentInfo = new CommentInfo();
        commentInfo.setName(this.getString(R.string.ringtone1));
        this.commentInfos.add(commentInfo);
        commentInfo = new CommentInfo();
        commentInfo.setName(this.getString(R.string.ringtone2));
        this.commentInfos.add(commentInfo);
        commentInfo = new CommentInfo();
        commentInfo.setName(this.getString(R.string.ringtone3));
        this.commentInfos.add(commentInfo);
        commentInfo = new CommentInfo();
        commentInfo.setName(this.getString(R.string.ringtone4));
        this.commentInfos.add(commentInfo);
        commentInfo = new CommentInfo();
        commentInfo.setName(this.getString(R.string.ringtone5));
        this.commentInfos.add(commentInfo);
        // Each tap both previews and saves; the row is marked selected only after the server
        // accepts the change.
        this.listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                RingNotificationSettingActivity.this.playRingtone(position);
                RingNotificationSettingActivity.this.setRingtone(position);
            }
        });
        // The adapter must exist before loadRingtone, whose callback sets the selection on it.
        this.adapter = new RingtoneAdapter(this, this.commentInfos);
        this.listview.setAdapter(this.adapter);
        this.navigateTitle.setText(R.string.ringtone);
        this.loadRingtone();
    }

    private void playRingtone(int index) {
        // Stops and frees the previous preview so two sounds never overlap.
        if (this.mediaPlayer != null) {
            this.mediaPlayer.stop();
            this.mediaPlayer.release();
        }

        this.mediaPlayer = null;

        try {
            // Indices 0 to 4 follow the order of ringtoneFileNames. Any other index leaves
            // mediaPlayer null, so the next call throws and the catch below swallows it without
            // playing anything.
            if (index == 0) {
                this.mediaPlayer = MediaPlayer.create(this, R.raw.ding_dong);
            } else if (index == 1) {
                this.mediaPlayer = MediaPlayer.create(this, R.raw.bell_ring);
            } else if (index == 2) {
                this.mediaPlayer = MediaPlayer.create(this, R.raw.barking);
            } else if (index == 3) {
                this.mediaPlayer = MediaPlayer.create(this, R.raw.telephone_ringtone);
            } else if (index == 4) {
                this.mediaPlayer = MediaPlayer.create(this, R.raw.piano);
            }

            // The preview follows the media volume.
            this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            this.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // Uses the field rather than the parameter; releasing and nulling it lets
                    // onPause and the next preview skip this player.
                    RingNotificationSettingActivity.this.mediaPlayer.stop();
                    RingNotificationSettingActivity.this.mediaPlayer.release();
                    RingNotificationSettingActivity.this.mediaPlayer = null;
                }
            });
            this.mediaPlayer.start();
            this.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    RingNotificationSettingActivity.this.mediaPlayer.start();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void loadRingtone() {
        this.showLoading();
        // Only the camera's MAC address is sent; the callback receives the list of bell devices
        // configured for it.
        GetAudioBellDevicesRequest request = new GetAudioBellDevicesRequest(this.camera.getMacAddr());
        RequestManager.getInstance().sendRequest(RequestManager.createRequest(new RequestCallback() {
            @Override
            public void onSuccess(Request request, Object result) {
                RingNotificationSettingActivity.this.hideLoading("");
                // A null field means the views were unbound while the request ran, so the result
                // is dropped.
                if (RingNotificationSettingActivity.this.imageFollowSystem == null) {
                    return;
                }
                List<AudioBellDevice.AudioBellDevicesBean> list = (List) result;
                // An empty or missing list is shown as follow-system.
                if (list == null || list.size() <= 0) {
                    RingNotificationSettingActivity.this.imageFollowSystem.setVisibility(View.VISIBLE);
                    return;
                }

                RingNotificationSettingActivity.this.imageFollowSystem.setVisibility(View.GONE);
                // Only the first entry of the list is examined.
                AudioBellDevice.AudioBellDevicesBean bean = list.get(0);

                for (int i = 0; i < RingNotificationSettingActivity.this.ringtoneFileNames.length; i++) {
                    // Example: a stored "piano.wav" fails for i 0 to 3 and matches at i 4,
                    // selecting the last row.
                    if ((RingNotificationSettingActivity.this.ringtoneFileNames[i] + ".wav").equals(bean.getFileName())) {
                        // Without an adapter the loop simply stops and nothing changes.
                        if (RingNotificationSettingActivity.this.adapter != null) {
                            RingNotificationSettingActivity.this.adapter.setSelected(i);
                            return;
                        }
                        break;
                    }

                    // This check sits inside the loop, so "system" is caught on the first pass. A
                    // name that matches neither case leaves the selection and the hidden marker as
                    // they are.
                    if ("system".equals(bean.getFileName())) {
                        if (RingNotificationSettingActivity.this.adapter != null) {
                            RingNotificationSettingActivity.this.adapter.clearSelection();
                            RingNotificationSettingActivity.this.imageFollowSystem.setVisibility(View.VISIBLE);
                            return;
                        }
                        break;
                    }
                }

            }

            @Override
            public void onFailure(Request request, int errorCode, String message) {
                RingNotificationSettingActivity.this.hideLoading("");
            }
        }, request).build());
    }

      public void setRingtone(int index) {
        this.showLoading();
        com.zendevo.zendevo.entity.AudioBellDevice audioBellDevice = new com.zendevo.zendevo.entity.AudioBellDevice();
        AudioBellDevice.AudioBellDevicesBean bean = new AudioBellDevice.AudioBellDevicesBean();
        // For index 3 this sends the channel "I_telephone_ringtone" and the file
        // "telephone_ringtone.wav". Message type 18 is the same value the follow-system request
        // uses.
        bean.setChannelId("I_" + this.ringtoneFileNames[index]);
        bean.setFileName(this.ringtoneFileNames[index] + ".wav");
        bean.setMacAddr(this.camera.getMacAddr());
        bean.setMsgTpye(18);
        List<AudioBellDevice.AudioBellDevicesBean> list = new ArrayList();
        list.add(bean);
        audioBellDevice.setAudioBellDevices(list);
        Gson gson = new Gson();
        // The bean is wrapped in an AudioBellDevice holder and serialised with Gson; the same
        // second argument, 1, is passed by setFollowSystem.
        String body = gson.toJson(audioBellDevice);
        SetAudioBellDevicesRequest request = new SetAudioBellDevicesRequest(body, 1);
        RequestManager.getInstance().sendRequest(RequestManager.createRequest(new RequestCallback() {
            public void onSuccess(Request request, Object result) {
                RingNotificationSettingActivity.this.hideLoading("");
                // index comes from the parameter, so the row marked is the one whose save
                // succeeded, even if the user tapped another row in the meantime.
                RingNotificationSettingActivity.this.adapter.setSelected(index);
                RingNotificationSettingActivity.this.imageFollowSystem.setVisibility(View.GONE);
            }

            public void onFailure(Request request, int errorCode, String message) {
                RingNotificationSettingActivity.this.hideLoading("");
                if (RingNotificationSettingActivity.this.tipHelper != null) {
                    RingNotificationSettingActivity.this.tipHelper.showMessage(RingNotificationSettingActivity.this.rootView, R.string.set_fail);
                }

            }
        }, request).build());
    }

    public void setFollowSystem() {
        this.showLoading();
        com.zendevo.zendevo.entity.AudioBellDevice audioBellDevice = new com.zendevo.zendevo.entity.AudioBellDevice();
        AudioBellDevice.AudioBellDevicesBean bean = new AudioBellDevice.AudioBellDevicesBean();
        // Same payload as setRingtone except for an empty channel and the file name "system",
        // which loadRingtone recognises on the next read.
        bean.setChannelId("");
        bean.setFileName("system");
        bean.setMacAddr(this.camera.getMacAddr());
        bean.setMsgTpye(18);
        List<AudioBellDevice.AudioBellDevicesBean> list = new ArrayList();
        list.add(bean);
        audioBellDevice.setAudioBellDevices(list);
        Gson gson = new Gson();
        String body = gson.toJson(audioBellDevice);
        SetAudioBellDevicesRequest request = new SetAudioBellDevicesRequest(body, 1);
        RequestManager.getInstance().sendRequest(RequestManager.createRequest(new RequestCallback() {
            public void onSuccess(Request request, Object result) {
                RingNotificationSettingActivity.this.hideLoading("");
                // The selection and the marker are updated only when the adapter exists.
                if (RingNotificationSettingActivity.this.adapter != null) {
                    RingNotificationSettingActivity.this.adapter.clearSelection();
                    RingNotificationSettingActivity.this.imageFollowSystem.setVisibility(View.VISIBLE);
                }
            }

            public void onFailure(Request request, int errorCode, String message) {
                RingNotificationSettingActivity.this.hideLoading("");
                if (RingNotificationSettingActivity.this.tipHelper != null) {
                    RingNotificationSettingActivity.this.tipHelper.showMessage(RingNotificationSettingActivity.this.rootView, R.string.set_fail);
                }

            }
        }, request).build());
    }

    protected void onPause() {
        super.onPause();
        // Leaving the screen stops any preview; a new player is created on the next tap.
        if (this.mediaPlayer != null) {
            this.mediaPlayer.stop();
            this.mediaPlayer.release();
        }

        this.mediaPlayer = null;
    }

    @OnClick
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_follow_system:
                // A running preview is stopped at once, because choosing follow-system plays no
                // local sound.
                if (this.mediaPlayer != null) {
                    this.mediaPlayer.stop();
                    this.mediaPlayer.release();
                    this.mediaPlayer = null;
                }

                this.setFollowSystem();
                break;
            case R.id.btn_navigate_left:
                this.finish();
                // Plays a left-to-right slide as the screen closes.
                this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        }

    }

    @Override
    public void onCreateContent() {
        this.camera = (Camera) ZendevoApplication.getInstance().getObject("global_current_camera", false);
        this.setContentView(R.layout.activity_ring_notification);
        ButterKnife.bind(this);
        // Runs after bind because it uses listview and navigateTitle, and after camera is read
        // because loadRingtone needs its MAC address.
        this.initRingtoneList();
    }

    @Override
    protected void onDestroyContent() {
    }
}
