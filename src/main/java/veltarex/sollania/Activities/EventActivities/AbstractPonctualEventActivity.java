/*
 * Drives the screen for events recorded at a single moment: clicking the activity icon creates a
 * new event from the subclass and expands the elastic panel around it, and the save button stores
 * that event and collapses the panel. Both click handlers act only once every running animation
 * has ended, so an expand or collapse is never started halfway through another. The currently
 * displayed event is shared state: it is set before expansion, read to fill the time caption and
 * to save, and cleared when the panel collapses. Subclasses supply the new event, the header
 * caption and the saved-message text.
 */
package veltarex.sollania.Activities.EventActivities;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import veltarex.sollania.Animation.Abstract.PanelCollapseAnimator;
import veltarex.sollania.Animation.Abstract.PanelExpansionAnimator;
import veltarex.sollania.Animation.AnimationListenerPanelCollapse;
import veltarex.sollania.Animation.AnimationListenerPanelExpansion;
import veltarex.sollania.BabyEvent.BabyEvent;
import veltarex.sollania.R;
import veltarex.sollania.Utilities.ViewUtilities;

/**
 * Base activity for events recorded at a single point in time.
 */
public abstract class AbstractPonctualEventActivity extends NonContinuousEventActivity {

    /**
     * Filled in once at creation from makePanelHeaderCaptionText; it is never updated after that.
     */
    @BindView(R.id.component_ponctual_event_panel_caption)
    TextView headerCaption;
    @BindView(R.id.activity_ponctual_time_caption)
    TextView timeCaption;

    @Override
    protected int getLayoutId() {
        return R.layout.acitivity_ponctual_event;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bound caption fields must already be filled in when super.onCreate returns, or this
        // line fails on a null view.
        headerCaption.setText(makePanelHeaderCaptionText());
    }

    /**
     * Opens the panel with a new event, or collapses it if the user has not interacted with it yet
     */
    @OnClick(R.id.event_activity_ponctual_activity_icon_container)
    void onActivityIconContainerClick() {
        // Clicks are ignored while any animation is running or while the intro tutorial has
        // new-event clicks disabled.
        if (isEachAnimationEnded() && !isNewEventClickDisabledForIntroTutorial) {
            if (elasticPanelIsAlreadyExpanded()) {
                // An expanded panel is collapsed from the icon only if the user has not yet
                // touched its event; otherwise the click does nothing.
                if (!hasUserInteractedWithEventBeforeInThisSession()) {
                    collapsePanel();
                }
            } else {
                trackEvent("Baby Event", getTrackingActionForCategoryBabyEventTracker());
                // The event must be set before the expansion, because expandElasticPanel reads its
                // start time through updateDisplaysWithNewStartTime.
                setCurrentlyDisplayedBabyEvent(makeBabyEvent());
                setActionBarTitleToAdding();
                expandElasticPanel(getCurrentlyDisplayedBabyEvent(), DEFAULT_PANEL_ANIMATION_LENGTH_MILLIS);
            }
        }
    }

    @Override
    protected void expandElasticPanel(BabyEvent babyEvent, long animationDurationMillis) {
        super.expandElasticPanel(babyEvent, animationDurationMillis);
        // Fills the time caption before the expansion animation starts, so the first frame already
        // shows the event's time.
        updateDisplaysWithNewStartTime();

        // Grows the panel from the minimal to the maximal height over the requested duration, and
        // the listener is handed the views to reveal.
        panelExpansionAnimator = new PanelExpansionAnimator(getElasticPanel(), MINIMAL_EVENT_PANEL_HEIGHT, MAXIMAL_EVENT_PANEL_HEIGHT,
                new AnimationListenerPanelExpansion(revealableViewsInsideElasticPanel), animationDurationMillis);
        getElasticPanel().startAnimation(panelExpansionAnimator);
    }

    @OnClick(R.id.event_activity_ponctual_save_button)
    void onSaveButtonClick() {
        if (isEachAnimationEnded()) {
            // Saving has to happen before collapsePanel, which can clear the current event to
            // null.
            saveBabyEventAndUpdateEventList(getCurrentlyDisplayedBabyEvent());
            collapsePanel();
            // The snackbar is anchored to the panel and is shown even while the collapse animation
            // is still running.
            Snackbar.make(getElasticPanel(), makeEventSavedText(), Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    protected void collapsePanel() {
        super.collapsePanel();
        // The event is cleared and the shrink animation started only when no other animation is in
        // progress.
        if (isEachAnimationEnded()) {
            setCurrentlyDisplayedBabyEvent(null);
            panelCollapseAnimator = new PanelCollapseAnimator(getElasticPanel(), MINIMAL_EVENT_PANEL_HEIGHT,
                    new AnimationListenerPanelCollapse(revealableViewsInsideElasticPanel));
            getElasticPanel().startAnimation(panelCollapseAnimator);
        }
    }

    /**
     * @return Text to display in the elastic panel's header caption
     */
    protected abstract String makePanelHeaderCaptionText();

    protected abstract String makeEventSavedText();

    @Override
    protected void updateDisplaysWithNewStartTime() {
        // Needs a non-null current event, so it is only valid while the panel holds one.
        updateTimeCaption(getCurrentlyDisplayedBabyEvent().getStartTime());
    }

    protected void updateTimeCaption(Long startTime) {
        // Formats the timestamp with the user's preferred time format.
        timeCaption.setText(ViewUtilities.getTimeFormattedString(preferredTimeFormat, startTime));
    }
}
