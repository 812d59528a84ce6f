/*
 * Binds HMYNetworkAnalysisActivity's views for ButterKnife. The Holder fills five view fields on
 * the activity (title, signal icon, signal text, confirm button and skip area) and sends clicks on
 * three views to its onClick. The confirm button and skip area serve as both a field and a click
 * target, so each is looked up once and reused for both roles. unbind nulls the fields, detaches
 * the listeners and then drops the target.
 */
package com.zendevo.zendevo.module.add;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xvimtech.XvimSmart.R;

public class HMYNetworkAnalysisActivity$$ViewBinder<T extends HMYNetworkAnalysisActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new Holder<>(target, finder, source);
    }

    protected static class Holder<T extends HMYNetworkAnalysisActivity> implements Unbinder {

        protected T target;

        private View navigateLeftView;

        private View networkAnalysisOkView;

        private View navigateRightSkipView;

        protected Holder(final T target, Finder finder, Object source) {
            this.target = target;

            View view;
            // Every lookup is required, so the layout set before binding must contain all six ids.
            target.navigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigateTitle'", TextView.class);
            target.iv_wifi_signal_strength = finder.findRequiredViewAsType(source, R.id.iv_wifi_signal_strength, "field 'iv_wifi_signal_strength'", ImageView.class);
            target.tv_wifi_signal_strength_des = finder.findRequiredViewAsType(source, R.id.tv_wifi_signal_strength_des, "field 'tv_wifi_signal_strength_des'", TextView.class);
            view = finder.findRequiredView(source, R.id.btn_network_analysis_ok, "field 'btn_network_analysis_ok' and method 'onClick'");
            finder.castView(view, R.id.btn_network_analysis_ok, "field 'btn_network_analysis_ok'");
            target.btn_network_analysis_ok = (Button) view;
            networkAnalysisOkView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clickedView) {
                    target.onClick(clickedView);
                }
            });
            view = finder.findRequiredView(source, R.id.ly_navigate_righ_skip, "field 'ly_navigate_righ_skip' and method 'onClick'");
            // The skip area is kept as a plain View, so any view type with this id satisfies the
            // binding.
            target.ly_navigate_righ_skip = view;
            navigateRightSkipView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clickedView) {
                    target.onClick(clickedView);
                }
            });

            // The back button is bound after the others, but the order has no effect, because all
            // three listeners forward to the same onClick.
            view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
            navigateLeftView = view;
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
            // A null target means unbind already ran, so a second call throws rather than
            // repeating the cleanup.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }

            // The activity's fields are cleared before the listeners, so the activity holds no
            // view references after unbind, and its own code must not touch these fields
            // afterwards.
            target.navigateTitle = null;
            target.iv_wifi_signal_strength = null;
            target.tv_wifi_signal_strength_des = null;
            target.btn_network_analysis_ok = null;
            target.ly_navigate_righ_skip = null;

            networkAnalysisOkView.setOnClickListener(null);
            networkAnalysisOkView = null;

            navigateRightSkipView.setOnClickListener(null);
            navigateRightSkipView = null;

            navigateLeftView.setOnClickListener(null);
            navigateLeftView = null;

            this.target = null;
        }
    }
}
