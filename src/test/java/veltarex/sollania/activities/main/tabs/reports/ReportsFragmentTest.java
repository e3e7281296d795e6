/*
 * Checks that the reports tab remembers the chart last viewed. A chart picked in the sleep report
 * survives a switch to the diaper report and back, and a freshly built main screen reopens on the
 * sleep report with that chart and its tab highlighted. After the timeline tab is opened, the next
 * main screen opens on the timeline instead.
 */
package veltarex.sollania.activities.main.tabs.reports;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import org.junit.Test;

import veltarex.sollania.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The reports tab reopens on the chart last viewed, each report keeping its own chart.
 */
public class ReportsFragmentTest extends ReportsTestCase {

    private static int background(View tab) {
        // The cast assumes the tabs use plain colour backgrounds; the colour marks the selected
        // tab.
        return ((ColorDrawable) tab.getBackground()).getColor();
    }

    @Test
    public void reopensOnTheChartLastViewed() throws Exception {
        addBaby("F", 60);
        String sleepHours = application().getString(R.string.chart_title_sleep_hours_per_day);
        ReportsFragment reports = openReportsTab();
        SleepReportFragment sleep = openReport(reports, reports.sleepTabContainer, SleepReportFragment.class);
        sleep.chartPickerContainer.performClick();
        pick(sleepHours);

        // Another report, then back: the sleep report shows its own last chart again.
        openReport(reports, reports.diaperTabContainer, DiaperReportFragment.class);
        sleep = openReport(reports, reports.sleepTabContainer, SleepReportFragment.class);
        assertEquals(sleepHours, sleep.chartTypeSelector.getText().toString());

        ReportsFragment reopened = openReportsTab();
        assertTrue(reopened.childFragment instanceof SleepReportFragment);
        assertEquals(sleepHours, reopened.childFragment.chartTypeSelector.getText().toString());
        // The selected tab is dark grey and an unselected tab light grey.
        int dark = application().getResources().getColor(R.color.GreyDark);
        assertEquals(dark, background(reopened.sleepTabContainer));
        assertEquals(application().getResources().getColor(R.color.GreyLight), background(reopened.feedTabContainer));

        // Opened as a plain report, without waiting for the timeline's columns; only the
        // remembered tab matters here.
        openReport(reopened, reopened.timelineContainer, BaseReportFragment.class);
        assertTrue(openReportsTab().childFragment instanceof veltarex.sollania.activities.main.tabs.reports.TimelineReport.TimelineReportFragment);
    }
}
