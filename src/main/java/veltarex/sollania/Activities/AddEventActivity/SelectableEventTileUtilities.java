/*
 * Builds grid tiles from stored baby activities, each tile carrying only the activity type and its
 * active flag. Both list builders keep the input collection's iteration order and return a new
 * empty list for an empty collection. The second builder leaves out the base types Feed, Sleep,
 * Diaper and Measure, so only extra types become tiles.
 */
package veltarex.sollania.Activities.AddEventActivity;

import veltarex.sollania.BabyEvent.BabyActivity.ActivityType;
import veltarex.sollania.BabyEvent.BabyActivity.BabyActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SelectableEventTileUtilities {

    public static SelectableEventTile makeSelectableEventTile(BabyActivity babyActivity){
        // The tile copies the active state at creation time, so later changes to the activity do
        // not update an existing tile.
        return new SelectableEventTile(babyActivity.getActivityType(), babyActivity.isActive());
    }

    public static List<SelectableEventTile> makeSelectableEventTileList(Collection<BabyActivity> babyActivityCollection){
        List<SelectableEventTile> selectableEventTileList = new ArrayList<>();
        for (BabyActivity babyActivity : babyActivityCollection) {
            SelectableEventTile selectableEventTile = makeSelectableEventTile(babyActivity);
            selectableEventTileList.add(selectableEventTile);
        }

        return selectableEventTileList;
    }

    public static List<SelectableEventTile> makeSelectableEventTileListExcludingBaseFourActivities(Collection<BabyActivity> babyActivityCollection){
        List<SelectableEventTile> selectableEventTileList = new ArrayList<>();
        for (BabyActivity babyActivity : babyActivityCollection) {
            ActivityType activityType = babyActivity.getActivityType();
            // Each of the four base types is skipped before a tile is made. For input Feed, Bath,
            // Sleep the result holds the Bath tile alone, assuming Bath is a non-base type.
            if(activityType == ActivityType.Feed)   continue;
            if(activityType == ActivityType.Sleep)   continue;
            if(activityType == ActivityType.Diaper)   continue;
            if(activityType == ActivityType.Measure)   continue;

            SelectableEventTile selectableEventTile = makeSelectableEventTile(babyActivity);
            selectableEventTileList.add(selectableEventTile);
        }

        return selectableEventTileList;
    }
}
