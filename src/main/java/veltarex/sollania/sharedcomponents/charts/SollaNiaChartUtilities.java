/*
 * Builds hellocharts column and line chart data for the app's report and growth screens, and turns
 * measurement events into chart series. The converters produce lists of ValuesXandY keyed by days
 * since birth, in kilograms or centimetres. A ChartDataHelper carries those series into the axis
 * and column builders, which return the same chart data object they were given, so calls can be
 * chained as in displayColumnChartView. The y-axis bounds come from the min/max extractors, padded
 * by Y_AXIS_BUG_FIXER. The remaining helpers give day-range buckets and string keys per report
 * type.
 */
package veltarex.sollania.sharedcomponents.charts;

import android.content.res.Resources;
import android.support.annotation.NonNull;

import veltarex.sollania.activities.main.tabs.reports.ReportType;
import veltarex.sollania.babyevent.BabyEvent;
import veltarex.sollania.R;
import veltarex.sollania.sharedcomponents.charts.WHO.WhoBmi;
import veltarex.sollania.sharedcomponents.charts.WHO.WhoChartUtilities;
import veltarex.sollania.sharedcomponents.charts.WHO.WhoUtilities;
import veltarex.sollania.utilities.DateUtilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lecho.lib.hellocharts.formatter.SimpleAxisValueFormatter;
import lecho.lib.hellocharts.formatter.SimpleColumnChartValueFormatter;
import lecho.lib.hellocharts.model.AbstractChartData;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.view.ColumnChartView;

import org.joda.time.DateTime;

public class SollaNiaChartUtilities {

    /**
     * One unit of padding that getMinimalYValue and getMaximalYValue add below the minimum and
     * above the maximum of the WHO y-axis.
     */
    private static final int Y_AXIS_BUG_FIXER = 1;

    /**
     * Only the y values count. For an empty list the result keeps whatever values a new
     * MinAndMaxValues starts with, because Collections.max and min would throw on an empty
     * collection.
     */
    public static MinAndMaxValues extractMinAndMaxFromDataSet(List<ValuesXandY> dataSet) {
        ArrayList<Float> yValues = new ArrayList<>();

        for (ValuesXandY valuesXandY : dataSet) {
            yValues.add(valuesXandY.getyValue());
        }

        MinAndMaxValues answer = new MinAndMaxValues();

        if (yValues.size() != 0) {
            answer.setMaxValue(Collections.max(yValues));
            answer.setMinValue(Collections.min(yValues));
        }

        return answer;
    }

    /**
     * Gathers the y of every point across all lines, so the WHO reference curves and the baby's
     * own line together set the range. An empty input is handled as in
     * extractMinAndMaxFromDataSet.
     */
    public static MinAndMaxValues extractMinAndMaxFromChartLines(List<Line> linesList) {
        ArrayList<Float> yValues = new ArrayList<>();

        for (Line line : linesList) {
            for (PointValue pointValue : line.getValues()) {
                yValues.add(pointValue.getY());
            }
        }

        MinAndMaxValues answer = new MinAndMaxValues();

        if (yValues.size() != 0) {
            answer.setMaxValue(Collections.max(yValues));
            answer.setMinValue(Collections.min(yValues));
        }

        return answer;
    }

    /**
     * WHO_CHART always counts as having data. For other types a null or empty set is empty.
     * VERTICAL_COLUMN_CHART also needs at least one non-zero y, so [0, 0, 0] is empty while [0, 2]
     * is not. Any other non-empty type, such as TIMELINE, counts as filled.
     */
    public static boolean isDatasetContainingData(ChartDataHelper chartDataHelper) {
        boolean doesDataSetContainData = true;

        if (!chartDataHelper.getChartType().equals(ChartType.WHO_CHART)) {
            if (chartDataHelper.getDataSet() == null || chartDataHelper.getDataSet().size() == 0) {
                doesDataSetContainData = false;
            } else {
                if (chartDataHelper.getChartType().equals(ChartType.VERTICAL_COLUMN_CHART)) {
                    for (ValuesXandY valuesXandY : chartDataHelper.getDataSet()) {
                        if (valuesXandY.getyValue() != 0f) {
                            doesDataSetContainData = true;
                            break;
                        }
                        doesDataSetContainData = false;
                    }
                }
            }
        }

        return doesDataSetContainData;
    }

    /**
     * Ten spaces appended to every x label text by the two x-axis builders below.
     */
    private static final String X_LABEL_PADDING = "          ";

    /**
     * Label i sits at x = i, matching the column index used by prepareColumns. getNumberOfXValues
     * must not exceed the data set size, or get(i) throws.
     */
    public static AbstractChartData setXAxisLabels(AbstractChartData columnChartData, ChartDataHelper chartDataHelper) {
        List<AxisValue> xAxisLabels = new ArrayList<>(); //Used to store all the x labels to be displayed

        for (int i = 0; i < chartDataHelper.getNumberOfXValues(); i++) {
            xAxisLabels.add(new AxisValue(i, (chartDataHelper.getDataSet().get(i).getxLabel() + X_LABEL_PADDING).toCharArray()));
        }

        Axis xAxis = new Axis(xAxisLabels);
        xAxis.setHasTiltedLabels(true);

        columnChartData.setAxisXBottom(xAxis);

        return columnChartData;
    }

    /**
     * Walks weeks 1 to the given count and adds a month label only for weeks listed in
     * WhoUtilities.weeksThatAreMonths. Each label is placed at x = week × 7, so the axis is
     * measured in days. For example, if the list held 4 and 9 and the count were 10, labels "1
     * month" and "2 months" would land at x = 28 and x = 63.
     */
    public static AbstractChartData generateXAxisWhoLabels(AbstractChartData chartData, int numberOfWeeksThatWeNeedTheDataFor, Resources resources) {
        List<AxisValue> xAxisLabels = new ArrayList<>(); //Used to store all the x labels to be displayed

        int monthNumber = 1;
        ArrayList<Integer> weeksThatAreMonths = WhoUtilities.weeksThatAreMonths;

        for (int i = 1; i <= numberOfWeeksThatWeNeedTheDataFor; i++) {
            if (weeksThatAreMonths.contains(i)) {
                xAxisLabels.add(new AxisValue(i * 7, (resources.getQuantityString(R.plurals.time_months, monthNumber, monthNumber) + X_LABEL_PADDING).toCharArray()));
                // The month counter advances only on a match, so the labels are numbered in the
                // order their weeks appear, not by week number.
                monthNumber = monthNumber + 1;
            }
        }

        Axis xAxis = new Axis(xAxisLabels);
        xAxis.setHasTiltedLabels(true);
        xAxis.setHasLines(true);
        xAxis.setHasSeparationLine(true);
        chartData.setAxisXBottom(xAxis);

        return chartData;
    }

    /**
     * Floors the value, then drops one more unit when the result is not negative. For example, 3.4
     * gives 2 and 0.2 gives -1, while -0.5 floors to -1 and stays there.
     */
    public static float getMinimalYValue(float minValue) {
        float answer = (float) Math.floor(minValue);

        if (answer >= 0) {
            answer = answer - Y_AXIS_BUG_FIXER;
        }

        return answer;
    }

    /**
     * Adds one before rounding up, so 7.2 becomes 9 and an exact 7 becomes 8.
     */
    public static float getMaximalYValue(float maxValue) {
        return (float) Math.ceil(maxValue + Y_AXIS_BUG_FIXER);
    }

    public static AbstractChartData generateWhoYAxis(AbstractChartData chartData, ChartDataHelper chartDataHelper, MinAndMaxValues minAndMaxValues) {
        List<AxisValue> yAxisLabels = new ArrayList<>(); //Used to store all the y labels to be displayed
        float yAxisMinimum = getMinimalYValue(minAndMaxValues.getMinValue());
        float yAxisMaximum = getMaximalYValue(minAndMaxValues.getMaxValue());

        // Places one label per whole unit from the minimum up to, but not including, the maximum.
        // A data range of 2.5 to 7.2 gives bounds 1 and 9, and labels 1 through 8.
        for (float i = yAxisMinimum; i < yAxisMaximum; i = i + 1) {
            yAxisLabels.add(new AxisValue(i));
        }

        Axis yAxis = new Axis();

        if (chartDataHelper.getyAxisLabel() != null) {
            yAxis.setName(chartDataHelper.getyAxisLabel());
        }
        yAxis.setFormatter(new SimpleAxisValueFormatter().setDecimalDigitsNumber(chartDataHelper.getyAxisAmountOfDecimals()));
        yAxis.setValues(yAxisLabels);
        yAxis.setHasLines(chartDataHelper.isHasYAxisLines());

        // A non-null title replaces any name set from getyAxisLabel above, so the title wins when
        // both are present.
        if (chartDataHelper.getyAxisTitle() != null) {
            yAxis.setName(chartDataHelper.getyAxisTitle());
        }

        chartData.setAxisYLeft(yAxis);

        return chartData;
    }

    /**
     * Reads its own min/max from the helper's data set rather than taking one as a parameter.
     */
    public static AbstractChartData addYAxisLabelsAndAxisName(AbstractChartData columnChartData, ChartDataHelper chartDataHelper) {
        MinAndMaxValues minAndMaxValues = extractMinAndMaxFromDataSet(chartDataHelper.getDataSet());

        List<AxisValue> yAxisLabels = new ArrayList<>(); //Used to store all the y labels to be displayed. These are the ones on the left side of the chart
        // The axis always starts at zero and runs to the maximum plus 3, exclusive. For example, a
        // maximum of 4.5 gives labels 0 through 7.
        float yAxisMinimum = 0;
        float yAxisMaximum = minAndMaxValues.getMaxValue() + 3;

        for (float i = yAxisMinimum; i < yAxisMaximum; i = i + 1) {
            yAxisLabels.add(new AxisValue(i));
        }

        Axis yAxis = new Axis();

        if (chartDataHelper.getyAxisLabel() != null) {
            yAxis.setName(chartDataHelper.getyAxisLabel());
        }
        yAxis.setFormatter(new SimpleAxisValueFormatter().setDecimalDigitsNumber(chartDataHelper.getyAxisAmountOfDecimals()));
        yAxis.setValues(yAxisLabels);
        yAxis.setHasLines(chartDataHelper.isHasYAxisLines());

        columnChartData.setAxisYLeft(yAxis);

        return columnChartData;
    }

    /**
     * Builds one column per x index, each with a single subcolumn in the given colour. The value
     * label appears only while that column is selected.
     */
    public static List<Column> prepareColumns(ChartDataHelper chartDataHelper, int columnOrLineColor) {
        List<Column> columns = new ArrayList<>();

        for (int i = 0; i < chartDataHelper.getNumberOfXValues(); i++) {
            List<SubcolumnValue> value = new ArrayList<>();
            value.add(new SubcolumnValue(chartDataHelper.getDataSet().get(i).getyValue(), columnOrLineColor));

            Column column = new Column(value);
            column.setHasLabelsOnlyForSelected(true);
            column.setFormatter(new SimpleColumnChartValueFormatter().setDecimalDigitsNumber(chartDataHelper.getDecimalsOnColumnLabels()));
            columns.add(column);
        }

        return columns;
    }

    /**
     * Column data is built for every type. However, y-axis labels are added and the data is handed
     * to the view only for VERTICAL_COLUMN_CHART. For other types the animation runs on whatever
     * data the view already holds.
     */
    public static void displayColumnChartView(ChartDataHelper chartDataHelper, ColumnChartView chart) {
        AbstractChartData dataToDisplayInChart;

        int columnOrLineColor = chartDataHelper.setColumnOrLineColor();

        List<Column> columns = prepareColumns(chartDataHelper, columnOrLineColor);

        ColumnChartData columnChartData = new ColumnChartData(columns);

        dataToDisplayInChart = columnChartData;

        if (chartDataHelper.getChartType().equals(ChartType.VERTICAL_COLUMN_CHART)) {
            dataToDisplayInChart = addYAxisLabelsAndAxisName(dataToDisplayInChart, chartDataHelper);
        }

        dataToDisplayInChart = setXAxisLabels(dataToDisplayInChart, chartDataHelper);

        if (chartDataHelper.getChartType().equals(ChartType.VERTICAL_COLUMN_CHART)) {
            chart.setColumnChartData((ColumnChartData) dataToDisplayInChart);
        }

        chart.startDataAnimation();
    }

    /**
     * Returns one entry per day, oldest first, with i - 1 as the number of days back. For
     * numberOfDays = 3 the labels are "2 days ago", "yesterday" and "today". A count of zero or
     * less yields an empty list.
     */
    public static ArrayList<LabelAndTimeBoundaries> createDynamicMapOfDayRanges(Resources resources, int numberOfDays) {
        ArrayList<LabelAndTimeBoundaries> answer = new ArrayList<>();

        for (int i = numberOfDays; (i - 1) >= 0; i--) {
            String label;

            if (i == 1) {
                label = resources.getString(R.string.relative_dates_today);
            } else if (i == 2) {
                label = resources.getString(R.string.relative_dates_yesterday);
            } else {
                label = resources.getQuantityString(R.plurals.time_days_ago, (i - 1), (i - 1));
            }

            // Each range runs from local midnight of that day to one millisecond before the next
            // midnight, so adjacent days never overlap.
            answer.add(
                    new LabelAndTimeBoundaries(
                            label,
                            DateTime.now().minusDays(i - 1).withTimeAtStartOfDay().getMillis(),
                            DateTime.now().minusDays(i - 1).plusDays(1).withTimeAtStartOfDay().getMillis() - 1
                    )
            );
        }

        return answer;
    }

    /**
     * Each case first adds the sex-specific WHO reference lines, then appends the baby's own line
     * last. The returned list replaces linesList, so callers must use the return value. For any
     * value not among the four cases, the list comes back unchanged.
     */
    @NonNull
    public static List<Line> addLinesToChart(ChartDataHelper chartDataHelper, List<Line> linesList, Resources resources) {
        switch (chartDataHelper.getWhoChart()) {
            case WEIGHT:
                if (chartDataHelper.isBabyIsFemale()) {
                    linesList = WhoChartUtilities.addFemaleWhoWeightLines(linesList, chartDataHelper, resources);
                } else {
                    linesList = WhoChartUtilities.addMaleWhoWeightLines(linesList, chartDataHelper, resources);
                }

                linesList.add(WhoChartUtilities.addBabyWhoLine(chartDataHelper));
                break;
            case HEIGHT:
                if (chartDataHelper.isBabyIsFemale()) {
                    linesList = WhoChartUtilities.addFemaleWhoHeightLines(linesList, chartDataHelper, resources);
                } else {
                    linesList = WhoChartUtilities.addMaleWhoHeightLines(linesList, chartDataHelper, resources);
                }

                linesList.add(WhoChartUtilities.addBabyWhoLine(chartDataHelper));
                break;
            case HEAD:
                if (chartDataHelper.isBabyIsFemale()) {
                    linesList = WhoChartUtilities.addFemaleWhoHeadLines(linesList, chartDataHelper, resources);
                } else {
                    linesList = WhoChartUtilities.addMaleWhoHeadLines(linesList, chartDataHelper, resources);
                }

                linesList.add(WhoChartUtilities.addBabyWhoLine(chartDataHelper));
                break;
            case BMI:
                if (chartDataHelper.isBabyIsFemale()) {
                    linesList = WhoChartUtilities.addFemaleWhoBmiLines(linesList, chartDataHelper, resources);
                } else {
                    linesList = WhoChartUtilities.addMaleWhoBmiLines(linesList, chartDataHelper, resources);
                }

                linesList.add(WhoChartUtilities.addBabyWhoLine(chartDataHelper));
                break;
        }
        return linesList;
    }

    /**
     * The x value is the DateUtilities day difference between the event start and the birth time.
     * Only the exact unit string "lb" is converted; any other unit, including null, is taken as
     * kilograms.
     */
    public static List<ValuesXandY> convertMeasureEventsToWeightSeries(List<BabyEvent> babyEventList, long babyBirthDay) {

        ArrayList<ValuesXandY> dataSet = new ArrayList<>();

        for (BabyEvent babyEvent : babyEventList) {
            int daysSinceBirth = DateUtilities.getDayDifference(babyEvent.getStartTime(), babyBirthDay);
            if ("lb".equals(babyEvent.getWeightUnit())) {
                // pounds to kilograms
                dataSet.add(new ValuesXandY(daysSinceBirth, (float) (babyEvent.getWeight() * 0.4535923699997481)));
            } else {
                dataSet.add(new ValuesXandY(daysSinceBirth, (float) (babyEvent.getWeight())));
            }
        }
        return dataSet;
    }

    /**
     * Only the exact unit string "in" is converted; any other unit, including null, is taken as
     * centimetres.
     */
    public static List<ValuesXandY> convertHeightEventsToLengthSeries(List<BabyEvent> babyEventList, long babyBirthDay) {
        ArrayList<ValuesXandY> dataSet = new ArrayList<>();

        for (BabyEvent babyEvent : babyEventList) {
            int daysSinceBirth = DateUtilities.getDayDifference(babyEvent.getStartTime(), babyBirthDay);
            if ("in".equals(babyEvent.getHeightUnit())) {
                // inches to centimeters
                dataSet.add(new ValuesXandY(daysSinceBirth, (float) (babyEvent.getHeight() * 2.5400005638801253)));
            } else {
                dataSet.add(new ValuesXandY(daysSinceBirth, (float) (babyEvent.getHeight())));
            }
        }
        return dataSet;
    }

    /**
     * Normalises both height and weight with the same factors and unit checks as the weight and
     * length converters, before passing them to WhoBmi.computeBmi. A mismatch in units between the
     * two would skew the BMI.
     */
    public static List<ValuesXandY> convertEventsToBmi(List<BabyEvent> babyEventList, long babyBirthDay) {
        ArrayList<ValuesXandY> dataSet = new ArrayList<>();

        for (BabyEvent babyEvent : babyEventList) {
            int daysSinceBirth = DateUtilities.getDayDifference(babyEvent.getStartTime(), babyBirthDay);
            float heightInCm;
            float weightInKg;
            if ("in".equals(babyEvent.getHeightUnit())) {
                heightInCm = (float) (babyEvent.getHeight() * 2.5400005638801253);
            } else {
                heightInCm = (float) (babyEvent.getHeight());
            }
            if ("lb".equals(babyEvent.getWeightUnit())) {
                weightInKg = (float) (babyEvent.getWeight() * 0.4535923699997481);
            } else {
                weightInKg = (float) (babyEvent.getWeight());
            }

            dataSet.add(new ValuesXandY(daysSinceBirth, WhoBmi.computeBmi(heightInCm, weightInKg)));
        }
        return dataSet;
    }

    /**
     * Uses the same inch factor as the length converter, but reads the head circumference and its
     * own unit field.
     */
    public static List<ValuesXandY> convertHeadEventsToLengthSeries(List<BabyEvent> babyEventList, long babyBirthDay) {
        ArrayList<ValuesXandY> dataSet = new ArrayList<>();

        for (BabyEvent babyEvent : babyEventList) {
            int daysSinceBirth = DateUtilities.getDayDifference(babyEvent.getStartTime(), babyBirthDay);
            if ("in".equals(babyEvent.getHeadUnit())) {
                dataSet.add(new ValuesXandY(daysSinceBirth, (float) (babyEvent.getHeadCircumference() * 2.5400005638801253)));
            } else {
                dataSet.add(new ValuesXandY(daysSinceBirth, (float) (babyEvent.getHeadCircumference())));
            }
        }
        return dataSet;
    }

    /**
     * Gives a separate key to each of the four report types. Any other type yields null.
     */
    public static String resolveChartViewedByReportTypeKey(ReportType reportType) {
        String answer = null;
        switch (reportType) {
            case FEED: {
                answer = "LastViewedChartFeed";
                break;
            }
            case SLEEP: {
                answer = "LastViewedChartSleep";
                break;
            }
            case DIAPER: {
                answer = "LastViewedChartDiaper";
                break;
            }
            case MEASURE: {
                answer = "LastViewedChartMeasure";
                break;
            }
        }

        return answer;
    }

    /**
     * FEED, SLEEP and DIAPER share one key, so they share one time-range setting, while MEASURE
     * has its own. Any other type yields null.
     */
    public static String resolveChartTimeRangeKey(ReportType reportType) {
        String answer = null;
        switch (reportType) {
            case FEED: {
                answer = "ChartTimeRangeNonMeasure";
                break;
            }
            case SLEEP: {
                answer = "ChartTimeRangeNonMeasure";
                break;
            }
            case DIAPER: {
                answer = "ChartTimeRangeNonMeasure";
                break;
            }
            case MEASURE: {
                answer = "ChartTimeRangeMeasure";
                break;
            }
        }

        return answer;
    }
}
