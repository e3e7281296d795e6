/*
 * Picks the localized helper-card text for an event filter tag: it decodes the tag with
 * EventType.convertEncodedEventTypeToEnum, then returns one string resource per event type, using
 * the dashboard text for the all-events case.
 */
package veltarex.sollania.utilities;

import android.content.Context;

import veltarex.sollania.R;
import veltarex.sollania.babyevent.EventType;

public class WallContentUtilities {

    public static String resolveHelperCardContent(Context context, String filterTag) {
        // Switching on an enum throws NullPointerException if the decoded value is null, so the
        // default branch only covers non-null constants without their own case.
        switch (EventType.convertEncodedEventTypeToEnum(filterTag)) {
            case Feeding:
                return context.getString(R.string.component_eventlist_get_started_feed);
            case Sleep:
                return context.getString(R.string.component_eventlist_get_started_sleep);
            case Diaper:
                return context.getString(R.string.component_eventlist_get_started_diaper);
            case Measure:
                return context.getString(R.string.component_eventlist_get_started_measure);
            case Walk:
                return context.getString(R.string.empty_card_instruction_add_event_walk);
            case Bath:
                return context.getString(R.string.empty_card_instruction_add_event_bath);
            case Temperature:
                return context.getString(R.string.empty_card_instruction_add_event_temperature);
            case Mood:
                return context.getString(R.string.empty_card_instruction_add_event_mood);
            case Note:
                return context.getString(R.string.empty_card_instruction_add_event_note);
            case Play:
                return context.getString(R.string.empty_card_instruction_add_event_play);
            case Medication:
                return context.getString(R.string.empty_card_instruction_add_event_medication);
            case Tummy:
                return context.getString(R.string.empty_card_instruction_add_event_tummy);

            case AllEventsSpecialCase:
                return context.getString(R.string.component_eventlist_get_started_dashboard);

            // Any EventType constant without a case above, including one added later, gets the
            // same dashboard text as AllEventsSpecialCase.
            default:
                return context.getString(R.string.component_eventlist_get_started_dashboard);
        }
    }
}
