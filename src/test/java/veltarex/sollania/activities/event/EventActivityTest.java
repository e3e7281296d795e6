/*
 * Tests the save panel of the single-moment screens, the history dialog that edits start and end
 * times, and the trash with its undo. Each test saves an event by tapping, opens the history
 * dialog from the first row of the wall and changes dates and times through the platform picker
 * dialogs. It then reads the stored row back by UUID to see what was kept.
 */
package veltarex.sollania.activities.event;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.joda.time.DateTime;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import veltarex.sollania.activities.event.duration.BathActivity;
import veltarex.sollania.activities.event.duration.SleepActivity;
import veltarex.sollania.babyevent.BabyEvent;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static veltarex.sollania.R.id.*;
import static veltarex.sollania.R.string.*;

/** The panel of the single-moment screens (AbstractPonctualEventActivity), the history dialog and the trash (BaseEventActivity). */
public class EventActivityTest extends EventScreenTestCase {

    /**
     * Opens the panel with its icon and saves, then polls until a bath exists for the active baby
     * and returns the first one found.
     */
    private BabyEvent saveBath(BathActivity screen) {
        tap(screen, event_activity_ponctual_activity_icon_container, event_activity_ponctual_save_button);
        return events("Bat", 1).get(0);
    }

    /** A bath is saved as a single moment, with no duration or end. */
    @Test
    public void bathIsSavedAsASingleMoment() {
        // Brackets the save in time, so the start time must lie between the two readings.
        long before = System.currentTimeMillis();
        BathActivity screen = start(BathActivity.class);
        BabyEvent bath = saveBath(screen);
        assertTrue(bath.getStartTime() >= before && bath.getStartTime() <= System.currentTimeMillis());
        // A single moment keeps no end time and a zero duration.
        assertTrue(bath.getEndTime() == null && bath.getDurationMilliseconds() == 0);
        assertFalse(bath.isEventOngoing() || bath.isObjectWasDeletedByUser());
    }

    /**
     * Opens the history dialog and returns the latest dialog shown, which the cast in the helper
     * expects to be a MaterialDialog.
     */
    private static MaterialDialog history(BaseEventActivity screen) {
        tap(screen, activity_history_container);
        return latestDialog();
    }

    /**
     * DatePickerDialog counts months from 0 while Joda counts from 1, hence the −1: March (3) is
     * passed as 2.
     */
    private static void pick(TextView caption, DateTime day) {
        caption.performClick();
        settle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.getYear(), day.getMonthOfYear() - 1, day.getDayOfMonth());
        picker.getButton(BUTTON_POSITIVE).performClick();
        settle();
    }

    /**
     * Truncates to the minute, matching the stored times: 10:15:42.123 becomes 10:15:00.000.
     */
    private static long minute(DateTime time) {
        return time.withSecondOfMinute(0).withMillisOfSecond(0).getMillis();
    }

    /**
     * A start moved into the future asks first (declined: nothing changes); the start is
     * moved to yesterday 10:15; the trash deletes the event; undo restores it.
     */
    @Test
    public void changeTimeThenDeleteThenUndo() {
        BathActivity screen = start(BathActivity.class);
        String uuid = saveBath(screen).getUuid();
        // Kept to prove the declined change leaves the start untouched.
        long saved = stored(uuid).getStartTime();
        tapFirstWallRow(screen);
        MaterialDialog dialog = history(screen);
        TimePickerDialogContent content = (TimePickerDialogContent) dialog.getCustomView();
        // A start tomorrow lies in the future, which makes the positive press ask for confirmation
        // instead of saving.
        pick(content.getStartDate(), new DateTime().plusDays(1));
        pressPositive(dialog);
        MaterialDialog confirmation = latestDialog();
        String bath = screen.getString(activity_toolbar_neutral_title_bath).toLowerCase();
        // The confirmation is a new dialog whose text names the event type in lower case.
        assertTrue(confirmation != dialog && confirmation.getContentView().getText().toString().contains(bath));
        confirmation.getActionButton(DialogAction.NEGATIVE).performClick();
        settle();
        assertEquals(saved, (long) stored(uuid).getStartTime());

        // A start yesterday is in the past, so the positive press below saves without a second
        // dialog and closes the history dialog.
        DateTime yesterday = new DateTime().minusDays(1);
        pick(content.getStartDate(), yesterday);
        content.getStartTime().performClick();
        settle();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Hour and minute only; seconds and milliseconds end up zero in the stored start.
        picker.updateTime(10, 15);
        picker.getButton(BUTTON_POSITIVE).performClick();
        settle();
        pressPositive(dialog);
        assertFalse(dialog.isShowing());
        // Expected start: yesterday's date at 10:15:00.000 in the default time zone.
        long changed = minute(yesterday.withTime(10, 15, 0, 0));
        assertEquals(changed, (long) stored(uuid).getStartTime());

        // The trash marks the event as deleted by the user and keeps the row, since it can still
        // be read by UUID; the snackbar's undo clears the flag and keeps the edited start.
        tap(screen, activity_trash_container);
        assertTrue(stored(uuid).isObjectWasDeletedByUser());
        tap(screen, snackbar_action);
        assertFalse(stored(uuid).isObjectWasDeletedByUser());
        assertEquals(changed, (long) stored(uuid).getStartTime());
    }

    /** An end before the start is refused; an earlier start recomputes the duration from start to end. */
    @Test
    public void endBeforeStartRefusedAndEarlierStartRecomputesDuration() {
        SleepActivity screen = start(SleepActivity.class);
        // Starts and then stops a sleep, so the stored event has both a start and an end.
        tap(screen, event_activity_single_button_container, event_activity_single_continue, event_activity_single_stop);
        String uuid = events("S", 1).get(0).getUuid();
        BabyEvent before = stored(uuid);
        tapFirstWallRow(screen);
        MaterialDialog dialog = history(screen);
        // An end two days back lies before the start, so saving is refused and the error shows in
        // the dialog, which stays open.
        pick(((TimePickerDialogContent) dialog.getCustomView()).getEndDate(), new DateTime().minusDays(2));
        pressPositive(dialog);
        assertTrue(screenText(dialog.getWindow().getDecorView()).contains(screen.getString(baby_event_input_dialog_error_start_time_must_be_before_end_time)));
        assertEquals(before.getEndTime(), stored(uuid).getEndTime());
        dialog.dismiss();

        // Moving the start back a day with the end unchanged: a sleep that ran a few seconds now
        // lasts about 86,400,000 ms plus those seconds.
        DateTime earlier = new DateTime(before.getStartTime()).minusDays(1);
        dialog = history(screen);
        pick(((TimePickerDialogContent) dialog.getCustomView()).getStartDate(), earlier);
        pressPositive(dialog);
        BabyEvent after = stored(uuid);
        // The stored start is truncated to the minute, hence the comparison with minute(earlier).
        assertEquals(minute(earlier), (long) after.getStartTime());
        assertEquals(before.getEndTime(), after.getEndTime());
        assertEquals(after.getEndTime() - after.getStartTime(), after.getDurationMilliseconds());
    }
}
