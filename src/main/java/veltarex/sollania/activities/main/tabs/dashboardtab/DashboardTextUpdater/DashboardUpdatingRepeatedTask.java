/*
 * Timer task that, on each run, asks the dashboard it was built with to refresh its display, and
 * records whether cancel was called.
 */
package veltarex.sollania.activities.main.tabs.dashboardtab.DashboardTextUpdater;

import veltarex.sollania.activities.main.tabs.dashboardtab.BabyEventDashboard;

import java.util.TimerTask;

public class DashboardUpdatingRepeatedTask extends TimerTask{

    private boolean isTaskCancelled = false;
    private BabyEventDashboard babyEventDashboard;

    public DashboardUpdatingRepeatedTask(BabyEventDashboard babyEventDashboard) {
        this.babyEventDashboard = babyEventDashboard;
    }

    @Override
    public void run() {
        babyEventDashboard.updateDashboardDisplay();
    }

    @Override
   public boolean cancel() {
        isTaskCancelled = true;
        return super.cancel();
    }

    public Boolean isTaskCancelled() {
        return isTaskCancelled;
    }
}
