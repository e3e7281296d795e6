/*
 * Runs baby activity sync work on the base receiver's executor. A push message whose
 * RequiredAction extra equals the sync value downloads one baby's activities since its stored sync
 * timestamp. Otherwise the intent action selects either a download for every non-deleted baby or
 * an upload of all pending activities. Uploaded activities are marked locally only after every
 * baby's server call succeeds, and downloads advance the baby's sync timestamp only forward.
 */
package veltarex.sollania.cloudmessaging;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import veltarex.sollania.application.SollaNiaApplication;
import veltarex.sollania.application.Logging.TrackingLogEntry;
import veltarex.sollania.baby.Baby;
import veltarex.sollania.babyevent.BabyActivity.BabyActivity;
import veltarex.sollania.babyevent.BabyActivity.Syncing.BabyActivitiesAndTimestamp;
import veltarex.sollania.babyevent.GetObjectsSinceDateRequest;
import veltarex.sollania.babyevent.TimeUnit;
import veltarex.sollania.broadcastreceivers.BaseBroadcastReceiver;
import veltarex.sollania.utilities.KotlinTimeUtilities;
import veltarex.sollania.utilities.LoggingUtilities;

import java.util.List;

/**
 * Used both for uploading and downloading baby activities in baby / server communication.
 */
public class BabyActivitySyncReceiver extends BaseBroadcastReceiver {
    /**
     * Builds an explicit intent to this receiver whose action is the enum constant's name, which
     * asyncProcessOnReceive matches by name.
     */
    public static Intent makeUploadIntent(Context context) {
        Intent intentForSyncWithActivityDetails = new Intent(context, BabyActivitySyncReceiver.class);
        intentForSyncWithActivityDetails.setAction(ActivityServiceAction.uploadActivitiesThatRequireUploading.name());
        return intentForSyncWithActivityDetails;
    }

    public static Intent makeDownloadIntent(Context context) {
        Intent intentForSyncWithActivityDetails = new Intent(context, BabyActivitySyncReceiver.class);
        intentForSyncWithActivityDetails.setAction(ActivityServiceAction.downloadActivities.name());
        return intentForSyncWithActivityDetails;
    }

    public void asyncProcessOnReceive(Context context, Intent receivedIntent) throws Exception {
        // The push-message check runs first and returns, so an intent carrying this extra is never
        // handled by its action; the first getStringExtra call guards the second against null.
        if (receivedIntent.getStringExtra("RequiredAction") != null && receivedIntent.getStringExtra("RequiredAction").equals(GcmRequiredAction.SyncBabyActivities.getValue())) {
            // Get baby unique identifier from bundle
            String intentBabyUuid = receivedIntent.getExtras().getString("BabyId");

            downloadBabyActivitiesAndDoFullAfterDownloadTreatment(intentBabyUuid, getBabyDao().getLastBabyActivitySyncTimestamp(intentBabyUuid), getSollaNiaApplication());
            return;
        }
        try {
            if (ActivityServiceAction.downloadActivities.name().equals(receivedIntent.getAction())) {

                List<Baby> babies = getSollaNiaApplication().getBabyDao().getAllBabiesExcludingDeleted();
                // Download baby activity data for each baby
                for (Baby baby : babies) {
                    // The start point is the baby's last activity update minus 24 times the Day
                    // unit's milliseconds, so recent activities are fetched again and pass through
                    // the same save check as new ones.
                    downloadBabyActivitiesAndDoFullAfterDownloadTreatment(baby.getBabyUniqueIdentifier(), baby.getLastBabyActivityUpdate() - TimeUnit.Day.getLongMillis() * 24, getSollaNiaApplication());
                }
            } else if (ActivityServiceAction.uploadActivitiesThatRequireUploading.name().equals(receivedIntent.getAction())) {
                uploadBabyActivityList(getSollaNiaApplication());
            }
        } catch (Exception ignored) {
            // Failures here are logged and swallowed, so the base receiver's handler never sees
            // them; the push-message branch above is outside this try.
            LoggingUtilities.LogError(ignored);
        }
    }

    private static void uploadBabyActivityList(SollaNiaApplication application) {
        List<BabyActivity> babyActivities = application.getBabyActivityDao().getAllBabyActivitiesThatRequireUploading();

        if (babyActivities.size() == 0) {
            LoggingUtilities.VeryDiscreteLog("Not uploading baby activities since none require uploading");
            return;
        }

        List<Baby> babies = application.getBabyDao().getAllBabiesExcludingDeleted();
        // Starts true only when at least one baby exists, so with no babies nothing is marked
        // uploaded.
        boolean allActivitiesWereSaved = !babies.isEmpty();
        for (Baby baby : babies) {
            try {
                // The whole list is sent once per baby through that baby's client; the call sits
                // left of &&, so it still runs after an earlier failure, and results true, false,
                // true leave the flag false.
                allActivitiesWereSaved = application.getRetrofitClientForBaby(baby.getBabyUniqueIdentifier()).saveBabyActivitiesOnServer(babyActivities) && allActivitiesWereSaved;
                LoggingUtilities.DiscreteLog(BabyActivitySyncReceiver.class.getSimpleName(), babyActivities.size() + " baby " + (babyActivities.size() == 1 ? "activity" : "activities") + " saved on the server!!");
            } catch (Exception e) {
                LoggingUtilities.DiscreteLog("BabyActivitySyncReceiver", Log.getStackTraceString(e));
                allActivitiesWereSaved = false;
            }
        }

        // Local flags change only when every baby's call succeeded; otherwise the activities stay
        // pending and the next upload sends them again.
        if (allActivitiesWereSaved) {
            int savedBabyActivities = 0;

            for (BabyActivity babyActivity : babyActivities) {
                application.addTrackingEntry(new TrackingLogEntry(BabyActivitySyncReceiver.class.getSimpleName(), KotlinTimeUtilities.now(), "About to save baby event #" + babyActivities.indexOf(babyActivity) + " out of " + babyActivities.size()));
                // The DAO may return null, and only true counts toward the tracked number of saved
                // activities.
                Boolean wasUpdated = application.getBabyActivityDao().setEventAsUploadedAndSaveIfItIsStillMostUpToDate(babyActivity);
                if (wasUpdated != null && wasUpdated) {
                    savedBabyActivities++;
                    application.addTrackingEntry(new TrackingLogEntry(BabyActivitySyncReceiver.class.getSimpleName(), KotlinTimeUtilities.now(), "Saved baby activity #" + savedBabyActivities + " out of " + babyActivities.size()));
                }
            }
        }
    }

    public static void downloadBabyActivitiesAndDoFullAfterDownloadTreatment(String babyUuid, Long lastDownloadTimestamp, SollaNiaApplication context) {
        BabyActivitiesAndTimestamp babyActivitiesAndTimestamp;

        try {
            // Any failure in this call ends the download without touching local activities or the
            // sync timestamp.
            babyActivitiesAndTimestamp = context.getRetrofitClientForBaby(babyUuid).getBabyActivitiesAndServerTimestamp(new GetObjectsSinceDateRequest(babyUuid, lastDownloadTimestamp));
        } catch (Exception ex) {
            LoggingUtilities.DiscreteLog(ex);
            return;
        }
        // If no event was downloaded from the server
        if (babyActivitiesAndTimestamp == null || babyActivitiesAndTimestamp.getEventCount() == 0)
            return;

        for (BabyActivity activity : babyActivitiesAndTimestamp.getBabyActivities()) {
            context.getBabyActivityDao().saveBabyActivityIfNoMoreRecentActivityIsAvailable(activity);
        }

        // The timestamp only moves forward: with a last value of 1000, a server value of 1500
        // stores 1500, while 900 leaves 1000.
        if (babyActivitiesAndTimestamp.getFreshestServerUpdateTimestamp() > lastDownloadTimestamp) {
            context.getBabyDao().updateLastActivitySyncTimeStamp(babyUuid, babyActivitiesAndTimestamp.getFreshestServerUpdateTimestamp());
            LoggingUtilities.VeryDiscreteLog("downloadBabyEventsAndDoFullAfterDownloadTreatment", "Updating the last successful synchronization timestamp in baby object");
        }
    }

    /**
     * Constant names double as intent action strings, so renaming one changes both what the
     * builders send and what the receiver matches.
     */
    public enum ActivityServiceAction {
        downloadActivities,
        uploadActivitiesThatRequireUploading
    }
}
