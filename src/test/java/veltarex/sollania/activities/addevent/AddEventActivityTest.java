/*
 * Checks the add-event grid against the activity types stored in the database. The expected tiles
 * come from SelectableEventTileUtilities applied to every stored activity, taps go through the
 * real tile views, and each tap's outcome is read back from BabyActivityDao and from the intents
 * the screen started.
 */
package veltarex.sollania.activities.addevent;

import android.content.Intent;
import android.support.v4.app.NavUtils;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;

import java.util.List;

import veltarex.sollania.activities.editevents.EditEventsActivity;
import veltarex.sollania.activities.event.EventScreenTestCase;
import veltarex.sollania.activities.main.MainActivity;
import veltarex.sollania.activities.purchase.PurchaseAwesomeActivity;
import veltarex.sollania.babyevent.BabyActivity.BabyActivity;
import veltarex.sollania.babyevent.BabyActivity.BabyActivityDao;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static veltarex.sollania.R.id.*;

public class AddEventActivityTest extends EventScreenTestCase {

    /**
     * A view holder exists only for a position the RecyclerView has laid out, so the grid scrolls
     * and settles before the lookup; otherwise findViewHolderForAdapterPosition returns null and
     * the click throws.
     */
    private static void tapTile(AddEventActivity screen, int position) {
        RecyclerView grid = screen.findViewById(activity_add_event_events_grid);
        grid.scrollToPosition(position);
        settle();
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(grid_selectable_event_cardview_container_with_border).performClick();
        settle();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call reports only what was
     * started since the previous call, or null when nothing was.
     */
    private static String started(AddEventActivity screen) {
        Intent intent = shadowOf(screen).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Tiles of the extra types activate them; past the free limit and for reorder the purchase screen opens. */
    @Test
    public void tilesActivateTypesUntilTheFreeLimitThenOfferThePurchase() {
        BabyActivityDao activities = application().getBabyActivityDao();
        List<SelectableEventTile> extras = SelectableEventTileUtilities.makeSelectableEventTileListExcludingBaseFourActivities(activities.<BabyActivity>findAll());
        AddEventActivity screen = start(AddEventActivity.class);
        assertEquals(extras.size(), ((RecyclerView) screen.findViewById(activity_add_event_events_grid)).getAdapter().getItemCount());

        tapTile(screen, 0);
        BabyActivity first = activities.getActivityByType(extras.get(0).getActivityType());
        assertTrue(first.isActive());
        // The newly activated extra takes the highest position among activated extras.
        assertEquals(activities.getMaxPositionOfActivatedExtraActivities(), first.getPositionInList());
        assertNull(started(screen));
        tapTile(screen, 1);
        // With one extra already active and no purchase, the second tile stays inactive and the
        // purchase screen opens instead.
        assertFalse(activities.getActivityByType(extras.get(1).getActivityType()).isActive());
        assertEquals(PurchaseAwesomeActivity.class.getName(), started(screen));
        tap(screen, activity_add_events_reorder_container);
        assertEquals(PurchaseAwesomeActivity.class.getName(), started(screen));
        // Once the purchase is registered, the same reorder tap reaches EditEventsActivity.
        preferences().registerAwesomeVersionPurchase();
        tap(screen, activity_add_events_reorder_container);
        assertEquals(EditEventsActivity.class.getName(), started(screen));
        // NavUtils reads the parent from the activity's manifest entry.
        assertEquals(MainActivity.class.getName(), NavUtils.getParentActivityName(screen));
    }
}
