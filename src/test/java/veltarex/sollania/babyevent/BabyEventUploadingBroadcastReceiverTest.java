/*
 * Tests the baby event uploading receiver. A note event is saved locally as needing upload, and
 * once the receiver runs, the server must hold exactly that event and the local row must no longer
 * be queued.
 */
package veltarex.sollania.babyevent;

import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.List;

import veltarex.sollania.ServerSyncTestCase;
import veltarex.sollania.baby.Baby;
import veltarex.sollania.utilities.BabyEventUtilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class BabyEventUploadingBroadcastReceiverTest extends ServerSyncTestCase {

    @Test
    public void eventSavedLocallyIsUploadedAndMarkedUploaded() throws Exception {
        Baby baby = babyKnownToServer("Noor");
        BabyEvent note = BabyEventUtilities.makeNewBabyEvent(baby.getBabyUniqueIdentifier(), EventType.Note.getEncodedValue());
        note.setNote("First smile");
        // The event is saved through the call that also marks it as requiring upload, which makes
        // it eligible for the receiver.
        application().getBabyEventDao().saveBabyEventAndUpdateLastModificationTimestampAndMarkItAsRequiringUploading(note, false);

        send(BabyEventUploadingBroadcastReceiver.makeIntent(application()));

        // The upload is asynchronous, so the test polls the local queue until it is empty.
        waitUntil("the event is marked uploaded", () -> application().getBabyEventDao().getAllBabyEventsThatRequireUploading().isEmpty());
        List<JsonObject> onServer = server.babyEvents(baby.getBabyUniqueIdentifier());
        assertEquals(1, onServer.size());
        assertEquals(note.getUuid(), onServer.get(0).get("uuid").getAsString());
        assertEquals("First smile", onServer.get(0).get("note").getAsString());
        // The row is read straight from the underlying DAO by id to check the stored flag itself.
        assertFalse(application().getBabyEventDao().getDao().queryForId(note.getUuid()).isObjectRequiresUploading());
    }
}
