/*
 * Binds the reset screen's views to its activity. The constructor fills the title field and
 * attaches click listeners to the back button and the reset row, and both listeners forward to
 * onViewClicked with the clicked view. unbind later detaches everything the constructor set.
 */
package com.zendevo.zendevo.module.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xvimtech.XvimSmart.R;

/**
 * bind only builds an InnerUnbinder, and that constructor does every lookup.
 */
public class ResetDeviceActivity$$ViewBinder<T extends ResetDeviceActivity> implements ViewBinder<T> {
   @Override
   public Unbinder bind(Finder finder, T target, Object source) {
      return new InnerUnbinder<>(target, finder, source);
   }

   /**
    * Keeps the activity and the two clickable views so unbind can clear exactly what the
    * constructor set.
    */
   protected static class InnerUnbinder<T extends ResetDeviceActivity> implements Unbinder {
      protected T target;
      private View navigateLeftView;
      private View resetNowView;

      protected InnerUnbinder(final T target, Finder finder, Object source) {
         this.target = target;
         // findRequiredViewAsType throws, naming the description string, if the id is missing or
         // holds another view type.
         target.navigateTitle = (TextView)finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigateTitle'", TextView.class);
         View view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onViewClicked'");
         this.navigateLeftView = view;
         view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
               target.onViewClicked(v);
            }
         });
         view = finder.findRequiredView(source, R.id.ly_reset_now, "method 'onViewClicked'");
         this.resetNowView = view;
         // DebouncingOnClickListener drops a second tap that arrives before the first has been
         // handled, so a quick double tap on the reset row opens one dialog.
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
         // A second unbind finds target null and throws instead of clearing twice.
         if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
         } else {
            target.navigateTitle = null;
            // Removing the listeners stops views that outlive the binding from calling into the
            // activity.
            this.navigateLeftView.setOnClickListener(null);
            this.navigateLeftView = null;
            this.resetNowView.setOnClickListener(null);
            this.resetNowView = null;
            this.target = null;
         }
      }
   }
}
