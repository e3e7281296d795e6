package veltarex.sollania.broadcastreceivers;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import veltarex.sollania.sharedcomponents.ongoingevent.SystemBroadcastReceiver;

/**
 * Screen on/off and time tick are only delivered to receivers registered at run time, so the
 * application registers the SystemBroadcastReceiver here when it starts.
 */
public class SystemBroadcastReceiverManager {

    public static void registerSystemBroadcastReceiver(Context applicationContext) {
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        applicationContext.registerReceiver(new SystemBroadcastReceiver(), intentFilter);
    }
}
