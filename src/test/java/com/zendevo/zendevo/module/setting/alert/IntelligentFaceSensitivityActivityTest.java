package com.zendevo.zendevo.module.setting.alert;

import static com.zendevo.zendevo.module.setting.SettingTestSupport.MAC;
import static com.zendevo.zendevo.MainLooper.click;
import static com.zendevo.zendevo.module.setting.SettingTestSupport.currentCamera;
import static com.zendevo.zendevo.MainLooper.idle;
import static com.zendevo.zendevo.module.setting.SettingTestSupport.simulatedCamera;
import static com.zendevo.zendevo.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.zendevo.cloudstub.CloudServer;
import com.zendevo.zendevo.entity.DeviceFaceSetting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class IntelligentFaceSensitivityActivityTest {

    private CloudServer cloud;

    @Before
    public void setUp() {
        simulatedCamera();
        currentCamera();
        cloud = CloudServer.start();
        cloud.answerData("face.set_sensitivity", "null");
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void pickedLevelReachesTheCloud() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IntelligentFaceSensitivityActivity.class);
        intent.putExtra("deviceFaceSetting", new DeviceFaceSetting(2));
        IntelligentFaceSensitivityActivity activity = Robolectric.buildActivity(IntelligentFaceSensitivityActivity.class, intent).setup().get();
        idle();
        assertEquals(View.VISIBLE, activity.iv_sensitivity_middle_check.getVisibility());
        assertEquals(View.INVISIBLE, activity.iv_sensitivity_low_check.getVisibility());

        click(activity.rl_sensitivity_low);
        waitFor(activity::isFinishing);
        Map<String, String> sent = cloud.requests("face.set_sensitivity").get(0);
        assertEquals(MAC, sent.get("macAddr"));
        assertEquals("1", sent.get("type"));
        assertEquals("3", sent.get("level"));
    }
}
