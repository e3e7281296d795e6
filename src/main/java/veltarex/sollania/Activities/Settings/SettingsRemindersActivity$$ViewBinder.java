/*
 * Connects the reminder-settings screen's views to the activity. bind first lets the parent binder
 * handle the base-activity views. It then looks up each view by resource id in the source, stores
 * it in the target's field after a checked cast, and gives each of the seven row containers a
 * click listener that calls the matching activity handler. The four switches and three text views
 * are stored as fields only. unbind runs the parent's unbind and then nulls all fourteen fields,
 * so bind must run before any field or handler on the target is used.
 */
package veltarex.sollania.Activities.Settings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import veltarex.sollania.AbstractClasses.BaseActivity$$ViewBinder;
import veltarex.sollania.R;

/**
 * T is bounded to SettingsRemindersActivity, so every field and handler named below can be reached
 * directly on the target.
 */
public class SettingsRemindersActivity$$ViewBinder<T extends SettingsRemindersActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // The parent binds the shared base-activity views before this screen's views are looked up.
    super.bind(finder, target, source);

    // One local is reused for every lookup. Each id is required. The quoted description names the
    // field, and the method if there is one, that the view serves, and ButterKnife uses it in the
    // error raised when the id is missing from the layout.
    View view;
    view = finder.findRequiredView(source, R.id.preferences_notifications_master_switch_container, "field 'notificationsMasterSwitchContainer' and method 'onNotificationsMasterSwitchClick'");
    target.notificationsMasterSwitchContainer = finder.castView(view, R.id.preferences_notifications_master_switch_container, "field 'notificationsMasterSwitchContainer'");
    // ButterKnife's debouncing listener filters rapid repeat clicks before it calls doClick, so a
    // quick double tap does not toggle a row twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // target is final so the anonymous listener can capture it, and the listener keeps the
        // activity reachable for as long as the view holds the listener.
        target.onNotificationsMasterSwitchClick();
      }
    });
    view = finder.findRequiredView(source, R.id.preferences_notifications_sound_switch_container, "field 'notificationsSoundSwitchContainer' and method 'onNotificationsSoundSwitchClick'");
    target.notificationsSoundSwitchContainer = finder.castView(view, R.id.preferences_notifications_sound_switch_container, "field 'notificationsSoundSwitchContainer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onNotificationsSoundSwitchClick();
      }
    });
    view = finder.findRequiredView(source, R.id.preferences_notifications_led_light_switch_container, "field 'notificationsLedSwitchContainer' and method 'onNotificationsLedSwitchClick'");
    target.notificationsLedSwitchContainer = finder.castView(view, R.id.preferences_notifications_led_light_switch_container, "field 'notificationsLedSwitchContainer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onNotificationsLedSwitchClick();
      }
    });
    view = finder.findRequiredView(source, R.id.preferences_notifications_feed_reminder_interval_container, "field 'feedReminderIntervalContainer' and method 'onFeedIntervalClick'");
    target.feedReminderIntervalContainer = finder.castView(view, R.id.preferences_notifications_feed_reminder_interval_container, "field 'feedReminderIntervalContainer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onFeedIntervalClick();
      }
    });
    view = finder.findRequiredView(source, R.id.preferences_notifications_timeout_period_container, "field 'notificationsTimeoutPeriodContainer' and method 'onTimeoutClick'");
    target.notificationsTimeoutPeriodContainer = finder.castView(view, R.id.preferences_notifications_timeout_period_container, "field 'notificationsTimeoutPeriodContainer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTimeoutClick();
      }
    });
    // This row's listener calls onNotificationsTimeoutSwitchContainer, the handler that toggles
    // the timeout switch and persists it.
    view = finder.findRequiredView(source, R.id.preferences_notifications_timeout_master_switch_container, "field 'notificationsTimeoutMasterSwitchContainer' and method 'onNotificationsTimeoutSwitchContainer'");
    target.notificationsTimeoutMasterSwitchContainer = finder.castView(view, R.id.preferences_notifications_timeout_master_switch_container, "field 'notificationsTimeoutMasterSwitchContainer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onNotificationsTimeoutSwitchContainer();
      }
    });
    // This id has no container suffix, but it is still bound to a LinearLayout field and gets a
    // click listener like the other rows.
    view = finder.findRequiredView(source, R.id.preferences_notifications_start_counting_from, "field 'startCountingTimeFromContainer' and method 'onStartCountingTimeFromClick'");
    target.startCountingTimeFromContainer = finder.castView(view, R.id.preferences_notifications_start_counting_from, "field 'startCountingTimeFromContainer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onStartCountingTimeFromClick();
      }
    });
    // From here on, views are only assigned to fields and get no listeners. The switches and
    // captions are changed by the container handlers above, not by taps on these views.
    view = finder.findRequiredView(source, R.id.preferences_notifications_master_switch, "field 'notificationsMasterSwitch'");
    target.notificationsMasterSwitch = finder.castView(view, R.id.preferences_notifications_master_switch, "field 'notificationsMasterSwitch'");
    view = finder.findRequiredView(source, R.id.preferences_notifications_sound_switch, "field 'notificationsSoundSwitch'");
    target.notificationsSoundSwitch = finder.castView(view, R.id.preferences_notifications_sound_switch, "field 'notificationsSoundSwitch'");
    // The description string spells the field exactly as it is declared on the activity.
    view = finder.findRequiredView(source, R.id.preferences_notifications_timeout_period_master_switch, "field 'notificationsTimeoutwitch'");
    target.notificationsTimeoutwitch = finder.castView(view, R.id.preferences_notifications_timeout_period_master_switch, "field 'notificationsTimeoutwitch'");
    view = finder.findRequiredView(source, R.id.preferences_notifications_led_light_switch, "field 'notificationsLedSwitch'");
    target.notificationsLedSwitch = finder.castView(view, R.id.preferences_notifications_led_light_switch, "field 'notificationsLedSwitch'");
    view = finder.findRequiredView(source, R.id.preferences_notifications_feed_reminder_interval_content, "field 'notificationsFeedIntervalContent'");
    target.notificationsFeedIntervalContent = finder.castView(view, R.id.preferences_notifications_feed_reminder_interval_content, "field 'notificationsFeedIntervalContent'");
    view = finder.findRequiredView(source, R.id.preferences_notifications_timeout_period_content, "field 'notificationsTimeoutPeriodContent'");
    target.notificationsTimeoutPeriodContent = finder.castView(view, R.id.preferences_notifications_timeout_period_content, "field 'notificationsTimeoutPeriodContent'");
    view = finder.findRequiredView(source, R.id.preferences_notifications_start_counting_from_content, "field 'startCountingTimeFromContent'");
    target.startCountingTimeFromContent = finder.castView(view, R.id.preferences_notifications_start_counting_from_content, "field 'startCountingTimeFromContent'");
  }

  /**
   * The parent's unbind runs first, then all fourteen fields set in bind are cleared. The click
   * listeners stay attached to the views and are not removed here.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.notificationsMasterSwitchContainer = null;
    target.notificationsSoundSwitchContainer = null;
    target.notificationsLedSwitchContainer = null;
    target.feedReminderIntervalContainer = null;
    target.notificationsTimeoutPeriodContainer = null;
    target.notificationsTimeoutMasterSwitchContainer = null;
    target.startCountingTimeFromContainer = null;
    target.notificationsMasterSwitch = null;
    target.notificationsSoundSwitch = null;
    target.notificationsTimeoutwitch = null;
    target.notificationsLedSwitch = null;
    target.notificationsFeedIntervalContent = null;
    target.notificationsTimeoutPeriodContent = null;
    target.startCountingTimeFromContent = null;
  }
}
