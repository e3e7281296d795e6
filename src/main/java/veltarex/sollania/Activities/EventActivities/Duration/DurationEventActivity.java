/*
 * Drives an expandable panel for a timed baby event that the user can start, pause, stop and save.
 * Tapping the icon expands the panel with one of three events: a fresh one from makeBabyEvent, the
 * event already on display, or an ongoing event of the same type from activeEventBannerManager.
 * Play toggles the event between running and paused through BabyEventUtilities. Stop and save
 * finish it, save it, ask BabyEventService to check for uploads and collapse the panel. All of
 * this works on currentlyDisplayedBabyEvent plus a session flag for prior interaction, which picks
 * the branch in processPlayClick and whether the stop button and spacers show.
 */
package veltarex.sollania.Activities.EventActivities.Duration;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import veltarex.sollania.Activities.EventActivities.BaseEventActivity;
import veltarex.sollania.Animation.Abstract.PanelCollapseAnimator;
import veltarex.sollania.Animation.Abstract.PanelExpansionAnimator;
import veltarex.sollania.Animation.AnimationListenerPanelCollapse;
import veltarex.sollania.Animation.AnimationListenerPanelExpansion;
import veltarex.sollania.BabyEvent.BabyActivity.ActivityType;
import veltarex.sollania.BabyEvent.BabyEvent;
import veltarex.sollania.BabyEvent.BabyEventService;
import veltarex.sollania.R;
import veltarex.sollania.SharedComponents.TimerDisplay.TimerDisplayUpdatingRunnable;
import veltarex.sollania.Utilities.BabyEventUtilities;
import veltarex.sollania.Utilities.HardwareUtilities;
import veltarex.sollania.Utilities.LocalizationUtilities;
import veltarex.sollania.Utilities.ViewUtilities;

import java.util.List;

public abstract class DurationEventActivity extends BaseEventActivity {

    /**
     * Tapping this container expands or collapses the panel; its elevation switches between 12
     * (active) and 6 (inactive) on Lollipop and above.
     */
    @Bind(R.id.event_activity_single_button_container)
    protected FrameLayout activityIconContainer;
    /**
     * Shows elapsed time, written by updateTimer on the main thread; tapping it opens the history.
     */
    @Bind(R.id.event_activity_single_duration_ongoing_time)
    protected TextView activityOngoingTime;
    @Bind(R.id.event_activity_single_active_text)
    protected TextView headerCaption;
    /**
     * Shows either the tap-play prompt or the started-at line from makeStartedAtSubHeader.
     */
    @Bind(R.id.event_activity_duration_tap_to_start_counter)
    protected TextView subHeaderCaption;
    @Bind(R.id.event_activity_single_stop)
    protected ImageView stopButton;
    /**
     * Its icon flips between play and pause to match whether the displayed event is ongoing.
     */
    @Bind(R.id.event_activity_single_continue)
    protected ImageView playOrPauseButton;
    /**
     * Visible only when makeSaveTheOnlyVisibleActionButton has hidden the action container;
     * initiateDefaultButtonVisibility reverses it.
     */
    @Bind(R.id.event_activity_single_save)
    protected ImageView saveButton;
    @Bind(R.id.event_activity_single_action_button_container)
    protected ViewGroup eventActionButtonContainer;

    /**
     * The three spacers are shown and hidden together with the stop button.
     */
    @Bind(R.id.event_activity_single_duration_action_button_space_1)
    protected View buttonSpace1;
    @Bind(R.id.event_activity_single_duration_action_button_space_2)
    protected View buttonSpace2;
    @Bind(R.id.event_activity_single_duration_action_button_space_3)
    protected View buttonSpace3;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_duration_event;
    }

    @Override
    protected boolean shouldEndTimeBeChoosable()
    {
        // This dereferences currentlyDisplayedBabyEvent, so it must only be asked while an event
        // is displayed.
        return !currentlyDisplayedBabyEvent.isEventOngoing();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Make sure we start with play button showing. Should be overwritten if event is ongoing.
        setPlayButton();
    }

    /**
     * Overrides the updateExpandedPanelWithNewBabyEventData of BaseEventActivity. A stopped event
     * is added to the event list and the panel is collapsed.
     */
    @Override
    protected void updateExpandedPanelWithNewBabyEventData(BabyEvent babyEventFromExtras)
    {
        // Marking the event as interacted before the call below makes
        // updateExpandedPanelWithThisEvent set the session flag to true, so the stop button and
        // spacers show.
        babyEventFromExtras.setEventWasInteractedWithBefore(true);
        updateExpandedPanelWithThisEvent(babyEventFromExtras);

        //Babyevent was stopped, not paused so needs to be saved.
        if(!babyEventFromExtras.isEventOngoing() && babyEventFromExtras.isEventIsStopped())
        {
            // A stopped event is no longer ongoing and has its stopped flag set; a paused event
            // fails this test and stays on the panel.
            updateEventListWithThisBabyEvent(babyEventFromExtras);
            collapsePanel();
            setCurrentlyDisplayedBabyEvent(null); //Must come after collapsePanel
        }
    }

    /**
     * Copies the event's own interacted flag into the session flag, makes the event the displayed
     * one, then refreshes the play or pause icon. The old updating task and timer are cleared
     * before updateTimer redraws the time for the new event.
     */
    protected void updateExpandedPanelWithThisEvent(BabyEvent babyEvent)
    {
        if(babyEvent.isEventWasInteractedWithBefore())
        {
            setUserHasInteractedWithEventBeforeInThisSession(true);
        }
        else
        {
            setUserHasInteractedWithEventBeforeInThisSession(false);
        }

        setCurrentlyDisplayedBabyEvent(babyEvent);
        updatePlayOrPauseButton();
        populateFields();
        clearUpdatingTaskAndTimer(timer, timerUpdatingTask);
        updateTimer();
    }

    @OnClick(R.id.event_activity_single_button_container)
    void onActionIconClick() {
        // Taps during an animation, or while the intro tutorial blocks new events, are ignored.
        if(!isEachAnimationEnded() || isNewEventClickDisabledForIntroTutorial) return;

        // With the panel open, a tap collapses it only for an event not yet interacted with;
        // otherwise the tap does nothing.
        if (elasticPanelIsAlreadyExpanded()) {
            //Collapsing the panel once the user has interacted with it before is done via the save button
            if (!hasUserInteractedWithEventBeforeInThisSession()) {
                collapsePanel();
            }
        } else {
            trackEvent("Baby Event", getTrackingActionForCategoryBabyEventTracker());

            //No event loaded yet, so start with a fresh one
            if(currentlyDisplayedBabyEvent == null) {
                setActionBarTitleToAdding();
                activityOngoingTime.setText("00:00");
                setUserHasInteractedWithEventBeforeInThisSession(false);
                BabyEvent newBabyEvent = makeBabyEvent();
                setCurrentlyDisplayedBabyEvent(newBabyEvent);
                updatePlayOrPauseButton(); //In case the last event type button setting was "pause"
            }
            else
            {
                // Reopening the panel on an event that is still loaded counts as prior
                // interaction, so its buttons show.
                setUserHasInteractedWithEventBeforeInThisSession(true);
            }

            //If there's an ongoing event for this type, activate it
            if (activeEventBannerManager.getOngoingEvent(getActivityEventTypeAsString()) != null) {
                activateAlreadyOngoingEvent(activeEventBannerManager.getOngoingEvent(getActivityEventTypeAsString()), DEFAULT_PANEL_ANIMATION_LENGTH_MILLIS);
            } else {
                //Else display the panel for the currently loaded event
                setActionBarTitleToAdding();
                expandElasticPanel(currentlyDisplayedBabyEvent, DEFAULT_PANEL_ANIMATION_LENGTH_MILLIS);
            }

            //Done last, once the displayed event is settled
            updateHeaderCaptions();
            setEventButtonVisibility();

        }
    }

    /**
     * The icon tap passes the default animation length here, while the open-panel intent passes
     * the instantaneous one, so the panel appears without animating.
     */
    private void activateAlreadyOngoingEvent(BabyEvent event, long panelExpansionAnimationDuration){
        setCurrentlyDisplayedBabyEvent(event);
        setActionBarTitleToEditing(event);
        expandElasticPanel(event, panelExpansionAnimationDuration);
        Snackbar.make(getRootContainerWithoutToolbar(), getStringForFinishActiveEventFirstSnackbar(), Snackbar.LENGTH_LONG).show();
    }

    protected abstract String getStringForFinishActiveEventFirstSnackbar();

    @Override
    protected void updateDisplaysWithNewStartTime() {
        updateSubHeaderCaption();
        updateTimer();
    }

    @Override
    protected void setHeaderCaptionsOngoingEvent() {
        headerCaption.setText(getEventHeaderActiveEvent());
        setStartedAtSubHeader();
    }

    protected abstract String getEventHeaderActiveEvent();

    @Override
    protected void setHeaderCaptionsNotStartedEvent() {
        headerCaption.setText(getEventHeaderNotStartedEvent());
        subHeaderCaption.setText(getString(R.string.activity_duration_tap_play_to_start_counter));
    }

    protected abstract String getEventHeaderNotStartedEvent();

    @Override
    protected void setHeaderCaptionsPausedEvent() {
        headerCaption.setText(getEventHeaderPausedEvent());
        setStartedAtSubHeader();
    }

    protected abstract String getEventHeaderPausedEvent();

    @Override
    protected void setHeaderCaptionsFinishedEvent() {
        String textToDisplay = makeHeaderCaptionsFinishedEvent();
        headerCaption.setText(textToDisplay);
        setStartedAtSubHeader();
    }

    protected abstract String makeHeaderCaptionsFinishedEvent();

    private void setStartedAtSubHeader() {
        String text = makeStartedAtSubHeader();
        subHeaderCaption.setText(text);
    }

    /**
     * The parts are ordered differently for Polish users. For Polish it is relative date, "from"
     * string, start time, then "for" string. For everyone else it is the male or female "started
     * at" string, start time, then relative date, each separated by a space. The displayed event
     * must have a non-null start time, since longValue is called on it.
     */
    protected String makeStartedAtSubHeader() {
        StringBuilder stringBuilder = new StringBuilder();

        if(LocalizationUtilities.userIsPolish(activity))
        {
            stringBuilder.append(getTimeUtilities().relativeDateToNow(currentlyDisplayedBabyEvent.getStartTime(), true)+" ");
            stringBuilder.append(getString(R.string.activity_feed_from)+" ");
            stringBuilder.append(ViewUtilities.getTimeFormattedString(preferredTimeFormat, currentlyDisplayedBabyEvent.getStartTime().longValue())+" ");
            stringBuilder.append(getString(R.string.activity_feed_for));
        }
        else {
            if(isActiveBabyMale()){
                stringBuilder.append(getString(R.string.activity_duration_started_at_male));
            }
            else {
                stringBuilder.append(getString(R.string.activity_duration_started_at_female));
            }

            stringBuilder.append(" "+ViewUtilities.getTimeFormattedString(preferredTimeFormat, currentlyDisplayedBabyEvent.getStartTime().longValue())+" "+
                    getTimeUtilities().relativeDateToNow(currentlyDisplayedBabyEvent.getStartTime(), true));
        }

        return stringBuilder.toString();
    }

    @Override
    protected void updateDisplaysWithNewEndTime() {
        updateTimer();
    }

    /**
     *  Similar to the method in BaseEventActivity but also expands the panel instantly
     */
    @Override
    protected void handleEditBabyEventIntent(BabyEvent babyEventRelatedToIntent) {
        // After the base handling loads the event, the panel is opened at once rather than
        // animated.
        super.handleEditBabyEventIntent(babyEventRelatedToIntent);
        expandElasticPanel(babyEventRelatedToIntent, INSTANTANEOUS_ANIMATION_LENGTH_MILLIS);
    }

    @Override
    protected void handleOpenPanelIntent(Intent intent) {
        // An active event of this activity's type from the database is preferred over the
        // "ongoingBabyEvent" extra. Only the first match in the list is used, and if neither
        // source yields an event the base handling runs.
        List<BabyEvent> babyEventList = getBabyEventDao().getLatestActiveEvents(getBabyDao().getActiveBabyUuid());

        BabyEvent babyEventFromListOfActiveEvents = null;
        for(BabyEvent event : babyEventList){
            if(event.getEventType().equals(getActivityEventTypeAsString())){
                babyEventFromListOfActiveEvents = event;
                break;
            }
        }

        BabyEvent babyEventFromIntent = (BabyEvent) intent.getSerializableExtra("ongoingBabyEvent");
        BabyEvent babyEventThatGetsActivated = babyEventFromListOfActiveEvents != null ? babyEventFromListOfActiveEvents : babyEventFromIntent;

        if(babyEventThatGetsActivated != null)
        {
            setCurrentlyDisplayedBabyEvent(babyEventThatGetsActivated);
            // The updating task is scheduled before activation, so the timer is running when the
            // panel opens.
            updateTimerUpdatingTaskAndScheduleIt();
            activateAlreadyOngoingEvent(babyEventThatGetsActivated, INSTANTANEOUS_ANIMATION_LENGTH_MILLIS);
        }
        else
        {
            super.handleOpenPanelIntent(intent);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @OnClick(R.id.event_activity_single_stop)
    void onStopClick() {
        // Logging happens before the animation check, so taps during an animation are logged but
        // otherwise ignored.
        addTrackedEventToLog("Stop button tapped");
        if(!isEachAnimationEnded()) return;

        // With no displayed event, stop only collapses the panel.
        if (getCurrentlyDisplayedBabyEvent() == null) {
            collapsePanel();
        } else {
            setUserHasInteractedWithEventBeforeInThisSession(true);

            // A running event and a paused event are finished through different utility calls.
            if (currentlyDisplayedBabyEvent.isEventOngoing()) {
                currentlyDisplayedBabyEvent = BabyEventUtilities.stopPlayingEvent(currentlyDisplayedBabyEvent);
            } else {
                currentlyDisplayedBabyEvent = BabyEventUtilities.stopPausedEvent(currentlyDisplayedBabyEvent);
            }
            // The snackbar text is built from the event after it has been stopped, and the event
            // is saved and the list updated before the panel collapses.
            Snackbar.make(getElasticPanel(), getEventSavedSnackbarText(getCurrentlyDisplayedBabyEvent()), Snackbar.LENGTH_LONG).show();
            saveBabyEventAndUpdateEventList(currentlyDisplayedBabyEvent);
            startService(BabyEventService.makeIntent(activity, "CheckIfEventsNeedUploading"));
            collapsePanel();
        }
    }

    @OnClick(R.id.event_activity_single_save)
    void onSaveClick() {
        //Save button functions the same as the stop button
        onStopClick();
    }

    @OnClick(R.id.event_activity_single_continue)
    void onPlayClick() {
        if (!isEachAnimationEnded()) return;

        processPlayClick();
    }

    @Override
    protected void processPlayClick() {
        super.processPlayClick();

        if(!hasUserInteractedWithEventBeforeInThisSession() && !currentlyDisplayedBabyEvent.isEventOngoing()) {

            updateDisplaysWithNewStartTime();
            // The start time is reset to the tap time only while no end time is set, so an event
            // created earlier starts counting from the moment play is pressed.
            if(currentlyDisplayedBabyEvent.getEndTime() == null) {
                currentlyDisplayedBabyEvent.setStartTime(System.currentTimeMillis());
            }
            currentlyDisplayedBabyEvent = BabyEventUtilities.resumeBabyEvent(currentlyDisplayedBabyEvent);

            updateTimerUpdatingTaskAndScheduleIt();
            updatePlayOrPauseButton();
            setUserHasInteractedWithEventBeforeInThisSession(true);
            setEventButtonVisibility();
            updateHeaderCaptions();

            saveBabyEventNoFuss(currentlyDisplayedBabyEvent);
            startService(BabyEventService.makeIntent(activity, "CheckIfEventsNeedUploading"));

        } else {
            setUserHasInteractedWithEventBeforeInThisSession(true);

            if (currentlyDisplayedBabyEvent.isEventOngoing()) {
                currentlyDisplayedBabyEvent = BabyEventUtilities.pauseBabyEvent(currentlyDisplayedBabyEvent);
                // The snackbar is kept in a field so a later resume can dismiss it if it is still
                // shown or queued.
                snackbar = Snackbar.make(rootContainerWithoutToolbar, makeEventPausedSnackbarText(currentlyDisplayedBabyEvent), Snackbar.LENGTH_LONG);
                snackbar.show();
                // Pausing cancels the timer task so the displayed time stops advancing; resuming
                // reschedules it.
                clearUpdatingTaskAndTimer(timer, timerUpdatingTask);
            } else {
                currentlyDisplayedBabyEvent = BabyEventUtilities.resumeBabyEvent(currentlyDisplayedBabyEvent);
                if (snackbar != null && snackbar.isShownOrQueued()) {
                    snackbar.dismiss();
                }
                updateTimerUpdatingTaskAndScheduleIt();
            }
            // Both toggle directions persist the new state and then refresh the display, buttons
            // and captions from it.
            saveBabyEventNoFuss(currentlyDisplayedBabyEvent);
            updateDisplaysWithNewStartTime();
            setEventButtonVisibility();
            updatePlayOrPauseButton();
            updateHeaderCaptions();
            startService(BabyEventService.makeIntent(activity, "CheckIfEventsNeedUploading"));
        }
    }

    protected abstract String makeEventPausedSnackbarText(BabyEvent event);

    private void updateSubHeaderCaption() {
    }

    private void updatePlayOrPauseButton() {
        // Only the ongoing case reveals the stop button; showing the play icon leaves stop
        // visibility as it was.
        if (currentlyDisplayedBabyEvent.isEventOngoing()) {
            setPauseButton();
            revealStopButton();
        } else {
            setPlayButton();
        }
    }

    private void setPauseButton() {
        // The base four activity types use the plain pause icon, all other types use the dark
        // variant; setPlayButton follows the same rule.
        if (ActivityType.isPartOfBaseFour(getActivityType()))
        {
            playOrPauseButton.setImageResource(R.drawable.ic_pause);
        } else {
            playOrPauseButton.setImageResource(R.drawable.ic_pause_button_dark);
        }
    }

    private void setPlayButton()
    {
        if(ActivityType.isPartOfBaseFour(getActivityType())) {
            playOrPauseButton.setImageResource(R.drawable.ic_play);
        }
        else {
            playOrPauseButton.setImageResource(R.drawable.ic_play_button_dark);
        }
    }

    @Override
    protected void collapsePanel() {
        super.collapsePanel();
        // If any animation is still running, nothing beyond the base collapse happens. Otherwise
        // the timer task is cleared, the displayed event is nulled, and the panel animates down to
        // the minimal height.
        if(isEachAnimationEnded()) {
            clearTimerUpdatingTaskAndSetBabyEventToNull();
            panelCollapseAnimator = new PanelCollapseAnimator(getElasticPanel(), MINIMAL_EVENT_PANEL_HEIGHT,
                    new AnimationListenerPanelCollapse(revealableViewsInsideElasticPanel));
            getElasticPanel().startAnimation(panelCollapseAnimator);
        }
    }

    @Override
    protected void initiateDefaultButtonVisibility() {
        saveButton.setVisibility(View.GONE);
        eventActionButtonContainer.setVisibility((View.VISIBLE));
    }

    @Override
    protected void makeSaveTheOnlyVisibleActionButton() {
        saveButton.setVisibility(View.VISIBLE);
        eventActionButtonContainer.setVisibility((View.GONE));
    }

    @Override
    protected void expandElasticPanel(BabyEvent babyEvent, long animationDurationMillis) {
        // After the base expansion, fields and timer are refreshed only when an event is given,
        // but button visibility and captions are always updated. The panel then animates from
        // minimal to maximal height over the given duration.
        super.expandElasticPanel(babyEvent, animationDurationMillis);

        if (babyEvent != null) {
            //Show content to user
            populateFields();
            updateTimer();

            if (!hasUserInteractedWithEventBeforeInThisSession()) {
            }
        }

        setEventButtonVisibility();
        updateHeaderCaptions();

        //Animate
        panelExpansionAnimator = new PanelExpansionAnimator(this.getElasticPanel(), MINIMAL_EVENT_PANEL_HEIGHT,
                MAXIMAL_EVENT_PANEL_HEIGHT,
                new AnimationListenerPanelExpansion(revealableViewsInsideElasticPanel),
                animationDurationMillis);

        this.getElasticPanel().startAnimation(panelExpansionAnimator);

    }

    private void setEventButtonVisibility() {
        // The stop button and the three spacers follow the session flag together.
        if(hasUserInteractedWithEventBeforeInThisSession()) {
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
        // Revealing stop also reveals the three spacers so the button row keeps its layout.
        setEventButtonsVisible();
    }

    private void populateFields() {
        updatePlayOrPauseButton();
    }

    @Override
    public void updateTimer(long durationMilliseconds) {
        // Posting to the main thread handler lets this be called from any thread, while the
        // runnable writes the duration into the time caption.
        mainThreadHandler.post(new TimerDisplayUpdatingRunnable(activityOngoingTime, durationMilliseconds, context));
    }

    @Override
    protected void setEventIconElevationToActiveForNonFeedEvents() {
        // setElevation exists only from Lollipop on, hence the version check.
        if (HardwareUtilities.isLollipopOrAbove()) activityIconContainer.setElevation(12);
    }

    @Override
    protected void setEventIconElevationToInactiveForNonFeedEvents() {
        if (HardwareUtilities.isLollipopOrAbove()) activityIconContainer.setElevation(6);
    }

    @OnClick(R.id.event_activity_single_duration_ongoing_time)
    void onTimeCaptionClick()
    {
        onHistoryClick();
    }

}
