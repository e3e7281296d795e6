/*
 * Lists the kinds of feeding, including pumping milk.
 */
package veltarex.sollania.babyevent;

public enum FeedingType {
    BOTH_BREASTS,
    LEFT_BREAST,
    RIGHT_BREAST,
    BOTTLE_FEEDING,
    SOLIDS_MEAL,
    PUMPED_MILK,
}
