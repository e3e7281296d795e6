/*
 * Maps each ActivityType to its EventType, either as the enum or as the encoded string stored on
 * events.
 */
package veltarex.sollania.activities.event;

import veltarex.sollania.babyevent.BabyActivity.ActivityType;
import veltarex.sollania.babyevent.EventType;

public class EventTypeResolver {
    /**
     * One case per listed constant; the names match except AddActivitySpecialInstruction, which
     * maps to AddActivitySpecialCase. Any other constant throws Error.
     */
    public static EventType resolveEventType(ActivityType activityType) {
        switch (activityType) {
            case Feed:
                return EventType.Feeding;
            case Sleep:
                return EventType.Sleep;
            case Diaper:
                return EventType.Diaper;
            case Measure:
                return EventType.Measure;
            case Bath:
                return EventType.Bath;
            case Medication:
                return EventType.Medication;
            case Walk:
                return EventType.Walk;
            case Temperature:
                return EventType.Temperature;
            case Play:
                return EventType.Play;
            case Mood:
                return EventType.Mood;
            case Note:
                return EventType.Note;
            case AddActivitySpecialInstruction:
                return EventType.AddActivitySpecialCase;
            case CustomActivity:
                return EventType.CustomActivity;
            case Tummy:
                return EventType.Tummy;
            default:
                throw new Error("Wrong activityType: {}".replace("{}", activityType.toString()));
        }
    }

    /**
     * Inherits resolveEventType's Error for unlisted types.
     */
    public static String resolveEventTypeAsString(ActivityType activityType) {
        return resolveEventType(activityType).getEncodedValue();

    }
}
