/*
 * Takes an emailed sharing token from the intent's data URI and asks the server on a background
 * executor for access to the shared baby. It stores that baby as the only active one and starts
 * background downloads of its picture and events. Broadcast callbacks set two flags, and when both
 * are set the main screen opens. A seven-second sleep on the worker opens it anyway, and an
 * AtomicBoolean lets only the first path do so. On failure a dialog says the token is gone or the
 * server is unreachable, and dismissing it closes the activity.
 */
package veltarex.sollania.Activities.DeepLinks.BabySharedThroughEmail;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.widget.ProgressBar;

import butterknife.Bind;

import com.afollestad.materialdialogs.MaterialDialog;

import veltarex.sollania.AbstractClasses.BaseActivity;
import veltarex.sollania.Activities.Main.MainActivity;
import veltarex.sollania.Baby.Baby;
import veltarex.sollania.CloudMessagingAndBackgroundSynchronization.DownwardsSynchronizationService;
import veltarex.sollania.DebuggingHelpers.RunnableCitrus;
import veltarex.sollania.Networking.Requests.ConnectToBabyFromEmailedTokenRequest;
import veltarex.sollania.R;
import veltarex.sollania.Utilities.DialogUtilities;
import veltarex.sollania.Utilities.LoggingUtilities;
import veltarex.sollania.Utilities.SharedPreferencesUtilities;

import retrofit.RetrofitError;

import java.util.concurrent.atomic.AtomicBoolean;

public class BabySharedThroughEmailActivity extends BaseActivity {

    /**
     * Progress dialog shown while the request runs; the error handlers and onStop dismiss it.
     */
    private MaterialDialog materialDialog;
    /**
     * Reassigned on each error, and its own dismiss listener refers to it.
     */
    MaterialDialog errorMaterialDialog;
    private Resources resources;
    private Baby downloadedBaby;

    /**
     * Both flags must be true before finishActivityIfAllDataIsDownloaded goes on.
     */
    private boolean isBabyEventDataDownloaded;
    private boolean isBabyPictureMetadataObtained;

    private boolean firstMetricsCaptionHasBeenRevealed;
    private boolean hasNextButtonBeenRevealed;
    private boolean hasSecondMetricsBeenRevealed;

    /**
     * compareAndSet lets only the first caller, either a broadcast callback or the sleeping
     * worker, launch MainActivity.
     */
    private final AtomicBoolean hasMainActivityBeenStarted = new AtomicBoolean(false);

    @Bind(R.id.indeterminate_horizontal_progress)
    ProgressBar progressBar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_baby_shared_through_email;
    }

    @Override
    protected void onBabyEventReceivedBroadcast(Intent intent) {
        LoggingUtilities.LogInfo("BabySharedThroughEmailActivity", "Baby Events received");
        isBabyEventDataDownloaded = true;
        finishActivityIfAllDataIsDownloaded();
    }

    @Override
    protected void onBabyPictureDownloadedBroadcast() {
        LoggingUtilities.LogInfo("BabySharedThroughEmailActivity", "Baby Picture received");
        isBabyPictureMetadataObtained = true;
        finishActivityIfAllDataIsDownloaded();
    }

    @Override
    protected void onNoPictureFoundForThisBabyBroadcast(Intent intent, String babyUuid) {
        LoggingUtilities.LogInfo("BabySharedThroughEmailActivity", "No baby picture available message received");
        // A missing picture counts as done, so a baby without one still completes.
        isBabyPictureMetadataObtained = true;
        finishActivityIfAllDataIsDownloaded();
    }

    @Override
    protected void onCurrentBabyModification(Baby baby) {

    }

    /**
     * Set on the worker just before the request and used only for timing logs.
     */
    private long beginning;
    private void finishActivityIfAllDataIsDownloaded() {
        if (isBabyEventDataDownloaded && isBabyPictureMetadataObtained) {
            // Removing the indeterminate drawable stops the bar's animation.
            progressBar.setIndeterminateDrawable(null);
            LoggingUtilities.LogError("Connecting baby","finished downloading.  Time (ms) required: " + (System.currentTimeMillis() - beginning));

            // If the worker's timeout already launched the main screen, this call returns at once.
            startMainActivityAndFinishThisOne();
            LoggingUtilities.LogError("Connecting baby","finished activity before the timeout.  Time (ms) required: " + (System.currentTimeMillis() - beginning));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        trackEvent("Action", "Connected to baby shared by email");

        sharedPreferencesUtilities = new SharedPreferencesUtilities(context);

        LoggingUtilities.DiscreteLog("BabySharedThroughEmailActivity", "Deep link caught!");
        context = this;
        resources = getResources();

        // Assumes the launching intent carries a data URI.
        String fullStringData = getIntent().getData().toString();
        // For data ending in "/bse-abc123", indexOf finds the slash and the +1 skips it, so the
        // token is "bse-abc123" with its prefix kept; if "/bse-" is absent, -1 + 1 gives 0 and the
        // whole string is used.
        final String token = fullStringData.substring(fullStringData.indexOf("/bse-") + 1, fullStringData.length());
        materialDialog = DialogUtilities.showIndeterminateProgressDialog(getString(R.string.activity_email_dialog_indefinite_content), this, true);

        // The network call and the sleep run off the main thread.
        getSingleThreadAsyncUiExecutorService().execute(new RunnableCitrus() {
            @Override
            public void run() {
                try {
                    beginning = System.currentTimeMillis();
                    downloadedBaby = getAuthenticationRetrofitClient().getBabyAccessFromEmail(new ConnectToBabyFromEmailedTokenRequest(token));
                    // The saved record is stamped with the current time and marked as known to the
                    // server.
                    downloadedBaby.setLastBabyUpdate(System.currentTimeMillis());
                    downloadedBaby.setIsServerAwareOfThisBabysExistence(true);
                    // Any other baby stops being the active one.
                    getBabyDao().saveOrUpdateBabyAndMakeItTheOnlyActiveBaby(downloadedBaby);
                    // Each download service reports back through the broadcasts handled above.
                    startService(DownwardsSynchronizationService.makeBabyPictureSynchronizationDownstreamIntent(context,
                            downloadedBaby.getBabyUniqueIdentifier(), getClass().getSimpleName()));
                    startService(DownwardsSynchronizationService.makeBabyEventSynchronizationDownstreamIntent(context,
                            downloadedBaby.getBabyUniqueIdentifier(), getClass().getSimpleName()));

                    // Upper bound of 7000 ms on waiting for the downloads; if both broadcasts
                    // arrived first, the next call does nothing.
                    Thread.sleep(7000);
                    startMainActivityAndFinishThisOne();

                } catch (Exception e) {
                    // No response at all, or any non-Retrofit exception, counts as unreachable;
                    // only status 410 counts as an expired token, and any other status, say 500,
                    // falls through to unreachable.
                    if(!(e instanceof RetrofitError) || ((RetrofitError)e).getResponse()==null) {
                        // No server response to inspect
                        displayServerUnreachable(e);
                    }
                    else if(((RetrofitError)e).getResponse().getStatus()==410) {
                        // the emailed token is expired/deleted
                        displayTokenExpired(e);
                    }
                    else {
                        displayServerUnreachable(e);
                    }
                }
            }
        });
    }

    public void displayTokenExpired(Exception e) {
        LoggingUtilities.LogError("BabyAccessedByEmail", e.getMessage());
        try {
            // The caller is the worker thread, so dialog work is posted to the main thread.
            mainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The progress dialog is closed before the error dialog appears.
                    materialDialog.dismiss();
                    errorMaterialDialog = new MaterialDialog.Builder(context)
                            .content(getString(R.string.activity_email_connect_expired_email_token))
                            .positiveText(R.string.activity_email_error_dialog_positive_button)
                            .dismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    errorMaterialDialog.dismiss();
                                    // Any dismissal, including through the positive button, closes
                                    // the screen.
                                    activity.finish();
                                }
                            }).build();
                    errorMaterialDialog.show();
                }
            });
        } catch (Exception anotherError) {
            LoggingUtilities.LogError("displayTokenExpired", Log.getStackTraceString(anotherError));
        }
    }

    /**
     * Same flow as displayTokenExpired, with only the message differing.
     */
    public void displayServerUnreachable(Exception e) {
        LoggingUtilities.LogError("BabyAccessedByEmail", e.getMessage());
        try {
            mainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    materialDialog.dismiss();
                    errorMaterialDialog = new MaterialDialog.Builder(context)
                            .content(getString(R.string.activity_email_server_unreachable))
                            .positiveText(R.string.activity_email_error_dialog_positive_button)
                            .dismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    errorMaterialDialog.dismiss();
                                    activity.finish();
                                }
                            }).build();
                    errorMaterialDialog.show();
                }
            });
        } catch (Exception anotherError) {
            LoggingUtilities.LogError("displayServerUnreachable", Log.getStackTraceString(anotherError));
        }
    }

    public void startMainActivityAndFinishThisOne() {
        if (!hasMainActivityBeenStarted.compareAndSet(false, true)) {
            return;
        }
        // The flag is written before the main screen launches so that screen can read it.
        sharedPreferencesUtilities.writePreferences("UserSharedBaby", true);
        startActivity(MainActivity.makeIntentWithNewBabyFlow(context));
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only the progress dialog is dismissed here; an error dialog that is showing is left
        // alone.
        if (materialDialog != null && materialDialog.isShowing()) {
            materialDialog.dismiss();
        }
    }
}
