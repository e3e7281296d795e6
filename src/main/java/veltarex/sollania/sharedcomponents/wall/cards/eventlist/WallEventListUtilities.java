/*
 * Builds event-list wall cards and the identifiers that name them. makeWallEventList widens the
 * requested range to whole days and loads the valid, non-active events in that range for an
 * activity through the event DAO. It then wraps them with a label, the identifier and the day
 * bounds. Identifiers are made from the formatted day bounds, so any two cards covering the same
 * days get the same identifier.
 */
package veltarex.sollania.sharedcomponents.wall.cards.eventlist;

import veltarex.sollania.application.SollaNiaApplication;
import veltarex.sollania.utilities.DateUtilities;
import veltarex.sollania.utilities.ViewUtilities;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.HashSet;

public class WallEventListUtilities {

    public static final String EVENT_LIST_PREFIX = "Event list: ";

    public static String makeWallEventListIdentifier(long startTime, long endTime) {
        // The result reads "Event list: " plus the start date, " to " and the end date, each as
        // day, month and year. For a single-day card the two dates are equal. Formatting uses the
        // default time zone. A new SimpleDateFormat is made on each call, so no formatter instance
        // is shared.
        return EVENT_LIST_PREFIX + new SimpleDateFormat("dd MM yyyy").format(startTime) + " to " + new SimpleDateFormat("dd MM yyyy").format(endTime);
    }

    public static String makeWallEventListIdentifierForSingleDay(long timestamp) {
        // The timestamp is set to the start of its day first, so any moment within that day yields
        // the same identifier.
        timestamp = DateUtilities.getStartOfDay(timestamp);
        final long endOfDayTimeStamp = DateUtilities.getEndOfDay(timestamp);

        return makeWallEventListIdentifier(timestamp, endOfDayTimeStamp);
    }

    public static WallEventListCardContent makeWallEventList(final String babyUUID, final long countStartTime, long countEndTime,
                                                             final String cardLabel, final String babyActivity, SollaNiaApplication applicationContext,
                                                             final Collection<String> activityEncodingsToFilterOut) {

        String secondaryCardLabel = cardLabel;
        // The label changes only when start and end are the very same millisecond. Then it becomes
        // the formatted start date followed by the label in parentheses, all upper-cased.
        // Different timestamps within one day keep the plain label.
        if (countStartTime == countEndTime) {
            secondaryCardLabel = ViewUtilities.getDateFormattedString(applicationContext.getSharedPreferencesUtilities()
                    .getPreferredDateFormatWithDotsInsteadOfSlashes(), countStartTime) + " (" + cardLabel + ")";
            secondaryCardLabel = secondaryCardLabel.toUpperCase();
        }

        // The day bounds are computed after the label, so the label uses the raw countStartTime.
        // The query and the card bounds use the widened values.
        final long startTime = DateUtilities.getStartOfDay(countStartTime);
        final long endTime = DateUtilities.getEndOfDay(countEndTime);

        final String wallEventListIdentifier = makeWallEventListIdentifier(startTime, endTime);
        return new WallEventListCardContent(applicationContext.getBabyEventDao().getAllValidNonActiveBabyEventsForDateRangeForGivenActivities
                (babyUUID, startTime, endTime, babyActivity, activityEncodingsToFilterOut),
                secondaryCardLabel, wallEventListIdentifier, startTime, endTime);
    }

    public static WallEventListCardContent makeWallEventList(final String babyUUID, final long countStartTime, long countEndTime,
                                                             final String cardLabel, final String babyActivity, SollaNiaApplication applicationContext) {
        // An empty set means no activity encodings are filtered out.
        return makeWallEventList(babyUUID, countStartTime, countEndTime, cardLabel, babyActivity, applicationContext, new HashSet<String>(0));
    }
}
