/*
 * Binds the ringtone screen to its activity. The constructor fills the activity's title and list
 * fields and routes back-button clicks to its argument-less onViewClicked. unbind clears both
 * fields and the listener, and throws if it is called a second time.
 */
package com.zendevo.zendevo.module.setting;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xvimtech.XvimSmart.R;

public class RingtoneActivity$$ViewBinder<T extends RingtoneActivity> implements ViewBinder<T> {
   @Override
   public Unbinder bind(Finder finder, T target, Object source) {
      // The InnerUnbinder constructor does every lookup, so a missing view fails at bind time.
      return new InnerUnbinder<>(target, finder, source);
   }

   protected static class InnerUnbinder<T extends RingtoneActivity> implements Unbinder {
      protected T target;
      private View navigateLeftView;

      protected InnerUnbinder(final T target, Finder finder, Object source) {
         this.target = target;
         target.navigateTitle = (TextView)finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigateTitle'", TextView.class);
         // The list is bound here, but its item clicks are wired by the activity itself.
         target.listview = (ListView)finder.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
         View view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onViewClicked'");
         this.navigateLeftView = view;
         view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
               // The clicked view is not passed on, because this screen has a single click target.
               target.onViewClicked();
            }
         });
      }

      @Override
      public void unbind() {
         T target = this.target;
         if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
         } else {
            target.navigateTitle = null;
            target.listview = null;
            // Detaching the listener keeps the remaining button from reaching the cleared
            // activity.
            this.navigateLeftView.setOnClickListener(null);
            this.navigateLeftView = null;
            this.target = null;
         }
      }
   }
}
