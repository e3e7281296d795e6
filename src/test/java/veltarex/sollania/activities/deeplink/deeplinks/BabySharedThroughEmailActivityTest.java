/*
 * Checks that opening an emailed share link on a phone with no baby connects the shared baby. The
 * test has the server share a baby, reads back the token it mailed, deletes every local baby and
 * opens a link ending in that token in BabySharedThroughEmailActivity. It expects the main screen
 * to be started because the downloads finished, well before the 7 s fallback, with the shared baby
 * active and an event saved on another device present locally.
 */
package veltarex.sollania.activities.deeplink.deeplinks;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.Robolectric;


import veltarex.sollania.ServerSyncTestCase;
import veltarex.sollania.activities.main.MainActivity;
import veltarex.sollania.baby.Baby;
import veltarex.sollania.babyevent.BabyEvent;
import veltarex.sollania.cloudmessaging.DownwardsSynchronizationTaskTest;
import veltarex.sollania.networking.Requests.ShareBabyByEmailRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BabySharedThroughEmailActivityTest extends ServerSyncTestCase {

    @Test
    public void babySharedByEmailIsConnectedFromTheEmailedLink() throws Exception {
        Baby shared = babyKnownToServer("Lia");
        // This event exists only on the server, so finding it locally at the end proves the event
        // download ran.
        BabyEvent nap = DownwardsSynchronizationTaskTest.savedOnAnotherDevice(shared, "Nap in the park");
        application().getActiveBabyRetrofitClient().shareBabyThroughEmail(new ShareBabyByEmailRequest(shared.getBabyUniqueIdentifier(), "partner@mail.example"));
        // The token the server mailed for the share becomes the last path segment of the link
        // opened below.
        String token = server.shareTokenSentTo("partner@mail.example");
        // The partner's phone: no baby yet.
        application().getBabyDao().deleteAllBabies();

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app-server.example/" + token));
        // Taken before setup, so the 7000 ms bound covers activity creation as well as the
        // downloads.
        long start = System.currentTimeMillis();
        final BabySharedThroughEmailActivity activity;
        // The stand-in answers once the screen is up, as a phone would be long before the network.
        synchronized (server) {
            activity = Robolectric.buildActivity(BabySharedThroughEmailActivity.class, link).setup().get();
        }

        // Peeking leaves the started intent queued, so the next line can still take it and check
        // its class.
        waitUntil("the main screen is started", () -> shadowOf(activity).peekNextStartedActivity() != null);
        assertTrue("started by the downloads, before the 7 s fallback", System.currentTimeMillis() - start < 7000);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(shared.getBabyUniqueIdentifier(), application().getBabyDao().getActiveBabyUuid());
        assertNotNull(application().getBabyEventDao().getDao().queryForId(nap.getUuid()));
    }
}
