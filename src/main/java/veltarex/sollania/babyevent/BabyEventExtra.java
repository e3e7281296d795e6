/*
 * Lists the extra detail stored in a BabyEvent's extraInfo column.
 */
package veltarex.sollania.babyevent;

public enum BabyEventExtra {
    None,

    // Feeding
    LeftBreast, RightBreast, BothBreasts,

    Mat, For
}
