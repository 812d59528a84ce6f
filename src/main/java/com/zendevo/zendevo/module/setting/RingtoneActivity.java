/*
 * Lets the user choose one of five call-reminder tones for the current camera through CGI text
 * commands. initRingtoneList builds the rows and sends "getBellKeyBellType"; the reply sets the
 * selected row and the stored bellType. A tap previews the matching bundled sound and sends
 * "setBellKeyBellType" with the tapped index and the saved bellType, marking the row only on
 * success. The single MediaPlayer is released before a new preview, when playback ends and in
 * onPause.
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
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.CommentInfo;
import com.zendevo.zendevo.core.log.Logger;
import com.zendevo.zendevo.core.command.CameraCommands;
import com.zendevo.zendevo.core.command.CameraCommandsImpl;
import com.zendevo.zendevo.core.command.CommandCallback;
import com.zendevo.zendevo.module.setting.adapter.RingtoneAdapter;
import com.xvimtech.XvimSmart.R;

import java.util.ArrayList;

public class RingtoneActivity extends BaseActivity {
    RingtoneAdapter adapter;
    @BindView(R.id.navigate_title)
    TextView navigateTitle;
    @BindView(R.id.listview)
    ListView listview;
    private MediaPlayer mediaPlayer;
    private Camera camera;
    /**
     * Created in onCreateContent before initRingtoneList, which sends the first command through
     * it.
     */
    private CameraCommands cameraCommands;
    private ArrayList<CommentInfo> commentInfos = new ArrayList();
    /**
     * Starts at 0 and is replaced from the get reply. It is sent back with every tone change, so a
     * change sent before that reply arrives carries 0.
     */
    private int bellType;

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
        this.listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                RingtoneActivity.this.playTone(position);
                // Example: tapping row 2 while bellType is 1 sends
                // "cmd=setBellKeyBellType&BellTone=2&BellType=1".
                RingtoneActivity.this.sendCommandAndSelect(RingtoneActivity.this.camera, "cmd=setBellKeyBellType&BellTone=" + position + "&BellType=" + RingtoneActivity.this.bellType, position);
            }
        });
        this.adapter = new RingtoneAdapter(this, this.commentInfos);
        this.listview.setAdapter(this.adapter);
        this.navigateTitle.setText(R.string.activity_ringtones_call_reminder);
        // The reply to this read sets both the selected row and bellType.
        this.sendCommand(this.camera, "cmd=getBellKeyBellType");
    }

    private void playTone(int position) {
        // Releasing the old player first keeps only one preview alive, so sounds do not overlap.
        if (this.mediaPlayer != null) {
            this.mediaPlayer.stop();
            this.mediaPlayer.release();
        }

        this.mediaPlayer = null;

        try {
            // Positions 0 to 4 map in order to ringtone1 to ringtone5. Any other position leaves
            // the player null, and the resulting exception is caught below.
            if (position == 0) {
                this.mediaPlayer = MediaPlayer.create(this, R.raw.ringtone1);
            } else if (position == 1) {
                this.mediaPlayer = MediaPlayer.create(this, R.raw.ringtone2);
            } else if (position == 2) {
                this.mediaPlayer = MediaPlayer.create(this, R.raw.ringtone3);
            } else if (position == 3) {
                this.mediaPlayer = MediaPlayer.create(this, R.raw.ringtone4);
            } else if (position == 4) {
                this.mediaPlayer = MediaPlayer.create(this, R.raw.ringtone5);
            }

            // The preview follows the media volume.
            this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            this.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // Clearing the field here lets onPause and the next tap skip a player that has
                    // already finished.
                    RingtoneActivity.this.mediaPlayer.stop();
                    RingtoneActivity.this.mediaPlayer.release();
                    RingtoneActivity.this.mediaPlayer = null;
                }
            });
            this.mediaPlayer.start();
            this.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    RingtoneActivity.this.mediaPlayer.start();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void sendCommand(Camera camera, String commandStr) {
        this.showLoading();
        this.cameraCommands.sendCgiCommand(camera, commandStr, new CommandCallback() {
            @Override
            public void onSuccess(Object result) {
                RingtoneActivity.this.hideLoading("");
                String rspStr = result.toString();
                Logger.debug("", "getBellKeyBellType" + rspStr);
                // Stays at row 0 when the reply has no BellTone tag or its value does not parse.
                int index = 0;

                try {
                    // 10 is the length of the opening tag
                    if (rspStr.contains("<BellTone>") && rspStr.contains("</BellTone>")) {
                        // Example: "<BellTone>3</BellTone>" yields the substring "3" and index 3.
                        index = Integer.parseInt(rspStr.substring(rspStr.indexOf("<BellTone>") + 10, rspStr.indexOf("</BellTone>")));
                    }

                    if (rspStr.contains("<BellType>") && rspStr.contains("</BellType>")) {
                        // If parsing this value fails, an index already parsed above is kept,
                        // because the catch skips only what follows the failure.
                        RingtoneActivity.this.bellType = Integer.parseInt(rspStr.substring(rspStr.indexOf("<BellType>") + 10, rspStr.indexOf("</BellType>")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Runs even after a parse failure, so a bad reply still selects row 0 or the row
                // parsed so far.
                RingtoneActivity.this.adapter.setSelected(index);
            }

            @Override
            public void onTimeout() {
                // A timeout or error only hides the spinner and leaves the selection as it was.
                RingtoneActivity.this.hideLoading("");
            }

            @Override
            public void onError(Object result, int errorCode) {
                RingtoneActivity.this.hideLoading("");
            }
        });
    }

    public void sendCommandAndSelect(Camera camera, String commandStr, final int index) {
        this.showLoading();
        this.cameraCommands.sendCgiCommand(camera, commandStr, new CommandCallback() {
            @Override
            public void onSuccess(Object result) {
                RingtoneActivity.this.hideLoading("");
                String rspStr = result.toString();
                Logger.debug("", "setBellKeyBellType" + rspStr);
                // The reply body is only logged; any successful response marks the tapped row.
                RingtoneActivity.this.adapter.setSelected(index);
            }

            @Override
            public void onTimeout() {
                RingtoneActivity.this.hideLoading("");
            }

            @Override
            public void onError(Object result, int errorCode) {
                RingtoneActivity.this.hideLoading("");
            }
        });
    }

    protected void onPause() {
        super.onPause();
        if (this.mediaPlayer != null) {
            // Frees the preview when the user leaves the screen.
            this.mediaPlayer.stop();
            this.mediaPlayer.release();
        }

        this.mediaPlayer = null;
    }

    @OnClick({R.id.btn_navigate_left})
    public void onViewClicked() {
        this.finish();
        // Plays a left-to-right slide as the screen closes.
        this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public void onCreateContent() {
        this.camera = (Camera) ZendevoApplication.getInstance().getObject("global_current_camera", false);
        this.cameraCommands = new CameraCommandsImpl();
        this.setContentView(R.layout.activity_ringtone);
        // Binding must come before initRingtoneList, which uses listview and navigateTitle.
        ButterKnife.bind(this);
        this.initRingtoneList();
    }

    @Override
    protected void onDestroyContent() {
    }
}
