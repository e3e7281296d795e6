/*
 * Tests the baby DAO's rules for the active baby and for deletion against the test database. Two
 * babies are made active in turn, then deleted, and the checks read all rows back to confirm that
 * at most one is active. The last broadcast must announce a change of active baby. A deleted row
 * must stay stored, flagged and queued for upload.
 */
package veltarex.sollania.baby;

import android.content.Intent;

import org.junit.Test;

import java.util.List;

import veltarex.sollania.SollaNiaTestCase;
import veltarex.sollania.sharedcomponents.broadcast.Broadcasts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BabyDaoTest extends SollaNiaTestCase {

    /**
     * Making a baby active, or changing to another, leaves exactly one active row, and a change
     * is announced with the new baby's uuid.
     */
    @Test
    public void onlyOneBabyIsActive() {
        BabyDao babyDao = application().getBabyDao();
        Baby first = baby("First");
        Baby second = baby("Second");
        babyDao.saveOrUpdateBabyAndMakeItTheOnlyActiveBaby(first);
        babyDao.saveOrUpdateBabyAndMakeItTheOnlyActiveBaby(second);
        // The helper fails if it meets a second active row, so this checks both that the second
        // baby won and that the first was switched off.
        assertEquals(second.getBabyUniqueIdentifier(), onlyActiveBabyUuid(babyDao));

        babyDao.changeActiveBabyToThisOne(first.getBabyUniqueIdentifier());
        assertEquals(first.getBabyUniqueIdentifier(), onlyActiveBabyUuid(babyDao));
        List<Intent> broadcasts = shadowOf(application()).getBroadcastIntents();
        // Only the most recent broadcast is inspected, so the change announcement must be the last
        // broadcast sent.
        Intent last = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Broadcasts.Actions.ACTIVE_BABY_CHANGED, last.getAction());
        assertEquals(first.getBabyUniqueIdentifier(), last.getStringExtra(Broadcasts.ExtraKeys.BABY_UUID));
    }

    /**
     * Deleting the active baby keeps its row, flagged deleted, inactive and waiting for upload;
     * another baby is then made active. With every baby deleted none is active.
     */
    @Test
    public void deletingTheActiveBabyHandsActivityToAnother() {
        BabyDao babyDao = application().getBabyDao();
        Baby kept = baby("Kept");
        Baby deleted = baby("Deleted");
        babyDao.saveOrUpdateBabyToDatabase(kept);
        // Kept is saved without being made active, so after the delete no baby is active until
        // safelyEnsureOneBabyIsActive runs.
        babyDao.saveOrUpdateBabyAndMakeItTheOnlyActiveBaby(deleted);

        assertTrue(babyDao.deleteBabyAndMarkAsRequiringSynchronization(deleted.getBabyUniqueIdentifier()));
        Baby stored = babyDao.getBaby(deleted.getBabyUniqueIdentifier());
        assertTrue(stored.isBabyIsDeleted());
        assertFalse(stored.isActiveBaby());
        List<Baby> toUpload = babyDao.getAllBabiesWhoRequireUploading();
        // Both test babies start with no pending upload, so the deleted one is the only entry
        // here.
        assertEquals(1, toUpload.size());
        assertEquals(deleted.getBabyUniqueIdentifier(), toUpload.get(0).getBabyUniqueIdentifier());
        assertEquals(1, babyDao.countExcludingDeleted());
        // Deleted rows stay in the table: 2 rows exist while only 1 is counted.
        assertEquals(2, babyDao.getAllBabies().size());

        babyDao.safelyEnsureOneBabyIsActive();
        assertEquals(kept.getBabyUniqueIdentifier(), onlyActiveBabyUuid(babyDao));

        babyDao.deleteBabyAndMarkAsRequiringSynchronization(kept.getBabyUniqueIdentifier());
        // With every row deleted there is nothing to activate, so both active lookups return null.
        babyDao.safelyEnsureOneBabyIsActive();
        assertNull(babyDao.getActiveBaby());
        assertNull(babyDao.getActiveBabyUuid());
    }

    private static Baby baby(String name) {
        Baby baby = new Baby(true);
        baby.setBabyName(name);
        // Marking the baby as known to the server and already uploaded means only a later delete
        // can put it on the upload list.
        baby.setIsServerAwareOfThisBabysExistence(true);
        baby.setBabyRequiresUploading(false);
        return baby;
    }

    /**
     * Returns null when no row is active, and fails the test if two rows are.
     */
    private static String onlyActiveBabyUuid(BabyDao babyDao) {
        String active = null;
        for (Baby baby : babyDao.getAllBabies()) {
            if (baby.isActiveBaby()) {
                assertNull("two active babies", active);
                active = baby.getBabyUniqueIdentifier();
            }
        }
        return active;
    }
}
