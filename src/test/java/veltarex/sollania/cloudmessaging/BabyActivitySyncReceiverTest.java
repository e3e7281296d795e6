/*
 * Tests both directions of baby-activity sync against the test server. An activity flagged for
 * upload is sent when the receiver's upload intent is delivered, and afterwards it is no longer
 * flagged. A GCM sync message makes the app fetch settings that another device saved. SETTINGS is
 * a small medication list that must round-trip unchanged as a JSON string.
 */
package veltarex.sollania.cloudmessaging;

import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import veltarex.sollania.ServerSyncTestCase;
import veltarex.sollania.baby.Baby;
import veltarex.sollania.babyevent.BabyActivity.ActivityType;
import veltarex.sollania.babyevent.BabyActivity.BabyActivity;

import static org.junit.Assert.assertEquals;

public class BabyActivitySyncReceiverTest extends ServerSyncTestCase {

    private static final String SETTINGS = "{\"medicationList\":[{\"name\":\"Vitamin D\",\"unit\":\"drop\"}]}";

    @Test
    public void changedActivityIsUploadedAndMarkedUploaded() throws Exception {
        Baby baby = babyKnownToServer("Rosa");
        BabyActivity medication = application().getBabyActivityDao().getActivityByType(ActivityType.Medication);
        // The upload flag together with a fresh timestamp is what puts this activity into the
        // requires-uploading query that the test waits on.
        medication.setCustomActivitySettingsAsJson(SETTINGS).setLastUpdateTimestamp(System.currentTimeMillis()).setObjectRequiresUpload(true);
        application().getBabyActivityDao().createOrUpdate(medication);

        send(BabyActivitySyncReceiver.makeUploadIntent(application()));

        waitUntil("no activity needs uploading", () -> application().getBabyActivityDao().getAllBabyActivitiesThatRequireUploading().isEmpty());
        List<JsonObject> onServer = server.babyActivities(baby.getBabyUniqueIdentifier());
        assertEquals(1, onServer.size());
        assertEquals(SETTINGS, onServer.get(0).get("customActivitySettingsAsJson").getAsString());
    }

    @Test
    public void gcmSyncMessageDownloadsActivitiesSavedOnAnotherDevice() throws Exception {
        Baby baby = babyKnownToServer("Milo");
        BabyActivity elsewhere = new BabyActivity().setActivityType(ActivityType.Medication).setActive(true)
                .setCustomActivitySettingsAsJson(SETTINGS).setLastUpdateTimestamp(System.currentTimeMillis());
        // Saved straight through the app's retrofit client, so the server already holds it before
        // the message arrives.
        application().getBabyUuidRetrofitClient(baby.getBabyUniqueIdentifier()).saveBabyActivitiesOnServer(Arrays.asList(elsewhere));

        send(DownwardsSynchronizationTaskTest.gcmMessage("SyncBabyActivities", baby.getBabyUniqueIdentifier()));

        waitUntil("the medication settings are downloaded", () -> SETTINGS.equals(application().getBabyActivityDao().getActivityByType(ActivityType.Medication).getCustomActivitySettingsAsJson()));
        // The per-baby activity sync timestamp must rise above 0 once the download has finished.
        waitUntil("the last activity timestamp moves on", () -> application().getBabyDao().getLastBabyActivitySyncTimestamp(baby.getBabyUniqueIdentifier()) > 0);
    }
}
