/*
 * Wires FloodlightVideosActivity's views for ButterKnife. bind builds a Holder that fills the
 * activity's title field and routes clicks on three views to the activity's single onClick. The
 * Holder's unbind later reverses each of those links. The Holder keeps its own references to the
 * clicked views so that unbind can detach their listeners, and it may be unbound at most once.
 */
package com.zendevo.zendevo.module.add;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xvimtech.XvimSmart.R;

public class FloodlightVideosActivity$$ViewBinder<T extends FloodlightVideosActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // Each bind call yields a fresh Holder, and the returned Unbinder is the only handle for
        // undoing this binding.
        return new Holder<>(target, finder, source);
    }

    protected static class Holder<T extends FloodlightVideosActivity> implements Unbinder {

        protected T target;

        private View navigateLeftView;

        private View videosAppAddGuidelinesView;

        private View equipmentInstallationGuidelinesView;

        /**
         * All lookups are required ones, so the layout must already be set and must contain each
         * id before binding. The three click views share one dispatcher, which tells them apart by
         * view id.
         */
        protected Holder(final T target, Finder finder, Object source) {
            this.target = target;

            View view;
            target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
            view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
            navigateLeftView = view;
            // The debouncing listener drops rapid repeat taps, so a quick double tap is handled as
            // one click.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clickedView) {
                    target.onClick(clickedView);
                }
            });
            view = finder.findRequiredView(source, R.id.ly_videos_app_add_guidelines, "method 'onClick'");
            videosAppAddGuidelinesView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clickedView) {
                    target.onClick(clickedView);
                }
            });
            view = finder.findRequiredView(source, R.id.ly_equipment_installation_guidelines, "method 'onClick'");
            equipmentInstallationGuidelinesView = view;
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
            // A null target marks an earlier unbind, so a second call fails at once instead of
            // touching cleared views.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }

            // The activity's field is cleared first, so the activity keeps no view reference once
            // unbind returns.
            target.navigate_title = null;

            navigateLeftView.setOnClickListener(null);
            navigateLeftView = null;

            videosAppAddGuidelinesView.setOnClickListener(null);
            videosAppAddGuidelinesView = null;

            equipmentInstallationGuidelinesView.setOnClickListener(null);
            equipmentInstallationGuidelinesView = null;

            this.target = null;
        }
    }
}
