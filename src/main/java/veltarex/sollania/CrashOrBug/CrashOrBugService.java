/*
 * Handles the check-for-uploads action by loading every CrashOrBug the DAO flags as needing upload
 * and sending each one to the server, using a client chosen by that item's baby UUID. Each item is
 * sent on its own. Its flag is cleared and saved only after the send returns normally, so a later
 * check skips sent items and retries the rest. Any other action, or a null intent, does nothing
 * beyond the base class handling.
 */
package veltarex.sollania.CrashOrBug;

import android.content.Context;
import android.content.Intent;

import veltarex.sollania.AbstractClasses.BaseIntentService;
import veltarex.sollania.Utilities.LoggingUtilities;

import java.util.List;

public class CrashOrBugService extends BaseIntentService {

    @Override
    protected boolean shouldTrackLifeCycle() {
        return false;
    }

    public CrashOrBugService() {
        super(CrashOrBugService.class.getSimpleName());
    }

    /**
     * Builds an explicit intent for this service; only CHECK_IF_CRASH_OR_BUGS_NEED_UPLOADING leads
     * to uploads, and any other action is ignored by onHandleIntent.
     */
    public static Intent makeIntent(Context applicationContext, String action) {
        Intent intent = new Intent(applicationContext, CrashOrBugService.class);
        intent.setAction(action);
        return intent;
    }

    public CrashOrBugService(String name) {
        super(name);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            // Base class handling runs for every non-null intent, before the action is examined.
            super.onHandleIntent(intent);
            if (intent != null && intent.getAction() != null) {
                if (intent.getAction().equals(CrashOrBugService.IntentActions.CHECK_IF_CRASH_OR_BUGS_NEED_UPLOADING)) {
                    List<CrashOrBug> crashOrBugList = getCrashOrBugDao().getAllObjectsThatRequireUploading();
                    // A null list (for example on a query failure) or an empty one means there is
                    // nothing to send.
                    if (crashOrBugList != null && crashOrBugList.size() > 0) {
                        uploadCrashOrBugs(crashOrBugList);
                    }
                }
            }
        }
    }

    /**
     * An exception from one item is caught and logged, so the loop still tries the remaining
     * items. Because the flag is cleared only after sendCrashOrBug returns, an item whose send
     * throws stays pending for the next check.
     */
    private void uploadCrashOrBugs(List<CrashOrBug> crashOrBugList) {
        for (CrashOrBug crashOrBug : crashOrBugList) {
            try {
                getSollaNiaApplication().getBabyUuidRetrofitClient(crashOrBug.getBabyUuid()).sendCrashOrBug(crashOrBug);
                crashOrBug.setObjectRequiresUploading(false);
                getCrashOrBugDao().saveOrUpdateObject(crashOrBug);
                LoggingUtilities.DiscreteLog(getClass().getSimpleName(), "CrashOrBug sent successfully to server");
            } catch (Exception e) {
                LoggingUtilities.DiscreteLog(getClass().getSimpleName(), "Unable to upload CrashOrBug to server");
                if (e.getMessage() != null) {
                    LoggingUtilities.DiscreteLog(getClass().getSimpleName(), e.getMessage());
                }
            }
        }
    }

    public interface IntentActions {
        String CHECK_IF_CRASH_OR_BUGS_NEED_UPLOADING = "CheckIfCrashOrBugsNeedUploading";
    }
}
