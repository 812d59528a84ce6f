/*
 * Opens MainActivity signed in, switches to the alerts tab and checks the alarm list built from
 * three canned messages. It then drives selection mode: a long press enters it, and ticking rows
 * enables delete and mark-as-read. Each action must send the ticked ids to the cloud and then
 * update the rows, or keep them when the cloud refuses. setUp answers all three message calls
 * before launch and waits for the three rows, so every test starts from the same list.
 */
package com.zendevo.zendevo.module.main;

import static com.zendevo.zendevo.MainScreenCloud.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zendevo.cloudstub.CloudServer;
import com.zendevo.zendevo.MainActivity;
import com.zendevo.zendevo.MainLooper;
import com.zendevo.zendevo.MainScreenCloud;
import com.xvimtech.XvimSmart.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The alerts tab's alarm messages, opened from the launcher with the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AlarmMessageFragmentTest {

    /**
     * Three alarms with ids 11, 12 and 13. Rows with read 0 must carry the unread mark, so rows 0
     * and 2 are unread and row 1 is read.
     */
    private static final String ALARMS = "[{\"id\":11,\"devName\":\"Front door\",\"time\":1765000000000,\"type\":\"motion\",\"read\":0},"
            + "{\"id\":12,\"devName\":\"Garden\",\"time\":1765000060000,\"type\":\"sound\",\"read\":1},"
            + "{\"id\":13,\"devName\":\"Garden\",\"time\":1765000120000,\"type\":\"human\",\"read\":0}]";

    private CloudServer cloud;
    private MainActivity activity;
    private ListView list;

    @Before
    public void setUp() {
        // The delete and read calls reply with an empty object, which the tests treat as success.
        // refusedDelete overrides delete with an error before selecting.
        cloud = MainScreenCloud.start().answerData("msg.get_alarm_messages", ALARMS)
                .answerData("msg.delete_alarm_messages", "{}").answerData("msg.read_alarm_messages", "{}");
        MainScreenCloud.signIn(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        MainLooper.click(activity.findViewById(R.id.rb_bottom_bar_alerts));
        list = activity.findViewById(R.id.lv_alarm_message);
        // MainScreenCloud.waitFor returns whether the condition came true, so the assert fails
        // setUp if the rows never arrive.
        assertTrue(waitFor(() -> list.getChildCount() == 3));
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    /** A long press starts the selection, then the rows at positions are ticked. */
    private void select(int... positions) {
        // The long press on row 0 only enters selection mode and does not tick the row. The
        // message bar replaces the bottom bar, and delete stays disabled until a row is clicked.
        list.getChildAt(0).performLongClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ly_message).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.bottom_bar_menu).getVisibility());
        assertFalse(activity.findViewById(R.id.tv_message_delete).isEnabled());
        for (int position : positions) {
            // Passes the row view, its position and the adapter's id, the same arguments a real
            // tap gives the item listener.
            list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        }
        assertTrue(activity.findViewById(R.id.tv_message_delete).isEnabled());
    }

    private boolean unreadMark(int position) {
        return list.getChildAt(position).findViewById(R.id.v_alarm_unread).getVisibility() == View.VISIBLE;
    }

    @Test
    public void tabShowsTheAccountsAlarmMessagesUnreadMarked() {
        // The list request must carry the access token that signIn stored, "token1".
        assertEquals("token1", cloud.requests("msg.get_alarm_messages").get(0).get("accessToken"));
        assertEquals("Garden", ((TextView) list.getChildAt(1).findViewById(R.id.tv_alarm_device)).getText().toString());
        assertTrue(unreadMark(0));
        assertFalse(unreadMark(1));
        assertTrue(unreadMark(2));
    }

    @Test
    public void deleteSendsTheTickedIdsAndLeavesTheOtherRow() {
        select(0, 2);
        MainLooper.click(activity.findViewById(R.id.tv_message_delete));
        assertEquals(View.GONE, activity.findViewById(R.id.ly_message).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_bar_menu).getVisibility());
        assertTrue(waitFor(() -> list.getChildCount() == 1));
        // Ticking positions 0 and 2 sends their ids joined by a comma, "11,13". The row left is
        // the one with id 12.
        assertEquals("11,13", cloud.requests("msg.delete_alarm_messages").get(0).get("ids"));
        assertEquals(12, list.getItemIdAtPosition(0));
    }

    @Test
    public void markAsReadSendsTheTickedIdsAndShowsTheRowsRead() {
        select(0, 2);
        MainLooper.click(activity.findViewById(R.id.tv_message_mark_as_read));
        assertTrue(waitFor(() -> !unreadMark(0) && !unreadMark(2)));
        assertEquals("11,13", cloud.requests("msg.read_alarm_messages").get(0).get("ids"));
    }

    @Test
    public void refusedDeleteKeepsTheRowsAndShowsTheError() {
        // A 500 reply for delete must leave all three rows and show the "Request failed" toast.
        cloud.answerError("msg.delete_alarm_messages", 500, "busy");
        select(1);
        MainLooper.click(activity.findViewById(R.id.tv_message_delete));
        assertTrue(waitFor(() -> "Request failed".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(3, list.getChildCount());
    }
}
