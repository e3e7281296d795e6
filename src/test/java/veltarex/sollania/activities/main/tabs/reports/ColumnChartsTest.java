/*
 * Tests for the column reports of the reports tab: feedings, sleep and diapers. Each test saves a
 * baby and events on fixed days relative to today's midnight, opens a report through
 * ReportsTestCase, switches charts or ranges through the list dialog, and waits until the columns
 * equal the expected per-day values, oldest day first. These values show how events are grouped:
 * by start day for counts, split at midnight for hours, and with leading empty days dropped.
 */
package veltarex.sollania.activities.main.tabs.reports;

import android.view.View;

import org.junit.Test;

import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.ColumnChartData;
import veltarex.sollania.R;
import veltarex.sollania.babyevent.BabyEvent;
import veltarex.sollania.babyevent.EventType;

import static org.junit.Assert.assertEquals;

/**
 * The column reports show, per day of the chosen range, the values computed from the saved
 * events (leading empty days left out).
 */
public class ColumnChartsTest extends ReportsTestCase {

    /**
     * A stopped feeding of the given feed type lasting the given minutes, saved at once.
     */
    private static BabyEvent feed(String type, long start, long minutes) {
        BabyEvent feed = event(EventType.Feeding, start, start + minutes * MINUTE);
        feed.setFeedType(type);
        return save(feed);
    }

    private static String text(int id) {
        return application().getString(id);
    }

    @Test
    public void feedReportCountsFeedsSumsBreastMinutesAndBottleMilkPerDay() throws Exception {
        // Sixty days old, so yesterday and today lie well after birth.
        addBaby("F", 60);
        feed("LB", midnight(1) + 10 * HOUR, 30);
        feed("LB", midnight(0) + 8 * HOUR, 20);
        // Starts 2 minutes after the left breast ended: the same feeding, switched breast.
        feed("RB", midnight(0) + 8 * HOUR + 22 * MINUTE, 15);
        BabyEvent bottle = event(EventType.Feeding, midnight(0) + 14 * HOUR, null);
        bottle.setFeedType("BM");
        bottle.setFeedQuantity(120);
        bottle.setFeedUnit("ml");
        save(bottle);

        ReportsFragment reports = openReportsTab();
        FeedReportFragment feedReport = openReport(reports, reports.feedTabContainer, FeedReportFragment.class);
        assertEquals(text(R.string.chart_title_feedings_per_day), feedReport.chartTypeSelector.getText().toString());
        // Yesterday has one feeding. Today has two: the two breasts count as one, plus the bottle.
        // No earlier day has events, so exactly two columns are shown.
        ColumnChartData feedings = awaitColumns(feedReport, 1, 2);
        AxisValue[] days = feedings.getAxisXBottom().getValues().toArray(new AxisValue[0]);
        assertEquals(text(R.string.relative_dates_yesterday), new String(days[0].getLabelAsChars()).trim());
        assertEquals(text(R.string.relative_dates_today), new String(days[1].getLabelAsChars()).trim());

        feedReport.chartPickerContainer.performClick();
        pick(text(R.string.chart_title_total_feeding_duration_per_day));
        // Yesterday 30 minutes; today 20 + 15 = 35. The bottle has no end time, so it adds no
        // minutes.
        awaitColumns(feedReport, 30, 35);

        feedReport.chartPickerContainer.performClick();
        pick(text(R.string.chart_title_milk_quantity_per_day));
        // The device is set to the US, so the milk is shown in ounces.
        ColumnChartData milk = awaitColumns(feedReport, (float) (120 / 29.5735));
        assertEquals(text(R.string.units_ounce_abbreviated), milk.getAxisYLeft().getName());
    }

    @Test
    public void sleepAndDiaperReportsSumHoursAndCountChanges() throws Exception {
        addBaby("M", 60);
        save(event(EventType.Sleep, midnight(1) + 9 * HOUR, midnight(1) + 10 * HOUR));
        // Crosses midnight: 1 h counts for yesterday, 1.5 h for today.
        save(event(EventType.Sleep, midnight(0) - HOUR, midnight(0) + 90 * MINUTE));
        BabyEvent pee = event(EventType.Diaper, midnight(0) + 7 * HOUR, null);
        pee.setUrinePresence(true);
        save(pee);
        BabyEvent poo = event(EventType.Diaper, midnight(1) + 7 * HOUR, null);
        poo.setFecesPresence(true);
        save(poo);

        ReportsFragment reports = openReportsTab();
        SleepReportFragment sleepReport = openReport(reports, reports.sleepTabContainer, SleepReportFragment.class);
        // The default sleep chart counts sleeps by start day: both sleeps start yesterday, so [2,
        // 0].
        awaitColumns(sleepReport, 2, 0);
        sleepReport.chartPickerContainer.performClick();
        pick(text(R.string.chart_title_sleep_hours_per_day));
        // Hours: yesterday 1 + 1 = 2, today 1.5.
        awaitColumns(sleepReport, 2, 1.5f);

        DiaperReportFragment diaperReport = openReport(reports, reports.diaperTabContainer, DiaperReportFragment.class);
        // One change each day: the poo yesterday and the pee today.
        awaitColumns(diaperReport, 1, 1);
        diaperReport.chartPickerContainer.performClick();
        pick(text(R.string.chart_title_pees_per_day));
        // Only today has a pee, so yesterday is dropped as a leading empty day and one column
        // remains.
        awaitColumns(diaperReport, 1);
        assertEquals(View.GONE, diaperReport.noDataCard.getVisibility());
    }

    @Test
    public void theChosenRangeDecidesWhichDaysAreCounted() throws Exception {
        addBaby("F", 60);
        save(event(EventType.Diaper, midnight(10) + 9 * HOUR, null));
        save(event(EventType.Diaper, midnight(10) + 11 * HOUR, null));

        ReportsFragment reports = openReportsTab();
        DiaperReportFragment diaperReport = openReport(reports, reports.diaperTabContainer, DiaperReportFragment.class);
        // This week (8 days) holds none of them: the no-data card replaces the chart.
        waitUntil(() -> diaperReport.noDataCard.getVisibility() == View.VISIBLE);
        // With no data the chart itself is hidden, not just left empty.
        assertEquals(View.GONE, diaperReport.columnChartView.getVisibility());

        diaperReport.timeRangePickerContainer.performClick();
        // The localized "2 weeks" label is both the picker row to tap and the range text checked
        // below.
        String twoWeeks = application().getResources().getQuantityString(R.plurals.time_weeks, 2, 2);
        pick(twoWeeks);
        // 10 days ago, then nine empty days up to today.
        awaitColumns(diaperReport, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        assertEquals(View.VISIBLE, diaperReport.columnChartView.getVisibility());
        assertEquals(twoWeeks, diaperReport.chartDateRangeSelector.getText().toString());
    }
}
