/*
 * Checks which ad path runs when an event screen is left. A helper keeps building AdManagers until
 * the wanted provider is first in the queue, warms it up until it leaves the queue and puts it
 * into the screen's private field by reflection. It then presses back and returns whatever
 * activity the exit started. The test covers a Google ad (nothing started), the in-house ad (the
 * purchase screen, which fails with no store connection) and a user who has paid (no ad).
 */
package veltarex.sollania.activities.event.advertisement;

import android.content.Intent;

import org.junit.Test;

import java.lang.reflect.Field;

import veltarex.sollania.activities.event.BaseEventActivity;
import veltarex.sollania.activities.event.EventScreenTestCase;
import veltarex.sollania.activities.event.duration.BathActivity;
import veltarex.sollania.activities.purchase.PurchaseAwesomeActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static veltarex.sollania.R.id.*;
import static veltarex.sollania.R.string.*;

public class AdManagerTest extends EventScreenTestCase {

    /** Leaves a screen with a manager whose random draws (of its queue and of loading now) loaded the provider. */
    private Intent leaveWithAdFrom(String provider) throws Exception {
        BathActivity screen = start(BathActivity.class);
        AdManager manager = new AdManager(screen);
        // The queue order is drawn at random, so managers are rebuilt until the wanted provider
        // comes first; the loop has no limit and only ends for a name the manager can put first.
        while (!manager.adProviders.get(0).getName().equals(provider)) {
            manager = new AdManager(screen);
        }
        // Each warm-up may or may not load, so it is repeated until the queue shrinks, meaning a
        // provider has been taken.
        for (int queued = manager.adProviders.size(); manager.adProviders.size() == queued; ) {
            manager.warmUpAdvertisement();
        }
        settle();
        // The private adManager field of BaseEventActivity is replaced, so the back press uses the
        // prepared manager.
        Field field = BaseEventActivity.class.getDeclaredField("adManager");
        field.setAccessible(true);
        field.set(screen, manager);
        screen.onBackPressed();
        settle();
        assertTrue(screen.isFinishing());
        // Null when the exit started nothing.
        return shadowOf(screen).getNextStartedActivity();
    }

    /** A Google ad never fills, so nothing shows; the in-house ad opens the purchase screen, which stays unpaid; with ads off nothing shows. */
    @Test
    public void leavingAScreenShowsTheAdPathTheCodeChooses() throws Exception {
        preferences().writePreferences("LaunchCount", 5L);
        assertNull(leaveWithAdFrom("prepareGoogleInterstitialAd"));

        Intent purchase = leaveWithAdFrom("prepareInHouseAd");
        assertEquals(PurchaseAwesomeActivity.class.getName(), purchase.getComponent().getClassName());
        PurchaseAwesomeActivity purchaseScreen = start(PurchaseAwesomeActivity.class, purchase);
        // With no store connection the purchase screen shows an error, stays open and records no
        // purchase.
        tap(purchaseScreen, awesome_purchase_call_to_action_button_textview);
        assertTrue(screenText(purchaseScreen).contains(purchaseScreen.getString(activity_add_event_no_play_store_connection)));
        assertFalse(preferences().hasUserPurchasedAwesomeVersion() || purchaseScreen.isFinishing());

        // Once a purchase is recorded, a fresh screen's back press finishes it and starts nothing.
        preferences().registerAwesomeVersionPurchase();
        BathActivity paid = start(BathActivity.class);
        paid.onBackPressed();
        settle();
        assertNull(shadowOf(paid).getNextStartedActivity());
        assertTrue(paid.isFinishing());
    }
}
