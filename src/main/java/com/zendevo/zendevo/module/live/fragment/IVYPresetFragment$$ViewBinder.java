/*
 * Binds the preset fragment's two text views with ButterKnife. The constructor assigns them from
 * the given source, and unbind sets them back to null.
 */
package com.zendevo.zendevo.module.live.fragment;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xvimtech.XvimSmart.R;

public class IVYPresetFragment$$ViewBinder<T extends IVYPresetFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new Binding<>(target, finder, source);
  }

  protected static class Binding<T extends IVYPresetFragment> implements Unbinder {
    protected T target;

    protected Binding(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType throws when the id is missing from the layout or the view is not a
      // TextView, so the layout must hold both ids.
      target.tv_preset_surveillance_site = finder.findRequiredViewAsType(source, R.id.tv_preset_surveillance_site, "field 'tv_preset_surveillance_site'", TextView.class);
      target.tv_add_preset_tip = finder.findRequiredViewAsType(source, R.id.tv_add_preset_tip, "field 'tv_add_preset_tip'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tv_preset_surveillance_site = null;
      target.tv_add_preset_tip = null;

      this.target = null;
    }
  }
}
