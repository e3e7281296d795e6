/*
 * Shows one chart at a time of a baby's recorded events, grouped into four report types (feed,
 * sleep, diaper, measure) chosen from tab containers at the top. Three pieces of state drive it:
 * selectedReportType, lastViewedChart (a localized chart title) and selectedTimeRange (a localized
 * range label), each restored from and written back to shared preferences. Tab clicks, the chart
 * and range dialogs, onResume and event changes all call displayChartBasedOnString. That method
 * builds chart data on a background executor and posts prepareChartViewsAndDisplayProperChart to
 * the main thread, which shows the column chart, the line chart with its legend, or an empty-data
 * card. Sharing asks for storage permission, hides the controls, screenshots screenshotArea and
 * passes the file to ScreenshotUtilities.shareScreenshot; the activity result then starts
 * ChartShareService.
 */
package veltarex.sollania.Activities.Main.Tabs.ReportsTab;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;

import veltarex.sollania.AbstractClasses.BaseTabFragment;
import veltarex.sollania.CrashOrBug.IssueType;
import veltarex.sollania.DebuggingHelpers.RunnableApple;
import veltarex.sollania.DebuggingHelpers.RunnablePotato;
import veltarex.sollania.R;
import veltarex.sollania.SharedComponents.Charts.SollaNiaChartUtilities;
import veltarex.sollania.SharedComponents.Charts.ChartDataHelper;
import veltarex.sollania.SharedComponents.Charts.ChartType;
import veltarex.sollania.SharedComponents.Charts.MinAndMaxValues;
import veltarex.sollania.Tracking.ChartShareService;
import veltarex.sollania.Utilities.AgeUtilities;
import veltarex.sollania.Utilities.BugReportUtilities;
import veltarex.sollania.Utilities.FileUtilities;
import veltarex.sollania.Utilities.HardwareUtilities;
import veltarex.sollania.Utilities.LoggingUtilities;
import veltarex.sollania.Utilities.PermissionUtilities;
import veltarex.sollania.Utilities.PictureUtilities;
import veltarex.sollania.Utilities.ScreenshotUtilities;
import veltarex.sollania.Utilities.ViewUtilities;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.gesture.ContainerScrollType;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.LineChartView;

public class ReportsFragment extends BaseTabFragment {

    /**
     * Written on a background thread in onActivityCreated and read afterwards inside the Runnable
     * that it posts to the main thread. It holds the full picture's location, not the thumbnail's.
     */
    String activeBabyPictureUri;

    @Bind(R.id.fragment_reports_chart_type_selector_label)
    TextView chartTypeSelector;

    @Bind(R.id.fragment_reports_chart_time_range_selector_label)
    TextView chartDateRangeSelector;

    @Bind(R.id.fragment_reports_chart_column)
    ColumnChartView columnChartView;

    @Bind(R.id.fragment_reports_chart_line)
    LineChartView lineChartView;

    /**
     * Card shown in place of both charts when the chosen dataset has no data.
     */
    @Bind(R.id.fragment_reports_card)
    CardView card;

    /**
     * Legend card, made visible only while the WHO_CHART line chart is shown.
     */
    @Bind(R.id.fragment_reports_who_legend)
    CardView legendCard;

    /**
     * The view group that is captured into the shared screenshot file.
     */
    @Bind(R.id.fragment_reports_screenshot_area)
    ViewGroup screenshotArea;

    @Bind(R.id.fragment_reports_chart_picker_container)
    LinearLayout chartPickerContainer;

    @Bind(R.id.fragment_reports_chart_time_range_picker_container)
    LinearLayout timeRangePickerContainer;

    @Bind(R.id.fragment_reports_share_chart_fab)
    FloatingActionButton shareChartButton;

    /**
     * Header band that stays INVISIBLE in normal use. It is shown only while a screenshot is
     * taken, and it carries headerCaption and subHeaderCaption.
     */
    @Bind(R.id.fragment_reports_top_rectangle_container)
    LinearLayout rectangleContainerAtTop;

    @Bind(R.id.fragment_reports_container_feed)
    FrameLayout feedTabContainer;

    @Bind(R.id.fragment_reports_container_sleep)
    FrameLayout sleepTabContainer;

    @Bind(R.id.fragment_reports_sleeping_baby_face)
    ImageView sleepingBabyFace;

    @Bind(R.id.fragment_reports_container_diaper)
    FrameLayout diaperTabContainer;

    @Bind(R.id.fragment_reports_container_measure)
    FrameLayout measureTabContainer;

    @Bind(R.id.fragment_reports_screenshot_header)
    TextView headerCaption;

    @Bind(R.id.fragment_reports_screenshot_subheader)
    TextView subHeaderCaption;

    @Bind(R.id.fragment_reports_baby_picture)
    ImageView babyPictureView;

    /**
     * Decides which tab is dark, which titles the chart dialog lists and which preference keys
     * hold the per-type chart and range. resolveEventType never returns null, so this is set from
     * onActivityCreated on.
     */
    private ReportType selectedReportType;
    /**
     * Localized label shown in chartDateRangeSelector; getChartDateRange turns it into a day count
     * just before each redraw.
     */
    private String selectedTimeRange;
    /**
     * Localized chart title, matched by string equality against resource titles in
     * resolveEventType and displayChartBasedOnString. A stored title that equals no current
     * resource string therefore matches no chart.
     */
    private String lastViewedChart;
    /**
     * Path of the most recent screenshot, set in onShareChartClick and sent to ChartShareService
     * from onActivityResult. It keeps its earlier value when a capture returns null.
     */
    String uriOfLastScreenshot;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_reports;
    }

    /**
     * Creates the fragment with an empty arguments Bundle; this class never reads the arguments
     * back.
     */
    public static ReportsFragment newInstance() {
        ReportsFragment inputFragment = new ReportsFragment();

        Bundle args = new Bundle();
        inputFragment.setArguments(args);
        return inputFragment;
    }

    /**
     * Restores the saved state before the first redraw. The global last chart title decides the
     * report type, and that type picks the per-type time-range key, so these steps must keep this
     * order. The chart itself is not drawn here; onResume, which follows in the fragment
     * lifecycle, draws it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        lastViewedChart = getLastViewedChart();
        // A null or unrecognized title resolves to FEED, so the tab highlight and the range lookup
        // still have a type to work with.
        selectedReportType = resolveEventType(lastViewedChart);
        setThisTabAsHighlighted(selectedReportType);
        chartTypeSelector.setText(lastViewedChart);

        // getDefaultChartAgeRange is passed as the default for this type's stored range.
        selectedTimeRange = getSharedPreferencesUtilities().getLastViewedChartTimeRange(selectedReportType, getDefaultChartAgeRange());

        chartDateRangeSelector.setText(selectedTimeRange);
        // Both chart views get horizontal container scrolling up front, because either one may be
        // shown later by setThisChartAsOnlyVisible.
        columnChartView.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);
        lineChartView.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);

        // The database lookup and the file check run on the general executor. Only the view update
        // is posted to mainThreadHandler, since Android views must be changed on the main thread.
        getApplication().getGeneralMultipleThreadExecutor().execute(new RunnablePotato() {
            @Override
            public void run() {
                activeBabyPictureUri = parentActivity.getBabyPictureDao().getActiveBabyProfilePictureLocation();
                // Nothing is posted when no picture is stored or its file is gone, so
                // babyPictureView stays as the layout defines it.
                if(activeBabyPictureUri != null && FileUtilities.pictureExists(activeBabyPictureUri)){
                    mainThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {

                            //Add suffix -96dp to the file names
                            String thumbnailUri = PictureUtilities.addSuffixToFileNameWithPathIncluded("-96dp", activeBabyPictureUri, "thumbnails");

                            // Thumbnail creation runs here on the main thread. When the thumbnails
                            // have only just been made, the full picture's location is displayed
                            // instead of the new thumbnail.
                            if(!PictureUtilities.fileExists(thumbnailUri)){ //Resize the pictures if the thumbnails don't exist
                                PictureUtilities.makeBabyPictureThumbnails(activeBabyPictureUri, getApplication(), true);
                                updateBabyPictureDisplay(activeBabyPictureUri); //Set the baby picture as the ImageView'source
                            }
                            else{
                                updateBabyPictureDisplay(PictureUtilities.addSuffixToFileNameWithPathIncluded("-96dp", activeBabyPictureUri, "thumbnails")); //Set the baby picture as the ImageView'source
                            }
                        }
                    });
                 }
             }
      });

    }

    /**
     * Default range derived from the active baby's age, passed as the default to
     * getLastViewedChartTimeRange.
     */
    public int getDefaultChartAgeRange(){ return AgeUtilities.getDefaultAgeRangeForCharts(parentActivity.getActiveBaby());}

    /**
     * Strips the file prefix so a plain File path is used, then draws the picture as a round image
     * sized by reports_fragment_baby_picture_diameter. A null location or a missing file makes the
     * view INVISIBLE, which keeps its space in the layout.
     */
    public void updateBabyPictureDisplay(String pictureLocation){

        if(pictureLocation!=null && FileUtilities.pictureExists(pictureLocation)){
            ViewUtilities.assignRoundPictureWithDimens(new File(FileUtilities.removeFilePrefixFromFileUri(pictureLocation)), context, babyPictureView,R.dimen.reports_fragment_baby_picture_diameter);
        }
        else
            babyPictureView.setVisibility(View.INVISIBLE); //Set the picture as invisible if there isn't one
    }

    /**
     * Redraws the stored chart with the current range each time the fragment resumes. It is
     * skipped when no title has been stored yet, because displayChartBasedOnString calls equals on
     * the name.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (getLastViewedChart() != null)
            displayChartBasedOnString(getLastViewedChart(), getChartDateRange(selectedTimeRange));
    }

    /**
     * Runs on the main thread, posted from displayChartBasedOnString. With data, it shows only the
     * view matching the helper's ChartType and hides the empty card; a column chart hides the
     * legend, and a WHO_CHART line chart shows it. Without data, both charts go GONE, the card
     * appears and the legend is hidden. Any other ChartType leaves the chart views and legend
     * unchanged but still hides the card.
     */
    private void prepareChartViewsAndDisplayProperChart(ChartDataHelper chartDataHelper){

        if(SollaNiaChartUtilities.isDatasetContainingData(chartDataHelper)) {
            setThisChartAsOnlyVisible(chartDataHelper.getChartType());
            card.setVisibility(View.GONE);

            switch (chartDataHelper.getChartType()) {
                case VERTICAL_COLUMN_CHART:
                    SollaNiaChartUtilities.displayColumnChartView(chartDataHelper, columnChartView);
                    legendCard.setVisibility(View.GONE);
                    break;
                case WHO_CHART:
                    displayLineChart(chartDataHelper, lineChartView);
                    setLegendCardVisible();
                default:
                    break;
            }
        }
        else{ //Give a message to the user saying that they should add some events for this baby so that a chart is displayed
            setAllChartsAsInvisible();
            card.setVisibility(View.VISIBLE);
            legendCard.setVisibility(View.GONE);
        }

    }

    private void setLegendCardVisible() { legendCard.setVisibility(View.VISIBLE); }

    /**
     * Lines are built first because min and max are read from them, and the Y axis is generated
     * from those values. The X-axis labels receive getWhoChartDaysToDisplay() / 7 using integer
     * division, so 364 days gives 52 and 20 days gives 2. The data must be set on the view before
     * the viewport below is built, because that viewport starts from the maximum one fitted to the
     * data.
     */
    public void displayLineChart(ChartDataHelper chartDataHelper, LineChartView lineChartView){

        //Call the Chart-Utilities method and display the chart
        List<Line> lines = new ArrayList<Line>();
        // The list returned by addLinesToChart replaces the empty list passed in, and only the
        // returned list is used from here on.
        lines = SollaNiaChartUtilities.addLinesToChart(chartDataHelper, lines, resources);
        LineChartData chartData = new LineChartData(lines);

        //Extract min and max values
        MinAndMaxValues minAndMaxValues = SollaNiaChartUtilities.extractMinAndMaxFromChartLines(lines);

        //Add the X-axis Data
        chartData = (LineChartData) SollaNiaChartUtilities.generateXAxisWhoLabels(chartData, chartDataHelper.getWhoChartDaysToDisplay() / 7, resources);
        //Add the Y-axis Data
        chartData = (LineChartData) SollaNiaChartUtilities.generateWhoYAxis(chartData, chartDataHelper, minAndMaxValues);

        // And set it to the chart. This fits both viewports to the data, so it comes before the
        // Y bounds below.
        lineChartView.setLineChartData(chartData);

        // Starts from the fitted maximum viewport, keeping its horizontal extent, and replaces
        // only bottom and top with the values from getMinimalYValue and getMaximalYValue.
        final Viewport v = new Viewport(lineChartView.getMaximumViewport());
        v.bottom = SollaNiaChartUtilities.getMinimalYValue(minAndMaxValues.getMinValue());
        v.top = SollaNiaChartUtilities.getMaximalYValue(minAndMaxValues.getMaxValue());

        // Giving both the maximum and the current viewport the same bounds shows the whole
        // adjusted range with no zoom applied.
        lineChartView.setMaximumViewport(v);
        lineChartView.setCurrentViewport(v);
        lineChartView.resetViewports();
    }

    /**
     * Reads the global last chart title from shared preferences. onResume and
     * onBabyEventModification treat null as meaning there is no chart to draw.
     */
    public String getLastViewedChart() {
        return getSharedPreferencesUtilities().getLastViewedChart();
    }

    /**
     * Called when baby events change. It redraws the current chart with the current range, and
     * does nothing when no title is stored.
     */
    @Override
    protected void onBabyEventModification(Context context, Intent intent) {
        if (getLastViewedChart() != null)
            displayChartBasedOnString(getLastViewedChart(), getChartDateRange(selectedTimeRange));
    }

    /**
     * Offers the titles for the current report type. The chosen text becomes lastViewedChart and
     * is written twice: under the global key and under the per-type key from
     * resolveChartViewedByReportTypeKey. It is then drawn with the range already selected.
     */
    @OnClick(R.id.fragment_reports_chart_picker_container)
    void onChartSelected() {
        new MaterialDialog.Builder(context)
                .items(getAvailableCharts(selectedReportType))
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        //Set the last viewed chart
                        lastViewedChart = text.toString();
                        chartTypeSelector.setText(text.toString());
                        getSharedPreferencesUtilities().writePreferences("LastViewedChart", text.toString());
                        getSharedPreferencesUtilities().writePreferences(SollaNiaChartUtilities.resolveChartViewedByReportTypeKey(selectedReportType), text.toString());
                        displayChartBasedOnString(lastViewedChart, getChartDateRange(selectedTimeRange));
                    }
                })
                .show();
    }

    /**
     * List order here is the order shown in the dialog. Each entry must equal a title tested in
     * displayChartBasedOnString, because the chosen text is matched back by string. An unexpected
     * type logs an error and returns an empty list.
     */
    private ArrayList<String> getAvailableCharts(ReportType eventType){

        ArrayList<String> chartNameList = new ArrayList<>();

        switch (eventType){
            case FEED:
                chartNameList.add(resources.getString(R.string.chart_title_feedings_per_day));
                chartNameList.add(resources.getString(R.string.chart_title_total_feeding_duration_per_day));
                chartNameList.add(resources.getString(R.string.chart_title_average_feeding_duration));
                chartNameList.add(resources.getString(R.string.chart_title_feeding_durations));
                chartNameList.add(resources.getString(R.string.chart_title_milk_quantity_per_day));
                chartNameList.add(resources.getString(R.string.chart_title_pumped_quantity_per_day));
                chartNameList.add(resources.getString(R.string.chart_title_pumpings_per_day));
                chartNameList.add(resources.getString(R.string.chart_title_pumped_quantity_per_pumping));
                chartNameList.add(resources.getString(R.string.chart_title_time_between_feeds));
                break;
            case SLEEP:
                chartNameList.add(resources.getString(R.string.chart_title_sleep_durations));
                chartNameList.add(resources.getString(R.string.chart_title_sleeps_per_day));
                chartNameList.add(resources.getString(R.string.chart_title_sleep_hours_per_day));
                chartNameList.add(resources.getString(R.string.chart_title_sleep_awake_periods));
                break;
            case DIAPER:
                chartNameList.add(resources.getString(R.string.chart_title_diapers_per_day));
                chartNameList.add(resources.getString(R.string.chart_title_pees_per_day));
                chartNameList.add(resources.getString(R.string.chart_title_poos_per_day));
                break;
            case MEASURE:
                chartNameList.add(resources.getString(R.string.chart_title_weight));
                chartNameList.add(resources.getString(R.string.chart_title_height));
                chartNameList.add(resources.getString(R.string.chart_title_head_circumference));
                chartNameList.add(resources.getString(R.string.chart_title_body_mass_index));
                break;
            default:
                LoggingUtilities.LogError(getClass().getSimpleName(), "\n \n \n \n \n Unexpected chart type!  Please fix this \n \n \n \n \n \n \n \n");
                break;
        }

        return chartNameList;
    }

    /**
     * Maps a chart title back to its report type by comparing it with the localized titles.
     * Because equals is called on the resource string, a null title is allowed; like any unmatched
     * title, it logs an error and falls back to FEED.
     */
    private ReportType resolveEventType(String selectedChart){

        ReportType selectedEventType;

        if(resources.getString(R.string.chart_title_feedings_per_day).equals(selectedChart) ||
            resources.getString(R.string.chart_title_feedings_per_day).equals(selectedChart) ||
            resources.getString(R.string.chart_title_average_feeding_duration).equals(selectedChart) ||
            resources.getString(R.string.chart_title_feeding_durations).equals(selectedChart) ||
            resources.getString(R.string.chart_title_milk_quantity_per_day).equals(selectedChart) ||
            resources.getString(R.string.chart_title_milk_quantity_per_day).equals(selectedChart) ||
            resources.getString(R.string.chart_title_pumpings_per_day).equals(selectedChart) ||
            resources.getString(R.string.chart_title_pumped_quantity_per_pumping).equals(selectedChart) ||
            resources.getString(R.string.chart_title_time_between_feeds).equals(selectedChart))
        {
            selectedEventType = ReportType.FEED;
        }
        else if(resources.getString(R.string.chart_title_sleep_durations).equals(selectedChart) ||
                resources.getString(R.string.chart_title_sleeps_per_day).equals(selectedChart) ||
                resources.getString(R.string.chart_title_sleep_hours_per_day).equals(selectedChart) ||
                resources.getString(R.string.chart_title_sleep_awake_periods).equals(selectedChart))
        {
            selectedEventType = ReportType.SLEEP;
        }
        else if(resources.getString(R.string.chart_title_diapers_per_day).equals(selectedChart) ||
                resources.getString(R.string.chart_title_pees_per_day).equals(selectedChart) ||
                resources.getString(R.string.chart_title_poos_per_day).equals(selectedChart)){
            selectedEventType = ReportType.DIAPER;
        }
        else if(resources.getString(R.string.chart_title_weight).equals(selectedChart) ||
                resources.getString(R.string.chart_title_height).equals(selectedChart) ||
                resources.getString(R.string.chart_title_head_circumference).equals(selectedChart) ||
                resources.getString(R.string.chart_title_body_mass_index).equals(selectedChart)){
            selectedEventType = ReportType.MEASURE;
        }
        else{ //Not expected
            LoggingUtilities.LogError(getClass().getSimpleName(), "\n \n \n \n Something wrong happened in resolveEventType");
            selectedEventType = ReportType.FEED;
        }

        return selectedEventType;
    }

    /**
     * Lists the translated ranges for the current report type. The chosen label is stored under
     * that type's time-range key, converted to days by getChartDateRange and used to redraw
     * lastViewedChart.
     */
    @OnClick(R.id.fragment_reports_chart_time_range_picker_container)
    void onChartDateRangeSelected() {

        new MaterialDialog.Builder(context)
                .items(getApplication().getTranslatedStringUtilities().getTranslatedChartDateRangeList(selectedReportType))
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        selectedTimeRange = text.toString();
                        chartDateRangeSelector.setText(text.toString());

                        getSharedPreferencesUtilities().writePreferences(SollaNiaChartUtilities.resolveChartTimeRangeKey(selectedReportType), text.toString());

                        displayChartBasedOnString(lastViewedChart, getChartDateRange(selectedTimeRange));
                    }
                })
                .show();
    }

    /**
     * Handles the answer to the permission request made by onShareChartClick with code 243. When
     * every permission is granted, the share is retried; otherwise a Snackbar explains that
     * sharing needs storage access. Other codes are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 243:
                //If request is cancelled, the result array is empty.
                boolean isEachRequestGranted = PermissionUtilities.isEachRequestGranted(grantResults, grantResults.length);
                if (isEachRequestGranted) {
                    // The retry calls onShareChartClick again, which checks the permission once
                    // more before taking the screenshot.
                    onShareChartClick();
                } else {
                    //Tell the user that they cannot share the chart unless they agree to allow use of the external storage
                    String deniedSdcardPermission = getString(R.string.permission_denied_write_external_storage);
                    Snackbar.make(fragmentRootView, deniedSdcardPermission, Snackbar.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Without storage permission, it asks only for the permissions not yet granted and returns,
     * and the share resumes from onRequestPermissionsResult. Otherwise it switches the views to
     * screenshot mode, captures screenshotArea, shares the file and tracks the event.
     */
    @OnClick(R.id.fragment_reports_share_chart_fab)
    void onShareChartClick() {
        if(!PermissionUtilities.sdCardPermissionGranted(parentActivity))
            requestPermissions(PermissionUtilities.getUnsatisfiedPermissions(context, "android.permission.WRITE_EXTERNAL_STORAGE"), 243);
        else{
            //Make adjustments to visibility settings just before taking the screenshot
            setViewVisibilityForScreenshot();
            // The capture happens while the controls are hidden and the header is shown, so the
            // image holds the baby's name and chart title without the pickers or the button.
            File screenshot = ScreenshotUtilities.takeScreenshot(screenshotArea, getApplication());
            // An exception from sharing or tracking is saved as a bug report and shown as a
            // generic error, and a null screenshot skips sharing without a message. Visibility is
            // restored after the try, so the restore also runs when sharing throws.
            try {
                if(screenshot != null)
                {
                    // Kept so that onActivityResult can pass this same file to ChartShareService
                    // once sharing returns.
                    uriOfLastScreenshot = screenshot.toString();
                    // Initiating the chart sharing activity
                        ScreenshotUtilities.shareScreenshot(getBaseActivity(), this, screenshot);
                    // Track that the user shared the chart

                    parentActivity.trackEvent("Social", "Chart shared");
                }
            }
            catch (final Exception e) {
                BugReportUtilities.saveBugAndSendIt(getApplication(), e, IssueType.Bug);
                Snackbar.make(fragmentRootView, getString(R.string.oops_something_went_wrong), Snackbar.LENGTH_LONG).show();
            }
            //After the screenshot is taken, restore the visibility settings to the normal state
            setViewVisibilityForNormalState();
        }
    }

    /**
     * For request code 130, starts ChartShareService with the last screenshot path and records
     * under "UserSharedReportChart" that a chart was shared. Nothing happens while parentActivity
     * is null, or for any other request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 130:
                if (parentActivity != null) {
                    //Instruct the ChartShareService to post the event related to the image sharing
                    parentActivity.startService(ChartShareService.makeIntent(parentActivity, uriOfLastScreenshot));

                    //Save that a chart screenshot was shared by the user
                    getSharedPreferencesUtilities().writePreferences("UserSharedReportChart", true);
                }
        }
    }

    /**
     * Reverses setViewVisibilityForScreenshot: the three controls go back to VISIBLE and the
     * header band back to INVISIBLE.
     */
    private void setViewVisibilityForNormalState(){
        shareChartButton.setVisibility(View.VISIBLE);
        chartPickerContainer.setVisibility(View.VISIBLE);
        timeRangePickerContainer.setVisibility(View.VISIBLE);
        rectangleContainerAtTop.setVisibility(View.INVISIBLE);
    }

    /**
     * INVISIBLE is used rather than GONE so each control keeps its space, and the captured layout
     * matches the one on screen.
     */
    private void setViewVisibilityForScreenshot(){

        shareChartButton.setVisibility(View.INVISIBLE);
        chartPickerContainer.setVisibility(View.INVISIBLE);
        timeRangePickerContainer.setVisibility(View.INVISIBLE);
        rectangleContainerAtTop.setVisibility(View.VISIBLE);

        //Add the baby's name to the screen capture's header - the name of the last viewed chart to the sub-header
        headerCaption.setText(parentActivity.getActiveBabyName());
        subHeaderCaption.setText(lastViewedChart);

        // Asks both captions to redraw with their new text ahead of the capture.
        headerCaption.invalidate();
        subHeaderCaption.invalidate();

        //Only do the following for Android OS prior to APIv21
        if(!HardwareUtilities.isLollipopOrAbove())
        {
            // Before Lollipop, the floating button is also hidden through hide(), on top of being
            // set INVISIBLE.
            shareChartButton.hide();
            shareChartButton.invalidate();
        }
    }

    /**
     * Runs off the main thread. The chart name selects one ChartHelperFactory query: duration
     * charts get minutes or hours, volume charts get the preferred volume unit and BMI gets
     * context. The name must be non-null because equals is called on it. The result is posted to
     * the main thread, where the views can be changed.
     */
    private void displayChartBasedOnString(final String chartName, final int chartTimeRange){

        getMainActivity().getMultipleThreadExecutorService().execute(new RunnablePotato() {
            @Override
            public void run() {

                ChartDataHelper chartDataHelper;

                // Titles are tested in the same order that getAvailableCharts lists them.
                if (chartName.equals(resources.getString(R.string.chart_title_feedings_per_day))) {
                    chartDataHelper = getMainActivity().getChartHelperFactory().getChartDataFeedingCountPerDay(chartTimeRange);
                } else if (chartName.equals(resources.getString(R.string.chart_title_total_feeding_duration_per_day))) {
                    chartDataHelper = getMainActivity().getChartHelperFactory().getChartTotalDurationFeedings(chartTimeRange, resources.getString(R.string.chart_minutes));
                } else if (chartName.equals(resources.getString(R.string.chart_title_average_feeding_duration))) {
                    chartDataHelper = getMainActivity().getChartHelperFactory().getChartDataAverageMinuteFeedingDurationPerDay(chartTimeRange, resources.getString(R.string.chart_minutes));
                } else if (chartName.equals(resources.getString(R.string.chart_title_feeding_durations))) {
                    chartDataHelper = getMainActivity().getChartHelperFactory().getChartDataFeedingDurations(chartTimeRange, resources.getString(R.string.chart_minutes));
                } else if (chartName.equals(resources.getString(R.string.chart_title_milk_quantity_per_day))) {
                    chartDataHelper = getMainActivity().getChartHelperFactory().getChartDataMilkQuantityPerDay(
                            chartTimeRange,
                            getSharedPreferencesUtilities().getPreferredTranslatedVolumeMetric(),
                            getApplication());
                } else if (chartName.equals(resources.getString(R.string.chart_title_pumped_quantity_per_day))) {
                    chartDataHelper = getMainActivity().getChartHelperFactory().getChartDataPumpedMilkQuantityPerDay(
                            chartTimeRange,
                            getSharedPreferencesUtilities().getPreferredTranslatedVolumeMetric(),
                            getApplication());
                } else if (chartName.equals(resources.getString(R.string.chart_title_pumpings_per_day))) {
                    chartDataHelper = getMainActivity().getChartHelperFactory().getChartDataPumpingsPerDay(chartTimeRange);
                } else if (chartName.equals(resources.getString(R.string.chart_title_pumped_quantity_per_pumping))) {
                    chartDataHelper = getMainActivity().getChartHelperFactory().getChartDataPumpedQuantityPerPumping(chartTimeRange, getSharedPreferencesUtilities().getPreferredTranslatedVolumeMetric());
                } else if (chartName.equals(resources.getString(R.string.chart_title_time_between_feeds))) {
                    chartDataHelper = getMainActivity().getChartHelperFactory().getChartTimeBetweenFeeds(chartTimeRange, resources.getString(R.string.chart_minutes));
                } else if (chartName.equals(resources.getString(R.string.chart_title_sleep_durations))) {
                    chartDataHelper = getMainActivity().getChartHelperFactory().getChartDataSleepDurations(chartTimeRange, resources.getString(R.string.chart_hours));
                } else if (chartName.equals(resources.getString(R.string.chart_title_sleeps_per_day))) {
                    chartDataHelper = getMainActivity().getChartHelperFactory().getChartDataSleepCountPerDay(chartTimeRange);
                } else if (chartName.equals(resources.getString(R.string.chart_title_sleep_hours_per_day))) {
                    chartDataHelper = getMainActivity().getChartHelperFactory().getChartDataSleepHoursPerDay(chartTimeRange, resources.getString(R.string.chart_hours));
                } else if (chartName.equals(resources.getString(R.string.chart_title_sleep_awake_periods))) {
                    chartDataHelper = getMainActivity().getChartHelperFactory().getAwakePeriods(chartTimeRange, resources.getString(R.string.chart_hours));
                } else if (chartName.equals(resources.getString(R.string.chart_title_diapers_per_day))) {
                    chartDataHelper = getMainActivity().getChartHelperFactory().getChartDataDiapersPerDay(chartTimeRange);
                } else if (chartName.equals(resources.getString(R.string.chart_title_pees_per_day))) {
                    chartDataHelper = getMainActivity().getChartHelperFactory().getChartDataPeesPerDay(chartTimeRange);
                } else if (chartName.equals(resources.getString(R.string.chart_title_poos_per_day))) {
                    chartDataHelper = getMainActivity().getChartHelperFactory().getChartDataPoosPerDay(chartTimeRange);
                } else if (chartName.equals(resources.getString(R.string.chart_title_weight))) {
                    chartDataHelper = getMainActivity().getChartHelperFactory().getChartDataWeight(chartTimeRange);
                } else if (chartName.equals(resources.getString(R.string.chart_title_height))) {
                    chartDataHelper = getMainActivity().getChartHelperFactory().getChartDataHeight(chartTimeRange);
                } else if (chartName.equals(resources.getString(R.string.chart_title_head_circumference))) {
                    chartDataHelper = getMainActivity().getChartHelperFactory().getChartDataHead(chartTimeRange);
                } else if (chartName.equals(resources.getString(R.string.chart_title_body_mass_index))) {
                    chartDataHelper = getMainActivity().getChartHelperFactory().getChartDataBmi(chartTimeRange, context);
                } else {
                    // Returning here leaves every chart view, the card and the legend unchanged.
                    LoggingUtilities.LogError("banana", "No chart could be selected - there's an issue in displayChartBasedOnString(string)");
                    return;
                }

                // A final local that the anonymous RunnableApple captures.
                final ChartDataHelper finalChartDataHelper = chartDataHelper;

                // Errors raised while posting are logged quietly instead of propagating out of the
                // worker.
                try {
                    getMainActivity().getMainThreadHandler().post(new RunnableApple() {
                        @Override
                        public void run() {
                            prepareChartViewsAndDisplayProperChart(finalChartDataHelper);
                        }
                    });
                } catch (Exception e) {
                    LoggingUtilities.DiscreteErrorLog(e);
                }
            }
        });
    }

    /**
     * Turns the localized range label into the number of days passed to the chart helpers.
     */
    private int getChartDateRange(String selectedTimeRange){
        return getApplication().getTranslatedStringUtilities().getTimeRangeAsDaysFromChartDateRangeLocalizedStrings(selectedTimeRange);
    }

    /**
     * Shows the view for the given chart type and sets the other to GONE, so only one chart takes
     * space. Any other type changes nothing.
     */
    private void setThisChartAsOnlyVisible(ChartType chartType) {

        switch (chartType) {
            case VERTICAL_COLUMN_CHART:
                columnChartView.setVisibility(View.VISIBLE);
                lineChartView.setVisibility(View.GONE);
                break;
            case WHO_CHART:
                lineChartView.setVisibility(View.VISIBLE);
                columnChartView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Used when the dataset is empty, leaving the space to the message card.
     */
    private void setAllChartsAsInvisible() {
        columnChartView.setVisibility(View.GONE);
        lineChartView.setVisibility(View.GONE);
    }

    /**
     * Single handler for the four tab containers, told apart by view id. After setting the type,
     * it restores that type's stored chart title and range, also writes the title to the global
     * key, and redraws.
     */
    @OnClick({R.id.fragment_reports_container_feed, R.id.fragment_reports_container_sleep, R.id.fragment_reports_container_diaper, R.id.fragment_reports_container_measure})
    void onFeedClick(View view) {

        // A view with any other id keeps the previous selectedReportType, but its chart is still
        // reloaded and redrawn.
        switch (view.getId()) {
            case R.id.fragment_reports_container_feed:
                resolveReportTabAppearance(ReportType.FEED);
                selectedReportType = ReportType.FEED;
                break;
            case R.id.fragment_reports_container_sleep:
                resolveReportTabAppearance(ReportType.SLEEP);
                selectedReportType = ReportType.SLEEP;
                break;
            case R.id.fragment_reports_container_diaper:
                resolveReportTabAppearance(ReportType.DIAPER);
                selectedReportType = ReportType.DIAPER;
                break;
            case R.id.fragment_reports_container_measure:
                resolveReportTabAppearance(ReportType.MEASURE);
                selectedReportType = ReportType.MEASURE;
                break;
            default:
                break;
        }

        //Populate the fragment's UI elements (in particular, selected binding parameters) with the SharedPreferences' values
        String retrievedLastViewedChart = getSharedPreferencesUtilities().getLastViewedChart(selectedReportType);
        String lastViewedChartTimeRange = getSharedPreferencesUtilities().getLastViewedChartTimeRange(selectedReportType, getDefaultChartAgeRange());

        lastViewedChart = retrievedLastViewedChart;
        chartTypeSelector.setText(retrievedLastViewedChart);
        chartDateRangeSelector.setText(lastViewedChartTimeRange);

        getSharedPreferencesUtilities().writePreferences("LastViewedChart", retrievedLastViewedChart); //We also need to set the LastViewedChart key in SharedPreferences so that it can be decoded when reconstructing the chart
        selectedTimeRange = getSharedPreferencesUtilities().getLastViewedChartTimeRange(selectedReportType, getDefaultChartAgeRange());
        chartDateRangeSelector.setText(selectedTimeRange);

        displayChartBasedOnString(retrievedLastViewedChart, getChartDateRange(selectedTimeRange));
    }



    /**
     * Every report type goes through the default branch, so this only forwards to
     * setThisTabAsHighlighted.
     */
    private void resolveReportTabAppearance(ReportType selectedReportType) {
        switch (selectedReportType){
            default:
                setThisTabAsHighlighted(selectedReportType);
        }
    }

    /**
     * Resets all four tabs to GreyLight first and then darkens the selected one, so exactly one
     * tab is dark. An unmatched type leaves all four light.
     */
    private void setThisTabAsHighlighted(ReportType selectedReportType) {
        feedTabContainer.setBackgroundColor(resources.getColor(R.color.GreyLight));
        sleepTabContainer.setBackgroundColor(resources.getColor(R.color.GreyLight));
        diaperTabContainer.setBackgroundColor(resources.getColor(R.color.GreyLight));
        measureTabContainer.setBackgroundColor(resources.getColor(R.color.GreyLight));

        switch (selectedReportType){
            case FEED:
                feedTabContainer.setBackgroundColor(resources.getColor(R.color.GreyDark));
                break;
            case SLEEP:
                sleepTabContainer.setBackgroundColor(resources.getColor(R.color.GreyDark));
                break;
            case DIAPER:
                diaperTabContainer.setBackgroundColor(resources.getColor(R.color.GreyDark));
                break;
            case MEASURE:
                measureTabContainer.setBackgroundColor(resources.getColor(R.color.GreyDark));
                break;
            default:
                break;
        }
    }

}
