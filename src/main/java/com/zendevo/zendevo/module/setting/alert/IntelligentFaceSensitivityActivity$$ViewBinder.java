/*
 * Binds the face-sensitivity screen. The unbinder looks up the title, three selectable rows with
 * their check-mark images and the back button. It routes clicks on the rows and the back button
 * through debounced listeners to the activity's onViewClicked(View). It tracks the four
 * listened-to views itself so unbind() can null the activity's fields, remove those listeners and
 * clear the target, after which a second unbind() throws.
 */
package com.zendevo.zendevo.module.setting.alert;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xvimtech.XvimSmart.R;

/**
 * Stateless; each bind call returns a new unbinder that holds the references for that binding
 * only.
 */
public class IntelligentFaceSensitivityActivity$$ViewBinder<T extends com.zendevo.zendevo.module.setting.alert.IntelligentFaceSensitivityActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new FaceSensitivityUnbinder<>(target, finder, source);
  }

  protected static class FaceSensitivityUnbinder<T extends com.zendevo.zendevo.module.setting.alert.IntelligentFaceSensitivityActivity> implements Unbinder {
    protected T target;

    private View viewRlSensitivityLow;

    private View viewRlSensitivityMiddle;

    private View viewRlSensitivityHigh;

    /**
     * The back button has a listener but no activity field, so this is the only reference unbind()
     * can use to detach it.
     */
    private View viewBtnNavigateLeft;

    protected FaceSensitivityUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The title is needed only as a field, so it gets no listener and no tracked reference.
      target.navigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigateTitle'", TextView.class);
      view = finder.findRequiredView(source, R.id.rl_sensitivity_low, "field 'rl_sensitivity_low' and method 'onViewClicked'");
      target.rl_sensitivity_low = view;
      viewRlSensitivityLow = view;
      // All four listeners hand the clicked view to onViewClicked, which switches on its id;
      // debouncing drops a fast second tap before the first is handled.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      target.iv_sensitivity_low_check = finder.findRequiredViewAsType(source, R.id.iv_sensitivity_low_check, "field 'iv_sensitivity_low_check'", ImageView.class);
      view = finder.findRequiredView(source, R.id.rl_sensitivity_middle, "field 'rl_sensitivity_middle' and method 'onViewClicked'");
      target.rl_sensitivity_middle = view;
      viewRlSensitivityMiddle = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      target.iv_sensitivity_middle_check = finder.findRequiredViewAsType(source, R.id.iv_sensitivity_middle_check, "field 'iv_sensitivity_middle_check'", ImageView.class);
      view = finder.findRequiredView(source, R.id.rl_sensitivity_high, "field 'rl_sensitivity_high' and method 'onViewClicked'");
      target.rl_sensitivity_high = view;
      viewRlSensitivityHigh = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      target.iv_sensitivity_high_check = finder.findRequiredViewAsType(source, R.id.iv_sensitivity_high_check, "field 'iv_sensitivity_high_check'", ImageView.class);
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onViewClicked'");
      viewBtnNavigateLeft = view;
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
      // A null target means this unbinder was already unbound; the exception keeps the listener
      // removal below from hitting null view fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.navigateTitle = null;
      target.rl_sensitivity_low = null;
      target.iv_sensitivity_low_check = null;
      target.rl_sensitivity_middle = null;
      target.iv_sensitivity_middle_check = null;
      target.rl_sensitivity_high = null;
      target.iv_sensitivity_high_check = null;

      // Listeners are removed through the unbinder's own references after the fields are nulled,
      // since each listener still reaches the activity through the captured target.
      viewRlSensitivityLow.setOnClickListener(null);
      viewRlSensitivityLow = null;
      viewRlSensitivityMiddle.setOnClickListener(null);
      viewRlSensitivityMiddle = null;
      viewRlSensitivityHigh.setOnClickListener(null);
      viewRlSensitivityHigh = null;
      viewBtnNavigateLeft.setOnClickListener(null);
      viewBtnNavigateLeft = null;

      this.target = null;
    }
  }
}
