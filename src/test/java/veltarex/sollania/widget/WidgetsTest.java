/*
 * Robolectric tests that drive the app's home-screen widgets by calling each widget's onReceive
 * directly with an intent, then check what followed: the activity started, the events stored for
 * the active baby, a toast, or the summary widget's rendered views. saveActiveBaby runs before
 * every test and stores one baby as the only active one, and the event checks read events by that
 * baby's identifier. Widget work that finishes on other threads is awaited by polling, with 100 ms
 * sleeps and main-looper idling, for at most 50 rounds.
 */
package veltarex.sollania.widget;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import veltarex.sollania.R;
import veltarex.sollania.SollaNiaTestCase;
import veltarex.sollania.activities.event.diaper.DiaperActivity;
import veltarex.sollania.activities.event.duration.SleepActivity;
import veltarex.sollania.activities.event.feed.FeedActivity;
import veltarex.sollania.activities.event.measure.MeasureActivity;
import veltarex.sollania.baby.Baby;
import veltarex.sollania.babyevent.BabyEvent;
import veltarex.sollania.babyevent.EventType;
import veltarex.sollania.utilities.BabyEventUtilities;
import veltarex.sollania.widget.simple.BottlePanelWidget;
import veltarex.sollania.widget.simple.DiaperAddWidget;
import veltarex.sollania.widget.simple.DiaperScreenWidget;
import veltarex.sollania.widget.simple.LeftBreastAddWidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WidgetsTest extends SollaNiaTestCase {

    /**
     * Set before each test and used both as a context for intents and to read queued started
     * activities through its shadow.
     */
    private Application app;
    /**
     * Its identifier is the key under which saved events are looked up.
     */
    private Baby baby;

    @Before
    public void saveActiveBaby() {
        app = application();
        // The L suffix keeps 30 * 24 * 3600 * 1000 = 2,592,000,000 ms in long arithmetic; as an
        // int it would overflow past 2,147,483,647.
        baby = new Baby("Emma", Baby.FEMALE, System.currentTimeMillis() - 30L * 24 * 3600 * 1000, System.currentTimeMillis(), false);
        application().getBabyDao().saveOrUpdateBabyAndMakeItTheOnlyActiveBaby(baby);
    }

    /**
     * Pops the next queued started-activity intent, so each call consumes one; fails if nothing
     * was started, else returns the started class name.
     */
    private String startedActivity() {
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        return started.getComponent().getClassName();
    }

    @Test
    public void quickStartIconsOpenFeedSleepDiaperAndMeasure() {
        // actions and screens are paired by index, so both arrays must keep the same order and
        // length.
        String[] actions = {QuickStartWidget.ACTION_FEED_ICON_TAP, QuickStartWidget.ACTION_SLEEP_ICON_TAP,
                QuickStartWidget.ACTION_DIAPER_ICON_TAP, QuickStartWidget.ACTION_MEASURE_ICON_TAP};
        Class<?>[] screens = {FeedActivity.class, SleepActivity.class, DiaperActivity.class, MeasureActivity.class};
        for (int i = 0; i < actions.length; i++) {
            // A fresh widget instance per tap; each tap should start exactly one activity, read
            // back at once before the next tap.
            new QuickStartWidget().onReceive(app, new Intent(app, QuickStartWidget.class).setAction(actions[i]));
            assertEquals(screens[i].getName(), startedActivity());
        }
    }

    @Test
    public void summaryWidgetShowsTimeSinceLastEventsAndRefreshesOnChange() throws Exception {
        // Each refresh pushes the shared RemoteViews from the main thread and again from a worker,
        // and under Robolectric both reapply to one view. So every refresh is let end, seen by the
        // last view it sets, before the next starts: first the saved baby's broadcasts, which
        // find no widget yet, then the widget's first refresh, then the one the save broadcasts.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Creating the widget inflates its layout and triggers its first refresh, which should
        // show the no-data container while no event exists.
        int widgetId = widgets.createWidget(SummaryWidget.class, R.layout.widget_summary_layout);
        assertEquals(View.VISIBLE, waitForVisibility(widgets, widgetId, R.id.widget_summary_no_data_container, View.VISIBLE));

        BabyEvent diaper = BabyEventUtilities.makeNewBabyEvent(baby.getBabyUniqueIdentifier(), EventType.Diaper.getEncodedValue());
        // Two hours earlier: 2 * 3600 * 1000 = 7,200,000 ms, which fits in an int.
        diaper.setStartTime(System.currentTimeMillis() - 2 * 3600 * 1000);
        application().getBabyEventDao().saveBabyEventToDatabaseNoExecutor(diaper, false);
        // The return value is ignored here; this only waits for the save's refresh to hide the
        // no-data container before a new refresh starts.
        waitForVisibility(widgets, widgetId, R.id.widget_summary_no_data_container, View.GONE);
        // Sends the modification broadcast by hand so a further refresh runs after the previous
        // one has ended.
        new SummaryWidget().onReceive(app, new Intent("BabyEventsModified"));

        assertEquals(View.VISIBLE, waitForVisibility(widgets, widgetId, R.id.widget_summary_diaper_row, View.VISIBLE));
        View widget = widgets.getViewFor(widgetId);
        assertEquals(View.GONE, widget.findViewById(R.id.widget_summary_no_data_container).getVisibility());
        // Only a diaper event exists, so the feed row must stay hidden.
        assertEquals(View.GONE, widget.findViewById(R.id.widget_summary_feed_row).getVisibility());
        assertTrue(((TextView) widget.findViewById(R.id.summary_time_since_diaper)).getText().length() > 0);
    }

    /**
     * Polls up to 50 times at 100 ms (about 5 s), idling the main looper each round so posted view
     * updates apply, and returns the last visibility seen, which differs from expected on timeout.
     */
    private static int waitForVisibility(ShadowAppWidgetManager widgets, int widgetId, int viewId, int expected) throws InterruptedException {
        // -1 matches none of VISIBLE (0), INVISIBLE (4) or GONE (8), so the loop body runs at
        // least once.
        int visibility = -1;
        for (int i = 0; i < 50 && visibility != expected; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            visibility = widgets.getViewFor(widgetId).findViewById(viewId).getVisibility();
        }
        return visibility;
    }

    @Test
    public void addWidgetsSaveTheirEventAndSaySo() throws Exception {
        new LeftBreastAddWidget().onReceive(app, new Intent(app, LeftBreastAddWidget.class).setAction("LeftBreastAddWidget"));
        new DiaperAddWidget().onReceive(app, new Intent(app, DiaperAddWidget.class).setAction("DiaperAddWidget"));
        // Runs whatever the widgets posted to the main looper, such as the toast.
        shadowOf(Looper.getMainLooper()).idle();

        List<BabyEvent> events = null;
        // Waits until both events are stored or 5 s pass; events stays null only if the loop never
        // ran.
        for (int i = 0; i < 50 && (events == null || events.size() < 2); i++) {
            Thread.sleep(100);
            events = application().getBabyEventDao().getAllBabyEvents(baby.getBabyUniqueIdentifier());
        }
        // Exactly two: one feeding and one diaper.
        assertEquals(2, events.size());
        boolean leftBreastOngoing = false;
        for (BabyEvent event : events) {
            if (EventType.Feeding.getEncodedValue().equals(event.getEventType())) {
                // Overwritten per feeding event, so with the single expected feeding it holds
                // whether that one is a left-breast ("LB") feed still ongoing.
                leftBreastOngoing = "LB".equals(event.getFeedType()) && event.isEventOngoing();
            }
        }
        assertTrue(leftBreastOngoing);
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void panelAndScreenWidgetsOpenTheirScreens() {
        new BottlePanelWidget().onReceive(app, new Intent(app, BottlePanelWidget.class).setAction("BottlePanelWidget"));
        Intent panel = shadowOf(app).getNextStartedActivity();
        assertEquals(FeedActivity.class.getName(), panel.getComponent().getClassName());
        // The default false means a missing extra fails the check.
        assertTrue(panel.getBooleanExtra("closeAppOnBack", false));

        new DiaperScreenWidget().onReceive(app, new Intent(app, DiaperScreenWidget.class).setAction("DiaperScreenWidget"));
        assertEquals(DiaperActivity.class.getName(), startedActivity());
    }
}
