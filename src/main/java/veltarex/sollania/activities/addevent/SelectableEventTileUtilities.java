/*
 * Converts BabyActivity objects into SelectableEventTile values by copying each activity's type
 * and active flag. It can do this for a whole collection, or for every activity other than Feed,
 * Sleep, Diaper and Measure. Both list builders return a new ArrayList in the input's iteration
 * order.
 */
package veltarex.sollania.activities.addevent;

import veltarex.sollania.babyevent.BabyActivity.ActivityType;
import veltarex.sollania.babyevent.BabyActivity.BabyActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SelectableEventTileUtilities {

    public static SelectableEventTile makeSelectableEventTile(BabyActivity babyActivity) {
        return new SelectableEventTile(babyActivity.getActivityType(), babyActivity.isActive());
    }

    public static List<SelectableEventTile> makeSelectableEventTileList(Collection<BabyActivity> babyActivities) {
        List<SelectableEventTile> selectableEventTileList = new ArrayList<>();
        for (BabyActivity babyActivity : babyActivities) {
            selectableEventTileList.add(makeSelectableEventTile(babyActivity));
        }

        return selectableEventTileList;
    }

    /**
     * Keeps input order; an empty input, or one holding only the four base types, yields an empty
     * list.
     */
    public static List<SelectableEventTile> makeSelectableEventTileListExcludingBaseFourActivities(Collection<BabyActivity> babyActivities) {
        List<SelectableEventTile> selectableEventTileList = new ArrayList<>();

        for (BabyActivity babyActivity : babyActivities) {
            ActivityType activityType = babyActivity.getActivityType();
            // A Feed activity gives false here and is skipped, while any type outside the four
            // gives true and is converted.
            boolean activityIsNotBaseFour = !(activityType == ActivityType.Feed || activityType == ActivityType.Sleep
                || activityType == ActivityType.Diaper || activityType == ActivityType.Measure);
            if(activityIsNotBaseFour) {
                selectableEventTileList.add(SelectableEventTileUtilities.makeSelectableEventTile(babyActivity));
            }
        }

        return selectableEventTileList;
    }
}
