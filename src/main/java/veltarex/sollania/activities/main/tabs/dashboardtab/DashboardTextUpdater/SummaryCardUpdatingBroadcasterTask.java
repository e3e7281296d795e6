/*
 * Timer task that, on each run, recomputes the feed, sleep and diaper captions for the summary
 * card and broadcasts them. It asks the activity's DAO for the summary-card event of each of the
 * three activity types for the active baby and passes each one through the summary-card
 * dispatcher. It stores the results under the Feeding, Sleep and Diaper event-type keys and hands
 * the holder to Broadcasts. When the map holds no event for a type, get returns null and the
 * dispatcher gives an empty caption for that type.
 */
package veltarex.sollania.activities.main.tabs.dashboardtab.DashboardTextUpdater;

import veltarex.sollania.babyevent.BabyActivity.ActivityType;
import veltarex.sollania.babyevent.BabyEvent;
import veltarex.sollania.babyevent.EventType;
import veltarex.sollania.base.BaseActivity;
import veltarex.sollania.sharedcomponents.broadcast.Broadcasts;
import veltarex.sollania.utilities.LoggingUtilities;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

public class SummaryCardUpdatingBroadcasterTask extends TimerTask {

    private BaseActivity baseActivity;

    public SummaryCardUpdatingBroadcasterTask(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    @Override
    public void run() {
        List<ActivityType> activities = Arrays.asList(ActivityType.Feed, ActivityType.Sleep, ActivityType.Diaper);
        Map<ActivityType, BabyEvent> summaryCardEvents = baseActivity
                .getBabyEventDao()
                .getSummaryCardEvents(activities, baseActivity.getActiveBabyUuid(), true);

        SummaryCardUpdatedText summaryCardUpdatedText =  new SummaryCardUpdatedText();

        summaryCardUpdatedText.getTextMap().put(EventType.Feeding,
                DashboardTextResolver.makeLastEventTimeAgoTextForSummaryCard(summaryCardEvents.get(ActivityType.Feed), ActivityType.Feed, baseActivity.getSollaNiaApplication(), baseActivity.getActiveBaby()));

        summaryCardUpdatedText.getTextMap().put(EventType.Sleep,
                DashboardTextResolver.makeLastEventTimeAgoTextForSummaryCard(summaryCardEvents.get(ActivityType.Sleep), ActivityType.Sleep, baseActivity.getSollaNiaApplication(), baseActivity.getActiveBaby()));

        summaryCardUpdatedText.getTextMap().put(EventType.Diaper,
                DashboardTextResolver.makeLastEventTimeAgoTextForSummaryCard(summaryCardEvents.get(ActivityType.Diaper), ActivityType.Diaper, baseActivity.getSollaNiaApplication(), baseActivity.getActiveBaby()));

        // Only the broadcast is guarded. An exception escaping run would end the java.util.Timer
        // thread and stop later updates, so this one is logged instead.
        try {
            Broadcasts.broadcastSummaryCardTimeElapsedData(baseActivity, summaryCardUpdatedText);
        } catch (Exception e) {
            LoggingUtilities.LogError(e);
        }
    }
}
