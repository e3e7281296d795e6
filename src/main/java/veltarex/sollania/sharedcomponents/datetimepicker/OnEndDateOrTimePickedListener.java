/*
 * Host activity callbacks that receive the picked end date or time in milliseconds.
 */
package veltarex.sollania.sharedcomponents.datetimepicker;

public interface OnEndDateOrTimePickedListener {
    public void onEndDatePicked(long dateInMillis);
    public void onEndTimePicked(long timeInMillis);
}
