/*
 * Connects the activity's view fields and click handling to its layout, and later disconnects
 * them. bind hands back an ActivityUnbinder; its constructor looks up each view by id in source,
 * casts it where a type is given, and stores it in the matching field of the target activity. It
 * also attaches a debouncing click listener to five views, and every listener forwards to
 * target.onClick. The unbinder keeps those five views itself so that unbind can detach their
 * listeners, null every target field and then refuse a second call.
 */
package com.zendevo.zendevo.module.add;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.zendevo.common.userwidget.FlowLayout;
import com.zendevo.zendevo.common.userwidget.WaveView;
import com.xvimtech.XvimSmart.R;

/**
 * Binds every BluetoothAdvertiseActivity or subclass, so the field names used below must exist on
 * that activity.
 */
public class BluetoothAdvertiseActivity$$ViewBinder<T extends BluetoothAdvertiseActivity> implements ViewBinder<T> {
   @Override
   public Unbinder bind(Finder finder, T target, Object source) {
      // All lookups happen inside the unbinder's constructor, so a missing view fails here, during
      // bind, rather than on first use.
      return new BluetoothAdvertiseActivity$$ViewBinder.ActivityUnbinder<>(target, finder, source);
   }

   /**
    * Owns one set of bindings; unbind only undoes what this instance set.
    */
   protected static class ActivityUnbinder<T extends BluetoothAdvertiseActivity> implements Unbinder {
      /**
       * Nulled by unbind, and that null is what marks the bindings as already cleared.
       */
      protected T target;
      /**
       * The five click views are held here because four of them have no field on the activity, so
       * unbind could not reach them any other way.
       */
      private View viewNavigateLeft;
      private View viewTryAgain;
      private View viewDeviceTryAgain;
      private View viewCancel;
      private View viewNameCommit;

      /**
       * Each findRequired call names the field or method in its description string, and that text
       * shows up in the error if the id is missing from source.
       */
      protected ActivityUnbinder(final T target, Finder finder, Object source) {
         this.target = target;
         target.navigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigateTitle'", TextView.class);
         target.mWaveView = finder.findRequiredViewAsType(source, R.id.waveview, "field 'mWaveView'", WaveView.class);
         // These three are untyped lookups, so the activity only gets a plain View for ly_serch,
         // the no-device panel and ly_list.
         target.ly_serch = finder.findRequiredView(source, R.id.ly_serch, "field 'ly_serch'");
         target.ly_search_bluetooth_no_device = finder.findRequiredView(source, R.id.search_bluetooth_no_device, "field 'ly_search_bluetooth_no_device'");
         target.ly_list = finder.findRequiredView(source, R.id.ly_list, "field 'ly_list'");
         target.lv_search = finder.findRequiredViewAsType(source, R.id.lv_search, "field 'lv_search'", ListView.class);
         target.tv_add_fail_detail = finder.findRequiredViewAsType(source, R.id.tv_add_fail_detail, "field 'tv_add_fail_detail'", TextView.class);
         target.iv_add_anim = finder.findRequiredViewAsType(source, R.id.iv_add_anim, "field 'iv_add_anim'", ImageView.class);
         target.tv_add_device_tip = finder.findRequiredViewAsType(source, R.id.tv_add_device_tip, "field 'tv_add_device_tip'", TextView.class);
         target.tv_registe_server_tip = finder.findRequiredViewAsType(source, R.id.tv_registe_server_tip, "field 'tv_registe_server_tip'", TextView.class);
         target.ll_add_device_success = finder.findRequiredViewAsType(source, R.id.ll_add_device_success, "field 'll_add_device_success'", LinearLayout.class);
         target.ll_add_device_faild = finder.findRequiredViewAsType(source, R.id.ll_add_device_faild, "field 'll_add_device_faild'", LinearLayout.class);
         target.ll_add_device_reset = finder.findRequiredViewAsType(source, R.id.ll_add_device_reset, "field 'll_add_device_reset'", LinearLayout.class);
         target.et_device_name = finder.findRequiredViewAsType(source, R.id.et_device_name, "field 'et_device_name'", EditText.class);
         // btn_navigate_left is both a bound field and a click target, so it is looked up once and
         // reused for the field, the kept reference and the listener.
         View view = finder.findRequiredView(source, R.id.btn_navigate_left, "field 'btn_navigate_left' and method 'onClick'");
         finder.castView(view, R.id.btn_navigate_left, "field 'btn_navigate_left'");
         target.btn_navigate_left = (RelativeLayout)view;
         this.viewNavigateLeft = view;
         // DebouncingOnClickListener drops rapid repeat clicks before they reach onClick, so a
         // double tap on back or commit runs once.
         view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
               target.onClick(clickedView);
            }
         });
         target.tv_add_camera_progress = finder.findRequiredViewAsType(source, R.id.tv_add_camera_progress, "field 'tv_add_camera_progress'", TextView.class);
         target.pb_add_camera = finder.findRequiredViewAsType(source, R.id.pb_add_camera, "field 'pb_add_camera'", ProgressBar.class);
         target.ll_add_loading = finder.findRequiredView(source, R.id.ll_add_loading, "field 'll_add_loading'");
         // The view with id fl_gateway_name fills the field fl_ringbell_name; this pairing matches
         // the @BindView on the activity.
         target.fl_ringbell_name = finder.findRequiredViewAsType(source, R.id.fl_gateway_name, "field 'fl_ringbell_name'", FlowLayout.class);
         // The remaining four views exist only as click targets, so they are stored on this
         // unbinder and not on the activity.
         view = finder.findRequiredView(source, R.id.btn_add_device_name_commit, "method 'onClick'");
         this.viewNameCommit = view;
         view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
               target.onClick(clickedView);
            }
         });
         view = finder.findRequiredView(source, R.id.on_device_try_again, "method 'onClick'");
         this.viewDeviceTryAgain = view;
         view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
               target.onClick(clickedView);
            }
         });
         view = finder.findRequiredView(source, R.id.btn_cancel, "method 'onClick'");
         this.viewCancel = view;
         view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
               target.onClick(clickedView);
            }
         });
         view = finder.findRequiredView(source, R.id.btn_try_again, "method 'onClick'");
         this.viewTryAgain = view;
         view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
               target.onClick(clickedView);
            }
         });
      }

      @Override
      public void unbind() {
         T target = this.target;
         // A second call throws here, because the first call left target null at its end.
         if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
         } else {
            target.navigateTitle = null;
            target.mWaveView = null;
            target.ly_serch = null;
            target.ly_search_bluetooth_no_device = null;
            target.ly_list = null;
            target.lv_search = null;
            target.tv_add_fail_detail = null;
            target.iv_add_anim = null;
            target.tv_add_device_tip = null;
            target.tv_registe_server_tip = null;
            target.ll_add_device_success = null;
            target.ll_add_device_faild = null;
            target.ll_add_device_reset = null;
            target.et_device_name = null;
            target.btn_navigate_left = null;
            target.tv_add_camera_progress = null;
            target.pb_add_camera = null;
            target.ll_add_loading = null;
            target.fl_ringbell_name = null;
            // Detaching the listeners drops the anonymous classes, which capture target, from
            // views that may outlive this binding.
            this.viewNavigateLeft.setOnClickListener(null);
            this.viewNavigateLeft = null;
            this.viewNameCommit.setOnClickListener(null);
            this.viewNameCommit = null;
            this.viewDeviceTryAgain.setOnClickListener(null);
            this.viewDeviceTryAgain = null;
            this.viewCancel.setOnClickListener(null);
            this.viewCancel = null;
            this.viewTryAgain.setOnClickListener(null);
            this.viewTryAgain = null;
            // Cleared last, so that a failure partway through unbind still leaves target set.
            this.target = null;
         }
      }
   }
}
