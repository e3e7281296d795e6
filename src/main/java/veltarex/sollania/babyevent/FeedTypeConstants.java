/*
 * Gives a two-letter code for each feeding method, and no two codes are the same.
 */
package veltarex.sollania.babyevent;

public class FeedTypeConstants {
    public static final String encodedLeftBreast = "LB";
    public static final String encodedRightBreast = "RB";
    public static final String encodedBothBreasts = "BB";
    public static final String encodedBottleMilk = "BM";
    public static final String encodedSolids = "SO";
    public static final String encodedPumping = "PU";
}
