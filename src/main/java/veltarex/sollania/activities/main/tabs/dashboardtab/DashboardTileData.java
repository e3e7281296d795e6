/*
 * Mutable holder that carries the dashboard's activities, events, tile icons and tile captions
 * together, in the type that BabyEventDashboard.updateDashboardData accepts. Every field starts
 * null until its setter runs.
 */
package veltarex.sollania.activities.main.tabs.dashboardtab;

import android.widget.ImageView;
import android.widget.TextView;

import veltarex.sollania.babyevent.BabyActivity.BabyActivity;
import veltarex.sollania.babyevent.BabyEvent;

import java.util.List;

public class DashboardTileData {

    /**
     * The setters store lists by reference, so later changes by the caller show up here.
     */
    private List<BabyActivity> babyActivities;
    private List<BabyEvent> babyEventList;
    private List<ImageView> dashboardTileIcons;
    private List<TextView> dashboardTileCaptions;

    public DashboardTileData() {
    }

    public List<BabyActivity> getBabyActivities() {
        return babyActivities;
    }

    public void setBabyActivities(List<BabyActivity> babyActivities) {
        this.babyActivities = babyActivities;
    }

    public List<BabyEvent> getBabyEventList() {
        return babyEventList;
    }

    public void setBabyEventList(List<BabyEvent> babyEventList) {
        this.babyEventList = babyEventList;
    }

    public List<ImageView> getDashboardTileIcons() {
        return dashboardTileIcons;
    }

    /**
     * Unlike the two list setters above, the view setters return this, so icons and captions can
     * be set in one chained expression.
     */
    public DashboardTileData setDashboardTileIcons(List<ImageView> dashboardTileIcons) {
        this.dashboardTileIcons = dashboardTileIcons;
        return this;
    }

    public List<TextView> getDashboardTileCaptions() {
        return dashboardTileCaptions;
    }

    public DashboardTileData setDashboardTileCaptions(List<TextView> dashboardTileCaptions) {
        this.dashboardTileCaptions = dashboardTileCaptions;
        return this;
    }
}
