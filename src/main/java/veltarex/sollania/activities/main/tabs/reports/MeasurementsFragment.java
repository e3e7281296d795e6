/*
 * Measurement report tab, which draws line charts instead of column charts. makeChartDataHelper
 * maps the chosen localized title (weight, height, head circumference or BMI) to a factory method
 * on the main activity. displayChart then hands the result to displayLineChart. That method builds
 * the lines, the axes and the Y bounds in a fixed order before it gives everything to the bound
 * LineChartView. The view is found from the layout by id and is also exposed through getChart.
 */
package veltarex.sollania.activities.main.tabs.reports;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;

import veltarex.sollania.R;
import veltarex.sollania.sharedcomponents.charts.SollaNiaChartUtilities;
import veltarex.sollania.sharedcomponents.charts.ChartDataHelper;
import veltarex.sollania.sharedcomponents.charts.MinAndMaxValues;
import veltarex.sollania.utilities.LoggingUtilities;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.gesture.ContainerScrollType;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

public class MeasurementsFragment extends BaseReportFragment {

    @BindView(R.id.fragment_reports_chart_line)
    LineChartView lineChartView;

    @Override
    protected String getDefaultChartName() {
        return getBaseActivity().getString(R.string.chart_title_weight);
    }

    @Override
    protected View getChart() {
        return lineChartView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Horizontal container scrolling is turned on once the fragment's activity exists. This
        // lets the line chart handle horizontal drags inside a scrolling parent.
        lineChartView.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);
    }

    // Displays the line chart
    public void displayLineChart(ChartDataHelper chartData, LineChartView view) {

        // The list starts empty, and addLinesToChart returns the list to use from then on, so its
        // result replaces the local variable.
        List<Line> whoChartLines = new ArrayList<>();

        // Populate line chart data.
        whoChartLines = SollaNiaChartUtilities.addLinesToChart(chartData, whoChartLines, resources);

        // Wraps the lines into chart data
        LineChartData finalData = new LineChartData(whoChartLines);

        // Get Min and Max values from datalines
        MinAndMaxValues minMaxValues = SollaNiaChartUtilities.extractMinAndMaxFromChartLines(whoChartLines);

        // Adds the WHO axes to the chart data
        finalData = (LineChartData) SollaNiaChartUtilities.generateXAxisWhoLabels(finalData, chartData.getWhoChartDaysToDisplay() / 7, resources);
        // The X labels on the line above receive the number of display days divided by 7 using
        // integer division, so 90 days passes 12. The Y axis is built from the same min and max
        // that later bound the viewport.
        finalData = (LineChartData) SollaNiaChartUtilities.generateWhoYAxis(finalData, chartData, minMaxValues);

        // The data goes in first: setting it fits both viewports to the data, which would undo
        // the Y bounds set below.
        view.setLineChartData(finalData);

        // Set the Y Axis Min and Max values
        Viewport viewport = new Viewport(view.getMaximumViewport());
        // The extracted min and max are passed through getMinimalYValue and getMaximalYValue, and
        // the result becomes the viewport's bottom and top. The X extent is kept from the
        // data-fitted maximum viewport, which is copied.
        viewport.bottom = SollaNiaChartUtilities.getMinimalYValue(minMaxValues.getMinValue());
        viewport.top = SollaNiaChartUtilities.getMaximalYValue(minMaxValues.getMaxValue());
        view.setMaximumViewport(viewport);
        // Both the maximum and the current viewport get the same bounds, so the chart first
        // appears showing the full fitted range.
        view.setCurrentViewport(viewport);

        view.resetViewports();
    }

    @Override
    protected ChartDataHelper makeChartDataHelper(String chartString, int chartRange) {
        // Titles are tried in order against localized strings. The first three comparisons call
        // equals on chartString, so it must not be null.
        ChartDataHelper chartData;

        // ================ MEASUREMENT CHARTS ================
        if (chartString.equals(resources.getString(R.string.chart_title_weight))) {
            chartData = this.getMainActivity().getChartHelperFactory().getChartDataWeight(chartRange);
        } else if (chartString.equals(resources.getString(R.string.chart_title_height))) {
            chartData = this.getMainActivity().getChartHelperFactory().getChartDataHeight(chartRange);
        } else if (chartString.equals(resources.getString(R.string.chart_title_head_circumference))) {
            chartData = this.getMainActivity().getChartHelperFactory().getChartDataHead(chartRange);
        } else if (resources.getString(R.string.chart_title_body_mass_index).equals(chartString)) {
            // BMI is the only chart that also needs this fragment's context, in addition to the
            // range.
            chartData = this.getMainActivity().getChartHelperFactory().getChartDataBmi(chartRange, this.context);
            // ================ ERROR ================
        } else {
            LoggingUtilities.LogError("banana", String.format("No chart could be selected - there's an issue in displayChartBasedOnString(string).  The value of the string is '%s'", chartString));
            // Unknown titles are logged with their value and yield null.
            chartData = null;
        }

        return chartData;
    }

    @Override
    protected void displayChart(ChartDataHelper chartData) {
        // The fragment's own bound view is always used as the target.
        displayLineChart(chartData, lineChartView);
    }

    @Override
    protected ReportType getReportType() {
        return ReportType.MEASURE;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_report_measures;
    }

}
