/*
 * Wires the intelligent-detection settings screen to its layout. The unbinder's constructor looks
 * up each required view in the source and stores it in the matching field of the target activity.
 * Where a click is wanted, it also attaches a debounced listener that forwards to the activity's
 * single onClick(View). The unbinder keeps its own reference to every view that got a listener, so
 * unbind() can null the activity's fields, detach those listeners and then drop the target. A
 * second unbind() throws, and the lookups require the layout to be present in the source already.
 */
package com.zendevo.zendevo.module.setting.alert;

import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xvimtech.XvimSmart.R;

/**
 * Holds no state of its own; each bind call returns a new unbinder that owns the references for
 * that one binding.
 */
public class IntelligentDetectionActivity$$ViewBinder<T extends com.zendevo.zendevo.module.setting.alert.IntelligentDetectionActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The constructor does every lookup at once, so when this returns each bound field of the
    // activity is set or an exception has been thrown.
    return new DetectionUnbinder<>(target, finder, source);
  }

  /**
   * Moves from bound to cleared exactly once; unbind() on an already cleared instance throws
   * instead of doing nothing.
   */
  protected static class DetectionUnbinder<T extends com.zendevo.zendevo.module.setting.alert.IntelligentDetectionActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind(); unbind() uses it both as the activity whose
     * fields it clears and as the sign that the binding is still live.
     */
    protected T target;

    /**
     * Each view* field keeps a view that got a click listener, apart from the activity's fields,
     * because unbind() nulls those first and still needs these afterwards to remove the listeners.
     */
    private View viewTbDetection;

    private View viewTbDetectionHuman;

    private View viewTbHumanRecognition;

    private View viewTbVehicleRecognition;

    private View viewLySpecifyDetectArea;

    private View viewItemTriggeredInterval;

    private View viewRlSchedule;

    private View viewItemAlarmRecordingDuration;

    private View viewTbAlarmLinkage;

    private View viewTbWhiteLightLinkage;

    private View viewItemDeviceFaceSensitivity;

    private View viewLyAlarmPushInterval;

    private View viewTbSmarttrackingconfig;

    private View viewItemFaceSensitivity;

    private View viewItemCloudFace;

    /**
     * These four views have a listener but no field on the activity, so this unbinder's reference
     * is the only way unbind() can reach them.
     */
    private View viewBtnNavigateLeft;

    private View viewItemSensitivity;

    private View viewAlarmSettingsHelpCloud;

    private View viewAlarmSettingsHelpLocal;

    /**
     * Each listener captures the final target parameter rather than this.target, so clicks keep
     * reaching the activity until that listener itself is removed.
     */
    protected DetectionUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // Reused for every view that needs both a field and a listener, since the same reference
      // goes to the activity field, the view* field and setOnClickListener.
      View view;
      // The description string only feeds the error raised when the id is not found, naming both
      // the field and the handler that needed it.
      view = finder.findRequiredView(source, R.id.tb_detection, "field 'tb_detection' and method 'onClick'");
      // Checks that the found view can be cast to the field's type and reports an error naming the
      // field if not; its return value is unused because the plain cast on the next line does the
      // assignment.
      finder.castView(view, R.id.tb_detection, "field 'tb_detection'");
      target.tb_detection = (ToggleButton) view;
      viewTbDetection = view;
      // The debouncing listener drops clicks until a re-enable posted to the main thread has run,
      // so a quick double tap reaches onClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          // A ToggleButton flips its checked state before its click listener runs, so onClick sees
          // the new state on this view.
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.tb_detection_human, "field 'tb_detection_human' and method 'onClick'");
      finder.castView(view, R.id.tb_detection_human, "field 'tb_detection_human'");
      target.tb_detection_human = (ToggleButton) view;
      viewTbDetectionHuman = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      // Views with no click handler are looked up without a listener and are not tracked by the
      // unbinder; unbind() only nulls them on the activity.
      target.rl_intelligent_human_detect = finder.findRequiredView(source, R.id.rl_intelligent_human_detect, "field 'rl_intelligent_human_detect'");
      target.ll_alert_setting = finder.findRequiredView(source, R.id.ll_alert_setting, "field 'll_alert_setting'");
      // findRequiredViewAsType does the lookup and the type check in one call, so a view of the
      // wrong class fails here with the field named in the message.
      target.tv_sensitivity = finder.findRequiredViewAsType(source, R.id.tv_sensitivity, "field 'tv_sensitivity'", TextView.class);
      target.tv_triggered_interval = finder.findRequiredViewAsType(source, R.id.tv_triggered_interval, "field 'tv_triggered_interval'", TextView.class);
      target.tv_schedule_time = finder.findRequiredViewAsType(source, R.id.tv_schedule_time, "field 'tv_schedule_time'", TextView.class);
      target.ly_motion_alarm_warning = finder.findRequiredView(source, R.id.ly_motion_alarm_warning, "field 'ly_motion_alarm_warning'");
      target.tv_detect_area = finder.findRequiredViewAsType(source, R.id.tv_detect_area, "field 'tv_detect_area'", TextView.class);
      target.rg_motion_detection = finder.findRequiredViewAsType(source, R.id.rg_motion_detection, "field 'rg_motion_detection'", RadioGroup.class);
      target.rb_intelligent_human_detect = finder.findRequiredViewAsType(source, R.id.rb_intelligent_human_detect, "field 'rb_intelligent_human_detect'", RadioButton.class);
      target.rb_intelligent_face_detect = finder.findRequiredViewAsType(source, R.id.rb_intelligent_face_detect, "field 'rb_intelligent_face_detect'", RadioButton.class);
      target.rb_intelligent_motion_detect = finder.findRequiredViewAsType(source, R.id.rb_intelligent_motion_detect, "field 'rb_intelligent_motion_detect'", RadioButton.class);
      target.ly_human_recognition = finder.findRequiredView(source, R.id.ly_human_recognition, "field 'ly_human_recognition'");
      view = finder.findRequiredView(source, R.id.tb_human_recognition, "field 'tb_human_recognition' and method 'onClick'");
      finder.castView(view, R.id.tb_human_recognition, "field 'tb_human_recognition'");
      target.tb_human_recognition = (ToggleButton) view;
      viewTbHumanRecognition = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      target.ly_vehicle_recognition = finder.findRequiredView(source, R.id.ly_vehicle_recognition, "field 'ly_vehicle_recognition'");
      view = finder.findRequiredView(source, R.id.tb_vehicle_recognition, "field 'tb_vehicle_recognition' and method 'onClick'");
      finder.castView(view, R.id.tb_vehicle_recognition, "field 'tb_vehicle_recognition'");
      target.tb_vehicle_recognition = (ToggleButton) view;
      viewTbVehicleRecognition = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      // Row views are bound as plain View, so no cast check is needed; they still get a listener
      // and a tracked reference like the toggles.
      view = finder.findRequiredView(source, R.id.ly_specify_detect_area, "field 'ly_specify_detect_area' and method 'onClick'");
      target.ly_specify_detect_area = view;
      viewLySpecifyDetectArea = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.item_triggered_interval, "field 'item_triggered_interval' and method 'onClick'");
      target.item_triggered_interval = view;
      viewItemTriggeredInterval = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.rl_schedule, "field 'rl_schedule' and method 'onClick'");
      target.rl_schedule = view;
      viewRlSchedule = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.item_alarm_recording_duration, "field 'item_alarm_recording_duration' and method 'onClick'");
      target.item_alarm_recording_duration = view;
      viewItemAlarmRecordingDuration = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      target.line = finder.findRequiredView(source, R.id.line, "field 'line'");
      target.tv_recording_duration = finder.findRequiredViewAsType(source, R.id.tv_recording_duration, "field 'tv_recording_duration'", TextView.class);
      target.ly_alarm_linkage = finder.findRequiredView(source, R.id.ly_alarm_linkage, "field 'ly_alarm_linkage'");
      view = finder.findRequiredView(source, R.id.tb_alarm_linkage, "field 'tb_alarm_linkage' and method 'onClick'");
      finder.castView(view, R.id.tb_alarm_linkage, "field 'tb_alarm_linkage'");
      target.tb_alarm_linkage = (ToggleButton) view;
      viewTbAlarmLinkage = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      target.ly_white_light_linkage = finder.findRequiredView(source, R.id.ly_white_light_linkage, "field 'ly_white_light_linkage'");
      target.tv_white_light_linkage = finder.findRequiredViewAsType(source, R.id.tv_white_light_linkage, "field 'tv_white_light_linkage'", TextView.class);
      view = finder.findRequiredView(source, R.id.tb_white_light_linkage, "field 'tb_white_light_linkage' and method 'onClick'");
      finder.castView(view, R.id.tb_white_light_linkage, "field 'tb_white_light_linkage'");
      target.tb_white_light_linkage = (ToggleButton) view;
      viewTbWhiteLightLinkage = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.item_device_face_sensitivity, "field 'item_device_face_sensitivity' and method 'onClick'");
      target.item_device_face_sensitivity = view;
      viewItemDeviceFaceSensitivity = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      target.tv_device_face_sensitivity = finder.findRequiredViewAsType(source, R.id.tv_device_face_sensitivity, "field 'tv_device_face_sensitivity'", TextView.class);
      view = finder.findRequiredView(source, R.id.ly_alarm_push_interval, "field 'ly_alarm_push_interval' and method 'onClick'");
      target.ly_alarm_push_interval = view;
      viewLyAlarmPushInterval = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      target.tv_alarm_push_interval = finder.findRequiredViewAsType(source, R.id.tv_alarm_push_interval, "field 'tv_alarm_push_interval'", TextView.class);
      target.rl_smarttrackingconfig = finder.findRequiredView(source, R.id.rl_smarttrackingconfig, "field 'rl_smarttrackingconfig'");
      view = finder.findRequiredView(source, R.id.tb_smarttrackingconfig, "field 'tb_smarttrackingconfig' and method 'onClick'");
      finder.castView(view, R.id.tb_smarttrackingconfig, "field 'tb_smarttrackingconfig'");
      target.tb_smarttrackingconfig = (ToggleButton) view;
      viewTbSmarttrackingconfig = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.item_face_sensitivity, "field 'item_face_sensitivity' and method 'onClick'");
      target.item_face_sensitivity = view;
      viewItemFaceSensitivity = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      target.tv_face_sensitivity = finder.findRequiredViewAsType(source, R.id.tv_face_sensitivity, "field 'tv_face_sensitivity'", TextView.class);
      target.tv_sensitivity_desc = finder.findRequiredViewAsType(source, R.id.tv_sensitivity_desc, "field 'tv_sensitivity_desc'", TextView.class);
      target.alarm_off_warning_signal = finder.findRequiredViewAsType(source, R.id.alarm_off_warning_signal, "field 'alarm_off_warning_signal'", TextView.class);
      target.listview = finder.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
      target.rl_cloud_intelligent_detection = finder.findRequiredView(source, R.id.rl_cloud_intelligent_detection, "field 'rl_cloud_intelligent_detection'");
      // Bound from its own id, which differs from alarm_settings_help_local; that view is bound
      // further down only for its click.
      target.rl_alarm_settings_help_local = finder.findRequiredViewAsType(source, R.id.rl_alarm_settings_help_local, "field 'rl_alarm_settings_help_local'", RelativeLayout.class);
      view = finder.findRequiredView(source, R.id.item_cloud_face, "field 'item_cloud_face' and method 'onClick'");
      target.item_cloud_face = view;
      viewItemCloudFace = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      // Views described only as "method 'onClick'" are never stored on the activity; the unbinder
      // field set next is the only reference kept.
      view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
      viewBtnNavigateLeft = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.item_sensitivity, "method 'onClick'");
      viewItemSensitivity = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.alarm_settings_help_cloud, "method 'onClick'");
      viewAlarmSettingsHelpCloud = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.alarm_settings_help_local, "method 'onClick'");
      viewAlarmSettingsHelpLocal = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }

    /**
     * Releases the binding in three steps: the activity's fields, then the 19 listeners, then the
     * target, so no listened-to view keeps a path back to the activity.
     */
    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind() already ran; throwing here stops a second call from
      // dereferencing the view* fields, which are null by then.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // After this, any later use of these fields inside the activity sees null, so the activity
      // must not touch its views once unbound.
      target.tb_detection = null;
      target.tb_detection_human = null;
      target.rl_intelligent_human_detect = null;
      target.ll_alert_setting = null;
      target.tv_sensitivity = null;
      target.tv_triggered_interval = null;
      target.tv_schedule_time = null;
      target.ly_motion_alarm_warning = null;
      target.tv_detect_area = null;
      target.rg_motion_detection = null;
      target.rb_intelligent_human_detect = null;
      target.rb_intelligent_face_detect = null;
      target.rb_intelligent_motion_detect = null;
      target.ly_human_recognition = null;
      target.tb_human_recognition = null;
      target.ly_vehicle_recognition = null;
      target.tb_vehicle_recognition = null;
      target.ly_specify_detect_area = null;
      target.item_triggered_interval = null;
      target.rl_schedule = null;
      target.item_alarm_recording_duration = null;
      target.line = null;
      target.tv_recording_duration = null;
      target.ly_alarm_linkage = null;
      target.tb_alarm_linkage = null;
      target.ly_white_light_linkage = null;
      target.tv_white_light_linkage = null;
      target.tb_white_light_linkage = null;
      target.item_device_face_sensitivity = null;
      target.tv_device_face_sensitivity = null;
      target.ly_alarm_push_interval = null;
      target.tv_alarm_push_interval = null;
      target.rl_smarttrackingconfig = null;
      target.tb_smarttrackingconfig = null;
      target.item_face_sensitivity = null;
      target.tv_face_sensitivity = null;
      target.tv_sensitivity_desc = null;
      target.alarm_off_warning_signal = null;
      target.listview = null;
      target.rl_cloud_intelligent_detection = null;
      target.rl_alarm_settings_help_local = null;
      target.item_cloud_face = null;

      // Each setOnClickListener call here needs its view* field to be non-null, which holds only
      // on the first unbind; removing the listener cuts the captured reference to the activity.
      viewTbDetection.setOnClickListener(null);
      viewTbDetection = null;
      viewTbDetectionHuman.setOnClickListener(null);
      viewTbDetectionHuman = null;
      viewTbHumanRecognition.setOnClickListener(null);
      viewTbHumanRecognition = null;
      viewTbVehicleRecognition.setOnClickListener(null);
      viewTbVehicleRecognition = null;
      viewLySpecifyDetectArea.setOnClickListener(null);
      viewLySpecifyDetectArea = null;
      viewItemTriggeredInterval.setOnClickListener(null);
      viewItemTriggeredInterval = null;
      viewRlSchedule.setOnClickListener(null);
      viewRlSchedule = null;
      viewItemAlarmRecordingDuration.setOnClickListener(null);
      viewItemAlarmRecordingDuration = null;
      viewTbAlarmLinkage.setOnClickListener(null);
      viewTbAlarmLinkage = null;
      viewTbWhiteLightLinkage.setOnClickListener(null);
      viewTbWhiteLightLinkage = null;
      viewItemDeviceFaceSensitivity.setOnClickListener(null);
      viewItemDeviceFaceSensitivity = null;
      viewLyAlarmPushInterval.setOnClickListener(null);
      viewLyAlarmPushInterval = null;
      viewTbSmarttrackingconfig.setOnClickListener(null);
      viewTbSmarttrackingconfig = null;
      viewItemFaceSensitivity.setOnClickListener(null);
      viewItemFaceSensitivity = null;
      viewItemCloudFace.setOnClickListener(null);
      viewItemCloudFace = null;
      viewBtnNavigateLeft.setOnClickListener(null);
      viewBtnNavigateLeft = null;
      viewItemSensitivity.setOnClickListener(null);
      viewItemSensitivity = null;
      viewAlarmSettingsHelpCloud.setOnClickListener(null);
      viewAlarmSettingsHelpCloud = null;
      viewAlarmSettingsHelpLocal.setOnClickListener(null);
      viewAlarmSettingsHelpLocal = null;

      // Cleared last; this null is what makes a repeated unbind() throw at the check above.
      this.target = null;
    }
  }
}
