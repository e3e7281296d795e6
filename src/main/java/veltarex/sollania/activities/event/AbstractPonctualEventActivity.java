/*
 * Base for event screens that record an event at a single instant. Tapping the activity icon
 * creates a BabyEvent and expands the elastic panel showing its start time. The save button stores
 * the event, collapses the panel and shows a snackbar. Subclasses supply the header text and the
 * saved message. The current event, panel state and animators live in parent classes. Both click
 * handlers do nothing while an animation is still running.
 */
package veltarex.sollania.activities.event;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import veltarex.sollania.R;
import veltarex.sollania.animation.Abstract.PanelCollapseAnimator;
import veltarex.sollania.animation.Abstract.PanelExpansionAnimator;
import veltarex.sollania.animation.AnimationListenerPanelCollapse;
import veltarex.sollania.animation.AnimationListenerPanelExpansion;
import veltarex.sollania.babyevent.BabyEvent;
import veltarex.sollania.utilities.ViewUtilities;

public abstract class AbstractPonctualEventActivity extends NonContinuousEventActivity {

    @BindView(R.id.component_ponctual_event_panel_caption)
    TextView headerCaption;

    @BindView(R.id.activity_ponctual_time_caption)
    TextView timeCaption;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The header text is requested from the subclass once, at creation.
        headerCaption.setText(makePanelHeaderCaptionText());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.acitivity_ponctual_event;
    }

    protected abstract String makePanelHeaderCaptionText();

    @OnClick(R.id.event_activity_ponctual_activity_icon_container)
    void onActivityIconContainerClick() {
        if (!isEachAnimationEnded()) return;
        // Taps are also ignored while the intro tutorial blocks new events.
        if (isNewEventClickDisabledForIntroTutorial) return;

        if (elasticPanelIsAlreadyExpanded()) {
            // Once the user has interacted with the event this session, a tap does not collapse
            // the panel, because collapsePanel would set the current event to null.
            if (hasUserInteractedWithEventBeforeInThisSession()) {
                return;
            }
            collapsePanel();
        } else {
            trackEvent("Baby Event", getTrackingActionForCategoryBabyEventTracker());
            // The event must be set before expandElasticPanel, which reads it back to show its
            // start time.
            setCurrentlyDisplayedBabyEvent(makeBabyEvent());
            setActionBarTitleToAdding();
            expandElasticPanel(getCurrentlyDisplayedBabyEvent(), DEFAULT_PANEL_ANIMATION_LENGTH_MILLIS);
        }
    }

    @Override
    protected void expandElasticPanel(BabyEvent babyEvent, long animationLength) {
        super.expandElasticPanel(babyEvent, animationLength);
        // Requires a non-null current event; the caption is filled before the expansion animation
        // starts.
        updateDisplaysWithNewStartTime();
        panelExpansionAnimator = new PanelExpansionAnimator(getElasticPanel(), MINIMAL_EVENT_PANEL_HEIGHT, MAXIMAL_EVENT_PANEL_HEIGHT, new AnimationListenerPanelExpansion(revealableViewsInsideElasticPanel), animationLength);
        getElasticPanel().startAnimation(panelExpansionAnimator);
    }

    @OnClick(R.id.event_activity_ponctual_save_button)
    void onSaveButtonClick() {
        if (!isEachAnimationEnded()) return;

        // Saving must come before collapsing, because collapsePanel clears the current event.
        saveBabyEventAndUpdateEventList(getCurrentlyDisplayedBabyEvent());
        collapsePanel();
        Snackbar.make(getElasticPanel(), makeEventSavedText(), Snackbar.LENGTH_LONG).show();
    }

    protected abstract String makeEventSavedText();

    @Override
    protected void collapsePanel() {
        super.collapsePanel();
        // If an animation is still running, the rest is skipped, so the current event is kept and
        // no collapse animation starts.
        if (!isEachAnimationEnded()) return;
        setCurrentlyDisplayedBabyEvent(null);
        panelCollapseAnimator = new PanelCollapseAnimator(getElasticPanel(), MINIMAL_EVENT_PANEL_HEIGHT, new AnimationListenerPanelCollapse(revealableViewsInsideElasticPanel));
        getElasticPanel().startAnimation(panelCollapseAnimator);
    }

    @Override
    protected void updateDisplaysWithNewStartTime() {
        // Precondition: a current event exists. It is null after a completed collapse.
        updateTimeCaption(getCurrentlyDisplayedBabyEvent().getStartTime());
    }

    protected void updateTimeCaption(Long time) {
        // Formats the time using the preferred time format held by the parent class.
        timeCaption.setText(ViewUtilities.getTimeFormattedString(preferredTimeFormat, time));
    }
}
