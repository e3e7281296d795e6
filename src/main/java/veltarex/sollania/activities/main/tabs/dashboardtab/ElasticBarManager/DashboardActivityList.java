package veltarex.sollania.activities.main.tabs.dashboardtab.ElasticBarManager;

import veltarex.sollania.babyevent.BabyActivity.BabyActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is used as an input for the dashboard which needs to know the position of every activity currently known
 */

public class DashboardActivityList {
    /**
     * Stays null after the empty constructor until the first addActivityType call, so getPosition
     * throws a NullPointerException before then.
     */
    private List<BabyActivity> babyActivityList;

    public DashboardActivityList() {
    }

    /**
     * The list is stored as given, not copied, so addActivityType appends to the caller's list.
     */
    public DashboardActivityList(List<BabyActivity> dashboardActivityTypeList) {
        this.babyActivityList = dashboardActivityTypeList;
    }

    public List<BabyActivity> getBabyActivityList() {
        return babyActivityList;
    }

    public DashboardActivityList addActivityType(BabyActivity babyActivity) {
        if (babyActivityList == null) {
            babyActivityList = new ArrayList<>();
        }
        babyActivityList.add(babyActivity);
        return this;
    }

    /**
     * Returns -1 when the activity is absent; matching relies on BabyActivity.equals.
     */
    public int getPosition(BabyActivity babyActivity) {
        return babyActivityList.indexOf(babyActivity);
    }
}
