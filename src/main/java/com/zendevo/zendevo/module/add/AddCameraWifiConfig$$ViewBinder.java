/*
 * Binds the views of an AddCameraWifiConfig screen to its fields and wires its click handling, in
 * Butter Knife's ViewBinder form. bind does no work of its own; it builds a ConfigUnbinder, whose
 * constructor looks up every view from source through the Finder and assigns it to the target. For
 * three of those views it installs a listener that forwards to the target's single onClick. The
 * unbinder keeps its own references to those three views so that unbind can detach their
 * listeners. unbind nulls the target's fields and can succeed only once.
 */
package com.zendevo.zendevo.module.add;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.ViewBinder;

import com.zendevo.zendevo.common.userwidget.CommonEditText;
import com.zendevo.zendevo.module.add.view.AddCameraVideo;
import com.xvimtech.XvimSmart.R;

public class AddCameraWifiConfig$$ViewBinder<T extends AddCameraWifiConfig> implements
        ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder,
                                        T target, Object source) {
        // All lookups and listener wiring happen in the constructor, so a required view that is
        // missing from source makes bind itself fail instead of failing on a later access.
        return new ConfigUnbinder<>(target, finder, source);
    }

    /**
     * Holds the target until unbind clears it; that null target doubles as the marker that the
     * bindings are already gone.
     */
    protected static class ConfigUnbinder<T extends AddCameraWifiConfig> implements Unbinder {
        protected T target;

        /**
         * These three views are kept only so unbind can remove their click listeners;
         * btn_navigate_left and btn_conn have no field on the target at all.
         */
        private View iv_goto_wifi_list;
        private View btn_navigate_left;
        private View btn_conn;

        protected ConfigUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            // The quoted text describes the binding in Finder's error if the lookup fails; note
            // the id et_wifi_pwd feeds the field named pwi_wifi_pwd.
            target.et_ssid = finder.findRequiredViewAsType(source, R.id.et_ssid,
                    "field 'et_ssid'", CommonEditText.class);
            target.pwi_wifi_pwd = finder.findRequiredViewAsType(source, R.id.et_wifi_pwd,
                    "field 'pwi_wifi_pwd'", CommonEditText.class);
            target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title,
                    "field 'navigate_title'", TextView.class);
            target.btn_navigate_right = finder.findRequiredView(source, R.id.btn_navigate_right,
                    "field 'btn_navigate_right'");
            target.iv_wifi_config_guide = finder.findRequiredViewAsType(source, R.id.iv_wifi_config_guide,
                    "field 'iv_wifi_config_guide'", ImageView.class);
            target.a_vv_add_camera_video = finder.findRequiredViewAsType(source, R.id.a_vv_add_camera_video,
                    "field 'a_vv_add_camera_video'", AddCameraVideo.class);
            target.tv_how_add_camera = finder.findRequiredViewAsType(source, R.id.tv_how_add_camera,
                    "field 'tv_how_add_camera'", TextView.class);
            target.tv_add_camera_tip = finder.findRequiredViewAsType(source, R.id.tv_add_camera_tip,
                    "field 'tv_add_camera_tip'", TextView.class);
            target.ly_include = finder.findRequiredView(source, R.id.ly_include,
                    "field 'ly_include'");
            target.tv_wifi_config_5g_note = finder.findRequiredViewAsType(source, R.id.tv_wifi_config_5g_note,
                    "field 'tv_wifi_config_5g_note'", TextView.class);


            View view;
            // This view is both a target field and a click source, so its description names the
            // field and the method together.
            view = finder.findRequiredView(source, R.id.iv_goto_wifi_list,
                    "field 'iv_goto_wifi_list' and method 'onClick'");
            // castView checks the view against the field description before the plain ImageView
            // cast below.
            finder.castView(view, R.id.iv_goto_wifi_list,
                    "field 'iv_goto_wifi_list'");
            target.iv_goto_wifi_list = (ImageView) view;
            this.iv_goto_wifi_list = view;
            // Butter Knife's debouncing listener ignores a click that comes too soon after
            // another, so a double tap reaches doClick once; doClick hands the view to the
            // activity, which switches on its id.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });

            // No target field exists for this view, so it is stored only here for later listener
            // removal.
            view = finder.findRequiredView(source, R.id.btn_navigate_left,
                    "method 'onClick'");
            this.btn_navigate_left = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });
            view = finder.findRequiredView(source, R.id.btn_conn,
                    "method 'onClick'");
            this.btn_conn = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A second unbind finds the target already null and throws rather than touching views
            // twice.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            // Nulling the target's fields lets the activity drop its references to the view tree
            // after unbinding.
            target.et_ssid = null;
            target.pwi_wifi_pwd = null;
            target.navigate_title = null;
            target.btn_navigate_right = null;
            target.iv_wifi_config_guide = null;
            target.a_vv_add_camera_video = null;
            target.tv_how_add_camera = null;
            target.tv_add_camera_tip = null;
            target.ly_include = null;
            target.tv_wifi_config_5g_note = null;
            target.iv_goto_wifi_list = null;

            // Listeners are removed through the unbinder's own references because two of these
            // views are not reachable from the target.
            this.iv_goto_wifi_list.setOnClickListener(null);
            this.iv_goto_wifi_list = null;
            this.btn_navigate_left.setOnClickListener(null);
            this.btn_navigate_left = null;
            this.btn_conn.setOnClickListener(null);
            this.btn_conn = null;

            // Clearing the target last makes any further unbind call fail the check above.
            this.target = null;
        }
    }
}
