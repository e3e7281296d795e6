/*
 * Records a single diaper change as an instantaneous baby event. Tapping the diaper icon creates a
 * new event and animates a panel open. The pee and poo buttons toggle flags on the currently
 * displayed event and restyle themselves to match. Save stores the event, collapses the panel and
 * shows a snackbar. The displayed event is shared state from the base class: expansion reads it to
 * fill the captions and button states, and collapse clears it when no animation is running.
 */
package veltarex.sollania.Activities.EventActivities.Diaper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import veltarex.sollania.Activities.EventActivities.NonContinuousEventActivity;
import veltarex.sollania.Animation.Abstract.PanelCollapseAnimator;
import veltarex.sollania.Animation.Abstract.PanelExpansionAnimator;
import veltarex.sollania.Animation.AnimationListenerPanelCollapse;
import veltarex.sollania.Animation.AnimationListenerPanelExpansion;
import veltarex.sollania.BabyEvent.BabyActivity.ActivityType;
import veltarex.sollania.BabyEvent.BabyEvent;
import veltarex.sollania.R;
import veltarex.sollania.Tracking.TrackingHelper;
import veltarex.sollania.Utilities.HardwareUtilities;
import veltarex.sollania.Utilities.ViewUtilities;

public class DiaperActivity
        extends NonContinuousEventActivity {
    /**
     * These fields are filled by the matching binder and are null before binding and after unbind.
     */
    @Bind(R.id.component_diaper_diaper_container)
    FrameLayout diaperIconContainer;

    @Bind(R.id.component_diaper_pee_button)
    TextView peeButton;

    @Bind(R.id.component_diaper_poo_button)
    TextView pooButton;

    @Bind(R.id.component_diaper_diaper_changed_at_caption)
    TextView diaperChangedAtCaption;

    @Bind(R.id.component_diaper_time_caption)
    TextView diaperTimeCaption;

    /* Overrides */

    @Override
    protected ActivityType getActivityType() {
        // Tells the base class which activity type this screen handles.
        return ActivityType.Diaper;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_diaper;
    }

    @Override
    protected boolean shouldEndTimeBeChoosable() {
        // A diaper change is recorded at one moment, so no end-time choice is offered and the
        // end-time display hook below stays empty.
        return false;
    }

    /* Intents */

    public static Intent makeVanillaIntent(Context context) {
        // Delegates with a null tracking helper, so the intent still carries a TrackingHelper
        // extra, only with a null value.
        return makeVanillaIntent(context, null);
    }

    public static Intent makeVanillaIntent(Context context, TrackingHelper trackingHelper) {
        Intent intent = new Intent(context, DiaperActivity.class);
        intent.putExtra("TrackingHelper", trackingHelper);
        return intent;
    }

    /**
     * Builds on the vanilla intent and adds the baby's UUID under the babyUuid key; no tracking
     * helper is attached.
     */
    public static Intent makeNotificationIntent(Context context, String babyUuid) {
        Intent notificationIntent = DiaperActivity.makeVanillaIntent(context);
        notificationIntent.putExtra("babyUuid", babyUuid);
        return notificationIntent;
    }

    public static Intent makeIntentWithPanelExpanded(Context context) {
        // The only difference from the vanilla intent is the expandPanelOnNewIntent action.
        return makeVanillaIntent(context).setAction("expandPanelOnNewIntent");
    }

    @Override
    protected void handleEditBabyEventIntent(BabyEvent babyEventRelatedToIntent) {
        super.handleEditBabyEventIntent(babyEventRelatedToIntent);
        // An edited event shows the changed-at caption that onDiaperClick hides for new events.
        // The instantaneous animation length makes the panel appear already open.
        diaperChangedAtCaption.setVisibility(View.VISIBLE);
        expandElasticPanel(babyEventRelatedToIntent, INSTANTANEOUS_ANIMATION_LENGTH_MILLIS);
    }

    @Override
    protected void handleWallEventListEditOfSameEventType(BabyEvent babyEvent) {
        super.handleWallEventListEditOfSameEventType(babyEvent);
        // The same caption rule applies to an edit started from the wall event list.
        diaperChangedAtCaption.setVisibility(View.VISIBLE);
    }

    @Override
    protected void updateExpandedPanelWithNewBabyEventData(BabyEvent babyEventFromExtras) {

    }

    @Override
    protected void updateDisplaysWithNewStartTime() {
        // Both captions are built from the displayed event's start time, so this needs an event to
        // be currently displayed.
        updateDateCaption(getCurrentlyDisplayedBabyEvent().getStartTime());
        updateTimeCaption(getCurrentlyDisplayedBabyEvent().getStartTime());
    }

    @Override
    protected void updateDisplaysWithNewEndTime() {

    }

    @Override
    protected void setEventIconElevationToActiveForNonFeedEvents() {
        // setElevation exists only from Lollipop, so older devices skip this. An elevation of 12
        // marks the icon active, and the inactive hook below uses 6.
        if (HardwareUtilities.isLollipopOrAbove())
            diaperIconContainer.setElevation(12.0F);
    }

    @Override
    protected void setEventIconElevationToInactiveForNonFeedEvents() {
        if (HardwareUtilities.isLollipopOrAbove())
            diaperIconContainer.setElevation(6.0F);
    }

    @Override
    protected void onActiveEventBannerItemClickOfSameEventTypeAsActivity(BabyEvent clickedBabyEvent) {
        // Do nothing
    }
    /* OnCreates */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /* OnClicks */

    @OnClick(R.id.component_diaper_diaper_container)
    void onDiaperClick() {
        // Taps are ignored while a panel animation runs or while the intro tutorial blocks new
        // events, so a half-animated panel cannot be toggled.
        if (isEachAnimationEnded() && !isNewEventClickDisabledForIntroTutorial) {
            if (elasticPanelIsAlreadyExpanded()) {
                // Once the user has interacted with the event in this session, tapping the icon
                // leaves the panel open, so collapse does not clear the event being edited.
                if (!hasUserInteractedWithEventBeforeInThisSession()) {
                    collapsePanel();
                }
            } else {
                // New events hide the changed-at caption; the edit paths make it visible again.
                diaperChangedAtCaption.setVisibility(View.INVISIBLE);
                trackEvent("Baby Event", "Diaper");
                // The event must be set before expansion, because expandElasticPanel reads it for
                // the captions and button states.
                setCurrentlyDisplayedBabyEvent(makeBabyEvent());
                setActionBarTitleToAdding();
                expandElasticPanel(getCurrentlyDisplayedBabyEvent(), DEFAULT_PANEL_ANIMATION_LENGTH_MILLIS);
            }
        }
    }

    @OnClick(R.id.component_diaper_pee_button)
    void onPeeButtonClicked() {
        // Nothing happens when no event is displayed, for example after collapse has cleared it.
        if (getCurrentlyDisplayedBabyEvent() != null) {
            // Flips the urine flag (false becomes true, true becomes false), then restyles the
            // button from the new value.
            if (!getCurrentlyDisplayedBabyEvent().isUrinePresence()) {
                getCurrentlyDisplayedBabyEvent().setUrinePresence(true);
            } else {
                getCurrentlyDisplayedBabyEvent().setUrinePresence(false);
            }
            setPeeButtonState();
        }
    }

    private void setPeeButtonState() {
        setTextButtonState(getCurrentlyDisplayedBabyEvent().isUrinePresence(), peeButton);
    }

    @OnClick(R.id.component_diaper_poo_button)
    void onPooButtonClicked() {
        // The poo button follows the same guard-and-flip pattern, applied to the feces flag.
        if (getCurrentlyDisplayedBabyEvent() != null) {
            if (!getCurrentlyDisplayedBabyEvent().isFecesPresence()) {
                getCurrentlyDisplayedBabyEvent().setFecesPresence(true);
            } else {
                getCurrentlyDisplayedBabyEvent().setFecesPresence(false);
            }
            setPooButtonState();
        }
    }

    private void setPooButtonState() {
        setTextButtonState(getCurrentlyDisplayedBabyEvent().isFecesPresence(), pooButton);
    }

    private void setTextButtonState(boolean isProperty, TextView textView) {
        // Padding is saved and restored around the background swap because setting a background
        // drawable can replace the view's padding with the drawable's own.
        int paddingLeft = textView.getPaddingLeft();
        int paddingTop = textView.getPaddingTop();
        int paddingRight = textView.getPaddingRight();
        int paddingBottom = textView.getPaddingBottom();
        manageTextButtonState(isProperty, textView);
        textView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    private void manageTextButtonState(boolean isProperty, TextView textView) {
        // True gives a white filled background with red text; false gives a transparent background
        // with a white border and white text.
        if (isProperty) {
            textView.setBackground(getResources().getDrawable(R.drawable.rounded_rectangle_white_background));
            textView.setTextColor(resources.getColor(R.color.red_diaper));
        } else {
            textView.setBackground(getResources().getDrawable(R.drawable.rounded_rectangle_transparent_background_white_border));
            textView.setTextColor(resources.getColor(R.color.White));
        }

    }

    @OnClick(R.id.component_diaper_save)
    void onSaveButtonClick() {
        if (isEachAnimationEnded()) {
            // Saving must come before collapsePanel, since collapse sets the displayed event to
            // null when no animation is running.
            saveBabyEventAndUpdateEventList(getCurrentlyDisplayedBabyEvent());
            collapsePanel();
            // The snackbar text is the resource string with a period appended.
            Snackbar.make(getElasticPanel(),
                          getString(R.string.activity_diaper_snackbar_event_finished) + ".",
                          Snackbar.LENGTH_LONG)
                    .show();
        }
    }

    @OnClick(R.id.component_diaper_time_caption)
    void onTimeCaptionClick() {
        // Tapping the time caption simply delegates to onHistoryClick.
        onHistoryClick();
    }

    @Override
    protected void collapsePanel() {
        super.collapsePanel();
        // After the base collapse, the event is cleared and the collapse animation started only if
        // no animation is in progress at that moment.
        if (isEachAnimationEnded()) {
            setCurrentlyDisplayedBabyEvent(null);
            panelCollapseAnimator = new PanelCollapseAnimator(getElasticPanel(),
                                                              MINIMAL_EVENT_PANEL_HEIGHT,
                                                              new AnimationListenerPanelCollapse(revealableViewsInsideElasticPanel));
            getElasticPanel().startAnimation(panelCollapseAnimator);
        }
    }

    /* Update display */

    private void updateTimeCaption(long timestamp) {
        diaperTimeCaption.setText(ViewUtilities.getTimeFormattedString(preferredTimeFormat, timestamp));
    }

    private void updateDateCaption(long timestamp) {
        // The caption joins three parts with single spaces: the changed string, the timestamp's
        // date relative to now, and the changed-at string.
        diaperChangedAtCaption.setText(getString(R.string.activity_diaper_diaper_changed) + " " +
                                               getTimeUtilities().relativeDateToNow(timestamp, true) + " " +
                                               getString(R.string.activity_diaper_diaper_changed_at));
    }

    /* Elastic panel animation */

    @Override
    protected void expandElasticPanel(BabyEvent babyEvent, long animationDurationMillis) {
        super.expandElasticPanel(babyEvent, animationDurationMillis);
        // After the base expansion, the captions and both toggle buttons are refreshed from the
        // currently displayed event, so an edited event shows its stored pee and poo state as the
        // panel opens.
        updateDisplaysWithNewStartTime();
        setPeeButtonState();
        setPooButtonState();
        // The panel animates from minimal to maximal height over the given duration, and the
        // listener receives the views to reveal inside it.
        panelExpansionAnimator = new PanelExpansionAnimator(getElasticPanel(),
                                                            MINIMAL_EVENT_PANEL_HEIGHT,
                                                            MAXIMAL_EVENT_PANEL_HEIGHT,
                                                            new AnimationListenerPanelExpansion(
                                                                    revealableViewsInsideElasticPanel),
                                                            animationDurationMillis);
        getElasticPanel().startAnimation(panelExpansionAnimator);
    }
}
