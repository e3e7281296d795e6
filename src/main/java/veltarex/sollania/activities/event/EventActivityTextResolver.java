/*
 * Turns an ActivityType, and for some cases a BabyEvent, into the user-visible strings for toolbar
 * titles (neutral, add and edit) and for the messages shown when an event is stopped or saved,
 * paused or resumed. Every method is a switch over ActivityType that looks up a string resource,
 * so there is no shared state and no call order to respect. The three methods that take only a
 * BabyEvent first derive the ActivityType from the event's encoded type. The stopped text for
 * timed types also formats the event's duration through the application's TimeUtilities. A
 * constant that no case lists reaches the default branch and throws an Error.
 */
package veltarex.sollania.activities.event;

import android.content.res.Resources;

import veltarex.sollania.R;
import veltarex.sollania.application.SollaNiaApplication;
import veltarex.sollania.babyevent.BabyActivity.ActivityType;
import veltarex.sollania.babyevent.BabyEvent;
import veltarex.sollania.babyevent.EventType;
import veltarex.sollania.utilities.TimeUtilities;

public class EventActivityTextResolver {
    /**
     * Neutral title that needs no event; Play, AddActivitySpecialInstruction and CustomActivity
     * get an empty string instead of a resource, so callers receive "" rather than an exception
     * for them.
     */
    public static String getActivityNameForTitlebar(ActivityType activityType, Resources resources) {
        switch (activityType) {
            case Feed:
                return resources.getString(R.string.activity_feed_toolbar_neutral_title);
            case Sleep:
                return resources.getString(R.string.activity_sleep_toolbar_neutral_title);
            case Diaper:
                return resources.getString(R.string.activity_diaper_toolbar_neutral_title);
            case Measure:
                return resources.getString(R.string.activity_measure_toolbar_neutral_title);
            case Bath:
                return resources.getString(R.string.activity_toolbar_neutral_title_bath);
            case Medication:
                return resources.getString(R.string.activity_toolbar_neutral_title_medication);
            case Walk:
                return resources.getString(R.string.activity_toolbar_neutral_title_walk);
            case Temperature:
                return resources.getString(R.string.activity_toolbar_neutral_title_temperature);
            case Play:
                return "";
            case AddActivitySpecialInstruction:
                return "";
            case Note:
                return resources.getString(R.string.activity_toolbar_neutral_title_note);
            case CustomActivity:
                return "";
            case Mood:
                return resources.getString(R.string.activity_toolbar_neutral_title_mood);
            case Tummy:
                return resources.getString(R.string.activity_toolbar_neutral_title_tummy);
            // Because this throws Error and not Exception, a catch (Exception) block in a caller
            // will not intercept it; the message is built by substituting the constant's name for
            // "{}".
            default:
                throw new Error("Wrong activityType: {}".replace("{}", activityType.toString()));
        }
    }

    /**
     * Title for adding an event; babyEvent is dereferenced only in the Feed branch, where the
     * title depends on the event's feed type, and every other type ignores it.
     */
    public static String getActivityNameForAddEventTitleBar(ActivityType activityType, Resources resources, BabyEvent babyEvent) {
        switch (activityType) {
            case Feed:
                String feedType = babyEvent.getFeedType();
                // A switch on a String compares with equals, so matching is case sensitive; a null
                // feed type throws NullPointerException, and an unlisted code such as "rb" falls
                // to the default and yields "".
                switch (feedType) {
                    case "RB":
                        return resources.getString(R.string.activity_feed_title_right_breast);
                    case "LB":
                        return resources.getString(R.string.activity_feed_title_left_breast);
                    case "BM":
                        return resources.getString(R.string.activity_feed_title_bottle_milk);
                    case "PU":
                        return resources.getString(R.string.activity_feed_title_pumping);
                    case "SO":
                        return resources.getString(R.string.activity_feed_title_meal);
                    default:
                        return "";
                }
            case Sleep:
                return resources.getString(R.string.activity_sleep_toolbar_add_title);
            case Diaper:
                return resources.getString(R.string.activity_diaper_toolbar_add_title);
            case Measure:
                return resources.getString(R.string.activity_measure_toolbar_add_title);
            case Bath:
                return resources.getString(R.string.activity_toolbar_add_event_title_bath);
            case Medication:
                return resources.getString(R.string.activity_toolbar_add_event_title_medication);
            case Walk:
                return resources.getString(R.string.activity_toolbar_add_event_title_walk);
            case Temperature:
                return resources.getString(R.string.activity_toolbar_add_event_title_temperature);
            case Play:
                return "";
            case AddActivitySpecialInstruction:
                return "";
            case Note:
                return resources.getString(R.string.activity_toolbar_add_event_title_note);
            case CustomActivity:
                return "";
            case Mood:
                return resources.getString(R.string.activity_toolbar_add_event_title_mood);
            case Tummy:
                return resources.getString(R.string.activity_toolbar_add_event_title_tummy);
            default:
                throw new Error("Wrong activityType: {}".replace("{}", activityType.toString()));
        }
    }

    /**
     * Title for editing an event; for Feed there are only two outcomes, the pumping title for "PU"
     * and the generic feed edit title for every other code, unlisted ones included.
     */
    public static String getActivityNameForEditEventTitleBar(ActivityType activityType, Resources resources, BabyEvent babyEvent) {
        switch (activityType) {
            case Feed:
                String feedType1 = babyEvent.getFeedType();
                switch (feedType1) {
                    case "PU":
                        return resources.getString(R.string.activity_feed_toolbar_edit_title_pumping);
                    default:
                        return resources.getString(R.string.activity_feed_toolbar_edit_title);
                }
            case Sleep:
                return resources.getString(R.string.activity_sleep_toolbar_edit_title);
            case Diaper:
                return resources.getString(R.string.activity_diaper_toolbar_edit_title);
            case Measure:
                return resources.getString(R.string.activity_measure_toolbar_add_title);
            case Bath:
                return resources.getString(R.string.activity_toolbar_edit_event_title_bath);
            case Medication:
                return resources.getString(R.string.activity_toolbar_edit_event_title_medication);
            case Walk:
                return resources.getString(R.string.activity_toolbar_edit_event_title_walk);
            case Temperature:
                return resources.getString(R.string.activity_toolbar_edit_event_title_temperature);
            case Play:
                return "";
            case AddActivitySpecialInstruction:
                return "";
            case Note:
                return resources.getString(R.string.activity_toolbar_edit_event_title_note);
            case CustomActivity:
                return "";
            case Mood:
                return resources.getString(R.string.activity_toolbar_edit_event_title_mood);
            case Tummy:
                return resources.getString(R.string.activity_toolbar_edit_event_title_tummy);
            default:
                throw new Error("Wrong activityType: {}".replace("{}", activityType.toString()));
        }
    }


    /**
     * Message shown once an event is stopped or saved. Feed, Sleep, Bath, Walk and Tummy include
     * the event's formatted duration; Diaper and Measure append a period to their resource;
     * Medication, Temperature, Note and Mood return their resource unchanged.
     */
    public static String getEventStoppedOrSavedText(ActivityType activityType, BabyEvent babyEvent, SollaNiaApplication application) {
        switch (activityType) {
            case Feed:
                String feedType = babyEvent.getFeedType();
                // Feed is handled only for the "LB" and "RB" codes; any other code, for example
                // "BM", throws Error, so callers must not request a stopped text for those feeds.
                // A null feed type throws NullPointerException from equals.
                if (feedType.equals("LB") || feedType.equals("RB")) {
                    // Built by concatenation rather than a placeholder: if the duration formats as
                    // "12 Min", the result is the finished text, a space, "12 min" and a final
                    // period.
                    return application.getString(R.string.activity_feed_feed_finished) + " "
                            + application.getTimeUtilities().elapsedTimeInMinutesOrHours(TimeUtilities.convertMillisToMinutes(babyEvent.getDurationMilliseconds()), false).toLowerCase() + ".";
                } else {
                    throw new Error("Unexpected flow");
                }
            case Sleep:
                // String.replace swaps every literal "{}" in the resource for the lower-cased
                // duration text; if a translation lacks "{}", the duration is silently left out.
                return application.getResources().getString(R.string.activity_sleep_sleep_finished)
                        .replace("{}", application.getTimeUtilities().elapsedTimeInMinutesOrHours(TimeUtilities.convertMillisToMinutes(babyEvent.getDurationMilliseconds()), false).toLowerCase());
            // Diaper and Measure carry no duration, so only a period is appended to the resource.
            case Diaper:
                return application.getString(R.string.activity_diaper_snackbar_event_finished) + ".";
            case Measure:
                return application.getString(R.string.activity_measure_snackbar_event_finished) + ".";
            case Bath:
                return application.getResources().getString(R.string.activity_event_saved_bath)
                        .replace("{}", application.getTimeUtilities().elapsedTimeInMinutesOrHours(TimeUtilities.convertMillisToMinutes(babyEvent.getDurationMilliseconds()), false).toLowerCase());
            case Medication:
                return application.getResources().getString(R.string.activity_event_saved_medication);
            case Walk:
                return application.getResources().getString(R.string.activity_event_saved_walk)
                        .replace("{}", application.getTimeUtilities().elapsedTimeInMinutesOrHours(TimeUtilities.convertMillisToMinutes(babyEvent.getDurationMilliseconds()), false).toLowerCase());
            case Temperature:
                return application.getResources().getString(R.string.activity_event_saved_temperature);
            case Play:
                return "";
            case AddActivitySpecialInstruction:
                return "";
            case Note:
                return application.getResources().getString(R.string.activity_event_saved_note);
            case CustomActivity:
                return "";
            case Mood:
                return application.getResources().getString(R.string.activity_event_saved_mood);
            case Tummy:
                return application.getResources().getString(R.string.activity_event_saved_tummy)
                        .replace("{}", application.getTimeUtilities().elapsedTimeInMinutesOrHours(TimeUtilities.convertMillisToMinutes(babyEvent.getDurationMilliseconds()), false).toLowerCase());
            default:
                throw new Error("Wrong activityType: {}".replace("{}", activityType.toString()));
        }

    }

    /**
     * Convenience overload: it derives the ActivityType from the event's encoded type through
     * EventType and ActivityType, so its result matches calling the three-argument version with
     * that type.
     */
    public static String getEventStoppedOrSavedText(BabyEvent babyEvent, SollaNiaApplication application) {
        ActivityType activityType = ActivityType.convertEventTypeToActivityType(EventType.convertEncodedEventTypeToEnum(babyEvent));
        return getEventStoppedOrSavedText(activityType, babyEvent, application);
    }

    /**
     * Only Feed (with "LB" or "RB"), Sleep, Bath, Walk and Tummy produce paused text, and Play and
     * CustomActivity return "". Every other type throws Error("Unexpected flow"), so callers must
     * pass only events from the first group.
     */
    public static String getEventPausedText(BabyEvent babyEvent, SollaNiaApplication application) {
        ActivityType activityType = ActivityType.convertEventTypeToActivityType(EventType.convertEncodedEventTypeToEnum(babyEvent));
        switch (activityType) {
            case Feed:
                String feedType = babyEvent.getFeedType();
                if (feedType.equals("LB") || feedType.equals("RB")) {
                    return application.getString(R.string.activity_feed_feed_paused);
                } else {
                    throw new Error("Unexpected flow");
                }
            case Sleep:
                return application.getResources().getString(R.string.activity_sleep_sleep_paused);
            case Diaper:
                throw new Error("Unexpected flow");
            case Measure:
                throw new Error("Unexpected flow");
            case Bath:
                return application.getResources().getString(R.string.active_event_banner_paused_bath);
            case Medication:
                throw new Error("Unexpected flow");
            case Walk:
                return application.getResources().getString(R.string.active_event_banner_paused_walk);
            case Temperature:
                throw new Error("Unexpected flow");
            case Play:
                return "";
            case AddActivitySpecialInstruction:
                throw new Error("Unexpected flow");
            case Note:
                throw new Error("Unexpected flow");
            case CustomActivity:
                return "";
            case Mood:
                throw new Error("Unexpected flow");
            case Tummy:
                return application.getResources().getString(R.string.active_event_banner_paused_tummy);
            default:
                throw new Error("Wrong activityType: {}".replace("{}", activityType.toString()));
        }
    }

    /**
     * Resumed text reuses the "event started" resources for a single baby, so resuming shows the
     * same message as starting. Unlike the paused text, where both breast codes share one string,
     * Feed here picks a separate resource for "LB" and "RB".
     */
    public static String getEventResumedText(BabyEvent babyEvent, SollaNiaApplication application) {
        ActivityType activityType = ActivityType.convertEventTypeToActivityType(EventType.convertEncodedEventTypeToEnum(babyEvent));
        switch (activityType) {
            case Feed:
                // getFeedType is read once per comparison; a null value throws
                // NullPointerException, and any code other than "LB" or "RB" throws Error.
                if (babyEvent.getFeedType().equals("LB")) {
                    return application.getString(R.string.widget_event_started_single_baby_left_breast);
                } else if (babyEvent.getFeedType().equals("RB")) {
                    return application.getString(R.string.widget_event_started_single_baby_right_breast);
                } else {
                    throw new Error("Unexpected flow");
                }
            case Sleep:
                return application.getResources().getString(R.string.widget_event_started_single_baby_sleep);
            case Diaper:
                throw new Error("Unexpected flow");
            case Measure:
                throw new Error("Unexpected flow");
            case Bath:
                return application.getResources().getString(R.string.widget_event_started_single_baby_bath);
            case Medication:
                throw new Error("Unexpected flow");
            case Walk:
                return application.getResources().getString(R.string.widget_event_started_single_baby_walk);
            case Temperature:
                throw new Error("Unexpected flow");
            case Play:
                return "";
            case AddActivitySpecialInstruction:
                throw new Error("Unexpected flow");
            case Note:
                throw new Error("Unexpected flow");
            case CustomActivity:
                return "";
            case Mood:
                throw new Error("Unexpected flow");
            case Tummy:
                return application.getResources().getString(R.string.widget_event_started_single_baby_tummy);
            default:
                throw new Error("Wrong activityType: {}".replace("{}", activityType.toString()));
        }
    }
}
