/*
 * Connects AddDeviceGuideTip2Activity to its layout by storing views in the activity's fields and
 * sending clicks on the next button, the agree box and the back button to its onViewClicked. bind
 * passes the Finder, target and source to Tip2Binding, whose constructor does all lookups and
 * listener wiring. unbind reverses this, and it can run only once because it clears target.
 */
package com.zendevo.zendevo.module.add;

import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xvimtech.XvimSmart.R;

public class AddDeviceGuideTip2Activity$$ViewBinder<T extends AddDeviceGuideTip2Activity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new Tip2Binding<>(target, finder, source);
  }

  protected static class Tip2Binding<T extends AddDeviceGuideTip2Activity> implements Unbinder {
    /**
     * Set to null at the end of unbind, so a null target means the binding has already been
     * released.
     */
    protected T target;

    /**
     * These three view references exist only so unbind can detach their click listeners. The back
     * button has no field on the activity, so navLeftView is the only place it is held.
     */
    private View nextButtonView;

    private View agreeCheckView;

    private View navLeftView;

    protected Tip2Binding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
      target.iv_add_guide_anim = finder.findRequiredViewAsType(source, R.id.iv_add_guide_anim, "field 'iv_add_guide_anim'", ImageView.class);
      // If the layout has no view with this id, findRequiredView fails with this description. A
      // missing view is therefore reported at bind time rather than turning up later as a null
      // field.
      view = finder.findRequiredView(source, R.id.btn_add_camera_guide_next, "field 'btnAddCameraGuideNext' and method 'onViewClicked'");
      finder.castView(view, R.id.btn_add_camera_guide_next, "field 'btnAddCameraGuideNext'");
      target.btnAddCameraGuideNext = (Button) view;
      nextButtonView = view;
      // All three listeners call the same onViewClicked, which tells the views apart by id. The
      // debouncing listener drops a click that arrives while an earlier debounced click is still
      // pending.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.chk_scannext_agree, "field 'chk_scannext_agree' and method 'onViewClicked'");
      finder.castView(view, R.id.chk_scannext_agree, "field 'chk_scannext_agree'");
      target.chk_scannext_agree = (CheckedTextView) view;
      agreeCheckView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onViewClicked'");
      navLeftView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    }

    @Override
    public void unbind() {
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }

      target.navigate_title = null;
      target.iv_add_guide_anim = null;
      target.btnAddCameraGuideNext = null;
      target.chk_scannext_agree = null;

      // Listeners are removed before the references are dropped, so later clicks cannot reach
      // onViewClicked on an activity whose view fields are now null.
      nextButtonView.setOnClickListener(null);
      nextButtonView = null;
      agreeCheckView.setOnClickListener(null);
      agreeCheckView = null;
      navLeftView.setOnClickListener(null);
      navLeftView = null;

      this.target = null;
    }
  }
}
