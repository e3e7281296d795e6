/*
 * Shows long-duration Snackbar notices on a given view for sleep, feed, pumping, bottle, solids,
 * note and date/time edits, taking each message from string resources. Most methods go through
 * displaySnackbar, which adds a trailing period and shows the bar at once. The sleep-ended message
 * instead puts the formatted duration into its "{}" placeholder and gets no period.
 * displayFeedPausedSnackbar only builds the bar and returns it. Durations are cut to whole minutes
 * and then worded by TimeUtilities.
 */
package veltarex.sollania.utilities;

import android.content.res.Resources;
import android.support.design.widget.Snackbar;
import android.view.View;

import veltarex.sollania.R;

public class SnackbarUtilities {

	public static void displaySleepEndedSnackbar(View viewToDisplayOn, long durationMillis, TimeUtilities timeUtilities, Resources resources){
		// Every "{}" in the string is replaced. With isAgo false, 90,000 ms becomes 1 minute, and
		// anything under 60,000 ms gives the "less than a minute" text.
		Snackbar.make(viewToDisplayOn, resources.getString(R.string.activity_sleep_sleep_finished).replace("{}", timeUtilities.elapsedTimeInMinutesOrHours(TimeUtilities.convertMillisToMinutes(durationMillis),false).toLowerCase()), Snackbar.LENGTH_LONG).show();
	}

	public static void displaySleepPausedSnackbar(View viewToDisplayOn, Resources resources){
		displaySnackbar(viewToDisplayOn, resources.getString(R.string.activity_sleep_sleep_paused));
	}

	public static void displayFeedEndedSnackbar(View viewToDisplayOn, long durationMillis, TimeUtilities timeUtilities, Resources resources){
		// The duration is appended after a space, not substituted, and displaySnackbar then adds
		// the period.
		displaySnackbar(viewToDisplayOn, resources.getString(R.string.activity_feed_feed_finished) + " " +timeUtilities.elapsedTimeInMinutesOrHours(TimeUtilities.convertMillisToMinutes(durationMillis),false).toLowerCase());
	}

	public static void displayPumpingEndedSnackbar(View viewToDisplayOn, Resources resources){
		displaySnackbar(viewToDisplayOn, resources.getString(R.string.activity_feed_pumping_finished));
	}

	public static void displayFeedBottleEndedSnackbar(View viewToDisplayOn, Resources resources){
		displaySnackbar(viewToDisplayOn, resources.getString(R.string.activity_feed_bottle_finished));
	}

	public static void displayFeedSolidsEndedSnackbar(View viewToDisplayOn, Resources resources){
		displaySnackbar(viewToDisplayOn, resources.getString(R.string.activity_feed_solids_finished));
	}

	public static Snackbar displayFeedPausedSnackbar(View viewToDisplayOn, Resources resources){
		// Nothing appears until the caller calls show() on the returned bar.
		return Snackbar.make(viewToDisplayOn, resources.getString(R.string.activity_feed_feed_paused), Snackbar.LENGTH_LONG);
	}

	public static void displayEventTimeChanged(View viewToDisplayOn, Resources resources) {
		displaySnackbar(viewToDisplayOn, resources.getString(R.string.picker_date_time_modified_time));
	}

	public static void displayEventDateChanged(View viewToDisplayOn, Resources resources) {
		displaySnackbar(viewToDisplayOn, resources.getString(R.string.picker_date_time_modified_date));
	}

	public static void displayNoteChangedSnackbar(View viewToDisplayOn, Resources resources) {
		displaySnackbar(viewToDisplayOn, resources.getString(R.string.activity_base_note_edited));
	}

	public static void displaySnackbar(View viewToDisplayOn, String message){
		// Text that already ends in a period ends up with two.
		Snackbar.make(viewToDisplayOn, message+".", Snackbar.LENGTH_LONG).show();
	}
}
