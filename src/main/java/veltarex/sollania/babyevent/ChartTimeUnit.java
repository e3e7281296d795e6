package veltarex.sollania.babyevent;

//Time units for charts
public enum ChartTimeUnit
{
    /**
     * Only minute and hour scales exist.
     */
    MINUTE, HOUR
}
