/*
 * Shows a time picker dialog seeded from a millisecond value in the fragment arguments, or from
 * the current time, and follows the device's 12 or 24 hour setting. On selection it builds a
 * moment on the seed's date with the chosen hour and minute and the seed's seconds, reports its
 * millis through notifyListener and dismisses. onCreateDialog fills the seed and seconds fields,
 * so it must run before onTimeSet.
 */
package veltarex.sollania.sharedcomponents.datetimepicker;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import veltarex.sollania.application.SollaNiaApplication;
import veltarex.sollania.application.Logging.TrackingLogEntry;

import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.IllegalInstantException;

public abstract class AbstractTimePicker extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

    protected static String KEY_TIME_MILLIS = "timeInMillis";
    private DateTime babyEventDateTime;
    /**
     * Second of the seed's minute, carried into the result; every constructor path below leaves
     * milliseconds at zero.
     */
    private int seconds = 0;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        long suggestedDateTimeMillis = getArguments().getLong(KEY_TIME_MILLIS, System.currentTimeMillis());
        babyEventDateTime = new DateTime(suggestedDateTimeMillis);

        int hour = babyEventDateTime.getHourOfDay();
        int minute = babyEventDateTime.getMinuteOfHour();
        seconds = babyEventDateTime.getSecondOfMinute();

        FragmentActivity activity = getActivity();
        return new TimePickerDialog(activity, this, hour, minute, DateFormat.is24HourFormat(activity));
    }

    @Override
    public void onTimeSet(TimePicker view, int hour, int minute) {
        DateTime dateTime;

        try {
            // Example: a seed of 10:15:42.900 and a pick of 11:05 give 11:05:42.000 on the seed's
            // date.
            dateTime = new DateTime(babyEventDateTime.getYear(), babyEventDateTime.getMonthOfYear(), babyEventDateTime.getDayOfMonth(), hour, minute, seconds);
        } catch (IllegalInstantException e) {
            // Joda throws IllegalInstantException for a local time that a daylight saving gap
            // skips. One hour later is tried first, then one hour earlier, and a failure there
            // propagates.
            try {
                dateTime = new DateTime(babyEventDateTime.getYear(), babyEventDateTime.getMonthOfYear(), babyEventDateTime.getDayOfMonth(), hour+1, minute, seconds);
            } catch (IllegalInstantException e2) {
                dateTime = new DateTime(babyEventDateTime.getYear(), babyEventDateTime.getMonthOfYear(), babyEventDateTime.getDayOfMonth(), hour-1, minute, seconds);
            }
        }

        notifyListener(dateTime.getMillis());
        AbstractTimePicker.this.dismiss();
    }

    protected void notifyListener(long timeInMillis) {
        ((SollaNiaApplication) getActivity().getApplication()).addTrackingEntry(new TrackingLogEntry(this.getClass().getSimpleName() + " TIME picked: " + new Date(timeInMillis)));
    }
}
