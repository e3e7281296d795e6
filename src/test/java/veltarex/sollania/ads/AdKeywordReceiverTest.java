/*
 * Tests that the ad keyword receiver downloads the keywords for the device's ISO 3 language into
 * the local DAO and records the sync in preferences. A second request that comes soon after is
 * answered without contacting the server again.
 */
package veltarex.sollania.ads;

import org.junit.Test;

import java.util.HashSet;
import java.util.List;

import veltarex.sollania.ServerSyncTestCase;
import veltarex.sollania.utilities.HardwareUtilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AdKeywordReceiverTest extends ServerSyncTestCase {

    @Test
    public void keywordsOfTheDeviceLanguageAreDownloadedOnceAWhile() throws Exception {
        babyKnownToServer("Ida");
        String language = HardwareUtilities.getIso3Language(application());
        server.addAdKeywords(language, "stroller", "baby carrier");

        // The baby saved first gives the download something to sync for.
        send(AdKeywordReceiver.makeIntentDownloadKeywords(application()));

        waitUntil("the keywords are stored", () -> application().getAdKeywordDao().findAllByLanguageOrEnglish(language).size() == 2);
        HashSet<String> keywords = new HashSet<>();
        for (AdKeyword keyword : application().getAdKeywordDao().findAllByLanguageOrEnglish(language)) {
            keywords.add(keyword.getKeyword());
        }
        assertTrue(keywords.contains("stroller") && keywords.contains("baby carrier"));
        assertTrue(application().getSharedPreferencesUtilities().hasUserSyncedAdKeywordsLately());

        send(AdKeywordReceiver.makeIntentDownloadKeywords(application()));
        // Waiting for all background work before counting requests keeps a late second request
        // from slipping past the assertion.
        waitForBackgroundWork();
        // Exactly one getAdKeywords call means the second send was skipped because a sync had
        // happened lately.
        assertEquals(1, server.received("getAdKeywords").size());
    }
}
