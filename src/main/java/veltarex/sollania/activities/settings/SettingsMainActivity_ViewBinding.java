/*
 * Binds the settings screen's layout to a SettingsMainActivity with ButterKnife. The constructor
 * looks up each required view under a root view, writes the typed ones into the activity's fields,
 * and attaches click handlers that forward to the activity's methods. Clickable views are also
 * kept in this object's own fields so that unbind can later detach their listeners. The
 * constructor can only succeed once the activity's layout is in place. Unbind clears the activity
 * fields, then the listeners, then the base class's bindings, and it may be called only once.
 */
package veltarex.sollania.activities.settings;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import veltarex.sollania.R;
import veltarex.sollania.base.BaseActivity_ViewBinding;

public class SettingsMainActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * The activity being bound. Unbind sets it to null, which is how a repeated unbind is detected.
   */
  private SettingsMainActivity target;

  /**
   * Each of these holds a view that received a click listener, kept only so unbind can remove that
   * listener. Views bound purely as activity fields are not stored here.
   */
  private View facebookConnectContainerView;
  private View connectedAsContainerView;
  private View summaryCardMasterSwitchContainerView;
  private View activeEventNotificationMasterSwitchContainerView;
  private View showSponsoredContentContainerView;
  private View showSyncNotificationsContainerView;
  private View babyDetailsContainerView;
  private View linkFeedingsContainerView;
  private View giveFeedbackView;
  private View visitWebsiteContainerView;
  private View shareSollaNiaView;
  private View metricsContainerView;
  private View remindersContainerView;
  private View toolbarView;

  @UiThread
  public SettingsMainActivity_ViewBinding(SettingsMainActivity target) {
    // Searches the activity's whole window from its decor view, so every bound id must be
    // somewhere in the content the activity has already set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsMainActivity_ViewBinding(final SettingsMainActivity target, View source) {
    // The base class receives the same target and source before any settings view is looked up.
    super(target, source);

    this.target = target;

    // Reused for each clickable view. The view is found once, optionally cast into an activity
    // field, stored in a member field and given a listener.
    View view;
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.settings_main_root_layout, "field 'rootLayout'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.settings_main_scrollview, "field 'scrollView'", ScrollView.class);
    // The description string names both the field and the method, so if the id is absent from
    // source the ButterKnife error says which binding failed.
    view = Utils.findRequiredView(source, R.id.settings_main_connect_facebook_container, "field 'facebookConnectContainer' and method 'onFacebookConnectClick'");
    // castView checks that the view found above is a LinearLayout before assigning it. A layout
    // change to the view's type therefore fails here rather than later inside the activity.
    target.facebookConnectContainer = Utils.castView(view, R.id.settings_main_connect_facebook_container, "field 'facebookConnectContainer'", LinearLayout.class);
    facebookConnectContainerView = view;
    // DebouncingOnClickListener drops clicks that arrive right after one has been handled, so a
    // quick double tap triggers onFacebookConnectClick once. The clicked view passed to doClick is
    // ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFacebookConnectClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_main_connected_as_container, "field 'connectedAsContainer' and method 'onConnectedAsClick'");
    target.connectedAsContainer = Utils.castView(view, R.id.settings_main_connected_as_container, "field 'connectedAsContainer'", LinearLayout.class);
    connectedAsContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConnectedAsClick();
      }
    });
    // Plain display views with no handler are only assigned to the activity, so this object keeps
    // no reference to them.
    target.connectedAsContent = Utils.findRequiredViewAsType(source, R.id.settings_main_connected_as_content, "field 'connectedAsContent'", TextView.class);
    target.metricsText = Utils.findRequiredViewAsType(source, R.id.settings_main_metrics_text, "field 'metricsText'", TextView.class);
    target.linkFeedingsSubtext = Utils.findRequiredViewAsType(source, R.id.preferences_link_feedings_subtext, "field 'linkFeedingsSubtext'", TextView.class);
    // Each preference row follows the same pairing: the container takes the click, and a separate
    // Switch inside it is bound as its own field, giving the activity both the row and its switch.
    view = Utils.findRequiredView(source, R.id.preferences_summary_card_master_switch_container, "field 'summaryCardMasterSwitchContainer' and method 'onSummaryCardMasterSwitchClick'");
    target.summaryCardMasterSwitchContainer = Utils.castView(view, R.id.preferences_summary_card_master_switch_container, "field 'summaryCardMasterSwitchContainer'", LinearLayout.class);
    summaryCardMasterSwitchContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSummaryCardMasterSwitchClick();
      }
    });
    target.summaryCardMasterSwitch = Utils.findRequiredViewAsType(source, R.id.preferences_summary_card_master_switch, "field 'summaryCardMasterSwitch'", Switch.class);
    view = Utils.findRequiredView(source, R.id.preferences_active_event_master_switch_container, "field 'activeEventNotificationMasterSwitchContainer' and method 'onActiveEventNotificationMasterSwitchClick'");
    target.activeEventNotificationMasterSwitchContainer = Utils.castView(view, R.id.preferences_active_event_master_switch_container, "field 'activeEventNotificationMasterSwitchContainer'", LinearLayout.class);
    activeEventNotificationMasterSwitchContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActiveEventNotificationMasterSwitchClick();
      }
    });
    target.activeEventNotificationMasterSwitch = Utils.findRequiredViewAsType(source, R.id.preferences_active_event_notifications_switch, "field 'activeEventNotificationMasterSwitch'", Switch.class);
    view = Utils.findRequiredView(source, R.id.preferences_show_sponsored_content_container, "field 'showSponsoredContentContainer' and method 'onShowSponsoredContentClick'");
    target.showSponsoredContentContainer = Utils.castView(view, R.id.preferences_show_sponsored_content_container, "field 'showSponsoredContentContainer'", LinearLayout.class);
    showSponsoredContentContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowSponsoredContentClick();
      }
    });
    target.showSponsoredContentSwitch = Utils.findRequiredViewAsType(source, R.id.preferences_show_sponsored_content_switch, "field 'showSponsoredContentSwitch'", Switch.class);
    view = Utils.findRequiredView(source, R.id.preferences_show_sync_notification_container, "field 'showSyncNotificationsContainer' and method 'onShowSyncNotificationContainerClick'");
    target.showSyncNotificationsContainer = Utils.castView(view, R.id.preferences_show_sync_notification_container, "field 'showSyncNotificationsContainer'", LinearLayout.class);
    showSyncNotificationsContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowSyncNotificationContainerClick();
      }
    });
    target.showSyncNotificationsSwitch = Utils.findRequiredViewAsType(source, R.id.preferences_show_sync_notification_switch, "field 'showSyncNotificationsSwitch'", Switch.class);
    // Rows bound by method only get no activity field. This member reference is the sole handle
    // unbind uses to clear the listener.
    view = Utils.findRequiredView(source, R.id.settings_main_baby_details_container, "method 'onBabyDetailsClick'");
    babyDetailsContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBabyDetailsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.preferences_link_feedings_container, "method 'onLinkFeedingsContainer'");
    linkFeedingsContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLinkFeedingsContainer();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_main_give_feedback, "method 'onFeedbackClick'");
    giveFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFeedbackClick();
      }
    });
    // The remaining rows down to the toolbar follow the same find, store and listen sequence with
    // no cast into the activity.
    view = Utils.findRequiredView(source, R.id.settings_main_visit_website_container, "method 'onVisitWebsiteClick'");
    visitWebsiteContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVisitWebsiteClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_main_share_baby_manager, "method 'onShareSollaNiaClick'");
    shareSollaNiaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareSollaNiaClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_main_metrics_container, "method 'onMetricsContainerClick'");
    metricsContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMetricsContainerClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_main_reminders_container, "method 'onRemindsContainerClick'");
    remindersContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRemindsContainerClick();
      }
    });
    // The toolbar gets two handlers on one view, so unbind has to remove both.
    view = Utils.findRequiredView(source, R.id.activity_toolbar, "method 'onToolbarClick' and method 'onToolbarLongClick'");
    toolbarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolbarClick();
      }
    });
    // Not debounced. The boolean from onToolbarLongClick is returned to Android, where true marks
    // the long press as consumed and suppresses the ordinary click that would otherwise follow on
    // release.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onToolbarLongClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local so the field can be cleared before cleanup begins. A second call finds
    // null and throws instead of touching the views again.
    SettingsMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's view fields means the activity no longer holds these views after
    // unbind.
    target.rootLayout = null;
    target.scrollView = null;
    target.facebookConnectContainer = null;
    target.connectedAsContainer = null;
    target.connectedAsContent = null;
    target.metricsText = null;
    target.linkFeedingsSubtext = null;
    target.summaryCardMasterSwitchContainer = null;
    target.summaryCardMasterSwitch = null;
    target.activeEventNotificationMasterSwitchContainer = null;
    target.activeEventNotificationMasterSwitch = null;
    target.showSponsoredContentContainer = null;
    target.showSponsoredContentSwitch = null;
    target.showSyncNotificationsContainer = null;
    target.showSyncNotificationsSwitch = null;

    // Removing each listener detaches the anonymous listener, which reaches the activity through
    // target, from a view that may still be referenced elsewhere.
    facebookConnectContainerView.setOnClickListener(null);
    facebookConnectContainerView = null;
    connectedAsContainerView.setOnClickListener(null);
    connectedAsContainerView = null;
    summaryCardMasterSwitchContainerView.setOnClickListener(null);
    summaryCardMasterSwitchContainerView = null;
    activeEventNotificationMasterSwitchContainerView.setOnClickListener(null);
    activeEventNotificationMasterSwitchContainerView = null;
    showSponsoredContentContainerView.setOnClickListener(null);
    showSponsoredContentContainerView = null;
    showSyncNotificationsContainerView.setOnClickListener(null);
    showSyncNotificationsContainerView = null;
    babyDetailsContainerView.setOnClickListener(null);
    babyDetailsContainerView = null;
    linkFeedingsContainerView.setOnClickListener(null);
    linkFeedingsContainerView = null;
    giveFeedbackView.setOnClickListener(null);
    giveFeedbackView = null;
    visitWebsiteContainerView.setOnClickListener(null);
    visitWebsiteContainerView = null;
    shareSollaNiaView.setOnClickListener(null);
    shareSollaNiaView = null;
    metricsContainerView.setOnClickListener(null);
    metricsContainerView = null;
    remindersContainerView.setOnClickListener(null);
    remindersContainerView = null;
    // Both the click listener and the long-click listener set on the toolbar are cleared before
    // the reference is dropped.
    toolbarView.setOnClickListener(null);
    toolbarView.setOnLongClickListener(null);
    toolbarView = null;

    // Runs after this class has finished its own cleanup, so the base class's bindings are
    // released last.
    super.unbind();
  }
}
