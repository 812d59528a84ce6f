/*
 * Binds the activity's views and click handlers in the ButterKnife generated style. bind creates
 * an ActivityUnbinder, and its constructor looks up each required view in source. It stores ten of
 * those views into the activity's fields and attaches listeners that pass list taps to onItemClick
 * and button taps to onViewClicked. The unbinder keeps its own references to the seven clickable
 * views, so unbind can later detach their listeners and clear every reference. A second call to
 * unbind throws.
 */
package com.zendevo.zendevo.module.add;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.zendevo.common.userwidget.RadarView;
import com.xvimtech.XvimSmart.R;

public class FindWlanDeviceActivity$$ViewBinder<T extends FindWlanDeviceActivity>
  implements ViewBinder<T>
{
  @Override
  public Unbinder bind(Finder finder, T target, Object source)
  {
    // All lookups and listener wiring happen in the constructor. A layout missing any required id
    // therefore fails here, during bind, because findRequiredView throws when the id is absent.
    return new ActivityUnbinder<>(target, finder, source);
  }

  protected static class ActivityUnbinder<T extends FindWlanDeviceActivity>
    implements Unbinder
  {
    /**
     * unbind clears this reference, and it also serves as the already-unbound marker that unbind
     * checks.
     */
    protected T target;
    /**
     * Each view field holds a view that has a listener, so unbind can detach it after the target's
     * own fields are nulled. The last five views have no matching field on the target at all.
     */
    private View viewCameraSearch;
    private View viewNewScanTheQrCode;
    private View viewNavigateLeft;
    private View viewGoToSet;
    private View viewOnWlanTryAgain;
    private View viewFindDeviceTryAgain;
    private View viewFindDeviceCancel;

    protected ActivityUnbinder(final T target, Finder finder, Object source)
    {
      this.target = target;
      target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
      target.btn_navigate_right = finder.findRequiredView(source, R.id.btn_navigate_right, "field 'btn_navigate_right'");
      View view = finder.findRequiredView(source, R.id.lv_camerasearch, "field 'lv_camerasearch' and method 'onItemClick'");
      // castView only checks that the view really is a ListView and throws with the given
      // description if it is not. Its return value is discarded, and the cast is done again on the
      // next line.
      finder.castView(view, R.id.lv_camerasearch, "field 'lv_camerasearch'");
      target.lv_camerasearch = (ListView) view;
      viewCameraSearch = view;
      ((AdapterView) view).setOnItemClickListener(new AdapterView.OnItemClickListener()
      {
        @Override
        public void onItemClick(AdapterView<?> parent, View itemView, int position, long id)
        {
          // Only the tapped row view is passed on, and parent, position and id are dropped.
          // onItemClick must therefore recover the discovered node from the row itself.
          target.onItemClick(itemView);
        }
      });
      target.lySearch = finder.findRequiredViewAsType(source, R.id.ly_search, "field 'lySearch'", LinearLayout.class);
      target.lyNoWlan = finder.findRequiredViewAsType(source, R.id.ly_no_wlan, "field 'lyNoWlan'", LinearLayout.class);
      target.lyNoCameraFound = finder.findRequiredViewAsType(source, R.id.ly_no_camera_found, "field 'lyNoCameraFound'", ScrollView.class);
      target.radar = finder.findRequiredViewAsType(source, R.id.radar, "field 'radar'", RadarView.class);
      target.lyRadarView = finder.findRequiredViewAsType(source, R.id.ly_radarView, "field 'lyRadarView'", LinearLayout.class);
      View scanView = finder.findRequiredView(source, R.id.new_scan_the_qr_code, "field 'new_scan_the_qr_code' and method 'onViewClicked'");
      finder.castView(scanView, R.id.new_scan_the_qr_code, "field 'new_scan_the_qr_code'");
      target.new_scan_the_qr_code = (TextView) scanView;
      viewNewScanTheQrCode = scanView;
      // DebouncingOnClickListener drops a click that arrives before the previous one has been
      // dispatched, so a quick double tap runs onViewClicked once.
      scanView.setOnClickListener(new DebouncingOnClickListener()
      {
        @Override
        public void doClick(View clicked)
        {
          target.onViewClicked(clicked);
        }
      });
      target.know_how_to_add_your_device = finder.findRequiredViewAsType(source, R.id.know_how_to_add_your_device,
        "field 'know_how_to_add_your_device'", TextView.class);
      // This view and the four after it are looked up only to receive a click handler. They are
      // never assigned to the activity.
      viewNavigateLeft = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onViewClicked'");
      viewNavigateLeft.setOnClickListener(new DebouncingOnClickListener()
      {
        @Override
        public void doClick(View clicked)
        {
          target.onViewClicked(clicked);
        }
      });
      viewGoToSet = finder.findRequiredView(source, R.id.go_to_set, "method 'onViewClicked'");
      viewGoToSet.setOnClickListener(new DebouncingOnClickListener()
      {
        @Override
        public void doClick(View clicked)
        {
          target.onViewClicked(clicked);
        }
      });
      viewOnWlanTryAgain = finder.findRequiredView(source, R.id.on_wlan_try_again, "method 'onViewClicked'");
      viewOnWlanTryAgain.setOnClickListener(new DebouncingOnClickListener()
      {
        @Override
        public void doClick(View clicked)
        {
          target.onViewClicked(clicked);
        }
      });
      viewFindDeviceTryAgain = finder.findRequiredView(source, R.id.find_device_try_again, "method 'onViewClicked'");
      viewFindDeviceTryAgain.setOnClickListener(new DebouncingOnClickListener()
      {
        @Override
        public void doClick(View clicked)
        {
          target.onViewClicked(clicked);
        }
      });
      viewFindDeviceCancel = finder.findRequiredView(source, R.id.find_device_cancel, "method 'onViewClicked'");
      viewFindDeviceCancel.setOnClickListener(new DebouncingOnClickListener()
      {
        @Override
        public void doClick(View clicked)
        {
          target.onViewClicked(clicked);
        }
      });
    }

    @Override
    public void unbind()
    {
      T target = this.target;
      if (target == null) {
        // Unbinding twice fails loudly here instead of calling methods on views that have already
        // been cleared.
        throw new IllegalStateException("Bindings already cleared.");
      }
      target.navigate_title = null;
      target.btn_navigate_right = null;
      target.lv_camerasearch = null;
      target.lySearch = null;
      target.lyNoWlan = null;
      target.lyNoCameraFound = null;
      target.radar = null;
      target.lyRadarView = null;
      target.new_scan_the_qr_code = null;
      target.know_how_to_add_your_device = null;
      ((AdapterView) viewCameraSearch).setOnItemClickListener(null);
      viewCameraSearch = null;
      viewNewScanTheQrCode.setOnClickListener(null);
      viewNewScanTheQrCode = null;
      viewNavigateLeft.setOnClickListener(null);
      viewNavigateLeft = null;
      viewGoToSet.setOnClickListener(null);
      viewGoToSet = null;
      viewOnWlanTryAgain.setOnClickListener(null);
      viewOnWlanTryAgain = null;
      viewFindDeviceTryAgain.setOnClickListener(null);
      viewFindDeviceTryAgain = null;
      viewFindDeviceCancel.setOnClickListener(null);
      viewFindDeviceCancel = null;
      this.target = null;
    }
  }
}
