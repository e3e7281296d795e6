/*
 * Uploads baby events that are waiting to go to the server, and runs when this receiver gets a
 * broadcast. Processing first waits, checking every 8 seconds, until the baby DAO reports that no
 * babies still need uploading, so babies go up before their events. It then loads the pending
 * events and groups them by babyId. Each group is sent in one call through the client for that
 * baby. After a successful call, every event in the group goes through a DAO method that marks it
 * as uploaded and saves it; only the calls that return a non-null true are counted.
 */
package veltarex.sollania.babyevent;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import veltarex.sollania.application.Logging.TrackingLogEntry;
import veltarex.sollania.broadcastreceivers.BaseBroadcastReceiver;
import veltarex.sollania.utilities.KotlinTimeUtilities;
import veltarex.sollania.utilities.LoggingUtilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BabyEventUploadingBroadcastReceiver extends BaseBroadcastReceiver {

    ////////////////////////////////////////////////////////////////////////////////
    // Creating an intent targeting this receiver
    ///////////////////////////////////////////////////////////////////////////////
    public static Intent makeIntent(Context context) {
        // Builds an explicit intent that names this receiver's class, so a broadcast sent with it
        // reaches only this receiver.
        return new Intent(context, BabyEventUploadingBroadcastReceiver.class);
    }

    /**
     * The false flag only seeds each per-baby call. That call reassigns its own parameter, so this
     * method never sees the upload result.
     */
    private void uploadBabyEventList(List<BabyEvent> babyEventList) {
        boolean eventsSavedOnTheServer = false;

        if (babyEventList == null) {
            return;
        }

        LoggingUtilities.DiscreteLog(BabyEventUploadingBroadcastReceiver.class.toString(), "Attempting to upload " + babyEventList.size() + " baby events to the server!!!");
        {
            // Group the events per babyId
            Map<String, List<BabyEvent>> eventsPerBabyIds = new HashMap();
            for (BabyEvent babyEvent : babyEventList) {
                // HashMap accepts a null key, so events without a babyId form a group of their own
                // and are sent under a null id.
                if (eventsPerBabyIds.get(babyEvent.getBabyId()) == null) {
                    // No list yet for this babyId, create one to start building it
                    eventsPerBabyIds.put(babyEvent.getBabyId(), new ArrayList());
                }
                // Add the current event to the list of its babyId
                eventsPerBabyIds.get(babyEvent.getBabyId()).add(babyEvent);
            }

            // Then per babyId...
            for (Map.Entry<String, List<BabyEvent>> entry : eventsPerBabyIds.entrySet()) {
                String babyId = entry.getKey();
                List<BabyEvent> eventsForThisBabyInThisMap = entry.getValue();

                uploadBabyEventList(babyId, eventsForThisBabyInThisMap, eventsSavedOnTheServer);
            }
        }
    }

    /**
     * The server's result overwrites the flag argument. Any exception is logged and swallowed,
     * which leaves the flag at its passed-in value, so none of these events are marked as uploaded
     * here.
     */
    private void uploadBabyEventList(String babyId, List<BabyEvent> babyEventList, boolean eventSuccessfullySentToServer) {
        try {
            // Save all the events of this baby on the server in one call
            eventSuccessfullySentToServer = getRetrofitClientForBaby(babyId).saveBabyEventsOnServer(babyEventList);
            LoggingUtilities.DiscreteLog(BabyEventUploadingBroadcastReceiver.class.getSimpleName(), babyEventList.size() + " baby " + (babyEventList.size() == 1 ? "event" : "events") + " saved on the server!!");
        } catch (Exception e) {
            LoggingUtilities.DiscreteLog("BabyEventUploadingBroadcastReceiver", "getRetrofitClientForBaby(babyUuid).saveBabyEventsOnServer(babyEventList)");
            LoggingUtilities.DiscreteLog("BabyEventUploadingBroadcastReceiver", Log.getStackTraceString(e));
        }

        if (eventSuccessfullySentToServer) {
            int nbUpdatedBabies = 0;
            for (BabyEvent babyEvent : babyEventList) {
                // indexOf relies on BabyEvent.equals, which compares uuid, so events sharing a
                // uuid all log the position of the first one.
                getSollaNiaApplication().addTrackingEntry(new TrackingLogEntry(this.getClass().getSimpleName(), KotlinTimeUtilities.now(), "About to save baby event #" + babyEventList.indexOf(babyEvent) + " out of " + babyEventList.size()));
                Boolean updated = getBabyEventDao().setEventAsUploadedAndSaveIfItIsStillMostUpToDate(babyEvent);
                // The DAO returns a Boolean; null and false both leave the event out of the count.
                if (updated != null && updated == true) {
                    nbUpdatedBabies++;
                    getSollaNiaApplication().addTrackingEntry(new TrackingLogEntry(this.getClass().getSimpleName(), KotlinTimeUtilities.now(), "Saved baby event #" + nbUpdatedBabies + " out of " + babyEventList.size()));
                }
            }

            LoggingUtilities.DiscreteLog(this.getClass().getSimpleName(), " ");
            // The count reflects only the DAO calls that returned true, not how many events the
            // server accepted.
            if (nbUpdatedBabies > 0) {
                LoggingUtilities.DiscreteLog(BabyEventUploadingBroadcastReceiver.class.getSimpleName(), nbUpdatedBabies + " baby " + (nbUpdatedBabies > 1 ? "events" : "event") + " updated locally, being marked as uploaded!!");
            } else {
                LoggingUtilities.DiscreteLog(BabyEventUploadingBroadcastReceiver.class.getSimpleName(), "No baby event was updated locally since none was up to date");
            }
            LoggingUtilities.DiscreteLog(this.getClass().getSimpleName(), " ");
        }
    }

    @Override
    public void asyncProcessOnReceive(Context context, Intent intent) throws Exception {
        // A null intent ends the run without touching either DAO.
        if (intent == null) {
            return;
        }

        // Wait for the baby uploader to have finished uploading before starting to upload events
        while (getBabyDao().getAllBabiesWhoRequireUploading() != null && getBabyDao().getAllBabiesWhoRequireUploading().size() != 0) {
            // While some babies still require uploading, we sleep
            try {
                LoggingUtilities.DiscreteLog(BabyEventUploadingBroadcastReceiver.class.toString(), "Sleeping in BabyEventUploadingBroadcastReceiver");
                // The wait has no time limit, and the baby list is queried twice on each check.
                Thread.sleep(8 * 1000);
            } catch (Exception e) {
                // Interruptions during the sleep are caught and logged, so an interrupt does not
                // end the wait; the loop simply checks again.
                LoggingUtilities.LogError(BabyEventUploadingBroadcastReceiver.class.toString(), e.toString());
            }
        }

        List<BabyEvent> babyEventList = getBabyEventDao().getAllBabyEventsThatRequireUploading();
        // An empty list ends the run before any grouping or logging.
        if (babyEventList.size() == 0) {
            return;
        }

        // Then we can upload them
        uploadBabyEventList(babyEventList);
    }
}
