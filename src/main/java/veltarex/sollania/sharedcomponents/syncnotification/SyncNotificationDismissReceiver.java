/*
 * Handles the broadcast sent when a sync notification is dismissed. It reads the set of baby event
 * UUIDs carried in the intent and marks those events as seen through the baby event DAO.
 */
package veltarex.sollania.sharedcomponents.syncnotification;

import android.content.Context;
import android.content.Intent;

import veltarex.sollania.broadcastreceivers.BaseBroadcastReceiver;
import veltarex.sollania.utilities.LoggingUtilities;

import java.util.HashSet;

public class SyncNotificationDismissReceiver extends BaseBroadcastReceiver {

  @Override
  public void asyncProcessOnReceive(Context context, Intent intent) throws Exception {
    // A missing intent or extra ends the work with nothing done, as does an empty set below.
    if (intent == null || intent.getSerializableExtra(SyncNotificationServiceUtilities.SYNC_NOTIFICATION_BABY_EVENT_IDS) == null) {
      return;
    }

    // SyncNotificationServiceUtilities writes this extra as a HashSet<String>, which is what lets
    // this unchecked cast hold.
    @SuppressWarnings("unchecked")
    HashSet<String> babyEventUuids = (HashSet<String>) intent.getSerializableExtra(SyncNotificationServiceUtilities.SYNC_NOTIFICATION_BABY_EVENT_IDS);
    if (babyEventUuids.size() == 0) {
      return;
    }

    LoggingUtilities.DiscreteLog(String.format("received %s baby events", babyEventUuids.size()));
    getSollaNiaApplication().getBabyEventDao().updateEventsSyncNotificationAsBeingSeenByUser(babyEventUuids, true);
  }
}
