/*
 * Lists the kinds of baby event, each paired with a short code string that BabyEvent.getEventType
 * returns. convertEncodedEventTypeToEnum decodes a code back to its constant, and
 * convertActivityTypeToEventType maps a tile type onto an event type.
 * ActivityType.convertEventTypeToActivityType maps in the other direction. The remaining helpers
 * list the recognized codes, test membership in the base four, and name the events that have a
 * duration. Any code change must be made in the constant, in the decoder switch and in
 * durationEvents together.
 */
package veltarex.sollania.babyevent;

import veltarex.sollania.babyevent.BabyActivity.ActivityType;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public enum EventType {

    Feeding("F"),
    Sleep("S"),
    Diaper("D"),
    Measure("M"),
    Walk("Wal"),
    Bath("Bat"),
    Temperature("Tmp"),
    Play("Pla"),
    Mood("Moo"),
    Note("Not"),
    Tummy("Tum"),
    CustomActivity("Cus"),
    Medication("Med"),
    Vaccinations("Vac"),
    AddActivitySpecialCase("Add"), // this is the special tile that will house the button to add new tiles
    AllEventsSpecialCase("AllEvents"), // this is the special tile that will have no Type associated since it shows information for all tiles
    EmptyEventCard("EmptyEventCard")// this is a special tile that will have no Type associated and will be a simple image card with a call to action

    ;

    /**
     * The decoder and durationEvents compare against these exact literals, case-sensitively.
     */
    String encodedValue;

    EventType(String encodedValue) {
        this.encodedValue = encodedValue;
    }

    public String getEncodedValue() {
        return encodedValue;
    }

    /**
     * "Add" and "EmptyEventCard" have no case, so decoding them throws Error, just like an unknown
     * code. A null argument throws NullPointerException from the string switch.
     */
    public static EventType convertEncodedEventTypeToEnum(String eventType) {
        switch (eventType) {
            case "F":
                return Feeding;
            case "S":
                return Sleep;
            case "D":
                return Diaper;
            case "M":
                return Measure;
            case "Wal":
                return Walk;
            case "Bat":
                return Bath;
            case "Tmp":
                return Temperature;
            case "Pla":
                return Play;
            case "Moo":
                return Mood;
            case "Not":
                return Note;
            case "Cus":
                return CustomActivity;
            case "Med":
                return Medication;
            case "Vac":
                return Vaccinations;
            case "AllEvents":
                return AllEventsSpecialCase;
            case "Tum":
                return Tummy;
            default:
                throw new Error("Unexpected encoded event type value: {}".replace("{}", eventType));
        }
    }

    /**
     * For example, Feed maps to Feeding, which gives "F".
     */
    public static String convertActivityTypeToEncodedEventType(ActivityType activityType) {
        return convertActivityTypeToEventType(activityType).getEncodedValue();
    }

    /**
     * No ActivityType maps to Vaccinations. AddActivitySpecialInstruction and EmptyTile reach the
     * default and throw.
     */
    public static EventType convertActivityTypeToEventType(ActivityType activityType) {
        switch (activityType) {
            case Feed:
                return Feeding;
            case Sleep:
                return Sleep;
            case Diaper:
                return Diaper;
            case Measure:
                return Measure;
            case Bath:
                return Bath;
            case CustomActivity:
                return CustomActivity;
            case Medication:
                return Medication;
            case Mood:
                return Mood;
            case Note:
                return Note;
            case Play:
                return Play;
            case Temperature:
                return Temperature;
            case Walk:
                return Walk;
            case Tummy:
                return Tummy;
            case AllActivitiesSpecialCase:
                return AllEventsSpecialCase;
            default:
                throw new Error("Unexpected activity type: {}".replace("{}", activityType.name()));
        }
    }

    public static EventType convertEncodedEventTypeToEnum(BabyEvent babyEvent) {
        return EventType.convertEncodedEventTypeToEnum(babyEvent.getEventType());
    }

    /**
     * Vaccinations is included in the result, but CustomActivity is left out together with the
     * three special tiles. The result is an unordered set.
     */
    public static Collection<String> getRecognizedEventTypes() {
        Set<String> strings = new HashSet<>();

        for (EventType eventType : values()) {
            if (eventType == AllEventsSpecialCase || eventType == AddActivitySpecialCase ||
                    eventType == EmptyEventCard || eventType == CustomActivity) {
                continue;
            }

            strings.add(eventType.getEncodedValue());
        }

        return strings;
    }

    public static boolean isPartOfBaseFour(EventType eventType){
        boolean result = false;

        switch (eventType) {
            case Feeding:
            case Sleep:
            case Diaper:
            case Measure:
                result=true;
                break;
            default:
                result=false;
                break;
        }

        return result;
    }

    /**
     * An unrecognized code throws Error rather than returning false.
     */
    public static boolean isPartOfBaseFour(String eventType){
        return isPartOfBaseFour(EventType.convertEncodedEventTypeToEnum(eventType));
    }

    public static boolean isPartOfBaseFour(BabyEvent babyEvent) {
        return isPartOfBaseFour(babyEvent.getEventType());
    }

    /**
     * These are the codes of Feeding, Sleep, Bath, Walk and Tummy. Arrays.asList returns a
     * fixed-size list, so calling add or remove on it throws UnsupportedOperationException.
     */
    public static Collection<String> durationEvents() {
        return Arrays.asList("F", "S", "Bat", "Wal", "Tum");
    }
}
