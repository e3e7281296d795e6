/*
 * Builds a summary card identifier: "Summary " followed by DateUtilities.getDate of the start
 * time.
 */
package veltarex.sollania.sharedcomponents.wall.cards.Summary;

import veltarex.sollania.utilities.DateUtilities;

public class SummaryCardUtilities {
    public static String makeSummaryCardIdentifier(long startTime){
        return "Summary " + DateUtilities.getDate(startTime);
    }
}
