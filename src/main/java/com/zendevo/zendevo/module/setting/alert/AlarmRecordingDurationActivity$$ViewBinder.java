/*
 * Wires the alarm recording duration screen's four duration radio buttons and its back button to
 * the activity. bind hands the activity and a view lookup to ViewUnbinder, whose constructor finds
 * each view, stores the radio buttons into the activity's fields and routes every click to the
 * activity's onClick. The unbinder keeps its own reference to each clicked view so that unbind can
 * later clear the activity fields and detach every listener. A second unbind call fails.
 */
package com.zendevo.zendevo.module.setting.alert;

import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xvimtech.XvimSmart.R;

public class AlarmRecordingDurationActivity$$ViewBinder<T extends AlarmRecordingDurationActivity>
  implements ViewBinder<T>
{
  /**
   * All binding happens in the returned unbinder's constructor; the caller keeps the Unbinder so
   * the views can be released later.
   */
  public Unbinder bind(Finder finder, T target, Object source)
  {
    return new ViewUnbinder(target, finder, source);
  }
  
  protected static class ViewUnbinder<T extends AlarmRecordingDurationActivity>
    implements Unbinder
  {
    /**
     * Set at construction and nulled by unbind; a null value marks the bindings as already
     * cleared.
     */
    protected T target;
    /**
     * Kept only so unbind can remove the click listener from this view; the same holds for the
     * other view fields below.
     */
    private View viewSecs10;
    private View viewSecs30;
    private View viewSecs60;
    private View viewSecs120;
    private View viewNavigateLeft;
    
    protected ViewUnbinder(final T activity, Finder finder, Object source)
    {
      target = activity;
      // findRequiredView fails when the id is absent from source, so the layout must contain all
      // five of these views; the description string names the field and method for that error.
      View view = finder.findRequiredView(source, R.id.rb_secs_10, "field 'rb_secs_10' and method 'onClick'");
      finder.castView(view, R.id.rb_secs_10, "field 'rb_secs_10'");
      activity.rb_secs_10 = ((RadioButton)view);
      viewSecs10 = view;
      // The debouncing listener drops repeated clicks that arrive before the first has been
      // handled, so a double tap triggers at most one onClick and one save.
      view.setOnClickListener(new DebouncingOnClickListener()
      {
        public void doClick(View v)
        {
          activity.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.rb_secs_30, "field 'rb_secs_30' and method 'onClick'");
      finder.castView(view, R.id.rb_secs_30, "field 'rb_secs_30'");
      activity.rb_secs_30 = ((RadioButton)view);
      viewSecs30 = view;
      view.setOnClickListener(new DebouncingOnClickListener()
      {
        public void doClick(View v)
        {
          activity.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.rb_secs_60, "field 'rb_secs_60' and method 'onClick'");
      finder.castView(view, R.id.rb_secs_60, "field 'rb_secs_60'");
      activity.rb_secs_60 = ((RadioButton)view);
      viewSecs60 = view;
      view.setOnClickListener(new DebouncingOnClickListener()
      {
        public void doClick(View v)
        {
          activity.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.rb_secs_120, "field 'rb_secs_120' and method 'onClick'");
      finder.castView(view, R.id.rb_secs_120, "field 'rb_secs_120'");
      activity.rb_secs_120 = ((RadioButton)view);
      viewSecs120 = view;
      view.setOnClickListener(new DebouncingOnClickListener()
      {
        public void doClick(View v)
        {
          activity.onClick(v);
        }
      });
      // The back button has no activity field, only the click handler, so unbind detaches its
      // listener but nulls no field for it.
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
      viewNavigateLeft = view;
      view.setOnClickListener(new DebouncingOnClickListener()
      {
        public void doClick(View v)
        {
          activity.onClick(v);
        }
      });
    }
    
    public void unbind()
    {
      AlarmRecordingDurationActivity boundTarget = target;
      if (boundTarget != null)
      {
        boundTarget.rb_secs_10 = null;
        boundTarget.rb_secs_30 = null;
        boundTarget.rb_secs_60 = null;
        boundTarget.rb_secs_120 = null;
        viewSecs10.setOnClickListener(null);
        viewSecs10 = null;
        viewSecs30.setOnClickListener(null);
        viewSecs30 = null;
        viewSecs60.setOnClickListener(null);
        viewSecs60 = null;
        viewSecs120.setOnClickListener(null);
        viewSecs120 = null;
        viewNavigateLeft.setOnClickListener(null);
        viewNavigateLeft = null;
        target = null;
        return;
      }
      // Reached when target is already null, that is on a second unbind call.
      throw new IllegalStateException("Bindings already cleared.");
    }
  }
}
