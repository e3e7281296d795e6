/*
 * Defines the fixed set of moods a user can pick and converts each one between three forms: the
 * enum constant, its name() used as the stored encoded value, and the label from string resources
 * shown in the UI. The dropdown gets its labels from listAllEnumsAsLocalizedStrings. A chosen
 * label becomes an encoded value through convertStringToEncodedValue, and a stored value is shown
 * again through convertEncodedValueToLocalizedString. Every lookup reads strings through the
 * Resources passed in, so labels follow that Resources' locale while encoded values do not.
 */
package veltarex.sollania.activities.event.dropdownselection.mood;

import android.content.res.Resources;

import veltarex.sollania.R;

import java.util.ArrayList;
import java.util.List;

public enum BabyMood {
    Cheerful,
    Irritable,
    Crying,
    Calm,
    Drowsy,
    Playful,
    Overtired,
    Overstimulated;

    /**
     * Builds the label list in declaration order, so index 0 is Cheerful and index 7 is
     * Overstimulated. If a constant has no label, its own name is added instead, so the list
     * always has one entry per constant.
     */
    public static List<String> listAllEnumsAsLocalizedStrings(Resources resources) {
        List<String> enumsAsString = new ArrayList<>();
        for (BabyMood value : BabyMood.values()) {
            try {
                String localizedString = convertEnumToLocalizedString(resources, value);
                enumsAsString.add(localizedString);
            } catch (MoodNotFoundException ex) {
                enumsAsString.add(value.toString());
            }
        }

        return enumsAsString;
    }

    /**
     * Each constant maps to one string resource. The default branch throws only for a constant
     * with no case here, and none of the eight current constants reach it.
     */
    public static String convertEnumToLocalizedString(Resources resources, BabyMood moodValue) throws MoodNotFoundException {
        switch (moodValue) {
            case Cheerful:
                return resources.getString(R.string.activity_mood_cheerful);
            case Irritable:
                return resources.getString(R.string.activity_mood_irritable);
            case Crying:
                return resources.getString(R.string.activity_mood_crying);
            case Calm:
                return resources.getString(R.string.activity_mood_calm);
            case Drowsy:
                return resources.getString(R.string.activity_mood_drowsy);
            case Playful:
                return resources.getString(R.string.activity_mood_playful);
            case Overtired:
                return resources.getString(R.string.activity_mood_overtired);
            case Overstimulated:
                return resources.getString(R.string.activity_mood_overstimulated);
            default:
                throw new MoodNotFoundException(moodValue.name());
        }
    }

    /**
     * Reverses the label mapping by comparing moodValue with exact, case-sensitive equals against
     * each resource label in turn. A label from another locale or with different spacing matches
     * nothing and throws, and moodValue must be non-null because equals is called on it.
     */
    public static BabyMood convertStringToEnum(Resources resources, String moodValue) throws MoodNotFoundException {
        if (moodValue.equals(resources.getString(R.string.activity_mood_cheerful))) return Cheerful;
        if (moodValue.equals(resources.getString(R.string.activity_mood_irritable))) return Irritable;
        if (moodValue.equals(resources.getString(R.string.activity_mood_crying))) return Crying;
        if (moodValue.equals(resources.getString(R.string.activity_mood_calm))) return Calm;
        if (moodValue.equals(resources.getString(R.string.activity_mood_drowsy))) return Drowsy;
        if (moodValue.equals(resources.getString(R.string.activity_mood_playful))) return Playful;
        if (moodValue.equals(resources.getString(R.string.activity_mood_overtired))) return Overtired;
        if (moodValue.equals(resources.getString(R.string.activity_mood_overstimulated))) return Overstimulated;

        throw new MoodNotFoundException(moodValue);
    }

    /**
     * Matches exactly as convertStringToEnum does but returns the constant's name, e.g. the label
     * for Calm yields "Calm", which is the form stored in event data.
     */
    public static String convertStringToEncodedValue(Resources resources, String moodValue) throws MoodNotFoundException {
        if (moodValue.equals(resources.getString(R.string.activity_mood_cheerful))) return Cheerful.name();
        if (moodValue.equals(resources.getString(R.string.activity_mood_irritable))) return Irritable.name();
        if (moodValue.equals(resources.getString(R.string.activity_mood_crying))) return Crying.name();
        if (moodValue.equals(resources.getString(R.string.activity_mood_calm))) return Calm.name();
        if (moodValue.equals(resources.getString(R.string.activity_mood_drowsy))) return Drowsy.name();
        if (moodValue.equals(resources.getString(R.string.activity_mood_playful))) return Playful.name();
        if (moodValue.equals(resources.getString(R.string.activity_mood_overtired))) return Overtired.name();
        if (moodValue.equals(resources.getString(R.string.activity_mood_overstimulated))) return Overstimulated.name();

        throw new MoodNotFoundException(moodValue);
    }

    /**
     * Takes a stored name such as "Drowsy" and returns its current label. Any other text,
     * including a label or a name in different case, throws.
     */
    public static String convertEncodedValueToLocalizedString(Resources resources, String moodValue) throws MoodNotFoundException {
        if (moodValue.equals(Cheerful.name())) return resources.getString(R.string.activity_mood_cheerful);
        if (moodValue.equals(Irritable.name())) return resources.getString(R.string.activity_mood_irritable);
        if (moodValue.equals(Crying.name())) return resources.getString(R.string.activity_mood_crying);
        if (moodValue.equals(Calm.name())) return resources.getString(R.string.activity_mood_calm);
        if (moodValue.equals(Drowsy.name())) return resources.getString(R.string.activity_mood_drowsy);
        if (moodValue.equals(Playful.name())) return resources.getString(R.string.activity_mood_playful);
        if (moodValue.equals(Overstimulated.name())) return resources.getString(R.string.activity_mood_overstimulated);
        if (moodValue.equals(Overtired.name())) return resources.getString(R.string.activity_mood_overtired);

        throw new MoodNotFoundException(moodValue);
    }
}
