/*
 * Binds the capture screen's views and click handlers to a DeviceCaptureActivity. bind returns an
 * ActivityUnbinder, and its constructor does all the work: it looks up four views into the
 * target's fields and attaches a listener to three buttons. Each of those listeners forwards the
 * click to target.onClick. unbind reverses this by clearing the fields and listeners. Unbinding a
 * second time throws, because the target reference is gone.
 */
package com.lanrotro;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xvimtech.XvimSmart.R;

public class DeviceCaptureActivity$$ViewBinder<T extends DeviceCaptureActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new ActivityUnbinder<>(target, finder, source);
    }

    protected static class ActivityUnbinder<T extends DeviceCaptureActivity> implements Unbinder {
        /**
         * The three clickable views are kept here, not on the target, so that unbind can detach
         * their listeners.
         */
        private View lampView;
        private View albumView;
        private View navigateLeftView;
        protected T target;

        protected ActivityUnbinder(T target, Finder finder, Object source) {
            this.target = target;
            // findRequiredViewAsType fails if the id is absent or the view has another type. The
            // quoted description names the field in that failure message.
            target.iv_scan_line = finder.findRequiredViewAsType(source, R.id.iv_scan_line, "field 'iv_scan_line'", ImageView.class);
            target.mViewfinderView = finder.findRequiredViewAsType(source, R.id.viewfinder_view, "field 'mViewfinderView'", ViewfinderView.class);
            target.ll_qrcode_operate = finder.findRequiredViewAsType(source, R.id.ll_qrcode_operate, "field 'll_qrcode_operate'", LinearLayout.class);
            target.frameLayout = finder.findRequiredViewAsType(source, R.id.rim, "field 'frameLayout'", FrameLayout.class);
            this.navigateLeftView = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
            // A debouncing listener filters out rapid repeat clicks before doClick runs. All three
            // buttons share target.onClick, which picks the action by view id.
            this.navigateLeftView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            this.lampView = finder.findRequiredView(source, R.id.cb_openlamp, "method 'onClick'");
            this.lampView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            this.albumView = finder.findRequiredView(source, R.id.btn_openalbum, "method 'onClick'");
            this.albumView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
        }

        @Override
        public void unbind() {
            // A null target means unbind already ran, so the second call falls through to the
            // IllegalStateException.
            T target = this.target;
            if (target != null) {
                target.iv_scan_line = null;
                target.mViewfinderView = null;
                target.ll_qrcode_operate = null;
                target.frameLayout = null;
                // Detaching the listeners drops the anonymous classes that hold the target, before
                // the view references are cleared.
                this.navigateLeftView.setOnClickListener(null);
                this.navigateLeftView = null;
                this.lampView.setOnClickListener(null);
                this.lampView = null;
                this.albumView.setOnClickListener(null);
                this.albumView = null;
                this.target = null;
                return;
            }
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
