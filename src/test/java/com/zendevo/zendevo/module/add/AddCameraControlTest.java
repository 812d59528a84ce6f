/*
 * Runs the add-camera screens end to end against the stub cloud from MainScreenCloud and simulated
 * cameras. The first test starts at the LAN search list and goes through AddCameraControl, which
 * binds the camera with user_ipc.add, then the naming step, the HMYNetworkAnalysisActivity signal
 * check and finally the home list. The second starts AddCameraControl directly with a scanned UID
 * for a camera whose password is not the generated default, and checks the failure panel and its
 * retry. Screens work asynchronously, so each step waits on a view condition through
 * MainLooper.waitFor.
 */
package com.zendevo.zendevo.module.add;

import static com.zendevo.zendevo.MainLooper.click;
import static com.zendevo.zendevo.MainLooper.next;
import static com.zendevo.zendevo.MainLooper.waitFor;
import static com.zendevo.zendevo.module.add.AddFlowTestSupport.startedClass;
import static com.zendevo.zendevo.module.add.AddFlowTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.ivyio.crypto.IvyCryptoJni;
import com.ivyio.sdk.SimulatedCamera;
import com.xvimtech.XvimSmart.R;
import com.zendevo.cloudstub.CloudServer;
import com.zendevo.zendevo.MainActivity;
import com.zendevo.zendevo.MainScreenCloud;
import com.zendevo.zendevo.common.userwidget.pulltorefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** Adding the camera the add flow hands over: found, logged in with its default account, bound to the account. */
@RunWith(RobolectricTestRunner.class)
public class AddCameraControlTest {

    private CloudServer cloud;

    @Before
    public void setUp() {
        // Starts the stub cloud and signs the app in, so the add flow runs under a signed-in
        // account.
        cloud = MainScreenCloud.start();
        MainScreenCloud.signIn(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void cameraFoundOnTheLanIsAddedWithATapAndTheHomeListShowsIt() {
        // this uid's default password is generated from it
        String uid = "SIMCAM0000000000000000B3";
        // Registering the device with generatePassword(uid) lets the app's default-login attempt
        // succeed.
        SimulatedCamera.add(uid, "C0FFEE000003", "admin", IvyCryptoJni.generatePassword(uid));
        // Stub answers for the two cloud calls the flow makes: the add returns cloud id CLOUD3 and
        // the bind returns 0.
        cloud.answerData("user_ipc.add", "\"CLOUD3\"").answerData("device.bind", "0");
        AddCameraWlanSearch search = Robolectric.buildActivity(AddCameraWlanSearch.class).setup().get();
        ListView found = search.findViewById(R.id.lv_camerasearch);
        // The list holds three rows once the search is done; the row at position 2 is the one
        // tapped.
        waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() == 3);
        found.performItemClick(found.getAdapter().getView(2, null, found), 2, 2);

        AddCameraControl screen = next(AddCameraControl.class, search);
        View nameStep = screen.findViewById(R.id.ll_add_gateway_success);
        waitFor(() -> nameStep.getVisibility() == View.VISIBLE);
        // The add request must carry the device's MAC and UID.
        Map<String, String> bind = cloud.requests("user_ipc.add").get(0);
        assertEquals("C0FFEE000003", bind.get("macAddr"));
        assertEquals(uid, bind.get("ipcUid"));
        click(screen.findViewById(R.id.btn_add_gateway_name_commit));
        Intent started = waitForStarted(screen);
        assertEquals(HMYNetworkAnalysisActivity.class.getName(), startedClass(started));
        // the signal check finds the camera by its cloud id and logs in with the account the bind sent
        HMYNetworkAnalysisActivity signal = Robolectric.buildActivity(HMYNetworkAnalysisActivity.class, started).setup().get();
        // The test treats the skip control turning GONE as the signal check having finished.
        waitFor(() -> signal.findViewById(R.id.ly_navigate_righ_skip).getVisibility() == View.GONE);

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) home.findViewById(R.id.lv_mycameras)).getRefreshableView();
        // The home list is wrapped with header views, so the count is read from the wrapped
        // adapter; three cameras are expected.
        waitFor(() -> list.getAdapter() != null && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 3);
    }

    @Test
    public void cameraThatRefusesItsDefaultLoginShowsTheFailurePanel() {
        // The password is not the generated default, so the screen's automatic login fails.
        SimulatedCamera.add("SIMCAM0123456789ABCD", "C0FFEE000003", "admin", "secret");
        Intent scanned = new Intent(RuntimeEnvironment.getApplication(), AddCameraControl.class)
                .putExtra("add_device_uid", "SIMCAM0123456789ABCD").putExtra("add_device_type", 3);
        AddCameraControl screen = Robolectric.buildActivity(AddCameraControl.class, scanned).setup().get();
        View failed = screen.findViewById(R.id.ll_add_gateway_faild);
        waitFor(() -> failed.getVisibility() == View.VISIBLE);
        // The failure comes before any binding, so no user_ipc.add request was sent.
        assertTrue(cloud.requests("user_ipc.add").isEmpty());
        click(screen.findViewById(R.id.btn_try_again));
        // Try again leads to the Wi-Fi setup choice screen.
        assertEquals(AddCameraWifiWayActivity.class.getName(), startedClass(shadowOf(screen).getNextStartedActivity()));
    }
}
