/*
 * Tests that the application object Robolectric builds from the manifest finished its onCreate.
 * The test checks its visible results: the default font setup, the Facebook SDK initialisation,
 * the preferences helper and the broadcast to the user synchronisation receiver.
 */
package veltarex.sollania.application;

import android.content.Intent;

import com.facebook.FacebookSdk;

import org.junit.Test;

import java.io.InputStream;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import veltarex.sollania.SollaNiaTestCase;
import veltarex.sollania.user.UserSynchronizationReceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SollaNiaApplicationTest extends SollaNiaTestCase {

    /**
     * The manifest's application class is the one Android creates, and its onCreate ran to its
     * last steps: fonts, Facebook, preferences and the user synchronisation it sends.
     */
    @Test
    public void manifestApplicationStartsAndCompletesOnCreate() throws Exception {
        SollaNiaApplication application = application();

        assertEquals("fonts/Roboto-Regular.ttf", CalligraphyConfig.get().getFontPath());
        InputStream font = application.getAssets().open(CalligraphyConfig.get().getFontPath());
        // read returns -1 only at end of stream, so at least one byte shows the font asset exists
        // and is not empty.
        assertTrue(font.read() >= 0);
        font.close();
        assertTrue(FacebookSdk.isInitialized());
        assertNotNull(application.getSharedPreferencesUtilities());

        boolean userSynchronisationSent = false;
        // Implicit broadcasts have no component, so the null check comes first. Using |= keeps the
        // flag set once any explicit broadcast to the receiver has been found.
        for (Intent intent : shadowOf(application).getBroadcastIntents()) {
            userSynchronisationSent |= intent.getComponent() != null
                    && UserSynchronizationReceiver.class.getName().equals(intent.getComponent().getClassName());
        }
        assertTrue(userSynchronisationSent);
    }
}
