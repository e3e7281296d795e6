/*
 * Drives the app's screens under Robolectric to check the ongoing-event banner. A feed saved as
 * running for 12 minutes must show in the banner of the main screen and of the diaper screen, and
 * clicks on its row must pause, play and stop the stored event. Both helpers read the first row of
 * the banner's RecyclerView. Every check polls with waitUntil because the banner and the store
 * update asynchronously.
 */
package veltarex.sollania.sharedcomponents.activeeventbanner;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;

import veltarex.sollania.R;
import veltarex.sollania.activities.event.diaper.DiaperActivity;
import veltarex.sollania.activities.main.MainActivity;
import veltarex.sollania.babyevent.BabyEvent;
import veltarex.sollania.babyevent.EventType;
import veltarex.sollania.base.BaseActivity;
import veltarex.sollania.sharedcomponents.BabyScene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@Config(qualifiers = "w400dp-h900dp")
public class ActiveEventBannerTest extends BabyScene {

    /**
     * Returns null while the list has no children, so callers can poll before the first row is
     * laid out.
     */
    private static View row(BaseActivity activity) {
        RecyclerView list = activity.findViewById(R.id.component_event_banner_list_view);
        return list.getChildCount() == 0 ? null : list.getChildAt(0);
    }

    private static String timerText(BaseActivity activity) {
        View row = row(activity);
        // Yields an empty string instead of failing when no row exists, so the waits keep polling;
        // the text is expected to begin with the baby's name in capitals and hold the elapsed
        // time.
        return row == null ? "" : ((TextView) row.findViewById(R.id.component_event_banner_first_row)).getText().toString();
    }

    /** A running feed shows in the banner of every screen with a ticking timer; pause, play and stop act on it. */
    @Test
    public void ongoingFeedShowsInTheBannerWithItsTimerAndIsPausedPlayedAndStoppedFromIt() throws Exception {
        addActiveBaby("Alma", "F");
        final BabyEvent feed = saveOngoingEvent(EventType.Feeding, "LB", 12);

        final MainActivity main = startMain();
        waitUntil("the banner shows the feed running for 12 minutes", () -> timerText(main).startsWith("ALMA") && timerText(main).contains("12:"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.component_event_banner_container).getVisibility());
        final String tick = timerText(main);
        // Takes one reading and waits for a different one still in the twelfth minute, which shows
        // the timer advances by itself instead of being drawn once.
        waitUntil("the banner timer ticks", () -> !timerText(main).equals(tick) && timerText(main).contains("12:"));

        final DiaperActivity diaper = start(DiaperActivity.class, null).get();
        waitUntil("another screen's banner shows the feed too", () -> timerText(diaper).startsWith("ALMA"));

        // Two clicks on this button are expected to toggle: the first pauses the feed, keeping at
        // least the 12 minutes run so far and not stopping it, and the second plays it again.
        row(main).findViewById(R.id.component_event_banner_delete_button).performClick();
        waitUntil("the pause is saved", () -> !stored(feed).isEventOngoing());
        assertTrue(stored(feed).getDurationMilliseconds() >= 12 * MINUTE);
        assertFalse(stored(feed).isEventIsStopped());

        row(main).findViewById(R.id.component_event_banner_delete_button).performClick();
        waitUntil("the play is saved", () -> stored(feed).isEventOngoing());

        row(main).findViewById(R.id.component_event_banner_stop_button).performClick();
        waitUntil("the stop is saved", () -> stored(feed).isEventIsStopped());
        assertFalse(stored(feed).isEventOngoing());
        final RecyclerView rows = main.findViewById(R.id.component_event_banner_list_view);
        // Once stopped, the feed must leave the adapter, and the container's height drops to zero
        // instead of leaving an empty strip.
        waitUntil("the banner empties", () -> rows.getAdapter().getItemCount() == 0);
        assertEquals(0, main.findViewById(R.id.component_event_banner_container).getLayoutParams().height);
    }
}
