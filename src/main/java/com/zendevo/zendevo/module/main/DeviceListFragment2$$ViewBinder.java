/*
 * Binds the fragment's view fields to views found by id under a layout root, and clears them
 * again. bind returns an unbinder whose constructor does every lookup. That constructor fails if a
 * required view is missing or, for typed lookups, has the wrong class. unbind sets the same twelve
 * fields back to null.
 */
package com.zendevo.zendevo.module.main;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.zendevo.common.userwidget.TitleErrorTipText;
import com.zendevo.zendevo.common.userwidget.loopbanner.LoopBanner;
import com.zendevo.zendevo.common.userwidget.pulltorefresh.PullToRefreshListView;
import com.xvimtech.XvimSmart.R;

public class DeviceListFragment2$$ViewBinder<T extends com.zendevo.zendevo.module.main.DeviceListFragment2> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The source object is only used by the lookups in the constructor, so the fields are filled
    // before this returns.
    return new BindingUnbinder<T>(target, finder, source);
  }

  /**
   * Holds the fragment between bind and unbind. A null target marks an unbinder that has already
   * been used.
   */
  protected static class BindingUnbinder<T extends com.zendevo.zendevo.module.main.DeviceListFragment2> implements Unbinder {
    protected T target;

    protected BindingUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup passes a label naming the field, for use in an error if the view is not found.
      // The two list fields bind to different ids, so the fragment gets two separate list widgets.
      target.lv_mycameras = finder.findRequiredViewAsType(source, R.id.lv_mycameras, "field 'lv_mycameras'", PullToRefreshListView.class);
      target.lv_mycameras_2 = finder.findRequiredViewAsType(source, R.id.lv_mycameras_2, "field 'lv_mycameras_2'", PullToRefreshListView.class);
      target.mListVerticalHead = finder.findRequiredViewAsType(source, R.id.head_list_vertical, "field 'mListVerticalHead'", RelativeLayout.class);
      target.mTvHeadCamera = finder.findRequiredViewAsType(source, R.id.tv_head_camera, "field 'mTvHeadCamera'", TextView.class);
      target.mTvHeadDevice = finder.findRequiredViewAsType(source, R.id.tv_head_device, "field 'mTvHeadDevice'", TextView.class);
      target.mHeadViewQuad = finder.findRequiredViewAsType(source, R.id.head_view_quad, "field 'mHeadViewQuad'", ImageView.class);
      target.tv_title_error_tip = finder.findRequiredViewAsType(source, R.id.tv_title_errortip, "field 'tv_title_error_tip'", TitleErrorTipText.class);
      target.tv_title_ad = finder.findRequiredViewAsType(source, R.id.tv_title_ad, "field 'tv_title_ad'", TitleErrorTipText.class);
      // These two views are fetched untyped because their fields are declared as plain View.
      target.status_bar_view = finder.findRequiredView(source, R.id.status_bar_view, "field 'status_bar_view'");
      target.img_navigate_switch = finder.findRequiredViewAsType(source, R.id.img_navigate_switch, "field 'img_navigate_switch'", ImageView.class);
      target.img_navigate_fosmall = finder.findRequiredView(source, R.id.img_navigate_fosmall, "field 'img_navigate_fosmall'");
      target.lb_loop_banner_ad = finder.findRequiredViewAsType(source, R.id.lb_loop_banner_ad, "field 'lb_loop_banner_ad'", LoopBanner.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Calling unbind a second time throws instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.lv_mycameras = null;
      target.lv_mycameras_2 = null;
      target.mListVerticalHead = null;
      target.mTvHeadCamera = null;
      target.mTvHeadDevice = null;
      target.mHeadViewQuad = null;
      target.tv_title_error_tip = null;
      target.tv_title_ad = null;
      target.status_bar_view = null;
      target.img_navigate_switch = null;
      target.img_navigate_fosmall = null;
      target.lb_loop_banner_ad = null;

      // Dropping the reference lets the fragment be collected, and it arms the already-cleared
      // check above.
      this.target = null;
    }
  }
}
