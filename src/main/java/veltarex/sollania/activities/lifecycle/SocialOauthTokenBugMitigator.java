/*
 * In the background, checks whether each stored user's OAuth token is still accepted by the
 * server, and shows a dialog asking the user to log in again if it is not. onCreate sends the work
 * to the activity's multi-thread executor, which waits five seconds before doing anything. A
 * shared-preferences flag stops later checks. It is set when there are no users, when a user's
 * ping succeeds, or when the user picks the neutral "do not show again" button. Requests run
 * synchronously on the worker thread, and the dialog is posted to the UI thread.
 */
package veltarex.sollania.activities.lifecycle;

import android.content.Intent;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import veltarex.sollania.R;
import veltarex.sollania.activities.onboarding.SocialConnectActivity;
import veltarex.sollania.base.ActivityLifecycleHook;
import veltarex.sollania.base.BaseActivity;
import veltarex.sollania.user.SollaNiaUser;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class SocialOauthTokenBugMitigator extends ActivityLifecycleHook {
    /**
     * Preference key that markPhoneAsCheckedForBadSocialLogin writes and
     * hasPhoneBeenCheckedSuccessfullyForBugAbsence reads.
     */
    public static final String PHONE_CHECKED_FOR_BAD_SOCIAL_LOGIN = "phoneCheckedForBadSocialLoginv2";
    BaseActivity baseActivity;

    public SocialOauthTokenBugMitigator(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    @Override
    public void onCreate() {
        baseActivity.getMultipleThreadExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The delay keeps database and network work away from activity startup; an
                    // interrupt is only logged and the check still runs.
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // Once the flag is true, later activity creations stop here and send no request.
                if (hasPhoneBeenCheckedSuccessfullyForBugAbsence()) {
                    return;
                }

                List<SollaNiaUser> users = baseActivity.getUserDao().findAll();
                if (users.size() == 0) {
                    markPhoneAsCheckedForBadSocialLogin();
                    return; // Not logged in, no need to check.
                }

                // Each user is checked separately, so two bad tokens post two dialogs, and one
                // good token sets the shared flag even if another user's token is bad.
                for (SollaNiaUser user : users) {
                    try {
                        trackEvent("About to verify if there is a bad token");
                        if (!isUserTokenExistantOnServer(user)) {
                            tellUserToLoginAgain();
                        } else {
                            markPhoneAsCheckedForBadSocialLogin();
                        }
                    } catch (Exception e) {
                        if (e != null && e.getMessage() != null) {
                            trackEvent(e.getMessage());
                        }
                    }
                }
            }
        });
    }

    public void tellUserToLoginAgain() {
        // The dialog has to be built on the UI thread, so it is posted from the worker; any
        // exception while showing it is swallowed.
        baseActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    trackEvent("About to show the log-in-again dialog");
                    showDialog();
                } catch (Exception e) {
                }
            }

            protected void showDialog() {
                // Only the neutral button sets the flag; the positive button opens
                // SocialConnectActivity without setting it, so the check runs again on a later
                // onCreate.
                new MaterialDialog.Builder(baseActivity)
                        .title(R.string.bug_mitigation_oauth_title)
                        .content(R.string.bug_mitigation_oauth_content)
                        .positiveText(R.string.bug_mitigation_oauth_positive)
                        .negativeText(R.string.bug_mitigation_oauth_negative)
                        .neutralText(R.string.bug_mitigation_oauth_neutral)
                        .onNeutral(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                markPhoneAsCheckedForBadSocialLogin();
                                trackEvent("Do not show again");
                            }
                        })
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                Intent logInIntent = SocialConnectActivity.makeIntent(baseActivity, SocialConnectActivity.SocialConnectSituation.EnterFromDashboardCard);
                                baseActivity.startActivity(logInIntent);
                                trackEvent("Ok I will log in again");
                            }
                        }).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        trackEvent("Not now");
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                        }
                    }
                }) .show();

                // Recorded as soon as show() returns, before the user presses any button.
                trackEvent("Showed log-in-again dialog");
            }
        });
    }

    protected void trackEvent(String message) {
        baseActivity.trackEvent("BugMitigation", "OauthLogin", message);
    }

    /**
     * With no activity held, this reports true, which treats the phone as already checked.
     */
    protected Boolean hasPhoneBeenCheckedSuccessfullyForBugAbsence() {
        if(baseActivity != null) {
            return baseActivity.getSharedPreferencesUtilities().getBooleanFromPreferences(PHONE_CHECKED_FOR_BAD_SOCIAL_LOGIN);
        } else {
            return true;
        }
    }

    protected void markPhoneAsCheckedForBadSocialLogin() {
        baseActivity.getSharedPreferencesUtilities().writePreferences(PHONE_CHECKED_FOR_BAD_SOCIAL_LOGIN, Boolean.valueOf(true));
        trackEvent("This phone did not have a bad login");
    }


    private boolean isUserTokenExistantOnServer(SollaNiaUser user) throws Exception {
        // Builds a client that authenticates as this user and pings the server; execute() blocks
        // until the response arrives, so this must stay off the UI thread.
        Call<Pong> call = baseActivity.getSollaNiaApplication().getRetrofitClientForUser(user.getUserUuid()).getPong();
        Response<Pong> response = call.execute();

        // Only status 401 or 426 counts as a bad token, so a 500 response returns true and leads
        // the caller to set the flag; a network failure throws instead.
        if (userIsNotAuthenticated(response)) {
            trackEvent("User has bad Oauth token");
            return false;
        } else {
            return true;
        }
    }

    private boolean userIsNotAuthenticated(Response<Pong> response) {
        return response.code() == 426 || response.code() == 401;
    }

    /**
     * Body type for the ping response, with only a value field.
     */
    public class Pong {
        String value;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
