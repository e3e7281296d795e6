package veltarex.sollania.sharedcomponents.activeeventbanner;

import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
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

    private static View row(BaseActivity activity) {
        RecyclerView list = activity.findViewById(R.id.component_event_banner_list_view);
        return list.getChildCount() == 0 ? null : list.getChildAt(0);
    }

    private static String timerText(BaseActivity activity) {
        View row = row(activity);
        return row == null ? "" : ((TextView) row.findViewById(R.id.component_event_banner_first_row)).getText().toString();
    }

    /** Job 4: a running feed shows in the banner of every screen with a ticking timer; pause, play and stop act on it. */
    @Test
    public void ongoingFeedShowsInTheBannerWithItsTimerAndIsPausedPlayedAndStoppedFromIt() throws Exception {
        addActiveBaby("Alma", "F");
        final BabyEvent feed = saveOngoingEvent(EventType.Feeding, "LB", 12);

        final MainActivity main = startMain();
        waitUntil("the banner shows the running feed", () -> timerText(main).startsWith("ALMA"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.component_event_banner_container).getVisibility());
        final String firstTick = timerText(main);
        assertTrue(firstTick, firstTick.contains("12"));
        waitUntil("the banner timer ticks", () -> !timerText(main).equals(firstTick));

        final DiaperActivity diaper = Robolectric.buildActivity(DiaperActivity.class).setup().get();
        waitUntil("another screen's banner shows the feed too", () -> timerText(diaper).startsWith("ALMA"));

        row(main).findViewById(R.id.component_event_banner_delete_button).performClick();
        waitUntil("the pause is saved", () -> !stored(feed).isEventOngoing());
        assertTrue(stored(feed).getDurationMilliseconds() >= 12 * MINUTE);
        assertFalse(stored(feed).isEventIsStopped());

        row(main).findViewById(R.id.component_event_banner_delete_button).performClick();
        waitUntil("the play is saved", () -> stored(feed).isEventOngoing());

        row(main).findViewById(R.id.component_event_banner_stop_button).performClick();
        waitUntil("the stop is saved", () -> stored(feed).isEventIsStopped());
        assertFalse(stored(feed).isEventOngoing());
        waitUntil("the banner empties", () -> row(main) == null);
        assertEquals(0, main.findViewById(R.id.component_event_banner_container).getLayoutParams().height);
    }

    /** Each running event takes a 48dp row of the banner; pausing says so in the words of its kind. */
    @Test
    public void bannerGrowsARowPerRunningEventAndPausedMessagesFollowTheKind() throws Exception {
        addActiveBaby("Alma", "F");
        saveOngoingEvent(EventType.Feeding, "LB", 12);
        saveOngoingEvent(EventType.Sleep, null, 40);
        final MainActivity main = startMain();
        final RecyclerView rows = main.findViewById(R.id.component_event_banner_list_view);
        waitUntil("both events show", () -> rows.getChildCount() == 2);
        assertEquals((int) (96 * main.getResources().getDisplayMetrics().density),
                main.findViewById(R.id.component_event_banner_container).getLayoutParams().height);

        View root = main.findViewById(android.R.id.content);
        assertEquals(main.getString(R.string.activity_feed_feed_paused), pausedMessage(root, EventType.Feeding));
        assertEquals(main.getString(R.string.activity_sleep_sleep_paused), pausedMessage(root, EventType.Sleep));
        assertEquals(main.getString(R.string.active_event_banner_paused_bath), pausedMessage(root, EventType.Bath));
        assertEquals(main.getString(R.string.active_event_banner_paused_walk), pausedMessage(root, EventType.Walk));
        assertEquals(main.getString(R.string.active_event_banner_paused_generic_event), pausedMessage(root, EventType.Tummy));
    }

    private static String pausedMessage(View root, EventType type) {
        BabyEvent event = new BabyEvent();
        event.setEventType(type);
        Snackbar snackbar = ActiveEventBannerUtilities.makeEventPausedSnackbar(root, root.getResources(), event);
        return ((TextView) snackbar.getView().findViewById(android.support.design.R.id.snackbar_text)).getText().toString();
    }
}
