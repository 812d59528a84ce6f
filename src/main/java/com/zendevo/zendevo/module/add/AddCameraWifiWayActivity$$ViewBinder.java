/*
 * Wires the views of the Wi-Fi power-on screen into an AddCameraWifiWayActivity and sends taps on
 * three views to its onViewClicked. bind returns a WifiWayBinder. The WifiWayBinder constructor
 * looks up each required view in the source and stores it in the activity's fields. unbind clears
 * those fields and removes the listeners again. The binder keeps its own references to the
 * clickable views so that unbind can remove their listeners, and a second unbind throws.
 */
package com.zendevo.zendevo.module.add;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xvimtech.XvimSmart.R;

import pl.droidsonroids.gif.GifImageView;

public class AddCameraWifiWayActivity$$ViewBinder<T extends AddCameraWifiWayActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new AddCameraWifiWayActivity$$ViewBinder.WifiWayBinder<>(target, finder, source);
  }

  /**
   * Holds the bound activity and the three clickable views from construction until unbind; a null
   * target marks bindings as already cleared.
   */
  protected static class WifiWayBinder<T extends AddCameraWifiWayActivity> implements Unbinder {
    protected T target;

    private View viewNoHear;

    private View viewNavigateLeft;

    private View viewAddWired;

    protected WifiWayBinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.navigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigateTitle'", TextView.class);
      // no_hear is both an activity field and a click source, so it is fetched untyped, checked by
      // castView, then cast to TextView and stored twice.
      view = finder.findRequiredView(source, R.id.no_hear, "field 'no_hear' and method 'onViewClicked'");
      finder.castView(view, R.id.no_hear, "field 'no_hear'");
      target.no_hear = (TextView) view;
      viewNoHear = view;
      // Taps go through a debouncing listener, so rapid repeated taps do not reach onViewClicked
      // more than once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      target.gif_device = finder.findRequiredViewAsType(source, R.id.gif_device, "field 'gif_device'", GifImageView.class);
      target.tv_add_camera_power_on_tip = finder.findRequiredViewAsType(source, R.id.tv_add_camera_power_on_tip, "field 'tv_add_camera_power_on_tip'", TextView.class);
      // The back and wired buttons are bound for clicks only, so no activity field receives them
      // and unbind reaches them only through the binder's own references.
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onViewClicked'");
      viewNavigateLeft = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_add_wired, "method 'onViewClicked'");
      viewAddWired = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds target null and fails at once instead of touching listeners that are
      // already gone.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.navigateTitle = null;
      target.no_hear = null;
      target.gif_device = null;
      target.tv_add_camera_power_on_tip = null;

      // Each listener is removed before its view reference is dropped, so the views no longer call
      // back into the activity.
      viewNoHear.setOnClickListener(null);
      viewNoHear = null;
      viewNavigateLeft.setOnClickListener(null);
      viewNavigateLeft = null;
      viewAddWired.setOnClickListener(null);
      viewAddWired = null;

      this.target = null;
    }
  }
}
