/*
 * Callback that receives each timer tick for one banner row.
 */
package veltarex.sollania.sharedcomponents.activeeventbanner;

public interface ActiveEventBannerTimerDisplay {

    void updateTimer(ActiveEventBannerAdapter.ViewHolder viewHolder, long durationMilliseconds, String eventType);
}
