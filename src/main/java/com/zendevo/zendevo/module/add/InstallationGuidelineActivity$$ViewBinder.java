/*
 * Connects the installation guide screen's layout views to the activity's fields, sends four
 * clickable views to its onClick method, and undoes that wiring on demand. bind builds a
 * BoundInstallationViews holder whose constructor does every lookup, and that holder is the
 * returned Unbinder. The holder keeps its own references to the clickable views so that unbind can
 * detach their listeners after the activity's fields are cleared. unbind may run only once per
 * bind.
 */
package com.zendevo.zendevo.module.add;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xvimtech.XvimSmart.R;

/**
 * Used when ButterKnife.bind is called on InstallationGuidelineActivity or a subclass. Each call
 * creates a fresh holder, so each binding has its own unbind.
 */
public class InstallationGuidelineActivity$$ViewBinder<T extends InstallationGuidelineActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new InstallationGuidelineActivity$$ViewBinder.BoundInstallationViews<>(target, finder, source);
  }

  protected static class BoundInstallationViews<T extends InstallationGuidelineActivity> implements Unbinder {
    protected T target;

    /**
     * The four views that carry listeners are held here rather than read back from the target. Two
     * of them have no target field, and unbind nulls the target's fields before it detaches
     * listeners.
     */
    private View forwardInstallationView;

    private View invertedInstallationView;

    private View navigateLeftView;

    private View installationGuidelineView;

    protected BoundInstallationViews(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // Each findRequired call throws, with a message naming the quoted field or method, when the
      // id is absent from source. A layout missing any of these ids fails here rather than later
      // with a null field.
      target.navigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigateTitle'", TextView.class);
      view = finder.findRequiredView(source, R.id.fl_forward_installation, "field 'fl_forward_installation' and method 'onClick'");
      target.fl_forward_installation = view;
      forwardInstallationView = view;
      // The debouncing listener ignores taps that arrive in quick succession, so a rapid double
      // tap reaches onClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.fl_inverted_installation, "field 'fl_inverted_installation' and method 'onClick'");
      target.fl_inverted_installation = view;
      invertedInstallationView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.iv_forward_installation_check = finder.findRequiredViewAsType(source, R.id.iv_forward_installation_check, "field 'iv_forward_installation_check'", ImageView.class);
      target.iv_inverted_installation_check = finder.findRequiredViewAsType(source, R.id.iv_inverted_installation_check, "field 'iv_inverted_installation_check'", ImageView.class);
      // The back and confirm buttons get only a click handler, since the activity has no field for
      // them.
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
      navigateLeftView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_installation_guideline, "method 'onClick'");
      installationGuidelineView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind on the same holder throws, because the first one sets target to null at
      // its end.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.navigateTitle = null;
      target.fl_forward_installation = null;
      target.fl_inverted_installation = null;
      target.iv_forward_installation_check = null;
      target.iv_inverted_installation_check = null;

      // Removing the listeners drops the anonymous listeners' references to target, so the views
      // no longer keep the activity reachable through them.
      forwardInstallationView.setOnClickListener(null);
      forwardInstallationView = null;
      invertedInstallationView.setOnClickListener(null);
      invertedInstallationView = null;
      navigateLeftView.setOnClickListener(null);
      navigateLeftView = null;
      installationGuidelineView.setOnClickListener(null);
      installationGuidelineView = null;

      this.target = null;
    }
  }
}
