/*
 * Callbacks from the add-event grid to its host, each returning an ActivityModificationResult
 * describing what changed.
 */
package veltarex.sollania.activities.addevent;

import veltarex.sollania.babyevent.BabyActivity.ActivityType;

public interface AddEventGridClickHandler {

    ActivityModificationResult disableActivity(ActivityType activityType);
    ActivityModificationResult activateActivity(ActivityType activityType);

    ActivityModificationResult handleAddCustomActivityClick();
}
