/*
 * Checks that a daily-tip interaction marked seen and then liked is uploaded when the receiver's
 * intent is delivered, leaving none flagged. The server sees an array whose first entry carries
 * tip 12, the LIKED status and the baby's uuid as agentUuid.
 */
package veltarex.sollania.dailytip;

import com.google.gson.JsonObject;

import org.junit.Test;


import veltarex.sollania.ServerSyncTestCase;
import veltarex.sollania.baby.Baby;

import static org.junit.Assert.assertEquals;

public class DailyTipInteractionReceiverTest extends ServerSyncTestCase {

    @Test
    public void tipInteractionsAreUploadedAndMarkedUploaded() throws Exception {
        Baby baby = babyKnownToServer("Eva");
        application().getDailyTipInteractionDao().markAsSeenIfDidntPreviouslyExist(12, baby.getBabyUniqueIdentifier());
        application().getDailyTipInteractionDao().markAsLiked(12);

        send(DailyTipInteractionReceiver.makeIntent(application()));

        waitUntil("no interaction needs uploading", () -> application().getDailyTipInteractionDao().getAllTipsThatRequireUploading().isEmpty());
        JsonObject sent = server.received("saveDailyTipInteractionsOnServer").get(0).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals(12, sent.get("tipId").getAsInt());
        assertEquals(InteractionStatus.LIKED.name(), sent.get("interactionStatus").getAsString());
        assertEquals(baby.getBabyUniqueIdentifier(), sent.get("agentUuid").getAsString());
    }
}
