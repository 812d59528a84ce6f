/*
 * Wires the shared live-video screen's views and handlers for ButterKnife the same way the main
 * live screen's binder does. bind creates a Binding that finds each view by id and writes it into
 * a field of the screen. It then attaches one debounced click listener to the ids in CLICK_IDS and
 * one touch listener to the ids in TOUCH_IDS, both forwarding to the screen, and unbind undoes all
 * of it once. Its field set and click set are smaller: there are no menu radio buttons,
 * night-vision, flip, mirror or rotation controls.
 */
package com.zendevo.zendevo.module.live;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.zendevo.common.userwidget.SnapLiveVideoView;
import com.zendevo.zendevo.common.userwidget.liveframe.LiveVideoFrame;
import com.zendevo.zendevo.common.userwidget.liveframe.VideoSurfaceView;
import com.zendevo.zendevo.module.live.userwidget.IVYGunCameraPTZView;
import com.zendevo.zendevo.module.live.userwidget.IVYLiveVideoPtzOperView;
import com.zendevo.zendevo.module.live.userwidget.VerticalMarqueeView;
import com.xvimtech.XvimSmart.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state of its own; each bind returns an independent Binding, and only the id arrays are
 * shared.
 */
public class IVYShareLiveVideoActivity$$ViewBinder<T extends IVYShareLiveVideoActivity> implements ViewBinder<T> {
  /**
   * Every id must be present in the layout, since each is fetched with findRequiredView.
   * btn_navigate_left and ib_full_screen_capture are wired for clicks without being stored in a
   * field. A control the screen should react to must be listed here and handled in its onClick.
   */
  private static final int[] CLICK_IDS = {
      R.id.btn_alexa_wake_up, R.id.btn_navigate_left, R.id.btn_navigate_right,
      R.id.ib_full_screen_ptz, R.id.ib_audio, R.id.ib_menu_capture,
      R.id.ib_full_screen_capture, R.id.cb_full_screen_record, R.id.cb_menu_record,
      R.id.ib_screen_stretch, R.id.btn_play, R.id.doorbell_menu_talk,
      R.id.doorbell_full_screen_talk, R.id.ib_full_screen, R.id.ib_full_screen_return};
  /**
   * The same four ids as in the main screen's binder, sent to onTouch rather than onClick. The two
   * zoom buttons have no field but must still exist in the layout.
   */
  private static final int[] TOUCH_IDS = {
      R.id.ib_menu_talk, R.id.ib_full_screen_talk, R.id.imgbtn_ptz_zoomadd,
      R.id.imgbtn_ptz_zoomreduce};

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The returned Binding is the only handle for unbinding; the caller must keep it.
    return new Binding<>(target, finder, source);
  }

  /**
   * A null target means this Binding has already been unbound.
   */
  protected static class Binding<T extends IVYShareLiveVideoActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so that unbind can detach the click listener from exactly these views.
     */
    private final List<View> clickViews = new ArrayList<>();

    /**
     * Kept for the same purpose for the touch listener.
     */
    private final List<View> touchViews = new ArrayList<>();

    /**
     * Fields are filled before any listener is attached. A missing id, or a view of another class,
     * throws at that lookup: earlier fields stay set and no listener is attached.
     */
    protected Binding(final T target, Finder finder, Object source) {
      this.target = target;

      // Looks up the view in source and casts it to the given class. The quoted text only labels
      // the failure message.
      target.live_video_frame = finder.findRequiredViewAsType(source, R.id.live_video_frame, "field 'live_video_frame'", LiveVideoFrame.class);
      target.btn_navigate_right = finder.findRequiredViewAsType(source, R.id.btn_navigate_right, "field 'btn_navigate_right'", View.class);
      target.ll_navigate_title = finder.findRequiredViewAsType(source, R.id.ll_navigate_title, "field 'll_navigate_title'", View.class);
      target.live_video_snap_view = finder.findRequiredViewAsType(source, R.id.live_video_snap_view, "field 'live_video_snap_view'", SnapLiveVideoView.class);
      target.navigate_title = finder.findRequiredViewAsType(source, R.id.navigate_title, "field 'navigate_title'", TextView.class);
      target.imgv_loading = finder.findRequiredViewAsType(source, R.id.imgv_loading, "field 'imgv_loading'", ImageView.class);
      target.tv_connect_error_describe = finder.findRequiredViewAsType(source, R.id.tv_connect_error_describe, "field 'tv_connect_error_describe'", TextView.class);
      target.uv_connecting_describe = finder.findRequiredViewAsType(source, R.id.uv_connecting_describe, "field 'uv_connecting_describe'", VerticalMarqueeView.class);
      target.imgv_conn_fail = finder.findRequiredViewAsType(source, R.id.imgv_conn_fail, "field 'imgv_conn_fail'", ImageView.class);
      target.rl_live_video_oper_layout = finder.findRequiredViewAsType(source, R.id.rl_live_video_oper_layout, "field 'rl_live_video_oper_layout'", RelativeLayout.class);
      target.ib_screen_stretch = finder.findRequiredViewAsType(source, R.id.ib_screen_stretch, "field 'ib_screen_stretch'", ImageButton.class);
      target.ib_audio = finder.findRequiredViewAsType(source, R.id.ib_audio, "field 'ib_audio'", ImageView.class);
      target.iv_net_flow_speed = finder.findRequiredViewAsType(source, R.id.iv_net_flow_speed, "field 'iv_net_flow_speed'", TextView.class);
      target.ly_menu_talk = finder.findRequiredViewAsType(source, R.id.ly_menu_talk, "field 'ly_menu_talk'", View.class);
      target.ly_doorbell_menu_talk = finder.findRequiredViewAsType(source, R.id.ly_doorbell_menu_talk, "field 'ly_doorbell_menu_talk'", View.class);
      target.doorbell_menu_talk = finder.findRequiredViewAsType(source, R.id.doorbell_menu_talk, "field 'doorbell_menu_talk'", ImageView.class);
      target.doorbell_full_screen_talk = finder.findRequiredViewAsType(source, R.id.doorbell_full_screen_talk, "field 'doorbell_full_screen_talk'", ImageButton.class);
      target.ib_menu_talk = finder.findRequiredViewAsType(source, R.id.ib_menu_talk, "field 'ib_menu_talk'", ImageView.class);
      target.ib_full_screen_talk = finder.findRequiredViewAsType(source, R.id.ib_full_screen_talk, "field 'ib_full_screen_talk'", ImageButton.class);
      target.ib_menu_capture = finder.findRequiredViewAsType(source, R.id.ib_menu_capture, "field 'ib_menu_capture'", ImageView.class);
      target.cb_menu_record = finder.findRequiredViewAsType(source, R.id.cb_menu_record, "field 'cb_menu_record'", CheckBox.class);
      target.cb_full_screen_record = finder.findRequiredViewAsType(source, R.id.cb_full_screen_record, "field 'cb_full_screen_record'", CheckBox.class);
      target.ib_full_screen = finder.findRequiredViewAsType(source, R.id.ib_full_screen, "field 'ib_full_screen'", ImageView.class);
      target.ib_full_screen_ptz = finder.findRequiredViewAsType(source, R.id.ib_full_screen_ptz, "field 'ib_full_screen_ptz'", ImageButton.class);
      target.ib_full_screen_return = finder.findRequiredViewAsType(source, R.id.ib_full_screen_return, "field 'ib_full_screen_return'", ImageButton.class);
      target.live_video_fragment = finder.findRequiredViewAsType(source, R.id.live_video_fragment, "field 'live_video_fragment'", FrameLayout.class);
      target.live_full_screen_ptz_view = finder.findRequiredViewAsType(source, R.id.live_full_screen_ptz_view, "field 'live_full_screen_ptz_view'", IVYLiveVideoPtzOperView.class);
      target.live_gun_full_screen_ptz_view = finder.findRequiredViewAsType(source, R.id.live_gun_full_screen_ptz_view, "field 'live_gun_full_screen_ptz_view'", IVYGunCameraPTZView.class);
      target.fl_loading = finder.findRequiredViewAsType(source, R.id.fl_loading, "field 'fl_loading'", LinearLayout.class);
      target.live_video_frame_parent = finder.findRequiredViewAsType(source, R.id.live_video_frame_parent, "field 'live_video_frame_parent'", FrameLayout.class);
      target.ll_full_screen_func_menu = finder.findRequiredViewAsType(source, R.id.ll_full_screen_func_menu, "field 'll_full_screen_func_menu'", LinearLayout.class);
      target.ll_live_video_menu_layout = finder.findRequiredViewAsType(source, R.id.ll_live_video_menu_layout, "field 'll_live_video_menu_layout'", LinearLayout.class);
      target.live_full_screen_zoom = finder.findRequiredViewAsType(source, R.id.live_full_screen_zoom, "field 'live_full_screen_zoom'", FrameLayout.class);
      target.rl_recording_detail = finder.findRequiredViewAsType(source, R.id.rl_recording_detail, "field 'rl_recording_detail'", RelativeLayout.class);
      target.iv_recording_status = finder.findRequiredViewAsType(source, R.id.iv_recording_status, "field 'iv_recording_status'", ImageView.class);
      target.iv_recording_time = finder.findRequiredViewAsType(source, R.id.iv_recording_time, "field 'iv_recording_time'", Chronometer.class);
      target.iv_swipe_up = finder.findRequiredViewAsType(source, R.id.iv_swipe_up, "field 'iv_swipe_up'", ImageView.class);
      target.iv_swipe_down = finder.findRequiredViewAsType(source, R.id.iv_swipe_down, "field 'iv_swipe_down'", ImageView.class);
      target.iv_swipe_left = finder.findRequiredViewAsType(source, R.id.iv_swipe_left, "field 'iv_swipe_left'", ImageView.class);
      target.iv_swipe_right = finder.findRequiredViewAsType(source, R.id.iv_swipe_right, "field 'iv_swipe_right'", ImageView.class);
      target.ll_talk_indicator = finder.findRequiredViewAsType(source, R.id.ll_talk_indicator, "field 'll_talk_indicator'", LinearLayout.class);
      target.iv_talk_indicator = finder.findRequiredViewAsType(source, R.id.iv_talk_indicator, "field 'iv_talk_indicator'", ImageView.class);
      target.btn_play = finder.findRequiredViewAsType(source, R.id.btn_play, "field 'btn_play'", Button.class);
      target.live_surface_view = finder.findRequiredViewAsType(source, R.id.live_surface_view, "field 'live_surface_view'", VideoSurfaceView.class);
      target.ly_wifi_only = finder.findRequiredViewAsType(source, R.id.ly_wifi_only, "field 'ly_wifi_only'", LinearLayout.class);
      // Any View is accepted here, unlike the main screen's binder, which requires a LinearLayout
      // for this id.
      target.ll_alexa_wake_up = finder.findRequiredViewAsType(source, R.id.ll_alexa_wake_up, "field 'll_alexa_wake_up'", View.class);

      // One debouncing listener serves every clickable view; the touch views share one too.
      DebouncingOnClickListener click = new DebouncingOnClickListener() {
        // Only clicks that pass ButterKnife's shared debounce reach this, so a second tap in the
        // same main-thread frame, on any bound view, is dropped.
        @Override
        public void doClick(View p0) {
          // One onClick method serves all the click ids, so the screen has to branch on the view
          // it receives.
          target.onClick(p0);
        }
      };
      // Looks up every id even when a field already holds that view, because the two sets differ.
      for (int id : CLICK_IDS) {
        View view = finder.findRequiredView(source, id, "method 'onClick'");
        // Replaces any click listener the view had before binding.
        view.setOnClickListener(click);
        clickViews.add(view);
      }
      // Touch events are not debounced.
      View.OnTouchListener touch = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View p0, MotionEvent p1) {
          // Returning true consumes the event and skips the view's own touch and click handling;
          // returning false leaves the event to the view.
          return target.onTouch(p0, p1);
        }
      };
      for (int id : TOUCH_IDS) {
        View view = finder.findRequiredView(source, id, "method 'onTouch'");
        view.setOnTouchListener(touch);
        touchViews.add(view);
      }
    }

    /**
     * Must run exactly once, after bind.
     */
    @Override
    public void unbind() {
      T target = this.target;
      // Guards against a second call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Every field set in the constructor is nulled here. A newly bound field also needs its own
      // line in this method.
      target.live_video_frame = null;
      target.btn_navigate_right = null;
      target.ll_navigate_title = null;
      target.live_video_snap_view = null;
      target.navigate_title = null;
      target.imgv_loading = null;
      target.tv_connect_error_describe = null;
      target.uv_connecting_describe = null;
      target.imgv_conn_fail = null;
      target.rl_live_video_oper_layout = null;
      target.ib_screen_stretch = null;
      target.ib_audio = null;
      target.iv_net_flow_speed = null;
      target.ly_menu_talk = null;
      target.ly_doorbell_menu_talk = null;
      target.doorbell_menu_talk = null;
      target.doorbell_full_screen_talk = null;
      target.ib_menu_talk = null;
      target.ib_full_screen_talk = null;
      target.ib_menu_capture = null;
      target.cb_menu_record = null;
      target.cb_full_screen_record = null;
      target.ib_full_screen = null;
      target.ib_full_screen_ptz = null;
      target.ib_full_screen_return = null;
      target.live_video_fragment = null;
      target.live_full_screen_ptz_view = null;
      target.live_gun_full_screen_ptz_view = null;
      target.fl_loading = null;
      target.live_video_frame_parent = null;
      target.ll_full_screen_func_menu = null;
      target.ll_live_video_menu_layout = null;
      target.live_full_screen_zoom = null;
      target.rl_recording_detail = null;
      target.iv_recording_status = null;
      target.iv_recording_time = null;
      target.iv_swipe_up = null;
      target.iv_swipe_down = null;
      target.iv_swipe_left = null;
      target.iv_swipe_right = null;
      target.ll_talk_indicator = null;
      target.iv_talk_indicator = null;
      target.btn_play = null;
      target.live_surface_view = null;
      target.ly_wifi_only = null;
      target.ll_alexa_wake_up = null;

      // Listeners are detached through the saved lists rather than the fields, so nulling the
      // fields first has no effect on this step.
      for (View view : clickViews) {
        view.setOnClickListener(null);
      }
      for (View view : touchViews) {
        view.setOnTouchListener(null);
      }
      // Drops this Binding's references to the views.
      clickViews.clear();
      touchViews.clear();

      // Nulling target last both releases the screen and makes a later unbind throw.
      this.target = null;
    }
  }
}
