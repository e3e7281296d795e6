package veltarex.sollania.activities.main.tabs.dashboardtab;

/**
 * Declares no fields or methods.
 */
public class DashboardTileIntroHelper {

}
