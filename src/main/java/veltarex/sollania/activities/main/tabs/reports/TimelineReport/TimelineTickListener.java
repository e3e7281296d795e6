/*
 * Reacts to taps on timeline ticks by showing a bottom sheet menu for the first event under the
 * tick. The menu offers edit, edit-time, delete with undo, and breast switch. Changes are saved
 * through the DAO, the fragment's cached event list is updated in place, refreshTimeline redraws
 * without reloading, and a broadcast announces the modified events. The fragment turns on
 * exhibition mode while it shows sample data, and in that mode every tap is ignored.
 */
package veltarex.sollania.activities.main.tabs.reports.TimelineReport;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import sollania.timelinechart.horizontaltimeline.newtimeline.view.TimelinesGroupAdapter;

import com.kennyc.bottomsheet.BottomSheet;
import com.kennyc.bottomsheet.BottomSheetListener;

import veltarex.sollania.R;
import veltarex.sollania.activities.event.EventActivityUtilities;
import veltarex.sollania.application.Logging.TrackingLogEntry;
import veltarex.sollania.babyevent.BabyEvent;
import veltarex.sollania.babyevent.EventType;
import veltarex.sollania.base.BaseActivity;
import veltarex.sollania.sharedcomponents.broadcast.Broadcasts;
import veltarex.sollania.sharedcomponents.wall.cards.eventlist.BottomSheetTextResolver;
import veltarex.sollania.tracking.TrackingValues;
import veltarex.sollania.utilities.LoggingUtilities;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class TimelineTickListener implements TimelinesGroupAdapter.OnTickClickListener {

    private final BottomSheetTextResolver bottomSheetTextResolver;
    private final BaseActivity baseActivity;
    private BabyEvent currentlyDeletingBabyEvent;
    /**
     * False by default, so taps are handled until the fragment turns exhibition mode on.
     */
    private boolean isInNoDataExhibitionMode;
    private final TimelineReportFragment timelineReportFragment;

    public TimelineTickListener(BaseActivity baseActivity, BottomSheetTextResolver bottomSheetTextResolver, TimelineReportFragment timelineReportFragment) {
        this.baseActivity = baseActivity;
        this.bottomSheetTextResolver = bottomSheetTextResolver;
        this.timelineReportFragment = timelineReportFragment;
    }

    @Override
    public void onTickClick(@NotNull List<? extends BabyEvent> babyEvents) {
        //We don't allow any click while the sample data is being displayed
        if (isInNoDataExhibitionMode) {
            return;
        }

        // An empty tick is ignored; when a tick holds several events only the first one gets the
        // menu.
        if (babyEvents.size() > 0) {
            displayBottomSheet(babyEvents.get(0));
        }
    }

    public void displayBottomSheet(final BabyEvent babyEvent) {

        int activityMenu;
        // Feeding events with feed type "LB" or "RB" get a left or right breast menu. Any other
        // feed type, and every non-feeding event, gets the generic menu.
        if (babyEvent.getEventType().equals(EventType.Feeding.getEncodedValue())) {
            switch (babyEvent.getFeedType()) {
                case "LB":
                    activityMenu = R.menu.bottom_sheet_event_click_feeding_left;
                    break;
                case "RB":
                    activityMenu = R.menu.bottom_sheet_event_click_feeding_right;
                    break;
                default: {
                    activityMenu = R.menu.bottom_sheet_event_click;
                    break;
                }
            }
        } else {
            activityMenu = R.menu.bottom_sheet_event_click;
        }

        new BottomSheet.Builder(baseActivity)
                .setSheet(activityMenu)
                .setTitle(bottomSheetTextResolver.makeTitle(babyEvent))
                .object(babyEvent)
                .setListener(new BottomSheetListener() {
                    @Override
                    public void onSheetShown(@NonNull BottomSheet bottomSheet, @Nullable Object o) {

                    }

                    @Override
                    public void onSheetItemSelected(@NonNull BottomSheet bottomSheet, MenuItem menuItem, @Nullable Object o) {
                        // A missing object is logged and the selection ignored, so no cast of null
                        // follows.
                        if (o == null) {
                            LoggingUtilities.LogError("Avoiding an error on onSheetItemSelected");
                            return;
                        }

                        BabyEvent babyEvent = (BabyEvent) o;
                        // The event's string form goes into the tracking log before any action
                        // runs.
                        TrackingLogEntry trackingLogEntry = new TrackingLogEntry("Debugging - baby event is ", babyEvent.toString());
                        baseActivity.getSollaNiaApplication().addTrackingEntry(trackingLogEntry);

                        switch (menuItem.getItemId()) {
                            case R.id.menu_eventlist_ellipse_edit:
                                handleEditBabyEvent(babyEvent);
                                break;
                            case R.id.menu_eventlist_ellipse_remove:
                                // Only the delete path is wrapped, so a failure there is logged
                                // instead of propagated.
                                try {
                                    handleDelete(babyEvent);
                                } catch (Exception e) {
                                    LoggingUtilities.LogError("bottom sheet remove", Log.getStackTraceString(e));
                                }
                                break;
                            case R.id.menu_eventlist_ellipse_edit_time:
                                handleEditTime(babyEvent);
                                break;
                            case R.id.switch_breast:
                                handleSwitchBreast(babyEvent);
                                break;
                            default:
                                LoggingUtilities.LogError("Banana", "Something went really wrong - unexpected item click in the menu");
                                break;
                        }
                    }

                    @Override
                    public void onSheetDismissed(@NonNull BottomSheet bottomSheet, @Nullable Object o, int i) {

                    }
                })
                .show();
    }

    protected void handleEditTime(BabyEvent babyEvent) {
        // The result for request code 25 goes to the activity's own result handling, not to this
        // class.
        baseActivity.startActivityForResult(EventActivityUtilities.makeBabyEventModifyingIntent(babyEvent, baseActivity, EventActivityUtilities.IntentAction.EditTime), 25);
        baseActivity.trackEvent("Action", "History editing from ellipse menu");
    }

    protected void handleSwitchBreast(BabyEvent babyEvent) {
        baseActivity.trackEvent("Action", "Breast Switch from Menu");

        // Toggles "LB" and "RB". Any other value, null included, throws a RuntimeException before
        // anything is saved.
        if ("LB".equals(babyEvent.getFeedType())) {
            babyEvent.setFeedType("RB");
        } else if ("RB".equals(babyEvent.getFeedType())) {
            babyEvent.setFeedType("LB");
        } else {
            throw new RuntimeException("Unexpected value for feed type!  " + babyEvent.getFeedType());
        }
        baseActivity.getBabyEventDao().saveBabyEventAndUpdateLastModificationTimestampAndMarkItAsRequiringUploading(babyEvent, false);

        // Redraws first, then broadcasts so other screens reload the changed event.
        timelineReportFragment.refreshTimeline();
        Broadcasts.broadcastModifiedBabyEvents(baseActivity);
    }

    protected void handleDelete(BabyEvent babyEvent) {
        baseActivity.trackEvent("Action", "Delete icon clicked");

        // The delete is soft: the event is flagged and saved rather than removed from storage.
        babyEvent.setObjectWasDeletedByUser(true);
        baseActivity.getBabyEventDao().saveBabyEventAndUpdateLastModificationTimestampAndMarkItAsRequiringUploading(babyEvent, false);
        // Removed from the fragment's cached list so the redraw below no longer shows it.
        timelineReportFragment.getBabyEvents().remove(babyEvent);

        timelineReportFragment.refreshTimeline();
        showDeletionSnackbar(babyEvent);

        Broadcasts.broadcastModifiedBabyEvents(baseActivity);
    }

    protected void handleEditBabyEvent(BabyEvent babyEvent) {
        baseActivity.startActivityForResult(EventActivityUtilities.makeBabyEventModifyingIntent(babyEvent, baseActivity, EventActivityUtilities.IntentAction.Edit), 25);
        // The broadcast goes out when the edit screen is launched, before any edit has been saved.
        Broadcasts.broadcastModifiedBabyEvents(baseActivity);
        baseActivity.trackEvent("Action", TrackingValues.resolveEventListTrackingType(babyEvent));
    }

    public void showDeletionSnackbar(BabyEvent babyEvent) {
        currentlyDeletingBabyEvent = babyEvent;

        // Anchored to the fragment's root view and shown for the long duration, which is the
        // window in which undo is offered.
        Snackbar snackbar = Snackbar.make(timelineReportFragment.getView(), baseActivity.getText(R.string.input_fragment_snackbar_user_deleted_an_item), Snackbar.LENGTH_LONG)
                .setAction(baseActivity.getText(R.string.input_fragment_snackbar_undo), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //Handle the case where the user wants to undo his deletion.
                        timelineReportFragment.getBabyEvents().add(babyEvent);
                        timelineReportFragment.refreshTimeline();

                        babyEvent.setObjectWasDeletedByUser(false);
                        baseActivity.getBabyEventDao().saveBabyEventAndUpdateLastModificationTimestampAndMarkItAsRequiringUploading(babyEvent, true);
                    }
                });

        snackbar.setActionTextColor(baseActivity.getResources().getColor(R.color.primary));
        snackbar.show();
    }

    /**
     * Called by displayChart when it draws sample data, and turned off again before real events
     * are drawn.
     */
    public void enableExhibitionMode() {
        isInNoDataExhibitionMode = true;
    }

    public void disableExhibitionMode() {
        isInNoDataExhibitionMode = false;
    }
}
