/*
 * Defines the activity tiles the app shows, each carrying a color resource, a tile drawable and a
 * shared-element transition name. Static helpers map each tile to and from EventType and to and
 * from the localized label shown to the user. Feed, Sleep, Diaper and Measure form the base four,
 * which are listed in baseActivities and getBaseFourTypes and tested by isPartOfBaseFour. The base
 * four also appear in BabyActivityDao.getCountOfActivatedExtraActivities, which leaves those types
 * out of its count. The only mutable state is customActivityUuid. Each constant is a single shared
 * instance, so a value set through the setter is seen by every caller holding that constant.
 */
package veltarex.sollania.babyevent.BabyActivity;

import android.content.res.Resources;

import veltarex.sollania.base.BaseActivity;
import veltarex.sollania.baby.Baby;
import veltarex.sollania.babyevent.EventType;
import veltarex.sollania.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public enum ActivityType {

    /**
     * When adding / removing activities to this enum, you must review every case statement
     * so you can update the logic there as well.
     */

    Feed(R.color.blue_feed, R.drawable.ic_event_feeding_tile, ""),
    /**
     * The drawable passed here is not used by getGenderedTileIcon. That method picks a boy or girl
     * drawable for Sleep instead.
     */
    Sleep(R.color.green_sleep, R.drawable.ic_event_feeding_boy_tile, "sleepTransition"),
    Diaper(R.color.red_diaper, R.drawable.ic_event_diaper_tile, "diaperTransition"),
    Measure(R.color.yellow_measure, R.drawable.ic_event_measure_tile, "measureTransition"),
    Bath(R.color.bath_tile_color, R.drawable.ic_special_event_bath_tile, "bathTransition"),
    Medication(R.color.medication, R.drawable.ic_special_event_medicine, "medicineTransition"),
    Walk(R.color.walk_tile_color, R.drawable.ic_special_event_walks, "walkTransition"),
    Mood(R.color.mood, R.drawable.ic_special_event_moods_tile, "moodTransition"),
    Note(R.color.note_tile_color, R.drawable.ic_special_event_notes_tile, "noteTransition"),
    Play(R.color.play_activity, R.drawable.ic_special_event_play, "playTransition"),
    Temperature(R.color.temperature_tile_color, R.drawable.ic_special_event_temp_tile, "temperatureTransition"),
    Tummy(R.color.tummy_tile_color, R.drawable.ic_special_event_tummy_tile, "tummyTransition"),

    AddActivitySpecialInstruction(R.color.add_activity, R.drawable.ic_add_event, ""),// this is the special tile that will house the button to add new tiles
    CustomActivity(R.color.custom_activity, 0, ""),// has no tile icon
    EmptyTile(R.color.add_activity, R.drawable.ic_add_event, ""),// this is an empty tile
    AllActivitiesSpecialCase(R.color.add_activity, 0, ""),// the "all events" choice of the timeline filter, counterpart of EventType.AllEventsSpecialCase

    ;

    int color;
    int tileIcon;
    String transitionName;
    /**
     * No constructor sets this field, so it starts null. Setting it on a constant changes it for
     * the whole process, not for one tile.
     */
    String customActivityUuid;

    /**
     * Holds the same four types as getBaseFourTypes and the isPartOfBaseFour switch. All three
     * must change together.
     */
    public static ActivityType[] baseActivities = new ActivityType[]{Feed, Sleep, Diaper, Measure};

    ActivityType(int color, int tileIcon, String transitionName) {
        this.color = color;
        this.tileIcon = tileIcon;
        this.transitionName = transitionName;
    }

    public int getColor() {
        return color;
    }

    public int getTileIcon() {
        return tileIcon;
    }

    /**
     * For Sleep, the choice follows baseActivity.isActiveBabyMale(): true gives
     * ic_event_feeding_boy_tile and false gives the girl variant. Any other type returns its own
     * tileIcon; for example, Diaper gives ic_event_diaper_tile.
     */
    public static int getGenderedTileIcon(ActivityType activityType, BaseActivity baseActivity) {
        return activityType.equals(Sleep) ? baseActivity.isActiveBabyMale() ? R.drawable.ic_event_feeding_boy_tile : R.drawable.ic_event_feeding_girl_tile : activityType.getTileIcon();
    }

    public String getCustomActivityUuid() {
        return customActivityUuid;
    }

    public void setCustomActivityUuid(String customActivityUuid) {
        this.customActivityUuid = customActivityUuid;
    }

    /**
     * Returns the constant's constructor drawable with no gender variant. Sleep therefore yields
     * the icon given in its declaration here.
     */
    public static int resolveIconToDisplay(ActivityType activityType, Baby activeBaby) {
        return activityType.getTileIcon();
    }

    /**
     * Feed and the four special tiles return an empty string.
     */
    public String getTransitionName() {
        return transitionName;
    }

    /**
     * Includes every constant, the four special tiles among them. A HashSet is used, so iteration
     * order is not declaration order.
     */
    public static Collection<ActivityType> getRecognizedEventTypes() {
        Set<ActivityType> strings = new HashSet<>();

        for (ActivityType eventType : values()) {
            strings.add(eventType);
        }

        return strings;
    }

    /**
     * Builds a new list on each call, so a caller can modify it without touching baseActivities.
     */
    public static List<ActivityType> getBaseFourTypes() {
        List<ActivityType> baseFour = new ArrayList<>(4);

        baseFour.add(Feed);
        baseFour.add(Sleep);
        baseFour.add(Diaper);
        baseFour.add(Measure);

        return baseFour;
    }

    public static boolean isPartOfBaseFour(ActivityType activityType) {
        boolean result = false;

        // A null argument makes the switch throw NullPointerException.
        switch (activityType) {
            case Feed:
            case Sleep:
            case Diaper:
            case Measure:
                result = true;
                break;
            default:
                result = false;
                break;
        }

        return result;
    }

    /**
     * AddActivitySpecialCase, EmptyEventCard and Vaccinations have no case here and reach the
     * default. Error is not a subclass of Exception, so the catch (Exception) blocks in the DAO do
     * not stop it.
     */
    public static ActivityType convertEventTypeToActivityType(EventType eventType) {
        switch (eventType) {
            case Feeding:
                return Feed;
            case Sleep:
                return Sleep;
            case Diaper:
                return Diaper;
            case Measure:
                return Measure;
            case Bath:
                return Bath;
            case Walk:
                return Walk;
            case Temperature:
                return Temperature;
            case Note:
                return Note;
            case Play:
                return Play;
            case Mood:
                return Mood;
            case Medication:
                return Medication;
            case CustomActivity:
                return CustomActivity;
            case Tummy:
                return Tummy;
            case AllEventsSpecialCase:
                return AllActivitiesSpecialCase;

            default:
                throw new Error("Unrecognized event type: {}".replace("{}", eventType.name()));
        }
    }

    // Consider moving this method out a level, since it depends on elements within R.
    public static String convertActivityTypeToLocalizedString(ActivityType activityType, Resources resources) {
        // CustomActivity yields an empty string instead of a resource lookup.
        switch (activityType) {
            case Feed:
                return resources.getString(R.string.activity_name_feeding);
            case Sleep:
                return resources.getString(R.string.activity_name_sleep);
            case Diaper:
                return resources.getString(R.string.activity_name_diaper);
            case Measure:
                return resources.getString(R.string.activity_name_measure);
            case Bath:
                return resources.getString(R.string.activity_name_bath);
            case Walk:
                return resources.getString(R.string.activity_name_walk);
            case Temperature:
                return resources.getString(R.string.activity_name_temperature);
            case Note:
                return resources.getString(R.string.activity_name_note);
            case Play:
                return resources.getString(R.string.activity_name_play);
            case Mood:
                return resources.getString(R.string.activity_name_mood);
            case Medication:
                return resources.getString(R.string.activity_name_medication);
            case CustomActivity:
                return "";
            case Tummy:
                return resources.getString(R.string.activity_name_tummy);
            case AllActivitiesSpecialCase:
                return resources.getString(R.string.timeline_events_all_events);

            // AddActivitySpecialInstruction and EmptyTile reach this throw.
            default:
                throw new Error("Unrecognized event type: {}".replace("{}", activityType.name()));
        }
    }

    /**
     * Inverse of convertActivityTypeToLocalizedString for a list of labels, such as the choices
     * ticked in the timeline's filter dialog. A label that names no activity type is left out.
     */
    public static List<ActivityType> convertLocalizedStringToActivityType(CharSequence[] localizedStrings, Resources resources) {
        // The result follows the order of the input labels. A label repeated in the input is added
        // once per occurrence. Because CustomActivity maps to "", an empty label resolves to
        // CustomActivity.
        List<ActivityType> activityTypes = new ArrayList<>();

        for (CharSequence localizedString : localizedStrings) {
            for (ActivityType activityType : values()) {
                // These two have no label: convertActivityTypeToLocalizedString throws for them.
                if (activityType == AddActivitySpecialInstruction || activityType == EmptyTile) {
                    continue;
                }
                // Each input label is compared against every constant's label, so each label costs
                // one resource lookup per constant. For example, a label equal to the string
                // R.string.activity_name_sleep resolves to Sleep.
                if (convertActivityTypeToLocalizedString(activityType, resources).equals(localizedString.toString())) {
                    activityTypes.add(activityType);
                    // Stops at the first constant, in declaration order, whose label matches. This
                    // way one label adds at most one type.
                    break;
                }
            }
        }

        return activityTypes;
    }

}
