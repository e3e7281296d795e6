/*
 * Shows the progress and result messages of a Facebook or Google sign-in. The three notify methods
 * post a snackbar through the activity's main-thread handler, so they can be called from any
 * thread. The dialog method must run on a thread that may create views.
 */
package veltarex.sollania.sharedcomponents.authentication;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

import veltarex.sollania.base.BaseActivity;
import veltarex.sollania.R;
import veltarex.sollania.utilities.DialogUtilities;
import veltarex.sollania.utilities.SnackbarUtilities;

public class SocialConnectUtilities
{
    public static MaterialDialog showSocialNetworkConnectingDialog(BaseActivity activity, SocialNetwork socialNetwork)
    {
        int materialDialogReferenceId;

        // Any network without a case here fails with an Error rather than showing a dialog.
        switch (socialNetwork)
        {
            case Facebook:
                materialDialogReferenceId = R.string.facebook_connect_dialog_waiting_network_connect;
                break;
            case Google:
                materialDialogReferenceId = R.string.google_connect_dialog_waiting_network_connect;
                break;
            default:
                throw new Error("you must implement this case for your new social network ");
        }

        return DialogUtilities.makeIndeterminateProgressDialog(activity.getString(materialDialogReferenceId), activity, true);
    }

    public static void notifyUsersNoConnection(final View rootView, final BaseActivity activity)
    {
        activity.getMainThreadHandler().post(new Runnable()
        {
            @Override
            public void run()
            {
                SnackbarUtilities.displaySnackbar(rootView, activity.getString(R.string.facebook_connect_no_connection));
            }
        });
    }

    /**
     * The same message is used whatever socialNetwork is passed.
     */
    public static void notifyUsersSocialConnectSucceeded(final View rootView, final BaseActivity activity, SocialNetwork socialNetwork)
    {
        int resourceId = R.string.social_connect_success_notification_no_baby;

        final int finalResourceId = resourceId;
        activity.getMainThreadHandler().post(new Runnable()
        {
            @Override
            public void run()
            {
                SnackbarUtilities.displaySnackbar(rootView, activity.getString(finalResourceId));
            }
        });
    }

    /**
     * The failure text is the Facebook string, for both networks.
     */
    public static void notifyUsersSocialConnectFailedOnMainThread(final View rootView, final BaseActivity activity)
    {
        activity.getMainThreadHandler().post(new Runnable()
        {
            @Override
            public void run()
            {
                SnackbarUtilities.displaySnackbar(rootView, activity.getString(R.string.facebook_connect_oops_something_went_wrong));
            }
        });
    }
}
