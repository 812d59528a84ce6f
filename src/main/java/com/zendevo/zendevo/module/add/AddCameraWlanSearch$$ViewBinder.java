/*
 * Binds the LAN search screen of an AddCameraWlanSearch. The title, the right and refresh buttons
 * and the camera list become activity fields. Taps on list items go to onItemClick with the tapped
 * row view, and taps on refresh and back go to onClick. The binder stores the three listening
 * views itself so that unbind can remove their listeners after nulling the fields, and a second
 * unbind throws.
 */
package com.zendevo.zendevo.module.add;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xvimtech.XvimSmart.R;

public class AddCameraWlanSearch$$ViewBinder<T extends AddCameraWlanSearch> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new AddCameraWlanSearch$$ViewBinder.WlanSearchBinder<>(target, finder, source);
  }

  protected static class WlanSearchBinder<T extends AddCameraWlanSearch> implements Unbinder {
    protected T target;

    private View viewCameraSearch;

    private View viewNavigateRefresh;

    private View viewNavigateLeft;

    protected WlanSearchBinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
      // btn_navigate_right is fetched as a plain View with no listener, so the activity can only
      // show or hide it.
      target.btn_navigate_right = finder.findRequiredView(source, R.id.btn_navigate_right, "field 'btn_navigate_right'");
      // The list is both a field and an item-click source, so it is fetched untyped, checked by
      // castView and then cast to ListView.
      view = finder.findRequiredView(source, R.id.lv_camerasearch, "field 'lv_camerasearch' and method 'onItemClick'");
      finder.castView(view, R.id.lv_camerasearch, "field 'lv_camerasearch'");
      target.lv_camerasearch = (ListView) view;
      viewCameraSearch = view;
      ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
          target.onItemClick(itemView);
        }
      });
      // The refresh button is stored in the activity, which makes it visible at start, and is also
      // bound to onClick.
      view = finder.findRequiredView(source, R.id.btn_navigate_refresh, "field 'btn_navigate_refresh' and method 'onClick'");
      target.btn_navigate_refresh = view;
      viewNavigateRefresh = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      // The back button is bound for clicks only and has no matching activity field.
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
      viewNavigateLeft = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.navigate_title = null;
      target.btn_navigate_right = null;
      target.lv_camerasearch = null;
      target.btn_navigate_refresh = null;

      ((AdapterView<?>) viewCameraSearch).setOnItemClickListener(null);
      viewCameraSearch = null;
      viewNavigateRefresh.setOnClickListener(null);
      viewNavigateRefresh = null;
      viewNavigateLeft.setOnClickListener(null);
      viewNavigateLeft = null;

      this.target = null;
    }
  }
}
