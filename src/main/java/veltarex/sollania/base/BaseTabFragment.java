package veltarex.sollania.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import veltarex.sollania.activities.main.BaseFragment;
import veltarex.sollania.baby.Baby;
import veltarex.sollania.sharedcomponents.broadcast.Broadcasts;
import veltarex.sollania.utilities.IntentUtilities;
import veltarex.sollania.utilities.LoggingUtilities;

/**
 * A tab of the main screen. While the tab is resumed it listens for the broadcasts that say baby
 * events were modified and that a baby was updated, and passes them on through
 * onBabyEventModification and onCurrentBabyModification. Both run on the main thread. A baby
 * update is passed on only when it is about the baby the activity shows.
 */
public abstract class BaseTabFragment extends BaseFragment {

    /**
     * Posts to the main thread, for work a tab does on a background thread that ends in its views.
     */
    protected final Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    private BroadcastReceiver babyEventModificationBroadcastReceiver;
    private BroadcastReceiver babyModificationBroadcastReceiver;

    @Override
    public void onResume() {
        super.onResume();

        babyEventModificationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (getActivity() == null) {
                    return;
                }
                onBabyEventModification(context, intent);
            }
        };

        babyModificationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (getBaseActivity() == null) {
                    return;
                }
                Baby updatedBaby = (Baby) intent.getSerializableExtra(Broadcasts.ExtraKeys.UPDATED_BABY);
                Baby activeBaby = getBaseActivity().getActiveBaby();
                if (updatedBaby != null && activeBaby != null
                        && activeBaby.getBabyUniqueIdentifier().equals(updatedBaby.getBabyUniqueIdentifier())) {
                    onCurrentBabyModification(updatedBaby);
                }
            }
        };

        FragmentActivity activity = getActivity();
        activity.registerReceiver(babyEventModificationBroadcastReceiver,
                IntentUtilities.makeIntentFilter(Broadcasts.Actions.BABY_EVENTS_MODIFIED));
        activity.registerReceiver(babyModificationBroadcastReceiver,
                IntentUtilities.makeIntentFilter(Broadcasts.Actions.UPDATED_BABY));
    }

    @Override
    public void onPause() {
        super.onPause();
        // unregisterReceiver throws for a receiver that is not registered.
        try {
            getActivity().unregisterReceiver(babyEventModificationBroadcastReceiver);
            getActivity().unregisterReceiver(babyModificationBroadcastReceiver);
        } catch (Exception exception) {
            LoggingUtilities.LogError("BaseTabFragment", Log.getStackTraceString(exception));
        }
    }

    /**
     * Baby events were added, changed or deleted. Tabs that show events override this.
     */
    protected void onBabyEventModification(Context context, Intent intent) {
    }

    /**
     * The baby the activity shows was changed (name, birth date, ...).
     */
    protected void onCurrentBabyModification(@NonNull Baby baby) {
    }
}
