/*
 * Intent service that turns a tap on its pending intent into a storage permission request by
 * starting PermissionRequestActivity. makePendingIntent wraps makeIntent, which tags the intent
 * with the PERMISSION_WRITE_STORAGE action. onHandleIntent starts the activity only when that
 * action is present, so null intents and intents with any other action do nothing after the base
 * handling.
 */
package veltarex.sollania.sharedcomponents.permissions;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import veltarex.sollania.base.BaseIntentService;

public class PermissionNotificationTapReceiver extends BaseIntentService {
    public static final String PERMISSION_WRITE_STORAGE = "WriteToStorage";

    public PermissionNotificationTapReceiver() {
        super(PermissionNotificationTapReceiver.class.getSimpleName());
    }

    public static Intent makeIntent(final Context context){
        final Intent intent = new Intent(context, PermissionNotificationTapReceiver.class);
        intent.setAction(PERMISSION_WRITE_STORAGE);

        return intent;
    }

    /**
     * The fixed request code plus FLAG_UPDATE_CURRENT make repeated calls resolve to one
     * PendingIntent, updating it rather than creating another.
     */
    public static PendingIntent makePendingIntent(final Context context) {
        return PendingIntent.getService(context,
            107,
            PermissionNotificationTapReceiver.makeIntent(context),
            PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        if(intent == null){
            return;
        }

        super.onHandleIntent(intent);

        final String action = intent.getAction();

        if(action == null) {
            return;
        }

        if(action.equals(PERMISSION_WRITE_STORAGE)){
            // context is inherited from the base service.
            startActivity(PermissionRequestActivity.makeIntentRequestPermission(context));
        }
    }

    @Override
    protected boolean shouldTrackLifeCycle() {
        return false;
    }
}
