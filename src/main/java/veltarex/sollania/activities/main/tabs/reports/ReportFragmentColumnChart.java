/*
 * Shared base for report tabs that draw a column chart. Subclasses supply only which data to
 * chart. This class draws whatever ChartDataHelper it is given into the bound column view through
 * SollaNiaChartUtilities, and turns on horizontal container scrolling once the activity is
 * created.
 */
package veltarex.sollania.activities.main.tabs.reports;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;

import veltarex.sollania.R;
import veltarex.sollania.sharedcomponents.charts.SollaNiaChartUtilities;
import veltarex.sollania.sharedcomponents.charts.ChartDataHelper;

import lecho.lib.hellocharts.gesture.ContainerScrollType;
import lecho.lib.hellocharts.view.ColumnChartView;

public abstract class ReportFragmentColumnChart extends BaseReportFragment {

    @BindView(R.id.fragment_reports_chart_column)
    ColumnChartView columnChartView;

    @Override
    protected void displayChart(ChartDataHelper chartData) {
        SollaNiaChartUtilities.displayColumnChartView(chartData, columnChartView);
    }

    @Override
    protected View getChart() {
        // The bound column view serves as the chart that the base class works with.
        return columnChartView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        columnChartView.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);
    }
}
