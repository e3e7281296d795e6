/*
 * Maps an activity type to the drawable and string resources shown for it in the activity editor.
 * The overloads that take a BabyActivity use its type. Play and every type without its own case,
 * such as EmptyTile, throw an Error rather than return a fallback resource, so callers must filter
 * them out first.
 */
package veltarex.sollania.activities.editevents;

import android.content.Context;

import veltarex.sollania.R;
import veltarex.sollania.babyevent.BabyActivity.ActivityType;
import veltarex.sollania.babyevent.BabyActivity.BabyActivity;

public class ActivityTypeResourceResolver {
    /**
     * Edit-mode rows show a checkbox instead of the type icon: checked when the activity is
     * active, empty otherwise.
     */
    public static int resolveEditModeIcon(BabyActivity babyActivity) {
        int drawableId;
        if(babyActivity.isActive()){
            drawableId = R.drawable.ic_checkbox_checked_big;
        } else {
            drawableId = R.drawable.ic_checkbox_empty_big;
        }
        return drawableId;
    }

    /**
     * Switching on a null activityType throws NullPointerException before any case is tried.
     */
    public static int resolveIcon(ActivityType activityType) {
        switch(activityType){
            case Sleep:
                return R.drawable.ic_list_sleep_boy;
            case Feed:
                return R.drawable.ic_list_feed_bottle;
            case Diaper:
                return R.drawable.ic_list_diaper;
            case Play:
                // Play has a case only to fail, with the same Error as the default branch.
                throw new Error("Unexpected activity type: " + activityType.toString());
            case Measure:
                return R.drawable.ic_list_measure;
            case Walk:
                return R.drawable.ic_special_event_walk_circle_small;
            case Tummy:
                return R.drawable.ic_special_event_tummy_circle_small;
            case Bath:
                return R.drawable.ic_special_event_bath_circle_small;
            case Note:
                return R.drawable.ic_special_event_notes_circle_small;
            case Medication:
                return R.drawable.ic_special_event_medicine_circle_small;
            case Temperature:
                return R.drawable.ic_special_event_temp_circle_small;
            case Mood:
                return R.drawable.ic_special_event_moods_circle_small;
            // Reached by any enum constant not listed above; Error is not an Exception, so a catch
            // (Exception) block will not stop it.
            default:
                throw new Error("Unexpected activity type: " + activityType.toString());
        }
    }

    /**
     * Delegates on the activity's type, so it throws for the same types as the enum overload.
     */
    public static int resolveIcon(BabyActivity checkboxBabyActivity) {
        return resolveIcon(checkboxBabyActivity.getActivityType());
    }

    /**
     * Accepts the same types and fails on the same ones as resolveIcon; the text comes from the
     * given Context's string resources, so it follows the device locale.
     */
    public static String resolveText(ActivityType activityType, Context context) {
        switch(activityType){
            case Sleep:
                return context.getString(R.string.activity_sleep_toolbar_neutral_title);
            case Feed:
                return context.getString(R.string.activity_feed_toolbar_neutral_title);
            case Play:
                throw new Error("Unexpected activity type: " + activityType.toString());
            case Measure:
                return context.getString(R.string.activity_measure_toolbar_neutral_title);
            case Diaper:
                return context.getString(R.string.activity_diaper_toolbar_neutral_title);
            case Walk:
                return context.getString(R.string.activity_toolbar_neutral_title_walk);
            case Tummy:
                return context.getString(R.string.activity_toolbar_neutral_title_tummy);
            case Bath:
                return context.getString(R.string.activity_toolbar_neutral_title_bath);
            case Note:
                return context.getString(R.string.activity_toolbar_neutral_title_note);
            case Medication:
                return context.getString(R.string.activity_toolbar_neutral_title_medication);
            case Temperature:
                return context.getString(R.string.activity_toolbar_neutral_title_temperature);
            case Mood:
                return context.getString(R.string.activity_toolbar_neutral_title_mood);
            default:
                throw new Error("Unexpected activity type: " + activityType.toString());
        }
    }

    /**
     * Delegates on the activity's type, with the same failures as the enum overload.
     */
    public static String resolveText(BabyActivity checkboxBabyActivity, Context context) {
        return resolveText(checkboxBabyActivity.getActivityType(), context);
    }
}
