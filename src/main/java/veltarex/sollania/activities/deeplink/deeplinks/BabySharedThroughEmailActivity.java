/*
 * Handles an emailed share link: it cuts a token out of the link's URI and shows an indeterminate
 * progress dialog. On a single-thread executor it fetches the shared baby with that token, stores
 * it locally as the only active baby, and queues downstream synchronization of the baby's picture
 * and events. Two paths can then open the main screen: the broadcast callbacks, once both the
 * events flag and the picture flag are set, or the executor thread after a fixed 7000 ms wait. An
 * AtomicBoolean lets only the first of these paths start MainActivity. Any exception on the
 * executor thread replaces the progress dialog with an error dialog, and dismissing that dialog
 * closes the activity.
 */
package veltarex.sollania.activities.deeplink.deeplinks;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.widget.ProgressBar;

import java.util.concurrent.atomic.AtomicBoolean;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;

import veltarex.sollania.R;
import veltarex.sollania.activities.main.MainActivity;
import veltarex.sollania.baby.Baby;
import veltarex.sollania.base.BaseActivity;
import veltarex.sollania.cloudmessaging.DownwardsSynchronizationTask;
import veltarex.sollania.debugging.RunnableCitrus;
import veltarex.sollania.networking.Requests.ConnectToBabyFromEmailedTokenRequest;
import veltarex.sollania.user.UserSynchronizationReceiver;
import veltarex.sollania.utilities.DialogUtilities;
import veltarex.sollania.utilities.LoggingUtilities;
import veltarex.sollania.utilities.SharedPreferencesUtilities;

public class BabySharedThroughEmailActivity extends BaseActivity {

    /**
     * Assigned by the companion ViewBinding class; its indeterminate drawable is cleared once all
     * data has arrived.
     */
    @BindView(R.id.indeterminate_horizontal_progress)
    ProgressBar progressBar;

    private boolean firstMetricsCaptionHasBeenRevealed;
    private boolean hasSecondMetricsBeenRevealed;
    private boolean hasNextButtonBeenRevealed;
    private Baby downloadedBaby;
    /**
     * Wall-clock millis taken just before the network request; the finishing logs subtract it to
     * report elapsed time.
     */
    private long beginning;
    private MaterialDialog materialDialog;
    /**
     * Error dialog shared by both display methods, kept in a field so its own dismiss listener can
     * reach it.
     */
    MaterialDialog errorMaterialDialog;
    private Resources resources;
    /**
     * Set by the events broadcast; together with isBabyPictureMetadataObtained it gates the early
     * start of MainActivity.
     */
    private boolean isBabyEventDataDownloaded;
    /**
     * Set both when a picture arrives and when the baby has no picture, so a missing picture does
     * not block the early start.
     */
    private boolean isBabyPictureMetadataObtained;
    /**
     * Makes sure MainActivity is started and the preference written only once, even when the
     * timeout path and a broadcast both reach startMainActivityAndFinishThisOne.
     */
    private final AtomicBoolean mainActivityStarted = new AtomicBoolean(false);

    @Override
    protected void onCurrentBabyModification(Baby eventForBabyShared) {
        // no modification on baby shared.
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
    protected void onNoPictureFoundForThisBabyBroadcast(Intent intent, String message) {
        LoggingUtilities.LogInfo("BabySharedThroughEmailActivity", "No baby picture available message received");
        isBabyPictureMetadataObtained = true;
        finishActivityIfAllDataIsDownloaded();
    }

    /**
     * Starts MainActivity only when both flags are true; the first broadcast of the pair just
     * records its flag and returns. Both logs print the millis elapsed since beginning.
     */
    private void finishActivityIfAllDataIsDownloaded() {
        if (isBabyEventDataDownloaded && isBabyPictureMetadataObtained) {
            // Removing the indeterminate drawable stops the progress animation before the screen
            // changes.
            progressBar.setIndeterminateDrawable(null);
            LoggingUtilities.LogError("Connecting baby", "finished downloading.  Time (ms) required: " + (System.currentTimeMillis() - beginning));
            startMainActivityAndFinishThisOne();
            LoggingUtilities.LogError("Connecting baby", "finished activity before the timeout.  Time (ms) required: " + (System.currentTimeMillis() - beginning));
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

        String ientUri = getIntent().getData().toString();
        // The token keeps the "bse-" prefix because the +1 skips only the slash: a URI ending in
        // "/bse-abc" gives "bse-abc". If "/bse-" is absent, indexOf gives -1, and the whole URI
        // becomes the token.
        String token = ientUri.substring(ientUri.indexOf("/bse-") + 1, ientUri.length());

        // Kept in a field so onStop and the error paths can dismiss it.
        this.materialDialog = DialogUtilities.makeIndeterminateProgressDialog(getString(R.string.activity_email_dialog_indefinite_content), this, true);

        // Runs on the executor returned by getSingleThreadAsyncUiExecutorService; the error path
        // posts its UI work to mainThreadHandler.
        getSingleThreadAsyncUiExecutorService().execute(new RunnableCitrus() {
            @Override
            public void run() {
                try {
                    beginning = System.currentTimeMillis();
                    // Blocking call that exchanges the token for the baby; any exception from it,
                    // or from the steps after it, is reported through displayServerUnreachable.
                    downloadedBaby = getAuthenticationRetrofitClient().getBabyAccessFromEmail(new ConnectToBabyFromEmailedTokenRequest(token));
                    // Stamps the downloaded copy as just updated, not deleted and not yet known to
                    // the server before it is saved.
                    downloadedBaby.setLastBabyUpdate(System.currentTimeMillis());
                    downloadedBaby.setBabyIsDeleted(false);
                    downloadedBaby.setIsServerAwareOfThisBabysExistence(false);
                    getBabyDao().saveOrUpdateBabyAndMakeItTheOnlyActiveBaby(downloadedBaby);

                    getSollaNiaApplication().executeTask(new DownwardsSynchronizationTask(getSollaNiaApplication(), DownwardsSynchronizationTask.makeBabyPictureSynchronizationDownstreamIntent(context, downloadedBaby.getBabyUniqueIdentifier(), getClass().getSimpleName())));// actively downloads the baby picture
                    getSollaNiaApplication().executeTask(new DownwardsSynchronizationTask(getSollaNiaApplication(), DownwardsSynchronizationTask.makeBabyEventSynchronizationDownstreamIntent(context, downloadedBaby.getBabyUniqueIdentifier(), getClass().getSimpleName())));// actively downloads the baby events

                    UserSynchronizationReceiver.synchronizeUsers(context);
                    // Fixed 7000 ms timeout: if both broadcasts have not arrived by then,
                    // MainActivity is started anyway; if they have, the call below returns at once
                    // because of mainActivityStarted. An interrupt during the sleep throws
                    // InterruptedException, which the catch treats like any other failure.
                    Thread.sleep(7000);
                    startMainActivityAndFinishThisOne();

                } catch (Exception e) {
                    displayServerUnreachable(e);
                }
            }
        });
    }

    /**
     * Same flow as displayServerUnreachable with the expired-token message: it logs, then on the
     * main thread swaps the progress dialog for an error dialog whose dismissal finishes the
     * activity.
     */
    public void displayTokenExpired(Exception e) {
        LoggingUtilities.LogError("BabyAccessedByEmail", e.getMessage());
        try {
            mainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    materialDialog.dismiss();
                    errorMaterialDialog = new MaterialDialog.Builder(context)
                            .content(getString(R.string.activity_email_connect_expired_email_token))
                            .positiveText(R.string.activity_email_error_dialog_positive_button)
                            .dismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    errorMaterialDialog.dismiss();
                                    activity.finish();
                                }
                            })
                            .build();
                    errorMaterialDialog.show();
                }
            });

        } catch (Exception e1) {
            LoggingUtilities.LogError("displayTokenExpired", Log.getStackTraceString(e1));
        }
    }

    public void displayServerUnreachable(Exception e) {
        LoggingUtilities.LogError("BabyAccessedByEmail", e.getMessage());
        // The try covers only posting the Runnable; anything thrown later inside run() on the main
        // thread is not caught here.
        try {
            // Dialogs must be handled on the main thread, while this method is called from the
            // executor thread.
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
                            })
                            .build();
                    errorMaterialDialog.show();
                }
            });

        } catch (Exception e1) {
            LoggingUtilities.LogError("displayServerUnreachable", Log.getStackTraceString(e1));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_baby_shared_through_email;
    }

    /**
     * Writes the UserSharedBaby preference, opens MainActivity with the new-baby flow intent and
     * finishes this activity; compareAndSet turns every call after the first into a no-op.
     */
    public void startMainActivityAndFinishThisOne() {
        if (!mainActivityStarted.compareAndSet(false, true)) {
            return;
        }
        sharedPreferencesUtilities.writePreferences("UserSharedBaby", true);
        startActivity(MainActivity.makeIntentWithNewBabyFlow(this.context));
        this.finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismisses the progress dialog when the activity stops, so it does not outlive the
        // activity's visible phase.
        if (this.materialDialog != null && this.materialDialog.isShowing()) {
            this.materialDialog.dismiss();
        }

    }

}
