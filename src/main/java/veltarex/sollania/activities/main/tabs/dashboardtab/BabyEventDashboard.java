/*
 * Contract for a dashboard that redraws itself and accepts new tile data.
 */
package veltarex.sollania.activities.main.tabs.dashboardtab;

public interface BabyEventDashboard {

    void updateDashboardDisplay();

    void updateDashboardData(DashboardTileData dashboardTileData);
}
