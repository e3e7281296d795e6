/*
 * Tests for the measures report. A measure is saved a set number of days after birth, the unit
 * system is chosen through the MeasureFormat preference, and a chart is picked. The tests check
 * that the five WHO percentile lines of the baby's sex come from the matching tables in the chosen
 * unit, that the sixth line is the baby's single point, and that the Y axis has the expected
 * bounds and unit name. awaitLines guards against reading the chart drawn before the pick, which
 * matters when a test switches from one chart to another.
 */
package veltarex.sollania.activities.main.tabs.reports;

import org.junit.Test;

import java.util.List;

import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import veltarex.sollania.R;
import veltarex.sollania.babyevent.BabyEvent;
import veltarex.sollania.babyevent.EventType;
import veltarex.sollania.sharedcomponents.charts.MinAndMaxValues;
import veltarex.sollania.sharedcomponents.charts.SollaNiaChartUtilities;
import veltarex.sollania.sharedcomponents.charts.WHO.WhoBmi;
import veltarex.sollania.sharedcomponents.charts.WHO.WhoHeight;
import veltarex.sollania.sharedcomponents.charts.WHO.WhoWeight;

import static org.junit.Assert.assertEquals;

/**
 * The measures report draws the baby's weight, height, head or BMI against the five WHO
 * percentile lines of its sex, in the units the user prefers.
 */
public class GrowthChartsTest extends ReportsTestCase {

    /** A measure taken {@code day} days after birth. */
    private static void measure(long birth, int day, double weight, String weightUnit, double height, String heightUnit) {
        // The extra hour places the measure inside day number `day`; the chart plots it at that
        // whole day.
        BabyEvent measure = event(EventType.Measure, birth + day * DAY + HOUR, null);
        measure.setWeight(weight);
        measure.setWeightUnit(weightUnit);
        measure.setHeight(height);
        measure.setHeightUnit(heightUnit);
        save(measure);
    }

    private static MeasurementsFragment openMeasures(String system) throws Exception {
        // Written before the report opens, so it is drawn in the metric or imperial units.
        application().getSharedPreferencesUtilities().writePreferences("MeasureFormat", system);
        ReportsFragment reports = openReportsTab();
        return openReport(reports, reports.measureTabContainer, MeasurementsFragment.class);
    }

    /** Waits until the chart drawn is the one picked: its lowest line starts at the table's first week. */
    private static List<Line> awaitLines(final MeasurementsFragment report, String chart, double[] p5) throws Exception {
        // Opens the chart picker and taps the chart's row in the list dialog.
        report.chartPickerContainer.performClick();
        pick(chart);
        waitUntil(() -> {
            LineChartData data = report.lineChartView.getLineChartData();
            // Six lines means five percentiles plus the baby. The selector text and the first
            // point of the lowest line must both match the new chart, so the previous chart's data
            // is not accepted while it is still drawn.
            return data.getLines().size() == 6 && data.getAxisYLeft() != null && chart.equals(report.chartTypeSelector.getText().toString())
                    && Math.abs(data.getLines().get(0).getValues().get(0).getY() - (float) p5[0]) < 0.0001;
        });
        return report.lineChartView.getLineChartData().getLines();
    }

    /** Each percentile line holds the table's weekly values, one point every 7 days. */
    private static void assertPercentiles(List<Line> lines, double[]... tables) {
        for (int p = 0; p < 5; p++) {
            List<PointValue> points = lines.get(p).getValues();
            // A baby under a year is shown over one year: weeks 0 to 52.
            assertEquals(53, points.size());
            // Weeks 0, 26 and 52 are sampled; X is in days, so week 26 sits at day 182.
            for (int week : new int[]{0, 26, 52}) {
                assertEquals(week * 7f, points.get(week).getX(), 0);
                assertEquals((float) tables[p][week], points.get(week).getY(), 0.0001);
            }
        }
    }

    private static void assertBaby(Line line, float day, float value) {
        // The baby's line holds exactly one point: the saved measure at its day, with its value
        // within 0.01.
        assertEquals(1, line.getValues().size());
        assertEquals(day, line.getValues().get(0).getX(), 0);
        assertEquals(value, line.getValues().get(0).getY(), 0.01);
    }

    @Test
    public void girlsWeightAndBmiInMetricUnits() throws Exception {
        long birth = addBaby("F", 70).getDateOfBirthMillis();
        measure(birth, 28, 4.4, "kg", 55, "cm");

        MeasurementsFragment report = openMeasures("Met");
        List<Line> weight = awaitLines(report, application().getString(R.string.chart_title_weight), WhoWeight.FEMALE_WEIGHT_P5_KG);
        assertPercentiles(weight, WhoWeight.FEMALE_WEIGHT_P5_KG, WhoWeight.FEMALE_WEIGHT_P25_KG,
                WhoWeight.FEMALE_WEIGHT_P50_KG, WhoWeight.FEMALE_WEIGHT_P75_KG, WhoWeight.FEMALE_WEIGHT_P95_KG);
        assertBaby(weight.get(5), 28, 4.4f);
        // The Y axis runs from one below the lowest value to one above the highest.
        MinAndMaxValues range = SollaNiaChartUtilities.extractMinAndMaxFromChartLines(weight);
        // The lower bound is read from the maximum viewport and the upper bound from the current
        // viewport.
        assertEquals(SollaNiaChartUtilities.getMinimalYValue(range.getMinValue()), report.lineChartView.getMaximumViewport().bottom, 0);
        assertEquals(SollaNiaChartUtilities.getMaximalYValue(range.getMaxValue()), report.lineChartView.getCurrentViewport().top, 0);
        assertEquals(application().getString(R.string.units_kilogram_abbreviated),
                report.lineChartView.getLineChartData().getAxisYLeft().getName());

        // For the BMI check below, 0.55 squared is 0.3025, and 4.4 / 0.3025 is about 14.545,
        // within 0.01 of 14.55.
        List<Line> bmi = awaitLines(report, application().getString(R.string.chart_title_body_mass_index), WhoBmi.FEMALE_BMI_P5);
        assertPercentiles(bmi, WhoBmi.FEMALE_BMI_P5, WhoBmi.FEMALE_BMI_P25, WhoBmi.FEMALE_BMI_P50,
                WhoBmi.FEMALE_BMI_P75, WhoBmi.FEMALE_BMI_P95);
        // 4.4 kg / (0.55 m)²
        assertBaby(bmi.get(5), 28, 14.55f);
    }

    @Test
    public void boysHeightInInchesFromAMeasureInCentimetres() throws Exception {
        long birth = addBaby("M", 70).getDateOfBirthMillis();
        // 55.88 cm is exactly 22 inches (55.88 / 2.54), the value the baby's point is expected to
        // show in imperial units.
        measure(birth, 14, 4.0, "kg", 55.88, "cm");

        MeasurementsFragment report = openMeasures("Imp");
        List<Line> height = awaitLines(report, application().getString(R.string.chart_title_height), WhoHeight.MALE_HEIGHT_P5_INCHES);
        assertPercentiles(height, WhoHeight.MALE_HEIGHT_P5_INCHES, WhoHeight.MALE_HEIGHT_P25_INCHES,
                WhoHeight.MALE_HEIGHT_P50_INCHES, WhoHeight.MALE_HEIGHT_P75_INCHES, WhoHeight.MALE_HEIGHT_P95_INCHES);
        // The inch tables are the centimetre tables times 0.3937007; week 10 of the median is
        // checked to 1e-9.
        assertEquals(WhoHeight.MALE_HEIGHT_P50_CM[10] * 0.3937007, WhoHeight.MALE_HEIGHT_P50_INCHES[10], 1e-9);
        assertBaby(height.get(5), 14, 22f);
        assertEquals(application().getString(R.string.units_inch_abbreviated),
                report.lineChartView.getLineChartData().getAxisYLeft().getName());
    }
}
