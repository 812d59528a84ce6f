/*
 * Connects the scan helper screen's views to IotDeviceScanHelperActivity's fields and sends its
 * back button and start-scanning button to onViewClicked. bind hands out a BoundIotScanViews
 * holder that does the lookups in its constructor and also serves as the Unbinder. unbind clears
 * the target's fields, then detaches the listeners from the two views the holder kept. It can run
 * only once per bind.
 */
package com.zendevo.zendevo.module.add;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.zendevo.common.userwidget.gif.GifView;
import com.xvimtech.XvimSmart.R;

public class IotDeviceScanHelperActivity$$ViewBinder<T extends IotDeviceScanHelperActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new IotDeviceScanHelperActivity$$ViewBinder.BoundIotScanViews<>(target, finder, source);
  }

  protected static class BoundIotScanViews<T extends IotDeviceScanHelperActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so that unbind can detach listeners after the target's fields are cleared. The back
     * button has no target field at all.
     */
    private View startScanningView;

    private View navigateLeftView;

    protected BoundIotScanViews(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.navigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigateTitle'", TextView.class);
      view = finder.findRequiredView(source, R.id.got_it_start_scanning, "field 'got_it_start_scanning' and method 'onViewClicked'");
      // castView checks that the found view is a Button and fails with the quoted description if
      // it is not. The plain cast below then stores the view.
      finder.castView(view, R.id.got_it_start_scanning, "field 'got_it_start_scanning'");
      target.got_it_start_scanning = (Button) view;
      startScanningView = view;
      // Debounced so that repeated quick taps reach onViewClicked once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      target.scan_code = finder.findRequiredViewAsType(source, R.id.scan_code, "field 'scan_code'", ImageView.class);
      target.tv_sound_wave_note = finder.findRequiredViewAsType(source, R.id.tv_sound_wave_note, "field 'tv_sound_wave_note'", TextView.class);
      target.gif = finder.findRequiredViewAsType(source, R.id.gif, "field 'gif'", GifView.class);
      target.ipcscan_code_tip = finder.findRequiredViewAsType(source, R.id.ipcscan_code_tip, "field 'ipcscan_code_tip'", TextView.class);
      // Bound only for its click handler. A layout without this id makes binding throw, like any
      // other required lookup.
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onViewClicked'");
      navigateLeftView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second call throws, because target is cleared at the end of the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.navigateTitle = null;
      target.got_it_start_scanning = null;
      target.scan_code = null;
      target.tv_sound_wave_note = null;
      // onDestroyContent calls gif.release(), so it must run before this line nulls the field.
      target.gif = null;
      target.ipcscan_code_tip = null;

      // Removing listeners ends the anonymous listeners' references to target, so the views stop
      // holding the activity through them.
      startScanningView.setOnClickListener(null);
      startScanningView = null;
      navigateLeftView.setOnClickListener(null);
      navigateLeftView = null;

      this.target = null;
    }
  }
}
