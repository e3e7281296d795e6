/*
 * Tests the baby uploader receiver against the fake server. A baby created locally is created on
 * the server, and a changed baby the server already knows is sent as an update. In both cases the
 * test waits until the local upload queue is empty and then compares the server's copy with the
 * local row.
 */
package veltarex.sollania.baby;

import com.google.gson.JsonObject;

import org.junit.Test;


import veltarex.sollania.ServerSyncTestCase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class BabyUploaderReceiverTest extends ServerSyncTestCase {

    @Test
    public void newBabyIsCreatedOnTheServerAndMarkedUploaded() throws Exception {
        Baby baby = newLocalBaby("Alma");

        send(BabyUploaderReceiver.makeIntent(application(), BabyUploaderReceiver.IntentActions.CHECK_IF_BABIES_NEED_UPLOADING));

        // The upload is asynchronous, so the test polls until no baby needs uploading.
        waitUntil("the baby is marked uploaded", () -> application().getBabyDao().getAllBabiesWhoRequireUploading().isEmpty());
        JsonObject onServer = server.baby(baby.getBabyUniqueIdentifier());
        assertEquals("Alma", onServer.get("babyName").getAsString());
        Baby stored = application().getBabyDao().getBaby(baby.getBabyUniqueIdentifier());
        // After the upload the row must count as known to the server, so a later change goes out
        // as an update.
        assertTrue(stored.isServerAwareOfThisBabysExistence());
        assertFalse(stored.isBabyRequiresUploading());
    }

    @Test
    public void changedBabyKnownToTheServerIsUpdated() throws Exception {
        Baby baby = babyKnownToServer("Alma");
        baby.setBabyName("Alma Rose");
        application().getBabyDao().saveOrUpdateBabyToDatabaseAndMarkItAsNeedingUploading(baby);

        send(BabyUploaderReceiver.makeIntent(application(), BabyUploaderReceiver.IntentActions.CHECK_IF_BABIES_NEED_UPLOADING));

        waitUntil("the baby is marked uploaded", () -> application().getBabyDao().getAllBabiesWhoRequireUploading().isEmpty());
        assertEquals("Alma Rose", server.baby(baby.getBabyUniqueIdentifier()).get("babyName").getAsString());
        // Exactly one updateBaby request shows that the rename was sent to the existing server
        // record.
        assertEquals(1, server.received("updateBaby").size());
    }
}
