/*
 * Base activity for events entered through a dropdown panel that has no timer and no end time.
 * Tapping the icon creates an event, fills the panel and expands it. Tapping save validates the
 * input, copies the UI data onto the current event, saves it, shows a snackbar and collapses the
 * panel. Subclasses supply the dropdown click, the validation, the invalid-data dialog, the
 * copying of UI data and the panel population. The icon and save handlers both return early while
 * an animation is running, so taps during expand or collapse are ignored.
 */
package veltarex.sollania.activities.event.dropdownselection;

import android.support.design.widget.Snackbar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import veltarex.sollania.R;
import veltarex.sollania.activities.event.BaseEventActivity;
import veltarex.sollania.animation.Abstract.PanelCollapseAnimator;
import veltarex.sollania.animation.Abstract.PanelExpansionAnimator;
import veltarex.sollania.animation.AnimationListenerPanelCollapse;
import veltarex.sollania.animation.AnimationListenerPanelExpansion;
import veltarex.sollania.babyevent.BabyEvent;

public abstract class DropdownSelectionEventActivity extends BaseEventActivity {

    @BindView(R.id.activity_dropdown_dropdown_text)
    protected TextView dropdownTextview;
    @Override
    protected boolean shouldEndTimeBeChoosable() {
        return false;
    }

    @Override
    public void updateTimer(long timeInMillis) {
        // Nothing for this layout
    }

    @Override
    protected void updateDisplaysWithNewStartTime() {
        // Nothing for this layout
    }

    @Override
    protected void updateDisplaysWithNewEndTime() {
        // Nothing for this layout
    }

    /**
     * An existing event being edited is populated and expanded with the instantaneous duration, so
     * the panel appears already open.
     */
    @Override
    protected void handleEditBabyEventIntent(BabyEvent babyEvent) {
        super.handleEditBabyEventIntent(babyEvent);
        populateElasticPanelWithEventData(babyEvent);
        expandElasticPanel(babyEvent, INSTANTANEOUS_ANIMATION_LENGTH_MILLIS);
    }

    /**
     * Calls super first, then refills the panel from the event. It then starts an expansion from
     * the minimal to the maximal panel height, and the listener receives the revealable views.
     */
    @Override
    protected void expandElasticPanel(BabyEvent babyEvent, long durationInMillis) {
        super.expandElasticPanel(babyEvent, durationInMillis);

        populateElasticPanelWithEventData(babyEvent);

        panelExpansionAnimator = new PanelExpansionAnimator(getElasticPanel(), MINIMAL_EVENT_PANEL_HEIGHT, MAXIMAL_EVENT_PANEL_HEIGHT, new AnimationListenerPanelExpansion(revealableViewsInsideElasticPanel), durationInMillis);
        getElasticPanel().startAnimation(panelExpansionAnimator);
    }

    /**
     * super.collapsePanel runs before the animation check, so it is called even while an animation
     * is running. The displayed event is cleared before the collapse animation starts.
     */
    @Override
    protected void collapsePanel() {
        super.collapsePanel();

        if (!isEachAnimationEnded()) {
            return;
        }

        setCurrentlyDisplayedBabyEvent(null);
        panelCollapseAnimator = new PanelCollapseAnimator(getElasticPanel(), MINIMAL_EVENT_PANEL_HEIGHT, new AnimationListenerPanelCollapse(revealableViewsInsideElasticPanel));
        getElasticPanel().startAnimation(panelCollapseAnimator);
    }

    /**
     * Marked optional because the layout may lack this row. In that case the binding attaches no
     * listener to it.
     */
    @Optional
    @OnClick(R.id.activity_feed_bottle_quantity_row)
    public void onEditIconClick() {
        // By default, do nothing. Can be overriden if edit functionality is available.
    }

    @OnClick(R.id.activity_dropdown_dropdown_container)
    public void onDropdownContainerClick() {
        handleOnDropdownContainerClick();
    }

    public abstract void handleOnDropdownContainerClick();

    protected abstract boolean dataValidationFails();

    protected abstract void fetchDataFromUiAndPersistItOnThisObject(BabyEvent babyEventToPersistOn);

    protected abstract void displayInvalidDataDialog();

    /**
     * Order matters here. Validation runs before anything is copied, so invalid input leaves the
     * current event untouched and the panel open. The snackbar text is read from the saved event,
     * and the collapse comes last because collapsePanel clears the current event.
     */
    @OnClick(R.id.event_activity_single_save)
    protected void onSaveButtonClick() {
        if (!isEachAnimationEnded()) {
            return;
        }

        if (dataValidationFails()) {
            displayInvalidDataDialog();
            return;
        }

        fetchDataFromUiAndPersistItOnThisObject(getCurrentlyDisplayedBabyEvent());
        saveBabyEventAndUpdateEventList(getCurrentlyDisplayedBabyEvent());

        String message = getEventSavedSnackbarText(getCurrentlyDisplayedBabyEvent());
        Snackbar snackbar = Snackbar.make(getElasticPanel(), message, Snackbar.LENGTH_LONG);
        snackbar.show();

        collapsePanel();
    }

    @OnClick(R.id.event_activity_single_icon)
    public void onIconClick() {
        if (!isEachAnimationEnded()) {
            return;
        }

        if (isNewEventClickDisabledForIntroTutorial) {
            return;
        }

        // When the panel is already open, a second tap collapses it only if the user has not
        // interacted with the event in this session. Otherwise the tap is ignored.
        if (elasticPanelIsAlreadyExpanded()) {
            if (hasUserInteractedWithEventBeforeInThisSession()) {
                return;
            }

            collapsePanel();
            return;
        }

        //Analytics
        trackEvent("Baby Event", getTrackingActionForCategoryBabyEventTracker());

        // The new event becomes the current one before population and expansion, because both
        // steps read it back through getCurrentlyDisplayedBabyEvent.
        setCurrentlyDisplayedBabyEvent(makeBabyEvent());
        setActionBarTitleToAdding();

        populateElasticPanelWithEventData(getCurrentlyDisplayedBabyEvent());
        expandElasticPanel(getCurrentlyDisplayedBabyEvent(), DEFAULT_PANEL_ANIMATION_LENGTH_MILLIS);
    }

    protected abstract void populateElasticPanelWithEventData(BabyEvent babyEvent);
}
