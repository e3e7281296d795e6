/*
 * Runs Google sign-in for an activity. startGoogleConnectFlow opens Google's sign-in screen under
 * REQUEST_CODE, and handleGoogleSignInResult picks that result out of the activity's results. On
 * success it syncs the user with the app's server on a background executor and reports back on the
 * main thread. logout waits in the background for the activity's GoogleApiClient to connect, then
 * asks Google to sign out. The snackbar helpers post to the main thread handler, because Android
 * views may only be touched there.
 */
package veltarex.sollania.sharedcomponents.authentication;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import veltarex.sollania.R;
import veltarex.sollania.application.SollaNiaApplication;
import veltarex.sollania.base.BaseActivity;
import veltarex.sollania.debugging.RunnablePotato;
import veltarex.sollania.user.UserUtilities;
import veltarex.sollania.utilities.HardwareUtilities;
import veltarex.sollania.utilities.LoggingUtilities;
import veltarex.sollania.utilities.SnackbarUtilities;

public class GoogleConnectUtilities {

    /**
     * Shared by startGoogleConnectFlow and handleGoogleSignInResult, so results carrying any other
     * code are ignored.
     */
    public static final int REQUEST_CODE = 231; // TODO: use a request code that is IRREFUTABLY unique.  Best practice is to make this dynamic and make sure its unique upstream.  There needs to be a long term solution to prevent developers from running into a conflict and not being able to track down the problem.

    /**
     * Polling runs on the executor so the sleeps never block the caller. After at most 35 checks
     * of 48 ms, about 1.7 seconds, a client that is still unconnected gets the generic snackbar
     * error instead of a sign-out.
     */
    public static void logout(final BaseActivity baseActivity){
        final GoogleApiClient mGoogleApiClient = baseActivity.getGoogleApiClient(baseActivity);

        baseActivity.getMultipleThreadExecutorService().execute(new RunnablePotato() {
            @Override
            public void run() {
                int i = 0;
                // A null client skips the loop at once and falls into the error branch. An
                // interrupted sleep is only printed, and the wait still counts toward the 35
                // tries.
                while(mGoogleApiClient != null && !mGoogleApiClient.isConnected() && i < 35){
                    try {
                        LoggingUtilities.LogError("Sleeping in GoogleConnectUtilities.logout()");
                        Thread.sleep(48);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    i++;
                }

                // The loop ends either on connection or on timeout, so the state is checked again
                // to tell which one happened.
                if(mGoogleApiClient == null || !mGoogleApiClient.isConnected()){

                    // display error
                    baseActivity.showGenericSnackbarError();
                }else{
                    // signOut completes asynchronously, and the status handed to the callback is
                    // not examined.
                    Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(new ResultCallback<Status>() {
                        @Override
                        public void onResult(final Status status) {

                            // TODO: (VERY MEDIIUM) We don't mind if Google logout fails. This is acceptable.
                        }
                    });
                }
            }
        });
    }

    /**
     * The outcome comes back through the activity's result callback with REQUEST_CODE attached.
     */
    public static void startGoogleConnectFlow(final BaseActivity baseActivity){
        GoogleApiClient mGoogleApiClient = baseActivity.getGoogleApiClient(baseActivity);

        final Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        baseActivity.startActivityForResult(signInIntent, REQUEST_CODE);
    }

    /**
     * Can be called for every activity result, since foreign request codes return at once. Only a
     * successful sign-in goes on to the server sync; any other result is just logged.
     */
    public static void handleGoogleSignInResult(final int requestCode, final int resultCode, final Intent data, final BaseActivity baseActivity) {
        if (requestCode != REQUEST_CODE) {
            return;
        }

        final GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
        LoggingUtilities.LogInfo(result.toString());
        LoggingUtilities.LogError(result.getStatus().toString());
        LoggingUtilities.LogError("handleGoogleSignInResult:" + result.isSuccess());

        // A cancelled or failed sign-in ends here after the logging above, with no message to the
        // user.
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            String token = acct.getIdToken();

            //noinspection ConstantConditions
            baseActivity.getMultipleThreadExecutorService().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The syncing dialog is shown before the blocking sync call. It is
                        // dismissed both on the success path and in the catch block, so it never
                        // stays open.
                        baseActivity.showUserSyncingWithSocialNetworkMaterialDialog(SocialNetwork.Google);

                        //noinspection ConstantConditions
                        UserUtilities.googleConnectAndSynchronizeUser(baseActivity.getSollaNiaApplication(), result);

                        baseActivity.trackEvent("Google", "Google User Connected");

                        //noinspection ConstantConditions
                        baseActivity.getBabyDao().getAllBabiesExcludingDeleted();
                        baseActivity.dismissUserSyncingMaterialDialog();

                        // The activity's success callback is moved from the executor thread onto
                        // the main thread.
                        baseActivity.getMainThreadHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                baseActivity.onGoogleConnectionToSollaNiaServerSuccess();
                            }
                        });

                        LoggingUtilities.LogInfo("Google Connect", "Succesfully got baby manager user through Google token");
                    } catch (final Exception e) {
                        LoggingUtilities.LogError(baseActivity.getClass().getSimpleName(), Log.getStackTraceString(e));

                        // The exception message chooses the notice. A message containing
                        // ENETUNREACH, the socket error for an unreachable network, gets the
                        // no-connection notice. Any other exception, including one with a null
                        // message, gets the generic failure notice.
                        baseActivity.dismissUserSyncingMaterialDialog();

                        //TODO: (HIGH) Handle Google connect failure properly. Identify which step of the process failed and provide instructions to user
                        if (e.getMessage() != null && e.getMessage().contains("ENETUNREACH")) {
                            SocialConnectUtilities.notifyUsersNoConnection(baseActivity.findViewById(android.R.id.content), baseActivity);
                        } else {
                            //TODO: Distinguish whether error is on server or on Google SDK. Distinguish error codes.
                            SocialConnectUtilities.notifyUsersSocialConnectFailedOnMainThread(baseActivity.findViewById(android.R.id.content), baseActivity);
                        }

                        if (e.getClass().getSimpleName().toLowerCase().contains("retrofit")) {
                            //The exception is a Retrofit error, meaning there was a problem in syncing with the baby manager server, and not with google
                            if (e.getMessage() != null) {
                                e.getMessage().contains("ENETUNREACH");
                            }
                        }
                    }

                }
            });
        }
    }

    /**
     * Expects a successful sign-in result, since getSignInAccount is dereferenced without a check.
     * Token, device UUID, ISO3 country and ISO3 language are filled in. packageName, debugMode and
     * deviceType keep their defaults of null, false and null.
     */
    public static GoogleLoginRequest makeTokenAuthenticationRequest(final GoogleSignInResult signInResult, final SollaNiaApplication application){
        GoogleLoginRequest googleLoginRequest = new GoogleLoginRequest();
        googleLoginRequest
                .setToken(signInResult.getSignInAccount().getIdToken())
                .setDeviceUuid(application.getSharedPreferencesUtilities().getDeviceUuid())
                .setCountryIso3(HardwareUtilities.getCountryCode(application))
                .setDeviceLanguage(HardwareUtilities.getIso3Language(application));

        return googleLoginRequest;
    }


    /**
     * Every exception gets the same generic failure snackbar, whatever its type or message.
     */
    public static void handleGoogleConnectException(final Exception e, final ViewGroup rootView, final BaseActivity activity){

        //TODO: (MEDIUM) Do something with the exception, to tell the user better what exactly happened

        notifyUsersSocialConnectFailedOnMainThread(rootView, activity);
    }

    /**
     * Posting through the main thread handler lets callers on background threads, such as the
     * executor, show the snackbar.
     */
    public static void notifyUsersNoConnectionToSocialNetwork(final View rootView, final BaseActivity activity) {
        activity.getMainThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                SnackbarUtilities.displaySnackbar(rootView,  activity.getString(R.string.facebook_connect_no_connection));
            }
        });
    }

    /**
     * Like the helper above, this may be called from any thread, because the snackbar is only
     * shown once the post runs on the main thread.
     */
    public static void notifyUsersSocialConnectFailedOnMainThread(final View rootView, final BaseActivity activity) {
        activity.getMainThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                SnackbarUtilities.displaySnackbar(rootView, activity.getString(R.string.facebook_connect_oops_something_went_wrong));
            }
        });
    }
}
