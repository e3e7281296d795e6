/*
 * Binds the reminder settings screen's views onto fields of SettingsRemindersActivity. It also
 * routes clicks on seven container rows to the activity's handler methods. The constructor first
 * lets the base binding bind its own views. It then looks up each container, casts it, stores it
 * on the activity, keeps it in a field and gives it a debouncing click listener. Last, it binds
 * the switches and text views, which get no listeners of their own. unbind reverses all of this
 * and must run only once per binding; a second call throws.
 */
package veltarex.sollania.activities.settings;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import veltarex.sollania.R;
import veltarex.sollania.base.BaseActivity_ViewBinding;

public class SettingsRemindersActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SettingsRemindersActivity target;

  /**
   * Each of these fields holds one clickable container found in the constructor, kept only so
   * unbind can remove its click listener.
   */
  private View view2131296760;
  private View view2131296762;
  private View view2131296758;
  private View view2131296755;
  private View view2131296766;
  private View view2131296765;
  private View view2131296763;

  @UiThread
  public SettingsRemindersActivity_ViewBinding(SettingsRemindersActivity target) {
    // With no root given, views are searched from the activity window's decor view, which covers
    // the whole content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsRemindersActivity_ViewBinding(final SettingsRemindersActivity target, View source) {
    // The base binding must run first so the views it owns are bound before this screen's own
    // fields.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView fails with an exception quoting this description if the id is not in the
    // layout, so a renamed id shows up at bind time rather than as a null field later.
    view = Utils.findRequiredView(source, R.id.preferences_notifications_master_switch_container, "field 'notificationsMasterSwitchContainer' and method 'onNotificationsMasterSwitchClick'");
    // castView checks that the found view really is a LinearLayout before assigning it to the
    // field.
    target.notificationsMasterSwitchContainer = Utils.castView(view, R.id.preferences_notifications_master_switch_container, "field 'notificationsMasterSwitchContainer'", LinearLayout.class);
    view2131296760 = view;
    // A debouncing listener drops a click that follows another one too quickly, so one double tap
    // does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNotificationsMasterSwitchClick();
      }
    });
    // Each of the following containers follows the same pattern: find, cast, store on the
    // activity, remember for unbind, attach a debouncing click.
    view = Utils.findRequiredView(source, R.id.preferences_notifications_sound_switch_container, "field 'notificationsSoundSwitchContainer' and method 'onNotificationsSoundSwitchClick'");
    target.notificationsSoundSwitchContainer = Utils.castView(view, R.id.preferences_notifications_sound_switch_container, "field 'notificationsSoundSwitchContainer'", LinearLayout.class);
    view2131296762 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNotificationsSoundSwitchClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.preferences_notifications_led_light_switch_container, "field 'notificationsLedSwitchContainer' and method 'onNotificationsLedSwitchClick'");
    target.notificationsLedSwitchContainer = Utils.castView(view, R.id.preferences_notifications_led_light_switch_container, "field 'notificationsLedSwitchContainer'", LinearLayout.class);
    view2131296758 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNotificationsLedSwitchClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.preferences_notifications_feed_reminder_interval_container, "field 'feedReminderIntervalContainer' and method 'onFeedIntervalClick'");
    target.feedReminderIntervalContainer = Utils.castView(view, R.id.preferences_notifications_feed_reminder_interval_container, "field 'feedReminderIntervalContainer'", LinearLayout.class);
    view2131296755 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFeedIntervalClick();
      }
    });
    // The timeout period row opens onTimeoutClick, while the separate timeout master switch row
    // below routes to onNotificationsTimeoutSwitchContainer.
    view = Utils.findRequiredView(source, R.id.preferences_notifications_timeout_period_container, "field 'notificationsTimeoutPeriodContainer' and method 'onTimeoutClick'");
    target.notificationsTimeoutPeriodContainer = Utils.castView(view, R.id.preferences_notifications_timeout_period_container, "field 'notificationsTimeoutPeriodContainer'", LinearLayout.class);
    view2131296766 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTimeoutClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.preferences_notifications_timeout_master_switch_container, "field 'notificationsTimeoutMasterSwitchContainer' and method 'onNotificationsTimeoutSwitchContainer'");
    target.notificationsTimeoutMasterSwitchContainer = Utils.castView(view, R.id.preferences_notifications_timeout_master_switch_container, "field 'notificationsTimeoutMasterSwitchContainer'", LinearLayout.class);
    view2131296765 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNotificationsTimeoutSwitchContainer();
      }
    });
    // This container's id has no _container suffix, unlike the other rows, so a layout change must
    // keep this exact id.
    view = Utils.findRequiredView(source, R.id.preferences_notifications_start_counting_from, "field 'startCountingTimeFromContainer' and method 'onStartCountingTimeFromClick'");
    target.startCountingTimeFromContainer = Utils.castView(view, R.id.preferences_notifications_start_counting_from, "field 'startCountingTimeFromContainer'", LinearLayout.class);
    view2131296763 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartCountingTimeFromClick();
      }
    });
    // The switches get no click listeners here; taps on their surrounding containers reach the
    // activity through the handlers bound above.
    target.notificationsMasterSwitch = Utils.findRequiredViewAsType(source, R.id.preferences_notifications_master_switch, "field 'notificationsMasterSwitch'", Switch.class);
    target.notificationsSoundSwitch = Utils.findRequiredViewAsType(source, R.id.preferences_notifications_sound_switch, "field 'notificationsSoundSwitch'", Switch.class);
    // This switch's id is the timeout_period_master_switch id, while its row container is bound
    // from timeout_master_switch_container.
    target.notificationsTimeoutwitch = Utils.findRequiredViewAsType(source, R.id.preferences_notifications_timeout_period_master_switch, "field 'notificationsTimeoutwitch'", Switch.class);
    target.notificationsLedSwitch = Utils.findRequiredViewAsType(source, R.id.preferences_notifications_led_light_switch, "field 'notificationsLedSwitch'", Switch.class);
    // These text views show the current values for the interval, timeout period and counting start
    // rows.
    target.notificationsFeedIntervalContent = Utils.findRequiredViewAsType(source, R.id.preferences_notifications_feed_reminder_interval_content, "field 'notificationsFeedIntervalContent'", TextView.class);
    target.notificationsTimeoutPeriodContent = Utils.findRequiredViewAsType(source, R.id.preferences_notifications_timeout_period_content, "field 'notificationsTimeoutPeriodContent'", TextView.class);
    target.startCountingTimeFromContent = Utils.findRequiredViewAsType(source, R.id.preferences_notifications_start_counting_from_content, "field 'startCountingTimeFromContent'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local before clearing the field; a null field means unbind already
    // ran, which is reported as an error.
    SettingsRemindersActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field stops the activity from holding views after it is unbound.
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

    // Listeners are removed before the views are dropped, because each listener refers to the
    // activity and would otherwise keep it reachable from the view.
    view2131296760.setOnClickListener(null);
    view2131296760 = null;
    view2131296762.setOnClickListener(null);
    view2131296762 = null;
    view2131296758.setOnClickListener(null);
    view2131296758 = null;
    view2131296755.setOnClickListener(null);
    view2131296755 = null;
    view2131296766.setOnClickListener(null);
    view2131296766 = null;
    view2131296765.setOnClickListener(null);
    view2131296765 = null;
    view2131296763.setOnClickListener(null);
    view2131296763 = null;

    // The base binding is released last, after this screen's own bindings, mirroring the
    // constructor order.
    super.unbind();
  }
}
