/*
 * Tests the download side of sync triggered by GCM messages. Events and profile pictures saved on
 * the server are pulled into the local database. When the same event differs, the copy with the
 * later update time is kept, and each download asks only for changes since the stored sync
 * timestamp. gcmMessage and savedOnAnotherDevice are public so other test classes can build a
 * delivered cloud message and seed the server through the app's own client.
 */
package veltarex.sollania.cloudmessaging;

import android.Manifest;
import android.content.Intent;

import com.google.gson.JsonElement;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import veltarex.sollania.ServerSyncTestCase;
import veltarex.sollania.baby.Baby;
import veltarex.sollania.babyevent.BabyEvent;
import veltarex.sollania.babyevent.EventType;
import veltarex.sollania.babypicture.BabyPictureReceiverTest;
import veltarex.sollania.sharedcomponents.broadcast.Broadcasts;
import veltarex.sollania.utilities.BabyEventUtilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class DownwardsSynchronizationTaskTest extends ServerSyncTestCase {

    /** A GCM message as Google delivers it to the app. */
    public static Intent gcmMessage(String requiredAction, String babyUuid) {
        // Action, category and package are set so the broadcast reaches the app's GCM receiver the
        // way a delivered message would.
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE");
        message.addCategory(application().getPackageName());
        message.setPackage(application().getPackageName());
        // RequiredAction selects what to sync and BabyId which baby; callers may pass null for a
        // message that is not tied to a baby.
        message.putExtra("RequiredAction", requiredAction);
        message.putExtra("BabyId", babyUuid);
        return message;
    }

    /** Saved on the server by another device of the same baby, through the app's own client. */
    public static BabyEvent savedOnAnotherDevice(Baby baby, String text) {
        BabyEvent note = BabyEventUtilities.makeNewBabyEvent(baby.getBabyUniqueIdentifier(), EventType.Note.getEncodedValue());
        note.setNote(text);
        application().getBabyUuidRetrofitClient(baby.getBabyUniqueIdentifier()).saveBabyEventsOnServer(Arrays.asList(note));
        return note;
    }

    @Test
    public void gcmSyncMessageDownloadsEventsSavedOnTheServer() throws Exception {
        Baby baby = babyKnownToServer("Ines");
        BabyEvent fromElsewhere = savedOnAnotherDevice(baby, "Bath with grandma");

        send(gcmMessage("SyncBabyEvents", baby.getBabyUniqueIdentifier()));

        waitUntil("the event is downloaded", () -> application().getBabyEventDao().getDao().queryForId(fromElsewhere.getUuid()) != null);
        BabyEvent stored = application().getBabyEventDao().getDao().queryForId(fromElsewhere.getUuid());
        assertEquals("Bath with grandma", stored.getNote());
        waitUntil("the last event timestamp moves on", () -> application().getBabyDao().getLastBabyEventSyncTimestamp(baby.getBabyUniqueIdentifier()) > 0);
        // The first download for a baby asks from sinceDate 0, so everything on the server is
        // returned.
        assertEquals(0L, server.received("getBabyEventsAndServerTimestamp").get(0).getAsJsonObject().get("sinceDate").getAsLong());
    }

    @Test
    public void downloadKeepsTheMoreRecentCopyAndAsksOnlySinceTheLastSync() throws Exception {
        Baby baby = babyKnownToServer("Tom");
        String uuid = baby.getBabyUniqueIdentifier();
        long now = System.currentTimeMillis();
        // Two notes with the same server text. Their local copies get opposite update times below,
        // so each side wins once.
        BabyEvent editedHere = BabyEventUtilities.makeNewBabyEvent(uuid, EventType.Note.getEncodedValue());
        BabyEvent editedThere = BabyEventUtilities.makeNewBabyEvent(uuid, EventType.Note.getEncodedValue());
        editedHere.setNote("server copy");
        // On the server, editedHere is 1000 ms older than editedThere.
        editedHere.setTimeLastUpdated(now - 1000);
        editedThere.setNote("server copy");
        editedThere.setTimeLastUpdated(now);
        application().getBabyUuidRetrofitClient(uuid).saveBabyEventsOnServer(Arrays.asList(editedHere, editedThere));
        for (BabyEvent synced : Arrays.asList(editedHere, editedThere)) {
            synced.setNote("local copy");
            // Marked as not needing upload, so they sit locally as already-synced rows rather than
            // as pending edits.
            synced.setObjectRequiresUploading(false);
        }
        // Locally the times are swapped: editedHere is now against the server's now-1000, so the
        // local copy should survive. editedThere is now-1000 against the server's now, so the
        // server copy should replace it.
        editedHere.setTimeLastUpdated(now);
        editedThere.setTimeLastUpdated(now - 1000);
        application().getBabyEventDao().saveBabyEvent(editedHere);
        application().getBabyEventDao().saveBabyEvent(editedThere);
        DownwardsSynchronizationTask task = new DownwardsSynchronizationTask(application(), new Intent());

        // Called directly and checked right after, so the download has to complete within this
        // call.
        task.downloadBabyEvents(uuid, false, false);

        assertEquals("local copy", application().getBabyEventDao().getDao().queryForId(editedHere.getUuid()).getNote());
        assertEquals("server copy", application().getBabyEventDao().getDao().queryForId(editedThere.getUuid()).getNote());
        long lastSync = application().getBabyDao().getLastBabyEventSyncTimestamp(uuid);
        assertTrue(lastSync > 0);
        // The second download must send the timestamp stored by the first one as sinceDate.
        task.downloadBabyEvents(uuid, false, false);
        List<JsonElement> asked = server.received("getBabyEventsAndServerTimestamp");
        assertEquals(lastSync, asked.get(asked.size() - 1).getAsJsonObject().get("sinceDate").getAsLong());
    }

    @Test
    public void pictureSavedOnTheServerIsDownloadedAnd417MeansNoPicture() throws Exception {
        // Storing a downloaded picture needs permission to write external storage.
        shadowOf(application()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Baby withPicture = babyKnownToServer("Eli");
        RequestBody jpeg = RequestBody.create(MediaType.parse("application/octet-stream"), BabyPictureReceiverTest.jpeg("eli.jpg"));
        application().getBabyUuidRetrofitClient(withPicture.getBabyUniqueIdentifier())
                .uploadBabyProfilePicture(MultipartBody.Part.createFormData("file", "eli-remote.jpg", jpeg), "eli-remote.jpg").execute();
        // Ana has nothing uploaded, so the app is expected to announce that she has no picture
        // rather than store one.
        Baby withoutPicture = babyKnownToServer("Ana");

        send(gcmMessage("SyncBabyPicture", withPicture.getBabyUniqueIdentifier()));
        send(gcmMessage("SyncBabyPicture", withoutPicture.getBabyUniqueIdentifier()));

        // The remote file name becomes the stored picture's uuid, linked to Eli's baby uuid.
        waitUntil("the picture is stored", () -> application().getBabyPictureDao().findByPictureUuid("eli-remote.jpg") != null);
        assertEquals(withPicture.getBabyUniqueIdentifier(), application().getBabyPictureDao().findByPictureUuid("eli-remote.jpg").getBabyUuid());
        waitUntil("no picture is reported for Ana", () -> {
            // Scans every broadcast sent so far for the no-picture action carrying Ana's uuid.
            for (Intent broadcast : shadowOf(application()).getBroadcastIntents()) {
                if (Broadcasts.Actions.NO_PROFILE_PICTURE_FOR_THIS_BABY.equals(broadcast.getAction())
                        && withoutPicture.getBabyUniqueIdentifier().equals(broadcast.getStringExtra(Broadcasts.ExtraKeys.BABY_UUID))) {
                    return true;
                }
            }
            return false;
        });
    }
}
