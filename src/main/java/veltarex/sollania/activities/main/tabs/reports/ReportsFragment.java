/*
 * Hosts the reports screen: a row of five tab containers above an area that holds one child report
 * fragment at a time. On creation it restores the last viewed chart from shared preferences,
 * resolves its report type, highlights that tab and inserts the matching child. Tab clicks repeat
 * that swap and store the tab's own last chart. The share button asks for storage permission if
 * needed, switches views into a screenshot layout, captures the area, opens a share prompt and
 * restores the views. childFragment, selectedReportType and lastViewedChart are shared by these
 * paths, and onActivityCreated must run before any of them because it creates the fragment manager
 * and value resolver.
 */
package veltarex.sollania.activities.main.tabs.reports;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import veltarex.sollania.R;
import veltarex.sollania.activities.main.tabs.reports.TimelineReport.TimelineReportFragment;
import veltarex.sollania.base.BaseTabFragment;
import veltarex.sollania.debugging.RunnablePotato;
import veltarex.sollania.permission.PhonePermissionManager;
import veltarex.sollania.utilities.AgeUtilities;
import veltarex.sollania.utilities.FileUtilities;
import veltarex.sollania.utilities.HardwareUtilities;
import veltarex.sollania.utilities.PermissionUtilities;
import veltarex.sollania.utilities.PictureUtilities;
import veltarex.sollania.utilities.ScreenshotUtilities;

import java.io.File;

public class ReportsFragment extends BaseTabFragment {

    // ================ Identifiers ================
    BaseReportFragment childFragment;
    /**
     * The type of the highlighted tab. It is used as the key for the stored last chart and time
     * range of that tab.
     */
    private ReportType selectedReportType;

    // Child fragments
    private FragmentManager fragmentManager;
    private ReportsValueResolver valueResolver;

    /**
     * Title of the chart being shown. It is set from the general preference on creation and from
     * the tab's own preference on a tab click, and it becomes the screenshot subheader.
     */
    protected String lastViewedChart;

    // ================ BUTTER KNIFE INITIALIZATIONS ================

    // Tabs Containers
    @BindView(R.id.fragment_reports_container_timeline)
    FrameLayout timelineContainer;
    @BindView(R.id.fragment_reports_container_feed)
    FrameLayout feedTabContainer;
    @BindView(R.id.fragment_reports_container_sleep)
    FrameLayout sleepTabContainer;
    @BindView(R.id.fragment_reports_container_diaper)
    FrameLayout diaperTabContainer;
    @BindView(R.id.fragment_reports_container_measure)
    FrameLayout measureTabContainer;

    @BindView(R.id.fragment_reports_screenshot_area)
    ViewGroup screenshotArea;

    // Chart area artifacts
    @BindView(R.id.fragment_reports_share_chart_fab)
    FloatingActionButton shareChartButton;

    @BindView(R.id.fragment_reports_top_area_with_screenshot_info_container)
    LinearLayout infoRectangleContainerAtTop;

    @BindView(R.id.fragment_reports_baby_picture)
    ImageView babyPictureView;

    @BindView(R.id.fragment_reports_sleeping_baby_face)
    ImageView sleepingBabyFace;

    @BindView(R.id.fragment_reports_screenshot_header)
    TextView headerCaption;

    @BindView(R.id.fragment_reports_screenshot_subheader)
    TextView subHeaderCaption;


    /**
     * Path string of the latest screenshot file. It is set only when a capture returned a file.
     */
    String uriOfLastScreenshot;
    /**
     * Written on a background thread and then read inside the runnable posted to the main thread.
     */
    String activeBabyPictureUri;


    // ================ OVERRIDES ================

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The child fragment manager is used so that the report child belongs to this fragment and
        // is replaced within its container.
        fragmentManager = getChildFragmentManager();

        valueResolver = new ReportsValueResolver(resources);

        lastViewedChart = getLastViewedChart();
        // The stored chart title decides the initial report type. That type then drives both the
        // tab highlight and the choice of child fragment.
        selectedReportType = valueResolver.resolveEventType(lastViewedChart, getString(R.string.timeline_header));
        resolveReportTabAppearance(selectedReportType);
        // replace, not add, so the screenshot area never holds more than one report child.
        fragmentManager.beginTransaction().replace(R.id.fragment_reports_screenshot_area, resolveNewChildFragment(selectedReportType)).commit();

        // The database lookup of the active baby's picture runs on the shared executor. Only the
        // thumbnail work and the display update are posted back to the main thread.
        getApplication().getGeneralMultipleThreadExecutor().execute(new RunnablePotato()
        {
            @Override
            public void run()
            {
                ReportsFragment.this.activeBabyPictureUri = parentActivity.getBabyPictureDao().getActiveBabyProfilePictureLocation();
                // Nothing is posted when no picture location is stored or when the file no longer
                // exists.
                if (activeBabyPictureUri != null && FileUtilities.pictureExists(activeBabyPictureUri))
                {
                    ReportsFragment.this.mainThreadHandler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // The thumbnail path is the picture path with a "-96dp" suffix under
                            // "thumbnails". If that file is missing, thumbnails are built first
                            // and the original picture path is displayed. Otherwise the existing
                            // thumbnail path is displayed.
                            if (!PictureUtilities.fileExists(PictureUtilities.addSuffixToFileNameWithPathIncluded("-96dp", ReportsFragment.this.activeBabyPictureUri, "thumbnails")))
                            {
                                PictureUtilities.makeBabyPictureThumbnails(ReportsFragment.this.activeBabyPictureUri, getApplication(), true);
                                ReportsFragment.this.updateBabyPictureDisplay(ReportsFragment.this.activeBabyPictureUri);
                            }
                            else
                            {
                                ReportsFragment.this.updateBabyPictureDisplay(
                                        PictureUtilities.addSuffixToFileNameWithPathIncluded("-96dp", ReportsFragment.this.activeBabyPictureUri, "thumbnails"));
                            }
                        }
                    });
                }
            }
        });

        // Make the button appear in front of the chart
        shareChartButton.bringToFront();
    }

    // Resolves the child fragment to inflate according to which report is currently selected
    protected BaseReportFragment resolveNewChildFragment(ReportType reportType) {

        // Each report type creates a new child fragment, which is stored in childFragment and also
        // returned. For example, FEED yields a new FeedReportFragment.
        switch (reportType) {
            case SLEEP:
                childFragment = new SleepReportFragment();
                break;
            case FEED:
                childFragment = new FeedReportFragment();
                break;
            case DIAPER:
                childFragment = new DiaperReportFragment();
                break;
            case TIMELINE:
                childFragment = new TimelineReportFragment();
                break;
            case MEASURE:
                childFragment = new MeasurementsFragment();
                break;
        }

        return childFragment;
    }

    public void updateBabyPictureDisplay(String babyPictureFileName) {
        if (babyPictureFileName != null && FileUtilities.pictureExists(babyPictureFileName)) {
            return;
        }
    }

    /**
     * The default age range comes from the active baby and is passed as the fallback when a tab's
     * stored time range is read.
     */
    public int getDefaultChartAgeRange() {
        return AgeUtilities.getDefaultAgeRangeForCharts(parentActivity.getActiveBaby());
    }

    /**
     * Fetches the last viewed chart from the shared preferences.
     *
     * @return the name of the last viewed chart by the user
     */
    public String getLastViewedChart() {
        return getSharedPreferencesUtilities().getLastViewedChart();
    }

    @Override
    protected void onBabyEventModification(Context context, Intent intent) {
        // Before any child exists the event is ignored. Otherwise the child redraws the last
        // viewed chart, using the stored range for the selected type converted to days.
        if (childFragment != null) {
            childFragment.asyncDisplayChartBasedOnString(
                    getLastViewedChart(),
                    getChartDateRange(
                            getSharedPreferencesUtilities().getLastViewedChartTimeRange(selectedReportType, getDefaultChartAgeRange())));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Brought to the front again on resume, so the share button stays above the chart.
        shareChartButton.bringToFront();
    }

    // Called when the user responds to the permission request prompt
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only the share button's storage permission request is handled here
        if (requestCode != 243) return;

        // Confirm permissions have been granted
        if (PermissionUtilities.isEachRequestGranted(grantResults, grantResults.length)) {

            // Call this method again now that the permissions are granted
            onShareChartClick();
        } else {
            // Permissions were denied
            PhonePermissionManager phonePermissionManager = new PhonePermissionManager();
            // After a denial, an explanatory message is shown and then a long snackbar about the
            // write permission. The share itself is not retried.
            phonePermissionManager.displayExplanatoryMessage(parentActivity, fragmentRootView);

            Snackbar.make(fragmentRootView, getString(R.string.permission_denied_write_external_storage), Snackbar.LENGTH_LONG).show();
        }
    }

    // ================ SCREENSHOTS ================

    @OnClick(R.id.fragment_reports_share_chart_fab)
    void onShareChartClick()
    {
        // Confirm permissions have been granted
        if (!PermissionUtilities.sdCardPermissionGranted(parentActivity)) // Write request will also include Read
        {
            // Only the parts of the write storage permission that are still missing are requested.
            // Request code 243 is the one that onRequestPermissionsResult accepts, and it calls
            // this method again once every result is granted.
            final String[] permissionsToRequest = PermissionUtilities.getUnsatisfiedPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            requestPermissions(
                    permissionsToRequest,
                    243);

            // Early exit - the method will be called again by onRequestPermissionsResult if the permissions are accepted
            return;
        }
        // The views must switch before the capture so that the image shows the header and
        // subheader but not the share button. They switch back after the try block, whether
        // sharing succeeded or threw.
        setViewVisibilityForScreenshot();

        // Take a picture of the current screen
        File screenshotFile = ScreenshotUtilities.takeScreenshot(screenshotArea, getApplication());

        // Only sharing and tracking are inside the try. Any exception there shows a generic error
        // snackbar and then falls through to the restore step.
        try
        {
            // Hold a reference to the URI
            if (screenshotFile != null)
            {
                // When the capture returns null, nothing is shared or tracked and no message
                // appears.
                uriOfLastScreenshot = screenshotFile.toString();

                // Prompt for share via a dialog on the screen
                ScreenshotUtilities.shareScreenshot(getBaseActivity(), this, screenshotFile);
                // The share event is tracked after the share prompt has been started.
                parentActivity.trackEvent("Social", "Chart shared");

            }
        }
        catch(Exception ex)
        {
            Snackbar.make(fragmentRootView, getString(R.string.oops_something_went_wrong), Snackbar.LENGTH_LONG).show();
        }

        setViewVisibilityForNormalState();
    }

    // Called when the user returns from the share prompt
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // The shared-chart flag is written only for request code 130, and only while the parent
        // activity is available.
        if (requestCode == 130 && parentActivity != null)
        {
            getSharedPreferencesUtilities().writePreferences("UserSharedReportChart", true);
        }
    }

    private void setViewVisibilityForNormalState() {
        // The child restores its own views first, and then this fragment shows the button and
        // hides the info rectangle.
        childFragment.setViewVisibilityAfterScreenshot();

        // Changes the share button back to normal
        shareChartButton.setVisibility(View.VISIBLE);

        // Hides the information rectangle
        infoRectangleContainerAtTop.setVisibility(View.INVISIBLE);
    }

    private void setViewVisibilityForScreenshot() {
        // The child switches its own views first. This fragment then hides the button and fills in
        // and shows the info rectangle.
        childFragment.setViewVisibilityForScreenshot();

        // Hides the share button
        shareChartButton.setVisibility(View.INVISIBLE);

        // Shows information rectangle
        infoRectangleContainerAtTop.setVisibility(View.VISIBLE);
        infoRectangleContainerAtTop.bringToFront();
        // The header shows the active baby's name and the subheader shows the chart title, so the
        // captured image names both.
        headerCaption.setText(parentActivity.getActiveBabyName());
        subHeaderCaption.setText(lastViewedChart);

        // Both captions are invalidated so that their new text is drawn before the screenshot is
        // taken.
        headerCaption.invalidate();
        subHeaderCaption.invalidate();

        // Below Lollipop the button is also hidden with its own hide call and redrawn, on top of
        // being made invisible.
        if (!HardwareUtilities.isLollipopOrAbove())
        {
            shareChartButton.hide();
            shareChartButton.invalidate();
        }
    }

    /**
     * Converts a localized time-range label into a number of days using the application's
     * translated string utilities.
     */
    private int getChartDateRange(String dateRange) {
        return getApplication().getTranslatedStringUtilities().getTimeRangeAsDaysFromChartDateRangeLocalizedStrings(dateRange);
    }

    /**
     * Creates the fragment with an empty arguments bundle, since it reads all of its state from
     * preferences.
     */
    public static ReportsFragment newInstance()
    {
        ReportsFragment fragment = new ReportsFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    // ================ TAB CONTAINER ================

    // Called when a tab container is clicked
    @OnClick({R.id.fragment_reports_container_timeline,
            R.id.fragment_reports_container_feed,
            R.id.fragment_reports_container_sleep,
            R.id.fragment_reports_container_diaper,
            R.id.fragment_reports_container_measure})
    void onIconClick(View selectedReportIcon) {
        // The five ids here match the @OnClick list, so each click highlights exactly one tab and
        // sets selectedReportType to match.
        switch (selectedReportIcon.getId()) {
            case R.id.fragment_reports_container_timeline:
                resolveReportTabAppearance(ReportType.TIMELINE);
                selectedReportType = ReportType.TIMELINE;
                break;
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
        }

        // The child is replaced even when the same tab is clicked again, which gives a fresh
        // instance of that report.
        fragmentManager.beginTransaction().replace(R.id.fragment_reports_screenshot_area, resolveNewChildFragment(selectedReportType)).commit();

        // The tab's own last chart becomes the current title and is then written back under the
        // "LastViewedChart" key.
        lastViewedChart = getSharedPreferencesUtilities().getLastViewedChart(selectedReportType);
        getSharedPreferencesUtilities().getLastViewedChartTimeRange(selectedReportType, getDefaultChartAgeRange());

        getSharedPreferencesUtilities().writePreferences("LastViewedChart", lastViewedChart);
    }

    // Highlights the background of the selected tab and resets the other tabs
    private void resolveReportTabAppearance(ReportType reportType) {
        setThisTabAsHighlighted(reportType);
    }

    private void setThisTabAsHighlighted(ReportType reportType) {
        // All five tabs are first reset to the light color, and then only the selected one is
        // darkened, so exactly one tab appears highlighted.
        this.timelineContainer.setBackgroundColor(resources.getColor(R.color.GreyLight));
        this.feedTabContainer.setBackgroundColor(resources.getColor(R.color.GreyLight));
        this.sleepTabContainer.setBackgroundColor(resources.getColor(R.color.GreyLight));
        this.diaperTabContainer.setBackgroundColor(resources.getColor(R.color.GreyLight));
        this.measureTabContainer.setBackgroundColor(resources.getColor(R.color.GreyLight));

        switch (reportType) {
            case TIMELINE:
                this.timelineContainer.setBackgroundColor(resources.getColor(R.color.GreyDark));
                break;
            case FEED:
                this.feedTabContainer.setBackgroundColor(resources.getColor(R.color.GreyDark));
                break;
            case SLEEP:
                this.sleepTabContainer.setBackgroundColor(resources.getColor(R.color.GreyDark));
                break;
            case DIAPER:
                this.diaperTabContainer.setBackgroundColor(resources.getColor(R.color.GreyDark));
                break;
            case MEASURE:
                this.measureTabContainer.setBackgroundColor(resources.getColor(R.color.GreyDark));
                break;
        }
    }

    /**
     * Returns null until onActivityCreated has created the resolver.
     */
    public ReportsValueResolver getValueResolver() {
        return valueResolver;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_reports;
    }
}
