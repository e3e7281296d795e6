/*
 * Date picker for a start moment. newInstance stores the given millis, or the current time when
 * null, under the date key. Each pick is logged by the base class and then handed to the hosting
 * activity's onStartDatePicked.
 */
package veltarex.sollania.sharedcomponents.datetimepicker;

import android.os.Bundle;

import veltarex.sollania.utilities.KotlinTimeUtilities;

public class StartDatePicker extends AbstractDatePicker {

    public static StartDatePicker newInstance(Long dateInMillis) {
        Long actualDateInMillis = (dateInMillis == null) ? (Long) KotlinTimeUtilities.now() : dateInMillis;

        StartDatePicker start = new StartDatePicker();
        Bundle args = new Bundle();
        args.putLong(KEY_DATE_IN_MILLIS, actualDateInMillis);
        start.setArguments(args);
        return start;
    }

    @Override
    protected void notifyListener(long dateInMillis) {
        super.notifyListener(dateInMillis);

        // A host that does not implement OnStartDateOrTimePickedListener gets a ClassCastException
        // after the tracking entry is already written.
        if (!(getActivity() instanceof OnStartDateOrTimePickedListener)) {
            throw new ClassCastException("The activity must implement OnStartDateOrTimePickedListener");
        }
        ((OnStartDateOrTimePickedListener) getActivity()).onStartDatePicked(dateInMillis);
    }
}
