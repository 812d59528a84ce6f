package com.zendevo.zendevo;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zendevo.cloudstub.CloudServer;
import com.zendevo.zendevo.common.userwidget.pulltorefresh.PullToRefreshListView;
import com.xvimtech.XvimSmart.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app from its launcher under Robolectric, with the cloud stand-in serving two
 * simulated cameras and an unread system message to a returning signed-in user, and prints what
 * the main screen shows. Run it with: mvn -q test -Dtest=RunApp
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void start() {
        Context context = RuntimeEnvironment.getApplication();
        CloudServer cloud = MainScreenCloud.start();
        MainScreenCloud.signIn(context);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent(context, MainActivity.class)).setup().get();
        ListView cameras = ((PullToRefreshListView) activity.findViewById(R.id.lv_mycameras)).getRefreshableView();
        TextView title = activity.findViewById(R.id.tv_title_ad);
        // The wait's result is not checked, so after 30 s whatever the screen shows is printed
        // anyway.
        MainScreenCloud.waitFor(() -> rows(cameras) == 2 && title.getVisibility() == View.VISIBLE
                && ActivityStack.cameras.get(1).isOnline());

        StringBuilder screen = new StringBuilder("Main screen of ").append(activity.getString(R.string.app_name)).append('\n');
        screen.append("Tabs:");
        for (int id : new int[]{R.id.rb_bottom_bar_family, R.id.rb_bottom_bar_alerts, R.id.rb_bottom_bar_smart, R.id.rb_bottom_bar_mine}) {
            RadioButton tab = activity.findViewById(id);
            if (tab.getVisibility() == View.VISIBLE) {
                // The checked tab is marked with an asterisk.
                screen.append(" [").append(tab.getText()).append(tab.isChecked() ? "*" : "").append(']');
            }
        }
        screen.append('\n');
        if (title.getVisibility() == View.VISIBLE) {
            screen.append("Message: ").append(title.getText()).append('\n');
        }
        // A ListView wraps its adapter in HeaderViewListAdapter when it has headers or footers, so
        // the camera rows are read from the wrapped adapter.
        ListAdapter adapter = ((HeaderViewListAdapter) cameras.getAdapter()).getWrappedAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter build a fresh row for each position, separate
            // from the rows on screen.
            View row = adapter.getView(i, null, cameras);
            screen.append("Camera: ").append(((TextView) row.findViewById(R.id.tv_camera_name)).getText())
                    .append(" - ").append(((TextView) row.findViewById(R.id.tv_camera_state)).getText()).append('\n');
        }
        System.out.print(screen);
        cloud.stop();
    }

    private static int rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // Before an adapter is set there are no rows, so 0 is returned.
        return adapter == null ? 0 : ((HeaderViewListAdapter) adapter).getWrappedAdapter().getCount();
    }
}
