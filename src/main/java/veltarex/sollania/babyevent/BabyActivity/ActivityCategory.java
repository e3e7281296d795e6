package veltarex.sollania.babyevent.BabyActivity;

/**
 * The activity category tells us what kind of UI is possible for a certain activity.
 */
public enum ActivityCategory {

    /**
     * Represents activities that happen at a precise point in time. E.g. medication.
     */
    PointInTime,

    /**
     * Represents activities such as sleep, walks, etc. which are tracked over a certain duration.
     * For such activities, the start and end time are recorded.
     */
    Duration,

    /**
     * Represents a single text value such as a note or a mood, or a food name.
     */
    SingleTextValue,

    /**
     * Represents a single numeric value such as a measurement.
     */
    SingleNumericValue,

    /**
     * Represents a single text value along with an associated quantity value. E.g. Medication with
     * quantity.
     */
    TextValueWithQuantity,

    /**
     * BabyActivity stores categories by constant name, so renaming or removing one leaves stored
     * rows that no longer match.
     */
    HardcodedActivity

}
