/*
 * Robolectric tests that save baby events, open the timeline report from the reports tab, and read
 * back what it shows. The helpers walk from the fragment's RecyclerView to one day's view holder
 * and its list of Tick values. Each Tick holds a start and end offset from that day's midnight,
 * plus a colour. tap and choose act as a finger on a column and on a bottom-sheet row. scale reads
 * the labels of the TimescaleView beside the columns. Events are saved before the timeline opens,
 * and the main looper is idled after each action so posted work has run before anything is
 * asserted.
 */
package veltarex.sollania.activities.main.tabs.reports.TimelineReport;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kennyc.bottomsheet.BottomSheet;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import sollania.timelinechart.horizontaltimeline.newtimeline.view.TimelinesGroupAdapter.TimelineViewHolder;
import sollania.timelinechart.horizontaltimeline.newtimeline.view.TimescaleView;
import sollania.timelinechart.horizontaltimeline.newtimeline.view.viewmodel.Tick;
import veltarex.sollania.R;
import veltarex.sollania.activities.event.diaper.DiaperActivity;
import veltarex.sollania.activities.main.tabs.reports.ReportsFragment;
import veltarex.sollania.activities.main.tabs.reports.ReportsTestCase;
import veltarex.sollania.activities.purchase.PurchaseAwesomeActivity;
import veltarex.sollania.babyevent.BabyEvent;
import veltarex.sollania.babyevent.EventType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The timeline draws one column per day with the saved events at their times and a line
 * at the current time; a tapped event can be edited or deleted (with undo); the scale follows the
 * device's 12/24-hour setting and the chosen range; days 3 or more days ago are locked unless paid.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TimelineTest extends ReportsTestCase {

    /**
     * Adapter position counts days back from today, so position 0 is today's column; day() relies
     * on this.
     */
    private static RecyclerView columns(TimelineReportFragment timeline) {
        return timeline.timelineView;
    }

    private static TimelineViewHolder day(TimelineReportFragment timeline, int daysAgo) {
        // RecyclerView returns null for a position that is not laid out, so tests ask only for
        // days that fit on screen after layout.
        return (TimelineViewHolder) columns(timeline).findViewHolderForAdapterPosition(daysAgo);
    }

    private static List<Tick> ticks(TimelineReportFragment timeline, int daysAgo) {
        // Copies the column's ticks into a list of its own, so contains, size and get can be used
        // on them.
        return new ArrayList<>(day(timeline, daysAgo).getTimeline().getTicks());
    }

    private static int color(int id) {
        // Resolves a colour resource to the packed ARGB int that a Tick carries, so expected ticks
        // compare by value.
        return application().getResources().getColor(id);
    }

    private static BabyEvent stored(BabyEvent event) throws Exception {
        // Reads the row back from the DAO by its UUID, so assertions see what was persisted rather
        // than the object the test holds.
        return application().getBabyEventDao().getDao().queryForId(event.getUuid());
    }

    private static void idle() {
        // Runs every main-looper task that is already due, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void oneColumnPerDayWithTheEventsAtTheirTimesAndTheNowLine() throws Exception {
        addBaby("F", 60);
        // Registers the purchase so all eight days of the week are shown and unlocked; unpaid,
        // only six show and older days lock.
        application().getPermissionAuthority().registerAwesomeVersionPurchase();
        // The sleep runs from 22:00 yesterday to 02:00 today, so it has to be drawn in two
        // columns.
        save(event(EventType.Sleep, midnight(1) + 22 * HOUR, midnight(0) + 2 * HOUR));
        // Keeps the diaper change no earlier than 03:00 today, clear of the sleep's end: at 10:00
        // it lands at 09:00, at 01:30 it lands at 03:00.
        long diaperTime = Math.max(midnight(0) + 3 * HOUR, System.currentTimeMillis() - HOUR);
        save(event(EventType.Diaper, diaperTime, null));
        BabyEvent feed = event(EventType.Feeding, midnight(3) + 10 * HOUR, midnight(3) + 10 * HOUR + 30 * MINUTE);
        feed.setFeedType("LB");
        save(feed);

        TimelineReportFragment timeline = openTimeline(openReportsTab());
        // This week: 8 days, today at the right end.
        assertEquals(8, columns(timeline).getAdapter().getItemCount());
        // The rightmost column is labelled with the localized "today" string, not with a date.
        assertEquals(application().getString(R.string.relative_dates_today), day(timeline, 0).getDayName().getText().toString());
        // Today's column lies to the right of yesterday's, so older days run leftward.
        assertTrue(day(timeline, 0).itemView.getLeft() > day(timeline, 1).itemView.getLeft());

        // The sleep is split at midnight; the diaper change, a moment, is drawn 15 minutes long.
        List<Tick> today = ticks(timeline, 0);
        // Today's share of the sleep starts at offset 0, midnight, and ends at 2 hours.
        assertTrue(today.contains(new Tick(0, 2 * HOUR, color(R.color.green_sleep))));
        // With the diaper change at 09:00 the tick spans offsets 32,400,000 to 33,300,000 ms.
        assertTrue(today.contains(new Tick(diaperTime - midnight(0), diaperTime - midnight(0) + 15 * MINUTE, color(R.color.red_diaper))));
        assertEquals(2, today.size());
        assertEquals(1, ticks(timeline, 1).size());
        // Yesterday's share of the sleep ends at DAY - 1, 86,399,999 ms, the last millisecond of
        // that day, not at DAY.
        assertEquals(new Tick(22 * HOUR, DAY - 1, color(R.color.green_sleep)), ticks(timeline, 1).get(0));
        // Three days back the feed keeps its own times and is blue, because the purchase leaves
        // that day unlocked.
        assertEquals(new Tick(10 * HOUR, 10 * HOUR + 30 * MINUTE, color(R.color.blue_feed)), ticks(timeline, 3).get(0));

        // The red line crosses every column at the current time.
        RecyclerView view = columns(timeline);
        // Renders the whole list into a bitmap; the class's native graphics mode makes the draw
        // produce real pixels.
        Bitmap picture = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(picture));
        float top = application().getResources().getDimension(R.dimen.timeline_time_axis_top_margin);
        // Maps the time of day linearly below the top margin: with height 1000, margin 40 and the
        // time 12:00, nowY = 40 + 960 × 0.5 = 520.
        int nowY = (int) (top + (view.getHeight() - top) * (System.currentTimeMillis() - midnight(0)) / (float) DAY);
        // Samples 10 px inside yesterday's column, to show that the line reaches columns other
        // than today's.
        int x = day(timeline, 1).itemView.getLeft() + 10;
        // The 2-pixel line covers the rows just above and at the current time's row.
        assertEquals(Color.parseColor("#E53935"), picture.getPixel(x, nowY - 1));
        // Six rows below, the pixel is no longer the line colour, so the line is thin rather than
        // a band.
        assertFalse(Color.parseColor("#E53935") == picture.getPixel(x, nowY + 6));
    }

    /** Taps the column of {@code daysAgo} at that time of day, as a finger does. */
    private static void tap(TimelineReportFragment timeline, int daysAgo, long timeOfDay) {
        View column = day(timeline, daysAgo).getTimeline();
        // Aims one minute past the given time so the touch lands inside the event's tick rather
        // than on its top edge: with height 1440, 09:00 gives y = 1440 × 541 / 1440 = 541.
        float y = column.getHeight() * (timeOfDay + MINUTE) / (float) DAY;
        long downTime = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same point, 50 ms apart, make one tap.
        column.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, 10, y, 0));
        column.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + 50, MotionEvent.ACTION_UP, 10, y, 0));
        // Moves the clock 400 ms so that handling the view posted with a delay has run before the
        // sheet is looked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** Chooses the row of that text in the bottom sheet on screen. */
    private static void choose(int item) {
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Only a showing bottom sheet is accepted, so a tap that missed the event fails here.
        assertTrue(sheet instanceof BottomSheet && sheet.isShowing());
        // Searches the sheet's whole window, because the row's text sits somewhere inside its view
        // tree.
        clickText(sheet.getWindow().getDecorView(), application().getString(item));
        idle();
    }

    private static boolean clickText(View view, String text) {
        // contentEquals compares against any CharSequence, so styled text still matches the plain
        // string.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Depth-first search: the first matching view that accepts the click stops the
                // walk.
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        // Returns false when no view shows the text.
        return false;
    }

    @Test
    public void tappingAnEventOffersEditAndDeleteWithUndo() throws Exception {
        addBaby("M", 60);
        application().getPermissionAuthority().registerAwesomeVersionPurchase();
        // Yesterday at 09:00; the taps below land at 09:01, inside its 15-minute tick.
        BabyEvent diaper = save(event(EventType.Diaper, midnight(1) + 9 * HOUR, null));
        // Another event, so the timeline keeps real data (not its sample) once the diaper is deleted.
        save(event(EventType.Diaper, midnight(2) + 9 * HOUR, null));

        ReportsFragment reports = openReportsTab();
        TimelineReportFragment timeline = openTimeline(reports);
        tap(timeline, 1, 9 * HOUR);
        choose(R.string.menu_eventlist_ellipse_edit);
        // The edit screen is started for a result; its class shows that the diaper editor was
        // chosen.
        android.content.Intent edit = shadowOf(timeline.getActivity()).getNextStartedActivityForResult().intent;
        assertEquals(DiaperActivity.class.getName(), edit.getComponent().getClassName());

        // The same tap works again, because the timeline stays on screen while the editor is
        // started.
        tap(timeline, 1, 9 * HOUR);
        choose(R.string.menu_eventlist_ellipse_remove);
        // Deletion sets a flag on the stored row; the row stays, so the same UUID still finds it.
        assertTrue(stored(diaper).isObjectWasDeletedByUser());
        // A flagged event is no longer drawn.
        assertEquals(0, ticks(timeline, 1).size());

        View undo = timeline.getActivity().findViewById(android.support.design.R.id.snackbar_action);
        assertEquals(application().getString(R.string.input_fragment_snackbar_undo), ((TextView) undo).getText().toString());
        // Undo clears the flag, and the tick comes back once the looper has run.
        undo.performClick();
        idle();
        assertFalse(stored(diaper).isObjectWasDeletedByUser());
        assertEquals(1, ticks(timeline, 1).size());
    }

    private static List<String> scale(TimelineReportFragment timeline) {
        // The scale is taken as the first child of the list's parent; the assertion checks that it
        // is a TimescaleView.
        ViewGroup scale = (ViewGroup) ((ViewGroup) timeline.timelineView.getParent()).getChildAt(0);
        assertTrue(scale instanceof TimescaleView);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < scale.getChildCount(); i++) {
            // Every child of the scale is expected to be a TextView.
            labels.add(((TextView) scale.getChildAt(i)).getText().toString());
        }
        return labels;
    }

    @Test
    public void theScaleFollowsTheClockSettingAndTheRangeWhileOlderDaysStayLockedUnpaid() throws Exception {
        addBaby("F", 60);
        // Four days back falls in the range that is locked while unpaid.
        save(event(EventType.Diaper, midnight(4) + 9 * HOUR, null));
        ReportsFragment reports = openReportsTab();

        // The clock setting is written before the timeline opens, so the scale is built from it.
        Settings.System.putString(application().getContentResolver(), Settings.System.TIME_12_24, "24");
        TimelineReportFragment timeline = openTimeline(reports);
        // In 24-hour mode the labels are exactly the 24-hour string array, starting at 00:00.
        assertEquals(java.util.Arrays.asList(application().getResources().getStringArray(R.array.timescale_24H)), scale(timeline));
        assertEquals("00:00", scale(timeline).get(0));

        // Unpaid: six days whatever the range, those 3 or more days ago locked.
        assertEquals(6, columns(timeline).getAdapter().getItemCount());
        // The lock boundary: two days back is open and three days back is locked.
        assertFalse(day(timeline, 2).getTimeline().isLocked());
        assertTrue(day(timeline, 3).getTimeline().isLocked());
        assertEquals(View.VISIBLE, timeline.lock.getVisibility());
        // Tapping the header while locked starts the purchase screen.
        timeline.headerContainer.performClick();
        assertEquals(PurchaseAwesomeActivity.class.getName(),
                shadowOf(timeline.getActivity()).getNextStartedActivity().getComponent().getClassName());

        Settings.System.putString(application().getContentResolver(), Settings.System.TIME_12_24, "12");
        application().getPermissionAuthority().registerAwesomeVersionPurchase();
        // A fresh timeline picks up both the 12-hour setting and the purchase.
        TimelineReportFragment paid = openTimeline(reports);
        assertEquals("12 AM", scale(paid).get(0));
        // Four labels on from 12 AM is 12 PM.
        assertEquals("12 PM", scale(paid).get(4));
        assertEquals(View.GONE, paid.lock.getVisibility());

        paid.getView().findViewById(R.id.fragment_reports_chart_time_range_picker_container).performClick();
        // Picks the range by its displayed text, built from the plural for 2 weeks.
        pick(application().getResources().getQuantityString(R.plurals.time_weeks, 2, 2));
        // Two weeks gives 15 columns, as one week gives 8; the range reloads asynchronously, so
        // the test polls for it.
        waitUntil(() -> columns(paid).getAdapter().getItemCount() == 15);
        assertFalse(day(paid, 4).getTimeline().isLocked());
        // Now paid and in range, the diaper change from four days back is drawn as one tick.
        assertEquals(1, ticks(paid, 4).size());
    }
}
