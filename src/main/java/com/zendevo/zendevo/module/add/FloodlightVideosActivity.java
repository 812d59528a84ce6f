/*
 * Shows a floodlight menu with a back button and two entries. One entry opens the video-based
 * add-device flow tagged as a floodlight, and the other plays a setup video chosen by the
 * account's country code. onCreateContent must bind views before initTitle runs, because the title
 * view stays null until binding.
 */
package com.zendevo.zendevo.module.add;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.EAddCameraType;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.xvimtech.XvimSmart.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class FloodlightVideosActivity extends BaseActivity {

    @BindView(R.id.navigate_title)
    TextView navigate_title;

    private void initTitle() {
        navigate_title.setText(R.string.floodlight);
    }

    @Override
    public void onCreateContent() {
        setContentView(R.layout.activity_floodlight_videos);
        ButterKnife.bind(this);
        this.initTitle();
    }

    @OnClick
    public void onClick(View v) {
        // Only the two navigation branches fill the extras map; the back branch leaves it unused.
        Map<String, Serializable> map = new HashMap<>();
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                finish();
                break;
            case R.id.ly_videos_app_add_guidelines:
                //通过视频添加
                map.put("add_camera_type", EAddCameraType.TYPE_FLOODLIGHT.ordinal());
                ActivityNavigator.startActivityWithExtras(this, AddDeviceVideoActivity.class, false, map);
                break;
            case R.id.ly_equipment_installation_guidelines:
                //设备安装教程
                String videoUrl = "https://cdn.example/user-guide/Flootlight_setup_guide_EU_no_logo.mp4";
                // Country codes US and CA switch to the second video. Any other code, including
                // null, keeps the default, because equals is called on the literal.
                if ("US".equals(Account.getInstance().getCountryCode()) || "CA".equals(Account.getInstance().getCountryCode())){
                    videoUrl = "https://cdn.example/user-guide/Flootlight_setup_guide_US_no_logo.mp4";
                }

                map.put("VideoGuidePlayURL", videoUrl);
                ActivityNavigator.startActivityWithExtras(this, VideoGuidePlayActivity.class, false, map);
                break;
        }
    }

    @Override
    protected void onDestroyContent() {

    }
}
