/*
 * Time picker for an end moment. newInstance stores the given millis, or the current time when
 * null, under the time key. Each pick is logged by the base class and then handed to the hosting
 * activity's onEndTimePicked.
 */
package veltarex.sollania.sharedcomponents.datetimepicker;

import android.os.Bundle;

import veltarex.sollania.utilities.KotlinTimeUtilities;

public class EndTimePicker extends AbstractTimePicker {

    public static EndTimePicker newInstance(Long timeInMillis) {
        Long actualDateInMillis = (timeInMillis == null) ? (Long) KotlinTimeUtilities.now() : timeInMillis;

        EndTimePicker end = new EndTimePicker();
        Bundle args = new Bundle();
        args.putLong(KEY_TIME_MILLIS, actualDateInMillis);
        end.setArguments(args);
        return end;
    }

    @Override
    protected void notifyListener(long timeInMillis) {
        super.notifyListener(timeInMillis);

        // A host that does not implement OnEndDateOrTimePickedListener gets a ClassCastException
        // after the tracking entry is already written.
        if (!(getActivity() instanceof OnEndDateOrTimePickedListener)) {
            throw new ClassCastException("The activity must implement OnStartDateOrTimePickedListener");
        }
        ((OnEndDateOrTimePickedListener) getActivity()).onEndTimePicked(timeInMillis);
    }
}
