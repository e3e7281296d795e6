/*
 * Host activity callbacks that receive the picked start date or time in milliseconds.
 */
package veltarex.sollania.sharedcomponents.datetimepicker;

public interface OnStartDateOrTimePickedListener {
    public void onStartDatePicked(long dateInMillis);
    public void onStartTimePicked(long timeInMillis);
}
