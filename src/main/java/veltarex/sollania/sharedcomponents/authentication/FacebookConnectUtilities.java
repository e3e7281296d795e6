/*
 * Helpers for connecting a user through Facebook login. They build the token request for the app's
 * server and supply a login callback that handles success, cancellation and errors. On success,
 * the callback requires the email permission from this login. With it, a syncing dialog and the
 * server sync run on a background executor, and the success hook is posted to the main thread.
 * Without it, the user sees a dialog asking for email. Errors are split into connection problems
 * and other failures, each with its own notice.
 */
package veltarex.sollania.sharedcomponents.authentication;

import android.util.Log;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

import veltarex.sollania.R;
import veltarex.sollania.application.SollaNiaApplication;
import veltarex.sollania.base.BaseActivity;
import veltarex.sollania.user.UserUtilities;
import veltarex.sollania.utilities.HardwareUtilities;
import veltarex.sollania.utilities.LoggingUtilities;

import java.util.Arrays;
import java.util.List;

public class FacebookConnectUtilities {

    public static final int MINIMAL_MINUTES_BETWEEN_PROMINENT_FACEBOOK_PROMPTS = 30;
    public static final String EMAIL = "email";
    public static final String PUBLIC_PROFILE = "public_profile";
    public static final String USER_FRIENDS = "user_friends";
    /**
     * onSuccess requires the email permission, so it is requested alongside profile and friends.
     */
    public static final List<String> DEFAULT_PERMISSIONS_REQUESTED = Arrays.asList(PUBLIC_PROFILE, EMAIL, USER_FRIENDS);
    public static final String TIMESTAMP_LAST_PROMINENT_FACEBOOK_PROMPT = "LastFacebookPrompt";

    public static FacebookTokenAuthenticationRequest makeTokenAuthenticationRequest(LoginResult result, SollaNiaApplication sollaNiaApplication) {
        FacebookTokenAuthenticationRequest request = new FacebookTokenAuthenticationRequest();
        // Copies the token and the permissions granted or denied in this login, then adds device
        // id, country and language taken from the application, using chained setters.
        request.setFacebookToken(result.getAccessToken().getToken())
                .setGrantedPermissions(result.getRecentlyGrantedPermissions())
                .setDeniedPermissions(result.getRecentlyDeniedPermissions())
                .setDeviceUuid(sollaNiaApplication.getSharedPreferencesUtilities().getDeviceUuid())
                .setCountryIso3(HardwareUtilities.getCountryCode(sollaNiaApplication))
                .setDeviceLanguage(HardwareUtilities.getIso3Language(sollaNiaApplication));
        return request;
    }

    public static void handleFacebookException(final FacebookException error, final ViewGroup rootCoordinatorLayout, final BaseActivity baseActivity) {
        // The choice depends only on the message text. A message containing "CONNECTION" gets the
        // no-connection notice; any other message, including a null one, gets the generic failure
        // notice.
        if (isUserConnectionTheIssue(error)) {
            SocialConnectUtilities.notifyUsersNoConnection(rootCoordinatorLayout, baseActivity);
        } else {
            SocialConnectUtilities.notifyUsersSocialConnectFailedOnMainThread(rootCoordinatorLayout, baseActivity);
        }
    }

    public static void showDialogRequestingUserEmailOnMainThread(final BaseActivity baseActivity) {
        // The dialog is posted to the main-thread handler, so this can be called from worker
        // threads such as the sync executor.
        baseActivity.getMainThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                    new MaterialDialog.Builder(baseActivity)
                            .content(R.string.facebook_connect_email_denied_dialog)
                            .positiveText(R.string.purchase_confirmation_dialog_positive_button)
                            .show();
            }
        });
    }

    public static boolean isUserConnectionTheIssue(FacebookException error) {
        // getMessage may be null, hence the check. The match is case-sensitive, so "connection
        // lost" does not count.
        return error.getMessage() != null && error.getMessage().contains("CONNECTION");
    }

    public static FacebookCallback<LoginResult> makeFacebookCallback(final BaseActivity baseActivity, final ViewGroup rootCoordinatorLayout) {
        return new FacebookCallback<LoginResult>() {

            @Override
            public void onSuccess(final LoginResult loginResult) {
                // Only permissions granted in this login attempt are checked.
                if (loginResult.getRecentlyGrantedPermissions().contains(EMAIL)) {
                    // The blocking sync runs on the multi-thread executor instead of the
                    // callback's thread.
                    baseActivity.getMultipleThreadExecutorService().execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                baseActivity.showUserSyncingWithSocialNetworkMaterialDialog(SocialNetwork.Facebook);
                                // If this throws, the tracking, the dismissal and the success hook
                                // below are skipped, and the catch block dismisses the dialog
                                // instead.
                                UserUtilities.facebookConnectAndSynchronizeUser(baseActivity.getSollaNiaApplication(), loginResult);
                                baseActivity.trackEvent("Facebook", "Facebook User Connected");
                                baseActivity.dismissUserSyncingMaterialDialog();
                                // The success hook is posted back to the main thread because this
                                // code runs on a worker.
                                baseActivity.getMainThreadHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        baseActivity.onFacebookConnectionToSollaNiaServerSuccess();
                                    }
                                });
                                LoggingUtilities.LogInfo("Facebook Connect", "Succesfully got baby manager user through facebook token");
                            } catch (Exception e1) {
                                // The full stack trace is logged under the activity's class name.
                                LoggingUtilities.LogError(baseActivity.getClass().getSimpleName(), Log.getStackTraceString(e1));
                                baseActivity.dismissUserSyncingMaterialDialog();

                                // Any exception during sync leads to the generic failure notice.
                                SocialConnectUtilities.notifyUsersSocialConnectFailedOnMainThread(rootCoordinatorLayout, baseActivity);

                                if (e1.getClass().getSimpleName().toLowerCase().contains("retrofit")) {
                                }
                            }
                        }
                    });
                } else {
                    FacebookConnectUtilities.showDialogRequestingUserEmailOnMainThread(baseActivity);
                }
                // This is logged once the sync has been handed off, possibly before it finishes.
                LoggingUtilities.LogInfo("Facebook SDK", "success");
            }

            @Override
            public void onCancel() {
                // Cancellation is only tracked and logged; the user sees no notice.
                baseActivity.trackEvent("Facebook", "Facebook Token Flow Canceled");
                LoggingUtilities.LogInfo("Facebook SDK", "cancel");
            }

            @Override
            public void onError(FacebookException error) {
                baseActivity.trackEvent("Facebook", "Facebook Token Flow Exception");
                // Errors are tracked first, then routed to the connection or generic notice.
                FacebookConnectUtilities.handleFacebookException(error, rootCoordinatorLayout, baseActivity);
            }
        };
    }

}
