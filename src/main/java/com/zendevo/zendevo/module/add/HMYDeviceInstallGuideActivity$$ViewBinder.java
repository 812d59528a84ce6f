/*
 * Binds HMYDeviceInstallGuideActivity's title view and two clickable views for ButterKnife. bind
 * creates a Holder that sets the title field and sends both views' clicks to the activity's
 * onClick. unbind clears the field and both listeners again.
 */
package com.zendevo.zendevo.module.add;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xvimtech.XvimSmart.R;

public class HMYDeviceInstallGuideActivity$$ViewBinder<T extends HMYDeviceInstallGuideActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new Holder<>(target, finder, source);
    }

    protected static class Holder<T extends HMYDeviceInstallGuideActivity> implements Unbinder {

        protected T target;

        private View navigateLeftView;

        private View installGuideOkView;

        /**
         * Both click views are required lookups, so the layout must contain btn_navigate_left and
         * btn_install_guide_ok once setContentView has run.
         */
        protected Holder(final T target, Finder finder, Object source) {
            this.target = target;

            View view;
            target.navigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigateTitle'", TextView.class);
            view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
            navigateLeftView = view;
            // Both listeners forward to the same onClick, which switches on the clicked view's id.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clickedView) {
                    target.onClick(clickedView);
                }
            });
            view = finder.findRequiredView(source, R.id.btn_install_guide_ok, "method 'onClick'");
            installGuideOkView = view;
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
            // Calling unbind twice throws, because the first call sets target to null as its last
            // step.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }

            target.navigateTitle = null;

            navigateLeftView.setOnClickListener(null);
            navigateLeftView = null;

            installGuideOkView.setOnClickListener(null);
            installGuideOkView = null;

            // Dropping target last lets the null check above detect a repeat call.
            this.target = null;
        }
    }
}
