/*
 * Binds the PTZ fragment's views with ButterKnife. The constructor looks up the PTZ view and the
 * add-preset button in the given source and stores them in the fragment's fields. It also routes
 * clicks on the button to the fragment's onClick. unbind reverses all of this and may run only
 * once per binding.
 */
package com.zendevo.zendevo.module.live.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.zendevo.module.live.userwidget.IVYGunCameraPTZView;
import com.xvimtech.XvimSmart.R;

public class IVYGunCameraPTZFragment$$ViewBinder<T extends IVYGunCameraPTZFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new Binding<>(target, finder, source);
  }

  protected static class Binding<T extends IVYGunCameraPTZFragment> implements Unbinder {
    protected T target;

    /**
     * Kept so that unbind can still remove the click listener after the fragment's own field has
     * been cleared.
     */
    private View presetAddView;

    protected Binding(final T target, Finder finder, Object source) {
      this.target = target;

      target.live_video_ptz_view = finder.findRequiredViewAsType(source, R.id.live_video_ptz_view, "field 'live_video_ptz_view'", IVYGunCameraPTZView.class);
      View view = finder.findRequiredView(source, R.id.ib_preset_add, "field 'ib_preset_add' and method 'onClick'");
      // castView checks that the found view fits the field type before the plain cast below.
      finder.castView(view, R.id.ib_preset_add, "field 'ib_preset_add'");
      target.ib_preset_add = (TextView) view;
      presetAddView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.live_video_ptz_view = null;
      target.ib_preset_add = null;

      presetAddView.setOnClickListener(null);
      presetAddView = null;

      this.target = null;
    }
  }
}
