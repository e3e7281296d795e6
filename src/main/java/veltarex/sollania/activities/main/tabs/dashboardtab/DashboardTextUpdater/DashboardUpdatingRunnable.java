/*
 * Refreshes the dashboard tile captions. For each index i, it builds the tile caption from the
 * event and activity type at index i of the tile data and sets it on the text view at i. The tile
 * data's event and activity lists must line up with textViewList and be at least as long, and a
 * null event shows that activity's add prompt. Because it calls TextView.setText, it must run on
 * the thread that owns the views.
 */
package veltarex.sollania.activities.main.tabs.dashboardtab.DashboardTextUpdater;

import android.widget.TextView;

import veltarex.sollania.activities.main.tabs.dashboardtab.DashboardTileData;
import veltarex.sollania.application.SollaNiaApplication;
import veltarex.sollania.baby.Baby;

import java.util.List;

public class DashboardUpdatingRunnable implements Runnable {

    private DashboardTileData dashboardTileData;
    private SollaNiaApplication application;
    private List<TextView> textViewList;
    private Baby baby;

    public DashboardUpdatingRunnable(DashboardTileData dashboardTileData, SollaNiaApplication application, Baby baby, List<TextView> textViewList) {
        this.application = application;
        this.dashboardTileData = dashboardTileData;
        this.baby = baby;
        this.textViewList = textViewList;
    }

    @Override
    public void run() {
        for (int i = 0; i < textViewList.size(); i++) {
            String textToDisplay = DashboardTextResolver.makeLastEventTimeAgoTextForDashboardTiles(
                    dashboardTileData.getBabyEventList().get(i),
                    dashboardTileData.getBabyActivities().get(i).getActivityType(),
                    application);

            textViewList.get(i).setText(textToDisplay);
        }
    }
}
