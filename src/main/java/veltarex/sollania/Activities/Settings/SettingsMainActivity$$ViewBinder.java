/*
 * Connects the settings screen's views and click handlers to a SettingsMainActivity instance. bind
 * runs the base binder first, then looks up each view by id in source, casts it, and stores it in
 * a field of target. Where the screen has a handler, it attaches a listener that forwards the tap
 * to the matching method on target. Some rows, such as baby details, feedback and metrics, only
 * receive a listener and are never stored. unbind runs the base binder first, then sets each
 * stored field back to null.
 */
package veltarex.sollania.Activities.Settings;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import veltarex.sollania.AbstractClasses.BaseActivity$$ViewBinder;
import veltarex.sollania.R;

/**
 * The type parameter lets one binder serve SettingsMainActivity and its subclasses. Both bind and
 * unbind call the base binder first and then handle only the views this screen adds.
 */
public class SettingsMainActivity$$ViewBinder<T extends SettingsMainActivity> extends BaseActivity$$ViewBinder<T> {
    /**
     * source is where the views are searched, finder knows how to search it, and target receives
     * the views and handles the clicks. Every lookup here is required, so a layout that lacks any
     * of these ids fails the whole bind instead of leaving a field null.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        // One local is reused for every lookup. Each listener is attached before the next lookup
        // replaces the view.
        View view;
        // The quoted description appears only in the error raised when the id is missing or the
        // view has the wrong type. castView converts the view to the field's declared type, here a
        // LinearLayout.
        view = finder.findRequiredView(source, R.id.settings_main_root_layout, "field 'rootLayout'");
        target.rootLayout = finder.castView(view, R.id.settings_main_root_layout, "field 'rootLayout'");
        view = finder.findRequiredView(source, R.id.settings_main_scrollview, "field 'scrollView'");
        target.scrollView = finder.castView(view, R.id.settings_main_scrollview, "field 'scrollView'");
        // The description names both a field and a handler because this view is stored and also
        // made clickable.
        view = finder.findRequiredView(source, R.id.settings_main_connect_facebook_container, "field 'facebookConnectContainer' and method 'onFacebookConnectClick'");
        target.facebookConnectContainer = finder.castView(view, R.id.settings_main_connect_facebook_container, "field 'facebookConnectContainer'");
        // DebouncingOnClickListener drops a click that arrives before the main thread has finished
        // with the previous debounced click, across all such listeners, so a fast double tap runs
        // the handler once. The View argument is ignored because the handlers take no parameters.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.onFacebookConnectClick();
            }
        });
        view = finder.findRequiredView(source, R.id.settings_main_connected_as_container, "field 'connectedAsContainer' and method 'onConnectedAsClick'");
        target.connectedAsContainer = finder.castView(view, R.id.settings_main_connected_as_container, "field 'connectedAsContainer'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.onConnectedAsClick();
            }
        });
        // The text views bound from here are only stored for display. Screen code fills them
        // later.
        view = finder.findRequiredView(source, R.id.settings_main_connected_as_content, "field 'connectedAsContent'");
        target.connectedAsContent = finder.castView(view, R.id.settings_main_connected_as_content, "field 'connectedAsContent'");
        view = finder.findRequiredView(source, R.id.settings_main_metrics_text, "field 'metricsText'");
        target.metricsText = finder.castView(view, R.id.settings_main_metrics_text, "field 'metricsText'");
        view = finder.findRequiredView(source, R.id.preferences_link_feedings_subtext, "field 'linkFeedingsSubtext'");
        target.linkFeedingsSubtext = finder.castView(view, R.id.preferences_link_feedings_subtext, "field 'linkFeedingsSubtext'");
        // Each preference row binds its container with a click listener and binds its switch
        // separately. The switch gets no listener of its own, and the container's handler flips it
        // from code.
        view = finder.findRequiredView(source, R.id.preferences_summary_card_master_switch_container, "field 'summaryCardMasterSwitchContainer' and method 'onSummaryCardMasterSwitchClick'");
        target.summaryCardMasterSwitchContainer = finder.castView(view, R.id.preferences_summary_card_master_switch_container, "field 'summaryCardMasterSwitchContainer'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.onSummaryCardMasterSwitchClick();
            }
        });
        view = finder.findRequiredView(source, R.id.preferences_summary_card_master_switch, "field 'summaryCardMasterSwitch'");
        target.summaryCardMasterSwitch = finder.castView(view, R.id.preferences_summary_card_master_switch, "field 'summaryCardMasterSwitch'");
        view = finder.findRequiredView(source, R.id.preferences_active_event_master_switch_container, "field 'activeEventNotificationMasterSwitchContainer' and method 'onActiveEventNotificationMasterSwitchClick'");
        target.activeEventNotificationMasterSwitchContainer = finder.castView(view, R.id.preferences_active_event_master_switch_container, "field 'activeEventNotificationMasterSwitchContainer'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.onActiveEventNotificationMasterSwitchClick();
            }
        });
        view = finder.findRequiredView(source, R.id.preferences_active_event_notifications_switch, "field 'activeEventNotificationMasterSwitch'");
        target.activeEventNotificationMasterSwitch = finder.castView(view, R.id.preferences_active_event_notifications_switch, "field 'activeEventNotificationMasterSwitch'");
        view = finder.findRequiredView(source, R.id.preferences_show_sponsored_content_container, "field 'showSponsoredContentContainer' and method 'onShowSponsoredContentClick'");
        target.showSponsoredContentContainer = finder.castView(view, R.id.preferences_show_sponsored_content_container, "field 'showSponsoredContentContainer'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.onShowSponsoredContentClick();
            }
        });
        view = finder.findRequiredView(source, R.id.preferences_show_sponsored_content_switch, "field 'showSponsoredContentSwitch'");
        target.showSponsoredContentSwitch = finder.castView(view, R.id.preferences_show_sponsored_content_switch, "field 'showSponsoredContentSwitch'");
        view = finder.findRequiredView(source, R.id.preferences_show_sync_notification_container, "field 'showSyncNotificationsContainer' and method 'onShowSyncNotificationContainerClick'");
        target.showSyncNotificationsContainer = finder.castView(view, R.id.preferences_show_sync_notification_container, "field 'showSyncNotificationsContainer'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.onShowSyncNotificationContainerClick();
            }
        });
        view = finder.findRequiredView(source, R.id.preferences_show_sync_notification_switch, "field 'showSyncNotificationsSwitch'");
        target.showSyncNotificationsSwitch = finder.castView(view, R.id.preferences_show_sync_notification_switch, "field 'showSyncNotificationsSwitch'");
        // From here on, views are only made clickable. No field is assigned, so unbind has nothing
        // to clear for them.
        view = finder.findRequiredView(source, R.id.settings_main_baby_details_container, "method 'onBabyDetailsClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.onBabyDetailsClick();
            }
        });
        view = finder.findRequiredView(source, R.id.preferences_link_feedings_container, "method 'onLinkFeedingsContainer'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.onLinkFeedingsContainer();
            }
        });
        view = finder.findRequiredView(source, R.id.settings_main_give_feedback, "method 'onFeedbackClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.onFeedbackClick();
            }
        });
        view = finder.findRequiredView(source, R.id.settings_main_visit_website_container, "method 'onVisitWebsiteClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.onVisitWebsiteClick();
            }
        });
        view = finder.findRequiredView(source, R.id.settings_main_share_baby_manager, "method 'onShareSollaNiaClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.onShareSollaNiaClick();
            }
        });
        view = finder.findRequiredView(source, R.id.settings_main_metrics_container, "method 'onMetricsContainerClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.onMetricsContainerClick();
            }
        });
        view = finder.findRequiredView(source, R.id.settings_main_reminders_container, "method 'onRemindsContainerClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.onRemindsContainerClick();
            }
        });
        // The toolbar view gets two listeners: a debounced click and a plain long click.
        view = finder.findRequiredView(source, R.id.activity_toolbar, "method 'onToolbarClick' and method 'onToolbarLongClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.onToolbarClick();
            }
        });
        // Long clicks are not debounced. The returned boolean tells Android whether the press was
        // consumed, and onToolbarLongClick returns false, so it is not.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override public boolean onLongClick(
                    View p0
            ) {
                return target.onToolbarLongClick();
            }
        });
    }

    /**
     * Clears exactly the fifteen fields assigned in bind. The listeners stay attached to their
     * views.
     */
    @Override public void unbind(T target) {
        super.unbind(target);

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
    }
}
