/*
 * Screen for recording a diaper change: tapping the diaper icon builds a new event and expands a
 * panel where the pee and poo toggles set flags on that event, and save stores the event and
 * collapses the panel. The shared state is the currently displayed event held by the base class.
 * It is set before expansion, read by every toggle and caption update, and cleared on collapse.
 * Editing an existing event reuses the same expansion path with an instantaneous animation and
 * shows the "changed at" caption. Clicks on the icon and on save are ignored while an animation is
 * still running.
 */
package veltarex.sollania.activities.event.diaper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import veltarex.sollania.R;
import veltarex.sollania.activities.event.NonContinuousEventActivity;
import veltarex.sollania.animation.Abstract.PanelCollapseAnimator;
import veltarex.sollania.animation.Abstract.PanelExpansionAnimator;
import veltarex.sollania.animation.AnimationListenerPanelCollapse;
import veltarex.sollania.animation.AnimationListenerPanelExpansion;
import veltarex.sollania.babyevent.BabyActivity.ActivityType;
import veltarex.sollania.babyevent.BabyEvent;
import veltarex.sollania.tracking.TrackingHelper;
import veltarex.sollania.utilities.HardwareUtilities;
import veltarex.sollania.utilities.ViewUtilities;

public class DiaperActivity extends NonContinuousEventActivity {

    @BindView(R.id.component_diaper_diaper_container)
    FrameLayout diaperIconContainer;
    @BindView(R.id.component_diaper_pee_button)
    TextView peeButton;
    @BindView(R.id.component_diaper_poo_button)
    TextView pooButton;
    @BindView(R.id.component_diaper_diaper_changed_at_caption)
    TextView diaperChangedAtCaption;
    @BindView(R.id.component_diaper_time_caption)
    TextView diaperTimeCaption;

    /**
     * Builds an intent with no tracking helper, so the "TrackingHelper" extra is still put, with a
     * null value.
     */
    public static Intent makeVanillaIntent(Context context) {
        return makeVanillaIntent(context, null);
    }

    public static Intent makeVanillaIntent(Context context, TrackingHelper trackingHelper) {
        Intent intent = new Intent(context, DiaperActivity.class);
        intent.putExtra("TrackingHelper", trackingHelper);
        return intent;
    }

    /**
     * Intent for opening from a notification: the plain intent plus the baby's UUID under
     * "babyUuid".
     */
    public static Intent makeNotificationIntent(Context context, String babyUuid) {
        Intent intent = makeVanillaIntent(context);
        intent.putExtra("babyUuid", babyUuid);
        return intent;
    }

    /**
     * Marks the intent with the "expandPanelOnNewIntent" action; this class itself never reads
     * that action.
     */
    public static Intent makeIntentWithPanelExpanded(Context context) {
        Intent intent = makeVanillaIntent(context);
        intent.setAction("expandPanelOnNewIntent");
        return intent;
    }

    @Override
    protected void handleEditBabyEventIntent(BabyEvent babyEvent) {
        super.handleEditBabyEventIntent(babyEvent);
        diaperChangedAtCaption.setVisibility(View.VISIBLE);
        expandElasticPanel(babyEvent, INSTANTANEOUS_ANIMATION_LENGTH_MILLIS);
    }

    @Override
    protected void handleWallEventListEditOfSameEventType(BabyEvent clickedEvent) {
        super.handleWallEventListEditOfSameEventType(clickedEvent);
        diaperChangedAtCaption.setVisibility(View.VISIBLE);
    }

    @Override
    protected void updateDisplaysWithNewStartTime() {
        // Both captions come from the same start time: the date caption gets a relative date
        // phrase and the time caption gets the time in the preferred format.
        updateDateCaption(getCurrentlyDisplayedBabyEvent().getStartTime());
        updateTimeCaption(getCurrentlyDisplayedBabyEvent().getStartTime());
    }

    /**
     * Clicking a banner item of the diaper type leaves this screen unchanged.
     */
    @Override
    protected void onActiveEventBannerItemClickOfSameEventTypeAsActivity(BabyEvent clickedEvent) {
        // Does nothing
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Three outcomes. The click is ignored while animating or while new-event clicks are disabled
     * for the intro tutorial. An expanded panel collapses unless the user has already interacted
     * with the event in this session. Otherwise a fresh event is created and the panel expands for
     * it.
     */
    @OnClick(R.id.component_diaper_diaper_container)
    void onDiaperClick() {
        if(!isEachAnimationEnded()) {
            return;
        }

        if (isNewEventClickDisabledForIntroTutorial) {
            return;
        } else if (elasticPanelIsAlreadyExpanded()) {
            if(hasUserInteractedWithEventBeforeInThisSession()) {
                return;
            }

            collapsePanel();
        } else {
            // Hide the "changed at" caption when adding a new event.
            diaperChangedAtCaption.setVisibility(View.INVISIBLE);

            trackEvent("Baby Event", "Diaper");
            // The new event must be set as displayed before expanding, because expandElasticPanel
            // and the toggle state setters read it.
            setCurrentlyDisplayedBabyEvent(makeBabyEvent());
            setActionBarTitleToAdding();

            // Animate and set the Expanded Panel with the BabyEvent about to be created
            expandElasticPanel(getCurrentlyDisplayedBabyEvent(), DEFAULT_PANEL_ANIMATION_LENGTH_MILLIS);
        }
    }

    @OnClick(R.id.component_diaper_pee_button)
    void onPeeButtonClicked() {
        // With no event shown there is no flag to toggle, and the early return keeps
        // setPeeButtonState from dereferencing null.
        if (getCurrentlyDisplayedBabyEvent() == null) {
            return;
        }

        // Flips the urine flag, then restyles the button to match the new value.
        if (!getCurrentlyDisplayedBabyEvent().isUrinePresence()) {
            getCurrentlyDisplayedBabyEvent().setUrinePresence(true);
        } else {
            getCurrentlyDisplayedBabyEvent().setUrinePresence(false);
        }
        setPeeButtonState();
    }

    private void setPeeButtonState() {
        setTextButtonState(getCurrentlyDisplayedBabyEvent().isUrinePresence(), peeButton);
    }

    @OnClick(R.id.component_diaper_poo_button)
    void onPooButtonClicked() {
        // Same toggle as the pee button, applied to the feces flag.
        if (getCurrentlyDisplayedBabyEvent() == null) {
            return;
        }

        if (!getCurrentlyDisplayedBabyEvent().isFecesPresence()) {
            getCurrentlyDisplayedBabyEvent().setFecesPresence(true);
        } else {
            getCurrentlyDisplayedBabyEvent().setFecesPresence(false);
        }
        setPooButtonState();
    }

    private void setPooButtonState() {
        setTextButtonState(getCurrentlyDisplayedBabyEvent().isFecesPresence(), pooButton);
    }

    /**
     * Depending on the button state, set the text button to show a different background,
     * keeping its original padding.
     *
     * @param shouldBeSelected Boolean indicating whether the button should appear in the selected state.
     */
    private void setTextButtonState(boolean shouldBeSelected, TextView textButton) {
        // Padding is read before the background swap because setting a background drawable can
        // replace the view's padding with the drawable's own; it is restored afterwards.
        int origLeftPadding = textButton.getPaddingLeft();
        int origTopPadding = textButton.getPaddingTop();
        int origRightPadding = textButton.getPaddingRight();
        int origBottomPadding = textButton.getPaddingBottom();

        manageTextButtonState(shouldBeSelected, textButton);

        textButton.setPadding(origLeftPadding, origTopPadding, origRightPadding, origBottomPadding);
    }

    private void manageTextButtonState(boolean shouldBeSelected, TextView textButton) {
        // Selected gives a white filled background with red text; unselected gives a transparent
        // background with a white border and white text.
        if (shouldBeSelected) {
            textButton.setBackground(getResources().getDrawable(R.drawable.rounded_rectangle_white_background));
            textButton.setTextColor(resources.getColor(R.color.red_diaper));
        } else {
            textButton.setBackground(getResources().getDrawable(R.drawable.rounded_rectangle_transparent_background_white_border));
            textButton.setTextColor(resources.getColor(R.color.white));
        }
    }

    @OnClick(R.id.component_diaper_save)
    void onSaveButtonClick() {
        if(!isEachAnimationEnded()) {
            return;
        }

        // The event is saved before collapsing, since the collapse clears the displayed event.
        saveBabyEventAndUpdateEventList(getCurrentlyDisplayedBabyEvent());
        collapsePanel();

        // The period is appended to the string resource here and is not part of the resource.
        Snackbar.make(getElasticPanel(), getString(R.string.activity_diaper_snackbar_event_finished) + ".", Snackbar.LENGTH_LONG).show();
    }

    @Override
    protected void collapsePanel() {
        // The base collapse runs first; if an animation is still running afterwards, the event is
        // kept and no collapse animation starts.
        super.collapsePanel();

        if(!isEachAnimationEnded()) {
            return;
        }

        setCurrentlyDisplayedBabyEvent(null);

        // Shrinks the panel to MINIMAL_EVENT_PANEL_HEIGHT, and the listener is given the
        // revealable views inside the panel.
        panelCollapseAnimator = new PanelCollapseAnimator(getElasticPanel(), MINIMAL_EVENT_PANEL_HEIGHT, new AnimationListenerPanelCollapse(revealableViewsInsideElasticPanel));
        getElasticPanel().startAnimation(panelCollapseAnimator);
    }

    private void updateTimeCaption(long startTime) {
        diaperTimeCaption.setText(ViewUtilities.getTimeFormattedString(preferredTimeFormat, startTime));
    }

    private void updateDateCaption(long dateTime) {
        // The caption reads as the "changed" text, a relative date from the time utilities, then
        // the "changed at" text, joined by single spaces.
        diaperChangedAtCaption.setText(
                getString(R.string.activity_diaper_diaper_changed) + " " +
                        getTimeUtilities().relativeDateToNow(dateTime, true) + " " +
                        getString(R.string.activity_diaper_diaper_changed_at)
        );
    }

    @Override
    protected void expandElasticPanel(BabyEvent babyEvent, long animationDuration) {
        // The captions and both toggle styles are refreshed from the event before the expansion
        // animation starts, so the panel reveals the current values.
        super.expandElasticPanel(babyEvent, animationDuration);
        updateDisplaysWithNewStartTime();

        // Manage the current state of each of the revealable buttons.
        setPeeButtonState();
        setPooButtonState();

        panelExpansionAnimator = new PanelExpansionAnimator(getElasticPanel(), MINIMAL_EVENT_PANEL_HEIGHT, MAXIMAL_EVENT_PANEL_HEIGHT, new AnimationListenerPanelExpansion(revealableViewsInsideElasticPanel), animationDuration);
        getElasticPanel().startAnimation(panelExpansionAnimator);
    }

    @Override
    protected void setEventIconElevationToActiveForNonFeedEvents() {
        // Elevation is only set from Lollipop on; the active icon sits at 12 and the inactive one
        // at 6, so the active icon casts a deeper shadow.
        if (HardwareUtilities.isLollipopOrAbove()) {
            diaperIconContainer.setElevation(12.0f);
        }
    }

    @Override
    protected void setEventIconElevationToInactiveForNonFeedEvents() {
        if (HardwareUtilities.isLollipopOrAbove()) {
            diaperIconContainer.setElevation(6.0f);
        }
    }

    @OnClick(R.id.component_diaper_time_caption)
    void onTimeCaptionClick() {
        // Tapping the time caption is treated as a history click.
        onHistoryClick();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_diaper;
    }

    @Override
    public ActivityType getActivityType() {
        return ActivityType.Diaper;
    }

    @Override
    protected void updateExpandedPanelWithNewBabyEventData(BabyEvent updatedBabyEvent) {
        // Doesn't do anything
    }
}
