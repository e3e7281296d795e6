/*
 * Runs a background sync for every locally stored user, started by a broadcast. The static
 * synchronizeUsers sends an explicit intent to this receiver, and the receive hook queues the work
 * on the application's multi-thread executor. For each user, the work asks the server to grant
 * ownership of babies with no local relationship and records each approved grant as a Parent link.
 * It then fetches that user's babies from the server, saves them, and starts a downwards
 * synchronization task for each baby not marked deleted.
 */
package veltarex.sollania.user;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.util.Log;

import veltarex.sollania.baby.Baby;
import veltarex.sollania.broadcastreceivers.BaseBroadcastReceiver;
import veltarex.sollania.cloudmessaging.DownwardsSynchronizationTask;
import veltarex.sollania.sharedcomponents.broadcast.Broadcasts;
import veltarex.sollania.utilities.LoggingUtilities;

import java.util.ArrayList;
import java.util.List;

public class UserSynchronizationReceiver extends BaseBroadcastReceiver
{
    public interface IntentActions {
        String SYNCHRONIZE_ALL_USERS_AND_THEIR_BABIES_AND_THEIR_EVENTS = "UploadThisRecord";
    }

    /**
     * The intent's action is not inspected, so any intent delivered here starts a full sync for
     * all users.
     */
    @Override
    public void asyncProcessOnReceive (final Context context, Intent intent) throws Exception
    {
        synchronizeAllUsers();
    }

    private static Intent makeIntentToSynchronizeAllUsers(Context context)
    {
        // An explicit component intent, so the broadcast is addressed to this receiver class.
        Intent intent = new Intent(context, UserSynchronizationReceiver.class);
        intent.setAction(IntentActions.SYNCHRONIZE_ALL_USERS_AND_THEIR_BABIES_AND_THEIR_EVENTS);

        return intent;
    }

    public static void synchronizeUsers(ContextWrapper context)
    {
        Broadcasts.safelySendBroadcast(context, makeIntentToSynchronizeAllUsers(context));
    }

    public void synchronizeAllUsers() {

        // The work is handed to the shared executor, so this method returns before any network or
        // database call runs.
        getSollaNiaApplication().getGeneralMultipleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {

                // Each user has its own try. An exception for one user is only logged, and the
                // remaining users in this run are still synchronized.
                try {
                    List<SollaNiaUser> sollaNiaUsers = getSollaNiaApplication().getUserDao().findAll();

                    for (SollaNiaUser sollaNiaUser : sollaNiaUsers) {
                      try {

                        // The lookup sits inside the user loop, so it runs once per user rather
                        // than once per sync.
                        List<Baby> unclaimedBabies = getSollaNiaApplication().getUserToBabyDao().findAllBabiesWithNoRelationship();

                        for (Baby unclaimedBaby : unclaimedBabies) {

                            // Sends one ownership request per unclaimed baby with the current
                            // user's client. An exception here ends this user's turn through the
                            // inner catch, and that user's later babies are not requested.
                            boolean requestApproved = getSollaNiaApplication().getRetrofitClientForUser(sollaNiaUser.getUserUuid())
                                    .requestBabyOwnership(new BabyOwnershipRequest(unclaimedBaby.getBabyUniqueIdentifier()));

                            // Only approved requests create a local link, and its type is always
                            // Parent, which lets that user modify the baby.
                            if (requestApproved) {
                                UserToBabyRelationship userToBabyRelationship = new UserToBabyRelationship();
                                userToBabyRelationship.setBabyUuid(unclaimedBaby.getBabyUniqueIdentifier());
                                userToBabyRelationship.setUserUuid(sollaNiaUser.getUserUuid());
                                userToBabyRelationship.setRelationshipType(RelationshipType.Parent);
                                getSollaNiaApplication().getUserToBabyDao().createOrUpdate(userToBabyRelationship);
                            }
                        }

                        // The full server list is saved, deleted babies included, before the
                        // filtering below.
                        List<Baby> updatedBabies = getSollaNiaApplication().getRetrofitClientForUser(sollaNiaUser).getAllBabiesForThisUser();
                        getBabyDao().saveBabyListToDatabaseWhilePreservingTokenAndBindingAndUpdateTimestamp(updatedBabies);

                        List<Baby> babiesWithValidUdids = new ArrayList<>();

                        // Only babies not flagged deleted get a downward sync. For example, three
                        // returned babies with one deleted lead to two tasks.
                        for (Baby updatedBaby : updatedBabies) {
                            if (!updatedBaby.isBabyIsDeleted()) {
                                babiesWithValidUdids.add(updatedBaby);
                            }
                        }

                        if (babiesWithValidUdids.size() > 0) {

                            DownwardsSynchronizationTask downwardsSynchronizationTask;
                            for (Baby updatedBaby : babiesWithValidUdids) {

                                // Each task is tagged with this class's simple name as its origin.
                                String originReceiver = UserSynchronizationReceiver.class.getSimpleName();
                                Intent intent = DownwardsSynchronizationTask.makeIntentSynchronizeAllAboutThisBaby(getSollaNiaApplication(), updatedBaby.getBabyUniqueIdentifier(), originReceiver);
                                downwardsSynchronizationTask = new DownwardsSynchronizationTask(getSollaNiaApplication(), intent);
                                getSollaNiaApplication().executeTask(downwardsSynchronizationTask);
                            }
                        }
                      } catch (Exception exc) {
                        LoggingUtilities.DiscreteLog(UserSynchronizationReceiver.class.getSimpleName(), "Couldn't synchronize user");
                        LoggingUtilities.DiscreteLog(UserSynchronizationReceiver.class.getSimpleName(), Log.getStackTraceString(exc));
                      }
                    }

                } catch (Exception exc) {

                    // Reached only when the outer steps fail, such as loading users or a null list
                    // from findAll failing in the for-each. In that case no user is processed.
                    LoggingUtilities.DiscreteLog(UserSynchronizationReceiver.class.getSimpleName(), "Couldn't synchronize user");
                    LoggingUtilities.DiscreteLog(UserSynchronizationReceiver.class.getSimpleName(), Log.getStackTraceString(exc));
                }
            }
        });
    }
}
