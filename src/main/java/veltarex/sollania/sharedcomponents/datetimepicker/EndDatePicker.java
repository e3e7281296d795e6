/*
 * Date picker for an end moment. newInstance stores the given millis, or the current time when
 * null, under the date key. Each pick is logged by the base class and then handed to the hosting
 * activity's onEndDatePicked.
 */
package veltarex.sollania.sharedcomponents.datetimepicker;

import android.os.Bundle;

import veltarex.sollania.utilities.KotlinTimeUtilities;

public class EndDatePicker extends AbstractDatePicker {

    public static EndDatePicker newInstance(Long dateInMillis) {
        Long actualDateInMillis = (dateInMillis == null) ? (Long) KotlinTimeUtilities.now() : dateInMillis;

        EndDatePicker end = new EndDatePicker();
        Bundle args = new Bundle();
        args.putLong(KEY_DATE_IN_MILLIS, actualDateInMillis);
        end.setArguments(args);
        return end;
    }

    @Override
    protected void notifyListener(long dateInMillis) {
        super.notifyListener(dateInMillis);

        // A host that does not implement OnEndDateOrTimePickedListener gets a ClassCastException
        // after the tracking entry is already written.
        if (!(getActivity() instanceof OnEndDateOrTimePickedListener)) {
            throw new ClassCastException("The activity must implement OnStartDateOrTimePickedListener");
        }
        ((OnEndDateOrTimePickedListener) getActivity()).onEndDatePicked(dateInMillis);
    }
}
