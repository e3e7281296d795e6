/*
 * Records feed events of five kinds (left breast "LB", right breast "RB", bottle "BM", pump "PU"
 * and solids "SO") on one screen with a single expandable panel whose controls match the displayed
 * event's feed type. Tapping a type icon builds a fresh event with makeBabyEvent and tags it with
 * the type code. It then either expands the panel directly or collapses the current type's panel
 * and hands over an animator that opens the new type's panel. Play, pause, stop, the milk-kind and
 * pump-breast buttons, the quantity fields and the solids icons all change the inherited
 * currentlyDisplayedBabyEvent. That event is saved through the base class and followed by an
 * upload broadcast. The displayed event, the session interaction flag, the timer task and the
 * panel animators are shared state from BaseEventActivity, and most methods here assume an event
 * is displayed and that no panel animation is running.
 */
package veltarex.sollania.activities.event.feed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;

import veltarex.sollania.R;
import veltarex.sollania.activities.event.BaseEventActivity;
import veltarex.sollania.activities.event.feed.Animations.TextFadeAbstract;
import veltarex.sollania.activities.event.feed.Animations.TextFadeIn;
import veltarex.sollania.activities.event.feed.Animations.TextFadeOut;
import veltarex.sollania.activities.event.measure.UnitDialogRequestIdentifier;
import veltarex.sollania.activities.settings.SettingsRemindersActivity;
import veltarex.sollania.animation.Abstract.PanelCollapseAnimator;
import veltarex.sollania.animation.Abstract.PanelExpansionAnimator;
import veltarex.sollania.animation.AnimationListenerPanelCollapse;
import veltarex.sollania.animation.AnimationListenerPanelExpansion;
import veltarex.sollania.application.Logging.TrackingLogEntry;
import veltarex.sollania.babyevent.BabyActivity.ActivityType;
import veltarex.sollania.babyevent.BabyEvent;
import veltarex.sollania.babyevent.BabyEventExtra;
import veltarex.sollania.babyevent.BabyEventUploadingBroadcastReceiver;
import veltarex.sollania.babyevent.FeedType;
import veltarex.sollania.notifications.NotificationUtilities;
import veltarex.sollania.sharedcomponents.broadcast.Broadcasts;
import veltarex.sollania.sharedcomponents.timerdisplay.TimerDisplayUpdatingRunnable;
import veltarex.sollania.sharedcomponents.unitpickerdialog.UnitAndItsDatabaseEncoding;
import veltarex.sollania.sharedcomponents.unitpickerdialog.UnitPickerHandler;
import veltarex.sollania.tracking.TrackingHelper;
import veltarex.sollania.utilities.BabyEventUtilities;
import veltarex.sollania.utilities.HardwareUtilities;
import veltarex.sollania.utilities.LocalizationUtilities;
import veltarex.sollania.utilities.LoggingUtilities;
import veltarex.sollania.utilities.NumberUtilities;
import veltarex.sollania.utilities.SnackbarUtilities;
import veltarex.sollania.utilities.StringUtilities;
import veltarex.sollania.utilities.TranslatedStringUtilities;
import veltarex.sollania.utilities.ViewUtilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Feed screen covering breast, bottle, pump and solids events. One elastic panel shows the
 * controls for the displayed event's feed type ("LB", "RB", "BM", "PU", "SO").
 */
public class FeedActivity extends BaseEventActivity implements UnitPickerHandler {
    /**
     * Intent extra key holding a feed-type code such as "BM"; makeIntentWidgetClick writes it and
     * handleOpenPanelIntent reads it to open the panel on that type.
     */
    public static final String KEY_EVENT_TYPE_WIDGET_CLICK = "widgetEventTypeClick";
    private static final int ALPHA_ANIMATION_DURATION_MILLISECONDS = 100;
    /**
     * Intent extra key for the previous feed type; handleOpenPanelIntent swaps "LB" and "RB"
     * before opening a panel with it.
     */
    private static final String KEY_LAST_FEED_TYPE = "LastFeedType";
    /**
     * Alpha given to the icons of feed types not currently shown.
     */
    private static float DIMMED_ICON_ALPHA_VALUE = 0.5f;
    /**
     * Multiplier from millilitres to ounces used in onUnitPicked; for example 100 ml times this
     * factor is about 3.38 oz.
     */
    public final static double MILILITER_TO_OUNCE_RATIO = 0.03381402270000013;
    /**
     * Multiplier from ounces to millilitres; for example 1 oz is about 29.57 ml, and multiplied by
     * MILILITER_TO_OUNCE_RATIO it comes back to about 1.
     */
    public final static double OUNCE_TO_MILILITER_RATIO = 29.57352956411176;
    @BindView(R.id.activity_feed_alarm) ImageView alarmIcon;
    /**
     * The three spacers are shown and hidden together with breastStopButton, in
     * setPlayAndStopButtonsVisibility and revealStopButton.
     */
    @BindView(R.id.feeding_breast_buffer_space_1) Space breastActionButtonBuffer1;
    @BindView(R.id.feeding_breast_buffer_space_2) Space breastActionButtonBuffer2;
    @BindView(R.id.feeding_breast_buffer_space_3) Space breastActionButtonBuffer3;
    /**
     * Holds play and stop; makeSaveTheOnlyVisibleActionButton hides it in favour of
     * breastSaveButton, and initiateDefaultButtonVisibility does the reverse.
     */
    @BindView(R.id.component_feed_event_action_button_container) ViewGroup breastActionButtonContainer;
    @BindView(R.id.component_feed_breast_play) ImageView breastPlayOrPauseButton;
    @BindView(R.id.component_feed_breast_stop) ImageView breastStopButton;
    @BindView(R.id.component_feed_breast_save) ImageView breastSaveButton;
    /**
     * Receives the breast timer text through TimerDisplayUpdatingRunnable; onBreastActionIconClick
     * resets it to "0:00" for a new event.
     */
    @BindView(R.id.component_feed_breast_ongoing_time) TextView breastOngoingTime;
    @BindView(R.id.component_feed_breast_progress_caption) TextView breastHeaderCaption;
    @BindView(R.id.component_feed_breast_sub_header) TextView breastSubHeaderCaption;
    @BindView(R.id.component_feed_bottle_header_caption) TextView bottleHeaderCaption;
    /**
     * These five containers are the type icons that highlightFeedTypeIcon brightens, dims and
     * raises.
     */
    @BindView(R.id.component_feed_left_breast) FrameLayout leftBreastActionIconContainer;
    @BindView(R.id.component_feed_right_breast_container) FrameLayout rightBreastIconContainer;
    @BindView(R.id.component_feed_bottle_container) FrameLayout bottleActionIconContainer;
    @BindView(R.id.component_feed_pump_container) FrameLayout pumpActionIconContainer;
    @BindView(R.id.component_feed_activity_breast_note_button) TextView breastNoteButton;
    @BindView(R.id.component_feed_activity_bottle_note_button) TextView bottleNoteButton;
    @BindView(R.id.component_feed_activity_pump_note_button) TextView pumpNoteButton;
    @BindView(R.id.component_feed_activity_solids_note_button) TextView solidsNoteButton;
    /**
     * Formula and maternal buttons mirror the For and Mat extras of a bottle event; at most one
     * shows as selected.
     */
    @BindView(R.id.component_feedbottle_formula_button) TextView formulaMilkButton;
    @BindView(R.id.component_feedbottle_maternal_button) TextView maternalMilkButton;
    /**
     * Pump breast labels mirror the LeftBreast, RightBreast and BothBreasts extras, so both can
     * show as selected at once.
     */
    @BindView(R.id.component_feed_pumping_left_breast) TextView pumpLeftBreastLabel;
    @BindView(R.id.component_feed_pumping_right_breast) TextView pumpRightBreastLabel;
    /**
     * Its text is parsed into the event in extractVolumeValuesFromPanel and rewritten by
     * onUnitPicked when the unit changes.
     */
    @BindView(R.id.component_feed_bottle_quantity_input_text) EditText bottleMilkQuantityEditText;
    /**
     * This label serves as the current unit for both bottle and pump, because
     * setQuantityUnitCaptionText writes the same caption here and into pumpUnitLabel.
     */
    @BindView(R.id.component_feed_bottle_unit_label) TextView bottleUnitLabel;
    @BindView(R.id.component_feed_pump_quantity_input_text) EditText pumpQuantityEditText;
    @BindView(R.id.component_feed_pump_unit_label) TextView pumpUnitLabel;
    @BindView(R.id.activity_feed_alarm_container) View alarmContainer;
    /**
     * Each expansion listener reveals exactly one of these four control containers and hides the
     * other three.
     */
    @BindView(R.id.component_feed_controls_container_breast) LinearLayout breastControlsContainer;
    @BindView(R.id.component_feed_controls_container_solids) LinearLayout solidsControlsContainer;
    @BindView(R.id.component_feed_controls_container_bottle) LinearLayout bottleControlsContainer;
    @BindView(R.id.component_feed_controls_container_pump) LinearLayout pumpControlsContainer;
    @BindView(R.id.component_feed_solids_container) FrameLayout solidsActionIconContainer;
    @BindView(R.id.component_feed_solids_jar) ImageView solidsJarIcon;
    @BindView(R.id.component_feed_solids_cereals) ImageView solidsCerealsIcon;
    @BindView(R.id.component_feed_solids_vegetables) ImageView solidsVegetablesIcon;
    @BindView(R.id.component_feed_solids_fruits) ImageView solidsFruitsIcon;
    @BindView(R.id.component_feed_solids_juice) ImageView solidsJuiceIcon;
    @BindView(R.id.component_feed_solids_dairies) ImageView solidsDairiesIcon;
    @BindView(R.id.component_feed_solids_grains) ImageView solidsGrainsIcon;
    @BindView(R.id.component_feed_solids_meat) ImageView solidsMeatIcon;
    /**
     * Briefly shows the name of a solids type that was just switched on, driven by the text fade
     * animations.
     */
    @BindView(R.id.component_feed_solids_type_flash_label) TextView solidsTypeFlashLabel;
    /**
     * The fade animations are kept in fields so that cancelPreviousTextAnimations can stop
     * unfinished ones before new ones start.
     */
    private TextFadeAbstract fadeInAnimation;
    private TextFadeAbstract fadeOutAnimation;
    /**
     * Created in onCreate and used to translate between stored unit codes and the on-screen unit
     * labels, in both directions.
     */
    private TranslatedStringUtilities translatedStringUtilities;
    /**
     * Filled lazily by getVolumeMetrics with label/code pairs for millilitres and ounces.
     */
    private List<UnitAndItsDatabaseEncoding> volumeMetrics;
    @BindView(R.id.horizontalScrollView) HorizontalScrollView horizontalScrollView;
    private IconToggleManager iconToggleManager;
    /**
     * dismissDialog checks this for null before dismissing.
     */
    private MaterialDialog materialDialog;
    /**
     * Set once in onCreate from the baby's sex; used in the finished-event headers.
     */
    String drankCaption;

    /**
     * Builds a plain launch intent by delegating with a null tracking helper.
     */
    public static Intent makeVanillaIntent(Context context) {
        return makeVanillaIntent(context, null);
    }

    /**
     * The helper is stored under the "TrackingHelper" extra; the optional panel-opening extras are
     * added by the other factories.
     */
    public static Intent makeVanillaIntent(Context context, TrackingHelper trackingHelper) {
        Intent intent = new Intent(context, FeedActivity.class);
        intent.putExtra("TrackingHelper", trackingHelper);
        return intent;
    }

    /**
     * Adds the baby's identifier so the screen opens for the baby that the notification refers to.
     */
    public static Intent makeNotificationIntent(Context context, String babyUuid) {
        Intent intent = makeVanillaIntent(context);
        // Bring back to the right baby when tapping the notification.
        intent.putExtra("babyUuid", babyUuid);
        return intent;
    }

    /**
     * Both extras are read back in handleOpenPanelIntent.
     */
    public static Intent makeIntentWithPanelExpanded(Context context, String lastFeedType, BabyEvent ongoingBabyEvent) {
        // Shares the "expandPanelOnNewIntent" action with the widget intent; the extras decide
        // which panel handleOpenPanelIntent opens.
        Intent intent = makeVanillaIntent(context).setAction("expandPanelOnNewIntent");
        intent.putExtra(KEY_LAST_FEED_TYPE, lastFeedType);
        intent.putExtra("ongoingBabyEvent", ongoingBabyEvent);
        return intent;
    }

    /**
     * Stores the feed type's string code; feedTypeExtra must not be null.
     */
    public static Intent makeIntentWidgetClick(Context context, FeedType feedTypeExtra) {
        // The stored value is the type's string code, compared later against "LB", "RB", "BM",
        // "PU" and "SO".
        Intent intent = makeVanillaIntent(context).setAction("expandPanelOnNewIntent");
        intent.putExtra(KEY_EVENT_TYPE_WIDGET_CLICK, feedTypeExtra.getType());
        return intent;
    }

    /**
     * Tells the base activity that this screen handles the Feed activity type.
     */
    @Override
    public ActivityType getActivityType() {
        return ActivityType.Feed;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @OnClick(R.id.component_feed_pumping_left_breast)
    void onLeftBreastPumpingClick() {
        // Does nothing when no event is displayed.
        if (getCurrentlyDisplayedBabyEvent() == null) return;
        // A null extra is turned into None first, because switching on a null enum throws
        // NullPointerException.
        if (getCurrentlyDisplayedBabyEvent().getExtraInfo() == null) {
            getCurrentlyDisplayedBabyEvent().setExtraInfo(BabyEventExtra.None);
        }
        // The extra is treated as two independent flags and this click flips the left one: None
        // becomes LeftBreast, RightBreast becomes BothBreasts, BothBreasts becomes RightBreast,
        // and LeftBreast becomes None. Other extras such as For match no case and stay unchanged.
        switch (getCurrentlyDisplayedBabyEvent().getExtraInfo()) {
            case LeftBreast:
                getCurrentlyDisplayedBabyEvent().setExtraInfo(BabyEventExtra.None);
                break;
            case RightBreast:
                getCurrentlyDisplayedBabyEvent().setExtraInfo(BabyEventExtra.BothBreasts);
                break;
            case BothBreasts:
                getCurrentlyDisplayedBabyEvent().setExtraInfo(BabyEventExtra.RightBreast);
                break;
            case None:
                getCurrentlyDisplayedBabyEvent().setExtraInfo(BabyEventExtra.LeftBreast);
                break;
        }
        // Redraws both pump labels from the updated extra.
        resolvePumpBreastTextButtons();
    }

    @OnClick(R.id.component_feed_pumping_right_breast)
    void onRightBreastPumpingClick() {
        if (getCurrentlyDisplayedBabyEvent() == null) return;
        if (getCurrentlyDisplayedBabyEvent().getExtraInfo() == null) {
            getCurrentlyDisplayedBabyEvent().setExtraInfo(BabyEventExtra.None);
        }
        // Mirror of the left handler with the right flag flipped: None becomes RightBreast,
        // LeftBreast becomes BothBreasts, BothBreasts becomes LeftBreast, and RightBreast becomes
        // None.
        switch (getCurrentlyDisplayedBabyEvent().getExtraInfo()) {
            case LeftBreast:
                getCurrentlyDisplayedBabyEvent().setExtraInfo(BabyEventExtra.BothBreasts);
                break;
            case RightBreast:
                getCurrentlyDisplayedBabyEvent().setExtraInfo(BabyEventExtra.None);
                break;
            case BothBreasts:
                getCurrentlyDisplayedBabyEvent().setExtraInfo(BabyEventExtra.LeftBreast);
                break;
            case None:
                getCurrentlyDisplayedBabyEvent().setExtraInfo(BabyEventExtra.RightBreast);
                break;
        }
        resolvePumpBreastTextButtons();
    }

    @OnClick(R.id.component_feedbottle_formula_button)
    void onFormulaMilkButtonClick() {
        if (getCurrentlyDisplayedBabyEvent() == null) return;
        if (getCurrentlyDisplayedBabyEvent().getExtraInfo() == null) {
            getCurrentlyDisplayedBabyEvent().setExtraInfo(BabyEventExtra.None);
        }
        // Formula and maternal milk exclude each other: None and Mat both become For, and For goes
        // back to None. Pump extras such as LeftBreast match no case and are left as they are.
        switch (getCurrentlyDisplayedBabyEvent().getExtraInfo()) {
            case None:
                getCurrentlyDisplayedBabyEvent().setExtraInfo(BabyEventExtra.For);
                break;
            case For:
                getCurrentlyDisplayedBabyEvent().setExtraInfo(BabyEventExtra.None);
                break;
            case Mat:
                getCurrentlyDisplayedBabyEvent().setExtraInfo(BabyEventExtra.For);
                break;
        }
        resolveBottleMilkTextButtons();
    }

    @OnClick(R.id.component_feedbottle_maternal_button)
    void onMaternalMilkButtonClick() {
        if (getCurrentlyDisplayedBabyEvent() == null) return;
        if (getCurrentlyDisplayedBabyEvent().getExtraInfo() == null) {
            getCurrentlyDisplayedBabyEvent().setExtraInfo(BabyEventExtra.None);
        }
        // Maternal toggle with the same exclusivity: None and For become Mat, and Mat goes back to
        // None.
        switch (getCurrentlyDisplayedBabyEvent().getExtraInfo()) {
            case None:
                getCurrentlyDisplayedBabyEvent().setExtraInfo(BabyEventExtra.Mat);
                break;
            case For:
                getCurrentlyDisplayedBabyEvent().setExtraInfo(BabyEventExtra.Mat);
                break;
            case Mat:
                getCurrentlyDisplayedBabyEvent().setExtraInfo(BabyEventExtra.None);
                break;
        }
        resolveBottleMilkTextButtons();
    }

    /**
     * A null extra shows both pump buttons unselected.
     */
    private void resolvePumpBreastTextButtons() {
        if (getCurrentlyDisplayedBabyEvent() == null) return;
        if (getCurrentlyDisplayedBabyEvent().getExtraInfo() == null) {
            setTextButtonState(Boolean.FALSE, pumpLeftBreastLabel);
            setTextButtonState(Boolean.FALSE, pumpRightBreastLabel);
            return;
        }
        // Each case sets both labels, so no label keeps a state from an earlier extra.
        switch (getCurrentlyDisplayedBabyEvent().getExtraInfo()) {
            case LeftBreast:
                setTextButtonState(Boolean.TRUE, pumpLeftBreastLabel);
                setTextButtonState(Boolean.FALSE, pumpRightBreastLabel);
                break;
            case RightBreast:
                setTextButtonState(Boolean.TRUE, pumpRightBreastLabel);
                setTextButtonState(Boolean.FALSE, pumpLeftBreastLabel);
                break;
            case BothBreasts:
                setTextButtonState(Boolean.TRUE, pumpRightBreastLabel);
                setTextButtonState(Boolean.TRUE, pumpLeftBreastLabel);
                break;
            case None:
                setTextButtonState(Boolean.FALSE, pumpLeftBreastLabel);
                setTextButtonState(Boolean.FALSE, pumpRightBreastLabel);
                break;
        }
    }

    /**
     * A null extra shows both milk buttons unselected; extras outside None/For/Mat leave the
     * buttons as they are.
     */
    private void resolveBottleMilkTextButtons() {
        if (getCurrentlyDisplayedBabyEvent() == null) return;
        if (getCurrentlyDisplayedBabyEvent().getExtraInfo() == null) {
            setTextButtonState(Boolean.FALSE, formulaMilkButton);
            setTextButtonState(Boolean.FALSE, maternalMilkButton);
            return;
        }
        // Each handled case writes both buttons, so the earlier selection is always replaced.
        switch (getCurrentlyDisplayedBabyEvent().getExtraInfo()) {
            case None:
                setTextButtonState(Boolean.FALSE, formulaMilkButton);
                setTextButtonState(Boolean.FALSE, maternalMilkButton);
                break;
            case For:
                setTextButtonState(Boolean.TRUE, formulaMilkButton);
                setTextButtonState(Boolean.FALSE, maternalMilkButton);
                break;
            case Mat:
                setTextButtonState(Boolean.FALSE, formulaMilkButton);
                setTextButtonState(Boolean.TRUE, maternalMilkButton);
                break;
        }
    }

    /**
     * Background drawables can carry their own padding, so the padding is read before the swap and
     * put back after it.
     */
    private void setTextButtonState(boolean shouldBeBulged, TextView textView) {
        int oldLeftPadding = textView.getPaddingLeft();
        int oldTopPadding = textView.getPaddingTop();
        int oldRightPadding = textView.getPaddingRight();
        int oldBottomPadding = textView.getPaddingBottom();
        // The new background is applied between reading the padding and restoring it.
        manageTextButtonState(shouldBeBulged, textView);
        // We change the background of the component for these guys so we have to restore the padding below.
        textView.setPadding(oldLeftPadding, oldTopPadding, oldRightPadding, oldBottomPadding);
    }

    /**
     * Bulged means a white fill with feed-blue text; otherwise a transparent fill with a white
     * border and white text.
     */
    private void manageTextButtonState(boolean shouldBeBulged, TextView textView) {
        if (shouldBeBulged) {
            // The white fill is paired with blue text so the label stays readable on it.
            textView.setBackground(getResources().getDrawable(R.drawable.rounded_rectangle_white_background));
            textView.setTextColor(resources.getColor(R.color.blue_feed));
        } else {
            // The unselected look uses white text on the panel behind the transparent fill.
            textView.setBackground(getResources().getDrawable(R.drawable.rounded_rectangle_transparent_background_white_border));
            textView.setTextColor(resources.getColor(R.color.white));
        }
    }

    /**
     * Called with an event that was just created or changed. A finished event (not ongoing and
     * stopped) goes into the event list before the panel collapses. The displayed event is cleared
     * only after collapsing, because collapsePanelWithSwitchStatement reads its feed type;
     * clearing it first would return early without animating.
     */
    protected void updateExpandedPanelWithNewBabyEventData(BabyEvent newlyCreatedEvent) {
        // The event is marked as interacted with before the panel update, so the copy of that flag
        // into the session turns on the stop button and spacers.
        newlyCreatedEvent.setEventWasInteractedWithBefore(true);
        updateExpandedPanelWithThisEvent(newlyCreatedEvent);
        // Only an event that is neither ongoing nor paused-but-unstopped is treated as finished
        // and leaves the panel.
        if (!newlyCreatedEvent.isEventOngoing() && newlyCreatedEvent.isEventIsStopped()) {
            updateEventListWithThisBabyEvent(newlyCreatedEvent);
            collapsePanel();
            setCurrentlyDisplayedBabyEvent(null);
        }
    }

    /**
     * The session interaction flag is copied from the event. Any timer task is cleared before the
     * timer is redrawn, so an old task can't overwrite the new event's value.
     */
    protected void updateExpandedPanelWithThisEvent(BabyEvent babyEvent) {
        // The session flag follows the event's own flag, so a reopened untouched event can still
        // be closed by tapping its icon again.
        if (babyEvent.isEventWasInteractedWithBefore()) {
            setUserHasInteractedWithEventBeforeInThisSession(true);
        } else {
            setUserHasInteractedWithEventBeforeInThisSession(false);
        }
        setCurrentlyDisplayedBabyEvent(babyEvent);
        updatePanelWithCurrentlySelectedBabyEvent();
        // The timer and timerUpdatingTask fields are passed to the base helper, which clears them.
        clearUpdatingTaskAndTimer(timer, timerUpdatingTask);
        updateTimer();
    }

    /**
     * Requires a displayed event.
     */
    protected boolean shouldEndTimeBeChoosable() {
        // Only finished breast feedings have a choosable end time.
        return ! currentlyDisplayedBabyEvent.isEventOngoing()
                && ! isDisplayedEventSolidsFeeding() && ! isDisplayedEventBottleFeeding() && ! isDisplayedEventPumping();
    }

    /**
     * A start-time edit only changes the displayed duration, so redrawing the timer is enough.
     */
    protected void updateDisplaysWithNewStartTime() {
        updateTimer();
    }

    /**
     * An end-time edit changes the duration just as a start-time edit does.
     */
    protected void updateDisplaysWithNewEndTime() {
        updateTimer();
    }

    private List<UnitAndItsDatabaseEncoding> getVolumeMetrics() {
        // The list is built once per activity instance; the labels come from resources, and the
        // codes "ml" and "oz" are fixed.
        if (volumeMetrics == null) {
            volumeMetrics = new ArrayList<>();
            volumeMetrics.add(new UnitAndItsDatabaseEncoding(
                    resources.getString(R.string.units_mililiter_abbreviated), "ml"));
            volumeMetrics.add(new UnitAndItsDatabaseEncoding(
                    resources.getString(R.string.units_ounce_abbreviated), "oz"));
        }
        return volumeMetrics;
    }

    /**
     * Only VOLUME requests are handled; any other identifier throws Error. When the unit changes
     * and the field isn't empty, the quantity is converted. Conversion runs only when the
     * on-screen labels read exactly "ml" or "oz"; with other translated labels only the caption
     * changes. Ounce results are rounded to one decimal, millilitre results to whole numbers.
     */
    public void onUnitPicked(UnitDialogRequestIdentifier identifier, String unit) {
        switch (identifier) {
            case VOLUME:
                // The picked unit is first turned into the label shown on screen, so it can be
                // compared with the current label.
                String metricsInPreferredLanguage = translatedStringUtilities.resolveTranslatedVolumeMetrics(unit);
                String oldUnitFromScreen = getBottleUnit();
                String oldQuantityFromScreen = bottleMilkQuantityEditText.getText().toString();
                // Nothing is converted when the unit didn't change or the field is empty; only the
                // caption is updated below.
                if (!oldUnitFromScreen.equals(metricsInPreferredLanguage) && !oldQuantityFromScreen.isEmpty()) {
                    double floatVariant = Double.valueOf(oldQuantityFromScreen);
                    if (!oldUnitFromScreen.equals(metricsInPreferredLanguage)) {
                        if (shouldConvertFromMililiterToOunce(oldUnitFromScreen, metricsInPreferredLanguage)) {
                            // Example: 120 ml times 0.033814 is about 4.06, which becomes 4.1 at
                            // one decimal and is shown as "4.1"; a result such as 5.0 loses its
                            // empty decimal.
                            String newQuantity = String.valueOf(NumberUtilities.round(floatVariant * MILILITER_TO_OUNCE_RATIO, 1));
                            newQuantity = StringUtilities.chopOffEmptyDecimal(newQuantity);
                            bottleMilkQuantityEditText.setText(newQuantity);
                        } else if (shouldConvertFromOunceToMililiter(oldUnitFromScreen, metricsInPreferredLanguage)) {
                            // Example: 4 oz times 29.5735 is about 118.29, which rounds to 118 at
                            // zero decimals and is shown as "118" once the decimals are chopped.
                            String newQuantity = String.valueOf(NumberUtilities.round(floatVariant * OUNCE_TO_MILILITER_RATIO, 0));
                            newQuantity = StringUtilities.chopOffDecimals(newQuantity);
                            bottleMilkQuantityEditText.setText(newQuantity);
                        }
                    }
                }
                // One caption drives both the bottle and the pump unit labels.
                setQuantityUnitCaptionText(metricsInPreferredLanguage);
                System.out.print("yolo");
                break;
            default:
                throw new Error("You shouldn't have this case here.  Why did you get here?");
        }
    }

    @NonNull
    public String getBottleUnit() {
        return bottleUnitLabel.getText().toString();
    }

    /**
     * Case-sensitive exact match on both strings.
     */
    public boolean shouldConvertFromMililiterToOunce(String oldUnitFromScreen, String metricsInPreferredLanguage) {
        // The arguments are on-screen labels, so this only matches when the translated labels are
        // exactly "ml" and "oz".
        return oldUnitFromScreen.equals("ml") && metricsInPreferredLanguage.equals("oz");
    }

    public boolean shouldConvertFromOunceToMililiter(String oldUnitFromScreen, String metricsInPreferredLanguage) {
        // Case-sensitive mirror of shouldConvertFromMililiterToOunce for the opposite direction.
        return oldUnitFromScreen.equals("oz") && metricsInPreferredLanguage.equals("ml");
    }

    private void setQuantityUnitCaptionText(String caption) {
        // Bottle and pump share one unit caption because only one of their panels is shown at a
        // time.
        bottleUnitLabel.setText(caption);
        pumpUnitLabel.setText(caption);
    }

    public void dismissDialog() {
        // Safe to call when no dialog was ever built.
        if (materialDialog != null) materialDialog.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an active baby the activity finishes at once and returns before any view or the
        // baby's sex is used.
        if (getActiveBaby() == null) {
            finish();
            return;
        }
        // The icon strip scrolls only through scrollIconListToItsStart and scrollIconListToItsEnd,
        // with no visible scrollbar.
        horizontalScrollView.setHorizontalScrollBarEnabled(false);
        translatedStringUtilities = new TranslatedStringUtilities(context);
        // The alarm button starts out visible; setTrashButtonVisible later ties it to the trash
        // button.
        alarmContainer.setVisibility(View.VISIBLE);
        alarmIcon.setVisibility(View.VISIBLE);
        // Only the exact string "M" selects the male caption; any other value gives the female
        // one.
        drankCaption = getActiveBaby().getSex().equals("M") ? resources.getString(R.string.activity_feed_feed_drank_male) :
                resources.getString(R.string.activity_feed_feed_drank_female);
    }

    @Override
    protected void handleEditBabyEventIntent(BabyEvent editedEvent) {
        // The base class handles the edited event first, then this screen updates its own buttons
        // and panel.
        super.handleEditBabyEventIntent(editedEvent);
        setPlayAndStopButtonsVisibility();
        // Update new value.
        setCurrentlyDisplayedBabyEvent(editedEvent);
        // The edited event's own feed type decides which panel opens.
        expandElasticPanel(currentlyDisplayedBabyEvent, DEFAULT_PANEL_ANIMATION_LENGTH_MILLIS);
        highlightFeedTypeIcon();
        // An ongoing event gets a repeating timer task; a paused or finished one has its duration
        // drawn once.
        if (currentlyDisplayedBabyEvent.isEventOngoing()) {
            updateTimerUpdatingTaskAndScheduleIt();
        } else if (currentlyDisplayedBabyEvent.getEndTime() == null) {
            updateTimer(BabyEventUtilities.getDurationForDisplayingInTimer(currentlyDisplayedBabyEvent));
        } else {
            updateTimer(BabyEventUtilities.getDurationForDisplayingInTimer(currentlyDisplayedBabyEvent));
        }
    }

    @Override
    protected void handleOpenPanelIntent(Intent intent) {
        // An ongoing event extra takes precedence over the widget type and over the last feed
        // type.
        BabyEvent lastBabyEvent = (BabyEvent) intent.getSerializableExtra("ongoingBabyEvent");
        if (lastBabyEvent != null) {
            setCurrentlyDisplayedBabyEvent(lastBabyEvent);
            // The timer task is scheduled before the feed is reopened, then activateOngoingFeed
            // expands the panel with no visible animation.
            updateTimerUpdatingTaskAndScheduleIt();
            activateOngoingFeed(lastBabyEvent, INSTANTANEOUS_ANIMATION_LENGTH_MILLIS);
            return;
        } else {
            // Are we expanding the panel on a certain feed type click?
            String eventType = intent.getStringExtra(KEY_EVENT_TYPE_WIDGET_CLICK);
            // A widget tap opens a fresh event of the tapped type and ignores the last feed type.
            if (eventType != null) {
                BabyEvent newBabyEvent = makeBabyEvent();
                newBabyEvent.setFeedType(eventType);
                expandElasticPanel(newBabyEvent, INSTANTANEOUS_ANIMATION_LENGTH_MILLIS);
                return;
            }
        }
        // Open panel instantly for the user.
        String lastFeedType = intent.getStringExtra(KEY_LAST_FEED_TYPE);
        // With no last feed type the panel stays closed.
        if (lastFeedType == null) return;
        // Reverse the last feed type for quicker entry.
        if (lastFeedType.equals("LB")) {
            lastFeedType = "RB";
        } else if (lastFeedType.equals("RB")) {
            lastFeedType = "LB";
        }
        // The event opened here is new and not yet saved, as on an icon tap.
        BabyEvent newBabyEvent = makeBabyEvent();
        newBabyEvent.setFeedType(lastFeedType);
        expandElasticPanel(newBabyEvent, INSTANTANEOUS_ANIMATION_LENGTH_MILLIS);
    }

    @OnClick(R.id.component_feed_left_breast)
    void onLeftBreastClick() {
        // Both breast icons go through onBreastActionIconClick with their type code.
        onBreastActionIconClick("LB");
    }

    /**
     * All four note buttons edit the note of whichever event is displayed.
     */
    @OnClick({R.id.component_feed_activity_breast_note_button, R.id.component_feed_activity_bottle_note_button,
            R.id.component_feed_activity_pump_note_button, R.id.component_feed_activity_solids_note_button})
    void onNoteButtonClick() {
        if (currentlyDisplayedBabyEvent == null) return;
        displayNoteEditingDialog(currentlyDisplayedBabyEvent.getNote());
    }

    protected void updateNoteButtonCaption() {
        // A null or empty note reads as "add"; any text reads as "edit". All four buttons get the
        // same caption, so switching panels never shows a stale one. A displayed event is
        // required.
        if (currentlyDisplayedBabyEvent.getNote() == null || currentlyDisplayedBabyEvent.getNote().isEmpty()) {
            bottleNoteButton.setText(getString(R.string.activity_events_add_note));
            pumpNoteButton.setText(getString(R.string.activity_events_add_note));
            breastNoteButton.setText(getString(R.string.activity_events_add_note));
            solidsNoteButton.setText(getString(R.string.activity_events_add_note));
        } else {
            bottleNoteButton.setText(getString(R.string.activity_events_edit_note));
            pumpNoteButton.setText(getString(R.string.activity_events_edit_note));
            breastNoteButton.setText(getString(R.string.activity_events_edit_note));
            solidsNoteButton.setText(getString(R.string.activity_events_edit_note));
        }
    }

    /**
     * Shared by both breast icons. Pending start and end edits are dropped first. Clicks are
     * ignored during the intro tutorial or while an animation runs. An ongoing feed always takes
     * precedence: it is reopened instead of starting a new event. Tapping the type already shown
     * collapses the panel only if the user hasn't interacted with the event yet.
     */
    private void onBreastActionIconClick(String newFeedingType) {
        // Pending start and end edits from an earlier event are dropped so they can't be applied
        // to the new one.
        temporaryEndMoment = null;
        temporaryStartMoment = null;
        // The keyboard from a quantity field is closed before the panel changes.
        HardwareUtilities.hideKeyboard(context, getCurrentFocus());
        if (isNewEventClickDisabledForIntroTutorial) return;
        if (!isEachAnimationEnded()) return; // User is spamming too quickly.

        // While a feed is ongoing, a new one can't begin; the ongoing one is reopened and its
        // timer task rescheduled.
        if (activeEventBannerManager != null && activeEventBannerManager.getOngoingFeed() != null) {
            activateOngoingFeed(activeEventBannerManager.getOngoingFeed(), DEFAULT_PANEL_ANIMATION_LENGTH_MILLIS);
            updateTimerUpdatingTaskAndScheduleIt();
            return;
        }

        // A second tap on the type already shown never creates a new event.
        if (currentlyDisplayedBabyEvent != null && currentlyDisplayedBabyEvent.getFeedType().equals(newFeedingType)) {
            // Toggle state of panel

            if (hasUserInteractedWithEventBeforeInThisSession()) {
                return;
            } else {
                // The user hasn't interacted with this element yet.  Click is interpreted as a way to collapse the panel.
                collapsePanel();
                return;
            }
        }


        // The timer task is cleared before a new event replaces the old one so it can't keep
        // writing the old duration into breastOngoingTime.
        clearUpdatingTaskAndTimer(timer, timerUpdatingTask);
        setCurrentlyDisplayedBabyEvent(null);
        // The breast timer shows zero at once rather than the previous event's time.
        breastOngoingTime.setText("0:00");
        setPlayAndStopButtonsVisibility();
        setCurrentlyDisplayedBabyEvent(makeBabyEvent());
        // A new event has not been interacted with, so the stop button and spacers stay hidden
        // until play is tapped.
        setUserHasInteractedWithEventBeforeInThisSession(false);
        currentlyDisplayedBabyEvent.setFeedType(newFeedingType);
        // New breast events start paused; the user must tap play to start the count.
        currentlyDisplayedBabyEvent.setIsEventOngoing(false);
        updateNoteButtonCaption();
        updatePlayOrPauseButton();
        setPlayAndStopButtonsVisibility();

        // Update panel appearance
        if (getElasticPanel().getHeight() < MAXIMAL_EVENT_PANEL_HEIGHT) {
            expandElasticPanel(currentlyDisplayedBabyEvent, DEFAULT_PANEL_ANIMATION_LENGTH_MILLIS);
        } else {
            // Breast icons sit at the start of the strip, so it is scrolled there before
            // switching.
            scrollIconListToItsStart();
            collapsePanelWithSwitchStatement(makeBreastExpansionAnimation(DEFAULT_PANEL_ANIMATION_LENGTH_MILLIS));
        }
        // Any type other than LB is reported as right breast.
        trackEvent("Baby Event", "Feeding", newFeedingType.equals("LB") ? "Left Breast" : "Right Breast");
        // Captions are refreshed for the new, not-yet-started event.
        updateHeaderCaptions();
        setActionBarTitleToAdding();
        highlightFeedTypeIcon();

        // The user is feeding the baby!
        NotificationUtilities.removeFeedingReminderNotification(context);
    }

    @OnClick(R.id.component_feed_bottle_container)
    void onBottleClick() {
        temporaryEndMoment = null;
        temporaryStartMoment = null;
        if (isNewEventClickDisabledForIntroTutorial) return;
        HardwareUtilities.hideKeyboard(context, getCurrentFocus());

        if (activeEventBannerManager != null && activeEventBannerManager.getOngoingFeed() != null) {
            activateOngoingFeed(activeEventBannerManager.getOngoingFeed(), DEFAULT_PANEL_ANIMATION_LENGTH_MILLIS);
            updateTimerUpdatingTaskAndScheduleIt();
            return;
        }

        if (!isEachAnimationEnded()) return; // User is spamming too quickly.

        // Repeat taps on bottle follow the same rule as the breast icons.
        if (currentlyDisplayedBabyEvent != null && currentlyDisplayedBabyEvent.getFeedType().equals("BM")) {
            // Toggle state of panel

            if (hasUserInteractedWithEventBeforeInThisSession()) {
                return;
            } else {
                // The user hasn't interacted with this element yet.  Click is interpreted as a way to collapse the panel.
                collapsePanel();
                return;
            }
        }

        // The timer task is cleared so it stops writing into the breast timer view once a bottle
        // event is shown.
        clearUpdatingTaskAndTimer(timer, timerUpdatingTask);
        setCurrentlyDisplayedBabyEvent(null);
        setPlayAndStopButtonsVisibility();
        setCurrentlyDisplayedBabyEvent(makeBabyEvent());
        // New bottle events are not ongoing; bottle entries have no running timer in this screen.
        currentlyDisplayedBabyEvent.setFeedType("BM");
        currentlyDisplayedBabyEvent.setIsEventOngoing(false);
        updateNoteButtonCaption();

        updatePlayOrPauseButton();
        highlightFeedTypeIcon();

        // On the collapse-then-expand path, the chained animator doesn't fill the field from the
        // event the way expandBottleElasticPanel does. It is cleared here so an earlier quantity
        // doesn't carry over.
        if (getElasticPanel().getHeight() < MAXIMAL_EVENT_PANEL_HEIGHT) {
            expandElasticPanel(currentlyDisplayedBabyEvent, DEFAULT_PANEL_ANIMATION_LENGTH_MILLIS);
        } else {
            collapsePanelWithSwitchStatement(makeBottleExpansionAnimation(DEFAULT_PANEL_ANIMATION_LENGTH_MILLIS));
            bottleMilkQuantityEditText.setText("");
        }

        // Every bottle tap that reaches this point is tracked under the same label.
        trackEvent("Baby Event", "Feeding", "Bottled Milk");
        updateHeaderCaptions();
        setActionBarTitleToAdding();
        highlightFeedTypeIcon();

        // The user is feeding the baby!
        NotificationUtilities.removeFeedingReminderNotification(context);
    }

    @OnClick(R.id.component_feed_pump_container)
    void onPumpClick() {
        temporaryEndMoment = null;
        temporaryStartMoment = null;
        if (isNewEventClickDisabledForIntroTutorial) return;
        if (!isEachAnimationEnded()) return; // User is spamming too quickly.
        HardwareUtilities.hideKeyboard(context, getCurrentFocus());

        // An ongoing feed is reopened instead of starting pumping.
        if (activeEventBannerManager.getOngoingFeed() != null) {
            activateOngoingFeed(activeEventBannerManager.getOngoingFeed(), DEFAULT_PANEL_ANIMATION_LENGTH_MILLIS);
            updateTimerUpdatingTaskAndScheduleIt();
            return;
        }

        // Repeat taps on pump follow the same rule as the other icons.
        if (currentlyDisplayedBabyEvent != null && currentlyDisplayedBabyEvent.getFeedType().equals("PU")) {
            // Toggle state of panel

            if (hasUserInteractedWithEventBeforeInThisSession()) {
                return;
            } else {
                // The user hasn't interacted with this element yet.  Click is interpreted as a way to collapse the panel.
                collapsePanel();
                return;
            }
        }

        clearUpdatingTaskAndTimer(timer, timerUpdatingTask);
        setCurrentlyDisplayedBabyEvent(null);
        setPlayAndStopButtonsVisibility();
        setCurrentlyDisplayedBabyEvent(makeBabyEvent());
        // A new pump event starts with no breast extra, so both pump labels start unselected.
        currentlyDisplayedBabyEvent.setFeedType("PU");
        currentlyDisplayedBabyEvent.setIsEventOngoing(false);
        updateNoteButtonCaption();
        highlightFeedTypeIcon();

        if (getElasticPanel().getHeight() < MAXIMAL_EVENT_PANEL_HEIGHT) {
            expandElasticPanel(currentlyDisplayedBabyEvent, DEFAULT_PANEL_ANIMATION_LENGTH_MILLIS);
        } else {
            // Same reason as the bottle path: the chained expansion doesn't refill the pump field.
            collapsePanelWithSwitchStatement(makePumpExpansionAnimation(DEFAULT_PANEL_ANIMATION_LENGTH_MILLIS));
            pumpQuantityEditText.setText("");
        }

        updateHeaderCaptions();
        setActionBarTitleToAdding();
        highlightFeedTypeIcon();

        // The user is feeding the baby!
        NotificationUtilities.removeFeedingReminderNotification(context);

        // Pumping is tracked without the feeding sublabel that the other types use.
        trackEvent("Baby Event", "Pumping");
    }

    /**
     * Reopens an ongoing feed. The panel only expands if it isn't already fully open. The duration
     * is drawn once only when no timer task is running, since a running task keeps redrawing it.
     * The snackbar tells the user to finish this feed first.
     */
    private void activateOngoingFeed(BabyEvent lastBabyEvent, long animationLengthMillis) {
        setCurrentlyDisplayedBabyEvent(lastBabyEvent);
        if (this.elasticPanel.getHeight() < MAXIMAL_EVENT_PANEL_HEIGHT) {
            expandElasticPanel(currentlyDisplayedBabyEvent, animationLengthMillis);
        }
        // The title switches to editing mode because an existing event is shown.
        this.setActionBarTitleToEditing(lastBabyEvent);
        // Only when the timer updating task isn't running yet.
        if (timerUpdatingTask == null) updateTimer(BabyEventUtilities.getDurationForDisplayingInTimer(currentlyDisplayedBabyEvent));
        highlightFeedTypeIcon();
        displayFinishOngoingFeedingFirstSnackbar();
    }

    private void displayFinishOngoingFeedingFirstSnackbar() {
        // The long snackbar is anchored to the root view below the toolbar.
        Snackbar.make(getRootContainerWithoutToolbar(), getString(R.string.activity_feed_please_finish_active_feed_first), Snackbar.LENGTH_LONG).show();
    }

    protected void setHeaderCaptionsOngoingEvent() {
        // Both the breast and bottle headers get the same ongoing caption; the start time goes
        // into the breast sub-header.
        breastHeaderCaption.setText(currentlySelectedBaby.getBabyName() + " " + getString(R.string.activity_feed_baby_drinks));
        bottleHeaderCaption.setText(currentlySelectedBaby.getBabyName() + " " + getString(R.string.activity_feed_baby_drinks));
        setStartedAtSubHeader();
    }

    /**
     * Polish puts the relative date before the clock time; other languages put it after.
     */
    private void setStartedAtSubHeader() {
        if (LocalizationUtilities.userIsPolish(context)) {
            // Polish layout: relative date, then the "started at" text, then the clock time in the
            // preferred format.
            breastSubHeaderCaption.setText(getTimeUtilities().relativeDateToNow(currentlyDisplayedBabyEvent.getStartTime(), true) +
                    " " + getString(R.string.activity_feed_started_at)
                    + " " + ViewUtilities.getTimeFormattedString(preferredTimeFormat, currentlyDisplayedBabyEvent.getStartTime()));
        } else {
            // Other languages: the "started at" text, the clock time, then the relative date.
            breastSubHeaderCaption.setText(getString(R.string.activity_feed_started_at)
                    + " " + ViewUtilities.getTimeFormattedString(preferredTimeFormat, currentlyDisplayedBabyEvent.getStartTime())
                    + " " + getTimeUtilities().relativeDateToNow(currentlyDisplayedBabyEvent.getStartTime(), true));
        }
    }

    /**
     * French needs a genitive prefix on the baby's name in the bottle header.
     */
    protected void setHeaderCaptionsNotStartedEvent() {
        // The breast header picks the male or female "about to drink" string from the active baby.
        breastHeaderCaption.setText(
                currentlySelectedBaby.getBabyName() + " " + getString(isActiveBabyMale() ? R.string.activity_feed_is_about_to_drink_male
                        : R.string.activity_feed_is_about_to_drink_female));
        if (HardwareUtilities.isUserFrench(context)) {
            // For French users the name is passed with the ISO 3 language code to get its prefixed
            // form before the question mark.
            bottleHeaderCaption.setText(getString(R.string.activity_feed_bottle_before_header) + " " +
                    LocalizationUtilities.addLanguageGenetivePrefixToThisWord(HardwareUtilities.getIso3Language(context), currentlySelectedBaby.babyName) + "?");
        } else {
            // Other languages put the plain name after the bottle header text and end with a
            // question mark.
            bottleHeaderCaption.setText(getString(R.string.activity_feed_bottle_before_header) + " " +
                    currentlySelectedBaby.babyName + "?");
        }
        // We're explaining the timer; we use the same subheader for the baby event
        breastSubHeaderCaption.setText(getString(R.string.activity_duration_tap_play_to_start_counter));
    }

    protected void setHeaderCaptionsPausedEvent() {
        // A paused feed shows the same paused caption in both headers and keeps the start-time
        // sub-header.
        breastHeaderCaption.setText(getString(R.string.activity_feed_feed_paused));
        bottleHeaderCaption.setText(getString(R.string.activity_feed_feed_paused));
        setStartedAtSubHeader();
    }

    protected void setHeaderCaptionsFinishedEvent() {
        // drankCaption was chosen in onCreate, so the gendered wording follows the baby active at
        // that time.
        breastHeaderCaption.setText(currentlySelectedBaby.getBabyName() + " " + drankCaption);
        bottleHeaderCaption.setText(currentlySelectedBaby.getBabyName() + " " + drankCaption);
        setStartedAtSubHeader();
    }

    @OnClick(R.id.component_feed_solids_container)
    void onSolidsClick() {
        temporaryEndMoment = null;
        temporaryStartMoment = null;
        if (isNewEventClickDisabledForIntroTutorial) return;
        HardwareUtilities.hideKeyboard(context, getCurrentFocus());

        if (activeEventBannerManager != null && activeEventBannerManager.getOngoingFeed() != null) {
            activateOngoingFeed(activeEventBannerManager.getOngoingFeed(), DEFAULT_PANEL_ANIMATION_LENGTH_MILLIS);
            updateTimerUpdatingTaskAndScheduleIt();
            return;
        }

        if (!isEachAnimationEnded()) return; // User is spamming too quickly.

        // The null check comes first because isDisplayedEventSolidsFeeding reads the event's feed
        // type.
        if (currentlyDisplayedBabyEvent != null && isDisplayedEventSolidsFeeding()) {
            // Toggle state of panel

            if (hasUserInteractedWithEventBeforeInThisSession()) {
                return;
            } else {
                // The user hasn't interacted with this element yet.  Click is interpreted as a way to collapse the panel.
                collapsePanel();
                return;
            }
        }

        // Unlike the other types, the timer task isn't cleared here and the event isn't marked as
        // not ongoing.
        setCurrentlyDisplayedBabyEvent(makeBabyEvent());
        // Which foods were eaten is chosen later with the solids icons; a new event starts with
        // none chosen.
        currentlyDisplayedBabyEvent.setFeedType("SO");
        highlightFeedTypeIcon();

        if (getElasticPanel().getHeight() < MAXIMAL_EVENT_PANEL_HEIGHT) {
            expandElasticPanel(currentlyDisplayedBabyEvent, DEFAULT_PANEL_ANIMATION_LENGTH_MILLIS);
        } else {
            // Solids icons sit at the right end of the strip, so it is scrolled there after the
            // icon states are set.
            collapsePanelWithSwitchStatement(makeSolidsExpansionAnimation(DEFAULT_PANEL_ANIMATION_LENGTH_MILLIS));
            assignStatesToSolidsIcons();
            scrollIconListToItsEnd();
        }

        // Every solids tap that reaches this point is tracked as a meal.
        trackEvent("Baby Event", "Feeding", "Solids Meal");
        setActionBarTitleToAdding();
        highlightFeedTypeIcon();

        // The user is feeding the baby!
        NotificationUtilities.removeFeedingReminderNotification(context);
    }

    @OnClick(R.id.component_feed_right_breast_container)
    void onRightBreastClick() {
        // Right breast goes through the same shared handler as left.
        onBreastActionIconClick("RB");
    }

    @Override
    protected void collapsePanel() {
        // The base collapse runs even when the local collapse is skipped below.
        super.collapsePanel();
        applyEditTextVisualGlitchFix();
        HardwareUtilities.hideKeyboard(context, getCurrentFocus());
        // While an animation runs, the panel, timer and displayed event are left unchanged.
        if (!isEachAnimationEnded()) return;
        // The panel collapse must run before the event is cleared, because it reads the event's
        // feed type to choose a panel.
        collapsePanelWithSwitchStatement();
        clearTimerUpdatingTaskAndSetBabyEventToNull();
        // With true, all five icons return to full alpha at resting elevation.
        highlightFeedTypeIcon(true);
    }

    /// Save
    @OnClick({R.id.component_feed_bottle_save, R.id.component_feed_breast_stop, R.id.component_feed_pump_save, R.id.component_feed_solids_save})
    void onSaveClick() {
        // The tap is logged before any guard, so ignored taps are also recorded.
        addTrackedEventToLog("Stop button tapped");
        if (!isEachAnimationEnded()) return; // User is spamming too quickly.
        if (currentlyDisplayedBabyEvent == null) return;

        getSollaNiaApplication().addTrackingEntry(new TrackingLogEntry("Stop clicked"));
        // An ongoing event is stopped from its running state and a paused one from its paused
        // state; each helper returns the event to keep.
        if (currentlyDisplayedBabyEvent.isEventOngoing()) {
            currentlyDisplayedBabyEvent = BabyEventUtilities.stopPlayingEvent(currentlyDisplayedBabyEvent);
        } else {
            currentlyDisplayedBabyEvent = BabyEventUtilities.stopPausedEvent(currentlyDisplayedBabyEvent);
        }
        // The snackbar wording depends on the feed type.
        if (currentlyDisplayedBabyEvent.getFeedType().equals("SO")) {
            SnackbarUtilities.displayFeedSolidsEndedSnackbar(getElasticPanel(), resources);
        } else if (currentlyDisplayedBabyEvent.getFeedType().equals("BM")) {
            SnackbarUtilities.displayFeedBottleEndedSnackbar(getElasticPanel(), resources);
        } else if (currentlyDisplayedBabyEvent.getFeedType().equals("PU")) {
            SnackbarUtilities.displayPumpingEndedSnackbar(getElasticPanel(), resources);
        } else {
            // Breast feedings are the only type whose snackbar shows the duration.
            SnackbarUtilities.displayFeedEndedSnackbar(getElasticPanel(), currentlyDisplayedBabyEvent.getDurationMilliseconds(),
                    getTimeUtilities(), resources);
        }
        // Typed quantities are copied into the event before saving, so they are stored with it.
        extractVolumeValuesFromPanel();
        // Saving comes first, then the upload broadcast, then the collapse that clears the
        // displayed event.
        saveBabyEventAndUpdateEventList(currentlyDisplayedBabyEvent);
        Broadcasts.safelySendBroadcast(activity, BabyEventUploadingBroadcastReceiver.makeIntent(activity));
        collapsePanel();
    }

    /**
     * Switching each field invisible and back forces it to redraw.
     */
    private void applyEditTextVisualGlitchFix() {
        bottleMilkQuantityEditText.setVisibility(View.INVISIBLE);
        bottleMilkQuantityEditText.setVisibility(View.VISIBLE);
        pumpQuantityEditText.setVisibility(View.INVISIBLE);
        pumpQuantityEditText.setVisibility(View.VISIBLE);
    }

    /**
     * Copies the typed quantity and unit into the displayed event, only for bottle ("BM") and pump
     * ("PU") events. An empty field returns early, so the event's stored quantity and unit stay as
     * they were. Text that doesn't parse is stored as 0; "12.5" is stored as 12.5.
     */
    private void extractVolumeValuesFromPanel() {
        if (currentlyDisplayedBabyEvent == null) return;
        // Bottle and pump codes exclude each other, so at most one of the two blocks runs.
        if (currentlyDisplayedBabyEvent.getFeedType().equals("BM")) {
            String quantityText = bottleMilkQuantityEditText.getText().toString();
            if (quantityText == null || quantityText.isEmpty()) return;
            // The value starts at 0, so it stays 0 when parsing throws; "abc" is stored as 0.
            double unitValue = 0;
            // An unparsable quantity is saved as 0.
            try {
                unitValue = Double.valueOf(quantityText);
            } catch (Exception e) {
            }
            currentlyDisplayedBabyEvent.setFeedQuantity(unitValue);
            // The bottle unit is saved through resolveSavableVolumeUnit, not as raw label text.
            currentlyDisplayedBabyEvent.setFeedUnit(translatedStringUtilities.resolveSavableVolumeUnit(getBottleUnit()));
        }
        if (currentlyDisplayedBabyEvent.getFeedType().equals("PU")) {
            // Unparsable pump text is also stored as 0.
            double unitValue = 0;
            // The pump block reads its own field and label, independent of the bottle field.
            String quantityText = pumpQuantityEditText.getText().toString();
            if (quantityText == null || quantityText.isEmpty()) return;
            try {
                unitValue = Double.valueOf(quantityText);
            } catch (Exception e) {
            }
            currentlyDisplayedBabyEvent.setFeedQuantity(unitValue);
            // The pump unit is saved through resolveSavableVolumeUnit, not as raw label text.
            currentlyDisplayedBabyEvent.setFeedUnit(translatedStringUtilities.resolveSavableVolumeUnit(pumpUnitLabel.getText().toString()));
        }
    }

    /// Save
    @OnClick(R.id.component_feed_breast_save)
    void onBreastSaveClick() {
        // The breast save button uses the same save path as the others.
        onSaveClick();
    }

    @Override
    protected void initiateDefaultButtonVisibility() {
        breastSaveButton.setVisibility(View.GONE);
        breastActionButtonContainer.setVisibility(View.VISIBLE);
    }

    @Override
    protected void makeSaveTheOnlyVisibleActionButton() {
        // The reverse of initiateDefaultButtonVisibility: only the save button remains.
        breastSaveButton.setVisibility(View.VISIBLE);
        breastActionButtonContainer.setVisibility(View.GONE);
    }

    /// Play.
    @OnClick(R.id.component_feed_breast_play)
    void onPlayClick() {
        // Marked as interacted before processing so the stop button and spacers appear.
        if (!isEachAnimationEnded()) return; // User is spamming too quickly.
        // This must be set before processPlayClick so its refresh of button visibility sees the
        // interaction.
        setUserHasInteractedWithEventBeforeInThisSession(true);
        processPlayClick();
    }

    @Override
    protected void processPlayClick() {
        // The base play handling runs first; nothing else happens without a displayed event.
        super.processPlayClick();
        if (currentlyDisplayedBabyEvent == null) return;
        getSollaNiaApplication().removeNotification(10);
        setUserHasInteractedWithEventBeforeInThisSession(true);
        // A tap on an ongoing event pauses it, and a tap on a paused one resumes it.
        if (currentlyDisplayedBabyEvent.isEventOngoing()) {
            // The player is being used.
            getSollaNiaApplication().addTrackingEntry(new TrackingLogEntry("Pause clicked"));
            currentlyDisplayedBabyEvent = BabyEventUtilities.pauseBabyEvent(currentlyDisplayedBabyEvent);
            // The timer task is stopped so the display freezes at the paused duration.
            clearUpdatingTaskAndTimer(timer, timerUpdatingTask);
            // The snackbar is kept in a field so a later resume can dismiss it.
            snackbar = SnackbarUtilities.displayFeedPausedSnackbar(getElasticPanel(), resources);
            snackbar.show();
        } else {
            // The pause button is activated.
            getSollaNiaApplication().addTrackingEntry(new TrackingLogEntry("Play clicked"));
            // Resuming dismisses the paused snackbar if it is still shown or queued.
            currentlyDisplayedBabyEvent = BabyEventUtilities.resumeBabyEvent(currentlyDisplayedBabyEvent);
            if (snackbar != null && snackbar.isShownOrQueued()) {
                snackbar.dismiss();
            }
            // The start time is set before the task is scheduled, so the first tick counts from
            // the corrected start.
            updateStartTimeForEventThatWasntPlayedBefore();
            updateTimerUpdatingTaskAndScheduleIt();
        }
        // Quantities are copied into the event before it is saved.
        extractVolumeValuesFromPanel();
        // Main action
        saveBabyEventNoFuss(currentlyDisplayedBabyEvent, true);
        // The captions, play icon and stop-button visibility are refreshed from the new state
        // after saving.
        updateHeaderCaptions();
        updatePlayOrPauseButton();
        setPlayAndStopButtonsVisibility();
        // Every play or pause asks for an upload, as a save does.
        Broadcasts.safelySendBroadcast(activity, BabyEventUploadingBroadcastReceiver.makeIntent(activity));
    }

    /**
     * Only an event with no end time gets its start reset to now. An event with an end time keeps
     * its original start, so resuming doesn't lose earlier time.
     */
    private void updateStartTimeForEventThatWasntPlayedBefore() {
        if (currentlyDisplayedBabyEvent.getEndTime() == null) {
            currentlyDisplayedBabyEvent.setStartTime(System.currentTimeMillis());
        }
    }

    /**
     * Shows the action a tap will take: pause while ongoing, play otherwise. Requires a displayed
     * event.
     */
    private void updatePlayOrPauseButton() {
        if (currentlyDisplayedBabyEvent.isEventOngoing()) {
            breastPlayOrPauseButton.setImageResource(R.drawable.ic_pause);
        } else {
            breastPlayOrPauseButton.setImageResource(R.drawable.ic_play);
        }
    }

    @OnClick({R.id.component_feed_controls_container_bottle,
            R.id.component_feed_controls_container_pump})
    void onElasticPanelClick() {
        HardwareUtilities.hideKeyboard(context, getCurrentFocus());
    }

    @Override
    protected final ArrayList<View> setRevealableViewsInsideElasticPanel() {
        LoggingUtilities.LogError(getClass().getSimpleName(), "THIS SHOULDN'T HAVE BEEN CALLED!");
        return null;
    }

    private void highlightFeedTypeIcon() {
        // Highlights the displayed event's icon, so a displayed event is required.
        highlightFeedTypeIcon(false);
    }

    /**
     * true puts every icon at full alpha and elevation 6. false puts the displayed event's icon at
     * full alpha and elevation 12, and the others at DIMMED_ICON_ALPHA_VALUE with no elevation.
     * View.setElevation exists only from Lollipop, hence the guard. In the false case a displayed
     * event with a known feed type is required; unknown types throw Error.
     */
    private void highlightFeedTypeIcon(boolean shouldForceDim) {
        // Every icon goes into exactly one list, so each call sets all five.
        ArrayList<View> normalViews = new ArrayList<>();
        ArrayList<View> dimmedViews = new ArrayList<>();
        if (shouldForceDim) {
            normalViews.addAll(Arrays.asList(leftBreastActionIconContainer, bottleActionIconContainer,
                    pumpActionIconContainer, solidsActionIconContainer, rightBreastIconContainer));
        } else {
            String feedType = currentlyDisplayedBabyEvent.getFeedType();
            // Example: for "BM" the bottle icon gets alpha 1 and elevation 12, and the other four
            // get alpha 0.5 and elevation 0.
            switch (feedType) {
                case "LB":
                    normalViews.add(leftBreastActionIconContainer);
                    dimmedViews.addAll(Arrays.asList(bottleActionIconContainer,
                            pumpActionIconContainer, solidsActionIconContainer, rightBreastIconContainer));
                    break;
                case "RB":
                    normalViews.add(rightBreastIconContainer);
                    dimmedViews.addAll(Arrays.asList(leftBreastActionIconContainer,
                            pumpActionIconContainer, bottleActionIconContainer, solidsActionIconContainer));
                    break;
                case "BM":
                    normalViews.add(bottleActionIconContainer);
                    dimmedViews.addAll(Arrays.asList(leftBreastActionIconContainer,
                            pumpActionIconContainer, solidsActionIconContainer, rightBreastIconContainer));
                    break;
                case "SO":
                    normalViews.add(solidsActionIconContainer);
                    dimmedViews.addAll(Arrays.asList(leftBreastActionIconContainer,
                            pumpActionIconContainer, bottleActionIconContainer, rightBreastIconContainer));
                    break;
                case "PU":
                    normalViews.add(pumpActionIconContainer);
                    dimmedViews.addAll(Arrays.asList(leftBreastActionIconContainer,
                            bottleActionIconContainer, solidsActionIconContainer, rightBreastIconContainer));
                    break;
                default:
                    throw new Error("Feeding type is unexpected!  Fix this code");
            }
        }
        // Alpha is set on every API level; only the elevation is guarded.
        for (View view : normalViews) {
            view.setAlpha(1);
            if (HardwareUtilities.isLollipopOrAbove()) {
                if (shouldForceDim) {
                    view.setElevation(6);
                } else {
                    view.setElevation(12);
                }
            }
        }
        // Dimmed icons drop their elevation so the highlighted one stands out.
        for (View view : dimmedViews) {
            view.setAlpha(DIMMED_ICON_ALPHA_VALUE);
            if (HardwareUtilities.isLollipopOrAbove()) {
                view.setElevation(0);
            }
        }
    }

    /**
     * The three spacers and the stop button show only after the user has interacted with the event
     * in this session.
     */
    private void setPlayAndStopButtonsVisibility() {
        // Only the spacers and stop button are toggled here; the play button stays visible in both
        // states.
        if (!hasUserInteractedWithEventBeforeInThisSession()) {
            breastActionButtonBuffer1.setVisibility(View.GONE);
            breastActionButtonBuffer2.setVisibility(View.GONE);
            breastActionButtonBuffer3.setVisibility(View.GONE);
            breastStopButton.setVisibility(View.GONE);
        } else {
            breastActionButtonBuffer1.setVisibility(View.VISIBLE);
            breastActionButtonBuffer2.setVisibility(View.VISIBLE);
            breastActionButtonBuffer3.setVisibility(View.VISIBLE);
            breastStopButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void revealStopButton() {
        breastActionButtonBuffer1.setVisibility(View.VISIBLE);
        breastActionButtonBuffer2.setVisibility(View.VISIBLE);
        breastActionButtonBuffer3.setVisibility(View.VISIBLE);
        breastStopButton.setVisibility(View.VISIBLE);
    }

    /**
     * Shrinks the panel to MINIMAL_EVENT_PANEL_HEIGHT, hiding the breast controls.
     * expansionAnimator may be null when no other panel follows.
     */
    private void collapseBreastElasticPanel(View view, PanelExpansionAnimator expansionAnimator) {
        // The collapse listener gets the container to hide, the animated view and the optional
        // next expansion.
        panelCollapseAnimator = new PanelCollapseAnimator(getElasticPanel(), MINIMAL_EVENT_PANEL_HEIGHT,
                new AnimationListenerPanelCollapse(
                        new ArrayList<View>(Arrays.asList(breastControlsContainer)), view, expansionAnimator));
        getElasticPanel().startAnimation(panelCollapseAnimator);
    }

    /**
     * The first list holds the container to reveal and the second the three to hide. Each
     * expansion helper must name all four containers exactly once, or a stale control set stays
     * visible.
     */
    private PanelExpansionAnimator makeBreastExpansionAnimation(long animationLengthMillis) {
        // Expands from MINIMAL_EVENT_PANEL_HEIGHT to MAXIMAL_EVENT_PANEL_HEIGHT over the given
        // length; the animation isn't started here.
        return new PanelExpansionAnimator(getElasticPanel(), MINIMAL_EVENT_PANEL_HEIGHT, MAXIMAL_EVENT_PANEL_HEIGHT,
                new AnimationListenerPanelExpansion(new ArrayList<View>(Arrays.asList(breastControlsContainer)),
                        new ArrayList<View>(Arrays.asList(bottleControlsContainer, solidsControlsContainer, pumpControlsContainer))),
                animationLengthMillis);
    }

    /**
     * Same as the breast collapse but hides the bottle controls.
     */
    private void collapseBottleElasticPanel(View view, PanelExpansionAnimator expansionAnimator) {
        panelCollapseAnimator = new PanelCollapseAnimator(getElasticPanel(), MINIMAL_EVENT_PANEL_HEIGHT,
                new AnimationListenerPanelCollapse(
                        new ArrayList<View>(Arrays.asList(bottleControlsContainer)), view, expansionAnimator));
        getElasticPanel().startAnimation(panelCollapseAnimator);
    }

    private PanelExpansionAnimator makeBottleExpansionAnimation(long animationLengthMillis) {
        // Reveals the bottle controls and hides breast, solids and pump.
        return new PanelExpansionAnimator(getElasticPanel(), MINIMAL_EVENT_PANEL_HEIGHT, MAXIMAL_EVENT_PANEL_HEIGHT,
                new AnimationListenerPanelExpansion(new ArrayList<View>(Arrays.asList(bottleControlsContainer)),
                        new ArrayList<View>(Arrays.asList(breastControlsContainer, solidsControlsContainer, pumpControlsContainer))),
                animationLengthMillis);
    }

    private void collapsePumpElasticPanel(View view, PanelExpansionAnimator expansionAnimator) {
        // Same collapse pattern, hiding the pump controls.
        panelCollapseAnimator = new PanelCollapseAnimator(getElasticPanel(), MINIMAL_EVENT_PANEL_HEIGHT,
                new AnimationListenerPanelCollapse(
                        new ArrayList<View>(Arrays.asList(pumpControlsContainer)), view, expansionAnimator));
        getElasticPanel().startAnimation(panelCollapseAnimator);
    }

    private PanelExpansionAnimator makePumpExpansionAnimation(long animationLengthMillis) {
        // Reveals the pump controls and hides breast, solids and bottle.
        return new PanelExpansionAnimator(getElasticPanel(), MINIMAL_EVENT_PANEL_HEIGHT, MAXIMAL_EVENT_PANEL_HEIGHT,
                new AnimationListenerPanelExpansion(new ArrayList<View>(Arrays.asList(pumpControlsContainer)),
                        new ArrayList<View>(Arrays.asList(breastControlsContainer, solidsControlsContainer, bottleControlsContainer))),
                animationLengthMillis);
    }

    private void collapseSolidsElasticPanel(View view, PanelExpansionAnimator expansionAnimator) {
        // Same collapse pattern, hiding the solids controls.
        panelCollapseAnimator = new PanelCollapseAnimator(getElasticPanel(), MINIMAL_EVENT_PANEL_HEIGHT,
                new AnimationListenerPanelCollapse(
                        new ArrayList<View>(Arrays.asList(solidsControlsContainer)), view, expansionAnimator));
        getElasticPanel().startAnimation(panelCollapseAnimator);
    }

    private PanelExpansionAnimator makeSolidsExpansionAnimation(long animationLengthMillis) {
        // Reveals the solids controls and hides breast, bottle and pump.
        return new PanelExpansionAnimator(getElasticPanel(), MINIMAL_EVENT_PANEL_HEIGHT, MAXIMAL_EVENT_PANEL_HEIGHT,
                new AnimationListenerPanelExpansion(new ArrayList<View>(Arrays.asList(solidsControlsContainer)),
                        new ArrayList<View>(Arrays.asList(breastControlsContainer, bottleControlsContainer, pumpControlsContainer))),
                animationLengthMillis);
    }

    private void expandBreastElasticPanel(long animationLengthMillis) {
        // The animator is kept in panelExpansionAnimator, and the timer and captions are set
        // before the animation starts so the panel opens already filled.
        panelExpansionAnimator = makeBreastExpansionAnimation(animationLengthMillis);
        updateTimer(BabyEventUtilities.getDurationForDisplayingInTimer(currentlyDisplayedBabyEvent));
        updateHeaderCaptions();
        getElasticPanel().startAnimation(panelExpansionAnimator);
    }

    /**
     * A zero quantity shows an empty field. The unit comes from the event when one is stored.
     * Otherwise it follows the preferred liquid system: "Imp" gives ounces, anything else
     * millilitres.
     */
    private void expandBottleElasticPanel(long animationLengthMillis) {
        panelExpansionAnimator = makeBottleExpansionAnimation(animationLengthMillis);
        resolveBottleMilkTextButtons();
        // Example: a stored quantity of 120.0 is shown through chopOffEmptyDecimal and 0 is shown
        // as an empty field.
        bottleMilkQuantityEditText.setText(currentlyDisplayedBabyEvent.getFeedQuantity() == 0 ? "" : StringUtilities.chopOffEmptyDecimal(Double.valueOf(currentlyDisplayedBabyEvent.getFeedQuantity())));
        // A stored unit code is translated back into its label, so a saved "oz" event reopens in
        // ounces whatever the preference is.
        if (currentlyDisplayedBabyEvent.getFeedUnit() != null) {
            setQuantityUnitCaptionText(translatedStringUtilities.resolveTranslatedVolumeMetrics(currentlyDisplayedBabyEvent.getFeedUnit()));
        } else {
            setQuantityUnitCaptionText(sharedPreferencesUtilities.getPreferredLiquidSystem().equals("Imp") ?
                    resources.getString(R.string.units_ounce_abbreviated) : resources.getString(R.string.units_mililiter_abbreviated));
        }
        // For "BM" this timer update does nothing, since updateTimer ignores bottle events.
        updateTimer(BabyEventUtilities.getDurationForDisplayingInTimer(currentlyDisplayedBabyEvent));
        getElasticPanel().startAnimation(panelExpansionAnimator);
    }

    private void expandSolidsElasticPanel(long animationLengthMillis) {
        panelExpansionAnimator = makeSolidsExpansionAnimation(animationLengthMillis);
        // Icon states are set from the event's flags before the panel opens.
        assignStatesToSolidsIcons();
        updateTimer(BabyEventUtilities.getDurationForDisplayingInTimer(currentlyDisplayedBabyEvent));
        getElasticPanel().startAnimation(panelExpansionAnimator);
    }

    /**
     * Same fill rules as the bottle panel, using the pump field and buttons.
     */
    private void expandPumpElasticPanel(long animationLengthMillis) {
        panelExpansionAnimator = makePumpExpansionAnimation(animationLengthMillis);
        resolvePumpBreastTextButtons();
        // A stored pump quantity of 0 is shown as an empty field.
        double pumpQuantity = currentlyDisplayedBabyEvent.getFeedQuantity();
        pumpQuantityEditText.setText(pumpQuantity == 0 ? "" : StringUtilities.chopOffEmptyDecimal(Double.valueOf(pumpQuantity)));
        if (currentlyDisplayedBabyEvent.getFeedUnit() != null) {
            setQuantityUnitCaptionText(translatedStringUtilities.resolveTranslatedVolumeMetrics(currentlyDisplayedBabyEvent.getFeedUnit()));
        } else {
            setQuantityUnitCaptionText(sharedPreferencesUtilities.getPreferredLiquidSystem().equals("Imp") ?
                    resources.getString(R.string.units_ounce_abbreviated) : resources.getString(R.string.units_mililiter_abbreviated));
        }
        // Unlike the other expansion helpers, this one doesn't update the timer.
        getElasticPanel().startAnimation(panelExpansionAnimator);
    }

    /**
     * Only breast feedings have a timer display; the update is posted to the main thread. Bottle
     * and solids do nothing, and any other type only logs an error.
     */
    public void updateTimer(long durationMillis) {
        if (currentlyDisplayedBabyEvent == null) return;
        switch (currentlyDisplayedBabyEvent.getFeedType()) {
            case "LB":
                // "LB" and "RB" both write to breastOngoingTime, so the two breast panels share
                // one timer view.
                mainThreadHandler.post(
                        new TimerDisplayUpdatingRunnable(breastOngoingTime, durationMillis, context));
                break;
            case "RB":
                mainThreadHandler.post(
                        new TimerDisplayUpdatingRunnable(breastOngoingTime, durationMillis, context));
                break;
            case "BM":
                break;
            case "SO":
                break;
            default:
                LoggingUtilities.LogError(FeedActivity.this.getClass().getSimpleName(), "Feeding type is unexpected!  Fix this code");
                break;
        }
    }

    @Override
    protected void expandElasticPanel(BabyEvent clickedFeedBabyEvent, long animationLengthMillis) {
        // While the intro tutorial blocks new-event clicks, nothing expands, not even the base
        // part.
        if (isNewEventClickDisabledForIntroTutorial) {
            System.out.println("adas");
            return;
        }

        super.expandElasticPanel(clickedFeedBabyEvent, animationLengthMillis);
        // The panel is chosen from currentlyDisplayedBabyEvent after the base call, not from the
        // argument.
        String feedType = currentlyDisplayedBabyEvent.getFeedType();
        switch (feedType) {
            case "LB":
                // Left breast scrolls the strip to its start and solids to its end; the other
                // types leave the scroll where it is.
                expandBreastElasticPanel(animationLengthMillis);
                scrollIconListToItsStart();
                break;
            case "RB":
                expandBreastElasticPanel(animationLengthMillis);
                break;
            case "BM":
                expandBottleElasticPanel(animationLengthMillis);
                break;
            case "SO":
                expandSolidsElasticPanel(animationLengthMillis);
                scrollIconListToItsEnd();
                break;
            case "PU":
                expandPumpElasticPanel(animationLengthMillis);
                break;
            default:
                // An unknown code throws Error before any highlight or panel refresh.
                throw new Error("Feed Type incoherent");
        }
        // The highlight and panel refresh run after the per-type expansion has started.
        highlightFeedTypeIcon();
        updatePanelWithCurrentlySelectedBabyEvent();
    }

    private void scrollIconListToItsEnd() {
        // Scrolls fully right to show the icons at the end of the strip.
        horizontalScrollView.fullScroll(View.FOCUS_RIGHT);
    }

    private void scrollIconListToItsStart() {
        // Scrolls fully left to show the icons at the start of the strip.
        horizontalScrollView.fullScroll(View.FOCUS_LEFT);
    }

    private void updatePanelWithCurrentlySelectedBabyEvent() {
        // Refreshes the play icon, the stop-button visibility and the headers from the displayed
        // event, which must not be null.
        updatePlayOrPauseButton();
        setPlayAndStopButtonsVisibility();
        updateHeaderCaptions();
    }

    /**
     * Collapses with no follow-up expansion.
     */
    protected void collapsePanelWithSwitchStatement() {
        collapsePanelWithSwitchStatement(null);
    }

    /**
     * Collapses whichever panel matches the displayed event's feed type. A non-null
     * expansionAnimator is handed to the collapse listener so another type's panel can open after
     * this one closes. With no displayed event or no feed type, only the edit-text redraw runs and
     * nothing animates. An unknown type throws Error.
     */
    private void collapsePanelWithSwitchStatement(PanelExpansionAnimator expansionAnimator) {
        // The edit-text redraw runs before the guard, so it also happens when there is nothing to
        // collapse.
        applyEditTextVisualGlitchFix();
        if (currentlyDisplayedBabyEvent == null || currentlyDisplayedBabyEvent.getFeedType() == null) return;
        // Icons return to their neutral look before the panel starts shrinking.
        highlightFeedTypeIcon(true);
        String feedType = currentlyDisplayedBabyEvent.getFeedType();
        switch (feedType) {
            case "LB":
                // Both breast codes share one panel and one collapse.
                collapseBreastElasticPanel(getElasticPanel(), expansionAnimator);
                break;
            case "RB":
                collapseBreastElasticPanel(getElasticPanel(), expansionAnimator);
                break;
            case "BM":
                collapseBottleElasticPanel(getElasticPanel(), expansionAnimator);
                break;
            case "SO":
                collapseSolidsElasticPanel(getElasticPanel(), expansionAnimator);
                break;
            case "PU":
                collapsePumpElasticPanel(getElasticPanel(), expansionAnimator);
                break;
            default:
                throw new Error("Feed Type incoherent");
        }
    }

    private boolean isDisplayedEventSolidsFeeding() {
        // Requires a displayed event with a non-null feed type.
        return currentlyDisplayedBabyEvent.getFeedType().equals("SO");
    }

    private boolean isDisplayedEventBottleFeeding() {
        // Same precondition as isDisplayedEventSolidsFeeding, matching "BM".
        return currentlyDisplayedBabyEvent.getFeedType().equals("BM");
    }

    private boolean isDisplayedEventPumping() {
        // Same precondition, matching "PU".
        return currentlyDisplayedBabyEvent.getFeedType().equals("PU");
    }

    /**
     * Requires a displayed event.
     */
    protected void updateTimerUpdatingTaskAndScheduleIt() {
        // Solids feedings have no timer.
        if (isDisplayedEventSolidsFeeding()) return;
        super.updateTimerUpdatingTaskAndScheduleIt();
    }

    /**
     * With nothing chosen every icon shows in full colour. Once any type is chosen, chosen ones
     * stay full and the rest switch to their alpha variants.
     */
    private void assignStatesToSolidsIcons() {
        // Example: with only cereals chosen, the cereals icon stays full and the other seven
        // switch to their alpha drawables.
        if (isNoSolidsTypeChosen()) {
            solidsJarIcon.setImageResource(R.drawable.ic_solid_1);
            solidsCerealsIcon.setImageResource(R.drawable.ic_solid_2);
            solidsVegetablesIcon.setImageResource(R.drawable.ic_solid_3);
            solidsFruitsIcon.setImageResource(R.drawable.ic_solid_4);
            solidsJuiceIcon.setImageResource(R.drawable.ic_solid_5);
            solidsDairiesIcon.setImageResource(R.drawable.ic_solid_6);
            solidsGrainsIcon.setImageResource(R.drawable.ic_solid_7);
            solidsMeatIcon.setImageResource(R.drawable.ic_solid_8);
        } else {
            resolveJarHighlighting();
            resolveCerealsHighlighting();
            resolveVegetablesHighlighting();
            resolveFruitsHighlighting();
            resolveJuiceHighlighting();
            resolveDairiesHighlighting();
            resolveCarbsHighlighting();
            resolveMeatHighlighting();
        }
    }

    private boolean isNoSolidsTypeChosen() {
        // True only when all eight food flags are false.
        return !currentlyDisplayedBabyEvent.isBabyPotEaten()
                && !currentlyDisplayedBabyEvent.isCerealsEaten()
                && !currentlyDisplayedBabyEvent.isVegetablesEaten()
                && !currentlyDisplayedBabyEvent.isFruitsEaten()
                && !currentlyDisplayedBabyEvent.isJuiceEaten()
                && !currentlyDisplayedBabyEvent.isDairiesEaten()
                && !currentlyDisplayedBabyEvent.isCarbsEaten()
                && !currentlyDisplayedBabyEvent.isMeatsEaten();
    }

    private void resolveJarHighlighting() {
        // The jar icon stays full when eaten and switches to its alpha drawable otherwise; the
        // other resolvers work the same way.
        if (true == currentlyDisplayedBabyEvent.isBabyPotEaten()) {
            solidsJarIcon.setImageResource(R.drawable.ic_solid_1);
        } else {
            solidsJarIcon.setImageResource(R.drawable.ic_solid_1_alpha);
        }
    }

    private void resolveCerealsHighlighting() {
        if (true == currentlyDisplayedBabyEvent.isCerealsEaten()) {
            solidsCerealsIcon.setImageResource(R.drawable.ic_solid_2);
        } else {
            solidsCerealsIcon.setImageResource(R.drawable.ic_solid_2_alpha);
        }
    }

    private void resolveVegetablesHighlighting() {
        if (true == currentlyDisplayedBabyEvent.isVegetablesEaten()) {
            solidsVegetablesIcon.setImageResource(R.drawable.ic_solid_3);
        } else {
            solidsVegetablesIcon.setImageResource(R.drawable.ic_solid_3_alpha);
        }
    }

    private void resolveFruitsHighlighting() {
        if (true == currentlyDisplayedBabyEvent.isFruitsEaten()) {
            solidsFruitsIcon.setImageResource(R.drawable.ic_solid_4);
        } else {
            solidsFruitsIcon.setImageResource(R.drawable.ic_solid_4_alpha);
        }
    }

    private void resolveJuiceHighlighting() {
        if (true == currentlyDisplayedBabyEvent.isJuiceEaten()) {
            solidsJuiceIcon.setImageResource(R.drawable.ic_solid_5);
        } else {
            solidsJuiceIcon.setImageResource(R.drawable.ic_solid_5_alpha);
        }
    }

    private void resolveDairiesHighlighting() {
        if (true == currentlyDisplayedBabyEvent.isDairiesEaten()) {
            solidsDairiesIcon.setImageResource(R.drawable.ic_solid_6);
        } else {
            solidsDairiesIcon.setImageResource(R.drawable.ic_solid_6_alpha);
        }
    }

    private void resolveCarbsHighlighting() {
        // The carbs flag drives the grains icon.
        if (true == currentlyDisplayedBabyEvent.isCarbsEaten()) {
            solidsGrainsIcon.setImageResource(R.drawable.ic_solid_7);
        } else {
            solidsGrainsIcon.setImageResource(R.drawable.ic_solid_7_alpha);
        }
    }

    private void resolveMeatHighlighting() {
        if (true == currentlyDisplayedBabyEvent.isMeatsEaten()) {
            solidsMeatIcon.setImageResource(R.drawable.ic_solid_8);
        } else {
            solidsMeatIcon.setImageResource(R.drawable.ic_solid_8_alpha);
        }
    }


    /**
     * Switching a type on also flashes its name; switching it off doesn't. The other solids
     * handlers follow the same pattern.
     */
    @OnClick(R.id.component_feed_solids_jar)
    void onSolidsJarClick() {
        if (!isEachAnimationEnded()) return; // User is spamming too quickly.
        // Toggles the flag, then redraws all eight icons, because turning on the first food or
        // turning off the last one changes every icon.
        if (currentlyDisplayedBabyEvent.isBabyPotEaten()) {
            currentlyDisplayedBabyEvent.setBabyPotEaten(false);
        } else {
            currentlyDisplayedBabyEvent.setBabyPotEaten(true);
            makeFadeInAnim(getString(R.string.baby_event_feeding_feeding_solids_type_baby_pot));
        }
        assignStatesToSolidsIcons();
    }

    @OnClick(R.id.component_feed_solids_cereals)
    void onSolidsCerealsClick() {
        if (!isEachAnimationEnded()) return; // User is spamming too quickly.
        // Same toggle pattern for cereals.
        if (currentlyDisplayedBabyEvent.isCerealsEaten()) {
            currentlyDisplayedBabyEvent.setCerealsEaten(false);
        } else {
            currentlyDisplayedBabyEvent.setCerealsEaten(true);
            makeFadeInAnim(getString(R.string.baby_event_feeding_feeding_solids_type_cereals));
        }
        assignStatesToSolidsIcons();
    }

    @OnClick(R.id.component_feed_solids_vegetables)
    void onSolidsVegetablesClick() {
        if (!isEachAnimationEnded()) return; // User is spamming too quickly.
        // Returns when no event is displayed.
        if (currentlyDisplayedBabyEvent == null) return;
        if (currentlyDisplayedBabyEvent.isVegetablesEaten()) {
            currentlyDisplayedBabyEvent.setVegetablesEaten(false);
        } else {
            currentlyDisplayedBabyEvent.setVegetablesEaten(true);
            makeFadeInAnim(getString(R.string.baby_event_feeding_feeding_solids_type_vegetables));
        }
        assignStatesToSolidsIcons();
    }

    @OnClick(R.id.component_feed_solids_fruits)
    void onSolidsFruitsClick() {
        if (!isEachAnimationEnded()) return; // User is spamming too quickly.
        // Same toggle pattern for fruits.
        if (currentlyDisplayedBabyEvent.isFruitsEaten()) {
            currentlyDisplayedBabyEvent.setFruitsEaten(false);
        } else {
            currentlyDisplayedBabyEvent.setFruitsEaten(true);
            makeFadeInAnim(getString(R.string.baby_event_feeding_feeding_solids_type_fruits));
        }
        assignStatesToSolidsIcons();
    }

    @OnClick(R.id.component_feed_solids_juice)
    void onSolidsJuiceClick() {
        if (!isEachAnimationEnded()) return; // User is spamming too quickly.
        // Same toggle pattern for juice.
        if (currentlyDisplayedBabyEvent.isJuiceEaten()) {
            currentlyDisplayedBabyEvent.setJuiceEaten(false);
        } else {
            currentlyDisplayedBabyEvent.setJuiceEaten(true);
            makeFadeInAnim(getString(R.string.baby_event_feeding_feeding_solids_type_juice));
        }
        assignStatesToSolidsIcons();
    }

    @OnClick(R.id.component_feed_solids_dairies)
    void onSolidsDairiesClick() {
        if (!isEachAnimationEnded()) return; // User is spamming too quickly.
        // Same toggle pattern for dairies.
        if (currentlyDisplayedBabyEvent.isDairiesEaten()) {
            currentlyDisplayedBabyEvent.setDairiesEaten(false);
        } else {
            currentlyDisplayedBabyEvent.setDairiesEaten(true);
            makeFadeInAnim(getString(R.string.baby_event_feeding_feeding_solids_type_dairies));
        }
        assignStatesToSolidsIcons();
    }

    @OnClick(R.id.component_feed_solids_grains)
    void onSolidsCarbsClick() {
        if (!isEachAnimationEnded()) return; // User is spamming too quickly.
        // Same toggle pattern for the carbs flag behind the grains icon.
        if (currentlyDisplayedBabyEvent.isCarbsEaten()) {
            currentlyDisplayedBabyEvent.setCarbsEaten(false);
        } else {
            currentlyDisplayedBabyEvent.setCarbsEaten(true);
            makeFadeInAnim(getString(R.string.baby_event_feeding_feeding_solids_type_carbs));
        }
        assignStatesToSolidsIcons();
    }

    @OnClick(R.id.component_feed_solids_meat)
    void onSolidsMeatClick() {
        if (!isEachAnimationEnded()) return; // User is spamming too quickly.
        // Same toggle pattern for meats.
        if (currentlyDisplayedBabyEvent.isMeatsEaten()) {
            currentlyDisplayedBabyEvent.setMeatsEaten(false);
        } else {
            currentlyDisplayedBabyEvent.setMeatsEaten(true);
            makeFadeInAnim(getString(R.string.baby_event_feeding_feeding_solids_type_meats));
        }
        assignStatesToSolidsIcons();
    }

    /**
     * Any earlier fade is cancelled first. The fade-out is built before the fade-in because the
     * fade-in takes it to chain into. The animation is started on solidsJuiceIcon; the text it
     * shows goes to solidsTypeFlashLabel, given when the animations are built.
     */
    private void makeFadeInAnim(String animatedText) {
        cancelPreviousTextAnimations();
        fadeOutAnimation = new TextFadeOut(solidsTypeFlashLabel, animatedText);
        fadeInAnimation = new TextFadeIn(solidsTypeFlashLabel, animatedText, fadeOutAnimation);
        solidsJuiceIcon.startAnimation(fadeInAnimation);
    }

    /**
     * Only unfinished animations are cancelled, so quick taps don't leave two fades writing the
     * same label.
     */
    private void cancelPreviousTextAnimations() {
        // hasEnded separates running fades from finished ones, so only running fades are
        // cancelled.
        if (fadeOutAnimation != null && !fadeOutAnimation.hasEnded()) {
            fadeOutAnimation.cancelAnimation();
        }
        if (fadeInAnimation != null && !fadeInAnimation.hasEnded()) {
            fadeInAnimation.cancelAnimation();
        }
    }

    /**
     * Tapping anywhere on the row focuses the field and opens the keyboard, unless an animation is
     * running.
     */
    @OnClick(R.id.component_feed_bottle_quantity_row)
    void onMilkQuantityRowClick() {
        if (!isEachAnimationEnded()) return;
        // The bottle field gets the keyboard.
        HardwareUtilities.showKeyboard(context, bottleMilkQuantityEditText);
    }

    @OnClick(R.id.component_feed_pump_quantity_row)
    void onPumpQuantityRowClick() {
        if (!isEachAnimationEnded()) return;
        // The pump field gets the keyboard, on the same animation condition.
        HardwareUtilities.showKeyboard(context, pumpQuantityEditText);
    }

    @OnClick(R.id.component_feed_breast_ongoing_time)
    void onTimeCaptionClick() {
        // Tapping the breast timer opens the history view through the base class.
        onHistoryClick();
    }

    @OnClick({R.id.activity_feed_alarm_container})
    void onAlarmClick() {
        // Opens reminder settings with a slide-from-right transition.
        startActivity(SettingsRemindersActivity.makeIntent(activity));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * The alarm button shows and hides together with the trash button.
     */
    @Override
    protected void setTrashButtonVisible(int newVisibility) {
        super.setTrashButtonVisible(newVisibility);
        // The alarm container takes exactly the visibility value given to the trash button.
        alarmContainer.setVisibility(newVisibility);
    }

    protected void setAlarmButtonVisibility(int newVisibility) {
        // Changes only the alarm button, leaving the trash button alone.
        alarmContainer.setVisibility(newVisibility);
    }

    @Override
    protected int getLayoutId() {
        // The layout that holds every view bound with BindView above.
        return R.layout.activity_feed;
    }
}
