/*
 * Provides the shared behaviour of a report tab: a chart picker, a time-range picker, and a chart
 * or a "no data" card. onActivityCreated restores the chosen chart and range from shared
 * preferences and takes the value resolver from the parent fragment. onResume and both pickers
 * call asyncDisplayChartBasedOnString, which builds chart data on a worker thread and posts the
 * result back to the main thread. On the main thread, isDatasetContainingData decides whether the
 * chart or the card is shown. Subclasses supply the chart view, the report type, and how chart
 * data is built and drawn.
 */
package veltarex.sollania.activities.main.tabs.reports;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;

import veltarex.sollania.R;
import veltarex.sollania.activities.main.BaseFragment;
import veltarex.sollania.debugging.RunnableApple;
import veltarex.sollania.debugging.RunnablePotato;
import veltarex.sollania.sharedcomponents.charts.SollaNiaChartUtilities;
import veltarex.sollania.sharedcomponents.charts.ChartDataHelper;
import veltarex.sollania.sharedcomponents.charts.ChartType;
import veltarex.sollania.sharedcomponents.charts.ValuesXandY;
import veltarex.sollania.utilities.AgeUtilities;
import veltarex.sollania.utilities.LoggingUtilities;

/**
 * The parent fragment must be a ReportsFragment, because getReportsFragment casts
 * getParentFragment to that type.
 */
public abstract class BaseReportFragment extends BaseFragment {

    @BindView(R.id.fragment_reports_chart_type_selector_label)
    protected TextView chartTypeSelector;

    @BindView(R.id.fragment_reports_chart_time_range_selector_label)
    protected TextView chartDateRangeSelector;

    @BindView(R.id.fragment_reports_chart_picker_container)
    protected LinearLayout chartPickerContainer;

    @BindView(R.id.fragment_reports_chart_time_range_picker_container)
    protected LinearLayout timeRangePickerContainer;

    @BindView(R.id.fragment_reports_no_data_card)
    protected CardView noDataCard;

    /**
     * These fields are valid only after onActivityCreated. The two labels are localized strings
     * that also serve as stored preference values.
     */
    protected ReportsValueResolver valueResolver;
    protected String selectedTimeRange;
    protected String lastViewedChart;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        lastViewedChart = getLastViewedChart();
        // When no range is stored for this report type, the stored-range lookup receives the
        // age-based default from getDefaultChartAgeRange.
        selectedTimeRange = getSharedPreferencesUtilities().getLastViewedChartTimeRange(getReportType(), getDefaultChartAgeRange());
        // The value resolver has to be set here, before onChartPickerClick can use it to list the
        // charts.
        valueResolver = getReportsFragment().getValueResolver();
        chartTypeSelector.setText(lastViewedChart);
        chartDateRangeSelector.setText(selectedTimeRange);
    }

    protected abstract String getDefaultChartName();
    protected abstract ReportType getReportType();
    protected abstract View getChart();
    protected abstract ChartDataHelper makeChartDataHelper(final String chartToDisplay, final int chartDataRange);
    protected abstract void displayChart(ChartDataHelper chartDataHelper);

    public ReportsValueResolver getValueResolver() {
        return getReportsFragment().getValueResolver();
    }

    private ReportsFragment getReportsFragment() {
        return ((ReportsFragment) getParentFragment());
    }

    /**
     * Returns at once, doing nothing, if the fragment has no MainActivity. Otherwise the data is
     * built on the activity's multi-thread executor and drawn later on the main thread.
     */
    protected void asyncDisplayChartBasedOnString(final String chartToDisplay, final int chartDataRangeInDays) {

        if (getMainActivity() == null) {
            return;
        }

        getMainActivity().getMultipleThreadExecutorService().execute(new RunnablePotato() {
            @Override
            public void run() {
                // makeChartDataHelper runs on the executor thread, so subclass implementations
                // must not touch views there.
                final ChartDataHelper chartDataHelper = makeChartDataHelper(chartToDisplay, chartDataRangeInDays);

                if (chartDataHelper == null) {
                    LoggingUtilities.LogError("No data to show!  chartDataHelper is null! :(");
                    // showNoDataCardAndHideChart posts to the main thread itself, which lets this
                    // worker thread call it.
                    showNoDataCardAndHideChart();
                    return;
                }

                try {
                    // If getMainActivity() has become null by this point, the call throws. The
                    // catch below only logs the exception, so nothing reaches the worker thread.
                    getMainActivity().getMainThreadHandler().post(new RunnableApple() {
                        @Override
                        public void run() {
                            // Like the start of this method: nothing is drawn once the report was
                            // replaced (another tab chosen) while its data was being built.
                            if (getMainActivity() != null) {
                                displayChartOrNoDataCard(chartDataHelper);
                            }
                        }
                    });
                } catch (Exception ex) {
                    LoggingUtilities.DiscreteErrorLog(ex);
                }

            }
        });
    }

    /**
     * Runs on the main thread. The chart is made visible before displayChart fills it.
     */
    private void displayChartOrNoDataCard(final ChartDataHelper chartDataHelper) {
        if (isDatasetContainingData(chartDataHelper)) {
            showChartAndHideNoDataChart();
            displayChart(chartDataHelper);
        } else {
            showNoDataCardAndHideChart();
        }
    }


    /**
     * Returns without effect when detached. Otherwise it posts to the main thread, so callers on
     * any thread can use it. Setting the chart to GONE frees its layout space for the card.
     */
    protected void showNoDataCardAndHideChart() {
        if (getMainActivity() == null) {
            return;
        }
        getMainActivity().getMainThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                showNoDataCard();
                getChart().setVisibility(View.GONE);
            }
        });
    }

    protected void showNoDataCard() {
        noDataCard.setVisibility(View.VISIBLE);
    }

    protected void hideNoDataCard() {
        noDataCard.setVisibility(View.GONE);
    }

    protected void showChartAndHideNoDataChart() {
        hideNoDataCard();
        getChart().setVisibility(View.VISIBLE);
    }

    /**
     * WHO and timeline charts always count as having data. Every other type first needs a
     * non-empty data set.
     */
    public boolean isDatasetContainingData(ChartDataHelper dataHelper) {
        if (ChartType.WHO_CHART.equals(dataHelper.getChartType()) || ChartType.TIMELINE.equals(dataHelper.getChartType())) {
            return true;
        }
        if (dataHelper.getDataSet() == null || dataHelper.getDataSet().size() == 0) {
            return false;
        }
        // A column chart counts as having data only if some y value is non-zero. For example, y
        // values [0, 0, 3] give true and [0, 0] give false.
        if (dataHelper.getChartType().equals(ChartType.VERTICAL_COLUMN_CHART)) {
            for(ValuesXandY dataPoint : dataHelper.getDataSet()) {
                if (dataPoint.getyValue() != 0) {
                    return true;
                }
            }
        }
        // Any chart type other than the three checked above ends here with a non-empty data set.
        return false;
    }

    public String getLastViewedChart() {
        return getBaseActivity().getSharedPreferencesUtilities().getLastViewedChart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws on every resume, using the stored chart and the range set in onActivityCreated
        // or the range picker. Nothing is drawn while no chart name is stored.
        if (getLastViewedChart() != null) {
            asyncDisplayChartBasedOnString(getLastViewedChart(), getChartDateRange(selectedTimeRange));
        }
    }

    protected int getChartDateRange(final String selectedTimeRange) {
        // Turns a localized range label into a day count, which is passed to makeChartDataHelper
        // as chartDataRange.
        return getApplication().getTranslatedStringUtilities().getTimeRangeAsDaysFromChartDateRangeLocalizedStrings(selectedTimeRange);
    }

    public int getDefaultChartAgeRange() {
        // The default range depends on the active baby from parentActivity.
        return AgeUtilities.getDefaultAgeRangeForCharts(parentActivity.getActiveBaby());
    }

    @OnClick(R.id.fragment_reports_chart_picker_container)
    void onChartSelected() {
        onChartPickerClick();
    }

    protected void onChartPickerClick() {
        // Lists the charts the resolver offers for this report type. Choosing one updates the
        // field, the label and the preferences, then redraws.
        new MaterialDialog.Builder(context)
                .items(valueResolver.getAvailableCharts(getReportType()))
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {

                        lastViewedChart = text.toString();

                        setChartTypeSelectorText(text);

                        // Two keys are written: the shared "LastViewedChart" key read by
                        // getLastViewedChart, and a key specific to this report type.
                        getSharedPreferencesUtilities().writePreferences("LastViewedChart", text.toString());
                        getSharedPreferencesUtilities().writePreferences(SollaNiaChartUtilities.resolveChartViewedByReportTypeKey(getReportType()), text.toString());
                        asyncDisplayChartBasedOnString(lastViewedChart, getChartDateRange(selectedTimeRange));
                    }
                }).show();
    }

    protected void setChartTypeSelectorText(final CharSequence text) {
        chartTypeSelector.setText(text.toString());
    }

    @OnClick(R.id.fragment_reports_chart_time_range_picker_container)
    protected void onChartDateRangeSelected() {
        onChartDateRangeClick();
    }

    private void onChartDateRangeClick() {
        new MaterialDialog.Builder(context)
                .items(getApplication().getTranslatedStringUtilities().getTranslatedChartDateRangeList(getReportType()))
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {

                        // The range is stored only under this report type's key. The redraw keeps
                        // the currently chosen chart.
                        selectedTimeRange = text.toString();

                        chartDateRangeSelector.setText(text.toString());
                        getSharedPreferencesUtilities().writePreferences(SollaNiaChartUtilities.resolveChartTimeRangeKey(getReportType()), text.toString());

                        asyncDisplayChartBasedOnString(lastViewedChart, getChartDateRange(selectedTimeRange));
                    }
                }).show();
    }

    public void setViewVisibilityForScreenshot() {
        // INVISIBLE hides both pickers but keeps their space, so the chart stays in place in the
        // screenshot. setViewVisibilityAfterScreenshot must be called afterwards to show them
        // again.
        timeRangePickerContainer.setVisibility(View.INVISIBLE);
        chartPickerContainer.setVisibility(View.INVISIBLE);
    }

    public void setViewVisibilityAfterScreenshot() {
        timeRangePickerContainer.setVisibility(View.VISIBLE);
        chartPickerContainer.setVisibility(View.VISIBLE);
    }
}
