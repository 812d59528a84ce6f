/*
 * Binds the views of AddHMYDeviceControlActivity with Butterknife. HMYDeviceUnbinder's constructor
 * fills fourteen activity fields by view id and routes four buttons to the activity's onClick:
 * back, name commit, try again and cancel. unbind clears the fields, detaches the listeners and
 * drops the target, so the activity's null checks on its views hold after it runs.
 */
package com.zendevo.zendevo.module.add;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.zendevo.common.userwidget.FlowLayout;
import com.xvimtech.XvimSmart.R;

public class AddHMYDeviceControlActivity$$ViewBinder<T extends AddHMYDeviceControlActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new HMYDeviceUnbinder<>(target, finder, source);
  }

  protected static class HMYDeviceUnbinder<T extends AddHMYDeviceControlActivity> implements Unbinder {
    protected T target;

    private View navigateLeftView;

    private View nameCommitView;

    private View tryAgainView;

    private View cancelView;

    protected HMYDeviceUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // Each required lookup throws if the id is absent or the view is of the wrong class, and
      // names the field from the quoted text.
      target.navigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigateTitle'", TextView.class);
      target.tv_add_fail_detail = finder.findRequiredViewAsType(source, R.id.tv_add_fail_detail, "field 'tv_add_fail_detail'", TextView.class);
      target.iv_add_gateway_anim = finder.findRequiredViewAsType(source, R.id.iv_add_gateway_anim, "field 'iv_add_gateway_anim'", ImageView.class);
      target.tv_add_gateway_tip = finder.findRequiredViewAsType(source, R.id.tv_add_gateway_tip, "field 'tv_add_gateway_tip'", TextView.class);
      target.tv_registe_server_tip = finder.findRequiredViewAsType(source, R.id.tv_registe_server_tip, "field 'tv_registe_server_tip'", TextView.class);
      target.llAddGatewaySuccess = finder.findRequiredViewAsType(source, R.id.ll_add_gateway_success, "field 'llAddGatewaySuccess'", LinearLayout.class);
      target.llAddGatewayFaild = finder.findRequiredViewAsType(source, R.id.ll_add_gateway_faild, "field 'llAddGatewayFaild'", LinearLayout.class);
      target.ll_add_gateway_reset = finder.findRequiredViewAsType(source, R.id.ll_add_gateway_reset, "field 'll_add_gateway_reset'", LinearLayout.class);
      target.et_gateway_name = finder.findRequiredViewAsType(source, R.id.et_gateway_device_name, "field 'et_gateway_name'", EditText.class);
      // The layout id fl_gateway_name fills the field fl_ringbell_name, just as
      // et_gateway_device_name above fills et_gateway_name.
      target.fl_ringbell_name = finder.findRequiredViewAsType(source, R.id.fl_gateway_name, "field 'fl_ringbell_name'", FlowLayout.class);
      // The back button is both a field and a click target, so a single lookup serves both.
      // castView throws with the field text unless the view is a RelativeLayout; its result is
      // discarded and the cast is repeated for the assignment.
      navigateLeftView = finder.findRequiredView(source, R.id.btn_navigate_left, "field 'btn_navigate_left' and method 'onClick'");
      finder.castView(navigateLeftView, R.id.btn_navigate_left, "field 'btn_navigate_left'");
      target.btn_navigate_left = (RelativeLayout) navigateLeftView;
      navigateLeftView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.tv_add_camera_progress = finder.findRequiredViewAsType(source, R.id.tv_add_camera_progress, "field 'tv_add_camera_progress'", TextView.class);
      target.pb_add_camera = finder.findRequiredViewAsType(source, R.id.pb_add_camera, "field 'pb_add_camera'", ProgressBar.class);
      // The field is typed as a plain View, so no class check is made.
      target.ll_add_loading = finder.findRequiredView(source, R.id.ll_add_loading, "field 'll_add_loading'");
      // These three buttons only carry listeners, and their references are held here solely so
      // unbind can detach them.
      nameCommitView = finder.findRequiredView(source, R.id.btn_add_gateway_name_commit, "method 'onClick'");
      nameCommitView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      tryAgainView = finder.findRequiredView(source, R.id.btn_try_again, "method 'onClick'");
      tryAgainView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      cancelView = finder.findRequiredView(source, R.id.btn_cancel, "method 'onClick'");
      cancelView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");


      // Clears the same fields the constructor set. The activity's poll code checks
      // tv_add_camera_progress for null, so a poll that runs after this skips the progress update.
      target.navigateTitle = null;
      target.tv_add_fail_detail = null;
      target.iv_add_gateway_anim = null;
      target.tv_add_gateway_tip = null;
      target.tv_registe_server_tip = null;
      target.llAddGatewaySuccess = null;
      target.llAddGatewayFaild = null;
      target.ll_add_gateway_reset = null;
      target.et_gateway_name = null;
      target.fl_ringbell_name = null;
      target.btn_navigate_left = null;
      target.tv_add_camera_progress = null;
      target.pb_add_camera = null;
      target.ll_add_loading = null;

      // With the listeners detached, these views no longer call back into an activity whose fields
      // have been cleared.
      navigateLeftView.setOnClickListener(null);
      navigateLeftView = null;
      nameCommitView.setOnClickListener(null);
      nameCommitView = null;
      tryAgainView.setOnClickListener(null);
      tryAgainView = null;
      cancelView.setOnClickListener(null);
      cancelView = null;

      // Nulled last, because the check at the top of unbind relies on it to reject a second call.
      this.target = null;
    }
  }
}
