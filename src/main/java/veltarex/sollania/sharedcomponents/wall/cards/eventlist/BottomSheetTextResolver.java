/*
 * Builds a one-line title for a baby event: the localized activity name, then a colon and one
 * suffix. makeTitle appends the name and then the suffix to a single StringBuilder, so the name
 * always comes first. The suffix is the duration if it is positive. Otherwise it is the feed
 * quantity with its unit if that is positive, and otherwise the start time in the user's preferred
 * time format.
 */
package veltarex.sollania.sharedcomponents.wall.cards.eventlist;

import veltarex.sollania.R;
import veltarex.sollania.application.SollaNiaApplication;
import veltarex.sollania.babyevent.BabyActivity.ActivityType;
import veltarex.sollania.babyevent.BabyEvent;
import veltarex.sollania.babyevent.EventType;
import veltarex.sollania.babyevent.FeedType;
import veltarex.sollania.babyevent.TimeUnit;
import veltarex.sollania.utilities.StringUtilities;
import veltarex.sollania.utilities.ViewUtilities;

public class BottomSheetTextResolver {

    private final SollaNiaApplication application;

    public BottomSheetTextResolver(SollaNiaApplication application) {
        this.application = application;
    }

    public String makeTitle(final BabyEvent event) {
        final StringBuilder sb = new StringBuilder();

        addEventName(event, sb);
        addSecondParticle(event, sb);

        return sb.toString();
    }

    /**
     * The checks run in order, so an event with both a duration and a quantity shows only its
     * duration. It is protected, so a subclass can replace how the suffix is chosen.
     */
    protected void addSecondParticle(BabyEvent event, StringBuilder sb) {
        if (event.getDurationMilliseconds() > 0) {
            addEventDuration(event, sb);
        } else if(event.getFeedQuantity() > 0) {
            addEventQuantity(event, sb);
        } else {
            addEventDateTime(event, sb);
        }
    }

    private void addEventDateTime(BabyEvent event, StringBuilder sb) {
        final String timeFormattedString =
                ViewUtilities.getTimeFormattedString(application.getSharedPreferencesUtilities().getPreferredTimeFormat(), event.getStartTime());

        sb.append(String.format(": %s", timeFormattedString));
    }

    private void addEventQuantity(BabyEvent event, StringBuilder sb) {
        sb.append(": ");
        sb.append(StringUtilities.chopOffDecimals(event.getFeedQuantity()));
        sb.append(" " + event.getFeedUnit());
    }

    private void addEventDuration(BabyEvent event, StringBuilder sb) {
        sb.append(": ");
        // The millisecond duration is divided by one minute's milliseconds, so the formatter
        // receives a count of minutes rather than milliseconds.
        sb.append(application.getTimeUtilities().elapsedTimeInMinutesOrHoursShortForm(event.getDurationMilliseconds() /
                TimeUnit.Minute.getLongMillis()));
    }

    private void addEventName(BabyEvent event, StringBuilder sb) {
        final String textForTitleString = ActivityType.convertActivityTypeToLocalizedString(ActivityType.convertEventTypeToActivityType(EventType
                .convertEncodedEventTypeToEnum(event)), application.getResources());

        // The check compares the localized title with the feeding string resource. On a match, the
        // generic feeding label is replaced by FeedType's text for that event's feed type. Both
        // strings come from the same resources, so they match in any locale.
        sb.append(textForTitleString.equals(application.getString(R.string.activity_name_feeding)) ? FeedType.convertToText(application, event) : textForTitleString);
    }
}
