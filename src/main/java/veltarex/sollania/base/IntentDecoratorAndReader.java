package veltarex.sollania.base;

import android.content.Intent;

import veltarex.sollania.R;

/**
 * Carries a snackbar message from one screen to the next. decorate puts the message on an intent
 * (one that starts an activity, or a result intent); BaseActivity reads it with
 * displayMessageFromIntent when the activity is created, gets a new intent, or gets a result. The
 * message is taken off the intent once shown, so it is shown once.
 */
public class IntentDecoratorAndReader {

    private static final String KEY_SNACKBAR_MESSAGE_TO_DISPLAY = "SnackbarMessageToDisplay";

    public enum SnackbarMessageToDisplay {
        UserNeedsToSocialConnectFirst,
        SuccessfulSocialConnectWithBabies,
        SuccessfulSocialConnectWithoutBabies,
        UserLoggedOut
    }

    public static Intent decorate(Intent intent, SnackbarMessageToDisplay snackbarMessageToDisplay) {
        intent.putExtra(KEY_SNACKBAR_MESSAGE_TO_DISPLAY, snackbarMessageToDisplay);
        return intent;
    }

    /**
     * Does nothing for a null intent or an intent without a message.
     */
    public static void displayMessageFromIntent(BaseActivity activity, Intent intent) {
        if (activity == null || intent == null) {
            return;
        }

        Object message = intent.getSerializableExtra(KEY_SNACKBAR_MESSAGE_TO_DISPLAY);
        if (!(message instanceof SnackbarMessageToDisplay)) {
            return;
        }
        intent.removeExtra(KEY_SNACKBAR_MESSAGE_TO_DISPLAY);

        activity.showSnackbarOnMainThread(activity.getString(getMessageResourceId((SnackbarMessageToDisplay) message)));
    }

    private static int getMessageResourceId(SnackbarMessageToDisplay snackbarMessageToDisplay) {
        switch (snackbarMessageToDisplay) {
            case UserNeedsToSocialConnectFirst:
                return R.string.social_connect_user_needs_to_connect_first;
            case SuccessfulSocialConnectWithBabies:
                return R.string.social_connect_success_notification_with_babies;
            case SuccessfulSocialConnectWithoutBabies:
                return R.string.social_connect_success_notification_no_baby;
            case UserLoggedOut:
            default:
                return R.string.social_connect_user_logged_out;
        }
    }
}
