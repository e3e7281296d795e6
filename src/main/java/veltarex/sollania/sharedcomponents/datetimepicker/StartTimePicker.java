/*
 * Time picker for a start moment. newInstance stores the given millis, or the current time when
 * null, under the time key. Each pick is logged by the base class and then handed to the hosting
 * activity's onStartTimePicked.
 */
package veltarex.sollania.sharedcomponents.datetimepicker;

import android.os.Bundle;

import veltarex.sollania.utilities.KotlinTimeUtilities;

public class StartTimePicker extends AbstractTimePicker {

    public static StartTimePicker newInstance(Long timeInMillis) {
        Long actualDateInMillis = (timeInMillis == null) ? (Long) KotlinTimeUtilities.now() : timeInMillis;

        StartTimePicker start = new StartTimePicker();
        Bundle args = new Bundle();
        args.putLong(KEY_TIME_MILLIS, actualDateInMillis);
        start.setArguments(args);
        return start;
    }

    @Override
    protected void notifyListener(long timeInMillis) {
        super.notifyListener(timeInMillis);

        // A host that does not implement OnStartDateOrTimePickedListener gets a ClassCastException
        // after the tracking entry is already written.
        if (!(getActivity() instanceof OnStartDateOrTimePickedListener)) {
            throw new ClassCastException("The activity must implement OnStartDateOrTimePickedListener");
        }
        ((OnStartDateOrTimePickedListener) getActivity()).onStartTimePicked(timeInMillis);
    }
}
