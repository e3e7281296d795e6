/*
 * Fetches the server's case for a named experiment and stores it locally. onHandleIntent reads the
 * experiment name from the extra and creates the experimentHelper field. It then hands the work to
 * the application's shared executor, so the service returns before any network call is made. The
 * background step writes the case's string form into shared preferences under the experiment name
 * and passes the bucket to ExperimentHelper to persist. Any failure there is logged with its full
 * stack trace.
 */
package veltarex.sollania.Tracking;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import veltarex.sollania.AbstractClasses.BaseIntentService;
import veltarex.sollania.Utilities.LoggingUtilities;

public class ExperimentService extends BaseIntentService {
    public ExperimentService() {
        super(ExperimentService.class.getSimpleName());
    }

    @Override
    protected boolean shouldTrackLifeCycle() {
        return false;
    }

    public ExperimentService(String name) {
        super(name);
    }

    /**
     * Assigned in onHandleIntent before the runnable is submitted; the runnable reads this field
     * when it runs.
     */
    ExperimentHelper experimentHelper;

    /**
     * The key "experimentName" written here must match the key read in onHandleIntent.
     */
    public static Intent makeIntent(Context context, String experimentName){
        Intent intent = new Intent(context, ExperimentService.class);
        intent.putExtra("experimentName", experimentName);
        return intent;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if(intent != null){
            // getExtras() returns null when the intent has no extras, so an intent not built by
            // makeIntent can throw here.
            final String experimentName = intent.getExtras().getString("experimentName");

            experimentHelper = new ExperimentHelper(this, getSharedPreferencesUtilities());

            // The executor runs the fetch off this call, so onHandleIntent does not wait for the
            // network.
            getSollaNiaApplication().getGeneralMultipleThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    getExperimentBucketAndPersistCase(experimentName);
                }
            });
        }
    }

    private void getExperimentBucketAndPersistCase(String experimentName){
        try{
            // getExperimentCase is called once here for the preference value and again below for
            // the helper, and the results are used separately.
            getSharedPreferencesUtilities().writePreferences(experimentName, getUnauthenticatedRetrofitClient().getExperimentCase(experimentName).getCaseAsString());

            ExperimentBucket retrievedExperimentBucket = getUnauthenticatedRetrofitClient().getExperimentCase(experimentName);
            experimentHelper.writeExperimentCase(experimentName, retrievedExperimentBucket);
            LoggingUtilities.LogInfo("ExperimentService", "Retrieved experiment case from server");
        }catch(Exception e){
            // If the preference write throws, the helper step is skipped and only this log
            // remains.
            LoggingUtilities.LogError("ExperimentService", Log.getStackTraceString(e));
        }
    }
}
