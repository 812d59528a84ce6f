/*
 * Connects CrossLineDetectionActivity to its layout through Butter Knife. bind creates a
 * ViewUnbinder, whose constructor finds each view in the source, assigns it to the matching
 * activity field, and sends back and save clicks to the activity's onViewClicked. The returned
 * Unbinder must be called once later to null those fields and remove the listeners.
 */
package com.zendevo.zendevo.module.setting;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.zendevo.common.userwidget.CrossLineDetectionView;
import com.xvimtech.XvimSmart.R;

public class CrossLineDetectionActivity$$ViewBinder<T extends CrossLineDetectionActivity> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new ViewUnbinder<>(target, finder, source);
  }

  /**
   * Keeps the target and the two clickable views so that unbind can remove the listeners it
   * installed. The activity has no fields for these two views.
   */
  protected static class ViewUnbinder<T extends CrossLineDetectionActivity> implements Unbinder {
    protected T target;

    private View saveAreaView;
    private View navigateLeftView;

    /**
     * Every lookup is a required one, so a layout that lacks one of these ids fails here rather
     * than leaving a field null.
     */
    protected ViewUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.navigateTitle = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigateTitle'", TextView.class);
      target.crossLineView = finder.findRequiredViewAsType(source, R.id.crossLine_view, "field 'crossLineView'", CrossLineDetectionView.class);
      target.crossingFromAToB = finder.findRequiredViewAsType(source, R.id.crossing_from_a_to_b, "field 'crossingFromAToB'", RadioButton.class);
      target.crossingFromBToA = finder.findRequiredViewAsType(source, R.id.crossing_from_b_to_a, "field 'crossingFromBToA'", RadioButton.class);
      target.aboveBoth = finder.findRequiredViewAsType(source, R.id.above_both, "field 'aboveBoth'", RadioButton.class);
      target.crossingFrom = finder.findRequiredViewAsType(source, R.id.crossing_from, "field 'crossingFrom'", RadioGroup.class);

      navigateLeftView = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onViewClicked'");
      // The debouncing listener collapses rapid repeated taps, so a burst does not start
      // navigation or a save several times.
      navigateLeftView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onViewClicked(view);
        }
      });

      saveAreaView = finder.findRequiredView(source, R.id.save_area, "method 'onViewClicked'");
      saveAreaView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onViewClicked(view);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws, so each binding can be released only
      // once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.navigateTitle = null;
      target.crossLineView = null;
      target.crossingFromAToB = null;
      target.crossingFromBToA = null;
      target.aboveBoth = null;
      target.crossingFrom = null;

      navigateLeftView.setOnClickListener(null);
      navigateLeftView = null;
      saveAreaView.setOnClickListener(null);
      saveAreaView = null;

      this.target = null;
    }
  }
}
