/*
 * Launches MainActivity signed in against a cloud server started for each test and finds
 * DeviceListFragment2 by its class-name tag. The tests check the home list: camera rows, the
 * system message title, pull-to-refresh errors, the switch between one list and tabs once an IoT
 * device exists, shared-camera deletion, warnings, and the buttons that start other screens.
 * Helpers unwrap the pull-to-refresh adapter, build a row to read its text, and read the next
 * intent the activity started. Cloud replies arrive asynchronously, so most checks poll with
 * MainScreenCloud.waitFor and assert its result.
 */
package com.zendevo.zendevo.module.main;

import static com.zendevo.zendevo.MainScreenCloud.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ivyio.sdk.SimulatedCamera;
import com.zendevo.cloudstub.CloudServer;
import com.zendevo.zendevo.ActivityStack;
import com.zendevo.zendevo.MainActivity;
import com.zendevo.zendevo.MainLooper;
import com.zendevo.zendevo.MainScreenCloud;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.common.userwidget.pulltorefresh.PullToRefreshListView;
import com.zendevo.zendevo.constant.AppConstants;
import com.zendevo.zendevo.core.message.MessageKeyFactory;
import com.zendevo.zendevo.core.message.MessageStore;
import com.zendevo.zendevo.entity.ObservableMessage;
import com.zendevo.zendevo.module.add.FindWlanDeviceActivity;
import com.zendevo.zendevo.module.add.NewAddDeviceChoiceActivity;
import com.zendevo.zendevo.module.face.FaceDetectionActivity;
import com.zendevo.zendevo.module.live.IVYLiveVideoActivity;
import com.zendevo.zendevo.module.live.IVYShareLiveVideoActivity;
import com.zendevo.zendevo.module.live.MultiDeviceLiveVideoActivity;
import com.zendevo.zendevo.module.main.adapter.DeviceListAdapter;
import com.zendevo.zendevo.module.main.adapter.IotDeviceAdapter;
import com.zendevo.zendevo.module.main.cache.BitmapCache;
import com.zendevo.zendevo.module.pay.PurchaseCloudRecording;
import com.zendevo.zendevo.module.setting.CameraSettingActivity;
import com.zendevo.zendevo.module.setting.ResetDeviceActivity;
import com.zendevo.zendevo.prefs.AppPreferences;
import com.zendevo.zendevo.util.ObservableSource;
import com.xvimtech.XvimSmart.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The home device list's jobs, run through MainActivity and DeviceListFragment2 with the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListFragment2Test {

    private CloudServer cloud;
    private Context context;
    /**
     * Kept so a test can pause and resume the activity after launch.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private DeviceListFragment2 list;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Started and signed in before any launch, so a test can still change an answer, such as
        // the camera list or user info, before calling launch.
        cloud = MainScreenCloud.start();
        MainScreenCloud.signIn(context);
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    private void launch() {
        controller = Robolectric.buildActivity(MainActivity.class, new Intent(context, MainActivity.class)).setup();
        activity = controller.get();
        // The fragment is looked up by its class name, which is the tag it was added with.
        list = (DeviceListFragment2) activity.getSupportFragmentManager().findFragmentByTag(DeviceListFragment2.class.getName());
    }

    /** Two cameras and a smoke sensor: the list shows the device-list layout. */
    private void launchWithSmokeSensor() {
        // Replaces the closing "]}" of the cameras reply so that a smokeSensors array holding one
        // sensor is added before the final brace. With two cameras and the sensor, the second list
        // shows 3 rows through DeviceListAdapter.
        cloud.answerData("user_ipc.get_list", MainScreenCloud.CAMERAS.replace("]}", "],\"smokeSensors\":[{\"deviceId\":\"s1\",\"name\":\"Kitchen smoke\"}]}"));
        launch();
        assertTrue(waitFor(() -> list.lv_mycameras_2.getVisibility() == View.VISIBLE && shown(list.lv_mycameras_2) instanceof DeviceListAdapter
                && shown(list.lv_mycameras_2).getCount() == 3));
    }

    private static ListAdapter shown(PullToRefreshListView lv) {
        // Once headers or footers exist, the ListView wraps its adapter in a
        // HeaderViewListAdapter. Unwrapping gives positions that start at the first device row.
        ListAdapter adapter = lv.getRefreshableView().getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private static String rowText(PullToRefreshListView lv, int position, int id) {
        // Builds a fresh row from the adapter instead of reading a laid-out child, so the text can
        // be read even when the list has not been drawn.
        View row = shown(lv).getView(position, null, lv.getRefreshableView());
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void pull(PullToRefreshListView lv) {
        // A down at y 0 and an up at y 2000 at the same x, 10 ms later, is a downward drag long
        // enough to start a refresh.
        lv.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 0, 0));
        lv.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 2000, 0));
    }

    private String nextStarted() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Null when the activity started nothing since the last read or clear.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void listShowsCloudCamerasOnlineAndTheUnreadMessageTitle() {
        launch();
        // Waits for two rows and for row 1's state text to read Online, not just for the rows to
        // load.
        assertTrue(waitFor(() -> shown(list.lv_mycameras) != null && shown(list.lv_mycameras).getCount() == 2
                && "Online".equals(rowText(list.lv_mycameras, 1, R.id.tv_camera_state))));
        assertEquals("Front door", rowText(list.lv_mycameras, 0, R.id.tv_camera_name));
        assertEquals("Garden", rowText(list.lv_mycameras, 1, R.id.tv_camera_name));
        assertTrue(waitFor(() -> list.tv_title_ad.getVisibility() == View.VISIBLE));
        assertEquals("Cloud plan ends soon", list.tv_title_ad.getText().toString());
        // the list is kept as the local device cache
        assertEquals(2, ActivityStack.cameraList.size());
    }

    @Test
    public void messageTitleOpensPurchaseMarksReadAndRefreshesOnReturn() {
        launch();
        assertTrue(waitFor(() -> list.tv_title_ad.getVisibility() == View.VISIBLE));
        // Clears earlier starts so the next read sees only the intent from this click.
        shadowOf(activity).clearNextStartedActivities();
        list.tv_title_ad.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PurchaseCloudRecording.class.getName(), intent.getComponent().getClassName());
        assertEquals("C0FFEE000001", intent.getStringExtra("system_devmac"));
        // The message under key 7 is recorded as read on the phone, and needRefreshAdInfo is
        // raised so the next resume reloads system messages.
        assertTrue(MessageStore.getInstance().isRead(MessageKeyFactory.getKey(7)));
        assertTrue(AppConstants.needRefreshAdInfo);

        // Counting requests before resuming makes the wait below need a new request, not the one
        // made at launch.
        int messageCalls = cloud.requests("msg.get_system_messages").size();
        controller.pause().resume();
        // Resume consumes the flag and clears it again.
        assertFalse(AppConstants.needRefreshAdInfo);
        assertTrue(waitFor(() -> cloud.requests("msg.get_system_messages").size() > messageCalls));
        // the cloud still says unread, but the phone keeps it read: the title goes
        assertTrue(waitFor(() -> list.tv_title_ad.getVisibility() == View.GONE));
    }

    @Test
    public void pullRefreshShowsErrorTipsOnFailure() {
        launch();
        assertTrue(waitFor(() -> shown(list.lv_mycameras).getCount() == 2));
        // Code 1244 with an empty message shows the generic loading-error string; code 500 with
        // "Server busy" shows that text. Both go to tv_title_error_tip.
        cloud.answerError("user_ipc.get_list", 1244, "");
        pull(list.lv_mycameras);
        // The drag starts the refresh at once, and the refresh ends when the error reply is
        // handled.
        assertTrue(list.lv_mycameras.isRefreshing());
        assertTrue(waitFor(() -> !list.lv_mycameras.isRefreshing()));
        assertEquals(context.getString(R.string.camera_list_loadding_err), list.tv_title_error_tip.getText().toString());

        cloud.answerError("user_ipc.get_list", 500, "Server busy");
        pull(list.lv_mycameras);
        assertTrue(waitFor(() -> "Server busy".equals(list.tv_title_error_tip.getText().toString())));
    }

    @Test
    public void iotDevicesSwitchBetweenOneListAndTabs() {
        launchWithSmokeSensor();
        // With a sensor present only the second list is shown.
        assertEquals(View.GONE, list.lv_mycameras.getVisibility());

        // The switch shows the tab header and the first list. Tapping the device tab then puts
        // IotDeviceAdapter in the second list and hides the first again.
        list.img_navigate_switch.performClick();
        assertEquals(View.VISIBLE, list.mListVerticalHead.getVisibility());
        assertEquals(View.VISIBLE, list.lv_mycameras.getVisibility());
        list.mTvHeadDevice.performClick();
        assertTrue(shown(list.lv_mycameras_2) instanceof IotDeviceAdapter);
        assertEquals("Kitchen smoke", rowText(list.lv_mycameras_2, 0, R.id.tv_iot_device_name));
        assertEquals(View.GONE, list.lv_mycameras.getVisibility());
    }

    @Test
    public void longPressOnSharedCameraDeletesItAfterConfirm() {
        launch();
        assertTrue(waitFor(() -> shown(list.lv_mycameras).getCount() == 2));
        View garden = shown(list.lv_mycameras).getView(1, null, list.lv_mycameras.getRefreshableView());
        // Row 0 is not long-clickable. Row 1, Garden with MAC C0FFEE000002, opens the delete
        // dialog with the shared-device tip.
        assertFalse(shown(list.lv_mycameras).getView(0, null, list.lv_mycameras.getRefreshableView()).isLongClickable());
        garden.performLongClick();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.shared_device_delete_tip), ((TextView) dialog.findViewById(R.id.tv_delete_title)).getText().toString());
        dialog.findViewById(R.id.delete_ok).performClick();
        assertTrue(waitFor(() -> shown(list.lv_mycameras).getCount() == 1));
        assertEquals("C0FFEE000002", cloud.requests("share-device.delete").get(0).get("macAddr"));
    }

    @Test
    public void deletingASharedCameraInTheDeviceListTakesItsRowAtOnce() {
        launchWithSmokeSensor();
        // The inner ListView's count can include header rows, so the check compares against its
        // count before deletion rather than a fixed number.
        ListView rows = list.lv_mycameras_2.getRefreshableView();
        int drawn = rows.getCount();
        shown(list.lv_mycameras_2).getView(1, null, rows).performLongClick();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_ok).performClick();
        // Waits on the presenter's list because the view's count only changes once the adapter has
        // told it.
        assertTrue(waitFor(() -> list.cameraPresenter.cameraList.size() == 1));
        // the list view counts the rows it was last told of
        assertEquals(drawn - 1, rows.getCount());
    }

    @Test
    public void deleteSmokeSensorMessageThroughTheObservableSourceTakesTheSensorOut() {
        launchWithSmokeSensor();
        ObservableMessage message = new ObservableMessage();
        message.key = "deleteSmokeSensor";
        // Uses the sensor object from ActivityStack so the observer can find and remove that
        // entry.
        message.object = ActivityStack.smokeSensorList.get(0);
        ObservableSource.getInstance().notifyObservers(message);
        assertTrue(ActivityStack.smokeSensorList.isEmpty());
        // With no IoT device left, the screen falls back to the first list showing the two
        // cameras.
        assertEquals(View.VISIBLE, list.lv_mycameras.getVisibility());
        assertEquals(2, shown(list.lv_mycameras).getCount());
    }

    @Test
    public void faceCameraWithHumanSearchAndNoFamilyFacesShowsThePrompt() {
        // Grants human search to C0FFEE000001. With no family faces set, the prompt dialog opens
        // at launch and the preference records that it was shown.
        cloud.answerData("fcmall.get_device_grants", "[{\"macAddr\":\"C0FFEE000001\",\"richMediaServiceList\":[{\"belongServer\":\"REKOGNITION__HUMAN_SEARCH\"}]}]");
        launch();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.go_to_set) != null));
        assertTrue(new AppPreferences(context).isFamilyFaceDialogSet());
        shadowOf(activity).clearNextStartedActivities();
        ShadowDialog.getLatestDialog().findViewById(R.id.go_to_set).performClick();
        assertEquals(FaceDetectionActivity.class.getName(), nextStarted());
    }

    @Test
    public void headerIconsOpenAddAndMultiLive() {
        launch();
        // Waits for both rows and for the first camera to be online before tapping the header
        // icons.
        assertTrue(waitFor(() -> shown(list.lv_mycameras).getCount() == 2 && ActivityStack.cameras.get(0).isOnline()));
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(R.id.im_navigate_rightadd).performClick();
        assertEquals(NewAddDeviceChoiceActivity.class.getName(), nextStarted());

        // A cached bitmap for the first camera must be dropped when the quad icon opens
        // multi-live.
        BitmapCache.getInstance().getCache().put("C0FFEE000001", Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
        list.mHeadViewQuad.performClick();
        assertEquals(MultiDeviceLiveVideoActivity.class.getName(), nextStarted());
        assertNull(BitmapCache.getInstance().get("C0FFEE000001"));
    }

    @Test
    public void cameraRowsOpenTheLiveScreensWhoseSettingsLeadToTheResetScreen() {
        launch();
        assertTrue(waitFor(() -> shown(list.lv_mycameras).getCount() == 2 && ActivityStack.cameras.get(0).isOnline()));
        shadowOf(activity).clearNextStartedActivities();
        // Row 1 opens the shared live screen and row 0 the owner's live screen. Each tap stores
        // that row's camera as global_current_camera.
        shown(list.lv_mycameras).getView(1, null, list.lv_mycameras.getRefreshableView()).performClick();
        assertEquals(IVYShareLiveVideoActivity.class.getName(), nextStarted());
        assertEquals(ActivityStack.cameras.get(1), ZendevoApplication.getInstance().getObject("global_current_camera", false));
        shown(list.lv_mycameras).getView(0, null, list.lv_mycameras.getRefreshableView()).performClick();
        assertEquals(ActivityStack.cameras.get(0), ZendevoApplication.getInstance().getObject("global_current_camera", false));

        // Each next call builds the screen that the given activity started, walking from live to
        // settings to reset.
        IVYLiveVideoActivity live = MainLooper.next(IVYLiveVideoActivity.class, activity);
        MainLooper.click(live.findViewById(R.id.btn_navigate_right));
        CameraSettingActivity settings = MainLooper.next(CameraSettingActivity.class, live);
        MainLooper.click(settings.findViewById(R.id.rl_reset_device));
        ResetDeviceActivity reset = MainLooper.next(ResetDeviceActivity.class, settings);
        MainLooper.click(reset.findViewById(R.id.ly_reset_now));
        // the confirm dialog's left button is the reset
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_cancel).performClick();
        // The reset must reach the simulated camera exactly once.
        assertTrue(waitFor(() -> SimulatedCamera.find("C0FFEE000001").getResetCount() == 1));
    }

    @Test
    public void addButtonChooserOpensTheLanSearch() {
        launch();
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(R.id.im_navigate_rightadd).performClick();
        NewAddDeviceChoiceActivity chooser = MainLooper.next(NewAddDeviceChoiceActivity.class, activity);
        chooser.findViewById(R.id.rl_search_wlan_device).performClick();
        // The WLAN search row of the chooser must start FindWlanDeviceActivity.
        assertEquals(FindWlanDeviceActivity.class.getName(), shadowOf(chooser).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void warningBroadcastMarksTheCameraRow() {
        launch();
        assertTrue(waitFor(() -> shown(list.lv_mycameras).getCount() == 2));
        // The warning names the camera by MAC in EXTRA_WARNING_MSG. With type 1, that row's state
        // text must turn to Alarm.
        context.sendBroadcast(new Intent("com.xvimtech.XvimSmart.action_warning_msg_received")
                .putExtra(AppConstants.EXTRA_WARNING_MSG, "C0FFEE000002").putExtra(AppConstants.EXTRA_WARNING_TYPE, 1));
        assertTrue(waitFor(() -> "Alarm".equals(rowText(list.lv_mycameras, 1, R.id.tv_camera_state))));
    }

    @Test
    public void usAccountsHaveNoMallIcon() {
        // An ipCountry of US in the user info must hide the mall icon.
        cloud.answerData("user.get_user_info", "{\"ipCountry\":\"US\"}");
        launch();
        assertTrue(waitFor(() -> list.img_navigate_fosmall.getVisibility() == View.GONE));
    }
}
