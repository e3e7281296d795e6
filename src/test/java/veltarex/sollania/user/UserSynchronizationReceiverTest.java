/*
 * Checks the user synchronization against the test server for a user signed in with Facebook. The
 * user first asks the server to own a baby created there, Theo, and another baby, Mia, is set up
 * by the base class. Synchronizing must store Theo on this device and record the user as Mia's
 * parent.
 */
package veltarex.sollania.user;

import org.junit.Test;


import veltarex.sollania.ServerSyncTestCase;
import veltarex.sollania.baby.Baby;

import static org.junit.Assert.assertEquals;

public class UserSynchronizationReceiverTest extends ServerSyncTestCase {

    @Test
    public void usersBabiesAreFetchedAndUnclaimedBabiesClaimed() throws Exception {
        String userUuid = logInWithFacebook("fb-token-ada", "Ada");
        Baby theo = new Baby(true);
        theo.setBabyName("Theo");
        theo.setSex(Baby.MALE);
        application().getUnauthenticatedRetrofitClient().createNewBaby(theo);
        application().getRetrofitClientForUser(userUuid).requestBabyOwnership(new BabyOwnershipRequest(theo.getBabyUniqueIdentifier()));
        Baby mia = babyKnownToServer("Mia");

        // Work posted to the main looper is run next, and the waits below poll until the
        // background results are stored.
        UserSynchronizationReceiver.synchronizeUsers(application());
        idleMainLooper();

        waitUntil("Mia is claimed by Ada", () -> application().getUserToBabyDao().getUserToBabyRelationship(userUuid, mia.getBabyUniqueIdentifier()) != null);
        waitUntil("Theo is stored on this device", () -> application().getBabyDao().getBaby(theo.getBabyUniqueIdentifier()) != null);
        assertEquals("Theo", application().getBabyDao().getBaby(theo.getBabyUniqueIdentifier()).getBabyName());
        assertEquals(RelationshipType.Parent, application().getUserToBabyDao().getUserToBabyRelationship(userUuid, mia.getBabyUniqueIdentifier()).getRelationshipType());
    }
}
