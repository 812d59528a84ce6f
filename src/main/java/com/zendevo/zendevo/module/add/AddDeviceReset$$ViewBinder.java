/*
 * Connects AddDeviceReset to its layout. It fills four display fields: the reset GIF, the title,
 * the sound tip and the still animation. It also sends clicks on the back and next buttons to
 * onViewClicked. bind delegates to ResetBinding, whose constructor does the lookups. unbind nulls
 * the fields, detaches both listeners and clears target, so a second unbind throws.
 */
package com.zendevo.zendevo.module.add;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xvimtech.XvimSmart.R;

import pl.droidsonroids.gif.GifImageView;

public class AddDeviceReset$$ViewBinder<T extends AddDeviceReset> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new ResetBinding<>(target, finder, source);
  }

  protected static class ResetBinding<T extends AddDeviceReset> implements Unbinder {
    /**
     * Nulled at the end of unbind; the guard in unbind treats null as already released.
     */
    protected T target;

    /**
     * Neither clickable view has a field on the activity, so these two references exist only to
     * let unbind remove their listeners.
     */
    private View navLeftView;

    private View nextButtonView;

    protected ResetBinding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // Each findRequiredViewAsType fails with its description if the id is missing or the view is
      // not of the given class.
      target.gif_reset_device = finder.findRequiredViewAsType(source, R.id.gif_reset_device, "field 'gif_reset_device'", GifImageView.class);
      target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
      target.tv_add_device_reset_sound_tip = finder.findRequiredViewAsType(source, R.id.tv_add_device_reset_sound_tip, "field 'tv_add_device_reset_sound_tip'", TextView.class);
      target.iv_add_doorbell_guide_anim = finder.findRequiredViewAsType(source, R.id.iv_add_doorbell_guide_anim, "field 'iv_add_doorbell_guide_anim'", ImageView.class);
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onViewClicked'");
      navLeftView = view;
      // Both listeners share onViewClicked, which switches on the view id. Debouncing drops a
      // click that arrives while another debounced click is pending.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_add_doorbell_guide_next, "method 'onViewClicked'");
      nextButtonView = view;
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

      target.gif_reset_device = null;
      target.navigate_title = null;
      target.tv_add_device_reset_sound_tip = null;
      target.iv_add_doorbell_guide_anim = null;

      // Detaching the listeners keeps later clicks from reaching an activity whose fields were
      // nulled above.
      navLeftView.setOnClickListener(null);
      navLeftView = null;
      nextButtonView.setOnClickListener(null);
      nextButtonView = null;

      this.target = null;
    }
  }
}
