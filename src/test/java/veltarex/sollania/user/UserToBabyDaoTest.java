/*
 * Checks that user synchronization ties a signed-in user to a baby that had no relationship yet. A
 * Google user is made on the test server, authenticated and saved as the only active user; a baby
 * is created on the server and made the only active baby. After synchronization, the test polls
 * for a Parent relationship, checks no Caregiver one is found and no baby stays unclaimed, then
 * fetches the baby's details through the baby's client.
 */
package veltarex.sollania.user;

import android.os.Looper;

import com.google.gson.JsonObject;

import org.junit.Test;

import veltarex.sollania.SollaNiaTestCase;
import veltarex.sollania.application.SollaNiaApplication;
import veltarex.sollania.baby.Baby;
import veltarex.sollania.cloudmessaging.GenericRequestSingleBaby;
import veltarex.sollania.sharedcomponents.authentication.GoogleLoginRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserToBabyDaoTest extends SollaNiaTestCase {

    /**
     * A signed-in user kept on the device claims the unclaimed baby during user synchronisation;
     * the relationship then resolves through getUserWithSufficientRelationshipToBaby, and the
     * baby's server calls go out as that user.
     */
    @Test
    public void userSynchronisationRelatesTheUserToTheBaby() throws Exception {
        SollaNiaApplication application = application();
        JsonObject serverUser = new JsonObject();
        serverUser.addProperty("firstName", "Grace");
        String userUuid = server.addSocialNetworkUser("Google", "google-id-token", serverUser);
        SollaNiaUser user = application.getUnauthenticatedRetrofitClient()
                .authenticateWithGoogleToken(new GoogleLoginRequest().setToken("google-id-token")).getSollaNiaUserDTO();
        // This user must be the only active one, as the synchronization below claims the baby for
        // it.
        application.getUserDao().saveOrUpdateUserAndMakeItOnlyActiveUser(user);

        Baby baby = new Baby("Ada", Baby.FEMALE, 0L, 0L, false);
        assertTrue(application.getUnauthenticatedRetrofitClient().createNewBaby(baby));
        application.getBabyDao().saveOrUpdateBabyAndMakeItTheOnlyActiveBaby(baby);
        String babyUuid = baby.getBabyUniqueIdentifier();
        UserToBabyDao dao = application.getUserToBabyDao();
        // Before synchronizing, the new baby is the one baby without a relationship.
        assertEquals(1, dao.findAllBabiesWithNoRelationship().size());

        UserSynchronizationReceiver.synchronizeUsers(application);
        shadowOf(Looper.getMainLooper()).idle();
        UserToBabyRelationship relationship = null;
        // Polls for up to five seconds, 50 ms between tries, since the relationship is saved in
        // the background.
        for (long end = System.currentTimeMillis() + 5000; relationship == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
            relationship = dao.getUserWithSufficientRelationshipToBaby(babyUuid, RelationshipType.Parent);
        }
        assertEquals(userUuid, relationship.getUserUuid());
        // Asked with Caregiver, the lookup is expected to find no one for this baby.
        assertNull(dao.getUserWithSufficientRelationshipToBaby(babyUuid, RelationshipType.Caregiver));
        assertTrue(dao.findAllBabiesWithNoRelationship().isEmpty());

        assertEquals("Ada", application.getRetrofitClientForBaby(babyUuid).getBabyDetails(new GenericRequestSingleBaby(babyUuid)).getBabyName());
        // No baby-id authentication may reach the server, so the details call above must have gone
        // out as the user.
        assertTrue(server.received("authenticateWithBabyId").isEmpty());
    }
}
