/*
 * Binds the add-device menu of an AddDeviceChooseActivity. The title and the gateway and sensor
 * rows become activity fields, and taps on those rows, the camera row and the back button all go
 * to onViewClicked. The binder keeps its own reference to each of the four clickable views so that
 * unbind can remove their listeners. unbind also nulls the three fields and clears the target, and
 * a second unbind throws.
 */
package com.zendevo.zendevo.module.add;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xvimtech.XvimSmart.R;

public class AddDeviceChooseActivity$$ViewBinder<T extends AddDeviceChooseActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new AddDeviceChooseActivity$$ViewBinder.DeviceChooseBinder<>(target, finder, source);
  }

  protected static class DeviceChooseBinder<T extends AddDeviceChooseActivity> implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind, which uses its null state to detect a repeated
     * call.
     */
    protected T target;

    private View viewAddGatway;

    private View viewAddSensor;

    private View viewAddCamera;

    private View viewNavigateLeft;

    protected DeviceChooseBinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.navigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigateTitle'", TextView.class);
      // The gateway row is a field so that the activity can hide it, and it is also a click
      // source, so one lookup serves both.
      view = finder.findRequiredView(source, R.id.rl_add_gatway, "field 'rl_add_gatway' and method 'onViewClicked'");
      target.rl_add_gatway = view;
      viewAddGatway = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      view = finder.findRequiredView(source, R.id.rl_add_sensor, "field 'rl_add_sensor' and method 'onViewClicked'");
      target.rl_add_sensor = view;
      viewAddSensor = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      // The camera row and the back button are bound for clicks only, so the activity keeps no
      // fields for them.
      view = finder.findRequiredView(source, R.id.rl_add_camera, "method 'onViewClicked'");
      viewAddCamera = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onViewClicked'");
      viewNavigateLeft = view;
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
      // Fails fast on a second unbind instead of dereferencing the view references already set to
      // null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Only the three fields the activity owns are cleared here; the camera and back views are
      // released through the binder's own references below.
      target.navigateTitle = null;
      target.rl_add_gatway = null;
      target.rl_add_sensor = null;

      // All four listeners are removed before their references are dropped, so no view keeps
      // calling into the activity.
      viewAddGatway.setOnClickListener(null);
      viewAddGatway = null;
      viewAddSensor.setOnClickListener(null);
      viewAddSensor = null;
      viewAddCamera.setOnClickListener(null);
      viewAddCamera = null;
      viewNavigateLeft.setOnClickListener(null);
      viewNavigateLeft = null;

      this.target = null;
    }
  }
}
