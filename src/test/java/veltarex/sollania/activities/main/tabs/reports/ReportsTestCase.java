package veltarex.sollania.activities.main.tabs.reports;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import veltarex.sollania.R;
import veltarex.sollania.SollaNiaTestCase;
import veltarex.sollania.activities.main.tabs.reports.TimelineReport.TimelineReportFragment;
import veltarex.sollania.activities.main.MainActivity;
import veltarex.sollania.baby.Baby;
import veltarex.sollania.babyevent.BabyEvent;
import veltarex.sollania.babyevent.EventType;
import veltarex.sollania.constants.C;
import veltarex.sollania.tracking.TrackingHelper;
import veltarex.sollania.utilities.BabyEventUtilities;
import veltarex.sollania.utilities.DateUtilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Reports tab tests: a baby with saved events, the main screen opened on the reports tab (it
 * finishes itself behind the licence check), dialogs answered as the user does, and bounded waits
 * for the executors.
 */
public abstract class ReportsTestCase extends SollaNiaTestCase {

    protected static final long DAY = C.TimeInMillis.DAY;
    protected static final long HOUR = C.TimeInMillis.HOUR;
    protected static final long MINUTE = C.TimeInMillis.MINUTE;

    /**
     * ButterKnife drops a click until the looper runs the re-enabling it posted; a test that ended
     * right after a click leaves it dropping, as its looper is gone.
     */
    @Before
    public void acceptClicks() throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** Midnight starting the day {@code daysAgo} days before today. */
    protected static long midnight(int daysAgo) {
        return DateUtilities.getStartOfDay(System.currentTimeMillis()) - daysAgo * DAY;
    }

    protected static Baby addBaby(String sex, long ageInDays) {
        Baby baby = new Baby("Lou", sex, System.currentTimeMillis() - ageInDays * DAY, System.currentTimeMillis(), false);
        application().getBabyDao().saveOrUpdateBabyAndMakeItTheOnlyActiveBaby(baby);
        return baby;
    }

    /** A stopped event of the active baby, as the event screens make it. */
    protected static BabyEvent event(EventType type, long start, Long end) {
        BabyEvent event = BabyEventUtilities.makeNewBabyEvent(application().getBabyDao().getActiveBabyUuid(), type.getEncodedValue());
        event.setStartTime(start);
        event.setEndTime(end);
        if (end != null) {
            event.setDurationMilliseconds(end - start);
        }
        return event;
    }

    protected static BabyEvent save(BabyEvent event) {
        application().getBabyEventDao().saveBabyEventToDatabaseNoExecutor(event, false);
        return event;
    }

    /** The main screen opened on the reports tab; returns its ReportsFragment once its child is up. */
    protected static ReportsFragment openReportsTab() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class,
                MainActivity.makeIntentForReportsFragment(application(), new TrackingHelper())).setup().get();
        final ReportsFragment[] reports = new ReportsFragment[1];
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                    if (fragment instanceof ReportsFragment && ((ReportsFragment) fragment).childFragment != null
                            && ((ReportsFragment) fragment).childFragment.getView() != null) {
                        reports[0] = (ReportsFragment) fragment;
                    }
                }
                return reports[0] != null;
            }
        });
        return reports[0];
    }

    /** Taps a report tab and returns the child report it puts on screen. */
    protected static <T extends BaseReportFragment> T openReport(final ReportsFragment reports, View tab, Class<T> type) throws Exception {
        // A click right after another one is dropped (ButterKnife's debouncing) until the looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        tab.performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return reports.childFragment.getView() != null;
            }
        });
        return type.cast(reports.childFragment);
    }

    /** Taps the timeline tab and returns the timeline report once its day columns are up. */
    protected static TimelineReportFragment openTimeline(ReportsFragment reports) throws Exception {
        final TimelineReportFragment timeline = openReport(reports, reports.timelineContainer, TimelineReportFragment.class);
        final RecyclerView columns = (RecyclerView) timeline.getView().findViewById(R.id.timelineRecycler);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return columns.getAdapter() != null && columns.getChildCount() > 0;
            }
        });
        return timeline;
    }

    /** Taps the row of that text in the list dialog on screen. */
    protected static void pick(String item) {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.getRecyclerView();
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 600, 3000);
        int position = dialog.getItems().indexOf(item);
        assertTrue(item + " not offered in " + dialog.getItems(), position >= 0);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the column chart shows these values, oldest day first, and returns its data. */
    protected static ColumnChartData awaitColumns(final ReportFragmentColumnChart report, float... expected) throws Exception {
        final String wanted = Arrays.toString(expected);
        final String[] shown = new String[1];
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            List<Column> columns = report.columnChartView.getColumnChartData().getColumns();
            float[] values = new float[columns.size()];
            for (int i = 0; i < values.length; i++) {
                values[i] = columns.get(i).getValues().get(0).getValue();
            }
            shown[0] = Arrays.toString(values);
            if (wanted.equals(shown[0])) {
                return report.columnChartView.getColumnChartData();
            }
            Thread.sleep(20);
        }
        assertEquals(report.chartTypeSelector.getText().toString(), wanted, shown[0]);
        return null;
    }

}
