/*
 * Binds the views of MainActivity's layout to its fields and clears them again. `bind` creates a
 * ViewUnbinder whose constructor looks up each view id through the Finder and assigns it to the
 * matching field of the target; ButterKnife's required lookups throw if a view is missing or has
 * the wrong type. `unbind` sets every one of those fields back to null and drops its own target
 * reference.
 */
package com.zendevo.zendevo;

import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.zendevo.common.userwidget.MainbarRadioButton;
import com.xvimtech.XvimSmart.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new ViewUnbinder<>(target, finder, source);
  }

  protected static class ViewUnbinder<T extends MainActivity> implements Unbinder {
    protected T target;

    protected ViewUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Field names in the description strings appear in the Finder's error message when a lookup
      // fails.
      target.mBottomBarMenu = finder.findRequiredViewAsType(source, R.id.bottom_bar_menu, "field 'mBottomBarMenu'", RadioGroup.class);
      target.mRbFamily = finder.findRequiredViewAsType(source, R.id.rb_bottom_bar_family, "field 'mRbFamily'", MainbarRadioButton.class);
      target.mRbSmart = finder.findRequiredViewAsType(source, R.id.rb_bottom_bar_smart, "field 'mRbSmart'", MainbarRadioButton.class);
      target.mRbMine = finder.findRequiredViewAsType(source, R.id.rb_bottom_bar_mine, "field 'mRbMine'", MainbarRadioButton.class);
      target.mRbAlert = finder.findRequiredViewAsType(source, R.id.rb_bottom_bar_alerts, "field 'mRbAlert'", MainbarRadioButton.class);
      target.ly_message = finder.findRequiredView(source, R.id.ly_message, "field 'ly_message'");
      target.tv_message_delete = finder.findRequiredViewAsType(source, R.id.tv_message_delete, "field 'tv_message_delete'", TextView.class);
      target.tv_message_mark_as_read = finder.findRequiredViewAsType(source, R.id.tv_message_mark_as_read, "field 'tv_message_mark_as_read'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second call finds target already null from the first, so each unbinder can be cleared
      // only once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mBottomBarMenu = null;
      target.mRbFamily = null;
      target.mRbSmart = null;
      target.mRbMine = null;
      target.mRbAlert = null;
      target.ly_message = null;
      target.tv_message_delete = null;
      target.tv_message_mark_as_read = null;

      // Dropping the reference lets the activity be collected even if this unbinder object is
      // still held.
      this.target = null;
    }
  }
}
