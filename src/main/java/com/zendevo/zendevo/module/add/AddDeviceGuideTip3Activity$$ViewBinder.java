/*
 * Connects AddDeviceGuideTip3Activity to its layout by storing views in its fields and sending
 * clicks on the next button, the agree box and the back button to onViewClicked. bind hands
 * everything to Tip3Binding, whose constructor performs the lookups and wiring. unbind undoes it
 * and can succeed only once, because it nulls target.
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

public class AddDeviceGuideTip3Activity$$ViewBinder<T extends AddDeviceGuideTip3Activity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new Tip3Binding<>(target, finder, source);
  }

  protected static class Tip3Binding<T extends AddDeviceGuideTip3Activity> implements Unbinder {
    /**
     * Cleared at the end of unbind. The null check at the start of unbind relies on this to reject
     * a second call.
     */
    protected T target;

    /**
     * Held only so unbind can remove each listener. The back button has no field on the activity,
     * so navLeftView is its only reference here.
     */
    private View nextButtonView;

    private View agreeCheckView;

    private View navLeftView;

    protected Tip3Binding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
      target.iv_add_guide_anim = finder.findRequiredViewAsType(source, R.id.iv_add_guide_anim, "field 'iv_add_guide_anim'", ImageView.class);
      // findRequiredView fails with this description when the id is absent from the layout, so a
      // missing view surfaces during binding.
      view = finder.findRequiredView(source, R.id.btn_add_camera_guide_next, "field 'btnAddCameraGuideNext' and method 'onViewClicked'");
      // castView checks that the view fits the field's type, reporting the description if it does
      // not, before the plain cast on the next line.
      finder.castView(view, R.id.btn_add_camera_guide_next, "field 'btnAddCameraGuideNext'");
      target.btnAddCameraGuideNext = (Button) view;
      nextButtonView = view;
      // Each listener calls the shared onViewClicked, which switches on the view id. Debouncing
      // drops a click that arrives while a previous debounced click is still pending.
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

      // Listeners go before the references, so no later click reaches an activity whose fields
      // unbind has just nulled.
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
