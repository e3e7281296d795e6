/*
 * Shows and edits the reminder preferences. onResume copies the stored switches, the feed interval
 * in minutes, the timeout window and the timing basis from shared preferences into the views, then
 * dims and disables the rows that depend on the master switch. Each row handler toggles or picks a
 * value, writes it back at once, and updates its view, returning early while the master switch is
 * off. The timeout dialog keeps its picked start and end in two temporary fields, which the
 * time-picker callbacks update and the positive button persists. Feed intervals are converted
 * between display text and minutes by a pair of helpers that must list the same nine options.
 */
package veltarex.sollania.activities.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import veltarex.sollania.activities.settings.Components.SettingsTimeoutPeriodPickerDialogContent;
import veltarex.sollania.constants.C;
import veltarex.sollania.R;
import veltarex.sollania.sharedcomponents.datetimepicker.EndTimePicker;
import veltarex.sollania.sharedcomponents.datetimepicker.OnEndDateOrTimePickedListener;
import veltarex.sollania.sharedcomponents.datetimepicker.OnStartDateOrTimePickedListener;
import veltarex.sollania.sharedcomponents.datetimepicker.StartTimePicker;
import veltarex.sollania.utilities.LoggingUtilities;
import veltarex.sollania.utilities.StringUtilities;
import veltarex.sollania.utilities.ViewUtilities;

import java.util.ArrayList;
import java.util.Arrays;

public class SettingsRemindersActivity extends BaseSubSettingsActivity implements OnStartDateOrTimePickedListener, OnEndDateOrTimePickedListener {
    @BindView(R.id.preferences_notifications_master_switch_container)
    LinearLayout notificationsMasterSwitchContainer;
    @BindView(R.id.preferences_notifications_master_switch)
    Switch notificationsMasterSwitch;
    @BindView(R.id.preferences_notifications_sound_switch_container)
    LinearLayout notificationsSoundSwitchContainer;
    @BindView(R.id.preferences_notifications_sound_switch)
    Switch notificationsSoundSwitch;
    @BindView(R.id.preferences_notifications_timeout_period_master_switch)
    Switch notificationsTimeoutwitch;
    @BindView(R.id.preferences_notifications_led_light_switch_container)
    LinearLayout notificationsLedSwitchContainer;
    @BindView(R.id.preferences_notifications_led_light_switch)
    Switch notificationsLedSwitch;
    @BindView(R.id.preferences_notifications_feed_reminder_interval_container)
    LinearLayout feedReminderIntervalContainer;
    @BindView(R.id.preferences_notifications_timeout_period_container)
    LinearLayout notificationsTimeoutPeriodContainer;
    @BindView(R.id.preferences_notifications_timeout_master_switch_container)
    LinearLayout notificationsTimeoutMasterSwitchContainer;

    @BindView(R.id.preferences_notifications_start_counting_from)
    LinearLayout startCountingTimeFromContainer;
    @BindView(R.id.preferences_notifications_feed_reminder_interval_content)
    TextView notificationsFeedIntervalContent;
    @BindView(R.id.preferences_notifications_timeout_period_content)
    TextView notificationsTimeoutPeriodContent;
    @BindView(R.id.preferences_notifications_start_counting_from_content)
    TextView startCountingTimeFromContent;


    /**
     * Holds the timeout dialog built most recently. It is replaced each time the timeout row is
     * clicked.
     */
    protected MaterialDialog materialDialog;
    /**
     * These caption views live inside the timeout dialog's custom view and are assigned in
     * onTimeoutClick. The picker callbacks write to them, so they must be set before any time is
     * picked.
     */
    private TextView materialDialogStartTimeCaption;
    private TextView materialDialogEndTimeCaption;

    /**
     * Boxed values that stay null until onTimeoutClick loads them from preferences. The positive
     * button and the pickers unbox them, so they must be loaded before either is used.
     */
    private Long temporaryStartTime;
    private Long temporaryEndTime;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings_reminders;
    }

    /**
     * Builds an explicit intent with no extras. The caller is responsible for starting it.
     */
    public static Intent makeIntent(Context context) {
        return new Intent(context, SettingsRemindersActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The toolbar is installed as the action bar first, so the title and up-arrow calls that
        // follow apply to it.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.settings_reminders_toolbar_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    @Override
    public void onResume() {
        super.onResume();
        notificationsMasterSwitch.setChecked(sharedPreferencesUtilities.getBooleanFromPreferences("AlarmsMasterSwitch"));
        notificationsTimeoutwitch.setChecked(sharedPreferencesUtilities.getBooleanFromPreferences("AlarmsTimeoutMasterSwitch"));
        notificationsSoundSwitch.setChecked(sharedPreferencesUtilities.getBooleanFromPreferences("AlarmsSound"));
        notificationsLedSwitch.setChecked(sharedPreferencesUtilities.getBooleanFromPreferences("AlarmsLed"));
        setTimeoutContentText();
        setNotificationDependentState(notificationsMasterSwitch.isChecked());
        // The interval is stored in minutes. For example, 90 is shown as the hour-and-a-half
        // label.
        notificationsFeedIntervalContent.setText(resolveStringFromTime(getSharedPreferencesUtilities().getIntFromPreferences("TimeFeedReminders")));
        // true selects the end-of-previous-feeding text. These are the same two strings that
        // onStartCountingTimeFromClick offers and matches against.
        if (getSharedPreferencesUtilities().isUserPreferringToTimeFromEndOfFeeds()) {
            startCountingTimeFromContent.setText(context.getString(R.string.activity_settings_notification_start_timing_from_end_previous_feeding));
        }
        else {
            startCountingTimeFromContent.setText(context.getString(R.string.activity_settings_notification_start_timing_from_start_previous_feeding));
        }
    }

    /**
     * Fills the template in two passes. The first pass replaces the first placeholder with the
     * stored start time. The second pass replaces the next remaining placeholder with the stored
     * end time. Both times use the user's preferred time format.
     */
    private void setTimeoutContentText() {
        String firstStep = StringUtilities.replaceFirstBracketPlaceHolder(getString(R.string.activity_settings_notification_timeout_period_content), ViewUtilities.getTimeFormattedString(getFavouriteTimeFormat(), sharedPreferencesUtilities.getTimeoutStartTime()));
        String secondStep = StringUtilities.replaceFirstBracketPlaceHolder(firstStep, ViewUtilities.getTimeFormattedString(getFavouriteTimeFormat(), sharedPreferencesUtilities.getTimeoutEndTime()));
        notificationsTimeoutPeriodContent.setText(secondStep);
    }

    /**
     * Requires materialDialogStartTimeCaption to have been assigned by onTimeoutClick, otherwise
     * the setText call fails.
     */
    private void assignDialogStartTimeText(long startTime) {
        String startTimeLabel = ViewUtilities.getTimeFormattedString(getFavouriteTimeFormat(), startTime);
        materialDialogStartTimeCaption.setText(startTimeLabel);
    }

    private void assignDialogEndTimeText(long endTime) {
        String endTimeLabel = ViewUtilities.getTimeFormattedString(getFavouriteTimeFormat(), endTime);
        materialDialogEndTimeCaption.setText(endTimeLabel);
    }

    /**
     * A true state shows the dependent rows at full opacity and clickable. A false state shows
     * them at half opacity and unclickable. The timeout-period row also depends on the stored
     * timeout switch, so it is handled separately. The start-counting row is not changed here, and
     * its handler checks the master switch instead.
     */
    private void setNotificationDependentState(boolean state) {
        float alphaValue = state ? 1.0f : 0.5f;
        notificationsLedSwitchContainer.setAlpha(alphaValue);
        notificationsSoundSwitchContainer.setAlpha(alphaValue);
        notificationsTimeoutMasterSwitchContainer.setAlpha(alphaValue);
        feedReminderIntervalContainer.setAlpha(alphaValue);

        notificationsLedSwitchContainer.setClickable(state);
        notificationsSoundSwitchContainer.setClickable(state);
        notificationsTimeoutMasterSwitchContainer.setClickable(state);
        setTimeoutIntervalProperties(state, getSharedPreferencesUtilities().getBooleanFromPreferences("AlarmsTimeoutMasterSwitch"));
        feedReminderIntervalContainer.setClickable(state);
    }

    /**
     * The row is enabled only when both switches are on. For example, master on with timeout off
     * gives alpha 0.5 and a row that cannot be clicked.
     */
    private void setTimeoutIntervalProperties(boolean masterSwitchState, boolean timeoutSwitchState) {
        float alphaValue = (masterSwitchState && timeoutSwitchState) ? 1.0f : 0.5f;
        notificationsTimeoutPeriodContainer.setAlpha(alphaValue);
        notificationsTimeoutPeriodContainer.setClickable(masterSwitchState && timeoutSwitchState);
    }

    /**
     * Opens the timeout-window dialog. autoDismiss(false) keeps the dialog open after a button
     * press, so each button callback dismisses it explicitly. The true passed with the custom view
     * wraps it in a scroll view.
     */
    @OnClick(R.id.preferences_notifications_timeout_period_container)
    void onTimeoutClick() {
        if (masterSwitchIsDisabled()) return;

        materialDialog = new MaterialDialog.Builder(context).title(R.string.activity_settings_notification_timeout_dialog_title)
                .customView(R.layout.dialog_settings_timeout_period_root, true)
                .positiveText(R.string.dialog_note_positive_button)
                .autoDismiss(false)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .negativeText(R.string.dialog_note_negative_button)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The start is stored as picked, but the end is stored with
                        // C.TimeInMillis.DAY added. The caption below shows the picked end without
                        // that addition.
                        sharedPreferencesUtilities.writeLongToPreferences("AlarmsIgnoreStartingTime", temporaryStartTime);
                        sharedPreferencesUtilities.writeLongToPreferences("AlarmsIgnoreEndingTime", temporaryEndTime + C.TimeInMillis.DAY);

                        // The caption is rebuilt from the temporary values, filling the same two
                        // placeholders in order as setTimeoutContentText does.
                        String firstStep = StringUtilities.replaceFirstBracketPlaceHolder(getString(R.string.activity_settings_notification_timeout_period_content), ViewUtilities.getTimeFormattedString(getFavouriteTimeFormat(), temporaryStartTime));
                        String secondStep = StringUtilities.replaceFirstBracketPlaceHolder(firstStep, ViewUtilities.getTimeFormattedString(getFavouriteTimeFormat(), temporaryEndTime));
                        notificationsTimeoutPeriodContent.setText(secondStep);
                        dialog.dismiss();
                    }
                })
                .show();

        // The layout's root view must be a SettingsTimeoutPeriodPickerDialogContent, or this cast
        // throws ClassCastException.
        final SettingsTimeoutPeriodPickerDialogContent timePickerDialogContent = (SettingsTimeoutPeriodPickerDialogContent) materialDialog.getCustomView();
        // The temporaries are reloaded from preferences every time the dialog opens, so picks left
        // unsaved by the negative button are discarded.
        temporaryStartTime = sharedPreferencesUtilities.getTimeoutStartTime();
        temporaryEndTime = sharedPreferencesUtilities.getTimeoutEndTime();

        materialDialogStartTimeCaption = timePickerDialogContent.getStartTime();
        materialDialogEndTimeCaption = timePickerDialogContent.getEndTime();

        assignDialogStartTimeText(temporaryStartTime);
        assignDialogEndTimeText(temporaryEndTime);


        // This activity implements the picker listener interfaces. onStartTimePicked updates
        // temporaryStartTime and this caption.
        materialDialogStartTimeCaption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartTimePicker timePicker = StartTimePicker.newInstance(temporaryStartTime);
                timePicker.show(getSupportFragmentManager(), "TimePickerDialog");
            }
        });

        materialDialogEndTimeCaption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EndTimePicker datePicker = EndTimePicker.newInstance(temporaryEndTime);
                datePicker.show(getSupportFragmentManager(), "TimePickerDialog");
            }
        });
    }

    /**
     * Toggles the timeout switch, persists the new value, and recomputes the timeout-period row
     * using the master value read from preferences.
     */
    @OnClick(R.id.preferences_notifications_timeout_master_switch_container)
    void onNotificationsTimeoutSwitchContainer() {
        if (masterSwitchIsDisabled()) return;

        if (notificationsTimeoutwitch.isChecked()) {
            notificationsTimeoutwitch.setChecked(false);
            sharedPreferencesUtilities.writePreferences("AlarmsTimeoutMasterSwitch", false);
            setTimeoutIntervalProperties(getSharedPreferencesUtilities().getBooleanFromPreferences("AlarmsMasterSwitch"), false);
        } else {
            notificationsTimeoutwitch.setChecked(true);
            sharedPreferencesUtilities.writePreferences("AlarmsTimeoutMasterSwitch", true);
            setTimeoutIntervalProperties(getSharedPreferencesUtilities().getBooleanFromPreferences("AlarmsMasterSwitch"), true);
        }
    }

    /**
     * This handler has no master-switch guard because it is the gate itself. After the toggle,
     * every dependent row is updated from the new checked state.
     */
    @OnClick(R.id.preferences_notifications_master_switch_container)
    void onNotificationsMasterSwitchClick() {
        if (notificationsMasterSwitch.isChecked()) {
            notificationsMasterSwitch.setChecked(false);
            sharedPreferencesUtilities.writePreferences("AlarmsMasterSwitch", false);
        } else {
            notificationsMasterSwitch.setChecked(true);
            sharedPreferencesUtilities.writePreferences("AlarmsMasterSwitch", true);
        }
        setNotificationDependentState(notificationsMasterSwitch.isChecked());
    }

    @OnClick(R.id.preferences_notifications_sound_switch_container)
    void onNotificationsSoundSwitchClick() {
        // Returns without changes while the master switch is off, so rows dimmed by
        // setNotificationDependentState do nothing even if a click reaches them.
        if (masterSwitchIsDisabled()) return;

        if (notificationsSoundSwitch.isChecked()) {
            notificationsSoundSwitch.setChecked(false);
            sharedPreferencesUtilities.writePreferences("AlarmsSound", false);
        } else {
            notificationsSoundSwitch.setChecked(true);
            sharedPreferencesUtilities.writePreferences("AlarmsSound", true);
        }
    }

    /**
     * Reads the switch view, not preferences. The master handler keeps the two in step.
     */
    private boolean masterSwitchIsDisabled() {
        return !notificationsMasterSwitch.isChecked();
    }

    @OnClick(R.id.preferences_notifications_led_light_switch_container)
    void onNotificationsLedSwitchClick() {
        if (masterSwitchIsDisabled()) return;

        if (notificationsLedSwitch.isChecked()) {
            notificationsLedSwitch.setChecked(false);
            sharedPreferencesUtilities.writePreferences("AlarmsLed", false);
        } else {
            notificationsLedSwitch.setChecked(true);
            sharedPreferencesUtilities.writePreferences("AlarmsLed", true);
        }
    }

    /**
     * The options are listed as start-of-feeding, then end-of-feeding. The selection is compared
     * by text: an exact match with the start string stores false, and any other text stores true.
     * The caption then shows the chosen text, which matches what onResume would display.
     */
    @OnClick(R.id.preferences_notifications_start_counting_from)
    void onStartCountingTimeFromClick() {
        if (masterSwitchIsDisabled()) return;

        ArrayList<String> options = new ArrayList<>(Arrays.asList(context.getString(R.string.activity_settings_notification_start_timing_from_start_previous_feeding),
                context.getString(R.string.activity_settings_notification_start_timing_from_end_previous_feeding)));

        new MaterialDialog.Builder(activity).items(options)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        if (context.getString(R.string.activity_settings_notification_start_timing_from_start_previous_feeding).equals(text)) {
                            getSharedPreferencesUtilities().setUserPreferringToTimeFromEndOfFeeds(false);
                        }
                        else {
                            getSharedPreferencesUtilities().setUserPreferringToTimeFromEndOfFeeds(true);
                        }

                        startCountingTimeFromContent.setText(text);
                    }
                }).show();
    }

    /**
     * Offers nine fixed intervals. The minutes value is found by matching the chosen text in
     * resolveTimeFromString. For example, the 2-hours string and the 30-minutes string joined by a
     * space resolve to 150.
     */
    @OnClick(R.id.preferences_notifications_feed_reminder_interval_container)
    void onFeedIntervalClick() {
        if (masterSwitchIsDisabled()) return;

        ArrayList<String> options = new ArrayList<>(Arrays.asList(context.getResources().getQuantityString(R.plurals.time_minutes, 30, 30),
                context.getResources().getQuantityString(R.plurals.time_minutes, 45, 45),
                context.getResources().getQuantityString(R.plurals.time_hours, 1, 1),
                context.getResources().getString(R.string.activity_settings_notification_feed_time_between_reminders_hour_and_a_half),
                context.getResources().getQuantityString(R.plurals.time_hours, 2, 2),
                context.getResources().getQuantityString(R.plurals.time_hours, 2, 2) + " " + context.getResources().getQuantityString(R.plurals.time_minutes, 30, 30),
                context.getResources().getQuantityString(R.plurals.time_hours, 3, 3),
                context.getResources().getQuantityString(R.plurals.time_hours, 4, 4),
                context.getResources().getQuantityString(R.plurals.time_hours, 6, 6)));

        new MaterialDialog.Builder(activity).items(options)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        notificationsFeedIntervalContent.setText(text);
                        sharedPreferencesUtilities.writePreferences("TimeFeedReminders", resolveTimeFromString(text.toString()));
                    }
                }).show();
    }

    /**
     * Each option string is rebuilt and compared exactly, so this list must stay in step with the
     * options in onFeedIntervalClick. Text that matches nothing is logged as an error and resolves
     * to 60.
     */
    private int resolveTimeFromString(String timeAsString) {
        if (timeAsString.equals(context.getResources().getQuantityString(R.plurals.time_minutes, 30, 30))) {
            return 30;
        } else if (timeAsString.equals(context.getResources().getQuantityString(R.plurals.time_minutes, 45, 45))) {
            return 45;
        } else if (timeAsString.equals(context.getResources().getQuantityString(R.plurals.time_hours, 1, 1))) {
            return 60;
        } else if (timeAsString.equals(context.getResources().getString(R.string.activity_settings_notification_feed_time_between_reminders_hour_and_a_half))) {
            return 90;
        } else if (timeAsString.equals(context.getResources().getQuantityString(R.plurals.time_hours, 2, 2))) {
            return 120;
        } else if (timeAsString.equals(context.getResources().getQuantityString(R.plurals.time_hours, 2, 2) + " " + context.getResources().getQuantityString(R.plurals.time_minutes, 30, 30))) {
            return 150;
        } else if (timeAsString.equals(context.getResources().getQuantityString(R.plurals.time_hours, 3, 3))) {
            return 180;
        } else if (timeAsString.equals(context.getResources().getQuantityString(R.plurals.time_hours, 4, 4))) {
            return 240;
        } else if (timeAsString.equals(context.getResources().getQuantityString(R.plurals.time_hours, 6, 6))) {
            return 360;
        } else {
            LoggingUtilities.LogError("resolveTimeFromString", "Something bad happened!  timeAsString = " + timeAsString);
            return 60;
        }
    }

    /**
     * Converts minutes back to a label. 150 is checked first because it is not a multiple of 60
     * and is above 60, so it would otherwise fall into the hour-and-a-half branch. Traced: 240 is
     * a multiple of 60 and gives the 4-hours label, 45 is below 60 and gives the 45-minutes label,
     * and 90 reaches the final branch.
     */
    private String resolveStringFromTime(int time) {
        if (time == 150) {
            return context.getResources().getQuantityString(R.plurals.time_hours, 2, 2) + " " + context.getResources().getQuantityString(R.plurals.time_minutes, 30, 30);
        }
        else if (time % 60 == 0) {
            return context.getResources().getQuantityString(R.plurals.time_hours, time / 60 , time / 60);
        }
        else if (time < 60){
            return context.getResources().getQuantityString(R.plurals.time_minutes, time, time);
        }
        else {
            return context.getResources().getString(R.string.activity_settings_notification_feed_time_between_reminders_hour_and_a_half);
        }
    }

    /**
     * Date callbacks are part of the listener interfaces but are not used on this screen, which
     * only picks times.
     */
    @Override
    public void onStartDatePicked(long millis) { }

    @Override
    public void onEndDatePicked(long millis) { }

    /**
     * Keeps the pick in memory and refreshes the dialog caption. Nothing is written to preferences
     * until the positive button is pressed.
     */
    @Override
    public void onStartTimePicked(long millis) {
        temporaryStartTime = millis;
        assignDialogStartTimeText(temporaryStartTime);
    }

    @Override
    public void onEndTimePicked(long millis) {
        temporaryEndTime = millis;
        assignDialogEndTimeText(temporaryEndTime);
    }
}
