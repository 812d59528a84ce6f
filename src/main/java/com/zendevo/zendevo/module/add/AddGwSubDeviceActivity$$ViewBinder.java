/*
 * Binds the views of AddGwSubDeviceActivity with Butterknife. bind hands the work to
 * GwSubDeviceUnbinder. Its constructor fills four activity fields by view id and routes the back
 * and name-commit buttons to the activity's onClick. unbind undoes all of this in one call.
 */
package com.zendevo.zendevo.module.add;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.zendevo.common.userwidget.FlowLayout;
import com.xvimtech.XvimSmart.R;

public class AddGwSubDeviceActivity$$ViewBinder<T extends AddGwSubDeviceActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new GwSubDeviceUnbinder<>(target, finder, source);
  }

  protected static class GwSubDeviceUnbinder<T extends AddGwSubDeviceActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can detach the listener, because the activity has no field for this
     * button or for the commit button.
     */
    private View navigateLeftView;

    private View nameCommitView;

    protected GwSubDeviceUnbinder(final T target, Finder finder, Object source) {
      this.target = target;
  
      // findRequiredViewAsType throws if the id is missing from the layout or the view is not of
      // the given class, and the quoted text names the field in that error.
      target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
      target.tv_add_gw_sub_device_success = finder.findRequiredViewAsType(source, R.id.tv_add_gw_sub_device_success, "field 'tv_add_gw_sub_device_success'", TextView.class);
      target.et_gateway_sub_device_name = finder.findRequiredViewAsType(source, R.id.et_gateway_sub_device_name, "field 'et_gateway_sub_device_name'", EditText.class);
      target.fl_gateway_name = finder.findRequiredViewAsType(source, R.id.fl_gateway_name, "field 'fl_gateway_name'", FlowLayout.class);
      navigateLeftView = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
      // Butterknife's debouncing listener drops a second click that arrives before the first has
      // been dispatched, so a double tap calls onClick only once.
      navigateLeftView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      nameCommitView = finder.findRequiredView(source, R.id.btn_gw_sub_device_name_commit, "method 'onClick'");
      nameCommitView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target is nulled last, so a second unbind stops here instead of calling setOnClickListener
      // on views that were already released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");


      target.navigate_title = null;
      target.tv_add_gw_sub_device_success = null;
      target.et_gateway_sub_device_name = null;
      target.fl_gateway_name = null;

      navigateLeftView.setOnClickListener(null);
      navigateLeftView = null;
      nameCommitView.setOnClickListener(null);
      nameCommitView = null;

      this.target = null;
    }
  }
}
