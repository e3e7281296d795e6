/*
 * Draws a timeline of the active baby's events over the selected date range, and lets the user
 * filter it by event type through a multi-choice dialog. displayChart reads events from the DAO
 * and hands them to the TimelineDisplayer. When there are no events, it draws generated sample
 * events instead, puts the tick listener into exhibition mode and shows a dimmed chart under a
 * no-data card. refreshTimeline redraws from the cached babyEvents without a database query, and
 * TimelineTickListener calls it after it changes that list in place. onActivityCreated must run
 * before displayChart or refreshTimeline, since it creates both the listener and the displayer.
 */
package veltarex.sollania.activities.main.tabs.reports.TimelineReport;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import sollania.timelinechart.horizontaltimeline.newtimeline.view.TimelinesGroupView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;

import veltarex.sollania.R;
import veltarex.sollania.activities.main.tabs.reports.BabyEventGenerator;
import veltarex.sollania.activities.main.tabs.reports.BaseReportFragment;
import veltarex.sollania.activities.main.tabs.reports.ReportType;
import veltarex.sollania.activities.main.tabs.reports.TimelineReport.Timeline.TimelineDisplayer;
import veltarex.sollania.activities.main.tabs.reports.TimelineReport.Timeline.converter.BabyEventFilter;
import veltarex.sollania.activities.purchase.PurchaseAwesomeActivity;
import veltarex.sollania.babyevent.BabyActivity.ActivityType;
import veltarex.sollania.babyevent.BabyActivity.BabyActivity;
import veltarex.sollania.babyevent.BabyEvent;
import veltarex.sollania.babyevent.EventType;
import veltarex.sollania.sharedcomponents.charts.ChartDataHelper;
import veltarex.sollania.sharedcomponents.charts.ChartType;
import veltarex.sollania.sharedcomponents.wall.cards.eventlist.BottomSheetTextResolver;
import veltarex.sollania.utilities.KotlinTimeUtilities;
import veltarex.sollania.utilities.TimeUtilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

public class TimelineReportFragment extends BaseReportFragment {

    /**
     * Null until onActivityCreated creates it, so displayChart and refreshTimeline depend on that
     * call having run.
     */
    private TimelineDisplayer timelineDisplayer;

    /**
     * Events last loaded by displayChart, or null before the first load. When the load is empty
     * this stays the empty list, because sample events are drawn but never stored here.
     */
    private List<BabyEvent> babyEvents;
    /**
     * Null until the user confirms the picker dialog. getAllowedEventTypes reads null as "all
     * events", but displayChart and refreshTimeline pass the raw value, null included, to the
     * displayer.
     */
    private List<EventType> allowedTimelineEventsSelectedByUser;
    private TimelineTickListener tickListener;

    @BindView(R.id.fragment_reports_timeline_header) TextView header;
    @BindView(R.id.fragment_reports_timeline_lock_icon) ImageView lock;
    @BindView(R.id.timelinereport_header_container) View headerContainer;
    @BindView(R.id.timelineRecycler) TimelinesGroupView timelineView;
    @BindView(R.id.fragment_reports_timeline_no_data_text) TextView noDataTextview;

    @Override
    protected String getDefaultChartName() {
        return getBaseActivity().getString(R.string.timeline_header);
    }

    @Override
    protected ReportType getReportType() {
        return ReportType.TIMELINE;
    }

    /**
     * Opens the purchase screen only for users without the paid version; for paying users a header
     * tap does nothing.
     */
    @OnClick(R.id.timelinereport_header_container) void onHeaderClick() {
        if (!getApplication().getPermissionAuthority().hasUserPurchasedAwesomeVersion()) {
            PurchaseAwesomeActivity.startActivity(getBaseActivity());
        }
    }

    /**
     * Restores the chart to full opacity but leaves exhibition mode on, so ticks in the sample
     * timeline stay unclickable.
     */
    @OnClick(R.id.reports_timeline_view_sample_container) void onSampleContainerClick() {
        showChartAndHideNoDataChart();
    }

    @Override
    protected View getChart() {
        return timelineView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getSharedPreferencesUtilities().writePreferences("LastViewedChart", lastViewedChart);
        // The listener gets this fragment so it can read and edit the cached event list and ask
        // for redraws.
        tickListener = new TimelineTickListener(getBaseActivity(), new BottomSheetTextResolver(getApplication()), this);

        chartTypeSelector.setTextSize(16);
        resolvePurchasePromptAttributes();
        // Before any selection, getAllowedEventTypes yields only AllEventsSpecialCase, so the
        // selector shows the all-events label.
        setChartTypeSelectorText(resolveChartTypeSelectorText(getAllowedEventTypes()));
        // Created after tickListener, because the displayer is given that listener for tick
        // clicks.
        timelineDisplayer = new TimelineDisplayer(getMainActivity(), tickListener, timelineView, new BabyEventFilter());

    }

    private void resolvePurchasePromptAttributes() {
        if (getApplication().getPermissionAuthority().hasUserPurchasedAwesomeVersion()) {
            header.setText(getString(R.string.timeline_header));
            lock.setVisibility(View.GONE);
        } else {
            header.setText(getString(R.string.timeline_upgrade_to_unlock));
            lock.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onChartPickerClick() {
        // The all-events label sits at index 0, followed by one label per activated activity.
        final List<String> elements = getAvailableActivityTypes();

        // A set, so a type that maps to an already checked label is not pre-checked twice.
        Collection<Integer> indicesOfAlreadySelectedValues = new HashSet<>();
        for (EventType type : getAllowedEventTypes()) {
            if (EventType.AllEventsSpecialCase.equals(type)) {
                indicesOfAlreadySelectedValues.add(elements.indexOf(ActivityType.convertActivityTypeToLocalizedString(ActivityType.convertEventTypeToActivityType(type), resources)));
            } else {
                // A non-special type is pre-checked only if its label is among the activated
                // activities. A selected type that is no longer activated therefore appears
                // unchecked.
                String activityTypeString = ActivityType.convertActivityTypeToLocalizedString(ActivityType.convertEventTypeToActivityType(type), resources);
                if (elements.contains(activityTypeString)) {
                    indicesOfAlreadySelectedValues.add(elements.indexOf(activityTypeString));
                }
            }
        }

        new MaterialDialog.Builder(context)
                .positiveText("Ok")
                .items(elements)
                .itemsCallbackMultiChoice(indicesOfAlreadySelectedValues.toArray(new Integer[indicesOfAlreadySelectedValues.size()]),
                        new MaterialDialog.ListCallbackMultiChoice() {
                            // Replaces the whole selection with the checked labels, reloads and
                            // redraws the chart, then updates the selector label.
                            @Override
                            public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {
                                //We chose one or more chart types and we can display the chart correspondingly
                                List<ActivityType> allowedActivityTypes = ActivityType.convertLocalizedStringToActivityType(text, resources);
                                // With nothing checked this list is empty, and
                                // resolveChartTypeSelectorText then falls back to the all-events
                                // label.
                                List<EventType> allowedEventTypes = new ArrayList<>();
                                for (ActivityType activityType : allowedActivityTypes) {
                                    allowedEventTypes.add(EventType.convertActivityTypeToEventType(activityType));
                                }
                                allowedTimelineEventsSelectedByUser = allowedEventTypes;
                                // makeChartDataHelper ignores both arguments here. The real work
                                // is displayChart reloading events and drawing them with the new
                                // selection.
                                displayChart(makeChartDataHelper(getLastViewedChart(), getChartDateRange(selectedTimeRange)));

                                //Set the chart type selector to display the appropriate text
                                setChartTypeSelectorText(resolveChartTypeSelectorText(getAllowedEventTypes()));
                                return false;
                            }
                        })
                .show();
    }

    /**
     * Null, empty, or containing AllEventsSpecialCase gives the all-events label. One type gives
     * that type's name. Several give the "session" plural with the count, e.g. 3 types give the
     * quantity string for 3.
     */
    private String resolveChartTypeSelectorText(List<EventType> eventTypes) {
        if (eventTypes == null || eventTypes.size() == 0) {
            return getString(R.string.timeline_events_all_events);
        }

        if (eventTypes.contains(EventType.AllEventsSpecialCase)) {
            return getString(R.string.timeline_events_all_events);
        }

        if (eventTypes.size() == 1) {
            return ActivityType.convertActivityTypeToLocalizedString(ActivityType.convertEventTypeToActivityType(eventTypes.get(0)), resources);
        } else {
            return getResources().getQuantityString(R.plurals.session, eventTypes.size(), eventTypes.size());
        }
    }

    private List<EventType> getAllowedEventTypes() {
        if (allowedTimelineEventsSelectedByUser == null) {
            // Arrays.asList returns a fixed-size list, so callers must not add to or remove from
            // this default.
            return Arrays.asList(EventType.AllEventsSpecialCase);
        }
        return allowedTimelineEventsSelectedByUser;
    }

    /**
     * Builds the picker labels from the activities the DAO reports as activated, in DAO order.
     */
    private List<String> getAvailableActivityTypes() {
        List<String> activityTypes = new ArrayList<>();
        List<BabyActivity> babyActivities = getBaseActivity().getBabyActivityDao().getActivatedActivities();
        for (BabyActivity activity : babyActivities) {
            activityTypes.add(ActivityType.convertActivityTypeToLocalizedString(activity.getActivityType(), resources));
        }
        // Inserted after the loop at index 0, which shifts every activity label up by one.
        activityTypes.add(0, getString(R.string.timeline_events_all_events));

        return activityTypes;
    }

    /**
     * Both parameters are unused; the helper only carries the TIMELINE chart type.
     */
    @Override
    protected ChartDataHelper makeChartDataHelper(String chartName, int selectedTimeRangeInDays) {
        ChartDataHelper chartDataHelper = new ChartDataHelper();
        chartDataHelper.setChartType(ChartType.TIMELINE);
        return chartDataHelper;
    }

    @Override
    protected void displayChart(ChartDataHelper chartDataHelper) {
        // Returns without drawing when the fragment has no activity, for instance after detaching.
        if (getBaseActivity() == null) {
            return;
        }

        // Set once, on the first draw, and kept for later draws.
        if (timelineView.getLayoutManager() == null) {
            timelineView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
        }

        // Loads the active baby's events from the chosen number of days ago up to now.
        babyEvents = getBaseActivity().getBabyEventDao().getAllBabyEvents(
                getBaseActivity().getActiveBabyUuid(),
                TimeUtilities.timeDaysAgo(getChartDateRange(selectedTimeRange)),
                KotlinTimeUtilities.now());

        // With no real events, sample data fills the timeline. Exhibition mode blocks tick taps so
        // sample events cannot be edited or deleted.
        if (babyEvents.size() == 0) {
            timelineDisplayer.refreshTimeline(makeDefaultSampleData(), allowedTimelineEventsSelectedByUser, getChartDateRange(selectedTimeRange));
            tickListener.enableExhibitionMode();
            showNoDataCardAndHideChart();
        } else {
            // Turned off before redrawing so ticks of real events respond again.
            tickListener.disableExhibitionMode();
            timelineDisplayer.refreshTimeline(babyEvents, allowedTimelineEventsSelectedByUser, getChartDateRange(selectedTimeRange));
            showChartAndHideNoDataChart();
        }
    }

    /**
     * Redraws from the cached list without a query, so in-place edits to babyEvents (delete, undo)
     * show up immediately.
     */
    public void refreshTimeline() {
        timelineDisplayer.refreshTimeline(babyEvents, allowedTimelineEventsSelectedByUser, getChartDateRange(selectedTimeRange));
    }

    /**
     * A set of default values used to display a timeline without data.
     */
    private List<BabyEvent> makeDefaultSampleData() {
        // Concatenates the generator's output for the arguments 0 through 6, in that order.
        List<BabyEvent> sampleBabyEvents = new ArrayList<>();
        BabyEventGenerator babyEventGenerator = new BabyEventGenerator();

        sampleBabyEvents.addAll(babyEventGenerator.generateTodaysEvents(0));
        sampleBabyEvents.addAll(babyEventGenerator.generateTodaysEvents(1));
        sampleBabyEvents.addAll(babyEventGenerator.generateTodaysEvents(2));
        sampleBabyEvents.addAll(babyEventGenerator.generateTodaysEvents(3));
        sampleBabyEvents.addAll(babyEventGenerator.generateTodaysEvents(4));
        sampleBabyEvents.addAll(babyEventGenerator.generateTodaysEvents(5));
        sampleBabyEvents.addAll(babyEventGenerator.generateTodaysEvents(6));

        return sampleBabyEvents;
    }

    @Override
    protected void showNoDataCardAndHideChart() {
        // Keeps the chart visible at 20% opacity, so the sample timeline shows faintly behind the
        // no-data card.
        noDataCard.setVisibility(View.VISIBLE);
        getChart().setVisibility(View.VISIBLE);
        getChart().setAlpha(0.2F);

        // Paying and free users get different prompts to enter data.
        if (getApplication().getPermissionAuthority().hasUserPurchasedAwesomeVersion()) {
            noDataTextview.setText(getString(R.string.report_timeline_no_data_card_premium_data_input_prompt));
        } else {
            noDataTextview.setText(getString(R.string.report_timeline_no_data_card_free_data_input_prompt));
        }
    }

    @Override
    protected void showChartAndHideNoDataChart() {
        noDataCard.setVisibility(View.GONE);
        getChart().setVisibility(View.VISIBLE);
        getChart().setAlpha(1.0F);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_report_timeline;
    }

    /**
     * Returns the live cached list, not a copy; TimelineTickListener removes and re-adds events
     * through it.
     */
    public List<BabyEvent> getBabyEvents() {
        return babyEvents;
    }
}
