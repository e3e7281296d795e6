/*
 * Drives the expandable panel for events that run over a span of time. Tapping the event icon
 * opens the panel with a new event, or with an event of this type that is already ongoing. The
 * play button starts, pauses and resumes the event, and stop or save ends it, stores it and
 * collapses the panel. The handlers share the displayed event held by the base activity and the
 * per-session interaction flag. Most handlers change the event through BabyEventUtilities, save it
 * and send the upload broadcast, then refresh the button icons, button visibility, captions and
 * timer display. Subclasses supply the header and snackbar texts through the abstract methods.
 */
package veltarex.sollania.activities.event.duration;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import veltarex.sollania.R;
import veltarex.sollania.activities.event.BaseEventActivity;
import veltarex.sollania.animation.Abstract.PanelCollapseAnimator;
import veltarex.sollania.animation.Abstract.PanelExpansionAnimator;
import veltarex.sollania.animation.AnimationListenerPanelCollapse;
import veltarex.sollania.animation.AnimationListenerPanelExpansion;
import veltarex.sollania.babyevent.BabyActivity.ActivityType;
import veltarex.sollania.babyevent.BabyEvent;
import veltarex.sollania.babyevent.BabyEventUploadingBroadcastReceiver;
import veltarex.sollania.sharedcomponents.broadcast.Broadcasts;
import veltarex.sollania.sharedcomponents.timerdisplay.TimerDisplayUpdatingRunnable;
import veltarex.sollania.utilities.BabyEventUtilities;
import veltarex.sollania.utilities.HardwareUtilities;
import veltarex.sollania.utilities.LocalizationUtilities;
import veltarex.sollania.utilities.ViewUtilities;

import java.util.List;

/**
 * Abstract: a concrete subclass gives the captions for each event state and the snackbar texts,
 * while the layout, click handling and timer display are shared here.
 */
public abstract class DurationEventActivity extends BaseEventActivity {
    /**
     * Written by whichever setHeaderCaptions* method matches the event state.
     */
    @BindView(R.id.event_activity_single_active_text)
    protected TextView headerCaption;

    /**
     * Holds either the tap-play-to-start hint or the started-at line built by
     * makeStartedAtSubHeader.
     */
    @BindView(R.id.event_activity_duration_tap_to_start_counter)
    protected TextView subHeaderCaption;

    /**
     * Shows the elapsed time through TimerDisplayUpdatingRunnable and is reset to 00:00 when a new
     * event is created; tapping it opens the history.
     */
    @BindView(R.id.event_activity_single_duration_ongoing_time)
    protected TextView activityOngoingTime;

    /**
     * Its icon switches between play and pause in updatePlayOrPauseButton according to whether the
     * event is ongoing.
     */
    @BindView(R.id.event_activity_single_continue)
    protected ImageView playOrPauseButton;

    /**
     * Hidden by default and made the only action button by makeSaveTheOnlyVisibleActionButton;
     * tapping it runs the same code as stop.
     */
    @BindView(R.id.event_activity_single_save)
    protected ImageView saveButton;

    @BindView(R.id.event_activity_single_button_container)
    protected FrameLayout activityIconContainer;

    /**
     * Shown together with the three spacers only once the user has interacted with the event in
     * this session.
     */
    @BindView(R.id.event_activity_single_stop)
    protected ImageView stopButton;

    /**
     * Hidden while save is the only visible action button.
     */
    @BindView(R.id.event_activity_single_action_button_container)
    protected ViewGroup eventActionButtonContainer;

    // SPACES


    @BindView(R.id.event_activity_single_duration_action_button_space_1)
    protected View buttonSpace1;

    /**
     * The three spacers are shown and hidden together with the stop button, so the action row
     * keeps its layout in either state.
     */
    @BindView(R.id.event_activity_single_duration_action_button_space_2)
    protected View buttonSpace2;

    @BindView(R.id.event_activity_single_duration_action_button_space_3)
    protected View buttonSpace3;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_duration_event;
    }

    @Override
    protected boolean shouldEndTimeBeChoosable() {
        // While the event is still running its end is open, so the end time can be picked only
        // when it is not ongoing.
        return !currentlyDisplayedBabyEvent.isEventOngoing();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Before any event is shown, the button starts with the play icon.
        setPlayButton();
    }

    @Override
    protected void updateExpandedPanelWithNewBabyEventData(BabyEvent babyEvent) {
        // Marking the event as interacted with makes the call below set the session flag to true,
        // which keeps the stop button and spacers visible.
        babyEvent.setEventWasInteractedWithBefore(true);
        updateExpandedPanelWithThisEvent(babyEvent);

        // A stopped event that is no longer running is finished, so it goes into the event list,
        // the panel closes and the displayed event is cleared; a running or paused event keeps the
        // panel open with the new data.
        if (!babyEvent.isEventOngoing() && babyEvent.isEventIsStopped()) {
            updateEventListWithThisBabyEvent(babyEvent);
            collapsePanel();
            setCurrentlyDisplayedBabyEvent(null);
        }
    }

    /**
     * Copies the event's own interacted flag into the session flag, makes the event the displayed
     * one, then refreshes the icon and restarts the time display from a cleared timer task.
     */
    protected void updateExpandedPanelWithThisEvent(BabyEvent babyEvent) {
        if (babyEvent.isEventWasInteractedWithBefore()) {
            setUserHasInteractedWithEventBeforeInThisSession(true);
        } else {
            setUserHasInteractedWithEventBeforeInThisSession(false);
        }
        setCurrentlyDisplayedBabyEvent(babyEvent);
        updatePlayOrPauseButton();
        populateFields();
        // The previous timer task is cleared before the display is refreshed for this event.
        clearUpdatingTaskAndTimer(timer, timerUpdatingTask);
        updateTimer();
    }

    /**
     * Ignored while a panel animation runs or the intro tutorial blocks it. On an open panel it
     * collapses only if the user has not yet interacted; on a closed panel it opens with a fresh
     * event, or with the one already displayed.
     */
    @OnClick(R.id.event_activity_single_button_container)
    void onActionIconClick() {
        if (!isEachAnimationEnded()) {
            return;
        }
        if (isNewEventClickDisabledForIntroTutorial) return;

        if (elasticPanelIsAlreadyExpanded()) {
            if (hasUserInteractedWithEventBeforeInThisSession()) {
                // Do nothing: the panel stays open once the user has interacted with the event
                return;
            }

            collapsePanel();
            return;
        }

        trackEvent("Baby Event", getTrackingActionForCategoryBabyEventTracker());

        // With no event, a new one is made with a zeroed time display and the flag false, so the
        // stop button stays hidden until play is pressed.
        if (currentlyDisplayedBabyEvent == null) {
            setActionBarTitleToAdding();
            activityOngoingTime.setText("00:00");

            setUserHasInteractedWithEventBeforeInThisSession(false);
            setCurrentlyDisplayedBabyEvent(makeBabyEvent());
            updatePlayOrPauseButton();
        } else {
            setUserHasInteractedWithEventBeforeInThisSession(true);
        }

        // If the banner manager already holds an ongoing event of this type, that event replaces
        // the one just set and opens in editing mode with a finish-it-first snackbar; otherwise
        // the panel opens for adding.
        if(activeEventBanner != null && activeEventBannerManager != null && activeEventBannerManager.getOngoingEvent(getActivityEventTypeAsString()) != null
                && activeEventBannerManager.getOngoingEvent(getActivityEventTypeAsString()) != null) {
            BabyEvent currentlyOngoingEvent = activeEventBannerManager.getOngoingEvent(getActivityEventTypeAsString());
            activateAlreadyOngoingEvent(currentlyOngoingEvent, DEFAULT_PANEL_ANIMATION_LENGTH_MILLIS);
        } else {
            setActionBarTitleToAdding();
            expandElasticPanel(currentlyDisplayedBabyEvent, DEFAULT_PANEL_ANIMATION_LENGTH_MILLIS);
        }

        updateHeaderCaptions();
        setEventButtonVisibility();
    }

    /**
     * Makes the given event the displayed one, titles the screen for editing, opens the panel and
     * shows a long snackbar on the root container.
     */
    private void activateAlreadyOngoingEvent(BabyEvent babyEvent, long animationLengthMillis) {
        setCurrentlyDisplayedBabyEvent(babyEvent);
        setActionBarTitleToEditing(babyEvent);
        expandElasticPanel(babyEvent, animationLengthMillis);


        String snackbarText = getStringForFinishActiveEventFirstSnackbar();
        Snackbar.make(getRootContainerWithoutToolbar(), snackbarText, Snackbar.LENGTH_LONG).show();
    }

    @Override
    protected void updateDisplaysWithNewStartTime() {
        updateSubHeaderCaption();
        updateTimer();
    }

    /**
     * Each caption setter writes the subclass header for its state; all but the not-started setter
     * also write the started-at sub-header.
     */
    @Override
    protected void setHeaderCaptionsOngoingEvent() {
        String headerCaptions = getEventHeaderActiveEvent();
        headerCaption.setText(headerCaptions);
        setStartedAtSubHeader();
    }

    @Override
    protected void setHeaderCaptionsNotStartedEvent() {
        String headerCaptions = getEventHeaderNotStartedEvent();
        headerCaption.setText(headerCaptions);

        String subHeaderText = getString(R.string.activity_duration_tap_play_to_start_counter);
        subHeaderCaption.setText(subHeaderText);
    }

    @Override
    protected void setHeaderCaptionsPausedEvent() {
        String headerCaptions = getEventHeaderPausedEvent();

        headerCaption.setText(headerCaptions);
        setStartedAtSubHeader();
    }

    @Override
    protected void setHeaderCaptionsFinishedEvent() {
        String headerCaptions = makeHeaderCaptionsFinishedEvent();
        headerCaption.setText(headerCaptions);
        setStartedAtSubHeader();
    }

    private void setStartedAtSubHeader() {
        String subHeaderText = makeStartedAtSubHeader();
        subHeaderCaption.setText(subHeaderText);
    }

    /**
     * For Polish users the order is relative date, the from string, the formatted start time, then
     * the for string. For everyone else it is the male or female started-at string, a space, the
     * formatted start time, a space, then the relative date. Reads the start time of the displayed
     * event, so that event must not be null.
     */
    protected String makeStartedAtSubHeader() {
        StringBuilder subHeaderTextBuilder = new StringBuilder();

        if (LocalizationUtilities.userIsPolish(activity)) {
            subHeaderTextBuilder.append(getTimeUtilities().relativeDateToNow(currentlyDisplayedBabyEvent.getStartTime(), true) + " ");
            subHeaderTextBuilder.append(getString(R.string.activity_feed_from) + " ");
            subHeaderTextBuilder.append(ViewUtilities.getTimeFormattedString(preferredTimeFormat, currentlyDisplayedBabyEvent.getStartTime()) + " ");
            subHeaderTextBuilder.append(getString(R.string.activity_feed_for));
        } else {
            if (isActiveBabyMale()) {
                subHeaderTextBuilder.append(getString(R.string.activity_duration_started_at_male));
            } else {
                subHeaderTextBuilder.append(getString(R.string.activity_duration_started_at_female));
            }

            subHeaderTextBuilder.append(" " + ViewUtilities.getTimeFormattedString(preferredTimeFormat, currentlyDisplayedBabyEvent.getStartTime()) + " " + getTimeUtilities().relativeDateToNow(currentlyDisplayedBabyEvent.getStartTime(), true));
        }

        return subHeaderTextBuilder.toString();
    }

    @Override
    protected void updateDisplaysWithNewEndTime() {
        updateTimer();
    }

    @Override
    protected void handleEditBabyEventIntent(BabyEvent babyEvent) {
        super.handleEditBabyEventIntent(babyEvent);

        // Events opened for editing appear without an expansion animation.
        expandElasticPanel(babyEvent, INSTANTANEOUS_ANIMATION_LENGTH_MILLIS);
    }

    /**
     * A stored active event of this type for the active baby takes precedence over the event in
     * the intent's ongoingBabyEvent extra; if there is neither, the base class handles the intent.
     */
    @Override
    protected void handleOpenPanelIntent(Intent intent) {
        BabyEvent ongoingActivity = null;
        List<BabyEvent> latestActiveEvents = getBabyEventDao().getLatestActiveEvents(getBabyDao().getActiveBabyUuid());

        // Only the first event in the list whose type matches this activity's type is taken.
        for (BabyEvent latestActiveEvent : latestActiveEvents) {
            if (latestActiveEvent.getEventType().equals(getActivityEventTypeAsString())) {
                ongoingActivity = latestActiveEvent;
                break;
            }
        }

        BabyEvent ongoingBabyEvent = (BabyEvent) intent.getSerializableExtra("ongoingBabyEvent");
        if (ongoingActivity != null) {
            ongoingBabyEvent = ongoingActivity;
        }

        if (ongoingBabyEvent != null) {
            setCurrentlyDisplayedBabyEvent(ongoingBabyEvent);
            // The timer task is scheduled for the running event before the panel opens instantly.
            updateTimerUpdatingTaskAndScheduleIt();
            activateAlreadyOngoingEvent(ongoingBabyEvent, INSTANTANEOUS_ANIMATION_LENGTH_MILLIS);
        } else {
            super.handleOpenPanelIntent(intent);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The tap is logged before the animation check, so taps during an animation are logged but
     * ignored. With no displayed event the panel only collapses. Otherwise a running event is
     * stopped and a paused one is stopped through its own utility, then it is saved, the upload
     * broadcast is sent and the panel collapses.
     */
    @OnClick(R.id.event_activity_single_stop)
    void onStopClick() {
        addTrackedEventToLog("Stop button tapped");

        if (!isEachAnimationEnded()) {
            return;
        }

        if (getCurrentlyDisplayedBabyEvent() == null) {
            collapsePanel();
            return;
        }
        setUserHasInteractedWithEventBeforeInThisSession(true);

        if (currentlyDisplayedBabyEvent.isEventOngoing()) {
            currentlyDisplayedBabyEvent = BabyEventUtilities.stopPlayingEvent(currentlyDisplayedBabyEvent);
        } else {
            currentlyDisplayedBabyEvent = BabyEventUtilities.stopPausedEvent(currentlyDisplayedBabyEvent);
        }

        Snackbar.make(getElasticPanel(), getEventSavedSnackbarText(getCurrentlyDisplayedBabyEvent()), Snackbar.LENGTH_LONG).show();

        saveBabyEventAndUpdateEventList(currentlyDisplayedBabyEvent);
        Broadcasts.safelySendBroadcast(activity, BabyEventUploadingBroadcastReceiver.makeIntent(activity));

        collapsePanel();
    }

    /**
     * Save ends the event exactly as stop does.
     */
    @OnClick(R.id.event_activity_single_save)
    void onSaveClick() {
        onStopClick();
    }

    /**
     * Ignored until every panel animation has ended.
     */
    @OnClick(R.id.event_activity_single_continue)
    void onPlayClick() {
        if (!isEachAnimationEnded()) {
            return;
        }

        processPlayClick();
    }

    /**
     * Runs after the base handling. The first press on an event that is neither running nor yet
     * interacted with starts it. Any other press toggles between pause and resume. Both paths save
     * the event and send the upload broadcast.
     */
    @Override
    protected void processPlayClick() {
        super.processPlayClick();

        if (!hasUserInteractedWithEventBeforeInThisSession() && !currentlyDisplayedBabyEvent.isEventOngoing()) {
            updateDisplaysWithNewStartTime();
            // The start time moves to now only when there is no end time, so an event that already
            // has an end keeps its recorded start.
            if (currentlyDisplayedBabyEvent.getEndTime() == null) {
                currentlyDisplayedBabyEvent.setStartTime(System.currentTimeMillis());
            }
            currentlyDisplayedBabyEvent = BabyEventUtilities.resumeBabyEvent(currentlyDisplayedBabyEvent);
            updateTimerUpdatingTaskAndScheduleIt();
            updatePlayOrPauseButton();
            setUserHasInteractedWithEventBeforeInThisSession(true);

            setEventButtonVisibility(); // Note: do after everything, as it depends on hasUserInteracted...
            updateHeaderCaptions();

            saveBabyEventNoFuss(currentlyDisplayedBabyEvent, true);
            Broadcasts.safelySendBroadcast(activity, BabyEventUploadingBroadcastReceiver.makeIntent(activity));
        } else {
            setUserHasInteractedWithEventBeforeInThisSession(true);

            if (currentlyDisplayedBabyEvent.isEventOngoing()) {
                currentlyDisplayedBabyEvent = BabyEventUtilities.pauseBabyEvent(currentlyDisplayedBabyEvent);
                // The snackbar is kept in a field so a later resume can dismiss it.
                snackbar = Snackbar.make(rootContainerWithoutToolbar, makeEventPausedSnackbarText(currentlyDisplayedBabyEvent), Snackbar.LENGTH_LONG);
                snackbar.show();
                // While paused, no timer task updates the time display.
                clearUpdatingTaskAndTimer(timer, timerUpdatingTask);
            } else {
                currentlyDisplayedBabyEvent = BabyEventUtilities.resumeBabyEvent(currentlyDisplayedBabyEvent);
                // Resuming removes the paused snackbar if it is still shown or queued.
                if (snackbar != null && snackbar.isShownOrQueued()) {
                    snackbar.dismiss();
                }
                updateTimerUpdatingTaskAndScheduleIt();
            }

            saveBabyEventNoFuss(currentlyDisplayedBabyEvent, true);
            updateDisplaysWithNewStartTime();
            setEventButtonVisibility(); // Note: do after everything, as it depends on hasUserInteracted...
            updatePlayOrPauseButton();
            updateHeaderCaptions();

            Broadcasts.safelySendBroadcast(activity, BabyEventUploadingBroadcastReceiver.makeIntent(activity));
        }
    }

    /**
     * A running event gets the pause icon and reveals the stop button and spacers; otherwise only
     * the icon switches to play, and the visibility of the stop button is left as it was.
     */
    private void updatePlayOrPauseButton() {
        if (currentlyDisplayedBabyEvent.isEventOngoing()) {
            setPauseButton();
            revealStopButton();
        } else {
            setPlayButton();
        }
    }

    /**
     * Activity types in the base four use the plain icons, and every other type uses the dark
     * variants.
     */
    private void setPauseButton() {
        if (ActivityType.isPartOfBaseFour(getActivityType())) {
            playOrPauseButton.setImageResource(R.drawable.ic_pause);
        } else {
            playOrPauseButton.setImageResource(R.drawable.ic_pause_button_dark);
        }
    }

    private void setPlayButton() {
        if (ActivityType.isPartOfBaseFour(getActivityType())) {
            playOrPauseButton.setImageResource(R.drawable.ic_play);
        } else {
            playOrPauseButton.setImageResource(R.drawable.ic_play_button_dark);
        }
    }

    /**
     * Subclass texts: the headers for the active, not-started, paused and finished states, the
     * paused snackbar, and the snackbar shown when an ongoing event must be finished first.
     */
    protected abstract String getEventHeaderActiveEvent();

    protected abstract String getEventHeaderNotStartedEvent();

    protected abstract String getEventHeaderPausedEvent();

    protected abstract String makeHeaderCaptionsFinishedEvent();

    protected abstract String makeEventPausedSnackbarText(BabyEvent currentlyDisplayedBabyEvent);

    protected abstract String getStringForFinishActiveEventFirstSnackbar();

    /**
     * The base collapse runs first. If an animation is still running afterwards, nothing more
     * happens. Otherwise the timer task is cleared, the displayed event becomes null and the panel
     * shrinks to the minimal height.
     */
    @Override
    protected void collapsePanel() {
        super.collapsePanel();

        if (!isEachAnimationEnded()) {
            return;
        }

        clearTimerUpdatingTaskAndSetBabyEventToNull();

        panelCollapseAnimator = new PanelCollapseAnimator(getElasticPanel(), MINIMAL_EVENT_PANEL_HEIGHT, new AnimationListenerPanelCollapse(revealableViewsInsideElasticPanel));
        getElasticPanel().startAnimation(panelCollapseAnimator);
    }

    /**
     * The default state hides save and shows the container of action buttons.
     */
    @Override
    protected void initiateDefaultButtonVisibility() {
        saveButton.setVisibility(View.GONE);
        eventActionButtonContainer.setVisibility(View.VISIBLE);
    }

    @Override
    protected void makeSaveTheOnlyVisibleActionButton() {
        saveButton.setVisibility(View.VISIBLE);
        eventActionButtonContainer.setVisibility(View.GONE);
    }

    /**
     * For a null event only the button visibility and captions are refreshed. The panel then
     * animates from the minimal to the maximal height over the given length, and 0-length callers
     * such as the edit path appear at once.
     */
    @Override
    protected void expandElasticPanel(BabyEvent babyEvent, long animationLengthMillis) {
        super.expandElasticPanel(babyEvent, animationLengthMillis);

        if (babyEvent != null) {
            populateFields();
            updateTimer();
            hasUserInteractedWithEventBeforeInThisSession();
        }
        setEventButtonVisibility();
        updateHeaderCaptions();

        panelExpansionAnimator = new PanelExpansionAnimator(getElasticPanel(), MINIMAL_EVENT_PANEL_HEIGHT, MAXIMAL_EVENT_PANEL_HEIGHT, new AnimationListenerPanelExpansion(revealableViewsInsideElasticPanel), animationLengthMillis);
        getElasticPanel().startAnimation(panelExpansionAnimator);
    }

    /**
     * Button visibility follows only the session interaction flag.
     */
    private void setEventButtonVisibility() {
        if (hasUserInteractedWithEventBeforeInThisSession()) {
            setEventButtonsVisible();
        } else {
            setEventButtonsInvisible();
        }
    }

    private void setEventButtonsInvisible() {
        buttonSpace1.setVisibility(View.GONE);
        buttonSpace2.setVisibility(View.GONE);
        buttonSpace3.setVisibility(View.GONE);
        stopButton.setVisibility(View.GONE);
    }

    private void setEventButtonsVisible() {
        stopButton.setVisibility(View.VISIBLE);

        buttonSpace1.setVisibility(View.VISIBLE);
        buttonSpace2.setVisibility(View.VISIBLE);
        buttonSpace3.setVisibility(View.VISIBLE);
    }

    @Override
    protected void revealStopButton() {
        setEventButtonsVisible();
    }

    private void updateSubHeaderCaption() {
    }

    private void populateFields() {
        updatePlayOrPauseButton();
    }

    /**
     * The display change is posted to the main thread handler, because views must be updated on
     * the UI thread even when the caller is a timer.
     */
    @Override
    public void updateTimer(long timeInMillis) {
        mainThreadHandler.post(new TimerDisplayUpdatingRunnable(activityOngoingTime, timeInMillis, context));
    }

    @Override
    protected void setEventIconElevationToActiveForNonFeedEvents() {
        // setElevation exists only from Lollipop on; the active icon is raised to 12, while the
        // inactive one goes back to 6.
        if (HardwareUtilities.isLollipopOrAbove()) {
            activityIconContainer.setElevation(12.0f);
        }
    }

    @Override
    protected void setEventIconElevationToInactiveForNonFeedEvents() {
        if (HardwareUtilities.isLollipopOrAbove()) {
            activityIconContainer.setElevation(6.0f);
        }
    }

    /**
     * Tapping the running time opens the event history.
     */
    @OnClick(R.id.event_activity_single_duration_ongoing_time)
    void onTimeCaptionClick() {
        onHistoryClick();
    }
}
