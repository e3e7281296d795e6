/*
 * Builds hellocharts Line objects for a growth chart: five dashed reference curves taken from
 * fixed double arrays, plus one line of the user's own data points. Each add...Lines method
 * appends curves to a caller-owned list in the order P5, P25, P50, P75, P95 and returns that same
 * list. It picks centimetre, inch, kilogram or pound tables from the helper's metric preference.
 * getWhoPercentileLine cuts an array down to the visible range and hands the line to
 * formatLineForPercentile for style and colour. addBabyWhoLine instead reads the helper's data set
 * through addPointValuesInProperMetrics, which drops points past the visible range and scales
 * values when the preference is not metric. Both paths read the same days-to-display value from
 * the helper, so the curves and the data share one x-axis in days.
 */
package veltarex.sollania.sharedcomponents.charts.WHO;

import android.content.res.Resources;
import android.graphics.DashPathEffect;

import veltarex.sollania.R;
import veltarex.sollania.sharedcomponents.charts.ChartDataHelper;
import veltarex.sollania.sharedcomponents.charts.ValuesXandY;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.formatter.SimpleLineChartValueFormatter;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.PointValue;

/**
 * Stateless holder of static methods; no data is kept between calls, so the methods can be called
 * in any order.
 */
public class WhoChartUtilities {

    /**
     * Appends the five female BMI curves to the given list and returns that same list. There is no
     * unit branch here, so the same tables are used whatever the metric preference.
     */
    public static List<Line> addFemaleWhoBmiLines(List<Line> lines, ChartDataHelper chartDataHelper, Resources resources) {

        // The point count is the number of whole weeks in the visible range plus one for week
        // zero. With 84 days to display, 84 / 7 + 1 = 13 points at x = 0, 7, ..., 84; with 90
        // days, integer division still gives 13, so the last curve point sits at day 84. The
        // helper is asked again for each curve, so all five get the same count only if that value
        // stays fixed during the call.
        lines.add(getWhoPercentileLine(WhoBmi.FEMALE_BMI_P5, (chartDataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P5, resources));
        lines.add(getWhoPercentileLine(WhoBmi.FEMALE_BMI_P25, (chartDataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P25, resources));
        lines.add(getWhoPercentileLine(WhoBmi.FEMALE_BMI_P50, (chartDataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P50, resources));
        lines.add(getWhoPercentileLine(WhoBmi.FEMALE_BMI_P75, (chartDataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P75, resources));
        lines.add(getWhoPercentileLine(WhoBmi.FEMALE_BMI_P95, (chartDataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P95, resources));

        return lines;

    }

    /**
     * Same as the female BMI method but with the male tables; each call grows the caller's list by
     * five entries, so repeated calls add duplicate curves.
     */
    public static List<Line> addMaleWhoBmiLines(List<Line> lines, ChartDataHelper chartDataHelper, Resources resources) {

        lines.add(getWhoPercentileLine(WhoBmi.MALE_BMI_P5, (chartDataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P5, resources));
        lines.add(getWhoPercentileLine(WhoBmi.MALE_BMI_P25, (chartDataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P25, resources));
        lines.add(getWhoPercentileLine(WhoBmi.MALE_BMI_P50, (chartDataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P50, resources));
        lines.add(getWhoPercentileLine(WhoBmi.MALE_BMI_P75, (chartDataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P75, resources));
        lines.add(getWhoPercentileLine(WhoBmi.MALE_BMI_P95, (chartDataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P95, resources));

        return lines;

    }

    /**
     * Appends five female head curves, picking centimetre tables when the helper favours metric
     * and inch tables otherwise; the preference is read once, so all five curves use one unit.
     */
    public static List<Line> addFemaleWhoHeadLines(List<Line> lines, ChartDataHelper chartDataHelper, Resources resources) {

        // This check must agree with the one in addPointValuesInProperMetrics, which scales the
        // user's head values by 0.3937007 when not metric; together they keep the curves and the
        // data in the same unit.
        if (chartDataHelper.isUserPreferenceFavouringMetricsSystem()) {

            lines.add(getWhoPercentileLine(WhoHead.FEMALE_HEAD_P5_CM, (chartDataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P5, resources));
            lines.add(getWhoPercentileLine(WhoHead.FEMALE_HEAD_P25_CM, (chartDataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P25, resources));
            lines.add(getWhoPercentileLine(WhoHead.FEMALE_HEAD_P50_CM, (chartDataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P50, resources));
            lines.add(getWhoPercentileLine(WhoHead.FEMALE_HEAD_P75_CM, (chartDataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P75, resources));
            lines.add(getWhoPercentileLine(WhoHead.FEMALE_HEAD_P95_CM, (chartDataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P95, resources));

        } else {

            // Inch tables are plotted as stored; no conversion is applied to them, unlike the user
            // data.
            lines.add(getWhoPercentileLine(WhoHead.FEMALE_HEAD_P5_INCHES, (chartDataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P5, resources));
            lines.add(getWhoPercentileLine(WhoHead.FEMALE_HEAD_P25_INCHES, (chartDataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P25, resources));
            lines.add(getWhoPercentileLine(WhoHead.FEMALE_HEAD_P50_INCHES, (chartDataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P50, resources));
            lines.add(getWhoPercentileLine(WhoHead.FEMALE_HEAD_P75_INCHES, (chartDataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P75, resources));
            lines.add(getWhoPercentileLine(WhoHead.FEMALE_HEAD_P95_INCHES, (chartDataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P95, resources));

        }

        return lines;

    }

    /**
     * Male counterpart of the head method: same branch on the metric preference, same point count,
     * male tables.
     */
    public static List<Line> addMaleWhoHeadLines(List<Line> lines, ChartDataHelper chartDataHelper, Resources resources) {

        if (chartDataHelper.isUserPreferenceFavouringMetricsSystem()) {

            lines.add(getWhoPercentileLine(WhoHead.MALE_HEAD_P5_CM, (chartDataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P5, resources));
            lines.add(getWhoPercentileLine(WhoHead.MALE_HEAD_P25_CM, (chartDataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P25, resources));
            lines.add(getWhoPercentileLine(WhoHead.MALE_HEAD_P50_CM, (chartDataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P50, resources));
            lines.add(getWhoPercentileLine(WhoHead.MALE_HEAD_P75_CM, (chartDataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P75, resources));
            lines.add(getWhoPercentileLine(WhoHead.MALE_HEAD_P95_CM, (chartDataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P95, resources));

        } else {

            lines.add(getWhoPercentileLine(WhoHead.MALE_HEAD_P5_INCHES, (chartDataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P5, resources));
            lines.add(getWhoPercentileLine(WhoHead.MALE_HEAD_P25_INCHES, (chartDataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P25, resources));
            lines.add(getWhoPercentileLine(WhoHead.MALE_HEAD_P50_INCHES, (chartDataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P50, resources));
            lines.add(getWhoPercentileLine(WhoHead.MALE_HEAD_P75_INCHES, (chartDataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P75, resources));
            lines.add(getWhoPercentileLine(WhoHead.MALE_HEAD_P95_INCHES, (chartDataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P95, resources));

        }

        return lines;

    }

    /**
     * Appends five female height curves in centimetres or inches according to the metric
     * preference, matching the HEIGHT ratio applied to the user data.
     */
    public static List<Line> addFemaleWhoHeightLines(List<Line> lines, ChartDataHelper chartDataHelper, Resources resources) {

        if (chartDataHelper.isUserPreferenceFavouringMetricsSystem()) {

            lines.add(getWhoPercentileLine(WhoHeight.FEMALE_HEIGHT_P5_CM, (chartDataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P5, resources));
            lines.add(getWhoPercentileLine(WhoHeight.FEMALE_HEIGHT_P25_CM, (chartDataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P25, resources));
            lines.add(getWhoPercentileLine(WhoHeight.FEMALE_HEIGHT_P50_CM, (chartDataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P50, resources));
            lines.add(getWhoPercentileLine(WhoHeight.FEMALE_HEIGHT_P75_CM, (chartDataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P75, resources));
            lines.add(getWhoPercentileLine(WhoHeight.FEMALE_HEIGHT_P95_CM, (chartDataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P95, resources));

        } else {

            lines.add(getWhoPercentileLine(WhoHeight.FEMALE_HEIGHT_P5_INCHES, (chartDataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P5, resources));
            lines.add(getWhoPercentileLine(WhoHeight.FEMALE_HEIGHT_P25_INCHES, (chartDataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P25, resources));
            lines.add(getWhoPercentileLine(WhoHeight.FEMALE_HEIGHT_P50_INCHES, (chartDataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P50, resources));
            lines.add(getWhoPercentileLine(WhoHeight.FEMALE_HEIGHT_P75_INCHES, (chartDataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P75, resources));
            lines.add(getWhoPercentileLine(WhoHeight.FEMALE_HEIGHT_P95_INCHES, (chartDataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P95, resources));

        }

        return lines;

    }

    /**
     * Male counterpart of the height method; five curves are appended to the given list, which is
     * then returned.
     */
    public static List<Line> addMaleWhoHeightLines(List<Line> lines, ChartDataHelper chartDataHelper, Resources resources) {

        if (chartDataHelper.isUserPreferenceFavouringMetricsSystem()) {

            lines.add(getWhoPercentileLine(WhoHeight.MALE_HEIGHT_P5_CM, (chartDataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P5, resources));
            lines.add(getWhoPercentileLine(WhoHeight.MALE_HEIGHT_P25_CM, (chartDataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P25, resources));
            lines.add(getWhoPercentileLine(WhoHeight.MALE_HEIGHT_P50_CM, (chartDataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P50, resources));
            lines.add(getWhoPercentileLine(WhoHeight.MALE_HEIGHT_P75_CM, (chartDataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P75, resources));
            lines.add(getWhoPercentileLine(WhoHeight.MALE_HEIGHT_P95_CM, (chartDataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P95, resources));

        } else {

            lines.add(getWhoPercentileLine(WhoHeight.MALE_HEIGHT_P5_INCHES, (chartDataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P5, resources));
            lines.add(getWhoPercentileLine(WhoHeight.MALE_HEIGHT_P25_INCHES, (chartDataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P25, resources));
            lines.add(getWhoPercentileLine(WhoHeight.MALE_HEIGHT_P50_INCHES, (chartDataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P50, resources));
            lines.add(getWhoPercentileLine(WhoHeight.MALE_HEIGHT_P75_INCHES, (chartDataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P75, resources));
            lines.add(getWhoPercentileLine(WhoHeight.MALE_HEIGHT_P95_INCHES, (chartDataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P95, resources));

        }

        return lines;

    }

    /**
     * Appends five female weight curves in kilograms or pounds; non-metric user data is scaled by
     * 2.20462262185, so these pound tables and that ratio must stay in step.
     */
    public static List<Line> addFemaleWhoWeightLines(List<Line> lines, ChartDataHelper chartDataHelper, Resources resources) {

        if (chartDataHelper.isUserPreferenceFavouringMetricsSystem()) {

            lines.add(getWhoPercentileLine(WhoWeight.FEMALE_WEIGHT_P5_KG, (chartDataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P5, resources));
            lines.add(getWhoPercentileLine(WhoWeight.FEMALE_WEIGHT_P25_KG, (chartDataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P25, resources));
            lines.add(getWhoPercentileLine(WhoWeight.FEMALE_WEIGHT_P50_KG, (chartDataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P50, resources));
            lines.add(getWhoPercentileLine(WhoWeight.FEMALE_WEIGHT_P75_KG, (chartDataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P75, resources));
            lines.add(getWhoPercentileLine(WhoWeight.FEMALE_WEIGHT_P95_KG, (chartDataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P95, resources));

        } else {

            lines.add(getWhoPercentileLine(WhoWeight.FEMALE_WEIGHT_P5_POUNDS, (chartDataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P5, resources));
            lines.add(getWhoPercentileLine(WhoWeight.FEMALE_WEIGHT_P25_POUNDS, (chartDataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P25, resources));
            lines.add(getWhoPercentileLine(WhoWeight.FEMALE_WEIGHT_P50_POUNDS, (chartDataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P50, resources));
            lines.add(getWhoPercentileLine(WhoWeight.FEMALE_WEIGHT_P75_POUNDS, (chartDataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P75, resources));
            lines.add(getWhoPercentileLine(WhoWeight.FEMALE_WEIGHT_P95_POUNDS, (chartDataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P95, resources));

        }

        return lines;

    }

    /**
     * Male counterpart of the weight method, with kilogram or pound tables chosen by the same
     * preference.
     */
    public static List<Line> addMaleWhoWeightLines(List<Line> lines, ChartDataHelper chartDataHelper, Resources resources) {

        if (chartDataHelper.isUserPreferenceFavouringMetricsSystem()) {

            lines.add(getWhoPercentileLine(WhoWeight.MALE_WEIGHT_P5_KG, (chartDataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P5, resources));
            lines.add(getWhoPercentileLine(WhoWeight.MALE_WEIGHT_P25_KG, (chartDataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P25, resources));
            lines.add(getWhoPercentileLine(WhoWeight.MALE_WEIGHT_P50_KG, (chartDataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P50, resources));
            lines.add(getWhoPercentileLine(WhoWeight.MALE_WEIGHT_P75_KG, (chartDataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P75, resources));
            lines.add(getWhoPercentileLine(WhoWeight.MALE_WEIGHT_P95_KG, (chartDataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P95, resources));

        } else {

            lines.add(getWhoPercentileLine(WhoWeight.MALE_WEIGHT_P5_POUNDS, (chartDataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P5, resources));
            lines.add(getWhoPercentileLine(WhoWeight.MALE_WEIGHT_P25_POUNDS, (chartDataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P25, resources));
            lines.add(getWhoPercentileLine(WhoWeight.MALE_WEIGHT_P50_POUNDS, (chartDataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P50, resources));
            lines.add(getWhoPercentileLine(WhoWeight.MALE_WEIGHT_P75_POUNDS, (chartDataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P75, resources));
            lines.add(getWhoPercentileLine(WhoWeight.MALE_WEIGHT_P95_POUNDS, (chartDataHelper.getWhoChartDaysToDisplay() / 7) + 1, WhoPercentile.P95, resources));

        }

        return lines;

    }

    /**
     * Builds the line for the user's own measurements: unlike the percentile curves it gets no
     * dashed path effect, shows point markers, and takes its colour from the helper.
     */
    public static Line addBabyWhoLine(ChartDataHelper chartDataHelper) {

        // A fresh list is passed, so the result holds only the filtered, unit-converted data-set
        // points.
        List<PointValue> values = addPointValuesInProperMetrics(chartDataHelper, new ArrayList<PointValue>());

        Line line = new Line(values);
        line.setColor(chartDataHelper.getColumnOrLineColor());
        line.setHasPoints(true);

        return line;

    }

    /**
     * Appends one point per data-set entry whose x value is at most the days to display,
     * converting y to the user's unit, and returns the same list it was given. Entries keep
     * data-set order; an empty data set leaves the list unchanged.
     */
    public static List<PointValue> addPointValuesInProperMetrics(ChartDataHelper chartDataHelper, List<PointValue> values) {

        // The metric branch copies y values unchanged, since stored values are already metric.
        if (chartDataHelper.isUserPreferenceFavouringMetricsSystem()) {

            for (ValuesXandY valuePair : chartDataHelper.getDataSet()) {

                // The bound is inclusive: with 84 days to display, a point at x = 84 is kept and
                // one at x = 85 is dropped, matching the last percentile point at day 84.
                if (valuePair.getxValue() <= chartDataHelper.getWhoChartDaysToDisplay()) {
                    values.add(new PointValue(valuePair.getxValue(), valuePair.getyValue()));
                }

            }

        } else {

            // Stays 1 for any chart kind the switch does not name, such as BMI, so those values
            // pass through unchanged.
            double metricsConvertingRatio = 1;

            // Stored values are metric: kilograms to pounds, centimetres to inches
            switch (chartDataHelper.getWhoChart()) {

                // Kilograms to pounds: a stored 10 kg becomes 10 * 2.20462262185 = 22.046 lb.
                case WEIGHT:
                    metricsConvertingRatio = 2.20462262185d;
                    break;
                // Centimetres to inches: a stored 50 cm becomes 50 * 0.3937007 = 19.685 in; HEAD
                // below uses the same ratio.
                case HEIGHT:
                    metricsConvertingRatio = 0.3937007d;
                    break;
                case HEAD:
                    metricsConvertingRatio = 0.3937007d;
                    break;
                default:
                    break;

            }

            // Uses the same inclusive day bound as the metric branch, so both branches keep the
            // same set of points.
            for (ValuesXandY valuePair : chartDataHelper.getDataSet()) {

                if (valuePair.getxValue() <= chartDataHelper.getWhoChartDaysToDisplay()) {
                    // The product is computed in double and narrowed to float only at the end,
                    // since PointValue holds floats.
                    values.add(new PointValue(valuePair.getxValue(), (float) (valuePair.getyValue() * metricsConvertingRatio)));
                }

            }

        }

        // The returned list is the argument itself, so callers may ignore the return value or
        // chain it.
        return values;

    }

    /**
     * Turns the first numberOfObservationsToUse entries of the array into points, placing entry i
     * at x = 7 * i, then styles the line. If the array is shorter than the count, every entry is
     * used; if the count is zero or negative, the line has no points.
     */
    public static Line getWhoPercentileLine(double[] percentileArray, int numberOfObservationsToUse, WhoPercentile whoPercentile, Resources resources) {

        List<PointValue> values = new ArrayList<>();

        // One observation per week, plotted on a day axis
        int position = 0;
        for (double yValue : percentileArray) {

            // With a count of 13, entries 0 through 12 are plotted at x = 0 to 84 and the loop
            // stops at entry 13.
            if (position < numberOfObservationsToUse) {

                values.add(new PointValue(position * 7f, (float) yValue));

                position++;

            } else {

                // Leaves the loop at once so the rest of a long array is not walked.
                break;

            }

        }

        // A raw line only; markers, labels, stroke and colour are set by formatLineForPercentile.
        Line line = new Line(values);

        return formatLineForPercentile(line, whoPercentile, resources);

    }

    /**
     * Styles a reference curve in place and returns the same Line: no point markers, value labels
     * only for the selected point, stroke width 2, a dashed path, and a colour resource chosen by
     * percentile.
     */
    public static Line formatLineForPercentile(Line line, WhoPercentile whoPercentile, Resources resources) {

        line.setHasPoints(false);
        line.setHasLabelsOnlyForSelected(true);
        // Selected values are labelled with two digits after the decimal point.
        line.setFormatter(new SimpleLineChartValueFormatter().setDecimalDigitsNumber(2));
        line.setStrokeWidth(2);
        // Dash pattern of 10 on and 10 off with no phase offset, which sets the curves apart from
        // the user's data line.
        line.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));

        // Resources is used only here, to look up one colour for each of the five percentiles.
        switch (whoPercentile) {

            case P5:
                line.setColor(resources.getColor(R.color.who_chart_percentile_5));
                break;

            case P25:
                line.setColor(resources.getColor(R.color.who_chart_percentile_25));
                break;

            case P50:
                line.setColor(resources.getColor(R.color.who_chart_percentile_50));
                break;

            case P75:
                line.setColor(resources.getColor(R.color.who_chart_percentile_75));
                break;

            case P95:
                line.setColor(resources.getColor(R.color.who_chart_percentile_95));
                break;

            // Any other percentile value leaves the Line's colour unchanged.
            default:
                break;

        }

        // The same instance that was passed in, now styled.
        return line;

    }

}
