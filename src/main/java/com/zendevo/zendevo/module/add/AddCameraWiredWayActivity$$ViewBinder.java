/*
 * Connects the wired-connection screen's title and device image to an AddCameraWiredWayActivity
 * and sends taps on the back and wired buttons to its onViewClicked. bind returns a
 * WiredWayBinder, which does every lookup in its constructor. unbind nulls the two view fields,
 * removes both click listeners and clears the target, and a second unbind throws.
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

public class AddCameraWiredWayActivity$$ViewBinder<T extends AddCameraWiredWayActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new AddCameraWiredWayActivity$$ViewBinder.WiredWayBinder<>(target, finder, source);
  }

  protected static class WiredWayBinder<T extends AddCameraWiredWayActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so that unbind can remove the click listeners; the activity has no fields for
     * these two buttons.
     */
    private View viewNavigateLeft;

    private View viewAddWired;

    protected WiredWayBinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.navigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigateTitle'", TextView.class);
      target.img_device = finder.findRequiredViewAsType(source, R.id.img_device, "field 'img_device'", ImageView.class);
      // findRequiredView fails when an id is absent, so the layout must contain both buttons for
      // binding to succeed.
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
      // Guards against a second unbind, which would otherwise reach listeners and fields that have
      // already been cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.navigateTitle = null;
      target.img_device = null;

      // Listeners are removed before the references are dropped, so neither button keeps calling
      // into the activity after unbind.
      viewNavigateLeft.setOnClickListener(null);
      viewNavigateLeft = null;
      viewAddWired.setOnClickListener(null);
      viewAddWired = null;

      this.target = null;
    }
  }
}
