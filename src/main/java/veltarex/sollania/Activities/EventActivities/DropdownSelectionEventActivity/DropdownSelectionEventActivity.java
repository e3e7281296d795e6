/*
 * Shared base for event screens where the user picks a value from a dropdown instead of timing the
 * event, with an expandable panel that shows one event at a time. Tapping the event icon creates a
 * new event, fills the panel and expands it. Saving validates, copies the UI values into the
 * current event, persists it, shows a confirmation and collapses the panel, which also clears the
 * current event. Subclasses supply the dropdown behaviour, validation, the invalid-data dialog and
 * the copying between event and panel, while timer and time-display updates are turned off.
 */
package veltarex.sollania.Activities.EventActivities.DropdownSelectionEventActivity;

import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import veltarex.sollania.Activities.EventActivities.BaseEventActivity;
import veltarex.sollania.Animation.Abstract.PanelCollapseAnimator;
import veltarex.sollania.Animation.Abstract.PanelExpansionAnimator;
import veltarex.sollania.Animation.AnimationListenerPanelCollapse;
import veltarex.sollania.Animation.AnimationListenerPanelExpansion;
import veltarex.sollania.BabyEvent.BabyEvent;
import veltarex.sollania.R;

public abstract class DropdownSelectionEventActivity extends BaseEventActivity {

    @Bind(R.id.activity_dropdown_dropdown_text) protected TextView dropdownTextview;


    /*******
     * Overrides with fixed or empty behaviour.
     */
    @Override protected boolean shouldEndTimeBeChoosable() {
        // Returning false keeps the base class from offering an end time for these events.
        return false;
    }
    @Override public void updateTimer(long newStartTimeInMilliseconds) {
        // Do nothing
    }
    @Override protected void updateDisplaysWithNewStartTime() {
        // Do nothing
    }
    @Override protected void updateDisplaysWithNewEndTime() {
        // Do nothing.
    }


    /*******
     * Abstract methods that must be overriden.
     */
    public abstract void handleOnDropdownContainerClick();
    protected abstract boolean dataValidationFails();
    protected abstract void displayInvalidDataDialog();
    protected abstract void populateElasticPanelWithEventData(BabyEvent babyEvent);
    protected abstract void fetchDataFromUiAndPersistItOnThisObject(BabyEvent babyEvent);


    /*******
     * Binding methods.
     */
    @SuppressWarnings("unused")
    @OnClick(R.id.activity_dropdown_dropdown_container) public void onDropdownContainerClick() {
        handleOnDropdownContainerClick();
    }

    @SuppressWarnings("unused")
    @Nullable @OnClick(R.id.activity_feed_bottle_quantity_row) public void onEditIconClick() {
        // Do nothing
    }

    @Override
    protected void expandElasticPanel(BabyEvent babyEvent, long duration) {
        // The parent runs first; the panel is then filled from the given event and grown from the
        // minimal to the maximal height over the given duration, with the listener handling the
        // views revealed inside the panel.
        super.expandElasticPanel(babyEvent, duration);
        populateElasticPanelWithEventData(babyEvent);
        panelExpansionAnimator = new PanelExpansionAnimator(getElasticPanel(),
                MINIMAL_EVENT_PANEL_HEIGHT, MAXIMAL_EVENT_PANEL_HEIGHT,
                new AnimationListenerPanelExpansion(revealableViewsInsideElasticPanel),
                duration);
        getElasticPanel().startAnimation(panelExpansionAnimator);
    }

    @Override
    protected void collapsePanel() {
        super.collapsePanel();
        // Collapsing is skipped while any animation runs, so the current event is cleared only
        // when the collapse animation actually starts.
        if (isEachAnimationEnded()) {
            setCurrentlyDisplayedBabyEvent(null);
            panelCollapseAnimator = new PanelCollapseAnimator(getElasticPanel(),
                    MINIMAL_EVENT_PANEL_HEIGHT,
                    new AnimationListenerPanelCollapse(revealableViewsInsideElasticPanel));
            getElasticPanel().startAnimation(panelCollapseAnimator);
        }
    }


    /*******
     * Binding methods.
     */
    @OnClick(R.id.event_activity_single_save) protected void onSaveButtonClick() {
        // Clicks during an animation are ignored. Order matters: UI data is copied into the event
        // before it is saved, and the snackbar text is built before collapsePanel, which sets the
        // current event to null.
        if (isEachAnimationEnded()) {
            if (dataValidationFails()) {
                displayInvalidDataDialog();
            } else {
                fetchDataFromUiAndPersistItOnThisObject(getCurrentlyDisplayedBabyEvent());
                saveBabyEventAndUpdateEventList(getCurrentlyDisplayedBabyEvent());
                Snackbar.make(getElasticPanel(), getEventSavedSnackbarText(getCurrentlyDisplayedBabyEvent()), Snackbar.LENGTH_LONG).show();
                collapsePanel();
            }
        }
    }

    @OnClick(R.id.event_activity_single_icon) public void onIconClick() {
        // When the panel is expanded, a click collapses it only if the user has not yet interacted
        // with the event this session, and otherwise leaves it open; when collapsed, the click
        // tracks the action, creates a fresh event and opens the panel in adding mode.
        if (isEachAnimationEnded() && !isNewEventClickDisabledForIntroTutorial) {
            if (elasticPanelIsAlreadyExpanded()) {
                if (!hasUserInteractedWithEventBeforeInThisSession()) {
                    collapsePanel();
                }
            } else {
                trackEvent("Baby Event", getTrackingActionForCategoryBabyEventTracker());
                setCurrentlyDisplayedBabyEvent(makeBabyEvent());
                setActionBarTitleToAdding();
                populateElasticPanelWithEventData(getCurrentlyDisplayedBabyEvent());
                expandElasticPanel(getCurrentlyDisplayedBabyEvent(), DEFAULT_PANEL_ANIMATION_LENGTH_MILLIS);
            }
        }
    }

    @Override
    protected void handleEditBabyEventIntent(BabyEvent babyEventRelatedToIntent) {
        // Edits open the panel with the instantaneous duration so the existing event appears
        // without a visible expansion.
        super.handleEditBabyEventIntent(babyEventRelatedToIntent);
        populateElasticPanelWithEventData(babyEventRelatedToIntent);
        expandElasticPanel(babyEventRelatedToIntent, INSTANTANEOUS_ANIMATION_LENGTH_MILLIS);
    }
}
