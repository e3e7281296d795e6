/*
 * Maps each unit to its length in milliseconds, which can be read as a long or as a float.
 */
package veltarex.sollania.babyevent;

import veltarex.sollania.constants.C;

public enum TimeUnit {
    Millisecond(1),
    Second (C.TimeInMillis.SECOND),
    Minute (C.TimeInMillis.MINUTE),
    Hour (C.TimeInMillis.HOUR),
    Day (C.TimeInMillis.DAY),
    Week (C.TimeInMillis.WEEK),
    Month (C.TimeInMillis.MONTH),
    Year (C.TimeInMillis.YEAR);

    long type;
    TimeUnit(long type){
        this.type = type;
    }

    public long getLongMillis() {
        return type;
    }

    public float getFloat() {
        // Widening to float keeps only 24 bits of mantissa, so values above 2^24 may round.
        return type;
    }
}
