/*
 * Synchronizes baby activities with the server in both directions. The static starters build
 * intents whose actions are ActivityServiceAction names. processHandleIntent first checks for a
 * "RequiredAction" extra: a SyncBabyActivities value syncs one baby from its stored timestamp and
 * returns, and the action checks handle all other intents. Download fetches the activities changed
 * since a timestamp, keeps each one only if no newer local copy exists, and moves the baby's sync
 * timestamp forward. Upload sends all pending activities through each non-deleted baby's client
 * and marks them uploaded only if every request succeeded.
 */
package veltarex.sollania.CloudMessagingAndBackgroundSynchronization;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.util.Log;

import veltarex.sollania.Application.SollaNiaApplication;
import veltarex.sollania.Application.Logging.TrackingLogEntry;
import veltarex.sollania.Baby.Baby;
import veltarex.sollania.BabyEvent.BabyActivity.BabyActivity;
import veltarex.sollania.BabyEvent.BabyActivity.Syncing.BabyActivitiesAndTimestamp;
import veltarex.sollania.BabyEvent.BabyEventService;
import veltarex.sollania.BabyEvent.GetObjectsSinceDateRequest;
import veltarex.sollania.BabyEvent.TimeUnit;
import veltarex.sollania.Utilities.LoggingUtilities;
import veltarex.sollania.Utilities.TimeUtilities;

import java.util.List;

public class BabyActivitySyncService extends WakefulIntentService {
    public BabyActivitySyncService() {
        super(BabyActivitySyncService.class.getSimpleName());
    }

    @Override
    protected boolean shouldTrackLifeCycle() {
        return true;
    }

    public BabyActivitySyncService(String name) {
        super(name);
    }

    public static void startUploadService(ContextWrapper contextWrapper) {
        contextWrapper.startService(makeUploadIntent(contextWrapper));
    }

    private static Intent makeUploadIntent(Context context) {
        Intent intent = makeVanillaIntent(context);
        intent.setAction(ActivityServiceAction.uploadActivitiesThatRequireUploading.name());
        return intent;
    }

    public static void startDownloadService(ContextWrapper contextWrapper) {
        contextWrapper.startService(makeDownloadIntent(contextWrapper));
    }

    private static Intent makeDownloadIntent(Context context) {
        Intent intent = makeVanillaIntent(context);
        intent.setAction(ActivityServiceAction.downloadActivities.name());
        return intent;
    }

    private static Intent makeVanillaIntent(Context context) {
        return new Intent(context, BabyActivitySyncService.class);
    }

    @Override
    protected void processHandleIntent(Intent intent) {
        // The extra takes priority over the intent action; a RequiredAction other than
        // SyncBabyActivities falls through to the action checks below.
        if (intent.getStringExtra("RequiredAction") != null) {
            String intentRequiredAction = intent.getStringExtra("RequiredAction");

            if (intentRequiredAction.equals(GcmRequiredAction.SyncBabyActivities.getValue())) {
                // The "BabyId" extra names the single baby to sync, and its stored last activity
                // sync timestamp becomes the lower bound of the download.
                String babyUuid = intent.getExtras().getString("BabyId");
                Long lastUpdateTimestamp = getBabyDao().getLastBabyActivitySyncTimestamp(babyUuid);

                downloadBabyActivitiesAndDoFullAfterDownloadTreatment(babyUuid, lastUpdateTimestamp, getSollaNiaApplication());
                return;
            }
        }

        // The bulk download reaches back 24 times TimeUnit.Day's length before each baby's last
        // activity update, so recent changes are fetched again and the DAO's recency check
        // discards stale copies.
        if (ActivityServiceAction.downloadActivities.name().equals(intent.getAction())) {
            //For all babies, looking back 24 days before each baby's last activity update
            List<Baby> babies = getSollaNiaApplication().getBabyDao().getAllBabiesExcludingDeleted();
            for (Baby baby : babies) {
                downloadBabyActivitiesAndDoFullAfterDownloadTreatment(baby.getBabyUniqueIdentifier(),
                        baby.getLastBabyActivityUpdate() - (TimeUnit.Day.getLongMillis() * 24L), getSollaNiaApplication());
            }
        } else if (ActivityServiceAction.uploadActivitiesThatRequireUploading.name().equals(intent.getAction())) {
            uploadBabyActivityList(getSollaNiaApplication());
        }
    }

    private static void uploadBabyActivityList(SollaNiaApplication application) {
        List<BabyActivity> babyActivities = application.getBabyActivityDao().getAllBabyActivitiesThatRequireUploading();

        // The DAO is expected to return a non-null list; when it is empty, nothing is sent and no
        // baby is queried.
        if (babyActivities.size() == 0)
            LoggingUtilities.VeryDiscreteLog("Not uploading baby activities since none require uploading");
        else {
            List<Baby> babies = application.getBabyDao().getAllBabiesExcludingDeleted();
            // With no babies the loop never runs, result stays false, and nothing is marked as
            // uploaded. Any failed request leaves result false.
            boolean result = !babies.isEmpty();

            for (Baby baby : babies) {
                try {
                    // Every baby's client receives the same full pending list, and a single false
                    // return or exception leaves result false for the rest of the loop.
                    result &= application.getRetrofitClient(baby.getBabyUniqueIdentifier()).saveBabyActivitiesOnServer(babyActivities);
                    LoggingUtilities.DiscreteLog(BabyEventService.class.getSimpleName(), babyActivities.size() + " " + "baby " + ((babyActivities.size() == 1) ? "activity" : "activities") + " saved on the server!!");
                } catch (Exception ex) {
                    result = false;
                    LoggingUtilities.DiscreteLog("BabyActivitySyncService", Log.getStackTraceString(ex));
                }
            }

            // If every upload request succeeded, mark the activities as uploaded locally
            if (result) {
                // savedCount counts only rows the DAO reports as saved; a false or null return
                // means the activity was not saved as uploaded and it is not counted.
                int savedCount = 0;

                for (BabyActivity babyActivity : babyActivities) {
                    application.addTrackingEntry(new TrackingLogEntry(BabyActivitySyncService.class.getSimpleName(),
                            TimeUtilities.now(), "About to save baby event #" + babyActivities.indexOf(babyActivity) + " out of " + babyActivities.size()));
                    // The DAO itself decides whether this copy is still the most recent before it
                    // flags it as uploaded and saves it.
                    Boolean dbSaveResult = application.getBabyActivityDao().setEventAsUploadedAndSaveIfItIsStillMostUpToDate(babyActivity);

                    if (dbSaveResult != null && dbSaveResult) {
                        ++savedCount;
                        application.addTrackingEntry(new TrackingLogEntry(BabyActivitySyncService.class.getSimpleName(), TimeUtilities.now(), "Saved baby activity #" + savedCount + " out of " + babyActivities.size()));
                    }
                }
            }
        }
    }

    /**
     * Public and static so that callers holding only the application can run a download for one
     * baby with a chosen lower-bound timestamp.
     */
    public static void downloadBabyActivitiesAndDoFullAfterDownloadTreatment(String babyUuid, Long lastUpdateTimestamp, SollaNiaApplication application) {
        BabyActivitiesAndTimestamp response;

        try {
            response = application.getRetrofitClient(babyUuid).getBabyActivitiesAndServerTimestamp(new GetObjectsSinceDateRequest(babyUuid, lastUpdateTimestamp));
        } catch (Exception exception) {
            LoggingUtilities.DiscreteLog(exception);
            return;
        }

        // An empty response also leaves the timestamp unchanged, even if the server reported a
        // newer one.
        if (response != null && response.getEventCount() != 0) {
            for (BabyActivity babyActivity : response.getBabyActivities()) {
                application.getBabyActivityDao().saveBabyActivityIfNoMoreRecentActivityIsAvailable(babyActivity);
            }

            // The timestamp only moves forward: with a stored 1000 and a server value of 1500 it
            // becomes 1500, while a server value of 900 keeps 1000.
            if (response.getFreshestServerUpdateTimestamp() > lastUpdateTimestamp) {
                application.getBabyDao().updateLastActivitySyncTimeStamp(babyUuid, response.getFreshestServerUpdateTimestamp());
                LoggingUtilities.VeryDiscreteLog("downloadBabyEventsAndDoFullAfterDownloadTreatment", "Updating the last successful synchronization timestamp in baby object");
            }
        }
    }

    /**
     * The constant names are the intent action strings through name(), so renaming one changes
     * which intents match.
     */
    public enum ActivityServiceAction {downloadActivities, uploadActivitiesThatRequireUploading}
}
