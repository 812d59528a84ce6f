/*
 * Binds the ring notification screen to its activity. The constructor fills the activity's title,
 * list and follow-system marker fields. It also attaches click listeners to the back button and
 * the follow-system row, and both pass the clicked view to onViewClicked so the activity can
 * switch on its id. unbind reverses this once, clearing the fields and the listeners.
 */
package com.zendevo.zendevo.module.setting;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.zendevo.common.userwidget.VariableImageView2;
import com.xvimtech.XvimSmart.R;

public class RingNotificationSettingActivity$$ViewBinder<T extends RingNotificationSettingActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // All lookups happen in the InnerUnbinder constructor, so a missing view fails at bind
        // time.
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends RingNotificationSettingActivity> implements Unbinder {
        protected T target;
        private View navigateLeftView;
        /**
         * Only the two clickable views are kept here; the bound fields live on the activity and
         * are cleared through target.
         */
        private View followSystemView;

        protected InnerUnbinder(final T target, Finder finder, Object source) {
            this.target = target;
            target.navigateTitle = (TextView) finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigateTitle'", TextView.class);
            target.listview = (ListView) finder.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
            // The view under this id must be a VariableImageView2, or the lookup throws.
            target.imageFollowSystem = (VariableImageView2) finder.findRequiredViewAsType(source, R.id.image_follow_system, "field 'imageFollowSystem'", VariableImageView2.class);
            View view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onViewClicked'");
            this.navigateLeftView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });
            // The local variable is reused for the second view, while the field keeps its own
            // reference for unbind.
            view = finder.findRequiredView(source, R.id.rl_follow_system, "method 'onViewClicked'");
            this.followSystemView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });
        }

        @Override
        public void unbind() {
            T target = this.target;
            // Calling unbind a second time throws here.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                target.navigateTitle = null;
                target.listview = null;
                // Nulling imageFollowSystem lets network callbacks that arrive after unbinding
                // detect it, since the activity checks that field for null.
                target.imageFollowSystem = null;
                this.navigateLeftView.setOnClickListener(null);
                this.navigateLeftView = null;
                this.followSystemView.setOnClickListener(null);
                this.followSystemView = null;
                this.target = null;
            }
        }
    }
}
