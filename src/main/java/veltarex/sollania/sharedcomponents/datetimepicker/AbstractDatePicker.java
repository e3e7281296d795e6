/*
 * Shows a date picker dialog seeded from a millisecond value in the fragment arguments, falling
 * back to the current time when the key is absent. On selection it keeps the seed's hour and
 * minute, puts the chosen date under them with seconds and milliseconds zeroed, reports the millis
 * through notifyListener and dismisses. onCreateDialog must run before onDateSet because it fills
 * the seed field that onDateSet reads. Subclasses override notifyListener to forward the value to
 * the activity after the base class logs a tracking entry.
 */
package veltarex.sollania.sharedcomponents.datetimepicker;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import veltarex.sollania.application.SollaNiaApplication;
import veltarex.sollania.application.Logging.TrackingLogEntry;

import java.util.Date;

import org.joda.time.DateTime;

public abstract class AbstractDatePicker extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    protected static String KEY_DATE_IN_MILLIS = "dateInMillis";
    private DateTime babyEventDateTime;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        long suggestedDateTimeMillis = getArguments().getLong(KEY_DATE_IN_MILLIS, System.currentTimeMillis());
        babyEventDateTime = new DateTime(suggestedDateTimeMillis);

        int year = babyEventDateTime.getYear();
        int month = babyEventDateTime.getMonthOfYear() - 1; // Joda is 1-based (meaning months are between 1 and 12), whereas DatePicker is 0 based (meaning months are between 0 and 11);
        int day = babyEventDateTime.getDayOfMonth();

        return new DatePickerDialog(getActivity(), this, year, month, day);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        month = month + 1; // Joda is 1-based (meaning months are between 1 and 12), whereas DatePicker is 0 based (meaning months are between 0 and 11)
        int hour = babyEventDateTime.getHourOfDay();
        int minute = babyEventDateTime.getMinuteOfHour();
        // Example: a seed of 14:35:20.500 and a pick of day 3 of month 5 give that date at
        // 14:35:00.000 in the default time zone.
        DateTime dateTime = babyEventDateTime.withDate(year, month, day).withSecondOfMinute(0).withMillisOfSecond(0);
        notifyListener(dateTime.getMillis());
        AbstractDatePicker.this.dismiss();
    }

    protected void notifyListener(long dateInMillis) {
        ((SollaNiaApplication) getActivity().getApplication()).addTrackingEntry(new TrackingLogEntry(this.getClass().getSimpleName() + " DATE picked: " + new Date(dateInMillis)));
    }

}
